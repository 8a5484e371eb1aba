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
 * MM_VendorPricingKey(MM_VendorPricingKey)<br>
 * 
 * @author 示例团队
 */
public class MM_VendorPricingKey extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or from the static load
     * below.
     */
    protected MM_VendorPricingKey() {}

    /**
     * Form key checked by parseDocument and passed to MM_VendorPricingKey_Loader.
     */
    public static final String MM_VendorPricingKey = "MM_VendorPricingKey";
    public static final String Code = "Code";
    
    /**
     * Rejects, with a RuntimeException, any document whose form source key is not
     * "MM_VendorPricingKey"; otherwise it attaches the document and returns without reading
     * fields.
     */
    public static MM_VendorPricingKey parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_VendorPricingKey)) {
            throw new RuntimeException("数据对象不是MM_VendorPricingKey(MM_VendorPricingKey)的数据对象,无法生成MM_VendorPricingKey(MM_VendorPricingKey)实体.");
        }
        MM_VendorPricingKey result = new MM_VendorPricingKey();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the Code header field as a String through the inherited value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * This entity has no detail tables, so a RuntimeException is thrown for any class.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table type exists here, so every call throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, because there are no detail rows to remove.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty collection, created with capacity 0, because this form has no detail
     * tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a loader on the context and loads by primary key, so whereExpression is still null,
     * and a missing entity reaches throwBillEntityNotNullError.
     */
    public static MM_VendorPricingKey load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_VendorPricingKey_Loader(context).load(primaryValue);
    }
    
}
