/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_InspectionLot(QM_InspectionLot)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionLot_Loader extends AbstractBillLoader<QM_InspectionLot_Loader> {
 
    /**
     * Ties the loader to the context and to the QM_InspectionLot form key.
     */
    protected QM_InspectionLot_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_InspectionLot.QM_InspectionLot);
    }
    
    /**
     * Each setter here records one field value under a QM_InspectionLot key and returns this, so
     * conditions chain, for example BatchCode(b).StorageLocationID(s).loadNotNull().
     */
    public QM_InspectionLot_Loader BatchCode(String value) throws Throwable {
        addFieldValue(QM_InspectionLot.BatchCode, value);
        return this;
    }
    
    /**
     * Identity value stored as a Long condition.
     */
    public QM_InspectionLot_Loader IdentityID(Long value) throws Throwable {
        addFieldValue(QM_InspectionLot.IdentityID, value);
        return this;
    }
    
    public QM_InspectionLot_Loader PODtlID(Long value) throws Throwable {
        addFieldValue(QM_InspectionLot.PODtlID, value);
        return this;
    }
    
    public QM_InspectionLot_Loader PP_ProductionOrderID(Long value) throws Throwable {
        addFieldValue(QM_InspectionLot.PP_ProductionOrderID, value);
        return this;
    }
    
    /**
     * The condition uses the origin code as a string, not an ID.
     */
    public QM_InspectionLot_Loader QM_InspectionLotOriginCode(String value) throws Throwable {
        addFieldValue(QM_InspectionLot.QM_InspectionLotOriginCode, value);
        return this;
    }
    
    public QM_InspectionLot_Loader SpecialIdentity(String value) throws Throwable {
        addFieldValue(QM_InspectionLot.SpecialIdentity, value);
        return this;
    }
    
    public QM_InspectionLot_Loader StorageLocationID(Long value) throws Throwable {
        addFieldValue(QM_InspectionLot.StorageLocationID, value);
        return this;
    }
    
    /**
     * Primary-key lookup that rejects a loader whose whereExpression is already set, by throwing a
     * checked Exception first.
     */
    public QM_InspectionLot load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_InspectionLot result = EntityContext.findBillEntity(context, QM_InspectionLot.class, primaryValue);
        if (result == null) {
            // A miss is reported together with the primary value that was requested.
            throwBillEntityNotNullError(QM_InspectionLot.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_InspectionLot load() throws Throwable {
        // Uses the values collected by the setters as the search conditions, and returns null when
        // nothing matches.
        return EntityContext.findBillEntity(context, QM_InspectionLot.class, this);
    }
    
    @Override
    public QM_InspectionLot loadNotNull() throws Throwable {
        // Calls load() and, on null, reports the error without a key.
        QM_InspectionLot result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_InspectionLot.class);
        }
        return result;
    }
    
}
