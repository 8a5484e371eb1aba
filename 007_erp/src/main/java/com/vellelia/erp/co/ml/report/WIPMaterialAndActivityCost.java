/*
 * Builds three production-order work-in-process cost reports: a material WIP list, an activity WIP
 * list and a material cost summary over a range of periods. It then asks the client to open each
 * filled report form. Each public entry point first lets IWIP* extensions handle the request, and
 * stops if one of them sets the override flag on the shared ExtensionExport. Otherwise it creates
 * an empty report bill, reads WIP voucher or cost voucher rows with parameterized SQL, and appends
 * one report row per result row. Helpers then reload voucher details to fill in amounts, and the
 * bill is serialized into a FormShow UI command.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_ActivityWIPCost_Rpt;
import com.vellelia.erp.billentity.CO_MaterialCostCollect_Rpt;
import com.vellelia.erp.billentity.CO_MaterialWIPCost_Rpt;
import com.vellelia.erp.billentity.ECO_ActivityWIPCost_Rpt;
import com.vellelia.erp.billentity.ECO_MaterialCostCollect_Rpt;
import com.vellelia.erp.billentity.ECO_MaterialWIPCost_Rpt;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.co.formula.CO_ProductionOrderFormula;
import com.vellelia.erp.co.ml.intero.IWIPActivityCostList;
import com.vellelia.erp.co.ml.intero.IWIPMaterialCostList;
import com.vellelia.erp.co.ml.intero.IWIPMaterialCostTotal;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * All queries and entity loads go through the mid context of the rich document context given to
 * the constructor. Each report ends by appending a UI command to that context's document.
 */
public class WIPMaterialAndActivityCost extends EntityContextAction{

	public WIPMaterialAndActivityCost(RichDocumentContext _context) {
		super(_context);
	}


	/**
	 * 生产订单在制品_物料成本表
	 * @param plantID
	 * @param orderID
	 * @param materialID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @throws Throwable
	 */
	public void WIPMaterialCost(Long plantID, Long orderID, Long materialID, int fiscalYear,int fiscalPeriod) throws Throwable {
		// The override flag on this object is the only result read back from the extensions. If an
		// extension sets it, no report is built or shown.
		ExtensionExport export = new ExtensionExport();
		// Extensions receive the same five filter arguments as this method, so they can build the
		// report themselves.
		ExtensionPoint.invoke(IWIPMaterialCostList.class,e -> e.WIPMaterialCost(new ExtensionProxy(_context).getRichDocumentContext(), export, plantID, orderID , materialID , fiscalYear , fiscalPeriod));
		if (export.isOverride()) {
			return;
		} else {
			// The new bill's ECO_MaterialWIPCost_Rpt detail table collects the report rows that
			// fillMaterialWIPCostReport adds.
			CO_MaterialWIPCost_Rpt rptHead = this.newBillEntity(CO_MaterialWIPCost_Rpt.class);
			/**
			 * 填充在制品材料成本报表
			 */
			fillMaterialWIPCostReport(plantID, fiscalYear, fiscalPeriod, orderID, materialID, rptHead);

			// The filled bill is sent as JSON under "doc", with an empty Paras object as "para".
			// formKey names the form the client opens.
			JSONObject para = new JSONObject();
			Paras paras = new Paras();
			para.put("formKey", "CO_MaterialWIPCost_Rpt");
			para.put("doc", rptHead.document.toJSON());
			para.put("para", paras.toJSON());
			this.getDocument().appendUICommand(new UICommand("FormShow", para));
		}
	}

