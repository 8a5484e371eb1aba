/*
 * Provides controlling-area formula helpers that act on the rich document and database of the
 * context they were built with. Two generators create the root node of a standard cost-center or
 * profit-center hierarchy and write its OID back into the setting document being edited. The
 * profit-center generator also creates a dummy profit center under that root. The activity checks
 * first require the version to be unlocked for the area and year, then read the most recent
 * activation-setting row at or before that year. Other helpers find plan exchange rates and rate
 * types from the version's area-year row, number cost components, build material filter SQL, and
 * copy valuation flags into their detail rows.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.CO_CostCenter2ControllingAreaSetting;
import com.vellelia.erp.billentity.CO_CostComponent;
import com.vellelia.erp.billentity.CO_ProfitCenter2ControllingAreaSetting;
import com.vellelia.erp.billentity.CO_ProfitCenterGroup;
import com.vellelia.erp.billentity.ECO_COACActiveSettingDtl;
import com.vellelia.erp.billentity.ECO_Version_ctrAreaYearDtl;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EGS_ValuationControl;
import com.vellelia.erp.billentity.EGS_ValuationLevel;
import com.vellelia.erp.billentity.V_CostCenterGroup;
import com.vellelia.erp.billentity.V_ProfitCenter;
import com.vellelia.erp.billentity.ValuationControl;
import com.vellelia.erp.billentity.ValuationLevel;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Every loader, save and document parse below goes through the context given to the constructor,
 * so the methods only make sense while that document is open.
 */
public class ControllingAreaFormula extends EntityContextAction {
    public ControllingAreaFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * Creates the root group of the standard cost-center hierarchy and stores its OID on the
     * setting document parsed from the current rich document. controllingAreaCode must be non-null
     * because its length is read.
     */
    public void genNewCostCenterStandardGroupID(Long controllingAreaID, String useCode, String controllingAreaCode) throws Throwable {
        CO_CostCenter2ControllingAreaSetting costCenter2ControllingAreaSetting = CO_CostCenter2ControllingAreaSetting.parseDocument(this.getMidContext().getRichDocument());
        // The stored area's own code, not the controllingAreaCode argument, becomes the prefix of
        // the group code.
        BK_ControllingArea loadNotNull = BK_ControllingArea.loader(this.getMidContext()).OID(controllingAreaID).loadNotNull();
        String code = loadNotNull.getCode();
        V_CostCenterGroup costCenterGroup = this.newBillEntity(V_CostCenterGroup.class,
                "V_CostCenterGroupDictEdit");
        costCenterGroup.setClientID(this.getMidContext().getClientID());
        costCenterGroup.setControllingAreaID(controllingAreaID);
        costCenterGroup.setUseCode(useCode);
        // For example, area code "1000" with use code "STD" gives group code "1000_STD".
        costCenterGroup.setCode(code + "_" + useCode);
        // An empty controllingAreaCode makes the group name fall back to the use code.
        if (controllingAreaCode.length() == 0) {
            controllingAreaCode = useCode;
        }
        costCenterGroup.setName(controllingAreaCode);
        costCenterGroup.setNodeType(1);
        costCenterGroup.setIsStandardHierarchy(1);
        costCenterGroup.setEnable(1);
        costCenterGroup.setIsRoot(1);
        // The group is saved before its OID is copied into the setting, so the setting points at a
        // persisted row.
        this.save(costCenterGroup);
        costCenter2ControllingAreaSetting.setCostCenterGroupID(costCenterGroup.getOID());

    }

