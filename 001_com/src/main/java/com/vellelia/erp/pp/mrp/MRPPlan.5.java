package com.vellelia.erp.pp.mrp;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.PPConstant;
import com.vellelia.erp.pp.confirm.RepeatManufactureConfirm;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMItem;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MRP action that turns component plan lines into EMM_ComponentBill rows on plan orders and
 * purchase requisitions, and keeps unitsByMaterial in step with those rows.
 */
public class MRPPlan extends EntityContextAction {


	/**
	 * 客户端
	 */
	MRPClient client;

	/**
	 * 物料
	 */
	MRPMaterial material;

	/**
	 * 工厂
	 */
	MRPPlant plant;
	
	/**
	 * 日历
	 */
	BKCalendar calendar;
	
	/**
	 * Key是MRP元素Code,Value是MRP元素ID
	 */
	Map<String, Long> mrpElementCodeMap = null;


	/**
	 * 工厂ID
	 */
	private Long plantID;

	/**
	 * 存MRP里用到的所有bomRelations信息
	 */
	List<BOMRelation> bomRelations = new ArrayList<BOMRelation>();

	/**
	 * 按物料ID存放的组件计划行
	 */
	private Map<Long, List<MRPUnit>> unitsByMaterial = null;

	/**
	 * 存整单的物料信息!key为物料ID和工厂ID
	 */
	private Map<String, MRPMaterial> materialsByKey = null;

	/**
	 * Keys are "materialID:plantID"; entries are added only under MD02.
	 */
	public Map<String, Boolean> materialsToBeCalculated = new HashMap<String, Boolean>();
	
	public String TCode;

