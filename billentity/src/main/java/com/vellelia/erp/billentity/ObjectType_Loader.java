/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ObjectType(ObjectType)加载器<br>
 * 
 * @author 示例团队
 */
public class ObjectType_Loader extends AbstractBillLoader<ObjectType_Loader> {
 
    protected ObjectType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ObjectType.ObjectType);
    }
    
    /**
     * Returns the entity with the given primary key, and refuses to run if any condition has been
     * set on this loader.
     */
    public ObjectType load(Long primaryValue) throws Throwable {
        // The key lookup below is not given this loader's conditions, so it throws rather than
        // silently ignore one that was set.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ObjectType result = EntityContext.findBillEntity(context, ObjectType.class, primaryValue);
        // No entity for the key: the not-null error helper is called with the class and the key
        // that was looked up.
        if (result == null) {
            throwBillEntityNotNullError(ObjectType.class, primaryValue);
        }
        return result;
    }
    
    public ObjectType loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // The code lookup is also not given this loader's conditions.
        ObjectType result = EntityContext.findBillEntityByCode(context, ObjectType.class, code);
        if (result == null) {
            // With no key to report, the code is added to this loader's field values first, and
            // the error helper is then called with the class alone.
            addFieldValue(ObjectType.Code, code);
            throwBillEntityNotNullError(ObjectType.class);
        }
        return result;
    }
    
    @Override
    public ObjectType load() throws Throwable {
        // This loader itself is passed, so every condition added to it shapes the search; the
        // result may be null.
        return EntityContext.findBillEntity(context, ObjectType.class, this);
    }
    
    @Override
    public ObjectType loadNotNull() throws Throwable {
        // Runs the same search as load(), but a null result goes to the not-null error helper.
        ObjectType result = load();
        if (result == null) {
            throwBillEntityNotNullError(ObjectType.class);
        }
        return result;
    }
    
}
