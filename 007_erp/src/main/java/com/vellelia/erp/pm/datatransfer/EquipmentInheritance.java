/*
 * Pushes a fixed set of equipment header columns down the technical object hierarchy, first from
 * functional locations to their subordinate equipment, then from each equipment to its own
 * subordinates. inheritFromFuncLoc handles the first level and hands the changed equipment to
 * inheritFromSupEquip, which recurses until a level changes nothing; each changed equipment is
 * flagged, counted once in the shared DataTransferResult and saved at once.
 * installOrDismantleViaSupObject moves the current document's equipment to a new superior. Each
 * column has an Orig4 marker: H from a superior equipment, R from a functional location, D for
 * manual entry.
 */
package com.vellelia.erp.pm.datatransfer;

import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_InstallOrDismantleWithDataTransfer;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.EquipmentInstallDismantlingFormula;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.erp.pm.masterdata.EquipAndFunc;
import com.vellelia.erp.pm.utils.SimplifyUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备继承
 */
public class EquipmentInheritance extends EntityContextAction {

	/**
	 * 设备从功能位置继承的字段，值为该字段所依赖的字段，无依赖时为空串
	 */
	public static final Map<String, String> equipInheritFuncColKeys;

	/**
	 * 设备从上级设备继承的字段，值为该字段所依赖的字段，无依赖时为空串
	 */
	public static final Map<String, String> equipInheritEquipColKeys;

	/**
	 * 总是标记来源、清除继承数据时不清空值的字段
	 */
	public static final Set<String> InheritGlobal;

	/**
	 * Shared across the recursive calls so that the OID dedupe in countChangedEntity spans all
	 * levels; the inherit methods create one when none was supplied.
	 */
	private DataTransferResult transferResult;

	protected void setTransferResult(DataTransferResult transferResult) {
		this.transferResult = transferResult;
	}

	/**
	 * Null by default; when set, setInheritDataOriginIndicator skips the listed columns and
	 * installOrDismantleViaSupObject skips its planning plant re-marking.
	 */
	private Set<String> uninheritKeys;

	static {
		// Insertion order is iteration order, and each column comes after the column it depends
		// on, as in MaintPlantID, then OrgCompanyCodeID, then ControllingAreaID, then
		// CostCenterID.
		equipInheritFuncColKeys = new LinkedHashMap<>();
		equipInheritFuncColKeys.put("PlanningPlantID", "");
		equipInheritFuncColKeys.put("PlannerGroupID", "PlanningPlantID");
		equipInheritFuncColKeys.put("MainWorkCenterID", "");
		equipInheritFuncColKeys.put("ABCIndicatorID", "");
		equipInheritFuncColKeys.put("CatalogProfileID", "");
		equipInheritFuncColKeys.put("MaintPlantID", "");
		equipInheritFuncColKeys.put("LocationID", "MaintPlantID");
		equipInheritFuncColKeys.put("Room", "LocationID");
		equipInheritFuncColKeys.put("PlantSectionID", "MaintPlantID");
		equipInheritFuncColKeys.put("WorkCenterID", "MaintPlantID");
		equipInheritFuncColKeys.put("BussinessAreaID", "");
		equipInheritFuncColKeys.put("OrgCompanyCodeID", "MaintPlantID");
		equipInheritFuncColKeys.put("ControllingAreaID", "OrgCompanyCodeID");
		equipInheritFuncColKeys.put("CostCenterID", "ControllingAreaID");
		equipInheritFuncColKeys.put("WBSElementID", "ControllingAreaID");
		equipInheritFuncColKeys.put("SortField", "");

		// Holds the same sixteen columns and dependencies as the functional location map; only the
		// position of BussinessAreaID differs.
		equipInheritEquipColKeys = new LinkedHashMap<>();
		equipInheritEquipColKeys.put("PlanningPlantID", "");
		equipInheritEquipColKeys.put("PlannerGroupID", "PlanningPlantID");
		equipInheritEquipColKeys.put("MainWorkCenterID", "");
		equipInheritEquipColKeys.put("ABCIndicatorID", "");
		equipInheritEquipColKeys.put("CatalogProfileID", "");
		equipInheritEquipColKeys.put("MaintPlantID", "");
		equipInheritEquipColKeys.put("LocationID", "MaintPlantID");
		equipInheritEquipColKeys.put("Room", "LocationID");
		equipInheritEquipColKeys.put("PlantSectionID", "MaintPlantID");
		equipInheritEquipColKeys.put("WorkCenterID", "MaintPlantID");
		equipInheritEquipColKeys.put("OrgCompanyCodeID", "MaintPlantID");
		equipInheritEquipColKeys.put("ControllingAreaID", "OrgCompanyCodeID");
		equipInheritEquipColKeys.put("BussinessAreaID", "");
		equipInheritEquipColKeys.put("CostCenterID", "ControllingAreaID");
		equipInheritEquipColKeys.put("WBSElementID", "ControllingAreaID");
		equipInheritEquipColKeys.put("SortField", "");

		// These are the columns whose marker setInheritDataOriginIndicator always overwrites and
		// whose values clearInheritData keeps.
		InheritGlobal = new LinkedHashSet<>();
		InheritGlobal.add("MaintPlantID");
		InheritGlobal.add("OrgCompanyCodeID");
		InheritGlobal.add("ControllingAreaID");
	}

