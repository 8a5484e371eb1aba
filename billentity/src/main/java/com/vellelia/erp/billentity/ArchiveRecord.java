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
 * ArchiveRecord(ArchiveRecord)<br>
 * 
 * @author 示例团队
 */
public class ArchiveRecord extends AbstractBillEntity {
    /**
     * Protected; outside code obtains instances through parseDocument.
     */
    protected ArchiveRecord() {}

    /**
     * Data object key that parseDocument requires the form's source key to match.
     */
    public static final String ArchiveRecord = "ArchiveRecord";
    /**
     * Field keys written by the chained setters; each setter returns this.
     */
    public static final String ArchiveObjectID = "ArchiveObjectID";
    public static final String ArchiveStatus = "ArchiveStatus";
    public static final String DSN = "DSN";
    public static final String EndTime = "EndTime";
    public static final String SessionCaption = "SessionCaption";
    public static final String StartTime = "StartTime";
    /**
     * Lazily loaded EDA_ArchiveRecordDetail wrappers, null until first use.
     */
    private List<EDA_ArchiveRecordDetail> eda_archiveRecordDetails;
    /**
     * Rows awaiting removal from the cached list; drained by deleteALLTmp.
     */
    private List<EDA_ArchiveRecordDetail> eda_archiveRecordDetail_tmp;
    /**
     * Cached rows indexed by OID, kept alongside the list.
     */
    private Map<Long, EDA_ArchiveRecordDetail> eda_archiveRecordDetailMap;
    /**
     * Becomes true only in initEDA_ArchiveRecordDetails.
     */
    private boolean eda_archiveRecordDetail_init;
    
    /**
     * Builds the list and map from the document's detail table on the first call; a true flag
     * makes every later call a no-op.
     */
    public void initEDA_ArchiveRecordDetails() throws Throwable {
        if (eda_archiveRecordDetail_init) {
            return;
        }
        eda_archiveRecordDetailMap = new HashMap<>();
        eda_archiveRecordDetails = EDA_ArchiveRecordDetail.getTableEntities(this.document.getContext(), this, EDA_ArchiveRecordDetail.EDA_ArchiveRecordDetail, EDA_ArchiveRecordDetail.class, eda_archiveRecordDetailMap);
        eda_archiveRecordDetail_init = true;
    }
    
    public static ArchiveRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Example: a form whose source key is "ArchiveRecord" passes; a form with any other key
        // causes a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(ArchiveRecord)) {
            throw new RuntimeException("数据对象不是ArchiveRecord(ArchiveRecord)的数据对象,无法生成ArchiveRecord(ArchiveRecord)实体.");
        }
        ArchiveRecord result = new ArchiveRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * Only when the cached list is non-null and the queue holds rows are they removed from the
     * list; the queue is then cleared and nulled.
     */
    private void deleteALLTmp() {
        if (eda_archiveRecordDetails != null && eda_archiveRecordDetail_tmp != null && eda_archiveRecordDetail_tmp.size() > 0) {
            eda_archiveRecordDetails.removeAll(eda_archiveRecordDetail_tmp);
            eda_archiveRecordDetail_tmp.clear();
            eda_archiveRecordDetail_tmp = null;
        }
    }
    
    /**
     * Adds a row to the document table and returns its wrapper, registered in both the list and
     * the map under the new row's OID.
     */
    public EDA_ArchiveRecordDetail newEDA_ArchiveRecordDetail() throws Throwable {
        // Flushing queued removals first keeps them out of the list the new row is added to.
        deleteALLTmp();
        // runValueChanged is forwarded with the append, which returns the new row's index used in
        // the next steps.
        int rowIndex = document.appendDetail(EDA_ArchiveRecordDetail.EDA_ArchiveRecordDetail, runValueChanged);
        DataTable rst = document.get_impl(EDA_ArchiveRecordDetail.EDA_ArchiveRecordDetail);
        // The OID is read back from the just-appended row and becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDA_ArchiveRecordDetail dtl = new EDA_ArchiveRecordDetail(this.document.getContext(), this, rst, oid, rowIndex, EDA_ArchiveRecordDetail.EDA_ArchiveRecordDetail);
        // When nothing has been loaded yet, an empty list and map are started without setting the
        // init flag; a later initEDA_ArchiveRecordDetails call then rebuilds both from the table.
        if (!eda_archiveRecordDetail_init) {
            eda_archiveRecordDetails = new ArrayList<>();
            eda_archiveRecordDetailMap = new HashMap<>();
        }
        eda_archiveRecordDetails.add(dtl);
        eda_archiveRecordDetailMap.put(oid, dtl);
        return dtl;
    }
    
    public ArchiveRecord setArchiveObjectID(Long value) throws Throwable {
        setValue(ArchiveObjectID, value);
        return this;
    }
    
    public ArchiveRecord setArchiveStatus(int value) throws Throwable {
        setValue(ArchiveStatus, value);
        return this;
    }
    
    public ArchiveRecord setDSN(String value) throws Throwable {
        setValue(DSN, value);
        return this;
    }
    
    public ArchiveRecord setEndTime(Timestamp value) throws Throwable {
        setValue(EndTime, value);
        return this;
    }
    
    public ArchiveRecord setSessionCaption(String value) throws Throwable {
        setValue(SessionCaption, value);
        return this;
    }
    
    public ArchiveRecord setStartTime(Timestamp value) throws Throwable {
        setValue(StartTime, value);
        return this;
    }
    
    /**
     * Hands back the cached list itself, not a copy, after loading it on first use; other classes
     * throw a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDA_ArchiveRecordDetail.class) {
            initEDA_ArchiveRecordDetails();
            return (List<T>)eda_archiveRecordDetails;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Generic creation is routed to newEDA_ArchiveRecordDetail for this one class only.
        if (tableEntityClass == EDA_ArchiveRecordDetail.class) {
            return (T)this.newEDA_ArchiveRecordDetail();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument, including an EDA_ArchiveRecordDetail, ends in a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EDA_ArchiveRecordDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One detail class, so the collection is sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDA_ArchiveRecordDetail.class);
        return result;
    }
    
}
