/*
 * Groups the MRP data for one material in a plant into blocks, each keyed by a mode and an
 * identity, and finds or creates the right block in a caller-owned, sorted block list. Each block
 * owns a head unit built by its constructor, an optional safety-stock unit, and lazily created
 * element, demand and supply lists. It also keeps lists of unfixed planned orders and purchase
 * requisitions that are searched by availability date, plus row-ordered lists of sales-order
 * characteristics and BOM development results. The static getters scan the list for a block with
 * the wanted mode and identity. When none is found they build one and insert it in
 * mode-then-identity order, so later lookups reuse the same object. Several getters read the
 * list's first block as the default, so the list must not be empty when they run.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.BK_StorageLocation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One planning partition of a material in a plant. Its mode says which kind of partition it is,
 * and identityID, salesOrdID, storageLocationID or the srcDemand fields say which instance.
 */
public class MRPBlock implements IMRPData, Serializable{

	/** MRPBlock.java 不同MRP块的分析结果如下: A. 基本MRP块：不分删除标识跟No
	 * MRP，SalesOrd，StorageLocation,Vendor,TotalPlnRec  ； B. 多Plant块：有删除标识跟No
	 * MRP:SpecialStockSO,SpecialStockPJ  ; C. 特殊的MRP数据：ReorderPoint、最大值、最小值
	 *
	 * 因此需要一个MRPBlock类，能够在基本块中创建元素(特殊识别字段，只有多Plant中的才有，为了不在基本块中重复)
	 * 只在通用属性中做了集合管理元素
	 */

private static final long serialVersionUID = 1L;
	
	// 头元素
	private MRPUnit				headElement;
	// 安全库存元素
	private MRPUnit				saftyStock;
	
	public MRPBlock() {
		// A block made here has mode 0, no head unit and every list null until first used.
		headElement = null;
	}
	
	// 总计划块(mode 4)，其它模式使用VP
	public MRPBlock(Long plantID, Long materialID, int mode, BKCalendar calendar) {
		// Mode 4 gets head code BP and every other mode gets VP; both heads are flagged with
		// setNoMRP(1).
		this.setMode(mode);
		MRPUnit headEle = null;
		if (mode == 4) {
			headEle = new MRPUnit(materialID, plantID, 0L, "BP", "_", -1, 0, BigDecimal.ZERO, calendar.getDateLong());
		} else {
			headEle = new MRPUnit(materialID, plantID, 0L, "VP", "_", -1, 0, BigDecimal.ZERO, calendar.getDateLong());
		}
		headEle.setNoMRP(1);
		this.setHeadElement(headEle);
	}
	
	// 批量订单块(mode 99)
	public MRPBlock(Long mrpElementID, Long orderID, Long orderBillDtlID, Long plantID, Long materialID, int mode, BKCalendar calendar, Long reqDate) {
		// The four srcDemand values set here are the keys that matchesSrcDemand and
		// insertBlockSorted read for mode 99 blocks.
		this.setMode(mode);
		this.setSrcDemand_MRPElementID(mrpElementID);
		this.setSrcDemand_OrderID(orderID);
		this.setSrcDemand_OrderBillDtlID(orderBillDtlID);
		this.setSrcDemand_RequirementDate(reqDate);
		MRPUnit headEle = new MRPUnit(materialID, plantID, 0L, "PB", "_", 0, 0, BigDecimal.ZERO, calendar.getDateLong());
		this.setHeadElement(headEle);
	}
	
	// 供应商、项目、库位、客户订做、直接采购块
	public MRPBlock(Long identityID, Long plantID, Long materialID, int mode, BKCalendar calendar) {
		// The head unit starts at zero quantity on the calendar's date. The switch then sets the
		// element code and, for modes 2, 5 and 7, a special stock indicator. Mode 6 stores its key
		// in storageLocationID and leaves identityID null. Any mode not listed keeps a head with
		// no element code.
		this.setMode(mode);
		MRPUnit headEle = new MRPUnit();
		headEle.setMatID(materialID);
		headEle.setPlantID(plantID);
		headEle.setDirection(0);
		headEle.setQty(BigDecimal.ZERO);
		headEle.setAvaDate(calendar.getDateLong());
		headEle.setType(0);
		switch (mode) {
		case 2: // 供应商
			this.setIdentityID(identityID);
			headEle.setMRPElementCode("LK");
			headEle.setSpecialSt("O");
			break;
		case 5://　项目
			this.setIdentityID(identityID);
			headEle.setMRPElementCode("PB");
			headEle.setSpecialSt("Q");
			break;
		case 6://　库位
			this.setStorageLocationID(identityID);
			headEle.setMRPElementCode("LB");
			break;
		case 7: // 客户订做块
			this.setIdentityID(identityID);
			headEle.setMRPElementCode("KB");
			headEle.setSpecialSt("B");
			break;
		case 50: // 直接采购块
			this.setIdentityID(identityID);
			this.setStorageLocationID(0L);
			headEle.setMRPElementCode("ME");
		default:
			break;
		}
		this.setHeadElement(headEle);
	}
	
