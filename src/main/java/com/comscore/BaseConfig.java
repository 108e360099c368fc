/*
 * Holds tracker settings copied from an abstract builder whose field initializers give the
 * defaults and whose constructor takes server URLs from Defaults. The BaseConfig constructor
 * copies the builder's fields and takes fresh copies of the two parameter maps, so later builder
 * edits do not reach the config. Custom parameters stay changeable afterwards: writes run under
 * the map's own monitor, either directly or as tasks posted to the Dispatcher given by
 * setDispatcher. Bulk changes end by notifying listeners with event code 20300.
 */
package com.comscore;

import com.comscore.core.task.Dispatcher;
import com.comscore.util.Defaults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseConfig {
	
	/**
	 * Guards iteration over listeners in notifyListeners; customParams is guarded by its own
	 * monitor instead.
	 */
	private Object lock = new Object();

	boolean enabled;

	int startEventCode;
	int stopEventCode;
	int updateEventCode;

	String appKey;
	String channel;

	final HashMap<String, String> customParams;
	final HashMap<String, String> defaultParams;

	String[] serverUrls;
	String primaryServer;
	String backupServer;

	int sessionIntervalSeconds;
	int batchSize;
	int maxQueueSize;
	int retryCount;
	int connectTimeoutSeconds;
	int readTimeoutSeconds;

	int logLevel;

	boolean encryptEnabled;
	boolean debugMode;
	boolean crashReportEnabled;

	private ArrayList<SignalListener> listeners;

	String userId;
	
	Dispatcher dispatcher;

	BaseConfig(BaseBuilder builder) {
		this.enabled = builder.enabled;

		this.appKey = builder.appKey;
		this.channel = builder.channel;

		this.startEventCode = builder.startEventCode;
		this.stopEventCode = builder.stopEventCode;

		// Copied rather than shared, so changing the builder's maps after build() leaves this
		// config unchanged.
		this.customParams = new HashMap<String, String>(builder.customParams);
		this.defaultParams = new HashMap<String, String>(builder.defaultParams);

		// The array reference is shared with the builder, and getServerUrls returns the same
		// array.
		this.serverUrls = builder.serverUrls;
		this.primaryServer = builder.primaryServer;
		this.backupServer = builder.backupServer;
		this.updateEventCode = builder.updateEventCode;
		this.sessionIntervalSeconds = builder.sessionIntervalSeconds;
		this.batchSize = builder.batchSize;
		this.maxQueueSize = builder.maxQueueSize;
		this.retryCount = builder.retryCount;
		this.connectTimeoutSeconds = builder.connectTimeoutSeconds;
		this.readTimeoutSeconds = builder.readTimeoutSeconds;

		this.logLevel = builder.logLevel;

		this.encryptEnabled = builder.encryptEnabled;
		this.debugMode = builder.debugMode;
		this.crashReportEnabled = builder.crashReportEnabled;

		this.listeners = new ArrayList<SignalListener>();

		this.userId = builder.userId;
	}

	String getUserId() {
		return userId;
	}

	/**
	 * Calls each listener in list order while holding lock, so listeners run on the calling thread
	 * and other notifications wait until they return.
	 */
	protected void notifyListeners(int eventCode) {
		synchronized (lock) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onEvent(eventCode);
			}
		}
	}

	void setDispatcher(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * With sync false the change is applied at once on the caller's thread; with sync true it is
	 * posted to the dispatcher and applied later on whichever thread runs the task. A null value
	 * removes the key rather than storing null.
	 */
	public void setCustomParam(final String key, final String value, boolean sync) {
		if (!sync)  {
			synchronized (customParams) {
				if (value == null) {
					customParams.remove(key);
				} else {
					customParams.put(key, value);
				}
			}

		} else {
			dispatcher.post(new Runnable(){
				@Override
				public void run() {
					synchronized (customParams) {
						if (value == null) {
							customParams.remove(key);
						} else {
							customParams.put(key, value);
						}
					}
				}
			}); 
		}
	}

	/**
	 * Null or empty input is ignored. Otherwise each entry goes through setCustomParam with sync
	 * false and listeners then get event 20300; the batch runs inline when no dispatcher is set,
	 * else as one posted task, so callers see the change on return only in the first case.
	 */
	public void putCustomParams(final Map<String, String> params) {
		if (params == null || params.size() == 0) {
			return;
		}

		Runnable runnable = new Runnable(){
			@Override
			public void run() {
				for (Map.Entry<String, String> entry : params.entrySet())  {
					setCustomParam(entry.getKey(), entry.getValue(), false);
				}

				notifyListeners(20300);
			}
		};

		if (dispatcher == null)  {
			runnable.run();
		} else {
			dispatcher.post(runnable);
		}
	}

	/**
	 * Returns a copy so callers cannot change the stored defaults.
	 */
	public Map<String, String> getDefaultParams() {
		return new HashMap<String, String>(defaultParams);
	}

	/**
	 * Copies under the map's monitor so the snapshot cannot interleave with a write from
	 * setCustomParam.
	 */
	public Map<String, String> getCustomParams() {
		synchronized (customParams) {
			return new HashMap<String, String>(customParams);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getStartEventCode() {
		return startEventCode;
	}

	public int getStopEventCode() {
		return stopEventCode;
	}

	public String[] getServerUrls() {
		return serverUrls;
	}

	public int getUpdateEventCode() {
		return updateEventCode;
	}

	public int getSessionIntervalSeconds() {
		return sessionIntervalSeconds;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public int getMaxQueueSize() {
		return maxQueueSize;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getConnectTimeoutSeconds() {
		return connectTimeoutSeconds;
	}

	public int getReadTimeoutSeconds() {
		return readTimeoutSeconds;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public boolean isEncryptEnabled() {
		return encryptEnabled;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public boolean isCrashReportEnabled() {
		return crashReportEnabled;
	}

	/**
	 * Default values live in these field initializers; a concrete subclass such as ExtendedBuilder
	 * adds chained setters and a build method that passes the builder to a config constructor.
	 */
	public abstract static class BaseBuilder {

		boolean enabled = true;

		int startEventCode = 20001;
		int stopEventCode = 20101;
		int updateEventCode = 20500;

		String appKey;
		String channel;

		final HashMap<String, String> customParams = new HashMap<String, String>();
		final HashMap<String, String> defaultParams = new HashMap<String, String>();

		String[] serverUrls;
		String primaryServer;
		String backupServer;

		int sessionIntervalSeconds = 60;
		int batchSize = 2000;
		int maxQueueSize = 100;
		int retryCount = 10;
		int connectTimeoutSeconds = 30;
		int readTimeoutSeconds = 31;

		int logLevel = 0;

		boolean encryptEnabled = true;
		boolean debugMode = false;
		boolean crashReportEnabled = false;

		String userId;

		/**
		 * Package-private, so only builders in this package can extend it; server URLs start from
		 * the shared Defaults array.
		 */
		BaseBuilder() {
			this.serverUrls = Defaults.SERVER_URLS;
		}

		void setUserId(String userId) {
			this.userId = userId;
		}

	}

}
