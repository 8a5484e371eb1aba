/*
 * Backs the material master form and the related vendor, customer and purchase info record
 * dictionaries with server-side work: field checks, keeping unit conversions in step, copying
 * organization views between records, and marking organization views as deleted. Methods triggered
 * from a form read the current RichDocument, or its parent, through the inherited context. They
 * load entities by key and write back header fields, detail rows, context parameters or UI
 * commands. A copy runs from setCopyInfo through copyOrgInfo, which gathers the ticked views and
 * the source and target organization values into three maps. It then passes to a copy method for
 * each dictionary, which builds a target document, fills it from the loaded source entities and
 * either shows or saves it. Deletion writes status columns on organization tables. Two maps,
 * created on first use, cache loaded units and unit systems for as long as the instance lives.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.unit.UnitExData;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.Customer_Delete;
import com.vellelia.erp.billentity.EGS_MaterialStatus;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_GlobalCategories;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_LocalCategories;
import com.vellelia.erp.billentity.EMM_LocalValuationTypes;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MaterialDelete;
import com.vellelia.erp.billentity.V_DistributionChannel;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.billentity.V_SaleOrganization;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.billentity.V_UnitSystem;
import com.vellelia.erp.billentity.Vendor_Delete;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

/**
 * Each instance is bound to the RichDocumentContext given to the constructor and reaches it
 * through the inherited _context field and accessor methods. The unit and unit-system caches
 * further down are instance fields, so they last only as long as one MaterialFormula object.
 */
public class MaterialFormula extends EntityContextAction {

	private static final String ZERO_STRING = "00000000000000000000000000000000";

	public MaterialFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Loads the plant-level material row for the material SOID and the plant. If no row exists it
	 * returns 0 instead of null, so a caller always gets a usable Long.
	 */
	public Long getMRPTypeID(Long PlantID, Long SOID) throws Throwable {
		EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(getMidContext()).PlantID(PlantID).SOID(SOID)
				.load();
		if (material_Plant == null) {
			return 0L;
		}
		return material_Plant.getPPMRPTypeID();
	}

	/**
	 * Returns 0 without any query when any of the three IDs is 0 or negative. When all three are
	 * positive, a missing sales-view row is an error. The material, sales organization and
	 * distribution channel are then loaded only so their codes can appear in the exception text.
	 */
	public Long getItemCategoryGroupsID(Long SOID, Long SaleOrganizationID, Long DistributionChannelID)
			throws Throwable {
		if ((SaleOrganizationID > 0) && (DistributionChannelID > 0) && (SOID > 0)) {
			EGS_Material_SD material_SD = EGS_Material_SD.loader(getMidContext()).SaleOrganizationID(SaleOrganizationID)
					.DistributionChannelID(DistributionChannelID).SOID(SOID).load();
			if (material_SD == null) {
				BK_Material material = BK_Material.load(getMidContext(), SOID);
				V_SaleOrganization saleOrganization = V_SaleOrganization.load(getMidContext(), SaleOrganizationID);
				V_DistributionChannel DistributionChannel = V_DistributionChannel.load(getMidContext(),
						DistributionChannelID);
				throw new Exception("物料 " + material.getCode() + " 不存在 销售视图数据(销售组织 "
						+ saleOrganization.getCode() + "/销售渠道+" + DistributionChannel.getCode() + ")");
			}
			return material_SD.getItemCategoryGroupsID();
		}
		return 0L;
	}

	// 数量估价更新标记检查
	@SuppressWarnings("rawtypes")
	public int setQuantityValueUpdate(Long SOID, Long ValuationAreaID, int isQuantityUpdate) throws Throwable {
		// Despite the set prefix, this only reads a flag from the material-type valuation row of
		// the given valuation area. Selector 1 returns the quantity-update flag, selector 2
		// returns the price-update flag, and any other selector returns 0. A negative SOID, a
		// valuation area of 0 or less, or a missing row also returns 0.
		int reint = 0;
		if (SOID < 0) {
			return reint;
		}
		if (ValuationAreaID <= 0) {
			return reint;
		}
		BK_MaterialType_Valuation material_valuation = BK_MaterialType_Valuation
				.loader(getMidContext()).ValuationAreaID(ValuationAreaID).SOID(SOID).load();
		if (material_valuation == null) {
			return reint;
		}
		if (isQuantityUpdate == 1) {
			reint = material_valuation.getIsQuantityUpdate();
		} else if (isQuantityUpdate == 2) {
			reint = material_valuation.getIsPriceUpdate();
		}
		return reint;
	}

	/**
	 * 修改批次管理属性时，检查物料是否已存在库存，存在则不允许修改
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void checkBatchManagement() throws Throwable {
		V_Material vMaterial = V_Material.parseEntity(_context);
		Long materialID = vMaterial.getID();
		Long plantID = vMaterial.getHeadPlantID_NODB4Other();

		Boolean isModifyBatchManagement = false;

		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
		// The batch level decides which stored flag the edited value is compared with. At level 0
		// the plant-level flag of the header plant is compared with its EGS_Material_Plant row. At
		// any other level the material-wide flag is compared with BK_Material. When no stored row
		// exists, for example for a new material, the flag counts as unchanged and no stock check
		// runs.
		if (batchCodeFormula.getBatchLevel() == 0) {
			EGS_Material_Plant processPlant = EGS_Material_Plant.loader(_context).SOID(materialID)
					.PlantID(plantID).load();
			if (processPlant != null
					&& vMaterial.getBatchManagement_Plant() != processPlant.getBatchManagement()) {
				isModifyBatchManagement = true;
			}
		} else {
			BK_Material material = BK_Material.loader(_context).OID(materialID).load();
			if (material != null && vMaterial.getBatchManagement() != material.getBatchManagement()) {
				isModifyBatchManagement = true;
			}
		}

		// Only a real change to the flag triggers the stock check.
		// BatchCodeFormula.checkBatchManagement returning false stops the save, and the exception
		// message describes that case as stock already existing for the material.
		if (isModifyBatchManagement) {
			// 如果修改的批次管理标记 则检查工厂是否有库存
			boolean isCheckPlant = batchCodeFormula.checkBatchManagement(plantID, materialID);
			if (!isCheckPlant) {
				throw new Exception("物料已经存在库存，不允许再修改批次管理属性！");
			}
		}
	}

	/**
	 * 根据基本单位在多个单位中自动填入分子分母值
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void creatMaterialUnit() throws Throwable {
		V_Material vMaterial = V_Material.parseEntity(_context);
		List<EGS_Material_Unit> egsMaterialUnit = vMaterial.egs_material_Units();
		// 第一步先把系统产生的数据标志IsHelpEnableLine(单位换算行可用)置为0
		for (EGS_Material_Unit egsmu : egsMaterialUnit) {
			egsmu.setIsHelpEnableLine(0);
		}

		List<EGS_Material_UnitPerPro> egsMaterialUnitPerPro = vMaterial.egs_material_UnitPerPros();
		// With no per-product lines the method stops here. All unit rows stay disabled and their
		// sequence numbers are not rewritten.
		if (CollectionUtils.isEmpty(egsMaterialUnitPerPro)) {
			return;
		}
		for (EGS_Material_UnitPerPro EGSMUPP : egsMaterialUnitPerPro) {
			// Clears the line's duplicate message before the check, so a line corrected since the
			// last run loses its old warning. hasDuplicateUnit writes a fresh message when the
			// line is still a duplicate.
			EGSMUPP.setHelpCheckUnitID_UnitOfPerPro_NODB("");
			// 与第N行单位重复
			if (this.hasDuplicateUnit(egsMaterialUnitPerPro, EGSMUPP) || EGSMUPP.getUnit().equals(0L)) {
				continue;
			}
			EGS_Material_Unit egsMaterialUnitTmp = this.findOrNewMaterialUnit(vMaterial, EGSMUPP);
			egsMaterialUnitTmp.setUnitID(EGSMUPP.getUnit());
			BigDecimal[] numAndDen = BatchCodeUtils.calculationScale(EGSMUPP.getPlanValue()); // 传入PlanValue处理后返回分子、分母
			egsMaterialUnitTmp.setNumerator(numAndDen[0]); 
			egsMaterialUnitTmp.setDenominator(numAndDen[1]);
			egsMaterialUnitTmp.setIsHelpEnableLine(1);//单位换算行可用
		}
		// 重新序号
		int seq = 1;
		// Renumbers the unit rows 1, 2, 3 and so on in list order, using the list obtained at the
		// top of the method. The sequence numbers then match the row positions the screen shows.
		for (EGS_Material_Unit egsMU : egsMaterialUnit) {
			egsMU.setSequence(seq++);
		}
	}

	/**
	 * Looks for another line, identified by a different OID, that carries the same unit. On the
	 * first match it writes a message naming the unit code and that other line's sequence into the
	 * checked line, then returns true. A unit of 0 or less is never treated as a duplicate.
	 * Because the scan runs for every line, each member of a duplicate pair gets a message
	 * pointing at the other.
	 */
	@SuppressWarnings("rawtypes")
	private boolean hasDuplicateUnit(List<EGS_Material_UnitPerPro> egsMaterialUnitPerPro,
			EGS_Material_UnitPerPro EGSMUPP) throws Throwable {
		for (EGS_Material_UnitPerPro EGSMUPProInner : egsMaterialUnitPerPro) {
			// 单位为空跳过,本行不用比较自己,单位不同跳过
			if (EGSMUPP.getUnit() <= 0 || EGSMUPP.getOID().equals(EGSMUPProInner.getOID())
					|| !EGSMUPP.getUnit().equals(EGSMUPProInner.getUnit())) {
				continue;
			}

			BK_Unit BK_UnitInner = BK_Unit.load(getMidContext(), EGSMUPP.getUnit());
			EGSMUPP.setHelpCheckUnitID_UnitOfPerPro_NODB(
					"单位" + BK_UnitInner.getCode() + "和第" + EGSMUPProInner.getSequence() + "行重复");
			return true;
		}
		return false;
	}

	/**
	 * Returns the first unit row whose UnitID equals the line's unit. If the material has no unit
	 * rows, or none match, a new row is appended to the material and returned. The caller
	 * overwrites the unit, numerator and denominator in either case.
	 */
	@SuppressWarnings("rawtypes")
	private EGS_Material_Unit findOrNewMaterialUnit(V_Material vMaterial, EGS_Material_UnitPerPro EGSMUPP)
			throws Throwable {
		List<EGS_Material_Unit> egsMaterialUnit = vMaterial.egs_material_Units();
		// 没有单位行则新建
		if (CollectionUtils.isEmpty(egsMaterialUnit)) {
			return vMaterial.newEGS_Material_Unit();
		}
		// 查找单位相同的行
		for (EGS_Material_Unit egsMaterialUnitInner : egsMaterialUnit) {
			// 匹配ok
			if (egsMaterialUnitInner.getUnitID().equals(EGSMUPP.getUnit())) {
				return egsMaterialUnitInner;
			}
		}
		// 没有匹配则自己创建新一行
		return vMaterial.newEGS_Material_Unit();
	}

	// 单位不能重复，且不能同属一个单位组
	@SuppressWarnings("rawtypes")
	@FunctionSetValue
	public void checkUnitID() throws Throwable {
		V_Material vMaterial = V_Material.parseEntity(_context);
		List<EGS_Material_Unit> egsMaterialUnit = vMaterial.egs_material_Units();
		if (CollectionUtils.isEmpty(egsMaterialUnit)) {
			return;
		}

		String HelpCheckUnitID = null;
		BK_Unit BK_UnitX = null;
		BK_Unit BK_UnitY = null;
		BK_UnitSystem BK_UnitSystem = null;
		// 循环与全部比较
		for (int i = 0; i < egsMaterialUnit.size(); i++) {
			// Compares every row with every other row. Each row's message is cleared first, so
			// conflicts that have been resolved disappear. Row i receives at most one message,
			// taken from the first conflicting row j, because both kinds of conflict break out of
			// the inner loop. Messages quote j + 1 because the screen numbers rows from 1.
			egsMaterialUnit.get(i).setHelpCheckUnitID_NODB("");
			for (int j = 0; j < egsMaterialUnit.size(); j++) {
				// 单位为空跳过,本行不用比较
				if (egsMaterialUnit.get(i).getUnitID() <= 0 || i == j) {
					continue;
				}

				// 先判断单位是否有值并且相等
				if (egsMaterialUnit.get(i).getUnitID().equals(egsMaterialUnit.get(j).getUnitID())) {
					// 序号加1是为了与画面比较相同的序号
					BK_UnitX = this.getUnit(egsMaterialUnit.get(i).getUnitID());
					// When the two rows hold the same unit, a duplicate message is written if the
					// unit can be loaded. The inner loop then ends at once, so this pair never
					// reaches the unit-system test below.
					if (BK_UnitX != null) {
						HelpCheckUnitID = "单位" + BK_UnitX.getCode() + "和第" + (j + 1) + "行重复";
						egsMaterialUnit.get(i).setHelpCheckUnitID_NODB(HelpCheckUnitID);
					}
					break;
				}

				// Both units come from the getUnit cache, so comparing n rows pairwise loads each
				// distinct unit at most once, not once per pair.
				BK_UnitX = this.getUnit(egsMaterialUnit.get(i).getUnitID());
				BK_UnitY = this.getUnit(egsMaterialUnit.get(j).getUnitID());
				// 再判断所属单位组
				if ((BK_UnitX != null && BK_UnitY != null)
						&& BK_UnitX.getUnitSystemID().equals(BK_UnitY.getUnitSystemID())) {
					// Two different units in the same unit system conflict only when that system
					// is not flagged IsNonSystem = 1. Units of a flagged system may sit side by
					// side. A unit or system that cannot be loaded lets the pair pass without a
					// message.
					BK_UnitSystem = this.getUnitSystem(BK_UnitX.getUnitSystemID());
					// 所属单位组非无计量单位组
					if (BK_UnitSystem != null && BK_UnitSystem.getIsNonSystem() != 1) {
						HelpCheckUnitID = "单位" + BK_UnitX.getCode() + "和第" + (j + 1) + "同属于"
								+ BK_UnitSystem.getName();
						egsMaterialUnit.get(i).setHelpCheckUnitID_NODB(HelpCheckUnitID);
						break;
					}
				}
			}
		}
	}

	/**
	 * Per-instance cache of unit systems keyed by ID, created on first use. A null load result is
	 * also stored, and containsKey still reports it as present, so a missing ID is looked up only
	 * once.
	 */
	private Map<Long, BK_UnitSystem> unitSystemMap = null;