	// 销售订单块(mode 1)
	public MRPBlock(Long salesOrdID, Long identityID, Long plantID, Long materialID, int mode, BKCalendar calendar) {
		// A sales-order block keeps both keys on the block and also copies them onto its head unit
		// as Identity_E and Identity_E_Item.
		this.setMode(mode);
		this.setSalesOrdID(salesOrdID);
		this.setIdentityID(identityID);
		MRPUnit headEle = new MRPUnit(materialID, plantID, 0L, "KB", "E", 0, 0, BigDecimal.ZERO, calendar.getDateLong());
		headEle.setIdentity_E(salesOrdID);
		headEle.setIdentity_E_Item(identityID);
		this.setHeadElement(headEle);
	}
	
	public MRPUnit getHeadElement() {
		return headElement;
	}
	
	public void setHeadElement(MRPUnit headElement) {
		this.headElement = headElement;
	}
	
	public MRPUnit getSaftyStock() {
		return saftyStock;
	}
	
	public void setSaftyStock(MRPUnit saftyStock) {
		this.saftyStock = saftyStock;
	}
	
	// 块类型：1-销售订单，2-供应商，4-总计划，5-项目，6-库位，7-客户订做，50-直接采购，99-批量订单

	private int mode = 0;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	// 销售订单ID， for 1
	private Long salesOrdID;

	public Long getSalesOrdID() {
		return salesOrdID;
	}

	public void setSalesOrdID(Long salesOrdID) {
		this.salesOrdID = salesOrdID;
	}
	
	// 销售订单行ID；项目ID；供应商ID；客户ID；预留ID之和； for 1 5 2 7 50
	private Long identityID;

	public Long getIdentityID() {
		return identityID;
	}

	public void setIdentityID(Long identityID) {
		this.identityID = identityID;
	}
	
	// 库位
	private Long storageLocationID = 0L;

	public Long getStorageLocationID() {
		return storageLocationID;
	}

	public void setStorageLocationID(Long storageLocationID) {
		this.storageLocationID = storageLocationID;
	}
	
	// 块的MRP范围指示器
	private String MRPIndicator = "";

	public String getMRPIndicator() {
		return MRPIndicator;
	}

	public void setMRPIndicator(String mRPIndicator) {
		MRPIndicator = mRPIndicator;
	}
	
	/**
	 * The source-demand fields are set only for mode 99 blocks and stay null for every other mode.
	 */
	private Long srcDemand_MRPElementID;

	private Long srcDemand_OrderID;

	private Long srcDemand_OrderBillDtlID;

	private Long	srcDemand_RequirementDate;

	public Long getSrcDemand_MRPElementID() {
		return srcDemand_MRPElementID;
	}

	public void setSrcDemand_MRPElementID(Long srcDemand_MRPElementID) {
		this.srcDemand_MRPElementID = srcDemand_MRPElementID;
	}

	public Long getSrcDemand_OrderID() {
		return srcDemand_OrderID;
	}

	public void setSrcDemand_OrderID(Long srcDemand_OrderID) {
		this.srcDemand_OrderID = srcDemand_OrderID;
	}

	public Long getSrcDemand_OrderBillDtlID() {
		return srcDemand_OrderBillDtlID;
	}

	public void setSrcDemand_OrderBillDtlID(Long srcDemand_OrderBillDtlID) {
		this.srcDemand_OrderBillDtlID = srcDemand_OrderBillDtlID;
	}

	public Long getSrcDemand_RequirementDate() {
		return srcDemand_RequirementDate;
	}

	public void setSrcDemand_RequirementDate(Long srcDemand_RequirementDate) {
		this.srcDemand_RequirementDate = srcDemand_RequirementDate;
	}