	private void fillMaterialWIPCostReport(Long plantID, int fiscalYear, int fiscalPeriod, Long orderID, Long materialID,
			CO_MaterialWIPCost_Rpt rptHead ) throws Throwable {
		SqlString _sql = new SqlString();
		// Joins valid WIP voucher heads to their details and to the product material master. One
		// result row is returned per detail line.
		_sql.append("SELECT d.PlantID,dtl.MaterialCode,m.Code,d.MaterialID,dtl.MaterialID as BOM_MaterialID,d.OrderID AS ProductionOrderID,dtl.OID wipDtlOID,d.FiscalYear,d.FiscalPeriod,dtl.IssueProcessQuantity AS BusinessQuantity,dtl.SumMLMoney AS BusinessMoney,d.OID AS WIPHeadID,d.IsValid ").append(
				"FROM ECO_WIPVoucherHead d ").append(" LEFT JOIN ECO_WIPVoucherDtl dtl ").append(" ON dtl.SOID = d.OID left join BK_Material m ").append(" on d.MaterialID = m.OID ").append(
						 "WHERE d.IsValid = ").appendPara(1);
		// The test dtl.MaterialID > 0 sits in the WHERE clause, so heads with no detail line
		// carrying a material drop out despite the LEFT JOIN.
		_sql.append(" AND d.PlantID= ").appendPara(plantID).append(" AND d.FiscalYear = ").appendPara(fiscalYear).append(" AND d.FiscalPeriod= ").appendPara(fiscalPeriod).append(" and dtl.MaterialID >").appendPara(0);
		// An order or material ID of 0 or less means "no filter". The Long arguments are unboxed
		// here, so they must not be null.
		if(orderID > 0) {
			_sql.append(" and d.OrderID = ").appendPara(orderID);
		}
		if(materialID > 0) {
			_sql.append(" and d.MaterialID = ").appendPara(materialID);
		}
		// Sorts by product material code, then component code. The finished table is sorted again
		// by DocumentNumber at the end.
		_sql.append(" order by Code,MaterialCode");
		
		DataTable dt = this.getResultSet(_sql);
		// With no matching vouchers, the loop is skipped. The report then still goes through the
		// zero-row cleanup and sorting with an empty table.
		if (dt != null && !dt.isEmpty()) {
			for (int i = 0; i < dt.size(); i++) {
				Long _plantID = dt.getLong(i, "PlantID");				//工厂
				Long productionOrderID = dt.getLong(i, "ProductionOrderID");	//生产订单
				// The production order is loaded once per result row, only to copy its
				// DocumentNumber into the report row.
				EPP_ProductionOrder ppo = EPP_ProductionOrder.load(this.getMidContext(), productionOrderID);
				Long BOM_MaterialID = dt.getLong(i, "BOM_MaterialID");
				Long _materialID = dt.getLong(i, "MaterialID");					//物料
				int _fiscalYear = dt.getInt(i, "FiscalYear");				//会计年度
				int _fiscalPeriod = dt.getInt(i, "FiscalPeriod");			//期间
				Long wipHeadID = dt.getLong(i, "WIPHeadID");			//在制品凭证表头OID
				int _isValid = dt.getInt(i, "IsValid");				//IsValid
				Long wipDtlID = dt.getLong(i, "wipDtlOID");
				
				// The detail line is reloaded by OID. Its own fiscal year must equal the head's
				// year, which is the requested year, before a report row is created.
				ECO_WIPVoucherDtl wipDtl = ECO_WIPVoucherDtl.loader(this.getMidContext()).OID(wipDtlID).load();
				if(wipDtl.getFiscalYear() == _fiscalYear) {
					ECO_MaterialWIPCost_Rpt erpt = rptHead.newECO_MaterialWIPCost_Rpt();
					erpt.setProductPlantID(_plantID);
					erpt.setDocumentNumber(ppo.getDocumentNumber());
					erpt.setProductionOrderID(productionOrderID);
					erpt.setMaterialID(_materialID);
					erpt.setBOM_MaterialID(BOM_MaterialID);
					erpt.setFiscalYear(_fiscalYear);
					erpt.setFiscalPeriod(_fiscalPeriod);
					erpt.setWIPID(wipHeadID);
					erpt.setIsValid(_isValid);
					// The "WM" type makes fillWIPCostRow read only detail lines of that type for
					// this component.
					erpt.setObjectType("WM");
					// Runs the material branch, which fills receipt, business, reversal and period
					// WIP values on this row from the reloaded detail lines.
					fillWIPCostRow(erpt, null, true);
				}
				
			}
		}
		// Rows created above keep their zero values when fillWIPCostRow finds no matching detail
		// lines. Those rows are removed here.
		DataTable materialCostTable = rptHead.getDataTable("ECO_MaterialWIPCost_Rpt");
		//数量和金额都为0的行删掉
		for (int i = 0; i < materialCostTable.size(); i++) {
			BigDecimal receiptQuantity = materialCostTable.getNumeric(i, "WIPQuantity");
			BigDecimal reservedQuantity = materialCostTable.getNumeric(i,"ReversedWIPQuantity");
			BigDecimal wipMoney = materialCostTable.getNumeric(i, "WIPMoney");
			BigDecimal reservedMoney = materialCostTable.getNumeric(i,"IsReversedWIPMoney");
				if (BigDecimal.ZERO.compareTo(receiptQuantity) == 0 && BigDecimal.ZERO.compareTo(reservedQuantity) == 0
						&& BigDecimal.ZERO.compareTo(wipMoney) == 0 && BigDecimal.ZERO.compareTo(reservedMoney) == 0) {
					materialCostTable.delete(i);
					i--;
				}
		}
		// The final order is by production order document number, which replaces the SQL order.
		materialCostTable.setSort("DocumentNumber", true);
		materialCostTable.sort();
	}

