/*
 * Serves the flow that pushes purchase rows into payment requests. It checks and filters the
 * selected push rows, computes vendor prepayment, vendor payable and order totals, and writes
 * requested amounts back to the rows they came from. beforePushCheck validates the selection and
 * stores its document type in context parameters. dispatchPaymentRequestService returns a filtered
 * copy of the selected rows. calDiffMoney and feedBackOverPushPRAmount share a map held in the mid
 * context under "DiffMoneyMap", so calDiffMoney must run first in the same context for an edit to
 * add only the change in AppMoney. The query methods read posted voucher lines of the leading
 * ledger through parameterized SQL.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EFI_PaymentOrderDetail;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EMM_PaymentConfigDtl;
import com.vellelia.erp.billentity.EMM_PaymentConfigSubDtl;
import com.vellelia.erp.billentity.EMM_PaymentRequestDetail;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PushPaymentRequestDtl;
import com.vellelia.erp.billentity.MM_PaymentRequest;
import com.vellelia.erp.billentity.MM_PurchaseContract;
import com.vellelia.erp.billentity.MM_PushPaymentRequestQuery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaymentRequestFormula extends EntityContextAction {
	/**
	 * Parameter key under which beforePushCheck stores the document type shared by all selected
	 * rows.
	 */
	private static final String DocumentType = "DocumentType";

	public PaymentRequestFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 采购下推付款申请的下推表单服务
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public DataTable dispatchPaymentRequestService() throws Throwable {
		// Works on a deep clone, so deleting unselected rows leaves the parent document's table
		// unchanged.
		DataTable push_dt = this._context.getParentDocument().getDataTable("EMM_PushPaymentRequestDtl").deepClone();
		push_dt.beforeFirst();
		while (push_dt.next()) {
			if (push_dt.getInt("Select_NODB").intValue() == 1)
				continue;
			push_dt.delete();
			// After each delete the cursor rewinds and the scan starts over. Rows already kept are
			// checked again and pass, and the loop ends after a full pass that deletes nothing.
			push_dt.beforeFirst();
		}

		// Holds only rows whose Select_NODB is 1, and is empty when nothing was selected.
		return push_dt;
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void beforePushCheck() throws Throwable {
		MM_PushPaymentRequestQuery head = MM_PushPaymentRequestQuery.parseDocument(this.getDocument());
		List<EMM_PushPaymentRequestDtl> push_dtl_list = head.emm_pushPaymentRequestDtls();

		// Each selected row adds a key made of document type, vendor, currency, prepayment flag
		// and purchaser, joined by underscores. For example, type 1, vendor 1001, currency 5, flag
		// 0 and purchaser 7 give "1_1001_5_0_7", so rows that agree on all five fields collapse
		// into one entry.
		Set<String> dtlValuesSet = new HashSet<String>();
		int documentType = 0;
		for (EMM_PushPaymentRequestDtl push_dtl : push_dtl_list) {
			if (push_dtl.getSelect_NODB() == 1) {
				// Ends as the last selected row's type. Because the check below demands exactly
				// one key, this equals the type of every selected row.
				documentType = push_dtl.getDocumentType();
				StringBuilder temp = new StringBuilder(32);
				temp.append(documentType).append("_");
				temp.append(push_dtl.getVendorID()).append("_");
				temp.append(push_dtl.getCurrencyID()).append("_");
				temp.append(push_dtl.getIsPrepayment()).append("_");
				temp.append(push_dtl.getPurchaserID());
				dtlValuesSet.add(TypeConvertor.toString(temp));
			}
		}

		// An empty set means no row was selected.
		if (dtlValuesSet.size() <= 0) {
			throw new Exception("未找到下推数据！请选择要下推的明细行！");
		}
		if (dtlValuesSet.size() > 1) {
			throw new Exception("选择多条明细合并下推时，明细数据的单据类型、供应商、货币、是否预付、采购员必须一致！");
		}
		// Reached only when the selection yields exactly one key.
		this._context.setParas(DocumentType, documentType);
	}

	/**
	 * 获取合作方所以公司的预付款
	 * 
	 * @param vendorID
	 * @param orderNo
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getPrepaymentMoney(Long vendorID, String orderNo) throws Throwable {
		// vendorID is unboxed for the comparison, and a zero vendor returns zero without querying.
		if (vendorID == 0)
			return BigDecimal.ZERO;

		StringBuilder sbAccountDocOID = new StringBuilder();

		LedgerFormula ledgerfm = new LedgerFormula(this._context);
		// Every query below is limited to this leading ledger.
		Long curLedgerID = ledgerfm.getLeadingLedger();

		// With an order number, this collects the voucher detail OIDs whose SrcOID points at this
		// vendor's prepayment payment-order lines for that order with a positive SpecialGLID. Only
		// the first matching detail of each line is taken.
		if (!ERPStringUtil.isBlankOrNull(orderNo)) {
			List<EFI_PaymentOrderDetail> orderDts = EFI_PaymentOrderDetail.loader(this._context).VendorID(vendorID)
					.PurchaseOrderNo(orderNo).IsPrepayment(1).SpecialGLID(">", 0L).loadList();
			if (orderDts != null && orderDts.size() > 0) {
				for (EFI_PaymentOrderDetail p : orderDts) {
					SqlString sqlAccountDoc = new SqlString(128);

					sqlAccountDoc.append("SELECT d.OID FROM ", "EFI_VoucherHead", " h LEFT JOIN ",
							"EFI_VoucherDtl", " d ON d.SOID=h.SOID WHERE h.LedgerID=")
							.appendPara(curLedgerID);

					sqlAccountDoc.append(" AND d.ClearingStatus<>").appendPara(3);
					sqlAccountDoc.append(" AND d.SpecialGLID>").appendPara(0);
					sqlAccountDoc.append(" AND d.VendorID>").appendPara(0);
					sqlAccountDoc.append(" AND d.SrcOID=").appendPara(p.getOID());

					DataTable accountDoc_dt = this._context.getResultSet(sqlAccountDoc);
					if (accountDoc_dt != null && accountDoc_dt.size() > 0) {
						accountDoc_dt.first();
						// Each OID is prefixed with a comma. For example, 101 and 205 give
						// ",101,205", and substring(1) later yields "101,205".
						sbAccountDocOID.append(",").append(accountDoc_dt.getLong("OID"));
					}
				}
			}
		}

		SqlString sqlUnCleared = new SqlString(1024);

		// First branch: vendor lines with ClearingStatus 1 count at their full
		// FirstLocalCurrencyMoney. Their SpecialGLID must belong to a special GL whose transaction
		// type is 1.
		sqlUnCleared.append("SELECT h.OID,d.FirstLocalCurrencyMoney Money FROM ", "EFI_VoucherHead",
				" h LEFT JOIN ", "EFI_VoucherDtl", " d ON d.SOID = h.OID WHERE ");
		sqlUnCleared.append(" h.LedgerID=").appendPara(curLedgerID);
		sqlUnCleared.append(" AND h.Status=").appendPara(3);
		sqlUnCleared.append(" AND d.VendorID=").appendPara(vendorID);
		sqlUnCleared.append(" AND d.ClearingStatus=").appendPara(1);
		sqlUnCleared.append(" AND d.SpecialGLID in (select oid from ").append("EFI_SpecialGL")
				.append(" where ").append("SpecialGLTransactionType").append("=")
				.appendPara(1).append(")");

		if (!ERPStringUtil.isBlankOrNull(orderNo) && sbAccountDocOID.length() > 0)
			sqlUnCleared.append(" AND d.OID IN (", SqlStringUtil.genMultiParameters(sbAccountDocOID.substring(1)),
					")");

		// An order number with no collected OIDs adds 1=2, which empties this branch so no
		// prepayment outside the order is counted.
		if (!ERPStringUtil.isBlankOrNull(orderNo) && sbAccountDocOID.length() == 0)
			sqlUnCleared.append(" AND 1=2");

		// UNION ALL keeps equal (OID, Money) rows coming from different details of one head, which
		// a plain UNION would merge.
		sqlUnCleared.append(" UNION ALL ");

		// Second branch, for ClearingStatus 2: each voucher head counts at the smallest
		// RemainLocalMoney1 among its clear-history lines whose history has ClearHistoryStatus 0.
		sqlUnCleared.append("SELECT h.OID,MIN(cd.RemainLocalMoney1) Money FROM ", "EFI_VoucherHead",
				" h LEFT JOIN ", "EFI_VoucherDtl", " d ON d.SOID = h.OID LEFT JOIN ",
				"EFI_VoucherClearHistoryDtl", " cd ON cd.SrcOID = d.OID LEFT JOIN ",
				"EFI_VoucherClearHistory", " ch ON ch.OID = cd.SOID WHERE ");
		sqlUnCleared.append(" h.LedgerID=").appendPara(curLedgerID);
		sqlUnCleared.append(" AND h.Status=").appendPara(3);
		sqlUnCleared.append(" AND d.VendorID=").appendPara(vendorID);
		sqlUnCleared.append(" AND d.ClearingStatus=").appendPara(2);
		sqlUnCleared.append(" AND d.SpecialGLID in (select oid from ").append("EFI_SpecialGL")
				.append(" where ").append("SpecialGLTransactionType").append("=")
				.appendPara(1).append(")");
		sqlUnCleared.append(" AND ch.ClearHistoryStatus=").appendPara(0);

		if (!ERPStringUtil.isBlankOrNull(orderNo) && sbAccountDocOID.length() > 0)
			sqlUnCleared.append(" AND d.OID IN (", SqlStringUtil.genMultiParameters(sbAccountDocOID.substring(1)),
					")");
		if (!ERPStringUtil.isBlankOrNull(orderNo) && sbAccountDocOID.length() == 0)
			sqlUnCleared.append(" AND 1=2");

		// Grouping by head makes MIN yield one row per voucher head.
		sqlUnCleared.append(" GROUP BY h.OID");

		SqlString sql = new SqlString(1024).append("SELECT SUM(t.Money) PrepaymentMoney FROM (", sqlUnCleared, ") t");

		DataTable prepaymentMoney_dt = this._context.getResultSet(sql);
		BigDecimal prepaymentMoney = BigDecimal.ZERO;
		// Stays zero when the query returns no row.
		if (prepaymentMoney_dt != null && prepaymentMoney_dt.size() > 0) {
			prepaymentMoney_dt.first();
			prepaymentMoney = prepaymentMoney_dt.getNumeric("PrepaymentMoney");
		}

		return prepaymentMoney;
	}

	/**
	 * 获取合作方所以公司的应付
	 * 
	 * @param vendorID
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getTotalPayable(Long vendorID) throws Throwable {
		if (vendorID == 0)
			return BigDecimal.ZERO;

		SqlString sqlUnCleared = new SqlString(1024);

		// First branch: the vendor's lines with ClearingStatus 1 and the posting key below count
		// at full FirstLocalCurrencyMoney.
		sqlUnCleared.append("SELECT d.", "OID", ",d.", "FirstLocalCurrencyMoney", " Money FROM ",
				"EFI_VoucherHead", " h LEFT JOIN ", "EFI_VoucherDtl", " d ON d.", "SOID", " = h.", "OID", " WHERE ");

		LedgerFormula ledgerfm = new LedgerFormula(this._context);
		Long curLedgerID = ledgerfm.getLeadingLedger();

		sqlUnCleared.append(" h.", "LedgerID", "=").appendPara(curLedgerID);
		sqlUnCleared.append(" AND h.", "Status", "=").appendPara(3);
		sqlUnCleared.append(" AND d.", "VendorID", "=").appendPara(vendorID);
		sqlUnCleared.append(" AND d.", "ClearingStatus", "=").appendPara(1);

		// The posting key is looked up by code "31", and its OID filters both branches.
		EFI_PostingKey postingKey = EFI_PostingKey.loader(_context).Code("31").load();

		sqlUnCleared.append(" AND d.", "PostingKeyID", "=").appendPara(postingKey.getOID());
		// A plain UNION drops rows that are equal in both OID and Money.
		sqlUnCleared.append(" UNION ");

		// Second branch: lines with ClearingStatus 2 count at their original money minus the
		// summed SrcClearingLocalMoney1 of clear-history lines with ClearHistoryStatus 0. For
		// example, 1000 cleared by 300 and 200 gives 500.
		sqlUnCleared.append("SELECT d.", "OID", ",d.", "FirstLocalCurrencyMoney", "-SUM(cd.",
				"SrcClearingLocalMoney1", ") Money FROM ",
				"EFI_VoucherHead", " h LEFT JOIN ", "EFI_VoucherDtl", " d ON d.", "SOID", " = h.",
				"OID", " LEFT JOIN ", "EFI_VoucherClearHistoryDtl", " cd ON cd.", "SrcOID",
				" = d.", "OID", " LEFT JOIN ",
				"EFI_VoucherClearHistory", " ch ON ch.", "OID", " = cd.", "SOID",
				" WHERE ");

		sqlUnCleared.append(" h.", "LedgerID", "=").appendPara(curLedgerID);
		sqlUnCleared.append(" AND h.", "Status", "=").appendPara(3);
		sqlUnCleared.append(" AND d.", "VendorID", "=").appendPara(vendorID);
		sqlUnCleared.append(" AND d.", "ClearingStatus", "=").appendPara(2);
		sqlUnCleared.append(" AND d.", "PostingKeyID", "=").appendPara(postingKey.getOID());
		sqlUnCleared.append(" AND ch.", "ClearHistoryStatus", "=").appendPara(0);

		// Groups per detail line, so each line's clearings are summed separately.
		sqlUnCleared.append(" GROUP BY d.", "OID", ",d.", "FirstLocalCurrencyMoney");

		SqlString sql = new SqlString(1024).append("SELECT SUM(t.Money) TotalPayable FROM (", sqlUnCleared, ") t");

		DataTable totalPayable_dt = this._context.getResultSet(sql);
		BigDecimal totalPayable = BigDecimal.ZERO;

		if (totalPayable_dt != null && totalPayable_dt.size() > 0) {
			totalPayable_dt.first();
			totalPayable = totalPayable_dt.getNumeric("TotalPayable");
		}

		return totalPayable;
	}

	// 有合同时取合同金额，否则汇总采购订单明细金额
	public BigDecimal getTotalMoney(Long contractID, String orderNo) throws Throwable {
		// A positive contract ID returns the contract's Money, and orderNo is then ignored.
		if (contractID > 0) {
			MM_PurchaseContract purContract = MM_PurchaseContract.load(this._context, contractID);
			return purContract.getMoney();
		} else {
			BigDecimal totalMoney = BigDecimal.ZERO;
			// Without a contract, a blank order number yields zero.
			if (!ERPStringUtil.isBlankOrNull(orderNo)) {
				// Finds the order head by document number, then sums OrderAmount across all of its
				// lines.
				EMM_PurchaseOrderHead orderHead = EMM_PurchaseOrderHead.loader(this._context).DocumentNumber(orderNo)
						.load();
				List<EMM_PurchaseOrderDtl> orderDtlList = EMM_PurchaseOrderDtl.loader(this._context)
						.SOID(orderHead.getSOID()).loadList();
				for (EMM_PurchaseOrderDtl orderDtl : orderDtlList) {
					totalMoney = totalMoney.add(orderDtl.getOrderAmount());
				}
			}
			return totalMoney;
		}
	}

	/**
	 * 计算申请金额与原始申请金额的差异
	 * 
	 * @param isNew
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void calDiffMoney(boolean isNew) throws Throwable {
		DataTable dt = this.getDocument().getDataTable("EMM_PaymentRequestDetail");
		Map<Long, BigDecimal> diffMoneyMap = new HashMap<Long, BigDecimal>();
		BigDecimal diffMoney;
		// For each detail row, the difference is current AppMoney minus the AppMoney as originally
		// loaded, or minus zero when new. For example, an edit from 500 to 800 gives 300, and a
		// new row of 800 gives 800.
		for (int i = 0; i < dt.size(); i++) {
			Long paymentRequestDtlOID = dt.getLong(i, "OID");
			diffMoney = BigDecimal.ZERO;
			if (!isNew)
				diffMoney = TypeConvertor.toBigDecimal(dt.getOriginalObject(i, "AppMoney"));

			diffMoney = dt.getNumeric(i, "AppMoney").subtract(diffMoney);
			diffMoneyMap.put(paymentRequestDtlOID, diffMoney);
		}
		// Keyed by detail OID so that feedBackOverPushPRAmount can find each row's change.
		getMidContext().setPara("DiffMoneyMap", diffMoneyMap);
	}

	/**
	 * 付款申请保存后，反写付款条款已请款金额或进项发票行项目已请款金额
	 * 
	 * @param isNew
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void feedBackOverPushPRAmount(boolean isNew) throws Throwable {
		// Falls back to an empty map when no Map was stored under this key.
		Object dif = getMidContext().getParas("DiffMoneyMap");

		// 采购下游付款申请更新预付款和付款条款时，使用的变量；
		Map<Long, BigDecimal> diffMoneyMap = new HashMap<Long, BigDecimal>();

		if (dif instanceof Map) {
			diffMoneyMap = (Map<Long, BigDecimal>) dif;
		}

		MM_PaymentRequest paymentRequestEntity = MM_PaymentRequest.parseDocument(this.getDocument());
		List<EMM_PaymentRequestDetail> paymentRequestDtls = paymentRequestEntity.emm_paymentRequestDetails();
		if (paymentRequestDtls.size() > 0) {
			for (EMM_PaymentRequestDetail paymentRequestDtl : paymentRequestDtls) {
				// Rows with DocumentType 2 write nothing back.
				if (paymentRequestDtl.getDocumentType() == 2)
					continue;
				// Depending on the header's IsPrepayment flag, this OID is loaded from either the
				// payment-config table or its sub-detail table.
				Long srcOID = paymentRequestDtl.getInvoiceSubDtlOID();
				BigDecimal appMoney = paymentRequestDtl.getAppMoney();
				// Edits look up the change by the detail row's OID.
				if (!isNew)
					appMoney = diffMoneyMap.get(paymentRequestDtl.getOID());

				// 预付款或付款条款-已请款金额
				if (paymentRequestEntity.getIsPrepayment() == 1) {
					EMM_PaymentConfigDtl paymentConfigDtl = EMM_PaymentConfigDtl.load(this._context, srcOID);
					// For a new request the full AppMoney is added. For an edit, the
					// difference from calDiffMoney is added.
					paymentConfigDtl.setOverPushPRAmount(paymentConfigDtl.getOverPushPRAmount().add(appMoney));
					// For example, OverPushPRAmount 1000 plus a new row's AppMoney 800 is saved as
					// 1800 under the "MM_PurchaseOrder" form key.
					this.save(paymentConfigDtl, "MM_PurchaseOrder");
				} else {
					EMM_PaymentConfigSubDtl paymentConfigSubDtl = EMM_PaymentConfigSubDtl.load(this._context, srcOID);
					paymentConfigSubDtl.setOverPushPRAmount(paymentConfigSubDtl.getOverPushPRAmount().add(appMoney));
					// Non-prepayment rows update the sub-detail instead and save it under the
					// "MM_IncomingInvoice" form key.
					this.save(paymentConfigSubDtl, "MM_IncomingInvoice");
				}
			}
		}
	}
}
