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
 * EQM_QualNotif_Items_Cause(EQM_QualNotif_Items_Cause)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualNotif_Items_Cause extends AbstractTableEntity {
    /**
     * Table name that the four-argument constructor assigns as the default tableKey when no
     * caller-supplied key is given.
     */
    public static final String EQM_QualNotif_Items_Cause = "EQM_QualNotif_Items_Cause";
    /**
     * Protected no-argument constructor that binds no row; only subclasses and code in this
     * package can call it.
     */
    protected EQM_QualNotif_Items_Cause() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data under the caller's tableKey and records the owning
     * bill, which getBillEntity then returns; getTableEntitie builds entities through this form,
     * passing the first row whose OID matches.
     */
    public EQM_QualNotif_Items_Cause(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form that takes tableKey from the class constant and does not assign billEntity,
     * so the owning bill is whatever the inherited field already holds.
     */
    public EQM_QualNotif_Items_Cause(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QualNotif_Items_Cause;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PM_Notification as the bill that owns this table, the same bill key the Overview table
     * reports, while the SysStatus and Tasks tables report QM_QualityNotification.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_Notification.PM_Notification;
    }
    
    public static final String CatalogTypeID_Causes = "CatalogTypeID_Causes";
    public static final String CauseText = "CauseText";
    public static final String CodeGroup_Causes = "CodeGroup_Causes";
    public static final String CodeText_Causes = "CodeText_Causes";
    public static final String Code_Causes = "Code_Causes";
    public static final String DefectsRecordBillDtlID = "DefectsRecordBillDtlID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParentItem = "ParentItem";
    public static final String SortNumber = "SortNumber";
    /**
     * Maps each field key to its column name; every entry maps a name to the identical string, so
     * a lookup either echoes a listed key or returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogTypeID_Causes", CatalogTypeID_Causes);
        key2ColumnNames.put("CauseText", CauseText);
        key2ColumnNames.put("CodeGroup_Causes", CodeGroup_Causes);
        key2ColumnNames.put("CodeText_Causes", CodeText_Causes);
        key2ColumnNames.put("Code_Causes", Code_Causes);
        key2ColumnNames.put("DefectsRecordBillDtlID", DefectsRecordBillDtlID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentItem", ParentItem);
        key2ColumnNames.put("SortNumber", SortNumber);
    }

    /**
     * The argument is used as a lookup key in key2ColumnNames, so an unlisted name such as
     * "Remark" comes back as null rather than raising.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through the inherited valueByColumnName using the column constant and
     * returns this, so calls chain, for example setPOID(p).setSortNumber(1).setCauseText(t).
     */
    public EQM_QualNotif_Items_Cause setCatalogTypeID_Causes(Long value) throws Throwable {
        valueByColumnName(CatalogTypeID_Causes, value);
        return this;
    }
    
    public String getCauseText() throws Throwable {
        return value_String(CauseText);
    }
    
    public EQM_QualNotif_Items_Cause setCauseText(String value) throws Throwable {
        valueByColumnName(CauseText, value);
        return this;
    }
    
    public String getCodeGroup_Causes() throws Throwable {
        return value_String(CodeGroup_Causes);
    }
    
    public EQM_QualNotif_Items_Cause setCodeGroup_Causes(String value) throws Throwable {
        valueByColumnName(CodeGroup_Causes, value);
        return this;
    }
    
    public String getCodeText_Causes() throws Throwable {
        return value_String(CodeText_Causes);
    }
    
    public EQM_QualNotif_Items_Cause setCodeText_Causes(String value) throws Throwable {
        valueByColumnName(CodeText_Causes, value);
        return this;
    }
    
    public String getCode_Causes() throws Throwable {
        return value_String(Code_Causes);
    }
    
    public EQM_QualNotif_Items_Cause setCode_Causes(String value) throws Throwable {
        valueByColumnName(Code_Causes, value);
        return this;
    }
    
    public EQM_QualNotif_Items_Cause setDefectsRecordBillDtlID(Long value) throws Throwable {
        valueByColumnName(DefectsRecordBillDtlID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EQM_QualNotif_Items_Cause setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * ParentItem and SortNumber take a primitive int, so unlike the Long setters above they cannot
     * be passed null.
     */
    public EQM_QualNotif_Items_Cause setParentItem(int value) throws Throwable {
        valueByColumnName(ParentItem, value);
        return this;
    }
    
    public EQM_QualNotif_Items_Cause setSortNumber(int value) throws Throwable {
        valueByColumnName(SortNumber, value);
        return this;
    }
    
    /**
     * The primary id is read from the row's OID column through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null: when the parent's document has no table under tableKey the result is an
     * empty small list, otherwise the table is wrapped in an EntityArrayList that receives the
     * context, parent, class and the caller's map.
     */
    public static List<EQM_QualNotif_Items_Cause> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_QualNotif_Items_Cause> clz, final Map<Long, EQM_QualNotif_Items_Cause> map) throws Throwable {
        List<EQM_QualNotif_Items_Cause> result = null;

        // parent is dereferenced directly, so it must be non-null; a missing table is handled
        // below, a missing parent is not.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_QualNotif_Items_Cause>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: the table is absent, the table has no rows, or no row's system
     * OID column equals oid.
     */
    public static EQM_QualNotif_Items_Cause getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_QualNotif_Items_Cause result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indices of matching rows; if the same OID matched rows 2 and
            // 5, only row 2 would be wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EQM_QualNotif_Items_Cause(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
