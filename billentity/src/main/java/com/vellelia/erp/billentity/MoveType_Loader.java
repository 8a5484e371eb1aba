/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MoveType(MoveType)加载器<br>
 * 
 * @author 示例团队
 */
public class MoveType_Loader extends AbstractBillLoader<MoveType_Loader> {
 
    /**
     * Passes the MoveType form key to the base loader so every lookup targets that form.
     */
    protected MoveType_Loader(RichDocumentContext context) throws Throwable {
        super(context, MoveType.MoveType);
    }
    
    public MoveType_Loader Code(String value) throws Throwable {
        addFieldValue(MoveType.Code, value);
        return this;
    }
    
    /**
     * Adds an ID condition for a conditional load; unlike load(Long), it can be combined with Code
     * or MoveTypeCode.
     */
    public MoveType_Loader ID(Long value) throws Throwable {
        addFieldValue(MoveType.ID, value);
        return this;
    }
    
    public MoveType_Loader MoveTypeCode(String value) throws Throwable {
        addFieldValue(MoveType.MoveTypeCode, value);
        return this;
    }
    
    /**
     * Refuses to run when whereExpression is already set; a miss is passed with the key to
     * throwBillEntityNotNullError.
     */
    public MoveType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MoveType result = EntityContext.findBillEntity(context, MoveType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MoveType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses the same guard and looks up by code through findBillEntityByCode. On a miss it first
     * adds the code as a Code condition, so the loader's conditions name the code when
     * throwBillEntityNotNullError is called.
     */
    public MoveType loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MoveType result = EntityContext.findBillEntityByCode(context, MoveType.class, code);
        if (result == null) {
            addFieldValue(MoveType.Code, code);
            throwBillEntityNotNullError(MoveType.class);
        }
        return result;
    }
    
    /**
     * Uses the gathered conditions; the result can be null.
     */
    @Override
    public MoveType load() throws Throwable {
        return EntityContext.findBillEntity(context, MoveType.class, this);
    }
    
    /**
     * Calls load and passes a null result to throwBillEntityNotNullError.
     */
    @Override
    public MoveType loadNotNull() throws Throwable {
        MoveType result = load();
        if (result == null) {
            throwBillEntityNotNullError(MoveType.class);
        }
        return result;
    }
    
}
