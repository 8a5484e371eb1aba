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
 * SD_ItemCategories4Deliveries(SD_ItemCategories4Deliveries)<br>
 * 
 * @author 示例团队
 */
public class SD_ItemCategories4Deliveries extends AbstractBillEntity {
    /**
     * Protected; outside code wraps a document as this entity through parseDocument, which sets
     * document right after construction.
     */
    protected SD_ItemCategories4Deliveries() {}

    /**
     * Form key used both by parseDocument and by the loader constructor.
     */
    public static final String SD_ItemCategories4Deliveries = "SD_ItemCategories4Deliveries";
    /**
     * Field keys of the two IDs this entity exposes; each is read as a Long through value_Long.
     */
    public static final String MM_StockDeterminationRuleID = "MM_StockDeterminationRuleID";
    public static final String MovementTypeID = "MovementTypeID";
    
    /**
     * Throws RuntimeException unless the form's source key is SD_ItemCategories4Deliveries; a
     * SD_ItemCategory document, for instance, is refused here instead of being read with the wrong
     * field keys.
     */
    public static SD_ItemCategories4Deliveries parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_ItemCategories4Deliveries)) {
            throw new RuntimeException("数据对象不是SD_ItemCategories4Deliveries(SD_ItemCategories4Deliveries)的数据对象,无法生成SD_ItemCategories4Deliveries(SD_ItemCategories4Deliveries)实体.");
        }
        SD_ItemCategories4Deliveries result = new SD_ItemCategories4Deliveries();
        result.document = doc;
        return result;
    }
    
    public Long getMM_StockDeterminationRuleID() throws Throwable {
        return value_Long(MM_StockDeterminationRuleID);
    }
    
    public Long getMovementTypeID() throws Throwable {
        return value_Long(MovementTypeID);
    }
    
    /**
     * No detail tables: tableEntities throws with no message for any class, and newTableEntity and
     * deleteTableEntity throw for any argument.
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
     * Returns a new empty collection, in line with tableEntities accepting no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Key lookup through a new loader bound to context; a miss goes to that loader's
     * throwBillEntityNotNullError call.
     */
    public static SD_ItemCategories4Deliveries load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_ItemCategories4Deliveries_Loader(context).load(primaryValue);
    }
    
}
