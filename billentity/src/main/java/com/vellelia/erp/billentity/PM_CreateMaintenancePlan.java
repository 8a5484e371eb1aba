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
 * PM_CreateMaintenancePlan(PM_CreateMaintenancePlan)<br>
 * 
 * @author 示例团队
 */
public class PM_CreateMaintenancePlan extends AbstractBillEntity {
    /**
     * The constructor is protected so callers obtain instances through parseDocument, which checks
     * the form before wrapping it.
     */
    protected PM_CreateMaintenancePlan() {}

    /**
     * Form key that parseDocument compares with the document form's source key; the four constants
     * below are the header field keys that the getters pass to the inherited value readers.
     */
    public static final String PM_CreateMaintenancePlan = "PM_CreateMaintenancePlan";
    public static final String PM_StrategiesID = "PM_StrategiesID";
    public static final String PlanCategorieID = "PlanCategorieID";
    public static final String PlanNo = "PlanNo";
    public static final String TCodeID = "TCodeID";
    
    /**
     * Shortcut that unwraps the context's rich document and delegates to parseDocument, so a
     * mismatched form fails here with the same exception.
     */
    public static PM_CreateMaintenancePlan parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CreateMaintenancePlan result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_CreateMaintenancePlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects any document whose form source key is not exactly PM_CreateMaintenancePlan, so
        // the getters below only read from a document of this form.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CreateMaintenancePlan)) {
            throw new RuntimeException("数据对象不是PM_CreateMaintenancePlan(PM_CreateMaintenancePlan)的数据对象,无法生成PM_CreateMaintenancePlan(PM_CreateMaintenancePlan)实体.");
        }
        // The entity copies no values: it keeps a reference to the document, and each getter reads
        // its field from there on demand.
        PM_CreateMaintenancePlan result = new PM_CreateMaintenancePlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter passes its constant as the field key; the three ID fields are read as Long and
     * PlanNo as String.
     */
    public Long getPM_StrategiesID() throws Throwable {
        return value_Long(PM_StrategiesID);
    }
    
    public Long getPlanCategorieID() throws Throwable {
        return value_Long(PlanCategorieID);
    }
    
    public String getPlanNo() throws Throwable {
        return value_String(PlanNo);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    /**
     * This entity has no detail tables, so any table class passed in ends in a RuntimeException
     * with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting a row of any table type fails with a RuntimeException saying the table
     * type does not exist.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * An empty list of capacity 0, because this entity lists no table entity classes.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
