/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_DocumentManage(PS_DocumentManage)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_DocumentManage_Loader extends AbstractBillLoader<PS_DocumentManage_Loader> {
 
    /**
     * The loader is tied to the PS_DocumentManage form key and to the given context, and the base
     * class keeps both.
     */
    protected PS_DocumentManage_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_DocumentManage.PS_DocumentManage);
    }
    
    /**
     * Loads by primary key. This is allowed only while whereExpression is still null, meaning no
     * other condition has been set on this loader.
     */
    public PS_DocumentManage load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A null result is passed to throwBillEntityNotNullError together with the class and the
        // key.
        PS_DocumentManage result = EntityContext.findBillEntity(context, PS_DocumentManage.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_DocumentManage.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_DocumentManage load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_DocumentManage.class, this);
    }
    
    @Override
    public PS_DocumentManage loadNotNull() throws Throwable {
        PS_DocumentManage result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_DocumentManage.class);
        }
        return result;
    }
    
}
