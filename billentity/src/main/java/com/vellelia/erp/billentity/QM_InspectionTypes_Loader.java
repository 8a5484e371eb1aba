/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_InspectionTypes(QM_InspectionTypes)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionTypes_Loader extends AbstractBillLoader<QM_InspectionTypes_Loader> {
 
    /**
     * Protected, so loaders are built from inside this package, for example by
     * QM_InspectionTypes.load; the form key binds the loader to QM_InspectionTypes.
     */
    protected QM_InspectionTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_InspectionTypes.QM_InspectionTypes);
    }
    
    /**
     * Key lookup is refused once a where condition has been set on this loader; a missing bill
     * goes to throwBillEntityNotNullError rather than being returned as null.
     */
    public QM_InspectionTypes load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_InspectionTypes result = EntityContext.findBillEntity(context, QM_InspectionTypes.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_InspectionTypes.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_InspectionTypes load() throws Throwable {
        // The loader itself carries the search conditions; this variant may return null.
        return EntityContext.findBillEntity(context, QM_InspectionTypes.class, this);
    }
    
    @Override
    public QM_InspectionTypes loadNotNull() throws Throwable {
        // Same conditional load, with a missing result reported through
        // throwBillEntityNotNullError.
        QM_InspectionTypes result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_InspectionTypes.class);
        }
        return result;
    }
    
}
