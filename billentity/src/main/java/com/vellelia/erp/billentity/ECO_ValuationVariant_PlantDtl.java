/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ValuationVariant_PlantDtl(ECO_ValuationVariant_PlantDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ValuationVariant_PlantDtl extends AbstractTableEntity {
    /**
     * Table key string, used by the loader and as tableKey by the data-backed constructor.
     */
    public static final String ECO_ValuationVariant_PlantDtl = "ECO_ValuationVariant_PlantDtl";
    protected ECO_ValuationVariant_PlantDtl() {
        super();
    }
    
    /**
     * Data-backed constructor. It sets tableKey to this table's key and does not assign
     * billEntity.
     */
    public ECO_ValuationVariant_PlantDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ValuationVariant_PlantDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table has no owning bill key.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    /**
     * Key-to-column map for OID, PlantID and SOID. Each key maps to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for an unregistered key.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary id is the OID column value.
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so filter conditions on PlantID and SOID start empty for
     * every query.
     */
    public static ECO_ValuationVariant_PlantDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ValuationVariant_PlantDtl_Loader(context);
    }
}
