/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Message(Message)加载器<br>
 * 
 * @author 示例团队
 */
public class Message_Loader extends AbstractBillLoader<Message_Loader> {
 
    /**
     * Passes the Message form key to the base loader so every lookup targets that form.
     */
    protected Message_Loader(RichDocumentContext context) throws Throwable {
        super(context, Message.Message);
    }
    
    /**
     * Adds a Code condition and returns this for chaining, as in
     * Message.loader(ctx).Code("X").loadNotNull().
     */
    public Message_Loader Code(String value) throws Throwable {
        addFieldValue(Message.Code, value);
        return this;
    }
    
    /**
     * Refuses to run when whereExpression is already set, so a key lookup cannot be mixed with
     * other conditions. A miss is passed with the key to throwBillEntityNotNullError.
     */
    public Message load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        Message result = EntityContext.findBillEntity(context, Message.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(Message.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up with the conditions gathered on this loader; the result can be null, which
     * loadNotNull checks.
     */
    @Override
    public Message load() throws Throwable {
        return EntityContext.findBillEntity(context, Message.class, this);
    }
    
    @Override
    public Message loadNotNull() throws Throwable {
        Message result = load();
        if (result == null) {
            throwBillEntityNotNullError(Message.class);
        }
        return result;
    }
    
}
