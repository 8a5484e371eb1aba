/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * PP_Predict_ConsumeData(PP_Predict_ConsumeData)<br>
 * 
 * @author 示例团队
 */
public class PP_Predict_ConsumeData extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, directly or through parseEntity, and either way the
     * document that the getters read is bound.
     */
    protected PP_Predict_ConsumeData() {}

    /**
     * Form key that parseDocument checks against the source key of the document's MetaForm.
     */
    public static final String PP_Predict_ConsumeData = "PP_Predict_ConsumeData";
    /**
     * Keys of the header fields: the three ID fields are read as Long, and ConsumptionType_Head
     * and PeriodIndicator_Head are read as String.
     */
    public static final String BaseUnitID_Head = "BaseUnitID_Head";
    public static final String ConsumptionType_Head = "ConsumptionType_Head";
    public static final String MaterialID_Head = "MaterialID_Head";
    public static final String PeriodIndicator_Head = "PeriodIndicator_Head";
    public static final String PlantID_Head = "PlantID_Head";
    
    /**
     * Takes the RichDocument from the context and hands it to parseDocument, so the same form
     * check applies.
     */
    public static PP_Predict_ConsumeData parseEntity(RichDocumentContext _context) throws Throwable {
        PP_Predict_ConsumeData result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Builds the entity only for a document whose form source key equals PP_Predict_ConsumeData;
     * any other form throws a RuntimeException before any entity exists.
     */
    public static PP_Predict_ConsumeData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_Predict_ConsumeData)) {
            throw new RuntimeException("数据对象不是PP_Predict_ConsumeData(PP_Predict_ConsumeData)的数据对象,无法生成PP_Predict_ConsumeData(PP_Predict_ConsumeData)实体.");
        }
        PP_Predict_ConsumeData result = new PP_Predict_ConsumeData();
        result.document = doc;
        return result;
    }
    
    /**
     * Read as Long through value_Long; the material and plant getters do the same.
     */
    public Long getBaseUnitID_Head() throws Throwable {
        return value_Long(BaseUnitID_Head);
    }
    
    /**
     * Read as String through value_String, as is the period indicator.
     */
    public String getConsumptionType_Head() throws Throwable {
        return value_String(ConsumptionType_Head);
    }
    
    public Long getMaterialID_Head() throws Throwable {
        return value_Long(MaterialID_Head);
    }
    
    public String getPeriodIndicator_Head() throws Throwable {
        return value_String(PeriodIndicator_Head);
    }
    
    public Long getPlantID_Head() throws Throwable {
        return value_Long(PlantID_Head);
    }
    
    /**
     * No detail tables exist for this form: this and the next two methods throw a RuntimeException
     * for every argument, and allTableEntitieClasss returns an empty list sized for zero.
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
