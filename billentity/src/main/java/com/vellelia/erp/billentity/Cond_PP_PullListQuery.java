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
 * Cond_PP_PullListQuery(Cond_PP_PullListQuery)<br>
 * 
 * @author 示例团队
 */
public class Cond_PP_PullListQuery extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument.
     */
    protected Cond_PP_PullListQuery() {}

    /**
     * Source key a document's form must match before parseDocument will wrap it.
     */
    public static final String Cond_PP_PullListQuery = "Cond_PP_PullListQuery";
    /**
     * Each constant is the field key read by the getter of the same name below, via value_Int or
     * value_Long.
     */
    public static final String IsBackflushing = "IsBackflushing";
    public static final String IsOnlyProduction_Relevant = "IsOnlyProduction_Relevant";
    public static final String IssueStorageLocationID = "IssueStorageLocationID";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MaterialID = "MaterialID";
    public static final String PlanOrderSOID = "PlanOrderSOID";
    public static final String PlantID = "PlantID";
    public static final String ProductionOrderSOID = "ProductionOrderSOID";
    public static final String ProductionSchedulerID = "ProductionSchedulerID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ReqmtsDate = "ReqmtsDate";
    public static final String SubMaterialID = "SubMaterialID";
    
    public static Cond_PP_PullListQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other form's document throws a RuntimeException, so the getters only read fields of
        // this form.
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_PP_PullListQuery)) {
            throw new RuntimeException("数据对象不是Cond_PP_PullListQuery(Cond_PP_PullListQuery)的数据对象,无法生成Cond_PP_PullListQuery(Cond_PP_PullListQuery)实体.");
        }
        Cond_PP_PullListQuery result = new Cond_PP_PullListQuery();
        // The getters read live from this document, and no value is cached on the entity.
        result.document = doc;
        return result;
    }
    
    /**
     * Both flag getters return primitive ints, so an unset field cannot be detected through a null
     * check.
     */
    public int getIsBackflushing() throws Throwable {
        return value_Int(IsBackflushing);
    }
    
    /**
     * The key keeps the underscore in IsOnlyProduction_Relevant, and the getter uses that exact
     * spelling.
     */
    public int getIsOnlyProduction_Relevant() throws Throwable {
        return value_Int(IsOnlyProduction_Relevant);
    }
    
    /**
     * Every identifier getter from here on returns a Long from value_Long.
     */
    public Long getIssueStorageLocationID() throws Throwable {
        return value_Long(IssueStorageLocationID);
    }
    
    public Long getMRPControllerID() throws Throwable {
        return value_Long(MRPControllerID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * The plan order and production order identifiers are read as two separate Long fields.
     * Nothing here relates the two.
     */
    public Long getPlanOrderSOID() throws Throwable {
        return value_Long(PlanOrderSOID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProductionOrderSOID() throws Throwable {
        return value_Long(ProductionOrderSOID);
    }
    
    public Long getProductionSchedulerID() throws Throwable {
        return value_Long(ProductionSchedulerID);
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    /**
     * The requirements date is also returned as a Long, not as a date type.
     */
    public Long getReqmtsDate() throws Throwable {
        return value_Long(ReqmtsDate);
    }
    
    public Long getSubMaterialID() throws Throwable {
        return value_Long(SubMaterialID);
    }
    
    /**
     * This form has no table entities, so the call always throws without a message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws, with a message saying the table type does not exist. deleteTableEntity below
     * does the same.
     */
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
        // No entries are added, so this form reports no table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
