/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_Parameter(PP_Parameter)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_Parameter_Loader extends AbstractBillLoader<PP_Parameter_Loader> {
 
    /**
     * Ties the loader to the PP_Parameter form key used by the EntityContext lookups below.
     */
    protected PP_Parameter_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_Parameter.PP_Parameter);
    }
    
    /**
     * Adds an ID field condition and returns this loader; load() without arguments then searches
     * by these conditions.
     */
    public PP_Parameter_Loader ID(Long value) throws Throwable {
        addFieldValue(PP_Parameter.ID, value);
        return this;
    }
    
    /**
     * A key lookup refuses to run once any condition is set (whereExpression non-null), so call it
     * on a fresh loader. A miss goes to throwBillEntityNotNullError with the key.
     */
    public PP_Parameter load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_Parameter result = EntityContext.findBillEntity(context, PP_Parameter.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_Parameter.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Carries the same no-conditions rule as load(Long), but looks the bill up by its code.
     */
    public PP_Parameter loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_Parameter result = EntityContext.findBillEntityByCode(context, PP_Parameter.class, code);
        if (result == null) {
            // On a miss, the code is first added as a Code field condition, and the not-found
            // error is raised afterwards without a key argument.
            addFieldValue(PP_Parameter.Code, code);
            throwBillEntityNotNullError(PP_Parameter.class);
        }
        return result;
    }
    
    @Override
    public PP_Parameter load() throws Throwable {
        // Passes this loader itself, so every condition added through ID() applies; a miss returns
        // null.
        return EntityContext.findBillEntity(context, PP_Parameter.class, this);
    }
    
    @Override
    public PP_Parameter loadNotNull() throws Throwable {
        PP_Parameter result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_Parameter.class);
        }
        return result;
    }
    
}
