/*
 * Supports variant configuration of configurable materials on sales and purchase documents. Public
 * checks read the material master flag and the plant record's variant fields to decide visibility,
 * filter text and default profile, category and classification. Characteristic grids are filled
 * from one of several sources through shared row helpers, which first remove the rows under the
 * same POID. fillVCResult explodes the BOM into ESD_DevelopResult in the configuration document.
 * fillVCResult2VCUI copies the parent document's rows into an empty configuration document, and
 * fillVCResult2Parent writes them back, adds sales-order BOM sub-items and evaluates variant
 * conditions. The steps coordinate through the context paras _ChangeCharacteristic,
 * _fillVCResult_ing and _FillBOMData.
 */
package com.vellelia.erp.sd.vc;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassType;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EPP_DependencyReference_Head;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialConfigProfile;
import com.vellelia.erp.billentity.EPP_Mtl_CharValueAssignment;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigVar;
import com.vellelia.erp.billentity.EPP_RelevancyToSales;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.PP_Dependency;
import com.vellelia.erp.billentity.PP_MaterialConfigProfile;
import com.vellelia.erp.billentity.SD_MaterialVariantConfiguration;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.pp.masterdata.MaterialBOMFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPConfigUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.exception.StructException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own, so every method works on the context's current document
 * (getDocument) or its parent document (_context.getParentDocument), plus entities loaded through
 * _context.
 */
public class ConfigurableMaterialForSaleOrderFormula  extends EntityContextAction{

	/**
	 * The context passed here is the one every loader and document access below goes through.
	 */
	public ConfigurableMaterialForSaleOrderFormula(RichDocumentContext context) {
		super(context);		
		
	}

	// 可配置物料的显示和可编辑
	public boolean checkConfigurableMaterialVisibleOrEnable(Long peroid_MaterialID, Long peroid_PlantID) throws Throwable {
		// Returns true when the material is flagged configurable, or when its plant record points
		// to a configurable material or carries a variant flag. Both IDs must be positive,
		// otherwise the result is false. Example: material flag 0 and plant row with MRP3_Variant
		// 1 gives true.
		if (peroid_MaterialID > 0 && peroid_PlantID > 0) {
			BK_Material bk_Material = BK_Material.load(this._context, peroid_MaterialID);
			int isConfigurableMaterial = bk_Material.getIsConfigurableMaterial();
			
			if(isConfigurableMaterial == 1){ // 可配置物料的标识为1时：
				return true;
			} else{ // 可配置物料的标识不是1时
				// The plant record is keyed by plant ID and the material as SOID; with no such
				// record the material counts as not configurable at that plant.
				EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this._context).PlantID(peroid_PlantID).SOID(peroid_MaterialID).load();
				if (egs_Material_Plant == null) {
					return false;
				}
				int MRP3_Variant = egs_Material_Plant.getMRP3_Variant();
				Long MRP3_ConfigurableMaterialID = egs_Material_Plant.getMRP3_ConfigurableMaterialID();
				
				// Either field being positive is enough; e.g. MRP3_Variant 0 with
				// MRP3_ConfigurableMaterialID 42 still returns true.
				if(MRP3_ConfigurableMaterialID > 0 || MRP3_Variant > 0){
					return true;
				}
			}
		}
		
