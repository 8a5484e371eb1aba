/*
 * Builds, validates and confirms supplier check orders, and links them to incoming invoices.
 * addCheckOrderDtlLine refills a check order's detail rows from unmatched goods-receipt lines, and
 * preCheckOrder or checkReceiptDate then validate those rows. When an invoice refers to a check
 * order, documentNumberByReferenceType4 stores the order's SOID as a context parameter and sets
 * invoice line quantities. backfillCheckOrder adds the invoiced quantities back onto the check
 * order lines and recomputes each order's status. findCheckOrderDtl fills the checkOrderCache
 * field and backfillCheckOrder reads it, so one loaded copy of each check order collects every
 * change before it is saved.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_CheckOrderHead;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.MM_CheckOrder;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class CheckOrderFormula extends EntityContextAction {
	/**
	 * Name of the context parameter holding the SOID of the check order an invoice refers to; 0
	 * means none.
	 */
	public final static String CheckOrderSOID = "CheckOrderSOID";

	public CheckOrderFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Check orders keyed by OID, created lazily by findCheckOrderDtl. Detail objects taken from it
	 * are changed in place, and backfillCheckOrder saves each cached order as a whole.
	 */
	private Map<Long, MM_CheckOrder> checkOrderCache = null;

	/**
	 * 按条件添加对账单明细行
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void addCheckOrderDtlLine() throws Throwable {
		// Rebuilds the detail rows from scratch, so rows the user added or edited by hand are
		// discarded on each call.
		MM_CheckOrder checkOrder = MM_CheckOrder.parseDocument(this.getDocument());

		// 清空明细行
		for (EMM_CheckOrderDtl dtl : checkOrder.emm_checkOrderDtls()) {
			checkOrder.deleteEMM_CheckOrderDtl(dtl);
		}

		// The query excludes material-document lines already used by other check orders but keeps
		// those used by this one, so refilling an order brings back its own lines.
		DataTable dt = queryReceiptCandidates(checkOrder);
		if (dt == null || dt.size() == 0) {
			return;
		}
		for (int i = 0; i < dt.size(); i++) {
			EMM_CheckOrderDtl dtl = checkOrder.newEMM_CheckOrderDtl();
			// Sequence comes from the detail count taken right after the new row is created, so
			// rows are numbered in the query's sort order.
			dtl.setSequence(checkOrder.emm_checkOrderDtls().size());
			dtl.setMSEGDtlNO(dt.getString(i, "MSEGDtlNO"));
			dtl.setPurOrderNO(dt.getString(i, "PurOrderNO"));
			dtl.setPurOrderDtlRow(dt.getInt(i, "PurOrderDtlRow"));
			dtl.setPlantID(dt.getLong(i, "PlantID"));
			dtl.setMaterialID(dt.getLong(i, "MaterialID"));
			dtl.setQuantity(dt.getNumeric(i, "Quantity"));
			dtl.setUnitID(dt.getLong(i, "UnitID"));
			dtl.setCurrencyID(dt.getLong(i, "CurrencyID"));
			dtl.setBusinessQuantity(dt.getNumeric(i, "BusinessQuantity"));
			dtl.setPrice(dt.getNumeric(i, "Price"));
			dtl.setMSEGDtlID(dt.getLong(i, "MSEGDtlID"));
			dtl.setPurOrderDtlID(dt.getLong(i, "PurOrderDtlID"));
			// Dates are carried as long values, and preCheckOrder compares them directly with the
			// head's receipt date range.
			dtl.setHeadDocumentDate(dt.getLong(i, "HeadDocumentDate"));
			dtl.setHeadPostingDate(dt.getLong(i, "HeadPostingDate"));
			dtl.setInvoicingQuantity(dt.getNumeric(i, "InvoicingQuantity"));
			dtl.setDirection(dt.getInt(i, "Direction"));
			dtl.setMoveTypeID(dt.getLong(i, "MoveTypeID"));
			dtl.setOverPushGRQuantity122(dt.getNumeric(i, "OverPushGRQuantity122"));
			dtl.setOverGIQuantity2(dt.getNumeric(i, "OverGIQuantity2"));
		}
	}

	@FunctionSetValue
	public void preCheckOrder() throws Throwable {
		MM_CheckOrder checkOrder = MM_CheckOrder.parseDocument(this.getDocument());
		List<EMM_CheckOrderDtl> checkDtls = checkOrder.emm_checkOrderDtls();
		if (checkDtls == null || checkDtls.isEmpty()) {
			return;
		}
		for (EMM_CheckOrderDtl checkDtl : checkDtls) {
			// A receipt date end of 0 means no upper bound; the lower bound is always applied, so
			// a start of 0 lets any positive date pass.
			if (checkDtl.getHeadDocumentDate() < checkOrder.getReceiptDateFrom()
					|| (checkOrder.getReceiptDateEnd() > 0
							&& checkDtl.getHeadDocumentDate() > checkOrder.getReceiptDateEnd())) {
				throw new Exception("第" + checkDtl.getSequence() + "行目,收货日期不在 " + checkOrder.getReceiptDateFrom() + " ~ "
						+ checkOrder.getReceiptDateEnd() + "之间");
			}

			// 采购订单明细ID等于0
			if (checkDtl.getPurOrderDtlID() == null || checkDtl.getPurOrderDtlID().longValue() == 0) {
				throw new Exception("第" + checkDtl.getSequence() + "行目,采购订单明细ID等于0");
			}

			// 物料凭证明细ID等于0
			if (checkDtl.getMSEGDtlID() == null || checkDtl.getMSEGDtlID().longValue() == 0) {
				throw new Exception("第" + checkDtl.getSequence() + "行目,物料凭证明细ID等于0");
			}

			// Uniqueness is checked only for rows whose ConditionRecordID is 0, and only against
			// other rows that also have ConditionRecordID 0.
			if (checkDtl.getConditionRecordID().longValue() == 0) {
				// 同一物料凭证明细不能同时存在于两张对账单
				EMM_CheckOrderDtl ordercheck = EMM_CheckOrderDtl.loader(this.getMidContext())
						.MSEGDtlID(checkDtl.getMSEGDtlID()).ConditionRecordID(0L).load();
				// A match on the same SOID is this order's own saved row, so it does not count as
				// a duplicate.
				if (ordercheck != null && !ordercheck.getSOID().equals(checkDtl.getSOID())) {
					throw new Exception("第" + checkDtl.getSequence() + "行目,物料凭证明细ID " + checkDtl.getMSEGDtlID() + "已经存在");
				}
			}
		}
	}

	@FunctionSetValue
	public String checkReceiptDate() throws Throwable {
		MM_CheckOrder checkOrder = MM_CheckOrder.parseDocument(this.getDocument());
		List<EMM_CheckOrderDtl> checkDtls = checkOrder.emm_checkOrderDtls();
		if (CollectionUtils.isEmpty(checkDtls)) {
			return "";
		}
		for (EMM_CheckOrderDtl checkDtl : checkDtls) {
			if (checkDtl.getHeadDocumentDate() < checkOrder.getReceiptDateFrom()
					|| (checkOrder.getReceiptDateEnd() > 0
							&& checkDtl.getHeadDocumentDate() > checkOrder.getReceiptDateEnd())) {
				return "第" + checkDtl.getSequence() + "行目,收货日期不在 " + checkOrder.getReceiptDateFrom() + " ~ "
						+ checkOrder.getReceiptDateEnd() + "之间";
			}
		}
		return "";
	}

	@FunctionSetValue
	public SqlString getQuerySqlForCheckOrderQuery(String documentNumber, Long orgID, Long postedDateFrom,
			Long postedDateTo) {
		SqlString sql = new SqlString();
		sql.append("SELECT SOID,DocumentNumber,DocumentDate,VendorID FROM EMM_CheckOrderHead WHERE 1 = 1 ");
		if (orgID > 0) {
			sql.append(" AND VendorID = ").appendPara(orgID);
		}
		if (postedDateFrom > 0) {
			sql.append(" AND DocumentDate >= ").appendPara(postedDateFrom);
		}
		if (postedDateTo > 0) {
			sql.append(" AND DocumentDate <= ").appendPara(postedDateTo);
		}
		if (!StringUtil.isEmptyStr(documentNumber)) {
			sql.append("  AND DocumentNumber LIKE ").appendPara("%" + documentNumber + "%");
		}
		sql.append("  AND EMM_CheckOrderHead.IsBillconfirmation=1");
		sql.append(" ORDER BY DocumentNumber DESC");
		return sql;
	}

	/**
	 * 引用对账单写的发票使用
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void documentNumberByReferenceType4() throws Throwable {
		// The parameter is reset to 0 before any check, so an empty number or a thrown error
		// leaves no SOID from an earlier call behind.
		this.getMidContext().setParas(CheckOrderSOID, 0);
		MM_IncomingInvoice document = MM_IncomingInvoice.parseDocument(this.getDocument());
		String docNumber = document.getDocumentNumber_Cond();
		if (StringUtil.isEmptyStr(docNumber)) {
			return;
		}

		// 根据对账单编号 检验
		EMM_CheckOrderHead checkOrderHead = EMM_CheckOrderHead.loader(this.getMidContext())
				.DocumentNumber(docNumber).load();
		if (checkOrderHead == null) {
			throw new Exception("不存在编号:" + docNumber + " 的对账单");
		}
		// Only confirmed check orders (IsBillconfirmation 1) can be referenced by an invoice.
		if (checkOrderHead.getIsBillconfirmation() == 0) {
			throw new Exception("编号:" + docNumber + " 的对账单还未进行对账确认");
		}
		this.getMidContext().setParas(CheckOrderSOID, checkOrderHead.getSOID());
		
		document.setSearchVendorID_NODB4Other(checkOrderHead.getVendorID());
		//重置数据
		document.setSearchVendorID_NODB4Other(0L);
		adjustInvoiceQuantities(document);
	}

	private void adjustInvoiceQuantities(MM_IncomingInvoice document) throws Throwable {
		// Changes invoice lines in place according to TransactionHandle_Head. Code 2 leaves the
		// quantity alone. Codes 3 and 4 copy the check line's invoiced quantity. Every other code
		// takes the remaining quantity and the check line's price, for example PresentInvoicesQty
		// 10 minus InvoicingQuantity1 4 gives 6.
		List<EMM_IncomingInvoiceDtl> IncomingInvoiceDtls = document.emm_incomingInvoiceDtls();

		if (CollectionUtils.isEmpty(IncomingInvoiceDtls)) {
			return;
		}

		for (EMM_IncomingInvoiceDtl incomingInvoiceDtl : IncomingInvoiceDtls) {
			// 退货项目及无来源对账单明细的行不处理
			if (((document.getTransactionHandle_Head() == 1) && (incomingInvoiceDtl.getIsReturnItem() == 1))
					|| incomingInvoiceDtl.getSrcCheckOrderBillDtlID() <= 0) {
				continue;
			}

			// Goes through the cache, so invoice lines from the same check order share one loaded
			// document.
			EMM_CheckOrderDtl checkOrderDtl = findCheckOrderDtl(incomingInvoiceDtl.getSrcCheckOrderBillDtlID(),
					incomingInvoiceDtl.getSrcCheckOrderBillID());

			if (document.getTransactionHandle_Head() == 2) {
				continue;
			} else if (document.getTransactionHandle_Head() == 3) {
				incomingInvoiceDtl.setQuantity(checkOrderDtl.getInvoicingQuantity1());
			} else if (document.getTransactionHandle_Head() == 4) {
				incomingInvoiceDtl.setQuantity(checkOrderDtl.getInvoicingQuantity1());
			} else {
				incomingInvoiceDtl.setQuantity(checkOrderDtl.getPresentInvoicesQty()
						.subtract(checkOrderDtl.getInvoicingQuantity1()));
				incomingInvoiceDtl.setInvoicePrice(checkOrderDtl.getPrice());
			}
		}
	}

	/**
	 * 开票数量回写到对帐单，并更新对帐单状态
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void backfillCheckOrder() throws Throwable {
		MM_IncomingInvoice document = MM_IncomingInvoice.parseDocument(this.getDocument());
		List<EMM_IncomingInvoiceDtl> documentDtls = document.emm_incomingInvoiceDtls();
		if (CollectionUtils.isEmpty(documentDtls)) {
			return;
		}

		// 预先加载缓存
		for (EMM_IncomingInvoiceDtl dtl : documentDtls) {
			if (dtl.getSrcCheckOrderBillDtlID() <= 0) {
				EMM_CheckOrderDtl.loader(this._context).PurOrderDtlID(dtl.getSrcPOBillDtlID())
						.MSEGDtlID(dtl.getSrcMSEGBillDtlID()).preLoading();
			}
		}

		// 开票信息回写到对帐单
		for (EMM_IncomingInvoiceDtl dtl : documentDtls) {
			if (dtl.getSrcCheckOrderBillDtlID() <= 0) {
				EMM_CheckOrderDtl CheckOrderDtl = EMM_CheckOrderDtl.loader(this._context)
						.PurOrderDtlID(dtl.getSrcPOBillDtlID()).MSEGDtlID(dtl.getSrcMSEGBillDtlID()).load();
				if (CheckOrderDtl != null) {
					// DCIndicator sets the sign, for example -1 times quantity 4 gives -4, which
					// lowers the invoiced quantity instead of raising it.
					BigDecimal affectQuantity = new BigDecimal(dtl.getDCIndicator()).multiply(dtl.getQuantity());
					if (document.getTransactionHandle_Head() == 3 || document.getTransactionHandle_Head() == 4) {
						// Under handles 3 and 4 the continue also skips the save, so these details
						// are left unchanged.
						continue;
					} else {
						CheckOrderDtl.setInvoicingQuantity1(CheckOrderDtl.getInvoicingQuantity1().add(affectQuantity)); // 开票数量
					}
					// Details found without a check-order source are saved one at a time here, not
					// through the cache.
					save(CheckOrderDtl, MM_CheckOrder.class.getSimpleName());
				}
			}

			// Details reached through the source check-order ID are only changed in memory here.
			// The cache loop below saves them together with their order.
			if (dtl.getSrcCheckOrderBillDtlID() > 0) {
				EMM_CheckOrderDtl checkOrderDtl = findCheckOrderDtl(dtl.getSrcCheckOrderBillDtlID(),
						dtl.getSrcCheckOrderBillID());
				BigDecimal affectQuantity = new BigDecimal(dtl.getDCIndicator()).multiply(dtl.getQuantity());
				if (document.getTransactionHandle_Head() != 3 && document.getTransactionHandle_Head() != 4) {
					checkOrderDtl.setInvoicingQuantity1(checkOrderDtl.getInvoicingQuantity1().add(affectQuantity));
				}
			}
		}

		if (checkOrderCache != null) {
			for (Long id : checkOrderCache.keySet()) {
				if (checkOrderCache.get(id) == null) {
					continue;
				}
				// result[0] 已全部开票, result[1] 部分开票, result[2] 未开票 的明细行数
				int result[] = { 0, 0, 0 };
				List<EMM_CheckOrderDtl> dtls = checkOrderCache.get(id).emm_checkOrderDtls();
				if (!CollectionUtils.isEmpty(dtls)) {
					for (EMM_CheckOrderDtl dtl : dtls) {
						// A zero invoiced quantity counts as not invoiced. Reaching or passing
						// BusinessQuantity counts as fully invoiced. Anything between counts as
						// partial.
						if (BigDecimal.ZERO.compareTo(dtl.getInvoicingQuantity1()) == 0) {
							result[2]++;
						} else if (dtl.getBusinessQuantity().compareTo(dtl.getInvoicingQuantity1()) <= 0) {
							result[0]++;
						} else {
							result[1]++;
						}
					}
				}
				
				// Status 1 when no line is invoiced, 3 when all are fully invoiced, otherwise 2.
				// For example, three lines invoiced 0, 5 of 10 and 10 of 10 give counts {1,1,1}
				// and status 2.
				if(result[2] == dtls.size()) {
					checkOrderCache.get(id).setStatus(1);  
				}else if(result[0] == dtls.size()) {
					checkOrderCache.get(id).setStatus(3);  
				}else {
					checkOrderCache.get(id).setStatus(2);  
				}
				this.save(checkOrderCache.get(id));
			}
		}
	}

	private EMM_CheckOrderDtl findCheckOrderDtl(Long PurOrderDtlID, Long biWordID) throws Throwable {
		// Looks up a detail by its own ID inside the check order given by biWordID, despite the
		// parameter names. It returns null when either ID is 0.
		if (PurOrderDtlID != 0 && biWordID != 0) {
			if (checkOrderCache == null) {
				checkOrderCache = new HashMap<Long, MM_CheckOrder>();
			}
			if (checkOrderCache.containsKey(biWordID)) {
				return checkOrderCache.get(biWordID).emm_checkOrderDtl(PurOrderDtlID);
			}
			MM_CheckOrder checkOrder = MM_CheckOrder.load(this.getMidContext(), biWordID);
			// The cache key is the loaded order's OID, which the next containsKey check for the
			// same biWordID finds.
			checkOrderCache.put(checkOrder.getOID(), checkOrder);
			return checkOrder.emm_checkOrderDtl(PurOrderDtlID);
		}
		return null;
	}

	private DataTable queryReceiptCandidates(MM_CheckOrder checkOrder) throws Throwable {
		// Selects goods-movement lines for the head's vendor with quantity still open
		// (BusinessQuantity minus OverGIQuantity1 above zero). Reversed and reversing documents
		// are left out, and the date filters apply only when the bounds are positive.
		SqlString sql = new SqlString().append("SELECT ");
		sql.append(" md.DocumentNumber AS MSEGDtlNO, ");
		sql.append(" md.DocumentDate AS HeadDocumentDate, ");
		sql.append(" md.PostingDate AS HeadPostingDate, ");
		sql.append(" md.MoveTypeID AS MoveTypeID, ");
		sql.append(" ph.DocumentNumber AS PurOrderNO, ");
		sql.append(" pd.Sequence AS PurOrderDtlRow, ");
		sql.append(" pd.PlantID AS PlantID, ");
		sql.append(" pd.MaterialID AS MaterialID, ");
		sql.append(" pd.Quantity AS Quantity, ");
		sql.append(" md.BusinessUnitID AS UnitID, ");
		sql.append(" md.CurrencyID AS CurrencyID, ");
		sql.append(" md.OverPushGRQuantity122 AS OverPushGRQuantity122, ");
		sql.append(" md.OverGIQuantity2 AS OverGIQuantity2, ");
		sql.append(" md.Direction AS Direction, ");
		sql.append(" md.oid AS MSEGDtlID, ");
		sql.append(" md.BusinessQuantity AS BusinessQuantity, ");
		// OverGIQuantity1 is exposed as InvoicingQuantity, which addCheckOrderDtlLine copies onto
		// each detail row.
		sql.append(" md.OverGIQuantity1 AS InvoicingQuantity, ");
		sql.append(" pd.OID AS PurOrderDtlID,");
		sql.append(" pd.Price AS Price ");
		sql.append("FROM ");
		sql.append(" emm_materialdocument md ");
		sql.append(" LEFT JOIN emm_purchaseorderhead ph on md.SrcPOBillID = ph.oid ");
		sql.append("  LEFT JOIN emm_purchaseorderdtl pd on md.SrcPOBillDtlID = pd.oid");
		sql.append(" WHERE ");
		sql.append(" md.VendorID = ").appendPara(checkOrder.getVendorID());
		sql.append(" AND md.IsReversed<>1 ");
		sql.append(" AND md.IsFromReverse <> 1 ");
		sql.append(" AND md.SpecialIdentity = '_' ");
		sql.append(" AND md.MoveTypeID not in (select oid from emm_movetype where code IN ('103','107','541')) ");
		if (checkOrder.getReceiptDateFrom() > 0) {
			sql.append(" AND md.DocumentDate >= ").appendPara(checkOrder.getReceiptDateFrom());
		}
		if (checkOrder.getReceiptDateEnd() > 0) {
			sql.append(" AND md.DocumentDate <= ").appendPara(checkOrder.getReceiptDateEnd());
		}
		sql.append(" AND (md.BusinessQuantity- md.OverGIQuantity1) > 0 ");
		// Material document lines already referenced by another check order's detail are excluded.
		sql.append(" And md.oid not in (select cd.MSEGDtlID from emm_checkorderdtl cd where cd.SOID <> ");
		sql.appendPara(checkOrder.getOID());
		sql.append(") ");
		sql.append(" order by MSEGDtlNO DESC,PurOrderNO,PurOrderDtlRow ");

		return this.getMidContext().getResultSet(sql);
	}

	/**
	 * 获得前一个月的日期
	 * 
	 * @return yyyyMMdd 格式的日期
	 */
	public Long getDateOfOneMonthAgo() {
		// minusMonths moves a day that does not exist in the earlier month back to that month's
		// last day.
		LocalDate localDate = LocalDate.now().minusMonths(1);
		int year = localDate.getYear();
		int month = localDate.getMonthValue();
		int day = localDate.getDayOfMonth();
		// Packs the date as year*10000 + month*100 + day, so month 3 and day 5 become the last
		// four digits 0305.
		Long docdate = (long) (year * 10000 + month * 100 + day);
		return docdate;
	}

	/**
	 * 取消对账单确认，已开过发票的对账单不能取消确认
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void Cancelconfirm() throws Throwable {
		// The status is read from the stored head, not the open form, so only a saved status of 1
		// (nothing invoiced, as set by backfillCheckOrder) allows cancelling.
		EMM_CheckOrderHead checkOrderHead = EMM_CheckOrderHead.load(this._context, this.getDocument().getID());
		MM_CheckOrder checkorder = MM_CheckOrder.parseDocument(this.getDocument());
		if (checkOrderHead.getStatus() != 1) {
			throw new Exception("对账单已开过发票不能取消确认");
		}
		checkOrderHead.setIsBillconfirmation(0);
		// The flag is cleared on both the stored head and the open document so the form shows the
		// change, but only the head is saved.
		checkorder.setIsBillconfirmation(0);
		this.save(checkOrderHead, "MM_CheckOrder");

	}

	/**
	 * 给IsBillconfirmation字段赋值1
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void Billconfirmation() throws Throwable {
		// Sets the confirmation flag on the open document and saves it at once with directSave.
		MM_CheckOrder bill = MM_CheckOrder.parseDocument(this.getDocument());
		bill.setIsBillconfirmation(1);
		this.directSave(bill);
	}

}
