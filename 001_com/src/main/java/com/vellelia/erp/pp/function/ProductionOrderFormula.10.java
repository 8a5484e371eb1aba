package com.vellelia.erp.pp.function;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EPP_AssemblyAttribution;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Sequence;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_RoutingDefaultValueSet;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_RefRoutingSetInput;
import com.vellelia.erp.billentity.PP_RoutingFilterChange;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Routing and order-sheet helpers for production orders. Methods that take the parent document
 * only act when the parent form's source key is PP_ProductionOrder.
 */
public class ProductionOrderFormula extends EntityContextAction {

	// 0: no routing found, 1: exactly one routing that may be taken automatically, 2: routing has to be chosen
	private int getRefRoutingSelectResult(Long plantID, String routingRefGroup, String routingListType,
			Long routingPriorityID, BigDecimal businessQuantity, Long keyDate, int routingSelect) throws Throwable {

		// Only routingSelect values 1, 2, 3, 6 and 9 allow a single hit to be taken automatically.
		// With any other value, a single routing still returns 2.
		int autoSelect = 0;
		if (routingSelect == 2 || routingSelect == 3 || routingSelect == 6 || routingSelect == 9
				|| routingSelect == 1) {
			autoSelect = 1;
		}

		RoutingSelectFormula routingSelf = new RoutingSelectFormula(_context);

		List<EPP_Routing> routingList = routingSelf.selectAllRoutingInRefRoutingSet(plantID, routingRefGroup,
				routingListType, routingPriorityID, businessQuantity, keyDate);

		if (routingList.size() <= 0) {
			return 0;
		}
		if (routingList.size() == 1 && autoSelect != 0) {
			return 1;
		}
		return 2;
	}

