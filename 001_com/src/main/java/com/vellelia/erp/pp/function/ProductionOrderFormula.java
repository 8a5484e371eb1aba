package com.vellelia.erp.pp.function;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_AssemblyAttribution;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PP_AssemblyType;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.masterdata.BOMSelectFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.pp.masterdata.MaterialBOMFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 生产订单的函数
 *
 */
public class ProductionOrderFormula extends EntityContextAction {
	private static final String TCode_CO08 = "CO08";
	private static final String TCode_CO10 = "CO10";
	private static final String TCode_KVAR = "KVAR";
	private static final String ParameterFieldKey_ = "_";
	
	public ProductionOrderFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * This lists BOM heads allocated to the plant for the material and usage, excluding BOM type
	 * 'K'.
	 */
	private static final String GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1 = new StringBuilder(300)
			.append("select h.OID ,TechnicalType").append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where ")
			.append("BOMType<>'K' and P.").append("PlantID=%? and ")
			.append("MaterialID=%? and ")
			.append("BOMUsageID=%?").toString();
	
	/**
	 * This is like the query above, but also restricted to one BOM selection.
	 */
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
		// This returns 0 both when the order has no status rows and when no row has the given
		// code. Otherwise it returns the select flag of the first matching row.
		if (statusCount == 0) {
			return 0;
		}

