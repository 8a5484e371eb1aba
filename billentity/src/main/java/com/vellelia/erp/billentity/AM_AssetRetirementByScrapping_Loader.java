/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_AssetRetirementByScrapping(AM_AssetRetirementByScrapping)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_AssetRetirementByScrapping_Loader extends AbstractBillLoader<AM_AssetRetirementByScrapping_Loader> {
 
    /**
     * Binds the loader to the context and to this bill's form key, which the inherited lookup
     * uses.
     */
    protected AM_AssetRetirementByScrapping_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_AssetRetirementByScrapping.AM_AssetRetirementByScrapping);
    }
    
    /**
     * A lookup by key is refused with a checked Exception once a where condition has been set on
     * this loader.
     */
    public AM_AssetRetirementByScrapping load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // The bill is found by the given key within the loader's context.
        AM_AssetRetirementByScrapping result = EntityContext.findBillEntity(context, AM_AssetRetirementByScrapping.class, primaryValue);
        if (result == null) {
            // A null result is passed to throwBillEntityNotNullError together with the class and
            // the key.
            throwBillEntityNotNullError(AM_AssetRetirementByScrapping.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks the bill up with this loader's own conditions; the result can be null.
     */
    @Override
    public AM_AssetRetirementByScrapping load() throws Throwable {
        return EntityContext.findBillEntity(context, AM_AssetRetirementByScrapping.class, this);
    }
    
    /**
     * Runs the same lookup as load(). A null result is passed to throwBillEntityNotNullError with
     * only the class, because there is no single key.
     */
    @Override
    public AM_AssetRetirementByScrapping loadNotNull() throws Throwable {
        AM_AssetRetirementByScrapping result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_AssetRetirementByScrapping.class);
        }
        return result;
    }
    
}
