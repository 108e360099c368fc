package com.jalravia;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the client configs added to the tracker, in the order they were added.
 */
public class TrackerSettings {

	private final ArrayList<BaseConfig> clients = new ArrayList<BaseConfig>();

	TrackerSettings() {
	}

	/**
	 * A null client is ignored.
	 */
	public void addClient(BaseConfig client) {
		if (client == null) {
			return;
		}
		synchronized (clients) {
			clients.add(client);
		}
	}

	/**
	 * Returns a copy, so callers cannot change the stored list.
	 */
	public List<BaseConfig> getClients() {
		synchronized (clients) {
			return new ArrayList<BaseConfig>(clients);
		}
	}

}