		// 获取系统状态
		List<EGS_ObjectSystemStatus4Bill> status = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode",
				statusName);

		if (status == null || status.size() == 0) {
			return 0;
		}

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

		// Default statuses are ensured first, so even a new order yields text, for example "CRTD
		// MANC".
		ProductionOrderStatus_Add();

		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4Bill = productionOrder.egs_objectSystemStatus4Bills();

		sortSystemStatuses(objectSystemStatus4Bill);

		for (EGS_ObjectSystemStatus4Bill systemStatus4Bill : objectSystemStatus4Bill) {
			if (systemStatus4Bill.getIsStatusSelect() == 1) {
				statusBuilder.append(" " + systemStatus4Bill.getSystemStatusCode());
			}
		}

		if (statusBuilder.length() > 0) {
			// This drops the leading space of the first code, giving codes separated by single
			// spaces in sorted order. The result is empty when nothing is selected.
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

		StringBuilder statusBuilder = new StringBuilder();

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4Bill = productionOrder.egs_objectSystemStatus4Bills();

		sortSystemStatuses(objectSystemStatus4Bill);

		for (EGS_ObjectSystemStatus4Bill systemStatus4Bill : objectSystemStatus4Bill) {
			if (systemStatus4Bill.getIsStatusSelect() == 1) {
				// These delivery and goods-movement codes are left out of the process status text
				// even when selected.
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

		// Only process status rows belonging to the given order id are listed, in sorted order.
		List<EPP_ProductionOrder_RoutStatus> productionOrder_RoutStatus = productionOrder.epp_productionOrder_RoutStatuss("POID",
				poID);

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

		// This returns early when status rows already exist, so repeated calls never duplicate
		// them. Rows are created only for a new order.
		if (productionOrder.egs_objectSystemStatus4Bills() != null
				&& productionOrder.egs_objectSystemStatus4Bills().size() > 0) {
			return;
		}

		// There is one status row per status defined on the production order object type. Only
		// CRTD and MANC start out selected, and the comparison ignores case.
		List<EGS_ObjectTypeStatus> objectTypeStatuses = ObjectType.loader(_context)
				.loadByCode("PP_ProductionOrder".toUpperCase()).egs_objectTypeStatuss();

		for (EGS_ObjectTypeStatus objectTypeStatus : objectTypeStatuses) {
			EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill = productionOrder
					.newEGS_ObjectSystemStatus4Bill();

			Long ID = objectTypeStatus.getSystemStatusID();
			objectSystemStatus4Bill.setSystemStatusID(ID);

			SystemStatus systemStatus = SystemStatus.load(_context, ID);
			objectSystemStatus4Bill.setSystemStatusCode(systemStatus.getCode());

			objectSystemStatus4Bill.setSystemStatusCaption(objectTypeStatus.getCaption());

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
		List<EGS_ObjectTypeStatus> objectTypeStatuses = ObjectType.loader(_context)
				.loadByCode("PP_ProductionOrder".toUpperCase()).egs_objectTypeStatuss();

		for (EGS_ObjectTypeStatus objectTypeStatus : objectTypeStatuses) {
			Long ID = objectTypeStatus.getSystemStatusID();

			SystemStatus systemStatus = SystemStatus.load(_context, ID);

			String statusCode = systemStatus.getCode();
			// Statuses that apply only at order level are skipped, so process status rows never
			// carry them.
			if (statusCode.equalsIgnoreCase("GMPS") || statusCode.equalsIgnoreCase("DLV")
					|| statusCode.equalsIgnoreCase("PDLV") || statusCode.equalsIgnoreCase("SETC")
					|| statusCode.equalsIgnoreCase("MANC") || statusCode.equalsIgnoreCase("MACM")
					|| statusCode.equalsIgnoreCase("MSPT") || statusCode.equalsIgnoreCase("PREL")) {
				continue;
			}

			EPP_ProductionOrder_RoutStatus productionOrder_RoutStatus = productionOrder.newEPP_ProductionOrder_RoutStatus();
			productionOrder_RoutStatus.setPOID(poID);

			productionOrder_RoutStatus.setProcessSystemStatusID(ID);
			productionOrder_RoutStatus.setProcessSystemStatusCode(systemStatus.getCode());

			productionOrder_RoutStatus.setProcessSystemStatusCaption(objectTypeStatus.getCaption());

			// This is a substring test on the whole order status text, so any selected order code
			// containing "REL" counts. The order status text must already be set, or this call
			// fails. Exactly one process status ends up selected: REL for a released order, CRTD
			// otherwise.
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

		// This returns 0 without lookup when soid is not positive, when no material-plant map was
		// given, or when soid is not in the map.
		if (soid <= 0) {
			return 0;
		}
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		EGS_Material_Plant material_Plant;
		if (iMaterialPlantMap == null)
			return 0;

		if (!iMaterialPlantMap.containsKey(soid))
			return 0;
		material_Plant = iMaterialPlantMap.get(soid);

		int flcThe = 0;
		// PPBlackflush value 2 hands the decision to the work center of the first routing row for
		// this process that has a work center. Any other value is used as the indicator itself.
		if (material_Plant.getPPBlackflush() == 2) {
			List<EPP_ProductionOrder_Routing> productionOrder_Routing = productionOrder
					.epp_productionOrder_Routings("ProcessNo", oprNo);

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
			flcThe = material_Plant.getPPBlackflush();
		}
		// When the plant or work center gives 0, the indicator falls back to the component's
		// assembly attribution for this consumption row.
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

		if (soid <= 0) {
			return 0;
		}
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		// The material-plant record for the product plant must exist for this component.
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
		// The fallback attribution is matched by the order's routing, the BOM detail row and the
		// process number together.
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

		// This returns 0 for a null or empty process number and when no routing row matches.
		// Otherwise it returns the first matching row's work center.
		if (oprNo == null || oprNo.length() <= 0) {
			return 0L;
		}
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		List<EPP_ProductionOrder_Routing> productionOrder_Routings = productionOrder
				.epp_productionOrder_Routings("ProcessNo", oprNo);

		if (productionOrder_Routings == null || productionOrder_Routings.size() == 0) {
			return 0L;
		}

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
		// An empty string means the check passed; anything else is the message to show. The
		// process number must not be null. Processes whose control code has confirm type 3 are
		// rejected.
		if (operationNo.length() == 0) {
			return "物料未分配工序,请检查！";
		}
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_Routing> productionOrder_Routings = productionOrder
				.epp_productionOrder_Routings("ProcessNo", operationNo);

		if (productionOrder_Routings == null || productionOrder_Routings.size() == 0) {
			return "分配的工序不存在，请检查";
		}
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
		// The passed process number is returned unchanged when any id is not positive or no
		// attribution matches.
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
		// This is the same rule as the lookup above, but read from a preloaded map keyed by
		// consumption row.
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
	private Long getBOMMoveTypeID(EPP_ProductionOrder_BOM bom) throws Throwable {
		// A co-product with negative demand uses move type 101. Any other component with negative
		// demand uses 531, or 545 when its process is outsourced. Zero or positive demand falls
		// through to the issue move types 261 or 543. Each path returns 0 when the routing row or
		// the move type code is missing.
		if (1 == bom.getIsCoProduct() && bom.getDemandQuantity().compareTo(new BigDecimal(0)) < 0) {
			EMM_MoveType mType = EMM_MoveType.loader(_context).Code("101").load();
			if (mType == null)
				return 0L;
			return mType.getOID();
		}

		else if (0 == bom.getIsCoProduct() && bom.getDemandQuantity().compareTo(new BigDecimal(0)) < 0) {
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
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_Routing> productionOrder_Routing = productionOrder
				.epp_productionOrder_Routings("ProcessNo", operationNo);

		if (productionOrder_Routing == null || productionOrder_Routing.size() == 0) {
			return 0L;
		}

		// Only the first routing row with this process number decides outsourcing.
		int isOntsourcing = productionOrder_Routing.get(0).getIsOntsourcing();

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
		// Order type parameters must exist for the plant and order type. They supply the BOM
		// application used for selection.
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
		Long materialBOMID = generateProductionOrderBOMs();
		Object headMaterialBOMID = getDocument().getHeadFieldValue("MaterialBOMID");
		// The header BOM is filled only when it is empty or 0 and a BOM was found. A BOM already
		// on the header is kept.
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
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(getMidContext());
		MaterialAssemblyDevelopment development = new MaterialAssemblyDevelopment(_context);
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
		// Of all headers of the BOM, the one valid on the explosion date supplies the valid-from
		// date and base quantity copied to the order.
		EPP_MaterialBOMHeader bomHeader = new MaterialBOMFormula(_context).getBOMHeaderByDate(bomHeaders,
				bomExplosionDate);
		EPP_MaterialBOMPlantAllocate plantAllocate = EPP_MaterialBOMPlantAllocate.loader(getMidContext())
				.SOID(materialBOMID).PlantID(plantID).load();
		productionOrder.setSelectBOM(bomHead.getSelectBOM());
		productionOrder.setBOMValidStartDate(bomHeader.getValidFromDate());
		productionOrder.setBOMLotSizeFrom(plantAllocate.getLotSizeFrom());
		productionOrder.setBOMLotSizeTo(plantAllocate.getLotSizeTo());
		productionOrder.setBOMBaseQuantity(bomHeader.getBaseQuantity());
		PP_MaterialBOM materialBOM = PP_MaterialBOM.load(_context, materialBOMID);
		ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_ProductionOrder", "EPP_MaterialBOMHead",
				productionOrder.document, productionOrder.epp_productionOrder().getOID(), materialBOM.document,
				bomHead.getOID());
		DataTable assemblyTable = development.materialAssemblyDataVersion(plantID, materialID, quantity,
				bomExplosionDate, bomApplicationID, 0, materialBOMID, false);
		// This is the process number of the first routing row, or empty when the order has no
		// routing. It is handed to every new component row.
		String firstProcessNo = "";
		if (productionOrder.epp_productionOrder_Routings() != null
				&& productionOrder.epp_productionOrder_Routings().size() > 0) {
			firstProcessNo = productionOrder.epp_productionOrder_Routings().get(0).getProcessNo();
		}
		Map<Long, EGS_Material_Plant> materialPlantMap = getMaterialPlantMap(assemblyTable, plantID);
		Map<Long, EPP_AssemblyAttribution> assemblyMap = getAssemblyAttributionMap(productionOrder.getRoutingID());
		// Rows are sorted before the two passes below, so created component rows follow the sorted
		// order.
		assemblyTable.sort();

		// 是否存在联产品
		int hasCoProduct = 0;
		// This pass only detects whether any expanded row is a co-product. It stops at the first
		// one, and the cursor is reset again before rows are created.
		assemblyTable.beforeFirst();
		while (assemblyTable.next()) {
			if (assemblyTable.getInt("IsCoProduct").intValue() == 1) {
				hasCoProduct = 1;
				break;
			}
		}
		// The co-product row is created before any component rows, so it comes first in the
		// order's BOM list. Its quantities are the negated business quantity: a business quantity
		// of 10 gives -10.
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
			// This is called after the fields above are set, because the move type is chosen from
			// IsCoProduct and the sign of the demand quantity.
			coProductBOM.setMoveTypeID(getBOMMoveTypeID(coProductBOM));
		}
		assemblyTable.beforeFirst();
		// Each component row is added once. A discontinued component whose EndGroup is empty and
		// whose DiscontinuationDate is on or before the explosion date gets a second copy. That
		// copy takes the FollowupItem material, is marked "X", and has zero demand in both
		// business and base quantity.
		while (assemblyTable.next()) {
			newProductionOrderBOM(productionOrder, assemblyTable, firstProcessNo, materialPlantMap, assemblyMap);
			// 已停用且不属于结束组的组件，在停用日期到达后追加后续物料行
			if (assemblyTable.getInt("DiscontinuationIndicator").intValue() == 1
					&& (assemblyTable.getString("EndGroup") == null || assemblyTable.getString("EndGroup").equals(""))
					&& assemblyTable.getLong("DiscontinuationDate") <= bomExplosionDate) {
				EPP_ProductionOrder_BOM followupBOM = newProductionOrderBOM(productionOrder, assemblyTable,
						firstProcessNo, materialPlantMap, assemblyMap);
				followupBOM.setMaterialID(assemblyTable.getLong("FollowupItem"));
				followupBOM.setFollowupItem("X");
				followupBOM.setBusinessDemandQuantity(BigDecimal.ZERO);
				followupBOM.setDemandQuantity(BigDecimal.ZERO);
			}
		}
		// The BOM sequence is renumbered only when a co-product row was added. It becomes each
		// row's 1-based position in the list, so the co-product row gets 1 and the first component
		// gets 2.
		if (hasCoProduct != 0) {
			List<EPP_ProductionOrder_BOM> orderBOMs = productionOrder.epp_productionOrder_BOMs();
			for (EPP_ProductionOrder_BOM orderBOM : orderBOMs) {
				orderBOM.setSequence(orderBOMs.indexOf(orderBOM) + 1);
			}
		}
		return materialBOMID;
	}

}
