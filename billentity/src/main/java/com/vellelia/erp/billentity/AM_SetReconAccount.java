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
 * AM_SetReconAccount(AM_SetReconAccount)<br>
 * 
 * @author 示例团队
 */
public class AM_SetReconAccount extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is AM_SetReconAccount and reads one header value
     * from it, CompanyCodeID, as a Long. Instances come from parseDocument, which checks the form
     * key and then attaches the document that the getter reads. The bill declares no detail
     * tables, so the table-entity overrides either throw or report an empty set of classes.
     */
    protected AM_SetReconAccount() {}

    public static final String AM_SetReconAccount = "AM_SetReconAccount";
    public static final String CompanyCodeID = "CompanyCodeID";
    
    /**
     * IDLookup.getSourceKey must equal the class constant exactly. Any other form raises a
     * RuntimeException before an entity is built, so every returned entity holds a document of
     * this form.
     */
    public static AM_SetReconAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_SetReconAccount)) {
            throw new RuntimeException("数据对象不是AM_SetReconAccount(AM_SetReconAccount)的数据对象,无法生成AM_SetReconAccount(AM_SetReconAccount)实体.");
        }
        AM_SetReconAccount result = new AM_SetReconAccount();
        result.document = doc;
        return result;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This bill has no tables, so every class argument is rejected, with no message.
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
        // Nothing is added after creation, so callers that iterate the table classes find none.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
