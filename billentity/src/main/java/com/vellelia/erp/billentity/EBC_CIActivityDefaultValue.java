/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_CIActivityDefaultValue(EBC_CIActivityDefaultValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CIActivityDefaultValue extends AbstractTableEntity {
    /**
     * Table key; stored in tableKey by the row constructor and used by the loader as the table to
     * query.
     */
    public static final String EBC_CIActivityDefaultValue = "EBC_CIActivityDefaultValue";
    protected EBC_CIActivityDefaultValue() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a DataTable shared with the other rows from the same query.
     */
    public EBC_CIActivityDefaultValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CIActivityDefaultValue;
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
    
    public static final String CIActivityID = "CIActivityID";
    public static final String EquityBookValueSign = "EquityBookValueSign";
    public static final String EquityFSItemID = "EquityFSItemID";
    public static final String EquitySubItemCtgID = "EquitySubItemCtgID";
    public static final String EquitySubItemID = "EquitySubItemID";
    public static final String InvestBookValueSign = "InvestBookValueSign";
    public static final String InvestFSItemID = "InvestFSItemID";
    public static final String InvestSign = "InvestSign";
    public static final String InvestSubItemCtgID = "InvestSubItemCtgID";
    public static final String InvestSubItemID = "InvestSubItemID";
    public static final String OID = "OID";
    /**
     * Field key to column name map with eleven entries, each key identical to its column name.
     * Keys outside these entries make getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CIActivityID", CIActivityID);
        key2ColumnNames.put("EquityBookValueSign", EquityBookValueSign);
        key2ColumnNames.put("EquityFSItemID", EquityFSItemID);
        key2ColumnNames.put("EquitySubItemCtgID", EquitySubItemCtgID);
        key2ColumnNames.put("EquitySubItemID", EquitySubItemID);
        key2ColumnNames.put("InvestBookValueSign", InvestBookValueSign);
        key2ColumnNames.put("InvestFSItemID", InvestFSItemID);
        key2ColumnNames.put("InvestSign", InvestSign);
        key2ColumnNames.put("InvestSubItemCtgID", InvestSubItemCtgID);
        key2ColumnNames.put("InvestSubItemID", InvestSubItemID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * EquityBookValueSign is read as an int through value_Int. InvestBookValueSign and InvestSign
     * below are read the same way.
     */
    public int getEquityBookValueSign() throws Throwable {
        return value_Int(EquityBookValueSign);
    }
    
    /**
     * The FS item, sub item category and sub item IDs for the equity and invest sides are all
     * returned as boxed Long values, so equality checks need equals rather than ==.
     */
    public Long getEquityFSItemID() throws Throwable {
        return value_Long(EquityFSItemID);
    }
    
    /**
     * EquitySubItemCtgID, read as a Long alongside the equity FS item.
     */
    public Long getEquitySubItemCtgID() throws Throwable {
        return value_Long(EquitySubItemCtgID);
    }
    
    public Long getEquitySubItemID() throws Throwable {
        return value_Long(EquitySubItemID);
    }
    
    /**
     * InvestBookValueSign is the invest-side counterpart of getEquityBookValueSign, also read as
     * an int.
     */
    public int getInvestBookValueSign() throws Throwable {
        return value_Int(InvestBookValueSign);
    }
    
    public Long getInvestFSItemID() throws Throwable {
        return value_Long(InvestFSItemID);
    }
    
    /**
     * InvestSign, read as an int.
     */
    public int getInvestSign() throws Throwable {
        return value_Int(InvestSign);
    }
    
    public Long getInvestSubItemCtgID() throws Throwable {
        return value_Long(InvestSubItemCtgID);
    }
    
    public Long getInvestSubItemID() throws Throwable {
        return value_Long(InvestSubItemID);
    }
    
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
     * Returns a new loader, usually narrowed with CIActivityID before loading.
     */
    public static EBC_CIActivityDefaultValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_CIActivityDefaultValue_Loader(context);
    }
}
