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
 * CO_MLPriceDeterminationUpdate(CO_MLPriceDeterminationUpdate)<br>
 * 
 * @author 示例团队
 */
public class CO_MLPriceDeterminationUpdate extends AbstractBillEntity {
    /**
     * Protected, so outside the package and its subclasses instances come from parseEntity or
     * parseDocument, which bind the document every getter and setter reads.
     */
    protected CO_MLPriceDeterminationUpdate() {}

    /**
     * Source key that parseDocument requires of the document's meta form.
     */
    public static final String CO_MLPriceDeterminationUpdate = "CO_MLPriceDeterminationUpdate";
    /**
     * Field keys for the header values. Each getter and setter passes its constant to value_Long,
     * value_Int, value_String or setValue, so renaming a key string changes which document field
     * is read.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FromGlobalCategoryID = "FromGlobalCategoryID";
    public static final String FromGlobalValuationTypeID = "FromGlobalValuationTypeID";
    public static final String FromMaterialGroupID = "FromMaterialGroupID";
    public static final String FromMaterialID = "FromMaterialID";
    public static final String FromMaterialTypeID = "FromMaterialTypeID";
    /**
     * This detail key ends in DtlOID, while its To counterpart ends in DtlID. Each accessor uses
     * its own constant, so the two strings are not interchangeable.
     */
    public static final String FromSaleOrderDtlOID = "FromSaleOrderDtlOID";
    public static final String FromSaleOrderSOID = "FromSaleOrderSOID";
    public static final String FromValuationClassID = "FromValuationClassID";
    public static final String FromWBSElementID = "FromWBSElementID";
    /**
     * Keys read and written as int through value_Int and setValue rather than as booleans.
     */
    public static final String IsBackTask = "IsBackTask";
    public static final String IsDealZeroValueMaterial = "IsDealZeroValueMaterial";
    public static final String IsHasMLData = "IsHasMLData";
    public static final String IsShowNoChangeMaterial = "IsShowNoChangeMaterial";
    public static final String IsTest = "IsTest";
    /**
     * Keys for String-valued fields.
     */
    public static final String New_PriceDetermination = "New_PriceDetermination";
    public static final String New_PriceType = "New_PriceType";
    public static final String Old_PriceDetermination = "Old_PriceDetermination";
    public static final String PlantID = "PlantID";
    public static final String PriceType = "PriceType";
    public static final String StockSelection = "StockSelection";
    public static final String ToGlobalCategoryID = "ToGlobalCategoryID";
    public static final String ToGlobalValuationTypeID = "ToGlobalValuationTypeID";
    public static final String ToMaterialGroupID = "ToMaterialGroupID";
    public static final String ToMaterialID = "ToMaterialID";
    public static final String ToMaterialTypeID = "ToMaterialTypeID";
    public static final String ToPlantID = "ToPlantID";
    public static final String ToPriceType = "ToPriceType";
    public static final String ToSaleOrderDtlID = "ToSaleOrderDtlID";
    public static final String ToSaleOrderSOID = "ToSaleOrderSOID";
    public static final String ToValuationClassID = "ToValuationClassID";
    public static final String ToWBSElementID = "ToWBSElementID";
    