	public EquipmentInheritance(RichDocumentContext _context) {
		super(_context);
	}

	public EquipmentInheritance(RichDocumentContext _context, DataTransferResult transferResult) {
		super(_context);
		this.transferResult = transferResult;
	}

	/**
	 * 将功能位置的字段值继承到其下级设备，并继续向下级设备的下级设备传递
	 *
	 * @param funcObjs 功能位置，key 为 OID
	 * @return 变更计数结果
	 * @throws Throwable
	 */
	public DataTransferResult inheritFromFuncLoc(Map<Long, PM_FunctionalLocation> funcObjs) throws Throwable {
		// Created lazily so a caller may omit the result; the recursive call below reuses the same
		// instance.
		if (transferResult == null) {
			transferResult = new DataTransferResult();
		}
		Long[] funcIds = PMCommonUtils.getLongValueArrayInList(funcObjs.values(), func -> func.getOID());
		TechnicalObjectDataTransfer transfer = new TechnicalObjectDataTransfer(_context);
		// A null list returns the result unchanged; an empty list passes through the loop with
		// nothing changed.
		List<PM_Equipment> equiSubordinates = transfer.loadEquiSubordinateByFuncID(funcIds);
		if (equiSubordinates == null) {
			return transferResult;
		}
		List<PM_Equipment> changedEquipments = new ArrayList<>();
		for (PM_Equipment equiSubordinate : equiSubordinates) {
			SimplifyUtils.doActionWithLock(equiSubordinate, action -> {
				EMM_SNNumberHead head = equiSubordinate.emm_sNNumberHead();
				// Each loaded subordinate's functional location must be a key of funcObjs,
				// otherwise superior is null here.
				PM_FunctionalLocation superior = funcObjs.get(head.getFunctionalLocationSOID());
				EPM_FunctionalLocation funcHead = superior.epm_functionalLocation();
				inheritValFromFunc(_context, head, funcHead);
				// Only equipment whose header actually changed is flagged, counted, saved and
				// passed one level down; unchanged branches are not revisited.
				if (head.isUpdated()) {
					equiSubordinate.setIsInheritance(1);
					// 检测是否更新，并增加计数
					transferResult.countChangedEntity(equiSubordinate);
					changedEquipments.add(equiSubordinate);
					// 立即保存单据
					save(equiSubordinate);
				}
			}, action -> {
				// This second callback, which its comment ties to locked equipment, repeats the
				// same inheritance without flagging or saving, and records the equipment in the
				// result's locked-object document only when a value would change.
				EMM_SNNumberHead head = equiSubordinate.emm_sNNumberHead();
				PM_FunctionalLocation superior = funcObjs.get(head.getFunctionalLocationSOID());
				EPM_FunctionalLocation funcHead = superior.epm_functionalLocation();
				inheritValFromFunc(_context, head, funcHead);
				if (head.isUpdated()) {
					// 添加到被锁定中
					transferResult.addBeLockedObject(equiSubordinate);
				}
			});

		}
		if (!changedEquipments.isEmpty()) {
			// Keys the changed equipment by OID, the shape inheritFromSupEquip expects, so values
			// keep flowing to the next equipment level.
			inheritFromSupEquip(PMCommonUtils.getValueMapInList(changedEquipments, equipment -> equipment.getOID()));
		}
		return transferResult;
	}