	/**
	 * 填充在制品成本报表行(物料或活动)
	 * @param erpt
	 * @param arpt
	 * @param isMaterial
	 * @throws Throwable
	 */
	private void fillWIPCostRow(ECO_MaterialWIPCost_Rpt erpt, ECO_ActivityWIPCost_Rpt arpt, boolean isMaterial) throws Throwable {
		// Exactly one of erpt and arpt is used. The material branch reads only erpt and the
		// activity branch only arpt, so the caller must pass the non-null one that matches
		// isMaterial.
		if(isMaterial) {
			String objectType = erpt.getObjectType();
			Long wipsoid = erpt.getWIPID();
			Long plantID = erpt.getProductPlantID();
			int fiscalYear = erpt.getFiscalYear();
			int fiscalPeriod = erpt.getFiscalPeriod();
			Long bom_materialID = erpt.getBOM_MaterialID();
			// The head must exist because loadNotNull is used. Its ReceiptQuantity is copied onto
			// the row for every detail line of the requested year.
			ECO_WIPVoucherHead wipHead = ECO_WIPVoucherHead.loader(this.getMidContext()).OID(wipsoid).loadNotNull();
			// Selects the head's detail lines that share the row's plant, object type ("WM") and
			// component material.
			List<ECO_WIPVoucherDtl> wipDtlColl = ECO_WIPVoucherDtl.loader(this.getMidContext()).SOID(wipsoid).PlantID(plantID).ObjectType(objectType).MaterialID(bom_materialID).loadList();
			if(wipDtlColl != null) {
				BigDecimal sumReservedPreConsumeMoney = BigDecimal.ZERO;
				BigDecimal sumReservedPreConsumeQuantity = BigDecimal.ZERO;
				for (int j = 0; j < wipDtlColl.size(); j++) {
					ECO_WIPVoucherDtl wipDtl = wipDtlColl.get(j);
					// Only lines of the requested fiscal year supply business and period WIP
					// values. Each such line overwrites the previous one, so the last matching
					// line in the list decides these fields.
					if(wipDtl.getFiscalYear() == fiscalYear) {
						// For materials where isFullMonthMaterial is true, business money is the
						// ML total SumMLMoney. Otherwise it is the plain IssueProcessCost.
						boolean isFull = new CO_ProductionOrderFormula(this.getMidContext()).isFullMonthMaterial(wipHead.getPlantID(), wipDtl.getMaterialID());
						erpt.setReceiptQuantity(wipHead.getReceiptQuantity());
						// 领料部分 
						if(isFull == true) {
							erpt.setBusinessMoney(wipDtl.getSumMLMoney());
						} else {
							erpt.setBusinessMoney(wipDtl.getIssueProcessCost());
						}
						erpt.setBusinessQuantity(wipDtl.getIssueProcessQuantity());

						// 冲销
						erpt.setIsReversedWIPMoney(wipDtl.getReversedPreConsumeMoney().add(wipDtl.getReversedPreConsumeMLMoney()));
						
						// 在制部分 
						//结算前的
						BigDecimal wipMoney = TypeConvertor.toBigDecimal(wipDtl.valueByFieldKey("WIPMoney" + Integer.toString(fiscalPeriod)));
						BigDecimal wipMLMoney = TypeConvertor.toBigDecimal(wipDtl.valueByFieldKey("WIPMLMoney" + Integer.toString(fiscalPeriod)));
						
						BigDecimal wipQuantity =  TypeConvertor.toBigDecimal(wipDtl.valueByFieldKey("WIPQuantity" + Integer.toString(fiscalPeriod)));
						erpt.setWIPMoney(wipMoney.add(wipMLMoney));
						erpt.setWIPQuantity(wipQuantity);

					}
					//冲销在制中已领用的成本
					sumReservedPreConsumeMoney = sumReservedPreConsumeMoney.add(wipDtl.getReversedPreConsumeMLMoney().add(wipDtl.getReversedPreConsumeMoney()));
					//冲销在制中已领用的数量
					sumReservedPreConsumeQuantity = sumReservedPreConsumeQuantity.add(wipDtl.getReversedPreConsumeQuantity());
				}
				// Replaces the per-line reversed money set inside the loop with the sum over all
				// lines.
				erpt.setIsReversedWIPMoney(sumReservedPreConsumeMoney);
				erpt.setReversedWIPQuantity(sumReservedPreConsumeQuantity);
			}
		} else {
			// Activity branch: the WIP head and source detail come from arpt's WIPSOID and
			// WIPDtlOID, set in fillActivityWIPCostReport.
			String objectType = arpt.getObjectType();
			Long wipsoid = arpt.getWIPSOID();
			Long WIPDtlID = arpt.getWIPDtlOID();
			int fiscalYear = arpt.getFiscalYear();
			int fiscalPeriod = arpt.getFiscalPeriod();
			Long ActivityTypeID = arpt.getActivityTypeID();
			ECO_WIPVoucherHead wipMaster = ECO_WIPVoucherHead.loader(this.getMidContext()).OID(wipsoid).loadNotNull();
			// Lines are matched by head, object type and activity type only. There is no plant or
			// material filter here, unlike the material branch.
			List<ECO_WIPVoucherDtl> wipDtlColl = ECO_WIPVoucherDtl.loader(this.getMidContext()).SOID(wipsoid).ObjectType(objectType).ActivityTypeID(ActivityTypeID).loadList();
			if(wipDtlColl != null) {
				BigDecimal sumReservedPreConsumeMoney = BigDecimal.ZERO;
				BigDecimal sumReservedPreConsumeQuantity = BigDecimal.ZERO;
				BigDecimal sumMaterialIssueQuantity = BigDecimal.ZERO;
				BigDecimal sumMaterialIssueMoney = BigDecimal.ZERO;
				for (int j = 0; j < wipDtlColl.size(); j++) {
					ECO_WIPVoucherDtl wipDtl = wipDtlColl.get(j);
					arpt.setReceiptQuantity(wipMaster.getReceiptQuantity());

					if(wipDtl.getFiscalYear() == fiscalYear) {
						/*
						 * 算出结算前
						 * */
						// 冲销 
						BigDecimal sumMoney = BigDecimal.ZERO;
						// sumMoney starts at zero, so it is just this line's
						// ReversedPreConsumeMoney. The value is replaced after the loop by the
						// all-line total.
						sumMoney = wipDtl.getReversedPreConsumeMoney().add(sumMoney);
						arpt.setReversedWIPMoney(sumMoney);  
						//结算前的
						BigDecimal wipMoney = TypeConvertor.toBigDecimal(wipDtl.valueByFieldKey("WIPMoney" + Integer.toString(fiscalPeriod)));
						BigDecimal wipMLMoney = TypeConvertor.toBigDecimal(wipDtl.valueByFieldKey("WIPMLMoney" + Integer.toString(fiscalPeriod)));
						
						BigDecimal wipQuantity =  TypeConvertor.toBigDecimal(wipDtl.valueByFieldKey("WIPQuantity" + Integer.toString(fiscalPeriod)));
						arpt.setWIPMoney(wipMoney.add(wipMLMoney));
						arpt.setWIPQuantity(wipQuantity);
					}
					
					// The row takes the fiscal year of its own source detail line.
					// removeEmptyWIPRows later drops the row if that year differs from the
					// requested one.
					if(wipDtl.getOID().compareTo(WIPDtlID) == 0) {
						arpt.setFiscalYear(wipDtl.getFiscalYear());
					}
					sumMaterialIssueQuantity = sumMaterialIssueQuantity.add(wipDtl.getIssueProcessQuantity());
					sumMaterialIssueMoney = sumMaterialIssueMoney.add(wipDtl.getIssueProcessCost());
					//冲销在制中已领用的成本
					sumReservedPreConsumeMoney = sumReservedPreConsumeMoney.add(wipDtl.getReversedPreConsumeMLMoney().add(wipDtl.getReversedPreConsumeMoney()));
					//冲销在制中已领用的数量
					sumReservedPreConsumeQuantity = sumReservedPreConsumeQuantity.add(wipDtl.getReversedPreConsumeQuantity());
				}
				arpt.setReversedWIPMoney(sumReservedPreConsumeMoney);
				arpt.setReversedWIPQuantity(sumReservedPreConsumeQuantity);
			}
			if(wipMaster != null) {
				// Copies the head's TotalQuotaTime onto the row, whether or not any detail lines
				// were found.
				arpt.setTotalQuotaTime(wipMaster.getTotalQuotaTime());
			}
		}
	}

