/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_QualityManage(MM_QualityManage)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_QualityManage_Loader extends AbstractBillLoader<MM_QualityManage_Loader> {
 
    /**
     * The loader is bound to the MM_QualityManage form key, so its queries target that bill.
     */
    protected MM_QualityManage_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_QualityManage.MM_QualityManage);
    }
    
    /**
     * This adds a DocumentNumber condition and returns the same loader for chaining.
     */
    public MM_QualityManage_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(MM_QualityManage.DocumentNumber, value);
        return this;
    }
    
    /**
     * Loading by primary key is refused once any condition is set. For example,
     * DocumentNumber("x").load(3L) throws because whereExpression is non-null.
     */
    public MM_QualityManage load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_QualityManage result = EntityContext.findBillEntity(context, MM_QualityManage.class, primaryValue);
        // A missing bill is reported with its key through throwBillEntityNotNullError, instead of
        // being returned as null.
        if (result == null) {
            throwBillEntityNotNullError(MM_QualityManage.class, primaryValue);
        }
        return result;
    }
    
    /**
     * The lookup uses the conditions added to this loader and may return null.
     */
    @Override
    public MM_QualityManage load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_QualityManage.class, this);
    }
    
    /**
     * This works like load(), but a null result becomes an error through
     * throwBillEntityNotNullError.
     */
    @Override
    public MM_QualityManage loadNotNull() throws Throwable {
        MM_QualityManage result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_QualityManage.class);
        }
        return result;
    }
    
}
