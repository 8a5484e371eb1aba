package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.BC_ConsUnit;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.BC_VoucherType;
import com.vellelia.erp.billentity.EBC_ConsUnit_PeriodCat;
import com.vellelia.erp.billentity.EBC_ConsUnit_Version;
import com.vellelia.erp.billentity.EBC_Cons_VersionYearPeriod;
import com.vellelia.erp.billentity.EBC_Cons_Year;
import com.vellelia.erp.billentity.EBC_VoucherType_Account;
import com.vellelia.erp.billentity.EBC_VoucherType_ItemType;
import com.vellelia.erp.billentity.EBC_VoucherType_Version;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies consolidation units and voucher types from a source dimension into a target dimension.
 * Codes in the target are rebuilt from the target dimension code and each record's use code.
 */
public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {

	/**
	 * These strings are the action recorded for each result row: delete, cover, no change and new.
	 * newSort and VoucherTypeSort share the value "4", but VoucherTypeSort is always passed in the
	 * second position.
	 */
	private static String deleteSort = "1";
	private static String coverSort = "2";
	private static String noChangeSort = "3";
	private static String newSort = "4";
	private static String VoucherTypeSort = "4";

	/**
	 * Copies the source consolidation unit, including its detail rows, onto the target one.
	 */
	private BC_ConsUnit setConsUnit(BC_ConsUnit targetConsUnit, BC_ConsUnit srcConsUnit,
			BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// The unit code follows the same scheme as voucher types: target dimension code, "_", use
		// code.
		targetConsUnit.setCode((new StringBuilder(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode())))
				.append("_").append(srcConsUnit.getUseCode()).toString());
		targetConsUnit.setName(srcConsUnit.getName());
		targetConsUnit.setClientID(this.getClientID());
		targetConsUnit.setUseCode(srcConsUnit.getUseCode());
		targetConsUnit.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		targetConsUnit.setConsType(srcConsUnit.getConsType());
		targetConsUnit.setDynIntegrationOrgID(srcConsUnit.getDynIntegrationOrgID());
		targetConsUnit.setDynIntegrationOrgIDItemKey(srcConsUnit.getDynIntegrationOrgIDItemKey());
		targetConsUnit.setIsExempt(srcConsUnit.getIsExempt());
		targetConsUnit.setInclusionReasionID(srcConsUnit.getInclusionReasionID());

		// Each of the four detail tables is emptied before the source rows are copied in. A null
		// or empty list is skipped.
		List<EBC_Cons_Year> targetCons_Years = targetConsUnit.ebc_cons_Years();
		if (targetCons_Years != null && targetCons_Years.size() > 0) {
			for (EBC_Cons_Year targetCons_Year : targetCons_Years) {
				targetConsUnit.deleteEBC_Cons_Year(targetCons_Year);
			}
		}

		List<EBC_Cons_VersionYearPeriod> targetCons_VersionYearPeriods = targetConsUnit
				.ebc_cons_VersionYearPeriods();
		if (targetCons_VersionYearPeriods != null && targetCons_VersionYearPeriods.size() > 0) {
			for (EBC_Cons_VersionYearPeriod targetCons_VersionYearPeriod : targetCons_VersionYearPeriods) {
				targetConsUnit.deleteEBC_Cons_VersionYearPeriod(targetCons_VersionYearPeriod);
			}
		}

		List<EBC_ConsUnit_Version> targetConsUnit_Versions = targetConsUnit.ebc_consUnit_Versions();
		if (targetConsUnit_Versions != null && targetConsUnit_Versions.size() > 0) {
			for (EBC_ConsUnit_Version targetConsUnit_Version : targetConsUnit_Versions) {
				targetConsUnit.deleteEBC_ConsUnit_Version(targetConsUnit_Version);
			}
		}

		List<EBC_ConsUnit_PeriodCat> targetConsUnit_VersionPeriodCats = targetConsUnit.ebc_consUnit_PeriodCats();
		if (targetConsUnit_VersionPeriodCats != null && targetConsUnit_VersionPeriodCats.size() > 0) {
			for (EBC_ConsUnit_PeriodCat targetConsUnit_VersionPeriodCat : targetConsUnit_VersionPeriodCats) {
				targetConsUnit.deleteEBC_ConsUnit_PeriodCat(targetConsUnit_VersionPeriodCat);
			}
		}
		targetConsUnit.setNotRunValueChanged();

		// Only the listed fields are copied to each new row. Any other field on the source rows is
		// left at the new row's default.
		List<EBC_Cons_Year> srcCons_Years = srcConsUnit.ebc_cons_Years();
		if (srcCons_Years != null && srcCons_Years.size() > 0) {
			for (EBC_Cons_Year srcCons_Year : srcCons_Years) {
				EBC_Cons_Year newEBC_Cons_Year = targetConsUnit.newEBC_Cons_Year();
				newEBC_Cons_Year.setStartFiscalYear(srcCons_Year.getStartFiscalYear());
				newEBC_Cons_Year.setEndFiscalYear(srcCons_Year.getEndFiscalYear());
				newEBC_Cons_Year.setFinDataTypeID(srcCons_Year.getFinDataTypeID());
				newEBC_Cons_Year.setCurrencyID(srcCons_Year.getCurrencyID());
			}
		}

		List<EBC_Cons_VersionYearPeriod> srcCons_VersionYearPeriods = srcConsUnit.ebc_cons_VersionYearPeriods();
		if (srcCons_VersionYearPeriods != null && srcCons_VersionYearPeriods.size() > 0) {
			for (EBC_Cons_VersionYearPeriod srcCons_VersionYearPeriod : srcCons_VersionYearPeriods) {
				EBC_Cons_VersionYearPeriod newEBC_Cons_VersionYearPeriod = targetConsUnit.newEBC_Cons_VersionYearPeriod();
				newEBC_Cons_VersionYearPeriod.setVersionID(srcCons_VersionYearPeriod.getVersionID());
				newEBC_Cons_VersionYearPeriod.setStartFiscalYear(srcCons_VersionYearPeriod.getStartFiscalYear());
				newEBC_Cons_VersionYearPeriod.setStartFiscalPeriod(srcCons_VersionYearPeriod.getStartFiscalPeriod());
				newEBC_Cons_VersionYearPeriod.setEndFiscalYear(srcCons_VersionYearPeriod.getEndFiscalYear());
				newEBC_Cons_VersionYearPeriod.setEndFiscalPeriod(srcCons_VersionYearPeriod.getEndFiscalPeriod());
				newEBC_Cons_VersionYearPeriod.setEndFiscalYearPeriod(srcCons_VersionYearPeriod.getEndFiscalYearPeriod());
				newEBC_Cons_VersionYearPeriod.setTaxRate(srcCons_VersionYearPeriod.getTaxRate());
				newEBC_Cons_VersionYearPeriod
						.setCurrencyTransMethodID(srcCons_VersionYearPeriod.getCurrencyTransMethodID());
			}
		}

		List<EBC_ConsUnit_Version> srcConsUnit_Versions = srcConsUnit.ebc_consUnit_Versions();
		if (srcConsUnit_Versions != null && srcConsUnit_Versions.size() > 0) {
			for (EBC_ConsUnit_Version srcConsUnit_Version : srcConsUnit_Versions) {
				EBC_ConsUnit_Version newEBC_ConsUnit_Version = targetConsUnit.newEBC_ConsUnit_Version();
				newEBC_ConsUnit_Version.setVersionID(srcConsUnit_Version.getVersionID());
				newEBC_ConsUnit_Version.setDataTransferMethod(srcConsUnit_Version.getDataTransferMethod());
			}
		}

		List<EBC_ConsUnit_PeriodCat> srcConsUnit_VersionPeriodCats = srcConsUnit.ebc_consUnit_PeriodCats();
		if (srcConsUnit_VersionPeriodCats != null && srcConsUnit_VersionPeriodCats.size() > 0) {
			for (EBC_ConsUnit_PeriodCat srcConsUnit_VersionPeriodCat : srcConsUnit_VersionPeriodCats) {
				EBC_ConsUnit_PeriodCat newEBC_ConsUnit_VersionPeriodCat = targetConsUnit.newEBC_ConsUnit_PeriodCat();
				newEBC_ConsUnit_VersionPeriodCat.setVersionID(srcConsUnit_VersionPeriodCat.getVersionID());
				newEBC_ConsUnit_VersionPeriodCat
						.setPeriodCategoryID(srcConsUnit_VersionPeriodCat.getPeriodCategoryID());
				newEBC_ConsUnit_VersionPeriodCat
						.setReportEnhancementPointID(srcConsUnit_VersionPeriodCat.getReportEnhancementPointID());
				newEBC_ConsUnit_VersionPeriodCat
						.setStandEnhancementPointID(srcConsUnit_VersionPeriodCat.getStandEnhancementPointID());
			}
		}

		return targetConsUnit;
	}

	/**
	 * Copies voucher types from the source dimension to the target dimension according to the
	 * chosen mode and records each outcome in the result.
	 */
	private BC_CopySrcDimensionOrgRst disposeVoucherType(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest) throws Throwable {
		// Source and target are read with the same voucher-type code range. Only the dimension ID
		// differs.
		DataTable srcVoucherTypeData = this.getSrtOrTargetDataTable("EBC_VoucherType", "DimensionID",
				copySrcDimensionOrg.getFromVoucherTypeCode(), copySrcDimensionOrg.getToVoucherTypeCode(),
				copySrcDimensionOrg.getSrcDimensionID());
		DataTable targetVoucherTypeData = this.getSrtOrTargetDataTable("EBC_VoucherType", "DimensionID",
				copySrcDimensionOrg.getFromVoucherTypeCode(), copySrcDimensionOrg.getToVoucherTypeCode(),
				copySrcDimensionOrg.getTargetDimensionID());
		// The map is keyed by UseCode. If the target has two rows with the same use code, the OID
		// of the later row wins.
		Map<String, Long> targetUseCodeMap = new HashMap<String, Long>();
		if (targetVoucherTypeData != null && targetVoucherTypeData.size() > 0) {
			for (int targetVoucherTypeIndex = 0; targetVoucherTypeIndex < targetVoucherTypeData
					.size(); targetVoucherTypeIndex++) {
				String targetUseCode = targetVoucherTypeData.getString(targetVoucherTypeIndex, "UseCode");
				Long targetID = targetVoucherTypeData.getLong(targetVoucherTypeIndex, "OID");
				targetUseCodeMap.put(targetUseCode, targetID);
				// IsDeleteAll is compared as an integer, so a stored "1" and a stored 1 both
				// select mode 1. In this mode, every target voucher type returned for the code
				// range is removed and logged as a delete, whether or not the source has the same
				// use code.
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("1"))) {
					String errorMessage = "";
					try {
						// When isTest is true nothing is loaded or written. The result row is
						// still added with an empty error message, so a test run lists the planned
						// actions.
						if (!isTest) {
							BC_VoucherType deleteVoucherType = BC_VoucherType.load(this.getMidContext(), targetID);
							deleteVoucherType.setEnable(-1);
							this.delete(deleteVoucherType);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, this.deleteSort, this.VoucherTypeSort,
							targetUseCode, errorMessage);
				}
			}
		}
		if (srcVoucherTypeData != null && srcVoucherTypeData.size() > 0) {
			for (int srcVoucherTypeIndex = 0; srcVoucherTypeIndex < srcVoucherTypeData
					.size(); srcVoucherTypeIndex++) {
				String errorMessage = "";
				String srcUseCode = srcVoucherTypeData.getString(srcVoucherTypeIndex, "UseCode");
				Long srcID = srcVoucherTypeData.getLong(srcVoucherTypeIndex, "OID");
				// Mode 1 never enters this branch. Its targets were already removed above, so
				// every source row falls through to the create path below.
				if (targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor
						.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					// Mode 2 deletes the matching target and saves a fresh copy under a new
					// entity. The row is logged with deleteSort, not newSort.
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))) {
						try {
							if (!isTest) {
								BC_VoucherType deleteVoucherType = BC_VoucherType.load(this.getMidContext(),
										targetUseCodeMap.get(srcUseCode));
								deleteVoucherType.setEnable(-1);
								this.delete(deleteVoucherType);
								BC_VoucherType newVoucherType = (BC_VoucherType) this.newBillEntity(BC_VoucherType.class);
								BC_VoucherType srcVoucherType = BC_VoucherType.load(this.getMidContext(), srcID);
								newVoucherType = setVoucherType(newVoucherType, srcVoucherType, copySrcDimensionOrg);
								this.save(newVoucherType);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,
								this.deleteSort, this.VoucherTypeSort, srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						try {
							if (!isTest) {
								BC_VoucherType coverVoucherType = BC_VoucherType.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
								BC_VoucherType srcVoucherType = BC_VoucherType.load(this.getMidContext(), srcID);
								coverVoucherType = setVoucherType(coverVoucherType, srcVoucherType, copySrcDimensionOrg);
								this.save(coverVoucherType);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,
								this.coverSort, this.VoucherTypeSort, srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,
								this.noChangeSort, this.VoucherTypeSort, srcUseCode, errorMessage);
					}
				} else {
					try {
						if (!isTest) {
							BC_VoucherType newVoucherType = (BC_VoucherType) this
									.newBillEntity(BC_VoucherType.class);
							BC_VoucherType srcVoucherType = BC_VoucherType.load(this.getMidContext(), srcID);
							newVoucherType = setVoucherType(newVoucherType, srcVoucherType, copySrcDimensionOrg);
							this.save(newVoucherType);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, this.newSort,
							this.VoucherTypeSort, srcUseCode, errorMessage);
				}
			}
		}
		return copySrcDimensionOrgRst;
	}

	private BC_VoucherType setVoucherType(BC_VoucherType targetVoucherType, BC_VoucherType srcVoucherType,
			BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// The use code is taken unchanged from the source. It is the key that pairs source and
		// target rows across runs.
		targetVoucherType.setUseCode(srcVoucherType.getUseCode());
		targetVoucherType.setName(srcVoucherType.getName());
		// The code is the target dimension code, "_" and the use code, e.g. "D2" and "V01" give
		// "D2_V01". String.valueOf turns a null dimension code into "null".
		targetVoucherType.setCode((new StringBuilder(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode())))
				.append("_").append(srcVoucherType.getUseCode()).toString());
		// The client ID comes from the running context, not from the source voucher type.
		targetVoucherType.setClientID(this.getClientID());
		targetVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		targetVoucherType.setPostLevel(srcVoucherType.getPostLevel());
		targetVoucherType.setBalCheck(srcVoucherType.getBalCheck());
		targetVoucherType.setBusiApplication(srcVoucherType.getBusiApplication());
		targetVoucherType.setIsGroupCurrency(srcVoucherType.getIsGroupCurrency());
		targetVoucherType.setIsManualPost(srcVoucherType.getIsManualPost());
		targetVoucherType.setIsPostTransCry(srcVoucherType.getIsPostTransCry());
		targetVoucherType.setIsPostLocalCry(srcVoucherType.getIsPostLocalCry());
		targetVoucherType.setIsPostGroupCry(srcVoucherType.getIsPostGroupCry());
		targetVoucherType.setIsPostQuantity(srcVoucherType.getIsPostQuantity());
		targetVoucherType.setIsDeferTax(srcVoucherType.getIsDeferTax());
		targetVoucherType.setIsNoCompositeTaxRate(srcVoucherType.getIsNoCompositeTaxRate());

		// All existing detail rows are dropped before the source rows are added. The target ends
		// up with exactly the source's rows, not a merge, so repeating the copy gives the same
		// rows.
		List<EBC_VoucherType_ItemType> targetVoucherType_ItemTypes = targetVoucherType.ebc_voucherType_ItemTypes();
		if (targetVoucherType_ItemTypes != null && targetVoucherType_ItemTypes.size() > 0) {
			for (EBC_VoucherType_ItemType targetVoucherType_ItemType : targetVoucherType_ItemTypes) {
				targetVoucherType.deleteEBC_VoucherType_ItemType(targetVoucherType_ItemType);
			}
		}

		List<EBC_VoucherType_Version> targetVoucherType_Versions = targetVoucherType.ebc_voucherType_Versions();
		if (targetVoucherType_Versions != null && targetVoucherType_Versions.size() > 0) {
			for (EBC_VoucherType_Version targetVoucherType_Version : targetVoucherType_Versions) {
				targetVoucherType.deleteEBC_VoucherType_Version(targetVoucherType_Version);
			}
		}

		List<EBC_VoucherType_Account> targetVoucherType_Accounts = targetVoucherType.ebc_voucherType_Accounts();
		if (targetVoucherType_Accounts != null && targetVoucherType_Accounts.size() > 0) {
			for (EBC_VoucherType_Account targetVoucherType_Account : targetVoucherType_Accounts) {
				targetVoucherType.deleteEBC_VoucherType_Account(targetVoucherType_Account);
			}
		}

		List<EBC_VoucherType_ItemType> srcVoucherType_ItemTypes = srcVoucherType.ebc_voucherType_ItemTypes();
		if (srcVoucherType_ItemTypes != null && srcVoucherType_ItemTypes.size() > 0) {
			for (EBC_VoucherType_ItemType srcVoucherType_ItemType : srcVoucherType_ItemTypes) {
				EBC_VoucherType_ItemType newEBC_VoucherType_ItemType = targetVoucherType
						.newEBC_VoucherType_ItemType();
				// Detail rows are stamped with the target dimension ID, not the one on the source
				// row.
				newEBC_VoucherType_ItemType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
				newEBC_VoucherType_ItemType.setFSItemCategoryID(srcVoucherType_ItemType.getFSItemCategoryID());
				newEBC_VoucherType_ItemType.setIsPost(srcVoucherType_ItemType.getIsPost());
			}
		}

		List<EBC_VoucherType_Version> srcVoucherType_Versions = srcVoucherType.ebc_voucherType_Versions();
		if (srcVoucherType_Versions != null && srcVoucherType_Versions.size() > 0) {
			for (EBC_VoucherType_Version srcVoucherType_Version : srcVoucherType_Versions) {
				EBC_VoucherType_Version newEBC_VoucherType_Version = targetVoucherType.newEBC_VoucherType_Version();
				newEBC_VoucherType_Version.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
				newEBC_VoucherType_Version.setVersionID(srcVoucherType_Version.getVersionID());
				newEBC_VoucherType_Version.setIsAutoReveral(srcVoucherType_Version.getIsAutoReveral());
				newEBC_VoucherType_Version.setConsFrequencyID(srcVoucherType_Version.getConsFrequencyID());
				newEBC_VoucherType_Version.setIsNoAutoRevNextYear(srcVoucherType_Version.getIsNoAutoRevNextYear());
			}
		}

		List<EBC_VoucherType_Account> srcVoucherType_Accounts = srcVoucherType.ebc_voucherType_Accounts();
		if (srcVoucherType_Accounts != null && srcVoucherType_Accounts.size() > 0) {
			for (EBC_VoucherType_Account srcVoucherType_Account : srcVoucherType_Accounts) {
				EBC_VoucherType_Account newEBC_VoucherType_Account = targetVoucherType.newEBC_VoucherType_Account();
				newEBC_VoucherType_Account.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
				newEBC_VoucherType_Account.setVersionID(srcVoucherType_Account.getVersionID());
				newEBC_VoucherType_Account.setAccountChartID(srcVoucherType_Account.getAccountChartID());
				newEBC_VoucherType_Account.setClassifyKey(srcVoucherType_Account.getClassifyKey());
				newEBC_VoucherType_Account.setDynDebitValueIDItemKey(srcVoucherType_Account.getDynDebitValueIDItemKey());
				newEBC_VoucherType_Account.setDynDebitValueID(srcVoucherType_Account.getDynDebitValueID());
				newEBC_VoucherType_Account.setDynCreditValueIDItemKey(srcVoucherType_Account.getDynCreditValueIDItemKey());
				newEBC_VoucherType_Account.setDynCreditValueID(srcVoucherType_Account.getDynCreditValueID());
				newEBC_VoucherType_Account.setIsDefault(srcVoucherType_Account.getIsDefault());
			}
		}

		return targetVoucherType;
	}

}
