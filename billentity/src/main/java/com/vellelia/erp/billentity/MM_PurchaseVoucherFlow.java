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
 * MM_PurchaseVoucherFlow(MM_PurchaseVoucherFlow)<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseVoucherFlow extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances are created only through parseEntity or
     * parseDocument.
     */
    protected MM_PurchaseVoucherFlow() {}

    /**
     * This is the form key that parseDocument checks the document's metadata source key against.
     */
    public static final String MM_PurchaseVoucherFlow = "MM_PurchaseVoucherFlow";
    
    /**
     * The method delegates to parseDocument using the rich document taken from the context.
     */
    public static MM_PurchaseVoucherFlow parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PurchaseVoucherFlow result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * The method only checks the form key and attaches the document. This entity has no table
     * caches to set up.
     */
    public static MM_PurchaseVoucherFlow parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built for any other form is rejected with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PurchaseVoucherFlow)) {
            throw new RuntimeException("数据对象不是MM_PurchaseVoucherFlow(MM_PurchaseVoucherFlow)的数据对象,无法生成MM_PurchaseVoucherFlow(MM_PurchaseVoucherFlow)实体.");
        }
        MM_PurchaseVoucherFlow result = new MM_PurchaseVoucherFlow();
        result.document = doc;
        return result;
    }
    
    /**
     * This entity exposes no tables, so asking for rows of any class always throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table type exists here, so creating a row always fails with the same message.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a row always fails, whatever the row's type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * An empty collection with a size hint of 0 reflects that this entity declares no table
     * classes.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
