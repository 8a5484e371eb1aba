/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_UnitCostEstimateHead(ECO_UnitCostEstimateHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_UnitCostEstimateHead extends AbstractTableEntity {
    /**
     * Table key string. The loader receives it, and the standalone constructor uses it as
     * tableKey.
     */
    public static final String ECO_UnitCostEstimateHead = "ECO_UnitCostEstimateHead";
    protected ECO_UnitCostEstimateHead() {
        super();
    }
    
    /**
     * Constructor for a row owned by a bill entity. It keeps the parent bill and the table key the
     * row was read from, both of which getTableEntitie passes through.
     */
    public ECO_UnitCostEstimateHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by the loader. It sets tableKey to ECO_UnitCostEstimateHead and
     * does not assign billEntity.
     */
    public ECO_UnitCostEstimateHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_UnitCostEstimateHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns whatever billEntity holds: the parent bill when the first constructor built this
        // row, otherwise no value set here.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PS_UnitCostEstimate bill key. The valuation variant tables in
        // this package return null here instead.
        return PS_UnitCostEstimate.PS_UnitCostEstimate;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostingTypeID = "CostingTypeID";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String EstimateDate = "EstimateDate";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String ProjectID = "ProjectID";
    public static final String ValuationVariantID = "ValuationVariantID";
    public static final String VersionID = "VersionID";
    /**
     * Maps each field key to its column name. Every entry here maps a key to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostingTypeID", CostingTypeID);
        key2ColumnNames.put("CostingVariantID", CostingVariantID);
        key2ColumnNames.put("EstimateDate", EstimateDate);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ValuationVariantID", ValuationVariantID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key not registered in the static block above.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostingTypeID() throws Throwable {
        return value_Long(CostingTypeID);
    }
    
    public Long getCostingVariantID() throws Throwable {
        return value_Long(CostingVariantID);
    }
    
    /**
     * The estimate date is read through value_Long, so callers receive a Long rather than a date
     * type.
     */
    public Long getEstimateDate() throws Throwable {
        return value_Long(EstimateDate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getValuationVariantID() throws Throwable {
        return value_Long(ValuationVariantID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries. Each call returns a new loader, so conditions never carry
     * over from one query to the next.
     */
    public static ECO_UnitCostEstimateHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_UnitCostEstimateHead_Loader(context);
    }
    /**
     * Builds an EntityArrayList over the parent's table when the document holds that table, and an
     * empty small list otherwise. The result is therefore never null.
     */
    public static List<ECO_UnitCostEstimateHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_UnitCostEstimateHead> clz, final Map<Long, ECO_UnitCostEstimateHead> map) throws Throwable {
        List<ECO_UnitCostEstimateHead> result = null;

        // Fetches the table data under the given key from the parent bill's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_UnitCostEstimateHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID equals oid in the parent's table. It returns null if the table is
     * absent, has no rows, or holds no such row.
     */
    public static ECO_UnitCostEstimateHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_UnitCostEstimateHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of the matching rows. Only the first returned index,
            // bks[0], is used, so a duplicate OID resolves to one row.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_UnitCostEstimateHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
