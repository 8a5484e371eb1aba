/*
 * Backs the material change document in four ways: it loads a material's current master data into
 * the current EMM_MaterialAlterDetail row, it clears that data, it pushes rows picked in a
 * material query into a change document, and it writes edited detail rows back to the material
 * tables. The write path, syncAlterMaterial, first fills the instance maps keyFieldsByTable,
 * oidFieldByTable and fieldMappingsByTable from the data map. It then passes those maps,
 * rowValuesByTable and the status field groups to MaterialRequestFormula. The lookup methods clear
 * a view's fields before loading it, so a row keeps nothing from a plant or sales area chosen
 * earlier when the new one has no view.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.EMM_MaterialAlterDetail;
import com.vellelia.erp.billentity.EMM_Material_Query;
import com.vellelia.erp.billentity.MM_MaterialAlter;
import com.vellelia.erp.billentity.MM_Material_Query;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *物料修改公式
 */
public class MaterialAlterFormula extends EntityContextAction {

	/**
	 * Data map key between the change document and the material master; used both for the metadata
	 * lookup here and for every getData copy into the detail row.
	 */
	private static final String MAPKEY_MATERIALALTER = "MM_MaterialAlter_V_Material";

	public MaterialAlterFormula(RichDocumentContext context) {
		super(context);
	}

	/*
	 * 同步物料修改
	 */
	public void syncAlterMaterial() throws Throwable {
		// The data map supplies the target and source form keys; the IDLookups built from those
		// two forms are what applyOrModifyMaterials receives as lookupTgt and lookupSrc.
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		ERPMetaMap metaCustomObject = metaFactory.getMetaCustomObject(ERPMetaMap.class,
				MAPKEY_MATERIALALTER);
		IDLookup lookupTgt = IDLookup.getIDLookup(metaFactory.getMetaForm(metaCustomObject.getTgtFormKey()));
		IDLookup lookupSrc = IDLookup.getIDLookup(metaFactory.getMetaForm(metaCustomObject.getSrcFormKey()));

		// status字段组
		Map<String, Map<String, List<String>>> statusFieldGroups;
		// Rebuilt on each call, so the lists handed on are never shared between two syncs.
		statusFieldGroups = buildStatusFieldGroups();
		// 筛选关系(目标表--来源表关系，OID关系，关键字字段关系)
		initFieldMappings(MAPKEY_MATERIALALTER, metaFactory, metaCustomObject);
		// Adds source-to-target pairs that the data map does not hold, for example source column
		// CheckingGroupsID to target SD_CheckingGroupsID. The loop only visits tables already
		// present, so a table missing from the map is skipped instead of hitting a null inner map.
		for (String key : this.fieldMappingsByTable.keySet()) {
			if ("BK_Material".equals(key))
				this.fieldMappingsByTable.get(key).put("PeriodIndicator4ShelfID", "PeriodIndicator4ShelfID");
			if ("EGS_Material_Plant".equals(key)) {
				this.fieldMappingsByTable.get(key).put("PPPurType", "PPPurType");
				this.fieldMappingsByTable.get(key).put("CheckingGroupsID", "SD_CheckingGroupsID");
			}
		}
		// The document's detail rows feed both calls below. pManageOrgData receives the same map
		// instances as applyOrModifyMaterials, so the update sees any entries it adds to them. It
		// must run after initFieldMappings has filled those maps.
		DataTable docTable = this.getDocument().getDataTable("EMM_MaterialAlterDetail");
		MaterialRequestFormula maretaiFormula = new MaterialRequestFormula(this._context);
		// 管理组织单位
		maretaiFormula.pManageOrgData(docTable, rowValuesByTable, fieldMappingsByTable, "MaterialCode", keyFieldsByTable);
		// 批量修改
		maretaiFormula.applyOrModifyMaterials(docTable, lookupSrc, lookupTgt, null, // 扩展表字段映射（物流字段）
				null, // 扩展表字段映射（会计字段）
				"update", rowValuesByTable, fieldMappingsByTable, keyFieldsByTable, oidFieldByTable, statusFieldGroups);
	}

