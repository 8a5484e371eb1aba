/*
 * Explodes material BOMs into a flat table of component rows with computed requirement quantities,
 * and compares two explosions. Each public entry point resets the shared fields before its
 * recursion, so one instance runs one explosion at a time. In the main path
 * MaterialAssemblyDevelop selects a BOM, and explodeBOM walks its rows, resolving class items
 * through an IDependCallback and loading plant data for all components in one batched query. It
 * writes rows with insertBOMDtlRow and descends into in-house sub-assemblies as the explosion mode
 * allows. The comparison path explodes two BOMs with explodeBOMLevels, merges the rows per
 * component into a comparison grid and classifies each row.
 */
package com.vellelia.erp.pp.masterdata;

import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EPP_ClassRecursion;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.PP_AssemblyType;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_MaterialBOMCompare;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.SD_MaterialVariantConfiguration;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.vc.exp.BOMContext;
import com.vellelia.erp.pp.vc.exp.IDependCallback;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-explosion state lives in fields, and the recursion and both comparison explosions all write
 * to the resultTable field, so a new entry point must not start on this instance while another is
 * running.
 */
public class MaterialAssemblyDevelopment  extends EntityContextAction{

	/**
	 * The context kept by the superclass is what every loader, formula and query in this class
	 * reads, through _context or getMidContext().
	 */
	public MaterialAssemblyDevelopment(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Names of the extra columns that initResultTable appends to the BOM detail layout;
	 * insertBOMDtlRow fills them and callers read them by these names.
	 */
	public final static String  BOMDevelopmentField_RequirementDate = "requirementDate";
	public final static String  BOMDevelopmentField_CurrentItemLevel = "currentItemLevel";
	public final static String  BOMDevelopmentField_CurrentItemRoute = "currentItemRoute";
	public final static String  BOMDevelopmentField_ParentItemLevel = "parentItemLevel";
	public final static String  BOMDevelopmentField_ParentItemRoute = "parentItemRoute";
	public final static String  BOMDevelopmentField_SourceMaterialID = "SourceMaterialID";
	public final static String  BOMDevelopmentField_HighBOMBillDtlID = "HighBOMBillDtlID";
	public final static String  BOMDevelopmentField_BOMRowNo = "BOMRowNo";
	public final static String  BOMDevelopmentField_BusinessNetScale = "BusinessNetScale";
	public final static String  BOMDevelopmentField_DiscontinuationIndicator = "DiscontinuationIndicator";
	public final static String BOMDevelopmentField_FollowupItem = "FollowupItem";
	//废止日期
	public final static String  BOMDevelopmentField_DiscontinuationDate = "DiscontinuationDate";
	//info 字段
	public final static String BOMDevelopmentField_Info = "Info";
	public final static String BOMDevelopmentField_ClassificationMaterialIndex = "ClassificationMaterialIndex";
	
	/**
	 * Row sink shared by the whole recursion; each entry point replaces it through initResultTable
	 * and returns it, so a caller holding a returned table keeps it after the next explosion
	 * starts.
	 */
	private DataTable resultTable=null;
	/**
	 * A value of 1 makes explodeBOM and explodeBOMLevels leave out detail rows whose supply
	 * indicator is "L"; any other value keeps every row.
	 */
	private int usageType = 0;
	/**
	 * Controls recursion: explodeBOM descends for mode 2, or for mode 1 when the row is a virtual
	 * assembly; explodeBOMLevels descends for mode 2, or for mode 3 while below maxLevel; mode 0
	 * keeps a single level.
	 */
	private int explosionMode = 0;
	/**
	 * Deepest level that explodeBOMLevels writes in mode 3; set only by explodeBOMForCompare.
	 */
	private int maxLevel  = 1;
	/**
	 * Created by each entry point before any row is written; insertBOMDtlRow and insertCompareRow
	 * round every quantity through it, so it must be set before they run.
	 */
	private UnitFormula unitFormula = null;

	/**
	 * When 1, direct components of the top material (parentItemLevel 0) add
	 * requirementScrapQuantity to the parent quantity instead of applying the assembly scrap rule
	 * in insertBOMDtlRow.
	 */
	private int owerScrapRateFlag = 0;
	public void setIsSetOwerScrapRate(int _owerScrapRateFlag) {
		owerScrapRateFlag = _owerScrapRateFlag;
	}

	/**
	 * Absolute scrap quantity of the top material, read only when owerScrapRateFlag is 1.
	 */
	private BigDecimal requirementScrapQuantity = BigDecimal.ZERO;
	/**
	 * Running row count per item level across one whole explosion, used as the item route; reset
	 * by the materialAssemblyData entry points, not read by the comparison path.
	 */
	protected Map<Integer, Integer> itemCountByLevel;
	
	/**
	 * Plant view of a material joined with its IsHasAssembly flag; getALLMaterials_Plant appends
	 * the plant condition and the batched SOID IN lists.
	 */
	private static final String  Gen_Material_Plant_SQL = "select plant.SOID,plant.PlantID,plant.PPAssemblyScrapRate,plant.PPComponentsScrapRate,plant.PPPurType,material.IsHasAssembly,plant.DiscontinuationIndicator,plant.DiscontinuationDate,plant.FollowupItem from EGS_Material_Plant plant inner join BK_Material material on material.SOID=plant.SOID";

	
	private BigDecimal getRequirementScrapQuantity() {
		return requirementScrapQuantity;
	}

	/**
	 * Needed before an explosion only when owerScrapRateFlag is 1; a zero parent quantity then
	 * makes the rate division in insertBOMDtlRow throw.
	 */
	public void setRequirementScrapQuantity(BigDecimal requirementScrapQuantity) {
		this.requirementScrapQuantity = requirementScrapQuantity;
	}

	private BigDecimal totalQuantityIncludingScrapQuantity = BigDecimal.ZERO;

	/**
	 * 含报废的需求总数量（采购订单数量），BOM展开本身按基本数量进行
	 */
	public void setTotalQuantityIncludingScrapQuantity(BigDecimal totalQuantityIncludingScrapQuantity) {
		this.totalQuantityIncludingScrapQuantity = totalQuantityIncludingScrapQuantity;
	}

	private void setUsageType(int _usageType){
		usageType =_usageType;
	}
	
	private void setExplosionMode(int _explosionMode){
		explosionMode = _explosionMode;
	}
	
	private void setMaxLevel(int _maxLevel){
		maxLevel = _maxLevel;
	}

	/**
	 * Builds the result layout from the EPP_MaterialBOMDtl table of the PP_MaterialBOM form and
	 * appends the extra columns named by the constants above plus BOMType, DocumentNumber and
	 * Level. Every insert in both explosion paths writes into the table made here, so it must run
	 * first.
	 */
	private void initResultTable() throws Throwable { 
		resultTable =  ERPDataTableUtil.generateDataTable(PP_MaterialBOM.metaForm(getMidContext()), "EPP_MaterialBOMDtl");
		ColumnInfo col = new ColumnInfo(BOMDevelopmentField_RequirementDate,1010);
		resultTable.addColumn(col);
		ColumnInfo col1 =new ColumnInfo(BOMDevelopmentField_CurrentItemLevel,1001);
		resultTable.addColumn(col1);
		ColumnInfo col2 = new ColumnInfo(BOMDevelopmentField_ParentItemLevel,1001);
		resultTable.addColumn(col2);
		ColumnInfo col3 = new ColumnInfo(BOMDevelopmentField_CurrentItemRoute,1001);
		resultTable.addColumn(col3);
		ColumnInfo col4 = new ColumnInfo(BOMDevelopmentField_ParentItemRoute,1001);
		resultTable.addColumn(col4);
		ColumnInfo col5 = new ColumnInfo(BOMDevelopmentField_SourceMaterialID,1010);
		resultTable.addColumn(col5);
		ColumnInfo col6 = new ColumnInfo(BOMDevelopmentField_HighBOMBillDtlID,1010);
		resultTable.addColumn(col6);
		ColumnInfo col7 = new ColumnInfo(BOMDevelopmentField_Info,1011);
		resultTable.addColumn(col7);
		ColumnInfo col8 = new ColumnInfo(BOMDevelopmentField_ClassificationMaterialIndex,1001);
		resultTable.addColumn(col8);
		ColumnInfo col9 = new ColumnInfo(BOMDevelopmentField_BOMRowNo,1001);
		resultTable.addColumn(col9);
		ColumnInfo col10 = new ColumnInfo("BOMType",1011);
		resultTable.addColumn(col10);
		ColumnInfo col11 = new ColumnInfo("DocumentNumber",1011);
		resultTable.addColumn(col11);
		ColumnInfo col12 = new ColumnInfo("Level",1001);
		resultTable.addColumn(col12);
		ColumnInfo col13 = new ColumnInfo(BOMDevelopmentField_BusinessNetScale,1005);
		resultTable.addColumn(col13);
		ColumnInfo col14 = new ColumnInfo(BOMDevelopmentField_DiscontinuationIndicator,1001);
		resultTable.addColumn(col14);
		ColumnInfo col15 = new ColumnInfo(BOMDevelopmentField_DiscontinuationDate,1010);
		resultTable.addColumn(col15);
		ColumnInfo col16 = new ColumnInfo(BOMDevelopmentField_FollowupItem,1010);
		resultTable.addColumn(col16);
	}
	
	
	/**
	 * 按参数要求执行版本选择
	 * @param _plantid 工厂id
	 * @param _materialid 产品物料id
	 * @param _quantity 数量
	 * @param _requirementDate 需求日期
	 * @param _overrideBOMID 覆盖物料清单id 
	 * @param _usage 用途
	 * @param _dataversionId 版本id
	 * @return
	 * @throws Throwable 
	 */
	public DataTable materialAssemblyDataVersion(Long _plantid,Long _materialid,
			BigDecimal _quantity,Long _requirementDate,Long _overrideBOMID,int _usage,Long _dataversionId,boolean _noRateValue) throws Throwable {
		// State is reset in the same order as in the other entry points; mode 1 means only virtual
		// assemblies are descended into.
		initResultTable();
		unitFormula = new UnitFormula(getMidContext());
		setUsageType(_usage);
		setExplosionMode(1);
		itemCountByLevel = new HashMap<Integer,Integer>();
		IDependCallback dependCallBack = null;
		// The dependency callback is bound to the order on the current document; any other form
		// throws before anything is exploded.
		String metaFormKey =ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm());
		
		if(metaFormKey.equalsIgnoreCase("PP_ProductionOrder")){
			dependCallBack = new BOMContext(_context, PP_ProductionOrder.parseEntity(_context),resultTable);
		}else if(metaFormKey.equalsIgnoreCase("PP_PlanOrder")){
			dependCallBack = new BOMContext(_context, PP_PlanOrder.parseEntity(_context),resultTable);
		}else{
			throw new Exception();
		}
		// Level 0 and route 0 stand for the top material, so its direct components get level 1 and
		// routes counted from 1.
		Long currentItemLevel = 0l;
		Long parentItemRoute = 0l;
		// The given data version is loaded directly without BOM selection; _overrideBOMID travels
		// in the selection-count slot, the sequence counter starts at 1, and lower levels are
		// selected with usage 0 and override 0. The table is returned unsorted.
		explodeBOM(_plantid,_materialid,_quantity,_requirementDate,_overrideBOMID,1L,_dataversionId,_noRateValue,0,0,0,currentItemLevel,0,parentItemRoute,dependCallBack);
		return resultTable;
	}

