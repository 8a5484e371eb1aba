/*
 * Checks voucher details against their active clearing history (head ClearHistoryStatus = 0) and
 * lists the rows whose clearing figures disagree. check() sets the column captions, builds
 * mergeClearMap and multiMap, and then runs checkImp twice: first for the source side, then for
 * the clearing side. Each pass loads details into a new T_VoucherDtls, applies every matching
 * history row through setClear, and adds reversal 'Z' amounts to partially cleared details. It
 * then appends the erroneous results of checkLeftMoney to tableGrid. update() runs four SQL
 * repairs in a fixed order and ends with finishUpdate.
 */
package com.vellelia.erp.tool.support.clearHistory;

import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;

public class M_clearHistory extends AbstractCheck {

	final static String key = "FI_ClearHistory";
	final static String cNote = "清账数据";
	public final String ClearHistoryStatus = "ClearHistoryStatus";
	final static String cDescription = "将财务凭证明细与对应相关联的清账历史记录,统计对比其清账数据是否一致";
	/**
	 * Collects one message line for each 'Z' reversal row whose referenced detail is not loaded in
	 * vchs.
	 */
	StringBuffer error = new StringBuffer();

	HashMap<Long, Long> reversedVchs = new HashMap<Long, Long>();

	/**
	 * Result grid built in check() from columnKey; AddLine appends one row per reported error,
	 * across both passes.
	 */
	DataTable tableGrid = null;
	/**
	 * Grid column order; each key must match the keys captioned in check() and written in AddLine,
	 * including the spelling clearStaus.
	 */
	static final String[] columnKey = { "OID", "SOID", "documentNumber", "rowNum", "Direction", "money",
			"LocalMoney", "Currency", "clearStaus", "clearMoney", "LeftMoney", "partialMoney", "difference", "ClearInfo" };

	/**
	 * Detail set for the current pass; checkImp and UpdateClearMoney4L2 replace it, so setClear
	 * and initReferenceTypeZ always work on the most recently built set.
	 */
	T_VoucherDtls vchs;

	@Override
	public boolean hasCheck() {
		return true;
	}
	@Override
	public boolean hasUpdate() {
		return false;
	}

	public M_clearHistory(RichDocumentContext _context) {
		super(_context, "FI", "清账数据");
	}

	/**
	 * initMergeID and initMultiData must run before checkImp, because checkImp hands both maps to
	 * vchs and setClear reads multiMap.
	 */
	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		columns = new HashMapIgnoreCase();
		columns.put("documentNumber", "财务凭证编号");
		columns.put("rowNum", "行号");
		columns.put("Direction", "分录方向");

		columns.put("money", "分录金额");
		columns.put("LocalMoney", "本币金额");
		columns.put("Currency", "币种");
		columns.put("SOID", "凭证ID");
		columns.put("OID", "凭证明细ID");
		columns.put("clearStaus", "清账状态");
		columns.put("LeftMoney", "剩余金额");
		columns.put("partialMoney", "部分清账金额");
		columns.put("difference", "汇差金额");
		columns.put("clearMoney", "清帐金额");

		columns.put("ClearInfo", "清账记录");
		

		relationForms = new HashMapIgnoreCase();
		relationForms.put("SOID", "FI_ActualVoucher");
		tableGrid = pGenResultRst(columnKey);
		initMergeID();
		initMultiData();

		// The source pass (false) runs before the clearing pass (true), and each builds its own
		// vchs, so source-side and clearing-side totals are never summed into the same objects.
		checkImp(false);
		checkImp(true);

