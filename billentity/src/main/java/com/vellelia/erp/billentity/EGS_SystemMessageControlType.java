/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_SystemMessageControlType(EGS_SystemMessageControlType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemMessageControlType extends AbstractTableEntity {
    /**
     * Table key string, which the constructor stores in tableKey.
     */
    public static final String EGS_SystemMessageControlType = "EGS_SystemMessageControlType";
    protected EGS_SystemMessageControlType() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, identified by oid. tableKey is set after the super
     * call.
     */
    public EGS_SystemMessageControlType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_SystemMessageControlType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ApplicationAreaID = "ApplicationAreaID";
    public static final String Category = "Category";
    public static final String OID = "OID";
    public static final String ShowStyle = "ShowStyle";
    public static final String SystemMessageID = "SystemMessageID";
    /**
     * Identity map of the five keys to matching column names, e.g. "SystemMessageID" to
     * "SystemMessageID". A key outside these five yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ApplicationAreaID", ApplicationAreaID);
        key2ColumnNames.put("Category", Category);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ShowStyle", ShowStyle);
        key2ColumnNames.put("SystemMessageID", SystemMessageID);
    }

    /**
     * Answers from key2ColumnNames only, so a key it does not hold returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the Category column of this row as a String, not as a number.
     */
    public String getCategory() throws Throwable {
        return value_String(Category);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the ShowStyle column of this row as a String through value_String.
     */
    public String getShowStyle() throws Throwable {
        return value_String(ShowStyle);
    }
    
    /**
     * Returns getOID, so the primary ID is this row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new EGS_SystemMessageControlType_Loader for the context on each call.
     */
    public static EGS_SystemMessageControlType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_SystemMessageControlType_Loader(context);
    }
}