	/**
	 * Picks the callback source from the current document form and delegates: a variant
	 * configuration supplies its entity, a sales order only when the material is configurable, and
	 * any other form supplies none, in which case class items resolve to no components.
	 */
	public DataTable materialAssemblyData(Long _plantid,Long _materialid,
			BigDecimal _quantity,Long _requirementDate,Long _overrideBOMID,int _usage,Long _dataversionId,
			int _explosionMode,boolean _noRateValue) throws Throwable{
		
		Object externalInstance = null;
		String metaFormKey =ERPMetaFormUtil.getSourceKey(this.getDocument().getMetaForm());
		//只要销售订单和物料变体，才需要处理。
		if(metaFormKey.equalsIgnoreCase("SD_MaterialVariantConfiguration")){
			externalInstance = SD_MaterialVariantConfiguration.parseEntity(_context);
		}else if(metaFormKey.equalsIgnoreCase("SD_SaleOrder")){
			// Loaded only for sales orders, to test the configurable flag of the exploded
			// material.
			BK_Material materialEntity = BK_Material.load(_context, _materialid);
			if (materialEntity.getIsConfigurableMaterial() == 1) {
				externalInstance = SD_SaleOrder.parseEntity(_context); 				
			}else{
				externalInstance = null;
			}
		}
		// The cast passes null through when no entity was chosen, which leads to an explosion
		// without a BOMContext.
		return materialAssemblyData(_plantid, _materialid, _quantity, _requirementDate, _overrideBOMID, _usage, _dataversionId, _explosionMode, _noRateValue, (AbstractBillEntity)externalInstance);
	}
	
	/**
	 * Same explosion as materialAssemblyData, but with no dependency callback, scrap rates applied
	 * (_noRateValue false), _billUsage as the usage for BOM selection, and no final sort.
	 */
	public DataTable materialAssemblyData_selectBOM(Long _plantid,Long _materialid,
			BigDecimal _quantity,Long _requirementDate,Long _overrideBOMID,int _usage,Long _dataversionId,
			int _explosionMode,int _billUsage) throws Throwable{
		initResultTable();
		unitFormula = new UnitFormula(_context);
		//根据用途，和计算模式 得到物料清单表头中 用途字段值
		setUsageType(_usage);
		setExplosionMode(_explosionMode);
		itemCountByLevel = new HashMap<Integer,Integer>();
		IDependCallback dependCallBack = null;
		// _overrideBOMID travels in the selection-count slot and _dataversionId is the override
		// handed to every BOM selection; the sequence counter starts at 1.
		MaterialAssemblyDevelop(_plantid, _materialid, _quantity, _requirementDate, _overrideBOMID, 1L, false, 0, 0, 0, 0L, _billUsage,_dataversionId,dependCallBack);

		return resultTable;
	}
	
	/**
	 * Main explosion entry: with a bill entity a BOMContext filters rows and supplies
	 * characteristic values for class items; without one every row passes and class items yield no
	 * components. Selection starts with usage 0, _overrideBOMID in the selection-count slot and
	 * _dataversionId as override, and the finished table is sorted.
	 */
	public DataTable materialAssemblyData(Long _plantid,Long _materialid,
			BigDecimal _quantity,Long _requirementDate,Long _overrideBOMID,int _usage,Long _dataversionId,
			int _explosionMode,boolean _noRateValue,AbstractBillEntity _billEntity) throws Throwable {
		initResultTable();
		unitFormula = new UnitFormula(_context);
		//根据用途，和计算模式 得到物料清单表头中 用途字段值
		setUsageType(_usage);
		setExplosionMode(_explosionMode);
		
		itemCountByLevel = new HashMap<Integer,Integer>();
		IDependCallback dependCallBack = null;
		
		if (_billEntity != null) {
			dependCallBack = new BOMContext(_context, _billEntity,resultTable);
		} 
		
		MaterialAssemblyDevelop(_plantid, _materialid, _quantity, _requirementDate, _overrideBOMID, 1L, _noRateValue, 0, 0, 0, 0L, 0,_dataversionId,dependCallBack);
		//排序
		resultTable.sort();
		return resultTable;
	}

	/**
	 * Explodes the given BOM (the material BOM of a production version) instead of selecting one.
	 * Without a positive _materialBOMSOID the BOM is selected as in the overload above.
	 */
	public DataTable materialAssemblyData(Long _plantid,Long _materialid,
			BigDecimal _quantity,Long _requirementDate,Long _overrideBOMID,int _usage,Long _dataversionId,
			int _explosionMode,boolean _noRateValue,Long _materialBOMSOID) throws Throwable {
		// No usable BOM SOID falls back to normal BOM selection without a dependency callback.
		if (_materialBOMSOID == null || _materialBOMSOID <= 0) {
			return materialAssemblyData(_plantid, _materialid, _quantity, _requirementDate, _overrideBOMID, _usage, _dataversionId, _explosionMode, _noRateValue, (AbstractBillEntity) null);
		}
		initResultTable();
		unitFormula = new UnitFormula(_context);
		setUsageType(_usage);
		setExplosionMode(_explosionMode);
		itemCountByLevel = new HashMap<Integer,Integer>();
		// The given BOM is loaded directly; _overrideBOMID occupies the selection-count slot and
		// _dataversionId becomes the override used when BOMs for lower levels are selected.
		explodeBOM(_plantid, _materialid, _quantity, _requirementDate, _overrideBOMID, 1L, _materialBOMSOID, _noRateValue, 0, 0, 0, 0L, 0, _dataversionId, null);
		resultTable.sort();
		return resultTable;
	}

	/**
	 * Explodes in mode 1 without sorting, starting the sequence counter at 0 instead of 1, always
	 * applying scrap rates; _dataversionId is the BOM loaded directly and _overrideBOMID the
	 * override for lower levels. usageType is not set here and keeps whatever value it already has
	 * on this instance.
	 */
	public DataTable materialAssemblyData(Long _plantid,Long _materialid,
			BigDecimal _quantity,Long _requirementDate,Long _dataversionId, Long _overrideBOMID,AbstractBillEntity _billEntity) throws Throwable {
		initResultTable();
		unitFormula = new UnitFormula(_context);
		setExplosionMode(1);
		
		itemCountByLevel = new HashMap<Integer,Integer>();
		IDependCallback dependCallBack = null;
		
		if (_billEntity != null) {
			dependCallBack = new BOMContext(_context, _billEntity,resultTable);
		} 
		
		explodeBOM(_plantid, _materialid, _quantity, _requirementDate, 0L, 0L, _dataversionId, false, 0, 0, 0, 0L, 0, _overrideBOMID,dependCallBack);
		return resultTable;
	}

