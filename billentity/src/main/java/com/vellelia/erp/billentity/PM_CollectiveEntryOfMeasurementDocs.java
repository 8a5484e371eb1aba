/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PM_CollectiveEntryOfMeasurementDocs(PM_CollectiveEntryOfMeasurementDocs)<br>
 * 
 * @author 示例团队
 */
public class PM_CollectiveEntryOfMeasurementDocs extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity or parseDocument.
     */
    protected PM_CollectiveEntryOfMeasurementDocs() {}

    /**
     * The first constant is the source key; BillID and the Head*, NotificationID and OrderID
     * constants are field keys read through value_* accessors.
     */
    public static final String PM_CollectiveEntryOfMeasurementDocs = "PM_CollectiveEntryOfMeasurementDocs";
    public static final String BillID = "BillID";
    public static final String HeadMeasurementDate = "HeadMeasurementDate";
    public static final String HeadMeasurementTime = "HeadMeasurementTime";
    public static final String NotificationID = "NotificationID";
    public static final String OrderID = "OrderID";
    /**
     * Cached detail rows, filled once by initEPM_MeasurementDocumentDtls and then reused.
     */
    private List<EPM_MeasurementDocumentDtl> epm_measurementDocumentDtls;
    /**
     * Entries listed here are removed from the cached detail list by deleteALLTmp before the list
     * is handed out.
     */
    private List<EPM_MeasurementDocumentDtl> epm_measurementDocumentDtl_tmp;
    /**
     * Map passed to getTableEntities together with the list and replaced with a new HashMap
     * whenever the details load.
     */
    private Map<Long, EPM_MeasurementDocumentDtl> epm_measurementDocumentDtlMap;
    /**
     * A separate loaded flag, rather than a null check on the list, so an empty detail list still
     * counts as loaded and is not fetched again.
     */
    private boolean epm_measurementDocumentDtl_init;
    /**
     * Lazily built head entity; it stays null until the head table has a first row.
     */
    private EPM_MeasurementDocumentHead epm_measurementDocumentHead;
    
    /**
     * Loads the detail rows at most once per entity. It creates a fresh map and asks
     * EPM_MeasurementDocumentDtl.getTableEntities for the rows of the EPM_MeasurementDocumentDtl
     * table in this entity's document context. The flag is set only after that call returns, so a
     * failed load leaves the flag false and is tried again on the next call.
     */
    public void initEPM_MeasurementDocumentDtls() throws Throwable {
        if (epm_measurementDocumentDtl_init) {
            return;
        }
        epm_measurementDocumentDtlMap = new HashMap<>();
        epm_measurementDocumentDtls = EPM_MeasurementDocumentDtl.getTableEntities(this.document.getContext(), this, EPM_MeasurementDocumentDtl.EPM_MeasurementDocumentDtl, EPM_MeasurementDocumentDtl.class, epm_measurementDocumentDtlMap);
        epm_measurementDocumentDtl_init = true;
    }
    
    /**
     * Builds the head entity from the first row of the document's EPM_MeasurementDocumentHead
     * table, passing that row's OID_SYS_KEY value. If the table has no row, the field stays null
     * and the next call reads the table again.
     */
    private void initEPM_MeasurementDocumentHead() throws Throwable {
        if (epm_measurementDocumentHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EPM_MeasurementDocumentHead.EPM_MeasurementDocumentHead);
        if (rst.first()) {
            epm_measurementDocumentHead = new EPM_MeasurementDocumentHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPM_MeasurementDocumentHead.EPM_MeasurementDocumentHead);
        }
    }
    
    /**
     * Takes the context's current RichDocument and runs it through parseDocument, so the same form
     * check applies.
     */
    public static PM_CollectiveEntryOfMeasurementDocs parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CollectiveEntryOfMeasurementDocs result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document only when its MetaForm source key equals
     * PM_CollectiveEntryOfMeasurementDocs, otherwise it throws a RuntimeException. No table data
     * is read here: details and head load lazily on first access.
     */
    public static PM_CollectiveEntryOfMeasurementDocs parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CollectiveEntryOfMeasurementDocs)) {
            throw new RuntimeException("数据对象不是PM_CollectiveEntryOfMeasurementDocs(PM_CollectiveEntryOfMeasurementDocs)的数据对象,无法生成PM_CollectiveEntryOfMeasurementDocs(PM_CollectiveEntryOfMeasurementDocs)实体.");
        }
        PM_CollectiveEntryOfMeasurementDocs result = new PM_CollectiveEntryOfMeasurementDocs();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cache exists and the temporary list is non-empty. It then removes every
     * temporary entry from the cache (removeAll matches by equals), empties the temporary list and
     * sets it to null, so a later call does nothing until a new temporary list exists.
     */
    private void deleteALLTmp() {
        if (epm_measurementDocumentDtls != null && epm_measurementDocumentDtl_tmp != null && epm_measurementDocumentDtl_tmp.size() > 0) {
            epm_measurementDocumentDtls.removeAll(epm_measurementDocumentDtl_tmp);
            epm_measurementDocumentDtl_tmp.clear();
            epm_measurementDocumentDtl_tmp = null;
        }
    }
    
    /**
     * Drops temporary entries, makes sure the rows are loaded, and returns a new ArrayList.
     * Callers can add to or remove from the result without changing the cache, but the row objects
     * themselves are shared.
     */
    public List<EPM_MeasurementDocumentDtl> epm_measurementDocumentDtls() throws Throwable {
        deleteALLTmp();
        initEPM_MeasurementDocumentDtls();
        return new ArrayList<EPM_MeasurementDocumentDtl>(epm_measurementDocumentDtls);
    }
    
    /**
     * Translates filterKey to a column name through key2ColumnNames, then filters a fresh copy
     * from epm_measurementDocumentDtls(). For example, a key mapped to some column with value 5
     * keeps only the rows whose column holds 5; the cache is not changed.
     */
    public List<EPM_MeasurementDocumentDtl> epm_measurementDocumentDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MeasurementDocumentDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_measurementDocumentDtls(), columnName, filterValue);
    }
    
    /**
     * Returns the lazily loaded head; this is null when the head table has no row.
     */
    public EPM_MeasurementDocumentHead epm_measurementDocumentHead() throws Throwable {
        initEPM_MeasurementDocumentHead();
        return epm_measurementDocumentHead;
    }
    
    /**
     * The four ID and date fields below are read as Long through value_Long.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getHeadMeasurementDate() throws Throwable {
        return value_Long(HeadMeasurementDate);
    }
    
    /**
     * The measurement time is a Timestamp, while the measurement date above is a Long.
     */
    public Timestamp getHeadMeasurementTime() throws Throwable {
        return value_Timestamp(HeadMeasurementTime);
    }
    
    /**
     * Writes the measurement time into the document and returns this entity for chaining.
     */
    public PM_CollectiveEntryOfMeasurementDocs setHeadMeasurementTime(Timestamp value) throws Throwable {
        setValue(HeadMeasurementTime, value);
        return this;
    }
    
    public Long getNotificationID() throws Throwable {
        return value_Long(NotificationID);
    }
    
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    /**
     * Unlike epm_measurementDocumentDtls(), the detail branch returns the cached list itself, not
     * a copy, and it does not run deleteALLTmp first. The head branch wraps the lazily loaded head
     * in a one-element list. Any other class throws a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MeasurementDocumentDtl.class) {
            initEPM_MeasurementDocumentDtls();
            return (List<T>)epm_measurementDocumentDtls;
        }
        if (tableEntityClass == EPM_MeasurementDocumentHead.class) {
            initEPM_MeasurementDocumentHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epm_measurementDocumentHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Neither table accepts new rows through this entity: both known classes and any other class
     * throw, each with its own message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MeasurementDocumentDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPM_MeasurementDocumentHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for both table types and for any other entity, so rows can only be read
     * through this class.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_MeasurementDocumentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_MeasurementDocumentHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two table classes, detail first and then head, in a list sized for exactly two.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPM_MeasurementDocumentDtl.class);
        result.add((Class<T>)EPM_MeasurementDocumentHead.class);
        return result;
    }
    
    /**
     * Creates a new loader bound to the given context.
     */
    public static PM_CollectiveEntryOfMeasurementDocs_Loader loader(RichDocumentContext context) throws Throwable {
        return new PM_CollectiveEntryOfMeasurementDocs_Loader(context);
    }
    
}
