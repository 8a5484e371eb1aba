/*
 * Supports the MRP stock and requirements screens with three kinds of work: opening the source
 * document behind an MRP element row, filling the element-detail form for one row, and summing
 * stock and receipt/requirement quantities for a material in a plant. The openers load a business
 * document by number and append a NewFormShow command carrying its JSON, marking it modified first
 * when editing. setMRPElementDetail loads the source document and line by OID and copies chosen
 * fields into a typed detail view through the private fill helpers. setELementWB and
 * showOtherTabData read EMM_MaterialStorage balances for the material and plant. setELementWB also
 * folds the parent list's row quantities into four receipt/delivery totals through addMrpQuantity,
 * putQuantity and fillWbSummary. Apart from two string prefixes, no state is kept between calls.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPP_MRPElementDetail_PAE;
import com.vellelia.erp.billentity.EPP_MRPList;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_PlanningProfileHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_StockAndRequirementList;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PP_MRPElementDetail_BA;
import com.vellelia.erp.billentity.PP_MRPElementDetail_BB;
import com.vellelia.erp.billentity.PP_MRPElementDetail_BE;
import com.vellelia.erp.billentity.PP_MRPElementDetail_FEOrIH;
import com.vellelia.erp.billentity.PP_MRPElementDetail_LA;
import com.vellelia.erp.billentity.PP_MRPElementDetail_MR;
import com.vellelia.erp.billentity.PP_MRPElementDetail_PAE;
import com.vellelia.erp.billentity.PP_MRPElementDetail_PP;
import com.vellelia.erp.billentity.PP_MRPElementDetail_SBOrAR;
import com.vellelia.erp.billentity.PP_MRPElementDetail_VC;
import com.vellelia.erp.billentity.PP_MRPElementDetail_VI;
import com.vellelia.erp.billentity.PP_MRPElementDetail_VJ;
import com.vellelia.erp.billentity.PP_MRPElementDetail_WB;
import com.vellelia.erp.billentity.PP_MRPList;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_StockAndRequirementList;
import com.vellelia.erp.billentity.PS_MaterialComponent;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.MaterialFormula;
import com.vellelia.erp.pp.mrp.stk.ShowOtherTabFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MRPStockAndRequirementDisplayData extends EntityContextAction {
	
	public MRPStockAndRequirementDisplayData(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Prefix joined with "MR" to form the key "ReceiptMR", under which positive MR quantities are
	 * summed by addMrpQuantity and then counted as fixed receipt by fillWbSummary.
	 */
	private final String Prifix2 = "Receipt";
	/**
	 * Prefix joined with "MR" to form "DeliverieMR", the key for negative MR quantities and for
	 * every AR quantity; fillWbSummary counts it as fixed delivery.
	 */
	private final String Prifix3 = "Deliverie";
	
	/**
	 * Opens the document behind one MRP element row. For most codes dy2 is the document number. SB
	 * and SM open the plan order named by dy4. AR and BB load the reservation named by dy2, then
	 * open the document named by dy4, choosing its type from the reservation's source fields. With
	 * isEditMode the loaded document is marked modified before it is serialised. A code that
	 * matches no branch appends no command. Every code comparison ignores case.
	 */
	public void showDifferentBillViewer(String mRPElementCode, String dy2, String dy4, boolean isEditMode) throws Throwable {
		if (mRPElementCode.equalsIgnoreCase("PA") || mRPElementCode.equalsIgnoreCase("U3")) {// 计划订单
			showPlanOrder(dy2, isEditMode);
		} else if (mRPElementCode.equalsIgnoreCase("FE") || mRPElementCode.equalsIgnoreCase("BR")) {
			// 展示生产订单单据
			showProductionOrder(dy2, isEditMode);
		} else if (mRPElementCode.equalsIgnoreCase("IH")) {
			// 展示保养订单单据
			showMaintenanceOrder(dy2, isEditMode);
		} else if (mRPElementCode.equalsIgnoreCase("BA") || mRPElementCode.equalsIgnoreCase("U2")) {
			// 展示请购单单据
			showPurchaseRequisition(dy2, isEditMode);
		} else if ((mRPElementCode.equalsIgnoreCase("BE") || mRPElementCode.equalsIgnoreCase("U1")) || mRPElementCode.equalsIgnoreCase("RP") || mRPElementCode.equalsIgnoreCase("LA")) {
			// BE, U1, RP and LA all open the purchase order named by dy2.
			showPurchaseOrder(dy2, isEditMode);
		} else if (mRPElementCode.equalsIgnoreCase("VC") || mRPElementCode.equalsIgnoreCase("VI")) {
			// 展示销售订单单据
			SD_SaleOrder order = SD_SaleOrder.loader(_context).DocumentNumber(dy2).load();
			// The modified flag is set before toJSON, so it is part of the serialised document
			// that the new form receives; every opener below follows the same order.
			if (isEditMode) {
				order.document.setModified();
			}
			JSONObject json = new JSONObject();
			json.put("formKey", "SD_SaleOrder");
			json.put("doc", order.document.toJSON());
			// NewFormShow carries the form key and the whole document as JSON; the command is only
			// appended to the current document here.
			getDocument().appendUICommand(new UICommand("NewFormShow", json));
		} else if (mRPElementCode.equalsIgnoreCase("VJ")) {
			SD_OutboundDelivery order = SD_OutboundDelivery.loader(_context).DocumentNumber(dy2).load();
			if (isEditMode) {
				order.document.setModified();
			}
			JSONObject json = new JSONObject();
			json.put("formKey", "SD_OutboundDelivery");
			json.put("doc", order.document.toJSON());
			getDocument().appendUICommand(new UICommand("NewFormShow", json));
		} else if (mRPElementCode.equalsIgnoreCase("MR")) {
			MM_Reservation order = MM_Reservation.loader(_context).DocumentNumber(dy2).load();
			if (isEditMode) {
				order.document.setModified();
			}
			JSONObject json = new JSONObject();
			json.put("formKey", "MM_Reservation");
			json.put("doc", order.document.toJSON());
			getDocument().appendUICommand(new UICommand("NewFormShow", json));
		} else if (mRPElementCode.equalsIgnoreCase("SB") || mRPElementCode.equalsIgnoreCase("SM")) {
			// For SB and SM the plan order number is read from dy4, not from dy2.
			showPlanOrder(dy4, isEditMode);
		} else if (mRPElementCode.equalsIgnoreCase("AR")) {
			// The AR reservation decides the target. A dynamic order ID above zero opens the
			// production order in dy4. Otherwise a project-system material component on the first
			// detail line opens that component's network. Otherwise the maintenance order in dy4
			// is opened. Because the order ID is tested first, a reservation carrying both opens
			// the production order.
			MM_Reservation reservation = MM_Reservation.loader(_context).DocumentNumber(dy2).load();
			List<EMM_ReservationDtl> dtlList = reservation.emm_reservationDtls();
			// The first detail line is read unconditionally, so the reservation must have at least
			// one line; only that line's component ID is consulted.
			Long psMaterialComponentID = dtlList.get(0).getSrcPSMaterialComponentID();
			if(reservation.getDynOrderID()>0) {
				showProductionOrder(dy4, isEditMode);
			} else if(psMaterialComponentID.compareTo(0L) > 0) {
				// The network is found by loading the material component and taking its network
				// ID, not from dy4.
				Long srcPSNetworID = PS_MaterialComponent.load(_context, psMaterialComponentID).getNetworkID();
				showNetwork(srcPSNetworID, isEditMode);
			} else {
				showMaintenanceOrder(dy4, isEditMode);
			}
		} else if(mRPElementCode.equalsIgnoreCase("BB")) {
			// For BB the reservation's source fields are tested in a fixed order: purchase order,
			// then purchase requisition, then production order, with the plan order as fallback.
			// The first ID above zero wins, and dy4 is opened as that type.
			MM_Reservation reservation = MM_Reservation.loader(_context).DocumentNumber(dy2).load();
			if(reservation.getSrcPurchaseOrderSOID()>0) {
				showPurchaseOrder(dy4, isEditMode);
			} else if(reservation.getSrcPurchaseRequisitionSOID()>0) {
				showPurchaseRequisition(dy4, isEditMode);
			} else if(reservation.getDynOrderID()>0) {
				showProductionOrder(dy4, isEditMode);
			} else {
				showPlanOrder(dy4, isEditMode);
			}
		}
	}
	
	/**
	 * Opens a plan order after checking its material's plant status. The check runs even when only
	 * viewing, and a failing check throws before any command is appended.
	 */
	private void showPlanOrder(String documentNumber, boolean isEditMode) throws Throwable {
		// 打开计划订单
		PP_PlanOrder order = PP_PlanOrder.loader(_context).DocumentNumber(documentNumber).load();
		MaterialFormula materialFormula = new MaterialFormula(_context);
		String planType = "";
		// A plan scheme ID above zero selects the "LongPlan" check; otherwise the "MRPInfo" check
		// is used. For example, scheme ID 0 gives "MRPInfo".
		if (order.getPlanSchemeID().compareTo(0L) > 0) {
			planType = "LongPlan";
		} else {
			planType = "MRPInfo";
		}
		// The status check is keyed by planning plant, material and basic start date and returns
		// an empty string when it passes; the two trailing empty strings are passed as they stand.
		String errorInfo = materialFormula.checkMaterialPlantStatus(order.getPlanPlantID(), order.getMaterialID(), planType, order.getBasicStartDate(),"","");
		// Any non-empty result becomes the exception message, so the user sees the check's own
		// wording.
		if (errorInfo.length() > 0) {
			throw new Exception(errorInfo);
		}

		if (isEditMode) {
			// A plan order with a superior plan order only gets a pushed message here; the
			// document is still marked modified and the form still opens.
			if(order.getSuperPlanOrderSOID() > 0) {
				MessageFacade.push("PP_PLANORDER018");
			}
			order.document.setModified();
		}
		JSONObject json = new JSONObject();
		json.put("formKey", "PP_PlanOrder");
		json.put("doc", order.document.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	private void showPurchaseRequisition(String documentNumber, boolean isEditMode) throws Throwable {
		MM_PurchaseRequisition order = MM_PurchaseRequisition.loader(_context).DocumentNumber(documentNumber).load();
		if(isEditMode) {
			// Unlike the other openers, the requisition is put into edit mode by setting the form
			// operation state to 2 instead of calling setModified.
			order.document.setForm_OperationState(2);
		}
		JSONObject json = new JSONObject();
		json.put("formKey", "MM_PurchaseRequisition");
		json.put("doc", order.document.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}
	
	private void showPurchaseOrder(String number, boolean isEditMode) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.loader(_context).DocumentNumber(number).load();
		if(isEditMode) {
			purchaseOrder.document.setModified();
		}
		JSONObject json = new JSONObject();
		json.put("formKey", "MM_PurchaseOrder");
		json.put("doc", purchaseOrder.document.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}
	
	private void showProductionOrder(String dy4, boolean isEditMode) throws Throwable {
		PP_ProductionOrder order = PP_ProductionOrder.loader(_context).DocumentNumber(dy4).load();
		if (isEditMode) {
			order.document.setModified();
		}
		JSONObject json = new JSONObject();
		json.put("formKey", "PP_ProductionOrder");
		json.put("doc", order.document.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	private void showMaintenanceOrder(String dy4, boolean isEditMode) throws Throwable {
		// 展示保养订单单据
		PM_MaintenanceOrder order = PM_MaintenanceOrder.loader(_context).DocumentNumber(dy4).load();
		if (isEditMode) {
			order.document.setModified();
		}
		JSONObject json = new JSONObject();
		json.put("formKey", "PM_MaintenanceOrder");
		json.put("doc", order.document.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}
	
	private void showNetwork(Long srcPSNetworkID, boolean isEditMode) throws Throwable {
		// The network is loaded by its ID rather than by document number as the other openers do.
		PS_Network network = PS_Network.load(_context, srcPSNetworkID);
		if (isEditMode) {
			network.document.setModified();
		}
		JSONObject json = new JSONObject();
		json.put("formKey", "PS_Network");
		json.put("doc", network.document.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	/**
	 * Prepares the planned independent requirement screen for one requirement. Its key fields are
	 * written as parameters on the mid context, and an ERPShowModal command then opens
	 * PP_PlannedIndependentRequirement in a new tab.
	 */
	public void planIndependentRequire_ShowBill(Long requirementSrcOID, Long planIndependentRequireID,
			boolean isEditMode) throws Throwable {
		// The requirement is loaded through the mid context, while the planning profile below is
		// loaded through this action's own context; all parameters go onto the mid context.
		RichDocumentContext midContext = getMidContext();
		EPP_PlanIndependentRequire planIndependentRequire = EPP_PlanIndependentRequire.load(midContext,
				planIndependentRequireID);
		midContext.setPara("PlantID", planIndependentRequire.getPlantID());
		midContext.setPara("MaterialID", planIndependentRequire.getMaterialID());
		midContext.setPara("PlanVersionID", planIndependentRequire.getRequireVersionID());
		// Start and end date are both set to the requirement date, so the planning window passed
		// to the screen covers exactly that one date.
		midContext.setPara("PlanStartDate", planIndependentRequire.getRequirementDate());
		midContext.setPara("PlanEndDate", planIndependentRequire.getRequirementDate());
		midContext.setPara("PlanningPeriod", planIndependentRequire.getPlanningPeriod());
		midContext.setPara("RequireTypeID", planIndependentRequire.getRequirementTypeID());
		// The planning profile is looked up by material alone. When none exists the ID stays 0, so
		// PlanProfileBillID is always written.
		EPP_PlanningProfileHead profileHead = EPP_PlanningProfileHead.loader(_context).MaterialID(planIndependentRequire.getMaterialID()).load();
		Long profileBillID = 0L;
		if(profileHead != null) {
			profileBillID = profileHead.getOID();
		}
		midContext.setPara("PlanProfileBillID", profileBillID);
		JSONObject json = new JSONObject();
		json.put("FormKey", "PP_PlannedIndependentRequirement");
		json.put("OnLoad", "");
		json.put("Target", "newtab");
		// This JSON carries no document, only "FormKey" (capitalised, unlike the "formKey" of
		// NewFormShow), an empty OnLoad and the newtab target; the requirement data travels
		// through the context parameters set above.
		getDocument().appendUICommand(new UICommand("ERPShowModal", json));
	}

	/**
	 * Fills the element-detail form for one MRP element row. sourceOID identifies the source
	 * document and elementOID its line, such as a schedule line, confirmation or reservation item,
	 * depending on the code. BB may instead work from the sourceType and dy2 text, and AR takes
	 * its source document number from dy2. purchaseRequisition_IsFixed is passed on only for BA
	 * and U2. A code that matches no branch leaves the form untouched. Each branch parses its own
	 * typed view of the current document.
	 */
	public void setMRPElementDetail(String mRPElementCode, Long sourceOID, Long elementOID, String sourceType, String dy2,
			int purchaseRequisition_IsFixed) throws Throwable {
		if (mRPElementCode.equalsIgnoreCase("PA") || mRPElementCode.equalsIgnoreCase("U3")) {
			// PA and U3 are the only codes whose detail entity is parsed from the mid context
			// rather than from the current document.
			EPP_MRPElementDetail_PAE element = PP_MRPElementDetail_PAE.parseEntity(getMidContext())
					.epp_mRPElementDetail_PAE();
			PP_PlanOrder planOrder = PP_PlanOrder.load(_context, sourceOID);
			// The basic start date is passed twice: once as the start date and once as the release
			// date, which ends up in TransDate.
			fillPlanElement(element, mRPElementCode, planOrder.getDocumentNumber(), planOrder.getTotalBaseQuantity(),
					planOrder.getScrapBaseQuantity(), planOrder.getBaseUnitID(), planOrder.getBasicStartDate(),
					planOrder.getBasicEndDate(), planOrder.getBasicStartDate(), planOrder.getInspectionDay(),
					planOrder.getPurchaseType(), planOrder.getOrderType(), planOrder.getIsChangeFlag());
		} else if (mRPElementCode.equalsIgnoreCase("FE") || mRPElementCode.equalsIgnoreCase("BR")) {
			PP_MRPElementDetail_FEOrIH element = PP_MRPElementDetail_FEOrIH.parseDocument(getDocument());
			PP_ProductionOrder productionOrder = PP_ProductionOrder.load(_context, sourceOID);
			// Production orders are shown without an item level, so the item number is fixed at 1;
			// the order's receipt handling time becomes the receipt processing time.
			fillMaintenanceElement(element, productionOrder.getDocumentNumber(), 1, productionOrder.getTotalQuantity(),
					productionOrder.getScrapBaseQuantity(), productionOrder.getBasicEndDate(),
					productionOrder.getHasReceiptQuantity(), productionOrder.getReceiptQuantity(),
					productionOrder.getReceiptHandleTime(), productionOrder.getBaseUnitID(),
					productionOrder.getCategory());
		} else if (mRPElementCode.equalsIgnoreCase("IH")) {
			PP_MRPElementDetail_FEOrIH element = PP_MRPElementDetail_FEOrIH.parseDocument(getDocument());
			PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.load(_context, sourceOID);
			// Maintenance orders reuse the FE view with fixed values: item 1, scrap and the second
			// receipt quantity zero, processing time 0 and category "30". The order's receipt
			// quantity fills the already-received field.
			fillMaintenanceElement(element, maintenanceOrder.getDocumentNumber(), 1,
					maintenanceOrder.getTotalQuantity(), BigDecimal.ZERO, maintenanceOrder.getBasicEndDate(),
					maintenanceOrder.getReceiptQuantity(), BigDecimal.ZERO, 0, maintenanceOrder.getBaseUnitID(), "30");
		} else if (mRPElementCode.equalsIgnoreCase("BA") || mRPElementCode.equalsIgnoreCase("U2")) {
			PP_MRPElementDetail_BA element = PP_MRPElementDetail_BA.parseDocument(getDocument());
			// Head and line are loaded separately: sourceOID gives the requisition head for its
			// number and type, and elementOID gives the item with its quantities and dates.
			EMM_PurchaseRequisitionHead head = EMM_PurchaseRequisitionHead.load(_context, sourceOID);
			EMM_PurchaseRequisitionDtl dtl = EMM_PurchaseRequisitionDtl.load(_context, elementOID);
			// The item's own OID is passed where the helper's parameter is named
			// reservationDtlOID; the helper stores it as PurchaseRequisitionDtlOID.
			fillPurchaseRequisitionElement(element, head.getDocumentNumber(), dtl.getSequence(),
					dtl.getOID(), dtl.getQuantity(), dtl.getUnitID(), dtl.getFixedVendorID(), 
					dtl.getRequestDate(), dtl.getDeliveryDate(), dtl.getReleaseDate(),
					purchaseRequisition_IsFixed, head.getDocumentTypeID(), dtl.getGRProcessDays(),
					dtl.getSOID(), dtl.getPurchasingOrganizationID(), dtl.getPurchasingGroupID());
		} else if (mRPElementCode.equalsIgnoreCase("BE") || mRPElementCode.equalsIgnoreCase("U1") || mRPElementCode.equalsIgnoreCase("RP")) {
			MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(_context, sourceOID);
			PP_MRPElementDetail_BE element = PP_MRPElementDetail_BE.parseDocument(getDocument());
			// elementOID selects a delivery schedule line of the purchase order; its POID points
			// back to the order item whose price is used.
			EMM_PO_DeliveryScheduleDtl dtl = purchaseOrder.emm_pO_DeliveryScheduleDtl(elementOID);
			BigDecimal receiptQuantity = dtl.getReceivedQuantity();
			Long unitID = dtl.getBaseUnitID();
			// The received-quantity unit is set only when something has been received. For
			// example, received 12 gives the base unit ID, while received 0 gives 0.
			Long receiptID = receiptQuantity.compareTo(BigDecimal.ZERO) > 0 ? unitID : 0L;
			// For BE, U1 and RP the target quantity and its unit are always zero.
			BigDecimal targetQuantity = BigDecimal.ZERO;
			Long targetidID = 0L;
			// The schedule line's base unit is used both as the price unit and as the scheduled
			// quantity unit.
			fillDeliveryScheduleElement(element, purchaseOrder.getDocumentNumber(), dtl.getSequence(),
					dtl.getDeliveryDate(), purchaseOrder.getPrice(dtl.getPOID()), unitID, purchaseOrder.getVendorID(),
					dtl.getBaseQuantity(), unitID, receiptQuantity, receiptID, targetQuantity, targetidID);
		} else if (mRPElementCode.equalsIgnoreCase("BB")) {
			// BB rows describe a reservation raised from another document. The reservation item is
			// found first, then the source document number and item. The item's source OIDs then
			// pick which document supplies quantity, unit, material, date and open quantity.
			EMM_ReservationDtl reservationDtl;
			String purchaseSourceNumber = "";
		    int purchaseSourceSeq = 0;
			if (sourceOID == 0) {
				// With no source OID the reservation is found from sourceType: the text before the
				// first "/" minus its first two characters is the reservation number, and the
				// text after the last "/" is the item number. For example,
				// "XX12345/3" gives reservation "12345", item 3.
				String reservationNumber = sourceType.split("/")[0].substring(2);
				// When sourceType has no "/", the item number becomes the whole text, while the
				// reservation number is the text after its first two characters.
				String itemNumber = sourceType.substring(sourceType.lastIndexOf("/") + 1);
				reservationDtl = EMM_ReservationDtl.loader(_context).DocumentNumber(reservationNumber)
						.Sequence(TypeConvertor.toInteger(itemNumber)).load();
			} else {
				reservationDtl = EMM_ReservationDtl.load(_context, elementOID);
			}
			// With a blank dy2, the source number comes from the reservation item, preferring
			// purchase order, then requisition, then production order, and the source item stays
			// 0. If none is set, the method returns and the detail form stays unfilled.
			if(StringUtils.isBlank(dy2)){
				if(!StringUtil.isBlankOrNull(reservationDtl.getSrcPurOrderDocNumber())){
					purchaseSourceNumber = reservationDtl.getSrcPurOrderDocNumber();
				}else if(!StringUtil.isBlankOrNull(reservationDtl.getSrcPurRequisitionDocNo())){
					purchaseSourceNumber = reservationDtl.getSrcPurRequisitionDocNo();
				}else if(!StringUtil.isBlankOrNull(reservationDtl.getSrcProductionOrderDocNo())){
					purchaseSourceNumber = reservationDtl.getSrcProductionOrderDocNo();
				}else{
					//既不是采购订单，也不是请购单，也不是生产订单转入,直接不显示，不往下执行
					return;
				}
			}else{
				// Otherwise dy2 is split on "/". For example, "4500000010/20" gives number
				// "4500000010" and item 20, and a value with no "/" gives item 0.
				String[] dy2s = dy2.split("/");
				purchaseSourceNumber = dy2s[0];
				purchaseSourceSeq = dy2s.length > 1 ? TypeConvertor.toInteger(dy2s[1]) : 0;
			}
			// The reservation's own item number is shown as the item, separate from the source
			// item taken above.
			int itemNo = reservationDtl.getSequence();
			PP_MRPElementDetail_BB element = PP_MRPElementDetail_BB.parseDocument(getDocument());
			// The source type is decided by the reservation item's source OIDs in this order:
			// production order BOM, plan order line, requisition line, purchase order line. If
			// none is above zero, the parsed form is left unfilled.
			if(reservationDtl.getSrcProductionOrderBOMOID() > 0) {
				// The production order is found by the source number text. Its open quantity is
				// total minus scrap minus already received; for example, 100 - 5 - 30 gives 65.
				PP_ProductionOrder pd =  PP_ProductionOrder.loader(_context).DocumentNumber(purchaseSourceNumber).load();
				fillPurchaseOrderElement(element, reservationDtl.getDocumentNumber(), itemNo, purchaseSourceNumber,
						purchaseSourceSeq, pd.getTotalQuantity(), pd.getBaseUnitID(), pd.getMaterialID(),
						pd.getBasicStartDate(),
						pd.getTotalQuantity().subtract(pd.getScrapQuantity()).subtract(pd.getHasReceiptQuantity()));
			} else if(reservationDtl.getSrcPlanOrderDtlOID() > 0) {
				// For a plan order, the open quantity is total base minus scrap base minus changed
				// base quantity; for example, 80 - 0 - 20 gives 60.
				EPP_PlanOrder planOrder = EPP_PlanOrder.loader(_context).DocumentNumber(purchaseSourceNumber).load();
				fillPurchaseOrderElement(element, reservationDtl.getDocumentNumber(), itemNo, purchaseSourceNumber,
						purchaseSourceSeq, planOrder.getTotalBaseQuantity(), planOrder.getBaseUnitID(), planOrder.getMaterialID(),
						planOrder.getBasicStartDate(),
						planOrder.getTotalBaseQuantity().subtract(planOrder.getScrapBaseQuantity()).subtract(planOrder.getChangeBaseQuantity()));
			}
			else  if (reservationDtl.getSrcPurRequisitionDtlOID() > 0) {
				EMM_PurchaseRequisitionDtl dtl = EMM_PurchaseRequisitionDtl.load(_context,
						reservationDtl.getSrcPurRequisitionDtlOID());
				// These two setters run before fillPurchaseOrderElement, which sets the source
				// document number again and replaces the source sequence with purchaseSourceSeq.
				element.setSourceDocNo(purchaseSourceNumber);
				element.setSourceSequenceNo(itemNo);
				// Open quantity for a requisition line is its quantity minus its pushed base
				// quantity; for example, 50 - 20 gives 30.
				fillPurchaseOrderElement(element, reservationDtl.getDocumentNumber(), itemNo,  purchaseSourceNumber,
						purchaseSourceSeq, dtl.getQuantity(), dtl.getUnitID(), dtl.getMaterialID(),
						dtl.getRequestDate(), dtl.getQuantity().subtract(dtl.getPushedBaseQuantity()));
			} else if (reservationDtl.getSrcPurchaseOrderDtlOID() > 0) {
				// The purchase order head is loaded by the item's source SOID, and the line by its
				// source line OID.
				MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(_context, reservationDtl.getSrcPurchaseOrderSOID());
				EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.load(_context,
						reservationDtl.getSrcPurchaseOrderDtlOID());
				// Open quantity comes from the first delivery schedule line of that order line.
				// The line must have at least one schedule line, and later schedule lines are not
				// added.
				EMM_PO_DeliveryScheduleDtl scheduleDtl = purchaseOrder.emm_pO_DeliveryScheduleDtls("POID", dtl.getOID())
						.get(0);
				fillPurchaseOrderElement(element, reservationDtl.getDocumentNumber(), itemNo,  purchaseSourceNumber,
						purchaseSourceSeq, dtl.getBaseQuantity(), dtl.getBaseUnitID(), dtl.getMaterialID(),
						dtl.getDeliveryDate(), scheduleDtl.getOpenQuantity());
			}
		} else if (mRPElementCode.equalsIgnoreCase("SB") || mRPElementCode.equalsIgnoreCase("SM")) {
			MM_Reservation reservation = MM_Reservation.load(_context, sourceOID);
			EMM_ReservationDtl reservationDtl = reservation.emm_reservationDtl(elementOID);
			PP_MRPElementDetail_SBOrAR element = PP_MRPElementDetail_SBOrAR.parseDocument(getDocument());
			// The plan order is found from the reservation item's source plan order number, which
			// is also shown as the reservation source number.
			String reservationNum = reservationDtl.getSrcPlanOrderDocNo();
			PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).DocumentNumber(reservationNum).load();
			// The plan order's basic start and end dates become the requirement date and the last
			// requirement date; SB and SM carry no operation, so an empty string is passed.
			fillReservationElement(element, reservation.getDocumentNumber(), reservationDtl.getSequence(),
					reservationDtl.getBaseQuantity(), reservationDtl.getBaseUnitID(), reservationNum,
					planOrder.getBasicStartDate(), planOrder.getBasicEndDate(), "", mRPElementCode);
		} else if (mRPElementCode.equalsIgnoreCase("PP")) {
			// For PP, elementOID is the planned independent requirement itself; no source document
			// is loaded, and the fields are copied directly.
			EPP_PlanIndependentRequire planIndependentRequire = EPP_PlanIndependentRequire.load(_context, elementOID);
			PP_MRPElementDetail_PP element = PP_MRPElementDetail_PP.parseDocument(getDocument());
			element.setRequirementTypeID(planIndependentRequire.getRequirementTypeID());
			element.setRequirementDate(planIndependentRequire.getRequirementDate());
			element.setConsumeIdentify(planIndependentRequire.getConsumeIdentify());
			// The period is an int on the requirement and is stored on the form as text; for
			// example, 3 becomes "3".
			element.setPeriod(TypeConvertor.toString(Integer.valueOf(planIndependentRequire.getPeriod())));
			element.setPlanningPeriod(planIndependentRequire.getPlanningPeriod());
			element.setQuantity(planIndependentRequire.getPlannedBaseQuantity());
			element.setUnitID(planIndependentRequire.getUnitID());
			element.setConsumptionArea(planIndependentRequire.getConsumptionArea());
			element.setPlanIndependentRequireOID(planIndependentRequire.getOID());
			element.setPIRSOID(planIndependentRequire.getSOID());
		} else if (mRPElementCode.equalsIgnoreCase("LA")) {
			PP_MRPElementDetail_LA element = PP_MRPElementDetail_LA.parseDocument(getDocument());
			MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(_context, sourceOID);
			// elementOID selects a confirmation. Its POID leads to the order line that supplies
			// item number, unit, vendor and price, while quantity, category and delivery date come
			// from the confirmation.
			EMM_PurchaseOrderConfirm confirm = purchaseOrder.emm_purchaseOrderConfirm(elementOID);
			EMM_PurchaseOrderDtl dtl = purchaseOrder.emm_purchaseOrderDtl(confirm.getPOID());
			fillPurchaseConfirmElement(element, purchaseOrder.getDocumentNumber(), dtl.getSequence(),
					confirm.getExternalConfirmCategoryID(), confirm.getQuantity(), dtl.getUnitID(), dtl.getVendorID(),
					confirm.getInboundDeliverySOID(), confirm.getDeliveryDate(), dtl.getPrice());
		} else if (mRPElementCode.equalsIgnoreCase("VC")) {
			PP_MRPElementDetail_VC element = PP_MRPElementDetail_VC.parseDocument(getDocument());
			SD_SaleOrder saleOrder = SD_SaleOrder.load(_context, sourceOID);
			// elementOID is a schedule line, but the item it belongs to supplies every value
			// shown, including quantity and the item start date as requirement date. So schedule
			// lines of one item show the same values.
			ESD_SaleOrder_ScheduleLineDtl dtl = saleOrder.esd_saleOrder_ScheduleLineDtl(elementOID);
			ESD_SaleOrderDtl saleOrderItemDtl = saleOrder.esd_saleOrderDtl(dtl.getPOID());
			fillSaleOrderElement(element, saleOrder.getDocumentNumber(), saleOrderItemDtl.getSequence(),
					saleOrderItemDtl.getDistribution(), saleOrderItemDtl.getBaseQuantity(),
					saleOrderItemDtl.getBaseUnitID(), saleOrderItemDtl.getRequirementTypeID(),
					saleOrderItemDtl.getStartDate());
		} else if (mRPElementCode.equalsIgnoreCase("VI")) {
			PP_MRPElementDetail_VI element = PP_MRPElementDetail_VI.parseDocument(getDocument());
			SD_SaleOrder saleOrder = SD_SaleOrder.load(_context, sourceOID);
			ESD_SaleOrder_ScheduleLineDtl itemDtl = saleOrder.esd_saleOrder_ScheduleLineDtl(elementOID);
			ESD_SaleOrderDtl dtl = saleOrder.esd_saleOrderDtl(itemDtl.getPOID());
			// Unlike VC, VI shows the schedule line's own quantity and delivery date, taking unit
			// and requirement type from the item.
			fillSaleScheduleElement(element, saleOrder.getDocumentNumber(), dtl.getSequence(), itemDtl.getQuantity(),
					dtl.getBaseUnitID(), itemDtl.getDeliveryDate(), dtl.getRequirementTypeID());
		}
		else if (mRPElementCode.equalsIgnoreCase("VJ")) {
			// elementOID selects the delivery line, and its posting date is shown as the element's
			// date.
			SD_OutboundDelivery saleOrder = SD_OutboundDelivery.load(_context, sourceOID);
			ESD_OutboundDeliveryDtl dtl = saleOrder.esd_outboundDeliveryDtl(elementOID);
			PP_MRPElementDetail_VJ element = PP_MRPElementDetail_VJ.parseDocument(getDocument());
				fillOutboundDeliveryElement(element, saleOrder.getDocumentNumber(), dtl.getSequence(),
				dtl.getDistribution(), dtl.getBaseQuantity(),
				dtl.getBaseUnitID(), dtl.getRequirementTypeID(),
				dtl.getPostingDate());
		}
		else if (mRPElementCode.equalsIgnoreCase("MR")) {
			MM_Reservation reservation = MM_Reservation.load(_context, sourceOID);
			EMM_ReservationDtl reservationDtl = reservation.emm_reservationDtl(elementOID);
			PP_MRPElementDetail_MR element = PP_MRPElementDetail_MR.parseDocument(getDocument());
			// MR shows both quantity forms of the reservation item: the base quantity with its
			// base unit, and the entered quantity with its unit.
			fillReservationDetailElement(element, reservation.getDocumentNumber(), reservationDtl.getSequence(),
					reservationDtl.getBaseQuantity(), reservationDtl.getBaseUnitID(), reservationDtl.getQuantity(),
					reservationDtl.getUnitID(), reservationDtl.getIsAllowGoodsMove4Reservation(), 
					reservationDtl.getRequirementDate(), reservationDtl.getGLAccountID(), 
					reservationDtl.getBusinessAreaID(), reservationDtl.getStorageLocationID());
		} else if(mRPElementCode.equalsIgnoreCase("AR")) {			
			PP_MRPElementDetail_SBOrAR element = PP_MRPElementDetail_SBOrAR.parseDocument(getDocument());
			MM_Reservation reservation = MM_Reservation.load(_context, sourceOID);
			EMM_ReservationDtl reservationDtl = reservation.emm_reservationDtl(elementOID);
			// Only the text before the first "/" of dy2 is used. It names the production or
			// maintenance order to load and is shown as the source number.
			String sourceNumber = dy2.split("/")[0];
			// The source is tested as production order BOM, then maintenance order, then
			// project-system material component; a reservation item with none of these leaves the
			// form unfilled.
			if(reservationDtl.getSrcProductionOrderBOMOID() > 0 ) {
				PP_ProductionOrder productionOrder = PP_ProductionOrder.loader(_context).DocumentNumber(sourceNumber).load();
				// BOM lines are fetched by reservation item OID and rechecked in the loop. If
				// several match, the last one's operation is kept; with none, the operation stays
				// empty.
				List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs("ReservationDtlOID", elementOID);
				String operation = "";
				for(EPP_ProductionOrder_BOM bom : bomList) {
					if(bom.getReservationDtlOID().equals(elementOID)) {
						operation = bom.getProcessSelect();
					}
				}
				fillReservationElement(element, reservation.getDocumentNumber(), reservationDtl.getSequence(),
						reservationDtl.getBaseQuantity(), reservationDtl.getBaseUnitID(), sourceNumber,
						productionOrder.getBasicStartDate(), productionOrder.getBasicEndDate(), operation,
						mRPElementCode);
			} else if(reservationDtl.getSrcMaintenanceOrderSOID().compareTo(0L) > 0){
				// Same as the production order case, except that the operation comes from the
				// maintenance BOM line's referenced process number.
				PM_MaintenanceOrder maintenance = PM_MaintenanceOrder.loader(_context).DocumentNumber(sourceNumber).load();
				List<EPM_MaintenanceOrder_BOM> bomList = maintenance.epm_maintenanceOrder_BOMs("ReservationDtlOID", elementOID);
				String operation = "";
				for(EPM_MaintenanceOrder_BOM bom : bomList) {
					if(bom.getReservationDtlOID().equals(elementOID)) {
						operation = bom.getRefProcessNo();
					}
				}
				fillReservationElement(element, reservation.getDocumentNumber(), reservationDtl.getSequence(),
						reservationDtl.getBaseQuantity(), reservationDtl.getBaseUnitID(), sourceNumber,
						maintenance.getBasicStartDate(), maintenance.getBasicEndDate(), operation, mRPElementCode);
			} else if(reservationDtl.getSrcPSMaterialComponentID().compareTo(0L) > 0) {
				// No order is loaded here, so the item's requirement date is used for both dates
				// and no operation is shown.
				fillReservationElement(element, reservation.getDocumentNumber(), reservationDtl.getSequence(),
						reservationDtl.getBaseQuantity(), reservationDtl.getBaseUnitID(), sourceNumber,
						reservationDtl.getRequirementDate(), reservationDtl.getRequirementDate(), "", mRPElementCode);
			}
		}
	}
	
	/**
	 * Copies outbound delivery values into the VJ view; the base quantity is stored as the
	 * business quantity.
	 */
	private void fillOutboundDeliveryElement(PP_MRPElementDetail_VJ element, String documentNumber, int sequence,
			int distribution, BigDecimal baseQuantity, Long baseUnitID, Long requirementTypeID, Long postingDate) throws Throwable {
		element.setDocumentNumber(documentNumber);
		element.setItemNo(sequence);
		element.setDistribution(distribution);
		element.setBusinessQuantity(baseQuantity);
		element.setUnitID(baseUnitID);
		element.setRequirementTypeID(requirementTypeID);
		element.setPostingDate(postingDate);
	}
	
	private void fillSaleScheduleElement(PP_MRPElementDetail_VI element, String documentNumber, int sequence,
			BigDecimal quantity, Long unitID, Long demandDate, Long requirementTypeID) throws Throwable {
		element.setDocumentNumber(documentNumber);
		element.setItemNo(sequence);
		element.setQuantity(quantity);
		element.setUnitID(unitID);
		element.setRequirementDate(demandDate);
		element.setRequirementTypeID(requirementTypeID);
	}

	/**
	 * Copies requisition values into the BA view. The reservationDtlOID parameter receives the
	 * requisition line OID and is stored as PurchaseRequisitionDtlOID, and the request date goes
	 * into RequirementDate.
	 */
	private void fillPurchaseRequisitionElement(PP_MRPElementDetail_BA element, String documentNumber, int sequence, Long reservationDtlOID,
			BigDecimal quantity, Long unitID, Long vendorID, Long requestDate, Long deliveryDate, Long releaseDate, 
			int isFixed, Long purchaseRequisitionTypeID, int goodsReceiptTime,
			Long purchaseRequisitionSoid, Long purchaseOrgId, Long purchaseGroupId) throws Throwable {
		element.setDocumentNumber(documentNumber);
		element.setItemNo(sequence);
		element.setPurchaseRequisitionDtlOID(reservationDtlOID);
		element.setQuantity(quantity);
		element.setUnitID(unitID);
		element.setVendorID(vendorID);
		element.setRequirementDate(requestDate);
		element.setDeliveryDate(deliveryDate);
		element.setReleaseDate(releaseDate);
		element.setIsFixed(isFixed);
		element.setDocumentTypeID(purchaseRequisitionTypeID);
		element.setGoodsReceiptTime(goodsReceiptTime);
		element.setPurchaseRequisitionSOID(purchaseRequisitionSoid);
		element.setPurchasingOrganizationID(purchaseOrgId);
		element.setPurchasingGroupID(purchaseGroupId);
	}

	/**
	 * Copies plan order values into the PAE entity together with the element code, so one entity
	 * carries either PA or U3; releaseDate is stored as TransDate.
	 */
	private void fillPlanElement(EPP_MRPElementDetail_PAE element, String mrpElementCode, String planOrderNum,
			BigDecimal quantity, BigDecimal scrapQuantity, Long unitID, Long startDate, Long endDate, Long releaseDate,
			int goodsReceiptTime, String purchaseType, String orderType, int isChangeFlag) throws Throwable {
		element.setCode(mrpElementCode);
		element.setDocumentNumber(planOrderNum);
		element.setQuantity(quantity);
		element.setScrapQuantity(scrapQuantity);
		element.setUnitID(unitID);
		element.setStartDate(startDate);
		element.setEndDate(endDate);
		element.setTransDate(releaseDate);
		element.setGoodsReceiptTime(goodsReceiptTime);
		element.setPurchaseType(purchaseType);
		element.setOrderType(orderType);
		element.setIsChangeFlag(isChangeFlag);
	}

	/**
	 * Shared by SB, SM and AR. sourceNum is stored as the reservation source document number and
	 * fatherGoods as the operation, and the element code is stored as well.
	 */
	private void fillReservationElement(PP_MRPElementDetail_SBOrAR element, String documentNumber, int sequence,
			BigDecimal requirementQuantity, Long unitID, String sourceNum, Long requireDate, Long lastRequireDate,
			String fatherGoods, String mrpElementCode) throws Throwable {
		element.setDocumentNumber(documentNumber);
		element.setItemNo(sequence);
		element.setRequirementQuantity(requirementQuantity);
		element.setUnitID(unitID);
		element.setReservationDocN0(sourceNum);
		element.setRequirementDate(requireDate);
		element.setLastRequirementDate(lastRequireDate);
		element.setOperation(fatherGoods);
		element.setMRPElementCode(mrpElementCode);
	}

	/**
	 * Copies sale order item values into the VC view; the quantity goes to RequirementQuantity.
	 */
	private void fillSaleOrderElement(PP_MRPElementDetail_VC element, String documentNumber, int sequence,
			int distribution, BigDecimal quantity, Long unitID, Long requirementTypeID, Long requirementDate)
			throws Throwable {
		element.setDocumentNumber(documentNumber);
		element.setItemNo(sequence);
		element.setDistribution(distribution);
		element.setRequirementQuantity(quantity);
		element.setUnitID(unitID);
		element.setRequirementTypeID(requirementTypeID);
		element.setRequirementDate(requirementDate);
	}

	/**
	 * Copies schedule line values into the BE view. residualQuantity and its unit fill
	 * ReceivedQuantity and ReceivedQuantityUnitID, and orderQuantity fills ScheduledQuantity.
	 */
	private void fillDeliveryScheduleElement(PP_MRPElementDetail_BE element, String documentNumber, int sequence,
			Long deliveryDate, BigDecimal price, Long unitID, Long vendorID, BigDecimal orderQuantity,
			Long oderQuantityUnitID, BigDecimal residualQuantity, Long residualQuantityUnitID, BigDecimal ctcTargetQuantiy,
			Long ctcTargetIDQuantiy) throws Throwable {
		element.setDocumentNumber(documentNumber);
		element.setSequenceNo(sequence);
		element.setDeliveryDate(deliveryDate);
		element.setPrice(price);
		element.setUnitID(unitID);
		element.setVendorID(vendorID);
		element.setScheduledQuantity(orderQuantity);
		element.setScheduledQuantityUnitID(oderQuantityUnitID);
		element.setReceivedQuantity(residualQuantity);
		element.setReceivedQuantityUnitID(residualQuantityUnitID);
		element.setTargetQuantity(ctcTargetQuantiy);
		element.setTargetQuantityUnitID(ctcTargetIDQuantiy);
	}
	
	/**
	 * Copies reservation item values into the MR view; the G/L account ID is stored as AccountID.
	 */
	private void fillReservationDetailElement(PP_MRPElementDetail_MR element, String documentNumber, int sequence,
			BigDecimal baseQuantity, Long baseUnitID, BigDecimal quantity, Long unitID, int isAllowGoodsMove4Reservation,
			Long requirementDate, Long glAccountID, Long businessAreaID, Long storageLocationID) throws Throwable {
		element.setDocumentNumber(documentNumber);
		element.setItemNo(sequence);
		element.setBaseQuantity(baseQuantity);
		element.setBaseUnitID(baseUnitID);
		element.setQuantity(quantity);
		element.setUnitID(unitID);
		element.setIsAllowGoodsMove4Reservation(isAllowGoodsMove4Reservation);
		element.setRequirementDate(requirementDate);
		element.setAccountID(glAccountID);
		element.setBusinessAreaID(businessAreaID);
		element.setStorageLocationID(storageLocationID);
	}

	/**
	 * Copies order values into the FE/IH view. receiptQuantity fills HasReceiptQuantity and
	 * returnQuantity fills ReceiptQuantity, so callers pass the already-received amount first.
	 */
	private void fillMaintenanceElement(PP_MRPElementDetail_FEOrIH element, String documentNumber, int sequence,
			BigDecimal quantity, BigDecimal scrapQuantity, Long endDate, BigDecimal receiptQuantity,
			BigDecimal returnQuantity, int goodsReceiptTime, Long unitID, String category) throws Throwable {
		element.setDocumentNumber(documentNumber);
		element.setItemNo(sequence);
		element.setTotalQuantity(quantity);
		element.setScrapQuantity(scrapQuantity);
		element.setBasicEndDate(endDate);
		element.setHasReceiptQuantity(receiptQuantity);
		element.setReceiptQuantity(returnQuantity);
		element.setReceiptProcessingTime(goodsReceiptTime);
		element.setUnitID(unitID);
		element.setCategory(category);
	}

	/**
	 * Copies values into the BB view. parentDocNo and parentItemNo are the source document and
	 * item, while docNum and itemNo are the reservation's own.
	 */
	private void fillPurchaseOrderElement(PP_MRPElementDetail_BB element, String docNum, int itemNo,  String parentDocNo,
			int parentItemNo, BigDecimal quantity, Long unitID, Long materialID, Long requirementDate,
			BigDecimal openQuantity) throws Throwable {
		element.setDocumentNumber(docNum);
		element.setItemNo(itemNo);
		element.setSourceDocNo(parentDocNo);
		element.setSourceSequenceNo(parentItemNo);
		element.setQuantity(quantity);
		element.setUnitID(unitID);
		element.setMaterialID(materialID);
		element.setRequirementDate(requirementDate);
		element.setOutstandingQuantity(openQuantity);
	}

	/**
	 * Copies a confirmation and its order line into the LA view; the inbound delivery SOID is
	 * stored as given, including 0.
	 */
	private void fillPurchaseConfirmElement(PP_MRPElementDetail_LA element, String documentNumber, int sequence,
			Long externalConfirmCategoryID, BigDecimal quantity, Long unitID, Long vendorID, Long inboundDeliverySOID,
			Long deliveryDate, BigDecimal price) throws Throwable {
		element.setDocumentNumber(documentNumber);
		element.setItemNo(sequence);
		element.setExternalConfirmCategoryID(externalConfirmCategoryID);
		element.setQuantity(quantity);
		element.setUnitID(unitID);
		element.setVendorID(vendorID);
		element.setDeliveryDate(deliveryDate);
		element.setInboundDeliverySOID(inboundDeliverySOID);
		element.setPrice(price);
	}

	
	/**
	 * Fills the stock overview (WB) detail. First the stock balance buckets are filled from
	 * storage, then four receipt/delivery totals are built from the rows of the mid context's
	 * parent document.
	 */
	public void setELementWB(Long materialID, Long plantID) throws Throwable {
		RichDocumentContext midContext = getMidContext();
		RichDocument doc = getDocument();
		RichDocument form = midContext.getParentDocument();
		PP_MRPElementDetail_WB element = PP_MRPElementDetail_WB.parseDocument(doc);
		
		// 仓库概览表数据
		loadStockBalances(element, plantID, materialID);
		// Per-code quantity totals, keyed by MRP element code after the remapping in
		// addMrpQuantity.
		HashMap<String, BigDecimal> mrpMap = new HashMap<>();
		// The parent is read as a stock/requirements list when its form key is
		// PP_StockAndRequirementList, ignoring case, and as an MRP list otherwise; both loops
		// apply the same rules.
		if(getMidContext().getParentDocument().getMetaForm().getKey().equalsIgnoreCase("PP_StockAndRequirementList")) {
			PP_StockAndRequirementList parentDoc = PP_StockAndRequirementList.parseDocument(form);
			List<EPP_StockAndRequirementList> detailList = parentDoc.epp_stockAndRequirementLists();
			for (EPP_StockAndRequirementList dtl : detailList) {
				String mrpElementCode = dtl.getMRPElementCode();
				// BB rows without a source order are left out of the totals.
				if (mrpElementCode.equalsIgnoreCase("BB")) {
					if(StringUtil.isBlankOrNull(dtl.getSourceOrder()))
						continue;
				}
				// Receipt/requirement quantities are added with their sign; zero quantities are
				// dropped inside addMrpQuantity.
				addMrpQuantity(mrpMap, mrpElementCode,TypeConvertor.toBigDecimal(dtl.getReceiptOrRequiremQuantity()));
			}
		}else {
			PP_MRPList parentDoc = PP_MRPList.parseDocument(form);
			List<EPP_MRPList> detailList = parentDoc.epp_mRPLists();
			for (EPP_MRPList dtl : detailList) {
				String mrpElementCode = dtl.getMRPElementCode();
				if (mrpElementCode.equalsIgnoreCase("BB")) {
					if(StringUtil.isBlankOrNull(dtl.getSourceOrder()))
						continue;
				}
				addMrpQuantity(mrpMap, mrpElementCode,TypeConvertor.toBigDecimal(dtl.getReceiptOrRequiremQuantity()));
			}
		}

		// Totals are published and sorted into buckets only after all parent rows have been added.
		fillWbSummary(mrpMap, element, midContext);
	}

	/**
	 * Writes each code total to the mid context as a parameter named by the code and sums the
	 * totals into four buckets. Fixed delivery takes VC, VJ, DeliverieMR, U1, RP and VI; fixed
	 * receipt takes FE, BR, BE and ReceiptMR; planned delivery takes PR, SB, PP and U3; planned
	 * receipt takes BA and PA. A code in none of these, such as SM, is published but counted
	 * nowhere. Values keep their sign: VC -40 and VI -10 give fixed delivery -50.
	 */
	private void fillWbSummary(HashMap<String, BigDecimal> mrpMap, PP_MRPElementDetail_WB element,
			RichDocumentContext midContext) throws Throwable {
		BigDecimal fixedRequirement = BigDecimal.ZERO;
		BigDecimal fixedReceipt = BigDecimal.ZERO;
		BigDecimal plandRequrement = BigDecimal.ZERO;
		BigDecimal planReceipt = BigDecimal.ZERO;
		
		String key3 = Prifix3.concat("MR");
		String key2 = Prifix2.concat("MR");

		// The HashMap's iteration order does not matter: each key lands in at most one bucket, and
		// the buckets are plain sums.
		for (String key : mrpMap.keySet()) {
			BigDecimal value = mrpMap.get(key);

			midContext.removePara(key);
			midContext.setPara(key, value);

			// 固定交货量
			if (key.equalsIgnoreCase("VC") || key.equalsIgnoreCase("VJ") || key.equalsIgnoreCase(key3) || key.equalsIgnoreCase("U1")
					|| key.equalsIgnoreCase("RP") || key.equalsIgnoreCase("VI")) {
				fixedRequirement = fixedRequirement.add(value);
				continue;
			}
			
			// 固定接收量
			if (key.equalsIgnoreCase("FE") || key.equalsIgnoreCase("BR") || key.equalsIgnoreCase("BE") || key.equalsIgnoreCase(key2)) {
				fixedReceipt = fixedReceipt.add(value);
				continue;
			}
			
			// 计划交货量
			if (key.equalsIgnoreCase("PR") || key.equalsIgnoreCase("SB") || key.equalsIgnoreCase("PP")|| key.equalsIgnoreCase("U3")) {
				plandRequrement = plandRequrement.add(value);
				continue;
			}
			
			// 计划接收量
			if(key.equalsIgnoreCase("BA") || key.equalsIgnoreCase("PA")) {
				planReceipt = planReceipt.add(value);
				continue;
			}
		}

		// fixedRequirement is written to FixedDelivery and plandRequrement to PlanDelivery.
		element.setFixedReceipt(fixedReceipt);
		element.setFixedDelivery(fixedRequirement);

		element.setPlanReceipt(planReceipt);
		element.setPlanDelivery(plandRequrement);
	}

	/**
	 * Reads every storage row with a non-zero balance for the material in the plant. All balances
	 * go into the storage sum, and each balance also goes into a typed bucket picked by special
	 * identity, stock type and batch restriction. Buckets are added onto the element's current
	 * values.
	 */
	private void loadStockBalances(PP_MRPElementDetail_WB element,  Long plantID,Long materialID) throws Throwable {
		SqlString sql = new SqlString();
		// The zero, like the material and plant IDs, is bound as a parameter rather than written
		// into the SQL text.
		sql.append("SELECT MaterialID , PlantID , SpecialIdentity , StockType , StockBalanceQuantity , IsBatchRestricted FROM EMM_MaterialStorage where StockBalanceQuantity<> ").appendPara(0);
		sql.append(" and MaterialID = ").appendPara(materialID);
		sql.append(" and PlantID = ").appendPara(plantID);

		DataTable storage = getResultSet(sql);
		BigDecimal stockQuantity = BigDecimal.ZERO;
		for (int i = 0; i < storage.size(); i++) {
			int isBatchRestricted = storage.getInt(i, "IsBatchRestricted");
			int StockType = storage.getInt(i, "StockType");
			String specialIdentity = storage.getString(i, "SpecialIdentity");
			BigDecimal stockBalanceQuantity = storage.getNumeric(i, "StockBalanceQuantity");
			// Every row counts toward the total, including rows whose identity and type match no
			// bucket below.
			stockQuantity = stockQuantity.add(stockBalanceQuantity);
			
			// Identity "_" rows with stock type 1 are split by the batch restriction flag: 1 goes
			// to limited storage and any other value to unlimited. Since the tests use distinct
			// type and flag combinations, each row fills at most one bucket.
			if (specialIdentity.equalsIgnoreCase("_") && StockType == 1 && isBatchRestricted == 1) {
				element.setLimitStorage(element.getLimitStorage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("_") && StockType == 3) {
				element.setFrostStorage(element.getFrostStorage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("_") && StockType == 1 && isBatchRestricted != 1) {
				element.setUnlimitStorage(element.getUnlimitStorage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("_") && StockType == 2) { // 质量检查库存
				element.setQualityCheckStorage(element.getQualityCheckStorage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("_") && StockType == 4) {
				element.setReturnStorage(element.getReturnStorage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("_") && StockType == 5) {
				element.setTransitPlantStroage(element.getTransitPlantStroage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("_") && StockType == 6) {
				element.setTransitSiteStroage(element.getTransitSiteStroage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("_") && StockType == 9) {// 估价接收
				element.setAssessReceiptStorage(element.getAssessReceiptStorage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("_") && StockType == 21) {// 在途库存
				element.setRoadStorage(element.getRoadStorage().add(stockBalanceQuantity));
			}
			
			// 特殊标识K的库存
			if (specialIdentity.equalsIgnoreCase("K") && StockType == 1 && isBatchRestricted == 1) {
				// K rows use the same type and restriction split as "_" rows, but only for types
				// 1, 2 and 3.
				element.setLimitKStorage(element.getLimitKStorage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("K") && StockType == 1 && isBatchRestricted != 1) {
				element.setUnlimitKStorage(element.getUnlimitKStorage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("K") && StockType == 3) {
				element.setFrostKStorage(element.getFrostKStorage().add(stockBalanceQuantity));
			}
			if (specialIdentity.equalsIgnoreCase("K") && StockType == 2) {
				element.setQualityCheckKStorage(element.getQualityCheckKStorage().add(stockBalanceQuantity));
			}
			// 特殊标识O的库存
			if (specialIdentity.equalsIgnoreCase("O") && StockType == 1) {
				// For identity O, type 1 fills the SC bucket whatever the batch restriction, and
				// type 5 fills the O transit bucket.
				element.setUnlimitSCStorage(element.getUnlimitSCStorage().add(stockBalanceQuantity));
			}
			
			if (specialIdentity.equalsIgnoreCase("O") && StockType == 5) {
				element.setTransitOStroage(element.getTransitOStroage().add(stockBalanceQuantity));
			}
		}

		// The storage sum is set, not added, so unlike the buckets it reflects only this call's
		// rows.
		element.setStorageSum(stockQuantity);
	}

	/**
	 * Adds one list row's quantity under its summary key. Zero quantities are skipped, and MR is
	 * split by sign into ReceiptMR or DeliverieMR. IH is folded into FE, BB into SB, LA into BE
	 * and U2 into U3. AR always goes to DeliverieMR, whatever its sign. For example, MR 15 adds to
	 * ReceiptMR and MR -15 to DeliverieMR.
	 */
	private void addMrpQuantity(HashMap<String, BigDecimal> mrpMap, String mrpCode, BigDecimal quantity) {
		String receiveMrKey = Prifix2.concat("MR");
		String deliverMrKey = Prifix3.concat("MR");
		
		// Because zeros are dropped, a code whose rows are all zero never gets a key, and so gets
		// no context parameter in fillWbSummary.
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		
		// MR按数量正负分为接收或交货
		if (mrpCode.equalsIgnoreCase("MR")) {
			mrpCode = quantity.compareTo(BigDecimal.ZERO) > 0 ? receiveMrKey : deliverMrKey;
		}
		
		// Unlike the MR test above, the switch compares exactly, so only upper-case codes are
		// remapped.
		switch (mrpCode) {
		case  "IH":
			mrpCode = "FE";
			break;
		case  "BB":
			mrpCode = "SB";
			break;
		case "AR":
			// AR returns straight after adding, so it bypasses the general add below.
			putQuantity(mrpMap, deliverMrKey, quantity);
			return;
		case "LA":
			mrpCode = "BE";
			break;
		case "U2":
			mrpCode = "U3";
			break;
			
		}
		putQuantity(mrpMap, mrpCode, quantity);
		
	}

	/**
	 * Adds to an existing entry, or creates the entry with the quantity as its first value.
	 */
	private void putQuantity(HashMap<String, BigDecimal> mrpMap, String mrpCode, BigDecimal quantity) {
		if (mrpMap.containsKey(mrpCode)) {
			BigDecimal mrpQuantity = mrpMap.get(mrpCode);
			mrpMap.put(mrpCode, mrpQuantity.add(quantity));
		} else {
			mrpMap.put(mrpCode, quantity);
		}
	}
	
	/**
	 * Fills the head fields on the other tabs of the stock/requirements screen from the material's
	 * plant view. It also zeroes the plant order quantity fields and computes plant inventory and
	 * consignment totals from storage.
	 */
	public void showOtherTabData(Long plantID, Long materialID) throws Throwable {
		
		// The material plant row is loaded by plant and by SOID set to the material ID; every
		// field read below comes from that row.
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(materialID).load();
		RichDocument doc = getDocument();
		
		/*填充[MPR参数]标签页*/
		doc.setHeadFieldValue("MRPControllerID", materialPlant.getMRPControllerID());
		doc.setHeadFieldValue("MRPGroupID", materialPlant.getMRPGroupID());
		doc.setHeadFieldValue("PurchasingGroupID", materialPlant.getPurchasingGroupID());
		doc.setHeadFieldValue("StrategyGroupID", materialPlant.getStrategyGroupID());
		// The purchase type is written to two fields: PPPurType here and PPPurType_Plan on the
		// purchasing tab. Storage location, checking group, strategy group and assembly scrap rate
		// are likewise copied to more than one field.
		doc.setHeadFieldValue("PPPurType", materialPlant.getPurchaseType());
		doc.setHeadFieldValue("PPSpecialPurTypeID", materialPlant.getSpecialPurTypeID());
		doc.setHeadFieldValue("PlanningTimeFenceLength", materialPlant.getPlanningTimeFenceDays());
		doc.setHeadFieldValue("Head_CheckingGroupID", materialPlant.getCheckingGroupID());
		
		/*填充[MRP计划批量]标签页*/
		doc.setHeadFieldValue("BatchTypeID", materialPlant.getBatchTypeID());
		doc.setHeadFieldValue("PPMinBatch", materialPlant.getMinBatchQuantity());
		doc.setHeadFieldValue("PPMaxBatch", materialPlant.getMaxBatchQuantity());
		doc.setHeadFieldValue("PPFixedBatch", materialPlant.getFixedBatchQuantity());
		doc.setHeadFieldValue("RoudingValue", materialPlant.getRoudingValue());
		
		/*填充[采购]标签页*/
		doc.setHeadFieldValue("PPPurType_Plan", materialPlant.getPurchaseType());
		doc.setHeadFieldValue("PPProductStorageLocationID", materialPlant.getProductStorageLocationID());
		doc.setHeadFieldValue("PPPurStorageLocationID", materialPlant.getPurStorageLocationID());
		doc.setHeadFieldValue("PPLeadTime", materialPlant.getPlannedDeliveryDays());
		doc.setHeadFieldValue("PPInspectionTime", materialPlant.getInspectionTime());
		doc.setHeadFieldValue("PPIn_HouseProductionTime", materialPlant.getInHouseProductionTime());
		
		/*填充[工作安排]标签页*/
		doc.setHeadFieldValue("BaseQuantity", materialPlant.getBaseQuantity());
		doc.setHeadFieldValue("SchedulingMarginKeyID", materialPlant.getSchedulingMarginKeyID());
		doc.setHeadFieldValue("ProcessingTime", materialPlant.getProcessingTime());
		doc.setHeadFieldValue("InteroperationTime", materialPlant.getInteroperationTime());
		doc.setHeadFieldValue("SetupTime", materialPlant.getSetupTime());
		
		/*填充[工厂库存数量]标签页*/
		doc.setHeadFieldValue("IndependentDemandQty", BigDecimal.ZERO);
		// These order quantity fields are set to zero before the inventory calculation runs; this
		// method computes none of them.
		doc.setHeadFieldValue("ProductionOrderQty", BigDecimal.ZERO);
		doc.setHeadFieldValue("PlannedOrderQty", BigDecimal.ZERO);
		doc.setHeadFieldValue("PurchaseOrderQty", BigDecimal.ZERO);
		doc.setHeadFieldValue("PurchaseRequisitionQty", BigDecimal.ZERO);
		doc.setHeadFieldValue("ReserveQty", BigDecimal.ZERO);

		// The material plant's MRP indicator lets fillInventoryHead decide whether a storage
		// location's material-level exclusion flag applies.
		String mrpIndicator = materialPlant.getMRPIndicator();
		
		fillInventoryHead(doc, mrpIndicator, plantID, materialID);
		
		/*填充[生产参数]标签页*/
		doc.setHeadFieldValue("ProductStorageLocationID", materialPlant.getProductStorageLocationID());
		doc.setHeadFieldValue("PlanStrategyGroupID", materialPlant.getStrategyGroupID());
		doc.setHeadFieldValue("ProductionSchedulerID", materialPlant.getProductionSchedulerID());
		doc.setHeadFieldValue("CheckingGroupID", materialPlant.getCheckingGroupID());
		doc.setHeadFieldValue("PPAssemblyScrapRate", materialPlant.getAssemblyScrapRate());
		doc.setHeadFieldValue("PPCollectionMRP", materialPlant.getCollectionMRP());
		
		/*填充[BOM]标签页*/
		doc.setHeadFieldValue("ConfigurableMaterialID", materialPlant.getConfigurableMaterialID());
		doc.setHeadFieldValue("DecidingBOMMethod", materialPlant.getDecidingBOMMethod());
		doc.setHeadFieldValue("BOM_StorageLocationID", materialPlant.getProductStorageLocationID());
		doc.setHeadFieldValue("BOM_PPAssemblyScrapRate", materialPlant.getAssemblyScrapRate());
		
		/*填充MRP强类单据表中字段LowLevelCode*/
		doc.setHeadFieldValue("LowLevelCode", BK_Material.load(_context, materialID).getLowLevelCode());
		
		/*填充独立/集体*/
		doc.setHeadFieldValue("IndividualOrCollective", materialPlant.getIndividualOrCollective());
		/*填充废止指示符*/
		doc.setHeadFieldValue("DiscontinuationIndicator", materialPlant.getDiscontinuationIndicator());
		/*填充后续物料号码*/
		doc.setHeadFieldValue("FollowMaterialID", materialPlant.getFollowupMaterialID());
		/*填充废止日期*/
		doc.setHeadFieldValue("DiscontinuationDate", materialPlant.getDiscontinuationDate());
	}

	/**
	 * Computes plant inventory as the sum of non-zero storage balances of the material in the
	 * plant, leaving out storage locations flagged for exclusion. Consignment quantity is the sum
	 * of identity K, stock type 1 balances at every location, whether excluded or not.
	 */
	private void fillInventoryHead(RichDocument doc, String mrpIndicator, Long plantID, Long materialID) throws Throwable {
		SqlString sql = new SqlString();
		// Same non-zero-balance query as loadStockBalances, but it reads the storage location
		// instead of the batch restriction flag.
		sql.append("SELECT MaterialID , PlantID , SpecialIdentity , StockType , StockBalanceQuantity , StorageLocationID FROM EMM_MaterialStorage where StockBalanceQuantity<> ").appendPara(0);
		sql.append(" and MaterialID = ").appendPara(materialID);
		sql.append(" and PlantID = ").appendPara(plantID);

		DataTable storage = getResultSet(sql);
		
		BigDecimal sum = BigDecimal.ZERO;
		BigDecimal KConsignmentQty = BigDecimal.ZERO;
		// Caches the exclusion decision per storage location so that each location found is loaded
		// once; true means its balances are left out of plant inventory.
		Map<Long, Boolean> map = new HashMap<>();
		Long storageLocationID;
		BigDecimal stockBalanceQuantity;
		
		for (int i = 0; i < storage.size(); i++) {
			storageLocationID = storage.getLong(i, "StorageLocationID");// 库存地点ID
			stockBalanceQuantity = storage.getNumeric(i, "StockBalanceQuantity");// 库存余额数量
			
			// 寄售品数量
			if(storage.getString(i, "SpecialIdentity").equalsIgnoreCase("K") && storage.getInt(i, "StockType") == 1){
				KConsignmentQty = KConsignmentQty.add(stockBalanceQuantity);
			}
			
			// 工厂库存量的获得通过对BK_StorageLocation的如下两个字段的判断，任意一个为1则排除
			//MRPIndicator 		MPR
			//MRPIndicator_Material 物料工厂视图上的
			
			if(map.containsKey(storageLocationID)) {
				// A cached location adds its balance only when it was not excluded; the continue
				// skips the lookup below.
				if(!map.get(storageLocationID)){
					sum = sum.add(stockBalanceQuantity);
				}
				continue;
			}
			
			// The location is looked up by its ID together with the plant.
			BK_StorageLocation StorageLocation = BK_StorageLocation.loader(_context).SOID(storageLocationID).PlantID(plantID).load();
			if(StorageLocation != null) {
				// A location is excluded when its own MRP indicator is "1", or when its
				// material-level indicator is "1" and the material plant's indicator is also "1".
				// For example, location flags "0" and "1" with material indicator "0" keep the
				// stock in the sum.
				if (StorageLocation.getMRPIndicator().equalsIgnoreCase("1") 
						|| (StorageLocation.getMRPIndicator_Material().equalsIgnoreCase("1") && mrpIndicator.equalsIgnoreCase("1"))) {
					map.put(storageLocationID, true);
				} else {
					sum = sum.add(stockBalanceQuantity);
					map.put(storageLocationID, false);
				}
			} else {
				// A location not found in the plant has its balance counted but is not cached, so
				// each of its rows triggers a new lookup.
				sum = sum.add(stockBalanceQuantity);
			}
		}
		
		// A new empty map is handed to both ShowOtherTabFormula calls, dealDaTa4Statistics first
		// and setData4Storage second, so both receive the same map instance.
		HashMap<String,BigDecimal> storageTypeMap = new HashMap<String, BigDecimal>();
		
		ShowOtherTabFormula.dealDaTa4Statistics(doc, storageTypeMap);
		ShowOtherTabFormula.setData4Storage(doc, storageTypeMap);
		
		
		// Plant inventory and consignment quantity are written after the two calls above.
		doc.setHeadFieldValue("FactoryInventory", sum);
		doc.setHeadFieldValue("ConsignmentNoteQty", KConsignmentQty);
	
	}
}
