/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_CatalogTypes(QM_CatalogTypes)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_CatalogTypes_Loader extends AbstractBillLoader<QM_CatalogTypes_Loader> {
 
    /**
     * Binds the loader to the context under the QM_CatalogTypes source key.
     */
    protected QM_CatalogTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_CatalogTypes.QM_CatalogTypes);
    }
    
    /**
     * Adds a Code condition and returns this loader, so calls can be chained before load() or
     * loadNotNull().
     */
    public QM_CatalogTypes_Loader Code(String value) throws Throwable {
        addFieldValue(QM_CatalogTypes.Code, value);
        return this;
    }
    
    /**
     * Key lookup. It throws an Exception once whereExpression is non-null, so it must not follow
     * Code(...) or other calls that set conditions.
     */
    public QM_CatalogTypes load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_CatalogTypes result = EntityContext.findBillEntity(context, QM_CatalogTypes.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_CatalogTypes.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Code lookup guarded by the same whereExpression check as the key lookup, so it too must run
     * on a loader with no prior conditions.
     */
    public QM_CatalogTypes loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_CatalogTypes result = EntityContext.findBillEntityByCode(context, QM_CatalogTypes.class, code);
        if (result == null) {
            // On a miss the code is added as a field condition before throwBillEntityNotNullError
            // is called. Unlike the key lookup, that call is passed no value of its own.
            addFieldValue(QM_CatalogTypes.Code, code);
            throwBillEntityNotNullError(QM_CatalogTypes.class);
        }
        return result;
    }
    
    /**
     * Searches with the loader's accumulated conditions, such as those added by Code(...); the
     * result may be null.
     */
    @Override
    public QM_CatalogTypes load() throws Throwable {
        return EntityContext.findBillEntity(context, QM_CatalogTypes.class, this);
    }
    
    /**
     * Wraps load() and sends a null result to throwBillEntityNotNullError.
     */
    @Override
    public QM_CatalogTypes loadNotNull() throws Throwable {
        QM_CatalogTypes result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_CatalogTypes.class);
        }
        return result;
    }
    
}