    /**
     * 生成利润中心标准组.
     * 同时生成了一个虚拟的利润中心来初始化标准组.
     *
     * @param controllingAreaID
     * @param useCode
     * @throws Throwable
     */
    public void genNewProfitCenterStandardGroupID(Long controllingAreaID, String useCode) throws Throwable {
        // The setting document is parsed up front because both the group OID and the dummy profit
        // center OID are written into it at the end.
        CO_ProfitCenter2ControllingAreaSetting profitCenterToControllingArea = CO_ProfitCenter2ControllingAreaSetting.parseDocument(this.getMidContext().getRichDocument());
        BK_ControllingArea loadNotNull = BK_ControllingArea.loader(this.getMidContext()).OID(controllingAreaID).loadNotNull();
        String code = loadNotNull.getCode();
        CO_ProfitCenterGroup profitCenterGroup = this.newBillEntity(CO_ProfitCenterGroup.class,
                "ProfitCenterGroupDictEdit");
        profitCenterGroup.setClientID(this.getMidContext().getClientID());
        profitCenterGroup.setControllingAreaID(controllingAreaID);
        profitCenterGroup.setUseCode(useCode);
        profitCenterGroup.setCode(code + "_" + useCode);
        // Unlike the cost-center variant, the name here is always the use code.
        profitCenterGroup.setName(useCode);
        profitCenterGroup.setNodeType(1);
        profitCenterGroup.setIsStandardHierarchy(1);
        profitCenterGroup.setEnable(1);
        profitCenterGroup.setIsRoot(1);
        this.save(profitCenterGroup);
        Long profitCenterGroupOID = profitCenterGroup.getOID();
        profitCenterToControllingArea.setProfitCenterGroupID(profitCenterGroupOID);

        // 生成虚拟的利润中心
        V_ProfitCenter profitCenter = this.newBillEntity(V_ProfitCenter.class,
                "V_ProfitCenterDictEdit");
        profitCenter.setClientID(this.getMidContext().getClientID());
        profitCenter.setControllingAreaID(controllingAreaID);
        profitCenter.setUseCode("DUMMY");
        // The dummy's code follows the same prefix rule, e.g. area code "1000" gives "1000_DUMMY".
        profitCenter.setCode(code + "_" + "DUMMY");
        profitCenter.setName("虚拟利润中心");
        // The validity start comes from evaluating the ServerDBDate() formula on the current
        // document and converting the result to Long. The end is a fixed constant.
        profitCenter.setValidStartDate(TypeConvertor.toLong(this.getMidContext().getRichDocument().evaluate("ServerDBDate()", "")));
        profitCenter.setValidEndDate(99991230L);
        profitCenter.setIsDummy(1);
        profitCenter.setEnable(1);
        // The dummy is hung under the group saved above, so the new hierarchy starts with one
        // member.
        profitCenter.setProfitCenterGroupID(profitCenterGroupOID);
        this.save(profitCenter);
        profitCenterToControllingArea.setDummyProfitCenterID(profitCenter.getOID());
    }

    /**
     * Returns false as soon as the version is locked or missing for the area and year. Otherwise
     * the activation rows whose SOID equals the area and whose fiscal year is at most the given
     * year are sorted newest first, and the first one decides. With rows for years 5 and 8, year 9
     * reads row 8, while year 4 finds nothing and yields false.
     */
    public boolean checkCostCenterActive(Long versionID, Long controllingAreaID, int year) throws Throwable {
        boolean controllingAreaActive = this.checkControllingAreaActive(versionID, controllingAreaID, year);
        if (!controllingAreaActive) {
            return controllingAreaActive;
        }

        List<ECO_COACActiveSettingDtl> coacActiveSettingDtl =
                ECO_COACActiveSettingDtl.loader(this.getMidContext()).SOID(controllingAreaID)
                        .FiscalYear("<=", year)
                        .orderBy("FiscalYear").desc().loadList();
        if (coacActiveSettingDtl == null || coacActiveSettingDtl.size() == 0) {
            return false;
        }
        ECO_COACActiveSettingDtl activeSettingDtl = coacActiveSettingDtl.get(0);
        // A flag of 0 means inactive; any other value counts as active.
        return activeSettingDtl.getIsActiveCostCenter() == 0 ? false : true;
    }

    /**
     * Same two-stage check, but activation rows are matched on POID and the activity-type flag
     * decides.
     */
    public boolean checkActivityTypeActive(Long versionID, Long controllingAreaID, int year) throws Throwable {
        boolean controllingAreaActive = this.checkControllingAreaActive(versionID, controllingAreaID, year);
        if (!controllingAreaActive) {
            return controllingAreaActive;
        }

        List<ECO_COACActiveSettingDtl> coacActiveSettingDtl =
                ECO_COACActiveSettingDtl.loader(this.getMidContext()).POID(controllingAreaID)
                        .FiscalYear("<=", year)
                        .orderBy("FiscalYear").desc().loadList();
        if (coacActiveSettingDtl == null || coacActiveSettingDtl.size() == 0) {
            return false;
        }
        ECO_COACActiveSettingDtl activeSettingDtl = coacActiveSettingDtl.get(0);
        return activeSettingDtl.getIsActiveActivityType() == 0 ? false : true;
    }

