/*
 * Repair command labelled "rollback" whose SQL is the XA key's rollback statement.
 */
package com.vellelia.erp.mid.xa.repair.cmd;

import com.vellelia.erp.mid.xa.base.xakey.XAKey;

public class RollbackCmd extends RepairCmd {
	public static final String CMD_ROLLBACK = "rollback";

	public RollbackCmd(XAKey xaKey) {
		super(CMD_ROLLBACK, xaKey);
	}

	@Override
	public String createRepairSQL() {
		return xaKey.createRollbackSQL();
	}

}
