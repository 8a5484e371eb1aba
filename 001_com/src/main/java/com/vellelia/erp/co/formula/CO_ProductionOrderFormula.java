/*
 * Serves controlling-side production orders: it steps an order's status through 10, 20, 30 and 40
 * and back, creates or reuses the order's settlement document, answers checks the forms call, and
 * builds cost analysis views from ECO_VoucherDtl lines. Each status method loads the order, acts
 * only when the current status matches, and saves; with any other status it returns without error
 * or save. The view and settlement methods build a RichDocument, fill its head and detail tables,
 * and append a NewFormShow UICommand to the current document so the client opens it as a new form.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.basis.integration.material.MaterialFIKey;
import com.vellelia.erp.basis.integration.material.Materialinfo_MBEW;
import com.vellelia.erp.billentity.ActivityType;
import com.vellelia.erp.billentity.CO_ProductionOrder;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ProductOrderTypeHead;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_SystemStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

public class CO_ProductionOrderFormula extends EntityContextAction {
	public CO_ProductionOrderFormula(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	// Production Order Released
	public void ProductionOrder_Release(Long _ProductOrderID) throws Throwable
	{
		// Status 10 moves to 20; any other status leaves the order untouched and unsaved.
		CO_ProductionOrder productionOrder = CO_ProductionOrder.load(this.getMidContext(), _ProductOrderID);
		if (productionOrder.getOrderStatus() == 10) {
			productionOrder.setOrderStatus(20);
			this.save(productionOrder);
		}
	}

	// Production Order TECO
	public void ProductionOrder_TECO(Long _ProductOrderID,Long _TECODate) throws Throwable
	{
		// Only an order in status 20 moves to 30, and the given date is stored with it in the same
		// save.
		CO_ProductionOrder productionOrder = CO_ProductionOrder.load(this.getMidContext(), _ProductOrderID);
		if (productionOrder.getOrderStatus() == 20)
		{
			productionOrder.setOrderStatus(30);
			productionOrder.setOrderTecoDate(_TECODate);
			
			this.save(productionOrder);
		}
	}

	// Production Order UnTECO
	public void ProductionOrder_UnTECO(Long _ProductOrderID) throws Throwable
	{
		CO_ProductionOrder productionOrder = CO_ProductionOrder.load(this.getMidContext(), _ProductOrderID);
		if (productionOrder.getOrderStatus() == 30)
		{
			productionOrder.setOrderStatus(20);
			// Clearing the date to 0 pairs with the move back to 20, so an order in status 20
			// carries no TECO date.
			productionOrder.setOrderTecoDate(0L);
			this.save(productionOrder);
		}
	}

	// ProductionOrder_CLOSE
	public void ProductionOrder_CLOSE(Long _ProductOrderID) throws Throwable
	{
		CO_ProductionOrder productionOrder = CO_ProductionOrder.load(this.getMidContext(), _ProductOrderID);
		if (productionOrder.getOrderStatus() == 30) {

			// Nets the order's recordType 4 voucher lines in its controlling area: direction 1
			// adds itemmoney and any other direction subtracts it, so a 500 posting with direction
			// 1 and a 500 posting the other way net to 0 and allow the close.
			SqlString sql = new SqlString()
					.append("Select sum(case when direction=1 then itemmoney else -itemmoney end) money from ECO_VoucherDtl ")
					.append(" Where recordType=4 and ItemControllingAreaID=").appendPara(productionOrder.getControllingAreaID())
					.append(" and OrderID=").appendPara(_ProductOrderID);

			DataTable dataTable = this.getMidContext().getResultSet(sql);

			// The aggregate query yields one row; a nonzero net throws before the status changes,
			// so the order stays at 30 and nothing is saved.
			if (dataTable.size() > 0) {
				BigDecimal money = dataTable.getNumeric(0, "money");
				if (money.compareTo(BigDecimal.ZERO)!= 0) {
					throw new Exception("订单存在未结算金额，不能关闭。请先执行订单结算");
				}
			}

			productionOrder.setOrderStatus(40);

			this.save(productionOrder);
		}

	}

	// ProductionOrder_UnCLOSE
	public void ProductionOrder_UnCLOSE(Long _ProductOrderID) throws Throwable
	{
		// Moving 40 back to 30 runs no balance check, unlike the close.
		CO_ProductionOrder productionOrder = CO_ProductionOrder.load(this.getMidContext(), _ProductOrderID);
		if (productionOrder.getOrderStatus() == 40)
		{
			productionOrder.setOrderStatus(30);
			
			this.save(productionOrder);
		}
	}

	/**
	 * At most one settlement per order is created: if one already exists for the order ID, its OID
	 * is returned unchanged and the controlling area and settlement file arguments are not applied
	 * to it.
	 */
	public Long makeCO_SettleMent(Long _orderId, Long _controllingAreaId, Long _settleMentfileId) throws Throwable
	{
		CO_SettleMent sm = CO_SettleMent.loader(getMidContext()).OrderID(_orderId).load();

		if (sm == null)
		{
			// The production order is loaded only on the creation path, where its material becomes
			// the receiver.
			CO_ProductionOrder po = CO_ProductionOrder.load(getMidContext(), _orderId);

			sm = newBillEntity(CO_SettleMent.class);
	
			ECO_SettleMentHead head = sm.eco_settleMentHead();

			// WBS and project are set to 0 because the settlement is tied to the order alone, with
			// order category "04".
			head.setHeadControllingAreaID(_controllingAreaId);
			head.setWBSID(0L);
			head.setProjectID(0L);
			head.setOrderCategory("04");
			head.setOrderID(_orderId);
			head.setSettleMentFileID(_settleMentfileId);
			head.setClientID(getMidContext().getClientID());
			head.setCreator(getMidContext().getEnv().getUserID());
			head.setCreateTime(ERPDateUtil.getNowTime());
			head.setModifyTime(ERPDateUtil.getNowTime());

			// A single detail line sends 100 percent, as a Full settlement, to the order's
			// material with sequence 1.
			ECO_SettleMentDtl dtl = sm.newECO_SettleMentDtl();

			dtl.setRecCatagory("Material");
			dtl.setReceiveCostObjectIDItemKey("Material");
			dtl.setReceiveCostObjectID(po.getMaterialID());
			dtl.setPercentValue(new BigDecimal(100));
			dtl.setSettlementType("Full");
			dtl.setSequence(1);
			
			save(sm);
		}

		// Returns the new OID after saving, or the existing one when no document was created.
		return sm.getOID();
	}

	/**
	 * Reads the controlling area and order type from the order, takes the settlement profile from
	 * the order type head, then creates or reuses the settlement via makeCO_SettleMent and opens
	 * it in a new form.
	 */
	public Long ProductionOrder_SettlementRule(Long _productOrderId) throws Throwable {
		Long settleMentFileID = 0L;
		Long sm_ID = 0L;

		ECO_ProductionOrder po=ECO_ProductionOrder.load(this.getMidContext(),_productOrderId);
		// 获取成本控制范围
		Long controllingAreaID = po.getControllingAreaID();
		// 获取订单类型
		Long productOrderTypeID = po.getProductOrderTypeID();
		// 获取结算参数文件
		ECO_ProductOrderTypeHead head = ECO_ProductOrderTypeHead.load(getMidContext(),productOrderTypeID);
		settleMentFileID = head.getSettlementProfileID();
		
		// A profile ID of 0 or less stops the run before any settlement is created; the message
		// names the order type code.
		if (settleMentFileID <= 0) {
			throw new Exception("请设置成本控制生产订单类型" + head.getCode() + "的结算参数文件");
		}

		// 生成结算单据
		sm_ID = makeCO_SettleMent(_productOrderId, controllingAreaID, settleMentFileID);

		// 打开结算单据
		RichDocument middoc = MidContextTool.loadObjectByID(getMidContext(), "CO_SettleMent", sm_ID);
		// The settlement is reloaded by ID and sent as formKey plus document JSON, the same
		// payload shape the cost views use.
		JSONObject contLODoc = new JSONObject();
		
		contLODoc.put("formKey", "CO_SettleMent");
		contLODoc.put("doc", middoc.toJSON());
		
		this.getDocument().appendUICommand(new UICommand("NewFormShow", contLODoc));

		return sm_ID;
	}

	/**
	 * Returns 1 when a voucher head with this OID loads and 0 when none does.
	 */
	public int IsFIVoucher(Long _voucherHeadID) throws Throwable {
		EFI_VoucherHead voucherhead = EFI_VoucherHead.loader(this.getMidContext()).OID(_voucherHeadID).load();

		if (voucherhead == null) {
			return 0;
		}
		return 1;
	}

	/**
	 * Turns the exception from checkProductionOrderStatus into its message, so an empty string
	 * means the check passed.
	 */
	public String checkProductionOrder(String _statusCode, Long _productionOrderOID) throws Throwable {
		try {
			checkProductionOrderStatus(_statusCode, _productionOrderOID);
		} catch (Throwable e) {
			return e.getMessage();
		}
		return "";
	}

	/**
	 * Only status code "10" with a positive order OID is checked; every other code passes. It
	 * looks for selected system statuses among CRTD, DLFL and CLSD and throws if any is set.
	 */
	public void checkProductionOrderStatus(String _statusCode, Long _productionOrderOID) throws Throwable {
		if ("10".equals(_statusCode) && _productionOrderOID > 0L) {
			List<EGS_ObjectSystemStatus4Bill> sysStatus4Bill = EGS_ObjectSystemStatus4Bill.loader(getMidContext())
					.IsStatusSelect(1).SOID(_productionOrderOID)
					.SystemStatusCode(new String[] { "CRTD", "DLFL", "CLSD" }).loadList();

			if (sysStatus4Bill == null || sysStatus4Bill.size() == 0)
				return;
			
			// Only the first matching status is reported; its code and name, with the order's
			// document number, go into the message that blocks actual internal cost allocation.
			EGS_ObjectSystemStatus4Bill sysStatus_for_bill = sysStatus4Bill.get(0);

			String systemStatusCode = sysStatus_for_bill.getSystemStatusCode();
			Long systemStatusID = sysStatus_for_bill.getSystemStatusID();

			EGS_SystemStatus sysStatus = EGS_SystemStatus.load(getMidContext(), systemStatusID);
			String text = sysStatus.getName();
			EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(getMidContext(), _productionOrderOID);

			throw new Exception("对象ORD " + productionOrder.getDocumentNumber()
					+ "有系统状态 " + systemStatusCode + "（"
					+ text + "）。根据此状态，不允许进行'实际内部成本分配'");
		}
	}

	public boolean isFullMonthMaterial(Long _plantID, Long _materialID) throws Throwable {

		// The key combines material and plant, with 0 as its third part.
		MaterialFIKey materialFIKey_from_key = new MaterialFIKey(_materialID, _plantID, Long.valueOf(0));

		Materialinfo_MBEW mbewInfo = new Materialinfo_MBEW(this, materialFIKey_from_key);
		// True only when the material's MBEW price type is "O", compared without regard to case.
		if (mbewInfo.getPriceType().equalsIgnoreCase("O")) {
			return true;
		}

		return false;
	}

	public boolean isActivityTypeIDByWip(Long _activityTypeID) throws Throwable {
		// IDs of 0 or below return false without loading anything.
		if (_activityTypeID <= 0)
		{
			return false;
		}
		
		ECO_ActivityType activityType = ECO_ActivityType.load(this.getMidContext(), _activityTypeID);
		// True only when the activity type's IsForWipQty flag is exactly 1.
		if (activityType.getIsForWipQty() == 1) {
			return true;
		}
		
		return false;
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void viewCostAnaly() throws Throwable {

		// Works on the production order in the current document, so it runs with document scope as
		// the annotation declares.
		CO_ProductionOrder entity = CO_ProductionOrder.parseDocument(this.getDocument());

		Long billId = entity.getBillID();
		
		// Totals the order's voucher lines from heads that are neither reversed nor reversals,
		// grouped by DCIndicator, cost element and currency. S maps to business type 1 and keeps
		// its sign; L maps to 5 and A to 6, both negated. For example, two L lines of 300 and 200
		// in one cost element and currency become one row with type 5 and -500.
		SqlString sql = new SqlString()
				.append(" SELECT ")
				.append("   ( CASE vd.DCIndicator WHEN 'S' THEN 1 WHEN 'L' THEN 5 WHEN 'A' THEN 6 ELSE 0 END ) AS BusinessType,")
				.append("   vd.CostElementID,")
				.append("   ( CASE vd.DCIndicator WHEN 'S' THEN SUM(vd.ItemMoney) WHEN 'L' THEN - SUM(vd.ItemMoney) WHEN 'A' THEN - SUM(vd.ItemMoney) ELSE 0 END ) AS ActualTotalMoney,")
				.append("   vd.ItemCurrencyID AS CurrencyID ")
				.append(" FROM ")
				.append("   ECO_VoucherDtl vd ")
				.append("   JOIN ECO_VoucherHead vh ON vd.SOID = vh.OID AND vh.IsReversed = 0 AND vh.IsReversalDocument = 0 ")
				.append("  WHERE ")
				.append("   vd.OrderID = ").appendPara(billId)
				.append(" GROUP BY ")
				.append("   vd.DCIndicator,vd.CostElementID,vd.ItemCurrencyID ")
				.append(" ORDER BY BusinessType");
		
		DataTable voucherDtlDT = this.getResultSet(sql);
		
		String formKey = "CO_ProductionOrderCostAnaly";
		RichDocument _doc = MidContextTool.newDocument(this.getMidContext(), formKey);

		DataTable costAnalyHead = _doc.getDataTable("Table0_CO_POCostAnalyHead");
		
		costAnalyHead.setLong("ProductOrderTypeID", entity.getProductOrderTypeID());
		costAnalyHead.setString("DocumentNumber", entity.getDocumentNumber());
		costAnalyHead.setLong("PlantID", entity.getPlantID());
		costAnalyHead.setLong("MaterialID", entity.getMaterialID());
		// The bill ID is stored as a numeric, the same type as the OID parameter of viewCostDtl.
		costAnalyHead.setNumeric("COPOBillID", BigDecimal.valueOf(billId));
		
		_doc.setDataTable("Table0_CO_POCostAnalyHead", costAnalyHead);
		
		DataTable costAnalyDtl = _doc.getDataTable("Table0_CO_POCostAnalyDtl");
		// Cleared first so that only the query's rows appear in the detail.
		costAnalyDtl.clear();
		
		for (int _index = 0; _index < voucherDtlDT.size(); _index++) {
			// The row index returned by appendDetail is used to address costAnalyDtl, so both must
			// refer to the same detail table of _doc.
			int newOID = _doc.appendDetail("Table0_CO_POCostAnalyDtl");
			
			costAnalyDtl.setInt(newOID, "BusinessType", voucherDtlDT.getInt(_index, "BusinessType"));
			costAnalyDtl.setLong(newOID, "CostElementID", voucherDtlDT.getLong(_index, "CostElementID"));
			costAnalyDtl.setNumeric(newOID, "ActualTotalMoney", voucherDtlDT.getNumeric(_index, "ActualTotalMoney"));
			costAnalyDtl.setLong(newOID, "CurrencyID", voucherDtlDT.getLong(_index, "CurrencyID"));
		}
		
		_doc.setDataTable("Table0_CO_POCostAnalyDtl", costAnalyDtl);

		JSONObject contentObject = new JSONObject();
		contentObject.put("formKey", formKey);
		contentObject.put("doc", _doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", contentObject));
		
	}


	/**
	 * Drills into one business type of the analysis by mapping it back to its DCIndicator: 1 to S,
	 * 5 to L and 6 to A. Any other value, including the 0 the analysis gives unknown indicators,
	 * throws.
	 */
	public void viewCostDtl(Long productOrderTypeID, String documentNumber, Long plantID, Long materialID, BigDecimal OID, int BusinessType) throws Throwable {
		
		String dcIndicator;
		
		// 将 BusinessType 转换为对应的 dcIndicator 值
		switch (BusinessType) {
			case 1:
				dcIndicator = "S";
				break;
			case 5:
				dcIndicator = "L";
				break;
			case 6:
				dcIndicator = "A";
				break;
			default:
				throw new Exception("未知的业务交易类型：" + BusinessType);
		}	
		
		// Same sign and type rules as the analysis, but one row per voucher line, with ObjectType
		// fixed to 'M'. The left join keeps lines that have no material, with a null ObjResource.
		SqlString sql = new SqlString()
				.append("SELECT ") 
				.append(" vd.OID, ") 
				.append(" vd.SOID, ") 
				.append(" 'M' AS ObjectType, ") 
				.append(" ( CASE vd.DCIndicator WHEN 'S' THEN 1 WHEN 'L' THEN 5 WHEN 'A' THEN 6 ELSE 0 END ) AS BusinessType, ") 
				.append(" m.CODE AS ObjResource,") 
				.append(" vd.MaterialID,") 
				.append(" vd.UnitID,") 
				.append(" vd.Quantity AS ActualQuantity,") 
				.append(" ( CASE vd.DCIndicator WHEN 'S' THEN vd.ItemMoney WHEN 'L' THEN - vd.ItemMoney WHEN 'A' THEN - vd.ItemMoney ELSE 0 END ) AS ActualTotalMoney,") 
				.append(" vd.CostElementID,") 
				.append(" vd.ItemCurrencyID AS CurrencyID,") 
				.append(" vd.ItemVoucherDate ").append("FROM") 
				.append(" ECO_VoucherDtl vd ")
				.append(" JOIN ECO_VoucherHead vh ON vd.SOID = vh.OID AND vh.IsReversed = 0 AND vh.IsReversalDocument = 0 ")
				.append(" LEFT JOIN bk_material m ON vd.MaterialID = m.OID")
				.append(" WHERE")
				.append("  vd.OrderID = ").appendPara(OID.longValue())
				.append(" AND vd.DCIndicator = ").appendPara(dcIndicator)
				.append(" ORDER BY BusinessType,ItemVoucherDate,ObjResource ");
		
		DataTable voucherDtlDT = this.getResultSet(sql);
		
		String formKey = "CO_ProductionOrderCostDtl";
		RichDocument _doc = MidContextTool.newDocument(this.getMidContext(), formKey);

		DataTable costHead = _doc.getDataTable("Table0_CO_POCostHead");
		
		costHead.setLong("ProductOrderTypeID", productOrderTypeID);
		costHead.setString("DocumentNumber", documentNumber);
		costHead.setLong("PlantID", plantID);
		costHead.setLong("MaterialID", materialID);
		
		_doc.setDataTable("Table0_CO_POCostHead", costHead);
		
		// The query result becomes the detail table as is, so its column aliases must match the
		// columns of Table0_CO_POCostDtl.
		DataTable costDtl = voucherDtlDT;
		
		_doc.setDataTable("Table0_CO_POCostDtl", costDtl);
		
		JSONObject contentObject = new JSONObject();
		contentObject.put("formKey", formKey);
		contentObject.put("doc", _doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", contentObject));
		
	}
	
	/**
	 * Lists every voucher line of the order and sorts each into a material, activity or general
	 * row in Java, instead of filtering by business type in SQL.
	 */
	public void viewCostDtl(Long productOrderTypeID, String documentNumber, Long plantID, Long materialID, BigDecimal OID) throws Throwable {
		
		// Fifteen placeholders take the fifteen column names in order; only Code comes from the
		// material join, the rest from the voucher line.
		String sql = " vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, m.%s, vd.%s, vd.%s ";
	    sql = String.format(sql, "OID", "SOID", "DCIndicator", "UnitID", "Quantity",
	        "ItemMoney", "CostElementID", "ItemCurrencyID", "ItemVoucherDate", 
	        "ActivityTypeID", "MaterialID", "ActivityTypeQuantity", 
	        "Code", "SrcObjectNumber", "Direction");

		
		SqlString sqlstr = new SqlString()
				.append("SELECT ")
				.append(sql)
				.append("FROM")
				.append(" ECO_VoucherDtl vd ")
				.append(" JOIN ECO_VoucherHead vh ON vd.SOID = vh.OID AND vh.IsReversed = 0 AND vh.IsReversalDocument = 0 ")
				.append(" LEFT JOIN bk_material m ON vd.MaterialID = m.OID")
				.append(" WHERE")
				.append("  vd.OrderID = ").appendPara(OID.longValue())
				.append(" ORDER BY DCIndicator,ItemVoucherDate ");
		
		DataTable voucherDtlDT = this.getResultSet(sqlstr);
		
		String formKey = "CO_ProductionOrderCostDtl";
		RichDocument _doc = MidContextTool.newDocument(this.getMidContext(), formKey);

		DataTable costHead = _doc.getDataTable("Table0_CO_POCostHead");
		
		costHead.setLong("ProductOrderTypeID", productOrderTypeID);
		costHead.setString("DocumentNumber", documentNumber);
		costHead.setLong("PlantID", plantID);
		costHead.setLong("MaterialID", materialID);
		
		_doc.setDataTable("Table0_CO_POCostHead", costHead);
		
		DataTable costDtl = _doc.getDataTable("Table0_CO_POCostDtl");
		costDtl.clear();
		
		for (int _index = 0; _index < voucherDtlDT.size(); _index++) {
			
			String srcObjectNumber = voucherDtlDT.getString(_index, "SrcObjectNumber");
			
			Long materialID1 = voucherDtlDT.getLong(_index, "MaterialID");
			
			Long activityTypeID = voucherDtlDT.getLong(_index, "ActivityTypeID");
			
			// A positive MaterialID wins; an activity row needs a positive ActivityTypeID and a
			// SrcObjectNumber starting with "KL"; everything else falls to the general row.
			if(materialID1 > 0) {
				fillMaterialDetail(costDtl,_doc.appendDetail("Table0_CO_POCostDtl"), voucherDtlDT, _index);
			} else if(activityTypeID > 0 && srcObjectNumber.startsWith("KL")){
				fillActivityDetail(costDtl,_doc.appendDetail("Table0_CO_POCostDtl"), voucherDtlDT, _index, srcObjectNumber);
			} else {
				fillGeneralDetail(costDtl,_doc.appendDetail("Table0_CO_POCostDtl"), voucherDtlDT, _index);
			}
		}
		
		// Sorting happens after filling because business type and object type are derived per row,
		// while the SQL ordered only by DCIndicator and date.
		costDtl.setSort(new SortCriteria[] {
			    new SortCriteria("BusinessType", true),
			    new SortCriteria("ObjectType", true),
			    new SortCriteria("COVoucherDate", true),
			    new SortCriteria("ObjResource", true)
			});
		
		costDtl.sort();
		
		_doc.setDataTable("Table0_CO_POCostDtl", costDtl);
		
		JSONObject contentObject = new JSONObject();
		contentObject.put("formKey", formKey);
		contentObject.put("doc", _doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", contentObject));
		
	}
	
	
	/**
	 * Fills a material row: A gives business type 6 and L gives 5, both with negated money,
	 * compared without regard to case; any other indicator, S included, gives type 1 with the
	 * amount as stored.
	 */
	private void fillMaterialDetail(DataTable costDtl, int newOID,DataTable voucherDtlDT,int _index) {
		
		costDtl.setString(newOID, "ObjectType", "M");
		
		if ("A".equalsIgnoreCase(voucherDtlDT.getString(_index, "DCIndicator"))) {
			costDtl.setInt(newOID, "BusinessType", 6);
			costDtl.setNumeric(newOID, "ActualTotalMoney", voucherDtlDT.getNumeric(_index, "ItemMoney").negate());
		} else if ("L".equalsIgnoreCase(voucherDtlDT.getString(_index, "DCIndicator"))) {
			costDtl.setInt(newOID, "BusinessType", 5);
			costDtl.setNumeric(newOID, "ActualTotalMoney", voucherDtlDT.getNumeric(_index, "ItemMoney").negate());
		} else {
			costDtl.setInt(newOID, "BusinessType", 1);
			costDtl.setNumeric(newOID, "ActualTotalMoney", voucherDtlDT.getNumeric(_index, "ItemMoney"));
		}
		
		// ObjResource is the material code from the joined material table.
		costDtl.setString(newOID, "ObjResource", voucherDtlDT.getString(_index, "Code"));
		
		costDtl.setNumeric(newOID, "ActualQuantity", voucherDtlDT.getNumeric(_index, "Quantity"));
		
		costDtl.setLong(newOID, "OID", voucherDtlDT.getLong(_index, "OID"));
		costDtl.setLong(newOID, "SOID", voucherDtlDT.getLong(_index, "SOID"));
		costDtl.setLong(newOID, "MaterialID", voucherDtlDT.getLong(_index, "MaterialID"));
		costDtl.setLong(newOID, "UnitID", voucherDtlDT.getLong(_index, "UnitID"));
		costDtl.setLong(newOID, "CostElementID", voucherDtlDT.getLong(_index, "CostElementID"));
	    costDtl.setLong(newOID, "CurrencyID", voucherDtlDT.getLong(_index, "ItemCurrencyID"));
	    costDtl.setLong(newOID, "COVoucherDate", voucherDtlDT.getLong(_index, "ItemVoucherDate"));
	}
	
	/**
	 * Fills an activity row with object type E and business type 2. Its sign comes from Direction
	 * instead of DCIndicator, and its quantity from ActivityTypeQuantity.
	 */
	private void fillActivityDetail(DataTable costDtl, int newOID,DataTable voucherDtlDT,int _index, String srcObjectNumber) throws Throwable {
		
		
		costDtl.setString(newOID, "ObjectType", "E");
		costDtl.setInt(newOID, "BusinessType", 2);
		
		// Direction 1 keeps money and quantity as stored; any other direction negates both.
		if (voucherDtlDT.getInt(_index, "Direction") == 1) {
			costDtl.setNumeric(newOID, "ActualTotalMoney", voucherDtlDT.getNumeric(_index, "ItemMoney"));
			costDtl.setNumeric(newOID, "ActualQuantity", voucherDtlDT.getNumeric(_index, "ActivityTypeQuantity"));
		} else {
			costDtl.setNumeric(newOID, "ActualTotalMoney", voucherDtlDT.getNumeric(_index, "ItemMoney").negate());
			costDtl.setNumeric(newOID, "ActualQuantity", voucherDtlDT.getNumeric(_index, "ActivityTypeQuantity").negate());
		}
		
		// Takes the text between the first underscore at or after index 3 and the last underscore:
		// "KL01_CC100_7" gives "CC100". With fewer than two such underscores the bounds cross and
		// substring throws.
		String costCenterCode = srcObjectNumber.substring(srcObjectNumber.indexOf("_", 3) + 1, srcObjectNumber.lastIndexOf("_"));
		
		Long ActivityTypeID = voucherDtlDT.getLong(_index, "ActivityTypeID");
		
		ActivityType activityType = ActivityType.load(this.getMidContext(), ActivityTypeID);
		String useCode = activityType.getUseCode();

		// The resource reads as cost center code, a slash, then the activity type's use code, e.g.
		// "CC100/" followed by that code.
		String concatenatedString = costCenterCode + "/" + useCode;
		
		costDtl.setString(newOID, "ObjResource", concatenatedString);
		
		costDtl.setLong(newOID, "ActivityTypeID", voucherDtlDT.getLong(_index, "ActivityTypeID"));
		
		costDtl.setLong(newOID, "OID", voucherDtlDT.getLong(_index, "OID"));
		costDtl.setLong(newOID, "SOID", voucherDtlDT.getLong(_index, "SOID"));
		costDtl.setLong(newOID, "UnitID", voucherDtlDT.getLong(_index, "UnitID"));
		costDtl.setLong(newOID, "CostElementID", voucherDtlDT.getLong(_index, "CostElementID"));
	    costDtl.setLong(newOID, "CurrencyID", voucherDtlDT.getLong(_index, "ItemCurrencyID"));
	    costDtl.setLong(newOID, "COVoucherDate", voucherDtlDT.getLong(_index, "ItemVoucherDate"));
	}
	
	/**
	 * Fills a general row with object type G and business type 3. Money and quantity are copied as
	 * stored, whatever the DCIndicator or Direction.
	 */
	private void fillGeneralDetail(DataTable costDtl, int newOID,DataTable voucherDtlDT,int _index) {
		
		costDtl.setString(newOID, "ObjectType", "G");
		costDtl.setInt(newOID, "BusinessType", 3);
		costDtl.setNumeric(newOID, "ActualTotalMoney", voucherDtlDT.getNumeric(_index, "ItemMoney"));
		costDtl.setNumeric(newOID, "ActualQuantity", voucherDtlDT.getNumeric(_index, "Quantity"));
		costDtl.setLong(newOID, "OID", voucherDtlDT.getLong(_index, "OID"));
		costDtl.setLong(newOID, "SOID", voucherDtlDT.getLong(_index, "SOID"));
		costDtl.setLong(newOID, "MaterialID", voucherDtlDT.getLong(_index, "MaterialID"));
		costDtl.setLong(newOID, "UnitID", voucherDtlDT.getLong(_index, "UnitID"));
		costDtl.setLong(newOID, "CostElementID", voucherDtlDT.getLong(_index, "CostElementID"));
	    costDtl.setLong(newOID, "CurrencyID", voucherDtlDT.getLong(_index, "ItemCurrencyID"));
	    costDtl.setLong(newOID, "COVoucherDate", voucherDtlDT.getLong(_index, "ItemVoucherDate"));
		
	}

	
}