	/**
	 * Key under which getAllSubMaterialIDs stores the de-duplicated list of all materials, next to
	 * the per-row lists keyed by detail OID.
	 */
	public final static Long allSubMaterials_MapKey = 0L;
	/**
	 * Writes the rows of one BOM and recurses into sub-assemblies, returning the sequence counter
	 * after the last row written. _baseoid is that counter and goes into each row's Sequence
	 * column, while baseoid is the parent detail OID recorded as HighBOMBillDtlID. Early returns
	 * give the counter back unchanged, so the caller keeps numbering where it was.
	 */
	private Long explodeBOM(
			Long _plantid
			, Long _materialid
			, BigDecimal _quantity
			, Long _requirementDate
			, Long _stlcount
			, Long _baseoid
			, Long _dataversionId
			, boolean _noRateValue
			, int currentItemLevel
			, int parentItemLevel
			, int currentItemRoute
			, Long baseoid
			, int _localbomusage
			, Long _overdataversionId
			, IDependCallback dependCallBack
			) throws Throwable  {
		
		// A non-positive BOM ID means nothing to explode; the caller's counter comes back
		// untouched.
		if(_dataversionId<=0){
			return _baseoid;
		}
		
		PP_MaterialBOM bomBillEntity = PP_MaterialBOM.load(_context, _dataversionId);
		List<EPP_MaterialBOMHeader> headers = bomBillEntity.epp_materialBOMHeaders();
		
		// Only the header valid on the requirement date supplies the base quantity; with no valid
		// header no row of this BOM is written.
		EPP_MaterialBOMHeader epp_materialBOMHeader = new MaterialBOMFormula(_context).getBOMHeaderByDate(headers, _requirementDate);
		if(epp_materialBOMHeader==null){
			return _baseoid;
		}
		//获取所有表体行
		List<EPP_MaterialBOMDtl> dtls = bomBillEntity.epp_materialBOMDtls();
		
		//得到所有子项行的物料
		Map<Long, List<Long>> allSubMaterialMap = getAllSubMaterialIDs(_materialid, dtls, dependCallBack);
		// Holds the BOM's own material plus every resolved component, so plant data for all of
		// them comes from one query.
		List<Long> allSubMaterials = allSubMaterialMap.get(allSubMaterials_MapKey);

		// Route numbers and the sequence counter follow iteration order, so rows are processed by
		// ascending item sequence.
		sortBOMDtlsBySequence(dtls);
		DataTable allMaterials_Plant = getALLMaterials_Plant(_plantid, allSubMaterials);
		// Maps material ID to its row in the plant table, or is null when no plant rows came back;
		// the lookups below handle that null.
		Map<Long, Integer> bkmkRowIndex = getAllBKMKsbyMaterialID(allMaterials_Plant);
		
		// Components of this BOM sit one level below the caller; the top call passes 0, so its
		// components get level 1.
		int itemLevel = currentItemLevel + 1;
		for (EPP_MaterialBOMDtl dtl : dtls) {
			// With usage type 1, rows flagged "L" are neither written nor exploded.
			if (usageType == 1) {					
				if (dtl.getMaterialSupplyLogo().equalsIgnoreCase("L")) {
						continue;				
				}
			}
		
			//处理有效期
			if (_requirementDate.compareTo(dtl.getValidEndDate()) >= 0 ||
					_requirementDate.compareTo(dtl.getValidBeginDate()) < 0) {
				// A row applies from its begin date inclusive to its end date exclusive; with
				// begin 100 and end 200, date 100 keeps the row and date 200 skips it.
				continue;
			}
			
			// The route is counted before the callback filter and before class materials are
			// looked at, so a row the callback rejects or one resolving to no material still uses
			// up a route number.
			int itemRoute = 0;//行项目序号
			// The counter is per level across the whole explosion, not per parent: when two
			// level-1 assemblies each have two components, their level-2 routes are 1, 2, 3 and 4.
			if (itemCountByLevel.containsKey(itemLevel)) {
				itemRoute = itemCountByLevel.get(itemLevel);
				itemCountByLevel.remove(itemLevel);
			}
			itemRoute ++;
			itemCountByLevel.put(itemLevel, itemRoute);
			// Callback code 2 asks whether the row takes part; a false result skips it after its
			// route was already counted.
			if (dependCallBack != null ) {
				if(!TypeConvertor.toBoolean(dependCallBack.callback(dtl, 2))){
					continue;	
				}
			}
			// Precomputed for every row by getAllSubMaterialIDs; a class item may yield several
			// materials or none, and none writes no row.
			List<Long> subMaterialIds = allSubMaterialMap.get(dtl.getOID());
			// 动态引出逻辑
			int classProjectItemNo = 1;
			String subMaterialInfo = "";
			// Every row written for a class item with several matches carries this note in Info,
			// and ClassificationMaterialIndex numbers those rows 1, 2, 3 in match order.
			if (subMaterialIds.size() > 1) {
				subMaterialInfo = "类行项目存在多个物料";
			}
			for (Long subMaterialID : subMaterialIds) {
				// The counter before its increment becomes the row's Sequence, the BOM's own
				// material the source material, and the caller's level and route the parent level
				// and route.
				insertBOMDtlRow(_quantity, _requirementDate, _baseoid, 
						epp_materialBOMHeader.getBaseQuantity(), dtl, bomBillEntity.getMaterialID(), subMaterialID, _plantid,_noRateValue,
						itemLevel, itemRoute,parentItemLevel,currentItemRoute,baseoid,subMaterialInfo,classProjectItemNo,allMaterials_Plant ,bkmkRowIndex);
				classProjectItemNo += 1;
				// Callback code 4 runs after each inserted row, once per resolved material.
				if (dependCallBack != null) {
					dependCallBack.callback(dtl, 4);
				}
				Long _localstlcount = _baseoid;
				// One sequence number per written row, including rows of lower levels, because the
				// recursion below returns the advanced counter.
				_baseoid += 1;
				// A component equal to the BOM's own material is not exploded again.
				if (!subMaterialID.equals(bomBillEntity.getMaterialID())
					&& 	(explosionMode == 2		
						|| (explosionMode == 1 && dtl.getIsVirtualAssembly() == 1)//多层级bom，当层是虚拟件的展开下层 
					)
				) {
					// Only in-house parts are descended into; decidePurchaseType returns 1 for
					// purchased parts and for materials without plant data.
					if(decidePurchaseType(allMaterials_Plant,bkmkRowIndex,subMaterialID) !=1){
						// The child is exploded for the RequirementQuantity just computed for this
						// row, so scrap and loss at this level carry into lower quantities. This
						// row's level becomes both level arguments, its route the parent route,
						// and its OID the parent detail ID.
						_baseoid = MaterialAssemblyDevelop(_plantid,TypeConvertor.toLong(subMaterialID), resultTable.getNumeric("RequirementQuantity"), _requirementDate, _stlcount, _baseoid, _noRateValue, itemLevel, itemLevel, itemRoute, dtl.getOID(),_localbomusage,_overdataversionId,dependCallBack);
					}
				}
			}
		}
		return _baseoid;
	}
	
	/**
	 * 判断自制或采购
	 * @param allMaterials_Plant 物料主数据
	 * @param materialID 物料ID
	 * @return
	 * @throws Throwable 
	 */
	public int decidePurchaseType(DataTable allMaterials_Plant,Map<Long, Integer> bkmkRowIndex,Long materialID) throws Throwable{
		// A material without plant data counts as purchased (1).
		if(bkmkRowIndex==null || !bkmkRowIndex.containsKey(materialID)){
			return 1;//采购件
		}
		
		// IsHasAssembly 0 in the plant row returns 1 (purchased); any other value returns 0
		// (in-house).
		int rowIndex = bkmkRowIndex.get(materialID);
		//是否自制件，不是则是采购件
		if(TypeConvertor.toInteger(allMaterials_Plant.getObject(rowIndex, "IsHasAssembly"))==0) {
			return 1;//采购件
		}
	
		String purType = TypeConvertor.toString(allMaterials_Plant.getObject(rowIndex, "PPPurType"));
		return  0;//自制件
	}
	
	/**根据物料ID，得到对应的物料工厂数据行的bookmark；
	 * @param _allMaterialTable 物料工厂数据
	 * @return
	 * @throws SQLException 
	 */
	public Map<Long, Integer> getAllBKMKsbyMaterialID(DataTable _allMaterialTable) throws SQLException {
		// Returns null rather than an empty map for a null or empty table; every caller guards
		// against that before a lookup.
		Map<Long, Integer> map = null;
		if(_allMaterialTable == null || _allMaterialTable.size() == 0){
			return null;
		}
		map = new HashMap<Long, Integer>();
		for(int pos=0;pos<_allMaterialTable.size();pos++){
			Long SOID = _allMaterialTable.getLong(pos,"SOID");
			int bkMkIndex = _allMaterialTable.getBookmark(pos);
			// When a material has several plant rows, the first one read is kept.
			boolean flag = !map.containsKey(SOID); 
						
			if(flag)
				map.put(SOID, bkMkIndex);
		}
		return map;
	}
	
	/**对 IN 比较中的值太多的处理方法
	 * @param _plantid
	 * @param _materialids
	 * @return
	 * @throws Throwable
	 */
	public DataTable getALLMaterials_Plant(Long _plantid,List<Long> _materialids) throws Throwable{
		 // Returns null for no IDs; from explodeBOM the list holds at least the BOM's own
		 // material.
		 if (_materialids == null || _materialids.size() == 0) {
			return null;
		}
		// Number of IDs per IN list.
		int totalSize = 500;
		//查询语句
		SqlString sql_material_plant = new SqlString().append(Gen_Material_Plant_SQL," where plant.","PlantID","=").appendPara(_plantid).append(" and ("); 

		String materialids = "";
		// IDs collect in a comma-led string that is flushed every 500 IDs and at the last one. For
		// 1,200 IDs the flushes at positions 499, 999 and 1,199 give three IN lists inside the
		// parentheses opened above.
		for (int pos = 0; pos < _materialids.size(); pos++) {
			materialids = materialids + "," + _materialids.get(pos);
			if(((pos + 1)%totalSize) ==0 || pos == _materialids.size()-1){
				// 分批的 IN 条件之间用 or 连接
				if (pos >= totalSize) {
					// The first flush happens at position totalSize-1 or earlier, so only later
					// batches need the OR.
					sql_material_plant = sql_material_plant.append(" or ");
				}
				// substring(1) drops the leading comma before the list goes to
				// SqlStringUtil.genMultiParameters.
				sql_material_plant = sql_material_plant.append("plant.","SOID"," in(",SqlStringUtil.genMultiParameters(materialids.substring(1)),")");

				
				// Emptied so the next batch starts fresh.
				materialids = "";
			}
		}
		// Closes the parenthesis opened after the plant condition, keeping the OR-joined batches
		// grouped under the AND.
		sql_material_plant = sql_material_plant.append(")");

		return getResultSet(sql_material_plant);
	}

	/**
	 * 得到所有子项的物料
	 * @param _materialid
	 * @param dtls
	 * @param dependCallBack
	 * @return
	 * @throws Throwable
	 */
	public Map<Long, List<Long>> getAllSubMaterialIDs(Long _materialid,
			List<EPP_MaterialBOMDtl> dtls, IDependCallback dependCallBack) throws Throwable {

		// Result: one material list per detail OID, plus the combined list under
		// allSubMaterials_MapKey.
		Map<Long, List<Long>> map = new HashMap<Long, List<Long>>();
		List<Long> allSubMaterialIDs = new ArrayList<Long>();
		// The BOM's own material comes first, so its plant row, needed for the assembly scrap
		// rate, is loaded with the components.
		allSubMaterialIDs.add(_materialid);
		for (EPP_MaterialBOMDtl dtl : dtls) {
			
			// Class items are resolved once here and explodeBOM reuses these lists; a required
			// class item with no match throws from here, before any row of this BOM is written.
			List<Long> subMaterialIds = resolveSubMaterialIDs(dtl, dependCallBack);
			
			map.put(dtl.getOID(), subMaterialIds);

			for (Long subMaterialID : subMaterialIds) {
				// The contains check keeps the combined list free of duplicates while preserving
				// first-seen order.
				if (!allSubMaterialIDs.contains(subMaterialID)) {
					allSubMaterialIDs.add(subMaterialID);		
				}
			}
		}
		
		map.put(allSubMaterials_MapKey, allSubMaterialIDs);
		
		return map;
	}

	/**
	 * Stops the explosion when a required component resolves to no material; a non-required row
	 * may stay empty.
	 */
	private void validateComponents(EPP_MaterialBOMDtl dtl, List<Long> subMaterialIds) throws Throwable {
		if (dtl.getIsRequiredComponent() == 1 && subMaterialIds.size() == 0) {
			throw new Exception("分类行项目中组件不能确定!");
		}
	}
	
