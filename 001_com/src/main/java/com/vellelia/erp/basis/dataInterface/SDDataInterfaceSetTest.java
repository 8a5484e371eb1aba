/*
 * Sends fixed sample payloads through SDDataInterfaceSet and returns each result after
 * DataInterfaceSetUtil.dealResult has processed it. Each method creates a new set on the shared
 * _context, so field keys and transaction type set by one call do not carry into the next. The
 * payloads cover sale order create and update, sale contract delete, and outbound delivery create,
 * modify, post and reverse.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDDataInterfaceSetTest extends EntityContextAction {

	public SDDataInterfaceSetTest(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * The head fields match those set in initSaleOrderFieldKeys; both schedule lines have
	 * ParentLineNumber 2, so they attach to dtl2, whose LineNumber is 2, with quantities of 5 and
	 * 15.
	 */
	public String saleOrder_new() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("SalesDocumentTypesID", "OR");
		head.put("SaleAreaID", "101/02/1");
		head.put("SoldToPartyID", "C001");
		head.put("DocumentDate", "20220107");

		JSONArray dtlArr = new JSONArray();
		JSONObject dtl1 = new JSONObject();
		dtl1.put("MaterialID", "W0001");
		dtl1.put("BusinessQuantity", "10");
		dtl1.put("PlantID", "1001");
		dtl1.put("ConditionPrice", "400");
		dtlArr.put(dtl1);

		JSONObject dtl2 = new JSONObject();
		dtl2.put("MaterialID", "W0001");
		dtl2.put("PlantID", "1001");
		dtl2.put("ConditionPrice", "500");
		dtl2.put("LineNumber", 2);
		dtlArr.put(dtl2);

		head.put("ESD_SaleOrderDtl", dtlArr);

		JSONArray scheduleArr = new JSONArray();
		JSONObject s1 = new JSONObject();
		s1.put("ParentLineNumber", 2);
		s1.put("DeliveryDate_S", "20220114");
		s1.put("OrderQuantity_S", 5);
		scheduleArr.put(s1);

		JSONObject s2 = new JSONObject();
		s2.put("ParentLineNumber", 2);
		s2.put("DeliveryDate_S", "20220115");
		s2.put("OrderQuantity_S", 15);
		scheduleArr.put(s2);

		head.put("ESD_SaleOrder_ScheduleLineDtl", scheduleArr);

		SDDataInterfaceSet sdDis = new SDDataInterfaceSet(this._context);

		JSONObject result = sdDis.newForm(head, "SD_SaleOrder");

		return DataInterfaceSetUtil.dealResult(result);
	}

	public String saleOrder_update() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		head.put("ERPPrimaryOID", "OR000008");// SD_SaleOrder ID
		head.put("SD_SaleOfficeID", "02");

		JSONArray dtlArr = new JSONArray();
		JSONObject dtl1 = new JSONObject();
		dtl1.put("InvokeFlag", "delete");
		dtl1.put("ERPPrimaryOID", "1");// ESD_SaleOrderDtl ID
		dtlArr.put(dtl1);

		JSONObject dtl2 = new JSONObject();
		dtl2.put("InvokeFlag", "update");
		dtl2.put("ERPPrimaryOID", "2");
		dtl2.put("LineNumber", 2);
		dtl2.put("ConditionPrice", "550");
		dtlArr.put(dtl2);

		JSONArray sArr = new JSONArray();
		JSONObject s2 = new JSONObject();
		s2.put("InvokeFlag", "update");
		s2.put("ERPPrimaryOID", "2");
		s2.put("ParentLineNumber", 2);
		s2.put("OrderQuantity_S", 6);
		sArr.put(s2);
		head.put("ESD_SaleOrder_ScheduleLineDtl", sArr);

		// dtl3 is added to dtlArr before the array is put on the head, so it travels with the
		// other rows.
		JSONObject dtl3 = new JSONObject();
		dtl3.put("InvokeFlag", "create");
		dtl3.put("MaterialID", "W0002");
		dtl3.put("BusinessQuantity", "20");
		dtl3.put("PlantID", "1001");
		dtlArr.put(dtl3);

		head.put("ESD_SaleOrderDtl", dtlArr);

		SDDataInterfaceSet sdDis = new SDDataInterfaceSet(this._context);

		JSONObject result = sdDis.modifyForm(head, "SD_SaleOrder");

		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * SD_SaleContract is not handled in the subclass's deleteForm, so this call goes to the base
	 * deleteForm.
	 */
	public String saleContract_delete() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "delete");
		head.put("ERPPrimaryOID", 116507L);

		SDDataInterfaceSet sdDis = new SDDataInterfaceSet(this._context);

		JSONObject result = sdDis.deleteForm(head, "SD_SaleContract");

		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * Each row gives the source order and row through the two Src fields that
	 * createOutboundDelivery passes to dealJsonArray; with IsAuto2MSEG false, the non-posting
	 * SaveFomula is used.
	 */
	public String outboundDelivery_new() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("DocumentDate", ERPDateUtil.getNowDateLong());

		JSONArray dtlArr = new JSONArray();
		JSONObject dtl1 = new JSONObject();
		dtl1.put("SrcSaleOrderBillID", "OR000003");
		dtl1.put("SrcSaleOrderBillDtlID", "1");
		dtl1.put("StorageLocationID", "1011");
		dtl1.put("BusinessQuantity", 6);
		dtl1.put("PickedQuantity", 6);
		dtlArr.put(dtl1);

		JSONObject dtl2 = new JSONObject();
		dtl2.put("SrcSaleOrderBillID", "OR000003");
		dtl2.put("SrcSaleOrderBillDtlID", "2");
		dtl2.put("StorageLocationID", "1011");
		dtl2.put("BusinessQuantity", 10);
		dtl2.put("PickedQuantity", 10);
		dtlArr.put(dtl2);

		head.put("ESD_OutboundDeliveryDtl", dtlArr);

		// 是否自动过账发货
		head.put("IsAuto2MSEG", false);

		// 实际发货日期
		head.put("ActualGIDate", "20211201");

		SDDataInterfaceSet sdDis = new SDDataInterfaceSet(this._context);

		// A single JSONObject takes the one-record branch, so the result is not merged.
		JSONObject result = sdDis.newOutboundDelivery(head);

		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * Deletes row 1 and updates row 2; with IsAuto2MSEG true, the posting SaveFomula is used,
	 * unless the stored delivery is already posted, in which case the update is refused.
	 */
	public String outboundDelivery_update() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		head.put("ERPPrimaryOID", "LF000005");
		head.put("Notes", "更新");

		JSONArray header = new JSONArray();
		head.put("ESD_OutboundDeliveryDtl", header);

		JSONObject dtl1 = new JSONObject();
		dtl1.put("InvokeFlag", "delete");
		dtl1.put("ERPPrimaryOID", 1);
		header.put(dtl1);

		JSONObject dtl2 = new JSONObject();
		dtl2.put("InvokeFlag", "update");
		dtl2.put("ERPPrimaryOID", 2);
		dtl2.put("BusinessQuantity", 10);
		dtl2.put("PickedQuantity", 10);
		header.put(dtl2);

		// 是否自动过账发货
		head.put("IsAuto2MSEG", true);

		// 实际发货日期
		head.put("ActualGIDate", "20211201");

		SDDataInterfaceSet sdDis = new SDDataInterfaceSet(this._context);

		JSONObject result = sdDis.modifyOutboundDelivery(head);

		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * Sends no detail array; apart from that, it differs from the update case only in the header
	 * fields and the posting flag it carries.
	 */
	public String outboundDelivery_auto2MSEG() throws Throwable {
		JSONObject head = new JSONObject();
		head.put("InvokeFlag", "update");
		head.put("ERPPrimaryOID", "LF000005");

		// 实际发货日期
		head.put("ActualGIDate", "20211201");

		// 是否自动过账发货
		head.put("IsAuto2MSEG", true);

		SDDataInterfaceSet sdDis = new SDDataInterfaceSet(this._context);

		JSONObject result = sdDis.modifyOutboundDelivery(head);

		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * No TransactionType is given, so whether reverseSingleDelivery commits depends on the set's
	 * default transaction type.
	 */
	public String outboundDelivery_reverse() throws Throwable {
		JSONObject head = new JSONObject();

		head.put("DocumentNumber", "LF000005");
		head.put("ReverseDate", 20211223L);

		SDDataInterfaceSet sdDis = new SDDataInterfaceSet(this._context);

		JSONObject result = sdDis.reverseOutboundDelivery(head);

		return DataInterfaceSetUtil.dealResult(result);
	}
}
