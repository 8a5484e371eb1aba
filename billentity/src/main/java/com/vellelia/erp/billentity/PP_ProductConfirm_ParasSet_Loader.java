/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ProductConfirm_ParasSet(PP_ProductConfirm_ParasSet)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ProductConfirm_ParasSet_Loader extends AbstractBillLoader<PP_ProductConfirm_ParasSet_Loader> {
 
    /**
     * Protected, so only code in this package or a subclass can create the loader; it binds the
     * loader to the PP_ProductConfirm_ParasSet form key held as a constant on the entity class.
     */
    protected PP_ProductConfirm_ParasSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ProductConfirm_ParasSet.PP_ProductConfirm_ParasSet);
    }
    
    /**
     * Records a PlantID condition through addFieldValue and returns the same loader, so conditions
     * can be chained before the no-argument load().
     */
    public PP_ProductConfirm_ParasSet_Loader PlantID(Long value) throws Throwable {
        addFieldValue(PP_ProductConfirm_ParasSet.PlantID, value);
        return this;
    }
    
    public PP_ProductConfirm_ParasSet_Loader ProductOrderTypeID(Long value) throws Throwable {
        addFieldValue(PP_ProductConfirm_ParasSet.ProductOrderTypeID, value);
        return this;
    }
    
    /**
     * A lookup by primary key is refused once whereExpression holds a condition, so a key lookup
     * can never be mixed with field conditions on the same loader.
     */
    public PP_ProductConfirm_ParasSet load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ProductConfirm_ParasSet result = EntityContext.findBillEntity(context, PP_ProductConfirm_ParasSet.class, primaryValue);
        // A key that finds nothing is handed, together with that key, to
        // throwBillEntityNotNullError; this method returns null only if that helper returns
        // normally.
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductConfirm_ParasSet.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_ProductConfirm_ParasSet load() throws Throwable {
        // Passes the loader itself, with every condition added so far, to findBillEntity and
        // returns the result unchanged, which may be null; loadNotNull builds on this.
        return EntityContext.findBillEntity(context, PP_ProductConfirm_ParasSet.class, this);
    }
    
    @Override
    public PP_ProductConfirm_ParasSet loadNotNull() throws Throwable {
        PP_ProductConfirm_ParasSet result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductConfirm_ParasSet.class);
        }
        return result;
    }
    
}
