package com.comscore.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs posted tasks one after another, in order, on a single background daemon thread.
 */
public class Dispatcher {

	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "comscore-dispatcher");
			// A daemon thread does not keep the process alive once other threads end.
			thread.setDaemon(true);
			return thread;
		}
	});

	public void post(Runnable task) {
		// A null task is dropped here instead of reaching the executor, which would throw
		// NullPointerException.
		if (task != null) {
			executor.execute(task);
		}
	}

}
