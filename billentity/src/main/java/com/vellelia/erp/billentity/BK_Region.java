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
 * BK_Region(BK_Region)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Region extends AbstractTableEntity {
    /**
     * The table key: the constructor stores it as tableKey, and the static load passes it to the
     * lookup.
     */
    public static final String BK_Region = "BK_Region";
    protected BK_Region() {
        super();
    }
    
    /**
     * Wraps one row of an existing DataTable; the oid argument is stored as given.
     */
    public BK_Region(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Region;
    }
    
    /**
     * Returns the inherited billEntity field; the constructor here does not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * CityLevel is held as a string column; getCityLevel reads it with value_String.
     */
    public static final String CityLevel = "CityLevel";
    public static final String OID = "OID";
    /**
     * Used by getColumnNameByKey. It maps each of the two keys to the same string, and any other
     * key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CityLevel", CityLevel);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCityLevel() throws Throwable {
        return value_String(CityLevel);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID comes from the OID column of this entity's row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Unlike the other entities here, BK_Region has no loader method; this static lookup by
     * primary value is its only query. A null or empty result is passed to
     * throwTableEntityNotNullError with the value. Otherwise row 0 is wrapped, using primaryValue
     * as the OID.
     */
    public static BK_Region load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_Region, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Region.class, primaryValue);
        }
        return new BK_Region(context, data, primaryValue, 0);
    }

}
