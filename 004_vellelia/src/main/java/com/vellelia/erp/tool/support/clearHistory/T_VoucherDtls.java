/*
 * Loads open-item voucher lines into T_VoucherDtl objects keyed by line OID and runs the
 * remaining-amount checks and repairs across them. initVchs first reloads the
 * company-to-local-currency map, then queries EFI_VoucherDtl joined to its head and creates one
 * object per new OID. getVch lets callers reach a loaded line to attach clearing records.
 * checkLeftMoney collects the error objects of all loaded lines into a shared set. getOID rewrites
 * LeftMoney for lines whose local-currency clearing does not add up and returns their OIDs.
 */
package com.vellelia.erp.tool.support.clearHistory;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 
 * 处理openitem凭证数据
 *
 */
public class T_VoucherDtls {
	/**
	 * Loaded voucher lines keyed by voucher line OID.
	 */
	public HashMap<Long, T_VoucherDtl> vchAll = new HashMap<Long, T_VoucherDtl>();

	final RichDocumentContext context;
	/**
	 * Company code OID to local currency ID, filled by intcomp.
	 */
	HashMap<Long, Long> comp2Currency = new HashMap<Long, Long>();
	/**
	 * Read when a line is first created: an OID found as key or as value marks it merge-cleared,
	 * so entries must be put before initVchs.
	 */
	public HashMap<Long, Long> mergeClearMap = new HashMap<Long, Long>();
	public HashMap<Long, Long> multiMap = new HashMap<Long, Long>();

	/**
	 * Accumulates across checkLeftMoney calls and is never emptied here.
	 */
	HashSet<ErrInfo> errInfos = new HashSet<ErrInfo>();

	public T_VoucherDtls(RichDocumentContext context) {
		this.context = context;
	}

	/**
	 * 加载凭证行，oid为0时加载所有清账状态大于1的行
	 * 
	 * @param oid
	 * @throws Throwable
	 */
	public void initVchs(Long oid) throws Throwable {

		intcomp();
		SqlString sql = new SqlString()
				.append(" select dtl.OID,dtl.IsOpenItemManagement,dtl.LeftMoney,dtl.ClearingStatus,dtl.Money,dtl.FirstLocalCurrencyMoney,dtl.Direction,dtl.Sequence,dtl.CurrencyID,head.SOID,head.DocumentNumber,head.IsReversed,head.IsReversalDocument,head.ReversalDocumentSOID,head.CompanyCodeID from EFI_VoucherDtl dtl left join EFI_VoucherHead head on dtl.SOID=head.SOID where dtl.IsOpenItemManagement= ")
				.appendPara(1);
		// An oid of 0 loads all open-item lines with ClearingStatus above 1; any other value loads
		// that single line.
		if (oid.compareTo(0L) == 0) {
			sql.append(" and ClearingStatus>").appendPara(1);
		} else {
			sql.append(" And dtl.OID=").append(oid);
		}
		DataTable rst = context.getResultSet(sql);
		if (rst == null || rst.size() == 0)
			return;
		rst.first();
		for (int i = 0; i < rst.size(); i++) {
			Long companyCodeID = rst.getLong("CompanyCodeID");// 公司代码
			// A company missing from comp2Currency gives a null local currency.
			initOneVch(rst, comp2Currency.get(companyCodeID));
			rst.next();
		}
	}

