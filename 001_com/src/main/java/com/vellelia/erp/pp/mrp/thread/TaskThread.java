/*
 * Runs one Task on its own thread, named from the task's toString, printing any Throwable's stack
 * trace.
 */
package com.vellelia.erp.pp.mrp.thread;

public class TaskThread extends Thread{

	Task task;
	
	public TaskThread(Task task) {
		super(task.toString());
		this.task = task;
	}

	public void run(){
		try {
			this.task.run();
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
	}
	
	
}
