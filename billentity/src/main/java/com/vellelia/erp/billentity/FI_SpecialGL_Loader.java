/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_SpecialGL(FI_SpecialGL)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_SpecialGL_Loader extends AbstractBillLoader<FI_SpecialGL_Loader> {
 
    /**
     * Binds the loader to the context and the FI_SpecialGL form key.
     */
    protected FI_SpecialGL_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_SpecialGL.FI_SpecialGL);
    }
    
    public FI_SpecialGL load(Long primaryValue) throws Throwable {
        // A key lookup sends only primaryValue to findBillEntity, so it is refused once
        // whereExpression is set rather than dropping those conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_SpecialGL result = EntityContext.findBillEntity(context, FI_SpecialGL.class, primaryValue);
        if (result == null) {
            // A missing row is reported through throwBillEntityNotNullError with the class and
            // key.
            throwBillEntityNotNullError(FI_SpecialGL.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_SpecialGL load() throws Throwable {
        // Passes this loader, with any conditions, to findBillEntity; the result may be null.
        return EntityContext.findBillEntity(context, FI_SpecialGL.class, this);
    }
    
    @Override
    public FI_SpecialGL loadNotNull() throws Throwable {
        // Same query as load(); a null result is reported rather than returned.
        FI_SpecialGL result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_SpecialGL.class);
        }
        return result;
    }
    
}
