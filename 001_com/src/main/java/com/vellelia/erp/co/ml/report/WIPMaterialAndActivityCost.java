/*
 * Builds two work-in-progress cost reports for one plant and fiscal period and asks the client to
 * open each one as a form. One report lists the material components on production order BOMs; the
 * other lists activity lines of WIP vouchers. Each public entry first hands the request to
 * extension implementations through a shared export object, and an override flag set there skips
 * the standard report. Otherwise a query selects candidate rows, one detail row is created per
 * result, and fillWIPCostFromVoucher copies the matching WIP voucher figures into it. The order
 * and material filters apply only when their IDs are positive.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.billentity.CO_ActivityWIPCostRpt;
import com.vellelia.erp.billentity.CO_MaterialWIPCostRpt;
import com.vellelia.erp.billentity.ECO_ActivityWIPCostRpt;
import com.vellelia.erp.billentity.ECO_MaterialWIPCostRpt;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.co.ml.intero.IWIPActivityCostList;
import com.vellelia.erp.co.ml.intero.IWIPMaterialCostList;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Runs against the rich document context passed to the base class; newBillEntity, getResultSet,
 * getMidContext and getDocument all act on that context.
 */
public class WIPMaterialAndActivityCost extends EntityContextAction {

	public WIPMaterialAndActivityCost(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Plant, year and period always filter the report. productionOrderID and materialID are
	 * compared with zero, so they must be non-null, and zero or less means no filter.
	 */
	public void WIPMaterialCost(Long plantID, Long productionOrderID, Long materialID, int fiscalYear, int fiscalPeriod)
			throws Throwable {
		// 扩展点
		ExtensionExport exportMaterial = new ExtensionExport(); // 扩展点导出类
		ExtensionProxy proxy = new ExtensionProxy(this._context); // 标准扩展类
		// The extension implementations invoked here share exportMaterial, so any of them can set
		// the override flag that is read right after.
		ExtensionPoint.invoke(IWIPMaterialCostList.class, e -> {
			e.WIPMaterialCost(proxy.getRichDocumentContext(), exportMaterial, plantID, productionOrderID,
					materialID, fiscalYear, fiscalPeriod);
		});
		// 替换
		if (exportMaterial.isOverride()) {
			// An override means an extension has produced the report itself, so no bill entity is
			// built and no form command is appended.
			return;
		}

		CO_MaterialWIPCostRpt materialWIPCostRpt = newBillEntity(CO_MaterialWIPCostRpt.class);

		// Rows must be filled before the document is serialised below, or the form would open
		// empty.
		fillMaterialWIPCostRpt(plantID, fiscalYear, fiscalPeriod, productionOrderID, materialID, materialWIPCostRpt);

		JSONObject JSON = new JSONObject();
		Paras paras = new Paras();
		JSON.put("formKey", "CO_MaterialWIPCostRpt");
		JSON.put("doc", materialWIPCostRpt.document.toJSON());
		JSON.put("para", paras.toJSON());
		// The FormShow command carries the form key, the serialised document with its rows and
		// empty parameters; appending it to the current document makes the client open the report
		// after this call.
		getDocument().appendUICommand(new UICommand("FormShow", JSON));

	}

	/**
	 * Joins production orders to their BOM lines, to material documents sourced from those lines,
	 * and to WIP voucher heads of the same order, year, period and plant. Because the where clause
	 * tests columns of c and d, rows with no matching material document or valid voucher head drop
	 * out.
	 */
	private void fillMaterialWIPCostRpt(Long plantID, int fiscalYear, int fiscalPeriod, Long orderID, Long materialID,
			CO_MaterialWIPCostRpt rpt) throws Throwable {
		SqlString wipMaterilRpt = new SqlString();
		wipMaterilRpt
				.append(" select a.ProductPlantID,a.OID as ProductionOrderID,a.MaterialID,b.MaterialID as BOM_MaterialID, a.ReceiptQuantity,"
						+ "c.FiscalYear,c.FiscalPeriod,sum(c.BusinessQuantity) as BusinessQuantity,sum(c.Money) as BusinessMoney,d.OID AS WIPHeadID,d.IsValID  "
						+ "from EPP_ProductionOrder a left join EPP_ProductionOrder_BOM b on a.OID = b.SOID  and a.ProductPlantID = b.PlantID "
						+ "left join EMM_MaterialDocument c on b.SOID = c.SrcSOID  and b.OID = c.SrcOID and b.MaterialID = c.MaterialID "
						+ "left join ECO_WIPVoucherhead d  on c.SrcSOID = d.ProductionOrderID and c.fiscalYear = d.fiscalYear and c.fiscalPeriod = d.fiscalPeriod  and c.PlantID = d.plantID"
						+ " where d.IsValID = ")
				.appendPara(1);

		wipMaterilRpt.append(" and a.ProductPlantID = ").appendPara(plantID).append(" and c.FiscalYear =")
				.appendPara(fiscalYear).append(" and c.FiscalPeriod = ").appendPara(fiscalPeriod);
		// Example: orderID 0 reports every order of the plant in the period, while orderID 5001
		// keeps only that order.
		if (orderID > 0) {
			wipMaterilRpt.append(" and a.OID = ").appendPara(orderID);
		}
		// This filters on the order's produced material (a.MaterialID), not on the BOM component.
		if (materialID > 0) {
			wipMaterilRpt.append(" and a.MaterialID = ").appendPara(materialID);
		}
		// Each result row stands for one BOM component of one order under one voucher head.
		wipMaterilRpt.append(" group by a.ProductPlantID,a.OID,a.MaterialID,b.MaterialID,a.ReceiptQuantity,"
				+ "c.FiscalYear,c.FiscalPeriod,d.OID,d.IsValID");

		DataTable dt = getResultSet(wipMaterilRpt);
		// With no rows, rpt keeps no detail lines, but the caller still shows the form.
		if (dt == null || dt.isEmpty()) {
			return;
		}

		for (int i = 0; i < dt.size(); i++) {
			Long ProductPlantID = dt.getLong(i, "ProductPlantID");
			Long ProductionOrderID = dt.getLong(i, "ProductionOrderID");
			Long MaterialID = dt.getLong(i, "MaterialID");
			Long BOM_MaterialID = dt.getLong(i, "BOM_MaterialID");
			int FiscalYear = dt.getInt(i, "FiscalYear");
			int FiscalPeriod = dt.getInt(i, "FiscalPeriod");
			Long WIPHeadID = dt.getLong(i, "WIPHeadID");
			int IsValID = dt.getInt(i, "IsValID");

			// ObjectType "WM" marks a material row and is also used as a key in the voucher
			// lookup.
			ECO_MaterialWIPCostRpt materilWipCost = rpt.newECO_MaterialWIPCostRpt();
			materilWipCost.setProductPlantID(ProductPlantID);
			materilWipCost.setProductionOrderID(ProductionOrderID);
			materilWipCost.setMaterialID(MaterialID);
			materilWipCost.setBOM_MaterialID(BOM_MaterialID);
			materilWipCost.setFiscalYear(FiscalYear);
			materilWipCost.setFiscalPeriod(FiscalPeriod);
			materilWipCost.setWIPHeadID(WIPHeadID);
			materilWipCost.setIsValID(IsValID);
			materilWipCost.setObjectType("WM");
			// 填充材料与活动分录号总的工序费用分配实际值。从工序凭证中取数
			fillWIPCostFromVoucher(materilWipCost, null, true);
		}
	}

	/**
	 * isMaterial chooses which row is filled, and the other argument is not read. Material rows
	 * are matched by head, plant, fiscal year, object type and BOM component. Activity rows are
	 * matched by head, detail OID, object type, fiscal year and activity type. When no voucher
	 * detail is found, the row keeps only its key fields.
	 */
	private void fillWIPCostFromVoucher(ECO_MaterialWIPCostRpt materilWipCost,
			ECO_ActivityWIPCostRpt activityWipCost, boolean isMaterial) throws Throwable {
		if (isMaterial) {
			String ObjectType = materilWipCost.getObjectType();
			Long WIPHeadID = materilWipCost.getWIPHeadID();
			Long ProductPlantID = materilWipCost.getProductPlantID();
			int FiscalYear = materilWipCost.getFiscalYear();
			int FiscalPeriod = materilWipCost.getFiscalPeriod();
			Long BOM_MaterialID = materilWipCost.getBOM_MaterialID();
			ECO_WIPVoucherDtl wipVoucher = ECO_WIPVoucherDtl.loader(getMidContext()).SOID(WIPHeadID)
					.SrcPlantID(ProductPlantID).ItemFiscalYear(FiscalYear).ObjectType(ObjectType)
					.MaterialID(BOM_MaterialID).load();
			if (wipVoucher != null) {
				materilWipCost.setReceiptQuantity(wipVoucher.getReceiptQuantity());
				materilWipCost.setBusinessMoney(wipVoucher.getIssueCost());
				materilWipCost.setBusinessQuantity(wipVoucher.getIssueQuantity());
				materilWipCost.setReverseWIPMoney(wipVoucher.getPreConsumeMoney());
				materilWipCost.setReverseWIPQuantity(wipVoucher.getPreConsumeQuantity());
				// The period picks a column, not a row: for period 3 the keys are WIPMoney3,
				// WIPMLMoney3 and WIPQuantity3. WIP money is their sum, for example 100 + 20 =
				// 120.
				BigDecimal WIPMoney = TypeConvertor
						.toBigDecimal(wipVoucher.valueByFieldKey("WIPMoney" + Integer.toString(FiscalPeriod)));
				BigDecimal WIPMLMoney = TypeConvertor
						.toBigDecimal(wipVoucher.valueByFieldKey("WIPMLMoney" + Integer.toString(FiscalPeriod)));
				BigDecimal WIPQuantity = TypeConvertor
						.toBigDecimal(wipVoucher.valueByFieldKey("WIPQuantity" + Integer.toString(FiscalPeriod)));
				materilWipCost.setWIPMoney(WIPMoney.add(WIPMLMoney));
				materilWipCost.setWIPQuantity(WIPQuantity);
			}
		} else {
			String ObjectType = activityWipCost.getObjectType();
			Long WIPHeadID = activityWipCost.getWIPHeadID();
			Long WIPDtlID = activityWipCost.getWIPDtlID();
			int FiscalYear = activityWipCost.getFiscalYear();
			int FiscalPeriod = activityWipCost.getFiscalPeriod();
			Long ActivityTypeID = activityWipCost.getActivityTypeID();
			// The detail OID comes straight from the activity query, so the lookup targets the
			// exact voucher detail row that query found.
			ECO_WIPVoucherDtl wipVoucher = ECO_WIPVoucherDtl.loader(getMidContext()).SOID(WIPHeadID).OID(WIPDtlID)
					.ObjectType(ObjectType).ItemFiscalYear(FiscalYear).ActivityTypeID(ActivityTypeID).load();
			if (wipVoucher != null) {
				activityWipCost.setReceiptQuantity(wipVoucher.getReceiptQuantity());
				activityWipCost.setReverseWIPMoney(wipVoucher.getPreConsumeMoney());
				activityWipCost.setReverseWIPQuantity(wipVoucher.getPreConsumeQuantity());
				BigDecimal WIPMoney = TypeConvertor
						.toBigDecimal(wipVoucher.valueByFieldKey("WIPMoney" + Integer.toString(FiscalPeriod)));
				BigDecimal WIPMLMoney = TypeConvertor
						.toBigDecimal(wipVoucher.valueByFieldKey("WIPMLMoney" + Integer.toString(FiscalPeriod)));
				BigDecimal WIPQuantity = TypeConvertor
						.toBigDecimal(wipVoucher.valueByFieldKey("WIPQuantity" + Integer.toString(FiscalPeriod)));
				activityWipCost.setWIPMoney(WIPMoney.add(WIPMLMoney));
				activityWipCost.setWIPQuantity(WIPQuantity);
				// Only activity rows receive confirmed time, quota time and process cost. Material
				// rows instead take business money and quantity from the voucher's issue cost and
				// issue quantity.
				activityWipCost.setActualTime(wipVoucher.getActualConfirmQuantity());
				activityWipCost.setTotalQuotaTime(wipVoucher.getSumReciptUseQuantity());
				activityWipCost.setOrderTimeCost(wipVoucher.getProcessCost());
			}
		}
	}

	/**
	 * Follows the same flow as WIPMaterialCost, using the activity extension point and the
	 * activity report form.
	 */
	public void WIPActivityCost(Long plantID, Long productionOrderID, Long materialID, int fiscalYear, int fiscalPeriod)
			throws Throwable {
		ExtensionExport exportActivity = new ExtensionExport(); // 扩展点导出类
		ExtensionProxy proxy = new ExtensionProxy(_context); // 标准扩展类

		ExtensionPoint.invoke(IWIPActivityCostList.class, e -> {
			e.WIPActivityCost(proxy.getRichDocumentContext(), exportActivity, plantID, productionOrderID,
					materialID, fiscalYear, fiscalPeriod);
		});
		// 替换
		if (exportActivity.isOverride()) {
			return;
		}
		CO_ActivityWIPCostRpt activityWIPCostRpt = newBillEntity(CO_ActivityWIPCostRpt.class);
		fillActivityWIPCostRpt(plantID, fiscalYear, fiscalPeriod, productionOrderID, materialID, activityWIPCostRpt);

		JSONObject JSON = new JSONObject();
		Paras paras = new Paras();
		JSON.put("formKey", "CO_ActivityWIPCostRpt");
		JSON.put("doc", activityWIPCostRpt.document.toJSON());
		JSON.put("para", paras.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", JSON));

	}

	/**
	 * Joins production orders to WIP voucher heads for the same product material, order and plant,
	 * and those heads to their detail lines. The outer filters on M keep only WL or WF detail
	 * lines of valid heads in the given plant, year and period. A head with no details has a null
	 * ObjectType, so it drops out.
	 */
	private void fillActivityWIPCostRpt(Long plantID, int fiscalYear, int fiscalPeriod, Long orderID, Long materialID,
			CO_ActivityWIPCostRpt rpt) throws Throwable {
		SqlString sql = new SqlString();
		sql.append(
				" select * from (select a.ProductPlantID,a.OID as ProductionOrderID,a.MaterialID,  a.BusinessTotalQuantity as PlanQuantity,a.ReceiptQuantity,"
						+ "b.FiscalYear,b.FiscalPeriod, b.OID AS WIPHeadID, b.IsValID,c.ObjectType,"
						+ "c.OID as WIPDtlID,c.ActivityTypeID from EPP_ProductionOrder a  "
						+ "left join  ECO_WIPVoucherhead b on b.ProductMaterialID = a.MaterialID and  b.ProductionOrderID = a.OID and b.PlantID = a.ProductPlantID "
						+ "LEFT JOIN ECO_WIPVoucherDtl c  on c.SOID = b.OID ) M where (M.ObjectType = 'WL' or M.ObjectType = 'WF') ")
				.append(" and M.IsValID = ").appendPara(1);
		sql.append(" and M.ProductPlantID = ").appendPara(plantID).append(" and M.FiscalYear =")
				.appendPara(fiscalYear).append(" and M.FiscalPeriod = ").appendPara(fiscalPeriod);
		if (orderID > 0) {
			sql.append(" and M.ProductionOrderID = ").appendPara(orderID);
		}
		if (materialID > 0) {
			sql.append(" and M.MaterialID = ").appendPara(materialID);
		}
		DataTable dt = getResultSet(sql);

		if (!dt.isEmpty()) {
			// beforeFirst resets the cursor so the first next() lands on row 0, and getPos gives
			// that row's index for the column reads.
			dt.beforeFirst();
			while (dt.next()) {
				int ro = dt.getPos();
				Long ProductPlantID = dt.getLong(ro, "ProductPlantID");
				Long ProductionOrderID = dt.getLong(ro, "ProductionOrderID");
				Long MaterialID = dt.getLong(ro, "MaterialID");
				int FiscalYear = dt.getInt(ro, "FiscalYear");
				int FiscalPeriod = dt.getInt(ro, "FiscalPeriod");
				Long WIPHeadID = dt.getLong(ro, "WIPHeadID");
				Long WIPDtlID = dt.getLong(ro, "WIPDtlID");
				int IsValID = dt.getInt(ro, "IsValID");
				String ObjectType = dt.getString(ro, "ObjectType");
				// The plan quantity is the order's BusinessTotalQuantity, and only activity rows
				// carry it.
				BigDecimal PlanQuantity = dt.getNumeric(ro, "PlanQuantity");
				Long ActivityTypeID = dt.getLong(ro, "ActivityTypeID");
				ECO_ActivityWIPCostRpt activityWipCost = rpt.newECO_ActivityWIPCostRpt();
				activityWipCost.setProductPlantID(ProductPlantID);
				activityWipCost.setProductionOrderID(ProductionOrderID);
				activityWipCost.setMaterialID(MaterialID);
				activityWipCost.setPlanQuantity(PlanQuantity);
				activityWipCost.setFiscalYear(FiscalYear);
				activityWipCost.setFiscalPeriod(FiscalPeriod);
				activityWipCost.setWIPHeadID(WIPHeadID);
				activityWipCost.setWIPDtlID(WIPDtlID);
				activityWipCost.setIsValID(IsValID);
				activityWipCost.setObjectType(ObjectType);
				activityWipCost.setActivityTypeID(ActivityTypeID);
				// The row's own ObjectType, WL or WF, goes into the voucher lookup, so each type
				// is matched separately.
				fillWIPCostFromVoucher(null, activityWipCost, false);
			}
		}
	}
}
