/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_SystemMessage(EGS_SystemMessage)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemMessage extends AbstractTableEntity {
    /**
     * Table key string, which the constructor copies into tableKey.
     */
    public static final String EGS_SystemMessage = "EGS_SystemMessage";
    protected EGS_SystemMessage() {
        super();
    }
    
    /**
     * Represents row rowIndex of data with OID oid. tableKey is assigned after the base
     * constructor completes.
     */
    public EGS_SystemMessage(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_SystemMessage;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ApplicationAreaID = "ApplicationAreaID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    /**
     * Identity map from key to column name, e.g. "UseCode" to "UseCode". ApplicationAreaID has an
     * entry here but no getter in this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ApplicationAreaID", ApplicationAreaID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Resolves keys only through key2ColumnNames, so a key not listed returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the Name column of this row as a String through value_String.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns this row's UseCode column as a String.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The OID column is the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EGS_SystemMessage_Loader bound to the context; each call creates a separate
     * loader.
     */
    public static EGS_SystemMessage_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_SystemMessage_Loader(context);
    }
}
