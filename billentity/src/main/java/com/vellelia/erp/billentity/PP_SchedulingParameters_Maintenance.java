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
 * PP_SchedulingParameters_Maintenance(PP_SchedulingParameters_Maintenance)<br>
 * 
 * @author 示例团队
 */
public class PP_SchedulingParameters_Maintenance extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only from
     * parseDocument, which checks the form first.
     */
    protected PP_SchedulingParameters_Maintenance() {}

    /**
     * Form key that parseDocument compares with the document's source key and that the loader
     * passes to its base class.
     */
    public static final String PP_SchedulingParameters_Maintenance = "PP_SchedulingParameters_Maintenance";
    /**
     * These field keys name the conditions that PP_SchedulingParameters_Maintenance_Loader can
     * filter on; this entity itself has no getter for them.
     */
    public static final String PlantID = "PlantID";
    public static final String ProductionOrderTypeID = "ProductionOrderTypeID";
    public static final String ProductionSchedulerID = "ProductionSchedulerID";
    public static final String SchedulingParasOrderType = "SchedulingParasOrderType";
    
    /**
     * Takes the rich document held by the context and applies exactly the same form check as
     * parseDocument.
     */
    public static PP_SchedulingParameters_Maintenance parseEntity(RichDocumentContext _context) throws Throwable {
        PP_SchedulingParameters_Maintenance result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_SchedulingParameters_Maintenance parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with a RuntimeException before any entity is
        // built.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_SchedulingParameters_Maintenance)) {
            throw new RuntimeException("数据对象不是PP_SchedulingParameters_Maintenance(PP_SchedulingParameters_Maintenance)的数据对象,无法生成PP_SchedulingParameters_Maintenance(PP_SchedulingParameters_Maintenance)实体.");
        }
        PP_SchedulingParameters_Maintenance result = new PP_SchedulingParameters_Maintenance();
        // Stores a reference to the given document, not a copy of its data, so reads through this
        // entity see that document's current state.
        result.document = doc;
        return result;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form declares no table entities, so every table-related override fails; this one
        // throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Any requested table class is refused with the same error, because no table type exists
        // for this form.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // No table classes are added, which matches the throwing table overrides above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Each call builds a new loader, so conditions set on one loader never carry over to the next
     * lookup.
     */
    public static PP_SchedulingParameters_Maintenance_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_SchedulingParameters_Maintenance_Loader(context);
    }
    
}
