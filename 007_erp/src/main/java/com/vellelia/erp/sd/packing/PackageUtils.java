/*
 * Builds handling units from packing lines in one of two ways: by following a tree of pack
 * instructions, or by filling one template handling unit by weight, volume or part quantity.
 * PackingInstructions wraps a loaded instruction, looks up its detail rows by item category or
 * material, and walks its child instructions into root-to-leaf paths. PackMaterial is one packing
 * line whose packQuantity grows with every setQty call, and HUMaterial is a handling unit that
 * holds copies of those lines, nested sub-units and extra items. Pack drives both flows:
 * run4Instructions packs the innermost level first and nests its units into outer levels, while
 * run fills or splits the template and then recomputes load weight and volume through unit
 * conversion. Whenever run4Instructions discards a unit, rollbackPackQuantity subtracts that
 * unit's quantities from the shared lines again.
 */
package com.vellelia.erp.sd.packing;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.ESD_CheckProfile4PackStatus;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_PackInstruction;
import com.vellelia.erp.billentity.ESD_PackInstructionDtl;
import com.vellelia.erp.billentity.ESD_PackTransationProfile;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PackInstruction;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Holds only static nested classes and has no state or methods of its own.
 */
public class PackageUtils {

    /**
     * Wraps one SD_PackInstruction and answers detail lookups against it. An instance made with
     * the no-argument constructor has no instruction; run4Instructions uses such an instance only
     * to collect pathList during iteratorPackInstr.
     */
    public static class PackingInstructions {

        /**
         * The two-argument constructor leaves this field unset. It is filled only through
         * setEntityContext, and copy and getChildPackingInstructionList pass it on as it stands.
         */
        private EntityContextAction entityContext;

        private SD_PackInstruction packInstruction;

        /**
         * Material of the instruction's first detail row, read once when the wrapper is built.
         */
        Long 物料;

        /**
         * Reads the first detail row right away, so the instruction must have at least one detail
         * row. The context argument is not stored.
         */
        public PackingInstructions(EntityContextAction entityContext, SD_PackInstruction packInstruction) throws Throwable {
            this.物料 = packInstruction.esd_packInstructionDtls().get(0).getMaterialID();
            this.packInstruction = packInstruction;
        }

        /**
         * Leaves packInstruction null. Such an instance can collect pathList, but any detail
         * lookup on it would dereference the null instruction.
         */
        public PackingInstructions() {
            super();
        }

        /**
         * Makes a new wrapper around the same loaded instruction object. The copy starts with an
         * empty pathList and does not carry over the entity context, because the constructor does
         * not store it.
         */
        public PackingInstructions copy() throws Throwable {
            return new PackingInstructions(entityContext, this.packInstruction);
        }

        /**
         * OID of the wrapped instruction. Pack compares it with detail owners (getSOID) and with
         * the packInstrID of units to tell instruction levels apart.
         */
        public Long getPackingInstructionsID() throws Throwable {
            return packInstruction.getOID();
        }

        /**
         * Level-one lookup. It returns the first detail row of this instruction whose MaterialID
         * equals materialID. Failing that, and only when RefMaterial is positive, it returns the
         * first row whose MaterialID equals RefMaterial; otherwise it returns null. Callers pass 0
         * as RefMaterial for lines other than the row being packed, which skips the second lookup.
         */
        public ESD_PackInstructionDtl getPackingInstructionsDtl4Level1(Long materialID, Long RefMaterial) throws Throwable {

            List<ESD_PackInstructionDtl> packInstructionDtlList = packInstruction.esd_packInstructionDtls("MaterialID", materialID);

            if (packInstructionDtlList.size() > 0) {
                return packInstructionDtlList.get(0);
            } else if (RefMaterial > 0) {
                List<ESD_PackInstructionDtl> packInstructionDtlList1 = packInstruction.esd_packInstructionDtls("MaterialID", RefMaterial);
                return packInstructionDtlList1.size() == 0 ? null : packInstructionDtlList1.get(0);
            } else {
                return null;
            }
        }

        /**
         * Detail rows with item category "P", minus the instruction's first detail row. remove
         * drops that row only if it is among the filtered rows; otherwise the filtered list is
         * returned as it came.
         */
        public List<ESD_PackInstructionDtl> getAllAssistPackingInstructionsDtl() throws Throwable {
            List<ESD_PackInstructionDtl> packInstructionDtlList = packInstruction.esd_packInstructionDtls("ItemCategory", "P");
            packInstructionDtlList.remove(packInstruction.esd_packInstructionDtls().get(0));
            return packInstructionDtlList;
        }

        /**
         * Detail rows with item category "T". Pack turns each one into a text-only HUMaterial with
         * category "T".
         */
        public List<ESD_PackInstructionDtl> getAllTextPackingInstructionsDtl() throws Throwable {
            return packInstruction.esd_packInstructionDtls("ItemCategory", "T");
        }

        /**
         * Detail rows with item category "R". isTargetQuantityReached checks them together with
         * the "M" rows.
         */
        public List<ESD_PackInstructionDtl> getAllRefPackingInstructionsDtl() throws Throwable {
            return packInstruction.esd_packInstructionDtls("ItemCategory", "R");
        }

        /**
         * Loads one child instruction for each detail row with item category "I", using the
         * instruction ID stored on that row and the given context for loading. Children come back
         * in detail-row order and are not cached, so every call loads them again from storage.
         */
        public List<PackingInstructions> getChildPackingInstructionList(EntityContextAction entityContext) throws Throwable {

            List<PackingInstructions> packingInstructionsList = new ArrayList<PackingInstructions>();
            List<ESD_PackInstructionDtl> pickInstructionDtlList = this.packInstruction.esd_packInstructionDtls("ItemCategory", "I");
            for (ESD_PackInstructionDtl esdPackInstructionDtl : pickInstructionDtlList) {
                Long packInstructionID = esdPackInstructionDtl.getPackInstructionID();
                SD_PackInstruction packInstruction = SD_PackInstruction.loader(entityContext.getMidContext()).load(packInstructionID);
                packingInstructionsList.add(new PackingInstructions(this.getEntityContext(), packInstruction));
            }
            return packingInstructionsList;
        }

        /**
         * Depth-first walk that appends every root-to-leaf path to pathList, one path after
         * another in a single flat list. For a root R with a leaf child A and a child B whose only
         * child is C, pathList becomes R, A, R, B, C. The caller's stack should start empty. On
         * return the stack still holds the node passed in, because each recursive push is popped
         * by the parent's loop.
         */
        public void iteratorPackInstr(PackingInstructions packInstructions, Stack<PackingInstructions> stack, EntityContextAction entityContext)
                throws Throwable {
            stack.push(packInstructions);
            List<PackingInstructions> packingInstructionsList = packInstructions.getChildPackingInstructionList(entityContext);

            if (packingInstructionsList == null || packingInstructionsList.size() == 0) {
                List<PackingInstructions> packingInstructionsList2 = new ArrayList<PackingInstructions>();
                // Copies the stack from bottom to top, so each stored path begins with the root.
                for (PackingInstructions object : stack) {
                    packingInstructionsList2.add(object);
                }
                // pathList is not cleared anywhere here, so repeated walks on the same collector
                // keep appending to it.
                this.pathList.addAll(packingInstructionsList2);
            } else {
                for (PackingInstructions packingInstructions2 : packingInstructionsList) {
                    iteratorPackInstr(packingInstructions2, stack, entityContext);
                    // Pops the child pushed by the recursive call, so the stack ends at this node
                    // again before the next sibling is visited.
                    stack.pop();
                }
            }

        }

        /**
         * Flat concatenation of the paths found by iteratorPackInstr. run4Instructions scans it
         * for the path that ends at the instruction owning the row's detail.
         */
        List<PackingInstructions> pathList = new ArrayList<PackingInstructions>();

        public EntityContextAction getEntityContext() {

            return this.entityContext;
        }

        public void setEntityContext(EntityContextAction entityContext) {
            this.entityContext = entityContext;
        }

        /**
         * Detail rows with item category "M". isTargetQuantityReached compares their target
         * quantities with the lines held in a unit.
         */
        public List<ESD_PackInstructionDtl> getAllMatPackingInstructionsDtl() throws Throwable {
            return packInstruction.esd_packInstructionDtls("ItemCategory", "M");
        }

        /**
         * Same "I" filter that getChildPackingInstructionList uses, but it returns the rows
         * themselves. Both unit-status checks use these rows to judge sub-units.
         */
        public List<ESD_PackInstructionDtl> getAllSubPackingInstructionsDtl() throws Throwable {
            return packInstruction.esd_packInstructionDtls("ItemCategory", "I");
        }

    }

    /**
     * One packing line. totalQty is the amount to pack, packQuantity the running amount already
     * packed, partQty the chunk size used for splitting and for weight or volume filling, and qty
     * the amount given by the last setQty. Units hold copies of a line, while the shared original
     * keeps the running packQuantity.
     */
    public static class PackMaterial {

        private EntityContextAction entityContext;

        /**
         * Set when a line can no longer reach its instruction's minimum. Pack.allPack and the
         * inner packing passes treat a stopped line as finished.
         */
        private boolean stop;

        private Long huID;

        /**
         * Grid row the line came from. It stays -1 when the line is built by the
         * seventeen-argument constructor, which does not set it.
         */
        private int rowIndex = -1;

        private Long materialID = 0l;

        private Long plantID = 0l;

        private Long storageLocationID = 0l;

        private Long storagePointID = 0l;

        /**
         * Pack uses this as the weight of one unit of the line: calcTotalWeight and
         * run4Instructions multiply it by qty, and selectPackMaterials multiplies it by partQty.
         * The convert methods that divide a total by a quantity round the result up to three
         * decimals.
         */
        private BigDecimal weight = BigDecimal.ZERO;

        private BigDecimal volume = BigDecimal.ZERO;

        /**
         * Chunk size. splitIntoHuMaterials puts at most this much of the line into one unit, and
         * weight or volume filling first tries to take this much from each line.
         */
        private BigDecimal partQty = BigDecimal.ZERO;

        /**
         * Amount to pack. allPack compares packQuantity with it.
         */
        private BigDecimal totalQty = BigDecimal.ZERO;

        /**
         * Amount assigned by the most recent setQty. On a copy stored in a unit it is the amount
         * that unit holds, and rollbackPackQuantity subtracts exactly this amount again.
         */
        private BigDecimal qty = BigDecimal.ZERO;

        /**
         * Running total packed so far. It grows with every setQty and is otherwise changed only
         * through setPackQuantity, which rollbackPackQuantity and distributePackMaterials use.
         */
        private BigDecimal packQuantity = BigDecimal.ZERO;

        private BigDecimal businessQuantity = BigDecimal.ZERO;

        private Long matGrp4PackMat;

        private Long weightUnitID;

        private Long volumeUnitID;

        private String documentNumber;

        private Long parentOID;

        private String batchCode;

        private String specialIdentity;

        private BigDecimal deliveryTotalQty;

        private Long itemCategoryID;

        private Long refMaterialID;

        private Long srcSaleOrderID;

        /**
         * Sets qty directly, but leaves rowIndex at -1 and partQty, totalQty and packQuantity at
         * zero. allPack on such a line is therefore true until totalQty is set.
         */
        public PackMaterial(Long materialID, BigDecimal qty, Long huID, Long plantID, String batchCode, Long storageLocationID, Long storagePointID,
                String documentNumber, Long parentOID, String specialIdentity, Long itemCategoryID, Long refMaterialID, Long srcSaleOrderID,
                BigDecimal weight, Long weightUnitID, BigDecimal volume, Long volumeUnitID) {
            super();
            this.materialID = materialID;
            this.qty = qty;
            this.huID = huID;
            this.plantID = plantID;
            this.batchCode = batchCode;
            this.storageLocationID = storageLocationID;
            this.storagePointID = storagePointID;
            this.documentNumber = documentNumber;
            this.parentOID = parentOID;
            this.specialIdentity = specialIdentity;
            this.itemCategoryID = itemCategoryID;
            this.refMaterialID = refMaterialID;
            this.srcSaleOrderID = srcSaleOrderID;
            this.weight = weight;
            this.weightUnitID = weightUnitID;
            this.volume = volume;
            this.volumeUnitID = volumeUnitID;
        }

        public PackMaterial() {
            super();

        }

