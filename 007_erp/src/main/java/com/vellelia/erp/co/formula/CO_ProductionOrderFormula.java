/*
 * Backs production-order controlling screens. It creates or reuses a settlement rule for an order
 * and opens it, and it checks order status before internal cost allocation. It builds cost
 * analysis and cost detail reports from non-reversed controlling voucher lines and opens them
 * through NewFormShow UI commands. It also updates delivery statuses from material documents.
 * Report methods build a fresh rich document, fill its head and detail tables, and append it as
 * JSON to the current document's UI commands, while the five-argument cost detail view and
 * balanceIsZero share loadCostTable, which turns each voucher line into one signed report row.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.basis.integration.material.MaterialFIKey;
import com.vellelia.erp.basis.integration.material.Materialinfo_MBEW;
import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.CO_ActivityType;
import com.vellelia.erp.billentity.CO_ProductionOrder;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ProductOrderTypeHead;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_ProductionOrderCostDtl_Rpt;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_SystemStatus;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONObject;

/**
 * Every method runs against the context passed to the constructor; save, newBillEntity,
 * getResultSet and getDocument are inherited, as this class does not define them.
 */
public class CO_ProductionOrderFormula extends EntityContextAction {

	public CO_ProductionOrderFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 创建生产订单的结算规则
	 * @param DynOrderID
	 * @return
	 * @throws Throwable 
	 */
	public Long makeCO_SettleMent(Long DynOrderID,Long ControllingAreaID,Long SettlementProfileID) throws Throwable {
		// Looks up an existing settlement rule by order ID first, so repeated calls for one order
		// reuse it instead of creating a second; a new rule is built and saved only when none
		// exists.
		CO_SettleMent settlement=CO_SettleMent.loader(this.getMidContext()).DynOrderID(DynOrderID).load();
		if(settlement == null) {
			// The order is loaded only in the create path, to supply the company code and the
			// material that receives the settlement.
			CO_ProductionOrder prdOrder=CO_ProductionOrder.load(getMidContext(), DynOrderID);
			settlement=this.newBillEntity(CO_SettleMent.class);
			ECO_SettleMentHead settleHead=settlement.eco_settleMentHead();
			settleHead.setControllingAreaID(ControllingAreaID);
			settleHead.setCompanyCodeID(prdOrder.getCompanyCodeID());
			settleHead.setOrderCategory("04");
			// The order ID is written both as the order and as the cost object of the rule.
			settleHead.setDynOrderID(DynOrderID);
			settleHead.setObjectType("05");
			settleHead.setDynCostObjectID(DynOrderID);
			settleHead.setSettlementProfileID(SettlementProfileID);
			settleHead.setClientID(getMidContext().getClientID());
			
			// A single detail line sends 100 percent of the order's cost to the order's material
			// as a full settlement, with sequence 1.
			ECO_SettleMentDtl settleDtl=settlement.newECO_SettleMentDtl();
			settleDtl.setReceiverCategory("Material");
			settleDtl.setDynReceiveCostObjectIDItemKey("Material");
			settleDtl.setDynReceiveCostObjectID(prdOrder.getMaterialID());
			settleDtl.setPercentValue(new BigDecimal(100));
			settleDtl.setSettlementType("Full");
			settleDtl.setSequence(1);
			
			// Saving before returning is what gives a new rule its OID; for an existing rule the
			// loaded OID is returned unchanged.
			save(settlement);
		}
		return settlement.getOID();
	}
	/**
	 * 点击后，带出结算参数文件
	 * @param OID
	 * @return
	 * @throws Throwable
	 */
	public Long ProductionOrder_SettlementRule(Long OID) throws Throwable {
		// SOID here holds the controlling area ID taken from the order, not a document OID.
		Long SOID=0l,SettlementProfileID=0l;
		ECO_ProductionOrder prdOrder=ECO_ProductionOrder.load(this.getMidContext(), OID);
		SOID=prdOrder.getControllingAreaID();
		Long ProductOrderTypeID=prdOrder.getProductOrderTypeID();
		ECO_ProductOrderTypeHead orderTypeHead=ECO_ProductOrderTypeHead.load(getMidContext(), ProductOrderTypeID);
		SettlementProfileID=orderTypeHead.getSettlementProfileID();
		// A non-positive profile on the order type stops the flow with an error naming the type's
		// code, before any settlement rule is created.
		if(SettlementProfileID<=0) {
			throw new ERPException(this.getEnv(),"请设置成本控制生产订单类型{1}的结算参数文件",orderTypeHead.getCode());
		}
		// Creates or reuses the rule, then reloads it as a rich document so the client can display
		// it.
		Long settleOID=makeCO_SettleMent(OID,SOID,SettlementProfileID);
		
		RichDocument drtObjDoc=MidContextTool.loadObjectByID(getMidContext(), "CO_SettleMent", settleOID);
		
		JSONObject returnJson=new JSONObject();
		returnJson.put("formKey", "CO_SettleMent"); 
		returnJson.put("doc", drtObjDoc.toJSON());
		// The NewFormShow command carries the form key and document JSON so the client opens the
		// settlement form; the OID is also returned to the caller.
		getDocument().appendUICommand(new UICommand("NewFormShow", returnJson));
		return settleOID;
	}
	/**
	 * 判断会计凭证是否存在
	 * @param FIVoucherID
	 * @return
	 * @throws Throwable
	 */
	public int IsFIVoucher(Long FIVoucherID) throws Throwable{
		// Returns 1 when a voucher head with this OID exists and 0 otherwise, as an int rather
		// than a boolean.
		EFI_VoucherHead FIVoucherHead=EFI_VoucherHead.loader(this.getMidContext()).OID(FIVoucherID).load();
		if(FIVoucherHead==null) {
			return 0;
		}
		return 1;
	}
	
