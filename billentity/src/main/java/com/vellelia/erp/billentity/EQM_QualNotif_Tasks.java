/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * EQM_QualNotif_Tasks(EQM_QualNotif_Tasks)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualNotif_Tasks extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor stores it as tableKey when no owning bill
     * is given.
     */
    public static final String EQM_QualNotif_Tasks = "EQM_QualNotif_Tasks";
    /**
     * Typed link to the owning bill. Only the six-argument constructor sets it, and only when its
     * bill is a QM_QualityNotification; otherwise it stays null. getBillEntity returns this field.
     */
    public QM_QualityNotification qM_QualityNotification;

    /**
     * Protected no-argument constructor: builds an entity with no row and clears the typed
     * notification link.
     */
    protected EQM_QualNotif_Tasks() {
        super();
        qM_QualityNotification = null;
    }
    
    /**
     * Binds this entity to row rowIndex of data under the caller's tableKey. The generic bill goes
     * into the inherited billEntity field, while the typed link is filled only when the types
     * match.
     */
    public EQM_QualNotif_Tasks(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // Because of the instanceof check, a bill of any other class (or null) still reaches
        // this.billEntity but leaves qM_QualityNotification null. getBillEntity then returns null
        // for such a row.
        if (billEntity instanceof QM_QualityNotification) {
            this.qM_QualityNotification = (QM_QualityNotification)billEntity;
        }
        // When the bill is a notification, the generic and typed references point at the same
        // object after this line.
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with no owning bill; the table key is fixed to EQM_QualNotif_Tasks rather
     * than taken from the caller.
     */
    public EQM_QualNotif_Tasks(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        qM_QualityNotification = null;
        this.tableKey = EQM_QualNotif_Tasks;
    }
    
    /**
     * Returns the typed notification, not the inherited billEntity field. A row built by the
     * four-argument constructor, or with a bill of another class, therefore yields null here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return qM_QualityNotification;
    }
    
    /**
     * Names QM_QualityNotification as the owning bill key, whichever constructor built the entity.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_QualityNotification.QM_QualityNotification;
    }
    
    /**
     * Column key constants. Each string equals its constant name, and the same value serves as map
     * key and column name in the accessors below.
     */
    public static final String BatchCode = "BatchCode";
    public static final String BusinessTypes = "BusinessTypes";
    public static final String CodeGroup_Tasks = "CodeGroup_Tasks";
    public static final String CodeText_Tasks = "CodeText_Tasks";
    public static final String Code_Tasks = "Code_Tasks";
    public static final String ComplaintQuantity = "ComplaintQuantity";
    public static final String CompletedDate = "CompletedDate";
    public static final String CompletedPersonID = "CompletedPersonID";
    public static final String CompletedTime = "CompletedTime";
    public static final String CostCenterID = "CostCenterID";
    public static final String DocumentDate = "DocumentDate";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String PlannedFinishDate = "PlannedFinishDate";
    public static final String PlannedFinishTime = "PlannedFinishTime";
    public static final String PlannedStartDate = "PlannedStartDate";
    public static final String PlannedStartTime = "PlannedStartTime";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ProcessingConditions = "ProcessingConditions";
    public static final String QualityLevelBillID = "QualityLevelBillID";
    public static final String QualityLevelUpdateType = "QualityLevelUpdateType";
    public static final String SortNumber = "SortNumber";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TaskStatus = "TaskStatus";
    public static final String TasksCatalogTypeID = "TasksCatalogTypeID";
    public static final String TasksText = "TasksText";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Maps each column key to its column name, every entry to an identical string. It is filled
     * once in the static block when the class loads and is shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BusinessTypes", BusinessTypes);
        key2ColumnNames.put("CodeGroup_Tasks", CodeGroup_Tasks);
        key2ColumnNames.put("CodeText_Tasks", CodeText_Tasks);
        key2ColumnNames.put("Code_Tasks", Code_Tasks);
        key2ColumnNames.put("ComplaintQuantity", ComplaintQuantity);
        key2ColumnNames.put("CompletedDate", CompletedDate);
        key2ColumnNames.put("CompletedPersonID", CompletedPersonID);
        key2ColumnNames.put("CompletedTime", CompletedTime);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedFinishDate", PlannedFinishDate);
        key2ColumnNames.put("PlannedFinishTime", PlannedFinishTime);
        key2ColumnNames.put("PlannedStartDate", PlannedStartDate);
        key2ColumnNames.put("PlannedStartTime", PlannedStartTime);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ProcessingConditions", ProcessingConditions);
        key2ColumnNames.put("QualityLevelBillID", QualityLevelBillID);
        key2ColumnNames.put("QualityLevelUpdateType", QualityLevelUpdateType);
        key2ColumnNames.put("SortNumber", SortNumber);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("TaskStatus", TaskStatus);
        key2ColumnNames.put("TasksCatalogTypeID", TasksCatalogTypeID);
        key2ColumnNames.put("TasksText", TasksText);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    /**
     * Resolves a key through key2ColumnNames; a key not put in the static block, such as a
     * misspelt one, gets null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row's column through the base class's typed readers value_String,
     * value_Long, value_Int and value_BigDecimal. Setters write through valueByColumnName and
     * return this, so calls chain, e.g. setPlantID(p).setMaterialID(m).
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public EQM_QualNotif_Tasks setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    public String getBusinessTypes() throws Throwable {
        return value_String(BusinessTypes);
    }
    
    public EQM_QualNotif_Tasks setBusinessTypes(String value) throws Throwable {
        valueByColumnName(BusinessTypes, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setCodeGroup_Tasks(String value) throws Throwable {
        valueByColumnName(CodeGroup_Tasks, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setCodeText_Tasks(String value) throws Throwable {
        valueByColumnName(CodeText_Tasks, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setCode_Tasks(String value) throws Throwable {
        valueByColumnName(Code_Tasks, value);
        return this;
    }
    
    /**
     * ComplaintQuantity travels as BigDecimal in both directions, so this class never converts it
     * to a floating-point type.
     */
    public BigDecimal getComplaintQuantity() throws Throwable {
        return value_BigDecimal(ComplaintQuantity);
    }
    
    public EQM_QualNotif_Tasks setComplaintQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ComplaintQuantity, value);
        return this;
    }
    
    /**
     * Dates such as CompletedDate are carried as Long while the matching times such as
     * CompletedTime use Timestamp, so a date and its time take two separate setter calls.
     */
    public EQM_QualNotif_Tasks setCompletedDate(Long value) throws Throwable {
        valueByColumnName(CompletedDate, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setCompletedPersonID(Long value) throws Throwable {
        valueByColumnName(CompletedPersonID, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setCompletedTime(Timestamp value) throws Throwable {
        valueByColumnName(CompletedTime, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EQM_QualNotif_Tasks setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EQM_QualNotif_Tasks setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EQM_QualNotif_Tasks setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter in this class; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlannedFinishDate() throws Throwable {
        return value_Long(PlannedFinishDate);
    }
    
    public EQM_QualNotif_Tasks setPlannedFinishDate(Long value) throws Throwable {
        valueByColumnName(PlannedFinishDate, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setPlannedFinishTime(Timestamp value) throws Throwable {
        valueByColumnName(PlannedFinishTime, value);
        return this;
    }
    
    public Long getPlannedStartDate() throws Throwable {
        return value_Long(PlannedStartDate);
    }
    
    public EQM_QualNotif_Tasks setPlannedStartDate(Long value) throws Throwable {
        valueByColumnName(PlannedStartDate, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setPlannedStartTime(Timestamp value) throws Throwable {
        valueByColumnName(PlannedStartTime, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EQM_QualNotif_Tasks setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public EQM_QualNotif_Tasks setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * ProcessingConditions and QualityLevelUpdateType are read and written as primitive int,
     * unlike the Long ID columns.
     */
    public int getProcessingConditions() throws Throwable {
        return value_Int(ProcessingConditions);
    }
    
    public EQM_QualNotif_Tasks setProcessingConditions(int value) throws Throwable {
        valueByColumnName(ProcessingConditions, value);
        return this;
    }
    
    public Long getQualityLevelBillID() throws Throwable {
        return value_Long(QualityLevelBillID);
    }
    
    public EQM_QualNotif_Tasks setQualityLevelBillID(Long value) throws Throwable {
        valueByColumnName(QualityLevelBillID, value);
        return this;
    }
    
    public int getQualityLevelUpdateType() throws Throwable {
        return value_Int(QualityLevelUpdateType);
    }
    
    public EQM_QualNotif_Tasks setQualityLevelUpdateType(int value) throws Throwable {
        valueByColumnName(QualityLevelUpdateType, value);
        return this;
    }
    
    /**
     * Several columns, such as SortNumber, TaskStatus and TasksText, have only setters here, so
     * their values cannot be read back through this class.
     */
    public EQM_QualNotif_Tasks setSortNumber(int value) throws Throwable {
        valueByColumnName(SortNumber, value);
        return this;
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EQM_QualNotif_Tasks setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public EQM_QualNotif_Tasks setStoragePointID(Long value) throws Throwable {
        valueByColumnName(StoragePointID, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setTaskStatus(String value) throws Throwable {
        valueByColumnName(TaskStatus, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setTasksCatalogTypeID(Long value) throws Throwable {
        valueByColumnName(TasksCatalogTypeID, value);
        return this;
    }
    
    public EQM_QualNotif_Tasks setTasksText(String value) throws Throwable {
        valueByColumnName(TasksText, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EQM_QualNotif_Tasks setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column of the bound row, so it reflects whatever value that row
     * currently holds.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the rows of the parent document's table under tableKey as a list of entities; clz and
     * map are passed on to EntityArrayList as given.
     */
    public static List<EQM_QualNotif_Tasks> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_QualNotif_Tasks> clz, final Map<Long, EQM_QualNotif_Tasks> map) throws Throwable {
        List<EQM_QualNotif_Tasks> result = null;

        // Looks the table up by the caller's tableKey on the parent's document, so the key must
        // match the table name in that document.
        DataTable curRst = parent.document.get_impl(tableKey);
        // If the table is absent, the else branch still returns a list from
        // EntityUtil.newSmallArrayList, so callers receive a list rather than null.
        if (curRst != null) {
            result = new EntityArrayList<EQM_QualNotif_Tasks>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid and wraps it. Returns null when the table is missing, has
     * no rows, or holds no such OID.
     */
    public static EQM_QualNotif_Tasks getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_QualNotif_Tasks result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table, and result stays null in that case.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of matching rows, and only the first is used; for
            // example, {4, 9} wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity gets parent as its bill and keeps
            // the caller's tableKey.
            result = new EQM_QualNotif_Tasks(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
