/*
 * Builds a purchasing document-flow view from a starting request for quotation, requisition,
 * contract, purchase order, inbound delivery or incoming invoice. The flow walks upstream to the
 * documents the start was created from and downstream to contracts, orders, deliveries, material
 * documents, invoices and financial vouchers, then writes one row per document into the
 * EMM_PurchaseVoucherFlowDtl grid of the current document. showPurchaseDocFlow drives the walk:
 * appendFlowDtl recursively puts upstream rows in front, collectDownstreamMessages gathers
 * BillFormMessage descriptors depth first, and the fill methods turn each descriptor into a row
 * with number, date, quantity, value and a status code. The fields isItem, rfqStat, contractStat,
 * requiStat and realLevel are shared state written during the walk and read while filling,
 * levelling and displaying rows. showFlowDtl separately fills EMM_PurchaseInfoDtl with the lines
 * of whichever flow row is current.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_PurchaseVoucherFlowDtl;
import com.vellelia.erp.billentity.EMM_RequestForQuotationDtl;
import com.vellelia.erp.billentity.EMM_RequestForQuotationHead;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.MM_Contract;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_PurchaseVoucherFlow;
import com.vellelia.erp.billentity.MM_RequestForQuotation;
import com.vellelia.erp.billentity.SD_DeliveryBillingType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends EntityContextAction, whose _context and getDocument() give every method here its loading
 * context and the document being filled.
 */
public class PurchaseDocumentFlowFormula extends EntityContextAction {

	public PurchaseDocumentFlowFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * True when the starting document has exactly one line (for deliveries and invoices, when
	 * their source order has one line); the fill methods then report that line's quantity, unit
	 * and ID, otherwise the line count and a head-level summary.
	 */
	private boolean isItem = false;
	/**
	 * Status shown on every quotation row; it starts at A and becomes C once the walk finds a
	 * contract made from a quotation, whether walking up or down.
	 */
	private String rfqStat = "A";
	/**
	 * Status shown on every contract row; it becomes C once the walk finds an order sourced from a
	 * contract, upstream or downstream.
	 */
	private String contractStat = "A";
	/**
	 * Status override for requisition rows, applied only once it is non-empty, that is after the
	 * walk finds a contract made from a requisition; until then each requisition row keeps the
	 * status its fill method computed.
	 */
	private String requiStat = "";
	/**
	 * Level left behind by appendFlowDtl and read by adjustTreeLevels; it stays at the start level
	 * 1 when the starting document has no upstream source.
	 */
	private int realLevel = 1;

	/**
	 * Entry point: loads the starting bill named by BillKey and billID, copies purchasing group,
	 * vendor, purchasing organization and company code into the document head where the bill has
	 * them, decides isItem, builds the flow rows and appends them to the grid. BillKey is matched
	 * ignoring case; a key outside the handled ones leaves curDtlID at 0 and produces no flow
	 * rows, because neither the upstream nor the downstream walk has a branch for it.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void showPurchaseDocFlow(String BillKey, Long billID) throws Throwable {
		RichDocument myDoc = this.getDocument();
		// The voucher entity parsed from the context creates every flow detail object used during
		// the walk and has them removed again at the end.
		MM_PurchaseVoucherFlow voucher = MM_PurchaseVoucherFlow.parseEntity(_context);
		String curBillKey = BillKey;
		Long curBillID = billID;
		Long curDtlID = 0l;
		String srcBillKey = BillKey;
		Long srcHeadID = billID;
		Long srcDtlID = 0l;
		int treeLevel = 0;
		List<EMM_PurchaseVoucherFlowDtl> flowDtls = new ArrayList<>();
		// Each branch reads the first detail line with get(0), so the starting document needs at
		// least one line; that first line becomes curDtlID, the line the fill methods read when
		// isItem is true.
		if (curBillKey.equalsIgnoreCase("MM_RequestForQuotation")) {
			MM_RequestForQuotation rfq = MM_RequestForQuotation.load(_context, billID);
			List<EMM_RequestForQuotationDtl> rfqDtls = rfq.emm_requestForQuotationDtls();
			EMM_RequestForQuotationHead rfqHead = rfq.emm_requestForQuotationHead();
			curDtlID = rfqDtls.get(0).getOID();
			isItem = (rfqDtls.size() == 1) ? true : false;
			myDoc.setHeadFieldValue("Head_PurchasingGroupID", rfqHead.getPurchasingGroupID());
			myDoc.setHeadFieldValue("Head_VendorID", rfqHead.getVendorID());
			myDoc.setHeadFieldValue("Head_PurOrganizationID", rfqHead.getPurchasingOrganizationID());
			myDoc.setHeadFieldValue("Head_CompanyCodeID", rfqHead.getCompanyCodeID());
		} else if (curBillKey.equalsIgnoreCase("MM_PurchaseRequisition")) {
			// Requisitions copy no head fields into the document; only the first line and isItem
			// are taken.
			MM_PurchaseRequisition pReq = MM_PurchaseRequisition.load(_context, billID);
			List<EMM_PurchaseRequisitionDtl> pReqDtls = pReq.emm_purchaseRequisitionDtls();
			curDtlID = pReqDtls.get(0).getOID();
			isItem = (pReqDtls.size() == 1) ? true : false;
		} else if (curBillKey.equalsIgnoreCase("MM_Contract")) {
			MM_Contract contract = MM_Contract.load(_context, billID);
			List<EMM_ContractDtl> contractDtls = contract.emm_contractDtls();
			EMM_ContractHead contractHead = contract.emm_contractHead();
			curDtlID = contractDtls.get(0).getOID();
			isItem = (contractDtls.size() == 1) ? true : false;
			myDoc.setHeadFieldValue("Head_PurchasingGroupID", contractHead.getPurchasingGroupID());
			myDoc.setHeadFieldValue("Head_VendorID", contractHead.getVendorID());
			myDoc.setHeadFieldValue("Head_PurOrganizationID", contractHead.getPurchasingOrganizationID());
			myDoc.setHeadFieldValue("Head_CompanyCodeID", contractHead.getCompanyCodeID());
		} else if (curBillKey.equalsIgnoreCase("MM_PurchaseOrder")) {
			MM_PurchaseOrder poBill = MM_PurchaseOrder.load(_context, billID);
			EMM_PurchaseOrderHead poh = poBill.emm_purchaseOrderHead();
			List<EMM_PurchaseOrderDtl> poDtls = poBill.emm_purchaseOrderDtls();
			curDtlID = poDtls.get(0).getOID();
			isItem = (poDtls.size() == 1) ? true : false;
			myDoc.setHeadFieldValue("Head_PurchasingGroupID", poh.getPurchasingGroupID());
			myDoc.setHeadFieldValue("Head_VendorID", poh.getVendorID());
			myDoc.setHeadFieldValue("Head_PurOrganizationID", poh.getPurOrganizationID());
			myDoc.setHeadFieldValue("Head_CompanyCodeID", poh.getCompanyCodeID());
		} else if (curBillKey.equalsIgnoreCase("MM_InboundDelivery")) {
			MM_InboundDelivery id = MM_InboundDelivery.load(_context, billID);
			EMM_InboundDeliveryHead idh = id.emm_inboundDeliveryHead();
			List<EMM_InboundDeliveryDtl> idDtls = id.emm_inboundDeliveryDtls();
			// The delivery's vendor goes to its own head field, InboundDeliveryVendorID, not to
			// Head_VendorID.
			myDoc.setHeadFieldValue("InboundDeliveryVendorID", idh.getVendorID());
			// the flow of an inbound delivery starts from its source purchase order
			curBillKey = "MM_PurchaseOrder";
			// Only the first delivery line's source order is followed, so the flow shown is that
			// order's flow.
			curBillID = idDtls.get(0).getSrcPOBillID();
			curDtlID = idDtls.get(0).getSrcPOBillDtlID();
			List<EMM_PurchaseOrderDtl> poidDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(curBillID).loadList();
			// When the loader returns a list, isItem follows the source order's line count; when
			// it returns null, the delivery's own line count decides. Example: an order with one
			// line gives true even if the delivery has two lines.
			isItem = (poidDtls != null) ? (poidDtls.size() == 1) : (idDtls.size() == 1) ? true : false;
		} else if (curBillKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			MM_IncomingInvoice ii = MM_IncomingInvoice.load(_context, billID);
			List<EMM_IncomingInvoiceDtl> iiDtls = ii.emm_incomingInvoiceDtls();
			// An invoice without lines leaves isItem false, and buildInvoiceSourceMessages then
			// returns an empty list, so no flow rows are produced.
			if (iiDtls.size() == 0) {
				isItem = false;
			} else {
				myDoc.setHeadFieldValue("Head_CompanyCodeID", ii.emm_incomingInvoiceHead().getCompanyCodeID());
				Long srcPOBillID = iiDtls.get(0).getSrcPOBillID();
				// As for deliveries, isItem is judged from the order named by the first invoice
				// line.
				List<EMM_PurchaseOrderDtl> poiiDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(srcPOBillID).loadList();
				isItem = (poiiDtls != null) ? (poiiDtls.size() == 1) : (iiDtls.size() == 1) ? true : false;
			}
		}
		// IsItem is stored on the head as 1 or 0.
		myDoc.setHeadFieldValue("IsItem", isItem ? 1 : 0);
		// An invoice start runs a separate walk for each source order found in its lines, each
		// starting at level 1, and concatenates the results in that order.
		if (curBillKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			// 获取为一张采购订单
			List<BillFormMessage> billFormMessages = buildInvoiceSourceMessages(curBillID);
			for (BillFormMessage billFormMessage : billFormMessages) {
				// A fresh list is passed for each order, so upstream rows inserted at the front
				// stay within that order's own block instead of moving before earlier orders'
				// rows.
				List<EMM_PurchaseVoucherFlowDtl> vfdtls = buildFlowDtls(billFormMessage,
						new ArrayList<EMM_PurchaseVoucherFlowDtl>(), voucher);
				for (EMM_PurchaseVoucherFlowDtl vfdtl : vfdtls) {
					flowDtls.add(vfdtl);
				}
			}
		} else {
			// Any other start becomes one level-1 descriptor for the current bill, head and first
			// line; for a delivery these are the source order IDs set above.
			BillFormMessage billFormMessage = new BillFormMessage();
			billFormMessage.setBillType(curBillKey);
			billFormMessage.setHeadId(curBillID);
			billFormMessage.setLineId(curDtlID);
			billFormMessage.setLevel(1);
			flowDtls = buildFlowDtls(billFormMessage, flowDtls, voucher);
		}
		if (flowDtls != null && flowDtls.size() > 0) {
			for (EMM_PurchaseVoucherFlowDtl flowDtl : flowDtls) {
				// appendDetail returns a row index, which is converted to the bookmark that
				// setValue expects.
				int row = myDoc.appendDetail("EMM_PurchaseVoucherFlowDtl");
				int rowIdx = myDoc.getDataTable("EMM_PurchaseVoucherFlowDtl").getBookmark(row);

				myDoc.setValue("ItemCategory", rowIdx, flowDtl.getItemCategory());
				myDoc.setValue("BillingType", rowIdx, flowDtl.getBillingType());
				myDoc.setValue("BillKey", rowIdx, flowDtl.getBillKey());
				// Quotation and contract rows always show the shared status fields, and
				// requisition rows do so once requiStat is set; every other row shows the status
				// its fill method computed.
				if (flowDtl.getBillKey().contains("MM_RequestForQuotation")) {
					myDoc.setValue("Status", rowIdx, rfqStat);
				} else if (flowDtl.getBillKey().contains("MM_Contract")) {
					myDoc.setValue("Status", rowIdx, contractStat);
				} else if (flowDtl.getBillKey().contains("MM_PurchaseRequisition")
						&& !requiStat.equalsIgnoreCase("")) {
					myDoc.setValue("Status", rowIdx, requiStat);
				} else {
					myDoc.setValue("Status", rowIdx, flowDtl.getStatus());
				}
				myDoc.setValue("DocumentNo", rowIdx, flowDtl.getDocumentNo());
				myDoc.setValue("StorageLocationID", rowIdx, flowDtl.getStorageLocationID());
				myDoc.setValue("DocumentDate", rowIdx, flowDtl.getDocumentDate());
				myDoc.setValue("Quantity", rowIdx, flowDtl.getQuantity());
				myDoc.setValue("UnitID", rowIdx, flowDtl.getUnitID());
				myDoc.setValue("Item", rowIdx, flowDtl.getItem());
				myDoc.setValue("ReferenceValue", rowIdx, flowDtl.getReferenceValue());
				myDoc.setValue("CurrencyID", rowIdx, flowDtl.getCurrencyID());
				myDoc.setValue("CurBillID", rowIdx, flowDtl.getCurBillID());
				myDoc.setValue("CurBillDtlID", rowIdx, flowDtl.getCurBillDtlID());
				// DocumentItem joins billing type and number with a hyphen and indents it by the
				// row's tree level; Tree is the level string itself, indented the same way, and
				// may carry the minus sign set by adjustTreeLevels. Example: tree -3 gets six
				// leading spaces.
				myDoc.setValue("DocumentItem", rowIdx,
						indent((flowDtl.getBillingType() + "-" + flowDtl.getDocumentNo()),
								Integer.parseInt(flowDtl.getTree())));
				myDoc.setValue("Tree", rowIdx, indent(flowDtl.getTree(), Integer.parseInt(flowDtl.getTree())));
			}
		}
		// Removes from the voucher entity every flow detail created while building; the values
		// have already been copied into the grid above.
		for (EMM_PurchaseVoucherFlowDtl dtl : voucher.emm_purchaseVoucherFlowDtls()) {
			voucher.deleteEMM_PurchaseVoucherFlowDtl(dtl);
		}
	}

	/**
	 * Builds the ordered rows for one walk: upstream rows and the start row come from
	 * appendFlowDtl, then one row is filled for each downstream descriptor in the depth-first
	 * order collectDownstreamMessages produced, and finally every tree level is rewritten by
	 * adjustTreeLevels.
	 */
	private List<EMM_PurchaseVoucherFlowDtl> buildFlowDtls(BillFormMessage billFormMessage,
			List<EMM_PurchaseVoucherFlowDtl> flowDtls, MM_PurchaseVoucherFlow voucher) throws Throwable {
		List<BillFormMessage> billFormMsgs = new ArrayList<>();
		// Must run before adjustTreeLevels, because appendFlowDtl is what sets realLevel for this
		// walk.
		flowDtls = appendFlowDtl(voucher, flowDtls, billFormMessage.getBillType(), billFormMessage.getHeadId(),
				billFormMessage.getLineId(), billFormMessage.getLevel());
		// The start descriptor itself is not added again; only documents reached from it are
		// collected.
		billFormMsgs = collectDownstreamMessages(billFormMessage, billFormMsgs);
		if (billFormMsgs != null && billFormMsgs.size() > 0) {
			for (BillFormMessage msg : billFormMsgs) {
				String billKey = msg.getBillType();
				Long headID = msg.getHeadId();
				Long lineID = msg.getLineId();
				int level = msg.getLevel();
				EMM_PurchaseVoucherFlowDtl vfFlowDtl = voucher.newEMM_PurchaseVoucherFlowDtl();
				// MM_MSEG is the key used throughout for material document lines and FI_Voucher
				// for voucher entries.
				if (billKey.equalsIgnoreCase("MM_RequestForQuotation")) {
					vfFlowDtl = fillRfqFlowDtl(vfFlowDtl, headID, lineID, level);
				} else if (billKey.equalsIgnoreCase("MM_PurchaseRequisition")) {
					vfFlowDtl = fillRequisitionFlowDtl(vfFlowDtl, headID, lineID, level);
				} else if (billKey.equalsIgnoreCase("MM_Contract")) {
					vfFlowDtl = fillContractFlowDtl(vfFlowDtl, headID, lineID, level);
				} else if (billKey.equalsIgnoreCase("MM_PurchaseOrder")) {
					vfFlowDtl = fillPurchaseOrderFlowDtl(vfFlowDtl, headID, lineID, level);
				} else if (billKey.equalsIgnoreCase("MM_InboundDelivery")) {
					vfFlowDtl = fillInboundDeliveryFlowDtl(vfFlowDtl, headID, lineID, level);
				} else if (billKey.equalsIgnoreCase("MM_MSEG")) {
					vfFlowDtl = fillMaterialDocFlowDtl(vfFlowDtl, headID, lineID, level);
				} else if (billKey.equalsIgnoreCase("MM_IncomingInvoice")) {
					vfFlowDtl = fillIncomingInvoiceFlowDtl(vfFlowDtl, headID, lineID, level);
				} else if (billKey.equalsIgnoreCase("FI_Voucher")) {
					vfFlowDtl = fillFiVoucherFlowDtl(vfFlowDtl, headID, lineID, level);
				}
				flowDtls.add(vfFlowDtl);
			}
		}
		return adjustTreeLevels(flowDtls, realLevel);

	}

