/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_Capacity(PP_Capacity)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_Capacity_Loader extends AbstractBillLoader<PP_Capacity_Loader> {
 
    /**
     * Protected; the loader is tied to the PP_Capacity form key through the base constructor.
     */
    protected PP_Capacity_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_Capacity.PP_Capacity);
    }
    
    /**
     * Each condition method records one field filter through addFieldValue and returns this, so
     * filters chain, e.g. loader.WorkCenterID(w).CapacityCategoriesID(c).load().
     */
    public PP_Capacity_Loader CapacityCategoriesID(Long value) throws Throwable {
        addFieldValue(PP_Capacity.CapacityCategoriesID, value);
        return this;
    }
    
    /**
     * Filters on the ID field like any other condition. It is separate from load(Long), which
     * looks the bill up by primary key directly.
     */
    public PP_Capacity_Loader ID(Long value) throws Throwable {
        addFieldValue(PP_Capacity.ID, value);
        return this;
    }
    
    public PP_Capacity_Loader WorkCenterID(Long value) throws Throwable {
        addFieldValue(PP_Capacity.WorkCenterID, value);
        return this;
    }
    
    public PP_Capacity_Loader WorkCenter_Capacity_ItemID(Long value) throws Throwable {
        addFieldValue(PP_Capacity.WorkCenter_Capacity_ItemID, value);
        return this;
    }
    
    public PP_Capacity load(Long primaryValue) throws Throwable {
        // Checks whereExpression before the key lookup; when it is already set, a checked
        // Exception stops the call.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A null result means no bill exists for this primary key in the given context.
        PP_Capacity result = EntityContext.findBillEntity(context, PP_Capacity.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_Capacity.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_Capacity load() throws Throwable {
        // Queries with the conditions collected by the methods above; a null return is left for
        // the caller to handle.
        return EntityContext.findBillEntity(context, PP_Capacity.class, this);
    }
    
    @Override
    public PP_Capacity loadNotNull() throws Throwable {
        // Wraps load() so callers that need a result get an error from throwBillEntityNotNullError
        // instead of null.
        PP_Capacity result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_Capacity.class);
        }
        return result;
    }
    
}
