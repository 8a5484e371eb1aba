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
 * CO_CostOrder(CO_CostOrder)<br>
 * 
 * @author 示例团队
 */
public class CO_CostOrder extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, or from the loader that loader returns.
     */
    protected CO_CostOrder() {}

    /**
     * Form key checked by parseDocument and passed to the loader's base class.
     */
    public static final String CO_CostOrder = "CO_CostOrder";
    /**
     * Header field keys read through value_Long by the getters. UseCode is used by the loader as a
     * condition.
     */
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String UseCode = "UseCode";
    
    public static CO_CostOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key differs is rejected, so the getters only read fields of
        // this form.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostOrder)) {
            throw new RuntimeException("数据对象不是CO_CostOrder(CO_CostOrder)的数据对象,无法生成CO_CostOrder(CO_CostOrder)实体.");
        }
        CO_CostOrder result = new CO_CostOrder();
        result.document = doc;
        return result;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    /**
     * This bill has no table entities, so every table call throws.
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
        // An empty list with capacity 0, since no table type exists.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a fresh loader to which field conditions can be chained before load or loadNotNull.
     */
    public static CO_CostOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_CostOrder_Loader(context);
    }
    
}