	/*
	 * 各目标表按status字段分组的字段列表
	 */
	private Map<String, Map<String, List<String>>> buildStatusFieldGroups() {
		// Nesting is target table, then status flag column, then the fields that flag covers. For
		// example, EGS_Material_Plant with IsStatus_MRP holds eight fields, from MRPTypeID to
		// PPFixedBatch. The lists are mutable ArrayLists built fresh here.
		Map<String, Map<String, List<String>>> groups = new HashMap<String, Map<String, List<String>>>();
		// 工厂视图
		Map<String, List<String>> plantGroups = new HashMap<String, List<String>>();
		List<String> purchaseFields = new ArrayList<String>();
		purchaseFields.add("PurchasingGroupID");
		plantGroups.put("IsStatus_Purchase", purchaseFields);
		List<String> mrpFields = new ArrayList<String>();
		mrpFields.add("MRPTypeID");
		mrpFields.add("MRPControllerID");
		mrpFields.add("BatchTypeID");
		mrpFields.add("PlannedDeliveryDays");
		mrpFields.add("SchedulingMarginKeyID");
		mrpFields.add("CheckingGroupID");
		mrpFields.add("PurchaseType");
		mrpFields.add("PPFixedBatch");
		plantGroups.put("IsStatus_MRP", mrpFields);
		List<String> sdPlantFields = new ArrayList<String>();
		sdPlantFields.add("UseCheckingGroupID");
		sdPlantFields.add("LoadingGroupID");
		plantGroups.put("IsStatus_SDPlant", sdPlantFields);
		List<String> workingPlanFields = new ArrayList<String>();
		workingPlanFields.add("ProductStorageLocationID");
		plantGroups.put("IsStatus_WorkingPlan", workingPlanFields);
		List<String> forcastFields = new ArrayList<String>();
		forcastFields.add("HistoryPeriod");
		forcastFields.add("PredictPeriod");
		forcastFields.add("InitializationPeriod");
		plantGroups.put("IsStatus_Forcast", forcastFields);
		List<String> inventoryFields = new ArrayList<String>();
		inventoryFields.add("SLEDPeriodIndicatorID");
		inventoryFields.add("CCIdentityID");
		plantGroups.put("IsStatus_Inventory", inventoryFields);
		List<String> qmFields = new ArrayList<String>();
		qmFields.add("InspectionInterval");
		plantGroups.put("IsStatus_QM", qmFields);
		groups.put("EGS_Material_Plant", plantGroups);
		// 估价层次视图
		Map<String, List<String>> valuationGroups = new HashMap<String, List<String>>();
		List<String> fiFields = new ArrayList<String>();
		fiFields.add("ValuationClassID");
		fiFields.add("PriceType");
		fiFields.add("PriceDetermination");
		fiFields.add("StandardPrice");
		fiFields.add("MovingPrice");
		valuationGroups.put("IsStatus_FI", fiFields);
		List<String> coFields = new ArrayList<String>();
		coFields.add("OriginGroupID");
		coFields.add("PlannedPrice1");
		coFields.add("PlannedPrice2");
		coFields.add("PlannedPrice3");
		valuationGroups.put("IsStatus_CO", coFields);
		groups.put("EGS_MaterialValuationArea", valuationGroups);
		// 销售视图
		Map<String, List<String>> sdGroups = new HashMap<String, List<String>>();
		List<String> vsdFields = new ArrayList<String>();
		vsdFields.add("MaterialAccAssGroupID");
		vsdFields.add("ItemCategoryGroupID");
		sdGroups.put("IsStatus_VSD", vsdFields);
		groups.put("EGS_Material_SD", sdGroups);
		return groups;
	}

	/*
	 * 筛选关系(目标表--主键字段，OID关系，目标表+目标字段--来源字段关系)
	 */
	// Temporary data
	// 目标表--主键字段关系
	Map<String, String[]> keyFieldsByTable = new HashMap<String, String[]>();
	// 目标表+目标字段--来源字段关系
	Map<String, IdentityHashMap<String, String>> fieldMappingsByTable = new HashMap<String, IdentityHashMap<String, String>>();

