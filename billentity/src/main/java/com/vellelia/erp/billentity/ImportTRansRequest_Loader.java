/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ImportTRansRequest(ImportTRansRequest)加载器<br>
 * 
 * @author 示例团队
 */
public class ImportTRansRequest_Loader extends AbstractBillLoader<ImportTRansRequest_Loader> {
 
    /**
     * Binds the loader to the context and to the ImportTRansRequest bill key, which the inherited
     * query code uses.
     */
    protected ImportTRansRequest_Loader(RichDocumentContext context) throws Throwable {
        super(context, ImportTRansRequest.ImportTRansRequest);
    }
    
    /**
     * A primary-key load is refused with an Exception once any where condition has been set on
     * this loader, so the two styles cannot be mixed. A null result from findBillEntity leads to
     * throwBillEntityNotNullError with the key.
     */
    public ImportTRansRequest load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ImportTRansRequest result = EntityContext.findBillEntity(context, ImportTRansRequest.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ImportTRansRequest.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks the bill up by the conditions held in this loader and may return null. loadNotNull
     * adds the null check.
     */
    @Override
    public ImportTRansRequest load() throws Throwable {
        return EntityContext.findBillEntity(context, ImportTRansRequest.class, this);
    }
    
    @Override
    public ImportTRansRequest loadNotNull() throws Throwable {
        ImportTRansRequest result = load();
        if (result == null) {
            throwBillEntityNotNullError(ImportTRansRequest.class);
        }
        return result;
    }
    
}
