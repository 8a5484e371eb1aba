/*
 * Abstract unit of work whose finished and error flags are set by callers, keeping the error's
 * exception, and logging each change with the task's index and creation time.
 */
package com.vellelia.erp.pp.mrp.thread;

import com.vellelia.yes.common.util.DebugUtil;

import java.util.Date;

public abstract class Task implements ITask {

	private boolean finished = false;

	private boolean hasError = false;

	private Exception exception = null;

	private int index = 0;

	/**
	 * Set when the task is built, so log lines show its creation time next to the end time in
	 * milliseconds.
	 */
	private Date createTime = new Date();

	public Task(int index) {
		this.index = index;
	}

	@Override
	public abstract void run() throws Throwable;

	@Override
	public boolean isFinish() {
		return this.finished;
	}

	@Override
	public void setFinish(boolean finish) {
		// The log line is written even when finish is false.
		DebugUtil
				.debug("结束任务 " + this.toString() + " " + this.index + " 创建时间 " + this.createTime.toString() + " 结束时间 "
						+ System.currentTimeMillis());
		this.finished = finish;
	}

	@Override
	public boolean existErr() {
		return hasError;
	}

	@Override
	public void setErr(boolean exist, Exception e) {
		DebugUtil.debug("任务 " + this.toString() + this.index + " 创建时间 " + this.createTime.toString() + " 结束时间 "
				+ System.currentTimeMillis() + " 出现错误");
		hasError = exist;
		exception = e;
	}

	@Override
	public Exception getException() {
		return exception;
	}
}
