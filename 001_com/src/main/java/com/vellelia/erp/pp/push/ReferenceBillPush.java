/*
 * Turns the reference bill's first reservation row into lines on a goods-movement document.
 * referenceBillPushReservation reads the bill's head values, reuses the parent document when its
 * object key equals the bill key or otherwise creates a new one, and fills head fields that depend
 * on whether the transaction code is MB1B. It then pushes reservation details: the one whose
 * Sequence matches the item number, all details of the reservation, or the reference rows with
 * SelectField 1. Each detail is filtered and mapped by pushReservationDtlData through ERPMap, and
 * a newly created document is sent to the client as a NewFormShow command.
 */
package com.vellelia.erp.pp.push;

import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_ReferenceToReservation;
import com.vellelia.erp.billentity.EPP_ReferenceToReservationDtl;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PP_ReferenceBill;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.List;

import org.json.JSONObject;

public class ReferenceBillPush extends EntityContextAction {
	public ReferenceBillPush(RichDocumentContext context)
	{
		super(context);
	}
	
	/**
	 * Appends one empty reference-to-reservation row to the bill parsed from the current document.
	 */
	public void addOneReferenceToReservation() throws Throwable{
		PP_ReferenceBill referenceBill = PP_ReferenceBill.parseDocument(this.getDocument());
		referenceBill.newEPP_ReferenceToReservation();
	}
	public void referenceBillPushReservation() throws Throwable{
		PP_ReferenceBill referenceBill = PP_ReferenceBill.parseDocument(this.getDocument());
		// Only the first reference row is read, so the bill must hold at least one.
		EPP_ReferenceToReservation headPart = referenceBill.epp_referenceToReservations().get(0);
		Long reservationSOID = headPart.getReservationSOID();
		Long storageLocationID = headPart.getStorageLocationID();
		String specialIdentity = headPart.getSpecialIdentity();
		String byProductType = headPart.getByProductType();
		int itemNo = headPart.getItemNo();

		Long head_MoveTypeID = referenceBill.getHead_MoveTypeID();
		Long tCodeID = referenceBill.getTCodeID();
		int isSuggestZeroLines = referenceBill.getIsSuggestZeroLines();
		Long headPlantID = referenceBill.getHeadPlantID();
		EGS_TCode tcode = EGS_TCode.load(this._context, tCodeID);
		

		String formKey = "";
		// Category "10" is kept when there is no reservation or when its first detail row has a
		// blank order category.
		String orderCategory = "10";
		
		if (reservationSOID.compareTo(0L) > 0){
			EMM_ReservationDtl reservationDtl = EMM_ReservationDtl.loader(this._context).SOID(reservationSOID).loadListNotNull().get(0);
			orderCategory = reservationDtl.getOrderCategory();
			if (ERPStringUtil.isBlankOrNull(orderCategory)){
				orderCategory = "10";
			}
		}
		
		formKey = referenceBill.getBillKey();
		Long documentDate = referenceBill.getDocumentDate();
		Long postingDate = referenceBill.getPostingDate();
		
		Paras para = new Paras();	
		para.put("_Refresh", false);
		para.put("TCode", tcode.getCode());
		para.put("IsSuggestZeroLines", isSuggestZeroLines);
		RichDocument richDocument = null;  
		Boolean open = true;
		RichDocument parentDoc = this._context.getParentDocument();
		
		// When the parent already shows the target form, rows are pushed into it and no new form
		// is opened.
		if(formKey.equals(this._context.getParentDocument().getObjectKey()))
		{
			richDocument = parentDoc;
			open = false;
		}
		else
		{
			richDocument = MidContextTool.newDocument(this.getMidContext(), formKey, para);	
		}
		
		// The row count before pushing lets the later check detect whether any line was added.
		int count = 0; 
		DataTable dtl = null;
		if (tcode.getCode().equalsIgnoreCase("MB1B")){
			dtl = richDocument.getDataTable("EMM_AllocateDtl");
		}else{
			dtl = richDocument.getDataTable("EMM_MaterialDocument");
		}
		if(dtl != null){
			count = dtl.size();
		}
		if (tcode.getCode().equalsIgnoreCase("MB1B")){//转储
			
			richDocument.setHeadFieldValue("DocumentDate", documentDate);
			richDocument.setHeadFieldValue("PostingDate", postingDate);
			richDocument.setHeadFieldValue("MoveTypeID", head_MoveTypeID);
			richDocument.setHeadFieldValue("IsSuggestZeroLine", isSuggestZeroLines);
			richDocument.setHeadFieldValue("HeadToStorageLocationID", storageLocationID);
			
			// With a head plant set, a purchase order whose SOID equals the reservation SOID and
			// whose supplying plant is positive must have that same plant, otherwise ME723 is
			// raised with its document number.
			if (headPlantID.compareTo(0L) > 0){
				EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.loader(this.getMidContext()).SOID(reservationSOID).loadFirst();
				if (poHead != null && poHead.getSupplyingPlantID() > 0 ){
					if(!poHead.getSupplyingPlantID().equals(headPlantID)){
						MessageFacade.throwException("ME723", new Object[] { poHead.getDocumentNumber() });
					}
				}
			}

			MigoFormula migoFormula = new MigoFormula(this._context);
			if(reservationSOID.compareTo(0L) > 0)
			{
				// A positive item number pushes only the first detail whose Sequence equals it,
				// through the allocation map.
				if(itemNo > 0){
					List<EMM_ReservationDtl> reservationDtlList = MM_Reservation.load(this._context, reservationSOID).emm_reservationDtls("Sequence", itemNo);
					if (reservationDtlList != null && reservationDtlList.size() > 0){
						this.pushReservationDtlData(richDocument, reservationDtlList.get(0), byProductType, isSuggestZeroLines,true);
					}
				}else{	//按预留头推单
					// Without an item number the whole reservation is pushed by MigoFormula, then
					// storage location is applied, and special identity only when it is not blank.
					migoFormula.allocatePushOneWFMapBill(head_MoveTypeID, richDocument, "90", reservationSOID, 0);
					migoFormula.updateViewstorageLocationIDData(tCodeID, richDocument, reservationSOID, storageLocationID);

					if(!StringUtil.isBlankOrStrNull(specialIdentity)){
						migoFormula.updateViewSpecialIdentityData(tCodeID, richDocument, reservationSOID, specialIdentity);
					}
					migoFormula.updateStorageLocationID(richDocument, storageLocationID);
				}
			}
			else{
				// With no reservation SOID, each reference detail row marked SelectField 1 names a
				// reservation detail by OID, which is loaded and pushed.
				for(EPP_ReferenceToReservationDtl reservationDtl : referenceBill.epp_referenceToReservationDtls("SelectField",1)){
					Long reservationDtlOID = reservationDtl.getReservationDtlOID();	
					
					this.pushReservationDtlData(richDocument, EMM_ReservationDtl.load(this._context, reservationDtlOID), byProductType, isSuggestZeroLines,true);
				}
			}
		}
		else{
			// Outside MB1B the head field names differ, and default storage location and special
			// identity travel as context parameters rather than head fields.
			richDocument.setHeadFieldValue("Head_OrderCategory", orderCategory);
			richDocument.setHeadFieldValue("HeadDocumentDate", documentDate);
			richDocument.setHeadFieldValue("HeadPostingDate", postingDate);
			richDocument.setHeadFieldValue("MoveTypeID_NODB4Other", head_MoveTypeID);
			richDocument.setHeadFieldValue("HeadPlantID", headPlantID);
			richDocument.setHeadFieldValue("IsHeadSuggestZeroLines", isSuggestZeroLines);
			richDocument.setHeadFieldValue("Head_Reference2ReservationID", reservationSOID);
			richDocument.getContext().setPara("DefaultStorageLocationID", storageLocationID);
			richDocument.getContext().setPara("DefaultSpecialIdentity", specialIdentity);
			
			if(reservationSOID.compareTo(0L) > 0)
			{	
				MM_Reservation reservation = MM_Reservation.load(this._context, reservationSOID);
				if (itemNo > 0){
					List<EMM_ReservationDtl> reservationDtlList = reservation.emm_reservationDtls("Sequence", itemNo);
					if (reservationDtlList != null && reservationDtlList.size() > 0){				
						this.pushReservationDtlData(richDocument, reservationDtlList.get(0), byProductType, isSuggestZeroLines,false);
					}
				}else{
					for (EMM_ReservationDtl reservationDtl : reservation.emm_reservationDtls()) {
						this.pushReservationDtlData(richDocument, reservationDtl, byProductType, isSuggestZeroLines,false);
					}
				}
			}
			else
			{		
				for(EPP_ReferenceToReservationDtl reservationDtl : referenceBill.epp_referenceToReservationDtls("SelectField",1)){
					Long reservationDtlOID = reservationDtl.getReservationDtlOID();	
					
					this.pushReservationDtlData(richDocument, EMM_ReservationDtl.load(this._context, reservationDtlOID), byProductType, isSuggestZeroLines,false);
				}
			}
			
		}
		// If no row was added, M7064 is raised; for example 3 rows before and 3 after throws.
		if (count >= dtl.size()){
			MessageFacade.throwException("M7064", new Object[0]);
		}
		
		// Only a newly created document is shown, with its form key, document JSON and the
		// parameters used to create it.
		if(open)
		{
			JSONObject result = new JSONObject();
			result.put("formKey", formKey);
			result.put("doc", richDocument.toJSON());
			result.put("para", para.toJSON());
			
			UICommand command = new UICommand("NewFormShow", result);
			this.getMidContext().getParentDocument().appendUICommand(command);
		}
	}
	
