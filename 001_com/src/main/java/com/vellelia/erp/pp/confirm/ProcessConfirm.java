/*
 * Posts and reverses process confirmations against the routing of a production order, and fills
 * default values on the confirmation form. On save, confirmPreviousRoutings may first create
 * automatic confirmations for earlier routings. The order is then reloaded and its status rows are
 * updated. The confirmed quantity is pushed to later routings, the lack or excess quantity is
 * recomputed, and the order, CO voucher and goods movement are saved. Cancelling reverses a
 * confirmation and the automatic confirmations linked to it through SrcConfirmBillID, then
 * restores the order's statuses and the demand on later routings. The needsSave field is set by
 * the helpers as the order is changed and decides whether the order is saved, and
 * pendingFinishQuantity carries quantity from one automatic confirmation to the next.
 */
package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProScheduleProfile;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProcessConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductConfirm_ParasSet;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_QtyWork;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Sequence;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProcessConfirmBatchQuery;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.co.voucher.PP_ProcessConfirm2COVoucher;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.function.ProductionOrderFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 流程确认单
 */

public class ProcessConfirm extends ProcessConfirmBaseFormula {
	public ProcessConfirm(RichDocumentContext _context) {
		super(_context);
	}
	/**
	 * Set to true by every helper that changes the production order or its status rows; the save
	 * and cancel paths call directSave on the order only when it is true.
	 */
	boolean needsSave = false;

	/**
	 * Seeded by confirmPreviousRoutings with the entered finish quantity, then replaced by
	 * createAutoConfirm with each grossed-up result, so each earlier routing is confirmed from the
	 * quantity of the routing after it.
	 */
	BigDecimal pendingFinishQuantity;
	/**
	 * Counts routings of the order with a lower ProcessNo whose control code has ConfirmType of at
	 * least 2 and whose ProcessConfirmStatus is at most 1; returns true when any exist.
	 */
	private Boolean hasPreviousUnconfirmed(Long orderID, String processNo) throws Throwable {

		SqlString sql = new SqlString()
				.append("select count(*) as count from EPP_ProductionOrder_Routing r,EPP_ControlCode c "
						+ "where r.ControlCodeID=c.ID and BillID=").appendPara(orderID)
				.append(" and ProcessNo<").appendPara(processNo)
				.append(" and C.ConfirmType>=2 and r.ProcessConfirmStatus<=1");
		return getMidContext().getResultSet(sql).getInt(1, "count") > 0;
	}


	/**
	 * Handles only ordinary confirmations: reversed ones, and those that came from a reversal,
	 * fall through without any change. paramProfile is passed on as the confirm type that
	 * createAutoConfirm maps to the type of the automatic confirmations.
	 */
	public void SaveProcessConfirm(int paramProfile) throws Throwable {

		PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);