	/**
	 * The element, demand and supply getters create an empty list on first call, so callers can
	 * add to what they return without a null check.
	 */
	private List<MRPUnit> elements = null;

	public List<MRPUnit> getElements() {
		if (elements == null) {
			elements = new ArrayList<MRPUnit>();
		}
		return elements;
	}

	public void setElements(List<MRPUnit> elements) {
		this.elements = elements;
	}

	private List<MRPUnit> demand = null;

	public List<MRPUnit> getDemand() {
		if (demand == null) {
			demand = new ArrayList<MRPUnit>();
		}
		return demand;
	}

	public void setDemand(List<MRPUnit> demand) {
		this.demand = demand;
	}

	private List<MRPUnit> supply = null;

	public List<MRPUnit> getSupply() {
		if (supply == null) {
			supply = new ArrayList<MRPUnit>();
		}
		return supply;
	}

	public void setSupply(List<MRPUnit> supply) {
		this.supply = supply;
	}

	/**
	 * Unlike the lists above, this getter returns null until addUnfixPldOrds or setUnfixPldOrds
	 * has run.
	 */
	private List<MRPUnit> unfixPldOrds = null;

	public List<MRPUnit> getUnfixPldOrds() {
		return unfixPldOrds;
	}

	public void setUnfixPldOrds(List<MRPUnit> unfixPldOrds) {
		this.unfixPldOrds = unfixPldOrds;
	}
	
	public int	findIndex4UnfixPldOrds(MRPUnit newEle) {
		if (this.unfixPldOrds == null || this.unfixPldOrds.size() == 0) {
			return -1;
		}
		for(int i = 0; i < this.unfixPldOrds.size(); i++) {
			// An entry counts as reusable only when its availability date equals the new element's
			// date and both its modified and fresh flags are 0. The first such index is returned;
			// -1 means no list, an empty list or no match.
			if (newEle.getAvaDate().compareTo(this.unfixPldOrds.get(i).getAvaDate()) == 0
				&& this.unfixPldOrds.get(i).getIsModified() == 0
				&& this.unfixPldOrds.get(i).getIsFresh() == 0) {
				return i;
			}	
		}
		return -1;
	}
	
	public void addUnfixPldOrds(MRPUnit newRec) {
		if (unfixPldOrds == null) {
			unfixPldOrds = new ArrayList<MRPUnit>();
		}
		unfixPldOrds.add(newRec);
	}

	private List<MRPUnit> unfixPurchaseReqs = null;

	/**
	 * Returns null until addUnfixPurchaseReqs or setUnfixPurchaseReqs has run.
	 */
	public List<MRPUnit> getUnfixPurchaseReqs() {
		return unfixPurchaseReqs;
	}

	public int findIndex4UnfixPurchaseReqs(MRPUnit newEle) {
		if (this.unfixPurchaseReqs == null || this.unfixPurchaseReqs.size() == 0) {
			return -1;
		}
		for(int i = 0; i < this.unfixPurchaseReqs.size(); i++) {
			// Uses the same rule as findIndex4UnfixPldOrds: the date must be equal and the entry
			// must be neither modified nor fresh.
			if (newEle.getAvaDate().compareTo(this.unfixPurchaseReqs.get(i).getAvaDate()) == 0
				&& this.unfixPurchaseReqs.get(i).getIsModified() == 0
				&& this.unfixPurchaseReqs.get(i).getIsFresh() == 0) {
				return i;
			}	
		}
		return -1;
	}

	public void addUnfixPurchaseReqs(MRPUnit newRec) {
		if (unfixPurchaseReqs == null) {
			unfixPurchaseReqs = new ArrayList<MRPUnit>();
		}
		unfixPurchaseReqs.add(newRec);
	}
	
	// 是否为参考需求块
	private int		isReferenceDemandBlock = 0;
	public int getIsReferenceDemandBlock() {
		return isReferenceDemandBlock;
	}
	
	public void setIsReferenceDemandBlock(int isReferenceDemandBlock) {
		this.isReferenceDemandBlock = isReferenceDemandBlock;
	}
	
	private List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList_SaleOrder = null;
	
	public List<MRPMaterialClassificationCharacteristic> getMaterialClassificationCharacteristicList_SaleOrder() {
		return materialClassificationCharacteristicList_SaleOrder;
	}
	
	public void setMaterialClassificationCharacteristicList_SaleOrder(List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList_SaleOrder) {
		this.materialClassificationCharacteristicList_SaleOrder = materialClassificationCharacteristicList_SaleOrder;
	}
	