	/**
	 * Adds the row for one document and recurses into the document it was created from with a
	 * lower level, putting each row at the front, so the finished list runs from the last visited
	 * source down to the start. Quotations and requisitions end the chain; contracts follow their
	 * line's source when it is a quotation or requisition, and orders follow the requisition and
	 * contract IDs on the given line.
	 */
	private List<EMM_PurchaseVoucherFlowDtl> appendFlowDtl(MM_PurchaseVoucherFlow voucher,
			List<EMM_PurchaseVoucherFlowDtl> list, String srcBillKey, Long headID, Long lineID, int level)
			throws Throwable {
		EMM_PurchaseVoucherFlowDtl vFlowDtl = voucher.newEMM_PurchaseVoucherFlowDtl();
		if (srcBillKey.equalsIgnoreCase("MM_RequestForQuotation")) {
			vFlowDtl = fillRfqFlowDtl(vFlowDtl, headID, lineID, level);
			// Both branches put the row at the front; on an empty list that is the same position.
			if (list.size() == 0) {
				list.add(vFlowDtl);
			} else {
				list.add(0, vFlowDtl);
			}
		} else if (srcBillKey.equalsIgnoreCase("MM_PurchaseRequisition")) {
			vFlowDtl = fillRequisitionFlowDtl(vFlowDtl, headID, lineID, level);
			if (list.size() == 0) {
				list.add(vFlowDtl);
			} else {
				list.add(0, vFlowDtl);
			}
		} else if (srcBillKey.equalsIgnoreCase("MM_Contract")) {
			// The contract line named by lineID decides which upstream bill is followed.
			EMM_ContractDtl contractDtl = (EMM_ContractDtl) EMM_ContractDtl.loader(_context).OID(lineID).load();
			vFlowDtl = fillContractFlowDtl(vFlowDtl, headID, lineID, level);
			if (list.size() == 0) {
				list.add(vFlowDtl);
			} else {
				list.add(0, vFlowDtl);
			}
			if (contractDtl.getSrcBillKey().equalsIgnoreCase("MM_RequestForQuotation")) {
				String curSrcBillKey = contractDtl.getSrcBillKey();
				Long curSrcHeadID = contractDtl.getSrcSOID();
				Long curSrcLineID = contractDtl.getSrcOID();
				// Finding a quotation behind the contract makes every quotation row show C.
				rfqStat = "C";
				// level is lowered before recursing and stays lowered, so the realLevel assignment
				// at the end of this call sees the lowered value.
				level -= 1;
				list = appendFlowDtl(voucher, list, curSrcBillKey, curSrcHeadID, curSrcLineID, level);
			}
			if (contractDtl.getSrcBillKey().equalsIgnoreCase("MM_PurchaseRequisition")) {
				String curSrcBillKey = contractDtl.getSrcBillKey();
				Long curSrcHeadID = contractDtl.getSrcSOID();
				Long curSrcLineID = contractDtl.getSrcOID();
				requiStat = "C";
				level -= 1;
				list = appendFlowDtl(voucher, list, curSrcBillKey, curSrcHeadID, curSrcLineID, level);
			}
		} else if (srcBillKey.equalsIgnoreCase("MM_PurchaseOrder")) {
			EMM_PurchaseOrderDtl poDtl = (EMM_PurchaseOrderDtl) EMM_PurchaseOrderDtl.loader(_context).OID(lineID)
					.load();
			vFlowDtl = fillPurchaseOrderFlowDtl(vFlowDtl, headID, lineID, level);
			if (list.size() == 0) {
				list.add(vFlowDtl);
			} else {
				list.add(0, vFlowDtl);
			}
			// A positive requisition ID on the line adds one upstream call per requisition source
			// listed by loadRequisitionMessages across all lines of this order, each at the same
			// lower level; the bill key comes from the line's SrcBillKey.
			if (poDtl.getSrcRequisitionBillID() > 0) {
				String curSrcBillKey = poDtl.getSrcBillKey();
				List<BillFormMessage> reqMsgs = loadRequisitionMessages(headID);
				level -= 1;
				for (BillFormMessage reqMsg : reqMsgs) {
					list = appendFlowDtl(voucher, list, curSrcBillKey, reqMsg.getHeadId(), reqMsg.getLineId(), level);
				}
			}
			// The contract source is checked independently of the requisition one, so a line with
			// both lowers level twice. Example: starting at 1, the requisitions get 0 and the
			// contract -1.
			if (poDtl.getSrcContractBillID() > 0) {
				String curSrcBillKey = poDtl.getSrcBillKey();
				Long curSrcHeadID = poDtl.getSrcContractBillID();
				Long curSrcLineID = poDtl.getSrcContractBillDtlID();
				contractStat = "C";
				level -= 1;
				list = appendFlowDtl(voucher, list, curSrcBillKey, curSrcHeadID, curSrcLineID, level);
			}
		}
		// Each call overwrites realLevel as it returns and the outermost call returns last, so
		// realLevel ends as the start level minus the decrements made in the outermost call.
		// Example: an order at 1 from a contract made from a quotation gives contract 0 and
		// quotation -1, but realLevel 0.
		this.realLevel = level;
		return list;
	}

