/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_SampleDrawingProcedure(QM_SampleDrawingProcedure)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_SampleDrawingProcedure_Loader extends AbstractBillLoader<QM_SampleDrawingProcedure_Loader> {
 
    /**
     * Ties the base loader to the QM_SampleDrawingProcedure form key so its lookups search that
     * bill.
     */
    protected QM_SampleDrawingProcedure_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_SampleDrawingProcedure.QM_SampleDrawingProcedure);
    }
    
    /**
     * Key lookup through EntityContext.findBillEntity that never returns null itself. A missing
     * bill is passed, with its key, to throwBillEntityNotNullError.
     */
    public QM_SampleDrawingProcedure load(Long primaryValue) throws Throwable {
        // Conditions and a primary key cannot be combined, so a loader that already holds a where
        // expression is refused.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_SampleDrawingProcedure result = EntityContext.findBillEntity(context, QM_SampleDrawingProcedure.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_SampleDrawingProcedure.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_SampleDrawingProcedure load() throws Throwable {
        // Uses the conditions collected on this loader and may return null.
        return EntityContext.findBillEntity(context, QM_SampleDrawingProcedure.class, this);
    }
    
    @Override
    public QM_SampleDrawingProcedure loadNotNull() throws Throwable {
        // Same search as load(), with an empty result handed to throwBillEntityNotNullError.
        QM_SampleDrawingProcedure result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_SampleDrawingProcedure.class);
        }
        return result;
    }
    
}