	public void addMaterialClassificationCharacteristicList_SaleOrder(MRPMaterialClassificationCharacteristic r) {
		if (this.materialClassificationCharacteristicList_SaleOrder == null) {
			this.materialClassificationCharacteristicList_SaleOrder = new ArrayList<MRPMaterialClassificationCharacteristic>();
		}
		
		// The list has just been made non-null, which findCharacteristicInsertIndex depends on
		// because it reads the list's size.
		int insertIx = this.findCharacteristicInsertIndex(r);
		this.materialClassificationCharacteristicList_SaleOrder.add(insertIx, r);
	}
	
	private int	findCharacteristicInsertIndex(MRPMaterialClassificationCharacteristic r) {
		int insertIx = -1;
		
		int characteristicRowNo = r.getCharacteristicRowNo();
		// A negative row number skips ordering and appends the entry at the end.
		if (characteristicRowNo < 0)  return this.materialClassificationCharacteristicList_SaleOrder.size();
		
		// 按行号升序排列
		int i = 0;
		for(MRPMaterialClassificationCharacteristic x:this.materialClassificationCharacteristicList_SaleOrder) {
			int rowNo = x.getCharacteristicRowNo();
			// The new entry goes before the first entry whose row number is at least its own, so
			// it lands ahead of any existing entries with the same row number. For rows [1, 3, 5],
			// row 3 is inserted at index 1 and row 6 at index 3.
			if (rowNo >= characteristicRowNo) {
				insertIx = i;
				break;
			}
			i ++;
		}
		if (insertIx == -1) {
			insertIx = i;
		}
		return insertIx;
	}
	
	
	private List<DevelopResult_SaleOrder>	developResult_SaleOrders = null;
	public List<DevelopResult_SaleOrder> getDevelopResult_SaleOrders() {
		return developResult_SaleOrders;
	}
	
	public void setDevelopResult_SaleOrders(List<DevelopResult_SaleOrder> developResult_SaleOrders) {
		this.developResult_SaleOrders = developResult_SaleOrders;
	}
	
	public void addDevelopResult_SaleOrders(DevelopResult_SaleOrder r) {
		if (this.developResult_SaleOrders == null) {
			this.developResult_SaleOrders = new ArrayList<DevelopResult_SaleOrder>();
		}
		
		// The insert index keeps the list in ascending row-number order. Unlike the characteristic
		// list, negative row numbers are ordered like any other value.
		int insertIx = this.findDevelopResultInsertIndex(r);
		this.developResult_SaleOrders.add(insertIx, r);
	}
	
	private int	findDevelopResultInsertIndex(DevelopResult_SaleOrder r) {
		int insertIx = -1;
		
		int rowNo = r.getDevelopResult_RowNo();
		// 按行号升序排列
		int i = 0;
		for(DevelopResult_SaleOrder x : this.developResult_SaleOrders) {
			// An equal row number stops the scan, so a newcomer is placed before existing entries
			// with the same row number.
			if (x.getDevelopResult_RowNo() >= rowNo) {
				insertIx = i;
				break;
			}
			i ++;
		}
		if (insertIx == -1) {
			insertIx = i;
		}
		return insertIx;
	}
	
	// 按物料ID查找展开结果
	public DevelopResult_SaleOrder findDevelopResult_SaleOrders_ByBOMBillDtlID(Long BOMBillDtlID) {
		if (this.developResult_SaleOrders == null) {
			return null;
		}
		
		for(DevelopResult_SaleOrder x : this.developResult_SaleOrders) {
			// The argument is compared with the result's BOM detail ID, and the first match is
			// returned. Null is returned when there is no list or no match.
			if (Objects.equals(x.getDevelopResult_BOMBillDtlID(), BOMBillDtlID)) {
				return x;
			}
		}
		
		return null;
	}
	
	// 按高层BOM行号查找其子级
	public List<DevelopResult_SaleOrder> findSubDevelopResult_SaleOrders_ByBOMBillDtlID(Long BOMBillDtlID) {
		// A missing list gives null, but an existing list with no match gives an empty list, so
		// callers must handle both.
		if (this.developResult_SaleOrders == null) {
			return null;
		}
		
		List<DevelopResult_SaleOrder>	rzSubList = new ArrayList<DevelopResult_SaleOrder>();
		for(DevelopResult_SaleOrder x : this.developResult_SaleOrders) {
			// Only entries with a positive BOM detail ID whose high-level BOM detail ID equals the
			// argument are treated as children.
			if (x.getDevelopResult_BOMBillDtlID() > 0 && x.getDevelopResult_HighBOMBillDtlID().compareTo(BOMBillDtlID) == 0) {
				rzSubList.add(x);
			}
		}
		
		return rzSubList;
	}
	
