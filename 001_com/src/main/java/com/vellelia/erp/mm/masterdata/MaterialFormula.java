/*
 * Formula methods for material master data, and for the vendor, customer and purchase-info-record
 * forms that share its organisational-view logic: lookups of plant, sales and valuation settings,
 * upkeep of the material unit grid, copying and deleting organisational views, and status checks
 * that return user messages. Copying starts at setCopyInfo, goes through copyOrgDataToDocument and
 * fillCopyMaps, which read the From_/To_ head fields of the dialog into flag and value maps, then
 * through a copy*Data method that loads source entities with loadOrgEntities, builds the target
 * with createCopyDocument, walks the target's panel tree for copyable field keys, and writes
 * values with copyEntityFields. The target is then either shown through a FormShow UI command on
 * the parent document or saved. Deleting goes through deleteOrgData or deleteOrgDic, which set the
 * status column of each selected view to 1 or 2 and save. The two cache fields keep unit and
 * unit-system loads for the lifetime of one instance.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.basis.dictionary.util.OrganizationDictUtil;
import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.unit.UnitChange;
import com.vellelia.erp.basis.unit.UnitExData;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.Customer_Delete;
import com.vellelia.erp.billentity.ECO_ActiveMaterialLedger;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialStatus;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_PriceTaxRuleDtl;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_CharacteristicValue;
import com.vellelia.erp.billentity.EMM_GlobalCategory;
import com.vellelia.erp.billentity.EMM_GlobalValuationType;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_LocalCategory;
import com.vellelia.erp.billentity.EMM_LocalValuationType;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_ValuationClassToMaterialGroup;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.ESD_SaleStatus;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MaterialDelete;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.V_DistributionChannel;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.billentity.V_MaterialType;
import com.vellelia.erp.billentity.V_SaleOrganization;
import com.vellelia.erp.billentity.V_StorageLocation;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.billentity.V_UnitSystem;
import com.vellelia.erp.billentity.Vendor_Delete;
import com.vellelia.erp.dictionary.OrgDataDictionaryListImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.erp.sd.masterdata.CustomerDictionaryListImpl;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONObject;

/**
 * Extends EntityContextAction, so every method reads the context given to the constructor. The
 * current document comes from getDocument or getRichDocument. The main form comes from
 * _context.getParentDocument(). In the copy and delete flows these are two different documents:
 * the dialog holds the From_/To_ and flag fields, and the parent holds the form being edited.
 */
public class MaterialFormula extends EntityContextAction {

	// 该类的所有公式放在此处，方便查看

	public MaterialFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Map from unit ID to loaded unit, created on first use by getUnit, which is the only method
	 * that reads or writes it. It stores whatever BK_Unit.load returned, so a repeated ID does not
	 * go back to the database. It is not shared between instances.
	 */
	private Map<Long, BK_Unit> unitCache = null;
	/**
	 * Map from unit-system ID to loaded unit system, with the same lazy creation and per-instance
	 * lifetime as unitCache. Only getUnitSystem uses it.
	 */
	private Map<Long, BK_UnitSystem> unitSystemCache = null;

	@PublishToERPFamily
	public Long getMRPTypeID(Long plantID, Long materialOID) throws Throwable {
		// Looks up the material's plant view by plant ID and material SOID. If no row exists for
		// that pair, 0 is returned instead of an MRP type.
		EGS_Material_Plant plant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(plantID).SOID(materialOID).load();
		if (plant == null) {
			return 0L;
		}

		return plant.getMRPTypeID();
	}

	@PublishToERPFamily
	public Long getItemCategoryGroupsID(Long materialID, Long saleOrgID, Long distChannelID) throws Throwable {

		// All three IDs must be positive before any lookup happens. For example, a sales
		// organisation of 0 returns 0 without a query.
		if ((saleOrgID > 0L) && (distChannelID > 0L) && (materialID > 0L)) // 需要三个值都存在的时候
		{
			// A missing sales-view row for the material, sales organisation and channel raises
			// MATERIALFORMULA001. The codes of the material, sales organisation and channel are
			// loaded first so the message can show them.
			EGS_Material_SD h = new SDDefineCommonFunction(this._context).load_EGS_Material_SD(materialID, saleOrgID, distChannelID);
			if (h == null) {
				BK_Material material = BK_Material.load(this.getMidContext(), materialID);
				V_SaleOrganization v_SaleOrg = V_SaleOrganization.load(this.getMidContext(), saleOrgID);
				V_DistributionChannel v_DC = V_DistributionChannel.load(this.getMidContext(), distChannelID);
				MessageFacade.throwException("MATERIALFORMULA001", new Object[] { material.getCode(), v_SaleOrg.getCode(), v_DC.getCode() });
			}
			return h.getItemCategoryGroupID();
		}

		return 0L;
	}

	/*
	 * 取物料类型评估定义中的更新标识
	 * 
	 * @param materialTypeID
	 * 
	 * @param valuationAreaID
	 * 
	 * @param valuePara 1代表数量更新，2代表价值更新
	 * 
	 * @return
	 * 
	 * @throws Throwable
	 */
	@PublishToERPFamily
	public int setQuantityValueUpdate(Long materialTypeID, Long valuationAreaID, int valuePara) throws Throwable {

		// Returns 0 when the material type ID is negative, when the valuation area ID is zero or
		// negative, when no valuation row exists, or when valuePara is neither 1 nor 2. A material
		// type ID of 0 passes the first test and still goes on to the query.
		int val = 0;
		if (materialTypeID < 0) {
			return val;
		}
		if (valuationAreaID <= 0) {
			return val;
		}
		// The valuation row is keyed by the valuation area (DynValuationAreaID) and by the
		// material type as SOID.
		BK_MaterialType_Valuation t = BK_MaterialType_Valuation.loader(getMidContext()).DynValuationAreaID(valuationAreaID).SOID(materialTypeID)
				.load();
		if (t == null) {
			return val;
		}
		if (valuePara == 1) {
			val = t.getIsQuantityUpdate();
		} else if (valuePara == 2) {
			val = t.getIsPriceUpdate();
		}
		return val;
	}