	/**
	 * 传递功能位置中给定字段的值到设备头
	 *
	 * @param _context  上下文
	 * @param equipHead
	 * @param supHead
	 * @throws Throwable
	 */
	public static void inheritValFromFunc(final RichDocumentContext _context, final EMM_SNNumberHead equipHead,
										  final EPM_FunctionalLocation supHead) throws Throwable {
		// 传递期间不触发值变化事件
		if (equipHead.getBillEntity() != null) {
			// Value-change events stay off while columns are copied.
			equipHead.getBillEntity().setNotRunValueChanged();
		}
		// A snapshot parsed from a deep clone keeps the values from before inheritance, so
		// inheritColVal and the company code check compare against the header as it was, not as it
		// is being edited.
		EMM_SNNumberHead oldHead = EMM_SNNumberHead.parseRowset(_context, equipHead.getDataTable().deepClone(),
				equipHead.getOID(),0);
		for (Map.Entry<String, String> entry : equipInheritFuncColKeys.entrySet()) {
			String colKey = entry.getKey();
			String key = entry.getValue();
			// R marks the functional location as the source, and each column's dependency column
			// from the map goes along with it.
			TechnicalObjectDataTransfer.inheritColVal(_context, supHead, "R", colKey, equipHead, key, oldHead);
		}

		// 赋上级功能位置
		equipHead.setFunctionalLocationSOID(supHead.getOID());
		// 公司代码发生改变,则资产卡片属于指定的公司代码，故当公司代码发生改变时资产卡片必须为空
		if (TechnicalObjectDataTransfer.valueIsChanged(equipHead, oldHead, "OrgCompanyCodeID")) {
			// If the company code changes while AssetCardSOID is 5, the card becomes 0; an
			// unchanged company code or a card already at 0 is left alone.
			if (equipHead.getAssetCardSOID() > 0) {
				equipHead.setAssetCardSOID(0L);
			}
		}
	}

	/**
	 * 将上级设备的字段值继承到其下级设备，并继续向更下级传递
	 *
	 * @param equipObjs 上级设备，key 为 OID
	 * @return 变更计数结果
	 * @throws Throwable
	 */
	public DataTransferResult inheritFromSupEquip(Map<Long, PM_Equipment> equipObjs) throws Throwable {
		// Follows the same pattern as inheritFromFuncLoc, but the superiors are equipment and the
		// method calls itself; it stops when a level has no subordinates or none of them changed.
		if (transferResult == null) {
			transferResult = new DataTransferResult();
		}
		Long[] equipIDs = PMCommonUtils.getLongValueArrayInList(equipObjs.values(), equipment -> equipment.getOID());
		TechnicalObjectDataTransfer transfer = new TechnicalObjectDataTransfer(_context);
		List<PM_Equipment> equiSubordinates = transfer.loadEquiSubordinateByEquiID(equipIDs);
		if (equiSubordinates == null) {
			return transferResult;
		}
		List<PM_Equipment> changedEquipments = new ArrayList<>();
		for (PM_Equipment equiSubordinate : equiSubordinates) {
			SimplifyUtils.doActionWithLock(equiSubordinate, action -> {
				EMM_SNNumberHead currHead = equiSubordinate.emm_sNNumberHead();
				// Each subordinate's EquipmentSOID must be a key of equipObjs, the map built from
				// the previous level.
				PM_Equipment superior = equipObjs.get(currHead.getEquipmentSOID());
				EMM_SNNumberHead supHead = superior.emm_sNNumberHead();
				EquipmentInheritance.inheritValFromEquip(_context, currHead, supHead);
				if (currHead.isUpdated()) {
					equiSubordinate.setIsInheritance(1);
					// 检测是否更新，并增加计数
					transferResult.countChangedEntity(equiSubordinate);
					changedEquipments.add(equiSubordinate);
					// 立即保存单据
					save(equiSubordinate);
				}
			}, action -> {
				EMM_SNNumberHead currHead = equiSubordinate.emm_sNNumberHead();
				PM_Equipment superior = equipObjs.get(currHead.getEquipmentSOID());
				EMM_SNNumberHead supHead = superior.emm_sNNumberHead();
				EquipmentInheritance.inheritValFromEquip(_context, currHead, supHead);
				if (currHead.isUpdated()) {
					// 添加到被锁定中
					transferResult.addBeLockedObject(equiSubordinate);
				}
			});
		}
		if (!changedEquipments.isEmpty()) {
			inheritFromSupEquip(PMCommonUtils.getValueMapInList(changedEquipments, equipment -> equipment.getOID()));
		}
		return transferResult;
	}

