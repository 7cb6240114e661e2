/*
 * Runs background Runnables on one shared fixed-size thread pool built when the class loads; the
 * static execute and remove calls delegate to that instance and ignore null tasks.
 */
package com.jalnoren.android.fw.helper;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPoolManager {

	private long keepAliveTime = 1;
	private TimeUnit unit = TimeUnit.HOURS;
	/**
	 * Core and maximum sizes are equal, so the pool is fixed: 4 processors give 4*2+1 = 9 threads.
	 */
	private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
	private int maximumPoolSize = corePoolSize;

	private ThreadPoolExecutor executor;

	private ThreadPoolManager() {
		// The LinkedBlockingQueue has no capacity bound, so extra tasks wait in the queue while
		// threads are busy.
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
				new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
				new ThreadPoolExecutor.AbortPolicy());

	}

	private static ThreadPoolManager mInstance = new ThreadPoolManager();

	public static ThreadPoolManager getInstance() {
		return mInstance;
	}

	public static void execute(Runnable runnable) {
		getInstance()._execute(runnable);
	}

	public static void remove(Runnable runnable) {
		getInstance()._remove(runnable);
	}

	private void _execute(Runnable runnable) {
		if (runnable != null) {
			executor.execute(runnable);
		}
	}

	private void _remove(Runnable runnable) {
		if (runnable != null) {
			// Only a task still waiting in the queue can be removed; one already running keeps
			// running.
			executor.remove(runnable);
		}
	}
}
