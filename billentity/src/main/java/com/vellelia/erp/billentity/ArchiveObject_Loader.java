/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ArchiveObject(ArchiveObject)加载器<br>
 * 
 * @author 示例团队
 */
public class ArchiveObject_Loader extends AbstractBillLoader<ArchiveObject_Loader> {
 
    /**
     * Ties the loader to the ArchiveObject data object key; ArchiveObject.load creates it from
     * inside the package.
     */
    protected ArchiveObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, ArchiveObject.ArchiveObject);
    }
    
    /**
     * Loading by primary key is refused once a where expression has been set; when no bill
     * matches, throwBillEntityNotNullError receives the class and the key.
     */
    public ArchiveObject load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ArchiveObject result = EntityContext.findBillEntity(context, ArchiveObject.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ArchiveObject.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ArchiveObject load() throws Throwable {
        // Passes the loader itself as the search criteria; the result may be null.
        return EntityContext.findBillEntity(context, ArchiveObject.class, this);
    }
    
    @Override
    public ArchiveObject loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is handed to throwBillEntityNotNullError.
        ArchiveObject result = load();
        if (result == null) {
            throwBillEntityNotNullError(ArchiveObject.class);
        }
        return result;
    }
    
}
