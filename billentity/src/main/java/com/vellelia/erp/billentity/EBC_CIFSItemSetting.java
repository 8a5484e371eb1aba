/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_CIFSItemSetting(EBC_CIFSItemSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CIFSItemSetting extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, and
     * EBC_CIFSItemSetting_Loader passes it to its base class.
     */
    public static final String EBC_CIFSItemSetting = "EBC_CIFSItemSetting";
    protected EBC_CIFSItemSetting() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable: oid and rowIndex identify the row, and several entities may
     * share one DataTable. billEntity is not assigned here, so getBillEntity returns whatever the
     * inherited field holds.
     */
    public EBC_CIFSItemSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CIFSItemSetting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is linked to no bill key. EBC_CIGlobalSetting and
     * EBC_CISystemUtilization return their BC_ constants instead.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants. Each key string equals its column name, which the identity mapping
     * below relies on.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String GoodwillAcqFSItemID = "GoodwillAcqFSItemID";
    public static final String GoodwillAcqSubItemCtgID = "GoodwillAcqSubItemCtgID";
    public static final String GoodwillAcqSubItemID = "GoodwillAcqSubItemID";
    public static final String GoodwillOffsetStaFSItemID = "GoodwillOffsetStaFSItemID";
    public static final String GoodwillStaFSItemID = "GoodwillStaFSItemID";
    public static final String NegGoodwillAcqFSItemID = "NegGoodwillAcqFSItemID";
    public static final String NegGoodwillAcqSubItemCtgID = "NegGoodwillAcqSubItemCtgID";
    public static final String NegGoodwillAcqSubItemID = "NegGoodwillAcqSubItemID";
    public static final String OID = "OID";
    /**
     * Filled once in the static block with key-to-column pairs. getColumnNameByKey reads only this
     * map, so a new column constant needs a matching put, or lookups for it return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("GoodwillAcqFSItemID", GoodwillAcqFSItemID);
        key2ColumnNames.put("GoodwillAcqSubItemCtgID", GoodwillAcqSubItemCtgID);
        key2ColumnNames.put("GoodwillAcqSubItemID", GoodwillAcqSubItemID);
        key2ColumnNames.put("GoodwillOffsetStaFSItemID", GoodwillOffsetStaFSItemID);
        key2ColumnNames.put("GoodwillStaFSItemID", GoodwillStaFSItemID);
        key2ColumnNames.put("NegGoodwillAcqFSItemID", NegGoodwillAcqFSItemID);
        key2ColumnNames.put("NegGoodwillAcqSubItemCtgID", NegGoodwillAcqSubItemCtgID);
        key2ColumnNames.put("NegGoodwillAcqSubItemID", NegGoodwillAcqSubItemID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * The argument is a key, despite its parameter name. The result is the mapped column name, or
     * null for a key that is absent: "AccountChartID" gives "AccountChartID", while an unknown
     * "Foo" gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads a Long from the wrapped row through value_Long, using the column name
     * constant. This class offers no setters, so these values are only read through it.
     */
    public Long getGoodwillAcqFSItemID() throws Throwable {
        return value_Long(GoodwillAcqFSItemID);
    }
    
    public Long getGoodwillAcqSubItemCtgID() throws Throwable {
        return value_Long(GoodwillAcqSubItemCtgID);
    }
    
    public Long getGoodwillAcqSubItemID() throws Throwable {
        return value_Long(GoodwillAcqSubItemID);
    }
    
    public Long getGoodwillOffsetStaFSItemID() throws Throwable {
        return value_Long(GoodwillOffsetStaFSItemID);
    }
    
    public Long getGoodwillStaFSItemID() throws Throwable {
        return value_Long(GoodwillStaFSItemID);
    }
    
    public Long getNegGoodwillAcqFSItemID() throws Throwable {
        return value_Long(NegGoodwillAcqFSItemID);
    }
    
    public Long getNegGoodwillAcqSubItemCtgID() throws Throwable {
        return value_Long(NegGoodwillAcqSubItemCtgID);
    }
    
    public Long getNegGoodwillAcqSubItemID() throws Throwable {
        return value_Long(NegGoodwillAcqSubItemID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column serves as the primary ID, so two entities wrapping the same row report the
     * same primaryID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for building queries on this table. The loader's constructor is protected, so
     * code in other packages obtains a loader here.
     */
    public static EBC_CIFSItemSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_CIFSItemSetting_Loader(context);
    }
}
