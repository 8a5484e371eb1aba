/*
 * Serves two material master screens kept in the current rich document. On the extension screen,
 * loadExtendViews selects materials by header filters, builds every material–plant or
 * material–sales-area pair in scope, and adds a grid row for each pair whose view status is not
 * yet 1. openMaterialDict then opens the material form for the first selected row. On the batch
 * update screen, loadUpdatingData compares each filtered material against a material profile and
 * adds one proposed change row per field. executeUpdate later writes the selected rows to their
 * tables and removes them. Each public method parses the document again, so the grid rows are the
 * only state passed between calls.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_IndustrySector;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.ECO_OriginGroup;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.EMM_BatchUpdateMaterial;
import com.vellelia.erp.billentity.EMM_ExtendMaterialView;
import com.vellelia.erp.billentity.EMM_MaterialProfile;
import com.vellelia.erp.billentity.EPP_MRPController;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.MM_BatchUpdateMaterial;
import com.vellelia.erp.billentity.MM_CCIdentity;
import com.vellelia.erp.billentity.MM_ExtendMaterialView;
import com.vellelia.erp.billentity.MM_SLEDPeriodIndicator;
import com.vellelia.erp.billentity.PP_BatchType;
import com.vellelia.erp.billentity.PP_MRPController;
import com.vellelia.erp.billentity.PP_MRPType;
import com.vellelia.erp.billentity.PP_SchedulingMarginKey;
import com.vellelia.erp.billentity.SD_CheckingGroup;
import com.vellelia.erp.billentity.SD_ItemCategoryGroup;
import com.vellelia.erp.billentity.SD_LoadingGroup;
import com.vellelia.erp.billentity.SD_MaterialAccAssGroup;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.billentity.V_PurchasingGroup;
import com.vellelia.erp.billentity.ValuationClass;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.i18n.LangFormula;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Action class bound to a RichDocumentContext. Queries, entity loads and saves go through the
 * inherited EntityContextAction helpers and the shared _context.
 */
public class MaterialExtensionFormula extends EntityContextAction {

	/**
	 * The context given here supplies both the document that each public method parses and the
	 * source for every query and load.
	 */
	public MaterialExtensionFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	/**
	 * Rebuilds the extension grid from scratch. Existing rows are deleted first, so repeated loads
	 * never stack duplicate rows. Materials matching the header filters are then read as (OID,
	 * Code) pairs, with OID in column 0 and Code in column 1.
	 */
	public void loadExtendViews() throws Throwable {

		MM_ExtendMaterialView billEntity = MM_ExtendMaterialView.parseDocument(this.getRichDocument());
		List<EMM_ExtendMaterialView> sts = billEntity.emm_extendMaterialViews();
		for (EMM_ExtendMaterialView extendView : sts) {
			billEntity.deleteEMM_ExtendMaterialView(extendView);
		}
		SqlString sql = new SqlString();
		// The always-true 1=1 lets each optional filter be appended with a leading "and",
		// whichever filters are set.
		sql.append("select OID,Code from bk_material where 1=1");
		if (StringUtils.isNotBlank(billEntity.getHead_MaterialID())) {
			// Header ID fields hold comma-separated OIDs, and genMultiParameters supplies the
			// parameter list placed inside IN (...). A blank field adds no condition at all.
			sql.append(" and OID in (").append(SqlStringUtil.genMultiParameters(billEntity.getHead_MaterialID()))
					.append(" )");
		}

		if (StringUtils.isNotBlank(billEntity.getHead_MaterialTypeID())) {
			sql.append(" and MaterialTypeID in (")
					.append(SqlStringUtil.genMultiParameters(billEntity.getHead_MaterialTypeID())).append(" )");
		}

		if (StringUtils.isNotBlank(billEntity.getHead_MaterialGroupID())) {
			sql.append(" and MaterialGroupID in (")
					.append(SqlStringUtil.genMultiParameters(billEntity.getHead_MaterialGroupID())).append(" )");
		}

		// Create-date filters are long date values where 0 means unset, so only a positive value
		// adds a bound.
		if (billEntity.getHead_FromCreateDate().compareTo(0L) > 0) {
			Timestamp fromDate = ERPDateUtil.toTimestamp(TypeConvertor.toString(billEntity.getHead_FromCreateDate()));
			sql.append(" and CreateTime >=").appendPara(fromDate);
		}

		if (billEntity.getHead_ToCreateDate().compareTo(0L) > 0) {
			// The end day is moved forward one day and compared with "<". The bound is therefore
			// the start of the next day, so materials created at any time on the chosen end day
			// still match.
			Timestamp endDate = ERPDateUtil.toTimestamp(
					TypeConvertor.toString(ERPDateUtil.dateLongAdd("d", 1, billEntity.getHead_ToCreateDate())));
			sql.append(" and CreateTime < ").appendPara(endDate);
		}

		DataTable materialTable = getResultSet(sql);
		// A null or empty result ends loading with the grid already cleared.
		if (materialTable == null || materialTable.size() <= 0) {
			return;
		}

		// 物料-工厂放入map中：
		List<BK_Plant> plants;
		// Maps the key "materialCode-plantCode" to the material OID. Keys sort as strings:
		// materials M1 and M2 with plants P1 and P2 give M1-P1, M1-P2, M2-P1, M2-P2. That order
		// fixes the order in which missing rows are added.
		Map<String, Long> plantMap = new TreeMap<>(String::compareTo);
		// A blank plant header or the value "0" means all plants. The same blank-or-"0" rule
		// applies to sales organization and channel in addMissingSalesViews.
		if (StringUtils.isBlank(billEntity.getHead_PlantID()) || "0".equals(billEntity.getHead_PlantID())) {
			plants = BK_Plant.loader(this.getMidContext()).loadList();
			// With no plants defined, the map stays empty.
			if (plants != null && plants.size() > 0) {
				for (int i = 0; i < materialTable.size(); i++) {
					for (BK_Plant plant : plants) {
						plantMap.put(new StringBuilder().append(materialTable.getString(i, 1)).append("-")
								.append(plant.getCode()).toString(), materialTable.getLong(i, 0));
					}
				}
			}
		} else {
			// Each listed plant ID is loaded to get its code, once per material row, so every
			// material is paired with every listed plant.
			for (String plantID : billEntity.getHead_PlantID().split(",")) {
				for (int i = 0; i < materialTable.size(); i++) {
					plantMap.put(
							new StringBuilder().append(materialTable.getString(i, 1)).append("-").append(
									BK_Plant.load(this._context, TypeConvertor.toLong(plantID)).getCode()).toString(),
							materialTable.getLong(i, 0));
				}
			}
		}
		// 维护工作计划视图、财务会计视图、物料计划视图、采购视图、成本核算视图、仓库库存视图、预测视图、质量视图
		String materialView = billEntity.getHead_MaterialView();
		// The header view letters decide which checks run, and a blank header runs all nine.
		// Letters are found with indexOf, so a value such as "A,D" runs only the working plan and
		// MRP checks.
		if (StringUtils.isBlank(materialView) || materialView.indexOf("A") >= 0) {
			this.addMissingWorkingPlanViews(billEntity, plantMap);
		}
		if (StringUtils.isBlank(materialView) || materialView.indexOf("B") >= 0) {
			this.addMissingFinanceViews(billEntity, plantMap);
		}
		if (StringUtils.isBlank(materialView) || materialView.indexOf("D") >= 0) {
			this.addMissingMRPViews(billEntity, plantMap);
		}
		if (StringUtils.isBlank(materialView) || materialView.indexOf("E") >= 0) {
			this.addMissingPurchaseViews(billEntity, plantMap);
		}
		if (StringUtils.isBlank(materialView) || materialView.indexOf("G") >= 0) {
			this.addMissingCostingViews(billEntity, plantMap);
		}
		if (StringUtils.isBlank(materialView) || materialView.indexOf("L") >= 0) {
			this.addMissingInventoryViews(billEntity, plantMap);
		}
		if (StringUtils.isBlank(materialView) || materialView.indexOf("P") >= 0) {
			this.addMissingForecastViews(billEntity, plantMap);
		}
		if (StringUtils.isBlank(materialView) || materialView.indexOf("Q") >= 0) {
			this.addMissingQMViews(billEntity, plantMap);
		}
		if (StringUtils.isBlank(materialView) || materialView.indexOf("V") >= 0) {
			// The sales check works per sales area rather than per plant. It therefore takes the
			// material table directly instead of plantMap.
			this.addMissingSalesViews(materialTable, billEntity);
		}
		// 获取物料的物料类型、物料组、行业领域
		List<EMM_ExtendMaterialView> extendViews = billEntity.emm_extendMaterialViews();
		// Runs after all view checks, so every added row gets the material's type, group and
		// industry sector, whatever its view. Each row costs one material load.
		for (EMM_ExtendMaterialView extendView : extendViews) {
			BK_Material material = BK_Material.load(this.getMidContext(), extendView.getMaterialID());
			extendView.setMaterialTypeID(material.getMaterialTypeID());
			extendView.setMaterialGroupID(material.getMaterialGroupID());
			extendView.setIndustrySectorID(material.getIndustrySectorID());
		}
	}

