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
 * EAM_AssetClass(EAM_AssetClass)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetClass extends AbstractTableEntity {
    /**
     * Table key of this row type, used as both the table name for lookups and the tableKey of each
     * row.
     */
    public static final String EAM_AssetClass = "EAM_AssetClass";
    /**
     * Leaves context, data and row unset; it is protected, so only subclasses and code in this
     * package can call it.
     */
    protected EAM_AssetClass() {
        super();
    }
    
    /**
     * The only constructor that binds data. tableKey is fixed to the table name, and no parent
     * bill is assigned.
     */
    public EAM_AssetClass(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetClass;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key, unlike the asset card detail tables, which
     * report AM_AssetCard.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsAssetLeasing = "IsAssetLeasing";
    public static final String IsAssetUnderConstruction = "IsAssetUnderConstruction";
    public static final String OID = "OID";
    /**
     * Maps each key to the same-named column; an unlisted key gives null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAssetLeasing", IsAssetLeasing);
        key2ColumnNames.put("IsAssetUnderConstruction", IsAssetUnderConstruction);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Both flags are read as primitive int values through value_Int.
     */
    public int getIsAssetLeasing() throws Throwable {
        return value_Int(IsAssetLeasing);
    }
    
    public int getIsAssetUnderConstruction() throws Throwable {
        return value_Int(IsAssetUnderConstruction);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches one row by primary value. A null or empty result is passed to
     * throwTableEntityNotNullError with primaryValue. The entity wraps row 0 and takes
     * primaryValue as its oid, rather than reading OID from the row.
     */
    public static EAM_AssetClass load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_AssetClass, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_AssetClass.class, primaryValue);
        }
        return new EAM_AssetClass(context, data, primaryValue, 0);
    }

}
