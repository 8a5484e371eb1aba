/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_Reservation(MM_Reservation)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_Reservation_Loader extends AbstractBillLoader<MM_Reservation_Loader> {
 
    protected MM_Reservation_Loader(RichDocumentContext context) throws Throwable {
        // Passes the context and the MM_Reservation form key to the base loader.
        super(context, MM_Reservation.MM_Reservation);
    }
    
    /**
     * Adds an equality condition on DocumentNumber through addFieldValue and returns this, so
     * conditions can be chained before load().
     */
    public MM_Reservation_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(MM_Reservation.DocumentNumber, value);
        return this;
    }
    
    public MM_Reservation_Loader SrcPPOrderBillID(Long value) throws Throwable {
        addFieldValue(MM_Reservation.SrcPPOrderBillID, value);
        return this;
    }
    
    /**
     * Fetches by primary key, but only while whereExpression is still null; a null result is
     * handed to throwBillEntityNotNullError together with the key.
     */
    public MM_Reservation load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_Reservation result = EntityContext.findBillEntity(context, MM_Reservation.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_Reservation.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_Reservation load() throws Throwable {
        // The loader itself, with any conditions added to it, is the search criteria; a null
        // result is returned as is.
        return EntityContext.findBillEntity(context, MM_Reservation.class, this);
    }
    
    @Override
    public MM_Reservation loadNotNull() throws Throwable {
        // Runs the same search as load(); a null result is handed to throwBillEntityNotNullError
        // before being returned.
        MM_Reservation result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_Reservation.class);
        }
        return result;
    }
    
}
