package com.ixdevel.games.download.appdown;

import com.ixdevel.games.pool.RunnableTask;
import com.ixdevel.games.pool.ThreadPool;

import java.util.List;

public class ComicDownUtil {
	public static void startAll(){
		
		List<RunnableTask> list = ThreadPool.getInstance().getRunTaskQueue();
		for (int i = 0; i < list.size(); i++) {
			DownAppTask l = (DownAppTask)list.get(i);
					if(l.isWaiting()){
						l.reStart();
					}
			}
	}
	public static void stopAll(){
	
		List<RunnableTask> list = ThreadPool.getInstance().getRunTaskQueue();
		for (int i = 0; i < list.size(); i++) {
			DownAppTask l = (DownAppTask)list.get(i);
					if(!l.isWaiting()){
						l.waiting();
					}
			}
	}
}
