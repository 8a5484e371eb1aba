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
 * OperatorRightsFields_Rpt(OperatorRightsFields_Rpt)<br>
 * 
 * @author 示例团队
 */
public class OperatorRightsFields_Rpt extends AbstractBillEntity {
    /**
     * Protected, so callers outside this package and its subclasses get an instance only through
     * parseEntity or parseDocument, which also set the document that every other method reads.
     */
    protected OperatorRightsFields_Rpt() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm; because
     * the class and the constant share one name, the bare name inside this class means this
     * string.
     */
    public static final String OperatorRightsFields_Rpt = "OperatorRightsFields_Rpt";
    /**
     * Field keys that the getters below pass to value_String or value_Int to read the value stored
     * under that key in the bound document.
     */
    public static final String Head_FieldKey = "Head_FieldKey";
    public static final String Head_FormField = "Head_FormField";
    public static final String Head_FormKey = "Head_FormKey";
    public static final String Head_FormName = "Head_FormName";
    public static final String Head_IsCombine = "Head_IsCombine";
    public static final String Head_OperatorCode = "Head_OperatorCode";
    public static final String Head_OperatorName = "Head_OperatorName";
    /**
     * Cached detail rows, null until initEOperatorRightsFields_Rpts or
     * newEOperatorRightsFields_Rpt assigns it.
     */
    private List<EOperatorRightsFields_Rpt> eoperatorrightsfields_rpts;
    /**
     * Rows handed to deleteEOperatorRightsFields_Rpt that may still sit in the cached list;
     * deleteALLTmp removes them from it and resets this field to null.
     */
    private List<EOperatorRightsFields_Rpt> eoperatorrightsfields_rpt_tmp;
    /**
     * Detail rows keyed by OID; newEOperatorRightsFields_Rpt adds the new row's OID and
     * deleteEOperatorRightsFields_Rpt removes the deleted row's OID at once.
     */
    private Map<Long, EOperatorRightsFields_Rpt> eoperatorrightsfields_rptMap;
    /**
     * Only initEOperatorRightsFields_Rpts sets this, so the empty list made by
     * newEOperatorRightsFields_Rpt does not count as loaded.
     */
    private boolean eoperatorrightsfields_rpt_init;
    
    /**
     * Loads the detail rows once per entity; later calls stop at the flag check. A fresh map is
     * handed to getTableEntities together with the table key and row class, and the returned list
     * becomes the cache.
     */
    public void initEOperatorRightsFields_Rpts() throws Throwable {
        if (eoperatorrightsfields_rpt_init) {
            return;
        }
        eoperatorrightsfields_rptMap = new HashMap<>();
        eoperatorrightsfields_rpts = EOperatorRightsFields_Rpt.getTableEntities(this.document.getContext(), this, EOperatorRightsFields_Rpt.EOperatorRightsFields_Rpt, EOperatorRightsFields_Rpt.class, eoperatorrightsfields_rptMap);
        eoperatorrightsfields_rpt_init = true;
    }
    
