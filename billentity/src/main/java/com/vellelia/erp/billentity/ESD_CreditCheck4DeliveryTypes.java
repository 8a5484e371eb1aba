/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_CreditCheck4DeliveryTypes(ESD_CreditCheck4DeliveryTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CreditCheck4DeliveryTypes extends AbstractTableEntity {
    /**
     * Key of this table; the constructor uses it as the tableKey.
     */
    public static final String ESD_CreditCheck4DeliveryTypes = "ESD_CreditCheck4DeliveryTypes";
    /**
     * Protected; callers get instances from the public constructor or from the loader.
     */
    protected ESD_CreditCheck4DeliveryTypes() {
        super();
    }
    
    /**
     * Binds row rowIndex of data. tableKey is fixed to this class's key, and no bill is assigned
     * anywhere in this class.
     */
    public ESD_CreditCheck4DeliveryTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CreditCheck4DeliveryTypes;
    }
    
    /**
     * Returns the inherited billEntity field, which this class never sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String DocumentCreditGroupID = "DocumentCreditGroupID";
    public static final String GIDocumentCreditGroupID = "GIDocumentCreditGroupID";
    public static final String OID = "OID";
    /**
     * Filled once by the static block. Each key maps to itself, so a key outside these four gives
     * null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveryBillingTypeID", DeliveryBillingTypeID);
        key2ColumnNames.put("DocumentCreditGroupID", DocumentCreditGroupID);
        key2ColumnNames.put("GIDocumentCreditGroupID", GIDocumentCreditGroupID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The group getters read their columns as Long through value_Long.
     */
    public Long getDocumentCreditGroupID() throws Throwable {
        return value_Long(DocumentCreditGroupID);
    }
    
    public Long getGIDocumentCreditGroupID() throws Throwable {
        return value_Long(GIDocumentCreditGroupID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starting point for queries: returns a new loader bound to context. Conditions are added on
     * the loader before load or loadList is called.
     */
    public static ESD_CreditCheck4DeliveryTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CreditCheck4DeliveryTypes_Loader(context);
    }
}