	/**
	 * Only default serialization of the non-transient fields runs; nothing is written or read
	 * beyond it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject(); 
		
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject(); 
		
	}
	
				 	 
	private boolean reorderPoint = false;
	
	public boolean isReorderPoint() {
		return reorderPoint;
	}
	
	public void setReorderPoint(boolean isReorderPoint) {
		this.reorderPoint = isReorderPoint;
	}
	
	public int getTransFlag() {
		// Mode 3 yields 0 and every other mode yields 1. A reorder-point block yields 1 whatever
		// its mode.
		int transFlag = this.getMode() == 3 ? 0 : 1;
		if (this.isReorderPoint()) {
			transFlag = 1;
		}
		return transFlag;
	}
	
	@Override
	public void clear() {
		// Every unit is cleared first, then each list is emptied, though the list objects stay
		// non-null. Mode, keys, flags and the characteristic and development-result lists are left
		// as they are.
		if (headElement != null) {
			headElement.clear();
		}
		
		if (saftyStock != null) {
			saftyStock.clear();
		}
		
		if (elements != null) {
			for (MRPUnit ele:elements) {
				ele.clear();
			}
			elements.clear();
		}
		
		if (demand != null) {
			for (MRPUnit ele:demand) {
				ele.clear();
			}
			demand.clear();
		}
		
		if (supply != null) {
			for (MRPUnit ele:supply) {
				ele.clear();
			}
			supply.clear();
		}
		
		if (unfixPldOrds != null) {
			for (MRPUnit ele:unfixPldOrds) {
				ele.clear();
			}
			unfixPldOrds.clear();
		}
		
		if (unfixPurchaseReqs != null) {
			for (MRPUnit ele:unfixPurchaseReqs) {
				ele.clear();
			}
			unfixPurchaseReqs.clear();
		}
	}

	public static MRPBlock getMRPBlock(String type, Long salesOrdID, Long identityID, Long projectID, Long customerID, Long storageLocationID, List<MRPBlock> blockList,
			Long materialID, MRPPlant plant, BKCalendar calendar) throws Throwable {

		// The list's first block is the result when the type is not E, Q or B and no
		// storage-location block applies, so the list must not be empty.
		MRPBlock block = blockList.get(0);
		
		Long plantID = plant.getPlantID();
		// Each of the three type checks calls a getter that may create and insert a new block into
		// blockList.
		if (type.equalsIgnoreCase("E")) { // 库存交货
			block = getSDBlock(salesOrdID, identityID, blockList, materialID, plantID, calendar);
		}
		
		if (type.equalsIgnoreCase("Q")) {
			block = getPJBlock(projectID, blockList, materialID, plantID, calendar);
		}
		
		if (type.equalsIgnoreCase("B")) {
			block = getCustomerBolck(customerID, blockList, materialID, plantID, calendar);
		}

		// 只处理特殊启用的库位导致的MRP范围块
		if (block.getMode() == 0 && storageLocationID > 0) {
			// This is reached only when the block still has mode 0, which none of the typed blocks
			// has. The call is redirected to a storage-location block when the location's own
			// indicator is "1", or when its material-level indicator is "1" and the default
			// block's MRPIndicator is also "1".
			BK_StorageLocation storageLocation = plant.getPlant_StorageLocation(storageLocationID);
			if (storageLocation != null 
				&& (storageLocation.getMRPIndicator().equalsIgnoreCase("1") 
					|| (storageLocation.getMRPIndicator_Material().equalsIgnoreCase("1") && block.MRPIndicator.equalsIgnoreCase("1")))) {
				block = getStorageLocationBlock(storageLocationID, blockList, materialID, plantID, calendar);
			}
		}

		return block;

	}

	/**
	 * 获取库存交货块 
	 */
	public static MRPBlock getSDBlock(Long salesOrdID, Long identityID, List<MRPBlock> blockList, Long materialID, Long plantID, BKCalendar calendar) {
		MRPBlock block = null;
		for (MRPBlock mrpBlock : blockList) {
			// Sales-order blocks are matched by identityID alone; salesOrdID is used only when a
			// new block has to be created.
			if (mrpBlock.getMode() == 1 && mrpBlock.getIdentityID().compareTo(identityID) == 0) {
				block = mrpBlock;
				break;
			}
		}
		if (block == null) { // 还没生成块，创建一个
			block = new MRPBlock(salesOrdID, identityID, plantID, materialID, 1, calendar);
			insertBlockSorted(block, blockList);
		}
		return block;
	}

