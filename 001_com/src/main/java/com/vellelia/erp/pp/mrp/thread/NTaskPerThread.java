/*
 * Splits a list of numbered tasks into contiguous index ranges and runs each range on its own
 * thread. test fills the list, works out the chunk size, then starts one TaskThread per range;
 * each thread runs its tasks in order and adds its elapsed time to a shared total under a lock on
 * the outer instance.
 */
package com.vellelia.erp.pp.mrp.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试多线程跑多项任务
 * @see NTaskPerThread#test()
 */
public class NTaskPerThread {
	/** 多少项任务 */
	int taskCount = 12;

	/** 多少个线程 */
	int threadCount = 3;

	/** 任务集合 */
	List<Task> tasks = new ArrayList<Task>();

	/** 计算耗时 */
	long totalElapsedMillis = 0;

	public static void main(String[] args) {
		new NTaskPerThread().test();
	}

	public void test() {
		// 把任务添加进集合
		for (int i = 0; i < this.taskCount; i++) {
			this.tasks.add(new Task(i));
		}

		// 每个线程处理的任务数(处理平均算法)
		int j = this.taskCount / this.threadCount;
		// Rounds the chunk size up so the ranges cover every task: 12 tasks over 3 threads gives 4
		// each, while 13 tasks would give 5.
		if ((this.taskCount % this.threadCount) != 0) {
			j++;
		}

		// 开启多个线程来处理这些任务
		for (int i = 0; i < threadCount; i++) {
			int startIndex = (i * j);
			// min clamps the last range to the list end, e.g. 13 tasks with a chunk of 5 gives
			// [10,13) for the third thread.
			int endIndex = Math.min(((i + 1) * j), this.tasks.size());
			new TaskThread(startIndex, endIndex).start();
		}

		// The threads are not joined, so this line can print before any task output.
		System.out.println("NTaskPerThread.test() main over");
	}

	/**
	 * 任务
	 */
	public class Task {
		private int taskNum;

		public Task(int taskNum) {
			this.taskNum = taskNum;
		}

		public void run() {
			System.out.println("run task num : " + this.taskNum);
			System.out.println("NTaskPerThread.test() Task over");
		}
	}

	/**
	 * 线程执行哪些任务
	 */
	public class TaskThread extends Thread {

		int startIndex;
		int endIndex;

		public TaskThread(int startIndex, int endIndex) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		public void run() {
			long start = System.currentTimeMillis();

			while (startIndex < endIndex) {
				NTaskPerThread.this.tasks.get(startIndex).run();
				startIndex++;
			}
			synchronized (NTaskPerThread.this) {
				totalElapsedMillis += (System.currentTimeMillis() - start);
				System.out.println(totalElapsedMillis);
			}
		}
	}
}
