/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_QualityManagementOrder(QM_QualityManagementOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_QualityManagementOrder_Loader extends AbstractBillLoader<QM_QualityManagementOrder_Loader> {
 
    /**
     * Binds the loader to the QM_QualityManagementOrder form key.
     */
    protected QM_QualityManagementOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_QualityManagementOrder.QM_QualityManagementOrder);
    }
    
    public QM_QualityManagementOrder load(Long primaryValue) throws Throwable {
        // Refuses a key lookup with a checked Exception once whereExpression is non-null.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A null result from findBillEntity is reported with both the class and the key.
        QM_QualityManagementOrder result = EntityContext.findBillEntity(context, QM_QualityManagementOrder.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_QualityManagementOrder.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_QualityManagementOrder load() throws Throwable {
        // Lookup by the loader's own conditions; the result may be null.
        return EntityContext.findBillEntity(context, QM_QualityManagementOrder.class, this);
    }
    
    @Override
    public QM_QualityManagementOrder loadNotNull() throws Throwable {
        // Same as load(), with a null result passed to throwBillEntityNotNullError naming only the
        // class.
        QM_QualityManagementOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_QualityManagementOrder.class);
        }
        return result;
    }
    
}
