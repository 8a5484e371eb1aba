package com.vellelia.erp.pp.function;

import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_SchedulingTypes;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrderModify;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductionOrderFormula extends EntityContextAction {

	/**
	 * 合并已选计划订单转生产订单
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void mergeConversion(String planOrderIDs, String sourcePlanOrderID) throws Throwable {
		// 获取要合并的ID
		String[] planOrderIDArr = planOrderIDs.split(",");
		// remove(Object) drops only the first entry equal to sourcePlanOrderID as text. If the
		// list spells that ID differently or repeats it, the source order is merged again as an
		// extra plan order.
		List<String> prodOrderList = new ArrayList<String>(Arrays.asList(planOrderIDArr));
		// 去除首个ID(作为头抬头基本带出)
		prodOrderList.remove(sourcePlanOrderID);
		Long planOrderID = TypeConvertor.toLong(sourcePlanOrderID);
		// 获取计划单号
		String planOrderDocumentNumber = PP_PlanOrder.load(_context, planOrderID).getDocumentNumber();
		// The parsed order must already hold at least one BOM row, because the first row's process
		// number is given to every row added below.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		productionOrder.setIsJugRestorePlanOrder(1);

		// 工序号
		String processNo = productionOrder.epp_productionOrder_BOMs().get(0).getProcessNo();
		// poBOMOids maps a BOM row OID to its running business demand. poBOMMatOidUnitOid maps
		// material ID plus unit ID, joined as text, to the row that later plan orders accumulate
		// into.
		Map<Long, BigDecimal> poBOMOids = new HashMap<Long, BigDecimal>();
		Map<String, Long> poBOMMatOidUnitOid = new HashMap<String, Long>();
		for (EPP_ProductionOrder_BOM productionOrder_BOM : productionOrder.epp_productionOrder_BOMs()) {
			productionOrder_BOM.setSrcPlanDoc(planOrderDocumentNumber);
			// Only rows with positive demand that are not co-products can absorb quantities from
			// the other plan orders.
			if (productionOrder_BOM.getBusinessDemandQuantity().compareTo(BigDecimal.ZERO) > 0
					&& productionOrder_BOM.getIsCoProduct() != 1) {
				productionOrder_BOM.setSrcPlanOrderIDList(sourcePlanOrderID);
				productionOrder_BOM.setSrcPlanOrdBomIDList(productionOrder_BOM.getSourcePlannedOrderDtlID().toString());
				poBOMMatOidUnitOid.put(productionOrder_BOM.getMaterialID().toString()
						+ productionOrder_BOM.getBusinessUnitID().toString(), productionOrder_BOM.getOID());
				poBOMOids.put(productionOrder_BOM.getOID(), productionOrder_BOM.getBusinessDemandQuantity());
			}

		}
		String srcPlanOrderID = "";
		for (int i = 0; i < prodOrderList.size(); i++) {
			// documentNumber holds the plan order's ID, not its document number; it is what
			// PP_PlanOrder.load is given.
			Long documentNumber = TypeConvertor.toLong(prodOrderList.get(i));
			srcPlanOrderID = srcPlanOrderID + documentNumber + ",";
			PP_PlanOrder PlanOrder = PP_PlanOrder.load(_context, documentNumber);

			List<EMM_ComponentBill> ComponentBills = PlanOrder.emm_componentBills();

			EMM_ComponentBill componentBill = PlanOrder.newEMM_ComponentBill();
			componentBill.setBusinessQuantity(BigDecimal.ZERO.subtract(PlanOrder.getTotalQuantity()));
			componentBill.setMaterialID(PlanOrder.getMaterialID());
			componentBill.setIsCoProduct(1);
			// The merged plan order's own material goes first, as a co-product bill with the
			// negated total quantity (a total of 50 gives -50). Its IsCoProduct is 1, so it always
			// takes the new-row branch below and never enters the accumulation maps.
			ComponentBills.add(0, componentBill);

			for (EMM_ComponentBill ComponentBill : ComponentBills) {
				Long materialID = ComponentBill.getMaterialID();
				Long businessUnitID = ComponentBill.getBusinessUnitID();
				String key = materialID.toString() + businessUnitID.toString();
				BigDecimal businessQuantity = ComponentBill.getBusinessQuantity();
				// A component is added into an existing row only if its material and unit match
				// one, its quantity is not negative, and it is not a co-product. Anything else
				// becomes a separate BOM row.
				if (poBOMMatOidUnitOid.containsKey(key) && businessQuantity.compareTo(BigDecimal.ZERO) >= 0
						&& ComponentBill.getIsCoProduct() == 0) {
					// 累计明细
					EPP_ProductionOrder_BOM productionOrder_BOM = productionOrder
							.epp_productionOrder_BOM(poBOMMatOidUnitOid.get(key));
					productionOrder_BOM.setSrcPlanOrderIDList(
							productionOrder_BOM.getSrcPlanOrderIDList() + "," + documentNumber.toString());
					productionOrder_BOM.setSrcPlanOrdBomIDList(
							productionOrder_BOM.getSrcPlanOrdBomIDList() + "," + ComponentBill.getOID().toString());
					productionOrder_BOM
							.setSrcPlanDoc(productionOrder_BOM.getSrcPlanDoc() + "," + PlanOrder.getDocumentNumber());
					poBOMOids.put(poBOMMatOidUnitOid.get(key), poBOMOids.get(poBOMMatOidUnitOid.get(key))
							.add((ComponentBill.getBusinessQuantity())));
				} else {
					EPP_ProductionOrder_BOM productionOrder_BOM = productionOrder.newEPP_ProductionOrder_BOM();
					EPP_ProductionOrder epp_productionOrder = productionOrder.epp_productionOrder();
					// Any new row marks the whole order as a co-production order. Every merged
					// plan order adds at least its header co-product row, so merging always sets
					// this flag.
					epp_productionOrder.setIsCoProductionOrder(1);
					// Value-change processing stays off from here until setRunValueChanged at the
					// end of this branch, while the row is filled from the component bill.
					productionOrder.setNotRunValueChanged();
					productionOrder_BOM.setSrcPlanOrderIDList(PlanOrder.getOID().toString());
					productionOrder_BOM.setSrcPlanOrdBomIDList(ComponentBill.getOID().toString());
					if (productionOrder_BOM.getSrcPlanDoc().length() == 0) {
						productionOrder_BOM.setSrcPlanDoc(PlanOrder.getDocumentNumber());
					} else {
						productionOrder_BOM.setSrcPlanDoc(productionOrder_BOM.getSrcPlanDoc()+","+PlanOrder.getDocumentNumber());
					}
					productionOrder_BOM.setSourcePlannedOrderDtlID(ComponentBill.getOID());
					productionOrder_BOM.setCurrentItemLevel(ComponentBill.getCurrentItemLevel());
					productionOrder_BOM.setCurrentItemRoute(ComponentBill.getCurrentItemRoute());
					productionOrder_BOM.setParentItemLevel(ComponentBill.getParentItemLevel());
					productionOrder_BOM.setParentItemRoute(ComponentBill.getParentItemRoute());
					productionOrder_BOM.setMaterialBOMDtlID(ComponentBill.getMaterialBOMDtlID());
					productionOrder_BOM.setMaterialID(ComponentBill.getMaterialID());
					productionOrder_BOM.setPlantID(ComponentBill.getPlantID());
					productionOrder_BOM.setAssemblyTypeID(ComponentBill.getAssemblyTypeID());
					productionOrder_BOM.setOrder2BaseNumerator(ComponentBill.getOrder2BaseNumerator());
					productionOrder_BOM.setOrder2BaseDenominator(ComponentBill.getOrder2BaseDenominator());
					productionOrder_BOM.setBaseUnitID(ComponentBill.getBaseUnitID());

					productionOrder_BOM.setDivisionID(ComponentBill.getDivisionID());
					productionOrder_BOM.setBusinessUnitID(ComponentBill.getBusinessUnitID());

					// Fixed quantities are taken whole. Otherwise only the part not yet picked up
					// is demanded: a quantity of 10 with 3 picked up gives 7.
					if (ComponentBill.getIsQuantityFixed() == 1) {
						productionOrder_BOM.setDemandQuantity(ComponentBill.getBaseQuantity());
					} else {
						productionOrder_BOM.setDemandQuantity(
								ComponentBill.getBaseQuantity().subtract(ComponentBill.getPickupBaseQuantity()));
					}

					if (ComponentBill.getIsQuantityFixed() == 1) {
						productionOrder_BOM.setBusinessDemandQuantity(ComponentBill.getBusinessQuantity());
					} else {
						productionOrder_BOM.setBusinessDemandQuantity(
								ComponentBill.getBusinessQuantity().subtract(ComponentBill.getPickUpBusinessQuantity()));
					}
					productionOrder_BOM.setBusinessBaseQuantity(ComponentBill.getBusinessBOMBaseQuantity());
					productionOrder_BOM.setBaseQuantity(ComponentBill.getBOMBaseQuantity());
					productionOrder_BOM.setStorageLocationID(ComponentBill.getStorageLocationID());
					productionOrder_BOM.setIsQuantityFixed(ComponentBill.getIsQuantityFixed());
					productionOrder_BOM.setIsVirtualAssembly(ComponentBill.getIsVirtualAssembly());
					productionOrder_BOM.setProcessLossRate(ComponentBill.getProcessLossRate());
					productionOrder_BOM.setIsNetID(ComponentBill.getNetID());
					productionOrder_BOM.setAssemblyLossRate(ComponentBill.getAssemblyLossRate());
					productionOrder_BOM.setMaterialSupplyIndicator(ComponentBill.getMaterialSupplyIndicator());
					productionOrder_BOM.setRelevancyToCostingID(ComponentBill.getRelevancyToCostingID());
					productionOrder_BOM.setPurchasingGroupID(ComponentBill.getPurchasingGroupID());
					productionOrder_BOM.setPrice(ComponentBill.getPrice());
					productionOrder_BOM.setPriceUnitID(ComponentBill.getPriceUnitID());
					productionOrder_BOM.setMaterialGroupID(ComponentBill.getMaterialGroupID());
					productionOrder_BOM.setCostElementID(ComponentBill.getCostElementID());
					productionOrder_BOM.setSize1(ComponentBill.getSize1());
					productionOrder_BOM.setSize2(ComponentBill.getSize2());
					productionOrder_BOM.setSize3(ComponentBill.getSize3());
					productionOrder_BOM.setSizeUnitID(ComponentBill.getSizeUnitID());
					productionOrder_BOM.setFormulaID(ComponentBill.getFormulaID());
					// The sequence is the BOM row count at this point.
					productionOrder_BOM.setSequence(productionOrder.epp_productionOrder_BOMs().size());
					productionOrder_BOM.setSpecialIdentity(ComponentBill.getSpecialIdentity());
					productionOrder_BOM.setIdentityID(ComponentBill.getIdentityID());
					productionOrder_BOM.setBusinessNetScale(ComponentBill.getBusinessNetScale());

					productionOrder_BOM.setManualFlag(ComponentBill.getManualFlag());
					// A type already set on the bill is kept. Otherwise FollowupItem "X" with an
					// empty follow-up group gives 1, "X" with a group gives 5, and anything else
					// gives 0.
					if (ComponentBill.getDiscontinuationType() > 0) {
						productionOrder_BOM.setDiscontinuationType(ComponentBill.getDiscontinuationType());
					} else {
						if ("X".equalsIgnoreCase(ComponentBill.getFollowupItem())
								&& "".equalsIgnoreCase(ComponentBill.getFollowupGroup())) {
							productionOrder_BOM.setDiscontinuationType(1);
						} else if ("X".equalsIgnoreCase(ComponentBill.getFollowupItem())
								&& !"".equalsIgnoreCase(ComponentBill.getFollowupGroup())) {
							productionOrder_BOM.setDiscontinuationType(5);
						} else {
							productionOrder_BOM.setDiscontinuationType(0);
						}
					}
					productionOrder_BOM.setFollowupItem(ComponentBill.getFollowupItem());
					productionOrder_BOM.setSubstituteProjectGroup(ComponentBill.getSubstituteProjectGroup());
					productionOrder_BOM.setPriority(ComponentBill.getPriority());
					productionOrder_BOM.setStrategy(ComponentBill.getStrategy());
					productionOrder_BOM.setEndGroup(ComponentBill.getEndGroup());
					productionOrder_BOM.setFollowupGroup(ComponentBill.getFollowupGroup());
					productionOrder_BOM.setOriginalQuantity(ComponentBill.getOriginalQuantity());
					productionOrder_BOM.setIsCoProduct(ComponentBill.getIsCoProduct());
					productionOrder_BOM.setProcessNo(processNo);
					productionOrder_BOM.setMoveTypeID(getBOMMoveTypeID(productionOrder_BOM));
					EnhanceFactory.PlanOrderMerge2ProductionOrder(getMidContext(), PlanOrder, ComponentBill,
							productionOrder_BOM);
					// A new row with positive demand that is not a co-product is registered here.
					// Later plan orders with the same material and unit then add into it instead
					// of creating another row.
					if (productionOrder_BOM.getBusinessDemandQuantity().compareTo(BigDecimal.ZERO) > 0
							&& productionOrder_BOM.getIsCoProduct() == 0) {
						poBOMOids.put(productionOrder_BOM.getOID(), productionOrder_BOM.getBusinessDemandQuantity());
						poBOMMatOidUnitOid.put(key, productionOrder_BOM.getOID());
					}
					productionOrder.setRunValueChanged();
				}

			}

		}
		// Totals are written back only after all plan orders are read, so each row gets the full
		// sum. For example, a source row of 10 plus matches of 5 and 3 gives 18.
		for (Long poBOMOid : poBOMOids.keySet()) {
			productionOrder.epp_productionOrder_BOM(poBOMOid).setBusinessDemandQuantity(poBOMOids.get(poBOMOid));
		}

		// The list ends with a trailing comma, which is cut off here. This needs at least one plan
		// order besides the source; with none, the string is empty and the substring call throws.
		productionOrder.setPlanOrderBillIDs(srcPlanOrderID.substring(0, srcPlanOrderID.length() - 1));
	}

	
	/**
	 * 还原计划单
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void resumePlannedOrder() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		// 获取生产订单的源计划订单ID
		Long planOrderID = productionOrder.getSourcePlannedOrderID();
		// Only an order created from a plan order that has a reservation is restored. Otherwise
		// nothing is changed.
		if (planOrderID <= 0) {
			return;
		}

		PP_PlanOrder planOrder = PP_PlanOrder.load(_context, planOrderID);
		if (planOrder.getReservationID() <= 0) {
			return;
		}

		MM_Reservation reservation = MM_Reservation.load(_context, planOrder.getReservationID());

		List<EPP_ProductionOrder_BOM> productionBOMList = productionOrder.epp_productionOrder_BOMs();
		if (productionBOMList == null)
			return;
		List<Long> planOrderIDList = new ArrayList<Long>();
		String planOrderIDStr;
		for (EPP_ProductionOrder_BOM productionOrder_BOM : productionBOMList) {
			planOrderIDStr = productionOrder_BOM.getSrcPlanOrderIDList();
			if ("".equals(planOrderIDStr)) {
				continue;
			}
			List<String> items = Arrays.asList(planOrderIDStr.split(","));
			for (String item : items) {
				Long orderID = Long.parseLong(item);
				// Several BOM rows can name the same plan order, so each ID is kept once, in
				// first-seen order. Every entry must parse as a long.
				if (!planOrderIDList.contains(orderID)) {
					planOrderIDList.add(orderID);
				}
			}

		}
		for (Long orderID : planOrderIDList) {
			PP_PlanOrder planOrder2 = PP_PlanOrder.load(_context, orderID);
			MM_Reservation reservation2 = MM_Reservation.load(_context, planOrder2.getReservationID());
			List<EMM_ComponentBill> planComponentBillList = planOrder2.emm_componentBills();
			for (EMM_ComponentBill planComponentBill : planComponentBillList) {
				// Pickups are reset and deleted bills and reservation lines are revived, so the
				// plan order becomes usable again. It is also reopened and unfixed below.
				planComponentBill.setPickupBaseQuantity(BigDecimal.ZERO);
				planComponentBill.setPickUpBusinessQuantity(BigDecimal.ZERO);
				planComponentBill.setIsDeleted(0);
				EMM_ReservationDtl reservationDtl = reservation2
						.emm_reservationDtl(planComponentBill.getReservationBillDtlID());
				reservationDtl.setPickupBaseQuantity(BigDecimal.ZERO);
				reservationDtl.setIsDeleted(0);

			}
			planOrder2.setChangeScrapeQuantity(BigDecimal.ZERO);
			planOrder2.setChangeQuantity(BigDecimal.ZERO);
			planOrder2.setIsClose(0);
			planOrder2.setIsFixed(0);
			this.directSave(reservation2);
			this.directSave(planOrder2);
		}

	}

	/**
	 * 判断反向还原计划单
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean jugRestorePlanOrder() throws Throwable {

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		// Each of the DLV, GMPS and PDLV status rows must exist, because get(0) is taken on each.
		// The flag is set only when none of them is selected; otherwise it is left as it was.
		int dlvStatus = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "DLV").get(0)
				.getIsStatusSelect();
		int gmpsStatus = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "GMPS").get(0)
				.getIsStatusSelect();
		int pdlvStatus = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PDLV").get(0)
				.getIsStatusSelect();
		if (dlvStatus == 0 && gmpsStatus == 0 && pdlvStatus == 0) {
			productionOrder.setIsJugRestorePlanOrder(1);
			return true;
		}

		return false;
	}

	/**
	 * 批量修改按钮
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyProductionOrderBatch(String fieldKeys) throws Throwable {
		String errorMsgDocuments = "";

		// 显示字段
		PP_ProductionOrderModify productionOrderModify = PP_ProductionOrderModify.parseEntity(_context);
		String[] fieldKeyArr = fieldKeys.split(",");// 普通开始结束时间
		// Keys are written to the order in array order. This copy is used instead of fieldKeyArr
		// when the scheduling type code is "2". When both date keys are present, their places are
		// swapped so the end date is set before the start date. For example,
		// "A,BasicStartDate,BasicEndDate" becomes "A,BasicEndDate,BasicStartDate".
		String[] fieldKeyArrSwapped = fieldKeys.split(",");// 倒冲开始结束时间
		if (fieldKeys.contains("BasicStartDate") && fieldKeys.contains("BasicEndDate")) {
			int basicStartValue = 0;
			for (int i = 0; i < fieldKeyArrSwapped.length; i++) {
				if ("BasicStartDate".equals(fieldKeyArrSwapped[i]))
					basicStartValue = i;
				if ("BasicEndDate".equals(fieldKeyArrSwapped[i])) {
					String temp = fieldKeyArrSwapped[basicStartValue];
					fieldKeyArrSwapped[basicStartValue] = fieldKeyArrSwapped[i];
					fieldKeyArrSwapped[i] = temp;
				}
			}
		}
		Set<Long> soidIsSelected = new HashSet<Long>();
		for (EPP_ProductionOrder_BOM productionOrder_BOM : productionOrderModify.epp_productionOrder_BOMs()) {
			if (productionOrder_BOM.getBOM_Selected_NODB() == 1) {
				soidIsSelected.add(productionOrder_BOM.getSOID());
			}
		}
		for (EPP_ProductionOrder productionOrderLines : productionOrderModify.epp_productionOrders()) {
			try {
				// An order is processed if its header is selected or if any of its BOM rows is
				// selected. Header fields are copied only when the header itself is selected.
				if (1 != productionOrderLines.getSelected_NODB()
						&& !soidIsSelected.contains(productionOrderLines.getOID())) {
					continue;
				}
				PP_ProductionOrder productionOrderOld = PP_ProductionOrder.load(_context,
						productionOrderLines.getOID());
				IDLookup idlookup = IDLookup.getIDLookup(productionOrderOld.document.getMetaForm());

				// 从调度类型获取是否倒冲，编码为2为倒冲
				String fieldKeyArrTemp[] = fieldKeyArr;
				EPP_SchedulingTypes schedulingTypes = EPP_SchedulingTypes.load(_context,
						productionOrderOld.getSchedulingTypesID());
				if (schedulingTypes.getCode().equals("2")) {
					fieldKeyArrTemp = fieldKeyArrSwapped;
				}

				// 修改表头
				if (1 == productionOrderLines.getSelected_NODB()) {
					for (String fieldKey : fieldKeyArrTemp) {
						if (fieldKey.length() > 0 && "EPP_ProductionOrder"
								.equals(idlookup.getTableKeyByFieldKey(fieldKey))) {
							String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
							productionOrderOld.setValue(fieldKey, productionOrderLines.getOID(),
									productionOrderLines.valueByColumnName(columnKey));
						}
					}
				}

				// 选定行数据修改
				for (EPP_ProductionOrder_BOM productionOrder_BOM : productionOrderModify
						.epp_productionOrder_BOMs("SOID", productionOrderLines.getOID())) {
					if (productionOrder_BOM.getBOM_Selected_NODB() == 0) {
						continue;
					}
					for (String fieldKey : fieldKeyArrTemp) {
						if (fieldKey.length() > 0 && "EPP_ProductionOrder_BOM"
								.equals(idlookup.getTableKeyByFieldKey(fieldKey))) {
							String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
							// The value is written to the stored order's row with the same OID as
							// the row in the modify form, so the two must share row OIDs.
							productionOrderOld.setValue(fieldKey, productionOrder_BOM.getOID(),
									productionOrder_BOM.valueByColumnName(columnKey));
						}
					}
				}
				save(productionOrderOld);

				this.getMidContext().setComplete();
			} catch (Exception e) {
				// A failing order does not stop the batch. Its document number is collected, and
				// all failures are reported together in one exception after the loop.
				errorMsgDocuments = errorMsgDocuments + productionOrderLines.getDocumentNumber() + ",";
				continue;
			}
		}

		if (!errorMsgDocuments.equalsIgnoreCase("")) {
			throw new Exception(
					"批量修改失败单据：" + errorMsgDocuments.substring(0, errorMsgDocuments.length() - 1));
		}

		this.getDocument().appendUICommand(new UICommand("Alert", "批量修改成功"));
	}

	/**
	 * 用表头的数量、日期修改选中的行（前修改）
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyProductionOrderBatchBefore() throws Throwable {
		PP_ProductionOrderModify productionOrderModify = PP_ProductionOrderModify.parseEntity(_context);
		BigDecimal headBusinessTotalQuantity = productionOrderModify.getHeadBusinessTotalQuantity();
		Long headBasicStartDate = productionOrderModify.getHeadBasicStartDate();
		Long headBasicEndDate = productionOrderModify.getHeadBasicEndDate();
		BigDecimal headBOM_BusinessBOMDemandQuantity = productionOrderModify.getHeadBOM_BusinessBOMDemandQuantity();
		// 改生产订单日期、数量
		for (EPP_ProductionOrder productionOrderLines : productionOrderModify.epp_productionOrders()) {
			if (productionOrderLines.getSelected_NODB() != 1) {
				continue;
			}
			// Only positive quantities and nonzero dates overwrite the selected lines. Zero means
			// leave the line's own value unchanged.
			if (headBusinessTotalQuantity.compareTo(BigDecimal.ZERO) > 0) {
				productionOrderLines.setBusinessTotalQuantity(headBusinessTotalQuantity);
			}
			if (headBasicStartDate > 0L) {
				productionOrderLines.setBasicStartDate(headBasicStartDate);
			}
			if (headBasicEndDate > 0L) {
				productionOrderLines.setBasicEndDate(headBasicEndDate);
			}
		}
		for (EPP_ProductionOrder_BOM productionOrder_BOM : productionOrderModify.epp_productionOrder_BOMs()) {
			if (productionOrder_BOM.getBOM_Selected_NODB() != 1) {
				continue;
			}
			if (headBOM_BusinessBOMDemandQuantity.compareTo(BigDecimal.ZERO) > 0) {
				productionOrder_BOM.setBusinessDemandQuantity(headBOM_BusinessBOMDemandQuantity);
			}
		}
	}

	/**
	 * 按单据编号选中生产订单
	 * 
	 * @param documentNumber
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setSelectedOne(String documentNumber) throws Throwable {

		PP_ProductionOrderModify productionOrderModify = PP_ProductionOrderModify.parseEntity(_context);
		List<EPP_ProductionOrder> productionOrderList = productionOrderModify
				.epp_productionOrders("DocumentNumber", documentNumber);
		for (EPP_ProductionOrder productionOrder : productionOrderList) {
			productionOrder.setSelected_NODB(1);
		}

	}

	/**
	 * 按工序设置BOM倒冲标识
	 * 
	 * @param processNo
	 *            工序号
	 * @param workCenterID
	 *            工作中心工序
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setBomBlackflush(String ProcessNo, Long workCenterID) throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_BOM> prodOrderBOMList = productionOrder
				.epp_productionOrder_BOMs("ProcessNo", ProcessNo);
		if (prodOrderBOMList == null || prodOrderBOMList.size() == 0)
			return;

		// 获取工作中心的工序是否倒冲字段
		int isBlackFlush = BK_WorkCenter.load(_context, workCenterID).getIsBackFlush();

		for (EPP_ProductionOrder_BOM prodOrderBOM : prodOrderBOMList) {
			Long materialOid = prodOrderBOM.getMaterialID();
			BK_Material material = BK_Material.load(_context, materialOid);
			EGS_Material_Plant materialPlantsoid = EGS_Material_Plant.loader(_context).SOID(material.oid)
					.PlantID(productionOrder.getProductPlantID()).load();
			int MRPBlackflush = 0;
			if (materialPlantsoid != null) {
				MRPBlackflush = materialPlantsoid.getPPBlackflush();
			}
			// The material-plant flag decides the result. A value of 1 always backflushes, and 2
			// follows the work center's flag. Any other value, or no material-plant record, leaves
			// the row's flag unchanged.
			if ((MRPBlackflush == 2 && isBlackFlush == 0)) {
				prodOrderBOM.setIsBlackflush(0);
			} else if (MRPBlackflush == 1 || (MRPBlackflush == 2 && isBlackFlush == 1)) {
				prodOrderBOM.setIsBlackflush(1);
			}
		}

	}

	/*
	 * 按货物移动标识、SOID、序号排序物料凭证
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void sortMaterialDocument() throws Throwable {
		DataTable datatable = this.getDocument().getDataTable("EMM_MaterialDocument");
		// The sort is ascending by movement indicator, then SOID, then sequence, so each
		// document's lines stay together in order.
		SortCriteria[] SortCriteria = new SortCriteria[3];
		SortCriteria[0] = new SortCriteria("GoodsMovementIndicator_NODB", true);
		SortCriteria[1] = new SortCriteria("SOID", true);
		SortCriteria[2] = new SortCriteria("Sequence", true);
		datatable.setSort(SortCriteria);
		datatable.sort();

	}

	/*
	 * 判断该工厂的该生产订单类型是否设置过参数
	 */
	public void checkProductionOrderType4ParasSet(Long plantID, Long productionOrderTypeID, Long productionOrderOID)
			throws Throwable {
		// The record being saved is excluded by its OID, so re-saving it does not count as a
		// duplicate setting for the same plant and order type.
		List<EPP_ProductOrderType_Paras> prodOrderType4ParasList = EPP_ProductOrderType_Paras.loader(_context)
				.PlantID(plantID).ProductOrderTypeID(productionOrderTypeID).OID("<>", productionOrderOID).loadList();
		if (prodOrderType4ParasList != null && prodOrderType4ParasList.size() != 0) {
			BK_Plant plant = BK_Plant.load(_context, plantID);
			EPP_ProductOrderType productOrderType = EPP_ProductOrderType.load(_context, productionOrderTypeID);
			throw new Exception("生产订单类型 " + productOrderType.getCode() + " " + productOrderType.getName()
					+ " 在工厂为 " + plant.getCode() + " " + plant.getName()
					+ " 下已经设置，不可以重复设置");
		}

	}

}
