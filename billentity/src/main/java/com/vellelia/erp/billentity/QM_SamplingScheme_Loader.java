/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_SamplingScheme(QM_SamplingScheme)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_SamplingScheme_Loader extends AbstractBillLoader<QM_SamplingScheme_Loader> {
 
    /**
     * Binds the base loader to the QM_SamplingScheme form key.
     */
    protected QM_SamplingScheme_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_SamplingScheme.QM_SamplingScheme);
    }
    
    /**
     * Primary-key lookup through EntityContext.findBillEntity. A null result is passed with its
     * key to throwBillEntityNotNullError.
     */
    public QM_SamplingScheme load(Long primaryValue) throws Throwable {
        // A loader that already carries a where expression is refused, because key lookups do not
        // combine with conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_SamplingScheme result = EntityContext.findBillEntity(context, QM_SamplingScheme.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_SamplingScheme.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_SamplingScheme load() throws Throwable {
        // Searches with this loader's own conditions. Null is a possible result.
        return EntityContext.findBillEntity(context, QM_SamplingScheme.class, this);
    }
    
    @Override
    public QM_SamplingScheme loadNotNull() throws Throwable {
        // Wraps load() so an empty result goes to throwBillEntityNotNullError.
        QM_SamplingScheme result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_SamplingScheme.class);
        }
        return result;
    }
    
}
