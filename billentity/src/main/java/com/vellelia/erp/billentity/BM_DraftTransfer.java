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
 * BM_DraftTransfer(BM_DraftTransfer)<br>
 * 
 * @author 示例团队
 */
public class BM_DraftTransfer extends AbstractBillEntity {
    /**
     * Kept protected so that entities are made through the parse methods, which apply the form
     * check.
     */
    protected BM_DraftTransfer() {}

    /**
     * The only form key that parseDocument accepts.
     */
    public static final String BM_DraftTransfer = "BM_DraftTransfer";
    /**
     * EndorseeID is read as a Long; as in the other draft entities, the date below is also a Long
     * and the amounts are BigDecimal.
     */
    public static final String EndorseeID = "EndorseeID";
    public static final String TransferDate = "TransferDate";
    public static final String TransferInterest = "TransferInterest";
    public static final String TransferMoney = "TransferMoney";
    
    /**
     * Context variant of parseDocument; it reads the context's rich document and passes it on.
     */
    public static BM_DraftTransfer parseEntity(RichDocumentContext _context) throws Throwable {
        BM_DraftTransfer result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Compares the form's source key with BM_DraftTransfer using equals, so the match is exact and
     * case sensitive. A mismatch aborts with the RuntimeException; otherwise the document is
     * attached to a new entity.
     */
    public static BM_DraftTransfer parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_DraftTransfer)) {
            throw new RuntimeException("数据对象不是BM_DraftTransfer(BM_DraftTransfer)的数据对象,无法生成BM_DraftTransfer(BM_DraftTransfer)实体.");
        }
        BM_DraftTransfer result = new BM_DraftTransfer();
        result.document = doc;
        return result;
    }
    
    /**
     * The entity holds no field values of its own; each getter asks the attached document through
     * the inherited reader.
     */
    public Long getEndorseeID() throws Throwable {
        return value_Long(EndorseeID);
    }
    
    public Long getTransferDate() throws Throwable {
        return value_Long(TransferDate);
    }
    
    public BigDecimal getTransferInterest() throws Throwable {
        return value_BigDecimal(TransferInterest);
    }
    
    public BigDecimal getTransferMoney() throws Throwable {
        return value_BigDecimal(TransferMoney);
    }
    
    /**
     * No table classes exist here, so this throws for every argument.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting rows likewise throws for any argument.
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
     * Zero-capacity empty list, since the entity owns no tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
