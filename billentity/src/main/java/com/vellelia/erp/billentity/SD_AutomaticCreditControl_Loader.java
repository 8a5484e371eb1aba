/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_AutomaticCreditControl(SD_AutomaticCreditControl)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_AutomaticCreditControl_Loader extends AbstractBillLoader<SD_AutomaticCreditControl_Loader> {
 
    /**
     * Binds the loader to the SD_AutomaticCreditControl form key through the superclass
     * constructor. It is protected, so outside callers reach it through
     * SD_AutomaticCreditControl.load.
     */
    protected SD_AutomaticCreditControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_AutomaticCreditControl.SD_AutomaticCreditControl);
    }
    
    /**
     * Key lookup and where conditions are not mixed. Once whereExpression is set, this throws a
     * checked Exception before any search.
     */
    public SD_AutomaticCreditControl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A key that finds nothing is passed to throwBillEntityNotNullError together with that
        // key.
        SD_AutomaticCreditControl result = EntityContext.findBillEntity(context, SD_AutomaticCreditControl.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_AutomaticCreditControl.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_AutomaticCreditControl load() throws Throwable {
        // Passes the loader itself, so findBillEntity searches by the conditions set on it. The
        // result may be null.
        return EntityContext.findBillEntity(context, SD_AutomaticCreditControl.class, this);
    }
    
    @Override
    public SD_AutomaticCreditControl loadNotNull() throws Throwable {
        // Same search as load(), with a null result handed to throwBillEntityNotNullError.
        SD_AutomaticCreditControl result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_AutomaticCreditControl.class);
        }
        return result;
    }
    
}
