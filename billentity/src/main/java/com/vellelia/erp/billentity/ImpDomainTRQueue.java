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
 * ImpDomainTRQueue(ImpDomainTRQueue)<br>
 * 
 * @author 示例团队
 */
public class ImpDomainTRQueue extends AbstractBillEntity {
    /**
     * The constructor is protected. parseDocument checks the form key and binds the document.
     */
    protected ImpDomainTRQueue() {}

    public static final String ImpDomainTRQueue = "ImpDomainTRQueue";
    /**
     * IsTest is read from the header as an int.
     */
    public static final String IsTest = "IsTest";
    /**
     * This is the cached wrapper list for the Table0_ImpDomainTRQueue rows. It stays null until
     * initTable0_ImpDomainTRQueues runs.
     */
    private List<Table0_ImpDomainTRQueue> table0_impDomainTRQueues;
    /**
     * These are rows waiting to be taken out of the cached list. deleteALLTmp clears them before a
     * copy of the list is returned.
     */
    private List<Table0_ImpDomainTRQueue> table0_impDomainTRQueue_tmp;
    /**
     * This map indexes wrappers by row OID. getTableEntities receives it to fill alongside the
     * list.
     */
    private Map<Long, Table0_ImpDomainTRQueue> table0_impDomainTRQueueMap;
    private boolean table0_impDomainTRQueue_init;
    
    /**
     * The list and map are built once per instance. After the flag is set, every later call
     * returns without fetching again.
     */
    public void initTable0_ImpDomainTRQueues() throws Throwable {
        if (table0_impDomainTRQueue_init) {
            return;
        }
        table0_impDomainTRQueueMap = new HashMap<>();
        table0_impDomainTRQueues = Table0_ImpDomainTRQueue.getTableEntities(this.document.getContext(), this, Table0_ImpDomainTRQueue.Table0_ImpDomainTRQueue, Table0_ImpDomainTRQueue.class, table0_impDomainTRQueueMap);
        table0_impDomainTRQueue_init = true;
    }
    
    /**
     * A document whose form source key differs is rejected with a RuntimeException. Otherwise the
     * document is bound with no data read.
     */
    public static ImpDomainTRQueue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ImpDomainTRQueue)) {
            throw new RuntimeException("数据对象不是ImpDomainTRQueue(ImpDomainTRQueue)的数据对象,无法生成ImpDomainTRQueue(ImpDomainTRQueue)实体.");
        }
        ImpDomainTRQueue result = new ImpDomainTRQueue();
        result.document = doc;
        return result;
    }
    
    /**
     * If a non-empty pending list exists while the cache is loaded, those rows leave the cache and
     * the pending list is dropped.
     */
    private void deleteALLTmp() {
        if (table0_impDomainTRQueues != null && table0_impDomainTRQueue_tmp != null && table0_impDomainTRQueue_tmp.size() > 0) {
            table0_impDomainTRQueues.removeAll(table0_impDomainTRQueue_tmp);
            table0_impDomainTRQueue_tmp.clear();
            table0_impDomainTRQueue_tmp = null;
        }
    }
    
    /**
     * The result is a copy of the cache, so callers can change the list without affecting the
     * cache, although the wrappers are shared.
     */
    public List<Table0_ImpDomainTRQueue> table0_impDomainTRQueues() throws Throwable {
        deleteALLTmp();
        initTable0_ImpDomainTRQueues();
        return new ArrayList<Table0_ImpDomainTRQueue>(table0_impDomainTRQueues);
    }
    
    public int getIsTest() throws Throwable {
        return value_Int(IsTest);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This returns the cached list itself, not a copy, and does not run deleteALLTmp. Any
        // class other than Table0_ImpDomainTRQueue gets a RuntimeException with no message.
        if (tableEntityClass == Table0_ImpDomainTRQueue.class) {
            initTable0_ImpDomainTRQueues();
            return (List<T>)table0_impDomainTRQueues;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_ImpDomainTRQueue.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_ImpDomainTRQueue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The one detail table class is listed, with a capacity hint of 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_ImpDomainTRQueue.class);
        return result;
    }
    
}
