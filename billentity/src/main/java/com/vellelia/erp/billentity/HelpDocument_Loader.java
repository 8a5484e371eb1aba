/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * HelpDocument(HelpDocument)加载器<br>
 * 
 * @author 示例团队
 */
public class HelpDocument_Loader extends AbstractBillLoader<HelpDocument_Loader> {
 
    /**
     * Loads HelpDocument entities through EntityContext.findBillEntity, either by primary key or
     * by the conditions held in the inherited AbstractBillLoader state. The base is given the
     * HelpDocument form key, and HelpDocument.load uses the keyed path.
     */
    protected HelpDocument_Loader(RichDocumentContext context) throws Throwable {
        super(context, HelpDocument.HelpDocument);
    }
    
    public HelpDocument load(Long primaryValue) throws Throwable {
        // A keyed lookup cannot be combined with earlier where conditions; in that case it throws
        // a checked Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        HelpDocument result = EntityContext.findBillEntity(context, HelpDocument.class, primaryValue);
        // A missing key is passed, together with the class, to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(HelpDocument.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public HelpDocument load() throws Throwable {
        return EntityContext.findBillEntity(context, HelpDocument.class, this);
    }
    
    @Override
    public HelpDocument loadNotNull() throws Throwable {
        HelpDocument result = load();
        if (result == null) {
            throwBillEntityNotNullError(HelpDocument.class);
        }
        return result;
    }
    
}
