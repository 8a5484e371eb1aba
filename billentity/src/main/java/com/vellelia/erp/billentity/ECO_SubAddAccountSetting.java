/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_SubAddAccountSetting(ECO_SubAddAccountSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SubAddAccountSetting extends AbstractTableEntity {
    /**
     * Table name. It is the tableKey of every instance built here and the table the loader
     * queries.
     */
    public static final String ECO_SubAddAccountSetting = "ECO_SubAddAccountSetting";
    protected ECO_SubAddAccountSetting() {
        super();
    }
    
    /**
     * The only public constructor. It fixes tableKey to this table's name and does not assign
     * billEntity.
     */
    public ECO_SubAddAccountSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SubAddAccountSetting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // No constructor in this class assigns billEntity, so this returns the inherited field as
        // the superclass left it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: this table names no bill key.
        return null;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DefaultProfitCenterID = "DefaultProfitCenterID";
    public static final String OID = "OID";
    public static final String SrcAccountCode = "SrcAccountCode";
    public static final String TgtAccountCode = "TgtAccountCode";
    /**
     * Maps the five field keys to column names. Each key maps to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DefaultProfitCenterID", DefaultProfitCenterID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SrcAccountCode", SrcAccountCode);
        key2ColumnNames.put("TgtAccountCode", TgtAccountCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Keys missing from key2ColumnNames yield null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDefaultProfitCenterID() throws Throwable {
        return value_Long(DefaultProfitCenterID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SrcAccountCode and TgtAccountCode are read as Strings. This class offers getters for them
     * but no setters.
     */
    public String getSrcAccountCode() throws Throwable {
        return value_String(SrcAccountCode);
    }
    
    public String getTgtAccountCode() throws Throwable {
        return value_String(TgtAccountCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's identity is its OID column value.
        return getOID();
    }
    
    /**
     * Each call starts a new loader with no filters recorded.
     */
    public static ECO_SubAddAccountSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SubAddAccountSetting_Loader(context);
    }
}
