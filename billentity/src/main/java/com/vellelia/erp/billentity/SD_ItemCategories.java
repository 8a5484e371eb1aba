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
 * SD_ItemCategories(SD_ItemCategories)<br>
 * 
 * @author 示例团队
 */
public class SD_ItemCategories extends AbstractBillEntity {
    /**
     * Protected; parseDocument sets document right after creating the instance, and every getter
     * below reads through the value_ helpers of the base class.
     */
    protected SD_ItemCategories() {}

    /**
     * Form key checked by parseDocument and passed to the loader's base class.
     */
    public static final String SD_ItemCategories = "SD_ItemCategories";
    /**
     * Field keys handed to the value_ helpers; each plain getter below reads exactly one of them.
     */
    public static final String ApplicationID = "ApplicationID";
    public static final String Code = "Code";
    public static final String CreditActive = "CreditActive";
    public static final String Name = "Name";
    public static final String RelevantForBilling = "RelevantForBilling";
    public static final String ScheduleLinesAllowed = "ScheduleLinesAllowed";
    public static final String StructuralScope = "StructuralScope";
    
    /**
     * Accepts only a document whose form's source key equals SD_ItemCategories and throws
     * RuntimeException for any other, so a mismatched document never becomes this entity.
     */
    public static SD_ItemCategories parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_ItemCategories)) {
            throw new RuntimeException("数据对象不是SD_ItemCategories(SD_ItemCategories)的数据对象,无法生成SD_ItemCategories(SD_ItemCategories)实体.");
        }
        SD_ItemCategories result = new SD_ItemCategories();
        result.document = doc;
        return result;
    }
    
    public Long getApplicationID() throws Throwable {
        return value_Long(ApplicationID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * CreditActive and ScheduleLinesAllowed are read as int through value_Int, ApplicationID as
     * Long, and the rest as String.
     */
    public int getCreditActive() throws Throwable {
        return value_Int(CreditActive);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getRelevantForBilling() throws Throwable {
        return value_String(RelevantForBilling);
    }
    
    public int getScheduleLinesAllowed() throws Throwable {
        return value_Int(ScheduleLinesAllowed);
    }
    
    public String getStructuralScope() throws Throwable {
        return value_String(StructuralScope);
    }
    
    /**
     * Joins code and name with a single space: code "TAN" and name "Standard item" give "TAN
     * Standard item". By Java string concatenation, a null from either getter appears as the text
     * null.
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * This entity has no detail tables, so tableEntities throws RuntimeException with no message
     * for any class, and allTableEntitieClasss returns an empty collection.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Throws for every class; together with deleteTableEntity below, no rows can be created or
     * deleted through this entity.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a new empty collection on each call, in line with tableEntities accepting no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Does a key lookup through a new loader bound to context, so no condition set on some other
     * loader can trip the whereExpression check in load(Long).
     */
    public static SD_ItemCategories load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_ItemCategories_Loader(context).load(primaryValue);
    }
    
}