	// 目标表 --来源表关系(EMM_MaterialAlterDetail)
	Map<String, Map<String, Map<Integer, Long[]>>> rowValuesByTable = new HashMap<String, Map<String, Map<Integer, Long[]>>>();
	// 目标表 -- OID字段关系
	Map<String, String> oidFieldByTable = new HashMap<String, String>();

	/**
	 * Fills the instance maps that syncAlterMaterial passes on. A BK_Material row is matched by
	 * MaterialOID. A plant or valuation row is matched by PlantID. A sales row needs the pair
	 * SaleOrganizationID plus DistributionChannelID. oidFieldByTable names the detail column that
	 * holds each target row's OID, for example ValuationAreaOID for EGS_MaterialValuationArea.
	 */
	private void initFieldMappings(String mapKey, IMetaFactory smf, ERPMetaMap map_mm_mr) throws Throwable {
		keyFieldsByTable.put("BK_Material", new String[] { "MaterialOID" });
		keyFieldsByTable.put("EGS_Material_Plant", new String[] { "PlantID" });
		keyFieldsByTable.put("EGS_Material_SD", new String[] { "SaleOrganizationID", "DistributionChannelID" });
		keyFieldsByTable.put("EGS_MaterialValuationArea", new String[] { "PlantID" });
		// 目标表可用OID批量保存
		oidFieldByTable.put("BK_Material", "MaterialOID");
		oidFieldByTable.put("EGS_Material_Plant", "MaterialPlantDtlOID");
		oidFieldByTable.put("EGS_Material_SD", "SaleOrderDtlOID");
		oidFieldByTable.put("EGS_MaterialValuationArea", "ValuationAreaOID");
		// 目标字段--来源字段
		for (Iterator<ERPMetaTargetTable> iterator_ttbl = map_mm_mr.getTargetTableCollection().iterator(); iterator_ttbl
				.hasNext();) {
			ERPMetaTargetTable ttbl = iterator_ttbl.next();
			String tblKey = ttbl.getKey();
			// Replaces any earlier map for the table, so a second call starts each table empty.
			// IdentityHashMap compares keys by reference, so equal column names held as distinct
			// String objects stay separate entries.
			this.fieldMappingsByTable.put(tblKey, new IdentityHashMap<String, String>());
		}
		for (Iterator<ERPMetaSourceTable> iterator_stbl = map_mm_mr.getSourceTableCollection().iterator(); iterator_stbl
				.hasNext();) {
			ERPMetaSourceTable stbl = iterator_stbl.next();
			String key = stbl.getKey();
			// Source column to source field relation for one source table of the data map named by
			// mapKey.
			Map<String, MetaSourceField> tmp_map = ERPMapUtil.getMapFieldKeyRelation(smf, mapKey, key);
			Set<Map.Entry<String, MetaSourceField>> set = tmp_map.entrySet();
			for (Map.Entry<String, MetaSourceField> me : set) {
				MetaSourceField field = me.getValue();
				String src_column_key = field.getDefinition();
				String tgt_field_key = field.getTargetFieldKey();
				String field_tableKey = field.getTargetTableKey();
				// Keyed source column to target field. Every source field must target a table from
				// the target collection; otherwise get returns null and the put throws.
				this.fieldMappingsByTable.get(field_tableKey).put(src_column_key, tgt_field_key);
			}
		}
	}

	/*
	 * 事件:物料输入验证 功能：输入物料，取物料基础数据
	 */
	public void inputValidation(Long MaterialID, Long plantID, Long saleOrganizationID, Long distributionChannelID)
			throws Throwable {
		// Fills the current detail row from the material's basic data only; plant, valuation and
		// sales views come from the other lookup methods.
		RichDocument doc = this.getMidContext().getRichDocument();

		int idx = doc.getCurrentBookMark("EMM_MaterialAlterDetail");
		// With no material for the ID, the method returns and leaves the row and the dirty flag
		// untouched.
		BK_Material mMaterial = BK_Material.load(this._context, MaterialID);
		if (mMaterial != null) {
		} else {
			return;
		}
		// Copies the BK_Material fields mapped by the data map into the current detail row.
		MaterialRequestAndAlterUtil.getData(_context, "MM_MaterialAlter_V_Material", "EMM_MaterialAlterDetail",
				"BK_Material", mMaterial); // 物料基础
		doc.setValue("MaterialName", idx, mMaterial.getName());
		doc.setValue("MaterialPlantDtlOID", idx, mMaterial.getOID());

		// Marks the detail table changed so the copied values are kept with the document.
		doc.addDirtyTableFlag("EMM_MaterialAlterDetail");
	}

