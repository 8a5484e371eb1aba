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
 * BK_VendorAccountGroup(BK_VendorAccountGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_VendorAccountGroup extends AbstractTableEntity {
    /**
     * Table key passed to EntityContext lookups and stored in tableKey. Inside this class the bare
     * name BK_VendorAccountGroup in an expression means this string; the type is reached as
     * BK_VendorAccountGroup.class.
     */
    public static final String BK_VendorAccountGroup = "BK_VendorAccountGroup";
    /**
     * Leaves context, row data and tableKey unset. Only the four-argument constructor binds an
     * entity to a row.
     */
    protected BK_VendorAccountGroup() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with oid as its key. Several entities can share
     * one DataTable, each at its own row.
     */
    public BK_VendorAccountGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // tableKey is assigned only after the superclass constructor has returned.
        this.tableKey = BK_VendorAccountGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CodeRangeFrom = "CodeRangeFrom";
    public static final String CodeRangeTo = "CodeRangeTo";
    public static final String IsExtNum = "IsExtNum";
    public static final String IsInNum = "IsInNum";
    public static final String IsOneTimeAccountGroup = "IsOneTimeAccountGroup";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Maps each property key to its column name. Every key here maps to the identical string:
     * "CodeRangeFrom" gives "CodeRangeFrom", and a key not put below gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CodeRangeFrom", CodeRangeFrom);
        key2ColumnNames.put("CodeRangeTo", CodeRangeTo);
        key2ColumnNames.put("IsExtNum", IsExtNum);
        key2ColumnNames.put("IsInNum", IsInNum);
        key2ColumnNames.put("IsOneTimeAccountGroup", IsOneTimeAccountGroup);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Lets the superclass resolve a key through key2ColumnNames. An unknown key comes back as
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getCodeRangeFrom() throws Throwable {
        return value_String(CodeRangeFrom);
    }
    
    public String getCodeRangeTo() throws Throwable {
        return value_String(CodeRangeTo);
    }
    
    /**
     * Read through value_Int as a plain int, so callers compare the stored number themselves; the
     * two getters below work the same way.
     */
    public int getIsExtNum() throws Throwable {
        return value_Int(IsExtNum);
    }
    
    public int getIsInNum() throws Throwable {
        return value_Int(IsInNum);
    }
    
    public int getIsOneTimeAccountGroup() throws Throwable {
        return value_Int(IsOneTimeAccountGroup);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is the OID column, read from the bound row on every call.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader, so conditions added to one loader never carry into another.
     */
    public static BK_VendorAccountGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_VendorAccountGroup_Loader(context);
    }
    
    /**
     * Fetches by primary key. On a null or zero-row result it calls throwTableEntityNotNullError
     * with the class and key; only past that call is the entity built on row 0, using primaryValue
     * as its OID.
     */
    public static BK_VendorAccountGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_VendorAccountGroup, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_VendorAccountGroup.class, primaryValue);
        }
        return new BK_VendorAccountGroup(context, data, primaryValue, 0);
    }

}