	/**
	 * Appends descriptors for documents created from the given one, depth first: each new
	 * descriptor is added and expanded at once, so a document's descendants follow it directly.
	 * Quotations and requisitions lead to contracts, requisitions and contracts to orders, orders
	 * to material documents, deliveries and invoices, deliveries to material documents, and
	 * invoices to vouchers. The list passed in is extended and returned.
	 */
	private List<BillFormMessage> collectDownstreamMessages(BillFormMessage billFormMessage,
			List<BillFormMessage> billFormMsgs) throws Throwable {
		// Children sit one level below the parent descriptor.
		int curLevel = billFormMessage.getLevel() + 1;
		Long curHeadID = billFormMessage.getHeadId();
		Long curLineID = billFormMessage.getLineId();
		// Parent IDs are set only on delivery and material-document descriptors; a delivery
		// carries the order it came from, and passes those IDs on to its material documents.
		Long srcHeadID = billFormMessage.getParentHeadId();
		Long srcLineID = billFormMessage.getParentLineId();
		String curSrcBillKey = billFormMessage.getBillType();
		BillFormMessage billFormMsg = new BillFormMessage();
		// The loader's single-result load yields at most one contract line made from this
		// quotation line.
		if (curSrcBillKey.equalsIgnoreCase("MM_RequestForQuotation")) {
			EMM_ContractDtl contractDtl = (EMM_ContractDtl) EMM_ContractDtl.loader(_context)
					.SrcBillKey("MM_RequestForQuotation").SrcOID(curLineID).load();
			if (contractDtl != null) {
				billFormMsg.setBillType("MM_Contract");
				billFormMsg.setLineId(contractDtl.getOID());
				billFormMsg.setHeadId(contractDtl.getSOID());
				billFormMsg.setLevel(curLevel);
				billFormMsgs.add(billFormMsg);
				rfqStat = "C";
				billFormMsgs = collectDownstreamMessages(billFormMsg, billFormMsgs);
			}
		}
		// For a requisition, a contract made from this line is followed first with its whole
		// subtree, then every order made from the requisition head.
		if (curSrcBillKey.equalsIgnoreCase("MM_PurchaseRequisition")) {
			EMM_ContractDtl contractDtl = (EMM_ContractDtl) EMM_ContractDtl.loader(_context)
					.SrcBillKey("MM_PurchaseRequisition").SrcOID(curLineID).load();
			if (contractDtl != null) {
				requiStat = "C";
				billFormMsg.setBillType("MM_Contract");
				billFormMsg.setLineId(contractDtl.getOID());
				billFormMsg.setHeadId(contractDtl.getSOID());
				billFormMsg.setLevel(curLevel);
				billFormMsgs.add(billFormMsg);
				billFormMsgs = collectDownstreamMessages(billFormMsg, billFormMsgs);
			}
			// Orders are looked up by the requisition head ID, not the line, and reduced to one
			// line per consecutive order number.
			List<EMM_PurchaseOrderDtl> poDtls = loadPurchaseOrdersByRequisition(curHeadID);
			if (poDtls != null) {
				for (EMM_PurchaseOrderDtl poDtl : poDtls) {
					BillFormMessage billFormMsg2 = new BillFormMessage();
					billFormMsg2.setBillType("MM_PurchaseOrder");
					billFormMsg2.setLineId(poDtl.getOID());
					billFormMsg2.setHeadId(poDtl.getSOID());
					billFormMsg2.setLevel(curLevel);
					billFormMsgs.add(billFormMsg2);
					billFormMsgs = collectDownstreamMessages(billFormMsg2, billFormMsgs);
				}
			}
		}
		// contractStat becomes C only when at least one order is found, since the distinct helper
		// returns null for an empty result.
		if (curSrcBillKey.equalsIgnoreCase("MM_Contract")) {
			List<EMM_PurchaseOrderDtl> poDtls = loadPurchaseOrdersByContract(curHeadID);
			if (poDtls != null) {
				contractStat = "C";
				for (EMM_PurchaseOrderDtl poDtl : poDtls) {
					BillFormMessage billFormMsg2 = new BillFormMessage();
					billFormMsg2.setBillType("MM_PurchaseOrder");
					billFormMsg2.setLineId(poDtl.getOID());
					billFormMsg2.setHeadId(poDtl.getSOID());
					billFormMsg2.setLevel(curLevel);
					billFormMsgs.add(billFormMsg2);
					billFormMsgs = collectDownstreamMessages(billFormMsg2, billFormMsgs);
				}
			}
		}
		if (curSrcBillKey.equalsIgnoreCase("MM_PurchaseOrder")) {
			// 根据UBBILLID为PurchaseOrder的记录
			List<EMM_MaterialDocument> mds = loadMaterialDocsByUbBill(curHeadID);
			if (mds != null) {
				billFormMsgs = addMaterialDocMessages(mds, billFormMsgs, curHeadID, curLineID, curLevel);
				// When material documents are found through SrcUBBillID, every later descriptor of
				// this order sits one level deeper.
				curLevel += 1;
			}
			// 根据purchaseOrder的OID作为SrcSOID来查找InboundDelivery
			List<EMM_InboundDeliveryDtl> idDtls = loadInboundDtlsBySrcSo(curHeadID);
			// With no delivery for this order, its own material documents and then its invoices
			// with their vouchers follow at the current level and below.
			if (idDtls == null) {
				List<EMM_MaterialDocument> mdpos = loadMaterialDocsByPo(curHeadID);
				if (mdpos != null) {
					billFormMsgs = addMaterialDocMessages(mdpos, billFormMsgs, curHeadID, curLineID, curLevel);
				}

				billFormMsgs = collectInvoiceMessages(curHeadID, billFormMsgs, curLevel);
			} else {
				// Each delivery descriptor carries the order as its parent and is expanded at once
				// into its material documents.
				for (EMM_InboundDeliveryDtl idDtl : idDtls) {
					BillFormMessage billFormMsg2 = new BillFormMessage();
					billFormMsg2.setBillType("MM_InboundDelivery");
					billFormMsg2.setLineId(idDtl.getOID());
					billFormMsg2.setHeadId(idDtl.getSOID());
					billFormMsg2.setParentHeadId(curHeadID);
					billFormMsg2.setParentLineId(curLineID);
					billFormMsg2.setLevel(curLevel);
					billFormMsgs.add(billFormMsg2);
					billFormMsgs = collectDownstreamMessages(billFormMsg2, billFormMsgs);
				}
				// After the deliveries, receipts posted on the order and its invoices are
				// collected through collectUpstreamMessages one level further; billFormMsg here
				// only carries the order's IDs as parent IDs. Example with no SrcUBBillID
				// documents: deliveries at 2, their material documents at 3, order receipts at 2,
				// invoices at 4, vouchers at 5.
				curLevel += 1;
				billFormMsg.setParentHeadId(curHeadID);
				billFormMsg.setParentLineId(curLineID);
				billFormMsgs = collectUpstreamMessages(billFormMsg, billFormMsgs, curLevel);
			}
		}
		if (curSrcBillKey.equalsIgnoreCase("MM_InboundDelivery")) {
			List<EMM_MaterialDocument> mseginds = loadMaterialDocsByDelivery(curHeadID);
			if (mseginds != null) {
				// Material documents of a delivery record the delivery's parent order, not the
				// delivery, as their parent IDs.
				billFormMsgs = addMaterialDocMessages(mseginds, billFormMsgs, srcHeadID, srcLineID, curLevel);
			}
		}
		if (curSrcBillKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			// find fi_voucher
			billFormMsgs = collectVoucherMessages(curHeadID, billFormMsgs, curLevel);
		}
		return billFormMsgs;
	}

	/**
	 * Reads only the parent IDs of the descriptor: adds the order's material documents returned by
	 * the filtered query one level above curLevel, then the order's invoices one level below
	 * curLevel and their vouchers below those.
	 */
	private List<BillFormMessage> collectUpstreamMessages(BillFormMessage billFormMessage,
			List<BillFormMessage> billFormMsgs, int curLevel) throws Throwable {
		Long curHeadID = billFormMessage.getParentHeadId();
		Long curLineID = billFormMessage.getParentLineId();
		List<EMM_MaterialDocument> mdpos2 = loadMaterialDocsByPoFiltered(curHeadID);
		// The result is reduced to one line per consecutive material-document head; null means
		// none were found.
		mdpos2 = distinctMaterialDocsBySoid(mdpos2);
		if (mdpos2 != null) {
			billFormMsgs = addMaterialDocMessages(mdpos2, billFormMsgs, curHeadID, curLineID, curLevel - 1);
		}
		billFormMsgs = collectInvoiceMessages(curHeadID, billFormMsgs, curLevel);
		return billFormMsgs;
	}

	/**
	 * level is raised by one before use, so invoices sit one below the caller's level; each
	 * invoice line kept by distinctInvoiceDtls gets a descriptor followed directly by its voucher
	 * descriptor.
	 */
	private List<BillFormMessage> collectInvoiceMessages(Long curHeadID, List<BillFormMessage> billFormMsgs, int level)
			throws Throwable {
		level += 1;
		List<EMM_IncomingInvoiceDtl> iidtls = loadInvoiceDtlsByPo(curHeadID);
		if (iidtls != null) {
			for (EMM_IncomingInvoiceDtl iidtl : iidtls) {
				Long headID = iidtl.getSOID();
				BillFormMessage billFormMsg3 = new BillFormMessage();
				billFormMsg3.setBillType("MM_IncomingInvoice");
				billFormMsg3.setLineId(iidtl.getOID());
				billFormMsg3.setHeadId(iidtl.getSOID());
				billFormMsg3.setLevel(level);
				billFormMsgs.add(billFormMsg3);
				billFormMsgs = collectVoucherMessages(headID, billFormMsgs, level);
			}
		}
		return billFormMsgs;
	}

	/**
	 * Adds at most one FI_Voucher descriptor per invoice head, built from the first voucher entry
	 * whose source is that invoice, one level below curlevel.
	 */
	private List<BillFormMessage> collectVoucherMessages(Long curHeadID, List<BillFormMessage> billFormMsgs,
			int curlevel) throws Throwable {
		curlevel += 1;
		List<EFI_VoucherDtl_Entry> voDtls = (List<EFI_VoucherDtl_Entry>) EFI_VoucherDtl_Entry.loader(_context)
				.SrcBillKey("MM_IncomingInvoice").SrcSOID(curHeadID).loadList();
		if (voDtls != null) {
			BillFormMessage mes3 = new BillFormMessage();
			mes3.setBillType("FI_Voucher");
			mes3.setLineId(voDtls.get(0).getOID());
			mes3.setHeadId(voDtls.get(0).getSOID());
			mes3.setLevel(curlevel);
			billFormMsgs.add(mes3);
		}
		return billFormMsgs;
	}

