/*
 * Moves a maintenance order through its system statuses: release, TECO and its cancel, CLSD and
 * its cancel, and DLFL delete and recover. It also checks a date against the plant's material
 * period. The TECO and close actions clear the currently selected order status row, select the
 * target row and store the cleared row's ID in the target's PreSystemStatusID. The matching cancel
 * action reads that ID back to reselect the earlier row, so each cancel only works after its
 * forward call has run. After the flags change, OrderStatus and each routing's status text are
 * recomputed by MaintenanceOrderFormula from the flags. Reservation lines linked to the order are
 * flagged for goods movement or deletion as the order moves, and then the order is written with
 * directSave.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_PMOrder_RoutStatus;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Works on the RichDocumentContext passed to the constructor. Methods without an order parameter
 * build the order from that context with PM_MaintenanceOrder.parseEntity.
 */
public class MaintenanceOrderOperation extends EntityContextAction {

	public MaintenanceOrderOperation(RichDocumentContext _context) {
		super(_context);
	}
	
	public void pmOrderIssued() throws Throwable {
		PM_MaintenanceOrder pM_MaintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		
		// The formula does the issue status work first; only then are the reservation lines
		// switched to allow goods movement (isCancel false).
		MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(this._context);
		maintenanceOrderFormula.pmOrderIssued(pM_MaintenanceOrder);
		
		updateReservationDtls(pM_MaintenanceOrder, false);
	}
	/**
	 * 发布或者重置状态时，更新预留行计划状态
	 * @param pM_MaintenanceOrder
	 * @param isCancel
	 * @throws Throwable
	 */
	private void updateReservationDtls(PM_MaintenanceOrder pM_MaintenanceOrder, boolean isCancel) throws Throwable {
		Long maintenanceOrderID = pM_MaintenanceOrder.getBillID();
		// Only lines whose SrcPPOrderBillID is this order's bill ID and that are not flagged
		// deleted take part.
		List<EMM_ReservationDtl> reservationDtlList = EMM_ReservationDtl.loader(_context).SrcPPOrderBillID(maintenanceOrderID).IsDeleted(0).loadList();
		if(reservationDtlList == null) return;
		// 1 on issue, 0 on cancel. The flag is written on every loaded line, whatever the order's
		// ReservationPurReq is.
		int isAllowGoodsMove = 1;
		if(isCancel){
			isAllowGoodsMove = 0;
		}
		for(EMM_ReservationDtl dtl : reservationDtlList){
			String materialPlanEffective = dtl.getMaterialPlanEffective();
			dtl.setIsAllowGoodsMove4Reservation(isAllowGoodsMove);
			
			// Plan status and committed quantity change only when ReservationPurReq is 2. With any
			// other value, a line gets just the goods-move flag.
			if(pM_MaintenanceOrder.getReservationPurReq() != 2) continue;
			//这里会更新预留行的计划状态。
			if(isCancel){
				// A line already in the target plan state is skipped. On issue, that skip also
				// leaves its committed quantity untouched.
				if(materialPlanEffective.equalsIgnoreCase("X")) continue;
				dtl.setMaterialPlanEffective("X");
			}else{
				if(materialPlanEffective.equalsIgnoreCase("_")) continue;
				dtl.setMaterialPlanEffective("_");
				// The BOM row is matched by ReservationBillDtlID equal to the reservation line's
				// OID. The first match supplies the committed quantity.
				List<EPM_MaintenanceOrder_BOM> maintenanceOrder_BOMList = pM_MaintenanceOrder.epm_maintenanceOrder_BOMs("ReservationBillDtlID", dtl.getOID());
				if(maintenanceOrder_BOMList == null) continue;
				dtl.setCommittedQuantity(maintenanceOrder_BOMList.get(0).getCommittedQuantity());
			}
		}
		// All loaded lines are saved in one call under the MM_Reservation bill key name, including
		// lines that were skipped.
		save(reservationDtlList, MM_Reservation.class.getSimpleName());
	}

	public void pmOrder_Teco(Long postingDate) throws Throwable {
		PM_MaintenanceOrder pM_MaintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		this.pmOrder_Teco(pM_MaintenanceOrder, postingDate);
	}

