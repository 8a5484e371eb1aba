/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_SaleContract(SD_SaleContract)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_SaleContract_Loader extends AbstractBillLoader<SD_SaleContract_Loader> {
 
    /**
     * Passes the context and the SD_SaleContract form key to the inherited base loader.
     */
    protected SD_SaleContract_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_SaleContract.SD_SaleContract);
    }
    
    public SD_SaleContract load(Long primaryValue) throws Throwable {
        // Loading by key is refused once whereExpression holds another condition.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_SaleContract result = EntityContext.findBillEntity(context, SD_SaleContract.class, primaryValue);
        if (result == null) {
            // A key with no contract is passed to throwBillEntityNotNullError instead of being
            // returned as null.
            throwBillEntityNotNullError(SD_SaleContract.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_SaleContract load() throws Throwable {
        // The loader's own conditions select the contract, and a null result passes straight
        // through.
        return EntityContext.findBillEntity(context, SD_SaleContract.class, this);
    }
    
    @Override
    public SD_SaleContract loadNotNull() throws Throwable {
        // Reuses load() and adds the null check, so callers get either a contract or the not-null
        // error.
        SD_SaleContract result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_SaleContract.class);
        }
        return result;
    }
    
}
