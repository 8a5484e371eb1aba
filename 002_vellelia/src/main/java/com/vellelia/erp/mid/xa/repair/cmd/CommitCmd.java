/*
 * Repair command labelled "commit" whose SQL is the XA key's commit statement.
 */
package com.vellelia.erp.mid.xa.repair.cmd;

import com.vellelia.erp.mid.xa.base.xakey.XAKey;

public class CommitCmd extends RepairCmd {
	
	public static final String CMD_COMMIT = "commit";

	public CommitCmd(XAKey xaKey) {
		super(CMD_COMMIT,xaKey);
	}

	@Override
	public String createRepairSQL() {
		return xaKey.createCommitSQL();
	}

}