	/**
	 * 校验生产订单状态，返回错误信息，校验通过时返回空串
	 * @param statusType
	 * @return
	 */
	public String checkProductionOrder(String statusType, Long productionOrderID) {
		// Any failure from the status check, including the ERPException it raises on purpose,
		// becomes its message; an empty string means the order passed.
		String error = "";
		try {
			checkProductionOrderStatus(statusType, productionOrderID);
		} catch (Throwable e) {
			error = e.getMessage();
		}
		
		return error;
	}
	
	public void checkProductionOrderStatus(String statusType, Long productionOrderID) throws Throwable {
		// Only status type 10 with a positive order ID is checked; any other combination returns
		// without loading anything.
		if ("10".equals(statusType) && productionOrderID > 0) {
			PP_ProductionOrder orderPPD = PP_ProductionOrder.load(_context, productionOrderID);
			// The status formula is bound to the loaded order's own document context, so
			// hasSystemStatus reads that order's statuses rather than the current document's.
			StatusFormula statusFormula = new StatusFormula(orderPPD.document.getContext());
			String systemStatuscode = null;
			
			// The three codes are tried in this order and only the first one found is reported; an
			// order holding both I0076 and I0046, for example, is reported with I0076.
			if (statusFormula.hasSystemStatus("ORH", "I0001")) {
				systemStatuscode = "I0001";
			} else if (statusFormula.hasSystemStatus("ORH", "I0076")) {
				systemStatuscode = "I0076";
			} else if (statusFormula.hasSystemStatus("ORH", "I0046")) {
				systemStatuscode = "I0046";
			}
			
			// No blocking status found means the check passes silently.
			if (StringUtil.isBlankOrNull(systemStatuscode)) {
				return;
			}
			
			// The status record supplies the display name used in the error text.
			EGS_SystemStatus systemStatusPPD = EGS_SystemStatus.loader(_context)
					.Code(systemStatuscode).load();
			
			throw new ERPException(this.getEnv(), "对象ORD {1}有系统状态 {2}（{3}）。"
					+ "根据此状态，不允许进行'实际内部成本分配'", 
					orderPPD.getDocumentNumber(), systemStatuscode, systemStatusPPD.getName());
		}
	}
	
	/**
	 * Reads the material's price type from its valuation data for this valuation area and returns
	 * true only when it is O, in either case; every other price type yields false.
	 */
	public boolean isFullMonthMaterial(Long MaterialID, Long ValutionAreaID) throws Throwable {
		int ValuationCategory = 0;
		
		MaterialFIKey materialFIKey = new MaterialFIKey(ValutionAreaID, MaterialID, 0L);
		
		Materialinfo_MBEW materialinfo_MBEW = new Materialinfo_MBEW(getMidContext(), materialFIKey);
		String priceControl = materialinfo_MBEW.getPriceType();
		
		if (priceControl.equalsIgnoreCase("O")) {
            return true;
        }
		
		return false;
	}
	
