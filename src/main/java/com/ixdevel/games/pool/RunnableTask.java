/*
 * Base for tasks run by ThreadPool. Subclasses implement run and poll the two flags, which other
 * threads change through waiting and reStart.
 */
package com.ixdevel.games.pool;

import android.os.Handler;

/**
 * 线程池中的任务。
 * isRunning：任务从创建起即为运行状态（排队中的任务也算），任务结束或被关闭时由子类置为false；
 * isWaiting：暂停标志，子类在执行中检查它并等待。
 */
public abstract class RunnableTask implements Runnable {

	/**
	 * Volatile, so a flag changed from another thread is seen by the running task.
	 */
	protected volatile boolean isRunning = true;

	protected volatile boolean isWaiting = false;

	/** 接收进度消息的界面Handler，可为null */
	protected Handler handler;

	public boolean isRunning() {
		return isRunning;
	}

	public boolean isWaiting() {
		return isWaiting;
	}

	/**
	 * 暂停
	 */
	public void waiting() {
		isWaiting = true;
	}

	/**
	 * 继续
	 */
	public void reStart() {
		isWaiting = false;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
