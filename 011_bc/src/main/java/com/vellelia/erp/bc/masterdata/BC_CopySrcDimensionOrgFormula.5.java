package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.BC_CIGlobalSetting;
import com.vellelia.erp.billentity.BC_CISystemUtilization;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.EBC_CIGlobalSetting;
import com.vellelia.erp.billentity.EBC_CISystemUtilization;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Copies the investment-consolidation system utilization and global setting from the source
 * dimension to the target dimension, following IsDeleteAll, and records each action in the result.
 * When isTest is true nothing is deleted or saved, but result details are still recorded.
 */
public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {

	/**
	 * Action sort codes written into each result detail.
	 */
	private static String deleteSort = "1";// 删除
	private static String coverSort = "2";// 覆盖
	private static String noChangeSort = "3";// 不变
	private static String newSort = "4";// 新增

	/**
	 * Category code attached to every detail this class records.
	 */
	private static String InvestConsolidationSort = "5";// 投资合并

	// 投资合并
	private BC_CopySrcDimensionOrgRst disposeInvestConsolidation(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest) throws Throwable {

		// 投资合并-投资合并系统应用
		EBC_CISystemUtilization srcCISystemUtilization = EBC_CISystemUtilization.loader(this.getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).load();
		// A missing record loads as null. Each block below checks for that before acting on it.
		EBC_CISystemUtilization targetCISystemUtilization = EBC_CISystemUtilization.loader(this.getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();

		// Mode "1" clears the target dimension first. The source block below then recreates the
		// record through its final else branch, so when no source record exists the target is only
		// deleted. This delete must run before that create, or the fresh copy would not be the
		// only record left.
		if (targetCISystemUtilization != null
				&& TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
			String errorMessage = "";
			try {
				// A test run skips the delete but still reports it.
				if (!isTest) {
					this.delete(targetCISystemUtilization);
				}
			} catch (Exception e) {
				// Failures are not rethrown. The message is carried into the result detail so that
				// the global setting below is still processed.
				errorMessage = e.toString();
			}

			copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
					InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
		}
		// The other IsDeleteAll values work as follows. "2" deletes any existing target and
		// creates a fresh copy. "3" overwrites an existing target in place or creates one. "4"
		// leaves an existing target untouched and creates one only when none exists. Any value
		// other than "1" to "4" changes nothing and records nothing.
		if (srcCISystemUtilization != null) {
			String errorMessage = "";
			boolean isDelete = false;
			boolean isCover = false;
			boolean isNoChange = false;
			if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
					try {
						if (!isTest) {
							if (targetCISystemUtilization != null) {
								this.delete(targetCISystemUtilization);
								isDelete = true;
							}
							BC_CISystemUtilization newBC_CISystemUtilization = this
									.newBillEntity(BC_CISystemUtilization.class);
							EBC_CISystemUtilization newCISystemUtilization = newBC_CISystemUtilization
									.ebc_cISystemUtilization();
							newCISystemUtilization = this.setCISystemUtilization(newCISystemUtilization,
									srcCISystemUtilization, copySrcDimensionOrg);
							this.save(newBC_CISystemUtilization);
						}
					} catch (Exception e) {
						// One message covers both the delete and the save, so if the delete
						// succeeds and the save fails, both recorded details carry the error. If
						// the delete itself fails, isDelete stays false and only the new-record
						// detail is written.
						errorMessage = e.toString();
					}
					if (isDelete) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					}
					copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
							InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
				} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("3"))) {
					try {
						if (!isTest) {
							if (targetCISystemUtilization != null) {
								// save() takes the bill, while the loader returned only its
								// entity, so the bill is reloaded by OID and its entity is edited
								// in place. This keeps the target's OID, unlike mode "2", which
								// replaces the record.
								BC_CISystemUtilization bc_CISystemUtilization = BC_CISystemUtilization
										.load(this.getMidContext(), targetCISystemUtilization.getOID());
								EBC_CISystemUtilization ebc_cISystemUtilization = bc_CISystemUtilization
										.ebc_cISystemUtilization();
								ebc_cISystemUtilization = this.setCISystemUtilization(ebc_cISystemUtilization,
										srcCISystemUtilization, copySrcDimensionOrg);
								this.save(bc_CISystemUtilization);
								isCover = true;
							} else {
								BC_CISystemUtilization newBC_CISystemUtilization = this
										.newBillEntity(BC_CISystemUtilization.class);
								EBC_CISystemUtilization newCISystemUtilization = newBC_CISystemUtilization
										.ebc_cISystemUtilization();
								newCISystemUtilization = this.setCISystemUtilization(newCISystemUtilization,
										srcCISystemUtilization, copySrcDimensionOrg);
								this.save(newBC_CISystemUtilization);
							}
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}

					if (isCover) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					} else {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					}
				} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("4"))) {
					try {
						if (!isTest) {
							if (targetCISystemUtilization != null) {
								// Nothing is written. Only the result detail marks the record as
								// unchanged.
								isNoChange = true;
							} else {
								BC_CISystemUtilization newBC_CISystemUtilization = this
										.newBillEntity(BC_CISystemUtilization.class);
								EBC_CISystemUtilization newCISystemUtilization = newBC_CISystemUtilization
										.ebc_cISystemUtilization();
								newCISystemUtilization = this.setCISystemUtilization(newCISystemUtilization,
										srcCISystemUtilization, copySrcDimensionOrg);
								this.save(newBC_CISystemUtilization);
							}
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}

					if (isNoChange) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					} else {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					}
				}
			} else {
				try {
					if (!isTest) {
						BC_CISystemUtilization newBC_CISystemUtilization = this
								.newBillEntity(BC_CISystemUtilization.class);
						EBC_CISystemUtilization newCISystemUtilization = newBC_CISystemUtilization
								.ebc_cISystemUtilization();
						newCISystemUtilization = this.setCISystemUtilization(newCISystemUtilization,
								srcCISystemUtilization, copySrcDimensionOrg);
						this.save(newBC_CISystemUtilization);
					}
				} catch (Exception e) {
					errorMessage = e.toString();

				}
				copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
						InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
			}
		}

		// 投资合并-投资合并全局设置
		EBC_CIGlobalSetting srcCIGlobalSetting = EBC_CIGlobalSetting.loader(this.getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).load();
		// The global setting goes through the same mode handling as the system utilization above,
		// with its own delete and copy steps and its own result details.
		EBC_CIGlobalSetting targetCIGlobalSetting = EBC_CIGlobalSetting.loader(this.getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();

		if (targetCIGlobalSetting != null
				&& TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
			String errorMessage = "";
			try {
				if (!isTest) {
					this.delete(targetCIGlobalSetting);
				}
			} catch (Exception e) {
				errorMessage = e.toString();
			}

			copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
					InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
		}
		if (srcCIGlobalSetting != null) {
			String errorMessage = "";
			boolean isDelete = false;
			boolean isCover = false;
			boolean isNoChange = false;
			if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
					try {
						if (!isTest) {
							if (targetCIGlobalSetting != null) {
								this.delete(targetCIGlobalSetting);
								isDelete = true;
							}
							BC_CIGlobalSetting newBC_CIGlobalSetting = this.newBillEntity(BC_CIGlobalSetting.class);
							EBC_CIGlobalSetting newCIGlobalSetting = newBC_CIGlobalSetting.ebc_cIGlobalSetting();
							newCIGlobalSetting = this.setCIGlobalSetting(newCIGlobalSetting, srcCIGlobalSetting,
									copySrcDimensionOrg);
							this.save(newBC_CIGlobalSetting);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					if (isDelete) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					}
					copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
							InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
				} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("3"))) {
					try {
						if (!isTest) {
							if (targetCIGlobalSetting != null) {
								BC_CIGlobalSetting bc_CIGlobalSetting = BC_CIGlobalSetting.load(this.getMidContext(),
										targetCIGlobalSetting.getOID());
								EBC_CIGlobalSetting ebc_CIGlobalSetting = bc_CIGlobalSetting.ebc_cIGlobalSetting();
								ebc_CIGlobalSetting = this.setCIGlobalSetting(ebc_CIGlobalSetting, srcCIGlobalSetting,
										copySrcDimensionOrg);
								this.save(bc_CIGlobalSetting);
								isCover = true;
							} else {
								BC_CIGlobalSetting newBC_CIGlobalSetting = this.newBillEntity(BC_CIGlobalSetting.class);
								EBC_CIGlobalSetting newCIGlobalSetting = newBC_CIGlobalSetting.ebc_cIGlobalSetting();
								newCIGlobalSetting = this.setCIGlobalSetting(newCIGlobalSetting, srcCIGlobalSetting,
										copySrcDimensionOrg);
								this.save(newBC_CIGlobalSetting);
							}
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}

					if (isCover) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					} else {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					}
				} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("4"))) {
					try {
						if (!isTest) {
							if (targetCIGlobalSetting != null) {
								isNoChange = true;
							} else {
								BC_CIGlobalSetting newBC_CIGlobalSetting = this.newBillEntity(BC_CIGlobalSetting.class);
								EBC_CIGlobalSetting newCIGlobalSetting = newBC_CIGlobalSetting.ebc_cIGlobalSetting();
								newCIGlobalSetting = this.setCIGlobalSetting(newCIGlobalSetting, srcCIGlobalSetting,
										copySrcDimensionOrg);
								this.save(newBC_CIGlobalSetting);
							}
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}

					if (isNoChange) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					} else {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					}
				}
			} else {
				try {
					if (!isTest) {
						BC_CIGlobalSetting newBC_CIGlobalSetting = this.newBillEntity(BC_CIGlobalSetting.class);
						EBC_CIGlobalSetting newCIGlobalSetting = newBC_CIGlobalSetting.ebc_cIGlobalSetting();
						newCIGlobalSetting = this.setCIGlobalSetting(newCIGlobalSetting, srcCIGlobalSetting,
								copySrcDimensionOrg);
						this.save(newBC_CIGlobalSetting);
					}
				} catch (Exception e) {
					errorMessage = e.toString();
				}
				copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
						InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
			}
		}

		// The result is rebuilt by each setCopySrcDimensionOrgRstDtl call and returned with all
		// details from both records.
		return copySrcDimensionOrgRst;
	}

	// 投资合并-投资合并系统应用
	private EBC_CISystemUtilization setCISystemUtilization(EBC_CISystemUtilization targetCISystemUtilization,
			EBC_CISystemUtilization srcCISystemUtilization, BC_CopySrcDimensionOrg copySrcDimensionOrg)
			throws Throwable {
		// Setting the target dimension is what moves the copy. Every other field is copied from
		// the source one by one, so a field added to the entity is not carried over unless it is
		// added here. It returns the same object it was given, and callers rely on the mutation
		// rather than the return.
		targetCISystemUtilization.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		targetCISystemUtilization.setIsPurchase(srcCISystemUtilization.getIsPurchase());
		targetCISystemUtilization.setIsStockholderEquitySt(srcCISystemUtilization.getIsStockholderEquitySt());
		targetCISystemUtilization.setIsAppropriateRetEarning(srcCISystemUtilization.getIsAppropriateRetEarning());
		targetCISystemUtilization.setIsDirEliminateGoodwill(srcCISystemUtilization.getIsDirEliminateGoodwill());
		targetCISystemUtilization.setIsDirEliminateNegGoodwill(srcCISystemUtilization.getIsDirEliminateNegGoodwill());
		targetCISystemUtilization.setDirEliminateGoodwillType(srcCISystemUtilization.getDirEliminateGoodwillType());
		targetCISystemUtilization
				.setDirEliminateNegGoodwillType(srcCISystemUtilization.getDirEliminateNegGoodwillType());
		targetCISystemUtilization.setIsEquity(srcCISystemUtilization.getIsEquity());
		return targetCISystemUtilization;
	}

	// 投资合并-投资合并全局设置
	private EBC_CIGlobalSetting setCIGlobalSetting(EBC_CIGlobalSetting targetCIGlobalSetting,
			EBC_CIGlobalSetting srcCIGlobalSetting, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// Same rule as setCISystemUtilization: the copy is bound to the target dimension, and only
		// the fields listed here are copied.
		targetCIGlobalSetting.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		targetCIGlobalSetting.setReadInvestDataType(srcCIGlobalSetting.getReadInvestDataType());
		targetCIGlobalSetting.setReadEquityDataType(srcCIGlobalSetting.getReadEquityDataType());
		targetCIGlobalSetting.setReadEquityHoldingAdjDataType(srcCIGlobalSetting.getReadEquityHoldingAdjDataType());
		targetCIGlobalSetting.setCalculationBaseType(srcCIGlobalSetting.getCalculationBaseType());
		targetCIGlobalSetting.setAssignDocType(srcCIGlobalSetting.getAssignDocType());
		targetCIGlobalSetting.setGoodwillTransferType(srcCIGlobalSetting.getGoodwillTransferType());
		targetCIGlobalSetting.setIsNetDisplay(srcCIGlobalSetting.getIsNetDisplay());
		targetCIGlobalSetting.setEquitySubItemCtgID(srcCIGlobalSetting.getEquitySubItemCtgID());

		return targetCIGlobalSetting;
	}
}
