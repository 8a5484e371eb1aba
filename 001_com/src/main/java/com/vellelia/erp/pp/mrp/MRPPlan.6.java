package com.vellelia.erp.pp.mrp;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_PlanOrderParameterSet;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionVersion;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMItem;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Planning action that turns MRP units into planned orders and purchase requisition items, and
 * explodes a parent order's BOM into component demand units. The fields hold the material, plant
 * and client currently being planned.
 */
public class MRPPlan extends EntityContextAction {
	MRPClient client;     //Client settings
	MRPMaterial material;	//Current material
	int depth;  
	MRPPlant plant;
	BKCalendar calendar;
	
	Map<Long, EGS_AccountAssignCategory> accountAssignCategories = null;  //Account_Assignment_Category
	EGS_AccountAssignCategory categoryE;
	EGS_AccountAssignCategory categoryQ;
	
	private Long materialID;
	private Long plantID;
	private Long clientID;
	private Long baseUnitID;

	UnitFormula unitFormula = null;
	
	// Plan scheme applied to new planned orders
	private long fixedOrderID = 0;
	// Item Category
	Map<String, EMM_ItemCategory> itemCategories =  null;
	// Materials
	private  Map<String, MRPMaterial> materialsByKey = null;
	/**
	 * Fill plan order 
	 * @param po
	 * @param unit
	 * @param block
	 * @param fixedVendorID
	 * @throws Throwable
	 */
	private void fillPlanOrder(PP_PlanOrder po, MRPUnit unit, MRPBlock block, Long fixedVendorID) throws Throwable {
		//  Plan scheme
		if (fixedOrderID > 0) {
			po.setPlanSchemeID(fixedOrderID);
		}
		// Change bit
		int isChange = block.getTransFlag();
		// Manually create form flag = No
		po.setIsManuallyCreated(0);
		//  Development Flag
		po.setIsDevelop(1);
		
		po.setDocumentNumber(DocumentNumberUtil.getDocNumber(this.getMidContext(), po.document, "DocumentNumber"));
		//  MATERIALID
		po.setMaterialID(materialID);
		//  PlanPlantID
		po.setPlanPlantID(unit.getPlantID());
		//  Production Factory
		if (unit.getOtherPlantID() > 0) {
			// A positive other plant on the unit becomes the production plant. Otherwise the
			// current plant is used.
			po.setProductPlantID(unit.getOtherPlantID());
		} else {
			po.setProductPlantID(plantID);
		}
		//  CLIENTID
		po.setClientID(clientID);
		//  Base unit
		po.setBaseUnitID(baseUnitID);
		//  Schedule Margin Key
		po.setSchedulingMarginKeyID(material.getSchedulingMarginKeyID());
		//  Merchandise Category
		po.setMaterialGroupID(material.getMaterialGroupID());
		//  Purchase group
		po.setPurchasingGroupID(material.getPurchaseGroupID());
		//  Self-production Days
		po.setInHouseProductionDays(material.getTime4E());
		//  Source order number of demand order
		po.setSrcDemandOrderBillID(unit.getDemandSrcPlanOrderID());
		//  MRP Controller
		po.setMRPControllerID(material.getMRPControllerID());
		//  Product Planner
		po.setProductionSchedulerID(material.getProductionSchedulerID());
		// Superior MRPElementID
		po.setSrcMRPElementID(unit.getSrcDemand_MRPElementID());
		//  Order ID for superior order
		po.setSrcDemandOrderID(unit.getSrcDemand_OrderID());
		//  Billnum of requirement orders
		po.setSrcDemandDtlOID(unit.getSrcDemand_OrderBillDtlID());
		
		/**
		 *  Order Type
		 */
		Integer isRepetitiveMfg = material.getIsRepetitiveMfg();
		// The order type sees the change flag before the repetitive-manufacturing reset below.
		// With a production version, repetitive items return "PE" anyway.
		String OrderType = determineOrderType(unit.getPurType(), unit.getSpecialSt(), isChange, isRepetitiveMfg, unit.getProductionVersionID());
		
		// ProductionVersionID Storage location
		Long storageLocationID = 0L;
		// The version comes from the order as already loaded, not from the unit. Zero means none,
		// and the code then falls back to the material's storage location.
		Long productinVersionID = po.getProductionVersionID();
		if(!productinVersionID.equals(0L)) {
			 PP_ProductionVersion productionVersionObj = PP_ProductionVersion.load(_context, productinVersionID);
			storageLocationID = productionVersionObj.getStorageLocationID();
		}
		if(storageLocationID.equals(0L)) {
			// "E" (in-house) uses the production storage location. Any other type uses the
			// procurement one.
			if(unit.getPurType().equalsIgnoreCase("E"))  
				storageLocationID = material.getProductionStorageLocationID();// In-house production storage location
			else
				storageLocationID = material.getProcurementStorageLocationID();// External procurement storage location
		}
		po.setStorageLocationID(storageLocationID);
		// Written back so later steps on this unit use the same location.
		unit.setStorageLocationID(storageLocationID);// back attr MRPUnit
		
		
		//  Purchasing Organization
		if(unit.getPurType().equalsIgnoreCase("F")) {
			po.setPurchasingOrganizationID(plant.getDefaultPurchasingOrganizationID());
		}
		//  Procurement type
		po.setPurchaseType(unit.getPurType());
		//  Special Procurement Sign
		po.setSpecialGain(unit.getSpecialGain());
		
		// The parameter-set map must hold every code determineOrderType can return: PE, VP, KD,
		// PR, LA and NB.
		po.setPlanOrderParameterSetID(((EPP_PlanOrderParameterSet) client.getMapPlanOrderParameterSet().get(OrderType)).getOID());
		//  Order type
		po.setOrderType(OrderType);
		//  Repetitive scheduled mark
		po.setIsRepetitiveProduction(isRepetitiveMfg);
		// Modify tag
		// If this repeated mfg material change, no matter what, it should be regarded as "no change".
		if(isRepetitiveMfg==1 &&isChange == 1)	
			isChange=0;
		po.setIsChangeFlag(isChange);
		//  Fixed tag
		po.setIsFixed(0);

		/**
		 *  Account assignment category
		 */
		if (!StringUtil.isBlankOrStrNull(unit.getSpecialSt()) && unit.getSpecialSt().equalsIgnoreCase("E")) {
			//  Code of account assignment category
			po.setAccountAssignmentCategoryID(categoryE.getOID());
			//  Special procurement object type
			po.setSpecialIdentity("E");
			//  Consumption mark
			po.setConsumeIndicator(categoryE.getConsumeIndicator());
			//  Source document item
			po.setSaleOrderSOID(block.getSalesOrdID());
			//  Source order item ID
			po.setSaleOrderDtlOID(block.getIdentityID());
		} else if (unit.getSpecialSt().equalsIgnoreCase("Q")) {// Project Order
			//  Code of account assignment category
			po.setAccountAssignmentCategoryID(categoryQ.getOID());
			//  Special procurement object type
			po.setSpecialIdentity("Q");
			//  Consumption mark
			po.setConsumeIndicator(categoryQ.getConsumeIndicator());
			//  Project spreadsheet item
			po.setWBSElementID(block.getIdentityID());
		} else {
			//  Special procurement object type
			po.setSpecialIdentity("_");// None
		}

		/**
		 *  Item category by special procurement key
		 */
		if (unit.getSpecialGain().equalsIgnoreCase("L")) {
			// itemCategories must hold the keys "L", "K", "U" and "_".
			po.setItemCategoryID(itemCategories.get("L").getOID());
		} else if (unit.getSpecialGain().equalsIgnoreCase("K")) {
			po.setItemCategoryID(itemCategories.get("K").getOID());
		} else if (unit.getSpecialGain().equalsIgnoreCase("U")) {
			po.setItemCategoryID(itemCategories.get("U").getOID());
		} else {
			//   Category is normal item
			po.setItemCategoryID(itemCategories.get("_").getOID());
		}
		
		//  Total Demand Quantity
		po.setTotalBaseQuantity(unit.getTotalQty());
		//  Planned Order Quantity
		po.setPlannedBaseQuantity(unit.getQty());
		//  Scrap Quantity
		po.setScrapBaseQuantity(unit.getQty4Scrap());
			
		BigDecimal scrapRateObj =  unit.getQty4Scrap();
		if(scrapRateObj.compareTo(BigDecimal.ZERO)>0) {
			// Stored as a percentage: an assembly scrap rate of 0.05 becomes 5. It is set only
			// when there is scrap quantity.
			po.setScrapRate(material.getRate4AssemblyScrap().multiply(new BigDecimal(100)));	
		}
		
		
		//  Base End date
		po.setBasicEndDate(unit.getEndDate());
		//  Base Start Date
		po.setBasicStartDate(unit.getStartDate());
		//  Calculate Required Order Date
		po.setMRPDate(unit.getAvaDate());
		//  Pending Finish Date
		po.setOutstandingDate(unit.getOpeningPeriod());
		//  Days
		po.setInspectionDay(unit.getGRPT());
		
		// Only external procurement without a given vendor asks the source list. This needs the
		// purchasing organization set above, so that step must come first.
		if(unit.getPurType().equalsIgnoreCase("F")&&fixedVendorID<=0)
		{
			 fixedVendorID = this.material.getDefaultVenderIDBySourceList(unit.getAvaDate(), po.getPurchasingOrganizationID(), po.getBaseUnitID());
		}
		//supplier
		po.setFixVendorID(fixedVendorID);
		
		//Requirements Type
		po.setRequirementTypeID(unit.getRequirementTypeID());
		// explodeBOM reads this ID and number back from the unit as the source of component
		// demands, so they are set after the document number exists.
		unit.setBillID(po.getOID());
		unit.setOrderDocumentNumber(po.getDocumentNumber());
		
		// This is a component demand created by explodeBOM, which marks it "PA". The
		// direct-purchase account category "U" overrides any E/Q assignment made above.
		if (unit.getDirectPurchase()&&"PA".equals(unit.getSrcMRPElementCode())) {
			po.setSuperPlanOrderSOID(unit.getSuperDirectPurchaseID());
			po.setBindingResID(unit.getBindingReservationID());
			po.setReservationDtlOID(unit.getBindingReservationDetailID());
			
			EMM_ComponentBill cmpBill = EMM_ComponentBill.loader(_context).OID(unit.getSuperDirectPurchaseComponentID()).load();
			if(cmpBill!=null&&cmpBill.getIsDirectPurchase()==1) {
				cmpBill.setDynDirectPurchOrderIDItemKey("PP_PlanOrder__Dic");
				cmpBill.setDynDirectPurchOrderID(po.getOID());
				save(cmpBill, "PP_PlanOrder");
			}
			
			//Account assignment for direct procurement
			EGS_AccountAssignCategory PAC = EGS_AccountAssignCategory.loader(_context).Code("U").load();
			if (PAC != null)
				po.setAccountAssignmentCategoryID(PAC.getOID());
			po.setConsumeIndicator("U");
		}
	
	}
	//Determine the order type of work order based on purchase type, special procurement mark, whether there is a change, whether repetitive production and whether a production version
	private  String determineOrderType(String DemandUnitPurType, String DemandUnitSpecialSt, int isChangeFlag, int isRepetitiveMfg, Long productionVersionID){
		// The order of checks matters. Repetitive with a version gives "PE" even for changed
		// demands. Unchanged gives "VP". Then "F" gives "NB", and other types map E→KD, Q→PR and
		// otherwise LA.
		String OT="";
		//Deal with  repetitive production first
		if(isRepetitiveMfg==1&&productionVersionID.compareTo(0L)>0)
			return "PE";
		
		// change type requirements
		else if(isChangeFlag==0){  
			OT = "VP";
		}
		
		// Other orders are divided by purchase type and special ST
		else{   
			String temp_specialST = DemandUnitSpecialSt;
			if(!DemandUnitPurType.equalsIgnoreCase("F"))  //Made independently
			{	
				//Sales order
				if(temp_specialST.equalsIgnoreCase("E"))  
				{
					temp_specialST ="KD";
				}
				//Project
				else if(temp_specialST.equalsIgnoreCase("Q")) 
				{
					temp_specialST = "PR";
				}
				//self-produced
				else  
				{
					temp_specialST="LA";
				}
			}
			else //Purchase
			{
				temp_specialST="NB";
			}
			OT = temp_specialST;
		}
		return OT;
	}
	/**
	 * Write to Purchase Requisition
	 * @param unit1
	 * @param  requisitionDtl
	 * @throws Throwable
	 */
	private void fillRequisitionDtl(MRPUnit unit1,EMM_PurchaseRequisitionDtl requisitionDtl) throws Throwable {
		//Order ID for superior order
		requisitionDtl.setSrcDemandOrderSOID(unit1.getDemandSrcPlanOrderID());
		//Basic unit group numerator
		requisitionDtl.setBaseUnitNumerator(1);
		//Base Unit / Base Denominator
		requisitionDtl.setBaseUnitDenominator(1);
		//Basic unit
		requisitionDtl.setBaseUnitID(baseUnitID);
		//unit
		requisitionDtl.setUnitID(baseUnitID);
		//Quantity
		requisitionDtl.setQuantity(unit1.getTotalQty());
		//Basic quantity
		requisitionDtl.setBaseQuantity(unit1.getTotalQty());
		//Merchandise category
		requisitionDtl.setMaterialGroupID(material.getMaterialGroupID());
		//Delivery date
		requisitionDtl.setDeliveryDate(unit1.getEndDate());
		//Release date
		requisitionDtl.setReleaseDate(unit1.getStartDate());
		//Receiving day
		requisitionDtl.setGRProcessDays(material.getTime4DealLater());
		//Planned delivery days
		requisitionDtl.setPlanDeliveryDays(material.getTime4F());
		//Storage Location
		requisitionDtl.setStorageLocationID(unit1.getStorageLocationID());
		// Falls back to the procurement storage location when the unit has none, and keeps the
		// unit in step.
		if (requisitionDtl.getStorageLocationID() <= 0) {
			requisitionDtl.setStorageLocationID(this.material.getProcurementStorageLocationID());
			unit1.setStorageLocationID(this.material.getProcurementStorageLocationID());				
		}
	}
	/**
	 * Update modified planned orders
	 * @param unit
	 * @param po
	 * @param fixedVendorID
	 * @throws Throwable
	 */
	private void updateModifiedPlanOrder(MRPUnit unit, EPP_PlanOrder po, Long fixedVendorID) throws Throwable {
		// Only units marked modified get new quantities, dates and location. A positive vendor is
		// applied in every case.
		if (unit.getIsModified() == 1) {
			//  Total Demand Quantity
			po.setTotalBaseQuantity(unit.getTotalQty());
			//  Planned Order Quantity
			po.setPlannedBaseQuantity(unit.getQty());
			//  Scrap Quantity
			po.setScrapBaseQuantity(unit.getQty4Scrap());
			//  Base End date
			po.setBasicEndDate(unit.getEndDate());
			//  Base Start Date
			po.setBasicStartDate(unit.getStartDate());
			//  Calculate Required Order Date
			po.setMRPDate(unit.getAvaDate());
			//  Pending Finish Date
			po.setOutstandingDate(unit.getOpeningPeriod());
			// Receiving Days
			po.setInspectionDay(unit.getGRPT());
			//Storage Location
			po.setStorageLocationID(unit.getStorageLocationID());
			// Uses the same fallback as fillPlanOrder: in-house takes the production location,
			// others the procurement one.
			if (po.getStorageLocationID() <= 0) {
				if(unit.getPurType().equalsIgnoreCase("E")) {
					po.setStorageLocationID(this.material.getProductionStorageLocationID());
					unit.setStorageLocationID(this.material.getProductionStorageLocationID());
				} else {
					po.setStorageLocationID(this.material.getProcurementStorageLocationID());
					unit.setStorageLocationID(this.material.getProcurementStorageLocationID());
				}
			}
			//  Order ID for superior order
			po.setSrcDemandSOID(unit.getDemandSrcPlanOrderID());
		}
		if(fixedVendorID> 0) {
			po.setFixVendorID(fixedVendorID);
		}
	}