	/**
	 * Refreshes EMM_PurchaseInfoDtl for the flow row that is current in
	 * EMM_PurchaseVoucherFlowDtl: old rows are deleted, one row per line of the selected document
	 * is appended, and document-level fields are added last. BillKey, CurBillID, Status,
	 * BillingType, DocumentNo and DocumentDate are read from that flow row, and type and number
	 * are also shown in head fields.
	 */
	@FunctionSetValue
	public void showFlowDtl() throws Throwable {
		RichDocument myDoc = this.getDocument();
		DataTable FlowDtl = myDoc.getDataTable("EMM_PurchaseVoucherFlowDtl");
		DataTable PurInfoDtl = myDoc.getDataTable("EMM_PurchaseInfoDtl");
		int disIndex = 0;
		String dType = FlowDtl.getString("BillingType");
		String dNo = FlowDtl.getString("DocumentNo");
		Long ddtae = FlowDtl.getLong("DocumentDate");
		myDoc.setHeadFieldValue("Typedisplay", dType);
		myDoc.setHeadFieldValue("DocumentNoDisplay", dNo);
		// 获取物料凭证类型
		Long moveType122 = EMM_MoveType.loader(_context).Code("122").load().getOID();
		Long moveType102 = EMM_MoveType.loader(_context).Code("102").load().getOID();
		Long moveType541 = EMM_MoveType.loader(_context).Code("541").load().getOID();
		Long moveType542 = EMM_MoveType.loader(_context).Code("542").load().getOID();
		String documentNumber = "";
		String BillKey = FlowDtl.getString("BillKey");
		Long curDocID = FlowDtl.getLong("CurBillID");
		String docStatus = FlowDtl.getString("Status");
		BigDecimal totalNetAmount = BigDecimal.ZERO;
		BigDecimal totalQuantity = BigDecimal.ZERO;
		String testnull = "";
		Long vouID = 0L;
		// Clearing first makes the grid show only the document just selected.
		PurInfoDtl.deleteAll();
		if (BillKey.equalsIgnoreCase("MM_RequestForQuotation")) {
			List<EMM_RequestForQuotationDtl> rfqDtls = EMM_RequestForQuotationDtl.loader(_context).SOID(curDocID)
					.loadList();
			// disIndex counts the document's lines and later decides between filling the single
			// row and adding a total row.
			disIndex = rfqDtls.size();
			for (EMM_RequestForQuotationDtl rfqDtl : rfqDtls) {
				PurInfoDtl.append();
				Long itemCategoryID = rfqDtl.getItemCategoryID();
				EMM_ItemCategories itemCategories = EMM_ItemCategories.load(_context, itemCategoryID);
				String itemCategory = itemCategories.getCode() + itemCategories.getName();
				PurInfoDtl.setNumeric("D_Item4Document", TypeConvertor.toBigDecimal(rfqDtl.getSequence()));
				PurInfoDtl.setString("D_ItemCategory", itemCategory);
				PurInfoDtl.setLong("D_MaterialID", rfqDtl.getMaterialID());
				PurInfoDtl.setLong("D_PlantID", rfqDtl.getPlantID());
				PurInfoDtl.setString("D_Description", rfqDtl.getShortText());
				PurInfoDtl.setNumeric("D_Quantity", rfqDtl.getQuantity());
				totalQuantity = totalQuantity.add(rfqDtl.getQuantity());
				PurInfoDtl.setLong("D_UnitID", rfqDtl.getBaseUnitID());
				PurInfoDtl.setLong("D_CurrencyID", rfqDtl.getOrderCurrencyID());
				PurInfoDtl.setLong("D_MaterialGroupID", rfqDtl.getMaterialGroupID());
				PurInfoDtl.setLong("D_StorageLocationID", rfqDtl.getStorageLocationID());
				PurInfoDtl.setNumeric("D_ReferenceValue", rfqDtl.getNetAmount());
				totalNetAmount = totalNetAmount.add(rfqDtl.getNetAmount());
			}
			// The previous document number shown is the first line's SrcDocumentNumber.
			documentNumber = rfqDtls.get(0).getSrcDocumentNumber();
		} else if (BillKey.equalsIgnoreCase("MM_PurchaseRequisition")) {
			List<EMM_PurchaseRequisitionDtl> prDtls = EMM_PurchaseRequisitionDtl.loader(_context).SOID(curDocID)
					.loadList();
			disIndex = prDtls.size();
			for (EMM_PurchaseRequisitionDtl prDtl : prDtls) {
				PurInfoDtl.append();
				Long itemCategoryID = prDtl.getItemCategoryID();
				EMM_ItemCategories itemCategories = EMM_ItemCategories.load(_context, itemCategoryID);
				String itemCategory = itemCategories.getCode() + itemCategories.getName();
				PurInfoDtl.setNumeric("D_Item4Document", TypeConvertor.toBigDecimal(prDtl.getSequence()));
				PurInfoDtl.setString("D_ItemCategory", itemCategory);
				PurInfoDtl.setLong("D_MaterialID", prDtl.getMaterialID());
				PurInfoDtl.setLong("D_PlantID", prDtl.getPlantID());
				PurInfoDtl.setString("D_Description", prDtl.getShortText());
				// Requisition lines set no reference value, so totalNetAmount stays zero for them.
				PurInfoDtl.setNumeric("D_Quantity", prDtl.getBusinessQuantity());
				totalQuantity = totalQuantity.add(prDtl.getBusinessQuantity());
				PurInfoDtl.setLong("D_UnitID", prDtl.getBaseUnitID());
				PurInfoDtl.setLong("D_CurrencyID", prDtl.getCurrencyID());
				PurInfoDtl.setLong("D_MaterialGroupID", prDtl.getMaterialGroupID());
				PurInfoDtl.setLong("D_StorageLocationID", prDtl.getStorageLocationID());
			}
			documentNumber = prDtls.get(0).getSrcDocumentNumber();
		} else if (BillKey.equalsIgnoreCase("MM_Contract")) {
			List<EMM_ContractDtl> contractDtls = EMM_ContractDtl.loader(_context).SOID(curDocID).loadList();
			disIndex = contractDtls.size();
			for (EMM_ContractDtl contractDtl : contractDtls) {
				PurInfoDtl.append();
				Long itemCategoryID = contractDtl.getItemCategoryID();
				EMM_ItemCategories itemCategories = EMM_ItemCategories.load(_context, itemCategoryID);
				String itemCategory = itemCategories.getCode() + itemCategories.getName();
				PurInfoDtl.setNumeric("D_Item4Document", TypeConvertor.toBigDecimal(contractDtl.getSequence()));
				PurInfoDtl.setString("D_ItemCategory", itemCategory);
				PurInfoDtl.setLong("D_MaterialID", contractDtl.getMaterialID());
				PurInfoDtl.setLong("D_PlantID", contractDtl.getPlantID());
				PurInfoDtl.setString("D_Description", contractDtl.getShortText());
				PurInfoDtl.setNumeric("D_Quantity", contractDtl.getQuantity());
				totalQuantity = totalQuantity.add(contractDtl.getQuantity());
				PurInfoDtl.setLong("D_UnitID", contractDtl.getUnitID());
				PurInfoDtl.setLong("D_CurrencyID", contractDtl.getCurrencyID());
				PurInfoDtl.setLong("D_MaterialGroupID", contractDtl.getMaterialGroupID());
				PurInfoDtl.setLong("D_StorageLocationID", contractDtl.getStorageLocationID());
				PurInfoDtl.setNumeric("D_ReferenceValue", contractDtl.getNetAmount());
				totalNetAmount = totalNetAmount.add(contractDtl.getNetAmount());
			}
			documentNumber = contractDtls.get(0).getSrcDocumentNumber();
		} else if (BillKey.equalsIgnoreCase("MM_PurchaseOrder")) {
			List<EMM_PurchaseOrderDtl> purcDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(curDocID).loadList();
			disIndex = purcDtls.size();
			for (EMM_PurchaseOrderDtl poDtl : purcDtls) {
				PurInfoDtl.append();
				Long itemCategoryID = poDtl.getItemCategoryID();
				EMM_ItemCategories itemCategories = EMM_ItemCategories.load(_context, itemCategoryID);
				String itemCategory = itemCategories.getCode() + itemCategories.getName();
				PurInfoDtl.setNumeric("D_Item4Document", TypeConvertor.toBigDecimal(poDtl.getSequence()));
				PurInfoDtl.setString("D_ItemCategory", itemCategory);
				PurInfoDtl.setLong("D_MaterialID", poDtl.getMaterialID());
				PurInfoDtl.setLong("D_PlantID", poDtl.getPlantID());
				PurInfoDtl.setString("D_Description", poDtl.getShortText());
				PurInfoDtl.setNumeric("D_Quantity", poDtl.getQuantity());
				totalQuantity = totalQuantity.add(poDtl.getQuantity());
				PurInfoDtl.setLong("D_UnitID", poDtl.getBaseUnitID());
				PurInfoDtl.setLong("D_CurrencyID", poDtl.getCurrencyID());
				PurInfoDtl.setLong("D_MaterialGroupID", poDtl.getMaterialGroupID());
				PurInfoDtl.setLong("D_StorageLocationID", poDtl.getStorageLocationID());
				PurInfoDtl.setNumeric("D_ReferenceValue", poDtl.getOrderAmount());
				totalNetAmount = totalNetAmount.add(poDtl.getOrderAmount());
			}
			documentNumber = purcDtls.get(0).getSrcDocumentNumber();
		} else if (BillKey.equalsIgnoreCase("MM_InboundDelivery")) {
			List<EMM_InboundDeliveryDtl> idDtls = EMM_InboundDeliveryDtl.loader(_context).SOID(curDocID).loadList();
			disIndex = idDtls.size();
			for (EMM_InboundDeliveryDtl idDtl : idDtls) {
				PurInfoDtl.append();
				Long itemCategoryID = idDtl.getItemCategoryID();
				// Delivery lines take their item category from ESD_ItemCategories and set no
				// currency or reference value.
				ESD_ItemCategories itemCategories = ESD_ItemCategories.load(_context, itemCategoryID);
				String itemCategory = itemCategories.getCode() + itemCategories.getName();
				PurInfoDtl.setNumeric("D_Item4Document", TypeConvertor.toBigDecimal(idDtl.getSequence()));
				PurInfoDtl.setString("D_ItemCategory", itemCategory);
				PurInfoDtl.setLong("D_MaterialID", idDtl.getMaterialID());
				PurInfoDtl.setLong("D_PlantID", idDtl.getPlantID());
				PurInfoDtl.setString("D_Description", idDtl.getDescription());
				PurInfoDtl.setNumeric("D_Quantity", idDtl.getBusinessQuantity());
				totalQuantity = totalQuantity.add(idDtl.getBusinessQuantity());
				PurInfoDtl.setLong("D_UnitID", idDtl.getBaseUnitID());
				PurInfoDtl.setLong("D_StorageLocationID", idDtl.getStorageLocationID());
			}
			documentNumber = idDtls.get(0).getSrcDocumentNumber();
		} else if (BillKey.equalsIgnoreCase("MM_MSEG")) {
			// Lines with Direction 1 are tried first; only when none come back are lines with
			// Direction -1 used.
			List<EMM_MaterialDocument> mDocuments = EMM_MaterialDocument.loader(_context).SOID(curDocID)
					.Direction(1).loadList();
			if (mDocuments == null) {
				mDocuments = EMM_MaterialDocument.loader(_context).SOID(curDocID)
						.Direction(-1).loadList();
			}
			disIndex = mDocuments.size();
			// The first line's move type decides below how documentNumber is found.
			Long moveType = mDocuments.get(0).getMoveTypeID();
			int i = 1;
			for (EMM_MaterialDocument document : mDocuments) {
				Long moveTypeID = document.getMoveTypeID();
				EMM_MoveType moveType2 = EMM_MoveType.load(_context, moveTypeID);
				String itemCategory = moveType2.getCode() + moveType2.getName();
				PurInfoDtl.append();
				PurInfoDtl.setString("D_ItemCategory", itemCategory);
				// Item numbers are a running counter from 1, not a stored sequence.
				PurInfoDtl.setNumeric("D_Item4Document", TypeConvertor.toBigDecimal(i++));
				PurInfoDtl.setLong("D_MaterialID", document.getMaterialID());
				PurInfoDtl.setLong("D_PlantID", document.getPlantID());
				PurInfoDtl.setString("D_Description", document.getShortText());
				PurInfoDtl.setNumeric("D_Quantity", document.getBusinessQuantity());
				totalQuantity = totalQuantity.add(document.getBusinessQuantity());
				PurInfoDtl.setLong("D_UnitID", document.getBaseUnitID());
				PurInfoDtl.setLong("D_StorageLocationID", document.getStorageLocationID());
				PurInfoDtl.setNumeric("D_ReferenceValue", document.getBaseMoney());
				totalNetAmount = totalNetAmount.add(document.getBaseMoney());
			}
			// Material documents from a delivery show the delivery number; move types 122 or 102
			// show the order named by SrcPOBillID, 541 or 542 the order named by SrcUBBillID, and
			// any other move type shows the DataBillKey text itself.
			if (mDocuments.get(0).getDataBillKey().equalsIgnoreCase("MM_InboundDelivery")) {
				documentNumber = mDocuments.get(0).getDeliveryNo();
			} else if (moveType.equals(moveType122) || moveType.equals(moveType102)) {
				documentNumber = EMM_PurchaseOrderHead.load(_context, mDocuments.get(0).getSrcPOBillID())
						.getDocumentNumber();
			} else if (moveType.equals(moveType541) || moveType.equals(moveType542)) {
				documentNumber = EMM_PurchaseOrderHead.load(_context, mDocuments.get(0).getSrcUBBillID())
						.getDocumentNumber();
			} else {
				documentNumber = mDocuments.get(0).getDataBillKey();
			}
		} else if (BillKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			List<EMM_IncomingInvoiceDtl> iiDtls = EMM_IncomingInvoiceDtl.loader(_context).SOID(curDocID).loadList();
			disIndex = iiDtls.size();
			for (EMM_IncomingInvoiceDtl iidtl : iiDtls) {
				PurInfoDtl.append();
				Long itemCategoryID = iidtl.getItemCategoryID();
				// An invoice line without its own item category takes the one on its source order
				// line, loaded through getMidContext(); if neither is positive the category text
				// stays empty.
				if (itemCategoryID <= 0) {
					Long srcPOBillDtlID = iidtl.getSrcPOBillDtlID();
					if (srcPOBillDtlID > 0) {
						EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.loader(getMidContext()).OID(srcPOBillDtlID)
								.load();
						itemCategoryID = poDtl == null ? 0 : poDtl.getItemCategoryID();
					}
				}
				String itemCategory = "";
				if (itemCategoryID > 0) {
					EMM_ItemCategories itemCategories = EMM_ItemCategories.load(_context, itemCategoryID);
					itemCategory = itemCategories.getCode() + itemCategories.getName();
				}
				PurInfoDtl.setNumeric("D_Item4Document", TypeConvertor.toBigDecimal(iidtl.getSequence()));
				PurInfoDtl.setString("D_ItemCategory", itemCategory);
				PurInfoDtl.setLong("D_MaterialID", iidtl.getMaterialID());
				PurInfoDtl.setLong("D_PlantID", iidtl.getPlantID());
				PurInfoDtl.setString("D_Description", iidtl.getShortText());
				PurInfoDtl.setLong("D_MaterialGroupID", iidtl.getMaterialGroupID());
				PurInfoDtl.setNumeric("D_Quantity", iidtl.getQuantity());
				totalQuantity = totalQuantity.add(iidtl.getQuantity());
				PurInfoDtl.setLong("D_UnitID", iidtl.getBaseUnitID());
				PurInfoDtl.setLong("D_CurrencyID", iidtl.getCurrencyID());
				PurInfoDtl.setNumeric("D_ReferenceValue", iidtl.getNetAmount());
				totalNetAmount = totalNetAmount.add(iidtl.getNetAmount());
			}
			documentNumber = iiDtls.get(0).getSrcDocumentNumber();
		} else if (BillKey.equalsIgnoreCase("FI_Voucher")) {
			EFI_VoucherDtl_Entry voucherDtl = EFI_VoucherDtl_Entry.loader(_context).SOID(curDocID).loadList().get(0);
			PurInfoDtl.append();
			PurInfoDtl.setNumeric("D_Item4Document", TypeConvertor.toBigDecimal(1));
			PurInfoDtl.setLong("D_CurrencyID", voucherDtl.getItemCurrencyID());
			PurInfoDtl.setLong("D_DocumentDate", ddtae);
			PurInfoDtl.setString("D_DocumentNo", dNo);
			PurInfoDtl.setString("D_Status", docStatus);
			PurInfoDtl.setNumeric("D_ReferenceValue", voucherDtl.getMoney());
			myDoc.addDirtyTableFlag("EMM_PurchaseInfoDtl");
			return;
		}
		// With one line, the document-level fields go onto the last appended row; with more, an
		// extra row holds the quantity and value totals. Example: order lines of 2, 3 and 5 units
		// give a fourth row with quantity 10.
		if (disIndex == 1) {
			PurInfoDtl.setString("D_DocumentNo", dNo);
			PurInfoDtl.setLong("D_DocumentDate", ddtae);
			PurInfoDtl.setString("D_PreDocumentNo", documentNumber);
			PurInfoDtl.setString("D_Status", docStatus);
		} else {
			PurInfoDtl.append();
			PurInfoDtl.setNumeric("D_Quantity", totalQuantity);
			PurInfoDtl.setNumeric("D_ReferenceValue", totalNetAmount);
			PurInfoDtl.setString("D_DocumentNo", dNo);
			PurInfoDtl.setLong("D_DocumentDate", ddtae);
			PurInfoDtl.setString("D_PreDocumentNo", documentNumber);
			PurInfoDtl.setString("D_Status", docStatus);
		}
		// Flags EMM_PurchaseInfoDtl as changed on the document.
		myDoc.addDirtyTableFlag("EMM_PurchaseInfoDtl");
	}

