/*
 * Builds a material-ledger price and stock value report for one company code, plant and fiscal
 * period, and shows it to the client as a CO_MLPriceAndValueResult form. Unless an extension point
 * takes over, the entry method reads request parameters, finds the company's posting period and
 * last settled period, queries price-analysis rows narrowed by optional from/to ranges, and
 * creates one result row per plant/material/valuation type/WBS/sales-order-item key. Shared maps
 * keyed by PlantMaterialID.getUUID join those rows with valuation master data, earlier-period
 * history and current-period ledger lines. From these the opening, inbound, outbound and closing
 * amounts, differences and periodic price are computed. Public helpers turn a result document or a
 * company's periods into ID or period lists for other callers.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MLPriceAndValueResult;
import com.vellelia.erp.billentity.ECO_MLPriceAndValueResult;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.co.ml.intero.IMLPriceAndValueResultPoint;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.ibm.icu.text.DecimalFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Keeps the report state in instance fields that loadParameters creates afresh and later steps
 * fill and read, so the private steps only work in the order getMLPriceAndStockValueResult calls
 * them.
 */
public class MLPriceAndStockValue extends EntityContextAction {

	public static final String JOIN = "-_-";

	// from 与to 取值范围
	private Long companyCodeID;

	/**
	 * Single plant the query is restricted to by equality, unlike the from/to ranges below.
	 */
	private Long plantID;
	/**
	 * Range bounds from the _From/_To parameters; a bound of 0 or less counts as unset, one set
	 * bound selects just that record, and two set bounds select every record whose code lies
	 * between the two records' codes.
	 */
	private Long fromMaterialID;
	private Long toMaterialID;
	private Long fromMaterialTypeID;
	private Long toMaterialTypeID;
	private Long fromValuationTypeID;
	private Long toValuationTypeID;
	private Long fromValuationClassID;
	private Long toValuationClassID;
	private Long fromMaterialGroupID;
	private Long toMaterialGroupID;
	private Long fromDivisionID;
	private Long toDivisionID;
	private Long fromSaleOrderID;
	private Long toSaleOrderID;
	private Long fromSaleOrderDtlID;
	private Long toSaleOrderDtlID;
	private Long fromWBSID;
	private Long toWBSID;
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * Year and period packed as fiscalYear * 1000 + fiscalPeriod, so plain integer comparison
	 * orders periods.
	 */
	private int fiscalYearPeriod;
	/**
	 * When this is 0, loadFiMaterials loads no history and every row falls back to master data.
	 */
	private int previousFiscalYearPeriod;
	/**
	 * Posting period of the company's material period record; fillResultPrices compares the report
	 * period with it to choose where stock values come from.
	 */
	private int settingFiscalYearPeriod;
	/**
	 * Greatest settled period before the report period, or 0 when the query returns no rows;
	 * setStockValues uses it to decide whether a ProSettle amount may serve as the opening value.
	 */
	private int lastSettledFiscalYearPeriod;

	/**
	 * Result document created in loadParameters; its detail rows are added, removed and finally
	 * serialized into the shown form.
	 */
	private CO_MLPriceAndValueResult resultBill;

	/**
	 * Result rows by plant/material key; the same key matches a row with its valuation master,
	 * history and ledger entries, so every loader must build it with the same argument positions.
	 */
	private HashMap<String, ECO_MLPriceAndValueResult> resultMap = null;
	/**
	 * Report-period ledger lines grouped by key, in load order.
	 */
	private HashMap<String, List<ECO_MaterialLedgerDtl>> ledgerDtlMap = null;
	/**
	 * Valuation master entry per key from three tables; the value may be any of the three entity
	 * types, so its fields are read by column name.
	 */
	private HashMap<String, AbstractTableEntity> valuationAreaMap = null;
	/**
	 * Latest history record at or before the previous period for each key.
	 */
	private HashMap<String, EGS_Material_FI_H> fiMaterialMap = null;
	/**
	 * Status per plant of the company, seeded with 10 by loadSettlePeriod and used for rows whose
	 * own status is blank.
	 */
	private HashMap<Long, String> plantStatusMap = null;
	/**
	 * Status source used by fillResultPrices for rows whose report period lies after the posting
	 * period.
	 */
	private HashMap<Long, String> previousPlantStatusMap = null;
	/**
	 * Distinct material and plant IDs of the result rows, collected in loadResultRows and passed
	 * as arrays to the later loaders.
	 */
	List<Long> materialIDs = null;
	List<Long> plantIDs = null;

