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
 * FI_OpenClosePostPeriod(FI_OpenClosePostPeriod)<br>
 * 
 * @author 示例团队
 */
public class FI_OpenClosePostPeriod extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the package and its subclasses gets an
     * instance through parseDocument or parseEntity, which bind the wrapped document first.
     */
    protected FI_OpenClosePostPeriod() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form before
     * wrapping it.
     */
    public static final String FI_OpenClosePostPeriod = "FI_OpenClosePostPeriod";
    /**
     * Cached row entities, loaded lazily by initEFI_OpenClosePostPeriods and left null until then.
     */
    private List<EFI_OpenClosePostPeriod> efi_openClosePostPeriods;
    /**
     * Entities queued for removal from the cached list; deleteALLTmp applies them and then resets
     * this to null.
     */
    private List<EFI_OpenClosePostPeriod> efi_openClosePostPeriod_tmp;
    /**
     * Lookup by row OID, filled by getTableEntities during loading.
     */
    private Map<Long, EFI_OpenClosePostPeriod> efi_openClosePostPeriodMap;
    /**
     * Set only after a successful load, so a failed load is retried on the next call.
     */
    private boolean efi_openClosePostPeriod_init;
    
    /**
     * Loading happens at most once per entity; later calls return at once and keep the list
     * already cached.
     */
    public void initEFI_OpenClosePostPeriods() throws Throwable {
        if (efi_openClosePostPeriod_init) {
            return;
        }
        // A fresh map is created before the load so getTableEntities can fill it while it builds
        // the list.
        efi_openClosePostPeriodMap = new HashMap<>();
        efi_openClosePostPeriods = EFI_OpenClosePostPeriod.getTableEntities(this.document.getContext(), this, EFI_OpenClosePostPeriod.EFI_OpenClosePostPeriod, EFI_OpenClosePostPeriod.class, efi_openClosePostPeriodMap);
        efi_openClosePostPeriod_init = true;
    }
    
    /**
     * Shortcut for callers that hold only a context; the same form check applies as in
     * parseDocument.
     */
    public static FI_OpenClosePostPeriod parseEntity(RichDocumentContext _context) throws Throwable {
        FI_OpenClosePostPeriod result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_OpenClosePostPeriod parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from any other form is rejected with a RuntimeException, so an instance
        // always wraps a document of this form.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OpenClosePostPeriod)) {
            throw new RuntimeException("数据对象不是FI_OpenClosePostPeriod(FI_OpenClosePostPeriod)的数据对象,无法生成FI_OpenClosePostPeriod(FI_OpenClosePostPeriod)实体.");
        }
        FI_OpenClosePostPeriod result = new FI_OpenClosePostPeriod();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued removals with removeAll, which matches by equals. When the list is not loaded
     * yet, or nothing is queued, the queue is left as it is.
     */
    private void deleteALLTmp() {
        if (efi_openClosePostPeriods != null && efi_openClosePostPeriod_tmp != null && efi_openClosePostPeriod_tmp.size() > 0) {
            efi_openClosePostPeriods.removeAll(efi_openClosePostPeriod_tmp);
            efi_openClosePostPeriod_tmp.clear();
            efi_openClosePostPeriod_tmp = null;
        }
    }
    
    /**
     * Pending removals are flushed before loading, so the result never holds a row queued for
     * deletion.
     */
    public List<EFI_OpenClosePostPeriod> efi_openClosePostPeriods() throws Throwable {
        deleteALLTmp();
        initEFI_OpenClosePostPeriods();
        // Returns a copy, so adding to or removing from the result does not change the cached
        // list.
        return new ArrayList<EFI_OpenClosePostPeriod>(efi_openClosePostPeriods);
    }
    
    /**
     * Only the one table class is accepted; any other class throws a RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike the copy accessor, this returns the cached list itself and does not flush queued
        // removals first.
        if (tableEntityClass == EFI_OpenClosePostPeriod.class) {
            initEFI_OpenClosePostPeriods();
            return (List<T>)efi_openClosePostPeriods;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenClosePostPeriod.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OpenClosePostPeriod) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table class this entity exposes, in a one-element list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OpenClosePostPeriod.class);
        return result;
    }
    
}
