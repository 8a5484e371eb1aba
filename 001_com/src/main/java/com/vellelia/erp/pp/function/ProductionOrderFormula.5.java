package com.vellelia.erp.pp.function;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_SchedulingParameters_Production;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.crp.SchedulingParameters;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import java.util.Iterator;
import java.util.List;

public class ProductionOrderFormula extends EntityContextAction {

	@FunctionSetValue
	public void produtionOrderProcessIssued(Long issuedDate, String oids) throws Throwable {
		
		// 工单
		PP_ProductionOrder o = PP_ProductionOrder.parseEntity(this._context);
		
		checkIssueAllowed(o, issuedDate);
		
		List<EPP_ProductionOrder_Routing> productionorderRoutingList = o.epp_productionOrder_Routings();

		String[] oidArray = oids.split(",");

		boolean isSysStatusChange = false;
		// The OIDs must come in routing order, because each one checks its predecessor. Passing
		// routings 10 and 20 in one call works because 10 is set to REL before 20 is checked.
		// Passing 20 before 10 throws.
		for (int i = 0; i < oidArray.length; i++) {
			int loc = 0;
			Long oid = TypeConvertor.toLong(oidArray[i]);

			
			// This is a linear search for the routing's position. An OID that is not in the list
			// leaves loc at the list size, so the get below throws.
			Iterator<EPP_ProductionOrder_Routing> it = productionorderRoutingList.iterator();
			while (it.hasNext()) {
				EPP_ProductionOrder_Routing t = (EPP_ProductionOrder_Routing) it.next();
				if (!t.getOID().equals(oid))
					loc++;
				else
					break;
			}
			// 工序
			EPP_ProductionOrder_Routing routing = (EPP_ProductionOrder_Routing) productionorderRoutingList.get(loc);
			

			// A routing other than the first can be released only when the routing before it
			// carries REL and this one still carries CRTD; the first routing skips this check.
			// Release replaces the text with "REL", so passing an already released later routing
			// fails here with the second message.
			if (loc != 0 && (!productionorderRoutingList.get(loc - 1).getSystemStatusText().contains("REL") || !productionorderRoutingList.get(loc).getSystemStatusText().contains("CRTD"))) {
				if (!productionorderRoutingList.get(loc - 1).getSystemStatusText().contains("REL")) {
					throw new Exception(productionorderRoutingList.get(loc - 1).getProcessNo() + "工序还未下达");
				} else {
					throw new Exception(productionorderRoutingList.get(loc).getProcessNo() + "工序业务事务不能执行");
				}
			}

			if (!routing.getSystemStatusText().contains("REL")) {
				// 工序下达
				routing.setSystemStatusText("REL"); 
				// The header moves from CRTD to PREL only once per call, on the first routing
				// released. Both status rows must exist, or get(0) throws.
				if (!isSysStatusChange) {
					// 当第一个工序下达
					EGS_ObjectSystemStatus4Bill crtdStatus = o.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0);
					crtdStatus.setIsStatusSelect(0);
					EGS_ObjectSystemStatus4Bill presStatus = o.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0);
					presStatus.setIsStatusSelect(1);
				}

				// The first release date is kept. A later call does not overwrite it.
				if(null==o.getFactIssuedDate()||o.getFactIssuedDate()==0){
					o.setFactIssuedDate(issuedDate);
				}
				// 清空工序组件记录， 将符合本工序条件的重新生成
				processBoms(o, o.epp_productionOrder_BOMs("ProcessNo", routing.getProcessNo()),true);

				// 只有第一个CRTD状态被设为不选中
				List<EPP_ProductionOrder_RoutStatus> prdCRTDStatusList = EntityUtil.filter(o.epp_productionOrder_RoutStatuss(), EntityUtil.toMap("POID", routing.getOID(), "ProcessSystemStatusCode", "CRTD"));
				if (null != prdCRTDStatusList && prdCRTDStatusList.size() > 0) {
					EPP_ProductionOrder_RoutStatus prdCRTDStatus = prdCRTDStatusList.get(0);
					prdCRTDStatus.setIsProcessStatusSelect(0);
				}
				// 只有第一个REL状态被设置为选中
				List<EPP_ProductionOrder_RoutStatus> prdRELStatusList = EntityUtil.filter(o.epp_productionOrder_RoutStatuss(), EntityUtil.toMap("POID", routing.getOID(), "ProcessSystemStatusCode", "REL"));
				if (null != prdRELStatusList && prdRELStatusList.size() > 0) {
					EPP_ProductionOrder_RoutStatus prdCRTDStatus = prdRELStatusList.get(0);
					prdCRTDStatus.setIsProcessStatusSelect(1);
				}

				// 工序下达后，重新排程
				reSchedule(o);
				
				isSysStatusChange = true;

			}

		}
		
		// The header becomes fully released only when the last routing in the list carries REL.
		// Otherwise it keeps its status flags and only the status text is recomputed.
		if (productionorderRoutingList.get(productionorderRoutingList.size() - 1).getSystemStatusText().contains("REL")) {
			// 最后一道工序出现下达，则工单下达
			EGS_ObjectSystemStatus4Bill presStatus = o.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0);
			presStatus.setIsStatusSelect(0);
			EGS_ObjectSystemStatus4Bill relStatus = o.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0);
			relStatus.setIsStatusSelect(1);
			
			o.setOrderStatusText(ProductionOrderStatus(o));
		} else {
			// 更新工单状态
			o.setOrderStatusText(ProductionOrderStatus(o));
		}

	}

	// 参考工艺只有一条时返回其ID，否则返回0
	public Long getRefRoutingID() throws Throwable {
		// Zero is returned both when no reference routing exists and when several exist.
		List<EPP_Routing> refList = EPP_Routing.loader(_context).RoutingListType("S").loadList();
		if (refList == null || refList.size() == 0) {
			return 0L;
		} else if (refList.size() == 1) {
			return refList.get(0).getOID();
		} else {
			return 0L;
		}
	}

	public Boolean checkProduntionOrderRouting() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		// BOM不为空，以下验证才有意义
		if (productionOrder.epp_productionOrder_BOMs() == null || productionOrder.epp_productionOrder_BOMs().size() == 0) {
			return true;
		}
		List<EPP_ProductionOrder_Routing> ProductionOrder_Routings = productionOrder.epp_productionOrder_Routings();
		for (EPP_ProductionOrder_Routing eachRouting : ProductionOrder_Routings) {
			Long controlCodeID = eachRouting.getControlCodeID();
			EPP_ControlCode controlCode = EPP_ControlCode.load(_context, controlCodeID);
			int confirmType = controlCode.getConfirmType();
			// 判断是否需要确认
			if (confirmType != 3) {
				continue;
			}
			// 如果组件分配给该工序，不可以设置为反冲物料
			List<EPP_ProductionOrder_BOM> productionOrder_BOMs = productionOrder.epp_productionOrder_BOMs("ProcessNo", eachRouting.getProcessNo());
			if (null != productionOrder_BOMs && productionOrder_BOMs.size() > 0) {
				throw new Exception("工序" + eachRouting.getProcessNo() + "为不需要确认的工序，" + "已分配该工序组件不可以设置为反冲物料");
			}
		}
		return true;
	}
	
	public void productOrder_GenerateReservation() throws Throwable {
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(_context);
		syncReservation(order);
	}

	protected void syncReservation(PP_ProductionOrder order) throws Throwable {
		Long orderID = order.document.getID();

		MM_Reservation reservation = null;
		EMM_ReservationDtl reservationDtl = null;

		Long reservationID = null;

		// The list is sorted by Code, so get(0) is the AR element whenever AR exists.
		List<EPP_MRPElementText> MRPElementlist = EPP_MRPElementText.loader(_context).Code(new String[] {"AR", "BB" }).orderBy("Code").loadList();
		

		// 保留料单头
		if (order.getReservationID() <= 0) { // 新增
			reservation = newBillEntity(MM_Reservation.class);
			Long currentUserID = getMidContext().getEnv().getUserID();
			reservation.setHeadMoveTypeID(EMM_MoveType.loader(this._context).Code("261").load().getOID());
			reservation.setHeadSrcPPOrderBillID(orderID);
			reservation.setClientID(order.getClientID());
			reservation.setCreator(currentUserID);
			reservation.setCreateTime(ERPDateUtil.getNowTime());
			reservation.setModifier(currentUserID);
			reservation.setModifyTime(ERPDateUtil.getNowTime());
			reservation.setHeadIsShowBill(1);
			reservation.setHeadDocumentDate(ERPDateUtil.getNowDateLong());
			reservation.setIsManuallyCreated(0);
		} else {
			reservationID = order.getReservationID();
			reservation = MM_Reservation.load(_context, reservationID); // 保留
		}

		// This is called before any row is touched, so the edits below happen under that setting.
		reservation.setNotRunValueChanged();

		List<EPP_ProductionOrder_BOM> productionBOMList = order.epp_productionOrder_BOMs();
		for (EPP_ProductionOrder_BOM productionOrderBOM : productionBOMList) {
			Long assemblyTypeID = productionOrderBOM.getAssemblyTypeID();
			EPP_AssemblyType assemblyType = EPP_AssemblyType.load(_context, assemblyTypeID);
			int isStockManage = assemblyType.getStockManage();
			int isProject = assemblyType.getClassProject();

			// 只处理库存项目及项目
			if (isStockManage == 0 && isProject == 0) {
				continue;
			}

			if (productionOrderBOM.getIsVirtualAssembly() == 1) {
				continue;
			}

			reservationDtl = null;
			Long reservationDtlID = productionOrderBOM.getReservationDtlID();
			int isBlackflush = productionOrderBOM.getIsBlackflush();

			// 1. 更新
			if (reservationDtlID > 0) {
				reservationDtl = reservation.emm_reservationDtl(reservationDtlID);
				reservationDtl.setSrcSaleOrderBillID(order.getSaleOrderBillID());
				copyBomToReservationDtl(reservationDtl, productionOrderBOM);
				// 期末反冲
				if (isBlackflush == 1) {
					reservationDtl.setIsFinalIssue(1);
				} else {
					reservationDtl.setIsFinalIssue(0);
				}
			} else {
				// 2. 新增
				// 新增生产订单的保留行项目
				reservationDtl = reservation.newEMM_ReservationDtl();
				reservationDtl.setIsShowBill(1);
				reservationDtl.setSrcPlanOrderID(order.getSrcDemandOrderBillID());
				if (order.getReservationID() <= 0) {
					// When the header is new, the order takes its ID from the first new row, so
					// later rows in the loop leave it unchanged.
					order.setReservationID(reservationDtl.getSOID());
				}
				// This link drives both the update branch on the next run and the orphan cleanup
				// below.
				productionOrderBOM.setReservationDtlID(reservationDtl.getOID());
				reservationDtl.setClientID(order.getClientID());
				reservationDtl.setSrcPPOrderBillID(orderID);
				reservationDtl.setSrcPPOrderNO(order.getDocumentNumber());

				// 销售工单
				reservationDtl.setSrcSaleOrderBillID(order.getSaleOrderBillID());

				reservationDtl.setOrderIsFixed(1);
				reservationDtl.setReverseStatus("_");
				reservationDtl.setIsAllowGoodsMove4Reservation(0);
				reservationDtl.setIsDeleted(0);
				if (isBlackflush == 1) {
					reservationDtl.setIsFinalIssue(1);
				} else {
					reservationDtl.setIsFinalIssue(0);
				}

				// Without a source MRP element, the default FE element is used and the order
				// itself is recorded as the demand.
				if (order.getSrcMRPElementID() > 0) {
					reservationDtl.setSrcDemandMRPElementID(order.getSrcMRPElementID());
					reservationDtl.setSrcDemandOrderBillID(order.getSrcDemandOrderID());
					reservationDtl.setSrcDemandOrderBillDtlID(order.getSrcDemandOrderBillDtlID());
				} else {
					reservationDtl.setSrcDemandMRPElementID(EPP_MRPElementText.loader(_context).Code("FE").load().getOID()); // 默认
					reservationDtl.setSrcDemandOrderBillID(order.getOID());
					reservationDtl.setSrcDemandOrderBillDtlID(0L);
				}

				copyBomToReservationDtl(reservationDtl, productionOrderBOM);
			}

			EMM_MoveType moveType = EMM_MoveType.load(_context, productionOrderBOM.getMoveTypeID());
			reservationDtl.setMoveTypeID(productionOrderBOM.getMoveTypeID());
			reservationDtl.setDirection(moveType.getDirection());
			// Move type 543 rows are always final issue, and their pickup quantity is the full
			// demand quantity. They skip the MRP element assignment below.
			if (moveType.getCode().equalsIgnoreCase("543")) {
				reservationDtl.setIsFinalIssue(1);
				reservationDtl.setPickupBaseQuantity(productionOrderBOM.getDemandQuantity());
				continue;
			}

			reservationDtl.setMRPElementID(MRPElementlist.get(0).getOID());
			reservationDtl.setPickupBaseQuantity(reservationDtl.getPickupBaseQuantity());
		}

		// 保留单头
		if (order.epp_productionOrder_BOMs().size() == 0 && reservation.emm_reservationDtls().size() > 0) {
			this.delete(reservation);
			order.setReservationID(0L);
			order.setReservationNumber("");
		} else {

			if (reservation.emm_reservationDtls() == null) {
				return;
			}

			// Rows that no BOM line references any more are removed, for example after a component
			// was deleted from the order.
			for (EMM_ReservationDtl dtl : reservation.emm_reservationDtls()) {
				List<EPP_ProductionOrder_BOM> bomcheck = order.epp_productionOrder_BOMs("ReservationDtlID", dtl.getOID());
				if (bomcheck.size() > 0) {
					continue;
				}
				reservation.deleteEMM_ReservationDtl(dtl);
			}

			// The reservation is saved, and its ID and number written back, only when rows remain.
			// With no BOM lines and no rows, nothing is saved.
			if (reservation.emm_reservationDtls().size() > 0) {

				this.save(reservation, "Macro_MidSave()");
				order.setReservationID(reservation.getOID());
				order.setReservationNumber(reservation.getDocumentNumber());
			}
		}
	}
	
	// 按工单和工序状态设置保留行的货物移动许可和物料计划相关性
	private void applyReservationDtlStatus(PP_ProductionOrder order, EMM_ReservationDtl reservationDtl, EPP_ProductionOrder_BOM productionOrderBOM) throws Throwable {
		
		// 工单业务事务执行
		reservationDtl.setIsAllowGoodsMove4Reservation(0);
		
		EGS_ObjectSystemStatus4Bill relStatus = order.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0);
		boolean isRelRouting = false;
		// 设置工序状态
		if (null != productionOrderBOM.getProcessNo() && productionOrderBOM.getProcessNo().length() > 0) {
			// A component with a process number must have a matching routing, or get(0) throws.
			EPP_ProductionOrder_Routing productionRouting = order.epp_productionOrder_Routings("ProcessNo", productionOrderBOM.getProcessNo()).get(0);
			isRelRouting = "REL".equalsIgnoreCase(productionRouting.getSystemStatusText());
		}
		// 判断生产工单和工序的状态
		if (relStatus.getIsStatusSelect() == 1 || isRelRouting) {
			reservationDtl.setIsAllowGoodsMove4Reservation(1);
		}

		int generatorMethod = productionOrderBOM.getGeneratorMethod();
		// 更新组件状态
		switch (generatorMethod) {
		case 1:
			reservationDtl.setMaterialPlanEffective("1");
			break;
		case 2:
			// 工单已下达与未下达时取值不同
			if (relStatus.getIsStatusSelect() == 1) {
				reservationDtl.setMaterialPlanEffective("_");
			} else {
				reservationDtl.setMaterialPlanEffective("X");
			}
			break;
		case 3:
			reservationDtl.setMaterialPlanEffective("_");
			break;
		default:
			reservationDtl.setMaterialPlanEffective("_");
		}
	}

	private void copyBomToReservationDtl(EMM_ReservationDtl reservationDtl, EPP_ProductionOrder_BOM productionOrderBOM) throws Throwable {
		PP_ProductionOrder fromDocument = (PP_ProductionOrder)productionOrderBOM.getBillEntity();

		reservationDtl.setSequence(productionOrderBOM.getSequence());

		// 是否反冲
		reservationDtl.setIsBlackflush(productionOrderBOM.getIsBlackflush());
		// 订单组件汇总行OID
		reservationDtl.setSrcPPOrderBillDtlID(productionOrderBOM.getOID());
		// 删除标识
		reservationDtl.setIsDeleted(productionOrderBOM.getIsDeleted());

		reservationDtl.setDocumentDate(fromDocument.getBasicStartDate());
		reservationDtl.setBaseLineDate(fromDocument.getBasicStartDate());
		reservationDtl.setRequirementDate(fromDocument.getBasicStartDate());
		SchedulingParameters schedulingparameters = new SchedulingParameters(_context);
		PP_SchedulingParameters_Production SchedulingParameters_Production = schedulingparameters.getSchedulingParameters4ProductionOrder(fromDocument.getProductPlantID(),fromDocument.getProductOrderTypeID(),fromDocument.getProductionSchedulerID());
		// With AdjustDate 0 or 2, the requirement date follows the product start date instead of
		// the basic start date.
		if (SchedulingParameters_Production != null && (SchedulingParameters_Production.getAdjustDate() == 0 || SchedulingParameters_Production.getAdjustDate() == 2)) {
			reservationDtl.setRequirementDate(fromDocument.getProductStartDate());
		}

		// 工厂
		reservationDtl.setPlantID(productionOrderBOM.getPlantID());
		// 库存地点
		reservationDtl.setStorageLocationID(productionOrderBOM.getStorageLocationID());
		// 供应模式
		reservationDtl.setMaterialSupplyIndicator(productionOrderBOM.getMaterialSupplyIndicator());

		// 成本核算相关性
		reservationDtl.setRelevancyToCostingID(productionOrderBOM.getRelevancyToCostingID());
		// 批次号
		reservationDtl.setBatchCode(productionOrderBOM.getBatchCode());

		reservationDtl.setCompanyCodeID(BK_Plant.load(_context, productionOrderBOM.getPlantID()).getCompanyCodeID());
		// BOM物料清单
		reservationDtl.setSrcBOMBillID(fromDocument.getMaterialBOMID());

		// The routing ID is copied only when the order has one. Otherwise the row's existing value
		// stays.
		if (fromDocument.getRoutingID() > 0) {
			reservationDtl.setRoutingID(fromDocument.getRoutingID());
		}

		// 源物料
		reservationDtl.setSrcMaterialID(fromDocument.getMaterialID());
		reservationDtl.setMaterialID(productionOrderBOM.getMaterialID());

		// 原始行OID
		reservationDtl.setSrcBOMBillDtlID(productionOrderBOM.getOID());
		// 配置类型
		reservationDtl.setAssemblyTypeID(productionOrderBOM.getAssemblyTypeID());
		// 基本单位
		reservationDtl.setBaseUnitID(productionOrderBOM.getBaseUnitID());
		reservationDtl.setBusinessUnitID(productionOrderBOM.getBusinessUnitID());
		reservationDtl.setOrder2BaseDenominator(productionOrderBOM.getOrder2BaseDenominator());
		reservationDtl.setOrder2BaseNumerator(productionOrderBOM.getOrder2BaseNumerator());

		// 基本数量
		reservationDtl.setBOMBaseQuantity(productionOrderBOM.getBaseQuantity());
		reservationDtl.setBusinessBOMBaseQuantity(productionOrderBOM.getBusinessBaseQuantity());
		reservationDtl.setBaseQuantity(productionOrderBOM.getDemandQuantity());
		reservationDtl.setBusinessQuantity(productionOrderBOM.getBusinessDemandQuantity());

		reservationDtl.setIdentityIDItemKey(productionOrderBOM.getIdentityIDItemKey());
		
		// 映射字段			
		ERPMapUtil.mapFieldsNoChanged("PP_ProductionOrder2MM_Reservation", "EPP_ProductionOrder_BOM", reservationDtl.mM_Reservation.document, reservationDtl.getOID(), productionOrderBOM.pP_ProductionOrder.document, productionOrderBOM.getOID());
		
		// BOM组件状态
		applyReservationDtlStatus(fromDocument, reservationDtl, productionOrderBOM);
	}

	// 采购申请反冲物料
	public void ProductOrder_GeneratePurchaseRequisition() throws Throwable {
		PP_ProductionOrder o = PP_ProductionOrder.parseEntity(this._context);
		syncPurchaseRequisition(o);
		// The order is saved directly after the sync, so the sync's changes to it are persisted
		// here.
		directSave(o);
	}

}