    /**
     * Same check and result as parseDocument, applied to the context's RichDocument.
     */
    public static OperatorRightsFields_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        OperatorRightsFields_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws RuntimeException when IDLookup.getSourceKey of the form differs from this form key;
     * otherwise it binds the document to a new entity without reading any rows, which are loaded
     * lazily on first access.
     */
    public static OperatorRightsFields_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(OperatorRightsFields_Rpt)) {
            throw new RuntimeException("数据对象不是OperatorRightsFields_Rpt(OperatorRightsFields_Rpt)的数据对象,无法生成OperatorRightsFields_Rpt(OperatorRightsFields_Rpt)实体.");
        }
        OperatorRightsFields_Rpt result = new OperatorRightsFields_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Completes queued deletes with one removeAll on the cached list and then discards the queue;
     * it does nothing while either list is null or the queue is empty, so a delete made before the
     * first load stays queued for a later call.
     */
    private void deleteALLTmp() {
        if (eoperatorrightsfields_rpts != null && eoperatorrightsfields_rpt_tmp != null && eoperatorrightsfields_rpt_tmp.size() > 0) {
            eoperatorrightsfields_rpts.removeAll(eoperatorrightsfields_rpt_tmp);
            eoperatorrightsfields_rpt_tmp.clear();
            eoperatorrightsfields_rpt_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletes and loads if needed, then returns a new ArrayList, so adding to or
     * removing from the result leaves the cache unchanged; to change rows use
     * newEOperatorRightsFields_Rpt and deleteEOperatorRightsFields_Rpt.
     */
    public List<EOperatorRightsFields_Rpt> eoperatorrightsfields_rpts() throws Throwable {
        deleteALLTmp();
        initEOperatorRightsFields_Rpts();
        return new ArrayList<EOperatorRightsFields_Rpt>(eoperatorrightsfields_rpts);
    }
    
    public EOperatorRightsFields_Rpt newEOperatorRightsFields_Rpt() throws Throwable {
        deleteALLTmp();
        // appendDetail adds the row to the document first and returns its index, so the OID read
        // next belongs to the new row; runValueChanged is the base-class flag passed through
        // unchanged.
        int rowIndex = document.appendDetail(EOperatorRightsFields_Rpt.EOperatorRightsFields_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EOperatorRightsFields_Rpt.EOperatorRightsFields_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EOperatorRightsFields_Rpt dtl = new EOperatorRightsFields_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EOperatorRightsFields_Rpt.EOperatorRightsFields_Rpt);
        // With no prior load, an empty list and map are started but the flag stays false, so a
        // later init call replaces both with what getTableEntities returns.
        if (!eoperatorrightsfields_rpt_init) {
            eoperatorrightsfields_rpts = new ArrayList<>();
            eoperatorrightsfields_rptMap = new HashMap<>();
        }
        eoperatorrightsfields_rpts.add(dtl);
        eoperatorrightsfields_rptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes the row from the document table and from the OID map at once, but only queues it for
     * the cached list; deleteALLTmp drops it there on the next accessor or new-row call.
     */
    public void deleteEOperatorRightsFields_Rpt(EOperatorRightsFields_Rpt dtl) throws Throwable {
        if (eoperatorrightsfields_rpt_tmp == null) {
            eoperatorrightsfields_rpt_tmp = new ArrayList<>();
        }
        eoperatorrightsfields_rpt_tmp.add(dtl);

        // initAll runs only when the cached list is an EntityArrayList, and it runs before
        // deleteDetail, while the row is still in the document.
        if (eoperatorrightsfields_rpts instanceof EntityArrayList) {
            ((EntityArrayList<EOperatorRightsFields_Rpt>)eoperatorrightsfields_rpts).initAll();
        }
        if (eoperatorrightsfields_rptMap != null) {
            eoperatorrightsfields_rptMap.remove(dtl.oid);
        }
        document.deleteDetail(EOperatorRightsFields_Rpt.EOperatorRightsFields_Rpt, dtl.oid);
    }
    
    public String getHead_FieldKey() throws Throwable {
        return value_String(Head_FieldKey);
    }
    
    public String getHead_FormField() throws Throwable {
        return value_String(Head_FormField);
    }
    
    public String getHead_FormKey() throws Throwable {
        return value_String(Head_FormKey);
    }
    
    public String getHead_FormName() throws Throwable {
        return value_String(Head_FormName);
    }
    
    /**
     * Read as an int through value_Int; the other header getters all read strings.
     */
    public int getHead_IsCombine() throws Throwable {
        return value_Int(Head_IsCombine);
    }
    
    public String getHead_OperatorCode() throws Throwable {
        return value_String(Head_OperatorCode);
    }
    
    public String getHead_OperatorName() throws Throwable {
        return value_String(Head_OperatorName);
    }
    
    /**
     * Generic lookup by row class: it loads if needed and returns the cached list itself rather
     * than a copy, without flushing queued deletes first; any other class gets a RuntimeException
     * with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EOperatorRightsFields_Rpt.class) {
            initEOperatorRightsFields_Rpts();
            return (List<T>)eoperatorrightsfields_rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Generic form of newEOperatorRightsFields_Rpt; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EOperatorRightsFields_Rpt.class) {
            return (T)this.newEOperatorRightsFields_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches to deleteEOperatorRightsFields_Rpt by instanceof; an entity of any other type
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EOperatorRightsFields_Rpt) {
            this.deleteEOperatorRightsFields_Rpt((EOperatorRightsFields_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns the single detail row class this entity holds, in a small list sized 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EOperatorRightsFields_Rpt.class);
        return result;
    }
    
}