	/**
	 * 生产订单在制品_活动成本表
	 * @param plantID			工厂			
	 * @param orderID			生产订单
	 * @param materialID		物料
	 * @param fiscalYear		会计年度
	 * @param fiscalPeriod		会计期间
	 * @throws Throwable
	 */
	public void WIPActivityCost(Long plantID, Long orderID, Long materialID, int fiscalYear,int fiscalPeriod) throws Throwable {
		// Same extension handshake as WIPMaterialCost, through IWIPActivityCostList.
		ExtensionExport export = new ExtensionExport();
		ExtensionPoint.invoke(IWIPActivityCostList.class,e -> e.WIPActivityCost(new ExtensionProxy(_context).getRichDocumentContext(), export, plantID, orderID , materialID, fiscalYear , fiscalPeriod));
		if (export.isOverride()) {
			return;
		} else {
			// Rows go into the bill's ECO_ActivityWIPCost_Rpt table.
			CO_ActivityWIPCost_Rpt rptHead = this.newBillEntity(CO_ActivityWIPCost_Rpt.class);
			//查此在制活动成本报表
			fillActivityWIPCostReport(plantID, fiscalYear, fiscalPeriod, orderID, materialID, rptHead);
			// Same FormShow packaging as the material report, with the activity report's form key.
			JSONObject para = new JSONObject();
			Paras paras = new Paras();
			para.put("formKey", "CO_ActivityWIPCost_Rpt");
			para.put("doc", rptHead.document.toJSON());
			para.put("para", paras.toJSON());
			this.getDocument().appendUICommand(new UICommand("FormShow", para));
		}
	}
	
	private void fillActivityWIPCostReport(Long plantID, int fiscalYear, int fiscalPeriod, Long orderID, Long materialID,
			CO_ActivityWIPCost_Rpt rptHead ) throws Throwable {
		SqlString _sql = new SqlString();
		// The inner query attaches WIP heads to production orders by material, order and plant,
		// then their details. The outer filter keeps only detail types "WL" or "WF" on valid
		// heads, so orders without such lines drop out.
		_sql.append(" select * from (").append("select a.DocumentNumber,bm.Code,a.ProductPlantID,a.OID as ProductionOrderID,a.MaterialID, a.TotalQuantity as PlanQuantity,a.ReceiptQuantity,b.FiscalYear,b.FiscalPeriod,c.IssueProcessQuantity,c.IssueProcessCost,  b.OID AS WIPHeadID, b.IsValid,c.ObjectType,c.OID as WIPDtlID,c.ActivityTypeID from EPP_ProductionOrder a ")
			.append(" left join ECO_WIPVoucherHead b on b.MaterialID = a.MaterialID and  b.OrderID = a.OID and b.PlantID = a.ProductPlantID")
			.append(" left join BK_Material bm on a.MaterialID = bm.OID")
			.append(" LEFT JOIN ECO_WIPVoucherDtl c ").append(" on c.SOID = b.OID" ).append(" )").append(" M where")
				.append(" (M.ObjectType = ").appendPara("WL").append(" or M.ObjectType = ").appendPara("WF")
							.append(" ) " ).append(" and M.IsValid = ").appendPara(1);
					// Plant, year and period always filter. Order and material filter only when
					// greater than 0, and they must be non-null for the unboxing.
					_sql.append(" and M.ProductPlantID = " ).appendPara(plantID).append(" and M.FiscalYear =").appendPara(fiscalYear).append(" and M.FiscalPeriod = ").appendPara(fiscalPeriod);
					if(orderID > 0) {
						_sql.append(" and M.ProductionOrderID = ").appendPara(orderID);
					}
					if(materialID > 0) {
						_sql.append(" and M.MaterialID = ").appendPara(materialID);
					}
					_sql.append(" order by DocumentNumber " );

		DataTable dt = this.getResultSet(_sql);
		if (!dt.isEmpty()) {
			// Walks the result with a cursor. getPos gives the current row index used by every
			// getter below.
			dt.beforeFirst();
			while(dt.next()) {
				int pos = dt.getPos();
				Long _plantID = dt.getLong(pos, "ProductPlantID");
				Long productionOrderID = dt.getLong(pos, "ProductionOrderID");
				Long _materialID = dt.getLong(pos, "MaterialID");
				int _fiscalYear = dt.getInt(pos, "FiscalYear");
				int _fiscalPeriod = dt.getInt(pos, "FiscalPeriod");
				Long wipHeadID = dt.getLong(pos, "WIPHeadID");
				Long wipDtlID = dt.getLong(pos, "WIPDtlID");
				int _isValid = dt.getInt(pos, "IsValid");
				String objectType = dt.getString(pos, "ObjectType");
				BigDecimal planQuantity = dt.getNumeric(pos, "PlanQuantity");
				Long activityTypeID = dt.getLong(pos, "ActivityTypeID");
				// The detail's issued quantity and cost become the row's actual time and order
				// time cost.
				BigDecimal actualTime = dt.getNumeric(pos, "IssueProcessQuantity");
				BigDecimal orderTimeCost = dt.getNumeric(pos, "IssueProcessCost");
				ECO_ActivityWIPCost_Rpt arpt = rptHead.newECO_ActivityWIPCost_Rpt();
				arpt.setProductPlantID(_plantID);
				arpt.setProductionOrderID(productionOrderID);
				arpt.setMaterialID(_materialID);
				arpt.setPlanQuantity(planQuantity);
				arpt.setFiscalYear(_fiscalYear);
				arpt.setFiscalPeriod(_fiscalPeriod);
				arpt.setWIPSOID(wipHeadID);
				arpt.setWIPDtlOID(wipDtlID);
				arpt.setIsValid(_isValid);
				arpt.setObjectType(objectType);
				arpt.setActivityTypeID(activityTypeID);
				arpt.setActualTime(actualTime);
				arpt.setOrderTimeCost(orderTimeCost);
				// Adds reversal totals, period WIP values, receipt quantity and quota time from
				// all detail lines of the same head and activity type.
				fillWIPCostRow(null, arpt, false);
			}
				
		}
		DataTable activityCostTable = rptHead.getDataTable("ECO_ActivityWIPCost_Rpt");
		// Unlike the material report, this cleanup also drops rows whose fiscal year, possibly
		// reset in fillWIPCostRow, is not the requested one.
		removeEmptyWIPRows(activityCostTable, fiscalYear);
	}
	
