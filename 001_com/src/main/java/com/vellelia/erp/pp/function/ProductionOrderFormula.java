package com.vellelia.erp.pp.function;
import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EPP_AlternateRouting;
import com.vellelia.erp.billentity.EPP_AssemblyAttribution;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_Capacity;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_CostAssign_Head;
import com.vellelia.erp.billentity.EPP_CostAssignment;
import com.vellelia.erp.billentity.EPP_CostAssignmentDtl;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_PickingApplyDetail;
import com.vellelia.erp.billentity.EPP_ProScheduleProfile;
import com.vellelia.erp.billentity.EPP_ProductConfirm_ParasSet;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Sequence;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPP_ReturnApplyDetail;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_RoutingDefaultValueSet;
import com.vellelia.erp.billentity.EPP_RoutingPrioritySetDtl;
import com.vellelia.erp.billentity.EPP_Routing_ActiveType;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.EPP_SchedulingTypes;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.EPP_StandardValueBasic;
import com.vellelia.erp.billentity.EPP_StandardValueDefault;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.EPP_WorkCenter_ParaActivity;
import com.vellelia.erp.billentity.ESD_CheckingGroups;
import com.vellelia.erp.billentity.ESD_DevelopResult;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PP_AssemblyType;
import com.vellelia.erp.billentity.PP_Capacity;
import com.vellelia.erp.billentity.PP_FormulaKey;
import com.vellelia.erp.billentity.PP_GoodsMovmentList;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_Parameter;
import com.vellelia.erp.billentity.PP_PickingApply;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductProcessSelect;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrderModify;
import com.vellelia.erp.billentity.PP_RefRoutingSetInput;
import com.vellelia.erp.billentity.PP_ReturnApply;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.PP_RoutingFilterChange;
import com.vellelia.erp.billentity.PP_RoutingSelect;
import com.vellelia.erp.billentity.PP_SchedulingMarginKey;
import com.vellelia.erp.billentity.PP_SchedulingParameters_Production;
import com.vellelia.erp.billentity.PP_SchedulingTypes;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.V_Calendar;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.billentity.V_UnitSystem;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.atp.formula.ATPFormula;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.purchase.ItemCategoriesFormula;
import com.vellelia.erp.pp.crp.SchedulingParameters;
import com.vellelia.erp.pp.crp.algorithm.CapacityRequirementUnit;
import com.vellelia.erp.pp.crp.algorithm.CapacityRequirementUnitSeries;
import com.vellelia.erp.pp.crp.algorithm.CapacityUnit;
import com.vellelia.erp.pp.crp.algorithm.DicWrapper;
import com.vellelia.erp.pp.crp.algorithm.ISchedule;
import com.vellelia.erp.pp.crp.algorithm.Schedule;
import com.vellelia.erp.pp.crp.algorithm.dateadjust.DateAdjustFactory;
import com.vellelia.erp.pp.crp.algorithm.dateadjust.IDateAdjust;
import com.vellelia.erp.pp.masterdata.BOMSelectFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.pp.masterdata.MaterialBOMFormula;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.erp.pp.tool.calendar.BKCalendar4WorkShift;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.erp.pp.tool.calendar.HHMMSSSegment;
import com.vellelia.erp.pp.tool.calendar.ResetDayCollection;
import com.vellelia.erp.pp.tool.mathexp.MathEvaluation;
import com.vellelia.erp.pp.vc.exp.RoutingContext;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.erpdatamap.cmd.ERPWFMapBill;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

/**
 * 生产订单的函数
 *
 */
public class ProductionOrderFormula extends EntityContextAction {
	private static final String TCode_CO08 = "CO08";
	private static final String TCode_CO10 = "CO10";
	private static final String TCode_KVAR = "KVAR";
	private static final String ParameterFieldKey_ = "_";
	
	/**
	 * Every method reaches the order through this context or the mid context; the class adds no
	 * instance fields of its own, so the fresh instances that productionOrderDefaultRoutData and
	 * productOrderStatusAfterATPCheck create behave exactly like this one.
	 */
	public ProductionOrderFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	private static final String GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1 = new StringBuilder(300)
			.append("select h.OID ,TechnicalType").append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where ")
			.append("BOMType<>'K' and P.").append("PlantID=%? and ")
			.append("MaterialID=%? and ")
			.append("BOMUsageID=%?").toString();
	
	private static final String GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1 = new StringBuilder(300)
			.append("select h.OID ,BOMGroup,DocumentNumber").append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where ")
			.append("BOMType<>'K' and P.").append("PlantID=%? and ")
			.append("MaterialID=%? and ")
			.append("BOMUsageID=%s and ")
			.append("SelectBOM=%?")
			.append(" orderBy SelectBOM").toString();// BOMs of the same usage are ordered by BOM selection ID
	

/**
 * 得到生产订单的状态.
 * 
 * @param statusName 状态代码.
 * @return 1:有此状态,0:没有此状态.
 * @throws Throwable
 */
	@FunctionSetValue
	public int getProductionOrderStatus(String statusName) throws Throwable {

		int selected = 0;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		// 生产订单没有系统状态时直接返回
		int statusCount = productionOrder.egs_objectSystemStatus4Bills().size();
		// Checked before the filtered lookup, so an order whose statuses have not been seeded yet
		// answers 0 instead of searching an empty collection.
		if (statusCount == 0) {
			return 0;
		}

		// 获取系统状态
		List<EGS_ObjectSystemStatus4Bill> status = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode",
				statusName);

		// A code that is not among the order's status rows also yields 0 rather than an error, so
		// callers cannot tell "cleared" from "not configured".
		if (status == null || status.size() == 0) {
			return 0;
		}

