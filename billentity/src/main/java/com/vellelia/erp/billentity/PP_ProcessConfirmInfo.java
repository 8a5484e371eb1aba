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
 * PP_ProcessConfirmInfo(PP_ProcessConfirmInfo)<br>
 * 
 * @author 示例团队
 */
public class PP_ProcessConfirmInfo extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument after its form key check.
     */
    protected PP_ProcessConfirmInfo() {}

    /**
     * Form key compared in parseDocument and also the form name passed to the meta factory in
     * metaForm.
     */
    public static final String PP_ProcessConfirmInfo = "PP_ProcessConfirmInfo";
    
    /**
     * Binds the given document to a new entity only when its form's source key equals
     * PP_ProcessConfirmInfo; a document of any other form raises a RuntimeException.
     */
    public static PP_ProcessConfirmInfo parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProcessConfirmInfo)) {
            throw new RuntimeException("数据对象不是PP_ProcessConfirmInfo(PP_ProcessConfirmInfo)的数据对象,无法生成PP_ProcessConfirmInfo(PP_ProcessConfirmInfo)实体.");
        }
        PP_ProcessConfirmInfo result = new PP_ProcessConfirmInfo();
        result.document = doc;
        return result;
    }
    
    /**
     * Class-wide cache shared by every instance and every context; it is filled on the first
     * metaForm call.
     */
    private static MetaForm metaForm;
    
    /**
     * Lazy lookup: the first call asks the given context's meta factory for the form definition,
     * and later calls return the cached value without using the context they are passed.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PP_ProcessConfirmInfo");
        }
        return metaForm;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No detail tables belong to this entity, so any requested class raises a
        // RuntimeException.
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
        // Empty, because the table methods above accept no class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