	//删除数量和金额都为0或不属于本年度的行
	private void removeEmptyWIPRows(DataTable activityCostTable, int fiscalYear) {
		// A row is kept only if its year matches and at least one of the four amounts is nonzero.
		// After a delete, the method calls itself to rescan from the first row.
		for (int i = 0; i < activityCostTable.size(); i++) {
			BigDecimal wipQuantity = activityCostTable.getNumeric(i, "WIPQuantity");
			BigDecimal reservedWIPQuantity = activityCostTable.getNumeric(i,"ReversedWIPQuantity");
			BigDecimal wipMoney = activityCostTable.getNumeric(i, "WIPMoney");
			BigDecimal reservedMoney = activityCostTable.getNumeric(i,"ReversedWIPMoney");
			// FiscalYear is read as a number and compared with the requested year converted to
			// BigDecimal, so 2 equal years compare as 0.
			BigDecimal RecFiscalYear = activityCostTable.getNumeric(i, "FiscalYear");
			if ((BigDecimal.ZERO.compareTo(wipQuantity) == 0 && BigDecimal.ZERO.compareTo(reservedWIPQuantity) == 0
					&& BigDecimal.ZERO.compareTo(wipMoney) == 0 && BigDecimal.ZERO.compareTo(reservedMoney) == 0) || 
					(RecFiscalYear.compareTo(TypeConvertor.toBigDecimal(fiscalYear)) != 0)) {
				activityCostTable.delete(i);
				// When the recursive scan returns, every remaining row has passed the test. The
				// outer loop then continues at i+1 over the shortened table.
				removeEmptyWIPRows(activityCostTable, fiscalYear);
			}
		}
	}
	/**
	 * 生产订单在制品_物料成本汇总表
	 * @param plantID			工厂			
	 * @param orderID			生产订单Oid
	 * @param materialID		物料ID
	 * @param fiscalYearPeriodFrom  起始期间
	 * @param fiscalYearPeriodTo  结束期间
	 * @throws Throwable
	 */
	public void materialCostCollect(Long plantID, Long orderID, Long materialID, int fiscalYearPeriodFrom,
			int fiscalYearPeriodTo) throws Throwable {
		// Same extension handshake, through IWIPMaterialCostTotal, with a period range instead of
		// a single period.
		ExtensionExport export = new ExtensionExport();
		ExtensionPoint.invoke(IWIPMaterialCostTotal.class,total -> total.materialCostCollect(new ExtensionProxy(_context).getRichDocumentContext(), export, plantID, orderID , materialID , fiscalYearPeriodFrom , fiscalYearPeriodTo));
		if (export.isOverride()) {
			return;
		} else {
			CO_MaterialCostCollect_Rpt rptHead= this.newBillEntity(CO_MaterialCostCollect_Rpt.class);
			SqlString strSql = new SqlString();
			// Groups each production order's voucher lines by company and fiscal period, giving
			// one result row per order and period.
			strSql.append("select * from (").append(" select p.SOID AS OrderID, v.CompanyCodeID,P.PlanPlantID,p.PlanPlantCode,p.MaterialCode,P.MaterialID,P.DocumentNumber,P.BaseUnitID,p.TotalQuantity,")
			.append("sum( case when Direction=1 then v.COACMoney end) as OrderTotalCost,v.FiscalYear,v.FiscalPeriod,v.FiscalYearPeriod ").
			append("FROM EPP_ProductionOrder P left join ECO_VoucherDtl v ON v.DynOrderID =p.SOID where 1=1");
			strSql.append(" group by p.SOID,v.CompanyCodeID,p.PlanPlantID,p.PlanPlantCode,p.MaterialID,p.MaterialCode,p.DocumentNumber,p.BaseUnitID,")
				.append("p.TotalQuantity,v.FiscalYear,v.FiscalPeriod,v.FiscalYearPeriod) m");
			// The plant filter always applies. Material and order filter only when their IDs are
			// greater than 0.
			strSql.append(" where m.PlanPlantID = ").appendPara(plantID);
			
			// 产品物料
			if (materialID > 0)
			{
				strSql.append(" and m.MaterialID = ").appendPara(materialID);
			}
			// 生产订单
			if (orderID > 0)
			{
				strSql.append(" and m.OrderID = ").appendPara(orderID);
			}
			// The range is inclusive at both ends. Orders with no voucher lines have a null
			// FiscalYearPeriod and so fall out.
			strSql.append(" and m.FiscalYearPeriod between ").appendPara(fiscalYearPeriodFrom).append(" and ").appendPara(fiscalYearPeriodTo);
			
			DataTable dt = this.getResultSet(strSql);
			if (dt != null && !dt.isEmpty())
			{
				// Re-sorts in memory by plant code, document number, material code, year and
				// period before rows are appended, so report rows follow this order.
				dt.setSort(new SortCriteria[] {new SortCriteria("PlanPlantCode",true),new SortCriteria("DocumentNumber",true),new SortCriteria("MaterialCode",true),
						new SortCriteria("FiscalYear",true),new SortCriteria("FiscalPeriod",true)});
				dt.sort();
				dt.beforeFirst();
				while (dt.next())
				{
					int _pos = dt.getPos();
					Long orderID1 = dt.getLong(_pos, "OrderID");
					Long plantID1 = dt.getLong(_pos, "PlanPlantID");
					Long materialID1 = dt.getLong(_pos, "MaterialID");
					String DocumentNumber = dt.getString(_pos, "DocumentNumber");
					Long baseUnitID = dt.getLong(_pos, "BaseUnitID");
					Long companyCodeID = dt.getLong(_pos, "CompanyCodeID");
					BigDecimal Quantity = dt.getNumeric(_pos, "TotalQuantity");
					int FiscalYear = dt.getInt(_pos, "FiscalYear");
					int FiscalPeriod = dt.getInt(_pos, "FiscalPeriod");
					int FiscalYearPeriod = dt.getInt(_pos, "FiscalYearPeriod");
					ECO_MaterialCostCollect_Rpt rpt = rptHead.newECO_MaterialCostCollect_Rpt();
					rpt.setOrderID(orderID1);
					rpt.setPlantID(plantID1);
					rpt.setMaterialID(materialID1);
					rpt.setDocumentNumber(DocumentNumber);
					rpt.setUnitID(baseUnitID);
					rpt.setQuantity(Quantity);
					rpt.setFiscalYear(FiscalYear);
					rpt.setFiscalPeriod(FiscalPeriod);
					rpt.setFiscalYearPeriod(FiscalYearPeriod);
					//订单在期末前已确认完工或技术关闭时标记IsOrderFinish
					boolean isOrderSettled = isOrderSettled(orderID1,FiscalYear,FiscalPeriod,companyCodeID);
					if(isOrderSettled == true) {
						rpt.setIsOrderFinish(1);
					}
					//截至当期的订单累计成本
					SqlString strSql1 = new SqlString();
					// Cumulative cost up to this period sums Direction times COACMoney. It counts
					// lines from any original form except CO_SettleVoucher, plus lines without an
					// original form whose source is PP_ProcessConfirm, and excludes DCIndicator
					// "L".
					strSql1.append("select").append(" sum(Direction * COACMoney) COACMoney FROM ECO_VoucherDtl").append(" where((OriginalFormKey is not null and OriginalFormKey <> ").appendPara("CO_SettleVoucher").append(" ) or (OriginalFormKey is null and SrcFormKey = ").appendPara("PP_ProcessConfirm").append(" ))")
							.append(" AND DCIndicator <> ").appendPara("L").append(" AND DynOrderID = ").appendPara(orderID1).append(" and (FiscalYear * 1000+FiscalPeriod) <= ").appendPara(FiscalYear * 1000+FiscalPeriod);

					DataTable systemstatus = this.getMidContext().getResultSet(strSql1);
					// The aggregate query returns a single row. If no lines match, SUM yields SQL
					// null for COACMoney.
					BigDecimal OrderTotalCost = systemstatus.getNumeric("COACMoney");
					rpt.setOrderTotalCost(OrderTotalCost);
				}
			}

			// Runs after all rows exist, because it walks the bill's row collection to add
			// receipts, WIP, consumption and period costs.
			fillMaterialCostTotals(rptHead);

			JSONObject para = new JSONObject();
			Paras paras = new Paras();
			para.put("formKey", "CO_MaterialCostCollect_Rpt");
			para.put("doc", rptHead.document.toJSON());
			para.put("para", paras.toJSON());
			this.getDocument().appendUICommand(new UICommand("FormShow", para));
		}
	}

