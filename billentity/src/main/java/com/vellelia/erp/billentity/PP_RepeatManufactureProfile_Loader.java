/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_RepeatManufactureProfile(PP_RepeatManufactureProfile)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_RepeatManufactureProfile_Loader extends AbstractBillLoader<PP_RepeatManufactureProfile_Loader> {
 
    /**
     * Binds the loader to the context and to the PP_RepeatManufactureProfile form key constant, so
     * that lookups target that form's data.
     */
    protected PP_RepeatManufactureProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_RepeatManufactureProfile.PP_RepeatManufactureProfile);
    }
    
    /**
     * Looks up one record by primary key and refuses to run if a where condition is already set on
     * this loader, since the key alone chooses the record. A null result from findBillEntity is
     * passed, with the key, to throwBillEntityNotNullError.
     */
    public PP_RepeatManufactureProfile load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_RepeatManufactureProfile result = EntityContext.findBillEntity(context, PP_RepeatManufactureProfile.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_RepeatManufactureProfile.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_RepeatManufactureProfile load() throws Throwable {
        // Passes this loader itself, carrying any conditions it holds, to findBillEntity. The
        // result may be null.
        return EntityContext.findBillEntity(context, PP_RepeatManufactureProfile.class, this);
    }
    
    @Override
    public PP_RepeatManufactureProfile loadNotNull() throws Throwable {
        // Reuses load(), then sends a null result to throwBillEntityNotNullError instead of
        // returning it.
        PP_RepeatManufactureProfile result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_RepeatManufactureProfile.class);
        }
        return result;
    }
    
}
