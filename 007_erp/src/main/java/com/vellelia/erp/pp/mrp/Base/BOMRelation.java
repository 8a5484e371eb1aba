/*
 * Reads one version of a material bill of materials into a header with a list of BOMItem
 * components. The constructor picks one engine-change record and takes the base quantity and
 * validity dates from it, and takes the plant and lot-size range from the first plant allocation.
 * It converts each detail row into a BOMItem and attaches either classification SOIDs or
 * dependency references, depending on whether the row's item category is a class item. findBOMItem
 * then finds a component by its row OID. Serialization uses the default mechanism, and main
 * round-trips an instance through fastjson.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.billentity.EGS_Object_Classification;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid2;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMEngineChange;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.yes.erp.message.MessageFacade;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;

public class BOMRelation implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A shared constant for the largest lot-size upper bound, compared against the allocation's
     * upper bound in the constructor.
     */
    private static final BigDecimal upbound_99999999999 = new BigDecimal("99999999999");

    public BOMRelation() {
    }

    /**
     * Map_ItemCategories must hold an entry for every item category used by the detail rows,
     * because a missing key throws when the class-item flag is read. betaObjectClassifications may
     * be null or empty.
     */
    public BOMRelation(PP_MaterialBOM betaBOM, Long engineChangeID, List<EGS_Object_Classification> betaObjectClassifications, Map<Long, EPP_ItemCategory> Map_ItemCategories) throws Throwable {
        EPP_MaterialBOMEngineChange materialBOMEngineChange = null;
        // A null or zero engineChangeID selects the first engine-change record, which must exist;
        // any other ID looks up that specific record.
        if (engineChangeID == null || engineChangeID.equals(0L)) {
            materialBOMEngineChange = betaBOM.epp_materialBOMEngineChanges().get(0);
        } else {
            materialBOMEngineChange = betaBOM.epp_materialBOMEngineChange(engineChangeID);
        }

        this.documentNumber = betaBOM.getDocumentNumber();
        this.BOMType = betaBOM.getBOMType();
        // "K": 客户专用BOM，带出销售订单及行项目
        if (this.BOMType.equalsIgnoreCase("K")) {
            this.saleOrderID = betaBOM.getSaleOrderBillID();
            this.saleOrderItemID = betaBOM.getSaleOrderItemID();
        }
        // The plant and both lot-size bounds are read only from the first plant allocation, so the
        // bill must have at least one, and any further allocations are ignored.
        this.plantID = betaBOM.epp_materialBOMPlantAllocates().get(0).getPlantID();
        this.matID = betaBOM.getMaterialID();
        this.BOMID = betaBOM.epp_materialBOMHead().getOID();
        this.usageID = betaBOM.getBOMUsageID();
        this.altID = betaBOM.getSelectBOM();

        this.basicQty = materialBOMEngineChange.getBaseQuantity();
        this.lowbound = betaBOM.epp_materialBOMPlantAllocates().get(0).getLotSizeFrom();
        this.upbound = betaBOM.epp_materialBOMPlantAllocates().get(0).getLotSizeTo();

        // When the bound equals 99999999999 in value, the shared constant instance replaces it;
        // other bounds are kept as read.
        if (this.upbound.compareTo(upbound_99999999999) == 0) {
            this.upbound = BOMRelation.upbound_99999999999;
        }

        this.startDate = materialBOMEngineChange.getValidStartDate();
        this.endDate = materialBOMEngineChange.getValidEndDate();

        // Holds the modify time's getTime() value, or 0 when the bill has no modify time.
        this.editDate = betaBOM.getModifyTime() == null ? 0L : betaBOM.getModifyTime().getTime();

        // BOM._Detail
        List<EPP_MaterialBOMDtl> betaBOMItems = betaBOM.epp_materialBOMDtls();

        this.items = new ArrayList<BOMItem>(betaBOMItems.size());
        for (EPP_MaterialBOMDtl betaBOMItem : betaBOMItems) {
            BOMItem item = new BOMItem(betaBOMItem);

            // A class-item flag of 1 selects classification filtering; any other value sends the
            // row down the dependency-reference branch.
            if (Map_ItemCategories.get(item.getAssemblyTypeID()).getIsClassProject() == 1) {
                item.addBOMItem_SubMaterials_AssemblyType_K(betaBOMItem, betaObjectClassifications);
            } else {// Normal BOM 组件

            // References are selected by POID equal to this detail row's OID. An empty or null
            // result leaves the item's reference list null rather than empty.
            List<EPP_DependencyReference_Grid2> betaBOMDependencyReferences = betaBOM.epp_dependencyReference_Grid2s("POID", betaBOMItem.getOID());
            if (betaBOMDependencyReferences != null && betaBOMDependencyReferences.size() > 0) {
                item.addBOMDependencyReference(betaBOMDependencyReferences);
            }
            }

            // Quantity divided by the engine-change base quantity, at scale 10 with HALF_UP
            // rounding: 3 over a base of 2 gives 1.5000000000, and 1 over 3 gives 0.3333333333. A
            // zero base quantity throws ArithmeticException.
            item.setBusinessNetScale(betaBOMItem.getQuantity().divide(materialBOMEngineChange.getBaseQuantity(), 10, RoundingMode.HALF_UP));

            this.items.add(item);
        }
    }

    private String documentNumber;
    private String BOMType;
    private Long saleOrderID;
    private Long saleOrderItemID;
    private Long plantID;
    private Long matID;
    private Long BOMID;
    private Long usageID;
    private int altID;
    /**
     * The ONE default only applies to the no-arg constructor; the mapping constructor replaces it
     * with the engine change's base quantity.
     */
    private BigDecimal basicQty = BigDecimal.ONE;
    private BigDecimal lowbound;
    private BigDecimal upbound;
    private Long startDate;
    private Long endDate;
    private List<BOMItem> items = null;
    private Long editDate;

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getBOMType() {
        return BOMType;
    }

    public void setBOMType(String bOMType) {
        BOMType = bOMType;
    }

    public Long getSaleOrderID() {
        return saleOrderID;
    }

    public void setSaleOrderID(Long saleOrderID) {
        this.saleOrderID = saleOrderID;
    }

    public Long getSaleOrderItemID() {
        return saleOrderItemID;
    }

    public void setSaleOrderItemID(Long saleOrderItemID) {
        this.saleOrderItemID = saleOrderItemID;
    }

    public Long getPlantID() {
        return plantID;
    }

    public void setPlantID(Long plantID) {
        this.plantID = plantID;
    }

    public Long getMatID() {
        return matID;
    }

    public void setMatID(Long matID) {
        this.matID = matID;
    }

    public Long getBOMID() {
        return BOMID;
    }

    public void setBOMID(Long bOMID) {
        BOMID = bOMID;
    }

    public Long getUsageID() {
        return usageID;
    }

    public void setUsageID(Long usageID) {
        this.usageID = usageID;
    }

    public int getAltID() {
        return altID;
    }

    public void setAltID(int altID) {
        this.altID = altID;
    }

    public BigDecimal getBasicQty() {
        return basicQty;
    }

    public void setBasicQty(BigDecimal basicQty) {
        this.basicQty = basicQty;
    }

    public BigDecimal getLowbound() {
        return lowbound;
    }

    public void setLowbound(BigDecimal lowbound) {
        this.lowbound = lowbound;
    }

    public BigDecimal getUpbound() {
        return upbound;
    }

    public void setUpbound(BigDecimal upbound) {
        this.upbound = upbound;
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

    public List<BOMItem> getItems() {
        return items;
    }

    public void setItems(List<BOMItem> items) {
        this.items = items;
    }

    /**
     * Searches the items in list order and returns the first whose itemID equals componentID,
     * which is a detail row OID, not a material ID. Message BOMRELATION001 is passed to
     * MessageFacade.throwException when the list is null, and BOMRELATION002 when no item matches.
     */
    public BOMItem findBOMItem(Long componentID) throws Throwable {
        BOMItem _BOMItem = null;
        List<BOMItem> betaBOMItems = this.getItems();
        if (betaBOMItems == null) {
            MessageFacade.throwException("BOMRELATION001");
        }

        for (BOMItem itm : betaBOMItems) {
            if (itm.getItemID().equals(componentID)) {
                _BOMItem = itm;
                break;
            }
        }

        if (_BOMItem == null) {
            MessageFacade.throwException("BOMRELATION002");
        }

        return _BOMItem;
    }

    public Long getEditDate() {
        return editDate;
    }

    public void setEditDate(Long editDate) {
        this.editDate = editDate;
    }

    /**
     * Both hooks only call the default mechanism, so every non-static field is written and read
     * back, including the items list and each item's own lists.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
    }

    /**
     * Builds a relation with two items, converts it to a fastjson JSONObject and back with
     * toJavaObject, then asserts that the ID, edit date, base quantity, item count and each item's
     * level and supply logo survive.
     */
    public static void main(String[] args) {
        BOMRelation relation = new BOMRelation();
        relation.setBOMID(1L);
        relation.setEditDate(100L);
        relation.setBasicQty(BigDecimal.ONE);

        List<BOMItem> items = new ArrayList<>();
        BOMItem item1 = new BOMItem();
        item1.setAssemblyLevel(1);
        item1.setMaterialSupplyLogo("123");
        items.add(item1);
        BOMItem item2 = new BOMItem();
        item2.setAssemblyLevel(2);
        item2.setMaterialSupplyLogo("456");
        items.add(item2);

        relation.setItems(items);

        JSONObject obj = (JSONObject) JSON.toJSON(relation);

        Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
        classMap.put("items", BOMItem.class);
        BOMRelation relation2 = JSON.toJavaObject(obj, BOMRelation.class);

        Assert.assertTrue(relation.getBOMID().equals(relation2.getBOMID()) && relation.getEditDate().equals(relation2.getEditDate())
                && relation.getBasicQty().compareTo(relation2.getBasicQty()) == 0);

        Assert.assertTrue(relation.getItems().size() == relation2.getItems().size());
        BOMItem item3 = relation2.getItems().get(0);
        Assert.assertTrue(item3.getAssemblyLevel() == item1.getAssemblyLevel() && item3.getMaterialSupplyLogo().equals(item1.getMaterialSupplyLogo()));
        BOMItem item4 = relation2.getItems().get(1);
        Assert.assertTrue(item4.getAssemblyLevel() == item2.getAssemblyLevel() && item4.getMaterialSupplyLogo().equals(item2.getMaterialSupplyLogo()));

        // A second round trip first turns the JSON into text and parses it again, then checks the
        // header fields once more.
        JSONObject objnew = JSONObject.parseObject(obj.toString());
        classMap = new HashMap<String, Class<?>>();
        classMap.put("items", BOMItem.class);
        relation2 = JSON.toJavaObject(objnew, BOMRelation.class);

        Assert.assertTrue(relation.getBOMID().equals(relation2.getBOMID()) && relation.getEditDate().equals(relation2.getEditDate())
                && relation.getBasicQty().compareTo(relation2.getBasicQty()) == 0);
    }

}
