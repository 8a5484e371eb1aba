/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_PCCTypeDtl(ECO_PCCTypeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PCCTypeDtl extends AbstractTableEntity {
    /**
     * Table key assigned to every entity built by the four-argument constructor, and given to the
     * loader.
     */
    public static final String ECO_PCCTypeDtl = "ECO_PCCTypeDtl";
    /**
     * Builds an entity without context, data or row.
     */
    protected ECO_PCCTypeDtl() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of a DataTable that is already loaded, keyed by oid, under the
     * fixed ECO_PCCTypeDtl table key.
     */
    public ECO_PCCTypeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PCCTypeDtl;
    }
    
    /**
     * Returns the inherited billEntity field; no constructor in this class sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is linked to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActualCostingVariantID = "ActualCostingVariantID";
    public static final String OID = "OID";
    public static final String PlannedCostingVariantID = "PlannedCostingVariantID";
    public static final String PlantID = "PlantID";
    public static final String ResultAnalysisKeyID = "ResultAnalysisKeyID";
    public static final String SOID = "SOID";
    /**
     * Maps each of the six column keys to an identical name. PlantID and SOID are registered here
     * for lookup even though no getter reads them; unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualCostingVariantID", ActualCostingVariantID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedCostingVariantID", PlannedCostingVariantID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ResultAnalysisKeyID", ResultAnalysisKeyID);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * Resolves a column key through key2ColumnNames and returns null for keys not in the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the ActualCostingVariantID column of the wrapped row as a Long.
     */
    public Long getActualCostingVariantID() throws Throwable {
        return value_Long(ActualCostingVariantID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlannedCostingVariantID() throws Throwable {
        return value_Long(PlannedCostingVariantID);
    }
    
    public Long getResultAnalysisKeyID() throws Throwable {
        return value_Long(ResultAnalysisKeyID);
    }
    
    /**
     * The primary ID is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table. Chain PlantID and SOID conditions on it, then call
     * load or loadList.
     */
    public static ECO_PCCTypeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_PCCTypeDtl_Loader(context);
    }
}
