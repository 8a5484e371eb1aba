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
 * PM_CreateMaintenanceItem(PM_CreateMaintenanceItem)<br>
 * 
 * @author 示例团队
 */
public class PM_CreateMaintenanceItem extends AbstractBillEntity {
    /**
     * The constructor is protected. parseDocument builds the instance and binds the document after
     * verifying the form.
     */
    protected PM_CreateMaintenanceItem() {}

    /**
     * Bill key checked against the form's source key in parseDocument.
     */
    public static final String PM_CreateMaintenanceItem = "PM_CreateMaintenanceItem";
    /**
     * PlanCategorieID and StrategiesID are the two field keys read by the getters, used exactly as
     * spelled.
     */
    public static final String PlanCategorieID = "PlanCategorieID";
    public static final String StrategiesID = "StrategiesID";
    
    /**
     * Takes the rich document from the context and delegates to parseDocument, so the same form
     * check applies.
     */
    public static PM_CreateMaintenanceItem parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CreateMaintenanceItem result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_CreateMaintenanceItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document whose form source key differs by throwing a RuntimeException, before
        // any entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CreateMaintenanceItem)) {
            throw new RuntimeException("数据对象不是PM_CreateMaintenanceItem(PM_CreateMaintenanceItem)的数据对象,无法生成PM_CreateMaintenanceItem(PM_CreateMaintenanceItem)实体.");
        }
        PM_CreateMaintenanceItem result = new PM_CreateMaintenanceItem();
        // Attaches the document. Both getters read from it via value_Long, so they see its values
        // at call time.
        result.document = doc;
        return result;
    }
    
    /**
     * Returns the plan category ID as a Long.
     */
    public Long getPlanCategorieID() throws Throwable {
        return value_Long(PlanCategorieID);
    }
    
    /**
     * Returns the strategies ID as a Long.
     */
    public Long getStrategiesID() throws Throwable {
        return value_Long(StrategiesID);
    }
    
    /**
     * No table entities belong to this bill. This method throws for every class passed in.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table entity is not supported and always throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a table entity is not supported and always throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list, matching the table methods above that always throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
