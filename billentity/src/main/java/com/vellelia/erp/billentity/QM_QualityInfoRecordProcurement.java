/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * QM_QualityInfoRecordProcurement(QM_QualityInfoRecordProcurement)<br>
 * 
 * @author 示例团队
 */
public class QM_QualityInfoRecordProcurement extends AbstractBillEntity {
    /**
     * Protected, so outside the package and its subclasses, instances come from parseDocument.
     */
    protected QM_QualityInfoRecordProcurement() {}

    /**
     * Form key that parseDocument checks; the loader passes it to its superclass.
     */
    public static final String QM_QualityInfoRecordProcurement = "QM_QualityInfoRecordProcurement";
    /**
     * Field keys for this form. MaterialID, PlantID and VendorID have no getters here and serve as
     * the loader's three filter keys.
     */
    public static final String IsReleaseQtyActive = "IsReleaseQtyActive";
    public static final String MaterialID = "MaterialID";
    public static final String OrderedQuantity = "OrderedQuantity";
    public static final String PlantID = "PlantID";
    public static final String VendorID = "VendorID";
    
    /**
     * Binds the document after checking that its form's source key equals
     * QM_QualityInfoRecordProcurement; otherwise it throws a RuntimeException naming the mismatch.
     * The getters and the setter then work on this stored document through inherited helpers.
     */
    public static QM_QualityInfoRecordProcurement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_QualityInfoRecordProcurement)) {
            throw new RuntimeException("数据对象不是QM_QualityInfoRecordProcurement(QM_QualityInfoRecordProcurement)的数据对象,无法生成QM_QualityInfoRecordProcurement(QM_QualityInfoRecordProcurement)实体.");
        }
        QM_QualityInfoRecordProcurement result = new QM_QualityInfoRecordProcurement();
        result.document = doc;
        return result;
    }
    
    /**
     * Read with value_Int, so the flag comes back as a primitive int.
     */
    public int getIsReleaseQtyActive() throws Throwable {
        return value_Int(IsReleaseQtyActive);
    }
    
    /**
     * Reads the ordered quantity as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getOrderedQuantity() throws Throwable {
        return value_BigDecimal(OrderedQuantity);
    }
    
    /**
     * Writes the ordered quantity through the inherited setValue and returns this entity, so calls
     * can be chained. It is the only writer this entity exposes.
     */
    public QM_QualityInfoRecordProcurement setOrderedQuantity(BigDecimal value) throws Throwable {
        setValue(OrderedQuantity, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a new loader for the context; the constructor is protected and shares this package.
     */
    public static QM_QualityInfoRecordProcurement_Loader loader(RichDocumentContext context) throws Throwable {
        return new QM_QualityInfoRecordProcurement_Loader(context);
    }
    
}
