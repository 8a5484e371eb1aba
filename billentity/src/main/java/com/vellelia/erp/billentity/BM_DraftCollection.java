/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * BM_DraftCollection(BM_DraftCollection)<br>
 * 
 * @author 示例团队
 */
public class BM_DraftCollection extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity or parseDocument.
     */
    protected BM_DraftCollection() {}

    /**
     * Key that the document's form must carry; the five constants after it are the field keys the
     * getters read.
     */
    public static final String BM_DraftCollection = "BM_DraftCollection";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String CollectionBankID = "CollectionBankID";
    public static final String CollectionInterest = "CollectionInterest";
    public static final String SettleDate = "SettleDate";
    public static final String SettleMoney = "SettleMoney";
    
    /**
     * Pulls the rich document from the context and delegates to parseDocument, so the form check
     * is the same.
     */
    public static BM_DraftCollection parseEntity(RichDocumentContext _context) throws Throwable {
        BM_DraftCollection result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document only if its form's source key is BM_DraftCollection; any other form
     * raises a RuntimeException and nothing is built.
     */
    public static BM_DraftCollection parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_DraftCollection)) {
            throw new RuntimeException("数据对象不是BM_DraftCollection(BM_DraftCollection)的数据对象,无法生成BM_DraftCollection(BM_DraftCollection)实体.");
        }
        BM_DraftCollection result = new BM_DraftCollection();
        // The document is stored by reference; every getter reads from it.
        result.document = doc;
        return result;
    }
    
    /**
     * Cash-flow item and collecting bank are both read as Long IDs.
     */
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    public Long getCollectionBankID() throws Throwable {
        return value_Long(CollectionBankID);
    }
    
    /**
     * CollectionInterest and SettleMoney are read as BigDecimal, keeping exact amounts.
     */
    public BigDecimal getCollectionInterest() throws Throwable {
        return value_BigDecimal(CollectionInterest);
    }
    
    /**
     * SettleDate is read as a Long, like the dates in the other bill entities.
     */
    public Long getSettleDate() throws Throwable {
        return value_Long(SettleDate);
    }
    
    public BigDecimal getSettleMoney() throws Throwable {
        return value_BigDecimal(SettleMoney);
    }
    
    /**
     * With no detail tables, asking for rows throws, as do creating and deleting them below.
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
        // Reports no table classes: the list is sized for zero and left empty.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
