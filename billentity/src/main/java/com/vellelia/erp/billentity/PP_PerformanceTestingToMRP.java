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
 * PP_PerformanceTestingToMRP(PP_PerformanceTestingToMRP)<br>
 * 
 * @author 示例团队
 */
public class PP_PerformanceTestingToMRP extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseEntity or parseDocument, both of
     * which set the wrapped document.
     */
    protected PP_PerformanceTestingToMRP() {}

    /**
     * The form key that parseDocument compares against.
     */
    public static final String PP_PerformanceTestingToMRP = "PP_PerformanceTestingToMRP";
    public static final String ExistBOMQuantity = "ExistBOMQuantity";
    public static final String ExistMaterialQuantity = "ExistMaterialQuantity";
    public static final String ExistPlanReqQuantity = "ExistPlanReqQuantity";
    public static final String IsShowMRPSuccess = "IsShowMRPSuccess";
    public static final String IsStartEnable = "IsStartEnable";
    public static final String MRP_BOMNum = "MRP_BOMNum";
    public static final String MRP_CalDuration = "MRP_CalDuration";
    public static final String MRP_MaterialNum = "MRP_MaterialNum";
    public static final String MRP_PlanOrderNum = "MRP_PlanOrderNum";
    public static final String MRP_PlanReqNum = "MRP_PlanReqNum";
    public static final String PlantID = "PlantID";
    
    /**
     * Takes the rich document of the given context and applies the same form-key check as
     * parseDocument.
     */
    public static PP_PerformanceTestingToMRP parseEntity(RichDocumentContext _context) throws Throwable {
        PP_PerformanceTestingToMRP result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException when the form's source key is not "PP_PerformanceTestingToMRP";
     * otherwise it wraps the document, and each setter writes to it.
     */
    public static PP_PerformanceTestingToMRP parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PerformanceTestingToMRP)) {
            throw new RuntimeException("数据对象不是PP_PerformanceTestingToMRP(PP_PerformanceTestingToMRP)的数据对象,无法生成PP_PerformanceTestingToMRP(PP_PerformanceTestingToMRP)实体.");
        }
        PP_PerformanceTestingToMRP result = new PP_PerformanceTestingToMRP();
        result.document = doc;
        return result;
    }
    
    /**
     * The three Exist*Quantity setters store int values and return this entity for chaining.
     */
    public PP_PerformanceTestingToMRP setExistBOMQuantity(int value) throws Throwable {
        setValue(ExistBOMQuantity, value);
        return this;
    }
    
    public PP_PerformanceTestingToMRP setExistMaterialQuantity(int value) throws Throwable {
        setValue(ExistMaterialQuantity, value);
        return this;
    }
    
    public PP_PerformanceTestingToMRP setExistPlanReqQuantity(int value) throws Throwable {
        setValue(ExistPlanReqQuantity, value);
        return this;
    }
    
    /**
     * IsShowMRPSuccess and IsStartEnable are written as int values through setValue, like the
     * other fields.
     */
    public PP_PerformanceTestingToMRP setIsShowMRPSuccess(int value) throws Throwable {
        setValue(IsShowMRPSuccess, value);
        return this;
    }
    
    public PP_PerformanceTestingToMRP setIsStartEnable(int value) throws Throwable {
        setValue(IsStartEnable, value);
        return this;
    }
    
    /**
     * The MRP_* setters store int counts; values beyond int range can't be passed through these
     * signatures.
     */
    public PP_PerformanceTestingToMRP setMRP_BOMNum(int value) throws Throwable {
        setValue(MRP_BOMNum, value);
        return this;
    }
    
    /**
     * MRP_CalDuration is stored as an int with no unit conversion in this method.
     */
    public PP_PerformanceTestingToMRP setMRP_CalDuration(int value) throws Throwable {
        setValue(MRP_CalDuration, value);
        return this;
    }
    
    public PP_PerformanceTestingToMRP setMRP_MaterialNum(int value) throws Throwable {
        setValue(MRP_MaterialNum, value);
        return this;
    }
    
    public PP_PerformanceTestingToMRP setMRP_PlanOrderNum(int value) throws Throwable {
        setValue(MRP_PlanOrderNum, value);
        return this;
    }
    
    public PP_PerformanceTestingToMRP setMRP_PlanReqNum(int value) throws Throwable {
        setValue(MRP_PlanReqNum, value);
        return this;
    }
    
    /**
     * PlantID is the only field this entity reads, and it is returned as a boxed Long.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * This form has no detail tables, so tableEntities, newTableEntity and deleteTableEntity throw
     * for any argument.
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
     * Returns an empty list, which matches the lack of detail tables handled above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
