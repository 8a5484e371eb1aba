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
 * EPM_DisplayCallObjectDtl(EPM_DisplayCallObjectDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_DisplayCallObjectDtl extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as tableKey, while the
     * six-argument one takes the key from its caller.
     */
    public static final String EPM_DisplayCallObjectDtl = "EPM_DisplayCallObjectDtl";
    protected EPM_DisplayCallObjectDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data and ties it to a parent bill entity and a caller-chosen table
     * key; getTableEntitie builds entities this way for rows inside a bill document.
     */
    public EPM_DisplayCallObjectDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row without a parent bill, so billEntity is left as the superclass sets it and
     * tableKey is fixed to this class's table key.
     */
    public EPM_DisplayCallObjectDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_DisplayCallObjectDtl;
    }
    
    /**
     * Returns the parent bill given to the six-argument constructor; the four-argument constructor
     * does not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PM_DisplayCallObject as the bill this detail table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_DisplayCallObject.PM_DisplayCallObject;
    }
    
    public static final String CallNo = "CallNo";
    public static final String CallObjectKey = "CallObjectKey";
    public static final String CompeleteDate = "CompeleteDate";
    public static final String EntrySheets = "EntrySheets";
    public static final String MaintenanceItemID = "MaintenanceItemID";
    public static final String MaintenanceOrderID = "MaintenanceOrderID";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name; here every key equals its column name, and a key not
     * put in the static block maps to nothing.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CallNo", CallNo);
        key2ColumnNames.put("CallObjectKey", CallObjectKey);
        key2ColumnNames.put("CompeleteDate", CompeleteDate);
        key2ColumnNames.put("EntrySheets", EntrySheets);
        key2ColumnNames.put("MaintenanceItemID", MaintenanceItemID);
        key2ColumnNames.put("MaintenanceOrderID", MaintenanceOrderID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Resolves a field key through key2ColumnNames, so a key not listed gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes CallNo into the wrapped row through valueByColumnName and returns this, so several
     * setters can be chained on one entity.
     */
    public EPM_DisplayCallObjectDtl setCallNo(String value) throws Throwable {
        valueByColumnName(CallNo, value);
        return this;
    }
    
    public EPM_DisplayCallObjectDtl setCallObjectKey(String value) throws Throwable {
        valueByColumnName(CallObjectKey, value);
        return this;
    }
    
    /**
     * CompeleteDate is stored as a Long, not as a date object.
     */
    public EPM_DisplayCallObjectDtl setCompeleteDate(Long value) throws Throwable {
        valueByColumnName(CompeleteDate, value);
        return this;
    }
    
    public EPM_DisplayCallObjectDtl setEntrySheets(String value) throws Throwable {
        valueByColumnName(EntrySheets, value);
        return this;
    }
    
    /**
     * MaintenanceItemID and MaintenanceOrderID, set here and below, are both stored as Long
     * values.
     */
    public EPM_DisplayCallObjectDtl setMaintenanceItemID(Long value) throws Throwable {
        valueByColumnName(MaintenanceItemID, value);
        return this;
    }
    
    public EPM_DisplayCallObjectDtl setMaintenanceOrderID(Long value) throws Throwable {
        valueByColumnName(MaintenanceOrderID, value);
        return this;
    }
    
    /**
     * Reads the OID column of the wrapped row as a Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column serves as this entity's primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up the table named tableKey in the parent's document; when it exists, an
     * EntityArrayList is built over it with clz and map, and when it does not, a small empty list
     * from EntityUtil is returned, so the result is never null.
     */
    public static List<EPM_DisplayCallObjectDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_DisplayCallObjectDtl> clz, final Map<Long, EPM_DisplayCallObjectDtl> map) throws Throwable {
        List<EPM_DisplayCallObjectDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_DisplayCallObjectDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds rows whose OID system column equals oid with fastFilter and wraps only the first
     * match; the result is null when the table is missing, has zero rows, or has no match. For
     * example, if fastFilter returns {4, 9}, the entity wraps row 4 and row 9 is ignored.
     */
    public static EPM_DisplayCallObjectDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_DisplayCallObjectDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_DisplayCallObjectDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
