/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_SalesDocumentTypes(SD_SalesDocumentTypes)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_SalesDocumentTypes_Loader extends AbstractBillLoader<SD_SalesDocumentTypes_Loader> {
 
    /**
     * Binds the loader to the SD_SalesDocumentTypes form key. It is protected, so the static load
     * on the bill class is one way to reach it.
     */
    protected SD_SalesDocumentTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_SalesDocumentTypes.SD_SalesDocumentTypes);
    }
    
    /**
     * Throws if a where expression was already built, because a key lookup cannot mix with other
     * conditions. A null result from findBillEntity goes to throwBillEntityNotNullError with the
     * class and the key.
     */
    public SD_SalesDocumentTypes load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_SalesDocumentTypes result = EntityContext.findBillEntity(context, SD_SalesDocumentTypes.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_SalesDocumentTypes.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_SalesDocumentTypes load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_SalesDocumentTypes.class, this);
    }
    
    @Override
    public SD_SalesDocumentTypes loadNotNull() throws Throwable {
        SD_SalesDocumentTypes result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_SalesDocumentTypes.class);
        }
        return result;
    }
    
}
