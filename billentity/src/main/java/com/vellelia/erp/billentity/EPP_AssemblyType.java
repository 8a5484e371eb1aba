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
 * EPP_AssemblyType(EPP_AssemblyType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_AssemblyType extends AbstractTableEntity {
    public static final String EPP_AssemblyType = "EPP_AssemblyType";
    protected EPP_AssemblyType() {
        super();
    }
    
    /**
     * Wraps one fetched row, with the table key fixed to the EPP_AssemblyType constant.
     */
    public EPP_AssemblyType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_AssemblyType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity, which no constructor in this class assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table names no owning bill key.
        return null;
    }
    
    public static final String ChangeProject = "ChangeProject";
    public static final String ClassProject = "ClassProject";
    public static final String Code = "Code";
    public static final String IsMaterial = "IsMaterial";
    public static final String OID = "OID";
    public static final String StockManage = "StockManage";
    public static final String TextProject = "TextProject";
    /**
     * An identity map from field key to column name, read by getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ChangeProject", ChangeProject);
        key2ColumnNames.put("ClassProject", ClassProject);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsMaterial", IsMaterial);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StockManage", StockManage);
        key2ColumnNames.put("TextProject", TextProject);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ChangeProject, ClassProject, IsMaterial, StockManage and TextProject are all read as int
     * through value_Int. Code is read as a String and OID as a Long.
     */
    public int getChangeProject() throws Throwable {
        return value_Int(ChangeProject);
    }
    
    public int getClassProject() throws Throwable {
        return value_Int(ClassProject);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getStockManage() throws Throwable {
        return value_Int(StockManage);
    }
    
    public int getTextProject() throws Throwable {
        return value_Int(TextProject);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a column-condition query; the conditions are then chained on the returned
     * EPP_AssemblyType_Loader.
     */
    public static EPP_AssemblyType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_AssemblyType_Loader(context);
    }
    
    public static EPP_AssemblyType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks a row up by primary key alone, without building a loader.
        DataTable data = EntityContext.findTableEntityData(context, EPP_AssemblyType, primaryValue);
        // The loader's load returns null on a missing table, but this method treats a null or
        // empty result as an error and passes the key to throwTableEntityNotNullError.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_AssemblyType.class, primaryValue);
        }
        // The entity takes primaryValue as its OID rather than reading it back, and binds to row 0
        // of the fetched table.
        return new EPP_AssemblyType(context, data, primaryValue, 0);
    }

}
