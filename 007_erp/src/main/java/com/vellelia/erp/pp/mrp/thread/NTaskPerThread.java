/*
 * Runs a fixed list of tasks on a fixed number of threads. Each thread gets one contiguous slice
 * of the list, and each thread's elapsed time is added to a shared total.
 */
package com.vellelia.erp.pp.mrp.thread;

import java.util.ArrayList;
import java.util.List;

public class NTaskPerThread {
	int taskCount = 12;
	int threadCount = 3;
	List<Task> tasks = new ArrayList<Task>();

	long totalRunTime = 0;

	public static void main(String[] args) {
		NTaskPerThread test = new NTaskPerThread();
		test.test();
	}

	public void test() {
		for (int i = 0; i < taskCount; i++) {
			tasks.add(new Task(i));
		}
		// Tasks per thread, rounded up
		int bulk = taskCount / threadCount;
		if (taskCount % threadCount != 0) {
			bulk = bulk + 1;
		}
		for (int i = 0; i < threadCount; i++) {
			int startIndex = i * bulk;
			// Math.min keeps the last slice inside the list: with 13 tasks and 3 threads, bulk is
			// 5, so the slices are 0-5, 5-10 and 10-13.
			int endIndex = Math.min((i + 1) * bulk, tasks.size());
			TaskThread taskThread = new TaskThread(startIndex, endIndex);
			taskThread.start();
		}
	}

	public class TaskThread extends Thread {
		int startIndex = 0;
		int endIndex = 0;

		public TaskThread(int startIndex, int endIndex) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		@Override
		public void run() {
			long start = System.currentTimeMillis();
			for (int i = startIndex; i < endIndex; i++) {
				tasks.get(i).run();
			}
			// Locks the enclosing instance so that adds to totalRunTime from different threads are
			// not lost.
			synchronized (NTaskPerThread.this) {
				totalRunTime += (System.currentTimeMillis() - start);
			}
		}
	}

	public class Task {
		private int taskIndex;

		public Task(int index) {
			this.taskIndex = index;
		}

		public void run() {
		}
	}
}
