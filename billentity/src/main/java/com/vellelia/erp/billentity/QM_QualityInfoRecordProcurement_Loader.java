/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_QualityInfoRecordProcurement(QM_QualityInfoRecordProcurement)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_QualityInfoRecordProcurement_Loader extends AbstractBillLoader<QM_QualityInfoRecordProcurement_Loader> {
 
    /**
     * Passes the QM_QualityInfoRecordProcurement form key and the context to the superclass.
     */
    protected QM_QualityInfoRecordProcurement_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_QualityInfoRecordProcurement.QM_QualityInfoRecordProcurement);
    }
    
    /**
     * Adds a material condition through addFieldValue and returns this loader. It is meant to be
     * chained with the plant and vendor filters below, for example
     * loader(context).MaterialID(m).PlantID(p).VendorID(v).load().
     */
    public QM_QualityInfoRecordProcurement_Loader MaterialID(Long value) throws Throwable {
        addFieldValue(QM_QualityInfoRecordProcurement.MaterialID, value);
        return this;
    }
    
    /**
     * Adds a plant condition and returns this loader for further chaining.
     */
    public QM_QualityInfoRecordProcurement_Loader PlantID(Long value) throws Throwable {
        addFieldValue(QM_QualityInfoRecordProcurement.PlantID, value);
        return this;
    }
    
    /**
     * Adds a vendor condition and returns this loader, completing the three filter keys that this
     * form offers.
     */
    public QM_QualityInfoRecordProcurement_Loader VendorID(Long value) throws Throwable {
        addFieldValue(QM_QualityInfoRecordProcurement.VendorID, value);
        return this;
    }
    
    /**
     * Looks up by primary key alone and throws if whereExpression is already non-null, so it
     * cannot be mixed with earlier conditions. A null result is passed together with the key to
     * throwBillEntityNotNullError.
     */
    public QM_QualityInfoRecordProcurement load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_QualityInfoRecordProcurement result = EntityContext.findBillEntity(context, QM_QualityInfoRecordProcurement.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_QualityInfoRecordProcurement.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_QualityInfoRecordProcurement load() throws Throwable {
        // Passes the loader with all its chained conditions to findBillEntity; a null result is
        // returned as is.
        return EntityContext.findBillEntity(context, QM_QualityInfoRecordProcurement.class, this);
    }
    
    @Override
    public QM_QualityInfoRecordProcurement loadNotNull() throws Throwable {
        // Calls load() and hands a null result to throwBillEntityNotNullError; no key is passed
        // because the lookup went by conditions.
        QM_QualityInfoRecordProcurement result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_QualityInfoRecordProcurement.class);
        }
        return result;
    }
    
}
