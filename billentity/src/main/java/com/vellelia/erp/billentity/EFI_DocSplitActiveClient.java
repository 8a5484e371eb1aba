/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_DocSplitActiveClient(EFI_DocSplitActiveClient)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitActiveClient extends AbstractTableEntity {
    /**
     * Table key string. The bare name EFI_DocSplitActiveClient inside expressions in this class
     * refers to this field, not the type, because Java prefers the variable when a simple name is
     * ambiguous.
     */
    public static final String EFI_DocSplitActiveClient = "EFI_DocSplitActiveClient";
    protected EFI_DocSplitActiveClient() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a DataTable that is already loaded. The oid argument goes to the base
     * class, and tableKey is set afterwards so the entity knows its table.
     */
    public EFI_DocSplitActiveClient(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_DocSplitActiveClient;
    }
    
    /**
     * Returns the billEntity field inherited from the base class; this class does not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is supplied for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ConstantID = "ConstantID";
    public static final String DocSplittingMethodID = "DocSplittingMethodID";
    public static final String IsActive = "IsActive";
    public static final String IsInherit = "IsInherit";
    public static final String IsUseConstant = "IsUseConstant";
    public static final String OID = "OID";
    /**
     * Maps each of the six keys to the same column name. A lookup for any other key yields null
     * through HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConstantID", ConstantID);
        key2ColumnNames.put("DocSplittingMethodID", DocSplittingMethodID);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("IsInherit", IsInherit);
        key2ColumnNames.put("IsUseConstant", IsUseConstant);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Resolves a key through key2ColumnNames, so an unknown key returns null rather than throwing.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ConstantID and DocSplittingMethodID are read as Long through value_Long at this entity's
     * row.
     */
    public Long getConstantID() throws Throwable {
        return value_Long(ConstantID);
    }
    
    public Long getDocSplittingMethodID() throws Throwable {
        return value_Long(DocSplittingMethodID);
    }
    
    /**
     * IsActive, IsInherit and IsUseConstant are read as primitive int through value_Int. How a
     * database null becomes an int depends on value_Int.
     */
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    public int getIsInherit() throws Throwable {
        return value_Int(IsInherit);
    }
    
    public int getIsUseConstant() throws Throwable {
        return value_Int(IsUseConstant);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column is the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader for this table.
     */
    public static EFI_DocSplitActiveClient_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_DocSplitActiveClient_Loader(context);
    }
}
