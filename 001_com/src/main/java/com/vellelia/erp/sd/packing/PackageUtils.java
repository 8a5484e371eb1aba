/*
 * Builds handling units (HUs) for packing. PackMaterial is one line of goods with per-unit weight
 * and volume and a running packed quantity; HUMaterial is a package with capacity, tare, placed
 * lines, nested sub-HUs and extra assist or text items; PackingInstructions wraps a stored
 * instruction and walks its tree of nested instructions. The static convert methods fill these
 * objects from the grids of an SD_PackProcess, from an outbound delivery item or from a stored
 * instruction. Pack drives the work: run() either fills one HU up to its allowed weight or volume
 * or splits each line into HUs of partQty, then recomputes loads in the HU's units and writes the
 * HU quantity back, while run4Instructions() packs a selected row level by level from the
 * innermost instruction out to the root. These share the same PackMaterial objects, whose
 * packQuantity setQty adds to and rollbackPackQuantity subtracts from, so totalQty minus
 * packQuantity is what remains to pack.
 */
package com.vellelia.erp.sd.packing;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.ESD_CheckProfile4PackStatus;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_PackTransationProfile;
import com.vellelia.erp.billentity.ESD_PackingInstructions;
import com.vellelia.erp.billentity.ESD_PackingInstructionsDtl;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.billentity.SD_PackingInstructions;
import com.vellelia.erp.billentity.SD_PackingInstructions_Loader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class PackageUtils {
	/**
	 * One line of goods to pack: per-unit weight and volume, the size of one package (partQty),
	 * the target (totalQty) and packQuantity, the running amount placed so far. The qty field
	 * holds the amount of the latest placement, and a copy taken right after setQty freezes both
	 * that amount and the running total.
	 */
	public static class PackMaterial {
		/**
		 * Leaves fields at their declared defaults, so quantities start at zero and the row index
		 * at -1, while huID, units, texts and references stay null.
		 */
		public PackMaterial() {
		}

		/**
		 * Sets every field except qty, which stays zero, and stop, which stays false; copy() sets
		 * qty itself afterwards.
		 */
		public PackMaterial(EntityContextAction context, int rowIndex,
				Long huID, Long materialID, Long plantID, Long storageLocationID,
				Long storagePointID, BigDecimal weight, BigDecimal volume,
				BigDecimal partQty, BigDecimal totalQty,
				BigDecimal packQuantity, BigDecimal businessQuantity,
				Long matGrp4PackMat, Long weightUnit, Long volumeUnit,
				String documentNumber, int parentRowNo, String batchCode,
				String specialIdentity, BigDecimal deliveryTotalQty,
				Long itemCategoryID, Long refMaterialID, Long srcSaleOrderID) {
			super();
			this.context = context;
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
			this.weightUnitID = weightUnit;
			this.volumeUnitID = volumeUnit;
			this.documentNumber = documentNumber;
			this.parentRowNo = parentRowNo;
			this.batchCode = batchCode;
			this.specialIdentity = specialIdentity;
			this.deliveryTotalQty = deliveryTotalQty;
			this.itemCategoryID = itemCategoryID;
			this.refMaterialID = refMaterialID;
			this.srcSaleOrderID = srcSaleOrderID;
		}

		/**
		 * Sets qty directly but leaves partQty, totalQty, packQuantity and businessQuantity at
		 * zero, so allPack() on such an object compares zero with zero and is true until one of
		 * them changes.
		 */
		public PackMaterial(Long materialID, BigDecimal qty, Long huID,
				Long plantID, String batchCode, Long storageLocationID,
				Long storagePointID, String documentNumber, int parentRowNo,
				String specialIdentity, Long itemCategoryID, Long refMaterialID,
				Long srcSaleOrderID, BigDecimal weight, Long weightUnit,
				BigDecimal volume, Long volumeUnit) {
			super();
			this.materialID = materialID;
			this.qty = qty;
			this.huID = huID;
			this.plantID = plantID;
			this.batchCode = batchCode;
			this.storageLocationID = storageLocationID;
			this.storagePointID = storagePointID;
			this.documentNumber = documentNumber;
			this.parentRowNo = parentRowNo;
			this.specialIdentity = specialIdentity;
			this.itemCategoryID = itemCategoryID;
			this.refMaterialID = refMaterialID;
			this.srcSaleOrderID = srcSaleOrderID;
			this.weight = weight;
			this.weightUnitID = weightUnit;
			this.volume = volume;
			this.volumeUnitID = volumeUnit;
		}

		/**
		 * Reads the OID of the given row of the packed-material grid and then takes every value
		 * from the process by that OID, not by row position. The HU ID goes through
		 * TypeConvertor.toLong, and qty is left at zero.
		 */
		public static PackMaterial convert2PackMaterial(EntityContextAction context,
				SD_PackProcess packProcess, int rowIndex) throws Throwable {
			Long OID = packProcess.getDataTable("ESD_PackProcessPackedMat")
					.getLong(rowIndex, "OID");
			BigDecimal partQty = packProcess.getPartQty(OID);
			BigDecimal totalQty = packProcess.getTotalQty(OID);
			return new PackMaterial(
					context,
					rowIndex,
					TypeConvertor.toLong(packProcess
							.getHUID_MaterialBePacked(OID)),
					packProcess.getMaterialBePackedID(OID),
					packProcess.getMatPlantID(OID),
					packProcess.getStorageLocationID(OID),
					packProcess.getStoragePointID(OID),
					packProcess.getOneWeight(OID),
					packProcess.getOneVolume(OID), partQty, totalQty,
					packProcess.getPackQuantity(OID),
					packProcess.getBusinessQuantity(OID),
					packProcess.getMatGrp4PackMat(OID),
					packProcess.getMatWeithtUnitID(OID),
					packProcess.getMatVolumeUnitID(OID),
					packProcess.getDocumentNumber(OID),
					packProcess.getParentRowNo(OID),
					packProcess.getBatchCode(OID),
					packProcess.getSpecialIdentity(OID),
					packProcess.getDeliveryTotalQty(OID),
					packProcess.getPMItemCategoryID(OID),
					packProcess.getPMRefMaterialID(OID),
					packProcess.getSrcSaleOrderBillIDPM(OID));
		}
		
		/**
		 * Builds a line from a row of the all-HU grid, so an existing HU can itself be packed as
		 * goods: its package material becomes the material and its totals are turned into per-unit
		 * values.
		 */
		public static PackMaterial convert2PackMaterial2(EntityContextAction context,
				SD_PackProcess packProcess, int rowIndex) throws Throwable {
			Long OID = packProcess.getDataTable("ESD_PackProcessAllHU")
					.getLong(rowIndex, "OID");
			BigDecimal huMaterialIDQuantity = packProcess.getHUMaterialIDQuantity(OID);
			BigDecimal huBusinessQuantity = packProcess.getHUBusinessQuantity(OID);
			// Per-unit weight and volume are the HU totals divided by the HU quantity, kept to 3
			// decimals and rounded up, e.g. total weight 10 over quantity 3 gives 3.334; a zero
			// quantity makes divide throw ArithmeticException. partQty and packQuantity both equal
			// that quantity, totalQty is the business quantity, and matGrp4PackMat is 0.
			PackMaterial pm = new PackMaterial(
					context,
					rowIndex,
					packProcess.getHUID(OID),
					packProcess.getPackageMaterialID(OID),
					packProcess.getHUPlantID(OID),
					packProcess.getHUStorageLocationID(OID),
					packProcess.getHUStoragePointID(OID),
					packProcess.getTotalWeight(OID).divide(huMaterialIDQuantity, 3, RoundingMode.CEILING),
					packProcess.getTotalVolume(OID).divide(huMaterialIDQuantity, 3, RoundingMode.CEILING),
					huMaterialIDQuantity,
					huBusinessQuantity,
					packProcess.getHUMaterialIDQuantity(OID),
					packProcess.getHUBusinessQuantity(OID),
					0L, packProcess.getWeightUnitID(OID), packProcess.getVolumeUnitID(OID),
					packProcess.getHUDocumentNumber(OID),
					packProcess.getHUParentRowNo(OID),
					packProcess.getHUBatchCode(OID),
					packProcess.getHUSpecialIdentity(OID),
					packProcess.getHUDeliveryTotalQty(OID),
					packProcess.getItemCategoryID(OID), 
					packProcess.getHURefMaterialID(OID),
					packProcess.getSrcSaleOrderBillIDHU(OID));
			// qty is set as well, to the same HU quantity used for partQty and packQuantity.
			pm.qty = packProcess.getHUMaterialIDQuantity(OID);
			return pm;
		}
		
		/**
		 * Builds a line from a row of the packing-instruction grid, with an empty document number
		 * and a fixed special identity.
		 */
		public static PackMaterial convert2PackMaterial3(EntityContextAction context,
				SD_PackProcess packProcess, int rowIndex) throws Throwable {
			Long OID = packProcess.getDataTable("ESD_PackProcessPackInstr")
					.getLong(rowIndex, "OID");
			// Both values come from getQty, so partQty, totalQty, businessQuantity and
			// deliveryTotalQty are equal and packQuantity starts at zero; that quantity is also
			// the divisor for per-unit weight and volume (3 decimals, rounded up), and zero makes
			// those divisions throw.
			BigDecimal qty = packProcess.getQty(OID);
			BigDecimal businessQuantity = packProcess.getQty(OID);
			PackMaterial pm = new PackMaterial(
					context,
					rowIndex,
					TypeConvertor.toLong(packProcess.getHUIDPI(OID)),
					packProcess.getMaterialID(OID),
					packProcess.getPlantInPackInstrID(OID),
					packProcess.getStorageLocationIDInPackInstr(OID),
					packProcess.getStoragePointIDInPackInstr(OID),
					packProcess.getTotalWeightPI(OID).divide(businessQuantity, 3, RoundingMode.CEILING),
					packProcess.getTotalVolumePI(OID).divide(businessQuantity, 3, RoundingMode.CEILING),
					qty,
					businessQuantity,
					BigDecimal.ZERO,
					businessQuantity,
					0L, packProcess.getPIWeightUnitID(OID), packProcess.getPIVolumeUnitID(OID),
					"",
					packProcess.getPIParentRowNo(OID),
					packProcess.getBatchCodePackInst(OID),
					"_",
					businessQuantity,
					packProcess.getPIItemCategoryID(OID), 
					packProcess.getRefMaterialPIID(OID),
					packProcess.getSrcSaleOrderBillIDPI(OID));
			return pm;
		}
		
		/**
		 * Builds a line straight from an outbound delivery item, with no context: the item's OID
		 * is used as huID, the row index is sequence minus one (sequence 1 gives row 0) and
		 * parentRowNo is the sequence. The base quantity serves as partQty, totalQty,
		 * businessQuantity and deliveryTotalQty with packQuantity zero, so one package takes the
		 * whole item; per-unit gross weight and volume are divided by it to 3 decimals, rounded
		 * up, and refMaterialID is 0.
		 */
		public static PackMaterial convert2PackMaterial4(ESD_OutboundDeliveryHead outboundDeliveryHeader, ESD_OutboundDeliveryDtl outboundDeliveryDtl) throws Throwable {
			PackMaterial pm = new PackMaterial(
					null,
					outboundDeliveryDtl.getSequence()-1,
					outboundDeliveryDtl.getOID(),
					outboundDeliveryDtl.getMaterialID(),
					outboundDeliveryDtl.getPlantID(),
					outboundDeliveryDtl.getStorageLocationID(),
					outboundDeliveryDtl.getStoragePointID(),
					outboundDeliveryDtl.getGrossWeight().divide(outboundDeliveryDtl.getBaseQuantity(), 3, RoundingMode.CEILING),
					outboundDeliveryDtl.getVolume().divide(outboundDeliveryDtl.getBaseQuantity(), 3, RoundingMode.CEILING),
					outboundDeliveryDtl.getBaseQuantity(),
					outboundDeliveryDtl.getBaseQuantity(),
					BigDecimal.ZERO,
					outboundDeliveryDtl.getBaseQuantity(),
					0L, 
					outboundDeliveryDtl.getGrossWeightUnitID(), outboundDeliveryDtl.getVolumeUnitID(),
					outboundDeliveryHeader.getDocumentNumber(),
					outboundDeliveryDtl.getSequence(),
					outboundDeliveryDtl.getBatchCode(),
					outboundDeliveryDtl.getSpecialIdentity(),
					outboundDeliveryDtl.getBaseQuantity(),
					outboundDeliveryDtl.getItemCategoryID(), 
					0L,
					outboundDeliveryDtl.getSrcSaleOrderBillID());
			return pm;
		}

		/**
		 * Makes a detached snapshot with the same field values, qty included, so later setQty
		 * calls on the source leave it unchanged. The stop flag is not carried and starts false;
		 * the BigDecimal and Long values are shared, which is harmless as both types are
		 * immutable.
		 */
		public PackMaterial copy() {
			PackMaterial ret = new PackMaterial(context, rowIndex, huID,
					materialID, plantID, storageLocationID, storagePointID,
					weight, volume, partQty, totalQty, packQuantity,
					businessQuantity, matGrp4PackMat, weightUnitID,
					volumeUnitID, documentNumber, parentRowNo, batchCode, specialIdentity, deliveryTotalQty,
					itemCategoryID, refMaterialID, srcSaleOrderID);
			ret.qty = this.qty;
			return ret;
		}

		/**
		 * Records qty as the latest placement and adds it to packQuantity, so two calls with 3
		 * raise packQuantity by 6. Returns this, so callers chain copy() to keep the placed state.
		 */
		public PackMaterial setQty(BigDecimal qty) {
			this.qty = qty;
			packQuantity = packQuantity.add(qty);
			return this;
		}

		/**
		 * True when packQuantity equals totalQty by compareTo, so 5 and 5.00 match; a packQuantity
		 * above totalQty gives false.
		 */
		public boolean allPack() {
			return this.packQuantity.compareTo(this.totalQty) == 0;
		}

		private EntityContextAction context;

		/**
		 * Set by run4Instructions when a line's remaining quantity cannot meet the instruction's
		 * minimum or rounding; a stopped line is skipped there and counts as done in Pack.allPack
		 * and getAllUnPack.
		 */
		private boolean stop;

		/**
		 * Pack.rollbackPackQuantity matches placed copies back to their source line by this value.
		 */
		private Long huID;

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

		public int getParentRowNo() {
			return parentRowNo;
		}

		public void setParentRowNo(int parentRowNo) {
			this.parentRowNo = parentRowNo;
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

		/**
		 * Row of the source grid, -1 until set; Pack compares it with its own rowIndex to find the
		 * selected line.
		 */
		private int rowIndex = -1;

		private Long materialID = 0L;

		private Long itemCategoryID;

		private Long plantID = 0L;

		private Long storageLocationID = 0L;

		private Long storagePointID = 0L;

		/**
		 * Weight of one unit in weightUnitID; placed weight is this times qty.
		 */
		private BigDecimal weight = BigDecimal.ZERO;
		
		private BigDecimal volume = BigDecimal.ZERO;
		
		/**
		 * Quantity per package: selectPackMaterials places it whole when there is no capacity
		 * limit, and splitIntoHUs cuts lines into HUs of this size.
		 */
		private BigDecimal partQty = BigDecimal.ZERO;

		private BigDecimal totalQty = BigDecimal.ZERO;
		
		/**
		 * Amount of the latest placement, set by setQty; the copies held in an HU carry the amount
		 * placed in that HU.
		 */
		private BigDecimal qty = BigDecimal.ZERO;

		/**
		 * Running total placed so far; totalQty minus this is what remains.
		 */
		private BigDecimal packQuantity = BigDecimal.ZERO;

		private BigDecimal businessQuantity = BigDecimal.ZERO;

		private Long matGrp4PackMat;

		private Long weightUnitID;

		private Long volumeUnitID;

		private String documentNumber;

		private int parentRowNo;

		private String batchCode;

		private String specialIdentity;

		private BigDecimal deliveryTotalQty;

		public BigDecimal getQty() {
			return qty;
		}

		public Long getItemCategoryID() {
			return itemCategoryID;
		}
		
		private Long refMaterialID;

		public Long getRefMaterialID() {
			return refMaterialID;
		}

		public void setRefMaterialID(Long refMaterialID) {
			this.refMaterialID = refMaterialID;
		}
		
		private Long srcSaleOrderID;

		public Long getSrcSaleOrderID() {
			return srcSaleOrderID;
		}

		public void setSrcSaleOrderID(Long srcSaleOrderID) {
			this.srcSaleOrderID = srcSaleOrderID;
		}
	}

	/**
	 * A handling unit: a package material with allowed load, tare, tolerance and closed flag, the
	 * lines placed in it, nested sub-HUs and other items. Objects built by the two short
	 * constructors serve as entries of otherHUMaterialList: assist materials with declared weight
	 * and volume, and text lines.
	 */
	public static class HUMaterial {
		private EntityContextAction context;

		/**
		 * Assist item with material, quantity and declared weight and volume only;
		 * run4Instructions tags it with category B.
		 */
		private HUMaterial(Long materialID, BigDecimal qty,
				BigDecimal declaredWeight, BigDecimal declaredVolume) {
			super();
			this.materialID = materialID;
			this.qty = qty;
			this.declaredWeight = declaredWeight;
			this.declaredVolume = declaredVolume;
		}
		
		/**
		 * Text item holding only its text; run4Instructions tags it with category T.
		 */
		private HUMaterial(String text) {
			super();
			this.text = text;
		}

		/**
		 * Sets capacity, tare, tolerance, lists and loads but not qty, which stays 1, nor plantID,
		 * which stays 0 until addPackMaterial takes it from a line.
		 */
		private HUMaterial(EntityContextAction context, int rowIndex,
				Long huID, Long materialID, Long storageLocationID,
				Long storagePointID, Long weightUnitID,
				BigDecimal allowLoadWeight, BigDecimal tareWeight,
				Long volumeUnitID, BigDecimal allowLoadVolume,
				BigDecimal tareVolume, int packMatIsClosed,
				Long matGrp4PackMat, Long packMaterialType,
				BigDecimal toleranceWeight, BigDecimal toleranceVolume,
				List<HUMaterial> otherHUMaterialList,
				List<HUMaterial> subHUMaterialList, List<PackMaterial> packMaterialList,
				Long packInstrID, String treeLevel, BigDecimal loadWeight, 
				BigDecimal loadVolume, int status) {
			super();
			this.context = context;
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
		 * Sets quantity, plant, declared totals, loads and tolerances from the instruction grid,
		 * while context, huID, storage IDs, status and packaging type keep their defaults.
		 */
		private HUMaterial(Long materialID, BigDecimal qty, Long packInstrID,
				Long plantID, BigDecimal declaredWeight, BigDecimal loadWeight,
				BigDecimal toleranceWeight, Long weightUnitID,
				BigDecimal tareWeight, BigDecimal allowLoadWeight,
				BigDecimal declaredVolume, BigDecimal loadVolume,
				BigDecimal toleranceVolume, BigDecimal tareVolume,
				BigDecimal allowLoadVolume, Long volumeUnitID, int rowIndex,
				Long refMaterialID, Long srcSaleOrderID,
				int packMatIsClosed, List<HUMaterial> otherHUMaterialList,
				List<HUMaterial> subHUMaterialList, List<PackMaterial> packMaterialList,
				String treeLevel) {
			super();
			this.materialID = materialID;
			this.qty = qty;
			this.packInstrID = packInstrID;
			this.plantID = plantID;
			this.declaredWeight = declaredWeight;
			this.loadWeight = loadWeight;
			this.toleranceWeight = toleranceWeight;
			this.weightUnitID = weightUnitID;
			this.tareWeight = tareWeight;
			this.allowLoadWeight = allowLoadWeight;
			this.declaredVolume = declaredVolume;
			this.loadVolume = loadVolume;
			this.toleranceVolume = toleranceVolume;
			this.tareVolume = tareVolume;
			this.allowLoadVolume = allowLoadVolume;
			this.volumeUnitID = volumeUnitID;
			this.rowIndex = rowIndex;
			this.setRefMaterialID(refMaterialID);
			this.setSrcSaleOrderID(srcSaleOrderID);
			this.setPackMatIsClosed(packMatIsClosed);
			this.packMaterialList = packMaterialList;
			this.subHUMaterialList = subHUMaterialList;
			this.otherHUMaterialList = otherHUMaterialList;
			this.treeLevel = treeLevel;
		}

		/**
		 * Reads the OID of the given row of the all-HU grid and builds an HU with empty lists,
		 * status 0, packInstrID 0 and matGrp4PackMat 0, taking capacity, tare, tolerances and
		 * current loads from the process by that OID.
		 */
		public static HUMaterial convert2HUMaterial(EntityContextAction context,
				SD_PackProcess packProcess, int rowIndex) throws Throwable {
			Long OID = packProcess.getDataTable("ESD_PackProcessAllHU")
					.getLong(rowIndex, "OID");
			return new HUMaterial(context, 
					rowIndex, 
					packProcess.getHUID(OID), 
					packProcess.getPackageMaterialID(OID), 
					packProcess.getHUStorageLocationID(OID), 
					packProcess.getHUStoragePointID(OID), 
					packProcess.getWeightUnitID(OID), 
					packProcess.getAllowLoadWeight(OID),
					packProcess.getTareWeight(OID), 
					packProcess.getVolumeUnitID(OID), 
					packProcess.getAllowLoadVolume(OID), 
					packProcess.getTareVolume(OID), 
					packProcess.getPackMatIsClosed(OID), 
					0L, 
					packProcess.getPackMaterialTypeID(OID), 
					packProcess.getToleranceWeight(OID), 
					packProcess.getToleranceVolume(OID), 
					new ArrayList<HUMaterial>(), 
					new ArrayList<HUMaterial>(), 
					new ArrayList<PackMaterial>(),
					0L,
					null,
					packProcess.getLoadWeight(OID),
					packProcess.getLoadVolume(OID),
					0);
		}
		
		/**
		 * Builds a fresh HU template from a stored instruction: the material of its first detail
		 * row is the packaging, capacity and tare come from the header, tolerance from its
		 * exceed-total values and status from its enable flag. It has no grid row (-1), HU ID 0
		 * and no storage place.
		 */
		public static HUMaterial convert2HUMaterial2(EntityContextAction context, 
				SD_PackingInstructions packingInstructions) throws Throwable {
			ESD_PackingInstructionsDtl dtl = packingInstructions.esd_packingInstructionsDtls().get(0);
			return new HUMaterial(context, 
					-1, 
					0L, 
					dtl.getMaterial(), 
					0L, 
					0L, 
					packingInstructions.getWeightUnitID(), 
					packingInstructions.getAllowedLoadWeight(),
					packingInstructions.getPackMaterialWeight(), 
					packingInstructions.getVolumeUnitID(), 
					packingInstructions.getAllowedLoadVolume(), 
					packingInstructions.getPackMaterialVolume(), 
					packingInstructions.getPackagingIsClosed(), 
					0L, 
					0L, 
					packingInstructions.getExceedTotalWeight(), 
					packingInstructions.getExceedTotalVolume(), 
					new ArrayList<HUMaterial>(), 
					new ArrayList<HUMaterial>(), 
					new ArrayList<PackMaterial>(),
					packingInstructions.getID(), 
					null,
					packingInstructions.getLoadWeight(),
					packingInstructions.getLoadVolume(),
					packingInstructions.getEnable());
		}
		
		/**
		 * Builds an HU from a row of the packing-instruction grid, keeping its quantity,
		 * instruction ID, plant, reference material, sales order, declared totals and tree level;
		 * all three lists start empty.
		 */
		public static HUMaterial convert2HUMaterialByPIGrid(SD_PackProcess packProcess, int rowIndex) throws Throwable {
			Long OID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(rowIndex, "OID");
			return new HUMaterial(packProcess.getMaterialID(OID), 
					packProcess.getQty(OID), 
					packProcess.getPackingInstructionsID(OID), 
					packProcess.getPlantInPackInstrID(OID), 
					packProcess.getTotalWeightPI(OID),
					packProcess.getLoadWeightPI(OID),
					packProcess.getToleranceWeightPI(OID), 
					packProcess.getPIWeightUnitID(OID), 
					packProcess.getTareWeightPI(OID), 
					packProcess.getAllowLoadWeightPI(OID), 
					packProcess.getTotalVolumePI(OID), 
					packProcess.getLoadVolumePI(OID), 
					packProcess.getToleranceVolumePI(OID), 
					packProcess.getTareVolumePI(OID),
					packProcess.getAllowLoadVolumePI(OID),
					packProcess.getPIVolumeUnitID(OID),
					rowIndex,
					packProcess.getRefMaterialPIID(OID),
					packProcess.getSrcSaleOrderBillIDPI(OID),
					packProcess.getPackMatIsClosedPI(OID),
					new ArrayList<HUMaterial>(),
					new ArrayList<HUMaterial>(),
					new ArrayList<PackMaterial>(),
					packProcess.getTreeLevel(OID));
		}
		
		/**
		 * Returns a new HU with the same material, capacity, tare, tolerance, loads, instruction
		 * and status, but row index -1 and HU ID 0. Its placed lines are fresh copies, while the
		 * other-item and sub-HU lists are the same list objects, so adding to them through the
		 * copy changes the source too. Quantity, plant, category, text, declared totals, reference
		 * material and sales order are not carried and fall back to their defaults.
		 */
		public HUMaterial copy() {
			return new HUMaterial(context, 
					-1, 
					0L, 
					this.materialID, 
					this.storageLocationID, 
					this.storagePointID, 
					this.weightUnitID, 
					this.allowLoadWeight,
					this.tareWeight, 
					this.volumeUnitID, 
					this.allowLoadVolume, 
					this.tareVolume, 
					this.packMatIsClosed, 
					this.matGrp4PackMat, 
					this.packMaterialType, 
					this.toleranceWeight, 
					this.toleranceVolume, 
					this.otherHUMaterialList,
					this.subHUMaterialList,
					this.packMatListCopy(this.packMaterialList),
					this.packInstrID,
					this.treeLevel,
					this.loadWeight,
					this.loadVolume,
					this.status);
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
		

		/**
		 * @return the storagePointID
		 */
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

		public void setWeightUnitID(Long weightUnit) {
			this.weightUnitID = weightUnit;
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

		public void setVolumeUnitID(Long volumeUnit) {
			this.volumeUnitID = volumeUnit;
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

		public void setPackMaterialList(
				List<PackMaterial> packMaterialList) {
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
		 * Load plus tare with no unit conversion, e.g. load 12 and tare 1.5 give 13.5.
		 */
		public BigDecimal getTotalWeight() {
			return loadWeight.add(tareWeight);
		}

		/**
		 * Stores into declaredWeight, which getTotalWeight does not read; run4Instructions stores
		 * the computed total here after setting the load.
		 */
		public void setTotalWeight(BigDecimal totalWeight) {
			this.declaredWeight = totalWeight;
		}

		/**
		 * With packMatIsClosed nonzero the result is the larger of load and tare volume, e.g. load
		 * 2 and tare 5 give 5; otherwise it is their sum, 7.
		 */
		public BigDecimal getTotalVolume() {
			if (packMatIsClosed != 0) {
				return loadVolume.compareTo(tareVolume) > 0 ? loadVolume : tareVolume;
			}
			return loadVolume.add(tareVolume);
		}

		public void setTotalVolume(BigDecimal totalVolume) {
			this.declaredVolume = totalVolume;
		}

		/**
		 * Appends the line and adds its per-unit weight and volume, neither multiplied by qty nor
		 * unit-converted, to the loads; run4Instructions and calcWeights/calcVolumes later
		 * overwrite those loads with converted totals. The HU takes plantID from the line while
		 * its own is 0 or less.
		 */
		public void addPackMaterial(PackMaterial packMaterial) {
			this.packMaterialList.add(packMaterial);
			if (this.plantID <= 0) {
				this.plantID = packMaterial.plantID;
			}
			this.loadWeight = this.loadWeight.add(packMaterial.weight);
			this.loadVolume = this.loadVolume.add(packMaterial.volume);
		}
		
		public void addPackMaterial(List<PackMaterial> packMaterial) {
			for (PackMaterial pm : packMaterial) {
				this.addPackMaterial(pm);
			}
		}
		
		/**
		 * Distinct source row indexes of the placed lines in ascending order; a row placed twice
		 * is listed once.
		 */
		public List<Integer> getAllPackMaterialRow() throws Throwable {
			List<Integer> ret = new ArrayList<Integer>();
			for (PackMaterial packMat : this.packMaterialList) {
				int temp = packMat.rowIndex;
				if (!ret.contains(temp)) {
					ret.add(temp);
				}
			}
			Collections.sort(ret);
			return ret;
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
		
		/**
		 * Zero until a grid-based constructor sets it; copies reset it to 0.
		 */
		private Long huID = 0L;
		
		private String categoryInHU;
		
		private String text;

		private int rowIndex = -1;

		private Long materialID = 0L;
		
		private Long plantID = 0L;

		private Long storageLocationID = 0L;

		private Long storagePointID = 0L;
		
		private Long weightUnitID = 0L;
		
		private BigDecimal loadWeight = BigDecimal.ZERO;

		private BigDecimal allowLoadWeight;

		private BigDecimal tareWeight;

		private Long volumeUnitID;
		
		private BigDecimal loadVolume = BigDecimal.ZERO;

		private BigDecimal allowLoadVolume;
		
		private BigDecimal tareVolume;
		
		private int packMatIsClosed;
		
		/**
		 * Number of these HUs; starts at 1 unless a constructor that takes a quantity sets it, and
		 * saveHUQuantity writes it back to the grid.
		 */
		private BigDecimal qty = BigDecimal.ONE;
		
		private Long matGrp4PackMat;
		
		private Long packMaterialType;
		
		private BigDecimal toleranceWeight;
		
		private BigDecimal toleranceVolume;
		
		private List<PackMaterial> packMaterialList = new ArrayList<PackMaterial>();
		
		private Long packInstrID;
		
		/**
		 * Set by setTotalWeight or by the assist constructor; run4Instructions adds an assist
		 * item's value to its parent's load.
		 */
		private BigDecimal declaredWeight;
		
		private BigDecimal declaredVolume;
		
		private Long refMaterialID;
		
		private Long srcSaleOrderID;
		
		/**
		 * Depth on the instruction path as text: the innermost level gets the path length and each
		 * outer level one less, so the root gets 1.
		 */
		private String treeLevel;
		
		/**
		 * Assist (B) and text (T) items; copies of this HU share this list object.
		 */
		private List<HUMaterial> otherHUMaterialList = new ArrayList<HUMaterial>();
		
		/**
		 * Nested HUs made by the outer levels of run4Instructions.
		 */
		private List<HUMaterial> subHUMaterialList = new ArrayList<HUMaterial>();
		
		/**
		 * Pack status; calcPackStatus takes the lowest status among sub-HUs, starting from 3.
		 */
		private int status;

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
		 * Copies each line with PackMaterial.copy(), so the new list and its entries are detached
		 * from the originals.
		 */
		public List<PackMaterial> packMatListCopy(List<PackMaterial> PackMatList) {
			List<PackMaterial> ret = new ArrayList<PackMaterial>();
			for (PackMaterial each : PackMatList) {
				ret.add(each.copy());
			}
			return ret;
		}
	}

	/**
	 * Runs one packing job over a shared list of lines. The first constructor serves run() with
	 * one target HU; the two others carry a packing instruction and a selected row for
	 * run4Instructions(), from a pack process or from an outbound delivery. Results collect in
	 * huMaterialList, and the lines' packQuantity changes as a side effect.
	 */
	public static class Pack {
		/**
		 * The given HU becomes both the working HU and the first entry of huMaterialList, so
		 * splitIntoHUs fills it before adding copies.
		 */
		public Pack(SD_PackProcess packProcess, EntityContextAction context,
				boolean bothSidesMode, HUMaterial huMaterial,
				List<PackMaterial> packMaterialList) {
			super();
			this.packProcess = packProcess;
			this.context = context;
			this.bothSidesMode = bothSidesMode;
			this.huMaterial = huMaterial;
			this.huMaterialList.add(huMaterial);
			this.packMaterials = packMaterialList;
		}

		SD_PackProcess packProcess;

		private EntityContextAction context;

		/**
		 * True runs capacity-based selection into one HU; false splits lines into as many HUs as
		 * their quantities need.
		 */
		private boolean bothSidesMode = true;

		/**
		 * Result HUs. With the first constructor it starts with the working HU; with the others it
		 * starts empty and run4Instructions appends to it.
		 */
		private List<HUMaterial> huMaterialList = new ArrayList<HUMaterial>();

		private HUMaterial huMaterial = null;

		/**
		 * Lines to pack; the list passed in is kept by reference and its entries change in place,
		 * except that selectPackMaterials may swap in a list of copies.
		 */
		private List<PackMaterial> packMaterials = new ArrayList<PackMaterial>();

		/**
		 * Selection or splitting must come before calcWeights and calcVolumes, which replace the
		 * raw loads that addPackMaterial summed; saveHUQuantity comes last and needs packProcess
		 * set and a grid row on the working HU.
		 */
		public void run() throws Throwable {
			if (this.bothSidesMode) {
				this.selectPackMaterials();
			} else {
				this.splitIntoHUs();
			}
			this.calcWeights();
			this.calcVolumes();
			this.saveHUQuantity();
		}
		
		/**
		 * Reads the switch from the pack transaction profile loaded by its fixed code; when it is
		 * 0, minimum and rounding quantities are ignored. Each call loads the profile again, and
		 * run4Instructions calls it inside its loops.
		 */
		private boolean isRespectRoundingOrMinQty() throws Throwable {
			return ESD_PackTransationProfile
					.loader(context.getMidContext())
					.Code("0002")
					.loadNotNull()
					.getRespectRoundingOrMinQty() != 0;
			
		}
		
		/**
		 * Lowest acceptable HU status from the same profile; 0 turns the status check in
		 * run4Instructions off.
		 */
		private int getMinimumPackingStatus2() throws Throwable {
			return ESD_PackTransationProfile
					.loader(context.getMidContext())
					.Code("0002")
					.loadNotNull()
					.getMinimumPackingStatus();
		}
		
		/**
		 * Status starts at 3 and drops to the lowest sub-HU status. With a check profile set, an
		 * unreached target lowers the status to the profile's value when that value is lower.
		 * A missing sub-HU can only lower it.
		 */
		private int calcPackStatus(HUMaterial hu, PackingInstructions packingInstructions, EntityContextAction context) throws Throwable {
			// E.g. sub-HUs with status 2 and 3 give 2, and a profile value of 1 for an unreached
			// target then gives 1.
			int status = 3;
			if (hu.getSubHUMaterialList().size() > 0) {
				for (HUMaterial subHU : hu.getSubHUMaterialList()) {
					status = subHU.getStatus() < status ? subHU.getStatus() : status;
				}
			}
			// Loads the stored instruction again by ID to read its check profile; a profile ID of
			// 0 or less means only the sub-HU minimum applies.
			ESD_PackingInstructions pi = ESD_PackingInstructions.loader(context.getMidContext()).OID(packingInstructions.getPackingInstructionsID()).load();
			Long OID = pi.getCheckProfile();
			if (OID > 0) {
				ESD_CheckProfile4PackStatus checkProfile = ESD_CheckProfile4PackStatus.loader(context.getMidContext()).OID(OID).load();
				if (!isTargetQtyReached(hu, packingInstructions)) {
					status = checkProfile.getTargetQtyNotReached() < status ? checkProfile.getTargetQtyNotReached() : status;
				}
				if (hasMissingSubHU(hu, packingInstructions)) {
					status = checkProfile.getSubHUMissing() < status ? checkProfile.getSubHUMissing() : status;
				}
			}
			return status;
		}
		
		/**
		 * Compares the number of sub-instruction rows with the number of material groups among the
		 * sub-HUs, where a group is a run of neighbouring sub-HUs with the same material. With no
		 * sub-instruction rows nothing is missing; with rows but no sub-HUs something is.
		 * Materials A, A, B give 2 groups and match 2 rows; A, B, A give 3, so a repeated material
		 * that is not adjacent is counted again.
		 */
		private boolean hasMissingSubHU(HUMaterial hu, PackingInstructions packingInstructions) throws Throwable {
			List<ESD_PackingInstructionsDtl> dtlList = packingInstructions.getAllSubPackingInstructionsDtl();
			if (dtlList.size() == 0) {
				return false;
			}
			if (hu.getSubHUMaterialList().size() == 0) {
				return true;
			}
			int temp = 1;
			Long materialID = hu.getSubHUMaterialList().get(0).getMaterialID();
			for (HUMaterial subHU : hu.getSubHUMaterialList()) {
				if (!subHU.getMaterialID().equals(materialID)) {
					temp++;
				}
				materialID = subHU.getMaterialID();
			}
			if (temp == dtlList.size()) {
				return false;
			}
			else {
				return true;
			}
		}
		
		/**
		 * Fails when the HU has fewer placed lines than the instruction has material and reference
		 * rows, when a placed line matching a row by material or reference material holds less
		 * than that row's target, or when a sub-instruction row is only partly covered. E.g. a row
		 * with target 10 and a matching line with qty 8 fails.
		 */
		private boolean isTargetQtyReached(HUMaterial hu, PackingInstructions packingInstructions) throws Throwable {
			List<ESD_PackingInstructionsDtl> dtlList = packingInstructions.getAllMatPackingInstructionsDtl();
			dtlList.addAll(packingInstructions.getAllRefPackingInstructionsDtl());
			if (dtlList.size() > hu.getPackMaterialList().size()) {
				return false;
			}
			for (ESD_PackingInstructionsDtl dtl : dtlList) {
				for (PackMaterial packMat : hu.getPackMaterialList()) {
					if (dtl.getMaterial().equals(packMat.getMaterialID()) || dtl.getMaterial().equals(packMat.getRefMaterialID())) {
						if (dtl.getTotalQty().compareTo(packMat.getQty()) > 0) {
							return false;
						}
					}
				}
			}
			dtlList = packingInstructions.getAllSubPackingInstructionsDtl();
			if (dtlList.size() > 0 && hu.getSubHUMaterialList().size() > 0) {
				for (ESD_PackingInstructionsDtl dtl : dtlList) {
					int temp = 0;
					for (HUMaterial subHUMat : hu.getSubHUMaterialList()) {
						if (dtl.getPackingInstruction().equals(subHUMat.getPackInstrID())) {
							temp++;
						}
					}
					// A sub-instruction with no matching sub-HU passes here; only a count from 1
					// to target minus 1 fails, e.g. 2 of 4, and hasMissingSubHU deals with absent
					// ones.
					if (temp > 0 && temp < dtl.getTotalQty().intValue()) {
						return false;
					}
				}
			}
			return true;
		}
		
		/**
		 * Undoes placements: each placed line in the HU, and recursively in its sub-HUs, has its
		 * qty subtracted from every shared line with the same huID. Matching is by huID alone, so
		 * lines sharing an HU ID are all reduced; it works on copies too, since copies keep qty
		 * and huID.
		 */
		private void rollbackPackQuantity(HUMaterial huMaterial) {
			for (PackMaterial packMat0 : huMaterial.getPackMaterialList()) {
				for (PackMaterial packMat : this.packMaterials) {
					if (packMat0.getHuID().equals(packMat.getHuID())) {
						packMat.setPackQuantity(packMat.getPackQuantity().subtract(packMat0.getQty()));
					}
				}
			}
			if (huMaterial.getSubHUMaterialList().size() > 0) {
				for (HUMaterial subHU : huMaterial.getSubHUMaterialList()) {
					rollbackPackQuantity(subHU);
				}
			}
		}
		
		/**
		 * Packs the selected row by following the instruction tree. It finds the instruction
		 * holding the row's material, takes the path from the root down to it and reverses it,
		 * builds HUs one at a time at the innermost level until the row is fully packed or
		 * stopped, then at each outer level groups the HUs of the level below into parent HUs as
		 * that level's row asks. HUs that do not reach the root level are rolled back and dropped;
		 * the rest are added to huMaterialList.
		 */
		public void run4Instructions() throws Throwable {
			PackMaterial specificPackMat = null;
			List<PackMaterial> otherPackMat = new ArrayList<PackMaterial>();
			// The selected line is the last one whose row index equals rowIndex, and one is
			// required; outer levels place only the other lines directly.
			for (PackMaterial packMat : this.packMaterials) {
				if (packMat.rowIndex == this.rowIndex) {
					specificPackMat = packMat;
				}
				else {
					otherPackMat.add(packMat);
				}
			}
			Long matID = specificPackMat.getMaterialID();
			Long refMatID = specificPackMat.getRefMaterialID();
			Stack<PackingInstructions> travelStack = new Stack<PackingInstructions>();
			PackingInstructions packingInstructionsOrigin = new PackingInstructions();
			// Fills the collector's leafPaths with every root-to-leaf path laid end to end, e.g.
			// root R with a leaf child X and a child Y over leaf Z gives R, X, R, Y, Z.
			packingInstructionsOrigin.iteratorPackInstr(this.packingInstructions, travelStack, this.context);
			
			// 查询出物料所在层级
			ESD_PackingInstructionsDtl dtlInLevel1 = null;
			// Looks for the material, or its reference material, first in the root instruction and
			// then depth first in its children; the row found tells which instruction holds it.
			for (PackMaterial packMat : this.packMaterials) {
				if (packMat.rowIndex == this.rowIndex) {
					dtlInLevel1 = this.packingInstructions.getPackingInstructionsDtl4Level1(matID, refMatID);
					PackingInstructions _packingInstructions = this.packingInstructions.copy();
					if (dtlInLevel1 == null) {
						dtlInLevel1 = findLevel1Dtl(matID, refMatID, dtlInLevel1, _packingInstructions, this.context);
					}
				}
			}
			
			// 确定打包指令PI的分组头行号
			Long dtlInLevel1SOID = dtlInLevel1.getSOID();
			// getSOID is the ID of the instruction owning the found row; endPos becomes one past
			// its first position in leafPaths, so for R, X, R, Y, Z with the material in Z, endPos
			// is 5.
			int endPos = 0;
			int startPos = 0;
			endPos++;
			for (PackingInstructions pi : packingInstructionsOrigin.leafPaths) {
				if (pi.getPackingInstructionsID().equals(dtlInLevel1SOID)) {
					break;
				}
				endPos++;
			}
			
			// 确定根到当前打包指令的路径
			for (int m = endPos-1; m > 0; m--) {
				if (packingInstructionsOrigin.leafPaths.get(m).getPackingInstructionsID().equals(this.packingInstructions.getPackingInstructionsID())) {
					startPos = m;
					break;
				}
			}
			// startPos is the last root entry before endPos, scanning backwards and stopping above
			// index 0, or 0 if none: in the example the root at position 2 gives the path R, Y, Z,
			// and _list_1 is its reverse, Z, Y, R, innermost first. When the material sits in the
			// root itself the path is just R.
			List<PackingInstructions> _list = packingInstructionsOrigin.leafPaths.subList(startPos, endPos);
			List<PackingInstructions> _list_1 = new ArrayList<PackingInstructions>();
			for (int i = _list.size()-1; i >= 0; i--) {
				_list_1.add(_list.get(i));
			}
			UnitFormula unitFormula = new UnitFormula(this.context.getMidContext());
			// A flag: once a line of the selected material stops it becomes 1, and every later
			// line in this and later passes is skipped.
			int targetQty = 0;
			PackingInstructions packingInstructions = _list_1.get(0);
			List<HUMaterial> huMaterialList = new ArrayList<HUMaterial>();
			int treeLevelTemp = _list_1.size();
			// Each pass builds one HU from the innermost instruction; the loop ends when the
			// selected line is fully packed or stopped, or when an HU fails the minimum status.
			while (true) {
				if (allPack()) break;
				HUMaterial huMaterial = HUMaterial.convert2HUMaterial2(this.context, packingInstructions.sdInstructions);
				huMaterial.setCategoryInHU("A");
				huMaterial.setTreeLevel(String.valueOf(treeLevelTemp));
				BigDecimal loadWeight = BigDecimal.ZERO;
				BigDecimal loadVolume = BigDecimal.ZERO;
				PackMaterial pm = null;
				for (PackMaterial packMat : this.packMaterials) {
					ESD_PackingInstructionsDtl dtlDemand = null;
					// The selected line is matched by material or reference material, other lines
					// by material only.
					if (packMat.rowIndex == this.rowIndex) {
						dtlDemand = packingInstructions.getPackingInstructionsDtl4Level1(matID, refMatID);
					}
					else {
						dtlDemand = packingInstructions.getPackingInstructionsDtl4Level1(packMat.materialID, 0L);
					}
					if (dtlDemand != null) {
						if (packMat.isStop() || targetQty != 0) {
							continue;
						}
						BigDecimal allowLoadQtyWeight = dtlDemand.getMinimumQty();
						BigDecimal translateQtyWeight = dtlDemand.getRoundingQty();
						// With the profile switch off, minimum and rounding count as zero, so all
						// that is left up to the target is taken.
						if (!isRespectRoundingOrMinQty()) {
							allowLoadQtyWeight = BigDecimal.ZERO;
							translateQtyWeight = BigDecimal.ZERO;
						}
						BigDecimal cnt = BigDecimal.ZERO;
						BigDecimal cnt2 = BigDecimal.ZERO;
						cnt2 = packMat.getTotalQty().subtract(packMat.getPackQuantity());
						// Enough left for a full target: take exactly the target, e.g. 30 left and
						// target 12 gives 12.
						if (cnt2.compareTo(dtlDemand.getTotalQty()) >= 0) {
							cnt = dtlDemand.getTotalQty();
						}
						else if (cnt2.compareTo(allowLoadQtyWeight) < 0) {
							// Less left than the minimum: the line is stopped and nothing is
							// placed.
							packMat.setStop(true);
							if (packMat.materialID.equals(specificPackMat.materialID)) {
								targetQty = 1;
							}
						}
						else {
							// Between minimum and target there are four cases by which of minimum
							// and rounding are set; with neither, or with minimum only, all that
							// is left is taken.
							if (allowLoadQtyWeight.compareTo(BigDecimal.ZERO) == 0 && translateQtyWeight.compareTo(BigDecimal.ZERO) == 0) {
								cnt = cnt2;
							}
							else if (allowLoadQtyWeight.compareTo(BigDecimal.ZERO) > 0 && translateQtyWeight.compareTo(BigDecimal.ZERO) > 0) {
								// Both set: count up from the minimum in rounding steps while
								// below the target and not above what is left, then step back
								// once. Minimum 4, rounding 3, target 12 and 9 left give 4, 7, 10,
								// so 7 is placed.
								BigDecimal mid = allowLoadQtyWeight;
								while (mid.compareTo(dtlDemand.getTotalQty()) < 0 && mid.compareTo(cnt2) <= 0) {
									mid = mid.add(translateQtyWeight);
								}
								cnt = mid.subtract(translateQtyWeight);
							}
							else if (allowLoadQtyWeight.compareTo(BigDecimal.ZERO) == 0 && translateQtyWeight.compareTo(BigDecimal.ZERO) > 0) {
								// Rounding only: count up from zero the same way; rounding 5,
								// target 20 and 12 left give 5, 10, 15 and then 10. Only 3 left
								// gives 0, which stops the line.
								BigDecimal remain = cnt2;
								while (cnt.compareTo(dtlDemand.getTotalQty()) < 0 && cnt.compareTo(remain) <= 0) {
									cnt = cnt.add(translateQtyWeight);
								}
								cnt = cnt.subtract(translateQtyWeight);
								if (cnt.compareTo(BigDecimal.ZERO) == 0) {
									packMat.setStop(true);
									if (packMat.materialID.equals(specificPackMat.materialID)) {
										targetQty = 1;
									}
								}
							}
							else if (allowLoadQtyWeight.compareTo(BigDecimal.ZERO) > 0 && translateQtyWeight.compareTo(BigDecimal.ZERO) == 0) {
								if (cnt2.compareTo(allowLoadQtyWeight) >= 0) {
									cnt = cnt2;
								}
							}
						}
						if (cnt.compareTo(BigDecimal.ZERO) == 0) {
							continue;
						}
						// setQty raises the shared line's packQuantity first, then the copy
						// freezes that state as this HU's entry.
						pm = packMat.setQty(cnt).copy();
						huMaterial.addPackMaterial(pm);
						Long huWeightUnitID = huMaterial.getWeightUnitID();
						Long pmWeightUnitID = pm.getWeightUnitID();
						// Weight is added only when both the HU and the line have a unit,
						// converted from the line's unit to the HU's; e.g. 2 per unit times 7
						// units gives 14 before conversion.
						if (huWeightUnitID > 0 && pmWeightUnitID > 0) {
							loadWeight = loadWeight.add(unitFormula.getUnitExValue(pmWeightUnitID, huWeightUnitID, pm.getWeight().multiply(pm.getQty())));
						}
						Long huVolumeUnitID = huMaterial.getVolumeUnitID();
						Long pmVolumeUnitID = pm.getVolumeUnitID();
						if (huVolumeUnitID > 0 && pmVolumeUnitID > 0) {
							loadVolume = loadVolume.add(unitFormula.getUnitExValue(pmVolumeUnitID, huVolumeUnitID, pm.getVolume().multiply(pm.getQty())));
						}
					}
				}
				// Assist rows add their declared weight and volume as stored, without unit
				// conversion; text rows add nothing to the loads.
				List<ESD_PackingInstructionsDtl> assistDtlList = packingInstructions.getAllAssistPackingInstructionsDtl();
				for (ESD_PackingInstructionsDtl dtl : assistDtlList) {
					HUMaterial assistHUMaterial = new HUMaterial(dtl.getMaterial(), dtl.getTotalQty(), dtl.getWeight_Tmp(), dtl.getVolume_Tmp());
					huMaterial.addOtherHUMaterial(assistHUMaterial);
					assistHUMaterial.setCategoryInHU("B");
					loadWeight = loadWeight.add(assistHUMaterial.declaredWeight);
					loadVolume = loadVolume.add(assistHUMaterial.declaredVolume);
				}
				List<ESD_PackingInstructionsDtl> textDtlList = packingInstructions.getAllTextPackingInstructionsDtl();
				for (ESD_PackingInstructionsDtl dtl : textDtlList) {
					HUMaterial assistHUMaterial = new HUMaterial(dtl.getTextItem());
					huMaterial.addOtherHUMaterial(assistHUMaterial);
					assistHUMaterial.setCategoryInHU("T");
				}
				// The HU is discarded and the loop stops when its status is nonzero but below a
				// nonzero profile minimum; HUs kept in earlier passes stay. calcPackStatus runs up
				// to three times here, each time loading the instruction and any check profile.
				if (this.calcPackStatus(huMaterial, packingInstructions, this.context) != 0 && this.getMinimumPackingStatus2() != 0 && 
					this.calcPackStatus(huMaterial, packingInstructions, this.context) < this.getMinimumPackingStatus2()) {
					this.rollbackPackQuantity(huMaterial);
					break;
				}
				// Loads are replaced by the converted sums, and the declared totals are then set
				// from load plus tare and from the closed-aware volume.
				huMaterial.setStatus(this.calcPackStatus(huMaterial, packingInstructions, this.context));
				huMaterial.setLoadWeight(loadWeight);
				huMaterial.setLoadVolume(loadVolume);
				huMaterial.setTotalWeight(huMaterial.getTotalWeight());
				huMaterial.setTotalVolume(huMaterial.getTotalVolume());
				// An HU built in the pass where the selected material stopped is not kept, and its
				// quantities are rolled back.
				if (!specificPackMat.stop) {
					huMaterialList.add(huMaterial);
				} else {
					this.rollbackPackQuantity(huMaterial);
				}
			}
			
			// Outer levels: level i groups the HUs of level i-1, its child on the path.
			if (_list_1.size() != 1) {
				for (int i = 1; i <= _list_1.size()-1; i++) {
					int _delCnt = 0;
					// At the front of the list sit HUs of a deeper level left ungrouped in the
					// previous round; they are rolled back through copies and removed, up to the
					// first HU of level i-1.
					for (HUMaterial hu : huMaterialList) {
						if (hu.getPackInstrID().equals(_list_1.get(i-1).getPackingInstructionsID())) {
							break;
						}
						this.rollbackPackQuantity(hu.copy());
						_delCnt++;
					}
					if (_delCnt > 0) {
						for (int k = _delCnt-1; k >= 0; k--) { 
							huMaterialList.remove(huMaterialList.get(k));
						}
					}
					// _cnt is the number of child HUs to group; target, minimum and rounding come
					// from the parent's row pointing at the child instruction, with minimum and
					// rounding left at 0 when the profile switch is off. With no such row the
					// target stays 0 and nothing is grouped.
					int _cnt = huMaterialList.size();
					int _targetQty = 0;
					int minimumQty = 0;
					int roundingQty = 0;
					Long level0PackInstrID = _list_1.get(i-1).getPackingInstructionsID();
					for (ESD_PackingInstructionsDtl _dtl : _list_1.get(i).sdInstructions.esd_packingInstructionsDtls()) {
						if (_dtl.getPackingInstruction().equals(level0PackInstrID)) {
							_targetQty = _dtl.getTotalQty().intValue();
							if (isRespectRoundingOrMinQty()) {
								minimumQty = _dtl.getMinimumQty().intValue();
								roundingQty = _dtl.getRoundingQty().intValue();
							}
							break;
						}
					}
					treeLevelTemp--;
					// Each round moves _cnt2 HUs from the front of the list into one parent;
					// parents are appended at the end and _cnt counts only children, so parents
					// are not regrouped at this level.
					_firstLoop :
					while (_cnt > 0) {
						int _cnt2 = 0;
						// Enough children for a full target: take the target, e.g. 10 children and
						// target 4 give parents of 4 and 4, and the remaining 2 go through the
						// rules below.
						if (_cnt >= _targetQty) {
							_cnt2 = _targetQty;
						}
						else if (_cnt >= minimumQty) {
							// Fewer than the target but at least the minimum; with neither minimum
							// nor rounding set, all remaining children are taken.
							if (minimumQty == 0 && roundingQty == 0) {
								_cnt2 = _cnt;
							}
							else if (minimumQty == 0 && roundingQty > 0) {
								// Rounding only: step from zero while not above the target and not
								// above what is left, then back once; rounding 2, target 6 and 5
								// left give 2, 4, 6 and then 4.
								int mid = 0;
								while (mid <= _targetQty && mid <= _cnt) {
									mid += roundingQty;
								}
								_cnt2 = mid - roundingQty;
							}
							else if (minimumQty > 0 && roundingQty == 0) {
								// Minimum only: takes exactly the minimum, not all that is left,
								// e.g. minimum 3 with 5 left gives 3.
								_cnt2 = minimumQty;
							}
							else {
								// Both set: step from the minimum the same way; minimum 2,
								// rounding 2, target 8 and 5 left give 2, 4, 6 and then 4.
								int mid = minimumQty;
								while (mid <= _targetQty && mid <= _cnt) {
									mid += roundingQty;
								}
								_cnt2 = mid - roundingQty;
							}
						}
						else {
							// Fewer than the minimum: grouping stops and the remaining children
							// stay ungrouped.
							break _firstLoop;
						}
						if (_cnt2 == 0) {
							break _firstLoop;
						}
						HUMaterial huMaterial = HUMaterial.convert2HUMaterial2(this.context, _list_1.get(i).sdInstructions);
						huMaterial.setCategoryInHU("A");
						huMaterial.setTreeLevel(String.valueOf(treeLevelTemp));
						BigDecimal loadWeight = BigDecimal.ZERO;
						BigDecimal loadVolume = BigDecimal.ZERO;
						_cnt -= _cnt2;
						List<HUMaterial> subHUMaterialList = new ArrayList<HUMaterial>();
						// The first _cnt2 HUs become sub-HUs as copies (fresh line copies, row -1,
						// HU ID 0), and their load-plus-tare weight and closed-aware volume are
						// converted into the parent's units and added.
						for (int j = 0; j <= _cnt2-1; j++) {
							subHUMaterialList.add(huMaterialList.get(j).copy());
							Long huWeightUnitID = huMaterial.getWeightUnitID();
							Long subHUWeightUnitID = huMaterialList.get(j).getWeightUnitID();
							if (huWeightUnitID > 0 && subHUWeightUnitID > 0) {
								loadWeight = loadWeight.add(unitFormula.getUnitExValue(subHUWeightUnitID, huWeightUnitID, huMaterialList.get(j).getTotalWeight()));
							}
							Long huVolumeUnitID = huMaterial.getVolumeUnitID();
							Long subHUVolumeUnitID = huMaterialList.get(j).getVolumeUnitID();
							if (huVolumeUnitID > 0 && subHUVolumeUnitID > 0) {
								loadVolume = loadVolume.add(unitFormula.getUnitExValue(subHUVolumeUnitID, huVolumeUnitID, huMaterialList.get(j).getTotalVolume()));
							}
						}
						huMaterial.setSubHUMaterialList(subHUMaterialList);
						// The originals are removed from the back so earlier positions stay valid.
						for (int j = _cnt2-1; j >= 0; j--) {
							huMaterialList.remove(huMaterialList.get(j));
						}
						
						// Other lines with a row on this parent instruction are placed beside the
						// sub-HUs using the same four cases as the innermost level, but with the
						// stored minimum and rounding whatever the profile switch says; lines with
						// nothing left or below the minimum are skipped, not stopped.
						for (PackMaterial packMat : otherPackMat) {
							ESD_PackingInstructionsDtl dtlDemand = _list_1.get(i).getPackingInstructionsDtl4Level1(packMat.materialID, 0L);
							BigDecimal cnt = BigDecimal.ZERO;
							BigDecimal cnt2 = BigDecimal.ZERO;
							cnt2 = packMat.getTotalQty().subtract(packMat.getPackQuantity());
							if (dtlDemand != null) {
								if (cnt2.compareTo(BigDecimal.ZERO) > 0) {
									if (cnt2.compareTo(dtlDemand.getTotalQty()) >= 0) {
										cnt = dtlDemand.getTotalQty();
									}
									else if (cnt2.compareTo(dtlDemand.getMinimumQty()) < 0) {
										continue;
									}
									else {
										if (dtlDemand.getMinimumQty().compareTo(BigDecimal.ZERO) == 0 && dtlDemand.getRoundingQty().compareTo(BigDecimal.ZERO) == 0) {
											cnt = cnt2;
										}
										else if (dtlDemand.getMinimumQty().compareTo(BigDecimal.ZERO) > 0 && dtlDemand.getRoundingQty().compareTo(BigDecimal.ZERO) > 0) {
											BigDecimal mid = dtlDemand.getMinimumQty();
											while (mid.compareTo(dtlDemand.getTotalQty()) < 0 && mid.compareTo(cnt2) <= 0) {
												mid = mid.add(dtlDemand.getRoundingQty());
											}
											cnt = mid.subtract(dtlDemand.getRoundingQty());
										}
										else if (dtlDemand.getMinimumQty().compareTo(BigDecimal.ZERO) == 0 && dtlDemand.getRoundingQty().compareTo(BigDecimal.ZERO) > 0) {
											BigDecimal remain = cnt2;
											while (cnt.compareTo(dtlDemand.getTotalQty()) < 0 && cnt.compareTo(remain) <= 0) {
												cnt = cnt.add(dtlDemand.getRoundingQty());
											}
											cnt = cnt.subtract(dtlDemand.getRoundingQty());
											if (cnt.compareTo(BigDecimal.ZERO) == 0) {
												continue;
											}
										}
										else if (dtlDemand.getMinimumQty().compareTo(BigDecimal.ZERO) > 0 && dtlDemand.getRoundingQty().compareTo(BigDecimal.ZERO) == 0) {
											if (cnt2.compareTo(dtlDemand.getMinimumQty()) >= 0) {
												cnt = cnt2;
											}
										}
									}
								}
								else {
									continue;
								}
								if (cnt.compareTo(BigDecimal.ZERO) == 0) {
									continue;
								}
								PackMaterial pm = packMat.setQty(cnt).copy();
								huMaterial.addPackMaterial(pm);
								Long huWeightUnitID = huMaterial.getWeightUnitID();
								Long pmWeightUnitID = pm.getWeightUnitID();
								if (huWeightUnitID > 0 && pmWeightUnitID > 0) {
									loadWeight = loadWeight.add(unitFormula.getUnitExValue(pmWeightUnitID, huWeightUnitID, pm.getWeight().multiply(pm.getQty())));
								}
								Long huVolumeUnitID = huMaterial.getVolumeUnitID();
								Long pmVolumeUnitID = pm.getVolumeUnitID();
								if (huVolumeUnitID > 0 && pmVolumeUnitID > 0) {
									loadVolume = loadVolume.add(unitFormula.getUnitExValue(pmVolumeUnitID, huVolumeUnitID, pm.getVolume().multiply(pm.getQty())));
								}
							}
						}
						
						List<ESD_PackingInstructionsDtl> assistDtlList = _list_1.get(i).getAllAssistPackingInstructionsDtl();
						for (ESD_PackingInstructionsDtl dtl : assistDtlList) {
							HUMaterial assistHUMaterial = new HUMaterial(dtl.getMaterial(), dtl.getTotalQty(), dtl.getWeight_Tmp(), dtl.getVolume_Tmp());
							huMaterial.addOtherHUMaterial(assistHUMaterial);
							assistHUMaterial.setCategoryInHU("B");
							loadWeight = loadWeight.add(assistHUMaterial.declaredWeight);
							loadVolume = loadVolume.add(assistHUMaterial.declaredVolume);
						}
						List<ESD_PackingInstructionsDtl> textDtlList = _list_1.get(i).getAllTextPackingInstructionsDtl();
						for (ESD_PackingInstructionsDtl dtl : textDtlList) {
							HUMaterial assistHUMaterial = new HUMaterial(dtl.getTextItem());
							huMaterial.addOtherHUMaterial(assistHUMaterial);
							assistHUMaterial.setCategoryInHU("T");
						}
						// A status failure at an outer level rolls back this HU with its nested
						// HUs, the HUs still in the working list, plus every HU already in
						// this.huMaterialList. It then returns without adding any.
						if (this.calcPackStatus(huMaterial, _list_1.get(i), this.context) != 0 && this.getMinimumPackingStatus2() != 0 && 
							this.calcPackStatus(huMaterial, _list_1.get(i), this.context) < this.getMinimumPackingStatus2()) {
							this.rollbackPackQuantity(huMaterial);
							for (HUMaterial hu : huMaterialList) {
								this.rollbackPackQuantity(hu);
							}
							for (HUMaterial hu : this.huMaterialList) {
								this.rollbackPackQuantity(hu);
							}
							return;
						}
						// On success the parent gets its status and converted loads and joins the
						// end of the list; unlike the innermost level, declared totals are not
						// set.
						huMaterial.setStatus(this.calcPackStatus(huMaterial, _list_1.get(i), this.context));
						huMaterial.setLoadWeight(loadWeight);
						huMaterial.setLoadVolume(loadVolume);
						huMaterialList.add(huMaterial);
					}
				}
			}
			// After the last level only HUs of the root instruction stay; others are rolled back
			// through copies and removed, scanning from the end so removals do not shift unvisited
			// items.
			for (int j = huMaterialList.size()-1; j >= 0; j--) {
				if (!huMaterialList.get(j).getPackInstrID().equals(_list_1.get(_list_1.size()-1).getPackingInstructionsID())) {
					this.rollbackPackQuantity(huMaterialList.get(j).copy());
					huMaterialList.remove(j);
				}
			}
			// Results go after any HUs already in huMaterialList.
			this.huMaterialList.addAll(huMaterialList);
		}
		
		/**
		 * Sets each result HU's loadWeight to the sum of its lines' weight times qty converted to
		 * the HU's unit, replacing the raw sum from addPackMaterial. An HU without a weight unit
		 * gets 0 and lines without one are left out; tare, sub-HUs and assist items are not
		 * included.
		 */
		private void calcWeights() throws Throwable {
			for (HUMaterial hu : this.huMaterialList) {
				BigDecimal totalWeight = BigDecimal.ZERO;
				if (hu.weightUnitID <= 0) {
					hu.loadWeight = BigDecimal.ZERO;
					continue;
				}
				UnitFormula unitFormula = new UnitFormula(this.context.getMidContext());
				for (PackMaterial packMat : hu.packMaterialList) {
					BigDecimal oneWeight = packMat.weight.multiply(packMat.qty);
					if (packMat.weightUnitID > 0) {
						totalWeight = totalWeight.add(unitFormula.getUnitExValue(packMat.weightUnitID, hu.weightUnitID, oneWeight));						
					}
				}
				hu.loadWeight = totalWeight;
			}
		}

		/**
		 * Same as calcWeights for volume, using volume units.
		 */
		private void calcVolumes() throws Throwable {
			for (HUMaterial hu : this.huMaterialList) {
				BigDecimal totalVolume = BigDecimal.ZERO;
				if (hu.volumeUnitID <= 0) {
					hu.loadVolume = BigDecimal.ZERO;
					continue;
				}
				UnitFormula unitFormula = new UnitFormula(this.context.getMidContext());
				for (PackMaterial packMat : hu.packMaterialList) {
					BigDecimal oneVolume = packMat.volume.multiply(packMat.qty);
					if (packMat.volumeUnitID > 0) {
						totalVolume = totalVolume.add(unitFormula.getUnitExValue(packMat.volumeUnitID, hu.volumeUnitID, oneVolume));						
					}
				}
				hu.loadVolume = totalVolume;
			}
		}

		/**
		 * Writes the quantity of the original HU only, keyed by the OID of its row.
		 */
		private void saveHUQuantity() throws Throwable {
			// For an HU from convert2HUMaterial, qty is 1 unless setQty changed it, and that value
			// is written.
			int rowIndex = this.huMaterial.rowIndex;
			Long OID = this.packProcess.getDataTable("ESD_PackProcessAllHU").getLong(rowIndex, "OID");
			this.packProcess.setHUMaterialIDQuantity(OID, this.huMaterial.qty);
		}

		/**
		 * Picks what fits into the working HU by its allowed load weight and volume. Zero for both
		 * means no limit and every line is placed with its full partQty; a positive limit on one
		 * side only distributes by that side; any other combination tries both, the weight pass on
		 * the live lines and the volume pass on copies.
		 */
		private void selectPackMaterials() throws Throwable {
			List<PackMaterial> ret = new ArrayList<PackMaterial>();
			if (this.huMaterial.allowLoadWeight.compareTo(BigDecimal.ZERO) == 0
					&& this.huMaterial.allowLoadVolume.compareTo(BigDecimal.ZERO) == 0) {
				for (PackMaterial packMat : this.packMaterials) {
					packMat.setQty(packMat.partQty);
					ret.add(packMat);
				}
			} else if (this.huMaterial.allowLoadWeight.compareTo(BigDecimal.ZERO) == 1
					&& this.huMaterial.allowLoadVolume.compareTo(BigDecimal.ZERO) == 0) {
				ret = distributeQty(this.huMaterial.allowLoadWeight, huMaterial.toleranceWeight, this.huMaterial.weightUnitID, this.packMaterials, true);
			} else if (this.huMaterial.allowLoadWeight.compareTo(BigDecimal.ZERO) == 0
					&& this.huMaterial.allowLoadVolume.compareTo(BigDecimal.ZERO) == 1) {
				ret = distributeQty(this.huMaterial.allowLoadVolume, this.huMaterial.toleranceVolume, this.huMaterial.volumeUnitID, this.packMaterials, false);
			} else {
				// Copies are needed because distributeQty changes the lines it places, and both
				// passes must start from the same packQuantity.
				List<PackMaterial> copy = new ArrayList<PackMaterial>(this.packMaterials.size());
				for (PackMaterial packMaterial : this.packMaterials) {
					copy.add(packMaterial.copy());
				}
				List<PackMaterial> selectedW = distributeQty(this.huMaterial.allowLoadWeight, this.huMaterial.toleranceWeight, this.huMaterial.weightUnitID, this.packMaterials, true);
				List<PackMaterial> selectedV = distributeQty(this.huMaterial.allowLoadVolume, this.huMaterial.toleranceVolume, this.huMaterial.volumeUnitID, copy, false);
				
				int cntW = selectedW.size();
				int cntV = selectedV.size();
				// The result with fewer materials wins. On a tie, the one whose last material got
				// the smaller qty wins, and the volume result wins when those are equal or when
				// neither pass selected anything.
				if (cntW == cntV && cntW > 0) {
					BigDecimal restW = selectedW.get(cntW-1).qty;
					BigDecimal restV = selectedV.get(cntV-1).qty;
					ret = restW.compareTo(restV) != -1 ? selectedV : selectedW;
				} else {
					ret = cntW < cntV ? selectedW : selectedV;
				}
				
				// When the volume result wins, this.packMaterials refers to the copies, whose
				// packQuantity reflects only the volume pass.
				if (ret == selectedV) {
					this.packMaterials = copy;
				}
			}
			this.huMaterial.addPackMaterial(ret);
		}

		/**
		 * Fills one capacity in list order. The allowance is capacity times (1 + tolerance/100),
		 * e.g. 100 with 5 percent gives 105; dividing by 100 always terminates, so divide without
		 * a scale does not throw. Each line that fits whole with room to spare is placed with its
		 * partQty; the first that does not is placed with as many whole units as still fit, if
		 * any, and the scan stops, so later lines are not tried even if smaller.
		 */
		private List<PackMaterial> distributeQty(BigDecimal non, BigDecimal tolerancePct,
				Long nonUnit, List<PackMaterial> packMaterials, boolean weightMode) throws Throwable {
			List<PackMaterial> ret = new ArrayList<PackMaterial>();
			UnitFormula unitFormula = new UnitFormula(context.getMidContext());
			BigDecimal hundred = MMConstant.One_Hundred;
			BigDecimal totalDistributed = BigDecimal.ZERO;
			BigDecimal allowTolarance = non.multiply(tolerancePct.divide(hundred).add(BigDecimal.ONE));
			for (PackMaterial packMaterial : packMaterials) {
				// Lines without a weight or volume unit take the HU's, so the conversions have a
				// source unit; the change stays on the line.
				if (packMaterial.weightUnitID.longValue() == 0L || packMaterial.weightUnitID.longValue() == 0l) {
					packMaterial.weightUnitID = this.huMaterial.weightUnitID;
				}
				if (packMaterial.volumeUnitID.longValue() == 0L || packMaterial.volumeUnitID.longValue() == 0L) {
					packMaterial.volumeUnitID = this.huMaterial.volumeUnitID;
				}
				BigDecimal one = BigDecimal.ZERO;
				// one is the line's full partQty weight, or volume, in the capacity's unit.
				if (weightMode) {
					one = unitFormula.getUnitExValue(packMaterial.weightUnitID,
							nonUnit, packMaterial.partQty.multiply(packMaterial.weight));
				} else {
					one = unitFormula.getUnitExValue(packMaterial.volumeUnitID,
							nonUnit, packMaterial.partQty.multiply(packMaterial.volume));
				}
				BigDecimal TotalQtyDistributed = totalDistributed.add(one);
				// Fits only when the allowance is strictly greater, so landing exactly on it goes
				// to the partial branch.
				if (allowTolarance.compareTo(TotalQtyDistributed) == 1) {
					packMaterial.setQty(packMaterial.partQty);
					ret.add(packMaterial); // 全部装下
					totalDistributed = TotalQtyDistributed;
				} else {
					// The room left is converted back to the line's unit and divided by the
					// per-unit value, keeping the whole part: allowance 105, 90 used and 4 per
					// unit give 15 / 4 = 3 units.
					BigDecimal qty = BigDecimal.ZERO;
					BigDecimal re = BigDecimal.ZERO;
					if (weightMode) {
						re = unitFormula.getUnitExValue(nonUnit,
									packMaterial.weightUnitID, allowTolarance.subtract(totalDistributed));
						qty = re.divideAndRemainder(packMaterial.weight)[0];
					} else {
						re = unitFormula.getUnitExValue(nonUnit, packMaterial.volumeUnitID, allowTolarance.subtract(totalDistributed));
						qty = re.divideAndRemainder(packMaterial.volume)[0];
						
					}
					if (qty.compareTo(BigDecimal.ZERO) > 0) {
						packMaterial.setQty(qty);
						ret.add(packMaterial);
					}
					break;
				}
			}
			return ret;
		}

		/**
		 * Cuts each line's remainder (totalQty minus packQuantity) into HUs of partQty plus one HU
		 * for any rest. The first HU of the whole run is the working HU itself, and every other is
		 * a copy of it with lines cleared and loads reset. E.g. 25 left and partQty 10 give
		 * quotient 2 and rest 5, so HUs of 10, 10 and 5, and packQuantity ends at totalQty; a zero
		 * partQty makes divideAndRemainder throw.
		 */
		private void splitIntoHUs() throws Throwable {
			boolean isFirst = true;
			for (PackMaterial packMaterial : this.packMaterials) {
				BigDecimal unSplitQty = packMaterial.totalQty
						.subtract(packMaterial.getPackQuantity());
				BigDecimal splitQty = packMaterial.partQty;
				BigDecimal[] arrResults = unSplitQty.divideAndRemainder(splitQty);
				boolean hasRemaining = arrResults[1].compareTo(BigDecimal.ZERO) > 0;

				int splitCount = arrResults[0].intValue()
						+ (hasRemaining ? 1 : 0);
				if (splitCount == 0) {
					continue;
				}
				// Less than one full part left: a single HU takes the rest, e.g. 7 left with
				// partQty 10 gives one HU of 7.
				if (arrResults[0].compareTo(BigDecimal.ZERO) == 0) {
					splitQty = arrResults[1];
					hasRemaining = false;
				}
				// isFirst spans all lines, so only the first line's first HU goes into the working
				// HU.
				if (isFirst) {
					this.huMaterial.addPackMaterial(packMaterial.setQty(
							splitQty).copy());
					isFirst = false;
				} else {
					 // Copies share otherHUMaterialList and subHUMaterialList with the working HU;
					 // only the line list is their own.
					 HUMaterial _huMaterial = this.huMaterial.copy();
					 _huMaterial.getPackMaterialList().clear();
					 _huMaterial.setLoadVolume(BigDecimal.ZERO);
					 _huMaterial.setLoadWeight(BigDecimal.ZERO);
					 _huMaterial.addPackMaterial(packMaterial.setQty(splitQty).copy());
					 this.huMaterialList.add(_huMaterial);
				}
				splitCount--;
				// With a rest the loop stops one short so the rest gets its own HU below; without
				// one it uses up the count, e.g. 20 left and partQty 10 give two HUs of 10.
				while ((hasRemaining && splitCount > 1)
						|| (!hasRemaining && splitCount > 0)) {
					 HUMaterial _huMaterial = this.huMaterial.copy();
					 _huMaterial.getPackMaterialList().clear();
					 _huMaterial.setLoadVolume(BigDecimal.ZERO);
					 _huMaterial.setLoadWeight(BigDecimal.ZERO);
					 _huMaterial.addPackMaterial(packMaterial.setQty(splitQty).copy());
					 this.huMaterialList.add(_huMaterial);					
					 splitCount--;
				}
				if (hasRemaining) {
					 HUMaterial _huMaterial = this.huMaterial.copy();
					 _huMaterial.getPackMaterialList().clear();
					 _huMaterial.setLoadVolume(BigDecimal.ZERO);
					 _huMaterial.setLoadWeight(BigDecimal.ZERO);
					 _huMaterial.addPackMaterial(packMaterial.setQty(arrResults[1]).copy());
					 this.huMaterialList.add(_huMaterial);
				}
			}
		}

		/**
		 * One entry per line in list order, duplicates and nulls included.
		 */
		public List<Long> getMaterialGroup4PackMaterialList() throws Throwable {
			List<Long> ret = new ArrayList<Long>();
			for (PackMaterial packMat : this.packMaterials) {
				ret.add(packMat.matGrp4PackMat);
			}
			return ret;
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
			return this.huMaterial;
		}

		public void setHuMaterial(HUMaterial huMaterial) {
			this.huMaterial = huMaterial;
		}

		public List<PackMaterial> getPackMaterialList() {
			return packMaterials;
		}

		public void setPackMaterialList(List<PackMaterial> packMaterials) {
			this.packMaterials = packMaterials;
		}		
			
		public PackingInstructions getPackingInstructions() {
			return this.packingInstructions;
		}

		public void setPackingInstructions(
				PackingInstructions packingInstructions) {
			this.packingInstructions = packingInstructions;
		}
		
		/**
		 * Row index of the selected line for run4Instructions and allPack.
		 */
		private int rowIndex;

		private PackingInstructions packingInstructions;
		
		SD_OutboundDelivery outboundDeliveryBill;
		
		public Pack(SD_OutboundDelivery outboundDelivery, 
				EntityContextAction context,
				PackingInstructions packingInstructions, 
				List<PackMaterial> packMaterialList, int rowIndex) throws Throwable {
			super();
			this.outboundDeliveryBill = outboundDelivery;
			this.context = context;
			this.packingInstructions = packingInstructions;
			this.packMaterials = packMaterialList;
			this.rowIndex = rowIndex;
		}
		
		public Pack(SD_PackProcess packProcess, 
				EntityContextAction context,
				PackingInstructions packingInstructions, 
				List<PackMaterial> packMaterialList, int rowIndex) throws Throwable {
			super();
			this.packProcess = packProcess;
			this.context = context;
			this.packingInstructions = packingInstructions;
			this.packMaterials = packMaterialList;
			this.rowIndex = rowIndex;
		}
		
		/**
		 * Looks at the last line whose row index equals rowIndex; true when it is stopped or fully
		 * packed. Such a line must exist.
		 */
		public boolean allPack() throws Throwable {
			PackMaterial pMat = null;
			for (PackMaterial packMat : this.packMaterials) {
				if (packMat.rowIndex == this.rowIndex) {
					pMat = packMat;
				}
			}
			if (pMat.isStop() || pMat.allPack()) {
				return true;
			}
			else  {
				return false;
			}
		}
		
		/**
		 * Lines that are neither stopped nor fully packed, in list order.
		 */
		public List<PackMaterial> getAllUnPack() throws Throwable {
			List<PackMaterial> unPackList = new ArrayList<PackMaterial>();
			for (PackMaterial packMat : this.packMaterials) {
				if (packMat.isStop() || packMat.allPack()) {
				}
				else {
					unPackList.add(packMat);
				}
			}
			return unPackList;
		}
		
		/**
		 * Distinct, sorted row indexes of placed copies that were fully packed when copied; since
		 * a copy freezes packQuantity, a row appears only if one of its HU entries was made after
		 * it reached totalQty, as the last split in splitIntoHUs is.
		 */
		public List<Integer> getAllPackMaterialRow() throws Throwable {
			List<Integer> ret = new ArrayList<Integer>();
			for (HUMaterial hu : this.huMaterialList) {
				for (PackMaterial packMat : hu.packMaterialList) {
					int temp = packMat.rowIndex;
					if (!ret.contains(temp) && packMat.allPack()) {
						ret.add(temp);
					}
				}
			}
			Collections.sort(ret);
			return ret;
		}
		
		/**
		 * Depth-first search through child instructions, loading each from storage, for the first
		 * row matching the material or reference material; the dtlInLevel1 argument is only a
		 * working variable. Returns null when no descendant has such a row.
		 */
		private ESD_PackingInstructionsDtl findLevel1Dtl(Long matID, Long refMatID, ESD_PackingInstructionsDtl dtlInLevel1, PackingInstructions pi, EntityContextAction context) throws Throwable {
			List<PackingInstructions> items = pi.getChildPackingInstructionList(context);
			for (PackingInstructions i : items) {
				dtlInLevel1 = i.getPackingInstructionsDtl4Level1(matID, refMatID);					
				if (dtlInLevel1 == null) {
					dtlInLevel1 = findLevel1Dtl(matID, refMatID, dtlInLevel1, i, context);
				}
				if (dtlInLevel1 != null) {
					break;
				}
			}
			return dtlInLevel1;
		}
	}

	/**
	 * Wraps a stored instruction whose detail rows are filtered by ItemCategory: M, R, I, P and T
	 * feed the material, reference, sub, assist and text getters. materialID is the first detail
	 * row's material, which convert2HUMaterial2 also uses as the HU's packaging.
	 */
	public static class PackingInstructions {
		/**
		 * Not set by the constructors; null unless setEntityContext is called, and copy and
		 * getChildPackingInstructionList pass it on as is.
		 */
		private EntityContextAction entityContext;

		private SD_PackingInstructions sdInstructions;

		Long materialID;

		/**
		 * Filled only by iteratorPackInstr; run4Instructions reads it from the collector as
		 * concatenated root-to-leaf paths.
		 */
		List<PackingInstructions> leafPaths = new ArrayList<PackingInstructions>();

		/**
		 * Needs at least one detail row; the context argument is not stored.
		 */
		public PackingInstructions(EntityContextAction context,
				SD_PackingInstructions sdInstructions) throws Throwable {
			this.materialID = sdInstructions.esd_packingInstructionsDtls()
					.get(0).getMaterial();
			this.sdInstructions = sdInstructions;
		}
		
		/**
		 * Empty collector with no instruction; run4Instructions uses one to gather leafPaths, and
		 * getters that read sdInstructions cannot be used on it.
		 */
		public PackingInstructions() {

		}

		/**
		 * A new wrapper around the same stored instruction, with empty leafPaths.
		 */
		public PackingInstructions copy() throws Throwable {
			return new PackingInstructions(entityContext, sdInstructions);
		}

		public Long getPackingInstructionsID() throws Throwable {
			return this.sdInstructions.getID();
		}

		/**
		 * First row whose Material equals materialID; if none, the first row matching
		 * refMaterialID when that is positive; otherwise null. Callers pass 0 to skip the
		 * reference lookup.
		 */
		public ESD_PackingInstructionsDtl getPackingInstructionsDtl4Level1(
				Long materialID, Long refMaterialID) throws Throwable {
			List<ESD_PackingInstructionsDtl> _list = this.sdInstructions
					.esd_packingInstructionsDtls("Material", materialID);
			if (_list.size() > 0)
				return _list.get(0);
			else {
				if (refMaterialID > 0) {
					List<ESD_PackingInstructionsDtl> _list2 = this.sdInstructions
							.esd_packingInstructionsDtls("Material", refMaterialID);
					if (_list2.size() == 0) {
						return null;
					} else {
						return _list2.get(0);
					}
				}
				else {
					return null;
				}
			}
		}

		/**
		 * Rows with category P except the instruction's first row, which convert2HUMaterial2
		 * already uses as the HU's material.
		 */
		public List<ESD_PackingInstructionsDtl> getAllAssistPackingInstructionsDtl() throws Throwable {
			List<ESD_PackingInstructionsDtl> _list = this.sdInstructions.esd_packingInstructionsDtls("ItemCategory", "P");
			_list.remove(this.sdInstructions.esd_packingInstructionsDtls().get(0));
			return _list;
		}
		
		public List<ESD_PackingInstructionsDtl> getAllTextPackingInstructionsDtl() throws Throwable {
			return this.sdInstructions.esd_packingInstructionsDtls("ItemCategory", "T");
		}
		
		public List<ESD_PackingInstructionsDtl> getAllRefPackingInstructionsDtl() throws Throwable {
			return this.sdInstructions.esd_packingInstructionsDtls("ItemCategory", "R");
		}

		public List<PackingInstructions> getChildPackingInstructionList(EntityContextAction c) throws Throwable {
			List<PackingInstructions> _list = new ArrayList<PackingInstructions>();
			List<ESD_PackingInstructionsDtl> dtl = this.sdInstructions.esd_packingInstructionsDtls("ItemCategory", "I");
			for (ESD_PackingInstructionsDtl d : dtl) {
				Long packingInstructionsID = d.getPackingInstruction();
				SD_PackingInstructions sd_PackingInstructions = new SD_PackingInstructions_Loader(c.getMidContext()).load(packingInstructionsID);
				_list.add(new PackingInstructions(this.getEntityContext(), sd_PackingInstructions));
			}
			return _list;
		}
		
		/**
		 * Depth-first walk that pushes each instruction and, at a leaf, appends the whole stack,
		 * the root-to-leaf path, to leafPaths. The caller pops after each child returns, so the
		 * stack mirrors the current path, and the top-level call leaves the root on it; a root
		 * without children yields just the root.
		 */
		public void iteratorPackInstr(PackingInstructions packInstr, Stack<PackingInstructions> s, EntityContextAction c)  throws Throwable {
			s.push(packInstr);           
            List<PackingInstructions> childrenList = packInstr.getChildPackingInstructionList(c);
            if (childrenList == null || childrenList.size() == 0) {
            	List<PackingInstructions> leafPath = new ArrayList<PackingInstructions>();
            	// Iterating a Stack runs from the bottom, so each path starts at the root.
            	for (PackingInstructions o : s) {
            		leafPath.add(o);
            	}
                this.leafPaths.addAll(leafPath);
                return;
            }
            for (PackingInstructions _packInstr : childrenList) {
                iteratorPackInstr(_packInstr, s, c);
                s.pop();
            } 
		}

		public EntityContextAction getEntityContext() {
			return entityContext;
		}

		public void setEntityContext(EntityContextAction entityContext) {
			this.entityContext = entityContext;
		}
		
		public List<ESD_PackingInstructionsDtl> getAllMatPackingInstructionsDtl() throws Throwable {
			return this.sdInstructions.esd_packingInstructionsDtls("ItemCategory", "M");
		}
		
		public List<ESD_PackingInstructionsDtl> getAllSubPackingInstructionsDtl() throws Throwable {
			return this.sdInstructions.esd_packingInstructionsDtls("ItemCategory", "I");
		}
	}
}
