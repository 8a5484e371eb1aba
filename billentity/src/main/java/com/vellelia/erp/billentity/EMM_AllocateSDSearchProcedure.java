/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_AllocateSDSearchProcedure(EMM_AllocateSDSearchProcedure)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_AllocateSDSearchProcedure extends AbstractTableEntity {
    /**
     * Table key that the loader constructor passes to its base class and that the data constructor
     * stores as tableKey.
     */
    public static final String EMM_AllocateSDSearchProcedure = "EMM_AllocateSDSearchProcedure";
    protected EMM_AllocateSDSearchProcedure() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid. billEntity is not assigned here, so rows
     * loaded this way are not bound to a bill.
     */
    public EMM_AllocateSDSearchProcedure(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_AllocateSDSearchProcedure;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not tied to a bill key, unlike EMM_AllocateHead, which
     * returns the key of MM_Allocate.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * DistributionChannelID, DivisionID, SaleOrganizationID and SalesDocumentTypesID have no
     * getters in this class. The loader uses them only as filter columns.
     */
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String OID = "OID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    public static final String SearchProcedureID = "SearchProcedureID";
    /**
     * Identity mapping from field key to column name. getColumnNameByKey returns null for any key
     * not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("SalesDocumentTypesID", SalesDocumentTypesID);
        key2ColumnNames.put("SearchProcedureID", SearchProcedureID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read through the inherited value_Long accessor on the row this entity is bound to.
     */
    public Long getSearchProcedureID() throws Throwable {
        return value_Long(SearchProcedureID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so filters added in one chain never leak into another.
     */
    public static EMM_AllocateSDSearchProcedure_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_AllocateSDSearchProcedure_Loader(context);
    }
}
