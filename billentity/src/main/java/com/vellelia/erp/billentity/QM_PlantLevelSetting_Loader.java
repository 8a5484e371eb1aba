/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_PlantLevelSetting(QM_PlantLevelSetting)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_PlantLevelSetting_Loader extends AbstractBillLoader<QM_PlantLevelSetting_Loader> {
 
    /**
     * Passes the QM_PlantLevelSetting form key and the context to the superclass.
     */
    protected QM_PlantLevelSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_PlantLevelSetting.QM_PlantLevelSetting);
    }
    
    /**
     * Adds a plant condition through addFieldValue and returns this loader. A typical call is
     * QM_PlantLevelSetting.loader(context).PlantID(plant).loadNotNull().
     */
    public QM_PlantLevelSetting_Loader PlantID(Long value) throws Throwable {
        addFieldValue(QM_PlantLevelSetting.PlantID, value);
        return this;
    }
    
    /**
     * Looks up by key only and throws when whereExpression is non-null, so it refuses to combine a
     * key with earlier conditions. A null result goes to throwBillEntityNotNullError together with
     * the key.
     */
    public QM_PlantLevelSetting load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_PlantLevelSetting result = EntityContext.findBillEntity(context, QM_PlantLevelSetting.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_PlantLevelSetting.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_PlantLevelSetting load() throws Throwable {
        // Condition lookup that passes the loader itself to findBillEntity. It may return null.
        return EntityContext.findBillEntity(context, QM_PlantLevelSetting.class, this);
    }
    
    @Override
    public QM_PlantLevelSetting loadNotNull() throws Throwable {
        // Same lookup as load(), except that a null result is passed to
        // throwBillEntityNotNullError.
        QM_PlantLevelSetting result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_PlantLevelSetting.class);
        }
        return result;
    }
    
}
