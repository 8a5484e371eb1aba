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
 * PP_DependencyStatus(PP_DependencyStatus)<br>
 * 
 * @author 示例团队
 */
public class PP_DependencyStatus extends AbstractBillEntity {
    /**
     * Protected, so outside the package and subclasses instances come from parseDocument, which
     * binds the document the getters read.
     */
    protected PP_DependencyStatus() {}

    /**
     * Form key checked by parseDocument and given to PP_DependencyStatus_Loader; the other two
     * constants are field keys.
     */
    public static final String PP_DependencyStatus = "PP_DependencyStatus";
    public static final String IsReleased = "IsReleased";
    public static final String Released = "Released";
    
    /**
     * Accepts only a document whose form source key equals PP_DependencyStatus and throws a
     * RuntimeException otherwise; nothing is read until a getter runs.
     */
    public static PP_DependencyStatus parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_DependencyStatus)) {
            throw new RuntimeException("数据对象不是PP_DependencyStatus(PP_DependencyStatus)的数据对象,无法生成PP_DependencyStatus(PP_DependencyStatus)实体.");
        }
        PP_DependencyStatus result = new PP_DependencyStatus();
        result.document = doc;
        return result;
    }
    
    /**
     * Both getters return int through value_Int, each reading its own field key.
     */
    public int getIsReleased() throws Throwable {
        return value_Int(IsReleased);
    }
    
    public int getReleased() throws Throwable {
        return value_Int(Released);
    }
    
    /**
     * No detail tables exist here, so every table request, creation or deletion throws.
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
     * Empty list, consistent with having no table types.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a loader for the given context and loads by primary key; a missing key is handled as
     * in PP_DependencyStatus_Loader.load(Long).
     */
    public static PP_DependencyStatus load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_DependencyStatus_Loader(context).load(primaryValue);
    }
    
}
