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
 * PP_MRPElementDetail_PP(PP_MRPElementDetail_PP)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementDetail_PP extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument creates the entity and sets its document.
     */
    protected PP_MRPElementDetail_PP() {}

    /**
     * Key matched against the meta form's source key in parseDocument.
     */
    public static final String PP_MRPElementDetail_PP = "PP_MRPElementDetail_PP";
    /**
     * Field keys written through setValue; the string values, not the identifiers, name the
     * fields.
     */
    public static final String ConsumeIdentify = "ConsumeIdentify";
    public static final String ConsumptionArea = "ConsumptionArea";
    public static final String PIRSOID = "PIRSOID";
    public static final String Period = "Period";
    public static final String PeriodDateValue = "PeriodDateValue";
    public static final String PlanIndependentRequireOID = "PlanIndependentRequireOID";
    public static final String PlanningPeriod = "PlanningPeriod";
    public static final String Quantity = "Quantity";
    public static final String RequirementDate = "RequirementDate";
    public static final String RequirementTypeID = "RequirementTypeID";
    public static final String SourceOID = "SourceOID";
    public static final String SourceSOID = "SourceSOID";
    public static final String UnitID = "UnitID";
    
    /**
     * Throws before any object is built if the document comes from another form. Otherwise it
     * wraps doc by reference, so each setter below writes into the caller's document.
     */
    public static PP_MRPElementDetail_PP parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPElementDetail_PP)) {
            throw new RuntimeException("数据对象不是PP_MRPElementDetail_PP(PP_MRPElementDetail_PP)的数据对象,无法生成PP_MRPElementDetail_PP(PP_MRPElementDetail_PP)实体.");
        }
        PP_MRPElementDetail_PP result = new PP_MRPElementDetail_PP();
        result.document = doc;
        return result;
    }
    
    /**
     * ConsumeIdentify and ConsumptionArea take primitive ints, so null is impossible for them;
     * each setter returns this for chaining.
     */
    public PP_MRPElementDetail_PP setConsumeIdentify(int value) throws Throwable {
        setValue(ConsumeIdentify, value);
        return this;
    }
    
    public PP_MRPElementDetail_PP setConsumptionArea(int value) throws Throwable {
        setValue(ConsumptionArea, value);
        return this;
    }
    
    /**
     * The Long ID setters accept null, which is passed on to setValue unchanged.
     */
    public PP_MRPElementDetail_PP setPIRSOID(Long value) throws Throwable {
        setValue(PIRSOID, value);
        return this;
    }
    
    /**
     * Period, PeriodDateValue and PlanningPeriod are all Strings, and this class does no parsing
     * or validation of their content.
     */
    public PP_MRPElementDetail_PP setPeriod(String value) throws Throwable {
        setValue(Period, value);
        return this;
    }
    
    public PP_MRPElementDetail_PP setPeriodDateValue(String value) throws Throwable {
        setValue(PeriodDateValue, value);
        return this;
    }
    
    /**
     * PlanIndependentRequireOID and PIRSOID are independent keys; setting one does not set the
     * other in this class.
     */
    public PP_MRPElementDetail_PP setPlanIndependentRequireOID(Long value) throws Throwable {
        setValue(PlanIndependentRequireOID, value);
        return this;
    }
    
    public PP_MRPElementDetail_PP setPlanningPeriod(String value) throws Throwable {
        setValue(PlanningPeriod, value);
        return this;
    }
    
    /**
     * The quantity is passed on as the given BigDecimal, with no rounding here.
     */
    public PP_MRPElementDetail_PP setQuantity(BigDecimal value) throws Throwable {
        setValue(Quantity, value);
        return this;
    }
    
    /**
     * The requirement date is a Long, like the other date setters in these entities.
     */
    public PP_MRPElementDetail_PP setRequirementDate(Long value) throws Throwable {
        setValue(RequirementDate, value);
        return this;
    }
    
    public PP_MRPElementDetail_PP setRequirementTypeID(Long value) throws Throwable {
        setValue(RequirementTypeID, value);
        return this;
    }
    
    /**
     * SourceOID and SourceSOID are set by separate calls.
     */
    public PP_MRPElementDetail_PP setSourceOID(Long value) throws Throwable {
        setValue(SourceOID, value);
        return this;
    }
    
    public PP_MRPElementDetail_PP setSourceSOID(Long value) throws Throwable {
        setValue(SourceSOID, value);
        return this;
    }
    
    public PP_MRPElementDetail_PP setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * No table entities exist, so every request throws a RuntimeException with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always fails with "nonexistent table type".
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion also fails for any argument.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a fresh empty collection, matching the three methods above that reject every
        // table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