	/**
	 * 根据OID判断是否为计算WIP用活动类型
	 * @param ActivityTypeID
	 * @return
	 * @throws Throwable
	 */
	public boolean isActivityTypeIDByWip(Long ActivityTypeID) throws Throwable {
		// Non-positive IDs return false without loading the activity type.
		if(ActivityTypeID<=0) {
			return false;
		}
		ECO_ActivityType eco_activityType = ECO_ActivityType.load(this.getMidContext(), ActivityTypeID);
		// Only an IsForWipQty value of exactly 1 counts as a WIP activity type.
		if(eco_activityType.getIsForWipQty()==1) {
			return true;
		}
		return false;
	}
	/**
	 * 查看生产订单成本分析明细
	 * @throws Throwable
	 */
	public void viewCostAnaly() throws Throwable {
		// Parses the current document as a production order; its SOID is the order ID that voucher
		// lines carry in DynOrderID.
		CO_ProductionOrder prdOrder=CO_ProductionOrder.parseDocument(getDocument());
		Long soid=prdOrder.getSOID();
		
		// Groups voucher lines whose head is neither reversed nor a reversal by indicator, cost
		// element and currency, mapping S to business type 1, L to 5 and A to 6 (0 otherwise) and
		// negating the sums for L and A. For example, two S lines of 100 and 50 with the same
		// element and currency give one row of 150, while an L line of 30 gives a separate row of
		// -30.
		DataTable costDtlTable = getResultSet(new SqlString().append(
				" SELECT    ( CASE vd.","DCIndicator"," WHEN 'S' THEN 1 WHEN 'L' THEN 5 WHEN 'A' THEN 6 ELSE 0 END ) AS BusinessType, "
						+ "  vd.","CostElementID",", "
						+ " ( CASE vd.","DCIndicator"," WHEN 'S' THEN SUM(vd.","Money",") WHEN 'L' THEN - SUM(vd.","Money",") WHEN 'A' THEN - SUM(vd.","Money",") ELSE 0 END ) AS ActualTotalMoney, "
						+ "  vd.","CurrencyID"," AS CurrencyID "
						+ " FROM ","ECO_VoucherDtl"," vd  "
						+ " JOIN ","ECO_VoucherHead"," vh ON vd.","SOID"," = vh.","OID"," AND vh.","IsReversed"," = ").appendPara(0)
						.append(" AND vh.","IsReversalDocument"," = ").appendPara(0)
						.append(" WHERE vd.","DynOrderID","= ").appendPara(soid)//OrderID
						.append(" GROUP BY   vd.","DCIndicator"," "
								+ ",vd.","CostElementID"," "
								+ ",vd.","CurrencyID","")
						.append(" ORDER BY BusinessType"));
		String formKey="CO_ProductionOrderCostAnaly";
		// A new, unsaved document of the analysis form holds the result; nothing here is
		// persisted.
		RichDocument richDoc=MidContextTool.newDocument(getMidContext(), formKey);
		DataTable analyHead=richDoc.getDataTable("ECO_POCostAnalyHead");
		analyHead.setLong("ProductOrderTypeID", prdOrder.getProductOrderTypeID());
		analyHead.setString("DocumentNumber", prdOrder.getDocumentNumber());
		analyHead.setLong("PlantID", prdOrder.getPlantID());
		analyHead.setLong("MaterialID", prdOrder.getMaterialID());
		// The order ID goes into a numeric column, so it is wrapped in a BigDecimal.
		analyHead.setNumeric("OrderID", BigDecimal.valueOf(soid));
		richDoc.setDataTable("ECO_POCostAnalyHead", analyHead);
		
		DataTable analyDtl=richDoc.getDataTable("ECO_POCostDtl");
		// The detail table is cleared before filling so only rows from this query appear.
		analyDtl.clear();
		for(int i=0;i<costDtlTable.size();i++) {
			// appendDetail returns the index of the new row, which is then filled through the
			// analyDtl table obtained above.
			int appendDetail_0 =richDoc.appendDetail("ECO_POCostDtl");
			analyDtl.setInt(appendDetail_0, "BusinessType", costDtlTable.getInt(i, "BusinessType"));
			analyDtl.setLong(appendDetail_0, "CostElementID", costDtlTable.getLong(i, "CostElementID"));
			analyDtl.setNumeric(appendDetail_0, "ActualTotalMoney", costDtlTable.getNumeric(i, "ActualTotalMoney"));
			analyDtl.setLong(appendDetail_0, "CurrencyID", costDtlTable.getLong(i, "CurrencyID"));
		}
		richDoc.setDataTable("ECO_POCostDtl", analyDtl);
		
		JSONObject reJson=new JSONObject();
		reJson.put("formKey", formKey);
		reJson.put("doc", richDoc.toJSON());
		
		// The filled analysis document reaches the client as a new form rather than as a return
		// value.
		getDocument().appendUICommand(new UICommand("NewFormShow", reJson));
	}
	
