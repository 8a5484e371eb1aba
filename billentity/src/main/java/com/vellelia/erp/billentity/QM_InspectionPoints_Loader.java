/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_InspectionPoints(QM_InspectionPoints)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionPoints_Loader extends AbstractBillLoader<QM_InspectionPoints_Loader> {
 
    /**
     * Protected, so loaders are built from inside this package; the form key handed to super ties
     * this loader to QM_InspectionPoints bills.
     */
    protected QM_InspectionPoints_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_InspectionPoints.QM_InspectionPoints);
    }
    
    /**
     * A lookup by key refuses to run once a where condition has been set on this loader, so a key
     * lookup and conditions cannot be mixed. When no bill has that key,
     * throwBillEntityNotNullError is called instead of returning null.
     */
    public QM_InspectionPoints load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_InspectionPoints result = EntityContext.findBillEntity(context, QM_InspectionPoints.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_InspectionPoints.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_InspectionPoints load() throws Throwable {
        // Passes the loader itself to findBillEntity, so any conditions set on it drive the
        // search; unlike the key lookup, the result may be null.
        return EntityContext.findBillEntity(context, QM_InspectionPoints.class, this);
    }
    
    @Override
    public QM_InspectionPoints loadNotNull() throws Throwable {
        // Runs the conditional load and reports a missing bill through
        // throwBillEntityNotNullError, which here gets no key because none was given.
        QM_InspectionPoints result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_InspectionPoints.class);
        }
        return result;
    }
    
}
