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
 * PP_PlanAloneDemandDefault(PP_PlanAloneDemandDefault)<br>
 * 
 * @author 示例团队
 */
public class PP_PlanAloneDemandDefault extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which sets the document
     * that every setter writes to.
     */
    protected PP_PlanAloneDemandDefault() {}

    /**
     * The form key that parseDocument compares against the document's source key.
     */
    public static final String PP_PlanAloneDemandDefault = "PP_PlanAloneDemandDefault";
    public static final String IsActive = "IsActive";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanVersionID = "PlanVersionID";
    public static final String PlanningPeriod = "PlanningPeriod";
    
    /**
     * Throws a RuntimeException unless IDLookup.getSourceKey of the form equals
     * "PP_PlanAloneDemandDefault"; otherwise it wraps the document as is.
     */
    public static PP_PlanAloneDemandDefault parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PlanAloneDemandDefault)) {
            throw new RuntimeException("数据对象不是PP_PlanAloneDemandDefault(PP_PlanAloneDemandDefault)的数据对象,无法生成PP_PlanAloneDemandDefault(PP_PlanAloneDemandDefault)实体.");
        }
        PP_PlanAloneDemandDefault result = new PP_PlanAloneDemandDefault();
        result.document = doc;
        return result;
    }
    
    /**
     * Stores IsActive as an int through setValue and returns this entity, so setters can be
     * chained.
     */
    public PP_PlanAloneDemandDefault setIsActive(int value) throws Throwable {
        setValue(IsActive, value);
        return this;
    }
    
    /**
     * PlanEndDate is set from an int here, not a Long or a date type, and it is stored as given.
     */
    public PP_PlanAloneDemandDefault setPlanEndDate(int value) throws Throwable {
        setValue(PlanEndDate, value);
        return this;
    }
    
    /**
     * Stores the plan version as a boxed Long and returns this entity.
     */
    public PP_PlanAloneDemandDefault setPlanVersionID(Long value) throws Throwable {
        setValue(PlanVersionID, value);
        return this;
    }
    
    /**
     * PlanningPeriod is stored as a String with no check on its format in this method.
     */
    public PP_PlanAloneDemandDefault setPlanningPeriod(String value) throws Throwable {
        setValue(PlanningPeriod, value);
        return this;
    }
    
    /**
     * This form has no detail tables, so tableEntities, newTableEntity and deleteTableEntity throw
     * for any argument.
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
     * Returns an empty list, which matches the lack of detail tables handled above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