	private void createComponentBills(List<MRPUnit> units, BOMRelation bom, List<EMM_ComponentBill> bills,
			PP_PlanOrder planOrder, Long orderVendID, MRPBlock block, Map<MRPUnit, EMM_ComponentBill> m) throws Throwable {
		// Old component rows are dropped first, and their plan lines are removed from
		// unitsByMaterial, so a rerun does not leave stale lines counted for the material.
		if (bills != null && bills.size() > 0) {
			for (EMM_ComponentBill componentBill : bills) {
				removeUnitFromMaterial(planOrder.getReservationID(), componentBill.getMaterialID());
				planOrder.deleteEMM_ComponentBill(componentBill);
			}
		}
		if (units == null || units.size() == 0) {
			// No plan lines left means no reservation, so the document number is cleared.
			planOrder.setReservationDocNo("");
			// 当前没有组件计划行,或者删除老计划行之后没有行了,should return.
			return;
		}
		RepeatManufactureConfirm conf = new RepeatManufactureConfirm(_context);
		int iSeq = 1;// iSeq为循环累计量
		String salesOrderNo = planOrder.getDocumentNumber();
		for (MRPUnit unit : units) {
			// 为MRP详情行 unit 填进其计划订单单据号
			unit.setOrderDocumentNumber(salesOrderNo);

			// 填充组件表EMM_ComponentBill
			EMM_ComponentBill bill = planOrder.newEMM_ComponentBill();
			bill.setSOID(planOrder.getOID());
			bill.setPOID(planOrder.getOID());
			bill.setCompanyCodeID(plant.getCompanyID());
			bill.setFixVendorID(orderVendID);

			bill.setCurrentItemLevel(unit.getCurrentItemLevel());
			bill.setCurrentItemRoute(unit.getCurrentItemRoute());
			bill.setParentItemLevel(unit.getParentItemLevel());
			bill.setParentItemRoute(unit.getParentItemRoute());


			// Element text priority: a plan scheme gives SM, otherwise special gain L gives BB,
			// otherwise SB.
			if (planOrder.getPlanSchemeID() > 0) {
				bill.setMRPElementTextID(mrpElementCodeMap.get("SM"));
			} else if (planOrder.getSpecialGain().equalsIgnoreCase("L")) {
				bill.setMRPElementTextID(mrpElementCodeMap.get("BB"));
			} else {
				bill.setMRPElementTextID(mrpElementCodeMap.get("SB"));
			}

			BOMItem bomItem = null;

			Long bomID = unit.getBOMBillID();
			// A BOM item is looked up only for a positive BOM bill ID. When it is absent, later
			// fields come from the plan line instead.
			if (bomID > 0) {
				BOMRelation subBom = findRelation(unit.getBOMBillID());
				bomItem = subBom.findBOMItem(unit.getBOMBillDtlID());
			}
			
			// 物料主数据根据组件的物料和计划订单的生产工厂寻找
			MRPMaterial mat = (MRPMaterial) this.materialsByKey.get(unit.getMatID() + ":" + planOrder.getProductPlantID());

			if (block.getMode() == 3) {
				if (mat.getIndependentModeID() != 2) {
					bill.setIsNoFinalAssembly(1);
				}
			}

			// Sequence restarts at 1 on every call.
			bill.setSequence(iSeq);
			iSeq++;

			bill.setBaseUnitID(unit.getBaseUnitID());
			bill.setUnitID(unit.getBusinessUnitID());
			bill.setBaseUnitDenominator(unit.getOrder2BaseDenominator());
			bill.setBaseUnitNumerator(unit.getOrder2BaseNumerator());
			bill.setIsFixedQuantity(unit.getIsFix());

			bill.setBaseQuantity(unit.getTotalQty());
			BigDecimal bomUnitConversion = unit.getBusinessQuantityOriginal();
			if (bomUnitConversion == null) {
				bomUnitConversion = unit.getBusinessQuantity();
			}

			// Business quantity per unit of the plan order's total base quantity, at 10 decimals
			// rounded up. For example, 25 over 10 gives 2.5. The order's total base quantity must
			// be nonzero or the divide throws.
			bill.setBomUnitConversion(
					bomUnitConversion.divide(planOrder.getTotalBaseQuantity(), 10, BigDecimal.ROUND_CEILING));

			// When the business and base units are the same, both conversions are equal. Otherwise
			// the total base quantity is divided by the order's total base quantity, for example
			// 30 / 10 = 3.
			if (unit.getBaseUnitID().equals(unit.getBusinessUnitID())) {
				bill.setBOMBaseUnitConversion(bill.getBomUnitConversion());
			} else {
				bill.setBOMBaseUnitConversion(
						unit.getTotalQty().divide(planOrder.getTotalBaseQuantity(), 10, BigDecimal.ROUND_CEILING));
			}

			if (unit.getBusinessQuantity() != null && unit.getBusinessQuantity().compareTo(BigDecimal.ZERO) > 0) {
				bill.setQuantity(unit.getBusinessQuantity());
			} else {
				// Without a positive business quantity, it is derived from the base quantity ×
				// denominator / numerator, at 3 decimals rounded up. For example, 10 × 1 / 3 gives
				// 3.334. A zero numerator throws.
				bill.setQuantity(bill.getBaseQuantity()
						.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(bill.getBaseUnitDenominator())))
						.divide(TypeConvertor.toBigDecimal(Integer.valueOf(bill.getBaseUnitNumerator())), 3,
								BigDecimal.ROUND_CEILING));
			}

			bill.setPickupBaseQuantity(BigDecimal.ZERO);

			bill.setMaterialID(unit.getMatID());
			bill.setPlantID(unit.getPlantID());
			bill.setSrcMaterialID(unit.getSourceMaterialID());
			bill.setRequirementDate(unit.getAvaDate());
			bill.setDirection(-1);

