/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_CheckingGroup(SD_CheckingGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_CheckingGroup_Loader extends AbstractBillLoader<SD_CheckingGroup_Loader> {
 
    /**
     * Binds the loader to the SD_CheckingGroup form key, so lookups target that data object.
     */
    protected SD_CheckingGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_CheckingGroup.SD_CheckingGroup);
    }
    
    public SD_CheckingGroup load(Long primaryValue) throws Throwable {
        // A key lookup is refused with an Exception once a where condition exists, so key and
        // field conditions are never combined in one query.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks up the entity by primary key within this loader's context.
        SD_CheckingGroup result = EntityContext.findBillEntity(context, SD_CheckingGroup.class, primaryValue);
        // On a miss, throwBillEntityNotNullError is called with the class and the key, so the
        // caller never gets null back.
        if (result == null) {
            throwBillEntityNotNullError(SD_CheckingGroup.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_CheckingGroup load() throws Throwable {
        // Passes the loader itself, so the conditions it holds drive the search; the result may be
        // null.
        return EntityContext.findBillEntity(context, SD_CheckingGroup.class, this);
    }
    
    @Override
    public SD_CheckingGroup loadNotNull() throws Throwable {
        // Runs the same search as load(), but reports a null result without a key, since none was
        // given.
        SD_CheckingGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_CheckingGroup.class);
        }
        return result;
    }
    
}
