/*
 * Runs one slice of BOM initialization as a worker task by passing its fromIndex and toIndex range
 * to the shared calculator's initBOM.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.pp.mrp.thread.Task;
import com.vellelia.yes.common.log.LogSvr;

public class BOMInitTask extends Task {
    private MRPCalculatorBase calculator;

    private int fromIndex;

    private int toIndex;

    public BOMInitTask(MRPCalculatorBase calculator, int taskID, int fromIndex, int toIndex) {
        super(taskID);
        this.calculator = calculator;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void run() throws Throwable {
        try {
            this.calculator.initBOM(this.fromIndex, this.toIndex);
        } catch (Exception e) {
            LogSvr.getInstance().error(e.getMessage(), e);
            this.setErr(true, e);
        }
        // The task is marked finished even after a caught exception, so a waiter sees completion
        // and can read the error flag set above.
        this.setFinish(true);
    }
}