	/**
	 * 传递源设备的头参数表中给定字段值
	 *
	 * @param _context  上下文
	 * @param equipHead
	 * @param supHead
	 * @throws Throwable
	 */
	public static void inheritValFromEquip(final RichDocumentContext _context, final EMM_SNNumberHead equipHead,
										   final EMM_SNNumberHead supHead) throws Throwable {
		// 传递期间不触发值变化事件
		if (equipHead.getBillEntity() != null) {
			equipHead.getBillEntity().setNotRunValueChanged();
		}
		EMM_SNNumberHead oldHead = EMM_SNNumberHead.parseRowset(_context, equipHead.getDataTable().deepClone(),
				equipHead.getOID(),0);
		for (Map.Entry<String, String> entry : equipInheritEquipColKeys.entrySet()) {
			String colKey = entry.getKey();
			String key = entry.getValue();
			// H marks a superior equipment as the source, and the superior's
			// FunctionalLocationSOID is copied below, so a subordinate ends up with the same
			// functional location as its superior.
			TechnicalObjectDataTransfer.inheritColVal(_context, supHead, "H", colKey, equipHead, key, oldHead);
		}

		// 同步上级设备的功能位置
		equipHead.setFunctionalLocationSOID(supHead.getFunctionalLocationSOID());
		// 公司代码发生改变,则资产卡片属于指定的公司代码，故当公司代码发生改变时资产卡片必须为空
		if (TechnicalObjectDataTransfer.valueIsChanged(equipHead, oldHead, "OrgCompanyCodeID")) {
			if (equipHead.getAssetCardSOID() > 0) {
				equipHead.setAssetCardSOID(0L);
			}
		}
	}

	/**
	 * 安装到上级技术对象（功能位置或设备）或从其拆下，清除原上级传递的数据并从新上级继承
	 *
	 * @param functionalLocationSOID    新的上级功能位置
	 * @param supFunctionalLocationSOID 原上级功能位置
	 * @param equipmentSOID             新的上级设备
	 * @param supEquipmentSOID          原上级设备
	 * @throws Throwable
	 */
	public void installOrDismantleViaSupObject(final Long functionalLocationSOID, final Long supFunctionalLocationSOID,
											   final Long equipmentSOID, final Long supEquipmentSOID) throws Throwable {
		// 判断与当前单据存储的上级是否发生了改变
		boolean isChangeSup = EquipmentInstallDismantlingFormula.isChangedSupTechObj(supFunctionalLocationSOID,
				supEquipmentSOID, functionalLocationSOID, equipmentSOID);
		// Works on the document bound to this action. All four IDs are unboxed in comparisons, so
		// none may be null, and the new superior IDs are written whether or not the superior
		// changed.
		PM_Equipment equipment = PM_Equipment.parseDocument(getDocument());
		equipment.setNotRunValueChanged();
		EMM_SNNumberHead currHead = equipment.emm_sNNumberHead();
		currHead.setEquipmentSOID(equipmentSOID);
		currHead.setFunctionalLocationSOID(functionalLocationSOID);
		// 记录上级技术对象的变更活动
		if (equipmentSOID > 0) {
			EquipAndFunc.execChangeTechObjectActivity(_context, equipmentSOID, "IEQ");
		}
		// IFL is recorded only when no superior equipment is given, so each call records at most
		// one activity.
		if (equipmentSOID <= 0 && functionalLocationSOID > 0) {
			EquipAndFunc.execChangeTechObjectActivity(_context, functionalLocationSOID, "IFL");
		}

		// When the superior is unchanged, nothing is cleared, re-marked or inherited.
		if (isChangeSup) {
			// 原来有上级设备，清除其传递的数据，来源标记改为手动维护
			if (supEquipmentSOID > 0) {
				// A previous superior equipment takes precedence: only its values are cleared,
				// even if a functional location was also set.
				clearInheritData(currHead, "H");
				TechnicalObjectDataTransfer.replaceDataOriginIndicator(equipInheritEquipColKeys.keySet(), getDocument(), "H", "D");
			}
			// 原来有上级功能位置且无上级设备，清除其传递的数据
			else if (supFunctionalLocationSOID > 0) {
				clearInheritData(currHead, "R");
				TechnicalObjectDataTransfer.replaceDataOriginIndicator(equipInheritFuncColKeys.keySet(), getDocument(), "R", "D");
			}

			// 记录来源信息并传递
			if (equipmentSOID > 0) {
				// Markers are set first; a column still holding a non-global value marked D, such
				// as PlanningPlantID after clearing, keeps D at this step.
				setInheritDataOriginIndicator(equipInheritEquipColKeys.keySet(), getDocument(), "H");
				EMM_SNNumberHead supHead = EMM_SNNumberHead.load(_context, equipmentSOID);
				if (uninheritKeys == null) {
					Long plannerGroupID = currHead.getPlannerGroupID();
					// If the superior has the same planning plant and no planner group is set (0
					// or less), the plant's marker turns from D back to H, and the planner group's
					// marker then follows it.
					if (supHead.getPlanningPlantID().equals(currHead.getPlanningPlantID()) && plannerGroupID <= 0) {
						currHead.setOrig4PlanningPlantID("H");
					}
				}
				// 计划员组的来源跟随计划工厂
				currHead.setOrig4PlannerGroupID(currHead.getOrig4PlanningPlantID());

				inheritValFromEquip(_context, currHead, supHead);
			} else if (functionalLocationSOID > 0) {
				// This functional location branch runs only when no superior equipment is given,
				// and it mirrors the equipment branch with marker R.
				setInheritDataOriginIndicator(equipInheritFuncColKeys.keySet(), getDocument(), "R");
				EPM_FunctionalLocation funcHead = EPM_FunctionalLocation.load(_context, functionalLocationSOID);
				if (uninheritKeys == null) {
					Long plannerGroupID = currHead.getPlannerGroupID();
					if (funcHead.getPlanningPlantID().equals(currHead.getPlanningPlantID()) && plannerGroupID <= 0) {
						currHead.setOrig4PlanningPlantID("R");
					}
				}
				// 计划员组的来源跟随计划工厂
				currHead.setOrig4PlannerGroupID(currHead.getOrig4PlanningPlantID());

				// 传递
				inheritValFromFunc(_context, currHead, funcHead);
			}
		}
	}