    /**
     * Same two-stage check on POID-matched rows, deciding by the cost-order flag.
     */
    public boolean checkCostOrderActive(Long versionID, Long controllingAreaID, int year) throws Throwable {
        boolean controllingAreaActive = this.checkControllingAreaActive(versionID, controllingAreaID, year);
        if (!controllingAreaActive) {
            return controllingAreaActive;
        }

        List<ECO_COACActiveSettingDtl> coacActiveSettingDtl =
                ECO_COACActiveSettingDtl.loader(this.getMidContext()).POID(controllingAreaID)
                        .FiscalYear("<=", year)
                        .orderBy("FiscalYear").desc().loadList();
        if (coacActiveSettingDtl == null || coacActiveSettingDtl.size() == 0) {
            return false;
        }
        ECO_COACActiveSettingDtl activeSettingDtl = coacActiveSettingDtl.get(0);
        return activeSettingDtl.getIsActiveCostOrder() == 0 ? false : true;
    }

    /**
     * Same two-stage check, but rows are matched on their ControllingAreaID column and the
     * profit-center flag decides.
     */
    public boolean checkProfitCenterActive(Long versionID, Long controllingAreaID, int year) throws Throwable {
        boolean controllingAreaActive = this.checkControllingAreaActive(versionID, controllingAreaID, year);
        if (!controllingAreaActive) {
            return controllingAreaActive;
        }

        List<ECO_COACActiveSettingDtl> coacActiveSettingDtls =
                ECO_COACActiveSettingDtl.loader(this.getMidContext()).ControllingAreaID(controllingAreaID)
                        .FiscalYear("<=", year)
                        .orderBy("FiscalYear")
                        .desc().loadList();
        if (coacActiveSettingDtls == null || coacActiveSettingDtls.size() == 0) {
            return false;
        }
        ECO_COACActiveSettingDtl activeSettingDtl = coacActiveSettingDtls.get(0);
        return activeSettingDtl.getIsActiveProfitCenter() == 0 ? false : true;
    }

    public Long getControllingAreaIDByCompanyCode(Long companyCodeID) throws Throwable {
        EGS_COACAssignCpyCodeDtl dtl = EGS_COACAssignCpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
        // 0 stands for "no controlling area" when the company code has no assignment row.
        return dtl == null ? 0L : dtl.getControllingAreaID();
    }

    /**
     * Assigns a LocationNo to the cost component on the current document only when it has none yet
     * (zero or less). The number is one past the highest LocationNo in the same cost component
     * structure.
     */
    public void generateComponentStructureNo() throws Throwable {
        CO_CostComponent costComponent = CO_CostComponent.parseDocument(this.getDocument());
        Long costCompStructureID = costComponent.getCostCompStructureID();
        int locationNo = costComponent.getLocationNo();
        if (locationNo > 0) {
            return;
        }
        // The structure ID is bound as a parameter, not concatenated into the SQL text.
        SqlString sql = new SqlString().append("Select max(", "LocationNo", ") MaxLocationNo from ",
                "ECO_CostComponent", " Where  ",
                "CostCompStructureID", "=")
                .appendPara(costCompStructureID);


        DataTable table = this.getMidContext().getResultSet(sql);
        // An empty result or a null maximum (no components in the structure yet) both start
        // numbering at 1. With existing numbers 1, 2 and 4 the new one is 5; gaps are not reused.
        if (table.size() > 0) {
            table.first();
            Object maxLocationNo = table.getObject(0, "MaxLocationNo");
            if (maxLocationNo == null) {
                costComponent.setLocationNo(1);
            } else {
                costComponent.setLocationNo(table.getInt(0, "MaxLocationNo") + 1);
            }
        } else {
            costComponent.setLocationNo(1);
        }
    }