	/**
	 * BOM explosion after detecting planned orders
	 * @param unit
	 * @param bom
	 * @return
	 * @throws Throwable
	 */
	private List<MRPUnit> explodeBOM(MRPUnit unit, BOMRelation bom) throws Throwable {
		 List<MRPUnit> midUnits = new ArrayList<MRPUnit>();
		// MRPAreaid
	 	Long _mrpAreaID = this.plantID;
	 	// Under special procurement "P", component material data is looked up under the
	 	// requirement plant. The bulk flag below still uses this plant.
	 	if(material.getSpPurtype() != null && material.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			_mrpAreaID = material.getSpPurtype().getRequirementPlantID();
		}
		if (bom != null) {
			BigDecimal baseQuantity = bom.getBasicQty();
			Long matStartDate = unit.getStartDate();  //default start date
			List<BOMItem> items = bom.getItems();
			if (items == null) {
				// An item list that is null gives null, while a null BOM gives an empty list.
				// Callers must handle both.
				return null;
			}
			for (int idx = 0; idx < items.size(); idx ++) {
				BOMItem item = items.get(idx);
				//Components supplied for subcontracting (L) are not exploded for a subcontracting order
				if (unit.getSpecialGain().equalsIgnoreCase("L") && item.getMaterialSupplyLogo().equalsIgnoreCase("L")) {
					continue;
				}
				Long subStartDate = item.getStartDate();
				Long subEndDate =  item.getEndDate();
				// Keeps only items valid on the parent's start date, with both ends included.
				if (!(subStartDate <= matStartDate && subEndDate >= matStartDate)) {
					continue;
				}
				MRPUnit subUnit	= new MRPUnit();			
				subUnit.setSourceMaterialID(item.getSrcMatID());
				//Set the BOM related properties of the new unit
				subUnit.setBillDtlID(item.getItemID());  //Component number
				subUnit.setBillID(bom.getBOMID());       //BillID
				//Super BOM 
				subUnit.setBOMBillID(bom.getBOMID());
				subUnit.setBOMBillDtlID(item.getItemID()); 
				//Superior's super BOM
				subUnit.setBOMBillID_SuperBOM(item.getBOMBillID_SuperBOM());
				subUnit.setBOMBillDtlID_SuperBOM(item.getBOMBillDtlID_SuperBOM()); 
			
				//Plant, material and unit
				subUnit.setPlantID(item.getThePlantID());
				subUnit.setMatID(item.getMatID());  
				subUnit.setBaseUnitID(item.getMaterialUnitID());  
			
				//Item level and route
				subUnit.setCurrentItemLevel(item.getItemLevel());
				subUnit.setCurrentItemRoute(item.getItemRoute());

				// Superior Assembly Item Dictionary
				subUnit.setParentItemLevel(item.getAssemblyLevel());
				subUnit.setParentItemRoute(item.getAssemblyRoute());
				
				//Basic quantity
				BigDecimal  itemBaseQty = item.getBusiness_BOMBaseQuantity();
				
				//Decide fixed or variable by isFix
				if (item.getIsFix() == 0) {   //Variable
					subUnit.setIsFix(0);       					
					BigDecimal  ubaseQuantity = itemBaseQty;
					// Variable component quantity is the item quantity divided by the BOM base
					// quantity, kept to 10 decimals, times the parent quantity. For example, 2 per
					// base 10 with parent 25 gives 5. The BOM base quantity must not be zero.
					BigDecimal  qty = ubaseQuantity.divide(baseQuantity, 10, RoundingMode.HALF_UP).multiply(unit.getQty()); 
					/* 
					 * Loss depends on procurement type and NetID:
					 * in-house: net_id=1  Qty * (1 + process loss)
					 *           net_id=0  Qty * (1 + assembly scrap)
					 * external: net_id=1  Qty * (1 + process loss)
					 *           net_id=0  Qty
				    */
					//external procurement
					if(unit.getPurType().equalsIgnoreCase("F"))  
					{
						if(item.getNetID()==1  &&  item.getRate4ProcessLoss().compareTo(BigDecimal.ZERO)>0)
						{
							qty = qty.multiply( item.getRate4ProcessLoss().add(BigDecimal.ONE)); 		
							// In this branch, a loss-adjusted quantity is recorded here but
							// overwritten below after component scrap.
							subUnit.setBusinessQuantityOriginal(qty);
						}
					}
					else  //own production
					{
						if(item.getNetID()==1  &&  item.getRate4ProcessLoss().compareTo(BigDecimal.ZERO)>0)
							qty = qty.multiply( item.getRate4ProcessLoss().add(BigDecimal.ONE));
						else if(item.getNetID()==0  &&  material.getRate4AssemblyScrap().compareTo(BigDecimal.ZERO)>0)
						{
							//parent
							BigDecimal  qtyParent = qty.multiply( material.getRate4AssemblyScrap().add(BigDecimal.ONE));
							subUnit.setBusinessQuantityOriginal(qtyParent);
							//After calculation, deal with decimals that are not integers
							qty = unitFormula.setScaleByUnit(qtyParent,this.material.getBaseUnitID(),0);
						}
					}
					
					BigDecimal fRate4AssemblyScrap =  item.getRate4AssemblyLoss();
					// This condition just tests for a zero rate. Only then is component scrap
					// taken from the component's material record in the MRP area chosen above,
					// under the key "matID:areaID".
					if(fRate4AssemblyScrap.compareTo(BigDecimal.ZERO)==BigDecimal.ZERO.compareTo(BigDecimal.ZERO)&& item.getMatID()>0L)
					{
						Long key = item.getMatID();
						MRPMaterial tempMt = materialsByKey.get(key + ":" + _mrpAreaID);
						if(tempMt!=null)
							fRate4AssemblyScrap = tempMt.getRate4ComponentsScrap();
					}
					// For example, a quantity of 5 with a 0.02 scrap rate gives 5.1 before unit
					// rounding.
					BigDecimal qtyRealtemp = qty.multiply(fRate4AssemblyScrap.add(BigDecimal.ONE));
					subUnit.setBusinessQuantityOriginal(qtyRealtemp);    // Save the original values of the business quantity
					
					// From here on itemBaseQty holds the scrapped, unit-rounded business quantity.
					itemBaseQty  = unitFormula.setScaleByUnit(qtyRealtemp,item.getBusinessUnitID(),0);							
				}
				else {    //Fixed quantity
					// A fixed item keeps its BOM quantity whatever the parent quantity is.
					subUnit.setIsFix(1);
					subUnit.setBusinessQuantityOriginal(itemBaseQty);
				}
			
				//Origin information
				subUnit.setType(5);   //Parts requirements
				subUnit.setSourceOrderNumber(unit.getOrderDocumentNumber());
				subUnit.setNetSrcDocNumber(unit.getOrderDocumentNumber());
				subUnit.setSrcMRPElementCode("PA");							
				//Source planned order of the demand
				if (unit.getDemandSrcPlanOrderID() <= 0)
					subUnit.setDemandSrcPlanOrderID(unit.getBillID());
				else
					subUnit.setDemandSrcPlanOrderID(unit.getDemandSrcPlanOrderID());
					
				subUnit.setDirection(-1);
				int order2BaseDenominator = item.getOrder2BaseDenominator();
				int order2BaseNumerator = item.getOrder2BaseNumerator();
				// Converts the business quantity to base quantity as quantity times numerator over
				// denominator. For example, 5.1 with 12/1 gives 61.2. The denominator must not be
				// zero.
				BigDecimal  quantity = itemBaseQty.multiply(TypeConvertor.toBigDecimal(order2BaseNumerator)).divide(TypeConvertor.toBigDecimal(order2BaseDenominator), 10, BigDecimal.ROUND_HALF_UP);
				// Round to the base unit's decimal places
				quantity = unitFormula.setScaleByUnit(quantity, item.getMaterialUnitID(), 0);
				subUnit.setTotalQty(quantity);
				subUnit.setAvaDate(matStartDate);
				subUnit.setRequireDate(matStartDate);			
												
				subUnit.setIsVirtual(item.getIsVirtual());   //Component is virtual

				subUnit.setStorageLocationID(item.getStorageLocationID());
				subUnit.setBusinessQuantity(itemBaseQty);
				subUnit.setBusiness_BOMBaseQuantity(item.getBusiness_BOMBaseQuantity());
				subUnit.setBusinessUnitID(item.getBusinessUnitID());
				subUnit.setOrder2BaseDenominator(order2BaseDenominator);
				subUnit.setOrder2BaseNumerator(order2BaseNumerator);

				// Mode 2 components don't inherit the parent's special stock. Otherwise
				// subcontracting parents ("L") create "BB" elements and others create "SB".
				if (item.getIndependentMode() != 2) {
					subUnit.setSpecialSt(unit.getSpecialSt());
					if (unit.getSpecialGain().equalsIgnoreCase("L")) {
						subUnit.setMRPElementCode("BB");
					} else {
						subUnit.setMRPElementCode("SB");
					}
				} else {
					subUnit.setSpecialSt("_");
					subUnit.setMRPElementCode("SB");
				}

				// Source demand links pass down only for period type "Z" and when the parent has a
				// source demand.
				if (
					(material.getPeriodType().equalsIgnoreCase("Z")) && 
					(unit.getSrcDemand_MRPElementID() > 0)
				) {
					subUnit.setSrcDemand_MRPElementID(unit.getSrcDemand_MRPElementID());
					subUnit.setSrcDemand_OrderID(unit.getSrcDemand_OrderID());
					subUnit.setSrcDemand_OrderBillDtlID(unit.getSrcDemand_OrderBillDtlID());
				}
				
				subUnit.setCoProduct(item.getCoProduct());  
				subUnit.setSubstituteProjectGroup(item.getSubstituteProjectGroup());
				subUnit.setPriority(item.getPriority());
				subUnit.setStrategy(item.getStrategy());
				subUnit.setEnablePercent(item.getEnablePercent());
				subUnit.setFollowupGroup(item.getFollowupGroup());
				subUnit.setEndGroup(item.getEndGroup());
				
				// A zero flag on the BOM item defers to the component's material record at this
				// plant, if one is loaded.
				if (item.getIsBulkMaterial() == 0) {
					String key = item.getMatID() + ":" + plantID;
					if (materialsByKey.containsKey(key)) {
						subUnit.setIsBulkMaterial(materialsByKey.get(key).getIsBulkMaterial());
					}
				} else {
					subUnit.setIsBulkMaterial(item.getIsBulkMaterial());
				}

				midUnits.add(subUnit);
			}
			
			// Applied once to the whole list, after every component has been collected.
			adjustUnitQuantities(midUnits);
			
			return midUnits;
		}
		return midUnits;
	}	
}
