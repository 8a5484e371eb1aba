/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_PostingAddress(FM_PostingAddress)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_PostingAddress_Loader extends AbstractBillLoader<FM_PostingAddress_Loader> {
 
    /**
     * Ties the loader to the FM_PostingAddress form key used by the base class for lookups.
     */
    protected FM_PostingAddress_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_PostingAddress.FM_PostingAddress);
    }
    
    /**
     * Each condition method passes its field key and value to addFieldValue and returns this, so
     * conditions chain, as in loader(ctx).FMAreaID(area).FiscalYear(year).loadNotNull().
     */
    public FM_PostingAddress_Loader CommitItemID(Long value) throws Throwable {
        addFieldValue(FM_PostingAddress.CommitItemID, value);
        return this;
    }
    
    public FM_PostingAddress_Loader FMAreaID(Long value) throws Throwable {
        addFieldValue(FM_PostingAddress.FMAreaID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, matching the int returned by FM_PostingAddress.getFiscalYear.
     */
    public FM_PostingAddress_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(FM_PostingAddress.FiscalYear, value);
        return this;
    }
    
    public FM_PostingAddress_Loader FundCenterID(Long value) throws Throwable {
        addFieldValue(FM_PostingAddress.FundCenterID, value);
        return this;
    }
    
    public FM_PostingAddress_Loader PostingLedger(String value) throws Throwable {
        addFieldValue(FM_PostingAddress.PostingLedger, value);
        return this;
    }
    
    /**
     * Key-only lookup. A missing entity goes to throwBillEntityNotNullError together with the key.
     */
    public FM_PostingAddress load(Long primaryValue) throws Throwable {
        // Refused with a checked Exception once a where expression exists, so key lookups and
        // field conditions are never combined.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_PostingAddress result = EntityContext.findBillEntity(context, FM_PostingAddress.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FM_PostingAddress.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FM_PostingAddress load() throws Throwable {
        // Searches with the conditions recorded on this loader and may return null when nothing
        // matches.
        return EntityContext.findBillEntity(context, FM_PostingAddress.class, this);
    }
    
    @Override
    public FM_PostingAddress loadNotNull() throws Throwable {
        // Same search as load(); an empty result goes to throwBillEntityNotNullError, which is
        // given only the class.
        FM_PostingAddress result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_PostingAddress.class);
        }
        return result;
    }
    
}
