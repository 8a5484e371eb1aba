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
 * SD_DeliveryBillingType(SD_DeliveryBillingType)<br>
 * 
 * @author 示例团队
 */
public class SD_DeliveryBillingType extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument, usually reached through
     * load.
     */
    protected SD_DeliveryBillingType() {}

    /**
     * This form key is checked by parseDocument and passed to the loader's superclass constructor.
     */
    public static final String SD_DeliveryBillingType = "SD_DeliveryBillingType";
    /**
     * Each key constant names a header field and is passed as-is to the inherited value_String and
     * value_Long readers.
     */
    public static final String Code = "Code";
    public static final String DefaultSalesDocumentTypesID = "DefaultSalesDocumentTypesID";
    public static final String Name = "Name";
    public static final String OrderRequired = "OrderRequired";
    public static final String SDDocumentCategory = "SDDocumentCategory";
    
    public static SD_DeliveryBillingType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any form whose source key differs from "SD_DeliveryBillingType" throws here instead of
        // producing an entity.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_DeliveryBillingType)) {
            throw new RuntimeException("数据对象不是SD_DeliveryBillingType(SD_DeliveryBillingType)的数据对象,无法生成SD_DeliveryBillingType(SD_DeliveryBillingType)实体.");
        }
        SD_DeliveryBillingType result = new SD_DeliveryBillingType();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads one header field of the bound document. Nothing is cached, so every call
     * reads the current value.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getDefaultSalesDocumentTypesID() throws Throwable {
        return value_Long(DefaultSalesDocumentTypesID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getOrderRequired() throws Throwable {
        return value_String(OrderRequired);
    }
    
    public String getSDDocumentCategory() throws Throwable {
        return value_String(SDDocumentCategory);
    }
    
    /**
     * Joins code and name with one space; for example, code "F2" and name "Invoice" give "F2
     * Invoice". If either value is null, Java string concatenation writes the text "null" in its
     * place.
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * This form has no detail tables, so this throws, as do newTableEntity and deleteTableEntity.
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list because the form declares no table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Loads by primary key through a new loader. When no entity matches, the loader's not-found
     * error is raised.
     */
    public static SD_DeliveryBillingType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_DeliveryBillingType_Loader(context).load(primaryValue);
    }
    
}
