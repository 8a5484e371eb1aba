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
 * BM_BillDiscount(BM_BillDiscount)<br>
 * 
 * @author 示例团队
 */
public class BM_BillDiscount extends AbstractBillEntity {
    /**
     * Protected, so outside this package and its subclasses an instance is obtained only through
     * parseDocument, which also attaches the document.
     */
    protected BM_BillDiscount() {}

    /**
     * Form source key that parseDocument compares against; the constants after it name the fields
     * the getters read.
     */
    public static final String BM_BillDiscount = "BM_BillDiscount";
    public static final String PostStatus = "PostStatus";
    public static final String PostingDate = "PostingDate";
    public static final String SelectedBillID = "SelectedBillID";
    public static final String TransactionDate = "TransactionDate";
    
    /**
     * Wraps the document as a BM_BillDiscount once its form's source key is confirmed; a form with
     * any other key throws a RuntimeException and no entity is made.
     */
    public static BM_BillDiscount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_BillDiscount)) {
            throw new RuntimeException("数据对象不是BM_BillDiscount(BM_BillDiscount)的数据对象,无法生成BM_BillDiscount(BM_BillDiscount)实体.");
        }
        BM_BillDiscount result = new BM_BillDiscount();
        // The document is held by reference, so each getter reads the current field value.
        result.document = doc;
        return result;
    }
    
    /**
     * PostStatus comes back as an int via the inherited value_Int.
     */
    public int getPostStatus() throws Throwable {
        return value_Int(PostStatus);
    }
    
    /**
     * PostingDate and TransactionDate are read as Long values, as is the selected bill's ID.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getSelectedBillID() throws Throwable {
        return value_Long(SelectedBillID);
    }
    
    public Long getTransactionDate() throws Throwable {
        return value_Long(TransactionDate);
    }
    
    /**
     * There are no detail tables, so any table class passed here throws.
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
     * The list of table classes is empty, created with room for zero.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