		if (processConfirm.getIsReversed() == 0 && processConfirm.getFromReverse() == 0) {
			Long orderID = processConfirm.getProductionOrderID();

			PP_ProductionOrder order = PP_ProductionOrder.load(getMidContext(), orderID);
			// adjustDemand stays 0 when the order has no scheduling profile, so the
			// process-quantity chain below runs only when a profile sets AdjustActualValueQty to
			// 1.
			int adjustDemand = 0;
			long profileID = order.getProductSchedulingProfile();
			if (profileID != 0) {
				EPP_ProScheduleProfile schedulingProfile = EPP_ProScheduleProfile.load(_context, profileID);
				adjustDemand = schedulingProfile.getAdjustActualValueQty();
			}

			List<EPP_ProductionOrder_Routing> routingList = order.epp_productionOrder_Routings();
			// The index arithmetic below (earlier routings before the index, later ones after it)
			// uses positions in the list after GetTableSort.
			GetTableSort(routingList);

			// If no routing matches RoutingID, the index stays 0 and the first routing is treated
			// as the confirmed one.
			int confirmRountingIndex = 0;
			for (int i = 0; i < routingList.size(); i++) {
				EPP_ProductionOrder_Routing entry = routingList.get(i);
				if (entry.getOID().equals(processConfirm.getRoutingID())) {
					confirmRountingIndex = i;
					break;
				}
			}

			// This may save new confirmation documents for earlier routings before the order is
			// changed here.
			confirmPreviousRoutings(processConfirm, routingList, confirmRountingIndex, paramProfile);
			
			// The order is loaded again so its routings reflect the automatic confirmations just
			// saved; the index is then searched again in the new list.
			order = PP_ProductionOrder.load(getMidContext(), orderID);
			routingList = order.epp_productionOrder_Routings();
			GetTableSort(routingList);

			confirmRountingIndex = 0;

			BigDecimal processQuantity = null;
			BigDecimal processScrapeQuantity = null;

			for (int i = 0; i < routingList.size(); i++) {
				if (routingList.get(i).getOID().equals(processConfirm.getRoutingID())) {
					confirmRountingIndex = i;
					break;
				}
			}

			EPP_ProductionOrder_Routing confirmRountingEntry = routingList.get(confirmRountingIndex);
			// 虚拟工序这里不需要更新实际值
			if (confirmRountingEntry.getIsMESRouting() == 0) {
				updateStatusOnConfirm(order, confirmRountingEntry, processConfirm);
			}

			// For each later routing, demand is raised only when the routing's own confirmed
			// quantity is below the one just confirmed. For example, confirm 100, later routing
			// 80, Process2Numerator 2 and Denominator 1 give demand 100 and business demand
			// 100×1/2 = 50.000 (rounded up). A numerator of 0 throws.
			for (int i = confirmRountingIndex + 1; i < routingList.size(); i++) {
				EPP_ProductionOrder_Routing pz = routingList.get(i);

				BigDecimal confirmQuantity = routingList.get(confirmRountingIndex).getConfirmQuantity();
				BigDecimal numerator = TypeConvertor.toBigDecimal(pz.getProcess2Numerator());
				BigDecimal denominator = TypeConvertor.toBigDecimal(pz.getProcess2Denominator());

				BigDecimal phase3Quantity = confirmQuantity;

				if (pz.getConfirmQuantity().compareTo(confirmQuantity) < 0) {
					pz.setDemandConfirmQuantity(confirmQuantity);
					pz.setBusDemandConfirmQuantity(confirmQuantity.multiply(denominator).divide(numerator, 3, BigDecimal.ROUND_UP));
				}
				// Process quantities are chained: the first later routing receives the confirmed
				// quantity, and each routing after it receives the previous routing's process
				// quantity minus its scrap. With confirm 100 and a 5 rate on the first later
				// routing, that routing gets 100 with 5 scrap, and the next one gets 95.
				if (adjustDemand == 1) {
					if (processQuantity != null) {
						phase3Quantity = processQuantity.subtract(processScrapeQuantity);
					}
					pz.setProcessQuantity(phase3Quantity);

					BigDecimal d10 = pz.getProcessScrapRate().divide(MMConstant.One_Hundred); 
					BigDecimal d11 = pz.getProcessQuantity().multiply(d10);
					pz.setProcessScrapeQuantity(d11);

					processQuantity = pz.getProcessQuantity();
					processScrapeQuantity = pz.getProcessScrapeQuantity();
				}

				
				// This is set for every later routing, so the order is saved whenever the
				// confirmed routing is not the last one.
				needsSave = true;
			}

			// This may also set needsSave, so it runs before the save test.
			this.calculatorLackOrExcessiveQuantity(order, processConfirm);
			if (needsSave) {
				ProductionOrderFormula formula = new ProductionOrderFormula(this.getMidContext());
				// The status text is rebuilt from the updated status rows just before saving.
				order.setOrderStatusText(formula.ProductionOrderStatus(order));
				this.directSave(order);
			}

			// A CO voucher is posted only when a work center is set on the confirmation.
			if (processConfirm.getWorkCenterID() > 0) {
				PP_ProcessConfirm2COVoucher.genCOVoucher(this, processConfirm);
			}

			// The flag must be on the confirmation before the goods movement is saved.
			int wrongCargoMovement = getWrongCargoMovement(order.getProductPlantID(), order.getProductOrderTypeID());
			processConfirm.setWrongCargoMovement(wrongCargoMovement);
			new ProcessconfirmGoodsMovement(getMidContext()).saveGoodsMovement();
		}

	}
	
	
	// 获取错货移动
	public int getWrongCargoMovement(Long productPlantID, Long orderType) throws Throwable {
		// Returns 0 when no confirmation parameter set exists for the plant and order type.
		int wrongCargoMovement = 0;
		EPP_ProductConfirm_ParasSet productConfirmParasSet = EPP_ProductConfirm_ParasSet.loader(_context).PlantID(productPlantID).ProductOrderTypeID(orderType).load();
		if(productConfirmParasSet != null) {
			wrongCargoMovement = productConfirmParasSet.getWrongCargoMovement();		
		}
		return wrongCargoMovement;
	}
	
	
	/**
	 * Runs only for an ImportantConfirm of "X" or "D" (case ignored). It walks from the routing
	 * just before the current one back to the first. It picks those whose parent sequence has type
	 * 0 and whose CNF status row is not selected. A routing is skipped when processConfirmMethod
	 * returns true for it; otherwise an automatic confirmation is created for it.
	 */
	private void confirmPreviousRoutings(PP_ProcessConfirm entity, List<EPP_ProductionOrder_Routing> routings, int currentRoutingIndex, int confirmType) throws Throwable {
		String important = entity.getImportantConfirm();
		
		if (important.equalsIgnoreCase("X") || important.equalsIgnoreCase("D")) {
			// The walk starts from the quantity entered on the current confirmation; each created
			// confirmation then replaces it.
			pendingFinishQuantity = entity.getFinishQuantity();
			for (int i = currentRoutingIndex - 1; i >= 0; i--) {
				EPP_ProductionOrder_Routing routing = routings.get(i);
				Long oid = routing.getPOID();
				EPP_ProductionOrder_Sequence sequence = EPP_ProductionOrder_Sequence.load(_context, oid);
				
				if (sequence.getSequenceType() == 0) {
					EPP_ProductionOrder_RoutStatus pz = EPP_ProductionOrder_RoutStatus.loader(_context).POID(routing.getOID()).ProcessSystemStatusCode("CNF").load();
					if(pz.getIsProcessStatusSelect() == 0) {
						if (processConfirmMethod(routing.getOID(), confirmType)) {
							continue;
						}
						createAutoConfirm(routing, entity, confirmType);
						needsSave = true;
					}
				}
			}
		}
	}

	/**
	 * 创建自动确认
	 * 
	 * @param routing
	 * @param processConfirm
	 * @throws Throwable
	 */
	private void createAutoConfirm(EPP_ProductionOrder_Routing routing, PP_ProcessConfirm processConfirm, int confirmType) throws Throwable {

		// Builds a new confirmation for one earlier routing. Header values come from the source
		// confirmation and the routing. A document number is drawn for it, it is saved with the
		// mid-save macro, and a CO voucher is posted for it.
		PP_ProcessConfirm autoConfirm = this.newBillEntity(PP_ProcessConfirm.class);
		autoConfirm.setNotRunValueChanged();
		UnitFormula uf = new UnitFormula(_context);
		autoConfirm.setClientID(processConfirm.getClientID());

		String documentNumber = DocumentNumberUtil.getDocNumber(this._context, autoConfirm.document, "DocumentNumber"); 
		autoConfirm.setDocumentNumber(documentNumber);
		autoConfirm.setConfirmDate(processConfirm.getConfirmDate());
		// SrcConfirmBillID links this confirmation to its source; reverseDependentConfirms finds
		// it through this field and reverses it when the source is cancelled.
		autoConfirm.setSrcConfirmBillID(processConfirm.document.getID());
		autoConfirm.setProductionOrderID(processConfirm.getProductionOrderID());
		autoConfirm.setSrcSOID(processConfirm.getProductionOrderID());
		autoConfirm.setSrcOID(routing.getOID());
		autoConfirm.setRoutingID(routing.getOID());
		autoConfirm.setMaterialID(processConfirm.getMaterialID());
		autoConfirm.setUnitID(processConfirm.getUnitID());
		autoConfirm.setBusinessUnitID_Head(processConfirm.getBusinessUnitID_Head());
		autoConfirm.setPlantID(processConfirm.getPlantID());
		autoConfirm.setExecutionStartDate(processConfirm.getExecutionStartDate());
		autoConfirm.setExecutionEndDate(processConfirm.getExecutionEndDate());
		autoConfirm.setProcessIndex(routing.getProcessNo());
		autoConfirm.setWorkCenterID(routing.getWorkCenterID());
		autoConfirm.setControllingAreaID(routing.getControllingAreaID());
		autoConfirm.setCostCenterID(routing.getCostCenterID());

		// The enhancement hook runs after the base fields are filled, so it sees them.
		// ImportantConfirm, ConfirmType and the quantities set after it replace whatever it sets
		// for those fields.
		EnhanceFactory.AutoToComfirm(getMidContext(), autoConfirm, routing);
		
		EPP_ControlCode controlCode = EPP_ControlCode.load(_context, routing.getControlCodeID());
		int confirmType4ControlCode = controlCode.getConfirmType();
		
		// A control code ConfirmType of 1 gives "X"; any other type gives "_".
		if (confirmType4ControlCode != 1) {
			autoConfirm.setImportantConfirm("_");
		} else {
			autoConfirm.setImportantConfirm("X");
		}
		//软绑定状态下，需要把确认类型设成自动软绑定
		if(confirmType == 1) { 
			autoConfirm.setConfirmType(2);
		}else {
			autoConfirm.setConfirmType(4);
		}
		
		autoConfirm.setConfirmStatus(processConfirm.getConfirmStatus()); 
		
		// Grosses the pending quantity up by this routing's scrap: pending / (1 − rate/100), at 3
		// decimals half-up, then scaled for the unit. For example, pending 95 at rate 5 gives
		// 100.000. A rate of 100 makes the divisor zero and throws.
		BigDecimal d10 = routing.getProcessScrapRate().divide(MMConstant.One_Hundred);
		BigDecimal finishQuantity = uf.setScaleByUnit(pendingFinishQuantity.divide(new BigDecimal(1).subtract(d10), 3, BigDecimal.ROUND_HALF_UP), autoConfirm.getUnitID(), 0);
		int order2BaseNumerator = processConfirm.getOrder2BaseNumerator_Head();
		int order2BaseDenominator = processConfirm.getOrder2BaseDenominator_Head();
		autoConfirm.setNeedConfirmQuantity(processConfirm.getNeedConfirmQuantity());
		autoConfirm.setFinishQuantity(finishQuantity);
		autoConfirm.setConfirmQuantity(finishQuantity);
		autoConfirm.setScrapQuantity(BigDecimal.ZERO);
		// OpQuantity is always the negated finish quantity.
		autoConfirm.setOpQuantity(finishQuantity.negate());
		autoConfirm.setProcessScrapRate(routing.getProcessScrapRate());
		
		// Converted as finish × denominator / numerator from the source confirmation's header, at
		// 3 decimals half-up; finish 100 with numerator 1 and denominator 2 gives 200.000. A
		// numerator of 0 throws.
		BigDecimal businessFinishQuantity = finishQuantity.multiply(new BigDecimal(order2BaseDenominator)).divide(new BigDecimal(order2BaseNumerator), 3, BigDecimal.ROUND_HALF_UP);
		autoConfirm.setBusinessNeedConfirmQuantity(businessFinishQuantity);
		autoConfirm.setBusinessConfirmQuantity(businessFinishQuantity);
		autoConfirm.setBusinessScrapQuantity(BigDecimal.ZERO);

		autoConfirm.setCreator(processConfirm.getCreator());
		autoConfirm.setCreateTime(processConfirm.getCreateTime());
		autoConfirm.setModifyTime(processConfirm.getModifyTime());
		autoConfirm.setModifier(processConfirm.getModifier());
		autoConfirm.setMapKey("PP_ProductionOrder_PP_ProcessConfirm");
		createActiveTypes(autoConfirm, routing.getOID(), routing.getBaseQuantity());

		// Backlash receipt lines of the source whose OperationNumber equals this routing's process
		// number are moved to the new confirmation before it is saved.
		List<EPP_BacklashAutomaticReceipt> receiptList = processConfirm.epp_backlashAutomaticReceipts("OperationNumber", routing.getProcessNo());
		if (receiptList != null && receiptList.size() > 0) {
			for (EPP_BacklashAutomaticReceipt receipt : receiptList) {
				receipt.setSOID(autoConfirm.document.getID());
			}
		}

		this.save(autoConfirm, "Macro_MidSave()");

		PP_ProcessConfirm2COVoucher.genCOVoucher(this, autoConfirm);
		// Updated only after the save succeeds, so the next earlier routing is grossed up from
		// this routing's quantity.
		pendingFinishQuantity = finishQuantity;
	}

	/**
	 * On the first confirmation of the order (no start date yet), this stamps the start date and
	 * selects PCNF. It then promotes the order from PCNF to CNF. That happens only when this
	 * routing's CNF row is selected and no other routing with sequence type 0 still awaits
	 * confirmation.
	 */
	private void updateStatusOnConfirm(PP_ProductionOrder order, EPP_ProductionOrder_Routing routing, PP_ProcessConfirm ProcessConfirm) throws Throwable {

		if (order.getConfirmstartDate() <= 0) {
			order.setConfirmstartDate(ProcessConfirm.getConfirmDate());
			EGS_ObjectSystemStatus4Bill pcnf = order.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF").get(0);
			pcnf.setIsStatusSelect(1);
			needsSave = true;
		}
		// 订单下其他未确认的顺序工序中是否有需确认的控制码
		Boolean hasUnconfirmed = false;
		// Loads the CNF status rows for every routing of the order except the one being confirmed.
		List<EPP_ProductionOrder_RoutStatus> routStatusList = EPP_ProductionOrder_RoutStatus.loader(_context).SOID(order.getOID()).ProcessSystemStatusCode("CNF")
				.POID("<>", ProcessConfirm.getRoutingID()).loadList();
		if(routStatusList != null && routStatusList.size() > 0) {
			for (EPP_ProductionOrder_RoutStatus routStatus : routStatusList) {
				if (routStatus.getIsProcessStatusSelect() == 1) {
					continue;
				}
				Long poid = routStatus.getPOID();
				EPP_ProductionOrder_Routing routing2 = EPP_ProductionOrder_Routing.loader(_context).SOID(order.getOID()).OID(poid).loadFirstNotNull();
				if (routing2.getSequenceType() != 0) {
					continue;
				}
				Long CodeID = routing2.getControlCodeID();
				EPP_ControlCode controlCode = EPP_ControlCode.load(_context, CodeID);

				// Only an unselected routing with sequence type 0 and control code ConfirmType 1
				// or 2 counts as awaiting confirmation; other types never block the promotion.
				if (controlCode.getConfirmType() >= 1
						&& controlCode.getConfirmType() <= 2) {
					hasUnconfirmed = true;
					break;
				}
			}
		}

		// loadFirstNotNull requires a CNF row for the confirmed routing.
		EPP_ProductionOrder_RoutStatus routStatusTemp = EPP_ProductionOrder_RoutStatus.loader(_context).SOID(order.getOID()).ProcessSystemStatusCode("CNF").POID(ProcessConfirm.getRoutingID()).loadFirstNotNull();
		EPP_ControlCode controlCode = EPP_ControlCode.load(_context, routing.getControlCodeID());
		// 1.判断是否有可确认状态下的工序以及本工序的CNF系统状态是否被选中
		// 本工序系统状态选中，且无其他可确认状态的工序，系统状态从部分确认改为已确认
		if (!hasUnconfirmed && routStatusTemp.getIsProcessStatusSelect() == 1) {
			EGS_ObjectSystemStatus4Bill pcnf = order.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF").get(0);
			pcnf.setIsStatusSelect(0);
			EGS_ObjectSystemStatus4Bill cnf = order.egs_objectSystemStatus4Bills("SystemStatusCode", "CNF").get(0);
			cnf.setIsStatusSelect(1);
			needsSave = true;
		}

	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void cancelProcessConfirm() throws Throwable {
		try {
			PP_ProcessConfirm entity = PP_ProcessConfirm.parseEntity(getMidContext());
			ProcessconfirmGoodsMovement processconfirmGoodsMovement = new ProcessconfirmGoodsMovement(_context);

			Long orderID = entity.getProductionOrderID();

			PP_ProductionOrder productionOrder = PP_ProductionOrder.load(_context, orderID);
			// Throws before anything is reversed, so a blocked order leaves the confirmation
			// intact.
			this.checkOrderCancelAllowed(productionOrder);
			PP_ProcessConfirm reversal = this.reverseConfirm(entity, processconfirmGoodsMovement);
			// Dependents are reversed with the new reversal's ID as their reference.
			this.reverseDependentConfirms(entity, reversal.document.getID());

			// Reloaded so the routing quantities include the reversals just saved.
			PP_ProductionOrder order = PP_ProductionOrder.load(_context, orderID);
			List<EPP_ProductionOrder_Routing> routingList = order.epp_productionOrder_Routings();
			GetTableSort(routingList);

			int currentRountingIndex = 0;

			for (int i = 0; i < routingList.size(); i++) {
				if (routingList.get(i).getOID().equals(entity.getRoutingID())) {
					currentRountingIndex = i;
					break;
				}
			}

			EPP_ProductionOrder_Routing productionOrder_Routing = routingList.get(currentRountingIndex);
			this.revertStatusOnCancel(order, productionOrder_Routing);

			// The |= keeps a true value set earlier by revertStatusOnCancel.
			needsSave |= this.calculatorLackOrExcessiveQuantity(order, entity);

			for (int i = currentRountingIndex + 1; i < routingList.size(); i++) {
				EPP_ProductionOrder_Routing entry = routingList.get(i);
				// 后续工序的应系统到的数量
				if (routingList.get(currentRountingIndex).getConfirmQuantity().compareTo(BigDecimal.ZERO) == 0) {
					entry.setDemandConfirmQuantity(routingList.get(currentRountingIndex).getDemandConfirmQuantity());
				} else {
					entry.setDemandConfirmQuantity(routingList.get(currentRountingIndex).getConfirmQuantity());
				}
				needsSave = true;
			}
			if (needsSave == true) {
				ProductionOrderFormula formula = new ProductionOrderFormula(this.getMidContext());
				order.setOrderStatusText(formula.ProductionOrderStatus(order));
				this.directSave(order);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			new BusinessLockFormula(getMidContext()).unLock();
		}

	}
	
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void processConfirm_Cancel() throws Throwable {

		PP_ProcessConfirm entity = PP_ProcessConfirm.parseEntity(getMidContext());
		// Cancels the open confirmation through the same path as the batch cancel, including its
		// business lock.
		this.cancelConfirmById(entity.getProductionOrderID(), entity.getOID(), entity.getConfirmType());
		
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void batchCancelProcessConfirm() throws Throwable {

		PP_ProcessConfirmBatchQuery parseDocument = PP_ProcessConfirmBatchQuery.parseDocument(getDocument());
		DataTable detail = parseDocument.getDataTable("Table0_EPP_ProcessConfirm");
		detail.setFilter("SelectField == 1");  
		detail.filter();
		if(detail.size() <= 0) {
			throw new Exception("请选择明细行数据");
		}
		
		Long OID = 0L;
		Long SOID = 0L;
		int ConfirmType = 0;
		String ErrorInfo = "";
		String ConfirmNums = "";
		
		while(detail.next()) {
			OID = detail.getLong("ProductionOrderID");
			SOID = detail.getLong("SOID");
			ConfirmType = detail.getInt("ConfirmType");
			if(OID.compareTo(0L) > 0) {
				if(SOID.compareTo(0L) > 0) {
					String ConfirmNumber = "";
					try {//前面的代码提交之后再处理后面的代码
						// Only Exception is caught here; any other Throwable stops the batch.
						this.cancelConfirmById(OID, SOID, ConfirmType);
						getMidContext().setComplete();//成功则提交
					}catch(Exception e) {
						// The document number of the failed confirmation is loaded after the
						// failure, for the error list.
						PP_ProcessConfirm confirm1 = PP_ProcessConfirm.load(_context, SOID);
						ConfirmNumber = confirm1.getDocumentNumber();
						getMidContext().setFail();//失败则回滚
					}
					if(ConfirmNumber.length() > 0) {
						ErrorInfo += ConfirmNumber+",";//冲销失败的确认单号集合
					}
				}
			}
		}
		if(ErrorInfo.length() > 0) {
			// Drops the trailing comma: "A1,A2," becomes "A1,A2".
			ConfirmNums = ErrorInfo.substring(0, ErrorInfo.length() - 1);
			ErrorInfo = "确认单："+ConfirmNums+"冲销失败";
		}
		this.getMidContext().setParas("ErrorInfo", ErrorInfo);
	}
	//取消流程确认 用于批量冲销
	private void cancelConfirmById(Long orderID, Long OID, int ConfirmType) throws Throwable {
		PP_ProcessConfirm entity = PP_ProcessConfirm.load(_context, OID);
		ProcessconfirmGoodsMovement processconfirmGoodsMovement = new ProcessconfirmGoodsMovement(_context);
		BusinessLockFormula formula = new BusinessLockFormula(this.getMidContext());
		ProductionOrderConfirm productionOrderConfirm = new ProductionOrderConfirm(_context);
		try {
			formula.addLock("PP_ProcessConfirm", OID, "W");
			// For confirm type 5, the result of adjustReceiptMoveTypes becomes the reference for
			// reversing each confirmation with ConfirmType 6 whose source is this one. The order's
			// status is updated through ProductionOrderConfirm, and the order is not saved by this
			// method.
			if(ConfirmType == 5) {
				PP_ProcessConfirm entity2 = productionOrderConfirm.adjustReceiptMoveTypes(entity);
				Long OID2 = entity2.getOID();
				PP_ProductionOrder	order = PP_ProductionOrder.load(_context, orderID);
				productionOrderConfirm.updateStatusOnCancel(order, entity2);
				List<EPP_ProcessConfirm> processConfirmList = EPP_ProcessConfirm.loader(_context).SrcConfirmBillID(OID).ConfirmType(6).loadList();
				if(processConfirmList == null) {
					return;
				}
				for(EPP_ProcessConfirm processConfirmEPP : processConfirmList) {
					Long OIDTMP = processConfirmEPP.getOID();
					PP_ProcessConfirm processConfirmTMP = PP_ProcessConfirm.load(_context, OIDTMP);
					PP_ProcessConfirm reversal2 = createReversal(processConfirmTMP, OID2);
					processconfirmGoodsMovement.goodsMovementSave2MM_Docment(reversal2);
					PP_ProcessConfirm2COVoucher.reverCOVoucher(this, OIDTMP);
				}
			}else {
				this.checkOrderCancelAllowed(PP_ProductionOrder.load(_context, orderID));
				PP_ProcessConfirm reversal = this.reverseConfirm(entity, processconfirmGoodsMovement);
				this.reverseDependentConfirms(entity, reversal.document.getID());
				PP_ProductionOrder order = PP_ProductionOrder.load(_context, orderID);
				List<EPP_ProductionOrder_Routing> routingList = order.epp_productionOrder_Routings();
				GetTableSort(routingList);
				int currentRountingIndex = 0;
				for (int i = 0; i < routingList.size(); i++) {
					if (routingList.get(i).getOID().equals(entity.getRoutingID())) {
						currentRountingIndex = i;
						break;
					}
				}
				EPP_ProductionOrder_Routing productionOrder_Routing = routingList.get(currentRountingIndex);
				this.revertStatusOnCancel(order, productionOrder_Routing);
				// The |= keeps a true value set earlier by revertStatusOnCancel.
				needsSave |= this.calculatorLackOrExcessiveQuantity(order, entity);
				for (int i = currentRountingIndex + 1; i < routingList.size(); i++) {
					EPP_ProductionOrder_Routing entry = routingList.get(i);
					// 后续工序的应系统到的数量
					if (routingList.get(currentRountingIndex).getConfirmQuantity().compareTo(BigDecimal.ZERO) == 0) {
						entry.setDemandConfirmQuantity(routingList.get(currentRountingIndex).getDemandConfirmQuantity());
					}else {
						entry.setDemandConfirmQuantity(routingList.get(currentRountingIndex).getConfirmQuantity());
					}
					needsSave = true;
				}
				if (needsSave == true) {
					ProductionOrderFormula formula1 = new ProductionOrderFormula(this.getMidContext());
					order.setOrderStatusText(formula1.ProductionOrderStatus(order));
					this.directSave(order);
				}
			}	
		}catch (Exception e) {
			throw e;
		}finally {
			formula.unLock();
		}
	}

	/**
	 * Creates the reversal referencing the original's OID, saves its goods movement, and reverses
	 * the original's CO voucher. The reversal is returned so dependents can point at it.
	 */
	private PP_ProcessConfirm reverseConfirm(PP_ProcessConfirm original, ProcessconfirmGoodsMovement processconfirmGoodsMovement) throws Throwable {
		Long oid = original.getOID();
		PP_ProcessConfirm reversal = this.createReversal(original, oid); 
		processconfirmGoodsMovement.goodsMovementSave2MM_Docment(reversal);
		PP_ProcessConfirm2COVoucher.reverCOVoucher(this, oid);
		return reversal;
	}
	
	/**
	 * Only "X" or "D" confirmations can have automatic dependents. They are the confirmations
	 * whose SrcConfirmBillID is this one and that are neither reversed nor from a reversal, which
	 * matches those written by createAutoConfirm. Each is reversed with a goods movement and a CO
	 * reversal.
	 */
	private void reverseDependentConfirms(final PP_ProcessConfirm entity, final Long newReversedOID) throws Throwable {
		String important = entity.getImportantConfirm();

		List<EPP_ProcessConfirm> processConfirmEPPlist = null;
		if (important.equalsIgnoreCase("X") || important.equalsIgnoreCase("D")) {
			Long oid = entity.getOID();
			processConfirmEPPlist = EPP_ProcessConfirm.loader(_context).SrcConfirmBillID(oid).IsReversed(0).FromReverse(0).loadList();
			if (processConfirmEPPlist == null) {
				return;
			}
			ProcessconfirmGoodsMovement processconfirmGoodsMovement = new ProcessconfirmGoodsMovement(_context);
			for (EPP_ProcessConfirm processConfirmEPP : processConfirmEPPlist) {
				Long subOID = processConfirmEPP.getOID();
				PP_ProcessConfirm subProcessConfirm = PP_ProcessConfirm.load(_context, subOID);
				PP_ProcessConfirm reversal = this.createReversal(subProcessConfirm, newReversedOID);
				processconfirmGoodsMovement.goodsMovementSave2MM_Docment(reversal);
				PP_ProcessConfirm2COVoucher.reverCOVoucher(this, subOID);
			}
		}

	}

	/**
	 * Checks TECO, then DLFL, then CLSD, and throws on the first one selected. The order must
	 * carry all three status rows, since get(0) throws otherwise.
	 */
	private void checkOrderCancelAllowed(PP_ProductionOrder order) throws Throwable {
		EGS_ObjectSystemStatus4Bill tECO = order.egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0);
		if (tECO.getIsStatusSelect() == 1) {
			throw new Exception("生产订单已经技术性完成,不允许冲销");
		}
		EGS_ObjectSystemStatus4Bill dLFL = order.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL").get(0);
		if(dLFL.getIsStatusSelect() == 1) {
			throw new Exception("生产订单已经已删除,不允许冲销");
		}

		EGS_ObjectSystemStatus4Bill cLSD = order.egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0);
		if (cLSD.getIsStatusSelect() == 1) {
			throw new Exception("生产订单已经关闭,不允许冲销");
		}
	}

	/**
	 * If the order is fully confirmed, it drops back to PCNF. When the routing's control code has
	 * auto receipt, DLV is cleared and PDLV is selected if anything was received. The
	 * complete-receipt flag and confirm end date are also reset.
	 */
	private void revertStatusOnCancel(PP_ProductionOrder order, EPP_ProductionOrder_Routing routing) throws Throwable {
		EGS_ObjectSystemStatus4Bill cNF = order.egs_objectSystemStatus4Bills("SystemStatusCode", "CNF").get(0);
		if (cNF.getIsStatusSelect() == 1) {// 如果订单被确认将状态变为部分确认
			EGS_ObjectSystemStatus4Bill pCNF = order.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF").get(0);
			pCNF.setIsStatusSelect(1);
			cNF.setIsStatusSelect(0);
			// 控制码是否设置自动收货
			EPP_ControlCode controlCode = EPP_ControlCode.load(_context, routing.getControlCodeID());
			int aotutReceipt = controlCode.getAutoReceipt(); // 是否自动收货
			if (aotutReceipt == 1) {
				if (order.getReceiptQuantity().compareTo(BigDecimal.ZERO) > 0) {

					EGS_ObjectSystemStatus4Bill pDLV = order.egs_objectSystemStatus4Bills("SystemStatusCode", "PDLV").get(0);
					pDLV.setIsStatusSelect(1);
				}
				EGS_ObjectSystemStatus4Bill dLV = order.egs_objectSystemStatus4Bills("SystemStatusCode", "DLV").get(0);
				dLV.setIsStatusSelect(0);
				order.setIsCompleteReceipt(0);
				order.setConfirmEndDate(0L);
			}
			needsSave = true;
		}

		// Because contains("CNF") also matches text containing "PCNF", a partly confirmed routing
		// counts as confirmed here. The start date and PCNF are cleared only when no non-MES
		// routing's status text contains "CNF".
		List<EPP_ProductionOrder_Routing> routings = EPP_ProductionOrder_Routing.loader(_context).SOID(order.getOID()).IsMESRouting(0).loadList();  // 过滤虚拟工序
		boolean cNFFlag = true;
		for (EPP_ProductionOrder_Routing pz : routings) {
			if (pz.getSystemStatusText().contains("CNF")) {
				cNFFlag = false;
				break;
			}
		}
		// 无其他工序已确认时，该单不应显示部分确认状态
		if (cNFFlag && order.getConfirmstartDate() > 0) {
			order.setConfirmstartDate(0L);
			EGS_ObjectSystemStatus4Bill pCNF = order.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF").get(0);
			pCNF.setIsStatusSelect(0);
			needsSave = true;
		}
	}
	
	@Override
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean calculatorLackOrExcessiveQuantity(PP_ProductionOrder order, PP_ProcessConfirm entity) throws Throwable {
		EPP_ProductionOrder_Routing routing = order.epp_productionOrder_Routing(entity.getRoutingID());
		int noProfitSurplus = 0; // 不生成利润盈余
		int noIncomeDeficit = 0; // 不生成收益亏损
		long profileID = order.getProductSchedulingProfile();
		if (profileID != 0) {
			EPP_ProScheduleProfile schedulingProfile = EPP_ProScheduleProfile.load(_context, profileID);
			noProfitSurplus = schedulingProfile.getNoProfitSurplusProces();
			noIncomeDeficit = schedulingProfile.getNoIncomeDeficitUpdate();
		}
		// MES工序，或盈余与亏损均不更新时，不计算掉差数量
		if (routing.getIsMESRouting() == 1 || (noProfitSurplus == 1 && noIncomeDeficit == 1)) {
			return false;
		}
		List<EPP_ProductionOrder_Routing> routingList = order.epp_productionOrder_Routings();
		GetTableSort(routingList);
		order.setLackOrExcessiveQuantity(BigDecimal.ZERO);
		order.setBusinessLackExcessiveQuantity(BigDecimal.ZERO);
		for (int i = routingList.size() - 1; i >= 0; i--) {
			EPP_ProductionOrder_Routing pz = routingList.get(i);
			Long oid = pz.getOID();
			// Each routing must have a CNF status row in the order; get(0) throws otherwise.
			EPP_ProductionOrder_RoutStatus pro = EntityUtil.filter(order.epp_productionOrder_RoutStatuss(),
					EntityUtil.toMap("POID", oid, "ProcessSystemStatusCode", "CNF")).get(0);

			if (pz.getIsMESRouting() == 1 || pro.getIsProcessStatusSelect() == 0 || pz.getConfirmQuantity().compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}
			int flag = 0;
			List<BigDecimal> scrapRateList = new ArrayList<BigDecimal>();
			// Collects the scrap rates, as fractions, of the positive-rate routings after pz in
			// sorted order.
			for (int j = 0; j < routingList.size(); j++) {
				if (pz.getOID().equals(routingList.get(j).getOID())) {
					flag = 1;
				} else if (flag > 0 && routingList.get(j).getProcessScrapRate().compareTo(BigDecimal.ZERO) > 0) {
					scrapRateList.add(routingList.get(j).getProcessScrapRate().divide(MMConstant.One_Hundred));
				}
			}
			BigDecimal actualQuantity = pz.getConfirmQuantity();
			if (scrapRateList.size() > 0 || scrapRateList == null) {
				for (int k = 0; k < scrapRateList.size(); k++) {
					actualQuantity = actualQuantity.multiply(BigDecimal.ONE.subtract(scrapRateList.get(k)));
				}
			}
			// Lack or excess = confirmed × Π(1 − later rates) − total + scrap. For example,
			// confirm 100 with one later rate of 10 gives 90; with total 95 and scrap 2 the result
			// is −3.
			BigDecimal lackOrExcessiveQuantity = actualQuantity.subtract(order.getTotalQuantity()).add(order.getScrapQuantity()); // 掉差数量
			// A result with a suppressed sign returns true while both fields stay zero, and
			// needsSave is not set on this path.
			if ((noProfitSurplus == 1 && lackOrExcessiveQuantity.compareTo(BigDecimal.ZERO) > 0)
					|| (noIncomeDeficit == 1 && lackOrExcessiveQuantity.compareTo(BigDecimal.ZERO) < 0)) {
				return true;
			} else {
				order.setLackOrExcessiveQuantity(lackOrExcessiveQuantity);
				int order2BaseNumerator = order.getOrder2BaseNumerator_Head();
				int order2BaseDenominator = order.getOrder2BaseDenominator_Head();
				// Business value = quantity × denominator / numerator at 3 decimals half-up; a
				// numerator of 0 throws.
				order.setBusinessLackExcessiveQuantity(lackOrExcessiveQuantity.multiply(new BigDecimal(order2BaseDenominator)).divide(new BigDecimal(order2BaseNumerator), 3, BigDecimal.ROUND_HALF_UP));
				break;
			}
		}
		needsSave = true;
		return true;

	}

	/**
	 * Returns null for an OID of 0 or less. For each routing with ParentSequenceNo "1", in sorted
	 * order, it appends "no,no no;", so process 0010 gives "0010,0010 0010;".
	 */
	public StringBuilder processList(Long OID) throws Throwable {
		if (OID <= 0) {
			return null;
		}
		PP_ProductionOrder order = PP_ProductionOrder.load(_context, OID);

		List<EPP_ProductionOrder_Routing> routingList = order.epp_productionOrder_Routings("ParentSequenceNo", "1");
		GetTableSort(routingList);
		StringBuilder sb = new StringBuilder();
		for (EPP_ProductionOrder_Routing routing : routingList) {
			String processNo = routing.getProcessNo();
			sb.append(processNo + ',' + processNo + ' ' + processNo + ';');
		}
		return sb;
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void modifyReserve(int i) throws Throwable {
		PP_ProcessConfirm entity = PP_ProcessConfirm.parseEntity(_context);
		int clear = entity.getClearOpenReservation();
		String confirm = entity.getConfirmStatus();
		BigDecimal NeedCQty = entity.getBusinessNeedConfirmQuantity(); // 需产量
		BigDecimal CQty = entity.getBusinessConfirmQuantity(); // 确认产量

		// Runs only when ClearOpenReservation is 1 and either the confirm status is "X" or the
		// business confirmed quantity reaches the business quantity needed. For example, 100
		// confirmed against 100 needed qualifies.
		if (((clear == 1) && (confirm.equalsIgnoreCase("X")))
				|| (CQty.compareTo(NeedCQty) >= 0) && clear == 1) {
			long sOID = entity.getProductionOrderID();
			String processIndex = entity.getProcessIndex();
			PP_ProductionOrder order = PP_ProductionOrder.load(_context, sOID);
			long ReservationID = order.getReservationID();
			List<EMM_ReservationDtl> rds = EMM_ReservationDtl.loader(_context).SOID(ReservationID).loadList();
			if (rds == null) {
				return;
			}
			List<EPP_ProductionOrder_BOM> boms = order.epp_productionOrder_BOMs();

			if (boms == null || boms.size() == 0) {
				return;
			}
			// With i == 1, only BOM items on this confirmation's process are matched; any other i
			// matches every BOM item. A matched reservation line gets PickupBaseQuantity equal to
			// its BusinessQuantity.
			for (EPP_ProductionOrder_BOM bom : boms) {

				if (i == 1) {
					if (bom.getProcessNo().equalsIgnoreCase(processIndex)) {
						for (EMM_ReservationDtl rd : rds) {
							if (bom.getMaterialID().equals(rd.getMaterialID())) {
								rd.setPickupBaseQuantity(rd.getBusinessQuantity());
							}
						}
					}
				} else {
					for (EMM_ReservationDtl rd : rds) {
						if (bom.getMaterialID().equals(rd.getMaterialID())) {
							rd.setPickupBaseQuantity(rd.getBusinessQuantity());
						}
					}
				}
			}
			// Every loaded reservation line is saved, changed or not.
			save(rds);
		}
	}
	
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void setValueByProductConfirm_Paras(Long plantID, Long productOrderType) throws Throwable {
		PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseDocument(getDocument());
		
		EPP_ProductConfirm_ParasSet productConfirmParasSet = EPP_ProductConfirm_ParasSet.loader(_context).PlantID(plantID).ProductOrderTypeID(productOrderType).load();
		if(productConfirmParasSet == null) {
			return;
		}
		if(productConfirmParasSet.getConfirmType().isEmpty()) { // 为空时默认为 1
			processConfirm.setConfirmStatus("1");
		} else {
			processConfirm.setConfirmStatus(productConfirmParasSet.getConfirmType());
		}
		processConfirm.setClearOpenReservation(productConfirmParasSet.getClearOpenReservation());

	}
	
	@FunctionSetValue
	public void setDeliveryCompleted(int ConfirmPara) throws Throwable {
		PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseDocument(getDocument());

		EPP_ProcessConfirm processConfirmEPP = processConfirm.epp_processConfirm();
		
		List<EPP_BacklashAutomaticReceipt> receipts = processConfirm.epp_backlashAutomaticReceipts();

		int index = -1;
		for (int i = 0; i < receipts.size(); i++) {
			EPP_BacklashAutomaticReceipt receipt = receipts.get(i);
			MoveType mt = MoveType.load(_context, receipt.getMoveTypeID());
			// 如果是主产品或联产品
			if (receipt.getSrcOID() <= 0 || (receipt.getSrcOID() > 0 && receipt.getSrcOID().equals(receipt.getSrcSOID()))) {
				if (mt.getCode().equalsIgnoreCase("101")) {
					index = i;
					break;
				}
			}
		}
		if(index != -1) { // 有101移动，保存交货完成标识
			EPP_BacklashAutomaticReceipt receipt2 = receipts.get(index);

			if (this.isConfirmComplete(processConfirmEPP, ConfirmPara)) {
				receipt2.setDeliveryCompleted(1);
			} else {
				receipt2.setDeliveryCompleted(0);
			}
		}
		
	}
	
	/**
	 * Status "X" is complete and "_" is not. Any other status is decided from the quantities,
	 * adding this confirmation's own quantities to those already recorded.
	 */
	private Boolean isConfirmComplete(EPP_ProcessConfirm entity , int ConfirmPara) throws Throwable {
		// 首先判断单据上是否选择了完工确认，若选择则直接返回true
		String IsFnishConfirm = entity.getConfirmStatus();
		
		if(IsFnishConfirm.equalsIgnoreCase("X")) { // 如果勾选的完工确认，则完工标识默认为1
			return true;
		}else if(IsFnishConfirm.equalsIgnoreCase("_")) { // 未确认 默认为0
			return false;
		}
		Long OID = entity.getProductionOrderID();
		PP_ProductionOrder order = PP_ProductionOrder.load(_context, OID);
		// With ConfirmPara 5, the order-level business quantities are compared. Confirmed 60 +
		// scrap 5 already on the order, plus 30 + 5 on this entry, make 100, which completes a
		// business total of 100.
		if(ConfirmPara == 5) {
			if(order.getHasConfirmQuantity().add(order.getHasConfirmScrapQuantity()).add(entity.getBusinessConfirmQuantity().add(entity.getBusinessScrapQuantity())).compareTo(order.getBusinessTotalQuantity()) >= 0) {
				return true;
			}else {
				return false;
			}
		}
		
		// The plan is the confirmed quantity of the last CNF-selected routing other than this one,
		// or the order total when none exists. This routing is complete when its recorded confirm
		// + scrap plus this entry's confirm + scrap reach the plan.
		EPP_ProductionOrder_Routing lastConfirmed = findLastConfirmedRouting(order, entity.getProcessIndex());
		// A routing with the entry's process number must exist; get(0) throws otherwise.
		EPP_ProductionOrder_Routing current = order.epp_productionOrder_Routings("ProcessNo", entity.getProcessIndex()).get(0);
		BigDecimal planQuantity = BigDecimal.ZERO;
		if (lastConfirmed == null && current != null) {
			planQuantity = order.getTotalQuantity();
		} else {
			planQuantity = lastConfirmed.getConfirmQuantity();
		}
		
		// currentQuantity + current.confirmScrapQuantity + entryCQty + .scrapQty >= planQTY
		if(current.getConfirmQuantity().add(current.getConfirmScrapeQuantity()).add(entity.getConfirmQuantity().add(entity.getScrapQuantity())).compareTo(planQuantity) >= 0) {
			return true;
		}else {
			return false;
		}
		
	}
	
	/**
	 * Applies the same rule as isConfirmComplete without ConfirmPara, using only quantities
	 * already recorded on the routing and none from the confirmation itself.
	 */
	protected Boolean isRoutingComplete(EPP_ProcessConfirm entry, PP_ProductionOrder order) throws Throwable {
		String IsFnishConfirm = entry.getConfirmStatus();
		
		if(IsFnishConfirm.equalsIgnoreCase("X")) { // 如果勾选的完工确认，则完工标识默认为1
			return true;
		}else if(IsFnishConfirm.equalsIgnoreCase("_")) { // 未确认 默认为0
			return false;
		}
		EPP_ProductionOrder_Routing lastConfirmed = findLastConfirmedRouting(order, entry.getProcessIndex());
		EPP_ProductionOrder_Routing current = order.epp_productionOrder_Routings("ProcessNo", entry.getProcessIndex()).get(0);
		BigDecimal planQuantity = BigDecimal.ZERO;
		
		if (lastConfirmed == null && current != null) {
			planQuantity = order.getTotalQuantity();
		} else {
			planQuantity = lastConfirmed.getConfirmQuantity();
		}
		
		if(current.getConfirmQuantity().add(current.getConfirmScrapeQuantity()).compareTo(planQuantity) >= 0) {
			return true;
		}else {
			return false;
		}
	}
	//查找上一个已确认的工序
	private EPP_ProductionOrder_Routing findLastConfirmedRouting(PP_ProductionOrder order, String processNo) throws Throwable {
		List<EPP_ProductionOrder_Routing> allRoutings = order.epp_productionOrder_Routings();
		GetTableSort(allRoutings);
		if (allRoutings == null || allRoutings.size() == 0) {
			return null;
		}

		EPP_ProductionOrder_RoutStatus routStatuss = null;
		for (int i = allRoutings.size() - 1; i >= 0; i--) {
			EPP_ProductionOrder_Routing routing = allRoutings.get(i);
			Long oid = routing.getOID();
			EPP_ProductionOrder_RoutStatus processCNF = EntityUtil.filter(order.epp_productionOrder_RoutStatuss(),
					EntityUtil.toMap("POID", oid, "ProcessSystemStatusCode", "CNF")).get(0);
			//路线选中且工序号不相等
			if (processCNF.getIsProcessStatusSelect() == 1 &&
					!routing.getProcessNo().equalsIgnoreCase(processNo)) {
				return routing;
			}
		}
		return null;
	}
	
	@FunctionSetValue
	public void modifyProcessConfirmQuantity() throws Throwable {
		PP_ProcessConfirm entity = PP_ProcessConfirm.parseDocument(getDocument());
		String processNO = entity.getProcessIndex();
		Long orderID = entity.getProductionOrderID();

		if (orderID <= 0 || "".equals(processNO)) {
			return;
		}
		PP_ProductionOrder order = PP_ProductionOrder.load(_context, orderID);
		List<EPP_ProductionOrder_Routing> routings = order.epp_productionOrder_Routings();
		GetTableSort(routings);

		int order2BaseDenominator = order.getOrder2BaseDenominator_Head(); // 分母

		int order2BaseNumerator = order.getOrder2BaseNumerator_Head(); // 分子
		BigDecimal baseQuantity = BigDecimal.ZERO; // 应系统到数量
		BigDecimal preScrapQty = BigDecimal.ZERO; // 上道工序确认报废数量

		// Business quantities are converted as quantity × denominator / numerator, at 3 decimals
		// rounded half-up. A numerator of 0 throws.
		BigDecimal Denominator = new BigDecimal(order2BaseDenominator);
		BigDecimal Numerator = new BigDecimal(order2BaseNumerator);
		// The first routing bases its quantity on its own demand and subtracts no scrap from an
		// earlier routing.
		if (processNO.equalsIgnoreCase(routings.get(0).getProcessNo())) {
			baseQuantity = routings.get(0).getDemandConfirmQuantity();
		} else {
			EPP_ProductionOrder_Routing lastConfirmed = findLastConfirmedRouting(order, processNO);
			if (lastConfirmed == null) {
				baseQuantity = routings.get(0).getDemandConfirmQuantity();
			} else {
				baseQuantity = lastConfirmed.getConfirmQuantity();
			}
			// preIndex ends at the routing just before processNO in sorted order, and that
			// routing's confirmed scrap is subtracted.
			int preIndex = 0;
			for (int i = 0; i < routings.size(); i++) {
				if (processNO.equalsIgnoreCase(routings.get(i).getProcessNo())) {
					break;
				}
				preIndex = i;
			}
			preScrapQty = routings.get(preIndex).getConfirmScrapeQuantity();
		}

		// For example, a last confirmed quantity of 100 with 3 scrap on the previous routing gives
		// 97 needed; with numerator and denominator of 1 the business value is 97.000. The same
		// values are filled in as the default confirmed quantities.
		BigDecimal needConfirmQuantity = baseQuantity.subtract(preScrapQty);
		entity.setNeedConfirmQuantity(needConfirmQuantity);
		BigDecimal businessNeedConfirmQuantity = needConfirmQuantity.multiply(Denominator).divide(Numerator, 3, BigDecimal.ROUND_HALF_UP);
		entity.setBusinessNeedConfirmQuantity(businessNeedConfirmQuantity);
		entity.setConfirmQuantity(needConfirmQuantity);
		entity.setBusinessConfirmQuantity(businessNeedConfirmQuantity);

		// The process confirm quantity is the business quantity needed minus the business scrap
		// already recorded.
		entity.setProcessConfirmQuantity(entity.getBusinessNeedConfirmQuantity().subtract( entity.getBusinesshasScrapQuantity()));
		entity.setProcessScrapQuantity(entity.getBusinesshasScrapQuantity());
	}
	
	/**
	 * Reads the qty-work rows of the top-level routing (ParentSequenceNo "1") with this process
	 * number. Activity-type rows of the document are matched to them by position. A row with R 0
	 * still uses up a position, so the two lists stay aligned. The document must have at least as
	 * many activity-type rows as the positions used.
	 */
	public void setDefaultValueR(Long orderID, String processNo) throws Throwable {
		EPP_ProductionOrder_Routing routing = EPP_ProductionOrder_Routing.loader(_context).SOID(orderID).ProcessNo(processNo).ParentSequenceNo("1").load();
		List<EPP_ProductionOrder_QtyWork> qtyWorkList = EPP_ProductionOrder_QtyWork.loader(_context).POID(routing.getOID()).loadList();
		if (qtyWorkList == null || qtyWorkList.size() <= 0) {
			return;
		}
		int index = 0;
		PP_ProcessConfirm entity = PP_ProcessConfirm.parseDocument(getDocument());
		List<EPP_ProcessConfirm_ActiveType> activetypeList = entity.epp_processConfirm_ActiveTypes();
		for (EPP_ProductionOrder_QtyWork qty : qtyWorkList) {
			
			if (qty.getR() == 0 ) {
				index++;
				continue;
			}
			// Copies R and resets the confirmed activity quantity to zero for the row at the same
			// position.
			EPP_ProcessConfirm_ActiveType tmp = activetypeList.get(index++);
			tmp.setR(qty.getR());
			tmp.setConfirmActiveTypeQuantity(BigDecimal.ZERO);
		}
	}
	
	@FunctionSetValue
	public boolean isChangeActiveTypeQuantity(Long extraQTY, int NEW_ConfirmActiveTypeQuantity, int OLD_ConfirmActiveTypeQuantity) throws Throwable {
		if(extraQTY.longValue() == 0) { 
			return true;
		}else{
			if(NEW_ConfirmActiveTypeQuantity > 0) {
				return true;
			}else if(OLD_ConfirmActiveTypeQuantity > 0 && NEW_ConfirmActiveTypeQuantity <= 0){ 
				return true;
			}
		}
		return false;
	}

	/**
	 * 手工录入的倒冲明细的移动类型：按录入的确认数量方向，正数为组件发料261，负数为冲销262
	 */
	public Long getMoveTypeIDByInput() throws Throwable {
		// A zero or blank quantity counts as non-negative and gives 261.
		BigDecimal confirmQuantity = TypeConvertor.toBigDecimal(this.getDocument().getHeadFieldValue("ConfirmQuantity"));
		String moveTypeCode = confirmQuantity.compareTo(BigDecimal.ZERO) < 0 ? "262" : "261";
		return MoveType.loader(_context).Code(moveTypeCode).loadNotNull().getID();
	}

}
