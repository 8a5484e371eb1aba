/*
 * Supplies the server-side actions behind purchase requisition forms and the supplier-allocation
 * query screens built on them. Most methods parse the bill bound to the current context
 * (MM_PurchaseRequisition, MM_PADSuppliersQuery, MM_PRAutomaticSupplier and others) and change its
 * rows in memory, leaving the save to the form. Some methods instead load other bills by ID and
 * save them directly with save or directSave. Vendor work runs in steps: source rows
 * (EMM_PR_SourceDtl) are collected from source lists, info records and contracts, one of them is
 * copied onto the item through setVendorID, and setArrangement then rebooks the item's open
 * quantity against the matching quota arrangement detail. Other groups create and prune
 * reservation bills for category L items, explode BOMs into component rows, spread service and
 * limit assignments into account assignment rows, and check items before save.
 */
package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.billentity.A_A_MS_095;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_A_A_MS_095_Dtl;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ConditionControlLevel;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PADSuppliersQuery;
import com.vellelia.erp.billentity.EMM_PRAAutoHead;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_LimitAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PR_SourceDtl;
import com.vellelia.erp.billentity.EMM_PlantSourceList;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_PurchasingOrgPlantRelation;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_StorageLocationDtl;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_ManualVender;
import com.vellelia.erp.billentity.MM_PADSuppliersQuery;
import com.vellelia.erp.billentity.MM_PRAutomaticSupplier;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_PurchaseRequisitionUpd;
import com.vellelia.erp.billentity.MM_QuotaArrangementRule;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_ResetQuotaAmount;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.V_StorageLocation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fm.function.FMPurchaseFormula;
import com.vellelia.erp.mm.masterdata.SupplyListFormula;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.function.PlanOrderFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import org.json.JSONObject;

/**
 * Every method reads the form, its current row and its entity through the context given to the
 * constructor, so a call acts on whichever document that context holds; getMidContext(),
 * getDocument() and the inherited _context are the three ways this code reaches it.
 */
public class PurchaseRequisitionFormula extends EntityContextAction {

	private static final String OnLoad = "OnLoad";
	private static final String FormKey = "FormKey";
	
	public PurchaseRequisitionFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * For each item of category D whose plant allows it, writes the gross price, currency and unit
	 * of every flagged service row into a condition record detail keyed by the service. An
	 * existing detail for the service is updated inside its own bill; otherwise a detail is
	 * appended to the bill of the condition type with use code PRS, and that bill is created when
	 * absent. Each touched bill is saved here, apart from the requisition itself.
	 */
	public void addNewPurchaseInfoRecord() throws Throwable {
		MM_PurchaseRequisition prBillObj = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PurchaseRequisitionDtl> prItemList = prBillObj.emm_purchaseRequisitionDtls();
		for(EMM_PurchaseRequisitionDtl prItemObj : prItemList){
			// Items without a category are skipped before the category is loaded, so the load
			// below always receives a positive ID.
			if (prItemObj.getItemCategoryID() <= 0)continue;
			String itemCategoryCode = MM_ItemCategories.load(this.getMidContext(), prItemObj.getItemCategoryID()).getCode();
			if(!itemCategoryCode.equalsIgnoreCase("D")) continue;
			// Default for plants that have no condition-control row; it differs from "-", so such
			// plants are processed.
			String conditionsAtPlantLevel = "_"; 
			EMM_ConditionControlLevel conControlObj = EMM_ConditionControlLevel.loader(this.getMidContext()).PlantID(prItemObj.getPlantID()).load();
			if(conControlObj != null){
				conditionsAtPlantLevel = conControlObj.getConditionsAtPlantLevel();
			}
			// A true value lets the item go on; only a plant setting of exactly "-" (in any case)
			// ends the service update for this item.
			boolean isBlockMaterialInfo = !conditionsAtPlantLevel.equalsIgnoreCase("-");
			if(!isBlockMaterialInfo) continue;
			// Service rows point to their item through POID, so this keeps only the services of
			// the item in hand.
			List<EMM_PR_ServicesDtl> prServiceItemList = EntityUtil.filter(prBillObj.emm_pR_ServicesDtls(),EntityUtil.toMap("POID", prItemObj.getOID()));
			for(EMM_PR_ServicesDtl prServiceDetail : prServiceItemList){
				Long serviceNumID = prServiceDetail.getServiceNumberID();
				// Only a service that carries a service number and has IsUpdateConditions equal to
				// 1 writes a price; all others are left out.
				boolean isBlockSourceList = (serviceNumID > 0 && prServiceDetail.getIsUpdateConditions()==1);
				if(!isBlockSourceList) continue;
				Long currentDate = ERPDateUtil.getNowDateLong();
				// Looks for a condition detail that already holds this service; whether one exists
				// decides between updating it in place and appending a new detail.
				EGS_A_A_MS_095_Dtl servicePricingItem = EGS_A_A_MS_095_Dtl.loader(this.getMidContext()).ServiceID(serviceNumID).load();
				A_A_MS_095 servicePricingBill = null;
				if(servicePricingItem == null){
					// With no detail yet, the new one goes into the single bill found for the PRS
					// condition type, which every service without a detail shares.
					ConditionType conType = ConditionType.loader(this.getMidContext()).UseCode("PRS").load();
					servicePricingBill = A_A_MS_095.loader(this.getMidContext()).ConditionTypeID(conType.getID()).load();
					if(servicePricingBill == null){
						this.getMidContext().setParas("_ConditionRecord_ConditionTypeID",conType.getID());
						servicePricingBill = this.newBillEntity(A_A_MS_095.class,this.getMidContext().getFormKey());
					}
					EGS_A_A_MS_095_Dtl newDetail = servicePricingBill.newEGS_A_A_MS_095_Dtl();
					newDetail.setServiceID(prServiceDetail.getServiceNumberID());
					newDetail.setConditionValue(prServiceDetail.getGrossPrice());
					newDetail.setConditionValueCurrencyID(prServiceDetail.getCurrencyID());
					// The price is stated per one unit of the service's unit, so ConditionValue
					// equals the gross price for a quantity of 1.
					newDetail.setConditionUnitQuantity(1);
					newDetail.setConditionUnitID(prServiceDetail.getUnitID());
					// Validity starts today and runs to 99991231, the same range the update path
					// below writes.
					newDetail.setValidDateFromDate(currentDate);
					newDetail.setValidDateEndDate(new Long(99991231L));
				}else{
					servicePricingBill = A_A_MS_095.load(this.getMidContext(), servicePricingItem.getSOID());
					// The existing detail is taken from its loaded bill by OID, so the changes
					// land in the object that is saved below.
					EGS_A_A_MS_095_Dtl newDetail = servicePricingBill.egs_a_A_MS_095_Dtl(servicePricingItem.getOID());
					newDetail.setConditionValue(prServiceDetail.getGrossPrice());
					newDetail.setConditionValueCurrencyID(prServiceDetail.getCurrencyID());
					newDetail.setConditionUnitQuantity(1);
					newDetail.setConditionUnitID(prServiceDetail.getUnitID());
					newDetail.setValidDateFromDate(currentDate);
					newDetail.setValidDateEndDate(new Long(99991231L));
				}
				// Saved once per service row: when two services write into the same bill, that
				// bill is saved twice, each time with all changes made so far.
				this.save(servicePricingBill);
			}
		}
	}
	
	/**
	 * Runs the reservation logic on the requisition bound to the current context.
	 */
	public void createReservationBill() throws Throwable {
		createReservationBill(MM_PurchaseRequisition.parseEntity(this.getMidContext()));
	}
	
	/**
	 * For every item of category L, builds or refreshes one reservation bill that mirrors the
	 * item's component rows. A component without a linked reservation detail gets a new one,
	 * details already linked are refilled, and on a bill that already existed the details whose
	 * component has gone are deleted. The reservation bill is saved here; the item only receives
	 * the reservation ID in memory.
	 */
	public void createReservationBill(MM_PurchaseRequisition prBillObj) throws Throwable {
		List<EMM_PurchaseRequisitionDtl> prItemList = prBillObj.emm_purchaseRequisitionDtls();
		for(EMM_PurchaseRequisitionDtl prItemObj : prItemList) {			
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), prItemObj.getItemCategoryID());
			if(!itemCategories.getCode().equalsIgnoreCase("L")) continue;			
			MM_Reservation reservationBillObj = null;
			Long reservationOID = prItemObj.getReservationID();
			// A ReservationID of zero or less means no reservation exists yet, so a new bill is
			// created with today's date, the requisition's client and the current user as creator
			// and modifier.
			if(reservationOID <= 0) {
				reservationBillObj = this.newBillEntity(MM_Reservation.class);				
				reservationBillObj.setHeadDocumentDate(ERPDateUtil.getNowDateLong());
				reservationBillObj.setClientID(prBillObj.getClientID());
				reservationBillObj.setCreator(this.getUserID());
				reservationBillObj.setCreateTime(ERPDateUtil.getNowTime());
				reservationBillObj.setModifier(this.getUserID());
				reservationBillObj.setModifyTime(ERPDateUtil.getNowTime());
				// Flag 0 records that this reservation was not created by hand.
				reservationBillObj.setIsManuallyCreated(0);				
			} else {
				reservationBillObj = MM_Reservation.load(this.getMidContext(), prItemObj.getReservationID());
			}			

