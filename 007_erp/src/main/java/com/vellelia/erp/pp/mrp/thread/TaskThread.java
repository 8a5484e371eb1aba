/*
 * Runs one task on a thread named after it, logging any Throwable instead of letting it propagate.
 */
package com.vellelia.erp.pp.mrp.thread;

import com.vellelia.yes.common.log.LogSvr;

public class TaskThread extends Thread {
	Task task;

	public TaskThread(Task task) {
		super(task.toString());
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}
}
