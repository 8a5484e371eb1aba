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
 * PP_ErrorLog(PP_ErrorLog)<br>
 * 
 * @author 示例团队
 */
public class PP_ErrorLog extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which also sets
     * document. The init and new methods dereference document, so an entity without it fails
     * there.
     */
    protected PP_ErrorLog() {}

    /**
     * parseDocument compares the form's source key with this key before it wraps a document.
     */
    public static final String PP_ErrorLog = "PP_ErrorLog";
    /**
     * Each detail table has four fields: the cached row list, a queue of rows waiting to leave
     * that list, a map from oid to row, and a flag that is set once the list has been loaded from
     * the document.
     */
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts;
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipt_tmp;
    private Map<Long, EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceiptMap;
    private boolean epp_backlashAutomaticReceipt_init;
    private List<EPP_ErrorLog> epp_errorLogs;
    private List<EPP_ErrorLog> epp_errorLog_tmp;
    private Map<Long, EPP_ErrorLog> epp_errorLogMap;
    private boolean epp_errorLog_init;
    
    public void initEPP_BacklashAutomaticReceipts() throws Throwable {
        // The table is loaded at most once per entity. Later calls reuse the cached list and map.
        if (epp_backlashAutomaticReceipt_init) {
            return;
        }
        // A fresh map is passed to getTableEntities together with the list it returns, so the map
        // and the list come from the same load.
        epp_backlashAutomaticReceiptMap = new HashMap<>();
        epp_backlashAutomaticReceipts = EPP_BacklashAutomaticReceipt.getTableEntities(this.document.getContext(), this, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, EPP_BacklashAutomaticReceipt.class, epp_backlashAutomaticReceiptMap);
        epp_backlashAutomaticReceipt_init = true;
    }
    
    public void initEPP_ErrorLogs() throws Throwable {
        if (epp_errorLog_init) {
            return;
        }
        epp_errorLogMap = new HashMap<>();
        epp_errorLogs = EPP_ErrorLog.getTableEntities(this.document.getContext(), this, EPP_ErrorLog.EPP_ErrorLog, EPP_ErrorLog.class, epp_errorLogMap);
        epp_errorLog_init = true;
    }
    
    public static PP_ErrorLog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ErrorLog)) {
            throw new RuntimeException("数据对象不是PP_ErrorLog(PP_ErrorLog)的数据对象,无法生成PP_ErrorLog(PP_ErrorLog)实体.");
        }
        PP_ErrorLog result = new PP_ErrorLog();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Each table is checked on its own. The null and size tests skip a table that was never
        // loaded or has nothing queued. Removed rows leave the cached list, and the queue is reset
        // to null so the next delete starts a new one.
        if (epp_backlashAutomaticReceipts != null && epp_backlashAutomaticReceipt_tmp != null && epp_backlashAutomaticReceipt_tmp.size() > 0) {
            epp_backlashAutomaticReceipts.removeAll(epp_backlashAutomaticReceipt_tmp);
            epp_backlashAutomaticReceipt_tmp.clear();
            epp_backlashAutomaticReceipt_tmp = null;
        }
        // The error-log table is handled the same way as the receipt table, whichever table the
        // caller asked for.
        if (epp_errorLogs != null && epp_errorLog_tmp != null && epp_errorLog_tmp.size() > 0) {
            epp_errorLogs.removeAll(epp_errorLog_tmp);
            epp_errorLog_tmp.clear();
            epp_errorLog_tmp = null;
        }
    }
    
    /**
     * Pending removals are purged before the copy is made. The returned list is a copy, so adding
     * to it or removing from it leaves the cache unchanged.
     */
    public List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts() throws Throwable {
        deleteALLTmp();
        initEPP_BacklashAutomaticReceipts();
        return new ArrayList<EPP_BacklashAutomaticReceipt>(epp_backlashAutomaticReceipts);
    }
    
    public List<EPP_ErrorLog> epp_errorLogs() throws Throwable {
        deleteALLTmp();
        initEPP_ErrorLogs();
        return new ArrayList<EPP_ErrorLog>(epp_errorLogs);
    }
    
    /**
     * The row is appended to the document's detail table first and wrapped afterwards. The oid is
     * read back from that new row, so its value is whatever the document assigned.
     */
    public EPP_ErrorLog newEPP_ErrorLog() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ErrorLog.EPP_ErrorLog, runValueChanged);
        DataTable rst = document.get_impl(EPP_ErrorLog.EPP_ErrorLog);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ErrorLog dtl = new EPP_ErrorLog(this.document.getContext(), this, rst, oid, rowIndex, EPP_ErrorLog.EPP_ErrorLog);
        // If the table was never loaded, a new list and map hold only this row. The init flag
        // stays false, so a later initEPP_ErrorLogs call replaces both with a full load from the
        // document.
        if (!epp_errorLog_init) {
            epp_errorLogs = new ArrayList<>();
            epp_errorLogMap = new HashMap<>();
        }
        epp_errorLogs.add(dtl);
        epp_errorLogMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are compared by identity, so a subclass of a detail type falls through to the
        // exception. Unlike the epp_ accessors, this returns the cached list itself, without
        // copying it and without purging queued rows.
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            initEPP_BacklashAutomaticReceipts();
            return (List<T>)epp_backlashAutomaticReceipts;
        }
        if (tableEntityClass == EPP_ErrorLog.class) {
            initEPP_ErrorLogs();
            return (List<T>)epp_errorLogs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Receipt rows can be read through this entity but never created; the request is refused.
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_ErrorLog.class) {
            return (T)this.newEPP_ErrorLog();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No detail row can be deleted through this entity. Every branch throws, whether or not
        // the type matches.
        if (tableEntity instanceof EPP_BacklashAutomaticReceipt) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ErrorLog) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is sized for exactly two classes, and the receipt class comes before the
        // error-log class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_BacklashAutomaticReceipt.class);
        result.add((Class<T>)EPP_ErrorLog.class);
        return result;
    }
    
}