			if (bomItem != null)
			{
				bill.setIsVirtualAssembly(bomItem.getIsVirtual());
				
				bill.setMaterialSupplyIndicator(bomItem.getMaterialSupplyLogo());
				bill.setRelevancyToCostingID(bomItem.getRelevancyToCostingID());
				bill.setMaterialGroupID(bomItem.getMaterialGroupID());
				bill.setMaterialBomDtlOID(bomItem.getItemID());

				bill.setItemCategoryID(bomItem.getAssemblyTypeID());
				// BOM item rates are held as fractions and stored here as percentages (×100).
				bill.setProcessLossRate(bomItem.getRate4ProcessLoss().multiply(new BigDecimal(100)));
				bill.setIsNetID(bomItem.getNetID());

				if (bomItem.getRate4AssemblyLoss().compareTo(BigDecimal.ZERO) > 0) {
					bill.setAssemblyLossRate(bomItem.getRate4AssemblyLoss().multiply(new BigDecimal(100)));
				} else {
					// The fallback scrap rate is read at this.plantID, the header plant, not the
					// component's plant. With no material entry it is zero.
					MRPMaterial tmatSales = this.materialsByKey.get(bomItem.getMatID() + ":" + this.plantID);
					bill.setAssemblyLossRate(
							tmatSales == null ? BigDecimal.ZERO : tmatSales.getRate4ComponentsScrap().multiply(PPConstant.BigDecimal_Hundred));
				}

				
				bill.setCostElementID(bomItem.getCostElementID());
				bill.setPurchasingGroupID(bomItem.getPurchasingGroupID());
				bill.setPrice(bomItem.getPrice());
				bill.setPriceCurrencyID(bomItem.getNetPriceCurrencyID());
				bill.setPriceUnitID(bomItem.getPriceUnitID());
				bill.setSortTerm(bomItem.getSortTerm());
				if (bom.getBOMType().equalsIgnoreCase("K")) {
					bill.setSuperBomSOID(bomItem.getBOMBillID_SuperBOM());
					bill.setSuperBomOID(bomItem.getBOMBillDtlID_SuperBOM());
				}
				bill.setBusinessNetScale(bomItem.getBusinessNetScale());
			} else {
				// 没有物料清单项时从计划行取
				bill.setItemCategoryID(unit.getAssemblyTypeID());
				// This overrides the conversion set above with the plan line's own BOM base
				// quantity.
				bill.setBOMBaseUnitConversion(unit.getBOMBaseQuantity());

				bill.setIsVirtualAssembly(unit.getIsVirtual());
			}

			// "_" means no special stock. E, O and Q take their dynamic identity from the plan
			// order.
			bill.setSpecialIdentity("_");
			bill.setDynIdentityID(0L);
			String specialSt = unit.getSpecialSt();
			if (!specialSt.equalsIgnoreCase("_")) {
				bill.setSpecialIdentity(planOrder.getSpecialIdentity());

				if (specialSt.equalsIgnoreCase("E")) {
					bill.setSaleOrderSOID(planOrder.getSaleOrderSOID());
					bill.setDynIdentityIDItemKey("SD_SaleOrderDtl__Dic");
					bill.setDynIdentityID(planOrder.getSaleOrderDtlOID());
				} else if (specialSt.equalsIgnoreCase("O")) {
					bill.setDynIdentityIDItemKey("Vendor");
					bill.setDynIdentityID(planOrder.getFixVendorID());

				} else if (specialSt.equalsIgnoreCase("Q")) {
					bill.setDynIdentityIDItemKey("PS_WBSElement");
					bill.setDynIdentityID(planOrder.getWBSElementID());
				}
			}

			Long storageLocationID = unit.getStorageLocationID();// 仓库号
			// 外采属性赋值
			//如果是非仓储物料
			if (MRPFormulaUtils.isNonStockItem(bomItem == null ? null : getAssemblyType(bomItem.getAssemblyTypeID()))) {
				bill.setIsDirectPurchase(1);
				bill.setComponentNotes(bomItem.getItemText());//非库存物料取物料清单行文本
				bill.setNotes(bomItem.getItemText());
			} else {
				// 没有仓库时取组件对应的仓库
				if (storageLocationID.equals(Long.valueOf(0))) {
					storageLocationID = conf.getStorageLocationID(bill.getPlantID(), bill.getMaterialID(),
							planOrder.getProductionVersionID(), this.material.getMrpGroupID());
				}
			}
			bill.setStorageLocationID(storageLocationID);
			bill.setIsBulkMaterial(unit.getIsBulkMaterial());
			bill.setDiscontinuationType(unit.getDiscontinuationType());
			bill.setFollowupItem(unit.getFollowupItem());

			bill.setOriginalQuantity(unit.getOriginalQuantity());
			// A maximum replace quantity is set only for discontinuation type 1, or type 2 with an
			// end group.
			if ((unit.getDiscontinuationType() == 1)
					|| ((unit.getDiscontinuationType() == 2) && (!StringUtil.isBlankOrStrNull(unit.getEndGroup())))) {
				bill.setMaxReplaceQuantity(unit.getBusinessQuantity());
			}
			
