/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_PartnerRoles(MM_PartnerRoles)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_PartnerRoles_Loader extends AbstractBillLoader<MM_PartnerRoles_Loader> {
 
    /**
     * Hands the context and the MM_PartnerRoles form key to AbstractBillLoader; protected, so
     * MM_PartnerRoles.loader and load reach it from the same package.
     */
    protected MM_PartnerRoles_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_PartnerRoles.MM_PartnerRoles);
    }
    
    /**
     * Adds a Code condition and returns this, letting calls chain into load() or loadNotNull().
     */
    public MM_PartnerRoles_Loader Code(String value) throws Throwable {
        addFieldValue(MM_PartnerRoles.Code, value);
        return this;
    }
    
    public MM_PartnerRoles load(Long primaryValue) throws Throwable {
        // Key lookups must start from a loader with no whereExpression; if one exists, the method
        // throws before any query runs.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // The primary key is the only criterion; when nothing is found, the key goes to
        // throwBillEntityNotNullError.
        MM_PartnerRoles result = EntityContext.findBillEntity(context, MM_PartnerRoles.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_PartnerRoles.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_PartnerRoles load() throws Throwable {
        // Queries with this loader's own conditions; no match yields null.
        return EntityContext.findBillEntity(context, MM_PartnerRoles.class, this);
    }
    
    @Override
    public MM_PartnerRoles loadNotNull() throws Throwable {
        // Wraps load() and sends a null result to throwBillEntityNotNullError.
        MM_PartnerRoles result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_PartnerRoles.class);
        }
        return result;
    }
    
}
