/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_CrossCpyCodeAccount(ESD_CrossCpyCodeAccount)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CrossCpyCodeAccount extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor stores it as tableKey, and the loader
     * hands it to its superclass as the table to query.
     */
    public static final String ESD_CrossCpyCodeAccount = "ESD_CrossCpyCodeAccount";
    /**
     * No-argument constructor: unlike the four-argument one it binds no row and does not set
     * tableKey here.
     */
    protected ESD_CrossCpyCodeAccount() {
        super();
    }
    
    /**
     * Binds the entity to one row of data: oid is the id it carries and rowIndex the row it reads,
     * and tableKey is fixed to this table whatever table data came from.
     */
    public ESD_CrossCpyCodeAccount(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CrossCpyCodeAccount;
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
     * Column key constants used by the getters below and by the loader's filter methods; each
     * holds the same text as its own name.
     */
    public static final String AccountID = "AccountID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostOrderID = "CostOrderID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ReceiveCompanyCodeID = "ReceiveCompanyCodeID";
    public static final String SendCompanyCodeID = "SendCompanyCodeID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps each known key to its column name; every key here maps to an identical string, so the
     * map mainly separates known keys from unknown ones.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ReceiveCompanyCodeID", ReceiveCompanyCodeID);
        key2ColumnNames.put("SendCompanyCodeID", SendCompanyCodeID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key not put in the static block, e.g. "AccountId" with a lower-case
        // d gives null, since HashMap lookups are case-sensitive.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountID() throws Throwable {
        // Reads the AccountID column of the bound row through the inherited value_Long; the other
        // Long getters follow the same pattern with their own column key.
        return value_Long(AccountID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ESD_CrossCpyCodeAccount_Loader loader(RichDocumentContext context) throws Throwable {
        // Starts a chained query; set ReceiveCompanyCodeID and SendCompanyCodeID on the returned
        // loader before calling one of its load methods.
        return new ESD_CrossCpyCodeAccount_Loader(context);
    }
}
