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
 * BM_DraftRollOut(BM_DraftRollOut)<br>
 * 
 * @author 示例团队
 */
public class BM_DraftRollOut extends AbstractBillEntity {
    /**
     * Protected constructor; callers outside the package get instances from parseEntity or
     * parseDocument.
     */
    protected BM_DraftRollOut() {}

    /**
     * Must equal the source key of the document's form, as checked in parseDocument.
     */
    public static final String BM_DraftRollOut = "BM_DraftRollOut";
    /**
     * Keys of the form fields read by the getters; each one is passed unchanged to the inherited
     * reader for its type.
     */
    public static final String RollOutDate = "RollOutDate";
    public static final String RollOutInterest = "RollOutInterest";
    public static final String RollOutMoney = "RollOutMoney";
    public static final String RolloutCost = "RolloutCost";
    
    /**
     * Takes the rich document out of the context and delegates, so context callers and document
     * callers share one form check.
     */
    public static BM_DraftRollOut parseEntity(RichDocumentContext _context) throws Throwable {
        BM_DraftRollOut result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals BM_DraftRollOut; otherwise the
     * new entity keeps the given document by reference.
     */
    public static BM_DraftRollOut parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_DraftRollOut)) {
            throw new RuntimeException("数据对象不是BM_DraftRollOut(BM_DraftRollOut)的数据对象,无法生成BM_DraftRollOut(BM_DraftRollOut)实体.");
        }
        BM_DraftRollOut result = new BM_DraftRollOut();
        result.document = doc;
        return result;
    }
    
    /**
     * Returned as a Long like the other keyed values, not as a date object.
     */
    public Long getRollOutDate() throws Throwable {
        return value_Long(RollOutDate);
    }
    
    public BigDecimal getRollOutInterest() throws Throwable {
        return value_BigDecimal(RollOutInterest);
    }
    
    public BigDecimal getRollOutMoney() throws Throwable {
        return value_BigDecimal(RollOutMoney);
    }
    
    /**
     * The key is spelled RolloutCost, with a lower-case o, unlike the other RollOut keys, and is
     * matched as written.
     */
    public BigDecimal getRolloutCost() throws Throwable {
        return value_BigDecimal(RolloutCost);
    }
    
    /**
     * With no table classes on this entity, row lookup, creation and deletion each throw, whatever
     * class or row is passed.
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
     * Empty list, consistent with the three methods above that accept no table class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
