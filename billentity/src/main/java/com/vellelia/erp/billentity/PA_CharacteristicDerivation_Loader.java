/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PA_CharacteristicDerivation(PA_CharacteristicDerivation)加载器<br>
 * 
 * @author 示例团队
 */
public class PA_CharacteristicDerivation_Loader extends AbstractBillLoader<PA_CharacteristicDerivation_Loader> {
 
    /**
     * Protected, so only same-package code or subclasses can construct it; passing the
     * PA_CharacteristicDerivation key binds the base loader to that entity's data.
     */
    protected PA_CharacteristicDerivation_Loader(RichDocumentContext context) throws Throwable {
        super(context, PA_CharacteristicDerivation.PA_CharacteristicDerivation);
    }
    
    /**
     * Looks up one entity by primary key; if whereExpression already holds a condition it throws
     * before any lookup, and a null result is passed with the key to throwBillEntityNotNullError.
     */
    public PA_CharacteristicDerivation load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PA_CharacteristicDerivation result = EntityContext.findBillEntity(context, PA_CharacteristicDerivation.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PA_CharacteristicDerivation.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Hands the loader itself to findBillEntity, so whatever conditions it holds drive the lookup;
     * the result may be null.
     */
    @Override
    public PA_CharacteristicDerivation load() throws Throwable {
        return EntityContext.findBillEntity(context, PA_CharacteristicDerivation.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result is reported through throwBillEntityNotNullError, so
     * callers that need an entity can skip their own null check.
     */
    @Override
    public PA_CharacteristicDerivation loadNotNull() throws Throwable {
        PA_CharacteristicDerivation result = load();
        if (result == null) {
            throwBillEntityNotNullError(PA_CharacteristicDerivation.class);
        }
        return result;
    }
    
}
