/*
 * Resumes or pauses every task in the shared thread pool's run queue. Each entry is cast to
 * DownAppTask, so the queue must hold only download tasks or a ClassCastException is thrown.
 * startAll touches only waiting tasks, and stopAll touches only active ones.
 */
package com.ixdevel.games.download.appdown;

import com.ixdevel.games.pool.RunnableTask;
import com.ixdevel.games.pool.ThreadPool;

import java.util.List;

public class ComicDownUtil {
	public static void startAll(){
		
		List<RunnableTask> list = ThreadPool.getInstance().getRunTaskQueue();
		for (int i = 0; i < list.size(); i++) {
			DownAppTask task = (DownAppTask)list.get(i);
					if(task.isWaiting()){
						task.reStart();
					}
			}
	}
	public static void stopAll(){
	
		List<RunnableTask> list = ThreadPool.getInstance().getRunTaskQueue();
		for (int i = 0; i < list.size(); i++) {
			DownAppTask task = (DownAppTask)list.get(i);
					if(!task.isWaiting()){
						task.waiting();
					}
			}
	}
}
