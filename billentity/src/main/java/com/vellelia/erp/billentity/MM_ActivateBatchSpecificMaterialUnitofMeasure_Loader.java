/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_ActivateBatchSpecificMaterialUnitofMeasure(MM_ActivateBatchSpecificMaterialUnitofMeasure)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_ActivateBatchSpecificMaterialUnitofMeasure_Loader extends AbstractBillLoader<MM_ActivateBatchSpecificMaterialUnitofMeasure_Loader> {
 
    /**
     * Passes this bill's key constant to the base loader together with the context.
     */
    protected MM_ActivateBatchSpecificMaterialUnitofMeasure_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_ActivateBatchSpecificMaterialUnitofMeasure.MM_ActivateBatchSpecificMaterialUnitofMeasure);
    }
    
    /**
     * Adds the int value under the Active key through addFieldValue and returns this loader. The
     * condition is used by load() and loadNotNull(). load(Long) refuses to run once a condition
     * has set whereExpression.
     */
    public MM_ActivateBatchSpecificMaterialUnitofMeasure_Loader Active(int value) throws Throwable {
        addFieldValue(MM_ActivateBatchSpecificMaterialUnitofMeasure.Active, value);
        return this;
    }
    
    /**
     * Looks the bill up by primary key alone. It throws first if whereExpression is set, so a key
     * lookup never runs with conditions such as Active attached. A missing bill is reported with
     * its key.
     */
    public MM_ActivateBatchSpecificMaterialUnitofMeasure load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_ActivateBatchSpecificMaterialUnitofMeasure result = EntityContext.findBillEntity(context, MM_ActivateBatchSpecificMaterialUnitofMeasure.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_ActivateBatchSpecificMaterialUnitofMeasure.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses this loader as the query, so conditions such as Active apply. The result may be null.
     */
    @Override
    public MM_ActivateBatchSpecificMaterialUnitofMeasure load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_ActivateBatchSpecificMaterialUnitofMeasure.class, this);
    }
    
    /**
     * Runs load() and passes a null result to throwBillEntityNotNullError, without the key because
     * none was given.
     */
    @Override
    public MM_ActivateBatchSpecificMaterialUnitofMeasure loadNotNull() throws Throwable {
        MM_ActivateBatchSpecificMaterialUnitofMeasure result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_ActivateBatchSpecificMaterialUnitofMeasure.class);
        }
        return result;
    }
    
}
