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
 * CO_CostingVariant(CO_CostingVariant)<br>
 * 
 * @author 示例团队
 */
public class CO_CostingVariant extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which also sets the inherited
     * document field that every getter reads through.
     */
    protected CO_CostingVariant() {}

    /**
     * Key of the data object: parseDocument compares the form's source key against it, and the
     * loader passes it to its base class.
     */
    public static final String CO_CostingVariant = "CO_CostingVariant";
    public static final String Code = "Code";
    public static final String QtyStructControlID = "QtyStructControlID";
    public static final String ValuationVariantID = "ValuationVariantID";
    
    /**
     * Wraps an existing document without building any rows. A form whose source key is anything
     * other than CO_CostingVariant raises a RuntimeException. Otherwise a new entity is bound to
     * doc and returned.
     */
    public static CO_CostingVariant parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostingVariant)) {
            throw new RuntimeException("数据对象不是CO_CostingVariant(CO_CostingVariant)的数据对象,无法生成CO_CostingVariant(CO_CostingVariant)实体.");
        }
        CO_CostingVariant result = new CO_CostingVariant();
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getQtyStructControlID() throws Throwable {
        return value_Long(QtyStructControlID);
    }
    
    /**
     * An ID of 0 means no valuation variant is set, so the shared instance from
     * ECO_ValuationVariant.getInstance() is returned without a lookup. Any other ID, say 42, is
     * loaded in this document's context, and the field is read a second time to get that key.
     */
    public ECO_ValuationVariant getValuationVariant() throws Throwable {
        if (value_Long(ValuationVariantID) == 0L) {
            return ECO_ValuationVariant.getInstance();
        } else {
            return ECO_ValuationVariant.load(this.document.getContext(), value_Long(ValuationVariantID));
        }
    }
    
    public Long getValuationVariantID() throws Throwable {
        return value_Long(ValuationVariantID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity declares no table types, so asking for any table class fails with a
        // RuntimeException that carries no message.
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
        // Capacity 0 with nothing added, so callers that iterate the table classes see an empty
        // collection, in line with the throwing table methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Shortcut through a fresh loader. CO_CostingVariant_Loader.load(Long) sets the rules on prior
     * conditions and on missing rows.
     */
    public static CO_CostingVariant load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_CostingVariant_Loader(context).load(primaryValue);
    }
    
}
