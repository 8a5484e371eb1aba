/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_SpecifyFSNoToCarForward(EBC_SpecifyFSNoToCarForward)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_SpecifyFSNoToCarForward extends AbstractTableEntity {
    /**
     * Table key constant. The data constructor stores it in tableKey, and
     * EBC_SpecifyFSNoToCarForward_Loader passes it to its lookups.
     */
    public static final String EBC_SpecifyFSNoToCarForward = "EBC_SpecifyFSNoToCarForward";
    /**
     * Calls only the base no-argument constructor, so no tableKey is set, unlike the data
     * constructor below.
     */
    protected EBC_SpecifyFSNoToCarForward() {
        super();
    }
    
    /**
     * Binds the entity to one row of a result table that other entities from the same load may
     * share. tableKey is assigned after super returns.
     */
    public EBC_SpecifyFSNoToCarForward(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_SpecifyFSNoToCarForward;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports no bill key for this table.
        return null;
    }
    
    /**
     * AccountChartID and BaseVersionID have no getters in this class;
     * EBC_SpecifyFSNoToCarForward_Loader uses them as filter keys.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String BaseVersionID = "BaseVersionID";
    public static final String FSItemID = "FSItemID";
    public static final String OID = "OID";
    public static final String SubItemCategoryID = "SubItemCategoryID";
    public static final String SubItemID = "SubItemID";
    /**
     * Maps each column key to an identical column name. getColumnNameByKey gets null for any key
     * not put in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("BaseVersionID", BaseVersionID);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SubItemCategoryID", SubItemCategoryID);
        key2ColumnNames.put("SubItemID", SubItemID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the bound row through value_Long, using the matching column key constant.
     */
    public Long getFSItemID() throws Throwable {
        return value_Long(FSItemID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSubItemCategoryID() throws Throwable {
        return value_Long(SubItemCategoryID);
    }
    
    public Long getSubItemID() throws Throwable {
        return value_Long(SubItemID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column value of the bound row.
        return getOID();
    }
    
    public static EBC_SpecifyFSNoToCarForward_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_SpecifyFSNoToCarForward_Loader(context);
    }
}