			// 从物料清单行映射字段到组件行
			EPP_MaterialBOMDtl dtl = EPP_MaterialBOMDtl.load(this._context, unit.getBillDtlID());
			PP_MaterialBOM head = PP_MaterialBOM.load(this._context, dtl.getSOID());
			ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_PlanOrder","EPP_MaterialBOMDtl",planOrder.document, bill.getOID(), head.document, dtl.getOID()); 
			
			// Bulk materials get a component row but no plan-line binding, so they stay out of
			// unitsByMaterial.
			if (unit.getIsBulkMaterial() == 0) {
				// 绑定组件行
				bindUnitToBill(unit, bill,block);
			}

			// md02才起效
			if ((TCode.equals("MD02")) && (unit.getTotalQty().compareTo(BigDecimal.ZERO) != 0)	&& (!materialsToBeCalculated.containsKey(unit.getMatID())))
			{
				// This runs only for MD02 with a nonzero quantity. The key is
				// "materialID:plantID". TCode must be set before this method runs.
				materialsToBeCalculated.put(bill.getMaterialID() + ":" + bill.getPlantID(), true);
			}

			// This links the plan line to its new row; m collects unit→row pairs for the caller.
			unit.setSuperDirectPurchaseComponentID(bill.getOID());
			m.put(unit, bill);
		}
	}

	/**
	 * 从物料的计划行列表中移除属于该单据的计划行
	 * 
	 * @param planOrderID
	 * @param matID
	 */
	private void removeUnitFromMaterial(Long planOrderID, Long matID) {
		if (unitsByMaterial == null) {
			return;
		}
		if (!unitsByMaterial.containsKey(matID)) {
			return;
		}
		List<MRPUnit> units = (List<MRPUnit>) unitsByMaterial.get(matID);
		// Stop after the first match. Besides removing only one line per call, this keeps the
		// for-each from reaching its next step after remove(), which would throw
		// ConcurrentModificationException.
		for (MRPUnit unit : units) {
			if (unit.getBillID().equals(planOrderID)) {
				units.remove(unit);
				break;
			}
		}
	}

	/**
	 * 给MRPunit绑定单据，并放进material的unit列表里
	 * 
	 * @param unit
	 * @param bill
	 * @throws Throwable
	 */
	private void bindUnitToBill(MRPUnit unit, EMM_ComponentBill bill,MRPBlock block) throws Throwable {
		// MRPunit绑定单据
		unit.setBillID(bill.getSOID());
		unit.setBillDtlID(bill.getOID());

		// 修改行的QTY和totalQTY
		BigDecimal totalQty = unit.getTotalQty();
		// A negative outgoing requirement is turned into an incoming one with a positive amount.
		// For example, -5 at direction -1 becomes 5 at direction 1.
		if ((unit.getTotalQty().compareTo(BigDecimal.ZERO) < 0) && (unit.getDirection() == -1)) {
			unit.setDirection(1);
			unit.setQty(totalQty.abs());
			unit.setTotalQty(totalQty.abs());
		} else {
			unit.setQty(unit.getTotalQty());
		}
		unit.setIsNoFinalAssembly(bill.getIsNoFinalAssembly());
		unit.setSpecialSt(bill.getSpecialIdentity());
		unit.setSpecialValuetoMRPUnit(bill.getSpecialIdentity(), bill.getDynIdentityID(), bill.getSaleOrderSOID());

		unit.setFixVendorID(bill.getFixVendorID());

		unit.setBOMBillID_SuperBOM(bill.getSuperBomSOID());
		unit.setBOMBillDtlID_SuperBOM(bill.getSuperBomOID());

		//自由物料无需绑定到MRP物料里
		if(unit.getIsVirtual() == 1){
			return;
		}

		// unit放到对应的物料上
		Long matID = unit.getMatID();
		Long plantID = unit.getPlantID();

		// 如果是销售单独立需求
		if ("E".equalsIgnoreCase(unit.getSpecialSt())
				&& block.getMaterialClassificationCharacteristicList_SaleOrder() != null) {
			// 取到销售订单这边的物料
			MRPMaterial salesMat = this.materialsByKey.get(matID + ":" + plantID);
			if (salesMat != null) {
				// 取到销售订单内独立需求
				List<MRPBlock> salesBlocks = salesMat.getBlocks4Material();

				MRPBlock salesBlock = MRPBlock.getSDBlock(block.getSalesOrdID(), block.getIdentityID(), salesBlocks,
						matID, plantID, calendar);
				// An empty sales-order block becomes a reference demand block and takes the parent
				// block's classification list and results. getSDBlock must return a block.
				if (salesBlock.getElements() == null || salesBlock.getElements().size() == 0) {
					// 标记为参考需求块
					salesBlock.setIsReferenceDemandBlock(1);
					// 保存下父块的范围类和结果信息
					salesBlock.setMaterialClassificationCharacteristicList_SaleOrder(
							block.getMaterialClassificationCharacteristicList_SaleOrder());
					salesBlock.setDevelopResult_SaleOrders(block.getDevelopResult_SaleOrders());
				}
			}
		}

		// 存进List
		List<MRPUnit> units = null;
		// The map is created on the first binding.
		if (this.unitsByMaterial == null) {
			this.unitsByMaterial = new HashMap<Long, List<MRPUnit>>();
		}
		if (unitsByMaterial.containsKey(matID)) {
			units = unitsByMaterial.get(matID);
		} else {
			units = new ArrayList<MRPUnit>();
			unitsByMaterial.put(matID, units);
		}
		units.add(unit);
	}

	/**
	 * 生成采购申请的组件行
	 * 
	 * @param reqDoc
	 * @param components
	 * @param bom
	 * @param reqHead
	 * @param block
	 * @param orderVendID
	 * @throws Throwable
	 */
	private void createRequisitionBills(MM_PurchaseRequisition reqDoc, List<MRPUnit> components, 
			BOMRelation bom, EMM_PurchaseRequisitionDtl reqHead, MRPBlock block, Long orderVendID) throws Throwable {
		// 先删掉原来的组件，
		Long reqHeadOID = reqHead.getOID();
		// Existing rows are found through POID equal to the requisition line OID.
		List<EMM_ComponentBill> compBillList = EMM_ComponentBill.loader(_context).POID(reqHeadOID).loadList();
		if (compBillList != null && compBillList.size() > 0) {
			for (EMM_ComponentBill delBill : compBillList) {
				// 移除对应的组件计划行
				removeUnitFromMaterial(reqHead.getReservationID(), delBill.getMaterialID());
				reqDoc.deleteEMM_ComponentBill(delBill);
			}
		}
		// 如果需求为空 清空预留后返回
		if (components == null || components.size() == 0) {
			// An empty component list resets the reservation ID to 0 and leaves the line without
			// components.
			reqHead.setReservationID(0L);
			return;
		}
		int iSeq = 1;// iSeq为循环累计量
		// 取本次PP计划在MRPUnit里的组件计划行，将其转化为组件行
		String demandOrderNo = reqDoc.getDocumentNumber();
		int demandSrcDemandRow = reqHead.getSequence();
		for (MRPUnit unit : components) {
			EMM_ComponentBill bill = reqDoc.newEMM_ComponentBill();
			bill.setSOID(reqDoc.getOID());
			bill.setPOID(reqHeadOID);
			bill.setSequence(iSeq);
			// The requisition line's base quantity is the divisor for both conversions and must be
			// nonzero.
			this.fillBillFromUnit(unit, bill, bom, demandOrderNo, demandSrcDemandRow, orderVendID, unit.getStorageLocationID(), reqHead.getBaseQuantity());
			
			bill.setSpecialIdentity("_");
			bill.setDynIdentityID(0L);
			String specialSt = unit.getSpecialSt();
			if (!specialSt.equalsIgnoreCase("_")) {
				// Here the identity comes from the block, and only E and Q set a dynamic identity.
				bill.setSpecialIdentity(unit.getSpecialSt());

				if (specialSt.equalsIgnoreCase("E")) {
					bill.setSaleOrderSOID(block.getSalesOrdID());
					bill.setDynIdentityIDItemKey("SD_SaleOrderDtl__Dic");
					bill.setDynIdentityID(block.getIdentityID());
				} else if (specialSt.equalsIgnoreCase("Q")) {
					bill.setDynIdentityIDItemKey("PS_WBSElement");
					bill.setDynIdentityID(block.getIdentityID());
				}
			}
			
			// md02才起效
			if ((TCode.equals("MD02"))
					&& (unit.getTotalQty().compareTo(BigDecimal.ZERO) != 0)
					&& (!this.materialsToBeCalculated.containsKey(unit.getMatID()))) {
				this.materialsToBeCalculated.put(bill.getMaterialID() + ":" + bill.getPlantID(), true);
			}
			// 序号++
			iSeq++;

			// 绑定父单据
			if (unit.getIsBulkMaterial() == 0) {
				this.registerUnitForBill(unit, bill);
			}

			// The requisition line OID is recorded as the demand source of each plan line.
			unit.setDemandSrcPlanOrderID(reqHeadOID);
		}
	}

	/**
	 * 该需求对应的细单
	 * 
	 * @param unit
	 * @param bill
	 */
	private void registerUnitForBill(MRPUnit unit, EMM_ComponentBill bill) throws Throwable {
		// Unlike bindUnitToBill, this never sets bill IDs, flips direction or skips virtual lines.
		unit.setIsNoFinalAssembly(0);
		unit.setSpecialSt(bill.getSpecialIdentity());
		unit.setSpecialValuetoMRPUnit(bill.getSpecialIdentity(), bill.getDynIdentityID(), bill.getSaleOrderSOID());
		unit.setFixVendorID(bill.getFixVendorID());
		
		// unit放到对应的物料上
		Long matID = unit.getMatID();
		// 存进List
		List<MRPUnit> units = null;
		if (this.unitsByMaterial == null) {
			this.unitsByMaterial = new HashMap<Long, List<MRPUnit>>();
		}
		if (unitsByMaterial.containsKey(matID)) {
			units = unitsByMaterial.get(matID);
		} else {
			units = new ArrayList<MRPUnit>();
			unitsByMaterial.put(matID, units);
		}
		units.add(unit);
	}

	private BOMRelation findRelation(Long relationID) throws Throwable {
		for (BOMRelation BOMRelation : bomRelations) {
			if (BOMRelation.getBOMID().equals(relationID)) {
				return BOMRelation;
			}
		}
		// With no match in bomRelations, MRPPLAN001 is raised through MessageFacade.
		MessageFacade.throwException("MRPPLAN001", new Object[0]);
		return null;
	}

	/**
	 * 将MRPUnit转化成细单
	 * 
	 * @param unit
	 * @param bill
	 * @param bom
	 * @param demandOrderNo
	 * @param demandSrcDemandRow
	 * @param fixVendorID
	 * @param repairSto
	 * @param flowStepBaseQty
	 * @throws Throwable
	 */
	private void fillBillFromUnit(MRPUnit unit, EMM_ComponentBill bill, BOMRelation bom, String demandOrderNo,
			int demandSrcDemandRow, Long fixVendorID, Long repairSto, BigDecimal flowStepBaseQty) throws Throwable {
		// 基础信息
		bill.setMaterialID(unit.getMatID());
		bill.setPlantID(unit.getPlantID());

		// 基本单位量
		BigDecimal baseQty = unit.getTotalQty();
		bill.setBaseQuantity(baseQty);
		bill.setBaseUnitID(unit.getBaseUnitID());
		// 修改MRPUnit的基础量
		unit.setQty(baseQty);

		// 业务单位量，业务单位转换公母
		bill.setUnitID(unit.getBusinessUnitID());
		// 分母
		int denominator = unit.getOrder2BaseDenominator();
		// 分子
		int numerator = unit.getOrder2BaseNumerator();
		bill.setBaseUnitDenominator(denominator);
		bill.setBaseUnitNumerator(numerator);

		if (unit.getBusinessQuantity() != null && unit.getBusinessQuantity().compareTo(BigDecimal.ZERO) > 0) {
			bill.setQuantity(unit.getBusinessQuantity());
		} else {
			bill.setQuantity(
					baseQty.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(denominator))).divide(
							TypeConvertor.toBigDecimal(Integer.valueOf(numerator)), 3, BigDecimal.ROUND_CEILING));
		}
		bill.setRequirementDate(unit.getAvaDate());
		bill.setIsFixedQuantity(unit.getFix());
		// 箭头为反
		bill.setDirection(-1);
		// Requisition component rows always use element text BB.
		bill.setMRPElementTextID(mrpElementCodeMap.get("BB"));
		// 仓库号
		if (unit.getStorageLocationID() > 0) {
			bill.setStorageLocationID(unit.getStorageLocationID());
		}
		// The relation is found by the plan line's bill ID and the item by its bill detail ID.
		BOMRelation subBom = findRelation(unit.getBillID());
		BOMItem bomItem = subBom.findBOMItem(unit.getBillDtlID());
		this.fillBillFromBOMItem(bom, bomItem, bill);
		
		bill.setIsDeleted(0);
		bill.setPickupBaseQuantity(BigDecimal.ZERO);

		bill.setFixVendorID(fixVendorID);

		BigDecimal bomUnitConversion = unit.getBusinessQuantityOriginal();
		if (bomUnitConversion == null) {
			bomUnitConversion = unit.getBusinessQuantity();
		}
		bill.setBomUnitConversion(bomUnitConversion.divide(flowStepBaseQty, 10, BigDecimal.ROUND_CEILING));

		if (unit.getBaseUnitID().equals(unit.getBusinessUnitID())) {
			bill.setBOMBaseUnitConversion(bill.getBomUnitConversion());
		} else {
			bill.setBOMBaseUnitConversion(unit.getTotalQty().divide(flowStepBaseQty, 10, BigDecimal.ROUND_CEILING));
		}
	}

	private void fillBillFromBOMItem(BOMRelation bom, BOMItem parent, EMM_ComponentBill bill) throws Throwable {

		// 取物料清单项相同的字段
		bill.setMaterialSupplyIndicator(parent.getMaterialSupplyLogo());
		bill.setRelevancyToCostingID(parent.getRelevancyToCostingID());
		bill.setMaterialGroupID(parent.getMaterialGroupID());
		bill.setMaterialBomDtlOID(parent.getItemID());
		bill.setFormulaID(parent.getFormulaID());
		bill.setSize1(parent.getSize1());
		bill.setSize2(parent.getSize2());
		bill.setSize3(parent.getSize3());
		bill.setVariableSizeQuantity(parent.getSizeCount());
		bill.setVariableSizeQuantity1(parent.getSizeCount1());
		bill.setSizeUnitID(parent.getSizeUnitID());
		bill.setSrcMaterialID(bom.getMatID());

		bill.setItemCategoryID(parent.getAssemblyTypeID());

		// Rates are copied as held on the BOM item, without the ×100 applied in
		// createComponentBills.
		bill.setProcessLossRate(parent.getRate4ProcessLoss());
		bill.setIsNetID(parent.getNetID());
		bill.setSortTerm(parent.getSortTerm());
		if (parent.getRate4AssemblyLoss().compareTo(BigDecimal.ZERO) > 0) {
			bill.setAssemblyLossRate(parent.getRate4AssemblyLoss());
		} else {
			// 没有装配损耗率时取物料工厂的组件废品率
			EGS_Material_Plant matPlat = EGS_Material_Plant.loader(_context).SOID(parent.getMatID()).PlantID(this.plantID).load();
			// Without a material-plant record at this.plantID, the assembly loss rate is zero.
			if(matPlat == null){
				bill.setAssemblyLossRate(BigDecimal.ZERO);
			}else{
				bill.setAssemblyLossRate(matPlat.getComponentsScrapRate());
			}
		}

		bill.setCostElementID(parent.getCostElementID());
		bill.setPurchasingGroupID(parent.getPurchasingGroupID());
		bill.setPrice(parent.getPrice());
		bill.setPriceUnitID(parent.getPriceUnitID());
	}
}