        /**
         * Builds a line from the given row of the pack process's ESD_PackProcessMaterial table,
         * reading every value by that row's OID. 打包部分数量 becomes partQty and 打包总量 becomes totalQty,
         * and the HU identification is turned into a Long with TypeConvertor. qty stays zero until
         * setQty is called.
         */
        public static PackMaterial convert2PackMaterial(EntityContextAction entityContext, SD_PackProcess packProcess, int index)
                throws Throwable {
            DataTable detailTable = packProcess.getDataTable("ESD_PackProcessMaterial");
            Long pmOID = detailTable.getLong(index, "OID");
            BigDecimal 打包部分数量 = packProcess.getPM_PartQuantity(pmOID);
            BigDecimal 打包总量 = packProcess.getPM_TotalQuantity(pmOID);
            PackMaterial packMaterial = new PackMaterial(entityContext, index, TypeConvertor.toLong(packProcess.getPM_HUIdentification(pmOID)),
                    packProcess.getPM_MaterialID(pmOID), packProcess.getPM_PlantID(pmOID), packProcess.getPM_StorageLocationID(pmOID),
                    packProcess.getPM_StoragePointID(pmOID), packProcess.getPM_OneWeight(pmOID), packProcess.getPM_OneVolume(pmOID), 打包部分数量, 打包总量,
                    packProcess.getPM_PackQuantity(pmOID), packProcess.getPM_Quantity(pmOID), packProcess.getPM_PackMaterialGroupID(pmOID),
                    packProcess.getPM_WeithtUnitID(pmOID), packProcess.getPM_VolumeUnitID(pmOID), packProcess.getPI_DocNo(pmOID),
                    packProcess.getPI_ParentOID(pmOID), packProcess.getPM_BatchCode(pmOID), packProcess.getPM_SpecialIdentity(pmOID),
                    packProcess.getPM_DeliveryTotalQuantity(pmOID), packProcess.getPM_ItemCategoryID(pmOID), packProcess.getPM_RefMaterialID(pmOID),
                    packProcess.getPM_SrcSaleOrderSOID(pmOID));

            return packMaterial;
        }

        /**
         * Builds a line from the given row of ESD_PackProcessAllHU. Weight and volume are the
         * row's totals divided by its HU material quantity and rounded up to three decimals, so 10
         * over 3 becomes 3.334; a zero HU material quantity makes the division throw
         * ArithmeticException. The same HU material quantity serves as partQty and as the starting
         * packQuantity, and the row's quantity becomes totalQty.
         */
        public static PackMaterial convert2PackMaterial2(EntityContextAction entityContext, SD_PackProcess packProcess, int index)
                throws Throwable {
            DataTable paTable = packProcess.getDataTable("ESD_PackProcessAllHU");
            Long paOID = paTable.getLong(index, "OID");
            BigDecimal paPackQuantity = packProcess.getPA_HUMaterialQuantity(paOID);
            BigDecimal paQty = packProcess.getPA_Quantity(paOID);
            PackMaterial packMaterial = new PackMaterial(entityContext, index, packProcess.getPA_HUIdentification(paOID),
                    packProcess.getPA_PackMaterialID(paOID), packProcess.getPA_HUPlantID(paOID), packProcess.getPA_HUStorageLocationID(paOID),
                    packProcess.getPA_HUStoragePointID(paOID), packProcess.getPA_Weight(paOID).divide(paPackQuantity, 3, RoundingMode.CEILING),
                    packProcess.getPA_TotalVolume(paOID).divide(paPackQuantity, 3, RoundingMode.CEILING), paPackQuantity, paQty,
                    packProcess.getPA_HUMaterialQuantity(paOID), packProcess.getPA_Quantity(paOID), 0l, packProcess.getPA_WeightUnitID(paOID),
                    packProcess.getPA_VolumeUnitID(paOID), packProcess.getPA_HUDocNo(paOID), packProcess.getPA_HUParentOID(paOID),
                    packProcess.getPA_HUBatchCode(paOID), packProcess.getPA_HUSpecialIdentity(paOID), packProcess.getPA_HUDeliveryTotalQuantity(paOID),
                    packProcess.getPA_ItemCategoryID(paOID), packProcess.getPA_HURefMaterialID(paOID), packProcess.getPA_SrcSaleOrderSOID(paOID));
            // The constructor used above does not take qty, so it is set here after construction.
            packMaterial.qty = packProcess.getPA_HUMaterialQuantity(paOID);
            return packMaterial;
        }

        /**
         * Builds a line from the given row of ESD_PackProcessInstruction. The row's quantity is
         * used as partQty, totalQty, business quantity and delivery total, and packQuantity starts
         * at zero. The document number is empty and the special identity is "_". Weight and volume
         * are per-unit values rounded up to three decimals, so a zero quantity makes the division
         * throw.
         */
        public static PackMaterial convert2PackMaterial3(EntityContextAction entityContext, SD_PackProcess packProcess, int index)
                throws Throwable {
            DataTable huTable = packProcess.getDataTable("ESD_PackProcessInstruction");
            Long oid = huTable.getLong(index, "OID");
            BigDecimal packQuantity = packProcess.getPI_Quantity(oid);
            BigDecimal qty = packProcess.getPI_Quantity(oid);
            PackMaterial packMaterial = new PackMaterial(entityContext, index, TypeConvertor.toLong(packProcess.getPI_HUIdentification(oid)),
                    packProcess.getPI_MaterialID(oid), packProcess.getPI_PlantID(oid), packProcess.getPI_StorageLocationID(oid),
                    packProcess.getPI_StoragePointID(oid), packProcess.getPI_Weight(oid).divide(qty, 3, RoundingMode.CEILING),
                    packProcess.getPI_TotalVolume(oid).divide(qty, 3, RoundingMode.CEILING), packQuantity, qty, BigDecimal.ZERO, qty, 0l,
                    packProcess.getPI_WeightUnitID(oid), packProcess.getPI_VolumeUnitID(oid), "", packProcess.getPI_ParentOID(oid),
                    packProcess.getPI_BatchCode(oid), "_", qty, packProcess.getPI_ItemCategoryID(oid), packProcess.getPI_RefMaterialID(oid),
                    packProcess.getPI_SrcSaleOrderSOID(oid));
            return packMaterial;
        }

        /**
         * Builds a line from an outbound delivery detail and uses the detail's OID as both huID
         * and parentOID, so rollbackPackQuantity matches lines by that OID. rowIndex is the
         * detail's sequence minus one, and the base quantity is both partQty and totalQty.
         * packQuantity starts at zero, and no context or reference material is set. A zero base
         * quantity makes the weight division throw.
         */
        public static PackMaterial convert2PackMaterial4(ESD_OutboundDeliveryHead head, ESD_OutboundDeliveryDtl dtl) throws Throwable {
            PackMaterial packMaterial = new PackMaterial(null, dtl.getSequence() - 1, dtl.getOID(), dtl.getMaterialID(), dtl.getPlantID(),
                    dtl.getStorageLocationID(), dtl.getStoragePointID(), dtl.getGrossWeight().divide(dtl.getBaseQuantity(), 3, RoundingMode.CEILING),
                    dtl.getVolume().divide(dtl.getBaseQuantity(), 3, RoundingMode.CEILING), dtl.getBaseQuantity(), dtl.getBaseQuantity(), BigDecimal.ZERO,
                    dtl.getBaseQuantity(), 0l, dtl.getWeightUnitID(), dtl.getVolumeUnitID(), head.getDocumentNumber(), dtl.getOID(), dtl.getBatchCode(),
                    dtl.getSpecialIdentity(), dtl.getBaseQuantity(), dtl.getItemCategoryID(), 0l, dtl.getSrcSaleOrderSOID());
            return packMaterial;
        }

        /**
         * Same as the overload above, except that rowIndex is the given index rather than the
         * sequence minus one.
         */
        public static PackMaterial convert2PackMaterial4(int index, ESD_OutboundDeliveryHead head, ESD_OutboundDeliveryDtl dtl) throws Throwable {
            PackMaterial packMaterial = new PackMaterial(null, index, dtl.getOID(), dtl.getMaterialID(), dtl.getPlantID(), dtl.getStorageLocationID(),
                    dtl.getStoragePointID(), dtl.getGrossWeight().divide(dtl.getBaseQuantity(), 3, RoundingMode.CEILING),
                    dtl.getVolume().divide(dtl.getBaseQuantity(), 3, RoundingMode.CEILING), dtl.getBaseQuantity(), dtl.getBaseQuantity(), BigDecimal.ZERO,
                    dtl.getBaseQuantity(), 0l, dtl.getWeightUnitID(), dtl.getVolumeUnitID(), head.getDocumentNumber(), dtl.getOID(), dtl.getBatchCode(),
                    dtl.getSpecialIdentity(), dtl.getBaseQuantity(), dtl.getItemCategoryID(), 0l, dtl.getSrcSaleOrderSOID());
            return packMaterial;
        }

        /**
         * Main constructor, used by the convert methods and by copy. It does not take qty or stop,
         * so they keep their defaults of zero and false unless set afterwards.
         */
        public PackMaterial(EntityContextAction entityContext, int rowIndex, Long huID, Long materialID, Long plantID, Long storageLocationID,
                Long storagePointID, BigDecimal weight, BigDecimal volume, BigDecimal partQty, BigDecimal totalQty, BigDecimal packQuantity,
                BigDecimal businessQuantity, Long matGrp4PackMat, Long weightUnitID, Long volumeUnitID, String documentNumber, Long parentRowNo,
                String batchCode, String specialIdentity, BigDecimal deliveryTotalQty, Long itemCategoryID, Long refMaterialID, Long srcSaleOrderID) {
            super();
            this.entityContext = entityContext;
            this.rowIndex = rowIndex;
            this.huID = huID;
            this.materialID = materialID;
            this.plantID = plantID;
            this.storageLocationID = storageLocationID;
            this.storagePointID = storagePointID;
            this.weight = weight;
            this.volume = volume;
            this.partQty = partQty;
            this.totalQty = totalQty;
            this.packQuantity = packQuantity;
            this.businessQuantity = businessQuantity;
            this.matGrp4PackMat = matGrp4PackMat;
            this.weightUnitID = weightUnitID;
            this.volumeUnitID = volumeUnitID;
            this.documentNumber = documentNumber;
            this.parentOID = parentRowNo;
            this.batchCode = batchCode;
            this.specialIdentity = specialIdentity;
            this.deliveryTotalQty = deliveryTotalQty;
            this.itemCategoryID = itemCategoryID;
            this.refMaterialID = refMaterialID;
            this.srcSaleOrderID = srcSaleOrderID;
        }

        /**
         * Copies every field except stop, which starts false in the copy. qty is set separately
         * because the constructor does not take it. Pack stores these copies in units, so a unit
         * keeps the qty of its own pass while the original line keeps counting.
         */
        public PackMaterial copy() {
            PackMaterial packMaterial = new PackMaterial(this.entityContext, this.rowIndex, this.huID, this.materialID, this.plantID,
                    this.storageLocationID, this.storagePointID, this.weight, this.volume, this.partQty, this.totalQty, this.packQuantity,
                    this.businessQuantity, this.matGrp4PackMat, this.weightUnitID, this.volumeUnitID, this.documentNumber, this.parentOID, this.batchCode,
                    this.specialIdentity, this.deliveryTotalQty, this.itemCategoryID, this.refMaterialID, this.srcSaleOrderID);
            packMaterial.qty = this.qty;
            return packMaterial;
        }

        /**
         * Records qty and adds it to packQuantity, so repeated calls accumulate. Two calls with 5
         * on a line whose packQuantity is 0 leave qty 5 and packQuantity 10. Pack calls it to
         * claim an amount of a line for a unit.
         */
        public PackMaterial setQty(BigDecimal qty) {
            this.qty = qty;
            this.packQuantity = this.packQuantity.add(qty);
            return this;
        }

