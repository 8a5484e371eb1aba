/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_Routing_CompAllocation(EPP_Routing_CompAllocation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_CompAllocation extends AbstractTableEntity {
    /**
     * Table key for this entity; the row-wrapping constructor stores it in tableKey.
     */
    public static final String EPP_Routing_CompAllocation = "EPP_Routing_CompAllocation";
    protected EPP_Routing_CompAllocation() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a shared DataTable, identified by oid. No constructor in this class
     * assigns billEntity, so getBillEntity returns whatever the base class holds.
     */
    public EPP_Routing_CompAllocation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing_CompAllocation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key, unlike EPP_Routing_HeadDtl, which
     * returns PP_Routing.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String MaterialBOMDtlOID = "MaterialBOMDtlOID";
    public static final String MaterialBOMSOID = "MaterialBOMSOID";
    public static final String OID = "OID";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingProcessDtlOID = "RoutingProcessDtlOID";
    /**
     * Filled once in the static block, with every key mapped to an identical column name.
     * getColumnNameByKey returns null for any key not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialBOMDtlOID", MaterialBOMDtlOID);
        key2ColumnNames.put("MaterialBOMSOID", MaterialBOMSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("RoutingProcessDtlOID", RoutingProcessDtlOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getMaterialBOMDtlOID() throws Throwable {
        return value_Long(MaterialBOMDtlOID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRoutingProcessDtlOID() throws Throwable {
        return value_Long(RoutingProcessDtlOID);
    }
    
    /**
     * The row's OID column serves as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader with no conditions set.
     */
    public static EPP_Routing_CompAllocation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Routing_CompAllocation_Loader(context);
    }
}
