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
 * CO_PCCBatchCostEstimate(CO_PCCBatchCostEstimate)<br>
 * 
 * @author 示例团队
 */
public class CO_PCCBatchCostEstimate extends AbstractBillEntity {
    /**
     * Protected; instances come only from parseDocument.
     */
    protected CO_PCCBatchCostEstimate() {}

    /**
     * Form key checked by parseDocument; the constants after it are head field keys read by the
     * getters with the same names.
     */
    public static final String CO_PCCBatchCostEstimate = "CO_PCCBatchCostEstimate";
    public static final String CostEstimateDate = "CostEstimateDate";
    public static final String FromMaterialID = "FromMaterialID";
    public static final String FromPlantID = "FromPlantID";
    public static final String FromProductionVersionID = "FromProductionVersionID";
    public static final String ToMaterialID = "ToMaterialID";
    public static final String ToPlantID = "ToPlantID";
    public static final String ToProductionVersionID = "ToProductionVersionID";
    
    /**
     * Checks the form's source key and wraps the document without loading; any other form makes it
     * throw.
     */
    public static CO_PCCBatchCostEstimate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PCCBatchCostEstimate)) {
            throw new RuntimeException("数据对象不是CO_PCCBatchCostEstimate(CO_PCCBatchCostEstimate)的数据对象,无法生成CO_PCCBatchCostEstimate(CO_PCCBatchCostEstimate)实体.");
        }
        CO_PCCBatchCostEstimate result = new CO_PCCBatchCostEstimate();
        result.document = doc;
        return result;
    }
    
    /**
     * Read as a Long rather than a date type; the date encoding is set outside this class.
     */
    public Long getCostEstimateDate() throws Throwable {
        return value_Long(CostEstimateDate);
    }
    
    /**
     * The from and to material, plant and production version fields are all read as Strings here,
     * not as the Long IDs used by CO_PCCCostDetail_Rpt.
     */
    public String getFromMaterialID() throws Throwable {
        return value_String(FromMaterialID);
    }
    
    public String getFromPlantID() throws Throwable {
        return value_String(FromPlantID);
    }
    
    public String getFromProductionVersionID() throws Throwable {
        return value_String(FromProductionVersionID);
    }
    
    public String getToMaterialID() throws Throwable {
        return value_String(ToMaterialID);
    }
    
    public String getToPlantID() throws Throwable {
        return value_String(ToPlantID);
    }
    
    public String getToProductionVersionID() throws Throwable {
        return value_String(ToProductionVersionID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no table entities, so every class raises a RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Every call throws, since there are no rows to create.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every call throws, since there are no rows to delete.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty list with capacity 0.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