	/**
	 * 填充汇总表材料成本
	 * @param rptHead
	 * @throws Throwable
	 */
	private void fillMaterialCostTotals(CO_MaterialCostCollect_Rpt rptHead) throws Throwable {
			// Each summary row is completed by several queries keyed by its order, plant and
			// fiscal year-period.
			List<ECO_MaterialCostCollect_Rpt> erptColl = rptHead.eco_materialCostCollect_Rpts();
			if(!(CollectionUtils.isEmpty(erptColl))) {
				for (ECO_MaterialCostCollect_Rpt erpt : erptColl) {
					BigDecimal unReceiveQuantity = BigDecimal.ZERO;
					BigDecimal unReceiveMoney = BigDecimal.ZERO;
					Long orderID = erpt.getOrderID();
					Long plantID = erpt.getPlantID();
					Long materialID = erpt.getMaterialID();
					int fiscalYearPeriod = erpt.getFiscalYearPeriod();
					//入库数量
					List<ECO_VoucherDtl> voucherDtls = ECO_VoucherDtl.loader(_context).DynOrderID(orderID).DCIndicator("L").PlantID(plantID).FiscalYearPeriod(fiscalYearPeriod).loadList();
					if(!(CollectionUtils.isEmpty(voucherDtls))) {
						for (ECO_VoucherDtl en: voucherDtls) {
							unReceiveQuantity=unReceiveQuantity.add(en.getQuantity());
						}
					}
					//物料分类账结算凭证金额
					List<ECO_VoucherDtl> unVoucherDtls = ECO_VoucherDtl.loader(_context).DynOrderID(orderID).DCIndicator("L").PlantID(plantID).OriginalFormKey("CO_MLSettleVoucher").FiscalYearPeriod(fiscalYearPeriod).loadList();
					if(!(CollectionUtils.isEmpty(unVoucherDtls))) {
						for (ECO_VoucherDtl en1: unVoucherDtls) {
							unReceiveMoney=unReceiveMoney.add(en1.getCOACMoney());
						}
					}
					//期间结算凭证金额
					SqlString strSql1 = new SqlString();
					// Period settlement money adds every CO_SettleVoucher line of the order in
					// this year-period, with no plant or indicator filter.
					strSql1.append("select").append(" SUM(COACMoney) COACMoney from ECO_VoucherDtl where").append(" DynOrderID = ").appendPara(orderID).append(" and OriginalFormKey = ").appendPara("CO_SettleVoucher").append(" and FiscalYearPeriod = ").appendPara(fiscalYearPeriod);
					DataTable settleCost = this.getMidContext().getResultSet(strSql1);
					
					erpt.setReceiveQuantity(unReceiveQuantity);
					// Receive money is the ML settlement sum plus the settlement sum. Example: 100
					// plus 40 gives 140.
					erpt.setReceiveMoney(unReceiveMoney.add(settleCost.getNumeric("COACMoney")));
					// ↓WIP和Material部分
					int fiscalYear1 = erpt.getFiscalYear();
					int fiscalPeriod1 = erpt.getFiscalPeriod();
					//在制成本和耗用成本
					fillWIPTotals(erpt,plantID,materialID,orderID,fiscalYear1,fiscalPeriod1);
					
					SqlString strSql2 = new SqlString();
					// Current-period cost uses the same line selection as the cumulative cost in
					// materialCostCollect. Lines with direction 1 count positive and all others
					// negative, limited to this year and period.
					strSql2.append("SELECT").append(" SUM(case when direction = 1 then COACMoney else -COACMoney end) COACMoney from ECO_VoucherDtl where").append(" ((OriginalFormKey is not null").append(" and OriginalFormKey <> ").appendPara("CO_SettleVoucher").append(" ) ").
								append(" or (OriginalFormKey is null").append(" and SrcFormKey =").appendPara("PP_ProcessConfirm").append("))").
								append(" and DCIndicator <>  ").appendPara("L").append(" and DynOrderID = ").appendPara(orderID).append(" and FiscalYear = ").appendPara(fiscalYear1).append(" and FiscalPeriod = ").appendPara(fiscalPeriod1);
					DataTable systemstatus1 = this.getMidContext().getResultSet(strSql2);
					BigDecimal currentTotalCost = systemstatus1.getNumeric("COACMoney");
					
					SqlString strSql3 = new SqlString();
					// Direct activity cost is the signed sum of PP_ProcessConfirm lines of the
					// order in this period.
					strSql3.append("SELECT").append(" SUM(case when direction = 1 then COACMoney else -COACMoney end) COACMoney from ECO_VoucherDtl where").append(" SrcFormKey = ").appendPara("PP_ProcessConfirm").append(" and DynOrderID = ").appendPara(orderID).append(" and FiscalYear = ").appendPara(fiscalYear1).append(" and FiscalPeriod = ").appendPara(fiscalPeriod1);
					DataTable systemstatus0 = this.getMidContext().getResultSet(strSql3);
					BigDecimal DirectActivity = systemstatus0.getNumeric("COACMoney");
					
					SqlString strSql4 = new SqlString();
					// Direct material cost is an unsigned sum of "S" indicator lines from
					// CO_MLSettleVoucher or MM_MSEG in this period.
					strSql4.append("select").append(" SUM( COACMoney) COACMoney from ECO_VoucherDtl where ").append(" DCIndicator = ").appendPara("S").append(" and DynOrderID = ").appendPara(orderID).append(" and FiscalYear = ").appendPara(fiscalYear1).
								append(" and FiscalPeriod = ").appendPara(fiscalPeriod1).append(" and (OriginalFormKey = ").appendPara("CO_MLSettleVoucher").append(" or OriginalFormKey = ").
								appendPara("MM_MSEG").append(")");
					DataTable systemstatus2 = this.getMidContext().getResultSet(strSql4);
					BigDecimal DirectMaterial = systemstatus2.getNumeric("COACMoney");
					erpt.setDirectMaterial(DirectMaterial);
					erpt.setDirectActivity(DirectActivity);
					erpt.setCurrentTotalCost(currentTotalCost);
				}
			}
		
	}
	
