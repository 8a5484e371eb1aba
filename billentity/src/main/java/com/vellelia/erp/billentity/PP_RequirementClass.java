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
 * PP_RequirementClass(PP_RequirementClass)<br>
 * 
 * @author 示例团队
 */
public class PP_RequirementClass extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside code gets instances through parseDocument or load;
     * an instance built any other way would have no document behind it for the getters to read.
     */
    protected PP_RequirementClass() {}

    /**
     * Form key that parseDocument compares with the source key of the document's meta form, and
     * that the loader hands to its base class.
     */
    public static final String PP_RequirementClass = "PP_RequirementClass";
    public static final String Assessment = "Assessment";
    public static final String Avaliability = "Avaliability";
    public static final String Code = "Code";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String Consumption = "Consumption";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String PlanType = "PlanType";
    
    /**
     * Accepts the document only when its meta form's source key equals PP_RequirementClass, and
     * otherwise throws RuntimeException before any entity exists; on success the new entity holds
     * the same document reference, so every getter reads that document's current data.
     */
    public static PP_RequirementClass parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_RequirementClass)) {
            throw new RuntimeException("数据对象不是PP_RequirementClass(PP_RequirementClass)的数据对象,无法生成PP_RequirementClass(PP_RequirementClass)实体.");
        }
        PP_RequirementClass result = new PP_RequirementClass();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads one header field by its key constant through the base class's typed value_
     * helpers; the Java type chosen here (String, int or Long) is what the caller receives.
     */
    public String getAssessment() throws Throwable {
        return value_String(Assessment);
    }
    
    public int getAvaliability() throws Throwable {
        return value_Int(Avaliability);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public int getConsumption() throws Throwable {
        return value_Int(Consumption);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public int getPlanType() throws Throwable {
        return value_Int(PlanType);
    }
    
    /**
     * Joins code and name with a single space, so code A1 and name Stock give "A1 Stock"; Java
     * string concatenation renders a null part as the text null.
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * No detail table belongs to this entity, so every class passed in ends in a RuntimeException,
     * in line with the empty collection from allTableEntitieClasss.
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
     * Returns an empty collection, which tells generic callers there are no detail tables to walk.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Each call builds a new loader bound to the given context, so conditions set on one loader
     * never carry over to another.
     */
    public static PP_RequirementClass_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_RequirementClass_Loader(context);
    }
    
    /**
     * Shortcut for a fresh loader's key lookup, which raises an error instead of returning null
     * when no record matches.
     */
    public static PP_RequirementClass load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_RequirementClass_Loader(context).load(primaryValue);
    }
    
}
