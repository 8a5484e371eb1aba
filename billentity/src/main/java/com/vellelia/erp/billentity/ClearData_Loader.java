/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ClearData(ClearData)加载器<br>
 * 
 * @author 示例团队
 */
public class ClearData_Loader extends AbstractBillLoader<ClearData_Loader> {
 
    /**
     * Passes the context and the form key ClearData to the base loader.
     */
    protected ClearData_Loader(RichDocumentContext context) throws Throwable {
        super(context, ClearData.ClearData);
    }
    
    /**
     * Rejects a key lookup once any condition has set whereExpression. A missing bill is reported
     * along with the key it was searched by.
     */
    public ClearData load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ClearData result = EntityContext.findBillEntity(context, ClearData.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ClearData.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ClearData load() throws Throwable {
        // Searches by this loader's conditions and can return null.
        return EntityContext.findBillEntity(context, ClearData.class, this);
    }
    
    @Override
    public ClearData loadNotNull() throws Throwable {
        // Turns the null result of load() into a throwBillEntityNotNullError call without a key.
        ClearData result = load();
        if (result == null) {
            throwBillEntityNotNullError(ClearData.class);
        }
        return result;
    }
    
}
