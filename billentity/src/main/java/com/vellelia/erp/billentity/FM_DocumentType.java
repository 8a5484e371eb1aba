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
 * FM_DocumentType(FM_DocumentType)<br>
 * 
 * @author 示例团队
 */
public class FM_DocumentType extends AbstractBillEntity {
    /**
     * Only parseDocument builds instances, and it sets document right after construction.
     */
    protected FM_DocumentType() {}

    /**
     * Bill key, checked against the form source key and given to FM_DocumentType_Loader as its
     * bill.
     */
    public static final String FM_DocumentType = "FM_DocumentType";
    public static final String Code = "Code";
    public static final String Name = "Name";
    /**
     * Lazily loaded detail rows. tableEntities exposes this list directly, while
     * efm_documentTypeDtls() returns a copy.
     */
    private List<EFM_DocumentTypeDtl> efm_documentTypeDtls;
    /**
     * Pending removals, applied to the cached list and then discarded by deleteALLTmp.
     */
    private List<EFM_DocumentTypeDtl> efm_documentTypeDtl_tmp;
    private Map<Long, EFM_DocumentTypeDtl> efm_documentTypeDtlMap;
    /**
     * Marks a completed load. It is set only after getTableEntities succeeds, so a failure means
     * the load is retried.
     */
    private boolean efm_documentTypeDtl_init;
    
    /**
     * The first successful call fills the list and map; every later call returns immediately.
     */
    public void initEFM_DocumentTypeDtls() throws Throwable {
        if (efm_documentTypeDtl_init) {
            return;
        }
        efm_documentTypeDtlMap = new HashMap<>();
        efm_documentTypeDtls = EFM_DocumentTypeDtl.getTableEntities(this.document.getContext(), this, EFM_DocumentTypeDtl.EFM_DocumentTypeDtl, EFM_DocumentTypeDtl.class, efm_documentTypeDtlMap);
        efm_documentTypeDtl_init = true;
    }
    
    public static FM_DocumentType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only a document whose form source key equals "FM_DocumentType" is accepted; any other
        // key raises a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(FM_DocumentType)) {
            throw new RuntimeException("数据对象不是FM_DocumentType(FM_DocumentType)的数据对象,无法生成FM_DocumentType(FM_DocumentType)实体.");
        }
        FM_DocumentType result = new FM_DocumentType();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // All three conditions must hold: list loaded, pending list present, and pending list
        // non-empty. Otherwise nothing happens.
        if (efm_documentTypeDtls != null && efm_documentTypeDtl_tmp != null && efm_documentTypeDtl_tmp.size() > 0) {
            efm_documentTypeDtls.removeAll(efm_documentTypeDtl_tmp);
            efm_documentTypeDtl_tmp.clear();
            efm_documentTypeDtl_tmp = null;
        }
    }
    
    /**
     * Pending removals are applied before loading, and the caller gets a fresh ArrayList copy of
     * the cache.
     */
    public List<EFM_DocumentTypeDtl> efm_documentTypeDtls() throws Throwable {
        deleteALLTmp();
        initEFM_DocumentTypeDtls();
        return new ArrayList<EFM_DocumentTypeDtl>(efm_documentTypeDtls);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Joins code and name with one space, for example Code "01" and Name "Sales" give "01 Sales".
     * A null value appears as the text "null" through Java string concatenation.
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * Returns the internal list without a copy and without purging pending rows.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_DocumentTypeDtl.class) {
            initEFM_DocumentTypeDtls();
            return (List<T>)efm_documentTypeDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so adding a detail row is never possible here.
        if (tableEntityClass == EFM_DocumentTypeDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so deleting a detail row is never possible here.
        if (tableEntity instanceof EFM_DocumentTypeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_DocumentTypeDtl.class);
        return result;
    }
    
    /**
     * Static shortcut that builds a loader on the context and delegates to its key lookup.
     */
    public static FM_DocumentType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FM_DocumentType_Loader(context).load(primaryValue);
    }
    
}
