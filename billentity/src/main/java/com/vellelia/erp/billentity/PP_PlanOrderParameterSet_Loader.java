/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_PlanOrderParameterSet(PP_PlanOrderParameterSet)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_PlanOrderParameterSet_Loader extends AbstractBillLoader<PP_PlanOrderParameterSet_Loader> {
 
    /**
     * Binds the loader to the context and to the PP_PlanOrderParameterSet form key held by
     * AbstractBillLoader.
     */
    protected PP_PlanOrderParameterSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_PlanOrderParameterSet.PP_PlanOrderParameterSet);
    }
    
    /**
     * Adds a Code condition through addFieldValue and returns this loader so calls chain, e.g.
     * loader(ctx).Code("P01").load().
     */
    public PP_PlanOrderParameterSet_Loader Code(String value) throws Throwable {
        addFieldValue(PP_PlanOrderParameterSet.Code, value);
        return this;
    }
    
    public PP_PlanOrderParameterSet load(Long primaryValue) throws Throwable {
        // Key lookup and field conditions cannot be combined: an existing whereExpression makes
        // this throw a checked Exception before any query runs.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_PlanOrderParameterSet result = EntityContext.findBillEntity(context, PP_PlanOrderParameterSet.class, primaryValue);
        // A missing key is handed, with its value, to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(PP_PlanOrderParameterSet.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_PlanOrderParameterSet load() throws Throwable {
        // Passes this loader itself to findBillEntity as the criteria; loadNotNull below treats a
        // null result as not found.
        return EntityContext.findBillEntity(context, PP_PlanOrderParameterSet.class, this);
    }
    
    @Override
    public PP_PlanOrderParameterSet loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result goes to throwBillEntityNotNullError with only
        // the class, as no key is known here.
        PP_PlanOrderParameterSet result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_PlanOrderParameterSet.class);
        }
        return result;
    }
    
}