	/**
	 * 获取项目块
	 */
	public static MRPBlock getPJBlock(Long projectID, List<MRPBlock> blockList, Long materialID, Long plantID, BKCalendar calendar) {
		MRPBlock block = null;
		for (MRPBlock mrpBlock : blockList) {
			// Project blocks keep the project ID in identityID, and it is the only key compared.
			if (mrpBlock.getMode() == 5 && mrpBlock.getIdentityID().compareTo(projectID) == 0) {
				block = mrpBlock;
				break;
			}
		}
		if (block == null) { // 还没生成块，创建一个
			block = new MRPBlock(projectID, plantID, materialID, 5, calendar);
			insertBlockSorted(block, blockList);
		}
		return block;
	}
	
	/**
	 * 获取客户订做块
	 */
	public static MRPBlock getCustomerBolck(Long customerID, List<MRPBlock> blockList, Long materialID, Long plantID, BKCalendar calendar) {
		MRPBlock block = null;
		for (MRPBlock mrpBlock : blockList) {
			// Customer blocks keep the customer ID in identityID, and it is the only key compared.
			if (mrpBlock.getMode() == 7 && mrpBlock.getIdentityID().compareTo(customerID) == 0) {
				block = mrpBlock;
				break;
			}
		}
		if (block == null) { // 还没生成块，创建一个
			block = new MRPBlock(customerID, plantID, materialID, 7, calendar);
			insertBlockSorted(block, blockList);
		}
		return block;
	}
	
	/**
	 * 获取库位块
	 */
	public static MRPBlock getStorageLocationBlock(Long storageLocationID, List<MRPBlock> blockList, Long materialID, Long plantID, BKCalendar calendar) {
		MRPBlock block = null;
		for (MRPBlock mrpBlock : blockList) {
			// Storage-location blocks are matched on storageLocationID because their identityID is
			// never set.
			if (mrpBlock.getMode() == 6 && mrpBlock.getStorageLocationID().compareTo(storageLocationID) == 0) {
				block = mrpBlock;
				break;
			}
		}
		if (block == null) { // 还没生成库位块，创建一个
			block = new MRPBlock(storageLocationID, plantID, materialID, 6, calendar);
			insertBlockSorted(block, blockList);
		}
		return block;
	}

	public static MRPBlock getVendorBlock(Long vendorID, List<MRPBlock> blockList, Long materialID, Long plantID, BKCalendar calendar) {
		MRPBlock block = null;
		// A vendor ID of zero or less returns the list's first block without searching or creating
		// a vendor block.
		if (vendorID <= 0) {
			block = blockList.get(0);
			return block;
		}
		for (MRPBlock mrpBlock : blockList) {
			if (mrpBlock.getMode() == 2 && mrpBlock.getIdentityID().compareTo(vendorID) == 0) {
				block = mrpBlock;
				break;
			}
		}
		if (block == null) { // 还没生成块，创建一个
			block = new MRPBlock(vendorID, plantID, materialID, 2, calendar);
			insertBlockSorted(block, blockList);
		}
		return block;
	}
	
	public static MRPBlock getTotalPlanBlock(List<MRPBlock> blockList, Long materialID, Long plantID, BKCalendar calendar) {
		MRPBlock block = null;
		for (MRPBlock mrpBlock : blockList) {
			// The first mode 4 block found is returned. If there is none, one is built with head
			// code BP and inserted.
			if (mrpBlock.getMode() == 4) {
				block = mrpBlock;
				break;
			}
		}
		if (block == null) { // 还没生成块，创建一个
			block = new MRPBlock(plantID, materialID, 4, calendar);
			insertBlockSorted(block, blockList);
		}
		return block;
	}
	
