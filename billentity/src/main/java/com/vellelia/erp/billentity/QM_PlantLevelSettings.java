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
 * QM_PlantLevelSettings(QM_PlantLevelSettings)<br>
 * 
 * @author 示例团队
 */
public class QM_PlantLevelSettings extends AbstractBillEntity {
    /**
     * Protected, so instances outside the package and its subclasses come from parseDocument.
     */
    protected QM_PlantLevelSettings() {}

    /**
     * Form key that parseDocument checks against the document's source key; the loader also passes
     * it to its superclass.
     */
    public static final String QM_PlantLevelSettings = "QM_PlantLevelSettings";
    /**
     * Field keys read by the getters. PlantID has no getter; QM_PlantLevelSettings_Loader uses it
     * as its filter key.
     */
    public static final String DestroyedCostCenterID = "DestroyedCostCenterID";
    public static final String PartialLotAssign = "PartialLotAssign";
    public static final String PlantID = "PlantID";
    public static final String ScrapCostCenterID = "ScrapCostCenterID";
    /**
     * Unlike QM_PlantLevelSetting, this entity reads SelectSetBillDtlID and has no
     * storage-location key.
     */
    public static final String SelectSetBillDtlID = "SelectSetBillDtlID";
    
    /**
     * Wraps the given document after checking that its form's source key equals
     * QM_PlantLevelSettings. Any other form leads to a RuntimeException saying the data object is
     * not of this form.
     */
    public static QM_PlantLevelSettings parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_PlantLevelSettings)) {
            throw new RuntimeException("数据对象不是QM_PlantLevelSettings(QM_PlantLevelSettings)的数据对象,无法生成QM_PlantLevelSettings(QM_PlantLevelSettings)实体.");
        }
        QM_PlantLevelSettings result = new QM_PlantLevelSettings();
        result.document = doc;
        return result;
    }
    
    public Long getDestroyedCostCenterID() throws Throwable {
        return value_Long(DestroyedCostCenterID);
    }
    
    /**
     * Returned as a primitive int via value_Int, while the ID getters return boxed Long values.
     */
    public int getPartialLotAssign() throws Throwable {
        return value_Int(PartialLotAssign);
    }
    
    public Long getScrapCostCenterID() throws Throwable {
        return value_Long(ScrapCostCenterID);
    }
    
    public Long getSelectSetBillDtlID() throws Throwable {
        return value_Long(SelectSetBillDtlID);
    }
    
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a new loader for the context, reaching its package-visible protected constructor.
     */
    public static QM_PlantLevelSettings_Loader loader(RichDocumentContext context) throws Throwable {
        return new QM_PlantLevelSettings_Loader(context);
    }
    
}
