/*
 * Drives MSEGDataInterfaceSet with hand-built JSON payloads so each movement-type scenario can be
 * run against existing data. Each scenario method fills a header JSONObject and collects one or
 * more line JSONObjects in a JSONArray stored on the header under a detail key. It then passes the
 * header to one MSEGDataInterfaceSet entry point and hands the returned Long OID to
 * DataInterfaceSetUtil.dealResult for its string result. Several scenarios first look up orders by
 * document number or OID, so they depend on those rows already existing. The class declares no
 * fields, and the methods share only the inherited context.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scenarios use the inherited _context and getMidContext() both for a fresh MSEGDataInterfaceSet
 * per call and for entity loaders.
 */
public class MSEGDataInterfaceSetTest extends EntityContextAction {
	public MSEGDataInterfaceSetTest(RichDocumentContext context) {
		super(context);
	}

	// 非采购收货
	public String post561Test() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		// Posting dates appear as yyyyMMdd strings in some scenarios and as longs in others, so
		// keep the form a scenario already uses when editing it.
		head_json.put("HeadPostingDate", "20201201");
		// The movement type goes under HeadMoveTypeID_NODB4Other here, while the goods-receipt and
		// allocation scenarios use MovementTypeID and MoveTypeID instead.
		head_json.put("HeadMoveTypeID_NODB4Other", "561");
		head_json.put("ActiveTCodeID", "MB1C");

		JSONArray array_mseg = new JSONArray();

		JSONObject mseg_json = new JSONObject();
		mseg_json.put("PlantID", "1001");
		mseg_json.put("MaterialID", "W0001");
		mseg_json.put("BusinessQuantity", 25);
		mseg_json.put("BusinessUnitID", "PC");
		mseg_json.put("StorageLocationID", "1011");

		array_mseg.put(mseg_json);

