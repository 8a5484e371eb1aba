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
 * PurchingOrganizationPricingKey(PurchingOrganizationPricingKey)<br>
 * 
 * @author 示例团队
 */
public class PurchingOrganizationPricingKey extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get instances from parseDocument or the static load
     * rather than from new.
     */
    protected PurchingOrganizationPricingKey() {}

    /**
     * This source key is compared with the form's source key in parseDocument. The loader also
     * passes it to its superclass to name the form it searches.
     */
    public static final String PurchingOrganizationPricingKey = "PurchingOrganizationPricingKey";
    /**
     * Field key that getCode reads from the wrapped document.
     */
    public static final String Code = "Code";
    
    /**
     * Wraps the given document without building new data. The form's source key must equal
     * "PurchingOrganizationPricingKey" under String.equals, which is exact and case-sensitive;
     * otherwise a RuntimeException is thrown and no entity is made. For example, a document whose
     * source key is "QM_CatalogType" is rejected here.
     */
    public static PurchingOrganizationPricingKey parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PurchingOrganizationPricingKey)) {
            throw new RuntimeException("数据对象不是PurchingOrganizationPricingKey(PurchingOrganizationPricingKey)的数据对象,无法生成PurchingOrganizationPricingKey(PurchingOrganizationPricingKey)实体.");
        }
        PurchingOrganizationPricingKey result = new PurchingOrganizationPricingKey();
        // Every value getter reads through this document, so it is attached before the entity is
        // handed out.
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The entity has no child tables, so every class passed in ends in a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list, sized 0, which matches tableEntities accepting no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * A new loader is built for each call, so conditions set on some other loader are not carried
     * into this key lookup. A key with no match goes through the loader's
     * throwBillEntityNotNullError.
     */
    public static PurchingOrganizationPricingKey load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PurchingOrganizationPricingKey_Loader(context).load(primaryValue);
    }
    
}
