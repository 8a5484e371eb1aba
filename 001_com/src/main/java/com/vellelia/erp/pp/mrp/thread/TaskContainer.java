/*
 * A list of Tasks checked for completion and errors. allFinish is true only when every task
 * reports finished, and so is true for an empty list. checkErr logs the first failed task's
 * exception and throws an exception naming that task's class.
 */
package com.vellelia.erp.pp.mrp.thread;

import com.vellelia.yes.common.util.DebugUtil;

import java.util.ArrayList;

public class TaskContainer extends ArrayList<Task> {

	private static final long serialVersionUID = 1L;
	
	public boolean allFinish() {
		
		for (int i = 0; i < this.size(); i++) {
			
			if (this.get(i).isFinish() == false){
				return false;
			}
		}
		
		return true;
	}

	public void checkErr() throws Throwable {
		
		for (int i = 0; i < this.size(); i++) {

			if (this.get(i).existErr()){
				DebugUtil.debug(this.get(i).getException());
				throw new Exception("并行计算任务" + this.get(i).getClass().getSimpleName() + "计算错误");
			}
		}
	}
}