		// For newForm with the MM_MSEG form key the lines sit under EMM_MaterialDocument; the
		// goods-receipt and allocation scenarios use their own detail keys.
		head_json.put("EMM_MaterialDocument", array_mseg);

		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);

		// newForm receives the header and the form key MM_MSEG and returns a Long OID that
		// dealResult turns into the reply string.
		Long MaterialDocumentOID = dis.newForm(head_json, "MM_MSEG");

		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	// 261-生产订单消耗原材料
	public String post261Test() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadMoveTypeID_NODB4Other", "261");
		head_json.put("HeadPostingDate", 20140701L);
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());

		JSONArray array_mseg = new JSONArray();

		JSONObject mseg_json = new JSONObject();
		// This line names the source production order by document number and the component by BOM
		// line number instead of giving plant and material.
		mseg_json.put("SrcPPOrderBillID", "PP_PO000005");
		mseg_json.put("SrcPPOrderBOMBillDtlID", "1");
		mseg_json.put("BusinessQuantity", 20);
		mseg_json.put("StorageLocationID", "CGCC");
		array_mseg.put(mseg_json);

		// This second line omits BusinessQuantity, so the payload mixes lines with and without an
		// explicit quantity.
		mseg_json = new JSONObject();
		mseg_json.put("SrcPPOrderBillID", "PP_PO000005");
		mseg_json.put("SrcPPOrderBOMBillDtlID", "2");
		mseg_json.put("StorageLocationID", "CGCC");
		array_mseg.put(mseg_json);

		// The third line identifies the consumption in yet another way: explicit material and
		// plant plus the order number in OrderNo, with no BOM line reference.
		mseg_json = new JSONObject();
		mseg_json.put("MaterialID", "PPWL00");
		mseg_json.put("BusinessQuantity", 1);
		mseg_json.put("PlantID", "CGGC");
		mseg_json.put("StorageLocationID", "CGCC");
		mseg_json.put("OrderNo", "PP_PO000004");
		array_mseg.put(mseg_json);

		head_json.put("EMM_MaterialDocument", array_mseg);

		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);

		// The 261 issue and the 262 cancellation both go through deliveryGoods4ProcuctOrder; only
		// the movement type in the header differs.
		Long MaterialDocumentOID = dis.deliveryGoods4ProcuctOrder(head_json);

		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	// 262-生产订单消耗原材料取消
	public String post262Test() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadMoveTypeID_NODB4Other", "262");
		head_json.put("HeadPostingDate", 20140701L);
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());

		JSONArray array_mseg = new JSONArray();

		JSONObject mseg_json = new JSONObject();
		mseg_json.put("SrcPPOrderBillID", "PP_PO000005");
		mseg_json.put("SrcPPOrderBOMBillDtlID", "1");
		mseg_json.put("BusinessQuantity", 10);
		mseg_json.put("StorageLocationID", "CGCC");
		array_mseg.put(mseg_json);

		head_json.put("EMM_MaterialDocument", array_mseg);

		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);

		Long MaterialDocumentOID = dis.deliveryGoods4ProcuctOrder(head_json);

		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	// 101-生产订单成品入库，不分批次
	public String post101_NormalTest() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadPostingDate", 20131201L);
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		head_json.put("HeadMoveTypeID_NODB4Other", "101");

		JSONArray array_mseg = new JSONArray();

		JSONObject mseg_json = new JSONObject();
		// Production orders are referenced by numeric OID here, not by document number as in the
		// other production-order scenarios.
		mseg_json.put("SrcPPOrderBillID", 107347L);
		mseg_json.put("BusinessQuantity", 10);
		mseg_json.put("StorageLocationID", "1021");
		array_mseg.put(mseg_json);

		mseg_json = new JSONObject();
		mseg_json.put("SrcPPOrderBillID", 107427L);
		mseg_json.put("BusinessQuantity", 8);
		mseg_json.put("StorageLocationID", "1021");
		array_mseg.put(mseg_json);

		head_json.put("EMM_MaterialDocument", array_mseg);

		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);

		// The 101 receipts and the 531 receipt all go through receiveGoodsByProductOrder, with the
		// movement type chosen in the header.
		Long MaterialDocumentOID = dis.receiveGoodsByProductOrder(head_json);

		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	// 101-生产订单入库,联产品
	public String post101_CoTest() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadPostingDate", 20200501L);
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		head_json.put("HeadMoveTypeID_NODB4Other", "101");
		// The key EPP_ProductionOrder_BOM is set with its own name as value, and it appears only
		// in this co-product scenario.
		head_json.put("EPP_ProductionOrder_BOM", "EPP_ProductionOrder_BOM");

		JSONArray array_mseg = new JSONArray();

		JSONObject mseg_json = new JSONObject();
		mseg_json.put("SrcPPOrderBillID", "PP_PO000010");
		mseg_json.put("SrcPPOrderBOMBillDtlID", 1);
		mseg_json.put("BusinessQuantity", 10);
		mseg_json.put("StorageLocationID", "1021");
		array_mseg.put(mseg_json);

		mseg_json = new JSONObject();
		mseg_json.put("SrcPPOrderBillID", "PP_PO000010");
		mseg_json.put("SrcPPOrderBOMBillDtlID", 3);
		mseg_json.put("BusinessQuantity", 10);
		mseg_json.put("StorageLocationID", "1021");
		mseg_json.put("BatchCode", "0004");
		array_mseg.put(mseg_json);

		head_json.put("EMM_MaterialDocument", array_mseg);

		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);

		Long MaterialDocumentOID = dis.receiveGoodsByProductOrder(head_json);

		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	// 531-生产订单相关收货
	public String post101_531Test() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadPostingDate", 20200501L);
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		head_json.put("HeadMoveTypeID_NODB4Other", "531");

		JSONArray array_mseg = new JSONArray();

		JSONObject mseg_json = new JSONObject();
		mseg_json.put("SrcPPOrderBillID", "PP_PO000010");
		mseg_json.put("SrcPPOrderBOMBillDtlID", 4);
		mseg_json.put("BusinessQuantity", 50);
		mseg_json.put("StorageLocationID", "1021");
		array_mseg.put(mseg_json);

		head_json.put("EMM_MaterialDocument", array_mseg);

		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);

		Long MaterialDocumentOID = dis.receiveGoodsByProductOrder(head_json);

		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	/**
	 * 采购收货单一变多测试
	 */
	public String goodsReceipt_Normal_Test() throws Throwable {
		JSONObject head_json = new JSONObject();
		// Goods receipts use header keys without the Head prefix, and the movement type is an int
		// rather than a string.
		head_json.put("MovementTypeID", 101);
		head_json.put("PostingDate", 20121201L);
		head_json.put("DocumentDate", ERPDateUtil.getNowDateLong());

		JSONArray array_dtl = new JSONArray();
		JSONObject dtl_json = new JSONObject();

		// 查询最后一张采购订单的编号
		EMM_PurchaseOrderHead head = EMM_PurchaseOrderHead.loader(this.getMidContext()).orderBy("OID").desc()
				.loadFirst();
		// loadFirst on the OID-descending loader gives the purchase order with the highest OID,
		// and its document number feeds every later line.
		String pono = head.getDocumentNumber();

		// The first line pins fixed source order and line values instead of using the looked-up
		// order.
		dtl_json.put("SrcPOBillID", "95028");
		dtl_json.put("SrcPOBillDtlID", "95033");
		dtl_json.put("BusinessQuantity", 1);
		dtl_json.put("StorageLocationID", "1011");
		array_dtl.put(dtl_json);

		dtl_json = new JSONObject();
		dtl_json.put("SrcPOBillID", pono);
		dtl_json.put("SrcPOBillDtlID", "1");
		dtl_json.put("BusinessQuantity", 2);
		dtl_json.put("StorageLocationID", "1012");
		array_dtl.put(dtl_json);

		dtl_json = new JSONObject();
		dtl_json.put("SrcPOBillID", pono);
		dtl_json.put("SrcPOBillDtlID", "2");
		dtl_json.put("BusinessQuantity", 3);
		dtl_json.put("StorageLocationID", "1021");
		array_dtl.put(dtl_json);

		dtl_json = new JSONObject();
		dtl_json.put("SrcPOBillID", pono);
		dtl_json.put("SrcPOBillDtlID", "3");
		dtl_json.put("BusinessQuantity", 4);
		dtl_json.put("StorageLocationID", "1011");
		dtl_json.put("BatchCode", "A01");
		array_dtl.put(dtl_json);

		dtl_json = new JSONObject();
		dtl_json.put("SrcPOBillID", pono);
		dtl_json.put("SrcPOBillDtlID", "3");
		dtl_json.put("BusinessQuantity", 5);
		dtl_json.put("StorageLocationID", "1011");
		dtl_json.put("BatchCode", "A02");
		array_dtl.put(dtl_json);

		// Lines go under EMM_GoodsReceiptDtl, the detail key used for newGoodsReceipt.
		head_json.put("EMM_GoodsReceiptDtl", array_dtl);

		// 保存采购收货单
		MSEGDataInterfaceSet mDIS = new MSEGDataInterfaceSet(_context);
		Long oid = mDIS.newGoodsReceipt(head_json);

		return DataInterfaceSetUtil.dealResult(oid);
	}

	/**
	 * 调拨单测试
	 */
	public String testAllocate() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("PostingDate", 20190101L);
		head_json.put("DocumentDate", ERPDateUtil.getNowDateLong());
		head_json.put("MoveTypeID", "321");
		// InvokeFlag with value create appears only in this allocation scenario.
		head_json.put("InvokeFlag", "create");

		JSONArray array_mseg = new JSONArray();

		JSONObject mseg_json = new JSONObject();
		mseg_json.put("MaterialID", "W0001");
		mseg_json.put("BusinessQuantity", 1);
		mseg_json.put("BusinessUnitID", "PC");
		// Source plant, storage location and both stock types are put on the header even though
		// they are written inside the line block, while destination plant and storage location go
		// on the line.
		head_json.put("FromPlantID", "1001");
		head_json.put("FromStorageLocationID", "1011");
		mseg_json.put("ToPlantID", "1001");
		mseg_json.put("ToStorageLocationID", "1011");
		head_json.put("FromStockType", "1");
		head_json.put("ToStockType", "2");
		array_mseg.put(mseg_json);

		// Lines go under EMM_AllocateDtl for newAllocate.
		head_json.put("EMM_AllocateDtl", array_mseg);

		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);

		Long MaterialDocumentOID = dis.newAllocate(head_json);

		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	/**
	 * 物料凭证冲销接口测试
	 */
	public String testReverseMSEG() throws Throwable {
		// The reversal header carries only the two dates, with no movement type.
		JSONObject head_json = new JSONObject();
		head_json.put("HeadPostingDate", 20140101L);
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());

		JSONArray array_mseg = new JSONArray();
		JSONObject mseg_json = new JSONObject();
		// The only line field is SrcMSEGBillID, the document number of the material document to
		// reverse.
		mseg_json.put("SrcMSEGBillID", "A2021000077");
		array_mseg.put(mseg_json);

		head_json.put("EMM_MaterialDocument", array_mseg);

		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);

		Long MaterialDocumentOID = dis.reverseMSEG(head_json);

		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	/**
	 * 期初/101-生产订单成品入库，分批次,提供批次号
	 */
	public String post101_NormalBatchCodeTest() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadPostingDate", 20140701L);
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		head_json.put("HeadMoveTypeID_NODB4Other", "101");

		JSONArray array_mseg = new JSONArray();

		JSONObject mseg_json = new JSONObject();
		// LineNumber 1 is the value the characteristic row below points back to through
		// ParentLineNumber.
		mseg_json.put("LineNumber", 1);
		// 通过生产订单编号获取生产订单ID
		EPP_ProductionOrder PO = EPP_ProductionOrder.loader(this.getMidContext()).DocumentNumber("PP_PO000005").load();
		// A missing order stops the scenario with an exception before any JSON reaches the
		// interface set.
		if (PO == null) {
			throw new Exception("生产订单编号错误。");
		}
		// The OID of the loaded order is passed, so the line refers to the order by OID rather
		// than by document number.
		mseg_json.put("SrcPPOrderBillID", PO.getOID());
		mseg_json.put("BusinessQuantity", 10);
		mseg_json.put("StorageLocationID", "ZZCC");
		mseg_json.put("BatchCode", "0001");
		array_mseg.put(mseg_json);

		head_json.put("EMM_MaterialDocument", array_mseg);

		JSONArray array_bill = new JSONArray();

		JSONObject bill_json = new JSONObject();
		// ParentLineNumber matches the LineNumber of the material document line, here 1, tying
		// this characteristic value to that line.
		bill_json.put("ParentLineNumber", 1);
		bill_json.put("CategoryTypeID", "022");
		bill_json.put("ParentClassificationID", "022_001");
		bill_json.put("CharacteristicID", "001");
		bill_json.put("CharacteristicValue", "白色");

		array_bill.put(bill_json);

		// Characteristics travel in their own array, EMM_BillCharacteristic, on the header beside
		// the lines.
		head_json.put("EMM_BillCharacteristic", array_bill);

		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);

		Long MaterialDocumentOID = dis.receiveGoodsByProductOrder(head_json);

		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	/**
	 * 261-成本生产订单消耗原材料
	 */
	public String postCostOrder261Test() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		head_json.put("HeadPostingDate", "20140701");
		head_json.put("HeadMoveTypeID_NODB4Other", "261");
		head_json.put("ActiveTCodeID", "MB1A");
		// HeadOrderCategory and HeadPPOrderNo name the cost production order at header level,
		// while the line gives plant and material directly with no order reference.
		head_json.put("HeadOrderCategory", "04");
		head_json.put("HeadPPOrderNo", "CO_PO000001");

		JSONArray array_mseg = new JSONArray();
		JSONObject mseg_json = new JSONObject();
		mseg_json.put("PlantID", "ZZGC");
		mseg_json.put("MaterialID", "CPM0");
		mseg_json.put("BusinessQuantity", 1);
		mseg_json.put("BusinessUnitID", "KG");
		mseg_json.put("StorageLocationID", "ZZCC");

		array_mseg.put(mseg_json);
		head_json.put("EMM_MaterialDocument", array_mseg);
		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);
		// Cost-order scenarios call the generic newForm with MM_MSEG instead of the
		// production-order entry points.
		Long MaterialDocumentOID = dis.newForm(head_json, "MM_MSEG");
		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	/**
	 * 262-成本生产订单消耗原材料取消
	 */
	public String postCostOrder262Test() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		head_json.put("HeadPostingDate", "20140701");
		head_json.put("HeadMoveTypeID_NODB4Other", "262");
		head_json.put("ActiveTCodeID", "MB1A");
		head_json.put("HeadOrderCategory", "04");
		// Same header as postCostOrder261Test apart from the movement type; the line differs only
		// in quantity.
		head_json.put("HeadPPOrderNo", "CO_PO000001");

		JSONArray array_mseg = new JSONArray();
		JSONObject mseg_json = new JSONObject();
		mseg_json.put("PlantID", "ZZGC");
		mseg_json.put("MaterialID", "CPM0");
		mseg_json.put("BusinessQuantity", 2);
		mseg_json.put("BusinessUnitID", "KG");
		mseg_json.put("StorageLocationID", "ZZCC");

		array_mseg.put(mseg_json);
		head_json.put("EMM_MaterialDocument", array_mseg);
		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);
		Long MaterialDocumentOID = dis.newForm(head_json, "MM_MSEG");
		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	/**
	 * 101-成本生产订单成品入库
	 */
	public String postCostOrder101Test() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		head_json.put("HeadPostingDate", "20140701");
		head_json.put("HeadMoveTypeID_NODB4Other", "101");
		head_json.put("ActiveTCodeID", "MB31");
		head_json.put("HeadOrderCategory", "04");
		head_json.put("HeadPPOrderNo", "CO_PO000001");

		JSONArray array_mseg = new JSONArray();
		JSONObject mseg_json = new JSONObject();
		// 通过单据编号查询成本生产订单
		ECO_ProductionOrder CO = ECO_ProductionOrder.loader(_context).DocumentNumber("CO_PO000001").load();
		// Unlike post101_NormalBatchCodeTest, a missing order is reported as a returned message
		// instead of an exception, and dealResult is skipped.
		if (CO == null) {
			return "成本订单编号错误";
		}
		// Plant and material codes are read from the loaded order's own plant and material IDs, so
		// the line matches that order.
		mseg_json.put("PlantID", BK_Plant.load(_context, CO.getPlantID()).getCode());
		mseg_json.put("MaterialID", BK_Material.load(_context, CO.getMaterialID()).getCode());
		mseg_json.put("BusinessQuantity", 3);
		mseg_json.put("BusinessUnitID", "KG");
		mseg_json.put("StorageLocationID", "ZZCC");
		// The line also carries the order OID alongside the header's HeadPPOrderNo.
		mseg_json.put("SrcPPOrderBillID", CO.getOID());

		array_mseg.put(mseg_json);
		head_json.put("EMM_MaterialDocument", array_mseg);
		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);
		Long MaterialDocumentOID = dis.newForm(head_json, "MM_MSEG");
		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}

	/**
	 * 102-成本生产订单成品入库取消
	 */
	public String postCostOrder102Test() throws Throwable {
		JSONObject head_json = new JSONObject();
		head_json.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		head_json.put("HeadPostingDate", "20140701");
		head_json.put("HeadMoveTypeID_NODB4Other", "102");
		head_json.put("ActiveTCodeID", "MB31");
		head_json.put("HeadOrderCategory", "04");
		head_json.put("HeadPPOrderNo", "CO_PO000001");

		JSONArray array_mseg = new JSONArray();
		JSONObject mseg_json = new JSONObject();
		// 通过单据编号查询成本生产订单
		ECO_ProductionOrder CO = ECO_ProductionOrder.loader(_context).DocumentNumber("CO_PO000001").load();
		// Same early return as postCostOrder101Test when the cost order is missing.
		if (CO == null) {
			return "成本订单编号错误";
		}
		mseg_json.put("PlantID", BK_Plant.load(_context, CO.getPlantID()).getCode());
		mseg_json.put("MaterialID", BK_Material.load(_context, CO.getMaterialID()).getCode());
		mseg_json.put("BusinessQuantity", 4);
		mseg_json.put("BusinessUnitID", "KG");
		mseg_json.put("StorageLocationID", "ZZCC");
		mseg_json.put("SrcPPOrderBillID", CO.getOID());

		array_mseg.put(mseg_json);
		head_json.put("EMM_MaterialDocument", array_mseg);
		MSEGDataInterfaceSet dis = new MSEGDataInterfaceSet(_context);
		Long MaterialDocumentOID = dis.newForm(head_json, "MM_MSEG");
		return DataInterfaceSetUtil.dealResult(MaterialDocumentOID);
	}
}
