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
 * PP_MRPController(PP_MRPController)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPController extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances through
     * parseDocument, which attaches the document that getName reads.
     */
    protected PP_MRPController() {}

    /**
     * Form key checked by parseDocument and passed by PP_MRPController_Loader to its superclass,
     * so both must keep this exact string.
     */
    public static final String PP_MRPController = "PP_MRPController";
    /**
     * Field key whose value equals its name; getName reads the field stored under it.
     */
    public static final String Name = "Name";
    
    /**
     * Keeps a reference to doc rather than building a new one, after checking that the form's
     * source key is PP_MRPController. Any other form, such as PP_ItemCategory, raises a
     * RuntimeException whose message says the entity cannot be produced.
     */
    public static PP_MRPController parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPController)) {
            throw new RuntimeException("数据对象不是PP_MRPController(PP_MRPController)的数据对象,无法生成PP_MRPController(PP_MRPController)实体.");
        }
        PP_MRPController result = new PP_MRPController();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the Name field as text through the inherited value_String.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * No detail tables exist for this entity: this method throws a RuntimeException without a
     * message, and the next two throw one saying the table type does not exist.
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
     * Returns a new empty list with capacity 0, matching the rejection of every table class above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Primary-key shortcut over a newly built loader, which has no conditions, so the guard in
     * PP_MRPController_Loader.load(Long) passes.
     */
    public static PP_MRPController load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_MRPController_Loader(context).load(primaryValue);
    }
    
}