	/**
	 * 记录传递的字段
	 *
	 * @param colKeys
	 * @param document
	 * @param dataOrigin H-上级对象传递，R-参照对象传递，D-手动维护
	 */
	public void setInheritDataOriginIndicator(Collection<String> colKeys, RichDocument document, String dataOrigin)
			throws Throwable {
		// Without uninherit keys: a CostCenterID holding a value marked D keeps D, an empty
		// SortField gets the given origin, and MaintPlantID, being global, is always overwritten.
		for (String colKey : colKeys) {
			String headKey = "Orig4" + colKey;
			if (uninheritKeys != null) {
				// With uninherit keys set, listed columns are left untouched, and columns that are
				// fields of PM_InstallOrDismantleWithDataTransfer are marked without the value
				// check below.
				if (uninheritKeys.contains(colKey)) {
					// 存在于uninheritKeys,表示用户不想继承，不做任何处理
					continue;
				} else {
					// 安装/拆卸单据上有的字段直接标记来源
					if (IDLookup.getIDLookup(PM_InstallOrDismantleWithDataTransfer.metaForm(_context)).getFieldKeys()
							.contains(colKey)) {
						document.setValueNoChanged(headKey, document.getOID(), dataOrigin);
						continue;
					}
				}
			}
			Object orgPlantID = document.getHeadFieldValue(headKey);
			// Maps the column name to its field key on EMM_SNNumberHead so the current value can
			// be read.
			String headFieldKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(document,
					"EMM_SNNumberHead", colKey);
			if (!TechnicalObjectDataTransfer.isNull(document.getHeadFieldValue(headFieldKey))
					&& !InheritGlobal.contains(colKey)) {
				if (!orgPlantID.equals("D")) {
					// 手动编辑的字段仍然标记为手动编辑
					document.setValueNoChanged(headKey, document.getOID(), dataOrigin);
				}
			} else {
				document.setValueNoChanged(headKey, document.getOID(), dataOrigin);
			}
		}
	}

