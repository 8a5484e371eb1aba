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
 * EAM_AllocatedDepValue(EAM_AllocatedDepValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AllocatedDepValue extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns as tableKey; it names the table this
     * entity reads rows from.
     */
    public static final String EAM_AllocatedDepValue = "EAM_AllocatedDepValue";
    /**
     * Builds an entity with no context, data table or row; this class assigns neither tableKey nor
     * billEntity here.
     */
    protected EAM_AllocatedDepValue() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, owned by billEntity. tableKey is taken from the
     * caller rather than the constant, so a row reached through another table key of the bill
     * keeps that key. getTableEntitie creates entities through this constructor.
     */
    public EAM_AllocatedDepValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row with no owning bill: tableKey is fixed to the EAM_AllocatedDepValue constant,
     * and this class does not assign billEntity here.
     */
    public EAM_AllocatedDepValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AllocatedDepValue;
    }
    
    /**
     * Returns the inherited billEntity field, which in this class only the six-argument
     * constructor sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Supplies the bill key for the superclass's metaTablePropItem lookup, taken from the
     * AM_AllocatedDepValue constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AllocatedDepValue.AM_AllocatedDepValue;
    }
    
    /**
     * Each column constant's string equals its field name and is the key handed to
     * valueByColumnName and value_Long.
     */
    public static final String AccountAllocationID = "AccountAllocationID";
    public static final String AccountID = "AccountID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetClassID = "AssetClassID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostOrderID = "CostOrderID";
    public static final String DepPostRunSOID = "DepPostRunSOID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String OID = "OID";
    public static final String OrdinaryDepMoney = "OrdinaryDepMoney";
    public static final String PostingSign = "PostingSign";
    public static final String RevaluedMoney = "RevaluedMoney";
    public static final String SpecialDepMoney = "SpecialDepMoney";
    public static final String TaskID = "TaskID";
    public static final String UnPlannedDepMoney = "UnPlannedDepMoney";
    public static final String WBSElementID = "WBSElementID";
    /**
     * The static block fills this once at class load with 22 entries, each key mapped to the
     * identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAllocationID", AccountAllocationID);
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetClassID", AssetClassID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("DepPostRunSOID", DepPostRunSOID);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrdinaryDepMoney", OrdinaryDepMoney);
        key2ColumnNames.put("PostingSign", PostingSign);
        key2ColumnNames.put("RevaluedMoney", RevaluedMoney);
        key2ColumnNames.put("SpecialDepMoney", SpecialDepMoney);
        key2ColumnNames.put("TaskID", TaskID);
        key2ColumnNames.put("UnPlannedDepMoney", UnPlannedDepMoney);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Translates a key through key2ColumnNames. A known key comes back unchanged, so "FiscalYear"
     * gives "FiscalYear". An unknown or differently cased key such as "fiscalyear" gives null, as
     * HashMap.get does for a missing key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes through the inherited valueByColumnName under the matching constant and
     * returns this, so calls chain, as in setAccountID(a).setCostCenterID(c). Long-typed ID
     * setters accept null.
     */
    public EAM_AllocatedDepValue setAccountAllocationID(Long value) throws Throwable {
        valueByColumnName(AccountAllocationID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setAssetClassID(Long value) throws Throwable {
        valueByColumnName(AssetClassID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setDepPostRunSOID(Long value) throws Throwable {
        valueByColumnName(DepPostRunSOID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear, FiscalYearPeriod and PostingSign take a primitive int. A caller
     * holding a null Integer gets a NullPointerException on unboxing before any write happens.
     */
    public EAM_AllocatedDepValue setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * The only getter in this class; it reads OID through the inherited value_Long, and primaryID
     * depends on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The money setters pass the BigDecimal on as given; this class applies no scale or rounding.
     */
    public EAM_AllocatedDepValue setOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrdinaryDepMoney, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setPostingSign(int value) throws Throwable {
        valueByColumnName(PostingSign, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setRevaluedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluedMoney, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setSpecialDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialDepMoney, value);
        return this;
    }
    
    /**
     * TaskID is the one String column; every other ID column here is set as a Long.
     */
    public EAM_AllocatedDepValue setTaskID(String value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setUnPlannedDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlannedDepMoney, value);
        return this;
    }
    
    public EAM_AllocatedDepValue setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column value, obtained through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Lists the rows of tableKey in parent's document. When get_impl finds the table, an
     * EntityArrayList is built from context, parent, tableKey, clz and map. When it returns null,
     * EntityUtil.newSmallArrayList supplies the list instead. The table itself is only checked for
     * null here.
     */
    public static List<EAM_AllocatedDepValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AllocatedDepValue> clz, final Map<Long, EAM_AllocatedDepValue> map) throws Throwable {
        List<EAM_AllocatedDepValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AllocatedDepValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of parent's tableKey table whose OID equals oid and wraps it. Returns null
     * when the table is missing, has zero rows, or fastFilter gives null or no indexes.
     */
    public static EAM_AllocatedDepValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AllocatedDepValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the matching row indexes and only the first is used, so matches
            // {3, 7} bind the entity to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AllocatedDepValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
