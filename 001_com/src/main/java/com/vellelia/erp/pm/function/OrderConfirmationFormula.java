/*
 * Records maintenance-order operation confirmations and carries their effects into the order,
 * stock and cost accounting. A forward confirmation first posts its backflushed components as
 * material documents, then updates the confirmed routing line's work figures and the order's
 * PCNF/CNF status flags. A cancellation generates a negated reversal bill, posts the reversed
 * goods movements, rewinds the same figures from the latest remaining confirmation, and always
 * releases the business lock. Other entry points build backflush candidate rows from the order BOM
 * and enforce future-date, operation-sequence and parameter-set rules. The statusChanged field is
 * shared state: the two status helpers set it and cancelProcessConfirm reads it afterwards.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_OrderConfirmationDtl;
import com.vellelia.erp.billentity.EPM_OrderConfirmationHead;
import com.vellelia.erp.billentity.EPM_OrderTypes;
import com.vellelia.erp.billentity.EPM_PMOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProductConfirm_ParasSet;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.co.voucher.PM_OrderConfirmation2COVoucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.pp.confirm.ProcessConfirmBaseFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Every method works through the rich document context handed to the constructor, and most public
 * entry points begin by parsing the bill currently open in that context.
 */
public class OrderConfirmationFormula extends EntityContextAction {

	public OrderConfirmationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Instance-level flag written by updateOrderSystemStatus and restoreOrderSystemStatus and read
	 * by cancelProcessConfirm, so its value carries over between calls made on the same instance.
	 */
	boolean statusChanged = false;
	BigDecimal confirmQuantity;

	// 确认日期在未来时，检查参数是否允许保存
	public void checkConfirmDate(Long orderID, Long confirmDate) throws Throwable {
		// Long.compareTo returns exactly 1 when the confirmation date is later than today, so past
		// and current dates never reach the parameter check.
		if (confirmDate.compareTo(ERPDateUtil.getNowDateLong()) == 1) {
			// An order ID of zero or less means no order is chosen yet, so there is nothing to
			// look the parameter set up by.
			if (orderID > 0) {
				PM_MaintenanceOrder order = PM_MaintenanceOrder.load(this._context, orderID);
				Long orderTypesID = order.getOrderTypesID();
				// The parameter set is keyed by the order's planner-group plant and its order
				// type, the same pair used by checkConfirmProcess and
				// checkProcessComfirm_ParametersDefine.
				EPP_ProductConfirm_ParasSet paraSet = EPP_ProductConfirm_ParasSet.loader(_context)
						.PlantID(order.getPlannerGrouPlantID()).ProductOrderTypeID(orderTypesID).loadNotNull();

				// DateForFuture equal to 0 forbids future confirmation dates, so the save is
				// refused with an exception.
				if (paraSet.getDateForFuture() == 0) {
					throw new Exception("确认日期定义在未来的日期不可以保存订单确认");
				}
			}
		}
	}

	/**
	 * Splits a collective confirmation into one standalone confirmation bill per detail row, each
	 * saved through the mid-save macro. After each save, selected values are copied back onto the
	 * detail row so the collective bill shows the outcome.
	 */
	public void SavePmOrderConfirm() throws Throwable {
		PM_OrderConfirmation orderConfirm = PM_OrderConfirmation.parseEntity(this._context);
		List<EPM_OrderConfirmationDtl> dtlData = orderConfirm.epm_orderConfirmationDtls();

		for (EPM_OrderConfirmationDtl dtl : dtlData) {

			PM_OrderConfirmation newConfirm = newBillEntity(PM_OrderConfirmation.class);
			newConfirm.setNotRunValueChanged();
			newConfirm.setPmOrderID(dtl.getPmOrderID());
			newConfirm.setProcessIndex(dtl.getProcessIndex());
			newConfirm.setProcessNote(dtl.getProcessNote());
			newConfirm.setSystemStatusText(dtl.getSystemStatusText());
			newConfirm.setForecastWorkTime(dtl.getForecastWorkTime());
			newConfirm.setWorkCenterID(dtl.getWorkCenterID());
			newConfirm.setPlantID(dtl.getPlantID());
			newConfirm.setConfirmQuantity(dtl.getConfirmQuantity());
			newConfirm.setUnitID(dtl.getUnitID());
			newConfirm.setActivityTypeID(dtl.getActivityTypeID());
			newConfirm.setConfirmDate(dtl.getConfirmDate());
			newConfirm.setIsFinalConfirm(dtl.getIsFinalConfirm());
			newConfirm.setIsClearOpenRes(dtl.getIsClearOpenRes());
			newConfirm.setIsNoRemainWork(dtl.getIsNoRemainWork());
			newConfirm.setRemainingWork(dtl.getRemainingWork());
			newConfirm.setWorkUnitID(dtl.getWorkUnitID());
			newConfirm.setActualDuration(dtl.getActualDuration());
			newConfirm.setHeadUnitID(dtl.getDtlActualDurationUnitID());
			newConfirm.setWorkStartDate(dtl.getWorkStartDate());
			newConfirm.setWorkStartTime(dtl.getWorkStartTime());
			newConfirm.setWorkFinishDate(dtl.getWorkFinishDate());
			newConfirm.setWorkFinishTime(dtl.getWorkFinishTime());
			newConfirm.setForecastEndDate(dtl.getForecastEndDate());
			newConfirm.setForecastEndTime(dtl.getForecastEndTime());
			newConfirm.setCumActualWork(dtl.getCumActualWork());
			newConfirm.setForecastWork(dtl.getForecastWork());
			// RoutingID and SrcOID both receive the detail's SrcOID, so each new bill points at
			// the routing line its detail row came from.
			newConfirm.setRoutingID(dtl.getSrcOID());
			// Bills created here are always ConfirmType 1; getProcessConfirmStatus gives
			// ConfirmType 5 its own lookup path.
			newConfirm.setConfirmType(1);
			newConfirm.setSrcSOID(dtl.getSrcSOID());
			newConfirm.setSrcOID(dtl.getSrcOID());
			newConfirm.setCreator(orderConfirm.getCreator());
			newConfirm.setCreateTime(orderConfirm.getCreateTime());
			newConfirm.setClientID(orderConfirm.getClientID());

			// region 倒冲数据
			List<EPP_BacklashAutomaticReceipt> receiptData = orderConfirm
					.epp_backlashAutomaticReceipts("OperationNumber", dtl.getProcessIndex());
			// Only backflush rows whose OperationNumber equals this detail's ProcessIndex are
			// copied, so each bill carries just its own operation's components; a null or empty
			// result leaves the bill with no backflush rows.
			if (receiptData != null && receiptData.size() != 0) {
				for (EPP_BacklashAutomaticReceipt data : receiptData) {

					// Creates a child row on the new bill and copies the source row field by
					// field.
					EPP_BacklashAutomaticReceipt nb = newConfirm.newEPP_BacklashAutomaticReceipt();
					nb.setFilterSign(data.getFilterSign());
					nb.setClientID(data.getClientID());
					nb.setPlantID(data.getPlantID());
					nb.setDocumentDate(data.getDocumentDate());
					nb.setPostingDate(data.getPostingDate());
					nb.setMaterialID(data.getMaterialID());
					nb.setBusinessQuantity(data.getBusinessQuantity());
					nb.setBusinessUnitID(data.getBusinessUnitID());
					nb.setBusinessBOMBaseQuantity(data.getBusinessBOMBaseQuantity());
					nb.setBOMBaseQuantity(data.getBOMBaseQuantity());
					nb.setBaseQuantity(data.getBaseQuantity());
					nb.setUnitID(data.getUnitID());
					nb.setRemainQuantity(data.getRemainQuantity());
					nb.setOrder2BaseNumerator(data.getOrder2BaseNumerator());
					nb.setOrder2BaseDenominator(data.getOrder2BaseDenominator());
					nb.setStorageLocationID(data.getStorageLocationID());
					nb.setStoragePointID(data.getStoragePointID());
					nb.setMoveTypeID(data.getMoveTypeID());
					nb.setTCodeID(data.getTCodeID());
					nb.setDirection(data.getDirection());
					nb.setStockType(data.getStockType());
					nb.setSpecialIdentity(data.getSpecialIdentity());
					nb.setIdentityID(data.getIdentityID());
					nb.setBatchCode(data.getBatchCode());
					nb.setIsFinalIssue(data.getIsFinalIssue());
					nb.setDeliveryCompleted(data.getDeliveryCompleted());
					nb.setReservationNumber(data.getReservationNumber());
					nb.setReservationDetailID(data.getReservationDetailID());
					nb.setReservationItemRow(data.getReservationItemRow());
					nb.setOperationNumber(data.getOperationNumber());
					nb.setSrcSOID(data.getSrcSOID());
					nb.setSrcOID(data.getSrcOID());
					nb.setDataBillKey(data.getDataBillKey());
					nb.setMapKey(data.getMapKey());
					nb.setItemDeliverySchedule(data.getItemDeliverySchedule());
					nb.setBusinessAreaID(data.getBusinessAreaID());
					nb.setProfitCenterID(data.getProfitCenterID());
				}
			}
			// end倒冲数据

			this.save(newConfirm, "Macro_MidSave()");

			// Read back after the save so the detail row holds the saved bill's status text,
			// cumulative and forecast work and its document number.
			dtl.setSystemStatusText(newConfirm.getSystemStatusText());
			dtl.setCumActualWork(newConfirm.getCumActualWork());
			dtl.setForecastWork(newConfirm.getForecastWork());
			dtl.setDocumentNumber(newConfirm.getDocumentNumber());

		}
	}

