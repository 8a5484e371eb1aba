/*
 * Server-side formula actions for maintenance orders, most of them working on an order parsed from
 * the current document or loaded by ID through the shared context. The order keeps a table of
 * status rows, each a code with a selected flag, and its OrderStatus text is rebuilt from the
 * selected codes whenever those flags change. Routing operations and their assemblies are copied
 * into order operation and component rows. Non-N components feed a reservation, while external
 * operations and N components feed a purchase requisition, and goods movements write quantities
 * and statuses back. The maintenanceOrder field is shared: the reservation, settlement and
 * requisition entry points set it, and the private fill helpers read it, so it must be set before
 * they run.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.basis.Constant4SystemStatus;
import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PM_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_ActivityTypes2OrderTypes;
import com.vellelia.erp.billentity.EPM_ComponentItemCategories;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_MoveType4Reservation;
import com.vellelia.erp.billentity.EPM_NotificationOrder;
import com.vellelia.erp.billentity.EPM_OrderType2MaintenancePlant;
import com.vellelia.erp.billentity.EPM_OrderTypes;
import com.vellelia.erp.billentity.EPM_PMOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_Routing_Assembly;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Cause;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Overview;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PM_CreateMaintenanceOrder;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_MaintenanceItem;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.billentity.PM_ProductProcessSelect;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.purchase.PurchaseServicesAssign;
import com.vellelia.erp.pp.vc.exp.RoutingContext;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Extends EntityContextAction, which supplies _context together with newBillEntity, save,
 * directSave, delete, getDocument and getMidContext, used throughout. Most public methods parse
 * the order from _context on each call. Only the entry points noted on the field share an order
 * through that field.
 */
public class MaintenanceOrderFormula extends EntityContextAction {

	public MaintenanceOrderFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Order being processed by the reservation, settlement and purchase requisition flows. It
	 * stays null until maintenanceOrder_GenerateReservation, savePMOrderAndSettleRule or the
	 * no-argument pmOrder_GeneratePurchaseRequisition assigns it. getStatusSelect,
	 * fillReservationDtl, fillMaterialPlanEffective, initRequisitionHead and the requisition and
	 * account fill helpers all read it without a null check.
	 */
	PM_MaintenanceOrder maintenanceOrder = null;

	/**
	 * 为维护订单工序的状态交互表增加后续状态项
	 */
	public void pmOrderProcessStatus_Add(PM_MaintenanceOrder pmOrder, Long oProcessID) throws Throwable {
		// Loads the status catalogue for the order object type. Every status configured there
		// becomes a candidate per-operation status row unless its code is in the exclusion list
		// below.
		ObjectType objectType = ObjectType.loader(this._context).loadByCode("PM_MaintenanceOrder".toUpperCase());
		List<EGS_ObjectTypeStatus> objectTypeStatusList = objectType.egs_objectTypeStatuss();
		for (EGS_ObjectTypeStatus objectTypeStatusElement : objectTypeStatusList) {
			Long nSystemStatusID = objectTypeStatusElement.getSystemStatusID();
			SystemStatus systemStatus = SystemStatus.load(this._context, nSystemStatusID);
			String systemStatusCode = systemStatus.getCode();
			// Codes in this list are skipped case-insensitively, so they never get a status row
			// for the operation. Every other configured code gets exactly one row per call, and a
			// second call for the same operation adds duplicates.
			if (systemStatusCode.equalsIgnoreCase("ESTC") || systemStatusCode.equalsIgnoreCase("AUC") || systemStatusCode.equalsIgnoreCase("GMCO")
					|| systemStatusCode.equalsIgnoreCase("GMPS") || systemStatusCode.equalsIgnoreCase("ILSA") || systemStatusCode.equalsIgnoreCase("MACM")
					|| systemStatusCode.equalsIgnoreCase("NMAT") || systemStatusCode.equalsIgnoreCase("NTUP") || systemStatusCode.equalsIgnoreCase("PRC")
					|| systemStatusCode.equalsIgnoreCase("SETC") || systemStatusCode.equalsIgnoreCase("VAL") || systemStatusCode.equalsIgnoreCase("RELR")
					|| systemStatusCode.equalsIgnoreCase("WCM") || systemStatusCode.equalsIgnoreCase("WOCO") || systemStatusCode.equalsIgnoreCase("MANC"))
				continue;
			// The new status row is tied to its operation only through POID, the operation row's
			// OID. pmOrderProcessStatus and existProcessStatus4ProcessDtl filter on that same key.
			EPM_PMOrder_RoutStatus pMOrder_RoutStatus = pmOrder.newEPM_PMOrder_RoutStatus();
			pMOrder_RoutStatus.setPOID(oProcessID);
			pMOrder_RoutStatus.setProcessSystemStatusID(nSystemStatusID);
			pMOrder_RoutStatus.setProcessSystemStatusCode(systemStatus.getCode());
			pMOrder_RoutStatus.setProcessSystemStatusCaption(objectTypeStatusElement.getCaption());

			// The initial selection follows the order's status text. This is a substring test, so
			// any text containing REL selects the REL row, and otherwise the CRTD row is selected.
			// For example, an order reading "CRTD MANC NTUP" ends with only its CRTD row set to 1,
			// and every other new row set to 0.
			if (pmOrder.getOrderStatus().contains("REL")) {
				if (systemStatusCode.equalsIgnoreCase("REL"))
					pMOrder_RoutStatus.setIsProcessStatusSelect(1);
				else
					pMOrder_RoutStatus.setIsProcessStatusSelect(0);
			} else {
				if (systemStatusCode.equalsIgnoreCase("CRTD"))
					pMOrder_RoutStatus.setIsProcessStatusSelect(1);
				else
					pMOrder_RoutStatus.setIsProcessStatusSelect(0);
			}
		}
	}

	public void pmOrderIssued(PM_MaintenanceOrder pmOrder) throws Throwable {
		// Precondition: the CRTD row must be selected, or the release is refused with an
		// exception. Each get(0) here also needs the CRTD, REL and RELR rows to exist, or an
		// IndexOutOfBoundsException is raised.
		if (pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0).getIsStatusSelect() == 0)
			throw new Exception("维护订单不是初始状态不可以做下达操作");

		pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0).setIsStatusSelect(0);
		pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0).setIsStatusSelect(1);
		pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "RELR").get(0).setIsStatusSelect(0);
		// The header text is recomputed only after the three flags change, so it shows REL in
		// place of CRTD.
		pmOrder.setOrderStatus(pmOrderStatus(pmOrder));

		List<EPM_MaintenanceOrder_Routing> routinglist = pmOrder.epm_maintenanceOrder_Routings();
		// With no operation list the method stops here, and the per-operation status rows keep
		// their previous selection.
		if (null == routinglist)
			return;
		for (EPM_MaintenanceOrder_Routing routing : routinglist) {
			// Every operation's status text becomes REL, whatever it held before.
			routing.setSystemStatusText("REL");
		}

		// The order-wide per-operation status table is switched in the same way: every CRTD row is
		// deselected and every REL row is selected, across all operations at once.
		List<EPM_PMOrder_RoutStatus> processStatusList = pmOrder.epm_pMOrder_RoutStatuss("ProcessSystemStatusCode", "CRTD");
		for (EPM_PMOrder_RoutStatus processStatus : processStatusList) {
			processStatus.setIsProcessStatusSelect(0);
		}

		processStatusList = pmOrder.epm_pMOrder_RoutStatuss("ProcessSystemStatusCode", "REL");
		for (EPM_PMOrder_RoutStatus processStatus : processStatusList) {
			processStatus.setIsProcessStatusSelect(1);
		}
	}

	/**
	 * 当维护订单的状态改变的时候，同时地改变状态字段的值
	 * 
	 * @return String
	 */
	public String pmOrderStatus(PM_MaintenanceOrder pmOrder) throws Throwable {
		// Builds the OrderStatus text by sorting the status rows by code and joining the selected
		// codes with single spaces. For example, selected NTUP, CRTD and MANC give "CRTD MANC
		// NTUP". The sort reorders the list returned by egs_objectSystemStatus4Bills in place.
		StringBuilder strBuilder = new StringBuilder();
		List<EGS_ObjectSystemStatus4Bill> statusList = pmOrder.egs_objectSystemStatus4Bills();
		Collections.sort(statusList, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return compareSystemStatusCodes((EGS_ObjectSystemStatus4Bill) o1, (EGS_ObjectSystemStatus4Bill) o2);
			}

			public int compareSystemStatusCodes(EGS_ObjectSystemStatus4Bill s1, EGS_ObjectSystemStatus4Bill s2) {
				try {
					// If reading a code throws, the stack trace is printed and the pair compares
					// as -1, so the sort still completes.
					return s1.getSystemStatusCode().compareTo(s2.getSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
					return -1;
				}

			}

		});
		for (EGS_ObjectSystemStatus4Bill status : statusList) {
			int isStatusSelect = status.getIsStatusSelect();
			if (isStatusSelect == 1) {
				strBuilder.append(" " + status.getSystemStatusCode());
			}
		}

		if (strBuilder.length() > 0) {
			// Every code was appended with a leading space, so dropping the first character
			// removes the separator before the first code. When nothing is selected the result is
			// an empty string.
			return strBuilder.toString().substring(1);
		} else {
			return "";
		}
	}

	/**
	 * 当维护订单的工序状态改变的时候，同时地改变状态字段的值
	 * 
	 * @return String
	 */
	public String pmOrderProcessStatus(PM_MaintenanceOrder pmOrder, Long orderDtlOID) throws Throwable {
		// Same construction as pmOrderStatus, but limited to the status rows whose POID is the
		// given operation OID. The result is that operation's status text, for example "REL" once
		// pmOrderIssued has run.
		StringBuilder strBuilder = new StringBuilder();
		List<EPM_PMOrder_RoutStatus> statusList = pmOrder.epm_pMOrder_RoutStatuss("POID", orderDtlOID);
		Collections.sort(statusList, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return compareProcessStatusCodes((EPM_PMOrder_RoutStatus) o1, (EPM_PMOrder_RoutStatus) o2);
			}

			public int compareProcessStatusCodes(EPM_PMOrder_RoutStatus s1, EPM_PMOrder_RoutStatus s2) {
				try {
					return s1.getProcessSystemStatusCode().compareTo(s2.getProcessSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
					return -1;
				}

			}

		});
		for (EPM_PMOrder_RoutStatus status : statusList) {
			int isStatusSelect = status.getIsProcessStatusSelect();
			if (isStatusSelect == 1) {
				strBuilder.append(" " + status.getProcessSystemStatusCode());
			}
		}

		if (strBuilder.length() > 0) {
			return strBuilder.toString().substring(1);
		} else {
			return "";
		}
	}

	/**
	 * Reports whether the given status code is selected on the order in the current document. It
	 * returns the flag of the first row with that code, which is 1 or 0. It also returns 0 when
	 * the order has no status rows or none with that code.
	 */
	public int getPmOrderStatus(String Code) throws Throwable {
		PM_MaintenanceOrder PMorderObj = PM_MaintenanceOrder.parseEntity(this._context);
		List<EGS_ObjectSystemStatus4Bill> pmOrderSystemStatusList = PMorderObj.egs_objectSystemStatus4Bills();
		if (pmOrderSystemStatusList.size() == 0) {
			return 0;
		}
		List<EGS_ObjectSystemStatus4Bill> statusList = PMorderObj.egs_objectSystemStatus4Bills("SystemStatusCode", Code);
		if (statusList == null || statusList.size() == 0) {
			return 0;
		} else {
			return statusList.get(0).getIsStatusSelect();
		}
	}

	public void appendRoutingData(PM_MaintenanceOrder pmOrder, PP_Routing routing, Long planPlantID, int deleteOldData, boolean clearRoutingData, Set<Long> selectRoutingData) throws Throwable {
		// The routing context is built over the order, and its callback is used twice for each
		// step. Mode 2 acts as a filter before a step is copied, and mode 4 runs after the copy.
		RoutingContext processContext = new RoutingContext(this._context, pmOrder);
		Iterator<EPP_Routing_ProcessSequence> sequenceIterator = routing.epp_routing_ProcessSequences().iterator();
		// Only the first process sequence of the routing is read. Steps in any later sequence are
		// never copied.
		if (sequenceIterator.hasNext()) {
			EPP_Routing_ProcessSequence currentSequence = sequenceIterator.next();
			List<EPP_Routing_ProcessDtl> processDtlList = routing.epp_routing_ProcessDtls("POID", currentSequence.getOID());
			for (EPP_Routing_ProcessDtl processDtl : processDtlList) {
				// The selection set is consulted only when clearRoutingData is true.
				// pmOrderRoutingData passes false with a null set, which is allowed because the &&
				// short-circuits.
				if (clearRoutingData && !selectRoutingData.contains(processDtl.getOID())) {
					// 如果选择了部分工序数据,此工序没有被选中,则跳过
					continue;
				}
				// A step is skipped when the mode-2 callback result converts to false. Nothing is
				// added for it: no operation row, no status rows and no components.
				if (TypeConvertor.toBoolean(processContext.callback(processDtl, 2)) == false) {
					continue;
				}
				EPM_MaintenanceOrder_Routing pmRouting = pmOrder.newEPM_MaintenanceOrder_Routing();
				Long routingOID = pmRouting.getOID();
				// Numbering depends on deleteOldData. When it is 1 the routing's own step numbers
				// are kept. Otherwise the number continues from the order's operation count, read
				// after the new row is created: a count of 3 gives "0000"+"30", cut to its last
				// four characters, "0030". At 1000 rows the number 10000 is cut to "0000".
				if (deleteOldData == 1) {
					pmRouting.setProcessNo(processDtl.getProcessNo());
				} else {
					int size = pmOrder.epm_maintenanceOrder_Routings().size();
					String processNo = "0000" + TypeConvertor.toString(size * 10);
					processNo = processNo.substring((processNo.length() - 4), processNo.length());
					pmRouting.setProcessNo(processNo);
				}
				pmRouting.setSystemStatusText("CRTD");
				// Creates the per-operation status rows for the new operation, keyed by its OID.
				// This must run after the row exists, because its OID is the link.
				this.pmOrderProcessStatus_Add(pmOrder, routingOID);
				pmRouting.setPlantID(planPlantID);
				Long workCenterID = processDtl.getWorkCenterID();
				// For a step with a work center, that work center's scheduling capacity category
				// must have exactly one capacity row. Zero or several rows throw an exception,
				// which aborts the whole append, including rows already added for earlier steps.
				if (workCenterID > 0L) {
					V_WorkCenter workCenter = V_WorkCenter.load(this._context, workCenterID);
					Long capacityCategoriesID = workCenter.getScheduling_CapacityCategoriesID();
					if (capacityCategoriesID > 0L) {
						int count = workCenter.epp_workCenter_Capacitys("CapacityCategoriesID", capacityCategoriesID).size();
						if (count != 1) {
							throw new Exception("能力数据设置错误");
						}
					}
				}
				pmRouting.setWorkCenterID(workCenterID);
				pmRouting.setControlCodeID(processDtl.getControlCodeID());
				pmRouting.setText(processDtl.getText());
				// The short text is written between setNotRunValueChanged and setRunValueChanged
				// on the order. The plain text a line above is set outside that bracket.
				pmOrder.setNotRunValueChanged();
				pmRouting.setOperationShortText(processDtl.getText());
				pmOrder.setRunValueChanged();
				pmRouting.setWorkActiveTime(processDtl.getWorkTime());
				pmRouting.setWorkActiveUnitID(processDtl.getWorkUnitID());
				// The confirmation quantity is seeded with the step's work time, the same value as
				// the active work time.
				pmRouting.setConfirmQuantity(processDtl.getWorkTime());
				pmRouting.setActivityTypeID(processDtl.getActiveTypeID());
				pmRouting.setIsOutsourcing(processDtl.getIsOutsourcing());
				pmRouting.setPurchaseInfoRecordID(processDtl.getPurchaseInfoRecordID());
				pmRouting.setPurchasingOrganizationID(processDtl.getPurchasingOrganizationID());
				pmRouting.setCostElementID(processDtl.getCostElementID());
				pmRouting.setSortTerm(processDtl.getSortTerm());
				pmRouting.setVendorID(processDtl.getVendorID());
				pmRouting.setMaterialGroupID(processDtl.getMaterialGroupID());
				pmRouting.setPurchasingGroupID(processDtl.getPurchasingGroupID());
				pmRouting.setPlannedDeliveryTime(processDtl.getPlannedDeliveryDays());
				pmRouting.setNetPrice(processDtl.getNetPrice());
				pmRouting.setNetPriceAmount(processDtl.getNetPriceAmount());
				pmRouting.setNetPriceCurrencyID(processDtl.getNetPriceCurrencyID());
				pmRouting.setSourseDtlID(processDtl.getOID());
				pmRouting.setRoutingID(routing.getID());
				// The components of this step are the assemblies whose POID is the step OID. They
				// are copied after the operation row is filled, so the BOM rows can take its OID
				// and process number.
				List<EPP_Routing_Assembly> routingAssemblies = routing.epp_routing_Assemblys("POID", processDtl.getOID());
				copyAssembliesToBom(routingAssemblies, pmRouting, pmOrder);
				processContext.callback(processDtl, 4);
				// 增强点：工艺拷贝到维护订单
				EnhanceFactory.routing2PmRouting(this, processDtl, pmRouting);
			}
		}
	}

	private void copyAssembliesToBom(List<EPP_Routing_Assembly> routingAssemblyList, EPM_MaintenanceOrder_Routing routing, PM_MaintenanceOrder pmOrder) throws Throwable {
		// A null or empty assembly list adds nothing and also skips the renumbering pass below.
		if (routingAssemblyList == null || routingAssemblyList.size() <= 0) {
			return;
		}

		for (EPP_Routing_Assembly routingAssembly : routingAssemblyList) {
			EPM_MaintenanceOrder_BOM pmOrderBOM = pmOrder.newEPM_MaintenanceOrder_BOM();
			// The provisional number is based on the BOM row count after the new row exists: with
			// 2 earlier rows, 3 × 10 gives "0030". The final pass below recomputes it from
			// Sequence anyway.
			String sPocessNo = "0000" + TypeConvertor.toString(pmOrder.epm_maintenanceOrder_BOMs().size() * 10);
			sPocessNo = sPocessNo.substring((sPocessNo.length() - 4), sPocessNo.length());
			pmOrderBOM.setProcessNo(sPocessNo);
			pmOrderBOM.setSequence(pmOrder.epm_maintenanceOrder_BOMs().size());
			// The component links to its operation by POID and by RefProcessNo. The operation
			// row's number must therefore be set before this call, which appendRoutingData does.
			pmOrderBOM.setPOID(routing.getOID());
			pmOrderBOM.setRefProcessNo(routing.getProcessNo());
			pmOrderBOM.setMaterialID(routingAssembly.getSubMaterialID());
			pmOrderBOM.setAssemblyTypeID(routingAssembly.getAssemblyTypeID());
			pmOrderBOM.setPlantID(routingAssembly.getPlantID());
			pmOrderBOM.setIsBackFlush(routingAssembly.getIsBlackflush());
			pmOrderBOM.setRequirementQuantity(routingAssembly.getQuantity());
			pmOrderBOM.setBaseUnitID(routingAssembly.getUnitID());
			pmOrderBOM.setPurchasingGroupID(routingAssembly.getPurchasingGroupID());
			pmOrderBOM.setProvisionIndicator(routingAssembly.getMaterialSupplyLogo());
			pmOrderBOM.setNetPrice(routingAssembly.getPrice());
			pmOrderBOM.setNetPriceCurrencyID(routingAssembly.getPriceUnitID());
			pmOrderBOM.setMaterialGroupID(routingAssembly.getMaterialGroupID());
			pmOrderBOM.setCostElementID(routingAssembly.getCostElementID());
			// The movement type comes from the reservation movement configuration for package 2,
			// the same Deliver value that getMoveTypeID returns. It is loaded again for every
			// assembly.
			pmOrderBOM.setMovementID(EPM_MoveType4Reservation.loader(_context).Packages(2).load().getDeliver());
			pmOrderBOM.setResPurReqRelevance(pmOrder.getReservationPurReq());
			// The short text is taken from the material name only when a material is set.
			// Otherwise it keeps whatever value the new row had.
			if (routingAssembly.getSubMaterialID() > 0L) {
				BK_Material materialEntity = BK_Material.load(this._context, routingAssembly.getSubMaterialID());
				pmOrderBOM.setShortText(materialEntity.getName());
			}
			pmOrderBOM.setSpecialIdentity("_");
			pmOrderBOM.setIdentityID(0L);
			pmOrderBOM.setReceiptProcessDays(0);
		}

		List<EPM_MaintenanceOrder_BOM> bomList = pmOrder.epm_maintenanceOrder_BOMs();
		// Renumbers every BOM row on the order, including components of earlier operations, as
		// Sequence × 10 padded to four digits. For example, Sequence 4 becomes "0040". Rows whose
		// Sequence is unchanged keep the same number.
		for (EPM_MaintenanceOrder_BOM entry : bomList) {
			String sPocessNo = "0000" + TypeConvertor.toString(entry.getSequence() * 10);
			sPocessNo = sPocessNo.substring((sPocessNo.length() - 4), sPocessNo.length());
			entry.setProcessNo(sPocessNo);
		}

	}

	public Long getWorkCenterIDByProcessNo(String processNo) throws Throwable {
		// 通过工序号查询工作中心id
		if (processNo != null && processNo.length() > 0) {
			PM_MaintenanceOrder entity = PM_MaintenanceOrder.parseEntity(this._context);
			List<EPM_MaintenanceOrder_Routing> list = entity.epm_maintenanceOrder_Routings("ProcessNo", processNo);
			if (list == null || list.size() == 0) {
				return 0L;
			} else {
				return list.get(0).getWorkCenterID();
			}
		} else {
			return 0L;
		}

	}

	public void saveNotificationFromMaintenanceOrder(DataTable notificationHeadTable, DataTable systemStatusTable) throws Throwable {
		// A fresh notification entity is filled by replacing its head and status tables with the
		// tables passed in, then saved with directSave. Callers pass tables taken from an existing
		// notification, so the rows being saved are that notification's rows.
		PM_Notification entity = this.newBillEntity(PM_Notification.class);
		RichDocument notification = entity.document;
		notification.setDataTable("EPM_NotificationHead", notificationHeadTable);
		notification.setDataTable("EGS_ObjectSystemStatus4Bill", systemStatusTable);
		this.directSave(entity);
	}

	private int getStatusSelect(String code) throws Throwable {
		// Works on the shared maintenanceOrder field, so a reservation run must have set it first.
		// The code is compared by loading each row's SystemStatus rather than reading the stored
		// code column, and the comparison is case-sensitive. It returns 0 when no row matches.
		List<EGS_ObjectSystemStatus4Bill> list = this.maintenanceOrder.egs_objectSystemStatus4Bills();
		for (EGS_ObjectSystemStatus4Bill obj : list) {
			Long systemStatusID = obj.getSystemStatusID();
			SystemStatus systemStatus = SystemStatus.load(this._context, systemStatusID);
			if (systemStatus.getCode().equals(code)) {
				return obj.getIsStatusSelect();
			}
		}

		return 0;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void maintenanceOrder_GenerateReservation() throws Throwable {
		// Sets the shared field, because fillReservationDtl, fillMaterialPlanEffective and
		// getStatusSelect read the order from it.
		this.maintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		Long oId = this.maintenanceOrder.document.getID();
		Long soid = null;
		// Loaded ordered by code, so index 0 is the AR element and index 1 the BB element when
		// both exist. The 543 branch below uses index 1 and every other movement type uses index
		// 0.
		List<EPP_MRPElementText> mrpElementList = EPP_MRPElementText.loader(this._context).Code(new String[] { "AR", "BB" }).orderBy("Code").loadList();
		MM_Reservation reservation;
		// An order with no reservation ID gets a new reservation header stamped with the client,
		// the current user and the current time. Otherwise the existing reservation is loaded and
		// its lines are updated in place.
		if (this.maintenanceOrder.getReservationID() <= 0L) {
			reservation = this.newBillEntity(MM_Reservation.class);
			soid = this.getUserID();
			reservation.setClientID(this.maintenanceOrder.getClientID());
			reservation.setCreator(soid);
			reservation.setCreateTime(ERPDateUtil.getNowTime());
			reservation.setModifier(soid);
			reservation.setModifyTime(ERPDateUtil.getNowTime());
			reservation.setHeadIsShowBill(1);
			reservation.setIsManuallyCreated(0);
		} else {
			reservation = MM_Reservation.load(this._context, this.maintenanceOrder.getReservationID());
		}

		List<EPM_MaintenanceOrder_BOM> bomList = this.maintenanceOrder.epm_maintenanceOrder_BOMs();
		for (EPM_MaintenanceOrder_BOM bomEntity : bomList) {
			Long assemblyTypeID = bomEntity.getAssemblyTypeID();
			EPP_AssemblyType assemblyType = EPP_AssemblyType.load(this._context, assemblyTypeID);
			// Assembly type N components are left out of the reservation.
			// pmOrder_GeneratePurchaseRequisition handles only those rows, so every component goes
			// to one of the two documents.
			if (assemblyType.getCode().equalsIgnoreCase("N")) {
				continue;
			}

			EMM_ReservationDtl reservationDtl = null;
			soid = bomEntity.getReservationID();
			// A component that already carries a reservation ID is matched to its line through
			// ReservationBillDtlID and refilled. Quantities and dates then follow later edits to
			// the component.
			if (soid > 0L) {
				reservationDtl = reservation.emm_reservationDtl(bomEntity.getReservationBillDtlID());
				this.fillReservationDtl(reservationDtl, bomEntity);
			} else {
				reservationDtl = reservation.newEMM_ReservationDtl();
				reservationDtl.setIsShowBill(1);
				// The first new line of a new reservation supplies the reservation ID to the order
				// header. That ID is the line's SOID, which is the reservation's own ID.
				if (this.maintenanceOrder.getReservationID() <= 0L) {
					this.maintenanceOrder.setReservationID(reservationDtl.getSOID());
				}

				// The component stores both the reservation ID and the line OID. The first decides
				// between update and create on the next run, and the second is used to find the
				// line again and to keep it during the cleanup below.
				bomEntity.setReservationID(reservationDtl.getSOID());
				bomEntity.setReservationBillDtlID(reservationDtl.getOID());
				reservationDtl.setClientID(this.maintenanceOrder.getClientID());
				reservationDtl.setSrcMaintenanceOrderBillID(oId);
				reservationDtl.setSrcMaintenanceOrderDocmentNO(this.maintenanceOrder.getDocumentNumber());
				reservationDtl.setSrcMaintenanceBillDtlBOMID(bomEntity.getOID());
				reservationDtl.setReverseStatus("_");
				reservationDtl.setIsAllowGoodsMove4Reservation(0);
				reservationDtl.setIsDeleted(0);
				reservationDtl.setIsFinalIssue(0);
				reservationDtl.setOrderIsFixed(1);
				this.fillReservationDtl(reservationDtl, bomEntity);
			}

			// Once REL is selected, goods movement is allowed on the line and flagged on the
			// component. Components whose relevance is 1 are excluded. The flag is only ever
			// switched on here, never back off.
			if (this.getStatusSelect("REL") > 0 && bomEntity.getResPurReqRelevance() != 1) {
				reservationDtl.setIsAllowGoodsMove4Reservation(1);
				bomEntity.setIsAllowedMovment(1);
			}

			EMM_MoveType moveType = EMM_MoveType.load(this._context, bomEntity.getMovementID());
			reservationDtl.setMoveTypeID(bomEntity.getMovementID());
			reservationDtl.setDirection(moveType.getDirection());
			// Movement type 543 takes the BB element, is marked as final issue, and has its pickup
			// quantity set to the full requirement, for example 5 when 5 are required. It then
			// skips the AR branch.
			if (moveType.getCode().equalsIgnoreCase("543")) {
				reservationDtl.setMRPElementID(mrpElementList.get(1).getOID());
				reservationDtl.setIsFinalIssue(1);
				reservationDtl.setPickupBaseQuantity(bomEntity.getRequirementQuantity());
				continue;
			}
			reservationDtl.setMRPElementID(mrpElementList.get(0).getOID());
			// For other movement types the pickup quantity is written back unchanged, so the
			// quantity accumulated by maintenanceOrderFeedBackReservation is kept.
			reservationDtl.setPickupBaseQuantity(reservationDtl.getPickupBaseQuantity());
		}

		// The NMAT flag is the inverse of having components: cleared when at least one BOM row
		// exists, set when there are none. The NMAT row must exist, because get(0) is used.
		if (this.maintenanceOrder.epm_maintenanceOrder_BOMs().size() > 0) {
			this.maintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "NMAT").get(0).setIsStatusSelect(0);
		} else {
			this.maintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "NMAT").get(0).setIsStatusSelect(1);
		}

		String intlStr = this.pmOrderStatus(this.maintenanceOrder);
		this.maintenanceOrder.setOrderStatus(intlStr);
		// When every component has been removed but the reservation still has lines, the whole
		// reservation is deleted and the order's link is cleared to 0.
		if (this.maintenanceOrder.epm_maintenanceOrder_BOMs().size() == 0 && reservation.emm_reservationDtls().size() > 0) {
			this.delete(reservation);
			this.maintenanceOrder.setReservationID(0L);
		} else {
			// A null line list ends the method here, before the order itself is saved.
			if (reservation.emm_reservationDtls() == null) {
				return;
			}

			List<EMM_ReservationDtl> reservationDtlList = reservation.emm_reservationDtls();
			// Deletes every reservation line that no component points to through
			// ReservationBillDtlID. These are the lines left behind by components deleted since
			// the previous run.
			for (EMM_ReservationDtl resevationEntity : reservationDtlList) {
				Long dtlOid = resevationEntity.getOID();
				List<EPM_MaintenanceOrder_BOM> bomDtlList = this.maintenanceOrder.epm_maintenanceOrder_BOMs("ReservationBillDtlID", dtlOid);
				if (bomDtlList.size() > 0) {
					continue;
				}

				reservation.deleteEMM_ReservationDtl(resevationEntity);
			}

			// The reservation is saved through Macro_MidSave only when it yields at least one
			// BillID. After saving, its document number is copied onto the order.
			if (reservation.valueListInt("BillID").size() > 0) {
				this.save(reservation, "Macro_MidSave()");
				this.maintenanceOrder.setReservationNumber(reservation.getDocumentNumber());
			}
		}

		// The order is saved last, so the reservation ID, per-component links, NMAT flag and
		// status text set above are stored together.
		this.directSave(this.maintenanceOrder);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void savePMOrderAndSettleRule() throws Throwable {
		this.maintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		// The form operation state decides what is saved. State 1 is the value
		// makeCO_SettleMentRule maps to setNew, and state 2 the value it maps to setModified.
		int nState = this.maintenanceOrder.document.getForm_OperationState();
		// Settlement rules are saved in a separate mid context, which the finally block always
		// closes. setComplete is called only on the two paths that save rules passed in as
		// settleJson.
		RichDocumentContext midContext = this.getMidContext().newMidContext();
		try {
			// Without settleJson, an order that has a cost center but no profit center gets
			// default rules from makeProfitCenterSettlementRules. If those rules have no detail
			// rows, the method stops.
			if (this.getMidContext().getPara("settleJson") == null && this.maintenanceOrder.getProfitCenterID() <= 0L && this.maintenanceOrder.getCostCenterID() > 0L) {
				RichDocument coSettleRuleDoc = this.makeProfitCenterSettlementRules();
				DataTable coSettleRuleDtl = coSettleRuleDoc.getDataTable("ECO_SettleMentDtl");
				if (coSettleRuleDtl.isEmpty())
					return;
				// The default rules are saved only in state 1. In any other state they are built
				// and then discarded.
				if (nState == 1) {
					CO_SettleMent coSettleTule = CO_SettleMent.parseDocument(coSettleRuleDoc);
					EntityContext.save(midContext, coSettleTule);
				}
			}
			// Rules passed in as settleJson are parsed into a CO_SettleMent and, in state 1, saved
			// unconditionally. This return means the state-2 branch below is never reached in that
			// case.
			if (this.getMidContext().getPara("settleJson") != null && nState == 1) {
				CO_SettleMent coSettleTule2 = CO_SettleMent.parseDocument(
						DocumentRecordDirty.getDocumentFromString(midContext, this.getMidContext().getPara("settleJson").toString(), "CO_SettleMent"));
				EntityContext.save(midContext, coSettleTule2);
				midContext.setComplete();
				return;
			}
			// In state 2 the rules from settleJson are saved only when their detail table has at
			// least one row. An empty rule set leaves the stored rules as they are.
			if (this.getMidContext().getPara("settleJson") != null && nState == 2) {
				DocumentRecordDirty settleDocument = DocumentRecordDirty.getDocumentFromString(midContext, this.getMidContext().getPara("settleJson").toString(), "CO_SettleMent");
				DataTable coSettleRuleDtl = settleDocument.getDataTable("ECO_SettleMentDtl");
				if (!coSettleRuleDtl.isEmpty()) {
					CO_SettleMent coSettleTule2 = CO_SettleMent.parseDocument(settleDocument);
					EntityContext.save(midContext, coSettleTule2);
					midContext.setComplete();
				}
			}
		} finally {
			midContext.close();
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public RichDocument makeProfitCenterSettlementRules() throws Throwable {
		// Parses the order from the context, takes the controlling area from the maintenance plant
		// and the settlement profile from the order type, then delegates to makeCO_SettleMentRule.
		PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		Long controllingAreaID = 0L;
		Long nPPOrderID = maintenanceOrder.getBillID();
		Long plantID = maintenanceOrder.getMaintPlantID();
		com.vellelia.erp.pp.masterdata.RoutingFormula routingParse = new com.vellelia.erp.pp.masterdata.RoutingFormula(this.getMidContext());
		controllingAreaID = routingParse.getControllingAreaByPlantID(plantID);
		Long settlementRuleID = 0L;
		Long nOrderTypesID = maintenanceOrder.getOrderTypesID();
		EPM_OrderTypes orderTypes = EPM_OrderTypes.load(this._context, nOrderTypesID);
		settlementRuleID = orderTypes.getSettlementProfileID();
		// An order type without a settlement profile stops here with an exception that names the
		// order type code.
		if (settlementRuleID <= 0L)
			throw new Exception("请设置维护订单类型" + orderTypes.getCode() + "的结算参数文件");
		return makeCO_SettleMentRule(nPPOrderID, controllingAreaID, settlementRuleID);
	}

	private void fillReservationDtl(EMM_ReservationDtl reservationDtl, EPM_MaintenanceOrder_BOM bom) throws Throwable {
		// Every date on the line (document, baseline and requirement) is the order's basic start
		// date, so a changed start date moves all three on the next reservation run.
		reservationDtl.setSequence(bom.getSequence());
		reservationDtl.setDocumentDate(this.maintenanceOrder.getBasicStartDate());
		reservationDtl.setBaseLineDate(this.maintenanceOrder.getBasicStartDate());
		reservationDtl.setRequirementDate(this.maintenanceOrder.getBasicStartDate());
		reservationDtl.setPlantID(bom.getPlantID());
		// The company code comes from the component's plant, so the plant must be set for
		// BK_Plant.load to find it.
		BK_Plant bkPlant = BK_Plant.load(this._context, bom.getPlantID());
		Long orgCompanyCodeID = bkPlant.getCompanyCodeID();
		reservationDtl.setCompanyCodeID(orgCompanyCodeID);
		reservationDtl.setMaterialID(bom.getMaterialID());
		reservationDtl.setSrcBOMBillDtlID(0L);
		reservationDtl.setIsVirtualAssembly(0);
		reservationDtl.setAssemblyTypeID(bom.getAssemblyTypeID());
		reservationDtl.setIsQuantityFixed(bom.getIsFixedQuantity());
		reservationDtl.setBaseUnitID(bom.getBaseUnitID());
		reservationDtl.setBusinessUnitID(bom.getBaseUnitID());
		// The business unit equals the base unit with a 1:1 conversion, so the business quantity
		// equals the base quantity, and both are set from the component's requirement quantity.
		reservationDtl.setOrder2BaseDenominator(1);
		reservationDtl.setOrder2BaseNumerator(1);
		reservationDtl.setBaseQuantity(bom.getRequirementQuantity());
		reservationDtl.setBusinessQuantity(bom.getRequirementQuantity());
		reservationDtl.setPurchasingGroupID(bom.getPurchasingGroupID());
		reservationDtl.setPrice(bom.getNetPrice());
		reservationDtl.setPriceUnitID(bom.getBaseUnitID());
		reservationDtl.setMaterialGroupID(bom.getMaterialGroupID());
		reservationDtl.setCostElementID(bom.getCostElementID());
		reservationDtl.setSpecialIdentity(bom.getSpecialIdentity());
		// A blank or "null" special identity is stored as "_", so the line never keeps an empty
		// value.
		if (StringUtil.isBlankOrStrNull(bom.getSpecialIdentity())) {
			reservationDtl.setSpecialIdentity("_");
		}
		reservationDtl.setIdentityID(bom.getIdentityID());
		reservationDtl.setCommittedQuantity(bom.getCommittedQuantity());

		// The MRP flag is filled last, because it depends on the order's status text.
		this.fillMaterialPlanEffective(reservationDtl, bom);
	}

	private void fillMaterialPlanEffective(EMM_ReservationDtl reservationDtl, EPM_MaintenanceOrder_BOM bom) throws Throwable {
		// Maps component relevance to the MRP flag. Relevance 1 gives X. Relevance 2 gives X until
		// the order's status text contains REL, then "_". Relevance 3 gives "_". Any other value,
		// including 0, gives X.
		switch (bom.getResPurReqRelevance()) {
			case 1:
				reservationDtl.setMaterialPlanEffective("X");
				break;
			case 2:
				if (this.maintenanceOrder.getOrderStatus().contains("REL")) {
					reservationDtl.setMaterialPlanEffective("_");
				} else {
					reservationDtl.setMaterialPlanEffective("X");
				}
				break;
			case 3:
				reservationDtl.setMaterialPlanEffective("_");
				break;
			default:
				reservationDtl.setMaterialPlanEffective("X");
		}
	}

	/**
	 * 101/102回写维护订单数量
	 * 
	 * @param materialDocument
	 * @param isReverse
	 * @throws Throwable
	 */
	public void feedBackPmOrder_101_102(EMM_MaterialDocument materialDocument, boolean isReverse) throws Throwable {
		// A document with no source maintenance order is ignored. That covers 0 and negative IDs.
		Long maintenanceBillID = materialDocument.getSrcMaintenanceBillID();
		if (maintenanceBillID <= 0) {
			return;
		}
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.load(this._context, maintenanceBillID);
		// The receipt is signed positive for direction 1 and negative for direction -1, then
		// flipped for a reversal. The limit check adds this unconverted quantity to the running
		// total.
		BigDecimal signedQuantity = getReceiptQuantity(materialDocument, isReverse);
		BigDecimal newHasReceiptQuantity = signedQuantity.add(pmOrder.getHasReceiptQuantity());
		// Over-delivery is refused. For example, with a total of 10, 8 already received and a
		// receipt of 3, the sum 11 exceeds 10 and the exception reports 1 unit too many.
		// Under-delivery and exact delivery pass.
		if (newHasReceiptQuantity.compareTo(pmOrder.getBusinessTotalQuantity()) == 1) {
			throw new Exception("交货数量超过" + newHasReceiptQuantity.subtract(pmOrder.getBusinessTotalQuantity()) + "个单位！");
		}
		
		Long maintBusinessUnitID = pmOrder.getBusinessUnitID();
		Long businessUnitID = materialDocument.getBusinessUnitID();
		Long materialID = pmOrder.getMaterialID();
		UnitFormula unitFormula = new UnitFormula(_context);
		
		// The stored total is increased by the signed quantity converted from the document's
		// business unit into the order's business unit for the order's material.
		BigDecimal signedBaseQuantity_maintBusinessUnit = unitFormula.getMaterialExValue(materialID, businessUnitID, maintBusinessUnitID, signedQuantity);
		pmOrder.setHasReceiptQuantity(pmOrder.getHasReceiptQuantity().add(signedBaseQuantity_maintBusinessUnit));
		// The complete flag is recalculated on every posting. It is reset to 0, then set to 1 only
		// when the received total equals the ordered total exactly. For example, 7 + 3 = 10 of 10
		// gives 1, and a reversal of 3 takes the total back to 7 and the flag back to 0.
		pmOrder.setIsCompleteReceipt(0);
		// 提供内部使用时维护订单收货数量与维护订单总数量相等时，更改是否完全交付为true
		if (pmOrder.getIsCompleteReceipt() == 0 && pmOrder.getBusinessTotalQuantity().compareTo(pmOrder.getHasReceiptQuantity()) == 0) {
			pmOrder.setIsCompleteReceipt(1);
		}
		save(pmOrder);

	}

	/**
	 * 回写维护订单情况状态
	 * 
	 * @param materialDocument
	 * @throws Throwable
	 */
	public void pmOrder_101_102FeedBackOrderStatus_Inner(EMM_MaterialDocument materialDocument) throws Throwable {
		Long maintenanceBillID = materialDocument.getSrcMaintenanceBillID();
		if (maintenanceBillID <= 0) {
			return;
		}
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.load(this._context, maintenanceBillID);
		// The PDLV and DLV rows must both exist, because each is taken with get(0).
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BillList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PDLV");
		EGS_ObjectSystemStatus4Bill objectSystemStatus4BillTPDLV = objectSystemStatus4BillList.get(0);
		objectSystemStatus4BillList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "DLV");
		EGS_ObjectSystemStatus4Bill objectSystemStatus4BillTDLV = objectSystemStatus4BillList.get(0);
		// A document marked delivery-completed forces DLV on and PDLV off, whatever the quantities
		// are.
		if (materialDocument.getIsDeliveryCompleted() == 1) {
			objectSystemStatus4BillTDLV.setIsStatusSelect(1);
			objectSystemStatus4BillTPDLV.setIsStatusSelect(0);
			pmOrder.setOrderStatus(pmOrderStatus(pmOrder));
		} else {
			// Otherwise the flags follow the received quantity as stored on the freshly loaded
			// order, so they reflect feedBackPmOrder_101_102 only if that method saved first. With
			// a planned total of 10: 0 received clears both flags, 4 sets PDLV, and 10 or more
			// sets DLV.
			BigDecimal planQantity = pmOrder.getBusinessTotalQuantity();
			BigDecimal entryQantity = pmOrder.getHasReceiptQuantity();
			if (entryQantity.compareTo(BigDecimal.ZERO) == 0) {
				objectSystemStatus4BillTDLV.setIsStatusSelect(0);
				objectSystemStatus4BillTPDLV.setIsStatusSelect(0);
			} else if (entryQantity.compareTo(planQantity) < 0) {
				objectSystemStatus4BillTDLV.setIsStatusSelect(0);
				objectSystemStatus4BillTPDLV.setIsStatusSelect(1);
			} else {
				objectSystemStatus4BillTDLV.setIsStatusSelect(1);
				objectSystemStatus4BillTPDLV.setIsStatusSelect(0);
			}

		}

		pmOrder.setOrderStatus(pmOrderStatus(pmOrder));
		save(pmOrder);
	}

	/**
	 * 261/262反馈Maintenance_BOM的状态和数量
	 * 
	 * @param materialDocument
	 * @param isReverse
	 * @throws Throwable
	 */
	public void feedBackProductionOrder_261_262(EMM_MaterialDocument materialDocument, boolean isReverse) throws Throwable {
		Long maintenanceBillID = materialDocument.getSrcMaintenanceBillID();
		Long maintenanceBillDtlID = materialDocument.getSrcMaintenanceBillIDtlID();
		// Both the source order and its component row must be positive IDs, otherwise the movement
		// is ignored.
		if (maintenanceBillID <= 0L || maintenanceBillDtlID <= 0L) {
			// 来源维护订单无效时退出
			return;
		}

		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.load(this._context, maintenanceBillID);
		EPM_MaintenanceOrder_BOM productBOM = pmOrder.epm_maintenanceOrder_BOM(maintenanceBillDtlID);
		// The signed quantity uses the issue convention: direction 1 is negated and any other
		// direction stays positive, then the sign flips for a reversal. For example, an issue of 4
		// with direction -1 adds 4 to the withdrawn quantity.
		BigDecimal signedQuantity = this.getSignedBaseQuantity(materialDocument, isReverse);
		// The final-issue test runs before the withdrawn quantity is updated, so it compares the
		// document against what was open before this movement.
		if (this.isBomFullyIssued(materialDocument, productBOM)) {
			productBOM.setIsFinalIssue(1);
		} else {
			productBOM.setIsFinalIssue(0);
		}
		productBOM.setWithdrawnQuantity(productBOM.getWithdrawnQuantity().add(signedQuantity));
		this.save(pmOrder);
	}

	private boolean isBomFullyIssued(EMM_MaterialDocument materialDocument, EPM_MaintenanceOrder_BOM productBOM) throws Throwable {
		// The document's delivery-completed flag short-circuits the quantity test.
		if (materialDocument.getIsDeliveryCompleted() == 1) {
			return true;
		}

		// Open quantity is requirement minus withdrawn. For example, a requirement of 10 with 6
		// withdrawn leaves 4, so a document for 4 or more counts as fully issued. The document
		// quantity is compared unsigned, so a reversal is measured the same way as an issue.
		BigDecimal unWithdrawnQuantity = productBOM.getRequirementQuantity().subtract(productBOM.getWithdrawnQuantity());
		if (materialDocument.getBaseQuantity().compareTo(unWithdrawnQuantity) >= 0) {
			return true;
		}

		return false;
	}

	private BigDecimal getSignedBaseQuantity(EMM_MaterialDocument materialDocument, boolean isReverse) throws Throwable {
		// Sign convention shared by component withdrawals and reservation pickups. Direction 1
		// gives a negative quantity and any other direction a positive one, and a reversal flips
		// the result. For example, 5 with direction 1 becomes -5, and reversed it becomes +5.
		BigDecimal withdrawnQuantity = materialDocument.getBaseQuantity();
		int righyDirection = materialDocument.getDirection();
		if (righyDirection == 1) {
			withdrawnQuantity = withdrawnQuantity.negate();
		}
		if (isReverse) {
			withdrawnQuantity = withdrawnQuantity.negate();
		}
		return withdrawnQuantity;
	}

	private BigDecimal getReceiptQuantity(EMM_MaterialDocument materialDocument, boolean isReverse) throws Throwable {
		// This convention is the opposite of getSignedBaseQuantity: direction -1 is negated here.
		// For example, a receipt of 5 with direction 1 gives +5, direction -1 gives -5, and a
		// reversal flips either.
		BigDecimal receiptQuantity = materialDocument.getBaseQuantity();
		int Direction = materialDocument.getDirection();
		if (Direction == -1) {
			receiptQuantity = receiptQuantity.negate();
		}
		if (isReverse) {
			receiptQuantity = receiptQuantity.negate();
		}
		return receiptQuantity;
	}

	/**
	 * 维护订单261如果执行，系统状态就变为GMPS
	 * 
	 * @throws Throwable
	 */
	public void maintenanceOrder261FeedBackOrderStatus() throws Throwable {
		// Walks every material document line in the current document and acts only on lines whose
		// movement type inner code is exactly 261. Each such line's source order gets the GMPS
		// status.
		MM_MSEG mSEG = MM_MSEG.parseEntity(this._context);
		List<EMM_MaterialDocument> MSEGDtlList = mSEG.emm_materialDocuments();
		for (EMM_MaterialDocument MSEGDtl : MSEGDtlList) {
			Long moveTypeID = MSEGDtl.getMoveTypeID();
			MoveType moveType = MoveType.load(this._context, moveTypeID);
			if (!moveType.getMoveTypeInnerCode().equals("261"))
				continue;
			updateOrderStatusFrom261(MSEGDtl.getSrcMaintenanceBillID());
		}
	}

	private void updateOrderStatusFrom261(Long nPMOrderID) throws Throwable {
		// Lines with no source order are skipped.
		if (nPMOrderID <= 0L)
			return;

		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.load(this._context, nPMOrderID);
		List<EGS_ObjectSystemStatus4Bill> systemStatusList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "GMPS");
		EGS_ObjectSystemStatus4Bill systemStatus4BillObj = systemStatusList.get(0);
		int status = systemStatus4BillObj.getIsStatusSelect();
		// Nothing is saved once GMPS is already selected, so repeated 261 postings do not rewrite
		// the order.
		if (status == 0) {
			systemStatus4BillObj.setIsStatusSelect(1);
			String strStatus = "";
			List<EGS_ObjectSystemStatus4Bill> statusList3 = pmOrder.egs_objectSystemStatus4Bills();
			// This text is built in row order from codes loaded through SystemStatus, not sorted
			// as pmOrderStatus sorts it. For example, selected rows CRTD, REL and GMPS stored in
			// that order give "CRTD REL GMPS".
			for (EGS_ObjectSystemStatus4Bill systemStatusDtl : statusList3) {
				status = systemStatusDtl.getIsStatusSelect();
				if (status > 0) {
					SystemStatus systemStatus = SystemStatus.load(this._context, systemStatusDtl.getSystemStatusID());

					strStatus = strStatus + systemStatus.getCode() + " ";
				}
			}

			if (!strStatus.equals(""))
				strStatus = strStatus.substring(0, strStatus.length() - 1);

			pmOrder.setOrderStatus(strStatus);
			this.save(pmOrder);
		}
	}

	public void maintenanceOrderFeedBackReservation(EMM_MaterialDocument materialDocument, boolean isReversal) throws Throwable {
		Long reservationBillDtlID = materialDocument.getSrcReservationBillDtlID();
		// A movement with no source reservation line is ignored.
		if (reservationBillDtlID <= 0L) {
			return;
		}
		// The reservation is found by the source document number, and the line by its ID within
		// that reservation.
		MM_Reservation reservation = MM_Reservation.loader(_context).DocumentNumber(materialDocument.getSrcReservationDocumentNo()).load();
		EMM_ReservationDtl reservationDtl = reservation.emm_reservationDtl(reservationBillDtlID);
		// The pickup quantity accumulates signed base quantities with the same convention as
		// component withdrawals: an issue of 3 with direction -1 adds 3, and its reversal
		// subtracts 3. The final-issue flag is copied from the document as it is, not recomputed.
		BigDecimal signedBaseQuantity = this.getSignedBaseQuantity(materialDocument, isReversal);
		BigDecimal biPickupBaseQuantity = reservationDtl.getPickupBaseQuantity();
		reservationDtl.setPickupBaseQuantity(biPickupBaseQuantity.add(signedBaseQuantity));
		reservationDtl.setIsFinalIssue(materialDocument.getIsFinalIssue());
		this.directSave(reservation);
	}

	/**
	 * 创建维护订单的时候，如果维护订单上有外部加工的工序，会产生采购申请
	 */
	public void pmOrder_GeneratePurchaseRequisition() throws Throwable {
		// Sets the shared field first, because initRequisitionHead and the fill helpers read the
		// order from it rather than from the argument.
		this.maintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		this.pmOrder_GeneratePurchaseRequisition(this.maintenanceOrder);
	}

	public void pmOrder_GeneratePurchaseRequisition(PM_MaintenanceOrder pmOrder) throws Throwable {
		Long oId = pmOrder.document.getID();
		PM_MaintenanceOrder maintenanceOrder = pmOrder;
		List<EPM_MaintenanceOrder_Routing> maintenanceOrderRoutingList2 = maintenanceOrder.epm_maintenanceOrder_Routings();
		// Existing account assignment lines are looked up by OrderNo, the order's document ID.
		// fillAccountAssignDtl writes that same value, so this is how a second run finds the
		// earlier requisition.
		List<EMM_PR_AccountAssignDtl> prAccountList = EMM_PR_AccountAssignDtl.loader(this._context).OrderNo(oId).loadList();
		MM_PurchaseRequisition MMPurchaseRequisition = null;
		for (EPM_MaintenanceOrder_Routing maintenanceOrderRouting : maintenanceOrderRoutingList2) {
			// Relevance 1 operations never create requisition lines. Relevance 2 operations are
			// held back while the status text contains CRTD and are included once it no longer
			// does.
			if (maintenanceOrderRouting.getResPurReqRelevance() == 1
					|| (maintenanceOrder.getOrderStatus().contains("CRTD") && maintenanceOrderRouting.getResPurReqRelevance() == 2)) {
				continue;
			}

			Long controlCodeID = maintenanceOrderRouting.getControlCodeID();
			EPP_ControlCode controlCodeObj = EPP_ControlCode.loader(this._context).OID(controlCodeID).load();
			// Only operations whose control code marks external processing with "+" reach the
			// requisition. A missing control code is skipped as well.
			if (controlCodeObj == null || !controlCodeObj.getExternalProcessing().equalsIgnoreCase("+")) {
				continue;
			}

			// One requisition per run is resolved lazily on the first qualifying row. A new one
			// with a filled header is created only when the account lookup returned null.
			// Otherwise the requisition the operation row points to is loaded.
			if (MMPurchaseRequisition == null) {
				if (prAccountList == null) {
					MMPurchaseRequisition = this.newBillEntity(MM_PurchaseRequisition.class);
					// 表头
					this.initRequisitionHead(MMPurchaseRequisition);
				} else {
					MMPurchaseRequisition = MM_PurchaseRequisition.load(this._context, maintenanceOrderRouting.getPurchaseRequisitionID());
				}
			}

			this.fillRequisitionFromRouting(MMPurchaseRequisition, maintenanceOrderRouting);
		}

		EPP_AssemblyType assemblyType;
		List<EPM_MaintenanceOrder_BOM> bomList = null;
		bomList = maintenanceOrder.epm_maintenanceOrder_BOMs();
		for (EPM_MaintenanceOrder_BOM bomDtl3 : bomList) {
			if (bomDtl3.getResPurReqRelevance() == 1
					|| (maintenanceOrder.getOrderStatus().contains("CRTD") && bomDtl3.getResPurReqRelevance() == 2)) {
				continue;
			}
			// Only components of assembly type N are bought. This is the complement of
			// maintenanceOrder_GenerateReservation, which skips N.
			assemblyType = EPP_AssemblyType.loader(this._context).Code("N").loadNotNull();
			if (!bomDtl3.getAssemblyTypeID().equals(assemblyType.getOID())) {
				continue;
			}
			if (MMPurchaseRequisition == null) {
				if (prAccountList == null) {
					MMPurchaseRequisition = this.newBillEntity(MM_PurchaseRequisition.class);
					this.initRequisitionHead(MMPurchaseRequisition);
				} else {
					// For components, an existing requisition is located through the SOID of the
					// first account assignment line found for the order.
					MMPurchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(prAccountList.get(0).getSOID()).loadNotNull();
				}
			}

			this.fillRequisitionFromBom(MMPurchaseRequisition, bomDtl3);
		}

		// The requisition is saved once, at the end, only if at least one operation or component
		// qualified.
		if (MMPurchaseRequisition != null) {
			this.save(MMPurchaseRequisition);
		}
	}

	/* 表头 */
	private void initRequisitionHead(MM_PurchaseRequisition entity) throws Throwable {
		EMM_PurchaseRequisitionHead head = entity.emm_purchaseRequisitionHead();
		// The document number is drawn from the numbering utility when the header is initialised,
		// before any line is added.
		String docNumber = DocumentNumberUtil.getDocNumber(this._context, entity.document, "DocumentNumber");
		head.setClientID(maintenanceOrder.getClientID());
		head.setDocumentNumber(docNumber);
		// Requisitions created here are flagged as subcontract orders and always use document type
		// B-NB of MM bill type B. loadNotNull fails if that type is not configured.
		head.setIsSubContractOrder(1);
		head.setDocumentDate(ERPDateUtil.getNowDateLong());
		Long userID = getUserID();
		head.setCreator(userID);
		head.setCreateTime(ERPDateUtil.getNowTime());
		head.setModifier(userID);
		head.setModifyTime(ERPDateUtil.getNowTime());

		Long documentTypesID = EMM_DocumentTypes.loader(_context).Code("B-NB").MM_BillType("B").loadNotNull().getOID();

		head.setDocumentTypeID(documentTypesID);
	}

	/* 表体 */
	private void fillRequisitionFromRouting(MM_PurchaseRequisition requisition, EPM_MaintenanceOrder_Routing routing) throws Throwable {
		// Value-changed processing on the requisition is switched off for the whole fill.
		// fillServicesDtl turns it on briefly and then off again.
		requisition.setNotRunValueChanged();
		Boolean dtlExist = false;
		EMM_PurchaseRequisitionDtl requisitionDtl = null;
		EMM_PR_AccountAssignDtl accountAssignDtl = null;
		// An operation is matched to its requisition line through SrcMaintenanceOrderOID, the
		// operation row's OID. That line's first account assignment line is reused, and get(0)
		// needs one to exist.
		List<EMM_PurchaseRequisitionDtl> requisitionDtlList = requisition.emm_purchaseRequisitionDtls("SrcMaintenanceOrderOID", routing.getOID());
		if (requisitionDtlList != null && requisitionDtlList.size() != 0) {
			dtlExist = true;
			requisitionDtl = requisitionDtlList.get(0);
			accountAssignDtl = requisition.emm_pR_AccountAssignDtls("POID", requisitionDtl.getOID()).get(0);
		}

		// A new line takes as its sequence the line count after it is added, so the first line is
		// 1. The operation stores the requisition ID and that sequence as its item text, for
		// example "1".
		if (!dtlExist) {
			requisitionDtl = requisition.newEMM_PurchaseRequisitionDtl();
			requisitionDtl.setSequence(requisition.emm_purchaseRequisitionDtls().size());
			requisitionDtl.setIsClosed(0);
			requisitionDtl.setCreateIndicator("F");
			accountAssignDtl = requisition.newEMM_PR_AccountAssignDtl();
			accountAssignDtl.setSequence(requisition.emm_pR_AccountAssignDtls().size());
			accountAssignDtl.setPOID(requisitionDtl.getOID());
			routing.setPurchaseRequisitionID(requisition.getBillID());
			routing.setPurchaseRequisitioItem(TypeConvertor.toString(requisitionDtl.getSequence()));
		}

		this.fillRequisitionDtlFromRouting(requisitionDtl, routing);
		this.fillAccountAssignDtl(accountAssignDtl, requisitionDtl, routing.getCostElementID(), 0L);
		List<EMM_PM_ServicesDtl> servicesDtlList = this.maintenanceOrder.emm_pM_ServicesDtls("POID", routing.getOID());
		EPP_ControlCode controlCodeEntity = EPP_ControlCode.loader(this._context).OID(routing.getControlCodeID()).load();
		// Service lines are copied only when the operation's control code is a service code. Each
		// PM service row under the operation updates the requisition service line with the same
		// OID or creates one.
		if (servicesDtlList != null && controlCodeEntity.getIsService() == 1) {
			for (EMM_PM_ServicesDtl servicesDtl : servicesDtlList) {
				List purchaseServices;
				EMM_PR_ServicesDtl purchaseServicesDtl;
				if ((purchaseServices = requisition.emm_pR_ServicesDtls("OID", servicesDtl.getOID())) != null && purchaseServices.size() > 0) {
					// A match by OID works on later runs because fillServicesDtl gives each
					// requisition service line the OID of its PM service row.
					purchaseServicesDtl = requisition.emm_pR_ServicesDtl(((EMM_PR_ServicesDtl) purchaseServices.get(0)).getOID());
				} else {
					purchaseServicesDtl = requisition.newEMM_PR_ServicesDtl();
					purchaseServicesDtl.setSequence(servicesDtl.getSequence());
					purchaseServicesDtl.setPOID(requisitionDtl.getOID());
				}

				this.fillServicesDtl(purchaseServicesDtl, servicesDtl, requisition, routing.getCostElementID());
			}
		}
	}

	/* 采购申请 */
	private void fillRequisitionDtlFromRouting(EMM_PurchaseRequisitionDtl requisitionDtl, EPM_MaintenanceOrder_Routing routing) throws Throwable {
		EPP_ControlCode controlCodeEntity = EPP_ControlCode.loader(this._context).OID(routing.getControlCodeID()).load();
		// Service control codes give item category D and all others "_". Each lookup uses
		// loadNotNull, so a missing category or account category F raises an error.
		if (controlCodeEntity.getIsService() == 1) {

			requisitionDtl.setItemCategoryID(EMM_ItemCategories.loader(_context).Code("D").loadNotNull().getOID());

		} else {

			requisitionDtl.setItemCategoryID(EMM_ItemCategories.loader(_context).Code("_").loadNotNull().getOID());

		}
		requisitionDtl.setAccountAssignmentCategoryID(EGS_AccountAssignCategory.loader(_context).Code("F").loadNotNull().getOID());
		requisitionDtl.setPlantID(routing.getPlantID());
		requisitionDtl.setCompanyCodeID(this.getCompanyCodeByPlant(routing.getPlantID()));
		requisitionDtl.setMaterialID(0L);
		// The short text is first the operation text, then overwritten further down by the
		// operation short text, which is the value kept.
		requisitionDtl.setShortText(routing.getText());
		requisitionDtl.setOrder2BaseNumerator(1);
		requisitionDtl.setOrder2BaseDenominator(1);
		BigDecimal quantity = routing.getOperationQuantity();
		requisitionDtl.setBusinessQuantity(quantity);
		requisitionDtl.setBusinessUnitID(routing.getOperationBaseUnitID());
		requisitionDtl.setBaseQuantity(quantity);
		requisitionDtl.setBaseUnitID(routing.getOperationBaseUnitID());
		// Delivery and release dates are the order's basic finish date, and the request date is
		// its basic start date.
		requisitionDtl.setDeliveryDate(this.maintenanceOrder.getBasicFinishDate());
		requisitionDtl.setRequestDate(this.maintenanceOrder.getBasicStartDate());
		requisitionDtl.setReleaseDate(this.maintenanceOrder.getBasicFinishDate());
		requisitionDtl.setAccountAssignmentMeans(0);
		requisitionDtl.setInfoRecordID(routing.getPurchaseInfoRecordID());
		requisitionDtl.setMaterialGroupID(routing.getMaterialGroupID());
		requisitionDtl.setShortText(routing.getOperationShortText());
		requisitionDtl.setPurchasingOrganizationID(routing.getPurchasingOrganizationID());
		requisitionDtl.setDesiredVendorID(routing.getVendorID());
		requisitionDtl.setFixedVendorID(routing.getVendorID());
		requisitionDtl.setOrderUnitID(routing.getOperationBaseUnitID());
		requisitionDtl.setPlanDeliveryDays(routing.getPlannedDeliveryTime());
		requisitionDtl.setPurchasingGroupID(routing.getPurchasingGroupID());
		requisitionDtl.setValuationPrice(routing.getNetPrice());
		requisitionDtl.setCurrencyID(routing.getNetPriceCurrencyID());
		requisitionDtl.setValuationPriceUnit(BigDecimal.ONE);
		// Total value is price × quantity ÷ price unit amount, rounded up to 2 decimals. For
		// example, 50 per 10 units for 3 units gives 15.00, and 7 per 3 units for 1 unit gives
		// 2.333…, rounded up to 2.34. A price unit amount of 0 makes BigDecimal.divide throw an
		// ArithmeticException.
		requisitionDtl.setTotalValue(routing.getNetPrice().multiply(quantity).divide(routing.getNetPriceAmount(), 2, RoundingMode.CEILING));
		requisitionDtl.setSrcMaintenanceOrderSOID(routing.getSOID());
		requisitionDtl.setSrcMaintenanceOrderOID(routing.getOID());
	}

	/**
	 * 维护订单上配件生产PR生成
	 * 
	 * @param requisition
	 * @param maintenanceOrderDtl_Bom
	 * @throws Throwable
	 */
	private void fillRequisitionFromBom(MM_PurchaseRequisition requisition, EPM_MaintenanceOrder_BOM maintenanceOrderDtl_Bom) throws Throwable {
		requisition.setNotRunValueChanged();
		Boolean canAccountAssign = false;
		EMM_PurchaseRequisitionDtl requisitionDtl = null;
		EMM_PR_AccountAssignDtl prAccountAssignDtl = null;
		// Reuse is decided by account assignment lines whose POID equals the component row's OID.
		// When one exists, the requisition line it points to is refilled instead of adding a new
		// one.
		List<EMM_PR_AccountAssignDtl> prAccountAssignDtlList = requisition.emm_pR_AccountAssignDtls("POID", maintenanceOrderDtl_Bom.getOID());
		if (prAccountAssignDtlList != null && prAccountAssignDtlList.size() > 0) {
			canAccountAssign = true;
			prAccountAssignDtl = prAccountAssignDtlList.get(0);
			requisitionDtl = requisition.emm_purchaseRequisitionDtl(prAccountAssignDtl.getPOID());
		}

		// A new line gets create indicator F and the next sequence number, and the component
		// stores the requisition ID and that sequence as its item text.
		if (!canAccountAssign) {
			requisitionDtl = requisition.newEMM_PurchaseRequisitionDtl();
			requisitionDtl.setCreateIndicator("F");
			requisitionDtl.setSequence(requisition.emm_purchaseRequisitionDtls().size());
			prAccountAssignDtl = requisition.newEMM_PR_AccountAssignDtl();
			prAccountAssignDtl.setPOID(requisitionDtl.getOID());
			prAccountAssignDtl.setSequence(requisition.emm_pR_AccountAssignDtls().size());
			maintenanceOrderDtl_Bom.setPurchaseRequisitionID(requisition.getBillID());
			maintenanceOrderDtl_Bom.setPurchaseRequisitioItem(TypeConvertor.toString(requisitionDtl.getSequence()));
		}
		// 填充采购申请
		this.fillRequisitionDtlFromBom(requisitionDtl, maintenanceOrderDtl_Bom);
		// 填充采购申请 帐户分配
		this.fillAccountAssignDtl(prAccountAssignDtl, requisitionDtl, maintenanceOrderDtl_Bom.getCostElementID(), maintenanceOrderDtl_Bom.getOID());

	}

	/**
	 * 填充维护订单配件生成物料PR时的采购申请
	 * 
	 * @param requisitionDtl
	 * @param maintenanceOrderDtl_Bom
	 * @throws Throwable
	 */
	private void fillRequisitionDtlFromBom(EMM_PurchaseRequisitionDtl requisitionDtl, EPM_MaintenanceOrder_BOM maintenanceOrderDtl_Bom) throws Throwable {
		// 科目分配类别
		requisitionDtl.setAccountAssignmentCategoryID(EGS_AccountAssignCategory.loader(_context).Code("F").loadNotNull().getOID());
		/* 工厂 */
		requisitionDtl.setPlantID(maintenanceOrderDtl_Bom.getPlantID());
		// The company code is derived from the component's plant. A plant ID of 0 or less gives
		// company code 0.
		requisitionDtl.setCompanyCodeID(this.getCompanyCodeByPlant(maintenanceOrderDtl_Bom.getPlantID()));
		/* 物料 */
		requisitionDtl.setMaterialID(maintenanceOrderDtl_Bom.getMaterialID());
		// 帐户分配方式
		requisitionDtl.setAccountAssignmentMeans(0);
		// 短文本
		requisitionDtl.setShortText("非库存项目");
		// 分子
		requisitionDtl.setOrder2BaseNumerator(1);
		// 分母
		requisitionDtl.setOrder2BaseDenominator(1);
		/* 数量 */
		requisitionDtl.setBusinessQuantity(maintenanceOrderDtl_Bom.getRequirementQuantity());
		/* 单位 */
		requisitionDtl.setBusinessUnitID(maintenanceOrderDtl_Bom.getBaseUnitID());
		requisitionDtl.setBaseQuantity(maintenanceOrderDtl_Bom.getRequirementQuantity());
		requisitionDtl.setBaseUnitID(maintenanceOrderDtl_Bom.getBaseUnitID());
		/* 行项目类别 */
		requisitionDtl.setItemCategoryID(EMM_ItemCategories.loader(_context).Code("_").loadNotNull().getOID());
		// 交货日期
		requisitionDtl.setDeliveryDate(this.maintenanceOrder.getBasicFinishDate());
		// 请求日期
		requisitionDtl.setRequestDate(this.maintenanceOrder.getBasicStartDate());
		// 下达日期
		requisitionDtl.setReleaseDate(this.maintenanceOrder.getBasicFinishDate());

		requisitionDtl.setMaterialGroupID(maintenanceOrderDtl_Bom.getMaterialGroupID());

		requisitionDtl.setPurchasingGroupID(maintenanceOrderDtl_Bom.getPurchasingGroupID());

		requisitionDtl.setValuationPrice(maintenanceOrderDtl_Bom.getNetPrice());

		requisitionDtl.setCurrencyID(maintenanceOrderDtl_Bom.getNetPriceCurrencyID());

		requisitionDtl.setValuationPriceUnit(BigDecimal.ONE);

		// Unlike the operation path, the total is price × quantity with no price-unit division and
		// no rounding. For example, 12.5 × 4 gives 50.0.
		requisitionDtl.setTotalValue(maintenanceOrderDtl_Bom.getNetPrice().multiply(maintenanceOrderDtl_Bom.getRequirementQuantity()));

	}

	/**
	 * 填充采购申请帐户分配
	 * 
	 * @param accountAssignDtl
	 */
	private void fillAccountAssignDtl(EMM_PR_AccountAssignDtl accountAssignDtl, EMM_PurchaseRequisitionDtl requisitionDtl, Long costElementID, Long maintenanceOrdeDtlOID)
			throws Throwable {
		// The account line takes the requisition line's business quantity and is re-linked to that
		// line's OID on every fill.
		accountAssignDtl.setBusinessQuantity(requisitionDtl.getBusinessQuantity());
		accountAssignDtl.setPOID(requisitionDtl.getOID());
		ECO_CostElement costElementDtl = ECO_CostElement.load(this._context, costElementID);
		// The G/L account is copied from the cost element only when the load returns an entity.
		// Otherwise the account line keeps its previous G/L account.
		if (costElementDtl != null) {
			accountAssignDtl.setGLAccountID(costElementDtl.getAccountID());
		}
		/* 关联维护订单 */
		accountAssignDtl.setOrderCategory("30");
		accountAssignDtl.setOrderNoItemKey("PM_MaintenanceOrder__Dic");
		accountAssignDtl.setOrderNo(maintenanceOrder.document.getID());
	}

	private void fillServicesDtl(EMM_PR_ServicesDtl purchaseServicesDtl, EMM_PM_ServicesDtl pmServicesDtl, MM_PurchaseRequisition purchaseRequisition, Long costElementID) throws Throwable {
		purchaseServicesDtl.setServiceNumberID(pmServicesDtl.getServiceNumberID());
		purchaseServicesDtl.setQuantity(pmServicesDtl.getQuantity());
		purchaseServicesDtl.setGrossPrice(pmServicesDtl.getGrossPrice());
		purchaseServicesDtl.setIsUpdateConditions(pmServicesDtl.getIsUpdateConditions());
		purchaseServicesDtl.setOverfulfillmentTolerance(pmServicesDtl.getOverfulfillmentTolerance());
		purchaseServicesDtl.setIsPriceChangeAllowed(pmServicesDtl.getIsPriceChangeAllowed());
		purchaseServicesDtl.setMaterialGroupID(pmServicesDtl.getS_MaterialGroupID());
		purchaseServicesDtl.setPriceUnit(pmServicesDtl.getPriceUnit());
		purchaseServicesDtl.setIsUnlimitedOver(pmServicesDtl.getIsUnlimitedOver());
		purchaseServicesDtl.setCurrencyID(pmServicesDtl.getCurrencyID());
		purchaseServicesDtl.setShortText(pmServicesDtl.getShortText());
		purchaseServicesDtl.setUnitID(pmServicesDtl.getUnitID());
		purchaseServicesDtl.setDistributionType(0);
		purchaseServicesDtl.setServiceSumPrice(pmServicesDtl.getServiceSumPrice());

		purchaseRequisition.setRunValueChanged();
		// The requisition service line takes the OID of its PM service row, written while
		// value-changed processing is briefly on. Later runs of fillRequisitionFromRouting find
		// the line by that shared OID.
		purchaseServicesDtl.setOID(pmServicesDtl.getOID());
		purchaseRequisition.setNotRunValueChanged();

		// Each service line has at most one assignment line that is reused, found by POID equal to
		// the service line's OID. A new one starts at sequence 1.
		List<EMM_PR_ServicesDtl_AssignDtl> servicesDtl_AssignDtlList = purchaseRequisition.emm_pR_ServicesDtl_AssignDtls("POID", purchaseServicesDtl.getOID());
		EMM_PR_ServicesDtl_AssignDtl servicesDtl_AssignDtl;
		if (servicesDtl_AssignDtlList != null && servicesDtl_AssignDtlList.size() > 0) {
			servicesDtl_AssignDtl = purchaseRequisition.emm_pR_ServicesDtl_AssignDtl((servicesDtl_AssignDtlList.get(0)).getOID());
		} else {
			servicesDtl_AssignDtl = purchaseRequisition.newEMM_PR_ServicesDtl_AssignDtl();
			servicesDtl_AssignDtl.setPOID(purchaseServicesDtl.getOID());
			servicesDtl_AssignDtl.setSequence(1);
		}

		this.fillServicesAssignDtl(servicesDtl_AssignDtl, purchaseServicesDtl, purchaseRequisition, costElementID);

	}

	private void fillServicesAssignDtl(EMM_PR_ServicesDtl_AssignDtl servicesDtl_AssignDtl, EMM_PR_ServicesDtl purchaseServicesDtl, MM_PurchaseRequisition purchaseRequisition, Long costElementID)
			throws Throwable {
		servicesDtl_AssignDtl.setOrderCategory("30");
		servicesDtl_AssignDtl.setOrderNoItemKey("PM_MaintenanceOrder__Dic");
		servicesDtl_AssignDtl.setOrderNo(this.maintenanceOrder.document.getID());
		servicesDtl_AssignDtl.setPOID(purchaseServicesDtl.getOID());
		// The assignment's quantity share is the service quantity, and its net value is the
		// service total. These are the two measures weighed when the requisition line's account
		// split is rebuilt below.
		servicesDtl_AssignDtl.setQuantityPercentage(purchaseServicesDtl.getQuantity());
		servicesDtl_AssignDtl.setNetValue(purchaseServicesDtl.getServiceSumPrice());

		ECO_CostElement costElementDtl = ECO_CostElement.load(this._context, costElementID);
		if (costElementDtl != null) {
			servicesDtl_AssignDtl.setGLAccountID(costElementDtl.getAccountID());
		}

		servicesDtl_AssignDtl.setCostCenterID(purchaseServicesDtl.getCostCenterID());
		Long poid = purchaseServicesDtl.getPOID();
		Map<String, PurchaseServicesAssign> dicAccountAssignTmp = new HashMap<>();
		EMM_PurchaseRequisitionDtl entity = purchaseRequisition.emm_purchaseRequisitionDtl(poid);
		// Without an account assignment category on the parent requisition line, the split is not
		// rebuilt and the line's existing account rows stay.
		if (entity.getAccountAssignmentCategoryID() <= 0L) {
			return;
		}
		EGS_AccountAssignCategory egsAccountAssignCategory = EGS_AccountAssignCategory.load(this._context, entity.getAccountAssignmentCategoryID());
		// Gathers the assignments of every service line under the same requisition line, not just
		// this one, merging them by the key that collectServicesAssign builds.
		for (EMM_PR_ServicesDtl servicesDtl : (List<EMM_PR_ServicesDtl>) (List) EntityUtil.filter(purchaseRequisition.emm_pR_ServicesDtls(),
				EntityUtil.toMap(new Object[] { "POID", poid }))) {
			for (EMM_PR_ServicesDtl_AssignDtl item : (List<EMM_PR_ServicesDtl_AssignDtl>) (List) EntityUtil.filter(purchaseRequisition.emm_pR_ServicesDtl_AssignDtls(),
					EntityUtil.toMap(new Object[] { "POID", servicesDtl.getOID() }))) {
				this.collectServicesAssign(item, egsAccountAssignCategory, dicAccountAssignTmp);
			}
		}

		if (dicAccountAssignTmp.size() == 0) {
			return;
		}

		// Shares are weighed by net value when the net values add up to more than zero, and by
		// quantity share otherwise. If both totals are 0 the existing account rows are left as
		// they are.
		BigDecimal totaValue = BigDecimal.ZERO;
		boolean isNetValue = false;
		for (PurchaseServicesAssign j : dicAccountAssignTmp.values()) {
			totaValue = totaValue.add(j.getNetValue());
		}
		if (totaValue.compareTo(BigDecimal.ZERO) == 0) {
			for (PurchaseServicesAssign j : dicAccountAssignTmp.values()) {
				totaValue = totaValue.add(j.getQuantityPercentage());
			}
		} else
			isNetValue = true;
		if (totaValue.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		// All existing account rows of the requisition line are deleted and then rebuilt, one row
		// per merged key.
		List<EMM_PR_AccountAssignDtl> accountAssingList = purchaseRequisition.emm_pR_AccountAssignDtls();
		for (EMM_PR_AccountAssignDtl accountAssign : accountAssingList) {
			if (accountAssign.getPOID().equals(poid)) {
				purchaseRequisition.deleteEMM_PR_AccountAssignDtl(accountAssign);
			}
		}

		int i = 1;
		BigDecimal sumPercentage = BigDecimal.ZERO;
		for (PurchaseServicesAssign j : dicAccountAssignTmp.values()) {
			EMM_PR_AccountAssignDtl prAccountAssignDtl = purchaseRequisition.newEMM_PR_AccountAssignDtl();
			BigDecimal baseNumPercen = BigDecimal.ZERO;
			BigDecimal percentageTmp = BigDecimal.ZERO;
			// Each row gets its fraction of the total to 10 decimals, and the last row gets 1
			// minus the sum of the others, so the fractions add up to exactly 1. For example, net
			// values 30 and 70 give 0.3 and then 0.7. Three equal parts give 0.3333333333,
			// 0.3333333333 and 0.3333333334. HashMap iteration order decides which entry takes the
			// remainder.
			if (i == dicAccountAssignTmp.size()) {
				// 最后一项取剩余比例，避免舍入误差
				percentageTmp = BigDecimal.ONE.subtract(sumPercentage);
				baseNumPercen = percentageTmp;
			} else if (isNetValue) {
				percentageTmp = j.getNetValue().divide(totaValue, 10, RoundingMode.HALF_UP);
				baseNumPercen = percentageTmp;
			} else {
				percentageTmp = j.getQuantityPercentage().divide(totaValue, 10, RoundingMode.HALF_UP);
				baseNumPercen = percentageTmp;
			}

			prAccountAssignDtl.setPOID(poid);
			prAccountAssignDtl.setBusinessQuantity(baseNumPercen);
			prAccountAssignDtl.setPercentage(percentageTmp);
			prAccountAssignDtl.setCostCenterID(j.getCostCenterID());
			prAccountAssignDtl.setProfitCenterID(j.getProfitCenterID());
			prAccountAssignDtl.setGLAccountID(j.getGlAccountID());
			prAccountAssignDtl.setBusinessAreaID(j.getBusinessAreaID());
			prAccountAssignDtl.setAssetID(j.getAssetID());
			prAccountAssignDtl.setWBSElementID(j.getwBSElementID());
			prAccountAssignDtl.setNetworkID(j.getNetworkID());
			prAccountAssignDtl.setActivityID(j.getActivityID());
			prAccountAssignDtl.setOrderCategory("30");
			prAccountAssignDtl.setOrderNoItemKey("PM_MaintenanceOrder__Dic");
			prAccountAssignDtl.setOrderNo(this.maintenanceOrder.document.getID());
			++i;
			sumPercentage = sumPercentage.add(percentageTmp);
		}

		// One merged key gives 0 for the assignment means and invoice assignment, and several keys
		// give 1.
		i = dicAccountAssignTmp.size() == 1 ? 0 : 1;

		entity.setAccountAssignmentMeans(i);
		entity.setInvoiceAssignment(i);
	}

	private void collectServicesAssign(EMM_PR_ServicesDtl_AssignDtl item, EGS_AccountAssignCategory egsAccountAssignCategory, Map<String, PurchaseServicesAssign> dicAccountAssignTmp)
			throws Throwable {
		// The merge key depends on the account assignment category. Category K uses cost center
		// and G/L account, for example "5-9". Category A uses asset and G/L account. Any other
		// category uses the item's OID, so every assignment stays separate.
		String keyFormat = "%s-%s";
		String keyFormatS = "%s-%s";
		String key = TypeConvertor.toString(item.getOID());
		if (egsAccountAssignCategory.getCode().equalsIgnoreCase("K")) {
			key = String.format(keyFormat, item.getCostCenterID(), item.getGLAccountID());
		} else if (egsAccountAssignCategory.getCode().equalsIgnoreCase("A")) {
			key = String.format(keyFormatS, item.getAssetID(), item.getGLAccountID());
		}

		// When a key repeats, the existing entry's net value is overwritten with this item's
		// value. Its other fields stay as first collected.
		if (dicAccountAssignTmp.containsKey(key)) {
			dicAccountAssignTmp.get(key).setNetValue(item.getNetValue());
		} else {
			PurchaseServicesAssign bean = new PurchaseServicesAssign();
			bean.setAssetID(item.getAssetID());
			bean.setNetValue(item.getNetValue());
			bean.setCostCenterID(item.getCostCenterID());
			bean.setGlAccountID(item.getGLAccountID());
			bean.setProfitCenterID(item.getProfitCenterID());
			bean.setBusinessAreaID(item.getBusinessAreaID());
			bean.setwBSElementID(item.getWBSElementID());
			bean.setNetworkID(item.getNetworkID());
			bean.setActivityID(item.getActivityID());
			bean.setQuantityPercentage(item.getQuantityPercentage());
			dicAccountAssignTmp.put(key, bean);
		}

	}

	/**
	 * 通过工厂获取公司代码
	 */
	private Long getCompanyCodeByPlant(Long plantID) throws Throwable {
		// Plant IDs of 0 or less return company code 0 without a lookup.
		if (plantID <= 0L) {
			return 0L;
		}
		BK_Plant plantEntity = BK_Plant.load(this._context, plantID);
		Long nCompanyCodeID = plantEntity.getCompanyCodeID();
		return nCompanyCodeID;
	}

	public RichDocument makeCO_SettleMentRule(Long pmOrderID, Long controllingAreaID, Long nSettlementRuleID) throws Throwable {
		// The current order supplies the form operation state and the material and cost center
		// used for the default receivers. The first argument is used only as the settlement's
		// order key.
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(this._context);
		CO_SettleMent coSettleMentEntity = CO_SettleMent.loader(this._context).OrderCategory("30")
				.OrderID(pmOrderID).load();
		int operationState = pmOrder.document.getForm_OperationState();
		// An existing settlement with category 30 for this order is returned as it is when it has
		// detail rows, marked modified in state 2. A settlement without detail rows is not reused:
		// a new entity is built below.
		if (coSettleMentEntity != null) {
			List<ECO_SettleMentDtl> dtls = coSettleMentEntity.eco_settleMentDtls();
			if (dtls.size() > 0) {
				RichDocument coSettleDocument2 = coSettleMentEntity.document;
				if (operationState == 2) {
					coSettleMentEntity.document.setModified();
				}
				return coSettleDocument2;
			}
		}

		coSettleMentEntity = this.newBillEntity(CO_SettleMent.class);
		ECO_SettleMentHead head = coSettleMentEntity.eco_settleMentHead();
		head.setHeadControllingAreaID(controllingAreaID);
		head.setWBSID(0L);
		head.setProjectID(0L);
		head.setOrderCategory("30");
		head.setOrderID(pmOrderID);
		head.setSettleMentFileID(nSettlementRuleID);

		head.setClientID(this.getClientID());

		head.setCreator(this.getUserID());
		head.setCreateTime(ERPDateUtil.getNowTime());
		head.setModifyTime(ERPDateUtil.getNowTime());
		ECO_SettleMentDtl dtl;
		// Default receivers depend on the order. A material gives one Full row at 100 that cannot
		// be deleted. Otherwise a cost center gives a Full row and a Periodic row, both at 100.
		// With neither, the rules have no detail rows, and savePMOrderAndSettleRule treats that as
		// nothing to save.
		if (coSettleMentEntity.eco_settleMentDtls().size() <= 0 || coSettleMentEntity.eco_settleMentDtls() == null) {
			if (pmOrder.getMaterialID() > 0L) {
				dtl = coSettleMentEntity.newECO_SettleMentDtl();
				dtl.setRecCatagory("Material");
				dtl.setReceiveCostObjectIDItemKey("Material");
				dtl.setReceiveCostObjectID(pmOrder.getMaterialID());
				dtl.setPercentValue(new BigDecimal(100));
				dtl.setSettlementType("Full");
				dtl.setIsCanNotBeDeleted(1);
				dtl.setSequence(1);
			} else if (pmOrder.getCostCenterID() > 0L) {
				dtl = coSettleMentEntity.newECO_SettleMentDtl();
				dtl.setRecCatagory("CostCenter");
				dtl.setReceiveCostObjectIDItemKey("CostCenter");
				dtl.setReceiveCostObjectID(pmOrder.getCostCenterID());
				dtl.setPercentValue(new BigDecimal(100));
				dtl.setSettlementType("Full");
				dtl.setIsCanNotBeDeleted(0);
				dtl.setSequence(1);
				ECO_SettleMentDtl dtlPeriodic = coSettleMentEntity.newECO_SettleMentDtl();
				dtlPeriodic.setRecCatagory("CostCenter");
				dtlPeriodic.setReceiveCostObjectIDItemKey("CostCenter");
				dtlPeriodic.setReceiveCostObjectID(pmOrder.getCostCenterID());
				dtlPeriodic.setPercentValue(new BigDecimal(100));
				dtlPeriodic.setSettlementType("Periodic");
				dtlPeriodic.setIsCanNotBeDeleted(0);
				dtlPeriodic.setSequence(2);
			}
		}

		RichDocument coSettleDocument = coSettleMentEntity.document;
		// The new document's state mirrors the order's operation state: 0 normal, 2 modified, 1
		// new. Any other state leaves the new entity's default.
		if (operationState == 0) {
			coSettleMentEntity.document.setNormal();
		}
		if (operationState == 2) {
			coSettleMentEntity.document.setModified();
		}
		if (operationState == 1) {
			coSettleMentEntity.document.setNew();
		}
		return coSettleDocument;
	}

	public void setSETCStatus4PMOrder(Long nPMordeID) throws Throwable {
		EPM_MaintenanceOrderHead pmOrder = EPM_MaintenanceOrderHead.load(this._context, nPMordeID);
		// The SETC row is loaded directly by the order ID and code. Nothing happens when it is
		// already selected.
		EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill = EGS_ObjectSystemStatus4Bill.loader(this._context).SOID(nPMordeID).SystemStatusCode("SETC")
				.load();
		int status = objectSystemStatus4Bill.getIsStatusSelect();
		if (status == 0) {
			objectSystemStatus4Bill.setIsStatusSelect(1);
			StringBuilder strStatus = new StringBuilder();
			// The code is appended with a leading space to the head's NotificationStatus text, for
			// example "NOPR" becomes "NOPR SETC". The status row and the head are saved separately
			// under the two form keys given.
			strStatus.append(pmOrder.getNotificationStatus());
			strStatus.append(" " + objectSystemStatus4Bill.getSystemStatusCode());
			pmOrder.setNotificationStatus(strStatus.toString());
			this.save(objectSystemStatus4Bill, "PP_ProductionOrder");
			this.save(pmOrder, "PM_MaintenanceOrder");
		}
	}

	public void processGeneralData() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		// Status rows are created only when the order has none. Every status of the order object
		// type is added, with CRTD, MANC and NTUP preselected, which is the same rule statusAdd
		// applies.
		if (pmOrder.egs_objectSystemStatus4Bills() == null || pmOrder.egs_objectSystemStatus4Bills().size() == 0) {
			ObjectType objectType = ObjectType.loader(_context).loadByCode(Constant4SystemStatus.Object_Type_PM_MaintenanceOrder);
			List<EGS_ObjectTypeStatus> objectTypeStatusList = objectType.egs_objectTypeStatuss();
			for (EGS_ObjectTypeStatus objectTypeStatus : objectTypeStatusList) {
				EGS_ObjectSystemStatus4Bill systemStatus1 = pmOrder.newEGS_ObjectSystemStatus4Bill();
				Long systemStatusID = objectTypeStatus.getSystemStatusID();
				systemStatus1.setSystemStatusID(systemStatusID);
				SystemStatus systemStatus = SystemStatus.load(_context, systemStatusID);
				systemStatus1.setSystemStatusCode(systemStatus.getCode());
				systemStatus1.setSystemStatusCaption(objectTypeStatus.getCaption());
				// CRTD、MANC、NTUP 状态默认选中
				if (systemStatus.getCode().equalsIgnoreCase("CRTD")
						|| systemStatus.getCode().equalsIgnoreCase("MANC")
						|| systemStatus.getCode().equalsIgnoreCase("NTUP")) {
					systemStatus1.setIsStatusSelect(1);
				} else {
					systemStatus1.setIsStatusSelect(0);
				}
			}
		}
		// The first-operation header fields are filled only while FirstOperation is empty. After
		// that, later routing changes do not overwrite them here.
		if (!pmOrder.getFirstOperation().equals("")) {
			return;
		}
		// get(0) assumes the order has at least one operation row, whose values become the First*
		// header fields.
		EPM_MaintenanceOrder_Routing pmOrderRouting = pmOrder.epm_maintenanceOrder_Routings().get(0);
		pmOrder.setFirstOperation(pmOrderRouting.getOperationShortText());
		pmOrder.setFirstWorkCenterID(pmOrderRouting.getWorkCenterID());
		pmOrder.setFirstWorkCenterPlantID(pmOrderRouting.getPlantID());
		pmOrder.setFirstActivityTypeID(pmOrderRouting.getActivityTypeID());
		pmOrder.setFirstWorkActiveTime(pmOrderRouting.getWorkActiveTime());
		pmOrder.setFirstWorkActiveUnitID(pmOrderRouting.getWorkActiveUnitID());
		pmOrder.setFirstCalculationKey(pmOrderRouting.getCalculationKey());
		pmOrder.setFirstControlCodeID(pmOrderRouting.getControlCodeID());
		pmOrder.setIsFirstComponent(pmOrderRouting.getIsComponent());
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void createMaintenanceOrder() throws Throwable {
		PM_CreateMaintenanceOrder createMaintenanceObj = PM_CreateMaintenanceOrder.parseEntity(this._context);
		Long orderTypesID = createMaintenanceObj.getPM_OrderTypesID();
		int priority = createMaintenanceObj.getPriority();
		Long functionalLocationID = createMaintenanceObj.getFunctionalLocationID();
		Long equipmentID = createMaintenanceObj.getEquipmentID();
		Long geminiGroup = createMaintenanceObj.getPlanningPlantID();
		// The order type must be assigned to the chosen planning plant, otherwise order creation
		// stops with an exception.
		EPM_OrderType2MaintenancePlant ordermaintPlant = EPM_OrderType2MaintenancePlant.loader(this._context).MaintenancePlantID(geminiGroup).OrderTypeID(orderTypesID).load();
		if (ordermaintPlant == null)
			throw new Exception("该工厂中的服务/维护订单类型未完全维护");
		RichDocument newDocument = MidContextTool.newDocument(this._context, "PM_MaintenanceOrder");
		// The new order document runs Macro_OnPost_Formula before any header value is set, so the
		// values below overwrite whatever that macro filled in.
		newDocument.evaluate("Macro_OnPost_Formula()", "新增维护订单");
		newDocument.setHeadFieldValue("OrderTypesID", orderTypesID);
		newDocument.setHeadFieldValue("Priority", priority);
		newDocument.setHeadFieldValue("PlannerGrouPlantID", geminiGroup);
		newDocument.setHeadFieldValue("FunctionalLocationID", functionalLocationID);
		newDocument.setHeadFieldValue("EquipmentID", equipmentID);
		// The planning plant fills both the planner group plant and the first work center plant.
		newDocument.setHeadFieldValue("FirstWorkCenterPlantID", geminiGroup);
		// A source notification overrides the functional location and equipment entered in the
		// dialog and supplies the catalog, work centers and first operation text. The first
		// operation row must already exist for get(0) to succeed.
		if (createMaintenanceObj.getNotificationID() > 0L) {
			newDocument.setHeadFieldValue("NotificationID", createMaintenanceObj.getNotificationID());
			PM_Notification Notificationobj = PM_Notification.loader(this._context).BillID(createMaintenanceObj.getNotificationID()).load();
			newDocument.setHeadFieldValue("FunctionalLocationID", Notificationobj.getFunctionalLocationID());
			newDocument.setHeadFieldValue("EquipmentID", Notificationobj.getEquipmentID());
			newDocument.setHeadFieldValue("CatalogProfileID", Notificationobj.getCatalogProfileID());
			newDocument.setHeadFieldValue("NotificationCode", Notificationobj.getDocumentNumber());
			newDocument.setHeadFieldValue("FirstOperation", Notificationobj.getDescription());
			newDocument.setHeadFieldValue("FirstWorkCenterID", Notificationobj.getMainWorkCenterID());
			newDocument.setHeadFieldValue("MainWorkCenterID", Notificationobj.getMainWorkCenterID());
			newDocument.setHeadFieldValue("MainWorkCenterPlantID", Notificationobj.getMainWorkCenterPlantID());
			newDocument.setHeadFieldValue("ResponsiOperatorID", Notificationobj.getResponsiOperatorID());
			PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseDocument(newDocument);
			pmOrder.epm_maintenanceOrder_Routings().get(0).setNotificationID(Notificationobj.getBillID());
			pmOrder.epm_maintenanceOrder_Routings().get(0).setEquipmentID(Notificationobj.getEquipmentID());
			pmOrder.epm_maintenanceOrder_Routings().get(0).setFunctionalLocationID(Notificationobj.getFunctionalLocationID());
		}
		newDocument.setHeadFieldValue("MaterialID", createMaintenanceObj.getMaterialID());
		EPM_NotificationOrder notificationOrder = EPM_NotificationOrder.loader(this._context).OrderTypeID(orderTypesID).load();
		if (notificationOrder != null && notificationOrder.getIsNotification() == 1 && notificationOrder.getNotificationTypeID() > 0L
				&& createMaintenanceObj.getNotificationID() <= 0L) {
		}
		// The new order is not saved here. It is sent to the client as JSON in a NewFormShow
		// command, which opens it as a new form.
		JSONObject jo = new JSONObject();
		jo.put("formKey", "PM_MaintenanceOrder");
		jo.put("doc", newDocument.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", jo));
	}

	// 返修订单自动生成BOM
	public void setRefurbishmentBOM() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		// Without a header material there is nothing to refurbish, so no component is touched.
		if (pmOrder.getMaterialID() <= 0L) {
			return;
		}
		List<EPM_MaintenanceOrder_BOM> orderBOMList = pmOrder.epm_maintenanceOrder_BOMs();
		EPM_MaintenanceOrder_BOM orderBOM = null;
		// The first component row is reused if one exists, otherwise one is created. Either way it
		// is linked to the first operation, which must exist.
		if (orderBOMList == null || orderBOMList.size() == 0) {
			orderBOM = pmOrder.newEPM_MaintenanceOrder_BOM();
		} else {
			orderBOM = orderBOMList.get(0);
		}
		EPM_MaintenanceOrder_Routing onerouting = pmOrder.epm_maintenanceOrder_Routings().get(0);
		orderBOM.setSequence(1);
		orderBOM.setParentBillDtlID(onerouting.getOID());
		orderBOM.setRefProcessNo(onerouting.getProcessNo());
		orderBOM.setMaterialID(pmOrder.getMaterialID());
		orderBOM.setRequirementQuantity(pmOrder.getBusinessTotalQuantity());
		orderBOM.setBaseUnitID(pmOrder.getBusinessUnitID());
		// The component always gets assembly type L and the refurbishment flag. Its quantity and
		// unit are taken from the header's total quantity and business unit.
		orderBOM.setAssemblyTypeID(EPP_AssemblyType.loader(_context).Code("L").load().getOID());
		orderBOM.setIsRefurbishment(1);
	}

	@FunctionSetValue
	public void setFirstBOM(String key) throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		// Propagates one header field into the first component row, row 0, which must exist.
		// Quantity, unit and storage location each map to their BOM column. Other keys change
		// nothing, but the BOM table is still marked dirty.
		DataTable bomTable = pmOrder.getDataTable("EPM_MaintenanceOrder_BOM");
		RichDocument document = getDocument();
		document.addDirtyTableFlag("EPM_MaintenanceOrder_BOM");
		int i = 0;
		if (key.equals("BusinessTotalQuantity")) {
			bomTable.setNumeric(i, "RequirementQuantity", pmOrder.getBusinessTotalQuantity());
		} else if (key.equals("BusinessUnitID")) {
			bomTable.setLong(i, "BaseUnitID", pmOrder.getBusinessUnitID());
		} else if (key.equals("FromStorageLocationID")) {
			bomTable.setLong(i, "StorageLocationID", pmOrder.getFromStorageLocationID());
		}
	}

	public Long getEquipmentIDByMaterial(Long materialID) throws Throwable {
		if (materialID <= 0L) {
			return 0L;
		}
		// The equipment ID is the OID of the first serial number head found for the material, or 0
		// when there is none.
		EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(_context).MaterialID(materialID).load();
		if (snNumberHead == null) {
			return 0L;
		}
		return snNumberHead.getOID();
	}

	public String getActivityTypesIDFilter(Long orderTypeID) throws Throwable {
		// Joins the activity type IDs assigned to the order type with commas, for example 11 and
		// 12 give "11,12", for use as a filter. A null list gives "0", which matches no ID.
		StringBuilder condition = new StringBuilder();
		List<EPM_ActivityTypes2OrderTypes> activityType2OrderTypeList = EPM_ActivityTypes2OrderTypes.loader(_context).OrderTypeID(orderTypeID).loadList();
		if (activityType2OrderTypeList != null) {
			for (EPM_ActivityTypes2OrderTypes activityType2OrderType : activityType2OrderTypeList) {
				condition.append(activityType2OrderType.getActivityTypesID() + ",");
			}
			return condition.substring(0, condition.length() - 1);
		}
		return "0";
	}

	public String getPmOrderTypesIDFilter() throws Throwable {
		StringBuilder condition = new StringBuilder();
		// Builds the same comma list from every order type flagged as refurbishment, with "0" for
		// a null list.
		List<EPM_OrderTypes> PMOrderTypeList = EPM_OrderTypes.loader(_context).IsRefurbishment(1).loadList();
		if (PMOrderTypeList != null) {
			for (EPM_OrderTypes PMOrderType : PMOrderTypeList) {
				condition.append(PMOrderType.getOID() + ",");
			}
			return condition.substring(0, condition.length() - 1);
		}
		return "0";
	}

	// 初始化状态表
	@FunctionSetValue
	public void statusAdd() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		// Runs only for an order without status rows, so existing selections are never reset.
		if (pmOrder.egs_objectSystemStatus4Bills() != null && pmOrder.egs_objectSystemStatus4Bills().size() > 0) {
			return;
		}
		ObjectType objectType = ObjectType.loader(_context).loadByCode(Constant4SystemStatus.Object_Type_PM_MaintenanceOrder);
		List<EGS_ObjectTypeStatus> objectTypeStatusList = objectType.egs_objectTypeStatuss();
		if (objectTypeStatusList != null && objectTypeStatusList.size() > 0) {
			for (EGS_ObjectTypeStatus objectTypeStatus : objectTypeStatusList) {
				EGS_ObjectSystemStatus4Bill systemStatus1 = pmOrder.newEGS_ObjectSystemStatus4Bill();
				Long systemStatusID = objectTypeStatus.getSystemStatusID();
				systemStatus1.setSystemStatusID(systemStatusID);
				SystemStatus systemStatus = SystemStatus.load(_context, systemStatusID);
				systemStatus1.setSystemStatusCode(systemStatus.getCode());
				systemStatus1.setSystemStatusCaption(objectTypeStatus.getCaption());
				// CRTD、MANC、NTUP 状态默认选中
				if (systemStatus.getCode().equalsIgnoreCase("CRTD")
						|| systemStatus.getCode().equalsIgnoreCase("MANC")
						|| systemStatus.getCode().equalsIgnoreCase("NTUP")) {
					systemStatus1.setIsStatusSelect(1);
				} else {
					systemStatus1.setIsStatusSelect(0);
				}
			}
		}
		// The status table is marked dirty even when the object type has no configured statuses.
		getDocument().addDirtyTableFlag("EGS_ObjectSystemStatus4Bill");
	}

	// 存状态到字段中
	@FunctionSetValue
	public String getStatus() throws Throwable {
		// Joins the selected codes in row order, not sorted, with the codes loaded through
		// SystemStatus and the trailing space removed. For example, selected CRTD and MANC give
		// "CRTD MANC". No selection gives an empty string.
		String strStatus = "";
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		List<EGS_ObjectSystemStatus4Bill> pmOrderSystemStatusList = pmOrder.egs_objectSystemStatus4Bills();
		for (EGS_ObjectSystemStatus4Bill statusSelect : pmOrderSystemStatusList) {
			int status = statusSelect.getIsStatusSelect();
			if (status > 0) {
				SystemStatus systemStatus = SystemStatus.load(_context, statusSelect.getSystemStatusID());
				strStatus = strStatus + systemStatus.getCode() + " ";
			}
		}
		if (!strStatus.equals(""))
			strStatus = strStatus.substring(0, strStatus.length() - 1);
		return strStatus;
	}

	@FunctionSetValue
	public void setPMOrderDefine() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		// The notification's values are applied only when the order has neither a functional
		// location nor equipment.
		if (pmOrder.getNotificationID() > 0L && pmOrder.getFunctionalLocationID() <= 0L && pmOrder.getEquipmentID() <= 0L) {
			PM_Notification notification = PM_Notification.load(_context, pmOrder.getNotificationID());
			pmOrder.setMaintPlantID(notification.getMaintPlantID());
			pmOrder.setLocationID(notification.getLocationID());
			pmOrder.setRoom(notification.getRoom());
			pmOrder.setPlantSectionID(notification.getPlantSectionID());
			pmOrder.setWorkCenterID(notification.getWorkCenterID());
			pmOrder.setABCIndicatorID(notification.getABCIndicatorID());
			pmOrder.setCompanyCodeID(notification.getCompanyCodeID());
			pmOrder.setAssetID(notification.getAssetID());
			pmOrder.setBusinessAreaID(notification.getBusinessAreaID());
			pmOrder.setCostCenterID(notification.getCostCenterID());
			pmOrder.setControllingAreaID(notification.getControllingAreaID());
			pmOrder.setWBSElementID(notification.getWBSElementID());
		}
		// The functional location fills the header only when no equipment is set.
		if (pmOrder.getFunctionalLocationID() > 0L && pmOrder.getEquipmentID() <= 0L) {
			PM_FunctionalLocation FunctionalLocation = PM_FunctionalLocation.load(_context, pmOrder.getFunctionalLocationID());
			pmOrder.setPlannerGroupID(FunctionalLocation.getPlannerGroupID());
			pmOrder.setMainWorkCenterID(FunctionalLocation.getMainWorkCenterID());
			pmOrder.setMainWorkCenterPlantID(FunctionalLocation.getMainWorkPlantID());
			pmOrder.setMaintPlantID(FunctionalLocation.getMaintPlantID());
			pmOrder.setLocationID(FunctionalLocation.getLocationID());
			pmOrder.setRoom(FunctionalLocation.getRoom());
			pmOrder.setPlantSectionID(FunctionalLocation.getPlantSectionID());
			pmOrder.setWorkCenterID(FunctionalLocation.getWorkCenterID());
			pmOrder.setABCIndicatorID(FunctionalLocation.getABCIndicatorID());
			pmOrder.setCompanyCodeID(FunctionalLocation.getOrgCompanyCodeID());
			pmOrder.setAssetID(FunctionalLocation.getAssetID());
			pmOrder.setBusinessAreaID(FunctionalLocation.getBussinessAreaID());
			pmOrder.setCostCenterID(FunctionalLocation.getCostCenterID());
			pmOrder.setControllingAreaID(FunctionalLocation.getControllingAreaID());
			pmOrder.setWBSElementID(FunctionalLocation.getWBSElementID());
		}
		// Equipment takes precedence. It fills the same fields and also sets the functional
		// location and its code. The code is cleared first, so it is empty when the equipment has
		// no functional location.
		if (pmOrder.getEquipmentID() > 0L) {
			PM_Equipment Equipment = PM_Equipment.load(_context, pmOrder.getEquipmentID());
			pmOrder.setPlannerGroupID(Equipment.getPlannerGroupID());
			pmOrder.setMainWorkCenterID(Equipment.getMainWorkCenterID());
			pmOrder.setMainWorkCenterPlantID(Equipment.getMainWorkPlantID());
			pmOrder.setMaintPlantID(Equipment.getMaintPlantID());
			pmOrder.setLocationID(Equipment.getLocationID());
			pmOrder.setRoom(Equipment.getRoom());
			pmOrder.setPlantSectionID(Equipment.getPlantSectionID());
			pmOrder.setWorkCenterID(Equipment.getWorkCenterID());
			pmOrder.setABCIndicatorID(Equipment.getABCIndicatorID());
			pmOrder.setCompanyCodeID(Equipment.getOrgCompanyCodeID());
			pmOrder.setAssetID(Equipment.getAssetID());
			pmOrder.setBusinessAreaID(Equipment.getBussinessAreaID());
			pmOrder.setCostCenterID(Equipment.getCostCenterID());
			pmOrder.setControllingAreaID(Equipment.getControllingAreaID());
			pmOrder.setWBSElementID(Equipment.getWBSElementID());
			pmOrder.setFunctionalLocationID(Equipment.getFunctionalLocationID());
			pmOrder.setDocumentNumber_Location("");
			if (Equipment.getFunctionalLocationID() > 0L) {
				pmOrder.setDocumentNumber_Location(
						EPM_FunctionalLocation.load(_context, Equipment.getFunctionalLocationID()).getFunctionalLocationCode());
			}

		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void getAllProcesses() throws Throwable {
		PM_ProductProcessSelect processsnSelect = PM_ProductProcessSelect.parseEntity(_context);
		RichDocument objDoc = this._context.getParentDocument();
		// The parent form's source key decides where the order comes from. From an order
		// confirmation, the order is loaded by the confirmation's order ID, and the method stops
		// when there is none. Any other parent is parsed as a maintenance order.
		String soruceKey = ERPMetaFormUtil.getSourceKey(objDoc.getMetaForm());
		PM_MaintenanceOrder maintenanceOrder1 = null;
		if (soruceKey.equals("PM_OrderConfirmation")) {
			PM_OrderConfirmation OrderConfirmation = PM_OrderConfirmation.parseDocument(objDoc);
			Long pmOrderID = OrderConfirmation.getPmOrderID();
			if (pmOrderID <= 0L) {
				return;
			}
			maintenanceOrder1 = PM_MaintenanceOrder.load(_context, pmOrderID);
		} else {
			maintenanceOrder1 = PM_MaintenanceOrder.parseDocument(objDoc);
		}
		List<EPM_MaintenanceOrder_Routing> maintenanceOrderList = maintenanceOrder1.epm_maintenanceOrder_Routings();
		// Each order operation becomes a selection row carrying its number, plant, work center and
		// short text. Rows are appended without clearing earlier ones.
		for (EPM_MaintenanceOrder_Routing maintenanceOrder : maintenanceOrderList) {
			EPM_MaintenanceOrder_Routing sn = processsnSelect.newEPM_MaintenanceOrder_Routing();
			sn.setProcessNo(maintenanceOrder.getProcessNo());
			sn.setPlantID(maintenanceOrder.getPlantID());
			sn.setWorkCenterID(maintenanceOrder.getWorkCenterID());
			sn.setText(maintenanceOrder.getOperationShortText());
		}
	}

	public Long getRefOperationDtlID(String processNo) throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		Long refOID1 = 0L;
		List<EPM_MaintenanceOrder_Routing> maintenanceOrderList = pmOrder.epm_maintenanceOrder_Routings();
		// The loop does not stop at the first match, so it returns the OID of the last operation
		// with that number, or 0 when none matches.
		for (EPM_MaintenanceOrder_Routing maintenanceOrder : maintenanceOrderList) {
			if (!maintenanceOrder.getProcessNo().equals(processNo)) {
				continue;
			}
			refOID1 = maintenanceOrder.getOID();
		}
		return refOID1;
	}

	@FunctionSetValue
	public void updateComponentDtl(boolean isAppendF) throws Throwable {
		RichDocument document = getDocument();
		// Copies component rows between the unsaved working table and the BOM table. isAppendF
		// true copies the working table into the BOM table, and false copies the BOM table into
		// the working table.
		String keyFrom = "EPM_MaintenanceOrder_NoSave";
		String keyTo = "EPM_MaintenanceOrder_BOM";
		if (!isAppendF) {
			String temp = keyFrom;
			keyFrom = keyTo;
			keyTo = temp;
		}
		DataTable dtlFrom = document.getDataTable(keyFrom);
		DataTable dtlTo = document.getDataTable(keyTo);
		// The source cursor position is remembered so that it can be restored after the copy moves
		// the cursor.
		int sourceBookmark = -1;
		if (dtlFrom != null && dtlFrom.size() > 0) {
			sourceBookmark = dtlFrom.getBookmark();
		}
		dtlFrom.beforeFirst();
		// BOM to working table: the target is rebuilt from metadata and every source row is
		// appended. OID, SOID, version_number and _NODB columns are skipped, and the target POID
		// takes the source ParentBillDtlID.
		if (!isAppendF) {
			dtlTo = ERPDataTableUtil.generateDataTable(document.getMetaForm(), keyTo);
			for (int i = 0; i < dtlFrom.size(); i++) {
				dtlTo.insert();
				Collection<MetaColumn> mcList = (Collection<MetaColumn>) (Collection) document.getMetaForm().getDataSource().getDataObject()
						.getMetaTable(keyTo).items();
				for (MetaColumn mc : mcList) {
					String columnKey = mc.getBindingDBColumnName();
					if (columnKey.toLowerCase().equals("OID".toLowerCase())
							|| columnKey.toLowerCase().equals("SOID".toLowerCase())
							|| columnKey.toLowerCase().equals("version_number") || columnKey.endsWith("_NODB")) {
						continue;
					}
					if (columnKey.toLowerCase().equals("POID".toLowerCase())) {
						dtlTo.setObject(columnKey, dtlFrom.getObject(i, "ParentBillDtlID"));
					} else {
						dtlTo.setObject(columnKey, dtlFrom.getObject(i, columnKey));
					}
				}
			}
		} else {
			// Working table to BOM: rows are paired by position. A source row with a positive OID
			// has that OID set to 0 and gets a newly inserted target row, so later runs treat it
			// as already copied and update the paired row instead.
			dtlTo.beforeFirst();
			while (dtlFrom.next()) {
				boolean hasNext2 = true;
				if (dtlFrom.getLong("OID") <= 0L) {
					hasNext2 = dtlTo.next();
					// When the source row lies beyond the paired target row, that target row is
					// deleted and the cursor moves on before the copy.
					if (hasNext2 && dtlFrom.getBookmark() > dtlTo.getBookmark()) {
						dtlTo.delete();
						dtlTo.next();
					}
				} else {
					dtlFrom.setInt("OID".toLowerCase(), 0);
					dtlTo.insert();
				}
				while (hasNext2) {
					Collection<MetaColumn> mcList = (Collection<MetaColumn>) (Collection) document.getMetaForm().getDataSource().getDataObject()
							.getMetaTable(keyTo).items();
					for (MetaColumn mc : mcList) {
						String columnKey = mc.getBindingDBColumnName();
						if (columnKey.toLowerCase().equals("OID".toLowerCase())
								|| columnKey.toLowerCase().equals("SOID".toLowerCase())
								|| columnKey.toLowerCase().equals("POID".toLowerCase())
								|| columnKey.toLowerCase().equals("MapCount".toLowerCase())
								|| columnKey.toLowerCase().equals("version_number") || columnKey.endsWith("_NODB")) {
							continue;
						}
						// In this direction the mapping is reversed: BOM ParentBillDtlID takes the
						// working row's POID, and POID, MapCount, OID and SOID are not copied.
						if (columnKey.toLowerCase().equals("ParentBillDtlID".toLowerCase())) {
							dtlTo.setObject(columnKey, dtlFrom.getObject("POID"));
						} else {
							dtlTo.setObject(columnKey, dtlFrom.getObject(columnKey));
						}
					}
					hasNext2 = false;
				}
			}
			// After the loop the source cursor is already at its end, so this check passes and one
			// remaining target row, if present, is deleted.
			if (!dtlFrom.next()) {
				// 判断To中还有没有数据
				boolean hasNext = dtlTo.next();
				if (hasNext) {
					// 如果有，就需要删除
					dtlTo.delete();
				}
			}
		}
		if (sourceBookmark >= 0) {
			dtlFrom.setBookmark(sourceBookmark);
		}
		document.setDataTable(keyTo, dtlTo);
	}

	public Long setMaintenanceActivityTypeID(Long orderTypes) throws Throwable {
		// Returns the activity type set on the order type, or 0 for an order type ID of 0 or less.
		// loadNotNull fails for an unknown ID.
		if (orderTypes <= 0L)
			return 0L;
		EPM_OrderTypes orderTypesDtl = EPM_OrderTypes.loader(_context).OID(orderTypes).loadNotNull();
		return orderTypesDtl.getActivityTypesID();
	}

	public Long setFirstControlCodeID(Long maintPlantID, Long OrderTypesID, Long workCenterID) throws Throwable {
		if (maintPlantID <= 0 || OrderTypesID <= 0)
			return 0L;
		// Without a work center, the control code comes from the order type and plant assignment,
		// which must exist for loadNotNull.
		if (workCenterID <= 0L) {
			EPM_OrderType2MaintenancePlant orderTypes2MaintenancePlant = EPM_OrderType2MaintenancePlant.loader(_context)
					.OrderTypeID(OrderTypesID).MaintenancePlantID(maintPlantID).loadNotNull();
			return orderTypes2MaintenancePlant.getControlCode();
		} else {
			Long controlCode = 0L;
			BK_WorkCenter workCenter = BK_WorkCenter.loader(_context).OID(workCenterID).loadNotNull();
			// With a work center, its control code is used only when that control code's use model
			// is PM, case-insensitively. Otherwise 0 is returned.
			EPP_ControlCode controlCodeEntity = EPP_ControlCode.loader(_context).SOID(workCenter.getControlCodeID())
					.load();
			if (controlCodeEntity.getUseModel().equalsIgnoreCase("PM"))
				controlCode = workCenter.getControlCodeID();
			return controlCode;
		}
	}

	@FunctionSetValue
	public void setFirstOperation(String key) throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		DataTable routingTable = pmOrder.getDataTable("EPM_MaintenanceOrder_Routing");
		RichDocument document = getDocument();
		int i = 0;
		// An empty operation table first gets a detail row with sequence 1 and process number
		// "0010", so row 0 always exists below.
		if (routingTable.size() == 0) {
			document.appendDetail("EPM_MaintenanceOrder_Routing");
			routingTable.setInt(i, "Sequence", 1);
			routingTable.setString(i, "ProcessNo", "0010");
		}
		int bookmark = routingTable.getBookmark(i);
		pmOrder.document.addDirtyTableFlag("EPM_MaintenanceOrder_Routing");
		// The changed header field is mapped to its O_ column on the first operation row. Short
		// text, plant and work time are written with setValue, and the other fields with
		// setValueNoChanged.
		if (key.equals("FirstOperation")) {
			document.setValue("O_OperationShortText", bookmark, pmOrder.getFirstOperation());
		} else if (key.equals("FirstWorkCenterID")) {
			document.setValueNoChanged("O_WorkCenterID", bookmark, pmOrder.getFirstWorkCenterID());
		} else if (key.equals("FirstWorkCenterPlantID")) {
			document.setValue("O_PlantID", bookmark, pmOrder.getFirstWorkCenterPlantID());
		} else if (key.equals("FirstActivityTypeID")) {
			document.setValueNoChanged("O_ActivityTypeID", bookmark, pmOrder.getFirstActivityTypeID());
		} else if (key.equals("FirstWorkActiveTime")) {
			document.setValue("O_WorkActiveTime", bookmark, pmOrder.getFirstWorkActiveTime());
		} else if (key.equals("FirstWorkActiveUnitID")) {
			document.setValueNoChanged("O_WorkActiveUnitID", bookmark, pmOrder.getFirstWorkActiveUnitID());
		} else if (key.equals("FirstCalculationKey")) {
			document.setValueNoChanged("O_CalculationKey", bookmark, pmOrder.getFirstCalculationKey());
		} else if (key.equals("FirstControlCodeID")) {
			document.setValueNoChanged("O_ControlCodeID", bookmark, pmOrder.getFirstControlCodeID());
		} else if (key.equals("IsFirstComponent")) {
			document.setValueNoChanged("O_IsComponent", bookmark, pmOrder.getIsFirstComponent());
		}
	}

	public Long getAssemblyTypeID(Long MaterialID, Long plantID) throws Throwable {
		if (MaterialID <= 0) {
			return 0L;
		}
		BK_Material material = BK_Material.load(_context, MaterialID);
		Long MaterialTypeID = material.getMaterialTypeID();
		// The assembly type comes from the component item category configured for the material's
		// type and the given plant. It is 0 when no such configuration exists.
		EPM_ComponentItemCategories componentItemCategories = EPM_ComponentItemCategories.loader(_context)
				.MaterialTypeID(MaterialTypeID).PlantID(plantID).load();
		if (componentItemCategories == null) {
			return 0L;
		}
		return componentItemCategories.getAssemblyType();
	}

	public Long getMoveTypeID() throws Throwable {
		// The same package-2 Deliver movement type that copyAssembliesToBom puts on new
		// components.
		Long movetypeID = EPM_MoveType4Reservation.loader(_context).Packages(2)
				.load().getDeliver();
		return movetypeID;
	}

	public int getBlackflush() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		RichDocument document = getDocument();
		// Works on the component row under the cursor, and returns 0 when there is none or when
		// the row has no process number.
		Long oid = document.getCurrentOID("EPM_MaintenanceOrder_BOM");
		if (oid <= 0L) {
			return 0;
		}
		EPM_MaintenanceOrder_BOM maintenanceOrderBOM = pmOrder.epm_maintenanceOrder_BOM(oid);
		String processNoB = "";
		if (maintenanceOrderBOM.getProcessNo() != null)
			processNoB = maintenanceOrderBOM.getProcessNo();
		if (processNoB == null || processNoB.length() == 0) {
			return 0;
		}
		return getBlackFlush(processNoB, maintenanceOrderBOM.getMaterialID());
	}

	public int getBlackFlush(String processNoB, Long materialID) throws Throwable {
		if (materialID <= 0) {
			return 0;
		}
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		// The material's plant record is read for the order's planner group plant, and loadNotNull
		// fails if it is missing. Any backflush value other than 2 is returned as it is.
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context)
				.PlantID(pmOrder.getPlannerGrouPlantID()).SOID(materialID).loadNotNull();
		if (materialPlant.getPPBlackflush() != 2) {
			return materialPlant.getPPBlackflush();
		}
		List<EPM_MaintenanceOrder_Routing> maintenanceOrder_RoutingList = pmOrder.epm_maintenanceOrder_Routings("ProcessNo", processNoB);
		if (maintenanceOrder_RoutingList == null) {
			return 0;
		}
		Long workCenterID = 0L;
		// For value 2 the answer comes from the first operation with that process number that has
		// a work center: its work center's backflush flag. It is 0 when no such operation exists.
		for (EPM_MaintenanceOrder_Routing maintenanceOrder_Routing : maintenanceOrder_RoutingList) {
			workCenterID = maintenanceOrder_Routing.getWorkCenterID();
			if (workCenterID <= 0L) {
				continue;
			}
			BK_WorkCenter workCenter = BK_WorkCenter.load(_context, workCenterID);
			int iBlackFlush = workCenter.getIsBackFlush();
			return iBlackFlush;
		}
		return 0;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean existProcessStatus4ProcessDtl(int oID) throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		boolean exist = true;
		// True when at least one per-operation status row has this operation OID as its POID,
		// meaning pmOrderProcessStatus_Add already ran for it.
		List<EPM_PMOrder_RoutStatus> pmOrderRoutStatuss = pmOrder.epm_pMOrder_RoutStatuss("POID", oID);
		if (null == pmOrderRoutStatuss || pmOrderRoutStatuss.size() <= 0) {
			exist = false;
		}
		return exist;
	}

	public String checkDate(Long ndate, Long beforeDate) throws Throwable {
		return new MaintenanceOrderOperation(_context).checkDate(ndate, beforeDate);
	}

	/**
	 * 维护订单类型是否集成通知单：订单类型中‘创建通知单’标记被选中且维护了通知类型
	 */
	public boolean isIntegrateNotification(Long orderTypeID) throws Throwable {
		// This is the same test as the last branch of saveNotificationFromMaintenanceOrder.
		EPM_NotificationOrder notificationOrder = EPM_NotificationOrder.loader(_context).OrderTypeID(orderTypeID).load();
		return notificationOrder != null && notificationOrder.getIsNotification() == 1
				&& notificationOrder.getNotificationTypeID() > 0L;
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void saveNotificationFromMaintenanceOrder() throws Throwable {
		PM_MaintenanceOrder pmOrderEntity = PM_MaintenanceOrder.parseEntity(_context);
		RichDocument doc = _context.getParentDocument();
		// When the parent form is a notification, the order is written into it and saved through
		// the two-table overload, and the parent form is flagged to close.
		if (doc != null && ERPMetaFormUtil.getSourceKey(doc.getMetaForm()).equalsIgnoreCase("PM_Notification")) {
			PM_Notification notificationEntity = PM_Notification.parseDocument(doc);
			notificationEntity.setNotRunValueChanged();
			notificationEntity.setMaintenanceOrderID(pmOrderEntity.getBillID());
			copyOrderToNotification(notificationEntity, pmOrderEntity);
			saveNotificationFromMaintenanceOrder(notificationEntity.getDataTable("EPM_NotificationHead"),
					notificationEntity.getDataTable("EGS_ObjectSystemStatus4Bill"));
			notificationEntity.setRunValueChanged();
			doc.setCloseFlag(true);
		} else if (pmOrderEntity.getNotificationID() > 0L) {
			PM_Notification notificationEntity = PM_Notification.load(_context, pmOrderEntity.getNotificationID());
			if (TypeConvertor.toLong(_context.getParas("_PmOrder")) < 0L)
				copyOrderToNotification(notificationEntity, pmOrderEntity);

			notificationEntity.setNotRunValueChanged();
			notificationEntity.setMaintenanceOrderID(pmOrderEntity.getBillID());
			notificationEntity.setRunValueChanged();
			List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BillList = notificationEntity.egs_objectSystemStatus4Bills();
			for (EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill : objectSystemStatus4BillList) {
				SystemStatus systemStatus = SystemStatus.load(_context, objectSystemStatus4Bill.getSystemStatusID());
				if (systemStatus.getCode().equals("OSNO")) {
					objectSystemStatus4Bill.setIsStatusSelect(0);
					continue;
				}
				if (systemStatus.getCode().equals("NOPR")
						|| systemStatus.getCode().equals("ORAS")) {
					objectSystemStatus4Bill.setIsStatusSelect(1);
				}
			}
			notificationEntity.setNotificationStatus("NOPR ORAS");

			saveNotificationFromMaintenanceOrder(notificationEntity.getDataTable("EPM_NotificationHead"),
					notificationEntity.getDataTable("EGS_ObjectSystemStatus4Bill"));
		} else {
			// With no linked notification, one is created only when the order type's configuration
			// asks for one and names a notification type.
			Long orderTypes = pmOrderEntity.getOrderTypesID();
			EPM_NotificationOrder notificationOrder = EPM_NotificationOrder.loader(_context).OrderTypeID(orderTypes).load();
			if (notificationOrder != null && notificationOrder.getIsNotification() == 1 && notificationOrder.getNotificationTypeID() > 0L
					&& pmOrderEntity.getNotificationID() <= 0L)
				new NotificationFormula(_context).createNotificationByOrderTypeID();
		}
	}

	private void copyOrderToNotification(PM_Notification notificationEntity, PM_MaintenanceOrder pmOrderEntity) throws Throwable {
		// 设置表头信息
		notificationEntity.setMalfunctionStartDate(pmOrderEntity.getMalfunctionStartDate());
		notificationEntity.setMalfunctionStartTime(pmOrderEntity.getMalfunctionStartTime());
		notificationEntity.setMalfunctionEndDate(pmOrderEntity.getMalfunctionEndDate());
		notificationEntity.setMalfunctionEndTime(pmOrderEntity.getMalfunctionEndTime());
		notificationEntity.setIsBreakDown(pmOrderEntity.getIsBreakDown());
		notificationEntity.setBreakdownDuration(pmOrderEntity.getBreakdownDuration());
		notificationEntity.setDurationUnitID(pmOrderEntity.getDurationUnitID());
		notificationEntity.setRequireStartDate(pmOrderEntity.getRequireStartDate());
		notificationEntity.setRequireStartTime(pmOrderEntity.getRequireStartTime());
		notificationEntity.setRequireEndDate(pmOrderEntity.getRequireEndDate());
		notificationEntity.setRequireEndTime(pmOrderEntity.getRequireEndTime());
		notificationEntity.setReporterID(pmOrderEntity.getReporterID());
		notificationEntity.setNotificationDate(pmOrderEntity.getNotificationDate());
		notificationEntity.setNotificationTime(pmOrderEntity.getNotificationTime());
		// 设置故障对象
		if (!pmOrderEntity.getCodeGroupProblem().equals("") || !pmOrderEntity.getCodeProblem().equals("")
				|| !pmOrderEntity.getTextItem().equals("")) {
			EQM_QualNotif_Items_Overview overview = notificationEntity.newEQM_QualNotif_Items_Overview();
			overview.setCodeGroupProblem(pmOrderEntity.getCodeGroupProblem());
			overview.setCodeProblem(pmOrderEntity.getCodeProblem());
			overview.setText(pmOrderEntity.getTextItem());
			// 设置故障原因
			if (!pmOrderEntity.getICCodeGroupCauses().equals("") || !pmOrderEntity.getICCodeCauses().equals("")
					|| !pmOrderEntity.getICCauseText().equals("")) {
				EQM_QualNotif_Items_Cause cause = notificationEntity.newEQM_QualNotif_Items_Cause();
				cause.setPOID(overview.getOID());
				cause.setCodeGroup_Causes(pmOrderEntity.getICCodeGroupCauses());
				cause.setCode_Causes(pmOrderEntity.getICCodeCauses());
				cause.setCauseText(pmOrderEntity.getICCauseText());
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public RichDocument maintenanceOrder_SettlementRules() throws Throwable {
		// Derives the rules the same way as makeProfitCenterSettlementRules, then opens the
		// returned settlement document in a modal NewFormShow form. The rules are not saved here.
		PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		Long controllingAreaID = 0L;
		Long nPPOrderID = maintenanceOrder.getBillID();
		Long plantID = maintenanceOrder.getMaintPlantID();
		com.vellelia.erp.pp.masterdata.RoutingFormula routingParse = new com.vellelia.erp.pp.masterdata.RoutingFormula(this.getMidContext());
		controllingAreaID = routingParse.getControllingAreaByPlantID(plantID);
		Long settlementRuleID = 0L;
		Long nOrderTypesID = maintenanceOrder.getOrderTypesID();
		EPM_OrderTypes orderTypes = EPM_OrderTypes.load(this._context, nOrderTypesID);
		settlementRuleID = orderTypes.getSettlementProfileID();
		if (settlementRuleID <= 0L)
			throw new Exception("请设置维护订单类型" + orderTypes.getCode() + "的结算参数文件");
		RichDocument doc = makeCO_SettleMentRule(nPPOrderID, controllingAreaID, settlementRuleID);
		JSONObject jo = new JSONObject();
		jo.put("formKey", "CO_SettleMent");
		jo.put("doc", doc.toJSON());
		jo.put("target", "modal");
		getDocument().appendUICommand(new UICommand("NewFormShow", jo));
		return doc;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void pmOrderRoutingData() throws Throwable {
		PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		List<EPM_MaintenanceOrder_Routing> maintenanceOrderRoutingList = maintenanceOrder.epm_maintenanceOrder_Routings();
		Long routingID = maintenanceOrder.getRoutingID();
		// Delete parameter 1 empties the components, per-operation statuses and operations before
		// the routing is appended, and it also makes appendRoutingData keep the routing's own step
		// numbers.
		int nDelete = TypeConvertor.toInteger(this._context.getParas("Delete"));

		if (nDelete == 1) {
			List<EPM_MaintenanceOrder_BOM> routingBomList = maintenanceOrder.epm_maintenanceOrder_BOMs();
			for (EPM_MaintenanceOrder_BOM maintenanceOrderBOM : routingBomList)
				maintenanceOrder.deleteEPM_MaintenanceOrder_BOM(maintenanceOrderBOM);
			List<EPM_PMOrder_RoutStatus> pmOrderStatusList = maintenanceOrder.epm_pMOrder_RoutStatuss();
			for (EPM_PMOrder_RoutStatus pmOrderStatus : pmOrderStatusList)
				maintenanceOrder.deleteEPM_PMOrder_RoutStatus(pmOrderStatus);
			for (EPM_MaintenanceOrder_Routing routing : maintenanceOrderRoutingList)
				maintenanceOrder.deleteEPM_MaintenanceOrder_Routing(routing);
		}
		PP_Routing routing = PP_Routing.load(this._context, routingID);
		Long plannerPlantID = maintenanceOrder.getPlannerGrouPlantID();
		// No selection set is passed, which works because clearRoutingData is false.
		this.appendRoutingData(maintenanceOrder, routing, plannerPlantID, nDelete, false, null);
		// The routing field is reset to 0 so that the same routing can be chosen again. The BOM
		// rows are then copied into the working component table.
		getDocument().setValueNoChanged("RoutingID", 0, 0L);
		this.updateComponentDtl(false);
		maintenanceOrder.setNotRunValueChanged();
		// The first operation's work time is copied to the header with value-changed processing
		// switched off.
		if (maintenanceOrder.epm_maintenanceOrder_Routings().size() > 0)
			maintenanceOrder.setFirstWorkActiveTime(maintenanceOrder.epm_maintenanceOrder_Routings().get(0).getWorkActiveTime());
		maintenanceOrder.setRunValueChanged();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setInspectionLotStatus(String systemStatusCode) throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		// The given status is selected. The row must exist for get(0).
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BilList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", systemStatusCode);
		EGS_ObjectSystemStatus4Bill systemStatus4BillObj = objectSystemStatus4BilList.get(0);
		systemStatus4BillObj.setIsStatusSelect(1);
		// ILSA also selects REL and clears RELR, as a release does, before the status text is
		// rebuilt.
		if (systemStatusCode.equalsIgnoreCase("ILSA")) {
			objectSystemStatus4BilList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL");
			objectSystemStatus4BilList.get(0).setIsStatusSelect(1);
			objectSystemStatus4BilList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "RELR");
			objectSystemStatus4BilList.get(0).setIsStatusSelect(0);
		}
		pmOrder.setOrderStatus(this.pmOrderStatus(pmOrder));
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void pmStatusAfterATPCheck() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		int atpStatus = pmOrder.getATPStatus();
		// ATP status 0 leaves the statuses unchanged. Status 3 moves the order from MANC to MACM.
		// Status 1 or 2 clears both, and any other value throws.
		if (atpStatus == 0) {
			return;
		}
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BilList = null;
		EGS_ObjectSystemStatus4Bill systemStatus4BillObj = null;
		if (atpStatus == 3) {
			objectSystemStatus4BilList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MANC");
			systemStatus4BillObj = objectSystemStatus4BilList.get(0);
			systemStatus4BillObj.setIsStatusSelect(0);
			objectSystemStatus4BilList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MACM");
			systemStatus4BillObj = objectSystemStatus4BilList.get(0);
			systemStatus4BillObj.setIsStatusSelect(1);
		} else if (atpStatus == 1 || atpStatus == 2) {
			objectSystemStatus4BilList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MANC");
			systemStatus4BillObj = objectSystemStatus4BilList.get(0);
			systemStatus4BillObj.setIsStatusSelect(0);
			objectSystemStatus4BilList = pmOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MACM");
			systemStatus4BillObj = objectSystemStatus4BilList.get(0);
			systemStatus4BillObj.setIsStatusSelect(0);
		} else
			throw new Exception("当前ATP状态不存在");

		pmOrder.setOrderStatus(this.pmOrderStatus(pmOrder));
	}

	public void setBasicDateFromWBSElement() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		Long orgWBSElementID = pmOrder.getOrgWBSElementID();
		// Only an order with an originating WBS element takes dates. The project is reached
		// through that element.
		if (orgWBSElementID <= 0) {
			return;
		}

		Long projectID = PS_WBSElement.load(_context, orgWBSElementID).getProjectID();
		PS_Project psProject = PS_Project.load(_context, projectID);
		Long startDate = psProject.getStartDate();
		Long finishDate = psProject.getFinishDate();
		// When both project dates are 0 there is nothing to copy and no prompt is shown.
		if (startDate == 0L && finishDate == 0L) {
			return;
		}
		// A client formula asks the user, and copies the project start and finish dates into the
		// basic dates only when the message box returns 6. Otherwise it evaluates to true without
		// changing anything.
		String sFormula = "if(MsgBox({已经维护项目定义或 WBS 要素。日期复制？},4)=6," + "setValue({BasicStartDate}," + startDate + ")+setValue({BasicFinishDate}," + finishDate
				+ "),true)";
		evalFormula(sFormula, "");
	}

	public Long getAccountAssignmentCategoryID(Long salesOrderDtlID) throws Throwable {
		// Returns the sales order line's account assignment category, or 0 for an ID of 0 or less.
		if (salesOrderDtlID <= 0)
			return 0L;
		ESD_SaleOrderDtl salesOrderDtlEntity = ESD_SaleOrderDtl.load(_context, salesOrderDtlID);
		return salesOrderDtlEntity.getAcctAssignmentCatID();
	}

	/*
	 * 维护计划，维护订单，维护项目，创建时验证填写的数据是否重复
	 */
	public boolean checkMaintenanceItemList(String serialNumValue, Long materialID, Long equipmentID, Long functionalLocationID) throws Throwable {
		RichDocument richDoc = getDocument();
		String sourceKey = ERPMetaFormUtil.getSourceKey(richDoc.getMetaForm());
		// The form's source key selects which object list is checked, and each form uses its own
		// column names.
		if (sourceKey.equals("PM_MaintenanceOrder")) {
			PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
			List materialNumObjects = null;
			// A serial number together with a material resolves to the equipment recorded for that
			// serial, replacing any equipment ID passed in.
			if (!StringUtil.isBlankOrNull(serialNumValue) && materialID > 0) {
				EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(_context).MaterialID(materialID).SerialNumber(serialNumValue).load();
				equipmentID = snNumberHead.getOID();
			}
			// Lookup precedence is equipment, then material without a serial, then functional
			// location. A single matching row passes, and two or more throw an exception.
			if (equipmentID > 0) {
				materialNumObjects = pmOrder.epm_maintenanceOrderObjectss("EquipmentID", equipmentID);
			} else if (materialID > 0 && StringUtil.isBlankOrNull(serialNumValue)) {
				materialNumObjects = pmOrder.epm_maintenanceOrderObjectss("MaterialID", materialID);
			} else if (functionalLocationID > 0) {
				materialNumObjects = pmOrder.epm_maintenanceOrderObjectss("FunctionalLocationID", functionalLocationID);
			}
			if (materialNumObjects != null && materialNumObjects.size() > 1) {
				throw new Exception("对象已存在");
			}
		} else if (sourceKey.equals("PM_MaintenanceItem")) {
			PM_MaintenanceItem pmOrder = PM_MaintenanceItem.parseEntity(_context);
			List materialNumObjects = null;
			if (!StringUtil.isBlankOrNull(serialNumValue) && materialID > 0) {
				EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(_context).MaterialID(materialID).SerialNumber(serialNumValue).load();
				equipmentID = snNumberHead.getOID();
			}
			if (equipmentID > 0) {
				materialNumObjects = pmOrder.epm_maintenanceItemLists("O_EquipmentID", equipmentID);
			} else if (materialID > 0 && StringUtil.isBlankOrNull(serialNumValue)) {
				materialNumObjects = pmOrder.epm_maintenanceItemLists("O_MaterialID", materialID);
			} else if (functionalLocationID > 0) {
				materialNumObjects = pmOrder.epm_maintenanceItemLists("O_FunctionalLocationID", functionalLocationID);
			}
			if (materialNumObjects != null && materialNumObjects.size() > 1) {
				throw new Exception("对象已存在");
			}
		} else if (sourceKey.equals("PM_MaintenancePlan")) {
			PM_MaintenancePlan pmOrder = PM_MaintenancePlan.parseEntity(_context);
			List materialNumObjects = null;
			if (!StringUtil.isBlankOrNull(serialNumValue) && materialID > 0) {
				EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(_context).MaterialID(materialID).SerialNumber(serialNumValue).load();
				equipmentID = snNumberHead.getOID();
			}
			if (equipmentID > 0) {
				materialNumObjects = pmOrder.epm_maintenanceListItems("EquipmentID", equipmentID);
			} else if (materialID > 0 && StringUtil.isBlankOrNull(serialNumValue)) {
				materialNumObjects = pmOrder.epm_maintenanceListItems("MaterialID", materialID);
			} else if (functionalLocationID > 0) {
				materialNumObjects = pmOrder.epm_maintenanceListItems("FunctionalLocationID", functionalLocationID);
			}
			if (materialNumObjects != null && materialNumObjects.size() > 1) {
				throw new Exception("对象已存在");
			}
		}

		// Returns true whenever no duplicate is found, including forms that match none of the
		// three source keys.
		return true;

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isExistServicesDtl(Long oprDtlID) throws Throwable {
		PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		// True when the operation has at least one PM service row, matched by POID.
		List<EMM_PM_ServicesDtl> maintenanceServicesDtl = maintenanceOrder.emm_pM_ServicesDtls("POID", oprDtlID);
		if (maintenanceServicesDtl != null && maintenanceServicesDtl.size() > 0) {
			return true;
		}
		return false;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkOperationServicesDtl() throws Throwable {
		PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseEntity(this._context);
		List<EPM_MaintenanceOrder_Routing> maintenanceOrder_RoutingList = maintenanceOrder.epm_maintenanceOrder_Routings();
		if (maintenanceOrder_RoutingList == null || maintenanceOrder_RoutingList.size() == 0) {
			return;
		}
		for (EPM_MaintenanceOrder_Routing maintenanceOrder_Routing : maintenanceOrder_RoutingList) {
			Long controlCodeID = maintenanceOrder_Routing.getControlCodeID();
			if (controlCodeID <= 0L)
				continue;
			EPP_ControlCode controlCode = EPP_ControlCode.load(_context, controlCodeID);
			// Only operations whose control code is both a service code and marked "+" for
			// external processing must have service rows. The first one without them throws an
			// exception that names its process number.
			if (controlCode.getIsService() == 0 || !controlCode.getExternalProcessing().equalsIgnoreCase("+"))
				continue;
			List<EMM_PM_ServicesDtl> maintenanceServicesDtl = maintenanceOrder
					.emm_pM_ServicesDtls("POID", maintenanceOrder_Routing.getOID());
			if (maintenanceServicesDtl == null || maintenanceServicesDtl.size() == 0)
				throw new Exception("为外部工序" + maintenanceOrder_Routing.getProcessNo() + " 创建服务");
		}
	}

	public Object getEquipmentProp(Long equipmentID, String strFieldKey) throws Throwable {
		if (equipmentID <= 0 || StringUtil.isBlankOrNull(strFieldKey)) {
			return null;
		}
		// The field key is translated to a column through the PM_Equipment form's lookup, and the
		// value is read from the serial number head whose SOID is the equipment ID. A non-positive
		// ID, a blank key, an unknown column or a missing head returns null.
		IDLookup idLookup = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm("PM_Equipment"));
		String columnKey = idLookup.getColumnKeyByFieldKey(strFieldKey);
		if (StringUtil.isBlankOrStrNull(columnKey)) {
			return null;
		}
		EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(_context).SOID(equipmentID).load();
		if (snNumberHead == null) {
			return null;
		}
		return snNumberHead.rst.getObject(columnKey);
	}

	@FunctionSetValue
	public void reSetProcessNo(String strFieldKey) throws Throwable {
		if (StringUtil.isBlankOrStrNull(strFieldKey)) {
			return;
		}

		RichDocument doc = getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());

		// The grid, its table and its parent grid's table are resolved from the field key. When
		// the parent exists, only rows under the parent's current row are renumbered.
		String gridKey = idLookup.getGridKeyByFieldKey(strFieldKey);
		MetaGrid grid = idLookup.getMetaGridByGridKey(gridKey);
		String tableKey = idLookup.getTableKeyByGridKey(gridKey);
		String parentGridKey = idLookup.getTableKeyByGridKey(grid.getParentGridKey());

		Long poid = 0L;
		if (!StringUtil.isBlankOrStrNull(parentGridKey)) {
			poid = doc.getCurrentOID(parentGridKey);
		}

		DataTable dtl = doc.getDataTable(tableKey);
		String sProcessNo;
		// Matching rows are renumbered consecutively as seq × 10 padded to four digits, for
		// example "0010", "0020", "0030". Rows under other parents are skipped and keep their
		// numbers.
		for (int i = 0, seq = 1; i < dtl.size(); i++) {
			if (poid > 0) {
				if (!dtl.getLong(i, "POID").equals(poid)) {
					continue;
				}
			}
			sProcessNo = "0000" + TypeConvertor.toString(seq * 10);
			sProcessNo = sProcessNo.substring(sProcessNo.length() - 4, sProcessNo.length());
			doc.setValueNoChanged(strFieldKey, dtl.getBookmark(i), sProcessNo);
			seq++;
		}
		doc.addDirtyTableFlag(tableKey);
	}
}