	/**
	 * Fills a quotation row: a fixed billing-type label, the quotation's document type as item
	 * category, number and date; with isItem also the given line's quantity, unit, currency,
	 * storage location and ID, otherwise only the line count. No status is set here; the one
	 * displayed comes from rfqStat.
	 */
	private EMM_PurchaseVoucherFlowDtl fillRfqFlowDtl(EMM_PurchaseVoucherFlowDtl flowDtl, Long curBillID, Long lineID,
			int level) throws Throwable {
		EMM_RequestForQuotationHead rfqHead = (EMM_RequestForQuotationHead) EMM_RequestForQuotationHead.load(_context,
				curBillID);
		Long rfqType = rfqHead.getRFQType();
		EMM_DocumentTypes docType = (EMM_DocumentTypes) EMM_DocumentTypes.load(_context, rfqType);
		String documentReason = "";
		String itemCategory = docType.getCode() + docType.getName();
		String billingType = "询报价";
		flowDtl.setTree(TypeConvertor.toString(level));
		flowDtl.setBillKey("MM_RequestForQuotation");
		flowDtl.setBillingType(billingType);
		flowDtl.setDocumentNo(rfqHead.getDocumentNumber());
		flowDtl.setDocumentDate(rfqHead.getDocumentDate());
		flowDtl.setCurBillID(curBillID);
		flowDtl.setItemCategory(itemCategory);
		if (isItem) {
			EMM_RequestForQuotationDtl rfqd = (EMM_RequestForQuotationDtl) EMM_RequestForQuotationDtl.load(_context,
					lineID);
			flowDtl.setQuantity(rfqd.getQuantity());
			flowDtl.setUnitID(rfqd.getUnitID());
			flowDtl.setCurrencyID(rfqd.getOrderCurrencyID());
			flowDtl.setStorageLocationID(rfqd.getStorageLocationID());
			flowDtl.setCurBillDtlID(rfqd.getOID());
			flowDtl.setItem(1);
		} else {
			flowDtl.setItem(EMM_RequestForQuotationDtl.loader(_context).SOID(curBillID).loadList().size());
		}
		return flowDtl;
	}

