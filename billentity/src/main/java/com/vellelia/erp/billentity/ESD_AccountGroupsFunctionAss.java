/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_AccountGroupsFunctionAss(ESD_AccountGroupsFunctionAss)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_AccountGroupsFunctionAss extends AbstractTableEntity {
    /**
     * Table key for this entity and its loader. The public constructor stores it in tableKey. The
     * loader passes it to its super constructor and to each EntityContext lookup.
     */
    public static final String ESD_AccountGroupsFunctionAss = "ESD_AccountGroupsFunctionAss";
    /**
     * The no-argument constructor leaves all state to the superclass and does not set tableKey.
     */
    protected ESD_AccountGroupsFunctionAss() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable that is already loaded. rowIndex selects the row and oid is
     * that row's identifier. tableKey is set after super returns, so the entity is bound to this
     * table's name.
     */
    public ESD_AccountGroupsFunctionAss(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_AccountGroupsFunctionAss;
    }
    
    /**
     * Returns the billEntity field inherited from AbstractTableEntity. Nothing in this class
     * assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Always returns null, so this table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AssignmentType = "AssignmentType";
    public static final String CustomerAccountGroupID = "CustomerAccountGroupID";
    public static final String MM_PartnerRolesID = "MM_PartnerRolesID";
    public static final String OID = "OID";
    public static final String VendorAccountGroupID = "VendorAccountGroupID";
    /**
     * Static lookup shared by every instance and filled once when the class loads. Each key maps
     * to the same column-name string, for example "VendorAccountGroupID" to
     * "VendorAccountGroupID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssignmentType", AssignmentType);
        key2ColumnNames.put("CustomerAccountGroupID", CustomerAccountGroupID);
        key2ColumnNames.put("MM_PartnerRolesID", MM_PartnerRolesID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VendorAccountGroupID", VendorAccountGroupID);
    }

    /**
     * Resolves a key through key2ColumnNames. An unknown key or null yields null, because that is
     * what HashMap.get returns.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each Long getter reads its column from the wrapped row through value_Long, passing the
     * matching constant as the key.
     */
    public Long getCustomerAccountGroupID() throws Throwable {
        return value_Long(CustomerAccountGroupID);
    }
    
    public Long getMM_PartnerRolesID() throws Throwable {
        return value_Long(MM_PartnerRolesID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getVendorAccountGroupID() throws Throwable {
        return value_Long(VendorAccountGroupID);
    }
    
    /**
     * The primary identifier is the OID column of the wrapped row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries. It builds a fresh loader on the given context. Callers chain filter
     * setters on it and finish with one of the load methods.
     */
    public static ESD_AccountGroupsFunctionAss_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_AccountGroupsFunctionAss_Loader(context);
    }
}