	/**
	 * A null or 0 ID returns null without loading anything or creating the cache. Any other ID is
	 * loaded once and then served from unitSystemMap.
	 */
	public BK_UnitSystem getUnitSystem(Long UnitSystemID) throws Throwable {
		if (UnitSystemID == null || UnitSystemID.equals(0L)) {
			return null;
		}
		if (unitSystemMap == null) {
			unitSystemMap = new HashMap<Long, BK_UnitSystem>();
		}
		BK_UnitSystem temp = null;
		if (unitSystemMap.containsKey(UnitSystemID)) {
			temp = unitSystemMap.get(UnitSystemID);
		} else {
			temp = BK_UnitSystem.load(getMidContext(), UnitSystemID);
			unitSystemMap.put(UnitSystemID, temp);
		}
		return temp;
	}

	/**
	 * Unit cache that follows the same rules as unitSystemMap. checkUnitID relies on it to avoid
	 * loading the same unit again for every row pair.
	 */
	private Map<Long, BK_Unit> unitMap = null;

	public BK_Unit getUnit(Long UnitID) throws Throwable {
		if (UnitID == null || UnitID.equals(0L)) {
			return null;
		}
		if (unitMap == null) {
			unitMap = new HashMap<Long, BK_Unit>();
		}
		if (unitMap.containsKey(UnitID)) {
			return unitMap.get(UnitID);
		} else {
			BK_Unit temp = BK_Unit.load(getMidContext(), UnitID);
			unitMap.put(UnitID, temp);
			return temp;
		}
	}

	/************* 基本字段及单据编辑环境开始 ***********************************************************/
	static String bodyPanelKey = "body";
	/**
	 * CopyBasePane is the header check box for the basic view. Fm_ and To_ are the prefixes of the
	 * source and target header fields in the copy dialog; for example, base key V_Material gives
	 * Fm_MaterialID. TABLE_ marks a grid entry in the key list built by collectCopyKeys.
	 */
	private static final String CopyBasePane = "IsBasic_NODB4Other";
	private static final String CopyFm = "Fm_";
	private static final String CopyTO = "To_";
	private static final String TABLE = "TABLE_";
	/************* 基本字段及单据编辑环境结束 ***********************************************************/

	public String getMaterialWhereClauses(int valuationAreaID, int valuationTypeID, int materialID, String tabStatus)
			throws Throwable {
		// Builds a SQL filter fragment by string concatenation. Tab status G or B, in any case,
		// filters on valuation area, valuation type and the matching Status_ column. Any other
		// status gives the always-true 1 = 1. Example: area 5, type 0 and status g give the area
		// equal to 5 And the type equal to 0 And Status_g=1; the status letter keeps the case it
		// was given in.
		String whereClauses = "";
		if ((tabStatus.equalsIgnoreCase("G") == true) || (tabStatus.equalsIgnoreCase("B") == true)) {
			whereClauses = "EGS_MaterialValuationArea.ValuationAreaID=" + valuationAreaID + " And "
					+ "EGS_MaterialValuationArea" + "." + "ValuationTypeID" + "="
					+ valuationTypeID + " And Status_" + tabStatus + "=1";
		} else {
			whereClauses = "1 = 1";
		}
		return whereClauses;

	}

