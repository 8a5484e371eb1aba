/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * AM_PostingRunLog(AM_PostingRunLog)<br>
 * 
 * @author 示例团队
 */
public class AM_PostingRunLog extends AbstractBillEntity {
    /**
     * Protected constructor; in the shown code instances come from parseDocument, which attaches
     * the RichDocument right after creating the object.
     */
    protected AM_PostingRunLog() {}

    /**
     * Form key compared with the source key of the document's MetaForm in parseDocument; the Head_
     * constants below name the head fields passed to value_Long, value_Int and setValue.
     */
    public static final String AM_PostingRunLog = "AM_PostingRunLog";
    public static final String Head_CompanyCodeID = "Head_CompanyCodeID";
    public static final String Head_FiscalYear = "Head_FiscalYear";
    public static final String Head_IsHeadErroAnalysis = "Head_IsHeadErroAnalysis";
    public static final String Head_Period = "Head_Period";
    public static final String Head_TaskID = "Head_TaskID";
    /**
     * Cached detail rows, filled lazily by initEAM_PostingRunLogs or extended by
     * newEAM_PostingRunLog.
     */
    private List<EAM_PostingRunLog> eam_postingRunLogs;
    /**
     * Rows pending removal; deleteALLTmp strips them from the cache and drops this list before any
     * read or append.
     */
    private List<EAM_PostingRunLog> eam_postingRunLog_tmp;
    /**
     * Index of the cached detail rows by their OID system key, kept in step with
     * eam_postingRunLogs by both the loader and newEAM_PostingRunLog.
     */
    private Map<Long, EAM_PostingRunLog> eam_postingRunLogMap;
    /**
     * Set once the detail rows have been loaded from the document, so later calls reuse the cache
     * instead of rebuilding it.
     */
    private boolean eam_postingRunLog_init;
    
    /**
     * Loads the EAM_PostingRunLog rows at most once per entity; getTableEntities receives the
     * fresh map to fill while it builds the list, so list and map are replaced together.
     */
    public void initEAM_PostingRunLogs() throws Throwable {
        if (eam_postingRunLog_init) {
            return;
        }
        eam_postingRunLogMap = new HashMap<>();
        eam_postingRunLogs = EAM_PostingRunLog.getTableEntities(this.document.getContext(), this, EAM_PostingRunLog.EAM_PostingRunLog, EAM_PostingRunLog.class, eam_postingRunLogMap);
        eam_postingRunLog_init = true;
    }
    
    /**
     * Wraps a document only when its form's source key equals AM_PostingRunLog; any other form
     * throws a RuntimeException, so these field names are never read against another data object.
     */
    public static AM_PostingRunLog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_PostingRunLog)) {
            throw new RuntimeException("数据对象不是AM_PostingRunLog(AM_PostingRunLog)的数据对象,无法生成AM_PostingRunLog(AM_PostingRunLog)实体.");
        }
        AM_PostingRunLog result = new AM_PostingRunLog();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the pending list holds at least one row; with a null or
     * empty pending list it does nothing.
     */
    private void deleteALLTmp() {
        if (eam_postingRunLogs != null && eam_postingRunLog_tmp != null && eam_postingRunLog_tmp.size() > 0) {
            eam_postingRunLogs.removeAll(eam_postingRunLog_tmp);
            eam_postingRunLog_tmp.clear();
            eam_postingRunLog_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList copy, so adding or removing items in the result leaves the cached
     * list untouched, while the row objects themselves are shared.
     */
    public List<EAM_PostingRunLog> eam_postingRunLogs() throws Throwable {
        deleteALLTmp();
        initEAM_PostingRunLogs();
        return new ArrayList<EAM_PostingRunLog>(eam_postingRunLogs);
    }
    
    public EAM_PostingRunLog newEAM_PostingRunLog() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the detail table and returns its index, which is then used to
        // read that new row's OID from the same table.
        int rowIndex = document.appendDetail(EAM_PostingRunLog.EAM_PostingRunLog, runValueChanged);
        DataTable rst = document.get_impl(EAM_PostingRunLog.EAM_PostingRunLog);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_PostingRunLog dtl = new EAM_PostingRunLog(this.document.getContext(), this, rst, oid, rowIndex, EAM_PostingRunLog.EAM_PostingRunLog);
        // Without a prior load, a fresh list and map are started so the new row can be cached; the
        // loaded flag is left as it was.
        if (!eam_postingRunLog_init) {
            eam_postingRunLogs = new ArrayList<>();
            eam_postingRunLogMap = new HashMap<>();
        }
        eam_postingRunLogs.add(dtl);
        eam_postingRunLogMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getHead_CompanyCodeID() throws Throwable {
        return value_Long(Head_CompanyCodeID);
    }
    
    public AM_PostingRunLog setHead_CompanyCodeID(Long value) throws Throwable {
        setValue(Head_CompanyCodeID, value);
        return this;
    }
    
    /**
     * Fiscal year, period and IsHeadErroAnalysis are read as int through value_Int; each setter
     * returns this, so calls chain, e.g. setHead_FiscalYear(y).setHead_Period(p).
     */
    public int getHead_FiscalYear() throws Throwable {
        return value_Int(Head_FiscalYear);
    }
    
    public AM_PostingRunLog setHead_FiscalYear(int value) throws Throwable {
        setValue(Head_FiscalYear, value);
        return this;
    }
    
    public int getHead_IsHeadErroAnalysis() throws Throwable {
        return value_Int(Head_IsHeadErroAnalysis);
    }
    
    public AM_PostingRunLog setHead_IsHeadErroAnalysis(int value) throws Throwable {
        setValue(Head_IsHeadErroAnalysis, value);
        return this;
    }
    
    public int getHead_Period() throws Throwable {
        return value_Int(Head_Period);
    }
    
    public AM_PostingRunLog setHead_Period(int value) throws Throwable {
        setValue(Head_Period, value);
        return this;
    }
    
    public AM_PostingRunLog setHead_TaskID(String value) throws Throwable {
        setValue(Head_TaskID, value);
        return this;
    }
    
    /**
     * Only EAM_PostingRunLog is accepted; it returns the cached list itself rather than a copy,
     * unlike eam_postingRunLogs(). Any other class throws a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_PostingRunLog.class) {
            initEAM_PostingRunLogs();
            return (List<T>)eam_postingRunLogs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEAM_PostingRunLog, so a row created through this generic entry point is
        // appended and cached the same way.
        if (tableEntityClass == EAM_PostingRunLog.class) {
            return (T)this.newEAM_PostingRunLog();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_PostingRunLog) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table type this entity exposes, the same class accepted by tableEntities
     * and newTableEntity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_PostingRunLog.class);
        return result;
    }
    
    /**
     * Shortcut that builds a loader on the given context and loads by primary key; the loader
     * throws when no bill matches.
     */
    public static AM_PostingRunLog load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_PostingRunLog_Loader(context).load(primaryValue);
    }
    
}