	public static MRPBlock getBatchOrder_ZX_Block(Long mrpElementID, Long orderID, Long orderBillDtlID, List<MRPBlock> blockList, Long materialID, Long storageLocationID, MRPPlant plant, BKCalendar calendar, Long reqDate) throws Throwable {
		MRPBlock block = null;
		
		Long plantID = plant.getPlantID();
		// Here the storage-location rule is checked before any batch-order lookup. It reads the
		// MRPIndicator of the list's first block and does not depend on any block's mode.
		if (storageLocationID > 0) {
			BK_StorageLocation storageLocation = plant.getPlant_StorageLocation(storageLocationID);
			if (storageLocation != null 
				&& (storageLocation.getMRPIndicator().equalsIgnoreCase("1") 
					|| (storageLocation.getMRPIndicator_Material().equalsIgnoreCase("1") && blockList.get(0).MRPIndicator.equalsIgnoreCase("1")))) {
				block = getStorageLocationBlock(storageLocationID, blockList, materialID, plantID, calendar);
				return block;
			}
		}

		// A batch-order block is reused only when all three source keys match; the requirement
		// date takes no part in matching.
		for (MRPBlock mrpBlock : blockList) {
			if (mrpBlock.getMode() == 99 
				&& matchesSrcDemand(mrpBlock, mrpElementID, orderID, orderBillDtlID)) {
				block = mrpBlock;
				break;
			}
		}
		if (block == null) { // 还没生成块，创建一个
			// reqDate is stored only when the block is created, so a reused block keeps the
			// requirement date it was first given.
			block = new MRPBlock(mrpElementID, orderID, orderBillDtlID, plantID, materialID, 99, calendar, reqDate);
			insertBlockSorted(block, blockList);
		}
		return block;
	}
	
	private static boolean matchesSrcDemand(MRPBlock mrpBlock, Long mrpElementID, Long orderID, Long orderBillDtlID) {
		// All three comparisons use compareTo, so each stored source key must be non-null on every
		// mode 99 block in the list.
		boolean matchElement = mrpBlock.getSrcDemand_MRPElementID().compareTo(mrpElementID) == 0;
		boolean matchOrder = mrpBlock.getSrcDemand_OrderID().compareTo(orderID) == 0;
		boolean matchBillDtl = mrpBlock.getSrcDemand_OrderBillDtlID().compareTo(orderBillDtlID) == 0;
		return matchElement && matchOrder && matchBillDtl;
	}
	
	// 按模式及标识排序插入块
	private static void insertBlockSorted(MRPBlock block, List<MRPBlock> blockList) {
		// i counts the blocks the new one must follow. For modes 1, 2, 5 and 50 it passes
		// same-mode blocks whose identity is less than or equal to its own. For modes [0, 1 with
		// id 5, 1 with id 9, 2 with id 3], a new mode 1 block with id 7 passes the mode 0 block
		// and id 5, stops at id 9 and is inserted at index 2.
		int i = 0;
		for (MRPBlock mrpBlock : blockList) {
			if (block.getMode() == mrpBlock.getMode()) {
				if (block.getMode() == 1 || block.getMode() == 2 || block.getMode() == 5 || block.getMode() == 50) {
					if (block.getIdentityID().compareTo(mrpBlock.getIdentityID()) >= 0) {
						i++;
					} else {
						break;
					}
					continue;
				}
				
				else if (block.getMode() == 6) {
					// Mode 6 orders by storage location ID in the same way, and equal IDs are
					// placed after the existing ones.
					if (block.getStorageLocationID().compareTo(mrpBlock.getStorageLocationID()) >= 0) {
						i++;
					} else {
						break;
					}
					continue;
				}
				else if (block.getMode() == 99) {
					// A new mode 99 block goes before an existing one only when both share the
					// source MRP element and the new one has an earlier requirement date, or the
					// same date with a lower order ID, or the same order with a lower bill-detail
					// ID. In every other case it goes after the existing one.
					if (block.getSrcDemand_MRPElementID().compareTo(mrpBlock.getSrcDemand_MRPElementID()) == 0
						&& (block.getSrcDemand_RequirementDate().compareTo(mrpBlock.getSrcDemand_RequirementDate()) < 0 
							|| (block.getSrcDemand_RequirementDate().compareTo(mrpBlock.getSrcDemand_RequirementDate()) == 0 
								&& (block.getSrcDemand_OrderID().compareTo(mrpBlock.getSrcDemand_OrderID()) < 0 
									|| block.getSrcDemand_OrderID().compareTo(mrpBlock.getSrcDemand_OrderID()) == 0
										&& block.getSrcDemand_OrderBillDtlID().compareTo(mrpBlock.getSrcDemand_OrderBillDtlID()) < 0)))) {
						break;
					}
					i++;
					continue;
				}
			}
			// Blocks of a different mode, and same-mode blocks of modes such as 4 and 7 that have
			// no identity rule above, are passed while their mode is not greater. A new mode 7
			// block therefore goes after all existing mode 7 blocks.
			if (block.getMode() >= mrpBlock.getMode()) {
				i++;
			} else {
				break;
			}
		}
		blockList.add(i, block);
	}
	


