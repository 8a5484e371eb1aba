/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ProductionVersion(PP_ProductionVersion)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionVersion_Loader extends AbstractBillLoader<PP_ProductionVersion_Loader> {
 
    /**
     * Binds the loader to the context and the PP_ProductionVersion bill key.
     */
    protected PP_ProductionVersion_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ProductionVersion.PP_ProductionVersion);
    }
    
    /**
     * Rejects the call once whereExpression is set, because a key lookup ignores conditions. A
     * missing bill is passed to throwBillEntityNotNullError with the class and the key.
     */
    public PP_ProductionVersion load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ProductionVersion result = EntityContext.findBillEntity(context, PP_ProductionVersion.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductionVersion.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs the query built from the loader's conditions and may return null when none match.
     */
    @Override
    public PP_ProductionVersion load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_ProductionVersion.class, this);
    }
    
    /**
     * Wraps load() and reports a null result through throwBillEntityNotNullError, without a key.
     */
    @Override
    public PP_ProductionVersion loadNotNull() throws Throwable {
        PP_ProductionVersion result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductionVersion.class);
        }
        return result;
    }
    
}
