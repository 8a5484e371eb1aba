/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_FCode4MovementType(MM_FCode4MovementType)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_FCode4MovementType_Loader extends AbstractBillLoader<MM_FCode4MovementType_Loader> {
 
    /**
     * Binds the loader to the MM_FCode4MovementType form key; reached through
     * MM_FCode4MovementType.loader.
     */
    protected MM_FCode4MovementType_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_FCode4MovementType.MM_FCode4MovementType);
    }
    
    /**
     * Adds a Code value through addFieldValue for the condition-based load(), and returns this so
     * calls chain.
     */
    public MM_FCode4MovementType_Loader Code(String value) throws Throwable {
        addFieldValue(MM_FCode4MovementType.Code, value);
        return this;
    }
    
    /**
     * Primary-key load. It throws when whereExpression is already set, and it reports a missing
     * record through throwBillEntityNotNullError, so a normal return is never null.
     */
    public MM_FCode4MovementType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_FCode4MovementType result = EntityContext.findBillEntity(context, MM_FCode4MovementType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_FCode4MovementType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses the values gathered on this loader for the lookup; may return null when no record
     * matches.
     */
    @Override
    public MM_FCode4MovementType load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_FCode4MovementType.class, this);
    }
    
    /**
     * Same as load(), except that a null result is turned into an error.
     */
    @Override
    public MM_FCode4MovementType loadNotNull() throws Throwable {
        MM_FCode4MovementType result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_FCode4MovementType.class);
        }
        return result;
    }
    
}
