/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_CIFSItemMethodSetting(EBC_CIFSItemMethodSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CIFSItemMethodSetting extends AbstractTableEntity {
    /**
     * Table key; copied into tableKey by the row constructor and used by the loader to name the
     * table.
     */
    public static final String EBC_CIFSItemMethodSetting = "EBC_CIFSItemMethodSetting";
    protected EBC_CIFSItemMethodSetting() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a DataTable that may be shared with other rows from the same query.
     */
    public EBC_CIFSItemMethodSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CIFSItemMethodSetting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is given for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String GoodwillAcqFSItemID = "GoodwillAcqFSItemID";
    public static final String GoodwillAcqSubItemCtgID = "GoodwillAcqSubItemCtgID";
    public static final String GoodwillAcqSubItemID = "GoodwillAcqSubItemID";
    public static final String InvestConsMethodID = "InvestConsMethodID";
    public static final String NegGoodwillAcqFSItemID = "NegGoodwillAcqFSItemID";
    public static final String NegGoodwillAcqSubItemCtgID = "NegGoodwillAcqSubItemCtgID";
    public static final String NegGoodwillAcqSubItemID = "NegGoodwillAcqSubItemID";
    public static final String OID = "OID";
    /**
     * Ten field keys map to identical column names. AccountChartID, DimensionID and
     * InvestConsMethodID have constants and entries here but no getter in this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("GoodwillAcqFSItemID", GoodwillAcqFSItemID);
        key2ColumnNames.put("GoodwillAcqSubItemCtgID", GoodwillAcqSubItemCtgID);
        key2ColumnNames.put("GoodwillAcqSubItemID", GoodwillAcqSubItemID);
        key2ColumnNames.put("InvestConsMethodID", InvestConsMethodID);
        key2ColumnNames.put("NegGoodwillAcqFSItemID", NegGoodwillAcqFSItemID);
        key2ColumnNames.put("NegGoodwillAcqSubItemCtgID", NegGoodwillAcqSubItemCtgID);
        key2ColumnNames.put("NegGoodwillAcqSubItemID", NegGoodwillAcqSubItemID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The goodwill FS item, sub item category and sub item IDs are each read as a boxed Long
     * through value_Long.
     */
    public Long getGoodwillAcqFSItemID() throws Throwable {
        return value_Long(GoodwillAcqFSItemID);
    }
    
    /**
     * GoodwillAcqSubItemCtgID, read as a Long alongside the goodwill FS item.
     */
    public Long getGoodwillAcqSubItemCtgID() throws Throwable {
        return value_Long(GoodwillAcqSubItemCtgID);
    }
    
    public Long getGoodwillAcqSubItemID() throws Throwable {
        return value_Long(GoodwillAcqSubItemID);
    }
    
    /**
     * The NegGoodwillAcq getters mirror the GoodwillAcq ones column for column, also returning
     * boxed Long values that need equals for comparison.
     */
    public Long getNegGoodwillAcqFSItemID() throws Throwable {
        return value_Long(NegGoodwillAcqFSItemID);
    }
    
    public Long getNegGoodwillAcqSubItemCtgID() throws Throwable {
        return value_Long(NegGoodwillAcqSubItemCtgID);
    }
    
    public Long getNegGoodwillAcqSubItemID() throws Throwable {
        return value_Long(NegGoodwillAcqSubItemID);
    }
    
    /**
     * OID column value, also used as the primary ID below.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Uses the OID column as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EBC_CIFSItemMethodSetting_Loader over this table for each call.
     */
    public static EBC_CIFSItemMethodSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_CIFSItemMethodSetting_Loader(context);
    }
}
