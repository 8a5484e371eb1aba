/*
 * When a production order or purchase requisition is created from planned orders, this code
 * reduces or closes the source planned order and updates its reservation and components. Each
 * feedback method parses the target document from the shared context, loads the source planned
 * order and reservation, changes quantities or flags, and persists them with directSave. Two more
 * methods prepare a conversion: one picks the order type from the plant, the other limits how many
 * planned orders a conversion condition selects.
 */
package com.vellelia.erp.pp.push;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.erp.pp.function.PlanOrderFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class PlanOrderConvertPush extends EntityContextAction {

	public PlanOrderConvertPush(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * isAll equal to 1 skips all feedback, and a production order whose source planned order SOID
	 * is not above zero is ignored. Otherwise the planned order is marked fixed and its
	 * reservation is rewritten from it. Any direct-purchase, non-stock component that refers to a
	 * child planned order closes that child.
	 */
	public void planOrder2OrderFeedBack(int isAll)throws Throwable{
		
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		if(isAll == 1) {
			return;
		}
		
		Long sourcePlanOrderSOID = productionOrder.getSourcePlanOrderSOID();
		if(sourcePlanOrderSOID <= 0) {
			return;
		}
		
		PP_PlanOrder planOrder = PP_PlanOrder.load(_context, sourcePlanOrderSOID);
		BigDecimal planOrederQuantity = planOrder.getTotalBaseQuantity();
		BigDecimal productionOrderQuantity = productionOrder.getTotalBaseQuantity();
		
		//收货量等于计划订单数量，关闭计划订单
		if(productionOrderQuantity.compareTo(planOrederQuantity)< 0 &&  isAll != 0) {
			planOrder.document.getContext().setPara("NotCalcProductVersion", 1);  
			//减少计划订单基本单位数量
			planOrder.setTotalBaseQuantity(planOrederQuantity.subtract(productionOrderQuantity));
		} else {
			planOrder.setIsClose(1);	
		}
		
		planOrder.setIsFixed(1);
		//计划订单修改框数量减少,关联修改预留数量
		PlanOrderFormula planOrderFormula = new PlanOrderFormula(this._context);
		planOrderFormula.savePlanOrderToReservationBill(planOrder);
		
		List<EMM_ComponentBill> componentBills = planOrder.emm_componentBills();
		for(EMM_ComponentBill componentBill : componentBills) {
			// The dynamic direct purchase reference must point at the planned order dictionary
			// key; components referring to other document types are left alone here.
			if(componentBill.getIsDirectPurchase() == 1 && MRPFormulaUtils.isNonStockItem(componentBill.getItemCategory()) && Objects.equals("PP_PlanOrder__Dic", componentBill.getDynDirectPurchOrderIDItemKey())) {
				PP_PlanOrder childPlanOrder = PP_PlanOrder.load(_context, componentBill.getDynDirectPurchOrderID());
				childPlanOrder.setIsClose(1);
				directSave(childPlanOrder);
			}
		}
		directSave(planOrder);
	}
	
	/**
	 * Only requisition lines that carry a source demand planned order (SOID above zero) update
	 * pickups. A planned order named on several lines is processed once for each line.
	 */
	public void PlanOrder2PurchaseRequisitionFeedBackReservation() throws Throwable {

		MM_PurchaseRequisition  purchaseRequisition = MM_PurchaseRequisition.parseEntity(this._context);
		List<EMM_PurchaseRequisitionDtl> details = purchaseRequisition.emm_purchaseRequisitionDtls();
		
		for (EMM_PurchaseRequisitionDtl detail : details) {
			if(detail.getSrcDemandOrderSOID() <= 0) continue;
			updatePickupFromRequisition(purchaseRequisition,detail);
		}
		
	}
	
	private Boolean updatePickupFromRequisition(MM_PurchaseRequisition purchaseRequisition, EMM_PurchaseRequisitionDtl detail)throws Throwable {
		// This loads the planned order through a new context on the same VE, while the reservation
		// uses _context. Without a reservation ID above zero there is nothing to update.
		PP_PlanOrder planOrder = PP_PlanOrder.load(new RichDocumentContext(_context.getVE()), detail.getSrcDemandOrderSOID());
		if(planOrder.getReservationID() <= 0) {
			return false;
		}

		MM_Reservation reservation = MM_Reservation.load(_context, planOrder.getReservationID());
		List<EMM_ComponentBill> componentBills = planOrder.emm_componentBills("SOID",planOrder.getOID());
		for(EMM_ComponentBill componentBill : componentBills) {

			List<EMM_ReservationDtl> dtl2s = reservation.emm_reservationDtls("SrcPlanOrderDtlOID",componentBill.getOID());
			EMM_ReservationDtl dtl2 = dtl2s.isEmpty() ? null : dtl2s.get(0);
			BigDecimal quantity;
			BigDecimal basequantity;
			// Category L (any case) takes the first requisition component row whose
			// SrcPlanOrderSOID equals this component's OID. Other categories take the first detail
			// whose source demand SOID is the component's SOID. The quantity is multiplied by the
			// BOM conversion; for example, factor 2 and quantity 5 adds 10 to pickup. Components
			// with no match are skipped.
			if(detail.getAccountAssignmentCategory().getCode().equalsIgnoreCase("L")) {
				List<EMM_ComponentBill> componentBills2 = purchaseRequisition.emm_componentBills("SrcPlanOrderSOID", componentBill.getOID());
				if(componentBills2.isEmpty()) continue;
				quantity = componentBill.getBomUnitConversion().multiply(componentBills2.get(0).getQuantity());
				basequantity = componentBill.getBOMBaseUnitConversion().multiply(componentBills2.get(0).getBaseQuantity());
			}
			else {
				List<EMM_PurchaseRequisitionDtl> purchaseRequisitionDtls = purchaseRequisition.emm_purchaseRequisitionDtls("SrcDemandOrderSOID",componentBill.getSOID());
				if(purchaseRequisitionDtls.isEmpty()) continue;
				quantity = componentBill.getBomUnitConversion().multiply(purchaseRequisitionDtls.get(0).getQuantity());
				basequantity = componentBill.getBOMBaseUnitConversion().multiply(purchaseRequisitionDtls.get(0).getBaseQuantity());
			}
			
			
			componentBill.setPickUpQuantity(componentBill.getPickUpQuantity().add(quantity));
			componentBill.setPickupBaseQuantity(componentBill.getPickupBaseQuantity().add(basequantity));
			// A reservation line matched by SrcPlanOrderDtlOID is judged on its own pickup,
			// otherwise the component's pickup is used. Once pickup reaches the base quantity
			// (base 10, pickup 10), the component and any reservation line are marked deleted.
			// Every line of a linked direct-purchase requisition then gets status item 2.
			if (dtl2 != null) {
				dtl2.setPickupBaseQuantity(dtl2.getPickupBaseQuantity().add(basequantity));
				if(componentBill.getBaseQuantity().compareTo(dtl2.getPickupBaseQuantity()) <= 0 ) {
					componentBill.setIsDeleted(1);
					dtl2.setIsDeleted(1);
					closeDirectPurchaseRequisition(componentBill);
				}
			}
			else {
				if(componentBill.getBaseQuantity().compareTo(componentBill.getPickupBaseQuantity()) <= 0 ) {
					componentBill.setIsDeleted(1);
					closeDirectPurchaseRequisition(componentBill);
				}
			}
		}
		directSave(reservation);	
		directSave(planOrder);
		return false;
	}
	
	private void closeDirectPurchaseRequisition(EMM_ComponentBill componentBill)throws Throwable {
		if(componentBill.getIsDirectPurchase() == 1 && MRPFormulaUtils.isNonStockItem(componentBill.getItemCategory()) && Objects.equals("MM_PurchaseRequisition__Dic", componentBill.getDynDirectPurchOrderIDItemKey())) {
			MM_PurchaseRequisition childPurchaseRequisition = MM_PurchaseRequisition.load(_context, componentBill.getDynDirectPurchOrderID());
			List<EMM_PurchaseRequisitionDtl> purchaseRequisitionDtls = childPurchaseRequisition.emm_purchaseRequisitionDtls();
			for(EMM_PurchaseRequisitionDtl purchaseRequisitionDtl : purchaseRequisitionDtls) {
				purchaseRequisitionDtl.setStatusItem(2);
			}
			directSave(childPurchaseRequisition);
		}
	}
	
	//按工厂取订单类型，处理类型为40时取流程订单类型
	public Long planOrder2ProductionSetOrderType(Long plantID, String processType) throws Throwable {
		// The result is 0 for a plant ID not above zero or a plant that does not load. Process
		// type "40" takes the plant's process order type; any other value takes its production
		// order type.
		Long orderTypeID = 0L;
		if(plantID.compareTo(0L) <= 0) {
			return orderTypeID;
		}
		BK_Plant plant = BK_Plant.load(_context, plantID);
		if(plant != null) {
			if("40".equals(processType)) {
				orderTypeID = plant.getProcessOrderTypeID();
			} else {
				orderTypeID = plant.getProductionOrderTypeID();	
			}
		}
 		return orderTypeID;
	}
	
	/**
	 * The plant's order quantity caps the planned orders selected. With cap 3 and 5 matches, the
	 * first 3 OIDs in result order are appended as an oid-in clause; with 2 matches both stay. A
	 * missing plant or a cap of 0 or less leaves the condition as given, and no matches return the
	 * condition object itself.
	 */
	public SqlString planOrder2PurchaseRequisitionSetItemNum(SqlString condition, Long plantID) throws Throwable {
		BK_Plant plant = BK_Plant.load(_context, plantID);
		if(plant != null) {
			int orderQuantity = plant.getOrderQuantity();
			if(orderQuantity > 0) {
				SqlString sql = new SqlString().append("select OID from EPP_PlanOrder where ").append(condition);
				DataTable dt = getMidContext().getResultSet(sql);
				int rowNum = dt.size();
				if(rowNum <= 0) {
					return condition;
				}
				if(rowNum < orderQuantity) {
					orderQuantity = rowNum;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0 ; i < orderQuantity;i++) {
					sb.append(",").append(dt.getLong(i, "OID"));
				}
				// Both rowNum and orderQuantity are above zero here, so at least one OID was
				// appended and the first character is always a comma.
				String oidStr = sb.deleteCharAt(0).toString();
				condition = condition.append(" and oid in ( ",SqlStringUtil.genMultiParameters(oidStr),")");
			}
		}
		return new SqlString().append(condition);		
	}
}
