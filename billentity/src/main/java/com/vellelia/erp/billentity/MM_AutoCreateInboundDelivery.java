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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * MM_AutoCreateInboundDelivery(MM_AutoCreateInboundDelivery)<br>
 * 
 * @author 示例团队
 */
public class MM_AutoCreateInboundDelivery extends AbstractBillEntity {
    protected MM_AutoCreateInboundDelivery() {}

    public static final String MM_AutoCreateInboundDelivery = "MM_AutoCreateInboundDelivery";
    /**
     * Cached rows of the form's one table, loaded once by initTable0_MM_AutoCreateInboundDes.
     */
    private List<Table0_MM_AutoCreateInboundDe> table0_mM_AutoCreateInboundDes;
    /**
     * Queue read by deleteALLTmp; rows in it are dropped from the cached list on the next flush.
     */
    private List<Table0_MM_AutoCreateInboundDe> table0_mM_AutoCreateInboundDe_tmp;
    /**
     * OID map handed to getTableEntities to fill while loading.
     */
    private Map<Long, Table0_MM_AutoCreateInboundDe> table0_mM_AutoCreateInboundDeMap;
    /**
     * Set after the first load, so the table is read at most once per entity.
     */
    private boolean table0_mM_AutoCreateInboundDe_init;
    
    /**
     * Loads the table at most once; the map is created before the call because getTableEntities
     * fills it.
     */
    public void initTable0_MM_AutoCreateInboundDes() throws Throwable {
        if (table0_mM_AutoCreateInboundDe_init) {
            return;
        }
        table0_mM_AutoCreateInboundDeMap = new HashMap<>();
        table0_mM_AutoCreateInboundDes = Table0_MM_AutoCreateInboundDe.getTableEntities(this.document.getContext(), this, Table0_MM_AutoCreateInboundDe.Table0_MM_AutoCreateInboundDe, Table0_MM_AutoCreateInboundDe.class, table0_mM_AutoCreateInboundDeMap);
        table0_mM_AutoCreateInboundDe_init = true;
    }
    
    public static MM_AutoCreateInboundDelivery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Binds the document to a new entity only when its form's source key is
        // MM_AutoCreateInboundDelivery; otherwise it throws.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_AutoCreateInboundDelivery)) {
            throw new RuntimeException("数据对象不是MM_AutoCreateInboundDelivery(MM_AutoCreateInboundDelivery)的数据对象,无法生成MM_AutoCreateInboundDelivery(MM_AutoCreateInboundDelivery)实体.");
        }
        MM_AutoCreateInboundDelivery result = new MM_AutoCreateInboundDelivery();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Drops queued rows from the cached list only when both lists exist and the queue is
        // non-empty, then resets the queue to null.
        if (table0_mM_AutoCreateInboundDes != null && table0_mM_AutoCreateInboundDe_tmp != null && table0_mM_AutoCreateInboundDe_tmp.size() > 0) {
            table0_mM_AutoCreateInboundDes.removeAll(table0_mM_AutoCreateInboundDe_tmp);
            table0_mM_AutoCreateInboundDe_tmp.clear();
            table0_mM_AutoCreateInboundDe_tmp = null;
        }
    }
    
    /**
     * Flushes the queue, loads if needed, and returns a copy, so a caller editing the result
     * leaves the cache alone.
     */
    public List<Table0_MM_AutoCreateInboundDe> table0_mM_AutoCreateInboundDes() throws Throwable {
        deleteALLTmp();
        initTable0_MM_AutoCreateInboundDes();
        return new ArrayList<Table0_MM_AutoCreateInboundDe>(table0_mM_AutoCreateInboundDes);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Hands back the cached list itself, not a copy, and skips the flush; any other class
        // throws.
        if (tableEntityClass == Table0_MM_AutoCreateInboundDe.class) {
            initTable0_MM_AutoCreateInboundDes();
            return (List<T>)table0_mM_AutoCreateInboundDes;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Rows cannot be added: this table's class and any other class throw the same exception.
        if (tableEntityClass == Table0_MM_AutoCreateInboundDe.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows cannot be deleted: every input, of this table's type or not, throws.
        if (tableEntity instanceof Table0_MM_AutoCreateInboundDe) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The form has a single table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_MM_AutoCreateInboundDe.class);
        return result;
    }
    
}
