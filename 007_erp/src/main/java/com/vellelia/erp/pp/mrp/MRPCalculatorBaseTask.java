/*
 * Worker task that calculates one slice of the material codes at one low-level code, fromIndex to
 * toIndex, by calling calculateCodes on the shared calculator.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.pp.mrp.thread.Task;
import com.vellelia.yes.common.log.LogSvr;

import java.util.List;

public class MRPCalculatorBaseTask extends Task {
	private MRPCalculatorBase calculator;

	private int lowLevelCode;

	private int fromIndex;

	private int toIndex;

	private List<String> codes;

	public MRPCalculatorBaseTask(MRPCalculatorBase calculator, int taskID, List<String> codes, Integer lowLevelCode,
			int fromIndex, int toIndex) {
		super(taskID);
		this.calculator = calculator;
		this.codes = codes;
		this.lowLevelCode = lowLevelCode;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	@Override
	public void run() throws Throwable {
		try {
            // Exceptions are logged and stored through setErr rather than rethrown.
            this.calculator.calculateCodes(this.codes, this.lowLevelCode, this.fromIndex, this.toIndex);
        } catch (Exception e) {
            LogSvr.getInstance().error(e.getMessage(), e);
            this.setErr(true, e);
        }
		// Finish is set after success and after a caught failure, so a waiter sees completion and
		// can check the error flag.
		this.setFinish(true);
	}	
	
}
