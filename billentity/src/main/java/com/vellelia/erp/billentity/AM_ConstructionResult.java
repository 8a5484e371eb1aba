/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * AM_ConstructionResult(AM_ConstructionResult)<br>
 * 
 * @author 示例团队
 */
public class AM_ConstructionResult extends AbstractBillEntity {
    /**
     * Only parseDocument calls this constructor, and it sets document right afterwards.
     */
    protected AM_ConstructionResult() {}

    /**
     * Form key required by parseDocument. The same text is used literally in metaForm.
     */
    public static final String AM_ConstructionResult = "AM_ConstructionResult";
    /**
     * These field keys are read only as Long values through value_Long; this entity declares no
     * setters.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String PostingDate = "PostingDate";
    
    /**
     * Accepts doc only when its MetaForm source key equals AM_ConstructionResult, and wraps it
     * without copying values.
     */
    public static AM_ConstructionResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_ConstructionResult)) {
            throw new RuntimeException("数据对象不是AM_ConstructionResult(AM_ConstructionResult)的数据对象,无法生成AM_ConstructionResult(AM_ConstructionResult)实体.");
        }
        AM_ConstructionResult result = new AM_ConstructionResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Static field, so one MetaForm is shared by every instance and every caller of metaForm in
     * the class loader.
     */
    private static MetaForm metaForm;
    
    /**
     * The first call fetches the form from the given context's meta factory and stores it. Later
     * calls return the stored form and ignore the context they are given.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("AM_ConstructionResult");
        }
        return metaForm;
    }
    
    /**
     * Getters read through to the document by key. Dates such as DocumentDate come back as Long.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * This entity has no detail tables, so every class argument throws a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No detail table exists to add to, so every call throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, because there are no detail rows to delete.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list created with capacity zero, matching the absence of detail tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
