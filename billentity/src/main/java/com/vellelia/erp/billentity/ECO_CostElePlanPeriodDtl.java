/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_CostElePlanPeriodDtl(ECO_CostElePlanPeriodDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostElePlanPeriodDtl extends AbstractTableEntity {
    public static final String ECO_CostElePlanPeriodDtl = "ECO_CostElePlanPeriodDtl";
    /**
     * No-argument constructor that binds no row and sets no table key. The public constructors are
     * the ones that attach a DataTable row.
     */
    protected ECO_CostElePlanPeriodDtl() {
        super();
    }
    
    /**
     * Binds row rowIndex of data as a detail of billEntity. It keeps the caller's tableKey, which
     * may differ from this class's own table key; getTableEntitie builds entities this way.
     */
    public ECO_CostElePlanPeriodDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without a bill: billEntity is not assigned here, and tableKey is fixed to this
     * class's own table key.
     */
    public ECO_CostElePlanPeriodDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostElePlanPeriodDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill by returning CO_CostElePlanPeriod's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostElePlanPeriod.CO_CostElePlanPeriod;
    }
    
    /**
     * Each constant serves as both the field key and the column name; key2ColumnNames maps each
     * one to itself.
     */
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostElementCode = "CostElementCode";
    public static final String CostElementID = "CostElementID";
    public static final String CreditMark = "CreditMark";
    public static final String CurrencyID = "CurrencyID";
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are three separate columns. Each setter writes
     * only its own column, so none is derived from the others here.
     */
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    /**
     * PlanAmount and PlanQuantity are BigDecimal columns and are read and written as they are,
     * with no rounding or scale set in this class.
     */
    public static final String PlanAmount = "PlanAmount";
    public static final String PlanQuantity = "PlanQuantity";
    public static final String ProjectID = "ProjectID";
    public static final String UnitID = "UnitID";
    public static final String VersionID = "VersionID";
    public static final String WBSElementCode = "WBSElementCode";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Lookup from field key to column name, filled once by the static block for all eighteen
     * fields. getColumnNameByKey returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostElementCode", CostElementCode);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CreditMark", CreditMark);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanAmount", PlanAmount);
        key2ColumnNames.put("PlanQuantity", PlanQuantity);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementCode", WBSElementCode);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read their column from this entity's row through the base class's typed value
     * methods.
     */
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    /**
     * Each setter writes its column through valueByColumnName and returns this, so calls chain,
     * e.g. setFiscalYear(y).setFiscalPeriod(p).setPlanAmount(a).
     */
    public ECO_CostElePlanPeriodDtl setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ECO_CostElePlanPeriodDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public String getCostElementCode() throws Throwable {
        return value_String(CostElementCode);
    }
    
    public ECO_CostElePlanPeriodDtl setCostElementCode(String value) throws Throwable {
        valueByColumnName(CostElementCode, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public ECO_CostElePlanPeriodDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * CreditMark is held as an int and read through value_Int; no allowed values are checked here.
     */
    public int getCreditMark() throws Throwable {
        return value_Int(CreditMark);
    }
    
    public ECO_CostElePlanPeriodDtl setCreditMark(int value) throws Throwable {
        valueByColumnName(CreditMark, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public ECO_CostElePlanPeriodDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_CostElePlanPeriodDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPlanAmount() throws Throwable {
        return value_BigDecimal(PlanAmount);
    }
    
    public ECO_CostElePlanPeriodDtl setPlanAmount(BigDecimal value) throws Throwable {
        valueByColumnName(PlanAmount, value);
        return this;
    }
    
    public BigDecimal getPlanQuantity() throws Throwable {
        return value_BigDecimal(PlanQuantity);
    }
    
    public ECO_CostElePlanPeriodDtl setPlanQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanQuantity, value);
        return this;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public ECO_CostElePlanPeriodDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public ECO_CostElePlanPeriodDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public String getWBSElementCode() throws Throwable {
        return value_String(WBSElementCode);
    }
    
    public ECO_CostElePlanPeriodDtl setWBSElementCode(String value) throws Throwable {
        valueByColumnName(WBSElementCode, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the context for querying these rows.
     */
    public static ECO_CostElePlanPeriodDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostElePlanPeriodDtl_Loader(context);
    }
    /**
     * Returns a list over the parent bill's table tableKey, or a separate list from EntityUtil
     * when the parent's document has no such table. clz fixes the element class, and map is handed
     * to EntityArrayList unchanged.
     */
    public static List<ECO_CostElePlanPeriodDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostElePlanPeriodDtl> clz, final Map<Long, ECO_CostElePlanPeriodDtl> map) throws Throwable {
        List<ECO_CostElePlanPeriodDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Only the table's presence is checked here, so an existing but empty table still gets an
        // EntityArrayList tied to parent.
        if (curRst != null) {
            result = new EntityArrayList<ECO_CostElePlanPeriodDtl>(context, parent, tableKey, clz, map);
        } else {
            // Fallback when the document has no table under tableKey; this list is not tied to the
            // parent bill.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of the parent's table tableKey whose OID system column equals oid and wraps it
     * as a detail of that bill. Returns null when the table is missing, is empty, or holds no such
     * row.
     */
    public static ECO_CostElePlanPeriodDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostElePlanPeriodDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of the rows whose OID matches; a result of {2, 5}
            // makes the entity wrap row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array means no row has this OID, so result stays null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-bound constructor, so getBillEntity returns parent and the entity
            // keeps the caller's tableKey.
            result = new ECO_CostElePlanPeriodDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