	/**
	 * 获取分类后的物料bom子项
	 * @param dtl
	 * @param dependCallBack
	 * @return
	 * @throws Throwable
	 */
	private List<Long> resolveSubMaterialIDs(EPP_MaterialBOMDtl dtl, IDependCallback dependCallBack) throws Throwable {
		//判断是否需要按分类行项目方式展开，若需要，则需要找出满足条件的Item
		Long assemblyTypeID = dtl.getAssemblyTypeID();
		// The assembly type decides whether the row is an ordinary component or a class item whose
		// materials are found through classification.
		PP_AssemblyType pPAssemblyType = PP_AssemblyType.load(_context, assemblyTypeID);			
		List<Long> subIDs = new ArrayList<Long>();
		if (pPAssemblyType.getClassProject() == 1) {
			// Without a callback there are no characteristic values, so a class item yields no
			// materials and fails only when required.
			if (null == dependCallBack) {
				validateComponents(dtl, subIDs);
				return subIDs;
			}
			// Every material assigned to the row's category type and class is a candidate.
			List<EMM_Mtl_ClassificationIn> classificationIns = EMM_Mtl_ClassificationIn.loader(_context).CategoryTypeID(dtl.getCategoryTypeID()).MM_ClassificationID(dtl.getClassificationID()).loadList();
			for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
				// A material matches when any of its characteristic values equals, ignoring case,
				// the value the callback reports for that characteristic's code; the break adds
				// each material at most once.
				List<EMM_Mtl_Characteristic> mtl_Characteristics = EMM_Mtl_Characteristic.loader(_context).POID(classificationIn.getOID()).ParentClassificationID(classificationIn.getMM_ClassificationID()).loadList();
				for (EMM_Mtl_Characteristic characteristic : mtl_Characteristics) {
					Long characteristicID = characteristic.getCharacteristicID();
					MM_Characteristic mM_Characteristic = MM_Characteristic.load(_context, characteristicID);
					String characteristicValue = dependCallBack.getValue(mM_Characteristic.getCode());
					if (characteristicValue.equalsIgnoreCase(characteristic.getCharacteristicValue())) {
						subIDs.add(TypeConvertor.toLong(classificationIn.getSOID()));
						break;
					}										
				}
			}
			validateComponents(dtl, subIDs);
		} else {
			// An ordinary row yields exactly its own component material.
			subIDs.add(dtl.getSubMaterialID());
		}
		return subIDs;
	}

	//物料递归展开方法入口
	public Long MaterialAssemblyDevelop(
			Long _plantid//工厂
			, Long _materialid//物料id
			, BigDecimal _quantity//数量
			, Long _requirementDate//需求日期
			, Long _stlcount//传给BOM选择
			, Long _baseoid//序号
			, boolean _noRateValue//不考虑废品率
			, int currentItemLevel//item所在层,最上层为1
			, int parentItemLevel 
			, int currentItemRoute//item在当前层的顺序号,同一层的不同item的顺序号为1,2,3,...,n
			, Long baseoid//BOMItem表体OID,最上层的物料清单就是材料主记录,无表体OID
			, int _localbomusage//下层递归使用的用途,传进来的是上一层中使用的用途
			, Long _overdataversionId//覆盖物料清单id
			, IDependCallback dependCallBack//单据算法回调
			) throws Throwable {
		// Selects a BOM for the material from date, quantity, usage and override; with none found
		// nothing is written and the counter is returned unchanged.
		Long _bomid = selectBOMID(_plantid, _materialid, _quantity, _requirementDate, _stlcount, _localbomusage, _overdataversionId);
		if(_bomid<=0){
			return _baseoid;
		}
		return explodeBOM(_plantid, _materialid, _quantity, _requirementDate, _stlcount, _baseoid, _bomid, _noRateValue, currentItemLevel, parentItemLevel, currentItemRoute, baseoid, _localbomusage, _overdataversionId, dependCallBack);
	}

	/**
	 * Appends one result row for a component and computes its requirement quantities. Amounts are
	 * relative to the header's base quantity: rate = row quantity / base quantity. For non-fixed
	 * rows the requirement is the parent quantity times that rate, scaled by an assembly-level
	 * factor and then by component loss; ratePerBasequantity collects the same factors for the
	 * per-base-quantity columns.
	 */
	private void insertBOMDtlRow(
			BigDecimal _quantity//数量
			, Long _requirementDate
			, Long _stlcount
			, BigDecimal basequantity
			, EPP_MaterialBOMDtl _bomdtl
			, Long sourceMaterialID
			, Long materialID
			, Long _plantID
			, boolean _noRateValue
			, int currentItemLevel//item所在层,最上层为1
			, int currentItemRoute//item在当前层的顺序号,同一层的不同item的顺序号为1,2,3,...,n
			, int parentItemLevel 
			, int parentItemRoute
			, Long highBillDtlOID//BOMItem表体OID,最上层的物料清单就是材料主记录,无表体OID
			, String _ClassItemInfo//动态引出描述
			, int _ClassItemIndex//类行项目的包含的第几个物料
			, DataTable allMaterials_Plant //物料工厂的数据（缓存）
			, Map<Long, Integer> bkmkRowIndex
			) throws Throwable {
		
		// The setters below that take no row index write to the row inserted here.
		resultTable.insert();
		// The owning bill supplies document number and BOM type; the BOM type also picks the
		// assembly scrap rule below.
		PP_MaterialBOM pp_MaterialBOM = (PP_MaterialBOM)_bomdtl.getBillEntity();
		resultTable.setString("DocumentNumber", pp_MaterialBOM.getDocumentNumber());
		resultTable.setString("BOMType", pp_MaterialBOM.getBOMType());
		// Parent detail OID, or 0 for components of the top material.
		resultTable.setLong("HighBOMBillDtlID", highBillDtlOID);
		
		resultTable.setLong("SOID", _bomdtl.getSOID());
		resultTable.setLong("OID", _bomdtl.getOID());
		//设置行项目号
		resultTable.setInt("BOMRowNo",_bomdtl.getSequence());
		//递归序号
		resultTable.setLong("Sequence", _stlcount);

		resultTable.setLong(BOMDevelopmentField_RequirementDate, _requirementDate);
		resultTable.setInt(BOMDevelopmentField_CurrentItemLevel, currentItemLevel);
		resultTable.setInt(BOMDevelopmentField_CurrentItemRoute, currentItemRoute);
		resultTable.setInt(BOMDevelopmentField_ParentItemLevel, parentItemLevel);
		resultTable.setInt(BOMDevelopmentField_ParentItemRoute, parentItemRoute);
		
		//来源物料
		resultTable.setLong(BOMDevelopmentField_SourceMaterialID, sourceMaterialID);
		//组件用途
		resultTable.setLong("AssemblyTypeID", _bomdtl.getAssemblyTypeID());
		
		//组件物料ID
		resultTable.setLong("SubMaterialID",materialID);

		// The business unit replaces the base unit only when both the component material and the
		// row unit are non-positive.
		resultTable.setLong("UnitID", _bomdtl.getUnitID());
		
		//如果子项物料ID和行项目基本单位为空时,取业务单位
		if ( materialID <= 0 && _bomdtl.getUnitID() <=0) {
			resultTable.setLong("UnitID", _bomdtl.getBusinessUnitID());
		}
		//业务单位
		resultTable.setLong("BusinessUnitID",_bomdtl.getBusinessUnitID());
		
		// Business-to-base conversion: base = business × numerator / denominator, applied to the
		// requirement quantity below.
		int denominator = _bomdtl.getOrder2BaseDenominator();
		int numerator = _bomdtl.getOrder2BaseNumerator();
		resultTable.setInt("Order2BaseDenominator",denominator);
		resultTable.setInt("Order2BaseNumerator",numerator);
		
		resultTable.setNumeric("Quantity", _bomdtl.getQuantity());
		resultTable.setNumeric("BusinessQuantity", _bomdtl.getBusinessQuantity());
		
		// Row quantity 3 over base quantity 2 gives 1.5; CEILING rounds any tenth decimal up for
		// positive values.
		BigDecimal list_quantityRatePerBaseQuantity = _bomdtl.getQuantity().divide(basequantity,10,RoundingMode.CEILING);
		BigDecimal list_businessRatePerBaseQuantity = _bomdtl.getBusinessQuantity().divide(basequantity,10,RoundingMode.CEILING);
	
		// Product of every scrap and loss factor applied in the non-fixed branch; stays 1 for
		// fixed-quantity rows.
		BigDecimal ratePerBasequantity = BigDecimal.ONE;	
		
		resultTable.setInt("IsFixQuantity", _bomdtl.getIsFixQuantity());
		resultTable.setInt("IsCore", _bomdtl.getIsCore()); 

		// Net indicator 1 makes the process loss rate take the place of the assembly-level scrap
		// step.
		int _isnetid = _bomdtl.getIsNetID();
		resultTable.setInt("IsNetID", _bomdtl.getIsNetID());
		resultTable.setInt("IsCoProduct", _bomdtl.getIsCoProduct());
		// Business quantity per base quantity, without any scrap factor.
		resultTable.setNumeric("BusinessNetScale", _bomdtl.getBusinessQuantity().divide(basequantity,10,RoundingMode.CEILING));
		
		//根据工厂物料主数据获取该组件的报废率
		BigDecimal PPComponentsScrapRate = getScrapRate(allMaterials_Plant, bkmkRowIndex, materialID, "PPComponentsScrapRate");//组件的制造废品率
		
		// Percent values; a positive assembly loss rate on the row takes precedence over the
		// material's component scrap rate.
		BigDecimal Assemblylossrate = _bomdtl.getAssemblyLossRate();       //组件损耗率
		BigDecimal processLossRate = _bomdtl.getProcessLossRate();//组件的工序废品率
		
		BigDecimal business_quantityRatePerBaseQuantity = BigDecimal.ZERO;
		BigDecimal business_businessRatePerBaseQuantity = BigDecimal.ZERO;

		//固定数量
		if(_bomdtl.getIsFixQuantity() == 0){
			// Quantity in business units before component loss.
			BigDecimal billQuantity = BigDecimal.ZERO;
			if(_isnetid == 1){
				//净用量：需求数量=组件用量*(1+工序废品率)
				BigDecimal rateTmp = processLossRate.divide(MMConstant.One_Hundred);
				resultTable.setNumeric("ProcessLossRate", processLossRate);//工序废品率
				// Parent quantity 10, business rate 1.5 and process loss 10 give 10 × 1.5 × 1.1 =
				// 16.5.
				billQuantity = _quantity.multiply(list_businessRatePerBaseQuantity).multiply(rateTmp.add(BigDecimal.ONE));
				ratePerBasequantity = ratePerBasequantity.multiply(rateTmp.add(BigDecimal.ONE));
			}else{
				//不考虑废品率
				if(_noRateValue){
					resultTable.setNumeric("ProcessLossRate", BigDecimal.ZERO);
					// No scrap factor at all: parent quantity times the business rate.
					billQuantity = _quantity.multiply(list_businessRatePerBaseQuantity);
				}else{
					BigDecimal billQuantity1;
					// Only direct components of the top material use the absolute scrap quantity,
					// and only with the flag set; all other rows take the assembly scrap rule.
					if(owerScrapRateFlag == 1 && parentItemLevel == 0){
						// The absolute scrap is added to the parent quantity, so 10 plus 2 gives
						// 12.
						billQuantity1 = _quantity.add(this.getRequirementScrapQuantity());
						
						// The same scrap as a fraction for the rate columns: 2 / 10 = 0.2 gives
						// the factor 1.2; a zero parent quantity makes this division throw.
						BigDecimal rate = this.getRequirementScrapQuantity().divide(_quantity,10,RoundingMode.CEILING);
						ratePerBasequantity = ratePerBasequantity.multiply(rate.add(BigDecimal.ONE));
					}
					else{
					    BigDecimal Componentsrate = MMConstant.One_Hundred;
					    // For BOM types K and M the assembly scrap rate of the BOM's own material
					    // is read; a rate of 5 gives the factor 1.05.
					    if(pp_MaterialBOM.getBOMType().equalsIgnoreCase("K") || pp_MaterialBOM.getBOMType().equalsIgnoreCase("M")){
						    Componentsrate = getScrapRate(allMaterials_Plant, bkmkRowIndex, sourceMaterialID, "PPAssemblyScrapRate");
						}
					    
					    //计算上层件的损耗率(默认为100，BOM类型为K或M时取PPAssemblyScrapRate)
					    BigDecimal rate = Componentsrate.divide(MMConstant.One_Hundred);
					    billQuantity1 = _quantity.multiply(rate.add(BigDecimal.ONE)) ;
					    ratePerBasequantity = ratePerBasequantity.multiply(rate.add(BigDecimal.ONE));
					    
					    // The parent quantity after scrap is rounded for the row's base unit
					    // before the business rate is applied.
					    billQuantity1 = unitFormula.setScaleByUnit(billQuantity1, _bomdtl.getUnitID(),0);
				    }
					// Process loss is recorded as 0 when it took no part in the quantity.
					resultTable.setNumeric("ProcessLossRate", BigDecimal.ZERO);
					// Parent quantity after scrap times the business rate per base quantity.
					billQuantity = billQuantity1.multiply(list_businessRatePerBaseQuantity) ;
				}
			}
			
			//根据组件损失率重新计算 需求数量
			//计算当层件的损耗率(组件损耗率大于0时取组件损耗率，否则取组件的制造废品率)
			BigDecimal rate = MMConstant.One_Hundred;
			// Component loss: the row's assembly loss rate when positive, otherwise the material's
			// component scrap rate, which is 0 without plant data.
			if(Assemblylossrate.compareTo(BigDecimal.ZERO) > 0){
				rate = Assemblylossrate;
				resultTable.setNumeric("AssemblyLossRate", Assemblylossrate);	
			}
			else{
				rate = PPComponentsScrapRate;
				resultTable.setNumeric("AssemblyLossRate", PPComponentsScrapRate);
			}
			// Percent to fraction: 5 becomes 0.05, giving the factor 1.05.
			BigDecimal rate1 = rate.divide(MMConstant.One_Hundred);			
			//当前层损耗
			BigDecimal businessRequirementQuantity = billQuantity.multiply(rate1.add(BigDecimal.ONE)) ;	
			
			// Keeps the rate columns in step with the quantity: after the net example's 1.1, a
			// loss of 5 makes the factor 1.155.
			ratePerBasequantity = ratePerBasequantity.multiply(rate1.add(BigDecimal.ONE));

			// Continuing the net example: 16.5 × 1.05 = 17.325 before rounding for the business
			// unit.
			businessRequirementQuantity = unitFormula.setScaleByUnit(businessRequirementQuantity,_bomdtl.getBusinessUnitID(),0);
			resultTable.setNumeric("BusinessRequirementQuantity", businessRequirementQuantity);
			
			// Converts to base units with 6 decimals, rounding mode 0 rounding away from zero;
			// numerator 2 and denominator 1 double the business quantity, and a zero denominator
			// throws.
			BigDecimal resultQuantity = businessRequirementQuantity.multiply(TypeConvertor.toBigDecimal(numerator)).divide(TypeConvertor.toBigDecimal(denominator),6,0);
	        // Rounded for the row's unit as set above, including the business-unit fallback.
	        resultQuantity = unitFormula.setScaleByUnit(resultQuantity, resultTable.getLong("UnitID"),0);
	        
			// This is also the quantity the recursion in explodeBOM passes to a sub-assembly's
			// explosion.
			resultTable.setNumeric("RequirementQuantity",resultQuantity);
			
		}else{
			// Fixed quantities ignore the parent quantity and every scrap and loss rate; they are
			// only rounded for their units.
			resultTable.setNumeric("BusinessRequirementQuantity", unitFormula.setScaleByUnit(_bomdtl.getBusinessQuantity(),_bomdtl.getBusinessUnitID(),0));
			resultTable.setNumeric("RequirementQuantity", unitFormula.setScaleByUnit(_bomdtl.getQuantity(),_bomdtl.getUnitID(),0));
		}
		// A row rate of 1.5 with the factor 1.155 gives 1.7325 per base quantity.
		resultTable.setNumeric("QuantityRatePerBaseQuantity", list_quantityRatePerBaseQuantity.multiply(ratePerBasequantity));
		resultTable.setNumeric("BusinessRatePerBaseQuantity", list_businessRatePerBaseQuantity.multiply(ratePerBasequantity));
		resultTable.setInt("IsVirtualAssembly", _bomdtl.getIsVirtualAssembly());					
		resultTable.setLong("StorageLocationID",_bomdtl.getStorageLocationID());
		resultTable.setString("MaterialSupplyLogo", _bomdtl.getMaterialSupplyLogo());
		
		resultTable.setLong("PurchasingOrganizationID",_bomdtl.getPurchasingOrganizationID());
		resultTable.setLong("PurchasingGroupID", _bomdtl.getPurchasingGroupID());
		resultTable.setLong("MaterialGroupID", _bomdtl.getMaterialGroupID());
		
		resultTable.setNumeric("Price", _bomdtl.getPrice());
		resultTable.setLong("NetPriceCurrencyID", _bomdtl.getNetPriceCurrencyID());
		resultTable.setNumeric("NetPriceAmount", _bomdtl.getNetPriceAmount());
		resultTable.setLong("PriceUnitID", _bomdtl.getPriceUnitID());
		resultTable.setLong("VendorID", _bomdtl.getVendorID());
		resultTable.setLong("CostElementID", _bomdtl.getCostElementID());
		resultTable.setNumeric("Size1", _bomdtl.getSize1());
		resultTable.setNumeric("Size2", _bomdtl.getSize2());
		resultTable.setNumeric("Size3", _bomdtl.getSize3());
		
		resultTable.setLong("SizeUnitID", _bomdtl.getSizeUnitID());
		
		resultTable.setLong("FormulaID", _bomdtl.getFormulaID());
		resultTable.setNumeric("SizeCount", _bomdtl.getSizeCount());
		resultTable.setNumeric("SizeCount1", _bomdtl.getSizeCount1());
		resultTable.setString("SortTerm", _bomdtl.getSortTerm());
		resultTable.setInt("IsDependencyAssemblyMaterial", _bomdtl.getIsDependencyAssemblyMaterial());
		resultTable.setString(BOMDevelopmentField_Info , _ClassItemInfo);
		resultTable.setInt(BOMDevelopmentField_ClassificationMaterialIndex,_ClassItemIndex);
		resultTable.setInt("IsProductionRelevnc",_bomdtl.getIsProductionRelevnc());
		resultTable.setInt("IsEngineeringdesignRelevnc",_bomdtl.getIsEngineeringdesignRelevnc());
		resultTable.setInt("IsPlantMaintenanceRelevnc",_bomdtl.getIsPlantMaintenanceRelevnc());
		resultTable.setLong("SparepartsRelevncyID",_bomdtl.getSparepartsRelevncyID());
		resultTable.setLong("RelevancyToSalesID",_bomdtl.getRelevancyToSalesID());
		resultTable.setLong("RelevancyToCostingID",_bomdtl.getRelevancyToCostingID());		
		
		// Extension hook receiving the filled row; the columns set after this call overwrite
		// anything the hook wrote to them.
		EnhanceFactory.BOM2RstDevelopBOMDtl(getMidContext(), resultTable, _bomdtl);
		
		resultTable.setString("EndGroup", _bomdtl.getEndGroup());
		resultTable.setString("FollowupGroup", _bomdtl.getFollowupGroup());
		resultTable.setString("SubstituteProjectGroup", _bomdtl.getSubstituteProjectGroup());
		resultTable.setInt("Priority", _bomdtl.getPriority());
		resultTable.setInt("Strategy", _bomdtl.getStrategy());
		resultTable.setInt("EnablePercent", _bomdtl.getEnablePercent());
		
		// Discontinuation data comes from the component's plant row and stays unset when there is
		// none.
		if(bkmkRowIndex != null && bkmkRowIndex.containsKey(materialID)){
			resultTable.setInt(BOMDevelopmentField_DiscontinuationIndicator,allMaterials_Plant.getInt(bkmkRowIndex.get(materialID), BOMDevelopmentField_DiscontinuationIndicator));
			resultTable.setLong(BOMDevelopmentField_DiscontinuationDate,allMaterials_Plant.getLong(bkmkRowIndex.get(materialID), BOMDevelopmentField_DiscontinuationDate));
			resultTable.setLong(BOMDevelopmentField_FollowupItem,allMaterials_Plant.getLong(bkmkRowIndex.get(materialID), BOMDevelopmentField_FollowupItem));
		}
		
		resultTable.setInt("IsCoProduct", _bomdtl.getIsCoProduct());

	}

	/**
	 * Returns a rate column of the material's plant row, or 0 when the table is empty or the
	 * material has no row. A non-empty table always comes with a non-null index from
	 * getAllBKMKsbyMaterialID, so the map itself is not null-checked.
	 */
	private BigDecimal getScrapRate(DataTable allMaterials_Plant, Map<Long, Integer> bkmkRowIndex, Long materialID, String itemKey) throws Throwable {
		if(allMaterials_Plant == null || allMaterials_Plant.size() == 0){
			return BigDecimal.ZERO;
		}
		
		if(!bkmkRowIndex.containsKey(materialID)){
			return BigDecimal.ZERO;
		}
		
		int rowIndex = bkmkRowIndex.get(materialID);
		BigDecimal rate = BigDecimal.ZERO;
		
		BigDecimal rater = TypeConvertor.toBigDecimal(allMaterials_Plant.getObject(rowIndex, itemKey));
		rate = rater;
		
		return rate;
	}

	//选择BOM的ID
	protected Long selectBOMID(Long _plantid, Long _materialid, BigDecimal _quantity, Long _requirementDate, Long _stlcount, int _localbomusage, Long _overdataversionId) throws Throwable {
		// Both explosion paths select BOMs through this method; being protected, a subclass can
		// replace the selection rule.
		return new BOMSelectFormula(_context).getBOMID(_plantid, _materialid, _quantity, _requirementDate, _stlcount, _localbomusage, _overdataversionId);
	}
	
	/**
	 * Sorts the given list in place by ascending item sequence.
	 */
	private void sortBOMDtlsBySequence(List<EPP_MaterialBOMDtl> dtls) throws Throwable {
		Collections.sort(dtls,new Comparator() {
			//按照行项目序号字段 由小到大排序
			public int compareBySequence (EPP_MaterialBOMDtl left, EPP_MaterialBOMDtl right){
				try {
					return Integer.valueOf(left.getSequence()).compareTo(Integer.valueOf(right.getSequence()));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// If reading a sequence throws, the stack trace is printed and the pair is
				// reported as less-than.
				return -1;
			}
			
			@Override
			public int compare(Object o1, Object o2) {
				// The raw Comparator hands its Object arguments to the typed comparison.
				return compareBySequence((EPP_MaterialBOMDtl) o1, (EPP_MaterialBOMDtl) o2);
			}
		});
	}

	/**
	 * 动态引出物料 添加到父行索引
	 * @param bomID
	 * @param parentOID 父行索引
	 * @param categoryTypeID
	 * @param classificationID
	 * @throws Throwable
	 */
	public PP_MaterialBOM genAllMaterial4Classification200(Long bomID, Long parentOID, Long categoryTypeID, Long classificationID) throws Throwable {

		// Loads the BOM and maintains class-recursion rows on the loaded entity.
		PP_MaterialBOM billEntity = PP_MaterialBOM.load(_context, bomID);

		return genAllMaterial4Classification200(billEntity, parentOID, categoryTypeID, classificationID);
	}
	
	/**
	 * 动态引出物料
	 * @param billEntity
	 * @param parentOID 父行索引
	 * @param categoryTypeID
	 * @param classificationID
	 * @throws Throwable
	 */
	public PP_MaterialBOM genAllMaterial4Classification200(PP_MaterialBOM billEntity, Long parentOID, Long categoryTypeID, Long classificationID) throws Throwable {

		// Existing class-recursion rows of the parent detail, used both for clearing and for
		// avoiding duplicates.
		List<EPP_ClassRecursion> classRecursions = billEntity.epp_classRecursions("POID", parentOID);
		// A non-positive category type or class removes every class-recursion row of the parent.
		if (categoryTypeID <= 0 || classificationID <= 0) {
			deleteClassRecursions(billEntity, classRecursions);
			return billEntity;
		}
		// A category type without class nodes needs no recursion rows, so existing ones are
		// removed.
		MM_CategoryType mM_CategoryType = MM_CategoryType.load(_context, categoryTypeID);
		//不需要递归不需要写递归表
		if (mM_CategoryType.getClassNode() == 0) {
			deleteClassRecursions(billEntity, classRecursions);
			return billEntity;
		}

		// A class that does not allow BOM recursion also has its rows cleared.
		MM_Classification mM_Classification = MM_Classification.load(_context, classificationID);

		//"允许递归"：用以识别该分类是否可以引出BOM
		if (mM_Classification.getBOMAllowed() == 0) {
			deleteClassRecursions(billEntity, classRecursions);
			return billEntity;
		}
		
		List<EMM_Mtl_ClassificationIn> classificationIns = EMM_Mtl_ClassificationIn.loader(_context).CategoryTypeID(categoryTypeID).MM_ClassificationID(classificationID).loadList();
		// No materials assigned to the class leaves nothing to list, so the rows are cleared.
		if (null == classificationIns || classificationIns.size() == 0) {
			deleteClassRecursions(billEntity, classRecursions);		
			return billEntity;
		}

		// Adds one row per assigned material not yet present; rows for materials no longer
		// assigned are kept. All changes stay on the returned entity, and nothing here saves it.
		for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
			Long materialID = classificationIn.getSOID();
			if (containsMaterialID(classRecursions, materialID)) {
				continue;
			}
			EPP_ClassRecursion ePP_ClassRecursion = billEntity.newEPP_ClassRecursion();
			ePP_ClassRecursion.setPOID(TypeConvertor.toLong(parentOID));
			ePP_ClassRecursion.setMaterialID(materialID);
			ePP_ClassRecursion.setClassificationID(classificationID);
		}
		return billEntity;
	}

	private void deleteClassRecursions(PP_MaterialBOM billEntity, List<EPP_ClassRecursion> classRecursions) throws Throwable {
		for (EPP_ClassRecursion ePP_ClassRecursion : classRecursions) {
			billEntity.deleteEPP_ClassRecursion(ePP_ClassRecursion);
		}
	}

	/**
	 * Linear search by material ID over the parent's existing rows.
	 */
	private boolean containsMaterialID(List<EPP_ClassRecursion> classRecursions, Long materialID) throws Throwable {
		for (EPP_ClassRecursion classRecursion : classRecursions) {
			if (classRecursion.getMaterialID().equals(materialID)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Explodes one side of a comparison into a fresh resultTable and returns it. Deep 0 gives mode
	 * 0, first level only; deep 1 with level 0 gives mode 2, all levels; deep 1 with a positive
	 * level gives mode 3 limited to that level. Any other combination keeps the mode already set.
	 */
	private DataTable explodeBOMForCompare(Long _plantid, Long _materialid, BigDecimal _quantity, Long _requirementDate,
			int _localbomusage, int usageType, Long _overrideBOmId, Long _dataversionId, int compareBomDeep,
			int compareBomLevel) throws Throwable {
		initResultTable();
		unitFormula = new UnitFormula(getMidContext());

		setUsageType(usageType);

		if (compareBomDeep == 0) {
			setExplosionMode(0);
		} else if (compareBomDeep == 1 && compareBomLevel == 0) {
			setExplosionMode(2);
		} else if (compareBomDeep == 1 && compareBomLevel > 0) {
			setExplosionMode(3);
			setMaxLevel(compareBomLevel);
		}

		// Starts at level 1; this counter fills the Level column of each row.
		explodeBOMLevels(_plantid, _materialid, _quantity, _requirementDate, _localbomusage, _overrideBOmId,
				_dataversionId, 1L);
		return resultTable;
	}

	/**
	 * Depth-first walk for comparisons: each row is written before its sub-assembly's rows, so
	 * children directly follow their parent. Unlike explodeBOM it checks no row validity dates,
	 * resolves no class items, applies no scrap rates and does not sort rows.
	 */
	private void explodeBOMLevels(Long _plantid, Long _materialid, BigDecimal _quantity, Long _requirementDate,
			int _localbomusage, Long _overrideBOmId, Long _dataversionId, Long baseoid) throws Throwable {
		// The data version travels in the selection-count slot, and the override BOM applies at
		// every level.
		Long _bomid = selectBOMID(_plantid, _materialid, _quantity, _requirementDate, _dataversionId, _localbomusage,
				_overrideBOmId);
		if (_bomid <= 0) {
			return;
		}

		PP_MaterialBOM bomBillEntity = PP_MaterialBOM.load(_context, _bomid);
		List<EPP_MaterialBOMHeader> headers = bomBillEntity.epp_materialBOMHeaders();
		EPP_MaterialBOMHeader epp_materialBOMHeader = new MaterialBOMFormula(_context).getBOMHeaderByDate(headers,
				_requirementDate);
		// With no header valid on the date, this BOM adds no rows.
		if (epp_materialBOMHeader == null) {
			return;
		}
		// 获取所有表体行
		List<EPP_MaterialBOMDtl> dtls = bomBillEntity.epp_materialBOMDtls();
		for (EPP_MaterialBOMDtl dtl : dtls) {
			if (usageType == 1) {
				if (dtl.getMaterialSupplyLogo().equalsIgnoreCase("L")) {
					continue;
				}
			}

			// baseoid here is the level, not a sequence counter.
			insertCompareRow(_quantity, baseoid, epp_materialBOMHeader.getBaseQuantity(), dtl, _plantid);

			// 递归展开下层
			if (explosionMode == 2// 展开到最底层
					|| (explosionMode == 3
							// 展开的层数不超过最大层数
							&& maxLevel > baseoid))
			{
				// With maxLevel 2, level-1 rows recurse because 2 > 1 and level-2 rows stop
				// because 2 > 2 is false. Lower levels use usage 0 and the requirement quantity
				// just written.
				explodeBOMLevels(_plantid, dtl.getSubMaterialID(), resultTable.getNumeric("RequirementQuantity"),
						_requirementDate, 0, _overrideBOmId, _dataversionId, baseoid + 1);
			}
		}
	}

	//BOM比较-查询
	public DataTable materialBOMCollectDetail4Compare(Long _MainPlantId, Long _MainMaterialId,
			int _MainBOMDefaultUsage, Long _MainBOMID, Long _MainRequirementDate, BigDecimal _MainQuantity,
			Long _CompPlantId, Long _CompMaterialId, int _CompBOMDefaultUsage, BigDecimal _CompQuantity,
			Long _CompRequirementDate, Object[] _bomComparePreference) throws Throwable {

		// Preference slots: 0 comparison BOM used as override for the comparison side, 1 deep
		// flag, 2 usage ("L" keeps non-stock only), 3 maximum level, 4 and 5 data versions for the
		// main and comparison sides.
		Long _CompBOMID = TypeConvertor.toLong(_bomComparePreference[0]);
		int _CompBOMDeep = TypeConvertor.toInteger(_bomComparePreference[1]);
		int usageType = 0;// 默认获取所有组件
		if (TypeConvertor.toString(_bomComparePreference[2]).equalsIgnoreCase("L")) {
			usageType = 1;// 仅非库存组件。
		}
		int _CompBOMLevel = TypeConvertor.toInteger(_bomComparePreference[3]);
		Long _MainBOMHeaderId = TypeConvertor.toLong(_bomComparePreference[4]);
		Long _CompBOMHeaderId = TypeConvertor.toLong(_bomComparePreference[5]);

		DataTable mainBOM4Compare = null;
		DataTable compareBOM4Comparde = null;
		// Local grid that shadows the resultTable field, which the explosions below overwrite.
		DataTable resultTable = null;
		resultTable = ERPDataTableUtil.generateDataTable(PP_MaterialBOMCompare.metaForm(getMidContext()),
				"PP_MaterialBOMComparegrid0_NODB");

		// Material ID to the grid row holding its summed quantities.
		Map<Long, Object> baseMaMap = new HashMap<>();
		Integer _resultPosTmp = 0;

		// Each call replaces the resultTable field, so the main explosion's table survives only in
		// this local variable.
		mainBOM4Compare = explodeBOMForCompare(_MainPlantId, _MainMaterialId, _MainQuantity, _MainRequirementDate,
				_MainBOMDefaultUsage, usageType, _MainBOMID, _MainBOMHeaderId, _CompBOMDeep, _CompBOMLevel);// 传入的带组件用途
		compareBOM4Comparde = explodeBOMForCompare(_CompPlantId, _CompMaterialId, _CompQuantity, _CompRequirementDate,
				_CompBOMDefaultUsage, usageType, _CompBOMID, _CompBOMHeaderId, _CompBOMDeep, _CompBOMLevel);

		mainBOM4Compare.beforeFirst();
		while (mainBOM4Compare.next()) {
			int level = mainBOM4Compare.getInt("Level");
			// Applies the explosion depth to the Level column; with a deep value other than 0 or 1
			// no row passes.
			if ((_CompBOMDeep == 0 && level == 1)
					|| (_CompBOMDeep == 1 && _CompBOMLevel == 0)
					|| (_CompBOMDeep == 1 && level <= _CompBOMLevel)) {
				Long submaterialID1 = mainBOM4Compare.getLong("SubMaterialID");
				// Repeated components are summed: main rows of 2 and 3 for the same material give
				// Main_Quantity 5.
				if(baseMaMap.containsKey(submaterialID1)){
					Integer _position = (Integer)baseMaMap.get(submaterialID1);
					Object numericObj = TypeConvertor.toBigDecimal(resultTable.getObject(_position.intValue(),"Main_Quantity"));
					numericObj = TypeConvertor.toBigDecimal(numericObj).add(mainBOM4Compare.getNumeric("Quantity"));
					resultTable.setObject(_position.intValue(), "Main_Quantity",numericObj);
				}else{
					// A material seen for the first time gets one grid row labelled with its code
					// and name.
					resultTable.afterLast();
					_resultPosTmp = resultTable.insert();
					BK_Material bk_Material = BK_Material.load(_context, submaterialID1);
					resultTable.setObject(_resultPosTmp.intValue(), "MaterialText", bk_Material.getCode() + " " + bk_Material.getName());
					resultTable.setObject(_resultPosTmp.intValue(), "Main_Quantity", mainBOM4Compare.getNumeric("Quantity"));
					resultTable.setObject(_resultPosTmp.intValue(), "Main_UnitID", mainBOM4Compare.getLong("UnitID"));
					baseMaMap.put(submaterialID1, _resultPosTmp);
				}
			}
		}

		compareBOM4Comparde.beforeFirst();
		while (compareBOM4Comparde.next()) {
			if ((_CompBOMDeep == 0 && compareBOM4Comparde.getInt("Level") == 1)
					|| (_CompBOMDeep == 1 && _CompBOMLevel == 0)
					|| (_CompBOMDeep == 1 && compareBOM4Comparde.getInt("Level") <= _CompBOMLevel)) {
				Long submaterialID2 = compareBOM4Comparde.getLong("SubMaterialID");
				// Comparison quantities are summed onto the material's existing row; the unit is
				// taken from the last comparison row.
				if (baseMaMap.containsKey(submaterialID2)) {
					Integer _position = (Integer) baseMaMap.get(submaterialID2);
					Object numericObj = TypeConvertor.toBigDecimal(resultTable.getObject(_position.intValue(),"Extra_Quantity"));
					numericObj = TypeConvertor.toBigDecimal(numericObj).add(compareBOM4Comparde.getNumeric("Quantity"));
					resultTable.setObject(_position.intValue(), "Extra_Quantity", numericObj);
					resultTable.setObject(_position.intValue(), "Extra_UnitID",compareBOM4Comparde.getLong("UnitID"));
				} else {
					// Materials found only in the comparison BOM get their own row with no main
					// quantity.
					resultTable.afterLast();
					_resultPosTmp = resultTable.insert();
					BK_Material bk_Material = BK_Material.load(_context, submaterialID2);
					resultTable.setObject(_resultPosTmp.intValue(), "MaterialText",bk_Material.getCode() + " " +bk_Material.getName());
					resultTable.setObject(_resultPosTmp.intValue(), "Extra_Quantity",compareBOM4Comparde.getNumeric("Quantity"));
					resultTable.setObject(_resultPosTmp.intValue(), "Extra_UnitID",compareBOM4Comparde.getLong("UnitID"));
					baseMaMap.put(submaterialID2, _resultPosTmp);
				}
			}
		}
		// Main 5 against comparison 5 gives result 2.
		markCompareResults(resultTable);
		return resultTable;
	}

	/**
	 * Unlike the collecting variant, keeps every main occurrence as its own row and pairs
	 * comparison rows with them one by one. A first pass pairs exact matches; a second pass puts
	 * the rest on empty main rows or adds comparison-only rows.
	 */
	public DataTable materialBOMDistinct4Compare(Long _MainPlantId, Long _MainMaterialId, int _MainBOMDefaultUsage,
			Long _MainBOMID, Long _MainRequirementDate, BigDecimal _MainQuantity, Long _CompPlantId,
			Long _CompMaterialId, int _CompBOMDefaultUsage, BigDecimal _CompQuantity, Long _CompRequirementDate,
			Object[] _bomComparePreference) throws Throwable {

		Long _CompBOMID = TypeConvertor.toLong(_bomComparePreference[0]);
		int _CompBOMDeep = TypeConvertor.toInteger(_bomComparePreference[1]);
		int usageType = 0;// 默认获取所有组件
		if (TypeConvertor.toString(_bomComparePreference[2]).equalsIgnoreCase("L")) {
			usageType = 1;// 仅非库存组件。
		}
		int _CompBOMLevel = TypeConvertor.toInteger(_bomComparePreference[3]);
		Long _MainBOMHeaderId = TypeConvertor.toLong(_bomComparePreference[4]);
		Long _CompBOMHeaderId = TypeConvertor.toLong(_bomComparePreference[5]);

		DataTable mainBOM4Compare = null;
		DataTable compareBOM4Comparde = null;
		DataTable resultTable = null;
		resultTable = ERPDataTableUtil.generateDataTable(PP_MaterialBOMCompare.metaForm(getMidContext()),
				"PP_MaterialBOMComparegrid0_NODB");

		// Material ID to the list of grid rows created for its main occurrences.
		Map<Long, Object> baseMaMap = new HashMap<>();
		Integer _resultPosTmp = 0;

		mainBOM4Compare = explodeBOMForCompare(_MainPlantId, _MainMaterialId, _MainQuantity, _MainRequirementDate,
				_MainBOMDefaultUsage, usageType, _MainBOMID, _MainBOMHeaderId, _CompBOMDeep, _CompBOMLevel);// 传入的带组件用途
		compareBOM4Comparde = explodeBOMForCompare(_CompPlantId, _CompMaterialId, _CompQuantity, _CompRequirementDate,
				_CompBOMDefaultUsage, usageType, _CompBOMID, _CompBOMHeaderId, _CompBOMDeep, _CompBOMLevel);

		mainBOM4Compare.beforeFirst();
		while (mainBOM4Compare.next()) {
			if ((_CompBOMDeep == 0 && mainBOM4Compare.getInt("Level") == 1)
					|| (_CompBOMDeep == 1 && _CompBOMLevel == 0)
					|| (_CompBOMDeep == 1 && mainBOM4Compare.getInt("Level") <= _CompBOMLevel)) {
				Long submaterialID1 = mainBOM4Compare.getLong("SubMaterialID");

				List<Integer> listBookMarks = null;
				if (baseMaMap.containsKey(submaterialID1)) {
					listBookMarks = (List<Integer>) baseMaMap.get(submaterialID1);// 得到对应物料的resultTable中的bookMarks数组,
				} else {
					listBookMarks = new ArrayList<Integer>();
					baseMaMap.put(submaterialID1, listBookMarks);
				}
				// Each main occurrence passing the level filter gets a row, even for repeated
				// materials.
				resultTable.afterLast();
				_resultPosTmp = resultTable.insert();// 添加并获取当前行的bookmark
				BK_Material bk_Material = BK_Material.load(_context, submaterialID1);
				resultTable.setObject(_resultPosTmp.intValue(), "MaterialText", bk_Material.getCode() + " " + bk_Material.getName());
				resultTable.setObject(_resultPosTmp.intValue(), "Main_Quantity", mainBOM4Compare.getNumeric("Quantity"));
				resultTable.setObject(_resultPosTmp.intValue(), "Main_UnitID", mainBOM4Compare.getLong("UnitID"));
				resultTable.setObject(_resultPosTmp.intValue(), "Main_Level", mainBOM4Compare.getInt("Level"));
				listBookMarks.add(_resultPosTmp);// 保存缓存物料和当前行bookmark的对应关系
			}
		}

		compareBOM4Comparde.beforeFirst();
		// Bookmarks of comparison rows paired in the first pass, skipped in the second.
		List<Integer> tempBook = new ArrayList<Integer>();
		while (compareBOM4Comparde.next()) {

			if ((_CompBOMDeep == 0 && compareBOM4Comparde.getInt("Level") == 1)
					|| (_CompBOMDeep == 1 && _CompBOMLevel == 0)
					|| (_CompBOMDeep == 1 && compareBOM4Comparde.getInt("Level") <= _CompBOMLevel)) {
				Long submaterialID2 = compareBOM4Comparde.getLong("SubMaterialID");
				if (baseMaMap.containsKey(submaterialID2)) {
					List<Integer> tmpBookMarks = (List<Integer>) baseMaMap.get(submaterialID2);
					// A comparison row pairs with the first main row of its material that has no
					// comparison quantity yet and an equal main quantity; the break pairs it only
					// once.
					for (Integer i : tmpBookMarks) {
						Object extra_QuantityObj = resultTable.getObject(i.intValue(), "Extra_Quantity");
						BigDecimal extra_Quantity = TypeConvertor.toBigDecimal(extra_QuantityObj);

						Object main_QuantityObj = resultTable.getObject(i.intValue(), "Main_Quantity");
						BigDecimal main_Quantity = TypeConvertor.toBigDecimal(main_QuantityObj);
						if (extra_Quantity.compareTo(BigDecimal.ZERO) == 0
								&& main_Quantity.compareTo(compareBOM4Comparde.getNumeric("Quantity")) == 0) {
							resultTable.setObject(i.intValue(), "Extra_Quantity", compareBOM4Comparde.getNumeric("Quantity"));
							resultTable.setObject(i.intValue(), "Extra_UnitID", compareBOM4Comparde.getLong("UnitID"));
							resultTable.setObject(i.intValue(), "Extra_Level", compareBOM4Comparde.getInt("Level"));
							tempBook.add(compareBOM4Comparde.getBookmark());
							break;
						}
					}
				}
			}
		}

		// Second pass over unpaired comparison rows. With main rows 2 and 3 and comparison rows 3
		// and 4 for one material, the first pass paired 3 with 3; here 4 lands on the empty row 2,
		// giving results 3 (DistinctQuantity -2) and 2.
		compareBOM4Comparde.beforeFirst();
		while (compareBOM4Comparde.next()) {
			if (((_CompBOMDeep == 0 && compareBOM4Comparde.getInt("Level") == 1)
					|| (_CompBOMDeep == 1 && _CompBOMLevel == 0)
					|| (_CompBOMDeep == 1 && compareBOM4Comparde.getInt("Level") <= _CompBOMLevel))
					&& !tempBook.contains(compareBOM4Comparde.getBookmark())) {
				Long submaterialID2 = compareBOM4Comparde.getLong("SubMaterialID");
				// A material absent from the main BOM gets a comparison-only row in the else
				// branch.
				if (baseMaMap.containsKey(submaterialID2)) {
					List<Integer> tmpBookMarks = (List<Integer>) baseMaMap.get(submaterialID2);
					// False means every main row of the material already holds an equal comparison
					// quantity, so this row is added as comparison-only.
					boolean count = hasDistinctQuantity(resultTable, tmpBookMarks);// 判断有没有非满足条件的值存在
					for (Integer bookMark : tmpBookMarks) {
						if (!count) {
							resultTable.afterLast();
							//添加的都是组件BOM多出来的行
							int BstandardBookMark = resultTable.insert();
							BK_Material bk_Material = BK_Material.load(_context, submaterialID2);
							resultTable.setObject(BstandardBookMark, "MaterialText", bk_Material.getCode() + " " + bk_Material.getName());
							resultTable.setObject(BstandardBookMark, "Extra_Quantity",compareBOM4Comparde.getNumeric("Quantity"));
							resultTable.setObject(BstandardBookMark, "Extra_UnitID",compareBOM4Comparde.getLong("UnitID"));
							resultTable.setObject(BstandardBookMark, "Extra_Level",compareBOM4Comparde.getInt("Level"));
							break;
						} else {
							Object Aresult_Quantity = resultTable.getObject(bookMark.intValue(), "Extra_Quantity");
							BigDecimal AresultQuantity = TypeConvertor.toBigDecimal(Aresult_Quantity);

							// The first main row still without a comparison quantity takes this
							// row's values, and no other main row takes them.
							if (AresultQuantity.compareTo(BigDecimal.ZERO) == 0) {
								resultTable.setObject(bookMark.intValue(), "Extra_Quantity", compareBOM4Comparde.getNumeric("Quantity"));
								resultTable.setObject(bookMark.intValue(), "Extra_UnitID", compareBOM4Comparde.getLong("UnitID"));
								resultTable.setObject(bookMark.intValue(), "Extra_Level", compareBOM4Comparde.getInt("Level"));
								break;
							} else {
								// A main row already holding a different comparison quantity adds
								// a further comparison-only row, and the loop moves on to the next
								// main row.
								Object AMai_quantity = resultTable.getObject(bookMark.intValue(), "Main_Quantity");
								BigDecimal AmaiQutantity = TypeConvertor.toBigDecimal(AMai_quantity);
								if (AmaiQutantity.compareTo(AresultQuantity) != 0 && count) {
									resultTable.afterLast();
									int BstandardBookMark = resultTable.insert();
									BK_Material bk_Material = BK_Material.load(_context, submaterialID2);
									resultTable.setObject(BstandardBookMark, "MaterialText",bk_Material.getCode() + " " + bk_Material.getName());
									resultTable.setObject(BstandardBookMark, "Extra_Quantity",compareBOM4Comparde.getNumeric("Quantity"));
									resultTable.setObject(BstandardBookMark, "Extra_UnitID",compareBOM4Comparde.getLong("UnitID"));
									resultTable.setObject(BstandardBookMark, "Extra_Level",compareBOM4Comparde.getInt("Level"));
								}
							}
						}
					}
				} else {
					resultTable.afterLast();
					int BstandardBookMark = resultTable.insert();
					BK_Material bk_Material = BK_Material.load(_context, submaterialID2);
					resultTable.setObject(BstandardBookMark, "MaterialText",bk_Material.getCode() + " " + bk_Material.getName());
					resultTable.setObject(BstandardBookMark, "Extra_Quantity",compareBOM4Comparde.getNumeric("Quantity"));
					resultTable.setObject(BstandardBookMark, "Extra_UnitID",compareBOM4Comparde.getLong("UnitID"));
					resultTable.setObject(BstandardBookMark, "Extra_Level",compareBOM4Comparde.getInt("Level"));
				}
			}
		}
		markCompareResults(resultTable);
		return resultTable;
	}

	/**
	 * True when any of the material's grid rows has no comparison quantity or one that differs
	 * from its main quantity.
	 */
	private boolean hasDistinctQuantity(DataTable resultTable, List<Integer> tmpBookMarks) throws SQLException {
		// 判断有没有比较数量为0或与主数量不同的行
		boolean count = false;
		for (Integer i : tmpBookMarks) {
			Object eObject = resultTable.getObject(i.intValue(), "Extra_Quantity");
			BigDecimal extra_Quantity = TypeConvertor.toBigDecimal(eObject);

			Object mObject = resultTable.getObject(i.intValue(), "Main_Quantity");
			BigDecimal main_Quantity = TypeConvertor.toBigDecimal(mObject);

			if (extra_Quantity.compareTo(BigDecimal.ZERO) == 0 || main_Quantity.compareTo(extra_Quantity) != 0) {
				count = true;
				break;
			}
		}
		return count;
	}

	/**
	 * Classifies every grid row: 1 when either side is missing or zero, 2 when both quantities are
	 * equal, 3 when they differ, with DistinctQuantity = main − comparison.
	 */
	private void markCompareResults(DataTable resultTable) throws Throwable {
		resultTable.beforeFirst();
		while (resultTable.next()) {
			BigDecimal main_Quantity = resultTable.getNumeric("Main_Quantity");
			BigDecimal extra_Quantity = resultTable.getNumeric("Extra_Quantity");
			if (main_Quantity == null || extra_Quantity == null || main_Quantity.compareTo(BigDecimal.ZERO) == 0
					|| extra_Quantity.compareTo(BigDecimal.ZERO) == 0) {
				resultTable.setInt("CompareResult", 1);
			} else {
				if (main_Quantity.compareTo(extra_Quantity) == 0) {
					resultTable.setInt("CompareResult", 2);
				} else {
					// Main 5 against comparison 3 gives result 3 and DistinctQuantity 2.
					resultTable.setInt("CompareResult", 3);
					resultTable.setNumeric("DistinctQuantity",
							main_Quantity.subtract(extra_Quantity));
				}
			}
		}
	}

	/**
	 * Appends one comparison row at the end of resultTable for a detail row at the given level.
	 */
	private void insertCompareRow(BigDecimal _quantity, Long baseoid, BigDecimal basequantity,
			EPP_MaterialBOMDtl dtl, Long _plantID) throws Throwable {
		resultTable.afterLast();
		resultTable.insert();
		resultTable.setLong("SOID", dtl.getSOID());
		resultTable.setLong("OID", dtl.getOID());
		resultTable.setLong("Level", baseoid);
		resultTable.setLong("SubmaterialID", dtl.getSubMaterialID());
		resultTable.setLong("UnitID", dtl.getUnitID());
		// A zero parent quantity or a fixed-quantity row keeps the row's quantity unscaled.
		if (_quantity.compareTo(BigDecimal.ZERO) == 0 || dtl.getIsFixQuantity() == 1) {
			resultTable.setNumeric("Quantity", dtl.getQuantity());
		} else {
			// The two-argument divide takes 3 as a rounding mode (floor) and keeps the product's
			// scale: with integer values, 10 × 3 / 4 = 7.5 becomes 7.
			BigDecimal list_quantityRatePerBaseQuantity = _quantity.multiply(dtl.getQuantity()).divide(basequantity, 3);
			list_quantityRatePerBaseQuantity = unitFormula.setScaleByUnit(list_quantityRatePerBaseQuantity, dtl.getUnitID(), 0);
			resultTable.setNumeric("Quantity", list_quantityRatePerBaseQuantity);
		}
		// RequirementQuantity copies Quantity, and explodeBOMLevels passes it down as the next
		// level's quantity.
		resultTable.setNumeric("RequirementQuantity", resultTable.getNumeric("Quantity"));
	}
}
