package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_PR_SourceDtl;
import com.vellelia.erp.billentity.EMM_PlantSourceList;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_QuotaArrangementRule;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.MaterialInfoRecordParas;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Purchase order checks against source lists, quota arrangements, info records and materials,
// plus feedback of BOM component quantities.
public class PurchaseOrderFormula extends EntityContextAction {

	/**
	 * Keeps quota arrangement allocations in step with the order lines. This applies only to
	 * material-plant pairs whose quota rule has IsPurchaseOrder set. Normal items add their base
	 * quantity to the allocation and return items subtract it.
	 */
	public void setArrangement() throws Throwable {
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl emm_purchaseOrderDtl : emm_purchaseOrderDtls) {
			
			Long PlantID = emm_purchaseOrderDtl.getPlantID();
			Long MaterialID = emm_purchaseOrderDtl.getMaterialID();
			Long VendorID = mm_purchaseOrder.getVendorID();
			// Quota handling runs only when plant, material and header vendor are all positive.
			// The quota detail lookups below filter by the line's vendor, not the header's.
			if (PlantID>0&&MaterialID>0&&VendorID>0) {
				EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(PlantID).SOID(MaterialID).load();
				if(egs_Material_Plant.getQuotaArrangementRuleID()>0) {
				int IsPurchaseOrder = 0;

		        EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(getMidContext()).SOID(emm_purchaseOrderDtl.getMaterialID()).PlantID(emm_purchaseOrderDtl.getPlantID()).load();
		        if (materialPlant != null) {
		            Long QuotaArrangementRuleID = materialPlant.getQuotaArrangementRuleID();
		            if (QuotaArrangementRuleID > 0L) {
		                MM_QuotaArrangementRule mm = MM_QuotaArrangementRule.load(this.getMidContext(),QuotaArrangementRuleID);
		                int ispurchaseorder = mm.getIsPurchaseOrder();
		                if (ispurchaseorder > 0) {
		                    IsPurchaseOrder = 1;
		                }
		            }
		        }
		        if (IsPurchaseOrder == 1) {
		            // Both the source requisition and its line must be set for the
		            // requisition-based branch. Otherwise the order is treated as having no source
		            // requisition.
		            if(emm_purchaseOrderDtl.getSrcPurchaseRequisitionSOID()>0&&emm_purchaseOrderDtl.getSrcPurchaseRequisitionDtlSOID()>0){
		                Long requisitionsoid = emm_purchaseOrderDtl.getSrcPurchaseRequisitionSOID();
		                EMM_PurchaseRequisitionHead head = EMM_PurchaseRequisitionHead.load(this.getMidContext(), requisitionsoid);
		                int isautocreated  = head.getIsManuallyCreated();
		                // This branch runs when IsManuallyCreated is 1. Any other value takes the
		                // else branch.
		                if (isautocreated == 1) {
		                    // The first arrangement whose validity range covers the delivery date
		                    // is used, with both ends inclusive.
		                    EMM_QuotaArrangement arrangement = EMM_QuotaArrangement.loader(this.getMidContext()).PlantID(PlantID).MaterialID(MaterialID).ValidStartDate("<=", emm_purchaseOrderDtl.getDeliveryDate()).ValidEndDate(">=", emm_purchaseOrderDtl.getDeliveryDate()).loadFirst();
		                    if (arrangement != null) {
		                        EMM_QuotaArrangementDtl qdlt = EMM_QuotaArrangementDtl.loader(this.getMidContext()).POID(arrangement.getOID()).VendorID(emm_purchaseOrderDtl.getVendorID()).loadFirst();
		                        if (qdlt != null) {
		                            EMM_PR_SourceDtl emm_pr_sourcedtl = EMM_PR_SourceDtl.loader(this.getMidContext()).POID(emm_purchaseOrderDtl.getSrcPurchaseRequisitionDtlSOID()).IsUsed(1).QuotaArrangementOID(">=", 0l).loadFirst();
		                            if (emm_pr_sourcedtl == null) {
		                                // This return ends the whole method, so any remaining
		                                // order lines get no quota update.
		                                return;
		                            }

		                            // The quota detail recorded on the requisition source differs
		                            // from the one found for this order's vendor. The order's base
		                            // quantity is taken off the old detail and booked on the new
		                            // one, with the signs swapped for return items.
		                            if(!emm_pr_sourcedtl.getQuotaArrangementOID().equals(qdlt.getOID())) {
		                                //quota有更改，将改动还原到quota里
		                                EMM_QuotaArrangementDtl qdlt1 = EMM_QuotaArrangementDtl.load(this.getMidContext(),emm_pr_sourcedtl.getQuotaArrangementOID());
		                                //原quota减去分配量
		                                if(emm_purchaseOrderDtl.getIsReturnItem()==0){
		                                    qdlt1.setAllocatedQuantity(qdlt1.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                                }
		                                else{
		                                    qdlt1.setAllocatedQuantity(qdlt1.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                                }
		                                // The quota ratio is (AllocatedQuantity +
		                                // QuotaBaseQuantity) / Quota, rounded half-even to 3
		                                // places. For example, allocated 120, base 30 and quota 40
		                                // give 150 / 40 = 3.750. A Quota of 0 makes divide throw
		                                // ArithmeticException, and this formula is repeated at
		                                // every quota update below.
		                                BigDecimal ratio = qdlt1.getAllocatedQuantity().add(qdlt1.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt1.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                                qdlt1.setQuotaRatio(ratio);
		                                this.save(qdlt1,"MM_QuotaArrangement");
		                                //concat to new Quota
		                                EMM_QuotaArrangementDtl qdlt2 = EMM_QuotaArrangementDtl.load(this.getMidContext(),qdlt.getOID());
		                                if(emm_purchaseOrderDtl.getIsReturnItem()==0){
		                                    qdlt2.setAllocatedQuantity(qdlt2.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                                }
		                                else{
		                                    qdlt2.setAllocatedQuantity(qdlt2.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                                }
		                                BigDecimal ratio2 = qdlt2.getAllocatedQuantity().add(qdlt2.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt2.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                                qdlt2.setQuotaRatio(ratio2);
		                                this.save(qdlt2,"MM_QuotaArrangement");
		                                // This moves on to the next line, so the excess-quantity
		                                // adjustment below is not applied after a quota change.
		                                continue;
		                            }

		                            EMM_PurchaseRequisitionDtl reqdlt = EMM_PurchaseRequisitionDtl.load(this.getMidContext(), emm_purchaseOrderDtl.getSrcPurchaseRequisitionDtlSOID());
		                            // Only the part of the order quantity above the requisition's
		                            // base quantity is booked. For example, order 120 against
		                            // requisition 100 books 20. A quantity equal to or below the
		                            // requisition's books nothing.
		                            if(emm_purchaseOrderDtl.getBaseQuantity().compareTo(reqdlt.getBaseQuantity())>0) {
		                                BigDecimal differ = emm_purchaseOrderDtl.getBaseQuantity().subtract(reqdlt.getBaseQuantity());
		                                EMM_QuotaArrangementDtl qdlt3 = EMM_QuotaArrangementDtl.load(this.getMidContext(),qdlt.getOID());
		                                if(emm_purchaseOrderDtl.getIsReturnItem()==0) {
		                                    qdlt3.setAllocatedQuantity(qdlt3.getAllocatedQuantity().add(differ));
		                                }
		                                else{
		                                    qdlt3.setAllocatedQuantity(qdlt3.getAllocatedQuantity().subtract(differ));
		                                }
		                                BigDecimal ratio2 = qdlt3.getAllocatedQuantity().add(qdlt3.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt3.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                                qdlt3.setQuotaRatio(ratio2);
		                                BigDecimal ratio3 = qdlt3.getAllocatedQuantity().add(qdlt3.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt3.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                                qdlt3.setQuotaRatio(ratio3);
		                                this.save(qdlt3,"MM_QuotaArrangement");
		                            }
		                        }
		                    }
		                }
		               else {//非手动创建的采购申请
		                   //if quota list changed
		                   EMM_QuotaArrangement arrangement2 = EMM_QuotaArrangement.loader(this.getMidContext())
		                           .PlantID(PlantID).MaterialID(MaterialID).ValidStartDate("<=", emm_purchaseOrderDtl.getDeliveryDate())
		                           .ValidEndDate(">=", emm_purchaseOrderDtl.getDeliveryDate()).loadFirst();
		                   if (arrangement2 != null) {
		                       EMM_QuotaArrangementDtl quotadtl2 = EMM_QuotaArrangementDtl.loader(this.getMidContext())
		                               .POID(arrangement2.getOID()).VendorID(emm_purchaseOrderDtl.getVendorID())
		                               .loadFirst();
		                       if (quotadtl2 != null) {
		                           EMM_ResetQuotaAmount resetQuota = EMM_ResetQuotaAmount.loader(this.getMidContext())
		                                   .RequisitionDtlOID(emm_purchaseOrderDtl.getSrcPurchaseRequisitionDtlSOID()).loadFirst();
		                           // With no reset record for the requisition line, the full order
		                           // quantity is booked on the quota detail found for the vendor.
		                           if (resetQuota == null) {
		                            //plus quota
		                               if(emm_purchaseOrderDtl.getIsReturnItem()==0)
		                                   quotadtl2.setAllocatedQuantity(quotadtl2.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                               else
		                                   quotadtl2.setAllocatedQuantity(quotadtl2.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                               BigDecimal ratio = quotadtl2.getAllocatedQuantity().add(quotadtl2.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(quotadtl2.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                               quotadtl2.setQuotaRatio(ratio);
		                               this.save(quotadtl2,"MM_QuotaArrangement");
		                           }
		                           else {
		                            //if quota differs from the one recorded for the requisition, move the allocation
		                               if(!quotadtl2.getOID().equals(resetQuota.getQuotaArrangementDtlOID())) {
		                               //concat new quota
		                               if(emm_purchaseOrderDtl.getIsReturnItem()==0)
		                                   quotadtl2.setAllocatedQuantity(quotadtl2.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                               else
		                                   quotadtl2.setAllocatedQuantity(quotadtl2.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                               BigDecimal ratio = quotadtl2.getAllocatedQuantity().add(quotadtl2.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(quotadtl2.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                               quotadtl2.setQuotaRatio(ratio);
		                               this.save(quotadtl2,"MM_QuotaArrangement");
		                               //minus original quota
		                               EMM_QuotaArrangementDtl qdlt_ = EMM_QuotaArrangementDtl.load(this.getMidContext(),resetQuota.getQuotaArrangementDtlOID());
		                               if(emm_purchaseOrderDtl.getIsReturnItem()==0)
		                                   qdlt_.setAllocatedQuantity(qdlt_.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                               else
		                                   qdlt_.setAllocatedQuantity(qdlt_.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                               BigDecimal ratio_2 = qdlt_.getAllocatedQuantity().add(qdlt_.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt_.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                               qdlt_.setQuotaRatio(ratio_2);
		                               this.save(qdlt_,"MM_QuotaArrangement");
		                               }
		                           }
		                       }
		                   }
		               }
		            }
		            else{//没有来源采购申请
		                // Without a source requisition, the quantity is booked only while the
		                // document is new, so saving an existing order again does not book it
		                // again.
		                if(mm_purchaseOrder.document.isNew())
		                {
		                    EMM_QuotaArrangement arrangement = EMM_QuotaArrangement.loader(this.getMidContext())
		                            .PlantID(PlantID).MaterialID(MaterialID).ValidStartDate("<=", emm_purchaseOrderDtl.getDeliveryDate())
		                            .ValidEndDate(">=", emm_purchaseOrderDtl.getDeliveryDate()).loadFirst();
		                    if (arrangement != null) {
		                        EMM_QuotaArrangementDtl qdlt = EMM_QuotaArrangementDtl.loader(this.getMidContext())
		                                .POID(arrangement.getOID()).VendorID(emm_purchaseOrderDtl.getVendorID())
		                                .loadFirst();
		                        if (qdlt != null) {
		                            //return an item
		                            if (emm_purchaseOrderDtl.getIsReturnItem() > 0)
		                                qdlt.setAllocatedQuantity(qdlt.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                            else //buy something
		                                qdlt.setAllocatedQuantity(qdlt.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                            BigDecimal ratio = qdlt.getAllocatedQuantity().add(qdlt.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                            qdlt.setQuotaRatio(ratio);
		                            this.save(qdlt,"MM_QuotaArrangement");
		                        }
		                    }
		                }
		            }
		        }
				}
			}
		}
	}

	/**
	 * Rejects an order line when its plant has an active source list and its material-plant record
	 * requires one, but no unblocked source list entry matches. A match needs the same plant,
	 * material, purchasing organization and header vendor, and a validity range covering the
	 * delivery date.
	 */
	public void checkSourceList() throws Throwable {
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_DocumentType doctype = EMM_DocumentType.load(this.getMidContext(),mm_purchaseOrder.getDocumentTypeID());
		// Document types whose control is "T" skip the source list check entirely.
		if(doctype.getControl().equalsIgnoreCase("T")) {
			return;
		}
		List<EMM_PurchaseOrderDtl> PurchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl dtl : PurchaseOrderDtls) {
			boolean checksource = false;//当前采购订单是否有数据在SourceList
			boolean issouceList = false;//是否选择了控制来源清单
			boolean ismm = false;//是否确认
			int sequence = dtl.getSequence();
			Long PlantID = dtl.getPlantID();
			Long MaterialID = dtl.getMaterialID();
			if(EMM_PlantSourceList.loader(this.getMidContext()).PlantID(PlantID).load()!=null) {
				if(EMM_PlantSourceList.loader(this.getMidContext())
						.PlantID(PlantID).load().getIsActiveSourceList() == 1)
					issouceList = true;
				if(issouceList){
					EGS_Material_Plant mp =EGS_Material_Plant.loader(this.getMidContext())
							.SOID(MaterialID).PlantID(PlantID).load();
					if(mp != null && mp.getIsSourceList() == 1)
						ismm = true;
				}
			}if(issouceList && ismm ){
				List<EMM_SourceList> srclists = EMM_SourceList.loader(this.getMidContext())
						.PlantID(PlantID).MaterialID(MaterialID).PurchasingOrganizationID(mm_purchaseOrder.getPurchasingOrganizationID())
						.VendorID(mm_purchaseOrder.getVendorID()).IsBlockedSource(0).loadList();
				if(srclists != null){
					for (EMM_SourceList emmSrcList : srclists) {
						// Both validity bounds are inclusive. One matching entry is enough, so an
						// empty list fails the line.
						if(dtl.getDeliveryDate() >= emmSrcList.getValidStartDate() && dtl.getDeliveryDate() <= emmSrcList.getValidEndDate()){
							checksource = true;
						}
					}
				}
				
				// The message is given the line's sequence so the failing line can be identified.
				if(checksource == false)
					MessageFacade.throwException("PURCHASEORDERFORMULA001", new Object[] {
							String.valueOf(sequence)
					});
			}
		}
	}

	/**
	 * Lines whose item category code is "K" must have a purchase info record for the material,
	 * vendor, purchasing organization and plant. Otherwise saving fails.
	 */
	public void checkPurchaseInfoRecord() throws Throwable {
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseDocument(getRichDocument());
		List<EMM_PurchaseOrderDtl> PurchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl dtl : PurchaseOrderDtls) {
			if(dtl.getItemCategoryID()>0L 
					&& "K".equalsIgnoreCase(getItemCategoryCode(dtl.getItemCategoryID()))) {
				PurchaseInfoRecordFormula formula = new PurchaseInfoRecordFormula(_context);
				MaterialInfoRecordParas record = new MaterialInfoRecordParas(dtl.getMaterialID(),mm_purchaseOrder.getVendorID(),2,mm_purchaseOrder.getPurchasingOrganizationID(),dtl.getPlantID());
				Object RecordDtl = formula.getInfoRecordDtl(record);
				if(RecordDtl==null)
					MessageFacade.throwException("PURCHASEORDERFORMULA002");
			}
		}
	}

	/**
	 * Fails for a line that is not free, has no account assignment, and has both material and
	 * plant set, when its material type has a valuation entry with IsPriceUpdate 0 for the plant's
	 * valuation area.
	 */
	public void checkMaterial() throws Throwable{
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseDocument(getRichDocument());
		List<EMM_PurchaseOrderDtl> PurchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl dtl : PurchaseOrderDtls) {
			if(dtl.getIsFree()==0  
					&& dtl.getAccountAssignmentCategoryID().longValue()==0L
					&& dtl.getMaterialID()>0 && dtl.getPlantID() > 0) {
				BK_Material material = BK_Material.load(this.getMidContext(), dtl.getMaterialID());
				if(material.getMaterialTypeID() > 0
						&& BK_MaterialType_Valuation.loader(this.getMidContext())
						.SOID(material.getMaterialTypeID())
						.DynValuationAreaID(dtl.getPlantID())
						.IsPriceUpdate(0).loadFirst() != null )
					MessageFacade.throwException("PURCHASEORDERFORMULA003");
			}
		}
	}

	/**
	 * Applies only to orders that reference a purchase contract. All lines must then share one
	 * price currency.
	 */
	public void checkPriceCurrency() throws Throwable {
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseDocument(getRichDocument());
		if(mm_purchaseOrder.getPurchaseContractSOID().equals(0L)){
			return;
		}
		List<EMM_PurchaseOrderDtl> PurchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		Set<Long> currencylist = new HashSet<>();
		for (EMM_PurchaseOrderDtl emm_PurchaseOrderDtl : PurchaseOrderDtls) {
			// The first line only seeds the set. Any later line with a different currency throws.
			if(!currencylist.contains(emm_PurchaseOrderDtl.getPriceCurrencyID()) && currencylist.size() > 0){
				MessageFacade.throwException("PURCHASEORDERFORMULA004");
			}
			currencylist.add(emm_PurchaseOrderDtl.getPriceCurrencyID());
		}
	}

	/**
	 * Returns the change a component row contributes. A new row gives its full value. A modified
	 * row gives new minus original, so old 10 and new 14 give +4. A deleted row gives minus its
	 * value. Any other state gives 0. With isDelete set, the value is negated whatever the row
	 * state.
	 */
	private BigDecimal getSignedQuantity(EMM_ComponentBill cmpBill, String key, boolean isDelete) throws Throwable {
		
		BigDecimal ret = BigDecimal.ZERO;
		DataTable detailDataTable = cmpBill.getDataTable();
		// The bookmark selects this component's row, so the reads below and getState refer to it.
		detailDataTable.setBookmark(cmpBill.getBookMark());
		BigDecimal newValue = detailDataTable.getNumeric(key);
		BigDecimal oldValue = TypeConvertor.toBigDecimal(detailDataTable.getOriginalObject(key));
		
		if (isDelete) {
			
			ret = newValue.negate();
    		
    	} else {
    		
    		// row state: 1 new, 2 modified, 3 deleted
    		if (detailDataTable.getState() == 1) {
				ret = newValue;
			} else if (detailDataTable.getState() == 2) {
				ret = newValue.subtract(oldValue);
			} else if (detailDataTable.getState() == 3) {
				ret = newValue.negate();
			}
    	}
    	
    	return ret;
	}

	/**
	 * Feeds component quantities back to the source requisition components and their reservations.
	 * Each is adjusted by the signed change of this order's component rows.
	 */
	public void feedbackBOMQuantity(boolean isDelete) throws Throwable {
		
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		if (mm_purchaseOrder.emm_componentBills("SOID", mm_purchaseOrder.getOID()) == null) {	// 源单据没有编辑采购组件
			return;
		}
		
		DataTable dataTable = this.getDocument().getDataTable("EMM_ComponentBill");
		String oldFilter = dataTable.getFilter();
		// Deleted rows must be included so their quantities are taken back off the requisition
		// components.
		dataTable.setShowDeleted(true);
		List<EMM_ComponentBill> cmpBills = EMM_ComponentBill.parseRowset(this.getMidContext(), dataTable);
		for (EMM_ComponentBill cmpBill : cmpBills) {
			
			if (cmpBill.getSrcPRComponentDtlOID() <= 0) {	// 没有来源的采购组件不需要回填
				continue;
			}
			
			cmpBill.getDataTable().setBookmark(cmpBill.getBookMark());
			BigDecimal baseQuantity = this.getSignedQuantity(cmpBill, "BaseQuantity", isDelete);
			BigDecimal quantity = this.getSignedQuantity(cmpBill, "Quantity", isDelete);
			
			EMM_ComponentBill prComponent = EMM_ComponentBill.load(this.getMidContext(), cmpBill.getSrcPRComponentDtlOID());
			
			// The quantities are signed, so decreases and deletions lower the picked-up amounts.
			prComponent.setPickUpQuantity(prComponent.getPickUpQuantity().add(quantity));
			prComponent.setPickupBaseQuantity(prComponent.getPickupBaseQuantity().add(baseQuantity));
			// The component is flagged as fully delivered once the picked-up base quantity reaches
			// its base quantity. The flag is never cleared here.
			if(prComponent.getPickupBaseQuantity().compareTo(prComponent.getBaseQuantity()) >= 0)
				prComponent.setIsFindDelivery(1);
			this.save(prComponent, "MM_PurchaseRequisition");
			
			Long reservationSOID = prComponent.getReservationSOID();
			MM_Reservation mm_reservation = null;
			if(reservationSOID > 0L)
				mm_reservation = MM_Reservation.load(this.getMidContext(), reservationSOID);
			if(mm_reservation != null){
				EMM_ReservationDtl mm_reservationDtl = mm_reservation.emm_reservationDtl(prComponent.getReservationDtlOID());
				// The reservation line mirrors the picked-up quantities and the final-issue flag
				// of the requisition component.
				mm_reservationDtl.setPickupBaseQuantity(prComponent.getPickupBaseQuantity());
				mm_reservationDtl.setIsFinalIssue(prComponent.getIsFindDelivery());
				mm_reservationDtl.setPickedQuantity(prComponent.getPickUpQuantity());
				//如果被采购的数量等于需求的数量，记录将被删除
				if(prComponent.getBaseQuantity().compareTo(prComponent.getPickUpQuantity()) == 0){
					mm_reservationDtl.setIsDeleted(1);
				}
				this.save(mm_reservation);
			}
		}
		// This restores the filter that was in place before deleted rows were shown.
		dataTable.setFilter(oldFilter);
		dataTable.filter();
	}

    
}