	// 加入缺失的维护工作计划视图
	private void addMissingWorkingPlanViews(MM_ExtendMaterialView billEntity, Map<String, Long> plantMap)
			throws Throwable {
		// Builds the same "materialCode-plantCode" key in SQL from EGS_Material_Plant rows whose
		// StatusWorkingPlan is 1, limited to the materials in plantMap. The IN list repeats each
		// material OID once per plant, which does not change the rows returned.
		SqlString sql = new SqlString();
		sql.append(
				"select concat(bm.Code,'-',mp.PlantCode) materialPlant,mp.SOID from EGS_Material_Plant mp Left Join BK_Material bm on bm.oid=mp.SOID  where mp.SOID in (")
				.append(SqlStringUtil.genMultiParameters(
						plantMap.values().stream().map(String::valueOf).collect(Collectors.joining(","))))
				.append(") and StatusWorkingPlan = ").appendPara(1);
		DataTable dt = getResultSet(sql);
		// Only the key set of this map is read. A plantMap key that is absent here means the
		// material has no active working plan view at that plant.
		Map<String, Long> divDate = new HashMap<>();
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				divDate.put(dt.getString(i, 0), dt.getLong(i, 1));
			}
		}
		// Each missing pair becomes a row with view letter A. The plant OID is found by loading
		// the plant whose code is the second dash-separated part of the key, so "M1-P01" looks up
		// P01.
		for (String key : plantMap.keySet()) {
			if (!divDate.containsKey(key)) {
				EMM_ExtendMaterialView extendView = billEntity.newEMM_ExtendMaterialView();
				extendView.setMaterialView("A");
				extendView.setMaterialID(plantMap.get(key));
				extendView.setPlantID(BK_Plant.loader(this._context).Code(key.split("-")[1]).load().getSOID());
			}
		}
	}

	// 加入缺失的财务会计视图
	private void addMissingFinanceViews(MM_ExtendMaterialView billEntity, Map<String, Long> plantMap) throws Throwable {
		// Same pattern as the working plan check, but the existing view lives in
		// EGS_MaterialValuationArea with Status_FI = 1. Its key uses ValuationAreaCode, so a pair
		// counts as covered only where that code equals the plant code in the plantMap key.
		SqlString sql = new SqlString();
		sql.append(
				"select concat(bm.code,'-',mv.ValuationAreaCode) materialPlant,mv.SOID from EGS_MaterialValuationArea mv left join bk_material bm on mv.SOID=bm.oid where mv.SOID in (")
				.append(SqlStringUtil.genMultiParameters(
						plantMap.values().stream().map(String::valueOf).collect(Collectors.joining(","))))
				.append(") and Status_FI = ").appendPara(1);
		DataTable dt = getResultSet(sql);
		Map<String, Long> divDate = new HashMap<>();
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				divDate.put(dt.getString(i, 0), dt.getLong(i, 1));
			}
		}
		// Uncovered pairs get view letter B and the plant found by the code part of the key.
		for (String key : plantMap.keySet()) {
			if (!divDate.containsKey(key)) {
				EMM_ExtendMaterialView extendView = billEntity.newEMM_ExtendMaterialView();
				extendView.setMaterialView("B");
				extendView.setMaterialID(plantMap.get(key));
				extendView.setPlantID(BK_Plant.loader(this._context).Code(key.split("-")[1]).load().getSOID());
			}
		}
	}

	// 加入缺失的物料计划视图
	private void addMissingMRPViews(MM_ExtendMaterialView billEntity, Map<String, Long> plantMap) throws Throwable {
		SqlString sql = new SqlString();
		// The split append arguments form the same key query as the working plan check, here
		// filtered on mp.StatusMRP = 1.
		sql.append("select concat(bm.", "Code", ",'-',mp.", "PlantCode", ") materialPlant,mp.SOID")
				.append(" from ", "EGS_Material_Plant", " mp Left Join ", "BK_Material", " bm on bm.oid=mp.SOID")
				.append(" where mp.SOID in (")
				.append(SqlStringUtil.genMultiParameters(
						plantMap.values().stream().map(String::valueOf).collect(Collectors.joining(","))))
				.append(")").append(" and mp.", "StatusMRP", "=").appendPara(1);
		DataTable dt = getResultSet(sql);
		Map<String, Long> divDate = new HashMap<>();
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				divDate.put(dt.getString(i, 0), dt.getLong(i, 1));
			}
		}
		// Material–plant pairs with no active MRP view become rows with view letter D.
		for (String key : plantMap.keySet()) {
			if (!divDate.containsKey(key)) {
				EMM_ExtendMaterialView extendView = billEntity.newEMM_ExtendMaterialView();
				extendView.setMaterialView("D");
				extendView.setMaterialID(plantMap.get(key));
				extendView.setPlantID(BK_Plant.loader(this._context).Code(key.split("-")[1]).load().getSOID());
			}
		}
	}

	// 加入缺失的采购视图
	private void addMissingPurchaseViews(MM_ExtendMaterialView billEntity, Map<String, Long> plantMap)
			throws Throwable {
		SqlString sql = new SqlString();
		// Covered pairs are EGS_Material_Plant rows with Status_Purchase = 1. Every other pair in
		// plantMap becomes a row with view letter E.
		sql.append(
				"select concat(bm.Code,'-',mp.PlantCode) materialPlant,mp.SOID from EGS_Material_Plant mp Left Join BK_Material bm on bm.oid=mp.SOID  where mp.SOID in (")
				.append(SqlStringUtil.genMultiParameters(
						plantMap.values().stream().map(String::valueOf).collect(Collectors.joining(","))))
				.append(") and Status_Purchase = ").appendPara(1);
		DataTable dt = getResultSet(sql);
		Map<String, Long> divDate = new HashMap<>();
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				divDate.put(dt.getString(i, 0), dt.getLong(i, 1));
			}
		}
		for (String key : plantMap.keySet()) {
			if (!divDate.containsKey(key)) {
				EMM_ExtendMaterialView extendView = billEntity.newEMM_ExtendMaterialView();
				extendView.setMaterialView("E");
				extendView.setMaterialID(plantMap.get(key));
				extendView.setPlantID(BK_Plant.loader(this._context).Code(key.split("-")[1]).load().getSOID());
			}
		}
	}

	// 加入缺失的成本核算视图
	private void addMissingCostingViews(MM_ExtendMaterialView billEntity, Map<String, Long> plantMap) throws Throwable {
		SqlString sql = new SqlString();
		// Reads valuation areas as the finance check does, but keyed on Status_CO = 1. Uncovered
		// pairs become view G rows under the same rule that the valuation area code must equal the
		// plant code.
		sql.append(
				"select concat(bm.code,'-',mv.ValuationAreaCode) materialPlant,mv.SOID from EGS_MaterialValuationArea mv left join bk_material bm on mv.SOID=bm.oid where mv.SOID in (")
				.append(SqlStringUtil.genMultiParameters(
						plantMap.values().stream().map(String::valueOf).collect(Collectors.joining(","))))
				.append(") and Status_CO = ").appendPara(1);
		DataTable dt = getResultSet(sql);
		Map<String, Long> divDate = new HashMap<>();
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				divDate.put(dt.getString(i, 0), dt.getLong(i, 1));
			}
		}
		for (String key : plantMap.keySet()) {
			if (!divDate.containsKey(key)) {
				EMM_ExtendMaterialView extendView = billEntity.newEMM_ExtendMaterialView();
				extendView.setMaterialView("G");
				extendView.setMaterialID(plantMap.get(key));
				extendView.setPlantID(BK_Plant.loader(this._context).Code(key.split("-")[1]).load().getSOID());
			}
		}
	}

	// 加入缺失的存库管理视图
	private void addMissingInventoryViews(MM_ExtendMaterialView billEntity, Map<String, Long> plantMap)
			throws Throwable {
		SqlString sql = new SqlString();
		// Covered pairs are plant rows with Status_Inventory = 1. The rest become rows with view
		// letter L.
		sql.append(
				"select concat(bm.Code,'-',mp.PlantCode) materialPlant,mp.SOID from EGS_Material_Plant mp Left Join BK_Material bm on bm.oid=mp.SOID  where mp.SOID in (")
				.append(SqlStringUtil.genMultiParameters(
						plantMap.values().stream().map(String::valueOf).collect(Collectors.joining(","))))
				.append(") and Status_Inventory = ").appendPara(1);
		DataTable dt = getResultSet(sql);
		Map<String, Long> divDate = new HashMap<>();
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				divDate.put(dt.getString(i, 0), dt.getLong(i, 1));
			}
		}
		for (String key : plantMap.keySet()) {
			if (!divDate.containsKey(key)) {
				EMM_ExtendMaterialView extendView = billEntity.newEMM_ExtendMaterialView();
				extendView.setMaterialView("L");
				extendView.setMaterialID(plantMap.get(key));
				extendView.setPlantID(BK_Plant.loader(this._context).Code(key.split("-")[1]).load().getSOID());
			}
		}
	}

	// 加入缺失的预测视图
	private void addMissingForecastViews(MM_ExtendMaterialView billEntity, Map<String, Long> plantMap)
			throws Throwable {
		SqlString sql = new SqlString();
		// Covered pairs are plant rows with Status_Forcast = 1. The rest become rows with view
		// letter P.
		sql.append(
				"select concat(bm.Code,'-',mp.PlantCode) materialPlant,mp.SOID from EGS_Material_Plant mp Left Join BK_Material bm on bm.oid=mp.SOID  where mp.SOID in (")
				.append(SqlStringUtil.genMultiParameters(
						plantMap.values().stream().map(String::valueOf).collect(Collectors.joining(","))))
				.append(") and Status_Forcast = ").appendPara(1);
		DataTable dt = getResultSet(sql);
		Map<String, Long> divDate = new HashMap<>();
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				divDate.put(dt.getString(i, 0), dt.getLong(i, 1));
			}
		}
		for (String key : plantMap.keySet()) {
			if (!divDate.containsKey(key)) {
				EMM_ExtendMaterialView extendView = billEntity.newEMM_ExtendMaterialView();
				extendView.setMaterialView("P");
				extendView.setMaterialID(plantMap.get(key));
				extendView.setPlantID(BK_Plant.loader(this._context).Code(key.split("-")[1]).load().getSOID());
			}
		}
	}

	// 加入缺失的质量视图
	private void addMissingQMViews(MM_ExtendMaterialView billEntity, Map<String, Long> plantMap) throws Throwable {
		SqlString sql = new SqlString();
		// Covered pairs are plant rows with Status_QM = 1. The rest become rows with view letter
		// Q.
		sql.append(
				"select concat(bm.Code,'-',mp.PlantCode) materialPlant,mp.SOID from EGS_Material_Plant mp Left Join BK_Material bm on bm.oid=mp.SOID  where mp.SOID in (")
				.append(SqlStringUtil.genMultiParameters(
						plantMap.values().stream().map(String::valueOf).collect(Collectors.joining(","))))
				.append(") and Status_QM = ").appendPara(1);
		DataTable dt = getResultSet(sql);
		Map<String, Long> divDate = new HashMap<>();
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				divDate.put(dt.getString(i, 0), dt.getLong(i, 1));
			}
		}
		for (String key : plantMap.keySet()) {
			if (!divDate.containsKey(key)) {
				EMM_ExtendMaterialView extendView = billEntity.newEMM_ExtendMaterialView();
				extendView.setMaterialView("Q");
				extendView.setMaterialID(plantMap.get(key));
				extendView.setPlantID(BK_Plant.loader(this._context).Code(key.split("-")[1]).load().getSOID());
			}
		}
	}

	// 加入缺失的销售组织-分销渠道
	private void addMissingSalesViews(DataTable materialTable, MM_ExtendMaterialView billEntity) throws Throwable {
		// 获取物料销售范围
		Map<String, Long> saleAreaMap = new TreeMap<>(String::compareTo);
		// Builds saleAreaMap, keyed "materialCode-salesOrgCode-channelCode" and mapping to the
		// material OID. There are four cases, depending on whether the sales organization and
		// channel headers are set (blank or "0" counts as unset): channel only, neither,
		// organization only, or both.
		if (StringUtils.isBlank(billEntity.getHead_SaleOrganizationID())
				|| "0".equals(billEntity.getHead_SaleOrganizationID())) {
			if (StringUtils.isNotBlank(billEntity.getHead_DistributionChannelID())
					&& !"0".equals(billEntity.getHead_DistributionChannelID())) {
				SqlString sql = new SqlString();
				// Channel only: every sales area on the listed channels is read by SQL as a code
				// pair and crossed with every material.
				sql.append(
						"select SaleOrganizationCode,DistributionChannelCode from esd_salearea where DistributionChannelID in (")
						.append(SqlStringUtil.genMultiParameters(billEntity.getHead_DistributionChannelID()))
						.append(")");
				DataTable saleAreaTable = getResultSet(sql);
				for (int i = 0; i < materialTable.size(); i++) {
					for (int z = 0; z < saleAreaTable.size(); z++) {
						saleAreaMap
								.put(new StringBuilder().append(materialTable.getString(i, 1)).append("-")
										.append(saleAreaTable.getString(z, 0)).append("-")
										.append(saleAreaTable.getString(z, 1)).toString(), materialTable.getLong(i, 0));
					}
				}
			} else {
				// Neither set: every defined sales area is crossed with every material. An empty
				// sales area list leaves the map empty.
				List<ESD_SaleArea> saleAreas = ESD_SaleArea.loader(this.getMidContext()).loadList();
				if (saleAreas != null && saleAreas.size() > 0) {
					for (int i = 0; i < materialTable.size(); i++) {
						for (int z = 0; z < saleAreas.size(); z++) {
							saleAreaMap.put(
									new StringBuilder().append(materialTable.getString(i, 1)).append("-")
											.append(saleAreas.get(z).getSaleOrganizationCode()).append("-")
											.append(saleAreas.get(z).getDistributionChannelCode()).toString(),
									materialTable.getLong(i, 0));
						}
					}
				}
			}
		} else {
			// Organization set: each listed organization is handled on its own, and its code is
			// loaded from its ID rather than read from the sales area.
			for (String salesID : billEntity.getHead_SaleOrganizationID().split(",")) {
				if (StringUtils.isBlank(billEntity.getHead_DistributionChannelID())
						|| "0".equals(billEntity.getHead_DistributionChannelID())) {
					// No channel filter: every sales area of this organization adds its channel
					// code to a key for each material.
					List<ESD_SaleArea> saleAreas = ESD_SaleArea.loader(this.getMidContext())
							.SaleOrganizationID(TypeConvertor.toLong(salesID)).loadList();
					if (saleAreas != null && saleAreas.size() > 0) {
						for (int i = 0; i < materialTable.size(); i++) {
							for (ESD_SaleArea saleArea : saleAreas) {
								saleAreaMap.put(new StringBuilder().append(materialTable.getString(i, 1)).append("-")
										.append(BK_SaleOrganization.load(this._context, TypeConvertor.toLong(salesID))
												.getCode())
										.append("-").append(saleArea.getDistributionChannelCode()).toString(),
										materialTable.getLong(i, 0));
							}
						}
					}
				} else {
					for (String channelID : billEntity.getHead_DistributionChannelID().split(",")) {
						// Both set: a key is added only when a sales area exists for that exact
						// organization–channel pair. Listing org S1 with channels C1 and C2, where
						// only S1/C1 is defined, yields keys for C1 alone.
						List<ESD_SaleArea> saleAreas = ESD_SaleArea.loader(this.getMidContext())
								.SaleOrganizationID(TypeConvertor.toLong(salesID))
								.DistributionChannelID(TypeConvertor.toLong(channelID)).loadList();
						if (saleAreas != null && saleAreas.size() > 0) {
							for (int i = 0; i < materialTable.size(); i++) {
								saleAreaMap.put(new StringBuilder().append(materialTable.getString(i, 1)).append("-")
										.append(BK_SaleOrganization.load(this._context, TypeConvertor.toLong(salesID))
												.getCode())
										.append("-").append(
												BK_DistributionChannel.load(this._context, TypeConvertor.toLong(channelID)).getCode())
										.toString(), materialTable.getLong(i, 0));
							}
						}
					}
				}
			}
		}
		// With no candidate sales areas, nothing is queried and no row is added.
		if (saleAreaMap.size() > 0) {
			// 获取物料已有的销售范围
			SqlString sql = new SqlString();
			// Existing sales views are EGS_Material_SD rows with Status_VSD = 1, built into the
			// same three-part key so they can be matched against saleAreaMap.
			sql.append(
					"select concat(bm.Code,'-',ms.SaleOrganizationCode,'-',ms.DistributionChannelCode) materialSaleArea,ms.SOID from EGS_Material_SD ms left join BK_Material bm on ms.SOID=bm.OID  where ms.SOID in (")
					.append(SqlStringUtil.genMultiParameters(
							saleAreaMap.values().stream().map(String::valueOf).collect(Collectors.joining(","))))
					.append(") and Status_VSD = ").appendPara(1);
			DataTable dt = getResultSet(sql);
			Map<String, Long> divDate = new HashMap<>();
			if (dt != null && dt.size() > 0) {
				for (int i = 0; i < dt.size(); i++) {
					divDate.put(dt.getString(i, 0), dt.getLong(i, 1));
				}
			}
			// 进行补充
			for (String key : saleAreaMap.keySet()) {
				if (!divDate.containsKey(key)) {
					// Each missing key becomes a view V row. Key parts 1 and 2 are looked up by
					// code to recover the sales organization and distribution channel OIDs.
					EMM_ExtendMaterialView extendView = billEntity.newEMM_ExtendMaterialView();
					extendView.setMaterialView("V");
					extendView.setMaterialID(saleAreaMap.get(key));
					extendView.setSaleOrganizationID(
							BK_SaleOrganization.loader(this._context).Code(key.split("-")[1]).load().getSOID());
					extendView.setDistributionChannelID(
							BK_DistributionChannel.loader(this._context).Code(key.split("-")[2]).load().getSOID());
				}
			}
		}
	}

	// 打开物料主明细
	public void openMaterialDict() throws Throwable {
		// Opens one material form per call. Only rows with SelectField 1 are considered, and
		// plant-based rows are opened before any sales row. openMaterial clears the opened row's
		// selection, so repeated calls step through the selected rows in sorted order.
		MM_ExtendMaterialView billEntity = MM_ExtendMaterialView.parseDocument(this.getRichDocument());
		List<EMM_ExtendMaterialView> materialViews = new ArrayList<EMM_ExtendMaterialView>();
		List<EMM_ExtendMaterialView> saleAreaViews = new ArrayList<EMM_ExtendMaterialView>();
		List<EMM_ExtendMaterialView> commonViews = billEntity.emm_extendMaterialViews();
		for (EMM_ExtendMaterialView extendView : commonViews) {
			if (extendView.getSelectField() != 1) {
				continue;
			}
			// Rows are split so that plant-based rows can sort by material then plant, and sales
			// rows by material, sales organization, then channel.
			if (!extendView.getMaterialView().equals("V")) {
				materialViews.add(extendView);
			} else {
				saleAreaViews.add(extendView);
			}
		}
		// 根据物料、工厂、销售范围进行排序
		materialViews.sort((EMM_ExtendMaterialView e1, EMM_ExtendMaterialView e2) -> {
			// If loading a related code fails, the error is logged and the pair is treated as
			// equal, so sorting continues instead of throwing.
			try {
				int result = e1.getMaterial().getCode().compareTo(e2.getMaterial().getCode());
				if (result != 0) {
					return result;
				}
				result = e1.getPlant().getCode().compareTo(e2.getPlant().getCode());
				return result;
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
			}
			return 0;
		});
		saleAreaViews.sort((EMM_ExtendMaterialView e1, EMM_ExtendMaterialView e2) -> {
			try {
				int result = e1.getMaterial().getCode().compareTo(e2.getMaterial().getCode());
				if (result != 0) {
					return result;
				}
				result = e1.getSaleOrganization().getCode().compareTo(e2.getSaleOrganization().getCode());
				if (result != 0) {
					return result;
				}
				result = e1.getDistributionChannel().getCode().compareTo(e2.getDistributionChannel().getCode());
				return result;
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
			}
			return 0;
		});

		// The loop returns after its first element, so only the first sorted plant-based row is
		// opened. Sales rows are reached only when no plant-based row is selected.
		for (EMM_ExtendMaterialView extendView : materialViews) {
			this.openMaterial(extendView);
			return;
		}
		for (EMM_ExtendMaterialView extendView : saleAreaViews) {
			this.openMaterial(extendView);
			return;
		}
	}

	/**
	 * Loads the material form document for the row's material and presets its non-persisted flags
	 * and filters so the form shows the view that the row names.
	 */
	private void openMaterial(EMM_ExtendMaterialView extendView) throws Throwable {
		Long materialID = extendView.getMaterialID();
		RichDocument billDoc = MidContextTool.loadObjectByID(this._context, "V_Material", materialID);
		billDoc.getContext().setPara("DictOID", materialID);
		V_Material vm = V_Material.parseDocument(billDoc);
		// 基本数据
		vm.setIsBasic_NODB4Other(1);
		// Plant-based rows (any letter but V) restrict the form to the row's plant and filter it
		// by material code. The basic data flag is set for every row.
		if (StringUtils.isBlank(extendView.getMaterialView()) || !extendView.getMaterialView().equals("V")) {
			vm.setPlantID_NODB4Other(extendView.getPlantID());
			vm.setCodeFilter_NODB4Other(BK_Material.load(this.getMidContext(), materialID).getCode());
		}
		// 物料工作视图
		if (extendView.getMaterialView().equals("A")) {
			// A row carries a single letter, so at most one of the view checks below matches. A
			// letter outside these nine sets no view flag.
			vm.setIsWorkingPlan_NODB4Other(1);
		}
		// 会计视图
		if (extendView.getMaterialView().equals("B")) {
			vm.setIsFI_NODB4Other(1);
		}
		// 物料计划视图
		if (extendView.getMaterialView().equals("D")) {
			vm.setIsMRP_NODB4Other(1);
		}
		// 采购视图
		if (extendView.getMaterialView().equals("E")) {
			vm.setIsPurchase_NODB4Other(1);
		}
		// 成本核算视图
		if (extendView.getMaterialView().equals("G")) {
			vm.setIsCO_NODB4Other(1);
		}
		// 仓库管理视图
		if (extendView.getMaterialView().equals("L")) {
			vm.setIsInventory_NODB4Other(1);
		}
		// 预测视图
		if (extendView.getMaterialView().equals("P")) {
			vm.setISForcast_NODB4Other(1);
		}
		// 质量视图
		if (extendView.getMaterialView().equals("Q")) {
			vm.setIsQM_NODB4Other(1);
		}
		// 销售视图
		if (extendView.getMaterialView().equals("V")) {
			// Sales rows pass the sales organization, channel and material code instead of a
			// plant, then turn on the sales view.
			vm.setSaleOrganizationID_NODB4Other(extendView.getSaleOrganizationID());
			vm.setDistributionChannelID_NODB4Other(extendView.getDistributionChannelID());
			vm.setCodeFilter_NODB4Other(BK_Material.load(this.getMidContext(), materialID).getCode());
			vm.setIsSD_NODB4Other(1);
		}
		// The operation state is set before the document is serialized, so the opened form
		// receives this state rather than the one it was loaded with.
		billDoc.setForm_OperationState(2);
		// The serialized document goes under "doc", with the form key, into a NewFormShow UI
		// command appended to the current document for the client to act on.
		JSONObject formInfo = new JSONObject();
		formInfo.put("formKey", "V_Material");
		formInfo.put("doc", billDoc.toJSON());
		this.getRichDocument().appendUICommand(new UICommand("NewFormShow", formInfo));
		// Clearing the selection is what lets the next openMaterialDict call move on to the next
		// selected row.
		extendView.setSelectField(0);
	}

	// 加载需要被更新的数据
	public void loadUpdatingData() throws Throwable {
		// Selects materials with the same material, type and group filters as the extension
		// screen, without date bounds. For each material, it runs the change collector for every
		// view letter in the header. Existing proposal rows are not deleted, so new rows are
		// appended after them.
		MM_BatchUpdateMaterial billEntity = MM_BatchUpdateMaterial.parseDocument(this.getRichDocument());
		SqlString sql = new SqlString();
		sql.append("select OID from bk_material where 1=1");
		if (StringUtils.isNotBlank(billEntity.getHead_MaterialID())) {
			sql.append(" and OID in (").append(SqlStringUtil.genMultiParameters(billEntity.getHead_MaterialID()))
					.append(" )");
		}

		if (StringUtils.isNotBlank(billEntity.getHead_MaterialTypeID())) {
			sql.append(" and MaterialTypeID in (")
					.append(SqlStringUtil.genMultiParameters(billEntity.getHead_MaterialTypeID())).append(" )");
		}

		if (StringUtils.isNotBlank(billEntity.getHead_MaterialGroupID())) {
			sql.append(" and MaterialGroupID in (")
					.append(SqlStringUtil.genMultiParameters(billEntity.getHead_MaterialGroupID())).append(" )");
		}
		// Ordering by code groups the proposed rows by material in ascending code order.
		sql.append(" order by code asc");
		DataTable materialTable = getResultSet(sql);
		if (materialTable == null || materialTable.size() <= 0) {
			return;
		}
		// 遍历物料
		for (int i = 0; i < materialTable.size(); i++) {
			Long materialID = materialTable.getLong(i, 0);
			// Letters are matched with indexOf as on the extension screen. K selects basic data,
			// which is proposed once per material rather than once per plant.
			String materialView = billEntity.getHead_MaterialView();
			if (materialView.indexOf("A") >= 0) {// 工作视图
				this.collectWorkingPlanChanges(billEntity, materialID);
			}
			if (materialView.indexOf("B") >= 0) {// 财务会计视图
				this.collectValuationChanges(billEntity, materialID);
			}
			if (materialView.indexOf("D") >= 0) {// 物料计划视图
				this.collectMRPChanges(billEntity, materialID);
			}
			if (materialView.indexOf("E") >= 0) {// 采购视图
				this.collectPurchaseChanges(billEntity, materialID);
			}
			if (materialView.indexOf("G") >= 0) {// 成本核算视图
				this.collectCostingChanges(billEntity, materialID);
			}
			if (materialView.indexOf("K") >= 0) {// 基本数据
				this.collectBasicDataChanges(billEntity, materialID);
			}
			if (materialView.indexOf("L") >= 0) {// 仓库库存视图
				this.collectInventoryChanges(billEntity, materialID);
			}
			if (materialView.indexOf("Q") >= 0) {// 质量视图
				this.collectQMChanges(billEntity, materialID);
			}
			if (materialView.indexOf("V") >= 0) {// 销售视图
				this.collectSalesChanges(billEntity, materialID);
			}
		}
	}

	// 工作视图
	private void collectWorkingPlanChanges(MM_BatchUpdateMaterial billEntity, Long materialID) throws Throwable {
		// Every collector shares one rule. A profile value counts only when positive (or non-blank
		// for text). IsNoUpdateExistValue 0 proposes it over any current value, while 1 proposes
		// it only where the current value is 0 or blank. A profile value 7 against a current value
		// 3 gives a row under flag 0 and none under flag 1.
		for (String plantID : billEntity.getHead_PlantID().split(",")) {
			Long longPlantID = TypeConvertor.toLong(plantID);
			// 更新字段 生产仓库
			EGS_Material_Plant plantView = EGS_Material_Plant.loader(this.getMidContext()).SOID(materialID)
					.PlantID(longPlantID).StatusWorkingPlan(1).loadFirst();
			// Plants where this material has no active working plan view are skipped.
			if (plantView == null) {
				continue;
			}
			// 获取新值
			Long storageid = EMM_MaterialProfile.load(this.getMidContext(), billEntity.getHead_MaterialProfileID())
					.getStorageLocationID();
			BK_StorageLocation originStorage = BK_StorageLocation.load(this._context,
					plantView.getProductStorageLocationID());
			// Filtering the profile's storage location by the current plant returns null when the
			// location belongs to another plant, and a null result suppresses the proposal.
			BK_StorageLocation newStorage = BK_StorageLocation.loader(this._context).PlantID(longPlantID).OID(storageid)
					.load();// 仓库根据工厂约束进行筛选，防止跨工厂数据。
			if (storageid.compareTo(0L) > 0 && (billEntity.getIsNoUpdateExistValue() == 0
					|| (billEntity.getIsNoUpdateExistValue() == 1
							&& plantView.getProductStorageLocationID().compareTo(0L) == 0))
					&& newStorage != null) {
				// Each proposal row records where to write (table name and row OID), which field,
				// and the IDs and display names of the old and new values. executeUpdate uses the
				// table OID, the field code and the new value.
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("A");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("ProductStorageLocationID");
				updateDtl.setUpdateFieldName("生产存储地点");
				updateDtl.setOriginalValueID(plantView.getProductStorageLocationID());
				updateDtl.setOriginalValue(originStorage.getName());
				updateDtl.setNewValueID(storageid);
				updateDtl.setNewValue(newStorage.getName());
			}
		}
	}

	// 会计视图
	private void collectValuationChanges(MM_BatchUpdateMaterial billEntity, Long materialID) throws Throwable {
		// Plant IDs are used as valuation area IDs, so a plant yields rows only where a
		// finance-active valuation area with that same ID exists for the material.
		for (String plantID : billEntity.getHead_PlantID().split(",")) {
			Long longPlantID = TypeConvertor.toLong(plantID);
			EGS_MaterialValuationArea valuationAreaView = EGS_MaterialValuationArea.loader(this.getMidContext())
					.SOID(materialID).ValuationAreaID(longPlantID).Status_FI(1).loadFirst();
			if (valuationAreaView == null) {
				continue;
			}
			// The header profile is loaded again for every plant and every material. It is the
			// same profile each time.
			EMM_MaterialProfile profile = EMM_MaterialProfile.load(this.getMidContext(),
					billEntity.getHead_MaterialProfileID());

			// 更新字段 评估类
			ValuationClass newClass = ValuationClass.load(this._context, profile.getValuationClassID());
			ValuationClass originClass = ValuationClass.load(this._context, valuationAreaView.getValuationClassID());
			if (profile.getValuationClassID().compareTo(0L) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& valuationAreaView.getValuationClassID().compareTo(0L) == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("B");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(valuationAreaView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_MaterialValuationArea");
				updateDtl.setUpdateFieldCode("ValuationClassID");
				updateDtl.setUpdateFieldName("评估类");
				updateDtl.setOriginalValueID(valuationAreaView.getValuationClassID());
				updateDtl.setOriginalValue(originClass.getName());
				updateDtl.setNewValueID(profile.getValuationClassID());
				updateDtl.setNewValue(newClass.getName());
			}

			// 更新字段 价格类型
			if (StringUtils.isNotBlank(profile.getPriceType()) && (billEntity.getIsNoUpdateExistValue() == 0
					|| (billEntity.getIsNoUpdateExistValue() == 1
							&& StringUtils.isBlank(valuationAreaView.getPriceType())))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("B");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(valuationAreaView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_MaterialValuationArea");
				updateDtl.setUpdateFieldCode("PriceType");
				updateDtl.setUpdateFieldName("价格类型");
				updateDtl.setOriginalValue("S".equals(valuationAreaView.getPriceType()) ? "S 标准价"
						: ("V".equals(valuationAreaView.getPriceType()) ? "V 移动平均价"
								: ("O".equals(valuationAreaView.getPriceType()) ? "O 全月一次加权价" : "_ 无")));
				// Price types display as code plus label. executeUpdate keeps only the first
				// character of NewValue, so the label must start with the one-letter code. Any
				// code other than S, V or O displays as "_ 无".
				updateDtl.setNewValue("S".equals(profile.getPriceType()) ? "S 标准价"
						: ("V".equals(profile.getPriceType()) ? "V 移动平均价"
								: ("O".equals(profile.getPriceType()) ? "O 全月一次加权价" : "_ 无")));
			}

			// 更新字段 物料账价格确定
			if (profile.getPriceDetermination() > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& valuationAreaView.getPriceDetermination() == 0))) {
				// The price determination is stored as a Long and turned back into an int on
				// update. The display text is the 2 label for value 2 and the 3 label for any
				// other positive value.
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("B");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(valuationAreaView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_MaterialValuationArea");
				updateDtl.setUpdateFieldCode("PriceDetermination");
				updateDtl.setUpdateFieldName("物料账价格确定");
				updateDtl.setOriginalValueID(new Long(valuationAreaView.getPriceDetermination()));
				updateDtl.setOriginalValue(valuationAreaView.getPriceDetermination() == 2 ? "2 基于交易" : "3 单层/多层");
				updateDtl.setNewValueID(new Long(profile.getPriceDetermination()));
				updateDtl.setNewValue(profile.getPriceDetermination() == 2 ? "2 基于交易" : "3 单层/多层");
			}
		}
	}

	// 物料计划视图
	private void collectMRPChanges(MM_BatchUpdateMaterial billEntity, Long materialID) throws Throwable {
		// LangFormula supplies the display names of the original MRP type, batch type and
		// scheduling margin key by table name and ID. The other original names come from loaded
		// entities.
		LangFormula langFormula = new LangFormula(this._context);
		for (String plantID : billEntity.getHead_PlantID().split(",")) {
			Long longPlantID = TypeConvertor.toLong(plantID);
			EGS_Material_Plant plantView = EGS_Material_Plant.loader(this.getMidContext()).SOID(materialID)
					.PlantID(longPlantID).StatusMRP(1).loadFirst();
			if (plantView == null) {
				continue;
			}
			EMM_MaterialProfile profile = EMM_MaterialProfile.load(this.getMidContext(),
					billEntity.getHead_MaterialProfileID());
			// Entities for both old and new values are loaded once per plant, before the six field
			// checks run.
			SD_CheckingGroup newCheckGp = SD_CheckingGroup.load(this._context, profile.getMRPCheckingGroupID()),
					originCheckGp = SD_CheckingGroup.load(this._context, plantView.getCheckingGroupID());
			PP_SchedulingMarginKey newSchMK = PP_SchedulingMarginKey.load(this._context,
					profile.getSchedulingMarginKeyID());
			PP_BatchType newBT = PP_BatchType.load(this._context, profile.getBatchTypeID());
			PP_MRPController newMC = PP_MRPController.load(this._context, profile.getMRPControllerID()),
					originMC = PP_MRPController.load(this._context, plantView.getMRPControllerID());
			PP_MRPType newMRPType = PP_MRPType.load(this._context, profile.getPPMRPTypeID());

			// 更新字段 MRP类型
			if (profile.getPPMRPTypeID().compareTo(0L) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& plantView.getMRPTypeID().compareTo(0L) == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("D");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("MRPTypeID");
				updateDtl.setUpdateFieldName("MRP类型");
				updateDtl.setOriginalValueID(plantView.getMRPTypeID());
				updateDtl.setOriginalValue(langFormula.getColumnName("PP_MRPType", plantView.getMRPTypeID()));
				updateDtl.setNewValueID(profile.getPPMRPTypeID());
				updateDtl.setNewValue(newMRPType.getName());
			}

			// 更新字段 MRP控制者
			EPP_MRPController mrpController = EPP_MRPController.loader(this._context).PlantID(longPlantID)
					.OID(profile.getMRPControllerID()).load();
			// The MRP controller is proposed only if the profile's controller is defined for this
			// plant. As with storage locations, the plant-filtered load returns null otherwise.
			if (profile.getMRPControllerID().compareTo(0L) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& plantView.getMRPControllerID().compareTo(0L) == 0))
					&& mrpController != null) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("D");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("MRPControllerID");
				updateDtl.setUpdateFieldName("MRP控制者");
				updateDtl.setOriginalValueID(plantView.getMRPControllerID());
				updateDtl.setOriginalValue(originMC.getName());
				updateDtl.setNewValueID(profile.getMRPControllerID());
				updateDtl.setNewValue(newMC.getName());
			}

			// 更新字段 批量大小
			if (profile.getBatchTypeID().compareTo(0L) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& plantView.getBatchTypeID().compareTo(0L) == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("D");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("BatchTypeID");
				updateDtl.setUpdateFieldName("批量大小");
				updateDtl.setOriginalValueID(plantView.getBatchTypeID());
				updateDtl.setOriginalValue(langFormula.getColumnName("PP_BatchType", plantView.getBatchTypeID()));
				updateDtl.setNewValueID(profile.getBatchTypeID());
				updateDtl.setNewValue(newBT.getName());
			}

			// 更新字段 计划交货时间
			if (profile.getPlannedDeliveryDays() > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& plantView.getPlannedDeliveryDays() == 0))) {
				// Delivery days are plain integers, so the number goes into both the ID and text
				// columns. executeUpdate reads it back from NewValueID.
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("D");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("PlannedDeliveryDays");
				updateDtl.setUpdateFieldName("计划交货时间");
				updateDtl.setOriginalValueID(new Long(plantView.getPlannedDeliveryDays()));
				updateDtl.setOriginalValue(String.valueOf(plantView.getPlannedDeliveryDays()));
				updateDtl.setNewValueID(new Long(profile.getPlannedDeliveryDays()));
				updateDtl.setNewValue(String.valueOf(profile.getPlannedDeliveryDays()));
			}

			// 更新字段 计划边际码
			if (profile.getSchedulingMarginKeyID().compareTo(0L) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& plantView.getSchedulingMarginKeyID().compareTo(0L) == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("D");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("SchedulingMarginKeyID");
				updateDtl.setUpdateFieldName("计划边际码");
				updateDtl.setOriginalValueID(plantView.getSchedulingMarginKeyID());
				updateDtl.setOriginalValue(
						langFormula.getColumnName("PP_SchedulingMarginKey", plantView.getSchedulingMarginKeyID()));
				updateDtl.setNewValueID(profile.getSchedulingMarginKeyID());
				updateDtl.setNewValue(newSchMK.getName());
			}

			// 更新字段 MRP检查组
			if (profile.getMRPCheckingGroupID().compareTo(0L) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& plantView.getCheckingGroupID().compareTo(0L) == 0))) {
				// Under view D, the field code CheckingGroupID targets EGS_Material_Plant. The
				// sales collector emits the same code under view V, and executeUpdate tells them
				// apart by view letter.
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("D");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("CheckingGroupID");
				updateDtl.setUpdateFieldName("可用性检查");
				updateDtl.setOriginalValueID(plantView.getCheckingGroupID());
				updateDtl.setOriginalValue(originCheckGp.getName());
				updateDtl.setNewValueID(profile.getMRPCheckingGroupID());
				updateDtl.setNewValue(newCheckGp.getName());
			}

		}
	}

	// 采购视图
	private void collectPurchaseChanges(MM_BatchUpdateMaterial billEntity, Long materialID) throws Throwable {
		// Only the purchasing group is proposed, and only for plants where the material has an
		// active purchasing view.
		for (String plantID : billEntity.getHead_PlantID().split(",")) {
			Long longPlantID = TypeConvertor.toLong(plantID);
			EGS_Material_Plant plantView = EGS_Material_Plant.loader(this.getMidContext()).SOID(materialID)
					.PlantID(longPlantID).Status_Purchase(1).loadFirst();
			if (plantView == null)
				continue;

			V_PurchasingGroup originPG = V_PurchasingGroup.load(this._context, plantView.getPurchasingGroupID());

			EMM_MaterialProfile profile = EMM_MaterialProfile.load(this.getMidContext(),
					billEntity.getHead_MaterialProfileID());

			// 更新字段 采购组
			BK_PurchasingGroup newPG = BK_PurchasingGroup.load(this._context, profile.getPurchasingGroupID());
			if (profile.getPurchasingGroupID().compareTo(0L) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& plantView.getPurchasingGroupID().compareTo(0L) == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("E");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("PurchasingGroupID");
				updateDtl.setUpdateFieldName("采购组");
				updateDtl.setOriginalValueID(plantView.getPurchasingGroupID());
				updateDtl.setOriginalValue(originPG.getName());
				updateDtl.setNewValueID(profile.getPurchasingGroupID());
				updateDtl.setNewValue(newPG.getName());
			}
		}
	}

	// 成本核算视图
	private void collectCostingChanges(MM_BatchUpdateMaterial billEntity, Long materialID) throws Throwable {
		// Uses valuation areas whose ID equals each plant ID and whose Status_CO is 1.
		for (String plantID : billEntity.getHead_PlantID().split(",")) {
			Long longPlantID = TypeConvertor.toLong(plantID);
			EGS_MaterialValuationArea valuationAreaView = EGS_MaterialValuationArea.loader(this.getMidContext())
					.SOID(materialID).ValuationAreaID(longPlantID).Status_CO(1).loadFirst();
			if (valuationAreaView == null) {
				continue;
			}
			EMM_MaterialProfile profile = EMM_MaterialProfile.load(this.getMidContext(),
					billEntity.getHead_MaterialProfileID());

			// 更新字段 原始组
			ECO_OriginGroup newOG = ECO_OriginGroup.load(this._context, profile.getOriginGroupID());
			ECO_OriginGroup originOG = ECO_OriginGroup.load(this._context, valuationAreaView.getOriginGroupID());
			if (profile.getOriginGroupID().compareTo(0L) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& valuationAreaView.getOriginGroupID().compareTo(0L) == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("G");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(valuationAreaView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_MaterialValuationArea");
				updateDtl.setUpdateFieldCode("OriginGroupID");
				updateDtl.setUpdateFieldName("原始组");
				updateDtl.setOriginalValueID(valuationAreaView.getOriginGroupID());
				updateDtl.setOriginalValue(originOG.getName());
				updateDtl.setNewValueID(profile.getOriginGroupID());
				updateDtl.setNewValue(newOG.getName());
			}

			// 更新字段 计划价格1
			if (profile.getPlannedPrice1().compareTo(BigDecimal.ZERO) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& valuationAreaView.getPlannedPrice1().compareTo(BigDecimal.ZERO) == 0))) {
				// Planned prices have no ID columns. Old and new values travel only as BigDecimal
				// strings, which are parsed back on update. A current price equal to zero counts
				// as empty whatever its scale, since compareTo ignores scale.
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("G");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(valuationAreaView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_MaterialValuationArea");
				updateDtl.setUpdateFieldCode("PlannedPrice1");
				updateDtl.setUpdateFieldName("计划价格1");
				updateDtl.setOriginalValue(valuationAreaView.getPlannedPrice1().toString());
				updateDtl.setNewValue(profile.getPlannedPrice1().toString());
			}

			// 更新字段 计划价格2
			if (profile.getPlannedPrice2().compareTo(BigDecimal.ZERO) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& valuationAreaView.getPlannedPrice2().compareTo(BigDecimal.ZERO) == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("G");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(valuationAreaView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_MaterialValuationArea");
				updateDtl.setUpdateFieldCode("PlannedPrice2");
				updateDtl.setUpdateFieldName("计划价格2");
				updateDtl.setOriginalValue(valuationAreaView.getPlannedPrice2().toString());
				updateDtl.setNewValue(profile.getPlannedPrice2().toString());
			}

			// 更新字段 计划价格3
			if (profile.getPlannedPrice3().compareTo(BigDecimal.ZERO) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& valuationAreaView.getPlannedPrice3().compareTo(BigDecimal.ZERO) == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("G");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(valuationAreaView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_MaterialValuationArea");
				updateDtl.setUpdateFieldCode("PlannedPrice3");
				updateDtl.setUpdateFieldName("计划价格3");
				updateDtl.setOriginalValue(valuationAreaView.getPlannedPrice3().toString());
				updateDtl.setNewValue(profile.getPlannedPrice3().toString());
			}
		}
	}

	// 基本数据
	private void collectBasicDataChanges(MM_BatchUpdateMaterial billEntity, Long materialID) throws Throwable {
		// Basic data lives on the BK_Material row itself. Rows here carry no plant and are
		// produced once per material, regardless of the plant header.
		BK_Material materialView = BK_Material.load(this.getMidContext(), materialID);
		EMM_MaterialProfile profile = EMM_MaterialProfile.load(this.getMidContext(),
				billEntity.getHead_MaterialProfileID());
		// Entities for the new display names are loaded up front, even for fields that end up not
		// being proposed.
		BK_Unit newUnit = BK_Unit.load(this._context, profile.getBaseUnitID());
		BK_MaterialGroup group = BK_MaterialGroup.load(this._context, profile.getMaterialGroupID());
		BK_MaterialType newType = BK_MaterialType.load(this._context, profile.getMaterialTypeID());
		BK_IndustrySector newIndustry = BK_IndustrySector.load(this._context, profile.getIndustrySectorID());

		// 更新字段 行业领域
		if (profile.getIndustrySectorID().compareTo(0L) > 0
				&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
						&& materialView.getIndustrySectorID().compareTo(0L) == 0))) {
			EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
			updateDtl.setMaterialView("K");
			updateDtl.setMaterialID(materialID);
			updateDtl.setUpdateFieldTableID(materialView.getOID());
			updateDtl.setUpdateFieldTableName("BK_Material");
			updateDtl.setUpdateFieldCode("IndustrySectorID");
			updateDtl.setUpdateFieldName("行业");
			updateDtl.setOriginalValueID(materialView.getIndustrySectorID());
			updateDtl.setOriginalValue(BK_IndustrySector.load(this.getMidContext(), materialView.getIndustrySectorID())
					.getName());
			updateDtl.setNewValueID(profile.getIndustrySectorID());
			updateDtl.setNewValue(newIndustry.getName());
		}

		// 更新字段 物料组
		if (profile.getMaterialGroupID().compareTo(0L) > 0
				&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
						&& materialView.getMaterialGroupID().compareTo(0L) == 0))) {
			EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
			updateDtl.setMaterialView("K");
			updateDtl.setMaterialID(materialID);
			updateDtl.setUpdateFieldTableID(materialView.getOID());
			updateDtl.setUpdateFieldTableName("BK_Material");
			updateDtl.setUpdateFieldCode("MaterialGroupID");
			updateDtl.setUpdateFieldName("物料组");
			updateDtl.setOriginalValueID(materialView.getMaterialGroupID());
			updateDtl.setOriginalValue(
					BK_MaterialGroup.load(this.getMidContext(), materialView.getMaterialGroupID()).getName());
			updateDtl.setNewValueID(profile.getMaterialGroupID());
			updateDtl.setNewValue(group.getName());
		}

		// 更新字段 基本单位
		if (profile.getBaseUnitID().compareTo(0L) > 0 && (billEntity.getIsNoUpdateExistValue() == 0
				|| (billEntity.getIsNoUpdateExistValue() == 1 && materialView.getBaseUnitID().compareTo(0L) == 0))) {
			EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
			updateDtl.setMaterialView("K");
			updateDtl.setMaterialID(materialID);
			updateDtl.setUpdateFieldTableID(materialView.getOID());
			updateDtl.setUpdateFieldTableName("BK_Material");
			updateDtl.setUpdateFieldCode("BaseUnitID");
			updateDtl.setUpdateFieldName("基本单位");
			updateDtl.setOriginalValueID(materialView.getBaseUnitID());
			// An unset current base unit leaves OriginalValue unfilled instead of loading unit 0.
			if (materialView.getBaseUnitID() > 0) {
				updateDtl.setOriginalValue(BK_Unit.load(this.getMidContext(), materialView.getBaseUnitID()).getName());
			}
			updateDtl.setNewValueID(profile.getBaseUnitID());
			updateDtl.setNewValue(newUnit.getName());
		}

	}

	// 仓库库存视图
	private void collectInventoryChanges(MM_BatchUpdateMaterial billEntity, Long materialID) throws Throwable {
		// The cycle counting identity is a plant-level field, while the SLED period indicator
		// lives on BK_Material. Both are proposed once per plant with an active inventory view, so
		// the SLED row repeats once per such plant for the same material.
		for (String plantID : billEntity.getHead_PlantID().split(",")) {
			Long longPlantID = TypeConvertor.toLong(plantID);
			EGS_Material_Plant plantView = EGS_Material_Plant.loader(this.getMidContext()).SOID(materialID)
					.PlantID(longPlantID).Status_Inventory(1).loadFirst();
			BK_Material materialView = BK_Material.load(this.getMidContext(), materialID);
			if (plantView == null) {
				continue;
			}
			EMM_MaterialProfile profile = EMM_MaterialProfile.load(this.getMidContext(),
					billEntity.getHead_MaterialProfileID());
			MM_SLEDPeriodIndicator newSLED = MM_SLEDPeriodIndicator.load(this._context,
					profile.getSLEDPeriodIndicatorID());
			MM_CCIdentity newCCIdentity = MM_CCIdentity.load(this._context, profile.getCCIdentityID());
			MM_SLEDPeriodIndicator originSLED = MM_SLEDPeriodIndicator.load(this._context,
					materialView.getSLEDPeriodIndicatorID());
			V_PurchasingGroup newPG = V_PurchasingGroup.load(this._context, plantView.getPurchasingGroupID());

			// 更新字段 周期盘点标识
			if (profile.getCCIdentityID().compareTo(0L) > 0 && (billEntity.getIsNoUpdateExistValue() == 0
					|| (billEntity.getIsNoUpdateExistValue() == 1 && plantView.getCCIdentityID().compareTo(0L) == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("L");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("CCIdentityID");
				updateDtl.setUpdateFieldName("周期盘点标识");
				updateDtl.setOriginalValueID(plantView.getCCIdentityID());
				updateDtl.setOriginalValue(newPG.getName());
				updateDtl.setNewValueID(profile.getCCIdentityID());
				updateDtl.setNewValue(newCCIdentity.getName());
			}

			// 更新字段 SLED的期间标识
			if (profile.getSLEDPeriodIndicatorID().compareTo(0L) > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& materialView.getSLEDPeriodIndicatorID().compareTo(0L) == 0))) {
				// SLED rows point at the material's own table and OID, though they still carry the
				// plant ID.
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("L");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(materialView.getOID());
				updateDtl.setUpdateFieldTableName("BK_Material");
				updateDtl.setUpdateFieldCode("SLEDPeriodIndicatorID");
				updateDtl.setUpdateFieldName("SLED的期间标识");
				updateDtl.setOriginalValueID(materialView.getSLEDPeriodIndicatorID());
				updateDtl.setOriginalValue(originSLED.getName());
				updateDtl.setNewValueID(profile.getSLEDPeriodIndicatorID());
				updateDtl.setNewValue(newSLED.getName());
			}
		}
	}

	// 质量视图
	private void collectQMChanges(MM_BatchUpdateMaterial billEntity, Long materialID) throws Throwable {
		// Quality rows carry the inspection interval as text only. executeUpdate converts it back
		// to an integer.
		for (String plantID : billEntity.getHead_PlantID().split(",")) {
			Long longPlantID = TypeConvertor.toLong(plantID);
			EGS_Material_Plant plantView = EGS_Material_Plant.loader(this.getMidContext()).SOID(materialID)
					.PlantID(longPlantID).Status_QM(1).loadFirst();
			if (plantView == null) {
				continue;
			}
			EMM_MaterialProfile profile = EMM_MaterialProfile.load(this.getMidContext(),
					billEntity.getHead_MaterialProfileID());

			// 更新字段 检查间隔
			if (profile.getInspectionInterval() > 0
					&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
							&& plantView.getInspectionInterval() == 0))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("Q");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("InspectionInterval");
				updateDtl.setUpdateFieldName("检查间隔");
				updateDtl.setOriginalValue(String.valueOf(plantView.getInspectionInterval()));
				updateDtl.setNewValue(String.valueOf(profile.getInspectionInterval()));
			}
		}
	}

	// 销售视图
	private void collectSalesChanges(MM_BatchUpdateMaterial billEntity, Long materialID) throws Throwable {
		// 销售范围
		for (String salesID : billEntity.getHead_SaleOrganizationID().split(",")) {
			// Every listed sales organization is crossed with every listed channel. A pair is
			// skipped when no sales area defines it or when the material has no sales data row
			// there.
			for (String channelID : billEntity.getHead_DistributionChannelID().split(",")) {
				Long longSaleID = TypeConvertor.toLong(salesID), longChannelID = TypeConvertor.toLong(channelID);
				// 检测销售范围是否存在
				ESD_SaleArea saleArea = ESD_SaleArea.loader(this.getMidContext()).SaleOrganizationID(longSaleID)
						.DistributionChannelID(longChannelID).loadFirst();
				if (saleArea == null) {
					continue;
				}
				EGS_Material_SD SDView = new SDDefineCommonFunction(this._context).load_EGS_Material_SD(materialID,
						longSaleID, longChannelID);// 如果没有则返回null
				if (SDView == null) {
					continue;
				}
				EMM_MaterialProfile profile = EMM_MaterialProfile.load(this.getMidContext(),
						billEntity.getHead_MaterialProfileID());
				SD_MaterialAccAssGroup newAAG = SD_MaterialAccAssGroup.load(this._context,
						profile.getMaterialAccAssGroupID());
				SD_MaterialAccAssGroup originAAG = SD_MaterialAccAssGroup.load(this._context,
						SDView.getMaterialAccAssGroupID());
				SD_ItemCategoryGroup newIC = SD_ItemCategoryGroup.load(this._context,
						profile.getItemCategoryGroupID());
				SD_ItemCategoryGroup originIC = SD_ItemCategoryGroup.load(this._context,
						SDView.getItemCategoryGroupID());

				// 更新字段 会计科目设置组
				if (profile.getMaterialAccAssGroupID() > 0
						&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
								&& SDView.getMaterialAccAssGroupID() == 0L))) {
					// Sales data rows record the sales organization and channel in place of a
					// plant.
					EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
					updateDtl.setMaterialView("V");
					updateDtl.setMaterialID(materialID);
					updateDtl.setSaleOrganizationID(longSaleID);
					updateDtl.setDistributionChannelID(longChannelID);
					updateDtl.setUpdateFieldTableID(SDView.getOID());
					updateDtl.setUpdateFieldTableName("EGS_Material_SD");
					updateDtl.setUpdateFieldCode("MaterialAccAssGroupID");
					updateDtl.setUpdateFieldName("科目设置组");
					updateDtl.setOriginalValueID(SDView.getMaterialAccAssGroupID());
					updateDtl.setOriginalValue(originAAG.getName());
					updateDtl.setNewValueID(profile.getMaterialAccAssGroupID());
					updateDtl.setNewValue(newAAG.getName());
				}

				// 更新字段 项目类别组
				if (profile.getItemCategoryGroupID() > 0
						&& (billEntity.getIsNoUpdateExistValue() == 0 || (billEntity.getIsNoUpdateExistValue() == 1
								&& SDView.getItemCategoryGroupID() == 0L))) {
					EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
					updateDtl.setMaterialView("V");
					updateDtl.setMaterialID(materialID);
					updateDtl.setSaleOrganizationID(longSaleID);
					updateDtl.setDistributionChannelID(longChannelID);
					updateDtl.setUpdateFieldTableID(SDView.getOID());
					updateDtl.setUpdateFieldTableName("EGS_Material_SD");
					updateDtl.setUpdateFieldCode("ItemCategoryGroupID");
					updateDtl.setUpdateFieldName("项目类别组");
					updateDtl.setOriginalValueID(SDView.getItemCategoryGroupID());
					updateDtl.setOriginalValue(originIC.getName());
					updateDtl.setNewValueID(profile.getItemCategoryGroupID());
					updateDtl.setNewValue(newIC.getName());
				}

				// 更新字段 交货单位
				if (profile.getDeliveryUnitID() > 0 && (billEntity.getIsNoUpdateExistValue() == 0
						|| (billEntity.getIsNoUpdateExistValue() == 1 && SDView.getDeliveryUnitID() == 0L))) {
					EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
					updateDtl.setMaterialView("V");
					updateDtl.setMaterialID(materialID);
					updateDtl.setSaleOrganizationID(longSaleID);
					updateDtl.setDistributionChannelID(longChannelID);
					updateDtl.setUpdateFieldTableID(SDView.getOID());
					updateDtl.setUpdateFieldTableName("EGS_Material_SD");
					updateDtl.setUpdateFieldCode("DeliveryUnitID");
					updateDtl.setUpdateFieldName("交货单位");
					updateDtl.setOriginalValueID(SDView.getDeliveryUnitID());
					// Names are loaded only for positive unit IDs, so an unset current delivery
					// unit leaves OriginalValue unfilled.
					if (SDView.getDeliveryUnitID() > 0) {
						updateDtl.setOriginalValue(BK_Unit.load(this._context, SDView.getDeliveryUnitID()).getName());
					}
					updateDtl.setNewValueID(profile.getDeliveryUnitID());
					if (profile.getDeliveryUnitID() > 0) {
						updateDtl.setNewValue(BK_Unit.load(this._context, profile.getDeliveryUnitID()).getName());
					}
				}
			}
		}

		// This second pass proposes plant-level checking and loading groups. The rows are tagged
		// view V but target EGS_Material_Plant.
		for (String plantID : billEntity.getHead_PlantID().split(",")) {
			Long longPlantID = TypeConvertor.toLong(plantID);
			EGS_Material_Plant plantView = EGS_Material_Plant.loader(this.getMidContext()).SOID(materialID)
					.PlantID(longPlantID).Status_QM(1).loadFirst();
			if (plantView == null) {
				continue;
			}
			EMM_MaterialProfile profile = EMM_MaterialProfile.load(this.getMidContext(),
					billEntity.getHead_MaterialProfileID());

			// 更新字段 检查组
			if (profile.getCheckingGroupID() > 0 && (billEntity.getIsNoUpdateExistValue() == 0
					|| (billEntity.getIsNoUpdateExistValue() == 1 && plantView.getCheckingGroupID() == 0L))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("V");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("CheckingGroupID");
				updateDtl.setUpdateFieldName("检查组");
				updateDtl.setOriginalValueID(plantView.getCheckingGroupID());
				if (plantView.getCheckingGroupID() > 0) {
					updateDtl.setOriginalValue(
							SD_CheckingGroup.load(this._context, plantView.getCheckingGroupID()).getName());
				}
				updateDtl.setNewValueID(profile.getCheckingGroupID());
				if (profile.getCheckingGroupID() > 0) {
					updateDtl.setNewValue(SD_CheckingGroup.load(this._context, profile.getCheckingGroupID()).getName());
				}
			}

			// 更新字段 装载组
			if (profile.getLoadingGroupID() > 0 && (billEntity.getIsNoUpdateExistValue() == 0
					|| (billEntity.getIsNoUpdateExistValue() == 1 && plantView.getLoadingGroupID() == 0L))) {
				EMM_BatchUpdateMaterial updateDtl = billEntity.newEMM_BatchUpdateMaterial();
				updateDtl.setMaterialView("V");
				updateDtl.setMaterialID(materialID);
				updateDtl.setPlantID(longPlantID);
				updateDtl.setUpdateFieldTableID(plantView.getOID());
				updateDtl.setUpdateFieldTableName("EGS_Material_Plant");
				updateDtl.setUpdateFieldCode("LoadingGroupID");
				updateDtl.setUpdateFieldName("装载组");
				updateDtl.setOriginalValueID(plantView.getLoadingGroupID());
				if (plantView.getLoadingGroupID() > 0) {
					updateDtl.setOriginalValue(
							SD_LoadingGroup.load(this._context, plantView.getLoadingGroupID()).getName());
				}
				updateDtl.setNewValueID(profile.getLoadingGroupID());
				if (profile.getLoadingGroupID() > 0) {
					updateDtl.setNewValue(SD_LoadingGroup.load(this._context, profile.getLoadingGroupID()).getName());
				}
			}
		}
	}

	// 执行更新动作
	public void executeUpdate() throws Throwable {
		// Applies each selected proposal row: loads the target row by its stored table OID, sets
		// the field named by UpdateFieldCode, saves it under the V_Material form key, and removes
		// the proposal from the document. Unselected rows stay for a later run.
		MM_BatchUpdateMaterial billEntity = MM_BatchUpdateMaterial.parseDocument(this.getRichDocument());
		boolean updateStatus = false;
		List<EMM_BatchUpdateMaterial> updateDtls = billEntity.emm_batchUpdateMaterials();
		for (EMM_BatchUpdateMaterial updateDtl : updateDtls) {
			// 只执行已勾选的更新项
			if (updateDtl.getSelectField() != 1) {
				continue;
			}
			// The flag is set as soon as one row is selected, so the message chosen later depends
			// on selection, not on whether any field changed.
			updateStatus = true;
			// A selected row whose letter has no case is neither applied nor removed.
			switch (updateDtl.getMaterialView()) {
			// 工作视图
			case "A":
				EGS_Material_Plant plantView = EGS_Material_Plant.loader(this.getMidContext())
						.OID(updateDtl.getUpdateFieldTableID()).loadFirst();// 更新表
				// 生产存储地点
				if (updateDtl.getUpdateFieldCode().equals("ProductStorageLocationID")) {
					plantView.setProductStorageLocationID(updateDtl.getNewValueID());
				}
				// The save runs even if the field code matched none of the branches, and the
				// proposal is removed afterwards.
				this.save(plantView, "V_Material");
				billEntity.deleteEMM_BatchUpdateMaterial(updateDtl);
				break;
			// 会计视图
			case "B":
				EGS_MaterialValuationArea valueView = EGS_MaterialValuationArea.loader(this.getMidContext())
						.OID(updateDtl.getUpdateFieldTableID()).loadFirst();
				// 评估类
				if (updateDtl.getUpdateFieldCode().equals("ValuationClassID")) {
					valueView.setValuationClassID(updateDtl.getNewValueID());
				}
				// 价格类型
				if (updateDtl.getUpdateFieldCode().equals("PriceType")) {
					// Recovers the one-letter code from the display text, so "V 移动平均价" gives "V".
					valueView.setPriceType(updateDtl.getNewValue().substring(0, 1));
				}
				// 物料账价格确定
				if (updateDtl.getUpdateFieldCode().equals("PriceDetermination")) {
					valueView.setPriceDetermination(updateDtl.getNewValueID().intValue());
				}
				this.save(valueView, "V_Material");
				billEntity.deleteEMM_BatchUpdateMaterial(updateDtl);
				break;
			// 物料计划视图
			case "D":
				plantView = EGS_Material_Plant.loader(this.getMidContext()).OID(updateDtl.getUpdateFieldTableID())
						.loadFirst();// 更新表
				// MRP类型
				if (updateDtl.getUpdateFieldCode().equals("MRPTypeID")) {
					plantView.setMRPTypeID(updateDtl.getNewValueID());
				}

				// MRP控制者
				if (updateDtl.getUpdateFieldCode().equals("MRPControllerID")) {
					plantView.setMRPControllerID(updateDtl.getNewValueID());
				}

				// 批量大小
				if (updateDtl.getUpdateFieldCode().equals("BatchTypeID")) {
					plantView.setBatchTypeID(updateDtl.getNewValueID());
				}

				// 计划交货时间
				if (updateDtl.getUpdateFieldCode().equals("PlannedDeliveryDays")) {
					// PlannedDeliveryDays is an int column, so the Long new-value ID is narrowed
					// with intValue.
					plantView.setPlannedDeliveryDays(updateDtl.getNewValueID().intValue());
				}

				// 计划边际码
				if (updateDtl.getUpdateFieldCode().equals("SchedulingMarginKeyID")) {
					plantView.setSchedulingMarginKeyID(updateDtl.getNewValueID());
				}

				// 可用性检查
				if (updateDtl.getUpdateFieldCode().equals("CheckingGroupID")) {
					plantView.setCheckingGroupID(updateDtl.getNewValueID());
				}
				this.save(plantView, "V_Material");
				billEntity.deleteEMM_BatchUpdateMaterial(updateDtl);
				break;
			// 采购视图
			case "E":
				plantView = EGS_Material_Plant.loader(this.getMidContext()).OID(updateDtl.getUpdateFieldTableID())
						.loadFirst();
				// 采购组
				if (updateDtl.getUpdateFieldCode().equals("PurchasingGroupID")) {
					plantView.setPurchasingGroupID(updateDtl.getNewValueID());
				}
				this.save(plantView, "V_Material");
				billEntity.deleteEMM_BatchUpdateMaterial(updateDtl);
				break;
			// 成本核算视图
			case "G":
				valueView = EGS_MaterialValuationArea.loader(this.getMidContext())
						.OID(updateDtl.getUpdateFieldTableID()).loadFirst();// 更新表

				// 原始组
				if (updateDtl.getUpdateFieldCode().equals("OriginGroupID")) {
					valueView.setOriginGroupID(updateDtl.getNewValueID());
				}

				// 计划价格1
				if (updateDtl.getUpdateFieldCode().equals("PlannedPrice1")) {
					// Planned prices are parsed from the stored text, since these rows carry no
					// ID.
					valueView.setPlannedPrice1(TypeConvertor.toBigDecimal(updateDtl.getNewValue()));
				}

				// 计划价格2
				if (updateDtl.getUpdateFieldCode().equals("PlannedPrice2")) {
					valueView.setPlannedPrice2(TypeConvertor.toBigDecimal(updateDtl.getNewValue()));
				}

				// 计划价格3
				if (updateDtl.getUpdateFieldCode().equals("PlannedPrice3")) {
					valueView.setPlannedPrice3(TypeConvertor.toBigDecimal(updateDtl.getNewValue()));
				}
				this.save(valueView, "V_Material");
				billEntity.deleteEMM_BatchUpdateMaterial(updateDtl);
				break;
			// 基本数据
			case "K":
				BK_Material materialView = BK_Material.loader(this.getMidContext()).OID(updateDtl.getUpdateFieldTableID())
						.loadFirst();// 更新表

				// 行业领域
				if (updateDtl.getUpdateFieldCode().equals("IndustrySectorID")) {
					materialView.setIndustrySectorID(updateDtl.getNewValueID());
				}

				// 物料类型
				if (updateDtl.getUpdateFieldCode().equals("MaterialTypeID")) {
					materialView.setMaterialTypeID(updateDtl.getNewValueID());
				}

				// 物料组
				if (updateDtl.getUpdateFieldCode().equals("MaterialGroupID")) {
					materialView.setMaterialGroupID(updateDtl.getNewValueID());
				}

				// 基本单位
				if (updateDtl.getUpdateFieldCode().equals("BaseUnitID")) {
					materialView.setBaseUnitID(updateDtl.getNewValueID());
				}
				this.save(materialView, "V_Material");
				billEntity.deleteEMM_BatchUpdateMaterial(updateDtl);
				break;
			// 仓库库存视图
			case "L":
				// Inventory rows can target two tables. CCIdentityID goes to the plant row by
				// table OID, and SLEDPeriodIndicatorID goes to the material loaded by MaterialID.
				if (updateDtl.getUpdateFieldCode().equals("CCIdentityID")) {
					plantView = EGS_Material_Plant.loader(this.getMidContext()).OID(updateDtl.getUpdateFieldTableID())
							.loadFirst();
					plantView.setCCIdentityID(updateDtl.getNewValueID());
					this.save(plantView, "V_Material");
				}
				if (updateDtl.getUpdateFieldCode().equals("SLEDPeriodIndicatorID")) {
					materialView = BK_Material.load(this.getMidContext(), updateDtl.getMaterialID());
					materialView.setSLEDPeriodIndicatorID(updateDtl.getNewValueID());
					this.save(materialView, "V_Material");
				}
				billEntity.deleteEMM_BatchUpdateMaterial(updateDtl);
				break;
			// 质量视图
			case "Q":
				plantView = EGS_Material_Plant.loader(this.getMidContext()).OID(updateDtl.getUpdateFieldTableID())
						.loadFirst();// 更新表

				// 检查间隔
				if (updateDtl.getUpdateFieldCode().equals("InspectionInterval")) {
					plantView.setInspectionInterval(TypeConvertor.toInteger(updateDtl.getNewValue()));
				}
				this.save(plantView, "V_Material");
				billEntity.deleteEMM_BatchUpdateMaterial(updateDtl);
				break;
			// 销售视图
			case "V":
				// Sales rows are routed by their stored table name, because plant-level and
				// sales-data fields share view letter V.
				if (updateDtl.getUpdateFieldTableName().equals("EGS_Material_Plant")) {
					plantView = EGS_Material_Plant.loader(this.getMidContext()).OID(updateDtl.getUpdateFieldTableID())
							.loadFirst();
					// 检查组
					if (updateDtl.getUpdateFieldCode().equals("CheckingGroupID")) {
						plantView.setCheckingGroupID(updateDtl.getNewValueID());
					}
					// 装载组
					if (updateDtl.getUpdateFieldCode().equals("LoadingGroupID")) {
						plantView.setLoadingGroupID(updateDtl.getNewValueID());
					}
					this.save(plantView, "V_Material");
				}
				if (updateDtl.getUpdateFieldTableName().equals("EGS_Material_SD")) {
					EGS_Material_SD SDView = EGS_Material_SD.loader(this.getMidContext())
							.OID(updateDtl.getUpdateFieldTableID()).loadFirst();

					// 会计科目设置组
					if (updateDtl.getUpdateFieldCode().equals("MaterialAccAssGroupID")) {
						SDView.setMaterialAccAssGroupID(updateDtl.getNewValueID());
					}
					// 项目类别组
					if (updateDtl.getUpdateFieldCode().equals("ItemCategoryGroupID")) {
						SDView.setItemCategoryGroupID(updateDtl.getNewValueID());
					}
					// 交货单位
					if (updateDtl.getUpdateFieldCode().equals("DeliveryUnitID")) {
						SDView.setDeliveryUnitID(updateDtl.getNewValueID());
					}
					this.save(SDView, "V_Material");
				}
				billEntity.deleteEMM_BatchUpdateMaterial(updateDtl);
				break;
			}
		}

		// 判断更新结果提示
		if (updateStatus) {
			MessageFacade.push("MATERIALEXTENSIONFORMULA001");
		} else {
			MessageFacade.push("MATERIALEXTENSIONFORMULA002");
		}
	}
}