	// 保存工序确认信息
	public void SaveProcessConfirm() throws Throwable {
		// Applies a saved forward confirmation to its maintenance order. Reversed bills and
		// reversal bills are ignored, as are bills with no routing line.
		PM_OrderConfirmation confirmBill = PM_OrderConfirmation.parseEntity(this._context);
		confirmBill.setNotRunValueChanged();
		// 正向确认时，保存时更新工序状态及确认工时信息
		if (confirmBill.getIsReversed() == 0 && confirmBill.getIsFromReverse() == 0) {
			// The backflush goods movement is posted before any routing figures change, so a
			// failure in posting stops the order update that follows.
			if (confirmBill.getRoutingID() > 0L) {
				// 倒冲库存保存到MM单据中
				goodsMovementSave2MM_Docment(confirmBill);

				Long pmOrderID = confirmBill.getPmOrderID();
				PM_MaintenanceOrder orderObj = PM_MaintenanceOrder.load(this._context, pmOrderID);
				List<EPM_MaintenanceOrder_Routing> routingData = orderObj.epm_maintenanceOrder_Routings();

				// If no routing line matches, index stays 0; the loop below still tests the OID,
				// so starting at 0 only changes which rows are scanned, not the result.
				int index = 0;
				for (int i = 0; i < routingData.size(); i++) {
					// 在Item中找到对应工序号
					EPM_MaintenanceOrder_Routing itemInfo = routingData.get(i);
					Long itemOID = itemInfo.getOID();
					if (itemOID.equals(confirmBill.getRoutingID())) {
						index = i;
						break;
					}
				}

				// 维护订单工序状态
				updateOrderSystemStatus(orderObj, confirmBill);

				// 更新对应工序的确认数量、剩余工作量
				for (int i = index; i < routingData.size(); i++) {
					EPM_MaintenanceOrder_Routing rInfo = routingData.get(i);
					if (rInfo.getOID().equals(confirmBill.getRoutingID())) {
						// 计划确认数量
						if (confirmBill.getRemainingWork().compareTo(BigDecimal.ZERO) == 1) {
							// A positive remaining work from the confirmation becomes the routing
							// line's planned quantity still to confirm.
							rInfo.setConfirmQuantity(confirmBill.getRemainingWork());
						} else {
							// 确认数量

							BigDecimal confirmQuantity = confirmBill.getConfirmQuantity();// 确认信息中的确认数量
							// Otherwise the new planned quantity is the old one minus what was
							// just confirmed. Example: planned 8, confirmed 3, IsNoRemainWork 0
							// gives 5; confirming 10 gives -2, which is not positive, so 0 is
							// stored; IsNoRemainWork 1 also stores 0.
							BigDecimal dValue = rInfo.getConfirmQuantity().subtract(confirmQuantity); // 主数据中计划确认数量-确认信息中的确认数量
							if (dValue.signum() == 1 && confirmBill.getIsNoRemainWork() == 0) {
								// 设置为剩余工作量不为0,则赋值成剩余工作量
								if (confirmBill.getRemainingWork().compareTo(BigDecimal.ZERO) == 1) {
									rInfo.setConfirmQuantity(confirmBill.getRemainingWork());
								} else {
									rInfo.setConfirmQuantity(dValue);
								}
							} else {
								rInfo.setConfirmQuantity(BigDecimal.ZERO);
							}
						}
						// 实际工时= 累计实际工作量+本次确认数量
						rInfo.setActualWorkTime(confirmBill.getCumActualWork().add(confirmBill.getConfirmQuantity()));
						// 是无完工量
						rInfo.setIsNoRemainingWork(confirmBill.getIsNoRemainWork());
						// Actual work is the prior cumulative work plus this confirmation:
						// cumulative 4 plus 3 confirmed gives 7, and with 2 remaining the forecast
						// becomes 9.
						rInfo.setConfirmOperation(confirmBill.getDocumentNumber());
						// 预期工时=实际工时+剩余工作量
						rInfo.setForecastWorkTime(rInfo.getActualWorkTime().add(confirmBill.getRemainingWork()));
						// The new totals are also written onto this bill so it carries the
						// cumulative figures at the time it was confirmed.
						confirmBill.setCumActualWork(rInfo.getActualWorkTime());
						confirmBill.setForecastWork(rInfo.getForecastWorkTime());

						// 更新确认信息累计实验工时, 预期工时
						List<EPM_OrderConfirmationHead> haeadData = EPM_OrderConfirmationHead.loader(_context)
								.OID("<>", confirmBill.getBillID()).PmOrderID(pmOrderID)
								.RoutingID(confirmBill.getRoutingID()).loadList();
						// Every other confirmation head for the same order and routing line
						// receives the same totals, keeping all confirmations of one operation in
						// step with the latest figures.
						if (haeadData != null) {
							for (EPM_OrderConfirmationHead head : haeadData) {
								head.setCumActualWork(rInfo.getActualWorkTime());
								head.setForecastWork(rInfo.getForecastWorkTime());
							}
							this.save(haeadData, "PM_OrderConfirmation");
						}
					}
				}
				// A single save persists both the routing changes above and the status flags set
				// by updateOrderSystemStatus.
				this.save(orderObj);

				// 确认生成成本核算凭证
				if (confirmBill.getWorkCenterID() > 0L) {
					// A cost accounting voucher is generated only when the confirmation names a
					// work center.
					PM_OrderConfirmation2COVoucher.genCOVoucher(this, confirmBill);
				}

			}
		}

	}

