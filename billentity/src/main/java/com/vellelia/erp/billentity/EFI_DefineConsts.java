/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_DefineConsts(EFI_DefineConsts)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_DefineConsts extends AbstractTableEntity {
    /**
     * Table key for this entity. Inside the class, the bare name EFI_DefineConsts in an expression
     * means this string, because Java resolves an ambiguous simple name to a variable before a
     * type.
     */
    public static final String EFI_DefineConsts = "EFI_DefineConsts";
    protected EFI_DefineConsts() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable that is already loaded. tableKey is assigned after the super
     * call so the entity carries its table key.
     */
    public EFI_DefineConsts(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_DefineConsts;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null means this table supplies no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ConstName = "ConstName";
    public static final String ConstValue = "ConstValue";
    public static final String OID = "OID";
    /**
     * Each key maps to the identical column name. getColumnNameByKey therefore returns its
     * argument for the three listed keys and null for any other key, since HashMap.get returns
     * null for an absent key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConstName", ConstName);
        key2ColumnNames.put("ConstValue", ConstValue);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ConstName as a String at this entity's row through the base class's value_String.
     */
    public String getConstName() throws Throwable {
        return value_String(ConstName);
    }
    
    /**
     * ConstValue is read as a BigDecimal rather than a floating type.
     */
    public BigDecimal getConstValue() throws Throwable {
        return value_BigDecimal(ConstValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries on this table; each call builds a new loader.
     */
    public static EFI_DefineConsts_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_DefineConsts_Loader(context);
    }
}