	/**
	 * 查看生产订单成本明细表
	 * @param ProductOrderTypeID
	 * @param DocumentNumber
	 * @param PlantID
	 * @param MaterialID
	 * @param soid
	 */
	public void viewCostDtl(Long ProductOrderTypeID, String DocumentNumber, Long PlantID,
			Long MaterialID, BigDecimal soid,int businessType) throws Throwable {
		String DCIndicator = "";
		// Maps the business type back to the indicator used in the query: 1 to S, 5 to L, 6 to A;
		// any other value, such as 2 or 3, raises an error before the query runs.
		switch (businessType) {
		case 1:
            DCIndicator = "S";
            break;
        case 5:
            DCIndicator = "L";
            break;
        case 6:
            DCIndicator = "A";
            break;
		default:throw new ERPException(getEnv(),"未知的业务交易类型：{1}",businessType);
		}
		// Returns each non-reversed voucher line of the order with the chosen indicator as one
		// row, with ObjectType fixed to M, the material code as ObjResource and the amount signed
		// as in the analysis query; the left join keeps lines without a material.
		SqlString sql=new SqlString().append(
				"SELECT "
						+ " vd.","OID",","
						+ " vd.","SOID",","
						+ " 'M' AS ObjectType,"
						+ " ( CASE vd.","DCIndicator"," "
						+ "WHEN 'S' THEN 1 WHEN 'L' THEN 5 WHEN 'A' THEN 6 ELSE 0 END ) AS BusinessType, "
						+ " m.","Code"," AS ObjResource,"
						+ " vd.","MaterialID",", "
						+ " vd.","UnitID",", "
						+ " vd.","Quantity"," AS ActualQuantity,"
						+ " ( CASE vd.","DCIndicator"," WHEN 'S' THEN vd.","Money"," WHEN 'L' THEN - vd.","Money"," WHEN 'A' THEN - vd.","Money"," "
						+ "ELSE 0 END ) AS ActualTotalMoney, "
						+ " vd.","CostElementID",", "
						+ " vd.","CurrencyID"," AS CurrencyID, "
						+ " vd.","DocumentDate"," "
						+ "FROM ","ECO_VoucherDtl"," vd  "
						+ " JOIN ","ECO_VoucherHead"," vh ON vd.","SOID"," = vh.","OID"," AND vh.","IsReversed"," = ").appendPara(0)
						.append(" AND vh.","IsReversalDocument"," = ").appendPara(0)
						.append(" LEFT JOIN ","BK_Material"," m ON vd.","MaterialID"," = m.","OID",""
						+ " WHERE vd.","DynOrderID","= ").appendPara(soid.longValue())
						.append(" AND vd.","DCIndicator"," = ").appendPara(DCIndicator)
						.append(" ORDER BY BusinessType,","DocumentDate",",ObjResource");
		DataTable costDtlTable = getResultSet(sql);

		String formKey="CO_ProductionOrderCostDtl_Rpt";
		RichDocument richDoc=MidContextTool.newDocument(getMidContext(), formKey);
		DataTable analyHead=richDoc.getDataTable("ECO_POCostHead_Rpt");
		analyHead.setLong("ProductOrderTypeID", ProductOrderTypeID);
		analyHead.setString("DocumentNumber", DocumentNumber);
		analyHead.setLong("PlantID", PlantID);
		analyHead.setLong("MaterialID", MaterialID);
		
		richDoc.setDataTable("ECO_POCostHead_Rpt", analyHead);
		// The query result is placed directly as the detail table, so its column aliases must
		// match the report table's columns.
		richDoc.setDataTable("ECO_ProductionOrderCostDtl_Rpt", costDtlTable);
		
		JSONObject reJson=new JSONObject();
		reJson.put("formKey", formKey);
		reJson.put("doc", richDoc.toJSON());
		
		getDocument().appendUICommand(new UICommand("NewFormShow", reJson));
	}
	
	/**
	 * 查看生产订单成本明细表
	 * @param ProductOrderTypeID
	 * @param DocumentNumber
	 * @param PlantID
	 * @param MaterialID
	 * @param soid
	 */
	public void viewCostDtl(Long ProductOrderTypeID, String DocumentNumber, Long PlantID,
							Long MaterialID, BigDecimal soid) throws Throwable {

		String formKey="CO_ProductionOrderCostDtl_Rpt";
		RichDocument richDoc=MidContextTool.newDocument(getMidContext(), formKey);
		DataTable analyHead=richDoc.getDataTable("ECO_POCostHead_Rpt");
		analyHead.setLong("ProductOrderTypeID", ProductOrderTypeID);
		analyHead.setString("DocumentNumber", DocumentNumber);
		analyHead.setLong("PlantID", PlantID);
		analyHead.setLong("MaterialID", MaterialID);

		richDoc.setDataTable("ECO_POCostHead_Rpt", analyHead);

		// Unlike the overload above, every voucher line of the order is included and classified
		// into material, activity or other rows by loadCostTable.
		DataTable costDtlTable = loadCostTable(soid, richDoc);
		// Rows are re-sorted in memory by business type, object type, date and resource, then by
		// the remaining keys; the two amount-related keys are passed false while all others are
		// passed true.
		costDtlTable.setSort(new SortCriteria[]{
				new SortCriteria("BusinessType", true),
				new SortCriteria("ObjectType", true),
				new SortCriteria("DocumentDate", true),
				new SortCriteria("ObjectResource", true),
				new SortCriteria("CostElementID", true),
				new SortCriteria("CurrencyID", true),
				new SortCriteria("UnitID", true),
				new SortCriteria("ActualQuantity", false),
				new SortCriteria("ActualTotalMoney", false)
		});
		costDtlTable.sort();
		richDoc.setDataTable("ECO_ProductionOrderCostDtl_Rpt", costDtlTable);

		JSONObject reJson=new JSONObject();
		reJson.put("formKey", formKey);
		reJson.put("doc", richDoc.toJSON());

		getDocument().appendUICommand(new UICommand("NewFormShow", reJson));
	}

