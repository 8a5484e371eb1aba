/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CellDimensionReportModel(CellDimensionReportModel)加载器<br>
 * 
 * @author 示例团队
 */
public class CellDimensionReportModel_Loader extends AbstractBillLoader<CellDimensionReportModel_Loader> {
 
    /**
     * Binds the loader to the "CellDimensionReportModel" form key held by the model class.
     */
    protected CellDimensionReportModel_Loader(RichDocumentContext context) throws Throwable {
        super(context, CellDimensionReportModel.CellDimensionReportModel);
    }
    
    /**
     * Records a SOID condition through addFieldValue and returns this, so it can be followed by
     * load() or loadNotNull().
     */
    public CellDimensionReportModel_Loader SOID(Long value) throws Throwable {
        addFieldValue(CellDimensionReportModel.SOID, value);
        return this;
    }
    
    /**
     * Loading by key refuses a loader whose where expression is already set. If no model matches
     * the key, the miss goes to throwBillEntityNotNullError with the key.
     */
    public CellDimensionReportModel load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CellDimensionReportModel result = EntityContext.findBillEntity(context, CellDimensionReportModel.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CellDimensionReportModel.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions recorded on this loader. It may return null when nothing
     * matches.
     */
    @Override
    public CellDimensionReportModel load() throws Throwable {
        return EntityContext.findBillEntity(context, CellDimensionReportModel.class, this);
    }
    
    /**
     * Calls load() and passes a null result to throwBillEntityNotNullError.
     */
    @Override
    public CellDimensionReportModel loadNotNull() throws Throwable {
        CellDimensionReportModel result = load();
        if (result == null) {
            throwBillEntityNotNullError(CellDimensionReportModel.class);
        }
        return result;
    }
    
}
