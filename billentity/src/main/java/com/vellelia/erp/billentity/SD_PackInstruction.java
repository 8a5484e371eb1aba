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
 * SD_PackInstruction(SD_PackInstruction)<br>
 * 
 * @author 示例团队
 */
public class SD_PackInstruction extends AbstractBillEntity {
    /**
     * Not public, so callers obtain instances through parseDocument.
     */
    protected SD_PackInstruction() {}

    /**
     * Form key that parseDocument checks against the document's source key.
     */
    public static final String SD_PackInstruction = "SD_PackInstruction";
    /**
     * Field keys read by the getters; the volume and weight amounts pair with VolumeUnitID and
     * WeightUnitID.
     */
    public static final String AllowedLoadVolume = "AllowedLoadVolume";
    public static final String AllowedLoadWeight = "AllowedLoadWeight";
    public static final String Enable = "Enable";
    public static final String LoadVolume = "LoadVolume";
    public static final String LoadWeight = "LoadWeight";
    public static final String PackMaterialVolume = "PackMaterialVolume";
    public static final String PackMaterialWeight = "PackMaterialWeight";
    public static final String VolumeUnitID = "VolumeUnitID";
    public static final String WeightUnitID = "WeightUnitID";
    
    /**
     * Accepts only a document whose metadata source key equals SD_PackInstruction and throws a
     * RuntimeException for any other form, before an entity is created.
     */
    public static SD_PackInstruction parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_PackInstruction)) {
            throw new RuntimeException("数据对象不是SD_PackInstruction(SD_PackInstruction)的数据对象,无法生成SD_PackInstruction(SD_PackInstruction)实体.");
        }
        SD_PackInstruction result = new SD_PackInstruction();
        // The entity holds the given document, and all getters read their values from it.
        result.document = doc;
        return result;
    }
    
    /**
     * Decimal fields are read through value_BigDecimal, so amounts keep their scale rather than
     * being converted to double.
     */
    public BigDecimal getAllowedLoadVolume() throws Throwable {
        return value_BigDecimal(AllowedLoadVolume);
    }
    
    public BigDecimal getAllowedLoadWeight() throws Throwable {
        return value_BigDecimal(AllowedLoadWeight);
    }
    
    /**
     * Enable is read as an int through value_Int.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public BigDecimal getLoadVolume() throws Throwable {
        return value_BigDecimal(LoadVolume);
    }
    
    public BigDecimal getLoadWeight() throws Throwable {
        return value_BigDecimal(LoadWeight);
    }
    
    public BigDecimal getPackMaterialVolume() throws Throwable {
        return value_BigDecimal(PackMaterialVolume);
    }
    
    public BigDecimal getPackMaterialWeight() throws Throwable {
        return value_BigDecimal(PackMaterialWeight);
    }
    
    /**
     * The unit fields are read as Long ids through value_Long.
     */
    public Long getVolumeUnitID() throws Throwable {
        return value_Long(VolumeUnitID);
    }
    
    public Long getWeightUnitID() throws Throwable {
        return value_Long(WeightUnitID);
    }
    
    /**
     * No table classes are declared for this bill, so requesting rows of any class throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding or removing table rows always fails, because no table type exists here.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty collection with zero capacity matches the throwing table methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Every call builds a new loader bound to the given context, so conditions set on one loader
     * do not reach another.
     */
    public static SD_PackInstruction_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_PackInstruction_Loader(context);
    }
    
}
