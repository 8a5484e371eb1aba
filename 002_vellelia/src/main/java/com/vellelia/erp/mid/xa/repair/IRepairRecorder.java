/*
 * Recorder interface fixed to RepairCmd actions; RepairLogRecorder implements it by logging each
 * repair.
 */
package com.vellelia.erp.mid.xa.repair;

import com.vellelia.erp.mid.xa.base.IActionRecorder;
import com.vellelia.erp.mid.xa.repair.cmd.RepairCmd;

public interface IRepairRecorder extends IActionRecorder<RepairCmd>  {

}
