/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_ProcurementIndicator(PS_ProcurementIndicator)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_ProcurementIndicator_Loader extends AbstractBillLoader<PS_ProcurementIndicator_Loader> {
 
    /**
     * Binds the loader to the PS_ProcurementIndicator form key.
     */
    protected PS_ProcurementIndicator_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_ProcurementIndicator.PS_ProcurementIndicator);
    }
    
    /**
     * Primary-key load. It is refused if any condition is already set, and a null result is turned
     * into throwBillEntityNotNullError with the key.
     */
    public PS_ProcurementIndicator load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_ProcurementIndicator result = EntityContext.findBillEntity(context, PS_ProcurementIndicator.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_ProcurementIndicator.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions set on this loader; may return null.
     */
    @Override
    public PS_ProcurementIndicator load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_ProcurementIndicator.class, this);
    }
    
    /**
     * Same as load(), but a null result becomes the not-null error.
     */
    @Override
    public PS_ProcurementIndicator loadNotNull() throws Throwable {
        PS_ProcurementIndicator result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_ProcurementIndicator.class);
        }
        return result;
    }
    
}
