/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_InspectionLotOrigin(QM_InspectionLotOrigin)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionLotOrigin_Loader extends AbstractBillLoader<QM_InspectionLotOrigin_Loader> {
 
    /**
     * Ties the loader to the context and to the QM_InspectionLotOrigin form key.
     */
    protected QM_InspectionLotOrigin_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_InspectionLotOrigin.QM_InspectionLotOrigin);
    }
    
    public QM_InspectionLotOrigin load(Long primaryValue) throws Throwable {
        // A primary-key lookup cannot be combined with conditions. If whereExpression is already
        // set, a checked Exception is thrown before any search.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_InspectionLotOrigin result = EntityContext.findBillEntity(context, QM_InspectionLotOrigin.class, primaryValue);
        if (result == null) {
            // A missing entity is reported together with the primary value that was asked for.
            throwBillEntityNotNullError(QM_InspectionLotOrigin.class, primaryValue);
        }
        return result;
    }
    
    public QM_InspectionLotOrigin loadByCode(String code) throws Throwable {
        // Same rule as load(Long): no conditions may be set before a lookup by code.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_InspectionLotOrigin result = EntityContext.findBillEntityByCode(context, QM_InspectionLotOrigin.class, code);
        if (result == null) {
            // On a miss, the code is first recorded as the Code field value, and then the error is
            // raised without a key.
            addFieldValue(QM_InspectionLotOrigin.Code, code);
            throwBillEntityNotNullError(QM_InspectionLotOrigin.class);
        }
        return result;
    }
    
    @Override
    public QM_InspectionLotOrigin load() throws Throwable {
        // Searches with this loader's own conditions and may return null; loadNotNull is the
        // variant that reports a miss.
        return EntityContext.findBillEntity(context, QM_InspectionLotOrigin.class, this);
    }
    
    @Override
    public QM_InspectionLotOrigin loadNotNull() throws Throwable {
        QM_InspectionLotOrigin result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_InspectionLotOrigin.class);
        }
        return result;
    }
    
}