	/**
	 * Maps one reservation detail onto the document, or silently skips it when its flags or move
	 * type do not fit the requested by-product type.
	 */
	public void pushReservationDtlData(RichDocument richDocument,EMM_ReservationDtl reservationDtl,String byProductType, int isSuggestZeroLines,Boolean isAllocate) throws Throwable{
		// Details are skipped unless goods movement is allowed (1) and the reverse-flush,
		// bulk-material and deleted flags are all 0.
		if (reservationDtl.getIsAllowGoodsMove4Reservation() != 1
				|| reservationDtl.getIsReverseFlush() != 0 || reservationDtl.getIsBulkMaterial() != 0
				|| reservationDtl.getIsDeleted() != 0) {
		}else{
			String moveType = reservationDtl.getMoveType().getMoveTypeInnerCode();
			// By-product type "2" keeps only move type 531, a blank type keeps everything except
			// 531, and any other value keeps both.
			if ("2".equals(byProductType) && !moveType.equals("531")){//为副产品
				return;
			}
			if (ERPStringUtil.isBlankOrNull(byProductType) && moveType.equals("531")){//不为副产品
				return;
			}
			// The map condition is limited to this detail's OID; when zero lines are not suggested
			// it also requires no final issue, no reverse flush and an open quantity, so
			// BaseQuantity 10 with PickupBaseQuantity 10 is excluded.
			SqlString string = new SqlString().append("OID"," = ").appendPara(reservationDtl.getOID());
			if(isSuggestZeroLines == 0){
				string.append( " and ", "IsFinalIssue=").appendPara(0).append(" and ABS(BaseQuantity) > ABS(PickupBaseQuantity) and IsReverseFlush=").appendPara(0);
			}

			ERPMap map = new ERPMap();
			String mapKey = "MM_Reservation2MM_MSEG";
			// Allocation documents use the reservation-to-allocate map, all others the
			// reservation-to-material-document map.
			if (isAllocate){
				mapKey = "MM_Reservation2MM_Allocate";
			}
			map.focusMap(richDocument, mapKey, reservationDtl.getSOID(),string);
		}
	}
}
