package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.A_A_MS_095;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_A_A_MS_095_Dtl;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ConditionControlLevel;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_QuotaArrangementRule;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_ResetQuotaAmount;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.function.PlanOrderFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PurchaseRequisitionFormula extends EntityContextAction {

	private static final String OnLoad = "OnLoad";
	private static final String FormKey = "FormKey";
	
	public PurchaseRequisitionFormula(RichDocumentContext context) {
		super(context);
	}
	
	public void addNewPurchaseInfoRecord() throws Throwable {
		MM_PurchaseRequisition prBillObj = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PurchaseRequisitionDtl> prItemList = prBillObj.emm_purchaseRequisitionDtls();
		for(EMM_PurchaseRequisitionDtl prItemObj : prItemList){
			// Pricing conditions are updated only for items of category D.
			if (prItemObj.getItemCategoryID() <= 0)continue;
			String itemCategoryCode = MM_ItemCategories.load(this.getMidContext(), prItemObj.getItemCategoryID()).getCode();
			if(!itemCategoryCode.equalsIgnoreCase("D")) continue;
			String conditionsAtPlantLevel = "_"; 
			EMM_ConditionControlLevel conControlObj = EMM_ConditionControlLevel.loader(this.getMidContext()).PlantID(prItemObj.getPlantID()).load();
			if(conControlObj != null){
				conditionsAtPlantLevel = conControlObj.getConditionsAtPlantLevel();
			}
			// conditionsAtPlantLevel starts as "_" so an item whose plant has no condition-control
			// row is still processed. Only an explicit "-" skips the item.
			boolean isBlockMaterialInfo = !conditionsAtPlantLevel.equalsIgnoreCase("-");
			if(!isBlockMaterialInfo) continue;
			List<EMM_PR_ServicesDtl> prServiceItemList = EntityUtil.filter(prBillObj.emm_pR_ServicesDtls(),EntityUtil.toMap("POID", prItemObj.getOID()));
			for(EMM_PR_ServicesDtl prServiceDetail : prServiceItemList){
				Long serviceNumID = prServiceDetail.getServiceNumberID();
				// Only service lines that have a service number and are flagged to update
				// conditions are processed.
				boolean isBlockSourceList = (serviceNumID > 0 && prServiceDetail.getIsUpdateConditions()==1);
				if(!isBlockSourceList) continue;
				Long currentDate = ERPDateUtil.getNowDateLong();
				EGS_A_A_MS_095_Dtl servicePricingItem = EGS_A_A_MS_095_Dtl.loader(this.getMidContext()).ServiceID(serviceNumID).load();
				A_A_MS_095 servicePricingBill = null;
				// If no pricing row exists yet for this service, a row is added to the single
				// A_A_MS_095 bill for the PRS condition type. That bill is created first if it
				// does not exist.
				if(servicePricingItem == null){
					ConditionType conType = ConditionType.loader(this.getMidContext()).UseCode("PRS").load();
					servicePricingBill = A_A_MS_095.loader(this.getMidContext()).ConditionTypeID(conType.getID()).load();
					if(servicePricingBill == null){
						// The condition type goes into the context parameters before
						// newBillEntity, so it is already available while the new A_A_MS_095 bill
						// is created.
						this.getMidContext().setParas("_ConditionRecord_ConditionTypeID",conType.getID());
						servicePricingBill = (A_A_MS_095)this.newBillEntity(A_A_MS_095.class,this.getMidContext().getFormKey());
					}
					EGS_A_A_MS_095_Dtl newDetail = servicePricingBill.newEGS_A_A_MS_095_Dtl();
					newDetail.setServiceID(prServiceDetail.getServiceNumberID());
					newDetail.setConditionValue(prServiceDetail.getGrossPrice());
					newDetail.setConditionValueCurrencyID(prServiceDetail.getCurrencyID());
					newDetail.setConditionUnitQuantity(1);
					newDetail.setConditionUnitID(prServiceDetail.getUnitID());
					newDetail.setValidDateFromDate(currentDate);
					// Both branches set the same validity: from today to a fixed end value. A
					// reused pricing row is therefore overwritten rather than cut off at a date.
					newDetail.setValidDateEndDate(new Long(99991231L));
				}else{
					servicePricingBill = A_A_MS_095.load(this.getMidContext(), servicePricingItem.getSOID());
					EGS_A_A_MS_095_Dtl newDetail = servicePricingBill.egs_a_A_MS_095_Dtl(servicePricingItem.getOID());
					newDetail.setConditionValue(prServiceDetail.getGrossPrice());
					newDetail.setConditionValueCurrencyID(prServiceDetail.getCurrencyID());
					newDetail.setConditionUnitQuantity(1);
					newDetail.setConditionUnitID(prServiceDetail.getUnitID());
					newDetail.setValidDateFromDate(currentDate);
					newDetail.setValidDateEndDate(new Long(99991231L));
				}
				// Each qualifying service line is saved on its own, so one A_A_MS_095 bill may be
				// saved several times in a single run.
				this.save(servicePricingBill);
			}
		}
	}
	
	public void createReservationBill() throws Throwable {
		createReservationBill(MM_PurchaseRequisition.parseEntity(this.getMidContext()));
	}
	
	public void createReservationBill(MM_PurchaseRequisition prBillObj) throws Throwable {
		List<EMM_PurchaseRequisitionDtl> prItemList = prBillObj.emm_purchaseRequisitionDtls();
		for(EMM_PurchaseRequisitionDtl prItemObj : prItemList) {			
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), prItemObj.getItemCategoryID());
			// Reservations are built only for items of category L.
			if(!itemCategories.getCode().equalsIgnoreCase("L")) continue;			
			MM_Reservation reservationBillObj = null;
			Long reservationOID = prItemObj.getReservationID();
			if(reservationOID <= 0) {
				reservationBillObj = (MM_Reservation)this.newBillEntity(MM_Reservation.class);				
				reservationBillObj.setHeadDocumentDate(ERPDateUtil.getNowDateLong());
				reservationBillObj.setClientID(prBillObj.getClientID());
				reservationBillObj.setCreator(this.getUserID());
				reservationBillObj.setCreateTime(ERPDateUtil.getNowTime());
				reservationBillObj.setModifier(this.getUserID());
				reservationBillObj.setModifyTime(ERPDateUtil.getNowTime());
				reservationBillObj.setIsManuallyCreated(0);				
			} else {
				reservationBillObj = MM_Reservation.load(this.getMidContext(), prItemObj.getReservationID());
			}			

			List<EMM_ComponentBill> compBillList = prBillObj.emm_componentBills("POID",prItemObj.getOID());
			if(compBillList.size() == 0) return;
			for(EMM_ComponentBill compBillObj : compBillList) {
				EMM_ReservationDtl reservationItemObj = null;
				List<EMM_ReservationDtl> reservationItemList = reservationBillObj.emm_reservationDtls("SrcPRCompBillDtlID",compBillObj.getOID());
				if(reservationItemList == null || reservationItemList.size() == 0){
					reservationItemObj = reservationBillObj.newEMM_ReservationDtl();
					reservationItemObj.setSrcPurchaseRequisitionID(prBillObj.getBillID());
					reservationItemObj.setSrcPurRequisitionDocNumber(prBillObj.getDocumentNumber());
					reservationItemObj.setSrcPurRequisitionBillDtlID(prItemObj.getOID());
					reservationItemObj.setSrcPRCompBillDtlID(compBillObj.getOID());
					// The component row keeps the ids of its reservation row. This link lets later
					// runs find that row by SrcPRCompBillDtlID instead of adding another one.
					compBillObj.setReservationBillID(reservationItemObj.getSOID());
					compBillObj.setReservationBillDtlID(reservationItemObj.getOID());

					reservationItemObj.setClientID(prBillObj.getClientID());
					reservationItemObj.setReverseStatus("_");
					// For create indicators B and U the item's own fixed flag is copied. Every
					// other indicator produces a fixed reservation row.
					if(prItemObj.getCreateIndicator().equalsIgnoreCase("B") || prItemObj.getCreateIndicator().equalsIgnoreCase("U")){
						reservationItemObj.setOrderIsFixed(prItemObj.getIsFixed());
					}else{					
						reservationItemObj.setOrderIsFixed(1);
					}
					// If the item came from an MRP element, that demand is carried over. Otherwise
					// the demand is the requisition item itself under MRP element code BA.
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
				if(prItemObj.getSrcDemandOrderBillID() > 0){
					reservationItemObj.setSrcPlanOrderID(prItemObj.getSrcDemandOrderBillID());
				}				
				PurchaseOrderFormula poFormula = new PurchaseOrderFormula(this.getMidContext());
				poFormula.setOneRowReservationData(compBillObj,reservationItemObj);
				// The reservation row is marked final issue only when the item status is 1.
				reservationItemObj.setIsFinalIssue(prItemObj.getStatus() == 1?1:0);
			}
			// For an existing reservation, rows whose source component is gone from the
			// requisition are removed. Components removed on the requisition then disappear from
			// the reservation too.
			if(reservationOID > 0){
				List<EMM_ReservationDtl> reservationDtlList =  reservationBillObj.emm_reservationDtls();
				for(EMM_ReservationDtl reservationDtl : reservationDtlList){
					EMM_ComponentBill compBillObj = prBillObj.emm_componentBill(reservationDtl.getSrcPRCompBillDtlID());
					if(compBillObj == null){
						reservationBillObj.deleteEMM_ReservationDtl(reservationDtl);
					}
				}
			}
			save(reservationBillObj,"Macro_MidSave()");
			// The reservation id is written back so the next run loads this reservation instead of
			// creating a new one.
			prItemObj.setReservationID(reservationBillObj.getBillIDHead());
		}
	}
	
	/**
	 * Deletes every whole reservation bill that has any row whose source requisition item no
	 * longer exists on this requisition.
	 */
	public void updateReservationData() throws Throwable {		
		MM_PurchaseRequisition prBillObj = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<Long> tmpReservationBillIdList = new ArrayList<Long>();		
		List<EMM_ReservationDtl> reservationItemList = EMM_ReservationDtl.loader(this.getMidContext()).SrcPurchaseRequisitionID(prBillObj.getBillID()).loadList();
		if(reservationItemList != null && reservationItemList.size() > 0){
		    for(EMM_ReservationDtl reservationItemObj : reservationItemList){
				EMM_PurchaseRequisitionDtl prItemObj = prBillObj.emm_purchaseRequisitionDtl(reservationItemObj.getSrcPurRequisitionBillDtlID());
				// A reservation bill id is collected once, even when several of its rows point to
				// removed requisition items, so each bill is deleted only once.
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
	 * Deletes every reservation bill linked from an item of this requisition.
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
	
	private MM_ResetQuotaAmount newResetQuotaAmountDocument() throws Throwable{
		return MM_ResetQuotaAmount.parseDocument(MidContextTool.newDocument(this.getMidContext(), "MM_ResetQuotaAmount"));
	}

	public void setArrangement(EMM_PurchaseRequisitionDtl prItemObj, boolean isDeleted) throws Throwable {
		// An unsaved item (OID <= 0) can have no ResetQuotaAmount rows keyed to it, so there is
		// nothing to reverse or book.
		if (prItemObj.getOID() <= 0) return;
		
		// Moves the item's table to its first row before getState is read below.
		DataTable prItemTable = prItemObj.rst;
		prItemTable.first();		
		Long arangementDetailOID = findQuotaArrangementDtlID(prItemObj.getPlantID(), prItemObj.getMaterialID(), 
				prItemObj.getFixedVendorID(), prItemObj.getDeliveryDate());
		Long oldArangementDetailOID = new Long(0);
		
		boolean isUseScheme = false;
		EGS_Material_Plant egsMaterialPlan = EGS_Material_Plant.loader(this.getMidContext()).SOID(prItemObj.getMaterialID()).PlantID(prItemObj.getPlantID()).load();
		if(egsMaterialPlan!=null){
			Long quotaArrangementRuleID = egsMaterialPlan.getMM_QuotaArrangementRuleID();
			// The quota scheme applies only when the material-plant record names a quota rule and
			// that rule has PurchaseRequisition > 0.
			if(quotaArrangementRuleID>0){
				MM_QuotaArrangementRule quotaArrangementRule = MM_QuotaArrangementRule.load(this.getMidContext(), quotaArrangementRuleID);
				if(quotaArrangementRule.getPurchaseRequisition()>0){
					isUseScheme = true;
				}
			}
		}
		// Reverse everything previously booked for this item before booking again. Repeated calls
		// then do not add up. For example, base 10 and pushed 4 book +6 and record 6; the next
		// call first subtracts that 6.
		if(isUseScheme){		
			List<EMM_ResetQuotaAmount> resetQuotaAmountList = EMM_ResetQuotaAmount.loader(this.getMidContext()).RequisitionDtlID(prItemObj.getOID()).loadList();
			if(resetQuotaAmountList != null){
				for(EMM_ResetQuotaAmount resetQuotaAmount : resetQuotaAmountList){
					EMM_QuotaArrangementDtl tmpArrangementDetail = EMM_QuotaArrangementDtl.load(this.getMidContext(), resetQuotaAmount.getQuotaArrangementDtlID());
					tmpArrangementDetail.setAllocateQty(tmpArrangementDetail.getAllocateQty().subtract(resetQuotaAmount.getRequisitionAmount()));
					delete(EMM_ResetQuotaAmount.load(this.getMidContext(), resetQuotaAmount.getOID()));
					this.save(tmpArrangementDetail,"MM_QuotaArrangement");
				}				
			}
	        if(arangementDetailOID > 0){
	        	EMM_QuotaArrangementDtl arangementDetail = EMM_QuotaArrangementDtl.load(this.getMidContext(), arangementDetailOID);
                if(prItemObj.getBaseQuantity().subtract(prItemObj.getPushedBaseQuantity()).compareTo(BigDecimal.ZERO)>0){
                    arangementDetail.setAllocateQty(arangementDetail.getAllocateQty().add(prItemObj.getBaseQuantity()).subtract(prItemObj.getPushedBaseQuantity()));
                }
                // A row the caller treats as deleted (state 3 or isDeleted) takes its full base
                // quantity off the allocation after the open quantity was added.
                if(prItemTable.getState()==3||isDeleted){
                    arangementDetail.setAllocateQty(arangementDetail.getAllocateQty().subtract(prItemObj.getBaseQuantity()));
                }
                MM_ResetQuotaAmount resetQuotaAmount = newResetQuotaAmountDocument();
                EMM_ResetQuotaAmount resetQuotaAmountDetail = resetQuotaAmount.newEMM_ResetQuotaAmount();
                resetQuotaAmountDetail.setQuotaArrangementDtlID(arangementDetailOID);
                resetQuotaAmountDetail.setRequisitionDtlID(prItemObj.getOID());
                resetQuotaAmountDetail.setRequisitionAmount(prItemObj.getBaseQuantity().subtract(prItemObj.getPushedBaseQuantity()));
                // A row in state 3 records zero, so the next run reverses nothing for it.
                if(prItemTable.getState()==3){
                    resetQuotaAmountDetail.setRequisitionAmount(BigDecimal.ZERO);
                }
	        	this.save(arangementDetail,"MM_QuotaArrangement");
				this.save(resetQuotaAmount);
	        }
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setArrangement(boolean isDeleted) throws Throwable {
		DataTable document = this.getDocument().getDataTable("EMM_PurchaseRequisitionDtl");
		// Deleted rows are included so their quota allocations are reversed as well.
		document.setShowDeleted(true);
		
		// When not deleting, the filter is cleared so every row, not only the visible ones, is
		// booked.
		if(!isDeleted){
			document.setFilter("");
			document.filter();
		}
		
		for (int i = 0; i < document.size(); i++) {
			EMM_PurchaseRequisitionDtl tmpPRItem = EMM_PurchaseRequisitionDtl.parseRowset(document, document.getLong(i, "OID"), i);
			// A row in state 3 is always handled as deleted, whatever isDeleted says.
			if (document.getState(i) == 3) {
				this.setArrangement(tmpPRItem,true);
			}else{
				this.setArrangement(tmpPRItem,isDeleted);
			}
		}
	}
	
	public void setArrangementPlanOrder(Boolean isDeleted) throws Throwable {
		// Plan-order quota feedback runs only when the requisition is being deleted.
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
	 * Returns 0 when no arrangement for the plant and material covers the date.
	 */
	private Long findQuotaArrangementDtlID(Long plantID, Long materialID, Long vendorID, Long time) throws Throwable {
		Long arrangementDetailID = new Long(0);
		Long arrangementID = new Long(0);		
		List<EMM_QuotaArrangement> tmpQuotaArrangementList = EMM_QuotaArrangement.loader(this.getMidContext())
		.PlantID(plantID).MaterialID(materialID).loadList();
		if (tmpQuotaArrangementList == null)
			return 0l;
		// If several arrangements cover the date, the last one in the list wins.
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
	 * Returns false only when a blocked source-list entry for this vendor, plant and material is
	 * valid at the given time. It returns true when no entries exist at all.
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
	
    /**
     * Returns true only when at least one unblocked entry is valid at the given time.
     */
    private boolean hasUnblockedSourceList(Long vendorID, Long plantID, Long materialID, Long time) throws Throwable{
        List<EMM_SourceList> sourceListList = EMM_SourceList.loader(this.getMidContext()).VendorID(vendorID).PlantID(plantID).MaterialID(materialID)
        .BlockedSrceForApply(0).ValidFrom("<=",time).ValidTo(">=",time).loadList();
        if (sourceListList != null && sourceListList.size() != 0) {
            return true;
        }
        return false;
    }	
		
	/**
	 * Returns 0 when there is no info record, no validity covering the time, or no condition row
	 * of type A_M_PB00 for the chosen validity.
	 */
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
			// Validity rows tied to a different plant are skipped. Rows with no plant (<= 0) apply
			// to all plants.
			if (purchaseInfoValidObj.getValidPlantID() > 0 
					&& !purchaseInfoValidObj.getValidPlantID().equals(plantID)) {
				continue;
			}
			EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtlObj = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext())
			.SOID(purchaseInfoRecordHeadObj.getOID()).PlantID(purchaseInfoValidObj.getValidPlantID()).InfoType(iType).load();
			// Validity rows whose info-record detail is flagged deleted are ignored.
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
		// A plant-specific validity takes precedence over a plant-wide one. If several match, the
		// last one seen is used.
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

}
