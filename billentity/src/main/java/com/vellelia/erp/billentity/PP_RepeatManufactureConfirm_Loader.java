/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_RepeatManufactureConfirm(PP_RepeatManufactureConfirm)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_RepeatManufactureConfirm_Loader extends AbstractBillLoader<PP_RepeatManufactureConfirm_Loader> {
 
    /**
     * Binds the loader to the context and to the form key constant from
     * PP_RepeatManufactureConfirm, so that every lookup made through this loader targets that
     * form's data.
     */
    protected PP_RepeatManufactureConfirm_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_RepeatManufactureConfirm.PP_RepeatManufactureConfirm);
    }
    
    /**
     * Looks up one record by primary key and refuses to run once a where condition has been set on
     * this loader, because the key alone must pick the record. A null result from findBillEntity
     * is passed, with the key, to throwBillEntityNotNullError.
     */
    public PP_RepeatManufactureConfirm load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_RepeatManufactureConfirm result = EntityContext.findBillEntity(context, PP_RepeatManufactureConfirm.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_RepeatManufactureConfirm.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_RepeatManufactureConfirm load() throws Throwable {
        // Passes this loader itself, with whatever conditions it holds, to findBillEntity, so the
        // result may be null.
        return EntityContext.findBillEntity(context, PP_RepeatManufactureConfirm.class, this);
    }
    
    @Override
    public PP_RepeatManufactureConfirm loadNotNull() throws Throwable {
        // Runs the same lookup as load(), but a null result goes to throwBillEntityNotNullError
        // instead of being returned.
        PP_RepeatManufactureConfirm result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_RepeatManufactureConfirm.class);
        }
        return result;
    }
    
}
