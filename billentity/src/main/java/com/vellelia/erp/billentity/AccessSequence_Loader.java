/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AccessSequence(AccessSequence)加载器<br>
 * 
 * @author 示例团队
 */
public class AccessSequence_Loader extends AbstractBillLoader<AccessSequence_Loader> {
 
    /**
     * This loader defines no field setters of its own. It passes only the context and the form key
     * AccessSequence.AccessSequence to the base loader.
     */
    protected AccessSequence_Loader(RichDocumentContext context) throws Throwable {
        super(context, AccessSequence.AccessSequence);
    }
    
    /**
     * This method loads by primary key and throws a checked Exception if whereExpression is
     * already set. A key with no record is reported through throwBillEntityNotNullError with the
     * class and key.
     */
    public AccessSequence load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AccessSequence result = EntityContext.findBillEntity(context, AccessSequence.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AccessSequence.class, primaryValue);
        }
        return result;
    }
    
    /**
     * The loader itself is the query, and the result may be null.
     */
    @Override
    public AccessSequence load() throws Throwable {
        return EntityContext.findBillEntity(context, AccessSequence.class, this);
    }
    
    /**
     * This method runs load() and passes a null result to throwBillEntityNotNullError without a
     * key.
     */
    @Override
    public AccessSequence loadNotNull() throws Throwable {
        AccessSequence result = load();
        if (result == null) {
            throwBillEntityNotNullError(AccessSequence.class);
        }
        return result;
    }
    
}
