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
 * PP_Predict_ConstantModel(PP_Predict_ConstantModel)<br>
 * 
 * @author 示例团队
 */
public class PP_Predict_ConstantModel extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which binds the document that the getters read.
     */
    protected PP_Predict_ConstantModel() {}

    /**
     * Form key that parseDocument checks against the source key of the document's MetaForm.
     */
    public static final String PP_Predict_ConstantModel = "PP_Predict_ConstantModel";
    /**
     * Keys of the fields the getters read: Alpha as BigDecimal, WeightGroupID as Long and the
     * other four as int.
     */
    public static final String Alpha = "Alpha";
    public static final String FirOrdExpSmoothWithAlphaAdapt = "FirOrdExpSmoothWithAlphaAdapt";
    public static final String FirstOrderExponentialSmoothing = "FirstOrderExponentialSmoothing";
    public static final String MovingAverage = "MovingAverage";
    public static final String WeightGroupID = "WeightGroupID";
    public static final String WeightMovingAverage = "WeightMovingAverage";
    
    /**
     * Builds the entity only for a document whose form source key equals PP_Predict_ConstantModel;
     * any other form throws a RuntimeException before any entity exists.
     */
    public static PP_Predict_ConstantModel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_Predict_ConstantModel)) {
            throw new RuntimeException("数据对象不是PP_Predict_ConstantModel(PP_Predict_ConstantModel)的数据对象,无法生成PP_Predict_ConstantModel(PP_Predict_ConstantModel)实体.");
        }
        PP_Predict_ConstantModel result = new PP_Predict_ConstantModel();
        result.document = doc;
        return result;
    }
    
    public BigDecimal getAlpha() throws Throwable {
        return value_BigDecimal(Alpha);
    }
    
    /**
     * Read as a primitive int via value_Int, as are FirstOrderExponentialSmoothing, MovingAverage
     * and WeightMovingAverage.
     */
    public int getFirOrdExpSmoothWithAlphaAdapt() throws Throwable {
        return value_Int(FirOrdExpSmoothWithAlphaAdapt);
    }
    
    public int getFirstOrderExponentialSmoothing() throws Throwable {
        return value_Int(FirstOrderExponentialSmoothing);
    }
    
    public int getMovingAverage() throws Throwable {
        return value_Int(MovingAverage);
    }
    
    /**
     * Unlike the int fields, this key is read as a Long through value_Long.
     */
    public Long getWeightGroupID() throws Throwable {
        return value_Long(WeightGroupID);
    }
    
    public int getWeightMovingAverage() throws Throwable {
        return value_Int(WeightMovingAverage);
    }
    
    /**
     * No detail tables exist for this form: this and the two methods after it throw a
     * RuntimeException for every argument, and allTableEntitieClasss returns an empty list sized
     * for zero.
     */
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
    
}