	 /**
     * 填充在制成本和耗用成本
     * @param rpt
     * @param plantID
     * @param MaterialID
     * @param OrderID
     * @param fiscalYear1
     * @param fiscalPeriod2
     * @throws Throwable 
     */
    private void fillWIPTotals(ECO_MaterialCostCollect_Rpt rpt,Long plantID,Long MaterialID,Long OrderID,int fiscalYear1,int fiscalPeriod2)
            throws Throwable {
    	// All four totals start at zero, so a row with no matching WIP head gets zeros rather than
    	// blanks.
    	BigDecimal wipMaterial = BigDecimal.ZERO;
        BigDecimal wipActivity = BigDecimal.ZERO;
        BigDecimal expendMaterial = BigDecimal.ZERO;
        BigDecimal expendActivity = BigDecimal.ZERO;
        if (rpt != null) {
            // Reads one valid WIP head for this plant, product material, order, year and period.
            // No match leaves the totals at zero.
            ECO_WIPVoucherHead wipHead = ECO_WIPVoucherHead.loader(_context).PlantID(plantID).MaterialID(MaterialID).OrderID(OrderID)
            		.FiscalYear(fiscalYear1).FiscalPeriod(fiscalPeriod2).IsValid(1).load();
            if (wipHead != null) {
                Long oid = wipHead.getOID();
                List<ECO_WIPVoucherDtl> dtlList = ECO_WIPVoucherDtl.loader(_context).SOID(oid).loadList();
                if (dtlList != null) {
                    // 累加WIP以及耗用字段
                    for (int i = 0; i < dtlList.size(); i++) {
                        ECO_WIPVoucherDtl dtl = dtlList.get(i);
                        // WIP money uses only lines of the requested year. The columns are named
                        // by period, so period 7 reads WIPMoney7 and WIPMLMoney7.
                        if (fiscalYear1 == dtl.getFiscalYear()) {
                            BigDecimal wipMoney = (BigDecimal) dtl.valueByColumnName("WIPMoney"
                                    + TypeConvertor.toString(fiscalPeriod2));
                            BigDecimal wipMLMoney = (BigDecimal) dtl.valueByColumnName("WIPMLMoney"
                                    + TypeConvertor.toString(fiscalPeriod2));
                            //在制-物料
                            if (dtl.getObjectType().equalsIgnoreCase("WM")) {
                            	wipMaterial = wipMaterial.add(wipMLMoney.add(wipMoney));
                            }
                            //在制-活动
                            else {
                            	wipActivity = wipActivity.add(wipMoney.add(wipMLMoney));
                            }
                        }
                        //耗用-物料
                        if (dtl.getObjectType().equalsIgnoreCase("WM")) {
                        	expendMaterial = expendMaterial.add(dtl.getReversedPreConsumeMLMoney().add(dtl.getReversedPreConsumeMoney()));
                        }
                        //耗用-活动
                        else {
                        	expendActivity = expendActivity.add(dtl.getReversedPreConsumeMLMoney().add(dtl.getReversedPreConsumeMoney()));
                        }
                    }
                }
            }
            // The setters run only when rpt is non-null. A null row is simply ignored.
            rpt.setWIPMaterial(wipMaterial);
            rpt.setWIPActivity(wipActivity);
            rpt.setExpendMaterial(expendMaterial);
            rpt.setExpendActivity(expendActivity);
        }
    } 
	
