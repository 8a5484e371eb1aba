/*
 * Writes the effect of documents made from planned orders back onto those planned orders and their
 * reservations, and supplies defaults used when converting them. After a production order or
 * purchase requisition is saved, the feedback methods parse it from the context, load the source
 * planned order and its reservation, add the consumed quantities to the pickup quantities of the
 * matching component lines and reservation lines, mark lines deleted once fully picked up, and
 * save the reservation, then the planned order. The other two methods read per-plant settings: a
 * default production order type, and a cap on how many planned orders a requisition query selects.
 */
package com.vellelia.erp.pp.push;

import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_SetDefaultOrderType;
import com.vellelia.erp.billentity.EPP_SetDefaultPurReqNum;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 控制计划订单转化的各个业务逻辑处理
 * 
 */
public class PlanOrderConvertPush extends EntityContextAction {

	public PlanOrderConvertPush(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

    /**
     * 新增、修改生产订单以及删除自制计划订单
     * 
     * <p>
     * 在生产订单整单保存后，回写相关计划订单上面的信息，更新预留量
     * 
     * @param isDel
     *            为0时直接删除关联的需求跟踪及预留
     * @throws Throwable
     */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanOrder2ProductOrderFeedBackReservation(int isDel) throws Throwable {
		//更新预留
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		// An ordinary production order traces back through each BOM row's source planned-order
		// line. Co-product orders take the else branch, where BOM rows carry comma-separated lists
		// of planned order IDs.
		if (productionOrder.getIsCoProductionOrder() == 0){
			Long planOrderId = productionOrder.getSourcePlannedOrderID();
			// Returns without changes when the order has no source planned order, when the planned
			// order has no reservation, or when the BOM list is null.
			if (planOrderId <= 0l) {
				return;
			}
			PP_PlanOrder planOrder = PP_PlanOrder.load(_context, planOrderId);
			if (planOrder.getReservationID() <= 0) {
				return;
			}
			MM_Reservation rsv = MM_Reservation.load(_context, planOrder.getReservationID());
			List<EPP_ProductionOrder_BOM> productionOrder_BOMs = productionOrder.epp_productionOrder_BOMs();
			// 更新相关需求跟踪的预留量
			if (productionOrder_BOMs == null) {
				return;
			}
			EMM_ComponentBill cb;
			for (EPP_ProductionOrder_BOM productionOrder_BOM : productionOrder_BOMs) {
				// 跟计划订单没关联的，直接跳过
				if (productionOrder_BOM.getSourcePlannedOrderDtlID() <= 0) {
					continue;
				}
				// The component line is found by the BOM row's source line ID, and its reservation
				// line is found by the reservation line ID stored on that component line.
				cb = planOrder.emm_componentBill(productionOrder_BOM.getSourcePlannedOrderDtlID());
				EMM_ReservationDtl rd = rsv.emm_reservationDtl(cb.getReservationBillDtlID());
				BigDecimal demandQuantity = productionOrder_BOM.getDemandQuantity(); // 按BOM的基本单位来
				BigDecimal businessDemandQuantity = productionOrder_BOM.getBusinessDemandQuantity();
				// Pickup quantities grow before the isDel check, so they are updated in both
				// branches below.
				cb.setPickupBaseQuantity(cb.getPickupBaseQuantity().add(demandQuantity)); // 按计算的基本数量来
				cb.setPickUpBusinessQuantity(cb.getPickUpBusinessQuantity().add(businessDemandQuantity));
				rd.setPickupBaseQuantity(rd.getPickupBaseQuantity().add(demandQuantity));
				// When isDel is 0, each linked component and reservation line is deleted outright.
				// Otherwise a line is deleted only when it is fully picked up: with base 10 and
				// pickup 6, a demand of 4 gives a pickup of 10, compareTo returns 0 or less, and
				// the line is marked deleted.
				if (isDel == 0){
					cb.setIsDeleted(1);
					rd.setIsDeleted(1);
					continue;
				} else if (cb.getBaseQuantity().compareTo(cb.getPickupBaseQuantity()) <= 0) {
					cb.setIsDeleted(1);
					rd.setIsDeleted(1);
				}
			}
			// 更新预留
			this.directSave(rsv);
			this.directSave(planOrder);
		}else {
			//联产品个处理
			Long planOrderId = productionOrder.getSourcePlannedOrderID();
			if (planOrderId <= 0l) {
				return;
			}
			PP_PlanOrder planOrder = PP_PlanOrder.load(_context, planOrderId);
			if (planOrder.getReservationID() <= 0) {
				return;
			}
			MM_Reservation rsv = MM_Reservation.load(_context, planOrder.getReservationID());
			List<EPP_ProductionOrder_BOM> productionOrder_BOMs = productionOrder.epp_productionOrder_BOMs();
			// 更新相关需求跟踪的预留量
			if (productionOrder_BOMs == null) {
				return;
			}
			// The planned order and reservation loaded above only gate the early returns. This
			// step collects distinct planned order IDs across all BOM rows in order of first
			// appearance and skips empty list strings, e.g. rows holding "5,7" and "7,9" give 5,
			// 7, 9.
			List<Long> planOrderIDList = new ArrayList<>();
			for(EPP_ProductionOrder_BOM productionOrder_BOM : productionOrder_BOMs){
				String planOrderIds = productionOrder_BOM.getSrcPlanOrderIDList();
				if ("".equals(planOrderIds)){
					continue;
				}
				String[] planOrderIdArr = planOrderIds.split(",");
				for (String s : Arrays.asList(planOrderIdArr)) {
					Long id = Long.parseLong(s);
					if (!planOrderIDList.contains(id))
						planOrderIDList.add(id);
				}
				
			}
			for(Long planID : planOrderIDList) {
				PP_PlanOrder planOrder2 = PP_PlanOrder.load(_context, planID);
				MM_Reservation rsv2 = MM_Reservation.load(_context, planOrder2.getReservationID());
				List<EMM_ComponentBill> componentBillList = planOrder2.emm_componentBills();
				// Each component line and its reservation line is treated as fully picked up:
				// pickup is set to the full quantity, then the line is marked deleted.
				for(EMM_ComponentBill cb : componentBillList) {
					cb.setPickupBaseQuantity(cb.getBaseQuantity());
					cb.setPickUpBusinessQuantity(cb.getBusinessQuantity());
					cb.setIsDeleted(1);
					EMM_ReservationDtl rd = rsv2.emm_reservationDtl(cb.getReservationBillDtlID());
					rd.setPickupBaseQuantity(rd.getBaseQuantity());
					rd.setIsDeleted(1);
				}
				// Next the planned order is closed and fixed, with its change quantities set to
				// its scrap and total quantities. The enhancement hook then receives both orders,
				// and the two entities are saved.
				planOrder2.setChangeScrapeQuantity(planOrder2.getScrapQuantity());
				planOrder2.setChangeQuantity(planOrder2.getTotalQuantity());
				planOrder2.setIsClose(1);
				planOrder2.setIsFixed(1);
				EnhanceFactory.ProductionOrderBack2Planorder(getMidContext(), productionOrder, planOrder2);
				this.directSave(rsv2);
				this.directSave(planOrder2);
			}
		}
	}

    /**
     * 新增、修改资源预留以及删除采购请购单
     * 
     * <p>在采购请购单整单保存后，回写相关计划订单的信息，更新预留量
     * 
     * @throws Throwable
     */
	public void PlanOrder2PurchaseRequisitionFeedBackReservation() throws Throwable {
		MM_PurchaseRequisition mm = MM_PurchaseRequisition.parseEntity(_context);
		List<EMM_PurchaseRequisitionDtl> purchaseDtls = mm.emm_purchaseRequisitionDtls();
		// Only requisition lines that have a source planned order are fed back. Each line is
		// handled on its own, so one planned order may be loaded and saved once per line.
		for (EMM_PurchaseRequisitionDtl purchaseDtl : purchaseDtls) {
			// 没有来源计划订单的行跳过
			if (purchaseDtl.getSrcDemandOrderBillID() <= 0) {
				continue;
			}
			feedBackRequisitionDtlReservation(mm, purchaseDtl);
		}
	}

	
	/**
	 * Adds the quantities of the requisition's component lines tied to purchaseDtl (POID equal to
	 * its OID) into the source planned order's component lines and reservation lines. The planned
	 * order is loaded by the line's SrcDemandOrderBillID, and nothing changes when it has no
	 * reservation or there are no tied component lines.
	 */
	private Boolean feedBackRequisitionDtlReservation(MM_PurchaseRequisition mm, EMM_PurchaseRequisitionDtl purchaseDtl) throws Throwable {
		// 获取来源计划订单对象，以及预留id
		Long planOrderDTLID = purchaseDtl.getSrcDemandOrderBillID();

		PP_PlanOrder planOrder = PP_PlanOrder.load(_context, planOrderDTLID);
		if (planOrder.getReservationID() <= 0) {
			return false;
		}
		MM_Reservation rsv = MM_Reservation.load(_context, planOrder.getReservationID());

		// 获取当前采购请购单行对应的需求跟踪
		List<EMM_ComponentBill> mmDtls = mm.emm_componentBills("POID", purchaseDtl.getOID());
		// 判断是不是 选中计划订单对象 生成的采购请购单,是就更新，否则直接退出
		if (mmDtls == null) {
			return false;
		}
		EMM_ComponentBill plOrderCb; // 计划订单需求跟踪
		EMM_ReservationDtl rd; // 预留

		for (EMM_ComponentBill mmDtl : mmDtls) {
			// 需求跟踪编号
			Long cbOID = mmDtl.getSrcPlanOrderDtlID();
			if (cbOID <= 0) {
				continue;
			}

			// 自制计划对应的该物料需求
			plOrderCb = planOrder.emm_componentBill(cbOID);
			// Takes the first reservation line whose SrcPlanOrderBillDtlID equals the planned
			// order component line's OID.
			rd = rsv.emm_reservationDtls("SrcPlanOrderBillDtlID", plOrderCb.getOID()).get(0);
			// 采购请购单行中的数量
			BigDecimal addBusinessQuantity = mmDtl.getBusinessQuantity();
			BigDecimal addBaseQuantity = mmDtl.getBaseQuantity();
			// 更新计划订单需求跟踪及对应预留
			plOrderCb.setPickUpBusinessQuantity(plOrderCb.getPickUpBusinessQuantity().add(addBusinessQuantity));
			plOrderCb.setPickupBaseQuantity(plOrderCb.getPickupBaseQuantity().add(addBaseQuantity));
			rd.setPickupBaseQuantity(rd.getPickupBaseQuantity().add(addBaseQuantity));

			// 如果需求跟踪清完了，就删除
			if (plOrderCb.getBaseQuantity().compareTo(plOrderCb.getPickupBaseQuantity()) <= 0) {
				plOrderCb.setIsDeleted(1);
				rd.setIsDeleted(1);
			}
		}
		// 更新预留以及计划订单
		this.directSave(rsv);
		this.directSave(planOrder);

		return false;

	}
	
	
	/**
	 * 从计划订单插入生产订单时设置默认订单类型
	 * 
	 */
	public Long planOrder2ProductionSetOrderType(Long l) throws Throwable {
		// Uses the first default-order-type setting for plant l, and returns 0 when the plant has
		// none.
		Long OrderTypeID = 0l;
		EPP_SetDefaultOrderType obj = EPP_SetDefaultOrderType.loader(_context).PlantID(l).loadFirst();
		if (obj != null) {
			OrderTypeID = obj.getProductionOrderTypeID();
		}
		return OrderTypeID;
	}

	/**
	 * 从计划订单插入采购请购单时设置默认明细里的行项目数量
	 * 
	 * @throws Throwable
	 */
	public SqlString planOrder2PurchaseRequisitionSetItemNum(SqlString strSqlSS, Long paramLong) throws Throwable {
		// Without a setting for the plant, or with an OrderQuantity of 0 or less, the condition
		// comes back unchanged inside a new SqlString.
		EPP_SetDefaultPurReqNum obj = EPP_SetDefaultPurReqNum.loader(_context).PlantID(paramLong).loadFirst();
		if(obj != null) {
			int itemNumCnt = obj.getOrderQuantity();
			if (itemNumCnt <= 0) {
				//如果行项目数量为空或者为0，原条件不变
				return new SqlString().append(strSqlSS);			
			}else {
				//找出满足条件的计划订单id
				SqlString strSql = new SqlString().append("select OID from EPP_PlanOrder where ").append(strSqlSS);
				// Runs the caller's condition against EPP_PlanOrder to count the matching planned
				// orders and read their OIDs in result order.
				DataTable dt = getMidContext().getResultSet(strSql);
				int planOrderNum = dt.size();
				// With no matching rows, the strSqlSS object passed in is returned itself rather
				// than wrapped.
				if(planOrderNum <= 0l) {
					//根据条件找不到任何计划订单数据，原条件不变
					return strSqlSS;
				}else {
					// Caps the count at the number of rows found: a setting of 3 with only 2
					// matches keeps 2.
					if(planOrderNum < itemNumCnt) {
						itemNumCnt = planOrderNum;
					}
					//获取前n条满足条件的数据
					StringBuilder strbd = new StringBuilder();
					strbd.append(" and oid in ( ");
					for(int i = 0; i < itemNumCnt; i++) {
						Long oid = dt.getLong(i, "OID");
						strbd.append(oid);
						strbd.append(",");
					}
					// Drops the trailing comma. With a setting of 3 and OIDs 11, 12, 13, 14, the
					// appended condition becomes " and oid in ( 11,12,13)", which limits the query
					// to the first 3 rows.
					String strCondition = strbd.substring(0, strbd.length() -1);
					strSqlSS = strSqlSS.append(strCondition,")");
				}
			}
		}
		return new SqlString().append(strSqlSS);

	}

}
