/*
 * Reconciles general-ledger stock account balances against material-ledger stock values for one
 * company code, fiscal year and period, and shows the result as a report form.
 * getCO_ActAndMatSubLedger stores the company code, year and period in fields and resolves the
 * account and valuation class ranges. fillAccountRpts then adds one report row per stock account
 * with its period-end local currency balance, and fillMaterialMoney sets each row's material money
 * and difference. Material money comes from getMLInventoryDtlDataBalance, which builds inventory
 * detail rows from material-ledger price analysis data, filters them by valuation class and fills
 * stock money and quantity from material-ledger period balances. showMLInventoryDtl reuses the
 * same builder to open the detail form for a single account.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_ActAndMatSubLedgerBalance_Rpt;
import com.vellelia.erp.billentity.CO_InventoryDtlBalance_Rpt;
import com.vellelia.erp.billentity.ECO_ActAndMatSubLedgerBalance_Rpt;
import com.vellelia.erp.billentity.ECO_InventoryDtlBalance_Rpt;
import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.co.ml.intero.IAccountAndMLStockSubLedger;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * 总账与库存明细账余额核对
 *
 */
public class AccountAndMLStockSubLedgerBalance extends EntityContextAction {

	/**
	 * Report entity created anew by each getCO_ActAndMatSubLedger run; fillAccountRpts adds its
	 * rows and fillMaterialMoney updates them.
	 */
	private CO_ActAndMatSubLedgerBalance_Rpt balanceRpt;
	/**
	 * Valuation class filter from the last getCO_ActAndMatSubLedger run. When it is null or empty,
	 * getMLInventoryDtlDataBalance applies no valuation class filtering, as happens on an instance
	 * used only through showMLInventoryDtl.
	 */
	private List<Long> valuationClassIDs;

	/**
	 * Per instance, so each run keeps its own values. getCO_ActAndMatSubLedger assigns these
	 * three fields, and fillAccountRpts and fillMaterialMoney read them instead of their own
	 * parameters.
	 */
	private int fiscalYear;

	private int fiscalPeriod;

	private Long companyCodeID;

