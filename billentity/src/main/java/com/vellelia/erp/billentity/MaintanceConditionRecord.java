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
 * MaintanceConditionRecord(MaintanceConditionRecord)<br>
 * 
 * @author 示例团队
 */
public class MaintanceConditionRecord extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or parseEntity.
     */
    protected MaintanceConditionRecord() {}

    /**
     * parseDocument compares this form key with the form's source key.
     */
    public static final String MaintanceConditionRecord = "MaintanceConditionRecord";
    public static final String ConditionTypeID = "ConditionTypeID";
    /**
     * Cached detail rows. They are loaded by initEGS_MaintanceCondRecord_Dtls, or started as an
     * empty list by newEGS_MaintanceCondRecord_Dtl if that runs first.
     */
    private List<EGS_MaintanceCondRecord_Dtl> egs_maintanceCondRecord_Dtls;
    /**
     * Rows deleted from the document but still in the cached list; deleteALLTmp takes them out on
     * the next accessor call or row creation.
     */
    private List<EGS_MaintanceCondRecord_Dtl> egs_maintanceCondRecord_Dtl_tmp;
    /**
     * Rows by oid; a row's entry is added on creation and dropped at once on deletion.
     */
    private Map<Long, EGS_MaintanceCondRecord_Dtl> egs_maintanceCondRecord_DtlMap;
    /**
     * Only initEGS_MaintanceCondRecord_Dtls sets this flag; row creation leaves it false.
     */
    private boolean egs_maintanceCondRecord_Dtl_init;
    
    /**
     * Loads the rows once; parseDocument must have attached the document first. Because
     * newEGS_MaintanceCondRecord_Dtl does not set the flag, a later call here replaces a list that
     * creation started with a fresh load.
     */
    public void initEGS_MaintanceCondRecord_Dtls() throws Throwable {
        if (egs_maintanceCondRecord_Dtl_init) {
            return;
        }
        egs_maintanceCondRecord_DtlMap = new HashMap<>();
        egs_maintanceCondRecord_Dtls = EGS_MaintanceCondRecord_Dtl.getTableEntities(this.document.getContext(), this, EGS_MaintanceCondRecord_Dtl.EGS_MaintanceCondRecord_Dtl, EGS_MaintanceCondRecord_Dtl.class, egs_maintanceCondRecord_DtlMap);
        egs_maintanceCondRecord_Dtl_init = true;
    }
    
    /**
     * Takes the rich document from the context and goes through parseDocument, so the same
     * form-key check applies.
     */
    public static MaintanceConditionRecord parseEntity(RichDocumentContext _context) throws Throwable {
        MaintanceConditionRecord result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form source key is "MaintanceConditionRecord";
     * otherwise it attaches the document without loading rows.
     */
    public static MaintanceConditionRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MaintanceConditionRecord)) {
            throw new RuntimeException("数据对象不是MaintanceConditionRecord(MaintanceConditionRecord)的数据对象,无法生成MaintanceConditionRecord(MaintanceConditionRecord)实体.");
        }
        MaintanceConditionRecord result = new MaintanceConditionRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing while the list is null, so rows deleted before any load stay pending until a
     * list exists. After pruning, the pending list is cleared and set to null.
     */
    private void deleteALLTmp() {
        if (egs_maintanceCondRecord_Dtls != null && egs_maintanceCondRecord_Dtl_tmp != null && egs_maintanceCondRecord_Dtl_tmp.size() > 0) {
            egs_maintanceCondRecord_Dtls.removeAll(egs_maintanceCondRecord_Dtl_tmp);
            egs_maintanceCondRecord_Dtl_tmp.clear();
            egs_maintanceCondRecord_Dtl_tmp = null;
        }
    }
    
    /**
     * Prunes deleted rows, loads if needed and returns a copy; changes to the result do not affect
     * the cache.
     */
    public List<EGS_MaintanceCondRecord_Dtl> egs_maintanceCondRecord_Dtls() throws Throwable {
        deleteALLTmp();
        initEGS_MaintanceCondRecord_Dtls();
        return new ArrayList<EGS_MaintanceCondRecord_Dtl>(egs_maintanceCondRecord_Dtls);
    }
    
    /**
     * Pending deletions are pruned first, so the cached list the new row joins holds only rows
     * still in the document.
     */
    public EGS_MaintanceCondRecord_Dtl newEGS_MaintanceCondRecord_Dtl() throws Throwable {
        deleteALLTmp();
        // The new row is appended to the document first; its index is then used to read the oid
        // that keys the new entity.
        int rowIndex = document.appendDetail(EGS_MaintanceCondRecord_Dtl.EGS_MaintanceCondRecord_Dtl, runValueChanged);
        DataTable rst = document.get_impl(EGS_MaintanceCondRecord_Dtl.EGS_MaintanceCondRecord_Dtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_MaintanceCondRecord_Dtl dtl = new EGS_MaintanceCondRecord_Dtl(this.document.getContext(), this, rst, oid, rowIndex, EGS_MaintanceCondRecord_Dtl.EGS_MaintanceCondRecord_Dtl);
        // If nothing has been loaded yet, an empty list and map are started so that the new row
        // can be cached at once.
        if (!egs_maintanceCondRecord_Dtl_init) {
            egs_maintanceCondRecord_Dtls = new ArrayList<>();
            egs_maintanceCondRecord_DtlMap = new HashMap<>();
        }
        egs_maintanceCondRecord_Dtls.add(dtl);
        egs_maintanceCondRecord_DtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The row is queued in the pending list and stays in the cached list until deleteALLTmp runs,
     * while its map entry is removed immediately.
     */
    public void deleteEGS_MaintanceCondRecord_Dtl(EGS_MaintanceCondRecord_Dtl dtl) throws Throwable {
        if (egs_maintanceCondRecord_Dtl_tmp == null) {
            egs_maintanceCondRecord_Dtl_tmp = new ArrayList<>();
        }
        egs_maintanceCondRecord_Dtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll runs before deleteDetail removes the
        // row from the document; keep that order.
        if (egs_maintanceCondRecord_Dtls instanceof EntityArrayList) {
            ((EntityArrayList<EGS_MaintanceCondRecord_Dtl>)egs_maintanceCondRecord_Dtls).initAll();
        }
        if (egs_maintanceCondRecord_DtlMap != null) {
            egs_maintanceCondRecord_DtlMap.remove(dtl.oid);
        }
        // The row is removed from the document by its oid, after the cache has been updated.
        document.deleteDetail(EGS_MaintanceCondRecord_Dtl.EGS_MaintanceCondRecord_Dtl, dtl.oid);
    }
    
    /**
     * Reads the ConditionTypeID header field as a Long through the inherited value_Long.
     */
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    /**
     * Accepts only EGS_MaintanceCondRecord_Dtl and returns the cached list itself without pruning,
     * so rows deleted since the last accessor call can still appear in it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_MaintanceCondRecord_Dtl.class) {
            initEGS_MaintanceCondRecord_Dtls();
            return (List<T>)egs_maintanceCondRecord_Dtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to newEGS_MaintanceCondRecord_Dtl for the one supported class; any other class
     * raises a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_MaintanceCondRecord_Dtl.class) {
            return (T)this.newEGS_MaintanceCondRecord_Dtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Delegates to deleteEGS_MaintanceCondRecord_Dtl and returns for EGS_MaintanceCondRecord_Dtl
     * rows; any other row type raises a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_MaintanceCondRecord_Dtl) {
            this.deleteEGS_MaintanceCondRecord_Dtl((EGS_MaintanceCondRecord_Dtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table class, matching what the create, delete and list methods accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_MaintanceCondRecord_Dtl.class);
        return result;
    }
    
}
