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
 * MaterialDelete(MaterialDelete)<br>
 * 
 * @author 示例团队
 */
public class MaterialDelete extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and outside subclasses can only get an instance
     * through parseDocument, which also attaches the document.
     */
    protected MaterialDelete() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form; a document
     * built on any other form is rejected.
     */
    public static final String MaterialDelete = "MaterialDelete";
    /**
     * Header field keys; each getter below hands one of these strings to value_Long, so a key must
     * match the form's field key exactly, including case.
     */
    public static final String DistributionChannelID = "DistributionChannelID";
    /**
     * The key is used as it stands, suffix included; renaming it here alone would make
     * getHeadCategoryTypeID_NODB4Other read a different field.
     */
    public static final String HeadCategoryTypeID_NODB4Other = "HeadCategoryTypeID_NODB4Other";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ValuationTypeID = "ValuationTypeID";
    
    /**
     * Checks before wrapping: if the form's source key is not "MaterialDelete" a RuntimeException
     * is thrown and nothing is built. The entity keeps the document itself, so every getter reads
     * the document's current value rather than a copy taken here.
     */
    public static MaterialDelete parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MaterialDelete)) {
            throw new RuntimeException("数据对象不是MaterialDelete(MaterialDelete)的数据对象,无法生成MaterialDelete(MaterialDelete)实体.");
        }
        MaterialDelete result = new MaterialDelete();
        result.document = doc;
        return result;
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getHeadCategoryTypeID_NODB4Other() throws Throwable {
        return value_Long(HeadCategoryTypeID_NODB4Other);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * This bill declares no tables, so no class is accepted here; allTableEntitieClasss agrees by
     * returning an empty collection.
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
        // Capacity 0: no table entity class belongs to this bill, so callers that loop over the
        // result do nothing.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
