/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PP_BulletinBoard(PP_BulletinBoard)<br>
 * 
 * @author 示例团队
 */
public class PP_BulletinBoard extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument creates instances and attaches the RichDocument
     * through which all detail access goes.
     */
    protected PP_BulletinBoard() {}

    public static final String PP_BulletinBoard = "PP_BulletinBoard";
    /**
     * Cached wrappers for the EPP_BulletinBoard detail rows, filled by initEPP_BulletinBoards;
     * epp_bulletinBoards() hands out a copy of this list.
     */
    private List<EPP_BulletinBoard> epp_bulletinBoards;
    /**
     * Rows handed to a delete method but not yet dropped from the cached list. deleteALLTmp
     * removes them on the next accessor call and resets this field to null.
     */
    private List<EPP_BulletinBoard> epp_bulletinBoard_tmp;
    /**
     * OID-to-wrapper index kept beside the list. A delete removes its entry at once, while the
     * list entry waits in the pending queue.
     */
    private Map<Long, EPP_BulletinBoard> epp_bulletinBoardMap;
    /**
     * Set only after a full load, so initEPP_BulletinBoards reads the table at most once per
     * entity.
     */
    private boolean epp_bulletinBoard_init;
    /**
     * The same set of list, pending-delete queue, OID map and loaded flag, kept for the error-log
     * detail table.
     */
    private List<EPP_BulletinBoardErrorLog> epp_bulletinBoardErrorLogs;
    private List<EPP_BulletinBoardErrorLog> epp_bulletinBoardErrorLog_tmp;
    private Map<Long, EPP_BulletinBoardErrorLog> epp_bulletinBoardErrorLogMap;
    private boolean epp_bulletinBoardErrorLog_init;
    
    /**
     * Loads every EPP_BulletinBoard row of the document once, building the wrapper list and
     * filling the OID map passed in; later calls return immediately.
     */
    public void initEPP_BulletinBoards() throws Throwable {
        if (epp_bulletinBoard_init) {
            return;
        }
        // A fresh map is created before the load so that getTableEntities fills it; any map left
        // by an earlier path is replaced.
        epp_bulletinBoardMap = new HashMap<>();
        epp_bulletinBoards = EPP_BulletinBoard.getTableEntities(this.document.getContext(), this, EPP_BulletinBoard.EPP_BulletinBoard, EPP_BulletinBoard.class, epp_bulletinBoardMap);
        epp_bulletinBoard_init = true;
    }
    
    public void initEPP_BulletinBoardErrorLogs() throws Throwable {
        if (epp_bulletinBoardErrorLog_init) {
            return;
        }
        epp_bulletinBoardErrorLogMap = new HashMap<>();
        epp_bulletinBoardErrorLogs = EPP_BulletinBoardErrorLog.getTableEntities(this.document.getContext(), this, EPP_BulletinBoardErrorLog.EPP_BulletinBoardErrorLog, EPP_BulletinBoardErrorLog.class, epp_bulletinBoardErrorLogMap);
        epp_bulletinBoardErrorLog_init = true;
    }
    
    /**
     * Checks the form's source key, then binds the document. A document from another form raises a
     * RuntimeException.
     */
    public static PP_BulletinBoard parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BulletinBoard)) {
            throw new RuntimeException("数据对象不是PP_BulletinBoard(PP_BulletinBoard)的数据对象,无法生成PP_BulletinBoard(PP_BulletinBoard)实体.");
        }
        PP_BulletinBoard result = new PP_BulletinBoard();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges queued deletes from the cached lists. For example, after one error log is deleted the
     * list still holds it until the next call to epp_bulletinBoardErrorLogs() or
     * newEPP_BulletinBoardErrorLog(), which removes it and drops the queue.
     */
    private void deleteALLTmp() {
        // A table is skipped when its list was never built or its queue is null or empty.
        if (epp_bulletinBoards != null && epp_bulletinBoard_tmp != null && epp_bulletinBoard_tmp.size() > 0) {
            epp_bulletinBoards.removeAll(epp_bulletinBoard_tmp);
            epp_bulletinBoard_tmp.clear();
            // Setting the queue to null lets the next delete start a new one.
            epp_bulletinBoard_tmp = null;
        }
        if (epp_bulletinBoardErrorLogs != null && epp_bulletinBoardErrorLog_tmp != null && epp_bulletinBoardErrorLog_tmp.size() > 0) {
            epp_bulletinBoardErrorLogs.removeAll(epp_bulletinBoardErrorLog_tmp);
            epp_bulletinBoardErrorLog_tmp.clear();
            epp_bulletinBoardErrorLog_tmp = null;
        }
    }
    
    /**
     * Purges pending deletes, loads on first use, then returns a copy, so changes to the returned
     * list do not touch the cache.
     */
    public List<EPP_BulletinBoard> epp_bulletinBoards() throws Throwable {
        deleteALLTmp();
        initEPP_BulletinBoards();
        return new ArrayList<EPP_BulletinBoard>(epp_bulletinBoards);
    }
    
    public List<EPP_BulletinBoard> epp_bulletinBoards(String filterKey, Object filterValue) throws Throwable {
        // The property key is mapped to a column name through key2ColumnNames. The filter then
        // runs over the full purged copy from epp_bulletinBoards().
        String columnName = EPP_BulletinBoard.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_bulletinBoards(), columnName, filterValue);
    }
    
    /**
     * Uses the same purge, lazy load and copy as epp_bulletinBoards(), but for the error-log rows.
     */
    public List<EPP_BulletinBoardErrorLog> epp_bulletinBoardErrorLogs() throws Throwable {
        deleteALLTmp();
        initEPP_BulletinBoardErrorLogs();
        return new ArrayList<EPP_BulletinBoardErrorLog>(epp_bulletinBoardErrorLogs);
    }
    
    /**
     * Appends a row to the document's error-log table and returns its wrapper, already registered
     * in the cached list and the OID map.
     */
    public EPP_BulletinBoardErrorLog newEPP_BulletinBoardErrorLog() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row; runValueChanged is passed straight
        // through to it.
        int rowIndex = document.appendDetail(EPP_BulletinBoardErrorLog.EPP_BulletinBoardErrorLog, runValueChanged);
        DataTable rst = document.get_impl(EPP_BulletinBoardErrorLog.EPP_BulletinBoardErrorLog);
        // The OID is read back from the new row. It becomes the key in the map and the id the
        // wrapper carries.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_BulletinBoardErrorLog dtl = new EPP_BulletinBoardErrorLog(this.document.getContext(), this, rst, oid, rowIndex, EPP_BulletinBoardErrorLog.EPP_BulletinBoardErrorLog);
        // If the table was never loaded, the cache starts empty and holds only new rows. The flag
        // stays false, so a later initEPP_BulletinBoardErrorLogs replaces this list and map with a
        // full load from the document.
        if (!epp_bulletinBoardErrorLog_init) {
            epp_bulletinBoardErrorLogs = new ArrayList<>();
            epp_bulletinBoardErrorLogMap = new HashMap<>();
        }
        epp_bulletinBoardErrorLogs.add(dtl);
        epp_bulletinBoardErrorLogMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes in three steps: queue the wrapper for removal from the list, drop it from the OID
     * map, then delete the row from the document by its OID.
     */
    public void deleteEPP_BulletinBoardErrorLog(EPP_BulletinBoardErrorLog dtl) throws Throwable {
        if (epp_bulletinBoardErrorLog_tmp == null) {
            epp_bulletinBoardErrorLog_tmp = new ArrayList<>();
        }
        // The list entry stays for now; deleteALLTmp removes it on the next accessor call.
        epp_bulletinBoardErrorLog_tmp.add(dtl);

        // Because deleteDetail comes last, initAll on an EntityArrayList runs while the row still
        // exists in the document.
        if (epp_bulletinBoardErrorLogs instanceof EntityArrayList) {
            ((EntityArrayList<EPP_BulletinBoardErrorLog>)epp_bulletinBoardErrorLogs).initAll();
        }
        // The map is null if the table was neither loaded nor added to, so the check avoids a null
        // dereference.
        if (epp_bulletinBoardErrorLogMap != null) {
            epp_bulletinBoardErrorLogMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_BulletinBoardErrorLog.EPP_BulletinBoardErrorLog, dtl.oid);
    }
    
    /**
     * Ensures the table is loaded, then returns the cached list itself rather than a copy. Unlike
     * epp_bulletinBoards(), this does not call deleteALLTmp.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BulletinBoard.class) {
            initEPP_BulletinBoards();
            return (List<T>)epp_bulletinBoards;
        }
        if (tableEntityClass == EPP_BulletinBoardErrorLog.class) {
            initEPP_BulletinBoardErrorLogs();
            return (List<T>)epp_bulletinBoardErrorLogs;
        }
        // Any other class is not a table of this form.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Bulletin-board rows cannot be created through this entity; only the error-log table
        // accepts new rows.
        if (tableEntityClass == EPP_BulletinBoard.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_BulletinBoardErrorLog.class) {
            return (T)this.newEPP_BulletinBoardErrorLog();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting bulletin-board rows is refused the same way, while error-log rows are sent to
        // deleteEPP_BulletinBoardErrorLog.
        if (tableEntity instanceof EPP_BulletinBoard) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_BulletinBoardErrorLog) {
            this.deleteEPP_BulletinBoardErrorLog((EPP_BulletinBoardErrorLog)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both detail tables in the same order as the branches above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_BulletinBoard.class);
        result.add((Class<T>)EPP_BulletinBoardErrorLog.class);
        return result;
    }
    
}
