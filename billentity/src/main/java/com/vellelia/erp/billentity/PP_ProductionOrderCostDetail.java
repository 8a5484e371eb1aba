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
 * PP_ProductionOrderCostDetail(PP_ProductionOrderCostDetail)<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionOrderCostDetail extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which binds the document; an instance
     * made here has no document until that field is set.
     */
    protected PP_ProductionOrderCostDetail() {}

    /**
     * This form key is compared with the document's source key in parseDocument; the other
     * constants are header field keys passed to setValue and value_BigDecimal.
     */
    public static final String PP_ProductionOrderCostDetail = "PP_ProductionOrderCostDetail";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualCostMoney = "ActualCostMoney";
    public static final String ActualQuantity = "ActualQuantity";
    public static final String ClientID = "ClientID";
    public static final String CostElement = "CostElement";
    public static final String CostElementID = "CostElementID";
    public static final String MaterialID = "MaterialID";
    public static final String PlanCostMoney = "PlanCostMoney";
    public static final String PlanQuantity = "PlanQuantity";
    public static final String ProductionOrderBillID = "ProductionOrderBillID";
    public static final String ProductionOrderSOID = "ProductionOrderSOID";
    public static final String UnitID = "UnitID";
    
    /**
     * Wraps the given document instead of copying it, so every getter and setter below reads and
     * writes that document's header fields directly.
     */
    public static PP_ProductionOrderCostDetail parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from any other form is rejected with an exception before an entity is
        // made, so these field keys are never applied to the wrong form.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProductionOrderCostDetail)) {
            throw new RuntimeException("数据对象不是PP_ProductionOrderCostDetail(PP_ProductionOrderCostDetail)的数据对象,无法生成PP_ProductionOrderCostDetail(PP_ProductionOrderCostDetail)实体.");
        }
        PP_ProductionOrderCostDetail result = new PP_ProductionOrderCostDetail();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one header field by its key and returns this, so calls can be chained,
     * e.g. setMaterialID(m).setUnitID(u).setClientID(c).
     */
    public PP_ProductionOrderCostDetail setActivityTypeID(Long value) throws Throwable {
        setValue(ActivityTypeID, value);
        return this;
    }
    
    /**
     * Reads through value_BigDecimal using the field key; the other quantity and money getters
     * read their fields the same way.
     */
    public BigDecimal getActualCostMoney() throws Throwable {
        return value_BigDecimal(ActualCostMoney);
    }
    
    public PP_ProductionOrderCostDetail setActualCostMoney(BigDecimal value) throws Throwable {
        setValue(ActualCostMoney, value);
        return this;
    }
    
    public BigDecimal getActualQuantity() throws Throwable {
        return value_BigDecimal(ActualQuantity);
    }
    
    public PP_ProductionOrderCostDetail setActualQuantity(BigDecimal value) throws Throwable {
        setValue(ActualQuantity, value);
        return this;
    }
    
    public PP_ProductionOrderCostDetail setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public PP_ProductionOrderCostDetail setCostElement(String value) throws Throwable {
        setValue(CostElement, value);
        return this;
    }
    
    public PP_ProductionOrderCostDetail setCostElementID(Long value) throws Throwable {
        setValue(CostElementID, value);
        return this;
    }
    
    public PP_ProductionOrderCostDetail setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public BigDecimal getPlanCostMoney() throws Throwable {
        return value_BigDecimal(PlanCostMoney);
    }
    
    public PP_ProductionOrderCostDetail setPlanCostMoney(BigDecimal value) throws Throwable {
        setValue(PlanCostMoney, value);
        return this;
    }
    
    public BigDecimal getPlanQuantity() throws Throwable {
        return value_BigDecimal(PlanQuantity);
    }
    
    public PP_ProductionOrderCostDetail setPlanQuantity(BigDecimal value) throws Throwable {
        setValue(PlanQuantity, value);
        return this;
    }
    
    public PP_ProductionOrderCostDetail setProductionOrderBillID(Long value) throws Throwable {
        setValue(ProductionOrderBillID, value);
        return this;
    }
    
    public PP_ProductionOrderCostDetail setProductionOrderSOID(Long value) throws Throwable {
        setValue(ProductionOrderSOID, value);
        return this;
    }
    
    public PP_ProductionOrderCostDetail setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * This entity declares no detail tables, so a request for any table class throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table type exists to create a row in, so every call throws with the message that the
     * table type does not exist.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, because there is no detail table a row could be deleted from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list created with capacity zero, which matches tableEntities,
     * newTableEntity and deleteTableEntity rejecting every table.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