	/*
	 * 按工厂清空数据
	 * 
	 * @param idx
	 * 
	 * @param doc
	 * 
	 * @throws Throwable
	 */
	private void clearPlantFields(int idx, RichDocument doc) throws Throwable {
		// Resets the plant-view fields of one detail row, each with an empty value of its own
		// type: 0L for IDs, an empty string for PurchaseType, int 0 for period counts and
		// BigDecimal.ZERO for PPFixedBatch.
		doc.setValue("PurchasingGroupID", idx, 0L);
		doc.setValue("MRPTypeID", idx, 0L);
		doc.setValue("MRPControllerID", idx, 0L);
		doc.setValue("BatchTypeID", idx, 0L);
		doc.setValue("PurchaseType", idx, "");
		doc.setValue("PlannedDeliveryDays", idx, 0L);
		doc.setValue("SchedulingMarginKeyID", idx, 0L);
		doc.setValue("CheckingGroupID", idx, 0L);
		doc.setValue("ProductStorageLocationID", idx, 0L);

		// 预测部分 start
		doc.setValue("HistoryPeriod", idx, 0);
		doc.setValue("PredictPeriod", idx, 0);
		doc.setValue("InitializationPeriod", idx, 0);
		// 预测部分 end

		// 库存管理
		doc.setValue("SLEDPeriodIndicatorID", idx, 0L);
		doc.setValue("CCIdentityID", idx, 0L);
		// 检验类定
		doc.setValue("InspectionInterval", idx, 0);
		// 销售
		doc.setValue("LoadingGroupID", idx, 0L);
		doc.setValue("PPFixedBatch", idx, BigDecimal.ZERO);

		doc.setValue("UseCheckingGroupID", idx, 0L);

	}

	/*
	 * 按估价 FI基础视图清空数据
	 * 
	 * @param idx
	 * 
	 * @param doc
	 * 
	 * @throws Throwable
	 */
	private void clearValuationFields(int idx, RichDocument doc) throws Throwable {
		// Same reset for the valuation-area fields, covering both the FI and CO status groups
		// built in buildStatusFieldGroups.
		doc.setValue("ValuationClassID", idx, 0L);
		doc.setValue("PriceType", idx, "");
		doc.setValue("PriceDetermination", idx, 0);
		doc.setValue("StandardPrice", idx, BigDecimal.ZERO);
		doc.setValue("MovingPrice", idx, BigDecimal.ZERO);

		// COGM视图
		doc.setValue("OriginGroupID", idx, 0L);
		doc.setValue("PlannedPrice1", idx, BigDecimal.ZERO);
		doc.setValue("PlannedPrice2", idx, BigDecimal.ZERO);
		doc.setValue("PlannedPrice3", idx, BigDecimal.ZERO);
	}

	public Long getAccountCategoryRefID() throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		// 初始化给默认值
		int idx = doc.getCurrentBookMark("EMM_MaterialAlterDetail");
		// Default result when the material type cannot be loaded.
		Long accountCategoryRefID = 0L;
		// The material type comes from the current detail row, not from the material master.
		Long materialTypeID = TypeConvertor.toLong(doc.getValue("MaterialTypeID", idx));
		BK_MaterialType objMaterialType = BK_MaterialType.loader(getMidContext()).OID(materialTypeID).load();
		if (objMaterialType != null) {
			accountCategoryRefID = objMaterialType.getAccountCategoryRefID();
		}