	public void autoSetRoutingID() throws Throwable {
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

		// Needs at least one group holding at least one detail. The first detail's SOID is used as
		// the routing ID.
		Long routingID = routingAttributionDetailList.get(0).get(0).getSOID();

		productionOrder.setRoutingID(routingID);

	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void setRoutIDToProductOrderFromUIPP_RefRoutingSetInput() throws Throwable {

		// Reads the selection criteria from this dialog and writes the first matching routing into
		// the parent order's head.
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

		// Takes the first routing in the order returned by selectAllRoutingInRefRoutingSet. The
		// list must not be empty.
		Long routingID = routingList.get(0).getOID();

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		// Exact, case-sensitive key match here, while several methods below use equalsIgnoreCase.
		if (currentFormKey.equals("PP_ProductionOrder")) {
			Obj.setHeadFieldValue("RoutingID", routingID);
			this.getDocument().setCloseFlag(true);
		}

	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void setRoutIDToProductOrderFromRoutingFilterChangeUI() throws Throwable {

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

		// Same rule as autoSetRoutingID: the first detail of the first group decides the routing.
		Long routingID = routingAttributionDetailList.get(0).get(0).getSOID();

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equals("PP_ProductionOrder")) {
			Obj.setHeadFieldValue("RoutingID", routingID);
			// Closes the dialog through the UIClose formula, not through the close flag.
			this.getDocument().evaluate("UIClose()", "执行退出按钮");
		}

	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public boolean parentIsProductOrder() throws Throwable {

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

		// Non-positive IDs leave every BOM line's process number unchanged.
		if (routingID <= 0) {
			return;
		}

		PP_ProductionOrder productOrder = PP_ProductionOrder.parseDocument(this.getDocument());
		String priorProcessNo = "";

		List<EPP_ProductionOrder_BOM> productOrderBOMList = productOrder.epp_productionOrder_BOMs();

		List<EPP_Routing_ProcessDtl> firstProcessNo = EPP_Routing_ProcessDtl.loader(_context).SOID(routingID)
				.orderBy("ProcessNo").loadList();

		// Fallback process number: the lowest ProcessNo of the routing. The routing must have at
		// least one process line.
		String firstProcessNo2 = firstProcessNo.get(0).getProcessNo();

		Map<Long, EPP_AssemblyAttribution> attrubutionMap = null;

		// Attributions are looked up by the order's stored RoutingID. The parameter only supplies
		// the fallback process number above.
		attrubutionMap = loadAssemblyAttributions(productOrder.getRoutingID());

		// With no attribution map, every BOM line goes to the first process.
		if (attrubutionMap == null) {
			for (EPP_ProductionOrder_BOM productOrderBOM : productOrderBOMList) {

				productOrderBOM.setProcessNo(firstProcessNo2);
			}
		} else {
			for (EPP_ProductionOrder_BOM productOrderBOM : productOrderBOMList) {

				// Keyed by material BOM detail. A component with no attribution also falls back to
				// the first process.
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

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equalsIgnoreCase("PP_ProductionOrder")) {
			// Writes -9999 instead of a real routing ID. Because it is negative,
			// assignProcessNoToBOMs would skip it.
			Obj.setHeadFieldValue("RoutingID", -9999);
			this.getDocument().setCloseFlag(true);
		}

	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void exitProductOrderFromPP_RoutingCondChangeUI() throws Throwable {

		RichDocument Obj = this.getMidContext().getParentDocument();
		MetaForm metaFormUI = Obj.getMetaForm();

		String currentFormKey = ERPMetaFormUtil.getSourceKey(metaFormUI);

		if (currentFormKey.equalsIgnoreCase("PP_ProductionOrder")) {

			PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(Obj);

			// Flags the parent order as having no routing before the dialog closes.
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

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		List<EPP_ProductionOrder_Sequence> sequenceList = productionOrder.epp_productionOrder_Sequences();

		// Replaces whatever sequences exist with exactly one standard sequence.
		if (sequenceList != null && sequenceList.size() > 0) {
			for (EPP_ProductionOrder_Sequence temp : sequenceList) {
				productionOrder.deleteEPP_ProductionOrder_Sequence(temp);
			}
		}

		EPP_ProductionOrder_Sequence productionOrderSequence = productionOrder.newEPP_ProductionOrder_Sequence();

		productionOrderSequence.setSequence(1);
		productionOrderSequence.setSequenceNo("1");
		// Type 0 is the sequence type that checkProcessRoutDelete guards.
		productionOrderSequence.setSequenceType(0);
		productionOrderSequence.setSequenceText("标准工序序列");

	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public Long ProductionOrder_SettlementRule() throws Throwable {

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

		// An order type without a settlement profile stops here, before any settlement rule is
		// looked up.
		if (settlementProfileID <= 0) {
			throw new Exception("请设置生产订单类型" + productOrderType.getCode() + "的结算参数文件");
		}

		Long settlementID = findSettlementRuleID(productionOrderBillID, controllingID, settlementProfileID);

		RichDocument settlementRule = MidContextTool.loadObjectByID(_context, "CO_SettleMent", settlementID);

		// The loaded rule is marked new before it is sent to the client as a NewFormShow command.
		settlementRule.setNew();

		JSONObject param = new JSONObject();
		param.put("formKey", "CO_SettleMent");
		param.put("doc", settlementRule.toJSON());
		getMidContext().getRichDocument().appendUICommand(new UICommand("NewFormShow", param));
		
		return settlementID;

	}

	@FunctionSetValue
	public void ProductionOrderProcessStatus_Add(Long processStatusID) throws Throwable {

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());

		buildProcessStatuses(productionOrder, processStatusID);

		String systemStatusText = "";

		// processStatusID is used as the routing line's OID. Status rows link to it through POID.
		List<EPP_ProductionOrder_RoutStatus> statusAll = productionOrder.epp_productionOrder_RoutStatuss("POID",
				processStatusID);

		for (EPP_ProductionOrder_RoutStatus temp : statusAll) {

			int selected = temp.getIsProcessStatusSelect();
			// 找到对应的code;
			if (selected > 0) {
				Long SystemStatusCodeoid = temp.getProcessSystemStatusID();
				SystemStatus systemStatus = SystemStatus.load(_context, SystemStatusCodeoid);
				String SystemSatutsCode = systemStatus.getCode();
				// Selected codes are joined with single spaces. Codes A and B give "A B " before
				// trimming.
				systemStatusText = systemStatusText + SystemSatutsCode + " ";
			}
		}

		if (!systemStatusText.equals("")) {
			// Removes the one trailing space. An empty text stays empty.
			systemStatusText = systemStatusText.substring(0, (systemStatusText.length() - 1));
		}

		EPP_ProductionOrder_Routing productionOrder_Routing = productionOrder
				.epp_productionOrder_Routing(processStatusID);

		productionOrder_Routing.setSystemStatusText(systemStatusText);

	}

	@FunctionSetValue
	public boolean existProcessStatus4ProcessDtl(Long processStatusID) throws Throwable {

		boolean flag = true;

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());

		List<EPP_ProductionOrder_RoutStatus> productionOrder_RoutStatusList = productionOrder
				.epp_productionOrder_RoutStatuss("POID", processStatusID);

		// Null or empty status lists both count as absent.
		if (null == productionOrder_RoutStatusList || productionOrder_RoutStatusList.size() <= 0) {
			flag = false;
		}

		return flag;
	}

	@FunctionSetValue
	public void produtionOrderIssued_UI(Long processID) throws Throwable {

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		produtionOrderIssued(productionOrder, processID);

	}

	/**
	 * Splits BusinessTotalQuantity into scrap and net so that total = net * (1 + rate). Then it
	 * converts all three to the order unit.
	 */
	public void caculateProductionOrderQuantityByBusinessTotalQuantity() throws Throwable {
		BK_Unit unit = BK_Unit.load(getMidContext(), TypeConvertor.toLong(getDocument().getHeadFieldValue("BusinessUnitID")));
		// This value is used both as the division scale and, when it equals 3, to switch rounding
		// from UP to HALF_UP.
		int businessUnitRoundingMode = unit.getDecimalRounding();
		
		BigDecimal businessTotalQuantity = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("BusinessTotalQuantity"));
		BigDecimal rate4caculate = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("ScrapRate"));
		rate4caculate = rate4caculate.divide(MMConstant.One_Hundred);
		int businessRoundingMode = BigDecimal.ROUND_UP;
		if(businessUnitRoundingMode == 3){
			businessRoundingMode =  BigDecimal.ROUND_HALF_UP;
		}
		// Scrap = rate * total / (1 + rate). With total 110 and rate 0.1, scrap = 11 / 1.1 = 10
		// and net = 100.
		BigDecimal businessScrapQuantity = rate4caculate.multiply(businessTotalQuantity).divide(rate4caculate.add(BigDecimal.ONE),businessUnitRoundingMode, businessRoundingMode);
		getDocument().setHeadFieldValue("BusinessScrapQuantity", businessScrapQuantity);
		
		BigDecimal businessQuantity = businessTotalQuantity.subtract(businessScrapQuantity);
		getDocument().setHeadFieldValue("BusinessQuantity", businessQuantity);
		BigDecimal temp = BigDecimal.ZERO;
		// A zero or negative net quantity gives ScrapRate 0 and avoids dividing by zero.
		if(businessQuantity.compareTo(BigDecimal.ZERO) > 0) {
			temp = businessScrapQuantity.divide(businessQuantity,6,BigDecimal.ROUND_HALF_DOWN);
		}
		// ScrapRate is rewritten from the rounded quantities, so it can drift from the entered
		// value. Net 100 and scrap 10 give 10.000000.
		temp = temp.multiply(new BigDecimal(100));
		getDocument().setHeadFieldValue("ScrapRate", temp);
		
		BigDecimal order2BaseNumerator_Head = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("Order2BaseNumerator_Head"));
		BigDecimal order2BaseDenominator_Head = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("Order2BaseDenominator_Head"));
		// Order2BaseDenominator_Head must be non-zero. Net and total are converted separately, and
		// scrap is their difference, so Quantity + ScrapQuantity always equals TotalQuantity.
		BigDecimal quantity = businessQuantity.multiply(order2BaseNumerator_Head).divide(order2BaseDenominator_Head,businessUnitRoundingMode,BigDecimal.ROUND_HALF_UP);
		// Numerator 2, denominator 1 and total 110 give 220. Net 100 gives 200, so ScrapQuantity
		// is 20.
		BigDecimal cagorcalTotalQuantity = businessTotalQuantity.multiply(order2BaseNumerator_Head).divide(order2BaseDenominator_Head,businessUnitRoundingMode,BigDecimal.ROUND_HALF_UP);
		BigDecimal scrapQuantity = cagorcalTotalQuantity.subtract(quantity);
		getDocument().setHeadFieldValue("ScrapQuantity", scrapQuantity);
		getDocument().setHeadFieldValue("Quantity", quantity);
		getDocument().setHeadFieldValue("TotalQuantity", cagorcalTotalQuantity);
		
	}
	
