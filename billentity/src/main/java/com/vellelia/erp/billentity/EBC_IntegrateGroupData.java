/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_IntegrateGroupData(EBC_IntegrateGroupData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_IntegrateGroupData extends AbstractTableEntity {
    /**
     * Table key for this entity; the four-argument constructor copies it into tableKey, and the
     * loader passes it to the base loader and to each lookup.
     */
    public static final String EBC_IntegrateGroupData = "EBC_IntegrateGroupData";
    protected EBC_IntegrateGroupData() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as an entity whose id is oid. The loader passes row 0 for a
     * single load and each row index for a list load. Only this constructor sets tableKey, so
     * entities built through it always refer to this table.
     */
    public EBC_IntegrateGroupData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_IntegrateGroupData;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table has no owning bill key.
        return null;
    }
    
    public static final String CmpUpdateType = "CmpUpdateType";
    public static final String IsCompanyConsolidation = "IsCompanyConsolidation";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name for getColumnNameByKey. Here every key maps to an
     * identical string. A key not in the map yields null, as HashMap.get does for an absent key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CmpUpdateType", CmpUpdateType);
        key2ColumnNames.put("IsCompanyConsolidation", IsCompanyConsolidation);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column as an int through the base class's value_Int; the map above resolves the
     * key.
     */
    public int getCmpUpdateType() throws Throwable {
        return value_Int(CmpUpdateType);
    }
    
    public int getIsCompanyConsolidation() throws Throwable {
        return value_Int(IsCompanyConsolidation);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader bound to context. Callers then finish with load, loadNotNull,
     * loadList or loadListNotNull.
     */
    public static EBC_IntegrateGroupData_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_IntegrateGroupData_Loader(context);
    }
}
