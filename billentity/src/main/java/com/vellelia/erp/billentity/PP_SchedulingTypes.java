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
 * PP_SchedulingTypes(PP_SchedulingTypes)<br>
 * 
 * @author 示例团队
 */
public class PP_SchedulingTypes extends AbstractBillEntity {
    /**
     * Protected, so outside this package and subclasses the entity comes from parseDocument or the
     * static load.
     */
    protected PP_SchedulingTypes() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String PP_SchedulingTypes = "PP_SchedulingTypes";
    /**
     * Backwards, CurrentDate, Forwards and OnlyCapacityRequirement are field keys, each read as an
     * int by its own getter.
     */
    public static final String Backwards = "Backwards";
    public static final String CurrentDate = "CurrentDate";
    public static final String Forwards = "Forwards";
    public static final String OnlyCapacityRequirement = "OnlyCapacityRequirement";
    
    public static PP_SchedulingTypes parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws a RuntimeException for a document of another form, so a returned entity wraps a
        // document of this form.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_SchedulingTypes)) {
            throw new RuntimeException("数据对象不是PP_SchedulingTypes(PP_SchedulingTypes)的数据对象,无法生成PP_SchedulingTypes(PP_SchedulingTypes)实体.");
        }
        PP_SchedulingTypes result = new PP_SchedulingTypes();
        // Holds the document by reference, so the getters read its current values.
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter calls value_Int with its field key, so all four results are primitive ints.
     */
    public int getBackwards() throws Throwable {
        return value_Int(Backwards);
    }
    
    public int getCurrentDate() throws Throwable {
        return value_Int(CurrentDate);
    }
    
    public int getForwards() throws Throwable {
        return value_Int(Forwards);
    }
    
    public int getOnlyCapacityRequirement() throws Throwable {
        return value_Int(OnlyCapacityRequirement);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form declares no table entities; every table override fails, and this one throws
        // without a message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Any table class is refused with the same message, since no table type exists here.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // No table classes are added, matching the throwing overrides.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a loader and loads by primaryValue in one step, so no conditions are set before the
     * key lookup.
     */
    public static PP_SchedulingTypes load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_SchedulingTypes_Loader(context).load(primaryValue);
    }
    
}