		return false;
	}
	
	// 开发结果的显示和可编辑
	public boolean checkVisible_DevelopResult(Long peroid_MaterialID, Long peroid_PlantID, Long peroid_MaterialConfigProfileID) throws Throwable {
		
		// Develop results are shown only when the configurable check passes and a positive profile
		// ID has Result equal to 1, so a false from the first check is passed straight through.
		boolean checkConfigurableMaterialVisibleOrEnable = this.checkConfigurableMaterialVisibleOrEnable(peroid_MaterialID, peroid_PlantID);
		
		if(!checkConfigurableMaterialVisibleOrEnable){
			return checkConfigurableMaterialVisibleOrEnable;
		}
		
		// A profile ID of zero or below means none is chosen; it returns before any profile is
		// loaded.
		if(peroid_MaterialConfigProfileID <= 0){
			return false;
		}
		EPP_MaterialConfigProfile materialConfigProfile = EPP_MaterialConfigProfile.load(this._context, peroid_MaterialConfigProfileID);
		// Only Result == 1 enables the develop result; any other value hides it.
		int result = materialConfigProfile.getResult();
		if(result == 1){
			return true;
		}
		
		return false;
	}
	
	// 可配置物料参数值过滤条件
	public String getFilterCondition4ConfigurableMaterialParameter(Long peroid_MaterialID, Long peroid_ClassTypeID, Long peroid_PlantID) throws Throwable{
		// Builds a filter condition string for the parameter lookup. The text "1=2" matches no row
		// and is returned whenever no filter can be built. Example: material 10, class type 3,
		// flag 1 gives "MaterialID=10 and ClassTypeID=3".
		if (peroid_MaterialID > 0 && peroid_ClassTypeID > 0) {
			
			BK_Material bk_Material = BK_Material.load(this._context, peroid_MaterialID);
			String massegeReult = "";
			
			int isConfigurableMaterial = bk_Material.getIsConfigurableMaterial();
			
			if(isConfigurableMaterial == 1){ // 可配置物料的标识为1时：
				// For a configurable material the filter narrows by both the material itself and
				// the class type.
				massegeReult = "MaterialID" + "=" + peroid_MaterialID + " and " + "ClassTypeID" + "=" + peroid_ClassTypeID;
			} else{ // 可配置物料的标识不是1时
				EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this._context).PlantID(peroid_PlantID).SOID(peroid_MaterialID).load();
				if (egs_Material_Plant == null) {
					// With no plant record the filter matches nothing, so the lookup offers no
					// values.
					return "1=2";
				}
				int MRP3_Variant = egs_Material_Plant.getMRP3_Variant();
				if(MRP3_Variant == 0){
					// A plant row whose variant flag is 0 also yields the empty filter.
					return "1=2";
				}
				Long MRP3_ConfigurableMaterialID = egs_Material_Plant.getMRP3_ConfigurableMaterialID();
				// For a variant material the filter names the configurable material from the plant
				// record and leaves out the class type; e.g. MRP3_ConfigurableMaterialID 42 gives
				// "MaterialID=42". The plant ID is not checked for being positive on this path.
				massegeReult = "MaterialID" + "=" + MRP3_ConfigurableMaterialID ;
			}
			return massegeReult;
		}
		return "1=2";
	}
	
	// 决定默认的物料参数文件 
	public Long getConfigurableDefaultParameter(Long pPeroid_MaterialID, Long peroid_ClassTypeID, Long peroid_PlantID) throws Throwable{
		// Returns the default profile OID, or 0L meaning no default; all three IDs must be
		// positive.
		if (pPeroid_MaterialID > 0 && peroid_ClassTypeID > 0 && peroid_PlantID > 0) {
			BK_Material bk_Material = BK_Material.load(this._context, pPeroid_MaterialID);
			
			int isConfigurableMaterial = bk_Material.getIsConfigurableMaterial();
			
			if(isConfigurableMaterial == 1){ // 可配置物料的标识为1时：
				// 只有唯一一个物料参数文件时才作为默认值
				List<EPP_MaterialConfigProfile> materialprofile = EPP_MaterialConfigProfile.loader(this._context).MaterialID(pPeroid_MaterialID).ClassTypeID(peroid_ClassTypeID).ConfigurationProfileStatus(1).loadList();
				if(materialprofile==null){
					return 0L;
				}
				// Exactly one active profile becomes the default; zero or several give 0L. For
				// example, two active profiles leave the choice to the user.
				if(materialprofile.size()==1){
					EPP_MaterialConfigProfile list =materialprofile.get(0);
					return list.getOID();
				}
				return 0L;
			} else{ // 可配置物料的标识不是1时，用工厂的物料
				EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this._context).PlantID(peroid_PlantID).SOID(pPeroid_MaterialID).load();
				if (egs_Material_Plant == null) {
					return 0L;
				}
				int MRP3_Variant = egs_Material_Plant.getMRP3_Variant();
				if(MRP3_Variant == 0){
					return 0L;
				}
				// For a variant material the profile stored on the plant record is the default,
				// which may itself be 0.
				return egs_Material_Plant.getMaterialConfigProfileID();
			}
			
		}
		
		return 0L;
	}
	
	// 取特性类别
	public Long getConfigurableDefaultCategoryType(Long pPeroid_MaterialID) throws Throwable{
		// Returns the category type ID for the material's class type assignment to the category
		// type with code 300, or 0L when any step fails.
		if(pPeroid_MaterialID <= 0){
			return 0L;
		}
		
		BK_Material bk_Material = BK_Material.load(this._context, pPeroid_MaterialID);
		int isConfigurableMaterial = bk_Material.getIsConfigurableMaterial();
		// Only a flag of exactly 0 stops here; any other value goes on to the lookup.
		if(isConfigurableMaterial == 0){ // 非可配置物料时：
			return 0L;
		}
		// 按编码300加载特性类别
		MM_CategoryType mm_CategoryType = MM_CategoryType.loader(this._context).loadByCode("300");
		// An Allow value of 0 on that category type disables the default.
		int allow = mm_CategoryType.getAllow();
		if (allow == 0) {
			return 0L;
		}

		// The material's assignment to that category type is looked up. The returned ID equals the
		// one queried, so the lookup works as an existence check.
		EMM_Mtl_ClassType emm_Mtl_ClassType = EMM_Mtl_ClassType.loader(this._context).SOID(pPeroid_MaterialID).CategoryTypeID(mm_CategoryType.getID()).load();

		if (emm_Mtl_ClassType == null) {
			return 0L;
		}
		return emm_Mtl_ClassType.getCategoryTypeID();
	}
	
	// 决定默认分类类
	public Long getConfigurableDefaultClassificationIn(Long peroid_MaterialID, Long peroid_CategoryTypeID) throws Throwable{
		// Returns the classification of the material's first classification row within the
		// category type, or 0L for non-positive input or no rows.
		if (peroid_MaterialID <= 0){
			return 0L;
		}
		
		if(peroid_CategoryTypeID <= 0){
			return 0L;
		}
		
		List<EMM_Mtl_ClassificationIn> emm_Mtl_ClassificationIns = EMM_Mtl_ClassificationIn.loader(this._context).SOID(peroid_MaterialID).CategoryTypeID(peroid_CategoryTypeID).loadList();
		if(emm_Mtl_ClassificationIns == null || emm_Mtl_ClassificationIns.size() == 0){
			return 0L;
		}else{
			// With several classification rows, only the first one in the loader's result list is
			// used.
			EMM_Mtl_ClassificationIn emm_Mtl_ClassificationIn = emm_Mtl_ClassificationIns.get(0);
			return emm_Mtl_ClassificationIn.getMM_ClassificationID();
		}
	}
	
	// 抽取特性，去除分类类与特性均相同的重复项
	private List<EMM_Mtl_Characteristic> loadCharacteristics(Long soid, Long categoryTypeID) throws Throwable {
		// Returns null, never an empty list, for non-positive IDs or no rows; callers treat null
		// as nothing to fill.
		if (soid <= 0 || categoryTypeID <= 0) {
			return null;
		}
		// Sorting by Sequence and then CharacteristicID decides which duplicate survives the loop
		// below.
		List<EMM_Mtl_Characteristic> emm_Mtl_Characteristics = EMM_Mtl_Characteristic.loader(_context)
				.CategoryTypeID(categoryTypeID).SOID(soid).orderBy("Sequence")
				.orderBy("CharacteristicID").loadList();
		if (emm_Mtl_Characteristics == null || emm_Mtl_Characteristics.size() == 0) {
			return null;
		}
		
		List<EMM_Mtl_Characteristic> result = new ArrayList<EMM_Mtl_Characteristic>();
	     // Keeps the first row of each (ParentClassificationID, CharacteristicID) pair. Example:
	     // (C1,K5,seq1), (C2,K5,seq2), (C1,K5,seq3) keep the first two rows. Each row is compared
	     // against all kept rows.
	     for (EMM_Mtl_Characteristic characteristic : emm_Mtl_Characteristics)
	      {
	        Long PC = characteristic.getParentClassificationID();
	        Long CC = characteristic.getCharacteristicID();
	        boolean flag = false;
	        for (EMM_Mtl_Characteristic r : result)
	        {
	          Long RpC = r.getParentClassificationID();
	          Long RCC = r.getCharacteristicID();
	          // Both IDs must match for a row to count as a duplicate; the same characteristic
	          // under another classification is kept.
	          if (RpC.equals(PC))
	          {
	            if (RCC.equals(CC)) {
	              flag = true;
	              break;
	            }         
	          }    
	        }         
	        if (flag) continue;         
	        result.add(characteristic);
	      }
		
		return result;
	}

	private List<EPP_Mtl_CharValueAssignment> loadCharValueAssignments(Long soid, Long categoryTypeID) throws Throwable {
		// Loads by category type and material SOID, ordered by Sequence; an empty list is turned
		// into null so callers only test for null.
		List<EPP_Mtl_CharValueAssignment> epp_Mtl_CharValueAssignments = EPP_Mtl_CharValueAssignment.loader(this._context).CategoryTypeID(categoryTypeID).SOID(soid)
				.orderBy("Sequence").loadList();

		if (epp_Mtl_CharValueAssignments == null || epp_Mtl_CharValueAssignments.size() == 0) {
			return null;
		}
		return epp_Mtl_CharValueAssignments;
	}

	private List<EPP_Mtl_Plant_ConfigVar> loadPlantConfigVars(Long soid, Long plantid, Long categoryTypeID) throws Throwable {
		// Rows are selected by category type and material SOID and sorted by Sequence; an empty
		// result becomes null like the other loaders.
		List<EPP_Mtl_Plant_ConfigVar> epp_Mtl_Plant_ConfigVars = EPP_Mtl_Plant_ConfigVar.loader(this._context).CategoryTypeID(categoryTypeID).SOID(soid)
				.orderBy("Sequence").loadList();

		if (epp_Mtl_Plant_ConfigVars == null || epp_Mtl_Plant_ConfigVars.size() == 0) {
			return null;
		}
		return epp_Mtl_Plant_ConfigVars;
	}
	
	// 抽取特性
	private List<EMM_BillCharacteristic> loadBillCharacteristics(Long soid) throws Throwable {
		
		// Non-positive IDs give null; otherwise the loader's list is returned as is, so callers
		// test for both null and empty.
		if (soid <= 0) {
			return null;
		}
		List<EMM_BillCharacteristic> emm_BillCharacteristics = EMM_BillCharacteristic.loader(this._context).SOID(soid).loadList();
		return emm_BillCharacteristics;
		
		
	}
	
	// 填充特性网格
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void insertCharacteristic2Grid(Long Pperiod_MaterialID, Long Pperiod_PlantID, Long Pperiod_CategoryTypeID, Long Pperiod_OID) throws Throwable {
		// Passes an empty prefix, so field keys are used bare, such as "CharacteristicID".
		insertCharacteristic2Grid(Pperiod_MaterialID, Pperiod_PlantID, Pperiod_CategoryTypeID, Pperiod_OID, "");
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void insertCharacteristic2Grid(Long Pperiod_MaterialID, Long Pperiod_PlantID, Long Pperiod_CategoryTypeID, Long Pperiod_OID, String fieldPrefix) throws Throwable {

		// Picks one of three sources for the characteristic grid and needs a positive material and
		// category type. The prefix is put in front of every field key, so the same logic serves
		// grids whose fields are prefixed.
		if (Pperiod_MaterialID > 0 && Pperiod_CategoryTypeID > 0) {
			
			// An unknown category type leaves the grid untouched.
			EMM_CategoryType emm_CategoryType = EMM_CategoryType.load(this._context, Pperiod_CategoryTypeID);
			if(null == emm_CategoryType){
				return;
			}
			
			RichDocument doc = this.getDocument();

			// The target table is found through the form metadata as the table that owns the
			// prefixed CharacteristicID field.
			IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
			String characteristicTableKey = idLookup.getTableKeyByFieldKey(fieldPrefix + "CharacteristicID");
			// A negative owner ID is clamped to 0, so the rows written and deleted below are keyed
			// under 0.
			if (Pperiod_OID < 0) {
				Pperiod_OID = 0L;			
			}
			// 条件为非可配置物料的特性
			if (!emm_CategoryType.getCode().equalsIgnoreCase("300")) {
				// Any category whose code is not 300 (case-insensitive) takes the material
				// characteristics and ignores the plant.
				this.fillGridFromCharacteristics(Pperiod_CategoryTypeID, Pperiod_OID, characteristicTableKey, fieldPrefix, Pperiod_MaterialID);
				return;
			}
			
			// The code-300 path needs a plant; without one the grid is left as it is.
			if (Pperiod_PlantID <= 0) {
				return;
			}
			BK_Material bk_Material = BK_Material.load(this._context, Pperiod_MaterialID);
			EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this._context).SOID(Pperiod_MaterialID).PlantID(Pperiod_PlantID).load();
			
			// ParentBillKey from the document header names the source form and is compared with
			// "MM_PurchaseOrder" below.
			String fromKey = TypeConvertor.toString(doc.getHeadFieldValue("ParentBillKey"));
			// The order of tests sets priority: a plant variant flag of 1 wins and uses the plant
			// configuration rows even when the parent is a purchase order. Next comes a variant
			// material opened from a purchase order, which uses value assignments. Everything else
			// uses the material characteristics.
			boolean condition4MM_PurchaseOrder = egs_Material_Plant != null && egs_Material_Plant.getMRP3_Variant() == 1;
			if(condition4MM_PurchaseOrder){
				this.fillGridFromPlantConfigVars(Pperiod_CategoryTypeID, Pperiod_OID, characteristicTableKey, fieldPrefix, Pperiod_PlantID,
						Pperiod_MaterialID);
			}else if(bk_Material.getIsVariant() == 1 && fromKey.equalsIgnoreCase("MM_PurchaseOrder")) {
				this.fillGridFromCharValueAssignments(Pperiod_CategoryTypeID, Pperiod_OID, characteristicTableKey, fieldPrefix,
						Pperiod_MaterialID);
			}else {		
				this.fillGridFromCharacteristics(Pperiod_CategoryTypeID, Pperiod_OID, characteristicTableKey, fieldPrefix, Pperiod_MaterialID);
			}
			

		}
	}

	private void fillGridFromCharacteristics(Long pPeroid_CategoryTypeID, Long pPeroid_OID, String characteristicTableKey, String fieldPrefix, Long pPeroid_MaterialID)
			throws Throwable {
		// A null list returns before any rows are deleted, so an empty source leaves the existing
		// grid rows in place.
		List<EMM_Mtl_Characteristic> emm_Mtl_Characteristics = this.loadCharacteristics(pPeroid_MaterialID, pPeroid_CategoryTypeID);
		if (emm_Mtl_Characteristics == null) {
			return;
		}

		RichDocument doc = this.getDocument();

		DataTable dts = doc.getDataTable(characteristicTableKey);

		// Walks backward so a deletion does not shift a row that is still to be checked; only rows
		// of this owner POID are removed.
		for (int i = dts.size() - 1; i >= 0; i--) {
			if (dts.getLong(i, "POID").equals(pPeroid_OID)) {
				dts.delete(i);
			}
		}
		// Sequence restarts at 1 for each refill and follows the order from loadCharacteristics.
		int i = 1;
		for (EMM_Mtl_Characteristic p : emm_Mtl_Characteristics) {
			Long ParentClassificationID = p.getParentClassificationID();
			Long CharacteristicID = p.getCharacteristicID();
			// 取默认的特性值
			String CharacteristicValue = new BatchCodeFormula(this._context).getDefaultCharacteristicValue(pPeroid_MaterialID, ParentClassificationID, CharacteristicID);
			this.appendCharacteristicRow(pPeroid_CategoryTypeID, pPeroid_OID, characteristicTableKey, fieldPrefix, ParentClassificationID,
					CharacteristicID, CharacteristicValue, 0, i++);
		}
	}
	
	private void fillGridFromCharValueAssignments(Long pPeroid_CategoryTypeID, Long pPeroid_OID, String characteristicTableKey, String fieldPrefix,
			Long pPeroid_MaterialID) throws Throwable {
		// Same pattern as the characteristic fill, but value and IsAdd come from the stored
		// assignment rows instead of defaults.
		List<EPP_Mtl_CharValueAssignment> epp_Mtl_CharValueAssignments = this.loadCharValueAssignments(pPeroid_MaterialID, pPeroid_CategoryTypeID);
		if (epp_Mtl_CharValueAssignments == null) {
			return;
		}

		RichDocument doc = this.getDocument();

		DataTable dts = doc.getDataTable(characteristicTableKey);

		for (int i = dts.size() - 1; i >= 0; i--) {
			// Removes only this owner's rows; rows of other owners stay, with the same backward
			// walk.
			if (dts.getLong(i, "POID").equals(pPeroid_OID)) {
				dts.delete(i);
			}
		}

		int i = 1;
		for (EPP_Mtl_CharValueAssignment p : epp_Mtl_CharValueAssignments) {
			
			// The assignment's ClassificationID is written into the grid's ParentClassificationID
			// field.
			Long ParentClassificationID = p.getClassificationID();
			Long CharacteristicID = p.getCharacteristicID();
			String CharacteristicValue = p.getCharacteristicValue();
			int IsAdd = p.getIsAdd();
			this.appendCharacteristicRow(pPeroid_CategoryTypeID, pPeroid_OID, characteristicTableKey, fieldPrefix, ParentClassificationID,
					CharacteristicID, CharacteristicValue, IsAdd, i++);
		}
		
		// Marks the table dirty after the rows are rebuilt.
		doc.addDirtyTableFlag(characteristicTableKey);
	}

	private void fillGridFromPlantConfigVars(Long pPeroid_CategoryTypeID, Long pPeroid_OID, String characteristicTableKey, String fieldPrefix, Long plantid,
			Long pPeroid_MaterialID) throws Throwable {
		// Plant-level variant rows supply value and IsAdd per characteristic, in Sequence order.
		List<EPP_Mtl_Plant_ConfigVar> epp_Mtl_Plant_ConfigVars = this.loadPlantConfigVars(pPeroid_MaterialID, plantid, pPeroid_CategoryTypeID);
		if (epp_Mtl_Plant_ConfigVars == null) {
			return;
		}

		RichDocument doc = this.getDocument();

		DataTable dts = doc.getDataTable(characteristicTableKey);

		for (int i = dts.size() - 1; i >= 0; i--) {
			// Clears this owner's rows before refilling, as the other fill methods do.
			if (dts.getLong(i, "POID").equals(pPeroid_OID)) {
				dts.delete(i);
			}
		}

		int i = 1;
		for (EPP_Mtl_Plant_ConfigVar p : epp_Mtl_Plant_ConfigVars) {
			
			Long ParentClassificationID = p.getClassificationID();
			Long CharacteristicID = p.getCharacteristicID();
			String CharacteristicValue = p.getCharacteristicValue();
			int IsAdd = p.getIsAdd();
			this.appendCharacteristicRow(pPeroid_CategoryTypeID, pPeroid_OID, characteristicTableKey, fieldPrefix, ParentClassificationID,
					CharacteristicID, CharacteristicValue, IsAdd, i++);
		}
		
		// Flags the rebuilt table as changed in the document.
		doc.addDirtyTableFlag(characteristicTableKey);
	}

	private void appendCharacteristicRow(Long pPeroid_CategoryTypeID, Long pPeroid_OID, String characteristicTableKey, String fieldPrefix, Long ParentClassificationID,
			Long CharacteristicID, String CharacteristicValue, int IsAdd, int Sequence) throws Throwable {
		// Appends one grid row through the document so its append logic runs, then writes fields
		// by the row's OID. Most fields go through doc.setValue with the prefix; POID and Sequence
		// are written directly on the table.
		RichDocument doc = this.getDocument();

		DataTable dts = doc.getDataTable(characteristicTableKey);
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		// The grid and its parent grid are resolved from the table key, so the helper works for
		// any characteristic grid on the form.
		String metaGridKey = idLookup.getGridKeyByTableKey(characteristicTableKey);

		// The parent table key is blank for a top-level grid, which the check below uses to skip
		// parent binding.
		String parentTableKey = idLookup.getTableKeyByGridKey(idLookup.getMetaGridByGridKey(metaGridKey).getParentGridKey());

		int i = doc.appendDetail(characteristicTableKey);  // 使用文档中的方法追加行
		// The new row's OID is the key that the doc.setValue calls below use to address it.
		Long oid = dts.getLong(i, "OID");
		if (!StringUtil.isBlankOrStrNull(parentTableKey)) {
			// Ties the new row to the parent grid's current row, so it shows under the parent row
			// that is selected.
			dts.setParentBookmark(doc.getCurrentBookMark(parentTableKey));
		}

		// POID is written straight on the table, so it is not built from the field prefix.
		dts.setLong(i, "POID", pPeroid_OID);

		doc.setValue(fieldPrefix + "CategoryTypeID", oid, pPeroid_CategoryTypeID);
		doc.setValue(fieldPrefix + "ParentClassificationID", oid, ParentClassificationID);
		doc.setValue(fieldPrefix + "CharacteristicID", oid, CharacteristicID);
		dts.setInt(i, "Sequence", Sequence);
		doc.setValue(fieldPrefix + "CharacteristicValue", oid, CharacteristicValue);
		doc.setValue(fieldPrefix + "IsAdd", oid, IsAdd);
	}

	//特性更新
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void billCharacteristicUpdate(Long pPeroid_OID, Long pPeroid_CategoryTypeID, String characteristicTableKey, Long pPeroid_MaterialID) throws Throwable {
		// Brings a characteristic table in line with the material's characteristics whose IsAdd is
		// 0, one classification at a time. Rows for characteristics no longer defined are deleted
		// and missing ones inserted. An absent or empty table returns at once.
		RichDocument doc = this.getDocument();

		DataTable dts = doc.getDataTable(characteristicTableKey); // 明细表

		if (dts == null || dts.size() == 0) {
			return;
		}

		List<EMM_Mtl_ClassificationIn> EMM_Mtl_ClassificationIns = EMM_Mtl_ClassificationIn.loader(this._context).SOID(pPeroid_MaterialID).CategoryTypeID(pPeroid_CategoryTypeID)
				.loadList();

		if (EMM_Mtl_ClassificationIns == null || EMM_Mtl_ClassificationIns.size() == 0) {
			// Without any classification for the material and category, every row of the table is
			// removed, whatever its POID.
			dts.deleteAll();
		} else {
			for (EMM_Mtl_ClassificationIn p : EMM_Mtl_ClassificationIns) {
				// 条件为IsAdd=0
				List<EMM_Mtl_Characteristic> emm_Mtl_Characteristics = EMM_Mtl_Characteristic.loader(this._context).SOID(pPeroid_MaterialID)
						.CategoryTypeID(pPeroid_CategoryTypeID).ParentClassificationID(p.getMM_ClassificationID()).IsAdd(0).orderBy("Sequence").loadList();
				// A null list clears the whole table and moves on to the next classification.
				if (emm_Mtl_Characteristics == null) {
					dts.deleteAll();
					continue;
				}

				// Characteristic IDs currently defined for this classification, in Sequence order.
				List<Long> CharacteristicIDs_EMM_Mtl_Characteristic = new ArrayList<Long>(); // 字段EMM_Mtl_Characteristic中的CharacteristicID

				for (EMM_Mtl_Characteristic p1 : emm_Mtl_Characteristics) {
					CharacteristicIDs_EMM_Mtl_Characteristic.add(p1.getCharacteristicID());
				}

				List<Long> ParentClassificationID_dts = new ArrayList<Long>(); // 明细表中ParentClassificationID

				// Tests whether any table row already belongs to this classification; the list
				// holds at most that one ID afterwards.
				for (int i = 0; i < dts.size(); i++) { // dts后面的小写字母表示：dateTable，数据表。
					if (dts.getLong(i, "ParentClassificationID").equals(p.getMM_ClassificationID()) && !ParentClassificationID_dts.contains(p.getMM_ClassificationID())) {
						ParentClassificationID_dts.add(p.getMM_ClassificationID());
					}
				}

				List<Long> CharacteristicIDs_dts = new ArrayList<Long>(); // 明细表中CharacteristicID

				// When no row of the classification exists yet, every defined characteristic is
				// inserted. Example: classification 7 absent with K1 and K2 defined gives two new
				// rows.
				if (ParentClassificationID_dts == null || ParentClassificationID_dts.size() == 0) { // 明细表中如果没有物料分类类ID，则将特性全部写入
					this.insertCharacteristicRows(pPeroid_CategoryTypeID, p.getMM_ClassificationID(), pPeroid_OID, characteristicTableKey, CharacteristicIDs_EMM_Mtl_Characteristic);
				} else {
					List<Long> CharacteristicIDsONInsertIntoDtS = new ArrayList<Long>(); // 准备插入到dts中的特性名称

					// Collects the distinct characteristic IDs already present under this
					// classification.
					for (int i = 0; i < dts.size(); i++) {
						if (dts.getLong(i, "ParentClassificationID").equals(p.getMM_ClassificationID()) && !CharacteristicIDs_dts.contains(dts.getLong(i, "CharacteristicID"))) {
							CharacteristicIDs_dts.add(dts.getLong(i, "CharacteristicID"));
						}
					}

					// Missing = defined minus present. Example: defined {K1,K2,K3} and present
					// {K2,K4} insert K1 and K3, and the loop below deletes the K4 row.
					for (Long l : CharacteristicIDs_EMM_Mtl_Characteristic) {
						if (!CharacteristicIDs_dts.contains(l) && !CharacteristicIDsONInsertIntoDtS.contains(l)) {
							CharacteristicIDsONInsertIntoDtS.add(l);
						}
					}

					// 删除
					for (int i = dts.size() - 1; i >= 0; i--) {
						// Walking backward, rows of this classification whose characteristic is no
						// longer defined are deleted.
						if (dts.getLong(i, "ParentClassificationID").equals(p.getMM_ClassificationID())) {
							if (!CharacteristicIDs_EMM_Mtl_Characteristic.contains(dts.getLong(i, "CharacteristicID"))) {
								dts.delete(i);
							}
						}
					}
					
					// Rows are inserted only when at least one characteristic is missing.
					if (CharacteristicIDsONInsertIntoDtS.size() > 0 &&  CharacteristicIDsONInsertIntoDtS != null) {
						this.insertCharacteristicRows(pPeroid_CategoryTypeID, p.getMM_ClassificationID(), pPeroid_OID, characteristicTableKey, CharacteristicIDsONInsertIntoDtS);
					}
				}
			}
		}
		// Marks the table changed once every classification has been processed.
		doc.addDirtyTableFlag(characteristicTableKey);
	}
	
	private void insertCharacteristicRows(Long pPeroid_CategoryTypeID, Long pMM_ClassificationID, Long pPeroid_OID, String characteristicTableKey,
			List<Long> CharacteristicIDsONInsertIntoDtS) throws Throwable {
		// Uses the table's own insert instead of doc.appendDetail. It sets only owner, category
		// type, classification and characteristic, and leaves value, Sequence, IsAdd and parent
		// binding unset.
		RichDocument doc = this.getDocument();

		DataTable dts = doc.getDataTable(characteristicTableKey);

		int r;
		for (Long l : CharacteristicIDsONInsertIntoDtS) {
			r = dts.insert();
			dts.setLong(r, "POID", pPeroid_OID);
			dts.setLong(r, "CategoryTypeID", pPeroid_CategoryTypeID);
			dts.setLong(r, "ParentClassificationID", pMM_ClassificationID);
			dts.setLong(r, "CharacteristicID", l);
		}
		doc.addDirtyTableFlag(characteristicTableKey);
	}
	
	
	

	// 填充特性网格
	@FunctionSetValue
	public void insertBatchCodeCharacteristic2Grid(Long Pperiod_CategoryTypeID, Long pPeroid_OID, Long pPeroid_MaterialID) throws Throwable {
		// Overload with the grid found through the bare CharacteristicID field key and an empty
		// field prefix.
		this.insertBatchCodeCharacteristic2Grid(Pperiod_CategoryTypeID, pPeroid_OID, pPeroid_MaterialID,
				IDLookup.getIDLookup(this.getDocument().getMetaForm()).getGridKeyByFieldKey("CharacteristicID"), "");
	}

	@FunctionSetValue
	public void insertBatchCodeCharacteristic2Grid(Long pPeroid_CategoryTypeID, Long pPeroid_OID, Long pPeroid_MaterialID, String gridKey,
			String fieldPrefix) throws Throwable {
		// Bill characteristics are loaded with the given material ID as SOID; none found returns
		// before any grid rows are deleted.
		List<EMM_BillCharacteristic> emm_BillCharacteristics = this.loadBillCharacteristics(pPeroid_MaterialID);
		if (emm_BillCharacteristics == null || emm_BillCharacteristics.size() == 0) {
			return;
		}
		
		// 按特性编码排序
		Collections.sort(emm_BillCharacteristics,
				(EMM_BillCharacteristic e1, EMM_BillCharacteristic e2) -> {
					// Orders rows by characteristic code, loaded from the master for every
					// comparison. When a load throws, the pair compares as equal and the sort
					// continues.
					try {
						return MM_Characteristic.load(getMidContext(), e1.getCharacteristicID()).code()
								.compareTo(MM_Characteristic.load(getMidContext(), e2.getCharacteristicID())
										.code());
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				});

		RichDocument doc = this.getDocument();

		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());

		// The table is resolved from the given grid key, and the parent grid is resolved from that
		// table in turn.
		String characteristicTableKey = idLookup.getTableKeyByGridKey(gridKey);

		DataTable dts = doc.getDataTable(characteristicTableKey);

		// A blank result means the grid has no parent grid.
		String parentTableKey = idLookup.getTableKeyByGridKey(idLookup.getMetaGridByGridKey(idLookup.getGridKeyByTableKey(characteristicTableKey)).getParentGridKey());
		
		// Removes only the rows of this owner, walking backward so deletions do not skip rows.
		for (int i = dts.size() - 1; i >= 0; i--) {
			if (dts.getLong(i, "POID").equals(pPeroid_OID)) {
				dts.delete(i);
			}
		}

		// Stays -1 when there is no parent grid; the same parent row is applied to every appended
		// row.
		int parentIndex = -1;
		if (!StringUtil.isBlankOrStrNull(parentTableKey)) {
			parentIndex = doc.getCurrentBookMark(parentTableKey);
		}

		int i = 1;
		int r;
		// Each bill characteristic becomes one grid row, with Sequence numbered from 1 in code
		// order.
		for (EMM_BillCharacteristic p : emm_BillCharacteristics) {
			r = doc.appendDetail(characteristicTableKey);
			Long oid = dts.getLong(r, "OID");
			dts.setLong(r, "POID", pPeroid_OID);
			dts.setParentBookmark(r, parentIndex);
			
			doc.setValue(fieldPrefix + "CategoryTypeID", oid, pPeroid_CategoryTypeID);
			doc.setValue(fieldPrefix + "ParentClassificationID", oid, p.getParentClassificationID());
			doc.setValue(fieldPrefix + "CharacteristicID", oid, p.getCharacteristicID());
			doc.setValue(fieldPrefix + "CharacteristicValue", oid, p.getCharacteristicValue());
			dts.setInt(r, "Sequence", i++);
			doc.setValue(fieldPrefix + "IsAdd", oid, p.getIsAdd());
		}
	}

	// 从批次的特性中取值
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void insertBatchCodeCharacteristic2Grid(Long pPeroid_OID, String gridKey) throws Throwable {
		// Copies the stored characteristics of the given OID into the grid's table. An empty
		// source leaves the table as is; otherwise every row is replaced.
		List<EMM_BillCharacteristic> emm_BillCharacteristics = this.loadBillCharacteristics(pPeroid_OID);
		if (emm_BillCharacteristics == null || emm_BillCharacteristics.size() == 0) {
			return;
		}

		RichDocument doc = this.getDocument();

		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());

		String characteristicTableKey = idLookup.getTableKeyByGridKey(gridKey);

		DataTable dts = doc.getDataTable(characteristicTableKey);
		// Clears the whole table, not only one owner's rows.
		dts.deleteAll(); // 清空已有数据后重新赋值
		int i = 1;
		int r;
		for (EMM_BillCharacteristic p : emm_BillCharacteristics) {
			// Only characteristic, value and Sequence are set on the inserted rows.
			r = dts.insert();
			dts.setLong(r, "CharacteristicID", p.getCharacteristicID());
			dts.setString(r, "CharacteristicValue", p.getCharacteristicValue());
			dts.setInt(r, "Sequence", i++);
		}
	}

	

	// 从开发结果中追加行项目
	private void appendBomItems(Long peroid_MaterialConfigProfileID, Long peroid_MaterialBillDtlID) throws Throwable {
		// Adds sales order lines for the configured BOM components under the root line, but only
		// when the parent form is SD_SaleOrder. Each develop result with
		// ClassificationMaterialIndex 1 becomes a line inserted after the root line or after the
		// previous inserted line.
		RichDocument mainDoc = this.getDocument();
		RichDocument document = this._context.getParentDocument();
		if (!document.getMetaForm().getKey().equalsIgnoreCase("SD_SaleOrder")) {
			return;
		}
		// Old sub-items are removed before the profile is checked, so a None or OrderBOM profile
		// still clears them.
		removeBomSubItems(document, peroid_MaterialBillDtlID);

		SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(document);

		PP_MaterialConfigProfile ppMaterialConfigProfile = PP_MaterialConfigProfile
				.load(this._context, peroid_MaterialConfigProfileID);
		// 参数文件为无或订单BOM时不追加行项目
		if (ppMaterialConfigProfile.getNone() == 1 || ppMaterialConfigProfile.getOrderBOM() == 1) {
			return;
		}

		// The configuration entity is parsed from this context; its develop results feed the new
		// lines.
		SD_MaterialVariantConfiguration objs = SD_MaterialVariantConfiguration.parseEntity(this._context);
		
		// Index stays 0 if the root line is not found in the table.
		int index = 0;
		DataTable dataTable = document.getDataTable("ESD_SaleOrderDtl");
		for (int i = 0; i < dataTable.size(); i++) {
			Long oid = dataTable.getLong(i, "OID");
			if (oid.equals(peroid_MaterialBillDtlID)) {
				index = i;
				break;
			}
		}
		// The root line's OID is the root reference stored on every inserted sub-item.
		ESD_SaleOrderDtl saleOrderDtl = saleOrder.esd_saleOrderDtl(peroid_MaterialBillDtlID);
		Long rootMaterialSaleOrderBillDtlID = saleOrderDtl.getOID();  

		// Maps BOM detail IDs to the sales order line they became; key 0 maps to the root line, so
		// top-level components point at it.
		Map<Long, Long> itemLookup = new HashMap<Long, Long>();
		itemLookup.put(0L, rootMaterialSaleOrderBillDtlID);

		DataTable dataTable_esd_developResult = mainDoc.getDataTable("ESD_DevelopResult");
 
		for (int i1 = 0, j = dataTable_esd_developResult.size(); i1 < j; i1++) {
			Long developResultOID = dataTable_esd_developResult.getLong(i1, "OID");
			// Only develop results whose ClassificationMaterialIndex equals 1 turn into order
			// lines.
			int atom = objs.getDevelopResult_ClassificationMaterialIndex(developResultOID);
			if (atom == 1) {
				// Inserts right after the last position and moves index to the new row, which
				// keeps BOM order. Example: root at row 2 gives the first child at row 3 and the
				// next at row 4.
				index = document.appendDetailByRowIndex("ESD_SaleOrderDtl", index + 1);

				// Later rows are renumbered with Sequence = row index + 1, so the shifted lines
				// keep a consecutive order.
				for (int k = index + 1; k < dataTable.size(); k++) {
					dataTable.setInt(k, "Sequence", Integer.valueOf(k + 1));
				}
				Long billDetailID = dataTable.getLong(index, "OID");
				Long higherLevelItemBOMStructures = objs.getDevelopResult_HighBOMBillDtlID(developResultOID);
				Long rootItemHigherLevelItem = 0L;
				// A higher-level BOM detail that already became a line gives that line's ID as the
				// parent; otherwise the value stays 0L.
				if (itemLookup.containsKey(higherLevelItemBOMStructures)) {
					rootItemHigherLevelItem = itemLookup.get(higherLevelItemBOMStructures);
				}
				Long billDetailID1 = objs.getDevelopResult_BOMBillDtlID(developResultOID);
				
				
				// Fixed BOM quantity 0 and storage location 0 are passed for every generated line.
				Long saleOrderDtlOID = populateBomItem(saleOrder, billDetailID,
						rootMaterialSaleOrderBillDtlID, higherLevelItemBOMStructures,
						billDetailID1, rootItemHigherLevelItem, saleOrderDtl.getItemCategoriesID(),
						objs.getPlantID(), objs.getDevelopResult_MaterialID(developResultOID),
						objs.getDevelopResult_UnitID(developResultOID), objs.getDevelopResult_Quantity(developResultOID),
						objs.getDevelopResult_BOMBaseQuantity(developResultOID), 0, Long.valueOf(0L));
				
				
				dataTable.setInt(index, "Sequence", Integer.valueOf(index +1));
				
				// The first line made for a BOM detail ID is kept when the same ID appears again.
				if (!itemLookup.containsKey(billDetailID1)) {
					itemLookup.put(billDetailID1, saleOrderDtlOID);
				}

			}
		}
		//按序列号排序
		dataTable.setSort("Sequence", true);
		// Re-sorts by the Sequence values assigned above, ascending.
		dataTable.sort();

	}
	//移除BOM子项
	private void removeBomSubItems(RichDocument doc, Long docSaleOrderDtlOID) throws Throwable {
		// Deletes the BOM sub-items of a root line, together with their schedule lines, and does
		// nothing for a line that is itself a sub-item.
		SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(doc);   //获取SaleOrder对象
		
		ESD_SaleOrderDtl dtl = saleOrder.esd_saleOrderDtl(docSaleOrderDtlOID); //获取父项的ESD_SaleOrderDtl信息
		
		
		if(dtl == null){  //行项目不存在时不处理
			return;  
		}
		
		if (dtl.getHigherLevelItemBOMStructures() > 0 )    
			return;  //若执行此函数的为非父项则不处理，父项BOM=0
		
		Long rootMaterialSaleOrderBillDtlID = docSaleOrderDtlOID;

		DataTable dataTable = doc.getDataTable("ESD_SaleOrderDtl");  //获取销售订单行项目明细表

		// A line is deleted only when it has a BOM detail and its root reference equals the given
		// line.
		for (int i = dataTable.size() - 1; i >= 0; i--) {  //从行数据逆向循环（删除子行时下一行会成为该行，所以逆向来以便每行都得到处理）
			Long currentOID = dataTable.getLong(i, "OID");   //获取当前OID直到循环至第一个子项
			boolean isBOMBillDtl = saleOrder.getBOMBillDtlID(currentOID) > 0;  //确认循环至子项目
			boolean fromRootMaterial = rootMaterialSaleOrderBillDtlID.equals(saleOrder.getRootMaterialSaleOrderBillDtlID(currentOID));  //判断指向同一父项
			if (isBOMBillDtl && fromRootMaterial) {     //判断为子项且指向同一父项才进行删除处理，否则不删除
				doc.deleteDetail("ESD_SaleOrderDtl", currentOID);  //删除处理

				DataTable scheduleLineDtlDataTable = doc.getDataTable("ESD_SaleOrder_ScheduleLineDtl");  //获取分交货行
				// The filter narrows the schedule line view so the backward loop below walks only
				// that line's schedule rows.
				scheduleLineDtlDataTable.setFilter("POID==" + currentOID);  //过滤获取子项分交货行，只筛选出指定子项的分交货行，用于后续删除处理
				scheduleLineDtlDataTable.filter();

				for (int j = scheduleLineDtlDataTable.size() - 1; j >= 0; j--) {  //删除指定子项的所有分交货行
					doc.deleteDetail("ESD_SaleOrder_ScheduleLineDtl", scheduleLineDtlDataTable.getLong(j, "OID"));
				}

			}

		}

	}

	//复制指定行数据
	private void copyGridCellValues(RichDocument targetDoc, int targetIndex, MetaForm metaForm, DataTable currentDataTable,
			int currentRow) throws StructException, Throwable {
		// Copies each bound cell of the source row to the target row by cell key. Identity and
		// version columns (OID, SOID, POID, DVERID, SVERID) are skipped, so the target keeps its
		// own keys, and so are cells of type 200. The cell keys come from the given form and must
		// also exist in the target document.
		Map<String, MetaGridCell> children = ERPConfigUtil.getMetaGridCellByTableKey(metaForm, currentDataTable.getKey()); //获取表单中指定表key对应的所有单元格
		for (Iterator<Map.Entry<String, MetaGridCell>> i = children.entrySet().iterator(); i.hasNext();) { //新表直接赋值(字段key相同）
			Map.Entry<String, MetaGridCell> entry = i.next();
			MetaGridCell metaGridCell = entry.getValue();
			if ((metaGridCell.getDataBinding() != null)
					&& (!StringUtil.isBlankOrNull(metaGridCell.getDataBinding().getColumnKey()))) {
				if ((!metaGridCell.getColumnKey().equalsIgnoreCase("OID"))
						&& (!metaGridCell.getColumnKey().equalsIgnoreCase("SOID"))
						&& (!metaGridCell.getColumnKey().equalsIgnoreCase("POID"))
						&& (!metaGridCell.getColumnKey().equalsIgnoreCase("DVERID"))
						&& (!metaGridCell.getColumnKey().equalsIgnoreCase("SVERID"))
						&& (metaGridCell.getCellType() != 200)) {
					// Each value is written by cell key at the target row index.
					targetDoc.setValueNoChanged(metaGridCell.getKey(), targetIndex, currentDataTable.getObject(currentRow, metaGridCell.getColumnKey()));
				}
			}
		}
	}

	// VC中的UE调用
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void fillVCResult2VCUI() throws Throwable {
		// Fills an empty configuration document from the parent document's rows for the current
		// line when it is opened. It copies characteristics, then develop results with their
		// result characteristics when the parent is a sales order, then variant prices.
		RichDocument doc = this.getDocument();  
		
		// MaterialBillDtlID from the header is the OID of the parent line; every filter below uses
		// it as POID.
		Long PeroidMaterialBillDtlID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialBillDtlID")); // 行号
															
		// 这一步相当是判断是第一次打开表单。
		DataTable ePP_EMM_BillCharacteristic_DataTable = doc.getDataTable("EMM_BillCharacteristic");
		// Characteristics already present mean the document was filled before, so a reopen does
		// not duplicate rows.
		if (ePP_EMM_BillCharacteristic_DataTable != null && ePP_EMM_BillCharacteristic_DataTable.size() > 0) { // 已有特性数据时直接返回
			return;
		}
		RichDocument document = this._context.getParentDocument();
		// Without a parent document there is nothing to copy.
		if (null == document) {
			return;
		}
		MetaForm metaForm = document.getMetaForm();
		String FormKey = metaForm.getKey();

		// 如果参数文件没有值返回
		if (TypeConvertor.toLong(document.getValue("MaterialConfigProfileID",
				PeroidMaterialBillDtlID)) <= 0) // 参数文件
		{
			// A line with no profile has not been configured yet, so nothing is copied.
			return;
		}
		// from底单EMM_BillCharacteristic表
		DataTable billCharacteristic_FromDataTable = document.getDataTable("EMM_BillCharacteristic");
		// The filter limits the parent table to this line's rows, and the copy loop reads that
		// filtered view.
		billCharacteristic_FromDataTable.setFilter("POID==" + PeroidMaterialBillDtlID); // 过滤出当前行
		billCharacteristic_FromDataTable.filter();

		// 底单特性赋值到新单明细
		for (int i = 0; i < billCharacteristic_FromDataTable.size(); i++) {
			// The parent form's cell keys drive the copy into each freshly appended row.
			copyGridCellValues(doc, doc.appendDetail("EMM_BillCharacteristic"), metaForm, billCharacteristic_FromDataTable, i);
		}

		// Develop results and their characteristics are copied only for sales orders.
		if (FormKey.equalsIgnoreCase("SD_SaleOrder")) {
			SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(document);
			// 始于开发结果赋值
			DataTable esd_DevelopResult_DataTable = document.getDataTable("ESD_DevelopResult");
			esd_DevelopResult_DataTable.setFilter("POID==" + PeroidMaterialBillDtlID); // 过滤出当前行
			esd_DevelopResult_DataTable.filter();

			DataTable dt_Out = doc.getDataTable("ESD_DevelopResult");

			for (int i = 0; i < esd_DevelopResult_DataTable.size(); i++) {
				int addRowIndex = doc.appendDetail("ESD_DevelopResult");
				// The appended row index is turned into a bookmark before the copy.
				copyGridCellValues(doc, dt_Out.getBookmark(addRowIndex), metaForm, esd_DevelopResult_DataTable, i);

				Long esd_DevelopResultOID = esd_DevelopResult_DataTable.getLong(i, "OID");
					// ESD_ResultCharacteristic数据赋值
				if (saleOrder.esd_resultCharacteristics("POID", esd_DevelopResultOID).size() >= 1) {
					DataTable esd_ResultCharacteristic_DataTable = document.getDataTable("ESD_ResultCharacteristic");
					esd_ResultCharacteristic_DataTable
							.setFilter("POID==" + esd_DevelopResultOID); // 过滤出当前行

					esd_ResultCharacteristic_DataTable.filter();

					// The new develop result's OID becomes the parent link of the copied result
					// characteristics, because the copy skips POID.
					Long ParentBillDtlID = dt_Out.getLong(addRowIndex, "OID");

					DataTable dt_Result_Characteristic = doc.getDataTable("ESD_ResultCharacteristic");
					for (int j = 0; j < esd_ResultCharacteristic_DataTable.size(); j++) {
						int addRowIndex1 = doc.appendDetail("ESD_ResultCharacteristic");
						// The parent link is written before the cell copy.
						doc.setValueNoChanged("Result_Characteristic_ParentBillDtlID",
								dt_Result_Characteristic.getBookmark(addRowIndex1), ParentBillDtlID);

						copyGridCellValues(doc, dt_Result_Characteristic.getBookmark(addRowIndex1), metaForm, esd_ResultCharacteristic_DataTable, j);

					}

				}

			}
		}

		// ESD_VariantPriceResult
		DataTable esd_VariantPriceResult_DataTable = document.getDataTable("ESD_VariantPriceResult");
		// Variant price rows are copied for any form key, filtered to this line.
		esd_VariantPriceResult_DataTable.setFilter("POID==" + PeroidMaterialBillDtlID); // 过滤出当前行
		esd_VariantPriceResult_DataTable.filter();

		for (int i = 0; i < esd_VariantPriceResult_DataTable.size(); i++) {
			copyGridCellValues(doc, doc.appendDetail("ESD_VariantPriceResult"), metaForm, esd_VariantPriceResult_DataTable, i);

		}
	}
	
	/**
	 * Deletes through the document by OID, walking the current and possibly filtered view backward
	 * so shrinking does not skip rows; null or empty does nothing.
	 */
	private void deleteAllRows(RichDocument doc, DataTable dt) throws StructException, Throwable {

		if (dt == null || dt.size() == 0) {
			return;
		}
		for (int i = dt.size() - 1; i >= 0; i--) {
			Long oid = dt.getLong(i, "OID");
			doc.deleteDetail(dt.getKey(), oid);
		}
	}

	// 将配置结果回写到上级单据
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void fillVCResult2Parent() throws Throwable {
		// Writes the configuration back to the parent line. In order it sets the profile, then
		// replaces characteristics, develop results with their characteristics (sales orders only)
		// and variant prices. It then adds BOM sub-items, sets IsVariantConfigOK and evaluates the
		// variant condition type.
		RichDocument doc = this.getDocument();
		// 物料行项目ID
		Long PeroidMaterialBillDtlID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialBillDtlID"));
		
		// Only whether the _ChangeCharacteristic para exists is tested here; its value is not
		// read.
		if (this.getMidContext().getParas("_ChangeCharacteristic") == null) {   // 无特性变更标记时返回
			return;
		}
		SD_MaterialVariantConfiguration objs = SD_MaterialVariantConfiguration.parseEntity(this._context);
		
		RichDocument document = this._context.getParentDocument();
		if (null == document) {
			return;
		}
		// An operation state of 0 on the parent stops the write-back before anything is changed.
		if (document.getForm_OperationState() == 0) {
			return;
		}

		// Set before any parent edit and set back to false as the last step.
		this._context.setParas("_fillVCResult_ing", true);
		
		MetaForm metaForm = document.getMetaForm();
		MetaForm fromDocmetaForm = doc.getMetaForm();
		String FormKey = metaForm.getKey();

		Long PeroidMaterialConfigProfileID = objs.getMaterialConfigProfileID(); // from单的MaterialConfigProfileID

		// The profile chosen in the configuration is written onto the parent line by its OID.
		document.setValue("MaterialConfigProfileID", PeroidMaterialBillDtlID,
				PeroidMaterialConfigProfileID); // 回写物料配置参数文件

		// from底单EMM_BillCharacteristic表
		DataTable billCharacteristic_FromDataTable = document.getDataTable("EMM_BillCharacteristic");
		// 过滤出当前行的数据
		String filter = "POID==" + PeroidMaterialBillDtlID;
		// Filter and delete so that only this line's characteristics are replaced.
		billCharacteristic_FromDataTable.setFilter(filter);
		billCharacteristic_FromDataTable.filter();

		// 删除
		deleteAllRows(document, billCharacteristic_FromDataTable);

		DataTable object_DataTable = doc.getDataTable("EMM_BillCharacteristic");

		// 特性赋值
		for (int i = 0; i < object_DataTable.size(); i++) {
			// appendDetail returns a row index that is turned into a bookmark through the filtered
			// table; the row is linked to the line and then filled from the configuration
			// document's cells.
			int r = document.appendDetail("EMM_BillCharacteristic");
			r = billCharacteristic_FromDataTable.getBookmark(r);

			document.setValueNoChanged("Characteristic_ParentBillDtlID", r,
					PeroidMaterialBillDtlID);
			copyGridCellValues(document, r, fromDocmetaForm, object_DataTable, i);
		}

		if (FormKey.equalsIgnoreCase("SD_SaleOrder")) {

			DataTable esd_DevelopResult_DataTable = document.getDataTable("ESD_DevelopResult");
			// Develop results of this line are filtered first, so their child characteristics can
			// be found by OID.
			esd_DevelopResult_DataTable.setFilter("POID==" + PeroidMaterialBillDtlID); // 过滤出当前行
			esd_DevelopResult_DataTable.filter();

			DataTable resultCharacteristic_DataTable = document.getDataTable("ESD_ResultCharacteristic");
			for (int i = 0; i < esd_DevelopResult_DataTable.size(); i++) {
				// Result characteristics of each old develop result are deleted while the old OIDs
				// can still be read.
				resultCharacteristic_DataTable.setFilter("POID==" + esd_DevelopResult_DataTable.getLong(i, "OID"));
				resultCharacteristic_DataTable.filter();
				deleteAllRows(document, resultCharacteristic_DataTable);
			}

			// Only after their children are gone are the old develop results of this line deleted.
			deleteAllRows(document, esd_DevelopResult_DataTable);

			// ESD_DevelopResult字段赋值
			DataTable dataTable_DevelopResult = doc.getDataTable("ESD_DevelopResult");

			for (int i = 0; i < dataTable_DevelopResult.size(); i++) {
				// Each develop result of the configuration document becomes a new parent row
				// linked to the line.
				int appendRow = document.appendDetail("ESD_DevelopResult");
				// 定位到表单
				int r = esd_DevelopResult_DataTable.getBookmark(appendRow);
				document.setValueNoChanged("DevelopResult_ParentBillDtlID", r,
						PeroidMaterialBillDtlID);
				copyGridCellValues(document, r, fromDocmetaForm, dataTable_DevelopResult, i);

				Long ESD_DevelopResultOID = dataTable_DevelopResult.getLong(i, "OID"); // 新单
																					// 表体OID
																					// -
																					// 开发结果

				// ESD_ResultCharacteristic数据赋值
				if (objs.esd_resultCharacteristics("POID", ESD_DevelopResultOID)
						.size() < 1) {
					// Skips when the configuration entity has no result characteristics under this
					// develop result.
					continue; // 没有数据跳过
				}

				// The new parent row's OID links the copied characteristics, since the copy does
				// not carry POID.
				Long parentBillDtlID = esd_DevelopResult_DataTable.getLong(appendRow, "OID");
				DataTable ESD_ResultCharacteristic_DataTable = document.getDataTable("ESD_ResultCharacteristic");
				ESD_ResultCharacteristic_DataTable
						.setFilter("POID==" + parentBillDtlID); // 过滤出当前开发结果
				ESD_ResultCharacteristic_DataTable.filter();

				// 删除
				deleteAllRows(document, ESD_ResultCharacteristic_DataTable);

				DataTable dataTable_Characteristic = doc.getDataTable("ESD_ResultCharacteristic"); // 开发结果中的数据
				for (int j = 0; j < dataTable_Characteristic.size(); j++) {
					// Only rows belonging to the current configuration develop result are copied.
					if (!ESD_DevelopResultOID.equals(dataTable_Characteristic.getLong(j, "POID"))) {
						continue;
					}
					int r1 = document.appendDetail("ESD_ResultCharacteristic"); // 【加行】
					r1 = ESD_ResultCharacteristic_DataTable.getBookmark(r1);
					document.setValueNoChanged("Result_Characteristic_ParentBillDtlID",
							r1, parentBillDtlID);
					copyGridCellValues(document, r1, fromDocmetaForm, dataTable_Characteristic, j);
					// Set after the copy, so this value wins over any copied one.
					document.setValueNoChanged("Result_ReferenceBill",
							r1, "SD_SaleOrder");
				}
			}
		}

		// ESD_VariantPriceResult
		DataTable esd_VariantPriceResult_DataTable = document.getDataTable("ESD_VariantPriceResult");
		// Variant prices of this line are replaced the same way: filter, delete, append, link,
		// copy.
		esd_VariantPriceResult_DataTable.setFilter("POID==" + PeroidMaterialBillDtlID); // 过滤出当前行
		esd_VariantPriceResult_DataTable.filter();

		deleteAllRows(document, esd_VariantPriceResult_DataTable);

		// 字段赋值
		DataTable dataTable_VariantPriceResult = doc.getDataTable("ESD_VariantPriceResult");

		for (int i2 = 0; i2 < dataTable_VariantPriceResult.size(); i2++) {
			int r3 = document.appendDetail("ESD_VariantPriceResult");

			// 定位到表单
			r3 = esd_VariantPriceResult_DataTable.getBookmark(r3);

			document.setValueNoChanged("VariantPrice_ParentBillDtlID", r3,
					PeroidMaterialBillDtlID);

			copyGridCellValues(document, r3, fromDocmetaForm, dataTable_VariantPriceResult, i2);

		}

		// Runs after the write-back, so the sales order lines are built from the develop results
		// just configured.
		appendBomItems(PeroidMaterialConfigProfileID, PeroidMaterialBillDtlID);
		
		// Marks the parent line as configured.
		document.setValueNoChanged("IsVariantConfigOK", PeroidMaterialBillDtlID, Integer.valueOf(1));
		
		// 计算可变条件
		document.evaluate("com.vellelia.erp.basis.condition.ConditionFormula.calVariantConditionType(GetValue('PricingProcedureID'), GetValue('MaterialBillDtlID'))" , "");
		// Cleared only after the variant condition formula has run on the parent document.
		this._context.setParas("_fillVCResult_ing", false);
	}

	// 执行可配置物料步骤
	@FunctionSetValue
	public void fillVCResult() throws Throwable {
		// Explodes the configured material's BOM into ESD_DevelopResult. It needs an operation
		// state other than 0 and a true _ChangeCharacteristic. Afterwards it sets
		// _ChangeCharacteristic to false and _FillBOMData to true. Variant prices are rebuilt
		// first, and a missing profile throws for a configurable material.
		SD_MaterialVariantConfiguration variantConfig = SD_MaterialVariantConfiguration.parseEntity(this._context);
	
		RichDocument doc = this.getDocument();    

		if(doc.getForm_OperationState() == 0){
			return;
		}
		
		// The para is converted to a boolean; a missing or false value stops here.
		if(!TypeConvertor.toBoolean(this._context.getParas("_ChangeCharacteristic"))){
			return;
		}
		
		// The sales order line ID is written as the parent link on every develop result row.
		Long currentOID = variantConfig.getMaterialBillDtlID();
		
		// 物料主数据
		Long materialId = variantConfig.getMaterialID();
		Long plantId = variantConfig.getPlantID();

		// 订单BOM是否存在
		Long shippingBomID = variantConfig.getOrderBOMBillID();
		EPP_MaterialBOMHead materialBomHead = null;
		EPP_MaterialBOMHeader materialBomHeader = null;
		// With an order BOM, the header valid on the schedule line date is chosen; its base
		// quantity scales component quantities below.
		if(shippingBomID > 0) {
			materialBomHead = EPP_MaterialBOMHead.load(this._context, shippingBomID);
			// 按计划行日期读取BOM抬头
			Long scheduledateTime = variantConfig.getSchedulelineDate();

			List<EPP_MaterialBOMHeader> materialBomHeaders = EPP_MaterialBOMHeader.loader(this._context).SOID(materialBomHead.getSOID()).loadList();
			MaterialBOMFormula formula = new MaterialBOMFormula(this._context);
			materialBomHeader = formula.getBOMHeaderByDate(materialBomHeaders, scheduledateTime);
		}
		
		if (materialId > 0 && plantId > 0) {

			Long materialConfigProfileID = variantConfig.getMaterialConfigProfileID();
			// With no profile, a configurable material throws an exception naming the missing
			// profile, while any other material simply returns.
			if (materialConfigProfileID <= 0) {
				int isConfigurableMaterial = BK_Material.load(this._context, materialId).getIsConfigurableMaterial();
				if(isConfigurableMaterial == 1){ // 可配置物料的标识为1时：
					throw new Exception("无法确定物料配置参数文件!");
				} else{ // 可配置物料的标识不为1时：
					return;
				}
			}
			// 读取参数文件
			PP_MaterialConfigProfile profile = PP_MaterialConfigProfile.load(this._context, materialConfigProfileID);
			
			//先清空可变费用项目
			this.fillVariantPrices(doc, variantConfig, profile);
			
			// 展开方式：单层为0，多层为2
			int recursiveMode4MatDev = 0;
			// Prices were rebuilt before this check, so a None profile still refreshes them.
			// SingLevel gives mode 0, MultiLevel gives 2, and neither keeps 0.
			if (profile.getNone() == 1) {
				return;
			}else if (profile.getSingLevel() ==1){
				recursiveMode4MatDev = 0;
			}else if(profile.getMultiLevel() == 1){
				recursiveMode4MatDev = 2;
			}	
			// 物料分配ID
			Long applicationID = profile.getApplicationID();
			int selectBomID = 0;
			
			Long BOMDtlID = 0L;
			
			boolean mode = false;
			// 对参数文件迭代展开选用的BOM
			UnitFormula unitFormula = new UnitFormula(this._context); 
			MaterialAssemblyDevelopment assemblyDevelopment = new MaterialAssemblyDevelopment(this._context);
			// Each returned row is one BOM item with SOID, OID, higher-level detail, relevancy and
			// quantity columns read below.
			DataTable materialAsseDev_DataTable = assemblyDevelopment.materialAssemblyData(plantId, materialId
				, variantConfig.getBusinessQuantity(), variantConfig.getSchedulelineDate(), applicationID, selectBomID, BOMDtlID, recursiveMode4MatDev,  mode);
			
			
			// The root row is made sure of before stale rows are removed, so the removal, which
			// skips the root, can never empty the table.
			DataTable esd_developResultDataTable = doc.getDataTable("ESD_DevelopResult");
			
			// 创建父项
			this.ensureRootDevelopResult(doc, variantConfig);
			
			// 删除多余开发结果
			this.removeStaleDevelopResults(doc, materialAsseDev_DataTable);
			
			// 将当前行定位到父项
			if(esd_developResultDataTable.size() > 2){
				// With more than two rows the current row moves to row 1, the one after the root
				// at row 0.
				esd_developResultDataTable.setBookmark(1);
			}	
			
			// 移动游标
			materialAsseDev_DataTable.beforeFirst();
			// Explosion rows whose sales relevancy code is "_" are recorded in itemLookup and not
			// written. Their direct children are skipped through that map. Rows with no relevancy
			// ID are not written either.
			Long HighBOMBillDtlID; //当前母项BOM的当前序号
			// 用于记录直接跳过的数据
			Map<Long, Long> itemLookup = new HashMap<Long, Long>();
			for (int i = 0, j = materialAsseDev_DataTable.size(); i < j; i++) {
				int currentIndex = -1;
				Long currentSoid = materialAsseDev_DataTable.getLong(i, "SOID");  
				Long currentBillDetailID = materialAsseDev_DataTable.getLong(i, "OID");  //针对当前母项BOM的当前序号
				HighBOMBillDtlID = materialAsseDev_DataTable.getLong(i, "HighBOMBillDtlID"); //当前母项BOM的当前序号
				
				// The first explosion row's BOM ID is recorded in the header BOMBillID.
				if (i == 0) {  //第一行记录BOM单据ID
					doc.setHeadFieldValue("BOMBillID", currentSoid); 
				}
				
				// 读取订单BOM明细
				EPP_MaterialBOMDtl materialBomDtl = null;
				// The order BOM item is matched by order BOM, BOM ID and BOM detail ID; items
				// flagged as deleted are skipped.
				if (shippingBomID > 0) 
					materialBomDtl = EPP_MaterialBOMDtl.loader(this._context).SOID(shippingBomID).BOMBillID(currentSoid).BOMBillDtlID(currentBillDetailID).load();
				
				// 订单BOM明细标记为删除的数据直接跳过
				if (materialBomDtl != null && materialBomDtl.getIsDeleteBOMDtl() == 1)
					 continue;
				
				// The relevancy master is loaded only for a positive ID.
				Long relevancyToSalesID = materialAsseDev_DataTable.getLong(i, "RelevancyToSalesID");
				if(relevancyToSalesID > 0){
					EPP_RelevancyToSales epp_RelevancyToSales = EPP_RelevancyToSales.load(this._context, relevancyToSalesID);
					String relevancyToSalesCode = epp_RelevancyToSales.getCode();
					// 销售相关性编码为_的不进界面
					if(relevancyToSalesCode.equalsIgnoreCase("_")){
						if(!itemLookup.containsKey(currentBillDetailID))
							itemLookup.put(currentBillDetailID, currentBillDetailID);
					}else{
						// 上级项已被跳过时跳过
						if (!itemLookup.containsKey(HighBOMBillDtlID)) {
							
							 
							// An existing row for the same BOM detail is reused and overwritten.
							// Otherwise the last row with the same higher-level detail is looked
							// for: if found, the new row goes at its index and takes its quantity;
							// if not, the row is appended at the end with the line's business
							// quantity.
							currentIndex = findRowByBOMDtlID(doc, currentBillDetailID);

							int pRow = -1; //父项获取
							BigDecimal quantity = BigDecimal.ZERO; //父项数量，默认为0
							// The quantity is set only when a new row is created.
							if (-1 == currentIndex) {
								pRow = findRowByHighBOMDtlID(doc, HighBOMBillDtlID); //获得父项
								if (-1 == pRow) {
									quantity = variantConfig.getBusinessQuantity();
									currentIndex = doc.appendDetailByRowIndex("ESD_DevelopResult",
											esd_developResultDataTable.size());
								} else {
									quantity = TypeConvertor.toBigDecimal(doc.getValue("DevelopResult_Quantity",
											esd_developResultDataTable.getBookmark(pRow)));
									currentIndex = doc.appendDetailByRowIndex("ESD_DevelopResult", pRow);
								}
							}
							
							//操作行从此处开始
							currentIndex = esd_developResultDataTable.getBookmark(currentIndex);
							// The explosion level is raised by one, so top-level components sit at
							// level 2 under the root at 1; the value is written as a string.
							doc.setValue("DevelopResult_Level", currentIndex,
									TypeConvertor.toString(materialAsseDev_DataTable.getInt(i, "currentItemLevel") + 1)); // 级次加1
							doc.setValue("DevelopResult_RowNo", currentIndex, materialAsseDev_DataTable.getInt(i, "Sequence")); // 行序号
							doc.setValue("DevelopResult_BOMBillID", currentIndex, currentSoid); 
							doc.setValue("DevelopResult_BOMBillDtlID", currentIndex, currentBillDetailID); 
							doc.setValue("DevelopResult_HighBOMBillDtlID", currentIndex, HighBOMBillDtlID);
							doc.setValue("DevelopResult_ParentBillDtlID", currentIndex, currentOID); 
							// Order BOM items take material, unit, assembly type and base quantity
							// from the order BOM instead of the explosion.
							if (materialBomDtl != null) {
								doc.setValue("DevelopResult_OrderBOMBillDtlID", currentIndex, materialBomDtl.getOID()); 
								doc.setValue("DevelopResult_BOMBaseQuantity", currentIndex, materialBomDtl.getQuantity());
								doc.setValue("DevelopResult_MaterialID", currentIndex, materialBomDtl.getSubMaterialID());
								doc.setValue("DevelopResult_UnitID", currentIndex, materialBomDtl.getUnitID());
								// Next, the quantity is the order BOM quantity divided by the
								// header base quantity (10 decimals, rounding up), times the
								// parent quantity, then scaled for the unit. Example: 3 per base 2
								// with quantity 5 gives 1.5 × 5 = 7.5.
								doc.setValue("DevelopResult_AssemblyTypeID", currentIndex, materialBomDtl.getAssemblyTypeID());

								//根据父项的BOM抬头基本数量折合
								
								
								BigDecimal BOMBaseQuantity = materialBomDtl.getQuantity().divide(
										materialBomHeader.getBaseQuantity(), 10, RoundingMode.CEILING)
										.multiply(quantity);

								//此公式需要注意精度
								doc.setValue("DevelopResult_Quantity", currentIndex,
										unitFormula.setScaleByUnit(BOMBaseQuantity, materialBomDtl.getUnitID(), 0));
							} else {
								// Without an order BOM, base quantity and requirement quantity are
								// taken straight from the explosion.
								doc.setValue("DevelopResult_BOMBaseQuantity", currentIndex,
										materialAsseDev_DataTable.getNumeric(i, "QuantityRatePerBaseQuantity"));
								doc.setValue("DevelopResult_MaterialID", currentIndex, materialAsseDev_DataTable.getLong(i, "SubMaterialID"));
								doc.setValue("DevelopResult_UnitID", currentIndex, materialAsseDev_DataTable.getLong(i, "UnitID"));
								doc.setValue("DevelopResult_AssemblyTypeID", currentIndex, materialAsseDev_DataTable.getLong(i, "AssemblyTypeID"));
								doc.setValue("DevelopResult_Quantity", currentIndex,
										materialAsseDev_DataTable.getNumeric(i, "RequirementQuantity"));
							}

							// ClassificationMaterialIndex decides later, in appendBomItems,
							// whether this row becomes a sales order line.
							doc.setValue("DevelopResult_Info", currentIndex, materialAsseDev_DataTable.getString(i, "Info"));
							doc.setValue("DevelopResult_ClassificationMaterialIndex", currentIndex,
									materialAsseDev_DataTable.getInt(i, "ClassificationMaterialIndex"));
						}
					}
				}				
			} // for
			
			
			
			//将特性同步到界面
			this._context.setParas("_ChangeCharacteristic", false);
			// 开发结果重新填充
			this._context.setParas("_FillBOMData", true);
		}
	}
	
	private void fillVariantPrices(RichDocument doc, SD_MaterialVariantConfiguration variantConfig, PP_MaterialConfigProfile profile) throws Throwable {
		// Every price row is removed, then each dependency in the profile is evaluated as a
		// formula on this document. A non-blank result adds a row, and a non-blank pricing factor
		// adds a decimal factor to it.
		DataTable priceDt = doc.getDataTable("ESD_VariantPriceResult");
		this.deleteAllRows(doc, priceDt);
		
		List<EPP_DependencyReference_Head> epp_DependencyReference_Heads = profile.epp_dependencyReference_Heads();
		for (EPP_DependencyReference_Head epp_DependencyReference_Head : epp_DependencyReference_Heads) {
			Long relevancyID = epp_DependencyReference_Head.getHead_PP_DependencyID();
			
			// The dependency is loaded from the ID on the profile's reference head.
			PP_Dependency pp_Dependency = PP_Dependency.loader(this._context).load(relevancyID);
			
			// The dependency's source text is evaluated on the configuration document, so it sees
			// the current characteristic values.
			Object obj = doc.evaluate(pp_Dependency.getSourceCodeText(), "相关性程序执行");
			if(ERPStringUtil.isBlankOrNull(obj))
				continue;
			
			// A row exists only for a non-blank result; a blank factor leaves the row holding only
			// the result.
			int rowIndex = priceDt.getBookmark(doc.appendDetail("ESD_VariantPriceResult"));
			
			doc.setValue("VariantPrice_Result", rowIndex, TypeConvertor.toString(obj));
			
			String priceFactor = pp_Dependency.getPricing_Factor();
			if(StringUtil.isBlankOrNull(priceFactor))
				continue;
			
			obj = doc.evaluate(priceFactor, "相关性的价格因子");
			if(ERPStringUtil.isBlankOrNull(obj))
				continue;
			
			doc.setValue("VariantPrice_Pricing_Factor", rowIndex, TypeConvertor.toBigDecimal(obj));
		}
	}
	
	private void removeStaleDevelopResults(RichDocument doc, DataTable matDataTable) throws Throwable {
		// Deletes develop result rows whose BOM detail ID is no longer among the explosion OIDs;
		// added rows and the root row are kept. Example: explosion OIDs {5,6} delete a non-added
		// row with detail 7.
		DataTable dataTable = doc.getDataTable("ESD_DevelopResult");
		// 删除不在展开结果中的非追加、非父项行
		for (int i = dataTable.size() - 1; i >= 0; i--) {
			// getValue needs the bookmark, while delete below uses the row index.
			int bookMarkIndex = dataTable.getBookmark(i);
			int isAdd = TypeConvertor.toInteger(doc.getValue("DevelopResult_IsAdd", bookMarkIndex))
					.intValue();
			int isRoot = TypeConvertor
					.toInteger(doc.getValue("DevelopResult_IsParentMaterial", bookMarkIndex))
					.intValue();
			if ((isAdd != 0) || (isRoot != 0)) {
				continue;
			}

			Long bomDtlID = TypeConvertor
					.toLong(doc.getValue("DevelopResult_BOMBillDtlID", bookMarkIndex));
			boolean found = false;
			for (int j = 0; j < matDataTable.size(); j++) {
				Long matBomDtlID = matDataTable.getLong(j, "OID");
				if (matBomDtlID.equals(bomDtlID)) {
					found = true;
					break;
				}
			}
			if (!found) {
				// Walking backward keeps the remaining indexes valid after a deletion.
				dataTable.delete(i);
			}
		}
	}
	
	private int findRowByHighBOMDtlID(RichDocument doc, Long HighBOMBillDtlID) throws Throwable {

		// A non-positive higher-level ID gives -1, so top-level items are appended at the end.
		if (HighBOMBillDtlID <= 0) {
			return -1;
		}

		DataTable esd_developResultDataTable = doc.getDataTable("ESD_DevelopResult");
		// 开发结果数据
		for (int k = esd_developResultDataTable.size() - 1; k >= 0; k--) {
			// Searches backward and returns the row index (not bookmark) of the last row with the
			// same higher-level BOM detail, or -1.
			int currentRowBookMark = esd_developResultDataTable.getBookmark(k);
			Long bomBillDtlID = TypeConvertor.toLong(doc.getValue("DevelopResult_HighBOMBillDtlID",
					currentRowBookMark));

			if (HighBOMBillDtlID.equals(bomBillDtlID)) { // 查找到对应的BomDtlID
				return k;
			}
		}
		return -1;
	}
	
	//创建父项
	private void ensureRootDevelopResult(RichDocument doc, SD_MaterialVariantConfiguration variantConfig) throws Throwable {
		// Row 0 is the root. An empty table first gets one appended row; if row 0 is already
		// flagged as parent material, nothing changes.
		DataTable dataTable = doc.getDataTable("ESD_DevelopResult");

		if (dataTable.size() == 0) {
			doc.appendDetail("ESD_DevelopResult");
		}

		int rootRow = 0;
		if (0 != dataTable.getInt(rootRow, "IsParentMaterial")) {
			return;
		}

		// Otherwise row 0 is turned into the root: level 1, zero BOM links, and the line's
		// material, business quantity and unit.
		doc.setValue("DevelopResult_IsParentMaterial", rootRow, 1);
		doc.setValue("DevelopResult_Level", rootRow, 1);
		doc.setValue("DevelopResult_HighBOMBillDtlID", rootRow, 0L);
		doc.setValue("DevelopResult_BOMBillDtlID", rootRow, 0L);
		doc.setValue("DevelopResult_ParentBillDtlID", rootRow, variantConfig.getMaterialBillDtlID());
		doc.setValue("DevelopResult_MaterialID", rootRow, variantConfig.getMaterialID());

		doc.setValue("DevelopResult_Quantity", rootRow, variantConfig.getBusinessQuantity());
		doc.setValue("DevelopResult_UnitID", rootRow, variantConfig.getUnitID());
		doc.setValue("DevelopResult_AssemblyTypeID", rootRow, 0L);
	}
	
	//根据BOMDtlID查找开发结果的行
	private int findRowByBOMDtlID(RichDocument doc, Long bomDtlID) throws Throwable {

		// Returns the index of the last row with this BOM detail ID, searching backward, or -1;
		// bomDtlID must not be null.
		DataTable esd_developResultDataTable = doc.getDataTable("ESD_DevelopResult");
		// 开发结果数据
		for (int k = esd_developResultDataTable.size() - 1; k >= 0; k--) {
			int currentRowBookMark = esd_developResultDataTable.getBookmark(k);
			Long bomBillDtlID = TypeConvertor
					.toLong(doc.getValue("DevelopResult_BOMBillDtlID", currentRowBookMark));
			if (bomDtlID.equals(bomBillDtlID)) { // 查找到对应的BomDtlID
				return k;
			}
		}
		return -1;
	}

	private Long populateBomItem(SD_SaleOrder saleOrder, Long saleOrderDtlOID, Long rootMaterialSaleOrderBillDtlID,
			Long higherLevelItemBOMStructures, Long billDetailID
			, Long rootItemHigherLevelItem, Long itemCategoriesID
			, Long plantID, Long materialID, Long unitID, BigDecimal itemSKU, BigDecimal boMBaseQuantity,int bomFixQuantity,Long soTLocationID) throws Throwable {

		// Writes the BOM link fields on the sales order line with the given OID and returns its
		// MaterialBillDtlID, which appendBomItems records as the parent for deeper items.
		saleOrder.setRootMaterialSaleOrderBillDtlID(saleOrderDtlOID, rootMaterialSaleOrderBillDtlID);
		saleOrder.setHighBOMBillDtlID(saleOrderDtlOID, higherLevelItemBOMStructures);
		saleOrder.setBOMBillDtlID(saleOrderDtlOID, billDetailID);
		saleOrder.setBOMBaseQuantity(saleOrderDtlOID, boMBaseQuantity);
		// The higher-level reference is narrowed from Long to int.
		saleOrder.setHigherLevelItemBOMStructures(saleOrderDtlOID, rootItemHigherLevelItem.intValue());
		saleOrder.setItemCategoryHigherLevelItemID(saleOrderDtlOID, itemCategoriesID);
		saleOrder.setMaterialID(saleOrderDtlOID, materialID);
		saleOrder.setPlantID(saleOrderDtlOID, plantID);
		saleOrder.setUnitID(saleOrderDtlOID, unitID);
		saleOrder.setBusinessQuantity(saleOrderDtlOID, itemSKU);
		saleOrder.setBOMFixQuantity(saleOrderDtlOID, bomFixQuantity);
		saleOrder.setStorageLocationID(saleOrderDtlOID, soTLocationID);
		
		return saleOrder.getMaterialBillDtlID(saleOrderDtlOID);
	}
	
	
	
}