	public MLPriceAndStockValue(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Entry point: lets registered extensions produce the report first, otherwise builds the
	 * result document and sends it to the client as a new form.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getMLPriceAndStockValueResult() throws Throwable {
		// The extension receives a proxy context and this export object; if it marks the export as
		// overriding, none of the built-in steps below run.
		ExtensionExport export = new ExtensionExport();
		ExtensionProxy extPro = new ExtensionProxy(this._context);

		ExtensionPoint.invoke(IMLPriceAndValueResultPoint.class,
				t -> t.getMLPriceAndStockValueResult(extPro.getRichDocumentContext(), export));

		if (export.isOverride()) {
			return;
		}

		// Order matters: loadParameters creates the bill and maps every later step uses,
		// loadMaterialPeriod sets the posting period that fillResultPrices compares with,
		// loadSettlePeriod seeds plant statuses and the last settled period before rows are
		// valued, and calcPeriodicPrice needs the balances fillResultPrices leaves.
		loadParameters();
		loadMaterialPeriod();
		loadSettlePeriod();
		loadPriceAnalyseResults();
		fillResultPrices();
		calcPeriodicPrice();

		// The document goes out as JSON in a FormShow command together with the result form key
		// and an empty parameter set.
		JSONObject newForm = new JSONObject();
		Paras para = new Paras();

		newForm.put("formKey", "CO_MLPriceAndValueResult");
		newForm.put("doc", this.resultBill.document.toJSON());
		newForm.put("para", para.toJSON());

		this.getDocument().appendUICommand(new UICommand("FormShow", newForm));
		return;
	}

	/**
	 * Values each result row: picks its valuation class, drops rows outside the class range,
	 * copies prices, chooses the source of stock values by comparing the report period with the
	 * posting period, and for periods up to the posting period accumulates ledger lines and
	 * balances.
	 */
	private void fillResultPrices() throws Throwable {
		// Class filtering happens here rather than in SQL because a row's class comes from history
		// or master data; an empty list means no class range and keeps every row.
		List<Long> valuationClassIDs = valuationClassIdList(this.fromValuationClassID, this.toValuationClassID);

		for (Map.Entry<String, ECO_MLPriceAndValueResult> v : resultMap.entrySet()) {
			String plantMaterialKey = v.getKey();
			ECO_MLPriceAndValueResult resultDtl = v.getValue();
			// The key carries the row's WBS and sales-order item, so a plain stock row matches an
			// EGS_MaterialValuationArea entry, a WBS row an EGS_MaterialQBEW entry and a
			// sales-order row an EGS_MaterialEBEW entry, as keyed in loadValuationAreas.
			AbstractTableEntity material = valuationAreaMap.get(plantMaterialKey);

			EGS_Material_FI_H fiMaterial = null;
			if (this.valuationAreaMap.containsKey(plantMaterialKey)) {
				fiMaterial = this.fiMaterialMap.get(plantMaterialKey);
			}

			// 获取该物料的评估等级
			Long valuationClassID = 0L;
			// Earlier-period history takes priority over the master for the valuation class.
			if (fiMaterial == null) {
				// 月初-月末之间的评估等级;
				valuationClassID = TypeConvertor.toLong(material.valueByColumnName("ValuationClassID"));
			} else {
				// 现阶段的评估等级;
				valuationClassID = fiMaterial.getValuationClassID();
			}
			resultDtl.setValuationClassID(valuationClassID);

			// 如果选择了评估等级， 则过滤掉不符合的行
			if (!CollectionUtils.isEmpty(valuationClassIDs) && !valuationClassIDs.contains(valuationClassID)) {
				// The row leaves the document, so calcPeriodicPrice, which walks the document
				// rows, no longer sees it.
				resultBill.deleteECO_MLPriceAndValueResult(resultDtl);
				continue;
			}

			// Price fields always come from the valuation master, whatever source the stock values
			// take below.
			String priceType = TypeConvertor.toString(material.valueByColumnName("PriceType"));
			BigDecimal standardPrice = TypeConvertor.toBigDecimal(material.valueByColumnName("StandardPrice"));
			BigDecimal movingPrice = TypeConvertor.toBigDecimal(material.valueByColumnName("MovingPrice"));
			int priceQuantity = TypeConvertor.toInteger(material.valueByColumnName("PriceQuantity"));

			resultDtl.setPriceType(priceType);
			resultDtl.setStandardPrice(standardPrice);
			resultDtl.setMovingPrice(movingPrice);
			resultDtl.setPriceQuantity(priceQuantity);

			// History record of the report period for the row's full key, used only when the
			// report period lies before the posting period.
			EGS_Material_FI_H settleMaterial = EGS_Material_FI_H.loader(this._context)
					.ValuationAreaID(resultDtl.getPlantID()).CompanyCodeID(companyCodeID)
					.ValuationTypeID(resultDtl.getValuationTypeID()).MaterialID(resultDtl.getMaterialID())
					.ValuationClassID(resultDtl.getValuationClassID()).FiscalYearPeriod(fiscalYearPeriod)
					.PS_WBSElementID(resultDtl.getWBSElementID()).SRCDTLID(resultDtl.getSalesOrderDtlID()).load();

			// Before the posting period a history record of the period wins; with neither that nor
			// earlier history the master values are taken; with earlier history only, the values
			// joined in by the query in loadResultRows remain.
			if (fiscalYearPeriod < this.settingFiscalYearPeriod && settleMaterial != null) {// 已经结算的适用
				copyFromFiHead(resultDtl, settleMaterial);
			}
			if (fiscalYearPeriod < this.settingFiscalYearPeriod && settleMaterial == null && fiMaterial == null
					&& resultDtl != null) {// 没有结算的取期末的值
				copyFromEntity(resultDtl, material);
			}

			// 期间大于结算期间,取期初的价格，忽略公式中的变量
			if (fiscalYearPeriod >= this.settingFiscalYearPeriod) {// 有可能是虚拟的期间（没有被设置)
				copyFromEntity(resultDtl, material);
			}

			// Periods after the posting period get no ledger accumulation or balances; only a
			// blank status is filled, from previousPlantStatusMap or the default 10.
			if (fiscalYearPeriod > this.settingFiscalYearPeriod) {
				// 计算状态
				fillMLStatus(resultDtl, previousPlantStatusMap);
				continue;
			}

			// The list is null for keys without report-period ledger lines; accumulateLedgerDtls
			// then only sets opening values.
			List<ECO_MaterialLedgerDtl> ledgerDtlList = this.ledgerDtlMap.get(plantMaterialKey);
			accumulateLedgerDtls(resultDtl, ledgerDtlList, material, fiMaterial);
			calcBalances(resultDtl, previousPlantStatusMap);
		}
	}

	/**
	 * Copies full-month price, stock quantity, stock value, moving value and ProSettle from a
	 * history record; a null record changes nothing.
	 */
	private void copyFromFiHead(ECO_MLPriceAndValueResult resultDtl, EGS_Material_FI_H fiMaterial) throws Throwable {
		if (fiMaterial != null) {
			BigDecimal fullMonthPrice = TypeConvertor.toBigDecimal(fiMaterial.valueByColumnName("FullMonthPrice"));
			BigDecimal stockQuantity = TypeConvertor.toBigDecimal(fiMaterial.valueByColumnName("StockQuantity"));
			BigDecimal stockValue = TypeConvertor.toBigDecimal(fiMaterial.valueByColumnName("StockValue"));
			BigDecimal movingValue = TypeConvertor.toBigDecimal(fiMaterial.valueByColumnName("MovingValue"));
			BigDecimal proSettle = TypeConvertor.toBigDecimal(fiMaterial.valueByColumnName("ProSettle"));

			resultDtl.setFullMonthPrice(fullMonthPrice);
			resultDtl.setStockQuantity(stockQuantity);
			resultDtl.setStockValue(stockValue);
			resultDtl.setMovingValue(movingValue);
			resultDtl.setProSettle(proSettle);
		}
	}

	/**
	 * Copies the same five fields from a master entry, read by column name so any of the three
	 * master entity types can be passed.
	 */
	private void copyFromEntity(ECO_MLPriceAndValueResult resultDtl, AbstractTableEntity material) throws Throwable {
		BigDecimal fullMonthPrice = TypeConvertor.toBigDecimal(material.valueByColumnName("FullMonthPrice"));
		BigDecimal stockQuantity = TypeConvertor.toBigDecimal(material.valueByColumnName("StockQuantity"));
		BigDecimal stockValue = TypeConvertor.toBigDecimal(material.valueByColumnName("StockValue"));
		BigDecimal movingValue = TypeConvertor.toBigDecimal(material.valueByColumnName("MovingValue"));
		BigDecimal proSettle = TypeConvertor.toBigDecimal(material.valueByColumnName("ProSettle"));

		resultDtl.setFullMonthPrice(fullMonthPrice);
		resultDtl.setStockQuantity(stockQuantity);
		resultDtl.setStockValue(stockValue);
		resultDtl.setMovingValue(movingValue);
		resultDtl.setProSettle(proSettle);
	}

	/**
	 * Turns accumulated opening (C), inbound (I), outbound (O) and price-change amounts into the
	 * shown money columns, closing amount (B) and distributed difference. For an S row with C 100,
	 * I 50, O -30, no price change, differences C 5, I 2, O -1, not distributed 3 and not assigned
	 * 1: difference sum 6, B 120, balance difference 6 + 3 - 1 = 8, closing money 128.
	 */
	private void calcBalances(ECO_MLPriceAndValueResult resultDtl, HashMap<Long, String> plantStatusMap)
			throws Throwable {
		BigDecimal stockMoney_C = resultDtl.getValueOfTotalStock_C();// 期初存货金额
		BigDecimal inStockMoney_I = resultDtl.getValueOfTotalStock_I();// 入存货金额
		BigDecimal outStockMoney_O = resultDtl.getValueOfTotalStock_O();// 出存货金额

		// Not-distributed differences count as inbound and not-assigned ones are taken off
		// outbound; e.g. inbound 50 with 3 not distributed gives 53.
		BigDecimal inStockMoney = inStockMoney_I.add(resultDtl.getMoney_NotDistributed());// 入存货金额=待转入差异+入存货
		BigDecimal outStockMoney = outStockMoney_O.subtract(resultDtl.getMoney_NotAssign());// 出存货金额=出存货-待转出的差异

		BigDecimal StockQuantity_C_Diff = resultDtl.getStockQuantity_C_Diff();
		BigDecimal InStockMoney_I_Diff = resultDtl.getInStockMoney_I_Diff();
		BigDecimal OutStockMoney_O_Diff = resultDtl.getOutStockMoney_O_Diff();

		// Each shown money column adds its area's difference; with the numbers above, inbound
		// shows 53 + 2 = 55.
		resultDtl.setStockMoney_C(stockMoney_C.add(StockQuantity_C_Diff));
		resultDtl.setInStockMoney(inStockMoney.add(InStockMoney_I_Diff));
		resultDtl.setOutStockMoney(outStockMoney.add(OutStockMoney_O_Diff));
		// Outbound quantity is added, so outbound lines lower the balance only through negative
		// base quantities; e.g. 10 + 5 + (-4) = 11.
		resultDtl.setBalanceQty(resultDtl.getStockQuantity_C().add(resultDtl.getInQuantity())
				.add(resultDtl.getOutQuantity()));

		BigDecimal balanceQtyMoneyDiff = BigDecimal.ZERO;
		BigDecimal InMoney_Diff = StockQuantity_C_Diff.add(InStockMoney_I_Diff).add(OutStockMoney_O_Diff);

		// For S rows the price-change value is taken from the difference and also added into B
		// below, so the two cancel in BalanceQtyMoney; other price types keep it only in B.
		if (resultDtl.getPriceType().equalsIgnoreCase("S")) {
			InMoney_Diff = InMoney_Diff.add(resultDtl.getChangeMaterialMoney().negate());// 减少存货金额，所以是负的
		}

		// 2. 本期结束材料的现有总库存价值(B) /* 本期末结存数量和金额 */

		// 2.1 期末结存数量(B)
		BigDecimal balanceQty_B = stockMoney_C.add(inStockMoney_I).add(outStockMoney_O)
				.add(resultDtl.getChangeMaterialMoney());
		// Despite its name, balanceQty_B holds the closing amount before differences, not a
		// quantity.
		resultDtl.setValueOfTotalStock_B(balanceQty_B); // 期末结存数量
		// For moving-average rows the difference columns are zeroed for display, but InMoney_Diff
		// and StockMoney_C were already computed from them, so they still count in the totals
		// below.
		if (resultDtl.getPriceType().equalsIgnoreCase("O")) {
			// 移动平均，期初差异，入存货差异、出存货差异不计算
			resultDtl.setStockQuantity_C_Diff(BigDecimal.ZERO);
			resultDtl.setInStockMoney_I_Diff(BigDecimal.ZERO);
			resultDtl.setOutStockMoney_O_Diff(BigDecimal.ZERO);
			resultDtl.setOutStockMoney_O_Diff_Negate(BigDecimal.ZERO);
			resultDtl.setBalanceQtyMoney_Diff(BigDecimal.ZERO);
		}

		// 分摊差异计算
		resultDtl.setBalanceQtyMoney_Diff(
				InMoney_Diff.add(resultDtl.getMoney_NotDistributed()).subtract(resultDtl.getMoney_NotAssign()));

		// 2.2 期末结存金额(B)
		BigDecimal balanceQtyMoney_B = resultDtl.getBalanceQtyMoney_Diff().add(balanceQty_B);
		resultDtl.setBalanceQtyMoney(balanceQtyMoney_B);// 分摊差异和材料现有价值

		// 计算状态
		this.fillMLStatus(resultDtl, this.plantStatusMap);
	}

	/**
	 * Sets opening values, then sorts each ledger line into quantity, value and difference buckets
	 * by transaction type (UP, ST, MS, PC), by whether it belongs to the report period, and by
	 * update-structure category.
	 */
	private void accumulateLedgerDtls(ECO_MLPriceAndValueResult resultDtl, List<ECO_MaterialLedgerDtl> ledgerDtlList,
			AbstractTableEntity material, EGS_Material_FI_H fiMaterial) throws Throwable {
		String priceType = String.valueOf(material.valueByColumnName("PriceType"));
		setStockValues(priceType, resultDtl, material, fiMaterial);

		// 如果实际记账为空，则默认结果与实际记账一致
		if (CollectionUtils.isEmpty(ledgerDtlList)) {
			return;
		}

		// (1.2 价格差异与重估差异)
		BigDecimal StockQuantity_C = resultDtl.getStockQuantity_C();
		BigDecimal ValueOfTotalStock_C = resultDtl.getValueOfTotalStock_C();
		for (ECO_MaterialLedgerDtl dtl : ledgerDtlList) {

			String category = dtl.getMtlUpdateStructureCategory();
			String txnType = dtl.getTransactionType();// 交易事物

			// Report-period UP lines fill the inbound (ZU), outbound (VN), not-assigned (_) and
			// not-distributed (ZN) buckets; UP lines of other periods add to the opening quantity
			// and value instead.
			if ("UP".equalsIgnoreCase(txnType)) {// 例行交易,
				if (dtl.getFiscalYearPeriod() == fiscalYearPeriod) {// 本账期
					if (category.equalsIgnoreCase("ZU")) {// 入库
						// 数量与金额
						resultDtl.setInQuantity(resultDtl.getInQuantity().add(dtl.getBaseQuantity()));

						// Moving-average inbound lines add their allocated cost to the inbound
						// difference and no inbound value; other price types add the price
						// difference and the stock value.
						if (priceType.equalsIgnoreCase("O")) {// 移动平均时
							resultDtl.setInStockMoney_I_Diff(
									resultDtl.getInStockMoney_I_Diff().add(dtl.getAllocatedCostMoney()));
						} else {
							resultDtl.setInStockMoney_I_Diff(
									resultDtl.getInStockMoney_I_Diff().add(dtl.getPriceDifference()));
							resultDtl.setValueOfTotalStock_I(
									resultDtl.getValueOfTotalStock_I().add(dtl.getValueOfTotalStock()));
						}

					} else if (category.equalsIgnoreCase("VN")) {
						// 数量与金额
						resultDtl.setOutQuantity(resultDtl.getOutQuantity().add(dtl.getBaseQuantity()));
						resultDtl.setValueOfTotalStock_O(
								resultDtl.getValueOfTotalStock_O().add(dtl.getValueOfTotalStock()));
					} else if (category.equalsIgnoreCase("_")) {// 待分摊差异
						resultDtl.setMoney_NotAssign(
								resultDtl.getMoney_NotAssign().add(dtl.getPriceDifference()));
					} else if (category.equalsIgnoreCase("ZN")) {// 待分配差异
						resultDtl.setMoney_NotDistributed(
								resultDtl.getMoney_NotDistributed().add(dtl.getPriceDifference()));
					}
				} else {
					// Lines of other periods also take _ and ZN price differences out of the
					// opening difference by subtracting them.
					StockQuantity_C = StockQuantity_C.add(dtl.getBaseQuantity());
					ValueOfTotalStock_C = ValueOfTotalStock_C.add(dtl.getValueOfTotalStock());

					if (category.equalsIgnoreCase("_")) {// 待分摊差异
						resultDtl.setStockQuantity_C_Diff(
								resultDtl.getStockQuantity_C_Diff().subtract(dtl.getPriceDifference()));
					} else if (category.equalsIgnoreCase("ZN")) {// 待分配差异
						resultDtl.setStockQuantity_C_Diff(
								resultDtl.getStockQuantity_C_Diff().subtract(dtl.getPriceDifference()));
					}
				}

			} else if ("ST".equalsIgnoreCase(txnType)) {// 库存调整
				if (dtl.getFiscalYearPeriod() == fiscalYearPeriod) {// 本账期
					accumulateDtl(category, false, resultDtl, dtl);
				} else {
					if (category.equalsIgnoreCase("ZZ")) {
						resultDtl.setStockQuantity_C_Diff(
								resultDtl.getStockQuantity_C_Diff().add(dtl.getPriceDifference()));
					}
				}

			} else if ("MS".equalsIgnoreCase(txnType)) {// 转储
				if (dtl.getFiscalYearPeriod() == fiscalYearPeriod) {// 本账期
					accumulateDtl(category, true, resultDtl, dtl);
				} else {
					if (category.equalsIgnoreCase("ZZ")) {
						resultDtl.setStockQuantity_C_Diff(
								resultDtl.getStockQuantity_C_Diff().add(dtl.getPriceDifference()));
					}
				}

			} else if ("PC".equalsIgnoreCase(txnType)) {// 价格变化
				if (priceType.equalsIgnoreCase("S")) {
				}

				// Price-change lines add their stock value to ChangeMaterialMoney for every price
				// type; calcBalances decides how it counts.
				BigDecimal changeMaterialMoney = resultDtl.getChangeMaterialMoney();
				resultDtl.setChangeMaterialMoney(changeMaterialMoney.add(dtl.getValueOfTotalStock()));

			}
		}

		resultDtl.setStockQuantity_C(StockQuantity_C);
		resultDtl.setValueOfTotalStock_C(ValueOfTotalStock_C);
	}

	/**
	 * Shared bucket rules for report-period ST and MS lines; the ms flag only changes how ZU lines
	 * count.
	 */
	private void accumulateDtl(String category, boolean ms, ECO_MLPriceAndValueResult resultDtl,
			ECO_MaterialLedgerDtl dtl) throws Throwable {
		// ZU adds to the inbound difference only for MS lines; for ST lines a ZU line is ignored,
		// since no branch below handles ZU.
		if (ms && category.equalsIgnoreCase("ZU")) {// 移动平均 转储 入库行 期初库存差异=POST INBOUND*移动平均价--》
													// 从期初差异记起
			resultDtl.setInStockMoney_I_Diff(resultDtl.getInStockMoney_I_Diff().add(dtl.getPriceDifference()));
		}
		// ZZ goes to the opening difference, _ to not-assigned, ZN to not-distributed.
		if (category.equalsIgnoreCase("ZZ")) {
			resultDtl.setStockQuantity_C_Diff(resultDtl.getStockQuantity_C_Diff().add(dtl.getPriceDifference()));
		} else if (category.equalsIgnoreCase("VN")) {
			// VN lines whose not-assign type is _ add to the outbound difference; any other VN
			// line enters not-assigned with its sign reversed, e.g. a price difference of 4 lowers
			// not-assigned by 4.
			if ("_".equalsIgnoreCase(dtl.getNotAsignType())) {
				resultDtl.setOutStockMoney_O_Diff(resultDtl.getOutStockMoney_O_Diff().add(dtl.getPriceDifference()));
			} else {
				// 借方差异流失，待转出
				resultDtl.setMoney_NotAssign(resultDtl.getMoney_NotAssign().add(dtl.getPriceDifference().negate()));
			}
		} else if (category.equalsIgnoreCase("_")) {
			resultDtl.setMoney_NotAssign(resultDtl.getMoney_NotAssign().add(dtl.getPriceDifference()));
		} else if (category.equalsIgnoreCase("ZN")) {
			resultDtl.setMoney_NotDistributed(resultDtl.getMoney_NotDistributed().add(dtl.getPriceDifference()));
		}
	}

	// 1. 月初库存(C)
	private void setStockValues(String priceType, ECO_MLPriceAndValueResult resultDtl, AbstractTableEntity material,
			EGS_Material_FI_H fiMaterial) throws Throwable {

		// Sets opening quantity and value: earlier-period history is used when present; otherwise
		// the master's own period decides between its Pre_ fields and current fields.
		int beginFiscalYearPeriod = TypeConvertor.toInteger(material.valueByColumnName("FiscalYearPeriod"));

		if (fiMaterial != null) {
			int fiFiscalYearPeriod = fiMaterial.getFiscalYearPeriod();

			BigDecimal stockValue_C = BigDecimal.ZERO;
			// ProSettle replaces the stock value only when the history record is from the last
			// settled period, ProSettle is positive and the row's status is 70.
			if (fiFiscalYearPeriod == this.lastSettledFiscalYearPeriod) {
				// 有上一个已关闭的期间,才考虑前期间的专项结算
				BigDecimal proSettle_C = fiMaterial.getProSettle();
				if (proSettle_C.compareTo(BigDecimal.ZERO) > 0 && resultDtl.getMLStatus().equalsIgnoreCase("70")) {
					stockValue_C = proSettle_C;
				} else {
					stockValue_C = fiMaterial.getStockValue();
				}
			} else {
				stockValue_C = fiMaterial.getStockValue();
			}

			// 期初库存
			if (priceType.equalsIgnoreCase("O")) {// 移动平均
				resultDtl.setStockQuantity_C_Diff(stockValue_C);
			} else {
				resultDtl.setValueOfTotalStock_C(stockValue_C);// 期初库存
			}
			resultDtl.setStockQuantity_C(fiMaterial.getStockQuantity());
		} else {

			// 没有当前期间的值
			BigDecimal stockValue = TypeConvertor.toBigDecimal(material.valueByColumnName("StockValue"));
			BigDecimal stockQuantity = TypeConvertor.toBigDecimal(material.valueByColumnName("StockQuantity"));
			BigDecimal pre_StockValue = TypeConvertor.toBigDecimal(material.valueByColumnName("Pre_StockValue"));
			BigDecimal pre_StockQuantity = TypeConvertor.toBigDecimal(material.valueByColumnName("Pre_StockQuantity"));

			if (priceType.equalsIgnoreCase("O")) {// 移动平均
				// 期初库存
				if (beginFiscalYearPeriod == fiscalYearPeriod) {
					resultDtl.setStockQuantity_C_Diff(pre_StockValue);
					resultDtl.setStockQuantity_C(pre_StockQuantity);
				} else if (beginFiscalYearPeriod < fiscalYearPeriod) {
					resultDtl.setStockQuantity_C_Diff(stockValue);
					resultDtl.setStockQuantity_C(stockQuantity);
				}
			} else {
				if (beginFiscalYearPeriod == fiscalYearPeriod) {
					// 期初库存
					resultDtl.setValueOfTotalStock_C(pre_StockValue);
					resultDtl.setStockQuantity_C(pre_StockQuantity);
				} else if (beginFiscalYearPeriod < fiscalYearPeriod) {
					resultDtl.setValueOfTotalStock_C(stockValue);
					resultDtl.setStockQuantity_C(stockQuantity);
				}
			}

		}
	}

	/**
	 * Keeps a non-blank status; otherwise takes the plant's status from the given map, or 10 when
	 * the plant is not in it.
	 */
	private void fillMLStatus(ECO_MLPriceAndValueResult resultDtl, HashMap<Long, String> plantStatusMap)
			throws Throwable {
		if (resultDtl.getMLStatus() == null || resultDtl.getMLStatus().isEmpty()) {
			Long plantID = resultDtl.getPlantID();
			if (plantStatusMap.containsKey(plantID)) {
				resultDtl.setMLStatus(plantStatusMap.get(plantID));
			} else {
				resultDtl.setMLStatus("10");
			}
		}
	}

	// 取上次结清的期间
	private void loadSettlePeriod() throws Throwable {
		// Every plant of the company starts with status 10 in plantStatusMap.
		List<BK_Plant> plants = BK_Plant.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadList();
		for (BK_Plant p : plants) {
			plantStatusMap.put(p.getOID(), "10");
		}

		// Greatest settled period before the report period among settlement heads that are neither
		// reserved nor reversal documents and whose execute log, matched by costing run and
		// period, belongs to the company.
		SqlString sql = new SqlString();
		sql.append("Select MAX(head.FiscalYearPeriod) AS FiscalYearPeriod From ECO_MLSettleHead head  ")
				.append("Left Join ECO_MLExecuteLogHead log On (log.CostingRunID = head.CostingRunID And log.FiscalYearPeriod = head.FiscalYearPeriod)")
				.append(" Where head.IsReserve = ").appendPara(0).append(" And head.IsRevrsalDocument = ")
				.appendPara(0).append(" And log.CompanyCodeID = ").appendPara(companyCodeID)
				.append(" And head.FiscalYearPeriod <").appendPara(fiscalYearPeriod);
		DataTable dt = this.getResultSet(sql);

		// The aggregate yields at most one row; the loop keeps the last value read, and an empty
		// result leaves 0.
		if (dt != null && dt.size() > 0) {
			dt.beforeFirst();
			while (dt.next()) {
				lastSettledFiscalYearPeriod = dt.getInt("FiscalYearPeriod");
			}
		} else {
			lastSettledFiscalYearPeriod = 0;
		}
	}

	/**
	 * Loads result rows, then the data needed to value them; fillResultPrices relies on all four
	 * maps being filled here.
	 */
	private void loadPriceAnalyseResults() throws Throwable {
		// 1. 筛选所有新建与维护的工作
		SqlString sql = new SqlString();
		// Joins price-analysis heads with material master fields, the sales-order item matched by
		// order and item sequence (0 when none) and the history record of the report period for
		// the same full key, wrapped as ml so the range filters can name the output columns.
		sql.append(" select * from ( ").append(
				" select  a.CompanyCodeID AS CompanyCodeID, a.PlantID AS PlantID, a.MaterialID AS MaterialID, a.ValuationTypeID AS ValuationTypeID, a.SaleOrderBillID AS SalesOrderID, ")
				.append(
						" nvl(a1.OID, 0) AS SalesOrderDtlID, a.SalesOrderItemNum AS SaleOrderItemNumber, a.WBSID AS WBSElementID, a.MLStatus AS MLStatus, a.FiscalYear AS FiscalYear, a.FiscalPeriod AS FiscalPeriod, a.FiscalYearPeriod AS FiscalYearPeriod, b.Code AS MaterialCode, b.Name AS MaterialName, b.MaterialGroupID AS MaterialGroupID, b.DivisionID AS DivisionID, b.MaterialTypeID AS MaterialTypeID, b.BaseUnitID AS BaseUnitID")
				.append(" , c.PriceQuantity AS PriceQuantity, c.PriceType AS PriceType, c.FullMonthPrice AS FullMonthPrice, c.MovingPrice AS MovingPrice, c.MovingValue AS MovingValue, c.StandardPrice AS StandardPrice, c.StockQuantity AS StockQuantity, c.StockValue AS StockValue, c.ProSettle AS ProSettle From ECO_MLPriceAnalyseHead a ")
				.append(" left join BK_Material b  on a.MaterialID = b.OID ")
				.append(" left join ESD_SaleOrderDtl a1 on (a.SaleOrderBillID = a1.soid and a.SalesOrderItemNum = a1.Sequence) ")
				.append(" left join EGS_Material_FI_H c on ( c.MaterialID = a.MaterialID and c.FiscalYearPeriod = ")
				.appendPara(this.fiscalYearPeriod)
				.append(" and c.SRCDTLID = nvl(a1.OID, 0) and c.PS_WBSElementID = a.WBSID and  c.ValuationAreaID = a.PlantID and c.ValuationTypeID = a.ValuationTypeID )")
				.append(" ) ml ").append(" where ml.CompanyCodeID = ").appendPara(companyCodeID).append(" and ml.PlantID = ").appendPara(plantID);

		SqlString filterSql = buildFilterSql();
		sql.append(filterSql);

		loadResultRows(sql);
		// Without result rows the ledger, master and history loads are skipped and their maps stay
		// empty.
		if (materialIDs.size() == 0) {
			return;
		}

		// The loaders filter only by material and plant lists, so they may return entries for
		// other key combinations, which then match no result row.
		Long[] materialIDList = materialIDs.toArray(new Long[0]);
		Long[] plantIDList = plantIDs.toArray(new Long[0]);

		// 2. 加载当前期间的分析后的材料范围
		loadLedgerDtls(materialIDList, plantIDList);

		// 3. 计算期初库存价值/期末库存价值
		loadValuationAreas(materialIDList, plantIDList);
		loadFiMaterials(materialIDList, plantIDList);
	}

	/**
	 * Sorted newest period first, only the first record per key is kept, so each key maps to its
	 * latest history at or before the previous period.
	 */
	private void loadFiMaterials(Long[] materialIDList, Long[] plantIDList) throws Throwable {

		if (previousFiscalYearPeriod == 0) {
			return;
		}

		List<EGS_Material_FI_H> materials = EGS_Material_FI_H.loader(this.getMidContext())
				.ValuationAreaID(plantIDList).MaterialID(materialIDList)
				.FiscalYearPeriod("<=", previousFiscalYearPeriod).orderBy("FiscalYearPeriod").desc().loadList();

		if (!CollectionUtils.isEmpty(materials)) {
			for (EGS_Material_FI_H material : materials) {

				String plantMaterialKey = PlantMaterialID.getUUID(material.getValuationAreaID(),
						material.getMaterialID(), material.getValuationTypeID(), material.getPS_WBSElementID(), 0L, 0,
						material.getSRCDTLID());

				if (!this.fiMaterialMap.containsKey(plantMaterialKey)) {
					this.fiMaterialMap.put(plantMaterialKey, material);
				}
			}
		}

	}

	/**
	 * Each table fills only the key positions it has: valuation area none, QBEW the WBS, EBEW the
	 * sales-order item; a later put replaces an earlier entry with an identical key.
	 */
	private void loadValuationAreas(Long[] materialIDList, Long[] plantIDList) throws Throwable {
		List<EGS_MaterialValuationArea> valuationAreas = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(materialIDList).ValuationAreaID(plantIDList).loadList();

		if (!CollectionUtils.isEmpty(valuationAreas)) {
			for (EGS_MaterialValuationArea material : valuationAreas) {

				String plantMaterialKey = PlantMaterialID.getUUID(material.getValuationAreaID(), material.getSOID(),
						material.getValuationTypeID(), 0L, 0L, 0, 0L);
				this.valuationAreaMap.put(plantMaterialKey, material);
			}
		}

		List<EGS_MaterialQBEW> qbMaterials = EGS_MaterialQBEW.loader(this.getMidContext())
				.MaterialID(materialIDList).ValuationAreaID(plantIDList).loadList();

		if (!CollectionUtils.isEmpty(qbMaterials)) {
			for (EGS_MaterialQBEW material : qbMaterials) {
				String plantMaterialKey = PlantMaterialID.getUUID(material.getValuationAreaID(),
						material.getMaterialID(), material.getValuationTypeID(), material.getPS_WBSElementID(), 0L, 0,
						0L);
				this.valuationAreaMap.put(plantMaterialKey, material);
			}
		}

		List<EGS_MaterialEBEW> ebMaterials = EGS_MaterialEBEW.loader(this.getMidContext())
				.MaterialID(materialIDList).ValuationAreaID(plantIDList).loadList();

		if (!CollectionUtils.isEmpty(ebMaterials)) {
			for (EGS_MaterialEBEW material : ebMaterials) {
				String plantMaterialKey = PlantMaterialID.getUUID(material.getValuationAreaID(),
						material.getMaterialID(), material.getValuationTypeID(), 0L, 0L, 0, material.getSRCDTLID());

				this.valuationAreaMap.put(plantMaterialKey, material);
			}
		}

	}

	/**
	 * Groups the report period's ledger lines by the same key as the result rows, keeping load
	 * order within each list.
	 */
	private void loadLedgerDtls(Long[] materialIDList, Long[] plantIDList) throws Throwable {
		// 加载当前期间的材料分析的物料
		List<ECO_MaterialLedgerDtl> ledgerDtls = ECO_MaterialLedgerDtl.loader(this.getMidContext())
				.FiscalYearPeriod(fiscalYearPeriod).MaterialID(materialIDList).PlantID(plantIDList).loadList();

		if (!CollectionUtils.isEmpty(ledgerDtls)) {

			// 2.累加
			for (ECO_MaterialLedgerDtl ledgerDtl : ledgerDtls) {
				// 计算每一种账户与分类
				String plantMaterialKey = PlantMaterialID.getUUID(ledgerDtl.getPlantID(), ledgerDtl.getMaterialID(),
						ledgerDtl.getValuationTypeID(), ledgerDtl.getWBSElementID(), 0L, 0,
						ledgerDtl.getSalesOrderDtlID());
				if (this.ledgerDtlMap.containsKey(plantMaterialKey)) {
					this.ledgerDtlMap.get(plantMaterialKey).add(ledgerDtl);
				} else {
					List<ECO_MaterialLedgerDtl> dtlList = new ArrayList();
					dtlList.add(ledgerDtl);
					this.ledgerDtlMap.put(plantMaterialKey, dtlList);
				}
			}
		}
	}

	private void loadResultRows(SqlString sql) throws Throwable {

		DataTable dt = this.getResultSet(sql);

		if (dt != null && dt.size() > 0) {

			// setSort only records the criteria; dt.sort() applies them, and beforeFirst rewinds
			// the cursor before reading.
			sortResultTable(dt);

			dt.sort();
			dt.beforeFirst();

			while (dt.next()) {
				Long plantID = dt.getLong("PlantID");
				Long materialID = dt.getLong("MaterialID");
				Long valuationTypeID = dt.getLong("ValuationTypeID");
				Long salesOrderID = dt.getLong("SalesOrderID");
				int saleOrderItemNumber = dt.getInt("SaleOrderItemNumber");
				Long salesOrderDtlID = dt.getLong("SalesOrderDtlID");
				Long wbsElementID = dt.getLong("WBSElementID");

				// The fifth and sixth key positions are 0 here and in every loader, so keys differ
				// only by plant, material, valuation type, WBS and sales-order item.
				String plantMaterialKey = PlantMaterialID.getUUID(plantID, materialID, valuationTypeID, wbsElementID,
						0L, 0, salesOrderDtlID);
				String mlStatus = dt.getString("MLStatus");
				int rowFiscalYearPeriod = dt.getInt("FiscalYearPeriod");
				// 重复的行：不同期间
				if (this.resultMap.containsKey(plantMaterialKey)) {

					if (fiscalYearPeriod == rowFiscalYearPeriod) {// 本期间
						this.resultMap.get(plantMaterialKey).setMLStatus(mlStatus);
					}

					continue;
				}

				// New detail row on the result document; its stock fields come from the history
				// joined in the query and may be replaced in fillResultPrices.
				ECO_MLPriceAndValueResult resultDtl = resultBill.newECO_MLPriceAndValueResult();

				// 获取材料分析数据
				String materialCode = dt.getString("MaterialCode");
				String materialName = dt.getString("MaterialName");
				Long materialTypeID = dt.getLong("MaterialTypeID");
				Long materialGroupID = dt.getLong("MaterialGroupID");
				Long divisionID = dt.getLong("DivisionID");
				Long baseUnitID = dt.getLong("BaseUnitID");

				BigDecimal fullMonthPrice = dt.getNumeric("FullMonthPrice");
				BigDecimal stockQuantity = dt.getNumeric("StockQuantity");
				BigDecimal stockValue = dt.getNumeric("StockValue");
				BigDecimal movingValue = dt.getNumeric("MovingValue");
				BigDecimal proSettle = dt.getNumeric("ProSettle");

				resultDtl.setPlantID(plantID);
				resultDtl.setMaterialID(materialID);
				resultDtl.setValuationTypeID(valuationTypeID);
				resultDtl.setSalesOrderID(salesOrderID);
				resultDtl.setSalesOrderDtlID(salesOrderDtlID);
				resultDtl.setSaleOrderItemNumber(saleOrderItemNumber);
				resultDtl.setWBSElementID(wbsElementID);

				resultDtl.setMaterialCode(materialCode);
				resultDtl.setMaterialName(materialName);
				resultDtl.setMaterialGroupID(materialGroupID);
				resultDtl.setMaterialTypeID(materialTypeID);
				resultDtl.setDivisionID(divisionID);
				resultDtl.setBaseUnitID(baseUnitID);

				resultDtl.setFullMonthPrice(fullMonthPrice);
				resultDtl.setStockQuantity(stockQuantity);
				resultDtl.setStockValue(stockValue);
				resultDtl.setMovingValue(movingValue);
				resultDtl.setProSettle(proSettle);

				// 显示期间与状态
				resultDtl.setFiscalYear(fiscalYear);
				resultDtl.setFiscalPeriod(fiscalPeriod);
				resultDtl.setCompanyCodeID(companyCodeID);
				resultDtl.setFiscalYearPeriod(this.fiscalYearPeriod);

				// A status from another period is not copied, so the row stays blank until
				// fillMLStatus fills it.
				if (fiscalYearPeriod == rowFiscalYearPeriod) {
					resultDtl.setMLStatus(mlStatus);
				}

				this.resultMap.put(plantMaterialKey, resultDtl);

				// 物料范围与评估范围
				if (!this.materialIDs.contains(materialID)) {
					this.materialIDs.add(materialID);
				}
				if (!this.plantIDs.contains(plantID)) {
					this.plantIDs.add(plantID);
				}
			}
		}
	}

	private void sortResultTable(DataTable dt) throws Throwable {
		// Ascending by material, plant, valuation type, sales order, item ID, item number and WBS.
		SortCriteria[] sorteds = {

				new SortCriteria("MaterialID", true), new SortCriteria("PlantID", true),
				new SortCriteria("ValuationTypeID", true),
				new SortCriteria("SalesOrderID", true), new SortCriteria("SalesOrderDtlID", true),
				new SortCriteria("SaleOrderItemNumber", true), new SortCriteria("WBSElementID", true)

		};

		dt.setSort(sorteds);
	}

	/**
	 * Adds one IN condition on the ml alias for each range with a positive bound; each
	 * comma-separated ID list becomes parameters through SqlStringUtil.genMultiParameters. Only
	 * the material condition is left out when its list is empty.
	 */
	private SqlString buildFilterSql() throws Throwable {

		SqlString sql = new SqlString();

		if (this.fromMaterialID > 0 || this.toMaterialID > 0) {
			// 取区间的材料
			String materialIDs = materialIdList();

			if ((materialIDs.length() > 0) && (!materialIDs.isEmpty())) {
				sql.append(" and ml.MaterialID in ( ").append(SqlStringUtil.genMultiParameters(materialIDs)).append(" )");
			}

		}

		if (this.fromMaterialTypeID > 0 || this.toMaterialTypeID > 0) {
			String materialTypeIDs = materialTypeIdList();
			sql.append(" and ml.MaterialTypeID in ( ").append(SqlStringUtil.genMultiParameters(materialTypeIDs)).append(" )");
		}

		if (this.fromMaterialGroupID > 0 || this.toMaterialGroupID > 0) {
			String materialGroupIDs = materialGroupIdList();
			sql.append(" and ml.MaterialGroupID in (").append(SqlStringUtil.genMultiParameters(materialGroupIDs)).append(" )");
		}

		if (this.fromDivisionID > 0 || this.toDivisionID > 0) {
			String divisionIDs = divisionIdList();

			sql.append(" and ml.DivisionID in ( ").append(SqlStringUtil.genMultiParameters(divisionIDs)).append(" )");
		}

		if (this.fromValuationTypeID > 0 || this.toValuationTypeID > 0) {

			String valuationTypeIDs = valuationTypeIdList();
			sql.append(" and ml.ValuationTypeID in ( ").append(SqlStringUtil.genMultiParameters(valuationTypeIDs)).append(" )");
		}

		if (this.fromWBSID > 0 || this.toWBSID > 0) {
			String wbsIDs = wbsIdList();
			sql.append(" and ml.WBSElementID in ( ").append(SqlStringUtil.genMultiParameters(wbsIDs)).append(" )");
		}

		if (this.fromSaleOrderID > 0 || this.toSaleOrderID > 0) {
			String saleOrderIDs = saleOrderIdList();
			sql.append(" and ml.SalesOrderID in ( ").append(SqlStringUtil.genMultiParameters(saleOrderIDs)).append(" )");
		}

		if (this.fromSaleOrderDtlID > 0 || this.toSaleOrderDtlID > 0) {
			String saleOrderDtlIDs = saleOrderDtlIdList();
			sql.append(" and ml.SalesOrderDtlID in ( ").append(SqlStringUtil.genMultiParameters(saleOrderDtlIDs)).append(" )");
		}

		return sql;
	}

	/**
	 * Stops the report when the company has no material period record; otherwise stores its
	 * posting period and copies report year, period, company and plant to the result header.
	 */
	private void loadMaterialPeriod() throws Throwable {
		EMM_MaterialPeriod period = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(this.companyCodeID)
				.load();
		if (period == null) {
			throw new Exception("该公司代码没有设置记账参数");
		}

		this.settingFiscalYearPeriod = period.getFiscalYearPeriod();

		resultBill.setHeadFiscalYear(fiscalYear);
		resultBill.setHeadFiscalPeriod(fiscalPeriod);
		resultBill.setHeadCompanyCodeID(companyCodeID);
		resultBill.setHeadPlantID(plantID);
	}

	/**
	 * Resolves the material range into comma-separated IDs: one bound alone selects that material,
	 * both bounds select every material whose code lies between the two codes inclusive; e.g. OIDs
	 * 5 and 9 build ",5,9" and substring(1) returns "5,9". No bound or no match gives an empty
	 * string.
	 */
	private String materialIdList() throws Throwable {
		List<BK_Material> materials = null;
		String materialIDs = "";
		if (this.fromMaterialID > 0 && this.toMaterialID <= 0) {
			materials = BK_Material.loader(this.getMidContext()).OID(this.fromMaterialID).loadList();
		} else if (this.fromMaterialID <= 0 && this.toMaterialID > 0) {
			materials = BK_Material.loader(this.getMidContext()).OID(this.toMaterialID).loadList();
		} else if (this.fromMaterialID > 0 && this.toMaterialID > 0) {
			String fromCode = BK_Material.load(this.getMidContext(), this.fromMaterialID).getCode();
			String toCode = BK_Material.load(this.getMidContext(), this.toMaterialID).getCode();

			materials = BK_Material.loader(this.getMidContext()).Code(">=", fromCode).Code("<=", toCode).loadList();
		}

		if (!CollectionUtils.isEmpty(materials)) {
			for (BK_Material m : materials) {
				materialIDs = materialIDs + "," + m.getOID().toString();
			}

			return materialIDs.substring(1);
		}

		return materialIDs;
	}

	/**
	 * Same range rule as materialIdList, for material types by code.
	 */
	private String materialTypeIdList() throws Throwable {
		List<BK_MaterialType> materialTypes = null;
		String materialTypeIDs = "";
		if (this.fromMaterialTypeID > 0 && this.toMaterialTypeID <= 0) {
			materialTypes = BK_MaterialType.loader(this.getMidContext()).OID(this.fromMaterialTypeID).loadList();
		} else if (this.fromMaterialTypeID <= 0 && this.toMaterialTypeID > 0) {
			materialTypes = BK_MaterialType.loader(this.getMidContext()).OID(this.toMaterialTypeID).loadList();
		} else if (this.fromMaterialTypeID > 0 && this.toMaterialTypeID > 0) {
			String fromCode = BK_MaterialType.load(this.getMidContext(), this.fromMaterialTypeID).getCode();
			String toCode = BK_MaterialType.load(this.getMidContext(), this.toMaterialTypeID).getCode();

			materialTypes = BK_MaterialType.loader(this.getMidContext()).Code(">=", fromCode).Code("<=", toCode)
					.loadList();
		}

		if (!CollectionUtils.isEmpty(materialTypes)) {
			for (BK_MaterialType m : materialTypes) {
				materialTypeIDs = materialTypeIDs + "," + m.getOID().toString();
			}

			return materialTypeIDs.substring(1);
		}

		return materialTypeIDs;
	}

	/**
	 * Same range rule for global valuation types, compared by UseCode.
	 */
	private String valuationTypeIdList() throws Throwable {
		List<EMM_GlobalValuationTypes> valuationTypes = null;
		String valuationTypeIDs = "";
		if (this.fromValuationTypeID > 0 && this.toValuationTypeID <= 0) {
			valuationTypes = EMM_GlobalValuationTypes.loader(this.getMidContext()).OID(this.fromValuationTypeID)
					.loadList();
		} else if (this.fromValuationTypeID <= 0 && this.toValuationTypeID > 0) {
			valuationTypes = EMM_GlobalValuationTypes.loader(this.getMidContext()).OID(this.toValuationTypeID)
					.loadList();
		} else if (this.fromValuationTypeID > 0 && this.toValuationTypeID > 0) {
			String fromCode = EMM_GlobalValuationTypes.load(this.getMidContext(), this.fromValuationTypeID)
					.getUseCode();
			String toCode = EMM_GlobalValuationTypes.load(this.getMidContext(), this.toValuationTypeID).getUseCode();

			valuationTypes = EMM_GlobalValuationTypes.loader(this.getMidContext()).UseCode(">=", fromCode)
					.UseCode("<=", toCode).loadList();
		}

		if (!CollectionUtils.isEmpty(valuationTypes)) {
			for (EMM_GlobalValuationTypes m : valuationTypes) {
				valuationTypeIDs = valuationTypeIDs + "," + m.getOID().toString();
			}

			return valuationTypeIDs.substring(1);
		}

		return valuationTypeIDs;
	}

	/**
	 * Same range rule for valuation classes by code, returning their SOIDs as a list for in-memory
	 * filtering; empty when no bound is set.
	 */
	private List<Long> valuationClassIdList(Long fromValuationClassID, Long toValuationClassID) throws Throwable {
		List<EGS_ValuationClass> valuationClassList = null;
		List<Long> valuationClassIDList = new ArrayList<>();
		if (fromValuationClassID > 0 && toValuationClassID <= 0) {
			valuationClassList = EGS_ValuationClass.loader(this.getMidContext()).SOID(fromValuationClassID).loadList();
		} else if (fromValuationClassID <= 0 && toValuationClassID > 0) {
			valuationClassList = EGS_ValuationClass.loader(this.getMidContext()).SOID(toValuationClassID).loadList();
		} else if (fromValuationClassID > 0 && toValuationClassID > 0) {
			String fromCode = EGS_ValuationClass.load(this.getMidContext(), fromValuationClassID).getCode();
			String toCode = EGS_ValuationClass.load(this.getMidContext(), toValuationClassID).getCode();

			valuationClassList = EGS_ValuationClass.loader(this.getMidContext()).Code(">=", fromCode).Code("<=", toCode)
					.loadList();
		}

		if (!CollectionUtils.isEmpty(valuationClassList)) {
			for (EGS_ValuationClass valuationClass : valuationClassList) {
				valuationClassIDList.add(valuationClass.getSOID());
			}
		}

		return valuationClassIDList;
	}

	/**
	 * Same range rule for material groups by code.
	 */
	private String materialGroupIdList() throws Throwable {
		List<BK_MaterialGroup> list = null;
		String materialIDs = "";
		if (this.fromMaterialGroupID > 0 && this.toMaterialGroupID <= 0) {
			list = BK_MaterialGroup.loader(this.getMidContext()).OID(this.fromMaterialGroupID).loadList();
		} else if (this.fromMaterialGroupID <= 0 && this.toMaterialGroupID > 0) {
			list = BK_MaterialGroup.loader(this.getMidContext()).OID(this.toMaterialGroupID).loadList();
		} else if (this.fromMaterialGroupID > 0 && this.toMaterialGroupID > 0) {
			String fromCode = BK_MaterialGroup.load(this.getMidContext(), this.fromMaterialGroupID).getCode();
			String toCode = BK_MaterialGroup.load(this.getMidContext(), this.toMaterialGroupID).getCode();

			list = BK_MaterialGroup.loader(this.getMidContext()).Code(">=", fromCode).Code("<=", toCode).loadList();
		}

		if (!CollectionUtils.isEmpty(list)) {
			for (BK_MaterialGroup m : list) {
				materialIDs = materialIDs + "," + m.getOID().toString();
			}

			return materialIDs.substring(1);
		}

		return materialIDs;
	}

	/**
	 * Same range rule for divisions by code.
	 */
	private String divisionIdList() throws Throwable {
		List<BK_Division> list = null;
		String materialIDs = "";
		if (this.fromDivisionID > 0 && this.toDivisionID <= 0) {
			list = BK_Division.loader(this.getMidContext()).OID(this.fromDivisionID).loadList();
		} else if (this.fromDivisionID <= 0 && this.toDivisionID > 0) {
			list = BK_Division.loader(this.getMidContext()).OID(this.toDivisionID).loadList();
		} else if (this.fromDivisionID > 0 && this.toDivisionID > 0) {
			String fromCode = BK_Division.load(this.getMidContext(), this.fromDivisionID).getCode();
			String toCode = BK_Division.load(this.getMidContext(), this.toDivisionID).getCode();

			list = BK_Division.loader(this.getMidContext()).Code(">=", fromCode).Code("<=", toCode).loadList();
		}

		if (!CollectionUtils.isEmpty(list)) {
			for (BK_Division m : list) {
				materialIDs = materialIDs + "," + m.getOID().toString();
			}

			return materialIDs.substring(1);
		}

		return materialIDs;
	}

	/**
	 * Same range rule for WBS elements, compared by UseCode.
	 */
	private String wbsIdList() throws Throwable {
		List<EPS_WBSElement> list = null;
		String wbsIDs = "";
		if (this.fromWBSID > 0 && this.toWBSID <= 0) {
			list = EPS_WBSElement.loader(this.getMidContext()).OID(this.fromWBSID).loadList();
		} else if (this.fromWBSID <= 0 && this.toWBSID > 0) {
			list = EPS_WBSElement.loader(this.getMidContext()).OID(this.toWBSID).loadList();
		} else if (this.fromWBSID > 0 && this.toWBSID > 0) {
			String fromCode = EPS_WBSElement.load(this.getMidContext(), this.fromWBSID).getUseCode();
			String toCode = EPS_WBSElement.load(this.getMidContext(), this.toWBSID).getUseCode();

			list = EPS_WBSElement.loader(this.getMidContext()).UseCode(">=", fromCode).UseCode("<=", toCode).loadList();
		}

		if (!CollectionUtils.isEmpty(list)) {
			for (EPS_WBSElement m : list) {
				wbsIDs = wbsIDs + "," + m.getOID().toString();
			}

			return wbsIDs.substring(1);
		}

		return wbsIDs;
	}

	/**
	 * Same range rule for sales orders, compared by document number.
	 */
	private String saleOrderIdList() throws Throwable {
		List<ESD_SaleOrderHead> list = null;
		String saleOrderIDs = "";
		if (this.fromSaleOrderID > 0 && this.toSaleOrderID <= 0) {
			list = ESD_SaleOrderHead.loader(this.getMidContext()).OID(this.fromSaleOrderID).loadList();
		} else if (this.fromSaleOrderID <= 0 && this.toSaleOrderID > 0) {
			list = ESD_SaleOrderHead.loader(this.getMidContext()).OID(this.toSaleOrderID).loadList();
		} else if (this.fromSaleOrderID > 0 && this.toSaleOrderID > 0) {
			String fromDocNumber = ESD_SaleOrderHead.load(this.getMidContext(), this.fromSaleOrderID)
					.getDocumentNumber();
			String toDocNumber = ESD_SaleOrderHead.load(this.getMidContext(), this.toSaleOrderID).getDocumentNumber();

			list = ESD_SaleOrderHead.loader(this.getMidContext()).DocumentNumber(">=", fromDocNumber)
					.DocumentNumber("<=", toDocNumber).loadList();
		}

		if (!CollectionUtils.isEmpty(list)) {
			for (ESD_SaleOrderHead m : list) {
				saleOrderIDs = saleOrderIDs + "," + m.getOID().toString();
			}

			return saleOrderIDs.substring(1);
		}

		return saleOrderIDs;
	}

	/**
	 * Same range rule for sales-order items, compared by their document number.
	 */
	private String saleOrderDtlIdList() throws Throwable {
		List<ESD_SaleOrderDtl> list = null;
		String saleOrderDtlIDs = "";
		if (this.fromSaleOrderDtlID > 0 && this.toSaleOrderDtlID <= 0) {
			list = ESD_SaleOrderDtl.loader(this.getMidContext()).OID(this.fromSaleOrderDtlID).loadList();
		} else if (this.fromSaleOrderDtlID <= 0 && this.toSaleOrderDtlID > 0) {
			list = ESD_SaleOrderDtl.loader(this.getMidContext()).OID(this.toSaleOrderDtlID).loadList();
		} else if (this.fromSaleOrderDtlID > 0 && this.toSaleOrderDtlID > 0) {
			String fromDocNumber = ESD_SaleOrderDtl.load(this.getMidContext(), this.fromSaleOrderDtlID)
					.getDocumentNumber();
			String toDocNumber = ESD_SaleOrderDtl.load(this.getMidContext(), this.toSaleOrderDtlID).getDocumentNumber();

			list = ESD_SaleOrderDtl.loader(this.getMidContext()).DocumentNumber(">=", fromDocNumber)
					.DocumentNumber("<=", toDocNumber).loadList();
		}

		if (!CollectionUtils.isEmpty(list)) {
			for (ESD_SaleOrderDtl m : list) {
				saleOrderDtlIDs = saleOrderDtlIDs + "," + m.getOID().toString();
			}

			return saleOrderDtlIDs.substring(1);
		}

		return saleOrderDtlIDs;
	}

	/**
	 * Reads the report parameters and creates the result document, maps and lists that every other
	 * step uses, so it must run first.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void loadParameters() throws Throwable {
		resultBill = newBillEntity(CO_MLPriceAndValueResult.class);
		this.fiscalYear = TypeConvertor.toInteger(this.getMidContext().getParas("_FiscalYear"));
		this.fiscalPeriod = TypeConvertor.toInteger(this.getMidContext().getParas("_FiscalPeriod"));
		// E.g. fiscal year 12 and period 3 give 12003.
		this.fiscalYearPeriod = this.fiscalYear * 1000 + this.fiscalPeriod;
		this.companyCodeID = TypeConvertor.toLong(this.getMidContext().getParas("_CompanyCodeID"));

		// 上一期间
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
		// The previous period comes from PeriodFormula with the company's period type.
		this.previousFiscalYearPeriod = new PeriodFormula(this).getPreviousFiscalYearPeriod(
				companyCode.getPeriodTypeID(), this.fiscalYear, this.fiscalPeriod);

		// 工厂
		this.plantID = TypeConvertor.toLong(this.getMidContext().getParas("_PlantID"));

		// 材料
		this.fromMaterialID = TypeConvertor.toLong(this.getMidContext().getParas("_FromMaterialID"));
		this.toMaterialID = TypeConvertor.toLong(this.getMidContext().getParas("_ToMaterialID"));
		this.fromMaterialTypeID = TypeConvertor
				.toLong(this.getMidContext().getParas("_FromMaterialTypeID"));
		this.toMaterialTypeID = TypeConvertor
				.toLong(this.getMidContext().getParas("_ToMaterialTypeID"));

		// 评估范围
		this.fromValuationTypeID = TypeConvertor
				.toLong(this.getMidContext().getParas("_FromValuationTypeID"));
		this.toValuationTypeID = TypeConvertor
				.toLong(this.getMidContext().getParas("_ToValuationTypeID"));
		this.fromValuationClassID = TypeConvertor
				.toLong(this.getMidContext().getParas("_FromValuationClassID"));
		this.toValuationClassID = TypeConvertor
				.toLong(this.getMidContext().getParas("_ToValuationClassID"));

		this.fromMaterialGroupID = TypeConvertor
				.toLong(this.getMidContext().getParas("_FromMaterialGroupID"));
		this.toMaterialGroupID = TypeConvertor
				.toLong(this.getMidContext().getParas("_ToMaterialGroupID"));
		this.fromDivisionID = TypeConvertor.toLong(this.getMidContext().getParas("_FromDivisionID"));
		this.toDivisionID = TypeConvertor.toLong(this.getMidContext().getParas("_ToDivisionID"));

		this.fromSaleOrderID = TypeConvertor.toLong(this.getMidContext().getParas("_FromSaleOrderID"));
		this.toSaleOrderID = TypeConvertor.toLong(this.getMidContext().getParas("_ToSaleOrderID"));

		this.fromSaleOrderDtlID = TypeConvertor
				.toLong(this.getMidContext().getParas("_FromSaleOrderDtlID"));
		this.toSaleOrderDtlID = TypeConvertor.toLong(this.getMidContext().getParas("_ToSaleOrderDtlID"));

		this.fromWBSID = TypeConvertor.toLong(this.getMidContext().getParas("_FromWBSID"));
		this.toWBSID = TypeConvertor.toLong(this.getMidContext().getParas("_ToWBSID"));

		resultMap = new HashMap<String, ECO_MLPriceAndValueResult>();
		fiMaterialMap = new HashMap<String, EGS_Material_FI_H>();
		valuationAreaMap = new HashMap<String, AbstractTableEntity>();

		ledgerDtlMap = new HashMap<String, List<ECO_MaterialLedgerDtl>>();

		plantStatusMap = new HashMap<>();
		previousPlantStatusMap = new HashMap<>();
		materialIDs = new ArrayList<>();
		plantIDs = new ArrayList<>();
	}

	/**
	 * Computes each remaining row's periodic price and its percentage difference from the
	 * reference price.
	 */
	private void calcPeriodicPrice() throws Throwable {
		if (this.resultMap.size() > 0) {
			List<ECO_MLPriceAndValueResult> resultList = this.resultBill.eco_mLPriceAndValueResults();
			for (ECO_MLPriceAndValueResult r : resultList) {
				DecimalFormat df = new DecimalFormat("0.00%");// 格式化小数

				String priceType = r.getPriceType();
				BigDecimal standardPrice = r.getStandardPrice();
				BigDecimal movingPrice = r.getMovingPrice();
				BigDecimal balanceQty = r.getBalanceQty();
				BigDecimal balanceQtyMoney = r.getBalanceQtyMoney();
				BigDecimal periodicPrice = BigDecimal.ZERO;

				// Periodic price = closing money / closing quantity, 2 decimals, half up, set only
				// when both are positive; e.g. 1000 / 3 gives 333.33.
				if (balanceQty.compareTo(BigDecimal.ZERO) > 0 && balanceQtyMoney.compareTo(BigDecimal.ZERO) > 0) {
					periodicPrice = balanceQtyMoney.divide(balanceQty, 2, BigDecimal.ROUND_HALF_UP);
					r.setPeriodicPrice(periodicPrice);
				}

				// S rows compare with the standard price, V rows with the moving price, to 4
				// decimals formatted as 0.00%: periodic 110 against 100 gives 0.1000, shown as
				// 10.00%. A zero reference leaves it unset; an unset periodic price of 0 shows
				// -100.00%.
				if (priceType.equalsIgnoreCase("S")) {
					if (standardPrice.compareTo(BigDecimal.ZERO) != 0) {
						// 期间单价与标准价格比
						r.setPercentageDiff(df.format(
								periodicPrice.subtract(standardPrice).divide(standardPrice, 4, BigDecimal.ROUND_HALF_UP)));
					}
				} else if (priceType.equalsIgnoreCase("V")) {
					if (movingPrice.compareTo(BigDecimal.ZERO) != 0) {
						r.setPercentageDiff(
								df.format(periodicPrice.subtract(movingPrice).divide(movingPrice, 4, BigDecimal.ROUND_HALF_UP)));
					}
				}
			}
		}
	}

	/**
	 * Comma-joined OIDs of the sales orders with the given OID, trailing comma removed; "0" when
	 * the loader returns null.
	 */
	public String getFromOIDBySaleOrderIDFilter(Long fromID) throws Throwable {
		StringBuilder ids = new StringBuilder();
		List<ESD_SaleOrderHead> salesOrders = ESD_SaleOrderHead.loader(_context).OID(fromID).loadList();
		if (salesOrders != null) {
			for (ESD_SaleOrderHead salesOrder : salesOrders) {
				ids = ids.append(salesOrder.getOID() + ",");
			}
			return ids.substring(0, ids.length() - 1);
		} else {
			return "0";
		}
	}

	/**
	 * Same as getFromOIDBySaleOrderIDFilter, for the upper bound of the range.
	 */
	public String getToIDBySaleOrderIDFilter(Long toID) throws Throwable {
		StringBuilder ids = new StringBuilder();
		List<ESD_SaleOrderHead> salesOrders = ESD_SaleOrderHead.loader(_context).OID(toID).loadList();
		if (salesOrders != null) {
			for (ESD_SaleOrderHead salesOrder : salesOrders) {
				ids = ids.append(salesOrder.getOID() + ",");
			}
			return ids.substring(0, ids.length() - 1);
		} else {
			return "0";
		}
	}

	/**
	 * Material IDs of all document rows, duplicates kept: the string starts as "0" and
	 * substring(2) drops the leading "0,", so IDs 5 and 9 give "5,9"; an empty document gives "0".
	 */
	public String getMaterialIDStr(CO_MLPriceAndValueResult doc) throws Throwable {
		List<ECO_MLPriceAndValueResult> billList = doc.eco_mLPriceAndValueResults();
		String materialIDStr = "0";
		if (!CollectionUtils.isEmpty(billList)) {
			for (ECO_MLPriceAndValueResult bill : billList) {
				materialIDStr = materialIDStr + "," + bill.getMaterialID();
			}
			return materialIDStr.substring(2);
		}
		return materialIDStr;
	}

	/**
	 * Material IDs in row order; an empty document gives the single-element array {0}.
	 */
	public Long[] getMaterialIDs(CO_MLPriceAndValueResult doc) throws Throwable {
		List<ECO_MLPriceAndValueResult> billList = doc.eco_mLPriceAndValueResults();
		int len = billList.size();
		Long[] materialIds = new Long[len];
		if (!CollectionUtils.isEmpty(billList)) {
			for (int i = 0; i < len; i++) {
				materialIds[i] = billList.get(i).getMaterialID();
			}
			return materialIds;
		}
		return new Long[] { 0L };
	}

	/**
	 * Valuation type IDs of all rows, built like getMaterialIDStr; an empty document gives "0".
	 */
	public String getvaluationTypeIDStr(CO_MLPriceAndValueResult doc) throws Throwable {
		List<ECO_MLPriceAndValueResult> billList = doc.eco_mLPriceAndValueResults();
		String valuationTypeIDStr = "0";
		if (!CollectionUtils.isEmpty(billList)) {
			for (ECO_MLPriceAndValueResult bill : billList) {
				valuationTypeIDStr = valuationTypeIDStr + "," + bill.getValuationTypeID().toString();
			}
			return valuationTypeIDStr.substring(2);
		}
		return valuationTypeIDStr;
	}

	/**
	 * Lists the company's periods from its initial material period through the posting period,
	 * newest first, each written twice with a comma and separated by semicolons; e.g. 12003 and
	 * 12002 give "12003,12003;12002,12002". A company ID of 0 or less yields an empty string.
	 */
	public String getMLFiscalYearPeriodList(Long companyCodeID) throws Throwable {
		String yearPeriodList = "";
		List<EGS_PeriodTypeDetailList> detailList = null;

		if (companyCodeID > 0) {
			EMM_MaterialPeriod period = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
					.load();
			int startYearPeriod = period.getInitializeFiscalYearPeriod();
			int lastYearPeriod = period.getFiscalYearPeriod();

			Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
			detailList = EGS_PeriodTypeDetailList.loader(this.getMidContext()).PeriodTypeID(periodTypeID)
					.FiscalYearPeriod(">=", startYearPeriod).FiscalYearPeriod("<=", lastYearPeriod)
					.orderBy("FiscalYearPeriod").desc().loadList();
		}

		if (!CollectionUtils.isEmpty(detailList)) {
			for (EGS_PeriodTypeDetailList dl : detailList) {
				String yearPeriod = String.valueOf(dl.getFiscalYear() * 1000 + dl.getFiscalPeriod());
				// Skips a period already listed, found as ",p;" from its second copy, and periods
				// outside 1 to 12.
				if (yearPeriodList.indexOf("," + yearPeriod + ";") < 0 && dl.getFiscalPeriod() > 0
						&& dl.getFiscalPeriod() <= 12) {

					yearPeriodList = yearPeriodList + yearPeriod + "," + yearPeriod + ";";
				}
			}

			if (yearPeriodList.length() > 0) {
				yearPeriodList = yearPeriodList.substring(0, yearPeriodList.length() - 1);// 去除末尾的‘;’
			}

		}

		return yearPeriodList;
	}
}