			List<EMM_ComponentBill> compBillList = prBillObj.emm_componentBills("POID",prItemObj.getOID());
			if(compBillList.size() == 0) return;
			for(EMM_ComponentBill compBillObj : compBillList) {
				EMM_ReservationDtl reservationItemObj = null;
				// Reservation details point back to components through SrcPRCompBillDtlID, which
				// is how a later run finds and reuses the same detail instead of adding a second
				// one.
				List<EMM_ReservationDtl> reservationItemList = reservationBillObj.emm_reservationDtls("SrcPRCompBillDtlID",compBillObj.getOID());
				if(reservationItemList == null || reservationItemList.size() == 0){
					reservationItemObj = reservationBillObj.newEMM_ReservationDtl();
					reservationItemObj.setSrcPurchaseRequisitionID(prBillObj.getBillID());
					reservationItemObj.setSrcPurRequisitionDocNumber(prBillObj.getDocumentNumber());
					reservationItemObj.setSrcPurRequisitionBillDtlID(prItemObj.getOID());
					reservationItemObj.setSrcPRCompBillDtlID(compBillObj.getOID());
					// The component receives the reservation detail's SOID and OID, so the link
					// exists in both directions.
					compBillObj.setReservationBillID(reservationItemObj.getSOID());
					compBillObj.setReservationBillDtlID(reservationItemObj.getOID());

					reservationItemObj.setClientID(prBillObj.getClientID());
					reservationItemObj.setReverseStatus("_");
					// Items with create indicator B or U keep their own IsFixed value; every other
					// item produces a fixed reservation line (1).
					if(prItemObj.getCreateIndicator().equalsIgnoreCase("B") || prItemObj.getCreateIndicator().equalsIgnoreCase("U")){
						reservationItemObj.setOrderIsFixed(prItemObj.getIsFixed());
					}else{					
						reservationItemObj.setOrderIsFixed(1);
					}
					// When the item came from an MRP element its demand source is copied through;
					// otherwise the MRP element with code BA is used and the requisition item
					// itself becomes the demand order, so each new reservation line names a
					// demand.
					if(prItemObj.getSrcMRPElementID() > 0){
						reservationItemObj.setSrcDemandMRPElementID(prItemObj.getSrcMRPElementID());
						reservationItemObj.setSrcDemandOrderBillID(prItemObj.getSrcDemandOrderBillID());
						reservationItemObj.setSrcDemandOrderBillDtlID(prItemObj.getSrcDemandOrderBillDtlID());
					}else{
						reservationItemObj.setSrcDemandMRPElementID(EPP_MRPElementText.loader(this.getMidContext()).Code("BA").load().getOID());
						reservationItemObj.setSrcDemandOrderBillID(prItemObj.getSOID());
						reservationItemObj.setSrcDemandOrderBillDtlID(prItemObj.getOID());
					}					
				} else {
					reservationItemObj = reservationItemList.get(0);
				}				
				// Runs for new and reused details alike, so a plan order link added later to the
				// item also reaches existing reservation lines.
				if(prItemObj.getSrcDemandOrderBillID() > 0){
					reservationItemObj.setSrcPlanOrderID(prItemObj.getSrcDemandOrderBillID());
				}				
				PurchaseOrderFormula poFormula = new PurchaseOrderFormula(this.getMidContext());
				// Material, quantities and other line data are filled by
				// PurchaseOrderFormula.setOneRowReservationData from the item's material and this
				// component.
				poFormula.setOneRowReservationData(prItemObj.getMaterialID(), compBillObj,reservationItemObj);
				// An item status of 1 sets the final-issue flag and any other status clears it, so
				// the flag follows the item on every run.
				reservationItemObj.setIsFinalIssue(prItemObj.getStatus() == 1?1:0);
			}
			// Only a reservation that already existed can hold details for components removed
			// since the last run; those are deleted before the save.
			if(reservationOID > 0){
				List<EMM_ReservationDtl> reservationDtlList =  reservationBillObj.emm_reservationDtls();
				for(EMM_ReservationDtl reservationDtl : reservationDtlList){
					EMM_ComponentBill compBillObj = prBillObj.emm_componentBill(reservationDtl.getSrcPRCompBillDtlID());
					if(compBillObj == null){
						reservationBillObj.deleteEMM_ReservationDtl(reservationDtl);
					}
				}
			}
			// Saved with the Macro_MidSave() formula; afterwards the item's ReservationID is set
			// in memory, and this method does not save the requisition.
			save(reservationBillObj,"Macro_MidSave()");
			prItemObj.setReservationID(reservationBillObj.getBillIDHead());
		}
	}
	
	/**
	 * Deletes the reservation bills that still point to this requisition but whose source item is
	 * no longer in the current document. Each such bill is deleted as a whole, including any other
	 * details it holds.
	 */
	public void updateReservationData() throws Throwable {		
		MM_PurchaseRequisition prBillObj = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<Long> tmpReservationBillIdList = new ArrayList<Long>();		
		List<EMM_ReservationDtl> reservationItemList = EMM_ReservationDtl.loader(this.getMidContext()).SrcPurchaseRequisitionID(prBillObj.getBillID()).loadList();
		if(reservationItemList != null && reservationItemList.size() > 0){
		    for(EMM_ReservationDtl reservationItemObj : reservationItemList){
				EMM_PurchaseRequisitionDtl prItemObj = prBillObj.emm_purchaseRequisitionDtl(reservationItemObj.getSrcPurRequisitionBillDtlID());
				// A bill is collected once even when several of its details point to removed
				// items, so each bill is deleted only once.
				if(prItemObj == null && !tmpReservationBillIdList.contains(reservationItemObj.getSOID())){
					tmpReservationBillIdList.add(reservationItemObj.getSOID());
				}
			}
		}
		for(Long tmpOid : tmpReservationBillIdList){
			MM_Reservation tmpReservationBillObj = MM_Reservation.load(this.getMidContext(), tmpOid);
			this.delete(tmpReservationBillObj);
		}		
	}

	/**
	 * Deletes the reservation bill of every item with a positive ReservationID; the items
	 * themselves are not changed, so their ReservationID values stay as they were in memory.
	 */
	public void deleteReservationData() throws Throwable {
		MM_PurchaseRequisition prBillObj = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PurchaseRequisitionDtl> prItemList = prBillObj.emm_purchaseRequisitionDtls();
		for(EMM_PurchaseRequisitionDtl prItemObj : prItemList){
			MM_Reservation reservationBillObj = null;
			if(prItemObj.getReservationID() > 0){
				reservationBillObj = MM_Reservation.load(this.getMidContext(), prItemObj.getReservationID());
				this.delete(reservationBillObj);
			}
		}
	}	
	
	/**
	 * Creates an empty MM_ResetQuotaAmount document in the current context; each call yields a
	 * fresh bill that will hold one reset record.
	 */
	private MM_ResetQuotaAmount newResetQuotaAmountDocument() throws Throwable{
		return MM_ResetQuotaAmount.parseDocument(MidContextTool.newDocument(this.getMidContext(), "MM_ResetQuotaAmount"));
	}

	/**
	 * Keeps a quota arrangement detail's AllocateQty in step with one item. When the
	 * material-plant's quota rule has its PurchaseRequisition value set, every reset record
	 * written earlier for this item is taken back first, then the open quantity is booked to the
	 * detail for the item's plant, material, fixed vendor and delivery date, with a new reset
	 * record holding the amount. Example: AllocateQty 100 and an old record of 30, base 50 and
	 * pushed 10, gives 100 - 30 + 40 = 110 and a new record of 40.
	 */
	public void setArrangement(EMM_PurchaseRequisitionDtl prItemObj, boolean isDeleted) throws Throwable {
		// Rows without an OID are ignored: reset records are keyed by the item OID and could not
		// be found again.
		if (prItemObj.getOID() <= 0) return;
		
		DataTable prItemTable = prItemObj.rst;
		prItemTable.first();		
		// The lookup runs before the rule check, so it is done even when quota rules are off; a
		// result of 0 means no matching detail.
		Long arangementDetailOID = findQuotaArrangementDtlID(prItemObj.getPlantID(), prItemObj.getMaterialID(), 
				prItemObj.getFixedVendorID(), prItemObj.getDeliveryDate());
		Long oldArangementDetailOID = new Long(0);
		
		// Quota booking happens only when the material-plant row exists, names a quota arrangement
		// rule, and that rule's PurchaseRequisition value is positive.
		boolean isUseScheme = false;
		EGS_Material_Plant egsMaterialPlan = EGS_Material_Plant.loader(this.getMidContext()).SOID(prItemObj.getMaterialID()).PlantID(prItemObj.getPlantID()).load();
		if(egsMaterialPlan!=null){
			Long quotaArrangementRuleID = egsMaterialPlan.getMM_QuotaArrangementRuleID();
			if(quotaArrangementRuleID>0){
				MM_QuotaArrangementRule quotaArrangementRule = MM_QuotaArrangementRule.load(this.getMidContext(), quotaArrangementRuleID);
				if(quotaArrangementRule.getPurchaseRequisition()>0){
					isUseScheme = true;
				}
			}
		}
		if(isUseScheme){		
			// Reversal comes first so that a change of vendor, date or quantity never counts
			// twice: whatever was booked last time for this item is removed from whichever detail
			// it went to.
			List<EMM_ResetQuotaAmount> resetQuotaAmountList = EMM_ResetQuotaAmount.loader(this.getMidContext()).RequisitionDtlID(prItemObj.getOID()).loadList();
			if(resetQuotaAmountList != null){
				for(EMM_ResetQuotaAmount resetQuotaAmount : resetQuotaAmountList){
					EMM_QuotaArrangementDtl tmpArrangementDetail = EMM_QuotaArrangementDtl.load(this.getMidContext(), resetQuotaAmount.getQuotaArrangementDtlID());
					tmpArrangementDetail.setAllocateQty(tmpArrangementDetail.getAllocateQty().subtract(resetQuotaAmount.getRequisitionAmount()));
					delete(EMM_ResetQuotaAmount.load(this.getMidContext(), resetQuotaAmount.getOID()));
					// Each reversed detail is saved under the MM_QuotaArrangement form key right
					// after its reset record is deleted.
					this.save(tmpArrangementDetail,"MM_QuotaArrangement");
				}				
			}
	        if(arangementDetailOID > 0){
	        	EMM_QuotaArrangementDtl arangementDetail = EMM_QuotaArrangementDtl.load(this.getMidContext(), arangementDetailOID);
                // Only a positive open quantity (base minus pushed) is added; an item that is
                // fully pushed adds nothing.
                if(prItemObj.getBaseQuantity().subtract(prItemObj.getPushedBaseQuantity()).compareTo(BigDecimal.ZERO)>0){
                    arangementDetail.setAllocateQty(arangementDetail.getAllocateQty().add(prItemObj.getBaseQuantity()).subtract(prItemObj.getPushedBaseQuantity()));
                }
                // For row state 3, or when the caller passes isDeleted, the full base quantity is
                // also subtracted from the detail.
                if(prItemTable.getState()==3||isDeleted){
                    arangementDetail.setAllocateQty(arangementDetail.getAllocateQty().subtract(prItemObj.getBaseQuantity()));
                }
                MM_ResetQuotaAmount resetQuotaAmount = newResetQuotaAmountDocument();
                EMM_ResetQuotaAmount resetQuotaAmountDetail = resetQuotaAmount.newEMM_ResetQuotaAmount();
                resetQuotaAmountDetail.setQuotaArrangementDtlID(arangementDetailOID);
                resetQuotaAmountDetail.setRequisitionDtlID(prItemObj.getOID());
                // The record keeps the open quantity so that the next call can reverse exactly
                // what was booked; for row state 3 it stores zero instead.
                resetQuotaAmountDetail.setRequisitionAmount(prItemObj.getBaseQuantity().subtract(prItemObj.getPushedBaseQuantity()));
                if(prItemTable.getState()==3){
                    resetQuotaAmountDetail.setRequisitionAmount(BigDecimal.ZERO);
                }
	        	// The detail and the new reset record are saved separately, after the reversal
	        	// saves above have already been made.
	        	this.save(arangementDetail,"MM_QuotaArrangement");
				this.save(resetQuotaAmount);
	        }
		}
	}

	/**
	 * Runs setArrangement for every item row of the form, deleted rows included through
	 * setShowDeleted, so quota bookings follow removals as well as edits. Rows in state 3 are
	 * always handled with isDeleted true, and the others use the caller's value. When isDeleted is
	 * false the row filter is cleared first, so rows hidden by a filter are not missed.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setArrangement(boolean isDeleted) throws Throwable {
		DataTable document = this.getDocument().getDataTable("EMM_PurchaseRequisitionDtl");
		document.setShowDeleted(true);
		
		if(!isDeleted){
			document.setFilter("");
			document.filter();
		}
		
		for (int i = 0; i < document.size(); i++) {
			// Each row is wrapped as an entity by its OID and row index, which lets setArrangement
			// read that row's data table state.
			EMM_PurchaseRequisitionDtl tmpPRItem = EMM_PurchaseRequisitionDtl.parseRowset(document, document.getLong(i, "OID"), i);
			if (document.getState(i) == 3) {
				this.setArrangement(tmpPRItem,true);
			}else{
				this.setArrangement(tmpPRItem,isDeleted);
			}
		}
	}
	
	/**
	 * Acts only when isDeleted is true: for each item that came from a demand order, asks
	 * PlanOrderFormula to feed the quota arrangement quantity back for that plan order. A null
	 * argument fails on unboxing in the first test.
	 */
	public void setArrangementPlanOrder(Boolean isDeleted) throws Throwable {
		if(!isDeleted){
			return;
		}
		MM_PurchaseRequisition prBillObj = MM_PurchaseRequisition.parseEntity(this.getMidContext());

		List<EMM_PurchaseRequisitionDtl> prItemList = prBillObj.emm_purchaseRequisitionDtls();
		for(EMM_PurchaseRequisitionDtl prItemObj : prItemList){
			
			if(prItemObj.getSrcDemandOrderBillID() <= 0)	continue;
			PP_PlanOrder ppPlanOrderObj = PP_PlanOrder.load(this.getMidContext(), prItemObj.getSrcDemandOrderBillID());
			PlanOrderFormula POFormula 	= new PlanOrderFormula(this.getMidContext());
			POFormula.FeedBackQuotaArrangementQuantity(ppPlanOrderObj);
		}	
	}	

	/**
	 * Returns the OID of the vendor's detail under the quota arrangement of this plant and
	 * material whose ValidFrom..ValidTo range holds the date, or 0 when there is no arrangement.
	 * When several arrangements cover the date, the last one in the loaded order wins.
	 */
	private Long findQuotaArrangementDtlID(Long plantID, Long materialID, Long vendorID, Long time) throws Throwable {
		Long arrangementDetailID = new Long(0);
		Long arrangementID = new Long(0);		
		List<EMM_QuotaArrangement> tmpQuotaArrangementList = EMM_QuotaArrangement.loader(this.getMidContext())
		.PlantID(plantID).MaterialID(materialID).loadList();
		if (tmpQuotaArrangementList == null)
			return 0l;
		for (EMM_QuotaArrangement tmpQuotaArrangement : tmpQuotaArrangementList) {
			if (time >= tmpQuotaArrangement.getValidFrom() && time <= tmpQuotaArrangement.getValidTo()) {
				arrangementID = tmpQuotaArrangement.getOID();
			}
		}	
		if(arrangementID > 0){
			List<EMM_QuotaArrangementDtl> arrangementDetailList =  EMM_QuotaArrangementDtl.loader(this.getMidContext())
			.POID(arrangementID).VendorID(vendorID).loadList();
			if(arrangementDetailList != null){
				arrangementDetailID = arrangementDetailList.get(0).getOID();
			}
		}
		return arrangementDetailID;
	}
	
	/**
	 * Returns false when any blocked source list entry (BlockedSrceForApply 1) for this vendor,
	 * plant and material covers the date. With no such entry, including when the material has no
	 * source list at all, the vendor counts as available.
	 */
	private boolean isSourceListAvailable(Long vendorID, Long plantID, Long materialID, Long time) throws Throwable{
        List<EMM_SourceList> sourceListList = EMM_SourceList.loader(this.getMidContext()).VendorID(vendorID).PlantID(plantID).MaterialID(materialID)
        .BlockedSrceForApply(1).ValidFrom("<=",time).ValidTo(">=",time).loadList();
        if (sourceListList != null && sourceListList.size() != 0) {
            //存在冻结清单
            return false;
        }
		return true;		
	}
	
    private boolean hasUnblockedSourceList(Long vendorID, Long plantID, Long materialID, Long time) throws Throwable{
        List<EMM_SourceList> sourceListList = EMM_SourceList.loader(this.getMidContext()).VendorID(vendorID).PlantID(plantID).MaterialID(materialID)
        .BlockedSrceForApply(0).ValidFrom("<=",time).ValidTo(">=",time).loadList();
        if (sourceListList != null && sourceListList.size() != 0) {
            return true;
        }
        return false;
    }	
		
	private Long findPurchaseInfoRecordCondDtlID(Long vendorID, Long plantID, Long materialID,
			Long time, int iType) throws Throwable {
		EGS_ConditionType conTypeObj = EGS_ConditionType.loader(this.getMidContext()).Code("A_M_PB00")
		.load();
		EMM_PurchaseInfoRecordHead purchaseInfoRecordHeadObj = EMM_PurchaseInfoRecordHead.loader(this.getMidContext())
		.VendorID(vendorID).MaterialID(materialID).load();
		if (purchaseInfoRecordHeadObj == null)	return 0L;
		List<EMM_PurchaseInfoRecordValid> purchaseInfoValidList = EMM_PurchaseInfoRecordValid.loader(this.getMidContext()).SOID(purchaseInfoRecordHeadObj.getOID()).
		ValidInfoType(iType).ValidDateFrom("<=",time).ValidDateEnd(">=",time).loadList();
		if (purchaseInfoValidList == null || purchaseInfoValidList.size() == 0) return 0L;
		Long oidPlantWide = new Long(0);
		Long oidSpecified = new Long(0);
		Long purchaseInfoRecCondDtlID = new Long(0);		
		for(EMM_PurchaseInfoRecordValid purchaseInfoValidObj : purchaseInfoValidList){
			if (purchaseInfoValidObj.getValidPlantID() > 0 
					&& !purchaseInfoValidObj.getValidPlantID().equals(plantID)) {
				continue;
			}
			EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtlObj = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext())
			.SOID(purchaseInfoRecordHeadObj.getOID()).PlantID(purchaseInfoValidObj.getValidPlantID()).InfoType(iType).load();
			if(purchaseInfoRecordDtlObj.getIsDelete() > 0){
				continue;
			}
			if(purchaseInfoValidObj.getValidPlantID() <= 0){
				oidPlantWide = purchaseInfoValidObj.getOID();
			}
			if(purchaseInfoValidObj.getValidPlantID().equals(plantID)){
				oidSpecified = purchaseInfoValidObj.getOID();
			}
		}
		if(oidPlantWide <= 0 && oidSpecified <= 0){
			return 0L;
		}
		if(oidSpecified > 0){
			oidPlantWide = oidSpecified;
		}
		if(oidPlantWide > 0){
			EMM_PurchaseInfoRecordCondDtl PurchaseInfoRecordCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).
			POID(oidPlantWide).ConditionTypeID(conTypeObj.getOID()).ItemInfoType(iType).load();
			if(PurchaseInfoRecordCondDtl != null) purchaseInfoRecCondDtlID = PurchaseInfoRecordCondDtl.getOID();
		}
		return purchaseInfoRecCondDtlID;		
	}

	private Long findPurchaseInfoRecordCondID(Long VendorID,Long PlantID,Long MaterialID,Long ValidDate,Long PurGroupID,int ConditionType) throws Throwable {
		Long result = 0L;
		
		EGS_ConditionType conditionType = EGS_ConditionType.loader(this.getMidContext()).Code("A_M_PB00").load();
		EMM_PurchaseInfoRecordHead infoRecordHead = null;
		infoRecordHead = EMM_PurchaseInfoRecordHead.loader(this.getMidContext()).VendorID(VendorID).MaterialID(MaterialID).load();
		if(infoRecordHead==null){
			return result;
		}
		
		List<EMM_PurchaseInfoRecordValid> infoRecordValids = null;
		infoRecordValids = EMM_PurchaseInfoRecordValid.loader(this.getMidContext()).ValidPurchasingOrgID(PurGroupID).SOID(infoRecordHead.getOID()).ValidInfoType(ConditionType)
					      .ValidDateFrom("<=", ValidDate).ValidDateEnd(">=", ValidDate).loadList();
		 
		if(infoRecordValids==null||infoRecordValids.size()==0)
		{
			return result;
		}
		
		Long OrganPurValidID = new Long(0L);
		Long PlantPurValidID = new Long(0L);
		Long purchaseInfoRecordCondDtlID=new Long(0L);		
		
		for(EMM_PurchaseInfoRecordValid infor : infoRecordValids){
			if(infor.getValidPlantID()>0&&!infor.getValidPlantID().equals(PlantID)){
				continue;
			} 
			EMM_PurchaseInfoRecordDtl infoDtl = null;
			infoDtl = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext()).SOID(infoRecordHead.getOID()).PlantID(infor.getValidPlantID()).InfoType(ConditionType).load();			
			if(infoDtl==null||infoDtl.getIsDelete()>1)
			{
				continue;
			}
			if(infor.getValidPlantID()<=0){
				OrganPurValidID=infor.getOID();
			} 
			if(infor.getValidPlantID().equals(PlantID)){
				PlantPurValidID=infor.getOID();
			}
		}		
		
		if(OrganPurValidID<=0&&PlantPurValidID<=0){
			return result;
		}
		
		if(PlantPurValidID>0){
			OrganPurValidID = PlantPurValidID;
		}
		
		if (OrganPurValidID > 0) {
			EMM_PurchaseInfoRecordCondDtl infoCondDtl = null;
			infoCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).POID(OrganPurValidID)
					        .ConditionTypeID(conditionType.getOID()).ItemInfoType(ConditionType).load();
			if (infoCondDtl != null) {
				purchaseInfoRecordCondDtlID = infoCondDtl.getOID();
			}
		}
		result = purchaseInfoRecordCondDtlID;
		return result;
	}

	/**
	 * Adds one source row for item POID to the automatic supplier document. The one ID is tried
	 * both as an info record condition detail OID and as a contract detail OID; the row takes
	 * vendor, plant, purchasing organization, net price, currency and order unit from whichever
	 * exists, and when both exist the contract values, written second, replace the shared fields.
	 */
	private void fillAutoSupplierSourceDtl(int ConditionType,Long PurchaseInfoRecordCondDtlID, MM_PRAutomaticSupplier prAutomaticSupplier,Long POID) throws Throwable {
		EMM_PR_SourceDtl prSourceDtl = prAutomaticSupplier.newEMM_PR_SourceDtl();
		EMM_PurchaseInfoRecordCondDtl infoCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).OID(PurchaseInfoRecordCondDtlID).load();
		if (infoCondDtl != null) {
			EMM_PurchaseInfoRecordHead infoRecordHead = EMM_PurchaseInfoRecordHead.load(this.getMidContext(),infoCondDtl.getSOID());
			prSourceDtl.setPOID(POID);
			prSourceDtl.setVendorID(infoRecordHead.getVendorID());
			prSourceDtl.setPurchaseInfoRecordID(infoRecordHead.getOID());
			prSourceDtl.setPlantID(infoCondDtl.getItemPlantID());
			prSourceDtl.setPurchaseOrganizationID(infoCondDtl.getItemPurchasingOrgID());
			prSourceDtl.setNetPrice(infoCondDtl.getNetPrice());
			prSourceDtl.setCurrencyID(infoCondDtl.getNetPriceCurrencyID());
			prSourceDtl.setOrderUnitID(infoCondDtl.getNetPriceAmountUnitID());
		}
		EMM_ContractDtl contractDtl = EMM_ContractDtl.loader(this.getMidContext()).OID(PurchaseInfoRecordCondDtlID).load();
		if (contractDtl != null) {
			EMM_ContractHead contractHead = EMM_ContractHead.load(this.getMidContext(),contractDtl.getSOID());
			prSourceDtl.setPOID(POID);
			prSourceDtl.setVendorID(contractHead.getVendorID());
			prSourceDtl.setAgreementID(contractHead.getOID());
			prSourceDtl.setPlantID(contractDtl.getPlantID());
			prSourceDtl.setPurchaseOrganizationID(contractDtl.getPurchasingOrganizationID());
			prSourceDtl.setNetPrice(contractDtl.getNetPrice());
			prSourceDtl.setCurrencyID(contractDtl.getCurrencyID());
			prSourceDtl.setOrderUnitID(contractDtl.getUnitID());
			prSourceDtl.setAgreementItemNo(contractDtl.getSequence());
		}
	}

	/**
	 * Adds a source row to the requisition for item ItemRowOID, reading the ID both as an info
	 * record condition detail and as a contract detail. The info record path is skipped when the
	 * item already has a source row for the same vendor; the contract path always appends a row
	 * and also records the agreement and its item number.
	 */
	private void addSourceDtlFromRecordOrContract(int ConditionType,Long PurchaseInfoRecordCondDtlID, MM_PurchaseRequisition prBillObject,Long ItemRowOID) throws Throwable {
		EMM_PR_SourceDtl EMM_PR_SourceDtl = null;
		List<EMM_PR_SourceDtl> prSourceDtls = prBillObject.emm_pR_SourceDtls("POID", ItemRowOID);
		
		EMM_PurchaseInfoRecordCondDtl infoCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).OID(PurchaseInfoRecordCondDtlID).load();
		boolean bflag = false;
		if (infoCondDtl != null) {
			EMM_PurchaseInfoRecordHead infoRecordHead = EMM_PurchaseInfoRecordHead.load(this.getMidContext(),infoCondDtl.getSOID());
			for (EMM_PR_SourceDtl prSrcDtlObject : prSourceDtls) {
				if (prSrcDtlObject.getVendorID().equals(infoRecordHead.getVendorID())) {
					bflag = true;
					break;
				}
			}
			if (bflag == false) {
				EMM_PR_SourceDtl = prBillObject.newEMM_PR_SourceDtl();
				EMM_PR_SourceDtl.setPOID(ItemRowOID);
				EMM_PR_SourceDtl.setVendorID(infoRecordHead.getVendorID());
				EMM_PR_SourceDtl.setPurchaseInfoRecordID(infoRecordHead.getOID());
				EMM_PR_SourceDtl.setPlantID(infoCondDtl.getItemPlantID());
				EMM_PR_SourceDtl.setPurchaseOrganizationID(infoCondDtl.getItemPurchasingOrgID());
				EMM_PR_SourceDtl.setNetPrice(infoCondDtl.getNetPrice());
				EMM_PR_SourceDtl.setCurrencyID(infoCondDtl.getNetPriceCurrencyID());
				EMM_PR_SourceDtl.setOrderUnitID(infoCondDtl.getNetPriceAmountUnitID());
			}
		}
		EMM_ContractDtl contractDtl = EMM_ContractDtl.loader(this.getMidContext()).OID(PurchaseInfoRecordCondDtlID).load();
		if (contractDtl != null) {
			EMM_ContractHead contractHead = EMM_ContractHead.load(this.getMidContext(),contractDtl.getSOID());
			EMM_PR_SourceDtl = prBillObject.newEMM_PR_SourceDtl();
			EMM_PR_SourceDtl.setPOID(ItemRowOID);
			EMM_PR_SourceDtl.setVendorID(contractHead.getVendorID());
			EMM_PR_SourceDtl.setAgreementID(contractHead.getOID());
			EMM_PR_SourceDtl.setPlantID(contractDtl.getPlantID());
			EMM_PR_SourceDtl.setPurchaseOrganizationID(contractDtl.getPurchasingOrganizationID());
			EMM_PR_SourceDtl.setNetPrice(contractDtl.getNetPrice());
			EMM_PR_SourceDtl.setCurrencyID(contractDtl.getCurrencyID());
			EMM_PR_SourceDtl.setOrderUnitID(contractDtl.getUnitID());
			EMM_PR_SourceDtl.setAgreementItemNo(contractDtl.getSequence());
		}

	}

	/**
	 * Copies the item's source row onto it when source determination is switched on in the header,
	 * an item row is current, and exactly one source row belongs to that item; with none or
	 * several, nothing changes.
	 */
	@SuppressWarnings("unchecked")
	public void allocateVendor() throws Throwable {
		RichDocument document = getDocument();	
		MM_PurchaseRequisition prBillObject = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		int isSourceDetermination = TypeConvertor.toInteger(document.getHeadFieldValue("IsSourceDetermination"));
		if(isSourceDetermination <=0){
			return;
		}
		Long currentID = this.getDocument().getCurrentOID( "EMM_PurchaseRequisitionDtl");
		if(currentID<=0){
			return;
		}
		if(prBillObject.emm_pR_SourceDtls("POID", currentID).size()!=1){
			return;
		}
		this.setVendorID(
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getVendorID(),
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getPurchaseOrganizationID(),
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getPurchaseInfoRecordID(), 
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getOrderUnitID(), 
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getAgreementID(), 
				new Long(prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getAgreementItemNo()));

	}

	private int createVendorSourcesForItem(Long ItemRowOID, Long PlantID,Long MaterialID, Long DeliveryDate, Long PurchaseOrgID,Long ItemCategoryID, Long EMM_PR_SourceDtlsPOID) throws Throwable {
		int result = 0;
		Long recordCondDtlID = 0L;

		// item category "K" searches contract conditions (2), otherwise schedule line conditions (3)
		int condType = 3;
		if (ItemCategoryID>0) {
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), ItemCategoryID);			
			if (itemCategories.getCode().equals("K")) {
				condType = 2;
			}
		}

		List<EMM_SourceList> sourceLists = null;
		sourceLists = EMM_SourceList.loader(this.getMidContext())
				.BlockedSrceForApply(0).PlantID(PlantID)
				.MaterialID(MaterialID).ValidFrom("<=", DeliveryDate).ValidTo(">=", DeliveryDate).loadList();
		
		Long currentID = null;
		if(ItemRowOID > 0){
			currentID = ItemRowOID;
		} else {
			currentID = this.getDocument().getCurrentOID( "EMM_PurchaseRequisitionDtl");
		}
		if (currentID <= 0) {
			throw new Exception("\u8bf7\u5148\u9009\u62e9\u660e\u7ec6\u884c");
		}
		
		EMM_PurchaseRequisitionDtl EMM_PurchaseRequisitionDtl = null;
		EMM_PurchaseRequisitionDtl = EMM_PurchaseRequisitionDtl.loader(_context).OID(ItemRowOID).load();
		
		MM_PurchaseRequisition prBillObject = null;
		if(ItemRowOID > 0){
			prBillObject = MM_PurchaseRequisition.load(_context, EMM_PurchaseRequisitionDtl.getSOID());
		}else{
			prBillObject = MM_PurchaseRequisition.parseEntity(_context);
		}

		List<EMM_PR_SourceDtl> prSourceDtls = prBillObject.emm_pR_SourceDtls("POID", currentID);
		for(EMM_PR_SourceDtl ebj :prSourceDtls){
			prBillObject.deleteEMM_PR_SourceDtl(ebj);
		}
		
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(MaterialID).PlantID(PlantID).load();
		if(materialPlant.getSourceList()>0){
			List<EMM_SourceList> sourceList1 = EMM_SourceList.loader(this.getMidContext()).PlantID(PlantID).MaterialID(MaterialID).loadList();
			if(sourceList1==null||sourceList1.size()==0){
				throw new Exception("\u8be5\u7269\u6599\u542f\u7528\u4e86\u8d27\u6e90\u6e05\u5355\uff0c\u8bf7\u5148\u7ef4\u62a4\u8d27\u6e90\u6e05\u5355");
			}
		}

		int ConditionType = 1;
		if (sourceLists != null && sourceLists.size() != 0) {
			List<EMM_SourceList> fixSourceLists = null;
			fixSourceLists = EMM_SourceList.loader(this.getMidContext())
					.FixSource(1).BlockedSrceForApply(0)
					.PlantID(PlantID).MaterialID(MaterialID)
					.ValidFrom("<=", DeliveryDate).ValidTo(">=", DeliveryDate).loadList();
			Long sourceListPurchasingOrgID = new Long(0L);
			if (fixSourceLists != null && fixSourceLists.size() > 0) {
				sourceListPurchasingOrgID = fixSourceLists.get(0).getPurchasingOrganizationID();
				if (sourceListPurchasingOrgID > 0)
				{
					recordCondDtlID = findPurchaseInfoRecordCondID(fixSourceLists.get(0).getVendorID(), PlantID,MaterialID, DeliveryDate,sourceListPurchasingOrgID, condType);
				} else {
					recordCondDtlID = findPurchaseInfoRecordCondDtlID(fixSourceLists.get(0).getVendorID(), PlantID,MaterialID, DeliveryDate, condType);
				}
				if (recordCondDtlID > 0) {
					result = result + 1;
					addSourceDtlFromRecordOrContract(ConditionType,recordCondDtlID, prBillObject,EMM_PR_SourceDtlsPOID);
					return result;
				}
			}
			for (EMM_SourceList sourceList : sourceLists) {
				sourceListPurchasingOrgID = sourceList.getPurchasingOrganizationID();
				recordCondDtlID = new Long(0L);
				if (sourceListPurchasingOrgID > 0) {
					recordCondDtlID = findPurchaseInfoRecordCondID(sourceList.getVendorID(), PlantID, MaterialID,DeliveryDate, sourceListPurchasingOrgID, condType);
				} else {
					recordCondDtlID = findPurchaseInfoRecordCondDtlID(sourceList.getVendorID(), PlantID, MaterialID, DeliveryDate, condType);
				}
				if (recordCondDtlID > 0)
				{
					result = result + 1;
					addSourceDtlFromRecordOrContract(ConditionType,recordCondDtlID, prBillObject, EMM_PR_SourceDtlsPOID);
				}
			}
			return result;
		}
			
		else {
			return result;
		}
	}

	@SuppressWarnings("unchecked")
	private int createVendorSourcesForCurrentItem(Long PlantID,Long MaterialID, Long DeliveryDate, Long PurchaseOrgID,Long ItemCategoryID, Long EMM_PR_SourceDtlsPOID) throws Throwable {
		int result = 0;
		Long recordCondDtlID = 0L;

		// item category "K" searches contract conditions (2), otherwise schedule line conditions (3)
		int condType = 3;
		if (ItemCategoryID>0) {
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), ItemCategoryID);			
			if (itemCategories.getCode().equals("K")) {
				condType = 2;
			}
		}

		List<EMM_SourceList> sourceLists = null;
		sourceLists = EMM_SourceList.loader(this.getMidContext())
				.BlockedSrceForApply(0).PlantID(PlantID)
				.MaterialID(MaterialID).ValidFrom("<=", DeliveryDate).ValidTo(">=", DeliveryDate).loadList();
		
		Long currentID = this.getDocument().getCurrentOID( "EMM_PurchaseRequisitionDtl");
		if (currentID <= 0) {
			throw new Exception("\u8bf7\u5148\u9009\u62e9\u660e\u7ec6\u884c");
		}
		
		MM_PurchaseRequisition prBillObject = MM_PurchaseRequisition.parseEntity(_context);

		List<EMM_PR_SourceDtl> prSourceDtls = prBillObject.emm_pR_SourceDtls("POID", currentID);
		for(EMM_PR_SourceDtl ebj :prSourceDtls){
			prBillObject.deleteEMM_PR_SourceDtl(ebj);
		}
		
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(MaterialID).PlantID(PlantID).load();
		if(materialPlant.getSourceList()>0){
			List<EMM_SourceList> sourceList1 = EMM_SourceList.loader(this.getMidContext()).PlantID(PlantID).MaterialID(MaterialID).loadList();
			if(sourceList1==null||sourceList1.size()==0){
				throw new Exception("\u8be5\u7269\u6599\u542f\u7528\u4e86\u8d27\u6e90\u6e05\u5355\uff0c\u8bf7\u5148\u7ef4\u62a4\u8d27\u6e90\u6e05\u5355");
			}
		}

		int ConditionType = 1;
		if (sourceLists != null && sourceLists.size() != 0) {
			List<EMM_SourceList> fixSourceLists = null;
			fixSourceLists = EMM_SourceList.loader(this.getMidContext())
					.FixSource(1).BlockedSrceForApply(0)
					.PlantID(PlantID).MaterialID(MaterialID)
					.ValidFrom("<=", DeliveryDate).ValidTo(">=", DeliveryDate).loadList();
			Long sourceListPurchasingOrgID = new Long(0L);
			if (fixSourceLists != null && fixSourceLists.size() > 0) {
				sourceListPurchasingOrgID = fixSourceLists.get(0).getPurchasingOrganizationID();
				if (sourceListPurchasingOrgID > 0)
				{
					recordCondDtlID = findPurchaseInfoRecordCondID(fixSourceLists.get(0).getVendorID(), PlantID,MaterialID, DeliveryDate,sourceListPurchasingOrgID, condType);
				} else {
					recordCondDtlID = findPurchaseInfoRecordCondDtlID(fixSourceLists.get(0).getVendorID(), PlantID,MaterialID, DeliveryDate, condType);
				}
				if (recordCondDtlID > 0) {
					result = result + 1;
					addSourceDtlFromRecordOrContract(ConditionType,recordCondDtlID, prBillObject,EMM_PR_SourceDtlsPOID);
					return result;
				}
			}
			for (EMM_SourceList sourceList : sourceLists) {
				sourceListPurchasingOrgID = sourceList.getPurchasingOrganizationID();
				recordCondDtlID = new Long(0L);
				if (sourceListPurchasingOrgID > 0) {
					recordCondDtlID = findPurchaseInfoRecordCondID(sourceList.getVendorID(), PlantID, MaterialID,DeliveryDate, sourceListPurchasingOrgID, condType);
				} else {
					recordCondDtlID = findPurchaseInfoRecordCondDtlID(sourceList.getVendorID(), PlantID, MaterialID, DeliveryDate, condType);
				}
				if (recordCondDtlID > 0)
				{
					result = result + 1;
					addSourceDtlFromRecordOrContract(ConditionType,recordCondDtlID, prBillObject, EMM_PR_SourceDtlsPOID);
				}
			}
			return result;
		}
			
		else {
			return result;
		}
	}

	@SuppressWarnings("unused")
	private Long allocateQuotaVendor(Long PlantID,Long MaterialID, Long DeliveryDate, BigDecimal RequQty,Long EMM_PR_SourceDtlsPOID, Long ItemCategoryID) throws Throwable {
		Long recordCondDtlID = 0L;
		// item category "K" searches contract conditions (2), otherwise schedule line conditions (3)
		int condType = 3;
		if (ItemCategoryID>0) {
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), ItemCategoryID);			
			if (itemCategories.getCode().equals("K")) {
				condType = 2;
			}
		}
		DataTable quotaArrangementTable = this.getResultSet(new SqlString().append("Select * from EMM_QuotaArrangement where PlantID=").appendPara(PlantID)
				.append(" and MaterialID=").appendPara(MaterialID)
				.append(" and ").appendPara(DeliveryDate).append(" between ValidFrom and validto"));
		Long quotaArrangementType = new Long(0L);
		if (quotaArrangementTable.size() == 0) {
			return 0L;
		}
		quotaArrangementType = quotaArrangementTable.getLong(0,"OID");
		DataTable quotaArrangementDtlTable = this.getResultSet(new SqlString().append("Select vendorid,(AllocateQty+QuotaBaseQty)/Quota as ratio,MaxLotSize,MinLotSize from EMM_QuotaArrangementDtl where POID=")
				.appendPara(quotaArrangementType).append(" order by ratio asc"));
		Long vendorid = new Long(0L);
		if (quotaArrangementDtlTable.size() == 0) {
			return 0L;
		}
		for (int i = 0; i < quotaArrangementDtlTable.size(); i++) {
			vendorid = quotaArrangementDtlTable.getLong(i, "VendorID");
			recordCondDtlID = findPurchaseInfoRecordCondDtlID(vendorid, PlantID, MaterialID, DeliveryDate, condType);
			Boolean flag = this.isSourceListAvailable(vendorid, PlantID, MaterialID, DeliveryDate);
			if (!flag) {
				recordCondDtlID = new Long(0L);
			}
			if (recordCondDtlID > 0) {
				refreshSourceDtls(recordCondDtlID, EMM_PR_SourceDtlsPOID);
				return recordCondDtlID;
			}
		}
		return 0L;
	}

	@SuppressWarnings("unchecked")
	private void refreshSourceDtls(Long purchaseInfoRecordCondDtlID, Long EMM_PR_SourceDtlsPOID) throws Throwable {
		MM_PurchaseRequisition prBillObject = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PR_SourceDtl> prSourceDtls = prBillObject.emm_pR_SourceDtls();
		for (EMM_PR_SourceDtl ebj : prSourceDtls) {			
			if (ebj.getPOID().equals(EMM_PR_SourceDtlsPOID)) {
				prBillObject.deleteEMM_PR_SourceDtl(ebj);
			}
		}
		addSourceDtlFromRecordOrContract(1,purchaseInfoRecordCondDtlID, prBillObject, EMM_PR_SourceDtlsPOID);
	}

	/**
	 * Writes a vendor choice onto the form's current item row: purchasing organization, info
	 * record, fixed vendor, order unit, agreement and agreement item, and it clears the RFQ flag
	 * and the assisting vendor. The changes stay in the document; nothing is saved and quota is
	 * not rebooked.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setVendorID(Long VendorID, Long PurchaseOrganizationID,
			Long PurchaseInfoRecordID, Long OrderUnitID, Long AgreementID,
			Long AgreementItemNo) throws Throwable {
		Long currentID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		MM_PurchaseRequisition prBill = MM_PurchaseRequisition.parseDocument(this.getDocument());
		// The delivery date is read before any vendor field changes and written back last, so the
		// row ends with the date it had before the call.
		Long DeliveryDate = prBill.getDeliveryDate(currentID);
		prBill.setPurchasingOrganizationID(currentID, PurchaseOrganizationID);
		prBill.setInfoRecordID(currentID, PurchaseInfoRecordID);
		prBill.setFixedVendorID(currentID, VendorID);
		prBill.setOrderUnitID(currentID, OrderUnitID);
		prBill.setAgreementID(currentID, AgreementID);
		// AgreementItemNo is narrowed to int; a null value fails on intValue.
		prBill.setAgreementItem(currentID, AgreementItemNo.intValue());
		
		prBill.setRfqIdentifying(currentID, 0);
		prBill.setAssistFixedVendorID(currentID, 0L);
		
		prBill.setDeliveryDate(currentID, DeliveryDate);
	}

	/**
	 * Same as the current-row variant, but for the item with OID PRPOID, so vendors can be set on
	 * rows other than the focused one.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setVendorID(Long PRPOID,Long VendorID, Long PurchaseOrganizationID,
			Long PurchaseInfoRecordID, Long OrderUnitID, Long AgreementID,
			Long AgreementItemNo) throws Throwable {
		MM_PurchaseRequisition prBill = MM_PurchaseRequisition.parseDocument(this.getDocument());
		
		Long DeliveryDate = prBill.getDeliveryDate(PRPOID);
		prBill.setPurchasingOrganizationID(PRPOID, PurchaseOrganizationID);
		prBill.setFixedVendorID(PRPOID, VendorID);
		prBill.setInfoRecordID(PRPOID, PurchaseInfoRecordID);
		prBill.setOrderUnitID(PRPOID, OrderUnitID);
		prBill.setAgreementID(PRPOID, AgreementID);
		prBill.setAgreementItem(PRPOID, AgreementItemNo.intValue());
		
		prBill.setRfqIdentifying(PRPOID, 0);
		
		prBill.setAssistFixedVendorID(PRPOID, 0L);
		
		prBill.setDeliveryDate(PRPOID, DeliveryDate);
	}

	/**
	 * 回写供应商信息
	 * 
	 * @param dtlOID EMM_PurchaseRequisitionDtl OID
	 * @param billID MM_PurchaseRequisition BillID
	 * @param fixedVendorID 供应商OID
	 * @param purchasingOrganizationID 采购组织OID
	 * @param infoRecordID 采购信息记录OID
	 * @param orderUnitID 采购单位OID
	 * @param agreementID 协议OID
	 * @param agreementItem 协议项目号
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setVendorID(Long dtlOID, Long billID, Long fixedVendorID, Long purchasingOrganizationID, Long infoRecordID,
			Long orderUnitID, Long agreementID, Long agreementItem) throws Throwable {
		// Unlike the other variants, this loads the bill from storage by BillID, changes the item
		// there, saves it at once with directSave and then rebooks quota with setArrangement, so a
		// vendor change moves the item's open quantity to the new vendor's quota detail.
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(_context).BillID(billID).load();
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(dtlOID);
		Long deliveryDate = purchaseRequisitionDtl.getDeliveryDate();
		purchaseRequisitionDtl.setPurchasingOrganizationID(purchasingOrganizationID);
		purchaseRequisitionDtl.setFixedVendorID(fixedVendorID);
		purchaseRequisitionDtl.setInfoRecordID(infoRecordID);
		purchaseRequisitionDtl.setOrderUnitID(orderUnitID);
		purchaseRequisitionDtl.setAgreementID(agreementID);
		purchaseRequisitionDtl.setAgreementItem(agreementItem.intValue());
		purchaseRequisitionDtl.setRfqIdentifying(0);
		purchaseRequisitionDtl.setAssistFixedVendorID(0L);
		// 重置交货日期为初始值
		purchaseRequisitionDtl.setDeliveryDate(deliveryDate);
		this.directSave(purchaseRequisition);
		// Quota is rebooked after the save, so setArrangement sees the vendor just written; its
		// reversal step first removes the amount booked under the previous vendor.
		setArrangement(purchaseRequisitionDtl, false);
	}

	/*
	 * 校验服务分配的分配类型
	 */
	private String validateServicesAssign(MM_PurchaseRequisition billContext,EMM_PR_ServicesDtl servicesDtl) throws Throwable  {
		// Returns an empty string when the service's assignment rows fit its distribution type,
		// otherwise a message. At least one row is needed; type 0 allows a single row, type 1
		// needs the QuantityPercentage values to add up to the service quantity (5 as 2 + 3), and
		// type 2 needs them to add up to 1. Sums are compared with compareTo, so 1.00 equals 1.
		// Any other type throws an exception without a message.
		String resultStr = "";
		List<EMM_PR_ServicesDtl_AssignDtl> assignList = EntityUtil.filter(billContext.emm_pR_ServicesDtl_AssignDtls(),
				EntityUtil.toMap("POID",servicesDtl.getOID()));
		if(assignList.size()==0) return "没有定义服务分配数据";
		switch(servicesDtl.getDistributionType()) {
		case 0:{
			if(assignList.size()>1) resultStr = "定义的服务分配数据多于一行";
			break;
		}
		case 1:{
			BigDecimal quantity = servicesDtl.getQuantity();
			BigDecimal sumPercentage = BigDecimal.ZERO;
			for(EMM_PR_ServicesDtl_AssignDtl assignDtl:assignList) {
				sumPercentage = sumPercentage.add(assignDtl.getQuantityPercentage());
			}
			if(quantity.compareTo(sumPercentage)!=0)  resultStr = "定义的服务分配中的数量不等于服务中的数量";
			break;
		}
		case 2:{
			BigDecimal sumPercentage = BigDecimal.ZERO;
			for(EMM_PR_ServicesDtl_AssignDtl assignDtl:assignList) {
				sumPercentage = sumPercentage.add(assignDtl.getQuantityPercentage());
			}
			if(sumPercentage.compareTo(BigDecimal.ONE)!=0)  resultStr = "定义的服务分配中的百分比总和不等于1";
			break;
		}
		default:throw new Exception();
		}
		return resultStr;
	}

	/**
	 * @Title validateLimitAssign
	 * @return String    校验结果说明 
	*/
	private String validateLimitAssign(MM_PurchaseRequisition billContext,EMM_PurchaseRequisitionDtl requisitionDtl) throws Throwable {
		// Returns an empty string when the item has limit assignment rows whose QuantityPercentage
		// values add up to exactly 1, such as 0.4 + 0.6; otherwise the matching message.
		String resultStr = "";
		List<EMM_PR_LimitAssignDtl> assignList = null;
		assignList = billContext.emm_pR_LimitAssignDtls("POID", requisitionDtl.getOID());
		if(assignList == null || assignList.size() == 0) {
			return "没有定义限制帐户分配数据";
		}
		BigDecimal sumPercentage = BigDecimal.ZERO;
		for (EMM_PR_LimitAssignDtl assignDtl : assignList) {
			sumPercentage = sumPercentage.add(assignDtl.getQuantityPercentage());
		}
		if(sumPercentage.compareTo(BigDecimal.ONE)!=0)   
			resultStr = "定义的限制帐户分配中的百分比总和不等于1";   //各行数量百分比的总和不等于1时返回说明
	   return resultStr;
	}

	/**
	 * @Title serviceAssignDataToAccountAssign
	 * @Description:服务/限制帐户分配数据 到帐户分配数据  的转换预处理
	 * @param requisitionDtlOID 采购申请行OID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void serviceAssignDataToAccountAssign(Long requisitionDtlOID) throws Throwable {
		// Rebuilds an item's account assignment rows from its service assignments and, for a
		// category D item with a positive overall limit or the no-limit flag, from its limit
		// assignments as well. Rows are merged by collectServicesAssign and collectLimitAssign
		// into one entry per key, and each entry becomes one account assignment row with its share
		// of the whole.
		MM_PurchaseRequisition billContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		//帐户分配数据分配类型key为KEY,value为此分配类型的原生ID,数量分配占比、净值
		Map<String, PurchaseServicesAssign> assignToAccountMaps = new HashMap<String, PurchaseServicesAssign>();
		
		//获取采购申请数据、帐户分配类别、限制帐户分配
		EMM_PurchaseRequisitionDtl requisitionDtl = billContext.emm_purchaseRequisitionDtl(requisitionDtlOID);
		// Nothing happens for an unknown item or one without an account assignment category,
		// because the category code decides how rows are merged.
		if(requisitionDtl == null) {return;}
		if (requisitionDtl.getAccountAssignmentCategoryID()<=0L) {return;}
		EGS_AccountAssignCategory assignCategory =  EGS_AccountAssignCategory.load(getMidContext(), requisitionDtl.getAccountAssignmentCategoryID());
		
		//获取当前采购申请行的服务->服务分配数据，汇总至分配数据中
		List<EMM_PR_ServicesDtl> servicesDtls = billContext.emm_pR_ServicesDtls();
		List<EMM_PR_ServicesDtl> allServicesDtls = EntityUtil.filter(servicesDtls,EntityUtil.toMap("POID",requisitionDtlOID));
		for (EMM_PR_ServicesDtl servicesDtl : allServicesDtls) {
			List<EMM_PR_ServicesDtl_AssignDtl> allSerivcesDtlAssignDtls = EntityUtil.filter(billContext.emm_pR_ServicesDtl_AssignDtls(),EntityUtil.toMap("POID",servicesDtl.getOID()));
			for (EMM_PR_ServicesDtl_AssignDtl assignDtl : allSerivcesDtlAssignDtls) {
				collectServicesAssign(assignDtl,assignCategory,assignToAccountMaps);		
			}
		}
		
		//获取限制帐户分配数据，汇总至分配数据中
		if(requisitionDtl.getItemCategoryID()>0L) {
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), requisitionDtl.getItemCategoryID());
			if(itemCategories.getCode().equalsIgnoreCase("D")) {	
				if(requisitionDtl.getOverallLimit().compareTo(BigDecimal.ZERO)>0 || requisitionDtl.getIsNoLimit()==1) {
					List<EMM_PR_LimitAssignDtl> allLimitAssignDtls = billContext.emm_pR_LimitAssignDtls("POID",requisitionDtlOID);
					if(allLimitAssignDtls!=null && allLimitAssignDtls.size()>0) {
						for (EMM_PR_LimitAssignDtl assignDtl : allLimitAssignDtls) {
							collectLimitAssign(assignDtl,assignCategory,assignToAccountMaps);	
						}
					}
				}
			}
		}

		// With no source rows at all, the existing account assignments are kept.
		if(assignToAccountMaps.size() ==0) {return;}
		
//		重新计算每个申请行的比例
		BigDecimal totalPurpose = BigDecimal.ZERO;
		// Shares are weighted by net value when the net values add up to more than zero; only when
		// they sum to zero are the quantity percentages used instead. Example: net values 300 and
		// 100 give shares 0.75 and 0.25.
		boolean assignByNetValue = false; //默认是按照数量百分比分配
		for (PurchaseServicesAssign servicesAssign : assignToAccountMaps.values()) {
			totalPurpose = totalPurpose.add(servicesAssign.getNetValue());
		}
		if(totalPurpose.compareTo(BigDecimal.ZERO)==0) {
			for (PurchaseServicesAssign servicesAssign : assignToAccountMaps.values()) {
				totalPurpose = totalPurpose.add(servicesAssign.getQuantityPercentage());
			}
		}else {
			assignByNetValue = true;
		}
		// Checked before anything is deleted, so an item whose weights all total zero keeps its
		// old rows.
		if(totalPurpose.compareTo(BigDecimal.ZERO)==0) {return;} //分配比例依旧为零，不会有新的分配数据
		
		//清除原有的帐户分配数据
		List<EMM_PR_AccountAssignDtl> oldAccountAssignDtls = billContext.emm_pR_AccountAssignDtls();
		for (EMM_PR_AccountAssignDtl oldAccountAssignDtl : oldAccountAssignDtls) {
			billContext.deleteEMM_PR_AccountAssignDtl(oldAccountAssignDtl);
		}
		
//		依次分摊每个成本中心的数量分配百分比
//		仅有一条分配数据时，以1减去已分配比例来计算
		int i = 2;
		BigDecimal percentageLeft = BigDecimal.ZERO;
		for (PurchaseServicesAssign servicesAssign : assignToAccountMaps.values()) {
			
			BigDecimal BusinessQuantity = BigDecimal.ZERO;
			if(i-1 == assignToAccountMaps.size()) {
				BusinessQuantity  = BigDecimal.ONE.subtract(percentageLeft);
			}else {
				if(assignByNetValue) {
					// Divided at scale 10 with rounding mode 4 (ROUND_HALF_UP); entries come in
					// the HashMap's iteration order, not in the order the rows were read.
					BusinessQuantity  = servicesAssign.getNetValue().divide(totalPurpose,10,4);
				}else {
					BusinessQuantity  = servicesAssign.getQuantityPercentage().divide(totalPurpose,10,4);
				}
			}

			
//			生成新帐户分配数据至申请行的帐户分配数据中
			EMM_PR_AccountAssignDtl accountAssignDtl = billContext.newEMM_PR_AccountAssignDtl();
			accountAssignDtl.setPOID(requisitionDtlOID);
			// The share is written as both BusinessQuantity and Percentage, so both fields hold
			// the same fraction of 1.
			accountAssignDtl.setBusinessQuantity(BusinessQuantity);
			accountAssignDtl.setPercentage(BusinessQuantity);
			accountAssignDtl.setCostCenterID(servicesAssign.getCostCenterID());
			accountAssignDtl.setProfitCenterID(servicesAssign.getProfitCenterID());
			accountAssignDtl.setGLAccountID(servicesAssign.getGlAccountID());
			accountAssignDtl.setBusinessAreaID(servicesAssign.getBusinessAreaID());
			accountAssignDtl.setAssetID(servicesAssign.getAssetID());
			accountAssignDtl.setWBSElementID(servicesAssign.getwBSElementID());
			accountAssignDtl.setNetworkID(servicesAssign.getNetworkID());
			accountAssignDtl.setActivityID(servicesAssign.getActivityID());
			accountAssignDtl.setOrderCategory(servicesAssign.getOrderCategory());
			accountAssignDtl.setOrderNo(servicesAssign.getPPOrderNo());
			percentageLeft = percentageLeft.add(BusinessQuantity);
		}
		// More than one entry switches the item to means 1 and sets InvoiceAssignment; a single
		// entry sets both to 0.
		boolean multi = assignToAccountMaps.size()==1 ? false : true;
		requisitionDtl.setAccountAssignmentMeans(multi?1:0);
		requisitionDtl.setInvoiceAssignment(multi?1:0);
	}

	/**
	 * @Title collectServicesAssign
	 * @Description 按帐户分配类别汇总服务分配数据
	 */
	private void collectServicesAssign(EMM_PR_ServicesDtl_AssignDtl assignDtl,EGS_AccountAssignCategory assignCategory, Map<String, PurchaseServicesAssign> assignToAccountMaps) throws Throwable {
		// The key decides which rows merge: for category K, rows with the same cost center and GL
		// account join; for A, the same asset and GL account; for any other category each row
		// keeps its own key, its OID, so nothing merges.
		String key = "";
		if(assignCategory.getCode().equalsIgnoreCase("K")) {
			key = String.format("%s-%s", assignDtl.getCostCenterID(),assignDtl.getGLAccountID());
		}else if(assignCategory.getCode().equalsIgnoreCase("A")) {
			key = String.format("%s-%s", assignDtl.getAssetID(),assignDtl.getGLAccountID());
		}else {
			key = TypeConvertor.toString(assignDtl.getOID());
		}
		// A later row with the same key adds its net value (setNetValue adds). Its quantity percentage is
		// not added, so the first row's percentage stays.
		if(assignToAccountMaps.containsKey(key)) {
			assignToAccountMaps.get(key).setNetValue(assignDtl.getNetValue());
		}else {
			PurchaseServicesAssign servicesAssign = new PurchaseServicesAssign();
			servicesAssign.setAssetID(assignDtl.getAssetID());
			servicesAssign.setNetValue(assignDtl.getNetValue());
			servicesAssign.setCostCenterID(assignDtl.getCostCenterID());
			servicesAssign.setGlAccountID(assignDtl.getGLAccountID());
			servicesAssign.setProfitCenterID(assignDtl.getProfitCenterID());
			servicesAssign.setBusinessAreaID(assignDtl.getBusinessAreaID());
			servicesAssign.setwBSElementID(assignDtl.getWBSElementID());
			servicesAssign.setNetworkID(assignDtl.getNetworkID());
			servicesAssign.setActivityID(assignDtl.getActivityID());
			servicesAssign.setQuantityPercentage(assignDtl.getQuantityPercentage());
			servicesAssign.setOrderCategory(assignDtl.getOrderCategory());
			servicesAssign.setPPOrderNo(assignDtl.getOrderNo());
			assignToAccountMaps.put(key, servicesAssign);
		}	
	}

	/**
	 * Same merging as collectServicesAssign, for limit assignment rows. The map is shared, so a
	 * limit row can join an entry created from a service row with the same key, adding only its
	 * net value.
	 */
	private void collectLimitAssign(EMM_PR_LimitAssignDtl assignDtl,EGS_AccountAssignCategory assignCategory, Map<String, PurchaseServicesAssign> assignToAccountMaps) throws Throwable {
		String key = "";
		if(assignCategory.getCode().equalsIgnoreCase("K")) {
			key = String.format("%s-%s", assignDtl.getCostCenterID(),assignDtl.getGLAccountID());
		}else if(assignCategory.getCode().equalsIgnoreCase("A")) {
			key = String.format("%s-%s", assignDtl.getAssetID(),assignDtl.getGLAccountID());
		}else {
			key = TypeConvertor.toString(assignDtl.getOID());
		}
		if(assignToAccountMaps.containsKey(key)) {
			assignToAccountMaps.get(key).setNetValue(assignDtl.getNetValue());
		}else {
			PurchaseServicesAssign servicesAssign = new PurchaseServicesAssign();
			servicesAssign.setAssetID(assignDtl.getAssetID());
			servicesAssign.setNetValue(assignDtl.getNetValue());
			servicesAssign.setCostCenterID(assignDtl.getCostCenterID());
			servicesAssign.setGlAccountID(assignDtl.getGLAccountID());
			servicesAssign.setProfitCenterID(assignDtl.getProfitCenterID());
			servicesAssign.setBusinessAreaID(assignDtl.getBusinessAreaID());
			servicesAssign.setwBSElementID(assignDtl.getWBSElementID());
			servicesAssign.setNetworkID(assignDtl.getNetworkID());
			servicesAssign.setActivityID(assignDtl.getActivityID());
			servicesAssign.setQuantityPercentage(assignDtl.getQuantityPercentage());
			servicesAssign.setOrderCategory(assignDtl.getOrderCategory());
			servicesAssign.setPPOrderNo(assignDtl.getOrderNo());		
			assignToAccountMaps.put(key, servicesAssign);	
		}	
	}

	/**
	 * @Title servicesAssign
	 * @Description 服务分配的预计算净值
	 * @param requisitionDtlOID 采购申请行OID
	 * @param requisitionServicesDtlOID 服务行OID
	 * @param isFilled 是否转换到帐户分配数据
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void servicesAssign(Long requisitionDtlOID,Long requisitionServicesDtlOID,boolean isFilled) throws Throwable {
		// Spreads one service's net value, quantity times gross price, over its assignment rows in
		// proportion to their quantity percentages and sets each row's percentage share; with
		// isFilled true it then rebuilds the item's account assignments. Negative IDs return at
		// once.
		if(requisitionDtlOID<0L || requisitionServicesDtlOID<0L) {return;}
		MM_PurchaseRequisition billContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		
		//转存服务数据净值
		List<EMM_PR_ServicesDtl> servicesDtls = EntityUtil.filter(billContext.emm_pR_ServicesDtls(),EntityUtil.toMap("OID",requisitionServicesDtlOID));
		if(servicesDtls.size()==0) {return;}
		EMM_PR_ServicesDtl servicesDtl = servicesDtls.get(0);
		
		//计算服务的总采购净值
		BigDecimal totalNetPrie = servicesDtl.getQuantity().multiply(servicesDtl.getGrossPrice());//净值=服务数量*总价
		
		//获取服务分配的数量分配百分比
		List<EMM_PR_ServicesDtl_AssignDtl> assignDtls = EntityUtil.filter(billContext.emm_pR_ServicesDtl_AssignDtls(),EntityUtil.toMap("POID",requisitionServicesDtlOID));
		BigDecimal totalPurpose = BigDecimal.ZERO;
		for (EMM_PR_ServicesDtl_AssignDtl assignDtl : assignDtls) {
			totalPurpose = totalPurpose.add(assignDtl.getQuantityPercentage());
		}
		// Nothing is spread when the percentages sum to zero, which also keeps the divisions below
		// away from a zero divisor.
		if(totalPurpose.compareTo(BigDecimal.ZERO) ==0) {return;}
		
		//分配从尾部、依次分摊每个成本中心的数量分配百分比
		BigDecimal totalRequisitionDtlQuantityPercentage =  totalPurpose;
		int assignDtlsLen = assignDtls.size();
		int i = 1;
		// Rows are walked from last to first, each taking remaining net × its percentage ÷
		// remaining percentage, so rounding leftovers end on the first row. Example: net 1000 with
		// percentages 0.2, 0.3, 0.5 gives 500, then 500 × 0.3 ÷ 0.5 = 300, then 200 × 0.2 ÷ 0.2 =
		// 200.
		for (int j = assignDtlsLen-1; j >= 0; j--) {
			EMM_PR_ServicesDtl_AssignDtl assignDtl = assignDtls.get(j);
			BigDecimal netValue = BigDecimal.ZERO;
			BigDecimal assignDtlQantity = assignDtl.getQuantityPercentage();
			if (i == billContext.emm_pR_ServicesDtl_AssignDtls().size()) {
				netValue = totalNetPrie;
			} else {
				if (totalPurpose.compareTo(BigDecimal.ZERO)==1) {
					netValue = totalNetPrie.multiply(assignDtlQantity).divide(totalPurpose,10,4);
				}
			}
			assignDtl.setNetValue(netValue);
			if(billContext.emm_pR_ServicesDtl_AssignDtls().size() ==1) {
				assignDtl.setPercentage(BigDecimal.ONE);
			}else {
				if (totalRequisitionDtlQuantityPercentage.compareTo(BigDecimal.ZERO)==1) {
					// The share is taken against the original total kept in
					// totalRequisitionDtlQuantityPercentage, not the shrinking remainder, so 0.5
					// of a total of 1.0 gives 0.5.
					assignDtl.setPercentage(assignDtlQantity.divide(totalRequisitionDtlQuantityPercentage,10,4));
				}
			}
			totalNetPrie = totalNetPrie.subtract(netValue);
			totalPurpose = totalPurpose.subtract(assignDtlQantity);
			i++;
		}
		if (isFilled) {
			serviceAssignDataToAccountAssign(requisitionDtlOID);
		}
		return;
	}

	/**
	 * @Title limitAssign
	 * @Description 限制帐户分配的预计算净值
	 * @param requisitionDtlOID 采购申请行OID
	 * @param isFilled 是否转换到帐户分配数据
	 * @throws Throwable
	 */
	public void limitAssign(Long requisitionDtlOID,boolean isFilled) throws Throwable {
		// Spreads the item's expected value over limit assignment rows by quantity percentage,
		// walking backwards with the same remaining-share step as servicesAssign and writing
		// NetValue into the data table; with isFilled true it then rebuilds account assignments.
		// IDs of zero or less return at once.
		if(requisitionDtlOID <=0L) return;
		MM_PurchaseRequisition billContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		BigDecimal totalNetPrie = billContext.emm_purchaseRequisitionDtl(requisitionDtlOID).getExpectedValue();
		List<EMM_PR_LimitAssignDtl> assignDtls = billContext.emm_pR_LimitAssignDtls("POID", requisitionDtlOID);
		
		//获取限制帐户分配的数量分配百分比
		BigDecimal totalPurpose = BigDecimal.ZERO;
		for (EMM_PR_LimitAssignDtl assignDtl : assignDtls) {
			totalPurpose = totalPurpose.add(assignDtl.getQuantityPercentage());
		}

		//分配从尾部、依次分摊每个成本中心的数量分配百分比
		int i = 1;
		DataTable limitAssignDtl = billContext.getDataTable("EMM_PR_LimitAssignDtl");
		for (int j = limitAssignDtl.size()-1; j >= 0; j--) {
			BigDecimal netValue = BigDecimal.ZERO;
			BigDecimal assignDtl = limitAssignDtl.getNumeric(j, "QuantityPercentage");
			if (i == billContext.emm_pR_LimitAssignDtls().size()) {
				netValue = totalNetPrie;
			} else {
				if (totalPurpose.compareTo(BigDecimal.ZERO)==1) {
					netValue = totalNetPrie.multiply(assignDtl).divide(totalPurpose,10,4);
				}
			}
			limitAssignDtl.setNumeric(j, "NetValue", netValue);
			totalNetPrie = totalNetPrie.subtract(netValue);
			totalPurpose = totalPurpose.subtract(assignDtl);
			i++;
		}
		if (isFilled) {serviceAssignDataToAccountAssign(requisitionDtlOID);}
	}

	/**
	 *	展开物料BOM至组件清单
	 *	isFostering为true且已有组件时不重新展开，否则先删除当前行的组件再展开
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void doExplodeBOM(Long requisitionDtlOID, boolean isFostering) throws Throwable {
		// Fills the component rows of a category L item from its BOM. With isFostering true,
		// existing components are kept and no explosion runs; otherwise the item's components are
		// deleted first and rebuilt from the explosion.
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(requisitionDtlOID);
		EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), purchaseRequisitionDtl.getItemCategoryID());
		// 项目类别不是L时不分解
		if (!itemCategories.getCode().equalsIgnoreCase("L")) { return; }
		List componentBill = purchaseRequisition.emm_componentBills("POID", requisitionDtlOID);
		if (isFostering) {
			if (componentBill.size() > 0) {return;}
		} else {
			DataTable dataTable = purchaseRequisition.getDataTable("EMM_ComponentBill");
			int[] lines = dataTable.fastFilter("POID", requisitionDtlOID);
			// Deleting from the highest row index down keeps the lower indexes returned by
			// fastFilter pointing at the rows they were found for.
			for (int i = lines.length - 1; i >= 0; i--) {
				dataTable.delete(lines[i]);
			}
		}
		//按工厂和物料展开BOM至组件清单
		Long plantID = purchaseRequisitionDtl.getPlantID();
		Long materialID = purchaseRequisitionDtl.getMaterialID();
		// Without plant, material or a non-zero quantity, the old components are already gone and
		// none are added; the table is still marked dirty.
		if (!(plantID > 0 && materialID > 0)||purchaseRequisitionDtl.getBusinessQuantity().compareTo(BigDecimal.ZERO)==0) {
			this.getDocument().addDirtyTableFlag("EMM_ComponentBill");
			return ;
		}
		BigDecimal onAssemblyQuantity = BigDecimal.ZERO; //额定批量大小
		// The quantity passed to the explosion is the business quantity times numerator ÷
		// denominator at DECIMAL128 precision; 10 with 3/2 gives 15. A denominator of zero or less
		// leaves it at zero.
		if(purchaseRequisitionDtl.getOrder2BaseDenominator()>0) {
			onAssemblyQuantity = purchaseRequisitionDtl.getBusinessQuantity().multiply(BigDecimal.valueOf(purchaseRequisitionDtl.getOrder2BaseNumerator()))
					.divide(BigDecimal.valueOf(purchaseRequisitionDtl.getOrder2BaseDenominator()), MathContext.DECIMAL128);
		}
		
		// The BOM usage with code 1 selects which BOM is exploded.
		Long bomUsageID = EPP_BOMUsage.loader(getMidContext()).Code("1").loadNotNull().getOID();
		DataTable materialAssemblyDtlDataTable = new MaterialAssemblyDevelopment(getMidContext()).materialAssemblyData(
								plantID,
								materialID,
								onAssemblyQuantity,
								purchaseRequisitionDtl.getDeliveryDate(),
								0L,
								1,
								bomUsageID,
								1, 
								true);
		
		fillComponentBills(purchaseRequisition, purchaseRequisitionDtl, materialAssemblyDtlDataTable);
		boolean addFlag=materialAssemblyDtlDataTable.size() >0;
		boolean editFlag=materialAssemblyDtlDataTable.size() >0;
		//动态功能
		String.format("SetGridBehavior(5,%s,false,%s)", Boolean.valueOf(addFlag), Boolean.valueOf(editFlag));
	}

	/**
	 * Appends one component row per row of the explosion result, linked to the item and given its
	 * plant, fixed vendor and a requirement date from PurchaseOrderFormula. BOM fields come from
	 * addOneRowBOMDataEx, and further fields are mapped from the BOM detail through the
	 * PP_MaterialBOM2MM_PurchaseRequisition map; the BOM is loaded per row by the result's SOID.
	 */
	private void fillComponentBills(MM_PurchaseRequisition pr, EMM_PurchaseRequisitionDtl prItem, DataTable dt) throws Throwable {
		dt.beforeFirst();
		PurchaseOrderFormula orderFormula = new PurchaseOrderFormula(this.getMidContext());
		for (int i = 0; i < dt.size(); i++) {
			EMM_ComponentBill newCmpnBill = pr.newEMM_ComponentBill();
			newCmpnBill.setPOID(prItem.getOID());
			newCmpnBill.setPlantID(prItem.getPlantID());
			newCmpnBill.setRequirementDate(orderFormula.getDefaultRequirementDate(prItem.getOID(), prItem.getDeliveryDate()));
			newCmpnBill.setFixVendorID(prItem.getFixedVendorID());
			orderFormula.addOneRowBOMDataEx(newCmpnBill, i, dt);
			PP_MaterialBOM bom = PP_MaterialBOM.load(_context, dt.getLong(i, "SOID"));
			EPP_MaterialBOMDtl BOMDItem = bom.epp_materialBOMDtl(newCmpnBill.getMaterialBOMDtlID());
			ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2MM_PurchaseRequisition", "EPP_MaterialBOMDtl", pr.document, newCmpnBill.getOID(), bom.document, BOMDItem.getOID());
		}
		getDocument().addDirtyTableFlag("EMM_ComponentBill");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	// 根据要求数量，重新计算基本单位数量
	public void setRequirementQuantity(int poid, BigDecimal requirementQuantity) throws Throwable{
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_ComponentBill> CBList = pr.emm_componentBills("POID", poid);
		if (CBList == null || CBList.size() == 0) 
			return ;
		DataTable cbTable = pr.getDataTable("EMM_ComponentBill");
		for (int i = 0; i < cbTable.size(); i++) {
			// Rows with IsQuantityFixed set keep their quantities.
			if (!TypeConvertor.toBoolean(cbTable.getInt(i, "IsQuantityFixed"))) {
				BigDecimal amountCount = requirementQuantity.multiply(TypeConvertor.toBigDecimal(cbTable.getNumeric(i, "BusinessBOMBaseQuantity")));
				cbTable.setNumeric(i, "BusinessQuantity", amountCount);
				BigDecimal qty = BigDecimal.ZERO;
				if (cbTable.getInt(i, "Order2BaseNumerator").intValue() > 0) {
					BigDecimal base = TypeConvertor.toBigDecimal(cbTable.getInt(i, "Order2BaseDenominator"));
					BigDecimal numerator = TypeConvertor.toBigDecimal(cbTable.getInt(i, "Order2BaseNumerator"));
					// Converts with numerator ÷ denominator, rounded up at scale 6; a numerator of
					// zero or less leaves qty at zero.
					qty = (amountCount.multiply(numerator)).divide(base, 6, RoundingMode.CEILING);
				}
				cbTable.setNumeric(i, "BusinessQuantity", qty);
				getDocument().addDirtyTableFlag("EMM_ComponentBill");
			}
		}
	}	

	/**
	 * Checks every item before save and throws on the first problem, naming the item's sequence.
	 * Category L needs component rows, category U needs the material maintained in the supplying
	 * plant, and category D needs services or a limit with valid service and limit assignments.
	 * Items with an account assignment category, or without one when checkIFNeedFM holds for the
	 * company code, must have account assignment rows that fit their means. Returns true when
	 * nothing fails.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	// 保存前检测行项目数据是否合法
	public boolean checkRowData() throws Throwable {
		// 按项目类别检测
		int index = 0;
		String message = "";
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PurchaseRequisitionDtl> itemList = pr.emm_purchaseRequisitionDtls();
		FMPurchaseFormula fmPurFormula = new FMPurchaseFormula(getMidContext());
		for (EMM_PurchaseRequisitionDtl item : itemList) { 
			String itemCategory = getItemCategoryCode(item.getItemCategoryID());
			// Category "_" skips the category checks; an item without a category gives "" and
			// enters this branch, where none of the named checks apply to it.
			if (!itemCategory.equals("_")) {
				if (!itemCategory.equalsIgnoreCase("D")) {
					if (itemCategory.equalsIgnoreCase("L") && pr.emm_componentBills().size() == 0) 
						throw new Exception(String.format("第 %s 行没有定义组件数据。", item.getSequence()));
					else if (itemCategory.equalsIgnoreCase("U")) {
						EGS_Material_Plant matPlant = EGS_Material_Plant.loader(this.getMidContext())
								.SOID(item.getMaterialID()).PlantID(item.getSupplyingPlantID()).load();
						if (matPlant == null) 
							throw new Exception(String.format("第 %s 行物料在供货工厂中未被维护", item.getSequence()));
					}
				}
				else {
					List<EMM_PR_ServicesDtl> servicesList = pr.emm_pR_ServicesDtls("POID", item.getOID());
					// A D item must have service rows, a positive overall limit or the no-limit
					// flag.
					if (servicesList.size() == 0 
							&& item.getOverallLimit().compareTo(BigDecimal.ZERO) <= 0 
							&& item.getIsNoLimit() == 0) { // 没有服务行明细，且总限制不大于0、未勾选无限制
						throw new Exception(String.format("第 %s 行没有定义服务或限制数据。", item.getSequence()));
					}
					for (EMM_PR_ServicesDtl servicesDtl : servicesList) {
						String message2 = validateServicesAssign(pr, servicesDtl);
						if(!message2.isEmpty()) {
							message = String.format("第 %s 行（%s）服务数据有误：",item.getSequence(),servicesDtl.getShortText());
							throw new Exception(message + message2);
						}
					}	
					if ( item.getOverallLimit().compareTo(BigDecimal.ZERO) > 0 || item.getIsNoLimit() == 1) {
						String message2 = validateLimitAssign(pr, item);
						if(!message2.isEmpty()) {
							message = String.format("第 %s 行限制数据有误：",item.getSequence());
							throw new Exception(message + message2);
						}
					}
				}
			}
			// 科目分配检测
			Long acctCategory = item.getAccountAssignmentCategoryID();
			int acctMeans = item.getAccountAssignmentMeans();
			 List<EMM_PR_AccountAssignDtl> acctDtlList = EntityUtil.filter(pr.emm_pR_AccountAssignDtls(), EntityUtil.toMap("POID",item.getOID()));
			 BigDecimal busQtyTotal = BigDecimal.ZERO;
			 BigDecimal percentageTotal = BigDecimal.ZERO;
			// Category D rows are left out here; their account assignment rows are built from
			// services and limits by serviceAssignDataToAccountAssign.
			boolean isErrorRow = (acctCategory > 0 && !itemCategory.equals("D")); // 类别为D的行不在此检测科目分配
			if (isErrorRow) {
				switch (acctMeans) {
					  // Means 0 (single): exactly one row, whose quantity equals the item
					  // quantity.
					  case 0: // 单个科目分配
						  if (acctDtlList.size() > 1) 
							  throw new Exception(String.format("第 %s 行科目分配对应的科目分配数据不应该大于一行。", item.getSequence()));
						  else if (acctDtlList.size() == 1) {
							  if (item.getBusinessQuantity().compareTo(acctDtlList.get(0).getBusinessQuantity()) != 0)
								  throw new Exception(String.format("第%s行科目分配行项目数量不等于科目分配明细表中数量。", item.getSequence()));
						  } else if (acctDtlList.size() == 0) 
							  throw new Exception(String.format("第 %s 行科目分配没有设置科目分配数据。", item.getSequence()));
						  break;
					  // Means 1 (by quantity): any number of rows except one, with row quantities
					  // summing to the item quantity, such as 4 + 6 for 10.
					  case 1: // 按数量分配
						  BigDecimal preQty = item.getBusinessQuantity(); // 项目数量
						 if (acctDtlList.size() == 1) 
							 throw new Exception(String.format("第%s行科目分配方法选择有误：如果只有一行科目分配项目，请选择单科目分配。", item.getSequence()));
	        	 		
						  for (EMM_PR_AccountAssignDtl acctDtlDtl : acctDtlList) 
							  busQtyTotal = busQtyTotal.add(acctDtlDtl.getBusinessQuantity());
						  if (preQty.compareTo(busQtyTotal) != 0) 
							  throw new Exception(String.format("第 %s 行科目分配对应的科目分配数量不等于行项目数量。", item.getSequence()));
						  break;
					  // Means 2 (by percentage): any number of rows except one, with percentages
					  // summing to exactly 1.
					  case 2: // 百分比
						  if (acctDtlList.size() == 1) 
							 throw new Exception(String.format("第%s行科目分配方法选择有误：如果只有一行科目分配项目，请选择单科目分配。", item.getSequence()));

						  for (EMM_PR_AccountAssignDtl acctDtlDtl : acctDtlList) 
							  percentageTotal = percentageTotal.add(acctDtlDtl.getPercentage());
						  if (percentageTotal.compareTo(BigDecimal.ONE) != 0) 
							  throw new Exception(String.format("第 %s 行科目分配对应的科目分配百分比不等于1。", item.getSequence()));
						  break;
					  } 
			} else if (acctCategory <= 0 && fmPurFormula.checkIFNeedFM(item.getCompanyCodeID())){ // 在开启了基金管理且没有科目分配类别
					 if (acctDtlList.size() > 1) 
						  throw new Exception(String.format("第 %s 行科目分配，在开启了基金管理且没有选择科目分配类别的情况下，对应的科目分配数据不应该大于一行。", item.getSequence()));
					 else if (acctDtlList.size() == 1) {
						 if (item.getBusinessQuantity().compareTo(acctDtlList.get(0).getBusinessQuantity()) != 0)
							  throw new Exception(String.format("第%s行科目分配行项目数量不等于科目分配明细表中数量。", item.getSequence()));
					 } else if (acctDtlList.size() == 0) 
						  throw new Exception(String.format("第 %s 行科目分配没有设置科目分配数据。", item.getSequence()));
				 }
			
		}
		return true;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void refreshAccountAssignmentData(Long POOID, BigDecimal theBusinessQuantity) throws Throwable {
		// After the item quantity changes, adjusts its account assignment rows: with none, one row
		// is added with the full quantity and percentage 1; a single row takes the new quantity;
		// several rows are recomputed by the item's means. Skipped for a zero quantity, for items
		// without an account category and for category D items.
		if (POOID > 0 && theBusinessQuantity.compareTo(BigDecimal.ZERO) != 0) {
			MM_PurchaseRequisition PRBillContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
			EMM_PurchaseRequisitionDtl items = PRBillContext.emm_purchaseRequisitionDtl(POOID);
			if (items.getAccountAssignmentCategoryID() <= 0 || (items.getAccountAssignmentCategoryID() > 0 && getItemCategoryCode(items.getItemCategoryID()).equalsIgnoreCase("D")))
				return;
			List<EMM_PR_AccountAssignDtl> accountAssignREC = PRBillContext.emm_pR_AccountAssignDtls("POID", POOID);
			if (accountAssignREC.size() == 0) {
				EMM_PR_AccountAssignDtl accountAssign = PRBillContext.newEMM_PR_AccountAssignDtl();
				PRBillContext.setNotRunValueChanged();
				accountAssign.setBusinessQuantity(theBusinessQuantity);
				accountAssign.setPercentage(BigDecimal.ONE);
				accountAssign.setPOID(POOID);
				accountAssign.setSequence(PRBillContext.emm_pR_AccountAssignDtls("POID", POOID).size());
			} else if (accountAssignREC.size() == 1) { // 修改单行
				accountAssignREC.get(0).setBusinessQuantity(theBusinessQuantity);
			} else { // 修改多行
				int rowIndex = 1, maxRow = 0;
				BigDecimal allPercent = BigDecimal.ONE;
				BigDecimal allBusQty = theBusinessQuantity;
				BigDecimal minusTotal = BigDecimal.ZERO;
				// The first pass finds the last row with a positive value (maxRow, counted from 1)
				// and the total of those values, which decide what the last row receives.
				for (EMM_PR_AccountAssignDtl dtl : accountAssignREC) {
					//首先遍历，找到最后一个数量或百分比大于0的行，并累计其合计
					if (items.getAccountAssignmentMeans() == 1) { // 按数量方式并且有数量
						if ((TypeConvertor.toBigDecimal(dtl.getBusinessQuantity())).compareTo(BigDecimal.ZERO)>0) {
							maxRow = rowIndex;
							minusTotal = minusTotal.add(TypeConvertor.toBigDecimal(dtl.getBusinessQuantity()));
						}
					} else if (items.getAccountAssignmentMeans() == 2) { // 百分比方式并且有百分比
						if ((TypeConvertor.toBigDecimal(dtl.getPercentage())).compareTo(BigDecimal.ZERO)>0) {
							maxRow = rowIndex;
							minusTotal = minusTotal.add(TypeConvertor.toBigDecimal(dtl.getPercentage()));
						}
					}
					rowIndex++;
				}
				rowIndex = 1; // 重新分配百分比或数量
				// Rows change only for means 1 and 2; any other means leaves several rows as they
				// are.
				for (EMM_PR_AccountAssignDtl dtl : accountAssignREC) {
					if (items.getAccountAssignmentMeans() == 1) { // 按数量方式
						BigDecimal tmpQty = TypeConvertor.toBigDecimal(dtl.getBusinessQuantity());
						if (tmpQty.compareTo(BigDecimal.ZERO) > 0) {
							// By quantity, each positive row gets quantity ÷ new total at scale
							// 10, capped at what is left of 1, and the last positive row gets the
							// whole remainder when the quantities cover the total. Example for 10
							// with rows 4 and 6: 0.4, then the remaining 0.6.
							BigDecimal allPercent2 = tmpQty.divide(theBusinessQuantity, 10, 4);
							 //超过剩余百分比时写成余额；最后一个有效行在数量合计不小于总数时写成余额，否则写成计算的百分比
							if (allPercent2.compareTo(allPercent)>0) {
								dtl.setPercentage(allPercent);
							} else if (rowIndex == maxRow) {
								if (minusTotal.subtract(theBusinessQuantity).compareTo(BigDecimal.ZERO) >=0) 
									dtl.setPercentage(allPercent);
								else 
									dtl.setPercentage(allPercent2);
							} else 
								dtl.setPercentage(allPercent2);
							allPercent = allPercent.subtract(dtl.getPercentage());
						}else
							dtl.setPercentage(BigDecimal.ZERO);
					} else if (items.getAccountAssignmentMeans() == 2) { // 百分比方式
						BigDecimal allPercent2 = dtl.getPercentage();
						if (allPercent2.compareTo(BigDecimal.ZERO)>0) {
							// By percentage, each positive row gets total × percentage, capped at
							// the quantity left, and the last positive row takes all that is left.
							// Example for 8 with 0.25 and 0.75: 2, then 6.
							BigDecimal allQty2 = theBusinessQuantity.multiply(allPercent2);
							if(allQty2.compareTo(allBusQty)>0)
								dtl.setBusinessQuantity(allBusQty);
							else if (rowIndex == maxRow) 
								dtl.setBusinessQuantity(allBusQty);
							else 
								dtl.setBusinessQuantity(allQty2);
							allBusQty = allBusQty.subtract(dtl.getBusinessQuantity());
						} else
							dtl.setBusinessQuantity(BigDecimal.ZERO);
					}
					rowIndex++;
				}
			}
			getDocument().addDirtyTableFlag("EMM_PR_AccountAssignDtl");
		}
	}

	/**
	 * Returns "" for an ID of zero or less or an unknown category, so callers comparing codes
	 * treat such items as having none of the named categories.
	 */
	private String getItemCategoryCode(Long itemCategoryID) throws Throwable {
		String code = "";
		if (itemCategoryID <= 0) return code;
		MM_ItemCategories category = MM_ItemCategories.load(this.getMidContext(), itemCategoryID);
		if (category != null) 
			code = category.getCode();
		return code;
	}

	/**
	 * Returns the first item row's value for the field key, or -1 when the form is not
	 * MM_PurchaseRequisition; the bill needs at least one item row.
	 */
	public Object getFirstRowValueByKey(String columnkey) throws Throwable {
		Object result = -1;
		if (getDocument().getMetaForm().getKey().equalsIgnoreCase("MM_PurchaseRequisition")) {
			MM_PurchaseRequisition PRBillContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
			EMM_PurchaseRequisitionDtl PRBillDtl = PRBillContext.emm_purchaseRequisitionDtls().get(0);
			result = PRBillDtl.valueByFieldKey(columnkey);
		}		
		return result;
	}

	/**
	 * True when the first item row's value for the key, read as a Long, is positive; false on
	 * other forms. The field must hold a Long for the cast to work.
	 */
	public boolean getFirst(String columnKey) throws Throwable {
		long retValue = -1;
		if (getDocument().getMetaForm().getKey().equalsIgnoreCase("MM_PurchaseRequisition")) {
			MM_PurchaseRequisition PRBillContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
			EMM_PurchaseRequisitionDtl PRBillDtl = PRBillContext.emm_purchaseRequisitionDtls().get(0);
			retValue = ((Long)PRBillDtl.valueByFieldKey(columnKey)).longValue();
		}
		return retValue > 0L; 
	}

	// 根据键获取上一个界面传过来的变量的值
	public Object getValueByPara(String key) throws Throwable {
		// Returns the parent context's parameter when the parent form is
		// PP_StockAndRequirementList or PP_MRPList and the value is neither null nor an empty
		// string; otherwise -1.
		int clearRow = -1;
			if (this.getMidContext().getParentContext() != null && this.getMidContext().getParentContext().getFormKey().equalsIgnoreCase("PP_StockAndRequirementList")) {
				Object para = this.getMidContext().getParentContext().getPara(key);
				if (para != null && !para.equals("")) {
					return para;
				}
			} else if(this.getMidContext().getParentContext() != null && this.getMidContext().getParentContext().getFormKey().equalsIgnoreCase("PP_MRPList")){
				Object para = this.getMidContext().getParentContext().getPara(key);
				if (para != null && !para.equals("")) {
					return para;
				}
			}
		return clearRow;
	}		

	// 判断父表单中是否存在指定参数
	public boolean isExistPara(String ParaKey) throws Throwable {

		// 从库存与需求清单（MRP运算后调用的清单）带出的数据,通过调用本方法判断是否数据已经存在
		if (this.getMidContext().getParentContext() != null
				&& this.getMidContext().getParentContext().getFormKey().equalsIgnoreCase("PP_StockAndRequirementList")) {
			// Either parent form is accepted; a null or empty string parameter counts as absent,
			// so any other parent, or none, gives false.
			Object oPara = this.getMidContext().getParentContext().getPara(ParaKey);
			if (oPara != null && !oPara.equals(""))
				return true;
		}

		// 从MRP清单清单带出的数据,通过调用本方法判断是否数据已经存在
		if (this.getMidContext().getParentContext() != null
				&& this.getMidContext().getParentContext().getFormKey().equalsIgnoreCase("PP_MRPList")) {
			Object oPara = this.getMidContext().getParentContext().getPara(ParaKey);
			if (oPara != null && !oPara.equals(""))
				return true;
		}
		return false;
	}

	/**
	 * Company code of the plant on the first item row, or 0 when that row has no plant or the
	 * plant cannot be loaded.
	 */
	public Long getFirstCompanyCode() throws Throwable {

		Long lCompanyCodeID = new Long(0);
		Long lPlantID = TypeConvertor.toLong(this.getFirstRowValueByKey("PlantID"));

		if (lPlantID > 0) {
			BK_Plant plant = BK_Plant.load(this.getMidContext(), lPlantID);
			if (plant != null) {
				lCompanyCodeID = plant.getCompanyCodeID();
			}
		}
		return lCompanyCodeID;
	}

	/*
	 * 获取凭证类型F-NB的OID
	 */
	public Long getNBDoctypeID() throws Throwable {
		Long lNBDoctypeID = new Long(0);

		lNBDoctypeID = EMM_DocumentTypes.loader(this.getMidContext()).Code("F-NB").load().getOID();

		return lNBDoctypeID;
	}

	/**
	 * Asks AccountDeterminate for the account with the arguments GBB and VBR for this plant and
	 * valuation class; returns 0 unless both IDs are positive.
	 */
	public Long getAccountIDByPlantAndValuationClass(Long lPlantID, Long lValuationClassID) throws Throwable {

		Long lAccountID = new Long(0);
		
		if (lPlantID > 0 && lValuationClassID > 0) {
			AccountDeterminate AD = new AccountDeterminate(this.getMidContext());
			lAccountID = AD.getAccountID_TransPlantValClaGenMod("GBB", lPlantID, lValuationClassID, "VBR");
		}
		return lAccountID;
	}

	/*
	 * 将服务分配行的成本中心同步到对应的服务行
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setServiceCostCenterValue(Long lPoID) throws Throwable {

		// 判断是否传入的是有效值
		if (lPoID <= 0) {
			return;
		}

		// Copies the cost center of the first assignment row under service lPoID onto that service
		// row; other services are untouched, and a service whose cost center already matches is
		// left as it is.
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());

		List<EMM_PR_ServicesDtl_AssignDtl> lstAssignDtl = purchaseRequisition.emm_pR_ServicesDtl_AssignDtls();
		lstAssignDtl = EntityUtil.filter(lstAssignDtl, EntityUtil.toMap("POID", lPoID));

		if (lstAssignDtl != null && lstAssignDtl.size() > 0) {

			Long lCostCenterID = lstAssignDtl.get(0).getCostCenterID();
			List<EMM_PR_ServicesDtl> lstServicesDtl = purchaseRequisition.emm_pR_ServicesDtls();

			for (EMM_PR_ServicesDtl baseine : lstServicesDtl) {

				Long lPO = baseine.getOID();
				Long lCostCenter = baseine.getCostCenterID();

				if (lCostCenter.compareTo(lCostCenterID) != 0) {
					if (lPO.compareTo(lPoID) == 0) {
						baseine.setCostCenterID(lCostCenterID);
					}
				}
			}
		}
	}

	/**
	 * 判断生产订单的系统状态：订单还未下达、已做技术性完成或已结算时不能下推到采购订单
	 */
	public boolean identifyProductionOrderStatus(Long lSOID, Long lDtlOID) throws Throwable {

		// Returns true at once unless the item's account category code is F. For F, each
		// assignment row with order category 10 and an order number must point to a production
		// order that is released and neither technically completed nor settled; otherwise an
		// exception names the order. TECO is tested before CLSD and REL, so an order in several
		// states reports TECO.
		if (lDtlOID <= 0) {
			return true;
		}

		EMM_PurchaseRequisitionDtl requisitionDtl = EMM_PurchaseRequisitionDtl.loader(this.getMidContext())
				.SOID(lSOID).OID(lDtlOID).load();
		List<EMM_PR_AccountAssignDtl> lstAccountAssignDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
				.POID(requisitionDtl.getOID()).loadList();

		// A null list counts as no assignment rows and passes.
		if (lstAccountAssignDtl == null) {
			return true;
		} else {
			if (requisitionDtl.getAccountAssignmentCategoryID() <= 0) {
				return true;
			} else {
				EGS_AccountAssignCategory accountAssignment = EGS_AccountAssignCategory.load(this.getMidContext(),
						requisitionDtl.getAccountAssignmentCategoryID());
				if (!accountAssignment.getCode().equals("F")) {
					return true;
				}
			}
		}

		for (EMM_PR_AccountAssignDtl accountAssignDtl : lstAccountAssignDtl) {
			if (accountAssignDtl.getOrderCategory().equalsIgnoreCase("10")) {
				if (accountAssignDtl.getOrderNo() > 0) {

					Long lStatusREL = SystemStatus.loader(this.getMidContext()).Code("REL").load().getOID();
					Long lStatusTECO = SystemStatus.loader(this.getMidContext()).Code("TECO").load().getOID();
					Long lStatusCLSD = SystemStatus.loader(this.getMidContext()).Code("CLSD").load().getOID();

					EGS_ObjectSystemStatus4Bill proOrderREL = EGS_ObjectSystemStatus4Bill.loader(this.getMidContext())
							.SOID(accountAssignDtl.getOrderNo()).SystemStatusID(lStatusREL).IsStatusSelect(1).load();
					// 是否有技术完成状态-TECO
					EGS_ObjectSystemStatus4Bill proOrderTECO = EGS_ObjectSystemStatus4Bill.loader(this.getMidContext())
							.SOID(accountAssignDtl.getOrderNo()).SystemStatusID(lStatusTECO).IsStatusSelect(1).load();
					// 是否有关闭状态-CLSD
					EGS_ObjectSystemStatus4Bill proOrderCLSD = EGS_ObjectSystemStatus4Bill.loader(this.getMidContext())
							.SOID(accountAssignDtl.getOrderNo()).SystemStatusID(lStatusCLSD).IsStatusSelect(1).load();

					EPP_ProductionOrder productionOrder = EPP_ProductionOrder.loader(this.getMidContext())
							.OID(accountAssignDtl.getOrderNo()).load();

					if (proOrderTECO != null) {
						throw new Exception("订单号为" + productionOrder.getDocumentNumber() + "的生产订单已经做了技术性完成,不能下推到采购订单!");
					}

					if (proOrderCLSD != null) {
						throw new Exception("订单号为" + productionOrder.getDocumentNumber() + "的生产订单已经结算了,不能下推到采购订单!");
					}

					if (proOrderREL == null) {
						throw new Exception("订单号为" + productionOrder.getDocumentNumber() + "的生产订单还未下达,不能下推到采购订单!");
					}
				}
			}
		}

		return true;
	}

	/**
	 * 计算交货时间
	 * 
	 * @param vendorID
	 * @param plantID
	 * @param materialID
	 * @param oldInfoRecordID
	 * @param puchaseOrgnizationID
	 * @return
	 * @throws Throwable
	 */
	public Long getDeliveryDate(Long vendorID, Long plantID, Long materialID, Long oldInfoRecordID,
			int puchaseOrgnizationID) throws Throwable {
		// Starts from today, adds the plant's processing days on the plant calendar, then the
		// planned delivery days (from the info record's organization data when oldInfoRecordID is
		// positive, else the material-plant lead time) as calendar days, and finally moves a
		// non-working day to a working day. Without plant or material it returns today.
		Long deliveryDateNew = ERPDateUtil.getNowDateLong();
		if (plantID <= 0 || materialID <= 0) {
			return deliveryDateNew;
		}
		PurchaseOrderFormula pFormula = new PurchaseOrderFormula(this.getMidContext());
		int supplyDays = pFormula.getProcessingTime(plantID);// 获取供货天数
		
		CommonFormulaUtils utils = new CommonFormulaUtils(this.getMidContext());
		
		deliveryDateNew = utils.getDateByPlantCalendar(deliveryDateNew, supplyDays, plantID);//添加工厂日历天数之后的时间，即日期加上供货天数之后的factdate
		
		int PlannedDeliveryTime = 0;// 计划交货天数
		// 获取计划交货天数
		if (oldInfoRecordID > 0) {
			// 获取组织数据
			PlannedDeliveryTime = TypeConvertor
					.toInteger(pFormula.getPurchaseInfoRecordOrgPropAllowNull(oldInfoRecordID,
							"InfoRecordID", "PlannedDeliveryTime",
							puchaseOrgnizationID, vendorID, plantID));
		} else {
			EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(materialID)
					.PlantID(plantID).load();
			PlannedDeliveryTime = materialPlant.getPPLeadTime();
		}

		deliveryDateNew = TypeConvertor.toLong(ERPDateUtil.dateLongAdd("d", PlannedDeliveryTime, deliveryDateNew));  //当前日期+计划交货天数=交货日期
		
		deliveryDateNew = utils.freshDayNotRest(deliveryDateNew, plantID);//计算出是休息日，则要加到正常的工作日
		
		return deliveryDateNew;
	}

	/**
	 * 获取科目分配行的数量
	 * 
	 * @param accountAssignID
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getAccountAssignQuantity(Long accountAssignID) throws Throwable {
		// For an item with an account category, item category "_" and exactly one assignment row,
		// returns the open quantity (business minus pushed), so business 10 and pushed 4 give 6.
		// In every other case, or when that gives zero, it returns the assignment row's own
		// quantity.
		BigDecimal quantity = BigDecimal.ZERO;

		// 判断是否传入的有效值
		if (accountAssignID <= 0) {
			return quantity;
		}

		EMM_PR_AccountAssignDtl accountAssignDtl = EMM_PR_AccountAssignDtl.load(this.getMidContext(), accountAssignID);

		Long dtlID = accountAssignDtl.getPOID();
		EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.load(this.getMidContext(), dtlID);

		if (prDtl.getAccountAssignmentCategoryID() > 0) {
			EMM_ItemCategories itemCategory = EMM_ItemCategories.load(this.getMidContext(), prDtl.getItemCategoryID());

			if (itemCategory.getCode().equals("_")) {

				List<EMM_PR_AccountAssignDtl> lstAssignDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
						.POID(dtlID).loadList();

				if (lstAssignDtl != null && lstAssignDtl.size() == 1) {
					quantity = prDtl.getBusinessQuantity().subtract(prDtl.getPushedBaseQuantity());
				}
			}
		}

		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			quantity = accountAssignDtl.getBusinessQuantity();
		}

		return quantity;
	}

	/**
	 * Removes the item's account assignment rows only when no item category is passed (an ID of
	 * zero or less); with a category it returns without changes.
	 */
	@FunctionSetValue
	public void clearAcctAssignment(Long purchReqDtlOID, Long itemCategoryID) throws Throwable {

		Long lItemCategorie = itemCategoryID;

		if (lItemCategorie > 0) {
			return;
		}

		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PR_AccountAssignDtl> lstPR_AccountAssignDtl = purchaseRequisition.emm_pR_AccountAssignDtls("POID",
				purchReqDtlOID);

		if (lstPR_AccountAssignDtl != null && lstPR_AccountAssignDtl.size() > 0) {

			for (EMM_PR_AccountAssignDtl accountAssignDtl : lstPR_AccountAssignDtl) {

				purchaseRequisition.deleteEMM_PR_AccountAssignDtl(accountAssignDtl);
			}
		}
		this.getDocument().addDirtyTableFlag("EMM_PR_AccountAssignDtl");
	}

	/**
	 * Resets values after copy-new: header document number, creator and modify fields, and each
	 * item's PushedBaseQuantity, so the copy carries neither the source bill's numbering nor its
	 * push history.
	 */
	@FunctionSetValue
	// 复制新建后重置
	public void afterCopyNew() throws Throwable {

		String tableHeadKey = "EMM_PurchaseRequisitionHead";
		String tableDtlKey = "EMM_PurchaseRequisitionDtl";
		String[] headClearColumnKeys = { "DocumentNumber", "Creator", "CreateTime", "Modifier", "ModifyTime" };
		String[] dtlClearColumnKeys = { "PushedBaseQuantity" };
		RichDocument ricDoc = this.getDocument();

		DataTable table = ricDoc.getDataTable(tableHeadKey);
		this.resetTableFields(table, headClearColumnKeys);
		this.getDocument().addDirtyTableFlag(tableHeadKey);

		table = ricDoc.getDataTable(tableDtlKey);
		this.resetTableFields(table, dtlClearColumnKeys);
		this.getDocument().addDirtyTableFlag(tableDtlKey);
	}

	/**
	 * Writes into every row and listed column the value RichDocument.convert gives for null with
	 * that field's data type, found through the form's IDLookup by table and column key; empty
	 * tables are left alone.
	 */
	private void resetTableFields(DataTable table, String[] columns) throws Throwable {
		if (table == null || table.size() == 0) {
			return;
		}
		IDLookup lookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
		for (int i = 0; i < table.size(); ++i) {
			for (int j = 0; j < columns.length; ++j) {
				int fieldDataType = lookup
						.getDataTypeByFieldKey(lookup.getFieldKeyByTableColumnKey(table.getKey(), columns[j]));
				table.setObject(i, columns[j], RichDocument.convert(fieldDataType, (Object) null));
			}
		}
	}

	/**
	 * 执行自动供应商选择分配供应商
	 * 
	 * @param prDtlOID
	 * @param vendorIDString
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setAutoVendor(Long prDtlOID, String vendorIDString) throws Throwable {
		// 分离传过来的供应商OID
		String[] vendorIDs = vendorIDString.split("_");
		// 获得采购申请行信息
		EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.loader(_context).OID(prDtlOID).load();

		// Fills the automatic supplier form for one item: the header takes material, base quantity
		// and unit, and each part of vendorIDString, split on "_", is passed to
		// fillAutoSupplierSourceDtl as the ID it looks up. "101_205" gives two rows; a non-numeric
		// part throws NumberFormatException.
		MM_PRAutomaticSupplier mMPRAutomaticSupplier = MM_PRAutomaticSupplier.parseDocument(this.getDocument());
		EMM_PRAAutoHead prAutoHead = mMPRAutomaticSupplier.emm_pRAAutoHead();
		prAutoHead.setMaterialID(prDtl.getMaterialID());
		prAutoHead.setBusinessQuantity(prDtl.getBaseQuantity());
		prAutoHead.setBusinessUnitID(prDtl.getBusinessUnitID());
		for (int i = 0; i < vendorIDs.length; i++) {
			long vendorID = Long.valueOf(vendorIDs[i]);
			this.fillAutoSupplierSourceDtl(1, vendorID, mMPRAutomaticSupplier, prDtl.getOID());
		}
	}

	/**
	 * 取消供应商
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void cancelVendor() throws Throwable {

		// For every selected query row, clears the vendor, info record, organization, unit,
		// agreement and RFQ fields of the item in its own bill, keeps the delivery date, takes
		// back its quota booking and saves that bill directly. A missing bill or item ends the
		// loop silently; no selection shows a message.
		int isSelected = 0;

		// 设置结果列表是否选择
		RichDocument document = this._context.getRichDocument();

		// 获得供应商查询结果的所有行
		List<EMM_PADSuppliersQuery> suppliersQuerys = MM_PADSuppliersQuery.parseEntity(this.getMidContext())
				.emm_pADSuppliersQuerys();

		for (EMM_PADSuppliersQuery suppliersQuery : suppliersQuerys) {
			// 获得采购申请行OID
			Long dtlOID = suppliersQuery.getOID();
			// 获得采购申请主表OID
			Long SOID = suppliersQuery.getSOID();
			// 获得选择字段的值
			int selected = suppliersQuery.getSelect_NODB();

			if (selected == 1) {
				isSelected = 1;
				// 获得采购申请实体
				MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context)
						.BillID(SOID).load();
				if (purchaseRequisition == null) {
					return;
				}
				EMM_PurchaseRequisitionDtl dtl = purchaseRequisition.emm_purchaseRequisitionDtl(dtlOID);
				if (dtl == null) {
					return;
				}
				Long oldDeliveryDate = dtl.getDeliveryDate();

				dtl.setInfoRecordID(0L);
				dtl.setFixedVendorID(0L);
				dtl.setPurchasingOrganizationID(0L);
				dtl.setOrderUnitID(0L);
				dtl.setAgreementID(0L);
				dtl.setRfqIdentifying(0);
				dtl.setAssistFixedVendorID(0L);
				dtl.setAgreementItem(0);
				dtl.setDeliveryDate(oldDeliveryDate);

				// isDeleted true reverses what was booked for this item in quota before the bill
				// is saved.
				this.setArrangement(dtl, true);
				directSave(purchaseRequisition);
			}
		}

		if (isSelected == 0) {
			document.setMessage("请选择一条数据");
		}
	}

	/**
	 * 弹出手动供应商选择界面
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void showManualVendor() throws Throwable {

		// Opens the manual vendor dialog for exactly one selected item, passing that item's OID
		// and bill ID to Macro_SearchVerndor through the modal's OnLoad. Two different selected
		// items show a message, and no valid selection throws. Every row's bill is loaded,
		// selected or not, and a missing one ends the call silently.
		Long selectedOID = 0L;
		Long selectSOID = 0L;

		// 设置结果列表是否选择
		RichDocument document = this._context.getRichDocument();

		List<EMM_PADSuppliersQuery> suppliersQuerys = MM_PADSuppliersQuery.parseEntity(_context).emm_pADSuppliersQuerys();

		for (EMM_PADSuppliersQuery suppliersQuery : suppliersQuerys) {
			// 获得采购申请行OID
			Long dtlOID = suppliersQuery.getOID();
			// 获得采购申请主表OID
			Long SOID = suppliersQuery.getSOID();
			// 获得选择字段的值
			int selected = suppliersQuery.getSelect_NODB();
			// 获得采购申请实体
			MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(_context).BillID(SOID).load();
			if (purchaseRequisition == null) {
				return;
			}
			EMM_PurchaseRequisitionDtl dtl = purchaseRequisition.emm_purchaseRequisitionDtl(dtlOID);
			// 判断已选择的行是哪些
			if (selected == 1 && dtl != null) {
				if (selectedOID > 0 && !selectedOID.equals(dtlOID)) {
					document.setMessage("请选择一条数据");
					return;
				} else {
					selectedOID = dtlOID;
					selectSOID = SOID;
				}
			}
		}
		if (selectedOID == 0 || selectSOID == 0) {
			throw new Exception("未选择有效数据");
		}
		// 执行弹出手动选择供应商界面逻辑
		String macroStr = "Macro_SearchVerndor(" + selectedOID + "," + selectSOID + ")";
		JSONObject openForm = new JSONObject();
		openForm.put("FormKey", "MM_ManualVender");
		openForm.put("OnLoad", macroStr);
		document.appendUICommand(new UICommand("ERPShowModal", openForm));
	}

	/**
	 * 统计选中的数据行数
	 * 
	 * @return int
	 * @throws Throwable
	 */
	private int countSelectedQueries() throws Throwable {
		List<EMM_PADSuppliersQuery> suppliersQuerys = MM_PADSuppliersQuery.parseEntity(this.getMidContext())
				.emm_pADSuppliersQuerys();
		int selectCount = 0;
		for (EMM_PADSuppliersQuery suppliersQuery : suppliersQuerys) {
			if (suppliersQuery.getSelect_NODB() == 1)
				selectCount++;
		}
		return selectCount;
	}

	/**
	 * 根据所选的供应商查询界面行执行相应的供应商设置参数
	 * 
	 * @param purchaseQueryOID
	 * @param purchaseOID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setOpenManualVendor(Long purchaseQueryOID, Long purchaseOID) throws Throwable {

		// Seeds the manual vendor form from the chosen item: contract fields when it has an
		// agreement but no info record, info record fields when it has an info record but no
		// agreement, and material, delivery date and plant in every case; the Item component is
		// then rebuilt.
		if (purchaseQueryOID == 0)
			throw new Exception("未选择有效数据");
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(_context).BillID(purchaseOID)
				.load();
		if (purchaseRequisition == null) {
			return;
		}
		EMM_PurchaseRequisitionDtl dtl = purchaseRequisition.emm_purchaseRequisitionDtl(purchaseQueryOID);
		if (dtl == null) {
			return;
		}

		MM_ManualVender manualVender = MM_ManualVender.parseEntity(this.getMidContext());
		if (dtl.getInfoRecordID() <= 0 && dtl.getAgreementID() > 0) {
			// 需求合同项目基本信息
			manualVender.setFixedVendorID2(dtl.getFixedVendorID());
			manualVender.setPurchasingOrganizationID2(dtl.getPurchasingOrganizationID());
			manualVender.setAgreementID(dtl.getAgreementID());
			manualVender.setItem(dtl.getAgreementItem() + "");
		}
		if (dtl.getInfoRecordID() > 0 && dtl.getAgreementID() <= 0) {
			// 采购信息记录基本信息
			manualVender.setInfoRecordID(dtl.getInfoRecordID());
			manualVender.setPurchasingOrganizationID(dtl.getPurchasingOrganizationID());
			manualVender.setFixedVendorID(dtl.getFixedVendorID());
		}
		manualVender.setMaterialID(dtl.getMaterialID());
		manualVender.setDeliveryDate(dtl.getDeliveryDate());
		manualVender.setPlantID(dtl.getPlantID());
		this.getMidContext().getRichDocument().addNeedRebuildComp("Item");
	}

	/**
	 * 设置手工选择的供应商
	 * 
	 * @param mm_ItemPreInfoDtlOID
	 * @param mm_ItemPreInfoROID
	 * @param vendorID
	 * @param purchasingOrganizationID
	 * @param purchaseInfoRecordID
	 * @param contractBillID
	 * @param contractPurchasingOrgID
	 * @param contractVendorID
	 * @param contractSonID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setManualVendor(Long mm_ItemPreInfoDtlOID, Long mm_ItemPreInfoROID, Long vendorID, Long purchasingOrganizationID, Long purchaseInfoRecordID,  
								Long contractBillID, Long contractPurchasingOrgID, Long contractVendorID, Long contractSonID) throws Throwable {
		// Applies the vendor chosen in the manual dialog to the parent requisition. An info record
		// choice needs vendor, organization and record; a contract choice needs no info record and
		// all four contract values. Each path checks validity on the delivery date,
		// organization-to-plant assignment, matching material and vendor, blocked sources and
		// required source lists, throwing on the first failure, then saves the item through the
		// eight-argument setVendorID.
		int ObjectType_InfoRecord = 1;
		
		Long sourceID = 0L;
		Long infoRecordValidID = 0L;
		// Stays 0 when no price condition is found, so the item then gets no order unit.
		Long netPriceAmountUnitID = 0L;  // 默认采购价格单位
		
		if (mm_ItemPreInfoDtlOID <= 0) {
			throw	new	Exception("\u672a\u9009\u62e9\u6709\u6548\u6570\u636e");
		}
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(mm_ItemPreInfoROID).load();
		if (purchaseRequisition == null) return;
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(mm_ItemPreInfoDtlOID);
		if (purchaseRequisitionDtl == null) return;
		if (vendorID>0 && purchasingOrganizationID>0 && purchaseInfoRecordID>0) {
			Long	deliveryDate = purchaseRequisitionDtl.getDeliveryDate();
			Long	plantID = purchaseRequisitionDtl.getPlantID();
			EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = EMM_PurchaseInfoRecordHead.loader(this._context).OID(purchaseInfoRecordID).load();
			if (!isInfoRecordValid(purchaseInfoRecordHead, deliveryDate)) throw new Exception("\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u5df2\u5931\u6548");
			// 判断采购组织是否分配到工厂
			List<EMM_PurchasingOrgPlantRelation> purchasingOrgPlantRelationList = EMM_PurchasingOrgPlantRelation.loader(this._context).PurchasingOrganizationID(purchasingOrganizationID).PlantID(plantID).loadList();
			if (purchasingOrgPlantRelationList == null) throw new Exception("\u672a\u627e\u5230\u91c7\u8d2d\u7ec4\u7ec7\u548c\u5de5\u5382\u5bf9\u5e94\u7684\u5206\u914d\u5173\u7cfb");
			if (!purchasingOrgPlantRelationList.get(0).getPurchasingOrganizationID().equals(purchasingOrganizationID)) throw	new	Exception("\u91c7\u8d2d\u7ec4\u7ec7\u4e0d\u5728\u5de5\u5382"+ BK_Plant.loader(this._context).OID(purchaseRequisitionDtl.getPlantID()).load().getName() + "\u4e2d");
				
			if (!purchaseInfoRecordHead.getMaterialID().equals(purchaseRequisitionDtl.getMaterialID())) throw new Exception("\u91c7\u8d2d\u7533\u8bf7\u4e2d\u7684\u7269\u6599\u4e0e\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u4e2d\u7684\u7269\u6599\u4e0d\u4e00\u81f4");
			if (!purchaseInfoRecordHead.getVendorID().equals(vendorID)) throw new Exception("\u56fa\u5b9a\u4f9b\u5e94\u5546\u4e0e\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u4e2d\u7684\u4f9b\u5e94\u5546\u4e0d\u4e00\u81f4");

			List<EMM_SourceList> blockedSourceList = EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(purchaseRequisitionDtl.getMaterialID()).BlockedSrceForApply(1).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList(); // 对于该物料、给定工厂、采购组织是否有被冻结的信息
			if (blockedSourceList != null) throw new Exception("\u4f9b\u5e94\u5546\u51bb\u7ed3");
			// 如果对于给定的物料或者工厂，启用源清单而未找到相应源清单，给出提示
			if (hasPlantSourceList(plantID, purchaseRequisitionDtl.getMaterialID()) && this.isEmptyList(EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(purchaseRequisitionDtl.getMaterialID()).BlockedSrceForApply(0).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList())) {
				throw new Exception("\u8be5\u7269\u6599\u6216\u8005\u5de5\u5382\u542f\u7528\u6e90\u6e05\u5355\uff0c\u4f46\u662f\u672a\u5728\u8d27\u6e90\u6e05\u5355\u4e2d\u627e\u5230\u8be5\u8d27\u6e90");
			}
			EGS_ConditionType egs_ConditionType = EGS_ConditionType.loader(this.getMidContext()).Code("A_M_PB00").load();  // 获取条件类型A_M_PB00
			// Info type 3 is used unless the item category code is K, which uses 2; the same rule
			// is applied wherever info records are read in this class.
			int itemInfoType = 3;
			Long purchaseRequisitionDtlItemCategoryID = purchaseRequisitionDtl.getItemCategoryID();  // 采购申请项目中的行项目类别
			if (purchaseRequisitionDtlItemCategoryID>0 && EMM_ItemCategories.load(getMidContext(), purchaseRequisitionDtlItemCategoryID).getCode().equals("K")) itemInfoType = 2;  // 行项目类别为K时信息类型为2
			// Besides returning the validity found, findConditionRecordID adds source rows for
			// this item to the requisition.
			Long conditionRecordID = findConditionRecordID(purchaseInfoRecordHead, purchasingOrganizationID, purchaseRequisitionDtlItemCategoryID, plantID, 
					 							purchaseRequisition, mm_ItemPreInfoDtlOID, vendorID, deliveryDate, egs_ConditionType.getOID(), itemInfoType);
			if (conditionRecordID > 0) {
				EMM_PurchaseInfoRecordCondDtl purchaseInfoRecordCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).POID(conditionRecordID).ConditionTypeID(egs_ConditionType.getOID()).ItemInfoType(itemInfoType).load(); //获取价格信息
				netPriceAmountUnitID = purchaseInfoRecordCondDtl.getNetPriceAmountUnitID();
			}
			// 设置供应商
			this.setVendorID(purchaseRequisitionDtl.getOID(), purchaseRequisitionDtl.getSOID(), vendorID, purchasingOrganizationID, purchaseInfoRecordHead.getOID(), netPriceAmountUnitID, 0L, 0L);
		}
		
		// Runs only when no info record ID was passed, so one call never applies both paths.
		if (purchaseInfoRecordID == 0 && contractVendorID>0 && contractPurchasingOrgID>0 && contractBillID>0 && contractSonID>0) {
			EMM_ContractHead contractHead = EMM_ContractHead.loader(this._context).OID(contractBillID).load();
			EMM_ContractDtl contractDtl = EMM_ContractDtl.loader(this.getMidContext()).SOID(contractHead.getSOID()).Sequence(contractSonID).load();
			// 判断采购组织是否分配到工厂
			EMM_PurchasingOrgPlantRelation purchasingOrgPlantRelation = EMM_PurchasingOrgPlantRelation.loader(this._context).PlantID(purchaseRequisitionDtl.getPlantID()).load();
			if (purchasingOrgPlantRelation == null) throw new Exception("\u672a\u627e\u5230\u91c7\u8d2d\u7ec4\u7ec7\u548c\u5de5\u5382\u5bf9\u5e94\u7684\u5206\u914d\u5173\u7cfb");
			if (!purchasingOrgPlantRelation.getPurchasingOrganizationID().equals(contractPurchasingOrgID)) throw	new	Exception("\u91c7\u8d2d\u7ec4\u7ec7\u4e0d\u5728\u5de5\u5382"+ BK_Plant.loader(this._context).OID(purchaseRequisitionDtl.getPlantID()).load().getName() + "\u4e2d");
			if (!contractDtl.getMaterialID().equals(purchaseRequisitionDtl.getMaterialID())) throw new Exception("\u91c7\u8d2d\u7533\u8bf7\u4e2d\u7684\u7269\u6599\u4e0e\u91c7\u8d2d\u5408\u540c\u4e2d\u7684\u7269\u6599\u4e0d\u4e00\u81f4");
			if (!contractHead.getVendorID().equals(contractVendorID)) throw new Exception("\u56fa\u5b9a\u4f9b\u5e94\u5546\u4e0e\u91c7\u8d2d\u5408\u540c\u4e2d\u7684\u4f9b\u5e94\u5546\u4e0d\u4e00\u81f4");
			if (!contractHead.getPurchasingOrganizationID().equals(contractPurchasingOrgID)) throw new Exception("\u91c7\u8d2d\u7ec4\u7ec7\u4e0e\u91c7\u8d2d\u5408\u540c\u4e2d\u7684\u91c7\u8d2d\u7ec4\u7ec7\u4e0d\u4e00\u81f4");
			// 检查货源清单
			// 如果被冻结了则不能作为请求价格比较的货源
			if (!isSourceListAvailable(contractVendorID, purchaseRequisitionDtl.getPlantID(), purchaseRequisitionDtl.getMaterialID(), purchaseRequisitionDtl.getDeliveryDate())) {
				throw new Exception("\u4f9b\u5e94\u5546\u51bb\u7ed3");
			}
			
			// 如果对于给定的物料或者工厂，启用源清单而未找到相应源清单，给出提示
			if (hasPlantSourceList(purchaseRequisitionDtl.getPlantID(), purchaseRequisitionDtl.getMaterialID()) && this.isEmptyList(EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(purchaseRequisitionDtl.getPlantID()).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(purchaseRequisitionDtl.getMaterialID()).BlockedSrceForApply(0).ValidFrom("<=", purchaseRequisitionDtl.getDeliveryDate()).ValidTo(">=", purchaseRequisitionDtl.getDeliveryDate()).loadList())) {
				throw new Exception("\u8be5\u7269\u6599\u6216\u8005\u5de5\u5382\u542f\u7528\u6e90\u6e05\u5355\uff0c\u4f46\u662f\u672a\u5728\u8d27\u6e90\u6e05\u5355\u4e2d\u627e\u5230\u8be5\u8d27\u6e90");
			}
			//将合同加入货源清单
			this.addSourceDtlFromRecordOrContract(ObjectType_InfoRecord, contractDtl.getOID(), purchaseRequisition, purchaseRequisitionDtl.getOID());
			// 获取数量单位并设置供应商
			this.setVendorID(purchaseRequisitionDtl.getOID(), purchaseRequisitionDtl.getSOID(), contractVendorID, contractPurchasingOrgID, sourceID, contractDtl.getBaseUnitID(), contractBillID, contractSonID);
		}
		// Closes the dialog after either path, and also when neither ran.
		this._context.getRichDocument().setCloseFlag(true);
	}

	/**
	 * 判断采购信息记录在交货日期是否有效
	 * 
	 * @param purchaseInfoRecordHead
	 * @param deliveryDate
	 * @return
	 * @throws Throwable
	 */
	private boolean isInfoRecordValid(EMM_PurchaseInfoRecordHead purchaseInfoRecordHead, Long deliveryDate) throws Throwable {
		// True when the head exists and the date lies within AvailableFrom..AvailableTo inclusive;
		// an AvailableTo of zero or less is replaced by 99991231, leaving the range open above.
		if (purchaseInfoRecordHead == null) return false;
		Long validFrom = purchaseInfoRecordHead.getAvailableFrom();  // 有效开始
		Long	validTo = (purchaseInfoRecordHead.getAvailableTo() > 0) ? purchaseInfoRecordHead.getAvailableTo() : 99991231L;
		if (deliveryDate < validFrom || deliveryDate > validTo) return false;
		return true;
	}

	/**
	 * 给出信息记录已失效的提示
	 * 
	 * @param vendorID
	 * @param itemID
	 * @param purchasingOrganizationID
	 * @param deliveryDate
	 * @throws Throwable
	 */
	public void	checkInfoRecordMsg(Long vendorID, Long itemID, Long purchasingOrganizationID, Long deliveryDate) throws Throwable {
		// Shows a message when vendor, organization and material are all set but no info record
		// for vendor and material is valid on the date; otherwise it says nothing.
		String	msg = "";
		if (vendorID > 0 && purchasingOrganizationID > 0 && itemID > 0) {
			EMM_PurchaseInfoRecordHead infoRecordHead = getPurchaseInfoRecordHeadByDeliveryDate(vendorID, itemID, deliveryDate);
			if (infoRecordHead == null) msg = "\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u5df2\u5931\u6548";
		}
		if (msg.length() > 0) {
			this.getMidContext().getRichDocument().setMessage(msg);
		}
	}

	/**
	 * 校验供应商信息（针对给定的工厂）
	 * 
	 * @param mm_ItemPreInfoDtlOID
	 * @param vendorID
	 * @param itemID
	 * @param purchasingOrganizationID
	 * @param itemCategoryID
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkVendor(Long mm_ItemPreInfoDtlOID, Long vendorID, Long itemID, Long purchasingOrganizationID, Long itemCategoryID)
			throws Throwable {
		// Returns an empty string when the vendor fits the item, else the first failing message,
		// checked in this order: blocked source, missing required source list, organization not
		// assigned to the plant, material mismatch. It also returns empty when the bill or item is
		// missing or no info record is valid on the delivery date, so such cases count as
		// acceptable here.
		if (mm_ItemPreInfoDtlOID <= 0) return "";
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseDocument(getDocument());
		if (purchaseRequisition == null) return "";
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(mm_ItemPreInfoDtlOID);
		if (purchaseRequisitionDtl == null) return "";
		String msg = "";
		if (vendorID > 0 && purchasingOrganizationID > 0 && itemID > 0) {
			Long deliveryDate = purchaseRequisitionDtl.getDeliveryDate();
			Long plantID = purchaseRequisitionDtl.getPlantID();
			List<EMM_SourceList> blockedSourceList = EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(itemID).BlockedSrceForApply(1).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList(); // 对于该物料、给定工厂、采购组织是否有被冻结的信息
			EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = getPurchaseInfoRecordHeadByDeliveryDate(vendorID, itemID, deliveryDate);
			if (purchaseInfoRecordHead == null) return "";
			if (blockedSourceList != null) return "\u4f9b\u5e94\u5546\u51bb\u7ed3"; 
			if (hasPlantSourceList(purchaseRequisitionDtl.getPlantID(), purchaseRequisitionDtl.getMaterialID()) && this.isEmptyList(EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(itemID).BlockedSrceForApply(0).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList())) {
				return "\u8be5\u7269\u6599\u6216\u8005\u5de5\u5382\u542f\u7528\u6e90\u6e05\u5355\uff0c\u4f46\u662f\u672a\u5728\u8d27\u6e90\u6e05\u5355\u4e2d\u627e\u5230\u8be5\u8d27\u6e90";
			}
			List<EMM_PurchasingOrgPlantRelation> purchasingOrgPlantRelationList = EMM_PurchasingOrgPlantRelation.loader(this._context).PurchasingOrganizationID(purchasingOrganizationID).PlantID(plantID).loadList();
			if (purchasingOrgPlantRelationList == null) return "\u672a\u627e\u5230\u91c7\u8d2d\u7ec4\u7ec7\u548c\u5de5\u5382\u5bf9\u5e94\u7684\u5206\u914d\u5173\u7cfb";
			if (!purchasingOrgPlantRelationList.get(0).getPurchasingOrganizationID().equals(purchasingOrganizationID)) return "\u91c7\u8d2d\u7ec4\u7ec7\u4e0d\u5728\u5de5\u5382"+ BK_Plant.loader(this._context).OID(purchaseRequisitionDtl.getPlantID()).load().getName() + "\u4e2d";
				
			if (!purchaseInfoRecordHead.getMaterialID().equals(purchaseRequisitionDtl.getMaterialID())) return "\u91c7\u8d2d\u7533\u8bf7\u4e2d\u7684\u7269\u6599\u4e0e\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u4e2d\u7684\u7269\u6599\u4e0d\u4e00\u81f4";
		}
		return msg;
	}

	/**
	 * 设置手工选择的供应商
	 * 
	 * @param mm_ItemPreInfoDtlOID
	 * @param vendorID
	 * @param itemID
	 * @param purchasingOrganizationID
	 * @param itemCategoryID
	 * @throws Throwable
	 */
	public void setManualVendor(Long mm_ItemPreInfoDtlOID, Long vendorID, Long itemID, Long purchasingOrganizationID, Long itemCategoryID)
			throws Throwable {
		// Sets a manually entered vendor through the six-argument setVendorID, which writes to the
		// form's current item row rather than the row with mm_ItemPreInfoDtlOID. With a valid info
		// record its OID and the price condition's unit are used, and findConditionRecordID also
		// adds source rows; without one, the material's order unit and no record are used.
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseDocument(getDocument());
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(mm_ItemPreInfoDtlOID);
		if (vendorID > 0 && purchasingOrganizationID > 0 && itemID > 0) {
			Long deliveryDate = purchaseRequisitionDtl.getDeliveryDate();
			Long plantID = purchaseRequisitionDtl.getPlantID();
			EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(itemID).BlockedSrceForApply(1).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList();
			EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = getPurchaseInfoRecordHeadByDeliveryDate(vendorID, itemID, deliveryDate);
			if (purchaseInfoRecordHead != null) {
				EGS_ConditionType egs_ConditionType = EGS_ConditionType.loader(this.getMidContext()).Code("A_M_PB00").load();
				int itemInfoType = 3;
				if (itemCategoryID > 0 && EMM_ItemCategories.load(getMidContext(), itemCategoryID).getCode().equals("K")) itemInfoType = 2;
				Long conditionRecordID = findConditionRecordID(purchaseInfoRecordHead, purchasingOrganizationID, itemCategoryID, plantID, 
															   purchaseRequisition, mm_ItemPreInfoDtlOID, vendorID, deliveryDate, egs_ConditionType.getOID(), itemInfoType);
				Long netPriceAmountUnitID = 0L;
				if (conditionRecordID > 0) {
					EMM_PurchaseInfoRecordCondDtl purchaseInfoRecordCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).POID(conditionRecordID).ConditionTypeID(egs_ConditionType.getOID()).ItemInfoType(itemInfoType).load(); //获取价格信息
					netPriceAmountUnitID = purchaseInfoRecordCondDtl.getNetPriceAmountUnitID();
				}
				this.setVendorID(vendorID, purchasingOrganizationID, purchaseInfoRecordHead.getOID(), netPriceAmountUnitID, 0L, 0L);
			} else {
				// 使用物料的订单单位
				BK_Material material = BK_Material.load(this.getMidContext(), itemID);
				this.setVendorID(vendorID, purchasingOrganizationID, 0L, material.getOrderUnitID(), 0L, 0L);
			}
		}
	}

	// 获取价格记录
	private Long findConditionRecordID(EMM_PurchaseInfoRecordHead purchaseInfoRecordHead, Long purchasingOrganizationID, Long itemCategoryID, Long plantID, MM_PurchaseRequisition purchaseRequisition, Long mm_ItemPreInfoDtlOID, Long vendorID, Long deliveryDate, Long conditionTypeID, int itemInfoType) throws Throwable {
		// Returns the validity OID chosen for this info record, or -1 when details or validities
		// are missing. Plant-specific details are handled first and, when there is exactly one,
		// its result is final; otherwise plant-wide details are handled too and the last result
		// wins. Each processInfoRecordValidity call also adds a source row to the requisition for
		// item mm_ItemPreInfoDtlOID.
		Long result = -1L;
		List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext()).SOID(purchaseInfoRecordHead.getOID()).PurchasingOrganizationID(purchasingOrganizationID).InfoType(itemInfoType).loadList(); //获取采购信息记录明细
		List<EMM_PurchaseInfoRecordValid> purchaseInfoRecordValids = EMM_PurchaseInfoRecordValid.loader(this.getMidContext()).ValidPurchasingOrgID(purchasingOrganizationID).SOID(purchaseInfoRecordHead.getOID()).ValidInfoType(itemInfoType).loadList(); //获取采购信息记录有效性
		if (purchaseInfoRecordDtls == null || purchaseInfoRecordValids == null) {
			return result;
		}
		List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtlListByPlant = new ArrayList<EMM_PurchaseInfoRecordDtl>();  // 针对给定工厂的信息记录
		List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtlListByNotPlant = new ArrayList<EMM_PurchaseInfoRecordDtl>();  // 不针对给定工厂的信息记录
		for (EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl : purchaseInfoRecordDtls) {
			if (!(purchaseInfoRecordDtl.getPlantID()==0 || purchaseInfoRecordDtl.getPlantID().equals(plantID))) {
				continue;
			} else if ((purchaseInfoRecordDtl.getPlantID()==0 && purchaseInfoRecordDtl.getIsDelete()>1)) {  // 不针对给定工厂
				this.getMidContext().getRichDocument().setMessage("\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u5df2\u505c\u7528");
				return result;
			} else if(purchaseInfoRecordDtl.getPlantID().equals(plantID) && purchaseInfoRecordDtl.getIsDelete()>1) {
				continue;
			}
			if (purchaseInfoRecordDtl.getPlantID().equals(plantID)) {  // 针对给定工厂的信息记录
				purchaseInfoRecordDtlListByPlant.add(purchaseInfoRecordDtl);
			}
			if (purchaseInfoRecordDtl.getPlantID() == 0) {  // 不针对给定工厂
				purchaseInfoRecordDtlListByNotPlant.add(purchaseInfoRecordDtl);
			}
		}
		
		if (purchaseInfoRecordDtlListByPlant.size() > 0) {  // 存在针对给定工厂的信息记录，所有针对给定工厂的信息记录做处理
			for (EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl : purchaseInfoRecordDtlListByPlant) {
				result = processInfoRecordValidity(purchaseInfoRecordValids, purchaseInfoRecordDtl.getPurchasingOrganizationID(), purchaseRequisition, mm_ItemPreInfoDtlOID, plantID, 
						conditionTypeID, purchaseInfoRecordHead.getOID(), vendorID, itemInfoType, deliveryDate);
			}
			// 仅有一条针对给定工厂的信息记录时直接返回
			if (purchaseInfoRecordDtlListByPlant.size() == 1) {
				return result;
			}
		}
		
		// 处理不针对给定工厂的信息记录
		if (purchaseInfoRecordDtlListByNotPlant.size() > 0) {
			for (EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl : purchaseInfoRecordDtlListByNotPlant) {
				result = processInfoRecordValidity(purchaseInfoRecordValids, purchaseInfoRecordDtl.getPurchasingOrganizationID(), purchaseRequisition, mm_ItemPreInfoDtlOID, 0L, conditionTypeID, purchaseInfoRecordHead.getOID(), vendorID, itemInfoType, deliveryDate);
			}
		}
		return result;
	}

	// 获取固定供应商
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getFixedVendor() throws Throwable {
		// Counts selected query rows whose item already has a fixed vendor; rows whose item cannot
		// be found are skipped, but a bill that cannot be loaded makes the result 0.
		List<EMM_PADSuppliersQuery> pADSuppliersQuerys = MM_PADSuppliersQuery.parseEntity(this.getMidContext()).emm_pADSuppliersQuerys();
		int result = 0;
		for (EMM_PADSuppliersQuery pADSuppliersQuery : pADSuppliersQuerys) {
			Long Pad_MM_PurchaseRequisitionDtlOID = pADSuppliersQuery.getOID();
			Long Pad_MM_PurchaseRequisitionOID = pADSuppliersQuery.getSOID();
			int Pad_MM_Select = pADSuppliersQuery.getSelect_NODB();
			if (Pad_MM_Select > 0) {
				MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(Pad_MM_PurchaseRequisitionOID).load();
				if (purchaseRequisition == null) {
					return 0;
				}
				EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(Pad_MM_PurchaseRequisitionDtlOID);

				if (purchaseRequisitionDtl == null) {
					continue;
				}
				if (purchaseRequisitionDtl.getFixedVendorID() > 0) {
					result++;
				}
			}
		}
		return result;
	}

	// 获取采购组织
	public Long getPurchasingOrganizationID(Long infoRecordOID, Long contractOID) throws Throwable {
		// Purchasing organization from the info record or the contract; when both IDs are positive
		// and the contract exists, the contract's value, read second, is returned.
		Long	purchasingOrganizationID = 0L;
		if (infoRecordOID > 0) {
			EMM_PurchaseInfoRecordHead infoRecordHead = EMM_PurchaseInfoRecordHead.loader(this.getMidContext()).OID(infoRecordOID).load();
			if (infoRecordHead != null) {
				EMM_PurchaseInfoRecordDtl infoRecordDtl = EMM_PurchaseInfoRecordDtl.loader(this._context).SOID(infoRecordHead.getSOID()).loadList().get(0);
				purchasingOrganizationID = infoRecordDtl.getPurchasingOrganizationID();
			}
		}
		if (contractOID > 0) {
			EMM_ContractHead contractHead = EMM_ContractHead.loader(this._context).OID(contractOID).load();
			if (contractHead != null) {
				purchasingOrganizationID = contractHead.getPurchasingOrganizationID();
			}
		}
		return purchasingOrganizationID;
	}

	/**
	 * Vendor of the info record or the contract; when both are given and found, the contract's
	 * vendor is returned because it is read second, and 0 when neither yields one.
	 */
	public Long getVendorID(Long l_infoRecordID,Long l_contractID)throws Throwable{
		 EMM_PurchaseInfoRecordHead infoRecordHead;
		 Long iLong = 0L;
		 if(l_infoRecordID > 0 ){
			  infoRecordHead = 
					 EMM_PurchaseInfoRecordHead.loader(getMidContext()).OID(l_infoRecordID).load();
			  if(null != infoRecordHead){
				  iLong = infoRecordHead.getVendorID();  
			   }	
		 }
		 if( l_contractID > 0){
			 EMM_ContractHead conHead = 
					 EMM_ContractHead.loader(_context).OID(l_contractID).load();
			  if(null != conHead){
				  iLong = conHead.getVendorID();
			  }
		 }
		 
		return iLong;
		 
	 }

	/**
	 * 清除选中行的供应商分配，并设置询价标识
	 * @param iSource 1-保留已分配供应商为辅助供应商并标识为2，其他-标识为1
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setNoVendor(Long iSource) throws Throwable{
		// With iSource 1 the current vendor is kept as the assisting vendor and the RFQ flag
		// becomes 2; any other value only sets flag 1. Vendor fields are then cleared with the
		// delivery date kept, the quota booking is taken back and each item's bill is saved
		// directly. A missing bill or item stops later rows without a message.
		MM_PADSuppliersQuery padho = MM_PADSuppliersQuery.parseEntity(getMidContext());
		List<EMM_PADSuppliersQuery> dtls = padho.emm_pADSuppliersQuerys();
		for (EMM_PADSuppliersQuery dtl : dtls) {
			Long dtl_OID = dtl.getOID();
			Long prSOID = dtl.getSOID();
			int Select_NODB = dtl.getSelect_NODB();
			// 选择
			if(Select_NODB == 1){
				// 获取当前单据行
				MM_PurchaseRequisition billPR = MM_PurchaseRequisition.loader(_context).BillID(prSOID).load();
				if(null == billPR)
					return;
				EMM_PurchaseRequisitionDtl prDtl = billPR.emm_purchaseRequisitionDtl(dtl_OID);
				if(null == prDtl)
					return;
				if(iSource == 1){
					// 已经分配的供应商
					prDtl.setAssistFixedVendorID(prDtl.getFixedVendorID());
					prDtl.setRfqIdentifying(2);
				}else{
					prDtl.setRfqIdentifying(1);
				}
				Long tmpDate = prDtl.getDeliveryDate();
				prDtl.setInfoRecordID(0L);
				prDtl.setFixedVendorID(0L);
				prDtl.setPurchasingOrganizationID(0L);
				prDtl.setOrderUnitID(0L);
				prDtl.setAgreementID(0L);
				prDtl.setAgreementItem(0);
				prDtl.setDeliveryDate(tmpDate);
				this.setArrangement(prDtl,true);
				
				directSave(billPR);
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setProcessingAllocation()throws Throwable{
		// Sorts the selected items into two batches and opens a follow-up dialog for each: items
		// with a fixed vendor and no RFQ flag go to MM_PurchaseRequisition2Order, items flagged
		// for RFQ without a vendor go to MM_Requistion2Quotation with their assisting vendor. Each
		// batch must share one vendor, an item with neither is rejected, and both batches at once
		// are refused.
		RichDocument document = _context.getRichDocument();		
		MM_PADSuppliersQuery padho = MM_PADSuppliersQuery.parseEntity(this.getMidContext());
		List <EMM_PADSuppliersQuery> dtls = padho.emm_pADSuppliersQuerys();
//		判断选择参照采购信息记录，还是询价单
//		选择行记录
		Long lVendor = 0L;
		Long lVendor1 = 0L;
		StringBuilder sbPRsoid = new StringBuilder();
		StringBuilder sbPRoid = new StringBuilder();
		StringBuilder sbPRsoid1 = new StringBuilder();
		StringBuilder sbPRoid1 = new StringBuilder();
		sbPRsoid.append("{");
		sbPRoid.append("{");
		sbPRsoid1.append("{");
		sbPRoid1.append("{");
		for (EMM_PADSuppliersQuery dtl: dtls) {
			Long dtl_OID = dtl.getOID();
			Long prSOID = dtl.getSOID();
			int Select_NODB = dtl.getSelect_NODB();
			// 选择
			if(Select_NODB == 1){
				// 获取当前单据行
				MM_PurchaseRequisition billPR = MM_PurchaseRequisition.loader(_context).BillID(prSOID).load();
				if(null == billPR)
					return;
				EMM_PurchaseRequisitionDtl prDtl = billPR.emm_purchaseRequisitionDtl(dtl_OID);
				if(null == prDtl)
					return;
				
				Long fixedVendorID = prDtl.getFixedVendorID();
				int rfqIdentifying = prDtl.getRfqIdentifying();
				Long assistFixedVendorID = prDtl.getAssistFixedVendorID();
				
				if(fixedVendorID == 0 && rfqIdentifying == 0)
					throw new Exception("请选择已经分配供应商或者标记没有供应商的采购申请");
				
				if(fixedVendorID > 0 && rfqIdentifying == 0){
					// lVendor 0 means no vendor seen yet; after the first item, every later one
					// must carry the same vendor.
					if(lVendor > 0){
						if(lVendor.equals(fixedVendorID))
							;
						else{
							throw new Exception("请选择同一个供应商");
						}
					}					
					lVendor = fixedVendorID;
					sbPRsoid.append(prDtl.getSOID());
					sbPRsoid.append(",");
					sbPRoid.append(prDtl.getOID());
					sbPRoid.append(",");
				}	
				if(rfqIdentifying > 0 && fixedVendorID == 0){
					if(lVendor1 > 0){
						if(lVendor1.equals(assistFixedVendorID))
							;
						else{
							throw new Exception("请选择同一个供应商");
						}
					}
					lVendor1 = assistFixedVendorID;
					sbPRsoid1.append(prDtl.getSOID());
					sbPRsoid1.append(",");
					sbPRoid1.append(prDtl.getOID());
					sbPRoid1.append(",");
				}
			}
		}
		sbPRsoid.append("}");
		sbPRoid.append("}");
		sbPRsoid1.append("}");
		sbPRoid1.append("}");
		// Lists start as "{" and get "id," per item before the closing "}", so "{}" (length 2) is
		// empty while one item such as "{7,}" already exceeds length 3.
		if(lVendor > 0 && sbPRsoid1.length() > 3)
			throw new Exception("不能同时创建询价单和采购订单。");
		
		if(lVendor > 0){
			String sPRsoid = sbPRsoid.toString();
			String sPRoid = sbPRoid.toString();
			String sDocSourceOrder ="Macro_SearchVerndor("+lVendor+","+sPRsoid+","+sPRoid+")";
			JSONObject resultOrder = new JSONObject();
			resultOrder.put("FormKey", "MM_PurchaseRequisition2Order");
			resultOrder.put("OnLoad", sDocSourceOrder);
			document.appendUICommand(new UICommand("ERPShowModal", resultOrder));
		}
		
		if(sbPRsoid1.length() > 3){
			String sPRsoid1 = sbPRsoid1.toString();
			String sPRoid1 = sbPRoid1.toString();
			String sDocSourceRfq = "Macro_SearchVerndor("+lVendor1+","+sPRsoid1+","+sPRoid1+")";
			JSONObject result = new JSONObject();
			result.put("FormKey", "MM_Requistion2Quotation");
			result.put("OnLoad", sDocSourceRfq);
			document.appendUICommand(new UICommand("ERPShowModal", result));
		}
	}

	/**
	 * 采购凭证下推的WFMapMultBill
	 * @param supplierID
	 * @param soidlist
	 * @param oidlist
	 * @param docTypeId
	 * @param docDate
	 * @param purGroupId
	 * @param purOrgId
	 * @throws Throwable
	 */
	public void wfMapCreatePurchaseRequisition(Long supplierID, String soidlist, String oidlist, Long docTypeId, Long docDate, Long purGroupId, Long purOrgId) throws Throwable
	{
		// Builds a new purchase order with the given header values, fills its lines from the
		// chosen requisition items by evaluating WFMapMultBill with the requisition-to-order map,
		// and shows it as a new form. oidlist must end with one extra character, which is cut off
		// before toIDList parses every ID; soidlist is split on commas and each part parsed as a
		// Long.
		String mapKey = "MM_PurchaseRequisition2MM_PurchaseOrder";
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "MM_PurchaseOrder");

		newDoc.setHeadFieldValue("DocumentTypeID", docTypeId);
		newDoc.setHeadFieldValue("DocumentDate", docDate);
		newDoc.setHeadFieldValue("PurOrganizationID", purOrgId);
		newDoc.setHeadFieldValue("VendorID", supplierID);
		newDoc.setHeadFieldValue("PurchasingGroupID", purGroupId);
		oidlist = toIDList(oidlist.substring(0, oidlist.length()-1));
		StringBuilder sosoidlist = new StringBuilder();
		// A HashSet drops repeated bill IDs, and their order in the IN list follows the set's
		// iteration rather than the input.
		Set<Long> soidSet = new HashSet<Long>();
		String[] strArray = soidlist.split(",");
        for (String e : strArray)
        	soidSet.add(Long.valueOf(e));
        Iterator<Long> iter = soidSet.iterator();
        while (iter.hasNext()) {
        	sosoidlist.append(iter.next());
        	if (iter.hasNext())
        		sosoidlist.append(",");
        }

		// The IDs are spliced into the formula text; since every part was parsed as a Long, only
		// numbers and commas reach this part of the expression.
		newDoc.evaluate("WFMapMultBill('" + mapKey + "','SOID IN('&'" + sosoidlist.toString() + "'&')','OID IN('&'" + oidlist + "'&')','','',false)", "采购申请下推采购订单");

		JSONObject result = new JSONObject();
		result.put("formKey", "MM_PurchaseOrder");
		result.put("doc", newDoc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", result));	
	}

	/**
	 * 询价凭证下推的WFMapMultBill
	 * @param supplierID
	 * @param soidlist
	 * @param oidlist
	 * @param quoationType
	 * @param quoationDate
	 * @param quoationDeadline
	 * @param purGroupId
	 * @param purOrgId
	 * @throws Throwable
	 */
	public void wfMapCreateRequestForQuotation(Long supplierID, String soidlist, String oidlist, Long quoationType, Long quoationDate, 
			Long quoationDeadline, Long purGroupId, Long purOrgId) throws Throwable
	{
		// Same flow as the purchase order version, for a request for quotation: the cleaned OID
		// list and the T_Code value are also passed as document parameters, and the parameters
		// travel with the new form.
		String mapKey = "MM_PurchaseRequisition2MM_RequestForQuotation";
        Paras paras = new Paras();
        paras.put("T_Code", "ME41");
		oidlist = toIDList(oidlist.substring(0, oidlist.length()-1));
        paras.put("BillOID", oidlist);
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "MM_RequestForQuotation", paras);

		newDoc.setHeadFieldValue("RFQDate", quoationDate);
		newDoc.setHeadFieldValue("RFQTypeID", quoationType);
		newDoc.setHeadFieldValue("QuotationDeadlineDate", quoationDeadline);
		newDoc.setHeadFieldValue("VendorID", supplierID);
		newDoc.setHeadFieldValue("PurchasingGroupID", purGroupId);
		newDoc.setHeadFieldValue("PurchasingOrganizationID", purOrgId);
		StringBuilder sosoidlist = new StringBuilder();
		Set<Long> soidSet = new HashSet<Long>();
		String[] strArray = soidlist.split(",");
        for (String e : strArray)
        	soidSet.add(Long.valueOf(e));
        Iterator<Long> iter = soidSet.iterator();
        while (iter.hasNext()) {
        	sosoidlist.append(iter.next());
        	if (iter.hasNext())
        		sosoidlist.append(",");
        }
        
		newDoc.evaluate("WFMapMultBill('" + mapKey + "','SOID IN('&'" + sosoidlist + "'&')','OID IN('&'" + oidlist + "'&')','','',false)", "采购申请下推询价单");
		JSONObject result = new JSONObject();
		result.put("formKey", "MM_RequestForQuotation");
		result.put("doc", newDoc.toJSON());
		result.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", result));
	}

	@FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public void setParentFormShow() throws Throwable{
		// Closes the current form by setting its close flag.
		RichDocument document = _context.getRichDocument();
		document.setCloseFlag(true);
		RichDocument parentDocument = _context.getParentDocument();
	}

	@FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public void setPurchaseRequisition2Order(Long purchageRequisitionID, String dtlSOIDs, String dtlOIDs, Long purDocType, 
			Long docDate, Long purGroupID, Long purOrgID) throws Throwable{
		// Called from the order dialog: closes it, hands the chosen vendor, bill IDs, item IDs and
		// header values to the parent context as parameters, marks each item in the parent's
		// supplier query with identifier 1, then runs the parent's Macro_HandAllocationIdentifiers
		// and Macro_SetVendorCount.
		RichDocument document = _context.getRichDocument();
		RichDocument parentDocument = _context.getParentDocument();
		document.setCloseFlag(true);
		
		
		MM_PADSuppliersQuery pADSup = MM_PADSuppliersQuery.parseDocument(parentDocument);
		RichDocumentContext richdoc = _context.getParentContextEnsure();
		richdoc.setParas("venderID", purchageRequisitionID);
		richdoc.setParas("billID", dtlSOIDs);
		richdoc.setParas("billOID", dtlOIDs);
		richdoc.setParas("documentType", purDocType);
		richdoc.setParas("documentDate", docDate);
		richdoc.setParas("purchasingGroupID", purGroupID);
		richdoc.setParas("purOrganizationID", purOrgID);
		
		boolean delflag = false;
		// dtlOIDs must end with one separator, which is cut off before splitting: "12,15," becomes
		// "12" and "15".
		String [] oids = dtlOIDs.substring(0, dtlOIDs.length()-1).split(",");		
		for(String oid:oids){
			pADSup.setHandAllocationIdentifiers(Long.valueOf(oid), 1);
			delflag = true;
		}
		if(delflag){
			parentDocument.evaluate("Macro_HandAllocationIdentifiers()","创建采购订单");
		}		
		parentDocument.evaluate("Macro_SetVendorCount()","设置多供应商");
		parentDocument.addDirtyTableFlag("EMM_PADSuppliersQuery");
	}

	@FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public void setRequistion2Quotation(Long purchageReuisitonID, String billID, String billOID, Long rFQType, 
										Long rFQDate, Long quotationDeadline, Long purChasingGroupID, Long purChasingOrganizationID) throws Throwable{
		// Quotation counterpart of setPurchaseRequisition2Order: the same steps with the RFQ
		// parameter names and identifier 2.
		RichDocument document = _context.getRichDocument();
		RichDocument parentDocument = _context.getParentDocument();
		document.setCloseFlag(true);
		
		MM_PADSuppliersQuery pADSup = MM_PADSuppliersQuery.parseDocument(parentDocument);
		RichDocumentContext richdoc = _context.getParentContextEnsure();
		richdoc.setParas("assistFixedVendorID", purchageReuisitonID);
		richdoc.setParas("rfqbillID", billID);
		richdoc.setParas("rfqbillOid", billOID);
		richdoc.setParas("rFQTypeID", rFQType);
		richdoc.setParas("rFQDate", rFQDate);
		richdoc.setParas("quotationDeadline", quotationDeadline);
		richdoc.setParas("purchasingGroupID", purChasingGroupID);
		richdoc.setParas("PurchasingOrganizationID", purChasingOrganizationID);
		
		boolean delflag = false;
		String [] rfqids = billOID.substring(0, billOID.length()-1).split(",");		
		for(String rfqid:rfqids){
			pADSup.setHandAllocationIdentifiers(Long.valueOf(rfqid), 2);
			delflag = true;
		}
		if(delflag){
			parentDocument.evaluate("Macro_HandAllocationIdentifiers()","创建询价单");
		}		
		parentDocument.evaluate("Macro_SetVendorCount()","设置多供应商");
		parentDocument.addDirtyTableFlag("EMM_PADSuppliersQuery");
	}

	/**
	 * 排序
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setOrderBy(Long orderByField) throws Throwable {
		// Sorts the supplier query rows ascending by one of eight fixed key sets, such as 1 for
		// document number then sequence and 8 for fixed vendor. Any other value leaves crites null
		// when it is passed to setSort.
		RichDocument document = _context.getRichDocument();
		DataTable maindt = document.getDataTable("EMM_PADSuppliersQuery");
		SortCriteria[] crites = null;
		if (orderByField == 1){
			crites = new SortCriteria[2];
			crites[0] = new SortCriteria("DocumentNumber",true);
			crites[1] = new SortCriteria("Sequence",true);
		}else if (orderByField == 2){
			crites = new SortCriteria[3];
			crites[0] = new SortCriteria("PurchasingGroupID",true);
			crites[1] = new SortCriteria("MaterialID",true);
			crites[2] = new SortCriteria("DeliveryDate",true);
		}else if (orderByField == 3){
			crites = new SortCriteria[2];
			crites[0] = new SortCriteria("PurchasingGroupID",true);
			crites[1] = new SortCriteria("PlantID",true);
		}else if (orderByField == 4){
			crites = new SortCriteria[2];
			crites[0] = new SortCriteria("ReleaseDate",true);
			crites[1] = new SortCriteria("PlantID",true);
		}else if (orderByField == 5){
			crites = new SortCriteria[1];
			crites[0] = new SortCriteria("MaterialGroupID",true);
		}else if (orderByField == 6){
			crites = new SortCriteria[2];
			crites[0] = new SortCriteria("PlantID",true);
			crites[1] = new SortCriteria("MRPControllerID",true);
		}else if (orderByField == 7){
			crites = new SortCriteria[1];
			crites[0] = new SortCriteria("MaterialID",true);
		}else if (orderByField == 8){
			crites = new SortCriteria[1];
			crites[0] = new SortCriteria("FixedVendorID",true);
		}
		maindt.setSort(crites);
		maindt.sort();
		document.setDataTable("EMM_PADSuppliersQuery", maindt);
		document.addDirtyTableFlag("EMM_PADSuppliersQuery");
	}

	/**
	 *  删除数据源明细
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void cancelSourcesList() throws Throwable{
		// Removes all source rows of the form's current item.
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseDocument(this.getDocument());
		Long curOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		deleteSourceDtlsByPOID(pr,curOID);
	}

	/**
	 * 
	 * @param pr
	 * @param curOID 当前OID
	 * @throws Throwable
	 */
	private void deleteSourceDtlsByPOID(MM_PurchaseRequisition pr,Long curOID) throws Throwable{
		// Deletes, in memory, every source row of the given bill whose POID equals the item OID.
		List<EMM_PR_SourceDtl> dtls = pr.emm_pR_SourceDtls();
		for (EMM_PR_SourceDtl dtl : dtls) {
			if(dtl.getPOID().equals(curOID)){
				pr.deleteEMM_PR_SourceDtl(dtl);
			}
		}
	}

	/**
	 * 设置数据源明细表
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int settingVendorSources()throws Throwable{
		// Runs source determination in automatic mode for the current item and returns the number
		// of sources found; a missing current row throws and a missing item returns 0.
		Long curOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseDocument(this.getDocument());
		int retVal = 0;
		if(null == pr)
			return retVal;		
		if(curOID == 0)
			throw new Exception("未选择有效数据");
		EMM_PurchaseRequisitionDtl prDtl = pr.emm_purchaseRequisitionDtl(curOID);
		if(null != pr && null != prDtl){
			retVal =  findSupplyForRequisition(pr, prDtl, new HashMap<>(), true);
		}
		return retVal;
	}

	/**
	 * 按配额安排设置供应商
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int setVendorByQuotaArrangement()throws Throwable{
		// Checks that a current item exists, then runs SupplyListFormula in mode 1 without passing
		// a bill or item and returns its count.
		Long curOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseDocument(this.getDocument());
		if(null == pr)
			return 0;
		if(curOID == 0)
			throw new Exception("未选择有效数据");
		if(null == pr.emm_purchaseRequisitionDtl(curOID))
			return 0;
		return new SupplyListFormula(this.getMidContext()).findSupplyForPurchaseRequisition(1, null, null);
	}

	/**
	 * 按货源清单为当前采购申请行设置供应商
	 * @throws Throwable
	 */
	public int setVendorBySourcelist(Long materialID, Long plantID, Long purchasingOrgID, Long currencyID, Long documentDate)throws Throwable{
		int retVal = 0;
		// Throws when the form has no current item row.
		Long curOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		if(curOID == 0)
			throw new Exception("未选择有效数据");
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseDocument(this.getDocument());
		if(null == pr)
			return retVal;
		EMM_PurchaseRequisitionDtl prDtl = pr.emm_purchaseRequisitionDtl(curOID);
		if(null == pr || null == prDtl)
			return retVal;
		
		retVal = applySourceListVendors(pr,materialID,plantID,purchasingOrgID,currencyID,curOID);
		return retVal;
		
	}

	/**
	 * Parses each comma-separated part as a Long and joins the results with commas, so only
	 * numbers reach the caller: "007,12" becomes "7,12", while an empty or non-numeric part throws
	 * NumberFormatException.
	 */
	private static String toIDList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String e : ids.split(",")) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(Long.valueOf(e));
		}
		return sb.toString();
	}

	/**
	 * Fills source rows for item dParentOID from the source lists of plant and material valid on
	 * the date. A fixed source is tried first, and if its info record yields any row the method
	 * returns 1 at once. Otherwise every valid unblocked entry, newest validity first, runs
	 * through assignVendorFromInfoRecord and the rows it reports are counted. When source lists
	 * are required but none exist, an exception is thrown.
	 */
	private int applySourceListVendors(MM_PurchaseRequisition parseEntity, Long plantID, Long materialID, Long date,
									   Long itemCategoryGroupID, Long dParentOID) throws Throwable {

		int count = 0;
		int infoType = 3;

		Long itemCategoryID = itemCategoryGroupID;

		if (itemCategoryID > 0) {
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(getMidContext(), itemCategoryID);
			if (itemCategories.getCode().equals("K")) // 账户分配类别为K
			{
				infoType = 2;
			}
		}

		// 如果物料启用了货源清单，应用货源清单
		if (hasPlantSourceList(plantID, materialID)) {
			List<EMM_SourceList> sourceList = EMM_SourceList.loader(getMidContext()).PlantID(plantID)
					.MaterialID(materialID).loadList();
			if (sourceList == null || sourceList.size() == 0)
				throw new Exception("该物料启用了货源清单，请先维护货源清单");
		}

		List<EMM_SourceList> sourceListRecords = EMM_SourceList.loader(getMidContext())
				.BlockedSrceForApply(0).PlantID(plantID).MaterialID(materialID).ValidFrom("<=", date).ValidTo(">=", date)
				.orderBy("ValidFrom").desc().orderBy("ValidTo").desc().loadList();

		// With no valid unblocked entry nothing is added, since the fixed-source query uses the
		// same filters plus FixSource and would find nothing either.
		if (sourceListRecords == null || sourceListRecords.size() == 0) {
			return 0;
		}

		// 找固定源供应商
		List<EMM_SourceList> fixedSourceList = EMM_SourceList.loader(getMidContext()).FixSource(1)
				.BlockedSrceForApply(0).PlantID(plantID).MaterialID(materialID).ValidFrom("<=", date).ValidTo(">=", date)
				.loadList();
		if (fixedSourceList != null && fixedSourceList.size() > 0) {
			Long poid = fixedSourceList.get(0).getPurchasingOrganizationID();
			int fc = assignVendorFromInfoRecord(fixedSourceList.get(0).getVendorID(), plantID, materialID, date, poid,
					infoType, parseEntity, dParentOID, null);
			if (fc > 0)
				return 1;
		}
		// 通用货源清单
		for (EMM_SourceList sourceModel : sourceListRecords) {
			Long poid = sourceModel.getPurchasingOrganizationID();
			int fc = assignVendorFromInfoRecord(sourceModel.getVendorID(), plantID, materialID, date, poid, infoType,
					parseEntity, dParentOID, null);
			if (fc > 0)
				count += fc;
		}

		return count;
	}

	// 按照信息记录建议供应商
	@FunctionSetValue
	public int setVendorByInfoRecordList(Long plantID,

										 Long materialID,

										 Long date,

										 final Long itemCategoryGroupID,

										 final Long dParentOID) throws Throwable {
		// Entry for info-record-based source proposals on the bound requisition; see
		// assignVendorsByInfoRecords.
		return assignVendorsByInfoRecords(MM_PurchaseRequisition.parseEntity(getMidContext()), plantID, materialID, date,
				itemCategoryGroupID, dParentOID);
	}

	/**
	 * Proposes sources from info records and contracts when the plant and material do not require
	 * source lists. Every info record head of the material valid on the date, sorted by code, adds
	 * rows through assignVendorFromInfoRecord; then each contract item of the plant and material
	 * whose contract is valid on the date and whose vendor is not blocked adds one row. The return
	 * counts all rows reported.
	 */
	private int assignVendorsByInfoRecords(MM_PurchaseRequisition parseEntity, Long plantID, Long materialID, Long date,
										   Long itemCategoryGroupID, Long dParentOID) throws Throwable {

		int count = 0;
		int infoType = 3;

		int SourceType = 1;

		// Where source lists are required this path adds nothing and returns 0;
		// applySourceListVendors covers that case.
		if (hasPlantSourceList(plantID, materialID)) {
			return 0;
		}

		Long itemCategoryID = itemCategoryGroupID;

		if (itemCategoryID > 0) {
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(getMidContext(), itemCategoryID);
			if (itemCategories.getCode().equals("K")) // 账户分配类别为K
			{
				infoType = 2;
			}
		}

		List<EMM_PurchaseInfoRecordHead> headResults = loadInfoRecordHeads(materialID, date);

		if (headResults != null) {
			for (EMM_PurchaseInfoRecordHead head : headResults) {
				count += assignVendorFromInfoRecord(head.getVendorID(), plantID, materialID, date, 0L, infoType,
						parseEntity, dParentOID, head);
			}
		}

		// 合同
		List<EMM_ContractDtl> contractDtlList = EMM_ContractDtl.loader(_context).PlantID(plantID)
				.MaterialID(materialID).loadList();
		if (contractDtlList == null) {
			return count;
		}
		if (contractDtlList == null || contractDtlList.size() == 0) {
			return count;
		}
		for (EMM_ContractDtl contractDtl : contractDtlList) {
			EMM_ContractHead contractHead = EMM_ContractHead.load(this.getMidContext(), contractDtl.getSOID());
			// Contract validity is inclusive at both ends, tested on the contract head.
			if (date >= contractHead.getValidityStart() && date <= contractHead.getValidityEnd()) {
				boolean isValid = isSourceListAvailable(contractHead.getVendorID(), plantID, materialID, date);
				if (!isValid) {
					continue;
				}
				addSourceDtlFromRecordOrContract(SourceType, contractDtl.getOID(), parseEntity, dParentOID);
				count++;
			}
		}

		return count;
	}

	/**
	 * True when any plant-level source list setting for the plant is positive, or else when the
	 * material-plant row asks for source lists; false when neither applies or the material-plant
	 * row is missing.
	 */
	private boolean hasPlantSourceList(Long plantID, Long materialID) throws Throwable {
		List<EMM_PlantSourceList> plantSourceLists = EMM_PlantSourceList.loader(getMidContext()).PlantID(plantID)
				.loadList();
		if (plantSourceLists != null) {
			for (EMM_PlantSourceList psl : plantSourceLists) {
				if (psl.getSourceList() > 0) {
					return true;
				}
			}
		}
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(getMidContext()).SOID(materialID)
				.PlantID(plantID).load();
		if (materialPlant == null) {
			return false;
		}
		return materialPlant.getSourceList() > 0 ? true : false;
	}

	private boolean isEmptyList(List lst) {
		return lst == null || lst.size() == 0 ? true : false;
	}

	/**
	 * Returns the material's info record heads valid on the date, sorted by code, or null when
	 * none are; callers must test for null rather than for an empty list.
	 */
	private List<EMM_PurchaseInfoRecordHead> loadInfoRecordHeads(Long materialID, Long date) throws Throwable {
		List<EMM_PurchaseInfoRecordHead> result = new ArrayList<EMM_PurchaseInfoRecordHead>();
		List<EMM_PurchaseInfoRecordHead> headResults;
		headResults = EMM_PurchaseInfoRecordHead.loader(getMidContext()).MaterialID(materialID)
				.loadList();
		if (!isEmptyList(headResults)) {
			for (int i = 0; i < headResults.size(); i++) {
				if (!isInfoRecordValid(headResults.get(i), date)) {
					// i-- after remove keeps the index on the element that moved into the freed
					// slot, so no head is skipped.
					headResults.remove(i--);
				}
			}
		}
		if (!isEmptyList(headResults)) {
			result.addAll(headResults);
		}
		if (isEmptyList(result)) {
			return null;
		}
		// The getter declares Throwable, so it is wrapped in an anonymous Function that prints the
		// error and returns null on failure.
		Collections.sort(result, Comparator.comparing(new Function<EMM_PurchaseInfoRecordHead, String>() {
			@Override
			public String apply(EMM_PurchaseInfoRecordHead o) {
				try {
					return o.getCode();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return null;
			}
		}));
		return result;
	}

	/**
	 * Adds source rows for one vendor's info record and returns how many info record details were
	 * handled. With poid positive only details and validities of that organization are read.
	 * Details blocked by a source list, whose organization is not assigned to the plant, of
	 * another plant, or with IsDelete above 1 are skipped; a plant-wide detail with IsDelete above
	 * 1 ends the call with the count so far. Plant-specific details come first, and a single one
	 * ends the call.
	 */
	private int assignVendorFromInfoRecord(Long vendorID, Long plantID, Long materialID, Long date, Long poid,
										   int infoType, MM_PurchaseRequisition parseEntity, Long dParentOID, EMM_PurchaseInfoRecordHead head)
			throws Throwable {
		List<EMM_PurchaseInfoRecordDtl> infoRecordDtls;
		List<EMM_PurchaseInfoRecordValid> infoRecordValids;

		int count = 0;
		EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).Code("A_M_PB00").load();

		// The source-list path passes null and the head is looked up by vendor and material on the
		// date; the info-record path passes the head it already has.
		if (head == null) {
			head = getPurchaseInfoRecordHeadByDeliveryDate(vendorID, materialID, date);
		}
		if (head == null) {
			return count;
		}

		EMM_PurchaseInfoRecordValid infoRecordValid = null;
		EMM_PurchaseInfoRecordDtl rcdDtl = null;
		if (poid > 0) {
			infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(head.getOID())
					.PurchasingOrganizationID(poid).InfoType(infoType).loadList();
			infoRecordValids = EMM_PurchaseInfoRecordValid.loader(getMidContext()).ValidPurchasingOrgID(poid)
					.SOID(head.getOID()).ValidInfoType(infoType).loadList();
			if (infoRecordDtls == null || infoRecordValids == null) {
				return count;
			}
		} else {
			infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(head.getOID())
					.InfoType(infoType).loadList();
			infoRecordValids = EMM_PurchaseInfoRecordValid.loader(getMidContext()).SOID(head.getOID())
					.ValidInfoType(infoType).loadList();
			if (infoRecordDtls == null || infoRecordValids == null) {
				return count;
			}
		}

		List<EMM_PurchaseInfoRecordDtl> lstPOPlant = new ArrayList<EMM_PurchaseInfoRecordDtl>();
		List<EMM_PurchaseInfoRecordDtl> lstPO = new ArrayList<EMM_PurchaseInfoRecordDtl>();
		for (EMM_PurchaseInfoRecordDtl infoRecordDtl1 : infoRecordDtls) {
			// 禁止使用（没有相应的采购组织）
			if (infoRecordDtl1.getPlantID() == 0 && infoRecordDtl1.getIsDelete() > 1) {
				return count;
			}
			// 判断此货源，且是否有效
			// 判断信息记录是否被货源清单阻止
			List<EMM_SourceList> sourceList1 = EMM_SourceList.loader(getMidContext())
					.VendorID(vendorID).PlantID(plantID)
					.PurchasingOrganizationID(infoRecordDtl1.getPurchasingOrganizationID()).MaterialID(materialID)
					.BlockedSrceForApply(1).ValidFrom("<=", date).ValidTo(">=", date).loadList();

			if (sourceList1 != null) {
				continue;
			}
			// 判断此采购组织是否无效
			List<EMM_PurchasingOrgPlantRelation> purchasingOrgs = EMM_PurchasingOrgPlantRelation.loader(getMidContext())
					.PurchasingOrganizationID(infoRecordDtl1.getPurchasingOrganizationID()).PlantID(plantID).loadList();
			if (purchasingOrgs == null) {
				continue;
			}

			if (infoRecordDtl1.getPlantID() != 0 && !infoRecordDtl1.getPlantID().equals(plantID)) {
				continue;
			}
			if (infoRecordDtl1.getIsDelete() > 1) {
				continue;
			}
			if (infoRecordDtl1.getPlantID().equals(plantID)) {
				lstPOPlant.add(infoRecordDtl1);
			}
			if (infoRecordDtl1.getPlantID() == 0) {
				lstPO.add(infoRecordDtl1);
			}
		}
		if (lstPOPlant.size() > 0) {
			for (EMM_PurchaseInfoRecordDtl infoRecordDtl : lstPOPlant) {
				Long validID = processInfoRecordValidity(infoRecordValids, infoRecordDtl.getPurchasingOrganizationID(), parseEntity, dParentOID, plantID,
						conditionType.getOID(), head.getOID(), vendorID, infoType, date);
				// count rises for every handled detail, whether processInfoRecordValidity found a
				// validity or only added a row without price.
				count++;
			}
			if (lstPOPlant.size() == 1) {
				return count;
			}
		}
		if (lstPO.size() > 0) {
			for (EMM_PurchaseInfoRecordDtl infoRecordDtl : lstPO) {
				Long validID = processInfoRecordValidity(infoRecordValids, infoRecordDtl.getPurchasingOrganizationID(), parseEntity, dParentOID, 0L,
						conditionType.getOID(), head.getOID(), vendorID, infoType, date);
				count++;
			}
		}
		return count;
	}

	/**
	 * The info record head for vendor and material, or null when there is none or it is not valid
	 * on the date.
	 */
	public EMM_PurchaseInfoRecordHead getPurchaseInfoRecordHeadByDeliveryDate(Long vendorID, Long materialID,
																			  Long date) throws Throwable {
		// 货源信息记录有效性检查
		EMM_PurchaseInfoRecordHead head = EMM_PurchaseInfoRecordHead.loader(getMidContext())
				.VendorID(vendorID).MaterialID(materialID).load();
		if (isInfoRecordValid(head, date)) {
			return head;
		}
		return null;
	}

	// 信息记录有效性检查
	private Long processInfoRecordValidity(List<EMM_PurchaseInfoRecordValid> validList, Long poid, MM_PurchaseRequisition parseEntity, Long dParentOID,
										   Long plantID, Long conditionTypeID, Long purchaseInfoRecordID, Long vendor, int infoType, Long date)
			throws Throwable

	{
		// Picks, among the validities for this organization and plant (0 for plant-wide), the last
		// one whose period holds the date. With one, the price condition under it fills the source
		// row; without, a source row without price is added. Returns the validity OID, or 0.
		Long validID = 0L;
		for (EMM_PurchaseInfoRecordValid valid : validList) {
			// plantID 0 selects plant-wide validities, which is what callers pass for plant-wide
			// details.
			if (valid.getValidPurchasingOrgID().equals(poid) && valid.getValidPlantID().equals(plantID)) {
				if (valid.getValidDateFrom().compareTo(date) > 0) {
					continue;
				}
				// An end date of 0 counts as open-ended; only a set end date before the date
				// rejects the validity.
				if (valid.getValidDateEnd().compareTo(date) < 0 && !valid.getValidDateEnd().equals(0L)) {
					continue;
				}
				validID = valid.getOID();
			}
		}
		if (validID == 0L) {
			// 未找到有效信息记录, 根据采购组织，添加源行
			addSourceDtl(parseEntity, dParentOID, purchaseInfoRecordID, vendor, plantID, 0L, 0L, poid);
		} else {
			processConditionRecord(validID, conditionTypeID, infoType, parseEntity, dParentOID,
					plantID, purchaseInfoRecordID, vendor, poid);
		}
		return validID;
	}

	/**
	 * Uses the condition of the given type and info type under the validity when present;
	 * otherwise adds a source row without price for the vendor and organization.
	 */
	private void processConditionRecord(Long validID, Long conditionTypeID, int infoType,
										MM_PurchaseRequisition parseEntity, Long dParentOID, Long plantID, Long purchaseInfoRecordID, Long vendorID,
										Long poid) throws Throwable {
		// 寻找条件记录
		EMM_PurchaseInfoRecordCondDtl condDtl = EMM_PurchaseInfoRecordCondDtl.loader(getMidContext())
				.POID(validID).ConditionTypeID(conditionTypeID).ItemInfoType(infoType).load();
		if (condDtl != null) {
			addSourceDtlByCondition(condDtl.getOID(), parseEntity, dParentOID);
		} else {
			// 未找到有效条件记录, 根据采购组织，添加源行
			addSourceDtl(parseEntity, dParentOID, purchaseInfoRecordID, vendorID, plantID, 0L, 0L, poid);
		}
	}

	/**
	 * Adds a priced source row built from the condition detail and its info record head, unless
	 * the item already has a row with the same vendor, info record, plant and organization.
	 */
	private void addSourceDtlByCondition(Long OID, MM_PurchaseRequisition mm_PurchaseRequisition, Long dParentOID)
			throws Throwable {
		EMM_PurchaseInfoRecordCondDtl condDtl = EMM_PurchaseInfoRecordCondDtl.loader(getMidContext())
				.OID(OID).load();
		EMM_PurchaseInfoRecordHead headModel = EMM_PurchaseInfoRecordHead.load(getMidContext(), condDtl.getSOID());

		Long vendorID = headModel.getVendorID();
		Long purchaseInfoRecordID = headModel.getOID();
		Long plantID = condDtl.getItemPlantID();
		Long poid = condDtl.getItemPurchasingOrgID();

		BigDecimal netPrice = condDtl.getNetPrice();
		Long currencyID = condDtl.getNetPriceCurrencyID();
		Long orderUnitID = condDtl.getNetPriceAmountUnitID();

		for (EMM_PR_SourceDtl sourceDtl : mm_PurchaseRequisition.emm_pR_SourceDtls()) {
			if (sourceDtl.getPOID().equals(dParentOID) && sourceDtl.getVendorID().equals(vendorID)
					&& sourceDtl.getPurchaseInfoRecordID().equals(purchaseInfoRecordID)
					&& sourceDtl.getPlantID().equals(plantID) && sourceDtl.getPurchaseOrganizationID().equals(poid)) {
				return;
			}
		}
		// 添加源行
		EMM_PR_SourceDtl sourceDtl = mm_PurchaseRequisition.newEMM_PR_SourceDtl();
		sourceDtl.setPOID(dParentOID);
		sourceDtl.setVendorID(vendorID);
		sourceDtl.setPurchaseInfoRecordID(purchaseInfoRecordID);
		sourceDtl.setPlantID(plantID);
		sourceDtl.setPurchaseOrganizationID(poid);

		sourceDtl.setNetPrice(netPrice);
		sourceDtl.setCurrencyID(currencyID);
		sourceDtl.setOrderUnitID(orderUnitID);
	}

	/**
	 * Adds a source row without net price, with the same duplicate test as addSourceDtlByCondition
	 * so that repeated runs do not stack rows; callers in this class pass 0 for currency and order
	 * unit.
	 */
	private void addSourceDtl(MM_PurchaseRequisition mm_PurchaseRequisition, Long dParentOID,
							  Long purchaseInfoRecordID, Long vendorID, Long plantID, Long currencyID,
							  Long orderUnitID, Long poid)
			throws Throwable {

		for (EMM_PR_SourceDtl sourceDtl : mm_PurchaseRequisition.emm_pR_SourceDtls()) {
			if (sourceDtl.getPOID().equals(dParentOID) && sourceDtl.getVendorID().equals(vendorID)
					&& sourceDtl.getPurchaseInfoRecordID().equals(purchaseInfoRecordID)
					&& sourceDtl.getPlantID().equals(plantID) && sourceDtl.getPurchaseOrganizationID().equals(poid)) {
				return;
			}
		}
		// 添加源行
		EMM_PR_SourceDtl sourceDtl = mm_PurchaseRequisition.newEMM_PR_SourceDtl();
		sourceDtl.setPOID(dParentOID);
		sourceDtl.setVendorID(vendorID);
		sourceDtl.setPurchaseInfoRecordID(purchaseInfoRecordID);
		sourceDtl.setPurchaseOrganizationID(poid);
		sourceDtl.setPlantID(plantID);
		sourceDtl.setOrderUnitID(orderUnitID);
		sourceDtl.setCurrencyID(currencyID);
	}

	private void updateQuotaArrangement(MetaForm aaformkey, List<EMM_QuotaArrangementDtl> quotaArrangementDtls,
										Long oid, Long beginDate, Long endDate, Map<Long, BigDecimal> vendorQuotaMap, Long targetPlantID,
										Long targetMaterialID) throws Throwable {
		if (ERPMetaFormUtil.getSourceKey(aaformkey).equals("MM_PurchaseRequisition")) { // 请购凭证新增数量重新计算已有配额

			MM_PurchaseRequisition document = MM_PurchaseRequisition.parseDocument(getDocument());
			List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtls = document.emm_purchaseRequisitionDtls();
			Iterator<EMM_PurchaseRequisitionDtl> iterator = emm_purchaseRequisitionDtls.iterator();

			while (iterator.hasNext()) {
				EMM_PurchaseRequisitionDtl dtl = iterator.next();
				if (!dtl.getOID().equals(oid)
						&& dtl.getDeliveryDate() >= beginDate && dtl.getDeliveryDate() <= endDate
						&& dtl.getPlantID().equals(targetPlantID) && targetMaterialID.equals(dtl.getMaterialID())) {
					continue;
				}
				iterator.remove();
			}
			for (EMM_PurchaseRequisitionDtl dtl : emm_purchaseRequisitionDtls) {
				Long vendorID = dtl.getFixedVendorID();
				if (vendorQuotaMap.containsKey(vendorID)) {
					BigDecimal add = vendorQuotaMap.get(dtl.getFixedVendorID()).add(dtl.getBusinessQuantity());
					vendorQuotaMap.put(vendorID, add);
				} else {
					vendorQuotaMap.put(vendorID, dtl.getBusinessQuantity());
				}
			}
			adjustQuotaByRequisitionDtls(vendorQuotaMap, beginDate, endDate, targetPlantID, targetMaterialID);
		}
		if (ERPMetaFormUtil.getSourceKey(aaformkey).equals("MM_PADSuppliersQuery")) { // 拍单更新
			EMM_PurchaseRequisitionDtl dtl = EMM_PurchaseRequisitionDtl.load(getMidContext(), oid);
			Long fixedVendorID = dtl.getFixedVendorID();

			if (dtl.getDeliveryDate() < beginDate || dtl.getDeliveryDate() > endDate
					|| !targetPlantID.equals(dtl.getPlantID()) || !targetMaterialID.equals(dtl.getMaterialID())) {
				return;
			}
			if (vendorQuotaMap.containsKey(fixedVendorID)) {
				vendorQuotaMap.put(fixedVendorID,
						vendorQuotaMap.get(dtl.getFixedVendorID()).subtract(sumResetQuotaAmount(dtl)));
			} else {
				vendorQuotaMap.put(fixedVendorID, BigDecimal.ZERO.subtract(sumResetQuotaAmount(dtl)));
			}
		}
		for (EMM_QuotaArrangementDtl qaDtl : quotaArrangementDtls) {
			if (vendorQuotaMap.containsKey(qaDtl.getVendorID())) {
				qaDtl.setAllocateQty(qaDtl.getAllocateQty().add(vendorQuotaMap.get(qaDtl.getVendorID())));
			}
		}
	}

	private void adjustQuotaByRequisitionDtls(Map<Long, BigDecimal> vendorQuotaMap, Long beginDate, Long endDate,
											  Long targetPlantID, Long targetMaterialID) throws Throwable {


		// 调整配额
		DataTable tableRequisitionDtls = getDocument().getDataTable("EMM_PurchaseRequisitionDtl");
		tableRequisitionDtls.setShowDeleted(true);
		for (int i = 0; i < tableRequisitionDtls.size(); i++) {
			if (tableRequisitionDtls.getState(i) == 1) {
				continue;
			}
			EMM_PurchaseRequisitionDtl dtl = EMM_PurchaseRequisitionDtl.parseRowset(tableRequisitionDtls,
					tableRequisitionDtls.getLong(i, "OID"), i);

			EMM_PurchaseRequisitionDtl activeOne = EMM_PurchaseRequisitionDtl.load(getMidContext(), dtl.getOID());
			Long vendorID = activeOne.getFixedVendorID();
			if (!(activeOne.getDeliveryDate() >= beginDate && activeOne.getDeliveryDate() <= endDate
					&& targetPlantID.equals(activeOne.getPlantID())
					&& targetMaterialID.equals(activeOne.getMaterialID()))) {
				continue;
			}
			// 计算单据中修改过的数量
			if (vendorQuotaMap.containsKey(vendorID)) {
				vendorQuotaMap.put(vendorID,
						vendorQuotaMap.get(activeOne.getFixedVendorID()).subtract(sumResetQuotaAmount(activeOne)));
			} else {
				vendorQuotaMap.put(vendorID, BigDecimal.ZERO.subtract(sumResetQuotaAmount(activeOne)));
			}
		}
	}

	private BigDecimal sumResetQuotaAmount(EMM_PurchaseRequisitionDtl activeOne) throws Throwable {

		List<EMM_ResetQuotaAmount> resetQuotaAmounts = EMM_ResetQuotaAmount.loader(getMidContext())
				.RequisitionDtlID(activeOne.getOID()).loadList();
		BigDecimal result = BigDecimal.ZERO;
		if (resetQuotaAmounts != null) {
			for (EMM_ResetQuotaAmount record : resetQuotaAmounts) {
				EMM_QuotaArrangementDtl quotaArrangementDtl = EMM_QuotaArrangementDtl.load(getMidContext(),
						record.getQuotaArrangementDtlID());
				if (quotaArrangementDtl == null) {
					continue;
				}
				result = result.add(record.getRequisitionAmount());
			}
		}
		return result.compareTo(BigDecimal.ZERO) > 0 ? result : BigDecimal.ZERO;
	}

	@SuppressWarnings("unchecked")
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public int allocateVendor(boolean useAutomaticSupplier, boolean shouldSelectVendor) throws Throwable{
		// Applies the current item's source rows and returns their count: -1 when automatic
		// allocation is requested but off in the header, or no item is current; 0 after clearing
		// the vendor when there are none; 1 after copying the single source. With several, the
		// vendor is kept only when shouldSelectVendor is true and a source matches the item's
		// vendor, info record and organization (and plant, when the source has one); otherwise it
		// is cleared, and the user is asked to choose.
		RichDocument doc = getDocument();
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());

		if (useAutomaticSupplier) {
			int isSourceDetermination = TypeConvertor.toInteger(doc.getHeadFieldValue("IsSourceDetermination"));
			if (isSourceDetermination <= 0) { // 未选中自动分配供应商参数时直接返回
				return -1;
			}
		}
    	
		Long PRDtlOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		EMM_PurchaseRequisitionDtl prDtl = purchaseRequisition.emm_purchaseRequisitionDtl(PRDtlOID);
		if (PRDtlOID <= 0) {
			doc.setMessage("请选择一个明细行");
			return -1;
		}
		
		List<EMM_PR_SourceDtl> prSourceDtls = purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID);
		int sourceCount = prSourceDtls.size();

		if (sourceCount == 0) {
			if(prDtl.getDeliveryDate() > 0) {
				doc.setMessage("不可能分配一个供应源");
			}
			setVendorID(0L, 0L, 0L, 0L, 0L, 0L);
			return 0;
		} 
		if (sourceCount == 1){
			setVendorID(purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getVendorID(), 
					purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getPurchaseOrganizationID(), 
					purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getPurchaseInfoRecordID(), 
					purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getOrderUnitID(), 
					purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getAgreementID(), 
					new Long(purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getAgreementItemNo()));
    		
			return 1;
		}
		if (sourceCount > 1) {
			EMM_PR_SourceDtl sourceDtl = null;
			boolean matched = false;
			/*
			 * 分配供应源的开关，如果是false，则进入下面的setVendorID 分支  ，进入下面的if分支时，会把找到的符合条件的sourceDtl分配给prDtl
			 */
			if (shouldSelectVendor) {
				for (EMM_PR_SourceDtl sourceDtlTemp : prSourceDtls) {
					// 固定供应商、信息记录、采购组织、工厂 都相同
					if (sourceDtlTemp.getPlantID() > 0) {
						matched = prDtl.getPlantID().equals(sourceDtlTemp.getPlantID())
								&& prDtl.getFixedVendorID().equals(sourceDtlTemp.getVendorID())
								&& prDtl.getInfoRecordID().equals(sourceDtlTemp.getPurchaseInfoRecordID())
								&& prDtl.getPurchasingOrganizationID().equals(sourceDtlTemp.getPurchaseOrganizationID());
					} else {
						matched = prDtl.getFixedVendorID().equals(sourceDtlTemp.getVendorID())
								&& prDtl.getInfoRecordID().equals(sourceDtlTemp.getPurchaseInfoRecordID())
								&& prDtl.getPurchasingOrganizationID().equals(sourceDtlTemp.getPurchaseOrganizationID());
					}
					if (matched) {
						sourceDtl = sourceDtlTemp;
						break;
					}
				}
			}
			if (matched) {			
				setVendorID(sourceDtl.getVendorID(), sourceDtl.getPurchaseOrganizationID(), sourceDtl.getPurchaseInfoRecordID(), sourceDtl.getOrderUnitID()
						, sourceDtl.getAgreementID(),(long) sourceDtl.getAgreementItemNo());
			} else {
				setVendorID(0L, 0L, 0L, 0L, 0L, 0L);
			}
			doc.setMessage("请选择一个供应源");
			return sourceCount;
		}
		return -1;
		
	}

	@SuppressWarnings("unchecked")
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setSuppliersQueryVendorCount() throws Throwable{

		// Runs automatic source determination for each supplier query row and sets VendorCount to
		// 1 on rows with more than one source. A missing bill or item ends the loop and leaves
		// later rows unmarked.
		List<EMM_PADSuppliersQuery> padSuppliersQuerys = MM_PADSuppliersQuery.parseEntity(this._context).emm_pADSuppliersQuerys();
		Map<Long, BigDecimal> sourceCounterMap = new HashMap();
		for (EMM_PADSuppliersQuery padSuppliersQuery : padSuppliersQuerys) {
			Long POID=padSuppliersQuery.getOID();
			Long SOID=padSuppliersQuery.getSOID();
			MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(SOID).load();
			if(purchaseRequisition == null) {
				return;
			}

			EMM_PurchaseRequisitionDtl prDtl = purchaseRequisition.emm_purchaseRequisitionDtl(POID);
			if (prDtl == null) {
				return;
			}
			int sourceCount = findSupplyForRequisition(purchaseRequisition, prDtl, sourceCounterMap, true);	
			if(sourceCount==1) {
				sourceCounterMap.put(purchaseRequisition.emm_pR_SourceDtls().get(0).getVendorID(), prDtl.getBusinessQuantity());
			}	
			if(sourceCount > 1) {
				padSuppliersQuery.setVendorCount(1);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setSuppliersQuerySingleVendor() throws Throwable{
		// For each selected query row, removes the item's old source rows and reruns
		// determination; when exactly one source comes back, that vendor is set on the item (saved
		// through setVendorID) and copied to the query row. A row already marked as multi-vendor
		// stops the run with a message, and items with both a fixed vendor and an RFQ flag are
		// skipped with a message.
		RichDocument doc = this._context.getRichDocument();
		doc.addDirtyTableFlag("EMM_PADSuppliersQuery");
		List<EMM_PADSuppliersQuery> padSuppliersQuerys = MM_PADSuppliersQuery.parseEntity(this.getMidContext()).emm_pADSuppliersQuerys();
		Map<Long, BigDecimal> sourceCounterMap = new HashMap();
		int select=0;
		for (EMM_PADSuppliersQuery padSuppliersQuery : padSuppliersQuerys) {
			Long POID=padSuppliersQuery.getOID();
			Long SOID=padSuppliersQuery.getSOID();
			if(padSuppliersQuery.getSelect_NODB()==1) {
				select=1;
				if(padSuppliersQuery.getVendorCount()>0) {
					doc.setMessage("选中的明细存在多供应商");
					return;
				}
				MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(SOID).load();
				EMM_PurchaseRequisitionDtl prDtl = purchaseRequisition == null ? null : purchaseRequisition.emm_purchaseRequisitionDtl(POID);
				if(purchaseRequisition == null || prDtl==null) {
					return;
				}
				deleteSourceDtlsByPOID(purchaseRequisition, prDtl.getOID());
				
				if(prDtl.getFixedVendorID()>0 && prDtl.getRfqIdentifying()>0) {
					this.getMidContext().getRichDocument().setMessage("选中的明细存在已分配或设置没有供应商");
					continue;
				}
				int sourceCount = findSupplyForRequisition(purchaseRequisition, prDtl, sourceCounterMap, true);	
				if(sourceCount==1) {
					assignFirstSourceVendor(purchaseRequisition, prDtl);
					padSuppliersQuery.setFixedVendorID(prDtl.getFixedVendorID());
					sourceCounterMap.put(purchaseRequisition.emm_pR_SourceDtls().get(0).getVendorID(), prDtl.getBusinessQuantity());
				}
			}
		}
		if(select==0) {
			doc.setMessage("请选择一条或多条数据");
			return;
		}
	}

	@SuppressWarnings("unchecked")
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setSuppliersQueryQuantity() throws Throwable{
		// Needs exactly one selected item. Its source rows are rebuilt: none throws, one asks for
		// the single-vendor action, and several open MM_PRAutomaticSupplier through
		// Macro_SearchVendor with item OID, bill ID and an empty filter.
		RichDocument doc = this._context.getRichDocument();
		doc.addDirtyTableFlag("EMM_PADSuppliersQuery");
		List<EMM_PADSuppliersQuery> padSuppliersQuerys = MM_PADSuppliersQuery.parseEntity(this._context).emm_pADSuppliersQuerys();
		Long SOID=0L;
		Long POID=0L;
		for (EMM_PADSuppliersQuery padSuppliersQuery : padSuppliersQuerys) {
			if(padSuppliersQuery.getSelect_NODB()==1) {
				if(POID>0 && !POID.equals(padSuppliersQuery.getOID())) {
					doc.setMessage("请选择一条数据");
					return;
				}
				POID=padSuppliersQuery.getOID();   
				SOID=padSuppliersQuery.getSOID();
			}
		}
		if(SOID==0 || POID==0) {
			throw new Exception("该采购申请没有可用的供应商");
		}
		Map<Long, BigDecimal> sourceCounterMap = new HashMap();
		Boolean useAutomaticSupplier=true;
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(SOID).load();
		if(purchaseRequisition == null) {
			return;
		}
		EMM_PurchaseRequisitionDtl prDtl = purchaseRequisition.emm_purchaseRequisitionDtl(POID);
		if (prDtl == null) {
			return;
		}
		deleteSourceDtlsByPOID(purchaseRequisition, prDtl.getOID());
		
		int sourceCount=0;
		sourceCount = findSupplyForRequisition(purchaseRequisition, prDtl, sourceCounterMap, useAutomaticSupplier);
		if (sourceCount < 1) {
			throw new Exception("该采购申请没有可用的供应商");
		} 
		if (sourceCount == 1) {
			doc.setMessage("请选择单供应商数据");
			return;
		}
		if (sourceCount > 1) {
			StringBuffer strFilter = new StringBuffer();
			Boolean isBatchOperation=false;
			String onLoadValue="Macro_SearchVendor("+POID+","+SOID+",'"+strFilter.toString()+"')";
			JSONObject jso_para = new JSONObject();
			jso_para.put("FormKey","MM_PRAutomaticSupplier");
			jso_para.put("OnLoad", onLoadValue);
			doc.appendUICommand(new UICommand("ERPShowModal", jso_para));
		}
		
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setAutoVendor(Long OID) throws Throwable{
    	// Reloads the item's bill, rebuilds its source rows in automatic mode and copies them,
    	// with material, base quantity, unit and document number, into the automatic supplier
    	// form. The rebuilt rows live only in the loaded bill, which is not saved here.
    	EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.loader(this._context).OID(OID).load();
    	if(prDtl == null) {
    		return;
    	}
    	MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(prDtl.getSOID()).load();
    	Map<Long, BigDecimal> sourceCounterMap = new HashMap();
    	deleteSourceDtlsByPOID(purchaseRequisition, prDtl.getOID());
    	findSupplyForRequisition(purchaseRequisition, prDtl, sourceCounterMap, true);	
    
    	MM_PRAutomaticSupplier purchaseRequisitionAuto = MM_PRAutomaticSupplier.parseEntity(this._context);
    	EMM_PRAAutoHead perAutoHead = purchaseRequisitionAuto.emm_pRAAutoHead();
    	perAutoHead.setMaterialID(prDtl.getMaterialID());
    	perAutoHead.setBusinessQuantity(prDtl.getBaseQuantity());
    	perAutoHead.setBusinessUnitID(prDtl.getBusinessUnitID());
    	perAutoHead.setDocumentNumber(purchaseRequisition.getDocumentNumber());
    	List<EMM_PR_SourceDtl> prSourceDtls=purchaseRequisition.emm_pR_SourceDtls("POID",OID);
    	for (EMM_PR_SourceDtl prSourceDtl : prSourceDtls) {
    		EMM_PR_SourceDtl perSourceDtl = purchaseRequisitionAuto.newEMM_PR_SourceDtl();
    		perSourceDtl.setPOID(prSourceDtl.getPOID());
    		perSourceDtl.setVendorID(prSourceDtl.getVendorID());
    		perSourceDtl.setPurchaseInfoRecordID(prSourceDtl.getPurchaseInfoRecordID());
    		perSourceDtl.setPlantID(prSourceDtl.getPlantID());
    		perSourceDtl.setPurchaseOrganizationID(prSourceDtl.getPurchaseOrganizationID());
    		perSourceDtl.setNetPrice(prSourceDtl.getNetPrice());
    		perSourceDtl.setCurrencyID(prSourceDtl.getCurrencyID());
    		perSourceDtl.setOrderUnitID(prSourceDtl.getOrderUnitID());
		}
    	
	}

	/**
	 * Sets the item's first source row as its vendor through the saving setVendorID variant; with
	 * no rows nothing changes.
	 */
	private void assignFirstSourceVendor(MM_PurchaseRequisition purchaseRequisition, EMM_PurchaseRequisitionDtl prDtl) throws Throwable {
		List<EMM_PR_SourceDtl> sourceDtls = purchaseRequisition.emm_pR_SourceDtls("POID", prDtl.getOID());
		if (sourceDtls != null && sourceDtls.size() > 0) {
			EMM_PR_SourceDtl sourceDtl = sourceDtls.get(0);
			setVendorID(prDtl.getOID(), prDtl.getSOID(), sourceDtl.getVendorID(), sourceDtl.getPurchaseOrganizationID(), sourceDtl.getPurchaseInfoRecordID(), sourceDtl.getOrderUnitID(), 0L, 0L);
		}
	}

	/**
	 * A null useAutomaticSupplier fails on unboxing in the mode choice.
	 */
	private int findSupplyForRequisition(MM_PurchaseRequisition purchaseRequisition, EMM_PurchaseRequisitionDtl prDtl, Map<Long, BigDecimal> sourceCounterMap, Boolean useAutomaticSupplier) throws Throwable {
		// 2: 自动分配供应商, 1: 采购申请
		return new SupplyListFormula(getMidContext()).findSupplyForPurchaseRequisition(useAutomaticSupplier ? 2 : 1, purchaseRequisition, prDtl);
	}

	@FunctionSetValue
	public void changeDeliveryPlanRowData(Long OID) throws Throwable{
		// Gives an item whose account assignment category is not U a first account assignment row
		// with its full quantity and sets its means to 0, but only when it has no such row;
		// category 0 or an unknown item does nothing.
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		EMM_PurchaseRequisitionDtl dtl=purchaseRequisition.emm_purchaseRequisitionDtl(OID);
		if(dtl == null) {
			return;
		}
		Long allategories=	dtl.getAccountAssignmentCategoryID();
		if(allategories==0) {
			return;
		}  
		AccountAssignmentCategory AACcategory=AccountAssignmentCategory.load(this.getMidContext(), allategories);
		if(AACcategory.getCode().equalsIgnoreCase("U")) {
			return;
		}  
		List<EMM_PR_AccountAssignDtl> dtls=purchaseRequisition.emm_pR_AccountAssignDtls("POID",OID);
		EMM_PR_AccountAssignDtl accountAssign=null;
		if(dtls == null || dtls.size()==0){
			accountAssign = purchaseRequisition.newEMM_PR_AccountAssignDtl();
			accountAssign.setSequence(1);
			accountAssign.setBusinessQuantity(dtl.getBusinessQuantity());
			dtl.setAccountAssignmentMeans(0);
		}
	 	
	}

	/**
	 * 重新计算科目分配明细的数量或百分比
	 */
	@FunctionSetValue
	public BigDecimal sumSubjectlinesDataItem(Long OID) throws Throwable {
		// Normalises the item's account assignment rows after an edit and returns the item
		// quantity. The means is first adjusted to the data, then rows are capped so their running
		// total never exceeds the item quantity (means 1) or 1 (means 2), each row's other value
		// is derived from it, and the last row carries a message when the total falls short. Means
		// 0 keeps only the first row, with the full quantity.
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this._context);
		List<EMM_PR_AccountAssignDtl> dtls=purchaseRequisition.emm_pR_AccountAssignDtls("POID",OID);
		EMM_PurchaseRequisitionDtl dtl=purchaseRequisition.emm_purchaseRequisitionDtl(OID);
		if(dtl == null) {
			return BigDecimal.ZERO;
		}  
    	
		 BigDecimal number = BigDecimal.ZERO;
		 String error="";
		 adjustAccountAssignmentMeans(dtls, dtl);
		 for (EMM_PR_AccountAssignDtl prAccountAssignDtl : dtls) {
			 prAccountAssignDtl.setLineCheck_NODB("");
			 if(dtl.getAccountAssignmentMeans() == 1 && dtl.getBusinessQuantity().compareTo(BigDecimal.ZERO) > 0) {
				 number = number.add(prAccountAssignDtl.getBusinessQuantity());
				 if(number.compareTo(dtl.getBusinessQuantity()) > 0) {
					 // Example for item quantity 10 with rows 6 and 7: the running total reaches
					 // 13, so the second row becomes 10 - 13 + 7 = 4 and the total is set to 10.
					 prAccountAssignDtl.setBusinessQuantity(dtl.getBusinessQuantity().subtract(number).add(prAccountAssignDtl.getBusinessQuantity()));
					 number=dtl.getBusinessQuantity(); 					
				 }
				 // Percentage is row quantity ÷ item quantity at 8 decimals, half-up, so 4 of 10
				 // gives 0.40000000; negative results become zero.
				 BigDecimal percentage = prAccountAssignDtl.getBusinessQuantity().divide(dtl.getBusinessQuantity(), 8, BigDecimal.ROUND_HALF_UP);	
				 prAccountAssignDtl.setPercentage((percentage.compareTo(BigDecimal.ZERO) > 0 ? percentage : BigDecimal.ZERO));
				 error = number.compareTo(dtl.getBusinessQuantity()) == 0 ? ""
						 : "科目分配累计数量为" + number + ";不等于数量" + dtl.getBusinessQuantity();
			 } else if(dtl.getAccountAssignmentMeans() == 2) {
				 number = number.add(prAccountAssignDtl.getPercentage());
				 if(number.compareTo(BigDecimal.ONE) > 0) {
					 prAccountAssignDtl.setPercentage(BigDecimal.ONE.subtract(number).add(prAccountAssignDtl.getPercentage())); 					
					 number=BigDecimal.ONE;
				 }
				 // Quantity is item quantity × percentage without rounding; negative results
				 // become zero.
				 BigDecimal quantity = dtl.getBusinessQuantity().multiply(prAccountAssignDtl.getPercentage());
				 prAccountAssignDtl.setBusinessQuantity((quantity.compareTo(BigDecimal.ZERO) > 0 ? quantity : BigDecimal.ZERO));
				 error = number.compareTo(BigDecimal.ONE) == 0 ? ""
						 : "科目分配累计数量为" + number + ";不等于1";

			 } else if(dtl.getAccountAssignmentMeans() == 0) {
				 if(prAccountAssignDtl.equals(dtls.get(0))) {
					 prAccountAssignDtl.setBusinessQuantity(dtl.getBusinessQuantity());
					 prAccountAssignDtl.setPercentage(BigDecimal.ONE);
				 } else {
					 purchaseRequisition.deleteEMM_PR_AccountAssignDtl(prAccountAssignDtl);
				 }
				 continue;
			}
			 if(prAccountAssignDtl.equals(dtls.get(dtls.size() - 1))) {
				 prAccountAssignDtl.setLineCheck_NODB(error);
			 }
		 }	
		 // The help text is set after the rows are normalised, so it reflects the adjusted values.
		 validateAccountAssignment(dtl, dtls);
		 return dtl.getBusinessQuantity();
	}

	public String getItemProjectNo(Long pordertypeId,Long plantId,Boolean isChange,Long prItemID) throws Throwable{
		// Project numbers grow by a step per item: the document type's change value when isChange
		// is true, otherwise the plant's create value, and 10 when that value is not positive.
		// Item 1 gets the step; a later item gets the project number of the item with the previous
		// sequence plus the step, so 20 with step 10 gives "30". That previous row must exist.
		int step = 10;
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this._context);
		int itemNo = purchaseRequisition.emm_purchaseRequisitionDtl(prItemID).getSequence();
		if(isChange){
			EMM_DocumentTypes documentType =  EMM_DocumentTypes.load(_context, pordertypeId);
			int projectNo = 0;
			projectNo = documentType.getProjectNo4Change()>0?documentType.getProjectNo4Change():step;
			if(itemNo > 1){
				return TypeConvertor.toString(TypeConvertor.toInteger(purchaseRequisition.emm_purchaseRequisitionDtls("Sequence", itemNo - 1).get(0).getProjectNo())	+ projectNo);
			}else {
				return TypeConvertor.toString(projectNo);
			}
		}else{
			BK_Plant plant = BK_Plant.load(_context, plantId);
			int projectNo = 0;
			projectNo = plant.getProjectNo4Create()>0?plant.getProjectNo4Create():step;
			if(itemNo > 1){
				return TypeConvertor.toString(TypeConvertor.toInteger(purchaseRequisition.emm_purchaseRequisitionDtls("Sequence", itemNo - 1).get(0).getProjectNo())	+ projectNo);
			}else {
				return TypeConvertor.toString(projectNo);
			}
		}
	}

	/**
	 * 汇总配额分配明细的分配数量
	 */
	public BigDecimal whetherDetailRemove(Long POID) throws Throwable {
		// Returns the total AllocateQty of all quota arrangement details under POID, or 0 when
		// POID is 0 or none exist.
		if(POID==0)
			return BigDecimal.ZERO;
		List<EMM_QuotaArrangementDtl> emmqad = EMM_QuotaArrangementDtl.loader(this.getMidContext())
		.POID(POID).loadList();
		if (emmqad == null || emmqad.size() == 0)
			return BigDecimal.ZERO;
		BigDecimal sumQty = BigDecimal.ZERO;
		for (EMM_QuotaArrangementDtl dtl : emmqad) {
			sumQty = sumQty.add(dtl.getAllocateQty());
		}
		return sumQty;
	}

	public Long getFitInfoRecordID(Long vendorID, Long purchasingOrgID, Long materialID, Long deliveryDate)
			throws Throwable {
		EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = this.getPurchaseInfoRecordHeadByDeliveryDate(materialID, vendorID,
				deliveryDate);
		EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = null;
		EMM_PurchaseInfoRecordValid purchaseInfoRecordValid = null;
		if (purchaseInfoRecordHead == null) {
			return 0l;
		} else {
			if (purchasingOrgID > 0) {
				List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext())
				.SOID(purchaseInfoRecordHead.getOID()).PurchasingOrganizationID(purchasingOrgID).loadList();
				List<EMM_PurchaseInfoRecordValid> purchaseInfoRecordValids = EMM_PurchaseInfoRecordValid.loader(this.getMidContext())
						.ValidPurchasingOrgID(purchasingOrgID)
						.SOID(purchaseInfoRecordHead.getOID()).loadList();

				if (purchaseInfoRecordDtls == null || purchaseInfoRecordValids == null) {
					return 0l;
				}
			} else {
				List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext())
						.SOID(purchaseInfoRecordHead.getOID()).loadList();
				List<EMM_PurchaseInfoRecordValid> purchaseInfoRecordValids = EMM_PurchaseInfoRecordValid.loader(this.getMidContext())
						.SOID(purchaseInfoRecordHead.getOID()).loadList();

				if (purchaseInfoRecordDtls == null || purchaseInfoRecordValids == null) {
					return 0l;
				}
			}
		}

		return purchaseInfoRecordHead.getOID();
	}

	@FunctionSetValue
	public void checkAccountAssignment(Long prItemID) throws Throwable {
		// Recomputes the item's account assignment help text from its rows without changing the
		// rows.
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(_context);
		List<EMM_PR_AccountAssignDtl> prAccountAssignDtls = purchaseRequisition.emm_pR_AccountAssignDtls("POID", prItemID);
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(prItemID);
		validateAccountAssignment(purchaseRequisitionDtl, prAccountAssignDtls);
	}

	private void validateAccountAssignment(EMM_PurchaseRequisitionDtl dtl, List<EMM_PR_AccountAssignDtl> dtlList) throws Throwable {
		// Sets the help text that suggests another means: means 0 with an incomplete total or
		// several rows suggests quantity or percentage, and any other means with one complete row
		// suggests single. Nothing is set when the item or its rows are missing.
		if (dtl == null || dtlList == null || dtlList.size() == 0) return;
		dtl.setHelpCheckAccountAssignment_NODB("");
		boolean isComplete = isAccountAssignmentComplete(dtlList, dtl);

		if (dtl.getAccountAssignmentMeans() == 0) {
			if (!isComplete || dtlList.size() > 1 ) {
				dtl.setHelpCheckAccountAssignment_NODB("请选择按数量分配或按百分比分配");
			}
		} else {
			if (isComplete && dtlList.size() == 1) {
				dtl.setHelpCheckAccountAssignment_NODB("请选择单个科目设置");
			}
		}
	}

	private boolean isAccountAssignmentComplete(List<EMM_PR_AccountAssignDtl> dtlList, EMM_PurchaseRequisitionDtl dtl) throws Throwable {
		// Complete means row quantities add up to at least the item quantity and percentages to at
		// least 1. The sums sit in an array because the lambda may only change the contents of an
		// effectively final variable; a row whose getter throws is printed and may be only partly
		// counted.
		BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
		dtlList.forEach(e -> {
			try {
				sums[0] = sums[0].add(e.getBusinessQuantity());
				sums[1] = sums[1].add(e.getPercentage());
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		});
		// 数量合计不小于行数量，且百分比合计不小于1
		return (sums[0].compareTo(dtl.getBusinessQuantity()) >= 0) &&
				(sums[1].compareTo(BigDecimal.ONE) >= 0);
	}

	/**
	 * 调整科目方式以匹配数据状态
	 */
	private void adjustAccountAssignmentMeans(List<EMM_PR_AccountAssignDtl> dtlList, EMM_PurchaseRequisitionDtl dtl) throws Throwable {
		// Switches the means to fit the rows with the same test as validateAccountAssignment:
		// means 0 becomes 1 when rows are incomplete or several, and any other means becomes 0
		// when a single complete row remains.
		if (dtl == null || dtlList == null || dtlList.size() == 0) return;

		boolean isComplete = isAccountAssignmentComplete(dtlList, dtl);

		if (dtl.getAccountAssignmentMeans() == 0) {
			// 方式0下若分配不完整或有多行，改为方式1
			if (!isComplete || dtlList.size() > 1) {
				dtl.setAccountAssignmentMeans(1);
			}
		} else {
			// 其他方式下若分配完整且只有一行，改为方式0
			if (isComplete && dtlList.size() == 1) {
				dtl.setAccountAssignmentMeans(0);
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyPurchaseRequisitionFormulaBatch(String fieldKey) throws Throwable {
		// Copies the listed fields from the batch-edit form onto stored requisitions: a selected
		// header gets the header fields named in fieldKey, and each selected item row gets the
		// item fields, sorted by which table each field key belongs to. Each bill is saved alone;
		// a failure adds its document number to the alert and the loop moves on.
		String info = "";
		//批量修改界面实体
		MM_PurchaseRequisitionUpd purchaseRequisitionUpd = MM_PurchaseRequisitionUpd.parseEntity(_context);
		//待修改的字段
		String[] fk = fieldKey.split(",");
		//存储 需要进行修改的采购申请号
		Set<Long> sameSOIDList = new HashSet<>();
		// Bills with a selected item are processed even when their header row is not selected, but
		// then only item fields change.
		for (EMM_PurchaseRequisitionDtl purchaseRequisitionDtl : purchaseRequisitionUpd.emm_purchaseRequisitionDtls()) {
			if (purchaseRequisitionDtl.getMM_Selected_NODB() == 1) {
				sameSOIDList.add(purchaseRequisitionDtl.getSOID());
			}

		}
		for (EMM_PurchaseRequisitionHead head : purchaseRequisitionUpd.emm_purchaseRequisitionHeads()) {
			try {
				if (1 == head.getSelected_NODB() || sameSOIDList.contains(head.getOID())) {
					MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.load(_context, head.getOID());
					IDLookup lookup = IDLookup.getIDLookup(purchaseRequisition.document.getMetaForm());
					//修改表头选项
					if (1 == head.getSelected_NODB()) {
						for (String fieldName : fk) {
							// Empty names, such as those from a doubled or trailing comma in
							// fieldKey, are skipped.
							if (fieldName.length() > 0) {
								if ("EMM_PurchaseRequisitionHead".equals(lookup.getTableKeyByFieldKey(fieldName))) {
									purchaseRequisition.setValue(fieldName, head.valueByFieldKey(fieldName));

								}
							}
						}
					}

					for (EMM_PurchaseRequisitionDtl dtl : purchaseRequisitionUpd.emm_purchaseRequisitionDtls("SOID", head.getOID())) {
						if (dtl.getMM_Selected_NODB() != 0) {
							for (String fieldName : fk) {
								if (fieldName.length() > 0) {
									if ("EMM_PurchaseRequisitionDtl".equals(lookup.getTableKeyByFieldKey(fieldName))) {
										purchaseRequisition.setValue(fieldName, dtl.getOID(), dtl.valueByFieldKey(fieldName));
									}
								}
							}
						}
					}
					this.save(purchaseRequisition);
				}
			} catch (Exception e) {
				// Only Exception is caught; a Throwable that is not an Exception ends the whole
				// batch.
				info += head.getDocumentNumber() + ",";
				continue;
			}
		}
		if (!info.equalsIgnoreCase("")) {
			this.getDocument().appendUICommand(new UICommand("Alert", info));
		} else {
			this.getDocument().appendUICommand(new UICommand("Alert", "批量修改成功"));
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setSelectedOne(String documentNumber) throws Throwable {
		// Marks every header row with the given document number as selected.
		MM_PurchaseRequisitionUpd purchaseRequisitionUpd = MM_PurchaseRequisitionUpd.parseEntity(_context);
		List<EMM_PurchaseRequisitionHead> purchaseRequisitionHead = purchaseRequisitionUpd.emm_purchaseRequisitionHeads("DocumentNumber", documentNumber);
		for (EMM_PurchaseRequisitionHead head : purchaseRequisitionHead) {
			head.setSelected_NODB(1);
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyHeadPurchaseRequisitionFormulaBatch() throws Throwable {
		// Applies the batch form's head values to its rows in memory: the document date to
		// selected headers, and the quantity, purchasing group and storage location to selected
		// items, each only when set (positive). A storage location is checked against the item's
		// plant and refused for bills whose items already have ProcStatus 1.
		MM_PurchaseRequisitionUpd purchaseRequisitionUpd = MM_PurchaseRequisitionUpd.parseEntity(_context);
		for (EMM_PurchaseRequisitionHead head : purchaseRequisitionUpd.emm_purchaseRequisitionHeads()) {
			if (head.getSelected_NODB() == 1) {
				if (purchaseRequisitionUpd.getHeadDocumentDate() > 0) {
					head.setDocumentDate(purchaseRequisitionUpd.getHeadDocumentDate());
				}
			}
			for (EMM_PurchaseRequisitionDtl dtl : purchaseRequisitionUpd.emm_purchaseRequisitionDtls()) {
				if (dtl.getMM_Selected_NODB() == 1) {
					if (purchaseRequisitionUpd.getHeadBusinessQuantity().compareTo(BigDecimal.ZERO)>0) {
						dtl.setBusinessQuantity(purchaseRequisitionUpd.getHeadBusinessQuantity());
					}
					if (purchaseRequisitionUpd.getHeadPurchasingGroupID() > 0) {
						dtl.setPurchasingGroupID(purchaseRequisitionUpd.getHeadPurchasingGroupID());
					}
					if (purchaseRequisitionUpd.getHeadStorageLocationID() > 0) {
						List<EPP_StorageLocationDtl> epp_storageLocationDtls = V_StorageLocation.load(_context, purchaseRequisitionUpd.getHeadStorageLocationID()).epp_storageLocationDtls();
						List<EMM_PurchaseRequisitionDtl> purchaseRequisitionDtls = MM_PurchaseRequisition.loader(_context).DocumentNumber(dtl.getDocumentNumber()).load().emm_purchaseRequisitionDtls();
						for (EMM_PurchaseRequisitionDtl purchaseRequisitionDtl : purchaseRequisitionDtls) {
							if (purchaseRequisitionDtl.getProcStatus_NODB() != 1) {
								for (EPP_StorageLocationDtl epp_storageLocationDtl : epp_storageLocationDtls) {
									if (epp_storageLocationDtl.getPlantID().longValue() == dtl.getPlantID().longValue()) {
										dtl.setStorageLocationID(purchaseRequisitionUpd.getHeadStorageLocationID());
									} else {
										throw new Exception("选择的存储地点不属于明细行第"+(dtl.getBookMark()+1)+"行工厂");

									}
								}
							} else {
								throw new Exception("选择的第"+(dtl.getBookMark()+1)+"行采购申请已经创建采购订单，存储地点不能修改");
							}
						}
					}
				}
			}
		}


	}

	/**
	 * Throws, blocking deletion, once the pushed base quantities of the requisition's items add up
	 * to more than zero; a requisition with nothing pushed passes silently.
	 */
	public void checkPRhasPushed(Long PRID) throws Throwable {
		BigDecimal sumBaseQty = MM_PurchaseRequisition.load(this._context, PRID).emm_purchaseRequisitionDtls().stream()
				.map(dtl -> {
			BigDecimal baseQty = null;
			try {
				baseQty = dtl.getPushedBaseQuantity();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return baseQty;
		})
				.reduce(BigDecimal.ZERO, BigDecimal::add);  // 累加数量

		if (sumBaseQty.compareTo(BigDecimal.ZERO) > 0) {
			throw new Exception("采购申请已被使用，不得删除");
		}
	}

}