		// The first matching row decides, and its raw IsStatusSelect value is returned unchanged,
		// 1 when selected and 0 when cleared.
		selected = status.get(0).getIsStatusSelect();
		return selected;
	}

	/**
	 * 计算生产订单状态.
	 * 
	 * @return 生产订单状态.
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String ProductionOrderStatus() throws Throwable {

		StringBuilder statusBuilder = new StringBuilder();

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		// Seeds the default status rows first when the order has none, so a brand-new order shows
		// "CRTD MANC" instead of an empty text.
		ProductionOrderStatus_Add();

		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4Bill = productionOrder.egs_objectSystemStatus4Bills();

		// Sorting by code ascending makes the text independent of row order; the sort reorders the
		// list the entity accessor returned.
		sortSystemStatuses(objectSystemStatus4Bill);

		for (EGS_ObjectSystemStatus4Bill systemStatus4Bill : objectSystemStatus4Bill) {
			if (systemStatus4Bill.getIsStatusSelect() == 1) {
				// Each selected code is appended with a leading space; with CRTD and MANC selected
				// the builder holds " CRTD MANC".
				statusBuilder.append(" " + systemStatus4Bill.getSystemStatusCode());
			}
		}

		if (statusBuilder.length() > 0) {
			// substring(1) removes that single leading space, giving "CRTD MANC"; with nothing
			// selected the empty string is returned instead.
			return statusBuilder.toString().substring(1);
		}

		return "";

	}

	/**
	 * 计算生产订单状态.
	 * 
	 * @param productionOrder 生产订单档案.
	 * @return 生产订单状态.
	 * @throws Throwable
	 */
	public String ProductionOrderStatus(PP_ProductionOrder productionOrder) throws Throwable {

		// Same text as the parameterless variant but for an order already parsed by the caller and
		// without seeding, so an order with no status rows simply gives the empty string.
		StringBuilder statusBuilder = new StringBuilder();

		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4Bill = productionOrder.egs_objectSystemStatus4Bills();

		sortSystemStatuses(objectSystemStatus4Bill);

		for (EGS_ObjectSystemStatus4Bill systemStatus4Bill : objectSystemStatus4Bill) {
			if (systemStatus4Bill.getIsStatusSelect() == 1) {
				statusBuilder.append(" " + systemStatus4Bill.getSystemStatusCode());
			}
		}

		if (statusBuilder.length() > 0) {
			return statusBuilder.toString().substring(1);
		}

		return "";
	}

	/**
	 * 计算工序状态.
	 * 
	 * @return 工序状态.
	 * @throws Throwable
	 */
	public String ProductionOrderProcessStatus() throws Throwable {

		// Builds the status text shown on operation rows from the order-level statuses, leaving
		// out the codes that only make sense for the whole order.
		StringBuilder statusBuilder = new StringBuilder();

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4Bill = productionOrder.egs_objectSystemStatus4Bills();

		sortSystemStatuses(objectSystemStatus4Bill);

		for (EGS_ObjectSystemStatus4Bill systemStatus4Bill : objectSystemStatus4Bill) {
			if (systemStatus4Bill.getIsStatusSelect() == 1) {
				// GMPS, DLV and PDLV are skipped even when selected; with CRTD, DLV and REL
				// selected the result is "CRTD REL".
				if (systemStatus4Bill.getSystemStatusCode().equalsIgnoreCase("GMPS")
						|| systemStatus4Bill.getSystemStatusCode().equalsIgnoreCase("DLV")
						|| systemStatus4Bill.getSystemStatusCode().equalsIgnoreCase("PDLV")) {
					continue;
				}
				statusBuilder.append(" " + systemStatus4Bill.getSystemStatusCode());
			}
		}

		if (statusBuilder.length() > 0) {
			return statusBuilder.toString().substring(1);
		}

		return "";

	}

	/**
	 * 计算生产订单工序状态.
	 * 
	 * @param productionOrder 生产订单档案.
	 * @param poID 生产订单档案OID.
	 * @return 生产订单工序状态.
	 * @throws Throwable
	 */
	public String ProductionOrderProcessStatus(PP_ProductionOrder productionOrder, Long poID) throws Throwable {

		StringBuilder statusBuilder = new StringBuilder();

		// poID is the OID of one operation row; buildProcessStatuses created that operation's
		// status rows with this POID, so only its own statuses are read here.
		List<EPP_ProductionOrder_RoutStatus> productionOrder_RoutStatus = productionOrder.epp_productionOrder_RoutStatuss("POID",
				poID);

		// Sorted by process status code so the operation's text always lists codes alphabetically,
		// whatever order the rows were created in.
		sortRoutStatuses(productionOrder_RoutStatus);
		for (EPP_ProductionOrder_RoutStatus routStatus : productionOrder_RoutStatus) {
			if (routStatus.getIsProcessStatusSelect() == 1) {
				statusBuilder.append(" " + routStatus.getProcessSystemStatusCode());
			}
		}

		if (statusBuilder.length() > 0) {
			return statusBuilder.toString().substring(1);
		}

		return "";
	}

	/**
	 * 重新计算生产订单状态.
	 * 
	 * @throws Throwable
	 */
	protected void refreshOrderStatusText() throws Throwable {
		// ProductionOrderStatus() seeds missing statuses before building the text, so calling this
		// on an order with no status rows also creates the defaults.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		productionOrder.setOrderStatusText(ProductionOrderStatus());
	}

	/**
	 * 添加生产订单状态信息.
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void ProductionOrderStatus_Add() throws Throwable {

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		// Runs only once per order: any existing status row means the defaults were already
		// created, and the user's current selections must be kept.
		if (productionOrder.egs_objectSystemStatus4Bills() != null
				&& productionOrder.egs_objectSystemStatus4Bills().size() > 0) {
			return;
		}

		// The available statuses are those configured on the object type whose code is the
		// upper-cased form key; one order status row is created per configured status.
		List<EGS_ObjectTypeStatus> objectTypeStatuses = ObjectType.loader(_context)
				.loadByCode("PP_ProductionOrder".toUpperCase()).egs_objectTypeStatuss();

		for (EGS_ObjectTypeStatus objectTypeStatus : objectTypeStatuses) {
			EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill = productionOrder
					.newEGS_ObjectSystemStatus4Bill();

			Long ID = objectTypeStatus.getSystemStatusID();
			objectSystemStatus4Bill.setSystemStatusID(ID);

			// Each status master is loaded by ID to copy its code, and every later lookup by
			// SystemStatusCode depends on that copied code.
			SystemStatus systemStatus = SystemStatus.load(_context, ID);
			objectSystemStatus4Bill.setSystemStatusCode(systemStatus.getCode());

			objectSystemStatus4Bill.setSystemStatusCaption(objectTypeStatus.getCaption());

			// A new order starts with CRTD and MANC selected when they are configured, and every
			// other status starts cleared.
			if (systemStatus.getCode().equalsIgnoreCase("CRTD") || systemStatus.getCode().equalsIgnoreCase("MANC")) {
				objectSystemStatus4Bill.setIsStatusSelect(1);
			} else {
				objectSystemStatus4Bill.setIsStatusSelect(0);
			}
		}
	}

	/**
	 * 创建工序状态信息.
	 * 
	 * @param productionOrder 生产订单档案.
	 * @param poID 生产订单档案OID.
	 * @throws Throwable
	 */
	private void buildProcessStatuses(PP_ProductionOrder productionOrder, Long poID) throws Throwable {
		// Reads the same object type status list as the order level, but the rows it creates are
		// attached to one operation through POID.
		List<EGS_ObjectTypeStatus> objectTypeStatuses = ObjectType.loader(_context)
				.loadByCode("PP_ProductionOrder".toUpperCase()).egs_objectTypeStatuss();

		for (EGS_ObjectTypeStatus objectTypeStatus : objectTypeStatuses) {
			Long ID = objectTypeStatus.getSystemStatusID();

			SystemStatus systemStatus = SystemStatus.load(_context, ID);

			String statusCode = systemStatus.getCode();
			// These eight codes belong to the order level only and never get an operation status
			// row, so looking them up on an operation finds nothing.
			if (statusCode.equalsIgnoreCase("GMPS") || statusCode.equalsIgnoreCase("DLV")
					|| statusCode.equalsIgnoreCase("PDLV") || statusCode.equalsIgnoreCase("SETC")
					|| statusCode.equalsIgnoreCase("MANC") || statusCode.equalsIgnoreCase("MACM")
					|| statusCode.equalsIgnoreCase("MSPT") || statusCode.equalsIgnoreCase("PREL")) {
				continue;
			}

			// One routing status row is added per remaining configured status, carrying the status
			// ID, its code and the configured caption.
			EPP_ProductionOrder_RoutStatus productionOrder_RoutStatus = productionOrder.newEPP_ProductionOrder_RoutStatus();
			productionOrder_RoutStatus.setPOID(poID);

			productionOrder_RoutStatus.setProcessSystemStatusID(ID);
			productionOrder_RoutStatus.setProcessSystemStatusCode(systemStatus.getCode());

			productionOrder_RoutStatus.setProcessSystemStatusCaption(objectTypeStatus.getCaption());

			// contains is a substring test on the current order status text, so text holding REL
			// or PREL selects REL on the new operation and anything else selects CRTD; every other
			// status on the operation starts cleared.
			if (productionOrder.getOrderStatusText().contains("REL")) {
				if (statusCode.equalsIgnoreCase("REL")) {
					productionOrder_RoutStatus.setIsProcessStatusSelect(1);
				} else {
					productionOrder_RoutStatus.setIsProcessStatusSelect(0);
				}
			} else {
				if (statusCode.equalsIgnoreCase("CRTD")) {
					productionOrder_RoutStatus.setIsProcessStatusSelect(1);
				} else {
					productionOrder_RoutStatus.setIsProcessStatusSelect(0);
				}
			}
		}
	}

	/**
	 * 得到耗用标示.
	 * 
	 * @param oprNo 工序号.
	 * @param soid 生产物料档案的SOID.
	 * @param iMaterialPlantMap 物料工厂MAP.
	 * @param rDATA 消耗主表OID.
	 * @param iAssemblyMap 组件分配MAP.
	 * @return 耗用标示.
	 * @throws Throwable
	 */
	private int resolveBlackFlushIndicator(String oprNo, Long soid, Map<Long, EGS_Material_Plant> iMaterialPlantMap,
			Long rDATA, Map<Long, EPP_AssemblyAttribution> iAssemblyMap) throws Throwable {

		// soid is the component material ID; a non-positive ID, a missing map or a material
		// without a plant record all give 0, meaning no backflush.
		if (soid <= 0) {
			return 0;
		}
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		EGS_Material_Plant material_Plant;
		if (iMaterialPlantMap == null)
			return 0;

		if (!iMaterialPlantMap.containsKey(soid))
			return 0;
		// The map was filled per plant by loadPlantMaterials or fillPlantMaterialMap, so no
		// material-plant query is issued here per component.
		material_Plant = iMaterialPlantMap.get(soid);

		int flcThe = 0;
		// PPBlackflush 2 defers to the work center: the flag is taken from the first operation
		// with this process number whose work center ID is positive.
		if (material_Plant.getPPBlackflush() == 2) {
			List<EPP_ProductionOrder_Routing> productionOrder_Routing = productionOrder
					.epp_productionOrder_Routings("ProcessNo", oprNo);

			// Only a null list returns early; an empty list leaves flcThe at 0 and falls through
			// to the assembly attribution below.
			if (productionOrder_Routing == null)
				return flcThe;

			Long workCenterID;
			for (EPP_ProductionOrder_Routing routing : productionOrder_Routing) {
				workCenterID = routing.getWorkCenterID();
				if (workCenterID <= 0) {
					continue;
				}
				BK_WorkCenter workCenter = BK_WorkCenter.load(_context, workCenterID);
				flcThe = workCenter.getIsBackFlush();
				break;
			}
		} else// 如果工厂状态为非工作中心耗用则
		{
			// Any other material-plant value is used as the indicator itself: 1 backflushes, 0
			// continues to the attribution fallback.
			flcThe = material_Plant.getPPBlackflush();
		}
		// Only a 0 result consults the assembly attribution keyed by BOM detail OID; with
		// PPBlackflush 2, a work center flag of 0 and an attribution flag of 1, the component is
		// backflushed.
		if (flcThe == 0 && iAssemblyMap != null && iAssemblyMap.containsKey(rDATA)) {
			EPP_AssemblyAttribution assembltAtrr = iAssemblyMap.get(rDATA);
			if (assembltAtrr != null) {
				flcThe = assembltAtrr.getBlackflush();
			}
		}
		return flcThe;
	}

	/**
	 * 得到耗用标示.
	 * 
	 * @param oprNo 工序号.
	 * @param soid 生产物料档案的SOID.
	 * @param rDATA 消耗主表OID.
	 * @return 耗用标示.
	 * @throws Throwable
	 */
	public int getBlackFlush(String oprNo, Long soid, Long rDATA) throws Throwable {

		// Public variant that reads master data directly instead of prepared maps: the
		// material-plant record of the order's product plant and an attribution filtered by
		// routing, BOM detail and process number.
		if (soid <= 0) {
			return 0;
		}
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(_context)
				.PlantID(productionOrder.getProductPlantID()).SOID(soid).loadNotNull();

		int flcThe = 0;
		if (material_Plant.getPPBlackflush() == 2) {
			List<EPP_ProductionOrder_Routing> productionOrder_Routing = productionOrder
					.epp_productionOrder_Routings("ProcessNo", oprNo);

			if (productionOrder_Routing == null)
				return 0;

			Long workCenterID;
			for (EPP_ProductionOrder_Routing routing : productionOrder_Routing) {

				workCenterID = routing.getWorkCenterID();
				if (workCenterID <= 0) {
					continue;
				}
				BK_WorkCenter workCenter = BK_WorkCenter.load(_context, workCenterID);
				flcThe = workCenter.getIsBackFlush();
				break;
			}
		} else {
			flcThe = material_Plant.getPPBlackflush();
		}
		// Unlike the map-based variant, the attribution must also match the order's routing and
		// this process number, so an attribution made for another operation is not used.
		if (flcThe == 0) {
			EPP_AssemblyAttribution assembltAtrr = EPP_AssemblyAttribution.loader(_context)
					.RoutingID(productionOrder.getRoutingID()).BOMBillDtlID(rDATA).RoutingProcessNo(oprNo).load();
			if (assembltAtrr != null) {
				flcThe = assembltAtrr.getBlackflush();
			}
		}

		return flcThe;
	}

	/**
	 * 通过工序号得到工作中心ID.
	 * 
	 * @param oprNo 工序号.
	 * @return 工作中心ID.
	 * @throws Throwable
	 */
	@FunctionSetValue
	public Long getWorkCenterIDByProcessNo(String oprNo) throws Throwable {

		// A null or empty process number returns 0 without touching the order, as does a number
		// that matches none of the order's operations.
		if (oprNo == null || oprNo.length() <= 0) {
			return 0L;
		}
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		List<EPP_ProductionOrder_Routing> productionOrder_Routings = productionOrder
				.epp_productionOrder_Routings("ProcessNo", oprNo);

		if (productionOrder_Routings == null || productionOrder_Routings.size() == 0) {
			return 0L;
		}

		// When several operations share the number, the first in list order supplies the work
		// center.
		return productionOrder_Routings.get(0).getWorkCenterID();
	}

	/**
	 * 检查物料组件是否分配到某确认工序.
	 * 
	 * @param operationNo 工序号.
	 * @return 提示.
	 * @throws Throwable
	 */
	public String checkAttributeAssemblytoProcess(String operationNo) throws Throwable {
		// Returns a message text, where the empty string means the assignment is acceptable; an
		// empty process number is rejected before any lookup.
		if (operationNo.length() == 0) {
			return "物料未分配工序,请检查！";
		}
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_Routing> productionOrder_Routings = productionOrder
				.epp_productionOrder_Routings("ProcessNo", operationNo);

		if (productionOrder_Routings == null || productionOrder_Routings.size() == 0) {
			return "分配的工序不存在，请检查";
		}
		// Only the first operation with the number is checked; confirm type 3 is the value the
		// message describes as an operation needing no confirmation, and components may not be
		// assigned to it.
		Long controlCodeID = productionOrder_Routings.get(0).getControlCodeID();
		if (EPP_ControlCode.load(_context, controlCodeID).getConfirmType() == 3) {
			return "物料组件分配的工序是不需要确认的工序，不可以分配。";
		}
		return "";
	}

	/**
	 * 得到物料相关数据对应的工序.
	 * 
	 * @param routingID 工艺路线ID.
	 * @param soid PP_MaterialBOM的OID.
	 * @param rDATA 消耗主表OID.
	 * @param routingProcessNo 工序号.
	 * @return 工序号.
	 * @throws Throwable
	 */
	private String findRoutingProcessNo(Long routingID, Long soid, Long rDATA, String routingProcessNo)
			throws Throwable {
		// Keeps the supplied default unless routing, BOM and BOM detail IDs are all positive and
		// an attribution row exists for that combination; then the attribution's process number is
		// returned.
		if (routingID <= 0 || soid <= 0 || rDATA <= 0)
			return routingProcessNo;
		EPP_AssemblyAttribution assembly = EPP_AssemblyAttribution.loader(_context).RoutingID(routingID)
				.MaterialBOMBillID(soid).BOMBillDtlID(rDATA).load();

		if (assembly == null)
			return routingProcessNo;
		return assembly.getRoutingProcessNo();

	}

	private String findRoutingProcessNoInMap(Map<Long, EPP_AssemblyAttribution> iAssemblyMap, Long rDATA,
			String routingProcessNo) throws Throwable {
		// Map-based counterpart of findRoutingProcessNo: a null map, which
		// loadAssemblyAttributions returns when nothing exists, a non-positive key or a missing
		// entry all keep the default.
		if (iAssemblyMap == null)
			return routingProcessNo;
		if (rDATA <= 0)
			return routingProcessNo;
		EPP_AssemblyAttribution assembly = iAssemblyMap.get(rDATA);
		if (assembly == null)
			return routingProcessNo;
		return assembly.getRoutingProcessNo();
	}

	/**
	 * 得到BOM的移动类型.
	 * 
	 * @param bom
	 * @return
	 * @throws Throwable
	 */
	public Long getBOMMoveTypeID(EPP_ProductionOrder_BOM bom) throws Throwable {
		// A negative demand quantity marks an output line. A co-product output always uses move
		// type code 101; every lookup by code returns 0 when that code is not configured.
		if (1 == bom.getIsCoProduct() && bom.getDemandQuantity().compareTo(new BigDecimal(0)) < 0) {
			EMM_MoveType mType = EMM_MoveType.loader(_context).Code("101").load();
			if (mType == null)
				return 0L;
			return mType.getOID();
		}

		else if (0 == bom.getIsCoProduct() && bom.getDemandQuantity().compareTo(new BigDecimal(0)) < 0) {
			// Non-co-product negative lines depend on their operation: code 531 normally, 545 when
			// that operation is flagged for outsourcing, and 0 when no operation has the line's
			// process number.
			PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
			List<EPP_ProductionOrder_Routing> productionOrder_Routing = productionOrder
					.epp_productionOrder_Routings("ProcessNo", bom.getProcessNo());

			if (productionOrder_Routing == null || productionOrder_Routing.size() == 0)
				return 0L;

			int isOntsourcing = productionOrder_Routing.get(0).getIsOntsourcing();
			String moveTypeCode = "531";

			if (isOntsourcing == 1) {
				moveTypeCode = "545";
			}

			EMM_MoveType mType = EMM_MoveType.loader(_context).Code(moveTypeCode).load();
			if (mType == null)
				return 0L;
			return mType.getOID();
		}

		// Zero or positive demand is an issue line and is resolved from its operation alone by
		// getMoveTypeID.
		return getMoveTypeID(bom.getProcessNo());
	}

	/**
	 * 通过工序号得到移动类型ID.
	 * 
	 * @param operationNo 工序号.
	 * @return 移动类型ID.
	 * @throws Throwable
	 */
	public Long getMoveTypeID(String operationNo) throws Throwable {
		// Only the first operation with the number is consulted; a missing operation gives 0
		// without looking up any move type.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_Routing> productionOrder_Routing = productionOrder
				.epp_productionOrder_Routings("ProcessNo", operationNo);

		if (productionOrder_Routing == null || productionOrder_Routing.size() == 0) {
			return 0L;
		}

		int isOntsourcing = productionOrder_Routing.get(0).getIsOntsourcing();

		// Issue lines use code 261, or 543 when the operation is flagged as outsourced;
		// syncReservation later treats 543 lines as final issues.
		String code = "261";
		if (isOntsourcing == 1) {
			code = "543";
		}

		EMM_MoveType mType = EMM_MoveType.loader(_context).Code(code).load();

		if (mType == null)
			return 0L;
		else
			return mType.getOID();
	}

	/**
	 * 得到当前生产订单的物料BOM ID.
	 * 
	 * @return 物料BOM ID.
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getMaterialBOMID() throws Throwable {
		// Selects a BOM from the order's plant, type, material, quantity and explosion date; it
		// does not read the MaterialBOMID already stored on the order.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		return getMaterialBOMID(productionOrder.getProductPlantID(), productionOrder.getProductOrderTypeID(),
				productionOrder.getMaterialID(), productionOrder.getQuantity(), productionOrder.getBOMExplosionDate());
	}

	/**
	 * 根据工厂、订单类型、物料、数量及展开日期得到物料BOM ID.
	 * 
	 * @param plantID 工厂ID.
	 * @param productOrderTypeID 生产订单类型ID.
	 * @param materialID 物料ID.
	 * @param quantity 数量.
	 * @param bomExplosionDate BOM展开日期.
	 * @return 物料BOM ID.
	 * @throws Throwable
	 */
	public Long getMaterialBOMID(Long plantID, Long productOrderTypeID, Long materialID, BigDecimal quantity,
			Long bomExplosionDate) throws Throwable {
		// The BOM application is read from the order type parameters of this plant and order type
		// and passed to BOMSelectFormula with zero for the remaining selection arguments.
		Long bomApplicationID = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID)
				.ProductOrderTypeID(productOrderTypeID).loadNotNull().getBOMApplicationID();
		return new BOMSelectFormula(_context).getBOMID(plantID, materialID, quantity, bomExplosionDate,
				bomApplicationID, 0, 0L);
	}

	/**
	 * 生成生产订单组件，并在表头未设置物料BOM时回填.
	 * 
	 * @return 物料BOM ID.
	 * @throws Throwable
	 */
	public Long ProductionOrderBOMData_Ui() throws Throwable {
		// generateProductionOrderBOMs explodes the BOM already named on the head; the ID it
		// returns is written back only when the head field is empty or 0 and the ID is positive.
		Long materialBOMID = generateProductionOrderBOMs();
		Object headMaterialBOMID = getDocument().getHeadFieldValue("MaterialBOMID");
		if ((headMaterialBOMID == null || TypeConvertor.toInteger(headMaterialBOMID).intValue() == 0)
				&& materialBOMID > 0) {
			getDocument().setHeadFieldValue("MaterialBOMID", materialBOMID);
		}
		return materialBOMID;
	}

	/**
	 * 根据物料BOM展开生成生产订单组件.
	 * 
	 * @return 物料BOM ID.
	 * @throws Throwable
	 */
	@FunctionSetValue
	private Long generateProductionOrderBOMs() throws Throwable {
		// Works through the mid context; the head MaterialBOMID must already be set because the
		// BOM head, headers and plant allocation are all loaded by it.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(getMidContext());
		MaterialAssemblyDevelopment development = new MaterialAssemblyDevelopment(_context);
		// The explosion is told to apply the order's own scrap quantity, so component requirements
		// include the order scrap.
		development.setIsSetOwerScrapRate(1);
		development.setRequirementScrapQuantity(productionOrder.getScrapQuantity());
		Long plantID = productionOrder.getProductPlantID();
		Long productOrderTypeID = productionOrder.getProductOrderTypeID();
		Long materialID = productionOrder.getMaterialID();
		BigDecimal quantity = productionOrder.getQuantity();
		Long bomExplosionDate = productionOrder.getBOMExplosionDate();
		Long bomApplicationID = EPP_ProductOrderType_Paras.loader(getMidContext()).PlantID(plantID)
				.ProductOrderTypeID(productOrderTypeID).loadNotNull().getBOMApplicationID();
		Long materialBOMID = productionOrder.getMaterialBOMID();
		EPP_MaterialBOMHead bomHead = EPP_MaterialBOMHead.load(getMidContext(), materialBOMID);
		List<EPP_MaterialBOMHeader> bomHeaders = EPP_MaterialBOMHeader.loader(_context).SOID(materialBOMID)
				.loadList();
		// Among the BOM's headers, the one valid on the explosion date supplies the validity start
		// and base quantity copied onto the order.
		EPP_MaterialBOMHeader bomHeader = new MaterialBOMFormula(_context).getBOMHeaderByDate(bomHeaders,
				bomExplosionDate);
		EPP_MaterialBOMPlantAllocate plantAllocate = EPP_MaterialBOMPlantAllocate.loader(getMidContext())
				.SOID(materialBOMID).PlantID(plantID).load();
		// BOM identity, validity and lot-size range are copied onto the order head before the
		// explosion, so the head shows which BOM version produced the components.
		productionOrder.setSelectBOM(bomHead.getSelectBOM());
		productionOrder.setBOMValidStartDate(bomHeader.getValidFromDate());
		productionOrder.setBOMLotSizeFrom(plantAllocate.getLotSizeFrom());
		productionOrder.setBOMLotSizeTo(plantAllocate.getLotSizeTo());
		productionOrder.setBOMBaseQuantity(bomHeader.getBaseQuantity());
		PP_MaterialBOM materialBOM = PP_MaterialBOM.load(_context, materialBOMID);
		// The named field mapping copies further BOM head fields onto the order's head row.
		ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_ProductionOrder", "EPP_MaterialBOMHead",
				productionOrder.document, productionOrder.epp_productionOrder().getOID(), materialBOM.document,
				bomHead.getOID());
		// Returns one row per component with the explosion columns that fillBomFromDataTable
		// reads, such as SubMaterialID, RequirementQuantity, DiscontinuationIndicator and
		// FollowupItem.
		DataTable assemblyTable = development.materialAssemblyDataVersion(plantID, materialID, quantity,
				bomExplosionDate, bomApplicationID, 0, materialBOMID, false);
		// Components without an assembly attribution fall back to the order's first operation;
		// with no operations yet, their process number stays empty.
		String firstProcessNo = "";
		if (productionOrder.epp_productionOrder_Routings() != null
				&& productionOrder.epp_productionOrder_Routings().size() > 0) {
			firstProcessNo = productionOrder.epp_productionOrder_Routings().get(0).getProcessNo();
		}
		// Plant records and assembly attributions are prefetched once, so the per-row issuing
		// plant and backflush logic does not query them per component.
		Map<Long, EGS_Material_Plant> materialPlantMap = loadPlantMaterials(assemblyTable, plantID);
		Map<Long, EPP_AssemblyAttribution> assemblyMap = loadAssemblyAttributions(productionOrder.getRoutingID());
		assemblyTable.sort();

		// 是否存在联产品
		int hasCoProduct = 0;
		// A first pass only detects whether any exploded row is a co-product; beforeFirst resets
		// the cursor so the main pass sees every row again.
		assemblyTable.beforeFirst();
		while (assemblyTable.next()) {
			if (assemblyTable.getInt("IsCoProduct").intValue() == 1) {
				hasCoProduct = 1;
				break;
			}
		}
		// With co-products, the header material itself is added first as an output line whose
		// business demand and committed quantity are minus the order's business quantity, for
		// example -100 for 100 pieces, with assembly type L.
		if (hasCoProduct != 0) {
			EPP_ProductionOrder_BOM coProductBOM = productionOrder.newEPP_ProductionOrder_BOM();
			coProductBOM.setIsCoProduct(1);
			coProductBOM.setMaterialID(bomHead.getMaterialID());
			coProductBOM.setPlantID(plantID);
			coProductBOM.setCommittedQuantity(new BigDecimal(0).subtract(productionOrder.getBusinessQuantity()));
			coProductBOM.setBusinessDemandQuantity(new BigDecimal(0).subtract(productionOrder.getBusinessQuantity()));
			coProductBOM.setBaseUnitID(bomHead.getBaseUnitID());
			coProductBOM.setBusinessUnitID(bomHead.getBaseUnitID());
			coProductBOM.setIsAssembly(1);
			coProductBOM.setAssemblyTypeID(PP_AssemblyType.loader(_context).Code("L").load().getOID());
			coProductBOM.setMoveTypeID(getBOMMoveTypeID(coProductBOM));
		}
		assemblyTable.beforeFirst();
		// Main pass: every exploded row becomes one order component line through
		// buildProductionOrderBom.
		while (assemblyTable.next()) {
			buildProductionOrderBom(productionOrder, assemblyTable, firstProcessNo, materialPlantMap, assemblyMap);
			// 已停用且不属于结束组的组件，在停用日期到达后追加后续物料行
			if (assemblyTable.getInt("DiscontinuationIndicator").intValue() == 1
					&& (assemblyTable.getString("EndGroup") == null || assemblyTable.getString("EndGroup").equals(""))
					&& assemblyTable.getLong("DiscontinuationDate") <= bomExplosionDate) {
				// A discontinued row without an end group whose discontinuation date is on or
				// before the explosion date gets a second line for its follow-up material with
				// FollowupItem X and zero demand; date 100 with explosion date 120 adds it, date
				// 130 does not.
				EPP_ProductionOrder_BOM followupBOM = buildProductionOrderBom(productionOrder, assemblyTable,
						firstProcessNo, materialPlantMap, assemblyMap);
				followupBOM.setMaterialID(assemblyTable.getLong("FollowupItem"));
				followupBOM.setFollowupItem("X");
				followupBOM.setBusinessDemandQuantity(BigDecimal.ZERO);
				followupBOM.setDemandQuantity(BigDecimal.ZERO);
			}
		}
		// Only when co-products exist are sequences renumbered 1..n in list order, because the
		// header output line was created before the exploded rows and needs a place of its own.
		if (hasCoProduct != 0) {
			List<EPP_ProductionOrder_BOM> orderBOMs = productionOrder.epp_productionOrder_BOMs();
			for (EPP_ProductionOrder_BOM orderBOM : orderBOMs) {
				orderBOM.setSequence(orderBOMs.indexOf(orderBOM) + 1);
			}
		}
		return materialBOMID;
	}

	private EPP_ProductionOrder_BOM buildProductionOrderBom(PP_ProductionOrder order, DataTable dt_bom, String processNo,
			Map<Long, EGS_Material_Plant> mapMfd, Map<Long, EPP_AssemblyAttribution> mapAA) throws Throwable {
		// The order of steps matters: base fields come first, and the process number must be set
		// before the move type and backflush flag are derived, because both read it.
		EPP_ProductionOrder_BOM tmp_bom = order.newEPP_ProductionOrder_BOM();
		fillBomFromDataTable(order.getProductPlantID(), dt_bom, tmp_bom, mapMfd);// 处理Bom基本信息
		// For generator method 3 the ATP no-check rule may copy demand into committed quantity for
		// this line.
		if (order.getGeneratorMethod() == 3) {
			applyAtpNoCheckQuantity(order, tmp_bom);
		}
		this.applySpecialIdentity(tmp_bom, mapMfd);
		processNo = this.findRoutingProcessNoInMap(mapAA, dt_bom.getLong("OID"), processNo);
		tmp_bom.setProcessNo(processNo);
		tmp_bom.setMoveTypeID(this.getBOMMoveTypeID(tmp_bom));
		// The backflush flag is resolved with the component material as material-plant key and the
		// BOM detail OID as attribution key.
		int isBlackflush = this.resolveBlackFlushIndicator(processNo, dt_bom.getLong("SubMaterialID"), mapMfd, dt_bom.getLong("OID"), mapAA);
		tmp_bom.setIsBlackflush(isBlackflush);
		return tmp_bom;
	}

	@FunctionSetValue
	public void setBomProcessByRouting() throws Throwable {
		// Re-derives process number, move type and backflush flag for every existing component
		// line after the routing changes, defaulting to the order's first operation.
		PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(this.getMidContext());
		String processDefautNo = "";
		List<EPP_ProductionOrder_Routing> listOperate = doc.epp_productionOrder_Routings();
		// 取BOM计入到第一道工序
		if (listOperate != null && listOperate.size() > 0) {
			EPP_ProductionOrder_Routing opearte = listOperate.get(0);
			processDefautNo = opearte.getProcessNo();
		}
		
		Map<Long, EPP_AssemblyAttribution> mapAA = this.loadAssemblyAttributions(doc.getRoutingID());
		List<EPP_ProductionOrder_BOM> listBOM = doc.epp_productionOrder_BOMs();
		// Returns before any master-data query when the order has no component lines.
		if (listBOM.size() == 0) {
			return;
		}
		Long[] materialIDs = new Long[listBOM.size()];
		for (int i = 0; i < listBOM.size(); i++) {
			EPP_ProductionOrder_BOM bom = listBOM.get(i);
			materialIDs[i] = bom.getMaterialID();
		}
		// The material-plant records for all component materials are loaded in one query for the
		// order's PlantID.
		Map<Long, EGS_Material_Plant> mapMfd = new HashMap<Long, EGS_Material_Plant>();
		this.fillPlantMaterialMap(mapMfd, doc.getPlantID(), materialIDs);
		for (EPP_ProductionOrder_BOM bom : listBOM) {
			String processNo = this.findRoutingProcessNoInMap(mapAA, bom.getMaterialID(), processDefautNo);
			bom.setProcessNo(processNo);
			bom.setMoveTypeID(this.getBOMMoveTypeID(bom));
			bom.setIsBlackflush(this.resolveBlackFlushIndicator(processNo, bom.getMaterialID(), mapMfd, bom.getOID(), mapAA));
		}
	}

	private void applyAtpNoCheckQuantity(PP_ProductionOrder o, EPP_ProductionOrder_BOM bom) throws Throwable {
		// 库存主数据无可用性检查
		EGS_Material_Plant emp = EGS_Material_Plant.loader(this._context).PlantID(bom.getPlantID()).SOID(bom.getMaterialID()).load();
		if (emp == null) {
			return;
		}
		ESD_CheckingGroups checkGroups = ESD_CheckingGroups.load(this._context, emp.getSD_CheckingGroupsID());
		if (checkGroups == null) {
			return;
		}
		// Only a checking group with ATPNoCheck 1 marks the line as fully committed, committed
		// quantity equal to demand quantity.
		if (checkGroups.getATPNoCheck() != 1) {
			return;
		}
		bom.setCommittedQuantity(bom.getDemandQuantity());
	}

	private Map<Long, EPP_AssemblyAttribution> loadAssemblyAttributions(Long routingID) throws Throwable {
		// Returns null, not an empty map, when the routing has no attributions; callers test for
		// null before using the map.
		List<EPP_AssemblyAttribution> listAA = EPP_AssemblyAttribution.loader(_context).RoutingID(routingID).loadList();
		if (listAA == null || listAA.size() == 0) {
			return null;
		}
		Map<Long, EPP_AssemblyAttribution> mapAA = new HashMap<Long, EPP_AssemblyAttribution>();
		for (EPP_AssemblyAttribution aa : listAA) {
			// Keyed by BOM detail OID; if two attributions name the same detail, the later one in
			// load order replaces the earlier.
			mapAA.put(aa.getBOMBillDtlID(), aa);
		}
		return mapAA;
	}

	private Map<Long, EGS_Material_Plant> loadPlantMaterials(DataTable ppo_bom, Long plantID) throws Throwable {
		// 每次查询最多500个物料
		int sqlCount = 500;
		// Collects component materials in batches of at most 500 IDs per query; with 1200 rows a
		// query runs after the 500th and 1000th row and once more at the last row.
		Long[] materialIDs = ppo_bom.size() <= sqlCount ? new Long[ppo_bom.size()] : new Long[sqlCount];
		int i = 0;
		Map<Long, EGS_Material_Plant> mapMfd = new HashMap<Long, EGS_Material_Plant>();
		for (int row = 0; row < ppo_bom.size(); row++) {
			materialIDs[i++] = ppo_bom.getLong(ppo_bom.getBookmark(row), "SubMaterialID");
			// A batch is flushed when it is full or at the last row, so a table under 500 rows
			// triggers exactly one query.
			if (i == sqlCount || row == ppo_bom.size() - 1) {
				// 最后一行须执行一次查询
				this.fillPlantMaterialMap(mapMfd, plantID, materialIDs);
				// reset
				i = 0;
				int remainSize = ppo_bom.size() - row + 1;
				materialIDs = remainSize <= sqlCount ? new Long[remainSize] : new Long[sqlCount];
			}
		}
		return mapMfd;
	}

	private void fillPlantMaterialMap(Map<Long, EGS_Material_Plant> mapMfd, Long plantID, Long[] materialIDs) throws Throwable {
		// One query per call for the plant and the given material IDs.
		List<EGS_Material_Plant> listMfd = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(materialIDs).loadList();
		if (listMfd == null || listMfd.size() == 0) {
			return;
		}
		for (EGS_Material_Plant mp : listMfd) {
			Long materialID = mp.getSOID();
			// The first record per material is kept and later duplicates are ignored, so the map
			// holds one plant record per material.
			if (!mapMfd.containsKey(materialID)) {
				mapMfd.put(materialID, mp);
			}
		}
	}

	private void applySpecialIdentity(EPP_ProductionOrder_BOM bom, Map<Long, EGS_Material_Plant> mapMfd) throws Throwable {
		// Works on the order that owns the line; "_" on the order means no special stock identity,
		// so nothing is copied.
		PP_ProductionOrder doc = (PP_ProductionOrder) bom.getBillEntity();
		if (doc.getSpecialIdentity().equalsIgnoreCase("_")) {
			return;
		}
		Long materialID = bom.getMaterialID();
		if (mapMfd == null) {
			return;
		}
		if (!mapMfd.containsKey(materialID)) {
			return;
		}
		// Materials whose plant record has IndividualOrCollective 2, and materials missing from
		// the map, keep the line's own identity.
		if (mapMfd.get(materialID).getIndividualOrCollective() == 2) {
			return;
		}
		bom.setSpecialIdentity(doc.getSpecialIdentity());
		// The identity letter is copied; E also copies the sale order item and Q the WBS element,
		// while any other letter copies only the letter.
		if (doc.getSpecialIdentity().equalsIgnoreCase("E")) {
			bom.setIdentityID(doc.getSaleOrderItemID());
		} else if (doc.getSpecialIdentity().equalsIgnoreCase("Q")) {
			bom.setIdentityID(doc.getWBSElementID());
		}
	}

	private void fillBomFromDataTable(Long plantID, DataTable bom, EPP_ProductionOrder_BOM tmp_bom, Map<Long, EGS_Material_Plant> mapMfd)
			throws Throwable, SQLException {
		// Copies structure, units, conversion ratio and quantities of the cursor's current
		// explosion row onto the new line.
		tmp_bom.setSequence(bom.getInt("Sequence"));
		tmp_bom.setCurrentItemLevel(bom.getInt("CurrentItemLevel"));
		tmp_bom.setCurrentItemRoute(bom.getInt("CurrentItemRoute"));
		tmp_bom.setParentItemLevel(bom.getInt("ParentItemLevel"));
		tmp_bom.setParentItemRoute(bom.getInt("ParentItemRoute"));
		tmp_bom.setAssemblyTypeID(bom.getLong("AssemblyTypeID"));
		tmp_bom.setMaterialID(bom.getLong("SubMaterialID"));
		// The issuing plant can differ from the order plant when the component's special
		// procurement type names an alternative plant.
		tmp_bom.setPlantID(this.getIssuingPlantID(plantID, tmp_bom.getMaterialID(), mapMfd));
		tmp_bom.setBusinessBaseQuantity(bom.getNumeric("BusinessRatePerBaseQuantity"));
		tmp_bom.setBaseQuantity(bom.getNumeric("QuantityRatePerBaseQuantity"));
		tmp_bom.setBaseUnitID(bom.getLong("UnitID"));
		tmp_bom.setBusinessUnitID(bom.getLong("BusinessUnitID"));
		int Order2BaseDenominator = bom.getInt("Order2BaseDenominator");
		tmp_bom.setOrder2BaseNumerator(bom.getInt("Order2BaseNumerator"));
		tmp_bom.setOrder2BaseDenominator(Order2BaseDenominator);
		tmp_bom.setDemandQuantity(bom.getNumeric("RequirementQuantity"));
		tmp_bom.setBusinessDemandQuantity(bom.getNumeric("BusinessRequirementQuantity"));
		tmp_bom.setProcessLossRate(bom.getNumeric("ProcessLossRate"));
		tmp_bom.setAssemblyLossRate(bom.getNumeric("AssemblyLossRate"));
		tmp_bom.setRelevancyToCostingID(bom.getLong("RelevancyToCostingID"));
		// 特殊库存控制码暂定为"Not Set"
		tmp_bom.setSpecialIdentity("_");
		tmp_bom.setMaterialBOMDtlID(bom.getLong("OID"));// 记录BOM明细OID
		tmp_bom.setBusinessNetScale(bom.getNumeric("BusinessNetScale"));// 业务计量因子

		// The whole material BOM bill is loaded again for each row to find the detail row used as
		// the mapping source.
		PP_MaterialBOM objBillMB = PP_MaterialBOM.load(_context, bom.getLong("SOID"));
		EPP_MaterialBOMDtl dtl = objBillMB.epp_materialBOMDtl(tmp_bom.getMaterialBOMDtlID());
		ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_ProductionOrder", "EPP_MaterialBOMDtl", tmp_bom.pP_ProductionOrder.document, tmp_bom.getOID(),
				objBillMB.document, dtl.getOID());

		// Indicator 1 records the original quantity and sets discontinuation type 2 with an end
		// group or 1 without; indicator 3 sets type 3 only when an end group exists.
		int discIndic = bom.getInt("DiscontinuationIndicator");
		if (discIndic == 1) {
			tmp_bom.setOriginalQuantity(tmp_bom.getBusinessDemandQuantity());
			if (bom.getString("EndGroup") != null && !bom.getString("EndGroup").equals("")) {
				tmp_bom.setDiscontinuationType(2);
			} else {
				tmp_bom.setDiscontinuationType(1);
			}
		} else if (discIndic == 3) {
			if (bom.getString("EndGroup") != null && !bom.getString("EndGroup").equals("")) {
				tmp_bom.setOriginalQuantity(tmp_bom.getBusinessDemandQuantity());
				tmp_bom.setDiscontinuationType(3);
			}
		}
		// 后续替代,需要找后续组
		if (bom.getString("FollowupGroup") != null && !bom.getString("FollowupGroup").equals("")) {
			// A follow-up group overrides any earlier type with 5 and zeroes both demand
			// quantities while keeping the original quantity, so the line demands nothing until
			// quantities are redistributed.
			tmp_bom.setOriginalQuantity(tmp_bom.getBusinessDemandQuantity());
			tmp_bom.setDiscontinuationType(5);
			tmp_bom.setFollowupItem("X");
			tmp_bom.setDemandQuantity(BigDecimal.ZERO);
			tmp_bom.setBusinessDemandQuantity(BigDecimal.ZERO);
		}
		// 替代项目组
		if (bom.getString("SubstituteProjectGroup") != null && !bom.getString("SubstituteProjectGroup").equals("")) {
			// Substitute group lines keep their original quantity so setBomDemandQuantities can
			// later split it by percentage.
			tmp_bom.setOriginalQuantity(tmp_bom.getBusinessDemandQuantity());
		}

	}

	// 物料的特殊采购类型设置了替代工厂时,取特殊采购类型内的发料工厂
	private Long getIssuingPlantID(Long plantID, Long materialID, Map<Long, EGS_Material_Plant> mapMfd) throws Throwable {
		// Falls back to the order plant unless the material has a special procurement type with
		// AlternPlant 1; then that type's issuing plant is returned.
		if (materialID.longValue() == 0L || mapMfd == null) {
			return plantID;
		}
		if (!mapMfd.containsKey(materialID)) {
			return plantID;
		}
		Long ppSpecialPurTypeID = mapMfd.get(materialID).getPPSpecialPurTypeID();
		if (ppSpecialPurTypeID <= 0L) {
			return plantID;
		}
		EPP_SpecialPurType spt = EPP_SpecialPurType.load(_context, ppSpecialPurTypeID);
		if (spt.getAlternPlant() != 1) {
			return plantID;
		}
		return spt.getIsuingPlant();
	}

	// 取当前生产订单的工艺路线
	public Long ProductionOrderRouting() throws Throwable {
		// Selects the routing for the order head; a non-positive plant, material, order type,
		// explosion date or total quantity returns 0 without any query.
		PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(this._context);
		Long plantID = doc.getProductPlantID();
		Long materialID = doc.getMaterialID();
		Long productOrderTypeID = doc.getProductOrderTypeID();
		Long RoutExplosionDate = doc.getRoutExplosionDate();
		BigDecimal totalQuantity = doc.getTotalQuantity();
		if (!(plantID > 0 && materialID > 0 && productOrderTypeID > 0 && RoutExplosionDate > 0 && totalQuantity.compareTo(BigDecimal.ZERO) > 0)) {
			return 0L;
		}
		EPP_ProductOrderType_Paras util_order_type_paras = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID)
				.ProductOrderTypeID(productOrderTypeID).loadNotNull();
		// The routing priority set stored on the order type parameters steers RoutingSelectFormula
		// when several routings qualify.
		Long routingPrioritySetID = util_order_type_paras.getRoutingPrioritySetID();
		return new RoutingSelectFormula(this.getMidContext()).getRoutingID(plantID, totalQuantity, RoutExplosionDate, materialID, routingPrioritySetID);
	}

	public Long planOrderRouting(PP_PlanOrder planOrder, Long routingPrioritySetID) throws Throwable {
		// A routing already on the plan order is kept; otherwise selection uses the basic start
		// date as key date with the priority set passed in.
		if (planOrder.getRoutingID() > 0) {
			return planOrder.getRoutingID();
		}
		Long plantID = planOrder.getProductPlantID();
		Long materialID = planOrder.getMaterialID();
		Long basicStartDate = planOrder.getBasicStartDate();// 基本开始日期
		BigDecimal totalQuantity = planOrder.getTotalQuantity();
		if (!(plantID > 0 && materialID > 0 && basicStartDate > 0 && totalQuantity.compareTo(BigDecimal.ZERO) > 0)) {
			return 0L;
		}
		return new RoutingSelectFormula(this.getMidContext()).getRoutingID(plantID, totalQuantity, basicStartDate, materialID, routingPrioritySetID);
	}

	private CapacityRequirementUnitSeries buildFirstSequenceSeries(Map<Long, BKCalendar4WorkShift> mapBkCalendar, PP_ProductionOrder doc) throws Throwable {
		// Builds the capacity requirement series for the first sequence only, which must be
		// standard (type 0); any other first sequence throws, and no sequences at all gives null.
		List<EPP_ProductionOrder_Sequence> listSequence = doc.epp_productionOrder_Sequences();
		CapacityRequirementUnitSeries capacityRequirementUnitSeries = null;
		Iterator<EPP_ProductionOrder_Sequence> iterator = listSequence.iterator();
		if (iterator.hasNext()) {// 只处理第一个序列,须为标准序列
			EPP_ProductionOrder_Sequence sequence = iterator.next();
			if (sequence.getSequenceType() != 0) {
				throw new Exception("工序的第一个序列不是标准顺序，数据错误，请修正!");
			}
			// Operations belong to a sequence through POID equal to the sequence OID, and the
			// units array follows list order.
			List<EPP_ProductionOrder_Routing> listOperate = doc.epp_productionOrder_Routings("POID", sequence.getOID());
			CapacityRequirementUnit[] capacityRequirementUnits = new CapacityRequirementUnit[listOperate.size()];
			for (int i = 0; i <= listOperate.size() - 1; i++) {// 处理每一道工序的能力需求单元
				EPP_ProductionOrder_Routing operate = listOperate.get(i);
				CapacityRequirementUnit capacityRequirementUnit = this.createCapacityRequirementUnit(operate, mapBkCalendar);
				capacityRequirementUnits[i] = capacityRequirementUnit;
			}
			capacityRequirementUnitSeries = new CapacityRequirementUnitSeries(capacityRequirementUnits);// 创建序列
		}
		return capacityRequirementUnitSeries;
	}

	private CapacityRequirementUnitSeries buildSequenceSeries(Map<Long, BKCalendar4WorkShift> mapBkCalendar, PP_ProductionOrder doc) throws Throwable {
		List<EPP_ProductionOrder_Sequence> listSequence = doc.epp_productionOrder_Sequences();
		// Starts from the standard series and hangs each non-standard sequence under it as a
		// branch.
		CapacityRequirementUnitSeries capacityRequirementUnitSeries = this.buildFirstSequenceSeries(mapBkCalendar, doc);
		for (EPP_ProductionOrder_Sequence sequence : listSequence) {
			if (sequence.getSequenceType() == 0) {// 标准序列
				continue;
			}
			List<EPP_ProductionOrder_Routing> listOperate = doc.epp_productionOrder_Routings("POID", sequence.getOID());
			CapacityRequirementUnit[] capacityRequirementUnits = new CapacityRequirementUnit[listOperate.size()];
			// A branch leaves the standard series at its begin operation and rejoins at its end
			// operation, so both process numbers are looked up in the standard series.
			CapacityRequirementUnit beginUnit = capacityRequirementUnitSeries.findCapacityRequirementUnit(sequence.getBeginProcessNo());
			CapacityRequirementUnit returnUnit = capacityRequirementUnitSeries.findCapacityRequirementUnit(sequence.getEndProcessNo());
			for (int i = 0; i <= listOperate.size() - 1; i++) {// 处理每一道工序的能力需求单元
				EPP_ProductionOrder_Routing operate = listOperate.get(i);
				// 已确认的工序不生成能力需求单元
				EPP_ProductionOrder_RoutStatus operateStatus = EPP_ProductionOrder_RoutStatus.loader(this._context).POID(operate.getOID())
						.ProcessSystemStatusCode("CNF").load();
				// Operations whose CNF routing status is selected get no requirement unit.
				if (operateStatus.getIsProcessStatusSelect() == 1) {
					continue;
				}
				CapacityRequirementUnit capacityRequirementUnit = this.createCapacityRequirementUnit(operate, mapBkCalendar);
				// The first unit of the branch is linked to the begin unit and the last one to the
				// return unit.
				if (i == 0) {
					capacityRequirementUnit.setBranchCapacityRequirementUnit(beginUnit);
				}
				if (i == listOperate.size() - 1) {
					capacityRequirementUnit.setReturnCapacityRequirementUnit(returnUnit);
				}
				capacityRequirementUnits[i] = capacityRequirementUnit;
			}
			CapacityRequirementUnitSeries _capacityRequirementUnitSeries = new CapacityRequirementUnitSeries(capacityRequirementUnits);// 创建序列
			// The branch series becomes a child of the series that contains the begin operation.
			capacityRequirementUnitSeries.findCapacityRequirementUnitSeries(sequence.getBeginProcessNo()).addSon(_capacityRequirementUnitSeries);
		}
		return capacityRequirementUnitSeries;
	}

	private CapacityRequirementUnit createCapacityRequirementUnit(EPP_ProductionOrder_Routing operate, Map<Long, BKCalendar4WorkShift> mapBkCalendar)
			throws Throwable {

		// Without a work center or scheduling capacity category _capacityUnit is null, and
		// durations, splitting number and finite scheduling ID all stay 0.
		CapacityUnit _capacityUnit = this.createCapacityUnit(operate);
		List<CapacityUnit> listCUnit = this.buildCapacityUnits(mapBkCalendar, operate);
		
		int setupTime = 0;
		int lag = 0;
		int processingTime = 0;
		int teardownTime = 0;
		int maxSplittingNumber = 0;
		int minProcessingTime = 0;
		Long finiteSchedulingID = 0L;
		if (null != _capacityUnit) {
			Long workCenterID = operate.getWorkCenterID();
			V_WorkCenter workCenter =  V_WorkCenter.load(_context, workCenterID);
			// Setup, processing and teardown times come from the work center's scheduling formulas
			// evaluated against this operation's values.
			setupTime = evalFormulaTime(operate, workCenter.getScheduling_SetupFormulaID());
			BigDecimal pt = TypeConvertor.toBigDecimal(evalFormulaTime(operate, workCenter.getScheduling_ProcessingFormulaID()));
			// Processing time becomes a per-unit time: a formula result of 120 for 40 pieces gives
			// 3.0000, stored as 3; a zero process quantity makes the division throw.
			processingTime = TypeConvertor.toInteger(pt.divide(operate.getProcessQuantity(), 4));
			teardownTime = evalFormulaTime(operate, workCenter.getScheduling_TeardownFormulaID());
			
			BigDecimal minProcessingDuration = operate.getMinProcessingTime();
			UnitFormula unitFormula = new UnitFormula(_context);
			// The minimum processing time is converted from the operation's capacity unit with
			// UnitFormula.getUnitExValue.
			minProcessingTime = unitFormula.getUnitExValue(operate.getCapacityUnitID(), minProcessingDuration).intValue();

			List<EPP_WorkCenter_Capacity> listWCC = workCenter.epp_workCenter_Capacitys("CapacityCategoriesID",
					workCenter.getScheduling_CapacityCategoriesID());
			// The capacity record used is that of the first work center capacity row in the
			// scheduling category.
			EPP_Capacity capacity = EPP_Capacity.loader(_context).WorkCenter_Capacity_ItemID(listWCC.get(0).getOID()).load();
			finiteSchedulingID = capacity.getOID();
			
			// Splitting is capped by the number of individual capacities: 4 allowed by the
			// operation and 2 capacities give 2.
			maxSplittingNumber = Math.min(operate.getMaxSplittingNumber(), capacity.getSingleCapacityNumber());

		}
		CapacityRequirementUnit capacityRequirementUnit = new CapacityRequirementUnit(operate, TypeConvertor.toInteger(finiteSchedulingID), listCUnit,
				_capacityUnit, setupTime, processingTime, teardownTime, maxSplittingNumber, minProcessingTime, null, null);
		return capacityRequirementUnit;
	}

	private CapacityUnit createCapacityUnit(EPP_ProductionOrder_Routing operate) throws Throwable {
		// 工厂
		Long plantID = operate.getPlantID();
		// IDs are converted with TypeConvertor.toInteger for the scheduling algorithm's DicWrapper
		// objects.
		DicWrapper plant = new DicWrapper(TypeConvertor.toInteger(plantID));
		// 工作中心
		Long workCenterID = operate.getWorkCenterID();
		// Returns null for an operation without work center or without scheduling capacity
		// category; createCapacityRequirementUnit then uses zero durations.
		if (workCenterID <= 0) {
			return null;
		}
		V_WorkCenter workCenter = V_WorkCenter.load(_context, workCenterID);
		DicWrapper _workCenter = new DicWrapper(TypeConvertor.toInteger(workCenterID), workCenter.getCode(), workCenter.getName());
		// 能力类别
		Long capacityCategoriesID = workCenter.getScheduling_CapacityCategoriesID();
		if (capacityCategoriesID <= 0) {
			return null;
		}
		DicWrapper capacityCategories = new DicWrapper(TypeConvertor.toInteger(capacityCategoriesID));
		List<EPP_WorkCenter_Capacity> _capacitys = workCenter.epp_workCenter_Capacitys("CapacityCategoriesID",
				capacityCategoriesID);
		EPP_Capacity capacity = EPP_Capacity.loader(_context).WorkCenter_Capacity_ItemID(_capacitys.get(0).getOID()).load();
		Long capacityID = capacity.getOID();
		// Working window, break and utilisation come from the capacity record, and the
		// single-capacity number is passed as the expansion rate.
		HHMMSSSegment administrativeTime = new HHMMSSSegment(new HHMMSS(capacity.getStartTime()), new HHMMSS(capacity.getEndTime()));
		HHMMSS plannedJob = new HHMMSS(capacity.getBreakTime());
		int capacityUtilization = capacity.getCapacityUtilization();
		int capacityExpansionRate = capacity.getSingleCapacityNumber();
		
		CapacityUnit capacityUnit = new CapacityUnit(capacityID, plant, _workCenter, capacityCategories, administrativeTime, plannedJob, capacityUtilization,
				capacityExpansionRate);
		return capacityUnit;
	}

	private int evalFormulaTime(EPP_ProductionOrder_Routing operate, Long formulaID) throws Throwable {
		// A non-positive formula ID means no formula and contributes 0 time.
		if(formulaID <= 0){
			return 0;
		}
		PP_FormulaKey formulaKey = PP_FormulaKey.load(_context, formulaID);
		// Upper-casing makes the parameter codes in the text match PP_Parameter codes without
		// regard to case.
		String formula = formulaKey.getFormulaText().toUpperCase();

		int tag = 0;
		int i = 0;
		RefParameter timeUnitID = new RefParameter();
		String operand = "";
		// 将运算符之间的参数替换为工序参数值
		for(;i < formula.length();) {
			// Every run of characters between operator or bracket characters is replaced by that
			// parameter's value. For P1*P2 with values 30 and 4, "P1" is replaced when '*' is
			// reached, scanning resumes after it, and the tail is handled after the loop.
			switch ( formula.charAt(i) ) {
				case '(':
				case ')':
				case '[':
				case ']':
				case '{':
				case '}':
				case '!':
				case '^':
				case '/':
				case '*':
				case '+':
				case '-':
				case '%':
					operand = getRoutingParameterValue(operate, formula.substring(tag, i), timeUnitID);
					formula = formula.substring(0, tag) + operand + formula.substring(i, formula.length());
					// tag moves past the inserted value and the operator, so the next operand
					// starts right after the operator.
					tag = tag + operand.length() + 1;
					i = tag ;
					break;
				default:
					i++;
			}
		}
		// The text after the last operator is the final operand, so P1*P2 becomes "30*4" here and
		// evaluates to 120.
		operand = getRoutingParameterValue(operate, formula.substring(tag, i), timeUnitID);
		formula = formula.substring(0, tag) + operand;
		
		// At least one parameter read from the operation's activity rows must have supplied a
		// unit, otherwise the formula has no time unit and is rejected.
		if(null == timeUnitID.getValue()){
			throw new Exception("计算公式(" + formulaKey.getFormulaText() + ")不存在时间单位!");
		}
		Long unitSystemID = V_Unit.load(_context, (Long)timeUnitID.getValue()).getUnitSystemID();
		// That unit's unit system must be a time system, UnitTime 1, or the formula is rejected.
		if(1 != V_UnitSystem.load(_context, unitSystemID).getUnitTime()){
			throw new Exception("必须设置时间单位!");
		}
		
		// The evaluated number is converted from the found unit with getUnitExValue and truncated
		// to int by intValue.
		return new UnitFormula(_context).getUnitExValue(
				(Long)timeUnitID.getValue()
				, new BigDecimal(MathEvaluation.eval(formula))).intValue();
	}

	private String getRoutingParameterValue(EPP_ProductionOrder_Routing parent, String parameterCode,
			RefParameter<Long> unitID) throws Throwable {
		// Returns the parameter's value as text for substitution into the formula, recording the
		// time unit in unitID.
		String result = null;
		PP_Parameter parameter = PP_Parameter.loader(this._context).loadByCode(parameterCode);
		String key = parameter.getParameterFieldKey();
		// A blank key or "_" means the value comes from the operation's activity rows matched by
		// operation OID and parameter ID.
		if (StringUtil.isBlankOrNull(key)
				|| (!StringUtil.isBlankOrNull(key) && key.equalsIgnoreCase("_"))) {
			List<EPP_ProductionOrder_ActiveType> activeTypes = ((PP_ProductionOrder) parent.getBillEntity())
					.epp_productionOrder_ActiveTypes();

			activeTypes = EntityUtil.filter(activeTypes,
					EntityUtil.toMap(new Object[] { "POID", parent.getOID(),
							"ActiveTypeParametersID", parameter.getID() }));
			// No matching row makes the parameter a neutral factor "1", one row supplies its
			// quantity, and more than one row is a routing error.
			if (0 == activeTypes.size()) {
				result = "1";
			} else if (1 == activeTypes.size()) {
				EPP_ProductionOrder_ActiveType detail = activeTypes.get(0);
				result = TypeConvertor.toString(detail.getActiveTypeQuantity());
				// The first row seen fixes the unit; a later parameter with a different unit, for
				// example minutes then hours, throws, so one formula uses a single time unit.
				if (null == unitID.getValue()) {
					unitID.setValue(detail.getUnitID());
				} else if (unitID.getValue().compareTo(detail.getUnitID()) != 0) {
					throw new Exception("公式设置错误,存在多种时间计算");
				}
			} else {
				throw new Exception("工艺路线错误..");
			}
		} else {
			// Otherwise the key names a column of the operation row: its position is found by
			// comparing bookmarks, with position 0 kept if none matches.
			int dtlOid = parent.getBookMark();
			DataTable dataTable = parent.rst;
			int dtlPos = 0;
			for (int i = 0; i < dataTable.size(); i++) {
				int oid = dataTable.getBookmark(i);
				if (oid == dtlOid) {
					dtlPos = i;
					break;
				}
			}

			result = TypeConvertor.toString(dataTable.getObject(dtlPos, key));

		}

		return result;
	}

	private List<CapacityUnit> buildCapacityUnits(Map<Long, BKCalendar4WorkShift> workShiftCalendarDic,
			EPP_ProductionOrder_Routing routing) throws Throwable {
		// Builds one CapacityUnit for each capacity row of the operation's work center and
		// registers a shift calendar per capacity in workShiftCalendarDic, the map later handed to
		// Schedule.
		Long plantID = routing.getPlantID();
		DicWrapper plant = new DicWrapper(TypeConvertor.toInteger(plantID));
		Long workCenterID = routing.getWorkCenterID();
		// A missing work center, a work center without capacities, or any capacity record without
		// positive OID returns null for the whole operation.
		if (workCenterID <= 0)
			return null;
		V_WorkCenter workCenter = V_WorkCenter.load(_context, workCenterID);
		DicWrapper workCenterWrapper = new DicWrapper(TypeConvertor.toInteger(workCenterID), workCenter.getCode(),
				workCenter.getName());
		List<EPP_WorkCenter_Capacity> capacityList = workCenter.epp_workCenter_Capacitys();
		if (0 == capacityList.size())
			return null;
		List<CapacityUnit> capacityUnitList = new ArrayList<CapacityUnit>(capacityList.size());
		for (EPP_WorkCenter_Capacity capacity : capacityList) {
			Long categoriesID = capacity.getCapacityCategoriesID();
			DicWrapper capacityCategory = new DicWrapper(TypeConvertor.toInteger(categoriesID));

			EPP_Capacity capacityEnt = EPP_Capacity.loader(_context).WorkCenter_Capacity_ItemID(capacity.getOID()).load();
			Long capacityID = capacityEnt.getOID();
			if (capacityID <= 0)
				return null;

			HHMMSSSegment timeRange = new HHMMSSSegment(new HHMMSS(capacity.getStartTime()),
					new HHMMSS(capacity.getEndTime()));
			HHMMSS breakTime = new HHMMSS(capacity.getBreakTime());
			int util = capacity.getCapacityUtilization();
			int amount = capacity.getSingleCapacityNumber();
			CapacityUnit u = new CapacityUnit(capacityID, plant, workCenterWrapper, capacityCategory, timeRange,
					breakTime, util, amount);
			capacityUnitList.add(u);

			// 设置工作班次
			PP_ProductionOrder ppProductionOrder = (PP_ProductionOrder) routing.getBillEntity();
			boolean forInfiniteCapacity = ppProductionOrder.getIsSchedulingAllowing4Breaks() == 1 ? true : false;
			putWorkShiftCalendar(workShiftCalendarDic, capacityID, forInfiniteCapacity);
		}

		return capacityUnitList;
	}

	private void putWorkShiftCalendar(Map<Long, BKCalendar4WorkShift> workShiftCalendarDic, Long capacityID,
			boolean forInfiniteCapacity) throws Throwable {
		// Keyed by capacity ID; registering the same capacity twice replaces the earlier calendar.
		workShiftCalendarDic.put(capacityID,
				new BKCalendar4WorkShift(this.getMidContext(), TypeConvertor.toLong(capacityID)));
	}

	private ResetDayCollection buildResetDayCollection(Long calendarID) throws Throwable {
		// Every day of the plant calendar whose DayType is not 1 goes into the reset-day
		// collection that BKCalendar is built from.
		ResetDayCollection holidayCollection = new ResetDayCollection();
		
		V_Calendar calendar = V_Calendar.load(_context, calendarID);
		List<BK_CalendarDay> list = (List<BK_CalendarDay>) (List) calendar.bk_calendarDays();
		for (BK_CalendarDay day : list) {
			if (1 == day.getDayType())
				continue;
			holidayCollection.Add(new Calendar(day.getDBDate()));
		}

		return holidayCollection;
	}

	private IDateAdjust createDateAdjust(PP_ProductionOrder order) throws Throwable {
		// Chooses the date adjustment kind from the order's scheduling type; the first set flag
		// wins in the order forward, backward, only capacity requirement, current date, and with
		// none set the kind stays null.
		Long schedulingTypesID = order.getSchedulingTypesID();
		PP_SchedulingTypes schedulingType = PP_SchedulingTypes.load(_context, schedulingTypesID);
		String dateAdjustType = null;
		if (schedulingType.getForwards() == 1) {
			dateAdjustType = "forward";
		} else if (schedulingType.getBackwards() == 1) {
			dateAdjustType = "Backward";
		} else if (schedulingType.getOnlyCapacityRequirement() == 1) {
			dateAdjustType = "onlyCapacityRequirement";
		} else if (schedulingType.getCurrentDate() == 1) {
			dateAdjustType = "current";
		}

		boolean isValidateStartDate = false;

		// The map starts empty and is filled as a side effect of building the series, one calendar
		// per capacity used.
		Map<Long, BKCalendar4WorkShift> workShiftCalendarDic = new HashMap<Long, BKCalendar4WorkShift>();
		CapacityRequirementUnitSeries qCapacityRequirementUnitSeries = buildSequenceSeries(workShiftCalendarDic, order);
		// No requirement series, meaning the order has no sequences, gives null instead of a date
		// adjustment.
		if (qCapacityRequirementUnitSeries == null)
			return null;

		// Every scheduling type without the backward flag schedules forward, including
		// only-capacity-requirement and current-date.
		Boolean isForward = schedulingType.getBackwards() == 0;

		final Schedule schedule = new Schedule(isForward, isValidateStartDate, qCapacityRequirementUnitSeries,
				workShiftCalendarDic);

		Long plantID = order.getProductPlantID();
		V_Plant plant = V_Plant.load(_context, plantID);
		Long plantCalendarID = plant.getPlantCalendarID();
		ResetDayCollection resetDayCollection = buildResetDayCollection(plantCalendarID);

		final BKCalendar calendar = new BKCalendar(resetDayCollection);

		// Float days before and after production come from the order head here.
		int floatBeforeProd = order.getFloatBeforeDays();
		int floatAfterProd = order.getFloatAfterDays();

		// 日程计划参数文件取值
		Long productionOrderTypeID = order.getProductOrderTypeID();
		Long SchedulerID = order.getProductionSchedulerID();
		SchedulingParameters schedulingParameters = new SchedulingParameters(_context);
		// StartInPastDays and AdjustDate come from the scheduling parameters for plant, order type
		// and scheduler; AdjustDate 0 or 1 turns date adjustment on, any other value turns it off.
		int startInPastDays4CRP = TypeConvertor.toInteger(schedulingParameters.getSchedulingValue4ProductionOrder(
				"StartInPastDays", plantID, productionOrderTypeID, SchedulerID));
		int adjustDate = TypeConvertor.toInteger(schedulingParameters
				.getSchedulingValue4ProductionOrder("AdjustDate", plantID, productionOrderTypeID, SchedulerID));
		boolean isAdjustDate = adjustDate == 0 || adjustDate == 1;

		IDateAdjust result = DateAdjustFactory
				.newDateAdjustForProductOrder(dateAdjustType, calendar, schedule,
						new Calendar(ERPDateUtil.getNowDateLong()), new Calendar(order.getBasicStartDate()),
						new Calendar(order.getBasicEndDate()), floatBeforeProd, floatAfterProd, startInPastDays4CRP,
						isAdjustDate);

		// run performs the scheduling before returning, so callers read finished dates and units
		// from the result.
		result.run();

		return result;
	}

	public IDateAdjust genDateAdjust4PlanOrder(PP_ProductionOrder productionOrder, PP_PlanOrder planOrder, Long schedulingTypesID, boolean justSetLongTermPlanOrderDate) throws Throwable {
		String dateAdjustType = null;
		boolean isForward=false;
		// For long-term plan order dates the scheduling type is ignored and scheduling is always
		// backward.
		if(justSetLongTermPlanOrderDate){
			isForward=false;
			dateAdjustType="Backward";
		}else{
			PP_SchedulingTypes schedulingType = PP_SchedulingTypes.load(_context, schedulingTypesID);
			if (schedulingType.getForwards() == 1) {
				dateAdjustType = "forward";
			} else if (schedulingType.getBackwards() == 1) {
				dateAdjustType = "Backward";
			} else if (schedulingType.getOnlyCapacityRequirement() == 1) {
				dateAdjustType = "onlyCapacityRequirement";
			} else if (schedulingType.getCurrentDate() == 1) {
				dateAdjustType = "current";
			}
			isForward=schedulingType.getBackwards()==0;
		}

		boolean isValidateStartDate = false;

		Map<Long, BKCalendar4WorkShift> workShiftCalendarDic = new HashMap<Long, BKCalendar4WorkShift>();
		// The operations come from the production order, while plant, floats and dates come from
		// the plan order.
		CapacityRequirementUnitSeries qCapacityRequirementUnitSeries = buildSequenceSeries(workShiftCalendarDic,
				productionOrder);
		if (qCapacityRequirementUnitSeries == null)
			return null;

		final Schedule schedule = new Schedule(isForward, isValidateStartDate, qCapacityRequirementUnitSeries,
				workShiftCalendarDic);

		Long plantID = planOrder.getProductPlantID();
		V_Plant plant = V_Plant.load(_context, plantID);
		Long plantCalendarID = plant.getPlantCalendarID();
		ResetDayCollection resetDayCollection = buildResetDayCollection(plantCalendarID);

		final BKCalendar calendar = new BKCalendar(resetDayCollection);

		// Float days come from the plan order's scheduling margin key instead of an order head.
		Long schedulingMarginKeyID = planOrder.getSchedulingMarginKeyID();
		PP_SchedulingMarginKey schedulingMarginKey = PP_SchedulingMarginKey.load(_context, schedulingMarginKeyID);
		int floatBeforeProd = schedulingMarginKey.getFloatBeforeProduction();
		int floatAfterProd = schedulingMarginKey.getFloatAfterProduction();

		// 日程计划参数文件取值
		Long planOrderParameterID = planOrder.getPlanOrderParameterSetID();
		Long SchedulerID = planOrder.getProductionSchedulerID();
		SchedulingParameters schedulingParameters = new SchedulingParameters(_context);
		int startInPastDays4CRP = TypeConvertor.toInteger(schedulingParameters
				.getSchedulingValue4PlanOrder("StartInPastDays", plantID, planOrderParameterID, SchedulerID));
		int adjustDate = TypeConvertor.toInteger(schedulingParameters.getSchedulingValue4PlanOrder(
				"AdjustDate", plantID, planOrderParameterID, SchedulerID));
		boolean isAdjustDate = adjustDate == 0 || adjustDate == 1;

		Calendar endDate = new Calendar(planOrder.getBasicEndDate());

		// In-house production time and inspection days are passed to the factory together with the
		// basic end date; unlike the production order variant, no basic start date is given.
		int inhouseProductionTime = planOrder.getPPIn_HouseProductionTime();
		int inspectionDays = planOrder.getInspectionDay();

		IDateAdjust result = DateAdjustFactory.newDateAdjustForPlanOrder(dateAdjustType, calendar, schedule,
				new Calendar(ERPDateUtil.getNowDateLong()), endDate, floatBeforeProd, floatAfterProd,
				inhouseProductionTime, inspectionDays, startInPastDays4CRP, isAdjustDate);

		result.run();

		return result;
	}

	private void clearOrderChildren(PP_ProductionOrder order) throws Throwable {
		// Removes operation-related children before a routing is copied again: activity rows,
		// operation statuses, operations and sequences; component lines are kept.
		List<EPP_ProductionOrder_ActiveType> dels = order.epp_productionOrder_ActiveTypes();
		if (dels != null && dels.size() > 0)
			for (EPP_ProductionOrder_ActiveType del : dels)
				order.deleteEPP_ProductionOrder_ActiveType(del);

		List<EPP_ProductionOrder_RoutStatus> dels2 = order.epp_productionOrder_RoutStatuss();
		if (dels2 != null && dels2.size() > 0)
			for (EPP_ProductionOrder_RoutStatus del : dels2)
				order.deleteEPP_ProductionOrder_RoutStatus(del);

		List<EPP_ProductionOrder_Routing> dels3 = order.epp_productionOrder_Routings();
		if (dels3 != null && dels3.size() > 0)
			for (EPP_ProductionOrder_Routing del : dels3)
				order.deleteEPP_ProductionOrder_Routing(del);

		List<EPP_ProductionOrder_Sequence> dels4 = order.epp_productionOrder_Sequences();
		if (dels4 != null && dels4.size() > 0)
			for (EPP_ProductionOrder_Sequence del : dels4)
				order.deleteEPP_ProductionOrder_Sequence(del);
	}

	@FunctionSetValue
	public void appendRoutingData(PP_ProductionOrder productionOrder,PP_Routing routing, Long plantID, BigDecimal quantity)
			throws Throwable {
		// The routing explosion date selects the valid header, sequences and operations; a date of
		// 0 turns off the validity filter for sequences and operations.
		Long routingExplosionDate = productionOrder.getRoutExplosionDate();

		EPP_Routing_HeadDtl headDtl = new RoutingFormula(_context).getRouting_HeadDtlByDate(
				routing.epp_routing_HeadDtls(), routingExplosionDate);

		// Task list group, counter and type identify the routing now copied onto the order.
		productionOrder.setTaskListGroup(routing.getRoutingGroup());
		productionOrder.setGroupCounter(routing.getGroupCounter());
		productionOrder.setTaskListType(routing.getRoutingListType());

		productionOrder.setRoutingValidStartDate(headDtl.getValidFromDate());
		productionOrder.setRoutingLotSizeFrom(headDtl.getLotSizeFrom());
		productionOrder.setRoutingLotSizeTo(headDtl.getLotSizeTo());

		ERPMapUtil.mapFieldsNoChanged("PP_Routing2PP_ProductionOrder", "EPP_Routing",
				productionOrder.document, productionOrder.getOID(), routing.document,
				routing.getOID());

		// The routing context's callback decides per operation whether it is copied (event 2) and
		// is told after an operation was written (event 4).
		RoutingContext c = new RoutingContext(_context, productionOrder);

		List<EPP_Routing_ProcessSequence> seqList = (List<EPP_Routing_ProcessSequence>) (List) routing
				.epp_routing_ProcessSequences();
		for (EPP_Routing_ProcessSequence seq : seqList) {
			// A sequence is used when valid-from is on or before the key date and valid-end is
			// after it: key 150 takes a range 100 to 200 but not 100 to 150.
			if (routingExplosionDate > 0) {
				if (seq.getValidFromDate() > routingExplosionDate
						|| seq.getValidEndDate() <= routingExplosionDate)
					continue;
			}

			EPP_ProductionOrder_Sequence tempseq = productionOrder.newEPP_ProductionOrder_Sequence();

			Long tempseqOID = tempseq.getOID();

			tempseq.setSequence(seq.getSequence());
			tempseq.setSequenceNo(seq.getSequenceNo());
			tempseq.setSequenceType(seq.getSequenceType());
			tempseq.setSequenceText(seq.getSequenceText());
			tempseq.setReferenceSequence(seq.getReferenceSequence());
			tempseq.setBeginProcessNo(seq.getBeginProcess());
			tempseq.setEndProcessNo(seq.getEndProcess());

			List<EPP_Routing_ProcessDtl> dtllist = routing.epp_routing_ProcessDtls("POID", seq.getOID());
			UnitFormula unitFormula = new UnitFormula(_context);
			// processCounter numbers only the copied operations 1, 2, 3 within each sequence.
			int processCounter = 1;

			// lastRoutQty and lastScrapQty carry the previous copied operation's quantities
			// forward within the same sequence.
			BigDecimal lastRoutQty = null;
			BigDecimal lastScrapQty = null;

			for (EPP_Routing_ProcessDtl dtl : dtllist) {
				if (routingExplosionDate > 0) {
					if (dtl.getValidFromDate() > routingExplosionDate || dtl.getValidEndDate() <= routingExplosionDate)
						continue;
				}

				// 事件类型 2：判断工序是否需要复制
				boolean isSplit = TypeConvertor.toBoolean(c.callback(dtl, 2));
				// Operations the callback rejects are skipped entirely and do not advance the
				// counter or the quantity chain.
				if (isSplit) {
					EPP_ProductionOrder_Routing tempdtl = productionOrder.newEPP_ProductionOrder_Routing();

					Long tempdtlOID = tempdtl.getOID();

					tempdtl.setPOID(tempseqOID);
					// Each new operation starts as CRTD and gets its own status rows immediately,
					// because status lookups per operation read them later.
					tempdtl.setSystemStatusText("CRTD");

					buildProcessStatuses(productionOrder, tempdtlOID);

					tempdtl.setSequence(processCounter);
					++processCounter;
					tempdtl.setParentSequenceNo(seq.getSequenceNo());
					tempdtl.setSequenceType(seq.getSequenceType());
					tempdtl.setProcessNo(dtl.getProcessNo());
					tempdtl.setPlantID(plantID);

					Long v = dtl.getWorkCenterID();
					// With a scheduling capacity category, exactly one capacity row of that
					// category must exist; its unit becomes the capacity, operate, process, setup
					// and teardown time unit.
					if (v > 0) {
						V_WorkCenter wc = V_WorkCenter.load(_context, v);
						if (wc.getScheduling_CapacityCategoriesID() > 0) {
							Long categoriesID = wc.getScheduling_CapacityCategoriesID();

							List<EPP_WorkCenter_Capacity> capacityDtls = wc.epp_workCenter_Capacitys(
									"CapacityCategoriesID", categoriesID);
							if (capacityDtls.size() != 1) {
								throw new Exception("能力数据设置错误");
							}
							EPP_WorkCenter_Capacity capacityDtl = capacityDtls.get(0);

							tempdtl.setPlanCapacityID(PP_Capacity.loader(_context).WorkCenter_Capacity_ItemID(capacityDtl.getOID()).load().getID());

							Long capacityUnitID = capacityDtl.getCapacityUnitID();

							tempdtl.setCapacityUnitID(capacityUnitID);
							tempdtl.setOperateTimeUnitID(capacityUnitID);
							tempdtl.setProcessTimeUnitID(capacityUnitID);
							tempdtl.setSetupTimeUnitID(capacityUnitID);
							tempdtl.setTearDownTimeUnitID(capacityUnitID);
						}
					}
					// Work center and control code are written straight into the document by the
					// new operation's OID.
					productionOrder.document.setValueNoChanged("WorkCenterID",
							tempdtl.getOID(), v);

					productionOrder.document.setValueNoChanged("ControlCodeID",
							tempdtl.getOID(), dtl.getControlCodeID());

					tempdtl.setBaseQuantity(dtl.getBaseQuantity());
					tempdtl.setBaseUnitID(dtl.getBaseUnitID());
					tempdtl.setProcessUnitID(dtl.getProcessUnitID());

					int numerator = dtl.getNumerator();
					int denominator = dtl.getDenominator();
					// A zero numerator or denominator is treated as 1, so the conversions below
					// never divide by zero.
					if (numerator == 0)
						numerator = 1;
					if (denominator == 0)
						denominator = 1;

					tempdtl.setProcess2Numerator(new BigDecimal(numerator));
					tempdtl.setProcess2Denominator(new BigDecimal(denominator));

					// The first copied operation processes the order quantity, each later one the
					// previous quantity minus its scrap: 100 with 5 scrap leaves 95 for the next
					// operation.
					BigDecimal routQty = quantity;
					tempdtl.setDemandConfirmQuantity(quantity);
					// Business quantities convert by denominator/numerator at three decimals with
					// rounding mode 0, ROUND_UP: 100 with numerator 3 and denominator 1 gives
					// 33.334.
					tempdtl.setBusDemandConfirmQuantity(quantity
							.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(denominator)))
							.divide(TypeConvertor.toBigDecimal(Integer.valueOf(numerator)), 3, 0));
					if (lastRoutQty != null) {
						routQty = lastRoutQty.subtract(lastScrapQty);
					}

					tempdtl.setProcessQuantity(routQty);
					tempdtl.setBusProcessQuantity(routQty.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(denominator)))
							.divide(TypeConvertor.toBigDecimal(Integer.valueOf(numerator)), 3, 0));

					tempdtl.setProcessScrapRate(dtl.getScrapRate());
					// 小数点控制精度
					BigDecimal interScrapQty = routQty
							.multiply(dtl.getScrapRate().divide(MMConstant.One_Hundred));
					// Scrap is quantity × rate / 100 rounded per the base unit; 95 at 2 percent is
					// 1.9 before unit rounding.
					BigDecimal scrapQty = unitFormula.setScaleByUnit(interScrapQty, dtl.getBaseUnitID(), 0);
					tempdtl.setProcessScrapeQuantity(scrapQty);
					tempdtl.setBusProcessScrapeQuantity(scrapQty
							.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(denominator)))
							.divide(TypeConvertor.toBigDecimal(Integer.valueOf(numerator)), 3, 0));

					tempdtl.setSourseDtlID(dtl.getOID());
					tempdtl.setControllingAreaID(dtl.getControllingAreaID());
					tempdtl.setActualSplittingNumber(1);

					// Read back after setting so the next operation starts from this operation's
					// quantity and scrap.
					lastRoutQty = tempdtl.getProcessQuantity();
					lastScrapQty = tempdtl.getProcessScrapeQuantity();

					// Activity rows of the routing operation are copied with POID pointing to the
					// new order operation.
					addRoutingActiveTypes(routing.epp_routing_ActiveTypes("POID", dtl.getOID()), tempdtl,
							productionOrder);

					// 事件类型 4：工序明细保存
					c.callback(dtl, 4);

					ERPMapUtil.mapFieldsNoChanged("PP_Routing2PP_ProductionOrder", "EPP_Routing_ProcessDtl",
							productionOrder.document, tempdtl.getOID(), routing.document,
							dtl.getOID());
				}
			}
		}

		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();

		// When the first component line has no process number yet, components are assigned to
		// operations from this routing's assembly attributions.
		if (bomList != null && bomList.size() > 0) {
			if (bomList.get(0).getProcessNo().length() == 0)
				assignProcessNoToBOMs(routing.getOID());
		}

	}

	/**
	 * <p>Loads the default routing data set for the current production order based on the plant and
	 * production order type associated with the document. Initializes a standard sequence record,
	 * populates plant-, material group- and purchasing group-related fields, resolves the work center and
	 * its capacity information, and copies default parameters such as costing factors and standard
	 * value keys from the loaded default value set into the production order routing entity.</p>
	 * @return -9999 always; does not return null
	 * @throws Throwable propagates any exception raised by the entity data access or capacity handling
	 */
	@FunctionSetValue
	public Long productionOrderDefaultRoutData() throws Throwable {
		// Returns the marker -9999, the same value
		// setRoutIDToProductOrderFromPP_RoutingCondChangeUI writes into the parent's RoutingID.
		final Long rtnFlg = -9999L;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		// Builds a one-operation default routing, a standard sequence "1" with operation 0010,
		// from the routing default values of the plant and order type.
		EPP_ProductionOrder_Sequence sequence = productionOrder.newEPP_ProductionOrder_Sequence();
		sequence.setSequence(1);
		sequence.setSequenceNo("1");
		sequence.setSequenceType(0);
		sequence.setSequenceText("标准工序序列");

		Long plantID_bk = productionOrder.getPlantID();
		Long productionOrderTypeID = productionOrder.getProductOrderTypeID();

		Long unitID = productionOrder.getUnitID();
		BigDecimal TotalQuantity = productionOrder.getTotalQuantity();

		EPP_RoutingDefaultValueSet ppProductionOrder_Def = EPP_RoutingDefaultValueSet.loader(_context)
				.PlantID(plantID_bk).ProductOrderTypeID(productionOrderTypeID).load();
		// The default routing is marked with task list type N.
		productionOrder.setTaskListType("N");
		EPP_ProductionOrder_Routing eppProductionOrder_Routing = productionOrder.newEPP_ProductionOrder_Routing();

		// 默认单据工序状态
		this.buildProcessStatuses(productionOrder, eppProductionOrder_Routing.getOID());
		// Operation statuses are created first so that the OPGN row exists; get(0) requires OPGN
		// to be configured for the object type.
		List<EPP_ProductionOrder_RoutStatus> eppProductionOrder_RoutStatusList = productionOrder
				.epp_productionOrder_RoutStatuss("ProcessSystemStatusCode", "OPGN");
		EPP_ProductionOrder_RoutStatus eppProductionOrder_RoutStatus1 = eppProductionOrder_RoutStatusList.get(0);
		eppProductionOrder_RoutStatus1.setIsProcessStatusSelect(1);

		ProductionOrderFormula ppRoutFormula = new ProductionOrderFormula(_context);
		String ProcessSystemStatus = ppRoutFormula.ProductionOrderProcessStatus(productionOrder,
				eppProductionOrder_Routing.getOID());
		eppProductionOrder_Routing.setSystemStatusText(ProcessSystemStatus);

		// 默认单据状态
		List<EGS_ObjectSystemStatus4Bill> ppProductionOrder_Stauts = productionOrder
				.egs_objectSystemStatus4Bills("SystemStatusCode", "OPGN");

		// OPGN is also selected on the order, and the order status text is rebuilt from the
		// updated rows.
		EGS_ObjectSystemStatus4Bill egsObjectSystemStatus4Bill = ppProductionOrder_Stauts.get(0);
		egsObjectSystemStatus4Bill.setIsStatusSelect(1);

		String productionOrderStatus = ppRoutFormula.ProductionOrderStatus(productionOrder);
		productionOrder.setOrderStatusText(productionOrderStatus);

		eppProductionOrder_Routing.setSequence(1);
		eppProductionOrder_Routing.setPOID(sequence.getOID());

		eppProductionOrder_Routing.setParentSequenceNo("1");
		eppProductionOrder_Routing.setProcessNo("0010");
		eppProductionOrder_Routing.setPlantID(plantID_bk);

		Long workCenterID=ppProductionOrder_Def.getWorkCenterID();

		// For a work center with a scheduling capacity category, exactly one capacity row must
		// exist; its unit becomes every time unit of the operation.
		if (workCenterID > 0) {

			V_WorkCenter workCenter = V_WorkCenter.load(_context, workCenterID);
			boolean Flag = workCenter.getScheduling_CapacityCategoriesID() > 0;
			if (Flag) {
				List<EPP_WorkCenter_Capacity> workCenter_Capacity = workCenter
						.epp_workCenter_Capacitys("CapacityCategoriesID",workCenter.getScheduling_CapacityCategoriesID());

				if (workCenter_Capacity.size() != 1) {
					throw new Exception("能力数据设置错误");
				}
				EPP_WorkCenter_Capacity capacity=workCenter_Capacity.get(0);
				//获取能力ID
				PP_Capacity ppCapacity=PP_Capacity.loader(_context).ID(capacity.getOID())
						.load();
				// The capacity record here is loaded by ID equal to the capacity row's OID.
				eppProductionOrder_Routing.setPlanCapacityID(ppCapacity.getID());
				Long p_Capacity_unitID = capacity.getCapacityUnitID();
				
				eppProductionOrder_Routing.setCapacityUnitID(p_Capacity_unitID);
				eppProductionOrder_Routing.setOperateTimeUnitID(p_Capacity_unitID);
				eppProductionOrder_Routing.setProcessTimeUnitID(p_Capacity_unitID);
				eppProductionOrder_Routing.setSetupTimeUnitID(p_Capacity_unitID);
				eppProductionOrder_Routing.setTearDownTimeUnitID(p_Capacity_unitID);
			}
		}

		UnitFormula unit_formula = new UnitFormula(_context);
		BigDecimal tearDownTime = null;
		BigDecimal setupTime = null;
		int dstBookmark = eppProductionOrder_Routing.getBookMark();
		// The work center is written through the document by the operation's bookmark.
		getDocument().setValueNoChanged("WorkCenterID", dstBookmark, workCenterID);

		// 更新物料组
		eppProductionOrder_Routing.setMaterialGroupID(ppProductionOrder_Def.getMaterialGroupID());

		// 采购组
		eppProductionOrder_Routing.setPurchasingGroupID(ppProductionOrder_Def.getPurchasingGroupID());

		// 控制码
		eppProductionOrder_Routing.setControlCodeID(ppProductionOrder_Def.getControlID());

		// 文本
		eppProductionOrder_Routing.setText(ppProductionOrder_Def.getText());

		// 成本核算比率
		eppProductionOrder_Routing.setProcess2Denominator(ppProductionOrder_Def.getDenominator());
		eppProductionOrder_Routing.setProcess2Numerator(ppProductionOrder_Def.getNumerator());

		// 基础数量&单位
		eppProductionOrder_Routing.setBaseQuantity(ppProductionOrder_Def.getBaseValue());
		eppProductionOrder_Routing.setBaseUnitID(unitID);

		// 工序数量为产品需求数量， 报废率是0
		BigDecimal show_ProcessQuantity = TotalQuantity;
		// Process quantity is the order's total quantity with scrap rate 0, so the scrap quantity
		// is 0 after unit rounding.
		eppProductionOrder_Routing.setProcessQuantity(show_ProcessQuantity);

		eppProductionOrder_Routing.setDemandConfirmQuantity(TotalQuantity);

		BigDecimal productscrapRate = BigDecimal.ZERO;
		eppProductionOrder_Routing.setProcessScrapRate(productscrapRate);

		BigDecimal scrapeQuantity = unit_formula.setScaleByUnit(show_ProcessQuantity.multiply(productscrapRate), unitID,
				0);
		eppProductionOrder_Routing.setProcessScrapeQuantity(scrapeQuantity);

		if (workCenterID > 0)
			eppProductionOrder_Routing.setStandardValueKeyID(BK_WorkCenter.loader(_context)
					.OID(workCenterID).loadNotNull().getStandardValueKeyID());

		show_ProcessQuantity = eppProductionOrder_Routing.getProcessQuantity();
		scrapeQuantity = eppProductionOrder_Routing.getProcessScrapeQuantity();
		// One activity row per standard value default of the work center in Sequence order; each
		// starts at quantity 0, takes its activity type from the work center parameter activity
		// and its maintenance rule from the first standard value basic row.
		List<EPP_StandardValueDefault> standardValueDefaults = EPP_StandardValueDefault.loader(_context)
				.SOID(workCenterID).orderBy("Sequence").loadListNotNull();
		for (EPP_StandardValueDefault standardValueDefault : standardValueDefaults) {
			EPP_ProductionOrder_ActiveType eppProductionOrder_ActiveType = productionOrder
					.newEPP_ProductionOrder_ActiveType();
			eppProductionOrder_ActiveType.setPOID(eppProductionOrder_Routing.getOID());
			eppProductionOrder_ActiveType.setParentProcessNo(eppProductionOrder_Routing.getProcessNo());
			eppProductionOrder_ActiveType.setWorkCenterID(eppProductionOrder_Routing.getWorkCenterID());
			eppProductionOrder_ActiveType.setSequence(standardValueDefault.getSequence());
			eppProductionOrder_ActiveType.setActiveTypeParametersID(standardValueDefault.getParameterID());
			eppProductionOrder_ActiveType.setUnitID(standardValueDefault.getUnitID());
			Long controllinid = eppProductionOrder_Routing.getControllingAreaID();
			eppProductionOrder_ActiveType.setControllingAreaID(controllinid);

			EPP_WorkCenter_ParaActivity paraActivity = EPP_WorkCenter_ParaActivity.loader(_context)
					.SOID(workCenterID).ParameterID(standardValueDefault.getParameterID()).load();
			Long activityTypeID = paraActivity.getActivityTypeID();
			eppProductionOrder_ActiveType.setActivityTypeID(activityTypeID);

			EPP_StandardValueBasic standardValueBasic = EPP_StandardValueBasic.loader(_context)
					.SOID(workCenterID).ParameterID(standardValueDefault.getParameterID()).loadFirstNotNull();
			BigDecimal value = BigDecimal.ZERO;
			eppProductionOrder_ActiveType.setActiveTypeQuantity(value);
			eppProductionOrder_ActiveType.setMaintenanceRule(standardValueBasic.getMaintenanceRule());
		}

		return rtnFlg;
	}

	/**
	 * Loads the routing data of the current production order and calculates its capacity data.
	 *
	 * @return the ID of the routing selected for the order, or 0 if there is none
	 * @throws Throwable if any exception occurs while processing routing or capacity data
	 */
	@FunctionSetValue
	public Long ProductionOrderRoutingData() throws Throwable {
		// Rebuilds operations from the routing and schedules them; returns the routing ID used, or
		// 0 when none.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		Long routingID = productionOrder.getRoutingID();
		Long oldRoutingID = 0L;
		// _RoutingID holds the routing last copied in this context; it is set only at the end of a
		// successful copy.
		if (_context.getParas("_RoutingID") != null) {
			oldRoutingID = TypeConvertor.toLong(_context.getParas("_RoutingID"));
		}
		// Without a routing one is selected from master data, and in that branch the existing
		// operation rows are not cleared. An unchanged routing with no reread or deploy flag and
		// existing operations returns at once without rebuilding.
		if (routingID == 0) {
			routingID = this.ProductionOrderRouting();
			productionOrder.setRoutingID(routingID);
		} else if (routingID.equals(oldRoutingID) && productionOrder.getIsReadMasterData() <= 0 && productionOrder.getIsRoutingDeploy() <= 0
				&& productionOrder.epp_productionOrder_Routings() != null && productionOrder.epp_productionOrder_Routings().size() > 0) {
			// 工艺路线和上次相同，而且没更新过数据，就不再次初始化了
			return routingID;
		} else {
			// A changed routing, or a forced reread or deploy, clears the operation children
			// before the routing is copied again.
			this.clearOrderChildren(productionOrder);
		}
		// No routing found: only an empty standard sequence is created so the order keeps one
		// sequence.
		if (routingID == 0) {
			EPP_ProductionOrder_Sequence sequence = productionOrder.newEPP_ProductionOrder_Sequence();
			sequence.setSequence(1);
			sequence.setSequenceNo("1");
			sequence.setSequenceType(0);
			sequence.setSequenceText("标准工序序列");
			return 0L;
		}
		// Copies the routing with the product plant and total quantity, then schedules the new
		// operations.
		this.appendRoutingData(productionOrder, PP_Routing.load(this.getMidContext(), routingID), productionOrder.getProductPlantID(), productionOrder.getTotalQuantity());

		this.calcCapacityData(productionOrder);

		// Remembered only after copy and scheduling succeeded, so a failed run is repeated next
		// time.
		_context.setParas("_RoutingID", routingID);

		return routingID;
	}

	@FunctionSetValue
	public void calcCapacityData4OnlyCapacityRequirement() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		this.calcCapacityData(productionOrder);
	}

	/**
	 * 计算生产订单的能力数据
	 */
	public void calcCapacityData(PP_ProductionOrder productionOrder) throws Throwable {
		// Scheduling runs only when the order asks to compute capacity requirements or to schedule
		// automatically.
		if (productionOrder.getIsComputPowerRequirements() == 0 && productionOrder.getIsScheduleAutomatically() == 0) {
			return;
		}
		PP_SchedulingTypes schedulingTypes = PP_SchedulingTypes.load(_context, productionOrder.getSchedulingTypesID());
		// Only-capacity-requirement scheduling needs both basic dates; a missing date skips it
		// without error.
		if (schedulingTypes.getOnlyCapacityRequirement() == 1) {
			if (productionOrder.getBasicStartDate()<=0||productionOrder.getBasicEndDate()<=0) {
				return;
			}
		}
		IDateAdjust dateAdjust = this.createDateAdjust(productionOrder);
		this.saveCapacityData(productionOrder, dateAdjust, true);
		// The flag lets reCalcCapacityData skip a second scheduling run in the same context.
		_context.setParas("_calcCapacityData", true);
	}

	public void reCalcCapacityData() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		// Skips when calcCapacityData already ran in this context and set _calcCapacityData.
		Boolean calcCapacityData = TypeConvertor.toBoolean(_context.getParas("_calcCapacityData"));
		if (calcCapacityData) {
			return;
		}
		this.calcCapacityData(productionOrder);
	}

	public void saveCapacityData(PP_ProductionOrder productionOrder, IDateAdjust dateAdjust, boolean isUpdateProdOrder) throws Throwable {
		// Writes scheduled results back onto every operation; each operation's process number is
		// looked up in the schedule.
		ISchedule schedule = dateAdjust.getSchedule();
		CommonFormulaUtils utils = new CommonFormulaUtils(this.getMidContext());
		for (EPP_ProductionOrder_Routing ppProductionOrder_Routing : productionOrder.epp_productionOrder_Routings()) {
			CapacityRequirementUnit unit = schedule.getCapacityRequirementUnit(ppProductionOrder_Routing.getProcessNo());

			// 设置实际分割数
			ppProductionOrder_Routing.setActualSplittingNumber(TypeConvertor.toInteger(unit.getActualSplits()));

			// 返回最终计算结果保存
			// 1.设置时间
			Calendar Start = unit.getActualStart();
			// A missing time part is stored as HHMMSS_0's text.
			HHMMSS hhmmss = Start.getHHMMSS();
			if (null == hhmmss)
				hhmmss = HHMMSS.HHMMSS_0;
			ppProductionOrder_Routing.setStartDate(Start.getDate());
			ppProductionOrder_Routing.setStartTime(hhmmss.toString());
			ppProductionOrder_Routing.setSetupDate(Start.getDate());
			ppProductionOrder_Routing.setSetupTime(hhmmss.toString());

			// 设置消耗
			BigDecimal setupTime = unit.getSetupTime();
            // Each duration is converted into the operation's capacity unit before storing.
            ppProductionOrder_Routing.setSetupConsump(utils.converTimeSS_Target(setupTime, ppProductionOrder_Routing.getCapacityUnitID()));

			// 2.设置时间
			Calendar OperStart = unit.getActualProcessStart();
			hhmmss = OperStart.getHHMMSS();
			if (null == hhmmss)
				hhmmss = HHMMSS.HHMMSS_0;
			ppProductionOrder_Routing.setOperateStartDate(OperStart.getDate());
			ppProductionOrder_Routing.setOperateStartTime(hhmmss.toString());
			BigDecimal processTime = unit.getProcessingTotalTime();
            ppProductionOrder_Routing.setOperateConsump(utils.converTimeSS_Target(processTime, ppProductionOrder_Routing.getCapacityUnitID()));

			// 3.设置时间
			Calendar tearDownStart = unit.getActualProcessEnd();
			hhmmss = tearDownStart.getHHMMSS();
			if (null == hhmmss)
				hhmmss = HHMMSS.HHMMSS_0;
			ppProductionOrder_Routing.setTearDownStartDate(tearDownStart.getDate());
			ppProductionOrder_Routing.setTearDownStartTime(hhmmss.toString());
			BigDecimal tearDownTime = unit.getTeardownTime();
            ppProductionOrder_Routing.setTearDownConsump(utils.converTimeSS_Target(tearDownTime, ppProductionOrder_Routing.getCapacityUnitID()));

			// 4.设置时间
			Calendar tearDownEnd = unit.getActualEnd();
			hhmmss = tearDownEnd.getHHMMSS();
			if (null == hhmmss)
				hhmmss = HHMMSS.HHMMSS_0;
			ppProductionOrder_Routing.setTearDownEndDate(tearDownEnd.getDate());
			ppProductionOrder_Routing.setTearDownEndTime(hhmmss.toString());
			BigDecimal consump = unit.getTotalDurationTime();
            ppProductionOrder_Routing.setProcessConsump(utils.converTimeSS_Target(consump, ppProductionOrder_Routing.getCapacityUnitID()));

			// 5.设置工序结束日期时间
			ppProductionOrder_Routing.setEndDate(tearDownEnd.getDate());
			// The operation ends where teardown ends, so end date and time repeat the teardown
			// end.
			ppProductionOrder_Routing.setEndTime(hhmmss.toString());
		}
		// Order-level basic and production dates are overwritten only when isUpdateProdOrder is
		// true.
		if (isUpdateProdOrder) {
			// 6.设置订单开始、结束日期时间
			Calendar start = dateAdjust.getBasicStartDate();
			HHMMSS BasicStartTime = start.getHHMMSS();
			if (null == BasicStartTime)
				BasicStartTime = HHMMSS.HHMMSS_0;
			productionOrder.setBasicStartDate(start.getDate());
			productionOrder.setBasicStartTime(BasicStartTime.toString());

			Calendar end = dateAdjust.getBasicEndDate();
			HHMMSS BasicEndTime = end.getHHMMSS();
			if (null == BasicEndTime)
				BasicEndTime = HHMMSS.HHMMSS_0;
			productionOrder.setBasicEndDate(end.getDate());
			productionOrder.setBasicEndTime(BasicEndTime.toString());

			start = dateAdjust.getProductStartDate_actual();
			HHMMSS ProductStartTime = start.getHHMMSS();
			if (null == ProductStartTime)
				ProductStartTime = HHMMSS.HHMMSS_0;
			productionOrder.setProductStartDate(start.getDate());
			productionOrder.setProductStartTime(ProductStartTime.toString());

			end = dateAdjust.getProductEndDate_actual();
			HHMMSS ProductEndTime = end.getHHMMSS();
			if (null == ProductEndTime)
				ProductEndTime = HHMMSS.HHMMSS_0;
			productionOrder.setProductEndDate(end.getDate());
			productionOrder.setProductEndTime(ProductEndTime.toString());
		}
	}

	private void addRoutingActiveTypes(List<EPP_Routing_ActiveType> eppRouting_ActiveTypes,
			EPP_ProductionOrder_Routing eppProductionOrder_Routing, PP_ProductionOrder ppProductionOrder)
			throws Throwable {
		// A null or empty list adds nothing.
		if (eppRouting_ActiveTypes == null || eppRouting_ActiveTypes.size() <= 0) {
			return;
		}
		for (EPP_Routing_ActiveType eppRouting_activeType : eppRouting_ActiveTypes) {
			EPP_ProductionOrder_ActiveType eppProductionOrder_ActiveType = ppProductionOrder
					.newEPP_ProductionOrder_ActiveType();
			// Each copied activity row points to the new operation and repeats its process number,
			// work center and controlling area.
			eppProductionOrder_ActiveType.setPOID(eppProductionOrder_Routing.getOID());
			eppProductionOrder_ActiveType.setParentProcessNo(eppProductionOrder_Routing.getProcessNo());
			eppProductionOrder_ActiveType.setWorkCenterID(eppProductionOrder_Routing.getWorkCenterID());
			eppProductionOrder_ActiveType.setSequence(eppRouting_activeType.getSequence());
			eppProductionOrder_ActiveType.setActiveTypeParametersID(eppRouting_activeType.getActiveTypeParameters());
			eppProductionOrder_ActiveType.setActivityTypeID(eppRouting_activeType.getActivityTypeID());

			eppProductionOrder_ActiveType.setUnitID(eppRouting_activeType.getUnitID());
			eppProductionOrder_ActiveType.setActiveTypeQuantity(eppRouting_activeType.getActiveTypeQuantity());
			eppProductionOrder_ActiveType.setMaintenanceRule(eppRouting_activeType.getMaintenanceRule());
			eppProductionOrder_ActiveType.setControllingAreaID(eppProductionOrder_Routing.getControllingAreaID());
		}
	}

	private void sortSystemStatuses(List<EGS_ObjectSystemStatus4Bill> statusList) throws Throwable {
		// Sorts in place by system status code ascending; a failing getter prints the exception
		// and orders the pair as less-than.
		Collections.sort(statusList, new Comparator<EGS_ObjectSystemStatus4Bill>() {
			public int compareSystemStatusCode(EGS_ObjectSystemStatus4Bill beforeStatus,
					EGS_ObjectSystemStatus4Bill afterStatus) {
				try {
					return beforeStatus.getSystemStatusCode().compareTo(afterStatus.getSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
					return -1;
				}
			}

			@Override
			public int compare(EGS_ObjectSystemStatus4Bill beforeStatus, EGS_ObjectSystemStatus4Bill afterStatus) {
				return this.compareSystemStatusCode(beforeStatus, afterStatus);
			}
		});
	}

	private void sortRoutStatuses(List<EPP_ProductionOrder_RoutStatus> eppProductionOrdersRoutStatuses)
			throws Throwable {
		// Same ordering for operation statuses by process status code.
		Collections.sort(eppProductionOrdersRoutStatuses, new Comparator<EPP_ProductionOrder_RoutStatus>() {
			public int compareProcessStatusCode(EPP_ProductionOrder_RoutStatus beforeStatus,
					EPP_ProductionOrder_RoutStatus afterStatus) {
				try {
					return beforeStatus.getProcessSystemStatusCode().compareTo(afterStatus.getProcessSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
					return -1;
				}
			}

			@Override
			public int compare(EPP_ProductionOrder_RoutStatus beforeStatus,
					EPP_ProductionOrder_RoutStatus afterStatus) {
				return this.compareProcessStatusCode(beforeStatus, afterStatus);
			}
		});
	}

	/**
	 * 下达生产订单 ,状态由初始变成已下达
	 **/
	@SuppressWarnings("unused")
	public void produtionOrderIssued(PP_ProductionOrder prodOrder, Long issuedDate) throws Throwable {
		// Release checks run first; then CRTD and PREL are cleared and REL selected on the order.
		this.checkIssueAllowed(prodOrder, issuedDate);
		EGS_ObjectSystemStatus4Bill egsObjectSystemStatus4Bill = prodOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0);
		egsObjectSystemStatus4Bill.setIsStatusSelect(0);
		egsObjectSystemStatus4Bill = prodOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0);
		egsObjectSystemStatus4Bill.setIsStatusSelect(0);

		egsObjectSystemStatus4Bill = prodOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0);
		egsObjectSystemStatus4Bill.setIsStatusSelect(1);

		// The actual release date is written only on the first release and kept afterwards.
		if (prodOrder.getFactIssuedDate() == null || prodOrder.getFactIssuedDate() == 0) {
			prodOrder.setFactIssuedDate(issuedDate);
		}

		String productionOrderStatus = this.ProductionOrderStatus(prodOrder);
		prodOrder.setOrderStatusText(productionOrderStatus);

		List<EPP_ProductionOrder_BOM> eppProductionOrder_BOMs = prodOrder.epp_productionOrder_BOMs();
		// Component lines become movable, and order generator method 2 switches them to method 3.
		this.processBoms(prodOrder, eppProductionOrder_BOMs, true);

		List<EPP_ProductionOrder_Routing> eppProductionOrder_Routing = prodOrder.epp_productionOrder_Routings();
		// An order without operation rows stops here, before operation statuses and rescheduling.
		if( null == eppProductionOrder_Routing ) return;
		// 修改状态为已下达
		for (EPP_ProductionOrder_Routing productionOrder_Routing : eppProductionOrder_Routing) {
			// Every operation is released, every CRTD operation status cleared and every REL one
			// selected.
			productionOrder_Routing.setSystemStatusText("REL");
		}
		List<EPP_ProductionOrder_RoutStatus> eppProductionOrder_RoutStatusList = prodOrder.epp_productionOrder_RoutStatuss("ProcessSystemStatusCode", "CRTD");
		for(EPP_ProductionOrder_RoutStatus eppProductionOrder_RoutStatus:eppProductionOrder_RoutStatusList) {
			eppProductionOrder_RoutStatus.setIsProcessStatusSelect(0);
		}
		eppProductionOrder_RoutStatusList = prodOrder.epp_productionOrder_RoutStatuss("ProcessSystemStatusCode", "REL");
		for(EPP_ProductionOrder_RoutStatus eppProductionOrder_RoutStatus:eppProductionOrder_RoutStatusList) {
			eppProductionOrder_RoutStatus.setIsProcessStatusSelect(1);
		}

		// Rescheduling recomputes basic dates only when the order's scheduling profile asks for
		// it.
		this.reSchedule(prodOrder);
	}

	private void processBoms(PP_ProductionOrder ppProdOrder, List<EPP_ProductionOrder_BOM> eppProductionOrder_BOMs,
			Boolean IsIssued) throws Throwable {
		// Non-virtual lines with a material and zero or positive demand become movable; output
		// lines with negative demand are not changed.
		for (EPP_ProductionOrder_BOM ppProdOrder_Bm : eppProductionOrder_BOMs) {

			if (ppProdOrder_Bm.getIsVirtualAssembly() == 0) {
				if (ppProdOrder_Bm.getMaterialID() > 0L && ppProdOrder_Bm.getBusinessDemandQuantity().compareTo(BigDecimal.ZERO)>=0) {
					ppProdOrder_Bm.setIsAllowMove(1);
				}
			}
			// With order generator method 2 the ATP no-check rule is applied per line, and on
			// release the line's generator method becomes 3.
			if (ppProdOrder.getGeneratorMethod() == 2) {
				this.applyAtpNoCheckQuantity(ppProdOrder, ppProdOrder_Bm);
			}

			if (IsIssued && ppProdOrder.getGeneratorMethod() == 2)
				ppProdOrder_Bm.setGeneratorMethod(3);
		}
	}

	/**
	 * 生产订单下达后处理（MRP生成的订单）：下达后预留生效，按订单的计划工厂、生产工厂标记物料的MRP计划文件
	 */
	public void updateOrderAfterIssue(PP_ProductionOrder prodOrder) throws Throwable {
		new MRPPlanFormula(getMidContext()).applyProductOrderPlan(prodOrder.document);
	}

	private void checkIssueAllowed(PP_ProductionOrder ppProdOrder, Long issuedDate) throws Exception, Throwable {
		// A release date of 0 or less is rejected.
		if (issuedDate <= 0L) {
			throw new Exception("下达日期不能为" + (issuedDate));
		}
		// 只有状态是初始化状态才能操作下达
		boolean status = ppProdOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0)
				.getIsStatusSelect() == 0;
		// Release is refused only when neither CRTD nor PREL is selected: CRTD selected passes,
		// CRTD cleared with PREL selected passes, both cleared throws.
		boolean preststus = status && ppProdOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0)
				.getIsStatusSelect() == 0;
		// 判断是否都不是
		if (status && preststus) {
			throw new Exception("生产订单不是初始状态不可以做下达操作");
		}
		// An order without header material must also have SETC selected, which the message ties to
		// a maintained settlement rule.
		if (ppProdOrder.getMaterialID()<=0&&ppProdOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "SETC").get(0)
				.getIsStatusSelect() == 0) {
			throw new Exception("生产订单未维护结算规则不可以做下达操作");
		}
	}

	@FunctionSetValue
	public void produtionOrderProcessIssued(Long issuedDate, String oids) throws Throwable {
		
		// 工单
		PP_ProductionOrder o = PP_ProductionOrder.parseEntity(this._context);
		
		// oids is a comma-separated list of operation OIDs, released in list order.
		checkIssueAllowed(o, issuedDate);
		
		List<EPP_ProductionOrder_Routing> productionorderRoutingList = o.epp_productionOrder_Routings();

		String[] oidArray = oids.split(",");

		boolean isSysStatusChange = false;
		for (int i = 0; i < oidArray.length; i++) {
			int loc = 0;
			Long oid = TypeConvertor.toLong(oidArray[i]);

			
			// loc becomes the position of the operation in the order's operation list.
			Iterator<EPP_ProductionOrder_Routing> it = productionorderRoutingList.iterator();
			while (it.hasNext()) {
				EPP_ProductionOrder_Routing t = it.next();
				if (!t.getOID().equals(oid))
					loc++;
				else
					break;
			}
			// 工序
			EPP_ProductionOrder_Routing routing = productionorderRoutingList.get(loc);
			

			// Except for the first operation, the previous operation must already contain REL and
			// this one must contain CRTD; the message names whichever operation fails.
			if (loc != 0 && (!productionorderRoutingList.get(loc - 1).getSystemStatusText().contains("REL") || !productionorderRoutingList.get(loc).getSystemStatusText().contains("CRTD"))) {
				if (!productionorderRoutingList.get(loc - 1).getSystemStatusText().contains("REL")) {
					throw new Exception(productionorderRoutingList.get(loc - 1).getProcessNo() + "工序还未下达");
				} else {
					throw new Exception(productionorderRoutingList.get(loc).getProcessNo() + "工序业务事务不能执行");
				}
			}

			// Operations that already carry REL are skipped.
			if (!routing.getSystemStatusText().contains("REL")) {
				// 工序下达
				routing.setSystemStatusText("REL"); 
				// The first release in this call moves the order from CRTD to PREL.
				if (!isSysStatusChange) {
					// 当第一个工序下达
					EGS_ObjectSystemStatus4Bill crtdStatus = o.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0);
					crtdStatus.setIsStatusSelect(0);
					EGS_ObjectSystemStatus4Bill presStatus = o.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0);
					presStatus.setIsStatusSelect(1);
				}

				if(null==o.getFactIssuedDate()||o.getFactIssuedDate()==0){
					o.setFactIssuedDate(issuedDate);
				}
				// 清空工序组件记录， 将符合本工序条件的重新生成
				processBoms(o, o.epp_productionOrder_BOMs("ProcessNo", routing.getProcessNo()),true);

				// 只有第一个CRTD状态被设为不选中
				List<EPP_ProductionOrder_RoutStatus> prdCRTDStatusList = EntityUtil.filter(o.epp_productionOrder_RoutStatuss(), EntityUtil.toMap("POID", routing.getOID(), "ProcessSystemStatusCode", "CRTD"));
				// Only the first CRTD and first REL status row of this operation are changed.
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
		
		// When the last operation carries REL after the loop, the order moves from PREL to REL;
		// either way the order status text is rebuilt.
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
		// Searches all reference routings, list type S, without a plant filter; exactly one is
		// returned, none or several give 0.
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
			// Without component lines there is nothing to validate.
			return true;
		}
		List<EPP_ProductionOrder_Routing> ProductionOrder_Routings = productionOrder.epp_productionOrder_Routings();
		for (EPP_ProductionOrder_Routing eachRouting : ProductionOrder_Routings) {
			Long controlCodeID = eachRouting.getControlCodeID();
			EPP_ControlCode controlCode = EPP_ControlCode.load(_context, controlCodeID);
			// Only operations with confirm type 3 are checked; any component assigned to such an
			// operation raises an exception naming it.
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
		// Creates or updates the order's reservation so that it has one line per stock or project
		// component.
		Long orderID = order.document.getID();

		MM_Reservation reservation = null;
		EMM_ReservationDtl reservationDtl = null;

		Long reservationID = null;

		// MRP element texts AR and BB sorted by code; the first one returned is used for the
		// reservation lines below.
		List<EPP_MRPElementText> MRPElementlist = EPP_MRPElementText.loader(_context).Code(new String[] {"AR", "BB" }).orderBy("Code").loadList();
		

		// 保留料单头
		if (order.getReservationID() <= 0) { // 新增
			// A new reservation header uses move type code 261 and points back to the order.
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

		reservation.setNotRunValueChanged();

		List<EPP_ProductionOrder_BOM> productionBOMList = order.epp_productionOrder_BOMs();
		for (EPP_ProductionOrder_BOM productionOrderBOM : productionBOMList) {
			// Only stock-managed or project assembly types get reservation lines, and virtual
			// assemblies are skipped.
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
				// Lines already linked through ReservationDtlID are refreshed in place.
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
					order.setReservationID(reservationDtl.getSOID());
				}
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
				// Final issue follows the component's backflush flag.
				if (isBlackflush == 1) {
					reservationDtl.setIsFinalIssue(1);
				} else {
					reservationDtl.setIsFinalIssue(0);
				}

				// The demand source follows the order's MRP element when present; otherwise code
				// FE with the order itself as demand document.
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
			// Lines with move type code 543 are forced to final issue with pickup quantity equal
			// to demand and skip the MRP element assignment.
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
			// With no components left, the whole reservation is deleted and the order's
			// reservation ID and number cleared.
			this.delete(reservation);
			order.setReservationID(0L);
			order.setReservationNumber("");
		} else {

			if (reservation.emm_reservationDtls() == null) {
				return;
			}

			// Reservation lines no longer referenced by any component are removed.
			for (EMM_ReservationDtl dtl : reservation.emm_reservationDtls()) {
				List<EPP_ProductionOrder_BOM> bomcheck = order.epp_productionOrder_BOMs("ReservationDtlID", dtl.getOID());
				if (bomcheck.size() > 0) {
					continue;
				}
				reservation.deleteEMM_ReservationDtl(dtl);
			}

			// The reservation is saved, and its ID and number written to the order, only if lines
			// remain.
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
		
		// Goods movement is allowed when the order has REL selected or the first operation with
		// the component's process number has status text exactly REL.
		EGS_ObjectSystemStatus4Bill relStatus = order.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0);
		boolean isRelRouting = false;
		// 设置工序状态
		if (null != productionOrderBOM.getProcessNo() && productionOrderBOM.getProcessNo().length() > 0) {
			EPP_ProductionOrder_Routing productionRouting = order.epp_productionOrder_Routings("ProcessNo", productionOrderBOM.getProcessNo()).get(0);
			isRelRouting = "REL".equalsIgnoreCase(productionRouting.getSystemStatusText());
		}
		// 判断生产工单和工序的状态
		if (relStatus.getIsStatusSelect() == 1 || isRelRouting) {
			reservationDtl.setIsAllowGoodsMove4Reservation(1);
		}

		// MaterialPlanEffective depends on the line's generator method: 1 gives "1", 2 gives "_"
		// after release and "X" before, any other value "_".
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
		// Copies component fields onto a reservation line, then sets its movement and planning
		// status.
		PP_ProductionOrder fromDocument = (PP_ProductionOrder)productionOrderBOM.getBillEntity();

		reservationDtl.setSequence(productionOrderBOM.getSequence());

		// 是否反冲
		reservationDtl.setIsBlackflush(productionOrderBOM.getIsBlackflush());
		// 订单组件汇总行OID
		reservationDtl.setSrcPPOrderBillDtlID(productionOrderBOM.getOID());
		// 删除标识
		reservationDtl.setIsDeleted(productionOrderBOM.getIsDeleted());

		// All three dates default to the order's basic start date.
		reservationDtl.setDocumentDate(fromDocument.getBasicStartDate());
		reservationDtl.setBaseLineDate(fromDocument.getBasicStartDate());
		reservationDtl.setRequirementDate(fromDocument.getBasicStartDate());
		SchedulingParameters schedulingparameters = new SchedulingParameters(_context);
		PP_SchedulingParameters_Production SchedulingParameters_Production = schedulingparameters.getSchedulingParameters4ProductionOrder(fromDocument.getProductPlantID(),fromDocument.getProductOrderTypeID(),fromDocument.getProductionSchedulerID());
		// Scheduling parameters with AdjustDate 0 or 2 move the requirement date to the production
		// start date.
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

		// The company code is that of the component's plant.
		reservationDtl.setCompanyCodeID(BK_Plant.load(_context, productionOrderBOM.getPlantID()).getCompanyCodeID());
		// BOM物料清单
		reservationDtl.setSrcBOMBillID(fromDocument.getMaterialBOMID());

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
		// Base and business quantities are the component's demand quantities.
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
		// Writes requisition links onto operations and components, then saves the order so those
		// links persist.
		syncPurchaseRequisition(o);
		directSave(o);
	}

	private void syncPurchaseRequisition(PP_ProductionOrder productionOrder) throws Throwable{

		// Creates or updates one purchase requisition for the order's external operations and
		// non-stock components, and removes items belonging to deleted rows.
		Long oid = productionOrder.document.getID();

		List<EPP_ProductionOrder_Routing> routings = productionOrder.epp_productionOrder_Routings();
		List<EPP_ProductionOrder_BOM> productionOrderBOMs = productionOrder.epp_productionOrder_BOMs();
		// Existing account assignments that point to this order identify the requisition to reuse;
		// the first one's SOID is that requisition.
		List<EMM_PR_AccountAssignDtl>  accountAssignDtls  = EMM_PR_AccountAssignDtl.loader(_context).
				OrderNo(oid).
				loadList();

		MM_PurchaseRequisition mmPurchaseRequisition = null;
		for (EPP_ProductionOrder_Routing routing : routings) {
			EPP_ControlCode code = EPP_ControlCode.load(_context,routing.getControlCodeID());
			// Only operations whose control code has ExternalProcessing "+" produce requisition
			// items.
			if(code.getExternalProcessing().equalsIgnoreCase("+")){
				if(null == mmPurchaseRequisition){
					if(null == accountAssignDtls) {
						mmPurchaseRequisition = newBillEntity(MM_PurchaseRequisition.class);
						initPurchaseRequisitionHead(mmPurchaseRequisition);
					} else {
						Long parentID = accountAssignDtls.get(0).getSOID();
						mmPurchaseRequisition = MM_PurchaseRequisition.load(_context,parentID);
					}
				}
				mmPurchaseRequisition.setNotRunValueChanged();
				addRoutingRequisitionItem(mmPurchaseRequisition,routing);
			}
		}

		for(EPP_ProductionOrder_BOM orderBOM : productionOrderBOMs){
			Long assemblyTypeID = orderBOM.getAssemblyTypeID();
			EPP_AssemblyType assemblyType = EPP_AssemblyType.load(_context,assemblyTypeID);
			// Components qualify when neither stock-managed nor project and not a text item.
			if(!(assemblyType.getStockManage() == 0 && assemblyType.getClassProject() == 0 && assemblyType.getTextProject() != 1)) {
				continue;
			}
			if(null == mmPurchaseRequisition){
				if(null == accountAssignDtls) {
					mmPurchaseRequisition = newBillEntity(MM_PurchaseRequisition.class);
					initPurchaseRequisitionHead(mmPurchaseRequisition);
				} else {
					Long parentID = accountAssignDtls.get(0).getSOID();
					mmPurchaseRequisition = MM_PurchaseRequisition.loader(_context).BillID(parentID).loadNotNull();
				}
			}
			mmPurchaseRequisition.setNotRunValueChanged();
			addBomRequisitionItem(mmPurchaseRequisition,orderBOM);
		}

		RichDocument document = this.getDocument();
		// Deleted rows are made visible so their stored requisition IDs can still be read; row
		// state 3 marks a deleted row.
		DataTable routingTable = document.getDataTable("EPP_ProductionOrder_Routing");
		routingTable.setShowDeleted(true);
		DataTable orderTable = document.getDataTable("EPP_ProductionOrder_BOM");
		orderTable.setShowDeleted(true);
		Long deleteOID = 0L;
		// 行状态 3 表示已删除
		if(null == mmPurchaseRequisition){
			// When nothing qualifies any more, the requisition of the first deleted external
			// operation, or failing that the first deleted non-stock component, is deleted as a
			// whole.
			for(int i = 0; i < routingTable.size(); i++){
				int state = routingTable.getState(i);
				Long ControlCodeID = routingTable.getLong(i,"ControlCodeID");
				EPP_ControlCode code = EPP_ControlCode.load(_context,ControlCodeID);
				if(code.getExternalProcessing().equalsIgnoreCase("+") && state == 3){
					deleteOID = routingTable.getLong(i,"PurchaseReqID");
					break;
				}
			}
			if(deleteOID <= 0){
				for(int i = 0; i < orderTable.size(); i++){
					int state = orderTable.getState(i);
					Long assemblyTypeID = orderTable.getLong(i,"AssemblyTypeID");
					EPP_AssemblyType assemblyType = EPP_AssemblyType.load(_context,assemblyTypeID);
					if(assemblyType.getStockManage() == 0 && assemblyType.getClassProject() == 0){
						if(state == 3){
							deleteOID = orderTable.getLong(i,"PurchaseReqID");
							break;
						}
					}
				}
			}
			if(deleteOID > 0){
				delete(MM_PurchaseRequisition.load(this.getMidContext(),deleteOID));
			}
			routingTable.setShowDeleted(false);
			orderTable.setShowDeleted(false);
			return;
		}
/*******************************************删除子项******************************************************************/
		for(int i = 0; i < routingTable.size(); i++) {
			// Items of deleted external operations are removed with their account assignment and
			// component rows; an item with pushed base quantity above 0 blocks deletion with an
			// exception.
			Long ControlCodeID = routingTable.getLong(i, "ControlCodeID");
			EPP_ControlCode code = EPP_ControlCode.load(_context,ControlCodeID);
			if (code.getExternalProcessing().equalsIgnoreCase("+") && 3 == routingTable.getState(i)
					&& 0 < routingTable.getLong(i, "PurchaseReqID")) {
				EMM_PurchaseRequisitionDtl dtl = mmPurchaseRequisition.emm_purchaseRequisitionDtl((long)routingTable.getInt(i,"PurchaseReqDtlID"));
				if(dtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0){
					throw new Exception("外协工序" + routingTable.getString(i,"ProcessNo") + "对应采购申请已生成采购订单，无法删除");
				}
				List<EMM_PR_AccountAssignDtl> requisitionItemList = mmPurchaseRequisition.emm_pR_AccountAssignDtls("POID", dtl.getOID());
				if (null != requisitionItemList && requisitionItemList.size() > 0) {
					List<EMM_ComponentBill> componentBillList = mmPurchaseRequisition.emm_componentBills("POID", dtl.getOID());
					if (null != componentBillList && componentBillList.size() > 0) {
						// 删除该外协工序对应的组件行
						for (EMM_ComponentBill componentBill : componentBillList) {
							mmPurchaseRequisition.deleteEMM_ComponentBill(componentBill);
						}
					}
					mmPurchaseRequisition.deleteEMM_PR_AccountAssignDtl(requisitionItemList.get(0));
					mmPurchaseRequisition.deleteEMM_PurchaseRequisitionDtl(dtl);
				}
			}
		}
		routingTable.setShowDeleted(false);

		// Same removal for deleted non-stock components, which have no component rows.
		for(int i = 0; i < orderTable.size(); i++){
			Long assemblyTypeID = orderTable.getLong(i,"AssemblyTypeID");
			EPP_AssemblyType assemblyType = EPP_AssemblyType.load(_context,assemblyTypeID);
			if(assemblyType.getStockManage() == 0 && assemblyType.getClassProject() == 0) {
				if (3 == orderTable.getState(i) && 0 < orderTable.getLong(i, "PurchaseReqID")) {
					EMM_PurchaseRequisitionDtl dtl = mmPurchaseRequisition.emm_purchaseRequisitionDtl(orderTable.getLong(i,"PurchaseReqDtlID"));
					if(dtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0){
						throw new Exception("外协工序" + orderTable.getString(i,"ProcessNo") + "对应采购申请已生成采购订单，无法删除");
					}
					List<EMM_PR_AccountAssignDtl> requisitionItemList = mmPurchaseRequisition.emm_pR_AccountAssignDtls("POID", dtl.getOID());
					if (null != requisitionItemList && requisitionItemList.size() > 0) {
						mmPurchaseRequisition.deleteEMM_PR_AccountAssignDtl(requisitionItemList.get(0));
						mmPurchaseRequisition.deleteEMM_PurchaseRequisitionDtl(dtl);
					}
				}
			}
		}
		orderTable.setShowDeleted(false);

		// Item row numbers on operations and components are refreshed from the requisition after
		// the removals.
		for(EPP_ProductionOrder_Routing routing : routings){
			EPP_ControlCode code = EPP_ControlCode.load(_context,routing.getControlCodeID());
			if(code.getExternalProcessing().equalsIgnoreCase("+")){
				routing.setPurchaseReqItemRow(mmPurchaseRequisition.emm_purchaseRequisitionDtl(routing.getPurchaseReqDtlID()).getSequence());
			}
		}
		for(EPP_ProductionOrder_BOM bom : productionOrderBOMs){
			Long assemblyTypeID = bom.getAssemblyTypeID();
			EPP_AssemblyType assemblyType = EPP_AssemblyType.load(_context,assemblyTypeID);
			if(assemblyType.getStockManage() == 0 && assemblyType.getClassProject() == 0) {
				bom.setPurchaseReqItemRow(mmPurchaseRequisition.emm_purchaseRequisitionDtl(bom.getPurchaseReqDtlID()).getSequence());
			}
		}
		// The requisition is saved through the mid-save macro.
		this.save(mmPurchaseRequisition,"Macro_MidSave()");
	}

	// 初始化采购申请表头
	private void initPurchaseRequisitionHead(MM_PurchaseRequisition newPurchaseRequisition) throws Throwable {
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(_context);
		EMM_PurchaseRequisitionHead head = newPurchaseRequisition.emm_purchaseRequisitionHead();
		// The header is marked as subcontract order and gets document type B-NB of bill type B.
		head.setClientID(order.getClientID());
		head.setIsSubContractOrder(1);
		head.setDocumentDate(ERPDateUtil.getNowDateLong());
		Long userID = this.getMidContext().getEnv().getUserID();
		head.setCreator(userID);
		head.setCreateTime(ERPDateUtil.getNowTime());
		head.setModifier(userID);
		head.setModifyTime(ERPDateUtil.getNowTime());
		Long billTypeID = EMM_DocumentTypes.loader(_context).Code("B-NB").MM_BillType("B").loadNotNull().getOID();
		head.setDocumentTypeID(billTypeID);

	}

	// EPP_ProductionOrder_BOM ->  MM_PurchaseRequisition
	private void addBomRequisitionItem(MM_PurchaseRequisition requisition,EPP_ProductionOrder_BOM orderBOM) throws Throwable {
		// Reuses the item whose OID is stored on the component; otherwise creates item and account
		// assignment and writes requisition, item and row number back to the component.
		Boolean billItemExit = false;
		EMM_PurchaseRequisitionDtl requisitionItem = null;
		EMM_PR_AccountAssignDtl requisitionItemAssignment = null;
		List<EMM_PurchaseRequisitionDtl> requisitionItemList = requisition.
				emm_purchaseRequisitionDtls("OID", orderBOM.getPurchaseReqDtlID());

		if(null != requisitionItemList && requisitionItemList.size() > 0){
			billItemExit = true;
			requisitionItem = requisitionItemList.get(0);
			List<EMM_PR_AccountAssignDtl> requisitionItemAssignmentList = requisition.
					emm_pR_AccountAssignDtls("POID",requisitionItem.getOID());
			requisitionItemAssignment = requisitionItemAssignmentList.get(0);
		}

		if(!billItemExit){
			requisitionItem = requisition.newEMM_PurchaseRequisitionDtl();
			requisitionItem.setSOID(requisition.getBillID());
			requisitionItem.setCreateIndicator("F");
			// The sequence is the item count after adding, so the first item gets 1.
			requisitionItem.setSequence(requisition.emm_purchaseRequisitionDtls().size());
			requisitionItemAssignment = requisition.newEMM_PR_AccountAssignDtl();
			requisitionItemAssignment.setPOID(requisitionItem.getOID());
			requisitionItemAssignment.setSequence(requisition.emm_pR_AccountAssignDtls().size());
			orderBOM.setPurchaseReqID(requisition.getBillID());
			orderBOM.setPurchaseReqDtlID(requisitionItem.getOID());
			orderBOM.setPurchaseReqItemRow(requisitionItem.getSequence());
		}

		// Item and assignment are refilled on every sync, so changed quantities and dates reach
		// the requisition.
		fillRequisitionItemFromBom(requisitionItem,orderBOM);
		fillAccountAssignment(requisitionItemAssignment, requisitionItem,orderBOM.getCostElementID(),orderBOM.getOID());
	}

	private void addRoutingRequisitionItem(MM_PurchaseRequisition mmPurchaseRequisition, EPP_ProductionOrder_Routing routing) throws Throwable{
		Boolean billItemExit = false;
		EMM_PurchaseRequisitionDtl requisitionItem = null;
		EMM_PR_AccountAssignDtl requisitionItemAssignment = null;
		List<EMM_PurchaseRequisitionDtl> requisitionItemList = mmPurchaseRequisition.
				emm_purchaseRequisitionDtls("OID",routing.getPurchaseReqDtlID());
		if(null != requisitionItemList && requisitionItemList.size() != 0){
			billItemExit = true;
			requisitionItem = requisitionItemList.get(0);
			List<EMM_PR_AccountAssignDtl> requisitionItemAssignmentList = mmPurchaseRequisition.
					emm_pR_AccountAssignDtls("POID",requisitionItem.getOID());
			requisitionItemAssignment = requisitionItemAssignmentList.get(0);
		}
		if(!billItemExit){
			requisitionItem = mmPurchaseRequisition.newEMM_PurchaseRequisitionDtl();
			requisitionItem.setSequence(mmPurchaseRequisition.emm_purchaseRequisitionDtls().size());
			requisitionItem.setIsClosed(0);
			requisitionItem.setCreateIndicator("F");
			requisitionItemAssignment = mmPurchaseRequisition.newEMM_PR_AccountAssignDtl();
			requisitionItemAssignment.setSequence(mmPurchaseRequisition.emm_pR_AccountAssignDtls().size());
			requisitionItemAssignment.setPOID(requisitionItem.getOID());
			routing.setPurchaseReqID(mmPurchaseRequisition.getOID());
			routing.setPurchaseReqDtlID(requisitionItem.getOID());
			routing.setPurchaseReqItemRow(requisitionItem.getSequence());
		}
		routing.setPurchaseReqDtlID(requisitionItem.getOID());
		fillRequisitionItemFromRouting(requisitionItem,routing);
		// A non-outsourced operation keeps no component rows; an outsourced one gets rows from the
		// component lines with its process number.
		if(routing.getIsOntsourcing() == 0){
			List<EMM_ComponentBill> componentBillList = mmPurchaseRequisition.emm_componentBills("POID",requisitionItem.getOID());
			for(EMM_ComponentBill componentBill : componentBillList){
				mmPurchaseRequisition.deleteEMM_ComponentBill(componentBill);
			}
		} else{
			fillComponentBills(routing.getProcessNo(),requisitionItem.getOID(),requisitionItem.getRequestDate(),mmPurchaseRequisition);
		}
		fillAccountAssignment(requisitionItemAssignment,requisitionItem,routing.getCostElementID(),routing.getOID());
	}

	// 外协工序值映射
	private void fillRequisitionItemFromRouting(EMM_PurchaseRequisitionDtl requisitionItem, EPP_ProductionOrder_Routing routing) throws Throwable{
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(_context);

		// Outsourced operations use item category L, others "_"; account assignment category F
		// applies to both.
		if(routing.getIsOntsourcing() == 1){
			requisitionItem.setItemCategoryID(EMM_ItemCategories.loader(_context).Code("L").loadNotNull().getOID());
		} else {
			requisitionItem.setItemCategoryID(EMM_ItemCategories.loader(_context).Code("_").loadNotNull().getOID());

		}

		requisitionItem.setAccountAssignmentCategoryID(EGS_AccountAssignCategory.loader(_context).Code("F").loadNotNull().getOID());
		requisitionItem.setPlantID(routing.getPlantID());
		requisitionItem.setCompanyCodeID(getCompanyCodeByPlant(routing.getPlantID()));
		requisitionItem.setMaterialID(0L);
		requisitionItem.setShortText(routing.getText());
		requisitionItem.setOrder2BaseNumerator(1);
		requisitionItem.setOrder2BaseDenominator(1);
		BigDecimal processQuantity = routing.getProcessQuantity() ;
		requisitionItem.setBusinessQuantity(processQuantity);
		requisitionItem.setBusinessUnitID(routing.getBaseUnitID());
		requisitionItem.setBaseQuantity(processQuantity);
		requisitionItem.setBaseUnitID(routing.getBaseUnitID());
		// Delivery and release dates are the order's basic end date, the request date its basic
		// start date.
		requisitionItem.setDeliveryDate(order.getBasicEndDate());
		requisitionItem.setRequestDate(order.getBasicStartDate());
		requisitionItem.setReleaseDate(order.getBasicEndDate());
		requisitionItem.setAccountAssignmentMeans(0); // 科目分配方式

		// The total value below rounds up to two decimals: net price 10 per 100 units and quantity
		// 250 give 25.00; a zero price unit quantity makes the division throw.
		requisitionItem.setInfoRecordID(routing.getPurchaseInfoRecordID()); // 信息记录
		/**
		 * 总价值 = 净价 * 工序数量 / 净价单位数量
		 */
		requisitionItem.setTotalValue(
				routing.getNetPrice().multiply(processQuantity)
						.divide(
								routing.getNetPriceAmount(),
								2,
								RoundingMode.CEILING
						));
		requisitionItem.setValuationPriceUnit(BigDecimal.ONE);
		ERPMapUtil.mapFieldsNoChanged("PP_ProductionOrder2MM_PurchaseRequisition"
				,"EPP_ProductionOrder_Routing"
				,requisitionItem.mM_PurchaseRequisition.document
				,requisitionItem.getOID()
				,routing.pP_ProductionOrder.document
				,routing.getOID()
		);
	}

	/**
	 * 外协工序拆分到采购申请此项中的物料单据
	 * @param processNo :外协工序号
	 * @param requisitionDtlOID : 外协工序对应的采购申请单据的微项oid
	 */

	private void fillComponentBills(String processNo,Long requisitionDtlOID,Long requirementDate,MM_PurchaseRequisition requisition) throws Throwable {

		// Copies the component lines of the outsourced operation into component rows of the
		// requisition item.
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_BOM> bomList = order.epp_productionOrder_BOMs("ProcessNo",processNo);
		// 获取BOM明细行
		if(null == bomList || bomList.size() == 0){
			return;
		}
		// 将该工序下的BOM明细持久化至采购申请明细的组件行
		int counter = 1;
		// New component rows use MRP element BB.
		EPP_MRPElementText MRPElementText = EPP_MRPElementText.loader(_context).Code("BB").load();   // 组件MRP元素文本
		List<EMM_ComponentBill> componentBillList = requisition.emm_componentBills("POID",requisitionDtlOID);
		for (EPP_ProductionOrder_BOM bom : bomList) {
			// 跳过联产品
			if(1 == bom.getIsCoProduct()){
				continue;
			}
			EMM_ComponentBill targetComponent = null;
			// An existing row for the same material is updated instead of adding a second row.
			for(EMM_ComponentBill componentBill : componentBillList){
				if(componentBill.getMaterialID().equals(bom.getMaterialID())){
					targetComponent = componentBill;
					break;
				}
			}
			if(null == targetComponent){
				targetComponent = requisition.newEMM_ComponentBill();
				targetComponent.setPOID(requisitionDtlOID);
				// New rows continue after the existing ones: two existing and two new rows give
				// the new ones 3 and 4.
				targetComponent.setSequence(componentBillList.size() + counter);
				targetComponent.setMRPElementID(MRPElementText.getOID());
				counter++;
				targetComponent.setMaterialID(bom.getMaterialID());
				targetComponent.setIsDeleted(0);   // 是否已删除
				targetComponent.setIsFinalIssue(0);   // 已最终出库
			}
			targetComponent.setPlantID(bom.getPlantID());
			targetComponent.setAssemblyTypeID(bom.getAssemblyTypeID());
			targetComponent.setBaseUnitID(bom.getBaseUnitID());
			targetComponent.setBusinessUnitID(bom.getBaseUnitID());
			targetComponent.setBusinessQuantity(bom.getBusinessDemandQuantity());
			targetComponent.setBaseQuantity(bom.getDemandQuantity());
			targetComponent.setBusinessBOMBaseQuantity(bom.getBusinessBaseQuantity());
			targetComponent.setBOMBaseQuantity(bom.getBaseQuantity());
			targetComponent.setMaterialBOMDtlID(bom.getMaterialBOMDtlID()); //  物料BOM明细
			targetComponent.setMaterialSupplyIndicator(bom.getMaterialSupplyIndicator());
			targetComponent.setRelevancyToCostingID(bom.getRelevancyToCostingID()); // 与成本相关
			targetComponent.setOrder2BaseDenominator(1);
			targetComponent.setOrder2BaseNumerator(1);
			targetComponent.setAssemblyLossRate(bom.getAssemblyLossRate());   //   组件报废率
			targetComponent.setProcessLossRate(bom.getProcessLossRate());   // 工艺报废率
			targetComponent.setIsQuantityFixed(bom.getIsQuantityFixed());
			targetComponent.setRequirementDate(requirementDate);
			// A sale order item on the order becomes the component's identity.
			if(order.getSaleOrderItemID() > 0){
				targetComponent.setSaleOrderBillID(order.getSaleOrderBillID());
				targetComponent.setIdentityID(order.getSaleOrderItemID());
			}
			targetComponent.setSourceMaterialID(order.getMaterialID());
			targetComponent.setStorageLocationID(bom.getStorageLocationID());
			targetComponent.setPPOrderBillID(order.getOID()); //生产订单单据oid
		}
	}

	/** 由BOM 直接持久化至采购申请
	 * @param requisitionItem ： 采购申请此项
	 * @param orderBOM ： 生产订单BOM明细
	 */
	// EPP_ProductionOrder_BOM -> EMM_PurchaseRequisitionDtl
	private void fillRequisitionItemFromBom(EMM_PurchaseRequisitionDtl requisitionItem,EPP_ProductionOrder_BOM orderBOM) throws Throwable {
		// Non-stock components become material-less items with a fixed short text and quantities
		// in both units.
		PP_ProductionOrder order = (PP_ProductionOrder)orderBOM.getBillEntity();
		requisitionItem.setAccountAssignmentCategoryID(EGS_AccountAssignCategory.loader(_context).Code("F").loadNotNull().getOID());
		requisitionItem.setItemCategoryID(new ItemCategoriesFormula(_context).searchItemCategories("_"));
		requisitionItem.setPlantID(orderBOM.getPlantID());
		requisitionItem.setCompanyCodeID(getCompanyCodeByPlant(orderBOM.getPlantID()));
		requisitionItem.setMaterialID(0L);
		requisitionItem.setAccountAssignmentMeans(0); // 科目分配方式
		requisitionItem.setShortText("非库存项目");
		requisitionItem.setOrder2BaseNumerator(orderBOM.getOrder2BaseNumerator());
		requisitionItem.setOrder2BaseDenominator(orderBOM.getOrder2BaseDenominator());
		requisitionItem.setBusinessQuantity(orderBOM.getBusinessDemandQuantity());
		requisitionItem.setBusinessUnitID(orderBOM.getBusinessUnitID());
		requisitionItem.setBaseQuantity(orderBOM.getDemandQuantity());
		requisitionItem.setBaseUnitID(orderBOM.getBaseUnitID());
		requisitionItem.setDeliveryDate(order.getBasicEndDate());
		requisitionItem.setRequestDate(order.getBasicStartDate());
		requisitionItem.setReleaseDate(order.getBasicEndDate());
		// Total value = demand × price / price unit at four decimals rounded up: 3 at price 7 per
		// 2 gives 10.5000.
		requisitionItem.setTotalValue(orderBOM.getDemandQuantity().multiply(orderBOM.getPrice()).divide(orderBOM.getNetPriceAmount(),4,RoundingMode.CEILING));
		ERPMapUtil.mapFieldsNoChanged("PP_ProductionOrder2MM_PurchaseRequisition",
				"EPP_ProductionOrder_BOM",
				requisitionItem.mM_PurchaseRequisition.document,
				requisitionItem.getOID(),
				orderBOM.pP_ProductionOrder.document,
				orderBOM.getOID());
	}

	// 填充科目分配
	private void fillAccountAssignment(EMM_PR_AccountAssignDtl requisitionItemAssignment, EMM_PurchaseRequisitionDtl requisitionItem, Long costElementID, Long sourceOID) throws Throwable {
		// The assignment refers to this order with order category 10; the GL account is set only
		// when the cost element exists.
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(_context);
		requisitionItemAssignment.setBusinessQuantity(requisitionItem.getBusinessQuantity());
		requisitionItemAssignment.setPOID(requisitionItem.getOID());
		ECO_CostElement element = ECO_CostElement.load(_context,costElementID);
		if(null != element){
			requisitionItemAssignment.setGLAccountID(element.getAccountID());
		}
		requisitionItemAssignment.setOrderCategory("10");
		requisitionItemAssignment.setOrderNo(order.getBillID());
		requisitionItemAssignment.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory("10"));
		requisitionItemAssignment.setBusinessAreaID(order.getBusinessAreaID());
		requisitionItemAssignment.setProfitCenterID(order.getProfitCenterID());
	}

	private Long getCompanyCodeByPlant(Long plant) throws Throwable {
		// A plant of 0 or less gives company code 0 without loading anything.
		if(plant <= 0)  return Long.valueOf(0);
		BK_Plant bk_plant = BK_Plant.load(_context, plant);
		return bk_plant.getCompanyCodeID();
	}

	private Long loadOrCreateOrderSettlement(Long orderOID, Long controllingAreaID,
			Long settlementFileID) throws Throwable {
		ECO_SettleMentDtl allDtl;

		// Looks up the settlement for order category 10 and this order; a missing one is created
		// and saved at once.
		CO_SettleMent settleMent_order = CO_SettleMent.loader(this._context).OrderCategory("10")
				.OrderID(orderOID).load();
		if (settleMent_order == null) {
			EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(this._context, orderOID);
			settleMent_order = newBillEntity(CO_SettleMent.class);
			ECO_SettleMentHead settleMentH = settleMent_order.eco_settleMentHead();
			settleMentH.setHeadControllingAreaID(controllingAreaID);
			settleMentH.setWBSID(0L);
			settleMentH.setProjectID(0L);
			settleMentH.setOrderCategory("10");
			settleMentH.setOrderID(orderOID);
			settleMentH.setSettleMentFileID(settlementFileID);
			settleMentH.setClientID(getMidContext().getClientID());
			settleMentH.setCreator(this.getMidContext().getEnv().getUserID());
			settleMentH.setCreateTime(ERPDateUtil.getNowTime());
			settleMentH.setModifyTime(ERPDateUtil.getNowTime());
			Long materialID = productionOrder.getMaterialID();
			if (productionOrder.getIsMultiProject() == 1) {
				EPP_ProductionOrder_BOM.loader(this._context).SOID(orderOID).IsCoProduct(1)
						.loadList();
			}
			// An order with header material gets one non-deletable full settlement line giving 100
			// percent to that material.
			if (materialID.longValue() > 0L) {
				allDtl = settleMent_order.newECO_SettleMentDtl();
				allDtl.setRecCatagory("Material");
				allDtl.setReceiveCostObjectIDItemKey("Material");
				allDtl.setReceiveCostObjectID(materialID);
				allDtl.setPercentValue(MMConstant.One_Hundred);
				allDtl.setSettlementType("Full");
				allDtl.setIsCanNotBeDeleted(1);
				allDtl.setSequence(1);
				directSave(settleMent_order);
			} else {
				directSave(settleMent_order);
			}
		}
		return settleMent_order.getOID();
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.None })
	public int NeedEditCoProductOrderSettleMent(Long OID) throws Throwable {
		// Returns 1 when any OrderItem line of the order's settlement still has weight exactly 0;
		// no settlement or no such line gives 0.
		CO_SettleMent settleMent = CO_SettleMent.loader(this._context).OrderID(OID).load();
		if (settleMent == null) {
			return 0;
		}
		if (settleMent.eco_settleMentDtls() != null && settleMent.eco_settleMentDtls().size() > 0) {
			for (ECO_SettleMentDtl dtl : settleMent.eco_settleMentDtls()) {
				if (dtl.getRecCatagory().equalsIgnoreCase("OrderItem")) {
					BigDecimal weight = dtl.getWeight();
					if (weight.compareTo(BigDecimal.ZERO) == 0) {
						return 1;
					}
				}
			}
		}
		return 0;
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void MakeCoProductOrderSettleMent() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(getDocument());
		// Only multi-project orders get co-product settlement lines.
		if (productionOrder.getIsMultiProject() != 1) {
			return;
		}
		Long orderOID = productionOrder.getOID();

		Long plantID = productionOrder.getProductPlantID();
		String distributionRule = productionOrder.getDistributionRule();

		Long controllingAreaID = new RoutingFormula(this._context).getControllingAreaByPlantID(plantID);

		Long orderTypeOID = productionOrder.getProductOrderTypeID();
		EPP_ProductOrderType orderType = EPP_ProductOrderType.load(this._context, orderTypeOID);
		Long settlementFileID = orderType.getSettlementProfileID();
		// The order type must name a settlement profile, otherwise an exception names the order
		// type code.
		if (settlementFileID.longValue() <= 0L) {
			throw new Exception("请设置生产订单类型" + orderType.getCode() + "的结算参数文件");
		}

		CO_SettleMent settleMent_order = CO_SettleMent.loader(this._context).OrderID(orderOID).load();
		Long materialID = productionOrder.getMaterialID();
		Long plantCostAssign = productionOrder.getPlantID();
		Long planIssuedDate = productionOrder.getPlanIssuedDate();
		// Weights per co-product material come from the cost assignment for header material, plant
		// and planned release date.
		HashMap<Long, BigDecimal> costAssignWeights = loadCostAssignWeights(materialID,
				plantCostAssign, planIssuedDate);
		if (settleMent_order == null) {
			settleMent_order = newBillEntity(CO_SettleMent.class);
			ECO_SettleMentHead settleMentH = settleMent_order.eco_settleMentHead();
			settleMentH.setHeadControllingAreaID(controllingAreaID);
			settleMentH.setWBSID(0L);
			settleMentH.setProjectID(0L);
			settleMentH.setOrderCategory("10");
			settleMentH.setOrderID(orderOID);
			settleMentH.setSettleMentFileID(settlementFileID);
			settleMentH.setClientID(getMidContext().getClientID());
			settleMentH.setCreator(this.getMidContext().getEnv().getUserID());
			settleMentH.setCreateTime(ERPDateUtil.getNowTime());
			settleMentH.setModifyTime(ERPDateUtil.getNowTime());
			int seq = 0;
			// A new settlement gets one OrderItem line per co-product component, keyed by the
			// component line's OID and numbered 1..n.
			for (EPP_ProductionOrder_BOM bom : productionOrder.epp_productionOrder_BOMs()) {
				if (bom.getIsCoProduct() == 1) {
					ECO_SettleMentDtl settleMentDtl = settleMent_order.newECO_SettleMentDtl();
					Long materialOID = bom.getMaterialID();
					BK_Material material = BK_Material.load(this._context, materialOID);
					settleMentDtl.setIsCanNotBeDeleted(1);
					settleMentDtl.setRecCatagory("OrderItem");
					settleMentDtl.setReceiveCostObjectIDItemKey(
							"PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems");
					settleMentDtl.setReceiveCostObjectID(bom.getOID());
					settleMentDtl.setReceiveCostObjectTxt(material.getCode());
					if (costAssignWeights.containsKey(materialOID)) {
						BigDecimal weight = costAssignWeights.get(materialOID);
						settleMentDtl.setWeight(weight);
						settleMentDtl.setEquivalenceNum(weight);
						settleMentDtl.setPercentValue(BigDecimal.ZERO);
					} else {
						settleMentDtl.setWeight(BigDecimal.ZERO);
						settleMentDtl.setEquivalenceNum(BigDecimal.ZERO);
						settleMentDtl.setPercentValue(BigDecimal.ZERO);
					}
					// Distribution rule PP2 settles periodically, any other rule in full.
					if (distributionRule.equalsIgnoreCase("PP2")) {
						settleMentDtl.setSettlementType("Periodic");
					} else {
						settleMentDtl.setSettlementType("Full");
					}
					seq++;
					settleMentDtl.setSequence(seq);
				}
			}
		} else {
			// An existing settlement keeps its lines and only gets co-products not yet listed,
			// numbered after the existing line count.
			int seq = 0;
			HashMap<Long, Long> checkCoProductMap = new HashMap<>();
			if (settleMent_order.eco_settleMentDtls() != null
					&& settleMent_order.eco_settleMentDtls().size() > 0) {
				seq = settleMent_order.eco_settleMentDtls().size();
				for (ECO_SettleMentDtl dtl : settleMent_order.eco_settleMentDtls()) {
					if (!dtl.getRecCatagory().equalsIgnoreCase("OrderItem")) {
						continue;
					}
					checkCoProductMap.put(dtl.getReceiveCostObjectID(),
							dtl.getReceiveCostObjectID());
				}
			}
			for (EPP_ProductionOrder_BOM bom : productionOrder.epp_productionOrder_BOMs()) {
				if (bom.getIsCoProduct() == 1 && !checkCoProductMap.containsKey(bom.getOID())) {
					ECO_SettleMentDtl settleMentDtl = settleMent_order.newECO_SettleMentDtl();
					Long materialOID = bom.getMaterialID();
					BK_Material material = BK_Material.load(this._context, materialOID);
					settleMentDtl.setIsCanNotBeDeleted(1);
					settleMentDtl.setRecCatagory("OrderItem");
					settleMentDtl.setReceiveCostObjectIDItemKey(
							"PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems");
					settleMentDtl.setReceiveCostObjectID(bom.getOID());
					settleMentDtl.setReceiveCostObjectTxt(material.getCode());
					if (costAssignWeights.containsKey(materialOID)) {
						BigDecimal weight = costAssignWeights.get(materialOID);
						settleMentDtl.setWeight(weight);
						settleMentDtl.setEquivalenceNum(weight);
					} else {
						settleMentDtl.setWeight(BigDecimal.ZERO);
						settleMentDtl.setEquivalenceNum(BigDecimal.ZERO);
					}
					if (distributionRule.equalsIgnoreCase("PP2")) {
						settleMentDtl.setSettlementType("Periodic");
					} else {
						settleMentDtl.setSettlementType("Full");
					}
					seq++;
					settleMentDtl.setSequence(seq);
				}
			}
		}
		directSave(settleMent_order);
	}

	private HashMap<Long, BigDecimal> loadCostAssignWeights(Long materialOID, Long plantOID, Long planIssuedDate) throws Throwable {
		// Returns an empty map when there is no cost assignment head for material and plant or it
		// has no assignments.
		HashMap<Long, BigDecimal> costAssignWeights = new HashMap<>();
		EPP_CostAssign_Head costAssignHead = EPP_CostAssign_Head.loader(this._context)
				.MaterialID(materialOID).PlantID(plantOID).load();
		if (costAssignHead == null) {
			return costAssignWeights;
		}
		List<EPP_CostAssignment> costAssignments = EPP_CostAssignment.loader(this._context)
				.SOID(costAssignHead.getOID()).orderBy("Code").loadList();
		if (costAssignments == null || costAssignments.size() == 0) {
			return costAssignWeights;
		}
		// The first assignment in Code order is used.
		EPP_CostAssignment lastCostAssignment = costAssignments.get(0);
		Long costAssignID = lastCostAssignment.getOID();
		// Details come in ascending valid-to order, and the first one per material still valid on
		// the planned release date wins: valid-to 100 and 200 with release 150 takes the 200 row's
		// weight.
		List<EPP_CostAssignmentDtl> costAssignmentDtls = EPP_CostAssignmentDtl
				.loader(this._context).SOID(costAssignHead.getOID()).POID(costAssignID)
				.orderBy("ValidDateTo")
				.loadList();
		if (costAssignmentDtls != null && costAssignmentDtls.size() > 0) {
			for (EPP_CostAssignmentDtl costAssignmentDtl : costAssignmentDtls) {
				Long coProductMaterialID = costAssignmentDtl.getMaterialID();
				if (!costAssignWeights.containsKey(coProductMaterialID)) {
					if (planIssuedDate.compareTo(costAssignmentDtl.getValidDateTo()) <= 0) {
						costAssignWeights.put(coProductMaterialID,
								costAssignmentDtl.getWeight());
					}
				}
			}
		}
		return costAssignWeights;
	}

	public void setSETCStatus4ProductionOrder(Long OID) throws Throwable {
		EPP_ProductionOrder order = EPP_ProductionOrder.load(this._context, OID);
		EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill = EGS_ObjectSystemStatus4Bill.loader(this._context).SOID(OID).SystemStatusCode("SETC").load();
		// Only an unselected SETC is changed: it is selected, appended to the stored status text,
		// and saved together with the order row.
		if (objectSystemStatus4Bill.getIsStatusSelect() == 0) {
			objectSystemStatus4Bill.setIsStatusSelect(1);
			StringBuilder sb = new StringBuilder();
			sb.append(order.getOrderStatusText());
			sb.append(" " + objectSystemStatus4Bill.getSystemStatusCode());
			order.setOrderStatusText(sb.toString());
			save(objectSystemStatus4Bill, "PP_ProductionOrder");
			save(order, "PP_ProductionOrder");
		}
	}

	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public void CopyNewProductionOrder() throws Throwable {
		// Opens a new order form prefilled by mapping the current order through
		// PP_ProductionOrder2PP_ProductionOrder with New_Type CopyNow.
		Long dataOID = getDocument().getID();
		String targetFormKey = "PP_ProductionOrder";
		Paras targetFormPara = new Paras();
		targetFormPara.put("New_Type", "CopyNow");
		RichDocument targetDocument = MidContextTool.newDocument(getMidContext(), targetFormKey, targetFormPara);
		RichDocumentContext genlContext = targetDocument.getContext();
		targetDocument.setFullData();
		ERPWFMapBill wfMapBillCmd = new ERPWFMapBill(
				"PP_ProductionOrder2PP_ProductionOrder", TypeConvertor.toString(dataOID),
				(SqlString) null, "", "", "", "PP_ProductionOrder", "", true);
		targetDocument = (RichDocument) wfMapBillCmd.doCmd(genlContext);
		JSONObject json = new JSONObject();
		json.put("formKey", targetFormKey);
		json.put("doc", targetDocument.toJSON());
		json.put("para", targetFormPara.toJSON());
		getMidContext().getRichDocument().appendUICommand(new UICommand("FormShow", json));
	}

	@FunctionSetValue
	public void createProductOrder(String salesType, String formKey) throws Throwable {
		RichDocument document = getDocument();
		// Opens a new order form from a caller document that carries plant, order type and
		// material head fields; CO08 takes data from a sale order item, CO10 from a WBS element.
		Long productPlantID = TypeConvertor.toLong(document.getHeadFieldValue("ProductPlantID"));
		Long planPlantID = TypeConvertor.toLong(document.getHeadFieldValue("PlanPlantID"));
		Long productOrderTypeID = TypeConvertor.toLong(document.getHeadFieldValue("ProductOrderTypeID"));
		Long materialID = TypeConvertor.toLong(document.getHeadFieldValue("MaterialID"));
		Long destination = null;
		
		RichDocument new_document = MidContextTool.newDocument(_context, formKey);
		PP_ProductionOrder order = PP_ProductionOrder.parseDocument(new_document);
		order.setProductPlantID(productPlantID);
		order.setPlanPlantID(planPlantID);
		order.setProductOrderTypeID(productOrderTypeID);
		order.setMaterialID(materialID);

		if (salesType.equalsIgnoreCase("CO08")) {//CO08，销售订单创建生产订单
			Long so_BillOID = TypeConvertor.toLong(document.getHeadFieldValue("SaleOrderBillID"));
			Long so_DtlOID = TypeConvertor.toLong(document.getHeadFieldValue("SaleOrderItemID"));
			
			ESD_SaleOrderHead so_head = ESD_SaleOrderHead.load(this._context, so_BillOID);
			ESD_SaleOrderDtl so_dtl = ESD_SaleOrderDtl.loader(this._context).OID(so_DtlOID).load();
			Long orderDtlOID = so_dtl.getOID();
			// Plant and material fall back to the sale order item's when the caller left them
			// empty.
			if (productPlantID <= 0L) {
				Long salesPlantID = so_dtl.getPlantID();
				productPlantID = salesPlantID;
				planPlantID = salesPlantID;
				order.setProductPlantID(salesPlantID);
				order.setPlanPlantID(salesPlantID);
			}
			if (materialID <= 0L) {
				materialID = so_dtl.getMaterialID();
				order.setMaterialID(materialID);
			}
			Long soDtlMaterialID = so_dtl.getMaterialID();
			// Configuration characteristics of the sale order item are copied into the new
			// document.
			copyCharacteristics(new_document, orderDtlOID, materialID, soDtlMaterialID);
			
			order.setBusinessTotalQuantity(so_dtl.getBusinessQuantity());
			order.setBasicEndDate(so_head.getSchedulelineDate());
			order.setSaleOrderBillID(so_BillOID);
			order.setSaleOrderItemID(so_DtlOID);
			order.setAccountAssignmentCategoryID(so_dtl.getAcctAssignmentCatID());
			order.setSpecialIdentity(so_dtl.getSpecialIdentity());
			//copy序列号
			Long saleOrderOID = order.epp_productionOrder().getSaleOrderBillID();
			// Serial numbers entered on the sale order item are copied onto the new order.
			List<EMM_SNNumberInput> snNumberInputs = EMM_SNNumberInput.loader(this._context).POID(orderDtlOID).loadList();
			if(snNumberInputs != null && snNumberInputs.size() > 0){
				for(EMM_SNNumberInput snNumberInput : snNumberInputs){
						EMM_SNNumberInput input = order.newEMM_SNNumberInput();
						input.setPOID(saleOrderOID);
						input.setSNNumber(snNumberInput.getSNNumber());
						input.setSNMaterialID(snNumberInput.getSNMaterialID());
				}
			}
			
		} else if (salesType.equalsIgnoreCase("CO10")) {//CO10，项目系统创建生产订单
			Long PS_WBSElementID = TypeConvertor.toLong(document.getHeadFieldValue("PS_WBSElementID"));
			order.setWBSElementID(PS_WBSElementID);
			// Project orders use special identity Q and take account assignment category Q with
			// its consume indicator when that category exists.
			order.setSpecialIdentity("Q");
			EGS_AccountAssignCategory category = EGS_AccountAssignCategory.loader(this._context).Code("Q").load();
			if (category != null) {
				order.setAccountAssignmentCategoryID(category.getOID());
				order.setConsumeIndicator(category.getConsumeIndicator());
			}
		}
		JSONObject json = new JSONObject();
		json.put("formKey", "PP_ProductionOrder");
		json.put("doc", new_document.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	private void copyCharacteristics(RichDocument document, Long salesOrderDtlOID, Long materialID, Long salesMaterialID) throws Throwable {
		IDLookup lookup = null;
		String tableKey = null;
		// Characteristic rows are appended with parent detail -1 into the table that holds
		// ParentClassificationID.
		lookup = IDLookup.getIDLookup(document.getMetaForm());
		tableKey = lookup.getTableKeyByFieldKey("ParentClassificationID");
		List<EMM_BillCharacteristic> charas = EMM_BillCharacteristic.loader(this._context).POID(salesOrderDtlOID).loadList();
		if (charas != null && charas.size() > 0) {
			int dtlOID = 0;
			int bookmark = 0;
			for (EMM_BillCharacteristic chara : charas) {
				dtlOID = document.appendDetail(tableKey);
				bookmark = document.getDataTable(tableKey).getBookmark(dtlOID);
				document.setValueNoChanged("Characteristic_ParentBillDtlID", bookmark, -1);
				document.setValueNoChanged("CategoryTypeID", bookmark, chara.getCategoryTypeID());
				document.setValueNoChanged("CharacteristicID", bookmark, chara.getCharacteristicID());
				document.setValueNoChanged("CharacteristicValue", bookmark, chara.getCharacteristicValue());
			}
		}
		// When the order material differs from the sales material, the development result of the
		// sales item for the order material supplies result characteristics.
		if (materialID.compareTo(salesMaterialID) != 0) {
			tableKey = lookup.getTableKeyByFieldKey("OID");
			//获取销售订单行的测试结果
			ESD_DevelopResult devResult = ESD_DevelopResult.loader(this._context)
					.POID(salesOrderDtlOID).MaterialID(materialID).load();
			if (devResult == null) {
				return;
			}
			Long developmentResultID = devResult.getOID();
			//获取测试结果的特性
			List<ESD_ResultCharacteristic> devResultCharacteristics = ESD_ResultCharacteristic.loader(this._context)
					.POID(developmentResultID).loadList();
			if (devResultCharacteristics == null || devResultCharacteristics.size() == 0) {
				return;
			}
			int dtlOID = 0;
			int bookmark = 0;
			for (ESD_ResultCharacteristic resultCharacteristic : devResultCharacteristics) {
				dtlOID = document.appendDetail(tableKey);
				bookmark = document.getDataTable(tableKey).getBookmark(dtlOID);
				document.setValueNoChanged("Result_Characteristic_ParentBillDtlID", bookmark, -1);
				document.setValueNoChanged("Result_CategoryTypeID", bookmark, resultCharacteristic.getCategoryTypeID());
				document.setValueNoChanged("Result_CharacteristicID", bookmark, resultCharacteristic.getCharacteristicID());
				document.setValueNoChanged("Result_CharacteristicValue", bookmark, resultCharacteristic.getCharacteristicValue());
			}
		}
	}

	@FunctionSetValue
	@FunctionGetValueScope({FunctionGetValueScopeType.ParentDocument})
	public void getAllProcesses() throws Throwable {
		// Fills the process selection dialog with every operation of the parent order.
		PP_ProductProcessSelect productRoutings = PP_ProductProcessSelect.parseEntity(this._context);
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(getMidContext().getParentDocument());
		List<EPP_ProductionOrder_Routing> productionOrderRoutings = productionOrder.epp_productionOrder_Routings();
		for (EPP_ProductionOrder_Routing productionOrderRouting : productionOrderRoutings) {
			EPP_ProductionOrder_Routing productRouting = productRoutings.newEPP_ProductionOrder_Routing();
			productRouting.setProcessNo(productionOrderRouting.getProcessNo());
			productRouting.setPlantID(productionOrderRouting.getPlantID());
			productRouting.setWorkCenterID(productionOrderRouting.getWorkCenterID());
			productRouting.setText(productionOrderRouting.getText());
		}
	}

	public int ProductionOrderBOM() throws Throwable {
		throw new RuntimeException("没有调用到，待删除！");
	}

	public int getBlackflush() throws Throwable {
		// Resolves the backflush flag for the component row focused in the table holding
		// BOMProcessNo; an empty process number gives 0.
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(this._context);
		RichDocument document = getDocument();
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = lookup.getTableNameByFieldKey("BOMProcessNo");
		Long currentOID = document.getCurrentOID(tableKey);
		String processNo = "";
		if (order.getBOMProcessNo(currentOID) != null) {
			processNo = order.getBOMProcessNo(currentOID);
		}
		if ((processNo == null) || (processNo.length() == 0)) {
			return 0;
		}
		Long materialBOMDtlID = order.getMaterialBOMDtlID(currentOID);
		Long bomMaterialID = order.getBOM_MaterialID(currentOID);
		return getBlackFlush(processNo, bomMaterialID, materialBOMDtlID);
	}

	public String AssemblyAttributetoProcessNo() throws Throwable {
		// Proposes the process number for the focused component row: its attribution's operation,
		// or else the order's first operation.
		RichDocument document = getDocument();
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = lookup.getTableNameByFieldKey("BOMProcessNo");
		int currentBookMark = document.getCurrentBookMark(tableKey);
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(this._context);
		Long routingID = order.getRoutingID();
		Long materialBOMID = order.getMaterialBOMID();
		Long curMaterialBOMDtlID = TypeConvertor.toLong(document.getValue("MaterialBOMDtlID", currentBookMark));
		String processNo = "";
		if (order.epp_productionOrder_Routings() != null && order.epp_productionOrder_Routings().size() > 0) {
			processNo = order.epp_productionOrder_Routings().get(0).getProcessNo();
		}
		return findRoutingProcessNo(routingID, materialBOMID, curMaterialBOMDtlID, processNo);
	}

	@FunctionSetValue
	public BigDecimal getDefaultProcessQuantity() throws Throwable {
		// Default quantity for a new operation: 0 for a non-positive order quantity, order
		// quantity plus scrap without operations, otherwise the last operation's quantity minus
		// its scrap, 100 minus 5 giving 95.
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(this._context);
		BigDecimal PlanQuantity = order.getQuantity();
		if (PlanQuantity.compareTo(BigDecimal.ZERO) <= 0) {
			return BigDecimal.ZERO;
		}
		int len = order.epp_productionOrder_Routings().size();
		if (len <= 0) {
			return order.getQuantity().add(order.getScrapQuantity());
		} else {
			EPP_ProductionOrder_Routing routing = order.epp_productionOrder_Routings().get(len - 1);
			return routing.getProcessQuantity().subtract(routing.getProcessScrapeQuantity());
		}
	}

	// 评估工序的工序数量
	@FunctionSetValue
	public void setRouting_ProcessQuantity() throws Throwable {
		// Needs a positive order quantity and at least two operations; only the last operation is
		// updated from the one before it.
		PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
		int size = productionorder.epp_productionOrder_Routings().size();
		if (productionorder.getQuantity().compareTo(BigDecimal.ZERO) > 0 && size > 1) {
			EPP_ProductionOrder_Routing upproductionorder = productionorder.epp_productionOrder_Routings().get(size - 2);
			BigDecimal processQuantity = upproductionorder.getProcessQuantity().subtract(upproductionorder.getProcessScrapeQuantity());
			EPP_ProductionOrder_Routing downproductionOrder = productionorder.epp_productionOrder_Routings().get(size - 1);
			downproductionOrder.setProcessQuantity(processQuantity);
		}
	}

	// 变更生产订单计划数量,保存时调整工序数量
	@FunctionSetValue
	public void modifyProcessQuantityByOrderQuantity() throws Throwable {
		// Recomputes every operation in list order: the first processes the total quantity, each
		// later one the previous quantity minus scrap.
		PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
		EPP_ProductionOrder_Routing before = null;
		UnitFormula unitFormula = new UnitFormula(this._context);
		for (EPP_ProductionOrder_Routing routing : productionorder.epp_productionOrder_Routings()) {
			BigDecimal processQuantity;
			if (before == null) {
				processQuantity = productionorder.getTotalQuantity();
			} else {
				processQuantity = before.getProcessQuantity().subtract(before.getProcessScrapeQuantity());
			}
			BigDecimal processScrapeRate = routing.getProcessScrapRate();
			routing.setProcessQuantity(processQuantity);
			// The rate divided by 100 is rounded up to three decimals before multiplying: 100 at
			// 2.5 percent gives scrap 2.500 before unit rounding.
			BigDecimal ProcessScrapeQuantity = processQuantity.multiply(processScrapeRate.divide(MMConstant.One_Hundred,
					3, RoundingMode.CEILING));
			routing.setProcessScrapeQuantity(unitFormula.setScaleByUnit(ProcessScrapeQuantity,
					routing.getBaseUnitID(), 0));
			before = routing;
		}
	}

	// 变更报废数量,保存时调整工序数量
	@FunctionSetValue
	public void modifyProcessQuantityByProcessScrapeQuantity() throws Throwable {
		PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
		UnitFormula unitFormula = new UnitFormula(this._context);
		// Starts at the focused operation: its scrap is recomputed from its own quantity and rate,
		// then later operations are recalculated.
		Long routingOID = this.getDocument().getCurrentOID("EPP_ProductionOrder_Routing");
		productionorder.setProcessScrapeQuantity(routingOID,
				unitFormula.setScaleByUnit(
						productionorder.getProcessQuantity(routingOID).multiply(
								productionorder.getProcessScrapRate(routingOID)).divide(MMConstant.One_Hundred, 3,
								RoundingMode.CEILING), productionorder.getRouting_BaseUnitID(routingOID), 0));
		EPP_ProductionOrder_Routing current = productionorder.epp_productionOrder_Routing(routingOID);
		EPP_ProductionOrder_Routing before = current;
		for (EPP_ProductionOrder_Routing routing : productionorder.epp_productionOrder_Routings()) {
			// Operations with a Sequence at or below the focused one keep their quantities.
			if (routing.getSequence() <= current.getSequence())
				continue;
			BigDecimal processQuantity = before.getProcessQuantity().subtract(before.getProcessScrapeQuantity());
			BigDecimal processScrapeRate = routing.getProcessScrapRate();
			routing.setProcessQuantity(processQuantity);
			BigDecimal ProcessScrapeQuantity = processQuantity.multiply(processScrapeRate.divide(
					MMConstant.One_Hundred, 3, RoundingMode.CEILING));
			routing.setProcessScrapeQuantity(unitFormula.setScaleByUnit(ProcessScrapeQuantity,
					routing.getBaseUnitID(), 0));
			before = routing;
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyBomBaseQunatityByScrapQuantity() throws Throwable {
		// Recomputes each component's per-unit quantity from its net scale and loss rates after
		// the order scrap changes.
		PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
		this.getDocument();
		BigDecimal businessTotalQuantity = productionorder.getBusinessTotalQuantity();
		BigDecimal businessScrapQuantity = productionorder.getBusinessScrapQuantity();
		// Order scrap as a percentage of good quantity, five decimals rounding mode 4, HALF_UP:
		// total 110 with scrap 10 gives 10.00000; equal total and scrap divide by zero.
		BigDecimal resultScrapRate = businessScrapQuantity.multiply(MMConstant.One_Hundred).divide(
				businessTotalQuantity.subtract(businessScrapQuantity), 5, 4);
		for (EPP_ProductionOrder_BOM bom : productionorder.epp_productionOrder_BOMs()) {
			boolean isQuantityFixed = TypeConvertor.toBoolean(bom.getIsQuantityFixed());
			BigDecimal businessBaseQuantity = null;
			BigDecimal baseQuantity = null;
			// Fixed-quantity, net-flagged and manually maintained lines keep their quantities.
			if (isQuantityFixed)
				continue;
			if (bom.getIsNetID() > 0)
				continue;
			if (bom.getManualFlag() == 1) {
				businessBaseQuantity = bom.getBusinessBaseQuantity();
				baseQuantity = bom.getBaseQuantity();
				continue;
			}
			businessBaseQuantity = bom.getBusinessNetScale();
			int isNetID = bom.getIsNetID();
			BigDecimal bomLoss = bom.getProcessLossRate();
			// Business base = net scale × (1 + assembly loss/100) × (1 + order scrap rate/100):
			// net scale 2, assembly loss 5 and scrap 10 give 2.31.
			BigDecimal assemblyLoss = bom.getAssemblyLossRate();
			// 计算损耗
			BigDecimal lossWithAssemblyRate = businessBaseQuantity.multiply(BigDecimal.ONE.add(assemblyLoss
					.divide(MMConstant.One_Hundred)));
			if (isNetID == 1)
				businessBaseQuantity = lossWithAssemblyRate.multiply(BigDecimal.ONE.add(bomLoss.divide(MMConstant.One_Hundred)));
			else
				businessBaseQuantity = lossWithAssemblyRate.multiply(BigDecimal.ONE.add(resultScrapRate
						.divide(MMConstant.One_Hundred)));
			businessBaseQuantity.setScale(10, 4);
			// 计算经过单位换算后的基本数量
			int numerator = bom.getOrder2BaseNumerator();
			int denominator = bom.getOrder2BaseDenominator();
			// The base-unit value applies numerator/denominator at ten decimals; both values are
			// written into the document by the line's OID.
			baseQuantity = businessBaseQuantity.multiply(new BigDecimal(numerator)).divide(new BigDecimal(denominator),
					10, 4);
			this.getDocument().setValueNoChanged("BusinessBaseQuantity", bom.getOID(), businessBaseQuantity);
			this.getDocument().setValueNoChanged("BaseQuantity", bom.getOID(), baseQuantity);
			continue;
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyBOMDemandQuantityByQuantity(Long unitID) throws Throwable {
		// Recomputes component demand from the head Quantity; fixed-quantity lines are skipped.
		PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
		RichDocument doc = this.getDocument();
		BigDecimal quantity = TypeConvertor.toBigDecimal(doc.getHeadFieldValue("Quantity"));

		BigDecimal demandQuantity;
		for (EPP_ProductionOrder_BOM bom : productionorder.epp_productionOrder_BOMs()) {
			boolean isQuantityFixed = TypeConvertor.toBoolean(bom.getIsQuantityFixed());
			BigDecimal businessBaseQuantity = bom.getBusinessBaseQuantity();
			if (isQuantityFixed)
				continue;
			else if (bom.getDiscontinuationType() > 0 || !"".equals(bom.getSubstituteProjectGroup())) {
				// Discontinued, follow-up and substitute lines are split by group rules instead.
				setBomDemandQuantities(doc, bom, quantity);
			} else {
				// sign remembers whether the line was an output line with negative demand, so the
				// new quantities keep that sign.
				int sign = bom.getBusinessDemandQuantity().compareTo(BigDecimal.ZERO) >= 0 ? 0 : 1;
				BigDecimal originalQuantity = BigDecimal.ZERO;
				// Quantity × per-unit quantity is rounded up to the given unit's decimals: 10 ×
				// 0.25 with two decimals gives 2.50, and numerator 1000 over denominator 1 gives
				// base demand 2500.000.
				demandQuantity = quantity.multiply(businessBaseQuantity).setScale(BK_Unit.load(getMidContext(), unitID).getDecimalRounding(),
						RoundingMode.UP);
				int numerator = bom.getOrder2BaseNumerator();
				int denominator = bom.getOrder2BaseDenominator();
				BigDecimal baseQuantity = demandQuantity.multiply(new BigDecimal(numerator)).divide(
						new BigDecimal(denominator), 3, RoundingMode.UP);
				if (sign != 0) {
					doc.setValueNoChanged("BOMDemandQuantity", bom.getOID(),
							baseQuantity.abs().multiply(new BigDecimal(-1)));
					doc.setValueNoChanged("BusinessBOMDemandQuantity", bom.getOID(),
							demandQuantity.abs().multiply(new BigDecimal(-1)));
				} else {
					doc.setValueNoChanged("BOMDemandQuantity", bom.getOID(), baseQuantity);
					doc.setValueNoChanged("BusinessBOMDemandQuantity", bom.getOID(), demandQuantity);
				}
			}
		}
	}

	/**
	 * 根据数量设置组件需求数量
	 * 
	 * @param doc
	 * @param bom
	 * @param quantity
	 * @throws Throwable
	 */
	private void setBomDemandQuantities(RichDocument doc, EPP_ProductionOrder_BOM bom, BigDecimal quantity)
			throws Throwable {
		// Original quantity = order quantity × per-unit quantity; the base value applies
		// numerator/denominator at three decimals rounded up.
		BigDecimal originalQuantity = quantity.multiply(bom.getBusinessBaseQuantity());
		Long OID = bom.getOID();
		int numerator = bom.getOrder2BaseNumerator();
		int denominator = bom.getOrder2BaseDenominator();
		//基本单位基本用量与坚挺器组件用量，都用基本单位的数量
		BigDecimal baseQuantity = originalQuantity.multiply(new BigDecimal(numerator)).divide(
				new BigDecimal(denominator), 3, RoundingMode.UP);
		// 非标准物料直接分配给自己
		if (bom.getDiscontinuationType() == 1 && !"X".equalsIgnoreCase(bom.getFollowupItem())) {
			// Type 1 without follow-up X, type 2 and type 3 keep the full quantity; type 1 with
			// follow-up X and type 5 get zero demand but keep the original quantity.
			doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
			doc.setValueNoChanged("BOMDemandQuantity", OID, baseQuantity);
			doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, originalQuantity);
		} else if (bom.getDiscontinuationType() == 1 && "X".equalsIgnoreCase(bom.getFollowupItem())) {// 非标将后续项目设置为X，换成了标准物料，需求数量设置为0
			doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
			doc.setValueNoChanged("BOMDemandQuantity", OID, BigDecimal.ZERO);
			doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, BigDecimal.ZERO);
			// 停用物料直接分配给自己
		} else if (bom.getDiscontinuationType() == 2) {
			doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
			doc.setValueNoChanged("BOMDemandQuantity", OID, baseQuantity);
			doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, originalQuantity);
			// 无反冲物料直接分配给自己
		} else if (bom.getDiscontinuationType() == 3) {
			doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
			doc.setValueNoChanged("BOMDemandQuantity", OID, baseQuantity);
			doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, originalQuantity);

			// 批次分类
		} else if (bom.getDiscontinuationType() == 5) {
			doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
			doc.setValueNoChanged("BOMDemandQuantity", OID, BigDecimal.ZERO);
			doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, BigDecimal.ZERO);
			// 替代物料
		} else if (!"".equals(bom.getSubstituteProjectGroup())) {
			// 替代原材料比例
			int substitutionRatio = bom.getEnablePercent();
			// Substitute lines take their percentage of the original: 50 at 40 percent gives 20.
			BigDecimal businessDemandQuantity = originalQuantity.multiply(
					TypeConvertor.toBigDecimal(Integer.valueOf(substitutionRatio))).divide(MMConstant.One_Hundred);
			BigDecimal baseDemandQuantity = businessDemandQuantity.multiply(new BigDecimal(numerator)).divide(
					new BigDecimal(denominator), 3, RoundingMode.UP);
			doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
			doc.setValueNoChanged("BOMDemandQuantity", OID, baseDemandQuantity);
			doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, businessDemandQuantity);
		}
	}

	@FunctionSetValue
	public String checkRoutingControlCode(String processNo, Long controlCodeID) throws Throwable {
		// Returns "" in every accepted case; only a change to confirm type 3 is checked, and any
		// backflushed component on that process raises an exception.
		PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
		// 评估控制码
		EPP_ControlCode controlcode = null;
		// 如果控制码为空或者为0，那么返回成功
		if (controlCodeID <= 0L)
			return "";
		else {
			controlcode = EPP_ControlCode.load(this._context, controlCodeID);
			// 如果不是无需确认，直接返回成功
			if (controlcode.getConfirmType() != 3)
				return "";
		}
		if (productionorder.epp_productionOrder_BOMs() == null
				|| productionorder.epp_productionOrder_BOMs().size() == 0)
			return "";
		List<EPP_ProductionOrder_BOM> productionorder_BOMs = productionorder.epp_productionOrder_BOMs(
				"ProcessNo", processNo);
		if (productionorder_BOMs != null && productionorder_BOMs.size() > 0) {
			for (EPP_ProductionOrder_BOM bom : productionorder_BOMs) {
				if (bom.getIsBlackflush() == 1)
					throw new Exception("工序" + processNo + "已经分配到反冲物料组件，不可以修改为不需要确认的工序");
			}
		}
		return "";
	}

	// 获取销售订单的交货日期
	public Long getDeliveryDate() throws Throwable {
		// 0 when the order has no sale order, otherwise that sale order's schedule line date.
		PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
		Long saleOrderOID = productionorder.getSaleOrderBillID();
		if (saleOrderOID <= 0L)
			return Long.valueOf(0L);
		ESD_SaleOrderHead salesOrder = ESD_SaleOrderHead.load(this._context, saleOrderOID);
		return salesOrder.getSchedulelineDate();
	}

	// 获取销售订单的售达方
	public Long getSoldToPartyID() throws Throwable {
		PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
		Long OID = productionorder.getSaleOrderBillID();
		if (OID <= 0L)
			return Long.valueOf(0L);
		ESD_SaleOrderHead salesOrder = ESD_SaleOrderHead.load(this._context, OID);
		return salesOrder.getSoldToPartyID();
	}

	// 批量领料
	public void productOrderPush261(Long postingDate, String prodOrder) throws Throwable {
		// prodOrder is a comma-separated list of order OIDs; an empty list throws.
		if (prodOrder.length() == 0)
			throw new Exception("未选择需要发料的生产订单!");
		String[] prodOrderArr = prodOrder.split(",");
		Long prodOrderOID = 0L;

		RichDocument doc = null;
		EMM_MoveType moveType = null;
		int flag = 1;
		try {
			for (int i = 0; i < prodOrderArr.length; i++) {
				prodOrderOID = TypeConvertor.toLong(prodOrderArr[i]);
				PP_ProductionOrder productorder = PP_ProductionOrder.load(this._context, prodOrderOID);
				// 是否拥有REL 状态
				int RELFlag = productorder
						.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0).getIsStatusSelect();
				// 是否拥有PREL 状态
				int PRELFlag = productorder
						.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0).getIsStatusSelect();
				// 是否拥有TECO 状态
				int TECOFlag = productorder
						.egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0).getIsStatusSelect();
				// 是否拥有CLSD 状态
				int CLSDFlag = productorder
						.egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0).getIsStatusSelect();
				// 是否拥有DLFL 状态
				int DLFLFlag = productorder
						.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL").get(0).getIsStatusSelect();
				// Orders qualify when REL or PREL is selected and none of TECO, CLSD or DLFL is.
				if (((RELFlag != 0) || (PRELFlag != 0)) && (TECOFlag != 1) && (CLSDFlag != 1) && (DLFLFlag != 1)) {
					// One goods movement document with move type code 261 is created for the first
					// qualifying order, using its plan plant and the posting date for all dates.
					if (doc == null) {
						moveType = EMM_MoveType.loader(this._context).Code("261").load();
						doc = newMoveDocument("MM_MSEG", "MB1A", moveType.getOID());
						doc.setHeadFieldValue("HeadPostingDate", postingDate);
						doc.setHeadFieldValue("HeadDocumentDate", postingDate);
						// 设置单头的过账日期、凭证日期
						doc.setHeadFieldValue("HeadPostingDate_MSEG", postingDate);
						doc.setHeadFieldValue("HeadDocumentDate_MSEG", postingDate);
						doc.setHeadFieldValue("HeadMoveTypeID_NODB4Other", moveType.getOID());
						doc.setHeadFieldValue("HeadPlantID", productorder.getPlanPlantID());
					}
					// 设置单头生产订单为默认
					doc.setHeadFieldValue("HeadOrderCategory", "10");
					// The order fields on the header are rewritten for each qualifying order, so
					// the last qualifying order is the one shown.
					doc.setHeadFieldValue("HeadPPOrderNo", prodOrderOID);
					// 设置行项目的生产订单为默认
					doc.setHeadFieldValue("LeadOrderCategory", "10");
					doc.setHeadFieldValue("LeadPPOrderNoProcess", "");
					doc.setHeadFieldValue("LeadPPOrderNo", prodOrderOID);
				}
			}
			// 打开物料凭证单
			JSONObject json = new JSONObject();
			// The document opens as a new form and is not posted here.
			json.put("formKey", "MM_MSEG");
			json.put("doc", doc.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
		} catch (Throwable e) {
			flag = 0;
			throw e;
		}
	}

	// 生成新单据的方法
	private RichDocument newMoveDocument(String key, String tCode, Long moveTypeID) throws Throwable {
		// Creates an unsaved document of the given form with transaction code and head move type
		// preset and _Refresh false.
		Paras p = new Paras();
		p.put("_Refresh", Boolean.valueOf(false));
		p.put("T_Code", tCode);
		p.put("HeadMoveTypeID", moveTypeID);
		return MidContextTool.newDocument(this.getMidContext(), key, p);
	}

	// 生产订单批量ATP
	public void ProdutionOrderBatchATP(String prodOrder) throws Throwable {
		if (prodOrder.equals(""))
			return;
		// Unlike the other batch functions, this list is separated by colons.
		String[] prodOrderArr = prodOrder.split(":");
		for (int i = 0; i < prodOrderArr.length; i++) {
			Long prodOrderOID = TypeConvertor.toLong(prodOrderArr[i]);
			PP_ProductionOrder ProductionOrder = PP_ProductionOrder.load(this._context, prodOrderOID);

			ATPFormula atpFormula = new ATPFormula(this.getMidContext());
			atpFormula.availabilityCheck4ProductionOrder(ProductionOrder);
		}
	}

	// 批量下达
	public void ProdutionOrderBatchIssued(String prodOrder, Long confirmationDate) throws Throwable {
		if (prodOrder.length() == 0)
			return;
		// Release of several orders is delegated to ProductionOrderOperationFormula with the list
		// as given.
		ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
		prodFormula.issueOrders(prodOrder, confirmationDate);
	}

	// 批量关闭
	public void productionOrderBatchClose(String prodOrder, Long closeDate) throws Throwable {
		if (prodOrder.length() == 0)
			return;
		ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
		prodFormula.closeOrders(prodOrder, closeDate);
	}

	// 批量取消关闭
	public void prOrderBatchCancelClose(String prodOrder) throws Throwable {
		if (prodOrder.length() == 0)
			return;
		ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
		prodFormula.cancelCloseOrders(prodOrder);
	}

	// 批量TECO
	public void prOrderBatchTeco(String prodOrder, Long tecoDate) throws Throwable {
		// No empty-list check here; the string goes to tecoOrders unchanged.
		ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
		prodFormula.tecoOrders(prodOrder, tecoDate);
	}

	// 批量取消技术完成
	public void prOrderBatchCancelTeco(String prodOrder) throws Throwable {
		if (prodOrder.length() == 0)
			return;
		ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
		prodFormula.cancelTecoOrders(prodOrder);
	}

	// 批量删除生产订单
	public void productionOrderBatchDelete(String prodOrder) throws Throwable {
		if (prodOrder.length() == 0)
			return;
		String[] prodOrderArr = prodOrder.split(",");
		for (int i = 0; i < prodOrderArr.length; i++) {
			Long prodOrderOID = TypeConvertor.toLong(prodOrderArr[i]);
			PP_ProductionOrder prod = PP_ProductionOrder.load(this._context, prodOrderOID);
			// 是否拥有DLFL状态
			int DLFLFlag = prod.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL")
					.get(0).getIsStatusSelect();
			// Deletion is requested only while the order has no DLFL status selected.
			if (DLFLFlag == 0) {
				ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
				prodFormula.deleteOrders(prodOrder);
			}
		}
	}

	// 批量恢复删除生产订单
	public void productionOrderBatchDeletedRecover(String prodOrder) throws Throwable {
		if (prodOrder.length() == 0)
			return;
		ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
		prodFormula.recoverDeletedOrders(prodOrder);
	}

	// 根据工厂与产品组获取业务范围
	public Long getBusinessAreaID(Long plantID, Long divisionID) throws Throwable {
		// 0 when no business area is mapped to the plant and division.
		EGS_BusinessAreaTOPlant businessArea = EGS_BusinessAreaTOPlant.loader(this._context).PlantID(plantID).DivisionID(divisionID).load();
		if (businessArea == null)
			return 0L;
		else
			return businessArea.getBusinessAreaID();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setGoodsMovementIndicator() throws Throwable {
		// Classifies each material document for display: codes 101, 102 and 122 get indicator 4,
		// the others 1 or 2 depending on whether they point to a source.
		PP_GoodsMovmentList productionorder = PP_GoodsMovmentList.parseEntity(this._context);
		for (EMM_MaterialDocument materialDocument : productionorder.emm_materialDocuments()) {
			int isFromReverse = materialDocument.getIsFromReverse();
			Long moveTypeID = materialDocument.getMoveTypeID();
			if (moveTypeID <= 0L)
				continue;
			EMM_MoveType moveType = EMM_MoveType.load(this._context, moveTypeID);
			if (moveType.getCode().equalsIgnoreCase("101") || moveType.getCode().equalsIgnoreCase("102")
					|| moveType.getCode().equalsIgnoreCase("122"))
				materialDocument.setGoodsMovementIndicator_NODB(4);
			else {
				// For originals a source OID gives 1 and none gives 2; reversals use the source
				// line's source, or fall back to the order component link.
				if (isFromReverse == 0) {
					if (materialDocument.getSrcOID() > 0L)
						materialDocument.setGoodsMovementIndicator_NODB(1);
					else
						materialDocument.setGoodsMovementIndicator_NODB(2);
				} else {
					// 若为非标准物料对应的组件标识
					Long srcMSEGBillDtlID = materialDocument.getSrcMSEGBillDtlID();
					if (srcMSEGBillDtlID > 0L) {
						EMM_MaterialDocument mseg = EMM_MaterialDocument.load(this._context, srcMSEGBillDtlID);
						if (mseg.getSrcOID() > 0L)
							materialDocument.setGoodsMovementIndicator_NODB(1);
						else
							materialDocument.setGoodsMovementIndicator_NODB(2);
					} else {
						// 若为组件对应的组件标识
						if (materialDocument.getSrcPPOrderBOMBillDtlID() > 0L)
							materialDocument.setGoodsMovementIndicator_NODB(1);
						else
							materialDocument.setGoodsMovementIndicator_NODB(2);
					}
				}
			}
		}

		// The list is then sorted by indicator and document number.
		this.sortMaterialDocuments(productionorder.emm_materialDocuments());
	}

	private void sortMaterialDocuments(List<EMM_MaterialDocument> materialDocuments) throws Throwable
	{
		// Orders by indicator ascending, then document number; a failing getter prints the
		// exception and returns -1.
		Collections.sort(materialDocuments, new Comparator<EMM_MaterialDocument>() {

			@Override
			public int compare(EMM_MaterialDocument o1, EMM_MaterialDocument o2) {
				try{
					if(o1.getGoodsMovementIndicator_NODB() > o2.getGoodsMovementIndicator_NODB()){
						return 1;
					}else{
						if(o1.getGoodsMovementIndicator_NODB() != o2.getGoodsMovementIndicator_NODB()){
							return -1;
						}
					}
					return o1.getDocumentNumber().compareTo(o2.getDocumentNumber());
				}catch(Throwable e){
					e.printStackTrace();
					return -1;
				}
			}
			
		});
	}

	public void setProcessNo2VirtualMaterial(String processNo) throws Throwable 
	{
		// Copies the focused virtual assembly's process number to its sub-components that still
		// carry the old number processNo.
		RichDocument richDocument = this.getDocument();
		IDLookup boIDLookup = IDLookup.getIDLookup(richDocument.getMetaForm());

		String entityKey = boIDLookup.getTableKeyByFieldKey("BOMProcessNo");
		Long currentOid = richDocument.getCurrentOID(entityKey);

		int currentBookmark = richDocument.getCurrentBookMark(entityKey);

		Long[] detailOids = richDocument.getOIDs(entityKey);

		int isVirtualAssembly = TypeConvertor.toInteger(richDocument.getValue("IsVirtualAssembly", currentBookmark));

		// A non-virtual focused row changes nothing.
		if(isVirtualAssembly == 0) return;

		Map<String, String> virtualMaterialList = new HashMap<String, String>();

		int currentItemLevel = TypeConvertor.toInteger(richDocument.getValue("CurrentItemLevel", currentBookmark));
		int currentItemRoute = TypeConvertor.toInteger(richDocument.getValue("CurrentItemRoute", currentBookmark));
		// Rows are identified by level_route keys; a child points to its parent through
		// ParentItemLevel and ParentItemRoute.
		String tempKey = String.valueOf(currentItemLevel) + "_" + String.valueOf(currentItemRoute);

		String currentAlterProcessNo = TypeConvertor.toString(richDocument.getValue("BOMProcessNo", currentBookmark));
    	
		virtualMaterialList.put(tempKey, currentAlterProcessNo);

    	int detailIndex = 0;

    	for(int i=0;i<detailOids.length;i++) {
    		if(detailOids[i].equals(currentOid)){
    			detailIndex = i;
    			break;
    		}
    	}

    	// Scans the rows after the focused one and stops at the first row whose parent key is
    	// unknown; children of key 2_1 are updated, and a virtual child adds its own key so its
    	// children follow.
    	for(int i=detailIndex+1;i<detailOids.length;i++){
    		int parentItemLevel = TypeConvertor.toInteger(richDocument.getValue("ParentItemLevel", detailOids[i]));
    		int parentItemRoute = TypeConvertor.toInteger(richDocument.getValue("ParentItemRoute", detailOids[i]));
			String parentKey = String.valueOf(parentItemLevel) + "_" + String.valueOf(parentItemRoute);
    		if(!virtualMaterialList.containsKey(parentKey)) break;

    		String materialProcessNo = TypeConvertor.toString(richDocument.getValue("BOMProcessNo", detailOids[i]));
    		if (materialProcessNo.equalsIgnoreCase(processNo)) {
    			richDocument.setValueNoChanged("BOMProcessNo", detailOids[i], currentAlterProcessNo);
    		}

    		int isTempMaterialVirtual = TypeConvertor.toInteger(richDocument.getValue("IsVirtualAssembly", detailOids[i]));
    		if(isTempMaterialVirtual == 0) continue;
    		
    		int tmpItemLevel = TypeConvertor.toInteger(richDocument.getValue("CurrentItemLevel", detailOids[i]));
    		int tmpItemRoute = TypeConvertor.toInteger(richDocument.getValue("CurrentItemRoute", detailOids[i]));
    		String tmpKey = String.valueOf(tmpItemLevel) + "_" + String.valueOf(tmpItemRoute);
    		if(!virtualMaterialList.containsKey(tmpKey)) virtualMaterialList.put(tmpKey, currentAlterProcessNo);
		}
	}

	public void setOutsourcingProcess(String processNo, int secondsOfWorkRate) throws Throwable {

	}

	public boolean checkRepeatSequenceNo() throws Throwable 
	{
		// false when another sequence has the same sequence number, compared case-insensitively.
		boolean result = true;

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		Long sequenceOId = this.getDocument().getCurrentOID("EPP_ProductionOrder_Sequence");

		String sequenceNo = productionOrder.getSequenceNo(sequenceOId);

		List<EPP_ProductionOrder_Sequence> sequences = productionOrder.epp_productionOrder_Sequences();

		for(EPP_ProductionOrder_Sequence sequence : sequences)
		{
			if(sequence.getOID().equals(sequenceOId))
			{
				continue;
			}

			if(sequence.getSequenceNo().equalsIgnoreCase(sequenceNo))
			{
				result = false;
				break;
			}
		}
		return result;
	}

	@FunctionSetValue
	public boolean checkReferenceSequenceNo() throws Throwable
	{
		// false when a sequence references itself, when two sequences reference the same sequence,
		// or when two reference each other; true otherwise.
		boolean result = false;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_Sequence> sequences = productionOrder.epp_productionOrder_Sequences();
		for(EPP_ProductionOrder_Sequence sequence : sequences)
		{
			Long sequenceOId = sequence.getOID();

			String sequenceNo = productionOrder.getSequenceNo(sequenceOId);

			String referenceSequence = productionOrder.getReferenceSequence(sequenceOId);

			if(sequenceNo.equalsIgnoreCase(referenceSequence))
			{
				result = false;
				return result;
			}

			List<EPP_ProductionOrder_Sequence> tempSequences = productionOrder.epp_productionOrder_Sequences();

			for(EPP_ProductionOrder_Sequence tempSequence : tempSequences)
			{
				Long tempSequenceOId = tempSequence.getOID();

				if(sequenceOId.equals(tempSequenceOId))
				{
					continue;
				}

				String tempSequenceNo = productionOrder.getSequenceNo(tempSequenceOId);

				String tempReferenceSequence = productionOrder.getReferenceSequence(tempSequenceOId);

				if(referenceSequence.equalsIgnoreCase(tempReferenceSequence) || 
						(sequenceNo.equalsIgnoreCase(tempReferenceSequence) && referenceSequence.equalsIgnoreCase(tempSequenceNo)))
				{
					result = false;
					return result;
				}
			}
		}
		return true;
	}

	@FunctionSetValue
	public boolean checkProcessNoInRefSequence(boolean isStart) throws Throwable
	{
		// true when the begin (isStart) or end process number of the focused sequence is an
		// operation of its reference sequence.
		boolean result = false;

		RichDocument richdocument = this.getDocument();

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		IDLookup boidlookUp = IDLookup.getIDLookup(richdocument.getMetaForm());
		String entityKey = boidlookUp.getTableKeyByFieldKey("SequenceType");

		int bookmark = richdocument.getCurrentBookMark(entityKey);

		String referenceSequence = TypeConvertor.toString(richdocument.getValue("ReferenceSequence", bookmark));

		String processNo = null;

		if(isStart)
		{
			processNo = TypeConvertor.toString(richdocument.getValue("BeginProcessNo", bookmark));
		}
		else
		{
			processNo = TypeConvertor.toString(richdocument.getValue("EndProcessNo", bookmark));			
		}

		List<EPP_ProductionOrder_Routing> details = productionOrder.epp_productionOrder_Routings("ParentSequenceNo", referenceSequence);

		if(null == details)
		{
			return result;
		}

		for(EPP_ProductionOrder_Routing tmpRouting : details)
		{
			if(tmpRouting.getProcessNo().equalsIgnoreCase(processNo))
			{
				result = true;
				break;
			}
		}

		return result;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkByReferenced() throws Throwable 
	{
		// true when some other sequence uses the focused sequence's number as its reference.
		boolean result = false;
		RichDocument richDocument = this.getDocument();
		IDLookup boIDLookup = IDLookup.getIDLookup(richDocument.getMetaForm());

		String entityKey = boIDLookup.getTableKeyByFieldKey("SequenceType");
		Long currentOid = richDocument.getCurrentOID(entityKey);
		int currentBookmark = richDocument.getCurrentBookMark(entityKey);
		Long[] detailOids = richDocument.getOIDs(entityKey);

		String sequenceNo = TypeConvertor.toString(richDocument.getValue("SequenceNo", currentBookmark));
		
		for(int i=0;i<detailOids.length;i++)
		{
			if(detailOids[i].equals(currentOid))
			{
				continue;
			}
			String refNo = TypeConvertor.toString(richDocument.getValue("ReferenceSequence",detailOids[i]));
			if(sequenceNo.equalsIgnoreCase(refNo))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	@FunctionSetValue
	public void checkRefSequenceNoAfterSequenceNoChange() throws Throwable 
	{
		RichDocument richDocument = this.getDocument();

		IDLookup boIDLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		String entityKey = boIDLookup.getTableKeyByFieldKey("SequenceType");
		Long currentOid = richDocument.getCurrentOID(entityKey);

		int currentBookmark = richDocument.getCurrentBookMark(entityKey);

		String sequenceNo = TypeConvertor.toString(richDocument.getValue("SequenceNo", currentBookmark));

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_Sequence> sequences = productionOrder.epp_productionOrder_Sequences();
		for(EPP_ProductionOrder_Sequence sequence : sequences)
		{
			Long tempSequenceOId = sequence.getOID();
			if(tempSequenceOId.equals(currentOid))
			{
				continue;
			}

			String referenceSequence = sequence.getReferenceSequence();
			if(referenceSequence.equalsIgnoreCase(sequenceNo))
			{
			}
		}
	}

	public Long getExplosionDateByBasicEndDate() throws Throwable{
    	
    	// Explosion date = basic end date minus in-house production days on the plant calendar,
    	// but never earlier than today minus StartInPastDays.
    	PP_ProductionOrder productionOrderDoc = PP_ProductionOrder.parseDocument(this.getDocument());
    	Long basicEndDate = productionOrderDoc.getBasicEndDate();
    	Long materialID = productionOrderDoc.getMaterialID();
		Long plantID = productionOrderDoc.getProductPlantID();
		Long productOrderType = productionOrderDoc.getProductOrderTypeID();
		Long productionSchedulerID = productionOrderDoc.getProductionSchedulerID();

		int dealyTime = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).loadFirstNotNull().getPPIn_HouseProductionTime();
		Long explosionDate = new CommonFormulaUtils(_context).getDateByPlantCalendar(basicEndDate, -dealyTime, plantID);

		PP_SchedulingParameters_Production sParameters = new SchedulingParameters(_context).getSchedulingParameters4ProductionOrder(plantID, productOrderType, productionSchedulerID);
		if (null != sParameters) {
			int startInPastDays = sParameters.getStartInPastDays();
			Long now = ERPDateUtil.getNowDateLong();
			// With StartInPastDays 3, a computed date more than 3 days before today is replaced by
			// today.
			Long minDate = BKCalendar.dateIntAddDay(-startInPastDays, now);
			if(explosionDate.intValue() < minDate.intValue()){
				explosionDate = now;
			}
		}
		
		return explosionDate;
    }

	@FunctionSetValue
	public int existRouting() throws Throwable 
	{
		// Runs the routing check with the order's own head fields.
		int result = 0;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		Long materialID = productionOrder.getMaterialID();
		Long plantID = productionOrder.getProductPlantID();
		BigDecimal quantity = productionOrder.getTotalQuantity();
		Long explosionDate = productionOrder.getRoutExplosionDate();
		int selectMode = productionOrder.getRoutingSelect();
		Long routPriority = productionOrder.getRoutingPriorityID();

		result = this.existRouting(materialID, plantID, quantity, explosionDate, routPriority, selectMode);
		return result;
	}

	/**
	 * @Description: 判断能否选中唯一工艺路线
	 * 
	 * @param materialid 物料ID
	 * @param plantId 所属工厂ID
	 * @param quantity 前台生产数量
	 * @param routingExplosionDate 前台比重日期
	 * @param priorityId 优先级参数设置ID
	 * @param routingSelecttion 选择工艺路线的模式
	 * @return 0：没有可选的工艺路线；1：选中路线个数为1；2：选中路线个数不为1
	 * @throws Throwable
	 */
	
	public int existRouting(Long materialid, Long plantId, BigDecimal quantity,
			Long routingExplosionDate, Long priorityId,int routingSelecttion) throws Throwable 
	{

		// Candidate routings come back as groups of attribution details.
		List<List<EPP_Routing_AttributionDtl>> lists = new RoutingSelectFormula(_context).selectAllRouting(plantId, materialid, quantity,routingExplosionDate, priorityId,routingSelecttion);

		int uniqueRoutingNum = 0;
		// Select modes 2, 3, 6 and 9 allow a single routing to be taken automatically.
		if(routingSelecttion == 2 || routingSelecttion == 3|| routingSelecttion == 6|| routingSelecttion == 9){
			uniqueRoutingNum = 1;
		}

		// 0 means nothing found, 1 exactly one group with one routing under an automatic mode, 2 a
		// choice is needed, including a single routing under a manual mode.
		if(lists.size()<=0){
			return 0;
		}else if(lists.size()==1 && lists.get(0).size()==1 && uniqueRoutingNum==1){
			return 1;
		}else{
			return 2;
		}

	}

	/**
	 * 1.能选择到多个工艺路线
	 * 2.基础数据没有控制物料的成本物料清单选择方法或者控制了选择方法为“根据下达日期”。
	 * @return 是否需要手工选择工艺路线
	 * @throws Throwable 
	 */
	public boolean manualSelectRouting() throws Throwable {
		// true when the order type's routing select mode is 1 and the material's BOM deciding
		// method is 0 or 1.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		
		Long plantId = productionOrder.getPlantID();
		Long materialId = productionOrder.getMaterialID();
		
		Long orderType = productionOrder.getProductOrderTypeID();
		
		int selectMode 
		= EPP_ProductOrderType_Paras.loader(_context).PlantID(plantId).ProductOrderTypeID(orderType).loadNotNull().getRoutingSelect();
		
		int bomChooseMethod = 
				EGS_Material_Plant.loader(_context).SOID(materialId).PlantID(plantId).loadNotNull().getDecidingBOMMethod();
		
		boolean bomChooseCondition = (bomChooseMethod == 0|| bomChooseMethod == 1)?true:false;
		boolean canSelectAll = selectMode ==1?true:false;
		return  	                				
				(bomChooseCondition &canSelectAll)?true :false;
	}

	@FunctionSetValue
	public void genManualSelectRoutingData() throws Throwable 
	{
		
		// Fills the alternate routing list of the selection dialog with every candidate of every
		// group.
		PP_RoutingSelect selectRoutingDoc = PP_RoutingSelect.parseEntity(this.getMidContext());
		Long materialId = selectRoutingDoc.getMaterialID_Head();
		Long plantId =  selectRoutingDoc.getPlantID_Head();
		BigDecimal quantity = selectRoutingDoc.getQuantity_Head();
		Long routingExplosionDate = selectRoutingDoc.getExplosionDate_Head();
		Long priorityId = selectRoutingDoc.getRoutingPriorityID();
		int selectMode = selectRoutingDoc.getRoutingSelect();
		List<List<EPP_Routing_AttributionDtl>> lists = new RoutingSelectFormula(_context).selectAllRouting(plantId, materialId, quantity,routingExplosionDate, priorityId,selectMode);
		
		for(List<EPP_Routing_AttributionDtl> list:lists){
			for(EPP_Routing_AttributionDtl detail:list){
				EPP_AlternateRouting dtl = selectRoutingDoc.newEPP_AlternateRouting();
				
				dtl.setRoutingID(detail.getSOID());
				dtl.setRoutingGroup(detail.getRoutingGroup());
				dtl.setGroupCounter(detail.getGroupCounter());
				dtl.setRoutingListType(detail.getRoutingListType());
				dtl.setLotSizeFrom(detail.getLotSizeFrom());
				dtl.setLotSizeTo(detail.getLotSizeTo());
				dtl.setUnitID(detail.getUnitID());
				dtl.setRoutingStatusID(detail.getRoutingStatusID());
				dtl.setRoutingUsageID(detail.getRoutingUsageID());
				dtl.setPlantID(detail.getPlantID());
				dtl.setMaterialID(detail.getMaterialID());
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genRefRoutingData() throws Throwable 
	{
		// For each priority entry of list type S, lists every standard routing of the plant and
		// reference group whose header matches usage, status, lot size range and validity.
		PP_RoutingSelect selectRoutingDoc = PP_RoutingSelect.parseEntity(this.getMidContext());
		Long plantId =  selectRoutingDoc.getPlantID_Head();
		BigDecimal quantity = selectRoutingDoc.getQuantity_Head();
		Long routingExplosionDate = selectRoutingDoc.getExplosionDate_Head();
		String refGoup = selectRoutingDoc.getRefRoutingGroup();
		
		Long priorityId = selectRoutingDoc.getRoutingPriorityID();
		List<EPP_RoutingPrioritySetDtl> priorityLsit = EPP_RoutingPrioritySetDtl.loader(_context).SOID(priorityId).loadListNotNull();
		for(EPP_RoutingPrioritySetDtl priority:priorityLsit){
			Long usageId = priority.getRoutingUsageID();
			Long statusId = priority.getRoutingStatusID();
			String type = priority.getListType();
			
			if(type.equalsIgnoreCase("S")){//标准工艺路线
				List<EPP_Routing> routingHeadlist = EPP_Routing.loader(_context).PlantID(plantId).RoutingGroup(refGoup).RoutingListType("S").loadListNotNull();
				for(EPP_Routing routingHead:routingHeadlist){
					EPP_Routing_HeadDtl routingDtl = 
							EPP_Routing_HeadDtl.loader(_context).SOID(routingHead.getOID()).RoutingUsageID(usageId).RoutingStatusID(statusId).LotSizeFrom("<=", quantity).LotSizeTo(">=", quantity)
                                               .ValidFromDate("<=", routingExplosionDate).ValidEndDate(">", routingExplosionDate)
                                               .load();
                    // Routings without such a header are skipped.
                    if(routingDtl==null){
                        continue;
                    }
					EPP_AlternateRouting alternateRouting = selectRoutingDoc.newEPP_AlternateRouting();
					alternateRouting.setRoutingID(routingHead.getOID());
					alternateRouting.setRoutingGroup(routingHead.getRoutingGroup());
					alternateRouting.setGroupCounter(routingHead.getGroupCounter());
					alternateRouting.setRoutingListType("S");
					alternateRouting.setLotSizeFrom(routingDtl.getLotSizeFrom());
					alternateRouting.setLotSizeTo(routingDtl.getLotSizeTo());
					alternateRouting.setUnitID(routingDtl.getUnitID());
					alternateRouting.setRoutingStatusID(routingDtl.getRoutingStatusID());
					alternateRouting.setRoutingUsageID(routingDtl.getRoutingUsageID());
					alternateRouting.setPlantID(routingHead.getPlantID());
				}
			}
		}
	}

	@FunctionSetValue
	public void onlyOneRoutingCanbeselect() throws Throwable 
	{
		// Clears Sel on every other row so only the focused row stays selected.
		RichDocument richDocument = this.getDocument();
		String entityKey = "EPP_AlternateRouting";
		Long oid = richDocument.getCurrentOID(entityKey);
		Long[] oids = richDocument.getOIDs(entityKey);
		for(int i=0;i<oids.length;i++)
		{
			if(oids[i].equals(oid))
			{
				continue;
			}
			boolean isSel = TypeConvertor.toBoolean(richDocument.getValue("Sel", oids[i]));
			if(isSel)
			{
				richDocument.setValueNoChanged("Sel", oids[i], Integer.valueOf(0));	
			}
		}
	}

	@FunctionSetValue
	public boolean selectOneRouting() throws Throwable 
	{
		// Fewer than two rows always pass; otherwise exactly one row must be selected.
		boolean result = true;
		RichDocument doc = this.getDocument();
		String entityKey = "EPP_AlternateRouting";
		Long[] oids = doc.getOIDs(entityKey);

		if(oids.length<2){
			return result;
		}

		int selectedCount = 0;
		for(int i=0; i<oids.length; i++){
			boolean isSel = TypeConvertor.toBoolean(doc.getValue("Sel", oids[i]));
			if(isSel){
				selectedCount++;
				if(selectedCount>=2){
					result = false;
					break;
				}
			}
		}
		if(selectedCount != 1){
			result = false;	
		}
		return result;
	}

	public Long getBasicEndDate() throws Throwable {
        Long targetDate = 0L;

        PP_ProductionOrder productionOrderDoc = PP_ProductionOrder.parseDocument(this.getDocument());
        // Basic end = basic start plus float before, float after and in-house production days on
        // the plant calendar, for example 2 + 1 + 5 days.
        Long basicStartDate = productionOrderDoc.getBasicStartDate();
        Long plantID = productionOrderDoc.getPlantID();
        Long materialID = productionOrderDoc.getMaterialID();

        int floatBeforeDays = productionOrderDoc.getFloatBeforeDays();
        int floatAfterDays = productionOrderDoc.getFloatAfterDays();
        int lowDeliveryTime = 0;
        // Without a material the in-house time is 0.
        if (materialID > 0) {
            lowDeliveryTime = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).loadFirstNotNull()
                    .getPPIn_HouseProductionTime();
        }
        int plusDays = floatBeforeDays + floatAfterDays + lowDeliveryTime;

        CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(_context);

        targetDate = commonFormulaUtils.getDateByPlantCalendar(basicStartDate, plusDays, plantID);

        return targetDate;
    }

	public Long getBasicStartDate() throws Throwable {
        Long targetDate = 0L;

        PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
        // Mirror of getBasicEndDate: the same day count subtracted from the basic end date.
        Long basicEndDate = productionOrder.getBasicEndDate();
        Long plantID = productionOrder.getPlantID();
        Long materialID = productionOrder.getMaterialID();

        int floatBeforeDays = productionOrder.getFloatBeforeDays();
        int floatAfterDays = productionOrder.getFloatAfterDays();
        int lowDeliveryTime = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).loadFirstNotNull()
                .getPPIn_HouseProductionTime();
        int plusDays = floatBeforeDays + floatAfterDays + lowDeliveryTime;

        CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(_context);

        targetDate = commonFormulaUtils.getDateByPlantCalendar(basicEndDate, -plusDays, plantID);

        return targetDate;
    }

	public Long getRoutingPriority() throws Throwable 
	{
		// Priority set from the order type parameters of the product plant.
		Long prioritySetID = 0l;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());
        
        Long plantID = productionOrder.getProductPlantID();
        Long productOrderTypeID = productionOrder.getProductOrderTypeID();
        EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID).ProductOrderTypeID(productOrderTypeID).loadNotNull();
        
        prioritySetID = paras.getRoutingPrioritySetID();
		return prioritySetID;
	}

	@FunctionSetValue
	public int getRoutingSelect() throws Throwable 
	{
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		Long plantID = productionOrder.getProductPlantID();
		Long productOrderTypeID = productionOrder.getProductOrderTypeID();
		EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID).ProductOrderTypeID(productOrderTypeID).loadNotNull();
		int routingSelect = paras.getRoutingSelect();
		return routingSelect;

	}

	/**
	 * The summarize-PR flag of the order type parameters for the plant and order type (read like
	 * getRoutingSelect; 007 ProcessOrderFormula copies it onto the production order).
	 */
	public int readIsSummarizePR(Long plantID, Long productOrderTypeID) throws Throwable {
		EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID).ProductOrderTypeID(productOrderTypeID).loadNotNull();
		return paras.getIsSummarizePR();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int existRoutingInRefRoutingSet() throws Throwable {
		int result = 0;
		PP_RefRoutingSetInput refRoutingSetInputDoc = PP_RefRoutingSetInput.parseDocument(this.getDocument());

		Long plantId = refRoutingSetInputDoc.getPlantID();
		String routingGroup = refRoutingSetInputDoc.getRoutingGroup();
		String routingListType = refRoutingSetInputDoc.getRoutingListType();
		Long routingPriorityId = refRoutingSetInputDoc.getRoutingPriorityID();
		BigDecimal quantity = refRoutingSetInputDoc.getTotalQuantity();
		Long routingExplosionDate = refRoutingSetInputDoc.getRoutExplosionDate();
		int routingSelect = refRoutingSetInputDoc.getRoutingSelect();

		result = getRefRoutingSelectResult(plantId, routingGroup, routingListType, routingPriorityId,
				quantity, routingExplosionDate, routingSelect);

		return result;

	}

	// 0: no routing found, 1: exactly one routing that may be taken automatically, 2: routing has to be chosen
	private int getRefRoutingSelectResult(Long plantID, String routingRefGroup, String routingListType,
			Long routingPriorityID, BigDecimal businessQuantity, Long keyDate, int routingSelect) throws Throwable {

		// Here mode 1 also counts as automatic, unlike existRouting.
		int autoSelect = 0;
		if (routingSelect == 2 || routingSelect == 3 || routingSelect == 6 || routingSelect == 9
				|| routingSelect == 1) {
			autoSelect = 1;
		}

		RoutingSelectFormula routingSelf = new RoutingSelectFormula(_context);

		List<EPP_Routing> routingList = routingSelf.selectAllRoutingInRefRoutingSet(plantID, routingRefGroup,
				routingListType, routingPriorityID, businessQuantity, keyDate);

		// 0 when nothing is found, 1 for a single routing under an automatic mode, 2 otherwise.
		if (routingList.size() <= 0) {
			return 0;
		}
		if (routingList.size() == 1 && autoSelect != 0) {
			return 1;
		}
		return 2;
	}

	public void autoSetRoutingID() throws Throwable {
		// Takes the first routing of the first candidate group; an empty result fails at the get
		// calls.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());

		Long materialID = productionOrder.getMaterialID();
		Long plantID = productionOrder.getProductPlantID();
		BigDecimal businessQuantity = productionOrder.getTotalQuantity();
		Long keyDate = productionOrder.getRoutExplosionDate();
		Long routingPriorityID = productionOrder.getRoutingPriorityID();
		int firstCaseRun = productionOrder.getRoutingSelect();

		RoutingSelectFormula routingSelf = new RoutingSelectFormula(_context);

		List<List<EPP_Routing_AttributionDtl>> routingAttributionDetailList = routingSelf.selectAllRouting(plantID,
				materialID, businessQuantity, keyDate, routingPriorityID, firstCaseRun);

		Long routingID = routingAttributionDetailList.get(0).get(0).getSOID();

		productionOrder.setRoutingID(routingID);

	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void setRoutIDToProductOrderFromUIPP_RefRoutingSetInput() throws Throwable {

		// Writes the first reference routing into the parent's RoutingID and closes the dialog,
		// only when the parent form is the production order.
		PP_RefRoutingSetInput refRoutingSetInput = PP_RefRoutingSetInput.parseDocument(this.getDocument());

		Long plantID = refRoutingSetInput.getPlantID();
		String routingRefGroup = refRoutingSetInput.getRoutingGroup();
		String routingListType = refRoutingSetInput.getRoutingListType();
		Long routingPriorityID = refRoutingSetInput.getRoutingPriorityID();
		BigDecimal businessQuantity = refRoutingSetInput.getTotalQuantity();
		Long keyDate = refRoutingSetInput.getRoutExplosionDate();

		RoutingSelectFormula routingSelf = new RoutingSelectFormula(_context);

		List<EPP_Routing> routingList = routingSelf.selectAllRoutingInRefRoutingSet(plantID, routingRefGroup,
				routingListType, routingPriorityID, businessQuantity, keyDate);

		Long routingID = routingList.get(0).getOID();

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equals("PP_ProductionOrder")) {
			Obj.setHeadFieldValue("RoutingID", routingID);
			this.getDocument().setCloseFlag(true);
		}

	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void setRoutIDToProductOrderFromRoutingFilterChangeUI() throws Throwable {

		// Same as the reference-set dialog but with filter criteria; closes through UIClose().
		PP_RoutingFilterChange routingFilterChange = PP_RoutingFilterChange.parseDocument(this.getDocument());

		Long materialID = routingFilterChange.getMaterialID();
		Long plantID = routingFilterChange.getPlantID();
		BigDecimal businessQuantity = routingFilterChange.getTotalQuantity();
		Long keyDate = routingFilterChange.getExplosionDate();
		int firstCaseRun = routingFilterChange.getRoutingSelect();
		Long routingPriorityID = routingFilterChange.getRoutingPriorityID();

		RoutingSelectFormula routingSelf = new RoutingSelectFormula(_context);

		List<List<EPP_Routing_AttributionDtl>> routingAttributionDetailList = routingSelf.selectAllRouting(plantID,
				materialID, businessQuantity, keyDate, routingPriorityID, firstCaseRun);

		Long routingID = routingAttributionDetailList.get(0).get(0).getSOID();

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equals("PP_ProductionOrder")) {
			Obj.setHeadFieldValue("RoutingID", routingID);
			this.getDocument().evaluate("UIClose()", "执行退出按钮");
		}

	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public boolean parentIsProductOrder() throws Throwable {

		// Compares the parent's source form key case-insensitively.
		boolean isProductionOrder = false;

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equalsIgnoreCase("PP_ProductionOrder")) {
			isProductionOrder = true;
		}

		return isProductionOrder;

	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void manualSetRoutIDToProductOrder(int routingID) throws Throwable {

		this.getDocument();

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equalsIgnoreCase("PP_ProductionOrder")) {
			Obj.setHeadFieldValue("RoutingID", routingID);
			this.getDocument().setCloseFlag(true);
		}

	}

	@FunctionSetValue
	private void assignProcessNoToBOMs(Long routingID) throws Throwable {

		// A non-positive routing ID leaves the components unchanged.
		if (routingID <= 0) {
			return;
		}

		PP_ProductionOrder productOrder = PP_ProductionOrder.parseDocument(this.getDocument());
		String priorProcessNo = "";

		List<EPP_ProductionOrder_BOM> productOrderBOMList = productOrder.epp_productionOrder_BOMs();

		// The first operation of the routing master in process number text order is the fallback
		// for unattributed components.
		List<EPP_Routing_ProcessDtl> firstProcessNo = EPP_Routing_ProcessDtl.loader(_context).SOID(routingID)
				.orderBy("ProcessNo").loadList();

		String firstProcessNo2 = firstProcessNo.get(0).getProcessNo();

		Map<Long, EPP_AssemblyAttribution> attrubutionMap = null;

		// Attributions come from the order's RoutingID and are matched by each component's BOM
		// detail OID.
		attrubutionMap = loadAssemblyAttributions(productOrder.getRoutingID());

		if (attrubutionMap == null) {
			for (EPP_ProductionOrder_BOM productOrderBOM : productOrderBOMList) {

				productOrderBOM.setProcessNo(firstProcessNo2);
			}
		} else {
			for (EPP_ProductionOrder_BOM productOrderBOM : productOrderBOMList) {

				EPP_AssemblyAttribution assemblyAttribution = attrubutionMap.get(productOrderBOM.getMaterialBOMDtlID());
				if (assemblyAttribution == null) {
					productOrderBOM.setProcessNo(firstProcessNo2);
					continue;
				}

				String currentProcessNo = assemblyAttribution.getRoutingProcessNo();
				productOrderBOM.setProcessNo(currentProcessNo);
			}

		}
	}

	public boolean checkDefaultRoutingValue(Long plantID, Long productOrderTypeID) throws Throwable {

		EPP_RoutingDefaultValueSet routingDefaultValueSet = null;

		routingDefaultValueSet = EPP_RoutingDefaultValueSet.loader(_context).PlantID(plantID)
				.ProductOrderTypeID(productOrderTypeID).load();

		if (routingDefaultValueSet == null) {
			return false;
		}

		return true;
	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void setRoutIDToProductOrderFromPP_RoutingCondChangeUI() throws Throwable {

		// Writes -9999 into the parent's RoutingID, the marker productionOrderDefaultRoutData
		// returns.
		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equalsIgnoreCase("PP_ProductionOrder")) {
			Obj.setHeadFieldValue("RoutingID", -9999);
			this.getDocument().setCloseFlag(true);
		}

	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void exitProductOrderFromPP_RoutingCondChangeUI() throws Throwable {

		// Marks the parent order as having no routing and closes the dialog.
		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equalsIgnoreCase("PP_ProductionOrder")) {

			PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(Obj);

			productionOrder.setNoRouting(1);

			this.getDocument().setCloseFlag(true);
		}

	}

	public void exitProductOrderFromPP_RoutingSelectUI() throws Throwable {

		RichDocument document = this.getDocument();

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equalsIgnoreCase("PP_ProductionOrder")) {

			PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(Obj);

			productionOrder.setNoRouting(1);

			document.evaluate("UIClose()", "执行退出按钮");
		}

	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void exitProductOrderFromPP_RefRoutingSetInputUI() throws Throwable {

		RichDocument document = this.getDocument();

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equals("PP_ProductionOrder")) {

			PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(Obj);

			productionOrder.setNoRouting(1);

			document.evaluate("UIClose()", "执行退出按钮");
		}

	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void exitProductOrderFromPP_RoutingFilterChangeUI() throws Throwable {

		RichDocument document = this.getDocument();

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equals("PP_ProductionOrder")) {

			PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(Obj);

			productionOrder.setNoRouting(1);

			document.evaluate("UIClose()", "执行退出按钮");
		}

	}

	public void addStandardSequence() throws Throwable {

		// Replaces all sequences with one standard sequence "1"; operations are not touched.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		List<EPP_ProductionOrder_Sequence> sequenceList = productionOrder.epp_productionOrder_Sequences();

		if (sequenceList != null && sequenceList.size() > 0) {
			for (EPP_ProductionOrder_Sequence temp : sequenceList) {
				productionOrder.deleteEPP_ProductionOrder_Sequence(temp);
			}
		}

		EPP_ProductionOrder_Sequence productionOrderSequence = productionOrder.newEPP_ProductionOrder_Sequence();

		productionOrderSequence.setSequence(1);
		productionOrderSequence.setSequenceNo("1");
		productionOrderSequence.setSequenceType(0);
		productionOrderSequence.setSequenceText("标准工序序列");

	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public Long ProductionOrder_SettlementRule() throws Throwable {

		// Ensures a settlement exists for the order and opens it as a new form.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		Long CostingSheet = Long.valueOf(0);
		Long plantID = Long.valueOf(0);

		Long productionOrderBillID = productionOrder.getBillID();
		Long productionPlantID = productionOrder.getProductPlantID();

		RoutingFormula routingFormula = new RoutingFormula(_context);
		Long controllingID = routingFormula.getControllingAreaByPlantID(productionPlantID);

		Long productionOrderTypeID = productionOrder.getProductOrderTypeID();

		EPP_ProductOrderType productOrderType = EPP_ProductOrderType.load(_context, productionOrderTypeID);

		Long settlementProfileID = productOrderType.getSettlementProfileID();

		// A missing settlement profile on the order type is reported with its code.
		if (settlementProfileID <= 0) {
			throw new Exception("请设置生产订单类型" + productOrderType.getCode() + "的结算参数文件");
		}

		Long settlementID = loadOrCreateOrderSettlement(productionOrderBillID, controllingID, settlementProfileID);

		RichDocument settlementRule = MidContextTool.loadObjectByID(_context, "CO_SettleMent", settlementID);

		settlementRule.setNew();

		JSONObject param = new JSONObject();
		param.put("formKey", "CO_SettleMent");
		param.put("doc", settlementRule.toJSON());
		getMidContext().getRichDocument().appendUICommand(new UICommand("NewFormShow", param));
		
		return settlementID;

	}

	@FunctionSetValue
	public void ProductionOrderProcessStatus_Add(Long processStatusID) throws Throwable {

		// processStatusID is an operation OID: statuses are created for it and its status text set
		// to the selected codes joined by spaces.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());

		buildProcessStatuses(productionOrder, processStatusID);

		String systemStatusText = "";

		List<EPP_ProductionOrder_RoutStatus> statusAll = productionOrder.epp_productionOrder_RoutStatuss("POID",
				processStatusID);

		for (EPP_ProductionOrder_RoutStatus temp : statusAll) {

			int selected = temp.getIsProcessStatusSelect();
			// 找到对应的code;
			if (selected > 0) {
				Long SystemStatusCodeoid = temp.getProcessSystemStatusID();
				SystemStatus systemStatus = SystemStatus.load(_context, SystemStatusCodeoid);
				String SystemSatutsCode = systemStatus.getCode();
				systemStatusText = systemStatusText + SystemSatutsCode + " ";
			}
		}

		// Drops the trailing space, so "CRTD " becomes "CRTD".
		if (!systemStatusText.equals("")) {
			systemStatusText = systemStatusText.substring(0, (systemStatusText.length() - 1));
		}

		EPP_ProductionOrder_Routing productionOrder_Routing = productionOrder
				.epp_productionOrder_Routing(processStatusID);

		productionOrder_Routing.setSystemStatusText(systemStatusText);

	}

	@FunctionSetValue
	public boolean existProcessStatus4ProcessDtl(Long processStatusID) throws Throwable {

		// true when status rows exist for the operation with that OID.
		boolean flag = true;

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());

		List<EPP_ProductionOrder_RoutStatus> productionOrder_RoutStatusList = productionOrder
				.epp_productionOrder_RoutStatuss("POID", processStatusID);

		if (null == productionOrder_RoutStatusList || productionOrder_RoutStatusList.size() <= 0) {
			flag = false;
		}

		return flag;
	}

	@FunctionSetValue
	public void produtionOrderIssued_UI(Long processID) throws Throwable {

		// processID is passed on as the release date.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		produtionOrderIssued(productionOrder, processID);

	}

	public void caculateProductionOrderQuantityByBusinessTotalQuantity() throws Throwable {
		// Splits the business total quantity into good and scrap quantity by the scrap rate, then
		// derives base-unit quantities.
		BK_Unit unit = BK_Unit.load(getMidContext(), TypeConvertor.toLong(getDocument().getHeadFieldValue("BusinessUnitID")));
		int businessUnitRoundingMode = unit.getDecimalRounding();
		
		BigDecimal businessTotalQuantity = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("BusinessTotalQuantity"));
		BigDecimal rate4caculate = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("ScrapRate"));
		rate4caculate = rate4caculate.divide(MMConstant.One_Hundred);
		int businessRoundingMode = BigDecimal.ROUND_UP;
		// Unit rounding 3 rounds half up, anything else rounds up; the unit's value also serves as
		// the scale.
		if(businessUnitRoundingMode == 3){
			businessRoundingMode =  BigDecimal.ROUND_HALF_UP;
		}
		// Scrap = rate × total / (1 + rate): total 110 at 10 percent gives 10, leaving 100 good.
		BigDecimal businessScrapQuantity = rate4caculate.multiply(businessTotalQuantity).divide(rate4caculate.add(BigDecimal.ONE),businessUnitRoundingMode, businessRoundingMode);
		getDocument().setHeadFieldValue("BusinessScrapQuantity", businessScrapQuantity);
		
		BigDecimal businessQuantity = businessTotalQuantity.subtract(businessScrapQuantity);
		getDocument().setHeadFieldValue("BusinessQuantity", businessQuantity);
		BigDecimal temp = BigDecimal.ZERO;
		// The rate is recomputed from the rounded quantities as scrap/good × 100, here 10; without
		// good quantity it becomes 0.
		if(businessQuantity.compareTo(BigDecimal.ZERO) > 0) {
			temp = businessScrapQuantity.divide(businessQuantity,6,BigDecimal.ROUND_HALF_DOWN);
		}
		temp = temp.multiply(MMConstant.One_Hundred);
		getDocument().setHeadFieldValue("ScrapRate", temp);
		
		BigDecimal order2BaseNumerator_Head = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("Order2BaseNumerator_Head"));
		BigDecimal order2BaseDenominator_Head = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("Order2BaseDenominator_Head"));
		// Base quantities use the head numerator and denominator, and base scrap is base total
		// minus base good quantity, so the two add up.
		BigDecimal quantity = businessQuantity.multiply(order2BaseNumerator_Head).divide(order2BaseDenominator_Head,businessUnitRoundingMode,BigDecimal.ROUND_HALF_UP);
		BigDecimal cagorcalTotalQuantity = businessTotalQuantity.multiply(order2BaseNumerator_Head).divide(order2BaseDenominator_Head,businessUnitRoundingMode,BigDecimal.ROUND_HALF_UP);
		BigDecimal scrapQuantity = cagorcalTotalQuantity.subtract(quantity);
		getDocument().setHeadFieldValue("ScrapQuantity", scrapQuantity);
		getDocument().setHeadFieldValue("Quantity", quantity);
		getDocument().setHeadFieldValue("TotalQuantity", cagorcalTotalQuantity);
		
	}

	public void productOrderStatusAfterATPCheck() throws Throwable{
		// Maps ATP status to availability statuses: 0 changes nothing, 3 selects MACM, 1 or 2
		// select MSPT, each clearing MANC and the other one; any other value throws.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());		
		int atpSatuts = productionOrder.getATPStatus();
		if(atpSatuts == 0){
			return;
		}else if(atpSatuts == 3){
			List<EGS_ObjectSystemStatus4Bill> statusList = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MANC");
			EGS_ObjectSystemStatus4Bill status = statusList.get(0);	
			status.setIsStatusSelect(0);
			
			statusList = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MSPT");
			status = statusList.get(0);	
			status.setIsStatusSelect(0);
			
			statusList = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MACM");
			status = statusList.get(0);	
			status.setIsStatusSelect(1);
			
		}else if(atpSatuts == 1 || atpSatuts == 2){
			List<EGS_ObjectSystemStatus4Bill> statusList = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MANC");
			EGS_ObjectSystemStatus4Bill status = statusList.get(0);	
			status.setIsStatusSelect(0);
			
			statusList = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MACM");
			status = statusList.get(0);	
			status.setIsStatusSelect(0);
			
			statusList = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "MSPT");
			status = statusList.get(0);	
			status.setIsStatusSelect(1);
		}else{
			throw new Exception("当前ATP状态不存在");
		}
		String orderStatusText = new ProductionOrderFormula(_context).ProductionOrderStatus(productionOrder);
		productionOrder.setOrderStatusText(orderStatusText);
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public boolean businessUnitIDIsValid4Material(Long materialID, Long businessUnitID) throws Throwable {
		// A zero material or unit passes, as do the base unit, any unit of the same unit system
		// and any alternative unit of the material.
		if(materialID.longValue() == 0l || businessUnitID.longValue() == 0l){
			return true;
		}
		
		List<EGS_Material_Unit> unitList = EGS_Material_Unit.loader(_context).SOID(materialID).loadList();
		Long baseUnitID = BK_Material.loader(_context).SOID(materialID).load().getBaseUnitID();
		if(businessUnitID.equals(baseUnitID)){
			return true;
		}
		BK_Unit businessUnit = BK_Unit.load(getMidContext(), businessUnitID);
		BK_Unit baseUnit = BK_Unit.load(getMidContext(), baseUnitID);
		if(businessUnit.getUnitSystemID().equals(baseUnit.getUnitSystemID())){
			return true;
		}
		
		if(null == unitList || unitList.size() <= 0){
			return false;
		}
		for (EGS_Material_Unit egsMaterialUnit : unitList) {
			Long attachedUnitID = egsMaterialUnit.getUnitID();
			if (attachedUnitID.equals(businessUnitID)) {
				return true;
			}
		}
		return false;
	}

	public String getUnitID4Material(Long materialID) throws Throwable {

		// Comma list of unit IDs, base unit first, then the material's alternative units.
		StringBuffer sb = new StringBuffer();
		BK_Material loadMaterial = BK_Material.loader(_context).SOID(materialID).load();
		sb.append(loadMaterial.getBaseUnitID());

		List<EGS_Material_Unit> unitList = EGS_Material_Unit.loader(_context).SOID(materialID).loadList();
		if (null != unitList && unitList.size() > 0) {

			for (EGS_Material_Unit egsMaterialUnit : unitList) {
				Long unitID = egsMaterialUnit.getUnitID();
				sb.append("," + unitID);
			}
		}

		return sb.toString();
	}

	@FunctionSetValue
	public void checkProcessRoutDelete() throws Throwable
	{
		// Only standard-sequence operations are checked before deletion.
		RichDocument doc = getDocument();
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(doc);
		Long oid = doc.getCurrentOID("EPP_ProductionOrder_Routing");
		
		String deleteProcessNo = productionOrder.getProcessNo(oid);
		int sequenceType = productionOrder.getRouting_SequenceType(oid);
		if(sequenceType != 0)
		{
			return;
		}
		
		boolean isLastActive = true;
		List<EPP_ProductionOrder_Routing> detailList = productionOrder.epp_productionOrder_Routings();
		for(EPP_ProductionOrder_Routing orderRoutingDtl : detailList)
		{
			String processNo = orderRoutingDtl.getProcessNo();
			
			String statusText = orderRoutingDtl.getSystemStatusText();
			// Deleting an operation already flagged DLFL fails.
			if (processNo.equalsIgnoreCase(deleteProcessNo) && statusText.contains("DLFL"))
			{
				throw new Exception("工序" + processNo + "已经删除");
			}
			
			// isLastActive stays true only when every other operation is DLFL, and the last active
			// operation may not be deleted.
			if (!processNo.equalsIgnoreCase(deleteProcessNo) && !statusText.contains("DLFL"))
			{
				isLastActive = false;
			}
		}
		
		if (isLastActive)
		{
			throw new Exception("工序" + deleteProcessNo + "最后激活工序不可以删除");
		}
	}

	@FunctionSetValue
	public Boolean isProcessRoutAttributed() throws Throwable
	{
		// true when any component is assigned to the focused operation.
		RichDocument doc = getDocument();
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(doc);
		Long oid = doc.getCurrentOID("EPP_ProductionOrder_Routing");
		
		String processNo = productionOrder.getProcessNo(oid);
		
		List<EPP_ProductionOrder_BOM> boms = productionOrder.epp_productionOrder_BOMs("ProcessNo", processNo);
		if (boms == null || boms.size() == 0)
			return false;
		
		return true;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int chackPlanFactory() throws Throwable {
		// 1 when the material has a plant record for the plan plant, 2 otherwise.
		PP_ProductionOrder order = PP_ProductionOrder.parseDocument(this.getDocument());
		long materialID = order.getMaterialID();
		long plantID = order.getPlanPlantID();
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load();
		return materialPlant != null ? 1 : 2;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void handleCoProduct() throws Throwable {
		// For orders from a plan order with co-products, adds the header material as an output
		// line with negative business quantity at sequence 0.
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(this._context);
		Long sourcePlannedOrderID = order.getSourcePlannedOrderID();
		PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, sourcePlannedOrderID);
		List<EPP_ProductionOrder_BOM> bomList = order.epp_productionOrder_BOMs();
		boolean hasCoProduct = false;

		for(EPP_ProductionOrder_BOM bom : bomList) {
			if (bom.getIsCoProduct() == 1) {
				hasCoProduct = true;
				break;
			}
		}

		if (hasCoProduct) {
			EPP_ProductionOrder_BOM coProductBom = order.newEPP_ProductionOrder_BOM();
			coProductBom.setMaterialID(order.getMaterialID());
			coProductBom.setPlantID(order.getPlantID());
			coProductBom.setCommittedQuantity((new BigDecimal(0)).subtract(order.getBusinessQuantity()));
			coProductBom.setBusinessDemandQuantity((new BigDecimal(0)).subtract(order.getBusinessQuantity()));
			coProductBom.setBaseUnitID(order.getUnitID());
			coProductBom.setBusinessUnitID(order.getBusinessUnitID());
			coProductBom.setIsAssembly(1);
			coProductBom.setAssemblyTypeID(PP_AssemblyType.loader(this._context).Code("L").load().getOID());
			coProductBom.setMoveTypeID(this.getBOMMoveTypeID(coProductBom));
			coProductBom.setSequence(0);
			coProductBom.setIsCoProduct(1);
			// The plan order enhancement may adjust the new line.
			EnhanceFactory.mainPlanOrderMerge2ProductionOrder(this.getMidContext(), planOrder, coProductBom);

			// Every line moves up one sequence with its move type recomputed, so the new line
			// becomes 1.
			for(EPP_ProductionOrder_BOM bom : order.epp_productionOrder_BOMs()) {
				bom.setMoveTypeID(this.getBOMMoveTypeID(bom));
				bom.setSequence(bom.getSequence() + 1);
			}

			// The component table is re-sorted by Sequence.
			DataTable dataTable = this.getDocument().getDataTable("EPP_ProductionOrder_BOM");
			dataTable.setSort("Sequence", true);
			dataTable.sort();
		}

	}

	public void reSchedule(PP_ProductionOrder order) throws Throwable {
		// Basic dates are recomputed only when the scheduling profile has PlanOrder 1.
		long profileID = order.getProductSchedulingProfile();
		if (profileID != 0L) {
			EPP_ProScheduleProfile profile = EPP_ProScheduleProfile.load(this._context, profileID);
			int planOrder = profile.getPlanOrder();
			if (planOrder == 1) {
				long schedulingTypesID = order.getSchedulingTypesID();
				EPP_SchedulingTypes schedulingTypes = EPP_SchedulingTypes.load(this._context, schedulingTypesID);
				int forwards = schedulingTypes.getForwards();
				int backwards = schedulingTypes.getBackwards();
				int currentDate = schedulingTypes.getCurrentDate();
				// Forward recomputes the end, backward the start, current date starts today and
				// recomputes the end.
				if (forwards == 1) {
					order.setBasicEndDate(this.getBasicEndDate());
				} else if (backwards == 1) {
					order.setBasicStartDate(this.getBasicStartDate());
				} else if (currentDate == 1) {
					order.setBasicStartDate(ERPDateUtil.getNowDateLong());
					order.setBasicEndDate(this.getBasicEndDate());
				}

			}
		}
	}

	public void deleteOrderAttributeBOMDtlbyDeleteProcess() throws Throwable {
		// Deletes the focused operation; for standard-sequence operations with components the
		// handling depends on the order status.
		RichDocument document = this.getDocument();
		PP_ProductionOrder order = PP_ProductionOrder.parseDocument(document);
		Long routingOID = document.getCurrentOID("EPP_ProductionOrder_Routing");
		EPP_ProductionOrder_Routing routing = order.epp_productionOrder_Routing(routingOID);
		String processNo = order.getProcessNo(routingOID);
		int sequenceType = order.getRouting_SequenceType(routingOID);
		// Non-standard operations are deleted at once.
		if (sequenceType != 0) {
			order.deleteEPP_ProductionOrder_Routing(routing);
		} else {
			List processBoms = order.epp_productionOrder_BOMs("ProcessNo", processNo);
			if (processBoms != null && processBoms.size() != 0) {
				// A ret context parameter of 7 stops without changing anything.
				int ret = TypeConvertor.toInteger(this.getMidContext().getParas("ret"));
				if (ret == 7) {
					return;
				}

				EGS_ObjectSystemStatus4Bill crtdStatus = order.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0);
				int isStatusSelect = crtdStatus.getIsStatusSelect();

				for(EPP_ProductionOrder_BOM bom : order.epp_productionOrder_BOMs()) {
					if (bom.getProcessNo().equalsIgnoreCase(processNo)) {
						// A CRTD order deletes the components and the operation; otherwise
						// components are flagged deleted and DLFL operation statuses selected.
						if (isStatusSelect == 1) {
							order.deleteEPP_ProductionOrder_BOM(bom);
						} else {
							bom.setIsDeleted(1);
						}
					}
				}

				if (isStatusSelect == 1) {
					order.deleteEPP_ProductionOrder_Routing(routing);
				} else {
					for(EPP_ProductionOrder_RoutStatus routStatus : order.epp_productionOrder_RoutStatuss()) {
						if (routStatus.getProcessSystemStatusCode().equalsIgnoreCase("DLFL")) {
							routStatus.setIsProcessStatusSelect(1);
							order.setSystemStatusText(routingOID, this.ProductionOrderProcessStatus(order, routStatus.getPOID()));
						}
					}
				}

			} else {
				order.deleteEPP_ProductionOrder_Routing(routing);
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean ProductionOrderdeliveryedit() throws Throwable {
		boolean result = false;
		PP_ProductionOrder order = PP_ProductionOrder.parseDocument(this.getDocument());
		List<EGS_ObjectSystemStatus4Bill> statusList = order.egs_objectSystemStatus4Bills();
		this.sortSystemStatuses(statusList);

		for(EGS_ObjectSystemStatus4Bill status : statusList) {
			if (status.getSystemStatusCode().equalsIgnoreCase("CRTD") && status.getIsStatusSelect() == 1) {
				result = false;
				break;
			}

			if (status.getSystemStatusCode().equalsIgnoreCase("REL") && status.getIsStatusSelect() == 1) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Returns ONE without default values, or for any code other than the three handled.
	 */
	public BigDecimal seProcessDefaultValue(long plantId, long productOrderTypeID, String code) throws Throwable {
		EPP_RoutingDefaultValueSet eppRoutingDefaultValueSet = EPP_RoutingDefaultValueSet.loader(_context).PlantID(plantId).ProductOrderTypeID(productOrderTypeID).load();
		if (eppRoutingDefaultValueSet == null) {
			return BigDecimal.ONE;
		} else if (code.equalsIgnoreCase("Process2Numerator")) {
			return TypeConvertor.toBigDecimal(eppRoutingDefaultValueSet.getNumerator());
		} else if (code.equalsIgnoreCase("Process2Denominator")) {
			return TypeConvertor.toBigDecimal(eppRoutingDefaultValueSet.getDenominator());
		} else {
			if (code.equalsIgnoreCase("Routing_BaseQuantity")) {
				return eppRoutingDefaultValueSet.getBaseValue();
			}
			return BigDecimal.ONE;
		}
	}

	/**
	 * <p>Description: 按选择方式重新计算替代料组件的需求数量</p>
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void selectMaterialToOperate(Long isMainOID, Long isMain, BigDecimal materialDemandQuantity, BigDecimal materialIndustryDemandQuantity, BigDecimal materialBusinessDemandQuantity, int enablePercent, String substituteEnabled, String subProjectGroup, String dtlRemainingQuantity, String temporaryDemandQuantity, int temporaryDemandOdd) throws Throwable {
        
		// Dispatches by enablePercent: 1 handles follow-up items unless the industry quantity is
		// below the business quantity, 2 with zero industry quantity scales group lines, 3 and 5
		// derive from the group's type-2 line, otherwise a substitute group applies a percentage.
		if (enablePercent == 1 && materialIndustryDemandQuantity.compareTo(materialBusinessDemandQuantity) == -1) {return;}
		if (enablePercent == 1 && "".equals(substituteEnabled)) {
			this.updateFollowupBomQuantities(isMain, materialDemandQuantity, materialIndustryDemandQuantity, materialBusinessDemandQuantity);
		}
		else if (enablePercent == 2 && materialIndustryDemandQuantity.compareTo(BigDecimal.ZERO) == 0) {
			this.scaleBomDemandByGroup(dtlRemainingQuantity, materialIndustryDemandQuantity, materialBusinessDemandQuantity);
		}
		else if (enablePercent == 3) {
			this.setBomDemandFromProportion(isMainOID, materialIndustryDemandQuantity, dtlRemainingQuantity);
		}
		else if  (enablePercent == 5) {
			this.setBomRemainingDemand(isMainOID, materialIndustryDemandQuantity, temporaryDemandQuantity);
		}
		else if (!"".equals(subProjectGroup)) {
			this.setBomDemandByPercent(isMainOID, materialIndustryDemandQuantity, temporaryDemandOdd);
		}

	}	

	/**
	 * <p>Description: 处理跟随项的数量分配</p>
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void updateFollowupBomQuantities(Long isMain, BigDecimal materialDemandQuantity, BigDecimal materialIndustryDemandQuantity, BigDecimal materialBusinessDemandQuantity) throws Throwable {
		// Updates the follow-up lines whose BOM detail is isMain.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
		for (EPP_ProductionOrder_BOM bom : bomList) {
			if ("X".equalsIgnoreCase(bom.getFollowupItem()) && bom.getMaterialBOMDtlID().equals(isMain)) {
				Long productionOrderBomOid = bom.getOID();
				BigDecimal numerator = TypeConvertor.toBigDecimal(bom.getOrder2BaseNumerator()); //订单单位 -> 基本单位的分子
				BigDecimal denominator = TypeConvertor.toBigDecimal(bom.getOrder2BaseDenominator());//订单单位 -> 基本单位的分母
				BigDecimal industryDemandQuantity = BigDecimal.ZERO;
				// Per-unit business quantity = industry / demand at three decimals rounded up.
				BigDecimal businessQuantity = materialIndustryDemandQuantity.divide(materialDemandQuantity,3,0);
				BigDecimal baseQuantity = businessQuantity.multiply(numerator).divide(denominator,3,0);//换算为基本单位的数量
				// Follow-up demand is the excess of industry over business quantity, 100 and 60
				// giving 40, and 0 otherwise.
				if (materialIndustryDemandQuantity.compareTo(materialBusinessDemandQuantity) == 1) {
					industryDemandQuantity = materialIndustryDemandQuantity.subtract(materialBusinessDemandQuantity);
					getDocument().setValueNoChanged("BusinessBOMDemandQuantity", bom.getOID(), industryDemandQuantity);
				}
				else {getDocument().setValueNoChanged("BusinessBOMDemandQuantity", bom.getOID(), industryDemandQuantity);}
				// The base demand is written only with a positive denominator.
				if (denominator.compareTo(BigDecimal.ZERO) == 1) {
					BigDecimal bom_baseDemandQuantity = new UnitFormula(_context).setScaleByUnit(industryDemandQuantity.multiply(numerator).divide(denominator, 3, 0), bom.getBaseUnitID(), 0);  
					getDocument().setValueNoChanged("BOMDemandQuantity", productionOrderBomOid, bom_baseDemandQuantity);
				}
				getDocument().setValueNoChanged("OriginalQuantity", productionOrderBomOid, materialIndustryDemandQuantity);
				getDocument().setValueNoChanged("BusinessBaseQuantity", productionOrderBomOid, businessQuantity);
				getDocument().setValueNoChanged("BaseQuantity", productionOrderBomOid, baseQuantity);
			}
		}
	}

	/**
	 * <p>Description: 按比例重新设置该组内组件的业务需求数量，数量为0时清零</p>
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void scaleBomDemandByGroup(String subProjectGroup, BigDecimal materialDemandQuantity, BigDecimal materialBusinessDemandQuantity) throws Throwable {
		// The group key matches follow-up or end group; a zero total clears those lines.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
		if (materialDemandQuantity.compareTo(BigDecimal.ZERO) == 0) {
			for (EPP_ProductionOrder_BOM bom : bomList) {
				if (subProjectGroup.equals(bom.getFollowupGroup()) // 跟随项目组
						|| subProjectGroup.equals(bom.getEndGroup())
				) {
					bom.setOriginalQuantity(BigDecimal.ZERO);
					bom.setBusinessDemandQuantity(BigDecimal.ZERO);
				}
			}
		}
		else {
			// Weights split the total: total 100 and business 70 give 0.70000 for type-3 end-group
			// lines and 0.30000 for type-5 follow-up lines.
			BigDecimal businessDemandWeight = materialBusinessDemandQuantity.divide(materialDemandQuantity,5,0);
			BigDecimal industryDemandWeight = materialDemandQuantity.subtract(materialBusinessDemandQuantity).divide(materialDemandQuantity,5,0);
    		
			UnitFormula UnitFormula = new UnitFormula(this._context);
			for (EPP_ProductionOrder_BOM bom : bomList) {
				if (bom.getDiscontinuationType() == 3 && subProjectGroup.equals(bom.getEndGroup())
						) {
					bom.setBusinessDemandQuantity(UnitFormula.setScaleByUnit(bom.getOriginalQuantity().multiply(businessDemandWeight), bom.getBusinessUnitID(), 0));
				}
				else if (bom.getDiscontinuationType() == 5 && "X".equalsIgnoreCase(bom.getFollowupItem()) && subProjectGroup.equals(bom.getFollowupGroup())) {
					bom.setBusinessDemandQuantity(UnitFormula.setScaleByUnit(bom.getOriginalQuantity().multiply(industryDemandWeight), bom.getBusinessUnitID(), 0));
				}
			}
		}
	}

	/**
	 * <p>Description: 按组内截止组件的业务需求与原始数量之比计算所选组件的业务需求数量</p>
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void setBomDemandFromProportion(Long isMainOID, BigDecimal materialDemandQuantity, String subProjectGroup) throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
		for (EPP_ProductionOrder_BOM bom : bomList) {
			if (bom.getOID().equals(isMainOID)) {
				BigDecimal contrastDemand = this.computeProportionalDemand(subProjectGroup , materialDemandQuantity);
				bom.setBusinessDemandQuantity(contrastDemand);
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void setBomRemainingDemand(Long isMainOID, BigDecimal materialDemandQuantity, String subProjectGroup) throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
		for (EPP_ProductionOrder_BOM bom : bomList) {
			if (bom.getOID().equals(isMainOID)) {
				BigDecimal contrastDemand = this.computeRemainingDemand(subProjectGroup , materialDemandQuantity);
				bom.setBusinessDemandQuantity(contrastDemand);
			}
		}
	}

	/**
	 * <p>Description: 按组内首个截止类型为2的组件的业务需求/原始数量比例计算数量</p>
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private BigDecimal computeProportionalDemand(String subProjectGroup, BigDecimal materialDemandQuantity) throws Throwable {        
		// Scales by the first type-2 end-group line's business/original ratio: 200 × 30 / 120 =
		// 50.000; no such line or zero original gives 0.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
		BigDecimal sumOriginalQuantity = BigDecimal.ZERO;
		BigDecimal sumIndustryDemandQuantity = BigDecimal.ZERO;
		for (EPP_ProductionOrder_BOM bom : bomList) {
			if (bom.getDiscontinuationType() == 2 && subProjectGroup.equals(bom.getEndGroup())) {
				sumOriginalQuantity = bom.getOriginalQuantity();
				sumIndustryDemandQuantity = bom.getBusinessDemandQuantity();
				break;
			}
		}
		if (sumOriginalQuantity.compareTo(BigDecimal.ZERO) == 0) {
			return BigDecimal.ZERO;
		}
		BigDecimal ccontrastPercent = materialDemandQuantity.multiply(sumIndustryDemandQuantity).divide(sumOriginalQuantity, 3, 0);
		return ccontrastPercent;
	} 

	/**
	 * <p>Description: 按组内首个截止类型为2的组件的剩余数量(原始数量-业务需求)比例计算数量</p>
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private BigDecimal computeRemainingDemand(String subProjectGroup, BigDecimal materialDemandQuantity) throws Throwable {        
		// Uses the remaining share instead: 200 × (120 − 30) / 120 = 150.000.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
		BigDecimal sumOriginalQuantity = BigDecimal.ZERO;
		BigDecimal sumIndustryDemandQuantity = BigDecimal.ZERO;
		for (EPP_ProductionOrder_BOM bom : bomList) {
			if (bom.getDiscontinuationType() == 2 && subProjectGroup.equals(bom.getEndGroup())) {
				sumOriginalQuantity = bom.getOriginalQuantity();
				sumIndustryDemandQuantity = bom.getBusinessDemandQuantity();
				break;
			}
		}
		if (sumOriginalQuantity.compareTo(BigDecimal.ZERO) == 0) {
			return BigDecimal.ZERO;
		}
		BigDecimal ccontrastPercent = materialDemandQuantity.multiply(sumOriginalQuantity.subtract(sumIndustryDemandQuantity)).divide(sumOriginalQuantity, 3, 0);
		return ccontrastPercent;
	} 

	/**
	 * <p>Description: 按指定百分比计算所选组件的业务需求数量</p>
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void setBomDemandByPercent(Long isMainOID, BigDecimal materialDemandQuantity, int temporaryDemandOdd) throws Throwable {
		// Percentage of the quantity: 80 at 25 gives 20.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
		for (EPP_ProductionOrder_BOM bom : bomList) {
			if (bom.getOID().equals(isMainOID)) {
				BigDecimal temporaryCount = materialDemandQuantity.multiply(TypeConvertor.toBigDecimal(temporaryDemandOdd)).divide(MMConstant.One_Hundred);
				bom.setBusinessDemandQuantity(temporaryCount);
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getSumEnablePercent(String subProjectGroup) throws Throwable {
		// Sums EnablePercent over the lines of the substitute group.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
		int sum = 0;
		for (EPP_ProductionOrder_BOM bom : bomList) {
			if (subProjectGroup.equals(bom.getSubstituteProjectGroup())) {
				sum += bom.getEnablePercent();	
			}
		}
		return sum;
	} 

	/**
	 * 合并已选计划订单转生产订单
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void mergeConversion(String planOrderIDs, String sourcePlanOrderID) throws Throwable {
		// 获取要合并的ID
		String[] planOrderIDArr = planOrderIDs.split(",");
		// Merges the other selected plan orders into the order built from sourcePlanOrderID.
		List<String> prodOrderList = new ArrayList<String>(Arrays.asList(planOrderIDArr));
		// 去除首个ID(作为头抬头基本带出)
		prodOrderList.remove(sourcePlanOrderID);
		Long planOrderID = TypeConvertor.toLong(sourcePlanOrderID);
		// 获取计划单号
		String planOrderDocumentNumber = PP_PlanOrder.load(_context, planOrderID).getDocumentNumber();
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		productionOrder.setIsJugRestorePlanOrder(1);

		// 工序号
		String processNo = productionOrder.epp_productionOrder_BOMs().get(0).getProcessNo();
		Map<Long, BigDecimal> poBOMOids = new HashMap<Long, BigDecimal>();
		Map<String, Long> poBOMMatOidUnitOid = new HashMap<String, Long>();
		// Existing positive non-co-product lines are indexed by material and unit so merged
		// quantities accumulate on them.
		for (EPP_ProductionOrder_BOM productionOrder_BOM : productionOrder.epp_productionOrder_BOMs()) {
			productionOrder_BOM.setSrcPlanDoc(planOrderDocumentNumber);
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
			Long documentNumber = TypeConvertor.toLong(prodOrderList.get(i));
			srcPlanOrderID = srcPlanOrderID + documentNumber + ",";
			PP_PlanOrder PlanOrder = PP_PlanOrder.load(_context, documentNumber);

			List<EMM_ComponentBill> ComponentBills = PlanOrder.emm_componentBills();

			// Each merged plan order contributes an output entry for its header material with
			// negative total quantity, placed first.
			EMM_ComponentBill componentBill = PlanOrder.newEMM_ComponentBill();
			componentBill.setBusinessQuantity(BigDecimal.ZERO.subtract(PlanOrder.getTotalQuantity()));
			componentBill.setMaterialID(PlanOrder.getMaterialID());
			componentBill.setIsCoProduct(1);
			ComponentBills.add(0, componentBill);

			for (EMM_ComponentBill ComponentBill : ComponentBills) {
				Long materialID = ComponentBill.getMaterialID();
				Long businessUnitID = ComponentBill.getBusinessUnitID();
				String key = materialID.toString() + businessUnitID.toString();
				BigDecimal businessQuantity = ComponentBill.getBusinessQuantity();
				// A positive non-co-product component matching an indexed line adds to its total
				// and extends its source lists; anything else becomes a new line.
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
					epp_productionOrder.setIsCoProductionOrder(1);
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

					// Fixed quantities are taken in full; otherwise the already picked quantity is
					// subtracted.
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
					productionOrder_BOM.setSequence(productionOrder.epp_productionOrder_BOMs().size());
					productionOrder_BOM.setSpecialIdentity(ComponentBill.getSpecialIdentity());
					productionOrder_BOM.setIdentityID(ComponentBill.getIdentityID());
					productionOrder_BOM.setBusinessNetScale(ComponentBill.getBusinessNetScale());

					productionOrder_BOM.setManualFlag(ComponentBill.getManualFlag());
					// A missing discontinuation type is derived: follow-up X without group gives
					// 1, with group 5, otherwise 0.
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
					if (productionOrder_BOM.getBusinessDemandQuantity().compareTo(BigDecimal.ZERO) > 0
							&& productionOrder_BOM.getIsCoProduct() == 0) {
						poBOMOids.put(productionOrder_BOM.getOID(), productionOrder_BOM.getBusinessDemandQuantity());
						poBOMMatOidUnitOid.put(key, productionOrder_BOM.getOID());
					}
					productionOrder.setRunValueChanged();
				}

			}

		}
		// Accumulated totals are written back at the end.
		for (Long poBOMOid : poBOMOids.keySet()) {
			productionOrder.epp_productionOrder_BOM(poBOMOid).setBusinessDemandQuantity(poBOMOids.get(poBOMOid));
		}

		// Stores the merged plan order IDs comma-separated without the trailing comma.
		productionOrder.setPlanOrderBillIDs(srcPlanOrderID.substring(0, srcPlanOrderID.length() - 1));
	}

	/**
	 * 还原计划单
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void resumePlannedOrder() throws Throwable {
		// Reopens every plan order listed on the components.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		// 获取生产订单的源计划订单ID
		Long planOrderID = productionOrder.getSourcePlannedOrderID();
		// Stops when there is no source plan order or it has no reservation.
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
		// Source plan order IDs are collected without duplicates from the comma lists on the
		// lines.
		for (EPP_ProductionOrder_BOM productionOrder_BOM : productionBOMList) {
			planOrderIDStr = productionOrder_BOM.getSrcPlanOrderIDList();
			if ("".equals(planOrderIDStr)) {
				continue;
			}
			List<String> items = Arrays.asList(planOrderIDStr.split(","));
			for (String item : items) {
				Long orderID = Long.parseLong(item);
				if (!planOrderIDList.contains(orderID)) {
					planOrderIDList.add(orderID);
				}
			}

		}
		for (Long orderID : planOrderIDList) {
			PP_PlanOrder planOrder2 = PP_PlanOrder.load(_context, orderID);
			MM_Reservation reservation2 = MM_Reservation.load(_context, planOrder2.getReservationID());
			List<EMM_ComponentBill> planComponentBillList = planOrder2.emm_componentBills();
			// Picked quantities and deletion flags are reset on components and reservation lines,
			// the plan order reopened and both saved.
			for (EMM_ComponentBill planComponentBill : planComponentBillList) {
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

		// true, with IsJugRestorePlanOrder set, when none of DLV, GMPS and PDLV is selected.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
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
		// Applies the listed field keys from the modification form to each selected order and its
		// selected components, saving each order separately.
		String errorMsgDocuments = "";

		// 显示字段
		PP_ProductionOrderModify productionOrderModify = PP_ProductionOrderModify.parseEntity(_context);
		String[] fieldKeyArr = fieldKeys.split(",");// 普通开始结束时间
		String[] fieldKeyArrSwapped = fieldKeys.split(",");// 倒冲开始结束时间
		// For scheduling type code "2" the start and end date keys swap places:
		// BasicStartDate,BasicEndDate,X becomes BasicEndDate,BasicStartDate,X.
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
		// Orders with any selected component are processed even when the order row itself is not
		// selected.
		Set<Long> soidIsSelected = new HashSet<Long>();
		for (EPP_ProductionOrder_BOM productionOrder_BOM : productionOrderModify.epp_productionOrder_BOMs()) {
			if (productionOrder_BOM.getBOM_Selected_NODB() == 1) {
				soidIsSelected.add(productionOrder_BOM.getSOID());
			}
		}
		for (EPP_ProductionOrder productionOrderLines : productionOrderModify.epp_productionOrders()) {
			try {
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
					// Head fields are copied only when the order row is selected and the key
					// belongs to the head table.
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
							productionOrderOld.setValue(fieldKey, productionOrder_BOM.getOID(),
									productionOrder_BOM.valueByColumnName(columnKey));
						}
					}
				}
				// Each order is saved and completed on its own; a failure records its document
				// number and the loop continues.
				save(productionOrderOld);

				this.getMidContext().setComplete();
			} catch (Exception e) {
				errorMsgDocuments = errorMsgDocuments + productionOrderLines.getDocumentNumber() + ",";
				continue;
			}
		}

		// Failed document numbers are reported together after all orders were tried.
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
		// Copies head quantity and dates onto selected rows; zero values leave rows unchanged.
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
		// Sets backflush on the operation's components: material-plant flag 2 follows the work
		// center, 1 always backflushes.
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
			// Other flag values leave the line as it is.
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
		// Sorts by movement indicator, then SOID, then Sequence, all ascending.
		DataTable datatable = this.getDocument().getDataTable("EMM_MaterialDocument");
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
		// Another parameter record for the same plant and order type, excluding the one being
		// edited, counts as a duplicate.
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

	/**
	 * 检查生产进度协商确认参数设置
	 * @param PlantID
	 * @param ProductOrderTypeID
	 * @param oid
	 * @throws Throwable
	 */
	public void checkProductionProcess4ParasSet(Long PlantID, Long ProductOrderTypeID,Long oid) throws Throwable{
		List<EPP_ProductConfirm_ParasSet> listEPP_ProductConfirm_ParasSet = EPP_ProductConfirm_ParasSet.loader(_context)
				.PlantID(PlantID).ProductOrderTypeID(ProductOrderTypeID).OID("<>", oid).loadList();
		if(listEPP_ProductConfirm_ParasSet != null && listEPP_ProductConfirm_ParasSet.size() != 0){
			BK_Plant PP_Plant = BK_Plant.load(_context, PlantID);
			EPP_ProductOrderType productOrderType = EPP_ProductOrderType.load(_context, ProductOrderTypeID);
			String error = "生产订单类型 "+productOrderType.getCode()+" "+productOrderType.getName()
			              +" 在工厂为 "+PP_Plant.getCode()+" "+PP_Plant.getName()+" 下已经设置，不可以重复设置";
			throw new Exception(error);
		}
	}

	/**
	 * 从生产订单类型参数中读取字段值
	 * @param key
	 * @param Plant
	 * @param ProductionOrderType
	 * @throws Throwable 
	 */

	@FunctionSetValue
	public Object getFieldValueFromProductionOrderTypeParas(String key, Long Plant, Long ProductionOrderType) throws Throwable {
		// Reads the column named key from the parameter row; null when plant or type is not
		// positive or no record exists.
		if (Plant > 0 && ProductionOrderType > 0) {
			EPP_ProductOrderType_Paras productOrderTypeParas = EPP_ProductOrderType_Paras.loader(_context)
					.PlantID(Plant).ProductOrderTypeID(ProductionOrderType).load();
			if (productOrderTypeParas == null) {
				return null;
			}
			return productOrderTypeParas.rst.getObject(productOrderTypeParas.getBookMark(), key);
		}

		return null;
	}

	/** 
	 * 检查默认工艺路线选择设置
	 * @param PlantID
	 * @param ProductOrderTypeID
	 * @param oid
	 * @throws Throwable 
	 */
	public void checkProductOrderType4RoutingDefaultValue(Long PlantID, Long ProductOrderTypeID,Long oid) throws Throwable{
		List<EPP_RoutingDefaultValueSet> listEPP_RoutingDefaultValueSet = EPP_RoutingDefaultValueSet.loader(_context).PlantID(PlantID)
         			.ProductOrderTypeID(ProductOrderTypeID).OID("<>", oid).loadList();
		if(listEPP_RoutingDefaultValueSet !=null && listEPP_RoutingDefaultValueSet.size() != 0){
			BK_Plant PP_Plant = BK_Plant.load(_context, PlantID);
			EPP_ProductOrderType productOrderType = EPP_ProductOrderType.load(_context, ProductOrderTypeID);
			String error = "生产订单类型 "+productOrderType.getCode()+" "+productOrderType.getName()
			              +" 在工厂为 "+PP_Plant.getCode()+" "+PP_Plant.getName()+" 下已经设置，不可以重复设置";
			throw new Exception(error);
		}
	}

	//生产订单 维护计划订单字段值
	@FunctionSetValue
	public void coProductionOrderModifyPlanorder(String para) throws Throwable{
		// For each listed plan order ID, change quantities are set to the current totals and the
		// plan order is closed and fixed.
		String test = para; 
		String[] str= test.split(",");  
        List<String> num=new ArrayList<String>(Arrays.asList(str));
        for(int i=0;i<num.size();i++){
        	Long id = TypeConvertor.toLong(num.get(i));
        	PP_PlanOrder planOrder = PP_PlanOrder.load(_context, id);
        	planOrder.setChangeScrapeQuantity(planOrder.getScrapQuantity());
        	planOrder.setChangeQuantity(planOrder.getTotalQuantity());
        	planOrder.setIsClose(1);
        	planOrder.setIsFixed(1);
        }
	}

	//设置生产订单清单对应行的已申请数量
	public void SetPickingApplyQuantity() throws Throwable{
		// For each line referring to a component, sums all picking request lines of that
		// component: Quantity − PushQuantity, 50 − 20 giving 30, never below 0.
		PP_PickingApply doc = PP_PickingApply.parseDocument(this.getDocument());
		List<EPP_PickingApplyDetail> dtls = doc.epp_pickingApplyDetails();
		for (EPP_PickingApplyDetail dtl : dtls){
			BigDecimal pickingApplyQuantity = BigDecimal.ZERO,quantity,pushQuantity;
			if (dtl.getSrcOID().compareTo(0L) <= 0)
				continue;
			
			EPP_ProductionOrder_BOM bom = EPP_ProductionOrder_BOM.load(_context, dtl.getSrcOID());
				
			SqlString sql = new SqlString()
				.append("select sum(Quantity) as Quantity,sum(PushQuantity) as PushQuantity from EPP_PickingApplyDetail")
				.append(" where srcoid = ")
				.appendPara(dtl.getSrcOID());
				
			DataTable dtlTable = this.getMidContext().getResultSet(sql);
				
			if (dtlTable.getNumeric("Quantity") != null){
				quantity = dtlTable.getNumeric("Quantity");
				pushQuantity = dtlTable.getNumeric("PushQuantity");
				pickingApplyQuantity = quantity.subtract(pushQuantity);
					
				if (pickingApplyQuantity.compareTo(BigDecimal.ZERO) < 0)
					pickingApplyQuantity = BigDecimal.ZERO;
			}
			
			bom.setPickingApplyQuantity(pickingApplyQuantity);
			// Each component row is saved separately.
			this.save(bom, "PP_ProductionOrder");
		}
	}

	//设置生产订单清单对应行的已申请退料数量
	public void SetReturnApplyQuantity() throws Throwable{
		// Return requests count Quantity + PushQuantity instead.
		PP_ReturnApply doc = PP_ReturnApply.parseDocument(this.getDocument());
		List<EPP_ReturnApplyDetail> dtls = doc.epp_returnApplyDetails();
		for (EPP_ReturnApplyDetail dtl : dtls){
			BigDecimal returnApplyQuantity = BigDecimal.ZERO, quantity, pushQuantity;
			if (dtl.getSrcOID().compareTo(0L) <= 0)
				continue;
			
			EPP_ProductionOrder_BOM bom = EPP_ProductionOrder_BOM.load(_context, dtl.getSrcOID());
				
			SqlString sql = new SqlString()
				.append("select sum(Quantity) as Quantity,sum(PushQuantity) as PushQuantity from EPP_ReturnApplyDetail")
				.append(" where srcoid = ")
				.appendPara(dtl.getSrcOID());
				
			DataTable dtlTable = this.getMidContext().getResultSet(sql);
			
			if (dtlTable.getNumeric("Quantity") != null){
				quantity = dtlTable.getNumeric("Quantity");
				pushQuantity = dtlTable.getNumeric("PushQuantity");
				returnApplyQuantity = quantity.add(pushQuantity);
					
				if (returnApplyQuantity.compareTo(BigDecimal.ZERO) < 0)
					returnApplyQuantity = BigDecimal.ZERO;
			}
			
			bom.setReturnApplyQuantity(returnApplyQuantity);
			this.save(bom, "PP_ProductionOrder");
		}
	}

	@FunctionSetValue
	public String generaMethodActive(String str) throws Throwable {
		// Switches listed component lines to generator method 3 and reports how many changed.
		int i = 0;
		RichDocument MRP_doc = null;
		String[] oids = str.split(",");
			MRP_doc = this.getDocument();
			PP_ProductionOrder ProductOrder = PP_ProductionOrder.parseDocument(MRP_doc);
			for(int j = 0; j < oids.length; j++){		
				EPP_ProductionOrder_BOM ProductionOrder_BOM = ProductOrder.epp_productionOrder_BOM(TypeConvertor.toLong(oids[j]));
				 if (ProductionOrder_BOM.getGeneratorMethod() != 3){
					 ProductionOrder_BOM.setGeneratorMethod(3);
					 i++;
				    }
			}
		return i+"条已改变";
	} 

	public int checkIsActivate(Long Plant) throws Throwable{
		int IsActivateDemandPlan = 0;
		BK_Plant PP_Plant = BK_Plant.load(this._context, Plant);
		IsActivateDemandPlan = PP_Plant.getIsActivateDemandPlan();
		return IsActivateDemandPlan;
	}

	//获取未下达工序的过滤条件
	public String getAlreadyIssued(Long Oid) throws Throwable{
		// Builds an SQL filter excluding unreleased operations: 0010 released with 0020 and 0030
		// not gives " and ProcessNo not in('0020','0030')"; a released last operation gives "".
		StringBuffer processNoStr = new StringBuffer();
		String str = "";
		List<EPP_ProductionOrder_Routing> EPP_ProductionOrder_Routingslist=EPP_ProductionOrder_Routing.loader(_context).SOID(Oid).loadList();
		String status= EPP_ProductionOrder_Routingslist.get(EPP_ProductionOrder_Routingslist.size()-1).getSystemStatusText();
		if(status.contains("REL")){
			return str;
		}
		processNoStr.append(" and ProcessNo not in(") ;
		for(EPP_ProductionOrder_Routing row : EPP_ProductionOrder_Routingslist){
			String status1= row.getSystemStatusText();
			if(status1.contains("REL")){
				continue;
			}
			processNoStr.append("'"+row.getProcessNo()+"',") ;
		}
		return processNoStr.substring(0, processNoStr.length()-1)+")";
	}

	//读取物料主数据
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void readMasterData() throws Throwable{
		// At least one of new routing or new BOM must be chosen.
		RichDocument currentDoc = this.getDocument();
		Integer NewRoute = TypeConvertor.toInteger(currentDoc.getHeadFieldValue("NewRoute"));
		Integer NewBOM = TypeConvertor.toInteger(currentDoc.getHeadFieldValue("NewBOM"));
		if(NewRoute == 0 && NewBOM == 0){
			throw new Exception("没有输入标准的选择"); 
		}
		
		RichDocument doc = this.getMidContext().getParentDocument();
		//读取生产版本
		Long productionVersionId = TypeConvertor.toLong(currentDoc.getHeadFieldValue("ProductionVersionID"));
		// A production version supplies routing and BOM; otherwise they are selected again from
		// master data.
		if(productionVersionId > 0){
			readMasterDataFromVersion(productionVersionId, NewRoute, NewBOM, currentDoc, doc);
		}else{//无生产版本
			readMasterDataWithoutVersion(NewRoute, NewBOM, currentDoc, doc);
		}
	}

	public void changeStatus4readMasterData() throws Throwable{
		// Resets the order to CRTD after reading master data: lines not movable, only CRTD
		// selected, operations CRTD.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());
		List<EPP_ProductionOrder_BOM> ppProductionOrderBillVC = productionOrder.epp_productionOrder_BOMs();
		// 获取系统状态
		int isStatusSelect = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0).getIsStatusSelect();
		// Lines get generator method 3 only when CRTD was not selected before.
		for (EPP_ProductionOrder_BOM ppProductionOrderBVC : ppProductionOrderBillVC) {
			ppProductionOrderBVC.setIsAllowMove(0);
			// CRTD
			if (isStatusSelect == 0) {
				ppProductionOrderBVC.setGeneratorMethod(3);
			}
		}
//		5.根据 CRTD 系统状态，更新
//		系统状态 CRTD 为已选
//		系统状态 PREL 为未选
//		系统状态 REL 为未选
		productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0).setIsStatusSelect(1);
		productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0).setIsStatusSelect(0);
		productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0).setIsStatusSelect(0);
//		6.表体状态更新
//		表体制造订单工艺路线表体的系统状态更新为 CRTD
		
		//表头 状态文本 更新
		productionOrder.setOrderStatusText(ProductionOrderStatus(productionOrder));
		
		List<EPP_ProductionOrder_Routing> ppProductionOrder_RoutingVC = productionOrder.epp_productionOrder_Routings();
		for (EPP_ProductionOrder_Routing ppProductionOrder_RoutingV : ppProductionOrder_RoutingVC) {
			ppProductionOrder_RoutingV.setSystemStatusText("CRTD");
		}
		
			
		List<EPP_ProductionOrder_RoutStatus> ppProductionOrder_RoutStatusVC = productionOrder.epp_productionOrder_RoutStatuss("ProcessSystemStatusCode", "CRTD");
		for (EPP_ProductionOrder_RoutStatus ppProductionOrder_RoutStatusV : ppProductionOrder_RoutStatusVC) {
			ppProductionOrder_RoutStatusV.setIsProcessStatusSelect(1);
		}
		

		List<EPP_ProductionOrder_RoutStatus> ppProductionOrder_RoutStatusVC2 = productionOrder.epp_productionOrder_RoutStatuss();
		List<EPP_ProductionOrder_RoutStatus> ppProductionOrder_RoutStatusVC3 = EntityUtil.filter(ppProductionOrder_RoutStatusVC2,
				EntityUtil.toMap("ProcessSystemStatusCode", "REL","ProcessSystemStatusCode", "PREL"));//过滤并获取实体对象
		for (EPP_ProductionOrder_RoutStatus ppProductionOrder_RoutStatusV2 : ppProductionOrder_RoutStatusVC3) {
			ppProductionOrder_RoutStatusV2.setIsProcessStatusSelect(0);
		}
	}

	/**
	 * 无生产版本时读取物料清单和工艺路线
	 * 
	 * @param NewRoute
	 * @param NewBOM
	 * @param currentDoc
	 * @param doc
	 * @throws Throwable 
	 */
	private void readMasterDataWithoutVersion(Integer NewRoute, Integer NewBOM, RichDocument currentDoc,
			RichDocument doc) throws Throwable {
		// New BOM takes the dialog's explosion date and reselects the BOM; new routing checks the
		// routing count and stores it as _processQuantity in the parent context.
		Long newMaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
		Long newPlant = TypeConvertor.toLong(doc.getHeadFieldValue("ProductPlantID"));
		if (NewBOM > 0) {
			doc.setValueNoChanged("BOMExplosionDate", 0, TypeConvertor.toLong(currentDoc.getHeadFieldValue("BOMExpansionDate")));//字段值不改变值 
			Long ProductionOrderTypeID = TypeConvertor.toLong(doc.getHeadFieldValue("ProductOrderTypeID"));
			BigDecimal Quantity = TypeConvertor.toBigDecimal(doc.getHeadFieldValue("Quantity"));
			Long Date = TypeConvertor.toLong(doc.getHeadFieldValue("BOMExplosionDate"));
			Long Material = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
			Long MaterialBOMID = this.getMaterialBOMID(newPlant,ProductionOrderTypeID,newMaterialID,Quantity,Date);
			doc.setValueNoChanged("MaterialBOMID", 0, MaterialBOMID);
		}
		if( NewRoute > 0){
			doc.setValueNoChanged("RoutExplosionDate", 0, TypeConvertor.toLong(currentDoc.getHeadFieldValue("RouteExpansionDate")));
			BigDecimal Quantity = TypeConvertor.toBigDecimal(doc.getHeadFieldValue("TotalQuantity"));
			Long Date = TypeConvertor.toLong(doc.getHeadFieldValue("RoutExplosionDate"));
			int routingSelect = TypeConvertor.toInteger(doc.getHeadFieldValue("RoutingSelect"));
			Long newRoutingPriorityID = TypeConvertor.toLong(doc.getHeadFieldValue("RoutingPriorityID"));
			int ProcessQuantity = this.existRouting(newMaterialID, newPlant, Quantity, Date, newRoutingPriorityID , routingSelect);
			// No routing available raises an exception.
			if(ProcessQuantity == 0){
				throw new Exception("没有输入标准的选择"); 
			}
			this._context.getParentContext().setPara("_processQuantity", ProcessQuantity);
		}

		// The production version is cleared on both fields.
		doc.setValueNoChanged("ProductionVersionID", 0, 0L);
		
		doc.setValueNoChanged("ProductVersionID_MainTab", 0, 0L);
	}

	/**
	 * 从生产版本中获取信息
	 * 
	 * @param productVersionID
	 * @throws Throwable 
	 */
	private void readMasterDataFromVersion(Long productVersionID, Integer NewRoute, Integer NewBOM,
			RichDocument currentDoc, RichDocument doc) throws Throwable {
		// Both explosion dates must lie within the version's validity, endpoints included.
		EPP_ProductionVersion productionVersion = EPP_ProductionVersion.load(this._context, productVersionID);
		Long ValidityDateFrom=productionVersion.getValidDateFrom();//生产版本
		Long ValidityDateTo=productionVersion.getValidDateTo();//生产版本
		
		// 处理工艺路线相关
		if(NewRoute > 0){
			Long RouteExpansionDate = TypeConvertor.toLong(currentDoc.getHeadFieldValue("RouteExpansionDate"));
			
			if (RouteExpansionDate < ValidityDateFrom || RouteExpansionDate > ValidityDateTo) {
				throw new  Exception ("工艺路线展开日期不在生产版本的有效期内") ;
	        }
			
			doc.setValueNoChanged("RoutingID", 0, productionVersion.getRoutingID());
			doc.setValueNoChanged("RoutExplosionDate", 0, RouteExpansionDate);
		}
		// 处理物料清单相关
		if(NewBOM > 0){
			Long BOMExpansionDate = TypeConvertor.toLong(currentDoc.getHeadFieldValue("BOMExpansionDate"));
			if (BOMExpansionDate < ValidityDateFrom || BOMExpansionDate > ValidityDateTo) {
				throw new  Exception ("BOM展开日期不在生产版本的有效期内") ;
			}
			doc.setValueNoChanged("MaterialBOMID", 0, productionVersion.getMaterialBOMBillID());
			doc.setValueNoChanged("BOMExplosionDate", 0, BOMExpansionDate);
		}

		// 最后处理生产版本
		final String productionVersionIDITEM = "ProductionVersionID";
		doc.setValueNoChanged(productionVersionIDITEM, 0, productionVersion.getOID());
		doc.setValueNoChanged("ProductVersionID_MainTab", 0, productionVersion.getOID());
	}

	/**
	 * 计算是否允许移动的默认值：取系统状态 REL 的选中状态
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public int calcIsAllowMoveDefaultValue() throws Throwable {
		// Default for IsAllowMove: the REL status selection on the order.
		int isAllowMove =0;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());
		isAllowMove = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0).getIsStatusSelect();
		return isAllowMove;
	}

}
