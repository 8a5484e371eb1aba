/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_BudgetProfile(ECO_BudgetProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_BudgetProfile extends AbstractTableEntity {
    /**
     * Table key shared by the constructor, ECO_BudgetProfile_Loader and the static load below.
     */
    public static final String ECO_BudgetProfile = "ECO_BudgetProfile";
    protected ECO_BudgetProfile() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid and fixes tableKey to this table; no parent bill is
     * assigned.
     */
    public ECO_BudgetProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_BudgetProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is linked to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys; each string is both the map key and the column name, so changing one changes
     * which column is read.
     */
    public static final String FuctrueRange = "FuctrueRange";
    public static final String Future = "Future";
    public static final String IsActiveCostCategory = "IsActiveCostCategory";
    public static final String IsAnnualValue = "IsAnnualValue";
    public static final String IsRelease = "IsRelease";
    public static final String IsTotalValue = "IsTotalValue";
    public static final String OID = "OID";
    public static final String Past = "Past";
    public static final String PastRange = "PastRange";
    public static final String Start = "Start";
    public static final String StartFiscalYear = "StartFiscalYear";
    /**
     * Identity map over the eleven keys; a lookup returns the key itself for these and null for
     * others.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FuctrueRange", FuctrueRange);
        key2ColumnNames.put("Future", Future);
        key2ColumnNames.put("IsActiveCostCategory", IsActiveCostCategory);
        key2ColumnNames.put("IsAnnualValue", IsAnnualValue);
        key2ColumnNames.put("IsRelease", IsRelease);
        key2ColumnNames.put("IsTotalValue", IsTotalValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Past", Past);
        key2ColumnNames.put("PastRange", PastRange);
        key2ColumnNames.put("Start", Start);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
    }

    /**
     * Resolves a key to its column name through key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * This class has no setters; every column except OID and StartFiscalYear is read as an int
     * through value_Int.
     */
    public int getFuctrueRange() throws Throwable {
        return value_Int(FuctrueRange);
    }
    
    public int getFuture() throws Throwable {
        return value_Int(Future);
    }
    
    /**
     * The Is* columns are returned as raw ints; nothing here converts them to booleans.
     */
    public int getIsActiveCostCategory() throws Throwable {
        return value_Int(IsActiveCostCategory);
    }
    
    public int getIsAnnualValue() throws Throwable {
        return value_Int(IsAnnualValue);
    }
    
    public int getIsRelease() throws Throwable {
        return value_Int(IsRelease);
    }
    
    public int getIsTotalValue() throws Throwable {
        return value_Int(IsTotalValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPast() throws Throwable {
        return value_Int(Past);
    }
    
    public int getPastRange() throws Throwable {
        return value_Int(PastRange);
    }
    
    public int getStart() throws Throwable {
        return value_Int(Start);
    }
    
    /**
     * Read as a String, unlike the int columns around it.
     */
    public String getStartFiscalYear() throws Throwable {
        return value_String(StartFiscalYear);
    }
    
    /**
     * The primary ID is this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader for filtered queries, as opposed to the keyed load below.
     */
    public static ECO_BudgetProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_BudgetProfile_Loader(context);
    }
    
    /**
     * Loads by primary key: a null or empty result is handed with primaryValue to the not-null
     * error helper, and otherwise row 0 is wrapped under primaryValue itself rather than an OID
     * read back from the data.
     */
    public static ECO_BudgetProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_BudgetProfile, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_BudgetProfile.class, primaryValue);
        }
        return new ECO_BudgetProfile(context, data, primaryValue, 0);
    }

}