	/**
	 * 清除设备继承数据
	 *
	 * @param currHead 本级单据
	 * @param origin   H-上级对象传递，R-参照对象传递
	 * @throws Throwable
	 */
	public void clearInheritData(final EMM_SNNumberHead currHead, String origin) throws Throwable {
		Collection<String> colKeys;
		// Only H and R are accepted; any other origin throws AssertionError.
		if (origin.equals("H")) {
			colKeys = equipInheritEquipColKeys.keySet();
		} else if (origin.equals("R")) {
			colKeys = equipInheritFuncColKeys.keySet();
		} else {
			throw new AssertionError();
		}
		for (String colKey : colKeys) {
			String plantKey = "Orig4" + colKey;
			// Columns supplied by the other source or entered manually are skipped.
			if (!origin.equals(currHead.valueByColumnName(plantKey))) {
				// 当前来源没有传递此字段，则不处理
				continue;
			}
			ColumnInfo columnInfo = currHead.getMetaData().getColumnInfo(colKey);
			// 全局字段和计划工厂保留原值
			if (!(InheritGlobal.contains(colKey) || colKey.equals("PlanningPlantID"))) {
				// The empty value is converted to the column's data type rather than written as a
				// plain null.
				currHead.valueByColumnName(colKey, RichDocument.convert(columnInfo.getDataType(), null));
				if (colKey.equals("MainWorkCenterID")) {
					// The work plant is cleared together with MainWorkCenterID, using
					// MainWorkCenterID's data type.
					currHead.valueByColumnName("MainWorkPlantID", RichDocument.convert(columnInfo.getDataType(), null));
				}
			}
			// 来源标记重置为手动维护
			currHead.valueByColumnName(plantKey, "D");
		}
	}

	/**
	 * 复制数据来源标记：head -> targetHead
	 *
	 * @param head
	 * @param targetHead
	 * @throws Throwable
	 */
	public static void copyDataOriginIndicator(EMM_SNNumberHead head, EMM_SNNumberHead targetHead) throws Throwable {
		// Takes the union of both maps' columns, which here are the same sixteen, and copies each
		// Orig4 marker as is, overwriting the target's.
		LinkedHashSet<String> colKeys = new LinkedHashSet<>(
				equipInheritEquipColKeys.size() * 2);
		colKeys.addAll(equipInheritEquipColKeys.keySet());
		colKeys.addAll(equipInheritFuncColKeys.keySet());
		for (String colKey : colKeys) {
			String plantKey = "Orig4" + colKey;
			targetHead.valueByColumnName(plantKey, head.valueByColumnName(plantKey));
		}
	}

	/**
	 * Null means every column is handled normally.
	 */
	public Set<String> getUninheriteKey() {
		return uninheritKeys;
	}

	public void setUninheriteKey(Set<String> uninheritKeys) {
		this.uninheritKeys = uninheritKeys;
	}


	/**
	 * 判断需要同步或者继承值的字段是否相对原始值发生了变化
	 *
	 * @param formKey   单据标识
	 * @param equipment 设备
	 */
	private static boolean hasChangedKey(final String formKey, final PM_Equipment equipment) throws Throwable {
		// PM_Equipment selects the equipment map and any other form key the functional location
		// map; both hold the same columns, so only the order differs.
		Set<String> keys;
		if (formKey.equals("PM_Equipment")) {
			keys = equipInheritEquipColKeys.keySet();
		} else {
			keys = equipInheritFuncColKeys.keySet();
		}
		for (String key : keys) {
			Object preValue = equipment.emm_sNNumberHead().originalValueByColumnName(key);
			Object aftValue = equipment.emm_sNNumberHead().valueByColumnName(key);
			// Returns at the first column whose current value differs from its original, so a
			// changed CostCenterID alone is enough.
			if (!preValue.equals(aftValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 继承相关字段有变化时增加设备变更计数
	 *
	 * @param formKey        单据标识
	 * @param equipment      实体对象
	 * @param transferResult 继承/同步计数
	 * @throws Throwable
	 */
	public static void addEquipChangedCounter(final String formKey, final PM_Equipment equipment,
											  final DataTransferResult transferResult) throws Throwable {
		// Counts through countChangedEntity, so an equipment already counted by OID is not counted
		// again.
		if (hasChangedKey(formKey, equipment)) {
			transferResult.countChangedEntity(equipment);
		}
	}

}