	public static MRPBlock getMRPBlock4StockList(String type, Long salesOrdID, Long identityID, Long projectID, Long customerID, Long storageLocationID, List<MRPBlock> blockList,
			Long materialID, MRPPlant plant, BKCalendar calendar, int mode) throws Throwable {
		
		// The first block is the default result, as in getMRPBlock, and the list must not be
		// empty.
		MRPBlock block = blockList.get(0);
		
		Long plantID = plant.getPlantID();
		
		if (type.equalsIgnoreCase("E")) { // 库存交货
			block = getSDBlock(salesOrdID, identityID, blockList, materialID, plantID, calendar);
		}
		
		if (type.equalsIgnoreCase("Q")) {
			block = getPJBlock(projectID, blockList, materialID, plantID, calendar);
		}

		if (type.equalsIgnoreCase("B")) {
			block = getCustomerBolck(customerID, blockList, materialID, plantID, calendar);
		}

		// Storage-location redirection follows the same rule as in getMRPBlock and is applied only
		// while the block has mode 0.
		if (block.getMode() == 0 && storageLocationID > 0) {
			BK_StorageLocation storageLocation = plant.getPlant_StorageLocation(storageLocationID);
			if (storageLocation != null 
				&& (storageLocation.getMRPIndicator().equalsIgnoreCase("1") 
					|| (storageLocation.getMRPIndicator_Material().equalsIgnoreCase("1") && block.MRPIndicator.equalsIgnoreCase("1")))) {
				block = getStorageLocationBlock(storageLocationID, blockList, materialID, plantID, calendar);
			}
		}
		
		// Mode 2 replaces whatever was chosen above with the total-plan block. Any sales-order,
		// project, customer or storage-location block created above stays in the list even though
		// it is not returned.
		if (mode == 2) {
			block = getTotalPlanBlock( blockList, materialID, plantID, calendar);
		}
		return block;

	}

	/**
	 * @param unit
	 * @param blockList
	 * @param materialID
	 * @param plantID
	 * @param calendar
	 * @return
	 */
	public static MRPBlock getMRPBlock4DirectPurchase(MRPUnit unit, List<MRPBlock> blockList,
			Long materialID, Long plantID, BKCalendar calendar) {

		// The unit's binding reservation ID and reservation detail ID become the block key through
		// the two-ID overload.
		return getMRPBlock4DirectPurchase(unit.getBindingReservationID(),
				unit.getBindingReservationDetailID(), blockList, materialID,
				plantID, calendar);
	}

	public static MRPBlock getMRPBlock4DirectPurchase(Long reservationID,
			Long reservationDtlID, List<MRPBlock> blockList, Long materialID,
			Long plantID, BKCalendar calendar) {

		// The key is the sum of the two IDs, so pairs with the same sum, such as 100 and 7 or 101
		// and 6, both map to key 107 and share one block.
		return getMRPBlock4DirectPurchase(reservationID.longValue()
				+ reservationDtlID.longValue(), blockList, materialID,
				plantID, calendar);
	}

	/**
	 * @param identityID　= ReservationID + ReservationDetailID
	 * @param blockList
	 * @param materialID
	 * @param plantID
	 * @param calendar
	 * @return
	 */
	public static MRPBlock getMRPBlock4DirectPurchase(Long identityID, List<MRPBlock> blockList,
			Long materialID, Long plantID, BKCalendar calendar) {
		MRPBlock block = null;
		for (MRPBlock mrpBlock : blockList) {
			// Direct-purchase blocks are matched on mode 50 and the summed identity. A new one
			// gets head code ME and a storage location of 0.
			if (mrpBlock.getMode() == 50 && mrpBlock.getIdentityID().compareTo(identityID) == 0) {
				block = mrpBlock;
				break;
			}
		}
		if (block == null) { // 还没为直接采购生成块，创建一个
			block = new MRPBlock(identityID, plantID, materialID, 50, calendar);;
			insertBlockSorted(block, blockList);
		}
		return block;
	}
}