	private DataTable newCostTable(BigDecimal soid) throws Throwable {
		// Builds a throwaway report document only to obtain an empty cost detail table with the
		// report's layout.
		RichDocument richDoc=MidContextTool.newDocument(getMidContext(),
				"CO_ProductionOrderCostDtl_Rpt");
		return loadCostTable(soid, richDoc);
	}

	private DataTable loadCostTable(BigDecimal soid, RichDocument richDoc) throws Throwable{
		// Column list for the query; all columns come from the voucher line except Code, which is
		// the material code from the joined material table.
		String columns = String.format(" vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, vd.%s, m.%s, vd.%s, vd.%s ",
				"OID",
				"SOID",
				"DCIndicator",
				"UnitID",
				"Quantity",
				"Money",
				"CostElementID",
				"CurrencyID",
				"DocumentDate",
				//用于判断BusinessType
				"ActivityTypeID",
				"MaterialID",

				//处理活动类型需要的字段
				"ActivityTypeQuantity",
				"Code",
				"SrcObjectNumber",
				"Direction");
		// Reads every voucher line of the order whose voucher head is neither reversed nor a
		// reversal document, ordered by indicator and date.
		SqlString sql=new SqlString().append(
				"SELECT ").append(columns)
						.append("FROM ","ECO_VoucherDtl"," vd  "
								+ "  JOIN ","ECO_VoucherHead"," vh ON vd.","SOID"," = vh.","OID"," AND vh.","IsReversed"," = ").appendPara(0)
						.append(" AND vh.","IsReversalDocument"," = ").appendPara(0)
						.append(" LEFT JOIN ","BK_Material"," m ON vd.","MaterialID"," = m.","OID",""
								+ " WHERE   vd.","DynOrderID","= ").appendPara(soid.longValue())
						.append(" ORDER BY ","DCIndicator",",","DocumentDate");
		DataTable costTable = getResultSet(sql);

		DataTable costDtlTable = richDoc.getDataTable("ECO_ProductionOrderCostDtl_Rpt");
		// The report table is cleared so rows from an earlier fill do not remain.
		costDtlTable.clear();

		// Each source line yields exactly one report row; a positive material ID wins over an
		// activity type on the same line.
		for (int index = 0; index < costTable.size(); index ++) {
			// SrcObjectNumber is only tested for the KL prefix when the line has no positive
			// material ID and a positive activity type ID, because && stops at the first false
			// operand.
			String address = costTable.getString(index, "SrcObjectNumber");

			//处理物料类成本 BusinessType(1成本 5收货货差 6销货货差) ObjectType(M)
			if (costTable.getLong(index, "MaterialID") > 0) {
				//根据DCIndicator来处理businesstype和值
				int newLine = richDoc.appendDetail("ECO_ProductionOrderCostDtl_Rpt");
				fillMaterialCostRow(costDtlTable, newLine, costTable, index);
			}else if(costTable.getLong(index, "ActivityTypeID") > 0 && address.startsWith("KL")) {
				int newLine = richDoc.appendDetail("ECO_ProductionOrderCostDtl_Rpt");
				fillActivityCostRow(costDtlTable, newLine, costTable, index, address);
			} else {
				int newLine = richDoc.appendDetail("ECO_ProductionOrderCostDtl_Rpt");
				fillOtherCostRow(costDtlTable, newLine, costTable, index);
			}
		}
		// Rows keep the query's order; the caller that needs another order sorts afterwards.
		return costDtlTable;
	}

