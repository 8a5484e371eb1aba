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
 * BK_AccountChart(BK_AccountChart)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_AccountChart extends AbstractTableEntity {
    /**
     * Table key string: the row constructor stores it in tableKey, and the static load passes it
     * to EntityContext to choose the table to read.
     */
    public static final String BK_AccountChart = "BK_AccountChart";
    /**
     * No-argument constructor that leaves context, data and row unset; being protected, it can
     * only be called from subclasses or the same package.
     */
    protected BK_AccountChart() {
        super();
    }
    
    /**
     * Binds the entity to one row of data, chosen by rowIndex, and passes oid along with it.
     * Several entities can therefore share one DataTable at different row indexes, as loadList in
     * the loader does.
     */
    public BK_AccountChart(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_AccountChart;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key, unlike the batch-modify tables,
     * which return BatchModifyFormDefine's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * AccountLength1 to AccountLength9 have no getters here, but they are still registered in
     * key2ColumnNames, so key lookups resolve them.
     */
    public static final String AccountLength1 = "AccountLength1";
    public static final String AccountLength2 = "AccountLength2";
    public static final String AccountLength3 = "AccountLength3";
    public static final String AccountLength4 = "AccountLength4";
    public static final String AccountLength5 = "AccountLength5";
    public static final String AccountLength6 = "AccountLength6";
    public static final String AccountLength7 = "AccountLength7";
    public static final String AccountLength8 = "AccountLength8";
    public static final String AccountLength9 = "AccountLength9";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ControllingIntegration = "ControllingIntegration";
    public static final String GroupAccountChartID = "GroupAccountChartID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name, and every entry maps a name to the identical string;
     * a key that is not registered makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountLength1", AccountLength1);
        key2ColumnNames.put("AccountLength2", AccountLength2);
        key2ColumnNames.put("AccountLength3", AccountLength3);
        key2ColumnNames.put("AccountLength4", AccountLength4);
        key2ColumnNames.put("AccountLength5", AccountLength5);
        key2ColumnNames.put("AccountLength6", AccountLength6);
        key2ColumnNames.put("AccountLength7", AccountLength7);
        key2ColumnNames.put("AccountLength8", AccountLength8);
        key2ColumnNames.put("AccountLength9", AccountLength9);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ControllingIntegration", ControllingIntegration);
        key2ColumnNames.put("GroupAccountChartID", GroupAccountChartID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Read as an int through value_Int, unlike the Long id columns.
     */
    public int getControllingIntegration() throws Throwable {
        return value_Int(ControllingIntegration);
    }
    
    public Long getGroupAccountChartID() throws Throwable {
        return value_Long(GroupAccountChartID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static BK_AccountChart_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_AccountChart_Loader(context);
    }
    
    /**
     * Looks up the row whose primary value matches. A null or zero-row result goes to
     * throwTableEntityNotNullError with the class and the key; otherwise the entity is bound to
     * row 0 of the returned table. For example, load(ctx, 42L) with no row for 42 reaches the
     * error call instead of returning null.
     */
    public static BK_AccountChart load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_AccountChart, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_AccountChart.class, primaryValue);
        }
        return new BK_AccountChart(context, data, primaryValue, 0);
    }

}
