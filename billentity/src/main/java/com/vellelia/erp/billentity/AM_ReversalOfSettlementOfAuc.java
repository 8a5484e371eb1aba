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
 * AM_ReversalOfSettlementOfAuc(AM_ReversalOfSettlementOfAuc)<br>
 * 
 * @author 示例团队
 */
public class AM_ReversalOfSettlementOfAuc extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument creates instances and sets the document right after.
     */
    protected AM_ReversalOfSettlementOfAuc() {}

    /**
     * Form key checked by parseDocument; the six constants after it are the field keys read by the
     * getters below.
     */
    public static final String AM_ReversalOfSettlementOfAuc = "AM_ReversalOfSettlementOfAuc";
    public static final String AssetCardID = "AssetCardID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String PostingDate = "PostingDate";
    public static final String PostingPeriod = "PostingPeriod";
    
    /**
     * Throws a RuntimeException unless the source key of the document's MetaForm equals
     * AM_ReversalOfSettlementOfAuc.
     */
    public static AM_ReversalOfSettlementOfAuc parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_ReversalOfSettlementOfAuc)) {
            throw new RuntimeException("数据对象不是AM_ReversalOfSettlementOfAuc(AM_ReversalOfSettlementOfAuc)的数据对象,无法生成AM_ReversalOfSettlementOfAuc(AM_ReversalOfSettlementOfAuc)实体.");
        }
        AM_ReversalOfSettlementOfAuc result = new AM_ReversalOfSettlementOfAuc();
        result.document = doc;
        return result;
    }
    
    /**
     * Only getters exist here; values are read through value_Long or value_Int and no setters are
     * defined.
     */
    public Long getAssetCardID() throws Throwable {
        return value_Long(AssetCardID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Both dates come back as Long values from value_Long, not as date objects.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * PostingPeriod is the one int field and is read through value_Int.
     */
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    /**
     * No table entities exist for this form, so every class throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting a table entity is rejected for every argument with the
     * nonexistent-table-type message.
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
     * Empty list, in line with the table methods above rejecting every type.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
