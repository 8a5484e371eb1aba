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
 * PS_CombineWBSElement(PS_CombineWBSElement)<br>
 * 
 * @author 示例团队
 */
public class PS_CombineWBSElement extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or from the loader.
     */
    protected PS_CombineWBSElement() {}

    /**
     * Form key checked by parseDocument. WBSElementID is read by getWBSElementID, and
     * CombineWBSElementID is the loader's condition field.
     */
    public static final String PS_CombineWBSElement = "PS_CombineWBSElement";
    public static final String CombineWBSElementID = "CombineWBSElementID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Lazy cache of detail rows: the list, rows waiting for deleteALLTmp, an OID index and a
     * loaded flag.
     */
    private List<EPS_CombineWBSElementDtl> eps_combineWBSElementDtls;
    private List<EPS_CombineWBSElementDtl> eps_combineWBSElementDtl_tmp;
    private Map<Long, EPS_CombineWBSElementDtl> eps_combineWBSElementDtlMap;
    private boolean eps_combineWBSElementDtl_init;
    /**
     * Head entity, cached once found. It stays null while the head table has no row.
     */
    private EPS_CombineWBSElementHead eps_combineWBSElementHead;
    
    /**
     * Loads the detail entities once through getTableEntities, which fills the new map by OID in
     * the same pass.
     */
    public void initEPS_CombineWBSElementDtls() throws Throwable {
        if (eps_combineWBSElementDtl_init) {
            return;
        }
        eps_combineWBSElementDtlMap = new HashMap<>();
        eps_combineWBSElementDtls = EPS_CombineWBSElementDtl.getTableEntities(this.document.getContext(), this, EPS_CombineWBSElementDtl.EPS_CombineWBSElementDtl, EPS_CombineWBSElementDtl.class, eps_combineWBSElementDtlMap);
        eps_combineWBSElementDtl_init = true;
    }
    
    /**
     * Wraps the first head-table row, at index 0, with the OID read after first() moves to that
     * row. If the table is empty nothing is cached, so each later call reads the table again.
     */
    private void initEPS_CombineWBSElementHead() throws Throwable {
        if (eps_combineWBSElementHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_CombineWBSElementHead.EPS_CombineWBSElementHead);
        if (rst.first()) {
            eps_combineWBSElementHead = new EPS_CombineWBSElementHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_CombineWBSElementHead.EPS_CombineWBSElementHead);
        }
    }
    
    /**
     * Throws a RuntimeException when the form's source key differs. Otherwise it wraps the
     * document and reads no tables yet.
     */
    public static PS_CombineWBSElement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_CombineWBSElement)) {
            throw new RuntimeException("数据对象不是PS_CombineWBSElement(PS_CombineWBSElement)的数据对象,无法生成PS_CombineWBSElement(PS_CombineWBSElement)实体.");
        }
        PS_CombineWBSElement result = new PS_CombineWBSElement();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and resets the queue. It does nothing when the list
     * or queue is null or the queue is empty.
     */
    private void deleteALLTmp() {
        if (eps_combineWBSElementDtls != null && eps_combineWBSElementDtl_tmp != null && eps_combineWBSElementDtl_tmp.size() > 0) {
            eps_combineWBSElementDtls.removeAll(eps_combineWBSElementDtl_tmp);
            eps_combineWBSElementDtl_tmp.clear();
            eps_combineWBSElementDtl_tmp = null;
        }
    }
    
    /**
     * Flushes the queue, loads on first use and returns a copy, so edits to the result leave the
     * cache alone.
     */
    public List<EPS_CombineWBSElementDtl> eps_combineWBSElementDtls() throws Throwable {
        deleteALLTmp();
        initEPS_CombineWBSElementDtls();
        return new ArrayList<EPS_CombineWBSElementDtl>(eps_combineWBSElementDtls);
    }
    
    /**
     * Appends a document row, reads its OID back by row index and wraps it. If the table was never
     * loaded, the list and map start with only this row. Because the flag stays false, a later
     * init replaces them from the document.
     */
    public EPS_CombineWBSElementDtl newEPS_CombineWBSElementDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_CombineWBSElementDtl.EPS_CombineWBSElementDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_CombineWBSElementDtl.EPS_CombineWBSElementDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_CombineWBSElementDtl dtl = new EPS_CombineWBSElementDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_CombineWBSElementDtl.EPS_CombineWBSElementDtl);
        if (!eps_combineWBSElementDtl_init) {
            eps_combineWBSElementDtls = new ArrayList<>();
            eps_combineWBSElementDtlMap = new HashMap<>();
        }
        eps_combineWBSElementDtls.add(dtl);
        eps_combineWBSElementDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns null when the head table has no row.
     */
    public EPS_CombineWBSElementHead eps_combineWBSElementHead() throws Throwable {
        initEPS_CombineWBSElementHead();
        return eps_combineWBSElementHead;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * For the detail class it returns the cached list itself, not a copy, and queued rows are not
     * flushed. For the head class it returns a one-element list, which holds null when there is no
     * head row.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_CombineWBSElementDtl.class) {
            initEPS_CombineWBSElementDtls();
            return (List<T>)eps_combineWBSElementDtls;
        }
        if (tableEntityClass == EPS_CombineWBSElementHead.class) {
            initEPS_CombineWBSElementHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_combineWBSElementHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Detail rows can be created. The head table cannot, and any other class is unknown; both
     * cases throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_CombineWBSElementDtl.class) {
            return (T)this.newEPS_CombineWBSElementDtl();
        }
        if (tableEntityClass == EPS_CombineWBSElementHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws. Detail rows get the unknown-type message, the head gets its own message,
     * and anything else is treated as unknown.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_CombineWBSElementDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_CombineWBSElementHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Fixed order: the detail class first, then the head class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPS_CombineWBSElementDtl.class);
        result.add((Class<T>)EPS_CombineWBSElementHead.class);
        return result;
    }
    
    public static PS_CombineWBSElement_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_CombineWBSElement_Loader(context);
    }
    
}
