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
 * PP_ProductionOrdergrid4_NODB(PP_ProductionOrdergrid4_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionOrdergrid4_NODB extends AbstractTableEntity {
    /**
     * Table key for this grid. The four-argument constructor uses it as the default tableKey;
     * callers pass it to the static lookups as well.
     */
    public static final String PP_ProductionOrdergrid4_NODB = "PP_ProductionOrdergrid4_NODB";
    /**
     * Creates an entity with no row or context, left to the superclass defaults.
     */
    protected PP_ProductionOrdergrid4_NODB() {
        super();
    }
    
    /**
     * Wraps one row of the given DataTable and keeps the owning bill entity, which getBillEntity
     * then returns. tableKey records which table of the parent document the row belongs to.
     */
    public PP_ProductionOrdergrid4_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row without a parent bill. This constructor does not assign billEntity, and it sets
     * tableKey to this class's own table key.
     */
    public PP_ProductionOrdergrid4_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = PP_ProductionOrdergrid4_NODB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the owning form as PP_ProductionOrder rather than this table's own key, so metadata
     * lookups go through the production order form.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrder.PP_ProductionOrder;
    }
    
    /**
     * Field keys for this table's columns. Each constant's value equals its own name, and the
     * setters and getters below pass these strings straight to valueByColumnName and value_Long.
     */
    public static final String ATPBaseUnitID = "ATPBaseUnitID";
    public static final String ATPBatchCode = "ATPBatchCode";
    public static final String ATPCommittedQuantity = "ATPCommittedQuantity";
    public static final String ATPMaterialID = "ATPMaterialID";
    public static final String ATPPlantID = "ATPPlantID";
    public static final String ATPQuantity = "ATPQuantity";
    public static final String ATPRequirementDate = "ATPRequirementDate";
    public static final String ATPRequirementQuantity = "ATPRequirementQuantity";
    public static final String ATPStorageLocationID = "ATPStorageLocationID";
    public static final String OID = "OID";
    public static final String RelationBillDtlID = "RelationBillDtlID";
    /**
     * Maps each field key to its column name. Every entry maps a string to itself, so the map
     * mainly serves as a whitelist: a key with no entry gives null from get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ATPBaseUnitID", ATPBaseUnitID);
        key2ColumnNames.put("ATPBatchCode", ATPBatchCode);
        key2ColumnNames.put("ATPCommittedQuantity", ATPCommittedQuantity);
        key2ColumnNames.put("ATPMaterialID", ATPMaterialID);
        key2ColumnNames.put("ATPPlantID", ATPPlantID);
        key2ColumnNames.put("ATPQuantity", ATPQuantity);
        key2ColumnNames.put("ATPRequirementDate", ATPRequirementDate);
        key2ColumnNames.put("ATPRequirementQuantity", ATPRequirementQuantity);
        key2ColumnNames.put("ATPStorageLocationID", ATPStorageLocationID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RelationBillDtlID", RelationBillDtlID);
    }

    /**
     * The parameter is a field key despite its name. For example, "ATPQuantity" maps to
     * "ATPQuantity", while a key that is not listed, such as "Foo", returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column on this row through valueByColumnName and returns this, so
     * calls chain, for example setATPPlantID(p).setATPQuantity(q).
     */
    public PP_ProductionOrdergrid4_NODB setATPBaseUnitID(Long value) throws Throwable {
        valueByColumnName(ATPBaseUnitID, value);
        return this;
    }
    
    public PP_ProductionOrdergrid4_NODB setATPBatchCode(String value) throws Throwable {
        valueByColumnName(ATPBatchCode, value);
        return this;
    }
    
    public PP_ProductionOrdergrid4_NODB setATPCommittedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ATPCommittedQuantity, value);
        return this;
    }
    
    public PP_ProductionOrdergrid4_NODB setATPMaterialID(Long value) throws Throwable {
        valueByColumnName(ATPMaterialID, value);
        return this;
    }
    
    public PP_ProductionOrdergrid4_NODB setATPPlantID(Long value) throws Throwable {
        valueByColumnName(ATPPlantID, value);
        return this;
    }
    
    public PP_ProductionOrdergrid4_NODB setATPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ATPQuantity, value);
        return this;
    }
    
    /**
     * The requirement date is written as a Long, like the other dates in these entities, not as a
     * date object.
     */
    public PP_ProductionOrdergrid4_NODB setATPRequirementDate(Long value) throws Throwable {
        valueByColumnName(ATPRequirementDate, value);
        return this;
    }
    
    public PP_ProductionOrdergrid4_NODB setATPRequirementQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ATPRequirementQuantity, value);
        return this;
    }
    
    public PP_ProductionOrdergrid4_NODB setATPStorageLocationID(Long value) throws Throwable {
        valueByColumnName(ATPStorageLocationID, value);
        return this;
    }
    
    /**
     * Reads the row's OID column as a Long. primaryID relies on this value to identify the row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Takes an int here, while the other ID setters in this class take Long.
     */
    public PP_ProductionOrdergrid4_NODB setRelationBillDtlID(int value) throws Throwable {
        valueByColumnName(RelationBillDtlID, value);
        return this;
    }
    
    /**
     * The row's primary ID is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list of row entities for tableKey in the parent's document. When the document
     * holds that table, it returns an EntityArrayList bound to the context, parent, class and the
     * caller's map. Otherwise it returns a fresh list from EntityUtil.newSmallArrayList. The
     * result is never null.
     */
    public static List<PP_ProductionOrdergrid4_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<PP_ProductionOrdergrid4_NODB> clz, final Map<Long, PP_ProductionOrdergrid4_NODB> map) throws Throwable {
        List<PP_ProductionOrdergrid4_NODB> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<PP_ProductionOrdergrid4_NODB>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row entity whose OID equals oid, or null when the table is missing, has no rows,
     * or has no row with that OID.
     */
    public static PP_ProductionOrdergrid4_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        PP_ProductionOrdergrid4_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows matching the OID. Only the first one is
            // used: for {3, 7}, the entity wraps row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new PP_ProductionOrdergrid4_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
