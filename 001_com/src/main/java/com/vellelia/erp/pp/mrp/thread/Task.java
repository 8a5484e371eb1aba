/*
 * Abstract base for tasks run in parallel: subclasses supply run, while this class holds the
 * finished flag, the error flag with its exception, a task number and the creation time. It logs a
 * debug line with those values whenever the finish or error state is set.
 */
package com.vellelia.erp.pp.mrp.thread;

import com.vellelia.yes.common.util.DebugUtil;

import java.util.Date;

public abstract class Task implements ITask {

	private boolean finished = false;

	private boolean hasError = false;
	
	private Exception error;
	
	private int taskNo;
	
	private Date createTime = new Date();
	
	public Task(int taskNo) {
		this.taskNo = taskNo;
	}
	
	@Override
	public abstract void run() throws Throwable;

	@Override
	public boolean isFinish() {
		return this.finished;
	}

	@Override
	public void setFinish(boolean isFinish) {
		DebugUtil.debug("结束任务 " + this.toString() + " " + this.taskNo + " 创建时间 " + createTime + " 结束时间 " + System.currentTimeMillis());
		this.finished = isFinish;
	}

	@Override
	public boolean existErr() {

		return this.hasError;
	}

	@Override
	public void setErr(boolean existErr, Exception exception) {
		DebugUtil.debug("任务 " + this.toString() + this.taskNo + " 创建时间 " + createTime + " 结束时间 " + System.currentTimeMillis() + " 出现错误");
		this.hasError = existErr;
		this.error = exception;
	}

	@Override
	public Exception getException() {

		return this.error;
	}
	

	
	
}
