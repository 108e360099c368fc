package com.comscore;

import com.comscore.core.task.Dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the client configs added to the tracker, in the order they were added; every client gets
 * the tracker's one dispatcher, which runs its queued param updates.
 */
public class TrackerSettings {

	private final ArrayList<BaseConfig> clients = new ArrayList<BaseConfig>();

	/**
	 * One dispatcher for all clients, so queued updates from different clients also run in posting
	 * order.
	 */
	private final Dispatcher dispatcher = new Dispatcher();

	TrackerSettings() {
	}

	/**
	 * A null client is ignored.
	 */
	public void addClient(BaseConfig client) {
		if (client == null) {
			return;
		}
		// The dispatcher is set before the client joins the list; adding the same client twice
		// lists it twice.
		client.setDispatcher(dispatcher);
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