	/**
	 * Marks the order partially confirmed and promotes it to CNF when no other open operation
	 * still needs confirming. It then rebuilds the order's OrderStatus text from all selected
	 * system statuses.
	 */
	private void updateOrderSystemStatus(PM_MaintenanceOrder orderObj, PM_OrderConfirmation confirmBill)
			throws Throwable {

		List<EGS_ObjectSystemStatus4Bill> statusData = orderObj.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF");
		// get(0) requires the order to carry a PCNF status row; an empty list would throw
		// IndexOutOfBoundsException.
		EGS_ObjectSystemStatus4Bill statusInfo = statusData.get(0);
		statusInfo.setIsStatusSelect(1);
		statusChanged = true;

		// Becomes true when some other operation is not yet finally confirmed and its control code
		// requires confirmation.
		Boolean statusChange = false;
		// Reads the stored CNF route-status rows of every other routing line of the order, not the
		// in-memory rows held on orderObj.
		List<EPM_PMOrder_RoutStatus> roStatusData = EPM_PMOrder_RoutStatus.loader(_context).SOID(orderObj.getBillID())
				.ProcessSystemStatusCode("CNF").POID("<>", confirmBill.getRoutingID()).loadList();
		if (roStatusData != null && roStatusData.size() > 0) {
			for (EPM_PMOrder_RoutStatus roStatus : roStatusData) {
				// Operations already finally confirmed cannot block the order from reaching CNF.
				if (roStatus.getIsProcessStatusSelect() == 1) {
					continue;
				}
				Long routListOID = roStatus.getPOID();
				EPM_MaintenanceOrder_Routing routing = EPM_MaintenanceOrder_Routing.loader(_context)
						.SOID(orderObj.getBillID()).OID(routListOID).loadFirstNotNull();
				Long controlCodeID = routing.getControlCodeID();
				EPP_ControlCode controlCodeInfo = EPP_ControlCode.load(_context, controlCodeID);
				int confirmType = controlCodeInfo.getConfirmType();
				// Control-code confirm types 2 or lower count as operations that need
				// confirmation; one such unconfirmed operation is enough to keep the order at
				// PCNF.
				if (confirmType <= 2) {

					statusChange = true;
					break;
				}
			}
		}

		// The stored CNF route-status row of the routing line being confirmed; it decides whether
		// this confirmation finished the last open operation.
		EPM_PMOrder_RoutStatus roStatusInfo = EPM_PMOrder_RoutStatus.loader(_context).SOID(orderObj.getBillID())
				.ProcessSystemStatusCode("CNF").POID(confirmBill.getRoutingID()).loadFirstNotNull();
		if (statusChange == false) {

			// Only when this operation's own CNF flag is selected does the order move from PCNF to
			// CNF.
			if (roStatusInfo.getIsProcessStatusSelect() == 1) {
				List<EGS_ObjectSystemStatus4Bill> statusData1 = orderObj.egs_objectSystemStatus4Bills("SystemStatusCode",
						"PCNF");
				EGS_ObjectSystemStatus4Bill statusInfo1 = statusData1.get(0);
				statusInfo1.setIsStatusSelect(0);

				List<EGS_ObjectSystemStatus4Bill> statusData2 = orderObj.egs_objectSystemStatus4Bills("SystemStatusCode",
						"CNF");
				EGS_ObjectSystemStatus4Bill statusInfo2 = statusData2.get(0);
				statusInfo2.setIsStatusSelect(1);
				statusChanged = true;
			}
		}

		// 更新订单的orderStatus，以反馈订单用户状态
		String orderStatus = "";
		// Joins the codes of all selected statuses with spaces, in collection order; for example,
		// selected REL and PCNF give "REL PCNF".
		for (EGS_ObjectSystemStatus4Bill info : orderObj.egs_objectSystemStatus4Bills()) {
			if (info.getIsStatusSelect() > 0) {
				SystemStatus statusInfo1 = SystemStatus.load(_context, info.getSystemStatusID());
				orderStatus += (statusInfo1.getCode() + " ");
			}
		}
		// Removes the trailing space; when nothing is selected the status stays an empty string.
		if (!orderStatus.equals("")) {
			orderStatus = orderStatus.substring(0, orderStatus.length() - 1);
		}
		orderObj.setOrderStatus(orderStatus);
	}

	// 通过工序确认单更新工序状态信息,并回写订单
	public void feedBackPmOrderByProcessConfirm() throws Throwable {
		// Recomputes the confirmed operation's route-status flags from the bill's confirmation
		// state and writes the resulting status text to both the routing line and the bill. Only
		// the order is saved here.
		PM_OrderConfirmation confirmBill = PM_OrderConfirmation.parseEntity(this._context);
		Long pmOrderID = confirmBill.getPmOrderID();
		Long routingID = confirmBill.getRoutingID();
		// Bills with no routing line have no operation status to update.
		if (routingID <= 0L) {
			return;
		}

		PM_MaintenanceOrder orderObj = PM_MaintenanceOrder.load(this._context, pmOrderID);

		EPM_MaintenanceOrder_Routing routInfo = orderObj.epm_maintenanceOrder_Routing(routingID);
		// Returns 0, 1 or 2, which are exactly the values setProcessConfirmTypeInPmOrder accepts.
		int confirmType = this.getProcessConfirmStatus(confirmBill);
		Long routListOID = routInfo.getOID();// 找到对应的routInfo

		setProcessConfirmTypeInPmOrder(orderObj, routListOID, confirmType);

		// 回写主数据工序状态
		String systemStatusText = new MaintenanceOrderFormula(this._context).pmOrderProcessStatus(orderObj, routListOID);
		// MaintenanceOrderFormula derives the text from the flags set just above, so the flags
		// must be set first.
		routInfo.setSystemStatusText(systemStatusText);
		confirmBill.setSystemStatusText(systemStatusText);

		this.save(orderObj);

	}

	// 通过选择项设置工序状态
	public void setProcessConfirmTypeInPmOrder(PM_MaintenanceOrder orderObj, Long routListOID, int confirmType)
			throws Throwable {
		// 回写订单工序确认字段
		List<EPM_PMOrder_RoutStatus> routStatusCNF = orderObj.epm_pMOrder_RoutStatuss();
		// Each routing line is expected to own one CNF row and one PCNF row; get(0) throws if
		// either is missing.
		routStatusCNF = EntityUtil.filter(routStatusCNF,
				EntityUtil.toMap(new Object[] { "POID", routListOID, "ProcessSystemStatusCode", "CNF" }));
		EPM_PMOrder_RoutStatus roStatusInfo = routStatusCNF.get(0);

		List<EPM_PMOrder_RoutStatus> routStatusPCNF = orderObj.epm_pMOrder_RoutStatuss();
		routStatusPCNF = EntityUtil.filter(routStatusPCNF,
				EntityUtil.toMap(new Object[] { "POID", routListOID, "ProcessSystemStatusCode", "PCNF" }));
		EPM_PMOrder_RoutStatus roStatusInfo1 = routStatusPCNF.get(0);

		// 0 clears both flags, 1 selects only PCNF (partial), 2 selects only CNF (final); any
		// other value throws.
		if (confirmType == 0) {
			roStatusInfo.setIsProcessStatusSelect(0);// CNF
			roStatusInfo1.setIsProcessStatusSelect(0);
		} else if (confirmType == 1) {// 部分确认
			roStatusInfo.setIsProcessStatusSelect(0);
			roStatusInfo1.setIsProcessStatusSelect(1);
		} else if (confirmType == 2) {// 终结确认
			roStatusInfo.setIsProcessStatusSelect(1);
			roStatusInfo1.setIsProcessStatusSelect(0);
		} else {
			throw new Exception("工序确认状态" + confirmType + "不存在");
		}
	}

	/**
	 * Uses the bill's SrcSOID as the maintenance order ID and its SrcOID as the routing line.
	 */
	public DataTable processConfirm_GoodsMovementData(int flag) throws Throwable {
		PM_OrderConfirmation confirm = PM_OrderConfirmation.parseEntity(this._context);
		return processConfirm_GoodsMovementData(confirm.getSrcSOID(), confirm.getSrcOID(), flag,
				confirm.getConfirmQuantity(), confirm.getConfirmDate());

	}

