/*
 * Holds one cached thread pool, one Timer and one serial task queue, shared through a synchronized
 * singleton. execute and submit hand work straight to the pool. enqueue adds to WorkTaskQueue,
 * which runs tasks one at a time in order on a single pool thread, started when the queue goes
 * from idle to busy. destroy shuts the pool down and cancels the timer, but the singleton is not
 * reset.
 */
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
	/**
	 * The running flag marks an active drain loop, so only the first add after the queue goes idle
	 * starts one.
	 */
	private class WorkTaskQueue extends ConcurrentLinkedQueue<Runnable>{
		private static final long serialVersionUID = 1L;
		private boolean running;
		@Override
		public boolean add(final Runnable task) {
			// Adding and checking running under the same lock as the loop's empty check means a
			// task added just as the loop stops still gets a new loop.
			synchronized(this){
				super.add(task);
				Logger.d("网络任务队列的个数--> "+size());
				if(running){
					return true;
				}
				running = true;
			}
			if(size()>=1){
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						Runnable temp;
						while(true){
							synchronized(WorkTaskQueue.this){
								// Peeks rather than polls, so the task stays queued while it runs
								// and size() still counts it.
								temp = peek();
								if(temp==null){
									running = false;
									return;
								}
							}
							try{
								temp.run();
							}catch(RuntimeException e){
								synchronized(WorkTaskQueue.this){
									poll();
									running = false;
								}
								throw e;
							}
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
