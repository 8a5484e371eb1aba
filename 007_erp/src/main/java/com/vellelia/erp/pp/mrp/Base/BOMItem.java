/*
 * Holds one component row of a material bill of materials for the planning code, converting an
 * EPP_MaterialBOMDtl detail row into plain fields that can be serialized. The public mapping
 * constructor passes about twenty detail values to a private constructor, which turns the two loss
 * rates from percentages into fractions. It then copies the remaining values through setters. Two
 * optional add methods fill this row's extra lists: dependency references for normal components,
 * or the SOIDs of classified objects for class-item components. Which one runs is chosen by
 * BOMRelation, which also sets businessNetScale after construction.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EGS_Object_Classification;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid2;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BOMItem implements Serializable {
    /**
     * The UID is fixed at 1L, so a stream written before fields were added or removed still reads
     * back without a version error; fields missing from the stream get their Java defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Taken from the detail row's sequence, so it gives the component's position inside its bill,
     * not an identifier.
     */
    private int rowNo;
    /**
     * The detail row's OID; BOMRelation.findBOMItem matches components on this value, not on
     * matID.
     */
    private Long itemID;

    public Long getMaterialUnitID() {
        return materialUnitID;
    }

    public void setMaterialUnitID(Long materialUnitID) {
        this.materialUnitID = materialUnitID;
    }

    public String getSortTerm() {
        return sortTerm;
    }

    public void setSortTerm(String sortTerm) {
        this.sortTerm = sortTerm;
    }

    private Long matID;
    private Long materialUnitID;
    private String sortTerm;
    /**
     * The ZERO default only survives the no-arg constructor; the mapping constructor always
     * replaces it with the detail's base quantity.
     */
    private BigDecimal subQty = BigDecimal.ZERO;
    private int isVirtual;
    private Long startDate;
    private Long endDate;
    private Long assemblyTypeID;
    /**
     * Neither constructor sets itemLevel, itemRoute, assemblyLevel, assemblyRoute, existOs,
     * thePlantID or independentMode, so they stay 0 or null until their setters are called.
     */
    private int itemLevel;
    private int itemRoute;
    private int assemblyLevel;
    private int assemblyRoute;
    private int isFix;
    /**
     * Stored as a fraction, not a percentage: a detail rate of 5 is held here as 0.05.
     */
    private BigDecimal rate4AssemblyLoss = BigDecimal.ZERO;
    private int existOs;
    private BigDecimal rate4ProcessLoss = BigDecimal.ZERO;
    private int netID = 0;
    private Long thePlantID;
    private int independentMode;
    private Long storageLocationID;
    /**
     * These 0L, ZERO and empty-text defaults apply only after the no-arg constructor; the mapping
     * constructor overwrites every one of them with the detail's own value through the setters.
     */
    private Long purchasingGroupID = 0L;
    private BigDecimal price = BigDecimal.ZERO;
    private Long priceUnitID = 0L;
    private Long materialGroupID = 0L;
    private Long costElementID = 0L;
    private String itemText = "";
    private Long netPriceCurrencyID = 0L;
    /**
     * srcMatID, the three sizes, formulaID, sizeUnitID and both size counts are never read from
     * the detail row, so they stay null until set from outside.
     */
    private Long srcMatID;
    private BigDecimal size1;
    private BigDecimal size2;
    private BigDecimal size3;
    private Long formulaID;
    private Long sizeUnitID;
    private BigDecimal sizeCount;
    private BigDecimal sizeCount1;

    private String materialSupplyLogo = null;
    private Long relevancyToCostingID = 0L;

    /**
     * The business quantity and unit come from the detail's Quantity and UnitID, alongside subQty,
     * which comes from the base quantity in the base unit. businessNetScale is filled later by
     * BOMRelation as Quantity divided by the header base quantity.
     */
    private BigDecimal business_BOMBaseQuantity;
    private BigDecimal businessNetScale;
    private Long businessUnitID;
    private int order2BaseNumerator;
    private int order2BaseDenominator;

    public BigDecimal getBusiness_BOMBaseQuantity() {
        return business_BOMBaseQuantity;
    }

    public void setBusiness_BOMBaseQuantity(BigDecimal business_BOMBaseQuantity) {
        this.business_BOMBaseQuantity = business_BOMBaseQuantity;
    }

    public Long getBusinessUnitID() {
        return businessUnitID;
    }

    public void setBusinessUnitID(Long businessUnitID) {
        this.businessUnitID = businessUnitID;
    }

    public int getOrder2BaseNumerator() {
        return order2BaseNumerator;
    }

    public void setOrder2BaseNumerator(int order2BaseNumerator) {
        this.order2BaseNumerator = order2BaseNumerator;
    }

    public int getOrder2BaseDenominator() {
        return order2BaseDenominator;
    }

    public void setOrder2BaseDenominator(int order2BaseDenominator) {
        this.order2BaseDenominator = order2BaseDenominator;
    }

    public int getCoProduct() {
        return coProduct;
    }

    public void setCoProduct(int coProduct) {
        this.coProduct = coProduct;
    }

    public String getSubstituteProjectGroup() {
        return substituteProjectGroup;
    }

    public void setSubstituteProjectGroup(String substituteProjectGroup) {
        this.substituteProjectGroup = substituteProjectGroup;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getEnablePercent() {
        return enablePercent;
    }

    public void setEnablePercent(int enablePercent) {
        this.enablePercent = enablePercent;
    }

    public String getFollowupGroup() {
        return followupGroup;
    }

    public void setFollowupGroup(String followupGroup) {
        this.followupGroup = followupGroup;
    }

    public String getEndGroup() {
        return endGroup;
    }

    public void setEndGroup(String endGroup) {
        this.endGroup = endGroup;
    }

    public int getIsBulkMaterial() {
        return isBulkMaterial;
    }

    public void setIsBulkMaterial(int isBulkMaterial) {
        this.isBulkMaterial = isBulkMaterial;
    }

    /**
     * None of these fields are parameters of the private constructor; the mapping constructor
     * fills them with setters after the this(...) call returns.
     */
    private int coProduct;
    private String substituteProjectGroup;
    private int priority;
    private int strategy;
    private int enablePercent;
    private String followupGroup;
    private String endGroup;
    private int isBulkMaterial;

    /**
     * Leaves every field at its declared default, so both loss rates are ZERO and both lists are
     * null; BOMRelation.main builds items this way.
     */
    public BOMItem() {

    }

    /**
     * Fields come from the detail row in two steps: the this(...) call sets the core quantities,
     * dates, rates and super-BOM keys, then the setters below copy the substitution, grouping,
     * pricing and text values.
     */
    public BOMItem(EPP_MaterialBOMDtl betaBOMItem) throws Throwable {
        this(
                /*rowNo*/betaBOMItem.getSequence()
                , /*itemID*/betaBOMItem.getOID()
                , /*matID*/betaBOMItem.getMaterialID()
                , /*materialUnitID*/betaBOMItem.getBaseUnitID()
                , /*assemblyTypeID*/betaBOMItem.getItemCategoryID()
                , /*subQty*/betaBOMItem.getBaseQuantity()
                , /*isVirtual*/betaBOMItem.getIsVirtualAssembly()
                , /*startDate*/betaBOMItem.getValidStartDate()
                , /*endDate*/betaBOMItem.getValidEndDate()
                , /*isFix*/betaBOMItem.getIsFixQuantity()
                , /*rate4AssemblyLoss*/betaBOMItem.getAssemblyLossRate()
                , /*rate4ProcessLoss*/betaBOMItem.getProcessLossRate()
                , /*netID*/betaBOMItem.getIsNetID()
                , /*materialSupplyLogo*/betaBOMItem.getMaterialSupplyLogo()
                , /*relevancyToCostingID*/betaBOMItem.getRelevancyToCostingID()
                , /*storageLocationID*/betaBOMItem.getStorageLocationID()
                , /*business_BOMBaseQuantity*/betaBOMItem.getQuantity()
                , /*businessUnitID*/betaBOMItem.getUnitID()
                , /*order2BaseNumerator*/betaBOMItem.getBaseUnitNumerator()
                , /*order2BaseDenominator*/betaBOMItem.getBaseUnitDenominator()
                
                , /*BOMBillID_SuperBOM*/betaBOMItem.getMaterialBOMSOID()
                , /*BOMBillDtlID_SuperBOM*/betaBOMItem.getMaterialBOMDtlOID()
        );

        // These setters have to come after this(...) because Java requires the delegating call to
        // be the first statement; any field not in the private constructor's parameters has to be
        // set here.
        this.setSubstituteProjectGroup(betaBOMItem.getSubstituteProjectGroup());
        this.setPriority(betaBOMItem.getPriority());
        this.setStrategy(betaBOMItem.getStrategy());
        this.setEnablePercent(betaBOMItem.getEnablePercent());
        this.setFollowupGroup(betaBOMItem.getFollowupGroup());
        this.setEndGroup(betaBOMItem.getEndGroup());
        this.setCoProduct(betaBOMItem.getIsCoProduct());
        this.setIsBulkMaterial(betaBOMItem.getIsBOMBulkMaterial());
        this.setSortTerm(betaBOMItem.getSortItem());
        // Overwrites the ZERO and 0L defaults with whatever the detail returns, so a detail that
        // holds no price leaves its value here instead of the default.
        this.setPrice(betaBOMItem.getPrice());
        this.setPriceUnitID(betaBOMItem.getPriceUnitID());
        this.setMaterialGroupID(betaBOMItem.getMaterialGroupID());
        this.setCostElementID(betaBOMItem.getCostElementID());
        this.setPurchasingGroupID(betaBOMItem.getPurchasingGroupID());
        this.setNetPriceCurrencyID(betaBOMItem.getPriceCurrencyID());
        // itemText takes the detail's notes, replacing the empty-string default.
        this.setItemText(betaBOMItem.getNotes());
    }

    /**
     * Assigns values directly, except for the two loss rates. No null checks are made on the Long
     * or BigDecimal arguments, apart from the rate division that needs non-null rates.
     */
    private BOMItem(  //
              int rowNo, Long itemID, Long matID, Long materialUnitID, Long assemblyTypeID 
            , BigDecimal subQty, int isVirtual, Long startDate, Long endDate, int isFix            
            , BigDecimal assemblyLossRate, BigDecimal processLossRate          
            , int netID, String materialSupplyLogo            
            , Long relevancyToCostingID, Long storageLocationID      

            , BigDecimal business_BOMBaseQuantity, Long businessUnitID
            , int order2BaseNumerator, int order2BaseDenominator
            , Long BOMBillID_SuperBOM, Long BOMBillDtlID_SuperBOM
            ) {
        
        this.rowNo = rowNo;
        this.itemID = itemID;
        this.matID = matID;
        this.materialUnitID = materialUnitID;
        this.assemblyTypeID = assemblyTypeID;
        this.subQty = subQty;
        this.isVirtual = isVirtual;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isFix = isFix;

        // 损耗率以百分数给出，转换为小数
        BigDecimal c100 = new BigDecimal(100);
        // BigDecimal.divide without a scale is exact here, because dividing by 100 always
        // terminates: 2.5 becomes 0.025 and 12 becomes 0.12. A null rate would throw
        // NullPointerException while the object is being built.
        this.rate4AssemblyLoss = assemblyLossRate.divide(c100);
        this.rate4ProcessLoss = processLossRate.divide(c100);
        this.netID = netID;
        this.materialSupplyLogo = materialSupplyLogo;
        this.relevancyToCostingID = relevancyToCostingID;
        this.storageLocationID = storageLocationID;
        
        this.business_BOMBaseQuantity = business_BOMBaseQuantity;
        this.businessUnitID = businessUnitID;
        // Both parts are stored as given; no reduction is done and no check is made that the
        // denominator is non-zero.
        this.order2BaseDenominator = order2BaseDenominator;
        this.order2BaseNumerator = order2BaseNumerator;
        
        // Copied from the detail's MaterialBOMSOID and MaterialBOMDtlOID, so the item keeps the
        // keys of the bill and the row it was read from.
        this.BOMBillID_SuperBOM = BOMBillID_SuperBOM;
        this.BOMBillDtlID_SuperBOM = BOMBillDtlID_SuperBOM;
        
    }

    /* BOM 依赖关系 */
    private List<BOMItemDependencyReference> BOMItemDependencyReferences = null;

    /**
     * Returns the live list rather than a copy; it stays null unless addBOMDependencyReference or
     * the setter has been called.
     */
    public List<BOMItemDependencyReference> getBOMItemDependencyReferences() {
        return BOMItemDependencyReferences;
    }

    public void setBOMItemDependencyReferences(List<BOMItemDependencyReference> bOMItemDependencyReferences) {
        BOMItemDependencyReferences = bOMItemDependencyReferences;
    }

    /**
     * Each call throws away any earlier list and builds a new one with one
     * BOMItemDependencyReference per grid row, in the input order. An empty input gives an empty
     * list, and a null input throws on the loop.
     */
    public void addBOMDependencyReference(List<EPP_DependencyReference_Grid2> betaDependencyReferences)
            throws Throwable {
        BOMItemDependencyReferences = new ArrayList<BOMItemDependencyReference>();        
        for (EPP_DependencyReference_Grid2 betaDependencyReference : betaDependencyReferences) {
            BOMItemDependencyReference itemDependencyReference = new BOMItemDependencyReference(betaDependencyReference);
            BOMItemDependencyReferences.add(itemDependencyReference);
        }

    }

    /* 类项目BOM组件：按分类筛选出的组件列表 */
    private List<Long> BOMItem_SubMaterials_AssemblyType_K = null;
    /**
     * These three are copied from the detail inside addBOMItem_SubMaterials_AssemblyType_K and
     * stay null for items that never go through it.
     */
    private Long categoryTypeID;
    private Long classificationID;
    private Long resultAssemblyTypeID;

    public List<Long> getBOMItem_SubMaterials_AssemblyType_K() {
        return BOMItem_SubMaterials_AssemblyType_K;
    }

    public void setBOMItem_SubMaterials_AssemblyType_K(List<Long> bOMItem_SubMaterials_AssemblyType_K) {
        BOMItem_SubMaterials_AssemblyType_K = bOMItem_SubMaterials_AssemblyType_K;
    }

    /**
     * Records the detail's category type, classification and item category first, so they are set
     * even when no classifications are passed. It then keeps the SOID of each classification row
     * whose category type and classification both equal the recorded ones.
     */
    public void addBOMItem_SubMaterials_AssemblyType_K(EPP_MaterialBOMDtl subBillDtl, List<EGS_Object_Classification> betaObjectClassifications)
            throws Throwable {
        this.categoryTypeID = subBillDtl.getCategoryTypeID();
        this.classificationID = subBillDtl.getClassificationID();
        this.resultAssemblyTypeID = subBillDtl.getItemCategoryID();
        // On null or empty input the method returns before creating a list, so the SOID list keeps
        // its earlier value, which is null for a new item.
        if (betaObjectClassifications == null || betaObjectClassifications.size() == 0) {
            return;
        }

        // A new list on every call, so SOIDs from an earlier call are never kept.
        BOMItem_SubMaterials_AssemblyType_K = new ArrayList<Long>();

        for (EGS_Object_Classification betaObjectClassification : betaObjectClassifications) {
            // Both IDs must match through equals. For example, with a detail of type 7 and
            // classification 12, rows (7, 12, SOID 100), (7, 13, SOID 101) and (7, 12, SOID 102)
            // give [100, 102]. Repeated SOIDs are kept, and a row with a null category type
            // throws.
            if (betaObjectClassification.getCategoryTypeID().equals(this.categoryTypeID)
                    && betaObjectClassification.getClassificationID().equals(this.classificationID)) {
                BOMItem_SubMaterials_AssemblyType_K.add(betaObjectClassification.getSOID());
            }
        }
    }

    public Long getItemID() {
        return itemID;
    }

    public void setItemID(Long itemID) {
        this.itemID = itemID;
    }

    public Long getMatID() {
        return matID;
    }

    public void setMatID(Long matID) {
        this.matID = matID;
    }

    public BigDecimal getSubQty() {
        return subQty;
    }

    public void setSubQty(BigDecimal subQty) {
        this.subQty = subQty;
    }

    public int getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public int getIsFix() {
        return isFix;
    }

    public void setIsFix(int isFix) {
        this.isFix = isFix;
    }

    public BigDecimal getRate4AssemblyLoss() {
        return rate4AssemblyLoss;
    }

    /**
     * Takes the rate as a fraction; unlike the private constructor it does no division by 100, so
     * callers must pass 0.05, not 5.
     */
    public void setRate4AssemblyLoss(BigDecimal rate4Loss) {
        this.rate4AssemblyLoss = rate4Loss;
    }

    public int getExistOs() {
        return existOs;
    }

    public void setExistOs(int existOs) {
        this.existOs = existOs;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }

    public int getItemRoute() {
        return itemRoute;
    }

    public void setItemRoute(int itemRoute) {
        this.itemRoute = itemRoute;
    }

    public int getAssemblyLevel() {
        return assemblyLevel;
    }

    public void setAssemblyLevel(int assemblyLevel) {
        this.assemblyLevel = assemblyLevel;
    }

    public int getAssemblyRoute() {
        return assemblyRoute;
    }

    public void setAssemblyRoute(int assemblyRoute) {
        this.assemblyRoute = assemblyRoute;
    }

    public BigDecimal getRate4ProcessLoss() {
        return rate4ProcessLoss;
    }

    /**
     * Like setRate4AssemblyLoss, this stores the value as given, with no conversion from a
     * percentage.
     */
    public void setRate4ProcessLoss(BigDecimal rate4ProcessLoss) {
        this.rate4ProcessLoss = rate4ProcessLoss;
    }

    public int getNetID() {
        return netID;
    }

    public void setNetID(int netID) {
        this.netID = netID;
    }

    public Long getThePlantID() {
        return thePlantID;
    }

    public void setThePlantID(Long thePlantID) {
        this.thePlantID = thePlantID;
    }

    public int getIndependentMode() {
        return independentMode;
    }

    public void setIndependentMode(int independentMode) {
        this.independentMode = independentMode;
    }

    public Long getSrcMatID() {
        return srcMatID;
    }

    public void setSrcMatID(Long srcMatID) {
        this.srcMatID = srcMatID;
    }

    public Long getAssemblyTypeID() {
        return assemblyTypeID;
    }

    public void setAssemblyTypeID(Long assemblyTypeID) {
        this.assemblyTypeID = assemblyTypeID;
    }

    public Long getStorageLocationID() {
        return storageLocationID;
    }

    public void setStorageLocationID(Long storageLocationID) {
        this.storageLocationID = storageLocationID;
    }

    public Long getPurchasingGroupID() {
        return purchasingGroupID;
    }

    public void setPurchasingGroupID(Long purchasingGroupID) {
        this.purchasingGroupID = purchasingGroupID;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Long getPriceUnitID() {
        return priceUnitID;
    }

    public void setPriceUnitID(Long priceUnitID) {
        this.priceUnitID = priceUnitID;
    }

    public Long getMaterialGroupID() {
        return materialGroupID;
    }

    public void setMaterialGroupID(Long materialGroupID) {
        this.materialGroupID = materialGroupID;
    }

    public Long getCostElementID() {
        return costElementID;
    }

    public void setCostElementID(Long costElementID) {
        this.costElementID = costElementID;
    }

    public BigDecimal getSize1() {
        return size1;
    }

    public void setSize1(BigDecimal size1) {
        this.size1 = size1;
    }

    public BigDecimal getSize2() {
        return size2;
    }

    public void setSize2(BigDecimal size2) {
        this.size2 = size2;
    }

    public BigDecimal getSize3() {
        return size3;
    }

    public void setSize3(BigDecimal size3) {
        this.size3 = size3;
    }

    public Long getFormulaID() {
        return formulaID;
    }

    public void setFormulaID(Long formulaID) {
        this.formulaID = formulaID;
    }

    public Long getSizeUnitID() {
        return sizeUnitID;
    }

    public void setSizeUnitID(Long sizeUnitID) {
        this.sizeUnitID = sizeUnitID;
    }

    public BigDecimal getSizeCount() {
        return sizeCount;
    }

    public void setSizeCount(BigDecimal sizeCount) {
        this.sizeCount = sizeCount;
    }

    public BigDecimal getSizeCount1() {
        return sizeCount1;
    }

    public void setSizeCount1(BigDecimal sizeCount1) {
        this.sizeCount1 = sizeCount1;
    }

    public String getMaterialSupplyLogo() {
        return materialSupplyLogo;
    }

    public void setMaterialSupplyLogo(String materialSupplyLogo) {
        this.materialSupplyLogo = materialSupplyLogo;
    }

    public Long getRelevancyToCostingID() {
        return relevancyToCostingID;
    }

    public void setRelevancyToCostingID(Long relevancyToCostingID) {
        this.relevancyToCostingID = relevancyToCostingID;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public Long getCategoryTypeID() {
        return categoryTypeID;
    }

    public void setCategoryTypeID(Long categoryTypeID) {
        this.categoryTypeID = categoryTypeID;
    }

    public Long getClassificationID() {
        return classificationID;
    }

    public void setClassificationID(Long classificationID) {
        this.classificationID = classificationID;
    }

    public Long getResultAssemblyTypeID() {
        return resultAssemblyTypeID;
    }

    public void setResultAssemblyTypeID(Long resultAssemblyTypeID) {
        this.resultAssemblyTypeID = resultAssemblyTypeID;
    }

    private Long BOMBillID_SuperBOM;

    public Long getBOMBillID_SuperBOM() {
        return BOMBillID_SuperBOM;
    }

    public void setBOMBillID_SuperBOM(Long bOMBillID_SuperBOM) {
        BOMBillID_SuperBOM = bOMBillID_SuperBOM;
    }

    private Long BOMBillDtlID_SuperBOM;

    public Long getBOMBillDtlID_SuperBOM() {
        return BOMBillDtlID_SuperBOM;
    }

    public void setBOMBillDtlID_SuperBOM(Long bOMBillDtlID_SuperBOM) {
        BOMBillDtlID_SuperBOM = bOMBillDtlID_SuperBOM;
    }

    /**
     * Null until BOMRelation's constructor sets it; items built with the no-arg constructor keep
     * null here unless the setter is called.
     */
    public BigDecimal getBusinessNetScale() {
        return this.businessNetScale;
    }

    public void setBusinessNetScale(BigDecimal businessNetScale) {
        this.businessNetScale = businessNetScale;
    }

    public Long getNetPriceCurrencyID() {
        return netPriceCurrencyID;
    }

    public void setNetPriceCurrencyID(Long netPriceCurrencyID) {
        this.netPriceCurrencyID = netPriceCurrencyID;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

}
