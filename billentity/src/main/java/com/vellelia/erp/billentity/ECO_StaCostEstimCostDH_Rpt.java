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
 * ECO_StaCostEstimCostDH_Rpt(ECO_StaCostEstimCostDH_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_StaCostEstimCostDH_Rpt extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor uses it as tableKey, while the
     * six-argument one takes the key from its caller, so an entity can be bound to this table's
     * layout under another key.
     */
    public static final String ECO_StaCostEstimCostDH_Rpt = "ECO_StaCostEstimCostDH_Rpt";
    protected ECO_StaCostEstimCostDH_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, and records the owning bill and the key the table
     * was found under. getTableEntitie builds entities through this constructor, passing the row
     * index it found by OID.
     */
    public ECO_StaCostEstimCostDH_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Unlike the six-argument form, this constructor assigns no bill entity and always fixes
     * tableKey to this class's own table name.
     */
    public ECO_StaCostEstimCostDH_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_StaCostEstimCostDH_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the owning bill as the key constant of CO_StaCostEstimCostDetail_Rpt rather than
        // a bill named after this table.
        return CO_StaCostEstimCostDetail_Rpt.CO_StaCostEstimCostDetail_Rpt;
    }
    
    public static final String CostingValidEndDate = "CostingValidEndDate";
    public static final String CostingValidStartDate = "CostingValidStartDate";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String CostingVersion = "CostingVersion";
    public static final String EstimateMaterialID = "EstimateMaterialID";
    public static final String LotSize = "LotSize";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Each key maps to an identical string, so the map only decides which keys this table
     * recognises; the static block fills it once, when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostingValidEndDate", CostingValidEndDate);
        key2ColumnNames.put("CostingValidStartDate", CostingValidStartDate);
        key2ColumnNames.put("CostingVariantID", CostingVariantID);
        key2ColumnNames.put("CostingVersion", CostingVersion);
        key2ColumnNames.put("EstimateMaterialID", EstimateMaterialID);
        key2ColumnNames.put("LotSize", LotSize);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The setters write through the inherited valueByColumnName under the matching column constant
     * and return this, so calls chain, as in setPlantID(p).setLotSize(q). Both validity dates are
     * passed as Long values, not as a date type.
     */
    public ECO_StaCostEstimCostDH_Rpt setCostingValidEndDate(Long value) throws Throwable {
        valueByColumnName(CostingValidEndDate, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDH_Rpt setCostingValidStartDate(Long value) throws Throwable {
        valueByColumnName(CostingValidStartDate, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDH_Rpt setCostingVariantID(Long value) throws Throwable {
        valueByColumnName(CostingVariantID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null version cannot be passed through this setter.
     */
    public ECO_StaCostEstimCostDH_Rpt setCostingVersion(int value) throws Throwable {
        valueByColumnName(CostingVersion, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDH_Rpt setEstimateMaterialID(Long value) throws Throwable {
        valueByColumnName(EstimateMaterialID, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDH_Rpt setLotSize(BigDecimal value) throws Throwable {
        valueByColumnName(LotSize, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back, and primaryID depends on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_StaCostEstimCostDH_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list tied to the parent document's table under tableKey, with clz and map passed
     * through to EntityArrayList. When the document has no such table, the list comes from
     * EntityUtil.newSmallArrayList instead.
     */
    public static List<ECO_StaCostEstimCostDH_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_StaCostEstimCostDH_Rpt> clz, final Map<Long, ECO_StaCostEstimCostDH_Rpt> map) throws Throwable {
        List<ECO_StaCostEstimCostDH_Rpt> result = null;

        // A null result from get_impl means the parent document holds no table under this key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_StaCostEstimCostDH_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row whose system OID equals
     * oid; otherwise it wraps the first matching row.
     */
    public static ECO_StaCostEstimCostDH_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_StaCostEstimCostDH_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose system OID column matches oid; a null
            // or empty result means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first index is used. For example, if fastFilter returns {3, 7}, the entity
            // wraps row 3 and row 7 is ignored.
            result = new ECO_StaCostEstimCostDH_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
