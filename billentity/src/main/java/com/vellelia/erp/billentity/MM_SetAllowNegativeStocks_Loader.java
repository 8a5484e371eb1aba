/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_SetAllowNegativeStocks(MM_SetAllowNegativeStocks)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_SetAllowNegativeStocks_Loader extends AbstractBillLoader<MM_SetAllowNegativeStocks_Loader> {
 
    protected MM_SetAllowNegativeStocks_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_SetAllowNegativeStocks.MM_SetAllowNegativeStocks);
    }
    
    public MM_SetAllowNegativeStocks load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_SetAllowNegativeStocks result = EntityContext.findBillEntity(context, MM_SetAllowNegativeStocks.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_SetAllowNegativeStocks.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_SetAllowNegativeStocks load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_SetAllowNegativeStocks.class, this);
    }
    
    @Override
    public MM_SetAllowNegativeStocks loadNotNull() throws Throwable {
        MM_SetAllowNegativeStocks result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_SetAllowNegativeStocks.class);
        }
        return result;
    }
    
}