/*
 * Turns one production-order confirmation into per-step process confirmations and reverses them
 * again. saveProductionOrderConfirm reads the header confirmation from the context. For each
 * eligible routing step it creates a confirmation of type 6, saves it and posts its CO voucher,
 * then updates the order's status flags and runs the goods movement. cancelProductionOrderConfirm
 * reverses the header confirmation first and recomputes the order status from that reversal. It
 * then finds the type-6 confirmations linked through SrcConfirmBillID, reverses each one and its
 * CO voucher. The business lock is released in a finally block on success and on failure.
 */
package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.co.voucher.PP_ProcessConfirm2COVoucher;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.pp.function.ProductionOrderFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

public class ProductionOrderConfirm extends ProcessConfirmBaseFormula {

	public ProductionOrderConfirm(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 生成生产订单确认凭证
	 * 
	 * @throws Throwable
	 */
	public void saveProductionOrderConfirm() throws Throwable {

		/************************************************************************
		 * 1. 初始化数据
		 ************************************************************************/
		PP_ProcessConfirm confirm = PP_ProcessConfirm.parseEntity(this._context);
		// A confirmation that is itself reversed, or that came from a reversal, produces nothing
		// here; the early return also skips the status update and the goods movement below.
		if (confirm.getIsReversed() != 0 || confirm.getFromReverse() != 0) {
			return;
		}
		Long productionOrderID = confirm.getProductionOrderID();
		PP_ProductionOrder order = PP_ProductionOrder.load(this._context, productionOrderID);

		// 查询生产订单中最大的工序号
		String maxProcessNo = queryMaxProcessNo(productionOrderID);

		/************************************************************************
		 * 2. 遍历生产订单的工序，生成工序确认凭证
		 ************************************************************************/
		for (int i = 0; i < order.epp_productionOrder_Routings().size(); i++) {
			EPP_ProductionOrder_Routing routing = order
					.epp_productionOrder_Routings().get(i);
			// Only steps whose sequence has type 0 are confirmed; steps of any other sequence are
			// passed over without a check.
			int sequenceType = order.epp_productionOrder_Sequence(routing.getPOID())
					.getSequenceType();
			if (sequenceType == 0) {
				// A step whose DLFL status row is selected is skipped, the same condition
				// queryMaxProcessNo uses to leave a step out.
				EPP_ProductionOrder_RoutStatus routStatus = EPP_ProductionOrder_RoutStatus.loader(
						this._context)
						.POID(routing.getOID())
						.ProcessSystemStatusCode("DLFL")
						.load();
				if (routStatus.getIsProcessStatusSelect() == 1) {
					continue;
				}
				Long controlCodeID = routing.getControlCodeID();
				EPP_ControlCode controlCode = EPP_ControlCode.load(this._context, controlCodeID);
				// Only ConfirmType 3 is skipped here, while the max query also leaves out
				// ConfirmType 1. A ConfirmType 1 step still gets a confirmation, but its
				// ProcessIndex never equals the max, so it never takes the header quantities.
				if (controlCode.getConfirmType() == 3) {
					continue;
				}

				// 填充确认凭证数据
				PP_ProcessConfirm confirm2OK = this.newBillEntity(PP_ProcessConfirm.class);
				// Only the step whose ProcessIndex equals maxProcessNo takes the quantities
				// entered on the header. The query leaves out the steps this loop skips, so that
				// step is one that generates a confirmation.
				fillGenerationConfirm(confirm, routing, confirm2OK, maxProcessNo);

				// 保存确认凭证
				confirm2OK.setBusinessUnitID_Head(confirm2OK.getUnitID());
				// The step confirmation is saved before genCOVoucher is called with it, so the CO
				// voucher is created for a confirmation that is already stored.
				this.save(confirm2OK, "Macro_MidSave()");

				// 生成确认凭证对应的CO凭证
				PP_ProcessConfirm2COVoucher.genCOVoucher(this, confirm2OK);
			}
		}

		/************************************************************************
		 * 3. 更新生产订单相关状态及指标(包括实际开工日期，确认状态)
		 ************************************************************************/
		updateStatusOnConfirm(order, confirm);

		/************************************************************************
		 * 4. 设置错误货物移动
		 ************************************************************************/
		confirm.setWrongCargoMovement(new ProcessConfirm(this._context).getWrongCargoMovement(
				order.getProductPlantID(), order.getProductOrderTypeID()));

		/************************************************************************
		 * 5. 执行确认的货物移动
		 ************************************************************************/
		ProcessconfirmGoodsMovement processconfirmGoodsMovement = new ProcessconfirmGoodsMovement(this._context);
		// Goods movement runs last, on the same context whose header confirmation has just had
		// WrongCargoMovement set.
		processconfirmGoodsMovement.saveGoodsMovement();
	}

	/**
	 * 查询生产订单中最大的工序号
	 * 
	 * @param productionOrderID
	 * @return
	 * @throws Throwable
	 * @throws SQLException
	 */
	private String queryMaxProcessNo(Long productionOrderID) throws Throwable, SQLException {
		// ProcessNo is compared as a string by max(), so the result is right only for equal-width
		// numbers: "0100" beats "0090", but "90" would beat "100". Steps whose control code has
		// ConfirmType 1 or 3, whose sequence type is not 0, or whose DLFL status is selected are
		// left out, and "0010" is the fallback when no row comes back.
		String maxProcessNo = "0010";
		SqlString sql = new SqlString()
				.append(
						"select max(r.ProcessNo) as maxProcessNo from EPP_ProductionOrder_Routing r,EPP_ControlCode c")
				.append(" where r.ControlCodeID=C.SOID and C.ConfirmType<>1 and C.ConfirmType<>").appendPara(3)
				.append(" and r.POID in (select s.OID from EPP_ProductionOrder_Sequence s where s.SequenceType=").appendPara(0)
				.append(") and not exists (select 1 from EPP_ProductionOrder_RoutStatus t where t.POID=r.OID and t.ProcessSystemStatusCode=")
				.appendPara("DLFL")
				.append(" and t.IsProcessStatusSelect=").appendPara(1).append(") and r.SOID=")
				.appendPara(productionOrderID);
		// The query returns the max ProcessNo as a single column, read by name below.
		DataTable dt = this.getMidContext().getResultSet(sql);
		// The "0010" default is replaced only when the result set has a row.
		if (dt.size() > 0) {
			maxProcessNo = dt.getString("maxProcessNo");
		}
		return maxProcessNo;
	}

	/**
	 * 取消生产订单确认凭证
	 * 
	 * @throws Throwable
	 */
	public void cancelProductionOrderConfirm() throws Throwable {
		PP_ProcessConfirm result = null;
		try {

			/************************************************************************
			 * 1. 获取确认凭证
			 ************************************************************************/
			PP_ProcessConfirm confirm = PP_ProcessConfirm.parseEntity(this._context);
			Long srcBillID = confirm.getOID();
			Long productionOrderID = confirm.getProductionOrderID();

			/************************************************************************
			 * 2. 冲销确认凭证并执行货物移动
			 ************************************************************************/
			result = adjustReceiptMoveTypes(confirm);
			// The OID of the header reversal is passed to every step reversal below, so all of
			// them reference the same source reversal.
			Long srcProduceConfirmRefID = result.getOID();

			/************************************************************************
			 * 3. 修改生产订单状态及指标
			 ************************************************************************/
			PP_ProductionOrder orderOK = PP_ProductionOrder.load(this._context, productionOrderID);
			// Status is recomputed from the reversal bill, not from the original confirmation, so
			// getConfirmState sees the state after cancellation.
			updateStatusOnCancel(orderOK, result);

			/************************************************************************
			 * 4. 遍历由该确认生成的工序确认，逐一冲销
			 ************************************************************************/
			List<EPP_ProcessConfirm> processConfirmList = EPP_ProcessConfirm.loader(this._context)
					.SrcConfirmBillID(srcBillID).ConfirmType(6).loadList();
			// A null list ends the method here; an empty list just runs the loop zero times, and
			// both paths still release the lock in finally.
			if (processConfirmList == null) {
				return;
			}

			// One goods-movement helper is reused for every step reversal.
			ProcessconfirmGoodsMovement cm = new ProcessconfirmGoodsMovement(this._context);
			for (EPP_ProcessConfirm processConfirm : processConfirmList) {
				Long processOID = processConfirm.getOID();
				PP_ProcessConfirm processConfirmOK = PP_ProcessConfirm
						.load(this._context, processOID);

				// 生成冲销确认并执行货物移动
				PP_ProcessConfirm reversal = createReversal(processConfirmOK,
						srcProduceConfirmRefID);
				// The reversal's goods movement is posted before the CO reversal, which is keyed
				// by the original step confirmation's OID, not by the reversal.
				cm.goodsMovementSave2MM_Docment(reversal);

				// 生成CO冲销的凭证
				PP_ProcessConfirm2COVoucher.reverCOVoucher(this,
						processOID);
			}
		} catch (Exception e) {
			// The exception is rethrown unchanged; the catch only exists alongside the finally
			// that unlocks.
			throw e;
		} finally {
			// Runs after success, after the early return and after any exception, so the business
			// lock is always released once the cancel is entered.
			BusinessLockFormula blf = new BusinessLockFormula(this._context);
			blf.unLock();
		}

		return;
	}

	protected PP_ProcessConfirm adjustReceiptMoveTypes(PP_ProcessConfirm confirm) throws Throwable {
		// The header reversal has no source reversal of its own, so 0 is passed as its reference.
		PP_ProcessConfirm receiptConfirm = createReversal(confirm, 0L/* 此处直接传0 */);
		new ProcessconfirmGoodsMovement(this._context)
				.goodsMovementSave2MM_Docment(receiptConfirm);
		return receiptConfirm;
	}

	private void updateStatusOnConfirm(PP_ProductionOrder order, PP_ProcessConfirm confirm)
			throws Throwable {
		Long confirmDate = confirm.getConfirmDate();
		int confirmState = getConfirmState(confirm, order);

		// A start date of 0 or less means none is set, so only the first confirmation's date is
		// kept; updateStatusOnCancel resets it to 0 when nothing is confirmed any more.
		if (order.getConfirmstartDate() <= 0L) {
			order.setConfirmstartDate(confirmDate);
		}

		// 更新生产订单状态
		EGS_ObjectSystemStatus4Bill partialConfirmStatus = order.egs_objectSystemStatus4Bills(
				"SystemStatusCode", "PCNF").get(0);
		// Both the PCNF and CNF status rows must exist on the order, because get(0) is taken
		// directly on each lookup.
		EGS_ObjectSystemStatus4Bill allConfirmStatus = order.egs_objectSystemStatus4Bills(
				"SystemStatusCode", "CNF").get(0);

		// State 1 selects PCNF only, 2 selects CNF only, and 0 clears both; any other value leaves
		// the flags as they were.
		if (confirmState == 1) {
			partialConfirmStatus.setIsStatusSelect(1); // 局部确认
			allConfirmStatus.setIsStatusSelect(0);
		} else if (confirmState == 2) {
			partialConfirmStatus.setIsStatusSelect(0);// 全部确认
			allConfirmStatus.setIsStatusSelect(1);
		} else if (confirmState == 0) {
			partialConfirmStatus.setIsStatusSelect(0);// 未确认
			allConfirmStatus.setIsStatusSelect(0);
		}
		// 更新订单状态栏文本字段
		order.setOrderStatusText(new ProductionOrderFormula(this._context)
				.ProductionOrderStatus(order));

		// 保存生产订单
		directSave(order);
	}

	/**
	 * Recomputes the delivery flags (PDLV/DLV) and the confirmation flags (PCNF/CNF) after a
	 * cancel, then saves the order without the normal save process.
	 */
	protected void updateStatusOnCancel(PP_ProductionOrder order, PP_ProcessConfirm confirm)
			throws Throwable {
		int confirmState = getConfirmState(confirm, order);

		EGS_ObjectSystemStatus4Bill partialConfirmStatus = order.egs_objectSystemStatus4Bills(
				"SystemStatusCode", "PCNF").get(0);
		EGS_ObjectSystemStatus4Bill allConfirmStatus = order.egs_objectSystemStatus4Bills(
				"SystemStatusCode", "CNF").get(0);
		EGS_ObjectSystemStatus4Bill allDeliveryStatus = order.egs_objectSystemStatus4Bills(
				"SystemStatusCode", "DLV").get(0);
		EGS_ObjectSystemStatus4Bill partialDeliveryStatus = order.egs_objectSystemStatus4Bills(
				"SystemStatusCode", "PDLV").get(0);

		// 收货状态处理
		BigDecimal demandQuantity = order.getBusinessTotalQuantity();
		BigDecimal confirmQuantity = order.getHasReceiptQuantity();
		// Delivery flags are taken from the received quantity against the order total. For
		// example, with a total of 100, a received quantity of 0 clears both flags, 40 selects
		// PDLV, and 100 or more selects DLV.
		if (confirmQuantity.compareTo(BigDecimal.ZERO) == 0) {
			partialDeliveryStatus.setIsStatusSelect(0);
			allDeliveryStatus.setIsStatusSelect(0);
		} else if (confirmQuantity.compareTo(demandQuantity) < 0) {
			partialDeliveryStatus.setIsStatusSelect(1);
			allDeliveryStatus.setIsStatusSelect(0);
		} else {
			partialDeliveryStatus.setIsStatusSelect(0);
			allDeliveryStatus.setIsStatusSelect(1);
		}

		// 设定订单确认状态 状态值：1、部分确认,2、全部确认
		if (confirmState == 0) {
			// With nothing confirmed, the start date is cleared so that the next confirmation sets
			// it again in updateStatusOnConfirm.
			partialConfirmStatus.setIsStatusSelect(0);
			allConfirmStatus.setIsStatusSelect(0);
			// 未确认时开工日期重置为0
			order.setConfirmstartDate(0L);
		} else if (confirmState == 1) {
			partialConfirmStatus.setIsStatusSelect(1);
			allConfirmStatus.setIsStatusSelect(0);
		} else if (confirmState == 2) {
			partialConfirmStatus.setIsStatusSelect(0);
			allConfirmStatus.setIsStatusSelect(1);
		}

		// 更新订单状态栏文本字段
		order.setOrderStatusText(new ProductionOrderFormula(this._context)
				.ProductionOrderStatus(order));

		// 保存生产订单
		directSave(order);

		return;
	}

	/**
	 * 根据工序填充生成的确认凭证
	 * 
	 * @param confirm
	 * @param routing
	 * @param coPrd
	 * @param maxProcessNo
	 * @throws Throwable
	 */
	private void fillGenerationConfirm(PP_ProcessConfirm confirm,
			EPP_ProductionOrder_Routing routing, PP_ProcessConfirm coPrd, String maxProcessNo)
			throws Throwable {
		fillConfirmFromRouting(confirm, routing, coPrd);
		// 最大工序号使用前台录入的确认数量和报废数量
		if (coPrd.getProcessIndex().equalsIgnoreCase(maxProcessNo)) {
			// The ProcessIndex comparison ignores case, and only that one step overwrites the
			// quantities filled from the routing.
			coPrd.setConfirmQuantity(confirm.getConfirmQuantity());
			coPrd.setScrapQuantity(confirm.getScrapQuantity());
		}
		// Type 6 is the marker that cancelProductionOrderConfirm searches for when it finds the
		// confirmations generated from a header.
		coPrd.setConfirmType(6);
	}
}
