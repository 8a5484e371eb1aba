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
 * MM_CreateDelivery(MM_CreateDelivery)<br>
 * 
 * @author 示例团队
 */
public class MM_CreateDelivery extends AbstractBillEntity {
    protected MM_CreateDelivery() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form; the string
     * matches the class name.
     */
    public static final String MM_CreateDelivery = "MM_CreateDelivery";
    /**
     * Header field key; getHeadPostingDate passes it to the inherited value_Long accessor.
     */
    public static final String HeadPostingDate = "HeadPostingDate";
    /**
     * Cached detail rows, still null until initEMM_CreateDeliverys runs for the first time.
     */
    private List<EMM_CreateDelivery> emm_createDeliverys;
    /**
     * Rows that deleteALLTmp removes from the cached list before a read; after a removal it is
     * cleared and set back to null.
     */
    private List<EMM_CreateDelivery> emm_createDelivery_tmp;
    /**
     * Map keyed by Long that is created fresh and passed to getTableEntities together with the
     * list it loads.
     */
    private Map<Long, EMM_CreateDelivery> emm_createDeliveryMap;
    /**
     * Load guard: once it is true, initEMM_CreateDeliverys returns at once, so the rows are read
     * from the document at most once per entity.
     */
    private boolean emm_createDelivery_init;
    
    /**
     * Loads the detail rows of the EMM_CreateDelivery table from this entity's document context
     * the first time it is called, and does nothing after that.
     */
    public void initEMM_CreateDeliverys() throws Throwable {
        if (emm_createDelivery_init) {
            return;
        }
        // A new map is built before each real load, so the loader always receives an empty one.
        emm_createDeliveryMap = new HashMap<>();
        emm_createDeliverys = EMM_CreateDelivery.getTableEntities(this.document.getContext(), this, EMM_CreateDelivery.EMM_CreateDelivery, EMM_CreateDelivery.class, emm_createDeliveryMap);
        // Set only after getTableEntities returns; if that call throws, the flag stays false and
        // the next call tries the load again.
        emm_createDelivery_init = true;
    }
    
    public static MM_CreateDelivery parseEntity(RichDocumentContext _context) throws Throwable {
        MM_CreateDelivery result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_CreateDelivery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Checks the form's source key first, so a document from another form, such as
        // MM_CreateDocument, fails here with a RuntimeException and no entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_CreateDelivery)) {
            throw new RuntimeException("数据对象不是MM_CreateDelivery(MM_CreateDelivery)的数据对象,无法生成MM_CreateDelivery(MM_CreateDelivery)实体.");
        }
        MM_CreateDelivery result = new MM_CreateDelivery();
        // Binds the inherited document field, which the value_ accessors and the row loader read
        // from.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Does nothing when either list is null or the temporary list is empty, so the temporary
        // list is reset only after a real removal.
        if (emm_createDeliverys != null && emm_createDelivery_tmp != null && emm_createDelivery_tmp.size() > 0) {
            emm_createDeliverys.removeAll(emm_createDelivery_tmp);
            emm_createDelivery_tmp.clear();
            emm_createDelivery_tmp = null;
        }
    }
    
    /**
     * Removes temporary rows, loads the rows if needed, and then returns a new ArrayList, so
     * changes to the returned list leave the cache unchanged.
     */
    public List<EMM_CreateDelivery> emm_createDeliverys() throws Throwable {
        deleteALLTmp();
        initEMM_CreateDeliverys();
        return new ArrayList<EMM_CreateDelivery>(emm_createDeliverys);
    }
    
    public Long getHeadPostingDate() throws Throwable {
        return value_Long(HeadPostingDate);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares the class by identity, so only EMM_CreateDelivery.class itself matches; any
        // other class reaches the exception.
        if (tableEntityClass == EMM_CreateDelivery.class) {
            initEMM_CreateDeliverys();
            // Returns the cached list itself rather than a copy, so it is the same list that
            // emm_createDeliverys() copies from.
            return (List<T>)emm_createDeliverys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so this bill gives the generic API no way to add a row.
        if (tableEntityClass == EMM_CreateDelivery.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a row throws whether or not the row is an EMM_CreateDelivery.
        if (tableEntity instanceof EMM_CreateDelivery) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity of one matches the single detail table class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_CreateDelivery.class);
        return result;
    }
    
}
