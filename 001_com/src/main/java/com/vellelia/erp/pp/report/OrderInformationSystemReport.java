/*
 * Builds two read-only report grids for production orders and opens each one in a new form on the
 * client. The document-scoped entry method reads the filters from the current document's header
 * and loads the list type. From the list type's category and use code it picks either goods
 * movements or process confirmations. It then fills the matching unsaved table, puts it into a
 * freshly created document and appends a command that shows that document.
 */
package com.vellelia.erp.pp.report;

import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_ListTypes;
import com.vellelia.erp.billentity.PP_GoodsMovementInfor;
import com.vellelia.erp.billentity.PP_ProcessConfirmInfo;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

public class OrderInformationSystemReport extends EntityContextAction {

	public OrderInformationSystemReport(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Selects the material document columns plus the order's document number through the alias
	 * productionOrder, but has no join itself, so any caller must append a join that defines that
	 * alias.
	 */
	private final String materialDocumentQuery = "select materialDocument.SOID"
			+ ",materialDocument.OID"
			+ ",materialDocument.PlantID"
			+ ",materialDocument.MaterialID"
			+ ",materialDocument.OrderNo"
			+ ",materialDocument.SrcOID"
			+ ",materialDocument.Sequence"
			+ ",materialDocument.MoveTypeID"
			+ ",materialDocument.StorageLocationID"
			+ ",materialDocument.BaseQuantity"
			+ ",materialDocument.BaseUnitID"
			+ ",materialDocument.CurrencyID"
			+ ",materialDocument.Direction"
			+ ",materialDocument.IsReversalMoveType"
			+ ",materialDocument.BatchCode"
			+ ",materialDocument.DocumentNumber"
			+ ",productionOrder.DocumentNumber as Order_DocumentNumber"
			+ " from EMM_MaterialDocument materialDocument";

	/**
	 * Each filter only counts when greater than zero, so zero or a negative ID leaves it out; a
	 * null argument would fail when unboxed for the comparison.
	 */
	public DataTable loadGoodsMovementDocumentData(Long productionOrderID, Long productPlantID, Long planPlantID,
			Long productOrderTypeID, Long materialID) throws Throwable {
		// Starts from an empty table shaped by the goods movement form, so an empty or null result
		// still gives the caller a usable table.
		DataTable goodsMoveInfo_NoPersistTable = ERPDataTableUtil.generateDataTable
				(PP_GoodsMovementInfor.metaForm(getMidContext()), "EPP_GoodsMoveInfo_NoPersist");
		
		String updateQuery = materialDocumentQuery
				+ " inner join EPP_ProductionOrder productionOrder on materialDocument.OrderNo= productionOrder.OID";
		
		String whereStr = "";
		// With productionOrderID 5 and materialID 7 this builds " and productionOrder.OID=5 and
		// productionOrder.MaterialID=7".
		if (productionOrderID > 0) {
			whereStr += " and productionOrder.OID=" + productionOrderID;
		}
		if (productPlantID > 0) {
			whereStr += " and productionOrder.ProductPlantID=" + productPlantID;
		}
		if (planPlantID > 0) {
			whereStr += " and productionOrder.PlanPlantID=" + planPlantID;
		}
		if (productOrderTypeID > 0) {
			whereStr += " and productionOrder.ProductOrderTypeID=" + productOrderTypeID;
		}
		if (materialID > 0) {
			whereStr += " and productionOrder.MaterialID=" + materialID;
		}
		// substring(5) drops the leading " and " (five characters), so the example's where clause
		// becomes "productionOrder.OID=5 and productionOrder.MaterialID=7".
		if (whereStr.length() > 0) {
			// the conditions extend the join condition and are repeated as the where clause
			whereStr = whereStr + " where " + whereStr.substring(5);
			updateQuery = updateQuery + whereStr;
		}

		// 通过上面的sql语句获取到的数据
		DataTable goodsMoveUpdateTable = getResultSet(new SqlString().append(updateQuery));
		if (goodsMoveUpdateTable == null)
			return goodsMoveInfo_NoPersistTable;

		Long recordLength = (long) goodsMoveUpdateTable.size();

		// 循环赋值
		for (int i = 0; i < recordLength; i++) {
			goodsMoveInfo_NoPersistTable.afterLast();
			// insert returns the index of the new row, and every setObject in this pass writes to
			// that index.
			Integer currentIndex = goodsMoveInfo_NoPersistTable.insert();
			Long srcOID = TypeConvertor.toLong(goodsMoveUpdateTable.getObject(i, "SrcOID"));
			Long moveTypeID = TypeConvertor.toLong(goodsMoveUpdateTable.getObject(i, "MoveTypeID"));
			// The move type is loaded per row because its code decides the GoodsMovement flag
			// below.
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "ProductionOrderID",
					goodsMoveUpdateTable.getObject(i, "OrderNo"));
			// The source line ID is kept as the order BOM line reference and is also tested below
			// to spot a 261 movement with no source.
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "ProductOrderBOM_BillDtlID", srcOID);
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "MaterialID",
					goodsMoveUpdateTable.getObject(i, "MaterialID"));
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "MSEGID",
					goodsMoveUpdateTable.getObject(i, "SOID"));
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "MSEGBillDtlID",
					goodsMoveUpdateTable.getObject(i, "OID"));
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "MSEGItemNo",
					goodsMoveUpdateTable.getObject(i, "Sequence"));
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "MoveTypeID", moveTypeID);
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "StorageLocationID",
					goodsMoveUpdateTable.getObject(i, "StorageLocationID"));
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "Direction",
					goodsMoveUpdateTable.getObject(i, "Direction"));
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "BatchCode",
					goodsMoveUpdateTable.getObject(i, "BatchCode"));
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "CurrencyID",
					goodsMoveUpdateTable.getObject(i, "CurrencyID"));
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "Order_DocumentNumber",
					goodsMoveUpdateTable.getObject(i, "Order_DocumentNumber"));
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "MSEG_DocumentNumber",
					goodsMoveUpdateTable.getObject(i, "DocumentNumber"));
			
			//goodsMovement 1 正常改变库存  2  261虚拟的 4 101虚拟的
			goodsMoveInfo_NoPersistTable.setObject(currentIndex, "GoodsMovement", 1);
			
			//如果移动类型为261，没有来源，则需要给一个虚拟性质的标记
			if (moveType.getCode().equalsIgnoreCase("261") && srcOID <= 0) {
				// srcOID of zero or less counts as having no source, so a 261 movement with srcOID
				// 0 is flagged 2, while one with srcOID 12 stays 1.
				goodsMoveInfo_NoPersistTable.setObject(currentIndex, "GoodsMovement", 2);
			} 
			
			if (moveType.getCode().equalsIgnoreCase("101")) {
				goodsMoveInfo_NoPersistTable.setObject(currentIndex, "GoodsMovement", 4);
			}
			
		}
		// 返回改变的数据
		return goodsMoveInfo_NoPersistTable;
	}
	
	
	/**
	 * Reads process confirmations with the same optional-filter rule: each ID must be above zero
	 * to be added, and an empty result yields an empty table shaped by the confirmation form.
	 */
	public DataTable loadProcessConfirmData(Long productionOrderID, Long plantID, Long materialID) throws Throwable {
		DataTable processConfirmInfo_NoTable = ERPDataTableUtil.generateDataTable(
				PP_ProcessConfirmInfo.metaForm(getMidContext()), "EPP_ProcessConfirmInfo_No");
		String query = "select DocumentNumber,ConfirmDate,PlantID,ProductionOrderID,ProcessIndex,IsReversed,FromReverse from EPP_ProcessConfirm";
		
		String whereStr = "";
		if (productionOrderID > 0) {
			whereStr += " and ProductionOrderID=" + productionOrderID;
		}
		if (plantID > 0) {
			whereStr += " and PlantID=" + plantID;
		}
		if (materialID > 0) {
			whereStr += " and materialID=" + materialID;
		}
		if (whereStr.length() > 0) {
			// Here the conditions form only the where clause, because this query has no join for
			// them to extend.
			whereStr = " where " + whereStr.substring(5);
			query = query + whereStr;
		}

			DataTable updateTable = getResultSet(new SqlString().append(query));
			if(updateTable == null)
				return processConfirmInfo_NoTable;
		
			// The count is taken once, and each result row is copied field by field into one
			// appended row with the same column names.
			Long recordLength = (long)updateTable.size();
			
			for(int i = 0; i < recordLength;i++) {
				processConfirmInfo_NoTable.afterLast();
				Integer currentIndex = processConfirmInfo_NoTable.insert();
				processConfirmInfo_NoTable.setObject(currentIndex, "DocumentNumber", updateTable.getObject(i, "DocumentNumber"));
				processConfirmInfo_NoTable.setObject(currentIndex, "ConfirmDate", updateTable.getObject(i, "ConfirmDate"));
				processConfirmInfo_NoTable.setObject(currentIndex, "PlantID", updateTable.getObject(i, "PlantID"));
				processConfirmInfo_NoTable.setObject(currentIndex, "ProductionOrderID", updateTable.getObject(i, "ProductionOrderID"));
				processConfirmInfo_NoTable.setObject(currentIndex, "ProcessIndex", updateTable.getObject(i, "ProcessIndex"));
				processConfirmInfo_NoTable.setObject(currentIndex, "IsReversed", updateTable.getObject(i, "IsReversed"));
				processConfirmInfo_NoTable.setObject(currentIndex, "FromReverse", updateTable.getObject(i, "FromReverse"));
			}
		
		return processConfirmInfo_NoTable;
	}
	

	/**
	 * Takes no arguments and reads everything from the current document, so the filter fields must
	 * sit in its header.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void loadGoodsMovementDocumentData() throws Throwable {
		RichDocument doc = this.getDocument();

		Long ListTypeID = TypeConvertor.toLong(doc.getHeadFieldValue("ListTypeID"));// 得到从表表头上的基本信息
		Long productionOrderID = TypeConvertor.toLong(doc.getHeadFieldValue("ProductionOrderID"));
		Long productPlantID = TypeConvertor.toLong(doc.getHeadFieldValue("ProductPlantID"));
		Long planPlantID = TypeConvertor.toLong(doc.getHeadFieldValue("PlanPlantID"));
		Long productOrderTypeID = TypeConvertor.toLong(doc.getHeadFieldValue("ProductOrderTypeID"));
		Long materialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));

		// The list type decides which report is built; only category "10" with one of the two use
		// codes below produces output, and any other combination appends nothing.
		EPP_ListTypes listTypes = EPP_ListTypes.load(this.getMidContext(), ListTypeID);

		// 物料移动记录报表
		if (listTypes.getCategory().equalsIgnoreCase("10") && listTypes.getUseCode().equals("PPIOD000")) {

			// A new goods movement document is created to hold the table, and it is sent to the
			// client as JSON, not saved.
			RichDocument extendedDocument = MidContextTool.newDocument(_context, "PP_GoodsMovementInfor");
			extendedDocument.setDataTable("EPP_GoodsMoveInfo_NoPersist", loadGoodsMovementDocumentData(productionOrderID, productPlantID, planPlantID, productOrderTypeID, materialID));

			JSONObject json = new JSONObject();
			json.put("formKey", "PP_GoodsMovementInfor");
			json.put("doc", extendedDocument.toJSON());
			// NewFormShow carries the form key and the document JSON, so the client opens that
			// form already filled with these rows.
			doc.appendUICommand(new UICommand("NewFormShow", json));

		}
		//工序确认记录的报表
		else if (listTypes.getCategory().equalsIgnoreCase("10") && listTypes.getUseCode().equals("PPIOR000")) {

			RichDocument extendedDocument = MidContextTool.newDocument(_context, "PP_ProcessConfirmInfo");
			// The product plant from the header is passed as the confirmation plant filter, while
			// plan plant and order type are not used for this report.
			extendedDocument.setDataTable("EPP_ProcessConfirmInfo_No", loadProcessConfirmData(productionOrderID, productPlantID, materialID));

			JSONObject json = new JSONObject();
			json.put("formKey", "PP_ProcessConfirmInfo");
			json.put("doc", extendedDocument.toJSON());
			doc.appendUICommand(new UICommand("NewFormShow", json));

		}
		 

	}
}
