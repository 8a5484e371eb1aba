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
 * EBC_FSItem(EBC_FSItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_FSItem extends AbstractTableEntity {
    /**
     * Table key, stored by the constructor and used by load.
     */
    public static final String EBC_FSItem = "EBC_FSItem";
    /**
     * Protected constructor with no row; it leaves tableKey unset.
     */
    protected EBC_FSItem() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid. No owning bill is set.
     */
    public EBC_FSItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_FSItem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null here means there is no owning bill key for this table.
        return null;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String BreakdownCategoryID = "BreakdownCategoryID";
    public static final String Code = "Code";
    public static final String DCIndicator = "DCIndicator";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String UseCode = "UseCode";
    public static final String UseIndicator = "UseIndicator";
    /**
     * Maps each of the nine field keys to the identical column name, e.g. "UseCode" to "UseCode";
     * unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("BreakdownCategoryID", BreakdownCategoryID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DCIndicator", DCIndicator);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("UseIndicator", UseIndicator);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getBreakdownCategoryID() throws Throwable {
        return value_Long(BreakdownCategoryID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * DCIndicator is read as an int, while UseIndicator is read as a String.
     */
    public int getDCIndicator() throws Throwable {
        return value_Int(DCIndicator);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public String getUseIndicator() throws Throwable {
        return value_String(UseIndicator);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // primaryID returns the OID column value, not the SOID column, which has no getter here.
        return getOID();
    }
    
    /**
     * Returns a new EBC_FSItem_Loader bound to context.
     */
    public static EBC_FSItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_FSItem_Loader(context);
    }
    
    /**
     * Fetches the row for primaryValue. Null or zero rows go to throwTableEntityNotNullError with
     * the class and key; otherwise row 0 is wrapped under primaryValue.
     */
    public static EBC_FSItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_FSItem, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_FSItem.class, primaryValue);
        }
        return new EBC_FSItem(context, data, primaryValue, 0);
    }

}
