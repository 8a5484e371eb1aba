/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_StatusProfileItem(EPS_StatusProfileItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_StatusProfileItem extends AbstractTableEntity {
    /**
     * Table key; the only data constructor assigns it as tableKey.
     */
    public static final String EPS_StatusProfileItem = "EPS_StatusProfileItem";
    /**
     * No-argument constructor; it binds no row.
     */
    protected EPS_StatusProfileItem() {
        super();
    }
    
    /**
     * The only data-bound constructor. Nothing in this class assigns billEntity, so getBillEntity
     * returns whatever the superclass holds.
     */
    public EPS_StatusProfileItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_StatusProfileItem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: unlike the other tables here, this one names no bill key.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StatusCode = "StatusCode";
    public static final String StatusName = "StatusName";
    public static final String StatusNo = "StatusNo";
    public static final String StatusNoFrom = "StatusNoFrom";
    public static final String StatusNoTo = "StatusNoTo";
    /**
     * Key-to-column map used by getColumnNameByKey and by EPS_StatusProfileItem_Loader.orderBy.
     * Each key maps to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StatusCode", StatusCode);
        key2ColumnNames.put("StatusName", StatusName);
        key2ColumnNames.put("StatusNo", StatusNo);
        key2ColumnNames.put("StatusNoFrom", StatusNoFrom);
        key2ColumnNames.put("StatusNoTo", StatusNoTo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getStatusCode() throws Throwable {
        return value_String(StatusCode);
    }
    
    public String getStatusName() throws Throwable {
        return value_String(StatusName);
    }
    
    /**
     * StatusNo, StatusNoFrom and StatusNoTo are all read as primitive ints through value_Int.
     */
    public int getStatusNo() throws Throwable {
        return value_Int(StatusNo);
    }
    
    public int getStatusNoFrom() throws Throwable {
        return value_Int(StatusNoFrom);
    }
    
    public int getStatusNoTo() throws Throwable {
        return value_Int(StatusNoTo);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder: for example, loader(ctx).SOID(id).StatusCode(code).load().
     */
    public static EPS_StatusProfileItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_StatusProfileItem_Loader(context);
    }
}
