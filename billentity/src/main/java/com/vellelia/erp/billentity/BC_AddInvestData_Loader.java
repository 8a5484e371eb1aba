/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_AddInvestData(BC_AddInvestData)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_AddInvestData_Loader extends AbstractBillLoader<BC_AddInvestData_Loader> {
 
    /**
     * Fixes the loader to the BC_AddInvestData bill key.
     */
    protected BC_AddInvestData_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_AddInvestData.BC_AddInvestData);
    }
    
    /**
     * Loading by primary key is refused once any condition has set whereExpression. A bill that is
     * not found is reported through throwBillEntityNotNullError with the requested key.
     */
    public BC_AddInvestData load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_AddInvestData result = EntityContext.findBillEntity(context, BC_AddInvestData.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_AddInvestData.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks the bill up using this loader's conditions and may return null.
     */
    @Override
    public BC_AddInvestData load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_AddInvestData.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result is reported through throwBillEntityNotNullError.
     */
    @Override
    public BC_AddInvestData loadNotNull() throws Throwable {
        BC_AddInvestData result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_AddInvestData.class);
        }
        return result;
    }
    
}
