/*
 * Callable that runs one task on a pool thread and returns the task's result as the future's
 * value. RuntimeExceptions and Errors pass through unchanged, and any other Throwable is wrapped
 * in a RuntimeException. When given a latch, the worker counts it down in finally, so the count
 * drops whether the task succeeds or throws.
 */
package com.vellelia.erp.thread;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * 多线程
 */
public class MultithreadWorker implements Callable<Object> {
     
    private RichDocumentContext context;
    /**
     * Stays null with the two-argument constructor; call checks for null before counting down.
     */
    private CountDownLatch latch = null;
    private MultiThreadTask task;
    
    /*多线程栅栏*/
    public MultithreadWorker(RichDocumentContext context,CountDownLatch latch,MultiThreadTask task){
    	this.context = context;
    	this.latch = latch;
    	this.task = task;
    }
    
    public MultithreadWorker(RichDocumentContext context,MultiThreadTask task){
    	this.context = context;
    	this.task = task;
    }

    @Override
    public Object call() {
    	Object excuteResult = null;
        try {
        	excuteResult = this.task.execute();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        } finally {
        	if(this.latch != null) {
        		this.latch.countDown();
			}
        }
		return excuteResult;
    }
}
