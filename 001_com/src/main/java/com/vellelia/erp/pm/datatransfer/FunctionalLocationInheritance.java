/*
 * Propagates inherited master-data columns to functional locations from their reference location
 * (origin letter "R") and from their superior functional location (origin letter "H"), and
 * maintains the per-column "Orig4" data-origin indicators that steer it. inheritFromRefLoc and
 * inheritFromFuncLoc load the subordinates of a set of changed parents and apply
 * inheritValFromRefLoc or inheritValFromFuncLoc to each under a lock. They save the changed ones,
 * recurse down the hierarchy and hand the same DataTransferResult to EquipmentInheritance.
 * installOrDismantleViaLoc handles a new reference or superior on the edited document, using
 * mergeInitDataOriginIndicator to seed indicators and checkSupFunctionalLocation to reject cycles.
 * copyFromFunc copies inherited columns between two functional locations.
 */
package com.vellelia.erp.pm.datatransfer;

import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPM_ReferenceLocation;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_ReferenceLocation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.erp.pm.masterdata.EquipAndFunc;
import com.vellelia.erp.pm.utils.SimplifyUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FunctionalLocationInheritance extends EntityContextAction {

	/**
	 * Column keys a functional location inherits from its reference location, kept in insertion
	 * order; each value is handed to inheritColVal as its column argument, blank meaning none.
	 * PlanningPlantID must stay before PlannerGroupID, because mergeInitDataOriginIndicator copies
	 * the former's indicator into the latter within one loop.
	 */
	public static final Map<String, String> funcInheritRefColKeys = new LinkedHashMap<>();// 参照位置继承列->功能位置覆盖列
	/**
	 * Column keys inherited from a superior functional location, with the same value convention;
	 * copyFromFunc also reads the values, treating blank-valued entries as copyable on their own
	 * and passing the map to getEffectCols for its column groups.
	 */
	public static final Map<String, String> funcInheritFuncColKeys = new LinkedHashMap<>();// 功能位置继承列->功能位置覆盖列
	/**
	 * In mergeInitDataOriginIndicator, when only a reference location is set these columns get "D"
	 * if the reference value is null; when both parents are set, a null reference value gives them
	 * "H".
	 */
	public static final Set<String> specialNullDisinheritCols = new LinkedHashSet<>(Arrays.asList("CatalogProfileID",
			"ABCIndicatorID", "MainWorkCenterID"));// 继承空值时保持初始数据来源为"不继承"的列集合
	/**
	 * Shared accumulator of changed and lock-blocked objects; the two inherit entry points create
	 * it lazily when neither a constructor nor the setter supplied one.
	 */
	private DataTransferResult transferResult;

	/**
	 * Lets a caller pass one result through several inheritance classes so all counts land in one
	 * place.
	 */
	protected void setTransferResult(DataTransferResult transferResult) {
		this.transferResult = transferResult;
	}

	static {
		funcInheritRefColKeys.put("PlanningPlantID", "");
		funcInheritRefColKeys.put("PlannerGroupID", "PlanningPlantID");
		funcInheritRefColKeys.put("ABCIndicatorID", "");
		funcInheritRefColKeys.put("CatalogProfileID", "");
		funcInheritRefColKeys.put("MainWorkCenterID", "");
		funcInheritRefColKeys.put("IsEquipmentInstallAllowed", "");
		funcInheritRefColKeys.put("IsSingleInstallation", "");
		funcInheritRefColKeys.put("StructTypeID", "");

		funcInheritFuncColKeys.put("PlanningPlantID", "");
		funcInheritFuncColKeys.put("PlannerGroupID", "PlanningPlantID");
		funcInheritFuncColKeys.put("MainWorkCenterID", "");
		funcInheritFuncColKeys.put("ABCIndicatorID", "");
		funcInheritFuncColKeys.put("CatalogProfileID", "");
		funcInheritFuncColKeys.put("MaintPlantID", "");
		funcInheritFuncColKeys.put("LocationID", "MaintPlantID");
		funcInheritFuncColKeys.put("Room", "LocationID");
		funcInheritFuncColKeys.put("PlantSectionID", "MaintPlantID");
		funcInheritFuncColKeys.put("WorkCenterID", "MaintPlantID");
		funcInheritFuncColKeys.put("BussinessAreaID", "");
		funcInheritFuncColKeys.put("OrgCompanyCodeID", "MaintPlantID");
		funcInheritFuncColKeys.put("ControllingAreaID", "OrgCompanyCodeID");
		funcInheritFuncColKeys.put("AssetID", "OrgCompanyCodeID");
		funcInheritFuncColKeys.put("CostCenterID", "ControllingAreaID");
		funcInheritFuncColKeys.put("WBSElementID", "ControllingAreaID");
	}

//	---------------------------------------参照位置继承到功能位置---------------------------------------

	public FunctionalLocationInheritance(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Takes an existing result so this instance adds to it instead of starting a new one.
	 */
	public FunctionalLocationInheritance(RichDocumentContext context, DataTransferResult transferResult) {
		super(context);
		this.transferResult = transferResult;
	}

	/**
	 * 参照位置同步下层功能位置
	 * 
	 * @param parentRefLocMap
	 *            参照位置Map(参照位置OID->参照位置)
	 */
	public DataTransferResult inheritFromRefLoc(Map<Long, PM_ReferenceLocation> parentRefLocMap) throws Throwable {
		if (this.transferResult == null)
			this.transferResult = new DataTransferResult();

		// Gathers all parent OIDs so every subordinate functional location is fetched in one load
		// rather than once per parent.
		Long[] parentRefLocOIDs = PMCommonUtils.getLongValueArrayInList(parentRefLocMap.values(), v -> v.getOID());
		TechnicalObjectDataTransfer tobjTrans = new TechnicalObjectDataTransfer(_context);
		List<PM_FunctionalLocation> subFuncLocList = tobjTrans.loadFuncSubordinateByRefID(parentRefLocOIDs);
		// 对所有下层功能位置进行覆盖
		if (subFuncLocList != null) {
			List<PM_FunctionalLocation> needUpdateFuncLocList = new ArrayList<PM_FunctionalLocation>();
			for (PM_FunctionalLocation funcLoc : subFuncLocList) {
				// The first callback inherits and saves; the second repeats the inheritance only
				// to learn whether the object would change and, if so, records it with
				// addBeLockedObject without saving. Each subordinate's ReferenceLocationSOID must
				// be a key of parentRefLocMap, since the get result is dereferenced directly.
				SimplifyUtils.doActionWithLock(funcLoc, (v) -> {
					//从父节点复制,获取复制的数据
						EPM_FunctionalLocation subEPMFuncLoc = funcLoc.epm_functionalLocation();
						EPM_ReferenceLocation supEPMReLoc = parentRefLocMap.get(subEPMFuncLoc.getReferenceLocationSOID())
								.epm_referenceLocation();
						inheritValFromRefLoc(_context, subEPMFuncLoc, supEPMReLoc);
						// Unchanged rows are neither counted, saved nor passed on to the next
						// level.
						if (subEPMFuncLoc.isUpdated()) {
							funcLoc.setIsInheritance(1);
							this.transferResult.countChangedEntity(funcLoc);
							needUpdateFuncLocList.add(funcLoc);
							this.save(funcLoc);
						}
					}, (v)->{
					//从父节点复制,获取复制的数据
						EPM_FunctionalLocation subEPMFuncLoc = funcLoc.epm_functionalLocation();
						EPM_ReferenceLocation supEPMReLoc = parentRefLocMap.get(subEPMFuncLoc.getReferenceLocationSOID())
								.epm_referenceLocation();
						inheritValFromRefLoc(_context, subEPMFuncLoc, supEPMReLoc);
						if (subEPMFuncLoc.isUpdated()) {
							this.transferResult.addBeLockedObject(funcLoc);
						}
					}
				);
			}

			// 已更新的功能位置继续向下层同步
			if (!needUpdateFuncLocList.isEmpty()) {
				// Only locations that actually changed become parents of the next round, so the
				// recursion stops once a level yields no change or has no subordinates.
				Map<Long, PM_FunctionalLocation> needUpdateFuncLocMap = PMCommonUtils
						.getValueMapInList(needUpdateFuncLocList, (v) -> (v.getOID()));
				this.inheritFromFuncLoc(needUpdateFuncLocMap);// 继承下级功能位置
				EquipmentInheritance inheritanceEqu = new EquipmentInheritance(_context);
				inheritanceEqu.setTransferResult(this.transferResult);
				inheritanceEqu.inheritFromFuncLoc(needUpdateFuncLocMap);// 继承设备
			}
		}
		return transferResult;// 返回变化功能位置集合
	}

	/**
	 * 参照位置继承到功能位置
	 * 
	 * @param subEPMFuncLoc
	 * @param supEPMReLoc
	 */
	public static void inheritValFromRefLoc(RichDocumentContext _context, EPM_FunctionalLocation subEPMFuncLoc,
			EPM_ReferenceLocation supEPMReLoc) throws Throwable {
		// Runs before any column write so the inheritance writes are made with the entity's
		// value-changed setting switched off; skipped when no bill entity is attached.
		if (subEPMFuncLoc.getBillEntity() != null)
			subEPMFuncLoc.getBillEntity().setNotRunValueChanged();

		// 为了避免继承过程中给SN相关字段置数,这里使用clone一份,方法参数为subEPMFuncLoc为输出对象
		EMM_SNNumberHead snHead = EMM_SNNumberHead.parseRowset(_context, subEPMFuncLoc.getDataTable().deepClone(),
				subEPMFuncLoc.getOID(), 0);

		// Iterates in insertion order, so columns are inherited in the order the static block
		// lists them.
		for (Map.Entry<String, String> entry : funcInheritRefColKeys.entrySet()) {
			String sourceColKey = entry.getKey();
			String disInheritCols = entry.getValue();
			// 单台安装随设备安装一并处理
			if (sourceColKey.equals("IsSingleInstallation")) {
				continue;
			}
			if (sourceColKey.equals("IsEquipmentInstallAllowed")) {
				// The two install flags are handled together here; the rule below only ever turns
				// their origin into "D", and only when the reference forbids installation or
				// demands single installation while the location already holds conflicting
				// equipment.
				int funcIsEquipmentAllowed = subEPMFuncLoc.getIsEquipmentInstallAllowed();
				int funcIsSingleInstallation = subEPMFuncLoc.getIsSingleInstallation();
				int refIsSingleInstallation = supEPMReLoc.getIsSingleInstallation();
				int refIsEquipmentAllowed = supEPMReLoc.getIsEquipmentInstallAllowed();

				// 仅当设备安装的初始数据来源为参照位置(R)时处理
				if (subEPMFuncLoc.getOrig4IsEquipmentInstallAllowed().equals("R")) {
					// 当位置设备/单台安装,与参照设备/单台安装不一致时,更改设备安装,单台安装初始值模式 
					if ((funcIsSingleInstallation != refIsSingleInstallation
							|| funcIsEquipmentAllowed != refIsEquipmentAllowed)
							&& (refIsEquipmentAllowed == 0 || refIsSingleInstallation == 1)) {
						// Example: reference IsEquipmentInstallAllowed 0, location 1 with one
						// equipment installed, so case a) sets both indicators to "D"; with
						// reference IsSingleInstallation 1 and two equipment case b) does the
						// same, while with one equipment the indicators stay "R".
						TechnicalObjectDataTransfer tobjTrans = new TechnicalObjectDataTransfer(_context);
						List eqplist = tobjTrans.loadEquiSubByFuncID(subEPMFuncLoc.getOID());

						// a)参照位置不允许安装设备,而功能位置下已安装设备
						if (refIsEquipmentAllowed == 0 && eqplist != null && !eqplist.isEmpty()) {
							// 不继承设备安装,不赋值:将功能位置设备安装,单台安装的初始值模式改成D.
							subEPMFuncLoc.setOrig4IsEquipmentInstallAllowed("D");
							subEPMFuncLoc.setOrig4IsSingleInstallation("D");
						}

						// b)单台安装:功能位置下已经安装不只一台设备
						if (refIsSingleInstallation == 1 && eqplist != null && eqplist.size() > 1) {
							// 不继承设备安装,不赋值:将功能位置设备安装,单台安装的初始值模式改成D.
							subEPMFuncLoc.setOrig4IsEquipmentInstallAllowed("D");
							subEPMFuncLoc.setOrig4IsSingleInstallation("D");
						}
					}
				}
				// Both flags are inherited with a blank column argument, whether or not their
				// indicators were changed above.
				TechnicalObjectDataTransfer.inheritColVal(_context, supEPMReLoc, "R",
						"IsEquipmentInstallAllowed", subEPMFuncLoc, "", snHead);
				TechnicalObjectDataTransfer.inheritColVal(_context, supEPMReLoc, "R",
						"IsSingleInstallation", subEPMFuncLoc, "", snHead);

			} else {
				TechnicalObjectDataTransfer.inheritColVal(_context, supEPMReLoc, "R", sourceColKey, subEPMFuncLoc,
						disInheritCols, snHead);
			}
		}
	}

//	---------------------------------------功能位置结构继承---------------------------------------
	public DataTransferResult inheritFromFuncLoc(Map<Long, PM_FunctionalLocation> funcLocMap) throws Throwable {
		// Same lazy creation as in inheritFromRefLoc, so a recursive call reuses the shared
		// result.
		if (this.transferResult == null)
			this.transferResult = new DataTransferResult();

		// 对所有下层功能位置进行覆盖
		Long[] funcLocOIDs = PMCommonUtils.getLongValueArrayInList(funcLocMap.values(), v -> v.getOID());
		TechnicalObjectDataTransfer tobjTrans = new TechnicalObjectDataTransfer(_context);
		List<PM_FunctionalLocation> subFuncLocList = tobjTrans.loadFuncSubordinateByFuncID(funcLocOIDs);
		if (subFuncLocList != null) {
			List<PM_FunctionalLocation> needUpdateFuncLocList = new ArrayList<PM_FunctionalLocation>();
			for (PM_FunctionalLocation funcLoc : subFuncLocList) {
				// Same two-callback pattern as inheritFromRefLoc; funcLocMap must contain every
				// subordinate's SupFunctionalLocationSOID, because the lookup result is
				// dereferenced directly.
				SimplifyUtils.doActionWithLock(funcLoc, (v)->{
				//在循环里获取当前下层FuncLocSOID
				EPM_FunctionalLocation	subEPMFuncLoc = funcLoc.epm_functionalLocation();
					//根据下层FuncLocSOID的上层FuncLocSOID找到对应的上层功能位置
				EPM_FunctionalLocation	supEPMFuncLoc = funcLocMap.get(subEPMFuncLoc.getSupFunctionalLocationSOID())
							.epm_functionalLocation();
					//从父节点复制,获取复制的数据
					inheritValFromFuncLoc(_context, subEPMFuncLoc, supEPMFuncLoc);
					//判断datatable对象是否被修改。
					if (subEPMFuncLoc.isUpdated()) {
						//如果被修改的话，加入更新数组
						funcLoc.setIsInheritance(1);
						this.transferResult.countChangedEntity(funcLoc);
						needUpdateFuncLocList.add(funcLoc);
						this.save(funcLoc);
				}
					}, v->{
						EPM_FunctionalLocation subEPMFuncLoc = funcLoc.epm_functionalLocation();
						EPM_FunctionalLocation supEPMFuncLoc = funcLocMap.get(subEPMFuncLoc.getSupFunctionalLocationSOID())
								.epm_functionalLocation();
						inheritValFromFuncLoc(_context, subEPMFuncLoc, supEPMFuncLoc);
						if (subEPMFuncLoc.isUpdated()) {
							this.transferResult.addBeLockedObject(funcLoc);
					}
				});
			}

			// 获取需要同步的设备/下级功能位置
			if (!needUpdateFuncLocList.isEmpty()) {
				Map<Long, PM_FunctionalLocation> needUpdateFuncLocMap = PMCommonUtils
						.getValueMapInList(needUpdateFuncLocList, (v) -> (v.getOID()));
				// 根据更改后的功能位置继承其子级功能位置
				this.inheritFromFuncLoc(needUpdateFuncLocMap);
				// 根据更改后的功能位置继承其子级设备位置
				EquipmentInheritance inheritanceEqu = new EquipmentInheritance(_context);
				inheritanceEqu.setTransferResult(this.transferResult);
				// 根据更改后的功能位置继承其子级设备位置
				inheritanceEqu.inheritFromFuncLoc(needUpdateFuncLocMap);
			}
		}
		// 传入的功能位置继承其下级设备
		EquipmentInheritance inheritance = new EquipmentInheritance(_context);
		inheritance.setTransferResult(transferResult);
		inheritance.inheritFromFuncLoc(funcLocMap);
		return transferResult;// 返回变化功能位置集合
	}

	/**
	 * 上级功能位置继承到下级功能位置
	 * 
	 * @param subEPMFuncLoc
	 * @param supEPMFuncLoc
	 */
	public static void inheritValFromFuncLoc(RichDocumentContext _context, EPM_FunctionalLocation subEPMFuncLoc,
			EPM_FunctionalLocation supEPMFuncLoc) throws Throwable {
		if (subEPMFuncLoc.getBillEntity() != null)
			subEPMFuncLoc.getBillEntity().setNotRunValueChanged();

		// 为了避免继承过程中给SN相关字段置数,这里使用clone一份,方法参数为subEPMFuncLoc为输出对象
		EMM_SNNumberHead snHead = EMM_SNNumberHead.parseRowset(_context, subEPMFuncLoc.getDataTable().deepClone(),
				subEPMFuncLoc.getOID(), 0);

		// 根据子级功能位置的上层功能位置继承生效字段
		for (Map.Entry<String, String> entry : funcInheritFuncColKeys.entrySet()) {

			String sourceColKey = entry.getKey();
			String denyCol = entry.getValue();

			// Every column is inherited with origin "H" from the superior; the map value goes in
			// as the column argument.
			TechnicalObjectDataTransfer.inheritColVal(_context, supEPMFuncLoc, "H", sourceColKey, subEPMFuncLoc,
					denyCol, snHead);

		}
	}

//	---------------------------------------通过功能位置主参照安装/拆卸生效---------------------------------------

	/**
	 * 安装和拆卸的时候启动继承数据覆盖。
	 * 
	 * @param refLocationID        新的参照位置的值
	 * @param oldRefLocationID     原来的参照位置的值
	 * @param funcLocationID       新的上一级功能位置的值
	 * @param oldFuncLocationID    原来的上一级功能位置的值
	 * @param isNewReferenceObject 表示是否是新建功能位置对象 直接通过主参照安装
	 * @throws Throwable
	 */

	public void installOrDismantleViaLoc(Long refLocationID, Long oldRefLocationID, Long funcLocationID,
			Long oldFuncLocationID, boolean isNewReferenceObject) throws Throwable {
		// Works on the document of this action's context; the new parent IDs are written before
		// any inheritance so it sees them. All four IDs are unboxed in comparisons and must be
		// non-null; 0 or less means no parent.
		PM_FunctionalLocation funcLocBill = PM_FunctionalLocation.parseDocument(this.getDocument());
		funcLocBill.setNotRunValueChanged();

		EPM_FunctionalLocation funcLocDtl = funcLocBill.epm_functionalLocation();
		funcLocDtl.setSupFunctionalLocationSOID(funcLocationID);
		funcLocDtl.setReferenceLocationSOID(refLocationID);

		// 根据新旧值判断是否启动继承覆盖。
		if (funcLocationID > 0L) {
			// The activity code is passed through as given; the cycle check then throws before any
			// inheritance if the chosen superior is this location or lies beneath it.
			EquipAndFunc.execChangeTechObjectActivity(_context, funcLocationID, "IFL");
			checkSupFunctionalLocation(funcLocBill.getSOID(), funcLocationID);
		}
		if (refLocationID > 0L) {
			EquipAndFunc.execChangeTechObjectActivity(_context, refLocationID, "IRL");
		}
		// For a new object the indicators are seeded first, then values come from the reference
		// location and afterwards from the superior, so the superior's pass runs last on columns
		// both maps share.
		if (isNewReferenceObject) {
			mergeInitDataOriginIndicator(_context, getDocument(), refLocationID, funcLocationID);
			if (refLocationID > 0) {
				EPM_ReferenceLocation refLoc = EPM_ReferenceLocation.load(_context, refLocationID);
				inheritValFromRefLoc(_context, funcLocDtl, refLoc);
			}
			if (funcLocationID > 0) {
				EPM_FunctionalLocation funcLoc = EPM_FunctionalLocation.load(_context, funcLocationID);
				inheritValFromFuncLoc(_context, funcLocDtl, funcLoc);
			}
		} else {
			// A change counts only when old and new IDs are both positive and differ. Example: old
			// reference 0 and new 7 gives false, so a first assignment on an existing object
			// inherits nothing here and, as 7 is positive, leaves indicators untouched.
			boolean refLocChanged = refLocationID > 0 && oldRefLocationID > 0 && !refLocationID.equals(oldRefLocationID);
			boolean funcLocChanged = funcLocationID > 0 && oldFuncLocationID > 0 && !funcLocationID.equals(oldFuncLocationID);
			if (refLocChanged) {
				EPM_ReferenceLocation refLoc = EPM_ReferenceLocation.load(_context, refLocationID);
				inheritValFromRefLoc(_context, funcLocDtl, refLoc);
			}
			if (funcLocChanged) {
				EPM_FunctionalLocation supFuncLoc = EPM_FunctionalLocation.load(_context, funcLocationID);
				inheritValFromFuncLoc(_context, funcLocDtl, supFuncLoc);
			}
			// With no detected change, a parent that is now absent turns its columns' indicators
			// from "R" or "H" into "D".
			if (!refLocChanged && !funcLocChanged) {
				// 无参照位置/上级功能位置时,将对应的数据来源指示器改为不继承
				if (refLocationID <= 0) {
					TechnicalObjectDataTransfer.replaceDataOriginIndicator(funcInheritRefColKeys.keySet(), getDocument(),
							"R", "D");
				}
				if (funcLocationID <= 0) {
					TechnicalObjectDataTransfer.replaceDataOriginIndicator(funcInheritFuncColKeys.keySet(), getDocument(),
							"H", "D");
				}
			}
		}
	}

	/**
	 * Seeds the Orig4 indicators on the given document from which parents are set, writing with
	 * setValueNoChanged. With both parents each reference column is decided on its own and
	 * superior-only columns get "H"; with one parent that parent's "D" indicators switch to its
	 * origin letter; with neither nothing changes.
	 */
	public static void mergeInitDataOriginIndicator(RichDocumentContext _context, RichDocument billCacheObject,
			Long refLocationID, Long funcLocationID) throws Throwable {
		if (refLocationID > 0 && funcLocationID > 0) {
			for (String colKey : funcInheritRefColKeys.keySet()) {
				// Maps the column key to the document field key that setValueNoChanged needs.
				String indicatorKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(billCacheObject,
						"Orig4" + colKey);
				if (!colKey.equals("IsEquipmentInstallAllowed")
						&& !colKey.equals("IsSingleInstallation")) {
					// Both parents are loaded again for each column key.
					EPM_ReferenceLocation refLocation = EPM_ReferenceLocation.load(_context, refLocationID);
					EPM_FunctionalLocation funcLocation = EPM_FunctionalLocation.load(_context, funcLocationID);
					// Example: reference CatalogProfileID null with the superior's value set gives
					// "H" through the superior branch; both null still gives "H" as a special
					// column; PlanningPlantID null on both gives "R".
					boolean isRefNull = TechnicalObjectDataTransfer.isNull(refLocation.valueByColumnName(colKey));

					// Relies on insertion order: PlanningPlantID's indicator was already written
					// in this loop, so PlannerGroupID takes the same letter.
					if (colKey.equals("PlannerGroupID"))
						// 将功能位置计划者组对应列的初始来源标志位,用计划工厂的初始来源值置数
						billCacheObject.setValueNoChanged(indicatorKey, billCacheObject.getOID(),
								billCacheObject.getHeadFieldValue("Orig4PlanningPlantID"));
					else if (isRefNull && funcInheritFuncColKeys.containsKey(colKey)
							&& !TechnicalObjectDataTransfer.isNull(funcLocation.valueByColumnName(colKey)))
						billCacheObject.setValueNoChanged(indicatorKey, billCacheObject.getOID(),
								"H");
					else if (isRefNull && specialNullDisinheritCols.contains(colKey)) {
						// 参照位置为空值的特殊列,指示器取"H"
						billCacheObject.setValueNoChanged(indicatorKey, billCacheObject.getOID(),
								"H");
					} else
						// 将功能位置对应列的初始来源标志位,用参照位置初始来源值置数
						billCacheObject.setValueNoChanged(indicatorKey, billCacheObject.getOID(),
								"R");
				} else {
					// The install flags always start as "R", leaving any downgrade to
					// inheritValFromRefLoc.
					billCacheObject.setValueNoChanged(indicatorKey, billCacheObject.getOID(),
							"R");
				}
			}
			// Columns only the superior supplies, such as MaintPlantID and the columns keyed to
			// it, get "H"; shared columns were settled in the first loop.
			for (String colKey : funcInheritFuncColKeys.keySet()) {
				if (funcInheritRefColKeys.containsKey(colKey))
					continue;

				String indicatorKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(billCacheObject,
						"Orig4" + colKey);
				billCacheObject.setValueNoChanged(indicatorKey, billCacheObject.getOID(),
						"H");
			}
		} else if (refLocationID > 0) {
			// Only the reference applies: its columns switch from "D" to "R", then special columns
			// whose reference value is null return to "D".
			TechnicalObjectDataTransfer.replaceDataOriginIndicator(funcInheritRefColKeys.keySet(), billCacheObject,
					"D", "R");
			EPM_ReferenceLocation refLocDtl = EPM_ReferenceLocation.load(_context, refLocationID);

			for (String colKey : specialNullDisinheritCols) {
				if (TechnicalObjectDataTransfer.isNull(refLocDtl.valueByColumnName(colKey))) {
					String indicatorKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(billCacheObject,
							"Orig4" + colKey);
					billCacheObject.setValueNoChanged(indicatorKey, billCacheObject.getOID(),
							"D");
				}
			}
		} else if (funcLocationID > 0) {
			// Only the superior applies: its columns switch from "D" to "H".
			TechnicalObjectDataTransfer.replaceDataOriginIndicator(funcInheritFuncColKeys.keySet(), billCacheObject,
					"D", "H");
		}
	}

	/**
	 * @param fromFuncLoc                        -来源功能位置
	 * @param toFuncLoc                          -目标功能位置
	 * @throws Throwable
	 */
	public static void copyFromFunc(EPM_FunctionalLocation fromFuncLoc, EPM_FunctionalLocation toFuncLoc)
			throws Throwable {
		if (toFuncLoc.getBillEntity() != null)
			toFuncLoc.getBillEntity().setNotRunValueChanged();

		// Sets the origin rule for every copied column: under the same superior the source's
		// indicators are kept, otherwise they become "D". The source's SupFunctionalLocationSOID
		// must be non-null.
		boolean isSameSupFuncLoc = fromFuncLoc.getSupFunctionalLocationSOID()
				.equals(toFuncLoc.getSupFunctionalLocationSOID());

		Set<String> effectCols;
		// Organisational columns are copied as a group only when the source has a maintenance
		// plant; getEffectCols adds further keys from funcInheritFuncColKeys for each root column
		// named.
		if (fromFuncLoc.getMaintPlantID() > 0) {
			effectCols = new HashSet<>();
			effectCols.add("MaintPlantID");
			effectCols.add("OrgCompanyCodeID");
			effectCols.add("ControllingAreaID");
			TechnicalObjectDataTransfer.getEffectCols(funcInheritFuncColKeys, "MaintPlantID",
					effectCols);
			TechnicalObjectDataTransfer.getEffectCols(funcInheritFuncColKeys, "OrgCompanyCodeID",
					effectCols);
			TechnicalObjectDataTransfer.getEffectCols(funcInheritFuncColKeys, "ControllingAreaID",
					effectCols);
			for (String colKey : effectCols) {
				copyColumnValue(fromFuncLoc, toFuncLoc, isSameSupFuncLoc, colKey);
			}
		}

		// Same grouping, rooted at the planning plant.
		if (fromFuncLoc.getPlanningPlantID() > 0) {
			effectCols = new HashSet<>();
			effectCols.add("PlanningPlantID");
			TechnicalObjectDataTransfer.getEffectCols(funcInheritFuncColKeys,
					"PlanningPlantID", effectCols);
			for (String colKey : effectCols) {
				copyColumnValue(fromFuncLoc, toFuncLoc, isSameSupFuncLoc, colKey);
			}
		}

		// 复制根据功能位置：无继承列，则复制功能位置列
		for (Map.Entry<String, String> entry : funcInheritFuncColKeys.entrySet()) {
			// Non-blank entries are skipped here, so such columns are copied only if a group step
			// above added them; null source values are skipped so they never blank the target.
			if (StringUtil.isBlankOrNull(entry.getValue())) {
				String colKey = entry.getKey();

				Object tempVal = fromFuncLoc.valueByColumnName(colKey);
				if (!TechnicalObjectDataTransfer.isNull(tempVal)) {
					copyColumnValue(fromFuncLoc, toFuncLoc, isSameSupFuncLoc, colKey);
				}
			}
		}

		// 复制根据参照：，复制参照特有的列，对于根据功能位置中的继承列不复制
		for (Map.Entry<String, String> entry : funcInheritRefColKeys.entrySet()) {
			// 有继承列则跳过
			String colKey = entry.getKey();
			// With the current maps this leaves IsEquipmentInstallAllowed, IsSingleInstallation
			// and StructTypeID.
			if (funcInheritFuncColKeys.containsKey(colKey) || !StringUtil.isBlankOrNull(entry.getValue()))
				continue;

			Object tempVal = fromFuncLoc.valueByColumnName(colKey);
			if (colKey.equals("IsEquipmentInstallAllowed")
					|| colKey.equals("IsSingleInstallation")) {// 设备安装/单台安装直接复制值及其初始数据来源
				// The install flags are copied with their own indicator even under different
				// superiors and even when null.
				toFuncLoc.valueByColumnName(colKey, tempVal);
				toFuncLoc.valueByColumnName("Orig4" + colKey,
						fromFuncLoc.valueByColumnName("Orig4" + colKey));
				continue;
			}

			if (!TechnicalObjectDataTransfer.isNull(tempVal)) {
				copyColumnValue(fromFuncLoc, toFuncLoc, isSameSupFuncLoc, colKey);
			}
		}

		// Restores value-changed processing switched off at the start.
		if (toFuncLoc.getBillEntity() != null)
			toFuncLoc.getBillEntity().setRunValueChanged();
	}

	/**
	 * Writes one column plus its Orig4 indicator. Example: copying CostCenterID between locations
	 * under different superiors sets Orig4CostCenterID to "D"; under the same superior it takes
	 * the source's indicator converted to a string.
	 */
	private static void copyColumnValue(EPM_FunctionalLocation fromFuncLoc, EPM_FunctionalLocation toFuncLoc,
			boolean isSameSupFuncLoc, String colKey) throws Throwable {
		toFuncLoc.valueByColumnName(colKey, fromFuncLoc.valueByColumnName(colKey));
		// The main work center travels with MainWorkPlantID, which is copied as a value only, with
		// no indicator.
		if (colKey.equals("MainWorkCenterID"))
			toFuncLoc.valueByColumnName("MainWorkPlantID",
					fromFuncLoc.valueByColumnName("MainWorkPlantID"));

		String originCol = "Orig4" + colKey;
		String originVal = "D";// 初始值为"D"
		if (isSameSupFuncLoc)
			originVal = TypeConvertor.toString(fromFuncLoc.valueByColumnName(originCol));
		toFuncLoc.valueByColumnName(originCol, originVal);
	}

	/**
	 * 防递归
	 * 
	 * @throws Throwable
	 */
	public void checkSupFunctionalLocation(Long subFuncSOID, Long superFuncSOID) throws Throwable {
		// 上一级功能位置不能是自己
		if (subFuncSOID.equals(superFuncSOID))
			// 上一级功能位置不允许(递归)！
			throw new ERPException(getEnv(), "上一级功能位置不允许(递归)！");

		// Walks up from the chosen superior one load per level until a node with no superior (0 or
		// less); meeting the subordinate on the way means the superior sits beneath it. Example:
		// for A with chosen superior B, B's superior C and C's superior A, the second step throws.
		Long refFuncSOID = superFuncSOID;// 参照用的功能位置OID
		boolean isFirst = true;
		while (isFirst) {
			EPM_FunctionalLocation tempFuncDtl = EPM_FunctionalLocation.loader(_context).OID(refFuncSOID)
					.load();
			refFuncSOID = tempFuncDtl.getSupFunctionalLocationSOID();
			if (refFuncSOID > 0L) {
				// 选的上级功能位置递归
				if (refFuncSOID.equals(subFuncSOID)) {
					// 上一级功能位置不允许(递归)！
					throw new ERPException(getEnv(), "上一级功能位置不允许(递归)！");
				}

			} else {
				isFirst = false;
			}
		}
	}

}
