package com.ld.sdk.account.api;

import com.ld.util.Logger;

import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 线程池管理类
 */
public class ThreadManager {
	private static ThreadManager instance;
	private ExecutorService executor;
	private Timer mTimer;
	private WorkTaskQueue taskQueue;
	private ThreadManager(){
		this.executor =Executors.newCachedThreadPool();
		mTimer = new Timer();
		taskQueue = new WorkTaskQueue();
	}
	public static synchronized ThreadManager getInstance(){
		if(instance==null){
			instance = new ThreadManager();
		}
		return instance;
	}
	public void execute(Runnable runnable){
		if(runnable==null){
			return;
		}
		executor.execute(runnable);
	}
	public void submit(FutureTask<?> task) {
		if(task==null){
			return;
		}
		executor.submit(task);
	}
	public void enqueue(Runnable runnable){
		if(runnable==null){
			return;
		}
		taskQueue.add(runnable);
	}
	public ExecutorService getExecutor(){
		return executor;
	}
	public Timer getTimer() {
		return mTimer;
	}
	public void destroy(){
		executor.shutdown();
		mTimer.cancel();
	}
	private class WorkTaskQueue extends ConcurrentLinkedQueue<Runnable>{
		private static final long serialVersionUID = 1L;
		@Override
		public boolean add(final Runnable task) {
			super.add(task);
			Logger.d("网络任务队列的个数--> "+size());
			if(size()>=1){
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						task.run();
						poll();
						Logger.d("网络任务队列的个数--> "+size());
						Runnable temp;
						while((temp = peek())!=null){
							temp.run();
							poll();
							Logger.d("网络任务队列的个数--> "+size());
						}
					}
				});
			}
			return true;
		}
	}
}
