/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_AssetsBatchAcquisition(AM_AssetsBatchAcquisition)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_AssetsBatchAcquisition_Loader extends AbstractBillLoader<AM_AssetsBatchAcquisition_Loader> {
 
    /**
     * Binds the loader to the context and to the AM_AssetsBatchAcquisition form key.
     */
    protected AM_AssetsBatchAcquisition_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_AssetsBatchAcquisition.AM_AssetsBatchAcquisition);
    }
    
    /**
     * Loads by primary key only. If a condition was already set on this loader, whereExpression is
     * no longer null and the method throws before any lookup.
     */
    public AM_AssetsBatchAcquisition load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_AssetsBatchAcquisition result = EntityContext.findBillEntity(context, AM_AssetsBatchAcquisition.class, primaryValue);
        // A null result is passed to throwBillEntityNotNullError together with the key that was
        // looked up.
        if (result == null) {
            throwBillEntityNotNullError(AM_AssetsBatchAcquisition.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses this loader's own conditions as the query. It returns null when no bill matches.
     */
    @Override
    public AM_AssetsBatchAcquisition load() throws Throwable {
        return EntityContext.findBillEntity(context, AM_AssetsBatchAcquisition.class, this);
    }
    
    /**
     * Runs the same query as load(), but a null result is passed to throwBillEntityNotNullError.
     */
    @Override
    public AM_AssetsBatchAcquisition loadNotNull() throws Throwable {
        AM_AssetsBatchAcquisition result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_AssetsBatchAcquisition.class);
        }
        return result;
    }
    
}