        /**
         * True when packQuantity equals totalQty by compareTo, so scale is ignored and 5.0 equals
         * 5.00. A line packed beyond totalQty is not reported as fully packed.
         */
        public boolean allPack() {
            if (this.packQuantity.compareTo(this.totalQty) == 0) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isStop() {
            return stop;
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }

        public Long getHuID() {
            return huID;
        }

        public void setHuID(Long huID) {
            this.huID = huID;
        }

        public int getRowIndex() {
            return rowIndex;
        }

        public void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public Long getMaterialID() {
            return materialID;
        }

        public void setMaterialID(Long materialID) {
            this.materialID = materialID;
        }

        public Long getPlantID() {
            return plantID;
        }

        public void setPlantID(Long plantID) {
            this.plantID = plantID;
        }

        public Long getStoragePointID() {
            return storagePointID;
        }

        public void setStoragePointID(Long storagePointID) {
            this.storagePointID = storagePointID;
        }

        public Long getStorageLocationID() {
            return storageLocationID;
        }

        public void setStorageLocationID(Long storageLocationID) {
            this.storageLocationID = storageLocationID;
        }

        public BigDecimal getWeight() {
            return weight;
        }

        public void setWeight(BigDecimal weight) {
            this.weight = weight;
        }

        public BigDecimal getVolume() {
            return volume;
        }

        public void setVolume(BigDecimal volume) {
            this.volume = volume;
        }

        public BigDecimal getPartQty() {
            return partQty;
        }

        public void setPartQty(BigDecimal partQty) {
            this.partQty = partQty;
        }

        public BigDecimal getTotalQty() {
            return totalQty;
        }

        public void setTotalQty(BigDecimal totalQty) {
            this.totalQty = totalQty;
        }

        public BigDecimal getPackQuantity() {
            return packQuantity;
        }

        public void setPackQuantity(BigDecimal packQuantity) {
            this.packQuantity = packQuantity;
        }

        public BigDecimal getBusinessQuantity() {
            return businessQuantity;
        }

        public void setBusinessQuantity(BigDecimal businessQuantity) {
            this.businessQuantity = businessQuantity;
        }

        public Long getMatGrp4PackMat() {
            return matGrp4PackMat;
        }

        public void setMatGrp4PackMat(Long matGrp4PackMat) {
            this.matGrp4PackMat = matGrp4PackMat;
        }

        public Long getWeightUnitID() {
            return weightUnitID;
        }

        public void setWeightUnitID(Long weightUnit) {
            this.weightUnitID = weightUnit;
        }

        public Long getVolumeUnitID() {
            return volumeUnitID;
        }

        public void setVolumeUnitID(Long volumeUnit) {
            this.volumeUnitID = volumeUnit;
        }

        public String getDocumentNumber() {
            return documentNumber;
        }

        public void setDocumentNumber(String documentNumber) {
            this.documentNumber = documentNumber;
        }

        public Long getParentOID() {
            return parentOID;
        }

        public void setParentRowNo(Long parentRowNo) {
            this.parentOID = parentRowNo;
        }

        public String getBatchCode() {
            return batchCode;
        }

        public void setBatchCode(String batchCode) {
            this.batchCode = batchCode;
        }

        public String getSpecialIdentity() {
            return specialIdentity;
        }

        public void setSpecialIdentity(String specialIdentity) {
            this.specialIdentity = specialIdentity;
        }

        public BigDecimal getDeliveryTotalQty() {
            return deliveryTotalQty;
        }

        public void setDeliveryTotalQty(BigDecimal deliveryTotalQty) {
            this.deliveryTotalQty = deliveryTotalQty;
        }

        public BigDecimal getQty() {
            return qty;
        }

        public Long getItemCategoryID() {
            return itemCategoryID;
        }

        public Long getRefMaterialID() {
            return refMaterialID;
        }

        public void setRefMaterialID(Long refMaterialID) {
            this.refMaterialID = refMaterialID;
        }

        public Long getSrcSaleOrderID() {
            return srcSaleOrderID;
        }

        public void setSrcSaleOrderID(Long srcSaleOrderID) {
            this.srcSaleOrderID = srcSaleOrderID;
        }

    }

    /**
     * A handling unit: its own packing material and limits, copies of the lines packed into it,
     * nested sub-units, and extra items of category "B" (material) or "T" (text). The load fields
     * hold totals of its content, and getTotalWeight and getTotalVolume add the tare on top.
     */
    public static class HUMaterial {

        private EntityContextAction entityContext;

        private Long huID = 0l;

        private String categoryInHU;

        private int rowIndex = -1;

        private Long materialID = 0l;

        private String text;

        private Long plantID = 0l;

        private Long storageLocationID = 0l;

        private Long storagePointID = 0l;

        private Long weightUnitID = 0l;

        /**
         * Content weight in weightUnitID. addPackMaterial adds raw line weights to it, and Pack
         * later overwrites it with unit-converted totals.
         */
        private BigDecimal loadWeight = BigDecimal.ZERO;

        /**
         * Weight limit. When it is zero, distributePackMaterials does not limit by weight.
         */
        private BigDecimal allowLoadWeight;

        private BigDecimal tareWeight;

        private Long volumeUnitID;

        private BigDecimal loadVolume = BigDecimal.ZERO;

        private BigDecimal allowLoadVolume;

        private BigDecimal tareVolume;

        /**
         * Decides how getTotalVolume combines load and tare: 0 adds them, and any other value
         * takes the larger of the two.
         */
        private int packMatIsClosed;

        /**
         * Defaults to one. updateHUMaterialQuantity writes it back to the pack process, and assist
         * items store the detail's target quantity here.
         */
        private BigDecimal qty = BigDecimal.ONE;

        private Long matGrp4PackMat;

        private Long packMaterialType;

        /**
         * selectPackMaterials raises allowLoadWeight by this value before filling.
         */
        private BigDecimal toleranceWeight;

        private BigDecimal toleranceVolume;

        /**
         * Copies of the lines packed into this unit. rollbackPackQuantity subtracts their qty from
         * the shared lines that have the same huID.
         */
        private List<PackMaterial> packMaterialList = new ArrayList<PackMaterial>();

        /**
         * OID of the instruction the unit was built from. run4Instructions uses it to tell which
         * level a unit belongs to.
         */
        private Long packInstrID;

        /**
         * Written by setTotalWeight and read directly for assist items. getTotalWeight does not
         * use it.
         */
        private BigDecimal totalWeight;

        private BigDecimal totalVolume;

        private Long refMaterialID;

        private Long srcSaleOrderID;

        /**
         * Instruction level as a string. run4Instructions gives innermost units the length of the
         * path and counts down, so root-level units get "1".
         */
        private String treeLevel;

        /**
         * Extra items built from assist and text detail rows. They add weight and volume but are
         * not visited by rollbackPackQuantity.
         */
        private List<HUMaterial> otherHUMaterialList = new ArrayList<PackageUtils.HUMaterial>();

        /**
         * Nested units. computePackStatus takes their lowest status, and rollbackPackQuantity
         * recurses into them.
         */
        private List<HUMaterial> subHUMaterialList = new ArrayList<PackageUtils.HUMaterial>();

        /**
         * Set by computePackStatus for units built in run4Instructions. convert2HUMaterial2 starts
         * it at the instruction's enable value.
         */
        private int status;

        /**
         * Does not take plantID, refMaterialID, srcSaleOrderID or qty, so these keep their field
         * defaults (plantID 0, qty one). addPackMaterial later takes plantID from the first line
         * that has a plant.
         */
        private HUMaterial(EntityContextAction entityContext, int rowIndex, Long huID, Long materialID, Long storageLocationID, Long storagePointID,
                Long weightUnitID, BigDecimal allowLoadWeight, BigDecimal tareWeight, Long volumeUnitID, BigDecimal allowLoadVolume,
                BigDecimal tareVolume, int packMatIsClosed, Long matGrp4PackMat, Long packMaterialType, BigDecimal toleranceWeight,
                BigDecimal toleranceVolume, List<HUMaterial> otherHUMaterialList, List<HUMaterial> subHUMaterialList,
                List<PackMaterial> packMaterialList, Long packInstrID, String treeLevel, BigDecimal loadWeight, BigDecimal loadVolume, int status) {
            super();
            this.entityContext = entityContext;
            this.huID = huID;
            this.materialID = materialID;
            this.storageLocationID = storageLocationID;
            this.storagePointID = storagePointID;
            this.weightUnitID = weightUnitID;
            this.allowLoadWeight = allowLoadWeight;
            this.tareWeight = tareWeight;
            this.volumeUnitID = volumeUnitID;
            this.allowLoadVolume = allowLoadVolume;
            this.tareVolume = tareVolume;
            this.packMatIsClosed = packMatIsClosed;
            this.matGrp4PackMat = matGrp4PackMat;
            this.packMaterialType = packMaterialType;
            this.rowIndex = rowIndex;
            this.toleranceWeight = toleranceWeight;
            this.toleranceVolume = toleranceVolume;
            this.otherHUMaterialList = otherHUMaterialList;
            this.subHUMaterialList = subHUMaterialList;
            this.packMaterialList = packMaterialList;
            this.packInstrID = packInstrID;
            this.treeLevel = treeLevel;
            this.loadWeight = loadWeight;
            this.loadVolume = loadVolume;
            this.status = status;
        }

        /**
         * Builds an empty unit from an instruction. The first detail's material is the packing
         * material; the instruction supplies the limits, tare, closed flag and exceed-limit
         * tolerances, and its OID becomes packInstrID. Load weight and volume start at the
         * instruction's stored values, and status starts at its enable value.
         */
        public static HUMaterial convert2HUMaterial2(EntityContextAction entityContext, SD_PackInstruction instruction) throws Throwable {

            ESD_PackInstructionDtl dtl = instruction.esd_packInstructionDtls().get(0);

            HUMaterial huMaterial = new HUMaterial(entityContext, -1, 0l, dtl.getMaterialID(),
                    0l, 0l,
                    instruction.getWeightUnitID(), instruction.getAllowedLoadWeight(), instruction.getPackMaterialWeight(),
                    instruction.getVolumeUnitID(), instruction.getAllowedLoadVolume(), instruction.getPackMaterialVolume(), instruction.getIsPackClosed(),
                    0l, 0l, instruction.getExceedTotalWeightLimit(), instruction.getExceedTotalVolumeLimit(), new ArrayList<HUMaterial>(),
                    new ArrayList<HUMaterial>(), new ArrayList<PackMaterial>(), instruction.getOID(), null, instruction.getLoadWeight(), instruction
                            .getLoadVolume(), instruction.getEnable());

            return huMaterial;
        }

        /**
         * Builds an empty unit from the given row of ESD_PackProcessAllHU, with packInstrID 0 and
         * status 0. Pack.run uses such a unit as its template, and the row index is kept for
         * updateHUMaterialQuantity.
         */
        public static HUMaterial convert2HUMaterial(EntityContextAction entityContext, SD_PackProcess packProcess, int index) throws Throwable {
            DataTable huDtl = packProcess.getDataTable("ESD_PackProcessAllHU");
            Long oID = huDtl.getLong(index, "OID");
            HUMaterial huMaterial = new HUMaterial(entityContext, index, packProcess.getPA_HUIdentification(oID),
                    packProcess.getPA_PackMaterialID(oID), packProcess.getPA_HUStorageLocationID(oID), packProcess.getPA_HUStoragePointID(oID),
                    packProcess.getPA_WeightUnitID(oID), packProcess.getPA_AllowLoadWeight(oID), packProcess.getPA_TareWeight(oID),
                    packProcess.getPA_VolumeUnitID(oID), packProcess.getPA_AllowLoadVolume(oID), packProcess.getPA_TareVolume(oID),
                    packProcess.getPA_IsPackMaterialClosed(oID), 0l, packProcess.getPI_PackMaterialTypeID(oID), packProcess.getPA_ToleranceWeight(oID),
                    packProcess.getPA_ToleranceVolume(oID), new ArrayList<HUMaterial>(), new ArrayList<HUMaterial>(), new ArrayList<PackMaterial>(), 0l,
                    null, packProcess.getPA_LoadWeight(oID), packProcess.getPA_LoadVolume(oID), 0);
            return huMaterial;
        }

        /**
         * Builds a unit from the given row of ESD_PackProcessInstruction through the constructor
         * that also sets plant, reference material, source order, stored total weight and volume,
         * and treeLevel.
         */
        public static HUMaterial convert2HUMaterialByPIGrid(SD_PackProcess packProcess, int index) throws Throwable {
            DataTable huDtl = packProcess.getDataTable("ESD_PackProcessInstruction");
            Long OID = huDtl.getLong(index, "OID");
            HUMaterial huMaterial = new HUMaterial(packProcess.getPI_MaterialID(OID), packProcess.getPI_Quantity(OID),
                    packProcess.getPI_PackInstructionID(OID), packProcess.getPI_PlantID(OID), packProcess.getPI_Weight(OID),
                    packProcess.getPI_LoadWeight(OID), packProcess.getPI_ToleranceWeight(OID), packProcess.getPI_WeightUnitID(OID),
                    packProcess.getPI_TareWeight(OID), packProcess.getPI_AllowLoadWeight(OID), packProcess.getPI_TotalVolume(OID),
                    packProcess.getPI_LoadVolume(OID), packProcess.getPI_ToleranceVolume(OID), packProcess.getPI_TareVolume(OID),
                    packProcess.getPI_AllowLoadVolume(OID), packProcess.getPI_VolumeUnitID(OID), index, packProcess.getPI_RefMaterialID(OID),
                    packProcess.getPI_SrcSaleOrderSOID(OID), packProcess.getPI_IsPackMaterialClosed(OID), new ArrayList<HUMaterial>(),
                    new ArrayList<HUMaterial>(), new ArrayList<PackMaterial>(), packProcess.getPI_TreeLevel(OID));
            return huMaterial;
        }

        /**
         * Creates a new unit with huID 0 and rowIndex -1 and copies each line, but passes on the
         * same otherHUMaterialList and subHUMaterialList objects, so adding to those lists on the
         * copy also changes the original. plantID, qty, categoryInHU, text and the reference
         * fields are not passed and take their defaults.
         */
        public HUMaterial copy() {
            return new HUMaterial(this.entityContext, -1, 0l, this.materialID, this.storageLocationID, this.storagePointID, this.weightUnitID, this.allowLoadWeight,
                    this.tareWeight, this.volumeUnitID, this.allowLoadVolume, this.tareVolume, this.packMatIsClosed, this.matGrp4PackMat, this.packMaterialType,
                    this.toleranceWeight, this.toleranceVolume, this.otherHUMaterialList, this.subHUMaterialList, this.packMatListCopy(this.packMaterialList),
                    this.packInstrID, this.treeLevel, this.loadWeight, this.loadVolume, this.status);
        }

