/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPP_ReportPointInformation_Query(EPP_ReportPointInformation_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ReportPointInformation_Query extends AbstractTableEntity {
    /**
     * Default table key. The six-argument constructor uses the caller's key instead.
     */
    public static final String EPP_ReportPointInformation_Query = "EPP_ReportPointInformation_Query";
    protected EPP_ReportPointInformation_Query() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of billEntity's table, using the given tableKey.
     * getTableEntitie uses this form.
     */
    public EPP_ReportPointInformation_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey becomes EPP_ReportPointInformation_Query, and billEntity is not
     * set by this constructor.
     */
    public EPP_ReportPointInformation_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ReportPointInformation_Query;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PP_ReportPointInformation_Query bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ReportPointInformation_Query.PP_ReportPointInformation_Query;
    }
    
    public static final String ActualQuantity = "ActualQuantity";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProductCostCollectorSOID = "ProductCostCollectorSOID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ReportPointNo = "ReportPointNo";
    /**
     * Identity map from field key to column name, used by getColumnNameByKey. Keys not put here
     * resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualQuantity", ActualQuantity);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductCostCollectorSOID", ProductCostCollectorSOID);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("ReportPointNo", ReportPointNo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes into the wrapped row and returns this. Setters chain, for example
     * setPlantID(p).setMaterialID(m).setActualQuantity(q).
     */
    public EPP_ReportPointInformation_Query setActualQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActualQuantity, value);
        return this;
    }
    
    public EPP_ReportPointInformation_Query setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back; the other fields have setters only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_ReportPointInformation_Query setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_ReportPointInformation_Query setProductCostCollectorSOID(Long value) throws Throwable {
        valueByColumnName(ProductCostCollectorSOID, value);
        return this;
    }
    
    public EPP_ReportPointInformation_Query setProductionVersionID(Long value) throws Throwable {
        valueByColumnName(ProductionVersionID, value);
        return this;
    }
    
    /**
     * ReportPointNo is stored as a String, not a number.
     */
    public EPP_ReportPointInformation_Query setReportPointNo(String value) throws Throwable {
        valueByColumnName(ReportPointNo, value);
        return this;
    }
    
    /**
     * Identity is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Takes the table named tableKey from parent.document. If it exists, the method wraps it in an
     * EntityArrayList with clz and map. If not, it returns EntityUtil.newSmallArrayList() so
     * callers never handle a null list.
     */
    public static List<EPP_ReportPointInformation_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ReportPointInformation_Query> clz, final Map<Long, EPP_ReportPointInformation_Query> map) throws Throwable {
        List<EPP_ReportPointInformation_Query> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ReportPointInformation_Query>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row's OID equals oid.
     */
    public static EPP_ReportPointInformation_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ReportPointInformation_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Finds the rows whose OID system field equals oid, and only the first index is used.
            // For example, from {0, 3} the entity wraps row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ReportPointInformation_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
