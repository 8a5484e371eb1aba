/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PostDeliveryCosts(EMM_PostDeliveryCosts)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PostDeliveryCosts extends AbstractTableEntity {
    /**
     * Table key shared by this class and EMM_PostDeliveryCosts_Loader. The row constructor copies
     * it into tableKey, and the loader passes it to its base constructor, so both classes address
     * the same table.
     */
    public static final String EMM_PostDeliveryCosts = "EMM_PostDeliveryCosts";
    protected EMM_PostDeliveryCosts() {
        super();
    }
    
    /**
     * Wraps one row of a loaded DataTable: rowIndex picks the row the getters read, and oid is the
     * key the loader read from that row. super must run first, then tableKey is set to this
     * table's name.
     */
    public EMM_PostDeliveryCosts(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PostDeliveryCosts;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String NoPlanDeliveryCosts = "NoPlanDeliveryCosts";
    public static final String OID = "OID";
    /**
     * Each key maps to an identical column name. getColumnNameByKey answers null for any key not
     * put here, as HashMap.get does for a missing key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("NoPlanDeliveryCosts", NoPlanDeliveryCosts);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getNoPlanDeliveryCosts() throws Throwable {
        return value_Int(NoPlanDeliveryCosts);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the OID column of the bound row through getOID, rather than returning the oid argument
     * given to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_PostDeliveryCosts_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PostDeliveryCosts_Loader(context);
    }
}
