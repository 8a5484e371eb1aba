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
 * EQM_DynamicModRule_InspStage(EQM_DynamicModRule_InspStage)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_DynamicModRule_InspStage extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor uses it, while the bill-scoped constructor
     * takes the key from its caller.
     */
    public static final String EQM_DynamicModRule_InspStage = "EQM_DynamicModRule_InspStage";
    protected EQM_DynamicModRule_InspStage() {
        super();
    }
    
    /**
     * Bill-scoped constructor: besides binding the row it records the parent bill entity and uses
     * the caller's tableKey instead of the fixed constant, so getBillEntity returns that parent;
     * getTableEntitie builds rows this way.
     */
    public EQM_DynamicModRule_InspStage(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by the loader; billEntity stays unset here, and tableKey is
     * fixed to this table.
     */
    public EQM_DynamicModRule_InspStage(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_DynamicModRule_InspStage;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the other tables here, this one reports the QM_DynamicModificationRule bill key as
     * its owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_DynamicModificationRule.QM_DynamicModificationRule;
    }
    
    public static final String InspectionSeverityID = "InspectionSeverityID";
    public static final String InspectionStage = "InspectionStage";
    public static final String InspectionsNumber = "InspectionsNumber";
    public static final String IsInitialInspectionStage = "IsInitialInspectionStage";
    public static final String IsSkip = "IsSkip";
    public static final String MaximumSkipDuration = "MaximumSkipDuration";
    public static final String NewStage = "NewStage";
    public static final String OID = "OID";
    public static final String RejectionsNewStage = "RejectionsNewStage";
    public static final String RejectionsNumber = "RejectionsNumber";
    public static final String SOID = "SOID";
    public static final String ShortText = "ShortText";
    /**
     * Maps each field key to an identical column name; the loader's orderBy resolves sort keys
     * through this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InspectionSeverityID", InspectionSeverityID);
        key2ColumnNames.put("InspectionStage", InspectionStage);
        key2ColumnNames.put("InspectionsNumber", InspectionsNumber);
        key2ColumnNames.put("IsInitialInspectionStage", IsInitialInspectionStage);
        key2ColumnNames.put("IsSkip", IsSkip);
        key2ColumnNames.put("MaximumSkipDuration", MaximumSkipDuration);
        key2ColumnNames.put("NewStage", NewStage);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RejectionsNewStage", RejectionsNewStage);
        key2ColumnNames.put("RejectionsNumber", RejectionsNumber);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShortText", ShortText);
    }

    /**
     * Returns null for a key absent from the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getInspectionSeverityID() throws Throwable {
        return value_Long(InspectionSeverityID);
    }
    
    /**
     * InspectionStage, NewStage and RejectionsNewStage are int values read the same way through
     * value_Int.
     */
    public int getInspectionStage() throws Throwable {
        return value_Int(InspectionStage);
    }
    
    public int getInspectionsNumber() throws Throwable {
        return value_Int(InspectionsNumber);
    }
    
    /**
     * IsSkip is an int flag, not a boolean.
     */
    public int getIsSkip() throws Throwable {
        return value_Int(IsSkip);
    }
    
    public int getMaximumSkipDuration() throws Throwable {
        return value_Int(MaximumSkipDuration);
    }
    
    /**
     * NewStage is read as a plain int; no mapping to a stage row is done here.
     */
    public int getNewStage() throws Throwable {
        return value_Int(NewStage);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRejectionsNewStage() throws Throwable {
        return value_Int(RejectionsNewStage);
    }
    
    public int getRejectionsNumber() throws Throwable {
        return value_Int(RejectionsNumber);
    }
    
    /**
     * ShortText is read as a String.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    /**
     * The primary ID is the bound row's OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A fresh loader per call keeps each query's conditions separate.
     */
    public static EQM_DynamicModRule_InspStage_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_DynamicModRule_InspStage_Loader(context);
    }
    /**
     * Builds the row list for one table inside a parent bill's document; parent and
     * parent.document must be non-null since the table is read from them.
     */
    public static List<EQM_DynamicModRule_InspStage> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_DynamicModRule_InspStage> clz, final Map<Long, EQM_DynamicModRule_InspStage> map) throws Throwable {
        List<EQM_DynamicModRule_InspStage> result = null;

        // The table is fetched from the parent bill's document by tableKey, not queried from the
        // database.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the result is an EntityArrayList bound to the parent,
            // tableKey, entity class and the caller's map.
            result = new EntityArrayList<EQM_DynamicModRule_InspStage>(context, parent, tableKey, clz, map);
        } else {
            // When the document lacks the table, a list from EntityUtil.newSmallArrayList is
            // returned instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row with the given oid in the parent bill's table; returns null when the
     * table is absent, empty, or has no such row.
     */
    public static EQM_DynamicModRule_InspStage getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_DynamicModRule_InspStage result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table and an empty one both skip the search and fall through to return null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the row indexes whose system OID equals oid; for example, if the
            // row with that OID is third, bks is {2}.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty match array means no row carries this oid.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used, and the entity is bill-scoped with the parent
            // and tableKey passed through.
            result = new EQM_DynamicModRule_InspStage(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
