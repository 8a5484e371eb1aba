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
 * TransRequest(TransRequest)<br>
 * 
 * @author 示例团队
 */
public class TransRequest extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances in this class.
     */
    protected TransRequest() {}

    /**
     * TransRequest is the form key checked by parseDocument and used by the loaders; the rest are
     * field keys for the getters and setters.
     */
    public static final String TransRequest = "TransRequest";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ObjClient = "ObjClient";
    public static final String TRClient = "TRClient";
    public static final String TRCreator = "TRCreator";
    public static final String TRFunction = "TRFunction";
    public static final String TRNotes = "TRNotes";
    public static final String TRStatus = "TRStatus";
    /**
     * Cached detail rows, loaded once by initEGS_TransRequestDtls or started empty by
     * newEGS_TransRequestDtl.
     */
    private List<EGS_TransRequestDtl> egs_transRequestDtls;
    /**
     * Queue for the detail list that deleteALLTmp applies and clears.
     */
    private List<EGS_TransRequestDtl> egs_transRequestDtl_tmp;
    /**
     * OID-to-row map for the detail list; newEGS_TransRequestDtl adds each new row to it.
     */
    private Map<Long, EGS_TransRequestDtl> egs_transRequestDtlMap;
    /**
     * Set only by initEGS_TransRequestDtls, after the list has been loaded from the document.
     */
    private boolean egs_transRequestDtl_init;
    /**
     * Sub-detail rows, cached in the same way as the detail rows above.
     */
    private List<EGS_TransRequestDtlSon> egs_transRequestDtlSons;
    /**
     * Sub-detail rows passed to deleteEGS_TransRequestDtlSon; they stay in the cached list until
     * deleteALLTmp removes them.
     */
    private List<EGS_TransRequestDtlSon> egs_transRequestDtlSon_tmp;
    /**
     * OID-to-row map for sub-details; new rows are added and deleted rows are removed by OID.
     */
    private Map<Long, EGS_TransRequestDtlSon> egs_transRequestDtlSonMap;
    private boolean egs_transRequestDtlSon_init;
    /**
     * Head row entity; null until initEGS_TransRequestHead finds a first row.
     */
    private EGS_TransRequestHead egs_transRequestHead;
    
    /**
     * Loads the detail list at most once. A fresh map is created just before, so the list is built
     * against a map owned by this entity.
     */
    public void initEGS_TransRequestDtls() throws Throwable {
        if (egs_transRequestDtl_init) {
            return;
        }
        egs_transRequestDtlMap = new HashMap<>();
        egs_transRequestDtls = EGS_TransRequestDtl.getTableEntities(this.document.getContext(), this, EGS_TransRequestDtl.EGS_TransRequestDtl, EGS_TransRequestDtl.class, egs_transRequestDtlMap);
        egs_transRequestDtl_init = true;
    }
    
    /**
     * Loads the sub-detail list at most once, using a fresh map in the same way as the detail
     * list.
     */
    public void initEGS_TransRequestDtlSons() throws Throwable {
        if (egs_transRequestDtlSon_init) {
            return;
        }
        egs_transRequestDtlSonMap = new HashMap<>();
        egs_transRequestDtlSons = EGS_TransRequestDtlSon.getTableEntities(this.document.getContext(), this, EGS_TransRequestDtlSon.EGS_TransRequestDtlSon, EGS_TransRequestDtlSon.class, egs_transRequestDtlSonMap);
        egs_transRequestDtlSon_init = true;
    }
    
    /**
     * Builds the head only while it is still null, so an empty head table is read again on each
     * call until a row appears.
     */
    private void initEGS_TransRequestHead() throws Throwable {
        if (egs_transRequestHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EGS_TransRequestHead.EGS_TransRequestHead);
        // The head binds to row index 0 with that row's system OID, and later rows of the head
        // table are ignored.
        if (rst.first()) {
            egs_transRequestHead = new EGS_TransRequestHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EGS_TransRequestHead.EGS_TransRequestHead);
        }
    }
    
    /**
     * Accepts only a document whose form source key equals "TransRequest"; any other form throws
     * RuntimeException before an entity is created.
     */
    public static TransRequest parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(TransRequest)) {
            throw new RuntimeException("数据对象不是TransRequest(TransRequest)的数据对象,无法生成TransRequest(TransRequest)实体.");
        }
        TransRequest result = new TransRequest();
        result.document = doc;
        return result;
    }
    
    /**
     * For each of the two lists, removes the queued rows from the cached list and drops the queue.
     * A list is handled only when it exists and its queue holds at least one row.
     */
    private void deleteALLTmp() {
        if (egs_transRequestDtls != null && egs_transRequestDtl_tmp != null && egs_transRequestDtl_tmp.size() > 0) {
            egs_transRequestDtls.removeAll(egs_transRequestDtl_tmp);
            egs_transRequestDtl_tmp.clear();
            egs_transRequestDtl_tmp = null;
        }
        if (egs_transRequestDtlSons != null && egs_transRequestDtlSon_tmp != null && egs_transRequestDtlSon_tmp.size() > 0) {
            egs_transRequestDtlSons.removeAll(egs_transRequestDtlSon_tmp);
            egs_transRequestDtlSon_tmp.clear();
            egs_transRequestDtlSon_tmp = null;
        }
    }
    
    /**
     * Applies queued removals, loads if needed and returns a copy, so adding or removing items in
     * the result leaves the cached list as it is.
     */
    public List<EGS_TransRequestDtl> egs_transRequestDtls() throws Throwable {
        deleteALLTmp();
        initEGS_TransRequestDtls();
        return new ArrayList<EGS_TransRequestDtl>(egs_transRequestDtls);
    }
    
    /**
     * Removals are applied first so that the new row is added to an up-to-date cached list.
     */
    public EGS_TransRequestDtl newEGS_TransRequestDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the detail table, receives runValueChanged, and returns the
        // new row's index, which is then used to read that row's OID.
        int rowIndex = document.appendDetail(EGS_TransRequestDtl.EGS_TransRequestDtl, runValueChanged);
        DataTable rst = document.get_impl(EGS_TransRequestDtl.EGS_TransRequestDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_TransRequestDtl dtl = new EGS_TransRequestDtl(this.document.getContext(), this, rst, oid, rowIndex, EGS_TransRequestDtl.EGS_TransRequestDtl);
        // When the list was never loaded, it starts with only the new row. The init flag stays
        // false, so a later initEGS_TransRequestDtls call replaces this list and map with a full
        // load from the document.
        if (!egs_transRequestDtl_init) {
            egs_transRequestDtls = new ArrayList<>();
            egs_transRequestDtlMap = new HashMap<>();
        }
        egs_transRequestDtls.add(dtl);
        egs_transRequestDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the sub-detail list after applying queued removals and loading the list if
     * needed.
     */
    public List<EGS_TransRequestDtlSon> egs_transRequestDtlSons() throws Throwable {
        deleteALLTmp();
        initEGS_TransRequestDtlSons();
        return new ArrayList<EGS_TransRequestDtlSon>(egs_transRequestDtlSons);
    }
    
    /**
     * Translates filterKey through EGS_TransRequestDtlSon.key2ColumnNames and filters a fresh copy
     * of the list. An unknown key passes a null column name on to EntityUtil.filter.
     */
    public List<EGS_TransRequestDtlSon> egs_transRequestDtlSons(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_TransRequestDtlSon.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_transRequestDtlSons(), columnName, filterValue);
    }
    
    /**
     * Follows the same steps as newEGS_TransRequestDtl: it applies removals, appends a row, reads
     * its OID, and adds it to the list and map. A list that was never loaded starts with only the
     * new row.
     */
    public EGS_TransRequestDtlSon newEGS_TransRequestDtlSon() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_TransRequestDtlSon.EGS_TransRequestDtlSon, runValueChanged);
        DataTable rst = document.get_impl(EGS_TransRequestDtlSon.EGS_TransRequestDtlSon);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_TransRequestDtlSon dtl = new EGS_TransRequestDtlSon(this.document.getContext(), this, rst, oid, rowIndex, EGS_TransRequestDtlSon.EGS_TransRequestDtlSon);
        if (!egs_transRequestDtlSon_init) {
            egs_transRequestDtlSons = new ArrayList<>();
            egs_transRequestDtlSonMap = new HashMap<>();
        }
        egs_transRequestDtlSons.add(dtl);
        egs_transRequestDtlSonMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the cached list instead of removing it right away; the next
     * accessor or new-row call applies the queue through deleteALLTmp.
     */
    public void deleteEGS_TransRequestDtlSon(EGS_TransRequestDtlSon dtl) throws Throwable {
        if (egs_transRequestDtlSon_tmp == null) {
            egs_transRequestDtlSon_tmp = new ArrayList<>();
        }
        egs_transRequestDtlSon_tmp.add(dtl);

        // initAll is called on the EntityArrayList before the document row is deleted, so it runs
        // while the row still exists.
        if (egs_transRequestDtlSons instanceof EntityArrayList) {
            ((EntityArrayList<EGS_TransRequestDtlSon>)egs_transRequestDtlSons).initAll();
        }
        // The map is null when the sub-details were never loaded or created, so the removal is
        // skipped in that case.
        if (egs_transRequestDtlSonMap != null) {
            egs_transRequestDtlSonMap.remove(dtl.oid);
        }
        // Removes the row from the document by its OID, after the cached list and map have been
        // updated.
        document.deleteDetail(EGS_TransRequestDtlSon.EGS_TransRequestDtlSon, dtl.oid);
    }
    
    /**
     * Returns null when the head table has no rows.
     */
    public EGS_TransRequestHead egs_transRequestHead() throws Throwable {
        initEGS_TransRequestHead();
        return egs_transRequestHead;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Each setter writes one field through setValue and returns this, so calls chain, as in
     * setTRStatus(s).setTRNotes(n).
     */
    public TransRequest setObjClient(String value) throws Throwable {
        setValue(ObjClient, value);
        return this;
    }
    
    public TransRequest setTRClient(String value) throws Throwable {
        setValue(TRClient, value);
        return this;
    }
    
    public TransRequest setTRCreator(String value) throws Throwable {
        setValue(TRCreator, value);
        return this;
    }
    
    public TransRequest setTRFunction(String value) throws Throwable {
        setValue(TRFunction, value);
        return this;
    }
    
    public TransRequest setTRNotes(String value) throws Throwable {
        setValue(TRNotes, value);
        return this;
    }
    
    /**
     * Returns the TRStatus field as read through value_String; setTRStatus below writes the same
     * field.
     */
    public String getTRStatus() throws Throwable {
        return value_String(TRStatus);
    }
    
    public TransRequest setTRStatus(String value) throws Throwable {
        setValue(TRStatus, value);
        return this;
    }
    
    /**
     * The detail and sub-detail branches return the cached lists themselves rather than copies, so
     * changes made by the caller show in the entity's own lists.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_TransRequestDtl.class) {
            initEGS_TransRequestDtls();
            return (List<T>)egs_transRequestDtls;
        }
        if (tableEntityClass == EGS_TransRequestDtlSon.class) {
            initEGS_TransRequestDtlSons();
            return (List<T>)egs_transRequestDtlSons;
        }
        if (tableEntityClass == EGS_TransRequestHead.class) {
            initEGS_TransRequestHead();
            // Wraps the head in a new one-element list; if no head row exists, that list holds a
            // single null.
            List<T> result = new ArrayList<T>(1);
            result.add((T)egs_transRequestHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates detail and sub-detail creation to the typed new-row methods. The head cannot be
     * added, and any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_TransRequestDtl.class) {
            return (T)this.newEGS_TransRequestDtl();
        }
        if (tableEntityClass == EGS_TransRequestDtlSon.class) {
            return (T)this.newEGS_TransRequestDtlSon();
        }
        if (tableEntityClass == EGS_TransRequestHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_TransRequestDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        // Sub-detail deletion goes through deleteEGS_TransRequestDtlSon, so the queued removal and
        // the map update are kept in step with the document.
        if (tableEntity instanceof EGS_TransRequestDtlSon) {
            this.deleteEGS_TransRequestDtlSon((EGS_TransRequestDtlSon)tableEntity);
            return;
        }
        // The head table can never be deleted through this method.
        if (tableEntity instanceof EGS_TransRequestHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Declares the three table entity classes in the same order that tableEntities checks them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EGS_TransRequestDtl.class);
        result.add((Class<T>)EGS_TransRequestDtlSon.class);
        result.add((Class<T>)EGS_TransRequestHead.class);
        return result;
    }
    
    /**
     * Returns a new loader on which callers can set conditions before loading.
     */
    public static TransRequest_Loader loader(RichDocumentContext context) throws Throwable {
        return new TransRequest_Loader(context);
    }
    
    /**
     * Loads by primary value through a fresh loader without earlier conditions.
     */
    public static TransRequest load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new TransRequest_Loader(context).load(primaryValue);
    }
    
}
