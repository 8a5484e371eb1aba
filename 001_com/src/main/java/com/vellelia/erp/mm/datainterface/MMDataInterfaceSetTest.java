/*
 * Builds JSON payloads for material-management documents and master data, and submits each one
 * through MMDataInterfaceSet. The documents are purchase orders, requisitions, invoices,
 * contracts, inbound deliveries, reservations and batches; the master data is plants, storage
 * locations, purchasing groups and purchasing organizations. Every public method stands alone: it
 * assembles a header JSONObject, attaches its detail rows as a JSONArray under the detail entity's
 * key, and returns the interface result as a String through DataInterfaceSetUtil.dealResult.
 * Create payloads name master data by code strings or by OIDs found through loaders. Update and
 * delete payloads identify records by ERPPrimaryOID and mark rows with InvokeFlag. The only shared
 * state is the context inherited from EntityContextAction, which is used through _context for
 * loaders and getMidContext() for the interface.
 */
package com.vellelia.erp.mm.datainterface;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_BatchCode_Loader;
import com.vellelia.erp.billentity.MM_Contract;
import com.vellelia.erp.billentity.MM_DocumentType;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.billentity.V_PurchasingGroup;
import com.vellelia.erp.billentity.V_PurchasingOrganization;
import com.vellelia.erp.billentity.V_StorageLocation;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MMDataInterfaceSet接口的测试例
 *
 */
@Deprecated
public class MMDataInterfaceSetTest extends EntityContextAction {