	public void checkBatchManagement() throws Throwable {
		// Compares the batch flag on the form with the stored one. The stricter
		// BatchCodeFormula.checkBatchManagement runs only when the two differ, and
		// MATERIALFORMULA002 is raised when that check returns false.
		V_Material material = V_Material.parseEntity(this._context);
		Long materialID = material.getOID();
		Long plantID = material.getPlantID_NODB4Other();
		Boolean Meterial_IsBatchManagement = false;
		BatchCodeFormula f = new BatchCodeFormula(this._context);
		// 批次级别为0时按工厂判断，否则按物料判断
		if (f.getBatchLevel() == 0) {
			// Batch level 0 compares the form's plant-level flag with the plant row.
			// Status_Inventory(1) limits the lookup to a plant row whose inventory view is active.
			// Without such a row the flag counts as unchanged.
			EGS_Material_Plant mp = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID)
					.Status_Inventory(1).load();
			if (mp != null) {
				if (material.getIsBatchManagement_Plant() != mp.getIsBatchManagement()) { // 当物料基本界面的【批次启用】和【工厂：批次启用】两个栏位的勾选不一致时，提示
					Meterial_IsBatchManagement = true;
				}
			}
		} else {
			// Any other batch level compares the material-level flag with the stored BK_Material,
			// so a new material with no stored row never reaches the batch check.
			BK_Material m = BK_Material.loader(this._context).OID(materialID).load();
			if (m != null) {
				if (material.getIsBatchManagement() != m.getIsBatchManagement()) {
					Meterial_IsBatchManagement = true;
				}
			}
		}
		// The boolean holds "flag changed". The second condition calls the batch formula only in
		// that case, and a false result means the change is refused.
		if (Meterial_IsBatchManagement && !f.checkBatchManagement(plantID, materialID)) {
			MessageFacade.throwException("MATERIALFORMULA002");
		}
	}

	// 根据单位特性生成物料单位
	public void creatMaterialUnit() throws Throwable {
		// Builds material unit rows from the unit characteristic rows. Each characteristic row
		// with a non-zero unit and no duplicate writes its unit, and the ratio derived from its
		// plan value, into a matching or new material unit row. That row is marked with
		// IsHelpEnableLine = 1.
		V_Material vm = V_Material.parseEntity(this._context);
		List<EGS_Material_Unit> allMu = vm.egs_material_Units();
		// 清零IsHelpEnableLine
		for (EGS_Material_Unit mu : allMu) {
			mu.setIsHelpEnableLine(0);
		}
		List<EGS_Material_UnitPerPro> unitPros = vm.egs_material_UnitPerPros();

		// With no characteristic rows the method returns after the reset and does not renumber the
		// unit rows.
		if (CollectionUtils.isEmpty(unitPros)) {
			return;
		}
		for (EGS_Material_UnitPerPro unitPro : unitPros) {
			// Clears any duplicate message from an earlier run. checkDuplicateUnit writes a new
			// one only if the unit is still repeated.
			unitPro.setUP_HelpCheckUnitID_NODB("");
			// A unit that occurs on two characteristic rows makes both rows skip, because each row
			// finds the other as its duplicate. Neither row writes a unit row.
			if (this.checkDuplicateUnit(unitPros, unitPro)) {
				continue;
			}
			if (!unitPro.getUnitID().equals(0L)) {
				// Reuses the first unit row that already has this unit ID. Otherwise a new row is
				// appended, so running twice updates rows rather than adding a second copy.
				EGS_Material_Unit mUnit = this.findMaterialUnit(vm, unitPro);
				mUnit.setUnitID(unitPro.getUnitID());
				// calculationScale returns a two-element array. Element 0 becomes the numerator
				// and element 1 the denominator, each cut to an int through intValue().
				BigDecimal[] i = BatchCodeUtils.calculationScale(unitPro.getPlanValue());
				mUnit.setNumerator(new BigDecimal(i[0].intValue()));
				mUnit.setDenominator(new BigDecimal(i[1].intValue()));
				mUnit.setIsHelpEnableLine(1);
			}
		}

		// Renumbers the Sequence of the rows in allMu from 1 upward, in list order.
		int sequence = 1;
		for (EGS_Material_Unit mu : allMu) {
			mu.setSequence(sequence++);
		}

	}

	/**
	 * Returns true and writes a message on thisUnitPro when another row (a different OID) has the
	 * same positive unit ID. For example, rows with sequence 1 and 3 both set to unit KG give row
	 * 1 the message "单位KG和第3行重复". Unit 0 is never treated as a duplicate.
	 */
	private boolean checkDuplicateUnit(List<EGS_Material_UnitPerPro> unitPros, EGS_Material_UnitPerPro thisUnitPro) throws Throwable {
		for (EGS_Material_UnitPerPro eachUnitPro : unitPros) {
			if ((thisUnitPro.getUnitID() > 0L) && (!thisUnitPro.getOID().equals(eachUnitPro.getOID())) && (thisUnitPro.getUnitID().equals(eachUnitPro.getUnitID()))) {
				BK_Unit unit = BK_Unit.load(this.getMidContext(), thisUnitPro.getUnitID());
				thisUnitPro.setUP_HelpCheckUnitID_NODB(new StringBuilder("单位").append(unit.getCode()).append("和第").append(eachUnitPro.getSequence()).append("行重复").toString());
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks for the first unit row whose UnitID equals the characteristic row's unit. An empty
	 * grid or no match appends a fresh row through newEGS_Material_Unit.
	 */
	private EGS_Material_Unit findMaterialUnit(V_Material vm, EGS_Material_UnitPerPro unitPro) throws Throwable {
		List<EGS_Material_Unit> mUnits = vm.egs_material_Units();
		if (CollectionUtils.isEmpty(mUnits)) {
			return vm.newEGS_Material_Unit();
		}
		for (EGS_Material_Unit eachMUnit : mUnits) {
			if (eachMUnit.getUnitID().equals(unitPro.getUnitID())) {
				return eachMUnit;
			}
		}
		return vm.newEGS_Material_Unit();
	}

	public void checkUnitID() throws Throwable {
		// Marks duplicate units in the material unit grid. Every row's message is cleared first,
		// then each row with a positive unit is compared with all other rows.
		V_Material vm = V_Material.parseEntity(this._context);
		List<EGS_Material_Unit> mUnits = vm.egs_material_Units();
		if (CollectionUtils.isEmpty(mUnits)) {
			return;
		}

		BK_Unit unit = null;
		for (int k = 0; k < mUnits.size(); k++) {
			mUnits.get(k).setHelpCheckUnitID_NODB("");
		}
		// The inner loop stops at the first other row with the same unit, so each duplicate row
		// names one partner. The text uses the 1-based grid position j+1, not the Sequence field.
		// Example: rows 0 and 2 both hold the same unit, so row 0 reads "…和第3行重复" and row 2 reads
		// "…和第1行重复".
		for (int i = 0; i < mUnits.size(); i++) {
			for (int j = 0; j < mUnits.size(); j++) {
				if ((mUnits.get(i).getUnitID() > 0L) && (i != j)
						&& (mUnits.get(i).getUnitID().equals(mUnits.get(j).getUnitID()))) {
					unit = getUnit(mUnits.get(i).getUnitID());
					if (unit != null) {
						mUnits.get(i).setHelpCheckUnitID_NODB(new StringBuilder("单位").append(unit.getCode()).append("和第").append(j + 1).append("行重复").toString());
					}
					break;
				}
			}
		}
	}

	public BK_UnitSystem getUnitSystem(Long unitSystemID) throws Throwable {
		BK_UnitSystem unitSystem = null;
		// A null or zero ID returns null without creating the cache or adding an entry.
		if ((unitSystemID == null) || unitSystemID.equals(0L)) {
			return null;
		}
		if (unitSystemCache == null) {
			unitSystemCache = new HashMap<Long, BK_UnitSystem>();
		}
		if (unitSystemCache.containsKey(unitSystemID)) {
			unitSystem = unitSystemCache.get(unitSystemID);
		} else {
			unitSystem = BK_UnitSystem.load(this.getMidContext(), unitSystemID);
			unitSystemCache.put(unitSystemID, unitSystem);
		}
		return unitSystem;
	}

	public BK_Unit getUnit(Long unitID) throws Throwable {
		BK_Unit unit = null;
		// A null or zero ID returns null before the cache is touched. Other IDs are loaded once
		// and then served from unitCache.
		if ((unitID == null) || unitID.equals(0L)) {
			return null;
		}
		if (unitCache == null) {
			unitCache = new HashMap<Long, BK_Unit>();
		}
		if (unitCache.containsKey(unitID)) {
			unit = unitCache.get(unitID);
		} else {
			unit = BK_Unit.load(this.getMidContext(), unitID);
			unitCache.put(unitID, unit);
		}
		return unit;
	}

	// 单据主页签面板
	static String cPanelBody = "ContainerRoot";

	// 基本数据标识
	private static final String CopyBasePane = "IsBasic_NODB4Other";
	/**
	 * Head flag fields of the copy dialog that select the basic view and the classification view.
	 * fillCopyMaps reads them, and markIdentityFlagsOnDocument sets them on the target.
	 */
	private static final String CopyClassificationPane = "IsClassification_NODB4Other";

	// 来源和目标字段前缀
	private static final String CopyFm = "From_";
	/**
	 * Prefixes of the dialog head fields. From_ fields hold the source organisation values and To_
	 * fields the target ones. For example, From_PlantID_NODB4Other is read for the head field
	 * PlantID_NODB4Other.
	 */
	private static final String CopyTO = "To_";
	// 子表标识
	private static final String TABLE = "TABLE_";

	public SqlString getMaterialWhereClauses(int valuationAreaID, int globalValuationTypeID, int materialViewID, String idType) {
		// Gives a parameterised filter only for idType G or B (any case). The status column is
		// built by concatenation as "Status_" + idType, so "g" yields Status_g. Every other idType
		// gives "1 = 1", which matches all rows.
		SqlString strWhereClause = new SqlString();
		if ("G".equalsIgnoreCase(idType) || "B".equalsIgnoreCase(idType)) {
			strWhereClause.append("EGS_MaterialValuationArea.ValuationAreaID=").appendPara(valuationAreaID)
					.append(" And EGS_MaterialValuationArea.GlobalValuationTypeID=")
					.appendPara(globalValuationTypeID).append(" And Status_" + idType + "=").appendPara(1);

		} else {
			strWhereClause.append("1 = 1");
		}

		return strWhereClause;
	}

	@PublishToERPFamily
	public void addCharacteristicUnit(BigDecimal planValue, Long characteristicUnitID) throws Throwable {
		// A zero plan value or a non-positive unit does nothing. Otherwise the unit's row gets
		// numerator 1 and the plan value as denominator. For example, a plan value of 12 for unit
		// BOX writes 1/12 on the BOX row, or appends that row.
		if (planValue.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		if (characteristicUnitID <= 0) {
			return;
		}

		this.setUnitRatio(characteristicUnitID, BigDecimal.ONE, planValue);
	}

	///////////////////////////////////////// 移动物料组织拷贝开始 /////////////////////////////////////////

	@SuppressWarnings("unchecked")
	public void setCopyInfo() throws Throwable {
		// Copies into the form of the parent document and passes saveObject = false, so the result
		// is shown in the UI rather than saved.
		RichDocument mainDoc = this._context.getParentDocument();
		MetaForm mainForm = mainDoc.getMetaForm();
		this.setCopyInfo(mainForm.getKey(), false);
	}

	public void setCopyInfo(String richDocumentKey, boolean saveObject) throws Throwable {

		// The organisation view definitions are looked up by the form key. If there are none,
		// MATERIALFORMULA003 is raised with that key.
		OrganizationDataIdentity[] identities = OrganizationDictUtil.getOrgDatas(this.getMidContext(), richDocumentKey);
		if (identities != null) {
			this.copyOrgDataToDocument(identities, saveObject);
		} else {
			MessageFacade.throwException("MATERIALFORMULA003", new Object[] { richDocumentKey });
		}

	}

	private void copyOrgDataToDocument(OrganizationDataIdentity[] identities, boolean saveObject) throws Throwable {
		// The target form key is the form's extend key when it has one. All From_/To_ ID field
		// names are derived from it.
		MetaForm mainForm = this._context.getParentDocument().getMetaForm();
		String extendFormKey = this.getFormKeyOrExtend(mainForm);

		HashMap<String, Boolean> copyIdentityFlags = new HashMap<String, Boolean>();
		HashMap<String, Object> srcValues = new HashMap<String, Object>();
		HashMap<String, Object> destValues = new HashMap<String, Object>();

		// The source ID field drops the first two characters of the form key and adds "ID". For
		// example, V_Material gives From_MaterialID. A value of 0 means no source was chosen, and
		// nothing is copied.
		Long src_OID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue(CopyFm + extendFormKey.substring(2) + "ID"));
		if (src_OID == 0) {
			return;
		}
		// The source ID is stored under the form key, which is how loadOrgEntities and
		// copyMaterialData find it again.
		srcValues.put(extendFormKey, src_OID);
		if (!saveObject) {
			// In the UI path the target ID, code and name come from To_MaterialID, To_Code and
			// To_Name (for V_Material). createCopyDocument uses these to load an existing target
			// or to name a new one.
			destValues.put(extendFormKey, this.getDocument().getHeadFieldValue(CopyTO + extendFormKey.substring(2) + "ID"));

			destValues.put("Code", this.getDocument().getHeadFieldValue(CopyTO + "Code"));
			destValues.put("Name", this.getDocument().getHeadFieldValue(CopyTO + "Name"));

		} else {
			destValues.put(extendFormKey, new Long[] { src_OID });
		}

		// Fills the flag map and adds the organisation values of each selected view to both value
		// maps. Entries already set above are kept, because fillCopyMaps skips keys that are
		// present.
		this.fillCopyMaps(identities, copyIdentityFlags, srcValues, destValues);

		// The copy methods run only when saveObject is false, and each form key is matched
		// case-insensitively. Any other form key stops after the maps are filled.
		if (!saveObject) {
			if (extendFormKey.equalsIgnoreCase("V_Material")) {
				this.copyMaterialData(identities, extendFormKey, copyIdentityFlags, srcValues, destValues, saveObject);

			} else if (extendFormKey.equalsIgnoreCase("V_Vendor")) {

				this.copyVendorData(identities, extendFormKey, copyIdentityFlags, srcValues, destValues, saveObject);
			} else if (extendFormKey.equalsIgnoreCase("V_Customer")) {
				this.copyCustomerData(identities, extendFormKey, copyIdentityFlags, srcValues, destValues, saveObject);
			}
		}

	}

	// 收集选中的视图标识，以及来源(From_)和目标(To_)的组织字段值
	protected void fillCopyMaps(OrganizationDataIdentity[] identities, HashMap<String, Boolean> copyMap, HashMap<String, Object> srcValues, HashMap<String, Object> destValues)
			throws Throwable {
		// Reads the dialog document, not the target. A flag counts as selected when its head field
		// exists on the form and holds 1.
		RichDocument doc = this.getDocument();
		MetaForm form = doc.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(form);

		// 基本数据标识
		if (idLookup.containFieldKey(CopyBasePane)
				&& (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue(CopyBasePane)).intValue() == 1)) {
			copyMap.put(CopyBasePane, true);
		}
		// 分类数据标识
		if (idLookup.containFieldKey(CopyClassificationPane)
				&& (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue(CopyClassificationPane)).intValue() == 1)) {
			copyMap.put(CopyClassificationPane, true);

			// For the classification view the target category type is read from
			// To_Head_CategoryTypeID, if the dialog has that field. markIdentityFlagsOnDocument
			// later writes it to the target.
			String categoryTypeKey = "Head_CategoryTypeID";

			if (!destValues.containsKey(categoryTypeKey)) {
				if (idLookup.containFieldKey(CopyTO + categoryTypeKey)) {
					destValues.put(categoryTypeKey, this.getDocument().getHeadFieldValue(CopyTO + categoryTypeKey));
				}
			}
		}

		// 其他组织
		for (OrganizationDataIdentity identity : identities) {
			// For each selected view, every head field's From_ value is stored as a Long and its
			// To_ value as it stands. A head field shared by two views is read once, because
			// existing keys are skipped. A To_ field missing from the form is not added, which
			// later makes markIdentityFlagsOnDocument raise MATERIALFORMULA004.
			if (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue(identity.identityField)).intValue() == 1) {
				copyMap.put(identity.identityField, true);
				for (int i = 0; i < identity.headFields.length; i++) {
					String field = identity.headFields[i];

					if (!srcValues.containsKey(field)) {
						if (idLookup.containFieldKey(CopyFm + field)) {
							srcValues.put(field, TypeConvertor.toLong(this.getDocument().getHeadFieldValue(CopyFm + field)));
						}
					}

					if (!destValues.containsKey(field)) {
						if (idLookup.containFieldKey(CopyTO + field)) {
							destValues.put(field, this.getDocument().getHeadFieldValue(CopyTO + field));
						}
					}
				}
			}
		}
	}

	protected RichDocument loadRichDocument(RichDocumentContext _context, RichDocument doc, Long loadOID, OrganizationDataIdentity[] identities, Map<String, Object> srcValues)
			throws Throwable {
		// Builds a filter from the object OID and the organisation columns of every view and of
		// each view's direct son views. MidContextTool.loadObject then loads only the matching
		// view rows into doc.
		FilterMap filter = new FilterMap();
		filter.setOID(loadOID);
		for (OrganizationDataIdentity oi : identities) {
			addIdentityFilter(doc, oi, false, filter, srcValues);
			if (oi.sonOrgDatas != null) {
				for (OrganizationDataIdentity oi2 : oi.sonOrgDatas) {
					addIdentityFilter(doc, oi2, false, filter, srcValues);
				}
			}
		}
		return MidContextTool.loadObject(_context, doc, filter);
	}

	// 判断标识是否选中（这个选中，以To为标准）
	protected boolean isIdentityChecked(OrganizationDataIdentity identity) throws Throwable {
		// A view counts as selected when its flag field on the dialog document converts to true.
		return TypeConvertor.toBoolean(this.getDocument().getHeadFieldValue(identity.identityField));
	}

	private void addIdentityFilter(RichDocument doc, OrganizationDataIdentity identity, boolean setStatus, FilterMap filter, Map<String, Object> srcValues) throws Throwable {
		// With srcValues null, the filter values come from the dialog's To_ fields. With a map,
		// they come from the map, and a missing value becomes 0L. Every call in this class passes
		// setStatus = false, so the status condition below is not added by these paths.
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		if (srcValues == null) {
			String columnKey;
			Object value;
			for (int i = 0; i < identity.getFieldSize(); i++) {
				columnKey = idLookup.getColumnKeyByFieldKey(identity.dataFields[i]);
				value = this.getDocument().getHeadFieldValue(CopyTO + identity.headFields[i]);
				filter.putFieldValueCondition(identity.tableKey, columnKey, value);
			}
		} else {
			String columnKey;
			Object valueObj = null;
			Object value;
			for (int i = 0; i < identity.getFieldSize(); i++) {
				columnKey = idLookup.getColumnKeyByFieldKey(identity.dataFields[i]);
				valueObj = srcValues.get(identity.headFields[i]);
				if (valueObj == null) {
					value = 0L; // 在loadRichDocument之用，若来源没有值，就默认置为0
				} else {
					value = valueObj;
				}

				filter.putFieldValueCondition(identity.tableKey, columnKey, value);
			}
		}
		if (setStatus) {
			if (!"".equalsIgnoreCase(identity.statusKey)) {
				String columnKey = idLookup.getColumnKeyByFieldKey(identity.statusKey);
				filter.putFieldValueCondition(identity.tableKey, columnKey, 1);
			}
		}
	}

	private void copyMaterialData(OrganizationDataIdentity[] identities, String extendFormKey, HashMap<String, Boolean> copyIdentityFlags, HashMap<String, Object> srcValues,
			HashMap<String, Object> destValues, boolean saveObject) throws Throwable {
		// Loads the source BK_Material, classification lists when that flag is present, and the
		// rows of each selected view, all into a case-insensitive map keyed by table key.
		HashMapKeyIgnoreCase<Object> srcOrg = this.loadOrgEntities(BK_Material.class.getSimpleName(), identities, srcValues, copyIdentityFlags, extendFormKey);

		MetaForm key_form = this.getMidContext().getMetaFactory().getMetaForm(extendFormKey);

		// The unit rows are loaded whatever flags are set. They are stored under EGS_Material_Unit
		// so that a TABLE_EGS_Material_Unit entry in the field list is copied by copyDetailTable.
		AbstractTableLoader loader = (new EntityClassNameMap()).getLoader(this.getMidContext(), this.getFormKeyOrExtend(key_form), EGS_Material_Unit.class.getSimpleName());
		loader.addMetaColumnValue("SOID", (Long) srcValues.get(this.getFormKeyOrExtend(key_form)));
		srcOrg.put(EGS_Material_Unit.class.getSimpleName(), loader.loadList());

		RichDocument dest = this.createCopyDocument(identities, extendFormKey, copyIdentityFlags, destValues);

		// Field keys are gathered from the target before markIdentityFlagsOnDocument adds rows to
		// it. isTabPanelChecked therefore judges each view by the rows the target had when it was
		// loaded.
		List<String> paneFieldKeys = collectFieldKeys(dest);

		this.markIdentityFlagsOnDocument(identities, copyIdentityFlags, destValues, dest);

		// Code, Name and every organisation data field are excluded, so the target keeps its own
		// identity and the organisation values set from destValues.
		HashSet<String> excludeFields = collectDataFieldKeys(identities);
		/*** 目标数据填充 ****/

		// excludeFields：不去复制赋值的字段；paneFields：组织数据对应主表表体所要复制赋值的字段
		copyEntityFields(dest, srcOrg, excludeFields, paneFieldKeys);

		// Source organisation IDs default to 0 when not selected. Only the plant is compared
		// below.
		Long plantID_src = srcValues.get("PlantID_NODB4Other") != null ? TypeConvertor.toLong(srcValues.get("PlantID_NODB4Other")) : 0L;
		Long saleOrgID_src = srcValues.get("SaleOrganizationID_NODB4Other") != null ? TypeConvertor.toLong(srcValues.get("SaleOrganizationID_NODB4Other")) : 0L;
		Long disChannelID_src = srcValues.get("DistributionChannelID_NODB4Other") != null ? TypeConvertor.toLong(srcValues.get("DistributionChannelID_NODB4Other")) : 0L;

		// When the MRP view is copied to a different plant, six plant-dependent references are set
		// to 0 and queued for rebuild. For example, source plant 1001 and target plant 1002 clear
		// the MRP controller, the storage locations, the scheduling margin key, the MRP group and
		// the special procurement type. The same plant keeps them.
		if (copyIdentityFlags.containsKey("IsMRP_NODB4Other")) {
			if (TypeConvertor.toBoolean(copyIdentityFlags.get("IsMRP_NODB4Other"))) {
				Long plantID_dest = TypeConvertor.toLong(dest.getHeadFieldValue("PlantID_NODB4Other")); // 只有工厂改变的时候，才需要重新编辑和检查
				if (plantID_src.intValue() != plantID_dest.intValue()) {
					dest.addNeedRebuildComp("MRPControllerID");
					dest.addNeedRebuildComp("WorkingPlan_PPProductStorageLocationID");
					dest.addNeedRebuildComp("PPPurStorageLocationID");
					dest.addNeedRebuildComp("SchedulingMarginKeyID");
					dest.addNeedRebuildComp("MRPGroupID");
					dest.addNeedRebuildComp("PPSpecialPurTypeID");

					dest.setHeadFieldValue("MRPControllerID", 0L);
					dest.setHeadFieldValue("WorkingPlan_PPProductStorageLocationID", 0L);
					dest.setHeadFieldValue("PPPurStorageLocationID", 0L);
					dest.setHeadFieldValue("SchedulingMarginKeyID", 0L);
					dest.setHeadFieldValue("MRPGroupID", 0L);
					dest.setHeadFieldValue("PPSpecialPurTypeID", 0L);
				}
			}
		}

		// An inventory view copied to another plant clears TMI_CCIdentityID and rebuilds the
		// CCIdentityID component.
		if (copyIdentityFlags.containsKey("IsInventory_NODB4Other")) {
			if (TypeConvertor.toBoolean(copyIdentityFlags.get("IsInventory_NODB4Other"))) {
				Long plantID_dest = TypeConvertor.toLong(dest.getHeadFieldValue("PlantID_NODB4Other")); // 只有工厂改变的时候，才需要重新编辑和检查
				if (plantID_src.intValue() != plantID_dest.intValue()) {
					dest.addNeedRebuildComp("CCIdentityID");
					dest.setHeadFieldValue("TMI_CCIdentityID", 0L);
				}
			}
		}

		// A FI view copied to another plant clears GlobalCategoryID and rebuilds it.
		if (copyIdentityFlags.containsKey("IsFI_NODB4Other")) {
			if (TypeConvertor.toBoolean(copyIdentityFlags.get("IsFI_NODB4Other"))) {
				Long plantID_dest = TypeConvertor.toLong(dest.getHeadFieldValue("PlantID_NODB4Other")); // 只有工厂改变的时候，才需要重新编辑和检查
				if (plantID_src.intValue() != plantID_dest.intValue()) {
					dest.addNeedRebuildComp("GlobalCategoryID");
					dest.setHeadFieldValue("GlobalCategoryID", 0L);
				}
			}
		}

		if (!saveObject) {
			// In the UI path the target is sent as JSON with its form key inside a FormShow
			// command on the parent document. For an existing target, its OID is also placed on
			// the parent context as the "OID" parameter.
			JSONObject data = new JSONObject();
			data.put("formKey", extendFormKey);
			data.put("doc", dest.toJSON());
			if (!dest.isNew()) {
				this._context.getParentContextEnsure().setPara("OID", dest.getOID());
			}

			RichDocument mainDoc = this._context.getParentDocument();
			mainDoc.appendUICommand(new UICommand("FormShow", data));
		} else {
			MidContextTool.saveObject(dest);
		}
	}

	/**
	 * Writes the selected views onto the target. Each selected view gets its flag set to 1 and its
	 * head organisation fields set from destValues, and its table gets a first row if it is empty.
	 * A view that is not selected has its flag turned off.
	 */
	private void markIdentityFlagsOnDocument(OrganizationDataIdentity[] identities, HashMap<String, Boolean> copyIdentityFlags, HashMap<String, Object> destValues, RichDocument dest)
			throws Throwable {

		// IsBasic_NODB4Other
		if (copyIdentityFlags.containsKey("IsBasic_NODB4Other")) {
			dest.setHeadFieldValue("IsBasic_NODB4Other", 1);
		}

		if (copyIdentityFlags.containsKey("IsClassification_NODB4Other")) {
			IDLookup idLookup = IDLookup.getIDLookup(dest.getMetaForm());
			// IsClassification_NODB4Other
			if (idLookup.containFieldKey("IsClassification_NODB4Other")) {
				dest.setHeadFieldValue("IsClassification_NODB4Other", 1);
			}

			String stateTable = idLookup.getTableKeyByFieldKey("Status_Classification");
			if (!ERPStringUtil.isBlankOrStrNull(stateTable)) {
				// The classification status table gets one row only when it has none, so rows
				// loaded with an existing target stay as they are.
				if (dest.getDataTable(stateTable) == null || dest.getDataTable(stateTable).size() == 0) // 如果为空
				{
					dest.appendDetail(stateTable);
				}
			}

			Long categoryTypeID = 0L;
			if (destValues.get("Head_CategoryTypeID") != null) {
				categoryTypeID = TypeConvertor.toLong(destValues.get("Head_CategoryTypeID"));
			}

			if (copyIdentityFlags.containsKey("IsClassification_NODB4Other") && categoryTypeID > 0 && TypeConvertor.toBoolean(copyIdentityFlags.get("IsClassification_NODB4Other"))) {
				// The category type is written with setValueNoChanged, so it does not mark the
				// field as edited by the user.
				dest.setValueNoChanged("Head_CategoryTypeID", dest.getOID(), categoryTypeID);
			}
		}

		for (OrganizationDataIdentity identity : identities) {
			if (copyIdentityFlags.containsKey(identity.identityField)) {
				if (!TypeConvertor.toBoolean(dest.getHeadFieldValue(identity.identityField))) {
					dest.setHeadFieldValue(identity.identityField, 1);
				}

				int fieldSize = identity.headFields.length;
				for (int i = 0; i < fieldSize; i++) {
					String field = identity.headFields[i];

					// Every head field of a selected view must be present in destValues, or
					// MATERIALFORMULA004 names it. A negative value is refused with
					// MATERIALFORMULA005 unless nullAllowed is set for that position. For example,
					// -1 for a required plant raises the error, while 0 is written.
					if (destValues.containsKey(field)) {
						Long orgValue = TypeConvertor.toLong(destValues.get(field));

						if (!identity.nullAllowed[i] && orgValue < 0L) {
							MessageFacade.throwException("MATERIALFORMULA005", new Object[] { field });
						} else {
							dest.setHeadFieldValue(field, orgValue);
							if (dest.getDataTable(identity.tableKey) == null || dest.getDataTable(identity.tableKey).size() == 0) {
								dest.appendDetail(identity.tableKey);
							}
						}
					} else {
						MessageFacade.throwException("MATERIALFORMULA004", new Object[] { field });
					}
				}

			} else {
				if (TypeConvertor.toBoolean(dest.getHeadFieldValue(identity.identityField))) {
					dest.setHeadFieldValue(identity.identityField, 0);
				}
			}
		}
	}

	private List<String> collectFieldKeys(RichDocument dest) throws Throwable {
		// After the panel walk, SaleAreaID is moved to the end of the list. copyEntityFields then
		// reaches it after the sales organisation, channel and division have been recorded, which
		// its lookup needs.
		List<String> paneFieldKeys = new ArrayList<String>();
		this.collectPanelFields(dest, paneFieldKeys);

		if (paneFieldKeys.contains("SaleAreaID")) {
			paneFieldKeys.remove("SaleAreaID");
			paneFieldKeys.add("SaleAreaID");
		}
		return paneFieldKeys;
	}

	/****
	 * 辅助方法begin：私有和受保护
	 * 
	 * @throws Throwable
	 ****/
	protected RichDocument createCopyDocument(OrganizationDataIdentity[] identities, String extendFormKey, HashMap<String, Boolean> copyMap, HashMap<String, Object> destValues) throws Throwable {
		// Creates the target document in its own context for the form key, with DictOID set to 0.
		// A positive target ID loads the existing object, filtered by the To_ organisation values,
		// and marks it modified so it can be saved. Otherwise a new document gets the To_ code and
		// name.
		RichDocumentContext dictContext = this.getMidContext().newMidContext(extendFormKey);
		dictContext.setPara("DictOID", 0L);

		RichDocument dest = MidContextTool.newDocument(dictContext, extendFormKey);
		dest.setContext(dictContext);
		Long destOID = TypeConvertor.toLong(destValues.get(extendFormKey));
		if (destOID > 0) {
			dictContext.setPara("OID", destOID);
			dest = this.loadRichDocument(dictContext, dest, destOID, identities, null);
			dest.setModified();
		} else {
			dest.setHeadFieldValue("Code", TypeConvertor.toString(destValues.get("Code")));
			dest.setHeadFieldValue("Name", TypeConvertor.toString(destValues.get("Name")));
		}
		return dest;
	}

	HashSet<String> collectDataFieldKeys(OrganizationDataIdentity[] identities) {
		// The exclusion set for copying: Code, Name, and the data field of every organisation
		// view, whether or not the view is selected.
		HashSet<String> hsSet = new HashSet<String>();
		hsSet.add("Code");
		hsSet.add("Name");
		for (OrganizationDataIdentity identity : identities) {
			for (int i = 0; i < identity.dataFields.length; i++) {

				hsSet.add(identity.dataFields[i]);
			}
		}
		return hsSet;
	}

	public static Long getAccountAssGroupID(EntityContextAction action, Long materialID, Long saleOrganizingID, Long distributionChannelID) throws Throwable {
		// The error is raised only for a negative group ID. A missing sales-view row leaves 0,
		// which is returned without an error. The overload that takes a RichDocumentContext also
		// raises it for 0.
		Long accountAssGroupID = new Long(0);
		EGS_Material_SD h = new SDDefineCommonFunction(action.getMidContext()).load_EGS_Material_SD(materialID, saleOrganizingID, distributionChannelID);
		if (h != null) {
			accountAssGroupID = h.getMaterialAccAssGroupID();
		}
		if (accountAssGroupID < 0) {
			new ErrorInfoString(action.getMidContext()).SaleOrganization(saleOrganizingID).DistributionChannel(distributionChannelID).AddMaterial(materialID).AddText("请设置物料科目账户组").Error();
		}

		return accountAssGroupID;
	}

	/****
	 * 基础物料的删除方法
	 * 
	 * @param valuePara:删除动作
	 * @throws Throwable
	 ****/
	public void deleteMaterial(int valuePara) throws Throwable {
		// Takes the material and four organisation values from fixed fields of the delete form. A
		// material ID of 0 or below ends the call. The result of deleteOrgData is passed to the
		// parent as the isDeletedOrgData parameter through a formula.
		MaterialDelete m = MaterialDelete.parseDocument(this.getDocument());
		Long Material = m.getMaterialID();
		if (Material <= 0) {
			return;
		}
		HashMap<String, Long> orgValues = new HashMap<String, Long>();
		orgValues.put("PlantID_NODB4Other", m.getPlantID());
		orgValues.put("GlobalValuationTypeID_NODB4Other", m.getValuationTypeID());
		orgValues.put("SaleOrganizationID_NODB4Other", m.getSaleOrganizationID());
		orgValues.put("DistributionChannelID_NODB4Other", m.getDistributionChannelID());

		boolean isdeletedorgData = this.deleteOrgData(Material, orgValues, valuePara, "Material");
		this.getMidContext().evalFormula("parent.SetPara({isDeletedOrgData}," + isdeletedorgData + ")", "");
	}

	/****
	 * 供应商的删除方法
	 * 
	 * @param valuePara:删除动作
	 * @throws Throwable
	 ****/
	public void deleteVendor(int valuePara) throws Throwable {
		// Unlike the material case, the organisation values are read generically from the head
		// fields named by the vendor's view definitions. collectHeadValues raises an error if one
		// is missing from the form.
		Vendor_Delete v = Vendor_Delete.parseDocument(this.getDocument());
		Long Vendor = v.getVendorID();
		if (Vendor <= 0) {
			return;
		}
		VendorDictionaryListImpl vendorDict = new VendorDictionaryListImpl(this.getMidContext());
		HashMap<String, Long> orgValues = this.collectHeadValues(vendorDict.getOrgDatas());
		boolean isdeletedorgData = this.deleteOrgData(Vendor, orgValues, valuePara, "Vendor");
		this.getMidContext().evalFormula("parent.SetPara({isDeletedOrgData}," + isdeletedorgData + ")", "");
	}

	/****
	 * 客户的删除方法
	 * 
	 * @param valuePara:删除动作
	 * @throws Throwable
	 ****/
	public void deleteCustomer(int valuePara) throws Throwable {
		Customer_Delete c = Customer_Delete.parseDocument(this.getDocument());
		Long Customer = c.getCustomerID();
		if (Customer <= 0) {
			return;
		}
		CustomerDictionaryListImpl customerDict = new CustomerDictionaryListImpl(this.getMidContext());
		HashMap<String, Long> orgValues = this.collectHeadValues(customerDict.getOrgDatas());
		boolean isdeletedorgData = this.deleteOrgData(Customer, orgValues, valuePara, "Customer");
		this.getMidContext().evalFormula("parent.SetPara({isDeletedOrgData}," + isdeletedorgData + ")", "");
	}

	/****
	 * 采购信息记录的删除方法
	 * 
	 * @param valuePara:删除动作
	 * @throws Throwable
	 ****/
	public void deletePurchaseInfoRecord(int valuePara) throws Throwable {
		// Needs the parent form. The record ID is read from the head field formed by its key plus
		// "ID", for example MM_PurchaseInfoRecordID. The form key is also the ItemKey, so it must
		// equal MM_PurchaseInfoRecord for deleteOrgData to accept it.
		MetaForm mainForm = this._context.getParentDocument().getMetaForm();
		if (mainForm == null) {
			MessageFacade.throwException("MATERIALFORMULA006");
		}

		Long PurchaseInfoRecord = TypeConvertor.toLong(this.getDocument().getHeadFieldValue(this.getFormKeyOrExtend(mainForm) + "ID"));
		if (PurchaseInfoRecord <= 0) {
			return;
		}
		PurchaseInfoRecordDictionaryTreeImpl p = new PurchaseInfoRecordDictionaryTreeImpl(this.getMidContext());
		HashMap<String, Long> orgValues = this.collectHeadValues(p.getOrgDatas());
		boolean isdeletedorgData = this.deleteOrgData(PurchaseInfoRecord, orgValues, valuePara, this.getFormKeyOrExtend(mainForm));
		this.getMidContext().evalFormula("parent.SetPara({isDeletedOrgData}," + isdeletedorgData + ")", "");
	}

	private HashMap<String, Long> collectHeadValues(OrganizationDataIdentity[] identities) throws Throwable {
		// Reads each distinct head field named by the views from the current document as a Long. A
		// head field absent from the form raises MATERIALFORMULA007 with its key.
		HashMap<String, Long> orgValues = new HashMap<String, Long>();
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		for (OrganizationDataIdentity identity : identities) {
			for (int i = 0; i < identity.dataFields.length; i++) {
				String headField = identity.headFields[i];
				if (!orgValues.containsKey(headField)) {
					if (idLookup.containFieldKey(headField)) {
						orgValues.put(headField, TypeConvertor.toLong(this.getDocument().getHeadFieldValue(headField)));
					} else {
						MessageFacade.throwException("MATERIALFORMULA007", new Object[] { headField });
					}
				}
			}
		}
		return orgValues;
	}

	/**
	 * 删除组织数据
	 * 
	 * @param Object_ID对象ID
	 * @param orgValues手工输入组织视图
	 * @param ebleViewmode删除方式，为1时状态置为2，否则置为1
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	private boolean deleteOrgData(Long Object_ID, HashMap<String, Long> orgValues, int ebleViewmode, String ItemKey) throws Throwable {
		// Marks the selected views of one object as deleted. It creates a dictionary document of
		// the matching form, sets the given organisation values on its head, loads the object
		// filtered by those values, and writes the status on each selected view table that has
		// rows. It returns true when at least one selected view has organisation fields.
		boolean isdeletedorgData = false;// 返回是否删除了组织架构
		OrganizationDataIdentity[] identities = null;
		String richDocKey = null;
		// The ItemKey is matched case-insensitively against Material, Vendor, Customer and
		// MM_PurchaseInfoRecord. Anything else raises MATERIALFORMULA008.
		if ("Material".equalsIgnoreCase(ItemKey)) {
			MaterialDictionaryListImpl d = new MaterialDictionaryListImpl(this.getMidContext());
			identities = d.getOrgDatas();
			richDocKey = "V_Material";
		} else if ("Vendor".equalsIgnoreCase(ItemKey)) {
			VendorDictionaryListImpl d = new VendorDictionaryListImpl(this.getMidContext());
			identities = d.getOrgDatas();
			richDocKey = "V_Vendor";
		} else if ("Customer".equalsIgnoreCase(ItemKey)) {
			CustomerDictionaryListImpl d = new CustomerDictionaryListImpl(this.getMidContext());
			identities = d.getOrgDatas();
			richDocKey = "V_Customer";
		} else if (ItemKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			PurchaseInfoRecordDictionaryTreeImpl d = new PurchaseInfoRecordDictionaryTreeImpl(this.getMidContext());
			identities = d.getOrgDatas();
			richDocKey = "MM_PurchaseInfoRecord";
		} else {
			MessageFacade.throwException("MATERIALFORMULA008");
		}

		boolean updateObject = false;
		int deleteStatus_Dest = 1;
		// Mode 1 writes status 2 into the view tables, and any other mode writes status 1.
		if (ebleViewmode == 1) {
			deleteStatus_Dest = 2;
		} else {
			deleteStatus_Dest = 1;
		}

		RichDocument richDoc_Dest = MidContextTool.newDocument(this._context, richDocKey, false);

		RichDocumentContext dictContext_dest = richDoc_Dest.getContext();

		// The head values must be set before the filter is built, because addFilterCondition reads
		// the filter values back from these head fields.
		this.setHeadValues(richDoc_Dest, orgValues);

		this.loadDeleteFilter(Object_ID, identities, dictContext_dest, richDoc_Dest);
		RichDocument mainDoc = this._context.getParentDocument();

		RichDocument dest = dictContext_dest.getRichDocument();
		for (OrganizationDataIdentity identity : identities) {
			// The selection flags come from the parent document and are cast to Integer. A flag of
			// 0 leaves that view unchanged.
			if (((Integer) mainDoc.getHeadFieldValue(identity.identityField)).intValue() != 0) {
				DataTable dt = dest.getDataTable(identity.tableKey);
				if (dt != null && dt.size() > 0) {
					// Only a view whose table was loaded with rows is changed, and that is what
					// triggers the save below.
					dt.setInt(identity.statusKey_T, deleteStatus_Dest);
					updateObject = true;
				}
				// A view whose first head field is NoOrgView is not an organisation view, so
				// deleting only such views returns false.
				if (!identity.headFields[0].equalsIgnoreCase("NoOrgView")) { // 排除仅删除以下视图的操作，其他的都为删除了组织架构
					isdeletedorgData = true;
				}
			}
		}
		// The object is saved only when at least one view table was changed.
		if (updateObject) {
			MidContextTool.saveObject(dest);
		}
		return isdeletedorgData;
	}

	private void setHeadValues(RichDocument richDoc_Dest, HashMap<String, Long> orgValues) throws Throwable {
		// 指定需要加载的数据头字段
		Set<String> sk = orgValues.keySet();
		for (String headField : sk) {
			richDoc_Dest.setHeadFieldValue(headField, orgValues.get(headField));
		}
	}

	private void loadDeleteFilter(Long loadOID, OrganizationDataIdentity[] identities, RichDocumentContext dictContext_dest, RichDocument _dest) throws Throwable {
		// Builds the delete filter from the object OID and the organisation columns of each view
		// and its direct son views, then loads the object into the dictionary context.
		FilterMap filter = new FilterMap();
		filter.setOID(loadOID);
		for (OrganizationDataIdentity oi : identities) {
			addFilterCondition(_dest, oi, false, filter);
			if (oi.sonOrgDatas != null) {
				for (OrganizationDataIdentity oi2 : oi.sonOrgDatas) {
					addFilterCondition(_dest, oi2, false, filter);
				}
			}
		}

		MidContextTool.loadObject(dictContext_dest, filter);
	}

	private void addFilterCondition(RichDocument doc, OrganizationDataIdentity identity, boolean setStatus, FilterMap filter) throws Throwable {

		// Filter values are read from the target document's own head fields, which setHeadValues
		// filled just before.
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String columnKey;
		Object value;
		for (int i = 0; i < identity.getFieldSize(); i++) {
			columnKey = idLookup.getColumnKeyByFieldKey(identity.dataFields[i]);
			value = doc.getHeadFieldValue(identity.headFields[i]);
			filter.putFieldValueCondition(identity.tableKey, columnKey, value);
		}
		if (setStatus) {
			if (!"".equalsIgnoreCase(identity.statusKey)) {
				String columnKey2 = idLookup.getColumnKeyByFieldKey(identity.statusKey);
				filter.putFieldValueCondition(identity.tableKey, columnKey2, 1);
			}
		}
	}

	/******
	 * 当切换出库单位时，检查出库单位是否在基本视图维护，或者是否在备选单位中维护
	 * 
	 * @throws Throwable
	 ****/
	public boolean issueUnitIDExistBasicView(Long issueUnitID) throws Throwable {
		// Returns true when the issue unit is 0 or less, is listed in the unit grid, equals the
		// base unit, shares the base unit's unit system, or shares the unit system of any unit
		// row. Otherwise it returns false.
		if (issueUnitID <= 0L) {
			return true;
		}
		Long baseUnitID = 0L;
		V_Material m = V_Material.parseEntity(this.getMidContext());
		RichDocument rich = this.getMidContext().getRichDocument();
		Long materialID = rich.getOID();
		List<EGS_Material_Unit> mUnits;
		DataTable dt_Unit;
		// When the basic view is open on the form, the unit rows and base unit come from the
		// document being edited. Otherwise they are read from the database by material OID.
		if (((Integer) rich.getHeadFieldValue("IsBasic_NODB4Other")).intValue() == 1) {
			dt_Unit = m.getDataTable("EGS_Material_Unit");
			if (dt_Unit != null && dt_Unit.size() > 0) {
				for (int i = 0; i < dt_Unit.size(); i++) {

					if (dt_Unit.getLong(i, "UnitID").equals(issueUnitID)) {
						return true;
					}
				}
			}

			baseUnitID = TypeConvertor.toLong(this.getRichDocument().getHeadFieldValue("BaseUnitID"));

		} else {
			mUnits = EGS_Material_Unit.loader(this.getMidContext()).SOID(materialID).loadList();
			if (mUnits != null && mUnits.size() > 0) {
				for (EGS_Material_Unit materialUnit : mUnits) {
					if (materialUnit.getUnitID().equals(issueUnitID)) {
						return true;
					}
				}
			}
			BK_Material bk_Material = BK_Material.load(this.getMidContext(), materialID);
			baseUnitID = bk_Material.getBaseUnitID();
		}
		if (issueUnitID.equals(baseUnitID)) {
			return true;
		}

		// 与基本单位同一单位体系时无需维护
		BK_Unit issueUnit = BK_Unit.load(this.getMidContext(), issueUnitID);
		BK_Unit baseUnit = BK_Unit.load(this.getMidContext(), baseUnitID);

		if (issueUnit.getUnitSystemID().equals(baseUnit.getUnitSystemID()))
		{
			return true;
		}

		// This last check always uses the unit rows of the document, whichever branch supplied the
		// earlier lists.
		for (EGS_Material_Unit materialUnit : m.egs_material_Units()) {
			if (issueUnit.getUnitSystemID().equals(materialUnit.getUnitSystemID())) {
				return true;
			}
		}
		return false;

	}

	// 自动更新物料单位
	public void autoUpdateMaterialUnit() throws Throwable {
		// Adds a unit row for the issue unit when that unit is set, differs from the base unit,
		// and has no row yet. If it shares the base unit's system, the unit's own ratio is used.
		// Otherwise the ratio is derived from the first row of the same system. With no such row,
		// nothing is added.
		V_Material materialNode = V_Material.parseDocument(this.getRichDocument());
		if (materialNode.getIssueUnitID() <= 0 || materialNode.getIssueUnitID().equals(materialNode.getBaseUnitID())
				|| !CollectionUtils.isEmpty(materialNode.egs_material_Units("UnitID", materialNode.getIssueUnitID()))) {
			return;
		}

		BK_Unit baseUnit = BK_Unit.load(this.getMidContext(), materialNode.getBaseUnitID());
		BK_Unit issueUnit = BK_Unit.load(this.getMidContext(), materialNode.getIssueUnitID());

		if (issueUnit.getUnitSystemID().equals(baseUnit.getUnitSystemID()))
		{
			EGS_Material_Unit newMaterialUnit = materialNode.newEGS_Material_Unit();
			newMaterialUnit.setUnitID(materialNode.getIssueUnitID());
			newMaterialUnit.setUnitSystemID(issueUnit.getUnitSystemID());
			newMaterialUnit.setNumerator(new BigDecimal(issueUnit.getNumerator()));
			newMaterialUnit.setDenominator(new BigDecimal(issueUnit.getDenominator()));

			return;
		}

		for (EGS_Material_Unit materialUnit : materialNode.egs_material_Units()) {
			if (issueUnit.getUnitSystemID().equals(materialUnit.getUnitSystemID())) {
				EGS_Material_Unit newMaterialUnit = materialNode.newEGS_Material_Unit();
				newMaterialUnit.setUnitID(materialNode.getIssueUnitID());
				newMaterialUnit.setUnitSystemID(issueUnit.getUnitSystemID());
				// 按同单位体系的物料单位换算比率
				newMaterialUnit.setNumerator(new BigDecimal(issueUnit.getNumerator()).multiply(materialUnit.getDenominator()));
				newMaterialUnit.setDenominator(new BigDecimal(issueUnit.getDenominator()).multiply(materialUnit.getNumerator()));

				return;
			}

		}

	}

	/**
	 * 判断是否自动设置评估类型
	 * 
	 * @return boolean
	 ***/

	public boolean getAutoSetValuationType() throws Throwable {
		// Returns true only when the head has a valuation type, batch management is on, and a
		// category setting allows automatic valuation types. The batch flag is taken from the
		// first plant row when that table has rows.
		boolean autoSetValuationType = false;
		RichDocument row = this.getMidContext().getRichDocument();

		TypeConvertor.toLong(row.getHeadFieldValue("FIPlantID"));
		TypeConvertor.toLong(row.getHeadFieldValue("GlobalCategoryID"));
		Long isBatchManagement = TypeConvertor.toLong(row.getHeadFieldValue("IsBatchManagement"));

		if (row.getDataTable("EGS_Material_Plant") != null) {

			if (row.getDataTable("EGS_Material_Plant").size() > 0) {
				isBatchManagement = row.getDataTable("EGS_Material_Plant").getLong(0, "IsBatchManagement");
			}
		}

		// 多级
		if (TypeConvertor.toLong((row.getValue("GlobalValuationTypeID_NODB4Other", row.getOID()))) > 0 && (isBatchManagement.longValue() == 1l)) {

			DataTable dt = row.getDataTable("EGS_MaterialValuationArea");
			if (dt.size() > 0) {
				Long valuationAreaID = dt.getLong(0, "ValuationAreaID");
				Long globalCategoryID = dt.getLong(0, "GlobalCategoryID");
				// The local category for the first valuation area's global category and plant
				// takes precedence. Without it, the global category's own setting is used. An
				// empty valuation area table gives false.
				EMM_LocalCategory localCategory = EMM_LocalCategory.loader(getMidContext())
						.GlobalCategoryID(globalCategoryID).PlantID(valuationAreaID).load();
				if (localCategory != null) {// 参照
					autoSetValuationType = localCategory.getIsAutoSetValuationType() == 1;
					return autoSetValuationType;
				} else {// 定义
					EMM_GlobalCategory globalCategory = EMM_GlobalCategory.load(this.getMidContext(), globalCategoryID);
					autoSetValuationType = globalCategory.getIsAutoSetValuationType() == 1;
					return autoSetValuationType;
				}
			}
			return false;
		} else {
			return autoSetValuationType;
		}
	}

	int statusNone = 0;
	int statusActive = 1;
	int statusLocked = 2;
	int statusDeleted = 3;

	/**
	 * Brings unit ratios in line. Each system-based unit row in the base unit's system is compared
	 * with the ratio from UnitFormula. The first row of each unit system then drives syncUnitRates
	 * for the others in that system. Finally the issue, order and sale unit fields are checked
	 * against the grid.
	 */
	public void materialUnitDemCheck() throws Throwable {
		V_Material vm = V_Material.parseEntity(this.getMidContext());
		Long baseUnitID = vm.getBaseUnitID();
		V_Unit baseUnit = V_Unit.load(this.getMidContext(), baseUnitID);
		HashSet<Long> unitSystemSet = new HashSet<Long>();
		UnitFormula unitFormula = new UnitFormula(this.getMidContext());
		for (EGS_Material_Unit u : vm.egs_material_Units()) {
			if (u.getIsNonSystem() != 0) {
				continue;
			}
			// 判断基本行的值
			if (u.getUnitSystemID().equals(baseUnit.getUnitSystemID())) {
				int nume = unitFormula.getMaUnitExNume(u.getUnitID(), vm.getBaseUnitID(), vm.getOID()).intValue();
				int deno = unitFormula.getMaUnitExDeno(u.getUnitID(), vm.getBaseUnitID(), vm.getOID()).intValue();
				// Ratios are compared as quotients rounded to 6 places with HALF_UP. For example,
				// 1/3 (0.333333) and 333/1000 (0.333000) differ, so the row takes the computed
				// values. Both values are cut to int first.
				if (TypeConvertor.toBigDecimal(nume).divide(TypeConvertor.toBigDecimal(deno), 6, RoundingMode.HALF_UP)
						.compareTo(TypeConvertor.toBigDecimal(u.getNumerator())
								.divide(TypeConvertor.toBigDecimal(u.getDenominator()), 6, RoundingMode.HALF_UP)) != 0) {
					u.setNumerator(new BigDecimal(nume));
					u.setDenominator(new BigDecimal(deno));
				}
			}
			// The set limits syncUnitRates to one call per unit system, made from the first row
			// found in that system.
			if (unitSystemSet.contains(u.getUnitSystemID())) {
				continue;
			}
			this.syncUnitRates(u);
			unitSystemSet.add(u.getUnitSystemID());
		}
		this.checkIssueUnitField(vm, vm.getIssueUnitID(), "IssueUnitID");
		this.checkIssueUnitField(vm, vm.getTMPurchase_OrderUnitID(), "OrderUnitID");
		this.checkIssueUnitField(vm, vm.getSaleOrg_SaleUnitID(), "SaleUnitID");
	}

	/**
	 * 检查销售单位、采购单位、出库单位字段的合理性
	 * 
	 * @param vm
	 * @param unitID单位
	 * @param columnKey
	 * @throws Throwable
	 */
	private void checkIssueUnitField(V_Material vm, Long unitID, String columnKey) throws Throwable {
		// Accepts a unit of 0 or less, the base unit, a unit already in the grid, or a unit
		// sharing a system with a system-based row. It also accepts a unit in the base unit's
		// system when that system's IsNonMetricSystem is 0. Anything else raises
		// MATERIALFORMULA009 with the field's caption and the unit code.
		if (unitID <= 0L) {
			return;
		}
		if (unitID.equals(vm.getBaseUnitID())) {
			return;
		}
		V_Unit unit = V_Unit.load(this.getMidContext(), unitID);
		// 物料单位中已有该单位或同单位体系的单位
		for (EGS_Material_Unit u : vm.egs_material_Units()) {
			if (u.getUnitID().equals(unitID)) {
				return;
			} else if (u.getUnitSystemID().equals(unit.getUnitSystemID()) && u.getIsNonSystem() == 0) {
				return;
			}
		}
		V_Unit baseUnit = V_Unit.load(this.getMidContext(), vm.getBaseUnitID());
		V_UnitSystem unitSystem = V_UnitSystem.load(this.getMidContext(), unit.getUnitSystemID());
		if (unit.getUnitSystemID().equals(baseUnit.getUnitSystemID()) && unitSystem.getIsNonMetricSystem() == 0) {
			return;
		}
		IDLookup look = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		String fieldCaption = look.getFieldCaption(columnKey);
		MessageFacade.throwException("MATERIALFORMULA009", new Object[] { fieldCaption, unit.getCode() });
	}

	private void syncUnitRates(EGS_Material_Unit someUnit) throws Throwable {
		// Re-parses the current document. For every other unit in someUnit's system, UnitExData
		// derives a ratio from someUnit's stored numerator and denominator against the base unit.
		// A row is overwritten only when its quotient differs at 6 places.
		V_Material vm = V_Material.parseDocument(this.getMidContext().getRichDocument());
		for (EGS_Material_Unit u : vm.egs_material_Units()) {
			if ((someUnit.getUnitSystemID().equals(u.getUnitSystemID())) && !(someUnit.getUnitID().equals(u.getUnitID()))) {
				UnitExData unitExData = new UnitExData(this.getMidContext(), u.getUnitID());
				unitExData.getEXRate(BK_Unit.load(this.getMidContext(), someUnit.getUnitID()));
				unitExData.getEXRate(null, TypeConvertor.toBigDecimal(someUnit.getNumerator()),
						TypeConvertor.toBigDecimal(someUnit.getDenominator()), vm.getBaseUnitID(), vm.getBaseUnitID(), null);
				int nume = unitExData.getNumerator().intValue();
				int deno = unitExData.getDenominator().intValue();
				if (!(TypeConvertor.toBigDecimal(nume).divide(TypeConvertor.toBigDecimal(deno), 6, RoundingMode.HALF_UP)
						.compareTo(TypeConvertor.toBigDecimal(u.getNumerator()).divide(TypeConvertor.toBigDecimal(u.getDenominator()), 6, RoundingMode.HALF_UP)) == 0)) {
					u.setNumerator(new BigDecimal(nume));
					u.setDenominator(new BigDecimal(deno));
				}
			}
		}
	}

	public void proMaterialSave() throws Throwable {
		// The base unit check runs first and can raise an error before the flags are set. The
		// flags IsHasUnit and IsUnitPerPro are then written on row 0 without a change mark, set to
		// 1 when their tables have rows.
		this.checkBaseUnitChange();
		RichDocument doc = this.getMidContext().getRichDocument();

		// 物料单位
		DataTable dt_EGS_Material_Unit = doc.getDataTable("EGS_Material_Unit");
		if (dt_EGS_Material_Unit == null || dt_EGS_Material_Unit.size() == 0) {
			doc.setValueNoChanged("IsHasUnit", 0, 0);
		} else {
			doc.setValueNoChanged("IsHasUnit", 0, 1);

		}

		if (doc.getDataTable("EGS_Material_UnitPerPro").size() > 0) {
			doc.setValueNoChanged("IsUnitPerPro", 0, 1);
		} else {
			doc.setValueNoChanged("IsUnitPerPro", 0, 0);
		}

	}

	public void dealFIViewMaterialPeroid() throws Throwable {
		// Works only when the FI view is on, on the first valuation area row, and only while that
		// row is newly added. Previous-period and same-period-last-year fields are filled from the
		// company code's material period where they are still zero or empty. Their price fields
		// copy the current values.
		V_Material vm = V_Material.parseDocument(getDocument());
		if (vm.getIsFI_NODB4Other() == 1) {
			EGS_MaterialValuationArea materialValuationArea = vm.egs_materialValuationAreas().get(0);

			if (!materialValuationArea.isAddnew()) {
				return;
			}

			EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(materialValuationArea.getCompanyCodeID()).load();
			if (materialPeriod == null) {
				return;
			}
			// 上一年度 上一期间
			materialValuationArea.setPreFiscalYear(
					materialValuationArea.getPreFiscalYear() > 0 ? materialValuationArea.getPreFiscalYear() : materialPeriod.getPreviousFiscalYear());
			materialValuationArea.setPreFiscalPeriod(
					materialValuationArea.getPreFiscalPeriod() > 0 ? materialValuationArea.getPreFiscalPeriod() : materialPeriod.getPreviousFiscalPeriod());
			if (materialValuationArea.getPreFiscalPeriod() > 0) {
				materialValuationArea.setPrePriceDetermination(materialValuationArea.getPrePriceDetermination() > 0 ? materialValuationArea.getPrePriceDetermination()
						: materialValuationArea.getPriceDetermination());
				materialValuationArea.setPrePriceType(
						materialValuationArea.getPrePriceType().length() > 0 ? materialValuationArea.getPrePriceType() : materialValuationArea.getPriceType());

				// When the previous price type differs from the current one, both the previous
				// type and the previous price determination are reset to the current values. For
				// example, a previous "A" and a current "B" both become "B".
				if (!materialValuationArea.getPriceType().equalsIgnoreCase(materialValuationArea.getPrePriceType())) {
					materialValuationArea.setPrePriceType(materialValuationArea.getPriceType());
					materialValuationArea.setPrePriceDetermination(materialValuationArea.getPriceDetermination());
				}

				materialValuationArea.setPreStandardPrice(materialValuationArea.getPreStandardPrice().compareTo(BigDecimal.ZERO) != 0 ? materialValuationArea.getPreStandardPrice()
						: materialValuationArea.getStandardPrice());
				materialValuationArea.setPreMovingPrice(materialValuationArea.getPreMovingPrice().compareTo(BigDecimal.ZERO) != 0 ? materialValuationArea.getPreMovingPrice()
						: materialValuationArea.getMovingPrice());
				materialValuationArea.setPrePriceQuantity(
						materialValuationArea.getPrePriceQuantity() > 0 ? materialValuationArea.getPrePriceQuantity() : materialValuationArea.getPriceQuantity());
				materialValuationArea.setPreStockValue(materialValuationArea.getPreStockValue().compareTo(BigDecimal.ZERO) != 0 ? materialValuationArea.getPreStockValue()
						: materialValuationArea.getStockValue());
				materialValuationArea.setPreMovingValue(materialValuationArea.getPreMovingValue().compareTo(BigDecimal.ZERO) != 0 ? materialValuationArea.getPreMovingValue()
						: materialValuationArea.getMovingValue());
			}

			// 上一年度同期 上一年度同期期间
			materialValuationArea.setPreYearFiscalYear(
					materialValuationArea.getPreYearFiscalYear() > 0 ? materialValuationArea.getPreYearFiscalYear() : materialPeriod.getBeforeFiscalYear());
			materialValuationArea.setPreYearFiscalPeriod(
					materialValuationArea.getPreYearFiscalPeriod() > 0 ? materialValuationArea.getPreYearFiscalPeriod() : materialPeriod.getBeforeFiscalPeriod());

			if (materialValuationArea.getPreYearFiscalPeriod() > 0) {
				materialValuationArea.setPreYearPriceDetermination(materialValuationArea.getPreYearPriceDetermination() > 0 ? materialValuationArea.getPreYearPriceDetermination()
						: materialValuationArea.getPriceDetermination());
				materialValuationArea.setPreYearPriceType(
						materialValuationArea.getPreYearPriceType().length() > 0 ? materialValuationArea.getPreYearPriceType() : materialValuationArea.getPriceType());
				materialValuationArea.setPreYearStandardPrice(materialValuationArea.getPreYearStandardPrice().compareTo(BigDecimal.ZERO) != 0
						? materialValuationArea.getPreYearStandardPrice() : materialValuationArea.getStandardPrice());
				materialValuationArea.setPreYearMovingPrice(materialValuationArea.getPreYearMovingPrice().compareTo(BigDecimal.ZERO) != 0 ? materialValuationArea.getPreYearMovingPrice()
						: materialValuationArea.getMovingPrice());
				materialValuationArea.setPreYearPriceQuantity(
						materialValuationArea.getPreYearPriceQuantity() > 0 ? materialValuationArea.getPreYearPriceQuantity() : materialValuationArea.getPriceQuantity());
				materialValuationArea.setPreYearStockValue(materialValuationArea.getPreYearStockValue().compareTo(BigDecimal.ZERO) != 0
						? materialValuationArea.getPreYearStockValue() : materialValuationArea.getStockValue());
				materialValuationArea.setPreYearMovingValue(materialValuationArea.getPreYearMovingValue().compareTo(BigDecimal.ZERO) != 0 ? materialValuationArea.getPreYearMovingValue()
						: materialValuationArea.getMovingValue());
			}

		}
	}

	/**
	 * Refuses certain base unit changes on a stored material. A new material, or one with the same
	 * base unit, passes. A change to another unit system, or within a system flagged IsNonSystem
	 * 1, is refused with MATERIALFORMULA010 when BOM data refers to the material. Any valuation
	 * area with a non-zero stock quantity raises MATERIALFORMULA011 for any base unit change.
	 */
	private void checkBaseUnitChange() throws Throwable {

		RichDocument rich = this.getMidContext().getRichDocument();

		Long materialID = rich.getOID();

		Long newBaseUnitID = (Long) rich.getHeadFieldValue("BaseUnitID");

		BK_Material old_BK_Material = BK_Material.loader(this.getMidContext()).OID(materialID).load();
		if (old_BK_Material == null) {
			return;
		}
		if (old_BK_Material.getBaseUnitID().equals(newBaseUnitID)) {
			return;
		}
		// 原来基本单位改单位
		BK_Unit newUnit = BK_Unit.load(this._context, newBaseUnitID);

		BK_Unit oldUnit = BK_Unit.load(this._context, old_BK_Material.getBaseUnitID());

		BK_UnitSystem unitSystem = BK_UnitSystem.load(this._context, oldUnit.getUnitSystemID());

		if (!newUnit.getUnitSystemID().equals(oldUnit.getUnitSystemID())
				|| (newUnit.getUnitSystemID().equals(oldUnit.getUnitSystemID()) && unitSystem.getIsNonSystem() == 1)) {
			// A material with assembly flag 1 counts BOM heads for it, and any other material
			// counts BOM detail rows that use it. One row is enough to refuse the change.
			if (old_BK_Material.getIsHasAssembly() == 1) {

				SqlString allUsable = new SqlString().append("Select count(1) As bomDtlQuantity From ",
						"EPP_MaterialBOMHead")
						.append(" Where ", "MaterialID", " = ").appendPara(materialID);

				Long bomDtlQuantity = this._context.getResultSet(allUsable).getLong("bomDtlQuantity");
				if (bomDtlQuantity.compareTo(0L) > 0) {
					MessageFacade.throwException("MATERIALFORMULA010");
				}
			} else {
				SqlString allUsable = new SqlString().append("Select count(1) As bomDtlQuantity From ",
						"EPP_MaterialBOMDtl")
						.append(" Where ", "MaterialID", " = ").appendPara(materialID);

				Long bomDtlQuantity = this._context.getResultSet(allUsable).getLong("bomDtlQuantity");
				if (bomDtlQuantity.compareTo(0L) > 0) {
					MessageFacade.throwException("MATERIALFORMULA010");
				}
			}

		}

		List<EGS_MaterialValuationArea> egs_MaterialValuationAreas = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID).loadList();
		if (egs_MaterialValuationAreas != null && egs_MaterialValuationAreas.size() != 0) {
			for (EGS_MaterialValuationArea egs_MaterialValuationArea : egs_MaterialValuationAreas) {
				if (egs_MaterialValuationArea.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
					MessageFacade.throwException("MATERIALFORMULA011");
				}
			}

		}

	}

	public static Long getUnitCharacteristicID(EntityContextAction _context, Long materialID, Long issueUnitID) throws Throwable {
		// Returns the characteristic of the unit characteristic row for this material and unit, or
		// 0 when there is none.
		EGS_Material_UnitPerPro eGS_Material_UnitPerPro = EGS_Material_UnitPerPro.loader(_context.getMidContext())
				.SOID(materialID).UnitID(issueUnitID).load();
		if (eGS_Material_UnitPerPro != null) {
			return eGS_Material_UnitPerPro.getCharacteristicID();
		}
		return 0L;
	}

	/**
	 * Generic view delete. The fields and values arrays are paired by index into organisation
	 * values, and enableDelete is used as the object OID. Mode 1 writes status 2, and any other
	 * mode writes status 1. Each selected view table is loaded by OID and organisation columns,
	 * has its status column written, and is saved. The result tells whether an organisation view
	 * was involved.
	 */
	@SuppressWarnings("unchecked")
	public boolean deleteOrgDic(int enableDelete, Object[] fields, Object[] values, int ParameterSet, String ItemKey) throws Throwable {
		boolean updateObject = false, isdeletedorgData = false;// 返回是否删除了组织架构
		HashMap<String, Integer> deleteSucceed = new HashMap<String, Integer>();
		HashMap<String, Long> orgValues = new HashMap<String, Long>();
		for (int i = 0; i < fields.length; i++) {
			orgValues.put(TypeConvertor.toString(fields[i]), TypeConvertor.toLong(values[i]));
		}
		OrgDataDictionaryListImpl d = null;
		OrganizationDataIdentity[] identities = null;
		Long globalValuationType_Src = 0L;
		if (ItemKey.equalsIgnoreCase(V_Material.class.getSimpleName())) {
			MaterialDictionaryListImpl d1 = new MaterialDictionaryListImpl(this.getMidContext());
			d = d1;
			identities = d1.getOrgDatas();
			// Only materials read a valuation type. It makes views with a plant but no valuation
			// type skip below.
			globalValuationType_Src = orgValues.get("GlobalValuationTypeID_NODB4Other");
		} else if (ItemKey.equalsIgnoreCase("V_Vendor")) {
			VendorDictionaryListImpl d1 = new VendorDictionaryListImpl(this.getMidContext());
			d = d1;
			identities = d1.getOrgDatas();
		} else if (ItemKey.equalsIgnoreCase("V_Customer")) {
			CustomerDictionaryListImpl d1 = new CustomerDictionaryListImpl(this.getMidContext());
			d = d1;
			identities = d1.getOrgDatas();
		} else if (ItemKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			PurchaseInfoRecordDictionaryTreeImpl d1 = new PurchaseInfoRecordDictionaryTreeImpl(this.getMidContext());
			d = d1;
			identities = d1.getOrgDatas();
		} else {
			MessageFacade.throwException("MATERIALFORMULA008");
		}
		int ebleDelete_Dest = 1;
		if (ParameterSet == 1) {
			ebleDelete_Dest = 2;
		} else {
			ebleDelete_Dest = 1;
		}
		for (OrganizationDataIdentity identity : identities) {
			// The dictionary decides from the given values whether a view's head data is present
			// for deletion. Views it rejects are skipped.
			if (!d.hasOrgHeadDataDel(identity, orgValues)) {
				continue;
			}

			// Each table is handled once per call, keyed as ItemKey_tableKey, for example
			// V_Material_EGS_Material_Plant. This matters when several views share one table.
			if (deleteSucceed.containsKey(ItemKey + "_" + identity.tableKey)) {
				continue;
			}
			deleteSucceed.put(ItemKey + "_" + identity.tableKey, 1);
			if (globalValuationType_Src > 0) {
				Boolean hasPlantID = false;
				Boolean hasGlobalValuationTypeID = false;
				for (int i = 0; i < identity.headFields.length; i++) {
					if (identity.headFields[i].equalsIgnoreCase("PlantID_NODB4Other")) {
						hasPlantID = true;
					}
					if (identity.headFields[i].equalsIgnoreCase("GlobalValuationTypeID_NODB4Other")) {
						hasGlobalValuationTypeID = true;
					}
				}
				// 有评估类型时，只含工厂而不含评估类型的视图不处理
				if (hasPlantID && !hasGlobalValuationTypeID) {
					continue;
				}
			}
			if (!identity.headFields[0].equalsIgnoreCase("NoOrgView")) {// 排除仅删除以下视图的操作，其他的都为删除了组织架构
				isdeletedorgData = true;
			}

			String tableKey = identity.tableKey;
			AbstractTableLoader loader = (new EntityClassNameMap()).getLoader(this.getMidContext(), ItemKey, tableKey);
			loader.addMetaColumnValue("OID", enableDelete);
			for (int i = 0; i < identity.getFieldSize(); i++) {
				loader.addMetaColumnValue(identity.dataFields[i], orgValues.get(identity.headFields[i]));
			}

			AbstractTableEntity entity = (AbstractTableEntity) loader.load();
			if (entity != null) {
				DataTable row = entity.getDataTable();
				// The view table must contain its status column, or MATERIALFORMULA012 names the
				// view flag and the column.
				if (!row.getMetaData().constains(identity.statusKey_T)) {
					MessageFacade.throwException("MATERIALFORMULA012",
							new Object[] { identity.identityField, identity.statusKey_T });
				}
				row.setObject(identity.statusKey_T, ebleDelete_Dest);
				this.save(entity, ItemKey);
				updateObject = true;
			}
		}
		return isdeletedorgData;
	}

	public static Long getAccountAssGroupID(RichDocumentContext _context, Long materialID, Long saleOrganizingID, Long distributionChannelID) throws Throwable {
		// Same lookup as the EntityContextAction overload, but it raises the error for 0 as well.
		// A missing sales-view row is therefore reported here.
		Long accountAssGroupID = 0L;
		EGS_Material_SD h = new SDDefineCommonFunction(_context).load_EGS_Material_SD(materialID, saleOrganizingID, distributionChannelID);
		if (h != null) {
			accountAssGroupID = h.getMaterialAccAssGroupID();
		}
		if (accountAssGroupID <= 0L) {
			new ErrorInfoString(_context).SaleOrganization(saleOrganizingID).DistributionChannel(distributionChannelID).AddMaterial(materialID).AddText("请设置物料科目账户组").Error();
		}

		return accountAssGroupID;
	}

	/**
	 * True when any valuation row of the material in this valuation area has a positive global
	 * valuation type, which means split valuation is used there.
	 */
	@PublishToERPFamily
	public boolean isCategories(Long materialOID, Long PlantID) throws Throwable {
		List<EGS_MaterialValuationArea> mvas = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialOID).ValuationAreaID(PlantID).loadList();
		if (mvas != null) {
			for (EGS_MaterialValuationArea mva : mvas) {
				if (mva.getGlobalValuationTypeID() > 0L) {
					return true;
				}
			}
		}
		return false;
	}

	private void setUnitRatio(Long unitID, BigDecimal numerator, BigDecimal denominator) throws Throwable {
		// A negative unit ID does nothing, while 0 is processed. An existing row with the unit is
		// updated by row index. Otherwise a row is appended and its Dtl_ fields are set at the
		// table's current bookmark.
		if (unitID < 0L) {
			return;
		}
		DataTable dt = this.getDocument().getDataTable("EGS_Material_Unit");
		int size = dt.size();

		for (int i = 0; i < size; i++) {
			if (dt.getLong(i, "UnitID").equals(unitID)) {
				this.getDocument().setValue("Numerator", i, numerator);
				this.getDocument().setValue("Denominator", i, denominator);

				return;
			}
		}

		this.getDocument().appendDetail("EGS_Material_Unit");
		this.getDocument().setValue("Dtl_UnitID", dt.getBookmark(), unitID);
		this.getDocument().setValue("Dtl_Numerator", dt.getBookmark(), numerator);
		this.getDocument().setValue("Dtl_Denominator", dt.getBookmark(), denominator);

	}

	/**
	 * 删除单位
	 * 
	 * @param unitID
	 *            待删除的单位代码
	 * @throws Throwable
	 */
	public void delUnitChange(Long unitID) throws Throwable {

		// Walks backwards so that deleting row i does not shift rows not yet visited. Every row
		// with the unit is removed, and the table is then flagged dirty.
		DataTable dt = this.getDocument().getDataTable("EGS_Material_Unit");

		for (int i = dt.size() - 1; i >= 0; i--) {
			if (dt.getLong(i, "UnitID").equals(unitID)) {
				dt.delete(i);

			}
		}
		this.getDocument().addDirtyTableFlag("EGS_Material_Unit");

	}

	private String getFormKeyOrExtend(MetaForm metaForm) {
		// A form that extends another uses the extended key. The copy and delete paths name their
		// From_/To_ fields and loaders by that key.
		if (StringUtil.isBlankOrNull(metaForm.getExtend())) {
			return metaForm.getKey();
		} else {
			return metaForm.getExtend();
		}
	}

	// 采购信息记录
	public void CopyPurchaseInfoRecord() throws Throwable {
		// Runs only when the SrcValue parameter is set. The OrgView and SrcValue parameters are
		// read as maps, and the source record head is loaded. In the shared OrgView map the basic
		// flag is set to true and every view flag already present is set to false, and callers
		// holding that map see the change.
		if (this.getMidContext().getPara("SrcValue") == null) {
			return;
		}
		HashMap<String, Boolean> copyIdentityFlags = (HashMap<String, Boolean>) this.getMidContext().getPara("OrgView");
		HashMap<String, Object> srcValues = (HashMap<String, Object>) this.getMidContext().getPara("SrcValue");

		RichDocument doc = this.getRichDocument();
		MetaForm form = doc.getMetaForm();
		Long src_OID = (Long) srcValues.get(this.getFormKeyOrExtend(form));

		HashMapKeyIgnoreCase<Object> srcOrg = new HashMapKeyIgnoreCase<Object>();
		if (src_OID <= 0) {
			return;
		}
		srcOrg.put(EMM_PurchaseInfoRecordHead.class.getSimpleName(),
				EMM_PurchaseInfoRecordHead.load(this.getMidContext(), src_OID));

		copyIdentityFlags.put("IsBasic_NODB4Other", true);

		OrganizationDataIdentity[] identities = OrganizationDictUtil.getOrgDatas(this.getMidContext(), form.getKey());

		for (OrganizationDataIdentity identity : identities) {
			if (copyIdentityFlags.containsKey(identity.identityField)) {
				copyIdentityFlags.put(identity.identityField, false);
			}
		}

	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	protected void copyVendorData(OrganizationDataIdentity[] identities, String extendFormKey, HashMap<String, Boolean> copyIdentityFlags, HashMap<String, Object> srcValues,
			HashMap<String, Object> destValues, Boolean saveObject) throws Throwable {
		// Same sequence as copyMaterialData, but without the unit table or the plant-dependent
		// clearing. The basic flag is forced to true, and markIdentityFlags turns every view flag
		// already in the map on before the field list is built.
		HashMapKeyIgnoreCase<Object> srcOrg = loadOrgEntities("BK_Vendor", identities,
				srcValues, copyIdentityFlags, extendFormKey);

		RichDocument dest = this.createCopyDocument(identities, extendFormKey, copyIdentityFlags, destValues);

		HashMap<String, Boolean> backUpMap = new HashMap<String, Boolean>();
		copyIdentityFlags.put("IsBasic_NODB4Other", true);
		this.markIdentityFlags(identities, copyIdentityFlags, backUpMap);

		List<String> paneFields = collectFieldKeys(dest);

		this.markIdentityFlagsOnDocument(identities, copyIdentityFlags, destValues, dest);

		HashSet<String> excludeFields = collectDataFieldKeys(identities);
		/*** 目标数据填充 ****/
		copyEntityFields(dest, srcOrg, excludeFields, paneFields);

		if (!saveObject) {
			JSONObject data = new JSONObject();
			data.put("formKey", extendFormKey);
			data.put("doc", dest.toJSON());
			if (!dest.isNew()) {
				this._context.getParentContextEnsure().setPara("OID", dest.getOID());
			}

			RichDocument mainDoc = this._context.getParentDocument();
			mainDoc.appendUICommand(new UICommand("FormShow", data));
		} else {
			MidContextTool.saveObject(dest);
		}

	}

	protected void copyCustomerData(OrganizationDataIdentity[] identities, String extendFormKey, HashMap<String, Boolean> copyIdentityFlags, HashMap<String, Object> srcValues,
			HashMap<String, Object> destValues, Boolean saveObject) throws Throwable {
		// Identical flow to copyVendorData, loading BK_Customer as the base entity.
		HashMapKeyIgnoreCase<Object> srcOrg = loadOrgEntities("BK_Customer", identities,
				srcValues, copyIdentityFlags, extendFormKey);

		RichDocument dest = this.createCopyDocument(identities, extendFormKey, copyIdentityFlags, destValues);

		HashMap<String, Boolean> backUpMap = new HashMap<String, Boolean>();
		copyIdentityFlags.put("IsBasic_NODB4Other", true);
		this.markIdentityFlags(identities, copyIdentityFlags, backUpMap);

		List<String> paneFields = collectFieldKeys(dest);

		this.markIdentityFlagsOnDocument(identities, copyIdentityFlags, destValues, dest);

		HashSet<String> excludeFields = collectDataFieldKeys(identities);
		/*** 目标数据填充 ****/
		copyEntityFields(dest, srcOrg, excludeFields, paneFields);

		if (!saveObject) {
			JSONObject data = new JSONObject();
			data.put("formKey", extendFormKey);
			data.put("doc", dest.toJSON());
			if (!dest.isNew()) {
				this._context.getParentContextEnsure().setPara("OID", dest.getOID());
			}

			RichDocument mainDoc = this._context.getParentDocument();
			mainDoc.appendUICommand(new UICommand("FormShow", data));
		} else {
			MidContextTool.saveObject(dest);
		}
	}

	/**
	 * Loads the source base entity by OID under richDocKey. When the classification key is
	 * present, even as false, its status and characteristic lists are loaded by SOID. Then the
	 * rows of each selected view are added, all in one case-insensitive map keyed by table key.
	 */
	HashMapKeyIgnoreCase<Object> loadOrgEntities(String richDocKey, OrganizationDataIdentity[] identities, HashMap<String, Object> srcValues, HashMap<String, Boolean> copyIdentityFlags,
			String extendFormKey) throws Throwable {
		// 加载来源数据
		MetaForm key_form = this.getMidContext().getMetaFactory().getMetaForm(extendFormKey);
		HashMapKeyIgnoreCase<Object> srcOrg = new HashMapKeyIgnoreCase<Object>();
		Long src_OID = (Long) srcValues.get(this.getFormKeyOrExtend(key_form));

		AbstractTableLoader loader = (new EntityClassNameMap()).getLoader(this.getMidContext(), this.getFormKeyOrExtend(key_form), richDocKey);

		loader.addMetaColumnValue("OID", src_OID);
		srcOrg.put(richDocKey, loader.load());

		if (copyIdentityFlags.containsKey("IsClassification_NODB4Other")) {
			// load 分类
			AbstractTableLoader loader_Cls_Status = (new EntityClassNameMap()).getLoader(this.getMidContext(), this.getFormKeyOrExtend(key_form),
					"EGS_Object_Classification");
			loader_Cls_Status.addMetaColumnValue("SOID", src_OID);
			srcOrg.put("EGS_Object_Classification",
					loader_Cls_Status.loadList());

			AbstractTableLoader loader_Cls_Value = (new EntityClassNameMap()).getLoader(this.getMidContext(), this.getFormKeyOrExtend(key_form),
					"EGS_Object_Characteristic");
			loader_Cls_Value.addMetaColumnValue("SOID", src_OID);
			srcOrg.put("EGS_Object_Characteristic",
					loader_Cls_Value.loadList());

		}
		// 其他组织
		this.loadIdentityEntities(key_form, identities, srcValues, srcOrg, copyIdentityFlags);
		return srcOrg;

	}

	private void loadIdentityEntities(MetaForm form, OrganizationDataIdentity[] identities, HashMap<String, Object> srcValues, HashMapKeyIgnoreCase<Object> srcOrg,
			HashMap<String, Boolean> copyMap) throws Throwable {
		// Only views whose flag is present and true are loaded. Each view table gives one entity,
		// filtered by SOID and the source organisation columns. Son views add lists, so
		// copyEntityFields reads a single entity per header table and copyDetailTable reads a list
		// per grid.
		Long src_OID = (Long) srcValues.get(this.getFormKeyOrExtend(form));
		IDLookup idLookup = IDLookup.getIDLookup(form);
		// 其他组织
		for (OrganizationDataIdentity identity : identities) {
			if (copyMap.containsKey(identity.identityField) && copyMap.get(identity.identityField)) {
				String columnKey;
				String tableKey = identity.tableKey;

				AbstractTableLoader loader = (new EntityClassNameMap()).getLoader(this.getMidContext(), this.getFormKeyOrExtend(form), tableKey);
				loader.addMetaColumnValue("SOID", src_OID);
				for (int i = 0; i < identity.getFieldSize(); i++) {
					columnKey = idLookup.getColumnKeyByFieldKey(identity.dataFields[i]);
					Long value = (Long) srcValues.get(identity.headFields[i]);

					loader.addMetaColumnValue(columnKey, value);
				}
				AbstractTableEntity entity_tmp = (AbstractTableEntity) loader.load();
				srcOrg.put(tableKey, entity_tmp);

				if (identity.sonOrgDatas != null) {
					loadSonEntities(srcOrg, this.getFormKeyOrExtend(form), src_OID, idLookup, identity.sonOrgDatas, srcValues);
				}
			}
		}
	}

	private void loadSonEntities(HashMapKeyIgnoreCase<Object> srcOrg, String richDocKey, Long src_OID, IDLookup idLookup, OrganizationDataIdentity[] sonIdentities,
			HashMap<String, Object> srcValues) throws Throwable {
		String tableKey;
		AbstractTableLoader loader;
		for (OrganizationDataIdentity identity : sonIdentities) {
			tableKey = identity.tableKey;
			// Son tables are loaded as lists at any depth by recursion. EMM_Vendor_Partner is
			// skipped along with its own son views.
			if ("EMM_Vendor_Partner".equals(tableKey)) {
				continue;
			}
			loader = (new EntityClassNameMap()).getLoader(this.getMidContext(), richDocKey, tableKey);
			loader.addMetaColumnValue("SOID", src_OID);
			for (int i = 0; i < identity.getFieldSize(); i++) {
				String columnKey = idLookup.getColumnKeyByFieldKey(identity.dataFields[i]);
				Long value = (Long) srcValues.get(identity.headFields[i]);

				loader.addMetaColumnValue(columnKey, value);
			}
			srcOrg.put(tableKey, loader.loadList());

			if (identity.sonOrgDatas != null) {
				loadSonEntities(srcOrg, richDocKey, src_OID, idLookup, identity.sonOrgDatas, srcValues);
			}
		}
	}

	protected void markIdentityFlags(OrganizationDataIdentity[] identities, HashMap<String, Boolean> copyIdentityFlags, HashMap<String, Boolean> backUpMap) {

		// Sets to true only the flags already in the map. Views that were never selected stay out
		// of it.
		for (OrganizationDataIdentity identity : identities) {
			if (copyIdentityFlags.containsKey(identity.identityField)) {
				copyIdentityFlags.put(identity.identityField, true);
			}

		}
	}

	// 将子表信息一行复制到目标子表
	private void copyDetailTable(RichDocument dest, HashMapKeyIgnoreCase<Object> srcOrg, String tableKey, HashSet<String> excludeEntityFields)
			throws Throwable {
		// Copies source rows only into an empty target grid, so rows that came with a loaded
		// target are kept. No list for the table, for example a view that was not selected, means
		// nothing is copied.
		List<AbstractTableEntity> tableEntityList = (List<AbstractTableEntity>) srcOrg.get(tableKey);
		if (tableEntityList == null) {
			return;
		}

		DataTable dt_dest = dest.getDataTable(tableKey);

		if (dt_dest.size() != 0) {
			return;
		}

		for (AbstractTableEntity entity : tableEntityList) {
			// Each copied row gets a new OID from getAutoID. Values go in through
			// setValueNoChanged because newRow is false here.
			int tempLocID = dest.appendDetail(tableKey);
			Long newBookmark = this.getMidContext().getAutoID();
			dt_dest.setObject(tempLocID, "OID", newBookmark);

			copyEntityToRow(dest, tableKey, dt_dest, newBookmark, entity, false, excludeEntityFields);
		}

	}

	private void copyEntityToRow(RichDocument dest, String tableKey, DataTable dt_dest, Long newBookmark, AbstractTableEntity entity, boolean newRow,
			HashSet<String> excludeEntityFields) throws Throwable {
		// Columns are visited from index 1 onward. For each one the first field bound to it is
		// used. A value is copied when that field is persisted and copyable, and, when the table's
		// component has control type 217, when the cell bound to the column allows copy-new.
		MetaForm form = dest.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(form);

		int column_cout = dt_dest.getMetaData().getColumnCount();
		for (int k = 1; k < column_cout; k++) {
			String columnKey = dt_dest.getMetaData().getColumnInfo(k).getColumnKey();
			List<String> keyList = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey);

			String itemKey = keyList.isEmpty() ? "" : keyList.get(0);

			MetaColumn mc = idLookup.getMetaColumnByFieldKey(itemKey);

			MetaComponent metaComponent = form.findComponentByTable(tableKey);

			// 获取到grid组件
			MetaGridCell metaGridCell = null;

			if (metaComponent != null && metaComponent.getControlType() == 217) {
				metaGridCell = form.getCellByDataBinding(tableKey, columnKey);
			}

			// 判断持久化 且不为新增属性 且不属于基础配置信息
			if (mc != null && mc.isPersist() && this.isCopyableField(excludeEntityFields, itemKey, columnKey, null)
					&& ((metaGridCell == null) || metaGridCell.isCopyNew())) {
				Object value = entity.valueByFieldKey(columnKey);

				if (newRow) {
					dest.setValue(itemKey, newBookmark, value);
				} else {
					dest.setValueNoChanged(itemKey, newBookmark, value);
				}
			}
		}
	}

	/**
	 * 判断当前字段能否进行拷贝
	 *
	 * @param excludeFields
	 * @param fieldKeyStr
	 * @param columnKey
	 * @param metaComponent
	 * @return
	 */
	private boolean isCopyableField(HashSet<String> excludeFields, String fieldKeyStr, String columnKey, MetaComponent metaComponent) {
		// Refuses blank column keys, columns ending in NODB or NODB4Other, OID, SOID, POID,
		// SystemVestKey, blank field keys, excluded fields, and version or workflow fields. For
		// example, PlantID_NODB4Other is refused. A component given by the caller then has the
		// final say through isCopyNew.
		if (StringUtil.isBlankOrStrNull(columnKey) || "".equalsIgnoreCase(columnKey)
				|| columnKey.endsWith("NODB4Other")
				|| columnKey.endsWith("NODB")
				|| columnKey.equalsIgnoreCase("OID")
				|| columnKey.equalsIgnoreCase("SOID")
				|| columnKey.equalsIgnoreCase("POID")) {
			// 系统属性不复制
			return false;
		} else if ("SystemVestKey".equalsIgnoreCase(columnKey)) {
			return false;
		} else if (StringUtil.isBlankOrStrNull(fieldKeyStr)) {
			return false;
		} else if (excludeFields.contains(fieldKeyStr)) {
			return false;
		} else if (this.isSystemVersionField(fieldKeyStr)) {
			return false;
		}

		if(metaComponent!=null) {
			return metaComponent.isCopyNew();
		}
		return true;
	}

	void copyEntityFields(RichDocument dest, HashMapKeyIgnoreCase<Object> srcOrg, HashSet<String> excludeEntityFields, List<String> paneFields)
			throws Throwable {

		// Copies in list order. A TABLE_ entry copies a grid, and any other key copies a header
		// field from the source entity of that field's table into row 0. Fields that cannot be
		// copied but are the sales organisation, channel or division are recorded so that
		// SaleAreaID can be looked up from them.
		IDLookup idLookup = IDLookup.getIDLookup(dest.getMetaForm());
		Long saleOrgID = 0L, distributionChannelID = 0L, divisionID = 0L;
		String tableMappingFirst = TABLE;
		String fm_columnKey;
		for (String itemKey : paneFields) {
			if (itemKey.startsWith(tableMappingFirst)) {
				copyDetailTable(dest, srcOrg, itemKey.replace(tableMappingFirst, ""), excludeEntityFields);
			} else {
				MetaComponent metaComponent = idLookup.getComponentByKey(itemKey);

				fm_columnKey = idLookup.getColumnKeyByFieldKey(itemKey);

				if (this.isCopyableField(excludeEntityFields, itemKey, fm_columnKey,metaComponent)) {
					AbstractTableEntity entity = (AbstractTableEntity) srcOrg.get(idLookup.getTableKeyByFieldKey(itemKey));
					if (entity != null) {
						Object value;

						// The sales area is not copied as a value but looked up from the recorded
						// sales organisation, channel and division. Those stay 0 if the source had
						// none, and no match leaves the field unchanged.
						if ("SaleAreaID".equalsIgnoreCase(itemKey)) {
							ESD_SaleArea saleArea = ESD_SaleArea.loader(this._context).SaleOrganizationID(saleOrgID)
									.DistributionChannelID(distributionChannelID).DivisionID(divisionID).load();
							value = saleArea == null ? null : saleArea.getOID();
						} else {
							value = entity.valueByFieldKey(fm_columnKey);
						}

						if (value != null) {
							dest.setValue(itemKey, 0, value);
						}

						// Setting the customer account group runs the partner determination macro
						// on the target, so partner rows follow the copied group.
						if (itemKey.equalsIgnoreCase("CustomerAccountGroupID")) {
							dest.evaluate("Macro_PartnerDetermination4Customer()", "触发合作伙伴");
						}
					}
				} else {
					// 不拷贝的字段中记下销售区域的组成部分
					AbstractTableEntity entity = (AbstractTableEntity) srcOrg.get(idLookup.getTableKeyByFieldKey(itemKey));
					if (itemKey.equalsIgnoreCase("SaleOrganizationID") && entity != null) {
						saleOrgID = (Long) entity.valueByFieldKey(fm_columnKey);
					} else if (itemKey.equalsIgnoreCase("DistributionChannelID") && entity != null) {
						distributionChannelID = (Long) entity.valueByFieldKey(fm_columnKey);
					} else if (itemKey.equalsIgnoreCase("DivisionID") && entity != null) {
						divisionID = (Long) entity.valueByFieldKey(fm_columnKey);
					}
				}
			}
		}
	}

	private void collectPanelFields(RichDocument dest, List<String> paneFields) throws Throwable {
		// The walk starts at the ContainerRoot tab panel. A form without it raises
		// MATERIALFORMULA013.
		MetaTabPanel mtp = (MetaTabPanel) dest.getMetaForm().componentByKey(cPanelBody);
		if (mtp == null) {
			MessageFacade.throwException("MATERIALFORMULA013");
		}

		this.walkPanelComponents(dest, mtp, paneFields, new HashMap<String, String>());
	}

	/**
	 * Walks the panel tree and gives each child panel a path such as "/ContainerRoot/TabA/". A
	 * field directly in the root gets "/ContainerRoot/Field/". Fields are skipped under
	 * body_system. Otherwise a field is added when the first view whose tab key is in its path is
	 * checked, or when no view's tab key is in its path.
	 */
	private void walkPanelComponents(RichDocument dest, MetaPanel mp, List<String> paneFields, Map<String, String> paneIDMap) throws Throwable {
		ArrayList<MetaComponent> componentArray = mp.getComponentArray();

		for (MetaComponent mm : componentArray) {
			String key = mp.getKey();
			String childKey = mm.getKey();
			String strPanelID = paneIDMap.get(key);
			if (mm instanceof MetaPanel) {
				if (paneIDMap.containsKey(key)) {
					paneIDMap.put(childKey, paneIDMap.get(key) + childKey + "/");
				} else {
					paneIDMap.put(childKey, "/" + key + "/" + childKey + "/");
				}

				this.walkPanelComponents(dest, (MetaPanel) mm, paneFields, paneIDMap);
			} else
			{

				if (StringUtil.isBlankOrStrNull(strPanelID)) {
					if (mp instanceof MetaTabPanel && cPanelBody.equals(mp.getKey())) {
						strPanelID = "/" + cPanelBody + "/" + childKey + "/";
						paneIDMap.put(childKey, strPanelID);
					}
				}

				if (strPanelID.indexOf("/body_system/") >= 0) {
					continue;
				}

				// The view definitions are fetched again for each field visited, by the target
				// form's key.
				OrganizationDataIdentity[] identities = OrganizationDictUtil.getOrgDatas(this.getMidContext(),
						dest.getMetaForm().getKey());
				boolean isTabPanelChecked = false;
				boolean isDefault = true;
				for (OrganizationDataIdentity identity : identities) {
					if (strPanelID.indexOf("/" + identity.tabPanelKey + "/") >= 0) {
						isTabPanelChecked = this.isTabPanelChecked(dest, identity);
						isDefault = false;
						break;
					}
				}

				if (isTabPanelChecked || isDefault) {
					this.addCopyComponent(mm, paneFields);
				}

			}
		}
	}

	/**
	 * Returns false when the view is not selected on the dialog or has no tab key. Otherwise it
	 * returns false only when the target's first view row is not in state 1 and its status is 1 or
	 * the view has no status key. For example, an empty table or a new row counts as checked,
	 * while a loaded row with status 1 does not.
	 */
	private boolean isTabPanelChecked(RichDocument dest, OrganizationDataIdentity identity) throws Throwable {
		if (!this.isIdentityChecked(identity)) {
			return false;
		}
		if (identity.tabPanelKey == null || identity.tabPanelKey.length() == 0) {
			return false;
		}
		DataTable dt_identity = dest.getDataTable(identity.tableKey);
		boolean status = false;
		if (dt_identity != null && dt_identity.size() > 0) {
			if (dt_identity.getState(0) != 1) { // 首行状态不为1时检查状态字段
				status = "".equalsIgnoreCase(identity.statusKey) || dt_identity.getInt(0, identity.statusKey).intValue() == 1;
			}
		}
		return !status;

	}

	private void addCopyComponent(MetaComponent mm, List<String> _paneFields) {
		// Labels are not fields. A grid is listed as TABLE_ plus its table key. StockQuantity,
		// StockValue and CrossConfigMaterialID are never copied.
		if (mm instanceof MetaLabel) {
			return;
		}

		if (mm instanceof MetaGrid) {
			_paneFields.add("TABLE_" + mm.getTableKey());
		} else {

			if("StockQuantity".equals(mm.getKey()) ||"StockValue".equals(mm.getKey())||"CrossConfigMaterialID".equals(mm.getKey())){
				return ;
			}

			_paneFields.add(mm.getKey());
		}
	}

	/**
	 * 获取参照的科目类别
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getAccountCategoryRefID() throws Throwable {
		// With a valuation type on the head, the plant-specific valuation type's account category
		// reference is used, or failing that the global one. Without a valuation type, the
		// material type's reference is used. The result is 0 when nothing is found.
		Long accountCategoryRefID = 0L;
		Long globalValuationType_dest = TypeConvertor
				.toLong(this.getDocument().getHeadFieldValue("GlobalValuationTypeID_NODB4Other"));
		if (globalValuationType_dest > 0) {
			Long plantID_Dest = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PlantID_NODB4Other"));
			EMM_LocalValuationType eMM_LocalValuationType = EMM_LocalValuationType.loader(this.getMidContext())
					.GlobalValuationTypeID(globalValuationType_dest).PlantID(plantID_Dest).load();
			if (eMM_LocalValuationType != null) {
				accountCategoryRefID = eMM_LocalValuationType.getAccountCategoryRefID();
			} else {
				EMM_GlobalValuationType eMM_GlobalValuationType = EMM_GlobalValuationType.loader(this.getMidContext())
						.OID(globalValuationType_dest).load();
				if (eMM_GlobalValuationType != null) {
					accountCategoryRefID = eMM_GlobalValuationType.getAccountCategoryRefID();
				}
			}
		} else {
			Long materialTypeID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("MaterialTypeID"));
			BK_MaterialType bK_MaterialType = BK_MaterialType.loader(this.getMidContext()).OID(materialTypeID).load();
			if (bK_MaterialType != null) {
				accountCategoryRefID = bK_MaterialType.getAccountCategoryRefID();
			}
		}
		return accountCategoryRefID;
	}

	/**
	 * 获取物料价格。
	 * 
	 * @param SalesOrganizationID，销售组织
	 * @param DistributionChannelID，分销渠道
	 * @param MaterialID，物料
	 * @return price
	 * @throws Throwable
	 */
	@Deprecated
	public BigDecimal getMaterialPrice(int SalesOrganizationID, int DistributionChannelID, int MaterialID)
			throws Throwable {
		// Fills the remaining parameters with "_", -1 for list type, partner and currency, and 0
		// for tax class and rate type.
		return getMaterialPrice(SalesOrganizationID, DistributionChannelID, MaterialID, "_", -1, -1, -1, 0, 0);
	}

	@Deprecated
	public BigDecimal getMaterialPrice(int SalesOrganizationID, int DistributionChannelID, int MaterialID,
			String language, int PriceListTypeID, int BusinessPartnerID, int CurrencyID, int TaxClassification,
			int ExchangeRateTypeID) throws Throwable {
		// Adds isGetOtherCurrencyPrice = true and delegates.
		return getMaterialPrice(SalesOrganizationID, DistributionChannelID, MaterialID, language, PriceListTypeID,
				BusinessPartnerID, CurrencyID, TaxClassification, ExchangeRateTypeID, true);
	}

	@Deprecated
	public BigDecimal getMaterialPrice(int SalesOrganizationID, int DistributionChannelID, int MaterialID,
			String language, int PriceListTypeID, int BusinessPartnerID, int CurrencyID, int TaxClassification,
			int ExchangeRateTypeID, boolean isGetOtherCurrencyPrice) {
		return null;
	}

	public boolean issueUnitIDEqualBaseUnitID() throws Throwable {
		// True when the issue unit equals the base unit, compared with Long.equals, so two equal
		// IDs match whatever object holds them.
		V_Material vm = V_Material.parseDocument(this.getDocument());
		if (vm.getBaseUnitID().equals(vm.getIssueUnitID())) {
			return true;
		}
		return false;
	}

	/**
	 * 检查此物料是否被业务数据引用
	 * 
	 * @throws Throwable
	 */
	public void checkDeleteUse() throws Throwable {
		// Runs three checks in order: stock on hand, then valuation stock, then material-ledger
		// documents. The first one that finds data raises its error and stops the rest.
		Long oid = this.getDocument().getOID();
		this.checkStockBalance(oid);
		this.checkValuationStock(oid);
		this.checkPendingLedgers(oid);
	}

	/**
	 * 检查库存
	 * 
	 * @param oid
	 * @throws Throwable
	 */
	private void checkStockBalance(Long oid) throws Throwable {
		// Counts storage rows of the material with a positive stock balance quantity. One row
		// raises MATERIALFORMULA015.
		SqlString sbx = new SqlString();
		sbx.append("Select Count(*) Num From ", "EMM_MaterialStorage", " bal  where bal.",
				"StockBalanceQuantity", ">0 and bal.", "MaterialID", "=").appendPara(oid);
		if (this.getResultSet(sbx).getInt(0, "Num").intValue() > 0) {
			MessageFacade.throwException("MATERIALFORMULA015");
		}
	}

	/**
	 * 检查期末结存数量金额是否有值
	 * 
	 * @param oid
	 * @throws Throwable
	 */
	private void checkValuationStock(Long oid) throws Throwable {
		// A non-zero quantity or value in any valuation row blocks deletion with
		// MATERIALFORMULA016.
		List<EGS_MaterialValuationArea> advs = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(oid).loadList();

		if (advs != null) {

			for (EGS_MaterialValuationArea adv : advs) {
				if (adv.getStockQuantity().compareTo(BigDecimal.ZERO) != 0
						|| adv.getStockValue().compareTo(BigDecimal.ZERO) != 0) {
					MessageFacade.throwException("MATERIALFORMULA016");

				}
			}
		}
	}

	/**
	 * 检查物料分类账相关单据
	 */
	private void checkPendingLedgers(Long oid) throws Throwable {
		/**
		 * 状态不为70的价格分析单
		 */
		SqlString statement1 = new SqlString()
				.append("select Count(*) Num from eco_mlpriceanalysehead a where status<>70 and materialid=")
				.appendPara(oid);

		// Each query counts rows for the material in its ledger table. Any row found raises
		// MATERIALFORMULA017 or MATERIALFORMULA018 in that order.
		if (this.getMidContext().getResultSet(statement1).getInt(0, "Num") > 0) {
			MessageFacade.throwException("MATERIALFORMULA017");

		}
		/**
		 * 类型为EE的物料分类账明细
		 */
		SqlString statement2 = new SqlString()
				.append("select Count(*) Num from eco_materialledgerdtl a where a.mtlupdatestructurecategory='EE' and a.mtlupdatestructurecategorybak='_' And materialid=")
				.appendPara(oid);

		if (this.getMidContext().getResultSet(statement2).getInt(0, "Num") > 0) {
			MessageFacade.throwException("MATERIALFORMULA018");
		}
	}

	/**
	 * 检查物料是否允许外部采购
	 * 
	 * @param itemCateID
	 * @return
	 * @throws Throwable
	 */
	public String checkMaterialIsAllowPurchase(Long materialID, Long itemCateID) throws Throwable {
		// Returns an empty string when purchasing is allowed or the material or its type cannot be
		// found, and otherwise a formatted message with the material code. A material type with
		// PurchaseOrder "0" is refused unless its ProductOrder is not "0" and the item category
		// has code U.
		String msg = "";
		if (materialID <= 0) {
			return msg;
		}

		BK_Material bK_Material = BK_Material.load(this.getMidContext(), materialID);
		if (bK_Material == null) {
			return msg;
		}

		// The material type is loaded by SOID equal to the material's type ID.
		BK_MaterialType bK_MaterialType = BK_MaterialType.loader(this.getMidContext())
				.SOID(bK_Material.getMaterialTypeID()).load();
		if (bK_MaterialType == null) {
			return msg;
		}

		if (bK_MaterialType.getPurchaseOrder().equalsIgnoreCase("0")) {
			EMM_ItemCategory emmItemCategory = null;
			if (itemCateID > 0) {
				emmItemCategory = EMM_ItemCategory.load(this._context, itemCateID);
			}
			/*
			 * 若为0 -不允许
			 * 
			 * 如果生产外部（不允许），且物料主数据项目类别组=U即允许外部采购 如果两者不同时，不允许采购
			 */
			if (!(bK_MaterialType.getProductOrder().equalsIgnoreCase("0")) && (emmItemCategory != null)
					&& (emmItemCategory.getCode().equalsIgnoreCase("U"))) {
				return msg;
			}

			msg = ERPStringUtil.formatMessage(this.getEnv(), "对于物料{1},未定义外部采购", new Object[] { bK_Material.getCode() });
		}

		return msg;
	}

	/*
	 * dtlTableKey：单据中与Resource参数中相关联的子表，Resource参数中需要维护一个栏位值；
	 * originalKey：为子表中与Resource参数中相关联的物料栏位关键字
	 */
	public String checkMaterialPlantStatus(Long plantID, Long materialID, String statusKey, Long queryDate, String dtlTableKey, String originalKey) throws Throwable {
		// For an existing document with a detail table key, an empty table returns "". A row that
		// is not in state 1 and still holds its original material also returns "", so unchanged
		// lines are not checked again. New documents and changed or new rows are checked. A
		// missing or negative date means today.
		if (materialID.equals(0L)) {
			return "";
		}
		if (queryDate == null || queryDate < 0) {
			queryDate = ERPDateUtil.getNowDateLong();
		}

		RichDocument rich = this.getRichDocument();
		if (!rich.isNew() && !StringUtil.isBlankOrStrNull(dtlTableKey)) {

			DataTable dt = rich.getDataTable(dtlTableKey);
			if (dt.size() == 0) {
				return "";
			}
			if (dt.getState() != 1) {
				if (!TypeConvertor.toLong(dt.getOriginalObject(originalKey)).equals(materialID)) {
					return this.getPlantStatusMessage(plantID, materialID, statusKey, queryDate);
				} else {
					return "";
				}
			} else {
				return this.getPlantStatusMessage(plantID, materialID, statusKey, queryDate);
			}
		}
		return this.getPlantStatusMessage(plantID, materialID, statusKey, queryDate);
	}

	// handle data
	private String getPlantStatusMessage(Long plantID, Long materialID, String statusKey, Long queryDate) throws Throwable {
		// The plant-specific status is tried first when its start date is on or before the query
		// date. Its message wins when non-empty. Otherwise the material's cross-plant status is
		// used under the same date rule.
		String strInfo = "";
		if (materialID > 0) {
			BK_Material material = BK_Material.loader(this.getMidContext()).SOID(materialID).load();
			if (material == null) {
				return "";
			}
			if (plantID > 0) {
				EGS_Material_Plant plant = EGS_Material_Plant.loader(this.getMidContext()).SOID(materialID)
						.PlantID(plantID).load();
				if (plant != null) {
					if (plant.getMaterialStatusID() > 0 && plant.getValidStartDate() <= queryDate) // 若当前时间 大于
																									// 生效日，则生效，否则为无效数据
					{
						EGS_MaterialStatus status = EGS_MaterialStatus.load(this.getMidContext(),
								plant.getMaterialStatusID());
						strInfo = this.buildPlantStatusMessage(
								BK_Plant.loader(this.getMidContext()).SOID(plantID).load(), status, statusKey);
						if (strInfo.length() > 0) {
							return strInfo;
						}
					}
				}

			}

			if (material.getMaterialStatusID() > 0 && material.getValidStartDate() <= queryDate) // 若当前时间 大于
																									// 生效日，则生效，否则为无效数据
			{
				EGS_MaterialStatus status = EGS_MaterialStatus.load(this.getMidContext(),
						material.getMaterialStatusID());
				strInfo = this.buildPlantStatusMessage(null, status, statusKey);
				return strInfo;
			}

		}
		return strInfo;
	}

	/**
	 * Builds a message only when the status field chosen by statusKey holds "B". The prefix says
	 * whether the status is the plant-specific or the cross-plant one, and the status code
	 * follows. An unknown key or any other value gives "".
	 */
	private String buildPlantStatusMessage(BK_Plant plant, EGS_MaterialStatus status, String statusKey)
			throws Throwable {
		StringBuilder sb = new StringBuilder();
		if (plant == null) {
			sb.append(ERPStringUtil.formatMessage(this.getEnv(), "该物料的跨工厂物料状态为"));
		} else {
			sb.append(ERPStringUtil.formatMessage(this.getEnv(), "该物料在该工厂下的物料状态为"));
		}

		sb.append(status.getCode()).append("：");
		String value;
		if ("PurchaseInfo".equalsIgnoreCase(statusKey)) {

			value = status.getPurchaseInfo();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因采购信息而被冻结"));
				return sb.toString();
			}
		} else if ("BOMTitle".equalsIgnoreCase(statusKey)) {
			value = status.getBOMTitle();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因BOM标题信息而被冻结"));
				return sb.toString();
			}
		} else if ("BOMItem".equalsIgnoreCase(statusKey)) {
			value = status.getBOMItem();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因BOM项目信息而被冻结"));
				return sb.toString();
			}
		} else if ("Routing".equalsIgnoreCase(statusKey)) {
			value = status.getFlowAndFormula();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因流程/配方信息而被冻结"));
				return sb.toString();
			}
		} else if ("DemandPlan".equalsIgnoreCase(statusKey)) {
			value = status.getIndependentDemandPlan();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因独立的需求信息而被冻结"));
				return sb.toString();
			}
		} else if ("ForcastInfo".equalsIgnoreCase(statusKey)) {
			value = status.getForcastInfo();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因预测信息而被冻结"));
				return sb.toString();
			}
		} else if ("MRPInfo".equalsIgnoreCase(statusKey)) {
			value = status.getMRPInfo();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因MRP信息而被冻结"));
				return sb.toString();
			}
		} else if ("LongPlan".equalsIgnoreCase(statusKey)) {
			value = status.getLTP();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因长期计划信息而被冻结"));
				return sb.toString();
			}
		} else if ("ProductOrder".equalsIgnoreCase(statusKey)) {
			value = status.getProductionOrderTitle();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因生产订单标题信息而被冻结"));
				return sb.toString();
			}
		} else if ("PONetItem".equalsIgnoreCase(statusKey)) {
			value = status.getPONetwork();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因PO/网络项目信息而被冻结"));
				return sb.toString();
			}
		} else if ("PRT".equalsIgnoreCase(statusKey)) {
			value = status.getPRT();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因PRT信息而被冻结"));
				return sb.toString();
			}
		} else if ("PlantInfo".equalsIgnoreCase(statusKey)) {
			value = status.getPlantInfo();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因工厂维护信息而被冻结"));
				return sb.toString();
			}
		} else if ("StockControl".equalsIgnoreCase(statusKey)) {
			value = status.getStockControl();
			if (value.equalsIgnoreCase("B")) {
				sb.append(ERPStringUtil.formatMessage(this.getEnv(), "因库存管理信息而被冻结"));
				return sb.toString();
			}
		}

		return "";
	}

	/*
	 * dtlTableKey：单据中与Resource参数中相关联的子表，Resource参数中需要维护一个栏位值；
	 * originalKey：为子表中与Resource参数中相关联的物料栏位关键字
	 */
	public String checkMaterialSaleStatus(Long salesOrganizID, Long distributionChannelID, Long materialID, String statusKey, String dtlTableKey, String originalKey) throws Throwable {
		if (materialID.equals(0L)) {
			return "";
		}
		Long queryDate = -1L;
		if (statusKey.equalsIgnoreCase("SaleStatusC") || statusKey.equalsIgnoreCase("SaleStatusI")
				|| statusKey.equalsIgnoreCase("SaleStatusH")) {
			if ("SD_SaleOrder".equals(this.getMidContext().getFormKey())) {
				queryDate = SD_SaleOrder.parseEntity(this.getMidContext()).getRequestDeliveryDate();
			}
		} else if (statusKey.equalsIgnoreCase("SaleStatusK") || statusKey.equalsIgnoreCase("SaleStatusL")
				|| statusKey.equalsIgnoreCase("PurchaseContract")) // 合同
		{
			queryDate = ERPDateUtil.getNowDateLong();
		} else if (statusKey.equalsIgnoreCase("DeliveryOrder")) // 交货单
		{
			queryDate = SD_OutboundDelivery.parseEntity(this.getMidContext()).getPlannedGIDate();
		}

		// 单据级
		RichDocument rich = this.getDocument();
		// Existing documents skip lines whose original material is unchanged, as in the plant
		// status check. Here the detail table key is used without a blank test.
		if (!rich.isNew()) {

			DataTable dt = rich.getDataTable(dtlTableKey);
			if (dt.size() == 0) {
				return "";
			}
			if (dt.getState() != 1) {
				if (!TypeConvertor.toLong(dt.getOriginalObject(originalKey)).equals(materialID)) {
					return this.checkMaterialSaleStatus(salesOrganizID, distributionChannelID, materialID, statusKey, queryDate);
				} else {
					return "";
				}
			} else {
				return this.checkMaterialSaleStatus(salesOrganizID, distributionChannelID, materialID, statusKey, queryDate);
			}
		}

		return this.checkMaterialSaleStatus(salesOrganizID, distributionChannelID, materialID, statusKey, queryDate);
	}

	public String checkMaterialSaleStatus(Long salesOrganizID, Long distributionChannelID, Long materialID, String statusKey, Long queryDate) throws Throwable {
		// The status for the sales area applies when both the organisation and the channel are
		// positive and its start date has been reached. A non-empty result from it wins. Otherwise
		// the cross-chain status is used.
		String strInfo = "";
		if (materialID > 0) {
			BK_Material material = BK_Material.loader(this.getMidContext()).SOID(materialID).load();
			if (material == null) {
				return "";
			}

			if (salesOrganizID > 0 && distributionChannelID > 0) {
				EGS_Material_SD sd = new SDDefineCommonFunction(this._context).load_EGS_Material_SD(materialID,salesOrganizID,distributionChannelID);

				if (sd != null && sd.getSpecificSaleStatusID() > 0 && sd.getSpecificValidStartDate() <= queryDate) // 若当前时间 大于
																										// 生效日，则生效，否则为无效数据
				{
					strInfo = this.buildSaleStatusMessage(salesOrganizID, distributionChannelID, ESD_SaleStatus.load(this.getMidContext(), sd.getSpecificSaleStatusID()), statusKey);
					if (strInfo.length() > 0) {
						return strInfo;
					}
				}
			}

			if (material.getAllMaterialSaleStatusID() > 0 && material.getAllSaleStatusDate() <= queryDate) // 若当前时间
																											// 大于 生效日，则生效，否则为无效数据
			{
				ESD_SaleStatus status = ESD_SaleStatus.load(this.getMidContext(), material.getAllMaterialSaleStatusID());
				strInfo = this.buildSaleStatusMessage(null, null, status, statusKey);

			}
		}
		return strInfo;
	}

	private String buildSaleStatusMessage(Long salesOrganizID, Long distributionChannelID, ESD_SaleStatus status, String statusKey) throws Throwable {
		// Passing null for both organisation and channel selects the cross-chain wording. The
		// status value is read by the column named statusKey. "A" returns "", "B" returns the text
		// ending in 被冻结, and keys outside the map return "".
		StringBuilder msg = new StringBuilder();
		if (salesOrganizID == null && distributionChannelID == null) {
			msg.append("该物料的跨分销链状态为 ");
		} else {
			msg.append("该物料在当前分销链的状态为 ");
		}
		msg.append(status.getCode()).append(": ");
		Map<String, String> statusKeyMap = new HashMap<String, String>();
		statusKeyMap.put("SaleStatusC", "标准订单");
		statusKeyMap.put("SaleStatusI", "免费交货");
		statusKeyMap.put("SaleStatusH", "退货");
		statusKeyMap.put("SaleStatusK", "贷项凭单");
		statusKeyMap.put("SaleStatusL", "借项凭单");
		statusKeyMap.put("DeliveryOrder", "交货单");
		statusKeyMap.put("PurchaseContract", "合同");
		if (statusKeyMap.containsKey(statusKey)) {
			String value = String.valueOf(status.valueByColumnName(statusKey));
			if (value.equalsIgnoreCase("A")) {
				msg.append(statusKeyMap.get(statusKey)).append("设置了警告");

				return "";
			}
			if (value.equalsIgnoreCase("B")) {
				msg.append(statusKeyMap.get(statusKey)).append("被冻结");
				return msg.toString();
			}
		}
		return "";
	}

	/**
	 * 校验在特征维护中是否有该值
	 */
	@SuppressWarnings("unchecked")
	@PublishToERPFamily
	public boolean checkCharacteristicValue(Long characteristicID, String characteristicValue) throws Throwable {
		// A characteristic that allows additional values accepts any input. Otherwise the input
		// must equal one of its maintained values exactly, including case.
		boolean result = false;
		MM_Characteristic mm_Characteristic = MM_Characteristic.load(getMidContext(), characteristicID);
		if (mm_Characteristic.getIsAdditionalValue() == 1) {
			result = true;
		} else {
			List<EMM_CharacteristicValue> emmCharacteristicValues = mm_Characteristic.emm_characteristicValues();
			for (EMM_CharacteristicValue each : emmCharacteristicValues) {
				if (characteristicValue.equals(each.getCharacteristicValue())) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 根据物料判断该物料是否允许做外部采购
	 * 
	 * @return
	 * @throws Throwable
	 */
	@PublishToERPFamily
	public boolean checkMaterialPurchaseView(Long plantID, Long materialID) throws Throwable {
		// Non-positive IDs pass. Otherwise the plant view must exist and its purchasing status
		// must be 1.
		if (plantID > 0 && materialID > 0) {
			EGS_Material_Plant mainEGS_Material_Plant = EGS_Material_Plant.loader(this.getMidContext())
					.SOID(materialID).PlantID(plantID).load();
			return mainEGS_Material_Plant != null && mainEGS_Material_Plant.getStatus_Purchase() == 1;
		}
		return true;

	}

	public boolean checkMaterialIsActiveFI(Long materialID, Long valuationArea, Long globalValuationTypeID)
			throws Throwable {

		// True when a valuation row exists for the material, valuation area and global valuation
		// type.
		EGS_MaterialValuationArea mva = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID)
				.ValuationAreaID(valuationArea).GlobalValuationTypeID(globalValuationTypeID).load();
		if (mva != null) {
			return true;
		}
		return false;
	}

	// 根据工厂和物料组的组合获取物料的评估类，物料组未配置时逐级向上级物料组查找
	// 都未找到时返回defaultValuationClass
	public Long getValuationClassID(Long plantID, Long materialGroupID, Long defaultValuationClass)
			throws Throwable {

		// Climbs the material group hierarchy until a mapping for the plant is found. For example,
		// group 30 without a mapping moves to parent 20, then to 10, then to parent 0. One query
		// is made with 0 before the loop stops and the default is returned.
		EMM_ValuationClassToMaterialGroup valuation = EMM_ValuationClassToMaterialGroup.loader(this.getMidContext())
				.PlantID(plantID).MaterialGroupID(materialGroupID).loadFirst();
		while (valuation == null && materialGroupID > 0) {
			BK_MaterialGroup bk_MaterialGroup = BK_MaterialGroup.load(this.getMidContext(), materialGroupID);
			materialGroupID = bk_MaterialGroup.getParentID();
			valuation = EMM_ValuationClassToMaterialGroup.loader(this.getMidContext()).PlantID(plantID)
					.MaterialGroupID(materialGroupID).loadFirst();
		}
		if (valuation != null) {
			return valuation.getValuationClassID();
		} else {
			return defaultValuationClass;
		}

	}

	// 物料评估视图的当前期间已有物料分类账明细时，返回false
	public boolean checkMLDataStatusForFIUpdate(Long materialID, Long plantID, Long globalValuationTypeID)
			throws Throwable {
		// No active FI valuation row means the update is allowed. Otherwise any ledger detail in
		// that row's fiscal year period for the same plant, material and valuation type refuses
		// it.
		EGS_MaterialValuationArea h = EGS_MaterialValuationArea.loader(this._context).SOID(materialID)
				.GlobalValuationTypeID(globalValuationTypeID).ValuationAreaID(plantID).Status_FI(1).load();
		if (h == null) {
			return true;
		}
		int FiscalYearPeriod = h.getFiscalYearPeriod();
		ECO_MaterialLedgerDtl ledgerDtl = ECO_MaterialLedgerDtl.loader(this._context)
				.FiscalYearPeriod(FiscalYearPeriod).PlantID(plantID).MaterialID(materialID)
				.GlobalValuationTypeID(globalValuationTypeID).loadFirst();
		if (ledgerDtl == null) {
			return true;
		} else {
			return false;
		}

	}

	// 获取物料特征值
	public String getCharacteristicValue(Long materialID) throws Throwable {
		// Joins all values with ";" and writes each entry as the value, a comma, and the value
		// again. For example, values Red and Blue give "Red,Red;Blue,Blue". A non-positive ID or
		// no rows gives "".
		if (materialID <= 0) {
			return "";
		}
		List<EMM_CharacteristicValue> value = EMM_CharacteristicValue.loader(this._context).SOID(materialID).loadList();
		if (value == null || value.size() == 0) {
			return "";
		}

		StringJoiner sj = new StringJoiner(";");
		for (EMM_CharacteristicValue item : value) {
			sj.add(item.getCharacteristicValue() + "," + item.getCharacteristicValue());
		}

		return sj.toString();
	}

	/**
	 * 检验是否设置激活物料分类账类型为全额价的公司代码
	 *
	 * @return
	 */
	public String checkActiveFullMonthPlant(Long valuationAreaID ) throws Throwable {

		// Returns the text of MATERIALFORMULA019 when no active ledger row with full-month price
		// exists for the valuation area, and "" otherwise.
		ECO_ActiveMaterialLedger load = ECO_ActiveMaterialLedger.loader(_context)
				.DynValuationAreaID(valuationAreaID)
				.IsActivateFullMonthPrice(1)
				.load();

		if(ObjectUtils.isEmpty(load)){
			return MessageFacade.getMsgContent("MATERIALFORMULA019");
		}else {
			return "";
		}
	}

	/**
	 * 批量设置参数及均值
	 * 
	 * @param valuationType
	 * @param dataType
	 * @param operator
	 * @throws Throwable
	 */
	public void batchSetUpdateQuantityAndValue(Integer valuationType, Integer dataType, String operator)
			throws Throwable {
		// Sets the quantity or value update flag on every valuation row of the material type. Rows
		// are required, or MATERIALFORMULA020 is raised. Mode 0 or 1 writes that value to all
		// rows. Mode 2 is refused with MATERIALFORMULA021 or MATERIALFORMULA022 when all rows
		// currently share one value, as counted in the sets built before any change.
		V_MaterialType vmt = V_MaterialType.parseDocument(this.getMidContext().getRichDocument());
		List<BK_MaterialType_Valuation> materialValuationList = vmt.bk_materialType_Valuations();
		if (materialValuationList == null || materialValuationList.isEmpty()) {
			MessageFacade.throwException("MATERIALFORMULA020");
		}
		Set<Integer> quantityUpdateSet = new HashSet<>();
		Set<Integer> priceUpdateSet = new HashSet<>();
		for (BK_MaterialType_Valuation each : materialValuationList) {
			priceUpdateSet.add(each.getIsPriceUpdate());
			quantityUpdateSet.add(each.getIsQuantityUpdate());
		}
		for (BK_MaterialType_Valuation each : materialValuationList) {
			if ("quantity".equals(operator)) {
				if (valuationType == 0) {
					each.setIsQuantityUpdate(0);

				} else if (valuationType == 1) {
					each.setIsQuantityUpdate(1);
				} else if (valuationType == 2) {
					if (quantityUpdateSet.size() != 1) {
					} else {
						MessageFacade.throwException("MATERIALFORMULA021");
					}
				}
			}
			if ("value".equals(operator)) {
				if (dataType == 0) {
					each.setIsPriceUpdate(0);
				} else if (dataType == 1) {
					each.setIsPriceUpdate(1);
				} else if (dataType == 2) {
					if (priceUpdateSet.size() != 1) {
					} else {
						MessageFacade.throwException("MATERIALFORMULA022");
					}

				}
			}
		}
	}

	public void checkUpdateQuantityAndValue() throws Throwable {
		// Summarises the rows into the header: 2 when rows differ, 0 when all are 0, and 1
		// otherwise. For example, {0,1} gives 2, {0,0} gives 0 and {1,1} gives 1. No rows leaves
		// the header unchanged.
		V_MaterialType vmt = V_MaterialType.parseDocument(this.getMidContext().getRichDocument());
		List<BK_MaterialType_Valuation> materialValuationList = vmt.bk_materialType_Valuations();
		if (materialValuationList == null || materialValuationList.isEmpty()) {
			return;
		}
		Set<Integer> quantityUpdateSet = new HashSet<>();
		Set<Integer> priceUpdateSet = new HashSet<>();
		for (BK_MaterialType_Valuation each : materialValuationList) {
			priceUpdateSet.add(each.getIsPriceUpdate());
			quantityUpdateSet.add(each.getIsQuantityUpdate());
		}
		if (quantityUpdateSet.size() > 1) {
			vmt.setQuantityUpdate(2);
		} else if (quantityUpdateSet.toArray()[0].equals(0)) {
			vmt.setQuantityUpdate(0);
		} else {
			vmt.setQuantityUpdate(1);
		}

		if (priceUpdateSet.size() > 1) {
			vmt.setValueUpdate(2);
		} else if (priceUpdateSet.toArray()[0].equals(0)) {
			vmt.setValueUpdate(0);
		} else {
			vmt.setValueUpdate(1);
		}
	}

	// 物料税分类增行
	public void newMaterialTaxClassification(Long mainCountryID, Long conditionTypeID) throws Throwable {
		// Appends one blank tax rule row unless a row with the same country and condition type
		// already exists. The new row's fields are not filled here.
		V_Material vm = V_Material.parseEntity(this._context);

		List<EGS_Material_PriceTaxRuleDtl> h = vm.egs_material_PriceTaxRuleDtls();
		if (h.size() > 0) {
			for (int i = 0; i < h.size(); i++) {
				Long countryID = (h.get(i)).getCountryID();
				Long ConditiontypeID = (h.get(i)).getConditionTypeID();
				if (countryID.compareTo(mainCountryID) == 0 && ConditiontypeID.compareTo(conditionTypeID) == 0) {
					return;
				}
			}
			EGS_Material_PriceTaxRuleDtl dtl = vm.newEGS_Material_PriceTaxRuleDtl();

		} else {
			EGS_Material_PriceTaxRuleDtl dtl = vm.newEGS_Material_PriceTaxRuleDtl();
		}

	}

	// 获取物料在指定国家和条件类型下的税分类
	public Long getMaterialSaleOrganizationTax(Long mainCountryID, Long conditionTypeID) throws Throwable {
		// A new document returns 0 without a query. Otherwise the stored tax rule row for the
		// material, country and condition type supplies the tax class, or 0 when there is none.
		if (this.getDocument().isNew()) {
			return 0L;
		}
		V_Material vm = V_Material.parseEntity(this._context);

		EGS_Material_PriceTaxRuleDtl rd = EGS_Material_PriceTaxRuleDtl.loader(this._context).SOID(vm.getOID())
				.CountryID(mainCountryID).ConditionTypeID(conditionTypeID).load();
		if (rd != null) {
			Long id = rd.getTaxClassificationID();
			return id;
		} else {
			return 0L;
		}
	}

	// 将指定物料的税分类复制到父单据中国家和条件类型相同的行
	public void setTaxClassificationIDCopy(Long soid, Long mainCountryID, Long conditionTypeID) throws Throwable {

		// Reads the tax class stored for the given material and writes it into every row of the
		// parent document with the same country and condition type. If no stored row exists,
		// nothing changes.
		V_Material vm = V_Material.parseDocument(this._context.getParentDocument());

		EGS_Material_PriceTaxRuleDtl rd = EGS_Material_PriceTaxRuleDtl.loader(this._context).SOID(soid)
				.CountryID(mainCountryID).ConditionTypeID(conditionTypeID).load();
		if (rd != null) {
			Long id = rd.getTaxClassificationID();
			List<EGS_Material_PriceTaxRuleDtl> h = vm.egs_material_PriceTaxRuleDtls();
			for (int i = 0; i < h.size(); i++) {
				Long countryID = (h.get(i)).getCountryID();
				Long ConditiontypeID = (h.get(i)).getConditionTypeID();
				if (countryID.compareTo(mainCountryID) == 0 && ConditiontypeID.compareTo(conditionTypeID) == 0) {
					(h.get(i)).setTaxClassificationID(id);
				}
			}

		} else {
			return;
		}
	}

	// 新建仓库时，同一工厂下的仓库编码不能重复
	public void checkPlantToStorage() throws Throwable {
		// Only a new storage location is checked. Its code is compared case-insensitively with
		// every stored location of the same plant, and a match raises MATERIALFORMULA023 with the
		// plant name and the existing location's use code.
		V_StorageLocation sv = V_StorageLocation.parseDocument(this.getRichDocument());
		Long plantID = sv.getPlantID();
		List<BK_StorageLocation> storage = BK_StorageLocation.loader(this._context).PlantID(plantID).loadList();
		if (CollectionUtils.isEmpty(storage)) {
			return;
		}
		for (BK_StorageLocation item : storage) {
			if (item.getCode().equalsIgnoreCase(sv.getCode()) && this.getRichDocument().isNew()) {
				MessageFacade.throwException("MATERIALFORMULA023", new Object[] { sv.getPlant().getName(), item.getUseCode()});
			}
		}
	}

	/**
	 * Field keys beginning with version_number or workflow_instanceid, in any case, count as
	 * system fields and are never copied.
	 */
	private boolean isSystemVersionField(String fieldKeyStr) {
		// 系统版本号
		if (fieldKeyStr.toLowerCase().startsWith("version_number")) {
			return true;
		}
		// 流程实例id
		if (fieldKeyStr.toLowerCase().startsWith("workflow_instanceid")) {
			return true;
		}
		return false;
	}
}
