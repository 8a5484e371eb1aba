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
 * QM_CatalogType(QM_CatalogType)<br>
 * 
 * @author 示例团队
 */
public class QM_CatalogType extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseEntity or parseDocument.
     */
    protected QM_CatalogType() {}

    /**
     * Source key that parseDocument requires of the form.
     */
    public static final String QM_CatalogType = "QM_CatalogType";
    /**
     * Field key that getCode reads.
     */
    public static final String Code = "Code";
    
    /**
     * Pulls the rich document from the context and applies the same source-key check as
     * parseDocument.
     */
    public static QM_CatalogType parseEntity(RichDocumentContext _context) throws Throwable {
        QM_CatalogType result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only a document whose form source key equals "QM_CatalogType" exactly. The plural
     * "QM_CatalogTypes" is a different key and is rejected with a RuntimeException.
     */
    public static QM_CatalogType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_CatalogType)) {
            throw new RuntimeException("数据对象不是QM_CatalogType(QM_CatalogType)的数据对象,无法生成QM_CatalogType(QM_CatalogType)实体.");
        }
        QM_CatalogType result = new QM_CatalogType();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the Code field from the wrapped document, so a document must be attached first.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The entity has no child tables, so every class ends in a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating rows always fails, because the entity has no child table to add to.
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
     * An empty list, consistent with tableEntities and newTableEntity rejecting every class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
