/*
 * Turns the recoverable XA keys of one server into repair commands. A key becomes a commit when
 * its hex gtrid is in the set of gtrids known to be committed, and a rollback otherwise. Both
 * collections are held as given and read each time the result is built.
 */
package com.vellelia.erp.mid.xa.repair.solution;

import com.vellelia.erp.mid.xa.base.xakey.XAKey;
import com.vellelia.erp.mid.xa.repair.cmd.CommitCmd;
import com.vellelia.erp.mid.xa.repair.cmd.RepairCmd;
import com.vellelia.erp.mid.xa.repair.cmd.RollbackCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class XARepairSolution {
	private Set<String> gtridsCommit = null;
	private List<XAKey> allRepairKeys = null;

	public XARepairSolution(List<XAKey> allRepairKeys, Set<String> allCommittedGtrids) {
		this.gtridsCommit = allCommittedGtrids;
		this.allRepairKeys = allRepairKeys;
	}

	public List<RepairCmd> getResult() {
		ArrayList<RepairCmd> sqlList = new ArrayList<>();
		for (XAKey xaKey : this.allRepairKeys) {
			// The match is by global transaction id only, so every branch of a committed
			// transaction is committed. For example, two keys sharing gtrid "ab" when "ab" is in
			// the set both yield CommitCmd, and any other key yields RollbackCmd.
			if (this.gtridsCommit.contains(xaKey.getHexGtrid())) {
				sqlList.add(new CommitCmd(xaKey));
			} else {
				sqlList.add(new RollbackCmd(xaKey));
			}
		}
		return sqlList;
	}

	public static XARepairSolution newInstance(List<XAKey> allRepairKeys,
			Set<String> allCommittedGtrids) {
		return new XARepairSolution(allRepairKeys, allCommittedGtrids);
	}
}
