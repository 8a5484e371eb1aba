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
 * PP_MaterialBOMModify(PP_MaterialBOMModify)<br>
 * 
 * @author 示例团队
 */
public class PP_MaterialBOMModify extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances are built by parseDocument.
     */
    protected PP_MaterialBOMModify() {}

    /**
     * This form key drives the source-key check, and the constants below are the field keys that
     * the getters read.
     */
    public static final String PP_MaterialBOMModify = "PP_MaterialBOMModify";
    public static final String BOMUsageID = "BOMUsageID";
    public static final String MaterialID = "MaterialID";
    public static final String ModifyNumberID = "ModifyNumberID";
    public static final String PlantID = "PlantID";
    public static final String SelectBOM = "SelectBOM";
    public static final String ValidBeginDate = "ValidBeginDate";
    
    /**
     * Throws a RuntimeException when the form metadata source key is not "PP_MaterialBOMModify";
     * otherwise it wraps the document by reference.
     */
    public static PP_MaterialBOMModify parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MaterialBOMModify)) {
            throw new RuntimeException("数据对象不是PP_MaterialBOMModify(PP_MaterialBOMModify)的数据对象,无法生成PP_MaterialBOMModify(PP_MaterialBOMModify)实体.");
        }
        PP_MaterialBOMModify result = new PP_MaterialBOMModify();
        result.document = doc;
        return result;
    }
    
    /**
     * Each ID getter returns the boxed Long from value_Long, so check for null before unboxing the
     * result into a long.
     */
    public Long getBOMUsageID() throws Throwable {
        return value_Long(BOMUsageID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getModifyNumberID() throws Throwable {
        return value_Long(ModifyNumberID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Unlike the other getters, this one returns a primitive int through value_Int, so SelectBOM
     * is read as a number here, while the select fields on PP_MaterialBOMCompare are read as
     * String.
     */
    public int getSelectBOM() throws Throwable {
        return value_Int(SelectBOM);
    }
    
    /**
     * The begin date is read as a Long, not as a date object.
     */
    public Long getValidBeginDate() throws Throwable {
        return value_Long(ValidBeginDate);
    }
    
    /**
     * No table types exist, so requesting rows of any class throws a RuntimeException without a
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Fails for every class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Fails for every row.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list on each call.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
