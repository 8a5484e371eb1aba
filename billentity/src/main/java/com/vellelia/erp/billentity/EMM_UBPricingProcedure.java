/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_UBPricingProcedure(EMM_UBPricingProcedure)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_UBPricingProcedure extends AbstractTableEntity {
    /**
     * Table key stored by the constructor and passed by EMM_UBPricingProcedure_Loader to its base
     * class and to EntityContext.
     */
    public static final String EMM_UBPricingProcedure = "EMM_UBPricingProcedure";
    protected EMM_UBPricingProcedure() {
        super();
    }
    
    /**
     * Binds one row of a possibly shared DataTable, then fixes tableKey to this table's key.
     */
    public EMM_UBPricingProcedure(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_UBPricingProcedure;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor here assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table is tied to no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * DocumentTypeID and DocumentTypesID are two separate keys. Each maps only to itself, and
     * neither is derived from the other.
     */
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String DocumentTypesID = "DocumentTypesID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProcedureID = "ProcedureID";
    /**
     * PurchaseOrgPricingKeyID and PurchingOrgPricingKeyID are likewise two distinct keys. A caller
     * must use the exact spelling of the column meant.
     */
    public static final String PurchaseOrgPricingKeyID = "PurchaseOrgPricingKeyID";
    public static final String PurchingOrgPricingKeyID = "PurchingOrgPricingKeyID";
    /**
     * Maps each of the seven keys to itself. getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("DocumentTypesID", DocumentTypesID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcedureID", ProcedureID);
        key2ColumnNames.put("PurchaseOrgPricingKeyID", PurchaseOrgPricingKeyID);
        key2ColumnNames.put("PurchingOrgPricingKeyID", PurchingOrgPricingKeyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Only ProcedureID and OID have getters here. The other keys serve as filters in
     * EMM_UBPricingProcedure_Loader.
     */
    public Long getProcedureID() throws Throwable {
        return value_Long(ProcedureID);
    }
    
    /**
     * The entity id is the bound row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each call, so filters never leak between lookups.
     */
    public static EMM_UBPricingProcedure_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_UBPricingProcedure_Loader(context);
    }
}