        /**
         * Distinct rowIndex values of the lines in this unit, sorted ascending. A row packed in
         * several chunks appears once.
         */
        public List<Integer> getAllPackMaterialRow() {
            List<Integer> rowIndexs = new ArrayList<Integer>();

            for (PackMaterial pm : this.packMaterialList) {
                int i = pm.rowIndex;
                if (!rowIndexs.contains(i)) {
                    rowIndexs.add(i);
                }
            }
            Collections.sort(rowIndexs);
            return rowIndexs;
        }

        /**
         * Used for assist items: materialID and qty come from the detail, and the detail's weight
         * and volume go straight into totalWeight and totalVolume.
         */
        private HUMaterial(Long materialID, BigDecimal qty, BigDecimal totalWeight, BigDecimal totalVolume) {
            super();
            this.materialID = materialID;
            this.qty = qty;
            this.totalWeight = totalWeight;
            this.totalVolume = totalVolume;
        }

        /**
         * Text-only item. All other fields keep their defaults.
         */
        private HUMaterial(String text) {
            this.text = text;
        }

        /**
         * Constructor for instruction grid rows. Unlike the other full constructor, it sets
         * plantID, totalWeight, totalVolume and the reference fields, but it leaves huID, the
         * storage fields and status at their defaults.
         */
        private HUMaterial(Long SalesOrderMatID, BigDecimal salesOrderQty, Long instrID, Long HuPlantID, BigDecimal huTotalWeight, BigDecimal huLoadWeight,
                BigDecimal huToleranceWeight, Long huMonitorWeightID, BigDecimal huTareWeight, BigDecimal weightCanLoad, BigDecimal huTotalVolume,
                BigDecimal huLoadVolumn, BigDecimal huToleranceVolume, BigDecimal huTareVolume, BigDecimal volumeCanLoad, Long huMonitorVolumeID, int rowIndex,
                Long refMaterialID, Long srcSaleOrderID, int packMatIsClosed, List<HUMaterial> otherHUMaterialList, List<HUMaterial> subHUMaterialList,
                List<PackMaterial> packMaterialList, String treeLevel) {
            super();
            this.materialID = SalesOrderMatID;
            this.qty = salesOrderQty;
            this.packInstrID = instrID;
            this.plantID = HuPlantID;
            this.totalWeight = huTotalWeight;
            this.loadWeight = huLoadWeight;
            this.toleranceWeight = huToleranceWeight;
            this.weightUnitID = huMonitorWeightID;
            this.tareWeight = huTareWeight;
            this.allowLoadWeight = weightCanLoad;
            this.totalVolume = huTotalVolume;
            this.loadVolume = huLoadVolumn;
            this.toleranceVolume = huToleranceVolume;
            this.tareVolume = huTareVolume;
            this.allowLoadVolume = volumeCanLoad;
            this.volumeUnitID = huMonitorVolumeID;
            this.rowIndex = rowIndex;
            this.setRefMaterialID(refMaterialID);
            this.setSrcSaleOrderID(srcSaleOrderID);
            this.setPackMatIsClosed(packMatIsClosed);
            this.packMaterialList = packMaterialList;
            this.subHUMaterialList = subHUMaterialList;
            this.otherHUMaterialList = otherHUMaterialList;
            this.treeLevel = treeLevel;
        }

        public void addOtherHUMaterial(HUMaterial otherHUMaterial) {
            this.otherHUMaterialList.add(otherHUMaterial);
        }

        public List<HUMaterial> getOtherHUMaterialList() {
            return otherHUMaterialList;
        }

        public void setOtherHUMaterialList(List<HUMaterial> otherHUMaterialList) {
            this.otherHUMaterialList = otherHUMaterialList;
        }

        public void addSubHUMaterial(HUMaterial subHUMaterial) {
            this.subHUMaterialList.add(subHUMaterial);
        }

        public List<HUMaterial> getSubHUMaterialList() {
            return subHUMaterialList;
        }

        public void setSubHUMaterialList(List<HUMaterial> subHUMaterialList) {
            this.subHUMaterialList = subHUMaterialList;
        }

        public Long getHuID() {
            return huID;
        }

        public void setHuID(Long huID) {
            this.huID = huID;
        }

        public int getRowIndex() {
            return rowIndex;
        }

        public void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public Long getMaterialID() {
            return materialID;
        }

        public void setMaterialID(Long materialID) {
            this.materialID = materialID;
        }

        public Long getPlantID() {
            return plantID;
        }

        public void setPlantID(Long plantID) {
            this.plantID = plantID;
        }

        public Long getStoragePointID() {
            return storagePointID;
        }

        public Long getStorageLocationID() {
            return storageLocationID;
        }

        public void setStorageLocationID(Long storageLocationID) {
            this.storageLocationID = storageLocationID;
        }

        public Long getWeightUnitID() {
            return weightUnitID;
        }

        public void setWeightUnitID(Long weightUnitID) {
            this.weightUnitID = weightUnitID;
        }

        public BigDecimal getLoadWeight() {
            return loadWeight;
        }

        public void setLoadWeight(BigDecimal loadWeight) {
            this.loadWeight = loadWeight;
        }

        public BigDecimal getAllowLoadWeight() {
            return allowLoadWeight;
        }

        public void setAllowLoadWeight(BigDecimal allowLoadWeight) {
            this.allowLoadWeight = allowLoadWeight;
        }

        public BigDecimal getTareWeight() {
            return tareWeight;
        }

        public void setTareWeight(BigDecimal tareWeight) {
            this.tareWeight = tareWeight;
        }

        public Long getVolumeUnitID() {
            return volumeUnitID;
        }

        public void setVolumeUnitID(Long volumeUnitID) {
            this.volumeUnitID = volumeUnitID;
        }

        public BigDecimal getLoadVolume() {
            return loadVolume;
        }

        public void setLoadVolume(BigDecimal loadVolume) {
            this.loadVolume = loadVolume;
        }

        public BigDecimal getAllowLoadVolume() {
            return allowLoadVolume;
        }

        public void setAllowLoadVolume(BigDecimal allowLoadVolume) {
            this.allowLoadVolume = allowLoadVolume;
        }

        public BigDecimal getTareVolume() {
            return tareVolume;
        }

        public void setTareVolume(BigDecimal tareVolume) {
            this.tareVolume = tareVolume;
        }

        public int getPackMatIsClosed() {
            return packMatIsClosed;
        }

        public void setPackMatIsClosed(int packMatIsClosed) {
            this.packMatIsClosed = packMatIsClosed;
        }

        public BigDecimal getQty() {
            return qty;
        }

        public void setQty(BigDecimal qty) {
            this.qty = qty;
        }

        public Long getMatGrp4PackMat() {
            return matGrp4PackMat;
        }

        public void setMatGrp4PackMat(Long matGrp4PackMat) {
            this.matGrp4PackMat = matGrp4PackMat;
        }

        public Long getPackMaterialType() {
            return packMaterialType;
        }

        public void setPackMaterialType(Long packMaterialType) {
            this.packMaterialType = packMaterialType;
        }

        public BigDecimal getToleranceWeight() {
            return toleranceWeight;
        }

        public void setToleranceWeight(BigDecimal toleranceWeight) {
            this.toleranceWeight = toleranceWeight;
        }

        public BigDecimal getToleranceVolume() {
            return toleranceVolume;
        }

        public void setToleranceVolume(BigDecimal toleranceVolume) {
            this.toleranceVolume = toleranceVolume;
        }

        public List<PackMaterial> getPackMaterialList() {
            return packMaterialList;
        }

        public void setPackMaterialList(List<PackMaterial> packMaterialList) {
            this.packMaterialList = packMaterialList;
        }

        public String getCategoryInHU() {
            return categoryInHU;
        }

