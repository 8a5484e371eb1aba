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
 * PP_MtlBOMCreate(PP_MtlBOMCreate)<br>
 * 
 * @author 示例团队
 */
public class PP_MtlBOMCreate extends AbstractBillEntity {
    /**
     * Protected, so outside code gets instances through parseEntity or parseDocument.
     */
    protected PP_MtlBOMCreate() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String PP_MtlBOMCreate = "PP_MtlBOMCreate";
    /**
     * Header field keys; each getter below passes one to the value_ reader matching its return
     * type.
     */
    public static final String BOMType = "BOMType";
    public static final String BOMUsageID = "BOMUsageID";
    public static final String CopyMaterialID = "CopyMaterialID";
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    
    /**
     * Takes the context's rich document and applies parseDocument, so the same form check applies.
     */
    public static PP_MtlBOMCreate parseEntity(RichDocumentContext _context) throws Throwable {
        PP_MtlBOMCreate result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts the document only when its form's source key equals PP_MtlBOMCreate and throws a
     * RuntimeException otherwise. A null source key fails at the equals call.
     */
    public static PP_MtlBOMCreate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MtlBOMCreate)) {
            throw new RuntimeException("数据对象不是PP_MtlBOMCreate(PP_MtlBOMCreate)的数据对象,无法生成PP_MtlBOMCreate(PP_MtlBOMCreate)实体.");
        }
        PP_MtlBOMCreate result = new PP_MtlBOMCreate();
        result.document = doc;
        return result;
    }
    
    /**
     * The only String field here; every other reader returns a boxed Long.
     */
    public String getBOMType() throws Throwable {
        return value_String(BOMType);
    }
    
    /**
     * Boxed Long, so the return type allows null when no value is set.
     */
    public Long getBOMUsageID() throws Throwable {
        return value_Long(BOMUsageID);
    }
    
    /**
     * Read separately from MaterialID, under its own field key.
     */
    public Long getCopyMaterialID() throws Throwable {
        return value_Long(CopyMaterialID);
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Read like the other ID fields, as a boxed Long.
     */
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    /**
     * The form declares no detail tables, so every class is rejected.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table type exists to create; every call throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * No table type exists to delete from; every call throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list sized zero, consistent with the table methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
