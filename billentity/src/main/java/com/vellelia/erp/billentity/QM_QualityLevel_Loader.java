/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_QualityLevel(QM_QualityLevel)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_QualityLevel_Loader extends AbstractBillLoader<QM_QualityLevel_Loader> {
 
    /**
     * Binds the loader to the QM_QualityLevel form key. The constructor is protected, so
     * QM_QualityLevel.loader and load create it from the same package.
     */
    protected QM_QualityLevel_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_QualityLevel.QM_QualityLevel);
    }
    
    /**
     * Each condition method records one field value through addFieldValue under the header's field
     * key and returns this, so conditions chain, for example loader(ctx).PlantID(p).MaterialID(m).
     */
    public QM_QualityLevel_Loader CustomerID(Long value) throws Throwable {
        addFieldValue(QM_QualityLevel.CustomerID, value);
        return this;
    }
    
    /**
     * String conditions such as DynamicModifyLevel, TaskListGroup and TaskListType go through the
     * same addFieldValue path as the Long IDs.
     */
    public QM_QualityLevel_Loader DynamicModifyLevel(String value) throws Throwable {
        addFieldValue(QM_QualityLevel.DynamicModifyLevel, value);
        return this;
    }
    
    /**
     * GroupCounter is the one int condition; the value goes to addFieldValue like the others.
     */
    public QM_QualityLevel_Loader GroupCounter(int value) throws Throwable {
        addFieldValue(QM_QualityLevel.GroupCounter, value);
        return this;
    }
    
    public QM_QualityLevel_Loader InspectionTypeID(Long value) throws Throwable {
        addFieldValue(QM_QualityLevel.InspectionTypeID, value);
        return this;
    }
    
    public QM_QualityLevel_Loader MaterialID(Long value) throws Throwable {
        addFieldValue(QM_QualityLevel.MaterialID, value);
        return this;
    }
    
    public QM_QualityLevel_Loader PlantID(Long value) throws Throwable {
        addFieldValue(QM_QualityLevel.PlantID, value);
        return this;
    }
    
    public QM_QualityLevel_Loader TaskListGroup(String value) throws Throwable {
        addFieldValue(QM_QualityLevel.TaskListGroup, value);
        return this;
    }
    
    public QM_QualityLevel_Loader TaskListType(String value) throws Throwable {
        addFieldValue(QM_QualityLevel.TaskListType, value);
        return this;
    }
    
    public QM_QualityLevel_Loader VendorID(Long value) throws Throwable {
        addFieldValue(QM_QualityLevel.VendorID, value);
        return this;
    }
    
    public QM_QualityLevel load(Long primaryValue) throws Throwable {
        // A key lookup is refused with a checked Exception when whereExpression is already
        // non-null. Its message says that no other condition may be set before fetching by primary
        // key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // findBillEntity looks the bill up by key in this loader's context. A null result is
        // passed to throwBillEntityNotNullError with both the class and the key.
        QM_QualityLevel result = EntityContext.findBillEntity(context, QM_QualityLevel.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_QualityLevel.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks the bill up by the loader itself, with whatever conditions were added; the result may
     * be null.
     */
    @Override
    public QM_QualityLevel load() throws Throwable {
        return EntityContext.findBillEntity(context, QM_QualityLevel.class, this);
    }
    
    @Override
    public QM_QualityLevel loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result goes to throwBillEntityNotNullError, which is
        // given only the class because there is no key.
        QM_QualityLevel result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_QualityLevel.class);
        }
        return result;
    }
    
}
