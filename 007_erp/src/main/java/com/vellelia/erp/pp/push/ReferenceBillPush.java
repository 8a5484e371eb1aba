/*
 * Reservation lines are pulled into a goods movement document as directed by a reference bill. The
 * push reads the first reference row for reservation, item number, storage location, special
 * identity and by-product type. It then fills the parent document or a newly built document of the
 * reference bill's key. Transaction MB1B routes lines into the allocation table through the
 * allocate map; other codes use the material document table and the MSEG map. If no line was added
 * an error is raised, and a newly built document is shown as a new form.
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
	
	public ReferenceBillPush(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * This adds one empty reservation reference row to the reference bill held in the context.
	 */
	public void addOneReferenceToReservation() throws Throwable {
		PP_ReferenceBill  referenceBill = PP_ReferenceBill.parseDocument(this.getDocument());
		referenceBill.newEPP_ReferenceToReservation();
	} 
	
	public void referenceBillPushReservation() throws Throwable {
		PP_ReferenceBill  referenceBillHead = PP_ReferenceBill.parseDocument(this.getDocument());
		// Only the first reference row is read. Order category defaults to "10". It takes the
		// first reservation line's category when a reservation SOID above zero is given and that
		// category is not blank.
		EPP_ReferenceToReservation reference = referenceBillHead.epp_referenceToReservations().get(0);
		Long reservationSOID = reference.getReservationSOID();
		Long storageLocationID = reference.getStorageLocationID();
		String specialIdentity = reference.getSpecialIdentity();
		String byProductType = reference.getByProductType();//副产品类别
		int itemNo = reference.getItemNo();//预留行项目
		String orderCategory = "10";
		if(reservationSOID.compareTo(0L) > 0) {
			List<EMM_ReservationDtl> reservationDtlList = EMM_ReservationDtl.loader(_context).SOID(reservationSOID).loadListNotNull();
			String  categoryTemp = reservationDtlList.get(0).getOrderCategory();
			if(!ERPStringUtil.isBlankOrNull(categoryTemp)){
				orderCategory = categoryTemp;
			}
		}

		//抬头
		String tableKey = referenceBillHead.getBillKey();
		Long documentDate = referenceBillHead.getDocumentDate();
		Long postingDate = referenceBillHead.getPostingDate();
		
		Long moveType = referenceBillHead.getHead_MoveTypeID();
		int isSuggestZeroLines = referenceBillHead.getIsSuggestZeroLines();
		
		Long tCodeID = referenceBillHead.getTCodeID();
		Long plantID = referenceBillHead.getHeadPlantID();//工厂
		
		EGS_TCode  eGS_TCode = EGS_TCode.load(_context, tCodeID);
			
		Paras  paras = new Paras();
		paras.put("_Refresh", false);
		paras.put("TCode", eGS_TCode.getCode());
		paras.put("IsSuggestZeroLines", isSuggestZeroLines);
		RichDocument orgRichDocument = null;
		RichDocument newRichDocument = this._context.getParentDocument();
		Boolean showMigo = true;
		// If the reference bill's key matches the parent document's object key, lines go into the
		// parent itself and no form is opened. Otherwise a new document is built with no refresh,
		// the TCode code and the suggest-zero-lines flag as parameters.
		if(tableKey.equals(this._context.getParentDocument().getObjectKey())) {
			orgRichDocument = newRichDocument;
			showMigo = false;
		} else {
			orgRichDocument = MidContextTool.newDocument(this.getMidContext(),tableKey,paras);
		}
		
		// The target table's row count is taken before pushing so that it can later tell whether
		// any line was added.
		int orgDtlCount = 0;
		DataTable dt = null;
		if(eGS_TCode.getCode().equalsIgnoreCase("MB1B")) {
			dt = orgRichDocument.getDataTable("EMM_AllocateDtl");
		} else {
			dt = orgRichDocument.getDataTable("EMM_MaterialDocument");
		}
		
		if(dt != null) {
			orgDtlCount = dt.size();
		}
		if(eGS_TCode.getCode().equalsIgnoreCase("MB1B")) {
			orgRichDocument.setHeadFieldValue("DocumentDate", documentDate);
			orgRichDocument.setHeadFieldValue("PostingDate", postingDate);
			orgRichDocument.setHeadFieldValue("MoveTypeID", moveType);
			orgRichDocument.setHeadFieldValue("IsSuggestZeroLine", isSuggestZeroLines);
			orgRichDocument.setHeadFieldValue("HeadToStorageLocationID", storageLocationID);
			// With a plant above zero, a purchase order whose SOID equals the reservation SOID
			// raises ME723 with its number if its supplying plant is set and differs from this
			// plant.
			if(plantID.compareTo(0L) > 0) {
				EMM_PurchaseOrderHead head = EMM_PurchaseOrderHead.loader(this.getMidContext()).SOID(reservationSOID).loadFirst();
				if(head != null && head.getSupplyingPlantID() > 0L && !head.getSupplyingPlantID().equals(plantID)) {
					MessageFacade.throwException("ME723", new Object[] {head.getDocumentNumber()});
				}
			}
			MigoFormula  migoFormula = new MigoFormula(_context);
			//预留单号小于等于0，按选中的预留明细引入
			
			if (reservationSOID.compareTo(0L) <= 0) {	
				List<EPP_ReferenceToReservationDtl> details = referenceBillHead.epp_referenceToReservationDtls("SelectField", 1);
				for(EPP_ReferenceToReservationDtl detail : details) {
					Long reservationDtlSOID = detail.getReservationDtlOID();
					EMM_ReservationDtl reservationDtl = EMM_ReservationDtl.load(_context, reservationDtlSOID);
					pushReservationDtlData(orgRichDocument, reservationDtl, byProductType, isSuggestZeroLines, true);
				}
			} else {
				// A positive item number pushes only the first reservation line with that
				// Sequence. Otherwise MigoFormula pushes the whole reservation with code "90",
				// applies the storage location, and applies the special identity when one is
				// given.
				if(itemNo > 0) {
					MM_Reservation reservation = MM_Reservation.load(_context, reservationSOID);
					List<EMM_ReservationDtl> reservationDtls = reservation.emm_reservationDtls("Sequence",itemNo);//按照序号
					if(reservationDtls != null && reservationDtls.size() > 0) {
						pushReservationDtlData(orgRichDocument, reservationDtls.get(0), byProductType, isSuggestZeroLines, true);
					}
				} else {
					migoFormula.allocatePushOneWFMapBill(moveType, orgRichDocument, "90", reservationSOID, 0);
					migoFormula.updateViewstorageLocationIDData(tCodeID, orgRichDocument, reservationSOID, storageLocationID);
					if(!StringUtil.isBlankOrStrNull(specialIdentity)) {
						migoFormula.updateViewSpecialIdentityData(tCodeID, orgRichDocument, reservationSOID, specialIdentity);
					}
					migoFormula.updateStorageLocationID(orgRichDocument,storageLocationID);	
				}
			}
		} else {
			//抬头赋值
			orgRichDocument.setHeadFieldValue("Head_OrderCategory",orderCategory);
			orgRichDocument.setHeadFieldValue("HeadDocumentDate", documentDate);
			orgRichDocument.setHeadFieldValue("HeadPostingDate", postingDate);
			
			orgRichDocument.setHeadFieldValue("MoveTypeID_NODB4Other", moveType);
			orgRichDocument.setHeadFieldValue("HeadPlantID", plantID);
			orgRichDocument.setHeadFieldValue("IsHeadSuggestZeroLines", isSuggestZeroLines);
			orgRichDocument.setHeadFieldValue("Head_Reference2ReservationID", reservationSOID);
			
			// Storage location and special identity reach the material document as context
			// parameters, not head fields.
			orgRichDocument.getContext().setPara("DefaultStorageLocationID",storageLocationID);		
			orgRichDocument.getContext().setPara("DefaultSpecialIdentity",specialIdentity);
			if (reservationSOID.compareTo(0L) <= 0) {	
				List<EPP_ReferenceToReservationDtl> details = referenceBillHead.epp_referenceToReservationDtls("SelectField", 1);//明细数据
				for(EPP_ReferenceToReservationDtl detail : details) {
					Long reservationDtlSOID = detail.getReservationDtlOID();
					EMM_ReservationDtl reservationDtl = EMM_ReservationDtl.load(_context, reservationDtlSOID);
					pushReservationDtlData(orgRichDocument, reservationDtl, byProductType, isSuggestZeroLines, false);
				}
			} else {
				MM_Reservation reservation = MM_Reservation.load(_context, reservationSOID);
				// An item number of 0 or less pushes every reservation line, and each line is
				// still filtered by pushReservationDtlData.
				if(itemNo <= 0) {
					List<EMM_ReservationDtl> reservationDtls = reservation.emm_reservationDtls();
					for (EMM_ReservationDtl reservationDtl : reservationDtls) {
						pushReservationDtlData(orgRichDocument, reservationDtl, byProductType, isSuggestZeroLines, false);
					}
				} else {
					List<EMM_ReservationDtl> reservationDtls = reservation.emm_reservationDtls("Sequence",itemNo);
					if(reservationDtls != null && reservationDtls.size() > 0) {
						pushReservationDtlData(orgRichDocument, reservationDtls.get(0), byProductType, isSuggestZeroLines, false);
					}
				}
			}
		}
		
		// If the row count did not grow (for example 3 rows before and 3 after), nothing was
		// pushed and M7064 is raised.
		if(orgDtlCount >= dt.size()) {
			MessageFacade.throwException("M7064");
		}

		// The new document and its parameters are serialised to JSON and passed to the parent
		// document as a NewFormShow UI command.
		if(showMigo) {//不相等 打开新的界面
			JSONObject formObj = new JSONObject();
			formObj.put("formKey", tableKey);
			formObj.put("doc", orgRichDocument.toJSON());
			formObj.put("para", paras.toJSON()); 
			this.getMidContext().getParentDocument().appendUICommand(new UICommand("NewFormShow",formObj));
		}
	}
	
	
	//预留子表引入到目标单据
	public void pushReservationDtlData(RichDocument orgRichDocument, EMM_ReservationDtl reservationDtl, String byProductType, int isSuggestZeroLines, Boolean pushToAllocate) throws Throwable {
		// Lines are dropped when goods movement is not allowed, or when they are backflushed, bulk
		// material or deleted. By-product type "2" keeps only lines with move type inner code
		// "531". A blank type keeps all except "531", and any other value keeps both.
		if(reservationDtl.getIsAllowGoodsMove4Reservation()!=1||reservationDtl.getIsReverseFlush()!=0||reservationDtl.getIsBulkMaterial()!=0 || reservationDtl.getIsDeleted() != 0) return;
		
		String moveTypeInnerCode = reservationDtl.getMoveType().getMoveTypeInnerCode();
		if("2".equals(byProductType) && !moveTypeInnerCode.equals("531")) {
			return;
		}
		
		if(ERPStringUtil.isBlankOrNull(byProductType) && moveTypeInnerCode.equals("531")) {
			return;
		}
 
		// The map source is limited to this reservation line's OID. When zero lines are not
		// suggested, the line must also not be finally issued or backflushed. Its absolute base
		// quantity must exceed its absolute pickup; base 10 with pickup 4 passes, base 10 with
		// pickup 10 does not.
		SqlString condition = new SqlString();
		condition.append("OID", " = ").appendPara(reservationDtl.getOID());
		if(isSuggestZeroLines == 0) {
			condition.append(" and ", "IsFinalIssue=").appendPara(0).append(" and ABS(BaseQuantity) > ABS(PickupBaseQuantity)").
		append(" and IsReverseFlush=").appendPara(0);
		}
		
		// focusMap applies the chosen map from the reservation's SOID into orgRichDocument using
		// the condition above.
		ERPMap  erpMap = new ERPMap();
		String mapKey = "MM_Reservation2MM_MSEG";
		if(pushToAllocate) {
			mapKey = "MM_Reservation2MM_Allocate";
		}
		erpMap.focusMap(orgRichDocument, mapKey, reservationDtl.getSOID(), condition);
		
	}
}
