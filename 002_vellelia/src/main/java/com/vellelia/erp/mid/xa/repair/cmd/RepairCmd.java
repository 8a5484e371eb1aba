/*
 * Base for repair commands: pairs a label, which RepairLogRecorder writes into log rows, with an
 * XA key that subclasses turn into repair SQL.
 */
package com.vellelia.erp.mid.xa.repair.cmd;

import com.vellelia.erp.mid.xa.base.xakey.XAKey;

public abstract class RepairCmd {
	
	private String cmd = null;
	
	protected XAKey xaKey = null;

	
	public RepairCmd(String cmd, XAKey xaKey) {
		this.cmd = cmd;
		this.xaKey = xaKey;
	}
	public String getCmd() {
		return this.cmd;
	}
	public String getXid() {
		return this.xaKey.getXidStr();
	}
	
	public XAKey getXAKey() {
		return this.xaKey;
	}
	

	public abstract String createRepairSQL();
	
}
