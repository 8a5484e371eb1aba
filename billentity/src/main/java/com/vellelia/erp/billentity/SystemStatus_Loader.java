/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SystemStatus(SystemStatus)加载器<br>
 * 
 * @author 示例团队
 */
public class SystemStatus_Loader extends AbstractBillLoader<SystemStatus_Loader> {
 
    /**
     * Scopes later field conditions to the SystemStatus bill key.
     */
    protected SystemStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, SystemStatus.SystemStatus);
    }
    
    /**
     * Adds a Code field condition, for example to fetch a status by its code through load()
     * instead of by primary key.
     */
    public SystemStatus_Loader Code(String value) throws Throwable {
        addFieldValue(SystemStatus.Code, value);
        return this;
    }
    
    public SystemStatus load(Long primaryValue) throws Throwable {
        // Throws if a whereExpression already exists, since the primary-key lookup ignores other
        // conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A null lookup result is passed to throwBillEntityNotNullError along with the primary
        // value.
        SystemStatus result = EntityContext.findBillEntity(context, SystemStatus.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SystemStatus.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SystemStatus load() throws Throwable {
        // Looks the bill up using the gathered conditions, such as a Code set above; no match
        // returns null.
        return EntityContext.findBillEntity(context, SystemStatus.class, this);
    }
    
    @Override
    public SystemStatus loadNotNull() throws Throwable {
        // Uses load() and passes a null result to throwBillEntityNotNullError with the entity
        // class.
        SystemStatus result = load();
        if (result == null) {
            throwBillEntityNotNullError(SystemStatus.class);
        }
        return result;
    }
    
}
