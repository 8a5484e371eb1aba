/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ReservationDefaultValue(EMM_ReservationDefaultValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ReservationDefaultValue extends AbstractTableEntity {
    /**
     * Table key string. The loader and the data constructor both use it to identify this table.
     */
    public static final String EMM_ReservationDefaultValue = "EMM_ReservationDefaultValue";
    /**
     * Protected no-argument constructor that relies on the superclass defaults.
     */
    protected EMM_ReservationDefaultValue() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data, using oid as its identity, and fixes tableKey to this
     * table.
     */
    public EMM_ReservationDefaultValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ReservationDefaultValue;
    }
    
    /**
     * Returns the inherited billEntity field. This class never assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table declares no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BeforeDays = "BeforeDays";
    public static final String IsAllowGoodsMove4Reservation = "IsAllowGoodsMove4Reservation";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String RetentionPeriod = "RetentionPeriod";
    /**
     * Identity map from column key to column name, read by getColumnNameByKey. Any unknown key
     * yields null. PlantID is mapped here even though this class has no getter for it; the loader
     * filters on it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BeforeDays", BeforeDays);
        key2ColumnNames.put("IsAllowGoodsMove4Reservation", IsAllowGoodsMove4Reservation);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RetentionPeriod", RetentionPeriod);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BeforeDays is read as an int through the inherited accessor.
     */
    public int getBeforeDays() throws Throwable {
        return value_Int(BeforeDays);
    }
    
    /**
     * The flag is stored and returned as an int, not a boolean, so callers compare the number
     * themselves.
     */
    public int getIsAllowGoodsMove4Reservation() throws Throwable {
        return value_Int(IsAllowGoodsMove4Reservation);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RetentionPeriod is also returned as a plain int.
     */
    public int getRetentionPeriod() throws Throwable {
        return value_Int(RetentionPeriod);
    }
    
    /**
     * Identity for the framework is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to this context. PlantID is the filter it offers before loading.
     */
    public static EMM_ReservationDefaultValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ReservationDefaultValue_Loader(context);
    }
}
