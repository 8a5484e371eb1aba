package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.BC_OUMethodSetting;
import com.vellelia.erp.billentity.BC_OffsetUnitsMethod;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble1;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble2;
import com.vellelia.erp.billentity.EBC_OUMethodCryDiff;
import com.vellelia.erp.billentity.EBC_OUMethodOtherDiff;
import com.vellelia.erp.billentity.EBC_OUMethodSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {

	// 根据 IsDeleteAll 为 “否” 时，复制过来的数据是否跳过，覆盖还是新增的定义 的定义：
	private static String deleteSort = "1"; // 删除
	private static String coverSort = "2"; // 覆盖
	private static String noChangeSort = "3"; // 不变
	private static String newSort = "4"; // 新增
	private static String MethodSort = "7"; // 抵消法

	/*
	 * 复制源抵消方法
	 */
	private BC_CopySrcDimensionOrgRst disposeOUMethod(BC_CopySrcDimensionOrg copySrcDimensionOrg, BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest, String taskTypeIDs) throws Throwable {
		// 复制单据抵消法 业务类型
		DataTable srcOffSetUnitsMethodData = this.getSrtOrTargetFiltTaskTypeDataTable("EBC_OffsetUnitsMethod", "DimensionID", copySrcDimensionOrg.getSrcDimensionID(), "TaskTypeID", taskTypeIDs);

		// 被复制单据抵消法 业务类型
		DataTable targetOffSetUnitsMethodData = this.getSrtOrTargetFiltTaskTypeDataTable("EBC_OffsetUnitsMethod", "DimensionID", copySrcDimensionOrg.getTargetDimensionID(), "TaskTypeID", taskTypeIDs);

		// Maps target UseCode to OID. If the target has duplicate use codes, the last row read
		// wins.
		Map<String, Long> targetUseCodeMap = new HashMap<String, Long>();

		if (targetOffSetUnitsMethodData != null && targetOffSetUnitsMethodData.size() > 0) {
			for (int i = 0; i < targetOffSetUnitsMethodData.size(); i++) {
				String targetUseCode = targetOffSetUnitsMethodData.getString(i, "UseCode");
				Long targetID = targetOffSetUnitsMethodData.getLong(i, "OID");
				targetUseCodeMap.put(targetUseCode, targetID);
				// 如果是将被复制单据的非【抵消单位间抵消法】数据删除
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					// Runs only when IsDeleteAll is "1", and deletes every target method whatever
					// its use code. When isTest is true nothing is written, but a result row with
					// an empty error is still recorded. A failure on one row is recorded and the
					// loop goes on.
					String errorMessage = "";
					try {
						if (!isTest) {
							BC_OffsetUnitsMethod deleteOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), targetID);
							deleteOffSetUnitsMethod.setEnable(-1);
							this.delete(deleteOffSetUnitsMethod);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, MethodSort, "单位间抵消：" + targetUseCode, errorMessage);
					continue;
				}

			}
		}

		// Every source method gets exactly one result row, except one whose use code exists in the
		// target while IsDeleteAll is not "1", "2", "3" or "4". That row records nothing.
		if (srcOffSetUnitsMethodData != null && srcOffSetUnitsMethodData.size() > 0) {
			for (int i = 0; i < srcOffSetUnitsMethodData.size(); i++) {
				String errorMessage = "";
				String srcUseCode = srcOffSetUnitsMethodData.getString(i, "UseCode");
				Long srcID = srcOffSetUnitsMethodData.getLong(i, "OID");
				// 如果被复制单据存在相同的非【抵消单位间抵消法】，则按复制方式删除后新增、覆盖或不变
				if (targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					// Reached only when IsDeleteAll is not "1" and the target already has this use
					// code, matched case-sensitively by the map key.
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
						try {
							if (!isTest) {
								BC_OffsetUnitsMethod deleteOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));

								// The old OID is kept so disposeFSItemSets can drop the old
								// method's settings whose use codes match the source's.
								Long deleteOffSetUnitsMethodID = deleteOffSetUnitsMethod.getOID();
								deleteOffSetUnitsMethod.setEnable(-1);
								this.delete(deleteOffSetUnitsMethod);

								// 新增
								BC_OffsetUnitsMethod newOffSetUnitsMethod = (BC_OffsetUnitsMethod) this.newBillEntity(BC_OffsetUnitsMethod.class);
								// 复制的单据
								BC_OffsetUnitsMethod srcOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), srcID);
								// 构建抵消单位间抵消法
								newOffSetUnitsMethod = this.setOffsetUnitsMethod(newOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg);
								// Saved before the settings are copied, because each new setting
								// stores this method's OID.
								this.save(newOffSetUnitsMethod);
								// 构建抵消单位间抵消法 编码字段设置明细
								this.disposeFSItemSets(newOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg, deleteOffSetUnitsMethodID);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, MethodSort, "单位间抵消：" + srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
						try {

							if (!isTest) {
								// 被复制单据抵消单位间抵消法
								BC_OffsetUnitsMethod coverOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));

								// A value of 0 makes disposeFSItemSets match against the covered
								// method's own settings. Covering keeps the target's OID.
								Long deleteOffSetUnitsMethodID = 0L;

								// 复制的单据
								BC_OffsetUnitsMethod srcOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), srcID);

								// 修改设置
								coverOffSetUnitsMethod = this.setOffsetUnitsMethod(coverOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg);

								this.save(coverOffSetUnitsMethod);

								// 修改字段设置明细
								this.disposeFSItemSets(coverOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg, deleteOffSetUnitsMethodID);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort, MethodSort, "单位间抵消：" + srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort, MethodSort, "单位间抵消：" + srcUseCode, errorMessage);
					}
					continue;
				}

				// Reached when the use code is new to the target, or in delete-all mode, where
				// every source method is re-created.
				try {
					// 新增一个抵消单位间抵消法
					if (!isTest) {
						// 新增
						BC_OffsetUnitsMethod newOffSetUnitsMethod = (BC_OffsetUnitsMethod) this.newBillEntity(BC_OffsetUnitsMethod.class);

						// A value of 0 makes disposeFSItemSets look up settings under the newly
						// saved method's own OID.
						Long deleteOffSetUnitsMethodID = 0L;

						// 复制的单据
						BC_OffsetUnitsMethod srcOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), srcID);

						// 构建抵消单位间抵消法
						newOffSetUnitsMethod = this.setOffsetUnitsMethod(newOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg);
						this.save(newOffSetUnitsMethod);

						// 构建抵消单位间抵消法 编码字段设置明细

						this.disposeFSItemSets(newOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg, deleteOffSetUnitsMethodID);
					}
				} catch (Exception e) {
					errorMessage = e.toString();
				}
				copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, MethodSort, "单位间抵消：" + srcUseCode, errorMessage);

			}
		}
		return copySrcDimensionOrgRst;
	}

	/**
	 * Copies source fields onto the given entity and moves it to the target dimension. The code is
	 * rebuilt as target dimension code, "_", then use code; for example "D01" and "A1" give
	 * "D01_A1".
	 */
	private BC_OffsetUnitsMethod setOffsetUnitsMethod(BC_OffsetUnitsMethod offsetUnitsMethod, BC_OffsetUnitsMethod srcOffsetUnitsMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {

		offsetUnitsMethod.setCode(copySrcDimensionOrg.getTargetDimensionCode() + "_" + srcOffsetUnitsMethod.getUseCode());
		offsetUnitsMethod.setName(srcOffsetUnitsMethod.getName());
		offsetUnitsMethod.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		offsetUnitsMethod.setUseCode(srcOffsetUnitsMethod.getUseCode());
		offsetUnitsMethod.setTaskTypeID(srcOffsetUnitsMethod.getTaskTypeID());
		offsetUnitsMethod.setDifferenceTactic(srcOffsetUnitsMethod.getDifferenceTactic());// 抵消单元差异策略
		offsetUnitsMethod.setIsDifferenceSepapate(srcOffsetUnitsMethod.getIsDifferenceSepapate());// 差异分离
		offsetUnitsMethod.setExchRateIndictorID(srcOffsetUnitsMethod.getExchRateIndictorID());// 汇率类型
		offsetUnitsMethod.setIsUnilateralOffset(srcOffsetUnitsMethod.getIsUnilateralOffset());// 是否单边抵消
		offsetUnitsMethod.setIsPostInitUnit(srcOffsetUnitsMethod.getIsPostInitUnit());// 期初数据抵消处理

		return offsetUnitsMethod;
	}

	/*
	 * 构建抵消单位间抵消法 编码字段设置明细
	 */
	private void disposeFSItemSets(BC_OffsetUnitsMethod offsetUnitsMethod, BC_OffsetUnitsMethod srcOffsetUnitsMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg, Long deleteOffSetUnitsMethodID) throws Throwable {
		// 根据复制的单据的抵消法设置
		List<EBC_OUMethodSetting> srcFSItemSets = EBC_OUMethodSetting.loader(getMidContext()).OffsetUnitsMethodID(srcOffsetUnitsMethod.getOID()).loadList();

		// 如果不是将被复制单据所有的抵消单位间都删除
		if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
			// Any value of 0 or below means no method was deleted, so the method being written is
			// the one whose old settings are checked.
			if (deleteOffSetUnitsMethodID <= 0) {
				deleteOffSetUnitsMethodID = offsetUnitsMethod.getOID();
			}
			// 删除相同的设置明细，根据复制单据的明细来判断
			List<EBC_OUMethodSetting> targetFSItemSets = EBC_OUMethodSetting.loader(getMidContext()).OffsetUnitsMethodID(deleteOffSetUnitsMethodID).loadList();

			List<Long> deleteFSItemSetIDs = new ArrayList<Long>();

			// Each source setting removes at most one target setting with the same use code,
			// ignoring case. The ID list keeps two source rows from claiming the same target row.
			if (targetFSItemSets != null && srcFSItemSets != null) {
				for (EBC_OUMethodSetting srcFSItemSet : srcFSItemSets) {
					for (EBC_OUMethodSetting targetFSItemSet : targetFSItemSets) {
						if (srcFSItemSet.getUseCode().equalsIgnoreCase(targetFSItemSet.getUseCode()) && !deleteFSItemSetIDs.contains(targetFSItemSet.getOID())) {
							deleteFSItemSetIDs.add(targetFSItemSet.getOID());
							break;
						}
					}
				}
			}

			for (Long deleteFSItemSetID : deleteFSItemSetIDs) {
				BC_OUMethodSetting fsItemSets = BC_OUMethodSetting.load(getMidContext(), deleteFSItemSetID);
				fsItemSets.setEnable(-1);
				this.delete(fsItemSets);
			}
		} else {
			// 删除所有的设置明细，根据目标维度的明细来判断
			List<EBC_OUMethodSetting> targetFSItemSets = EBC_OUMethodSetting.loader(getMidContext()).DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();

			if (targetFSItemSets != null) {
				for (EBC_OUMethodSetting targetFSItemSet : targetFSItemSets) {
					BC_OUMethodSetting fsItemSets = BC_OUMethodSetting.load(getMidContext(), targetFSItemSet.getOID());
					fsItemSets.setEnable(-1);
					this.delete(fsItemSets);
				}
			}
		}

		// Every source setting is always added as a new row under this method, whichever mode
		// removed the old ones. Its four child grids are copied row by row.
		for (EBC_OUMethodSetting srcFSItemSet : srcFSItemSets) {
			BC_OUMethodSetting srcBC_FSItemSet = BC_OUMethodSetting.load(getMidContext(), srcFSItemSet.getOID());
			BC_OUMethodSetting newBC_OUMethodSetting = (BC_OUMethodSetting) this.newBillEntity(BC_OUMethodSetting.class);
			// Same code rule as the method: target dimension code, "_", then use code.
			newBC_OUMethodSetting.setCode(copySrcDimensionOrg.getTargetDimensionCode() + "_" + srcBC_FSItemSet.getUseCode());
			newBC_OUMethodSetting.setName(srcBC_FSItemSet.getName());
			newBC_OUMethodSetting.setUseCode(srcBC_FSItemSet.getUseCode());
			newBC_OUMethodSetting.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newBC_OUMethodSetting.setAccountChartID(srcBC_FSItemSet.getAccountChartID());
			newBC_OUMethodSetting.setOffsetUnitsMethodID(offsetUnitsMethod.getOID());
			newBC_OUMethodSetting.setIsSet1(srcBC_FSItemSet.getIsSet1());
			// The client ID comes from the current context, not from the source setting.
			newBC_OUMethodSetting.setClientID(this.getClientID());
			newBC_OUMethodSetting.setNotRunValueChanged();

			List<EBC_OUMethodAssemble1> ebc_OUMethodAssemble1s = srcBC_FSItemSet.ebc_oUMethodAssemble1s();
			for (EBC_OUMethodAssemble1 ebc_OUMethodAssemble1 : ebc_OUMethodAssemble1s) {
				EBC_OUMethodAssemble1 newEBC_methodAssemble1 = newBC_OUMethodSetting.newEBC_OUMethodAssemble1();
				newEBC_methodAssemble1.setCharacteristicID(ebc_OUMethodAssemble1.getCharacteristicID());
				newEBC_methodAssemble1.setDynValueIDItemKey(ebc_OUMethodAssemble1.getDynValueIDItemKey());
				newEBC_methodAssemble1.setDynValueID(ebc_OUMethodAssemble1.getDynValueID());
				newEBC_methodAssemble1.setSetID(ebc_OUMethodAssemble1.getSetID());
			}

			List<EBC_OUMethodAssemble2> ebc_OUMethodAssemble2s = srcBC_FSItemSet.ebc_oUMethodAssemble2s();
			for (EBC_OUMethodAssemble2 ebc_OUMethodAssemble2 : ebc_OUMethodAssemble2s) {
				EBC_OUMethodAssemble2 newEBC_OUMethodAssemble2 = newBC_OUMethodSetting.newEBC_OUMethodAssemble2();
				newEBC_OUMethodAssemble2.setCharacteristicID(ebc_OUMethodAssemble2.getCharacteristicID());
				newEBC_OUMethodAssemble2.setDynValueIDItemKey(ebc_OUMethodAssemble2.getDynValueIDItemKey());
				newEBC_OUMethodAssemble2.setDynValueID(ebc_OUMethodAssemble2.getDynValueID());
				newEBC_OUMethodAssemble2.setSetID(ebc_OUMethodAssemble2.getSetID());
			}

			List<EBC_OUMethodOtherDiff> ebc_OUMethodOtherDiffs = srcBC_FSItemSet.ebc_oUMethodOtherDiffs();
			for (EBC_OUMethodOtherDiff ebc_OUMethodOtherDiff : ebc_OUMethodOtherDiffs) {
				EBC_OUMethodOtherDiff newEBC_OUMethodOtherDiff = newBC_OUMethodSetting.newEBC_OUMethodOtherDiff();
				newEBC_OUMethodOtherDiff.setCharacteristicID(ebc_OUMethodOtherDiff.getCharacteristicID());
				newEBC_OUMethodOtherDiff.setDynDebitValueIDItemKey(ebc_OUMethodOtherDiff.getDynDebitValueIDItemKey());
				newEBC_OUMethodOtherDiff.setDynDebitValueID(ebc_OUMethodOtherDiff.getDynDebitValueID());
				newEBC_OUMethodOtherDiff.setIsDynDebitValueIDEnable(ebc_OUMethodOtherDiff.getIsDynDebitValueIDEnable());
				newEBC_OUMethodOtherDiff.setDynCreditValueIDItemKey(ebc_OUMethodOtherDiff.getDynCreditValueIDItemKey());
				newEBC_OUMethodOtherDiff.setDynCreditValueID(ebc_OUMethodOtherDiff.getDynCreditValueID());
				newEBC_OUMethodOtherDiff.setIsDynCreditValueIDEnable(ebc_OUMethodOtherDiff.getIsDynCreditValueIDEnable());
				newEBC_OUMethodOtherDiff.setIsDefaultValue(ebc_OUMethodOtherDiff.getIsDefaultValue());
			}

			List<EBC_OUMethodCryDiff> ebc_OUMethodCryDiffs = srcBC_FSItemSet.ebc_oUMethodCryDiffs();
			for (EBC_OUMethodCryDiff ebc_OUMethodCryDiff : ebc_OUMethodCryDiffs) {
				EBC_OUMethodCryDiff newEBC_OUMethodCryDiff = newBC_OUMethodSetting.newEBC_OUMethodCryDiff();
				newEBC_OUMethodCryDiff.setCharacteristicID(ebc_OUMethodCryDiff.getCharacteristicID());
				newEBC_OUMethodCryDiff.setDynDebitValueIDItemKey(ebc_OUMethodCryDiff.getDynDebitValueIDItemKey());
				newEBC_OUMethodCryDiff.setDynDebitValueID(ebc_OUMethodCryDiff.getDynDebitValueID());
				newEBC_OUMethodCryDiff.setIsDynDebitValueIDEnable(ebc_OUMethodCryDiff.getIsDynDebitValueIDEnable());
				newEBC_OUMethodCryDiff.setDynCreditValueIDItemKey(ebc_OUMethodCryDiff.getDynCreditValueIDItemKey());
				newEBC_OUMethodCryDiff.setDynCreditValueID(ebc_OUMethodCryDiff.getDynCreditValueID());
				newEBC_OUMethodCryDiff.setIsDynCreditValueIDEnable(ebc_OUMethodCryDiff.getIsDynCreditValueIDEnable());
				newEBC_OUMethodCryDiff.setIsDefaultValue(ebc_OUMethodCryDiff.getIsDefaultValue());
			}

			this.save(newBC_OUMethodSetting);
		}

	}

}
