/*
 * Runs each repair command's SQL against its server and then records the command. The file log is
 * always written, and an optional user recorder is also called, both under the repair type given
 * at construction. Commands are handled one at a time, and a SQL failure is raised as an unchecked
 * exception.
 */
package com.vellelia.erp.mid.xa.repair.solution;

import com.vellelia.erp.mid.xa.base.ERepairType;
import com.vellelia.erp.mid.xa.repair.IRepairRecorder;
import com.vellelia.erp.mid.xa.repair.cmd.RepairCmd;
import com.vellelia.erp.mid.xa.repair.log.RepairLogRecorder;
import com.vellelia.erp.mid.xa.repair.rm.UserServerResource;
import com.vellelia.erp.mid.xa.utils.XARepairDBUtils;

import java.sql.SQLException;

/**
 * 真实执行回滚和提交命令。
 * 1. 将真实执行后的修改记录到本地文件。
 * 2. 支持用户自己记录修改内容。
 *
 */
public class XARealRepairStrategy implements ISolutionHandleStrategy {
	/**
	 * Static, so every instance of this strategy writes through the same file recorder whatever
	 * repair type it carries.
	 */
	private static RepairLogRecorder logRecorder = new RepairLogRecorder();
	/**
	 * Null when the one-argument constructor is used, in which case only the file log receives the
	 * command.
	 */
	private IRepairRecorder recorder = null;

	private ERepairType repairType;

	public XARealRepairStrategy(ERepairType repairType) {
		this(repairType,null);
	}

	public XARealRepairStrategy(ERepairType repairType
			,IRepairRecorder recorder) {
		this.repairType = repairType;
		this.recorder = recorder;
	}

	@Override
	public void handle(RepairCmd cmd, UserServerResource dbServer) {
		try {
			// Logging runs only after the SQL succeeds; a SQLException is rethrown unchecked,
			// so the command is not logged and the caller sees the failure.
			XARepairDBUtils.executeUpdateSql(cmd.createRepairSQL(), dbServer);
			System.out.println("run repair cmd: "+ cmd.createRepairSQL());
			logRecorder.record(this.repairType, cmd);
			if(this.recorder != null) {
				// Called after the file log, so a failure here leaves the command executed and
				// already written to the file log.
				this.recorder.record(this.repairType, cmd);
			}
		} catch (SQLException e) {
			throw new RuntimeException("repair cmd failed: " + cmd.createRepairSQL(), e);
		}
	}
}