		To_TableResult result = new To_TableResult(_context);
		result.setData(this, tableGrid);

	}

	/**
	 * One check pass: it loads details, applies the history rows for this side, adds the 'Z'
	 * partial amounts, and then records the errors that checkLeftMoney reports.
	 */
	private void checkImp(boolean isClearDocument) throws Throwable {
		vchs = new T_VoucherDtls(_context);
		vchs.mergeClearMap=mergeClearMap;
		vchs.multiMap=multiMap;
		
		// An id of 0 means no single-detail filter, so init selects every active history row with
		// SrcOID > 0, or with ClearingDtlOID > 0 on the clearing pass.
		Long vchID = 0L;
		vchs.initVchs(vchID, isClearDocument);
		init(vchID, isClearDocument);
		
		// This runs after init, so partialMoney holds both the history amounts and the reversal
		// amounts when checkLeftMoney compares them.
		initReferenceTypeZ();

		HashSet<ErrInfo> errInfos = vchs.checkLeftMoney();
		for (ErrInfo info : errInfos) {
			AddLine(tableGrid, info);
		}
		

	}

	/**
	 * Writes one ErrInfo as text cells and skips infos without hasError; the optional amounts are
	 * left blank when null.
	 */
	private void AddLine(DataTable tableGrid, ErrInfo info) {
		if (!info.hasError)
			return;
		tableGrid.append();
		if (info.documentNumber != null)
			tableGrid.setString("documentNumber", info.documentNumber);
		tableGrid.setString("rowNum", new StringBuilder().append(info.rowNum).toString());
		tableGrid.setString("Direction", new StringBuilder().append(info.direction).toString());
		tableGrid.setString("money", info.money.toString());
		if (info.localMoney != null)
			tableGrid.setString("LocalMoney", info.localMoney.toString());
		if (info.clearMoney != null)
			tableGrid.setString("clearMoney", info.clearMoney.toString());
		if (info.partialMoney != null)
			tableGrid.setString("partialMoney", info.partialMoney.toString());
		if (info.leftMoney != null)
			tableGrid.setString("LeftMoney", info.leftMoney.toString());
		if (info.difference != null)
			tableGrid.setString("difference", info.difference.toString());
		tableGrid.setString("Currency", new StringBuilder().append(info.currencyID).toString());
		tableGrid.setString("clearStaus", new StringBuilder().append(info.clearStaus).toString());
		tableGrid.setString("OID", new StringBuilder().append(info.OID).toString());
		tableGrid.setString("SOID", new StringBuilder().append(info.SOID).toString());

		tableGrid.setString("ClearInfo", info.clearInfo);

	}




	/**
	 * The order is: zero the left amounts of fully cleared details, recompute through
	 * T_VoucherDtls, fill in missing ledgers, flip negative clearing amounts, then finishUpdate.
	 */
	@Override
	public void update() throws Throwable {
		UpdateClearMoney43();
		UpdateClearMoney4L2();
		setLedger();
		setClearingmoneyLessZero();

		finishUpdate();
	}
	
	/**
	 * Every detail with ClearingStatus 3 gets LeftMoney and all three LeftLocalMoney columns set
	 * to 0.
	 */
	public void UpdateClearMoney43() throws Throwable {
		SqlString sql = new SqlString().append("update EFI_VoucherDtl set ").append("LeftMoney")
				.append("=0").append(",LeftLocalMoney1=0,LeftLocalMoney2=0,LeftLocalMoney3=0")
				.append( " Where ").append("ClearingStatus").append("=")
				.append("3");
		_context.executeUpdate(sql);
	}
	/**
	 * Uses the single-argument initVchs and init, which apply each history row to both its source
	 * and its clearing detail in one pass, then adds the 'Z' amounts before vchs.getOID().
	 */
	public void UpdateClearMoney4L2() throws Throwable {
		vchs = new T_VoucherDtls(_context);
		vchs.initVchs(0L);
		// 所有该清帐历史的相关清账凭证的统计
		init(0L);
		initReferenceTypeZ();

		vchs.getOID();
	}
	/**
	 * loadNotNull takes the ledger flagged IsLeadingLedger = 1 and writes its OID into every
	 * history head whose LedgerID is 0.
	 */
	public void setLedger() throws Throwable {
		EFI_Ledger ledger = EFI_Ledger.loader(_context).IsLeadingLedger(1).loadNotNull();
		SqlString sql = new SqlString().append("Update eFI_VoucherClearHistory set LedgerID=").append(ledger.getOID())
				.append(" Where ").append("LedgerID").append("=").append("0");
		_context.executeUpdate(sql);
	}
	
	/**
	 * Makes clearing money positive only where money is positive; for example, money 100 with
	 * clearingmoney -40 becomes 40, while rows with money <= 0 are left unchanged.
	 */
	public void setClearingmoneyLessZero() throws Throwable {
		SqlString sql = new SqlString().append(" update eFI_VoucherClearHistorydtl set clearingmoney=-clearingmoney where ")
				.append(" money>0 and clearingmoney<0");
		_context.executeUpdate(sql);
	}

	/**
	 * Adds the Money of each non-reversed 'Z' detail to the partialMoney of the detail it
	 * references, but only if that detail has clearingStatus 2. For example, a referenced
	 * partialMoney of 30 plus a Z Money of 20 gives 50.
	 */
	private void initReferenceTypeZ() throws Throwable {
		SqlString sql = new SqlString().append("select ").append("ReferenceType").append(",").append("ReferenceVoucherDtlOID").append(",")
				.append("Money").append(",").append("FirstLocalCurrencyMoney").append( " from ")
				.append("EFI_VoucherDtl").append( " dtl ").append(" left join").append(" " + "EFI_VoucherHead").append( " head on ")
				.append("dtl.SOID").append( "=").append("head.SOID").append( " where ").append("IsReversed").append("=").appendPara(0)
				.append(" and ").append("ReferenceType").append("=").appendPara("Z");
		DataTable rst = _context.getResultSet(sql);
		if (rst == null || rst.size() == 0)
			return;
		// The cursor is moved by hand, so every branch must call rst.next() before the next
		// iteration, or the same row is read again.
		rst.first();
		for (int i = 0; i < rst.size(); i++) {
			Long referenceBillDtlID = rst.getLong("ReferenceVoucherDtlOID");
			BigDecimal money = rst.getNumeric("Money");
			// A reference id of 0 points at no detail and is skipped without an error message.
			if (referenceBillDtlID.longValue() == 0L) {
				rst.next();
				continue;
			}
			if (vchs.vchAll.containsKey(referenceBillDtlID)) {
				T_VoucherDtl t1 = vchs.getVch(referenceBillDtlID);
				if (t1.clearingStatus == 2) {
					t1.partialMoney = t1.partialMoney.add(money);
				}
			} else {
				error.append("数据不正确。冲销凭证不对应").append(referenceBillDtlID).append("\n");
			}
			rst.next();
		}

	}

	/**
	 * Loads the active history rows, optionally limited to one detail id, ordered by head SOID.
	 * The first loop only logs progress when the head changes; the second applies every row with
	 * the two-sided setClear.
	 */
	private void init(Long vchID) throws Throwable {
		SqlString sql = new SqlString().append("select ").append("dtl.OID").append(",").append("dtl.SrcOID").append(",")
				.append("dtl.SrcSOID").append(",").append("dtl.ClearingDtlOID").append(",").append("dtl.ClearingType")
				.append(",").append("dtl.Money").append(",").append("dtl.FirstLocalCryMoney").append(",")
				.append("dtl.ClearingMoney").append(",").append("dtl.ClearingFirstLocalCryMoney").append(",")
				.append("dtl.FirstRateDifferenceMoney").append(",").append("dtl.Direction").append(",")
				.append("head.SOID").append(",").append("head.ClearingCurrencyID").append(",").append("head.ClearDate")
				.append(" from ").append("EFI_VoucherClearHistoryDtl").append( " dtl ").append(" left join").append(" "
								+ "EFI_VoucherClearHistory").append( " head on ").append("dtl.SOID").append( "=").append("head.SOID")
				.append( " where ").append("head.ClearHistoryStatus").append("=").appendPara(0);
		if (vchID.compareTo(0L) != 0) {
			sql.append(" and (").append("SrcOID").append("=").appendPara(vchID).append(" or ").append("ClearingDtlOID")
					.append("=").appendPara(vchID).append(")");
		}
		sql.append(" Order By ").append("head.SOID");
		DataTable rst = _context.getResultSet(sql);
		if (rst == null || rst.size() == 0)
			return;
		rst.first();
		Long sOID = 0L;
		String SrcSOIDs = "";
		int num = 0;
		for (int i = 0; i < rst.size(); i++) {
			Long clearSOID = rst.getLong("SOID");
			// The first row only records the head. Each later head change logs the row position
			// and the heads seen so far: heads A, A, B log "第3/共3条.0张" at the third row, and num
			// becomes 1.
			if (sOID.compareTo(0L) == 0) {
				sOID = clearSOID;
			} else if (sOID.compareTo(clearSOID) != 0) {
				LogSvr.getInstance().info("第" + (i + 1) + "/共" + rst.size() + "条." + num + "张");
				SrcSOIDs = "";
				sOID = clearSOID;
				num++;
			}

			Long SrcSOID = rst.getLong("SrcOID");
			Long clearingBillDtlID = rst.getLong("ClearingDtlOID");
			SrcSOIDs = SrcSOIDs + "," + SrcSOID;
			if (clearingBillDtlID > 0) {
				SrcSOIDs = SrcSOIDs + "," + clearingBillDtlID;
			}

			rst.next();
		}
		// Rewinds the cursor, because the progress loop left it past the last row.
		rst.first();
		for (int i = 0; i < rst.size(); i++) {
			setClear(rst);
			rst.next();
		}

	}

	/**
	 * The pass variant of init. It selects the extra clearing, difference and source-clearing
	 * columns, and with no detail id it keeps only rows that have an id on the side this pass
	 * checks.
	 */
	private void init(Long vchID, boolean isClearDocument) throws Throwable {
		SqlString sql = new SqlString().append("select ").append("dtl.OID").append(",").append("dtl.SrcOID").append(",")
				.append("dtl.SrcSOID").append(",").append("dtl.ClearingDtlOID").append(",").append("dtl.ClearingType")
				.append(",").append("dtl.Money").append(",").append("dtl.FirstLocalCryMoney").append(",")
				.append("dtl.ClearingMoney").append(",").append("dtl.ClearingFirstLocalCryMoney").append(",")
				.append("dtl.ClearingCurrencyMoney").append(",").append("dtl.DifferenceMoney").append(",")
				.append("dtl.FirstRateDifferenceMoney").append(",").append("dtl.SrcClearingMoney").append(",")
				.append("dtl.SrcClearingFirstLocalCryMoney").append(",").append("dtl.Direction").append(",")
				.append("head.ClearingCurrencyID").append(",").append("head.ClearDate").append(" from ")
				.append("EFI_VoucherClearHistoryDtl").append( " dtl ").append(" left join").append(" "
								+ "EFI_VoucherClearHistory").append( " head on ").append("dtl.SOID").append( "=").append("head.SOID")
				.append( " where ").append("head.ClearHistoryStatus").append("=").appendPara(0);
		if (vchID.compareTo(0L) != 0) {
			sql.append(" And ").append("(dtl").append(".").append("SrcOID").append("=").appendPara(vchID).append(" or ")
					.append("dtl").append(".").append("ClearingDtlOID").append("=").appendPara(vchID).append(")");
		} else {
			if (isClearDocument) {
				sql.append(" and ").append("dtl").append(".").append("ClearingDtlOID").append("> ").appendPara(0);
			} else {
				sql.append(" and ").append("dtl").append(".").append("SrcOID").append("> ").appendPara(0);
			}
		}

		sql.append(" Order By ").append("head.SOID");
		DataTable rst = _context.getResultSet(sql);
		if (rst == null || rst.size() == 0)
			return;
		rst.first();
		for (int i = 0; i < rst.size(); i++) {
			setClear(rst, isClearDocument);
			rst.next();
		}
	}

	/**
	 * Applies one history row to its source detail as a non-clearing amount, and, when
	 * ClearingDtlOID > 0, to its clearing detail as a clearing amount. Ids not loaded in vchs are
	 * ignored.
	 */
	private void setClear(DataTable rst) throws Throwable {
		Long SrcOID = rst.getLong("SrcOID");
		Long clearingBillDtlID = rst.getLong("ClearingDtlOID");
		T_VoucherDtl vch = vchs.getVch(SrcOID);
		if (vch != null) {
			vch.addMoney(rst, false);
		}

		if (clearingBillDtlID > 0) {
			vch = vchs.getVch(clearingBillDtlID);
			if (vch != null) {
				vch.addMoney(rst, true);
			}
		}
	}

	/**
	 * Applies only the side that matches the pass. On the source pass, a row is skipped when
	 * multiMap maps its clearing id to its own source: with multiMap {501→77}, the row SrcOID 77 /
	 * ClearingDtlOID 501 adds nothing.
	 */
	private void setClear(DataTable rst, boolean isClearDocument) throws Throwable {
		Long SrcOID = rst.getLong("SrcOID");
		Long clearingBillDtlID = rst.getLong("ClearingDtlOID");
		T_VoucherDtl vch = vchs.getVch(SrcOID);
		if (vch != null && !isClearDocument) {
			if(multiMap.containsKey(clearingBillDtlID)&&multiMap.get(clearingBillDtlID).equals(SrcOID))
				return;
			vch.addMoney(rst, false);
		}

		if (clearingBillDtlID > 0) {
			vch = vchs.getVch(clearingBillDtlID);
			if (vch != null && isClearDocument)
				vch.addMoney(rst, true);
		}
	}

	/**
	 * Source detail id to clearing detail id, for clearing details that occur in more than one
	 * active history row; it is handed to vchs in checkImp.
	 */
	HashMap<Long, Long> mergeClearMap = new HashMap<Long, Long>();
	/**
	 * Stays null until initMultiData runs; maps a history SrcOID to the source detail whose
	 * multi-row clearing it belongs to.
	 */
	HashMap<Long, Long> multiMap;

	/**
	 * The inner query finds clearing ids that occur in more than one active row. The outer query
	 * lists the source rows that point at them. If clearing 900 appears with sources 11 and 12,
	 * the map becomes {11→900, 12→900}; a source seen with several ids keeps the last one read.
	 */
	private void initMergeID() throws Throwable {
		mergeClearMap = new HashMap<Long, Long>();
		SqlString sql = new SqlString().append("select ").append("ClearingDtlOID").append(" from ").append("(select ")
				.append("ClearingDtlOID").append(" ,count(1) as num from ").append("EFI_VoucherClearHistoryDtl")
				.append(" dtl ").append(" left join").append(" EFI_VoucherClearHistory").append(" head on ")
				.append("dtl.SOID").append("=").append("head.SOID").append("  where ").append("head.ClearHistoryStatus").append("=")
				.appendPara(0).append(" and dtl.").append("ClearingDtlOID").append(">").appendPara(0)
				.append(" group by ").append("ClearingDtlOID").append(" ) a where num>").appendPara(1);
		DataTable rst = getResultSet(sql);
		if (rst.size() > 0) {
			SqlString srcSql = new SqlString().append("select ").append("SrcOID").append(",").append("ClearingDtlOID")
					.append(" from ").append("EFI_VoucherClearHistoryDtl").append( " d ").append(" left join")
					.append(" " + "EFI_VoucherClearHistory").append( " h on ").append("d.SOID").append( "=")
					.append("h.SOID").append( "  where ").append("h.ClearHistoryStatus").append("=").appendPara(0)
					.append(" and d.").append("SrcOID").append(">").appendPara(0).append(" and d.")
					.append("ClearingDtlOID").append(" in (").append(sql).append( " )");
			DataTable srcRst = getResultSet(srcSql);
			if (srcRst.size() > 0) {
				srcRst.beforeFirst();
				while (srcRst.next()) {
					mergeClearMap.put(srcRst.getLong("SrcOID"), srcRst.getLong("ClearingDtlOID"));
				}
			}
		}
	}

	/**
	 * Finds source details with ClearingStatus 3 that are joined to type-2 history and appear in
	 * more than one active history row. It collects each one's clearing ids into a comma list,
	 * then maps every history row whose SrcOID and ClearingDtlOID are both in that list back to
	 * the source. For example, source 77 cleared by 501 and 502 gives "501,502", and a row 501/502
	 * yields {501→77}.
	 */
	private void initMultiData() throws Throwable {
		multiMap = new HashMap<Long, Long>();
		SqlString sql = new SqlString().append("select ").append("SrcOID");
		// The aggregate function differs by database: the Oracle-like form orders the ids, and the
		// other form removes repeated ids.
		if(DBManagerUtil.isOracleLikeDatabase(_context.getDBType())) {
			sql.append(",listagg( ").append("ClearingDtlOID").append(",',') WITHIN GROUP (ORDER BY ").append("ClearingDtlOID").append(" ) as clearID from ");
		}else {
			sql.append(",group_concat(distinct ").append("ClearingDtlOID").append(" ) as clearID from ");
		}
		sql.append("EFI_VoucherClearHistoryDtl").append(" dtl ").append(" left join")
				.append(" EFI_VoucherClearHistory").append(" head on ").append("dtl.SOID").append("=").append("head.SOID")
				.append("  where ").append("head.ClearHistoryStatus").append("=").appendPara(0).append(" and dtl.")
				.append("SrcOID").append(" in(select ").append("SrcOID").append(" from ")
				.append("(  select dtl.").append("SrcOID").append(",count(1) as num from ")
				.append("EFI_VoucherClearHistoryDtl").append(" dtl ").append(" left join")
				.append(" EFI_VoucherClearHistory").append(" head on ").append("dtl.SOID").append("=").append("head.SOID")
				.append("  left join (select distinct d.OID,d.").append("ClearingStatus")
				.append(" from ").append("EFI_VoucherDtl").append(" d left join ").append("EFI_VoucherClearHistoryDtl")
				.append(" his on d.oid = his.").append("SrcOID").append(" where his.").append("ClearingType")
				.append("=").appendPara(2).append(" ) vd on vd.oid = dtl.").append("SrcOID").append(" where head")
				.append(".").append("ClearHistoryStatus").append("=").appendPara(0).append(" and vd.")
				.append("ClearingStatus").append("=").appendPara(3)
				.append(" group by dtl.").append("SrcOID").append(" ) a where num ").append(">")
				.appendPara(1).append(" ) group by ").append(" SrcOID");

		DataTable rst = getResultSet(sql);
		if (rst.size() > 0) {
			rst.beforeFirst();
			while (rst.next()) {
				String clearID = rst.getString("clearID");
				Long srcOID = rst.getLong("SrcOID");
				// The same id list restricts both ClearingDtlOID and SrcOID, so only rows linking
				// two clearing ids of this source are picked.
				SqlString mulSql = new SqlString().append(" select ").append("SrcOID").append(",")
						.append("ClearingDtlOID").append(" from ").append("EFI_VoucherClearHistoryDtl").append(" dtl ")
						.append(" where ").append("ClearingDtlOID").append(" in (")
						.append(SqlStringUtil.genMultiParameters(clearID)).append( " ) and ").append("SrcOID")
						.append(" in (").append(SqlStringUtil.genMultiParameters(clearID)).append(")")
						.append(" and ").append("ClearingDtlOID").append(">").appendPara(0);
				DataTable mulRst = getResultSet(mulSql);
				for (int i = 0; i < mulRst.size(); i++) {
					// Reads by row index, so the loop needs no cursor calls.
					multiMap.put(mulRst.getLong(i, "SrcOID"), srcOID);
				}
			}
		}
	}

}
