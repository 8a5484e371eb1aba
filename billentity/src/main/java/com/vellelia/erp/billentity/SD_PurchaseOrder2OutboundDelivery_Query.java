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
 * SD_PurchaseOrder2OutboundDelivery_Query(SD_PurchaseOrder2OutboundDelivery_Query)<br>
 * 
 * @author 示例团队
 */
public class SD_PurchaseOrder2OutboundDelivery_Query extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument is the only route shown that creates an instance
     * and attaches its document.
     */
    protected SD_PurchaseOrder2OutboundDelivery_Query() {}

    /**
     * This form key is checked against the MetaForm source key in parseDocument.
     */
    public static final String SD_PurchaseOrder2OutboundDelivery_Query = "SD_PurchaseOrder2OutboundDelivery_Query";
    /**
     * Header field key read by getBillKey4Tgt through value_String.
     */
    public static final String BillKey4Tgt = "BillKey4Tgt";
    /**
     * Cached query row entities, null until initESD_PurchaseOrder2OutboundDelivery_Querys loads
     * them from the document.
     */
    private List<ESD_PurchaseOrder2OutboundDelivery_Query> esd_purchaseOrder2OutboundDelivery_Querys;
    /**
     * Pending-deletion list that deleteALLTmp subtracts from the cached list before clearing it to
     * null.
     */
    private List<ESD_PurchaseOrder2OutboundDelivery_Query> esd_purchaseOrder2OutboundDelivery_Query_tmp;
    /**
     * Maps each row's OID to its entity, filled by getTableEntities during the lazy load.
     */
    private Map<Long, ESD_PurchaseOrder2OutboundDelivery_Query> esd_purchaseOrder2OutboundDelivery_QueryMap;
    /**
     * Set once loading has happened, so later calls keep the same list and map.
     */
    private boolean esd_purchaseOrder2OutboundDelivery_Query_init;
    
    /**
     * Loads the rows and their OID map from the document table on the first call. Later calls
     * return at once.
     */
    public void initESD_PurchaseOrder2OutboundDelivery_Querys() throws Throwable {
        if (esd_purchaseOrder2OutboundDelivery_Query_init) {
            return;
        }
        esd_purchaseOrder2OutboundDelivery_QueryMap = new HashMap<>();
        esd_purchaseOrder2OutboundDelivery_Querys = ESD_PurchaseOrder2OutboundDelivery_Query.getTableEntities(this.document.getContext(), this, ESD_PurchaseOrder2OutboundDelivery_Query.ESD_PurchaseOrder2OutboundDelivery_Query, ESD_PurchaseOrder2OutboundDelivery_Query.class, esd_purchaseOrder2OutboundDelivery_QueryMap);
        esd_purchaseOrder2OutboundDelivery_Query_init = true;
    }
    
    /**
     * Takes the rich document from the context and delegates to parseDocument.
     */
    public static SD_PurchaseOrder2OutboundDelivery_Query parseEntity(RichDocumentContext _context) throws Throwable {
        SD_PurchaseOrder2OutboundDelivery_Query result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * A document whose form source key differs causes a RuntimeException. Otherwise a new entity
     * with unloaded caches wraps the document.
     */
    public static SD_PurchaseOrder2OutboundDelivery_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_PurchaseOrder2OutboundDelivery_Query)) {
            throw new RuntimeException("数据对象不是SD_PurchaseOrder2OutboundDelivery_Query(SD_PurchaseOrder2OutboundDelivery_Query)的数据对象,无法生成SD_PurchaseOrder2OutboundDelivery_Query(SD_PurchaseOrder2OutboundDelivery_Query)实体.");
        }
        SD_PurchaseOrder2OutboundDelivery_Query result = new SD_PurchaseOrder2OutboundDelivery_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list only when both lists exist and the queue is
     * non-empty, then resets the queue to null.
     */
    private void deleteALLTmp() {
        if (esd_purchaseOrder2OutboundDelivery_Querys != null && esd_purchaseOrder2OutboundDelivery_Query_tmp != null && esd_purchaseOrder2OutboundDelivery_Query_tmp.size() > 0) {
            esd_purchaseOrder2OutboundDelivery_Querys.removeAll(esd_purchaseOrder2OutboundDelivery_Query_tmp);
            esd_purchaseOrder2OutboundDelivery_Query_tmp.clear();
            esd_purchaseOrder2OutboundDelivery_Query_tmp = null;
        }
    }
    
    /**
     * Flushes, loads if needed and returns a copy, so callers cannot alter the cached list through
     * the result.
     */
    public List<ESD_PurchaseOrder2OutboundDelivery_Query> esd_purchaseOrder2OutboundDelivery_Querys() throws Throwable {
        deleteALLTmp();
        initESD_PurchaseOrder2OutboundDelivery_Querys();
        return new ArrayList<ESD_PurchaseOrder2OutboundDelivery_Query>(esd_purchaseOrder2OutboundDelivery_Querys);
    }
    
    /**
     * Reads the header value without a row oid.
     */
    public String getBillKey4Tgt() throws Throwable {
        return value_String(BillKey4Tgt);
    }
    
    /**
     * Returns the live cached list itself. Any other class raises a RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_PurchaseOrder2OutboundDelivery_Query.class) {
            initESD_PurchaseOrder2OutboundDelivery_Querys();
            return (List<T>)esd_purchaseOrder2OutboundDelivery_Querys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Row creation is refused even for this entity's own table class, so the generic interface
        // cannot add query rows.
        if (tableEntityClass == ESD_PurchaseOrder2OutboundDelivery_Query.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Row deletion is likewise refused for every input, whether or not it is a query row.
        if (tableEntity instanceof ESD_PurchaseOrder2OutboundDelivery_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one table class, even though the generic create and delete methods refuse
        // it.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_PurchaseOrder2OutboundDelivery_Query.class);
        return result;
    }
    
}
