/*
 * Logs each repair command as a row holding the XA key's xid and manager name, the command label
 * and the repair type. Write failures are printed instead of being thrown to the caller.
 */
package com.vellelia.erp.mid.xa.repair.log;

import com.vellelia.erp.mid.xa.base.ERepairType;
import com.vellelia.erp.mid.xa.repair.IRepairRecorder;
import com.vellelia.erp.mid.xa.repair.cmd.RepairCmd;
import com.vellelia.erp.mid.xa.repair.log.exception.LogWriteException;

public class RepairLogRecorder implements IRepairRecorder {

	@Override
	public void record(ERepairType repairType, RepairCmd cmd) {
		String xid = cmd.getXAKey().getXidStr();
		String cmdtype = cmd.getCmd();
		String uniqueName = cmd.getXAKey().getTmUniqueName();
		// Duration is always 0 here, and the row's time is stamped when the row is built.
		RepairLogRow logRow = new RepairLogRow(xid, cmdtype, repairType, 0L, uniqueName);
		try {
			RepairLogManager.getInstance().log(logRow);
		} catch (IllegalArgumentException | LogWriteException e) {
			e.printStackTrace();
		}
	}

}
