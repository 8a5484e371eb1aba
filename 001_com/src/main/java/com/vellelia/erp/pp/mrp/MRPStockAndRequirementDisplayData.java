/*
 * Backs the MRP stock and requirements display forms in four ways: it opens the source bill behind
 * a selected MRP element as a new form, fills the element detail document from that bill's header
 * and rows, totals stock and receipt or delivery quantities for one material, and copies
 * material-plant settings and plant stock into a document head. Each public method reads from the
 * current or parent document through the mid context and writes back field values, context
 * parameters or a UICommand appended to the current document. The element code string decides
 * every branch. For the stock overview, fillWbStorage runs first, then classifyRequirement and
 * addToRequirementMap fold the parent list's rows into a per-code map, and summarizeWbRequirements
 * last turns that map into four totals. wfMapCreatePurchaseOrder builds a purchase order from
 * requisition rows through a mapping formula.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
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
import com.vellelia.erp.billentity.EPP_PlanningProfileHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_StockAndRequirementList;
import com.vellelia.erp.billentity.EPP_StorageLocationDtl;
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
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Extends EntityContextAction so every method can use _context, getMidContext, getDocument and
 * getResultSet of the running request; the only instance state is the fixed prefixes and texts
 * below, so one instance can serve several calls.
 */
public class MRPStockAndRequirementDisplayData extends EntityContextAction {

