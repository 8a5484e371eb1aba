/*
 * Builds JSON payloads by hand for sales-side interfaces and runs each one through
 * SDDataInterfaceSet, one public method per scenario. Each method follows the same path. It may
 * first load existing bills by a fixed document number or code to get their OIDs. It then puts
 * header fields and child arrays into one JSONObject and constructs SDDataInterfaceSet with the
 * context, that object, a form key and an operation name. Finally it calls the matching operation
 * with the same object and returns what DataInterfaceSetUtil.dealResult makes of the result. Child
 * arrays are keyed by detail table name, and existing rows are addressed by ERPPrimaryOID plus an
 * InvokeFlag of create, update or delete. The class holds no fields of its own, so methods share
 * state only through the stored bills they look up, and those bills must exist before the method
 * runs.
 */
package com.vellelia.erp.sd.dataInterface;

import com.vellelia.erp.billentity.A_A_V_004;
import com.vellelia.erp.billentity.A_A_V_005;
import com.vellelia.erp.billentity.A_A_V_304;
import com.vellelia.erp.billentity.A_A_V_305;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.V_DistributionChannel;
import com.vellelia.erp.billentity.V_SaleOrganization;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SD数据接口测试类
 *
 */
@Deprecated
public class SDDataInterfaceSetTest extends EntityContextAction {

