/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_OutboundDelivery(SD_OutboundDelivery)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_OutboundDelivery_Loader extends AbstractBillLoader<SD_OutboundDelivery_Loader> {
 
    /**
     * Binds the loader to the SD_OutboundDelivery form key, so every condition added later and
     * every lookup is scoped to that bill type.
     */
    protected SD_OutboundDelivery_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_OutboundDelivery.SD_OutboundDelivery);
    }
    
    /**
     * Each condition setter records a field and value pair through addFieldValue and returns this,
     * so calls chain, for example BillID(id).DocumentNumber(no).load().
     */
    public SD_OutboundDelivery_Loader BillID(Long value) throws Throwable {
        addFieldValue(SD_OutboundDelivery.BillID, value);
        return this;
    }
    
    public SD_OutboundDelivery_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(SD_OutboundDelivery.DocumentNumber, value);
        return this;
    }
    
    public SD_OutboundDelivery_Loader IsAuto2MSEG(int value) throws Throwable {
        addFieldValue(SD_OutboundDelivery.IsAuto2MSEG, value);
        return this;
    }
    
    /**
     * Primary-key lookup is rejected once whereExpression is set, so that key and condition
     * filters are never mixed; an unmatched key raises the not-null error instead of returning
     * null.
     */
    public SD_OutboundDelivery load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_OutboundDelivery result = EntityContext.findBillEntity(context, SD_OutboundDelivery.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_OutboundDelivery.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_OutboundDelivery load() throws Throwable {
        // Passes the loader itself, so EntityContext uses the conditions gathered so far; this may
        // return null when nothing matches.
        return EntityContext.findBillEntity(context, SD_OutboundDelivery.class, this);
    }
    
    @Override
    public SD_OutboundDelivery loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is turned into an error, so callers always get
        // an entity.
        SD_OutboundDelivery result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_OutboundDelivery.class);
        }
        return result;
    }
    
}
