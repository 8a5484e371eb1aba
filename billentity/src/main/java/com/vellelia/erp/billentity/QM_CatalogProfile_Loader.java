/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_CatalogProfile(QM_CatalogProfile)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_CatalogProfile_Loader extends AbstractBillLoader<QM_CatalogProfile_Loader> {
 
    /**
     * Ties the loader to the context and to the QM_CatalogProfile source key.
     */
    protected QM_CatalogProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_CatalogProfile.QM_CatalogProfile);
    }
    
    /**
     * Throws an Exception when whereExpression is already set, so key lookups never carry earlier
     * conditions.
     */
    public QM_CatalogProfile load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_CatalogProfile result = EntityContext.findBillEntity(context, QM_CatalogProfile.class, primaryValue);
        // A missing key is passed with the class to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(QM_CatalogProfile.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches by the loader's own conditions; the result may be null.
     */
    @Override
    public QM_CatalogProfile load() throws Throwable {
        return EntityContext.findBillEntity(context, QM_CatalogProfile.class, this);
    }
    
    /**
     * Wraps load(); a null result goes to throwBillEntityNotNullError, which is given no key here.
     */
    @Override
    public QM_CatalogProfile loadNotNull() throws Throwable {
        QM_CatalogProfile result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_CatalogProfile.class);
        }
        return result;
    }
    
}
