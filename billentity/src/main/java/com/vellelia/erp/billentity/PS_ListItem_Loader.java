/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_ListItem(PS_ListItem)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_ListItem_Loader extends AbstractBillLoader<PS_ListItem_Loader> {
 
    /**
     * Passes the PS_ListItem form key so that the base loader queries that bill.
     */
    protected PS_ListItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_ListItem.PS_ListItem);
    }
    
    /**
     * Records a condition on the Code field and returns this, so conditions can be chained before
     * load().
     */
    public PS_ListItem_Loader Code(String value) throws Throwable {
        addFieldValue(PS_ListItem.Code, value);
        return this;
    }
    
    /**
     * Looks up the bill by its primary key. A null result is passed to throwBillEntityNotNullError
     * together with the key that found nothing.
     */
    public PS_ListItem load(Long primaryValue) throws Throwable {
        // findBillEntity is called with only the key, so any condition already held in
        // whereExpression makes this throw rather than be left out of the lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_ListItem result = EntityContext.findBillEntity(context, PS_ListItem.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_ListItem.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_ListItem load() throws Throwable {
        // Passes the loader itself, so the conditions gathered by Code() shape the search. The
        // result can be null when nothing matches.
        return EntityContext.findBillEntity(context, PS_ListItem.class, this);
    }
    
    @Override
    public PS_ListItem loadNotNull() throws Throwable {
        // Runs the same search as load(), but a null result goes to throwBillEntityNotNullError.
        PS_ListItem result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_ListItem.class);
        }
        return result;
    }
    
}
