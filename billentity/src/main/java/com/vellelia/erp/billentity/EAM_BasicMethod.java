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
 * EAM_BasicMethod(EAM_BasicMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_BasicMethod extends AbstractTableEntity {
    /**
     * Table key used by the row constructor, the loader and the static load method.
     */
    public static final String EAM_BasicMethod = "EAM_BasicMethod";
    /**
     * Protected no-argument constructor; it sets no context, data or table key.
     */
    protected EAM_BasicMethod() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable and fixes tableKey to this table.
     */
    public EAM_BasicMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_BasicMethod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity, which this class never sets.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means the table is not tied to any bill key.
        return null;
    }
    
    public static final String CalculationMethod = "CalculationMethod";
    public static final String DepAfterPlndLifeEnd = "DepAfterPlndLifeEnd";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Identity map from key to column name; unlisted keys give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CalculationMethod", CalculationMethod);
        key2ColumnNames.put("DepAfterPlndLifeEnd", DepAfterPlndLifeEnd);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Column names come only from key2ColumnNames, so a new column needs a constant and an
        // entry in the static block.
        return key2ColumnNames.get(columnName);
    }
    
    public int getCalculationMethod() throws Throwable {
        // CalculationMethod and DepAfterPlndLifeEnd are both read as ints through value_Int.
        return value_Int(CalculationMethod);
    }
    
    public int getDepAfterPlndLifeEnd() throws Throwable {
        return value_Int(DepAfterPlndLifeEnd);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is this row's OID value.
        return getOID();
    }
    
    /**
     * Entry point for a condition-based loader; use load below for a lookup by primary key.
     */
    public static EAM_BasicMethod_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_BasicMethod_Loader(context);
    }
    
    /**
     * Fetches one row by primary key directly, without a loader and its conditions.
     */
    public static EAM_BasicMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_BasicMethod, primaryValue);
        // Both a null and a zero-row result go to the not-null error, which is given the key that
        // was searched for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_BasicMethod.class, primaryValue);
        }
        // The entity takes primaryValue as its OID rather than reading it from the row, and is
        // always bound to row 0.
        return new EAM_BasicMethod(context, data, primaryValue, 0);
    }

}
