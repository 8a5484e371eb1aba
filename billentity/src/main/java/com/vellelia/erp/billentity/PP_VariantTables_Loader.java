/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_VariantTables(PP_VariantTables)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_VariantTables_Loader extends AbstractBillLoader<PP_VariantTables_Loader> {
 
    /**
     * Ties the loader to the context and to the PP_VariantTables form key.
     */
    protected PP_VariantTables_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_VariantTables.PP_VariantTables);
    }
    
    /**
     * Loads by primary key only. If whereExpression was already set, it throws a checked Exception
     * so that key lookup is not mixed with other conditions. When nothing is found,
     * throwBillEntityNotNullError is called with the key.
     */
    public PP_VariantTables load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_VariantTables result = EntityContext.findBillEntity(context, PP_VariantTables.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_VariantTables.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Loads through the conditions gathered on this loader, which passes itself to findBillEntity.
     * The result may be null.
     */
    @Override
    public PP_VariantTables load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_VariantTables.class, this);
    }
    
    /**
     * Same as load, but a null result goes to throwBillEntityNotNullError, this time without a
     * key.
     */
    @Override
    public PP_VariantTables loadNotNull() throws Throwable {
        PP_VariantTables result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_VariantTables.class);
        }
        return result;
    }
    
}
