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
 * ECO_CostingVariant(ECO_CostingVariant)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostingVariant extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and by load.
     */
    public static final String ECO_CostingVariant = "ECO_CostingVariant";
    /**
     * Holder for one shared instance. The JVM initialises the nested class, and so creates
     * INSTANCE, on the first call to getInstance.
     */
    private static class LazyHolder {
        private static final ECO_CostingVariant INSTANCE = new ECO_CostingVariant();
    }

    /**
     * Returns the shared instance. It comes from the no-argument constructor, so it is bound to no
     * context or row.
     */
    public static ECO_CostingVariant getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Used by LazyHolder. It passes nothing to the superclass and sets no tableKey.
     */
    protected ECO_CostingVariant() {
        super();
    }
    
    /**
     * Binds one row of the given table. The table key is fixed, and no bill is assigned.
     */
    public ECO_CostingVariant(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostingVariant;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table has no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String QtyStructControlID = "QtyStructControlID";
    public static final String ValuationVariantID = "ValuationVariantID";
    /**
     * Field key to column name map. Each key maps to an identical string, and getColumnNameByKey
     * gives null for an unlisted key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("QtyStructControlID", QtyStructControlID);
        key2ColumnNames.put("ValuationVariantID", ValuationVariantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the Code column of the bound row as a String through value_String. getName reads Name
     * the same way.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the QtyStructControlID column of the bound row as a Long through value_Long.
     */
    public Long getQtyStructControlID() throws Throwable {
        return value_Long(QtyStructControlID);
    }
    
    /**
     * Reads the ValuationVariantID column of the bound row as a Long through value_Long.
     */
    public Long getValuationVariantID() throws Throwable {
        return value_Long(ValuationVariantID);
    }
    
    /**
     * The primary key is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Primary-key lookup. A null or empty result leads to throwTableEntityNotNullError, and the
     * entity is built on row 0 of the returned table.
     */
    public static ECO_CostingVariant load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_CostingVariant, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_CostingVariant.class, primaryValue);
        }
        return new ECO_CostingVariant(context, data, primaryValue, 0);
    }

}
