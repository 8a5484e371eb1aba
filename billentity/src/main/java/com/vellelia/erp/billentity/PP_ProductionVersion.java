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
 * PP_ProductionVersion(PP_ProductionVersion)<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionVersion extends AbstractBillEntity {
    /**
     * Protected constructor; parseEntity, parseDocument and load supply instances.
     */
    protected PP_ProductionVersion() {}

    /**
     * Form key compared in parseDocument and used by the loader.
     */
    public static final String PP_ProductionVersion = "PP_ProductionVersion";
    /**
     * Field keys of the header. Each getter reads and each setter writes one of them through
     * value_* or setValue.
     */
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String MaterialBOMBillID = "MaterialBOMBillID";
    public static final String MaterialBOMSOID = "MaterialBOMSOID";
    public static final String OtherHeadMaterialID = "OtherHeadMaterialID";
    public static final String PlantID = "PlantID";
    public static final String REMRoutingID = "REMRoutingID";
    public static final String RoutingID = "RoutingID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String ValidDateFrom = "ValidDateFrom";
    public static final String ValidDateTo = "ValidDateTo";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    
    /**
     * Takes the rich document from the context and delegates to parseDocument.
     */
    public static PP_ProductionVersion parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ProductionVersion result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only a document whose form source key is exactly "PP_ProductionVersion", and throws
     * RuntimeException otherwise. The entity keeps a reference to doc, so setters change that
     * document.
     */
    public static PP_ProductionVersion parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProductionVersion)) {
            throw new RuntimeException("数据对象不是PP_ProductionVersion(PP_ProductionVersion)的数据对象,无法生成PP_ProductionVersion(PP_ProductionVersion)实体.");
        }
        PP_ProductionVersion result = new PP_ProductionVersion();
        result.document = doc;
        return result;
    }
    
    /**
     * The lot-size bounds are returned as BigDecimal, exactly as the document stores them.
     */
    public BigDecimal getLotSizeFrom() throws Throwable {
        return value_BigDecimal(LotSizeFrom);
    }
    
    public BigDecimal getLotSizeTo() throws Throwable {
        return value_BigDecimal(LotSizeTo);
    }
    
    public Long getMaterialBOMBillID() throws Throwable {
        return value_Long(MaterialBOMBillID);
    }
    
    public Long getMaterialBOMSOID() throws Throwable {
        return value_Long(MaterialBOMSOID);
    }
    
    /**
     * Writes the header value and returns this, so it can chain with setRoutingID and
     * setREMRoutingID.
     */
    public PP_ProductionVersion setMaterialBOMSOID(Long value) throws Throwable {
        setValue(MaterialBOMSOID, value);
        return this;
    }
    
    public Long getOtherHeadMaterialID() throws Throwable {
        return value_Long(OtherHeadMaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Write-only here: the class has no matching getter for REMRoutingID.
     */
    public PP_ProductionVersion setREMRoutingID(Long value) throws Throwable {
        setValue(REMRoutingID, value);
        return this;
    }
    
    /**
     * Read and write accessors for the same header field; a value set by setRoutingID is what a
     * later getRoutingID reads from the document.
     */
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public PP_ProductionVersion setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * All four validity dates come back as Long values from separate fields; ValidDateFrom and
     * ValidStartDate are distinct keys.
     */
    public Long getValidDateFrom() throws Throwable {
        return value_Long(ValidDateFrom);
    }
    
    public Long getValidDateTo() throws Throwable {
        return value_Long(ValidDateTo);
    }
    
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    /**
     * This bill has no detail tables. tableEntities throws without a message, and the other two
     * table methods throw for any argument.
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
     * Adds no classes, matching the absence of detail tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Loads by primary key through a fresh PP_ProductionVersion_Loader. A miss is reported by that
     * loader, not returned as null here.
     */
    public static PP_ProductionVersion load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_ProductionVersion_Loader(context).load(primaryValue);
    }
    
}