	private void fillMaterialCostRow(DataTable costDtlTable, int newLine, DataTable costTable, int index) {
		//根据DCIndicator来处理businesstype和值
		//ObjectType
		costDtlTable.setString(newLine, "ObjectType", "M");

		// Signs depend on the indicator: A negates only the amount, L negates amount and quantity,
		// and any other indicator keeps both. For example, an L line with Money 200 and Quantity
		// 10 becomes -200 and -10, while the same line marked A becomes -200 and 10.
		if ("A".equalsIgnoreCase(costTable.getString(index, "DCIndicator"))) {
			//BusinessType
			costDtlTable.setInt(newLine, "BusinessType", 6);
			//金额=成本的Money*-1，数量=成本的Quantity
			costDtlTable.setNumeric(newLine, "ActualTotalMoney", costTable.getNumeric(index, "Money").negate());
			costDtlTable.setNumeric(newLine, "ActualQuantity", costTable.getNumeric(index, "Quantity"));
		} else if ("L".equalsIgnoreCase(costTable.getString(index, "DCIndicator"))) {
			//BusinessType
			costDtlTable.setInt(newLine, "BusinessType", 5);
			//金额=成本的Money*-1，数量=成本的Quantity*-1
			costDtlTable.setNumeric(newLine, "ActualTotalMoney", costTable.getNumeric(index, "Money").negate());
			costDtlTable.setNumeric(newLine, "ActualQuantity", costTable.getNumeric(index, "Quantity").negate());
		} else {
			//BusinessType
			costDtlTable.setInt(newLine, "BusinessType", 1);
			//金额=成本的Money,数量=成本的Quantity
			costDtlTable.setNumeric(newLine, "ActualTotalMoney", costTable.getNumeric(index, "Money"));
			costDtlTable.setNumeric(newLine, "ActualQuantity", costTable.getNumeric(index, "Quantity"));
		}
		//ObjectResource
		costDtlTable.setString(newLine, "ObjectResource", costTable.getString(index, "Code"));
		//OID
		costDtlTable.setLong(newLine, "OID", costTable.getLong(index, "OID"));
		costDtlTable.setLong(newLine, "SOID", costTable.getLong(index, "SOID"));
		//剩余字段相同
		costDtlTable.setLong(newLine, "MaterialID", costTable.getLong(index, "MaterialID"));
		costDtlTable.setLong(newLine, "UnitID", costTable.getLong(index, "UnitID"));
		costDtlTable.setLong(newLine, "CostElementID", costTable.getLong(index, "CostElementID"));
		costDtlTable.setLong(newLine, "CurrencyID", costTable.getLong(index, "CurrencyID"));
		costDtlTable.setLong(newLine, "DocumentDate", costTable.getLong(index, "DocumentDate"));
	}

	/**
	 * Activity rows take their quantity from ActivityTypeQuantity rather than Quantity; Direction
	 * 1 keeps amount and quantity as stored and any other value negates both, so Money 80 with
	 * quantity 4 and direction 2 becomes -80 and -4.
	 */
	private void fillActivityCostRow(DataTable costDtlTable, int newLine, DataTable costTable, int index, String address) throws Throwable {
		//活动类型 BusinessType(2活动成本) ObjectType(E)
		//ObjectType
		costDtlTable.setString(newLine, "ObjectType", "E");
		//BusinessType
		costDtlTable.setInt(newLine, "BusinessType", 2);

		//数量和金额处理
		if (costTable.getInt(index, "Direction") == 1) {
			//ActualTotalMoney
			costDtlTable.setNumeric(newLine, "ActualTotalMoney", costTable.getNumeric(index, "Money"));
			costDtlTable.setNumeric(newLine, "ActualQuantity", costTable.getNumeric(index, "ActivityTypeQuantity"));
		} else {
			costDtlTable.setNumeric(newLine, "ActualTotalMoney", costTable.getNumeric(index, "Money").negate());
			costDtlTable.setNumeric(newLine, "ActualQuantity", costTable.getNumeric(index, "ActivityTypeQuantity").negate());
		}

		//ObjectResource
		String costCenterCode = address.substring(address.indexOf("_", 3) + 1, address.lastIndexOf("_"));
		// Each activity row loads its activity type to get the use code, so the resource reads
		// like 1000/ followed by that code.
		String activityUseCode =
				CO_ActivityType.load(getMidContext(), costTable.getLong(index, "ActivityTypeID")).getUseCode();
		costDtlTable.setString(newLine, "ObjectResource", costCenterCode + "/" + activityUseCode);

		//ActivityTypeID OID
		costDtlTable.setLong(newLine, "ActivityTypeID", costTable.getLong(index, "ActivityTypeID"));
		costDtlTable.setLong(newLine, "OID", costTable.getLong(index, "OID"));
		costDtlTable.setLong(newLine, "SOID", costTable.getLong(index, "SOID"));
		//剩余字段相同
		costDtlTable.setLong(newLine, "UnitID", costTable.getLong(index, "UnitID"));
		costDtlTable.setLong(newLine, "CostElementID", costTable.getLong(index, "CostElementID"));
		costDtlTable.setLong(newLine, "CurrencyID", costTable.getLong(index, "CurrencyID"));
		costDtlTable.setLong(newLine, "DocumentDate", costTable.getLong(index, "DocumentDate"));
	}

