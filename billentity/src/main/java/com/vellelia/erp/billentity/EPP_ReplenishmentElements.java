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
 * EPP_ReplenishmentElements(EPP_ReplenishmentElements)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ReplenishmentElements extends AbstractTableEntity {
    /**
     * Default table key used by the four-argument constructor. The six-argument constructor stores
     * whatever key the caller passes.
     */
    public static final String EPP_ReplenishmentElements = "EPP_ReplenishmentElements";
    protected EPP_ReplenishmentElements() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a table inside billEntity's document under the given tableKey.
     * getTableEntitie creates entities through this constructor.
     */
    public EPP_ReplenishmentElements(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form that fixes tableKey to EPP_ReplenishmentElements and leaves billEntity
     * unassigned here.
     */
    public EPP_ReplenishmentElements(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ReplenishmentElements;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PP_PullListTriggerReplenishment bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_PullListTriggerReplenishment.PP_PullListTriggerReplenishment;
    }
    
    public static final String BatchCode = "BatchCode";
    public static final String IsMoveStockCheck_NODB = "IsMoveStockCheck_NODB";
    public static final String IsRepBatchManagement = "IsRepBatchManagement";
    public static final String IssueStorageLocationID = "IssueStorageLocationID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String RequirementDate = "RequirementDate";
    public static final String SelectField = "SelectField";
    public static final String SourceStorageLocationID = "SourceStorageLocationID";
    public static final String StagedQuantity = "StagedQuantity";
    public static final String StockAndRequirementListOID = "StockAndRequirementListOID";
    public static final String StoragePointID = "StoragePointID";
    public static final String UnitID = "UnitID";
    /**
     * Key-to-column lookup for getColumnNameByKey. All fourteen keys map to identical names, and
     * any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("IsMoveStockCheck_NODB", IsMoveStockCheck_NODB);
        key2ColumnNames.put("IsRepBatchManagement", IsRepBatchManagement);
        key2ColumnNames.put("IssueStorageLocationID", IssueStorageLocationID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("SourceStorageLocationID", SourceStorageLocationID);
        key2ColumnNames.put("StagedQuantity", StagedQuantity);
        key2ColumnNames.put("StockAndRequirementListOID", StockAndRequirementListOID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Typed read of the current row. BatchCode has a getter but no setter in this class.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    /**
     * Read as an int via value_Int. The setter below writes an int, so callers compare against
     * integer values, not booleans.
     */
    public int getIsMoveStockCheck_NODB() throws Throwable {
        return value_Int(IsMoveStockCheck_NODB);
    }
    
    /**
     * Writes into the wrapped row and returns this for chaining, for example
     * setIsMoveStockCheck_NODB(1).setSelectField(0).
     */
    public EPP_ReplenishmentElements setIsMoveStockCheck_NODB(int value) throws Throwable {
        valueByColumnName(IsMoveStockCheck_NODB, value);
        return this;
    }
    
    /**
     * Write-only here: IsRepBatchManagement has no getter in this class.
     */
    public EPP_ReplenishmentElements setIsRepBatchManagement(int value) throws Throwable {
        valueByColumnName(IsRepBatchManagement, value);
        return this;
    }
    
    public Long getIssueStorageLocationID() throws Throwable {
        return value_Long(IssueStorageLocationID);
    }
    
    public EPP_ReplenishmentElements setIssueStorageLocationID(Long value) throws Throwable {
        valueByColumnName(IssueStorageLocationID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_ReplenishmentElements setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_ReplenishmentElements setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * In this table RequirementDate is a Long column, read with value_Long and written with a
     * Long.
     */
    public Long getRequirementDate() throws Throwable {
        return value_Long(RequirementDate);
    }
    
    public EPP_ReplenishmentElements setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    /**
     * SelectField is held as an int and read through value_Int.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public EPP_ReplenishmentElements setSelectField(int value) throws Throwable {
        valueByColumnName(SelectField, value);
        return this;
    }
    
    public Long getSourceStorageLocationID() throws Throwable {
        return value_Long(SourceStorageLocationID);
    }
    
    public EPP_ReplenishmentElements setSourceStorageLocationID(Long value) throws Throwable {
        valueByColumnName(SourceStorageLocationID, value);
        return this;
    }
    
    /**
     * Quantity is kept as a BigDecimal, so callers compare it with compareTo rather than equals
     * when scale may differ.
     */
    public BigDecimal getStagedQuantity() throws Throwable {
        return value_BigDecimal(StagedQuantity);
    }
    
    public EPP_ReplenishmentElements setStagedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StagedQuantity, value);
        return this;
    }
    
    /**
     * Holds a Long OID value stored in this row's own column. It is separate from the row's own
     * OID returned by getOID.
     */
    public Long getStockAndRequirementListOID() throws Throwable {
        return value_Long(StockAndRequirementListOID);
    }
    
    public EPP_ReplenishmentElements setStockAndRequirementListOID(Long value) throws Throwable {
        valueByColumnName(StockAndRequirementListOID, value);
        return this;
    }
    
    /**
     * StoragePointID can be read but has no setter in this class.
     */
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_ReplenishmentElements setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * Identity is the row's OID, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up tableKey in parent.document. If the table is present, the method returns an
     * EntityArrayList backed by it with clz and map. If the table is missing, it falls back to
     * EntityUtil.newSmallArrayList() instead of null.
     */
    public static List<EPP_ReplenishmentElements> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ReplenishmentElements> clz, final Map<Long, EPP_ReplenishmentElements> map) throws Throwable {
        List<EPP_ReplenishmentElements> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ReplenishmentElements>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: the table is missing, the table is empty, or no row carries the
     * given oid.
     */
    public static EPP_ReplenishmentElements getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ReplenishmentElements result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Rows are matched on the OID system field. With several matches, for example {2, 5},
            // only the first (row 2) is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ReplenishmentElements(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
