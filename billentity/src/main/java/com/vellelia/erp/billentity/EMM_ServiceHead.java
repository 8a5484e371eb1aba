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
 * EMM_ServiceHead(EMM_ServiceHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceHead extends AbstractTableEntity {
    /**
     * Table key used both as tableKey for every entity here and as the table name that load passes
     * to EntityContext.
     */
    public static final String EMM_ServiceHead = "EMM_ServiceHead";
    protected EMM_ServiceHead() {
        super();
    }
    
    /**
     * Sole public constructor. It binds row rowIndex of data with no owning bill, and load always
     * passes row 0.
     */
    public EMM_ServiceHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ServiceHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, unlike the detail entities in this package, which return the key constant
        // of their bill.
        return null;
    }
    
    public static final String MaterialGroup = "MaterialGroup";
    public static final String OID = "OID";
    /**
     * Maps each of the two keys to the identical column name. Lookups for any other key give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialGroup", MaterialGroup);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads MaterialGroup as a Long through value_Long of the base class.
     */
    public Long getMaterialGroup() throws Throwable {
        return value_Long(MaterialGroup);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the data for primaryValue through EntityContext. A null or empty result is handed to
     * throwTableEntityNotNullError with this class and the key. Otherwise the entity wraps row 0
     * of the returned table.
     */
    public static EMM_ServiceHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_ServiceHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_ServiceHead.class, primaryValue);
        }
        return new EMM_ServiceHead(context, data, primaryValue, 0);
    }

}
