/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ReportDataObject(ReportDataObject)加载器<br>
 * 
 * @author 示例团队
 */
public class ReportDataObject_Loader extends AbstractBillLoader<ReportDataObject_Loader> {
 
    /**
     * Binds the loader to the context and to the ReportDataObject form key.
     */
    protected ReportDataObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, ReportDataObject.ReportDataObject);
    }
    
    /**
     * Records Code as a field condition and returns this loader for chaining.
     */
    public ReportDataObject_Loader Code(String value) throws Throwable {
        addFieldValue(ReportDataObject.Code, value);
        return this;
    }
    
    /**
     * Key lookup refuses to run once whereExpression is non-null; a null result is handed to
     * throwBillEntityNotNullError with the key.
     */
    public ReportDataObject load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ReportDataObject result = EntityContext.findBillEntity(context, ReportDataObject.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ReportDataObject.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ReportDataObject load() throws Throwable {
        return EntityContext.findBillEntity(context, ReportDataObject.class, this);
    }
    
    @Override
    public ReportDataObject loadNotNull() throws Throwable {
        ReportDataObject result = load();
        if (result == null) {
            throwBillEntityNotNullError(ReportDataObject.class);
        }
        return result;
    }
    
}
