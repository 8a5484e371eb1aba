/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ParentBillList(EGS_ParentBillList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ParentBillList extends AbstractTableEntity {
    /**
     * Table key, which the four-argument constructor assigns as tableKey.
     */
    public static final String EGS_ParentBillList = "EGS_ParentBillList";
    protected EGS_ParentBillList() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable by row index and OID; billEntity is not assigned here, so
     * getBillEntity returns whatever the superclass left in it.
     */
    public EGS_ParentBillList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ParentBillList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is tied to this table's metadata.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String ParentBindingKey = "ParentBindingKey";
    public static final String SOID = "SOID";
    /**
     * Maps field keys to column names. All three keys map to identical strings, and
     * getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentBindingKey", ParentBindingKey);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads this entity's row in the ParentBindingKey column as a String.
     */
    public String getParentBindingKey() throws Throwable {
        return value_String(ParentBindingKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries. Each call returns a new loader, so filters added for one query are
     * not shared with another.
     */
    public static EGS_ParentBillList_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ParentBillList_Loader(context);
    }
}