		return accountCategoryRefID;
	}

	/*
	 * 将查询中选中的物料推送到物料修改单明细
	 */
	public void materialCondPushTOMaterialAlter() throws Throwable {
		// Only query rows whose SelectField equals 1 are taken; with none, the parent document is
		// left unchanged.
		List<EMM_Material_Query> materialquery = MM_Material_Query.parseDocument(this._context.getRichDocument())
				.emm_material_Querys("SelectField", 1);
		if (materialquery != null && !materialquery.isEmpty()) {
			// The parent document is the change document that receives the rows.
			MM_MaterialAlter mMaterialAlterDoc = MM_MaterialAlter.parseDocument(this._context.getParentDocument()); // 获取多选选择物料单据

			// Value-change events stay off while fields are copied one by one and are turned back
			// on after the last row.
			mMaterialAlterDoc.setNotRunValueChanged();
			IDLookup newdetailkey = IDLookup.getIDLookup(this._context.getRichDocument().getMetaForm());
			IDLookup olddetailkey = IDLookup.getIDLookup(MM_MaterialAlter.metaForm(this._context));
			String tableKey = "EMM_MaterialAlterDetail";

			// 来源字段映射
			Set<Map.Entry<String, MetaSourceField>> fields = newdetailkey.getMapFieldSourceRelation(
					"MM_Material_Query_MM_MaterialAlter", this.getMidContext().getMetaFactory(), tableKey).entrySet();

			String columnKeyDtlField;
			for (EMM_Material_Query selectFromMM_Material_Query_ : materialquery) {
				// One new detail row per selected query row.
				EMM_MaterialAlterDetail dtl = mMaterialAlterDoc.newEMM_MaterialAlterDetail();
				for (Map.Entry<String, MetaSourceField> msf : fields) {
					String columnKeyField = msf.getValue().getDefinition();
					columnKeyDtlField = olddetailkey.getColumnKeyByFieldKey(msf.getValue()
							.getTargetFieldKey());
					// A shelf-life indicator is copied only when the query row's inventory status
					// is not 0, and a purchase type only when its MRP status is not 0. A skipped
					// column keeps the new row's default.
					if ((columnKeyDtlField.equals("SLEDPeriodIndicatorID")
							&& selectFromMM_Material_Query_.getIsStatus4Inventory() == 0)
							|| (columnKeyDtlField.equals("PurchaseType") && selectFromMM_Material_Query_
									.getIsStatus4MRP() == 0))
						continue;
					Object v = selectFromMM_Material_Query_
							.valueByColumnName(newdetailkey.getColumnKeyByFieldKey(columnKeyField));
					dtl.valueByColumnName(columnKeyDtlField, v);
				}
			}
			mMaterialAlterDoc.setRunValueChanged();
		}
	}

	/**
	 * 按物料和工厂取工厂视图和估价层次视图的数据
	 */
	public void inputValidationByMaterialPlant(Long materialID, Long plantID) throws Throwable {

		// A material is required; the message is raised before the row is touched.
		if (materialID.equals(0L)) {
			MessageFacade.throwException("MATERIALALTERFORMULA001");
		}

		RichDocument doc = this.getMidContext().getRichDocument();
		int idx = doc.getCurrentBookMark("EMM_MaterialAlterDetail");
		// 先清空所有关联视图的数据
		clearPlantFields(idx, doc);
		clearValuationFields(idx, doc);

		BK_Material mMaterial = BK_Material.load(_context, materialID);

		// With plant 0 the row is only cleared and flagged dirty.
		if (!plantID.equals(0L)) {
			// 工厂视图
			EGS_Material_Plant mMaterialPlant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID)
					.load();

			// 赋值 工厂视图
			if (mMaterialPlant != null) {
				MaterialRequestAndAlterUtil.getData(_context, "MM_MaterialAlter_V_Material", "EMM_MaterialAlterDetail",
						"EGS_Material_Plant", mMaterialPlant);
				// setValueNoChanged stores the plant row's OID, the key oidFieldByTable names for
				// EGS_Material_Plant.
				doc.setValueNoChanged("MaterialPlantDtlOID", idx, mMaterialPlant.getOID());

				int IsStatus_MRP = mMaterialPlant.getStatusMRP();
				int IsStatus_Inventory = mMaterialPlant.getStatus_Inventory();
				int IsStatus_SDPlant = mMaterialPlant.getStatus_SDPlant();// 检验组字段：UseCheckingGroupID

				// 赋值：保质期
				if (IsStatus_Inventory == 1) {
					// The shelf-life indicator is read from the material's basic data, not from
					// the plant row, and only when the plant's inventory status is 1.
					doc.setValue("SLEDPeriodIndicatorID", idx, mMaterial.getSLEDPeriodIndicatorID());
				}

				// 赋值：采购类型
				if (IsStatus_MRP == 1) {
					// PurchaseType is copied only when the plant's MRP status is 1; otherwise it
					// is reset to 0.
					doc.setValue("PurchaseType", idx, mMaterialPlant.getPurchaseType());
				} else {
					doc.setValue("PurchaseType", idx, 0);
				}
				// 赋值：检验组值
				if (IsStatus_SDPlant != 1) {
					// UseCheckingGroupID takes the plant's CheckingGroupID only when the SD plant
					// status is 1.
					doc.setValue("UseCheckingGroupID", idx, 0);
				} else {
					doc.setValue("UseCheckingGroupID", idx, mMaterialPlant.getCheckingGroupID());
				}
			} else {
				// OID 0 marks that the material has no row for this plant.
				doc.setValue("MaterialPlantDtlOID", idx, 0);
			}

			// 估价层次视图
			EGS_MaterialValuationArea mMaterialValuation = EGS_MaterialValuationArea.loader(_context).SOID(materialID)
					.ValuationAreaID(plantID).GlobalValuationTypeID(0L).load();
			if (mMaterialValuation != null) {
				MaterialRequestAndAlterUtil.getData(_context, "MM_MaterialAlter_V_Material", "EMM_MaterialAlterDetail",
						"EGS_MaterialValuationArea", mMaterialValuation);
				// getData has already copied the price fields; when the FI status is not 1,
				// PriceType and PriceDetermination are reset again.
				if (mMaterialValuation.getStatus_FI() != 1) {
					doc.setValue("PriceType", idx, "");
					doc.setValue("PriceDetermination", idx, 0);
				}

				// 赋值：估价层次
				doc.setValue("ValuationAreaOID", idx, mMaterialValuation.getOID());
			} else {
				doc.setValue("ValuationAreaOID", idx, 0);
			}
		}

		doc.addDirtyTableFlag("EMM_MaterialAlterDetail");
	}

	/**
	 * 按物料、销售组织和分销渠道取销售视图的数据
	 */
	public void inputValidationBySD(Long materialID, Long salesOrganizationID, Long distributionChannelID)
			throws Throwable {
		// Same material check as the plant lookup; sales organization and channel may still be 0.
		if (materialID.equals(0L)) {
			MessageFacade.throwException("MATERIALALTERFORMULA001");
		}

		RichDocument doc = this.getMidContext().getRichDocument();
		int idx = doc.getCurrentBookMark("EMM_MaterialAlterDetail");

		// 先清空所有关联视图的数据
		doc.setValue("MaterialAccAssGroupID", idx, 0L);
		doc.setValue("ItemCategoryGroupID", idx, 0L);

		// The sales view is loaded only when MaterialRequestAndAlterUtil.verifyLong accepts both
		// IDs; otherwise the row keeps just the cleared values.
		if (MaterialRequestAndAlterUtil.verifyLong(new Long[] { salesOrganizationID, distributionChannelID })) {
			SDDefineCommonFunction sdCommonFunction = new SDDefineCommonFunction(this._context);
			EGS_Material_SD mMaterialSD = sdCommonFunction.load_EGS_Material_SD(materialID, salesOrganizationID,
					distributionChannelID);
			if (mMaterialSD != null) {
				MaterialRequestAndAlterUtil.getData(_context, "MM_MaterialAlter_V_Material", "EMM_MaterialAlterDetail",
						"EGS_Material_SD", mMaterialSD);
				// SaleOrderDtlOID holds the EGS_Material_SD row's OID, the column oidFieldByTable
				// names for that table; 0 means the material has no such sales view.
				doc.setValue("SaleOrderDtlOID", idx, mMaterialSD.getOID());
			} else {
				doc.setValue("SaleOrderDtlOID", idx, 0);
			}
		}
		// The table is flagged dirty on every path that gets past the material check, even when no
		// sales view was loaded.
		doc.addDirtyTableFlag("EMM_MaterialAlterDetail");
	}

}