	/**
	 * Other rows keep amount and quantity as stored regardless of indicator or direction, and set
	 * no ObjectResource.
	 */
	private void fillOtherCostRow(DataTable costDtlTable, int newLine, DataTable costTable, int index) {
		//其他 BusinessType(3) ObjectType(G)
		//ObjectType
		costDtlTable.setString(newLine, "ObjectType", "G");
		//BusinessType
		costDtlTable.setInt(newLine, "BusinessType", 3);

		//数量和金额处理
		//金额=成本的Money,数量=成本的Quantity
		costDtlTable.setNumeric(newLine, "ActualTotalMoney", costTable.getNumeric(index, "Money"));
		costDtlTable.setNumeric(newLine, "ActualQuantity", costTable.getNumeric(index, "Quantity"));

		//OID
		costDtlTable.setLong(newLine, "OID", costTable.getLong(index, "OID"));
		costDtlTable.setLong(newLine, "SOID", costTable.getLong(index, "SOID"));
		costDtlTable.setLong(newLine, "MaterialID", costTable.getLong(index, "MaterialID"));
		costDtlTable.setLong(newLine, "UnitID", costTable.getLong(index, "UnitID"));
		costDtlTable.setLong(newLine, "CostElementID", costTable.getLong(index, "CostElementID"));
		costDtlTable.setLong(newLine, "CurrencyID", costTable.getLong(index, "CurrencyID"));
		costDtlTable.setLong(newLine, "DocumentDate", costTable.getLong(index, "DocumentDate"));
	}

	public boolean balanceIsZero(BigDecimal soid) throws Throwable {
		BigDecimal balance = BigDecimal.ZERO;
		// Uses the same classification as the detail report, so the balance is the sum of the
		// signed ActualTotalMoney values shown there.
		DataTable costDtlTable = newCostTable(soid);
		// The raw List cast turns the parsed rowset into typed report rows.
		List<ECO_ProductionOrderCostDtl_Rpt> stdCostDtls=(List<ECO_ProductionOrderCostDtl_Rpt>) (List) ECO_ProductionOrderCostDtl_Rpt.parseRowset(_context, costDtlTable);
		for (ECO_ProductionOrderCostDtl_Rpt stdCostDtl : stdCostDtls) {
			balance = balance.add(stdCostDtl.getActualTotalMoney());
		}

		// compareTo ignores scale, so a total of 0.00 counts as zero; an order with no voucher
		// lines also sums to zero and returns true.
		if (balance.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		} else {
			return false;
		}
	}



	/**
	 * 收货时单据状态变化
	 * @param document
	 * @throws Throwable
	 */
	public void changeOrderStatus4Ship(EMM_MaterialDocument document) throws Throwable{
		//目标生产订单
		Long productionOrderID = document.getDynOrderID();
		// The order is found through the ID carried on the material document.
		CO_ProductionOrder prdOrderPPD = CO_ProductionOrder.load(this.getMidContext(), productionOrderID);
		// A fresh context over the default context, holding the loaded order's document, makes the
		// status formula change that order instead of the document the formula was called from.
		RichDocumentContext rootContext = new RichDocumentContext(this.getMidContext().getDefaultContext());
		rootContext.setDocument(prdOrderPPD.document);
		StatusFormula statusFormula = new StatusFormula(rootContext);
		statusFormula.addSystemStatus("ORF", "I0321");
		// Saving persists the added status along with the order.
		save(prdOrderPPD);
	}