	/**
     * 判断订单在期间结束前是否已确认完工或技术关闭
     * @param orderID 生产订单OID
     * @throws Throwable 
     */
    private boolean isOrderSettled(Long orderID,int fiscalYear1,int fiscalPeriod1,long companyCodeID) throws Throwable {
    	PP_ProductionOrder ppo = PP_ProductionOrder.load(this._context, orderID); 
    	// StatusFormula is built on the order document's context, so hasSystemStatus checks that
    	// order's system statuses.
    	StatusFormula statusFormula = new StatusFormula(ppo.document.getContext());
    	Long confirmEndDate = ppo.getConfirmEndDate();//确认完成日期
    	Long orderTecoDate = ppo.getOrderTecoDate();//技术关闭日期
    	// The company code's period type is needed to turn year and period into the period's last
    	// date.
    	Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
    	//获取期间结束日期
    	Long lastDateNeedToCalculate = new PeriodFormula(this).getLastDateByFiscalPeriod(periodTypeID, fiscalYear1, fiscalPeriod1);
    	boolean isTeco = statusFormula.hasSystemStatus("ORH", "I0045");
    	boolean isCNF = statusFormula.hasSystemStatus("ORH", "I0012");
    	// && binds tighter than ||, so this means (isCNF and confirmEndDate <= end) or (isTeco and
    	// orderTecoDate <= end). A date is unboxed only when its flag is true, and must then be
    	// non-null.
    	if((isCNF == true ) && (confirmEndDate <= lastDateNeedToCalculate) || (isTeco == true) && (orderTecoDate <= lastDateNeedToCalculate)) {
    		return true;
    	} else {
        	return false;
        }
    }
}