	public AccountAndMLStockSubLedgerBalance(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Entry point for the balance check. A range bound of zero or below counts as not set. Fiscal
	 * year and period are combined as year times 1000 plus period, so year 7 and period 3 give
	 * 7003, the form the balance tables are queried with.
	 */
	public void getCO_ActAndMatSubLedger(Long companyCodeID,Long valuationClassFromID,Long valuationClassToID,Long accountFromID,Long accountToID,int fiscalYear,int fiscalPeriod,long ledgerID) throws Throwable {
		ExtensionExport export = new ExtensionExport();
		// Registered IAccountAndMLStockSubLedger extensions get the call first, with the same
		// arguments and the shared export object.
		ExtensionPoint.invoke(IAccountAndMLStockSubLedger.class, as->as.getCO_ActAndMatSubLedger(new ExtensionProxy(this._context).getRichDocumentContext(), export,  companyCodeID, valuationClassFromID, valuationClassToID, accountFromID, accountToID, fiscalYear, fiscalPeriod, ledgerID));
		// When the export is marked as override after the extensions run, the default
		// reconciliation and the form display are skipped entirely.
		if(export.isOverride()) {
			return;
		}
		balanceRpt = this.newBillEntity(CO_ActAndMatSubLedgerBalance_Rpt.class);
		
		// These must be assigned before the fill methods run, because those methods read the
		// fields rather than arguments.
		this.companyCodeID = companyCodeID;
		this.fiscalYear = fiscalYear;
		this.fiscalPeriod = fiscalPeriod;

		// The companyCodeID field set above is also read here: loadAccountIDs uses it when both
		// account bounds are given. The result is null when no bound is set, and fillAccountRpts
		// then uses every BSX debit account.
		Long[] accountIDs = this.loadAccountIDs(accountFromID, accountToID);

		// loadValuationClassIDs already stores the list in the same field, and this assignment
		// keeps the returned reference.
		valuationClassIDs = this.loadValuationClassIDs(valuationClassFromID, valuationClassToID);

		int fiscalYearPeriod = TypeConvertor.toInteger(fiscalYear * 1000 + fiscalPeriod);

		// The material period settings are looked up to confirm the company code has posting
		// parameters; without them the run stops with an ERPException before any report row is
		// built.
		EMM_MaterialPeriod period = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(this.companyCodeID).load();
		if (period == null) {
			throw new ERPException(this.getEnv(), "该公司代码没有设置记账参数");
		}

		// Order matters: fillMaterialMoney walks the rows that fillAccountRpts adds, so calling it
		// first would find none and return.
		fillAccountRpts(accountIDs, fiscalYearPeriod, ledgerID);

		fillMaterialMoney(period);

		// 弹出物料账余额核对窗体
		JSONObject formData = new JSONObject();
		// The form is opened with an empty parameter set; the report document itself travels in
		// the doc entry as JSON.
		Paras paras = new Paras();
		formData.put("formKey", CO_ActAndMatSubLedgerBalance_Rpt.class.getSimpleName());
		formData.put("doc", balanceRpt.document.toJSON());
		formData.put("para", paras.toJSON());
		// Appending the FormShow command to the current document is what makes the client open the
		// reconciliation form, filled with the rows built above.
		this.getDocument().appendUICommand(new UICommand("FormShow", formData));
	}

	/**
	 * 填入会计科目数据
	 * 
	 * @param accountIDs
	 * @throws Throwable
	 */
	private void fillAccountRpts(Long[] accountIDs, int fiscalYearPeriod, Long ledgerID) throws Throwable {
		// 查找“库存增加/借”
		Long transactionKeyID = EGS_TransactionKey.loader(this._context).Code("BSX").load().getOID();
		// 获取会计科目表
		Long accountChartID = BK_CompanyCode.load(_context, companyCodeID).getAccountChartID();
		// 获取科目表相关的业务配置
		Long accountHeadID = EGS_TransactionKeyAccountHead.loader(this._context)
				.AccountChartID(accountChartID).TransactionKeyID(transactionKeyID).load().getOID();
		// 获取科目配置明细
		List<EGS_TransactionKeyAccountDtl> dtlList = EGS_TransactionKeyAccountDtl.loader(this._context)
				.SOID(accountHeadID).loadList();
		// Both ID strings are built as comma-prefixed lists, so debit accounts 11 and 12 give
		// ",11,12"; substring(1) later drops the leading comma.
		String debitAccountIDs = "";
		// 匹配的库存科目
		String matchedAccountIDs = "";
		// With no BSX detail rows both strings stay empty and the substring(1) call below throws,
		// so the BSX configuration of the company code's account chart needs at least one detail
		// row.
		if (!CollectionUtils.isEmpty(dtlList)) {
			List<Long> debitAccountIDList = new ArrayList<Long>();
			for (EGS_TransactionKeyAccountDtl dtl : dtlList) {
				Long debitAccountID = dtl.getDebitAccountID();
				debitAccountIDList.add(debitAccountID);
				debitAccountIDs += "," + debitAccountID.toString();
			}
			// accountIDs is null when no account bound was set; then nothing is matched and all
			// BSX debit accounts are used.
			if (accountIDs != null) {
				List<BK_Account> accountList = BK_Account.loader(this._context).OID(accountIDs).loadList();

				for (BK_Account account : accountList) {
					// Only selected accounts that are also BSX debit accounts count: selection
					// {11, 20} with debit accounts {11, 12} matches only 11.
					if (debitAccountIDList.contains(account.getOID())) {
						matchedAccountIDs += "," + account.getOID().toString();
					}
				}
			}

		}
		String accountLikeCondition = "";
		String accountList = "";
		// If the selection matched no debit account, the query falls back to every BSX debit
		// account; selection {20} with debit accounts {11, 12} queries 11 and 12.
		if (matchedAccountIDs.length() > 0) {
			accountList = matchedAccountIDs.substring(1);
		} else {
			accountList = debitAccountIDs.substring(1);
		}

		SqlString sql = new SqlString();
		// The inner query takes voucher balances of the company code's account chart; the outer
		// part sums their period-end first local currency money per account, ledger and company
		// code.
		sql.append(" select BalanceAccountID,LedgerID,CompanyCodeID, SUM(FirstLocalCryMoney_end) as FirstLocalCurrencyMoney_end "
				+ " from ( "
				+ "select h.OID as BalanceID, h.CompanyCodeID, h.FiscalYearPeriod, h.LedgerID, "
				+ " h.AccountID as BalanceAccountID, h.AnalysisString as BalanceAnalysisString, h.FirstLocalCryMoney_end "
				+ "from EFI_VoucherBalance h "
				+ " LEFT JOIN BK_Account k ON h.AccountID = k.SOID "
				+ "LEFT JOIN EFI_Account_CpyCodeDtl p ON h.AccountID = p.SOID AND "
				+ " p.CompanyCodeID = h.CompanyCodeID where h.AccountChartID = ").appendPara(accountChartID).append(" ) b");

		// Because c.AccountID is tested in the WHERE clause, balance rows with no analysis
		// repository entry for the same analysis string and account drop out, as do accounts that
		// are disabled or not in accountList.
		sql.append(" LEFT JOIN EFI_AnalysisRepository c ON b.BalanceAnalysisString = c.AnalysisString "
				+ "AND c.AccountID = b.BalanceAccountID ").append(" where FiscalYearPeriod = ").appendPara(fiscalYearPeriod)
				.append(" AND b.LedgerID = ").appendPara(ledgerID)
				.append(" AND b.CompanyCodeID = ").appendPara(companyCodeID)
				.append(" AND c.AccountID in ( select OID from BK_Account WHERE Enable =").appendPara(1)
				.append(" AND OID in ( ").append(SqlStringUtil.genMultiParameters(accountList.toString())).append(" )")
				.append(" AND AccountChartID = ").appendPara(accountChartID).append(")")
				.append(" AND b.BalanceAccountID <> ").appendPara(-1)
				.append(accountLikeCondition).append(" GROUP BY BalanceAccountID,LedgerID,CompanyCodeID ");

		DataTable resultSet = getResultSet(sql);

		// No matching balances means no report rows, and fillMaterialMoney then returns at once.
		if (resultSet == null || (resultSet != null && resultSet.isEmpty())) {
			return;
		}

		// Sorting by account ID fixes the order in which report rows are created.
		resultSet.setSort(new SortCriteria[] { new SortCriteria("BalanceAccountID", true) });
		resultSet.sort();
		resultSet.beforeFirst();
		while (resultSet.next()) {
			int i = resultSet.getPos();
			// One report row per grouped result row; since ledger and company code are fixed by
			// the query, that is one row per account. Year and period come from the fields set by
			// getCO_ActAndMatSubLedger.
			ECO_ActAndMatSubLedgerBalance_Rpt rpt = balanceRpt.newECO_ActAndMatSubLedgerBalance_Rpt();
			BigDecimal accountMoney = resultSet.getNumeric(i, "FirstLocalCurrencyMoney_end");
			rpt.setAccountID(resultSet.getLong(i, "BalanceAccountID"));
			rpt.setCompanyCodeID(resultSet.getLong(i, "CompanyCodeID"));
			rpt.setAccountMoney(accountMoney);
			rpt.setFiscalYear(fiscalYear);
			rpt.setFiscalPeriod(fiscalPeriod);
		}

	}

	/**
	 * Fills material money and the difference on each row added by fillAccountRpts, building a
	 * separate inventory detail report per account with getMLInventoryDtlDataBalance and totalling
	 * its StockMoney values.
	 */
	private void fillMaterialMoney(EMM_MaterialPeriod period) throws Throwable {
		// 选择科目对应的描述段
		List<ECO_ActAndMatSubLedgerBalance_Rpt> rpts = balanceRpt.eco_actAndMatSubLedgerBalance_Rpts();
		if (CollectionUtils.isEmpty(rpts)) {
			return;
		}
		for (ECO_ActAndMatSubLedgerBalance_Rpt rpt : rpts) {
			Long accountID = rpt.getAccountID();
			List<EFI_AnalysisRepository> analysisRepositoryList = EFI_AnalysisRepository.loader(this._context)
					.AccountID(accountID).loadList();
			// An account without analysis repository entries ends the whole method, so this row
			// and any later rows keep no material money or difference. The check also comes before
			// getMLInventoryDtlDataBalance, which needs at least one material to build its
			// queries.
			if (CollectionUtils.isEmpty(analysisRepositoryList)) {// 若无描述段，则结束处理
				return;
			}

			// Each account gets its own detail entity, so stock money of one account never adds
			// into another.
			CO_InventoryDtlBalance_Rpt inventoryDtlBalanceRpt = newBillEntity(CO_InventoryDtlBalance_Rpt.class);
			getMLInventoryDtlDataBalance(inventoryDtlBalanceRpt, accountID, companyCodeID, fiscalYear,
					fiscalPeriod);
			DataTable dataTable = inventoryDtlBalanceRpt.document.getDataTable("ECO_InventoryDtlBalance_Rpt");
			// Material money starts at zero, so an account whose detail table is missing or empty
			// shows zero material money.
			BigDecimal materialMoney = BigDecimal.ZERO;

			if (dataTable != null && dataTable.size() > 0) {
				dataTable.sort();
				dataTable.beforeFirst();
				while (dataTable.next()) {
					BigDecimal stockMoney = dataTable.getNumeric("StockMoney");
					materialMoney = materialMoney.add(stockMoney);
				}
			}

			rpt.setMaterialMoney(materialMoney);
			// The difference is material money minus account money: account money 100 and material
			// money 80 give -(100 - 80) = -20.
			rpt.setDiffMoney(rpt.getAccountMoney().subtract(materialMoney).negate());
		}
	}

	/**
	 * Opens the inventory detail form for one account, using the same builder as
	 * fillMaterialMoney.
	 */
	public void showMLInventoryDtl(Long accountID, Long companyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {
		// An account ID of zero or below opens nothing.
		if (accountID <= 0) {
			return;
		}

		CO_InventoryDtlBalance_Rpt inventoryDtlBalanceRpt = newBillEntity(CO_InventoryDtlBalance_Rpt.class);
		getMLInventoryDtlDataBalance(inventoryDtlBalanceRpt, accountID, companyCodeID, fiscalYear, fiscalPeriod);
		JSONObject formData = new JSONObject();
		formData.put("formKey", "CO_InventoryDtlBalance_Rpt");
		formData.put("doc", inventoryDtlBalanceRpt.document.toJSON());
		// The detail document is sent as JSON under doc; unlike the reconciliation form, no para
		// entry is added.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", formData));
	}

	/**
	 * Fills the given detail report for one account in three steps: collect the account's
	 * materials and the company code's plants, load material-ledger period balances indexed by
	 * key, then create price rows and filter and value them. Rows are added to and deleted from
	 * the passed entity in place.
	 */
	public void getMLInventoryDtlDataBalance(CO_InventoryDtlBalance_Rpt inventoryDtlBalanceRpt, Long accountID,
			Long companyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {
		// 财务期间
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		// 构造数据源
		HashMap<String, ECO_InventoryDtlBalance_Rpt> rptMap = new HashMap<String, ECO_InventoryDtlBalance_Rpt>();
		// Maps a balance key from PlantMaterialID.getUUID to its row index in the period balance
		// table.
		HashMap<String, Integer> periodMap = new HashMap<String, Integer>();

		List<Long> materialIDs = new ArrayList<>();
		List<Long> plantIDs = new ArrayList<>();
		String materialIDList = "";
		String plantIDList = "";
		// Distinct material IDs of the account's analysis repository entries; the contains check
		// keeps duplicates out of both the list and the comma string.
		List<EFI_AnalysisRepository> list = EFI_AnalysisRepository.loader(_context).AccountID(accountID).loadList();
		for (EFI_AnalysisRepository model : list) {
			Long materialID = model.getMaterialID();
			if (!materialIDs.contains(materialID)) {
				materialIDs.add(materialID);
				materialIDList += "," + materialID;
			}
		}
		// Plants are taken by company code, so every plant of the company code is included whether
		// or not it holds the account's materials.
		List<BK_Plant> plants = BK_Plant.loader(_context).CompanyCodeID(companyCodeID).loadList();
		for (BK_Plant plant : plants) {
			Long plantID = plant.getSOID();
			if (!plantIDs.contains(plantID)) {
				plantIDs.add(plantID);
				plantIDList += "," + plantID;
			}
		}

		// 获取期间余额数据
		DataTable periodBalanceDT = loadMLPeriodBalances(fiscalYearPeriod, materialIDs.toArray(new Long[0]),
				plantIDs.toArray(new Long[0]), periodMap);

		// fillMLPriceRpts needs both strings non-empty, since it cuts the leading comma with
		// substring(1) and an empty string would throw there.
		fillMLPriceRpts(rptMap, materialIDList, plantIDList, inventoryDtlBalanceRpt, accountID, fiscalYearPeriod, companyCodeID, fiscalYear, fiscalPeriod);

		// Price rows are filtered and valued here, after both the price rows and the period
		// balance index exist.
		for (java.util.Map.Entry<String, ECO_InventoryDtlBalance_Rpt> entry : rptMap.entrySet()) {

			ECO_InventoryDtlBalance_Rpt rpt = entry.getValue();
			// Key 由物料标识和价格类型以“_”连接而成，这里拆出价格类型和物料标识
			String[] oIDs = entry.getKey().split("_");
			// 价格类型
			String priceType = oIDs[oIDs.length - 1];
			// OID，通过它来取期末余额信息
			String id = oIDs[0];

			// 根据当前所选会计科目编码所出现的物料的评估类，对所有价格信息进行以下过滤：
			// 如果评估类不为空，是否不在选择的评估参数范围内，如果不在则移除
			if (!CollectionUtils.isEmpty(valuationClassIDs) && !valuationClassIDs.contains(rpt.getValuationClassID())) {
				// A row outside the user's valuation class selection is deleted from the report;
				// its map entry stays, but continue skips its valuation.
				inventoryDtlBalanceRpt.deleteECO_InventoryDtlBalance_Rpt(rpt);
				continue;
			}
			// 评估类是否不在借记科目的配置里，不在则移除
			List<Long> valuationClassIDList = loadDebitValuationClassIDs(accountID, companyCodeID);
			if (!CollectionUtils.isEmpty(valuationClassIDList)
					&& !valuationClassIDList.contains(rpt.getValuationClassID())) {
				inventoryDtlBalanceRpt.deleteECO_InventoryDtlBalance_Rpt(rpt);
				continue;
			}

			// Only the text before the first underscore serves as the balance key, so a key "K_O"
			// gives balance key "K" and price type "O".
			String key = id;
			// Rows with no matching period balance keep no stock money or quantity set here.
			if (periodMap.containsKey(key)) {
				Integer row = periodMap.get(key);
				BigDecimal stockMoney_end = BigDecimal.ZERO;
				// Price type O in any case with MLStatus other than 70 gets zero; any other price
				// type with MLStatus other than 70 takes StockMoney_end; MLStatus 70 takes
				// StockMoney_end plus DiffMoney_end whatever the price type, so end money 500 and
				// difference 20 give 520.
				if (priceType.equalsIgnoreCase("O")
						&& rpt.getMLStatus() != 70) {
					rpt.setStockMoney(stockMoney_end);
				} else {
					if (rpt.getMLStatus() != 70) {
						stockMoney_end = periodBalanceDT.getNumeric(row, "StockMoney_end");
					} else {
						stockMoney_end = periodBalanceDT.getNumeric(row, "StockMoney_end")
								.add(periodBalanceDT.getNumeric(row, "DiffMoney_end"));
					}
					rpt.setStockMoney(stockMoney_end);
				}
				// Quantity is always taken from the balance row, including price type O rows whose
				// money is set to zero.
				BigDecimal StockQuantity_end = periodBalanceDT.getNumeric(row, "StockQuantity_end");
				rpt.setStockQuantity(StockQuantity_end);
			}
		}
	}

	/**
	 * 根据物料账价格分析数据生成库存明细行
	 * 
	 * @param map
	 * @param materialIDList
	 * @param plantIDList
	 * @param rpt
	 * @param accountID
	 * @param fiscalYearPeriod
	 * @throws Throwable
	 */
	private void fillMLPriceRpts(HashMap<String, ECO_InventoryDtlBalance_Rpt> map, String materialIDList,
			String plantIDList, CO_InventoryDtlBalance_Rpt rpt, Long accountID, int fiscalYearPeriod, Long companyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {
		// Reads material-ledger price analysis heads for the given materials and plants in the
		// period, with each material's base unit from BK_Material.
		SqlString sql = new SqlString();
		sql.append(
				" select a.CompanyCodeID AS CompanyCodeID,a.SaleOrderDtlOID AS SaleOrderItemID,a.PlantID AS ValuationAreaID,a.MaterialID AS MaterialID,a.GlobalValuationTypeID AS GlobalValuationTypeID,a.SaleOrderSOID AS SaleOrderSOID,a.SaleOrderItemNumber AS SaleOrderItemNumber,"
						+ "a.WBSElementID AS WBSElementID,a.FiscalYear AS FiscalYear,a.FiscalPeriod AS FiscalPeriod,a.ValuationClassID AS ValuationClassID,a.PriceType AS PriceType,a.MLStatus AS MLStatus,"
						+ "b.BaseUnitID AS BaseUnitID From ECO_MLPriceAnalyseHead a "
						+ " left join BK_Material b on a.MaterialID = b.OID ");

		// Both ID strings arrive comma-prefixed, so substring(1) turns ",5,6" into "5,6" for
		// genMultiParameters.
		sql.append(" where a.MaterialID in ( ").append(SqlStringUtil.genMultiParameters(materialIDList.substring(1)))
				.append(" ) and a.PlantID in ( ").append(SqlStringUtil.genMultiParameters(plantIDList.substring(1)))
				.append(" )").append(" and a.FiscalYearPeriod = ").appendPara(fiscalYearPeriod);

		DataTable resultSet = getResultSet(sql);
		if (resultSet == null || (resultSet != null && resultSet.size() <= 0)) {
			return;
		}
		resultSet.sort();

		resultSet.beforeFirst();
		while (resultSet.next()) {
			Long plantID = resultSet.getLong("ValuationAreaID");
			Long materialID = resultSet.getLong("MaterialID");
			Long SaleOrderSOID = resultSet.getLong("SaleOrderSOID");
			Long GlobalValuationTypeID = resultSet.getLong("GlobalValuationTypeID");
			int SaleOrderItemNumber = resultSet.getInt("SaleOrderItemNumber");
			Long saleOrderItemID = resultSet.getLong("SaleOrderItemID");
			Long wbsElementID = resultSet.getLong("WBSElementID");
			Long ValuationClassID = resultSet.getLong("ValuationClassID");
			int MLStatus = resultSet.getInt("MLStatus");
			// The key is getUUID of plant, material, global valuation type, WBS element and sales
			// order item, with the two middle sales order arguments fixed at 0L and 0, followed by
			// "_" and the price type.
			String key = PlantMaterialID
					.getUUID(plantID, materialID, GlobalValuationTypeID, wbsElementID, 0L, 0, saleOrderItemID) + "_"
					+ resultSet.getString("PriceType");
			Long baseUnitID = resultSet.getLong("BaseUnitID");

			// A repeated key keeps the first row read, so each key yields at most one detail row.
			if (map.containsKey(key)) {
				continue;
			}

			// The new row is added to the report entity and recorded in the map, which
			// getMLInventoryDtlDataBalance then uses to filter and value it.
			ECO_InventoryDtlBalance_Rpt priceRpt = rpt.newECO_InventoryDtlBalance_Rpt();
			priceRpt.setAccountID(accountID);
			priceRpt.setCompanyCodeID(companyCodeID);

			priceRpt.setMaterialID(materialID);
			priceRpt.setValuationAreaID(plantID);
			priceRpt.setGlobalValuationTypeID(GlobalValuationTypeID);
			priceRpt.setBaseUnitID(baseUnitID);
			priceRpt.setSaleOrderSOID(SaleOrderSOID);
			priceRpt.setSaleOrderItemNumber(SaleOrderItemNumber);
			priceRpt.setSaleOrderItemID(saleOrderItemID);
			priceRpt.setWBSElementID(wbsElementID);
			priceRpt.setFiscalYear(fiscalYear);
			priceRpt.setFiscalPeriod(fiscalPeriod);
			priceRpt.setValuationClassID(ValuationClassID);
			priceRpt.setMLStatus(MLStatus);
			map.put(key, priceRpt);
		}
	}

	/**
	 * 获取借记的科目配置对应的描述段里的评估类
	 * 
	 * @param debitAccountID 借记科目ID
	 * @throws Throwable
	 */
	private List<Long> loadDebitValuationClassIDs(Long debitAccountID, Long companyCodeID) throws Throwable {
		// Joins account determination details to their head, the company code through the shared
		// account chart, and the transaction key, so that only code BSX is read.
		SqlString sql = new SqlString();
		sql.append(
				" select a.ValuationClassID from EGS_TransactionKeyAccountDtl a " + " inner join EGS_TransactionKeyAccountHead b"
						+ " on a.soid = b.SOID " + " inner join BK_CompanyCode c " + " on  b.AccountChartID = c.AccountChartID "
						+ " inner join EGS_TransactionKey d on b.TransactionKeyID = d.OID ");

		// Same BSX account configuration lookup as fillAccountRpts, limited to one debit account
		// and to the given companyCodeID.
		sql.append(" where  c.OID = ").appendPara(companyCodeID).append(" and d.Code = ").appendPara("BSX")
				.append(" and a.DebitAccountID = ").appendPara(debitAccountID);

		DataTable resultSet = getResultSet(sql);

		// An empty result gives an empty list, which callers read as no restriction; both branches
		// return the same list.
		List<Long> valuationClassIDList = new ArrayList<>();
		if (resultSet != null && resultSet.size() > 0) {
			int size = resultSet.size();
			for (int i = 0; i < size; i++) {
				valuationClassIDList.add(resultSet.getLong(i, "ValuationClassID"));
			}
		} else {
			return valuationClassIDList;
		}
		return valuationClassIDList;
	}

	/**
	 * Loads all period balance rows for the given materials, plants and year-period, and records
	 * each row's getUUID key with its row index in map.
	 */
	private DataTable loadMLPeriodBalances(int yearPeriod, Long[] materialIDs, Long[] plantIDs,
			Map<String, Integer> map) throws Throwable {
		SqlString sql = new SqlString().append("select * from ECO_MLPeriodBalance where ");
		sql.append("MaterialID in (");
		// Each ID is bound as its own parameter, with a comma after every one but the last: three
		// IDs give three parameters and two commas. Both arrays must be non-empty, since an empty
		// one leaves an empty in list.
		for (int i = 0; i < materialIDs.length; i++) {

			sql.appendPara(materialIDs[i]);
			if (materialIDs.length - 1 > i) {
				sql.append(',');
			}
		}
		sql.append(")");
		sql.append(" and PlantID in (");
		for (int i = 0; i < plantIDs.length; i++) {

			sql.appendPara(plantIDs[i]);
			if (plantIDs.length - 1 > i) {
				sql.append(',');
			}
		}
		sql.append(")");
		sql.append(" and FiscalYearPeriod =").appendPara(yearPeriod);

		DataTable blance = this.getResultSet(sql);
		for (int i = 0; i < blance.size(); i++) {
			Long plantID = blance.getLong(i, "PlantID");
			Long materialID = blance.getLong(i, "MaterialID");
			Long GlobalValuationTypeID = blance.getLong(i, "GlobalValuationTypeID");
			Long SaleOrderSOID = blance.getLong(i, "SaleOrderSOID");
			int SaleOrderItemNumber = blance.getInt(i, "SaleOrderItemNumber");
			Long SaleOrderItemID = blance.getLong(i, "SaleOrderDtlOID");
			Long wbsElementID = blance.getLong(i, "WBSElementID");
			// This key uses all seven stock item fields, including the sales order header and item
			// number. If two rows share a key, the later row index replaces the earlier one.
			String uuid = PlantMaterialID.getUUID(plantID, materialID, GlobalValuationTypeID, wbsElementID,
					SaleOrderSOID, SaleOrderItemNumber, SaleOrderItemID);
			map.put(uuid, i);
		}
		return blance;
	}

	/**
	 * Turns the valuation class bounds into class IDs. With one bound set, only that class is
	 * loaded; with both set, every class whose code lies between the two codes inclusive is
	 * loaded; with neither set, the list stays empty and no valuation class filtering happens
	 * later.
	 */
	private List<Long> loadValuationClassIDs(Long valuationClassFromID, Long valuationClassToID) throws Throwable {
		List<EGS_ValuationClass> valuationClasss = null;
		// The field is replaced here, so a run with no bounds resets any earlier filter to empty.
		valuationClassIDs = new ArrayList<>();
		if (valuationClassFromID > 0 && valuationClassToID <= 0) {
			valuationClasss = EGS_ValuationClass.loader(getMidContext()).SOID(valuationClassFromID).loadList();
		} else if (valuationClassFromID <= 0 && valuationClassToID > 0) {
			valuationClasss = EGS_ValuationClass.loader(getMidContext()).SOID(valuationClassToID).loadList();
		} else if (valuationClassFromID > 0 && valuationClassToID > 0) {
			// The range goes by code, not by ID: codes A10 to A20 take in A15 whatever its ID.
			String valuationClassFromCode = EGS_ValuationClass.load(getMidContext(), valuationClassFromID).getCode();
			String valuationClassToCode = EGS_ValuationClass.load(getMidContext(), valuationClassToID).getCode();
			valuationClasss = EGS_ValuationClass.loader(getMidContext()).Code(">=", valuationClassFromCode)
					.Code("<=", valuationClassToCode).loadList();
		}
		if (!CollectionUtils.isEmpty(valuationClasss)) {
			for (EGS_ValuationClass valuationClass : valuationClasss) {
				valuationClassIDs.add(valuationClass.getSOID());
			}
		}
		return valuationClassIDs;
	}

	/**
	 * Turns the account bounds into account IDs, or null when no bound is set or nothing is found,
	 * which fillAccountRpts treats as no selection.
	 */
	private Long[] loadAccountIDs(Long accountFromID, Long accountToID) throws Throwable {

		List<BK_Account> accounts = null;
		if (accountFromID > 0 && accountToID <= 0) {
			BK_Account accountModel = BK_Account.load(this.getMidContext(), accountFromID);
			// With one bound, an account that has a parent expands to all accounts under that
			// parent, its siblings included; an account without a parent stands alone.
			if (accountModel.getParentID() > 0) {
				accounts = BK_Account.loader(this.getMidContext()).ParentID(accountModel.getParentID()).loadList();
			} else {
				accounts = BK_Account.loader(this.getMidContext()).SOID(accountFromID).loadList();
			}

		} else if (accountFromID <= 0 && accountToID > 0) {
			BK_Account accountModel = BK_Account.load(this.getMidContext(), accountToID);
			if (accountModel.getParentID() > 0) {
				accounts = BK_Account.loader(this.getMidContext()).ParentID(accountModel.getParentID()).loadList();
			} else {
				accounts = BK_Account.loader(this.getMidContext()).SOID(accountToID).loadList();
			}
		} else if (accountFromID > 0 && accountToID > 0) {
			BK_Account bk_AccountF = BK_Account.load(this.getMidContext(), accountFromID);
			BK_Account bk_AccountT = BK_Account.load(this.getMidContext(), accountToID);

			// With both bounds, accounts are chosen by tree position: TLeft 10 on the from account
			// and TRight 40 on the to account select enabled accounts with TLeft at least 10 and
			// TRight at most 40 that are active for the company code.
			int fromLeft = bk_AccountF.getTLeft();
			int toRight = bk_AccountT.getTRight();

			SqlString sql = new SqlString();
			sql.append(
					"select OID from ( select BK_Account.OID From BK_Account left join EFI_Account_CpyCodeDtl  on BK_Account.OID = "
							+ "EFI_Account_CpyCodeDtl.SOID where BK_Account.Enable = ")
					.appendPara(1).append(" and EFI_Account_CpyCodeDtl.Status_CompanyCode= ").appendPara(1);
			// companyCodeID is the field, which getCO_ActAndMatSubLedger sets before calling this
			// method.
			sql.append(" and EFI_Account_CpyCodeDtl.CompanyCodeID = ").appendPara(companyCodeID);
			sql.append(" and BK_Account.TLeft >= ").appendPara(fromLeft).append(" and BK_Account.TRight <= ")
					.appendPara(toRight);
			sql.append(" ) a ");
			DataTable dt = getResultSet(sql);
			List<Long> list = new ArrayList<Long>();
			if (!dt.isEmpty()) {
				dt.beforeFirst();
				while (dt.next()) {
					int i = dt.getPos();
					Long oid = dt.getLong(i, "OID");
					list.add(oid);
				}
			}
			Long[] oids = list.toArray(new Long[0]);
			// The found IDs are loaded as entities again, so all three cases end in the same list
			// handling below.
			accounts = BK_Account.loader(this.getMidContext()).SOID(oids).loadList();
		}
		if (!CollectionUtils.isEmpty(accounts)) {
			int size = accounts.size();
			Long[] accountIDs = new Long[size];
			for (int i = 0; i < size; i++) {
				accountIDs[i] = accounts.get(i).getOID();
			}
			return accountIDs;
		} else
			return null;
	}

}