	/**
	 * Passes the rich document context to EntityContextAction; the methods below use it as
	 * _context for the interface calls and through getMidContext() for several loaders.
	 */
	public SDDataInterfaceSetTest(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 新增销售订单接口测试
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String saleOrder_new() throws Throwable {
		// Creates a new sale order from codes only: header references such as document type, sale
		// organization, channel, division and sold-to party are given as code strings rather than
		// OIDs.
		JSONObject head = new JSONObject();
		head.put("SaleDocumentTypeID", "OR");
		head.put("SaleOrganizationID", "101");
		head.put("DistributionChannelID", "02");
		head.put("DivisionID", "1");
		head.put("SoldToPartyID", "C001");
		head.put("DocumentDate", "20131201");
		head.put("RequestDeliveryDate", "20131201");

		// Two detail rows. The first has an explicit Quantity and no LineNumber, so no schedule
		// line below can point at it. The second has no Quantity but declares LineNumber 2 for the
		// schedule lines to reference.
		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl1 = new JSONObject();
		objDtl1.put("MaterialID", "W0001");
		objDtl1.put("Quantity", "10");
		objDtl1.put("PlantID", "1001");
		objDtl1.put("Price", "400");		
		arrDtl.put(objDtl1);

		JSONObject objDtl2 = new JSONObject();
		objDtl2.put("MaterialID", "W0001");
		objDtl2.put("PlantID", "1001");
		objDtl2.put("Price", "500");
		objDtl2.put("LineNumber", 2);
		arrDtl.put(objDtl2);
		
		head.put("ESD_SaleOrderDtl", arrDtl);

		// Both schedule lines carry ParentLineNumber 2, which ties them to the second detail row
		// by its LineNumber value rather than by array position; their SD_Quantity values are 5
		// and 15.
		JSONArray arrScheduleLineDtl = new JSONArray();
		JSONObject objScheduleLine1 = new JSONObject();
		objScheduleLine1.put("ParentLineNumber", 2);
		objScheduleLine1.put("SD_DeliveryDate", "20131201");
		objScheduleLine1.put("SD_Quantity", 5);
		arrScheduleLineDtl.put(objScheduleLine1);
		
		JSONObject objScheduleLine2 = new JSONObject();
		objScheduleLine2.put("ParentLineNumber", 2);
		objScheduleLine2.put("SD_DeliveryDate", "20131202");
		objScheduleLine2.put("SD_Quantity", 15);
		arrScheduleLineDtl.put(objScheduleLine2);

		head.put("ESD_SaleOrder_ScheduleLineDtl", arrScheduleLineDtl);

		// The form key and operation name given to the constructor match the method called on the
		// next line; the other methods keep the same pairing.
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_SaleOrder", "newForm");
		return DataInterfaceSetUtil.dealResult(sd.newForm(head, "SD_SaleOrder"));
	}

	/**
	 * 更新销售订单接口测试
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String saleOrder_update() throws Throwable{

		// Updates an existing order found by document number. Its detail rows are loaded ordered
		// by Sequence, so index 0 is the first row and index 1 the second.
		String saleOrderDocNumber = "OR000001";
		SD_SaleOrder saleOrder = SD_SaleOrder.loader(_context).DocumentNumber(saleOrderDocNumber).load();

		// Later lines call saleOrder.getOID(), so this guard must stop the method when the loader
		// returns null; the document number is passed as the message argument.
		if (saleOrder == null) {
			MessageFacade.throwException("SDDATAINTERFACESETTEST000",
					new Object[] { saleOrderDocNumber });
		}

		List<ESD_SaleOrderDtl> saleOrderDtls = ESD_SaleOrderDtl.loader(_context).SOID(saleOrder.getOID())
				.orderBy("Sequence").loadList();

		// The header itself is flagged update and identified by ERPPrimaryOID; SaleOfficeID is the
		// only header field changed.
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		head.put("ERPPrimaryOID", saleOrder.getOID());
		head.put("SaleOfficeID", "02");

		JSONArray arrDtl = new JSONArray();
		// The array is attached to head before it is filled. This works because org.json stores
		// the array object itself, so the entries added inside the loop still end up in the
		// payload.
		head.put("ESD_SaleOrderDtl", arrDtl);
		// Only indexes 0 and 1 do anything, whatever the row count. With one row the payload holds
		// only the deletion, and with no rows the detail array stays empty.
		for (int i = 0; i < saleOrderDtls.size(); i++) {
			if (i == 0) {
				// 删除第一行明细
				JSONObject objDtl = new JSONObject();
				objDtl.put("InvokeFlag", "delete");
				objDtl.put("ERPPrimaryOID", saleOrderDtls.get(0).getOID());
				arrDtl.put(objDtl);
			}
			if (i == 1) {
				// 更新第二行明细的价格和计划行数量
				JSONObject objDtl = new JSONObject();
				arrDtl.put(objDtl);
				objDtl.put("InvokeFlag", "update");
				objDtl.put("ERPPrimaryOID", saleOrderDtls.get(1).getOID());
				objDtl.put("LineNumber", 2);
				objDtl.put("Price", "550");

				// Assumes the second detail row has a schedule line with Sequence 1; the loader
				// filters by the row's OID as POID.
				ESD_SaleOrder_ScheduleLineDtl _ESD_SaleOrder_ScheduleLineDtl = ESD_SaleOrder_ScheduleLineDtl
						.loader(_context).POID(saleOrderDtls.get(1).getOID()).Sequence(1).load();
				JSONArray arrScheduleLineDtl = new JSONArray();
				JSONObject objScheduleLineDtl = new JSONObject();
				arrScheduleLineDtl.put(objScheduleLineDtl);
				// The schedule-line update carries its own ERPPrimaryOID and ParentLineNumber 2,
				// and changes SD_Quantity to 6.
				objScheduleLineDtl.put("InvokeFlag", "update");
				objScheduleLineDtl.put("ERPPrimaryOID", _ESD_SaleOrder_ScheduleLineDtl.getOID());
				objScheduleLineDtl.put("ParentLineNumber", 2);
				objScheduleLineDtl.put("SD_Quantity", 6);

				head.put("ESD_SaleOrder_ScheduleLineDtl", arrScheduleLineDtl);

				// 新增销售订单明细
				objDtl = new JSONObject();
				arrDtl.put(objDtl);
				objDtl.put("InvokeFlag", "create");
				objDtl.put("MaterialID", "W0002");
				objDtl.put("Quantity", "20");
				objDtl.put("PlantID", "1001");
			}
		}

		// Uses modifyForm rather than newForm because the payload mixes create, update and delete
		// flags on one existing order.
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_SaleOrder", "modifyForm");
		return DataInterfaceSetUtil.dealResult(sd.modifyForm(head, "SD_SaleOrder"));
	}
	
	/**
	 * 删除销售合同接口测试
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String saleContract_delete() throws Throwable{
		// Deletes a sale contract by a fixed ERPPrimaryOID literal; no lookup is done, so the call
		// depends on a contract with that OID being present.
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "delete");
		head.put("ERPPrimaryOID", 116507L);

		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_SaleContract", "deleteForm");
		return DataInterfaceSetUtil.dealResult(sd.deleteForm(head, "SD_SaleContract"));
	}

	/**
	 * 新增交货单接口测试
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String outboundDelivery_new() throws Throwable {
		// Creates a delivery with reference to an existing sale order. The order must have at
		// least two detail rows, because indexes 0 and 1 are read below and get(1) fails on a list
		// shorter than two.
		String saleOrderDocNumber = "OR000001";

		// 得到销售订单
		ESD_SaleOrderHead saleOrder = ESD_SaleOrderHead.loader(_context).DocumentNumber(saleOrderDocNumber).load();

		if (saleOrder == null) {
			MessageFacade.throwException("SDDATAINTERFACESETTEST000",
					new Object[] { saleOrderDocNumber });
		}

		List<ESD_SaleOrderDtl> saleOrderDtls = ESD_SaleOrderDtl.loader(_context).SOID(saleOrder.getOID())
				.orderBy("Sequence").loadList();

		JSONObject head = new JSONObject();
		head.put("DocumentDate", "20131203");
		head.put("DeliveryDocumentTypeID", "LF");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl = new JSONObject();
		// Each delivery row names its source by both the order OID and the order row OID, so the
		// interface can locate the exact source line.
		objDtl.put("SrcSaleOrderSOID", saleOrder.getOID());// 明细中的销售订单SOID
		objDtl.put("SrcSaleOrderDtlOID", saleOrderDtls.get(0).getOID());// 明细中的销售订单明细DtlOID
		// The storage location code is derived from the source row's plant code plus a fixed
		// suffix, e.g. plant code 1001 gives 1001_1011.
		objDtl.put("StorageLocationID", saleOrderDtls.get(0).getPlantCode() + "_1011");
		// Quantity and PickQuantity are set to the same value (6 here, 10 for the second row).
		objDtl.put("Quantity", 6);
		objDtl.put("PickQuantity", 6);
		
		arrDtl.put(objDtl);
		objDtl = new JSONObject();
		objDtl.put("SrcSaleOrderSOID", saleOrder.getOID());// 明细中的销售订单SOID
		objDtl.put("SrcSaleOrderDtlOID", saleOrderDtls.get(1).getOID());// 明细中的销售订单明细DtlOID
		objDtl.put("StorageLocationID", saleOrderDtls.get(1).getPlantCode() + "_1011");
		objDtl.put("Quantity", 10);
		objDtl.put("PickQuantity", 10);
		arrDtl.put(objDtl);

		head.put("ESD_OutboundDeliveryDtl", arrDtl);
		// IsPostGoodsIssue false creates the delivery without posting goods issue; ActualGIDate is
		// still supplied.
		head.put("IsPostGoodsIssue", false);
		head.put("ActualGIDate", "20131203");
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_OutboundDelivery", "newOutboundDelivery");
		return DataInterfaceSetUtil.dealResult(sd.newOutboundDelivery(head));
	}

	/**
	 * 外部采购创建交货单接口测试
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String outboundDeliveryByPO_new() throws Throwable {
		// Same delivery flow as above, but the source rows come from a purchase order. The order
		// must have at least two rows, since indexes 0 and 1 are read.
		String purchaseOrderDocNumber = "PO000005";

		// 得到采购订单
		EMM_PurchaseOrderHead purchaseOrder = EMM_PurchaseOrderHead.loader(_context).DocumentNumber(purchaseOrderDocNumber).load();

		if (purchaseOrder == null) {
			MessageFacade.throwException("SDDATAINTERFACESETTEST000",
					new Object[] { purchaseOrderDocNumber });
		}

		List<EMM_PurchaseOrderDtl> purchaseOrderDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(purchaseOrder.getOID())
				.orderBy("Sequence").loadList();

		JSONObject head = new JSONObject();
		head.put("DocumentDate", "20140101");
		head.put("DeliveryDocumentTypeID", "NLCC");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl = new JSONObject();
		objDtl.put("SrcPurchaseOrderSOID", purchaseOrder.getOID());// 明细中的采购订单SOID
		objDtl.put("SrcPurchaseOrderDtlOID", purchaseOrderDtls.get(0).getOID());// 明细中的采购订单明细DtlOID
		// Here the storage location code comes from the purchase order header's supplying plant
		// code, not from each row, so both rows get the same location.
		objDtl.put("StorageLocationID", purchaseOrder.getSupplyingPlantCode() + "_1011");
		objDtl.put("Quantity", 10);
		objDtl.put("PickQuantity", 10);
		
		arrDtl.put(objDtl);
		objDtl = new JSONObject();
		objDtl.put("SrcPurchaseOrderSOID", purchaseOrder.getOID());// 明细中的采购订单SOID
		objDtl.put("SrcPurchaseOrderDtlOID", purchaseOrderDtls.get(1).getOID());// 明细中的采购订单明细DtlOID
		objDtl.put("StorageLocationID", purchaseOrder.getSupplyingPlantCode() + "_1011");
		
		objDtl.put("Quantity", 10);
		objDtl.put("PickQuantity", 10);
		arrDtl.put(objDtl);

		head.put("ESD_OutboundDeliveryDtl", arrDtl);
		head.put("IsPostGoodsIssue", false);
		head.put("ActualGIDate", "20140101");
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_OutboundDelivery", "newOutboundDelivery");
		return DataInterfaceSetUtil.dealResult(sd.newOutboundDelivery(head));
	}
	
	/**
	 * 库库调拨-订单——库存调出交货单接口测试
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String outboundDeliveryBySTOPO_new() throws Throwable {
		// Stock-transfer variant with one row only. It sends the purchase row's full quantity as
		// both Quantity and PickQuantity, and sets IsPostGoodsIssue true so goods issue is
		// requested in the same call.
		String purchaseOrderDocNumber = "PO000006";

		// 得到采购订单
		EMM_PurchaseOrderHead purchaseOrder = EMM_PurchaseOrderHead.loader(_context).DocumentNumber(purchaseOrderDocNumber).load();

		if (purchaseOrder == null) {
			MessageFacade.throwException("SDDATAINTERFACESETTEST000",
					new Object[] { purchaseOrderDocNumber });
		}

		List<EMM_PurchaseOrderDtl> purchaseOrderDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(purchaseOrder.getOID())
				.orderBy("Sequence").loadList();

		JSONObject head = new JSONObject();
		head.put("DocumentDate", "20140103");
		head.put("DeliveryDocumentTypeID", "NLCC");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl = new JSONObject();
		objDtl.put("SrcPurchaseOrderSOID", purchaseOrder.getOID());// 明细中的采购订单SOID
		objDtl.put("SrcPurchaseOrderDtlOID", purchaseOrderDtls.get(0).getOID());// 明细中的采购订单明细DtlOID
		objDtl.put("StorageLocationID", purchaseOrder.getSupplyingPlantCode() + "_1011");
		// The quantity comes from the loaded purchase row, so the payload follows whatever that
		// row holds instead of a fixed literal.
		objDtl.put("Quantity", purchaseOrderDtls.get(0).getQuantity());
		objDtl.put("PickQuantity", purchaseOrderDtls.get(0).getQuantity());
		
		arrDtl.put(objDtl);

		head.put("ESD_OutboundDeliveryDtl", arrDtl);
		head.put("IsPostGoodsIssue", true);
		head.put("ActualGIDate", "20140103");
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_OutboundDelivery", "newOutboundDelivery");
		return DataInterfaceSetUtil.dealResult(sd.newOutboundDelivery(head));
	}

	/**
	 * 更新交货单
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String outboundDelivery_update() throws Throwable {
		// Updates an existing delivery. Its rows are loaded ordered by Sequence, and at least two
		// are needed because indexes 0 and 1 are read.
		String outboundDeliveryDocNumber = "LF000001";
		ESD_OutboundDeliveryHead outboundDelivery = ESD_OutboundDeliveryHead.loader(_context).DocumentNumber(outboundDeliveryDocNumber).load();

		if (outboundDelivery == null) {
			MessageFacade.throwException("SDDATAINTERFACESETTEST000",
					new Object[] { outboundDeliveryDocNumber });
		}

		List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = ESD_OutboundDeliveryDtl.loader(_context).SOID(outboundDelivery.getOID())
				.orderBy("Sequence").loadList();

		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		head.put("ERPPrimaryOID", outboundDelivery.getOID());
		// Header update flagged by InvokeFlag and ERPPrimaryOID; Notes is the changed field.
		head.put("Notes", "更新");

		JSONArray arrDtl = new JSONArray();
		head.put("ESD_OutboundDeliveryDtl", arrDtl);
		// 删除第一行明细
		JSONObject objDtl = new JSONObject();
		// The first delivery row is removed by its OID alone, and the second is updated to
		// Quantity and PickQuantity 10.
		objDtl.put("InvokeFlag", "delete");
		objDtl.put("ERPPrimaryOID", outboundDeliveryDtls.get(0).getOID());
		arrDtl.put(objDtl);
		
		// 更新第二行明细的数量和拣配数量
		objDtl = new JSONObject();
		objDtl.put("InvokeFlag", "update");
		objDtl.put("ERPPrimaryOID", outboundDeliveryDtls.get(1).getOID());
		objDtl.put("Quantity", 10);
		objDtl.put("PickQuantity", 10);
		arrDtl.put(objDtl);
		head.put("IsPostGoodsIssue", false);
		head.put("ActualGIDate", "20131203");
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_OutboundDelivery", "modifyOutboundDelivery");
		return DataInterfaceSetUtil.dealResult(sd.modifyOutboundDelivery(head));
	}

	/**
	 * 货物交付，生成物料凭证
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String outboundDelivery_auto2MSEG() throws Throwable {
		// Posts goods issue on an existing delivery by sending only a header update: no detail
		// array, just the OID, the goods-issue date and IsPostGoodsIssue set to true.
		String outboundDeliveryDocNumber = "LF000001";
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.loader(_context).DocumentNumber(outboundDeliveryDocNumber).load();

		if (outboundDelivery == null) {
			MessageFacade.throwException("SDDATAINTERFACESETTEST000",
					new Object[] { outboundDeliveryDocNumber });
		}

		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		head.put("ERPPrimaryOID", outboundDelivery.getOID());
		// 货物交付日期
		head.put("ActualGIDate", "20131203");
		// 修改"货物交付"标识
		head.put("IsPostGoodsIssue", true);
		
		// Goes through modifyOutboundDelivery, so posting is driven by the flag change in the
		// header rather than by a separate operation.
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_OutboundDelivery", "modifyOutboundDelivery");
		return DataInterfaceSetUtil.dealResult(sd.modifyOutboundDelivery(head));
	}

	/**
	 * 撤销过账货物交付请求
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String outboundDelivery_reverse() throws Throwable {
		// Reversal needs only the delivery OID and a ReverseDate. Unlike the update calls, no
		// InvokeFlag is set, and the work goes to reverseOutboundDelivery.
		String outboundDeliveryDocNumber = "LF000001";
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.loader(_context).DocumentNumber(outboundDeliveryDocNumber).load();

		if (outboundDelivery == null) {
			MessageFacade.throwException("SDDATAINTERFACESETTEST000",
					new Object[] { outboundDeliveryDocNumber });
		}

		JSONObject head = new JSONObject();
		head.put("ERPPrimaryOID", outboundDelivery.getOID());
		// 撤销日期
		head.put("ReverseDate", "20131203");

		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_OutboundDelivery", "reverseOutboundDelivery");
		return DataInterfaceSetUtil.dealResult(sd.reverseOutboundDelivery(head));
	}

	/**
	 * 新增销售开票(销售开票或贷项通知单)（根据交货单创建）
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newSalesInvoiceByOD() throws Throwable {
		String outboundDeliveryDocNumber = "LF000001";
		// The head and array are created before the lookup but filled only after the guard, so an
		// unknown document number ends the method before any payload is built.
		JSONObject head = new JSONObject();
		JSONArray arrDtl = new JSONArray();
		
		// Loads the whole delivery bill through getMidContext() so its rows can be read from
		// esd_outboundDeliveryDtls() without a second query.
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.loader(this.getMidContext()).DocumentNumber(outboundDeliveryDocNumber).load();
		
		if (outboundDelivery == null) {
			MessageFacade.throwException("SDDATAINTERFACESETTEST000",
					new Object[] { outboundDeliveryDocNumber });
		}
		
		List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = outboundDelivery.esd_outboundDeliveryDtls();

		JSONObject objDtl = new JSONObject();
		// Only the first delivery row is billed, with Quantity 10; the source is identified by
		// delivery OID and row OID.
		objDtl.put("SrcOutboundDeliverySOID", outboundDelivery.getOID());
		objDtl.put("SrcOutboundDeliveryDtlOID", outboundDeliveryDtls.get(0).getOID());
		objDtl.put("Quantity", 10);
		arrDtl.put(objDtl);
		
		head.put("DocumentDate", "20131203");	
		head.put("BillingDate", "20131203");
		// The billing document type is given as a code string, and the rows go under
		// ESD_SaleBillingDtl.
		head.put("BillingDocumentTypeID", "F2");		
		head.put("ESD_SaleBillingDtl", arrDtl);
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_SaleBilling", "newSalesInvoiceByOD");
		return DataInterfaceSetUtil.dealResult(sd.newSalesInvoiceByOD(head, "SD_SaleBilling"));
	}
	
	/**
	 * 新增销售开票(销售发票或借项通知单)（根据销售订单创建）
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String newSalesInvoiceBySO() throws Throwable {
		// Bills directly from a sale order found by document number. Its rows are read from the
		// loaded bill, so at least two must exist for get(1).
		String saleOrderDocNumber = "RE000001";
		JSONObject head = new JSONObject();
		JSONArray arrDtl = new JSONArray();
		
		SD_SaleOrder saleOrder = SD_SaleOrder.loader(this.getMidContext()).DocumentNumber(saleOrderDocNumber).load();
		
		if (saleOrder == null) {
			MessageFacade.throwException("SDDATAINTERFACESETTEST000",
					new Object[] { saleOrderDocNumber });
		}
		
		List<ESD_SaleOrderDtl> saleOrderDtls = saleOrder.esd_saleOrderDtls();

		JSONObject objDtl = new JSONObject();
		// Two billing rows, quantities 5 and 6, each pointing at its source order and order row.
		objDtl.put("SrcSaleOrderSOID", saleOrder.getOID());
		objDtl.put("SrcSaleOrderDtlOID", saleOrderDtls.get(0).getOID());
		objDtl.put("Quantity", 5);
		arrDtl.put(objDtl);
		
		objDtl = new JSONObject();
		objDtl.put("SrcSaleOrderSOID", saleOrder.getOID());
		objDtl.put("SrcSaleOrderDtlOID", saleOrderDtls.get(1).getOID());
		objDtl.put("Quantity", 6);
		arrDtl.put(objDtl);
		
		head.put("DocumentDate", "20131203");	
		head.put("BillingDate", "20131203");
		head.put("BillingDocumentTypeID", "RE");
		
		head.put("ESD_SaleBillingDtl", arrDtl);
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_SaleBilling", "newSalesInvoiceBySO");
		return DataInterfaceSetUtil.dealResult(sd.newSalesInvoiceBySO(head, "SD_SaleBilling"));
	}
	
	public String newCreditTest() throws Throwable {
		// Creates a customer credit-area record. The customer, credit control area and risk
		// category are given by code, and the credit limit is a BigDecimal of 100000.
		JSONObject head = new JSONObject();
		head.put("Head_CustomerID", "C303");
		head.put("Head_CreditControlAreaID", "2");
		head.put("CreditLimitMoney", new BigDecimal(100000));
		head.put("RiskCategoryID", "2_L");
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_Customer_CreditArea", "newForm");
		return DataInterfaceSetUtil.dealResult(sd.newForm(head, "SD_Customer_CreditArea"));
	}
	
	public String modifyCreditTest() throws Throwable {
		JSONObject head = new JSONObject();
		// Sends ERPPrimaryOID 0 together with the customer and area codes. It sets
		// IsCreditAccountChanged to 1 and raises CreditLimitMoney to 200000.
		head.put("ERPPrimaryOID", 0);
		head.put("Head_CustomerID", "C303");
		head.put("Head_CreditControlAreaID", "2");
		head.put("IsCreditAccountChanged", 1);
		head.put("RiskCategoryID", "2_L");
		head.put("CreditLimitMoney", new BigDecimal(200000));		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "SD_Customer_CreditArea", "modifyForm");
		return DataInterfaceSetUtil.dealResult(sd.modifyForm(head, "SD_Customer_CreditArea"));
	}

	public String newA_A_V_004Test() throws Throwable {
		// Creates a condition record keyed by condition type, sale organization and channel codes,
		// with one detail row and one scale row.
		JSONObject head = new JSONObject();
		head.put("ConditionTypeID", "A_V_PR01");
		head.put("SaleOrganizationID", "101");
		head.put("DistributionChannelID", "02");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl = new JSONObject();
		objDtl.put("Dtl_MaterialID", "WL0007");
		objDtl.put("Dtl_ConditionValue", 1200);
		// LineNumber 1 on the detail row is what the scale row's ParentLineNumber 1 below refers
		// to.
		objDtl.put("LineNumber", 1);
		arrDtl.put(objDtl);
		head.put("EGS_A_A_V_004_Dtl", arrDtl);
		
		JSONArray arrScaDtl = new JSONArray();
		JSONObject objScaDtl = new JSONObject();
		objScaDtl.put("ParentLineNumber", 1);
		objScaDtl.put("SC_ScaleQuantity", 10);
		arrScaDtl.put(objScaDtl);
		head.put("EGS_A_A_V_004_ScalDtl", arrScaDtl);
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "A_A_V_004", "newForm");
		return DataInterfaceSetUtil.dealResult(sd.newForm(head, "A_A_V_004"));
	}

	public String modifyA_A_V_004Test() throws Throwable {
		// Resolves each code to an OID so the condition record can be found by its key fields.
		// loadNotNull is used for the header keys, while the material uses load().
		Long doConditionTypeID = ConditionType.loader(this.getMidContext()).Code("A_V_PR01").loadNotNull().getOID();
		Long doSaleOrganizationID = V_SaleOrganization.loader(this.getMidContext()).Code("101").loadNotNull().getOID();
		Long doDistributionChannelID = V_DistributionChannel.loader(this.getMidContext()).Code("02").loadNotNull().getOID();
		Long doMaterialID =BK_Material.loader(this.getMidContext()).Code("WL0007").load().getOID();
		// The lookup matches a record whose Dtl_ValidStartDate equals the current date from
		// ERPDateUtil and whose Dtl_IsDeletion is 0. The method therefore depends on such a record
		// existing on the day it runs.
		Long a_A_V_004OID = A_A_V_004.loader(this.getMidContext())
		.Dtl_ConditionTypeID(doConditionTypeID)
		.Dtl_SaleOrganizationID(doSaleOrganizationID)
		.Dtl_DistributionChannelID(doDistributionChannelID)
		.Dtl_MaterialID(doMaterialID)
		.Dtl_ValidStartDate(ERPDateUtil.getNowDateLong())
		.Dtl_IsDeletion(0)
		.loadNotNull().getOID();
		
		JSONObject head = new JSONObject();
		head.put("ConditionTypeID", "A_V_PR01");
		head.put("SaleOrganizationID", "101");
		head.put("DistributionChannelID", "02");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl_update = new JSONObject();
		// The update entry changes the found row's Dtl_ConditionValue from the original 1200 to
		// 1600.
		objDtl_update.put("ERPPrimaryOID", a_A_V_004OID);
		objDtl_update.put("InvokeFlag", "update");
		objDtl_update.put("Dtl_ConditionValue", 1600);

		// The create entry adds a row for another material code with a fixed valid-start date
		// given as a long, and no ERPPrimaryOID.
		JSONObject objDtl_create = new JSONObject();
		objDtl_create.put("InvokeFlag", "create");
		objDtl_create.put("Dtl_MaterialID", "WL00073");
		objDtl_create.put("Dtl_ValidStartDate", 20220825L);
		objDtl_create.put("Dtl_ConditionValue", 1200);

		JSONObject objDtl_Delete = new JSONObject();
		objDtl_Delete.put("ERPPrimaryOID",a_A_V_004OID);
		objDtl_Delete.put("InvokeFlag", "delete");


		// Entries go into the array in the order update, create, delete. The update and delete
		// entries carry the same ERPPrimaryOID.
		arrDtl.put(objDtl_update);
		arrDtl.put(objDtl_create);
		arrDtl.put(objDtl_Delete);
		head.put("EGS_A_A_V_004_Dtl", arrDtl);
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "A_A_V_004", "modifyForm");
		return DataInterfaceSetUtil.dealResult(sd.modifyForm(head, "A_A_V_004"));
	}

	public String newA_A_V_005Test() throws Throwable {
		// Same shape as newA_A_V_004Test, plus SoldToPartyID in the header, so the key also
		// includes the customer.
		JSONObject head = new JSONObject();
		head.put("ConditionTypeID", "A_V_PR01");
		head.put("SaleOrganizationID", "101");
		head.put("DistributionChannelID", "02");
		head.put("SoldToPartyID", "C001");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl = new JSONObject();
		objDtl.put("Dtl_MaterialID", "WL0007");
		objDtl.put("Dtl_ConditionValue", 1200);
		objDtl.put("LineNumber", 1);
		arrDtl.put(objDtl);
		head.put("EGS_A_A_V_005_Dtl", arrDtl);
		
		JSONArray arrScaDtl = new JSONArray();
		JSONObject objScaDtl = new JSONObject();
		objScaDtl.put("ParentLineNumber", 1);
		objScaDtl.put("SC_ScaleQuantity", 10);
		arrScaDtl.put(objScaDtl);
		head.put("EGS_A_A_V_005_ScalDtl", arrScaDtl);
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "A_A_V_005", "newForm");
		return DataInterfaceSetUtil.dealResult(sd.newForm(head, "A_A_V_005"));
	}

	public String modifyA_A_V_005Test() throws Throwable {
		Long doConditionTypeID = ConditionType.loader(this.getMidContext()).Code("A_V_PR01").loadNotNull().getOID();
		Long doSaleOrganizationID = V_SaleOrganization.loader(this.getMidContext()).Code("101").loadNotNull().getOID();
		Long doDistributionChannelID = V_DistributionChannel.loader(this.getMidContext()).Code("02").loadNotNull().getOID();
		Long doMaterialID =BK_Material.loader(this.getMidContext()).Code("WL0007").load().getOID();
		// The customer code is resolved to an OID as well, because this record's lookup filters on
		// Dtl_SoldToPartyID in addition to the keys used for A_A_V_004.
		Long doSoldToPartyID =BK_Customer.loader(this.getMidContext()).Code("C001").load().getOID();
		Long a_A_V_005OID = A_A_V_005.loader(this.getMidContext())
		.Dtl_ConditionTypeID(doConditionTypeID)
		.Dtl_SaleOrganizationID(doSaleOrganizationID)
		.Dtl_DistributionChannelID(doDistributionChannelID)
		.Dtl_SoldToPartyID(doSoldToPartyID)
		.Dtl_MaterialID(doMaterialID)
		.Dtl_ValidStartDate(ERPDateUtil.getNowDateLong())
		.Dtl_IsDeletion(0)
		.loadNotNull().getOID();
		
		
		JSONObject head = new JSONObject();
		head.put("ConditionTypeID", "A_V_PR01");
		head.put("SaleOrganizationID", "101");
		head.put("DistributionChannelID", "02");
		head.put("SoldToPartyID", "C001");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl_update = new JSONObject();
		// Update, create and delete entries follow the same pattern and values as in
		// modifyA_A_V_004Test; only the array key and form key differ.
		objDtl_update.put("ERPPrimaryOID", a_A_V_005OID);
		objDtl_update.put("InvokeFlag", "update");
		objDtl_update.put("Dtl_ConditionValue", 1600);

		JSONObject objDtl_create = new JSONObject();
		objDtl_create.put("InvokeFlag", "create");
		objDtl_create.put("Dtl_MaterialID", "WL00073");
		objDtl_create.put("Dtl_ValidStartDate", 20220825L);
		objDtl_create.put("Dtl_ConditionValue", 1200);

		JSONObject objDtl_Delete = new JSONObject();
		objDtl_Delete.put("ERPPrimaryOID",a_A_V_005OID);
		objDtl_Delete.put("InvokeFlag", "delete");



		arrDtl.put(objDtl_update);
		arrDtl.put(objDtl_create);
		arrDtl.put(objDtl_Delete);
		head.put("EGS_A_A_V_005_Dtl", arrDtl);

		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "A_A_V_005", "modifyForm");
		return DataInterfaceSetUtil.dealResult(sd.modifyForm(head, "A_A_V_005"));
	}

	public String newA_A_V_304Test() throws Throwable {
		// Same payload shape as newA_A_V_004Test, but with a different condition type code and the
		// EGS_A_A_V_304 array keys.
		JSONObject head = new JSONObject();
		head.put("ConditionTypeID", "A_V_PR00");
		head.put("SaleOrganizationID", "101");
		head.put("DistributionChannelID", "02");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl = new JSONObject();
		objDtl.put("Dtl_MaterialID", "WL0007");
		objDtl.put("Dtl_ConditionValue", 1200);
		objDtl.put("LineNumber", 1);
		arrDtl.put(objDtl);
		head.put("EGS_A_A_V_304_Dtl", arrDtl);
		
		JSONArray arrScaDtl = new JSONArray();
		JSONObject objScaDtl = new JSONObject();
		objScaDtl.put("ParentLineNumber", 1);
		objScaDtl.put("SC_ScaleQuantity", 10);
		arrScaDtl.put(objScaDtl);
		head.put("EGS_A_A_V_304_ScalDtl", arrScaDtl);
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "A_A_V_304", "newForm");
		return DataInterfaceSetUtil.dealResult(sd.newForm(head, "A_A_V_304"));
	}

	public String modifyA_A_V_304Test() throws Throwable {
		// The condition type code here must match the one used in newA_A_V_304Test; otherwise the
		// loadNotNull lookup below finds nothing.
		Long doConditionTypeID = ConditionType.loader(this.getMidContext()).Code("A_V_PR00").loadNotNull().getOID();
		Long doSaleOrganizationID = V_SaleOrganization.loader(this.getMidContext()).Code("101").loadNotNull().getOID();
		Long doDistributionChannelID = V_DistributionChannel.loader(this.getMidContext()).Code("02").loadNotNull().getOID();
		Long doMaterialID =BK_Material.loader(this.getMidContext()).Code("WL0007").load().getOID();
		Long a_A_V_304OID = A_A_V_304.loader(this.getMidContext())
		.Dtl_ConditionTypeID(doConditionTypeID)
		.Dtl_SaleOrganizationID(doSaleOrganizationID)
		.Dtl_DistributionChannelID(doDistributionChannelID)
		.Dtl_MaterialID(doMaterialID)
		.Dtl_ValidStartDate(ERPDateUtil.getNowDateLong())
		.Dtl_IsDeletion(0)
		.loadNotNull().getOID();
		
		JSONObject head = new JSONObject();
		head.put("ConditionTypeID", "A_V_PR00");
		head.put("SaleOrganizationID", "101");
		head.put("DistributionChannelID", "02");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl_update = new JSONObject();
		// The entries mirror modifyA_A_V_004Test, with the OID taken from the A_A_V_304 lookup.
		objDtl_update.put("ERPPrimaryOID", a_A_V_304OID);
		objDtl_update.put("InvokeFlag", "update");
		objDtl_update.put("Dtl_ConditionValue", 1600);

		JSONObject objDtl_create = new JSONObject();
		objDtl_create.put("InvokeFlag", "create");
		objDtl_create.put("Dtl_MaterialID", "WL00073");
		objDtl_create.put("Dtl_ValidStartDate", 20220825L);
		objDtl_create.put("Dtl_ConditionValue", 1200);

		JSONObject objDtl_Delete = new JSONObject();
		objDtl_Delete.put("ERPPrimaryOID",a_A_V_304OID);
		objDtl_Delete.put("InvokeFlag", "delete");


		arrDtl.put(objDtl_update);
		arrDtl.put(objDtl_create);
		arrDtl.put(objDtl_Delete);
		head.put("EGS_A_A_V_304_Dtl", arrDtl);
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "A_A_V_304", "modifyForm");
		return DataInterfaceSetUtil.dealResult(sd.modifyForm(head, "A_A_V_304"));
	}

	public String newA_A_V_305Test() throws Throwable {
		// Combines the extra sold-to party key of the 005 variant with the condition type code of
		// the 304 variant.
		JSONObject head = new JSONObject();
		head.put("ConditionTypeID", "A_V_PR00");
		head.put("SaleOrganizationID", "101");
		head.put("DistributionChannelID", "02");
		head.put("SoldToPartyID", "C001");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl = new JSONObject();
		objDtl.put("Dtl_MaterialID", "WL0007");
		objDtl.put("Dtl_ConditionValue", 1200);
		objDtl.put("LineNumber", 1);
		arrDtl.put(objDtl);
		head.put("EGS_A_A_V_305_Dtl", arrDtl);
		
		JSONArray arrScaDtl = new JSONArray();
		JSONObject objScaDtl = new JSONObject();
		objScaDtl.put("ParentLineNumber", 1);
		objScaDtl.put("SC_ScaleQuantity", 10);
		arrScaDtl.put(objScaDtl);
		head.put("EGS_A_A_V_305_ScalDtl", arrScaDtl);
		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "A_A_V_305", "newForm");
		return DataInterfaceSetUtil.dealResult(sd.newForm(head, "A_A_V_305"));
	}

	public String modifyA_A_V_305Test() throws Throwable {
		Long doConditionTypeID = ConditionType.loader(this.getMidContext()).Code("A_V_PR00").loadNotNull().getOID();
		Long doSaleOrganizationID = V_SaleOrganization.loader(this.getMidContext()).Code("101").loadNotNull().getOID();
		Long doDistributionChannelID = V_DistributionChannel.loader(this.getMidContext()).Code("02").loadNotNull().getOID();
		Long doMaterialID =BK_Material.loader(this.getMidContext()).Code("WL0007").load().getOID();
		// The customer OID is needed because A_A_V_305 is filtered on Dtl_SoldToPartyID, as in
		// modifyA_A_V_005Test.
		Long doSoldToPartyID =BK_Customer.loader(this.getMidContext()).Code("C001").load().getOID();
		Long a_A_V_305OID = A_A_V_305.loader(this.getMidContext())
		.Dtl_ConditionTypeID(doConditionTypeID)
		.Dtl_SaleOrganizationID(doSaleOrganizationID)
		.Dtl_DistributionChannelID(doDistributionChannelID)
		.Dtl_SoldToPartyID(doSoldToPartyID)
		.Dtl_MaterialID(doMaterialID)
		.Dtl_ValidStartDate(ERPDateUtil.getNowDateLong())
		.Dtl_IsDeletion(0)
		.loadNotNull().getOID();
		
		
		JSONObject head = new JSONObject();
		head.put("ConditionTypeID", "A_V_PR00");
		head.put("SaleOrganizationID", "101");
		head.put("DistributionChannelID", "02");
		head.put("SoldToPartyID", "C001");

		JSONArray arrDtl = new JSONArray();
		JSONObject objDtl_update = new JSONObject();
		// Same three entries as the other modify methods, sent under EGS_A_A_V_305_Dtl with form
		// key A_A_V_305.
		objDtl_update.put("ERPPrimaryOID", a_A_V_305OID);
		objDtl_update.put("InvokeFlag", "update");
		objDtl_update.put("Dtl_ConditionValue", 1600);

		JSONObject objDtl_create = new JSONObject();
		objDtl_create.put("InvokeFlag", "create");
		objDtl_create.put("Dtl_MaterialID", "WL00073");
		objDtl_create.put("Dtl_ValidStartDate", 20220825L);
		objDtl_create.put("Dtl_ConditionValue", 1200);

		JSONObject objDtl_Delete = new JSONObject();
		objDtl_Delete.put("ERPPrimaryOID",a_A_V_305OID);
		objDtl_Delete.put("InvokeFlag", "delete");



		arrDtl.put(objDtl_update);
		arrDtl.put(objDtl_create);
		arrDtl.put(objDtl_Delete);
		head.put("EGS_A_A_V_305_Dtl", arrDtl);

		
		SDDataInterfaceSet sd = new SDDataInterfaceSet(_context, head, "A_A_V_305", "modifyForm");
		return DataInterfaceSetUtil.dealResult(sd.modifyForm(head, "A_A_V_305"));
	}
}
