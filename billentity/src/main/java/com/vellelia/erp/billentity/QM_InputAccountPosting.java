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
 * QM_InputAccountPosting(QM_InputAccountPosting)<br>
 * 
 * @author 示例团队
 */
public class QM_InputAccountPosting extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity or parseDocument.
     */
    protected QM_InputAccountPosting() {}

    /**
     * Data object key compared with the form's source key in parseDocument.
     */
    public static final String QM_InputAccountPosting = "QM_InputAccountPosting";
    /**
     * Head field key read by getCostCenterID.
     */
    public static final String CostCenterID = "CostCenterID";
    
    /**
     * Takes the document held by the context and applies the key check of parseDocument.
     */
    public static QM_InputAccountPosting parseEntity(RichDocumentContext _context) throws Throwable {
        QM_InputAccountPosting result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws when the form's source key is not QM_InputAccountPosting; otherwise the entity wraps
     * that same document, and its getter reads from it later.
     */
    public static QM_InputAccountPosting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_InputAccountPosting)) {
            throw new RuntimeException("数据对象不是QM_InputAccountPosting(QM_InputAccountPosting)的数据对象,无法生成QM_InputAccountPosting(QM_InputAccountPosting)实体.");
        }
        QM_InputAccountPosting result = new QM_InputAccountPosting();
        result.document = doc;
        return result;
    }
    
    public Long getCostCenterID() throws Throwable {
        // Read through value_Long from the head of the document.
        return value_Long(CostCenterID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No detail table belongs to this entity, so any class is rejected.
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
        // Capacity zero and left empty, since there is no detail class to list.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