	/**
	 * 交货时单据状态变化
	 * @param document
	 * @throws Throwable
	 */
	public void changeOrderStatus4Delivery(EMM_MaterialDocument document) throws Throwable{
		Long dynOrderID = document.getDynOrderID();
		// Returns early when there is no order ID; otherwise the order is loaded with this ID.
		if(dynOrderID <= 0)
			return;

		//目标生产订单
		CO_ProductionOrder co_ProductionOrder = CO_ProductionOrder.load(this.getMidContext(), dynOrderID);

		//收货数量
		BigDecimal receiptBaseQuantity = co_ProductionOrder.getReceiptBaseQuantity();
		//订单数量
		BigDecimal baseQuantity = co_ProductionOrder.getBaseQuantity();

		// Same context setup as for shipping, so the status changes below apply to the loaded
		// order. For a zero receipt only the first of I0074 and I0012 that is present is removed,
		// because of the else-if.
		RichDocumentContext rootContext = new RichDocumentContext(this.getMidContext().getDefaultContext());
		rootContext.setDocument(co_ProductionOrder.document);
		// The branches compare received quantity with order quantity: zero receipt, partial
		// receipt left open, partial receipt flagged complete, and full or over receipt. With an
		// order quantity of 100, a receipt of 40 with completion flag 0 takes the second branch,
		// 40 with flag 1 the third, and 100 or 120 the fourth; I0321 is added in each of these
		// branches.
		StatusFormula statusFormula = new StatusFormula(rootContext);

		//根据收货数量来修改交货状态
		//未交货全交货部分交货的状态做修改
		if(receiptBaseQuantity.compareTo(BigDecimal.ZERO)==0){
			//处理老的未交货状态
			if(statusFormula.hasSystemStatus("ORF","I0074"))
				statusFormula.deleteSystemStatus("ORF","I0074");
			else if(statusFormula.hasSystemStatus("ORF","I0012"))
				statusFormula.deleteSystemStatus("ORF","I0012");

			//新的未交货状态
			statusFormula.addSystemStatus("ORF","I0321");
		}
		//收货数量小于预定数量 ，交货数量 部分交货标志等于0，lt 交货状态改为部分交货
		else if(receiptBaseQuantity.compareTo(baseQuantity)<0 && document.getIsDeliveryCompleted()==0){
			//处理老的部分交货状态
			if(statusFormula.hasSystemStatus("ORF","I0012"))
				statusFormula.deleteSystemStatus("ORF","I0012");

			//新的部分交货状态
			statusFormula.addSystemStatus("ORF","I0074");
			// In the partial-receipt branch I0012 is removed before I0074 is added, so this branch
			// does not leave the two codes together.
			statusFormula.addSystemStatus("ORF","I0321");
		}
		//收货数量小于预定数量,交货数量部分交货标志等于1,lt 交货状态改为已交货
		else if(receiptBaseQuantity.compareTo(baseQuantity)<0 && document.getIsDeliveryCompleted()==1){
			//老的状态处理
			if(statusFormula.hasSystemStatus("ORF","I0074"))
				statusFormula.deleteSystemStatus("ORF","I0074");

			//新的交货状态
			statusFormula.addSystemStatus("ORF","I0012");
			// A partial receipt flagged as complete is handled like a full receipt: I0074 is
			// dropped and I0012 added.
			statusFormula.addSystemStatus("ORF","I0321");
		}
		//收货数量大于等于预定数量 ge 改为已交货
		else if(receiptBaseQuantity.compareTo(baseQuantity)>=0 ){
			//收货数量大于预定数量,交货状态为未交货全交货,部分交货  过量收货
			//收货数量等于预定数量,交货状态为未交货全交货,部分交货  正常交货
			//老的状态处理
			if(statusFormula.hasSystemStatus("ORF","I0074"))
				statusFormula.deleteSystemStatus("ORF","I0074");

			//新的交货状态
			statusFormula.addSystemStatus("ORF","I0012");
			// Receipts at or above the order quantity, over-receipt included, end with the same
			// statuses as the flagged partial case.
			statusFormula.addSystemStatus("ORF","I0321");
		}
		else
			throw new ERPException(this.getEnv(), "错误的数据，成本控制生产订单{1}的收货数量为负数{2}", co_ProductionOrder.getDocumentNumber(), receiptBaseQuantity);
		// The order is saved once after whichever branch ran, persisting the status changes.
		save(co_ProductionOrder);
	}

	/**
	 * 获取物料价格单位
	 * @param productID
	 * @param valuationAreaID
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getPriceQuantity(Long productID, Long valuationAreaID) throws Throwable {
		//获取物料的价格单位
		EGS_MaterialValuationArea co_materialValuationArea = EGS_MaterialValuationArea.loader(getMidContext())
				.SOID(productID).ValuationAreaID(valuationAreaID).load();
		// A missing valuation record for the material and valuation area stops with an error.
		if (ObjectUtils.isEmpty(co_materialValuationArea)){
			throw new ERPException(getEnv(), "物料{}尚未维护财务信息");
		}
		int priceQuantity = co_materialValuationArea.getPriceQuantity();
		// A non-positive price quantity falls back to 1, so 0 gives 1 and 10 gives 10; the result
		// is never zero.
		return priceQuantity>0?BigDecimal.valueOf(priceQuantity):BigDecimal.ONE;
	}

}
