/*
 * Contract for acting on one repair command against the database server it belongs to.
 */
package com.vellelia.erp.mid.xa.repair.solution;

import com.vellelia.erp.mid.xa.repair.cmd.RepairCmd;
import com.vellelia.erp.mid.xa.repair.rm.UserServerResource;

/**
 * 提交事务执行回滚和提交接口,由于不同的修复场景需要不同的修复处理方式。
 * 提供了该接口，用于交给最终用户来定义事务修复之后的执行的方式
 *
 */
public interface ISolutionHandleStrategy {

	void handle(RepairCmd cmd,UserServerResource dbServer) throws Throwable;
}
