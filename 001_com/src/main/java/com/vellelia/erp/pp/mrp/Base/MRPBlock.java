/*
 * Holds the MRP data of one partition of a material at a plant: a head unit, a safety-stock unit,
 * lists of element, demand, supply and unfixed order units, plus sales-order characteristics and
 * BOM develop results kept sorted by row number. Each static get*Block method takes the caller's
 * shared block list and searches it for a block with a matching mode and key. If none matches, it
 * builds a block and inserts it through insertBlock, so the list stays ordered by mode and then by
 * that mode's key. getMRPBlock, getVendorBlock and getBatchOrder_ZX_Block may read blocks.get(0),
 * so the list must already hold a block before they are called. clear releases the held units but
 * keeps the list objects.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EPP_StorageLocationDtl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MRPBlock implements IMRPData, Serializable {

	// Serializable保证可以序列化
	private static final long serialVersionUID = 1L;

	public MRPBlock() {
	}

	// MRP 实体
	private MRPUnit headElement;
	private MRPUnit saftyStock;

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

	/**
	 * Block 类型：0 初始，1 销售订单，2 供应商寄售，5 项目批次，6 存储地点，99 批量订单需求
	 */
	private int mode = 0;

	private Long salesOrdID; // 需求抬头 ID

	/**
	 * The match key for modes 1, 2 and 5 in the finders and in insertBlock; constructors for the
	 * other modes leave it null, and compareTo on a null value would throw.
	 */
	private Long identityID; // 销售订单行/供应商/项目 标识 ID

	/**
	 * 存储地点 Block 标识
	 */
	private Long storageLocationID = 0L;

	/**
	 * Only the mode-6 constructor sets this; every other block keeps the default 0L.
	 */
	public Long getStorageLocationID() {
		return storageLocationID;
	}

	public void setStorageLocationID(Long storageLocationID) {
		this.storageLocationID = storageLocationID;
	}

	/**
	 * MRP 标识
	 */
	private String mrpIndicator = "";

	// 特殊采购 需求 Block 标识
	private Long srcDemand_MRPElementID;
	/**
	 * The three srcDemand IDs together form the lookup key for mode-99 blocks; the requirement
	 * date is used only for ordering in insertBlock.
	 */
	private Long srcDemand_OrderID;
	private Long srcDemand_OrderBillDtlID;
	/**
	 * 需求日期 存的是 DateLong
	 */
	private Long srcDemand_RequirementDate;

	public int getMode() {
		return mode;
	}

	/**
	 * Defaults to the empty string; the storage-location routing in getMRPBlock and
	 * getBatchOrder_ZX_Block reads this field directly from the first or current block and
	 * compares it with "1", ignoring case.
	 */
	public String getMRPIndicator() {
		return mrpIndicator;
	}

	public void setMRPIndicator(String mrpIndicator) {
		this.mrpIndicator = mrpIndicator;
	}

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

	public void setMode(int mode) {
		this.mode = mode;
	}

	public Long getSalesOrdID() {
		return salesOrdID;
	}

	public void setSalesOrdID(Long salesOrdID) {
		this.salesOrdID = salesOrdID;
	}

	public Long getIdentityID() {
		return identityID;
	}

	public void setIdentityID(Long identityID) {
		this.identityID = identityID;
	}

	/**
	 * 需求块的条目列表
	 */
	private List<MRPUnit> elements = null;

	/**
	 * Created lazily, so callers can add to the returned list straight away; setting null makes
	 * the next call create a fresh empty list.
	 */
	public List<MRPUnit> getElements() {
		if (null == elements)
			elements = new ArrayList<MRPUnit>();
		return elements;
	}

	public void setElements(List<MRPUnit> elements) {
		this.elements = elements;
	}

	/**
	 * 需求 条目列表
	 */
	private List<MRPUnit> demand = null;

	public List<MRPUnit> getDemand() {
		if (null == demand)
			demand = new ArrayList<MRPUnit>();
		return demand;
	}

	public void setDemand(List<MRPUnit> demand) {
		this.demand = demand;
	}

	/**
	 * 供应 条目列表
	 */
	private List<MRPUnit> supply = null;

	public List<MRPUnit> getSupply() {
		if (null == supply)
			supply = new ArrayList<MRPUnit>();
		return supply;
	}

	public void setSupply(List<MRPUnit> supply) {
		this.supply = supply;
	}

	/**
	 * 未固定的计划订单 列表
	 */
	private List<MRPUnit> unfixPldOrds = null;

	/**
	 * Unlike getElements, this returns null until addUnfixPldOrds or setUnfixPldOrds supplies a
	 * list.
	 */
	public List<MRPUnit> getUnfixPldOrds() {
		return unfixPldOrds;
	}

	public void setUnfixPldOrds(List<MRPUnit> unfixPldOrds) {
		this.unfixPldOrds = unfixPldOrds;
	}

	/**
	 * 查找可用日期相同、未修改且非新建的计划订单位置
	 */
	public int findIndex4UnfixPldOrds(MRPUnit ordUnit) {
		// A null or empty list returns -1 without reading ordUnit's date.
		if (null == unfixPldOrds || unfixPldOrds.size() == 0) {
			return -1;
		}
		for (int i = 0; i < unfixPldOrds.size(); i++) {
			// Needs an equal availability date and both flags at 0, and returns the first such
			// index; e.g. dates [5,7,7] where the first 7 is modified gives 2 for date 7.
			if (ordUnit.getAvaDate().compareTo(unfixPldOrds.get(i).getAvaDate()) == 0
					&& unfixPldOrds.get(i).getIsModified() == 0 && unfixPldOrds.get(i).getIsFresh() == 0)
				return i;
		}
		return -1;
	}

	public void addUnfixPldOrds(MRPUnit ordUnit) {
		if (null == unfixPldOrds) {
			unfixPldOrds = new ArrayList<MRPUnit>();
		}
		unfixPldOrds.add(ordUnit);
	}

	/**
	 * 未固定的 采购申请 列表
	 */
	private List<MRPUnit> unfixPurchaseReqs = null;

	/**
	 * Returns null until the first addUnfixPurchaseReqs; this list has no setter, so adding is the
	 * only way to fill it.
	 */
	public List<MRPUnit> getUnfixPurchaseReqs() {
		return unfixPurchaseReqs;
	}

	/**
	 * 查找可用日期相同、未修改且非新建的采购申请位置
	 */
	public int findIndex4UnfixPurchaseReqs(MRPUnit ordUnit) {
		if (null == unfixPurchaseReqs || unfixPurchaseReqs.size() == 0) {
			return -1;
		}
		for (int i = 0; i < unfixPurchaseReqs.size(); i++) {
			// Uses the same matching rule as findIndex4UnfixPldOrds: equal date, not modified and
			// not fresh, first match wins.
			if (ordUnit.getAvaDate().compareTo(unfixPurchaseReqs.get(i).getAvaDate()) == 0
					&& unfixPurchaseReqs.get(i).getIsModified() == 0 && unfixPurchaseReqs.get(i).getIsFresh() == 0)
				return i;
		}
		return -1;
	}

	public void addUnfixPurchaseReqs(MRPUnit ordUnit) {
		if (null == unfixPurchaseReqs) {
			unfixPurchaseReqs = new ArrayList<MRPUnit>();
		}
		unfixPurchaseReqs.add(ordUnit);
	}

	/**
	 * 标注是否为参照需求的BLOCK
	 */
	private int isReferenceDemandBlock = 0;

	public int getIsReferenceDemandBlock() {
		return isReferenceDemandBlock;
	}

	public void setIsReferenceDemandBlock(int isReferenceDemandBlock) {
		this.isReferenceDemandBlock = isReferenceDemandBlock;
	}

	/**
	 * 销售订单需求的物料分类特性列表 按特性行号排序
	 */
	private List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList_SaleOrder = null;

	public List<MRPMaterialClassificationCharacteristic> getMaterialClassificationCharacteristicList_SaleOrder() {
		return materialClassificationCharacteristicList_SaleOrder;
	}

	public void setMaterialClassificationCharacteristicList_SaleOrder(
			List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList_SaleOrder) {
		this.materialClassificationCharacteristicList_SaleOrder = materialClassificationCharacteristicList_SaleOrder;
	}

	public void addMaterialClassificationCharacteristicList_SaleOrder(
			MRPMaterialClassificationCharacteristic materialClassificationCharacteristic) {
		if (materialClassificationCharacteristicList_SaleOrder == null) {
			materialClassificationCharacteristicList_SaleOrder = new ArrayList<MRPMaterialClassificationCharacteristic>();
		}

		// The index comes from the row-number rule below, so repeated adds keep the list sorted by
		// characteristic row number.
		int insertIndex = findInsertIndex4Characteristic(materialClassificationCharacteristic);
		materialClassificationCharacteristicList_SaleOrder.add(insertIndex, materialClassificationCharacteristic);
	}

	/**
	 * 行号为负时追加到末尾，否则插在第一个行号不小于它的特性之前
	 */
	private int findInsertIndex4Characteristic(
			MRPMaterialClassificationCharacteristic materialClassificationCharacteristic) {

		int characteristicRowNo = materialClassificationCharacteristic.getCharacteristicRowNo();
		// A negative row number skips ordering and goes last, so several negative entries keep
		// their arrival order at the end.
		if (characteristicRowNo < 0) {
			return materialClassificationCharacteristicList_SaleOrder.size();
		}

		int index = 0;
		for (int i = 0; i < materialClassificationCharacteristicList_SaleOrder.size(); i++) {
			// The scan stops at the first row number that is at least the new one, so an equal row
			// number goes before the existing one: rows [1,3,5] with a new 3 gives index 1, and a
			// new 6 gives 3.
			if (materialClassificationCharacteristicList_SaleOrder.get(i).getCharacteristicRowNo() >= characteristicRowNo) {
				return index;
			} else {
				index++;
			}
		}
		return index;
	}

	/**
	 * Kept ordered by develop-result row number through addDevelopResult_SaleOrders; null until
	 * the first add or set.
	 */
	private List<DevelopResult_SaleOrder> developResult_SaleOrders = null;

	public List<DevelopResult_SaleOrder> getDevelopResult_SaleOrders() {
		return developResult_SaleOrders;
	}

	public void setDevelopResult_SaleOrders(List<DevelopResult_SaleOrder> developResult_SaleOrder) {
		this.developResult_SaleOrders = developResult_SaleOrder;
	}

	public void addDevelopResult_SaleOrders(DevelopResult_SaleOrder developResult_SaleOrder) {
		if (developResult_SaleOrders == null) {
			developResult_SaleOrders = new ArrayList<DevelopResult_SaleOrder>();
		}

		int insertIndex = findInsertIndex4DevelopResult(developResult_SaleOrder);
		developResult_SaleOrders.add(insertIndex, developResult_SaleOrder);
	}

	private int findInsertIndex4DevelopResult(DevelopResult_SaleOrder developResult_SaleOrder) {

		// Same placement rule as for characteristics, but negative row numbers get no special
		// case; rows [2,4] with a new 4 gives index 1.
		int developResult_RowNo = developResult_SaleOrder.getDevelopResult_RowNo();
		int index = 0;
		for (DevelopResult_SaleOrder developResult : developResult_SaleOrders) {
			if (developResult.getDevelopResult_RowNo() >= developResult_RowNo) {
				return index;
			} else {
				index++;
			}
		}
		return index;
	}
	
	/**
	 * Returns the first result with this BOM detail ID, or null when none matches or no result was
	 * ever added.
	 */
	public DevelopResult_SaleOrder findDevelopResult_SaleOrders_ByBOMBillDtlID(int BOMBillDtlID) {
		
		if(developResult_SaleOrders == null) {
			return null;
		}
		for (DevelopResult_SaleOrder developResult : developResult_SaleOrders) {
			if(developResult.getDevelopResult_BOMBillDtlID() == BOMBillDtlID) {
				return developResult;
			}
		}
		return null;
	}

	public List<DevelopResult_SaleOrder> findSubDevelopResult_SaleOrders_ByBOMBillDtlID(Long highBOMBillDtlID) {
		
		// Returns null, not an empty list, when the result list was never created; otherwise it
		// returns a new list, possibly empty, in the stored row-number order.
		if(developResult_SaleOrders == null) {
			return null;
		}
		
		List<DevelopResult_SaleOrder> subList = new ArrayList<DevelopResult_SaleOrder>();
		for (DevelopResult_SaleOrder developResult : developResult_SaleOrders) {
			// Entries with a BOM detail ID of zero or less are skipped even when their high BOM
			// detail ID matches; compareTo would throw on an entry whose high ID is null.
			if(developResult.getDevelopResult_BOMBillDtlID() > 0 
					&& developResult.getDevelopResult_HighBOMBillDtlID().compareTo(highBOMBillDtlID) == 0) {
				subList.add(developResult);
			}
		}
		return subList;
	}

	/**
	 * 空Block 头元素标记为不参与 MRP
	 * 
	 * @param matID
	 * @param plantID
	 * @param mode
	 * @param calendar
	 */
	public MRPBlock(Long matID, Long plantID, int mode, BKCalendar calendar) {
		setMode(mode);
		MRPUnit unit = new MRPUnit(plantID, matID, 0L, "VP", "_", -1, 0, BigDecimal.ZERO,
				calendar.getDateLong());
		// The head is a zero-quantity unit dated at the calendar's date and flagged as not taking
		// part in MRP.
		unit.setNoMRP(1);
		setHeadElement(unit);
	}

	/**
	 * 按 mode 创建供应商寄售/项目批次/存储地点 Block
	 *
	 * @param identityID
	 * @param plantID
	 * @param matID
	 * @param mode
	 * @param calendar
	 */
	public MRPBlock(Long identityID, Long plantID, Long matID, int mode, BKCalendar calendar) {
		super();
		setMode(mode);
		// The head is built field by field with zero quantity, direction 0 and type 0, and is
		// dated at the calendar's date; the switch below adds what each mode needs.
		MRPUnit unit = new MRPUnit();
		unit.setMatID(matID);
		unit.setPlantID(plantID);
		unit.setDirection(0);
		unit.setQty(BigDecimal.ZERO);
		unit.setAvaDate(calendar.getDateLong());
		unit.setType(0);
		// The first argument goes into identityID for modes 2 and 5 but into storageLocationID for
		// mode 6; any other mode stores it nowhere and leaves the head without an element code or
		// special stock.
		switch (mode) {
		case 2: // 供应商寄售
			this.setIdentityID(identityID);
			unit.setMRPElementCode("LK");
			unit.setSpecialSt("O");
			break;
		case 5: // 项目批次特殊库存
			this.setIdentityID(identityID);
			unit.setMRPElementCode("PB");
			unit.setSpecialSt("Q");
			break;
		case 6: // 存储地点
			this.storageLocationID = identityID;
			unit.setMRPElementCode("LB");
			break;
		default:
			break;
		}
		setHeadElement(unit);
	}

	/**
	 * 创建批量订单需求 Block 记录来源需求的 MRP 元素、单据、明细及需求日期
	 * 
	 * @param srcDemand_MRPElementID
	 * @param srcDemand_OrderID
	 * @param srcDemand_OrderBillDtlID
	 * @param plantID
	 * @param matID
	 * @param mode
	 * @param calendar
	 * @param requirementDate
	 */
	public MRPBlock(Long srcDemand_MRPElementID, Long srcDemand_OrderID, Long srcDemand_OrderBillDtlID, Long plantID,
			Long matID, int mode, BKCalendar calendar, Long requirementDate) {

		// Every source-demand field set here is later read with compareTo by insertBlock and
		// getBatchOrder_ZX_Block, so none may be null for a mode-99 block.
		setMode(mode);
		setSrcDemand_MRPElementID(srcDemand_MRPElementID); // mrpElementID
		setSrcDemand_OrderID(srcDemand_OrderID); // 需求单ID
		setSrcDemand_OrderBillDtlID(srcDemand_OrderBillDtlID); // 需求单Dtl ID
		setSrcDemand_RequirementDate(requirementDate); // 需求日期
		setHeadElement(new MRPUnit(matID, plantID, 0L, "PB", "_", 0, 0, BigDecimal.ZERO,
				calendar.getDateLong()));
	}

	/**
	 * 把生成的block按 mode 升序插入到blocks中，同 mode 内再按各自的标识排序
	 */
	private static void insertBlock(MRPBlock block, List<MRPBlock> blocks) {
		// Walks until it meets the first block of a higher mode, or a same-mode block the new one
		// sorts before; e.g. modes [0,2,6] with a new mode-5 block passes 0 and 2, stops at 6 and
		// inserts at index 2.
		int index = 0;
		for (MRPBlock b : blocks) {
			// Same-mode blocks of modes without a branch here, such as 0, never break, so the new
			// block goes after the existing ones.
			if (block.getMode() == b.getMode()) {
				if (block.getMode() == 1) { // 销售订单
					// Sales-order blocks sort by item identity ascending; a block with an equal ID
					// is placed after the existing one.
					if (block.getIdentityID().compareTo(b.getIdentityID()) < 0) {
						break;
					}
				} else if (block.getMode() == 2
						|| block.getMode() == 5) { // 供应商寄售 / 项目批次
					if (block.getIdentityID().compareTo(b.getIdentityID()) < 0) {
						break;
					}
				} else if (block.getMode() == 6) { // 存储地点

					if (block.getStorageLocationID().compareTo(b.getStorageLocationID()) < 0) {
						break;
					}
				} else if (block.getMode() == 99) {

					// 同一 MRPElementID 下按需求日期，再按需求单ID、需求单Dtl ID 排序
					if (block.getSrcDemand_MRPElementID().compareTo(b.getSrcDemand_MRPElementID()) == 0) {
						// Parsed as earlier date, or same date with a smaller order ID, or same
						// date and order with a smaller detail ID. E.g. for blocks (E1, date 10)
						// and (E1, date 20), a new (E1, date 15) stops at the second. Blocks with
						// another MRP element ID never stop the walk.
						if ((block.getSrcDemand_RequirementDate().compareTo(b.getSrcDemand_RequirementDate()) < 0)
								|| (block.getSrcDemand_RequirementDate()
										.compareTo(b.getSrcDemand_RequirementDate()) == 0)
										&& ((block.getSrcDemand_OrderID().compareTo(b.getSrcDemand_OrderID()) < 0)
												|| (block.getSrcDemand_OrderID().compareTo(b.getSrcDemand_OrderID()) == 0
														&& block.getSrcDemand_OrderBillDtlID()
																.compareTo(b.getSrcDemand_OrderBillDtlID()) < 0))) {
							break;
						}
					}
				}
			}
			// Also reached after a same-mode comparison that did not break; equal modes fail this
			// test, so the walk moves on.
			if (block.getMode() < b.getMode()) {
				break;
			}
			index++;

		}
		blocks.add(index, block);
	}

	/**
	 * 查找或创建项目批次特殊库存 Block
	 * 
	 * @param identityID
	 * @param blocks
	 * @param matID
	 * @param plantID
	 * @param calendar
	 * @return 项目批次特殊库存MRPBlock
	 */
	public static MRPBlock getPJBlock(Long identityID, List<MRPBlock> blocks, Long matID, Long plantID,
			BKCalendar calendar) {
		MRPBlock result;
		int existIndex = -1;
		// Matches on mode 5 and identityID only; plantID, matID and calendar are used only when a
		// new block has to be built.
		for (int i = 0; i < blocks.size(); i++) {
			MRPBlock block = blocks.get(i);
			if (block.getMode() == 5 && block.getIdentityID().compareTo(identityID) == 0) {
				existIndex = i;
				break;
			}
		}
		if (existIndex != -1) {
			result = blocks.get(existIndex);
		} else {
			result = new MRPBlock(identityID, plantID, matID, 5, calendar);
			insertBlock(result, blocks);
		}
		return result;
	}

	/**
	 * 查找或创建一个属于供应商寄售的MRPBlock
	 * 
	 * @param vendorID
	 * @param blocks
	 * @param matID
	 * @param plantID
	 * @param calendar
	 * @return 属于供应商寄售的MRPBlock
	 */
	public static MRPBlock getVendorBlock(Long vendorID, List<MRPBlock> blocks, Long matID, Long plantID,
			BKCalendar calendar) {
		MRPBlock result;
		// vendorID is unboxed here, so a null ID throws; zero or a negative ID returns the first
		// block without creating anything.
		if (vendorID <= 0) { // 没有VendorID 统一归入第一个block
			return blocks.get(0);
		} else { // 供应商寄售的物料按VendorID生成的虚拟block
			int existIndex = -1;
			for (int i = 0; i < blocks.size(); i++) {
				MRPBlock block = blocks.get(i);
				if (block.getMode() == 2
						&& block.getIdentityID().compareTo(vendorID) == 0) {
					existIndex = i;
					break;
				}
			}
			if (existIndex != -1) {
				result = blocks.get(existIndex);
			} else {
				result = new MRPBlock(vendorID, plantID, matID, 2, calendar);
				insertBlock(result, blocks);
			}
		}
		return result;
	}

	/**
	 * 查找或创建一个属于存储地点的MRPBlock
	 * 
	 * @param storageLocationID
	 * @param blocks
	 * @param matID
	 * @param plantID
	 * @param calender
	 * @return 属于存储地点的MRPBlock
	 */
	public static MRPBlock getStorageLocationBlock(Long storageLocationID, List<MRPBlock> blocks, Long matID,
			Long plantID, BKCalendar calender) {
		MRPBlock result;

		int existIndex = -1;
		// Matches only mode-6 blocks, so the 0L default in other blocks never causes a false
		// match.
		for (int i = 0; i < blocks.size(); i++) {
			MRPBlock block = blocks.get(i);
			if (block.getMode() == 6
					&& block.getStorageLocationID().compareTo(storageLocationID) == 0) {
				existIndex = i;
				break;
			}
		}
		if (existIndex != -1) {
			result = blocks.get(existIndex);
		} else {
			result = new MRPBlock(storageLocationID, plantID, matID, 6, calender);
			insertBlock(result, blocks);
		}
		return result;
	}

	// BatchOrder_ZX block 维护
	/**
	 * 查找或创建批量订单需求对应的MRPBlock，存储地点参与 MRP 时归入存储地点 Block
	 * 
	 * @param srcDemand_MRPElementID
	 * @param srcDemand_OrderID
	 * @param srcDemand_OrderBillDtlID
	 * @param blocks
	 * @param matID
	 * @param storageLocationID
	 * @param plant
	 * @param calender
	 * @param requirementDate
	 * @return 对应的MRPBlock
	 */
	public static MRPBlock getBatchOrder_ZX_Block(Long srcDemand_MRPElementID, Long srcDemand_OrderID,
			Long srcDemand_OrderBillDtlID, List<MRPBlock> blocks, Long matID, Long storageLocationID, MRPPlant plant,
			BKCalendar calender, Long requirementDate) throws Throwable {
		MRPBlock result;

		Long plantID = plant.getPlantID();
		// 存储地点虚拟Block 需要特殊处理
		if (storageLocationID > 0) {
			// The location gets its own block when its detail exists and either its MRP indicator
			// is "1", or its material-level indicator is "1" and the first block's indicator is
			// also "1"; otherwise lookup continues by source demand.
			EPP_StorageLocationDtl epp_StorageLocationDtl = plant.getPlant_StorageLocation(storageLocationID);
			if (epp_StorageLocationDtl != null && (epp_StorageLocationDtl.getMRPIndicator().equalsIgnoreCase("1")
					|| (epp_StorageLocationDtl.getMRPIndicator_Material().equalsIgnoreCase("1") && 
							blocks.get(0).mrpIndicator.equalsIgnoreCase("1")))) {
				return getStorageLocationBlock(storageLocationID, blocks, matID, plantID, calender);
			}
		}

		// The requirement date is not part of the match, so a later call with another date reuses
		// the existing block and keeps its stored date.
		int existIndex = -1;
		for (int i = 0; i < blocks.size(); i++) {
			MRPBlock block = blocks.get(i);
			if (block.getMode() == 99 // BatchOrder_ZX
					&& block.getSrcDemand_MRPElementID().compareTo(srcDemand_MRPElementID) == 0 // mrpElementID
					&& block.getSrcDemand_OrderID().compareTo(srcDemand_OrderID) == 0 // 需求单ID
					&& block.getSrcDemand_OrderBillDtlID().compareTo(srcDemand_OrderBillDtlID) == 0) { // 需求单Dtl ID
				existIndex = i;
				break;
			}
		}
		if (existIndex != -1) {
			result = blocks.get(existIndex);
		} else {
			result = new MRPBlock(srcDemand_MRPElementID, srcDemand_OrderID, srcDemand_OrderBillDtlID, plantID, matID,
					99, calender, requirementDate);
			insertBlock(result, blocks);
		}
		return result;
	}

	/**
	 * 获得符合要求的MRPBlock结构
	 * 
	 * @param type
	 * @param salesOrdID
	 * @param sdIdentityID
	 * @param pjIdentityID
	 * @param storageLocationID
	 * @param blocks
	 * @param matID
	 * @param plant
	 * @param calendar
	 * @return 生成好的MRPBlock结构
	 */
	public static MRPBlock getMRPBlock(String type, Long salesOrdID, Long sdIdentityID, Long pjIdentityID,
			Long storageLocationID, List<MRPBlock> blocks, Long matID, MRPPlant plant, BKCalendar calendar)
			throws Throwable {

		// Starts from the first block as the default; any type other than E or Q keeps it.
		MRPBlock result = blocks.get(0);

		Long plantID = plant.getPlantID();
		// 销售订单特殊库存
		if (type.equalsIgnoreCase("E")) {
			// Sales-order blocks are matched by the item identity sdIdentityID; salesOrdID only
			// goes into a newly built block.
			result = getSDBlock(salesOrdID, sdIdentityID, blocks, matID, plantID, calendar);
		}
		// 项目批次特殊库存
		if (type.equalsIgnoreCase("Q")) {
			result = getPJBlock(pjIdentityID, blocks, matID, plantID, calendar);
		}

		// 存储地点虚拟Block 需要特殊处理
		if (result.getMode() == 0 && storageLocationID > 0) {
			// Storage-location routing applies only while result is mode 0, so a sales-order or
			// project block found above is returned even when storageLocationID is set; e.g. type
			// "E" with location 7 returns the mode-1 block.
			EPP_StorageLocationDtl epp_StorageLocationDtl = plant.getPlant_StorageLocation(storageLocationID);
			if (epp_StorageLocationDtl != null && (epp_StorageLocationDtl.getMRPIndicator().equalsIgnoreCase("1")
					|| (epp_StorageLocationDtl.getMRPIndicator_Material().equalsIgnoreCase("1") && 
							result.mrpIndicator.equalsIgnoreCase("1")))) {
				return getStorageLocationBlock(storageLocationID, blocks, matID, plantID, calendar);
			}
		}
		return result;

	}

	/**
	 * 查找或创建销售订单的MRPBlock
	 * 
	 * @param salesOrdID
	 * @param identityID
	 * @param blocks
	 * @param matID
	 * @param plantID
	 * @param calendar
	 * @return 销售订单的MRPBlock
	 */
	public static MRPBlock getSDBlock(Long salesOrdID, Long identityID, List<MRPBlock> blocks, Long matID, Long plantID,
			BKCalendar calendar) {
		MRPBlock result;
		int existIndex = -1;
		for (int i = 0; i < blocks.size(); i++) {
			MRPBlock block = blocks.get(i);
			// The match uses only mode 1 and the item identity, so two calls with the same item
			// but different salesOrdID return the same block.
			if (block.getMode() == 1 && block.getIdentityID().compareTo(identityID) == 0) {
				existIndex = i;
				break;
			}
		}
		if (existIndex != -1) {
			result = blocks.get(existIndex);
		} else {
			result = new MRPBlock(salesOrdID, identityID, plantID, matID, 1, calendar);
			insertBlock(result, blocks);
		}
		return result;
	}

	/**
	 * 创建一个销售订单实例的MRPBlock
	 * 
	 * @param salesOrdID
	 * @param identityID
	 * @param plantID
	 * @param matID
	 * @param mode
	 * @param calendar
	 */
	public MRPBlock(Long salesOrdID, Long identityID, Long plantID, Long matID, int mode, BKCalendar calendar) {
		super();
		setMode(mode);
		setSalesOrdID(salesOrdID);
		setIdentityID(identityID);
		/*
		 * 头元素记录 Identity_E==SOID/Identity_E_Item==ItemID
		 */
		MRPUnit unit = new MRPUnit(matID, plantID, 0L, "KB", "E",
				0, 0, BigDecimal.ZERO, calendar.getDateLong());
		unit.setIdentity_E(salesOrdID);
		unit.setIdentity_E_Item(identityID); // 这里绑定了销售订单相关联ELEMENT
		setHeadElement(unit);
	}

	/**
	 * 序列化写入主体对象的实例状态
	 * 
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Default serialization writes every field, including each list, so every unit,
		// characteristic and develop result held must itself be serializable or writing fails.
		out.defaultWriteObject();
	}

	/**
	 * 从对象流中恢复对象状态
	 * 
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

	/**
	 * 清理头元素、安全库存及各条目列表中的节点
	 */
	@Override
	public void clear() {
		// Each held unit is cleared before its list is emptied. The head and safety-stock
		// references and the list objects stay in place. The characteristic and develop-result
		// lists are left untouched, as are mode and all key fields.
		if (null != headElement) {
			headElement.clear();
		}
		if (null != saftyStock) {
			saftyStock.clear();
		}
		if (null != elements) {
			for (MRPUnit element : elements) {
				element.clear();
			}
			elements.clear();
		}
		if (null != demand) {
			for (MRPUnit element : demand) {
				element.clear();
			}
			demand.clear();
		}
		if (null != supply) {
			for (MRPUnit element : supply) {
				element.clear();
			}
			supply.clear();
		}
		if (null != unfixPldOrds) {
			for (MRPUnit element : unfixPldOrds) {
				element.clear();
			}
			unfixPldOrds.clear();
		}
		if (null != unfixPurchaseReqs) {
			for (MRPUnit element : unfixPurchaseReqs) {
				element.clear();
			}
			unfixPurchaseReqs.clear();
		}
	}
}