	/**
	 * Fills a requisition row and derives its status from pushed against base quantity. For a
	 * single line: C when the pushed quantity reaches base, B when some but not all is pushed, A
	 * when nothing is.
	 */
	private EMM_PurchaseVoucherFlowDtl fillRequisitionFlowDtl(EMM_PurchaseVoucherFlowDtl flowDtl, Long curBillID,
			Long lineID, int level) throws Throwable {
		EMM_PurchaseRequisitionHead pRHead = (EMM_PurchaseRequisitionHead) EMM_PurchaseRequisitionHead.load(_context,
				curBillID);
		Long docTypeID = pRHead.getDocumentTypeID();
		EMM_DocumentTypes docType = (EMM_DocumentTypes) EMM_DocumentTypes.load(_context, docTypeID);
		String documentReason = "";
		String itemCategory = docType.getCode() + docType.getName();
		String billingType = "采购申请";
		flowDtl.setTree(TypeConvertor.toString(level));
		flowDtl.setBillKey("MM_PurchaseRequisition");
		flowDtl.setBillingType(billingType);
		flowDtl.setDocumentNo(pRHead.getDocumentNumber());
		flowDtl.setDocumentDate(pRHead.getDocumentDate());
		flowDtl.setCurBillID(curBillID);
		flowDtl.setItemCategory(itemCategory);
		if (!isItem) {
			List<EMM_PurchaseRequisitionDtl> pDtls = EMM_PurchaseRequisitionDtl.loader(_context).SOID(curBillID)
					.loadList();
			flowDtl.setItem(pDtls.size());
			int equals = 0;
			int allequal = 0;
			// Counts fully pushed lines and stops at the first partly pushed one. Example:
			// pushed/base 10/10, 0/5, 0/4 gives one full line and no partial line, so neither C
			// nor A applies and the status is B. A requisition with no lines gives 0 equal to 0
			// and C.
			for (EMM_PurchaseRequisitionDtl pDtl : pDtls) {
				if (pDtl.getPushedBaseQuantity().compareTo(pDtl.getBaseQuantity()) >= 0) {
					equals += 1;
				} else if (pDtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {
					allequal += 1;
					break;
				}
			}
			if (equals == pDtls.size()) {
				flowDtl.setStatus("C");
				return flowDtl;
			}
			if (!(equals > 0 || allequal > 0)) {
				flowDtl.setStatus("A");
				return flowDtl;
			}
			flowDtl.setStatus("B");
			return flowDtl;
		}
		EMM_PurchaseRequisitionDtl pDtl = (EMM_PurchaseRequisitionDtl) EMM_PurchaseRequisitionDtl.load(_context,
				lineID);
		flowDtl.setQuantity(pDtl.getBusinessQuantity());
		flowDtl.setUnitID(pDtl.getBusinessUnitID());
		flowDtl.setCurrencyID(pDtl.getCurrencyID());
		flowDtl.setStorageLocationID(pDtl.getStorageLocationID());
		flowDtl.setCurBillDtlID(pDtl.getOID());
		flowDtl.setItem(1);
		if (pDtl.getPushedBaseQuantity().compareTo(pDtl.getBaseQuantity()) >= 0) {
			flowDtl.setStatus("C");
		} else if (pDtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {
			flowDtl.setStatus("B");
		} else {
			flowDtl.setStatus("A");
		}
		return flowDtl;
	}

	/**
	 * Contract rows take currency from the head and reference value from the given line's net
	 * amount, or the sum over all lines when isItem is false. No status is set; contractStat
	 * supplies the displayed one.
	 */
	private EMM_PurchaseVoucherFlowDtl fillContractFlowDtl(EMM_PurchaseVoucherFlowDtl flowDtl, Long headID, Long lineID,
			int level) throws Throwable {
		EMM_ContractHead contractHead = (EMM_ContractHead) EMM_ContractHead.load(_context, headID);
		Long docTypeID = contractHead.getAgreementTypeID();
		EMM_DocumentTypes docType = (EMM_DocumentTypes) EMM_DocumentTypes.load(_context, docTypeID);
		String documentReason = "";
		String itemCategory = docType.getCode() + docType.getName();
		String billingType = "采购合同";
		flowDtl.setTree(TypeConvertor.toString(level));
		flowDtl.setBillKey("MM_Contract");
		flowDtl.setBillingType(billingType);
		flowDtl.setDocumentNo(contractHead.getDocumentNumber());
		flowDtl.setDocumentDate(contractHead.getDocumentDate());
		flowDtl.setCurBillID(headID);
		flowDtl.setCurrencyID(contractHead.getCurrencyID());
		flowDtl.setItemCategory(itemCategory);
		BigDecimal itemValue = new BigDecimal(0);
		if (isItem) {
			EMM_ContractDtl cDtl = (EMM_ContractDtl) EMM_ContractDtl.load(_context, lineID);
			flowDtl.setQuantity(cDtl.getQuantity());
			flowDtl.setUnitID(cDtl.getUnitID());
			flowDtl.setStorageLocationID(cDtl.getStorageLocationID());
			flowDtl.setCurBillDtlID(cDtl.getOID());
			flowDtl.setReferenceValue(cDtl.getNetAmount());
			flowDtl.setItem(1);
		} else {
			List<EMM_ContractDtl> cDtls = EMM_ContractDtl.loader(_context).SOID(headID).loadList();
			for (EMM_ContractDtl cDtl : cDtls) {
				itemValue = itemValue.add(cDtl.getNetAmount());
			}
			flowDtl.setItem(cDtls.size());
			flowDtl.setReferenceValue(itemValue);
		}
		return flowDtl;
	}

	/**
	 * Fills an order row; for a single line the status is C when its delivery is flagged complete,
	 * otherwise B or A depending on whether the delivery schedule line found by POID shows a
	 * received quantity above zero.
	 */
	private EMM_PurchaseVoucherFlowDtl fillPurchaseOrderFlowDtl(EMM_PurchaseVoucherFlowDtl flowDtl, Long headID,
			Long lineID, int level) throws Throwable {
		EMM_PurchaseOrderHead purHead = (EMM_PurchaseOrderHead) EMM_PurchaseOrderHead.load(_context, headID);
		Long docTypeID = purHead.getDocumentTypeID();
		EMM_DocumentTypes docType = (EMM_DocumentTypes) EMM_DocumentTypes.load(_context, docTypeID);
		String documentReason = "";
		String itemCategory = docType.getCode() + docType.getName();
		String billingType = "采购订单";
		flowDtl.setTree(TypeConvertor.toString(level));
		flowDtl.setBillKey("MM_PurchaseOrder");
		flowDtl.setBillingType(billingType);
		flowDtl.setDocumentNo(purHead.getDocumentNumber());
		flowDtl.setDocumentDate(purHead.getDocumentDate());
		flowDtl.setCurBillID(headID);
		flowDtl.setCurrencyID(purHead.getCurrencyID());
		flowDtl.setItemCategory(itemCategory);
		// For the whole order, completed lines are counted, lines with nothing received are
		// skipped, and the scan stops at the first line with a received quantity. C needs every
		// line complete, A means none complete and none received, anything else is B. Example: one
		// complete line and one with nothing received gives B.
		if (!isItem) {
			int allEqual = 0;
			int requant = 0;
			List<EMM_PurchaseOrderDtl> purDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(headID).loadList();
			BigDecimal totalnetAmount = new BigDecimal(0);
			for (EMM_PurchaseOrderDtl purDtl : purDtls) {
				totalnetAmount = totalnetAmount.add(purDtl.getOrderAmount());
				if (purDtl.getIsDeliveryCompleted() == 1) {
					allEqual += 1;
				} else {
					EMM_PO_DeliveryScheduleDtl scDtl = (EMM_PO_DeliveryScheduleDtl) EMM_PO_DeliveryScheduleDtl
							.loader(_context).POID(purDtl.getOID()).load();
					BigDecimal recan = (scDtl.getReceivedQuantity());
					if (!(recan.compareTo(BigDecimal.ZERO) > 0)) {
						continue;
					}
					requant += 1;
					break;
				}
			}
			flowDtl.setItem(purDtls.size());
			flowDtl.setReferenceValue(totalnetAmount);
			if (allEqual == purDtls.size()) {
				flowDtl.setStatus("C");
				return flowDtl;
			}
			if (!(allEqual > 0 || requant > 0)) {
				flowDtl.setStatus("A");
				return flowDtl;
			}
			flowDtl.setStatus("B");
			return flowDtl;
		}
		EMM_PurchaseOrderDtl purDtl = (EMM_PurchaseOrderDtl) EMM_PurchaseOrderDtl.load(_context, lineID);
		flowDtl.setQuantity(purDtl.getQuantity());
		flowDtl.setUnitID(purDtl.getUnitID());
		flowDtl.setReferenceValue((purDtl.getOrderAmount()));
		flowDtl.setStorageLocationID(purDtl.getStorageLocationID());
		flowDtl.setCurBillDtlID(purDtl.getOID());
		flowDtl.setItem(1);
		if (purDtl.getIsDeliveryCompleted() == 1) {
			flowDtl.setStatus("C");
		} else {
			EMM_PO_DeliveryScheduleDtl scDtl = (EMM_PO_DeliveryScheduleDtl) EMM_PO_DeliveryScheduleDtl.loader(_context)
					.POID(lineID).load();
			BigDecimal recan = (scDtl.getReceivedQuantity());
			if (!(recan.compareTo(BigDecimal.ZERO) > 0)) {
				flowDtl.setStatus("A");
			} else {
				flowDtl.setStatus("B");
			}
		}
		return flowDtl;
	}

	/**
	 * Delivery rows are C outright when the head's IsAuto2MSEG is 1; otherwise the status compares
	 * the pushed goods-receipt quantities with the base quantity.
	 */
	private EMM_PurchaseVoucherFlowDtl fillInboundDeliveryFlowDtl(EMM_PurchaseVoucherFlowDtl flowDtl, Long headID,
			Long lineID, int level) throws Throwable {
		EMM_InboundDeliveryHead idHead = (EMM_InboundDeliveryHead) EMM_InboundDeliveryHead.load(_context, headID);
		String documentReason = "";
		Long deliveryBillingTypeID = idHead.getDeliveryBillingTypeID();
		SD_DeliveryBillingType deliveryBillType = SD_DeliveryBillingType.load(_context, deliveryBillingTypeID);
		String itemCategory = deliveryBillType.getCode() + deliveryBillType.getName();
		String billingType = "内向交货单";
		flowDtl.setTree(TypeConvertor.toString(level));
		flowDtl.setBillKey("MM_InboundDelivery");
		flowDtl.setBillingType(billingType);
		flowDtl.setDocumentNo(idHead.getDocumentNumber());
		flowDtl.setDocumentDate(idHead.getDocumentDate());
		flowDtl.setCurBillID(headID);
		flowDtl.setItemCategory(itemCategory);
		if (isItem) {
			EMM_InboundDeliveryDtl idDtl = (EMM_InboundDeliveryDtl) EMM_InboundDeliveryDtl.load(_context, lineID);
			flowDtl.setQuantity(idDtl.getBusinessQuantity());
			flowDtl.setUnitID(idDtl.getBusinessUnitID());
			flowDtl.setStorageLocationID(idDtl.getStorageLocationID());
			flowDtl.setCurBillDtlID(idDtl.getOID());
			flowDtl.setItem(1);
			if (idHead.getIsAuto2MSEG() == 1) {
				flowDtl.setStatus("C");
				return flowDtl;
			}
			// Single line: C once OverPushGRQuantity, OverPushGRQuantity105 or
			// OverPushGRQuantity109 reaches base; otherwise B if OverPushGRQuantity, 103 or 107 is
			// above zero, else A. Example: base 10, OverPushGRQuantity 4, others 0 gives B.
			if (idDtl.getOverPushGRQuantity().compareTo(idDtl.getBaseQuantity()) < 0
					&& idDtl.getOverPushGRQuantity105().compareTo(idDtl.getBaseQuantity()) < 0
					&& idDtl.getOverPushGRQuantity109().compareTo(idDtl.getBaseQuantity()) < 0) {

				if (idDtl.getOverPushGRQuantity().compareTo(BigDecimal.ZERO) > 0
						|| idDtl.getOverPushGRQuantity103().compareTo(BigDecimal.ZERO) > 0
						|| idDtl.getOverPushGRQuantity107().compareTo(BigDecimal.ZERO) > 0) {
					flowDtl.setStatus("B");
					return flowDtl;
				}
				flowDtl.setStatus("A");
				return flowDtl;
			}
			flowDtl.setStatus("C");
			return flowDtl;
		}
		List<EMM_InboundDeliveryDtl> idDtls = EMM_InboundDeliveryDtl.loader(_context).SOID(headID).loadList();
		flowDtl.setItem(idDtls.size());
		if (idHead.getIsAuto2MSEG() == 1) {
			flowDtl.setStatus("C");
			return flowDtl;
		}
		int allEqual = 0;
		int requan = 0;
		// Whole delivery: the same tests per line, counting full lines and stopping at the first
		// partial one; C when every line is full, A when none is full or partial, else B.
		for (EMM_InboundDeliveryDtl idDtl : idDtls) {
			if (idDtl.getOverPushGRQuantity().compareTo(idDtl.getBaseQuantity()) >= 0
					|| idDtl.getOverPushGRQuantity105().compareTo(idDtl.getBaseQuantity()) >= 0
					|| idDtl.getOverPushGRQuantity109().compareTo(idDtl.getBaseQuantity()) >= 0) {
				allEqual += 1;
			} else if (idDtl.getOverPushGRQuantity().compareTo(BigDecimal.ZERO) > 0
					|| idDtl.getOverPushGRQuantity103().compareTo(BigDecimal.ZERO) > 0
					|| idDtl.getOverPushGRQuantity107().compareTo(BigDecimal.ZERO) > 0) {
				requan += 1;
				break;
			}
		}
		if (allEqual == idDtls.size()) {
			flowDtl.setStatus("C");
			return flowDtl;
		}
		if (!(allEqual > 0 || requan > 0)) {
			flowDtl.setStatus("A");
			return flowDtl;
		}
		flowDtl.setStatus("B");
		return flowDtl;
	}

	/**
	 * Invoice rows are always status C; billing type is the name of the BK_VoucherType loaded by
	 * the head's document type ID, and value and currency come from the head.
	 */
	private EMM_PurchaseVoucherFlowDtl fillIncomingInvoiceFlowDtl(EMM_PurchaseVoucherFlowDtl flowDtl, Long headID,
			Long lineID, int level) throws Throwable {
		EMM_IncomingInvoiceHead iiHead = (EMM_IncomingInvoiceHead) EMM_IncomingInvoiceHead.load(_context, headID);
		Long docTypeID = iiHead.getDocumentTypeID();
		BK_VoucherType vType = BK_VoucherType.load(_context, docTypeID);
		String vDesc = vType.getName();
		flowDtl.setTree(TypeConvertor.toString(level));
		flowDtl.setBillKey("MM_IncomingInvoice");
		flowDtl.setBillingType(vDesc);
		flowDtl.setDocumentNo(iiHead.getDocumentNumber());
		flowDtl.setDocumentDate(iiHead.getDocumentDate());
		flowDtl.setCurBillID(headID);
		flowDtl.setReferenceValue((iiHead.getNetAmount()));
		flowDtl.setCurrencyID(iiHead.getCurrencyID());
		flowDtl.setStatus("C");
		int transHandle = iiHead.getTransactionHandle();
		// Transaction handles 1, 2 and 3 select their own labels; any other value, including 0,
		// gets the fourth label.
		String itemCategory = (transHandle == 1) ? "1 发票"
				: (transHandle == 2) ? "2 贷方凭证" : (transHandle == 3) ? "3 后续借计" : "4 后续贷记";
		flowDtl.setItemCategory(itemCategory);
		// Line detail adds quantity, unit and line ID but no storage location; the reference value
		// stays the head's net amount.
		if (isItem) {
			EMM_IncomingInvoiceDtl iiDtl = (EMM_IncomingInvoiceDtl) EMM_IncomingInvoiceDtl.load(_context, lineID);
			flowDtl.setQuantity(iiDtl.getQuantity());
			flowDtl.setUnitID(iiDtl.getUnitID());
			flowDtl.setCurBillDtlID(iiDtl.getOID());
			flowDtl.setItem(1);
		} else {
			List<EMM_IncomingInvoiceDtl> ii = EMM_IncomingInvoiceDtl.loader(_context).SOID(headID).loadList();
			flowDtl.setItem(ii.size());
		}
		return flowDtl;
	}

	/**
	 * Voucher rows always describe the one entry line passed in, whatever isItem is, with status C
	 * and item count 1; item category is the voucher type code plus name.
	 */
	private EMM_PurchaseVoucherFlowDtl fillFiVoucherFlowDtl(EMM_PurchaseVoucherFlowDtl flowDtl, Long headID,
			Long lineID, int level) throws Throwable {
		EFI_VoucherHead voHead = (EFI_VoucherHead) EFI_VoucherHead.load(_context, headID);
		Long typeID = voHead.getVoucherTypeID();
		BK_VoucherType vType = BK_VoucherType.load(_context, typeID);
		String itemCategory = vType.getCode() + vType.getName();
		String billingType = "会计凭证";
		flowDtl.setTree(TypeConvertor.toString(level));
		flowDtl.setBillKey("FI_Voucher");
		flowDtl.setBillingType(billingType);
		flowDtl.setItemCategory(itemCategory);
		flowDtl.setDocumentNo(voHead.getDocumentNumber());
		flowDtl.setDocumentDate(voHead.getDocumentDate());
		flowDtl.setCurBillID(headID);
		EFI_VoucherDtl_Entry voDtl = (EFI_VoucherDtl_Entry) EFI_VoucherDtl_Entry.load(_context, lineID);
		flowDtl.setQuantity(voDtl.getQuantity());
		flowDtl.setUnitID(voDtl.getBaseUnitID());
		flowDtl.setReferenceValue((voDtl.getMoney()));
		flowDtl.setCurrencyID(voDtl.getItemCurrencyID());
		flowDtl.setCurBillDtlID(voDtl.getOID());
		flowDtl.setStatus("C");
		flowDtl.setItem(1);
		return flowDtl;
	}

	/**
	 * Material document rows take their item category from the move type of the given line, count
	 * all lines under the same head as items, and are always status C.
	 */
	private EMM_PurchaseVoucherFlowDtl fillMaterialDocFlowDtl(EMM_PurchaseVoucherFlowDtl flowDtl, Long headID,
			Long lineID, int level) throws Throwable {
		EMM_MaterialDocumentHead md = (EMM_MaterialDocumentHead) EMM_MaterialDocumentHead.loader(_context).OID(headID)
				.load();
		EMM_MaterialDocument MSEG = (EMM_MaterialDocument) EMM_MaterialDocument.loader(_context).OID(lineID).load();
		List<EMM_MaterialDocument> nextMsegs = EMM_MaterialDocument.loader(_context).SOID(headID).loadList();
		Long moveTypeID = MSEG.getMoveTypeID();

		EMM_MoveType moveType = (EMM_MoveType) EMM_MoveType.loader(_context).OID(moveTypeID).load();
		String itemCategory = moveType.getCode() + moveType.getName();
		String billingType = "物料凭证";
		flowDtl.setBillKey("MM_MSEG");
		flowDtl.setTree(TypeConvertor.toString(level));
		flowDtl.setBillingType(billingType);
		flowDtl.setDocumentNo(md.getDocumentNumber());
		flowDtl.setDocumentDate(md.getDocumentDate());
		flowDtl.setCurBillID(headID);
		flowDtl.setItemCategory(itemCategory);
		// Quantity is shown only when the head has exactly one line; unit, storage location and
		// line ID come from the given line in every case.
		if (nextMsegs.size() == 1) {
			flowDtl.setQuantity(MSEG.getBusinessQuantity());
		}
		flowDtl.setUnitID(MSEG.getBusinessUnitID());
		flowDtl.setStorageLocationID(MSEG.getStorageLocationID());
		flowDtl.setCurBillDtlID(MSEG.getOID());
		flowDtl.setStatus("C");
		flowDtl.setItem(nextMsegs.size());
		return flowDtl;
	}

	/**
	 * Order lines whose source is this contract head, reduced to one per consecutive order number;
	 * null when none.
	 */
	private List<EMM_PurchaseOrderDtl> loadPurchaseOrdersByContract(Long curHeadID) throws Throwable {
		List<EMM_PurchaseOrderDtl> poDtls = EMM_PurchaseOrderDtl.loader(_context).SrcBillKey("MM_Contract")
				.SrcSOID(curHeadID).loadList();
		poDtls = distinctPurchaseOrderDtls(poDtls);
		return poDtls;
	}

	/**
	 * Order lines whose source is this requisition head, reduced to one per consecutive order
	 * number; null when none.
	 */
	private List<EMM_PurchaseOrderDtl> loadPurchaseOrdersByRequisition(Long curHeadID) throws Throwable {
		List<EMM_PurchaseOrderDtl> poDtls = EMM_PurchaseOrderDtl.loader(_context)
				.SrcBillKey("MM_PurchaseRequisition").SrcSOID(curHeadID).loadList();
		poDtls = distinctPurchaseOrderDtls(poDtls);
		return poDtls;
	}

	/**
	 * Material document lines that reference the head through SrcUBBillID, one per consecutive
	 * material-document head; null when none.
	 */
	private List<EMM_MaterialDocument> loadMaterialDocsByUbBill(Long curHeadID) throws Throwable {
		List<EMM_MaterialDocument> materialDocs = EMM_MaterialDocument.loader(_context).SrcUBBillID(curHeadID)
				.loadList();
		materialDocs = distinctMaterialDocsBySoid(materialDocs);
		return materialDocs;
	}

	/**
	 * Delivery lines whose SrcSOID is this order head, one per consecutive delivery number; null
	 * when none, which collectDownstreamMessages reads as an order without deliveries.
	 */
	private List<EMM_InboundDeliveryDtl> loadInboundDtlsBySrcSo(Long curHeadID) throws Throwable {
		List<EMM_InboundDeliveryDtl> idDtls = EMM_InboundDeliveryDtl.loader(_context).SrcSOID(curHeadID).loadList();
		idDtls = distinctInboundDtls(idDtls);
		return idDtls;
	}

	/**
	 * Material document lines whose SrcPOBillID is this order head, one per consecutive
	 * material-document head; null when none.
	 */
	private List<EMM_MaterialDocument> loadMaterialDocsByPo(Long soid) throws Throwable {
		List<EMM_MaterialDocument> mdpos = EMM_MaterialDocument.loader(_context).SrcPOBillID(soid).loadList();
		mdpos = distinctMaterialDocsBySoid(mdpos);
		return mdpos;
	}

	/**
	 * Like loadMaterialDocsByPo but with extra filters on SrcInboundDeliveryBillID (0, then the
	 * pair 0 and -1) and on SrcPOConfirmBillDtlID 0.
	 */
	private List<EMM_MaterialDocument> loadMaterialDocsByPoFiltered(Long soid) throws Throwable {
		Long[] pays = { TypeConvertor.toLong(0), TypeConvertor.toLong(-1) };
		List<EMM_MaterialDocument> mdpos = EMM_MaterialDocument.loader(_context).SrcPOBillID(soid)
				.SrcInboundDeliveryBillID(TypeConvertor.toLong(0)).SrcInboundDeliveryBillID(pays)
				.SrcPOConfirmBillDtlID(TypeConvertor.toLong(0)).loadList();
		mdpos = distinctMaterialDocsBySoid(mdpos);
		return mdpos;
	}

	/**
	 * Returns the material documents posted against a delivery head, one per consecutive head; a
	 * non-null result from the first query is returned directly.
	 */
	private List<EMM_MaterialDocument> loadMaterialDocsByDelivery(Long idHeadID) throws Throwable {
		List<EMM_MaterialDocument> inding = new ArrayList<>();
		Long moveType101 = EMM_MoveType.loader(_context).Code("101").load().getOID();
		inding = EMM_MaterialDocument.loader(_context).SrcInboundDeliveryBillID(idHeadID).loadList();
		inding = distinctMaterialDocsBySoid(inding);
		if (inding != null) {
			return inding;
		}
		inding = EMM_MaterialDocument.loader(_context).SrcInboundDeliveryBillID(idHeadID).loadList();
		inding = distinctMaterialDocsBySoid(inding);
		if (inding != null && inding.size() == 1) {
			if (!inding.get(0).getMoveTypeID().equals(moveType101)) {
				Long thisSoid = inding.get(0).getSOID();
				List<EMM_MaterialDocument> mdpres = EMM_MaterialDocument.loader(_context).PreMSEGBillID(thisSoid)
						.loadList();
				mdpres = distinctMaterialDocsBySoid(mdpres);
				if (mdpres != null) {
					for (EMM_MaterialDocument mdpre : mdpres) {
						inding.add(mdpre);
					}
				}
			}
		} else if (inding != null && inding.size() >= 1) {
			Long moveType105 = EMM_MoveType.loader(_context).Code("105").load().getOID();
			Long moveType109 = EMM_MoveType.loader(_context).Code("109").load().getOID();
			// walk backwards and insert the follow-up documents right after the document they reference
			for (int index = inding.size() - 1; index >= 0;) {
				if (inding.get(index).getMoveTypeID().equals(moveType101)) {
					index--;
				} else if (inding.get(index).getMoveTypeID().equals(moveType105)
						|| inding.get(index).getMoveTypeID().equals(moveType109)) {
					break;
				} else {
					long mseg103ID = inding.get(index).getOID();
					boolean equality = false;
					List<EMM_MaterialDocument> addding = EMM_MaterialDocument.loader(_context)
							.PreMSEGBillDtlID(mseg103ID).loadList();
					addding = distinctMaterialDocsBySoid(addding);
					if (addding != null) {
						for (int i = 0; i <= inding.size() - 1; i++) {
							if (addding.get(0).getDocumentNumber()
									.equalsIgnoreCase(inding.get(i).getDocumentNumber())) {
								equality = true;
								break;
							}
						}
						if (!equality) {
							for (EMM_MaterialDocument mseg103 : addding) {
								index++;
								inding.add(index, mseg103);
							}
						}
					}
					index--;
				}
			}
		}
		return inding;
	}

	/**
	 * Invoice lines whose SrcPOBillID is this order head, one per consecutive invoice number; null
	 * when none.
	 */
	private List<EMM_IncomingInvoiceDtl> loadInvoiceDtlsByPo(Long curHeadID) throws Throwable {
		List<EMM_IncomingInvoiceDtl> iidtls = EMM_IncomingInvoiceDtl.loader(_context).SrcPOBillID(curHeadID)
				.loadList();
		iidtls = distinctInvoiceDtls(iidtls);
		return iidtls;
	}

	/**
	 * Keeps the first line of each run of consecutive lines with the same SOID, so only adjacent
	 * duplicates collapse; null or empty input returns null and a single-element list is returned
	 * unchanged. Example: SOIDs 5, 5, 7, 5 give 5, 7, 5.
	 */
	private List<EMM_MaterialDocument> distinctMaterialDocsBySoid(List<EMM_MaterialDocument> materialDocs)
			throws Throwable {
		if (materialDocs == null || materialDocs.size() == 0)
			return null;
		if (materialDocs.size() == 1)
			return materialDocs;
		Long temp = 0L;
		boolean start = false;
		List<EMM_MaterialDocument> newList = new ArrayList<>();
		for (EMM_MaterialDocument mdpo : materialDocs) {
			if (!start) {
				temp = mdpo.getSOID();
				newList.add(mdpo);
				start = true;
				continue;
			}
			if (temp.equals(mdpo.getSOID())) {
				continue;
			} else {
				temp = mdpo.getSOID();
				newList.add(mdpo);
			}
		}
		return newList;
	}

	/**
	 * Same run-based reduction keyed on document number, compared ignoring case; the first element
	 * seeds the result and is skipped again by the loop because it equals temp.
	 */
	private List<EMM_PurchaseOrderDtl> distinctPurchaseOrderDtls(List<EMM_PurchaseOrderDtl> poDtls) throws Throwable {
		if (poDtls == null || poDtls.size() == 0)
			return null;
		if (poDtls.size() == 1)
			return poDtls;
		List<EMM_PurchaseOrderDtl> newList = new ArrayList<>();
		String temp = poDtls.get(0).getDocumentNumber();
		newList.add(poDtls.get(0));
		for (EMM_PurchaseOrderDtl poDtl : poDtls) {
			if (poDtl.getDocumentNumber().equalsIgnoreCase(temp)) {
			} else {
				temp = poDtl.getDocumentNumber();
				newList.add(poDtl);
			}
		}
		return newList;
	}

	/**
	 * Same reduction as distinctPurchaseOrderDtls, applied to delivery lines.
	 */
	private List<EMM_InboundDeliveryDtl> distinctInboundDtls(List<EMM_InboundDeliveryDtl> idDtls) throws Throwable {
		if (idDtls == null || idDtls.size() == 0)
			return null;
		if (idDtls.size() == 1)
			return idDtls;
		List<EMM_InboundDeliveryDtl> newList = new ArrayList<>();
		String temp = idDtls.get(0).getDocumentNumber();
		newList.add(idDtls.get(0));
		for (EMM_InboundDeliveryDtl idDtl : idDtls) {
			if (idDtl.getDocumentNumber().equalsIgnoreCase(temp)) {
			} else {
				temp = idDtl.getDocumentNumber();
				newList.add(idDtl);
			}
		}
		return newList;
	}

	/**
	 * Same reduction as distinctPurchaseOrderDtls, applied to invoice lines.
	 */
	private List<EMM_IncomingInvoiceDtl> distinctInvoiceDtls(List<EMM_IncomingInvoiceDtl> iidtls) throws Throwable {
		if (iidtls == null || iidtls.size() == 0)
			return null;
		if (iidtls.size() == 1)
			return iidtls;
		List<EMM_IncomingInvoiceDtl> newList = new ArrayList<>();
		String temp = iidtls.get(0).getDocumentNumber();
		newList.add(iidtls.get(0));
		for (EMM_IncomingInvoiceDtl iidtl : iidtls) {
			if (temp.equalsIgnoreCase(iidtl.getDocumentNumber())) {
			} else {
				temp = iidtl.getDocumentNumber();
				newList.add(iidtl);
			}
		}
		return newList;
	}

	/**
	 * Turns each material document line into an MM_MSEG descriptor with the given parent IDs and
	 * level, appended in list order.
	 */
	private List<BillFormMessage> addMaterialDocMessages(List<EMM_MaterialDocument> materByID,
			List<BillFormMessage> billFormMsgs, Long headID, Long lineID, int level) throws Throwable {
		for (EMM_MaterialDocument po101 : materByID) {
			BillFormMessage billFormMsg2 = new BillFormMessage();
			billFormMsg2.setBillType("MM_MSEG");
			billFormMsg2.setLineId(po101.getOID());
			billFormMsg2.setHeadId(po101.getSOID());
			billFormMsg2.setParentHeadId(headID);
			billFormMsg2.setParentLineId(lineID);
			billFormMsg2.setLevel(level);
			billFormMsgs.add(billFormMsg2);
		}
		return billFormMsgs;
	}

	/**
	 * Lists the requisition sources of an order's lines as head and line ID pairs, one per change
	 * of SrcRequisitionBillID in line order. Example: lines from requisitions 8, 8, 9 give pairs
	 * for 8 and 9, each with the first line seen. Bill type and level are left unset;
	 * appendFlowDtl supplies them.
	 */
	private List<BillFormMessage> loadRequisitionMessages(Long curHeadID) throws Throwable {
		List<BillFormMessage> BillFormMessages = new ArrayList<>();
		List<EMM_PurchaseOrderDtl> poDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(curHeadID).loadList();
		Long srcbillID = poDtls.get(0).getSrcRequisitionBillID();
		Long srcDTLID = poDtls.get(0).getSrcRequisitionBillDtlID();
		BillFormMessage billFormMsgs = new BillFormMessage();
		billFormMsgs.setHeadId(srcbillID);
		billFormMsgs.setLineId(srcDTLID);
		BillFormMessages.add(billFormMsgs);
		if (poDtls.size() >= 2) {
			for (EMM_PurchaseOrderDtl idDtl : poDtls) {
				if (!idDtl.getSrcRequisitionBillID().equals(srcbillID)) {
					srcbillID = idDtl.getSrcRequisitionBillID();
					srcDTLID = idDtl.getSrcRequisitionBillDtlID();
					BillFormMessage billFormMsg = new BillFormMessage();
					billFormMsg.setHeadId(srcbillID);
					billFormMsg.setLineId(srcDTLID);
					BillFormMessages.add(billFormMsg);
				}
			}
		}
		return BillFormMessages;
	}

	/**
	 * Builds level-1 MM_PurchaseOrder descriptors for an invoice, one per change of SrcPOBillID
	 * across its lines in order, each pointing at the first line with that order; an invoice
	 * without lines gives an empty list.
	 */
	private List<BillFormMessage> buildInvoiceSourceMessages(Long headID) throws Throwable {
		List<BillFormMessage> BillFormMessages = new ArrayList<>();
		String srcBillKey = "MM_PurchaseOrder";
		Long srcbillID = 0l;
		Long srcDTLID = 0l;
		List<EMM_IncomingInvoiceDtl> iiDtl = EMM_IncomingInvoiceDtl.loader(_context).SOID(headID).loadList();
		if (iiDtl == null || iiDtl.size() == 0) {
			return BillFormMessages;
		}
		srcbillID = iiDtl.get(0).getSrcPOBillID();
		srcDTLID = iiDtl.get(0).getSrcPOBillDtlID();
		BillFormMessage billFormMsgs = new BillFormMessage();
		billFormMsgs.setHeadId(srcbillID);
		billFormMsgs.setLineId(srcDTLID);
		billFormMsgs.setLevel(1);
		billFormMsgs.setBillType(srcBillKey);
		BillFormMessages.add(billFormMsgs);
		if (iiDtl.size() >= 2) {
			for (EMM_IncomingInvoiceDtl idDtl : iiDtl) {
				if (!idDtl.getSrcPOBillID().equals(srcbillID)) {
					srcbillID = idDtl.getSrcPOBillID();
					srcDTLID = idDtl.getSrcPOBillDtlID();
					BillFormMessage billFormMsg = new BillFormMessage();
					billFormMsg.setHeadId(srcbillID);
					billFormMsg.setLineId(srcDTLID);
					billFormMsg.setLevel(1);
					billFormMsg.setBillType(srcBillKey);
					BillFormMessages.add(billFormMsg);
				}
			}
		}
		return BillFormMessages;
	}

	/**
	 * Descriptor passed between the walk methods: bill key, head and line IDs of one document,
	 * optional parent head and line IDs, and its tree level. It is a non-static inner class, so
	 * each instance belongs to a formula object.
	 */
	class BillFormMessage {
		String billType;
		Long headId;
		Long lineId;
		Long parentHeadId;
		Long parentLineId;
		/**
		 * Level before adjustTreeLevels: 1 for the start, lower for sources, higher for follow-up
		 * documents.
		 */
		int level;

		public String getBillType() {
			return billType;
		}

		public void setBillType(String billType) {
			this.billType = billType;
		}

		public Long getHeadId() {
			return headId;
		}

		public void setHeadId(Long headId) {
			this.headId = headId;
		}

		public Long getLineId() {
			return lineId;
		}

		public void setLineId(Long lineId) {
			this.lineId = lineId;
		}

		public Long getParentHeadId() {
			return parentHeadId;
		}

		public void setParentHeadId(Long parentHeadId) {
			this.parentHeadId = parentHeadId;
		}

		public Long getParentLineId() {
			return parentLineId;
		}

		public void setParentLineId(Long parentLineId) {
			this.parentLineId = parentLineId;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

	}

	/**
	 * Prefixes three spaces for each level beyond the first, ignoring the sign: levels 0 and 1 add
	 * nothing, 3 or -3 add six spaces.
	 */
	private String indent(String s, int level) {
		level = Math.abs(level);
		String space = "   ";
		for (int i = 1; i < level; i++) {
			s = space + s;
		}
		return s;
	}

	/**
	 * Rewrites each row's tree string in place after a walk. With level below 1 (the walk went
	 * upstream) each value becomes -(tree + 1 - level); otherwise it is simply negated.
	 * Material-document rows keep the absolute value. Example with level 0: contract 0 gives -1,
	 * order 1 gives -2, delivery 2 gives -3, its material document 3 gives 4.
	 */
	private List<EMM_PurchaseVoucherFlowDtl> adjustTreeLevels(List<EMM_PurchaseVoucherFlowDtl> purDtls, int level)
			throws Throwable {
		if (level < 1) {
			for (EMM_PurchaseVoucherFlowDtl dtl : purDtls) {
				int myLevel = TypeConvertor.toInteger(dtl.getTree()) + 1;
				myLevel = -(myLevel - level);
				if (dtl.getBillKey().equalsIgnoreCase("MM_MSEG")) {
					myLevel = Math.abs(myLevel);
				}
				dtl.setTree(TypeConvertor.toString(myLevel));
			}
		} else {
			for (EMM_PurchaseVoucherFlowDtl dtl : purDtls) {
				int myLevel = -TypeConvertor.toInteger(dtl.getTree());
				if (dtl.getBillKey().equalsIgnoreCase("MM_MSEG")) {
					myLevel = Math.abs(myLevel);
				}
				dtl.setTree(TypeConvertor.toString(myLevel));
			}
		}
		return purDtls;
	}

}
