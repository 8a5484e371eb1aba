/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_CondType2BsyCondValue(EGS_CondType2BsyCondValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_CondType2BsyCondValue extends AbstractTableEntity {
    /**
     * Represents one row of the EGS_CondType2BsyCondValue table, exposing its two field-key
     * strings and its OID through typed getters that read the row by column key in the base class.
     * ConditionTypeID has no getter and serves as the loader's query condition. key2ColumnNames
     * lets getColumnNameByKey resolve all four keys.
     */
    public static final String EGS_CondType2BsyCondValue = "EGS_CondType2BsyCondValue";
    protected EGS_CondType2BsyCondValue() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the given OID and sets tableKey to this
     * table's name.
     */
    public EGS_CondType2BsyCondValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_CondType2BsyCondValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table.
        return null;
    }
    
    public static final String BsnCryRedValue_FieldKey = "BsnCryRedValue_FieldKey";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String CtyValue_FieldKey = "CtyValue_FieldKey";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BsnCryRedValue_FieldKey", BsnCryRedValue_FieldKey);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("CtyValue_FieldKey", CtyValue_FieldKey);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Unknown keys return null, since only four keys are mapped.
        return key2ColumnNames.get(columnName);
    }
    
    public String getBsnCryRedValue_FieldKey() throws Throwable {
        return value_String(BsnCryRedValue_FieldKey);
    }
    
    public String getCtyValue_FieldKey() throws Throwable {
        return value_String(CtyValue_FieldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so conditions set on one loader stay off another.
     */
    public static EGS_CondType2BsyCondValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_CondType2BsyCondValue_Loader(context);
    }
}
