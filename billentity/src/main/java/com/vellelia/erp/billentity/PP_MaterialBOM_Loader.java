/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_MaterialBOM(PP_MaterialBOM)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_MaterialBOM_Loader extends AbstractBillLoader<PP_MaterialBOM_Loader> {
 
    /**
     * Binds the loader to the context and to the PP_MaterialBOM form key, which the lookups below
     * use.
     */
    protected PP_MaterialBOM_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_MaterialBOM.PP_MaterialBOM);
    }
    
    /**
     * Records value against the DocumentNumber field key through addFieldValue and returns this
     * loader so calls can be chained.
     */
    public PP_MaterialBOM_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(PP_MaterialBOM.DocumentNumber, value);
        return this;
    }
    
    /**
     * The key lookup runs only while whereExpression is null; otherwise a checked Exception is
     * thrown before any lookup. A miss is passed with the class and key to
     * throwBillEntityNotNullError.
     */
    public PP_MaterialBOM load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_MaterialBOM result = EntityContext.findBillEntity(context, PP_MaterialBOM.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_MaterialBOM.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up by this loader's own conditions and returns findBillEntity's result unchecked, so
     * null can reach the caller.
     */
    @Override
    public PP_MaterialBOM load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_MaterialBOM.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result goes to throwBillEntityNotNullError with the class
     * only, because there is no single key to report.
     */
    @Override
    public PP_MaterialBOM loadNotNull() throws Throwable {
        PP_MaterialBOM result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_MaterialBOM.class);
        }
        return result;
    }
    
}
