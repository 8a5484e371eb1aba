/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_PlantLevelSettings(QM_PlantLevelSettings)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_PlantLevelSettings_Loader extends AbstractBillLoader<QM_PlantLevelSettings_Loader> {
 
    /**
     * Gives the superclass the context and the QM_PlantLevelSettings form key.
     */
    protected QM_PlantLevelSettings_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_PlantLevelSettings.QM_PlantLevelSettings);
    }
    
    /**
     * Adds a plant condition through addFieldValue and returns this loader, for example
     * QM_PlantLevelSettings.loader(context).PlantID(plant).load().
     */
    public QM_PlantLevelSettings_Loader PlantID(Long value) throws Throwable {
        addFieldValue(QM_PlantLevelSettings.PlantID, value);
        return this;
    }
    
    /**
     * Key-only lookup that throws if whereExpression is already non-null. A null result is passed
     * together with the key to throwBillEntityNotNullError.
     */
    public QM_PlantLevelSettings load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_PlantLevelSettings result = EntityContext.findBillEntity(context, QM_PlantLevelSettings.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_PlantLevelSettings.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_PlantLevelSettings load() throws Throwable {
        // Condition lookup that passes the loader itself instead of a key; the result can be null.
        return EntityContext.findBillEntity(context, QM_PlantLevelSettings.class, this);
    }
    
    @Override
    public QM_PlantLevelSettings loadNotNull() throws Throwable {
        // Reuses load() and sends a null result to throwBillEntityNotNullError with the class
        // only.
        QM_PlantLevelSettings result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_PlantLevelSettings.class);
        }
        return result;
    }
    
}
