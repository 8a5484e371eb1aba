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
 * PP_MaterialBOMCompare(PP_MaterialBOMCompare)<br>
 * 
 * @author 示例团队
 */
public class PP_MaterialBOMCompare extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get instances through parseDocument or parseEntity,
     * which bind the wrapped document.
     */
    protected PP_MaterialBOMCompare() {}

    /**
     * This is the form key that parseDocument compares with the metadata source key and that
     * metaForm loads by; the other constants are the field keys passed to the typed readers below.
     */
    public static final String PP_MaterialBOMCompare = "PP_MaterialBOMCompare";
    public static final String ExtraApplicationID_View = "ExtraApplicationID_View";
    public static final String ExtraBOMUsageID_View = "ExtraBOMUsageID_View";
    public static final String ExtraDemandQuantity_View = "ExtraDemandQuantity_View";
    public static final String ExtraMaterialID_View = "ExtraMaterialID_View";
    public static final String ExtraPlantID_View = "ExtraPlantID_View";
    public static final String ExtraSelectBOM_View = "ExtraSelectBOM_View";
    public static final String ExtraValidDateBegin_View = "ExtraValidDateBegin_View";
    public static final String MainApplicationID_View = "MainApplicationID_View";
    public static final String MainBOMUsageID_View = "MainBOMUsageID_View";
    public static final String MainDemandQuantity_View = "MainDemandQuantity_View";
    public static final String MainMaterialID_View = "MainMaterialID_View";
    public static final String MainPlantID_View = "MainPlantID_View";
    public static final String MainSelectBOM_View = "MainSelectBOM_View";
    public static final String MainValidDateBegin_View = "MainValidDateBegin_View";
    public static final String MaterialSupplyLogo_View = "MaterialSupplyLogo_View";
    public static final String MultipleCompare_View = "MultipleCompare_View";
    public static final String ShowLevel_View = "ShowLevel_View";
    
    /**
     * Takes the rich document out of the context and hands it to parseDocument, so the same form
     * check applies.
     */
    public static PP_MaterialBOMCompare parseEntity(RichDocumentContext _context) throws Throwable {
        PP_MaterialBOMCompare result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts the document only when the source key of its form metadata equals
     * "PP_MaterialBOMCompare", and throws a RuntimeException otherwise; on a match the new entity
     * just keeps a reference to the document.
     */
    public static PP_MaterialBOMCompare parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MaterialBOMCompare)) {
            throw new RuntimeException("数据对象不是PP_MaterialBOMCompare(PP_MaterialBOMCompare)的数据对象,无法生成PP_MaterialBOMCompare(PP_MaterialBOMCompare)实体.");
        }
        PP_MaterialBOMCompare result = new PP_MaterialBOMCompare();
        result.document = doc;
        return result;
    }
    
    /**
     * A static cache shared by every instance, which stays null until metaForm is first called.
     */
    private static MetaForm metaForm;
    
    /**
     * Fetches the form metadata through the context's meta factory on the first call only; every
     * later call returns the cached object, whatever context it is given.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PP_MaterialBOMCompare");
        }
        return metaForm;
    }
    
    /**
     * Each getter reads one document field by its key constant, and the value_ reader it calls
     * fixes the Java type, String in this case.
     */
    public String getExtraApplicationID_View() throws Throwable {
        return value_String(ExtraApplicationID_View);
    }
    
    /**
     * This field is read as String, while getMainBOMUsageID_View reads its field as Long, so the
     * two sides are not directly equal-comparable in Java.
     */
    public String getExtraBOMUsageID_View() throws Throwable {
        return value_String(ExtraBOMUsageID_View);
    }
    
    /**
     * Quantities are returned as BigDecimal, so compare them with compareTo, because equals also
     * checks scale and treats 1.0 and 1.00 as different.
     */
    public BigDecimal getExtraDemandQuantity_View() throws Throwable {
        return value_BigDecimal(ExtraDemandQuantity_View);
    }
    
    public Long getExtraMaterialID_View() throws Throwable {
        return value_Long(ExtraMaterialID_View);
    }
    
    public Long getExtraPlantID_View() throws Throwable {
        return value_Long(ExtraPlantID_View);
    }
    
    public String getExtraSelectBOM_View() throws Throwable {
        return value_String(ExtraSelectBOM_View);
    }
    
    /**
     * The begin date is read as a Long, not as a date object, just as getMainValidDateBegin_View
     * does.
     */
    public Long getExtraValidDateBegin_View() throws Throwable {
        return value_Long(ExtraValidDateBegin_View);
    }
    
    public String getMainApplicationID_View() throws Throwable {
        return value_String(MainApplicationID_View);
    }
    
    public Long getMainBOMUsageID_View() throws Throwable {
        return value_Long(MainBOMUsageID_View);
    }
    
    public BigDecimal getMainDemandQuantity_View() throws Throwable {
        return value_BigDecimal(MainDemandQuantity_View);
    }
    
    public Long getMainMaterialID_View() throws Throwable {
        return value_Long(MainMaterialID_View);
    }
    
    public Long getMainPlantID_View() throws Throwable {
        return value_Long(MainPlantID_View);
    }
    
    public String getMainSelectBOM_View() throws Throwable {
        return value_String(MainSelectBOM_View);
    }
    
    public Long getMainValidDateBegin_View() throws Throwable {
        return value_Long(MainValidDateBegin_View);
    }
    
    public String getMaterialSupplyLogo_View() throws Throwable {
        return value_String(MaterialSupplyLogo_View);
    }
    
    public String getMultipleCompare_View() throws Throwable {
        return value_String(MultipleCompare_View);
    }
    
    public String getShowLevel_View() throws Throwable {
        return value_String(ShowLevel_View);
    }
    
    /**
     * The form has no detail tables, so asking for rows of any class throws a RuntimeException
     * with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a row fails for every class passed in, because no table type exists here.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting any row fails with the same message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a new empty list on each call, matching the methods above that reject every table
     * class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
