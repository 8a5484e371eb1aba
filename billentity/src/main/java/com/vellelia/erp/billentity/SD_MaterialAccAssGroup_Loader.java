/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_MaterialAccAssGroup(SD_MaterialAccAssGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_MaterialAccAssGroup_Loader extends AbstractBillLoader<SD_MaterialAccAssGroup_Loader> {
 
    /**
     * Ties the loader to the caller's context and to the SD_MaterialAccAssGroup form key.
     */
    protected SD_MaterialAccAssGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_MaterialAccAssGroup.SD_MaterialAccAssGroup);
    }
    
    /**
     * Primary-key lookup that throws an Exception if a where condition was set beforehand. A null
     * result is reported through throwBillEntityNotNullError, with the key included.
     */
    public SD_MaterialAccAssGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_MaterialAccAssGroup result = EntityContext.findBillEntity(context, SD_MaterialAccAssGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_MaterialAccAssGroup.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Gives the loader itself to findBillEntity so that its conditions choose the record. Null
     * means no match.
     */
    @Override
    public SD_MaterialAccAssGroup load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_MaterialAccAssGroup.class, this);
    }
    
    /**
     * Calls load() and passes a null result to throwBillEntityNotNullError, which gets the class
     * only.
     */
    @Override
    public SD_MaterialAccAssGroup loadNotNull() throws Throwable {
        SD_MaterialAccAssGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_MaterialAccAssGroup.class);
        }
        return result;
    }
    
}
