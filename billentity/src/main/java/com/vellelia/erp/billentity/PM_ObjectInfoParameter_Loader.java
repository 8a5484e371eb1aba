/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_ObjectInfoParameter(PM_ObjectInfoParameter)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_ObjectInfoParameter_Loader extends AbstractBillLoader<PM_ObjectInfoParameter_Loader> {
 
    /**
     * The loader is bound to the PM_ObjectInfoParameter form key. Each lookup below passes
     * PM_ObjectInfoParameter.class and the context held by the base class.
     */
    protected PM_ObjectInfoParameter_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_ObjectInfoParameter.PM_ObjectInfoParameter);
    }
    
    public PM_ObjectInfoParameter load(Long primaryValue) throws Throwable {
        // A key lookup is refused once whereExpression is non-null. It throws a checked Exception
        // instead of combining the key with other conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_ObjectInfoParameter result = EntityContext.findBillEntity(context, PM_ObjectInfoParameter.class, primaryValue);
        // A key that matches nothing is an error. throwBillEntityNotNullError gets the class and
        // the key, so the failure names the missing value.
        if (result == null) {
            throwBillEntityNotNullError(PM_ObjectInfoParameter.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_ObjectInfoParameter load() throws Throwable {
        // The loader itself is the lookup argument, so its recorded conditions drive the search. A
        // null result is returned as is.
        return EntityContext.findBillEntity(context, PM_ObjectInfoParameter.class, this);
    }
    
    @Override
    public PM_ObjectInfoParameter loadNotNull() throws Throwable {
        // The method delegates to load() and throws through throwBillEntityNotNullError on null,
        // without a key because none was given.
        PM_ObjectInfoParameter result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_ObjectInfoParameter.class);
        }
        return result;
    }
    
}