    /**
     * 检查版本在该控制范围和年度下是否未锁定
     *
     * @param versionID
     * @param controllingAreaID
     * @param year
     * @return
     * @throws Throwable
     */
    public boolean checkControllingAreaActive(Long versionID, Long controllingAreaID, int year) throws Throwable {
        // The row for the exact fiscal year is tried first; the year is passed as a string.
        ECO_Version_ctrAreaYearDtl versionCtrAreaYearDtl =
                ECO_Version_ctrAreaYearDtl.loader(this.getMidContext()).SOID(versionID)
                        .ControllingAreaDtlID(controllingAreaID)
                        .FiscalYear(Integer.toString(year)).load();

        // Only when no year-specific row exists is the row with fiscal year "9999" consulted. A
        // year-specific row always takes precedence, even if it is locked.
        if (versionCtrAreaYearDtl == null) {
            ECO_Version_ctrAreaYearDtl versionCtrAreaYearDtlDefault =
                    ECO_Version_ctrAreaYearDtl.loader(this.getMidContext()).SOID(versionID)
                            .ControllingAreaDtlID(controllingAreaID)
                            .FiscalYear("9999").load();
            //查默认预算版，验证是否锁定
            if (versionCtrAreaYearDtlDefault == null) {
                return false;
            }
            // IsLockVersion 0 means unlocked and gives true; any other value, or no row at all,
            // gives false.
            if (versionCtrAreaYearDtlDefault.getIsLockVersion() == 0) {
                return true;
            }
            return false;
        } else if (versionCtrAreaYearDtl.getIsLockVersion() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 检查作业类型是否激活
     *
     * @param versionID
     * @param controllingAreaID
     * @param year
     * @return
     * @throws Throwable
     */
    public boolean checkActivityActive(Long versionID, Long controllingAreaID, int year) throws Throwable {

        // Gives the same result as checkActivityTypeActive: version unlock check, then the newest
        // POID-matched row at or before the year, deciding by the activity-type flag.
        boolean controllingAreaActive = this.checkControllingAreaActive(versionID, controllingAreaID, year);
        if (!controllingAreaActive) {
            return controllingAreaActive;
        }

        List<ECO_COACActiveSettingDtl> coacActiveSettingDtl =
                ECO_COACActiveSettingDtl.loader(this.getMidContext()).POID(controllingAreaID)
                        .FiscalYear("<=", year)
                        .orderBy("FiscalYear")
                        .desc().loadList();
        if (coacActiveSettingDtl == null || coacActiveSettingDtl.size() == 0) {
            return false;
        }
        ECO_COACActiveSettingDtl activeSettingDtl = coacActiveSettingDtl.get(0);
        return activeSettingDtl.getIsActiveActivityType() == 0 ? false : true;
    }


    /**
     * 预算版汇率计算
     *
     * @param versionOID
     * @param controllingAreaID
     * @param fiscalYear
     * @param fiscalPeriod
     * @param targetCurrency
     * @return
     * @throws Throwable
     */
    public BigDecimal getControllingAreaPlanExchangeRate(Long versionOID, Long controllingAreaID,
                                                         int fiscalYear, int fiscalPeriod, Long targetCurrency) throws Throwable {

        // Area 0 means there is no area currency to convert from, so the rate is 1.
        if (controllingAreaID.equals(0l)) {
            return  BigDecimal.ONE;
        }
        BK_ControllingArea controllingArea = BK_ControllingArea.load(this.getMidContext(), controllingAreaID);
        Long localCurrency = controllingArea.getCurrencyID();
        // Conversion happens only for a positive target currency that differs from the area
        // currency; otherwise 1 is returned.
        if (!targetCurrency.equals(localCurrency)
                && targetCurrency > 0) {
            Long periodTypeID = 0l;
            ECO_Version_ctrAreaYearDtl dtl =
                    ECO_Version_ctrAreaYearDtl.loader(this.getMidContext()).ControllingAreaDtlID(controllingAreaID)
                            .FiscalYear(Integer.toString(fiscalYear)).SOID(versionOID).load();
            // Unlike the lock check, there is no fallback to the "9999" row here; a missing year
            // row is an error.
            if (dtl == null) {
                throw new ERPException(this.getEnv(), "请检查版本时间范围明细");
            }
            Long exchangeRateType = dtl.getExchangeRateTypeID();
            Long exChangeRatePlanOn = dtl.getPlanExchRateDate();
            // A non-positive plan exchange date is replaced by the first date of the fiscal period
            // under the area's period type. For example, plan date 0, year Y and period 4 uses the
            // first date of period 4 of Y.
            if (exChangeRatePlanOn <= 0) {
                periodTypeID = controllingArea.getPeriodTypeID();
                exChangeRatePlanOn =
                        new PeriodFormula(this).getFirstDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);
            }
            // Looks up the rate of the row's rate type from the target currency to the area
            // currency on the chosen date.
            return new ExchangeRateFormula(this).getExchangeRate(exchangeRateType, targetCurrency, localCurrency,
                    exChangeRatePlanOn);
        }
        return BigDecimal.ONE;
    }

    /**
     * 预算版取汇率类型
     *
     * @param versionOID
     * @param controllingAreaID
     * @param fiscalYear
     * @return
     * @throws Throwable
     */
    public Long getControllingAreaExchRateType(Long versionOID, Long controllingAreaID, int fiscalYear) throws Throwable {
        // Both IDs must be positive. A non-positive ID or a missing area-year row yields 0,
        // meaning no rate type.
        if (controllingAreaID > 0 && versionOID > 0) {
            ECO_Version_ctrAreaYearDtl dtl =
                    ECO_Version_ctrAreaYearDtl.loader(this.getMidContext()).ControllingAreaDtlID(controllingAreaID)
                            .FiscalYear(Integer.toString(fiscalYear)).SOID(versionOID).load();
            if (dtl != null) {
                return dtl.getExchangeRateTypeID();
            }
        } else {
            return 0l;
        }
        return 0l;
    }

    /**
     * 按编码范围查物料
     *
     * @param fromMaterialOID
     * @param toMaterialOID
     * @return
     */
    public SqlString getMaterialFilter(int fromMaterialOID, int toMaterialOID) {
        // With no bounds at all, a query that can match no rows (1=2) is returned, so filtering by
        // it selects nothing.
        if (fromMaterialOID <= 0 && toMaterialOID <= 0) {
            return SqlStringUtil.ToSqlString("select " + "OID" + " From " + "BK_Material"
                    + " Where 1=2");
        }
        // A single given bound is copied to the missing side, so one material gives a one-element
        // filter.
        if (fromMaterialOID <= 0 && toMaterialOID > 0) {
            fromMaterialOID = toMaterialOID;
        }
        SqlString sql = new SqlString();
        if (toMaterialOID <= 0 && fromMaterialOID > 0) {
            toMaterialOID = fromMaterialOID;
        }
        // Equal bounds return just the parenthesized OID parameter, e.g. "(?)" bound to the OID,
        // instead of a subquery.
        if (toMaterialOID == fromMaterialOID) {
            sql.append("(").appendPara(fromMaterialOID).append(")");
        } else {
            // Different bounds select every material whose Code lies between the codes of the two
            // boundary materials, inclusive, using the database's ordering of Code rather than OID
            // order.
            sql.append(" select ").append("OID").append(" From ").append("BK_Material")
                    .append(" where ").append("Code").append(">=(select ").append("Code")
                    .append(" From ").append("BK_Material").append(" where ").append("OID")
                    .append("=").appendPara(fromMaterialOID).append(") and ").append("Code")
                    .append("<=(select ").append("Code").append(" From ").append("BK_Material")
                    .append(" where ").append("OID").append("=")
                    .appendPara(toMaterialOID).append(")");
        }
        return sql;
    }

    /**
     * 根据ValuationControl档案数据更新EGS_ValuationControl单据数据
     *
     * @throws Throwable
     */
    public void updateValuationControl() throws Throwable {
        // Copies the header's two valuation flags and the context client ID onto the
        // egs_valuationControl row, then saves the whole document so both stay consistent.
        ValuationControl valuationControl = ValuationControl.parseDocument(this.getMidContext().getRichDocument());

        int isValuationActive = valuationControl.getIsValuationActive();
        int isValuationNotActive = valuationControl.getIsValuationNotActive();

        // 修正EGS_ValuationControl单据下ValuationActive的值
        EGS_ValuationControl valuationControls = valuationControl.egs_valuationControl();
        valuationControls.setClientID(this.getClientID());
        valuationControls.setIsValuationActive(isValuationActive);
        valuationControls.setIsValuationNotActive(isValuationNotActive);
        this.save(valuationControl);
    }

    /**
     * 根据ValuationLevel档案数据更新EGS_ValuationLevel单据数据
     *
     * @throws Throwable
     */
    public void updateValuationLevel() throws Throwable {
        // Copies the plant and company-code valuation-level flags and the context client ID onto
        // the egs_valuationLevel row, then saves the whole document.
        ValuationLevel valuationLevel = ValuationLevel.parseDocument(this.getMidContext().getRichDocument());

        int isPlantValuationLevel = valuationLevel.getIsPlantValuationLevel();
        int isCompanyCodeValuationLevel = valuationLevel.getIsCompanyCodeValuationLevel();

        // 修正EGS_ValuationLevel单据下IsPlantValuationLevel和IsCompanyCodeValuationLevel参数的值
        EGS_ValuationLevel valuationLevels = valuationLevel.egs_valuationLevel();
        valuationLevels.setClientID(this.getClientID());
        valuationLevels.setIsPlantValuationLevel(isPlantValuationLevel);
        valuationLevels.setIsCompanyCodeValuationLevel(isCompanyCodeValuationLevel);
        this.save(valuationLevel);
    }
}