    /**
     * Takes the rich document from the context and applies the same source-key check as
     * parseDocument, so a context holding another form throws a RuntimeException.
     */
    public static CO_MLPriceDeterminationUpdate parseEntity(RichDocumentContext _context) throws Throwable {
        CO_MLPriceDeterminationUpdate result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document without loading or copying anything, and throws a RuntimeException if the
     * form's source key is not CO_MLPriceDeterminationUpdate.
     */
    public static CO_MLPriceDeterminationUpdate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLPriceDeterminationUpdate)) {
            throw new RuntimeException("数据对象不是CO_MLPriceDeterminationUpdate(CO_MLPriceDeterminationUpdate)的数据对象,无法生成CO_MLPriceDeterminationUpdate(CO_MLPriceDeterminationUpdate)实体.");
        }
        CO_MLPriceDeterminationUpdate result = new CO_MLPriceDeterminationUpdate();
        result.document = doc;
        return result;
    }
    
    /**
     * Company code is exposed only as a raw Long, with no loader method here, unlike plant or
     * material.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public CO_MLPriceDeterminationUpdate setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Returns EMM_GlobalCategory.getInstance() when the stored ID is 0 and calls load only for a
     * non-zero ID. The comparison unboxes the Long, so the stored value must not be null.
     */
    public EMM_GlobalCategory getFromGlobalCategory() throws Throwable {
        if (value_Long(FromGlobalCategoryID) == 0L) {
            return EMM_GlobalCategory.getInstance();
        } else {
            // The ID is read a second time here rather than being kept from the check above.
            return EMM_GlobalCategory.load(this.document.getContext(), value_Long(FromGlobalCategoryID));
        }
    }
    
    /**
     * Raw ID for callers that need only the key and want no load.
     */
    public Long getFromGlobalCategoryID() throws Throwable {
        return value_Long(FromGlobalCategoryID);
    }
    
    /**
     * Writes the ID into the document and returns this, so setters chain.
     */
    public CO_MLPriceDeterminationUpdate setFromGlobalCategoryID(Long value) throws Throwable {
        setValue(FromGlobalCategoryID, value);
        return this;
    }
    
    /**
     * Same zero test as the other lookup getters: an ID of 0 gives
     * EMM_GlobalValuationType.getInstance(), and any other value is loaded through the document's
     * context.
     */
    public EMM_GlobalValuationType getFromGlobalValuationType() throws Throwable {
        if (value_Long(FromGlobalValuationTypeID) == 0L) {
            return EMM_GlobalValuationType.getInstance();
        } else {
            return EMM_GlobalValuationType.load(this.document.getContext(), value_Long(FromGlobalValuationTypeID));
        }
    }
    
    public Long getFromGlobalValuationTypeID() throws Throwable {
        return value_Long(FromGlobalValuationTypeID);
    }
    
    /**
     * Chainable; the value lives only in the document, and the entity keeps no copy.
     */
    public CO_MLPriceDeterminationUpdate setFromGlobalValuationTypeID(Long value) throws Throwable {
        setValue(FromGlobalValuationTypeID, value);
        return this;
    }
    
    /**
     * For an ID of 0, returns BK_Material.getInstance() instead of calling load; for a non-zero
     * ID, loads that material with the document's context.
     */
    public BK_Material getFromMaterial() throws Throwable {
        if (value_Long(FromMaterialID) == 0L) {
            return BK_Material.getInstance();
        } else {
            return BK_Material.load(this.document.getContext(), value_Long(FromMaterialID));
        }
    }
    
    /**
     * Lookup for the material group with the same rule: a zero ID skips load.
     */
    public BK_MaterialGroup getFromMaterialGroup() throws Throwable {
        if (value_Long(FromMaterialGroupID) == 0L) {
            return BK_MaterialGroup.getInstance();
        } else {
            return BK_MaterialGroup.load(this.document.getContext(), value_Long(FromMaterialGroupID));
        }
    }
    
    public Long getFromMaterialGroupID() throws Throwable {
        return value_Long(FromMaterialGroupID);
    }
    
    /**
     * Stores the From material group ID; the Long parameter is passed to setValue unchanged.
     */
    public CO_MLPriceDeterminationUpdate setFromMaterialGroupID(Long value) throws Throwable {
        setValue(FromMaterialGroupID, value);
        return this;
    }
    
    public Long getFromMaterialID() throws Throwable {
        return value_Long(FromMaterialID);
    }
    
    public CO_MLPriceDeterminationUpdate setFromMaterialID(Long value) throws Throwable {
        setValue(FromMaterialID, value);
        return this;
    }
    
    /**
     * A material type ID of 0 maps to BK_MaterialType.getInstance(); any other ID is passed to
     * load.
     */
    public BK_MaterialType getFromMaterialType() throws Throwable {
        if (value_Long(FromMaterialTypeID) == 0L) {
            return BK_MaterialType.getInstance();
        } else {
            return BK_MaterialType.load(this.document.getContext(), value_Long(FromMaterialTypeID));
        }
    }
    
    public Long getFromMaterialTypeID() throws Throwable {
        return value_Long(FromMaterialTypeID);
    }
    
    public CO_MLPriceDeterminationUpdate setFromMaterialTypeID(Long value) throws Throwable {
        setValue(FromMaterialTypeID, value);
        return this;
    }
    
    /**
     * Sale order IDs are returned as plain Longs; unlike the other From IDs, this class has no
     * loader for them.
     */
    public Long getFromSaleOrderDtlOID() throws Throwable {
        return value_Long(FromSaleOrderDtlOID);
    }
    
    public CO_MLPriceDeterminationUpdate setFromSaleOrderDtlOID(Long value) throws Throwable {
        setValue(FromSaleOrderDtlOID, value);
        return this;
    }
    
    public Long getFromSaleOrderSOID() throws Throwable {
        return value_Long(FromSaleOrderSOID);
    }
    
    public CO_MLPriceDeterminationUpdate setFromSaleOrderSOID(Long value) throws Throwable {
        setValue(FromSaleOrderSOID, value);
        return this;
    }
    
    /**
     * Resolves the From valuation class: 0 gives EGS_ValuationClass.getInstance(), and a non-zero
     * ID is loaded.
     */
    public EGS_ValuationClass getFromValuationClass() throws Throwable {
        if (value_Long(FromValuationClassID) == 0L) {
            return EGS_ValuationClass.getInstance();
        } else {
            return EGS_ValuationClass.load(this.document.getContext(), value_Long(FromValuationClassID));
        }
    }
    
    public Long getFromValuationClassID() throws Throwable {
        return value_Long(FromValuationClassID);
    }
    
    public CO_MLPriceDeterminationUpdate setFromValuationClassID(Long value) throws Throwable {
        setValue(FromValuationClassID, value);
        return this;
    }
    
    /**
     * A WBS element ID of 0 returns EPS_WBSElement.getInstance(); anything else is loaded with the
     * document's context.
     */
    public EPS_WBSElement getFromWBSElement() throws Throwable {
        if (value_Long(FromWBSElementID) == 0L) {
            return EPS_WBSElement.getInstance();
        } else {
            return EPS_WBSElement.load(this.document.getContext(), value_Long(FromWBSElementID));
        }
    }
    
    public Long getFromWBSElementID() throws Throwable {
        return value_Long(FromWBSElementID);
    }
    
    public CO_MLPriceDeterminationUpdate setFromWBSElementID(Long value) throws Throwable {
        setValue(FromWBSElementID, value);
        return this;
    }
    
    /**
     * Flag fields are plain int values read through value_Int.
     */
    public int getIsBackTask() throws Throwable {
        return value_Int(IsBackTask);
    }
    
    /**
     * Flag setters take a primitive int, so they cannot store null, and they return this for
     * chaining.
     */
    public CO_MLPriceDeterminationUpdate setIsBackTask(int value) throws Throwable {
        setValue(IsBackTask, value);
        return this;
    }
    
    public int getIsDealZeroValueMaterial() throws Throwable {
        return value_Int(IsDealZeroValueMaterial);
    }
    
    public CO_MLPriceDeterminationUpdate setIsDealZeroValueMaterial(int value) throws Throwable {
        setValue(IsDealZeroValueMaterial, value);
        return this;
    }
    
    /**
     * Read through value_Int like the other flags.
     */
    public int getIsHasMLData() throws Throwable {
        return value_Int(IsHasMLData);
    }
    
    public CO_MLPriceDeterminationUpdate setIsHasMLData(int value) throws Throwable {
        setValue(IsHasMLData, value);
        return this;
    }
    
    public int getIsShowNoChangeMaterial() throws Throwable {
        return value_Int(IsShowNoChangeMaterial);
    }
    
    public CO_MLPriceDeterminationUpdate setIsShowNoChangeMaterial(int value) throws Throwable {
        setValue(IsShowNoChangeMaterial, value);
        return this;
    }
    
    /**
     * Same int pattern as the other flags above.
     */
    public int getIsTest() throws Throwable {
        return value_Int(IsTest);
    }
    
    public CO_MLPriceDeterminationUpdate setIsTest(int value) throws Throwable {
        setValue(IsTest, value);
        return this;
    }
    
    /**
     * Text fields are read through value_String.
     */
    public String getNew_PriceDetermination() throws Throwable {
        return value_String(New_PriceDetermination);
    }
    
    public CO_MLPriceDeterminationUpdate setNew_PriceDetermination(String value) throws Throwable {
        setValue(New_PriceDetermination, value);
        return this;
    }
    
    public String getNew_PriceType() throws Throwable {
        return value_String(New_PriceType);
    }
    
    public CO_MLPriceDeterminationUpdate setNew_PriceType(String value) throws Throwable {
        setValue(New_PriceType, value);
        return this;
    }
    
    /**
     * Old_PriceDetermination and New_PriceDetermination are separate keys, each with its own
     * getter and setter.
     */
    public String getOld_PriceDetermination() throws Throwable {
        return value_String(Old_PriceDetermination);
    }
    
    public CO_MLPriceDeterminationUpdate setOld_PriceDetermination(String value) throws Throwable {
        setValue(Old_PriceDetermination, value);
        return this;
    }
    
    /**
     * Plant lookup: an ID of 0 returns BK_Plant.getInstance(), and a non-zero ID loads that plant.
     */
    public BK_Plant getPlant() throws Throwable {
        if (value_Long(PlantID) == 0L) {
            return BK_Plant.getInstance();
        } else {
            return BK_Plant.load(this.document.getContext(), value_Long(PlantID));
        }
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public CO_MLPriceDeterminationUpdate setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    /**
     * PriceType, New_PriceType and ToPriceType are three separate String fields, each read under
     * its own key.
     */
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public CO_MLPriceDeterminationUpdate setPriceType(String value) throws Throwable {
        setValue(PriceType, value);
        return this;
    }
    
    /**
     * Read as a String through value_String.
     */
    public String getStockSelection() throws Throwable {
        return value_String(StockSelection);
    }
    
    public CO_MLPriceDeterminationUpdate setStockSelection(String value) throws Throwable {
        setValue(StockSelection, value);
        return this;
    }
    
    /**
     * To-side counterpart of getFromGlobalCategory, with the same zero rule on ToGlobalCategoryID.
     */
    public EMM_GlobalCategory getToGlobalCategory() throws Throwable {
        if (value_Long(ToGlobalCategoryID) == 0L) {
            return EMM_GlobalCategory.getInstance();
        } else {
            return EMM_GlobalCategory.load(this.document.getContext(), value_Long(ToGlobalCategoryID));
        }
    }
    
    public Long getToGlobalCategoryID() throws Throwable {
        return value_Long(ToGlobalCategoryID);
    }
    
    public CO_MLPriceDeterminationUpdate setToGlobalCategoryID(Long value) throws Throwable {
        setValue(ToGlobalCategoryID, value);
        return this;
    }
    
    /**
     * A ToGlobalValuationTypeID of 0 returns EMM_GlobalValuationType.getInstance() and skips load.
     */
    public EMM_GlobalValuationType getToGlobalValuationType() throws Throwable {
        if (value_Long(ToGlobalValuationTypeID) == 0L) {
            return EMM_GlobalValuationType.getInstance();
        } else {
            return EMM_GlobalValuationType.load(this.document.getContext(), value_Long(ToGlobalValuationTypeID));
        }
    }
    
    public Long getToGlobalValuationTypeID() throws Throwable {
        return value_Long(ToGlobalValuationTypeID);
    }
    
    public CO_MLPriceDeterminationUpdate setToGlobalValuationTypeID(Long value) throws Throwable {
        setValue(ToGlobalValuationTypeID, value);
        return this;
    }
    
    /**
     * Loads the To material unless its ID is 0, in which case BK_Material.getInstance() is
     * returned.
     */
    public BK_Material getToMaterial() throws Throwable {
        if (value_Long(ToMaterialID) == 0L) {
            return BK_Material.getInstance();
        } else {
            return BK_Material.load(this.document.getContext(), value_Long(ToMaterialID));
        }
    }
    
    /**
     * Same zero test, applied to ToMaterialGroupID.
     */
    public BK_MaterialGroup getToMaterialGroup() throws Throwable {
        if (value_Long(ToMaterialGroupID) == 0L) {
            return BK_MaterialGroup.getInstance();
        } else {
            return BK_MaterialGroup.load(this.document.getContext(), value_Long(ToMaterialGroupID));
        }
    }
    
    public Long getToMaterialGroupID() throws Throwable {
        return value_Long(ToMaterialGroupID);
    }
    
    public CO_MLPriceDeterminationUpdate setToMaterialGroupID(Long value) throws Throwable {
        setValue(ToMaterialGroupID, value);
        return this;
    }
    
    public Long getToMaterialID() throws Throwable {
        return value_Long(ToMaterialID);
    }
    
    public CO_MLPriceDeterminationUpdate setToMaterialID(Long value) throws Throwable {
        setValue(ToMaterialID, value);
        return this;
    }
    
    /**
     * For a ToMaterialTypeID of 0, returns BK_MaterialType.getInstance(); otherwise it loads the
     * type.
     */
    public BK_MaterialType getToMaterialType() throws Throwable {
        if (value_Long(ToMaterialTypeID) == 0L) {
            return BK_MaterialType.getInstance();
        } else {
            return BK_MaterialType.load(this.document.getContext(), value_Long(ToMaterialTypeID));
        }
    }
    
    public Long getToMaterialTypeID() throws Throwable {
        return value_Long(ToMaterialTypeID);
    }
    
    public CO_MLPriceDeterminationUpdate setToMaterialTypeID(Long value) throws Throwable {
        setValue(ToMaterialTypeID, value);
        return this;
    }
    
    /**
     * To plant lookup with the same rule as getPlant, keyed by ToPlantID.
     */
    public BK_Plant getToPlant() throws Throwable {
        if (value_Long(ToPlantID) == 0L) {
            return BK_Plant.getInstance();
        } else {
            return BK_Plant.load(this.document.getContext(), value_Long(ToPlantID));
        }
    }
    
    public Long getToPlantID() throws Throwable {
        return value_Long(ToPlantID);
    }
    
    public CO_MLPriceDeterminationUpdate setToPlantID(Long value) throws Throwable {
        setValue(ToPlantID, value);
        return this;
    }
    
    /**
     * Text field under its own key, ToPriceType, separate from PriceType and New_PriceType.
     */
    public String getToPriceType() throws Throwable {
        return value_String(ToPriceType);
    }
    
    public CO_MLPriceDeterminationUpdate setToPriceType(String value) throws Throwable {
        setValue(ToPriceType, value);
        return this;
    }
    
    /**
     * Uses the ToSaleOrderDtlID key, not a DtlOID spelling; the From side uses
     * FromSaleOrderDtlOID.
     */
    public Long getToSaleOrderDtlID() throws Throwable {
        return value_Long(ToSaleOrderDtlID);
    }
    
    public CO_MLPriceDeterminationUpdate setToSaleOrderDtlID(Long value) throws Throwable {
        setValue(ToSaleOrderDtlID, value);
        return this;
    }
    
    public Long getToSaleOrderSOID() throws Throwable {
        return value_Long(ToSaleOrderSOID);
    }
    
    public CO_MLPriceDeterminationUpdate setToSaleOrderSOID(Long value) throws Throwable {
        setValue(ToSaleOrderSOID, value);
        return this;
    }
    
    /**
     * Resolves the To valuation class; 0 gives EGS_ValuationClass.getInstance().
     */
    public EGS_ValuationClass getToValuationClass() throws Throwable {
        if (value_Long(ToValuationClassID) == 0L) {
            return EGS_ValuationClass.getInstance();
        } else {
            return EGS_ValuationClass.load(this.document.getContext(), value_Long(ToValuationClassID));
        }
    }
    
    public Long getToValuationClassID() throws Throwable {
        return value_Long(ToValuationClassID);
    }
    
    public CO_MLPriceDeterminationUpdate setToValuationClassID(Long value) throws Throwable {
        setValue(ToValuationClassID, value);
        return this;
    }
    
    /**
     * A ToWBSElementID of 0 yields EPS_WBSElement.getInstance(); any other value is loaded through
     * the document's context.
     */
    public EPS_WBSElement getToWBSElement() throws Throwable {
        if (value_Long(ToWBSElementID) == 0L) {
            return EPS_WBSElement.getInstance();
        } else {
            return EPS_WBSElement.load(this.document.getContext(), value_Long(ToWBSElementID));
        }
    }
    
    public Long getToWBSElementID() throws Throwable {
        return value_Long(ToWBSElementID);
    }
    
    /**
     * Last of the chainable setters; it writes ToWBSElementID through setValue and returns this.
     */
    public CO_MLPriceDeterminationUpdate setToWBSElementID(Long value) throws Throwable {
        setValue(ToWBSElementID, value);
        return this;
    }
    
    /**
     * This form declares no detail table, so any table list request throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table entity is rejected for every class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a table entity is rejected for every entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list, because the form has no table entity classes.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
