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
 * ConditionType(ConditionType)<br>
 * 
 * @author 示例团队
 */
public class ConditionType extends AbstractBillEntity {
    /**
     * Protected so entities come from parseDocument, load or a loader rather than direct
     * construction.
     */
    protected ConditionType() {}

    /**
     * Form key used by parseDocument and by ConditionType_Loader; the following constants are
     * field keys read by the getters and filtered on by the loader.
     */
    public static final String ConditionType = "ConditionType";
    public static final String AccessSequenceID = "AccessSequenceID";
    public static final String CalculationType = "CalculationType";
    public static final String Code = "Code";
    public static final String ConditionCategory = "ConditionCategory";
    public static final String ConditionClass = "ConditionClass";
    public static final String Exclusion = "Exclusion";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String PlusMinus = "PlusMinus";
    public static final String UseCode = "UseCode";
    
    /**
     * Throws a RuntimeException unless the form's source key is exactly "ConditionType"; on a
     * match it wraps the given document, and all getters then read from it.
     */
    public static ConditionType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ConditionType)) {
            throw new RuntimeException("数据对象不是ConditionType(ConditionType)的数据对象,无法生成ConditionType(ConditionType)实体.");
        }
        ConditionType result = new ConditionType();
        result.document = doc;
        return result;
    }
    
    /**
     * IDs come back as Long through value_Long, while codes and names come back as String through
     * value_String.
     */
    public Long getAccessSequenceID() throws Throwable {
        return value_Long(AccessSequenceID);
    }
    
    public String getCalculationType() throws Throwable {
        return value_String(CalculationType);
    }
    
    public String getConditionCategory() throws Throwable {
        return value_String(ConditionCategory);
    }
    
    public String getConditionClass() throws Throwable {
        return value_String(ConditionClass);
    }
    
    public String getExclusion() throws Throwable {
        return value_String(Exclusion);
    }
    
    /**
     * The entity's own ID field, as opposed to references to other records such as
     * AccessSequenceID.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getPlusMinus() throws Throwable {
        return value_String(PlusMinus);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * This form declares no table entities, so any table class is rejected.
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
     * Empty list of table classes, matching the rejections above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a loader with no conditions; callers chain Code or UseCode and then call load or
     * loadNotNull.
     */
    public static ConditionType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ConditionType_Loader(context);
    }
    
    /**
     * Shortcut for a key lookup through a new loader; since that loader has no other conditions,
     * its check on whereExpression passes, and a missing key is handed to
     * throwBillEntityNotNullError.
     */
    public static ConditionType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ConditionType_Loader(context).load(primaryValue);
    }
    
}
