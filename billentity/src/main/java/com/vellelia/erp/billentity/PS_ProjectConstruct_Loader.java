/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_ProjectConstruct(PS_ProjectConstruct)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectConstruct_Loader extends AbstractBillLoader<PS_ProjectConstruct_Loader> {
 
    /**
     * Binds the loader to the PS_ProjectConstruct form key, so each lookup made by this loader
     * targets that bill.
     */
    protected PS_ProjectConstruct_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_ProjectConstruct.PS_ProjectConstruct);
    }
    
    /**
     * Adds an ID condition through addFieldValue and returns this for chaining. The conditions are
     * used by the no-argument load() and loadNotNull(), which pass this loader to findBillEntity.
     */
    public PS_ProjectConstruct_Loader ID(Long value) throws Throwable {
        addFieldValue(PS_ProjectConstruct.ID, value);
        return this;
    }
    
    public PS_ProjectConstruct_Loader SOID(Long value) throws Throwable {
        addFieldValue(PS_ProjectConstruct.SOID, value);
        return this;
    }
    
    /**
     * Loads by primary key only. It refuses to run once a where expression is set, then finds the
     * bill by key and sends a missing result to throwBillEntityNotNullError together with the key.
     */
    public PS_ProjectConstruct load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_ProjectConstruct result = EntityContext.findBillEntity(context, PS_ProjectConstruct.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_ProjectConstruct.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_ProjectConstruct load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_ProjectConstruct.class, this);
    }
    
    @Override
    public PS_ProjectConstruct loadNotNull() throws Throwable {
        // load() can return null when no bill matches the conditions. This variant sends that case
        // to throwBillEntityNotNullError.
        PS_ProjectConstruct result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_ProjectConstruct.class);
        }
        return result;
    }
    
}
