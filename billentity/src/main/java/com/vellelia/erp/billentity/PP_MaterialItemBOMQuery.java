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
 * PP_MaterialItemBOMQuery(PP_MaterialItemBOMQuery)<br>
 * 
 * @author 示例团队
 */
public class PP_MaterialItemBOMQuery extends AbstractBillEntity {
    /**
     * Protected, so outside code obtains instances through parseEntity or parseDocument.
     */
    protected PP_MaterialItemBOMQuery() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String PP_MaterialItemBOMQuery = "PP_MaterialItemBOMQuery";
    /**
     * Header field keys, one per getter below; each getter reads its key through the value_ reader
     * matching its return type.
     */
    public static final String ApplicationID_View = "ApplicationID_View";
    public static final String BOMType = "BOMType";
    public static final String EquipmentID_View = "EquipmentID_View";
    public static final String FunctionalLocationID_View = "FunctionalLocationID_View";
    public static final String MaterialID_View = "MaterialID_View";
    public static final String PlantID_View = "PlantID_View";
    public static final String RequireAmount_View = "RequireAmount_View";
    public static final String SelectBOM_View = "SelectBOM_View";
    public static final String ValidDateBegin_View = "ValidDateBegin_View";
    
    /**
     * Takes the rich document held by the context and applies parseDocument, so the same form
     * check applies.
     */
    public static PP_MaterialItemBOMQuery parseEntity(RichDocumentContext _context) throws Throwable {
        PP_MaterialItemBOMQuery result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts the document only when its form's source key equals PP_MaterialItemBOMQuery and
     * throws a RuntimeException otherwise. The reference is stored without reading any field.
     */
    public static PP_MaterialItemBOMQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MaterialItemBOMQuery)) {
            throw new RuntimeException("数据对象不是PP_MaterialItemBOMQuery(PP_MaterialItemBOMQuery)的数据对象,无法生成PP_MaterialItemBOMQuery(PP_MaterialItemBOMQuery)实体.");
        }
        PP_MaterialItemBOMQuery result = new PP_MaterialItemBOMQuery();
        result.document = doc;
        return result;
    }
    
    /**
     * Boxed Long, so the return type allows null, as with the other Long readers here.
     */
    public Long getApplicationID_View() throws Throwable {
        return value_Long(ApplicationID_View);
    }
    
    /**
     * The only String field on this form, read with value_String.
     */
    public String getBOMType() throws Throwable {
        return value_String(BOMType);
    }
    
    public Long getEquipmentID_View() throws Throwable {
        return value_Long(EquipmentID_View);
    }
    
    public Long getFunctionalLocationID_View() throws Throwable {
        return value_Long(FunctionalLocationID_View);
    }
    
    public Long getMaterialID_View() throws Throwable {
        return value_Long(MaterialID_View);
    }
    
    public Long getPlantID_View() throws Throwable {
        return value_Long(PlantID_View);
    }
    
    /**
     * Read as BigDecimal, which keeps the stored decimal scale instead of rounding through a
     * double.
     */
    public BigDecimal getRequireAmount_View() throws Throwable {
        return value_BigDecimal(RequireAmount_View);
    }
    
    /**
     * Returns int, so this reader cannot report a missing value as null.
     */
    public int getSelectBOM_View() throws Throwable {
        return value_Int(SelectBOM_View);
    }
    
    /**
     * Held as a Long rather than a date type; callers must convert it themselves.
     */
    public Long getValidDateBegin_View() throws Throwable {
        return value_Long(ValidDateBegin_View);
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
     * Empty list sized zero, consistent with the three table methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
