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
 * EMM_PartnerRoles(EMM_PartnerRoles)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PartnerRoles extends AbstractTableEntity {
    /**
     * Table key for this row type. It is also the value stored into tableKey by the row
     * constructor.
     */
    public static final String EMM_PartnerRoles = "EMM_PartnerRoles";
    /**
     * Creates an entity bound to no data. Only code in this package or subclasses can call it.
     */
    protected EMM_PartnerRoles() {
        super();
    }
    
    /**
     * Binds to one row of a DataTable and fixes the table key. Both load paths use this
     * constructor.
     */
    public EMM_PartnerRoles(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PartnerRoles;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill is reported as owning this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CustomerHierarchyTypeID = "CustomerHierarchyTypeID";
    public static final String HigherLevelPartnerFunction = "HigherLevelPartnerFunction";
    public static final String OID = "OID";
    public static final String PartnerType = "PartnerType";
    /**
     * Maps each field key to an identical column name. A key that is not listed yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CustomerHierarchyTypeID", CustomerHierarchyTypeID);
        key2ColumnNames.put("HigherLevelPartnerFunction", HigherLevelPartnerFunction);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerType", PartnerType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code and PartnerType are read as strings. The ID columns are read as Long through
     * value_Long.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCustomerHierarchyTypeID() throws Throwable {
        return value_Long(CustomerHierarchyTypeID);
    }
    
    /**
     * HigherLevelPartnerFunction holds a Long, unlike the partner-function table, whose matching
     * column ends in ID.
     */
    public Long getHigherLevelPartnerFunction() throws Throwable {
        return value_Long(HigherLevelPartnerFunction);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPartnerType() throws Throwable {
        return value_String(PartnerType);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each call, so each query starts with no conditions.
     */
    public static EMM_PartnerRoles_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PartnerRoles_Loader(context);
    }
    
    /**
     * Loads the row with the given primary value. A null or empty result is passed to
     * throwTableEntityNotNullError. Otherwise it wraps row 0 and takes primaryValue as the oid.
     */
    public static EMM_PartnerRoles load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PartnerRoles, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PartnerRoles.class, primaryValue);
        }
        return new EMM_PartnerRoles(context, data, primaryValue, 0);
    }

}
