package com.vellelia.erp.pp.mrp.thread;

/**
 * Contract for a parallel task: run it, then record completion and any error so a container can
 * poll them.
 */
public interface ITask {

	public abstract void run() throws Throwable;
	
	/***
	 * 获取任务完成情况
	 * @return
	 */
	public boolean isFinish();
	
	
	public void setFinish(boolean isFinish);
	
	
	/***
	 * 任务计算是否有错误
	 * @return
	 */
	public boolean existErr();
	
	/***
	 * 设置任务有错误标识符及异常信息
	 * @param existErr
	 * @param exception
	 */
	public void setErr(boolean existErr,Exception exception);
	
	/***
	 * 获取任务异常信息
	 * @return
	 */
	public Exception getException();
	
}
