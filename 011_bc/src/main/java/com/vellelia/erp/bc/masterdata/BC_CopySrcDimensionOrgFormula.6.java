package com.vellelia.erp.bc.masterdata;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.BC_IUInventItemDeterminate;
import com.vellelia.erp.billentity.BC_IUInventoryElimSetting;
import com.vellelia.erp.billentity.BC_ProductGroup;
import com.vellelia.erp.billentity.EBC_IUInventItemDeterHead;
import com.vellelia.erp.billentity.EBC_IUInventoryElimSetting;
import com.vellelia.erp.billentity.EBC_ProductGroup_Assign;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {

	/**
	 * These codes go into the result detail as the kind of change: 4 new, 1 delete, 2 cover, 3 no
	 * change. 6 marks rows belonging to this inventory IU profit and loss section.
	 */
	private static String newSort = "4";
	private static String deleteSort = "1";
	private static String coverSort = "2";
	private static String noChangeSort ="3";
	private static String IUInventorySort = "6";

	/**
	 * This copies the inventory IU elimination settings of the source dimension to the target
	 * dimension in three blocks: global setting, product groups and posting item assignment.
	 * IsDeleteAll, from 1 to 4, picks how existing target data is handled. Every action is added
	 * to the returned result, and the same result object is threaded through and returned.
	 */
	private BC_CopySrcDimensionOrgRst disposeIUInventory(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest) throws Throwable {
		// 处理[6]冲销库存IU损益-
		List<EBC_IUInventoryElimSetting> srcIUInventoryElimSettings = EBC_IUInventoryElimSetting.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).loadList();
		List<EBC_IUInventoryElimSetting> targetIUInventoryElimSettings = EBC_IUInventoryElimSetting.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
		// 全局设置---------------------------------------------------------------------------------
		if (targetIUInventoryElimSettings != null && targetIUInventoryElimSettings.size() > 0
				&& !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
			String errorMessage = "";
			// Only Exception is caught and turned into a result message; other Throwables
			// propagate out of the method. In a test run nothing is written, but the result row is
			// still recorded as if the write succeeded.
			try {
				if (!isTest) {
					EBC_IUInventoryElimSetting.loader(getMidContext())
							.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();
				} 
			} catch (Exception e) {
				errorMessage = e.toString();
			} 
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
					IUInventorySort, "冲销库存IU损益-全局设置", errorMessage);
			
		}
		if (srcIUInventoryElimSettings.size() > 0) {
			String errorMessage = "";
			try {
				if (!isTest) {
					BC_IUInventoryElimSetting newIUInventoryElimSetting = newBillEntity(BC_IUInventoryElimSetting.class);
					EBC_IUInventoryElimSetting newCIGlobalSetting = newIUInventoryElimSetting.newEBC_IUInventoryElimSetting();
					// Only one target row is created however many source rows exist, and it is
					// saved even when the previous step deleted nothing.
					newCIGlobalSetting = setIUInventoryElimSetting(newCIGlobalSetting, srcIUInventoryElimSettings, copySrcDimensionOrg);
					save(newIUInventoryElimSetting);
				}
			} catch (Exception e) {
				errorMessage = e.toString();
			} 
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-全局设置", errorMessage);
			
		}
		// 产品组设置-------------------------------------------------------------------------------
		List<EBC_ProductGroup_Assign> srcProductGroup_Assigns = EBC_ProductGroup_Assign.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).loadList();
		List<EBC_ProductGroup_Assign> targetProductGroup_Assigns = EBC_ProductGroup_Assign.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
		List<Long> targetProductGroupIDs = new ArrayList<Long>();
		List<Long> srcProductGroupIDs = new ArrayList<Long>();
		if (targetProductGroup_Assigns != null && targetProductGroup_Assigns.size() > 0) {
			for (EBC_ProductGroup_Assign targetProductGroup_Assign : targetProductGroup_Assigns) {
				// This is deduplicated by SOID so that membership tests treat a group with several
				// target assignments as one.
				if (!targetProductGroupIDs.contains(targetProductGroup_Assign.getSOID())) {
					targetProductGroupIDs.add(targetProductGroup_Assign.getSOID());
				} 
			} 
			// Mode 1 wipes every product group assignment of the target dimension. The source
			// groups are then added in the final else branch below.
			if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
				String errorMessage = "";
				try {
					if (!isTest) {
						EBC_ProductGroup_Assign.loader(getMidContext())
							.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
						IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
			} 
		}
		/** 表体产品组，存在相同产品组，且不被删除 */
		List<Long> sameProductGroupIDs = new ArrayList<Long>();
		if (srcProductGroup_Assigns != null && srcProductGroup_Assigns.size() > 0) {
			for (EBC_ProductGroup_Assign srcProductGroup_Assign : srcProductGroup_Assigns) {
				// sameProductGroupIDs may hold repeats, but it is used only for contains checks,
				// so repeats are harmless. srcProductGroupIDs is deduplicated so each group is
				// loaded and saved once.
				if (targetProductGroupIDs.contains(srcProductGroup_Assign.getSOID())) {
					sameProductGroupIDs.add(srcProductGroup_Assign.getSOID());
				} 
				if (!srcProductGroupIDs.contains(srcProductGroup_Assign.getSOID())) {
					srcProductGroupIDs.add(srcProductGroup_Assign.getSOID());
				} 
			} 
			boolean isDelete = false;
			boolean isCover = false;
			boolean isNoChange = false;
			boolean isNew = false;
			String errorMessage = "";
			// Modes 2 and 3 do the same writes: overlapping groups have their target assignment
			// deleted and re-added, and the rest are added. They differ only in the result rows,
			// delete plus new here and cover plus new in mode 3.
			if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
				// The first failure ends the loop. Groups saved before it stay saved, the flags
				// set so far are still reported, and every row recorded for this block carries
				// that one message.
				try {
					for (Long srcProductGroupID : srcProductGroupIDs) {
						if (sameProductGroupIDs.contains(srcProductGroupID)) {
							if (!isTest) {
								// The old assignment for this group in the target dimension is
								// removed first, so the rebuilt table set below does not sit
								// beside it.
								EBC_ProductGroup_Assign.loader(getMidContext()).SOID(srcProductGroupID)
										.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								// The rebuilt table replaces the group's whole
								// EBC_ProductGroup_Assign table before the group is saved.
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
								save(productGroup);
							} 
							isDelete = true;
							isNew = true;
						} else {
							if (!isTest) {
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
								save(productGroup);
							} 
							isNew = true;
						} 
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				if (isDelete) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
			} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) { 
				try {
					for (Long srcProductGroupID : srcProductGroupIDs) {
						if (sameProductGroupIDs.contains(srcProductGroupID)) {
							if (!isTest) {
								EBC_ProductGroup_Assign.loader(getMidContext()).SOID(srcProductGroupID)
										.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
								save(productGroup);
							} 
							isCover = true;
						} else {
							if (!isTest) {
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
							      save(productGroup);
							} 
							isNew = true;
						} 
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				if (isCover) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
			} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) { 
				try {
					for (Long srcProductGroupID : srcProductGroupIDs) {
						if (sameProductGroupIDs.contains(srcProductGroupID)) {
							isNoChange = true;
						} else {
							if (!isTest) {
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
								save(productGroup);
							} 
							isNew = true;
						} 
					}
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				if (isNoChange) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
			} else {
				// isNew is set only inside the !isTest block, so a test run records no row for
				// this branch.
				try {
					if (!isTest) {
						for (Long srcProductGroupID : srcProductGroupIDs) {
							isNew = true;
							BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
							DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
							productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
							save(productGroup);
						}
					}
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				} 
			}
		}
		
		// 过账项目分配---------------------------------------------------------------------------------------------------
		// 清除过账项目分配设置
		List<EBC_IUInventItemDeterHead> targetIUItemDeterminateHeads = EBC_IUInventItemDeterHead.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
		// Only mode 1 clears posting item assignments. Each head's OID loads the whole bill, and
		// that bill is deleted.
		if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1")) 
				&& targetIUItemDeterminateHeads != null  && targetIUItemDeterminateHeads.size() > 0) {
			String errorMessage = "";
			try {
				if (!isTest) {
					for (EBC_IUInventItemDeterHead targetIUItemDeterminateHead : targetIUItemDeterminateHeads) {
						BC_IUInventItemDeterminate targetIUItemDeterminate = BC_IUInventItemDeterminate
								.load(getMidContext(), targetIUItemDeterminateHead.getOID());
						delete(targetIUItemDeterminate);
					}
				} 
			} catch (Exception e) {
				errorMessage = e.toString();
			} 
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
					IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
		}
		// 复制过账项目分配设置
		List<EBC_IUInventItemDeterHead> srcIUItemDeterminateHeads = EBC_IUInventItemDeterHead.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).loadList();
		if (srcIUItemDeterminateHeads != null && srcIUItemDeterminateHeads.size() > 0) {
			String errorMessage = "";
			if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
				try {
					if (!isTest) {
						for (EBC_IUInventItemDeterHead srcIUItemDeterminateHead : srcIUItemDeterminateHeads) {
							BC_IUInventItemDeterminate srcIUItemDeterminate = BC_IUInventItemDeterminate
									.load(getMidContext(), srcIUItemDeterminateHead.getOID());
							// The matching target bill is keyed by account chart and target
							// dimension, and it is replaced by a fresh copy of the source bill.
							BC_IUInventItemDeterminate targetIUItemDeterminate = BC_IUInventItemDeterminate
									.loader(getMidContext()).AccountChartID(srcIUItemDeterminate.getAccountChartID())
									.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
							delete(targetIUItemDeterminate);
							BC_IUInventItemDeterminate newIUItemDeterminate = newBillEntity(BC_IUInventItemDeterminate.class);
							newIUItemDeterminate = setIUItemDeterminate(newIUItemDeterminate, srcIUItemDeterminate, copySrcDimensionOrg);
							save(newIUItemDeterminate);
						}
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
					// Mode 2 records only a delete row, even though new bills were saved.
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
						IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
			}else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
				boolean isNew = false;
				try {
					if (!isTest) {
						for (EBC_IUInventItemDeterHead srcIUItemDeterminateHead : srcIUItemDeterminateHeads) {
							BC_IUInventItemDeterminate srcIUItemDeterminate = BC_IUInventItemDeterminate
									.load(getMidContext(), srcIUItemDeterminateHead.getOID());
							BC_IUInventItemDeterminate targetIUItemDeterminate =BC_IUInventItemDeterminate
									.loader(getMidContext()).AccountChartID(srcIUItemDeterminate.getAccountChartID())
									.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
							//参照选项 选择 ‘选择已有项覆盖原有数据 决定
							delete(targetIUItemDeterminate);
							BC_IUInventItemDeterminate newIUItemDeterminate = newBillEntity(BC_IUInventItemDeterminate.class);
							newIUItemDeterminate = setIUItemDeterminate(newIUItemDeterminate, srcIUItemDeterminate, copySrcDimensionOrg);
							save(newIUItemDeterminate);
						}
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				
				// A row is always recorded here, as new or as cover, whether or not the loop wrote
				// anything.
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
				} else {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort, 
							IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
				} 
			}else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
				//无变化
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort, 
						IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
			} else {
				try {
					if (!isTest) {
						for (EBC_IUInventItemDeterHead srcIUItemDeterminateHead : srcIUItemDeterminateHeads) {
							BC_IUInventItemDeterminate srcIUItemDeterminate = BC_IUInventItemDeterminate
									.load(getMidContext(), srcIUItemDeterminateHead.getOID());
							BC_IUInventItemDeterminate newIUItemDeterminate = newBillEntity(BC_IUInventItemDeterminate.class);
							newIUItemDeterminate = setIUItemDeterminate(newIUItemDeterminate, srcIUItemDeterminate, copySrcDimensionOrg);
							save(newIUItemDeterminate);
						}
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
						IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
			}
		}
		return copySrcDimensionOrgRst;
	}

	private EBC_IUInventoryElimSetting setIUInventoryElimSetting(EBC_IUInventoryElimSetting newIUInventoryElimSetting,
			List<EBC_IUInventoryElimSetting> srcIUInventoryElimSettings, BC_CopySrcDimensionOrg copySrcDimensionOrg)
			throws Throwable {
		// Each pass overwrites the same single row, so only the last source row's values survive.
		// With source rows A then B, the target row carries B's start year, period, year-period
		// and value location, with DimensionID set to the target.
		for (EBC_IUInventoryElimSetting srcIUInventoryElimSetting : srcIUInventoryElimSettings) {
			newIUInventoryElimSetting.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newIUInventoryElimSetting.setStartFiscalYear(srcIUInventoryElimSetting.getStartFiscalYear());
			newIUInventoryElimSetting.setStartFiscalPeriod(srcIUInventoryElimSetting.getStartFiscalPeriod());
			newIUInventoryElimSetting.setStartFiscalYearPeriod(srcIUInventoryElimSetting.getStartFiscalYearPeriod());
			newIUInventoryElimSetting.setValueLocation(srcIUInventoryElimSetting.getValueLocation());
		}
		return newIUInventoryElimSetting;
	}
}