	/**
	 * Sets TECO on the order and its operations, flags the order's reservation lines deleted, and
	 * saves. The parameterless overload parses the order from the context.
	 */
	public void pmOrder_Teco(PM_MaintenanceOrder pM_MaintenanceOrder,
			Long postingDate) throws Throwable {
		try{
			EGS_ObjectSystemStatus4Bill newObjectSystemStatus4Bill = null;
			// REL is tested before CRTD, and the first selected one wins. If neither is selected,
			// TECO is still selected below but keeps no pre status, so cancel has nothing to
			// restore.
			String[] comparedStatusCodes = new String[] {"REL", "CRTD"};
			newObjectSystemStatus4Bill = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0);
			for (String preStatusCode : comparedStatusCodes) {
				EGS_ObjectSystemStatus4Bill preObjectSystemStatus4Bill = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", preStatusCode).get(0);
				if (preObjectSystemStatus4Bill.getIsStatusSelect() == 1) {
					newObjectSystemStatus4Bill.setPreSystemStatusID(preObjectSystemStatus4Bill.getSystemStatusID());
					preObjectSystemStatus4Bill.setIsStatusSelect(0);
					break;
				}
			}

			Long qmOfID = pM_MaintenanceOrder.getInspectionLotID();
			// A linked inspection lot whose system status lacks "UD" does not stop TECO. It only
			// sets the context parameter "para" to 1. Closing throws in the same case.
			if(qmOfID > 0 && !QM_InspectionLot.load(this._context, qmOfID).getSystemStatus().contains("UD")){
				_context.setParas("para", Integer.valueOf(1));
			}
			// The order status is recomputed only after the pre status is cleared and TECO is
			// selected, because pmOrderStatus reads these flags.
			newObjectSystemStatus4Bill.setIsStatusSelect(1);
			MaintenanceOrderFormula formula = new MaintenanceOrderFormula(this._context);
			pM_MaintenanceOrder.setOrderStatus(formula.pmOrderStatus(pM_MaintenanceOrder));
			List<EPM_MaintenanceOrder_Routing> pM_MaintenanceOrder_Routings = pM_MaintenanceOrder.epm_maintenanceOrder_Routings();
			// With no routings the method returns here, before setReservationDtlsDeleted and
			// directSave run.
			if(null == pM_MaintenanceOrder_Routings){
				return;
			}
			for (EPM_MaintenanceOrder_Routing pM_MaintenanceOrder_Routing : pM_MaintenanceOrder_Routings) {
				EPM_PMOrder_RoutStatus teco_opStatus = null;
				EPM_PMOrder_RoutStatus normal_opStatus = null;
				Long routingOID = pM_MaintenanceOrder_Routing.getOID();
				List<EPM_PMOrder_RoutStatus> pmOrder_RoutStatus_All = pM_MaintenanceOrder.epm_pMOrder_RoutStatuss("POID", routingOID);
				// The scan looks for this operation's TECO row and a selected CRTD row, and stops
				// early once both are found.
				for (EPM_PMOrder_RoutStatus status_all : pmOrder_RoutStatus_All) {
					String processSystemStatusCode = status_all.getProcessSystemStatusCode();
					int isProcessStatusSelect = status_all.getIsProcessStatusSelect();
					if (processSystemStatusCode.equalsIgnoreCase("TECO")) {
						teco_opStatus = status_all;
					} else if (isProcessStatusSelect == 1
							&& processSystemStatusCode.equalsIgnoreCase("CRTD")) {
						normal_opStatus = status_all;
					}
					
					if(teco_opStatus != null && normal_opStatus != null){
						break;
					}
				}

				// TECO is selected for every operation. Only a selected CRTD row is cleared and
				// its ID kept for cancel; an operation at another status keeps that row selected
				// alongside TECO.
				teco_opStatus.setIsProcessStatusSelect(1);
				if (normal_opStatus != null) {
					normal_opStatus.setIsProcessStatusSelect(0);
					teco_opStatus.setProcessPreSystemStatusID(normal_opStatus.getProcessSystemStatusID());
				}

				// Status text is rebuilt after the flags change, so it reflects TECO.
				pM_MaintenanceOrder_Routing.setSystemStatusText(formula.pmOrderProcessStatus(pM_MaintenanceOrder, routingOID));
			}
			
			// Reservation lines are flagged deleted (1). This is undone by cancel-TECO, or by
			// cancel-close when the close did not come from TECO.
			setReservationDtlsDeleted(pM_MaintenanceOrder.getBillID(), 1);
			
			this.directSave(pM_MaintenanceOrder);
		}
		catch(Throwable e){
			throw e;
		}
	}

	public void pmOrder_CancelTeco() throws Throwable {
		PM_MaintenanceOrder pM_MaintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		this.pmOrder_CancelTeco(pM_MaintenanceOrder);
	}

	/**
	 * Reverses pmOrder_Teco using the pre status IDs it stored. The parameterless overload parses
	 * the order from the context.
	 */
	public void pmOrder_CancelTeco(PM_MaintenanceOrder pM_MaintenanceOrder)
			throws Throwable {
		try{
			EGS_ObjectSystemStatus4Bill tecoObjectSystemStatus = pM_MaintenanceOrder
					.egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0);

			// The earlier order status row is found by the ID TECO stored in PreSystemStatusID.
			EGS_ObjectSystemStatus4Bill preObjectSystemStatus4Bill = pM_MaintenanceOrder
					.egs_objectSystemStatus4Bills("SystemStatusID",
							tecoObjectSystemStatus.getPreSystemStatusID()).get(0);
			preObjectSystemStatus4Bill.setIsStatusSelect(1);
			tecoObjectSystemStatus
					.setIsStatusSelect(0);
			// PreSystemStatusID is reset to 0 so that a later TECO records a fresh pre status.
			tecoObjectSystemStatus.setPreSystemStatusID(Long
					.valueOf(0));
			MaintenanceOrderFormula formula = new MaintenanceOrderFormula(this._context);
			pM_MaintenanceOrder.setOrderStatus(formula.pmOrderStatus(pM_MaintenanceOrder));

			List<EPM_MaintenanceOrder_Routing> pM_MaintenanceOrder_Routings = pM_MaintenanceOrder.epm_maintenanceOrder_Routings();
			if(null == pM_MaintenanceOrder_Routings){
				return;
			}
			for (EPM_MaintenanceOrder_Routing pM_MaintenanceOrder_Routing : pM_MaintenanceOrder_Routings) {
				EPM_PMOrder_RoutStatus teco_opStatus = null;
				Long routingOID = pM_MaintenanceOrder_Routing.getOID();
				List<EPM_PMOrder_RoutStatus> pmOrder_RoutStatus_All = pM_MaintenanceOrder.epm_pMOrder_RoutStatuss("POID", routingOID);
				Long preOpSystemStatusID;
				for (EPM_PMOrder_RoutStatus status_all : pmOrder_RoutStatus_All) {
					if (status_all.getProcessSystemStatusCode().equalsIgnoreCase("TECO")) {
						teco_opStatus = status_all;

						teco_opStatus
								.setIsProcessStatusSelect(0);
						// A pre ID of 0 means TECO was set while the operation had no selected
						// CRTD row. In that case no row is reselected; TECO is only cleared.
						preOpSystemStatusID = Long.valueOf(teco_opStatus.getProcessPreSystemStatusID());
						if (preOpSystemStatusID.longValue() > 0L) {
							for (EPM_PMOrder_RoutStatus status : pmOrder_RoutStatus_All) {
								if (status.getProcessSystemStatusID().equals(preOpSystemStatusID)) {
									status.setIsProcessStatusSelect(1);
									break;
								}
							}
						}
						teco_opStatus.setProcessPreSystemStatusID(Long.valueOf(0));
					}
					
				}
				pM_MaintenanceOrder_Routing.setSystemStatusText(formula.pmOrderProcessStatus(pM_MaintenanceOrder, routingOID));
			}
			
			// Clears the deleted flag (0) on every reservation line tied to this order, including
			// lines that were already deleted before TECO.
			setReservationDtlsDeleted(pM_MaintenanceOrder.getBillID(), 0);
			
			this.directSave(pM_MaintenanceOrder);
		}
		catch(Throwable e){
			throw e;
		}
	}

	/**
	 * Returns null when the date is valid for the plant's material period, otherwise a message.
	 * Example: if the period check fails and the company code's current year period is greater
	 * than 0, the message holds the date, the company name and that period. If the period is 0 or
	 * less, it says the company code's periods are not initialised.
	 */
	public String checkDate(Long plantID, Long date) throws Throwable {
		MaterialPeriod MaterialPeriod = new MaterialPeriod(this._context);
		
		int currentYearPeriod = 0;
		V_Plant v_Plant = V_Plant.load(this._context, plantID);
		// The company code is reached through the plant; both the period lookup and the messages
		// use it.
		BK_CompanyCode prdCompanyCode = BK_CompanyCode.load(this._context, v_Plant.getCompanyCodeID());
		currentYearPeriod = MaterialPeriod.getCurrentYearPeriod(prdCompanyCode.getOID());
		boolean b = MaterialPeriod.checkDateIsValidByPlant(plantID, date);
		if(!b){
			if(currentYearPeriod>0){
				String msg = "维护订单的下达日期、技术性关闭和订单关闭日期为当前日期(%s)不在公司代码(%s)当前物料的有效期间(%s)范围内或之前.";
				MaterialPeriod.getCurrentYearPeriodByPlant(plantID);
				// The date is formatted as its raw Long value.
				return String.format(msg,date,prdCompanyCode.getName(),currentYearPeriod);
			}else{
				String msg = "%s-公司代码未做期间初始化，请先进行初始化。";
				return String.format(msg,prdCompanyCode.getName());
			}
		}
		return null;
	}

	/**
	 * Closes the order parsed from the document context; all the checks and status changes are
	 * done in closeOrder.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void pmOrder_Close() throws Throwable {
		closeOrder(PM_MaintenanceOrder.parseEntity(_context));
	}

	/**
	 * The money check runs only when PCNF, CNF or GMPS is selected. It sums ECO_VoucherDtl item
	 * money with recordType 4 for version code "0" and this order: direction 1 adds and every
	 * other direction subtracts. Example: 100 posted in direction 1 and 100 in the other gives 0,
	 * so closing goes on; 100 and 60 gives 40, so it throws.
	 */
	private void closeOrder(PM_MaintenanceOrder pM_MaintenanceOrder) throws Throwable {
		try{
			int pcnfSelect = pM_MaintenanceOrder
					.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF").get(0)
					.getIsStatusSelect();
			int cnfSelect = pM_MaintenanceOrder.egs_objectSystemStatus4Bills(
					"SystemStatusCode", "CNF").get(0).getIsStatusSelect();
			int gmpsSelect = pM_MaintenanceOrder.egs_objectSystemStatus4Bills(
					"SystemStatusCode", "GMPS").get(0).getIsStatusSelect();
			if (pcnfSelect == 1 || cnfSelect == 1 || gmpsSelect == 1) {
				ECO_Version ecoVersionObj = ECO_Version.loader(this._context).Code("0").load();
				DataTable dt = this.getResultSet(new SqlString()
						.append(new Object[]{
								"Select sum(case when direction=1 then itemmoney else -itemmoney end) money from ECO_VoucherDtl",
								" Where recordType=4 and ItemVersionID=" }).appendPara(
								ecoVersionObj.getOID())
						.append(new Object[]{
								" and OrderID=" }).appendPara(
								pM_MaintenanceOrder.getBillID()));
				// With an empty result, or when none of the three flags is selected, the balance
				// is not checked at all.
				if ((dt != null) && (dt.size() > 0)) {
					dt.first();
					if (dt.getNumeric("money").compareTo(BigDecimal.ZERO) != 0) {
						throw new Exception(
								"订单已经做过发料、收货或确认操作,且余额不为0不可以关闭订单！");
					}
				}
			}
			EGS_ObjectSystemStatus4Bill newObjectSystemStatus4Bill = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode",
					"CLSD").get(0);
			String[] comparedStatusCodes = new String[] {"REL", "TECO"};
			// REL is tested before TECO. Only a close that comes from REL flags the reservation
			// lines deleted here, since TECO has already flagged them.
			for (String preStatusCode : comparedStatusCodes) {
				EGS_ObjectSystemStatus4Bill preObjectSystemStatus4Bill = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", preStatusCode).get(0);
				if (preObjectSystemStatus4Bill.getIsStatusSelect() == 1) {
					newObjectSystemStatus4Bill.setPreSystemStatusID(preObjectSystemStatus4Bill.getSystemStatusID());
					preObjectSystemStatus4Bill.setIsStatusSelect(0);
					if(!preStatusCode.equalsIgnoreCase("TECO")){
						setReservationDtlsDeleted(pM_MaintenanceOrder.getBillID(), 1);
					}
					break;
				}
			}
			
			// The inspection lot check runs after the status rows have been changed in memory. If
			// it throws, directSave below is not reached.
			Long qmOfID = pM_MaintenanceOrder.getInspectionLotID();
			if (qmOfID > 0) {
				QM_InspectionLot qm_InspectionLot = QM_InspectionLot.load(this._context, qmOfID);
				if (!qm_InspectionLot.getSystemStatus().contains("UD")) {
					throw new Exception("订单" + pM_MaintenanceOrder.getDocumentNumber()+" 检验批 " + qm_InspectionLot.getDocumentNumber() + " 不具有必要状态！");
				}
			}
			
			// CLSD is selected only after REL or TECO has been cleared, so pmOrderStatus sees a
			// single active main status.
			newObjectSystemStatus4Bill
					.setIsStatusSelect(1);
			MaintenanceOrderFormula formula = new MaintenanceOrderFormula(this._context);
			pM_MaintenanceOrder.setOrderStatus(formula.pmOrderStatus(pM_MaintenanceOrder));

			List<EPM_MaintenanceOrder_Routing> pM_MaintenanceOrder_Routings = pM_MaintenanceOrder.epm_maintenanceOrder_Routings();
			if(null == pM_MaintenanceOrder_Routings){
				return;
			}
			for (EPM_MaintenanceOrder_Routing pM_MaintenanceOrder_Routing : pM_MaintenanceOrder_Routings) {
				EPM_PMOrder_RoutStatus clsd_opStatus = null;
				EPM_PMOrder_RoutStatus tecd_opStatus = null;
				Long routingOID = pM_MaintenanceOrder_Routing.getOID();
				List<EPM_PMOrder_RoutStatus> pmOrder_RoutStatus_All = pM_MaintenanceOrder.epm_pMOrder_RoutStatuss("POID", routingOID);
				// The swap happens only when the operation has both a CLSD row and a selected TECO
				// row. An operation that is not at TECO keeps its status, and its CLSD row stays
				// unselected.
				for (EPM_PMOrder_RoutStatus status_all : pmOrder_RoutStatus_All) {
					String processSystemStatusCode = status_all.getProcessSystemStatusCode();
					int isProcessStatusSelect = status_all.getIsProcessStatusSelect();
					if (processSystemStatusCode.equalsIgnoreCase("CLSD")) {
						clsd_opStatus = status_all;
					} else if (isProcessStatusSelect == 1
							&& processSystemStatusCode.equalsIgnoreCase("TECO")) {
						tecd_opStatus = status_all;
					}
					
					if(clsd_opStatus != null && tecd_opStatus != null){
						tecd_opStatus
								.setIsProcessStatusSelect(0);
						// The operation's TECO row ID goes into CLSD's ProcessPreSystemStatusID so
						// that cancel-close can reselect it.
						clsd_opStatus.setProcessPreSystemStatusID(tecd_opStatus.getProcessSystemStatusID());
						clsd_opStatus.setIsProcessStatusSelect(1);
						break;
					}
				}
				pM_MaintenanceOrder_Routing.setSystemStatusText(formula.pmOrderProcessStatus(pM_MaintenanceOrder, routingOID));
			}

			this.directSave(pM_MaintenanceOrder);
		}
		catch(Throwable e){
			throw e;
		}
	}

	public void pmOrder_CancelClose() throws Throwable {
		PM_MaintenanceOrder pM_MaintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		this.pmOrder_CancelClose(pM_MaintenanceOrder);
	}

	/**
	 * Reverses closeOrder from the CLSD pre status. The parameterless overload parses the order
	 * from the context.
	 */
	public void pmOrder_CancelClose(PM_MaintenanceOrder pM_MaintenanceOrder) throws Throwable {
		try{
			EGS_ObjectSystemStatus4Bill clsdObjectSystemStatus = pM_MaintenanceOrder
					.egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0);
			// 取消关闭时，若关闭前状态不是技术性关闭，则复原预留行删除标识
			if(!SystemStatus.loader(_context).Code("TECO").loadNotNull().getID().equals(clsdObjectSystemStatus.getPreSystemStatusID())){
				setReservationDtlsDeleted(pM_MaintenanceOrder.getBillID(), 0);
			}
			// The earlier order status row is found by the ID that close stored in CLSD's
			// PreSystemStatusID.
			EGS_ObjectSystemStatus4Bill preObjectSystemStatus4Bill = pM_MaintenanceOrder
					.egs_objectSystemStatus4Bills("SystemStatusID",
							clsdObjectSystemStatus.getPreSystemStatusID()).get(0);
			preObjectSystemStatus4Bill
					.setIsStatusSelect(1);
			clsdObjectSystemStatus
					.setIsStatusSelect(0);
			clsdObjectSystemStatus.setPreSystemStatusID(Long
					.valueOf(0));
			MaintenanceOrderFormula formula = new MaintenanceOrderFormula(this._context);
			pM_MaintenanceOrder.setOrderStatus(formula.pmOrderStatus(pM_MaintenanceOrder));

			List<EPM_MaintenanceOrder_Routing> pM_MaintenanceOrder_Routings = pM_MaintenanceOrder.epm_maintenanceOrder_Routings();
			if(null == pM_MaintenanceOrder_Routings){
				return;
			}
			for (EPM_MaintenanceOrder_Routing pM_MaintenanceOrder_Routing : pM_MaintenanceOrder_Routings) {
				EPM_PMOrder_RoutStatus clsd_opStatus = null;
				Long routingOID = pM_MaintenanceOrder_Routing.getOID();
				List<EPM_PMOrder_RoutStatus> pmOrder_RoutStatus_All = pM_MaintenanceOrder.epm_pMOrder_RoutStatuss("POID", routingOID);
				Long preOpSystemStatusID;
				for (EPM_PMOrder_RoutStatus status_all : pmOrder_RoutStatus_All) {
					if (status_all.getProcessSystemStatusCode().equalsIgnoreCase("CLSD")) {
						clsd_opStatus = status_all;
						// CLSD is cleared and reset only when a row with the stored pre ID exists.
						// Otherwise, for example an operation that never left TECO for CLSD, CLSD
						// stays as it is.
						preOpSystemStatusID = Long.valueOf(clsd_opStatus.getProcessPreSystemStatusID());
						for (EPM_PMOrder_RoutStatus status_one : pmOrder_RoutStatus_All) {
							if (status_one.getProcessSystemStatusID().equals(preOpSystemStatusID)) {
								status_one.setIsProcessStatusSelect(1);
								clsd_opStatus.setIsProcessStatusSelect(0);
								clsd_opStatus.setProcessPreSystemStatusID(Long.valueOf(0));
								break;
							}
						}
					}
				}
				pM_MaintenanceOrder_Routing.setSystemStatusText(formula.pmOrderProcessStatus(pM_MaintenanceOrder, routingOID));
			}
			
			this.directSave(pM_MaintenanceOrder);
		}
		catch(Throwable e){
			throw e;
		}
	}

	/**
	 * Delete is blocked only when REL is selected together with GMPS, PCNF or CNF. An order in any
	 * other state can be flagged DLFL.
	 */
	public void pmOrder_Delete() throws Throwable {
		try{
			PM_MaintenanceOrder pM_MaintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);

			EGS_ObjectSystemStatus4Bill relBos = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0);
			EGS_ObjectSystemStatus4Bill gmpsBos = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "GMPS").get(0);
			EGS_ObjectSystemStatus4Bill pcnfBos = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF").get(0);
			EGS_ObjectSystemStatus4Bill cnfBos = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CNF").get(0);

			if ((relBos.getIsStatusSelect() == 1) && (
					(gmpsBos.getIsStatusSelect() == 1) || 
					(pcnfBos.getIsStatusSelect() == 1) || 
					(cnfBos.getIsStatusSelect() == 1))){
				throw new Exception("维护订单已经做过发料、收货或确认操作,不可以删除维护订单！");
			}

			EGS_ObjectSystemStatus4Bill objectSystemStatus4BillDLFL = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL").get(0);
			Long reservationID = pM_MaintenanceOrder.getReservationID();
			// This path loads the reservation by the order's ReservationID and flags every line
			// deleted. setReservationDtlsDeleted instead finds lines by SrcPPOrderBillID.
			if(reservationID > 0){
				MM_Reservation reservation = MM_Reservation.load(_context, reservationID);
				if(reservation != null){
					List<EMM_ReservationDtl> reservationDtlList = reservation.emm_reservationDtls();
					for(EMM_ReservationDtl dtl : reservationDtlList){
						dtl.setIsDeleted(1);
					}
					save(reservation);
				}
			}
			// DLFL is selected without clearing any other status row, and OrderStatus is then
			// recomputed from all the flags.
			objectSystemStatus4BillDLFL.setIsStatusSelect(1);
			MaintenanceOrderFormula formula = new MaintenanceOrderFormula(this._context);
			pM_MaintenanceOrder.setOrderStatus(formula.pmOrderStatus(pM_MaintenanceOrder));
			this.directSave(pM_MaintenanceOrder);
		}
		catch(Exception e){
			throw e;
		}	
	}
	
	/**
	 * Mirrors pmOrder_Delete. The reservation lines are un-deleted through ReservationID before
	 * DLFL is cleared and OrderStatus is recomputed.
	 */
	public void pmOrder_DeletedRecover() throws Throwable {
		try{
			PM_MaintenanceOrder pM_MaintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
			Long reservationID = pM_MaintenanceOrder.getReservationID();
			if(reservationID > 0){
				MM_Reservation reservation = MM_Reservation.load(_context, reservationID);
				if(reservation != null){
					List<EMM_ReservationDtl> reservationDtlList = reservation.emm_reservationDtls();
					for(EMM_ReservationDtl dtl : reservationDtlList){
						dtl.setIsDeleted(0);
					}
					save(reservation);
				}
			}
			EGS_ObjectSystemStatus4Bill objectSystemStatus4BillDLFL = pM_MaintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL").get(0);
			objectSystemStatus4BillDLFL.setIsStatusSelect(0);
			MaintenanceOrderFormula formula = new MaintenanceOrderFormula(this._context);
			pM_MaintenanceOrder.setOrderStatus(formula.pmOrderStatus(pM_MaintenanceOrder));
			this.directSave(pM_MaintenanceOrder);
		}
		catch(Exception e){
			throw e;
		}	
	}
	
	/**
	 * 设置维护订单对应预留行的删除标识
	 * @param maintenanceOrderID 维护订单OID
	 * @param isDeleted 删除标识
	 * @throws Throwable
	 */
	private void setReservationDtlsDeleted(Long maintenanceOrderID, int isDeleted) throws Throwable {
		// Lines are loaded without an IsDeleted filter, so both setting (1) and clearing (0) reach
		// every line of the order.
		List<EMM_ReservationDtl> reservationDtlList = EMM_ReservationDtl.loader(_context).SrcPPOrderBillID(maintenanceOrderID).loadList();
		if(reservationDtlList == null) return;
		for(EMM_ReservationDtl dtl : reservationDtlList){
			dtl.setIsDeleted(isDeleted);
		}
		save(reservationDtlList, MM_Reservation.class.getSimpleName());
	}
}
