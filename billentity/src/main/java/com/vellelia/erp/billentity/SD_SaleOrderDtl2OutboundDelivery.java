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
 * SD_SaleOrderDtl2OutboundDelivery(SD_SaleOrderDtl2OutboundDelivery)<br>
 * 
 * @author 示例团队
 */
public class SD_SaleOrderDtl2OutboundDelivery extends AbstractBillEntity {
    /**
     * Protected constructor. parseDocument is the factory shown here, and it sets the document
     * field right after construction.
     */
    protected SD_SaleOrderDtl2OutboundDelivery() {}

    /**
     * String compared with the form's source key in parseDocument. Because the field has the
     * class's name, code in this class that uses the plain name gets this string, not the type.
     */
    public static final String SD_SaleOrderDtl2OutboundDelivery = "SD_SaleOrderDtl2OutboundDelivery";
    /**
     * Key for the header value that getBillKey4Tgt returns as a String.
     */
    public static final String BillKey4Tgt = "BillKey4Tgt";
    /**
     * Detail rows loaded on demand. The field is null before the first
     * initESD_SaleOrderDtl2OutboundDeliverys call.
     */
    private List<ESD_SaleOrderDtl2OutboundDelivery> esd_saleOrderDtl2OutboundDeliverys;
    /**
     * Pending removals. If this list is non-empty, deleteALLTmp removes these rows from the main
     * list and then discards the list.
     */
    private List<ESD_SaleOrderDtl2OutboundDelivery> esd_saleOrderDtl2OutboundDelivery_tmp;
    /**
     * Long-keyed lookup of the same rows. getTableEntities fills it at the same time as the list.
     */
    private Map<Long, ESD_SaleOrderDtl2OutboundDelivery> esd_saleOrderDtl2OutboundDeliveryMap;
    /**
     * Flag that makes the loader run at most once per instance.
     */
    private boolean esd_saleOrderDtl2OutboundDelivery_init;
    
    /**
     * Exits at once when the flag is set. Otherwise it builds a new map, gets the rows through
     * getTableEntities for this document's context, and then sets the flag. The document must
     * already be bound, which parseDocument does.
     */
    public void initESD_SaleOrderDtl2OutboundDeliverys() throws Throwable {
        if (esd_saleOrderDtl2OutboundDelivery_init) {
            return;
        }
        esd_saleOrderDtl2OutboundDeliveryMap = new HashMap<>();
        esd_saleOrderDtl2OutboundDeliverys = ESD_SaleOrderDtl2OutboundDelivery.getTableEntities(this.document.getContext(), this, ESD_SaleOrderDtl2OutboundDelivery.ESD_SaleOrderDtl2OutboundDelivery, ESD_SaleOrderDtl2OutboundDelivery.class, esd_saleOrderDtl2OutboundDeliveryMap);
        esd_saleOrderDtl2OutboundDelivery_init = true;
    }
    
    /**
     * Convenience entry that reads the RichDocument from the context and hands it to
     * parseDocument.
     */
    public static SD_SaleOrderDtl2OutboundDelivery parseEntity(RichDocumentContext _context) throws Throwable {
        SD_SaleOrderDtl2OutboundDelivery result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_SaleOrderDtl2OutboundDelivery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key differs causes a RuntimeException, so an entity is
        // never bound to a foreign form.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_SaleOrderDtl2OutboundDelivery)) {
            throw new RuntimeException("数据对象不是SD_SaleOrderDtl2OutboundDelivery(SD_SaleOrderDtl2OutboundDelivery)的数据对象,无法生成SD_SaleOrderDtl2OutboundDelivery(SD_SaleOrderDtl2OutboundDelivery)实体.");
        }
        SD_SaleOrderDtl2OutboundDelivery result = new SD_SaleOrderDtl2OutboundDelivery();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the cached list and a non-empty removal list both exist. Clearing and
     * nulling the removal list keeps a row from being removed twice.
     */
    private void deleteALLTmp() {
        if (esd_saleOrderDtl2OutboundDeliverys != null && esd_saleOrderDtl2OutboundDelivery_tmp != null && esd_saleOrderDtl2OutboundDelivery_tmp.size() > 0) {
            esd_saleOrderDtl2OutboundDeliverys.removeAll(esd_saleOrderDtl2OutboundDelivery_tmp);
            esd_saleOrderDtl2OutboundDelivery_tmp.clear();
            esd_saleOrderDtl2OutboundDelivery_tmp = null;
        }
    }
    
    /**
     * Flushes pending removals, makes sure the rows are loaded, then returns a new ArrayList.
     * Adding or removing in it leaves the cache unchanged, but the row objects are shared.
     */
    public List<ESD_SaleOrderDtl2OutboundDelivery> esd_saleOrderDtl2OutboundDeliverys() throws Throwable {
        deleteALLTmp();
        initESD_SaleOrderDtl2OutboundDeliverys();
        return new ArrayList<ESD_SaleOrderDtl2OutboundDelivery>(esd_saleOrderDtl2OutboundDeliverys);
    }
    
    /**
     * Reads the BillKey4Tgt header field as a String.
     */
    public String getBillKey4Tgt() throws Throwable {
        return value_String(BillKey4Tgt);
    }
    
    /**
     * Returns the cached list directly, not a copy, and does not run deleteALLTmp first. Any class
     * other than the one detail type causes a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_SaleOrderDtl2OutboundDelivery.class) {
            initESD_SaleOrderDtl2OutboundDeliverys();
            return (List<T>)esd_saleOrderDtl2OutboundDeliverys;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw the same unknown-table-type error, so no class, this one included,
     * yields a new row here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_SaleOrderDtl2OutboundDelivery.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Any entity, whether or not it is the detail type, is refused with the unknown-table-type
     * error.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_SaleOrderDtl2OutboundDelivery) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One-element list holding the only table class exposed by this bill.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_SaleOrderDtl2OutboundDelivery.class);
        return result;
    }
    
}
