/*
 * Singleton that caps how many RunnableTasks run at once. addTask queues a task; schedule then
 * moves tasks from the queue head into the running list, starting one new thread per task until
 * the limit is reached. When a task's run returns or throws, its thread removes the task, which
 * triggers another schedule. All state changes go through synchronized methods.
 */
package com.ixdevel.games.pool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 下载任务线程池（单例）。
 * 同时运行的任务数由setPoolSize设定、builder()生效（默认3个）；未调用builder()时addTask同样可用。
 * 超出的任务排队，运行中的任务结束后依次启动。
 */
public class ThreadPool {

	private static final int DEFAULT_POOL_SIZE = 3;

	private static ThreadPool instance;

	/** 设定的大小，builder()后生效 */
	private int poolSize = DEFAULT_POOL_SIZE;
	/** 生效的同时运行任务数 */
	private int activeSize = DEFAULT_POOL_SIZE;

	private final LinkedList<RunnableTask> waitTaskQueue = new LinkedList<RunnableTask>();
	private final List<RunnableTask> runTaskQueue = new ArrayList<RunnableTask>();

	private ThreadPool() {
	}

	public static synchronized ThreadPool getInstance() {
		if (instance == null) {
			instance = new ThreadPool();
		}
		return instance;
	}

	public synchronized ThreadPool setPoolSize(int size) {
		if (size > 0) {
			poolSize = size;
		}
		return this;
	}

	/**
	 * 让setPoolSize设定的大小生效，并按新大小启动排队中的任务
	 */
	public synchronized ThreadPool builder() {
		activeSize = poolSize;
		schedule();
		return this;
	}

	public synchronized void addTask(RunnableTask task) {
		// Null tasks and tasks already queued or running are ignored, so adding the same task
		// twice never runs it twice at once.
		if (task == null || waitTaskQueue.contains(task) || runTaskQueue.contains(task)) {
			return;
		}
		waitTaskQueue.add(task);
		schedule();
	}

	/**
	 * 从池中移除任务（排队中的不再启动）
	 */
	public synchronized void removeTask(RunnableTask task) {
		waitTaskQueue.remove(task);
		runTaskQueue.remove(task);
		schedule();
	}

	/**
	 * 所有任务（运行中的在前，排队中的在后）的副本
	 */
	public synchronized List<RunnableTask> getAllTasks() {
		List<RunnableTask> list = new ArrayList<RunnableTask>(runTaskQueue);
		list.addAll(waitTaskQueue);
		return list;
	}

	/**
	 * 运行中任务的副本
	 */
	public synchronized List<RunnableTask> getRunTaskQueue() {
		return new ArrayList<RunnableTask>(runTaskQueue);
	}

	/**
	 * Called only from synchronized methods, so it always holds the pool's lock. Example: with
	 * activeSize 3, two tasks running and four waiting, one task starts and three stay queued.
	 */
	private void schedule() {
		while (runTaskQueue.size() < activeSize && !waitTaskQueue.isEmpty()) {
			final RunnableTask task = waitTaskQueue.removeFirst();
			runTaskQueue.add(task);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						task.run();
					} finally {
						// Runs even if run throws, so the slot is always freed and the queue keeps
						// moving.
						removeTask(task);
					}
				}
			}, "ThreadPool-task");
			thread.start();
		}
	}
}