	/**
	 * 加载凭证行，oid为0时按清账历史筛选：isClearDocument为true取清账行，否则取源行
	 * 
	 * @param oid
	 * @param isClearDocument
	 * @throws Throwable
	 */
	public void initVchs(Long oid, boolean isClearDocument) throws Throwable {

		intcomp();
		SqlString sql = new SqlString()
				.append(" select dtl.OID,dtl.IsOpenItemManagement,dtl.LeftMoney,dtl.ClearingStatus,dtl.Money,dtl.FirstLocalCurrencyMoney,dtl.Direction,dtl.Sequence,dtl.CurrencyID,head.SOID,head.DocumentNumber,head.IsReversed,head.IsReversalDocument,head.ReversalDocumentSOID,head.CompanyCodeID from EFI_VoucherDtl dtl left join EFI_VoucherHead head on dtl.SOID=head.SOID where dtl.IsOpenItemManagement= ")
				.appendPara(1);
		if (oid.compareTo(0L) == 0) {
			sql.append(" and ClearingStatus>").appendPara(1);
			// True keeps lines that are the clearing line of a history with status 0; false keeps
			// source lines of such histories that are never a clearing line in any history.
			if (isClearDocument) {
				sql.append(" and dtl.OID in (select d.ClearingDtlOID")
						.append(" FROM EFI_VoucherClearHistoryDtl d INNER JOIN EFI_VoucherClearHistory h ON d.SOID=h.SOID  ")
						.append(" where h.ClearHistoryStatus=").appendPara(0).append(" and d.ClearingDtlOID>")
						.appendPara(0).append(") ");
			} else {
				sql.append(" and dtl.OID in (select d.SrcOID")
						.append(" FROM EFI_VoucherClearHistoryDtl d INNER JOIN EFI_VoucherClearHistory h ON d.SOID=h.SOID  ")
						.append(" where h.ClearHistoryStatus=").appendPara(0).append(" ) ")
						.append("and dtl.OID not in (select d.ClearingDtlOID from EFI_VoucherClearHistoryDtl d INNER JOIN EFI_VoucherClearHistory h ON d.SOID=h.SOID ) ");
			}
		} else {
			sql.append(" And dtl.OID=").append(oid);
		}
		DataTable rst = context.getResultSet(sql);
		if (rst == null || rst.size() == 0) {
			return;
		}
		rst.first();
		for (int i = 0; i < rst.size(); i++) {
			Long companyCodeID = rst.getLong("CompanyCodeID");// 公司代码
			initOneVch(rst, comp2Currency.get(companyCodeID));
			rst.next();
		}
	}

	/**
	 * 获取公司代码和本位币币种
	 * 
	 * @throws Throwable
	 */
	private void intcomp() throws Throwable {

		SqlString sql = new SqlString().append(" select OID,CurrencyID from BK_CompanyCode");
		DataTable rst = context.getResultSet(sql);
		rst.first();
		for (int i = 0; i < rst.size(); i++) {
			Long OID = rst.getLong("OID");
			Long currencyID = rst.getLong("CurrencyID");
			// put overwrites, so calling intcomp on each initVchs refreshes entries rather than
			// duplicating them.
			comp2Currency.put(OID, currencyID);
			rst.next();
		}
	}

	public T_VoucherDtl getVch(Long vchOID) throws Throwable {

		// Returns null for an OID that was not loaded.
		T_VoucherDtl vch = vchAll.get(vchOID);
		return vch;
	}

	// Voucher返回对象
	private T_VoucherDtl initOneVch(DataTable rst, Long currencyID_L) {
		Long OID = rst.getLong("OID");
		T_VoucherDtl vch;
		// A line already loaded keeps its first object, so its clearing records and merge flag
		// survive a second initVchs.
		if (!vchAll.containsKey(OID)) {
			// 初始化vchOpenItem实体信息
			boolean isMergeClear = (mergeClearMap.containsKey(OID) || mergeClearMap.containsValue(OID));
			vch = new T_VoucherDtl(rst, currencyID_L, isMergeClear);
			vchAll.put(OID, vch);
		} else {
			vch = vchAll.get(OID);
		}
		return vch;
	}

	// 验证剩余金额正确性
	public HashSet<ErrInfo> checkLeftMoney() {
		T_VoucherDtl vch;
		ErrInfo info;
		for (Long OID : vchAll.keySet()) {
			vch = vchAll.get(OID);
			// A null result, a residual item that matches, is skipped; other lines add their
			// ErrInfo even when hasError is false.
			info = vch.checkLeftMoney();
			if (info != null) {
				errInfos.add(info);
			}
		}
		return errInfos;
	}

	/**
	 * 自动清账 更新本币清账有误的凭证行剩余金额
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String getOID() throws Throwable {
		StringBuffer OIDs = new StringBuffer();
		for (Long OID : vchAll.keySet()) {
			T_VoucherDtl vch = vchAll.get(OID);

			// 本位币判断
			if (vch.getIslocalClearAndHasErr()) {
				// Each matching line is written to the database at once, inside the loop.
				vch.updatedDate(context);
				OIDs.append(",").append(OID);
			}
		}

		// Each OID is prefixed with a comma, so dropping the first character gives e.g. "5,9"; the
		// order follows HashMap iteration.
		if (OIDs.length() > 0)
			return OIDs.toString().substring(1);
		else
			return "";
	}

}
