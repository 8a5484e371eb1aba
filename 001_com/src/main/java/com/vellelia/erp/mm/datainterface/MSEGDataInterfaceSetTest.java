/*
 * Builds JSON requests for material movement postings and sends each through MSEGDataInterfaceSet,
 * one public method per case. The cases are issues and their cancellation for production and cost
 * orders, production order receipts, a co-product receipt, purchase order goods receipts, a stock
 * transfer and a reversal. Each method fills a header JSONObject and puts its item rows in a
 * JSONArray stored under a table key. It then builds an MSEGDataInterfaceSet from the mid context,
 * that header, a form key and an operation name, and calls the method of that name with the same
 * header. The returned JSONObject goes through DataInterfaceSetUtil.dealResult, whose String the
 * method returns; lookups by document number need those records to exist.
 */
package com.vellelia.erp.mm.datainterface;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 前台界面过账测试用例
 */
@Deprecated
public class MSEGDataInterfaceSetTest extends EntityContextAction {

	/**
	 * Hands the context to EntityContextAction; the methods read records through the inherited
	 * _context or getMidContext(), and always pass getMidContext() to MSEGDataInterfaceSet.
	 */
	public MSEGDataInterfaceSetTest(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 测试方法：561 过账
	 * 
	 * @throws Throwable
	 */
	public String post561Test() throws Throwable {
		// Header for a 561 posting. The move type goes by code under MoveTypeID_NODB4Other, the
		// document date is the current date from ERPDateUtil and the posting date is fixed as the
		// string 20131201.
		JSONObject jo = new JSONObject();
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("HeadPostingDate", "20131201");
		jo.put("MoveTypeID_NODB4Other", "561");
		jo.put("ActiveTCodeID", "MB1C");

		// A single item row that names plant, material, unit and storage location by code rather
		// than by object ID, so nothing is loaded before posting.
		JSONArray jaMSEG = new JSONArray();
		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		joEMM_MaterialDocument1.put("PlantID", "1001");
		joEMM_MaterialDocument1.put("MaterialID", "W0001");
		joEMM_MaterialDocument1.put("Quantity", 25);
		joEMM_MaterialDocument1.put("UnitID", "PC");
		joEMM_MaterialDocument1.put("StorageLocationID", "1001_1011");

		jaMSEG.put(joEMM_MaterialDocument1);

		// Item rows of every MM_MSEG request in this class sit under the EMM_MaterialDocument key.
		jo.put("EMM_MaterialDocument", jaMSEG);

		// The constructor gets the header, the form key and the operation name newForm, and
		// newForm is then called with the same header and form key; the name given here matches
		// the call that follows.
		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "newForm");
		JSONObject result = mseg.newForm(jo, "MM_MSEG");
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * 测试方法：生产订单领料执行
	 */
	public String post261Test() throws Throwable {
		// Header for the 261 issue against a production order. Here the posting date is the long
		// 20131201L, while post561Test passes it as a string.
		JSONObject jo = new JSONObject();
		jo.put("MoveTypeID_NODB4Other", "261");
		jo.put("HeadPostingDate", 20131201L);
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		JSONArray jaMSEG = new JSONArray();

		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		// Looks up the order by document number through PP_ProductionOrder; a missing order throws
		// before any row is built.
		PP_ProductionOrder productPlantOrder = PP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000002").load();
		if (productPlantOrder == null)
			throw new Exception("生产订单编号错误。");

		// Rows one and two point at the order and at its first and second component rows by OID,
		// so the order needs at least two component rows. The storage location is the component's
		// plant code joined with _1021; for example, plant code 1002 gives 1002_1021.
		joEMM_MaterialDocument1.put("SrcProductionOrderSOID", productPlantOrder.getOID());
		joEMM_MaterialDocument1.put("SrcProductionOrderBOMOID",
				productPlantOrder.epp_productionOrder_BOMs().get(0).getOID());
		joEMM_MaterialDocument1.put("Quantity", 20);
		joEMM_MaterialDocument1.put("StorageLocationID",
				"" + productPlantOrder.epp_productionOrder_BOMs().get(0).getPlantCode() + "_1021");
		jaMSEG.put(joEMM_MaterialDocument1);

		JSONObject joEMM_MaterialDocument2 = new JSONObject();
		joEMM_MaterialDocument2.put("SrcProductionOrderSOID", productPlantOrder.getOID());
		joEMM_MaterialDocument2.put("SrcProductionOrderBOMOID", productPlantOrder.epp_productionOrder_BOMs().get(1)
				.getOID());
		joEMM_MaterialDocument2.put("StorageLocationID",
				"" + productPlantOrder.epp_productionOrder_BOMs().get(1).getPlantCode() + "_1021");
		jaMSEG.put(joEMM_MaterialDocument2);

		// The third row names material, plant and location by code and refers to the order through
		// DynOrderID, which holds its document number instead of its OID.
		JSONObject joEMM_MaterialDocument3 = new JSONObject();
		joEMM_MaterialDocument3.put("MaterialID", "PPWL00");
		joEMM_MaterialDocument3.put("Quantity", 1);
		joEMM_MaterialDocument3.put("PlantID", "1002");
		joEMM_MaterialDocument3.put("StorageLocationID", "1002_1021");
		joEMM_MaterialDocument3.put("DynOrderID", "PP_PO000002");
		jaMSEG.put(joEMM_MaterialDocument3);

		jo.put("EMM_MaterialDocument", jaMSEG);

		// The operation name deliveryGoods4ProductOrder matches the method called next, which
		// takes only the header.
		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "deliveryGoods4ProductOrder");
		JSONObject result = mseg.deliveryGoods4ProductOrder(jo);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 测试方法：取消领料执行
	 */
	public String post262Test() throws Throwable {
		// Same request shape as post261Test with move type 262. It has one row of 10 units for the
		// first component of the same order PP_PO000002.
		JSONObject jo = new JSONObject();
		jo.put("MoveTypeID_NODB4Other", "262");
		jo.put("HeadPostingDate", 20131201L);
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		JSONArray jaMSEG = new JSONArray();

		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		PP_ProductionOrder productPlantOrder = PP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000002").load();
		if (productPlantOrder == null)
			throw new Exception("生产订单编号错误。");

		joEMM_MaterialDocument1.put("SrcProductionOrderSOID", productPlantOrder.getOID());
		joEMM_MaterialDocument1.put("SrcProductionOrderBOMOID",
				productPlantOrder.epp_productionOrder_BOMs().get(0).getOID());
		joEMM_MaterialDocument1.put("Quantity", 10);
		joEMM_MaterialDocument1.put("StorageLocationID",
				"" + productPlantOrder.epp_productionOrder_BOMs().get(0).getPlantCode() + "_1021");
		jaMSEG.put(joEMM_MaterialDocument1);

		jo.put("EMM_MaterialDocument", jaMSEG);

		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "deliveryGoods4ProductOrder");
		JSONObject result = mseg.deliveryGoods4ProductOrder(jo);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 测试方法：生产消息执行 
	 * 生产订单收货
	 */
	@SuppressWarnings("deprecation")
	public String post101_NormalTest() throws Throwable {
		// Header for a 101 receipt against production orders; the move type goes by code as in the
		// issue tests.
		JSONObject jo = new JSONObject();
		jo.put("HeadPostingDate", 20131201L);
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("MoveTypeID_NODB4Other", "101");

		JSONArray jaMSEG = new JSONArray();
		
		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		// This row is built from EPP_ProductionOrder, not PP_ProductionOrder, and carries no
		// component OID. Its location comes from getProductPlantCode() plus _1021.
		EPP_ProductionOrder productionOrder = EPP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000002").load();
		if (productionOrder == null)
			throw new Exception("生产订单编号错误。");
		joEMM_MaterialDocument1.put("SrcProductionOrderSOID", productionOrder.getOID());
		joEMM_MaterialDocument1.put("Quantity", 10);
		joEMM_MaterialDocument1.put("StorageLocationID", ""	+ productionOrder.getProductPlantCode() + "_1021");
		jaMSEG.put(joEMM_MaterialDocument1);
		
		JSONObject joEMM_MaterialDocument2 = new JSONObject();
		// A second order, PP_PO000003, goes into the same request, so one call posts receipts for
		// two orders, 10 and 8 units. Each order is checked for null on its own.
		EPP_ProductionOrder productionOrder2 = EPP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000003").load();
		if (productionOrder2 == null)
			throw new Exception("生产订单编号错误。");
		joEMM_MaterialDocument2.put("SrcProductionOrderSOID", productionOrder2.getOID());
		joEMM_MaterialDocument2.put("Quantity", 8);
		joEMM_MaterialDocument2.put("StorageLocationID", ""	+ productionOrder2.getProductPlantCode() + "_1021");
		jaMSEG.put(joEMM_MaterialDocument2);
		
		jo.put("EMM_MaterialDocument", jaMSEG);

		// The operation is receiveGoodsByProductOrder, the same one used by the 102, 531 and batch
		// tests below.
		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "receiveGoodsByProductOrder");
		JSONObject result = mseg.receiveGoodsByProductOrder(jo);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 测试方法：生产订单收货冲销(102)
	 */
	@SuppressWarnings("deprecation")
	public String post102_NormalTest() throws Throwable {
		// Same shape as post101_NormalTest with move type 102. It has a single row of 10 units for
		// order PP_PO000002.
		JSONObject jo = new JSONObject();
		jo.put("HeadPostingDate", 20131201L);
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("MoveTypeID_NODB4Other", "102");

		JSONArray jaMSEG = new JSONArray();
		
		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		EPP_ProductionOrder productionOrder = EPP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000002").load();
		if (productionOrder == null)
			throw new Exception("生产订单编号错误。");
		joEMM_MaterialDocument1.put("SrcProductionOrderSOID", productionOrder.getOID());
		joEMM_MaterialDocument1.put("Quantity", 10);
		joEMM_MaterialDocument1.put("StorageLocationID", ""	+ productionOrder.getProductPlantCode() + "_1021");
		jaMSEG.put(joEMM_MaterialDocument1);
		
		jo.put("EMM_MaterialDocument", jaMSEG);

		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "receiveGoodsByProductOrder");
		JSONObject result = mseg.receiveGoodsByProductOrder(jo);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 测试方法：副产品收货
	 */
	@SuppressWarnings("deprecation")
	public String post101_CoTest() throws Throwable {
		JSONObject jo = new JSONObject();
		// Order PP_PO000004 is loaded before the header is built, and its first two component rows
		// feed the two item rows below.
		PP_ProductionOrder productPlantOrder = PP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000004").load();
		jo.put("HeadPostingDate", 20131201L);
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("MoveTypeID_NODB4Other", "101");

		JSONArray jaMSEG = new JSONArray();
		
		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		joEMM_MaterialDocument1.put("SrcProductionOrderSOID", productPlantOrder.getOID());
		joEMM_MaterialDocument1.put("SrcProductionOrderBOMOID", productPlantOrder.epp_productionOrder_BOMs().get(0).getOID());
		joEMM_MaterialDocument1.put("Quantity", 10);
		joEMM_MaterialDocument1.put("StorageLocationID", "" + productPlantOrder.epp_productionOrder_BOMs().get(0).getPlantCode() + "_1021");
		jaMSEG.put(joEMM_MaterialDocument1);
		// The second row also carries BatchCode 0004, while the first row sets no batch.
		JSONObject joEMM_MaterialDocument2 = new JSONObject();
		joEMM_MaterialDocument2.put("SrcProductionOrderSOID", productPlantOrder.getOID());
		joEMM_MaterialDocument2.put("SrcProductionOrderBOMOID", productPlantOrder.epp_productionOrder_BOMs().get(1).getOID());
		joEMM_MaterialDocument2.put("Quantity", 10);
		joEMM_MaterialDocument2.put("StorageLocationID", "" + productPlantOrder.epp_productionOrder_BOMs().get(1).getPlantCode() + "_1021");
		joEMM_MaterialDocument2.put("BatchCode", "0004");
		jaMSEG.put(joEMM_MaterialDocument2);
		
		jo.put("EMM_MaterialDocument", jaMSEG);
		// The operation receiveCoProduct matches the method called next.
		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "receiveCoProduct");
		JSONObject result = mseg.receiveCoProduct(jo);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 测试方法：生产消息执行，531 移动类型
	 */
	@SuppressWarnings("deprecation")
	public String post101_531Test() throws Throwable {
		// Move type 531 is sent through receiveGoodsByProductOrder, the same operation as the 101
		// receipts. It carries one row of 50 units for the first component of order PP_PO000005.
		JSONObject jo = new JSONObject();
		jo.put("HeadPostingDate", 20131201L);
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("MoveTypeID_NODB4Other", "531");
		JSONArray jaMSEG = new JSONArray();

		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		PP_ProductionOrder productPlantOrder = PP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000005").load();
		joEMM_MaterialDocument1.put("SrcProductionOrderSOID", productPlantOrder.getOID());
		joEMM_MaterialDocument1.put("SrcProductionOrderBOMOID", productPlantOrder.epp_productionOrder_BOMs().get(0).getOID());
		joEMM_MaterialDocument1.put("Quantity", 50);
		joEMM_MaterialDocument1.put("StorageLocationID", "" + productPlantOrder.epp_productionOrder_BOMs().get(0).getPlantCode() + "_1021");
		jaMSEG.put(joEMM_MaterialDocument1);
		
		jo.put("EMM_MaterialDocument", jaMSEG);

		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "receiveGoodsByProductOrder");
		JSONObject result = mseg.receiveGoodsByProductOrder(jo);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 测试方法：生产消息执行, 生产订单送货，批次控制
	 */
	public String post101_NormalBatchCodeTest() throws Throwable {
		JSONObject jo = new JSONObject();
		jo.put("HeadPostingDate", 20131201L);
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("MoveTypeID_NODB4Other", "101");

		JSONArray jaMSEG = new JSONArray();

		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		// LineNumber 1 gives this row a number, and the characteristic rows below refer back to it
		// through ParentLineNumber.
		joEMM_MaterialDocument1.put("LineNumber", 1);
		EPP_ProductionOrder productporder = EPP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000006").load();
		if (productporder == null)
			throw new Exception("生产订单编号错误。");

		joEMM_MaterialDocument1.put("SrcProductionOrderSOID", productporder.getOID());
		joEMM_MaterialDocument1.put("Quantity", 10);
		joEMM_MaterialDocument1.put("StorageLocationID", "" + productporder.getProductPlantCode() + "_1021");
		// The received quantity is tagged with batch code 0001.
		joEMM_MaterialDocument1.put("BatchCode", "0001");
		jaMSEG.put(joEMM_MaterialDocument1);
		
		jo.put("EMM_MaterialDocument", jaMSEG);
		
		JSONArray jaBillCharacteristic = new JSONArray();
		JSONObject jo_BillCharacteristic = new JSONObject();
		jo_BillCharacteristic.put("ParentLineNumber", 1);
		jo_BillCharacteristic.put("Characteristic_CategoryTypeID", "022");
		jo_BillCharacteristic.put("Characteristic_ClassificationID", "022_001");
		jo_BillCharacteristic.put("Characteristic_CharacteristicID", "001");
		jo_BillCharacteristic.put("Characteristic_CharacteristicValue", "白色");
		jaBillCharacteristic.put(jo_BillCharacteristic);
		jo.put("EMM_BillCharacteristic", jaBillCharacteristic);
		
		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "receiveGoodsByProductOrder");
		JSONObject result = mseg.receiveGoodsByProductOrder(jo);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * 测试方法：收货
	 */
	public String goodsReceipt_Normal_Test() throws Throwable {
		String number = "PO000003";
		// Loads the purchase order through _context; a missing number throws with the number in
		// the message.
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.loader(_context).DocumentNumber(number).load();
		if (purchaseOrder == null)
			throw new Exception(number + "单据已不存在");
		JSONObject jo = new JSONObject();
		jo.put("ChangeERPItemCode", false);
		// Unlike the MSEG headers, this header names the movement type by the OID of the move type
		// record with code 101, not by code. Both dates are int values.
		jo.put("MovementTypeID", EMM_MoveType.loader(_context).Code("101").load().getOID());
		jo.put("PostingDate", 20131201);
		jo.put("DocumentDate", 20131201);
		JSONArray ja = new JSONArray();
		// The array is attached before it is filled; org.json keeps the same JSONArray object, so
		// rows added in the loop become part of the header.
		jo.put("EMM_GoodsReceiptDtl", ja);
		// Adds one receipt row per purchase order line, for that line's full quantity and its own
		// storage location, with SrcComponentOID 0 on every row. An order with no lines sends an
		// empty array.
		List<EMM_PurchaseOrderDtl> poDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(purchaseOrder.getOID()).loadList();
		for (EMM_PurchaseOrderDtl poDtl : poDtls) {
			JSONObject row = new JSONObject();
			row.put("SrcPurchaseOrderSOID", poDtl.getSOID());
			row.put("SrcPurchaseOrderDtlOID", poDtl.getOID());
			row.put("SrcComponentOID", 0L);
			row.put("Quantity", poDtl.getQuantity());
			row.put("StorageLocationID", poDtl.getStorageLocationID());
			ja.put(row);
		}
		// Sends through the MM_GoodsReceipt form with operation newGoodsReceipt, under the row key
		// EMM_GoodsReceiptDtl.
		MSEGDataInterfaceSet receipt = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_GoodsReceipt", "newGoodsReceipt");
		return DataInterfaceSetUtil.dealResult(receipt.newGoodsReceipt(jo));
	}

	/**
	 * 测试方法：收货
	 */
	public String goodsReceipt_Normal_5000Test(String item) throws Throwable {
		// Same request as goodsReceipt_Normal_Test, but the purchase order number comes from the
		// caller. A number with no order throws with that number in the message.
		String number = item;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.loader(_context).DocumentNumber(number).load();
		if (purchaseOrder == null)
			throw new Exception(number + "单据已不存在");
		JSONObject jo = new JSONObject();
		jo.put("ChangeERPItemCode", false);
		jo.put("MovementTypeID", EMM_MoveType.loader(_context).Code("101").load().getOID());
		jo.put("PostingDate", 20131201);
		jo.put("DocumentDate", 20131201);
		JSONArray ja = new JSONArray();
		jo.put("EMM_GoodsReceiptDtl", ja);
		List<EMM_PurchaseOrderDtl> poDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(purchaseOrder.getOID()).loadList();
		for (EMM_PurchaseOrderDtl poDtl : poDtls) {
			JSONObject row = new JSONObject();
			row.put("SrcPurchaseOrderSOID", poDtl.getSOID());
			row.put("SrcPurchaseOrderDtlOID", poDtl.getOID());
			row.put("SrcComponentOID", 0L);
			row.put("Quantity", poDtl.getQuantity());
			row.put("StorageLocationID", poDtl.getStorageLocationID());
			ja.put(row);
		}
		MSEGDataInterfaceSet receipt = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_GoodsReceipt", "newGoodsReceipt");
		return DataInterfaceSetUtil.dealResult(receipt.newGoodsReceipt(jo));
	}

	/**
	 * 测试方法：收货, STO收货
	 */
	public String goodsReceipt_STO_Test() throws Throwable {
		// Same request as goodsReceipt_Normal_Test for order PO000006, with both dates set to
		// 20140101.
		String number = "PO000006";
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.loader(_context).DocumentNumber(number).load();
		if (purchaseOrder == null)
			throw new Exception(number + "单据已不存在");
		JSONObject jo = new JSONObject();
		jo.put("ChangeERPItemCode", false);
		jo.put("MovementTypeID", EMM_MoveType.loader(_context).Code("101").load().getOID());
		jo.put("PostingDate", 20140101);
		jo.put("DocumentDate", 20140101);
		JSONArray ja = new JSONArray();
		jo.put("EMM_GoodsReceiptDtl", ja);
		List<EMM_PurchaseOrderDtl> poDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(purchaseOrder.getOID()).loadList();
		for (EMM_PurchaseOrderDtl poDtl : poDtls) {
			JSONObject row = new JSONObject();
			row.put("SrcPurchaseOrderSOID", poDtl.getSOID());
			row.put("SrcPurchaseOrderDtlOID", poDtl.getOID());
			row.put("SrcComponentOID", 0L);
			row.put("Quantity", poDtl.getQuantity());
			row.put("StorageLocationID", poDtl.getStorageLocationID());
			ja.put(row);
		}
		MSEGDataInterfaceSet receipt = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_GoodsReceipt", "newGoodsReceipt");
		return DataInterfaceSetUtil.dealResult(receipt.newGoodsReceipt(jo));
	}

	/**
	 * 测试方法 :调拨
	 */
	public String testAllocate() throws Throwable {
		// Transfer header. The keys are PostingDate, DocumentDate and MoveTypeID instead of the
		// Head-prefixed ones, with move type 322 and InvokeFlag create.
		JSONObject jo = new JSONObject();
		jo.put("PostingDate", 20131201L);
		jo.put("DocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("MoveTypeID", "322");
		jo.put("InvokeFlag", "create");
		JSONArray ja = new JSONArray();

		JSONObject jo1 = new JSONObject();
		// Item keys carry a Dtl_ prefix, and material and unit are given by code.
		jo1.put("Dtl_MaterialID", "W0001");
		jo1.put("Dtl_Quantity", 1);
		jo1.put("Dtl_UnitID", "PC");

		// 发出工厂和库存地点放在表头
		jo.put("FromPlantID", "1001");
		jo.put("FromStorageLocationID", "1001_1011");

		// The receiving plant and location go on the row, so each row can name its own target.
		// Here the source and target are both 1001 and 1001_1011.
		jo1.put("ToPlantID", "1001");
		jo1.put("ToStorageLocationID", "1001_1011");
		
		// 发出与接收的库存类型
		jo1.put("FromStockType", "1");
		// Source and target places are equal, so this row only moves one unit from stock type 1 to
		// stock type 2.
		jo1.put("ToStockType", "2");
		
		ja.put(jo1);
		// Rows go under EMM_AllocateDtl, and the request is sent through the MM_Allocate form with
		// operation newAllocate.
		jo.put("EMM_AllocateDtl", ja);
		MSEGDataInterfaceSet msegDataInterfaceSet = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_Allocate", "newAllocate");
		return DataInterfaceSetUtil.dealResult(msegDataInterfaceSet.newAllocate(jo));
	}

	/**
	 * 测试方法 :对物料凭证进行反冲
	 */
	public String testReverseMSEG() throws Throwable {
		// The reversal header holds only the two dates; what is reversed comes entirely from the
		// rows.
		JSONObject jo = new JSONObject();
		jo.put("HeadPostingDate", 20131201L);
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		JSONArray ja = new JSONArray();
		// Every material document line with number A2013000004 becomes one row holding its header
		// SOID and line OID. If nothing matches, an empty array is sent.
		List<EMM_MaterialDocument> materialDocuments = EMM_MaterialDocument.loader(_context).DocumentNumber("A2013000004").loadList();
		for (EMM_MaterialDocument materialDocument : materialDocuments) {
			JSONObject row = new JSONObject();
			row.put("SrcMSEGSOID", materialDocument.getSOID());
			row.put("SrcMaterialDocumentOID", materialDocument.getOID());
			ja.put(row);
		}
		jo.put("EMM_MaterialDocument", ja);
		// The operation reverseMSEG matches the method called next, which takes only the header.
		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "reverseMSEG");
		return DataInterfaceSetUtil.dealResult(mseg.reverseMSEG(jo));
	}
	
	/**
	 * 测试方法：成本订单领料(261)
	 */
	public String postCostOrder261Test() throws Throwable {
		// Cost order issue. Head_OrderCategory 04 and Head_PPOrderNoID name the order CO_PO000002
		// in the header by document number, while the row names plant, material and location by
		// code.
		JSONObject jo = new JSONObject();
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("HeadPostingDate", "20131201");
		jo.put("MoveTypeID_NODB4Other", "261");
		jo.put("ActiveTCodeID", "MB1A");
		jo.put("Head_OrderCategory", "04");
		jo.put("Head_PPOrderNoID", "CO_PO000002");

		JSONArray jaMSEG = new JSONArray();
		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		joEMM_MaterialDocument1.put("PlantID", "1002");
		joEMM_MaterialDocument1.put("MaterialID", "PPCP02");
		joEMM_MaterialDocument1.put("Quantity", 1);
		joEMM_MaterialDocument1.put("UnitID", "PC");
		joEMM_MaterialDocument1.put("StorageLocationID", "1002_1021");
		jaMSEG.put(joEMM_MaterialDocument1);

		jo.put("EMM_MaterialDocument", jaMSEG);

		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "newForm");
		JSONObject result = mseg.newForm(jo, "MM_MSEG");
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * 测试方法：成本订单取消领料(262)
	 */
	public String postCostOrder262Test() throws Throwable {
		// Same as postCostOrder261Test with move type 262 and quantity 2.
		JSONObject jo = new JSONObject();
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("HeadPostingDate", "20131201");
		jo.put("MoveTypeID_NODB4Other", "262");
		jo.put("ActiveTCodeID", "MB1A");
		jo.put("Head_OrderCategory", "04");
		jo.put("Head_PPOrderNoID", "CO_PO000002");

		JSONArray jaMSEG = new JSONArray();
		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		joEMM_MaterialDocument1.put("PlantID", "1002");
		joEMM_MaterialDocument1.put("MaterialID", "PPCP02");
		joEMM_MaterialDocument1.put("Quantity", 2);
		joEMM_MaterialDocument1.put("UnitID", "PC");
		joEMM_MaterialDocument1.put("StorageLocationID", "1002_1021");
		jaMSEG.put(joEMM_MaterialDocument1);

		jo.put("EMM_MaterialDocument", jaMSEG);

		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "newForm");
		JSONObject result = mseg.newForm(jo, "MM_MSEG");
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * 测试方法：成本订单收货(101)
	 */
	public String postCostOrder101Test() throws Throwable {
		// Cost order receipt under ActiveTCodeID MB31. The header names the order the same way as
		// in the issue tests.
		JSONObject jo = new JSONObject();
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("HeadPostingDate", "20131201");
		jo.put("MoveTypeID_NODB4Other", "101");
		jo.put("ActiveTCodeID", "MB31");
		jo.put("Head_OrderCategory", "04");
		jo.put("Head_PPOrderNoID", "CO_PO000002");

		JSONArray jaMSEG = new JSONArray();
		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		// A missing cost order returns this message as the method's result instead of throwing.
		ECO_ProductionOrder ecoPOrder = ECO_ProductionOrder.loader(_context).DocumentNumber("CO_PO000002").load();
		if (ecoPOrder == null)
			return "成本订单编号错误";
		// Plant and material codes are read from the order's own IDs, so the row matches the
		// order. The location is the plant code plus _1021, and SrcProductionOrderSOID also links
		// the row to the order by OID.
		BK_Plant plant = BK_Plant.load(_context, ecoPOrder.getPlantID());
		joEMM_MaterialDocument1.put("PlantID", plant.getCode());
		joEMM_MaterialDocument1.put("MaterialID", BK_Material.load(_context, ecoPOrder.getMaterialID()).getCode());
		joEMM_MaterialDocument1.put("Quantity", 3);
		joEMM_MaterialDocument1.put("UnitID", "PC");
		joEMM_MaterialDocument1.put("StorageLocationID", "" + plant.getCode() + "_1021");
		joEMM_MaterialDocument1.put("SrcProductionOrderSOID", ecoPOrder.getOID());
		jaMSEG.put(joEMM_MaterialDocument1);

		jo.put("EMM_MaterialDocument", jaMSEG);

		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "newForm");
		JSONObject result = mseg.newForm(jo, "MM_MSEG");
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * 测试方法：成本订单收货冲销(102)
	 */
	public String postCostOrder102Test() throws Throwable {
		// Same as postCostOrder101Test with move type 102 and quantity 1.
		JSONObject jo = new JSONObject();
		jo.put("HeadDocumentDate", ERPDateUtil.getNowDateLong());
		jo.put("HeadPostingDate", "20131201");
		jo.put("MoveTypeID_NODB4Other", "102");
		jo.put("ActiveTCodeID", "MB31");
		jo.put("Head_OrderCategory", "04");
		jo.put("Head_PPOrderNoID", "CO_PO000002");

		JSONArray jaMSEG = new JSONArray();
		JSONObject joEMM_MaterialDocument1 = new JSONObject();
		ECO_ProductionOrder ecoPOrder = ECO_ProductionOrder.loader(_context).DocumentNumber("CO_PO000002").load();
		// As in the receipt test, a missing order ends the method with this message rather than an
		// exception.
		if (ecoPOrder == null)
			return "成本订单编号错误";
		BK_Plant plant = BK_Plant.load(_context, ecoPOrder.getPlantID());
		joEMM_MaterialDocument1.put("PlantID", plant.getCode());
		joEMM_MaterialDocument1.put("MaterialID", BK_Material.load(_context, ecoPOrder.getMaterialID()).getCode());
		joEMM_MaterialDocument1.put("Quantity", 1);
		joEMM_MaterialDocument1.put("UnitID", "PC");
		joEMM_MaterialDocument1.put("StorageLocationID", "" + plant.getCode() + "_1021");
		joEMM_MaterialDocument1.put("SrcProductionOrderSOID", ecoPOrder.getOID());
		jaMSEG.put(joEMM_MaterialDocument1);

		jo.put("EMM_MaterialDocument", jaMSEG);

		MSEGDataInterfaceSet mseg = new MSEGDataInterfaceSet(getMidContext(), jo, "MM_MSEG", "newForm");
		JSONObject result = mseg.newForm(jo, "MM_MSEG");
		return DataInterfaceSetUtil.dealResult(result);
	}

}
