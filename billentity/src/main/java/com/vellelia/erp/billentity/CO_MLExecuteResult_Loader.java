/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_MLExecuteResult(CO_MLExecuteResult)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_MLExecuteResult_Loader extends AbstractBillLoader<CO_MLExecuteResult_Loader> {
 
    /**
     * Binds the loader to a context and to the CO_MLExecuteResult form key, which the inherited
     * loading logic searches under.
     */
    protected CO_MLExecuteResult_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_MLExecuteResult.CO_MLExecuteResult);
    }
    
    /**
     * Adds a DocumentNumber condition through addFieldValue and returns this, so it can be chained
     * before load() or loadNotNull().
     */
    public CO_MLExecuteResult_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(CO_MLExecuteResult.DocumentNumber, value);
        return this;
    }
    
    /**
     * Looks up a bill by primary key, but only while whereExpression is null, so it can't be mixed
     * with field conditions; a missing bill goes to throwBillEntityNotNullError.
     */
    public CO_MLExecuteResult load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_MLExecuteResult result = EntityContext.findBillEntity(context, CO_MLExecuteResult.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_MLExecuteResult.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds the bill matching the collected conditions; the result can be null when none matches.
     */
    @Override
    public CO_MLExecuteResult load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_MLExecuteResult.class, this);
    }
    
    /**
     * Runs load() and passes a null result to throwBillEntityNotNullError instead of returning it.
     */
    @Override
    public CO_MLExecuteResult loadNotNull() throws Throwable {
        CO_MLExecuteResult result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_MLExecuteResult.class);
        }
        return result;
    }
    
}
