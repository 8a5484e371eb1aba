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
 * EBC_CIActivity(EBC_CIActivity)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CIActivity extends AbstractTableEntity {
    /**
     * Table key for this entity; the row constructor stores it in tableKey, and load passes it to
     * EntityContext to name the table it reads.
     */
    public static final String EBC_CIActivity = "EBC_CIActivity";
    protected EBC_CIActivity() {
        super();
    }
    
    /**
     * Wraps one row of an already fetched DataTable, with rowIndex choosing the row. Several
     * entities can therefore share one DataTable, as EBC_CIActivity_Loader.loadList does with one
     * entity per row.
     */
    public EBC_CIActivity(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CIActivity;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is given for this table. EBC_CIActivityVchRelation, by
     * contrast, names BC_CIActivityVchRelation here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String IsEquityFSItem = "IsEquityFSItem";
    public static final String IsInvestFSItem = "IsInvestFSItem";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name. Here every key equals its column name.
     * getColumnNameByKey reads this map, so any key not put in the static block yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsEquityFSItem", IsEquityFSItem);
        key2ColumnNames.put("IsInvestFSItem", IsInvestFSItem);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Both IsEquityFSItem and IsInvestFSItem are read as int through value_Int, not as boolean, so
     * callers compare the returned number.
     */
    public int getIsEquityFSItem() throws Throwable {
        return value_Int(IsEquityFSItem);
    }
    
    public int getIsInvestFSItem() throws Throwable {
        return value_Int(IsInvestFSItem);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the row's OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table. Add conditions such as Code on the returned loader,
     * then call load, loadNotNull, loadList or loadListNotNull.
     */
    public static EBC_CIActivity_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_CIActivity_Loader(context);
    }
    
    /**
     * Looks up the table data for primaryValue directly, without a loader. A null result or a
     * table with zero rows goes to throwTableEntityNotNullError before row 0 is wrapped, so row 0
     * is only read from a non-empty table.
     */
    public static EBC_CIActivity load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_CIActivity, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_CIActivity.class, primaryValue);
        }
        return new EBC_CIActivity(context, data, primaryValue, 0);
    }

}
