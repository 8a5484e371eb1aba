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
 * BM_DraftCashing(BM_DraftCashing)<br>
 * 
 * @author 示例团队
 */
public class BM_DraftCashing extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity or parseDocument.
     */
    protected BM_DraftCashing() {}

    /**
     * Source key that parseDocument requires of the form; CashFlowItemID through SettleMoney name
     * the fields read below.
     */
    public static final String BM_DraftCashing = "BM_DraftCashing";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String CashingCost = "CashingCost";
    public static final String SettleDate = "SettleDate";
    public static final String SettleMoney = "SettleMoney";
    
    /**
     * Takes the rich document from the context and passes it to parseDocument, so the same form
     * check applies.
     */
    public static BM_DraftCashing parseEntity(RichDocumentContext _context) throws Throwable {
        BM_DraftCashing result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only documents whose form has the BM_DraftCashing source key; any other form throws
     * a RuntimeException before an entity is built.
     */
    public static BM_DraftCashing parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_DraftCashing)) {
            throw new RuntimeException("数据对象不是BM_DraftCashing(BM_DraftCashing)的数据对象,无法生成BM_DraftCashing(BM_DraftCashing)实体.");
        }
        BM_DraftCashing result = new BM_DraftCashing();
        // Keeps the document by reference for later field reads.
        result.document = doc;
        return result;
    }
    
    /**
     * CashFlowItemID is read as a Long ID.
     */
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    /**
     * Amounts such as CashingCost and SettleMoney come back as BigDecimal, so no rounding is added
     * here.
     */
    public BigDecimal getCashingCost() throws Throwable {
        return value_BigDecimal(CashingCost);
    }
    
    /**
     * SettleDate is read as a Long.
     */
    public Long getSettleDate() throws Throwable {
        return value_Long(SettleDate);
    }
    
    public BigDecimal getSettleMoney() throws Throwable {
        return value_BigDecimal(SettleMoney);
    }
    
    /**
     * There are no detail tables: reading, creating and deleting rows all throw.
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
        // The list of table classes is empty.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
