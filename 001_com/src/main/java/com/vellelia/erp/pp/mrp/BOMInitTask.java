/*
 * Runs one slice of a calculator's work as a numbered Task by passing its start and end indexes to
 * onProgress, then marks the task finished.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.pp.mrp.thread.Task;

public class BOMInitTask extends Task {
	
	private MRPCalculatorBase calculator;
	
	private int startIndex;
	
	private int endIndex;

	public BOMInitTask(MRPCalculatorBase calculator, int taskNo,int startIndex,int endIndex) {
		super(taskNo);
		this.calculator = calculator;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	public void run() throws Throwable {
		
		try {
			calculator.onProgress(startIndex, endIndex);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is recorded on the task rather than rethrown, so the finish flag below
			// is still set.
			setErr(true,e);		
		}
		this.setFinish(true);
	}

}
