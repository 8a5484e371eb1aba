/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_LoadingGroup(SD_LoadingGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_LoadingGroup_Loader extends AbstractBillLoader<SD_LoadingGroup_Loader> {
 
    /**
     * Ties the loader to the caller's context and to the SD_LoadingGroup form key.
     */
    protected SD_LoadingGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_LoadingGroup.SD_LoadingGroup);
    }
    
    /**
     * Fetches one record by its primary key. It stops with an exception if a where condition was
     * set earlier. A null result is reported, together with the key, through
     * throwBillEntityNotNullError.
     */
    public SD_LoadingGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_LoadingGroup result = EntityContext.findBillEntity(context, SD_LoadingGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_LoadingGroup.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Hands this loader to findBillEntity so its conditions drive the lookup. It may return null.
     */
    @Override
    public SD_LoadingGroup load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_LoadingGroup.class, this);
    }
    
    /**
     * Runs load() and sends a null result to throwBillEntityNotNullError, with no key to report.
     */
    @Override
    public SD_LoadingGroup loadNotNull() throws Throwable {
        SD_LoadingGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_LoadingGroup.class);
        }
        return result;
    }
    
}
