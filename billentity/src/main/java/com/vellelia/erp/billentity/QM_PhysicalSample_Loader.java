/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_PhysicalSample(QM_PhysicalSample)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_PhysicalSample_Loader extends AbstractBillLoader<QM_PhysicalSample_Loader> {
 
    /**
     * Protected, so code outside this package and its subclasses gets a loader through a factory
     * rather than by construction. The QM_PhysicalSample form key is handed to the superclass
     * together with the context.
     */
    protected QM_PhysicalSample_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_PhysicalSample.QM_PhysicalSample);
    }
    
    /**
     * Adds a document-number condition through addFieldValue and returns this same loader, so
     * several conditions can be chained before load, loadNotNull or loadList.
     */
    public QM_PhysicalSample_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(QM_PhysicalSample.DocumentNumber, value);
        return this;
    }
    
    /**
     * Works the same way as the document-number filter, but takes the drawing number as a
     * primitive int.
     */
    public QM_PhysicalSample_Loader DrawingNumber(int value) throws Throwable {
        addFieldValue(QM_PhysicalSample.DrawingNumber, value);
        return this;
    }
    
    /**
     * Looks up by primary key alone and throws if whereExpression is already non-null, so a key
     * lookup is never mixed with earlier conditions. A null result is passed with the key to
     * throwBillEntityNotNullError.
     */
    public QM_PhysicalSample load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_PhysicalSample result = EntityContext.findBillEntity(context, QM_PhysicalSample.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_PhysicalSample.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_PhysicalSample load() throws Throwable {
        // Passes the loader itself, with its accumulated conditions, instead of a key. The result
        // can be null, which is why loadNotNull checks for it.
        return EntityContext.findBillEntity(context, QM_PhysicalSample.class, this);
    }
    
    @Override
    public QM_PhysicalSample loadNotNull() throws Throwable {
        // Repeats the condition lookup and hands a null result to throwBillEntityNotNullError. No
        // key is passed there, because none was used.
        QM_PhysicalSample result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_PhysicalSample.class);
        }
        return result;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public List<QM_PhysicalSample> loadList() throws Throwable {
        // Narrows the inherited list result to QM_PhysicalSample elements. The cast is unchecked,
        // which is why the warning is suppressed.
        return (List<QM_PhysicalSample>) super.loadList();
    }
    
}
