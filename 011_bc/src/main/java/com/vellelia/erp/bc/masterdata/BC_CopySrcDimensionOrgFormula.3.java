package com.vellelia.erp.bc.masterdata;
import com.vellelia.erp.billentity.BC_ConsGroup;
import com.vellelia.erp.billentity.BC_ConsUnit;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.EBC_ConsGroup_PeriodCat;
import com.vellelia.erp.billentity.EBC_ConsGroup_Task;
import com.vellelia.erp.billentity.EBC_ConsGroup_Version;
import com.vellelia.erp.billentity.EBC_ConsGroup_VersionYear;
import com.vellelia.erp.billentity.EBC_Cons_VersionYearPeriod;
import com.vellelia.erp.billentity.EBC_Cons_Year;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {
    private static String deleteSort = "1";
    private static String coverSort = "2";
    private static String noChangeSort = "3";
    private static String newSort = "4";

    private static String consUnitSort = "3";

    private BC_ConsGroup setConsGroup(BC_ConsGroup targetConsGroup, BC_ConsGroup srcConsGroup, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
        targetConsGroup.setCode(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode()) + "_" + srcConsGroup.getUseCode());
        targetConsGroup.setName(srcConsGroup.getName());
        targetConsGroup.setClientID(getClientID());
        targetConsGroup.setUseCode(srcConsGroup.getUseCode());
        targetConsGroup.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
        List<EBC_ConsGroup_Version> targetConsGroup_Versions = targetConsGroup.ebc_consGroup_Versions();
        if (targetConsGroup_Versions != null && targetConsGroup_Versions.size() > 0) {
            for (final EBC_ConsGroup_Version targetConsGroup_Version : targetConsGroup_Versions) {
                targetConsGroup.deleteEBC_ConsGroup_Version(targetConsGroup_Version);
            }
        }
        List<EBC_ConsGroup_VersionYear> targetConsGroup_VersionYears = targetConsGroup.ebc_consGroup_VersionYears();
        if (targetConsGroup_VersionYears != null && targetConsGroup_VersionYears.size() > 0) {
            for (final EBC_ConsGroup_VersionYear targetConsGroup_VersionYear : targetConsGroup_VersionYears) {
                targetConsGroup.deleteEBC_ConsGroup_VersionYear(targetConsGroup_VersionYear);
            }
        }
        List<EBC_Cons_VersionYearPeriod> targetCons_VersionYearPeriods = targetConsGroup.ebc_cons_VersionYearPeriods();
        if (targetCons_VersionYearPeriods != null && targetCons_VersionYearPeriods.size() > 0) {
            for (final EBC_Cons_VersionYearPeriod targetCons_VersionYearPeriod : targetCons_VersionYearPeriods) {
                targetConsGroup.deleteEBC_Cons_VersionYearPeriod(targetCons_VersionYearPeriod);
            }
        }
        List<EBC_ConsGroup_PeriodCat> targetConsGroup_PeriodCats = targetConsGroup.ebc_consGroup_PeriodCats();
        if (targetConsGroup_PeriodCats != null && targetConsGroup_PeriodCats.size() > 0) {
            for (final EBC_ConsGroup_PeriodCat targetConsGroup_PeriodCat : targetConsGroup_PeriodCats) {
                targetConsGroup.deleteEBC_ConsGroup_PeriodCat(targetConsGroup_PeriodCat);
            }
        }
        List<EBC_ConsGroup_Task> targetConsGroup_Tasks = targetConsGroup.ebc_consGroup_Tasks();
        if (targetConsGroup_Tasks != null && targetConsGroup_Tasks.size() > 0) {
            for (final EBC_ConsGroup_Task targetConsGroup_Task : targetConsGroup_Tasks) {
                targetConsGroup.deleteEBC_ConsGroup_Task(targetConsGroup_Task);
            }
        }
        List<EBC_Cons_Year> targetCons_Years = targetConsGroup.ebc_cons_Years();
        if (targetCons_Years != null && targetCons_Years.size() > 0) {
            for (final EBC_Cons_Year targetCons_Year : targetCons_Years) {
                targetConsGroup.deleteEBC_Cons_Year(targetCons_Year);
            }
        }
        List<EBC_ConsGroup_Version> srcConsGroup_Versions = srcConsGroup.ebc_consGroup_Versions();
        if (srcConsGroup_Versions != null && srcConsGroup_Versions.size() > 0) {
            for (final EBC_ConsGroup_Version srcConsGroup_Version : srcConsGroup_Versions) {
                final EBC_ConsGroup_Version newEBC_ConsGroup_Version = targetConsGroup.newEBC_ConsGroup_Version();
                newEBC_ConsGroup_Version.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
                newEBC_ConsGroup_Version.setVersionID(srcConsGroup_Version.getVersionID());
                newEBC_ConsGroup_Version.setConsFrequencyID(srcConsGroup_Version.getConsFrequencyID());
            }
        }
        List<EBC_ConsGroup_VersionYear> srcConsGroup_VersionYears = srcConsGroup.ebc_consGroup_VersionYears();
        if (srcConsGroup_VersionYears != null && srcConsGroup_VersionYears.size() > 0) {
            for (final EBC_ConsGroup_VersionYear srcConsGroup_VersionYear : srcConsGroup_VersionYears) {
                final EBC_ConsGroup_VersionYear newEBC_ConsGroup_VersionYear = targetConsGroup.newEBC_ConsGroup_VersionYear();
                newEBC_ConsGroup_VersionYear.setVersionID(srcConsGroup_VersionYear.getVersionID());
                newEBC_ConsGroup_VersionYear.setStartFiscalYear(srcConsGroup_VersionYear.getStartFiscalYear());
                newEBC_ConsGroup_VersionYear.setEndFiscalYear(srcConsGroup_VersionYear.getEndFiscalYear());
                newEBC_ConsGroup_VersionYear.setLedgerID(srcConsGroup_VersionYear.getLedgerID());
            }
        }
        List<EBC_Cons_VersionYearPeriod> srcCons_VersionYearPeriods = srcConsGroup.ebc_cons_VersionYearPeriods();
        if (srcCons_VersionYearPeriods != null && srcCons_VersionYearPeriods.size() > 0) {
            for (final EBC_Cons_VersionYearPeriod srcCons_VersionYearPeriod : srcCons_VersionYearPeriods) {
                final EBC_Cons_VersionYearPeriod newEBC_Cons_VersionYearPeriod = targetConsGroup.newEBC_Cons_VersionYearPeriod();
                newEBC_Cons_VersionYearPeriod.setVersionID(srcCons_VersionYearPeriod.getVersionID());
                newEBC_Cons_VersionYearPeriod.setStartFiscalYear(srcCons_VersionYearPeriod.getStartFiscalYear());
                newEBC_Cons_VersionYearPeriod.setStartFiscalPeriod(srcCons_VersionYearPeriod.getStartFiscalPeriod());
                newEBC_Cons_VersionYearPeriod.setStartFiscalYearPeriod(srcCons_VersionYearPeriod.getStartFiscalYearPeriod());
                newEBC_Cons_VersionYearPeriod.setEndFiscalYear(srcCons_VersionYearPeriod.getEndFiscalYear());
                newEBC_Cons_VersionYearPeriod.setEndFiscalPeriod(srcCons_VersionYearPeriod.getEndFiscalPeriod());
                newEBC_Cons_VersionYearPeriod.setEndFiscalYearPeriod(srcCons_VersionYearPeriod.getEndFiscalYearPeriod());
                newEBC_Cons_VersionYearPeriod.setTaxRate(srcCons_VersionYearPeriod.getTaxRate());
            }
        }
        List<EBC_ConsGroup_PeriodCat> srcConsGroup_PeriodCats = srcConsGroup.ebc_consGroup_PeriodCats();
        if (srcConsGroup_PeriodCats != null && srcConsGroup_PeriodCats.size() > 0) {
            for (final EBC_ConsGroup_PeriodCat srcConsGroup_PeriodCat : srcConsGroup_PeriodCats) {
                final EBC_ConsGroup_PeriodCat newEBC_ConsGroup_PeriodCat = targetConsGroup.newEBC_ConsGroup_PeriodCat();
                newEBC_ConsGroup_PeriodCat.setVersionID(srcConsGroup_PeriodCat.getVersionID());
                newEBC_ConsGroup_PeriodCat.setPeriodCategoryID(srcConsGroup_PeriodCat.getPeriodCategoryID());
            }
        }
        List<EBC_ConsGroup_Task> srcConsGroup_Tasks = srcConsGroup.ebc_consGroup_Tasks();
        if (srcConsGroup_Tasks != null && srcConsGroup_Tasks.size() > 0) {
            for (final EBC_ConsGroup_Task srcConsGroup_Task : srcConsGroup_Tasks) {
                final EBC_ConsGroup_Task newEBC_ConsGroup_Task = targetConsGroup.newEBC_ConsGroup_Task();
                newEBC_ConsGroup_Task.setVersionID(srcConsGroup_Task.getVersionID());
                newEBC_ConsGroup_Task.setStartFiscalYear(srcConsGroup_Task.getStartFiscalYear());
                newEBC_ConsGroup_Task.setStartFiscalPeriod(srcConsGroup_Task.getStartFiscalPeriod());
                newEBC_ConsGroup_Task.setStartFiscalYearPeriod(srcConsGroup_Task.getStartFiscalYearPeriod());
                newEBC_ConsGroup_Task.setEndFiscalYear(srcConsGroup_Task.getEndFiscalYear());
                newEBC_ConsGroup_Task.setEndFiscalPeriod(srcConsGroup_Task.getEndFiscalPeriod());
                newEBC_ConsGroup_Task.setEndFiscalYearPeriod(srcConsGroup_Task.getEndFiscalYearPeriod());
                newEBC_ConsGroup_Task.setPeriodCategoryID(srcConsGroup_Task.getPeriodCategoryID());
                newEBC_ConsGroup_Task.setDataTaskGroupID(srcConsGroup_Task.getDataTaskGroupID());
                newEBC_ConsGroup_Task.setConsTaskGroupID(srcConsGroup_Task.getConsTaskGroupID());
            }
        }
        List<EBC_Cons_Year> srcCons_Years = srcConsGroup.ebc_cons_Years();
        if (srcCons_Years != null && srcCons_Years.size() > 0) {
            for (final EBC_Cons_Year srcCons_Year : srcCons_Years) {
                final EBC_Cons_Year newEBC_Cons_Year = targetConsGroup.newEBC_Cons_Year();
                newEBC_Cons_Year.setStartFiscalYear(srcCons_Year.getStartFiscalYear());
                newEBC_Cons_Year.setEndFiscalYear(srcCons_Year.getEndFiscalYear());
                newEBC_Cons_Year.setFinDataTypeID(srcCons_Year.getFinDataTypeID());
                newEBC_Cons_Year.setCurrencyID(srcCons_Year.getCurrencyID());
            }
            return targetConsGroup;
        }
        return targetConsGroup;
    }

    private BC_CopySrcDimensionOrgRst disposeConsUnit(BC_CopySrcDimensionOrg copySrcDimensionOrg, BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest) throws Throwable {
        DataTable srcConsUnitData = getSrtOrTargetDataTable("EBC_ConsUnit", "DimensionID", copySrcDimensionOrg.getFromConsUnitCode(), copySrcDimensionOrg.getToConsUnitCode(), copySrcDimensionOrg.getSrcDimensionID());
        DataTable targetConsUnitData = getSrtOrTargetDataTable("EBC_ConsUnit", "DimensionID", copySrcDimensionOrg.getFromConsUnitCode(), copySrcDimensionOrg.getToConsUnitCode(), copySrcDimensionOrg.getTargetDimensionID());
        Map<String, Long> targetUseCodeMap = new HashMap<String, Long>();
        if (targetConsUnitData != null && targetConsUnitData.size() > 0) {
            for (int targetConsUnitIndex = 0; targetConsUnitIndex < targetConsUnitData.size(); ++targetConsUnitIndex) {
                String targetUseCode = targetConsUnitData.getString(targetConsUnitIndex, "UseCode");
                Long targetID = targetConsUnitData.getLong(targetConsUnitIndex, "OID");
                targetUseCodeMap.put(targetUseCode, targetID);
                if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
                    String errorMessage = "";
                    try {
                        if (!isTest) {
                            BC_ConsUnit deleteConsUnit = BC_ConsUnit.load(getMidContext(), targetID);
                            deleteConsUnit.setEnable(-1);
                            delete(deleteConsUnit);
                        }
                    } catch (Exception e) {
                        errorMessage = e.toString();
                    }
                    copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.deleteSort, BC_CopySrcDimensionOrgFormula.consUnitSort, targetUseCode, errorMessage);
                }
            }
        }
        if (srcConsUnitData != null && srcConsUnitData.size() > 0) {
            for (int srcConsUnitIndex = 0; srcConsUnitIndex < srcConsUnitData.size(); ++srcConsUnitIndex) {
                String errorMessage = "";
                String srcUseCode = srcConsUnitData.getString(srcConsUnitIndex, "UseCode");
                Long srcID = srcConsUnitData.getLong(srcConsUnitIndex, "OID");
                if (targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
                    if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
                        try {
                            if (!isTest) {
                                BC_ConsUnit deleteConsUnit = BC_ConsUnit.load(getMidContext(), targetUseCodeMap.get(srcUseCode));
                                deleteConsUnit.setEnable(-1);
                                delete(deleteConsUnit);
                                BC_ConsUnit newConsUnit = (BC_ConsUnit)newBillEntity(BC_ConsUnit.class);
                                BC_ConsUnit srcConsUnit = BC_ConsUnit.load(getMidContext(), srcID);
                                newConsUnit = this.setConsUnit(newConsUnit, srcConsUnit, copySrcDimensionOrg);
                                save(newConsUnit);
                            }
                        } catch (Exception e2) {
                            errorMessage = e2.toString();
                        }
                        copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.deleteSort, BC_CopySrcDimensionOrgFormula.consUnitSort, srcUseCode, errorMessage);
                    } else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
                        try {
                            if (!isTest) {
                                BC_ConsUnit coverConsUnit = BC_ConsUnit.load(getMidContext(), targetUseCodeMap.get(srcUseCode));
                                BC_ConsUnit srcConsUnit = BC_ConsUnit.load(getMidContext(), srcID);
                                coverConsUnit = this.setConsUnit(coverConsUnit, srcConsUnit, copySrcDimensionOrg);
                                save(coverConsUnit);
                            }
                        } catch (Exception e2) {
                            errorMessage = e2.toString();
                        }
                        copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.coverSort, BC_CopySrcDimensionOrgFormula.consUnitSort, srcUseCode, errorMessage);
                    } else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
                        copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.noChangeSort, BC_CopySrcDimensionOrgFormula.consUnitSort, srcUseCode, errorMessage);
                    }
                } else {
                    try {
                        if (!isTest) {
                            BC_ConsUnit newConsUnit = (BC_ConsUnit)newBillEntity(BC_ConsUnit.class);
                            BC_ConsUnit srcConsUnit = BC_ConsUnit.load(getMidContext(), srcID);
                            newConsUnit = this.setConsUnit(newConsUnit, srcConsUnit, copySrcDimensionOrg);
                            save(newConsUnit);
                        }
                    } catch (Exception e2) {
                        errorMessage = e2.toString();
                    }
                    copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.newSort, BC_CopySrcDimensionOrgFormula.consUnitSort, srcUseCode, errorMessage);
                }
            }
            return copySrcDimensionOrgRst;
        }
        return copySrcDimensionOrgRst;
    }
}
