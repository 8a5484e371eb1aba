/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_Service(MM_Service)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_Service_Loader extends AbstractBillLoader<MM_Service_Loader> {
 
    protected MM_Service_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_Service.MM_Service);
    }
    
    public MM_Service_Loader ID(Long value) throws Throwable {
        addFieldValue(MM_Service.ID, value);
        return this;
    }
    
    public MM_Service load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_Service result = EntityContext.findBillEntity(context, MM_Service.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_Service.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_Service load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_Service.class, this);
    }
    
    @Override
    public MM_Service loadNotNull() throws Throwable {
        MM_Service result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_Service.class);
        }
        return result;
    }
    
}