	/**
	 * 增加替代单位
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void addCharacteristicUnit(BigDecimal denominator, Long unitID) throws Throwable {
		// 判断分母是否为零,为零直接退出
		if (denominator.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		// 判断转换后单位是否选择
		if (unitID <= 0L) {
			return;
		}
		// A zero denominator or an unselected unit has already returned above. Otherwise the unit
		// row is set to numerator 1 and the given denominator. setUnitQuantities updates an
		// existing row for that unit or appends a new one, so calling again with denominator 12
		// just rewrites the same row to 1/12.
		this.setUnitQuantities(unitID, BigDecimal.ONE, denominator);
	}

	/**
	 * 修改单位触发
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void delUnitChange(int unitID) throws Throwable {

		// 根据替代单位ID删除字段明细表数据行
		IDLookup idLookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
		// Finds the detail table through the form's field-to-table mapping for the UnitID field,
		// not through a fixed table name.
		String tableKey = idLookup.getTableKeyByFieldKey("UnitID");
		DataTable dt = this.getDocument().getDataTable(tableKey);
		// Walks backwards so that deleting a row does not shift the rows still to be visited.
		// Every row whose UnitID equals the argument is removed through its bookmark.
		for (int i = dt.size() - 1; i >= 0; i--) {
			Long UnitChangeID = dt.getLong(i, "UnitID");
			if (UnitChangeID == unitID) {
				this.getDocument().deleteDetail(tableKey, dt.getBookmark(i));
			}
		}
	}

	/**
	 * 选定物料主数据，设置复制扩充
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void setCopyInfo() throws Throwable {
		// Takes the dictionary type from the parent document's form key, so the same call serves
		// material, vendor and customer parents. It always copies for display, never for a direct
		// save.
		String dictType = _context.getParentDocument().getMetaForm().getKey();
		this.setCopyInfo(dictType, false);
	}

	/**
	 * 选定物料主数据，设置复制扩充
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.ParentDocument })
	public void setCopyInfo(String dictType, boolean saveDirectly) throws Throwable {
		// 根据FormKey获取对应的标识信息
		OrganizationDataIdentity[] identitys = CommonBasis.getOrgDatas(this.getMidContext(), dictType);
		// getOrgDatas returning null means the form key has no organization view definitions, and
		// the copy is refused with the key in the message.
		if (identitys == null) {
			throw new Exception("选择了不支持的字典!" + dictType);
		}
		this.copyOrgInfo(identitys, saveDirectly);
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	private void copyOrgInfo(OrganizationDataIdentity[] identitys, boolean saveDirectly) throws Throwable {
		// The copy dialog is the current document and the dictionary form is its parent. The base
		// key comes from the parent form, or from the form it extends.
		RichDocument parentDocument = _context.getParentDocument();
		MetaForm parentMetaForm = parentDocument.getMetaForm();
		// 字典大类，如V_Material
		String baseKey = getFormBaseKey(parentMetaForm);
		// 用来表示物料的各扩展视图以及其相应工厂、销售组织等的勾选情况
		HashMap<String, Boolean> dictOrgView = new HashMap<String, Boolean>();
		// 用来表示选中的物料、工厂、销售组织等的OID
		HashMap<String, Object> srcValue = new HashMap<String, Object>();
		// 用来表示物料、工厂、销售组织等在页面上显示的code、name等值
		HashMap<String, Object> trgValue = new HashMap<String, Object>();

		// 将字典OID转换成长整形，并放入srcValue中
		Long OID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue(CopyFm + baseKey.substring(2) + "ID"));
		// OID未选取则不复制
		if (OID == 0L) {
			return;
		}
		// The source header field is Fm_ plus the base key without its first two characters plus
		// ID; for V_Material that is Fm_MaterialID. A source of 0 has already returned above. The
		// source OID is stored under the base key itself, which is where createOrgDocument and
		// loadOrgEntityMap look for it.
		srcValue.put(baseKey, OID);
		// An interactive copy takes the target record ID, code and name from the To_ fields. A
		// direct save targets the source record itself, stored under the base key as a one-element
		// Long array.
		if (!saveDirectly) {
			// 从界面获取目标值并放入trgValue
			trgValue.put(baseKey, this.getDocument().getHeadFieldValue(CopyTO + baseKey.substring(2) + "ID"));
			trgValue.put("Code", this.getDocument().getHeadFieldValue(CopyTO + "Code"));
			trgValue.put("Name", this.getDocument().getHeadFieldValue(CopyTO + "Name"));
		} else {
			Long[] list = new Long[1];
			list[0] = OID;
			trgValue.put(baseKey, list);
		}
		// 将各扩展视图的勾选情况及其工厂、销售组织等的值填入dictOrgView、srcValue、trgValue中
		this.copyOrgHeadFields(identitys, dictOrgView, srcValue, trgValue);
		// 进行内复制（弹出界面或直接保存）
		if (baseKey.equalsIgnoreCase("V_Material")) {
			// Dispatches on the base key, compared case-insensitively. A base key other than
			// V_Material, V_Vendor or V_Customer fills the maps but copies nothing.
			this.copyMaterialOrgData(identitys, baseKey, dictOrgView, srcValue, trgValue, saveDirectly);
		} else if (baseKey.equalsIgnoreCase("V_Vendor")) {
			this.copyVendorOrgData(identitys, baseKey, dictOrgView, srcValue, trgValue, saveDirectly);
		} else if (baseKey.equalsIgnoreCase("V_Customer")) {
			this.copyCustomerOrgData(identitys, baseKey, dictOrgView, srcValue, trgValue, saveDirectly);
		}
	}

	/**
	 * Fills the three maps from the copy dialog header. The basic-view flag is added when ticked.
	 * For each identity whose check box equals 1, its flag is added, plus one source value per
	 * head field (the Fm_ field converted to Long) and one target value (the raw To_ field). Head
	 * fields shared by several views are read only for the first view that supplies them, because
	 * later views skip keys already present.
	 */
	@SuppressWarnings("unchecked")
	protected void copyOrgHeadFields(OrganizationDataIdentity[] identitys, HashMap<String, Boolean> dictOrgView,
			HashMap<String, Object> srcValue, HashMap<String, Object> trgValue) throws Throwable {
		// 如果勾选基本视图，则在dictOrgView中将基本视图字段置为True
		if (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue(CopyBasePane)) == 1) {
			dictOrgView.put(CopyBasePane, true);
		}
		// dictOrgView将类似"IsSD_NODB4Other"的字段置为True，并将相应工厂销售组织等的值放入srcValue与trgValue中
		for (OrganizationDataIdentity identity : identitys) {
			if (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue(identity.identityField)) == 1) {
				dictOrgView.put(identity.identityField, true);
				for (int j = 0; j < identity.headFields.length; j++) {
					String fieldKey = identity.headFields[j];
					// 非无组织预留属性
					if (!srcValue.containsKey(fieldKey) && !fieldKey.equalsIgnoreCase("NoOrgView")) {
						// The reserved NoOrgView head field never reads dialog values. It always
						// gets source 1L and target 1, so views without organizations still have a
						// key to filter on.
						srcValue.put(fieldKey,
								TypeConvertor.toLong(this.getDocument().getHeadFieldValue(CopyFm + fieldKey)));
					} else if (fieldKey.equalsIgnoreCase("NoOrgView")) {
						// 无组织预留属性，单独处理
						srcValue.put(fieldKey, (new Long(1L)));
					}

					if (!trgValue.containsKey(fieldKey) && !fieldKey.equalsIgnoreCase("NoOrgView")) {
						trgValue.put(fieldKey, this.getDocument().getHeadFieldValue(CopyTO + fieldKey));
					} else if (fieldKey.equalsIgnoreCase("NoOrgView")) {
						trgValue.put(fieldKey, 1);
					}
				}
			}
		}
	}

	/**
	 * Loads the target dictionary record by OID. Each organization table, and every son table, is
	 * narrowed to rows matching the organization values. With trgValue null the values come from
	 * the current document's To_ header fields; otherwise they come from trgValue, with missing
	 * entries replaced by 0L. createOrgDocument calls it with null.
	 */
	protected RichDocument loadOrgDocument(RichDocumentContext context, RichDocument doc, Long OID,
			OrganizationDataIdentity[] identitys, Map<String, Object> trgValue) throws Throwable {
		FilterMap filter = new FilterMap();
		filter.setOID(OID);
		for (OrganizationDataIdentity identity : identitys) {
			this.fillOrgConditions(doc, identity, false, filter, trgValue);
			if (identity.sonOrgDatas != null) {
				for (OrganizationDataIdentity son : identity.sonOrgDatas) {
					this.fillOrgConditions(doc, son, false, filter, trgValue);
				}
			}
		}
		return MidContextTool.loadObject(context, doc, filter);
	}

	/**
	 * Reads the identity's check box from the current document, which is the copy dialog during a
	 * copy, not from the target document.
	 */
	protected boolean isIdentityChecked(OrganizationDataIdentity identity) throws Throwable {
		return TypeConvertor.toBoolean(this.getDocument().getHeadFieldValue(identity.identityField));
	}

	private void fillOrgConditions(RichDocument doc, OrganizationDataIdentity identity, boolean markStatus,
			FilterMap filter, Map<String, Object> trgValue) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		// Each data field is converted to its column key through the target form's lookup and
		// paired with the head field at the same index, so dataFields and headFields must line up
		// position by position.
		if (trgValue == null) {
			// 从当前单据的目标字段取组织值
			for (int j = 0; j < identity.getFieldSize(); j++) {
				String fieldKey = idLookup.getColumnKeyByFieldKey(identity.dataFields[j]);
				Object data = this.getDocument().getHeadFieldValue(CopyTO + identity.headFields[j]);
				filter.putFieldValueCondition(identity.tableKey, fieldKey, data);
			}
		} else {
			for (int j = 0; j < identity.getFieldSize(); j++) {
				String fieldKey = idLookup.getColumnKeyByFieldKey(identity.dataFields[j]);
				Object data = trgValue.get(identity.headFields[j]);
				data = data == null ? 0L : data;
				filter.putFieldValueCondition(identity.tableKey, fieldKey, data);
			}
		}
		// When markStatus is true and a status key exists, rows are also limited to status 1.
		// Every caller in this class passes false.
		if (markStatus && !"".equalsIgnoreCase(identity.statusKey)) {
			String statusKey = idLookup.getColumnKeyByFieldKey(identity.statusKey);
			filter.putFieldValueCondition(identity.tableKey, statusKey, 1);
		}
	}

	@SuppressWarnings({ "unused", "rawtypes" })
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	private void copyMaterialOrgData(OrganizationDataIdentity[] identitys, String baseKey,
			HashMap<String, Boolean> dictOrgView, HashMap<String, Object> srcValue, HashMap<String, Object> trgValue,
			boolean saveDirectly) throws Throwable {
		String dictType = "BK_Material";
		// orgEntityMap holds source entities keyed case-insensitively by table key: the
		// BK_Material head, one entity for each ticked view, and lists for son tables.
		HashMapKeyIgnoreCase<Object> orgEntityMap = loadOrgEntityMap(dictType, identitys, srcValue, dictOrgView,
				baseKey);

		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(baseKey);
		EntityClassNameMap entityClassNameMap = new EntityClassNameMap();
		// 特殊处理物料基本单位-->扩展视图数据
		List tableEntity = null;
		// Unit rows of the source material are loaded whatever views were ticked and stored under
		// EGS_Material_Unit. This makes them available to copyDetailTable whenever the unit grid
		// appears among the copied keys.
		AbstractTableLoader tableLoader = entityClassNameMap.getLoader(getMidContext(), getFormBaseKey(metaForm),
				"EGS_Material_Unit");
		tableLoader.addMetaColumnValue("SOID", (Long) srcValue.get(getFormBaseKey(metaForm)));
		tableEntity = (List) tableLoader.loadList();
		orgEntityMap.put("EGS_Material_Unit", tableEntity);

		// Builds the target document first, then fills it. copyHeadFields skips Code, Name and
		// every organization data field listed by collectCopyFields, so the target keeps its own
		// code, name and organizations.
		RichDocument doc = createOrgDocument(identitys, baseKey, dictOrgView, trgValue);
		copyHeadFields(doc, orgEntityMap, collectCopyFields(identitys));

		// 源组织值
		Long src_PlantID = srcValue.get("HeadPlantID_NODB4Other") != null
				? TypeConvertor.toLong(srcValue.get("HeadPlantID_NODB4Other")) : 0L;
		Long src_SaleOrganizationID = srcValue.get("HeadSaleOrganizationID_NODB4Other") != null
				? TypeConvertor.toLong(srcValue.get("HeadSaleOrganizationID_NODB4Other")) : 0L;
		Long src_DistributionChannelID = srcValue.get("HeadDistributionChannelID_NODB4Other") != null
				? TypeConvertor.toLong(srcValue.get("HeadDistributionChannelID_NODB4Other")) : 0L;

		// 勾选MRP视图且工厂不同时，清除与工厂相关的MRP字段
		if (dictOrgView.containsKey("IsMRP_NODB4Other")
				&& TypeConvertor.toBoolean(dictOrgView.get("IsMRP_NODB4Other"))) {
			// When the MRP view is ticked and the target plant differs from the source plant, the
			// plant-dependent MRP fields copied from the source are set to 0. Each field is also
			// registered for rebuild so the form recomputes it.
			Long NEW_PlantID = TypeConvertor.toLong(doc.getHeadFieldValue("HeadPlantID_NODB4Other"));
			// 工厂不是一样的
			if (src_PlantID.intValue() != NEW_PlantID.intValue()) {
				// 加入重置重算
				doc.addNeedRebuildComp("MRPControllerID");
				doc.addNeedRebuildComp("PPProductStorageLocationID");
				doc.addNeedRebuildComp("PPPurStorageLocationID");
				doc.addNeedRebuildComp("SchedulingMarginKeyID");
				doc.addNeedRebuildComp("MRPGroupID");
				doc.addNeedRebuildComp("PPSpecialPurTypeID");
				// 重置
				doc.setHeadFieldValue("MRPControllerID", 0L);
				doc.setHeadFieldValue("PPProductStorageLocationID", 0L);
				doc.setHeadFieldValue("PPPurStorageLocationID", 0L);
				doc.setHeadFieldValue("SchedulingMarginKeyID", 0L);
				doc.setHeadFieldValue("MRPGroupID", 0L);
				doc.setHeadFieldValue("PPSpecialPurTypeID", 0L);
			}
		}

		// 勾选销售视图且销售组织或分销渠道不同时，清除价格税规则明细的出发国
		if (dictOrgView.containsKey("IsSD_NODB4Other")
				&& TypeConvertor.toBoolean(dictOrgView.get("IsSD_NODB4Other"))) {

			Long NEW_SaleOrganizationID = TypeConvertor.toLong(doc.getHeadFieldValue("HeadSaleOrganizationID_NODB4Other"));
			Long NEW_DistributionChannelID = TypeConvertor.toLong(doc.getHeadFieldValue("HeadDistributionChannelID_NODB4Other"));
			// A different sales organization or distribution channel clears the departure country
			// on every price tax rule row. A table with no rows has nothing to reset.
			if (src_SaleOrganizationID.intValue() != NEW_SaleOrganizationID.intValue()
					|| src_DistributionChannelID.intValue() != NEW_DistributionChannelID.intValue()) {
				DataTable dt = doc.getDataTable("EGS_Material_PriceTaxRuleDtl");
				for (int i = 0; i < dt.size(); i++) {
					// 加入重置重算
					doc.addNeedRebuildComp("DepartureCountryID");
					// 重置
					dt.setLong(i, "DepartureCountryID", 0L);
				}
			}
		}

		// 勾选库存视图且工厂不同时，清除MM_CCIdentityID
		if (dictOrgView.containsKey("IsInventory_NODB4Other")
				&& TypeConvertor.toBoolean(dictOrgView.get("IsInventory_NODB4Other"))) {
			Long NEW_PlantID = TypeConvertor.toLong(doc.getHeadFieldValue("HeadPlantID_NODB4Other"));
			// For the inventory view, a change of plant clears MM_CCIdentityID. The FI view below
			// does the same for the valuation category.
			if (src_PlantID.intValue() != NEW_PlantID.intValue()) {
				doc.addNeedRebuildComp("MM_CCIdentityID");
				doc.setHeadFieldValue("MM_CCIdentityID", 0L);
			}
		}

		// 勾选财务视图且工厂不同时，清除估价类别
		if (dictOrgView.containsKey("IsFI_NODB4Other")
				&& TypeConvertor.toBoolean(dictOrgView.get("IsFI_NODB4Other"))) {
			Long NEW_PlantID = TypeConvertor.toLong(doc.getHeadFieldValue("HeadPlantID_NODB4Other"));
			if (src_PlantID.intValue() != NEW_PlantID.intValue()) {
				doc.addNeedRebuildComp("ValuationCategoriesID");
				doc.setHeadFieldValue("ValuationCategoriesID", 0L);
			}
		}
		// 回页面显示
		if (!saveDirectly) {
			// For display, the document goes to the parent document as JSON in a FormShow command,
			// together with its form key. For an existing target, the record ID is also set as the
			// parent context's OID parameter. A direct copy saves instead of showing.
			JSONObject rst = new JSONObject();
			rst.put("formKey", baseKey);
			rst.put("doc", doc.toJSON());
			if (!doc.isNew()) {
				_context.getParentContextEnsure().setParas("OID", doc.getID());
			}
			_context.getParentDocument().appendUICommand(new UICommand("FormShow", rst));
		} else {
			// 直接保存
			MidContextTool.saveObject(doc);
		}
	}

	protected RichDocument createOrgDocument(OrganizationDataIdentity[] identitys, String baseKey,
			HashMap<String, Boolean> dictOrgView, HashMap<String, Object> trgValue)
			throws JSONException, Exception, Throwable {
		// Starts from a fresh document in a context of its own whose OID parameter is 0. The
		// document stays new when the target ID is 0 or less. A positive target ID reloads the
		// existing record, limited to the target organizations taken from the To_ fields.
		RichDocumentContext context = this.getMidContext().newMidContext(baseKey);
		context.setParas("OID", 0L);
		RichDocument doc = MidContextTool.newDocument(context, baseKey);
		doc.setContext(context);

		// 目标字典ID
		Long OID = TypeConvertor.toLong(trgValue.get(baseKey));
		if (OID > 0) {
			context.setParas("OID", OID);
			doc = loadOrgDocument(context, doc, OID, identitys, null);
		}
		// 是否勾选基本视图
		if (dictOrgView.containsKey(CopyBasePane)) {
			// The basic-view flag is only ever switched on here, never cleared.
			doc.setHeadFieldValue(CopyBasePane, 1);
		}
		// 有多少组织字段就循环多少次
		for (OrganizationDataIdentity identity : identitys) {
			// 该视图是否勾选
			if (dictOrgView.containsKey(identity.identityField)) {
				// 没有勾选浏览视图组织，则将浏览视图组织字段勾选上
				if (!TypeConvertor.toBoolean(doc.getHeadFieldValue(identity.identityField))) {
					doc.setHeadFieldValue(identity.identityField, 1);
				}
				// 组织字段个数
				int length = identity.headFields.length;
				// For a ticked view, every head field must be present in trgValue. A value of 0 or
				// less throws unless nullAllowed permits it at that index. Example: a sales view
				// with an empty target distribution channel fails when that field is not allowed
				// to be empty.
				for (int i = 0; i < length; i++) {
					String fieldKey = identity.headFields[i];
					if (!trgValue.containsKey(fieldKey)) {
						throw new Exception("程序错误：组织数据" + fieldKey + "不存在");
					}
					Long value = TypeConvertor.toLong(trgValue.get(fieldKey));
					// 判断非空
					if (!identity.nullAllowed[i] && value <= 0L) {
						throw new Exception("程序错误：组织数据" + fieldKey + "不应为空");
					}
					// 赋值
					doc.setHeadFieldValue(fieldKey, value);
					// 插入缺省行
					if (doc.getDataTable(identity.tableKey) == null
							|| doc.getDataTable(identity.tableKey).size() == 0) {
						// An empty view table gets one default row, so the copied header values
						// have a row to land in.
						doc.appendDetail(identity.tableKey);
					}
				}
			} else {
				// Views that are not ticked are switched off on the target, so only the chosen
				// views take part in the copy.
				if (TypeConvertor.toBoolean(doc.getHeadFieldValue(identity.identityField))) {
					doc.setHeadFieldValue(identity.identityField, 0);
				}
			}
		}
		// 是否是多组织扩充
		if (OID > 0) {
			// An existing target is marked as modified so that saving writes it. A new target
			// takes Code and Name from the To_ fields.
			doc.setModified();
		} else {
			// 新建时设置编码和名称
			doc.setHeadFieldValue("Code", TypeConvertor.toString(trgValue.get("Code")));
			doc.setHeadFieldValue("Name", TypeConvertor.toString(trgValue.get("Name")));

		}
		return doc;
	}

	/**
	 * 收敛不需要复制的字段keys
	 * 
	 * @param identitys
	 * @return
	 * @throws Throwable
	 */
	HashSet<String> collectCopyFields(OrganizationDataIdentity[] identitys) throws Throwable {
		// isCopyable rejects every key in this set, so the target keeps its own code, name and
		// organization assignments. A data field shared by several views is added once.
		HashSet<String> keys = new HashSet<String>();
		// 单据编号
		keys.add("Code");
		// 单据名称
		keys.add("Name");
		for (OrganizationDataIdentity identity : identitys) {
			for (int i = 0; i < identity.dataFields.length; i++) {
				keys.add(identity.dataFields[i]);
			}
		}
		return keys;
	}

	/**
	 * 根据物料、销售组织和分销渠道得到销售视图的物料科目账户组
	 * 
	 * @param SOID
	 * @param SalesOrganization
	 * @param DistributionChannel
	 * @return
	 * @throws Throwable
	 */

	public static Long getAccountAssGroupID(EntityContextAction context, Long SOID, Long SalesOrganization,
			Long DistributionChannel) throws Throwable {
		// Returns the sales-view account assignment group for the material, sales organization and
		// distribution channel, or 0 when no row exists. A negative stored value is reported
		// through ErrorInfo together with the three keys.
		Long reint = new Long(0);
		EGS_Material_SD material_SD = EGS_Material_SD.loader(context.getMidContext()).SOID(SOID)
				.SaleOrganizationID(SalesOrganization).DistributionChannelID(DistributionChannel).load();
		if (material_SD != null) {
			reint = material_SD.getMaterialAccountAssGroupID();
		}
		if (reint < 0L) {
			new ErrorInfo(context.getMidContext()).SaleOrganization(SalesOrganization)
					.DistributionChannel(DistributionChannel).AddMaterial(SOID)
					.AddText("请设置物料科目账户组").Error();
		}
		return reint;
	}


	@FunctionSetValue
	public void deleteMaterial(int mark) throws Throwable {
		// Collects the material's five organization keys from the delete dialog under the header
		// field names the material form uses. markOrgDataDeleted then marks the matching views.
		// The parent's isDeletedOrgData parameter receives the result, which says whether any view
		// other than the reserved NoOrgView was involved.
		MaterialDelete materialDelete = MaterialDelete.parseDocument(this.getDocument());

		Long materialID = materialDelete.getMaterialID();
		// 删除参照单据为空 不检查
		if (materialID <= 0L) {
			return;
		}
		HashMap<String, Long> idFields = new HashMap<String, Long>();
		idFields.put("HeadPlantID_NODB4Other", materialDelete.getPlantID());
		idFields.put("HeadValuationTypeID_NODB4Other", materialDelete.getValuationTypeID());
		idFields.put("HeadSaleOrganizationID_NODB4Other", materialDelete.getSaleOrganizationID());
		idFields.put("HeadDistributionChannelID_NODB4Other", materialDelete.getDistributionChannelID());
		idFields.put("HeadCategoryTypeID_NODB4Other", materialDelete.getHeadCategoryTypeID_NODB4Other());

		boolean isDeled = this.markOrgDataDeleted(materialID, idFields, mark, "Material");
		getMidContext().evalFormula("parent.SetPara({isDeletedOrgData}," + isDeled + ")","");
	}

	// 删除供应商
	@FunctionSetValue
	public void deleteVendor(int mark) throws Throwable {
		Vendor_Delete vendorDelete = Vendor_Delete.parseDocument(this.getDocument());

		Long vendorID = vendorDelete.getVendorID();
		// 删除参照单据为空 不检查
		if (vendorID <= 0L) {
			return;
		}
		// Unlike the material case, the keys are read generically by collectOrgHeadIds, using
		// every head field the vendor dictionary defines. The customer and purchase info record
		// deletions below follow the same pattern.
		VendorDictionaryListImpl vendorDic = new VendorDictionaryListImpl(getMidContext());
		OrganizationDataIdentity[] vendorDatas = vendorDic.getOrgDatas();

		// 收敛所有的组织字段列表
		HashMap<String, Long> idFields = this.collectOrgHeadIds(vendorDatas);
		boolean isDeled = this.markOrgDataDeleted(vendorID, idFields, mark, "Vendor");
		this.getMidContext().evalFormula("parent.SetPara({isDeletedOrgData}," + isDeled + ")","");
	}

	// 删除客户
	@FunctionSetValue
	public void deleteCustomer(int mark) throws Throwable {
		Customer_Delete customerDelete = Customer_Delete.parseDocument(this.getDocument());

		Long customerID = customerDelete.getCustomerID();
		// 删除参照单据为空 不检查
		if (customerID <= 0L) {
			return;
		}
		CustomerDictionaryListImpl customerDic = new CustomerDictionaryListImpl(getMidContext());
		OrganizationDataIdentity[] customerDatas = customerDic.getOrgDatas();

		// 收敛所有的组织字段列表
		HashMap<String, Long> idFields = this.collectOrgHeadIds(customerDatas);

		boolean isDeled = this.markOrgDataDeleted(customerID, idFields, mark, "Customer");
		this.getMidContext().evalFormula("parent.SetPara({isDeletedOrgData}," + isDeled + ")","");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void deletePurchaseInfoRecord(int mark) throws Throwable {

		RichDocument parentDoc = _context.getParentDocument();
		MetaForm parentHeadForm = parentDoc.getMetaForm();
		if (parentHeadForm == null) {
			throw new Exception("找不到父界面");
		}
		String baseKey = getFormBaseKey(parentHeadForm);

		// The record ID field is the parent's base key plus ID. The base key is also passed as the
		// dictionary identity, so markOrgDataDeleted accepts it only when it equals
		// MM_PurchaseInfoRecord.
		Long OID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue(baseKey + "ID"));
		// 删除参照单据为空 不检查
		if (OID <= 0L) {
			return;
		}
		PurchaseInfoRecordDictionaryTreeImpl dictionary = new PurchaseInfoRecordDictionaryTreeImpl(getMidContext());
		OrganizationDataIdentity[] orgDatas = dictionary.getOrgDatas();

		// 收敛所有的组织字段列表
		HashMap<String, Long> idFields = this.collectOrgHeadIds(orgDatas);

		boolean isDeled = this.markOrgDataDeleted(OID, idFields, mark, baseKey);
		this.getMidContext().evalFormula("parent.SetPara({isDeletedOrgData}," + isDeled + ")","");
	}

	/**
	 * Every head field must exist on the current form. A missing one means the delete dialog and
	 * the main form disagree, and the method throws. Head fields shared by several views are read
	 * once. The loop is bounded by dataFields but indexes headFields, so both arrays must have the
	 * same length.
	 */
	private HashMap<String, Long> collectOrgHeadIds(OrganizationDataIdentity[] identities) throws Throwable {
		HashMap<String, Long> idFields = new HashMap<String, Long>();
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		for (OrganizationDataIdentity identity : identities) {
			for (int j = 0; j < identity.dataFields.length; j++) {
				String fieldKey = identity.headFields[j];
				if (!idFields.containsKey(fieldKey)) {
					if (idLookup.containFieldKey(fieldKey)) {
						idFields.put(fieldKey, TypeConvertor.toLong(this.getDocument().getHeadFieldValue(fieldKey)));
					} else {
						throw new Exception("删除界面与主界面Fields.Key不一致" + fieldKey);
					}

				}
			}
		}
		return idFields;
	}

	/**
	 * 标记组织数据的删除状态，返回是否删除了非预留组织的数据
	 * 
	 * @param OID
	 * @param idFields
	 * @param mark
	 * @param identity
	 * @throws Throwable
	 */
	private boolean markOrgDataDeleted(Long OID, HashMap<String, Long> idFields, int mark, String identity)
			throws Throwable {
		// Chooses the organization definitions and form key by identity and rejects any other
		// identity. mark 1 becomes status 2 and any other mark becomes status 1. The status is
		// written into each view ticked on the parent document whose table holds a row. The return
		// value is true when any ticked view is not NoOrgView, even if that view's table had no
		// row.
		boolean isMaterialDel = false;
		boolean isDirty = false;
		OrganizationDataIdentity[] orgDatas = null;
		String formKey = null;
		if (identity.equalsIgnoreCase("Material")) {
			MaterialDictionaryListImpl materialDic = new MaterialDictionaryListImpl(getMidContext());
			orgDatas = materialDic.getOrgDatas();
			formKey = "V_Material";
		} else if (identity.equalsIgnoreCase("Vendor")) {
			VendorDictionaryListImpl vendorDic = new VendorDictionaryListImpl(getMidContext());
			orgDatas = vendorDic.getOrgDatas();
			formKey = "V_Vendor";
		} else if (identity.equalsIgnoreCase("Customer")) {
			CustomerDictionaryListImpl customerDic = new CustomerDictionaryListImpl(getMidContext());
			orgDatas = customerDic.getOrgDatas();
			formKey = "V_Customer";
		} else if (identity.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			PurchaseInfoRecordDictionaryTreeImpl dictionary = new PurchaseInfoRecordDictionaryTreeImpl(getMidContext());
			orgDatas = dictionary.getOrgDatas();
			formKey = "MM_PurchaseInfoRecord";
		} else {
			throw new RuntimeException("选择了不支持的字典!");
		}
		int state = 0;
		if (mark == 1) {
			state = 2;
		} else {
			state = 1;
		}
		// 新建单据环境
		RichDocument doc = MidContextTool.newDocument(_context, formKey, false);
		// A scratch document of the dictionary's form gets the organization keys as header values.
		// loadOrgDataIntoDocument then filters on those header values to load exactly the rows to
		// be marked.
		RichDocumentContext docContext = doc.getContext();
		// 将ID插入字段表中
		setHeadValues(doc, idFields);
		// 将组织字段表数据插入动态表单中
		loadOrgDataIntoDocument(OID, orgDatas, docContext, doc);

		RichDocument originalDoc = this._context.getParentDocument();
		// Takes the document back from the context after loading, so the status is written into
		// the loaded rows.
		doc = docContext.getRichDocument();
		for (OrganizationDataIdentity identity1 : orgDatas) {
			// Casts the parent's check box value to int. Any non-zero value counts as ticked.
			if ((int) originalDoc.getHeadFieldValue(identity1.identityField) != 0) {
				DataTable dt = doc.getDataTable(identity1.tableKey);
				if (dt != null && dt.size() > 0) {
					dt.setInt(identity1.statusKey_T, state);
					isDirty = true;
				}
				// 是否是 "NoOrgView" 预留属性
				if (!identity1.headFields[0].equalsIgnoreCase("NoOrgView")) {
					isMaterialDel = true;
				}
			}
		}
		// Saves only when at least one status was written, so deleting views that have no rows
		// writes nothing.
		if (isDirty) {
			MidContextTool.saveObject(doc);
		}
		return isMaterialDel;
	}

	/**
	 * 将记录的字段表数据插入
	 * 
	 * @param doc
	 * @param idFields
	 * @throws Throwable
	 */
	private void setHeadValues(RichDocument doc, HashMap<String, Long> idFields) throws Throwable {
		// Copies each key and ID pair into the document header unchanged, including IDs of 0.
		for (String key : idFields.keySet()) {
			doc.setHeadFieldValue(key, idFields.get(key));
		}
	}

	/**
	 * 删除界面载入组织字段表
	 * 
	 * @param OID
	 * @param orgDatas
	 * @param context
	 * @param doc
	 * @throws Throwable
	 */
	private void loadOrgDataIntoDocument(Long OID, OrganizationDataIdentity[] orgDatas, RichDocumentContext context,
			RichDocument doc) throws Throwable {
		// Uses the same filtering as loadOrgDocument, but reads the organization values from doc's
		// own header, which setHeadValues has just filled. The loaded record goes into the given
		// context.
		FilterMap filter = new FilterMap();
		filter.setOID(OID);
		for (OrganizationDataIdentity identity : orgDatas) {
			this.addOrgFilterConditions(doc, identity, false, filter);
			if (identity.sonOrgDatas != null) {
				for (OrganizationDataIdentity son : identity.sonOrgDatas) {
					this.addOrgFilterConditions(doc, son, false, filter);
				}
			}
		}
		MidContextTool.loadObject(context, filter);
	}

	@SuppressWarnings("unused")
	private void addOrgFilterConditions(RichDocument doc, OrganizationDataIdentity identity, boolean markStatus,
			FilterMap filter) throws Throwable {
		// Pairs dataFields[j] with headFields[j] by index, like fillOrgConditions, but reads the
		// value from the given document instead of from To_ fields or trgValue.
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		for (int j = 0; j < identity.getFieldSize(); j++) {
			String fieldKey = idLookup.getColumnKeyByFieldKey(identity.dataFields[j]);
			Object data = doc.getHeadFieldValue(identity.headFields[j]);
			filter.putFieldValueCondition(identity.tableKey, fieldKey, data);
		}
		if (markStatus && !"".equalsIgnoreCase(identity.statusKey)) {
			String statusKey = idLookup.getColumnKeyByFieldKey(identity.statusKey);
			filter.putFieldValueCondition(identity.tableKey, statusKey, 1);
		}
	}

	/**
	 * 检查单位是否存在于物料的单位明细中
	 * 
	 * @param unitID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean issueUnitIDExistBasicView(Long unitID) throws Throwable {
		// An unset unit (0 or less) counts as present. With the basic view ticked, the unit grid
		// being edited decides, and an empty grid means the unit is absent. Otherwise only the
		// unit rows stored for this material count, not the grid on screen.
		if (unitID <= 0L) {
			return true;
		}
		// 本单据
		V_Material objV_Material = V_Material.parseEntity(this.getMidContext());
		RichDocument doc = this.getMidContext().getRichDocument();
		Long OID = doc.getID();
		// 是否勾选基本视图
		int Isbasic_Nodb4Other = (Integer) doc.getHeadFieldValue("IsBasic_NODB4Other");
		if (Isbasic_Nodb4Other == 1) {
			// 基本视图-->从单据的单位明细表判断
			DataTable dt = objV_Material.getDataTable("EGS_Material_Unit");
			if (dt == null || dt.size() == 0) {
				return false;
			}
			for (int i = 0; i < dt.size(); i++) {
				Long UnitID = dt.getLong(i, "UnitID");
				if (UnitID.equals(unitID)) {
					return true;
				}
			}
		} else {
			// 扩展视图-->以数据库数据为准
			List<EGS_Material_Unit> datas = EGS_Material_Unit.loader(getMidContext()).SOID(OID).loadList();
			if (null != datas && datas.size() > 0) {
				for (EGS_Material_Unit egs_Material_Unit : datas) {
					Long UnitID = egs_Material_Unit.getUnitID();
					if (UnitID.equals(unitID)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean getAutoSetValuationType() throws Throwable {
		// Automatic setting applies only when a valuation type is chosen and batch management is
		// 1. The first plant row's batch flag, when a plant row exists, overrides the header
		// field. The first valuation-area row supplies the area and the category. A local category
		// for that category and area, with the area passed as plant, decides first; otherwise the
		// global category's flag is used. The result is true only when that flag equals 1.
		boolean reint = false;
		RichDocument doc = this.getMidContext().getRichDocument();
		Long FIPlantID = TypeConvertor.toLong(doc.getHeadFieldValue("FIPlantID"));
		Long ValuationCategoriesID = TypeConvertor.toLong(doc.getHeadFieldValue("ValuationCategoriesID"));
		Long BatchManagement = TypeConvertor.toLong(doc.getHeadFieldValue("BatchManagement"));
		if (doc.getDataTable("EGS_Material_Plant").size() > 0) {
			BatchManagement = doc.getDataTable("EGS_Material_Plant").getLong(0, "BatchManagement");
		}
		Long ValuationTypeID = TypeConvertor
				.toLong(doc.getValue("HeadValuationTypeID_NODB4Other", doc.getID()));

		if ((ValuationTypeID > 0L) && BatchManagement == 1) {
			DataTable dt = doc.getDataTable("EGS_MaterialValuationArea");
			if (dt.size() > 0) {
				Long ValuationAreaID = dt.getLong(0, "ValuationAreaID");
				Long ValuationCategory = dt.getLong(0, "ValuationCategoriesID");
				EMM_LocalCategories categories = EMM_LocalCategories.loader(getMidContext())
						.LocalCategoryID(ValuationCategory).PlantID(ValuationAreaID).load();
				if (categories != null) {
					reint = categories.getAutoSetValuationType() == 1;
				} else {
					EMM_GlobalCategories globalCategories = EMM_GlobalCategories.load(getMidContext(),
							ValuationCategory);
					reint = globalCategories.getAutoSetValuationType() == 1;
				}
			}
		}
		return reint;
	}

	/**
	 * Selectors passed to UnitFormula.getMaUnitEx. This class passes modeNumerator and
	 * modeDenominator.
	 */
	int modeNone = 0;
	int modeNumerator = 1;
	int modeDenominator = 2;
	int modeBase = 3;

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialUnitDemCheck() throws Throwable {
		// Keeps the unit grid consistent with the unit system definitions. Rows flagged
		// IsNonSystem are left alone. Rows in the base unit's system are recomputed, each system's
		// peers are synchronised once, and the issue, order and sales units must finally be
		// convertible to the base unit, otherwise the method throws.
		V_Material vmaterial = V_Material.parseEntity(this.getMidContext());
		Long baseUnitID = vmaterial.getBaseUnitID();
		V_Unit vBaseUnit = V_Unit.load(this.getMidContext(), baseUnitID);

		Object[] datas = vmaterial.egs_material_Units().toArray();
		HashSet<Long> unitSystems = new HashSet<Long>();

		// 核算或检查分子分母是否符合内部计量单位组
		UnitFormula formula = new UnitFormula(this.getMidContext());

		for (int i = 0; i < datas.length; i++) {
			EGS_Material_Unit unit = (EGS_Material_Unit) datas[i];
			// IsNonSystem不为0的单位不处理
			if (unit.getIsNonSystem() != 0) {
				continue;
			}
			// 内部计量单位组
			if (unit.getUnitSystemID().equals(vBaseUnit.getUnitSystemID())) {
				// A unit in the base unit's own system takes its ratio from UnitFormula, not from
				// user input. Numerator and denominator are fetched separately with the two mode
				// selectors.
				BigDecimal numerator = formula.getMaUnitEx(unit.getUnitID(), vmaterial.getBaseUnitID(),
						vmaterial.getID(), null, modeNumerator, true);
				BigDecimal denominator = formula.getMaUnitEx(unit.getUnitID(), vmaterial.getBaseUnitID(),
						vmaterial.getID(), null, modeDenominator, true);
				// 核算后的分子分母与界面上的分子分母不一致 则更改界面为正确的分子分母
				if (!(numerator.divide(denominator, 6, RoundingMode.HALF_UP)
						.compareTo(unit.getNumerator().divide(unit.getDenominator(), 6, RoundingMode.HALF_UP)) == 0)) {
					// Rows are rewritten only when the two quotients differ after rounding half-up
					// to six decimals. Example: stored 1000/1 and computed 1/0.001 both give
					// 1000.000000, so that row stays as typed.
					unit.setNumerator(numerator);
					unit.setDenominator(denominator);
				}
			}
			// 同组单位一次同步
			if (!unitSystems.contains(unit.getUnitSystemID())) {
				// Only the first row of each unit system triggers synchronisation. unitSystems
				// records which systems are done, so later rows of the same system do not
				// recompute their peers again.
				this.syncUnitExchangeRates(unit);
				unitSystems.add(unit.getUnitSystemID());
			}
		}
		// Each of the three units must convert to the base unit. Otherwise checkBaseUnitConversion
		// throws with that field's caption.
		checkBaseUnitConversion(vmaterial, vmaterial.getIssueUnitID(), "IssueUnitID");
		checkBaseUnitConversion(vmaterial, vmaterial.getOrderUnitID(), "OrderUnitID");
		checkBaseUnitConversion(vmaterial, vmaterial.getSaleUnitID(), "SaleUnitID");

	}

	/**
	 * Passes for an unset unit, the base unit itself, a unit present in the grid, or a unit
	 * sharing a system with any grid row that is not IsNonSystem. It also passes for a unit whose
	 * system is the base unit's system when that system is not IsNonSystem. In every other case it
	 * throws, naming the field caption from the form and the unit code.
	 */
	@SuppressWarnings("unchecked")
	private void checkBaseUnitConversion(V_Material vmaterial, Long currentUnitID, String IDPosition)
			throws Throwable {
		if (currentUnitID <= 0L) {
			return;
		}
		if (currentUnitID.equals(vmaterial.getBaseUnitID())) {
			return;
		}
		V_Unit vmproDtl = V_Unit.load(this.getMidContext(), currentUnitID);
		List<EGS_Material_Unit> datas = vmaterial.egs_material_Units();
		for (EGS_Material_Unit unit : datas) {
			// 存在替代单位里面的直接返回
			if (unit.getUnitID().equals(currentUnitID)) {
				return;
			}
			// 同在一个非无计量单位组里面的单位
			if (unit.getUnitSystemID().equals(vmproDtl.getUnitSystemID())
					&& unit.getIsNonSystem() == 0) {
				return;
			}
		}
		V_Unit vBaseUnitPricing = V_Unit.load(this.getMidContext(), vmaterial.getBaseUnitID());
		V_UnitSystem BK_UnitSystem = V_UnitSystem.load(getMidContext(), vmproDtl.getUnitSystemID());
		if (vmproDtl.getUnitSystemID().equals(vBaseUnitPricing.getUnitSystemID())
				&& BK_UnitSystem.getIsNonSystem() == 0) {
			return;
		}
		// The caption comes from the form definition of IDPosition, so the message uses the label
		// the user sees for that field, not the field key.
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		String fieldCaption = idLookup.getFieldCaption(IDPosition);
		throw new Exception("末维护" + fieldCaption + ": " + vmproDtl.getCode() + " 与基本单位的换算关系");

	}

	/**
	 * 被改变后，同步变换同组单位的分子分母
	 * 
	 * @param material_Unit
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	private void syncUnitExchangeRates(EGS_Material_Unit material_Unit) throws Throwable {
		// Parses the current document again instead of reusing the caller's entity. For each other
		// unit in the changed unit's system, it calls UnitExData.getEXRate first against the
		// changed unit and then against the base unit, and reads the resulting numerator and
		// denominator.
		V_Material vmproduction = V_Material.parseDocument(this.getMidContext().getRichDocument());
		List<EGS_Material_Unit> datas = vmproduction.egs_material_Units();
		for (EGS_Material_Unit pdata : datas) {
			// 跳过自身及不同组的单位
			if (!material_Unit.getUnitSystemID().equals(pdata.getUnitSystemID())
					|| pdata.getUnitID().equals(material_Unit.getUnitID())) {
				continue;
			}
			UnitExData basUnitExData = new UnitExData(this.getMidContext(), pdata.getUnitID());
			BK_Unit curr = BK_Unit.load(this.getMidContext(), material_Unit.getUnitID());
			// 查出相同计量单位组下面的不等于被改变的单位的汇率
			basUnitExData.getEXRate(basUnitExData.sourceUnit, curr);
			// 当前基本单位同步change 分子分母
			basUnitExData.getEXRate(material_Unit, vmproduction.getBaseUnitID(), null);
			BigDecimal numerator = basUnitExData.getNumerator();
			BigDecimal denominator = basUnitExData.getDenominator();
			// Uses the same six-decimal, half-up comparison as materialUnitDemCheck, so equivalent
			// ratios written differently are not overwritten.
			if (!(numerator.divide(denominator, 6, RoundingMode.HALF_UP)
					.compareTo(pdata.getNumerator().divide(pdata.getDenominator(), 6,
							RoundingMode.HALF_UP)) == 0)) {
				pdata.setNumerator(numerator);
				pdata.setDenominator(denominator);
			}
		}
	}

	/**
	 * Runs the base unit guard first, so a refused change throws before any flag is written.
	 * IsHasUnit and IsUnitPerPro are written to header row 0 through setValueNoChanged.
	 */
	public void proMaterialSave() throws Throwable {
		checkUnitBeforeSave();
		RichDocument doc = this.getMidContext().getRichDocument();
		DataTable dt_EGS_Material_Unit = doc.getDataTable("EGS_Material_Unit");
		if (dt_EGS_Material_Unit == null || dt_EGS_Material_Unit.size() == 0) {
			doc.setValueNoChanged("IsHasUnit", 0, 0);	
		} else {
			doc.setValueNoChanged("IsHasUnit", 0, 1);
		}
		// 不只其中一行，两行以上才算存在其它视图
		if(doc.getDataTable("EGS_Material_UnitPerPro").size() >= 2) {
			// A single per-product line does not count; two or more set IsUnitPerPro to 1.
			doc.setValueNoChanged("IsUnitPerPro", 0, 1);
		} else {
			doc.setValueNoChanged("IsUnitPerPro", 0, 0);
		}
	}
	

	/**
	 * 检查：单位明细表无数据，如果：基本单位有变化且有库存的则需要检查（不允许修改）。
	 * 
	 * @throws Throwable
	 */
	private void checkUnitBeforeSave() throws Throwable {
		// Relevant only when the unit grid is empty. A material with no stored BK_Material, or
		// whose stored base unit equals the edited one, passes.
		RichDocument doc = this.getMidContext().getRichDocument();
		// 单位明细表有数据，不需检查
		DataTable dt = doc.getDataTable("EGS_Material_Unit");
		if (dt != null && dt.size() > 0) {
			return;
		}
		Long materialID = doc.getID();
		Long unitID = (Long) doc.getHeadFieldValue("BaseUnitID");
		BK_Material mate = BK_Material.loader(getMidContext()).OID(materialID).load();
		if (mate == null || mate.getBaseUnitID().equals(unitID)) {
			return;
		} else {
			// Stock is judged from every valuation-area row of the material. One non-zero
			// quantity, positive or negative, refuses the change; a material with no valuation
			// rows passes.
			List<EGS_MaterialValuationArea> valuationAreaList = EGS_MaterialValuationArea.loader(getMidContext())
					.SOID(materialID).loadList();
			if (valuationAreaList == null || valuationAreaList.size() == 0) {
				return;
			}
			for (EGS_MaterialValuationArea valuationArea : valuationAreaList) {
				if (valuationArea.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
					throw new Exception("物料库存数量不为0，不允许修改基本单位");
				}
			}
		}
	}

	/**
	 * Returns the characteristic of the per-product line for this material and unit, or 0 when no
	 * such line exists.
	 */
	public static Long getUnitCharacteristicID(EntityContextAction context, Long SOID, Long Unit) throws Throwable {
		EGS_Material_UnitPerPro material_UnitPerPro = EGS_Material_UnitPerPro.loader(context.getMidContext())
				.SOID(SOID).Unit(Unit).load();
		if (null != material_UnitPerPro) {
			return material_UnitPerPro.getUnitCharacteristicID();
		}
		return 0L;
	}

	/**
	 * Marks organization rows as deleted from parallel arrays: fieldKeys[i] is paired with
	 * values[i] converted to Long, and a later duplicate key replaces an earlier one. The
	 * dictionary type picks the organization definitions, and only materials take a valuation type
	 * into account. Returns true when any processed view is not the reserved NoOrgView.
	 */
	public boolean deleteOrgDic(int OID, Object[] fieldKeys, Object[] values, int mark, String dictType)
			throws Throwable {
		boolean isMaterialDel = false;
		// 生成当前id的所有组织ID
		HashMap<String, Long> allIds = new HashMap<String, Long>();
		for (int i = 0; i < fieldKeys.length; i++) {
			HashMap<String, Long> tempRow = new HashMap<String, Long>();
			tempRow.put(TypeConvertor.toString(fieldKeys[i]), TypeConvertor.toLong(values[i]));
			allIds.putAll((HashMap<? extends String, ? extends Long>) tempRow);
		}
		// 获取字典的组织数据定义
		OrgDataDictionaryListImpl Materialdir = null;
		OrganizationDataIdentity[] orgDatas = null;

		Long valuationTypeID = 0L;
		if (dictType.equalsIgnoreCase("V_Material")) {
			Materialdir = new MaterialDictionaryListImpl(getMidContext());
			orgDatas = Materialdir.getOrgDatas();
			valuationTypeID = allIds.get("HeadValuationTypeID_NODB4Other");
		} else if (dictType.equalsIgnoreCase("V_Vendor")) {
			Materialdir = new VendorDictionaryListImpl(getMidContext());
			orgDatas = Materialdir.getOrgDatas();
		} else if (dictType.equalsIgnoreCase("V_Customer")) {
			Materialdir = new CustomerDictionaryListImpl(getMidContext());
			orgDatas = Materialdir.getOrgDatas();
		} else if (dictType.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			Materialdir = new PurchaseInfoRecordDictionaryTreeImpl(getMidContext());
			orgDatas = Materialdir.getOrgDatas();

		} else {
			throw new Exception("选择了不支持的字典!");
		}
		AbstractTableEntity entity = null;
		// mark 1 writes status 2 and any other mark writes status 1, the same mapping
		// markOrgDataDeleted uses.
		int state = 0;
		if (mark == 1) {
			state = 2;
		} else {
			state = 1;
		}

		String tableKey = "";
		HashMap<String, Object> tmpRow = new HashMap<String, Object>();

		for (OrganizationDataIdentity identity : orgDatas) {
			// A view is processed only when the dictionary's hasOrgHeadDataDel accepts it for
			// these keys, and each table only once. tmpRow records the tables already handled.
			if (!Materialdir.hasOrgHeadDataDel(identity, allIds)) {
				continue;
			}
			// 判断是否已经删除过
			if (tmpRow.containsKey(dictType + "_" + identity.tableKey)) {
				continue;
			}
			tmpRow.put(dictType + "_" + identity.tableKey, 1);
			// Applies only to a material with a valuation type. A view keyed by plant but not by
			// valuation type is skipped, so deleting a plant 10 and type 3 row leaves the
			// plant-level rows unmarked. Views without a plant are still processed.
			if (valuationTypeID > 0L) {
				Boolean contain_plantID = false;
				Boolean contain_valuationTypeID = false;
				for (int i = 0; i < identity.headFields.length; i++) {
					if (identity.headFields[i].equalsIgnoreCase("HeadPlantID_NODB4Other")) {
						contain_plantID = true;
					}

					if (identity.headFields[i].equalsIgnoreCase("HeadValuationTypeID_NODB4Other")) {
						contain_valuationTypeID = true;
					}
				}
				// 估价类型有值时，跳过含工厂但不含估价类型的组织数据
				if (contain_plantID && !contain_valuationTypeID) {
					continue;
				}
			}
			if (!identity.headFields[0].equalsIgnoreCase("NoOrgView")) {
				isMaterialDel = true;
			}

			tableKey = identity.tableKey;

			// Loads the single row matching SOID plus each organization column with its value from
			// allIds. A row without the status column is a configuration error and throws; a
			// missing row is skipped quietly.
			AbstractTableLoader tableLoader = new EntityClassNameMap().getLoader(getMidContext(), dictType, tableKey);
			tableLoader.addMetaColumnValue("SOID", OID);
			for (int j = 0; j < identity.getFieldSize(); j++) {
                tableLoader.addMetaColumnValue(identity.dataFields[j], allIds.get(identity.headFields[j]));
			}
			entity = (AbstractTableEntity) tableLoader.load();
			if (entity != null) {
				DataTable dt = entity.rst;
				if (!dt.getMetaData().constains(identity.statusKey_T)) {
					throw new Exception(identity.identityField + "表没有状态字段" + identity.statusKey_T);
				}
				dt.setObject(identity.statusKey_T, state);
				this.save(entity, dictType);
			}

		}
		return isMaterialDel;
	}

	@SuppressWarnings("unchecked")
	private void copyOrgMatrix(MetaForm metaForm, Object[] fieldKeys, Object[] fieldValues, Object[] srcValues,
			Object[] trgValues) throws Throwable {
		HashMap<String, Integer> dictOrgView = new HashMap<String, Integer>();
		// Turns the field keys into view flags with value 1. The source values below become one
		// Long per organization field.
		for (int i = 0; i < fieldKeys.length; i++) {
			dictOrgView.put(TypeConvertor.toString(fieldKeys[i]), 1);
		}

		HashMap<String, Long> srcValue = new HashMap<String, Long>();
		for (int i = 0; i < fieldValues.length; i++) {
			srcValue.put(TypeConvertor.toString(fieldValues[i]), TypeConvertor.toLong(srcValues[i]));
			// A target given as a single Long is wrapped in a one-element array, and a lone 0
			// target is replaced by null.
			if (trgValues[i] instanceof Long) {
				Long temp[] = new Long[1];
				temp[0] = (Long) trgValues[i];
				trgValues[i] = temp;
			}

			Long temp[] = (Long[]) trgValues[i];
			if ((temp.length == 1) && (temp[0] == 0L)) {
				trgValues[i] = null;
			}
		}

		OrganizationDataIdentity[] identities = null;
		RichDocument doc = MidContextTool.newDocument(getMidContext(), metaForm.getKey());
		Long oid = srcValue.get(metaForm.getKey());

		// 根据标识，取得动态表单数据
		RichDocument oldDoc = MidContextTool.loadObjectByID(getMidContext(), metaForm.getKey(), oid);
		identities = CommonBasis.getOrgDatas(getMidContext(), metaForm.getKey());
		Integer[] startPos = new Integer[fieldValues.length];
		Integer[] endPos = new Integer[fieldValues.length];

		for (int i = 0; i < fieldValues.length; i++) {
			endPos[i] = Integer.valueOf(((Integer[]) trgValues[i]).length - 1);
			startPos[i] = Integer.valueOf(0);
		}

		// Steps through combinations of target organizations. nextIndexCombination advances the
		// shared position array until it returns null, and each combination is copied into doc.
		Integer[] position = startPos;
		while (position != null) {
			HashMap<String, Integer> srcTrgMap = buildOrgIndexMap(fieldValues, trgValues, position);

			copyOrgEntities(metaForm, identities, dictOrgView, srcValue, srcTrgMap, oldDoc, doc);

			position = nextIndexCombination(endPos, position);
		}

		// Finally copies every table of the form's data object from oldDoc into doc by key, then
		// saves doc.
		Iterator it = oldDoc.getMetaForm().getDataSource().getDataObject().getTableCollection().iterator();
		while (it.hasNext()) {
			MetaTable mt = (MetaTable) it.next();
			doc.setDataTable(mt.getKey(), oldDoc.getDataTable(mt.getKey()));
		}
		MidContextTool.saveObject(doc);
	}

	/**
	 * Picks, for each organization field, the target organization at that field's current index.
	 * An empty target list throws.
	 */
	private HashMap<String, Integer> buildOrgIndexMap(Object[] fieldKeys, Object[] trgValues, Integer[] position)
			throws Throwable {
		HashMap<String, Integer> srcTrgMap = new HashMap<String, Integer>();
		for (int i = 0; i < trgValues.length; i++) {
			Integer[] trgOrgs = (Integer[]) trgValues[i];
			if (trgOrgs.length == 0) {
				throw new Exception("分配的组织不能为空");
			}
			String fieldKey = TypeConvertor.toString(fieldKeys[i]);

			Integer curOrgID = trgOrgs[position[i].intValue()];
			srcTrgMap.put(fieldKey, curOrgID);
		}
		return srcTrgMap;
	}

	/**
	 * Advances the index array like an odometer, starting at position 1. A position at its end
	 * resets to 0 and carries into the next; null comes back once every position from 1 upward has
	 * reached its end. The same array is changed and returned. Example: ends [0,1,2] starting from
	 * [0,0,0] give [0,1,0], [0,0,1], [0,1,1], [0,0,2], [0,1,2], then null.
	 */
	private Integer[] nextIndexCombination(Integer[] endPos, Integer[] position) {
		int master = 1;
		while ((master < endPos.length) && (position[master].intValue() >= endPos[master].intValue())) {
			position[master] = 0;
			master++;
		}
		if (master >= endPos.length) {
			return null;
		}
		position[master] = Integer.valueOf(position[master].intValue() + 1);
		return position;
	}

	/**
	 * For each view in dictOrgView, loads the source rows for the source organizations and,
	 * separately, any rows already under the target combination.
	 */
	private void copyOrgEntities(MetaForm metaForm, OrganizationDataIdentity[] identities,
			HashMap<String, Integer> dictOrgView, HashMap<String, Long> srcValue, HashMap<String, Integer> srcTrgMap,
			RichDocument oldDoc, RichDocument doc) throws Throwable {
		Long oid = srcValue.get(metaForm.getKey());
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		for (OrganizationDataIdentity identity : identities) {
			if (!dictOrgView.containsKey(identity.identityField)) {
				continue;
			}
			String tableKey = identity.tableKey;

			AbstractTableLoader tableLoader = new EntityClassNameMap().getLoader(getMidContext(), metaForm.getKey(),
					tableKey);
			// 按目标组织查询已存在的数据
			AbstractTableLoader tmpLoader = new EntityClassNameMap().getLoader(getMidContext(), metaForm.getKey(),tableKey);
			tableLoader.addMetaColumnValue("SOID", oid);
			tmpLoader.addMetaColumnValue("SOID", oid);
			for (int j = 0; j < identity.getFieldSize(); j++) {
				tableLoader.addMetaColumnValue(identity.dataFields[j], srcValue.get(identity.headFields[j]));
				tmpLoader.addMetaColumnValue(identity.dataFields[j], srcTrgMap.get(identity.headFields[j]).intValue());
			}
			List entities = (List) tableLoader.loadList();
			List tmpEntity = (List) tmpLoader.loadList();
			// 目标组织已有数据或源组织无数据时不复制
			if (((tmpEntity != null) && (tmpEntity.size() > 0)) || (entities == null) || (entities.size() == 0)) {
				// Skips the view when the target combination already has rows or the source has
				// none, so a repeated run does not duplicate rows.
				continue;
			}
			// Each source row becomes a new row in doc. Its organization columns get the target
			// values, and its other columns are copied from the first row of the entity's result
			// set. Son views are handled recursively with the same maps for every source row.
			for (Object obj : entities) {
				AbstractTableEntity entity = (AbstractTableEntity) obj;
				DataTable dt = doc.getDataTable(identity.tableKey);
				int curPos = dt.insert();
				int count = dt.getMetaData().getColumnCount();
				for (int j = 0; j < count; j++) {
					String columnKey = dt.getMetaData().getColumnInfo(j).getColumnKey();
					boolean isOrg = false;
					for (int k = 0; k < identity.getFieldSize(); k++) {
						if (idLookup.getFieldKeyByTableColumnKey(identity.tableKey, columnKey).equalsIgnoreCase(identity.dataFields[k])) {
							isOrg = true;
							setColumnValue(columnKey, srcTrgMap.get(identity.headFields[k]), dt, curPos);
						}
					}
					if (!isOrg) {
						copyColumnValue(columnKey, entity.rst, 0, dt, curPos);
					}
				}
				if (identity.sonOrgDatas != null) {
					copyOrgEntities(metaForm, identity.sonOrgDatas, dictOrgView, srcValue, srcTrgMap, oldDoc, doc);
				}
			}
		}
	}

	/**
	 * Copies only columns that exist in the source table. Other columns keep whatever the newly
	 * inserted row holds.
	 */
	private void copyColumnValue(String columnKey, DataTable srcTable, int srcPos, DataTable trgTable, int trgPos)
			throws Throwable {
		if (srcTable.getMetaData().constains(columnKey)) {
			trgTable.setObject(trgPos, columnKey, srcTable.getObject(srcPos, columnKey));
		}
	}

	private void setColumnValue(String columnKey, Object obj, DataTable dt, int curPos) throws Throwable {
		dt.setObject(curPos, columnKey, obj);
	}

	/**
	 * Variant of the method above that takes a context. Here a stored value of 0 is reported
	 * through ErrorInfo as well as a negative one.
	 */
	@SuppressWarnings("unused")
	public static Long getAccountAssGroupID(RichDocumentContext midContext, Long SOID, Long SalesOrganization,
			Long DistributionChannel) throws Throwable {
		Long reint = 0L;
		EGS_Material_SD material_SD = EGS_Material_SD.loader(midContext).SOID(SOID)
				.SaleOrganizationID(SalesOrganization).DistributionChannelID(DistributionChannel).load();
		if (material_SD != null) {
			reint = material_SD.getMaterialAccountAssGroupID();
		}
		if (reint <= 0L) {
			new ErrorInfo(midContext).SaleOrganization(SalesOrganization).DistributionChannel(DistributionChannel)
					.AddMaterial(SOID)
					.AddText("请设置物料科目账户组").Error();
		}
		return reint;
	}

	/**
	 * 判断该物料视图是否为估价视图
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean isCategories(Long SOID, Long ValuationAreaID) throws Throwable {
		// True as soon as one valuation-area row of the material in that area carries a valuation
		// type above 0. No rows gives false.
		List<EGS_MaterialValuationArea> valuationAreas = EGS_MaterialValuationArea.loader(getMidContext()).SOID(SOID)
				.ValuationAreaID(ValuationAreaID).loadList();
		if (valuationAreas != null) {
			for (EGS_MaterialValuationArea valuationArea : valuationAreas) {
				if (valuationArea.getValuationTypeID() > 0L) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A negative unit ID is ignored, but 0 is not. The first row with the same unit gets its
	 * numerator and denominator replaced.
	 */
	private void setUnitQuantities(Long UnitID, BigDecimal Numerator, BigDecimal Denominator) throws Throwable {
		if (UnitID < 0L) {
			return;
		}
		DataTable dt = this.getDocument().getDataTable("EGS_Material_Unit");
		// 循环查找是否有已存在的行
		int dtSize = dt.size();
		for (int i = 0; i < dtSize; i++) {
			if (dt.getLong(i, "UnitID").equals(UnitID)) {
				this.getDocument().setValue("Numerator", i, Numerator);
				this.getDocument().setValue("Denominator", i, Denominator);
				return;
			}
		}
		// Without a matching row, a detail row is appended and the three values are written at the
		// table's current bookmark after appendDetail.
		this.getDocument().appendDetail("EGS_Material_Unit");
		this.getDocument().setValue("UnitID", dt.getBookmark(), UnitID);
		this.getDocument().setValue("Numerator", dt.getBookmark(), Numerator);
		this.getDocument().setValue("Denominator", dt.getBookmark(), Denominator);
	}

	/**
	 * 修改单位触发
	 * 
	 * @throws Throwable
	 */
	public void delUnitChange(Long UnitID) throws Throwable {
		// 根据替代单位ID删除字段明细表数据行
		DataTable dt = this.getDocument().getDataTable("EGS_Material_UnitPerPro");
		// Removes every per-product line whose Unit equals the ID, scanning from the end so
		// deletions do not skip rows. A null argument matches no line.
		for (int i = dt.size() - 1; i >= 0; i--) {
			Long UnitChangeID = dt.getLong(i, "Unit");
			if (UnitChangeID.equals(UnitID)) {
				dt.delete(i);
			}
		}
	}

	/**
	 * An extending form reports the form it extends, so a customised copy of V_Material is handled
	 * as V_Material. A form without an extend key uses its own key.
	 */
	private String getFormBaseKey(MetaForm form) {
		if (StringUtil.isBlankOrNull(form.getExtend())) {
			return form.getKey();
		} else {
			return form.getExtend();
		}
	}

	/**
	 * Reads the OrgView and SrcValue maps from context parameters and returns when SrcValue is
	 * absent or the record ID is 0 or less. After loading the record head, it switches the basic
	 * view on and sets every view flag already present in the shared OrgView map to false.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public void CopyPurchaseInfoRecord() throws Throwable {

		Object SrcValueObj = this.getMidContext().getParas("SrcValue");
		if (SrcValueObj == null) {
			return;
		}

		HashMap<String, Object> dictOrgView = (HashMap<String, Object>) this.getMidContext().getParas("OrgView");
		HashMap<String, Object> srcValue = (HashMap<String, Object>) this.getMidContext().getParas("SrcValue");

		// 当前单据
		MetaForm oldForm = this.getRichDocument().getMetaForm();
		Long OID = (Long) srcValue.get(getFormBaseKey(oldForm));
		HashMapKeyIgnoreCase<Object> orgEntityMap = new HashMapKeyIgnoreCase<Object>();
		if (OID <= 0L) {
			return;
		}
		EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = EMM_PurchaseInfoRecordHead.load(getMidContext(), OID);
		orgEntityMap.put("EMM_PurchaseInfoRecordHead", purchaseInfoRecordHead);
		// 默认只复制基本视图 其它组织全部取消掉
		dictOrgView.put(CopyBasePane, true);
		OrganizationDataIdentity[] identityS = CommonBasis.getOrgDatas(getMidContext(), oldForm.getKey());
		for (OrganizationDataIdentity identity : identityS) {
			if (!dictOrgView.containsKey(identity.identityField)) {
				continue;
			}
		    dictOrgView.put(identity.identityField, false);//默认监听取消掉
		}

	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	protected void copyVendorOrgData(OrganizationDataIdentity[] identitys, String baseKey,
			HashMap<String, Boolean> dictOrgView, HashMap<String, Object> srcValue, HashMap<String, Object> trgValue,
			Boolean saveDirectly) throws Throwable {
		String dictType = "BK_Vendor";
		HashMapKeyIgnoreCase<Object> orgEntityMap = loadOrgEntityMap(dictType, identitys, srcValue, dictOrgView,
				baseKey);

		RichDocument doc = createOrgDocument(identitys, baseKey, dictOrgView, trgValue);
		HashMap<String, Boolean> editDictOrgView = new HashMap<String, Boolean>();
		// Builds the source entities and the target document first. Then the basic view is forced
		// on and each view already listed in dictOrgView is set to true before header and grid
		// fields are copied. There are no plant or sales resets as in the material copy.
		dictOrgView.put(CopyBasePane, true);
		enableIdentityFlags(identitys, dictOrgView, editDictOrgView);

		copyHeadFields(doc, orgEntityMap, collectCopyFields(identitys));
		if (!saveDirectly) {
			JSONObject rst = new JSONObject();
			rst.put("formKey", baseKey);
			rst.put("doc", doc.toJSON());
			if (!doc.isNew()) {
				_context.getParentContextEnsure().setParas("OID", doc.getID());
			}
			_context.getParentDocument().appendUICommand(new UICommand("FormShow", rst));
		} else {
			MidContextTool.saveObject(doc);
		}
	}

	/**
	 * Same flow as the vendor copy; only the head table, BK_Customer, differs.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	protected void copyCustomerOrgData(OrganizationDataIdentity[] identitys, String baseKey,
			HashMap<String, Boolean> dictOrgView, HashMap<String, Object> srcValue, HashMap<String, Object> trgValue,
			Boolean saveDirectly) throws Throwable {
		String dictType = "BK_Customer";
		HashMapKeyIgnoreCase<Object> orgEntityMap = loadOrgEntityMap(dictType, identitys, srcValue, dictOrgView,
				baseKey);

		RichDocument doc = createOrgDocument(identitys, baseKey, dictOrgView, trgValue);
		HashMap<String, Boolean> editDictOrgView = new HashMap<String, Boolean>();
		dictOrgView.put(CopyBasePane, true);
		enableIdentityFlags(identitys, dictOrgView, editDictOrgView);

		copyHeadFields(doc, orgEntityMap, collectCopyFields(identitys));

		if (!saveDirectly) {
			JSONObject rst = new JSONObject();
			rst.put("formKey", baseKey);
			rst.put("doc", doc.toJSON());
			if (!doc.isNew()) {
				_context.getParentContextEnsure().setParas("OID", doc.getID());
			}
			_context.getParentDocument().appendUICommand(new UICommand("FormShow", rst));
		} else {
			MidContextTool.saveObject(doc);
		}
	}

	// 加载组织实体Map
	HashMapKeyIgnoreCase<Object> loadOrgEntityMap(String dictType, OrganizationDataIdentity[] identitys,
			HashMap<String, Object> srcValue, HashMap<String, Boolean> dictOrgView, String formKey) throws Throwable {
		// Loads the head entity by OID from the dictType table and stores it under dictType.
		// loadOrgEntityChildren then adds one row per ticked view and lists for son views.
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		HashMapKeyIgnoreCase<Object> orgEntityMap = new HashMapKeyIgnoreCase<Object>();
		/**
		 * 加载主表实体
		 */
		Long oid = (Long) srcValue.get(getFormBaseKey(form));
		String dictTable = dictType;
		AbstractTableLoader tableLoader = new EntityClassNameMap().getLoader(getMidContext(), getFormBaseKey(form), dictTable);
		tableLoader.addMetaColumnValue("OID", oid);
		orgEntityMap.put(dictTable, tableLoader.load());
		loadOrgEntityChildren(form, identitys, srcValue, orgEntityMap, dictOrgView);
		return orgEntityMap;
	}

	@SuppressWarnings({ "unused", "unchecked" })
	private void loadOrgEntityChildren(MetaForm form, OrganizationDataIdentity[] identitys,
			HashMap<String, Object> srcValue, HashMapKeyIgnoreCase<Object> orgEntityMap,
			HashMap<String, Boolean> dictOrgView) throws Throwable {
		Long oid = (Long) srcValue.get(getFormBaseKey(form));
		IDLookup idLookup = IDLookup.getIDLookup(form);

		for (OrganizationDataIdentity identity : identitys) {
			// 如果不存在基本视图组织字段
			if (!(dictOrgView.containsKey(identity.identityField))) {
				continue;
			}
			// 如果基本视图组织字段为未选取状态
			if (dictOrgView.get(identity.identityField) == false) {
				// Views absent from dictOrgView or set to false are skipped, so their tables are
				// never loaded as sources.
				continue;
			}
			String dictItemTable = identity.tableKey;
			AbstractTableLoader tableLoader = new EntityClassNameMap().getLoader(getMidContext(), getFormBaseKey(form), dictItemTable);
			// Each ticked view's row is filtered by SOID and by its data columns set to the source
			// organization values. For source plant 10, the plant table yields only plant 10's
			// row.
			tableLoader.addMetaColumnValue("SOID", oid);
			for (int j = 0; j < identity.getFieldSize(); j++) {
				String columnKey = idLookup.getColumnKeyByFieldKey(identity.dataFields[j]);
				tableLoader.addMetaColumnValue(columnKey, (Long) srcValue.get(identity.headFields[j]));
			}
			orgEntityMap.put(dictItemTable, tableLoader.load());
			if (identity.sonOrgDatas != null) {
				loadOrgListChildren(orgEntityMap, getFormBaseKey(form), oid, idLookup, identity.sonOrgDatas, srcValue);
			}
		}
	}

	@SuppressWarnings({ "unused", "unchecked" })
	private void loadOrgListChildren(HashMapKeyIgnoreCase<Object> orgEntityMap, String formKey, Long oid,
			IDLookup idLookup, OrganizationDataIdentity[] sonOrgDatas, HashMap<String, Object> srcValue)
			throws Throwable {
		for (OrganizationDataIdentity sonidentity : sonOrgDatas) {
			String dictItemTable = sonidentity.tableKey;
			// 供应商合作伙伴不复制
			if ("EMM_Vendor_Partners".equals(dictItemTable)) {
				// Vendor partner rows are never copied. Other son tables load as lists and recurse
				// to any depth, keyed by table so they match TABLE_ grid keys.
				continue;
			}

			AbstractTableLoader tableLoader = new EntityClassNameMap().getLoader(getMidContext(), formKey, dictItemTable);
			tableLoader.addMetaColumnValue("SOID", oid);
			for (int j = 0; j < sonidentity.getFieldSize(); j++) {
				String columnKey = idLookup.getColumnKeyByFieldKey(sonidentity.dataFields[j]);
				tableLoader.addMetaColumnValue(columnKey, (Long) srcValue.get(sonidentity.headFields[j]));
			}
			orgEntityMap.put(dictItemTable, tableLoader.loadList());

			if (sonidentity.sonOrgDatas == null) {
				continue;
			}
			this.loadOrgListChildren(orgEntityMap, formKey, oid, idLookup, sonidentity.sonOrgDatas, srcValue);
		}
	}

	/**
	 * Only switches existing keys to true; views missing from the map are not added. The result
	 * map is left unchanged.
	 */
	protected void enableIdentityFlags(OrganizationDataIdentity[] identitys, HashMap<String, Boolean> dictOrgView,
			HashMap<String, Boolean> result) throws Throwable {
		for (OrganizationDataIdentity identity : identitys) {
			if (dictOrgView.containsKey(identity.identityField)) {
				dictOrgView.put(identity.identityField, true);
			}
		}
	}

	void copyHeadFields(RichDocument doc, HashMapKeyIgnoreCase<Object> orgEntityMap,
			HashSet<String> copyFields) throws Throwable {
		AbstractTableEntity sourceEntity = null;

		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());

		List<String> keys = new ArrayList<String>();
		collectCopyKeys(doc, keys);

		// Goes through the keys visible in the form body. A plain key copies one value from the
		// source entity of the field's table into header row 0, and is skipped when isCopyable
		// refuses it or the source value is null. A TABLE_ key hands the grid to copyDetailTable.
		for (String fieldKey : keys) {
			if (!fieldKey.startsWith(TABLE)) {
				MetaComponent component = idLookup.getComponentByKey(fieldKey);
				String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
				if (!isCopyable(copyFields, fieldKey, columnKey, component)) {
					continue;
				}
				sourceEntity = (AbstractTableEntity) orgEntityMap.get(idLookup.getTableKeyByFieldKey(fieldKey));
				if (sourceEntity != null) {
					Object obj = sourceEntity.valueByFieldKey(columnKey);
					if (obj != null) {
						doc.setValue(fieldKey, 0, obj);
					}
				}
			} else {
				copyDetailTable(doc, orgEntityMap, fieldKey.replace(TABLE, ""), copyFields);
			}
		}
	}

	private void copyDetailTable(RichDocument doc, HashMapKeyIgnoreCase<Object> orgEntityMap, String tableKey,
			HashSet<String> copyFields) throws Throwable {
		@SuppressWarnings("unchecked")
		List<AbstractTableEntity> sourceEntities = (List<AbstractTableEntity>) orgEntityMap.get(tableKey);
		if (sourceEntities == null) {
			return;
		}
		DataTable dt = doc.getDataTable(tableKey);
		// Rows are copied only into an empty target grid, so an existing target keeps its own
		// rows. Each copied row gets a fresh automatic ID as its OID, and its values are then set
		// against that OID.
		if (dt.size() == 0) {
			for (AbstractTableEntity sourceEntity : sourceEntities) {
				int addpos = doc.appendDetail(tableKey);
				Long OID = this.getMidContext().getAutoID();
				dt.setObject(addpos, "OID", OID);
				copyRowValues(doc, tableKey, dt, OID, sourceEntity, false, copyFields);
			}
		}
	}

	private void copyRowValues(RichDocument doc, String tableKey, DataTable dt, Long OID,
			AbstractTableEntity sourceEntity, boolean isChange, HashSet<String> copyFields) throws Throwable {
		String columnKey = "";
		String fieldKey = "";
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		MetaColumn mc = null;

		int columnCount = dt.getMetaData().getColumnCount();
		// Column 0 of the metadata is skipped. Only persisted columns with a field key that
		// isCopyable accepts are copied. isChange chooses setValue over setValueNoChanged; the
		// only caller passes false.
		for (int col = 1; col < columnCount; col++) {

			columnKey = dt.getMetaData().getColumnInfo(col).getColumnKey();
			fieldKey = idLookup.getFieldKeyByTableColumnKey(tableKey, columnKey);
			mc = idLookup.getMetaColumnByFieldKey(fieldKey);
			if (mc == null) {
				continue;
			}
			if (!mc.isPersist()) {
				continue;
			}
			if (!isCopyable(copyFields, fieldKey, columnKey, null)) {
				continue;
			}

			Object obj = sourceEntity.valueByFieldKey(columnKey);
			if (isChange) {
				doc.setValue(fieldKey, OID, obj);
			} else {
				doc.setValueNoChanged(fieldKey, OID, obj);
			}
		}
	}

	/**
	 * Rejects empty column keys, columns ending in NODB or NODB4Other, OID, SOID, POID,
	 * SystemVestKey, fields without a key, fields in copyFields and CommonBasis system keys.
	 * Header fields then follow their component's copy-new setting, while grid columns are
	 * accepted. Example: PlantID_NODB4Other is refused by its suffix before copyFields is even
	 * checked.
	 */
	private boolean isCopyable(HashSet<String> copyFields, String fieldKey, String columnKey,
			MetaComponent component) {
		if ((columnKey == null) || (columnKey.equalsIgnoreCase("")) || (columnKey.endsWith("NODB4Other"))
				|| (columnKey.endsWith("NODB")) || (columnKey.equalsIgnoreCase("OID"))
				|| (columnKey.equalsIgnoreCase("SOID")) || (columnKey.equalsIgnoreCase("POID"))) {
			return false;
		}
		if (columnKey.equalsIgnoreCase("SystemVestKey")) {
			return false;
		}
		if (fieldKey == null) {
			return false;
		}
		if (copyFields.contains(fieldKey)) {
			return false;
		}
		if (CommonBasis.isIgnoreSysKey(fieldKey)) {
			return false;
		}
		if (component != null) {
			return component.isCopyNew();
		} else {
			return true;
		}
	}

	/**
	 * The form must contain a tab panel keyed body, or the method throws. Its components are
	 * walked with a map recording each panel's path.
	 */
	private void collectCopyKeys(RichDocument doc, List<String> keys) throws Throwable {
		MetaTabPanel body = (MetaTabPanel) doc.getMetaForm().componentByKey(bodyPanelKey);
		if (body == null) {
			throw new Exception("配置文件格式不规范，不存在body面板");
		}
		collectPanelKeys(doc, body, keys, new HashMap<String, String>());
	}

	private void collectPanelKeys(RichDocument doc, MetaPanel panel, List<String> result,
			Map<String, String> panelPathMap) throws Throwable {
		ArrayList<MetaComponent> list = panel.getComponentArray();

		for (MetaComponent component : list) {
			String panelKey = panel.getKey();
			String componentKey = component.getKey();
			String path = panelPathMap.get(panelKey);
			// A nested panel's path is its parent's path plus its own key, or /parent/child/ at
			// the first level. Example: panel sd inside body is filed under /body/sd/, and so are
			// the fields inside it.
			if (component instanceof MetaPanel) {
				if (panelPathMap.containsKey(panelKey)) {
					panelPathMap.put(componentKey, panelPathMap.get(panelKey) + componentKey + "/");
				} else {
					panelPathMap.put(componentKey, "/" + panelKey + "/" + componentKey + "/");
				}
				collectPanelKeys(doc, (MetaPanel) component, result, panelPathMap);
			} else {
				boolean canAdd = false;
				boolean checkTab = true;
				if (path == null) {
					if ((panel instanceof MetaTabPanel) && bodyPanelKey.equals(panel.getKey())) {
						path = "/" + bodyPanelKey + "/" + componentKey + "/";
						panelPathMap.put(componentKey, path);
					}
				}
				// Components under a body_system panel are never added. Inside an identity's tab
				// panel, hasTabData for the first matching identity decides. Components outside
				// every identity tab are added unconditionally because checkTab stays true.
				if (path.indexOf("/body_system/") < 0) {
					OrganizationDataIdentity[] datas = CommonBasis.getOrgDatas(this.getMidContext(),
							doc.getMetaForm().getKey());
					for (OrganizationDataIdentity identity : datas) {
						if (path.indexOf("/" + identity.tabPanelKey + "/") >= 0) {
							canAdd = hasTabData(doc, identity);
							checkTab = false;
							break;
						}
					}
					if (canAdd || checkTab) {
						add(component, result);
					}
				}
			}
		}
	}

	/**
	 * Returns true when the view's fields should be copied. The view must be ticked in the dialog
	 * and have a tab panel key. The target must also not already hold an active row, meaning a
	 * first row whose state is not 1 and which, when a status key exists, has status 1. An
	 * existing active target row keeps its values.
	 */
	private boolean hasTabData(RichDocument doc, OrganizationDataIdentity identity) throws Throwable {
		if (!isIdentityChecked(identity)) {
			return false;
		}
		String tabPanelKey = identity.tabPanelKey;
		if (tabPanelKey == null || tabPanelKey.length() == 0) {
			return false;
		}
		DataTable dt = doc.getDataTable(identity.tableKey);
		boolean isExist = false;
		if (dt != null && dt.size() > 0 && dt.getState(0) != 1) {
			isExist = "".equalsIgnoreCase(identity.statusKey)
					|| dt.getInt(0, identity.statusKey).intValue() == 1;
		}
		return !isExist;
	}

	/**
	 * Labels are never collected. Grids are recorded as TABLE_ plus their table key. Stock
	 * quantity, stock value and the cross-config material are left out, so these values are never
	 * copied to another record.
	 */
	private void add(MetaComponent component, List<String> list) {
		if ((component instanceof MetaLabel)) {
			return;
		}
		if ((component instanceof MetaGrid)) {
			list.add(TABLE + component.getTableKey());
		} else if (component.getKey().equals("StockQuantity")) {

		} else if (component.getKey().equals("StockValue")) {

		} else if (component.getKey().equals("CrossConfigMaterialID")) {

		} else {
			list.add(component.getKey());
		}
	}

	/** 手动批量创建物料业务开始 ****************************************************************************/
	/**
	 * 收集手动批量创建物料的参数
	 * 
	 * @throws Throwable
	 */
	public void AddMaterial() throws Throwable {
		// Reads the batch-creation header. The five view check boxes are stored only when ticked.
		// The seventeen organization and planning fields are stored raw under their own keys,
		// because index 0 keeps the whole key.
		int newNum = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("NewNum"));
		int pCommit = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("PCommit"));
		HashMap<String, Boolean> dictOrgView = new HashMap<String, Boolean>();
		HashMap<String, Object> srcValue = new HashMap<String, Object>();

		addBooleanParam(dictOrgView, "IsPurchase_NODB4Other");
		addBooleanParam(dictOrgView, "IsSD_NODB4Other");
		addBooleanParam(dictOrgView, "IsMRP_NODB4Other");
		addBooleanParam(dictOrgView, "IsFI_NODB4Other");
		addBooleanParam(dictOrgView, "IsSDPlantID_NODB4Other");

		addParam(srcValue, "PlantID", 0);
		addParam(srcValue, "PurchasingGroupID", 0);
		addParam(srcValue, "MaterialGroupID", 0);
		addParam(srcValue, "ValuationCategoriesID", 0);
		addParam(srcValue, "ValuationTypeID", 0);
		addParam(srcValue, "ValuationClassID", 0);
		addParam(srcValue, "SaleOrganizationID", 0);
		addParam(srcValue, "DistributionChannelID", 0);
		addParam(srcValue, "MaterialAccountAssGroupID", 0);
		addParam(srcValue, "ItemCategoryGroupsID", 0);
		addParam(srcValue, "LoadingGroupID", 0);
		addParam(srcValue, "PPMRPTypeID", 0);
		addParam(srcValue, "BatchTypeID", 0);
		addParam(srcValue, "MRPControllerID", 0);
		addParam(srcValue, "PPLeadTime", 0);
		addParam(srcValue, "SchedulingMarginKeyID", 0);
		addParam(srcValue, "SD_CheckingGroupsID", 0);

		// A ticked purchasing view needs a plant above 0. The other views are not checked here.
		if (dictOrgView.containsKey("IsPurchase_NODB4Other")
				&& TypeConvertor.toLong(srcValue.get("PlantID")) <= 0L) {
			throw new Exception("工厂不能为空");
		}
		Object[] args = new Object[4];
		args[0] = newNum;
		args[1] = dictOrgView;
		args[2] = srcValue;
		// A negative commit size becomes 100; 0 is kept.
		if (pCommit < 0) {
			pCommit = 100;
		}
		args[3] = pCommit;
	}

	/**
	 * Stores only true values, so an unticked view is absent from the map, not false. Later checks
	 * use containsKey.
	 */
	private void addBooleanParam(HashMap<String, Boolean> dictOrgView, String fieldKey) throws Throwable {
		boolean temp = TypeConvertor.toBoolean(this.getDocument().getHeadFieldValue(fieldKey));
		if (temp) {
			dictOrgView.put(fieldKey, temp);
		}
	}

	private void addParam(HashMap<String, Object> srcValue, String fieldKey, int index) throws Throwable {
		Object temp = this.getDocument().getHeadFieldValue(fieldKey);
		srcValue.put(fieldKey.substring(index), temp);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getAccountCategoryRefID() throws Throwable {
		// With a valuation type, a local type for the header plant wins over the global type.
		// Without one, the material type supplies the reference. Returns 0 when the chosen source
		// has no row.
		Long accountCategoryRefID = 0L;

		Long ValuationTypeID = TypeConvertor
				.toLong(this.getDocument().getHeadFieldValue("HeadValuationTypeID_NODB4Other"));

		if (ValuationTypeID > 0L) {
			// 取工厂寻找本地评估类别
			Long PlantID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("HeadPlantID_NODB4Other"));
			EMM_LocalValuationTypes localVT = EMM_LocalValuationTypes.loader(getMidContext())
					.ValuationTypeID(ValuationTypeID).PlantID(PlantID).load();
			if (localVT != null) {
				accountCategoryRefID = localVT.getAccountCategoryRefID();
			} else {
				EMM_GlobalValuationTypes globalVT = EMM_GlobalValuationTypes.loader(getMidContext()).OID(ValuationTypeID)
						.load();
				if (globalVT != null) {
					accountCategoryRefID = globalVT.getAccountCategoryRefID();
				}
			}
		} else {
			// 如果估值类型为空去物料类型取
			Long MaterialTypeID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("MaterialTypeID"));
			BK_MaterialType materialType = BK_MaterialType.loader(getMidContext()).OID(MaterialTypeID).load();
			if (materialType != null) {
				accountCategoryRefID = materialType.getAccountCategoryRefID();
			}
		}

		return accountCategoryRefID;
	}

	/**
	 * Applies the defaults: ShortTerm _, plant, sales organization and processing flag -1, and
	 * both modes 0.
	 */
	public BigDecimal getMaterialPrice(int PriceDate, int SOID ,int PurchasingOrganizationID) throws Throwable {
		return getMaterialPrice(PriceDate, SOID , PurchasingOrganizationID, "_", -1, -1, -1, 0, 0);
	}

	/**
	 * Forwards every argument and adds thereHaveMaterialPrice set to true.
	 */
	public BigDecimal getMaterialPrice(int PriceDate, int SOID ,int PurchasingOrganizationID, String ShortTerm, int forPlantID, int forSalesOrganizationID,
			int 获得采购价格, int modeCM, int modeOM) throws Throwable {
		return getMaterialPrice(PriceDate, SOID, PurchasingOrganizationID, ShortTerm, forPlantID,
				forSalesOrganizationID, 获得采购价格, modeCM, modeOM, true);
	}

	public BigDecimal getMaterialPrice(int PriceDate, int SOID ,
			int PurchasingOrganizationID, String ShortTerm, int forPlantID, int forSalesOrganizationID,
			int forProcessing, int modeCM, int modeOM, boolean thereHaveMaterialPrice) throws Throwable {
		return null;
	}


	/**
	 * Compares issue unit and base unit by value with equals on the Long IDs.
	 */
	public boolean issueUnitIDEqualBaseUnitID() throws Throwable{
		V_Material objV_Material = V_Material.parseDocument(this.getDocument());
		if(objV_Material.getBaseUnitID().equals(objV_Material.getIssueUnitID())) {
			return true;
		}
		return false;
	}
	
	///物料删除检查
	public void checkDeleteUse() throws Throwable{

		// Runs three checks in order: storage stock, valuation stock, then open material ledger
		// items. The first failure throws, so the later checks are not reached.
		Long SOID = this.getDocument().getID();
		//物料管理
		checkMaterialStockBalance(SOID);
		/*
		 * 物料估价视图
		 */
		checkValuationStock(SOID);
		/*
		 * 物料账
		 */
		checkAccountDocuments(SOID);
		
	}

	/**
	 * Counts storage rows with a positive quantity balance for the material, with SOID bound as a
	 * parameter. A zero or negative balance does not block deletion.
	 */
	private void checkMaterialStockBalance(Long SOID) throws Throwable {
		SqlString sql = new SqlString();
		sql.append("Select Count(*) Num From ","EMM_MaterialStorage"," bal  where bal.","QuantityBalance",">0 and bal.","MaterialID","=");
		sql.appendPara(SOID);
		DataTable dt = this.getResultSet(sql);
		int num = dt.getInt(0,"Num");
		if(num > 0) {
			throw new Exception("物料管理中物料有数量，不允许删除");
		}
	}
	
	/**
	 * Blocks on any non-zero quantity or value, positive or negative, in any valuation area.
	 */
	private void checkValuationStock(Long SOID) throws Throwable {
		List<EGS_MaterialValuationArea> valuationAreas = EGS_MaterialValuationArea.loader(getMidContext()).SOID(SOID).loadList();
		if(valuationAreas != null) {
			for (EGS_MaterialValuationArea valuationArea : valuationAreas) {
				if(valuationArea.getStockQuantity().compareTo(BigDecimal.ZERO) != 0 ||
						valuationArea.getStockValue().compareTo(BigDecimal.ZERO) != 0) {
					throw new Exception("物料财务视图有数量，不允许删除");
				}
			}
		}
		
	}
	
	/**
	 * The first query counts price analysis heads for the material whose status is not 70. The
	 * second counts ledger detail rows with update category EE and backup category _. Either count
	 * above 0 refuses deletion.
	 */
	private void checkAccountDocuments(Long SOID) throws Throwable {
		// 查询是否有未结算和未清差异
		SqlString pro = new SqlString().append("select Count(*) Num from ",
				"eco_mlpriceanalysehead a where status<>70 and materialid=").appendPara(SOID);
		int num = this.getMidContext().getResultSet(pro).getInt(0, "Num");
		if (num > 0) {
			throw new Exception("物料账:存在未结算物料移动，不允许删除");
		}
		SqlString pro2 = new SqlString().append("select Count(*) Num from ",
				"eco_materialledgerdtl a where a.mtlupdatestructurecategory='EE' and a.mtlupdatestructurecategorybak='_' And materialid=").appendPara(SOID);
		int num2 = this.getMidContext().getResultSet(pro2).getInt(0, "Num");
		if (num2 > 0) {
			throw new Exception("物料账:存在未清差异金额，不允许删除");
		}
	}
	
	/**
	 * Returns an empty string when formOID is 0 or less or no material is stored.
	 */
	public String checkMaterialPlantStatus(Long PlantID,Long formOID,String sceneKey) throws Throwable{
		String resultStr = "";
		if(formOID > 0){
			BK_Material baseMaterial = BK_Material.loader(this.getMidContext()).SOID(formOID).load();
			if(baseMaterial == null){
				return resultStr;
			}else{
				// Once a plant-level status is found, its answer is final, even an empty one. The
				// cross-plant status of the material is consulted only when the plant row is
				// missing or carries no status.
				if (PlantID > 0){
					EGS_Material_Plant processMaterial = EGS_Material_Plant.loader(this.getMidContext()).SOID(formOID).PlantID(PlantID).load();
					if((processMaterial != null) && (processMaterial.getMaterialPlantStatusID() > 0)){
						EGS_MaterialStatus materialStatus = EGS_MaterialStatus.load(getMidContext(), processMaterial.getMaterialPlantStatusID());
						BK_Plant plant = BK_Plant.loader(this.getMidContext()).SOID(PlantID).load();
						return buildStatusMessage(plant,materialStatus,sceneKey);
					}
				}
				if (baseMaterial.getMaterialStatusID() > 0){
					EGS_MaterialStatus materialStatus = EGS_MaterialStatus.load(getMidContext(), baseMaterial.getMaterialStatusID());
					return buildStatusMessage(null,materialStatus,sceneKey);
				}
				
			}
		}
		return resultStr;
	}

	/**
	 * The plant argument only chooses the opening wording. The scene key, compared
	 * case-insensitively, selects one status column. Only the value B counts as blocked and yields
	 * the prefix, the status code and the reason. Any other combination returns an empty string
	 * and discards the prefix already built.
	 */
	private String buildStatusMessage(BK_Plant plant, EGS_MaterialStatus materialStatus,String sceneKey) throws Throwable{
		StringBuilder message = new StringBuilder();
		//工厂状态
		if(plant == null){
			message.append("该物料的跨工厂物料状态为 ");		
		}else{
			message.append("该物料在该工厂下的物料状态为 ");
		}
		message.append(materialStatus.getCode()).append("：");
		if(sceneKey.equalsIgnoreCase("PurchaseInfo") && (materialStatus.getPurchaseInfo().equalsIgnoreCase("B"))){
			//采购信息 
			message.append("因采购信息而被冻结");
			return message.toString();
		}else if(sceneKey.equalsIgnoreCase("BOMTitle") && (materialStatus.getBOMTitle().equalsIgnoreCase("B"))){
			//BOM标题信息
			message.append("因BOM标题信息而被冻结");
			return message.toString();
		}else if(sceneKey.equalsIgnoreCase("BOMItem") && (materialStatus.getBOMItem().equalsIgnoreCase("B"))){
			//BOM项目信息
			message.append("因BOM项目信息而被冻结");
			return message.toString();
		}else if(sceneKey.equalsIgnoreCase("DemandPlan") && (materialStatus.getDemandPlan().equalsIgnoreCase("B"))){
			//独立的需求信息
			message.append("因独立的需求信息而被冻结");
			return message.toString();
		}else if(sceneKey.equalsIgnoreCase("MRPInfo") && (materialStatus.getMRPInfo().equalsIgnoreCase("B"))){
			//MRP信息
			message.append("因MRP信息而被冻结");
			return message.toString();
		}else if(sceneKey.equalsIgnoreCase("ProductOrder") && (materialStatus.getProductionOrderTitle().equalsIgnoreCase("B"))){
			//生产单标题信息
			message.append("因生产订单标题信息而被冻结");
			return message.toString();
		}else if(sceneKey.equalsIgnoreCase("StockControl") && (materialStatus.getStockControl().equalsIgnoreCase("B"))){
			//库存管理信息
			message.append("因库存管理信息而被冻结");
			return message.toString();
		}else if(sceneKey.equalsIgnoreCase("PlantInfo") && (materialStatus.getPlantInfo().equalsIgnoreCase("B"))){
			//工厂维护信息
			message.append("因工厂维护信息而被冻结");
			return message.toString();
		}else if(sceneKey.equalsIgnoreCase("Routing") && (materialStatus.getI3().equalsIgnoreCase("B"))){
			//流程/配方信息
			message.append("因流程/配方信息而被冻结");
			return message.toString();
		}else if(sceneKey.equalsIgnoreCase("PONetItem") && (materialStatus.getI3().equalsIgnoreCase("B"))){
			//PO/网络项目信息
			message.append("因PO/网络项目信息而被冻结");
			return message.toString();
		}else{
			return "";
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialExtendCopyPorp() throws Throwable {
		String dictType = "V_Material";
		// 根据FormKey获取对应的标识信息
		OrganizationDataIdentity[] identitys = CommonBasis.getOrgDatas(this.getMidContext(), dictType);
		// 用来表示物料的各扩展视图以及其相应工厂、销售组织等的勾选情况
		HashMap<String, Boolean> dictOrgView = new HashMap<String, Boolean>();
		// 用来表示选中的物料、工厂、销售组织等的OID
		HashMap<String, Object> srcValue = new HashMap<String, Object>();
		// 用来表示物料、工厂、销售组织等在页面上显示的code、name等值
		HashMap<String, Object> trgValue = new HashMap<String, Object>();
		//设置勾选项
		if (identitys != null) {
			this.copyOrgHeadFields(identitys, dictOrgView, srcValue, trgValue);
		} else {
			throw new Exception("选择了不支持的字典!" + dictType);
		}
		//扩展视图值
		_context.setParas("srcValue", srcValue);
		_context.setParas("dictOrgView", dictOrgView);
		_context.setParas("trgValue", trgValue);
	}

	/**
	 * A characteristic that allows additional values accepts any input. Otherwise the value must
	 * equal one of the listed values exactly, including case. The loop keeps scanning after a
	 * match but the result stays true.
	 */
	public boolean checkCharacteristicValue(Long CharacteristicID,String CharacteristicValue) throws Throwable{
		MM_Characteristic mm_Characteristic = MM_Characteristic.load(getMidContext(), CharacteristicID);
		if(mm_Characteristic.getIsAdditionalValue() == 1)return true;
		boolean FindIt = false;
		for(EMM_CharacteristicValues CharacteristicValues : mm_Characteristic.emm_characteristicValuess()){
			if(CharacteristicValue.equals(CharacteristicValues.getCharacteristicValue())){
				FindIt = true;
			}
		}
		return FindIt;
	}
}
