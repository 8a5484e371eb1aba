/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_InvestConsMethod(BC_InvestConsMethod)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_InvestConsMethod_Loader extends AbstractBillLoader<BC_InvestConsMethod_Loader> {
 
    /**
     * Binds the loader to the BC_InvestConsMethod form key, so every query it builds targets that
     * bill's data.
     */
    protected BC_InvestConsMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_InvestConsMethod.BC_InvestConsMethod);
    }
    
    /**
     * Fetches by primary key alone; when the lookup finds nothing, the key is handed to
     * throwBillEntityNotNullError.
     */
    public BC_InvestConsMethod load(Long primaryValue) throws Throwable {
        // The key lookup below does not pass this loader, so conditions set earlier could never
        // apply; their presence is rejected instead.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_InvestConsMethod result = EntityContext.findBillEntity(context, BC_InvestConsMethod.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_InvestConsMethod.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_InvestConsMethod load() throws Throwable {
        // Passes the loader itself, so the conditions set on it select the bill; the result may be
        // null when nothing matches.
        return EntityContext.findBillEntity(context, BC_InvestConsMethod.class, this);
    }
    
    @Override
    public BC_InvestConsMethod loadNotNull() throws Throwable {
        // Runs the same query as load(); a null result is reported without a key, since none was
        // given.
        BC_InvestConsMethod result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_InvestConsMethod.class);
        }
        return result;
    }
    
}