	public void productOrderStatusAfterATPCheck() throws Throwable{
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());		
		int atpSatuts = productionOrder.getATPStatus();
		// ATP status 0 leaves the status flags and the status text untouched.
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
		// Runs after the flags are set, so the text reflects the new selection.
		String orderStatusText = new ProductionOrderFormula(_context).ProductionOrderStatus(productionOrder);
		productionOrder.setOrderStatusText(orderStatusText);
	}
	
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public boolean businessUnitIDIsValid4Material(Long materialID, Long businessUnitID) throws Throwable {
		// A zero material or unit means nothing is chosen yet, and that counts as valid.
		if(materialID.longValue() == 0l || businessUnitID.longValue() == 0l){
			return true;
		}
		
		List<EGS_Material_Unit> unitList = EGS_Material_Unit.loader(_context).SOID(materialID).loadList();
		Long baseUnitID = BK_Material.loader(_context).SOID(materialID).load().getBaseUnitID();
		// The base unit is always valid. So is any unit in the same unit system as the base unit.
		if(businessUnitID.equals(baseUnitID)){
			return true;
		}
		BK_Unit businessUnit = BK_Unit.load(getMidContext(), businessUnitID);
		BK_Unit baseUnit = BK_Unit.load(getMidContext(), baseUnitID);
		if(businessUnit.getUnitSystemID().equals(baseUnit.getUnitSystemID())){
			return true;
		}
		
		// Otherwise the unit must be one of the material's alternative units.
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
	
	/**
	 * Returns a comma-separated list of unit IDs, base unit first: "base,alt1,alt2". With no
	 * alternative units, only the base ID is returned.
	 */
	public String getUnitID4Material(Long materialID) throws Throwable {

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
		RichDocument doc = getDocument();
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(doc);
		Long oid = doc.getCurrentOID("EPP_ProductionOrder_Routing");
		
		String deleteProcessNo = productionOrder.getProcessNo(oid);
		int sequenceType = productionOrder.getRouting_SequenceType(oid);
		// Only lines of sequence type 0 are checked. Lines of other sequences can be deleted
		// without these checks.
		if(sequenceType != 0)
		{
			return;
		}
		
		boolean isLastActive = true;
		List<EPP_ProductionOrder_Routing> detailList = productionOrder.epp_productionOrder_Routings();
		// Scans routing lines of every sequence, matching process numbers without regard to case.
		for(EPP_ProductionOrder_Routing orderRoutingDtl : detailList)
		{
			String processNo = orderRoutingDtl.getProcessNo();
			
			String statusText = orderRoutingDtl.getSystemStatusText();
			// Deleting a process that already carries DLFL is rejected.
			if (processNo.equalsIgnoreCase(deleteProcessNo) && statusText.contains("DLFL"))
			{
				throw new Exception("工序" + processNo + "已经删除");
			}
			
			// Any other process without DLFL means the line being deleted is not the last active
			// one.
			if (!processNo.equalsIgnoreCase(deleteProcessNo) && !statusText.contains("DLFL"))
			{
				isLastActive = false;
			}
		}
		
		// The last process without DLFL cannot be deleted.
		if (isLastActive)
		{
			throw new Exception("工序" + deleteProcessNo + "最后激活工序不可以删除");
		}
	}
	
	@FunctionSetValue
	public Boolean isProcessRoutAttributed() throws Throwable
	{
		RichDocument doc = getDocument();
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(doc);
		Long oid = doc.getCurrentOID("EPP_ProductionOrder_Routing");
		
		String processNo = productionOrder.getProcessNo(oid);
		
		// A process counts as attributed when at least one BOM line carries its process number.
		List<EPP_ProductionOrder_BOM> boms = productionOrder.epp_productionOrder_BOMs("ProcessNo", processNo);
		if (boms == null || boms.size() == 0)
			return false;
		
		return true;
	}

}
