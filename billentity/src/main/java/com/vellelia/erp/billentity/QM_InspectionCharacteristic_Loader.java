/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_InspectionCharacteristic(QM_InspectionCharacteristic)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionCharacteristic_Loader extends AbstractBillLoader<QM_InspectionCharacteristic_Loader> {
 
    /**
     * The protected constructor ties the loader to the QM_InspectionCharacteristic table key
     * through the base class, so only subclasses and code in this package can create one directly.
     */
    protected QM_InspectionCharacteristic_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_InspectionCharacteristic.QM_InspectionCharacteristic);
    }
    
    public QM_InspectionCharacteristic load(Long primaryValue) throws Throwable {
        // A primary-key lookup must start from a loader with no where condition; if one is already
        // set, the call throws instead of running.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_InspectionCharacteristic result = EntityContext.findBillEntity(context, QM_InspectionCharacteristic.class, primaryValue);
        // A missing row is an error here, while load() below may return null.
        if (result == null) {
            throwBillEntityNotNullError(QM_InspectionCharacteristic.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_InspectionCharacteristic load() throws Throwable {
        // Passes the loader itself, so the conditions set on it drive the search; loadNotNull
        // turns a null result into an error.
        return EntityContext.findBillEntity(context, QM_InspectionCharacteristic.class, this);
    }
    
    @Override
    public QM_InspectionCharacteristic loadNotNull() throws Throwable {
        QM_InspectionCharacteristic result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_InspectionCharacteristic.class);
        }
        return result;
    }
    
}
