/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_Project(PS_Project)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_Project_Loader extends AbstractBillLoader<PS_Project_Loader> {
 
    /**
     * Binds the loader to the context and to the PS_Project form key, which names the bill each
     * lookup searches.
     */
    protected PS_Project_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_Project.PS_Project);
    }
    
    /**
     * Key lookup that refuses a loader already holding a whereExpression; a null result is passed
     * to throwBillEntityNotNullError with the class and key.
     */
    public PS_Project load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_Project result = EntityContext.findBillEntity(context, PS_Project.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_Project.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Hands the loader itself to findBillEntity so its accumulated conditions pick the bill; a
     * null result is returned as is.
     */
    @Override
    public PS_Project load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_Project.class, this);
    }
    
    /**
     * Wraps load() and reports a null result through throwBillEntityNotNullError with the class
     * only, since no single key was searched.
     */
    @Override
    public PS_Project loadNotNull() throws Throwable {
        PS_Project result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_Project.class);
        }
        return result;
    }
    
}
