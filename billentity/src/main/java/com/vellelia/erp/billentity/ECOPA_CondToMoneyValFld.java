/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECOPA_CondToMoneyValFld(ECOPA_CondToMoneyValFld)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECOPA_CondToMoneyValFld extends AbstractTableEntity {
    /**
     * Table key. It is stored as tableKey and is passed by the loader as the table it queries.
     */
    public static final String ECOPA_CondToMoneyValFld = "ECOPA_CondToMoneyValFld";
    protected ECOPA_CondToMoneyValFld() {
        super();
    }
    
    /**
     * Fixes tableKey to ECOPA_CondToMoneyValFld; this class never assigns billEntity.
     */
    public ECOPA_CondToMoneyValFld(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECOPA_CondToMoneyValFld;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is bound to no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Application and OperatingConcernID have no getters here and serve as loader conditions.
     * ConditionTypeID and MoneyValueFieldKey are the values read back.
     */
    public static final String Application = "Application";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String MoneyValueFieldKey = "MoneyValueFieldKey";
    public static final String OID = "OID";
    public static final String OperatingConcernID = "OperatingConcernID";
    /**
     * Identity map filled once in the static block, for example "MoneyValueFieldKey" to
     * "MoneyValueFieldKey". getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Application", Application);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("MoneyValueFieldKey", MoneyValueFieldKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperatingConcernID", OperatingConcernID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public String getMoneyValueFieldKey() throws Throwable {
        return value_String(MoneyValueFieldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Loading goes only through this loader, because the class offers no load by primary key.
     */
    public static ECOPA_CondToMoneyValFld_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECOPA_CondToMoneyValFld_Loader(context);
    }
}
