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
 * ECS_AuditDialog(ECS_AuditDialog)<br>
 * 
 * @author 示例团队
 */
public class ECS_AuditDialog extends AbstractBillEntity {
    /**
     * The only creator shown is parseDocument, which sets document right after calling this
     * constructor.
     */
    protected ECS_AuditDialog() {}

    public static final String ECS_AuditDialog = "ECS_AuditDialog";
    public static final String ExpenseRejectionID = "ExpenseRejectionID";
    
    /**
     * Accepts the document only when the source key of its form equals ECS_AuditDialog and throws
     * RuntimeException otherwise; no data is copied, the entity just keeps a reference to the
     * document.
     */
    public static ECS_AuditDialog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ECS_AuditDialog)) {
            throw new RuntimeException("数据对象不是ECS_AuditDialog(ECS_AuditDialog)的数据对象,无法生成ECS_AuditDialog(ECS_AuditDialog)实体.");
        }
        ECS_AuditDialog result = new ECS_AuditDialog();
        result.document = doc;
        return result;
    }
    
    /**
     * Writes the header field ExpenseRejectionID through setValue and returns this for chaining.
     */
    public ECS_AuditDialog setExpenseRejectionID(Long value) throws Throwable {
        setValue(ExpenseRejectionID, value);
        return this;
    }
    
    /**
     * This bill has no detail tables: looking up, creating and deleting table entities all throw
     * RuntimeException whatever class or entity is passed.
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
        // Returns an empty list of capacity 0, in line with the bill having no detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
