/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ServiceItemDtl(EMM_ServiceItemDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceItemDtl extends AbstractTableEntity {
    /**
     * Table key, also passed by EMM_ServiceItemDtl_Loader as the table it queries.
     */
    public static final String EMM_ServiceItemDtl = "EMM_ServiceItemDtl";
    protected EMM_ServiceItemDtl() {
        super();
    }
    
    /**
     * Sole public constructor. Each entity the loader builds comes through here, sharing one
     * DataTable but keeping its own row index.
     */
    public EMM_ServiceItemDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ServiceItemDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is named for this table, unlike the detail entities whose
        // override returns their bill's constant.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SrcPOServicesDtlOID = "SrcPOServicesDtlOID";
    /**
     * Three keys, each mapped to the identical column name. SrcPOServicesDtlOID has no getter in
     * this class and serves the loader as a filter column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SrcPOServicesDtlOID", SrcPOServicesDtlOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads POID as a Long through value_Long, the same way getOID reads OID.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh loader on every call. Conditions are then added to that instance through its
     * chained methods before load or loadList runs.
     */
    public static EMM_ServiceItemDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ServiceItemDtl_Loader(context);
    }
}
