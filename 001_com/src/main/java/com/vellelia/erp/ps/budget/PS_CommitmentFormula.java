/*
 * Keeps project commitment rows, and the project budget assigned to them, in step with purchase
 * requisitions, purchase orders, goods receipts, invoices, service confirmations and other
 * reference documents. Each path finds a commitment row by its reference keys and writes new
 * quantities and values. Budget then moves through
 * PS_BudgetAndControlFormula.updateAssignedValueAndCheck, either as a negated old value plus a new
 * value, or as the new value minus the originally loaded one. Reference-document rows keep a
 * planned and a remaining value between zero and planned, and record each change through
 * PS_CommitmentChangeFormula.
 */
package com.vellelia.erp.ps.budget;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EPS_CommitmentDtl;
import com.vellelia.erp.billentity.EPS_CommitmentsDtl;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PS_CommitmentsDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.ps.commitments.PS_CommitmentChangeFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * 建立采购申请、采购订单、收货、发票与ps预留
 */

public class PS_CommitmentFormula extends EntityContextAction {

	/**
	 * Holds no fields of its own, so every method below works only from the context given to the
	 * base class and the rows it loads.
	 */
	public PS_CommitmentFormula(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	/**
	 * 删除采购申请时同时删除预留
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void DelCommit4DeletePurRq() throws Throwable {
		// Runs when a whole requisition is deleted. Every account-assignment row of the document
		// is visited without checking its row state, and any commitment it has is removed and its
		// budget released.
		MM_PurchaseRequisition form = MM_PurchaseRequisition.parseDocument(this.getDocument());
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		DataTable dt = form.getDataTable("EMM_PR_AccountAssignDtl");
		dt.beforeFirst();
		while (dt.next()) {
			// POID is the requisition item OID, which is the value GenCommitment4PurRq stores as
			// ReferenceDocumentItem. The pair (OID, POID) therefore finds the commitment made for
			// this assignment line.
			Long poid = dt.getLong("POID");
			Long oid = dt.getLong("OID");
			// 找到预留并删除预留，重新安排预算
			EPS_CommitmentsDtl commitmetDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
					.ReferenceAccountAssignItem(oid).ReferenceDocumentItem(poid).load();
			// Lines that were skipped at creation have no commitment: wrong category, no cost
			// element, or none of WBS element, network and activity. Null here just means there is
			// nothing to undo.
			if (commitmetDtl != null) {
				// The release uses ControllingAreaTotalValue, the still-open amount, not the
				// planned value. If a row was planned at 100 and an order took 60 of it, only 40
				// is released here, because the order's own commitment holds the 60.
				this.delete(commitmetDtl);
				// 释放预算
				budgetFormula.updateAssignedValueAndCheck(commitmetDtl.getWBSElementID(), commitmetDtl.getNetworkID(),
						commitmetDtl.getActivityID(), commitmetDtl.getControllingAreaTotalValue().negate(),
						commitmetDtl.getFiscalYear(), commitmetDtl.getControllingArea(), commitmetDtl.getCostElement());
			}
		}
	}

	/**
	 * 删除采购申请明细时同步删除预留
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void DelCommit4PurRqDeletedDtl() throws Throwable {
		// Handles an edited requisition in two passes. The first covers account-assignment rows
		// marked deleted in the table. The second covers every assignment line of items whose
		// Status is 1; GenCommitment4PurRq skips those items, so their old commitments would
		// otherwise stay.
		MM_PurchaseRequisition form = MM_PurchaseRequisition.parseDocument(this.getDocument());
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		DataTable dt = form.getDataTable("EMM_PR_AccountAssignDtl");
		// 设置为可以查看删除项
		dt.setShowDeleted(true);
		dt.beforeFirst();
		while (dt.next()) {
			// 已删除的项
			if (dt.getState() == 3) {
				Long poid = dt.getLong("POID");
				Long oid = dt.getLong("OID");
				// 找到预留并删除预留，重新安排预算
				EPS_CommitmentsDtl commitmetDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
						.ReferenceAccountAssignItem(oid).ReferenceDocumentItem(poid).load();
				// The loaded row only confirms that a commitment exists and supplies the values
				// for the release. The removal itself is a delete through the loader on the same
				// two keys.
				if (commitmetDtl != null) {
					// 删除预留
					EPS_CommitmentsDtl.loader(this.getMidContext()).ReferenceAccountAssignItem(oid)
							.ReferenceDocumentItem(poid).delete();
					// 释放预算
					budgetFormula.updateAssignedValueAndCheck(commitmetDtl.getWBSElementID(),
							commitmetDtl.getNetworkID(), commitmetDtl.getActivityID(),
							commitmetDtl.getControllingAreaTotalValue().negate(), commitmetDtl.getFiscalYear(),
							commitmetDtl.getControllingArea(), commitmetDtl.getCostElement());
				}
			}
		}
		// Turned off again so that the entity lists read below, and any later reader of this
		// table, see only live rows.
		dt.setShowDeleted(false);
		// 处理已清项清单行对应的预留
		List<EMM_PurchaseRequisitionDtl> purRqDtl0s = form.emm_purchaseRequisitionDtls("Status", 1);
		if (purRqDtl0s != null && purRqDtl0s.size() > 0) {
			for (EMM_PurchaseRequisitionDtl purRqDtl0 : purRqDtl0s) {
				Long poid = purRqDtl0.getOID();
				List<EMM_PR_AccountAssignDtl> accAssDtls = form.emm_pR_AccountAssignDtls("POID", poid);
				// Commitments are keyed by assignment line, so an item without assignment lines
				// has none to clear.
				if (accAssDtls == null || accAssDtls.size() <= 0) {
					continue;
				}
				for (EMM_PR_AccountAssignDtl accAssDtl : accAssDtls) {
					Long oid = accAssDtl.getOID();
					// 找到预留并删除预留，重新安排预算
					EPS_CommitmentsDtl commitmetDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
							.ReferenceAccountAssignItem(oid).ReferenceDocumentItem(poid).load();
					if (commitmetDtl == null) {
						continue;
					}
					// 删除预留
					EPS_CommitmentsDtl.loader(this.getMidContext()).ReferenceAccountAssignItem(oid)
							.ReferenceDocumentItem(poid).delete();
					// 释放预算
					budgetFormula.updateAssignedValueAndCheck(commitmetDtl.getWBSElementID(),
							commitmetDtl.getNetworkID(), commitmetDtl.getActivityID(),
							commitmetDtl.getControllingAreaTotalValue().negate(), commitmetDtl.getFiscalYear(),
							commitmetDtl.getControllingArea(), commitmetDtl.getCostElement());
				}
			}
		}
	}

	/**
	 * 建立针对采购申请的预留
	 * 
	 * @throws Throwable
	 */
	public void GenCommitment4PurRq() throws Throwable {
		// Walks every requisition item and its account-assignment lines. A line that already has a
		// commitment is updated in place: its stored value is released and the new value is
		// assigned. A qualifying line without one gets a new row in a single commitment document,
		// which is saved once at the end and then assigned to budget.
		MM_PurchaseRequisition form = MM_PurchaseRequisition.parseDocument(this.getDocument());
		List<EMM_PurchaseRequisitionDtl> purRqDtls = form.emm_purchaseRequisitionDtls();
		// New rows from all items collect in this one document and are saved together at the end,
		// while updated rows are saved one by one inside the loop.
		PS_CommitmentsDtl commitmentDoc = null;
		commitmentDoc = this.newBillEntity(PS_CommitmentsDtl.class);
		PeriodFormula formula = new PeriodFormula(this.getMidContext());
		int fiscPeriod = 0;
		int fiscYear = 0;
		Long costElement = 0L;
		Long controllingArea = 0L;
		// 重新安排预算变量定义
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		// Reset to 0 at the start of each assignment line, so a maintenance order found for one
		// line cannot carry over to the next.
		Long pmOrderID = 0L;// pm订单OID
		for (EMM_PurchaseRequisitionDtl purRqDtl : purRqDtls) {
			if (purRqDtl.getStatus() == 1) {
				continue;// 跳过已取消未清项
			}
			// 科目分配类别
			Long assCategoryID = purRqDtl.getAccountAssignmentCategoryID();
			EGS_AccountAssignCategory assCategoy = null;
			// An ID of 0 means no category, and such items still go on to get commitments. An item
			// whose category code is none of the four letters is skipped as a whole.
			if (assCategoryID > 0) {
				// 不为空时判断类别是否为未知、PSP、或者网络
				assCategoy = EGS_AccountAssignCategory.loader(this.getMidContext()).OID(assCategoryID).loadNotNull();
				if (!assCategoy.getCode().equalsIgnoreCase("F") && !assCategoy.getCode().equalsIgnoreCase("N")
						&& !assCategoy.getCode().equalsIgnoreCase("P") && !assCategoy.getCode().equalsIgnoreCase("Q")) {
					continue;// 只有 F;N;P;Q 时生成预留
				}
			}
			List<EMM_PR_AccountAssignDtl> accAssignDtls = form.emm_pR_AccountAssignDtls("POID", purRqDtl.getOID());
			if (accAssignDtls != null && accAssignDtls.size() > 0) {
				for (EMM_PR_AccountAssignDtl accAssignDtl : accAssignDtls) {
					pmOrderID = 0l;
					// 订单类型为维护订单且订单号不为空时，校验订单及其实际wbs项
					if (accAssignDtl.getOrderCategory().equals("30")
							&& accAssignDtl.getOrderNo().compareTo(Long.valueOf(0)) > 0) {
						// 获取订单表头
						PM_MaintenanceOrder order = PM_MaintenanceOrder.load(this.getMidContext(),
								accAssignDtl.getOrderNo());
						if (order == null) {
							continue;// 订单类型为工单，订单号不存在
						}
						if (order.getOrgWBSElementID().compareTo(Long.valueOf(0)) <= 0) {// 请购行指定的工单OID对应的实际wbs项为空
							continue;
						}
						pmOrderID = order.getOID();
					}
					Long expenseAccount = accAssignDtl.getGLAccountID();// 费用科目
					costElement = Long.valueOf(0);
					// 根据费用科目取成本要素
					costElement = IntegrationFormula.getCostElmentID(this, expenseAccount,
							purRqDtl.getCompanyCodeID());
					// Fiscal period and year come from the item's delivery date. Moving the
					// delivery date into another year therefore moves the reassigned budget to
					// that year.
					fiscPeriod = formula.getPeriodByCompanyCodeDate(purRqDtl.getCompanyCodeID(),
							purRqDtl.getDeliveryDate());
					fiscYear = formula.getYearByCompanyCodeDate(purRqDtl.getCompanyCodeID(),
							purRqDtl.getDeliveryDate());
					EPS_CommitmentsDtl commitmentDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
							.ReferencePurchaseRequisition(form.getBillID())
							.ReferenceDocumentItem(purRqDtl.getOID())
							.ReferenceAccountAssignItem(accAssignDtl.getOID()).load();
					BigDecimal planQuantity = accAssignDtl.getBusinessQuantity();// 已预览数量
					// The planned value is valuation price times the line's quantity; price 5 and
					// quantity 12 give 60.
					BigDecimal planVlue = purRqDtl.getValuationPrice().multiply(planQuantity);// 操作前计划价值
					if (commitmentDtl != null) {
						BigDecimal commitmentQuantity = BigDecimal.ZERO;
						BigDecimal commitmemtValue = BigDecimal.ZERO;
						// A total below the planned quantity means part of this commitment has
						// already been passed on to a purchase order. That consumed part is kept,
						// and only the rest follows the new quantity.
						if (commitmentDtl.getTotalQuantity().compareTo(commitmentDtl.getPlannedQuantity()) < 0) {
							// 预留数量为预览数量-(预留已预览数量-预留总数量)
							commitmentQuantity = planQuantity.subtract(
									commitmentDtl.getPlannedQuantity().subtract(commitmentDtl.getTotalQuantity()));
							// Worked case: stored planned 10 and total 4 means 6 were already
							// taken. A new quantity of 12 at price 5 gives total 12 − 6 = 6, value
							// 30 and planned value 60.
							commitmemtValue = purRqDtl.getValuationPrice().multiply(commitmentQuantity);
							commitmentDtl.setPlannedQuantity(planQuantity);// 预留已预览数量
							commitmentDtl.setTotalQuantity(commitmentQuantity);// 预留数量
							commitmentDtl.setTransactionCurrencyPlannValue(planVlue);// 事务货币
							commitmentDtl.setTransactionCurrencyTotalValue(commitmemtValue);// 事务货币
							commitmentDtl.setLocalCurrencyPlannedValue(planVlue);// 本位币
							commitmentDtl.setLocalCurrencyTotalValue(commitmemtValue);// 本位币
							commitmentDtl.setControllingAreaPlannedValue(planVlue);// 控制范围
							commitmentDtl.setControllingAreaTotalValue(commitmemtValue); // 控制范围
						} else {
							// Nothing has been consumed yet, so total and planned both follow the
							// new quantity and value.
							commitmentDtl.setTotalQuantity(planQuantity);
							commitmentDtl.setPlannedQuantity(planQuantity);
							commitmentDtl.setTransactionCurrencyPlannValue(planVlue);
							commitmentDtl.setTransactionCurrencyTotalValue(planVlue);
							commitmentDtl.setLocalCurrencyPlannedValue(planVlue);
							commitmentDtl.setLocalCurrencyTotalValue(planVlue);
							commitmentDtl.setControllingAreaPlannedValue(planVlue);
							commitmentDtl.setControllingAreaTotalValue(planVlue);

						}
						// The keys are rewritten on every save, so the reassignment below uses the
						// line's current WBS element, network, activity and cost element. The
						// controlling area is not reset on update, so the stored one is used.
						commitmentDtl.setCostElement(costElement);
						commitmentDtl.setWBSElementID(accAssignDtl.getWBSElementID());
						commitmentDtl.setNetworkID(accAssignDtl.getNetworkID());
						commitmentDtl.setActivityID(accAssignDtl.getActivityID());
						commitmentDtl.setExpectedDebitDate(purRqDtl.getDeliveryDate());
						commitmentDtl.setFiscalPeriod(fiscPeriod);
						commitmentDtl.setFiscalYear(fiscYear);
						commitmentDtl.setMaterialGroupID(purRqDtl.getMaterialGroupID());
						commitmentDtl.setMaterialID(purRqDtl.getMaterialID());
						commitmentDtl.setTransactionCurrency(purRqDtl.getCurrencyID());
						commitmentDtl.setUnit(purRqDtl.getBusinessUnitID());
						commitmentDtl.setPmOrderID(pmOrderID);// 维护订单OID，非维护订单时为0

						// 修改预算
						// 表格数据
						DataTable commitment = commitmentDtl.rst;
						// The release reads every key from the original values. A line moved to
						// another WBS element, cost element or year releases on the old target and
						// assigns on the new one; for example, an old 40 on WBS A and a new 30 on
						// WBS B give A −40 and B +30.
						commitment.first();
						// 释放预算
						budgetFormula.updateAssignedValueAndCheck(
								TypeConvertor.toLong(commitment.getOriginalObject("WBSElementID")),
								TypeConvertor.toLong(commitment.getOriginalObject("NetworkID")),
								TypeConvertor.toLong(commitment.getOriginalObject("ActivityID")),
								TypeConvertor.toBigDecimal(commitment.getOriginalObject("ControllingAreaTotalValue"))
										.negate(),
								TypeConvertor.toInteger(commitment.getOriginalObject("FiscalYear")),
								TypeConvertor.toLong(commitment.getOriginalObject("ControllingArea")),
								TypeConvertor.toLong(commitment.getOriginalObject("CostElement")));
						// 重新占用预算
						budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(),
								commitmentDtl.getNetworkID(), commitmentDtl.getActivityID(),
								commitmentDtl.getControllingAreaTotalValue(), fiscYear,
								commitmentDtl.getControllingArea(), commitmentDtl.getCostElement());
						// Saved immediately; continue then skips the new-row path so the line is
						// not committed twice.
						this.save(commitmentDtl, "PS_CommitmentsDtl");
						continue;
					}
					// The controlling area is looked up from the item's company code. This happens
					// before the guard, so it is also read for lines that end up without a
					// commitment.
					controllingArea = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext())
							.CompanyCodeID(purRqDtl.getCompanyCodeID()).loadNotNull().getSOID();
					// A new commitment needs a cost element above 0 and at least one of WBS
					// element, network or activity. Lines that fail this get no commitment and no
					// budget.
					if (costElement > 0L && (accAssignDtl.getWBSElementID() > 0L || accAssignDtl.getNetworkID() > 0L
							|| accAssignDtl.getActivityID() > 0L)) {
						commitmentDtl = commitmentDoc.newEPS_CommitmentsDtl();
						commitmentDtl.setClientID(getClientID());
						commitmentDtl.setCompanyCodeID(purRqDtl.getCompanyCodeID());
						commitmentDtl.setControllingArea(controllingArea);
						// A fresh commitment is fully open, so planned and total get the same
						// price × quantity in all three currencies; price 5 and quantity 8 give 40
						// everywhere.
						commitmentDtl.setControllingAreaPlannedValue(
								purRqDtl.getValuationPrice().multiply(accAssignDtl.getBusinessQuantity()));
						commitmentDtl.setControllingAreaTotalValue(
								purRqDtl.getValuationPrice().multiply(accAssignDtl.getBusinessQuantity()));
						commitmentDtl.setCostElement(costElement);
						commitmentDtl.setWBSElementID(accAssignDtl.getWBSElementID());
						commitmentDtl.setNetworkID(accAssignDtl.getNetworkID());
						commitmentDtl.setActivityID(accAssignDtl.getActivityID());
						// The document date is the time of generation and is set only when the row
						// is created; the update path keeps the stored date.
						commitmentDtl.setDocumentDate(ERPDateUtil.getNowDateLong());
						commitmentDtl.setExpectedDebitDate(purRqDtl.getDeliveryDate());
						commitmentDtl.setFiscalPeriod(fiscPeriod);
						commitmentDtl.setFiscalYear(fiscYear);
						commitmentDtl.setLocalCurrencyPlannedValue(
								purRqDtl.getValuationPrice().multiply(accAssignDtl.getBusinessQuantity()));
						commitmentDtl.setLocalCurrencyTotalValue(
								purRqDtl.getValuationPrice().multiply(accAssignDtl.getBusinessQuantity()));
						commitmentDtl.setMaterialGroupID(purRqDtl.getMaterialGroupID());
						commitmentDtl.setMaterialID(purRqDtl.getMaterialID());
						commitmentDtl.setPlannedQuantity(accAssignDtl.getBusinessQuantity());
						// These three references are the keys the lookup above and the deletion
						// methods use to find this row again.
						commitmentDtl.setReferenceAccountAssignItem(accAssignDtl.getOID());
						commitmentDtl.setReferenceDocumentItem(purRqDtl.getOID());
						commitmentDtl.setReferencePurchaseRequisition(form.getBillID());
						commitmentDtl.setTotalQuantity(accAssignDtl.getBusinessQuantity());
						commitmentDtl.setTransactionCurrency(purRqDtl.getCurrencyID());
						commitmentDtl.setTransactionCurrencyTotalValue(
								purRqDtl.getValuationPrice().multiply(accAssignDtl.getBusinessQuantity()));
						commitmentDtl.setTransactionCurrencyPlannValue(
								purRqDtl.getValuationPrice().multiply(accAssignDtl.getBusinessQuantity()));
						commitmentDtl.setUnit(purRqDtl.getBusinessUnitID());
						commitmentDtl.setPmOrderID(pmOrderID);// 维护订单OID，非维护订单时为0
					}
				}
			}
		}
		// Saved before the budget loop, so budget is assigned only after the rows have been
		// written.
		this.directSave(commitmentDoc);
		// 重新占用预算
		List<EPS_CommitmentsDtl> commitmentDtls = commitmentDoc.eps_commitmentsDtls();
		for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
			budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(), commitmentDtl.getNetworkID(),
					commitmentDtl.getActivityID(), commitmentDtl.getControllingAreaTotalValue(),
					commitmentDtl.getFiscalYear(), commitmentDtl.getControllingArea(), commitmentDtl.getCostElement());
		}
	}

	/**
	 * 删除采购订单明细时同步删除相关预留
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void DelCommit4PurOrdDeletedDtl() throws Throwable {
		// Does for orders what DelCommit4PurRqDeletedDtl does for requisitions. Each commitment of
		// a deleted or StatusItem-1 assignment line is removed and released. The requisition
		// commitment it was drawn from then gets the quantity and value back.
		MM_PurchaseOrder form = MM_PurchaseOrder.parseDocument(this.getDocument());
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		// These four values are overwritten, not summed, for each line, so they only ever hold the
		// current line's figures.
		BigDecimal assignQuantity = BigDecimal.ZERO;
		BigDecimal assignedValue = BigDecimal.ZERO;
		BigDecimal commitingQuantity = BigDecimal.ZERO;
		BigDecimal commitingValue = BigDecimal.ZERO;
		DataTable dt = form.getDataTable("EMM_PO_AccountAssignDtl");
		// 设置为可以查看删除项
		dt.setShowDeleted(true);
		dt.beforeFirst();
		while (dt.next()) {
			// 已删除的项
			if (dt.getState() == 3) {
				Long poid = dt.getLong("POID");
				Long oid = dt.getLong("OID");
				// Link to the requisition assignment line this order line was created from. If
				// either load below finds nothing, the give-back step is skipped and the order
				// commitment is only removed.
				Long SrcPRAccountAssignDtlID = dt.getLong("SrcPRAccountAssignDtlID");
				// 找到预留并删除预留，重新安排预算
				EPS_CommitmentsDtl commitmetDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
						.ReferenceAccountAssignItem(oid).ReferenceDocumentItem(poid).load();
				if (commitmetDtl != null) {
					// 删除预留
					EPS_CommitmentsDtl.loader(this.getMidContext()).ReferenceAccountAssignItem(oid)
							.ReferenceDocumentItem(poid).delete();
					// 释放预算
					budgetFormula.updateAssignedValueAndCheck(commitmetDtl.getWBSElementID(),
							commitmetDtl.getNetworkID(), commitmetDtl.getActivityID(),
							commitmetDtl.getControllingAreaTotalValue().negate(), commitmetDtl.getFiscalYear(),
							commitmetDtl.getControllingArea(), commitmetDtl.getCostElement());
					// 取需要抵消的采购申请的预留，如果抵消数量完全符合则重新回到初始预留状态
					EMM_PR_AccountAssignDtl accAssignDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
							.OID(SrcPRAccountAssignDtlID).load();
					// The requisition commitment is found by its assignment-line key alone,
					// without document or item keys.
					EPS_CommitmentsDtl prCommitmetDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
							.ReferenceAccountAssignItem(SrcPRAccountAssignDtlID).load();
					if (accAssignDtl != null && prCommitmetDtl != null) {
						// The returned quantity is the order commitment's planned quantity, valued
						// at the requisition's valuation price rather than the order price.
						// Example: order planned 6 at requisition price 5 gives 30, so a
						// requisition commitment at total 4 and value 20 becomes 10 and 50, and 30
						// is assigned to its budget.
						assignQuantity = commitmetDtl.getPlannedQuantity();// 原始预维数量
						assignedValue = assignQuantity
								.multiply(EMM_PurchaseRequisitionDtl.load(this.getMidContext(), accAssignDtl.getPOID())
										.getValuationPrice());// 原占用值
						commitingValue = prCommitmetDtl.getControllingAreaTotalValue().add(assignedValue);//原预留值抵消后的可用值
						commitingQuantity = prCommitmetDtl.getTotalQuantity().add(assignQuantity);// 可用数量
						prCommitmetDtl.setTotalQuantity(commitingQuantity);
						prCommitmetDtl.setTransactionCurrencyTotalValue(commitingValue);
						prCommitmetDtl.setLocalCurrencyTotalValue(commitingValue);
						prCommitmetDtl.setControllingAreaTotalValue(commitingValue);
						// Only the total fields of the requisition row change; its planned
						// quantity and planned values stay as they were.
						this.save(prCommitmetDtl, "PS_CommitmentsDtl");
						// 重新占用预算
						budgetFormula.updateAssignedValueAndCheck(prCommitmetDtl.getWBSElementID(),
								prCommitmetDtl.getNetworkID(), prCommitmetDtl.getActivityID(), assignedValue,
								prCommitmetDtl.getFiscalYear(), prCommitmetDtl.getControllingArea(),
								prCommitmetDtl.getCostElement());
					}
				}
			}
		}
		// Turned off again so that later reads see only live rows.
		dt.setShowDeleted(false);
		// 处理已清项清单行对应的预留
		List<EMM_PurchaseOrderDtl> purOrdDtl0s = form.emm_purchaseOrderDtls("StatusItem", 1);
		if (purOrdDtl0s != null && purOrdDtl0s.size() > 0) {
			for (EMM_PurchaseOrderDtl purOrdDtl0 : purOrdDtl0s) {
				Long poid = purOrdDtl0.getOID();
				List<EMM_PO_AccountAssignDtl> accAssDtls = form.emm_pO_AccountAssignDtls("POID", poid);
				if (accAssDtls == null || accAssDtls.size() <= 0) {
					continue;
				}
				for (EMM_PO_AccountAssignDtl accAssDtl : accAssDtls) {
					Long oid = accAssDtl.getOID();
					Long SrcPRAccountAssignDtlID = accAssDtl.getSrcPRAccountAssignDtlID();
					// 找到预留并删除预留，重新安排预算
					EPS_CommitmentsDtl commitmetDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
							.ReferenceAccountAssignItem(oid).ReferenceDocumentItem(poid).load();
					if (commitmetDtl == null) {
						continue;
					}
					// 删除预留
					EPS_CommitmentsDtl.loader(this.getMidContext()).ReferenceAccountAssignItem(oid)
							.ReferenceDocumentItem(poid).delete();
					// 释放预算
					budgetFormula.updateAssignedValueAndCheck(commitmetDtl.getWBSElementID(),
							commitmetDtl.getNetworkID(), commitmetDtl.getActivityID(),
							commitmetDtl.getControllingAreaTotalValue().negate(), commitmetDtl.getFiscalYear(),
							commitmetDtl.getControllingArea(), commitmetDtl.getCostElement());
					// 取需要抵消的采购申请的预留，如果抵消数量完全符合则重新回到初始预留状态
					EMM_PR_AccountAssignDtl accAssignDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
							.OID(SrcPRAccountAssignDtlID).load();
					EPS_CommitmentsDtl prCommitmetDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
							.ReferenceAccountAssignItem(SrcPRAccountAssignDtlID).load();
					if (accAssignDtl != null && prCommitmetDtl != null) {
						assignQuantity = commitmetDtl.getPlannedQuantity();// 原始预维数量
						assignedValue = assignQuantity
								.multiply(EMM_PurchaseRequisitionDtl.load(this.getMidContext(), accAssignDtl.getPOID())
										.getValuationPrice());// 原占用值
						commitingValue = prCommitmetDtl.getControllingAreaTotalValue().add(assignedValue);//原预留值抵消后的可用值
						commitingQuantity = prCommitmetDtl.getTotalQuantity().add(assignQuantity);// 可用数量
						prCommitmetDtl.setTotalQuantity(commitingQuantity);
						prCommitmetDtl.setTransactionCurrencyTotalValue(commitingValue);
						prCommitmetDtl.setLocalCurrencyTotalValue(commitingValue);
						prCommitmetDtl.setControllingAreaTotalValue(commitingValue);
						this.save(prCommitmetDtl, "PS_CommitmentsDtl");
						// 重新占用预算
						budgetFormula.updateAssignedValueAndCheck(prCommitmetDtl.getWBSElementID(),
								prCommitmetDtl.getNetworkID(), prCommitmetDtl.getActivityID(), assignedValue,
								prCommitmetDtl.getFiscalYear(), prCommitmetDtl.getControllingArea(),
								prCommitmetDtl.getCostElement());
					}
				}
			}
		}
	}

	/**
	 * 建立针对采购订单的预留
	 * 
	 * @throws Throwable
	 */
	public void GenCommitment4PurOrd() throws Throwable {
		// Follows the same create-or-update flow as GenCommitment4PurRq, keyed on the order, with
		// two additions. Items flagged delivery-completed lose all their commitments and get no
		// new ones. Every updated or new order commitment is followed by
		// feedbackCommitmentFromPurOrdToReq, which lowers the source requisition's commitment.
		MM_PurchaseOrder form = MM_PurchaseOrder.parseDocument(this.getDocument());
		List<EMM_PurchaseOrderDtl> purOrdDtls = form.emm_purchaseOrderDtls();
		PS_CommitmentsDtl commitmentDoc = null;
		commitmentDoc = this.newBillEntity(PS_CommitmentsDtl.class);
		PeriodFormula formula = new PeriodFormula(this.getMidContext());
		int fiscPeriod = 0;
		int fiscYear = 0;
		Long costElement = 0L;
		Long controllingArea = 0L;
		// 统计预算相关
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		Long pmOrderID = 0L;
		for (EMM_PurchaseOrderDtl purOrdDtl : purOrdDtls) {
			// StatusItem 1 items are skipped here, and the deletion path clears their commitments.
			if (purOrdDtl.getStatusItem() == 1) {
				continue;// 跳过已取消未清项
			}
			// 科目分配类别
			Long assCategoryID = purOrdDtl.getAccountAssignmentCategoryID();
			EGS_AccountAssignCategory assCategoy = null;
			if (assCategoryID > 0) {
				// 不为空时判断类别是否为未知、PSP、或者网络
				assCategoy = EGS_AccountAssignCategory.loader(this.getMidContext()).OID(assCategoryID).loadNotNull();
				if (!assCategoy.getCode().equalsIgnoreCase("F") && !assCategoy.getCode().equalsIgnoreCase("N")
						&& !assCategoy.getCode().equalsIgnoreCase("P") && !assCategoy.getCode().equalsIgnoreCase("Q")) {
					continue;// 只有 F;N;P;Q 时生成预留
				}
			}
			// 处理已交货完成行对预留（不一定已清）的影响，对预留数量和价值不变，只删除相应采购订单占用的PS预留
			// 取整单及行号相同且目前状态为已交货完成的清单数据
			if (purOrdDtl.getIsDeliveryCompleted() == 1) {
				// 已交货完成项的预留应删除
				List<EPS_CommitmentsDtl> commitmentPurOrdDtls = EPS_CommitmentsDtl.loader(this.getMidContext())
						.ReferencePurchaseOrder(purOrdDtl.getSOID()).ReferenceDocumentItem(purOrdDtl.getOID())
						.loadList();
				if (commitmentPurOrdDtls != null && commitmentPurOrdDtls.size() > 0) {
					EPS_CommitmentsDtl.loader(this.getMidContext()).ReferencePurchaseOrder(purOrdDtl.getSOID())
							.ReferenceDocumentItem(purOrdDtl.getOID()).delete();
					// 预算释放
					for (EPS_CommitmentsDtl commitmetDtl : commitmentPurOrdDtls) {
						budgetFormula.updateAssignedValueAndCheck(commitmetDtl.getWBSElementID(),
								commitmetDtl.getNetworkID(), commitmetDtl.getActivityID(),
								commitmetDtl.getControllingAreaTotalValue().negate(), commitmetDtl.getFiscalYear(),
								commitmetDtl.getControllingArea(), commitmetDtl.getCostElement());
					}
				}
				continue;// 跳过已交货完成项
			}
			List<EMM_PO_AccountAssignDtl> accAssignDtls = form.emm_pO_AccountAssignDtls("POID", purOrdDtl.getOID());
			if (accAssignDtls != null && accAssignDtls.size() > 0) {
				for (EMM_PO_AccountAssignDtl accAssignDtl : accAssignDtls) {
					pmOrderID = 0l;
					// 订单类型为维护订单且订单号不为空时，校验订单及其实际wbs项
					if (accAssignDtl.getOrderCategory().equals("30")
							&& accAssignDtl.getOrderNo().compareTo(Long.valueOf(0)) > 0) {
						// 获取订单表头
						PM_MaintenanceOrder order = PM_MaintenanceOrder.load(this.getMidContext(),
								accAssignDtl.getOrderNo());
						if (order == null) {
							continue;// 订单类型为工单，订单号不存在
						}
						if (order.getOrgWBSElementID().compareTo(Long.valueOf(0)) <= 0) {// 请购行指定的工单OID对应的实际wbs项为空
							continue;
						}
						pmOrderID = order.getOID();
					}
					Long expenseAccount = accAssignDtl.getGLAccountID();// 费用科目
					costElement = Long.valueOf(0);
					// 根据费用科目取成本要素
					costElement = IntegrationFormula.getCostElmentID(this, expenseAccount, form.getCompanyCodeID());
					fiscPeriod = formula.getPeriodByCompanyCodeDate(form.getCompanyCodeID(),
							purOrdDtl.getDeliveryDate());
					fiscYear = formula.getYearByCompanyCodeDate(form.getCompanyCodeID(), purOrdDtl.getDeliveryDate());
					// The quantity comes from the assignment line and the price from the item; 6
					// at price 5 gives a planned value of 30.
					BigDecimal planQuantity = accAssignDtl.getQuantity();// 计划数量
					BigDecimal planVlue = purOrdDtl.getPrice().multiply(planQuantity);
					EPS_CommitmentsDtl commitmentDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
							.ReferencePurchaseOrder(purOrdDtl.getSOID()).ReferenceDocumentItem(purOrdDtl.getOID())
							.ReferenceAccountAssignItem(accAssignDtl.getOID()).load();
					if (commitmentDtl != null) {
						BigDecimal commitmentQuantity = BigDecimal.ZERO;
						BigDecimal commitmemtValue = BigDecimal.ZERO;
						// Same consumed-part rule as for requisitions. Here the total can also
						// have been lowered by the goods-receipt, invoice or service-confirmation
						// methods below.
						if (commitmentDtl.getTotalQuantity().compareTo(commitmentDtl.getPlannedQuantity()) < 0) {
							// 预留数量为预览数量-(预留已预览数量-预留总数量)
							commitmentQuantity = planQuantity.subtract(
									commitmentDtl.getPlannedQuantity().subtract(commitmentDtl.getTotalQuantity()));
							commitmemtValue = purOrdDtl.getPrice().multiply(commitmentQuantity);
							commitmentDtl.setPlannedQuantity(planQuantity);
							commitmentDtl.setTotalQuantity(commitmentQuantity);
							commitmentDtl.setTransactionCurrencyPlannValue(planVlue);
							commitmentDtl.setTransactionCurrencyTotalValue(commitmemtValue);
							commitmentDtl.setLocalCurrencyPlannedValue(planVlue);
							commitmentDtl.setLocalCurrencyTotalValue(commitmemtValue);
							commitmentDtl.setControllingAreaPlannedValue(planVlue);
							commitmentDtl.setControllingAreaTotalValue(commitmemtValue);
							// The feedback runs in both branches and also for new rows. Each save
							// of an order therefore recomputes the requisition commitment from the
							// order lines stored at that time.
							feedbackCommitmentFromPurOrdToReq(accAssignDtl, purOrdDtl);
						} else {
							commitmentDtl.setTotalQuantity(planQuantity);
							commitmentDtl.setPlannedQuantity(planQuantity);
							commitmentDtl.setTransactionCurrencyPlannValue(planVlue);
							commitmentDtl.setTransactionCurrencyTotalValue(planVlue);
							commitmentDtl.setLocalCurrencyPlannedValue(planVlue);
							commitmentDtl.setLocalCurrencyTotalValue(planVlue);
							commitmentDtl.setControllingAreaPlannedValue(planVlue);
							commitmentDtl.setControllingAreaTotalValue(planVlue);
							feedbackCommitmentFromPurOrdToReq(accAssignDtl, purOrdDtl);
						}
						commitmentDtl.setCostElement(costElement);
						commitmentDtl.setWBSElementID(accAssignDtl.getWBSElementID());
						commitmentDtl.setNetworkID(accAssignDtl.getNetworkID());
						commitmentDtl.setActivityID(accAssignDtl.getActivityID());
						commitmentDtl.setExpectedDebitDate(purOrdDtl.getDeliveryDate());
						commitmentDtl.setFiscalPeriod(fiscPeriod);
						commitmentDtl.setFiscalYear(fiscYear);
						commitmentDtl.setMaterialGroupID(purOrdDtl.getMaterialGroupID());
						commitmentDtl.setMaterialID(purOrdDtl.getMaterialID());
						commitmentDtl.setTransactionCurrency(purOrdDtl.getCurrencyID());
						commitmentDtl.setUnit(purOrdDtl.getUnitID());
						commitmentDtl.setPmOrderID(pmOrderID);// 维护订单OID，非维护订单时为0
						// 修改预算
						DataTable commitment = commitmentDtl.rst;
						// Same release-then-reassign pair as for requisitions. The original values
						// are read from the loaded row, so this must run before save. The release
						// uses the stored fiscal year and the reassignment the one just computed.
						commitment.first();
						// 释放预算
						budgetFormula.updateAssignedValueAndCheck(
								(Long) commitment.getOriginalObject("WBSElementID"),
								(Long) commitment.getOriginalObject("NetworkID"),
								(Long) commitment.getOriginalObject("ActivityID"),
								((BigDecimal) commitment.getOriginalObject("ControllingAreaTotalValue")).negate(),
								TypeConvertor.toInteger(commitment.getOriginalObject("FiscalYear")),
								TypeConvertor.toLong(commitment.getOriginalObject("ControllingArea")),
								TypeConvertor.toLong(commitment.getOriginalObject("CostElement")));
						// 重新占用预算
						budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(),
								commitmentDtl.getNetworkID(), commitmentDtl.getActivityID(),
								commitmentDtl.getControllingAreaTotalValue(), fiscYear,
								commitmentDtl.getControllingArea(), commitmentDtl.getCostElement());
						// continue keeps this line from also being added as a new row.
						this.save(commitmentDtl, "PS_CommitmentsDtl");
						continue;
					}
					// The controlling area comes from the header's company code.
					controllingArea = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext())
							.CompanyCodeID(form.getCompanyCodeID()).loadNotNull().getSOID();
					if (costElement > 0L && (accAssignDtl.getWBSElementID() > 0L || accAssignDtl.getNetworkID() > 0L
							|| accAssignDtl.getActivityID() > 0L)) {
						commitmentDtl = commitmentDoc.newEPS_CommitmentsDtl();
						commitmentDtl.setClientID(getClientID());
						commitmentDtl.setCompanyCodeID(form.getCompanyCodeID());
						commitmentDtl.setControllingArea(controllingArea);
						commitmentDtl.setControllingAreaPlannedValue(
								purOrdDtl.getPrice().multiply(accAssignDtl.getQuantity()));
						commitmentDtl.setControllingAreaTotalValue(
								purOrdDtl.getPrice().multiply(accAssignDtl.getQuantity()));
						commitmentDtl.setCostElement(costElement);
						commitmentDtl.setWBSElementID(accAssignDtl.getWBSElementID());
						commitmentDtl.setNetworkID(accAssignDtl.getNetworkID());
						commitmentDtl.setActivityID(accAssignDtl.getActivityID());
						commitmentDtl.setDocumentDate(ERPDateUtil.getNowDateLong());
						commitmentDtl.setExpectedDebitDate(purOrdDtl.getDeliveryDate());
						commitmentDtl.setFiscalPeriod(fiscPeriod);
						commitmentDtl.setFiscalYear(fiscYear);
						commitmentDtl
								.setLocalCurrencyPlannedValue(purOrdDtl.getPrice().multiply(accAssignDtl.getQuantity()));
						commitmentDtl
								.setLocalCurrencyTotalValue(purOrdDtl.getPrice().multiply(accAssignDtl.getQuantity()));
						commitmentDtl.setMaterialGroupID(purOrdDtl.getMaterialGroupID());
						commitmentDtl.setMaterialID(purOrdDtl.getMaterialID());
						commitmentDtl.setPlannedQuantity(accAssignDtl.getQuantity());
						commitmentDtl.setReferenceAccountAssignItem(accAssignDtl.getOID());
						commitmentDtl.setReferenceDocumentItem(purOrdDtl.getOID());
						// The receipt, invoice and delivery-completed lookups find these rows by
						// the item's SOID together with the item OID.
						commitmentDtl.setReferencePurchaseOrder(form.getBillID());
						commitmentDtl.setTotalQuantity(accAssignDtl.getQuantity());
						commitmentDtl.setTransactionCurrency(purOrdDtl.getCurrencyID());
						commitmentDtl.setTransactionCurrencyTotalValue(
								purOrdDtl.getPrice().multiply(accAssignDtl.getQuantity()));
						commitmentDtl.setTransactionCurrencyPlannValue(
								purOrdDtl.getPrice().multiply(accAssignDtl.getQuantity()));
						commitmentDtl.setUnit(purOrdDtl.getUnitID());
						commitmentDtl.setPmOrderID(pmOrderID);// 维护订单OID，非维护订单时为0
						// 采购订单行对预留回写采购申请中的预留
						feedbackCommitmentFromPurOrdToReq(accAssignDtl, purOrdDtl);
					}
				}
			}
		}
		this.directSave(commitmentDoc);
		// 预算占用
		List<EPS_CommitmentsDtl> commitmentDtls = commitmentDoc.eps_commitmentsDtls();
		for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
			// Only newly created rows are here, so each one assigns its full value.
			budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(), commitmentDtl.getNetworkID(),
					commitmentDtl.getActivityID(), commitmentDtl.getControllingAreaTotalValue(),
					commitmentDtl.getFiscalYear(), commitmentDtl.getControllingArea(), commitmentDtl.getCostElement());
		}
	}

	/**
	 * 采购订单预留回写到相应的采购申请
	 * 
	 * @param accAssignDtl
	 * @param purOrdDtl
	 * @throws Throwable
	 */
	public void feedbackCommitmentFromPurOrdToReq(EMM_PO_AccountAssignDtl accAssignDtl, EMM_PurchaseOrderDtl purOrdDtl)
			throws Throwable {
		// Reduces the requisition commitment behind one order assignment line. It finds the
		// requisition row by requisition, item and assignment line, and sets its new open quantity
		// and value. Only the difference from the stored value is booked to the budget.
		Long fromRequisitionID = purOrdDtl.getSrcRequisitionBillID();
		Long fromRequisitionDtlID = purOrdDtl.getSrcRequisitionBillDtlID();
		Long SrcPRAccountAssignDtlID = accAssignDtl.getSrcPRAccountAssignDtlID();
		// Orders not created from a requisition have nothing to feed back.
		if (fromRequisitionID <= 0)
			return;
		EMM_PurchaseRequisitionDtl purRqDtl = EMM_PurchaseRequisitionDtl.loader(this.getMidContext())
				.OID(fromRequisitionDtlID).loadNotNull();
		// The category with code "D" is looked up by its code. The zeroing branch below requires
		// both the requisition item and the order item to be in that category.
		MM_ItemCategories itemCate = MM_ItemCategories.loader(this.getMidContext()).Code("D").load();
		Long itemCateGoryOID = purRqDtl.getItemCategoryID();
		Long itemCateGoryOIDFromPO = purOrdDtl.getItemCategoryID();
		EPS_CommitmentsDtl commitmentReqDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
				.ReferencePurchaseRequisition(fromRequisitionID).ReferenceDocumentItem(fromRequisitionDtlID)
				.ReferenceAccountAssignItem(SrcPRAccountAssignDtlID).load();
		if (commitmentReqDtl != null) {
			// When both items are in category D, the requisition commitment is zeroed in full,
			// whatever the quantities.
			if (itemCate.getOID().equals(itemCateGoryOIDFromPO) && itemCate.getOID().equals(itemCateGoryOID)) {
				commitmentReqDtl.setTotalQuantity(BigDecimal.ZERO);
				commitmentReqDtl.setTransactionCurrencyTotalValue(BigDecimal.ZERO);
				commitmentReqDtl.setLocalCurrencyTotalValue(BigDecimal.ZERO);
				commitmentReqDtl.setControllingAreaTotalValue(BigDecimal.ZERO);
			} else {
				BigDecimal setvalue = BigDecimal.ZERO;
				// An order item quantity below the requisition quantity means the requisition is
				// only partly ordered. The open amount is then what is left after all order lines
				// drawn from this requisition assignment line.
				if (purOrdDtl.getQuantity().compareTo(purRqDtl.getBusinessQuantity()) < 0) {
					List<EMM_PO_AccountAssignDtl> purAssignDtls = EMM_PO_AccountAssignDtl.loader(this.getMidContext())
							.SrcPRAccountAssignDtlID(SrcPRAccountAssignDtlID).loadList();
					BigDecimal AssignedQuantity = BigDecimal.ZERO;
					if (purAssignDtls != null && purAssignDtls.size() > 0) {
						for (EMM_PO_AccountAssignDtl purAssignDtl : purAssignDtls) {
							// Lines whose ParentItemStatus is 1 are not counted, so their quantity
							// stays open on the requisition.
							if (purAssignDtl.getParentItemStatus() == 1) {
								continue;
							}
							AssignedQuantity = AssignedQuantity.add(purAssignDtl.getQuantity());
						}
					}
					// Example: planned 10 on the requisition with two order lines of 3 and 4
					// leaves 10 − 7 = 3 open, worth 15 at valuation price 5.
					setvalue = commitmentReqDtl.getPlannedQuantity().subtract(AssignedQuantity);
					BigDecimal setcommtmentValue = setvalue.multiply(purRqDtl.getValuationPrice());
					commitmentReqDtl.setTotalQuantity(setvalue);
					commitmentReqDtl.setTransactionCurrencyTotalValue(setcommtmentValue);
					commitmentReqDtl.setLocalCurrencyTotalValue(setcommtmentValue);
					commitmentReqDtl.setControllingAreaTotalValue(setcommtmentValue);
				} else {
					// When the order quantity is at least the requisition quantity, nothing is
					// left open on the requisition.
					commitmentReqDtl.setTotalQuantity(BigDecimal.ZERO);
					commitmentReqDtl.setTransactionCurrencyTotalValue(BigDecimal.ZERO);
					commitmentReqDtl.setLocalCurrencyTotalValue(BigDecimal.ZERO);
					commitmentReqDtl.setControllingAreaTotalValue(BigDecimal.ZERO);
				}
			}
			// 在此处重新分配预算，但是需要重取数据
			DataTable commitment = commitmentReqDtl.rst;
			commitment.first();
			// sfdsf is the new value minus the original loaded value. For example, 15 − 50 = −35
			// lowers the assigned budget by 35 on the requisition row's WBS element, network,
			// activity and year.
			BigDecimal sfdsf = commitmentReqDtl.getControllingAreaTotalValue()
					.subtract((BigDecimal) commitment.getOriginalObject("ControllingAreaTotalValue"));
			PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
			budgetFormula.updateAssignedValueAndCheck(commitmentReqDtl.getWBSElementID(),
					commitmentReqDtl.getNetworkID(), commitmentReqDtl.getActivityID(), sfdsf,
					commitmentReqDtl.getFiscalYear(), commitmentReqDtl.getControllingArea(),
					commitmentReqDtl.getCostElement());
			// Saved after the budget call, so the original value read above was still the loaded
			// one.
			this.save(commitmentReqDtl, "PS_CommitmentsDtl");
		}
	}

	/**
	 * 采购订单删除整单时同步变更预留
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void DelCommit4DeletePurOrd() throws Throwable {
		// Handles deletion of a whole order. Every account-assignment row of the order is
		// processed without a row-state filter, using the same remove, release and give-back steps
		// as for deleted lines.
		MM_PurchaseOrder form = MM_PurchaseOrder.parseDocument(this.getDocument());
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		BigDecimal assignQuantity = BigDecimal.ZERO;
		BigDecimal assignedValue = BigDecimal.ZERO;
		BigDecimal commitingQuantity = BigDecimal.ZERO;
		BigDecimal commitingValue = BigDecimal.ZERO;
		DataTable dt = form.getDataTable("EMM_PO_AccountAssignDtl");
		dt.beforeFirst();
		while (dt.next()) {
			Long poid = dt.getLong("POID");
			Long oid = dt.getLong("OID");
			Long SrcPRAccountAssignDtlID = dt.getLong("SrcPRAccountAssignDtlID");
			// 找到预留并删除预留，重新安排预算
			EPS_CommitmentsDtl commitmetDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
					.ReferenceAccountAssignItem(oid).ReferenceDocumentItem(poid).load();
			if (commitmetDtl != null) {
				// 删除预留
				EPS_CommitmentsDtl.loader(this.getMidContext()).ReferenceAccountAssignItem(oid)
						.ReferenceDocumentItem(poid).delete();
				// 释放预算
				budgetFormula.updateAssignedValueAndCheck(commitmetDtl.getWBSElementID(), commitmetDtl.getNetworkID(),
						commitmetDtl.getActivityID(), commitmetDtl.getControllingAreaTotalValue().negate(),
						commitmetDtl.getFiscalYear(), commitmetDtl.getControllingArea(), commitmetDtl.getCostElement());
				// 重新安排预留和预算
				EMM_PR_AccountAssignDtl accAssignDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
						.OID(SrcPRAccountAssignDtlID).load();
				EPS_CommitmentsDtl prCommitmetDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
						.ReferenceAccountAssignItem(SrcPRAccountAssignDtlID).load();
				// Both the requisition assignment line and its commitment must exist; otherwise
				// the order commitment is only removed and released.
				if (accAssignDtl != null && prCommitmetDtl != null) {
					assignQuantity = commitmetDtl.getPlannedQuantity();
					assignedValue = assignQuantity
							.multiply(EMM_PurchaseRequisitionDtl.load(this.getMidContext(), accAssignDtl.getPOID())
									.getValuationPrice());
					commitingValue = prCommitmetDtl.getControllingAreaTotalValue().add(assignedValue);// 原预留值抵消后的可用值
					commitingQuantity = prCommitmetDtl.getTotalQuantity().add(assignQuantity);// 可用数量
					prCommitmetDtl.setTotalQuantity(commitingQuantity);
					prCommitmetDtl.setTransactionCurrencyTotalValue(commitingValue);
					prCommitmetDtl.setLocalCurrencyTotalValue(commitingValue);
					prCommitmetDtl.setControllingAreaTotalValue(commitingValue);
					this.save(prCommitmetDtl, "PS_CommitmentsDtl");
					// 重新占用预算
					budgetFormula.updateAssignedValueAndCheck(prCommitmetDtl.getWBSElementID(),
							prCommitmetDtl.getNetworkID(), prCommitmetDtl.getActivityID(), assignedValue,
							prCommitmetDtl.getFiscalYear(), prCommitmetDtl.getControllingArea(),
							prCommitmetDtl.getCostElement());
				}

			}
		}
	}

	/**
	 * 根据收货相关信息生成预留抵消
	 * 
	 * @throws Throwable
	 */
	public void ReduceCommitment4GR() throws Throwable {
		// Lowers order commitments after a goods receipt. For each receipt line that refers to an
		// order item, the item's open quantity is recomputed from its received-quantity fields.
		// That quantity is split over the item's commitments by their share of the order quantity,
		// each change is booked to budget, and the list is saved.
		MM_GoodsReceipt form = MM_GoodsReceipt.parseDocument(this.getDocument());
		List<EMM_GoodsReceiptDtl> goodsReceiptDtls = form.emm_goodsReceiptDtls();
		// 重新分配预算
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		if (goodsReceiptDtls == null || goodsReceiptDtls.size() <= 0)
			return;
		for (EMM_GoodsReceiptDtl goodsReceiptDtl : goodsReceiptDtls) {
			// SrcPOBillDtlID is the order item behind the receipt line, and it is also the
			// ReferenceDocumentItem of that item's commitments.
			Long fromPurOrdItem = goodsReceiptDtl.getSrcPOBillDtlID();
			// Lines without an order source, or with a Direction other than 1, leave commitments
			// unchanged.
			if (fromPurOrdItem <= 0 || goodsReceiptDtl.getDirection() != 1)
				continue;// 运动类别
			EMM_PurchaseOrderDtl purOrdDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext()).OID(fromPurOrdItem)
					.loadNotNull();
			// 判断是否为产品采购
			if (purOrdDtl.getIsGoodsReceipt() != 1 || purOrdDtl.getIsEstimatedPrice() != 0)
				continue;
			// 取采购订单行对应的预留
			List<EPS_CommitmentsDtl> commitmentDtls = EPS_CommitmentsDtl.loader(this.getMidContext())
					.ReferencePurchaseOrder(purOrdDtl.getSOID()).ReferenceDocumentItem(fromPurOrdItem).loadList();
			if (commitmentDtls == null || commitmentDtls.size() <= 0)
				continue;
			// 在收货后数量发生变化就要准确一笔一笔重新定义值；
			BigDecimal totalQuantity = BigDecimal.ZERO;
			BigDecimal totalValue = BigDecimal.ZERO;
			for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
				// The open quantity is the order quantity less the three OverPushGRQuantity
				// fields. It is the same for every commitment of the item and does not use this
				// receipt line's own quantity.
				totalQuantity = purOrdDtl.getQuantity().subtract(
						purOrdDtl.getOverPushGRQuantity().add(purOrdDtl.getOverPushGRQuantity103()).add(purOrdDtl.getOverPushGRQuantity107()));
				totalValue = totalQuantity.multiply(purOrdDtl.getPrice());// 采购订单的总金额
				BigDecimal commitmentTotalQuantity = commitmentDtl.getPlannedQuantity();// 预维数量
				// 预留数量为采购订单总数量按照预留总数量和预维数量的比率扣减（处理初始采购订单数量与预维数量不一致时预留变化的问题）
				BigDecimal ratio = commitmentTotalQuantity.divide(purOrdDtl.getQuantity(), MathContext.DECIMAL128);
				commitmentDtl.setTotalQuantity(totalQuantity.multiply(ratio));
				commitmentDtl.setTransactionCurrencyTotalValue(totalValue.multiply(ratio));
				commitmentDtl.setLocalCurrencyTotalValue(totalValue.multiply(ratio));
				commitmentDtl.setControllingAreaTotalValue(totalValue.multiply(ratio));
			}
			// 重新分配预算
			for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
				// 在此处重新分配预算，但是需要重取数据
				DataTable commitment = commitmentDtl.rst;
				commitment.first();
				BigDecimal sfdsf = commitmentDtl.getControllingAreaTotalValue()
						.subtract((BigDecimal) commitment.getOriginalObject("ControllingAreaTotalValue"));
				budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(),
						commitmentDtl.getNetworkID(), commitmentDtl.getActivityID(), sfdsf,
						commitmentDtl.getFiscalYear(), commitmentDtl.getControllingArea(),
						commitmentDtl.getCostElement());
			}
			// Saved per order item after its budget calls, so the original values read above are
			// still the loaded ones.
			this.save(commitmentDtls);
		}
	}

	/**
	 * 根据发票相关信息生成预留抵消
	 * 
	 * @throws Throwable
	 */
	public void ReduceCommitment4IR() throws Throwable {
		// Lowers the commitments of estimated-price order items after an invoice. Items in
		// category D are lowered by the invoice line's net amount. Other items get an open
		// quantity recomputed from the order item and split by share, as for goods receipts, and
		// each change is then booked to budget as new minus original value.
		MM_IncomingInvoice form = MM_IncomingInvoice.parseDocument(this.getDocument());
		List<EMM_IncomingInvoiceDtl> incomingDtls = form.emm_incomingInvoiceDtls();
		// 按照发票重新分配预算
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		if (incomingDtls == null || incomingDtls.size() <= 0)
			return;
		for (EMM_IncomingInvoiceDtl incomingDtl : incomingDtls) {
			Long fromPurOrdItem = incomingDtl.getSrcPOBillDtlID();
			if (fromPurOrdItem <= 0)
				continue;
			EMM_PurchaseOrderDtl purOrdDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext()).OID(fromPurOrdItem)
					.loadNotNull();
			Long itemCateGoryID = purOrdDtl.getItemCategoryID();
			// Loaded before the estimated-price check, so it is also read for items that are
			// skipped next.
			EMM_ItemCategories itemCateGory = EMM_ItemCategories.loader(this.getMidContext()).OID(itemCateGoryID)
					.loadNotNull();
			// 仅处理估价的采购订单行
			if (purOrdDtl.getIsEstimatedPrice() != 1)
				continue;
			// 取采购订单行对应的预留
			List<EPS_CommitmentsDtl> commitmentDtls = EPS_CommitmentsDtl.loader(this.getMidContext())
					.ReferencePurchaseOrder(purOrdDtl.getSOID()).ReferenceDocumentItem(fromPurOrdItem).loadList();
			if (commitmentDtls == null || commitmentDtls.size() <= 0)
				continue;
			BigDecimal totalQuantity = BigDecimal.ZERO;
			BigDecimal totalValue = BigDecimal.ZERO;
			for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
				// Category D lowers only the values and leaves total quantity as it was. An open
				// 100 with a net amount of 30 gives 70 and a budget change of −30.
				if (itemCateGory.getCode().equalsIgnoreCase("D")) {
					// 项目类别为D时，预留按照发票金额扣减
					BigDecimal itemPrice = incomingDtl.getNetAmount();
					BigDecimal commitmentValue = commitmentDtl.getControllingAreaTotalValue().subtract(itemPrice);
					commitmentDtl.setTransactionCurrencyTotalValue(commitmentValue);
					commitmentDtl.setLocalCurrencyTotalValue(commitmentValue);
					commitmentDtl.setControllingAreaTotalValue(commitmentValue);
				} else {
					// 数量采购根据采购订单的总数量按照预留数量和预维数量比率扣减生成新预留数量
					totalQuantity = purOrdDtl.getQuantity().subtract(
							purOrdDtl.getOverGIQuantity1().subtract(purOrdDtl.getOverGIQuantity2()));
					// The open quantity just computed is order quantity − (OverGIQuantity1 −
					// OverGIQuantity2); 10 − (5 − 1) = 6, which at price 5 gives 30 before the
					// ratio split.
					totalValue = totalQuantity.multiply(purOrdDtl.getPrice());// 采购订单的总金额
					BigDecimal commitmentTotalQuantity = commitmentDtl.getPlannedQuantity();// 预维数量
					// 预留数量为采购订单总数量按照预留总数量和预维数量的比率扣减（处理初始采购订单数量与预维数量不一致时预留变化的问题）
					BigDecimal ratio = commitmentTotalQuantity.divide(purOrdDtl.getQuantity(), MathContext.DECIMAL128);
					commitmentDtl.setTotalQuantity(totalQuantity.multiply(ratio));
					commitmentDtl.setTransactionCurrencyTotalValue(totalValue.multiply(ratio));
					commitmentDtl.setLocalCurrencyTotalValue(totalValue.multiply(ratio));
					commitmentDtl.setControllingAreaTotalValue(totalValue.multiply(ratio));
				}
			}
			// Same second-pass budget booking as for goods receipts: each row books only its new
			// minus original value.
			for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
				// 在此处重新分配预算，但是需要重取数据
				DataTable commitment = commitmentDtl.rst;
				commitment.first();
				BigDecimal sfdsf = commitmentDtl.getControllingAreaTotalValue()
						.subtract((BigDecimal) commitment.getOriginalObject("ControllingAreaTotalValue"));
				budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(),
						commitmentDtl.getNetworkID(), commitmentDtl.getActivityID(), sfdsf,
						commitmentDtl.getFiscalYear(), commitmentDtl.getControllingArea(),
						commitmentDtl.getCostElement());
			}
			this.save(commitmentDtls);
		}
	}

	/**
	 * 根据服务确认相关信息生成预留抵消
	 * 
	 * @throws Throwable
	 */
	public void ReduceCommitment4ServConfirm(EMM_ServiceConfirmationDtl serviceConfirmationDtl,
			EMM_ServiceAssignDtl serviceAssignDtl) throws Throwable {
		// 重新分配预算
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		// Lowers the single commitment of a service order item by the net value of one service
		// assignment line. Only items with a P, F, N or Q account category and no estimated price
		// qualify, and items with several commitments are refused.
		Long fromPurOrdItem = serviceConfirmationDtl.getSrcPOBillDtlID();
		if (fromPurOrdItem <= 0)
			return;
		EMM_PurchaseOrderDtl purOrdDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext()).OID(fromPurOrdItem)
				.loadNotNull();
		Long accountAssignmentCategoryID = purOrdDtl.getAccountAssignmentCategoryID();
		// An item without an account category gets no commitment handling.
		if (accountAssignmentCategoryID <= 0) {
			return;
		}
		EGS_AccountAssignCategory assignCategory = EGS_AccountAssignCategory.loader(this.getMidContext())
				.OID(accountAssignmentCategoryID).loadNotNull();
		if (purOrdDtl.getIsEstimatedPrice() != 0||(!assignCategory.getCode().equalsIgnoreCase("P")
				&& !assignCategory.getCode().equalsIgnoreCase("F")
				&& !assignCategory.getCode().equalsIgnoreCase("N")
				&& !assignCategory.getCode().equalsIgnoreCase("Q"))) {
			return;
		}
		// 取采购订单行对应的预留
		List<EPS_CommitmentsDtl> commitmentDtls = EPS_CommitmentsDtl.loader(this.getMidContext())
				.ReferencePurchaseOrder(purOrdDtl.getSOID()).ReferenceDocumentItem(fromPurOrdItem).loadList();
		if (commitmentDtls == null || commitmentDtls.size() <= 0)
			return;
		// More than one commitment comes from several account-assignment lines. The exception
		// stops processing, so this call changes no commitment and no budget.
		if (commitmentDtls.size()>1) {
			throw new Exception("服务类采购当科目分配类别为P、F、N、Q时暂不支持多行科目分配");
		}
		// Always true at this point: empty lists have returned and larger ones have thrown.
		if (commitmentDtls.size()==1) {
	
			for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
				// Only the values change. An open 200 less a net value of 50 gives 150, and the
				// budget call below books −50.
				BigDecimal commit = commitmentDtl.getControllingAreaTotalValue().subtract(serviceAssignDtl.getNetValue());
				commitmentDtl.setTransactionCurrencyTotalValue(commit);
				commitmentDtl.setLocalCurrencyTotalValue(commit);
				commitmentDtl.setControllingAreaTotalValue(commit);
			}
			
			// 重新分配预算
			for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
				// 在此处重新分配预算，但是需要重取数据
				DataTable commitment = commitmentDtl.rst;
				commitment.first();
				BigDecimal sfdsf = commitmentDtl.getControllingAreaTotalValue()
						.subtract((BigDecimal) commitment.getOriginalObject("ControllingAreaTotalValue"));
				budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(),
						commitmentDtl.getNetworkID(), commitmentDtl.getActivityID(), sfdsf,
						commitmentDtl.getFiscalYear(), commitmentDtl.getControllingArea(),
						commitmentDtl.getCostElement());
			}
			this.save(commitmentDtls);
		}
	}

	/**
	 * 撤销收货时恢复预留
	 * 
	 * @throws Throwable
	 */
	public void RecoverCommitment4ReverseGR(Long materialDocumentOID, Long purchaseOrderOID) throws Throwable {
		// 取原采购订单
		EMM_PurchaseOrderDtl purOrdDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext())
				.OID(purchaseOrderOID).load();
		// Restores an order commitment when a goods receipt is reversed. The second parameter is
		// used as an order item OID, both to load the item and as the commitment's document-item
		// key. The material document supplies the reversed quantity and amount.
		EMM_MaterialDocument materialDoc = EMM_MaterialDocument.loader(this.getMidContext())
				.OID(materialDocumentOID).loadNotNull();
		// Same eligibility as ReduceCommitment4GR (goods-receipt items without estimated price and
		// with Direction 1), and a missing order item also returns.
		if (purOrdDtl == null || purOrdDtl.getIsGoodsReceipt() != 1 || purOrdDtl.getIsEstimatedPrice() != 0
				|| materialDoc.getDirection() != 1) {// 运动类别
			return;
		}
		// Only one commitment is loaded and restored here, while ReduceCommitment4GR updates every
		// commitment of the item.
		EPS_CommitmentsDtl commitmentDtl = EPS_CommitmentsDtl.loader(this.getMidContext())
				.ReferencePurchaseOrder(purOrdDtl.getSOID()).ReferenceDocumentItem(purchaseOrderOID).load();
		if (commitmentDtl != null) {
			Long itemCategoryID = purOrdDtl.getItemCategoryID();
			EMM_ItemCategories itemCategory = EMM_ItemCategories.loader(this.getMidContext()).OID(itemCategoryID)
					.loadNotNull();
			if (itemCategory.getCode().equalsIgnoreCase("D")) {
				// Category D adds back the document's BaseMoney and leaves quantity alone; 70 + 30
				// gives 100.
				BigDecimal commitmentValue = commitmentDtl.getControllingAreaTotalValue().add(materialDoc.getBaseMoney());
				commitmentDtl.setTransactionCurrencyTotalValue(commitmentValue);
				commitmentDtl.setLocalCurrencyTotalValue(commitmentValue);
				commitmentDtl.setControllingAreaTotalValue(commitmentValue);
			} else {
				// 在收货后数量发生变化就要准确一笔一笔重新定义值；
				BigDecimal totalQuantity = commitmentDtl.getTotalQuantity().add(materialDoc.getBusinessQuantity());
				// Other categories add the document's quantity to the open quantity and revalue it
				// at the order price, with no ratio; 3.6 + 4 = 7.6 at price 5 gives 38.
				BigDecimal totalValue = totalQuantity.multiply(purOrdDtl.getPrice());// 采购订单的总金额
				commitmentDtl.setTotalQuantity(totalQuantity);
				commitmentDtl.setTransactionCurrencyTotalValue(totalValue);
				commitmentDtl.setLocalCurrencyTotalValue(totalValue);
				commitmentDtl.setControllingAreaTotalValue(totalValue);
			}
			// 在此处重新分配预算，但是需要重取数据
			DataTable commitment = commitmentDtl.rst;
			commitment.first();
			// New minus original value, here 38 − 18 = 20, is assigned back to the budget.
			BigDecimal sfdsf = commitmentDtl.getControllingAreaTotalValue()
					.subtract((BigDecimal) commitment.getOriginalObject("ControllingAreaTotalValue"));
			PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
			budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(), commitmentDtl.getNetworkID(),
					commitmentDtl.getActivityID(), sfdsf, commitmentDtl.getFiscalYear(),
					commitmentDtl.getControllingArea(), commitmentDtl.getCostElement());
			this.save(commitmentDtl, "PS_CommitmentsDtl");
		}
	}

	/**
	 * 撤销发票时恢复预留
	 * 
	 * @throws Throwable
	 */
	public void RecoverCommitment4ReverseIR(MM_IncomingInvoice form) throws Throwable {
		// Reverses ReduceCommitment4IR for the given invoice document. Category D adds back each
		// line's net amount. Other categories recompute the open quantity from the current order
		// item fields, using the same formula and ratio as the reduction.
		List<EMM_IncomingInvoiceDtl> incomingDtls = form.emm_incomingInvoiceDtls();
		// 按照发票重新分配预算
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		if (incomingDtls == null || incomingDtls.size() <= 0)
			return;
		for (EMM_IncomingInvoiceDtl incomingDtl : incomingDtls) {
			Long fromPurOrdItem = incomingDtl.getSrcPOBillDtlID();
			if (fromPurOrdItem <= 0)
				continue;
			EMM_PurchaseOrderDtl purOrdDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext()).OID(fromPurOrdItem)
					.loadNotNull();
			Long itemCategoryID = purOrdDtl.getItemCategoryID();
			EMM_ItemCategories itemCategory = EMM_ItemCategories.loader(this.getMidContext()).OID(itemCategoryID)
					.loadNotNull();
			// 仅处理估价的采购订单行
			if (purOrdDtl.getIsEstimatedPrice() != 1)
				continue;
			// 取采购订单行对应的预留
			List<EPS_CommitmentsDtl> commitmentDtls = EPS_CommitmentsDtl.loader(this.getMidContext())
					.ReferencePurchaseOrder(purOrdDtl.getSOID()).ReferenceDocumentItem(fromPurOrdItem).loadList();
			if (commitmentDtls == null || commitmentDtls.size() <= 0)
				continue;
			BigDecimal totalQuantity = BigDecimal.ZERO;
			BigDecimal totalValue = BigDecimal.ZERO;
			for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
				if (itemCategory.getCode().equalsIgnoreCase("D")) {
					// 项目类别为D时，预留按照发票金额恢复
					BigDecimal itemPrice = incomingDtl.getNetAmount();
					// The net amount is added back, so 70 + 30 gives 100 and the budget moves by
					// +30.
					BigDecimal commitmentValue = commitmentDtl.getControllingAreaTotalValue().add(itemPrice);
					commitmentDtl.setTransactionCurrencyTotalValue(commitmentValue);
					commitmentDtl.setLocalCurrencyTotalValue(commitmentValue);
					commitmentDtl.setControllingAreaTotalValue(commitmentValue);
				} else {
					// 数量采购根据采购订单的总数量按照预留数量和预维数量比率生成新预留数量
					totalQuantity = purOrdDtl.getQuantity().subtract(
							purOrdDtl.getOverGIQuantity1().subtract(purOrdDtl.getOverGIQuantity2()));
					totalValue = totalQuantity.multiply(purOrdDtl.getPrice());// 采购订单的总金额
					BigDecimal commitmentTotalQuantity = commitmentDtl.getPlannedQuantity();// 预维数量
					// 预留数量为采购订单总数量按照预留总数量和预维数量的比率扣减（处理初始采购订单数量与预维数量不一致时预留变化的问题）
					BigDecimal ratio = commitmentTotalQuantity.divide(purOrdDtl.getQuantity(), MathContext.DECIMAL128);
					commitmentDtl.setTotalQuantity(totalQuantity.multiply(ratio));
					commitmentDtl.setTransactionCurrencyTotalValue(totalValue.multiply(ratio));
					commitmentDtl.setLocalCurrencyTotalValue(totalValue.multiply(ratio));
					commitmentDtl.setControllingAreaTotalValue(totalValue.multiply(ratio));
				}
			}
			// The changed values are booked as new minus original before the list is saved.
			for (EPS_CommitmentsDtl commitmentDtl : commitmentDtls) {
				// 在此处重新分配预算，但是需要重取数据
				DataTable commitment = commitmentDtl.rst;
				commitment.first();
				BigDecimal sfdsf = commitmentDtl.getControllingAreaTotalValue()
						.subtract((BigDecimal) commitment.getOriginalObject("ControllingAreaTotalValue"));
				budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(),
						commitmentDtl.getNetworkID(), commitmentDtl.getActivityID(), sfdsf,
						commitmentDtl.getFiscalYear(), commitmentDtl.getControllingArea(),
						commitmentDtl.getCostElement());
			}
			this.save(commitmentDtls);
		}
	}

	/**
	 * 建立针对参考单据明细(如费用申请、费用报销)的预留：按预算对象(PR_20:WBS元素，OR_01:成本订单)记一行承诺明细EPS_CommitmentDtl，
	 * 同一参考单据明细已有预留时更新其金额；新预留有来源预留时按本次金额扣减来源预留的剩余值。
	 * 写承诺单据并重新占用项目预算，返回预留明细OID(预算对象为空时不建立，返回0)
	 * 
	 * @throws Throwable
	 */
	public Long GenCommitment4RefDoc(String refDocType, String refDocDocumentNumber, Long refDocSOID, Long refDocItemOID,
			Long genCommitmentItemOID, Long documentDate, Long companyCodeID, Long costElementID, String budgetObjectType,
			Long budgetObjectID, BigDecimal money, Long srcGenCommitmentItemOID) throws Throwable {
		// With no budget object, no commitment is made and 0 is returned, before any lookup or
		// period calculation.
		if (budgetObjectID <= 0) {
			return 0L;
		}
		PS_BudgetAndControlFormula budgetFormula = new PS_BudgetAndControlFormula(this.getMidContext());
		PeriodFormula formula = new PeriodFormula(this.getMidContext());
		// Period and year come from the document date here, not from a delivery date.
		int fiscPeriod = formula.getPeriodByCompanyCodeDate(companyCodeID, documentDate);
		int fiscYear = formula.getYearByCompanyCodeDate(companyCodeID, documentDate);
		Long controllingAreaID = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
				.loadNotNull().getSOID();
		// An existing row for this reference document type and item is reused, so calling again
		// with a new amount updates that row.
		EPS_CommitmentDtl commitmentDtl = EPS_CommitmentDtl.loader(this.getMidContext()).RefDocType(refDocType)
				.RefDocItemOID(refDocItemOID).load();
		// This entry code is passed to changeSaveToCommDocument: 1 for a new row, 2 for a change.
		// The delete path passes 3 and the reduce path passes 2.
		int entry = 2;// 修改预留
		// This is the amount taken from the source commitment: the full amount for a new row, or
		// the change in planned value for an existing one. Old planned 100 and new 130 take 30
		// more; a new amount of 80 gives −20, which after negation returns 20 to the source.
		BigDecimal srcConsumeMoney = money;
		if (commitmentDtl == null) {
			entry = 1;// 新增预留
			// The always-false condition returns an empty table with the EPS_CommitmentDtl
			// columns, so a row can be appended without reading any data.
			DataTable dt = this.getMidContext().getResultSet(new SqlString().append("select * from EPS_CommitmentDtl where 1=2"));
			int rowIndex = dt.append();
			// A fresh OID is written into the row before the entity wraps it, so the entity and
			// its table row share the same key.
			Long oid = this.getMidContext().applyNewOID();
			dt.setLong(rowIndex, "OID", oid);
			commitmentDtl = new EPS_CommitmentDtl(this.getMidContext(), dt, oid, rowIndex);
			commitmentDtl.setClientID(getClientID());
			commitmentDtl.setRefDocType(refDocType);
			commitmentDtl.setRefDocSOID(refDocSOID);
			commitmentDtl.setRefDocItemOID(refDocItemOID);
			commitmentDtl.setGenCommitmentItemOID(genCommitmentItemOID);
			// The source link is made only for new rows and only when the source is found; an
			// existing row keeps the link it was created with.
			EPS_CommitmentDtl srcCommitmentDtl = srcGenCommitmentItemOID > 0 ? EPS_CommitmentDtl.loader(this.getMidContext())
					.GenCommitmentItemOID(srcGenCommitmentItemOID).load() : null;
			if (srcCommitmentDtl != null) {
				commitmentDtl.setSrcGenCommitmentItemOID(srcGenCommitmentItemOID);
				commitmentDtl.setSrcRefDocItemOID(srcCommitmentDtl.getRefDocItemOID());
			}
		} else {
			// The release uses the old remaining value and the later assignment uses the new full
			// amount, because remaining is reset to that amount. Planned 100, remaining 40 and a
			// new amount of 120 give budget −40 then +120, with remaining 120.
			srcConsumeMoney = money.subtract(commitmentDtl.getControlAreaCryPlannedValue());
			// 释放原预留占用的预算
			budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(), 0L, 0L,
					commitmentDtl.getControlAreaCryRemainingValue().negate(), commitmentDtl.getFiscalYear(),
					commitmentDtl.getControllingAreaID(), commitmentDtl.getCostElementID());
		}
		commitmentDtl.setRefDocDocumentNumber(refDocDocumentNumber);
		commitmentDtl.setCompanyCodeID(companyCodeID);
		commitmentDtl.setControllingAreaID(controllingAreaID);
		commitmentDtl.setCostElementID(costElementID);
		commitmentDtl.setBudgetObjectType(budgetObjectType);
		commitmentDtl.setBudgetObjectID(budgetObjectID);
		// Only PR_20 fills the WBS element and only OR_01 fills the cost order. The budget calls
		// pass WBSElementID with network and activity 0, so a cost-order row goes to budget with
		// WBS 0.
		commitmentDtl.setWBSElementID("PR_20".equals(budgetObjectType) ? budgetObjectID : 0L);
		commitmentDtl.setCostOrderID("OR_01".equals(budgetObjectType) ? budgetObjectID : 0L);
		commitmentDtl.setFiscalYear(fiscYear);
		commitmentDtl.setFiscalPeriod(fiscPeriod);
		// The transaction currency is the company code's currency, and the same amount is written
		// to every value field without conversion.
		commitmentDtl.setTransactionCurrencyID(BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCurrencyID());
		commitmentDtl.setControlAreaCryPlannedValue(money);
		// Remaining is reset to the full amount on every call, for new and existing rows alike.
		commitmentDtl.setControlAreaCryRemainingValue(money);
		commitmentDtl.setLocalCryRemainingValue(money);
		// The change record is written with the new values before the row itself is saved.
		new PS_CommitmentChangeFormula(this.getMidContext()).changeSaveToCommDocument(commitmentDtl, entry, refDocSOID,
				refDocItemOID, refDocType);
		List<EPS_CommitmentDtl> commitmentDtls = new ArrayList<EPS_CommitmentDtl>();
		// save is called with a list here, so the single row is wrapped in one.
		commitmentDtls.add(commitmentDtl);
		this.save(commitmentDtls);
		// 重新占用预算
		budgetFormula.updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(), 0L, 0L, money, fiscYear,
				controllingAreaID, costElementID);
		// 扣减来源预留
		changeSrcCommitmentRemaining(commitmentDtl, srcConsumeMoney.negate());
		return commitmentDtl.getOID();
	}

	/**
	 * 删除参考单据明细的预留：冲销承诺单据，释放预算，恢复来源预留被扣减的剩余值
	 * 
	 * @throws Throwable
	 */
	public void deleteOneCommitment4RefDoc(String refDocType, Long refDocItemOID) throws Throwable {
		// Removes one reference-document commitment. It writes a change record with entry 3,
		// releases the remaining value, gives the full planned value back to the source row, then
		// deletes the row.
		EPS_CommitmentDtl commitmentDtl = EPS_CommitmentDtl.loader(this.getMidContext()).RefDocType(refDocType)
				.RefDocItemOID(refDocItemOID).load();
		if (commitmentDtl == null) {
			return;
		}
		// Entry 3 is written while the row still holds its values, before the delete at the end.
		new PS_CommitmentChangeFormula(this.getMidContext()).changeSaveToCommDocument(commitmentDtl, 3,
				commitmentDtl.getRefDocSOID(), refDocItemOID, refDocType);
		// 释放预算
		new PS_BudgetAndControlFormula(this.getMidContext()).updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(), 0L, 0L,
				commitmentDtl.getControlAreaCryRemainingValue().negate(), commitmentDtl.getFiscalYear(),
				commitmentDtl.getControllingAreaID(), commitmentDtl.getCostElementID());
		// The planned value is given back, not the remaining one, because create and update
		// together took exactly the planned amount from the source. The clamp in
		// changeSrcCommitmentRemaining caps the result at the source's planned value.
		changeSrcCommitmentRemaining(commitmentDtl, commitmentDtl.getControlAreaCryPlannedValue());
		this.delete(commitmentDtl);
	}

	/**
	 * 参考单据明细的预留抵消(如付款时)：剩余值减去金额(金额为负时恢复)，剩余值在0和计划值之间，写承诺单据并重新分配预算
	 * 
	 * @throws Throwable
	 */
	public void reduceCommitment4RefDoc(String refDocType, Long refDocItemOID, BigDecimal money) throws Throwable {
		// Changes the remaining value of one reference-document commitment by an amount and books
		// the difference to budget. A missing row is ignored.
		EPS_CommitmentDtl commitmentDtl = EPS_CommitmentDtl.loader(this.getMidContext()).RefDocType(refDocType)
				.RefDocItemOID(refDocItemOID).load();
		if (commitmentDtl == null) {
			return;
		}
		BigDecimal oldRemaining = commitmentDtl.getControlAreaCryRemainingValue();
		// Clamped to between 0 and planned. With planned 100 and remaining 40, an amount of 50
		// gives 0 and a budget change of −40, while an amount of −70 gives 110, capped to 100, and
		// +60.
		BigDecimal remaining = oldRemaining.subtract(money).max(BigDecimal.ZERO)
				.min(commitmentDtl.getControlAreaCryPlannedValue());
		commitmentDtl.setControlAreaCryRemainingValue(remaining);
		commitmentDtl.setLocalCryRemainingValue(remaining);
		// Entry 2 records a change; it is written before the budget call and the save.
		new PS_CommitmentChangeFormula(this.getMidContext()).changeSaveToCommDocument(commitmentDtl, 2,
				commitmentDtl.getRefDocSOID(), refDocItemOID, refDocType);
		// Only the clamped difference is booked, so amounts beyond the limits do not move the
		// budget.
		new PS_BudgetAndControlFormula(this.getMidContext()).updateAssignedValueAndCheck(commitmentDtl.getWBSElementID(), 0L, 0L,
				remaining.subtract(oldRemaining), commitmentDtl.getFiscalYear(), commitmentDtl.getControllingAreaID(),
				commitmentDtl.getCostElementID());
		List<EPS_CommitmentDtl> commitmentDtls = new ArrayList<EPS_CommitmentDtl>();
		commitmentDtls.add(commitmentDtl);
		this.save(commitmentDtls);
	}

	/**
	 * 按金额改变预留的来源预留的剩余值(负数扣减，正数恢复)，剩余值在0和计划值之间
	 * 
	 * @throws Throwable
	 */
	private void changeSrcCommitmentRemaining(EPS_CommitmentDtl commitmentDtl, BigDecimal money) throws Throwable {
		// Shared by the create and delete paths: negative amounts take from the source row's
		// remaining value and positive ones give back.
		if (commitmentDtl.getSrcGenCommitmentItemOID() <= 0 || money.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		// The source is found by GenCommitmentItemOID, the same key stored as
		// SrcGenCommitmentItemOID when the referencing row was created.
		EPS_CommitmentDtl srcCommitmentDtl = EPS_CommitmentDtl.loader(this.getMidContext())
				.GenCommitmentItemOID(commitmentDtl.getSrcGenCommitmentItemOID()).load();
		if (srcCommitmentDtl == null) {
			return;
		}
		BigDecimal oldRemaining = srcCommitmentDtl.getControlAreaCryRemainingValue();
		// Example: remaining 20, planned 100 and an amount of −30 give −10, which is raised to 0.
		// Only 20 is taken, and the budget moves by −20.
		BigDecimal remaining = oldRemaining.add(money).max(BigDecimal.ZERO).min(srcCommitmentDtl.getControlAreaCryPlannedValue());
		// When clamping leaves the value unchanged, nothing is recorded, booked or saved.
		if (remaining.compareTo(oldRemaining) == 0) {
			return;
		}
		srcCommitmentDtl.setControlAreaCryRemainingValue(remaining);
		srcCommitmentDtl.setLocalCryRemainingValue(remaining);
		// The change record carries the referencing row's document type, header and item, not the
		// source row's own.
		new PS_CommitmentChangeFormula(this.getMidContext()).changeSaveToCommDocument(srcCommitmentDtl, 2,
				commitmentDtl.getRefDocSOID(), commitmentDtl.getRefDocItemOID(), commitmentDtl.getRefDocType());
		new PS_BudgetAndControlFormula(this.getMidContext()).updateAssignedValueAndCheck(srcCommitmentDtl.getWBSElementID(), 0L, 0L,
				remaining.subtract(oldRemaining), srcCommitmentDtl.getFiscalYear(), srcCommitmentDtl.getControllingAreaID(),
				srcCommitmentDtl.getCostElementID());
		List<EPS_CommitmentDtl> srcCommitmentDtls = new ArrayList<EPS_CommitmentDtl>();
		srcCommitmentDtls.add(srcCommitmentDtl);
		this.save(srcCommitmentDtls);
	}

}
