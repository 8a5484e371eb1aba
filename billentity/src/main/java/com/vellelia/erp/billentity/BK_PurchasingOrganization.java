/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_PurchasingOrganization(BK_PurchasingOrganization)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_PurchasingOrganization extends AbstractTableEntity {
    /**
     * The table key: the four-argument constructor stores it as tableKey, and the static load
     * passes it to the lookup.
     */
    public static final String BK_PurchasingOrganization = "BK_PurchasingOrganization";
    protected BK_PurchasingOrganization() {
        super();
    }
    
    /**
     * Wraps one row of an already loaded DataTable. rowIndex picks the row, and oid is stored as
     * given rather than read again from the data.
     */
    public BK_PurchasingOrganization(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_PurchasingOrganization;
    }
    
    /**
     * Returns the inherited billEntity field; no constructor in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys; each constant equals its own column name.
     */
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PurchaseOrgPricingKeyID = "PurchaseOrgPricingKeyID";
    /**
     * A distinct key from PurchaseOrgPricingKeyID above. The two differ only in spelling, and each
     * has its own map entry and getter.
     */
    public static final String PurchingOrgPricingKeyID = "PurchingOrgPricingKeyID";
    /**
     * Backs getColumnNameByKey. Every entry maps a key to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchaseOrgPricingKeyID", PurchaseOrgPricingKeyID);
        key2ColumnNames.put("PurchingOrgPricingKeyID", PurchingOrgPricingKeyID);
    }

    /**
     * Resolves only the six keys registered above; any other key gives null from the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPurchaseOrgPricingKeyID() throws Throwable {
        return value_Long(PurchaseOrgPricingKeyID);
    }
    
    public Long getPurchingOrgPricingKeyID() throws Throwable {
        return value_Long(PurchingOrgPricingKeyID);
    }
    
    /**
     * The primary ID is whatever the OID column of this entity's row holds.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call constructs a new loader bound to the given context. Conditions such as Code or
     * CompanyCodeID are then added to it before one of its load methods runs.
     */
    public static BK_PurchasingOrganization_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_PurchasingOrganization_Loader(context);
    }
    
    /**
     * Looks the row up by primary value. A null or empty result is passed to
     * throwTableEntityNotNullError together with that value. Otherwise row 0 is wrapped, with
     * primaryValue used as the OID instead of a value read from the row.
     */
    public static BK_PurchasingOrganization load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_PurchasingOrganization, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_PurchasingOrganization.class, primaryValue);
        }
        return new BK_PurchasingOrganization(context, data, primaryValue, 0);
    }

}
