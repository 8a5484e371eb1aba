/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_PackInstruction(SD_PackInstruction)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_PackInstruction_Loader extends AbstractBillLoader<SD_PackInstruction_Loader> {
 
    /**
     * Binds the base loader to the SD_PackInstruction form key, so every query this loader builds
     * targets that bill.
     */
    protected SD_PackInstruction_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_PackInstruction.SD_PackInstruction);
    }
    
    /**
     * Looks up by primary key alone, so it throws if a where condition was already set; a missing
     * bill goes to throwBillEntityNotNullError instead of coming back as null.
     */
    public SD_PackInstruction load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_PackInstruction result = EntityContext.findBillEntity(context, SD_PackInstruction.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_PackInstruction.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself, so any conditions set on it drive the lookup; unlike load(Long),
     * no match returns null.
     */
    @Override
    public SD_PackInstruction load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_PackInstruction.class, this);
    }
    
    /**
     * Wraps load() for callers that need a bill and want the not-null error rather than a null
     * result.
     */
    @Override
    public SD_PackInstruction loadNotNull() throws Throwable {
        SD_PackInstruction result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_PackInstruction.class);
        }
        return result;
    }
    
}