        public void setCategoryInHU(String categoryInHU) {
            this.categoryInHU = categoryInHU;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Long getPackInstrID() {
            return packInstrID;
        }

        public void setPackInstrID(Long packInstrID) {
            this.packInstrID = packInstrID;
        }

        /**
         * Tare plus load. The stored totalWeight field is not used, and both tareWeight and
         * loadWeight must be non-null.
         */
        public BigDecimal getTotalWeight() {
            return this.loadWeight.add(this.tareWeight);
        }

        public void setTotalWeight(BigDecimal totalWeight) {
            this.totalWeight = totalWeight;
        }

        /**
         * An open unit (packMatIsClosed 0) with load 4 and tare 2 gives 6. A closed unit with load
         * 4 and tare 6 gives 6, the larger value.
         */
        public BigDecimal getTotalVolume() {
            if (packMatIsClosed == 0) {
                return this.loadVolume.add(this.tareVolume);
            } else {
                return this.loadVolume.compareTo(this.tareVolume) > 0 ? this.loadVolume : this.tareVolume;
            }
        }

        public void setTotalVolume(BigDecimal totalVolume) {
            this.totalVolume = totalVolume;
        }

        /**
         * Appends the line and adds its weight and volume fields unchanged, neither multiplied by
         * qty nor converted. Pack overwrites these sums afterwards with converted totals. While
         * the unit has no plant, it takes the line's plant.
         */
        public void addPackMaterial(PackMaterial packMaterial) {
            this.packMaterialList.add(packMaterial);

            if (this.plantID <= 0) {
                this.plantID = packMaterial.plantID;
            }
            this.loadWeight = this.loadWeight.add(packMaterial.weight);
            this.loadVolume = this.loadVolume.add(packMaterial.volume);
        }

        /**
         * Adds each line in list order through the single-line version.
         */
        public void addPackMaterial(List<PackMaterial> packMaterialList) {
            for (PackMaterial packMaterial : packMaterialList) {
                addPackMaterial(packMaterial);
            }
        }

        public Long getRefMaterialID() {
            return refMaterialID;
        }

        public void setRefMaterialID(Long refMaterialID) {
            this.refMaterialID = refMaterialID;
        }

        public Long getSrcSaleOrderID() {
            return srcSaleOrderID;
        }

        public void setSrcSaleOrderID(Long srcSaleOrderID) {
            this.srcSaleOrderID = srcSaleOrderID;
        }

        public String getTreeLevel() {
            return treeLevel;
        }

        public void setTreeLevel(String treeLevel) {
            this.treeLevel = treeLevel;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Builds a new list of line copies, so a copied unit can be changed or cleared without
         * touching the source unit's lines.
         */
        public List<PackMaterial> packMatListCopy(List<PackMaterial> packMaterialList) {
            List<PackMaterial> packMatList = new ArrayList<PackageUtils.PackMaterial>();

            for (PackMaterial packMat : packMaterialList) {
                PackMaterial pm = packMat.copy();
                packMatList.add(pm);
            }
            return packMatList;
        }

    }

    /**
     * Packs a set of lines. run4Instructions, used with either of the first two constructors,
     * builds units level by level from the instruction tree for the line at rowIndex. run needs
     * the constructor that takes a template HUMaterial; it either fills that template by weight
     * and volume or splits the lines into copies of it. Results collect in huMaterialList.
     */
    public static class Pack {

        private EntityContextAction entityContext;

        /**
         * Root of the instruction tree walked by run4Instructions.
         */
        private PackingInstructions PackingInstructions;

        /**
         * Read only by updateHUMaterialQuantity, which writes the template's quantity back to it.
         */
        SD_PackProcess packProcess;

        /**
         * Row of the line that run4Instructions packs. Other lines are packed with it wherever an
         * instruction has a detail for their material.
         */
        private int rowIndex;

        /**
         * Template unit for run. The third constructor also makes it the first entry of
         * huMaterialList.
         */
        private HUMaterial huMaterial = null;

        private List<PackMaterial> packMaterialList = new ArrayList<PackMaterial>();

        /**
         * Units produced. run4Instructions appends its finished root-level units, and run holds
         * the template plus any split copies.
         */
        private List<HUMaterial> huMaterialList = new ArrayList<PackageUtils.HUMaterial>();

        /**
         * Chooses the branch in run: weight and volume filling when true, splitting by partQty
         * when false.
         */
        private boolean byHuMaterial = true;

        SD_OutboundDelivery outboundDelivery;

        /**
         * For run4Instructions with an outbound delivery. huMaterial and packProcess stay null, so
         * run would fail on this instance.
         */
        public Pack(SD_OutboundDelivery outboundDelivery, EntityContextAction entityContext, PackingInstructions PackingInstructions,
                List<PackMaterial> packMaterialList, int rowIndex) {
            super();
            this.outboundDelivery = outboundDelivery;
            this.entityContext = entityContext;
            this.PackingInstructions = PackingInstructions;
            this.packMaterialList = packMaterialList;
            this.rowIndex = rowIndex;
        }

        /**
         * For run4Instructions with a pack process. huMaterial stays null, so run would fail on
         * this instance.
         */
        public Pack(SD_PackProcess packProcess, EntityContextAction entityContext, PackingInstructions PackingInstructions, List<PackMaterial> packMaterialList,
                int rowIndex) {
            super();
            this.packProcess = packProcess;
            this.entityContext = entityContext;
            this.PackingInstructions = PackingInstructions;
            this.packMaterialList = packMaterialList;
            this.rowIndex = rowIndex;
        }

        /**
         * True unless the line at rowIndex exists, is not stopped and has not reached totalQty.
         * With several lines at that row the last one decides, and with none the result is true.
         * run4Instructions repeats its inner pass while this returns false.
         */
        public boolean allPack() {
            PackMaterial packMaterial = null;
            for (PackMaterial packMaterial2 : this.packMaterialList) {
                if (packMaterial2.rowIndex == rowIndex) {
                    packMaterial = packMaterial2;
                }
            }
            if (packMaterial != null && !packMaterial.isStop() && !packMaterial.allPack()) {
                return false;
            }
            return true;
        }

        /**
         * Returns the lines that are stopped or not yet fully packed. A line is left out only when
         * it is unstopped and has reached totalQty.
         */
        public List<PackMaterial> getAllUnPack() {
            List<PackMaterial> packMaterialList2 = new ArrayList<PackMaterial>();
            for (PackMaterial packMaterial : this.packMaterialList) {
                if (!packMaterial.isStop() && packMaterial.allPack()) {
                    continue;
                }
                packMaterialList2.add(packMaterial);
            }
            return packMaterialList2;
        }

        /**
         * Packs the line at rowIndex through the instruction tree. It finds the path from the root
         * to the instruction that owns the line's detail and reverses it so the innermost
         * instruction comes first. It then builds innermost units until that line is packed or
         * stopped. Each outer level groups the previous level's units by the count its detail sets
         * for the lower instruction and adds other lines it has details for. Leftover units below
         * the root are rolled back, and the rest join huMaterialList.
         */
        public void run4Instructions() throws Throwable {
            PackMaterial rowPackMaterial = null;
            List<PackMaterial> packMaterials = new ArrayList<PackageUtils.PackMaterial>();
            // Separates the row's line from the others. The row's line must exist, because its
            // material is read right after this loop.
            for (PackMaterial packMaterial : this.packMaterialList) {
                if (packMaterial.rowIndex == this.rowIndex) {
                    rowPackMaterial = packMaterial;
                } else {
                    packMaterials.add(packMaterial);
                }
            }

            Long materialID = rowPackMaterial.getMaterialID();
            Long refMaterialID = rowPackMaterial.getRefMaterialID();
            Stack<PackingInstructions> stack = new Stack<PackingInstructions>();
            // A fresh collector, so its pathList holds only the paths found in this call.
            PackingInstructions packingInstructions4Iterator = new PackingInstructions();
            packingInstructions4Iterator.iteratorPackInstr(this.PackingInstructions, stack, entityContext);

            ESD_PackInstructionDtl packingInstructionsDtl = null;
            // Searches the root's own details first, then depth first through its children. The
            // same lookup repeats for each line at rowIndex.
            for (PackMaterial packMaterial : this.packMaterialList) {
                if (packMaterial.rowIndex == this.rowIndex) {
                    packingInstructionsDtl = this.PackingInstructions.getPackingInstructionsDtl4Level1(materialID, refMaterialID);
                    PackingInstructions packingInstructions = this.PackingInstructions.copy();
                    if (packingInstructionsDtl == null) {
                        packingInstructionsDtl = findDtlInChildren(materialID, refMaterialID, packingInstructionsDtl, packingInstructions, entityContext);
                    }
                }
            }

            // end becomes one past the index of the first path entry that owns the detail, and
            // start becomes the last root entry before it. With pathList R, A, R, B, C and the
            // detail owned by C, end is 5 and start is 2, giving R, B, C. With the detail owned by
            // R, end is 1 and start is 0, giving R alone.
            int start = 0;
            int end = 1;

            // A match must exist. If no detail was found, end reaches pathList.size() + 1 and the
            // index lookups below run past the list.
            for (PackingInstructions packingInstructions : packingInstructions4Iterator.pathList) {
                if (packingInstructionsDtl != null && packingInstructions.getPackingInstructionsID().equals(packingInstructionsDtl.getSOID())) {
                    break;
                }
                end++;
            }
            // Stops at j > 0 because index 0 always holds the root of the first path and start
            // already defaults to 0.
            for (int j = end - 1; j > 0; j--) {
                if (packingInstructions4Iterator.pathList.get(j).getPackingInstructionsID().equals(this.PackingInstructions.getPackingInstructionsID())) {
                    start = j;
                    break;
                }
            }
            List<PackingInstructions> pathList = packingInstructions4Iterator.pathList.subList(start, end);
            List<PackingInstructions> instructions = new ArrayList<PackingInstructions>();
            // Reversed so that index 0 is the innermost instruction and the last entry is the
            // root.
            for (int i = pathList.size() - 1; i >= 0; i--) {
                instructions.add(pathList.get(i));
            }
            UnitFormula formula = new UnitFormula(entityContext.getMidContext());
            //如果当某一个packmaterial已经不能满足targetquantity or minquantity，则该行明细直接跳过
            int rowFullSatisfied = 0;
            // Inner passes use only the innermost instruction; outer levels are handled after this
            // loop.
            PackingInstructions currentPackingInstructions = instructions.get(0);
            List<HUMaterial> lastHUMaterialList = new ArrayList<HUMaterial>();
            // Starts at the path length and is decremented once per outer level, so units of the
            // root get level 1.
            int level = instructions.size();
            // Each pass builds one innermost unit. Lines grow their packQuantity by what they
            // contribute, so the loop ends once the row's line reaches totalQty or is stopped.
            while (!allPack()) {
                HUMaterial instructionHuMaterial = HUMaterial.convert2HUMaterial2(entityContext, currentPackingInstructions.packInstruction);
                instructionHuMaterial.setCategoryInHU("A");
                instructionHuMaterial.setTreeLevel(String.valueOf(level));
                BigDecimal totalWeight = BigDecimal.ZERO;
                BigDecimal totalVolume = BigDecimal.ZERO;
                PackMaterial rowHuMaterial = null;
                // Lines other than the row's line are looked up by their own material, without a
                // reference material.
                for (PackMaterial packMaterial : this.packMaterialList) {
                    ESD_PackInstructionDtl packingInstructionsDtl2;
                    if (packMaterial.rowIndex == this.rowIndex) {
                        packingInstructionsDtl2 = currentPackingInstructions.getPackingInstructionsDtl4Level1(materialID, refMaterialID);
                    } else {
                        packingInstructionsDtl2 = currentPackingInstructions.getPackingInstructionsDtl4Level1(packMaterial.materialID, 0l);
                    }
                    // Once rowFullSatisfied is set, every line is skipped in this pass and in all
                    // later ones.
                    if (packingInstructionsDtl2 == null || packMaterial.isStop() || rowFullSatisfied != 0) {
                        continue;
                    }
                    // targetQuantity here holds the detail's minimum quantity. The detail's real
                    // target is read through getTargetQuantity below.
                    BigDecimal targetQuantity = packingInstructionsDtl2.getMinimumQuantity();
                    BigDecimal roundQuantity = packingInstructionsDtl2.getRoundQuantity();
                    // When the rounding setting is off, minimum and rounding count as zero, so a
                    // short remainder is packed whole.
                    if (!isRespectRounding()) {
                        targetQuantity = BigDecimal.ZERO;
                        roundQuantity = BigDecimal.ZERO;
                    }
                    BigDecimal qty = BigDecimal.ZERO;
                    //判断物料是否能够满足目标数量
                    BigDecimal surplusQuantity = packMaterial.getTotalQty().subtract(packMaterial.getPackQuantity());
                    // A full target is taken whenever enough is left. The branches below handle a
                    // remainder smaller than the target.
                    if (surplusQuantity.compareTo(packingInstructionsDtl2.getTargetQuantity()) >= 0) {
                        qty = packingInstructionsDtl2.getTargetQuantity();
                    } else {
                        // Below the minimum the line is stopped instead of packed. If it has the
                        // row's material, rowFullSatisfied ends packing for all lines.
                        if (surplusQuantity.compareTo(targetQuantity) < 0) {
                            packMaterial.setStop(true);
                            if (packMaterial.materialID.equals(rowPackMaterial.materialID)) {
                                rowFullSatisfied = 1;
                            }
                        } else {
                            if (targetQuantity.compareTo(BigDecimal.ZERO) == 0 && roundQuantity.compareTo(BigDecimal.ZERO) == 0) {
                                qty = surplusQuantity;
                            } else if (targetQuantity.compareTo(BigDecimal.ZERO) > 0 && roundQuantity.compareTo(BigDecimal.ZERO) > 0) {
                                // Steps up from the minimum by the rounding quantity, then backs
                                // off one step. With minimum 4, rounding 3, target 12 and 11 left,
                                // initQty goes 4, 7, 10, 13, so qty is 10.
                                BigDecimal initQty = targetQuantity;
                                while (initQty.compareTo(packingInstructionsDtl2.getTargetQuantity()) < 0 && initQty.compareTo(surplusQuantity) <= 0) {
                                    initQty = initQty.add(roundQuantity);
                                }
                                qty = initQty.subtract(roundQuantity);
                            } else if (targetQuantity.compareTo(BigDecimal.ZERO) == 0 && roundQuantity.compareTo(BigDecimal.ZERO) > 0) {
                                // Same stepping, but from zero. With rounding 3, target 10 and 7
                                // left, initQty goes 0, 3, 6, 9, so qty is 6. With only 2 left qty
                                // is 0 and the line is stopped.
                                BigDecimal initQty = BigDecimal.ZERO;
                                while (initQty.compareTo(packingInstructionsDtl2.getTargetQuantity()) < 0 && initQty.compareTo(surplusQuantity) <= 0) {
                                    initQty = initQty.add(roundQuantity);
                                }
                                qty = initQty.subtract(roundQuantity);
                                if (qty.compareTo(BigDecimal.ZERO) == 0) {
                                    packMaterial.setStop(true);
                                    if (packMaterial.materialID.equals(rowPackMaterial.materialID)) {
                                        rowFullSatisfied = 1;
                                    }
                                }
                            } else if (targetQuantity.compareTo(BigDecimal.ZERO) > 0 && roundQuantity.compareTo(BigDecimal.ZERO) == 0
                                    && surplusQuantity.compareTo(targetQuantity) >= 0) {
                                qty = surplusQuantity;
                            }
                        }
                    }
                    // Lines that got nothing in this pass are left out of the unit.
                    if (qty.compareTo(BigDecimal.ZERO) == 0) {
                        continue;
                    }
                    // setQty claims the amount on the shared line, and the copy keeps it for this
                    // unit so that a later rollback knows how much to return.
                    PackMaterial huPackMaterial = packMaterial.setQty(qty).copy();
                    instructionHuMaterial.addPackMaterial(huPackMaterial);
                    Long weightUnitID = instructionHuMaterial.getWeightUnitID();
                    Long packUnitID = huPackMaterial.getWeightUnitID();
                    // If either side lacks a unit, the line is left out of the weight total.
                    // getExValue4Tunit converts weight times qty from the line's unit into the
                    // unit's own.
                    if (weightUnitID > 0 && packUnitID > 0) {
                        totalWeight = totalWeight.add(formula.getExValue4Tunit(packUnitID, weightUnitID, huPackMaterial.getWeight().multiply(huPackMaterial.getQty())));
                    }
                    Long volumeUnitID = instructionHuMaterial.getVolumeUnitID();
                    Long packVolumeUnitID = huPackMaterial.getVolumeUnitID();
                    if (volumeUnitID > 0 && packVolumeUnitID > 0) {
                        totalVolume = totalVolume
                                .add(formula.getExValue4Tunit(packVolumeUnitID, volumeUnitID, huPackMaterial.getVolume().multiply(huPackMaterial.getQty())));
                    }
                }
                // Assist items add their detail weight and volume directly, without unit
                // conversion.
                for (ESD_PackInstructionDtl dtl : currentPackingInstructions.getAllAssistPackingInstructionsDtl()) {
                    HUMaterial otherHUMaterial = new HUMaterial(dtl.getMaterialID(), dtl.getTargetQuantity(), dtl.getTmpWeight(), dtl.getTmpVolume());
                    instructionHuMaterial.addOtherHUMaterial(otherHUMaterial);
                    otherHUMaterial.setCategoryInHU("B");
                    totalWeight = totalWeight.add(otherHUMaterial.totalWeight);
                    totalVolume = totalVolume.add(otherHUMaterial.totalVolume);
                }
                // Text items carry no weight or volume.
                for (ESD_PackInstructionDtl dtl : currentPackingInstructions.getAllTextPackingInstructionsDtl()) {
                    HUMaterial otherHUMaterial = new HUMaterial(dtl.getTextItem());
                    instructionHuMaterial.addOtherHUMaterial(otherHUMaterial);
                    otherHUMaterial.setCategoryInHU("T");
                }

                // A status of zero, or a minimum of zero in the profile, turns this check off.
                // Otherwise a unit below the minimum is rolled back and inner packing stops, while
                // earlier units stay in the list. Lines stopped in this pass stay stopped.
                // computePackStatus reloads its data on each call, so one unit's status can be
                // computed up to three times.
                if (computePackStatus(instructionHuMaterial, currentPackingInstructions, entityContext) != 0 && this.getMinPackStatus() != 0
                        && computePackStatus(instructionHuMaterial, currentPackingInstructions, entityContext) < this.getMinPackStatus()) {
                    this.rollbackPackQuantity(instructionHuMaterial);
                    break;
                }
                instructionHuMaterial.setStatus(computePackStatus(instructionHuMaterial, currentPackingInstructions, entityContext));
                // These totals replace the raw sums added by addPackMaterial and the instruction's
                // preset load values.
                instructionHuMaterial.setLoadWeight(totalWeight);
                instructionHuMaterial.setLoadVolume(totalVolume);
                instructionHuMaterial.setTotalWeight(instructionHuMaterial.getTotalWeight());
                instructionHuMaterial.setTotalVolume(instructionHuMaterial.getTotalVolume());
                // An HU built in the pass that stopped the row's material is not kept, and its
                // quantities are undone.
                if (!rowPackMaterial.stop) {
                    lastHUMaterialList.add(instructionHuMaterial);
                } else {
                    // The row's line was stopped in this pass, so allPack now returns true and the
                    // loop ends after this unit.
                    this.rollbackPackQuantity(instructionHuMaterial);
                }
            }
            // Outer levels: level i wraps the units of level i - 1.
            if (instructions.size() != 1) {
                for (int i = 1; i <= instructions.size() - 1; i++) {
                    int copy = 0;
                    // Units at the front that do not belong to the previous instruction are
                    // leftovers from an earlier level, so they are rolled back and removed.
                    // Rolling back a copy has the same effect, since the copy shares the sub-unit
                    // list and keeps the lines' qty. The scan stops at the first unit of the
                    // previous instruction.
                    for (HUMaterial h : lastHUMaterialList) {
                        if (h.getPackInstrID().equals(instructions.get(i - 1).getPackingInstructionsID())) {
                            break;
                        }
                        this.rollbackPackQuantity(h.copy());
                        copy++;
                    }
                    if (copy > 0) {
                        for (int k = copy - 1; k >= 0; k--) {
                            lastHUMaterialList.remove(lastHUMaterialList.get(k));
                        }
                    }

                    // Number of lower units waiting to be grouped. Units built at this level are
                    // appended behind them and are not counted here.
                    int qty = lastHUMaterialList.size();
                    int need = 0;
                    int target = 0;
                    int round = 0;
                    Long parentOID = instructions.get(i - 1).getPackingInstructionsID();
                    // Finds this instruction's detail row that refers to the lower instruction.
                    // target is how many lower units one unit holds, and need and round are read
                    // only when the rounding setting is on. Without such a row target stays 0 and
                    // no unit is built at this level.
                    for (ESD_PackInstructionDtl dtl : instructions.get(i).packInstruction.esd_packInstructionDtls()) {
                        if (dtl.getPackInstructionID().equals(parentOID)) {
                            target = dtl.getTargetQuantity().intValue();
                            if (isRespectRounding()) {
                                need = dtl.getMinimumQuantity().intValue();
                                round = dtl.getRoundQuantity().intValue();
                            }
                            break;
                        }
                    }
                    level--;
                    while (qty > 0) {
                        int availableQuantity = 0;
                        // Whole groups of target units are taken while enough remain. The last,
                        // smaller group follows the minimum and rounding rules.
                        if (qty >= target) {
                            availableQuantity = target;
                        } else {
                            // With fewer waiting units than the minimum, this level ends. Those
                            // units stay at the front and are rolled back by the next level or by
                            // the final cleanup.
                            if (qty < need) {
                                break;
                            } else {
                                if (need == 0 && round == 0) {
                                    availableQuantity = qty;
                                } else if (need == 0 && round > 0) {
                                    // Counts up by round while the count is at most target and at
                                    // most what is left, then backs off one step. With target 10,
                                    // round 4 and 9 left, j goes 0, 4, 8, 12, so 8 units go in.
                                    int j = 0;
                                    while (j <= target && j <= qty) {
                                        j = j + round;
                                    }
                                    availableQuantity = j - round;
                                } else if (need > 0 && round == 0) {
                                    availableQuantity = need;
                                } else {
                                    // With need 2, round 3, target 10 and 7 left, j goes 2, 5, 8,
                                    // so 5 units go in.
                                    int j = need;
                                    while (j <= target && j <= qty) {
                                        j = j + round;
                                    }
                                    availableQuantity = j - round;
                                }
                            }
                        }
                        // Reached when rounding leaves nothing or target is zero.
                        if (availableQuantity == 0) {
                            break;
                        }
                        HUMaterial currenthuMaterial = HUMaterial.convert2HUMaterial2(entityContext, instructions.get(i).packInstruction);
                        currenthuMaterial.setCategoryInHU("A");
                        currenthuMaterial.setTreeLevel(String.valueOf(level));
                        BigDecimal currentTotalWeight = BigDecimal.ZERO;
                        BigDecimal currentTotalVolume = BigDecimal.ZERO;
                        qty = qty - availableQuantity;
                        List<HUMaterial> huMaterialList2 = new ArrayList<PackageUtils.HUMaterial>();
                        // Takes the first availableQuantity waiting units. Their total weight and
                        // volume, tare included, are converted into this unit's units.
                        for (int j = 0; j <= availableQuantity - 1; j++) {
                            // The copy shares the original's sub-unit list and carries its line
                            // copies, so the stored sub-units can still be rolled back fully.
                            huMaterialList2.add(lastHUMaterialList.get(j).copy());

                            Long weightUnitID = currenthuMaterial.getWeightUnitID();
                            Long packUnitID = lastHUMaterialList.get(j).getWeightUnitID();
                            if (weightUnitID > 0 && packUnitID > 0) {
                                currentTotalWeight = currentTotalWeight
                                        .add(formula.getExValue4Tunit(packUnitID, weightUnitID, lastHUMaterialList.get(j).getTotalWeight()));
                            }
                            Long volumeUnitID = currenthuMaterial.getVolumeUnitID();
                            Long packVolumeUnitID = lastHUMaterialList.get(j).getVolumeUnitID();
                            if (volumeUnitID > 0 && packVolumeUnitID > 0) {
                                currentTotalVolume = currentTotalVolume
                                        .add(formula.getExValue4Tunit(packVolumeUnitID, volumeUnitID, lastHUMaterialList.get(j).getTotalVolume()));
                            }
                        }
                        currenthuMaterial.setSubHUMaterialList(huMaterialList2);
                        // Removes those same first entries by object, going backwards so the
                        // indices stay valid.
                        for (int j = availableQuantity - 1; j >= 0; j--) {
                            lastHUMaterialList.remove(lastHUMaterialList.get(j));
                        }
                        //本次循环中，其他包是有还剩下的就进行打包

                        for (PackMaterial packMaterial : packMaterials) {
                            // Other lines are added to this outer unit when its instruction has a
                            // detail for their material. The row's line is not among
                            // packMaterials.
                            ESD_PackInstructionDtl packingInstructionsDtl2 = instructions.get(i).getPackingInstructionsDtl4Level1(packMaterial.materialID, 0l);

                            BigDecimal surplusQuantity = packMaterial.getTotalQty().subtract(packMaterial.getPackQuantity());
                            // Lines with nothing left, or with no detail at this level, are
                            // skipped.
                            if (packingInstructionsDtl2 == null || surplusQuantity.compareTo(BigDecimal.ZERO) <= 0) {
                                continue;
                            }

                            BigDecimal qty2 = BigDecimal.ZERO;

                            // Here the detail's minimum and rounding apply whether or not the
                            // rounding setting is on.
                            if (surplusQuantity.compareTo(packingInstructionsDtl2.getTargetQuantity()) >= 0) {
                                qty2 = packingInstructionsDtl2.getTargetQuantity();
                            } else if (surplusQuantity.compareTo(packingInstructionsDtl2.getMinimumQuantity()) >= 0) {
                                if (packingInstructionsDtl2.getMinimumQuantity().compareTo(BigDecimal.ZERO) == 0
                                        && packingInstructionsDtl2.getRoundQuantity().compareTo(BigDecimal.ZERO) == 0) {
                                    qty2 = surplusQuantity;
                                } else if (packingInstructionsDtl2.getMinimumQuantity().compareTo(BigDecimal.ZERO) > 0
                                        && packingInstructionsDtl2.getRoundQuantity().compareTo(BigDecimal.ZERO) > 0) {
                                    BigDecimal initQty = packingInstructionsDtl2.getMinimumQuantity();
                                    while (initQty.compareTo(packingInstructionsDtl2.getTargetQuantity()) < 0 && initQty.compareTo(surplusQuantity) <= 0) {
                                        initQty = initQty.add(packingInstructionsDtl2.getRoundQuantity());
                                    }
                                    qty2 = initQty.subtract(packingInstructionsDtl2.getRoundQuantity());
                                } else if (packingInstructionsDtl2.getMinimumQuantity().compareTo(BigDecimal.ZERO) == 0
                                        && packingInstructionsDtl2.getRoundQuantity().compareTo(BigDecimal.ZERO) > 0) {
                                    BigDecimal initQty = BigDecimal.ZERO;
                                    while (initQty.compareTo(packingInstructionsDtl2.getTargetQuantity()) < 0 && initQty.compareTo(surplusQuantity) <= 0) {
                                        initQty = initQty.add(packingInstructionsDtl2.getRoundQuantity());
                                    }
                                    qty2 = initQty.subtract(packingInstructionsDtl2.getRoundQuantity());
                                    if (qty2.compareTo(BigDecimal.ZERO) == 0) {
                                        continue;
                                    }
                                } else if (packingInstructionsDtl2.getMinimumQuantity().compareTo(BigDecimal.ZERO) > 0
                                        && packingInstructionsDtl2.getRoundQuantity().compareTo(BigDecimal.ZERO) == 0
                                        && surplusQuantity.compareTo(packingInstructionsDtl2.getMinimumQuantity()) >= 0) {
                                    qty2 = surplusQuantity;
                                }
                            }

                            if (qty2.compareTo(BigDecimal.ZERO) == 0) {
                                continue;
                            }
                            PackMaterial packMat = packMaterial.setQty(qty2).copy();
                            currenthuMaterial.addPackMaterial(packMat);
                            Long weightUnitID = currenthuMaterial.getWeightUnitID();
                            Long packUnitID = packMat.getWeightUnitID();
                            if (weightUnitID > 0 && packUnitID > 0) {
                                currentTotalWeight = currentTotalWeight.add(formula.getExValue4Tunit(packUnitID, weightUnitID, packMat.getWeight().multiply(packMat.getQty())));
                            }
                            Long volumeUnitID = currenthuMaterial.getVolumeUnitID();
                            Long packVolumeUnitID = packMat.getVolumeUnitID();
                            if (volumeUnitID > 0 && packVolumeUnitID > 0) {
                                currentTotalVolume = currentTotalVolume.add(formula.getExValue4Tunit(packVolumeUnitID, volumeUnitID, packMat.getVolume().multiply(packMat.getQty())));
                            }
                        }

                        for (ESD_PackInstructionDtl dtl : instructions.get(i).getAllAssistPackingInstructionsDtl()) {
                            HUMaterial otherHUMaterial = new HUMaterial(dtl.getMaterialID(), dtl.getTargetQuantity(), dtl.getTmpWeight(), dtl.getTmpVolume());
                            currenthuMaterial.addOtherHUMaterial(otherHUMaterial);
                            otherHUMaterial.setCategoryInHU("B");
                            currentTotalWeight = currentTotalWeight.add(otherHUMaterial.totalWeight);
                            currentTotalVolume = currentTotalVolume.add(otherHUMaterial.totalVolume);
                        }
                        for (ESD_PackInstructionDtl dtl : instructions.get(i).getAllTextPackingInstructionsDtl()) {
                            HUMaterial otherHUMaterial = new HUMaterial(dtl.getTextItem());
                            currenthuMaterial.addOtherHUMaterial(otherHUMaterial);
                            otherHUMaterial.setCategoryInHU("T");

                        }
                        // At an outer level, a status below the minimum undoes this HU, the HUs
                        // still in the working list and every HU already collected in
                        // huMaterialList. It then leaves without adding this run's HUs.
                        if (computePackStatus(currenthuMaterial, instructions.get(i), entityContext) != 0 && this.getMinPackStatus() != 0
                                && computePackStatus(currenthuMaterial, instructions.get(i), entityContext) < this.getMinPackStatus()) {
                            this.rollbackPackQuantity(currenthuMaterial);
                            for (HUMaterial h : lastHUMaterialList) {
                                this.rollbackPackQuantity(h);
                            }
                            for (HUMaterial h : this.huMaterialList) {
                                this.rollbackPackQuantity(h);
                            }
                            return;
                        }
                        // The outer unit keeps the instruction's tare and is appended behind the
                        // waiting lower units, where the next level finds it as a unit of
                        // instructions.get(i).
                        currenthuMaterial.setStatus(computePackStatus(currenthuMaterial, instructions.get(i), entityContext));
                        currenthuMaterial.setLoadWeight(currentTotalWeight);
                        currenthuMaterial.setLoadVolume(currentTotalVolume);
                        lastHUMaterialList.add(currenthuMaterial);

                    }

                }
            }

            // After the last level, only units of the root instruction are kept. Any others are
            // rolled back and dropped.
            for (int i = lastHUMaterialList.size() - 1; i >= 0; i--) {
                if (!lastHUMaterialList.get(i).getPackInstrID().equals(instructions.get(instructions.size() - 1).getPackingInstructionsID())) {
                    rollbackPackQuantity(lastHUMaterialList.get(i).copy());
                    lastHUMaterialList.remove(i);
                }
            }
            this.huMaterialList.addAll(lastHUMaterialList);
        }

        /**
         * Loads the pack transaction profile with code "0002" on every call and reports whether
         * its rounding-or-minimum flag is non-zero. loadNotNull is expected to supply the profile.
         */
        private boolean isRespectRounding() throws Throwable {
            String code = "0002";
            ESD_PackTransationProfile esd_PackTransationProfile = ESD_PackTransationProfile.loader(entityContext.getMidContext()).Code(code).loadNotNull();
            if (esd_PackTransationProfile.getIsRespectRoundingOrMinQty() != 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Minimum pack status from the same profile, reloaded on every call. A value of zero turns
         * the minimum checks in run4Instructions off.
         */
        private int getMinPackStatus() throws Throwable {
            String code = "0002";
            return ESD_PackTransationProfile.loader(entityContext.getMidContext()).Code(code).loadNotNull().getMinimumPackStatus();
        }

        //在打包时用于计算包的打包状态（含下级包的状态）
        private int computePackStatus(HUMaterial huMaterial, PackingInstructions packingInstructions, EntityContextAction entityContextAction) throws Throwable {
            // Starts at 3 and drops to the lowest status among the sub-units. When the instruction
            // has a check profile, a missed target replaces that value with the profile's status,
            // and a missing sub-unit can only lower it further. Each call loads the instruction
            // and the profile again.
            int status = 3;
            if (huMaterial.getSubHUMaterialList().size() > 0) {
                for (HUMaterial huMaterial2 : huMaterial.getSubHUMaterialList()) {
                    status = huMaterial2.getStatus() < status ? huMaterial2.getStatus() : status;
                }
            }

            Long checkProfile4PackStatusID = ESD_PackInstruction.loader(
                    entityContext.getMidContext()).OID(packingInstructions.getPackingInstructionsID()).load().getCheckProfile4PackStatusID();

            if (checkProfile4PackStatusID > 0) {
                ESD_CheckProfile4PackStatus checkProfile4PackStatus = ESD_CheckProfile4PackStatus.loader(entityContext.getMidContext()).OID(
                        checkProfile4PackStatusID).load();
                if (!isTargetQuantityReached(huMaterial, packingInstructions)) {
                    // Assigned outright rather than compared, so this profile value can also raise
                    // the status above the sub-unit minimum.
                    status = checkProfile4PackStatus.getTargetQuantityNotReached();
                }
                if (isSubHUMissing(huMaterial, packingInstructions)) {
                    status = checkProfile4PackStatus.getSubHUMissing() < status ? checkProfile4PackStatus.getSubHUMissing() : status;

                }
            }
            return status;
        }

        //在打包时用于计算包打包状态的（单包上的）
        private boolean isSubHUMissing(HUMaterial huMaterial, PackingInstructions packingInstructions) throws Throwable {
            // Counts runs of neighbouring sub-units that share a material, so materials X, X, Y, X
            // make three runs. Nothing is missing only when the run count equals the number of "I"
            // rows, which means the order of sub-units matters and any difference, more or fewer,
            // counts as missing.
            List<ESD_PackInstructionDtl> items = packingInstructions.getAllSubPackingInstructionsDtl();
            if (items.size() == 0) {
                return false;
            } else {
                if (huMaterial.getSubHUMaterialList().size() == 0) {
                    return true;
                } else {
                    Long groupID = huMaterial.getSubHUMaterialList().get(0).getMaterialID();
                    int groupCount = 1;
                    for (HUMaterial subHUMaterial : huMaterial.getSubHUMaterialList()) {
                        if (!subHUMaterial.getMaterialID().equals(groupID)) {
                            groupCount++;
                        }
                        groupID = subHUMaterial.getMaterialID();
                    }
                    if (groupCount == items.size()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }

        //在打包时用于计算包打包状态的（单包上的）
        private boolean isTargetQuantityReached(HUMaterial huMaterial, PackingInstructions packingInstructions) throws Throwable {
            // Fails when there are more "M" and "R" rows than lines in the unit, or when any line
            // whose material or reference material matches a row holds less than that row's target
            // quantity. addAll adds the "R" rows to the list returned by the "M" lookup.
            List<ESD_PackInstructionDtl> matDtls = packingInstructions.getAllMatPackingInstructionsDtl();
            matDtls.addAll(packingInstructions.getAllRefPackingInstructionsDtl());
            if (matDtls.size() > huMaterial.getPackMaterialList().size()) {
                return false;
            } else {
                for (ESD_PackInstructionDtl packInstructionDtl : matDtls) {
                    for (PackMaterial packMaterial : huMaterial.getPackMaterialList()) {
                        if ((packInstructionDtl.getMaterialID().equals(packMaterial.getMaterialID()) || packInstructionDtl.getMaterialID().equals(
                                packMaterial.getRefMaterialID()))
                                && packInstructionDtl.getTargetQuantity().compareTo(packMaterial.getQty()) > 0) {
                            return false;
                        }
                    }
                }
            }

            // Sub-units are counted per "I" row by instruction ID. A row with at least one
            // sub-unit but fewer than its target fails, while a row with none does not.
            List<ESD_PackInstructionDtl> subDtls = packingInstructions.getAllSubPackingInstructionsDtl();
            if (subDtls.size() <= 0 || huMaterial.getSubHUMaterialList().size() <= 0) {
                return true;
            } else {
                for (ESD_PackInstructionDtl packInstructionDtl : subDtls) {
                    int subQty = 0;
                    for (HUMaterial subHUMaterial : huMaterial.getSubHUMaterialList()) {
                        if (packInstructionDtl.getPackInstructionID().equals(subHUMaterial.getPackInstrID())) {
                            subQty++;
                        }
                    }
                    if (subQty > 0) {
                        if (subQty < packInstructionDtl.getTargetQuantity().intValue()) {
                            return false;
                        }
                    }

                }
                return true;
            }
        }

        /**
         * Returns a unit's quantities to the shared lines. For each line copy in the unit, its qty
         * is subtracted from every shared line with the same huID, and then the same is done for
         * each sub-unit recursively. Two shared lines with equal huID both lose the amount.
         */
        private void rollbackPackQuantity(HUMaterial huMaterial) {

            for (PackMaterial pm : huMaterial.getPackMaterialList()) {
                for (PackMaterial p : this.packMaterialList) {
                    if (pm.getHuID().equals(p.getHuID())) {
                        p.setPackQuantity(p.getPackQuantity().subtract(pm.getQty()));
                    }
                }
            }
            if (huMaterial.getSubHUMaterialList().size() > 0) {
                for (HUMaterial h : huMaterial.getSubHUMaterialList()) {
                    rollbackPackQuantity(h);
                }
            } else {
                return;
            }
        }

        /**
         * Depth-first search through child instructions in detail-row order. It returns the first
         * level-one detail found for the material or its reference, or null when no instruction in
         * the subtree has one. With no children, the incoming packingInstructionsDtl is returned
         * as it came, and the caller passes null.
         */
        private ESD_PackInstructionDtl findDtlInChildren(Long materialID, Long refMaterialID, ESD_PackInstructionDtl packingInstructionsDtl,
                PackingInstructions packingInstructions, EntityContextAction entityContext) throws Throwable {
            List<PackingInstructions> packingInstructionsList = packingInstructions.getChildPackingInstructionList(entityContext);
            for (PackingInstructions p : packingInstructionsList) {
                packingInstructionsDtl = p.getPackingInstructionsDtl4Level1(materialID, refMaterialID);
                if (packingInstructionsDtl == null) {
                    packingInstructionsDtl = findDtlInChildren(materialID, refMaterialID, packingInstructionsDtl, p, entityContext);
                    if (packingInstructionsDtl != null) {
                        break;
                    }
                } else {
                    break;
                }
            }
            return packingInstructionsDtl;
        }

        /**
         * Fills the template by weight and volume, or splits the lines into units. It then
         * recomputes each unit's load weight and volume and writes the template's qty back to the
         * pack process. The last step needs packProcess and a template whose rowIndex is a valid
         * ESD_PackProcessAllHU row.
         */
        public void run() throws Throwable {

            if (this.byHuMaterial) {
                distributePackMaterials();
            } else {
                splitIntoHuMaterials();
            }
            calcTotalWeight();
            calcTotalVolume();
            updateHUMaterialQuantity();

        }

        /**
         * The template is also the first entry of huMaterialList, so its load totals are
         * recomputed along with any split copies.
         */
        public Pack(SD_PackProcess packProcess, EntityContextAction entityContext, boolean byHuMaterial, HUMaterial huMaterial, List<PackMaterial> packMaterialList) {
            super();
            this.packProcess = packProcess;
            this.entityContext = entityContext;
            this.byHuMaterial = byHuMaterial;
            this.huMaterial = huMaterial;
            this.huMaterialList.add(huMaterial);
            this.packMaterialList = packMaterialList;
        }

        /**
         * Replaces each unit's loadWeight with the sum of weight times qty over its lines,
         * converted into the unit's weight unit. For example, lines of 2 x 1.5 and 4 x 0.5 in the
         * same unit give 5. A unit without a weight unit gets zero, and lines without a weight
         * unit are left out.
         */
        private void calcTotalWeight() throws Throwable {
            for (HUMaterial huMaterial : this.huMaterialList) {
                BigDecimal totalWeight = BigDecimal.ZERO;
                if (huMaterial.weightUnitID <= 0) {
                    huMaterial.loadWeight = BigDecimal.ZERO;
                    continue;
                }
                UnitFormula formula = new UnitFormula(this.entityContext.getMidContext());
                for (PackMaterial packMaterial : huMaterial.packMaterialList) {
                    BigDecimal eachWeight = packMaterial.weight.multiply(packMaterial.qty);
                    if (packMaterial.weightUnitID <= 0)
                        continue;
                    totalWeight =
                            totalWeight.add(formula.getExValue4Tunit(packMaterial.weightUnitID, huMaterial.weightUnitID,
                                    eachWeight));
                }
                huMaterial.loadWeight = totalWeight;
            }
        }

        /**
         * Same as calcTotalWeight, but for volume and volume units.
         */
        private void calcTotalVolume() throws Throwable {
            for (HUMaterial huMaterial : this.huMaterialList) {
                BigDecimal totalVolume = BigDecimal.ZERO;
                if (huMaterial.volumeUnitID <= 0) {
                    huMaterial.loadVolume = BigDecimal.ZERO;
                    continue;
                }
                UnitFormula formula = new UnitFormula(this.entityContext.getMidContext());
                for (PackMaterial packMaterial : huMaterial.packMaterialList) {
                    BigDecimal eachVolume = packMaterial.volume.multiply(packMaterial.qty);
                    if (packMaterial.volumeUnitID <= 0)
                        continue;
                    totalVolume =
                            totalVolume.add(formula.getExValue4Tunit(packMaterial.volumeUnitID, huMaterial.volumeUnitID,
                                    eachVolume));
                }
                huMaterial.loadVolume = totalVolume;
            }
        }

        /**
         * Writes the template's qty into its row of ESD_PackProcessAllHU. qty keeps its default of
         * one unless something sets it on the template.
         */
        private void updateHUMaterialQuantity() throws Throwable {
            int rowNo = this.huMaterial.rowIndex;
            DataTable paTable = this.packProcess.getDataTable("ESD_PackProcessAllHU");
            Long paOID = paTable.getLong(rowNo, "OID");
            this.packProcess.setPA_HUMaterialQuantity(paOID, this.huMaterial.qty);
        }

        /**
         * With no weight or volume limit, every line packs its full partQty. With both limits, the
         * weight pass runs on the real lines and the volume pass on copies. The pass that selects
         * fewer lines wins. On a tie, weight wins only if neither pass selected a line or its last
         * line holds the smaller quantity; otherwise volume wins. Choosing volume swaps in the
         * copies, which discards the setQty increments made by the weight pass.
         */
        private void distributePackMaterials() throws Throwable {
            List<PackMaterial> selectedList = new ArrayList<PackMaterial>();
            if (this.huMaterial.allowLoadWeight.compareTo(BigDecimal.ZERO) == 0 && this.huMaterial.allowLoadVolume.compareTo(BigDecimal.ZERO) == 0) {
                for (PackMaterial packMaterial : this.packMaterialList) {
                    packMaterial.setQty(packMaterial.partQty);
                    selectedList.add(packMaterial);
                }
            } else if (this.huMaterial.allowLoadWeight.compareTo(BigDecimal.ZERO) > 0 && this.huMaterial.allowLoadVolume.compareTo(BigDecimal.ZERO) == 0) {
                selectedList =
                        selectPackMaterials(this.huMaterial.allowLoadWeight, this.huMaterial.toleranceWeight, this.huMaterial.weightUnitID,
                                this.packMaterialList, true);
            } else if (this.huMaterial.allowLoadWeight.compareTo(BigDecimal.ZERO) == 0 && this.huMaterial.allowLoadVolume.compareTo(BigDecimal.ZERO) > 0) {
                selectedList =
                        selectPackMaterials(this.huMaterial.allowLoadVolume, this.huMaterial.toleranceVolume, this.huMaterial.volumeUnitID,
                                this.packMaterialList, false);
            } else {
                // The volume pass runs on copies so that its setQty calls do not add to the real
                // lines a second time.
                List<PackMaterial> copiedPackMaterialList = new ArrayList<PackageUtils.PackMaterial>(this.packMaterialList.size());
                for (PackMaterial packMaterial : this.packMaterialList) {
                    copiedPackMaterialList.add(packMaterial.copy());
                }
                List<PackMaterial> selectedList4Weight =
                        selectPackMaterials(this.huMaterial.allowLoadWeight, this.huMaterial.toleranceWeight, this.huMaterial.weightUnitID,
                                this.packMaterialList, true);
                List<PackMaterial> selectedList4Volume =
                        selectPackMaterials(this.huMaterial.allowLoadVolume, this.huMaterial.toleranceVolume, this.huMaterial.volumeUnitID,
                                copiedPackMaterialList, false);
                int selectedList4WeightSize = selectedList4Weight.size();
                int selectedList4VolumeSize = selectedList4Volume.size();
                if (selectedList4WeightSize == selectedList4VolumeSize) {
                    // For two lists of size 2: if the weight pass's last line holds 3 and the
                    // volume pass's holds 5, weight wins; with 5 and 5, volume wins.
                    if (selectedList4WeightSize == 0 || selectedList4Weight.get((selectedList4WeightSize - 1)).qty
                            .compareTo(selectedList4Volume.get((selectedList4VolumeSize - 1)).qty) < 0) {
                        selectedList = selectedList4Weight;
                    } else {
                        selectedList = selectedList4Volume;
                    }
                } else if (selectedList4WeightSize < selectedList4VolumeSize) {
                    selectedList = selectedList4Weight;
                } else {
                    selectedList = selectedList4Volume;
                }
                // Compared by reference, so this branch runs only when the volume pass's list was
                // chosen.
                if (selectedList == selectedList4Volume) {
                    // The indices match because the copies were made in list order.
                    for (int k = 0; k < copiedPackMaterialList.size(); k++) {
                        this.packMaterialList.get(k).setPackQuantity(copiedPackMaterialList.get(k).getPackQuantity());
                    }
                    this.packMaterialList = copiedPackMaterialList;
                }
            }
            // addPackMaterial sums the raw line weights here. run replaces those sums right after
            // through calcTotalWeight and calcTotalVolume.
            this.huMaterial.addPackMaterial(selectedList);
        }

        //allowLoad:允许装入的重量或体积
        //tolerance:允许超出重量或体积的百分比
        //weightUnitID:合并重量和体积的单位
        //originalPackMaterialList:需要选择的名类型的全部包材
        //isWeight:true：重量 false：体积
        private List<PackMaterial> selectPackMaterials(BigDecimal allowLoad, BigDecimal tolerance, Long weightUnitID,
                List<PackMaterial> originalPackMaterialList, boolean isWeight) throws Throwable {
            // Greedy fill in list order. Each line is taken whole at partQty while the running
            // amount stays strictly under the widened allowance. The first line that would reach
            // it gets only as many whole units as still fit, and the scan stops there. With an
            // allowance of 110 and lines of 5 x 10 and 10 x 8 in one unit, the first line takes 5
            // (running 50) and the second takes 7, because 60 / 8 leaves 7 whole units.
            List<PackMaterial> result = new ArrayList<PackMaterial>();
            UnitFormula formula = new UnitFormula(this.entityContext.getMidContext());
            BigDecimal ONE_HUNDRED = MMConstant.One_Hundred;
            BigDecimal sumAmount = BigDecimal.ZERO;
            BigDecimal allowLoadHundred = allowLoad.multiply(tolerance.divide(ONE_HUNDRED).add(BigDecimal.ONE));

            for (PackMaterial originalPackMaterial : originalPackMaterialList) {
                // Lines without a unit take the template's units. This changes the lines in the
                // list passed in, which are the real lines unless the caller passes copies.
                if (originalPackMaterial.weightUnitID.equals(0l)) {
                    originalPackMaterial.weightUnitID = this.huMaterial.weightUnitID;
                }
                if (originalPackMaterial.volumeUnitID.equals(0l)) {
                    originalPackMaterial.volumeUnitID = this.huMaterial.volumeUnitID;
                }
                BigDecimal newSumAmount;
                if (isWeight) {
                    newSumAmount =
                            sumAmount.add(formula.getExValue4Tunit(originalPackMaterial.weightUnitID, weightUnitID, originalPackMaterial.partQty
                                    .multiply(originalPackMaterial.weight)));
                } else {
                    newSumAmount =
                            sumAmount.add(formula.getExValue4Tunit(originalPackMaterial.volumeUnitID, weightUnitID, originalPackMaterial.partQty
                                    .multiply(originalPackMaterial.volume)));
                }
                if (allowLoadHundred.compareTo(newSumAmount) > 0) {
                    originalPackMaterial.setQty(originalPackMaterial.partQty);
                    result.add(originalPackMaterial);
                    sumAmount = newSumAmount;
                } else {
                    BigDecimal packedAmount = BigDecimal.ZERO;
                    if (isWeight) {
                        // The remaining allowance is converted back into the line's unit and
                        // divided by the line's per-unit amount, keeping only the integer part. A
                        // per-unit amount of zero makes divideAndRemainder throw
                        // ArithmeticException.
                        packedAmount = formula.getExValue4Tunit(weightUnitID, originalPackMaterial.weightUnitID, allowLoadHundred.subtract(sumAmount));
                        packedAmount = packedAmount.divideAndRemainder(originalPackMaterial.weight)[0];
                    } else {
                        packedAmount = formula.getExValue4Tunit(weightUnitID, originalPackMaterial.volumeUnitID, allowLoadHundred.subtract(sumAmount));
                        packedAmount = packedAmount.divideAndRemainder(originalPackMaterial.volume)[0];
                    }
                    // A line that cannot fit even one unit is left out, but the scan still stops.
                    if (packedAmount.compareTo(BigDecimal.ZERO) > 0) {
                        originalPackMaterial.setQty(packedAmount);
                        result.add(originalPackMaterial);
                    }
                    break;
                }
            }
            return result;
        }

        /**
         * Cuts each line's remaining amount into chunks of partQty, with one unit per chunk plus
         * one for any remainder. The first line's first chunk goes into the template itself, and
         * every other chunk gets a fresh copy of the template. With 25 left and partQty 10, the
         * units hold 10, 10 and 5; with 5 left, one unit holds 5.
         */
        private void splitIntoHuMaterials() {
            boolean isFirst = true;
            for (PackMaterial packMaterial : this.packMaterialList) {
                BigDecimal surplusQuantity = packMaterial.totalQty.subtract(packMaterial.getPackQuantity());
                BigDecimal partQuantity = packMaterial.partQty;
                // A partQty of zero makes divideAndRemainder throw ArithmeticException.
                BigDecimal[] quantities = surplusQuantity.divideAndRemainder(partQuantity);
                boolean isExistRemainder = quantities[1].compareTo(BigDecimal.ZERO) > 0;
                int HUTOTALnum = quantities[0].intValue() + (isExistRemainder ? 1 : 0);
                BigDecimal firstQuantity = partQuantity;
                // With less than one chunk left, the remainder becomes the first and only chunk.
                // With nothing left at all, a line with qty 0 is still added.
                if (quantities[0].compareTo(BigDecimal.ZERO) == 0) {
                    firstQuantity = quantities[1];
                    isExistRemainder = false;
                }
                if (isFirst) {
                    this.huMaterial.addPackMaterial(packMaterial.setQty(firstQuantity).copy());
                    isFirst = false;
                } else {
                    HUMaterial hu = this.huMaterial.copy();
                    // The copy starts with the template's loads and a copy of its lines, so both
                    // are reset here. Its sub-unit and extra-item lists are the template's own
                    // list objects.
                    hu.getPackMaterialList().clear();
                    hu.setLoadVolume(BigDecimal.ZERO);
                    hu.setLoadWeight(BigDecimal.ZERO);
                    hu.addPackMaterial(packMaterial.setQty(firstQuantity).copy());
                    this.huMaterialList.add(hu);
                }
                HUTOTALnum--;
                // After the first chunk, this adds the remaining full chunks and holds one count
                // back for the remainder unit below. With 25 left and partQty 10, HUTOTALnum is 2
                // here, so one unit of 10 is added.
                while ((isExistRemainder && HUTOTALnum > 1) || (!isExistRemainder && HUTOTALnum > 0)) {
                    HUMaterial hu = this.huMaterial.copy();
                    hu.getPackMaterialList().clear();
                    hu.setLoadVolume(BigDecimal.ZERO);
                    hu.setLoadWeight(BigDecimal.ZERO);
                    hu.addPackMaterial(packMaterial.setQty(partQuantity).copy());
                    this.huMaterialList.add(hu);
                    HUTOTALnum--;
                }
                if (isExistRemainder) {
                    HUMaterial hu = this.huMaterial.copy();
                    hu.getPackMaterialList().clear();
                    hu.setLoadVolume(BigDecimal.ZERO);
                    hu.setLoadWeight(BigDecimal.ZERO);
                    hu.addPackMaterial(packMaterial.setQty(quantities[1]).copy());
                    this.huMaterialList.add(hu);
                }
            }
        }

        /**
         * One entry per line in list order, with nulls and repeats kept.
         */
        public List<Long> getMaterialGroup4PackMaterialList() {
            List<Long> materialGroupList = new ArrayList<Long>();
            for (PackMaterial packMaterial : this.packMaterialList) {
                materialGroupList.add(packMaterial.matGrp4PackMat);
            }
            return materialGroupList;
        }

        public int getRowIndex() {
            return rowIndex;
        }

        public void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public List<HUMaterial> getHuMaterialList() {
            return huMaterialList;
        }

        public void setHuMaterialList(List<HUMaterial> huMaterialList) {
            this.huMaterialList = huMaterialList;
        }

        public HUMaterial getHuMaterial() {
            return huMaterial;
        }

        public void setHuMaterial(HUMaterial huMaterial) {
            this.huMaterial = huMaterial;
        }

        public List<PackMaterial> getPackMaterialList() {
            return packMaterialList;
        }

        public void setPackMaterialList(List<PackMaterial> packMaterialList) {
            this.packMaterialList = packMaterialList;
        }

        public PackingInstructions getPackingInstructions() {
            return PackingInstructions;
        }

        public void setPackingInstructions(PackingInstructions packingInstructions) {
            PackingInstructions = packingInstructions;
        }

        /**
         * Distinct sorted row indexes over all units. A row is listed only if one of its copies
         * was fully packed when it was copied, because each copy keeps the packQuantity it had at
         * that moment.
         */
        public List<Integer> getAllPackMaterialRow() {
            List<Integer> rowIndexs = new ArrayList<Integer>();
            Iterator<HUMaterial> iterator = this.huMaterialList.iterator();
            while (iterator.hasNext()) {
                HUMaterial next = iterator.next();
                List<PackMaterial> packMaterialList2 = next.packMaterialList;
                for (PackMaterial packMaterial : packMaterialList2) {
                    int rowIndex2 = packMaterial.rowIndex;
                    if (!rowIndexs.contains(rowIndex2) && packMaterial.allPack()) {
                        rowIndexs.add(rowIndex2);
                    }
                }
            }
            Collections.sort(rowIndexs);
            return rowIndexs;
        }
    }

}
