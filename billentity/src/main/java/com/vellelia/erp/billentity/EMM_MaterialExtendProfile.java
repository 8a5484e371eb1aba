/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MaterialExtendProfile(EMM_MaterialExtendProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialExtendProfile extends AbstractTableEntity {
    /**
     * Table key constant. The constructor stores it as tableKey, and the loader queries the same
     * constant.
     */
    public static final String EMM_MaterialExtendProfile = "EMM_MaterialExtendProfile";
    protected EMM_MaterialExtendProfile() {
        super();
    }
    
    /**
     * The only public constructor. It sets tableKey but assigns no bill entity, so rows built here
     * are not tied to a bill.
     */
    public EMM_MaterialExtendProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MaterialExtendProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key, unlike tables attached to a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String FieldKey = "FieldKey";
    public static final String FieldValue = "FieldValue";
    public static final String IsCopyField = "IsCopyField";
    public static final String OID = "OID";
    public static final String StatusKey = "StatusKey";
    /**
     * Maps the five field keys to identical column names. For any other key, getColumnNameByKey
     * returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("FieldValue", FieldValue);
        key2ColumnNames.put("IsCopyField", IsCopyField);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StatusKey", StatusKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the FieldKey column of this entity's row as a String.
     */
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    /**
     * Reads the FieldValue column as a String, without converting it to any other type.
     */
    public String getFieldValue() throws Throwable {
        return value_String(FieldValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary identifier is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The only shown way for code outside the package to obtain EMM_MaterialExtendProfile_Loader,
     * whose constructor is protected. Each call builds a new loader.
     */
    public static EMM_MaterialExtendProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MaterialExtendProfile_Loader(context);
    }
}
