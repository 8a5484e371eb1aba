/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_InspectionPoint(QM_InspectionPoint)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionPoint_Loader extends AbstractBillLoader<QM_InspectionPoint_Loader> {
 
    /**
     * Ties the loader to the context and to the QM_InspectionPoint form key.
     */
    protected QM_InspectionPoint_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_InspectionPoint.QM_InspectionPoint);
    }
    
    public QM_InspectionPoint load(Long primaryValue) throws Throwable {
        // A primary-key lookup refuses to run once whereExpression is set, and throws a checked
        // Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_InspectionPoint result = EntityContext.findBillEntity(context, QM_InspectionPoint.class, primaryValue);
        if (result == null) {
            // A miss is reported together with the requested primary value.
            throwBillEntityNotNullError(QM_InspectionPoint.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_InspectionPoint load() throws Throwable {
        // Searches with this loader's own conditions; the result can be null.
        return EntityContext.findBillEntity(context, QM_InspectionPoint.class, this);
    }
    
    @Override
    public QM_InspectionPoint loadNotNull() throws Throwable {
        // Calls load() and turns null into an error call without a key.
        QM_InspectionPoint result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_InspectionPoint.class);
        }
        return result;
    }
    
}
