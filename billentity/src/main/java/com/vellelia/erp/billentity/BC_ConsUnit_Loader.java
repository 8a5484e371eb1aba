/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_ConsUnit(BC_ConsUnit)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_ConsUnit_Loader extends AbstractBillLoader<BC_ConsUnit_Loader> {
 
    /**
     * Binds the loader to the BC_ConsUnit form key, so every lookup it makes targets that bill; it
     * is protected, so instances come from this package or from subclasses.
     */
    protected BC_ConsUnit_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_ConsUnit.BC_ConsUnit);
    }
    
    /**
     * Fetches one bill by primary key alone, so it refuses to run once whereExpression has been
     * set, since such conditions would otherwise be silently ignored; a null lookup is passed to
     * throwBillEntityNotNullError together with the key.
     */
    public BC_ConsUnit load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_ConsUnit result = EntityContext.findBillEntity(context, BC_ConsUnit.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_ConsUnit.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_ConsUnit load() throws Throwable {
        // Passes this loader, with whatever conditions it has built up, to findBillEntity; the
        // result may be null when nothing matches.
        return EntityContext.findBillEntity(context, BC_ConsUnit.class, this);
    }
    
    @Override
    public BC_ConsUnit loadNotNull() throws Throwable {
        // Runs the same lookup as load(), but hands a null result to throwBillEntityNotNullError
        // instead of returning it.
        BC_ConsUnit result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_ConsUnit.class);
        }
        return result;
    }
    
}
