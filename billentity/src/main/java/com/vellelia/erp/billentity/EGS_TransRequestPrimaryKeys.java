/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_TransRequestPrimaryKeys(EGS_TransRequestPrimaryKeys)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TransRequestPrimaryKeys extends AbstractTableEntity {
    /**
     * Holds the table key that the only public constructor uses as tableKey.
     */
    public static final String EGS_TransRequestPrimaryKeys = "EGS_TransRequestPrimaryKeys";
    protected EGS_TransRequestPrimaryKeys() {
        super();
    }
    
    /**
     * Builds an entity for a standalone row. This class has no constructor that takes a bill
     * entity.
     */
    public EGS_TransRequestPrimaryKeys(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TransRequestPrimaryKeys;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants, each equal to its column name. key2ColumnNames maps them for
     * getColumnNameByKey.
     */
    public static final String FormKey = "FormKey";
    public static final String IsHasOnlyOneRow = "IsHasOnlyOneRow";
    public static final String OID = "OID";
    public static final String PrimaryFieldKey = "PrimaryFieldKey";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("IsHasOnlyOneRow", IsHasOnlyOneRow);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PrimaryFieldKey", PrimaryFieldKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is missing from the map gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getFormKey() throws Throwable {
        // Reads FormKey as a plain string.
        return value_String(FormKey);
    }
    
    public int getIsHasOnlyOneRow() throws Throwable {
        // Reads IsHasOnlyOneRow as an int. This method does not check the range of the value.
        return value_Int(IsHasOnlyOneRow);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPrimaryFieldKey() throws Throwable {
        // Reads PrimaryFieldKey as a plain string. Its format is not interpreted here.
        return value_String(PrimaryFieldKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader bound to the given context, so filters never carry over
     * between queries.
     */
    public static EGS_TransRequestPrimaryKeys_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TransRequestPrimaryKeys_Loader(context);
    }
}
