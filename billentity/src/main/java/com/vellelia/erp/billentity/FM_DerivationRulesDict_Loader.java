/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_DerivationRulesDict(FM_DerivationRulesDict)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_DerivationRulesDict_Loader extends AbstractBillLoader<FM_DerivationRulesDict_Loader> {
 
    /**
     * The constructor is protected; super receives FM_DerivationRulesDict.FM_DerivationRulesDict
     * as the bill key that this loader works against.
     */
    protected FM_DerivationRulesDict_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_DerivationRulesDict.FM_DerivationRulesDict);
    }
    
    /**
     * Looks up by primary key. A checked Exception is thrown first if a where condition is already
     * set on this loader.
     */
    public FM_DerivationRulesDict load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_DerivationRulesDict result = EntityContext.findBillEntity(context, FM_DerivationRulesDict.class, primaryValue);
        // A missing bill is handed, with its class and the requested key, to
        // throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(FM_DerivationRulesDict.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Hands the loader object itself to findBillEntity instead of a key. The result can be null.
     */
    @Override
    public FM_DerivationRulesDict load() throws Throwable {
        return EntityContext.findBillEntity(context, FM_DerivationRulesDict.class, this);
    }
    
    @Override
    public FM_DerivationRulesDict loadNotNull() throws Throwable {
        // Runs the condition-based load, then sends a null result to throwBillEntityNotNullError
        // with the class alone.
        FM_DerivationRulesDict result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_DerivationRulesDict.class);
        }
        return result;
    }
    
}
