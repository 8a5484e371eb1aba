/*
 * Test actions for the materials-management data interface, one public method per request type.
 * Each method builds a JSON request: a head object whose array fields, named after detail tables,
 * hold the row objects. It passes the request to a new MMDataInterfaceSet made from the current
 * context and returns DataInterfaceSetUtil.dealResult of the JSON reply. Update and delete
 * requests name their target with ERPPrimaryOID and, in most cases, an InvokeFlag on the head and
 * on each row. Several update tests reuse codes that the matching create test writes, such as
 * T0001 or SL0001, so the create test must run first.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_BatchCode_Loader;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends EntityContextAction so the methods can use the inherited _context for the entity loaders
 * and getMidContext() for the interface set; the methods share no other state.
 */
public class MMDataInterfaceSetTest extends EntityContextAction {

	public MMDataInterfaceSetTest(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 采购订单接口测试
	 * @return
	 * @throws Throwable
	 */
	public String newPurchaseOrder()throws Throwable{
		// Head identifiers are sent as code strings such as a vendor code, not as numeric OIDs.
		JSONObject head = new JSONObject();
		head.put("DocumentTypeID", "F-NB");
		head.put("PurOrganizationID", "101");
		head.put("PurchasingGroupID", "W1");
		head.put("VendorID", "V0001");
		
		JSONArray dtls = new JSONArray();
		JSONObject dtl1 = new JSONObject();
		dtl1.put("PlantID", "1001");
		dtl1.put("MaterialID", "WL0001");
		// Quantity is a string here, while other tests send numbers; both forms are passed through
		// unchanged.
		dtl1.put("Quantity", "10");
		dtls.put(dtl1);
		
		JSONObject dtl2 = new JSONObject();
		// Only this row carries an explicit LineNumber, because the account-assignment rows below
		// refer to it by that number.
		dtl2.put("LineNumber", 2);
		dtl2.put("AccountAssignmentCategoryID", "K");
		dtl2.put("PlantID", "1001");
		dtl2.put("MaterialID", "WL0002");
		dtl2.put("Quantity", "5");
		dtl2.put("AccountAssignmentMeans", 1);
		dtls.put(dtl2);
		// The head key is the detail table name, and its value is the array of row objects.
		head.put("EMM_PurchaseOrderDtl", dtls);
		
		// Account-assignment rows sit in their own head-level array rather than inside the order
		// row; ParentLineNumber 2 ties each one to dtl2. Their quantities, 2 + 3 = 5, match dtl2's
		// Quantity of 5, split across two cost centres.
		JSONArray accountDtls = new JSONArray();
		JSONObject accountDtl1 = new JSONObject();
		accountDtl1.put("ParentLineNumber", 2);
		accountDtl1.put("T_Quantity", 2);
		accountDtl1.put("T_CostCenterID", "01_1101");
		accountDtls.put(accountDtl1);
		JSONObject accountDtl2 = new JSONObject();
		accountDtl2.put("ParentLineNumber", 2);
		accountDtl2.put("T_Quantity", 3);
		accountDtl2.put("T_CostCenterID", "01_1102");
		accountDtls.put(accountDtl2);
		head.put("EMM_PO_AccountAssignDtl", accountDtls);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newForm(head, "MM_PurchaseOrder");
		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 根据需求创建采购订单
	 * @return
	 * @throws Throwable
	 */
	public String newPurchaseOrderbyRequiment()throws Throwable{
		// Mixes two kinds of row in one request: rows 1 and 2 point at existing requisition rows,
		// while row 3 is a free line with plant, material and quantity only.
		JSONObject head = new JSONObject();
		head.put("DocumentTypeID", "F-NB");
		head.put("PurOrganizationID", "101");
		head.put("PurchasingGroupID", "W1");
		head.put("VendorID", "V0001");
		
		JSONArray dtls = new JSONArray();
		// The array is attached to the head before it is filled, which works because org.json
		// keeps the same JSONArray instance, so rows put into it later are still part of the head.
		head.put("EMM_PurchaseOrderDtl", dtls);
		
		JSONObject dtl1 = new JSONObject();
		dtls.put(dtl1);
		// A requisition row is referenced as a pair: the bill ID and that bill's detail ID, both
		// given as strings.
		dtl1.put("SrcRequisitionBillID", "106777");
		dtl1.put("SrcRequisitionBillDtlID", "106780");
		
		JSONObject dtl2 = new JSONObject();
		dtls.put(dtl2);
		dtl2.put("SrcRequisitionBillID", "106786");
		dtl2.put("SrcRequisitionBillDtlID", "106788");
		
		JSONObject dtl3 = new JSONObject();
		dtls.put(dtl3);
		dtl3.put("PlantID", "1001");
		dtl3.put("MaterialID", "WL0001");
		dtl3.put("Quantity", "3");
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newPurchaseOrderByRequiment(head);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 根据采购订单新建发票接口测试
	 * @return
	 * @throws Throwable
	 */
	public String newInvoicebyOrder()throws Throwable{
		// Loads an existing purchase order by document number so the invoice rows can refer to its
		// real OIDs.
		MM_PurchaseOrder po = MM_PurchaseOrder.loader(_context).DocumentNumber("PO000002").load();
		List<EMM_PurchaseOrderDtl> poDtlList = po.emm_purchaseOrderDtls();
		//以下为测试接口代码
		JSONObject head = new JSONObject();
		// The head amounts and flags are fixed values; none of them is computed from the order
		// lines.
		head.put("TransactionHandle_Head", 1);
		head.put("PostingDate", 20131201L);
		head.put("CompanyCodeID", "0001");
		head.put("HeadNetAmount", 1200);
		head.put("BaseLineDate", 20131201L);
		
		JSONArray dtls = new JSONArray();
		head.put("EMM_IncomingInvoiceDtl", dtls);
		
		// Builds one invoice row per order detail, all with the same SrcPOBillID. For example, an
		// order with three details yields three rows that share the order OID and differ only in
		// SrcPOBillDtlID.
		for(EMM_PurchaseOrderDtl poDtl : poDtlList){
			JSONObject dtl = new JSONObject();
			dtls.put(dtl);
			dtl.put("SrcPOBillID", po.getOID());
			dtl.put("SrcPOBillDtlID", poDtl.getOID());
		}
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(getMidContext());
		JSONObject result = interfaceSet.newInvoiceByPurchaseOrder(head);
		
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * 合同创建采购订单
	 * @return
	 * @throws Throwable
	 */
	public String newPurchaseOrderByContract()throws Throwable{
		JSONObject head = new JSONObject();
		// DocumentDate is the only head field set, and it comes from ERPDateUtil's current date.
		head.put("DocumentDate", ERPDateUtil.getNowDateLong());
		
		JSONArray dtls = new JSONArray();
		head.put("EMM_PurchaseOrderDtl", dtls);
		
		JSONObject dtl1 = new JSONObject();
		dtls.put(dtl1);
		// The contract is referenced by document number and the detail by "1", both as strings,
		// unlike the OIDs used in newInvoicebyOrder.
		dtl1.put("SrcContractBillID", "MC000001");
		dtl1.put("SrcContractBillDtlID", "1");
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newPurchaseOrderByMMContract(head);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 采购需求创建接口测试
	 * @return
	 * @throws Throwable
	 */
	public String newPurRequiment()throws Throwable {
		// Requisition rows use BusinessQuantity as a number. The two rows are for different
		// plants, which shows that one request can cover several plants.
		JSONObject head = new JSONObject();
		head.put("DocumentTypeID", "B-NB");
		
		JSONArray dtls = new JSONArray();
		
		JSONObject dtl1 = new JSONObject();
		dtl1.put("PlantID", "1001");
		dtl1.put("MaterialID", "WL0001");
		dtl1.put("BusinessQuantity", 10);
		dtls.put(dtl1);
		
		JSONObject dtl2 = new JSONObject();
		dtl2.put("PlantID", "1002");
		dtl2.put("MaterialID", "WL0003");
		dtl2.put("BusinessQuantity", 20);
		dtls.put(dtl2);
	
		head.put("EMM_PurchaseRequisitionDtl", dtls);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newForm(head, "MM_PurchaseRequisition");
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 采购需求更新接口测试
	 * @return
	 * @throws Throwable
	 */
	public String updatePurRequiment()throws Throwable {
		// Targets an existing requisition by numeric OID. Each row carries its own InvokeFlag, so
		// one request combines an update, a delete and a create.
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		head.put("ERPPrimaryOID", 120139);
		
		JSONArray dtls = new JSONArray();
		
		JSONObject dtl1 = new JSONObject();
		dtl1.put("InvokeFlag", "update");
		dtl1.put("ERPPrimaryOID", 120141);
		// An update row needs only its ERPPrimaryOID and the fields that change.
		dtl1.put("BusinessQuantity", 15);
		dtls.put(dtl1);
		
		JSONObject dtl2 = new JSONObject();
		dtl2.put("InvokeFlag", "delete");
		dtl2.put("ERPPrimaryOID", 120142);
		dtls.put(dtl2);
		
		JSONObject dtl3 = new JSONObject();
		// A create row carries no ERPPrimaryOID; it holds the full set of fields that
		// newPurRequiment sends for a row.
		dtl3.put("InvokeFlag", "create");
		dtl3.put("PlantID", "1001");
		dtl3.put("MaterialID", "WL0002");
		dtl3.put("BusinessQuantity", 12);
		dtls.put(dtl3);
	
		head.put("EMM_PurchaseRequisitionDtl", dtls);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.modifyForm(head, "MM_PurchaseRequisition");
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 工厂接口测试
	 * @return
	 * @throws Throwable
	 */
	public String newPlant() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("Code", "T0001");
		head.put("Name", "接口测试工厂");
		head.put("CompanyCodeID", "0001");
		head.put("PlantCalendarID", "0000");
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		// newForm takes the form key as its second argument, here "V_Plant"; the same head layout
		// is reused for other master data below.
		JSONObject result = interfaceSet.newForm(head, "V_Plant");		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 工厂更新测试，跟新名称为“接口更新工厂”
	 * @return
	 * @throws Throwable
	 */
	public String updatePlant() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		// For master data, ERPPrimaryOID holds the code that newPlant created, not a numeric OID,
		// so newPlant must run first.
		head.put("ERPPrimaryOID", "T0001");
		head.put("Name", "接口更新工厂");
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.modifyForm(head, "V_Plant");		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 库存地点接口测试
	 * @return
	 * @throws Throwable
	 */
	public String newStorageLocation() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("Code", "SL0001");
		head.put("Name", "接口测试存储地点");
		JSONArray dtls = new JSONArray();
		// Each storage-location row holds only a PlantID; the two rows list the plants this
		// location is set up for.
		head.put("EPP_StorageLocationDtl", dtls);
		
		JSONObject dtl1 = new JSONObject();
		dtls.put(dtl1);
		dtl1.put("PlantID", "1001");
		JSONObject dtl2 = new JSONObject();
		dtls.put(dtl2);
		dtl2.put("PlantID", "1002");
		
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newForm(head, "V_StorageLocation");		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 库存地点更新测试，跟新名称为“接口更新存储地点”
	 * @return
	 * @throws Throwable
	 */
	public String updateStorageLocation() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		head.put("ERPPrimaryOID", "SL0001");
		head.put("Name", "接口更新存储地点");
		// The single plant row here has neither InvokeFlag nor ERPPrimaryOID, unlike the row-level
		// changes in updatePurRequiment.
		JSONArray dtls = new JSONArray();
		head.put("EPP_StorageLocationDtl", dtls);
		
		JSONObject dtl1 = new JSONObject();
		dtls.put(dtl1);
		dtl1.put("PlantID", "1001");
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.modifyForm(head, "V_StorageLocation");		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 采购组接口测试
	 * @return
	 * @throws Throwable
	 */
	public String newPurchasingGroup() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("Code", "P0001");
		head.put("Name", "接口测试采购组");
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newForm(head, "V_PurchasingGroup");		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 采购组更新测试，更新名称为“接口更新采购组”
	 * @return
	 * @throws Throwable
	 */
	public String updatePurchasingGroup() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		// The code written by newPurchasingGroup is used as the key. Besides the name, the request
		// also sets EMailAddress.
		head.put("ERPPrimaryOID", "P0001");
		head.put("Name", "接口更新采购组");
		head.put("EMailAddress", "purchasing@company.example");
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.modifyForm(head, "V_PurchasingGroup");		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 采购组织测试接口
	 * @return
	 * @throws Throwable
	 */
	public String newPurchasingOrganization() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("Code", "PO0001");
		head.put("Name", "接口测试采购组织");
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newForm(head, "V_PurchasingOrganization");		
		return DataInterfaceSetUtil.dealResult(result);
	}
	/**
	 * 采购组织跟新测试, 更新名称为“接口更新采购组织”
	 * @return
	 * @throws Throwable
	 */
	public String updatePurchasingOrganization() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		// Uses the code from newPurchasingOrganization as ERPPrimaryOID, so that test must have
		// run first.
		head.put("ERPPrimaryOID", "PO0001");
		head.put("Name", "接口更新采购组织");
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.modifyForm(head, "V_PurchasingOrganization");		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 合同协议接口测试
	 * @return
	 * @throws Throwable
	 */
	public String newContract()throws Throwable{
		JSONObject head = new JSONObject();
		head.put("AgreementTypeID", "K-MK");
		head.put("PurchasingOrganizationID", "101");
		head.put("PurchasingGroupID", "W1");
		head.put("VendorID", "V0001");
		// TargetValue is a plain number. The rows below come to 10 × 25 = 250 and 15 × 20 = 300 in
		// quantity times price, 550 in all.
		head.put("TargetValue", 500);
		
		JSONArray dtls = new JSONArray();
		head.put("EMM_ContractDtl", dtls);
		
		JSONObject dtl1 = new JSONObject();
		dtls.put(dtl1);
		dtl1.put("PlantID", "1001");
		dtl1.put("MaterialID", "WL0001");
		dtl1.put("Quantity", 10);
		dtl1.put("NetPrice", 25);
		
		JSONObject dtl2 = new JSONObject();
		dtls.put(dtl2);
		dtl2.put("PlantID", "1001");
		dtl2.put("MaterialID", "WL0002");
		dtl2.put("Quantity", 15);
		dtl2.put("NetPrice", 20);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newForm(head, "MM_Contract");
		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 合同协议接口更新测试,向最新插入的协议中添加行项目
	 * @return
	 * @throws Throwable
	 */
	public String updateContract()throws Throwable{
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		// Takes the contract head with the highest OID, by descending sort and loadFirst, and
		// sends its DocumentNumber as the key. Run after newContract, this targets the contract
		// that newContract made.
		String documentNumber = EMM_ContractHead.loader(this.getMidContext()).orderBy("OID").desc().loadFirst().getDocumentNumber();
		head.put("ERPPrimaryOID", documentNumber);
		// TargetValue is sent as a string here, although newContract sent a number.
		head.put("TargetValue", "600");
		
		
		JSONArray dtls = new JSONArray();
		head.put("EMM_ContractDtl", dtls);
		
		JSONObject dtl1 = new JSONObject();
		dtls.put(dtl1);
		dtl1.put("InvokeFlag", "delete");
		// The row keys 1 and 2 are literal values, not OIDs read back from the loaded contract.
		dtl1.put("ERPPrimaryOID", 1);
		
		JSONObject dtl2 = new JSONObject();
		dtls.put(dtl2);
		dtl2.put("InvokeFlag", "update");
		dtl2.put("ERPPrimaryOID", 2);
		dtl2.put("NetPrice", 30);
		
		JSONObject dtl3 = new JSONObject();
		dtls.put(dtl3);
		dtl3.put("InvokeFlag", "create");
		dtl3.put("PlantID", "1001");
		// The create row adds a material that newContract did not use, with its own quantity and
		// price.
		dtl3.put("MaterialID", "WL0007");
		dtl3.put("Quantity", 12);
		dtl3.put("NetPrice", 22);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.modifyForm(head, "MM_Contract");
		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 合同协议删除测试，删除最新的合同协议
	 * @return
	 * @throws Throwable
	 */
	public String deleteContract()throws Throwable{
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "delete");
		// Uses the same latest-OID lookup as updateContract; deleteForm gets just the flag and the
		// document number.
		String documentNumber = EMM_ContractHead.loader(this.getMidContext()).orderBy("OID").desc().loadFirst().getDocumentNumber();
		head.put("ERPPrimaryOID", documentNumber);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.deleteForm(head, "MM_Contract");
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	public String inboundDelivery_new() throws Throwable{
		JSONObject head = new JSONObject();
		
		// Planned goods-receipt date and time both come from ERPDateUtil at the moment of the
		// call.
		head.put("PlannedGRDate", ERPDateUtil.getNowDateLong());
		head.put("PlannedGRTime", ERPDateUtil.getNowTime());
		
		JSONArray dtls = new JSONArray();
		head.put("EMM_InboundDeliveryDtl", dtls);
		// The source order is the purchase order head with the highest OID, referenced by its
		// document number.
		String poNumber = EMM_PurchaseOrderHead.loader(this.getMidContext()).orderBy("OID").desc().loadFirst().getDocumentNumber();
		JSONObject dtl1 = new JSONObject();
		dtls.put(dtl1);
		dtl1.put("SrcPOBillID", poNumber);
		// Order rows are addressed by the literal detail values 1 and 2; quantities 8 and 12 are
		// both received into the same storage location.
		dtl1.put("SrcPOBillDtlID", 1);
		dtl1.put("BusinessQuantity", 8);
		dtl1.put("StorageLocationID", "1011");
		
		JSONObject dtl2 = new JSONObject();
		dtls.put(dtl2);
		dtl2.put("SrcPOBillID", poNumber);
		dtl2.put("SrcPOBillDtlID", 2);
		dtl2.put("BusinessQuantity", 12);
		dtl2.put("StorageLocationID", "1011");
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newInboundDelivery(head);
		
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	public String inboundDelivery_update() throws Throwable{
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		// Takes the newest inbound delivery by OID, so after inboundDelivery_new it edits the
		// delivery just created.
		String inboundNumber = EMM_InboundDeliveryHead.loader(this.getMidContext()).orderBy("OID").desc().loadFirst().getDocumentNumber();
		head.put("ERPPrimaryOID", inboundNumber);
		head.put("Notes", "更新内向交货单");
		
		JSONArray dtls = new JSONArray();
		head.put("EMM_InboundDeliveryDtl", dtls);
		
		JSONObject dtl1 = new JSONObject();
		dtls.put(dtl1);
		// One row update and one row delete go in the same request, each row carrying its own
		// flag.
		dtl1.put("InvokeFlag", "update");
		dtl1.put("ERPPrimaryOID", 1);
		dtl1.put("BusinessQuantity", 10);
		
		JSONObject dtl2 = new JSONObject();
		dtls.put(dtl2);
		dtl2.put("InvokeFlag", "delete");
		dtl2.put("ERPPrimaryOID", 2);
		
		// This method and the two below build the interface set from _context, while the others
		// pass getMidContext().
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(_context);
		JSONObject result = interfaceSet.modifyInboundDelivery(head);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	public String inboundDelivery_auto2MSEG() throws Throwable{
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		// Uses the same newest-delivery lookup as inboundDelivery_update.
		String inboundNumber = EMM_InboundDeliveryHead.loader(this.getMidContext()).orderBy("OID").desc().loadFirst().getDocumentNumber();
		head.put("ERPPrimaryOID", inboundNumber);
		
		//自动生成物料凭证，实际收货日期为2021年12月01日
		head.put("ActualGRDate", 20211201);
		// IsAuto2MSEG goes in an ordinary update request through modifyInboundDelivery; this
		// method makes no separate posting call.
		head.put("IsAuto2MSEG", true);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(_context);
		JSONObject result = interfaceSet.modifyInboundDelivery(head);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	public String inboundDelivery_reverse() throws Throwable{
		JSONObject head = new JSONObject();
		String inboundNumber = EMM_InboundDeliveryHead.loader(this.getMidContext()).orderBy("OID").desc().loadFirst().getDocumentNumber();
		// Reversal keys the delivery by DocumentNumber rather than ERPPrimaryOID, and sends no
		// InvokeFlag.
		head.put("DocumentNumber", inboundNumber);
		
		//对最新的内向交货单根据冲销日期12-23冲销
		long date = 20211223;
		// ReverseDate is a long, like the other date fields in these requests.
		head.put("ReverseDate", date);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(_context);
		JSONObject result = interfaceSet.reverseInboundDelivery(head);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 预留单测试
	 * @return
	 * @throws Throwable
	 */
	public String reservation_new() throws Throwable{
		JSONObject head = new JSONObject();
		// Move type, plant and the plant and storage location on the other side of the movement
		// are given once on the head.
		head.put("HeadMoveTypeID", "301");
		head.put("HeadPlantID", "1002");
		head.put("HeadInOutPlantID", "1001");
		head.put("HeadInOutStorageLocationID", "1011");
		
		JSONArray dtls = new JSONArray();
		
		JSONObject dtl1 = new JSONObject();		
		// Reservation rows carry only material and quantity; everything else is taken from the
		// head fields above.
		dtl1.put("MaterialID", "W0003");
		dtl1.put("BusinessQuantity", 2);
		dtls.put(dtl1);
		
		JSONObject dtl2 = new JSONObject();		
		dtl2.put("MaterialID", "WL0003");
		dtl2.put("BusinessQuantity", 3);
		dtls.put(dtl2);
		
		head.put("EMM_ReservationDtl", dtls);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newForm(head, "MM_Reservation");
		return DataInterfaceSetUtil.dealResult(result);
		
	}
	
	/**
	 * 预留单更新测试
	 * @return
	 * @throws Throwable
	 */
	public String reservation_update() throws Throwable{
		JSONObject head = new JSONObject();
		// The head gives only a numeric OID, written as a long literal, and no InvokeFlag, while
		// the rows each state theirs.
		head.put("ERPPrimaryOID", 93238L);
		
		JSONArray dtls = new JSONArray();
		
		JSONObject dtl1 = new JSONObject();
		dtl1.put("InvokeFlag", "update");
		dtl1.put("ERPPrimaryOID", 93240L);
		dtl1.put("BusinessQuantity", 4);
		dtls.put(dtl1);
		
		JSONObject dtl2 = new JSONObject();
		dtl2.put("InvokeFlag", "delete");
		dtl2.put("ERPPrimaryOID", 93241L);
		dtls.put(dtl2);
		
		JSONObject dtl3 = new JSONObject();
		dtl3.put("InvokeFlag", "create");
		// The create row follows the newReservation row layout, with just material and quantity.
		dtl3.put("MaterialID", "WL0004");
		dtl3.put("BusinessQuantity", 10);
		dtls.put(dtl3);
		
		head.put("EMM_ReservationDtl", dtls);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.modifyForm(head, "MM_Reservation");
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 预留单删除测试
	 * @return
	 * @throws Throwable
	 */
	public String reservation_delete() throws Throwable {
		JSONObject head = new JSONObject();
		// The delete request holds only the OID and no InvokeFlag, unlike deleteContract, which
		// sets "delete".
		head.put("ERPPrimaryOID", 93719L);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.deleteForm(head, "MM_Reservation");
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 通用批次新增测试
	 * @return
	 * @throws Throwable
	 */
	public String batchCode_new() throws Throwable {
		JSONObject head = new JSONObject();
		// A batch is keyed by material, plant and batch code together; updateBatchCode looks it up
		// by the same three values.
		head.put("MaterialID", "WL0009");
		head.put("PlantID", "1001");
		head.put("BatchCode", "000001");
		JSONArray characteristics = new JSONArray();
		
		JSONObject charact = new JSONObject();
		// Each characteristic row names its category type, parent classification and
		// characteristic, plus the value to store.
		charact.put("CategoryTypeID", "022");
		charact.put("ParentClassificationID", "022_001");
		charact.put("CharacteristicID", "001");
		charact.put("CharacteristicValue", "白色");
		characteristics.put(charact);
		
		head.put("EMM_BillCharacteristic", characteristics);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.newForm(head, "MM_BatchCode");
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 通用批次更新
	 * @return
	 * @throws Throwable
	 */
	public String batchCode_update() throws Throwable {
		String materialCode = "WL0009";
		String plantCode = "1001";
		String batchNo = "000001";
		
		// Resolves material and plant from their codes first, because the batch loader filters on
		// their SOIDs.
		BK_Material material = BK_Material.loader(_context).Code(materialCode).load();
		BK_Plant plant = BK_Plant.loader(_context).Code(plantCode).load();
		
		// Stops with a message naming the missing code, so no request is sent for unknown master
		// data.
		if (null == material) {
			throw new Exception("物料" + materialCode + "不存在");
		}
		
		if (null == plant) {
			throw new Exception("工厂" + plantCode + "不存在");
		}
		
		// The loader's filter setters are called one by one. load() runs only after all three
		// filters (material, plant and batch code) are set.
		MM_BatchCode_Loader batchCodeLoader = MM_BatchCode.loader(_context);
		batchCodeLoader.MaterialID(material.getSOID());
		batchCodeLoader.PlantID(plant.getSOID());
		batchCodeLoader.BatchCode(batchNo);
		MM_BatchCode batchCode = batchCodeLoader.load();
		
		// A missing batch is reported here; without this check, getOID below would be called on
		// null.
		if (null == batchCode) {
			throw new Exception("批次" + batchNo + "不存在");
		}
		
		JSONObject head = new JSONObject();
		// The batch is keyed by its numeric OID, read from the loaded record rather than written
		// as a literal.
		head.put("ERPPrimaryOID", batchCode.getOID());
		
		List<EMM_BillCharacteristic> characteristicList = batchCode.emm_billCharacteristics();
		
		JSONArray characteristics = new JSONArray();
		JSONObject charact1 = new JSONObject();
		charact1.put("InvokeFlag", "update");
		// Requires at least one stored characteristic, since get(0) throws
		// IndexOutOfBoundsException on an empty list. The first one gets a new value.
		charact1.put("ERPPrimaryOID", characteristicList.get(0).getOID());
		charact1.put("CharacteristicValue", "黑色");
		characteristics.put(charact1);
		
		JSONObject charact2 = new JSONObject();
		charact2.put("InvokeFlag", "create");
		// The create row repeats the category, classification and characteristic of the existing
		// row but with another value.
		charact2.put("CategoryTypeID", "022");
		charact2.put("ParentClassificationID", "022_001");
		charact2.put("CharacteristicID", "001");
		charact2.put("CharacteristicValue", "红色");
		characteristics.put(charact2);
		
		head.put("EMM_BillCharacteristic", characteristics);
		
		MMDataInterfaceSet interfaceSet = new MMDataInterfaceSet(this.getMidContext());
		JSONObject result = interfaceSet.modifyForm(head, "MM_BatchCode");
		return DataInterfaceSetUtil.dealResult(result);
	}
}