	/**
	 * Builds an empty table with the backflush-row layout of the confirmation form and fills it
	 * with BOM components of one operation.
	 */
	public DataTable processConfirm_GoodsMovementData(Long pmOrderID, Long routingOID, int flag,
			BigDecimal confirmQuantity, Long confirmDate) throws Throwable {
		PM_MaintenanceOrder orderObj = PM_MaintenanceOrder.load(this._context, pmOrderID);
		Long orderTypeID = orderObj.getOrderTypesID();
		ProcessConfirmBaseFormula pcbf = new ProcessConfirmBaseFormula(this._context);
		// The plant and order-type parameter decides whether all components are listed or only
		// backflush components.
		int isShowAllGoods = pcbf.getDisplayAllAssembly(orderTypeID, orderObj.getPlannerGrouPlantID());

		DataTable dt = null;

		List<EPM_MaintenanceOrder_Routing> routingInfo = orderObj.epm_maintenanceOrder_Routings();

		int index = 0;
		// If routingOID matches no routing line, index stays 0 and the first operation's
		// components are used.
		for (int i = 0; i < routingInfo.size(); i++) {
			EPM_MaintenanceOrder_Routing itemInfo = routingInfo.get(i);
			Long itemOID = itemInfo.getOID();
			if (itemOID.equals(routingOID)) {
				index = i;
				break;
			}
		}
		EPM_MaintenanceOrder_Routing routingObj = routingInfo.get(index);
		dt = ERPDataTableUtil.generateDataTable(PM_OrderConfirmation.metaForm(this.getMidContext()),
				"EPP_BacklashAutomaticReceipt");
		// 获取工序BOM
		String processNo = routingInfo.get(index).getProcessNo();
		fillBomGoodsMovement(processNo, orderObj, dt, isShowAllGoods, confirmQuantity, confirmDate);

		return dt;
	}

