/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_T169W(EGS_T169W)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_T169W extends AbstractTableEntity {
    /**
     * The table key, used as tableKey in the data constructor and by EGS_T169W_Loader as its query
     * target.
     */
    public static final String EGS_T169W = "EGS_T169W";
    protected EGS_T169W() {
        super();
    }
    
    /**
     * Wraps one row of an existing DataTable, given by rowIndex, and records its oid; tableKey is
     * set only here.
     */
    public EGS_T169W(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_T169W;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String LID = "LID";
    public static final String MoveControl = "MoveControl";
    public static final String OID = "OID";
    public static final String TransType = "TransType";
    public static final String ValueStringID = "ValueStringID";
    /**
     * Five keys mapped to identical column names. TransType has a loader filter but no getter in
     * this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("LID", LID);
        key2ColumnNames.put("MoveControl", MoveControl);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TransType", TransType);
        key2ColumnNames.put("ValueStringID", ValueStringID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Uses HashMap.get, so a key outside the five entries yields null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * LID is read as a String. The loader also filters on it with a String value.
     */
    public String getLID() throws Throwable {
        return value_String(LID);
    }
    
    /**
     * MoveControl is read as a Long, the same type the loader's MoveControl filters take.
     */
    public Long getMoveControl() throws Throwable {
        return value_Long(MoveControl);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValueStringID() throws Throwable {
        return value_Long(ValueStringID);
    }
    
    /**
     * The OID column value is the primary identity of the row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table. This class has no static load by primary key.
     */
    public static EGS_T169W_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_T169W_Loader(context);
    }
}
