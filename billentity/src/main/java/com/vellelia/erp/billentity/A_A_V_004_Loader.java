/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * A_A_V_004(A_A_V_004)加载器<br>
 * 
 * @author 示例团队
 */
public class A_A_V_004_Loader extends AbstractBillLoader<A_A_V_004_Loader> {
 
    /**
     * Binds this loader to the A_A_V_004 form key, so every query below targets that bill.
     */
    protected A_A_V_004_Loader(RichDocumentContext context) throws Throwable {
        super(context, A_A_V_004.A_A_V_004);
    }
    
    /**
     * Each filter method passes its field key and value to addFieldValue and returns this, so
     * filters can chain in any order before load().
     */
    public A_A_V_004_Loader Dtl_ConditionTypeID(Long value) throws Throwable {
        addFieldValue(A_A_V_004.Dtl_ConditionTypeID, value);
        return this;
    }
    
    public A_A_V_004_Loader Dtl_DistributionChannelID(Long value) throws Throwable {
        addFieldValue(A_A_V_004.Dtl_DistributionChannelID, value);
        return this;
    }
    
    /**
     * Unlike the other filters, this one takes an int rather than a Long.
     */
    public A_A_V_004_Loader Dtl_IsDeletion(int value) throws Throwable {
        addFieldValue(A_A_V_004.Dtl_IsDeletion, value);
        return this;
    }
    
    public A_A_V_004_Loader Dtl_MaterialID(Long value) throws Throwable {
        addFieldValue(A_A_V_004.Dtl_MaterialID, value);
        return this;
    }
    
    public A_A_V_004_Loader Dtl_SaleOrganizationID(Long value) throws Throwable {
        addFieldValue(A_A_V_004.Dtl_SaleOrganizationID, value);
        return this;
    }
    
    /**
     * The start date is passed as a Long value, like the ID filters.
     */
    public A_A_V_004_Loader Dtl_ValidStartDate(Long value) throws Throwable {
        addFieldValue(A_A_V_004.Dtl_ValidStartDate, value);
        return this;
    }
    
    /**
     * A key lookup is refused once a where expression exists on this loader. A missing key raises
     * the inherited not-found error instead of returning null.
     */
    public A_A_V_004 load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        A_A_V_004 result = EntityContext.findBillEntity(context, A_A_V_004.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(A_A_V_004.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Queries with the loader itself as the argument, and returns null when no bill matches.
     */
    @Override
    public A_A_V_004 load() throws Throwable {
        return EntityContext.findBillEntity(context, A_A_V_004.class, this);
    }
    
    /**
     * Calls load() and turns a null result into the inherited not-found error, so callers that
     * need a bill don't have to check for null.
     */
    @Override
    public A_A_V_004 loadNotNull() throws Throwable {
        A_A_V_004 result = load();
        if (result == null) {
            throwBillEntityNotNullError(A_A_V_004.class);
        }
        return result;
    }
    
}
