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
 * PP_Predict_AutoModelSelect(PP_Predict_AutoModelSelect)<br>
 * 
 * @author 示例团队
 */
public class PP_Predict_AutoModelSelect extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which binds the document that the getters read.
     */
    protected PP_Predict_AutoModelSelect() {}

    /**
     * Form key that parseDocument checks against the source key of the document's MetaForm.
     */
    public static final String PP_Predict_AutoModelSelect = "PP_Predict_AutoModelSelect";
    /**
     * Field keys read by the getters: the Alpha, Beta and Gamma fields as BigDecimal, and
     * PeriodsPerSeason and the five test fields as int.
     */
    public static final String Alpha_Season = "Alpha_Season";
    public static final String Alpha_Trend = "Alpha_Trend";
    public static final String Beta_Trend = "Beta_Trend";
    public static final String Gamma_Season = "Gamma_Season";
    public static final String PeriodsPerSeason = "PeriodsPerSeason";
    public static final String SeasonModelTrendTest = "SeasonModelTrendTest";
    public static final String SeasonTest = "SeasonTest";
    public static final String TrendAndSeasonTest = "TrendAndSeasonTest";
    public static final String TrendModelSeasonTest = "TrendModelSeasonTest";
    public static final String TrendTest = "TrendTest";
    
    /**
     * Builds the entity only for a document whose form source key equals
     * PP_Predict_AutoModelSelect; any other form, such as PP_Predict_ConstantModel, throws a
     * RuntimeException.
     */
    public static PP_Predict_AutoModelSelect parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_Predict_AutoModelSelect)) {
            throw new RuntimeException("数据对象不是PP_Predict_AutoModelSelect(PP_Predict_AutoModelSelect)的数据对象,无法生成PP_Predict_AutoModelSelect(PP_Predict_AutoModelSelect)实体.");
        }
        PP_Predict_AutoModelSelect result = new PP_Predict_AutoModelSelect();
        result.document = doc;
        return result;
    }
    
    /**
     * Read as BigDecimal through value_BigDecimal, as are the other Alpha, Beta and Gamma getters.
     */
    public BigDecimal getAlpha_Season() throws Throwable {
        return value_BigDecimal(Alpha_Season);
    }
    
    public BigDecimal getAlpha_Trend() throws Throwable {
        return value_BigDecimal(Alpha_Trend);
    }
    
    public BigDecimal getBeta_Trend() throws Throwable {
        return value_BigDecimal(Beta_Trend);
    }
    
    public BigDecimal getGamma_Season() throws Throwable {
        return value_BigDecimal(Gamma_Season);
    }
    
    /**
     * Read through value_Int as a primitive int, so the value comes back unboxed; SeasonTest,
     * TrendTest and the other test getters work the same way.
     */
    public int getPeriodsPerSeason() throws Throwable {
        return value_Int(PeriodsPerSeason);
    }
    
    public int getSeasonModelTrendTest() throws Throwable {
        return value_Int(SeasonModelTrendTest);
    }
    
    public int getSeasonTest() throws Throwable {
        return value_Int(SeasonTest);
    }
    
    public int getTrendAndSeasonTest() throws Throwable {
        return value_Int(TrendAndSeasonTest);
    }
    
    public int getTrendModelSeasonTest() throws Throwable {
        return value_Int(TrendModelSeasonTest);
    }
    
    public int getTrendTest() throws Throwable {
        return value_Int(TrendTest);
    }
    
    /**
     * The form has no detail tables: every class passed in ends in a RuntimeException with no
     * message, and newTableEntity and deleteTableEntity throw with a message for every argument.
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
    
    /**
     * An empty list sized for zero, matching the absence of detail tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
