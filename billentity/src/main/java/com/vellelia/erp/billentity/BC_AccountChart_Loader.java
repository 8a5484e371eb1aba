/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_AccountChart(BC_AccountChart)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_AccountChart_Loader extends AbstractBillLoader<BC_AccountChart_Loader> {
 
    /**
     * Fixes the loader to the BC_AccountChart bill key.
     */
    protected BC_AccountChart_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_AccountChart.BC_AccountChart);
    }
    
    /**
     * Adds a condition on the Code field and returns this, so further conditions can be chained
     * before loading.
     */
    public BC_AccountChart_Loader Code(String value) throws Throwable {
        addFieldValue(BC_AccountChart.Code, value);
        return this;
    }
    
    /**
     * Loading by primary key is refused once any condition has set whereExpression. A missing bill
     * is reported through throwBillEntityNotNullError with the key that was asked for.
     */
    public BC_AccountChart load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_AccountChart result = EntityContext.findBillEntity(context, BC_AccountChart.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_AccountChart.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks the bill up using this loader's conditions; unlike loadNotNull, the result may be
     * null.
     */
    @Override
    public BC_AccountChart load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_AccountChart.class, this);
    }
    
    @Override
    public BC_AccountChart loadNotNull() throws Throwable {
        BC_AccountChart result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_AccountChart.class);
        }
        return result;
    }
    
}