	/**
	 * The context is handed to the base class, which exposes it as _context to each loader call in
	 * this class.
	 */
	public MRPStockAndRequirementDisplayData(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Source bills are told apart by the start of their document number; startsWith is
	 * case-sensitive. The two PP_ prefixes share their first three characters, and neither PP_
	 * prefix starts with PR or PO, so a test on PR or PO never matches a plan or production order
	 * number.
	 */
	private final String planOrderPrefix = "PP_PL";
	private final String requisitionPrefix = "PR";
	private final String purchaseOrderPrefix = "PO";
	private final String productionOrderPrefix = "PP_PO";
	/**
	 * Each text is joined with MR to form the two reservation map keys, ReceiptMR and DeliverieMR;
	 * both classifyRequirement and summarizeWbRequirements build them from these fields, which
	 * keeps the keys equal.
	 */
	private final String receiptText = "Receipt";
	private final String deliveryText = "Deliverie";

	// 根据MRP元素打开对应的单据
	public void showDifferentBillViewer(String strategyPoint, String scrType, String docNo, boolean viewmodel)
			throws Throwable {
		// Codes are compared ignoring case. For PA, U3, FE, IH, BA, U2, BE, RP, U1, LA, VC, VI and
		// MR the document number comes in scrType, while SB, AR and BB read docNo instead. A code
		// in none of these groups reaches the last branch and shows nothing.
		if (strategyPoint.equalsIgnoreCase("PA") || strategyPoint.equalsIgnoreCase("U3")) {
			showPlanOrderBill(scrType, viewmodel);
		} else if (strategyPoint.equalsIgnoreCase("FE")) {
			showProductionOrderBill(scrType, viewmodel);
		} else if (strategyPoint.equalsIgnoreCase("IH")) {
			// 维护订单
			showMaintenanceOrderBill(scrType, viewmodel);
		} else if (strategyPoint.equalsIgnoreCase("BA") || strategyPoint.equalsIgnoreCase("U2")) {
			showPurchaseRequisitionBill(scrType, viewmodel);
		} else if (strategyPoint.equalsIgnoreCase("BE") || strategyPoint.equalsIgnoreCase("RP")
				|| strategyPoint.equalsIgnoreCase("U1") || strategyPoint.equalsIgnoreCase("LA")) {
			showPurchaseOrderBill(scrType, viewmodel);
		} else if (strategyPoint.equalsIgnoreCase("VC") || strategyPoint.equalsIgnoreCase("VI")) {
			// Sales orders, outbound deliveries and reservations are opened inline with the same
			// steps as the private show helpers: load by document number, mark the document
			// modified when viewmodel is true, then queue a NewFormShow command carrying the form
			// key and the document as JSON.
			SD_SaleOrder saleOrder = SD_SaleOrder.loader(_context).DocumentNumber(scrType).load();
			if (viewmodel) {
				saleOrder.document.setModified();
			}

			JSONObject json = new JSONObject();
			json.put("formKey", SD_SaleOrder.class.getSimpleName());
			json.put("doc", saleOrder.document.toJSON());
			// The command is only appended to the current document's command list; nothing is
			// opened inside this method.
			UICommand cmd = new UICommand("NewFormShow", json);
			this.getDocument().appendUICommand(cmd);
		} else if (strategyPoint.equalsIgnoreCase("VJ")) {
			SD_OutboundDelivery saleOrder = SD_OutboundDelivery.loader(_context).DocumentNumber(scrType).load();
			if (viewmodel) {
				saleOrder.document.setModified();
			}
			JSONObject json = new JSONObject();
			json.put("formKey", SD_OutboundDelivery.class.getSimpleName());
			json.put("doc", saleOrder.document.toJSON());
			UICommand cmd = new UICommand("NewFormShow", json);
			this.getDocument().appendUICommand(cmd);
		} else if (strategyPoint.equalsIgnoreCase("MR")) {
			MM_Reservation reservation = MM_Reservation.loader(_context).DocumentNumber(scrType).load();
			if (viewmodel) {
				reservation.document.setModified();
			}
			JSONObject json = new JSONObject();
			json.put("formKey", MM_Reservation.class.getSimpleName());
			json.put("doc", reservation.document.toJSON());
			UICommand cmd = new UICommand("NewFormShow", json);
			this.getDocument().appendUICommand(cmd);
		} else if (strategyPoint.equalsIgnoreCase("SB")) {

			// SB opens the plan order named by docNo, not by scrType as PA and U3 do.
			showPlanOrderBill(docNo, viewmodel);
		} else if (strategyPoint.equalsIgnoreCase("AR")) {
			// AR tells a production order from a maintenance order only by the PP_PO prefix; any
			// other docNo, an empty one included, is loaded as a maintenance order.
			if (docNo.startsWith(productionOrderPrefix))
				showProductionOrderBill(docNo, viewmodel);
			else {
				showMaintenanceOrderBill(docNo, viewmodel);
			}
		} else {
			if (strategyPoint.equalsIgnoreCase("BB")) {
				// The prefixes are tried in this order and the first match wins; a BB docNo that
				// starts with none of the three opens no form.
				if (docNo.startsWith(planOrderPrefix)) {
					showPlanOrderBill(docNo, viewmodel);
				} else if (docNo.startsWith(requisitionPrefix)) {
					showPurchaseRequisitionBill(docNo, viewmodel);
				} else if (docNo.startsWith(purchaseOrderPrefix)) {
					showPurchaseOrderBill(docNo, viewmodel);
				}
			}
		}
	}

	/**
	 * scrType holds the plan order's document number. With viewmodel true the loaded document is
	 * marked modified before it is turned into JSON, so the JSON is built from the marked
	 * document.
	 */
	private void showPlanOrderBill(String scrType, boolean viewmodel) throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).DocumentNumber(scrType).load();
		if (viewmodel) {
			planOrder.document.setModified();
		}
		JSONObject json = new JSONObject();
		json.put("formKey", PP_PlanOrder.class.getSimpleName());
		json.put("doc", planOrder.document.toJSON());
		UICommand cmd = new UICommand("NewFormShow", json);
		this.getDocument().appendUICommand(cmd);

	}

	/**
	 * Unlike the other show helpers, a requisition opened with viewmodel true gets form operation
	 * state 2 instead of a setModified call.
	 */
	private void showPurchaseRequisitionBill(String scrType, boolean viewmodel) throws Throwable {
		MM_PurchaseRequisition purchase = MM_PurchaseRequisition.loader(_context).DocumentNumber(scrType).load();
		if (viewmodel) {
			purchase.document.setForm_OperationState(2);
		}

		JSONObject json = new JSONObject();
		json.put("formKey", MM_PurchaseRequisition.class.getSimpleName());
		json.put("doc", purchase.document.toJSON());
		UICommand cmd = new UICommand("NewFormShow", json);
		this.getDocument().appendUICommand(cmd);

	}

	/**
	 * Same load, mark and show steps as showPlanOrderBill, keyed by the purchase order's document
	 * number.
	 */
	private void showPurchaseOrderBill(String scrType, boolean viewmodel) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.loader(_context).DocumentNumber(scrType).load();
		if (viewmodel) {
			purchaseOrder.document.setModified();
		}
		JSONObject json = new JSONObject();
		json.put("formKey", MM_PurchaseOrder.class.getSimpleName());
		json.put("doc", purchaseOrder.document.toJSON());
		UICommand cmd = new UICommand("NewFormShow", json);
		this.getDocument().appendUICommand(cmd);

	}

	/**
	 * Same steps for a production order; callers pass either scrType or docNo here, depending on
	 * the element code.
	 */
	private void showProductionOrderBill(String scrType, boolean viewmodel) throws Throwable {
		PP_ProductionOrder order = PP_ProductionOrder.loader(_context).DocumentNumber(scrType).load();
		if (viewmodel) {
			order.document.setModified();
		}

		JSONObject json = new JSONObject();
		json.put("formKey", PP_ProductionOrder.class.getSimpleName());
		json.put("doc", order.document.toJSON());
		UICommand cmd = new UICommand("NewFormShow", json);
		this.getDocument().appendUICommand(cmd);
	}

	/**
	 * Same steps for a maintenance order, reached from IH with scrType and from AR with docNo.
	 */
	private void showMaintenanceOrderBill(String scrType, boolean viewmodel) throws Throwable {

		PM_MaintenanceOrder order = PM_MaintenanceOrder.loader(_context).DocumentNumber(scrType).load();
		if (viewmodel) {
			order.document.setModified();
		}

		JSONObject json = new JSONObject();
		json.put("formKey", PM_MaintenanceOrder.class.getSimpleName());
		json.put("doc", order.document.toJSON());
		UICommand cmd = new UICommand("NewFormShow", json);
		this.getDocument().appendUICommand(cmd);
	}

	/**
	 * Reads in the parent document scope. It loads the independent requirement row by soid and
	 * passes its plant, material, plan version, planning period and requirement type to the modal
	 * as context parameters. The requirement date is set as both start and end date, so the range
	 * covers that single date.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void planIndependentRequire_ShowBill(Long rowID, Long soid, boolean isEditInsert) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		EPP_PlanIndependentRequire requireevent = EPP_PlanIndependentRequire.load(context, soid);

		context.setParas("PlantID", requireevent.getPlantID());
		context.setParas("MaterialID", requireevent.getMaterialID());
		context.setParas("PlanVersionID", requireevent.getPlanVersionID());
		context.setParas("PlanStartDate", requireevent.getRequirementDate());
		context.setParas("PlanEndDate", requireevent.getRequirementDate());
		context.setParas("PlanningPeriod", requireevent.getPlanningPeriod());
		context.setParas("RequireTypeID", requireevent.getRequireTypeID());

		// The planning profile is looked up by material only. When none exists, PlanProfileBillID
		// is still set, to 0, which also replaces any value an earlier call left in the context.
		EPP_PlanningProfileHead planningProfile = EPP_PlanningProfileHead.loader(_context)
				.MaterialID(requireevent.getMaterialID()).load();
		Long oid = 0L;
		if (planningProfile != null) {
			oid = planningProfile.getOID();
		}

		context.setParas("PlanProfileBillID", oid);

		// The modal opens the planned independent requirement form in a new tab with an empty
		// OnLoad formula; the parameters set above must already be in the context when the command
		// is queued.
		JSONObject jso = new JSONObject();
		jso.put("FormKey", "PP_PlannedIndependentRequirement");
		jso.put("OnLoad", "");
		jso.put("Target", "newtab");
		UICommand command = new UICommand("ERPShowModal", jso);
		this.getDocument().appendUICommand(command);
	}

	/**
	 * Fills the element detail document for one MRP element from its source bill. sourceID is the
	 * source header's id and mrpElementDetailOID the row id inside it, except for PP, where it is
	 * the requirement row itself. The codes are split over two if chains whose sets are disjoint,
	 * so at most one branch runs; a code in neither set leaves the document unchanged.
	 */
	@FunctionSetValue
	public void setMRPElementDetail(String elementCode, Long sourceID, Long mrpElementDetailOID, String detailSourceNo,
			String documentSOID, int isEditInsert) throws Throwable {
		String documentNumber = "";
		if (elementCode.equalsIgnoreCase("PA") || elementCode.equalsIgnoreCase("U3")) {
			// PA and U3 parse the detail entity from the mid context instead of the current
			// document, unlike the other codes. The plan order's basic start date is passed twice,
			// as start date and as transfer date.
			EPP_MRPElementDetail_PAE elementPAE = PP_MRPElementDetail_PAE.parseEntity(this.getMidContext())
					.epp_mRPElementDetail_PAE();
			PP_PlanOrder planOrder = PP_PlanOrder.load(_context, sourceID);
			documentNumber = planOrder.getDocumentNumber();
			fillPaeElementDetail(elementPAE, elementCode, documentNumber, planOrder.getTotalQuantity(),
					planOrder.getScrapQuantity(), planOrder.getUnitID(), planOrder.getBasicStartDate(),
					planOrder.getBasicEndDate(), planOrder.getBasicStartDate(), planOrder.getInspectionDays(),
					planOrder.getPurchaseType(),planOrder.getOrderType());
		} else if (elementCode.equalsIgnoreCase("FE")) {
			PP_MRPElementDetail_FEOrIH elementFE = PP_MRPElementDetail_FEOrIH.parseDocument(this.getDocument());
			PP_ProductionOrder order = PP_ProductionOrder.load(_context, sourceID);
			documentNumber = order.getDocumentNumber();

			// Production orders are always written with sequence 1, and every value comes from the
			// order header.
			fillFeIhElementDetail(elementFE, documentNumber, 1, order.getBusinessTotalQuantity(),
					order.getScrapQuantity(), order.getBasicEndDate(), order.getHasReceiptQuantity(),
					order.getReceiptQuantity(), order.getReceiptHandleTime(), order.getUnitID());
		} else if (elementCode.equalsIgnoreCase("BA") || elementCode.equalsIgnoreCase("U2")) {
			// The requisition header supplies document number and document type, while the row
			// named by mrpElementDetailOID supplies quantities, dates, vendor and purchasing data;
			// isEditInsert ends up in the Fixed field.
			PP_MRPElementDetail_BA elementBA = PP_MRPElementDetail_BA.parseDocument(this.getDocument());
			EMM_PurchaseRequisitionHead reqHead = EMM_PurchaseRequisitionHead.load(_context, sourceID);
			EMM_PurchaseRequisitionDtl reqDetail = EMM_PurchaseRequisitionDtl.load(_context, mrpElementDetailOID);
			documentNumber = reqHead.getDocumentNumber();

			fillBaElementDetail(elementBA, documentNumber, reqDetail.getSequence(), reqDetail.getOID(),
					reqDetail.getBusinessQuantity(), reqDetail.getBusinessUnitID(), reqDetail.getFixedVendorID(),
					reqDetail.getRequestDate(), reqDetail.getDeliveryDate(), reqDetail.getReleaseDate(), isEditInsert,
					reqHead.getDocumentTypeID(), reqDetail.getGRProcessDays(), reqDetail.getSOID(),reqDetail.getPurchasingOrganizationID(),reqDetail.getPurchasingGroupID());
		} else if (elementCode.equalsIgnoreCase("BE") || elementCode.equalsIgnoreCase("U1") || elementCode.equalsIgnoreCase("RP")) {
			// The delivery schedule line is chosen by mrpElementDetailOID within the loaded order,
			// and its POID gives the order row whose price is written.
			MM_PurchaseOrder poOrder = MM_PurchaseOrder.load(_context, sourceID);
			PP_MRPElementDetail_BE elementBE = PP_MRPElementDetail_BE.parseDocument(this.getDocument());
			EMM_PO_DeliveryScheduleDtl elementPOBE = poOrder.emm_pO_DeliveryScheduleDtl(mrpElementDetailOID);
			BigDecimal receivedQuantity = elementPOBE.getReceivedQuantity();
			Long baseUnitID = elementPOBE.getBaseUnitID();
			// This value is passed as the received-quantity unit: the base unit once anything has
			// been received, else 0. For example, a received quantity of 5 gives the base unit and
			// 0 gives 0. The target quantity and its unit are both written as 0.
			Long targetQuantityUnitID = receivedQuantity.compareTo(BigDecimal.ZERO) > 0 ? baseUnitID : 0;
			BigDecimal targetQuantity = BigDecimal.ZERO;
			fillBeElementDetail(elementBE, poOrder.getDocumentNumber(), elementPOBE.getSequence(),
					elementPOBE.getDeliveryDate(), poOrder.getPrice(elementPOBE.getPOID()), baseUnitID,
					poOrder.getVendorID(), elementPOBE.getBaseQuantity(), baseUnitID, receivedQuantity,
					targetQuantityUnitID, targetQuantity, 0L);
		} else if (elementCode.equalsIgnoreCase("LA")) {
			// The confirmation row is found by mrpElementDetailOID, and its POID leads to the
			// order row that supplies sequence, unit, vendor and price, while quantity, category,
			// inbound delivery and date come from the confirmation.
			MM_PurchaseOrder poOrder = MM_PurchaseOrder.load(_context, sourceID);
			PP_MRPElementDetail_LA elementLA = PP_MRPElementDetail_LA.parseDocument(this.getDocument());
			EMM_PurchaseOrderConfirm elementPOLA = poOrder.emm_purchaseOrderConfirm(mrpElementDetailOID);
			EMM_PurchaseOrderDtl reqDetail = poOrder.emm_purchaseOrderDtl(elementPOLA.getPOID());
			fillLaElementDetail(elementLA, poOrder.getDocumentNumber(), reqDetail.getSequence(),
					elementPOLA.getConfirmationCategoryID(), elementPOLA.getQuantity(), reqDetail.getUnitID(),
					reqDetail.getVendorID(), elementPOLA.getInboundDeliveryBillID(), elementPOLA.getDeliveryDate(),
					reqDetail.getPrice());
		} else if (elementCode.equalsIgnoreCase("VC")) {
			// mrpElementDetailOID names a schedule line; only its POID is used, to reach the
			// owning sales order row, which supplies every value written, its start date included
			// as the requirement date.
			PP_MRPElementDetail_VC elementVC = PP_MRPElementDetail_VC.parseDocument(this.getDocument());
			SD_SaleOrder order = SD_SaleOrder.load(_context, sourceID);
			ESD_SaleOrderDtl elementVCPP = order
					.esd_saleOrderDtl(order.esd_saleOrder_ScheduleLineDtl(mrpElementDetailOID).getPOID());
			documentNumber = order.getDocumentNumber();

			fillVcElementDetail(elementVC, documentNumber, elementVCPP.getSequence(), elementVCPP.getDistribution(),
					elementVCPP.getBaseQuantity(), elementVCPP.getBaseUnitID(), elementVCPP.getRequirementTypeID(),
					elementVCPP.getStartDate());
		} else if (elementCode.equalsIgnoreCase("VI")) {
			// Unlike VC, quantity, unit and delivery date come from the schedule line itself, and
			// only sequence and requirement type from the order row.
			PP_MRPElementDetail_VI elementVI = PP_MRPElementDetail_VI.parseDocument(this.getDocument());
			SD_SaleOrder saleBill = SD_SaleOrder.load(_context, sourceID);
			ESD_SaleOrder_ScheduleLineDtl elementViPP = saleBill.esd_saleOrder_ScheduleLineDtl(mrpElementDetailOID);
			ESD_SaleOrderDtl elementSaleOrder = saleBill.esd_saleOrderDtl(elementViPP.getPOID());
			documentNumber = saleBill.getDocumentNumber();

			fillViElementDetail(elementVI, documentNumber, elementSaleOrder.getSequence(),
					elementViPP.getOrderQuantity(), elementViPP.getBaseUnitID(), elementViPP.getDeliveryDate(),
					elementSaleOrder.getRequirementTypeID());
		}

		// A second chain starts here. None of its codes occur in the chain above, so each code
		// still reaches at most one branch.
		if (elementCode.equalsIgnoreCase("VJ")) {
			SD_OutboundDelivery order = SD_OutboundDelivery.load(_context, sourceID);
			ESD_OutboundDeliveryDtl elementVJ = order.esd_outboundDeliveryDtl(mrpElementDetailOID);
			documentNumber = order.getDocumentNumber();

			PP_MRPElementDetail_VJ vj = PP_MRPElementDetail_VJ.parseDocument(this.getDocument());

			// The outbound delivery row supplies every value, and its posting date is written as
			// the posting date.
			fillVjElementDetail(vj, documentNumber, elementVJ.getSequence(), elementVJ.getDistribution(),
					elementVJ.getBaseQuantity(), elementVJ.getBaseUnitID(), elementVJ.getRequirementTypeID(),
					elementVJ.getPostingDate());
		} else if (elementCode.equalsIgnoreCase("MR")) {

			// The reservation row named by mrpElementDetailOID supplies both base and business
			// quantities with their units, plus the goods movement flag, account, business area
			// and storage location.
			MM_Reservation order = MM_Reservation.load(_context, sourceID);
			EMM_ReservationDtl orderDtl = order.emm_reservationDtl(mrpElementDetailOID);
			documentNumber = order.getDocumentNumber();
			PP_MRPElementDetail_MR mr = PP_MRPElementDetail_MR.parseDocument(this.getDocument());

			fillMrElementDetail(mr, documentNumber, orderDtl.getSequence(), orderDtl.getBaseQuantity(),
					orderDtl.getBaseUnitID(), orderDtl.getBusinessQuantity(), orderDtl.getBusinessUnitID(),
					orderDtl.getIsAllowGoodsMove4Reservation(), orderDtl.getRequirementDate(),
					orderDtl.getGLAccountID(), orderDtl.getBusinessAreaID(), orderDtl.getStorageLocationID());

		} else if (elementCode.equalsIgnoreCase("IH")) {
			PP_MRPElementDetail_FEOrIH elementFE = PP_MRPElementDetail_FEOrIH.parseDocument(this.getDocument());
			PM_MaintenanceOrder order = PM_MaintenanceOrder.load(_context, sourceID);
			documentNumber = order.getDocumentNumber();

			// Maintenance orders reuse the FE detail layout with sequence 1, scrap and receipt
			// quantity 0 and receipt handling time 0; the finish date fills the basic end date.
			fillFeIhElementDetail(elementFE, documentNumber, 1, order.getBusinessTotalQuantity(), BigDecimal.ZERO,
					order.getBasicFinishDate(), order.getHasReceiptQuantity(), BigDecimal.ZERO, 0,
					order.getBusinessUnitID());
		} else if (elementCode.equalsIgnoreCase("SB")) {
			// The reservation row names its source plan order by document number, and that plan
			// order's basic start and end dates become the requirement date and last requirement
			// date; the operation stays empty.
			MM_Reservation order = MM_Reservation.load(_context, sourceID);
			EMM_ReservationDtl orderDetail = order.emm_reservationDtl(mrpElementDetailOID);

			PP_MRPElementDetail_SBOrAR ar = PP_MRPElementDetail_SBOrAR.parseDocument(this.getDocument());

			String srcPlanOrderDocNumber = orderDetail.getSrcPlanOrderDocNumber();

			PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).DocumentNumber(srcPlanOrderDocNumber).load();

			fillSbArElementDetail(ar, order.getDocumentNumber(), orderDetail.getSequence(),
					orderDetail.getBaseQuantity(), orderDetail.getBaseUnitID(), srcPlanOrderDocNumber,
					planOrder.getBasicStartDate(), planOrder.getBasicEndDate(), "", elementCode);
		} else if (elementCode.equalsIgnoreCase("PP")) {
			// The requirement row is loaded by mrpElementDetailOID alone, and its period date
			// value is stored as text through TypeConvertor.
			EPP_PlanIndependentRequire source = EPP_PlanIndependentRequire.load(_context, mrpElementDetailOID);
			PP_MRPElementDetail_PP elementPP = PP_MRPElementDetail_PP.parseDocument(this.getDocument());

			elementPP.setRequirementTypeID(source.getRequireTypeID());
			elementPP.setRequirementDate(source.getRequirementDate());
			elementPP.setConsumeIdentify(source.getConsumeIdentify());
			elementPP.setPeriodDateValue(TypeConvertor.toString(source.getPeriodDateValue()));
			elementPP.setPlanningPeriod(source.getPlanningPeriod());
			elementPP.setQuantity(source.getPlannedQuantity());
			elementPP.setQuantityUnitID(source.getUnitID());
			elementPP.setConsumptionArea(source.getConsumptionArea());
			elementPP.setSourceOID(source.getOID());
			elementPP.setSourceSOID(source.getSOID());
		} else if (elementCode.equalsIgnoreCase("AR")) {
			PP_MRPElementDetail_SBOrAR elementAR = PP_MRPElementDetail_SBOrAR.parseDocument(this.getDocument());
			MM_Reservation order = MM_Reservation.load(_context, sourceID);
			EMM_ReservationDtl orderDetail = order.emm_reservationDtl(mrpElementDetailOID);
			String operation = "";
			// documentSOID carries the source order number before an optional slash, for example
			// PP_PO100/20 gives PP_PO100; only the part before the first slash is used.
			String docNumber = documentSOID.split("/")[0];
			if (docNumber.startsWith(productionOrderPrefix)) {
				PP_ProductionOrder pp_Production = PP_ProductionOrder.loader(_context).DocumentNumber(docNumber)
						.load();

				// BOM rows are fetched filtered by reservation row id and checked again in the
				// loop; when several match, the last one's process number is kept, and with none
				// the operation stays empty.
				List<EPP_ProductionOrder_BOM> bomList = pp_Production.epp_productionOrder_BOMs("ReservationDtlID",
						mrpElementDetailOID);
				for (EPP_ProductionOrder_BOM bom : bomList) {
					if (bom.getReservationDtlID().equals(mrpElementDetailOID)) {
						operation = bom.getProcessNo();
					}

				}

				fillSbArElementDetail(elementAR, order.getDocumentNumber(), orderDetail.getSequence(),
						orderDetail.getBaseQuantity(), orderDetail.getBaseUnitID(), docNumber,
						pp_Production.getBasicStartDate(), pp_Production.getBasicEndDate(), operation, elementCode);
			} else {
				// Any number without the production prefix is loaded as a maintenance order, whose
				// basic finish date becomes the last requirement date and whose BOM rows supply
				// the operation.
				PM_MaintenanceOrder mm_Maintenance = PM_MaintenanceOrder.loader(_context).DocumentNumber(docNumber)
						.load();
				List<EPM_MaintenanceOrder_BOM> bomList = mm_Maintenance.epm_maintenanceOrder_BOMs("ReservationBillDtlID",
						mrpElementDetailOID);
				for (EPM_MaintenanceOrder_BOM bom : bomList) {
					if (bom.getReservationBillDtlID().equals(mrpElementDetailOID)) {
						operation = bom.getRefProcessNo();
					}
				}

				fillSbArElementDetail(elementAR, order.getDocumentNumber(), orderDetail.getSequence(),
						orderDetail.getBaseQuantity(), orderDetail.getBaseUnitID(), docNumber,
						mm_Maintenance.getBasicStartDate(), mm_Maintenance.getBasicFinishDate(), operation,
						elementCode);
			}
		} else if (elementCode.equalsIgnoreCase("BB")) {
			// BB finds the source order number in documentSOID when one is given, else in the
			// reservation row's source fields in this order: purchase order, requisition,
			// production order. If all three are blank the method returns and nothing is written.
			EMM_ReservationDtl orderDetail = null;
			String documentSOID2 = "";
			int sourceNO = 0;
			// A sourceID of 0 means the reservation row is found by document number, taken from
			// detailSourceNo as the text before the first slash minus its first two characters,
			// for example XY1234/5 gives 1234; a part shorter than two characters makes substring
			// throw.
			if (sourceID == 0) {
				// 去掉单据号前两位字符
				String documentSOID1 = detailSourceNo.split("/")[0].substring(2);
				orderDetail = EMM_ReservationDtl.loader(_context).DocumentNumber(documentSOID1).load();
			} else {
				orderDetail = EMM_ReservationDtl.load(_context, mrpElementDetailOID);
			}
			// StringUtils.isBlank treats a null, empty or whitespace-only documentSOID alike.
			if (StringUtils.isBlank(documentSOID)) {
				if (!StringUtil.isBlankOrNull(orderDetail.getSrcPurOrderDocNumber())) {
					documentSOID2 = orderDetail.getSrcPurOrderDocNumber();
				} else if (!StringUtil.isBlankOrNull(orderDetail.getSrcPurRequisitionDocNumber())) {
					documentSOID2 = orderDetail.getSrcPurRequisitionDocNumber();
				} else if (!StringUtil.isBlankOrNull(orderDetail.getSrcPPOrderNO())) {
					documentSOID2 = orderDetail.getSrcPPOrderNO();
				} else {
					return;
				}
			} else {
				String[] list = documentSOID.split("/");
				documentSOID2 = list[0];
				// A second slash-separated part is read as the source item number, for example
				// PO100/3 gives 3; without one the item number stays 0.
				sourceNO = list.length > 1 ? TypeConvertor.toInteger(list[1]) : 0;
			}
			int sequence = orderDetail.getSequence();
			PP_MRPElementDetail_BB bb = PP_MRPElementDetail_BB.parseDocument(this.getDocument());
			// Open quantity for a production order is total minus scrap minus received quantity,
			// for example 100 total, 5 scrap and 20 received give 75.
			if (documentSOID2.startsWith(productionOrderPrefix)) {
				PP_ProductionOrder pp_Order = PP_ProductionOrder.loader(_context).DocumentNumber(documentSOID2).load();

				fillBbElementDetail(bb, orderDetail.getDocumentNumber(), sequence, documentSOID2, sourceNO,
						pp_Order.getBusinessTotalQuantity(), pp_Order.getUnitID(), pp_Order.getMaterialID(),
						pp_Order.getBasicStartDate(), pp_Order.getBusinessTotalQuantity()
								.subtract(pp_Order.getBusinessScrapQuantity()).subtract(pp_Order.getHasReceiptQuantity()));
				return;
			} else if (documentSOID2.startsWith(requisitionPrefix)) {
				EMM_PurchaseRequisitionDtl rehHead = EMM_PurchaseRequisitionDtl.load(_context,
						orderDetail.getSrcPurRequisitionBillDtlID());

				// fillBbElementDetail writes both fields again, with the parsed item number as
				// SourceNO, so the values left in the document are those of the call below.
				bb.setSourceNumber(documentSOID2);
				bb.setSourceNO(sequence);
				// Open quantity for a requisition is its business quantity minus the pushed base
				// quantity, for example 50 minus 30 gives 20.
				fillBbElementDetail(bb, orderDetail.getDocumentNumber(), sequence, documentSOID2, sourceNO,
						rehHead.getBusinessQuantity(), rehHead.getBusinessUnitID(), rehHead.getMaterialID(),
						rehHead.getRequestDate(),
						rehHead.getBusinessQuantity().subtract(rehHead.getPushedBaseQuantity()));
				return;
			} else if (documentSOID2.startsWith(purchaseOrderPrefix)) {
				// The order header is loaded by the reservation's source purchase order id and the
				// row by its source row id; only the first delivery schedule line of that row
				// supplies the open quantity, and a row with no schedule line makes get(0) throw.
				MM_PurchaseOrder head = MM_PurchaseOrder.load(_context, orderDetail.getSrcPurchaseOrderID());
				EMM_PurchaseOrderDtl orderDtl = EMM_PurchaseOrderDtl.load(_context,
						orderDetail.getSrcPurOrderBillDtlID());
				EMM_PO_DeliveryScheduleDtl deliveryDetail = head.emm_pO_DeliveryScheduleDtls("POID", orderDtl.getOID())
						.get(0);
				fillBbElementDetail(bb, orderDetail.getDocumentNumber(), sequence, documentSOID2, sourceNO,
						orderDtl.getBaseQuantity(), orderDtl.getBaseUnitID(), orderDtl.getMaterialID(),
						orderDtl.getDeliveryDate(), deliveryDetail.getOpenQuantity());
				return;
			}
		}
	}

	/**
	 * Each fill helper only copies its arguments onto the detail document's fields; the callers
	 * decide which source field feeds which parameter, so a change of mapping belongs in
	 * setMRPElementDetail.
	 */
	private void fillVjElementDetail(PP_MRPElementDetail_VJ vj, String documentNumber, int sequence, int distribution,
			BigDecimal quantity, Long unitID, Long requirementTypeID, Long postingDate) throws Throwable {
		vj.setDocumentNumber(documentNumber);
		vj.setSequence(sequence);
		vj.setDistribution(distribution);
		vj.setBusinessQuantity(quantity);
		vj.setQuantityUnitID(unitID);
		vj.setRequirementTypeID(requirementTypeID);
		vj.setPostingDate(postingDate);
	}

	/**
	 * Used for VI only; quantity, unit and date come from the schedule line, sequence and
	 * requirement type from the order row.
	 */
	private void fillViElementDetail(PP_MRPElementDetail_VI vi, String documentNumber, int sequence, BigDecimal quantity,
			Long unitID, Long requirementDate, Long requirementTypeID) throws Throwable {
		vi.setDocumentNumber(documentNumber);
		vi.setSequence(sequence);
		vi.setQuantity(quantity);
		vi.setQuantityUnitID(unitID);
		vi.setRequirementDate(requirementDate);
		vi.setRequirementTypeID(requirementTypeID);
	}

	/**
	 * isEditInsert is written into Fixed and orderType into OrderType, which the BA branch fills
	 * with the requisition's document type id.
	 */
	private void fillBaElementDetail(PP_MRPElementDetail_BA ba, String documentNumber, int sequence, Long sourceOID,
			BigDecimal quantity, Long unitID, Long vendorID, Long requestDate, Long deliveryDate, Long releaseDate,
			int isEditInsert, Long orderType, int grProcessingTime, Long sourceSOID,Long purOrganizationID,Long purchasingGroupID)
			throws Throwable {
		ba.setDocumentNumber(documentNumber);
		ba.setSequence(sequence);
		ba.setSourceOID(sourceOID);
		ba.setBusinessQuantity(quantity);
		ba.setUnitID(unitID);
		ba.setVendorID(vendorID);
		ba.setRequestDate(requestDate);
		ba.setDeliveryDate(deliveryDate);
		ba.setReleaseDate(releaseDate);
		ba.setFixed(isEditInsert);
		ba.setOrderType(orderType);
		ba.setGRTime(grProcessingTime);
		ba.setSourceSOID(sourceSOID);
		ba.setPurOrganizationID(purOrganizationID);
		ba.setPurchasingGroupID(purchasingGroupID);
	}

	/**
	 * Writes onto the entity row itself rather than a document wrapper, and unlike the other
	 * helpers also stores the element code, PA or U3.
	 */
	private void fillPaeElementDetail(EPP_MRPElementDetail_PAE pae, String elementCode, String documentNumber,
			BigDecimal businessQuantity, BigDecimal businessScrapQuantity, Long businessUnitID, Long startDate,
			Long endDate, Long transDate, int grTime, String purType,String orderType) throws Throwable {
		pae.setCode(elementCode);
		pae.setDocumentNumber(documentNumber);
		pae.setBusinessQuantity(businessQuantity);
		pae.setBusinessScrapQuantity(businessScrapQuantity);
		pae.setBusinessUnitID(businessUnitID);
		pae.setStartDate(startDate);
		pae.setEndDate(endDate);
		pae.setTransDate(transDate);
		pae.setGRTime(grTime);
		pae.setPurType(purType);
		pae.setOrderType(orderType);
	}

	/**
	 * Shared by SB and AR; elementType is stored as the MRP element code, which records which of
	 * the two codes filled the row.
	 */
	private void fillSbArElementDetail(PP_MRPElementDetail_SBOrAR ar, String documentNumber, int sequence,
			BigDecimal requirementQuantity, Long quantityUnitID, String sourceDocumentNum, Long requirementDate,
			Long lastRequirementDate, String operation, String elementType) throws Throwable {
		ar.setDocumentNumber(documentNumber);
		ar.setSequence(sequence);
		ar.setRequirementQuantity(requirementQuantity);
		ar.setQuantityUnitID(quantityUnitID);
		ar.setSourceDocumentNum(sourceDocumentNum);
		ar.setRequirementDate(requirementDate);
		ar.setLastRequirementDate(lastRequirementDate);
		ar.setOperation(operation);
		ar.setMRPElementCode(elementType);
	}

	/**
	 * Used for VC only; every value comes from the sales order row reached through the schedule
	 * line.
	 */
	private void fillVcElementDetail(PP_MRPElementDetail_VC vc, String documentNumber, int sequence, int distribution,
			BigDecimal requirementQuantity, Long quantityUnitID, Long requirementTypeID, Long requirementDate)
			throws Throwable {
		vc.setDocumentNumber(documentNumber);
		vc.setSequence(sequence);
		vc.setDistribution(distribution);
		vc.setRequirementQuantity(requirementQuantity);
		vc.setQuantityUnitID(quantityUnitID);
		vc.setRequirementTypeID(requirementTypeID);
		vc.setRequirementDate(requirementDate);
	}

	/**
	 * Writes scheduled, received and target quantities, each with its own unit; the BE branch
	 * passes the base unit for the scheduled quantity and 0 for the target values.
	 */
	private void fillBeElementDetail(PP_MRPElementDetail_BE be, String documentNumber, int sequence,
			Long deliveryDate, BigDecimal price, Long unitID, Long vendorID, BigDecimal scheduledQuantity,
			Long scheduledQuantityUnitID, BigDecimal receivedQuantity, Long receivedQuantityUnitID,
			BigDecimal targetQuantity, Long targetQuantityUnitID) throws Throwable {
		be.setDocumentNumber(documentNumber);
		be.setSequence(sequence);
		be.setDeliveryDate(deliveryDate);
		be.setPrice(price);
		be.setUnitID(unitID);
		be.setVendorID(vendorID);
		be.setScheduledQuantity(scheduledQuantity);
		be.setScheduledQuantityUnitID(scheduledQuantityUnitID);
		be.setReceivedQuantity(receivedQuantity);
		be.setReceivedQuantityUnitID(receivedQuantityUnitID);
		be.setTargetQuantity(targetQuantity);
		be.setTargetQuantityUntiID(targetQuantityUnitID);
	}

	/**
	 * Used for MR only; both base and business quantity pairs are kept, with the reservation row's
	 * storage location and account data.
	 */
	private void fillMrElementDetail(PP_MRPElementDetail_MR mr, String documentNumber, int sequence,
			BigDecimal baseQuantity, Long baseQuantityUnitID, BigDecimal businessQuantity, Long businessQuantityUnitID,
			int isAllowGoodsMove4Reservation, Long requirementDate, Long glAccountID, Long businessAreaID,
			Long storageLocationID) throws Throwable {
		mr.setDocumentNumber(documentNumber);
		mr.setSequence(sequence);
		mr.setBaseQuantity(baseQuantity);
		mr.setBaseQuantityUnitID(baseQuantityUnitID);
		mr.setBusinessQuantity(businessQuantity);
		mr.setBusinessQuantityUnitID(businessQuantityUnitID);
		mr.setIsAllowGoodsMove4Reservation(isAllowGoodsMove4Reservation);
		mr.setRequirementDate(requirementDate);
		mr.setGLAccountID(glAccountID);
		mr.setBusinessAreaID(businessAreaID);
		mr.setStorageLocationID(storageLocationID);
	}

	/**
	 * Shared by FE and IH; IH passes zero for scrap, receipt quantity and receipt handling time.
	 */
	private void fillFeIhElementDetail(PP_MRPElementDetail_FEOrIH fe, String documentNumber, int sequence,
			BigDecimal businessTotalQuantity, BigDecimal businessScrapQuantity, Long basicEndDate,
			BigDecimal hasReceiptQuantity, BigDecimal receiptQuantity, int receiptHandleTime, Long unitID)
			throws Throwable {
		fe.setDocumentNumber(documentNumber);
		fe.setSequence(sequence);
		fe.setBusinessTotalQuantity(businessTotalQuantity);
		fe.setBusinessScrapQuantity(businessScrapQuantity);
		fe.setBasicEndDate(basicEndDate);
		fe.setHasReceiptQuantity(hasReceiptQuantity);
		fe.setReceiptQuantity(receiptQuantity);
		fe.setReceiptHandleTime(receiptHandleTime);
		fe.setUnitID(unitID);
	}

	/**
	 * Shared by the three BB source kinds; openQuantity is already computed by the caller, and
	 * SourceNO gets the parsed item number, not the reservation sequence.
	 */
	private void fillBbElementDetail(PP_MRPElementDetail_BB bb, String documentNumber, int sequence,
			String sourceNumber, int sourceNO, BigDecimal quantity, Long quantityUnitID, Long fromMaterialID,
			Long requirementDate, BigDecimal openQuantity) throws Throwable {
		bb.setDocumentNumber(documentNumber);
		bb.setSequence(sequence);
		bb.setSourceNumber(sourceNumber);
		bb.setSourceNO(sourceNO);
		bb.setQuantity(quantity);
		bb.setQuantityUnitID(quantityUnitID);
		bb.setFromMaterialID(fromMaterialID);
		bb.setRequirementDate(requirementDate);
		bb.setOpenQuantity(openQuantity);
	}

	/**
	 * The delivery number is the inbound delivery bill id taken from the confirmation, stored as a
	 * Long.
	 */
	private void fillLaElementDetail(PP_MRPElementDetail_LA la, String documentNumber, int sequence,
			Long confirmationCategoryID, BigDecimal quantity, Long unitID, Long vendorID, Long deliveryNumber,
			Long deliveryDate, BigDecimal price) throws Throwable {
		la.setDocumentNumber(documentNumber);
		la.setSequence(sequence);
		la.setConfirmationCategoryID(confirmationCategoryID);
		la.setQuantity(quantity);
		la.setUnitID(unitID);
		la.setVendorID(vendorID);
		la.setDeliveryDate(deliveryDate);
		la.setDeliveryNumber(deliveryNumber);
		la.setPrice(price);
	}

	/**
	 * Reads in the parent document scope. It fills the stock buckets first, then adds every row of
	 * the parent list into a per-code map and turns that map into receipt and delivery totals on
	 * the same WB document.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setELementWB(Long ID, Long materialID) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		RichDocument currentDoc = this.getDocument();
		RichDocument parDocument = context.getParentDocument();
		PP_MRPElementDetail_WB wb = PP_MRPElementDetail_WB.parseDocument(currentDoc);
		// The storage step writes only storage fields, and the totals step only receipt and
		// delivery fields, so the two steps do not overwrite each other.
		fillWbStorage(wb, materialID, ID);
		// 统计非库存元素的所有交货，收货事件
		HashMap<String, BigDecimal> resultMap = new HashMap<String, BigDecimal>();
		// The parent's form key is compared ignoring case; any parent that is not the stock and
		// requirements list is parsed as an MRP list, and both loops then do the same work on
		// their own row type.
		if (getMidContext().getParentDocument().getMetaForm().getKey()
				.equalsIgnoreCase(PP_StockAndRequirementList.class.getSimpleName())) {
			PP_StockAndRequirementList srList = PP_StockAndRequirementList.parseDocument(parDocument);
			List<EPP_StockAndRequirementList> srListDtls = srList.epp_stockAndRequirementLists();
			for (EPP_StockAndRequirementList elementSrListDtl : srListDtls) {
				String elementCode = elementSrListDtl.getMRPElementCode();
				// BB rows without a source order are left out of the totals; rows of every other
				// code count even without one.
				if (elementCode.equalsIgnoreCase("BB")&& StringUtil.isBlankOrNull(elementSrListDtl.getSourceOrder())) {	
					continue;
				}
				// The row quantity goes through TypeConvertor to BigDecimal before classification;
				// rows with zero are dropped later in classifyRequirement.
				BigDecimal receiptOrRequiremQuantity = TypeConvertor
						.toBigDecimal(elementSrListDtl.getReceiptOrRequiremQuantity());
				classifyRequirement(resultMap, elementCode, receiptOrRequiremQuantity);
			}
		} else {
			PP_MRPList srList = PP_MRPList.parseDocument(parDocument);
			List<EPP_MRPList> srListDtls = srList.epp_mRPLists();
			for (EPP_MRPList elementSrListDtl : srListDtls) {
				String elementCode = elementSrListDtl.getMRPElementCode();
				if (elementCode.equalsIgnoreCase("BB")&& StringUtil.isBlankOrNull(elementSrListDtl.getSourceOrder())) {
					continue;
				}
				BigDecimal receiptOrRequiremQuantity = TypeConvertor
						.toBigDecimal(elementSrListDtl.getReceiptOrRequiremQuantity());
				// Same classification as in the first loop, so both parent list types feed one map
				// with the same keys.
				classifyRequirement(resultMap, elementCode, receiptOrRequiremQuantity);
			}
		}
		summarizeWbRequirements(resultMap, wb, context);
	}

	/**
	 * Each per-code total is also published as a context parameter named by its key, then added
	 * into one of four totals. For example, VC 10 and VJ 5 give a fixed delivery of 15, and PA 8
	 * gives a planned receipt of 8. A key in none of the lists is still published but adds to no
	 * total.
	 */
	private void summarizeWbRequirements(HashMap<String, BigDecimal> resultMap, PP_MRPElementDetail_WB wb,
			RichDocumentContext context) throws Throwable {

		BigDecimal fixedReceipt = BigDecimal.ZERO;
		BigDecimal fixedDelivery = BigDecimal.ZERO;
		BigDecimal planReceipt = BigDecimal.ZERO;
		BigDecimal planDelivery = BigDecimal.ZERO;
		// Built here from the same fields as in classifyRequirement, so the MR keys match those
		// stored in the map.
		String deliveryMR = deliveryText.concat("MR");
		String receiptMR = receiptText.concat("MR");

		for (String key : resultMap.keySet()) {
			BigDecimal elementVaue = resultMap.get(key);
			// removeParas before setParas drops a value that an earlier call left under the same
			// key in this context.
			context.removeParas(key);
			context.setParas(key, elementVaue);

			// 固定交货
			if (key.equalsIgnoreCase("VC")
					|| key.equalsIgnoreCase("VJ")
					|| key.equalsIgnoreCase(deliveryMR) || key.equalsIgnoreCase("U1")
					|| key.equalsIgnoreCase("RP")
					|| key.equalsIgnoreCase("VI")) {
				fixedDelivery = fixedDelivery.add(elementVaue);
			}
			// 固定收货
			else if (key.equalsIgnoreCase("FE")
					|| key.equalsIgnoreCase("BE")
					|| key.equalsIgnoreCase(receiptMR)) {
				fixedReceipt = fixedReceipt.add(elementVaue);
			}
			// 计划交货
			else if (key.equalsIgnoreCase("PR")
					|| key.equalsIgnoreCase("SB")
					|| key.equalsIgnoreCase("PP")
					|| key.equalsIgnoreCase("U3")) {
				planDelivery = planDelivery.add(elementVaue);
			}
			// 计划收货
			else if (key.equalsIgnoreCase("BA")
					|| key.equalsIgnoreCase("PA")) {
				planReceipt = planReceipt.add(elementVaue);
			}
		}

		// All four totals are written even when the map is empty, in which case each is zero.
		wb.setFixedReceipt(fixedReceipt);
		wb.setFixedDelivery(fixedDelivery);

		wb.setPlanReceipt(planReceipt);
		wb.setPlanDelivery(planDelivery);

	}

	/**
	 * Adds every nonzero storage row of the query into StorageSum, and adds each row also to the
	 * bucket its special identity, stock type and batch-restricted flag select. For example,
	 * identity _ with stock type 1 and flag 0 goes to UnlimitStorage, and with flag 1 to
	 * LimitStorage. Buckets are added to their present values, which this method never resets.
	 */
	private void fillWbStorage(PP_MRPElementDetail_WB wb, Long plantID, Long materialID) throws Throwable {

		SqlString sql = new SqlString();
		sql.append(
				"SELECT MaterialID , PlantID , SpecialIdentity , StockType , QuantityBalance , IsBatchRestricted FROM EMM_MaterialStorage where ");
		sql.append("QuantityBalance<>0 and MaterialID = " + materialID + " and " + "PlantID" + " = "
				+ plantID);
		DataTable resultSet = this.getResultSet(sql);
		BigDecimal total = BigDecimal.ZERO;

		for (int i = 0; i < resultSet.size(); i++) {
			int isBatchRestricted = resultSet.getInt(i, "IsBatchRestricted");
			int stockType = resultSet.getInt(i, "StockType");
			String specialIdentity = resultSet.getString(i, "SpecialIdentity");
			BigDecimal temp = resultSet.getNumeric(i, "QuantityBalance");
			// Every row adds to the total before the bucket tests, so a row with an identity or
			// stock type that matches no bucket still counts in StorageSum.
			total = total.add(temp);

			// 限制库存
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 1 && isBatchRestricted == 1) {
				wb.setLimitStorage(wb.getLimitStorage().add(temp));
			}
			// 冻结库存
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 3) {
				wb.setFrostStorage(wb.getFrostStorage().add(temp));
			}
			// 非限制库存
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 1 && isBatchRestricted != 1) {
				wb.setUnlimitStorage(wb.getUnlimitStorage().add(temp));
			}
			// 质检库存
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 2) {
				wb.setQualityCheckStorage(wb.getQualityCheckStorage().add(temp));
			}
			// 退货库存
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 4) {
				wb.setReturnStorage(wb.getReturnStorage().add(temp));
			}
			// 在途库存（工厂）
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 5) {
				wb.setTransitPlantStroage(wb.getTransitPlantStroage().add(temp));
			}
			// 在途库存（地点）
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 6) {
				wb.setTransitSiteStroage(wb.getTransitSiteStroage().add(temp));
			}
			// 评估收货库存
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 9) {
				wb.setAssessReceiptStorage(wb.getAssessReceiptStorage().add(temp));
			}
			// 在路上库存
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 21) {
				wb.setRoadStorage(wb.getRoadStorage().add(temp));
			}
			// 特殊库存K限制库存
			if (specialIdentity.equalsIgnoreCase("K") && stockType == 1 && isBatchRestricted == 1) {
				wb.setLimitKStorage(wb.getLimitKStorage().add(temp));
			}
			// 特殊库存K非限制库存
			if (specialIdentity.equalsIgnoreCase("K") && stockType == 1 && isBatchRestricted != 1) {
				wb.setUnlimitKStorage(wb.getUnlimitKStorage().add(temp));
			}
			// 特殊库存K冻结库存
			if (specialIdentity.equalsIgnoreCase("K") && stockType == 3) {
				wb.setFrostKStorage(wb.getFrostKStorage().add(temp));
			}
			// 特殊库存K质检库存
			if (specialIdentity.equalsIgnoreCase("K") && stockType == 2) {
				wb.setQualityCheckKStorage(wb.getQualityCheckKStorage().add(temp));
			}

			// 特殊库存O非限制库存
			if (specialIdentity.equalsIgnoreCase("O") && stockType == 1) {
				wb.setUnlimitSCStorage(wb.getUnlimitSCStorage().add(temp));
			}
			// 特殊库存O在途库存
			if (specialIdentity.equalsIgnoreCase("O") && stockType == 5) {
				wb.setTransitOStroage(wb.getTransitOStroage().add(temp));
			}
		}
		wb.setStorageSum(total);
	}

	/**
	 * Zero quantities are skipped entirely. Some codes are stored under another code's key before
	 * adding: AR under the delivery MR key, IH under FE, LA under BE, BB under SB and U2 under U3,
	 * so summarizeWbRequirements only has to know the target keys.
	 */
	private void classifyRequirement(HashMap<String, BigDecimal> resultMap, String elementCode, BigDecimal value) {
		String deliveryMR = deliveryText.concat("MR");
		String receiptMR = receiptText.concat("MR");
		if (value.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		// MR rows split by sign: for example +8 is added under ReceiptMR and -8 under DeliverieMR.
		if (elementCode.equalsIgnoreCase("MR")) {
			elementCode = value.compareTo(BigDecimal.ZERO) > 0 ? receiptMR : deliveryMR;
		}

		// The switch compares exactly, unlike the case-insensitive MR test above, so a code in
		// lower case keeps its own key.
		switch (elementCode) {
		case "AR":
			addToRequirementMap(resultMap, deliveryMR, value);
			break;
		case "IH":
			addToRequirementMap(resultMap, "FE", value);
			break;
		case "LA":
			addToRequirementMap(resultMap, "BE", value);
			break;
		case "BB":
			addToRequirementMap(resultMap, "SB", value);
			break;
		case "U2":
			addToRequirementMap(resultMap, "U3", value);
			break;
		default:
			addToRequirementMap(resultMap, elementCode, value);
		}

	}

	/**
	 * Sums values per key; the first value for a key is stored as given, and later ones are added
	 * to it.
	 */
	private void addToRequirementMap(HashMap<String, BigDecimal> requirementMap, String newKey, BigDecimal value) {
		if (requirementMap.containsKey(newKey)) {
			BigDecimal temp = requirementMap.get(newKey);
			temp = temp.add(value);
			requirementMap.put(newKey, temp);
		} else
			requirementMap.put(newKey, value);
	}

	/**
	 * Creates a new purchase order document, sets its head from the arguments, with id as vendor
	 * and aginst as document date, then runs the requisition-to-order mapping limited to the given
	 * requisition header ids and row ids, and queues the result as a new form.
	 */
	public void wfMapCreatePurchaseOrder(Long id, String sourceSOIDSParas, String srcOIDSParas, Long documentType,
			Long aginst, Long purGroup, Long purOrg) throws Throwable {
		String mappingKey = "MM_PurchaseRequisition2MM_PurchaseOrder";
		// The head fields are set before the mapping formula is evaluated on the new document.
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "MM_PurchaseOrder");

		newDoc.setHeadFieldValue("DocumentTypeID", documentType);
		newDoc.setHeadFieldValue("DocumentDate", aginst);
		newDoc.setHeadFieldValue("PurOrganizationID", purOrg);
		newDoc.setHeadFieldValue("VendorID", id);
		newDoc.setHeadFieldValue("PurchasingGroupID", purGroup);
		// Both id lists pass through toIDList, so only numbers and commas go into the formula
		// text; a non-numeric entry throws before evaluate runs.
		newDoc.evaluate(
				"WFMapMultBill('" + mappingKey + "','SOID IN('&'" + toIDList(sourceSOIDSParas) + "'&')','OID IN('&'"
						+ toIDList(srcOIDSParas) + "'&')','','',false)",
				"采购申请下推采购订单");
		// 设置到新的 Form，并且显示到界面上
		JSONObject jso = new JSONObject();
		jso.put("formKey", "MM_PurchaseOrder");
		jso.put("doc", newDoc.toJSON());
		UICommand cmd = new UICommand("NewFormShow", jso);
		this.getDocument().appendUICommand(cmd);
	}

	/**
	 * Splits on commas, trims, skips empty entries and writes each back as a Long, for example "
	 * 12, ,7 " gives 12,7. Null or all-blank input gives an empty string, and a non-numeric or
	 * out-of-range entry throws NumberFormatException.
	 */
	private static String toIDList(String ids) {
		StringBuilder sb = new StringBuilder();
		if (ids == null) {
			return sb.toString();
		}
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(Long.parseLong(value));
		}
		return sb.toString();
	}

	/**
	 * Reads in the current document scope. The material-plant row is looked up by plant and by
	 * material as SOID, and its settings are copied into the head; several settings go to two
	 * fields, for example the purchase type to PPPurType and PPPurType_Plan.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void showOtherTabData(Long plantID, Long materialID) throws Throwable {
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(materialID).load();
		RichDocument doc = this.getDocument();

		doc.setHeadFieldValue("MRPControllerID", materialPlant.getMRPControllerID());
		doc.setHeadFieldValue("MRPGroupID", materialPlant.getMRPGroupID());
		doc.setHeadFieldValue("PurchasingGroupID", materialPlant.getPurchasingGroupID());
		doc.setHeadFieldValue("StrategyGroupID", materialPlant.getStrategyGroupID());
		doc.setHeadFieldValue("PPPurType", materialPlant.getPPPurType());
		doc.setHeadFieldValue("PPSpecialPurTypeID", materialPlant.getPPSpecialPurTypeID());
		doc.setHeadFieldValue("PlanningTimeFenceLength", materialPlant.getPlanningTimeFenceLength());
		doc.setHeadFieldValue("SD_CheckingGroupsID", materialPlant.getSD_CheckingGroupsID());
		doc.setHeadFieldValue("BatchTypeID", materialPlant.getBatchTypeID());
		doc.setHeadFieldValue("PPMinBatch", materialPlant.getPPMinBatch());
		doc.setHeadFieldValue("PPMaxBatch", materialPlant.getPPMaxBatch());
		doc.setHeadFieldValue("PPFixedBatch", materialPlant.getPPFixedBatch());
		doc.setHeadFieldValue("RoudingValue", materialPlant.getRoudingValue());
		doc.setHeadFieldValue("PPPurType_Plan", materialPlant.getPPPurType());
		doc.setHeadFieldValue("PPProductStorageLocationID",
				materialPlant.getPPProductStorageLocationID());
		doc.setHeadFieldValue("PPPurStorageLocationID", materialPlant.getPPPurStorageLocationID());
		doc.setHeadFieldValue("PPLeadTime", materialPlant.getPPLeadTime());
		doc.setHeadFieldValue("PPInspectionTime", materialPlant.getInspectionTime());
		doc.setHeadFieldValue("PPIn_HouseProductionTime", materialPlant.getPPIn_HouseProductionTime());
		doc.setHeadFieldValue("BaseQuantity", materialPlant.getBaseQuantity());
		doc.setHeadFieldValue("SchedulingMarginKeyID", materialPlant.getSchedulingMarginKeyID());
		doc.setHeadFieldValue("ProcessingTime", materialPlant.getProcessingTime());
		doc.setHeadFieldValue("Interoperation", materialPlant.getInteroperation());
		doc.setHeadFieldValue("SetupTime", materialPlant.getSetupTime());

		// The material-plant MRP indicator is handed on because, together with each storage
		// location's own flags, it decides which stock is left out of FactoryInventory.
		String mrpIndicator = materialPlant.getMRPIndicator();
		fillFactoryInventory(doc, mrpIndicator, plantID, materialID);
		doc.setHeadFieldValue("ProductStorageLocationID",
				materialPlant.getPPProductStorageLocationID());
		doc.setHeadFieldValue("PlanStrategyGroupID", materialPlant.getStrategyGroupID());
		doc.setHeadFieldValue("ProductionSchedulerID", materialPlant.getProductionSchedulerID());
		doc.setHeadFieldValue("CheckingGroupsID", materialPlant.getSD_CheckingGroupsID());
		doc.setHeadFieldValue("PPAssemblyScrapRate", materialPlant.getPPAssemblyScrapRate());
		doc.setHeadFieldValue("PPCollectionMRP", materialPlant.getPPCollectionMRP());
		doc.setHeadFieldValue("ConfigurableMaterialID",
				materialPlant.getMRP3_ConfigurableMaterialID());

		doc.setHeadFieldValue("DecidingBOMMethod", materialPlant.getDecidingBOMMethod());
		doc.setHeadFieldValue("BOM_StorageLocationID", materialPlant.getPPProductStorageLocationID());
		doc.setHeadFieldValue("BOM_PPAssemblyScrapRate", materialPlant.getPPAssemblyScrapRate());

		// The low-level code comes from the material itself, not from the material-plant row.
		BK_Material material = BK_Material.load(_context, materialID);
		doc.setHeadFieldValue("LowLevelCode", material.getLowLevelCode());

		doc.setHeadFieldValue("IndividualOrCollective", materialPlant.getIndividualOrCollective());
		doc.setHeadFieldValue("IndividualOrCollective", materialPlant.getIndividualOrCollective());
		doc.setHeadFieldValue("FollowMaterialID", materialPlant.getFollowupItem());
		doc.setHeadFieldValue("DiscontinuationDate", materialPlant.getDiscontinuationDate());

	}

	/**
	 * Adds up the nonzero balances of the material at the plant, leaving out a storage location
	 * when its planning row has indicator 1, or has material indicator 1 while the material-plant
	 * indicator is also 1. For example, rows of 10 and 4 in an excluded location and 6 in an
	 * unconfigured one give 6.
	 */
	private void fillFactoryInventory(RichDocument doc, String mrpIndicator, Long plantID, Long materialID)
			throws Throwable {

		SqlString sql = new SqlString();
		sql.append(
				"SELECT MaterialID , PlantID , SpecialIdentity , StockType , QuantityBalance , StorageLocationID FROM EMM_MaterialStorage where ");
		sql.append("QuantityBalance<>0 and MaterialID = " + materialID + " and " + "PlantID" + " = "
				+ plantID);
		DataTable resultSet = this.getResultSet(sql);
		BigDecimal total = BigDecimal.ZERO;
		Map<Long, Boolean> map = new HashMap<Long, Boolean>();

		for (int i = 0; i < resultSet.size(); i++) {
			Long storageLocationID = resultSet.getLong(i, "StorageLocationID");
			// A location already seen reuses its cached decision: true means excluded, false means
			// counted.
			BigDecimal quantityBalance = resultSet.getNumeric(i, "QuantityBalance");

			// 当前库存地点已判断过
			if (map.containsKey(storageLocationID)) {
				// 未排除的库存地点计入工厂库存
				if (!map.get(storageLocationID)) {
					total = total.add(quantityBalance);
				}
			} else {// 当前库存地点未查找过
				// The planning row is loaded by plant and storage location only on a location's
				// first row.
				EPP_StorageLocationDtl storageLocation4MRPPlanning = EPP_StorageLocationDtl.loader(_context)
						.PlantID(plantID).SOID(storageLocationID).load();
				if (storageLocation4MRPPlanning != null) {
					if ((storageLocation4MRPPlanning.getMRPIndicator().equalsIgnoreCase("1"))
							|| (storageLocation4MRPPlanning.getMRPIndicator_Material().equalsIgnoreCase("1")
									&& mrpIndicator.equalsIgnoreCase("1"))) {
						map.put(storageLocationID, true);
						continue;
					} else {
						total = total.add(quantityBalance);
						map.put(storageLocationID, false);
					}
				} else {
					// A location with no planning row always counts and is not cached, so its
					// planning row is looked up again for each of its later rows.
					total = total.add(quantityBalance);
				}

			}
		}
		// Two static GenStockAndRequirementList helpers then run on the document with a new, empty
		// map, dealDaTa4Statistics first and setData4Storage second on the same map;
		// FactoryInventory is written only after both.
		HashMap<String, BigDecimal> resultMap1 = new HashMap<String, BigDecimal>();
		GenStockAndRequirementList.dealDaTa4Statistics(doc, resultMap1);
		GenStockAndRequirementList.setData4Storage(doc, resultMap1);
		doc.setHeadFieldValue("FactoryInventory", total);
	}

}
