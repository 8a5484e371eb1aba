/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_ShipmentCostType(SD_ShipmentCostType)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_ShipmentCostType_Loader extends AbstractBillLoader<SD_ShipmentCostType_Loader> {
 
    /**
     * Binds the loader to the context and to the SD_ShipmentCostType form key.
     */
    protected SD_ShipmentCostType_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_ShipmentCostType.SD_ShipmentCostType);
    }
    
    /**
     * The primary-key load refuses to run if a where condition is already set on this loader. It
     * then throws when no entity matches, so it never returns null.
     */
    public SD_ShipmentCostType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_ShipmentCostType result = EntityContext.findBillEntity(context, SD_ShipmentCostType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_ShipmentCostType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_ShipmentCostType load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_ShipmentCostType.class, this);
    }
    
    @Override
    public SD_ShipmentCostType loadNotNull() throws Throwable {
        SD_ShipmentCostType result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_ShipmentCostType.class);
        }
        return result;
    }
    
}
