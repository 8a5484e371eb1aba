/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_MaterialSpecification(QM_MaterialSpecification)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_MaterialSpecification_Loader extends AbstractBillLoader<QM_MaterialSpecification_Loader> {
 
    /**
     * Protected, so loaders are built from inside this package, for example by
     * QM_MaterialSpecification.load; the form key binds the loader to that form.
     */
    protected QM_MaterialSpecification_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_MaterialSpecification.QM_MaterialSpecification);
    }
    
    /**
     * Refuses a key lookup once a where condition is set, and reports a missing bill through
     * throwBillEntityNotNullError instead of returning null.
     */
    public QM_MaterialSpecification load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_MaterialSpecification result = EntityContext.findBillEntity(context, QM_MaterialSpecification.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_MaterialSpecification.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_MaterialSpecification load() throws Throwable {
        // Uses the conditions set on this loader; the result may be null.
        return EntityContext.findBillEntity(context, QM_MaterialSpecification.class, this);
    }
    
    @Override
    public QM_MaterialSpecification loadNotNull() throws Throwable {
        // Conditional load that reports a missing bill, without a key, through
        // throwBillEntityNotNullError.
        QM_MaterialSpecification result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_MaterialSpecification.class);
        }
        return result;
    }
    
}
