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
 * ArchiveLog(ArchiveLog)<br>
 * 
 * @author 示例团队
 */
public class ArchiveLog extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets an instance through
     * parseDocument, which also binds the document the entity reads and writes.
     */
    protected ArchiveLog() {}

    /**
     * Data object key of this bill; parseDocument compares the form's source key against it.
     */
    public static final String ArchiveLog = "ArchiveLog";
    /**
     * Field keys handed to setValue by the chained setters below; each setter returns this so
     * several values can be set in one expression.
     */
    public static final String ArchiveObjectID = "ArchiveObjectID";
    public static final String ArchiveRecordID = "ArchiveRecordID";
    public static final String EndTime = "EndTime";
    public static final String IsTestRun = "IsTestRun";
    public static final String StartTime = "StartTime";
    public static final String TaskClass = "TaskClass";
    public static final String TaskID = "TaskID";
    /**
     * Cached wrappers for the EDA_ArchiveLogDetail rows; null until initEDA_ArchiveLogDetails or
     * newEDA_ArchiveLogDetail creates it.
     */
    private List<EDA_ArchiveLogDetail> eda_archiveLogDetails;
    /**
     * Rows queued for removal from the cached list; deleteALLTmp drops them and resets this field
     * to null.
     */
    private List<EDA_ArchiveLogDetail> eda_archiveLogDetail_tmp;
    /**
     * The same row wrappers as the cached list, keyed by each row's OID.
     */
    private Map<Long, EDA_ArchiveLogDetail> eda_archiveLogDetailMap;
    /**
     * Set to true only by initEDA_ArchiveLogDetails, which then returns early on every later call.
     */
    private boolean eda_archiveLogDetail_init;
    
    /**
     * Builds the list and map once from the document's detail table through getTableEntities; the
     * map is created first because it is passed in as an argument.
     */
    public void initEDA_ArchiveLogDetails() throws Throwable {
        if (eda_archiveLogDetail_init) {
            return;
        }
        eda_archiveLogDetailMap = new HashMap<>();
        eda_archiveLogDetails = EDA_ArchiveLogDetail.getTableEntities(this.document.getContext(), this, EDA_ArchiveLogDetail.EDA_ArchiveLogDetail, EDA_ArchiveLogDetail.class, eda_archiveLogDetailMap);
        eda_archiveLogDetail_init = true;
    }
    
    public static ArchiveLog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Example: a document whose form source key is "ArchiveLog" yields an entity; any other
        // key throws a RuntimeException before an instance is made.
        if (!IDLookup.getSourceKey(metaForm).equals(ArchiveLog)) {
            throw new RuntimeException("数据对象不是ArchiveLog(ArchiveLog)的数据对象,无法生成ArchiveLog(ArchiveLog)实体.");
        }
        ArchiveLog result = new ArchiveLog();
        result.document = doc;
        return result;
    }
    
    /**
     * Does work only when the cached list exists and at least one row is queued; it then removes
     * those rows from the list and clears the queue.
     */
    private void deleteALLTmp() {
        if (eda_archiveLogDetails != null && eda_archiveLogDetail_tmp != null && eda_archiveLogDetail_tmp.size() > 0) {
            eda_archiveLogDetails.removeAll(eda_archiveLogDetail_tmp);
            eda_archiveLogDetail_tmp.clear();
            eda_archiveLogDetail_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table, wraps it using the OID read back from that
     * row, and registers the wrapper in both the list and the map.
     */
    public EDA_ArchiveLogDetail newEDA_ArchiveLogDetail() throws Throwable {
        // Queued removals are flushed first, so the new row joins a list that no longer holds
        // them.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDA_ArchiveLogDetail.EDA_ArchiveLogDetail, runValueChanged);
        DataTable rst = document.get_impl(EDA_ArchiveLogDetail.EDA_ArchiveLogDetail);
        // The OID can only be read after the append, because the row must already exist in the
        // table; it becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDA_ArchiveLogDetail dtl = new EDA_ArchiveLogDetail(this.document.getContext(), this, rst, oid, rowIndex, EDA_ArchiveLogDetail.EDA_ArchiveLogDetail);
        // Without a prior init, the row goes into a fresh list and map while the init flag stays
        // false, so a later initEDA_ArchiveLogDetails call rebuilds both from the table.
        if (!eda_archiveLogDetail_init) {
            eda_archiveLogDetails = new ArrayList<>();
            eda_archiveLogDetailMap = new HashMap<>();
        }
        eda_archiveLogDetails.add(dtl);
        eda_archiveLogDetailMap.put(oid, dtl);
        return dtl;
    }
    
    public ArchiveLog setArchiveObjectID(Long value) throws Throwable {
        setValue(ArchiveObjectID, value);
        return this;
    }
    
    public ArchiveLog setArchiveRecordID(Long value) throws Throwable {
        setValue(ArchiveRecordID, value);
        return this;
    }
    
    public ArchiveLog setEndTime(Timestamp value) throws Throwable {
        setValue(EndTime, value);
        return this;
    }
    
    public ArchiveLog setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public ArchiveLog setStartTime(Timestamp value) throws Throwable {
        setValue(StartTime, value);
        return this;
    }
    
    public ArchiveLog setTaskClass(int value) throws Throwable {
        setValue(TaskClass, value);
        return this;
    }
    
    public ArchiveLog setTaskID(String value) throws Throwable {
        setValue(TaskID, value);
        return this;
    }
    
    /**
     * Returns the cached list itself rather than a copy, loading it on first use; any other class
     * throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDA_ArchiveLogDetail.class) {
            initEDA_ArchiveLogDetails();
            return (List<T>)eda_archiveLogDetails;
        }
        throw new RuntimeException();
    }
    
    /**
     * Generic creation path: only EDA_ArchiveLogDetail is accepted, and it is routed to
     * newEDA_ArchiveLogDetail.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDA_ArchiveLogDetail.class) {
            return (T)this.newEDA_ArchiveLogDetail();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rows cannot be removed through this entity: an EDA_ArchiveLogDetail and any other argument
     * both end in a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EDA_ArchiveLogDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail class this bill holds, in a collection sized for one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDA_ArchiveLogDetail.class);
        return result;
    }
    
}
