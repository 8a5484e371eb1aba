/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_AssPartnerSchema2AccGroup(EMM_AssPartnerSchema2AccGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_AssPartnerSchema2AccGroup extends AbstractTableEntity {
    /**
     * Table key that the loader uses and that the data constructor assigns to tableKey.
     */
    public static final String EMM_AssPartnerSchema2AccGroup = "EMM_AssPartnerSchema2AccGroup";
    protected EMM_AssPartnerSchema2AccGroup() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with the given oid, without a bill entity.
     */
    public EMM_AssPartnerSchema2AccGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_AssPartnerSchema2AccGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not linked to a bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * VendorAccountGroupID has no getter here and is used only as the loader's filter column.
     */
    public static final String OID = "OID";
    public static final String PSPurchasingOrganizationLevel = "PSPurchasingOrganizationLevel";
    public static final String VendorAccountGroupID = "VendorAccountGroupID";
    /**
     * Identity map from key to column name. getColumnNameByKey returns null for keys outside it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PSPurchasingOrganizationLevel", PSPurchasingOrganizationLevel);
        key2ColumnNames.put("VendorAccountGroupID", VendorAccountGroupID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The level column is read as a Long through value_Long on the bound row.
     */
    public Long getPSPurchasingOrganizationLevel() throws Throwable {
        return value_Long(PSPurchasingOrganizationLevel);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh loader for each call.
     */
    public static EMM_AssPartnerSchema2AccGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_AssPartnerSchema2AccGroup_Loader(context);
    }
}
