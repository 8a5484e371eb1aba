/*
 * Runs one index range of a level's material keys on a shared calculator by calling
 * calculateRange. A caught Exception is printed and recorded with setErr, and setFinish is called
 * after success or a caught Exception.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.pp.mrp.thread.Task;

import java.util.List;

public class MRPCalculatorBaseTask extends Task {
	private List<String> materialKeys;
	private MRPCalculatorBase calculator;
	private int startIndex;
	private int endIndex;
	private int level;

	public MRPCalculatorBaseTask(MRPCalculatorBase calculator, int id, List<String> materialKeys, Integer level, int startIndex, int endIndex) {
		super(id);
		this.calculator = calculator;
		this.materialKeys = materialKeys;
		this.level = level;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	public void run() throws Throwable {
		try {
			this.calculator.calculateRange(this.materialKeys, Integer.valueOf(this.level), startIndex, endIndex);
		} catch (Exception e) {
			e.printStackTrace();
			// 出现异常
			this.setErr(true, e);
		}
		// 执行完成
		this.setFinish(true);
	}
}
