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
 * MM_BatchCreateInboundDelivery(MM_BatchCreateInboundDelivery)<br>
 * 
 * @author 示例团队
 */
public class MM_BatchCreateInboundDelivery extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which checks the form and attaches the
     * document.
     */
    protected MM_BatchCreateInboundDelivery() {}

    /**
     * The form key that parseDocument compares against the document's form source key.
     */
    public static final String MM_BatchCreateInboundDelivery = "MM_BatchCreateInboundDelivery";
    /**
     * A lazily loaded cache of the detail rows, filled by initTable0_MM_BCInboundDeliverys.
     */
    private List<Table0_MM_BCInboundDelivery> table0_mM_BCInboundDeliverys;
    /**
     * Queue used by deleteALLTmp. Nothing in this class adds to it, because deleting rows through
     * deleteTableEntity always throws.
     */
    private List<Table0_MM_BCInboundDelivery> table0_mM_BCInboundDelivery_tmp;
    private Map<Long, Table0_MM_BCInboundDelivery> table0_mM_BCInboundDeliveryMap;
    /**
     * Set once the detail rows are loaded; later init calls then return immediately.
     */
    private boolean table0_mM_BCInboundDelivery_init;
    
    public void initTable0_MM_BCInboundDeliverys() throws Throwable {
        if (table0_mM_BCInboundDelivery_init) {
            return;
        }
        // A new OID map and the entity are passed to getTableEntities, whose returned list becomes
        // the cache.
        table0_mM_BCInboundDeliveryMap = new HashMap<>();
        table0_mM_BCInboundDeliverys = Table0_MM_BCInboundDelivery.getTableEntities(this.document.getContext(), this, Table0_MM_BCInboundDelivery.Table0_MM_BCInboundDelivery, Table0_MM_BCInboundDelivery.class, table0_mM_BCInboundDeliveryMap);
        table0_mM_BCInboundDelivery_init = true;
    }
    
    public static MM_BatchCreateInboundDelivery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document of any other form with a RuntimeException instead of building the
        // entity.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_BatchCreateInboundDelivery)) {
            throw new RuntimeException("数据对象不是MM_BatchCreateInboundDelivery(MM_BatchCreateInboundDelivery)的数据对象,无法生成MM_BatchCreateInboundDelivery(MM_BatchCreateInboundDelivery)实体.");
        }
        MM_BatchCreateInboundDelivery result = new MM_BatchCreateInboundDelivery();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Removes queued rows from the loaded list and drops the queue. Nothing happens if the
        // list is unloaded or the queue is empty.
        if (table0_mM_BCInboundDeliverys != null && table0_mM_BCInboundDelivery_tmp != null && table0_mM_BCInboundDelivery_tmp.size() > 0) {
            table0_mM_BCInboundDeliverys.removeAll(table0_mM_BCInboundDelivery_tmp);
            table0_mM_BCInboundDelivery_tmp.clear();
            table0_mM_BCInboundDelivery_tmp = null;
        }
    }
    
    /**
     * Purges, loads if needed, and returns a copy, so callers cannot change the cached list
     * through it.
     */
    public List<Table0_MM_BCInboundDelivery> table0_mM_BCInboundDeliverys() throws Throwable {
        deleteALLTmp();
        initTable0_MM_BCInboundDeliverys();
        return new ArrayList<Table0_MM_BCInboundDelivery>(table0_mM_BCInboundDeliverys);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself rather than a copy. Any other class throws a
        // RuntimeException with no message.
        if (tableEntityClass == Table0_MM_BCInboundDelivery.class) {
            initTable0_MM_BCInboundDeliverys();
            return (List<T>)table0_mM_BCInboundDeliverys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Every class, including the one detail class, throws "table type does not exist", so rows
        // cannot be added through this entity.
        if (tableEntityClass == Table0_MM_BCInboundDelivery.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion likewise throws "table type does not exist" for the detail class and for any
        // other entity.
        if (tableEntity instanceof Table0_MM_BCInboundDelivery) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one table class, even though rows of it can only be read here.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_MM_BCInboundDelivery.class);
        return result;
    }
    
}
