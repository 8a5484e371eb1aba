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
 * ECO_ActTypePeriodDtl(ECO_ActTypePeriodDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActTypePeriodDtl extends AbstractTableEntity {
    /**
     * Table key of this period detail entity. The four-argument constructor and the loader both
     * pass it on as the table to use.
     */
    public static final String ECO_ActTypePeriodDtl = "ECO_ActTypePeriodDtl";
    /**
     * Passes nothing to the superclass, so no context, table, OID or row index is bound by this
     * form.
     */
    protected ECO_ActTypePeriodDtl() {
        super();
    }
    
    /**
     * Binds to a row in a parent bill's document. The parent is held for getBillEntity, and
     * tableKey names the document table the row came from.
     */
    public ECO_ActTypePeriodDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row read without a parent, as the loader does. billEntity is not assigned here,
     * and tableKey is fixed to ECO_ActTypePeriodDtl.
     */
    public ECO_ActTypePeriodDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActTypePeriodDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the bill key constant declared on CO_ActTypePeriodDtl.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ActTypePeriodDtl.CO_ActTypePeriodDtl;
    }
    
    public static final String ActivityTypeCode = "ActivityTypeCode";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConAreaCurValue = "ConAreaCurValue";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterCode = "CostCenterCode";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementCode = "CostElementCode";
    public static final String CostElementID = "CostElementID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String ObjectCurValue = "ObjectCurValue";
    public static final String PlannedConQuantity = "PlannedConQuantity";
    public static final String ProjectID = "ProjectID";
    public static final String TranCurrencyID = "TranCurrencyID";
    public static final String TransCryValue = "TransCryValue";
    public static final String UnitID = "UnitID";
    public static final String VersionID = "VersionID";
    public static final String WBSElementCode = "WBSElementCode";
    public static final String WBSElementID = "WBSElementID";
    /**
     * All 24 entries map a key to an equal string, so the map only fixes which column keys this
     * entity recognises.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeCode", ActivityTypeCode);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConAreaCurValue", ConAreaCurValue);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterCode", CostCenterCode);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementCode", CostElementCode);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCurValue", ObjectCurValue);
        key2ColumnNames.put("PlannedConQuantity", PlannedConQuantity);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("TranCurrencyID", TranCurrencyID);
        key2ColumnNames.put("TransCryValue", TransCryValue);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementCode", WBSElementCode);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * HashMap lookup over those keys: "CostCenterID" gives "CostCenterID", and a key outside the
     * static block gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * String columns are read through value_String from the row this entity is bound to.
     */
    public String getActivityTypeCode() throws Throwable {
        return value_String(ActivityTypeCode);
    }
    
    /**
     * Every setter writes its own column through valueByColumnName and returns this, so a row can
     * be filled in one chain of calls.
     */
    public ECO_ActTypePeriodDtl setActivityTypeCode(String value) throws Throwable {
        valueByColumnName(ActivityTypeCode, value);
        return this;
    }
    
    /**
     * ID columns are read through value_Long. What an empty cell returns is decided by that
     * method, not here.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public ECO_ActTypePeriodDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    public ECO_ActTypePeriodDtl setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public ECO_ActTypePeriodDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ECO_ActTypePeriodDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Amount columns come back as BigDecimal through value_BigDecimal, so totals built from them
     * keep exact decimals.
     */
    public BigDecimal getConAreaCurValue() throws Throwable {
        return value_BigDecimal(ConAreaCurValue);
    }
    
    public ECO_ActTypePeriodDtl setConAreaCurValue(BigDecimal value) throws Throwable {
        valueByColumnName(ConAreaCurValue, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public ECO_ActTypePeriodDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    /**
     * The cost center code and cost center ID are separate columns with separate setters. Writing
     * one leaves the other as it was.
     */
    public String getCostCenterCode() throws Throwable {
        return value_String(CostCenterCode);
    }
    
    public ECO_ActTypePeriodDtl setCostCenterCode(String value) throws Throwable {
        valueByColumnName(CostCenterCode, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_ActTypePeriodDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * The cost element code has its own column, independent of CostElementID, and is read and
     * written on its own.
     */
    public String getCostElementCode() throws Throwable {
        return value_String(CostElementCode);
    }
    
    public ECO_ActTypePeriodDtl setCostElementCode(String value) throws Throwable {
        valueByColumnName(CostElementCode, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public ECO_ActTypePeriodDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * Read through value_Int into a primitive int, so this getter can never return null. Any
     * empty-cell default comes from value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * The primitive int parameter rules out storing a null period through this setter.
     * setFiscalYear and setFiscalYearPeriod behave the same way.
     */
    public ECO_ActTypePeriodDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_ActTypePeriodDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is its own column, written separately from FiscalYear and FiscalPeriod.
     * Setting those two does not fill it.
     */
    public ECO_ActTypePeriodDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Stores the object currency amount in its column. ConAreaCurValue and TransCryValue are held
     * in their own columns with their own setters.
     */
    public ECO_ActTypePeriodDtl setObjectCurValue(BigDecimal value) throws Throwable {
        valueByColumnName(ObjectCurValue, value);
        return this;
    }
    
    /**
     * Planned quantity is a BigDecimal read through value_BigDecimal. UnitID is stored in a
     * separate column and is not applied here.
     */
    public BigDecimal getPlannedConQuantity() throws Throwable {
        return value_BigDecimal(PlannedConQuantity);
    }
    
    public ECO_ActTypePeriodDtl setPlannedConQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedConQuantity, value);
        return this;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public ECO_ActTypePeriodDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    /**
     * The transaction currency ID sits in its own column, set independently of TransCryValue, the
     * amount column beside it.
     */
    public Long getTranCurrencyID() throws Throwable {
        return value_Long(TranCurrencyID);
    }
    
    public ECO_ActTypePeriodDtl setTranCurrencyID(Long value) throws Throwable {
        valueByColumnName(TranCurrencyID, value);
        return this;
    }
    
    public BigDecimal getTransCryValue() throws Throwable {
        return value_BigDecimal(TransCryValue);
    }
    
    public ECO_ActTypePeriodDtl setTransCryValue(BigDecimal value) throws Throwable {
        valueByColumnName(TransCryValue, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public ECO_ActTypePeriodDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * Writes the version column. Only the setter is offered, so this entity cannot read it back
     * through a typed getter.
     */
    public ECO_ActTypePeriodDtl setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * WBSElementCode and WBSElementID are separate columns. Each getter reads only its own column.
     */
    public String getWBSElementCode() throws Throwable {
        return value_String(WBSElementCode);
    }
    
    public ECO_ActTypePeriodDtl setWBSElementCode(String value) throws Throwable {
        valueByColumnName(WBSElementCode, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_ActTypePeriodDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * Identity for the entity framework. It goes through getOID, so it is the value_Long reading
     * of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates the loader for this table. The loader's constructor is protected, so callers outside
     * the package get one here.
     */
    public static ECO_ActTypePeriodDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ActTypePeriodDtl_Loader(context);
    }
    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList built from
     * context, parent, tableKey, clz and map. If it does not, returns the list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<ECO_ActTypePeriodDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ActTypePeriodDtl> clz, final Map<Long, ECO_ActTypePeriodDtl> map) throws Throwable {
        List<ECO_ActTypePeriodDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ActTypePeriodDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the document lacks tableKey, when that table has no rows, or when no row's
     * OID equals oid.
     */
    public static ECO_ActTypePeriodDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ActTypePeriodDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows with this OID, and only bks[0] is used: for
            // {1, 6} the entity binds to row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ActTypePeriodDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