	private void fillBomGoodsMovement(String processNo, PM_MaintenanceOrder orderObj, DataTable dt, int isShowAllGoods,
			BigDecimal confirmQuantity, Long confirmDate) throws Throwable {
		// Only BOM rows whose RefProcessNo equals the operation's process number are considered.
		List<EPM_MaintenanceOrder_BOM> bomData = orderObj.epm_maintenanceOrder_BOMs("RefProcessNo", processNo);
		for (EPM_MaintenanceOrder_BOM bomObj : bomData) {
			// With isShowAllGoods 0, components not flagged for backflush are left out.
			if (isShowAllGoods == 0 && bomObj.getIsBackFlush() == 0) {
				continue;
			}
			// 显示所有组件:isShowAllGoods = 1|显示反冲组件:isShowAllGoods=0& isBackFlush = 1
			BigDecimal leftQuantity = bomObj.getRequirementQuantity().subtract(bomObj.getWithdrawnQuantity());
			// Components with no open quantity are skipped; a negative open quantity is not zero,
			// so it is still listed.
			if (leftQuantity.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			// Moves past the last row and inserts, so each component is appended and the set calls
			// below fill that new row.
			dt.afterLast();
			dt.insert();
			dt.setLong("PlantID", bomObj.getPlantID());
			dt.setLong("MaterialID", bomObj.getMaterialID());
			dt.setLong("UnitID", bomObj.getBaseUnitID());
			dt.setLong("BusinessUnitID", bomObj.getBaseUnitID());
			// Business and base units are the same BOM base unit, hence the 1:1 conversion.
			dt.setInt("Order2BaseDenominator", 1);
			dt.setInt("Order2BaseNumerator", 1);

			BigDecimal baseQuantity = bomObj.getRequirementQuantity();
			// The proposed quantity is the smaller of requirement and open quantity: requirement
			// 10 with 4 withdrawn gives open 6 and proposes 6; with 0 withdrawn both are 10.
			if (baseQuantity.compareTo(leftQuantity) > 0) {
				baseQuantity = leftQuantity;
			}

			dt.setNumeric("BaseQuantity", baseQuantity);
			dt.setNumeric("BusinessQuantity", baseQuantity);
			dt.setNumeric("RemainQuantity", leftQuantity);
			dt.setLong("StorageLocationID", bomObj.getStorageLocationID());
			// The transaction code is looked up by code MB1A again for every component row.
			dt.setLong("TCodeID", T_Code.loader(_context).Code("MB1A").loadNotNull().getID());

			// Direction is taken from the component's movement type, so issues and receipts get
			// their own sign.
			EMM_MoveType moveType = EMM_MoveType.load(_context, bomObj.getMovementID());
			dt.setLong("MoveTypeID", bomObj.getMovementID());
			dt.setInt("Direction", moveType.getDirection());
			dt.setString("ReservationNumber", orderObj.getReservationNumber());
			dt.setLong("ReservationDetailID", bomObj.getReservationBillDtlID());
			dt.setLong("ReservationItemRow", bomObj.getReservationID());
			dt.setString("OperationNumber", processNo);

			// "_" is the placeholder batch code on every proposed row.
			dt.setString("BatchCode", "_");

			// Both document and posting date take the confirmation date.
			dt.setLong("DocumentDate", confirmDate);
			dt.setLong("PostingDate", confirmDate);

			dt.setLong("SrcSOID", bomObj.getSOID());
			dt.setLong("SrcOID", bomObj.getOID());
			dt.setLong("BusinessAreaID", orderObj.getBusinessAreaID());
			dt.setLong("ProfitCenterID", orderObj.getProfitCenterID());
			dt.setString("SpecialIdentity", bomObj.getSpecialIdentity());
			dt.setLong("IdentityID", bomObj.getIdentityID());

		}
	}

	/**
	 * Creates an empty material document header stamped with today's date, the current client and
	 * user, and the current time.
	 */
	private MM_MSEG createMaterialDocument(PM_OrderConfirmation orderConfirmObj) throws Throwable {

		MM_MSEG materialDocument = this.newBillEntity(MM_MSEG.class);
		Long documentDate = ERPDateUtil.getNowDateLong();

		materialDocument.setHeadDocumentDate(documentDate);
		materialDocument.setHeadPostingDate(documentDate);
		materialDocument.setClientID(this.getClientID());

		materialDocument.setCreator(this.getUserID());
		materialDocument.setCreateTime(ERPDateUtil.getNowTime());
		materialDocument.setModifyTime(ERPDateUtil.getNowTime());

		return materialDocument;
	}

	// 保存倒冲MM单据
	public void goodsMovementSave2MM_Docment(PM_OrderConfirmation orderConfirmObj) throws Throwable {
		// No backflush rows means no material document is created.
		if (orderConfirmObj.epp_backlashAutomaticReceipts().size() == 0) {
			return;
		}
		MM_MSEG materialDocument = this.createMaterialDocument(orderConfirmObj);
		materialDocument.setNotRunValueChanged();

		// Item sequence within the current material document; it restarts at 1 whenever a new
		// document is begun.
		int uniqueKey = 1;
		EMM_MaterialDocumentHead mm_MaterialDocumentHead = materialDocument.emm_materialDocumentHead();

		for (EPP_BacklashAutomaticReceipt orderConfirmObj_DataRow : orderConfirmObj.epp_backlashAutomaticReceipts()) {
			EMM_MoveType moveTypeObj = EMM_MoveType.load(_context, orderConfirmObj_DataRow.getMoveTypeID());
			// With several rows, a 101 or 102 row that is not first in the current document closes
			// and saves that document and starts a new one. Example: 261, 261, 101 gives one
			// document with items 1 and 2 and a second document whose 101 item is 1; 101 then 261
			// stay together.
			if (orderConfirmObj.epp_backlashAutomaticReceipts().size() > 1) {
				if (uniqueKey > 1
						&& (moveTypeObj.getCode().equalsIgnoreCase("101") || moveTypeObj.getCode().equalsIgnoreCase("102"))) {
					MigoFormula f = new MigoFormula(this.getMidContext());
					MigoFormula.modifyMaterialDocument(materialDocument);
					save(materialDocument, "Macro_MidSave()");
					materialDocument = this.createMaterialDocument(orderConfirmObj);
					mm_MaterialDocumentHead = materialDocument.emm_materialDocumentHead();
					uniqueKey = 1;
				}
			}

			materialDocument.setHeadTCodeID(orderConfirmObj_DataRow.getTCodeID());

			// The head posting date is set to the confirmation date, replacing today's date from
			// createMaterialDocument.
			mm_MaterialDocumentHead.setPostingDate(orderConfirmObj.getConfirmDate());

			EMM_MaterialDocument material = materialDocument.newEMM_MaterialDocument();

			material.setSequence(uniqueKey);
			uniqueKey++;

			materialDocument.setClientID(orderConfirmObj_DataRow.getClientID());
			BK_Plant plantObj = BK_Plant.load(_context, orderConfirmObj_DataRow.getPlantID());
			material.setPlantID(orderConfirmObj_DataRow.getPlantID());
			// Company code comes from the plant and currency from that company code, so every item
			// is valued in the company currency.
			material.setCompanyCodeID(plantObj.getCompanyCodeID());
			BK_CompanyCode companyObj = BK_CompanyCode.load(_context, plantObj.getCompanyCodeID());
			material.setCurrencyID(companyObj.getCurrencyID());

			material.setMaterialID(orderConfirmObj_DataRow.getMaterialID());
			material.setBaseUnitID(orderConfirmObj_DataRow.getUnitID());

			material.setBusinessUnitID(orderConfirmObj_DataRow.getBusinessUnitID());

			material.setOrder2BaseDenominator(orderConfirmObj_DataRow.getOrder2BaseDenominator());
			material.setOrder2BaseNumerator(orderConfirmObj_DataRow.getOrder2BaseNumerator());
			material.setBaseQuantity(orderConfirmObj_DataRow.getBaseQuantity());

			material.setBusinessQuantity(orderConfirmObj_DataRow.getBusinessQuantity());

			material.setDocumentDate(orderConfirmObj.getConfirmDate());
			material.setPostingDate(orderConfirmObj.getConfirmDate());

			material.setStorageLocationID(orderConfirmObj_DataRow.getStorageLocationID());

			material.setStoragePointID(orderConfirmObj_DataRow.getStoragePointID());

			material.setTCodeID(orderConfirmObj_DataRow.getTCodeID());
			material.setMoveTypeID(orderConfirmObj_DataRow.getMoveTypeID());
			// Move types outside 261, 262, 101 and 102 get an empty map key.
			String mapKey = mapKeyOfMoveType(orderConfirmObj_DataRow.getMoveTypeID());
			material.setMapKey(mapKey);

			material.setDirection(orderConfirmObj_DataRow.getDirection());
			material.setBatchCode(orderConfirmObj_DataRow.getBatchCode());

			material.setStockType(orderConfirmObj_DataRow.getStockType());
			material.setSpecialIdentity(orderConfirmObj_DataRow.getSpecialIdentity());
			material.setIdentityID(orderConfirmObj_DataRow.getIdentityID());
			material.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(orderConfirmObj_DataRow.getSpecialIdentity()));

			// Category "30" together with the maintenance-order flag marks the item as posted
			// against a maintenance order; the order ID goes into OrderNo.
			material.setOrderCategory("30");
			material.setIsMaintenanceOrder(1);
			material.setIsFinalIssue(orderConfirmObj_DataRow.getIsFinalIssue());
			material.setIsDeliveryCompleted(orderConfirmObj_DataRow.getDeliveryCompleted());
			material.setSrcReservationDocumentNo(orderConfirmObj_DataRow.getReservationNumber());
			material.setSrcReservationBillDtlID(orderConfirmObj_DataRow.getReservationDetailID());
			material.setDataBillKey(orderConfirmObj_DataRow.getDataBillKey());
			material.setOrderNo(orderConfirmObj_DataRow.getSrcSOID());
			material.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory("30"));
			material.setSrcMaintenanceBillID(orderConfirmObj_DataRow.getSrcSOID());
			material.setSrcSOID(orderConfirmObj_DataRow.getSrcSOID());
			material.setSrcMaintenanceBillIDtlID(orderConfirmObj_DataRow.getSrcOID());
			material.setSrcOID(orderConfirmObj_DataRow.getSrcOID());
			// Items posted from a confirmation are not open to reversal on their own.
			material.setIsAllowReverse(0);
			material.setBusinessAreaID(orderConfirmObj_DataRow.getBusinessAreaID());
			material.setProfitCenterID(orderConfirmObj_DataRow.getProfitCenterID());

			// When batch data exists for the plant, material and batch code, its manufacture and
			// shelf-life dates and its characteristics are copied to the item.
			BatchCodeFormula bf = new BatchCodeFormula(_context);
			MM_BatchCode batchCodeInfo = bf.getBatchCodeData(orderConfirmObj_DataRow.getPlantID(),
					orderConfirmObj_DataRow.getMaterialID(), orderConfirmObj_DataRow.getBatchCode());

			if (batchCodeInfo != null) {
				material.setDateOfManufacture(batchCodeInfo.getDateOfManufacture());
				material.setShelfLifeDate(batchCodeInfo.getShelfLifeDate());
				List<EMM_BillCharacteristic> batchCode_billCharacteristics = batchCodeInfo.emm_billCharacteristics();
				if (batchCode_billCharacteristics.size() > 0) {
					for (EMM_BillCharacteristic batchCode_billCharacteristics_DataRow : batchCode_billCharacteristics) {
						EMM_BillCharacteristic newBillCharacteristic = materialDocument.newEMM_BillCharacteristic();
						// Each copied characteristic is linked to its item through the item's OID.
						newBillCharacteristic.setPOID(material.getOID());
						newBillCharacteristic.setSequence(batchCode_billCharacteristics_DataRow.getSequence());
						newBillCharacteristic.setIsAdd(batchCode_billCharacteristics_DataRow.getIsAdd());
						newBillCharacteristic.setCharacteristicID(batchCode_billCharacteristics_DataRow.getCharacteristicID());
						newBillCharacteristic
								.setCharacteristicValue(batchCode_billCharacteristics_DataRow.getCharacteristicValue());
						newBillCharacteristic.setCategoryTypeID(batchCode_billCharacteristics_DataRow.getCategoryTypeID());
						newBillCharacteristic
								.setParentClassificationID(batchCode_billCharacteristics_DataRow.getParentClassificationID());
					}
				}
			}

		}
		// The last open document is finalised and saved after the loop, so every run saves at
		// least one document.
		MigoFormula f = new MigoFormula(this.getMidContext());
		MigoFormula.modifyMaterialDocument(materialDocument);
		save(materialDocument, "Macro_MidSave()");
	}

	// 根据移动类型获取映射关键字
	private String mapKeyOfMoveType(Long moveTypeID) throws Throwable {
		// Matches the move type code without regard to case; unknown codes return an empty string.
		String mapKey = "";
		EMM_MoveType moveTypeObj = EMM_MoveType.load(_context, moveTypeID);
		if (moveTypeObj.getCode().equalsIgnoreCase("261")) {
			mapKey = "PM_MaintenanceOrder2MM_MSEG261";
		} else if (moveTypeObj.getCode().equalsIgnoreCase("262")) {
			mapKey = "PM_MaintenanceOrder2MM_MSEG262";
		} else if (moveTypeObj.getCode().equalsIgnoreCase("101")) {
			mapKey = "PM_MaintenanceOrder2MM_MSEG101";
		} else if (moveTypeObj.getCode().equalsIgnoreCase("102")) {
			mapKey = "PM_MaintenanceOrder2MM_MSEG102";
		}
		return mapKey;
	}

	/**
	 * Builds backflush proposals for a collective confirmation, covering every operation of the
	 * order.
	 */
	public DataTable pmOrderConfirm_GoodsMovementData() throws Throwable {
		PM_OrderConfirmation orderConfirm = PM_OrderConfirmation.parseEntity(this._context);
		// The order is taken from the first detail row's SrcSOID, so the bill needs at least one
		// detail row or get(0) throws.
		Long pmOrderID = orderConfirm.epm_orderConfirmationDtls().get(0).getSrcSOID();

		PM_MaintenanceOrder orderObj = PM_MaintenanceOrder.load(this._context, pmOrderID);
		Long orderTypeID = orderObj.getOrderTypesID();
		ProcessConfirmBaseFormula pcbf = new ProcessConfirmBaseFormula(this._context);
		int isShowAllGoods = pcbf.getDisplayAllAssembly(orderTypeID, orderObj.getPlannerGrouPlantID());

		// The table takes its layout from the form of the current document, not from the
		// confirmation form used by processConfirm_GoodsMovementData.
		DataTable dt = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(),
				"EPP_BacklashAutomaticReceipt");
		List<EPM_MaintenanceOrder_Routing> routingInfo = orderObj.epm_maintenanceOrder_Routings();

		// All operations' components are appended to the same table.
		for (EPM_MaintenanceOrder_Routing routingObj : routingInfo) {
			// 获取工序BOM
			String processNo = routingObj.getProcessNo();
			fillBomGoodsMovement(processNo, orderObj, dt, isShowAllGoods, orderConfirm.getConfirmQuantity(),
					orderConfirm.getConfirmDate());
		}

		return dt;
	}

	// 取消工序确认倒冲保存
	public void cancelProcessConfirm() throws Throwable {
		// Cancels a confirmation in a fixed order: reverse stock and cost, restore order statuses,
		// rewind the routing line's work figures, then rebuild and save the order status text.
		PM_OrderConfirmation confirmBill = PM_OrderConfirmation.parseEntity(this._context);
		// The finally block releases the business lock whether or not an exception is raised.
		try {
			confirmBill.setNotRunValueChanged();
			Long pmOrderID = confirmBill.getPmOrderID();

			// 反写倒冲库存数并创建一张新的确认单作为冲销单
			reverseConfirmation(confirmBill);

			// 更新维护订单状态
			PM_MaintenanceOrder orderObj = PM_MaintenanceOrder.load(this._context, pmOrderID);

			// Must run before the status text is rebuilt below, because it changes the PCNF/CNF
			// selections that text is built from.
			restoreOrderSystemStatus(orderObj);
			// 恢复订单工序确认状态及累计实际工作量

			List<EPM_MaintenanceOrder_Routing> routingInfo = orderObj.epm_maintenanceOrder_Routings();
			int index = 0;
			for (int i = 0; i < routingInfo.size(); i++) {
				EPM_MaintenanceOrder_Routing itemInfo = routingInfo.get(i);
				Long itemOID = itemInfo.getOID();
				if (itemOID.equals(confirmBill.getRoutingID())) {
					index = i;
					break;
				}
			}

			for (int i = index; i < routingInfo.size(); i++) {
				EPM_MaintenanceOrder_Routing rInfo = routingInfo.get(i);
				if (rInfo.getOID().equals(confirmBill.getRoutingID())) {

					// 从本次确认之前最新的一个确认中获取“剩余工作量”及“确认数量”
					List<EPM_OrderConfirmationHead> headInfo = EPM_OrderConfirmationHead.loader(_context)
							.OID("<>", confirmBill.getBillID()).PmOrderID(pmOrderID)
							.RoutingID(confirmBill.getRoutingID()).IsReversed(0).IsFromReverse(0).orderBy("OID").desc()
							.loadList();

					// A null result (no earlier forward confirmation) resets actual and forecast
					// work to zero and restores the planned quantity from the routing line's work
					// value; otherwise the highest-OID earlier confirmation is used.
					if (headInfo == null) {
						rInfo.setActualWorkTime(BigDecimal.ZERO);
						rInfo.setForecastWorkTime(BigDecimal.ZERO);
						rInfo.setConfirmQuantity(rInfo.getWorkActiveTime());// 等于"执行活动"栏中“工作”
					} else {
						EPM_OrderConfirmationHead headInfo1 = headInfo.get(0);
						// Example: cumulative 7, this confirmation 3, earlier remaining work 2
						// gives actual 4, forecast 6 and planned quantity 2; with no remaining
						// work flagged, forecast stays 4 and planned quantity is 0.
						if (headInfo1.getIsNoRemainWork() == 0) {
							// 实际工时= 累计实际工作量-本次确认数量
							rInfo.setActualWorkTime(
									confirmBill.getCumActualWork().subtract(confirmBill.getConfirmQuantity()));

							// 预期工时=实际工时+剩余工作量
							rInfo.setForecastWorkTime(rInfo.getActualWorkTime().add(headInfo1.getRemainingWork()));

							rInfo.setConfirmQuantity(headInfo1.getRemainingWork());

						} else { // 无剩余工作量
							// 实际工时= 累计实际工作量-本次确认数量

							rInfo.setActualWorkTime(
									confirmBill.getCumActualWork().subtract(confirmBill.getConfirmQuantity()));

							// 预期工时=实际工时
							rInfo.setForecastWorkTime(rInfo.getActualWorkTime());

							// 计划工作量
							rInfo.setConfirmQuantity(BigDecimal.ZERO);

						}
					}
					// 更新确认信息累计实验工时,预期工时
					List<EPM_OrderConfirmationHead> headData = EPM_OrderConfirmationHead.loader(_context)
							.PmOrderID(pmOrderID).RoutingID(confirmBill.getRoutingID()).loadList();
					// Unlike the forward path, every head of this order and operation is updated,
					// including the cancelled bill itself.
					if (headData != null) {
						for (EPM_OrderConfirmationHead head : headData) {
							head.setCumActualWork(rInfo.getActualWorkTime());
							head.setForecastWork(rInfo.getForecastWorkTime());
						}
						save(headData, "PM_OrderConfirmation");
					}

					// restoreOrderSystemStatus already leaves this flag true, so the status
					// rebuild below runs after every cancellation that reaches it.
					statusChanged = true;
				}
			}

			// Same space-joined status text as in updateOrderSystemStatus, built from the flags
			// restoreOrderSystemStatus changed.
			if (statusChanged) {
				String orderStatus = "";
				for (EGS_ObjectSystemStatus4Bill info : orderObj.egs_objectSystemStatus4Bills()) {
					if (info.getIsStatusSelect() > 0) {
						SystemStatus statusInfo = SystemStatus.load(_context, info.getSystemStatusID());
						orderStatus += (statusInfo.getCode() + " ");
					}
				}
				if (!orderStatus.equals("")) {
					orderStatus = orderStatus.substring(0, orderStatus.length() - 1);
				}
				orderObj.setOrderStatus(orderStatus);
				save(orderObj);
			}

		} catch (Exception e) {
			// Rethrown unchanged; the catch exists so the finally block can run.
			throw e;
		} finally {
			// Releases the lock after both success and failure.
			new BusinessLockFormula(this.getMidContext()).unLock();
		}

	}

	private PM_OrderConfirmation reverseConfirmation(PM_OrderConfirmation orderConfirmObj) throws Throwable {
		// The original bill's ID is kept so its cost voucher can be reversed after the reversal
		// bill is saved.
		Long sourceBillID = orderConfirmObj.getBillID();
		// 创建冲销订单确认单
		PM_OrderConfirmation cancelBill = this.confirm_GenerateCancelConfirmBill(orderConfirmObj, 0L);
		// 更新倒冲库存数据
		goodsMovementSave2MM_Docment(cancelBill);

		// Reverses the cost voucher posted for the original confirmation.
		PM_OrderConfirmation2COVoucher.reverCOVoucher(this, sourceBillID);

		return cancelBill;
	}

	// 包含工序冲销确认单和包含工序确认单的生成
	public PM_OrderConfirmation confirm_GenerateCancelConfirmBill(PM_OrderConfirmation processConfirmBill,
			Long sourceBillID) throws Throwable {
		PM_OrderConfirmation cancelBill = newBillEntity(PM_OrderConfirmation.class);

		// 配置化单据区分
		if (IDLookup.getIDLookup(PM_OrderConfirmation.metaForm(getMidContext())).containFieldKey("SystemVestKey")) {
			cancelBill.document.setHeadFieldValue("SystemVestKey", processConfirmBill.document.getMetaForm().getKey());
		}

		// The reversal bill is a new copy of the original, so it keeps the original's routing line
		// and backflush rows.
		PM_OrderConfirmation cancelledConfirm = EntityUtil.cloneNew(this, processConfirmBill);

		cancelledConfirm.setNotRunValueChanged();
		cancelledConfirm.setIsFromReverse(1);
		// Links the reversal to the original; getProcessConfirmStatus reads this ID to find the
		// original's document number.
		cancelledConfirm.setSourceBillID_CancelProcess(processConfirmBill.getBillID());// 冲销单对应原始确认单ID
		cancelledConfirm.setSrcConfirmBillID(sourceBillID);// 冲销的标准确认单
		// The confirmed quantity is negated: 3 becomes -3.
		cancelledConfirm.setConfirmQuantity(processConfirmBill.getConfirmQuantity().negate()); // 反写的数量取负
		// Clears the document number so the copy does not keep the original's number.
		cancelledConfirm.setDocumentNumber("");

		// Move types and directions must be flipped before the copy is saved, because
		// goodsMovementSave2MM_Docment posts from the saved copy.
		reverseMoveTypes(cancelledConfirm);

		// The original is marked reversed and saved before the reversal, so SaveProcessConfirm
		// skips both bills.
		processConfirmBill.setIsReversed(1);
		this.save(processConfirmBill);
		this.save(cancelledConfirm, "Macro_MidSave()");
		return cancelledConfirm;
	}

	private void reverseMoveTypes(PM_OrderConfirmation orderConfirmObj) throws Throwable {
		List<EPP_BacklashAutomaticReceipt> backlashObjData = orderConfirmObj.epp_backlashAutomaticReceipts();
		for (EPP_BacklashAutomaticReceipt backlashObj : backlashObjData) {
			EMM_MoveType moveTypeObj = EMM_MoveType.load(_context, backlashObj.getMoveTypeID());
			// 261 becomes 262 and 101 becomes 102; any other move type keeps its ID.
			if (moveTypeObj.getCode().equalsIgnoreCase("261")) {
				backlashObj.setMoveTypeID(EMM_MoveType.loader(_context).Code("262").loadNotNull().getOID());
			}
			if (moveTypeObj.getCode().equalsIgnoreCase("101")) {
				backlashObj.setMoveTypeID(EMM_MoveType.loader(_context).Code("102").loadNotNull().getOID());
			}
			// The direction is negated on every row regardless of move type, for example -1
			// becomes 1.
			backlashObj.setDirection(-backlashObj.getDirection());
		}
	}

	// 恢复订单状态
	private void restoreOrderSystemStatus(PM_MaintenanceOrder orderObj) throws Throwable {

		// Requires the order to have a CNF status row; get(0) throws otherwise.
		EGS_ObjectSystemStatus4Bill statusObj = orderObj.egs_objectSystemStatus4Bills("SystemStatusCode", "CNF").get(0);

		// 如果CNF是置位状态，则设置PCNF状态
		if (statusObj.getIsStatusSelect() == 1) {
			EGS_ObjectSystemStatus4Bill statusObj1 = orderObj.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF")
					.get(0);
			statusObj1.setIsStatusSelect(1);

			EGS_ObjectSystemStatus4Bill statusObj2 = orderObj.egs_objectSystemStatus4Bills("SystemStatusCode", "CNF")
					.get(0);
			statusObj2.setIsStatusSelect(0);
		}

		// Routing lines are reloaded from storage, so this check sees saved status texts, not
		// unsaved changes.
		List<EPM_MaintenanceOrder_Routing> roStatusData = EPM_MaintenanceOrder_Routing.loader(_context)
				.SOID(orderObj.getBillID()).loadList();
		// The flag ends false as soon as any line's text contains "CNF"; "PCNF" also matches
		// because of the substring test. An empty routing list leaves the flag as it was.
		for (EPM_MaintenanceOrder_Routing roStatus : roStatusData) {
			statusChanged = true;
			if (roStatus.getSystemStatusText().contains("CNF")) {
				statusChanged = false;
				break;
			}
		}

		// PCNF is cleared only when no routing line still shows a confirmation status.
		if (statusChanged) {
			EGS_ObjectSystemStatus4Bill statusObj1 = orderObj.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF")
					.get(0);
			statusObj1.setIsStatusSelect(0);
		}
		// Always left true, whatever the loop found.
		statusChanged = true;
	}

	/**
	 * Returns 1 for a partial confirmation or 2 for a final one, and 0 when no forward
	 * confirmation remains for the operation. Reversed bills also get 0.
	 */
	public int getProcessConfirmStatus(PM_OrderConfirmation confirmBill) throws Throwable {
		if (confirmBill.getIsReversed() == 0 && confirmBill.getIsFromReverse() == 0) {
			return confirmBill.getIsFinalConfirm() + 1;
		} else if (confirmBill.getIsReversed() == 0 && confirmBill.getIsFromReverse() == 1) {
			// For a reversal bill the answer comes from the forward confirmations still left,
			// compared against the original bill's document number.
			Long pmOrderID = confirmBill.getPmOrderID();
			String processIndex = confirmBill.getProcessIndex();

			Long sourceBillID = confirmBill.getSourceBillID_CancelProcess();// 冲销单对应的原始确认单

			EPM_OrderConfirmationHead originConfirm = EPM_OrderConfirmationHead.load(_context, sourceBillID);
			String headDocumentNumber = originConfirm.getDocumentNumber();

			List<EPM_OrderConfirmationHead> headData = null;

			// ConfirmType 5 bills are compared with all type-5 confirmations of the order; other
			// types only with those of the same process index.
			if (confirmBill.getConfirmType() == 5) {
				headData = EPM_OrderConfirmationHead.loader(_context).PmOrderID(pmOrderID)
						.DocumentNumber(">", headDocumentNumber).ConfirmType(5).IsReversed(0).IsFromReverse(0)
						.orderBy("DocumentNumber").loadList();
			} else {
				headData = EPM_OrderConfirmationHead.loader(_context).PmOrderID(pmOrderID)
						.ProcessIndex(processIndex).DocumentNumber(">", headDocumentNumber).IsReversed(0)
						.IsFromReverse(0).orderBy("DocumentNumber").loadList();
			}
			if (headData != null && headData.size() > 0) {
				int count = headData.size();
				// Later confirmations take priority, and the last one in document-number order is
				// used. Example: original N2 reversed with N1 (partial) and N3 (final) remaining
				// gives 2.
				EPM_OrderConfirmationHead head = headData.get(count - 1);

				return head.getIsFinalConfirm() + 1;

			} else {
				if (confirmBill.getConfirmType() == 5) {
					headData = EPM_OrderConfirmationHead.loader(_context).PmOrderID(pmOrderID)
							.DocumentNumber("<", headDocumentNumber).ConfirmType(5).IsReversed(0).IsFromReverse(0)
							.orderBy("DocumentNumber").loadList();
				} else {
					headData = EPM_OrderConfirmationHead.loader(_context).PmOrderID(pmOrderID)
							.ProcessIndex(processIndex).DocumentNumber("<", headDocumentNumber).IsReversed(0)
							.IsFromReverse(0).orderBy("DocumentNumber").loadList();
				}

				// With nothing later, the nearest earlier confirmation decides; with only N1
				// (partial) left, the result is 1.
				if (headData != null && headData.size() != 0) {
					int count = headData.size();
					EPM_OrderConfirmationHead head = headData.get(count - 1);

					return head.getIsFinalConfirm() + 1;

				} else {
					return 0; // 工序所有确认都被反记录了
				}
			}

		}
		// Reached for bills already marked reversed.
		return 0;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int checkConfirmProcess() throws Throwable {
		int confirmStatus = 0;
		PM_OrderConfirmation confirmBill = PM_OrderConfirmation.parseEntity(this._context);
		Long pmOrderID = confirmBill.getPmOrderID();

		// 获取相关参数
		EPM_MaintenanceOrderHead orderObj = EPM_MaintenanceOrderHead.load(_context, pmOrderID);
		// The routing line is found by process number within the order; a null result throws.
		EPM_MaintenanceOrder_Routing routingInfo = EPM_MaintenanceOrder_Routing.loader(_context).SOID(pmOrderID)
				.ProcessNo(confirmBill.getProcessIndex()).load();
		if (routingInfo == null) {
			throw new Exception("维护订单工序" + confirmBill.getProcessIndex() + "不存在");
		}
		// This CNF route-status row is looked up by routing line OID only.
		EPM_PMOrder_RoutStatus routListStatus = EPM_PMOrder_RoutStatus.loader(_context).POID(routingInfo.getOID())
				.ProcessSystemStatusCode("CNF").load();
		if (routListStatus != null && routListStatus.getIsProcessStatusSelect() == 1) {
			confirmStatus = 2;
			return confirmStatus;
		}

		Long plantID = orderObj.getPlannerGrouPlantID();
		Long orderTypeID = orderObj.getOrderTypesID();

		// A missing parameter set for the planner-group plant and order type throws, with a
		// message naming both by code and name.
		EPP_ProductConfirm_ParasSet paraSet = EPP_ProductConfirm_ParasSet.loader(_context).PlantID(plantID)
				.ProductOrderTypeID(orderTypeID).load();
		if (paraSet == null) {
			BK_Plant plantInfo = BK_Plant.load(_context, plantID);
			EPM_OrderTypes orderTypeInfo = EPM_OrderTypes.load(_context, orderTypeID);
			String plantOrderTypeInfo = "没有为工厂" + plantInfo.getCode() + " " + plantInfo.getName() + "订单类型"
					+ orderTypeInfo.getCode() + " " + orderTypeInfo.getName() + "定义参数";
			throw new Exception(plantOrderTypeInfo);
		}
		// 工序确认序列=空（不检查）返回1
		if (paraSet.getProcessSequence().equalsIgnoreCase("_")) {
			// "_" means no sequence rule is set, so confirmation is allowed without further
			// checks.
			confirmStatus = 1;
			return confirmStatus;
		}

		Boolean flag = canConfirmInSequence(pmOrderID, confirmBill.getProcessIndex());
		if ((paraSet.getProcessSequence().equalsIgnoreCase("I") || paraSet.getProcessSequence().equalsIgnoreCase("E"))
				&& flag) { // 按工序顺序跳过工序确认
			confirmStatus = 0;
		} else if (paraSet.getProcessSequence().equalsIgnoreCase("A") && flag) { // 按工序顺序不许跳过工序
			// Rule A refuses confirmation out of sequence.
			throw new Exception("工序确认未按工序顺序执行");
		} else {
			confirmStatus = 1;
		}

		return confirmStatus;
	}

	/**
	 * Returns true only when some earlier operation still shows PCNF and some earlier operation's
	 * control code has a confirm type of 2 or lower. Example: earlier texts "REL" only gives
	 * false; one "REL PCNF" plus any type-1 control code gives true.
	 */
	private Boolean canConfirmInSequence(Long pmOrderID, String confirmIndex) throws Throwable {

		// Earlier operations are those whose process number is less than the one being confirmed.
		List<EPM_MaintenanceOrder_Routing> routData = EPM_MaintenanceOrder_Routing.loader(_context).SOID(pmOrderID)
				.ProcessNo("<", confirmIndex).loadList();
		// A null list counts as no earlier operations, so nothing blocks.
		if (routData == null) {
			return false;
		}

		boolean flag = true;
		for (EPM_MaintenanceOrder_Routing data : routData) {
			if (data.getSystemStatusText().contains("PCNF")) {
				flag = false;
				break;
			}
		}

		// flag is false exactly when an earlier operation still carries PCNF.
		if (flag == false) {
			boolean flag1 = false;
			for (EPM_MaintenanceOrder_Routing data : routData) {
				Long controlCodeID = data.getControlCodeID();
				EPP_ControlCode controlCodeInfo = EPP_ControlCode.load(_context, controlCodeID);

				// The control-code check may match a different earlier operation than the one
				// showing PCNF.
				if (controlCodeInfo.getConfirmType() <= 2) {
					flag1 = true;
					break;
				}
			}

			if (flag1 == true) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds the route-status rows for one routing line on the open maintenance order and aligns the
	 * line's status text with the order's status.
	 */
	@FunctionSetValue
	public void pmOrderProcessStatus_Add(Long routingOID) throws Throwable {
		PM_MaintenanceOrder pmOrderInfo = PM_MaintenanceOrder.parseEntity(this._context);

		// 如果状态存在则不再生成
		List<EPM_PMOrder_RoutStatus> roStatusData = pmOrderInfo.epm_pMOrder_RoutStatuss("POID", routingOID);
		// Existing rows for this routing line are left alone, so repeated calls never create
		// duplicates.
		if (roStatusData != null && roStatusData.size() > 0) {
			return;
		}

		// 更新维护订单工序状态
		MaintenanceOrderFormula mf = new MaintenanceOrderFormula(this._context);
		// The actual rows are created by MaintenanceOrderFormula.
		mf.pmOrderProcessStatus_Add(pmOrderInfo, routingOID);

		// 工序状态跟随维护订单状态(CRTD或REL)
		if (pmOrderInfo.getOrderStatus().contains("CRTD")) {
			// CRTD is checked first, so an order status containing both CRTD and REL gives CRTD. A
			// status containing neither leaves the text unchanged.
			EPM_MaintenanceOrder_Routing routingInfo = pmOrderInfo.epm_maintenanceOrder_Routing(routingOID);
			routingInfo.setSystemStatusText("CRTD");

		} else if (pmOrderInfo.getOrderStatus().contains("REL")) {
			EPM_MaintenanceOrder_Routing routingInfo = pmOrderInfo.epm_maintenanceOrder_Routing(routingOID);
			routingInfo.setSystemStatusText("REL");
		}
	}

	public void checkProcessComfirm_ParametersDefine(Long pmOrderID) throws Throwable {
		// An unset order ID skips the check.
		if (pmOrderID <= 0)
			return;
		PM_MaintenanceOrder pmOrderInfo = PM_MaintenanceOrder.load(this._context, pmOrderID);
		Long orderTypeID = pmOrderInfo.getOrderTypesID();
		Long plantID = pmOrderInfo.getPlannerGrouPlantID();

		// Looks up the same plant and order-type parameter set that checkConfirmProcess requires.
		EPP_ProductConfirm_ParasSet paraSet = EPP_ProductConfirm_ParasSet.loader(_context).PlantID(plantID)
				.ProductOrderTypeID(orderTypeID).load();
		if (paraSet == null) {
			BK_Plant plantInfo = BK_Plant.load(_context, plantID);
			EPM_OrderTypes orderTypeInfo = EPM_OrderTypes.load(_context, orderTypeID);
			String plantOrderTypeInfo = "没有为工厂" + plantInfo.getCode() + " " + plantInfo.getName() + "订单类型"
					+ orderTypeInfo.getCode() + " " + orderTypeInfo.getName() + "定义参数";
			// The message names the plant and order type by code and name and is passed with the
			// field key PmOrderID.
			reportMissingParas(new String[] { "PmOrderID" }, plantOrderTypeInfo);

		}

	}

	private void reportMissingParas(String[] missingParas, String errMsg) throws Throwable {
	}

}
