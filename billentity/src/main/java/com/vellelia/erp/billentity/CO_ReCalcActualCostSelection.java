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
 * CO_ReCalcActualCostSelection(CO_ReCalcActualCostSelection)<br>
 * 
 * @author 示例团队
 */
public class CO_ReCalcActualCostSelection extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which attaches the
     * document before any getter reads from it.
     */
    protected CO_ReCalcActualCostSelection() {}

    /**
     * parseDocument compares this key with the source key of the document's form. Any other key is
     * rejected before an entity is built.
     */
    public static final String CO_ReCalcActualCostSelection = "CO_ReCalcActualCostSelection";
    /**
     * Each getter below passes the constant of its own name to an inherited value reader. A
     * maintainer renaming a constant must keep its string equal to the field key the document
     * uses, because the getters never check the key themselves.
     */
    public static final String ConfirmCreator = "ConfirmCreator";
    public static final String ConfirmDate = "ConfirmDate";
    public static final String ConfirmDocumentNumber = "ConfirmDocumentNumber";
    public static final String ConfirmNumber = "ConfirmNumber";
    public static final String ConfirmTime = "ConfirmTime";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderCategoryTo = "OrderCategoryTo";
    public static final String OrderID = "OrderID";
    public static final String ToConfirmCreator = "ToConfirmCreator";
    public static final String ToConfirmDate = "ToConfirmDate";
    public static final String ToConfirmDocumentNumber = "ToConfirmDocumentNumber";
    public static final String ToConfirmNumber = "ToConfirmNumber";
    public static final String ToConfirmTime = "ToConfirmTime";
    public static final String ToOrderID = "ToOrderID";
    
    /**
     * The form's source key must equal CO_ReCalcActualCostSelection exactly; on a mismatch a
     * RuntimeException is thrown and no entity exists. On a match, the new entity holds a
     * reference to the same RichDocument passed in, so its getters read that document's current
     * values.
     */
    public static CO_ReCalcActualCostSelection parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ReCalcActualCostSelection)) {
            throw new RuntimeException("数据对象不是CO_ReCalcActualCostSelection(CO_ReCalcActualCostSelection)的数据对象,无法生成CO_ReCalcActualCostSelection(CO_ReCalcActualCostSelection)实体.");
        }
        CO_ReCalcActualCostSelection result = new CO_ReCalcActualCostSelection();
        result.document = doc;
        return result;
    }
    
    public String getConfirmCreator() throws Throwable {
        return value_String(ConfirmCreator);
    }
    
    /**
     * Both date fields, ConfirmDate and ToConfirmDate, are read with value_Long and returned as
     * Long. The time fields are read as String.
     */
    public Long getConfirmDate() throws Throwable {
        return value_Long(ConfirmDate);
    }
    
    public String getConfirmDocumentNumber() throws Throwable {
        return value_String(ConfirmDocumentNumber);
    }
    
    public String getConfirmNumber() throws Throwable {
        return value_String(ConfirmNumber);
    }
    
    public String getConfirmTime() throws Throwable {
        return value_String(ConfirmTime);
    }
    
    /**
     * OrderCategory and OrderCategoryTo are both read as String. Each getter reads only its own
     * key and relates to no other field.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public String getOrderCategoryTo() throws Throwable {
        return value_String(OrderCategoryTo);
    }
    
    public String getOrderID() throws Throwable {
        return value_String(OrderID);
    }
    
    public String getToConfirmCreator() throws Throwable {
        return value_String(ToConfirmCreator);
    }
    
    public Long getToConfirmDate() throws Throwable {
        return value_Long(ToConfirmDate);
    }
    
    public String getToConfirmDocumentNumber() throws Throwable {
        return value_String(ToConfirmDocumentNumber);
    }
    
    public String getToConfirmNumber() throws Throwable {
        return value_String(ToConfirmNumber);
    }
    
    public String getToConfirmTime() throws Throwable {
        return value_String(ToConfirmTime);
    }
    
    public String getToOrderID() throws Throwable {
        return value_String(ToOrderID);
    }
    
    /**
     * The entity has no table classes, so this method throws a RuntimeException without a message
     * for every argument. newTableEntity and deleteTableEntity below likewise reject every
     * argument.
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
     * The list is created with size 0 and left empty, which matches the three overrides above
     * rejecting every table class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
