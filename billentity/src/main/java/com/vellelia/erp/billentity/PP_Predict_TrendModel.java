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
 * PP_Predict_TrendModel(PP_Predict_TrendModel)<br>
 * 
 * @author 示例团队
 */
public class PP_Predict_TrendModel extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and subclasses obtains instances only through
     * parseDocument, which sets the document every getter reads.
     */
    protected PP_Predict_TrendModel() {}

    /**
     * Form key checked by parseDocument against the document's source key; the keys below it
     * address fields of that one document.
     */
    public static final String PP_Predict_TrendModel = "PP_Predict_TrendModel";
    /**
     * Holt fields use their own Alpha and Beta keys, while the second-order method has only an
     * Alpha key; the last three keys are read as int rather than BigDecimal.
     */
    public static final String Alpha_Holt = "Alpha_Holt";
    public static final String Alpha_SecondOrder = "Alpha_SecondOrder";
    public static final String Beta_Holt = "Beta_Holt";
    public static final String HoltExponentialSmoothing = "HoltExponentialSmoothing";
    public static final String SecOrdExpSmoothWithAlphaAdapt = "SecOrdExpSmoothWithAlphaAdapt";
    public static final String SecondOrderExpSmoothing = "SecondOrderExpSmoothing";
    
    /**
     * Accepts only a document whose form source key equals the key above and throws a
     * RuntimeException otherwise; on success the new entity shares the given document instead of
     * copying its data.
     */
    public static PP_Predict_TrendModel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_Predict_TrendModel)) {
            throw new RuntimeException("数据对象不是PP_Predict_TrendModel(PP_Predict_TrendModel)的数据对象,无法生成PP_Predict_TrendModel(PP_Predict_TrendModel)实体.");
        }
        PP_Predict_TrendModel result = new PP_Predict_TrendModel();
        result.document = doc;
        return result;
    }
    
    /**
     * The smoothing parameters are returned as BigDecimal exactly as the document holds them; no
     * range or null check is made here, so any bounds must be enforced by the caller or the form.
     */
    public BigDecimal getAlpha_Holt() throws Throwable {
        return value_BigDecimal(Alpha_Holt);
    }
    
    public BigDecimal getAlpha_SecondOrder() throws Throwable {
        return value_BigDecimal(Alpha_SecondOrder);
    }
    
    public BigDecimal getBeta_Holt() throws Throwable {
        return value_BigDecimal(Beta_Holt);
    }
    
    /**
     * The three method keys are read with value_Int into primitive int values; this class reads
     * each one on its own and does not check them against each other.
     */
    public int getHoltExponentialSmoothing() throws Throwable {
        return value_Int(HoltExponentialSmoothing);
    }
    
    public int getSecOrdExpSmoothWithAlphaAdapt() throws Throwable {
        return value_Int(SecOrdExpSmoothWithAlphaAdapt);
    }
    
    public int getSecondOrderExpSmoothing() throws Throwable {
        return value_Int(SecondOrderExpSmoothing);
    }
    
    /**
     * This form exposes no detail tables, so this override throws a RuntimeException without a
     * message for every class passed in.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Throws with a message saying the table type does not exist, whatever class is asked for.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused the same way for any entity, with the same table-type message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports no table classes, in line with the throwing methods above: an empty list created
     * with capacity 0.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
