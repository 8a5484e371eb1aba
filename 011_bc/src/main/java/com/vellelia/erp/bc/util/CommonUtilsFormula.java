/*
 * Works on the account allocation utility document, which maps operating-chart accounts to
 * group-chart accounts. queryAccountRelation fills the grid with each operating account and its
 * current group account. changeAccountRelation recomputes the grid's group accounts by matching
 * UseCode against the group chart. saveAccountRelation writes the grid's group account IDs back
 * into BK_Account rows through MidContextTool.saveDataTableData.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.BC_AccountAllocationUtil;
import com.vellelia.erp.billentity.BC_AccountAllocationUtilAccountAllocationGrid_NODB;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtilsFormula extends EntityContextAction {
	public CommonUtilsFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void queryAccountRelation() throws Throwable {
		BC_AccountAllocationUtil accountAllocationUtil = BC_AccountAllocationUtil.parseDocument(getDocument());
		Long operationACID = accountAllocationUtil.getOperationAccountChartID();
		// Accounts are appended to the grid in UseCode order; existing grid rows are not removed
		// here.
		List<BK_Account> operationAccounts = BK_Account.loader(getMidContext()).AccountChartID(operationACID).orderBy("UseCode").loadList();
		BC_AccountAllocationUtilAccountAllocationGrid_NODB newRelationDtl;
		for (BK_Account operationAccount : operationAccounts) {
			newRelationDtl = accountAllocationUtil.newBC_AccountAllocationUtilAccountAllocationGrid_NODB();
			newRelationDtl.setOperationAccountID(operationAccount.getOID());
			newRelationDtl.setGroupAccountID(operationAccount.getGroupAccountID());
		}
	}

	public void changeAccountRelation() throws Throwable {
		BC_AccountAllocationUtil accountAllocationUtil = BC_AccountAllocationUtil.parseDocument(getDocument());
		Long operationACID = accountAllocationUtil.getOperationAccountChartID();
		Long groupACID = accountAllocationUtil.getGroupAccountChartID();
		if (groupACID <= 0)
			MessageFacade.throwException("BC_UTILS001");
		List<BK_Account> groupAccounts = BK_Account.loader(getMidContext()).AccountChartID(groupACID).orderBy("UseCode").loadList();
		Map<Long, Long> relationMap = new HashMap<Long, Long>();
		// relationMap.get(parentID) below finds a parent's mapping only if the parent came earlier
		// in this UseCode order; otherwise the child maps to null.
		List<BK_Account> operationAccounts = BK_Account.loader(getMidContext()).AccountChartID(operationACID).orderBy("UseCode").loadList();
		for (BK_Account operationAccount : operationAccounts) {
			Long parentID = operationAccount.getParentID();
			String operationUseCode = operationAccount.getUseCode();
			boolean isExist = false;
			for (BK_Account groupAccount : groupAccounts) {
				String groupUseCode = groupAccount.getUseCode();
				// The match ignores case, and the first group account in UseCode order wins:
				// operating code 1001 maps to group account 1001 if one exists.
				if (operationUseCode.equalsIgnoreCase(groupUseCode)) {
					relationMap.put(operationAccount.oid, groupAccount.oid);
					isExist = true;
					break;
				}
			}
			// 无同编码的集团科目时，沿用上级科目的对应关系
			if (isExist == false) {
				Long parentGroupAccountID = relationMap.get(parentID);
				relationMap.put(operationAccount.oid, parentGroupAccountID);
			}
		}
		List<BC_AccountAllocationUtilAccountAllocationGrid_NODB> srcAccountRelations = accountAllocationUtil
				.bc_accountAllocationUtilAccountAllocationGrid_NODBs();
		// An empty grid or an empty group chart leaves every row untouched, even though
		// relationMap has already been built.
		if (srcAccountRelations == null || srcAccountRelations.size() <= 0) {
			return;
		}
		if (groupAccounts == null || groupAccounts.size() <= 0) {
			return;
		}
		List<Long> groupAccountIDs = new ArrayList<Long>();
		for (BK_Account groupAccount : groupAccounts) {
			groupAccountIDs.add(groupAccount.oid);
		}
		for (BC_AccountAllocationUtilAccountAllocationGrid_NODB srcAccountRelation : srcAccountRelations) {
			// With IsSaveAssign equal to 1, a row whose group account already belongs to the group
			// chart is kept and only other rows are replaced. Otherwise every row takes the
			// recomputed value, which may be null.
			if (accountAllocationUtil.getIsSaveAssign() == 1) {
				if (!groupAccountIDs.contains(srcAccountRelation.getGroupAccountID())) {
					Long endGroupAccID = relationMap.get(srcAccountRelation.getOperationAccountID());
					srcAccountRelation.setGroupAccountID(endGroupAccID);
				}
			} else {
				Long endGroupAccID = relationMap.get(srcAccountRelation.getOperationAccountID());
				srcAccountRelation.setGroupAccountID(endGroupAccID);
			}
		}
	}

	public void saveAccountRelation() throws Throwable {
		BC_AccountAllocationUtil accountAllocationUtil = BC_AccountAllocationUtil.parseDocument(getDocument());
		Long operationACID = accountAllocationUtil.getOperationAccountChartID();
		if (operationACID <= 0)
			MessageFacade.throwException("BC_UTILS002");
		SqlString queryAccount = new SqlString();
		queryAccount.append("SELECT * FROM ").append("BK_Account").append(" WHERE ").append("AccountChartID")
				.append(" = ").appendPara(operationACID);
		// The whole operating chart is loaded as a DataTable, so group account IDs can be set row
		// by row and saved in one call.
		DataTable accountTable = getResultSet(queryAccount);
		Long endGroupAccID;
		Long endOperationAccID;
		List<BC_AccountAllocationUtilAccountAllocationGrid_NODB> srcAccountRelations = accountAllocationUtil
				.bc_accountAllocationUtilAccountAllocationGrid_NODBs();
		for (BC_AccountAllocationUtilAccountAllocationGrid_NODB srcAccountRelation : srcAccountRelations) {
			endGroupAccID = srcAccountRelation.getGroupAccountID();
			// Rows without a positive group account are skipped, so saving never clears an
			// existing assignment.
			if (endGroupAccID > 0) {
				endOperationAccID = srcAccountRelation.getOperationAccountID();
				// A linear search by OID, in which each grid row updates at most the first
				// matching account row.
				for (int i = 0; i < accountTable.size(); i++) {
					Long accountID = accountTable.getLong(i, "OID");
					if (endOperationAccID.equals(accountID)) {
						accountTable.setLong(i, "GroupAccountID", endGroupAccID);
						break;
					}
				}
			}
		}
		// Persists the edited table to BK_Account in one call.
		MidContextTool.saveDataTableData(_context, accountTable, "BK_Account", "OID", "V_Account");
	}
}
