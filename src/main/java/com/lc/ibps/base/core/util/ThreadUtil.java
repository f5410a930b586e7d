/*
 * Runs tasks on one shared fixed-size pool of daemon threads, created lazily on the first call.
 */
package com.lc.ibps.base.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：后台执行任务。
 */
public class ThreadUtil {
	private static ExecutorService executor;

	/**
	 * 在后台线程池执行任务，poolSize 为首次创建线程池时的线程数。
	 */
	public static synchronized void execute(int poolSize, Runnable runnable) {
		// The method lock keeps two concurrent first calls from each creating a pool.
		if (executor == null) {
			executor = Executors.newFixedThreadPool(poolSize, r -> {
				Thread t = new Thread(r, "ibps-thread");
				// Daemon threads do not keep the JVM running, so queued tasks are not waited for
				// at exit.
				t.setDaemon(true);
				return t;
			});
		}
		executor.execute(runnable);
	}
}
