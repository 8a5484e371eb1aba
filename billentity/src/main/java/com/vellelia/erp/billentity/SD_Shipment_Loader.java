/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_Shipment(SD_Shipment)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_Shipment_Loader extends AbstractBillLoader<SD_Shipment_Loader> {
 
    /**
     * Protected constructor that binds the loader to the SD_Shipment bill key, so every lookup
     * below targets that bill.
     */
    protected SD_Shipment_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_Shipment.SD_Shipment);
    }
    
    /**
     * Loads by primary key alone. A condition set earlier on the loader makes the method throw
     * before any lookup, and a bill that cannot be found is passed to throwBillEntityNotNullError.
     */
    public SD_Shipment load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_Shipment result = EntityContext.findBillEntity(context, SD_Shipment.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_Shipment.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself to EntityContext, so the conditions set on it decide which bill is
     * found. The result is returned without a null check.
     */
    @Override
    public SD_Shipment load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_Shipment.class, this);
    }
    
    /**
     * Same as load(), except that a null result goes to throwBillEntityNotNullError.
     */
    @Override
    public SD_Shipment loadNotNull() throws Throwable {
        SD_Shipment result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_Shipment.class);
        }
        return result;
    }
    
}
