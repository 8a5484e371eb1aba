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
 * PP_ItemCategory(PP_ItemCategory)<br>
 * 
 * @author 示例团队
 */
public class PP_ItemCategory extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only through
     * parseDocument, which attaches the document that every getter reads.
     */
    protected PP_ItemCategory() {}

    /**
     * Form key: parseDocument compares the document's source key against this string and
     * PP_ItemCategory_Loader passes it to its superclass, so both paths depend on this exact
     * value.
     */
    public static final String PP_ItemCategory = "PP_ItemCategory";
    /**
     * Field keys: each constant's value equals its name and is the key its getter hands to the
     * inherited reader, so changing a value changes which field is read.
     */
    public static final String Code = "Code";
    public static final String IsChangeProject = "IsChangeProject";
    public static final String IsMaterial = "IsMaterial";
    public static final String IsPositive = "IsPositive";
    public static final String IsTextProject = "IsTextProject";
    public static final String IsVoucherProject = "IsVoucherProject";
    
    /**
     * Wraps the given document instead of building a new one: the result holds doc itself, so
     * getters see that document's current values. A document from another form, such as
     * PP_MRPController, is rejected with a RuntimeException whose message says it cannot produce
     * this entity.
     */
    public static PP_ItemCategory parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ItemCategory)) {
            throw new RuntimeException("数据对象不是PP_ItemCategory(PP_ItemCategory)的数据对象,无法生成PP_ItemCategory(PP_ItemCategory)实体.");
        }
        // The check must come first, because once document is set the getters would read fields
        // from whatever form doc belongs to.
        PP_ItemCategory result = new PP_ItemCategory();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads Code as text through the inherited value_String, keyed by the constant above.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The Is... flags come back as int from value_Int rather than boolean, so callers must test
     * the number themselves.
     */
    public int getIsChangeProject() throws Throwable {
        return value_Int(IsChangeProject);
    }
    
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public int getIsPositive() throws Throwable {
        return value_Int(IsPositive);
    }
    
    public int getIsTextProject() throws Throwable {
        return value_Int(IsTextProject);
    }
    
    public int getIsVoucherProject() throws Throwable {
        return value_Int(IsVoucherProject);
    }
    
    /**
     * The entity declares no detail tables, so every table request fails: tableEntities throws a
     * RuntimeException without a message, and the two methods below throw one saying the table
     * type does not exist.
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
     * Returns a new empty list with capacity 0, which matches the three methods above rejecting
     * every table class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Entry point for condition-based lookups: callers chain conditions such as Code(...) on the
     * returned loader and then call load() or loadNotNull().
     */
    public static PP_ItemCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_ItemCategory_Loader(context);
    }
    
    /**
     * Primary-key shortcut; the loader is freshly built with no conditions, so the guard in
     * PP_ItemCategory_Loader.load(Long) does not trip.
     */
    public static PP_ItemCategory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_ItemCategory_Loader(context).load(primaryValue);
    }
    
}
