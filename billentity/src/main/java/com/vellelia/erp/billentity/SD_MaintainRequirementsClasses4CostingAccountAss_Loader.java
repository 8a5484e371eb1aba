/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_MaintainRequirementsClasses4CostingAccountAss(SD_MaintainRequirementsClasses4CostingAccountAss)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_MaintainRequirementsClasses4CostingAccountAss_Loader extends AbstractBillLoader<SD_MaintainRequirementsClasses4CostingAccountAss_Loader> {
 
    /**
     * Ties the loader to the context and to the form key of
     * SD_MaintainRequirementsClasses4CostingAccountAss.
     */
    protected SD_MaintainRequirementsClasses4CostingAccountAss_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_MaintainRequirementsClasses4CostingAccountAss.SD_MaintainRequirementsClasses4CostingAccountAss);
    }
    
    /**
     * Lookup by primary key. If whereExpression is already set, it throws an Exception before any
     * lookup, because key and conditions are not combined here. A null result is reported with its
     * key through throwBillEntityNotNullError.
     */
    public SD_MaintainRequirementsClasses4CostingAccountAss load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_MaintainRequirementsClasses4CostingAccountAss result = EntityContext.findBillEntity(context, SD_MaintainRequirementsClasses4CostingAccountAss.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_MaintainRequirementsClasses4CostingAccountAss.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself to findBillEntity so its conditions select the record. It returns
     * null when nothing matches.
     */
    @Override
    public SD_MaintainRequirementsClasses4CostingAccountAss load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_MaintainRequirementsClasses4CostingAccountAss.class, this);
    }
    
    /**
     * Wraps load() with a null check; throwBillEntityNotNullError gets only the class, since no
     * key is known.
     */
    @Override
    public SD_MaintainRequirementsClasses4CostingAccountAss loadNotNull() throws Throwable {
        SD_MaintainRequirementsClasses4CostingAccountAss result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_MaintainRequirementsClasses4CostingAccountAss.class);
        }
        return result;
    }
    
}