	/**
	 * Hands the rich document context to EntityContextAction. Loaders in this class read it as
	 * _context, and each MMDataInterfaceSet receives it through getMidContext().
	 */
	public MMDataInterfaceSetTest(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 新增采购订单
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newPurchaseOrder() throws Throwable {
		// 采购订单主表接口
		JSONObject newPurchaseOrderHead = new JSONObject();
		// Header references go in as code strings here, not as OIDs. Compare
		// newPurchaseOrderbyRequiment, which resolves the same codes to OIDs first.
		newPurchaseOrderHead.put("DocumentTypeID", "F-NB");
		newPurchaseOrderHead.put("PurchasingOrganizationID", "101");// 采购组织编号
		newPurchaseOrderHead.put("PurchasingGroupID", "W1");
		newPurchaseOrderHead.put("VendorID", "V0001");// 供应商编号
		// 采购订单行项目接口
		JSONArray Dtl = new JSONArray();
		JSONObject newPurchaseOrderDtl1 = new JSONObject();
		newPurchaseOrderDtl1.put("PlantID", "1001");// 工厂编号
		newPurchaseOrderDtl1.put("MaterialID", "WL0001");// 物料编号
		newPurchaseOrderDtl1.put("Quantity", "10");
		newPurchaseOrderDtl1.put("SetConfirmationControlID", "0004");// 确认控制编号
																		// 代码
		newPurchaseOrderDtl1.put("StorageLocationID", "1001_1011");// 库存地点
		Dtl.put(newPurchaseOrderDtl1);
		JSONObject newPurchaseOrderDtl2 = new JSONObject();
		// Only this line sets LineNumber, because the two account-assignment rows below point at
		// it through ParentLineNumber 2. Changing one of the numbers without the other breaks that
		// link.
		newPurchaseOrderDtl2.put("LineNumber", 2);
		// This line carries account assignment. Its cost-centre split is not nested in this object
		// but supplied in the separate EMM_PO_AccountAssignDtl array attached to the header.
		newPurchaseOrderDtl2.put("AccountAssignmentCategoryID", "K");// 科目分配种类
		newPurchaseOrderDtl2.put("PlantID", "1001");// 工厂编号
		newPurchaseOrderDtl2.put("MaterialID", "WL0002");// 物料编号
		newPurchaseOrderDtl2.put("Quantity", "5");
		newPurchaseOrderDtl2.put("SetConfirmationControlID", "0004");// 确认控制编号
																		// 代码
		newPurchaseOrderDtl2.put("StorageLocationID", "1001_1011");// 库存地点
		newPurchaseOrderDtl2.put("AccountAssignmentMean", 1);// 科目分配
		Dtl.put(newPurchaseOrderDtl2);
		newPurchaseOrderHead.put("EMM_PurchaseOrderDtl", Dtl);
		// 采购订单多成本对象接口
		JSONArray PoAccountAssignDtl = new JSONArray();
		JSONObject newPoAccountAssignDtl1 = new JSONObject();
		newPoAccountAssignDtl1.put("ParentLineNumber", 2);
		newPoAccountAssignDtl1.put("PA_Quantity", 2);
		newPoAccountAssignDtl1.put("PA_CostCenterID", "01_1101");// 成本中心编号
		PoAccountAssignDtl.put(newPoAccountAssignDtl1);
		JSONObject newPoAccountAssignDtl2 = new JSONObject();
		newPoAccountAssignDtl2.put("ParentLineNumber", 2);
		newPoAccountAssignDtl2.put("PA_Quantity", 3);
		newPoAccountAssignDtl2.put("PA_CostCenterID", "01_1102");// 成本中心编号
		PoAccountAssignDtl.put(newPoAccountAssignDtl2);
		// The split array sits on the header beside EMM_PurchaseOrderDtl, so ParentLineNumber is
		// the only thing tying each row to its order line.
		newPurchaseOrderHead.put("EMM_PO_AccountAssignDtl", PoAccountAssignDtl);

		// The constructor receives the same payload, the form key and the name of the operation
		// called next, and newForm then receives the payload and form key again. Every call in
		// this class keeps the operation name equal to the method it invokes.
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newPurchaseOrderHead, "MM_PurchaseOrder", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(newPurchaseOrderHead, "MM_PurchaseOrder");

		// dealResult turns the JSONObject returned by the interface into the String this method
		// returns.
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 新增STO采购订单
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newSTOPurchaseOrder() throws Throwable {
		// 采购订单主表接口
		JSONObject newPurchaseOrderHead = new JSONObject();
		// A single-line order under a different document type, organization, group and vendor.
		// Unlike the first order it sends a condition price, planned delivery days and a shipping
		// point, and it has no account assignment.
		newPurchaseOrderHead.put("DocumentTypeID", "F-STO");
		newPurchaseOrderHead.put("PurchasingOrganizationID", "102");// 采购组织编号
		newPurchaseOrderHead.put("PurchasingGroupID", "W2");
		newPurchaseOrderHead.put("VendorID", "W001");// 供应商编号
		// 采购订单行项目接口
		JSONArray Dtl = new JSONArray();
		JSONObject newPurchaseOrderDtl1 = new JSONObject();
		newPurchaseOrderDtl1.put("PlantID", "2001");// 工厂编号
		newPurchaseOrderDtl1.put("MaterialID", "W0001");// 物料编号
		// Quantity and ConditionPrice are put as strings, as in newPurchaseOrder, while other
		// methods here put numbers for similar fields.
		newPurchaseOrderDtl1.put("Quantity", "20");
		newPurchaseOrderDtl1.put("ConditionPrice", "40");// 条件价格
		newPurchaseOrderDtl1.put("StorageLocationID", "2001_2011");// 库存地点
		newPurchaseOrderDtl1.put("PlanDeliveryDays", "1");// 计划交货天数
		newPurchaseOrderDtl1.put("ShippingPointID", "3");// 发货地点
		Dtl.put(newPurchaseOrderDtl1);
		newPurchaseOrderHead.put("EMM_PurchaseOrderDtl", Dtl);

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newPurchaseOrderHead, "MM_PurchaseOrder", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(newPurchaseOrderHead, "MM_PurchaseOrder");

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 通过采购申请新增采购订单
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newPurchaseOrderbyRequiment() throws Throwable {
		// 采购申请编号
		String documentNumber = "PR000001";
		// 根据采购申请编号找到采购申请单
		MM_PurchaseRequisition mmPurchaseRequisition = MM_PurchaseRequisition.loader(_context).DocumentNumber(documentNumber).load();

		// When no requisition has this number, the lookup failure goes to
		// MessageFacade.throwException with key MMDATAINTERFACESETTEST001 and the number as its
		// argument, before the requisition's OID is used below.
		if (mmPurchaseRequisition == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// 采购订单主表接口
		JSONObject newPurchaseOrderHead = new JSONObject();

		newPurchaseOrderHead.put("ChangeERPItemCode", false);// 根据输入的供应商的物料编号获取ERP系统的物料编号。

		// Document type, organization, group and vendor are each resolved from a code to an OID
		// through its loader, so the header carries OIDs rather than the codes newPurchaseOrder
		// sends.
		Long docTypeID = MM_DocumentType.loader(_context).Code("F-NB").load().getOID();
		newPurchaseOrderHead.put("DocumentTypeID", docTypeID);

		Long poOID = BK_PurchasingOrganization.loader(_context).Code("101").load().getOID();
		newPurchaseOrderHead.put("PurchasingOrganizationID", poOID);// 采购组织编号

		Long pgOID = BK_PurchasingGroup.loader(_context).Code("W1").load().getOID();
		newPurchaseOrderHead.put("PurchasingGroupID", pgOID);
		
		Long venOID = BK_Vendor.loader(_context).Code("V0001").load().getOID();
		newPurchaseOrderHead.put("VendorID", venOID);// 供应商编号
		// 采购订单行项目接口
		JSONArray Dtl = new JSONArray();
		// Loads every line whose SOID is the requisition's OID. Each line becomes one order line,
		// and an empty list leaves EMM_PurchaseOrderDtl empty.
		List<EMM_PurchaseRequisitionDtl> items = EMM_PurchaseRequisitionDtl.loader(_context).SOID(mmPurchaseRequisition.getOID()).loadList();
		for (EMM_PurchaseRequisitionDtl item : items) {
			JSONObject newPurchaseOrderDtl1 = new JSONObject();
			// The row is added before it is filled. JSONArray keeps the object itself, so the puts
			// below still show up in the array.
			Dtl.put(newPurchaseOrderDtl1);

			// Rows marked create become new order lines. Their plant, material and quantity are
			// copied from the requisition line.
			newPurchaseOrderDtl1.put("InvokeFlag", "create");// 设置该行的修改标识：create
			newPurchaseOrderDtl1.put("PlantID", item.getPlantID());// 工厂编号
			newPurchaseOrderDtl1.put("MaterialID", item.getMaterialID());// 物料编号
			newPurchaseOrderDtl1.put("Quantity", item.getQuantity());

			// These two keys link the new line back to its source: SrcPurchaseRequisitionSOID
			// takes the requisition header OID, and SrcPurchaseRequisitionDtlSOID takes the line's
			// own OID.
			newPurchaseOrderDtl1.put("SrcPurchaseRequisitionSOID", item.getSOID());
			newPurchaseOrderDtl1.put("SrcPurchaseRequisitionDtlSOID", item.getOID());
		}

		newPurchaseOrderHead.put("EMM_PurchaseOrderDtl", Dtl);

		// This goes to the dedicated newPurchaseOrderByRequiment operation instead of newForm,
		// with the operation name matching the method called.
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newPurchaseOrderHead, "MM_PurchaseOrder", "newPurchaseOrderByRequiment");
		JSONObject retObj = mmDataInterfaceSet.newPurchaseOrderByRequiment(newPurchaseOrderHead);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 通过采购订单生成发票
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newInvoicebyOrder() throws Throwable {
		// 采购订单编号
		String documentNumber = "PO000003";

		// 根据采购订单编号找到采购订单
		MM_PurchaseOrder mmPurchaseOrder = MM_PurchaseOrder.loader(_context).DocumentNumber(documentNumber).load();

		// When no order has this number, the failure goes to MessageFacade.throwException with key
		// MMDATAINTERFACESETTEST001 before the order's lines are read.
		if (mmPurchaseOrder == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// 采购发票主表接口
		JSONObject newInvoicebyOrder = new JSONObject();
		// Header values are fixed literals: TransactionHandle 1, a company code string, a NetMoney
		// of 640.58, and posting and baseline dates given as long literals.
		newInvoicebyOrder.put("TransactionHandle", 1);// 是否自动过账
		newInvoicebyOrder.put("PostingDate", 20131201L);// 过账日期
		newInvoicebyOrder.put("CompanyCodeID", "0001");// 公司代码编号
		newInvoicebyOrder.put("NetMoney", 640.58);// 净值
		newInvoicebyOrder.put("BaseLineDate", 20131201L);// 到期基准日
		// 采购发票行项目接口
		JSONArray Dtl = new JSONArray();
		// The empty line array is attached first and filled inside the loops below. This works
		// because the header holds the same JSONArray object.
		newInvoicebyOrder.put("EMM_IncomingInvoiceDtl", Dtl);

		// Invoice lines are derived from the order's own detail rows, read through
		// emm_purchaseOrderDtls, crossed with the rows of one material document.
		List<EMM_PurchaseOrderDtl> poitems = mmPurchaseOrder.emm_purchaseOrderDtls();
		// The material document is chosen by a fixed number. The Sequence of each of its rows is
		// collected to restrict which rows may be invoiced.
		String materialDocumentNumber = "A2013000001";
		List<Integer> isInGRSequence = new ArrayList<Integer>();

		MM_MSEG mmMseg = MM_MSEG.loader(_context).DocumentNumber(materialDocumentNumber).load();
		List<EMM_MaterialDocument> mds = mmMseg.emm_materialDocuments();// 物料凭证
		for (EMM_MaterialDocument md : mds) {
			// The filter below checks membership with List.contains, which uses equals. The values
			// stored here therefore have to be Integer, like the value tested there.
			Integer seq = md.getSequence();// 强制转Integer
			isInGRSequence.add(seq);
		}

		for (EMM_PurchaseOrderDtl poitem : poitems) {
			// For each order line, takes the rows of the loaded material document whose
			// SrcPurchaseOrderDtlOID equals that line's OID.
			List<EMM_MaterialDocument> materialDocuments = mmMseg.emm_materialDocuments("SrcPurchaseOrderDtlOID", poitem.getOID());// 物料凭证

			for (EMM_MaterialDocument materialDocument : materialDocuments) {
				// 开票中的凭证，用指定的凭证行，否则忽略此限制
				if (!CollectionUtils.isEmpty(isInGRSequence) && !isInGRSequence.contains(materialDocument.getSequence())) {
					// An empty sequence list lifts the restriction. A non-empty one keeps only
					// rows whose Sequence is in the list, and a skipped row produces no invoice
					// line.
					continue;
				}
				// Each material-document row that passes becomes its own invoice line. An order
				// line with two passing rows gives two invoice lines, and one with none gives no
				// invoice line.
				JSONObject newInvoicebyOrderDtl1 = new JSONObject();
				Dtl.put(newInvoicebyOrderDtl1);

				// Each invoice line references three sources: the order header OID, the order line
				// OID and the material-document row OID.
				newInvoicebyOrderDtl1.put("SrcPurchaseOrderSOID", mmPurchaseOrder.getOID());
				newInvoicebyOrderDtl1.put("SrcPurchaseOrderDtlOID", poitem.getOID());
				newInvoicebyOrderDtl1.put("SrcMaterialDocumentOID", materialDocument.getOID());
			}
		}

		// Uses form key MM_IncomingInvoice and operation newInvoiceByPurchaseOrder, matching the
		// call on the next line.
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newInvoicebyOrder, "MM_IncomingInvoice", "newInvoiceByPurchaseOrder");
		JSONObject retObj = mmDataInterfaceSet.newInvoiceByPurchaseOrder(newInvoicebyOrder);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * Follows the same path as newInvoicebyOrder, with a different order and material document,
	 * tax calculation switched off in the header, and a fixed sequence filter instead of one
	 * collected from the document.
	 */
	public String newInvoiceByOrderNotCalTax() throws Throwable {
		// 采购订单编号
		String documentNumber = "PO000007";

		// 根据采购订单编号找到采购订单
		MM_PurchaseOrder mmPurchaseOrder = MM_PurchaseOrder.loader(_context).DocumentNumber(documentNumber).load();

		if (mmPurchaseOrder == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// 采购发票主表接口
		JSONObject newInvoicebyOrder = new JSONObject();
		newInvoicebyOrder.put("TransactionHandle", 1);// 是否自动过账
		newInvoicebyOrder.put("PostingDate", 20131201L);// 过账日期
		newInvoicebyOrder.put("CompanyCodeID", "0001");// 公司代码编号
		// Both tax switches are sent as the integer 0. NetMoney below is a double, 30.
		newInvoicebyOrder.put("IsCalculateTax", 0);// 是否计算税
		newInvoicebyOrder.put("IsCalculateTaxDtl", 0);// 是否计算税过账
		newInvoicebyOrder.put("NetMoney", 30d);// 净值
		newInvoicebyOrder.put("BaseLineDate", 20131201L);// 到期基准日
		// 采购发票行项目接口
		JSONArray Dtl = new JSONArray();
		newInvoicebyOrder.put("EMM_IncomingInvoiceDtl", Dtl);

		List<EMM_PurchaseOrderDtl> poitems = mmPurchaseOrder.emm_purchaseOrderDtls();
		String materialDocumentNumber = "A2013000025";
		List<Integer> isInGRSequence = new ArrayList<Integer>();

		// The loaded document is used only for its rows in the loop. The filter list is not built
		// from it.
		MM_MSEG mmMseg = MM_MSEG.loader(_context).DocumentNumber(materialDocumentNumber).load();
		// The filter list holds only 1. For a line whose rows have Sequence 1 and 2, only the row
		// with Sequence 1 becomes an invoice line, and a line with no Sequence 1 row is not
		// invoiced.
		isInGRSequence.add(1);

		for (EMM_PurchaseOrderDtl poitem : poitems) {
			List<EMM_MaterialDocument> materialDocuments = mmMseg.emm_materialDocuments("SrcPurchaseOrderDtlOID", poitem.getOID());// 物料凭证

			for (EMM_MaterialDocument materialDocument : materialDocuments) {
				// 开票中的凭证，用指定的凭证行，否则忽略此限制
				if (!CollectionUtils.isEmpty(isInGRSequence) && !isInGRSequence.contains(materialDocument.getSequence())) {
					continue;
				}
				JSONObject newInvoicebyOrderDtl1 = new JSONObject();
				Dtl.put(newInvoicebyOrderDtl1);

				newInvoicebyOrderDtl1.put("SrcPurchaseOrderSOID", mmPurchaseOrder.getOID());
				newInvoicebyOrderDtl1.put("SrcPurchaseOrderDtlOID", poitem.getOID());
				newInvoicebyOrderDtl1.put("SrcMaterialDocumentOID", materialDocument.getOID());
			}
		}

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newInvoicebyOrder, "MM_IncomingInvoice", "newInvoiceByPurchaseOrder");
		JSONObject retObj = mmDataInterfaceSet.newInvoiceByPurchaseOrder(newInvoicebyOrder);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 取消发票
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String cancelInvoice() throws Throwable {
		// 采购发票编号
		String documentNumber = "000001";

		// 根据采购发票编号找到采购发票
		MM_IncomingInvoice mmIncomingInvoice = MM_IncomingInvoice.loader(_context).DocumentNumber(documentNumber).load();

		// When the invoice number is unknown, the failure goes to MessageFacade.throwException
		// with key MMDATAINTERFACESETTEST001. The loaded invoice serves only this existence check.
		if (mmIncomingInvoice == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// 采购发票主表接口
		JSONObject cancelInvoice = new JSONObject();
		// IncomingInvoiceSOID is given the document number string itself, not the loaded invoice's
		// OID.
		cancelInvoice.put("IncomingInvoiceSOID", documentNumber);// 需冲的发票编号
		cancelInvoice.put("ReversalReasonID", "01");// 冲销原因编号

		// The cancellation is submitted under its own form key, MM_CancelInvoiceDocument, not
		// under MM_IncomingInvoice.
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), cancelInvoice, "MM_CancelInvoiceDocument", "cancelInvoice");
		JSONObject retObj = mmDataInterfaceSet.cancelInvoice(cancelInvoice);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 通过科目新增科目发票
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newInvoiceByGLAccount() throws Throwable {

		// 采购发票主表接口
		JSONObject newInvoiceByGLAccountHead = new JSONObject();
		// An invoice with no purchase-order reference. The header names currency and invoicing
		// vendor by code, and the content comes only from general-ledger lines.
		newInvoiceByGLAccountHead.put("TransactionHandle", 1);// 是否自动过账
		newInvoiceByGLAccountHead.put("PostingDate", 20131201L);// 过账日期
		newInvoiceByGLAccountHead.put("CompanyCodeID", "0001");// 公司代码编号
		newInvoiceByGLAccountHead.put("CurrencyID", "CNY");// 货币编号
		newInvoiceByGLAccountHead.put("InvoicingPartyVendorID", "V0001");// 开票方供应商编号
		// NetMoney is a literal set independently of the lines. The two GA_TotalMoney values below
		// add up to 200.0.
		newInvoiceByGLAccountHead.put("NetMoney", 234.0);// 净值
		newInvoiceByGLAccountHead.put("BaseLineDate", 20131201L);// 到期基准日
		// 科目接口
		JSONArray GeneralAccountItem = new JSONArray();
		JSONObject newGeneralAccount1 = new JSONObject();
		newGeneralAccount1.put("GA_GLAccountID", "CACN_1403");// 科目编号
		// Both ledger lines use the same debit/credit value, 1, and the same amount, 100.0; only
		// the account code differs.
		newGeneralAccount1.put("GA_AccountDebitCredit", 1);// 凭证借贷方式
		newGeneralAccount1.put("GA_TotalMoney", 100.0);// 总金额
		GeneralAccountItem.put(newGeneralAccount1);
		JSONObject newGeneralAccount2 = new JSONObject();
		newGeneralAccount2.put("GA_GLAccountID", "CACN_1406");// 科目编号
		newGeneralAccount2.put("GA_AccountDebitCredit", 1);// 凭证借贷方式
		newGeneralAccount2.put("GA_TotalMoney", 100.0);// 总金额
		GeneralAccountItem.put(newGeneralAccount2);
		newInvoiceByGLAccountHead.put("EMM_GeneralAccountInvoice", GeneralAccountItem);

		// All three invoice-without-order methods call newInvoiceByGLAccountAndMaterial. They
		// differ only in which of EMM_GeneralAccountInvoice and EMM_MaterialInvoice they fill.
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newInvoiceByGLAccountHead, "MM_IncomingInvoice",
				"newInvoiceByGLAccountAndMaterial");
		JSONObject retObj = mmDataInterfaceSet.newInvoiceByGLAccountAndMaterial(newInvoiceByGLAccountHead);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 通过物料新增发票
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newInvoiceByMaterial() throws Throwable {

		// 采购发票主表接口
		JSONObject newInvoiceByMaterialHead = new JSONObject();
		newInvoiceByMaterialHead.put("TransactionHandle", 1);// 是否自动过账
		newInvoiceByMaterialHead.put("PostingDate", 20131201L);// 过账日期
		newInvoiceByMaterialHead.put("CompanyCodeID", "0001");// 公司代码编号
		newInvoiceByMaterialHead.put("CurrencyID", "CNY");// 货币编号
		newInvoiceByMaterialHead.put("InvoicingPartyVendorID", "V0001");// 开票方供应商编号
		newInvoiceByMaterialHead.put("NetMoney", 234.0);// 净值
		newInvoiceByMaterialHead.put("BaseLineDate", 20131201L);// 到期基准日
		// 物料发票接口
		JSONArray materialInvioceItem = new JSONArray();
		JSONObject newMaterialInvioce1 = new JSONObject();
		// Material invoice rows use MI_-prefixed keys. Each row names plant and material by code
		// and gives debit/credit value 1, amount 100.0 and quantity 5.0.
		newMaterialInvioce1.put("MI_PlantID", "1001");// 工厂编号
		newMaterialInvioce1.put("MI_MaterialID", "WL0001");// 物料编号
		newMaterialInvioce1.put("MI_DebitCredit", 1);// 借贷标识
		newMaterialInvioce1.put("MI_Money", 100.0);// 总金额
		newMaterialInvioce1.put("MI_Quantity", 5.0);// 数量
		materialInvioceItem.put(newMaterialInvioce1);
		JSONObject newMaterialInvioce2 = new JSONObject();
		newMaterialInvioce2.put("MI_PlantID", "1001");// 工厂编号
		newMaterialInvioce2.put("MI_MaterialID", "WL0002");// 物料编号
		newMaterialInvioce2.put("MI_DebitCredit", 1);// 借贷标识
		newMaterialInvioce2.put("MI_Money", 100.0);// 总金额
		newMaterialInvioce2.put("MI_Quantity", 5.0);// 数量
		materialInvioceItem.put(newMaterialInvioce2);
		// Material rows go under EMM_MaterialInvoice. The GL-account method puts its rows under
		// EMM_GeneralAccountInvoice instead.
		newInvoiceByMaterialHead.put("EMM_MaterialInvoice", materialInvioceItem);

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newInvoiceByMaterialHead, "MM_IncomingInvoice", "newInvoiceByGLAccountAndMaterial");
		JSONObject retObj = mmDataInterfaceSet.newInvoiceByGLAccountAndMaterial(newInvoiceByMaterialHead);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 通过物料新增科目发票
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newInvoiceByGLAccountAndMaterial() throws Throwable {

		// 采购发票主表接口
		JSONObject newInvoiceByGLAccountAndMaterialHead = new JSONObject();
		newInvoiceByGLAccountAndMaterialHead.put("TransactionHandle", 1);// 是否自动过账
		newInvoiceByGLAccountAndMaterialHead.put("PostingDate", 20131201L);// 过账日期
		newInvoiceByGLAccountAndMaterialHead.put("CompanyCodeID", "0001");// 公司代码编号
		newInvoiceByGLAccountAndMaterialHead.put("CurrencyID", "CNY");// 货币编号
		newInvoiceByGLAccountAndMaterialHead.put("InvoicingPartyVendorID", "V0001");// 开票方供应商编号
		// NetMoney is 468.0, twice the 234.0 used by each single-kind method. Here the two ledger
		// rows and two material rows hold 100.0 each, 400.0 in total.
		newInvoiceByGLAccountAndMaterialHead.put("NetMoney", 468.0);// 净值
		newInvoiceByGLAccountAndMaterialHead.put("BaseLineDate", 20131201L);// 到期基准日
		// 科目发票接口
		JSONArray GeneralAccountItem = new JSONArray();
		JSONObject newGeneralAccountItem1 = new JSONObject();
		newGeneralAccountItem1.put("GA_GLAccountID", "CACN_1403");// 科目编号
		newGeneralAccountItem1.put("GA_AccountDebitCredit", 1);// 借贷标识
		newGeneralAccountItem1.put("GA_TotalMoney", 100.0);// 总金额
		GeneralAccountItem.put(newGeneralAccountItem1);
		JSONObject newGeneralAccountItem2 = new JSONObject();
		newGeneralAccountItem2.put("GA_GLAccountID", "CACN_1406");// 科目编号
		newGeneralAccountItem2.put("GA_AccountDebitCredit", 1);// 借贷标识
		newGeneralAccountItem2.put("GA_TotalMoney", 100.0);// 总金额
		GeneralAccountItem.put(newGeneralAccountItem2);
		newInvoiceByGLAccountAndMaterialHead.put("EMM_GeneralAccountInvoice", GeneralAccountItem);

		// Both arrays go into the same header, so one operation call carries the ledger rows and
		// the material rows together.
		JSONArray materialInvioceItem = new JSONArray();
		JSONObject newMaterialInvioceItem1 = new JSONObject();
		newMaterialInvioceItem1.put("MI_PlantID", "1001");// 工厂编号
		newMaterialInvioceItem1.put("MI_MaterialID", "WL0001");// 物料编号
		newMaterialInvioceItem1.put("MI_DebitCredit", 1);// 借贷标识
		newMaterialInvioceItem1.put("MI_Money", 100.0);// 总金额
		newMaterialInvioceItem1.put("MI_Quantity", 5.0);// 数量
		materialInvioceItem.put(newMaterialInvioceItem1);
		JSONObject newMaterialInvioceItem2 = new JSONObject();
		newMaterialInvioceItem2.put("MI_PlantID", "1001");// 工厂编号
		newMaterialInvioceItem2.put("MI_MaterialID", "WL0002");// 物料编号
		newMaterialInvioceItem2.put("MI_DebitCredit", 1);// 借贷标识
		newMaterialInvioceItem2.put("MI_Money", 100.0);// 总金额
		newMaterialInvioceItem2.put("MI_Quantity", 5.0);// 数量
		materialInvioceItem.put(newMaterialInvioceItem2);
		newInvoiceByGLAccountAndMaterialHead.put("EMM_MaterialInvoice", materialInvioceItem);

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newInvoiceByGLAccountAndMaterialHead, "MM_IncomingInvoice",
				"newInvoiceByGLAccountAndMaterial");
		JSONObject retObj = mmDataInterfaceSet.newInvoiceByGLAccountAndMaterial(newInvoiceByGLAccountAndMaterialHead);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 通过采购合同新增采购订单
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newPurchaseOrderByContract() throws Throwable {
		// 采购合同编号
		String documentNumber = "MC000002";
		// 根据采购合同编号找到采购合同
		MM_Contract mmMMContract = MM_Contract.loader(_context).DocumentNumber(documentNumber).load();

		// When the contract number is unknown, the failure goes to MessageFacade.throwException
		// with key MMDATAINTERFACESETTEST001 before the contract fields are read.
		if (mmMMContract == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// 采购订单主表接口
		JSONObject newPurchaseOrderHead = new JSONObject();
		newPurchaseOrderHead.put("ChangeERPItemCode", false);// 根据输入的供应商的物料编号获取ERP系统的物料编号。
		// DocumentDate is the current date as a long from ERPDateUtil, so the payload changes from
		// one call to the next.
		Long timeStamp = ERPDateUtil.getNowDateLong();
		newPurchaseOrderHead.put("DocumentDate", timeStamp);
		Long docTypeID = MM_DocumentType.loader(_context).Code("F-NB").load().getOID();
		newPurchaseOrderHead.put("DocumentTypeID", docTypeID);

		// Organization, group and vendor are copied from the contract header getters rather than
		// looked up by code, so the order inherits the contract's parties.
		newPurchaseOrderHead.put("PurchasingOrganizationID", mmMMContract.getPurchasingOrganizationID());// 采购组织编号

		newPurchaseOrderHead.put("PurchasingGroupID", mmMMContract.getPurchasingGroupID());

		newPurchaseOrderHead.put("VendorID", mmMMContract.getVendorID());// 供应商编号
		// 采购订单行项目接口
		JSONArray Dtl = new JSONArray();
		// Contract lines are loaded by SOID equal to the contract's OID. Each one yields one order
		// line marked create.
		List<EMM_ContractDtl> items = EMM_ContractDtl.loader(_context).SOID(mmMMContract.getOID()).loadList();
		for (EMM_ContractDtl item : items) {
			JSONObject newPurchaseOrderDtl1 = new JSONObject();
			Dtl.put(newPurchaseOrderDtl1);

			newPurchaseOrderDtl1.put("InvokeFlag", "create");// 设置该行的修改标识：create
			newPurchaseOrderDtl1.put("PlantID", item.getPlantID());// 工厂编号
			newPurchaseOrderDtl1.put("MaterialID", item.getMaterialID());// 物料编号
			newPurchaseOrderDtl1.put("Quantity", item.getQuantity());
			// The contract line's NetPrice becomes the order line's ConditionPrice.
			newPurchaseOrderDtl1.put("ConditionPrice", item.getNetPrice());

			// SrcContractSOID and SrcContractOID link the order line to the contract header and to
			// the contract line.
			newPurchaseOrderDtl1.put("SrcContractSOID", item.getSOID());
			newPurchaseOrderDtl1.put("SrcContractOID", item.getOID());

			// The storage location is resolved from a fixed code on every pass, through
			// getMidContext() rather than _context, so every line gets the same OID.
			newPurchaseOrderDtl1.put("StorageLocationID",
					BK_StorageLocation.loader(getMidContext()).Code("1001_1011").load().getOID());
		}

		newPurchaseOrderHead.put("EMM_PurchaseOrderDtl", Dtl);

		// Submitted through the dedicated newPurchaseOrderByMMContract operation, with the name
		// passed to the constructor matching it.
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newPurchaseOrderHead, "MM_PurchaseOrder", "newPurchaseOrderByMMContract");
		JSONObject retObj = mmDataInterfaceSet.newPurchaseOrderByMMContract(newPurchaseOrderHead);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 新增采购申请
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newPurRequiment() throws Throwable {
		// 采购申请主表接口
		JSONObject newPurchaseRequiment = new JSONObject();
		// Two requisition lines at different plants. Quantities are integers here, while the order
		// methods pass quantity strings.
		newPurchaseRequiment.put("DocumentTypeID", "B-NB");// 文档类型编号
		// 采购申请行项目接口
		JSONArray Dtl = new JSONArray();
		JSONObject newPurchaseRequimentDtl1 = new JSONObject();
		newPurchaseRequimentDtl1.put("PlantID", "1001");// 工厂编号
		newPurchaseRequimentDtl1.put("MaterialID", "WL0001");// 物料编号
		newPurchaseRequimentDtl1.put("Quantity", 10);// 采购申请数量
		Dtl.put(newPurchaseRequimentDtl1);
		JSONObject newPurchaseRequimentDtl2 = new JSONObject();
		newPurchaseRequimentDtl2.put("PlantID", "1002");// 工厂编号
		newPurchaseRequimentDtl2.put("MaterialID", "WL0003");// 物料编号
		newPurchaseRequimentDtl2.put("Quantity", 20);// 采购申请数量
		Dtl.put(newPurchaseRequimentDtl2);
		newPurchaseRequiment.put("EMM_PurchaseRequisitionDtl", Dtl);

		// The requisition is created through the generic newForm, with MM_PurchaseRequisition as
		// the form key.
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newPurchaseRequiment, "MM_PurchaseRequisition", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(newPurchaseRequiment, "MM_PurchaseRequisition");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 更新采购申请
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String updatePurRequiment() throws Throwable {
		// 采购申请编号
		String documentNumber = "PR000001";
		// 根据采购申请编号找到采购申请单
		MM_PurchaseRequisition mmPurchaseRequisition = MM_PurchaseRequisition.loader(_context).DocumentNumber(documentNumber).load();

		// When the requisition is missing, the failure goes to MessageFacade.throwException with
		// key MMDATAINTERFACESETTEST001 before its lines are loaded.
		if (mmPurchaseRequisition == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}
		// 采购申请行
		List<EMM_PurchaseRequisitionDtl> dtls = EMM_PurchaseRequisitionDtl.loader(_context).SOID(mmPurchaseRequisition.getOID()).loadList();
		// The header sets only InvokeFlag update and ERPPrimaryOID, so this payload changes
		// nothing on the header itself besides naming the document to modify.
		JSONObject purReq = new JSONObject();
		purReq.put("InvokeFlag", "update");// 单据修改状态
		purReq.put("ERPPrimaryOID", mmPurchaseRequisition.getOID());
		// 采购申请行项目接口
		JSONArray Dtl = new JSONArray();
		purReq.put("EMM_PurchaseRequisitionDtl", Dtl);
		for (int i = 0; i < dtls.size(); i++) {
			if (i == 0) {
				JSONObject purReqDtl = new JSONObject();
				Dtl.put(purReqDtl);
				purReqDtl.put("InvokeFlag", "update");
				purReqDtl.put("ERPPrimaryOID", dtls.get(0).getOID());
				// The update row carries the existing line's OID and the only field that changes,
				// Quantity 15.
				purReqDtl.put("Quantity", 15);
			}

			if (i == 1) {
				JSONObject purReqDtl = new JSONObject();
				Dtl.put(purReqDtl);
				purReqDtl.put("InvokeFlag", "delete");// 行项目修改标识
				purReqDtl.put("ERPPrimaryOID", dtls.get(1).getOID());// 行项目ID
				// Reassigning the variable does not drop the delete row, which was already added
				// to the array. The new object becomes a separate create row.
				purReqDtl = new JSONObject();
				Dtl.put(purReqDtl);
				// A create row carries no ERPPrimaryOID because the line does not exist yet. Plant
				// and material are given by code.
				purReqDtl.put("InvokeFlag", "create");
				purReqDtl.put("PlantID", "1001");// 工厂编号
				purReqDtl.put("MaterialID", "WL0002");// 物料编号
				purReqDtl.put("Quantity", 12);// 采购申请数量
			}
		}
		// Goes through the generic modifyForm, with the same MM_PurchaseRequisition key used to
		// create it.
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), purReq, "MM_PurchaseRequisition", "modifyForm");
		JSONObject retObj = mmDataInterfaceSet.modifyForm(purReq, "MM_PurchaseRequisition");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 工厂的新增
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newPlant() throws Throwable {
		JSONObject newPlant = new JSONObject();
		// Master data is created with Code, Name and references by code, through newForm and the
		// V_Plant form key.
		newPlant.put("Code", "T0001");// 工厂编号
		newPlant.put("Name", "接口测试工厂");// 工厂名称
		newPlant.put("CompanyCodeID", "0001");// 公司代码编号
		newPlant.put("PlantCalendarID", "0000");// 工厂日历编号

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newPlant, "V_Plant", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(newPlant, "V_Plant");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 工厂的更新
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String updatePlant() throws Throwable {
		// 工厂编号
		String documentNumber = "T0001";
		// 根据工厂编号找到工厂
		V_Plant vPlant = V_Plant.loader(_context).Code(documentNumber).load();

		// The plant is found by the same code newPlant uses. The payload carries only Name besides
		// the update flag and the OID.
		JSONObject purReq = new JSONObject();
		purReq.put("InvokeFlag", "update");// 单据修改状态
		purReq.put("ERPPrimaryOID", vPlant.getOID());
		purReq.put("Name", "接口更新工厂");// 工厂名称
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), purReq, "V_Plant", "modifyForm");
		JSONObject retObj = mmDataInterfaceSet.modifyForm(purReq, "V_Plant");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 新建存储地点
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newStorageLocation() throws Throwable {
		JSONObject newStorageLocation = new JSONObject();
		// The location is given a UseCode and a plant code. updateStorageLocation looks it up by
		// 1001_SL0001, the plant code joined to this UseCode by an underscore, the same shape as
		// 1001_1011 used elsewhere.
		newStorageLocation.put("UseCode", "SL0001");// 库存地点编号
		newStorageLocation.put("Name", "接口测试存储地点");// 库存地点名称
		newStorageLocation.put("PlantID", "1001");// 工厂编号

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newStorageLocation, "V_StorageLocation", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(newStorageLocation, "V_StorageLocation");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 更新存储地点
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String updateStorageLocation() throws Throwable {
		// 库存地点编号
		String documentNumber = "1001_SL0001";
		// 根据库存地点编号找到库存地点
		V_StorageLocation vStorageLocation = V_StorageLocation.loader(_context).Code(documentNumber).load();

		// When the location is missing, MessageFacade.throwException is called with key
		// MMDATAINTERFACESETTEST002 and an empty argument array, unlike the keys above that take
		// the document number.
		if (vStorageLocation == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST002", new Object[] {});
		}

		JSONObject purReq = new JSONObject();
		purReq.put("InvokeFlag", "update");// 单据修改状态
		purReq.put("ERPPrimaryOID", vStorageLocation.getOID());
		purReq.put("Name", "接口更新存储地点");// 存储地点名称
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), purReq, "V_StorageLocation", "modifyForm");
		JSONObject retObj = mmDataInterfaceSet.modifyForm(purReq, "V_StorageLocation");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 新建采购组
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newPurchasingGroup() throws Throwable {
		JSONObject newPurchasingGroup = new JSONObject();
		// Created with only Code and Name, through newForm and the V_PurchasingGroup form key.
		newPurchasingGroup.put("Code", "P0001");// 采购组编号
		newPurchasingGroup.put("Name", "接口测试采购组");// 采购组名称

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newPurchasingGroup, "V_PurchasingGroup", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(newPurchasingGroup, "V_PurchasingGroup");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 更新采购组
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String updatePurchasingGroup() throws Throwable {
		// 采购组编号
		String documentNumber = "P0001";
		// 根据采购组编号找到采购组
		V_PurchasingGroup vPurchasingGroup = V_PurchasingGroup.loader(_context).Code(documentNumber).load();

		// Found by the code newPurchasingGroup uses. The update sends Name and also an Email
		// field.
		JSONObject purReq = new JSONObject();
		purReq.put("InvokeFlag", "update");// 单据修改状态
		purReq.put("ERPPrimaryOID", vPurchasingGroup.getOID());
		purReq.put("Name", "接口更新采购组");// 采购组名称
		purReq.put("Email", "buyer@company.example");// 邮箱
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), purReq, "V_PurchasingGroup", "modifyForm");
		JSONObject retObj = mmDataInterfaceSet.modifyForm(purReq, "V_PurchasingGroup");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 新建采购组织
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newPurchasingOrganization() throws Throwable {
		JSONObject newPurchasingOrganization = new JSONObject();
		// Created with only Code and Name, through newForm and the V_PurchasingOrganization form
		// key.
		newPurchasingOrganization.put("Code", "PO0001");// 采购组织编号
		newPurchasingOrganization.put("Name", "接口测试采购组织");// 采购组织名称

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newPurchasingOrganization, "V_PurchasingOrganization", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(newPurchasingOrganization, "V_PurchasingOrganization");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 更新采购组织
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String updatePurchasingOrganization() throws Throwable {
		// 采购组织编号
		String documentNumber = "PO0001";
		// 根据采购组织编号找到采购组织
		V_PurchasingOrganization vPurchasingOrganization = V_PurchasingOrganization.loader(_context).Code(documentNumber).load();

		// Found by the code newPurchasingOrganization uses, and only Name is sent for update.
		JSONObject purReq = new JSONObject();
		purReq.put("InvokeFlag", "update");// 单据修改状态
		purReq.put("ERPPrimaryOID", vPurchasingOrganization.getOID());
		purReq.put("Name", "接口更新采购组织");// 采购组织名称
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), purReq, "V_PurchasingOrganization", "modifyForm");
		JSONObject retObj = mmDataInterfaceSet.modifyForm(purReq, "V_PurchasingOrganization");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 新建参考合同
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newContract() throws Throwable {
		// 参考合同主表接口
		JSONObject newContract = new JSONObject();
		// TargetMoney is 1000. The lines below come to 10 × 25 = 250 and 15 × 20 = 300, so 550 in
		// total.
		newContract.put("DocumentTypeID", "K-MK");// 文档类型编号
		newContract.put("PurchasingOrganizationID", "101");// 采购组织编号
		newContract.put("PurchasingGroupID", "W1");// 采购组编号
		newContract.put("VendorID", "V0001");// 供应商编号
		newContract.put("TargetMoney", 1000);// 目标金额
		// 参考合同行项目接口
		JSONArray Dtl = new JSONArray();
		// The array is attached before its rows are created and added, which works because the
		// header holds the same JSONArray object.
		newContract.put("EMM_ContractDtl", Dtl);
		JSONObject newContractDtl1 = new JSONObject();
		Dtl.put(newContractDtl1);
		newContractDtl1.put("PlantID", "1001");// 工厂编号
		newContractDtl1.put("MaterialID", "WL0001");// 物料编号
		newContractDtl1.put("Quantity", 10);// 数量
		newContractDtl1.put("NetPrice", 25);// 净值
		JSONObject newContractDtl2 = new JSONObject();
		Dtl.put(newContractDtl2);
		newContractDtl2.put("PlantID", "1001");// 工厂编号
		newContractDtl2.put("MaterialID", "WL0002");// 物料编号
		newContractDtl2.put("Quantity", 15);// 数量
		newContractDtl2.put("NetPrice", 20);// 净值

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newContract, "MM_Contract", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(newContract, "MM_Contract");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 更新参考合同
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String updateContract() throws Throwable {
		// 参考合同号
		String documentNumber = "MC000001";
		// 根据参考合同号找到参考合同
		MM_Contract mmMMContract = MM_Contract.loader(_context).DocumentNumber(documentNumber).load();

		// When the contract is missing, the failure goes to MessageFacade.throwException with key
		// MMDATAINTERFACESETTEST003, while deleteContract uses MMDATAINTERFACESETTEST001 for the
		// same case.
		if (mmMMContract == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST003", new Object[] { documentNumber });
		}
		// 参考合同行项目
		List<EMM_ContractDtl> dtls = EMM_ContractDtl.loader(_context).SOID(mmMMContract.getOID()).loadList();
		JSONObject mamContract = new JSONObject();
		mamContract.put("InvokeFlag", "update");// 单据修改状态
		mamContract.put("ERPPrimaryOID", mmMMContract.getOID());
		// TargetMoney is sent as the string "600" here, while newContract puts the integer 1000.
		mamContract.put("TargetMoney", "600");// 目标价值
		// 参考合同行项目接口
		JSONArray Dtl = new JSONArray();
		mamContract.put("EMM_ContractDtl", Dtl);
		for (int i = 0; i < dtls.size(); i++) {
			if (i == 0) {
				JSONObject mamContractDtl = new JSONObject();
				Dtl.put(mamContractDtl);
				mamContractDtl.put("InvokeFlag", "delete");// 行项目修改标识
				mamContractDtl.put("ERPPrimaryOID", dtls.get(0).getOID());// 行项目
			}
			if (i == 1) {
				JSONObject mamContractDtl = new JSONObject();
				Dtl.put(mamContractDtl);
				mamContractDtl.put("InvokeFlag", "update");// 更新某行项目
				mamContractDtl.put("ERPPrimaryOID", dtls.get(1).getOID());// 行项目ID
				mamContractDtl.put("NetPrice", 30);// 净值
				// The update row is already in the array, so reassigning the variable starts a
				// separate create row without losing it.
				mamContractDtl = new JSONObject();
				Dtl.put(mamContractDtl);
				mamContractDtl.put("InvokeFlag", "create");// 新增行项目
				mamContractDtl.put("PlantID", "1001");// 工厂编号
				mamContractDtl.put("MaterialID", "WL0007");// 物料编号
				mamContractDtl.put("Quantity", 12);// 数量
				mamContractDtl.put("NetPrice", 22);// 净值
			}
		}
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), mamContract, "MM_Contract", "modifyForm");
		JSONObject retObj = mmDataInterfaceSet.modifyForm(mamContract, "MM_Contract");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 删除参考合同
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String deleteContract() throws Throwable {
		// 参考合同号
		String documentNumber = "MC000001";
		// 根据参考合同号找到参考合同
		MM_Contract mmMMContract = MM_Contract.loader(_context).DocumentNumber(documentNumber).load();

		if (mmMMContract == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// The whole contract is deleted with header InvokeFlag delete and its OID, through
		// deleteForm. No lines are sent.
		JSONObject mamContract = new JSONObject();
		mamContract.put("InvokeFlag", "delete");// 单据删除状态
		mamContract.put("ERPPrimaryOID", mmMMContract.getOID());

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), mamContract, "MM_Contract", "deleteForm");
		JSONObject retObj = mmDataInterfaceSet.deleteForm(mamContract, "MM_Contract");
		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 新增内向交货单
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String inboundDelivery_new() throws Throwable {
		// 采购订单编号
		String documentNumber = "PO000001";
		// 根据采购订单编号找到采购订单
		EMM_PurchaseOrderHead purchaseOrderHead = EMM_PurchaseOrderHead.loader(_context).DocumentNumber(documentNumber).load();

		// The order is looked up through EMM_PurchaseOrderHead rather than MM_PurchaseOrder. A
		// missing order goes to MessageFacade.throwException with key MMDATAINTERFACESETTEST001.
		if (purchaseOrderHead == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// 内向交货单主表接口
		JSONObject newInboundDelivery = new JSONObject();
		newInboundDelivery.put("ChangeERPItemCode", false);// 自动转换物料编号
		// DeliveryDate and PlannedDeliveryTime come from ERPDateUtil at call time, the current
		// date and the current time.
		newInboundDelivery.put("DeliveryDate", ERPDateUtil.getNowDateLong());// 交货日期
		newInboundDelivery.put("PlannedDeliveryTime", ERPDateUtil.getNowTime());// 计划交货时间
		// 内向交货单行项目接口
		JSONArray Dtl = new JSONArray();
		newInboundDelivery.put("EMM_InboundDeliveryDtl", Dtl);

		// Order lines are loaded by SOID. Only the first two become delivery lines, so a
		// three-line order yields two rows and a one-line order yields one.
		List<EMM_PurchaseOrderDtl> dtls = EMM_PurchaseOrderDtl.loader(_context).SOID(purchaseOrderHead.getOID()).loadList();
		for (int i = 0; i < dtls.size(); i++) {
			if (i == 0) {
				JSONObject newInboundDeliveryDtl1 = new JSONObject();
				Dtl.put(newInboundDeliveryDtl1);
				// Each delivery row references the order header and the order line, and copies
				// that line's full Quantity and StorageLocationID.
				newInboundDeliveryDtl1.put("SrcPurchaseOrderSOID", purchaseOrderHead.getOID());// 源采购订单SOID
				newInboundDeliveryDtl1.put("SrcPurchaseOrderDtlOID", dtls.get(0).getOID());// 源采购订单行项目OID
				newInboundDeliveryDtl1.put("Quantity", dtls.get(0).getQuantity());// 数量
				newInboundDeliveryDtl1.put("StorageLocationID", dtls.get(0).getStorageLocationID());// 存储地点编号
			}
			if (i == 1) {
				JSONObject newInboundDeliveryDtl1 = new JSONObject();
				Dtl.put(newInboundDeliveryDtl1);
				newInboundDeliveryDtl1.put("SrcPurchaseOrderSOID", purchaseOrderHead.getOID());// 源采购订单SOID
				newInboundDeliveryDtl1.put("SrcPurchaseOrderDtlOID", dtls.get(1).getOID());// 源采购订单行项目OID
				newInboundDeliveryDtl1.put("Quantity", dtls.get(1).getQuantity());// 数量
				newInboundDeliveryDtl1.put("StorageLocationID", dtls.get(1).getStorageLocationID());// 存储地点编号
			}
		}

		// Submitted through the dedicated newInboundDelivery operation with form key
		// MM_InboundDelivery.
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newInboundDelivery, "MM_InboundDelivery", "newInboundDelivery");
		JSONObject retObj = mmDataInterfaceSet.newInboundDelivery(newInboundDelivery);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 修改内向交货单
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String inboundDelivery_update() throws Throwable {
		// 内向交货单编号
		String documentNumber = "EL000001";
		// 根据内向交货单编号找到内向交货单
		MM_InboundDelivery mmInboundDelivery = MM_InboundDelivery.loader(_context).DocumentNumber(documentNumber).load();

		// When the delivery is missing, the failure goes to MessageFacade.throwException with key
		// MMDATAINTERFACESETTEST001 before its OID is read.
		if (mmInboundDelivery == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// 内向交货单主表接口
		JSONObject modifyInboundDelivery = new JSONObject();
		modifyInboundDelivery.put("InvokeFlag", "update");// 设置单据的修改标识：update
		modifyInboundDelivery.put("ERPPrimaryOID", mmInboundDelivery.getOID());
		// Besides naming the document, the header update changes only Notes.
		modifyInboundDelivery.put("Notes", "更新内向交货单");

		JSONArray Dtl = new JSONArray();
		modifyInboundDelivery.put("EMM_InboundDeliveryDtl", Dtl);
		// Delivery lines are loaded by SOID. Position 0 gets quantity 10 and position 1 is
		// deleted; other positions are not sent.
		List<EMM_InboundDeliveryDtl> idds = EMM_InboundDeliveryDtl.loader(_context).SOID(mmInboundDelivery.getOID()).loadList();

		for (int i = 0; i < idds.size(); i++) {
			if (i == 0) {
				JSONObject moidDeliveryDtl1 = new JSONObject();
				Dtl.put(moidDeliveryDtl1);
				moidDeliveryDtl1.put("InvokeFlag", "update");// 设置修改某行的标识：update
				moidDeliveryDtl1.put("ERPPrimaryOID", idds.get(0).getOID());
				moidDeliveryDtl1.put("Quantity", 10);// 数量
			}
			if (i == 1) {
				JSONObject moidDeliveryDtl1 = new JSONObject();
				Dtl.put(moidDeliveryDtl1);
				moidDeliveryDtl1.put("InvokeFlag", "delete");// 设置修改行项目的标识：delete
				moidDeliveryDtl1.put("ERPPrimaryOID", idds.get(1).getOID());
			}
		}

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), modifyInboundDelivery, "MM_InboundDelivery", "modifyInboundDelivery");
		JSONObject retObj = mmDataInterfaceSet.modifyInboundDelivery(modifyInboundDelivery);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 更新内向交货单进货凭证
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String inboundDelivery_auto2MSEG() throws Throwable {
		// 内向交货单编号
		String documentNumber = "EL000001";
		// 根据内向交货单编号找到内向交货单
		MM_InboundDelivery mmInboundDelivery = MM_InboundDelivery.loader(_context).DocumentNumber(documentNumber).load();

		if (mmInboundDelivery == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// 内向交货单主表接口
		JSONObject modifyInboundDelivery = new JSONObject();
		modifyInboundDelivery.put("InvokeFlag", "update");// 设置单据的修改标识：update
		modifyInboundDelivery.put("ERPPrimaryOID", mmInboundDelivery.getOID());

		// Uses the same modifyInboundDelivery operation as inboundDelivery_update, but sends no
		// line array. Only ActualReceiptDate, an int literal, and IsPosted2MSEG true are set.
		modifyInboundDelivery.put("ActualReceiptDate", 20131201);// 实际收货日期
		modifyInboundDelivery.put("IsPosted2MSEG", true);// 是否自动生成物料凭证
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), modifyInboundDelivery, "MM_InboundDelivery", "modifyInboundDelivery");
		JSONObject retObj = mmDataInterfaceSet.modifyInboundDelivery(modifyInboundDelivery);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 冲销内向交货单
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String inboundDelivery_reverse() throws Throwable {
		// 内向交货单编号
		String documentNumber = "EL000001";
		// 根据内向交货单编号找到内向交货单
		MM_InboundDelivery mmInboundDelivery = MM_InboundDelivery.loader(_context).DocumentNumber(documentNumber).load();

		if (mmInboundDelivery == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST001", new Object[] { documentNumber });
		}

		// 冲销内向交货单
		JSONObject reverseInboundDelivery = new JSONObject();
		// The reversal payload carries only the delivery OID and ReverseDate as an int literal,
		// with no InvokeFlag, and goes to reverseInboundDelivery.
		reverseInboundDelivery.put("ERPPrimaryOID", mmInboundDelivery.getOID());
		reverseInboundDelivery.put("ReverseDate", 20131201);

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), reverseInboundDelivery, "MM_InboundDelivery", "reverseInboundDelivery");
		JSONObject retObj = mmDataInterfaceSet.reverseInboundDelivery(reverseInboundDelivery);

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 预留
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String reservation_new() throws Throwable {
		// 不带批次
		// 预留主表接口
		JSONObject newReservation = new JSONObject();
		// Plant and receiving plant and location sit on the header, so each line carries only
		// material and quantity. Codes are passed as strings.
		newReservation.put("MoveTypeID", "301");// 移动类型编号
		newReservation.put("PlantID", "1002");// 工厂编号
		newReservation.put("InOutPlantID", "1001");// 收货工厂编号
		newReservation.put("InOutStorageLocationID", "1001_1011");// 收货库存地点编号
		// 预留行项目接口
		JSONArray Dtl = new JSONArray();
		JSONObject newReservationDtl1 = new JSONObject();
		Dtl.put(newReservationDtl1);
		newReservationDtl1.put("MaterialID", "W0003");// 物料编号
		newReservationDtl1.put("Quantity", 2);// 数量
		JSONObject newReservationDtl2 = new JSONObject();
		Dtl.put(newReservationDtl2);
		newReservationDtl2.put("MaterialID", "WL0003");// 物料编号
		newReservationDtl2.put("Quantity", 3);// 数量
		newReservation.put("EMM_ReservationDtl", Dtl);

		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), newReservation, "MM_Reservation", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(newReservation, "MM_Reservation");

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 预留修改,不带批次的修改
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String reservation_update() throws Throwable {
		// 预留行项目接口
		JSONObject UpdateReservation = new JSONObject();
		// 预留编号
		String documentNumber = "000001";
		// 根据预留编号找到预留
		MM_Reservation mmReservation = MM_Reservation.loader(_context).DocumentNumber(documentNumber).load();

		// When the reservation is missing, the failure goes to MessageFacade.throwException with
		// key MMDATAINTERFACESETTEST004 before its lines are loaded.
		if (mmReservation == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST004", new Object[] { documentNumber });
		}
		List<EMM_ReservationDtl> dtl = EMM_ReservationDtl.loader(_context).SOID(mmReservation.getOID()).loadList();

		// Unlike the other modify payloads in this class, the header has only ERPPrimaryOID and no
		// InvokeFlag.
		UpdateReservation.put("ERPPrimaryOID", mmReservation.getOID());

		JSONArray Dtls = new JSONArray();
		// Position 0 gets quantity 4, and position 1 is deleted and followed by a create row for
		// WL0004 with 10. Other positions are left out.
		for (int i = 0; i < dtl.size(); i++) {
			if (i == 0) {
				JSONObject UpdateReservationDtl1 = new JSONObject();
				UpdateReservationDtl1.put("InvokeFlag", "update");// 预留行项目修改标识
				UpdateReservationDtl1.put("ERPPrimaryOID", dtl.get(0).getOID());// ERP行项目标识
				UpdateReservationDtl1.put("Quantity", 4);// 修改预留数量
				// Here each row is added only after it is filled. The order in the array stays the
				// order of creation: update, then delete, then create.
				Dtls.put(UpdateReservationDtl1);
			}
			if (i == 1) {
				JSONObject UpdateReservationDtl1 = new JSONObject();
				UpdateReservationDtl1.put("InvokeFlag", "delete");// 预留移动位置
				UpdateReservationDtl1.put("ERPPrimaryOID", dtl.get(1).getOID());// ERP行项目标识
				Dtls.put(UpdateReservationDtl1);
				JSONObject UpdateReservationDtl2 = new JSONObject();
				UpdateReservationDtl2.put("InvokeFlag", "create");
				UpdateReservationDtl2.put("MaterialID", "WL0004");// 物料编号
				UpdateReservationDtl2.put("Quantity", 10);// 修改预留数量
				Dtls.put(UpdateReservationDtl2);
			}
		}
		// The array is attached after the loop. An empty reservation still sends an empty
		// EMM_ReservationDtl array.
		UpdateReservation.put("EMM_ReservationDtl", Dtls);
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), UpdateReservation, "MM_Reservation", "modifyForm");
		JSONObject retObj = mmDataInterfaceSet.modifyForm(UpdateReservation, "MM_Reservation");

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 删除预留
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String reservation_delete() throws Throwable {
		// 预留编号
		String documentNumber = "000001";
		// 根据预留编号找到预留
		MM_Reservation mmReservation = MM_Reservation.loader(_context).DocumentNumber(documentNumber).load();

		if (mmReservation == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST004", new Object[] { documentNumber });
		}
		JSONObject deleteReservation = new JSONObject();
		// The delete carries only ERPPrimaryOID, without the InvokeFlag delete that deleteContract
		// adds, and goes to deleteForm.
		deleteReservation.put("ERPPrimaryOID", mmReservation.getOID());// ERP单据标识
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), deleteReservation, "MM_Reservation", "deleteForm");
		JSONObject retObj = mmDataInterfaceSet.deleteForm(deleteReservation, "MM_Reservation");

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 新建批次
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String batchCode_new() throws Throwable {

		// 批次新建接口
		JSONObject batchForm = new JSONObject();
		// A batch is identified by material, plant and batch number together. batchCode_update
		// looks it up by these same three values.
		batchForm.put("MaterialID", "WL0009");// 物料编号
		batchForm.put("PlantID", "1001");// 工厂编号
		batchForm.put("BatchCode", "000001");// 批次号
		// 批次特性接口
		JSONArray Dtl = new JSONArray();
		JSONObject batchCodeDtl1 = new JSONObject();
		// A characteristic row names its category type, classification, characteristic and value
		// by code. The value is a plain string.
		batchCodeDtl1.put("Characteristic_CategoryTypeID", "022");// (批次）分类种类代码
		batchCodeDtl1.put("Characteristic_ClassificationID", "022_001");// (批次）分类代码
		batchCodeDtl1.put("Characteristic_CharacteristicID", "001");// （批次）特性代码
		batchCodeDtl1.put("Characteristic_CharacteristicValue", "白色");// （批次）特性值
		Dtl.put(batchCodeDtl1);
		// Characteristic rows go under EMM_BillCharacteristic, the key batchCode_update also uses.
		batchForm.put("EMM_BillCharacteristic", Dtl);
		// 结果接口
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), batchForm, "MM_BatchCode", "newForm");
		JSONObject retObj = mmDataInterfaceSet.newForm(batchForm, "MM_BatchCode");

		return DataInterfaceSetUtil.dealResult(retObj);
	}

	/**
	 * 批次更新
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String batchCode_update() throws Throwable {
		// 批次Update接口
		// 接口操作的批次编号
		String mCode = "WL0009";// 物料编号
		String pCode = "1001";// 工厂编号
		String bCode = "000001";// 批次号
		JSONObject batchUpdate = new JSONObject();
		// Material and plant are resolved from their codes first because the batch loader filters
		// by their IDs, not by codes.
		BK_Material Material = BK_Material.loader(_context).Code(mCode).load();// 物料
		BK_Plant Plant = BK_Plant.loader(_context).Code(pCode).load();// 工厂

		// A missing material or plant goes to MessageFacade.throwException with keys
		// MMDATAINTERFACESETTEST005 and MMDATAINTERFACESETTEST006, each with the code as its
		// argument.
		if (Material == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST005", new Object[] { mCode });
		}
		if (Plant == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST006", new Object[] { pCode });
		}
		MM_BatchCode_Loader loader = MM_BatchCode.loader(_context);
		// The loader filters by getSOID() of the material and the plant, not by getOID(), combined
		// with the batch number.
		loader.MaterialID(Material.getSOID());
		loader.PlantID(Plant.getSOID());
		loader.BatchCode(bCode);
		MM_BatchCode batchCode = loader.load();

		// When no batch matches all three filters, the failure goes to
		// MessageFacade.throwException with key MMDATAINTERFACESETTEST007 and the batch number.
		if (batchCode == null) {
			MessageFacade.throwException("MMDATAINTERFACESETTEST007", new Object[] { bCode });
		}
		batchUpdate.put("ERPPrimaryOID", batchCode.getOID());

		// Reads the batch's characteristic rows whose SOID is the batch OID. get(0) below requires
		// at least one row; an empty list throws IndexOutOfBoundsException.
		List<EMM_BillCharacteristic> bCodeDtl = batchCode.emm_billCharacteristics("SOID", batchCode.getOID());
		// 批次特性接口
		JSONArray Dtl = new JSONArray();
		JSONObject batchCodeDtl1 = new JSONObject();
		// The existing first characteristic keeps its identity and only its value changes.
		batchCodeDtl1.put("InvokeFlag", "update");
		batchCodeDtl1.put("ERPPrimaryOID", bCodeDtl.get(0).getOID());

		batchCodeDtl1.put("Characteristic_CharacteristicValue", "黑色");// （批次）特性值的更新
		Dtl.put(batchCodeDtl1);
		JSONObject batchCodeDtl2 = new JSONObject();
		// The create row repeats the category, classification and characteristic codes of
		// batchCode_new with a different value, so the batch ends up with two rows for the same
		// characteristic.
		batchCodeDtl2.put("InvokeFlag", "create");
		batchCodeDtl2.put("Characteristic_CategoryTypeID", "022");// (批次）分类种类代码
		batchCodeDtl2.put("Characteristic_ClassificationID", "022_001");// (批次）分类代码
		batchCodeDtl2.put("Characteristic_CharacteristicID", "001");// （批次）特性代码
		batchCodeDtl2.put("Characteristic_CharacteristicValue", "红色");// （批次）特性值为红色
		Dtl.put(batchCodeDtl2);
		batchUpdate.put("EMM_BillCharacteristic", Dtl);
		// 更新结果 的结果接口
		MMDataInterfaceSet mmDataInterfaceSet = new MMDataInterfaceSet(getMidContext(), batchUpdate, "MM_BatchCode", "modifyForm");
		// Sent through modifyForm with the MM_BatchCode form key. The header carries only
		// ERPPrimaryOID and the row array.
		JSONObject retObj = mmDataInterfaceSet.modifyForm(batchUpdate, "MM_BatchCode");

		return DataInterfaceSetUtil.dealResult(retObj);
	}

}
