/*
 * Builds a report that reconciles the general-ledger balance of each stock account with the stock
 * value held in the material ledger, for one company code, fiscal year and period.
 * getCO_ActAndMatSubLedger first gives extensions a chance to take over. It then stores the
 * company, year and period in fields, resolves the account and valuation-class ranges, and adds
 * one report row per account from summed voucher balances. fillStockValues then fills each row's
 * material value and difference through getMLInventoryDtlData, and the finished document is shown
 * as a form. showMLInventoryDtl reuses getMLInventoryDtlData for the per-account drill-down. That
 * method also filters by the valuationClassIDs field, which is filled by the main entry point.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_ActAndMatSubLedger_Rpt;
import com.vellelia.erp.billentity.CO_InventoryDtl_Rpt;
import com.vellelia.erp.billentity.ECO_ActAndMatSubLedger_Rpt;
import com.vellelia.erp.billentity.ECO_InventoryDtl_Rpt;
import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.co.ml.intero.IAccountAndMLStockSubLedger;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.AbstractTableEntity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

public class AccountAndMLStockSubLedger extends EntityContextAction {
	// 库存值对账
	private CO_ActAndMatSubLedger_Rpt actAndMatSubLedgerRpt;
	// 评估类集合
	private List<Long> valuationClassIDs;
	// 查询参数：会计年度
	private int fiscalYear;
	// 查询参数：会计期间
	private int fiscalPeriod;
	// 查询参数：公司
	private Long companyCodeID;

	public AccountAndMLStockSubLedger(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Main report entry. The valuation-class and account bounds treat any value of zero or less as
	 * "not given"; see the two range loaders for how each combination is read.
	 */
	public void getCO_ActAndMatSubLedger(Long companyCodeID, Long valuationClassFromID, Long valuationClassToID,
			Long accountFromID, Long accountToID, int fiscalYear, int fiscalPeriod, long ledgerID) throws Throwable {
		// The extension receives this export object. If it marks the export as override, the
		// built-in report is skipped and no form is shown from here.
		ExtensionExport extensionExport = new ExtensionExport();
		ExtensionPoint.invoke(IAccountAndMLStockSubLedger.class,
				ledger -> ledger.getCO_ActAndMatSubLedger(
						new ExtensionProxy(this._context).getRichDocumentContext(), extensionExport, companyCodeID,
						valuationClassFromID, valuationClassToID, accountFromID, accountToID, fiscalYear, fiscalPeriod,
						ledgerID));
		if (extensionExport.isOverride()) {
			return;
		}
		this.actAndMatSubLedgerRpt = newBillEntity(CO_ActAndMatSubLedger_Rpt.class);
		// The report's helpers read company, year and period from these fields instead of
		// taking them as parameters, so they must be set before any helper runs. loadAccountIDRange
		// uses companyCodeID in its SQL; the drill-down takes them as its arguments.
		this.companyCodeID = companyCodeID;
		this.fiscalYear = fiscalYear;
		this.fiscalPeriod = fiscalPeriod;
		// 科目编号开始
		Long accountIDs[] = loadAccountIDRange(accountFromID, accountToID);
		valuationClassIDs = loadValuationClassIDRange(valuationClassFromID, valuationClassToID);
		// Encodes year and period as one sortable integer, so that "up to this period" becomes a
		// plain <= comparison. For example, year 15 and period 3 give 15003, which sorts after
		// 15002 and before 16001, as long as the period stays below 1000.
		int fiscalYearPeriod = TypeConvertor.toInteger(fiscalYear * 1000 + fiscalPeriod);

		// 记账参数
		EMM_MaterialPeriod period = EMM_MaterialPeriod.loader(this.getMidContext())
				.CompanyCodeID(this.companyCodeID).load();
		// A company code without a material-period record stops the report here, before any
		// balance is read.
		if (period == null) {
			throw new ERPException(getEnv(), "该公司代码没有设置记账参数");
		}
		// 取凭证余额
		loadAccountBalances(accountIDs, fiscalYearPeriod, ledgerID);
		// 取物料明细
		fillStockValues(period);
		// The report document is serialised with an empty parameter set and handed to the client
		// as a FormShow command, which opens the filled report form.
		JSONObject object = new JSONObject();
		Paras paras = new Paras();
		object.put("formKey", "CO_ActAndMatSubLedger_Rpt");
		object.put("doc", this.actAndMatSubLedgerRpt.document.toJSON());
		object.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("FormShow", object, new Object[0]));
	}

	/**
	 * Restricts balances to the debit accounts that the transaction key with code "BSX" assigns
	 * under the company's chart of accounts. If the user gave an account range, the filter is
	 * narrowed to the part of that range that is also on the BSX list.
	 */
	private void loadAccountBalances(Long[] accountIDs, int fiscalYearPeriod, Long ledgerID) throws Throwable {
		Long transactionKeyID = EGS_TransactionKey.loader(_context).Code("BSX").load().getOID();
		Long accountChartID = BK_CompanyCode.load(this._context, this.companyCodeID)
				.getAccountChartID();
		Long transactionKeyAccountHeadID = EGS_TransactionKeyAccountHead.loader(this._context)
				.AccountChartID(accountChartID).TransactionKeyID(transactionKeyID).load().getOID();
		List<EGS_TransactionKeyAccountDtl> transactionKeyAccountDtlList = EGS_TransactionKeyAccountDtl
				.loader(this._context).SOID(transactionKeyAccountHeadID).loadList();
		// Both strings collect IDs with a leading comma, which substring(1) strips later.
		// debitAccountIDStr holds every BSX debit account, while debitAccountIDStr1 holds only
		// those that also fall in the selected range.
		String debitAccountIDStr = "";
		String debitAccountIDStr1 = "";
		if (!CollectionUtils.isEmpty(transactionKeyAccountDtlList)) {
			List<Long> debitAccountIDs = new ArrayList<>();
			for (EGS_TransactionKeyAccountDtl transactionKeyAccountDtl : transactionKeyAccountDtlList) {
				Long debitAccountID = transactionKeyAccountDtl.getDebitAccountID();
				debitAccountIDs.add(debitAccountID);
				debitAccountIDStr += ("," + debitAccountID.toString());
			}
			// accountIDs is null when no account bound was given; the intersection then stays
			// empty and the full BSX list is used.
			if (accountIDs != null) {
				List<BK_Account> accountList = BK_Account.loader(this._context).OID(accountIDs).loadList();
				for (BK_Account account : accountList) {
					if (debitAccountIDs.contains(account.getOID())) {
						debitAccountIDStr1 += ("," + account.getOID().toString());
					}
				}
			}
		}

		String filterStr = "";
		// When the selected range shares no account with the BSX list, the filter falls back to
		// all BSX debit accounts. For example, a range of {5,6} against BSX accounts ",7,8" gives
		// "7,8".
		if (debitAccountIDStr1.length() > 0) {
			filterStr = debitAccountIDStr1.substring(1);
		} else {
			filterStr = debitAccountIDStr.substring(1);
		}
		SqlString sqlString = new SqlString();
		// The inner query reads every voucher balance of the company and takes FirstLocalCryMoney
		// as the debit, with a fixed 0 as the credit, so CreditMoney always sums to zero. The
		// outer query keeps only balances that have a matching analysis-repository entry for the
		// same account and analysis string. It also keeps only periods up to the target, so the
		// result is a cumulative balance. Accounts must be in the filter, enabled, in the
		// company's chart and active in the company code. Amounts are summed per account, ledger
		// and company.
		sqlString.append(
				" select BalanceAccountID,LedgerID,CompanyCodeID, SUM(CompanyCodeMoney_Debit) as DebitMoney,SUM(CompanyCodeMoney_Credit) as CreditMoney from (");
		sqlString.append(
				" select h.OID as BalanceID, h.CompanyCodeID, h.FiscalYearPeriod, h.LedgerID, ").append(
						" h.AccountID as BalanceAccountID, h.AnalysisString as BalanceAnalysisString, h.FirstLocalCryMoney AS CompanyCodeMoney_Debit,")
				.append(" 0 AS CompanyCodeMoney_Credit").append(
						" from EFI_VoucherBalance h ").append(
								" LEFT JOIN BK_Account k ON h.AccountID = k.SOID LEFT JOIN EFI_Account_CpyCodeDtl p ON h.AccountID = p.SOID")
				.append(" AND  p.CompanyCodeID = h.CompanyCodeID where h.CompanyCodeID = ")
				.appendPara(companyCodeID).append(" ) b");
		sqlString.append(
				" LEFT JOIN EFI_AnalysisRepository c ON b.BalanceAnalysisString = c.AnalysisString AND c.AccountID = b.BalanceAccountID ")
				.append(" where FiscalYearPeriod <= ").appendPara(fiscalYearPeriod)
				.append(" AND b.LedgerID = ").appendPara(ledgerID).append(" AND b.CompanyCodeID = ")
				.appendPara(companyCodeID).append(" AND c.AccountID in ( select OID from BK_Account WHERE Enable =")
				.appendPara(1).append(" AND OID in ( ").append(SqlStringUtil.genMultiParameters(filterStr)).append(" )")
				.append(" AND AccountChartID = ").appendPara(accountChartID)
				.append(" AND OID in ( SELECT BK_Account.OID FROM BK_Account LEFT JOIN EFI_Account_CpyCodeDtl ON BK_Account.SOID = EFI_Account_CpyCodeDtl.SOID WHERE EFI_Account_CpyCodeDtl.Status_CompanyCode =")
				.appendPara(1).append(" AND EFI_Account_CpyCodeDtl.CompanyCodeID = ").appendPara(companyCodeID).append(" ))")
				.append(" AND b.BalanceAccountID <> ").appendPara(-1)
				.append(" GROUP BY BalanceAccountID,LedgerID,CompanyCodeID");
		DataTable balanceDtDT = getResultSet(sqlString);
		// With no balances, the report has no rows, and fillStockValues returns at once on the
		// empty list.
		if (balanceDtDT == null || balanceDtDT.isEmpty()) {
			return;
		}
		// Sorts ascending by account so that the report rows are created in account order.
		balanceDtDT.setSort(new SortCriteria[] { new SortCriteria("BalanceAccountID", true) });
		balanceDtDT.sort();
		balanceDtDT.beforeFirst();
		while (balanceDtDT.next()) {
			int pos = balanceDtDT.getPos();
			// Each grouped result row becomes exactly one report row. fillStockValues later reads
			// these rows back through eco_actAndMatSubLedger_Rpts.
			ECO_ActAndMatSubLedger_Rpt dto = this.actAndMatSubLedgerRpt.newECO_ActAndMatSubLedger_Rpt();
			BigDecimal companyCodeDebitAmount = balanceDtDT.getNumeric(pos, "DebitMoney");
			BigDecimal companyCodeCreditAmount = balanceDtDT.getNumeric(pos, "CreditMoney");
			dto.setAccountID(balanceDtDT.getLong(pos, "BalanceAccountID"));
			dto.setCompanyCodeID(balanceDtDT.getLong(pos, "CompanyCodeID"));
			// Account money is debit minus credit. Since the credit column is always zero, a
			// summed debit of 500 gives 500.
			dto.setAccountMoney(companyCodeDebitAmount.subtract(companyCodeCreditAmount));
			dto.setFiscalYear(fiscalYear);
			dto.setFiscalPeriod(fiscalPeriod);
		}
	}

	/**
	 * For each report row, this totals the material-ledger stock value of the row's account and
	 * records the difference. It uses the same computation as the drill-down, so the detail form
	 * adds up to the report figure.
	 */
	private void fillStockValues(EMM_MaterialPeriod period) throws Throwable {
		List<ECO_ActAndMatSubLedger_Rpt> rptList = this.actAndMatSubLedgerRpt.eco_actAndMatSubLedger_Rpts();
		if (CollectionUtils.isEmpty(rptList)) {
			return;
		}
		for (ECO_ActAndMatSubLedger_Rpt rpt : rptList) {
			Long accountID = rpt.getAccountID();
			// Only accounts with analysis-repository entries can be traced to materials;
			// getMLInventoryDtlData reads the same entries to find the materials.
			List<EFI_AnalysisRepository> repositoryList = EFI_AnalysisRepository.loader(this._context)
					.AccountID(accountID).loadList();
			// 根据记账凭证的行项目查找物量账信息
			if (CollectionUtils.isEmpty(repositoryList)) {
				return;
			}
			// A scratch inventory document is built per account only to sum its StockMoney column.
			// It is never shown.
			CO_InventoryDtl_Rpt mlDoc = this.newBillEntity(CO_InventoryDtl_Rpt.class);
			this.getMLInventoryDtlData(mlDoc, accountID, this.companyCodeID,
					this.fiscalYear, this.fiscalPeriod);
			DataTable inventoryDT = mlDoc.document.getDataTable("ECO_InventoryDtl_Rpt");
			// 物料账的期末值
			BigDecimal materialAccountMoney = BigDecimal.ZERO;
			// The material value starts at zero, so an account without inventory rows gets a
			// material money of 0 and a difference equal to minus its account money.
			if (inventoryDT != null && inventoryDT.size() > 0) {
				inventoryDT.sort();
				inventoryDT.beforeFirst();
				while (inventoryDT.next()) {
					materialAccountMoney = materialAccountMoney.add(inventoryDT.getNumeric("StockMoney"));
				}
			}
			rpt.setMaterialMoney(materialAccountMoney);
			// The difference is material minus account. For example, account 500 and material 480
			// give -(500 - 480) = -20.
			rpt.setDiffMoney(rpt.getAccountMoney().subtract(materialAccountMoney).negate());
		}
	}

	/**
	 * Drill-down for one report row. Company, year and period come from the arguments rather than
	 * the fields; only the valuation-class filter is still read from the field. An account ID of
	 * zero or less does nothing.
	 */
	public void showMLInventoryDtl(Long accountID, Long companyCodeID, int fiscalYear, int fiscalPeriod)
			throws Throwable {
		if (accountID <= 0) {
			return;
		}
		CO_InventoryDtl_Rpt mlDoc = this.newBillEntity(CO_InventoryDtl_Rpt.class);
		this.getMLInventoryDtlData(mlDoc, accountID, companyCodeID, fiscalYear, fiscalPeriod);
		JSONObject object = new JSONObject();
		object.put("formKey", "CO_InventoryDtl_Rpt");
		object.put("doc", mlDoc.document.toJSON());
		// NewFormShow opens the detail as a separate form, whereas the main report uses FormShow.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", object, new Object[0]));
	}

	/**
	 * Fills mlDoc with one inventory row per distinct stock key for the account's materials in the
	 * company's plants, then assigns each row a valuation class and a stock quantity and value.
	 * Rows that fail the filters are deleted. All lookups are keyed by the string from
	 * PlantMaterialID.getUUID, so a row finds its valuation data only when every key argument
	 * matches.
	 */
	public void getMLInventoryDtlData(CO_InventoryDtl_Rpt mlDoc, Long accountID, Long companyCodeID, int fiscalYear,
			int fiscalPeriod) throws Throwable {
		// Same year*1000+period encoding as the main report, for example year 15 and period 3 give
		// 15003.
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		HashMap<String, ECO_InventoryDtl_Rpt> inventoryDtlRowMap = new HashMap<String, ECO_InventoryDtl_Rpt>();
		HashMap<String, EGS_Material_FI_H> materialFIHMap = new HashMap<String, EGS_Material_FI_H>();
		// Holds entities of three different types under one key space, which is why it is typed as
		// AbstractTableEntity and read by column name.
		HashMap<String, AbstractTableEntity> materialValuationAreaMap = new HashMap<String, AbstractTableEntity>();

		List<Long> materialIDList = new ArrayList<Long>();
		List<Long> valuationAreaList = new ArrayList<Long>();
		// Zero-length arrays passed to toArray make it allocate arrays sized to the lists.
		Long[] materialIDs = new Long[0];
		Long[] valuationAreaIDs = new Long[0];
		String materialIDsStr = "";
		String valuationAreaIDsStr = "";
		// 凭证行项目的借方科目与物料账的物料、工厂对应
		List<EFI_AnalysisRepository> accountingRepositoryList = EFI_AnalysisRepository.loader(_context)
				.AccountID(accountID).loadList();
		// Materials are deduplicated, so an account with many repository entries for the same
		// material still queries that material once.
		for (EFI_AnalysisRepository analysisRepository : accountingRepositoryList) {
			Long materialID = analysisRepository.getMaterialID();
			if (!materialIDList.contains(materialID)) {
				materialIDList.add(materialID);
				materialIDsStr += ("," + materialID);
			}
		}

		List<BK_Plant> plantList = BK_Plant.loader(this._context).CompanyCodeID(companyCodeID).loadList();
		for (BK_Plant plant : plantList) {
			// The plant's SOID is used as the valuation area ID, so valuation data is looked up
			// per plant.
			Long valuationAreaID = plant.getSOID();
			if (!valuationAreaList.contains(valuationAreaID)) {
				valuationAreaList.add(valuationAreaID);
				valuationAreaIDsStr += ("," + valuationAreaID);
			}
		}
		// With no materials or no plants, mlDoc is left without rows; both callers then see an
		// empty table and a value of zero.
		if (materialIDList.isEmpty() || valuationAreaList.isEmpty()) {
			return;
		}
		loadMaterialValuations(materialValuationAreaMap, materialFIHMap, fiscalYearPeriod,
				materialIDList.toArray(materialIDs), valuationAreaList.toArray(valuationAreaIDs));
		// 物料行可能有WBS、销售订单，补齐
		loadInventoryDtlRows(inventoryDtlRowMap, materialIDsStr, valuationAreaIDsStr, mlDoc, accountID,
				fiscalYearPeriod, companyCodeID, fiscalYear, fiscalPeriod);

		// HashMap iteration order is unspecified, so rows are visited in no particular order.
		// Deleting a row removes it from mlDoc, not from this map.
		Iterator<Entry<String, ECO_InventoryDtl_Rpt>> iter = inventoryDtlRowMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, ECO_InventoryDtl_Rpt> entry = iter.next();
			ECO_InventoryDtl_Rpt inventoryDtlRow = entry.getValue();
			String uuid = entry.getKey();
			AbstractTableEntity entity = materialValuationAreaMap.get(uuid);
			// 评估类 物料级范围
			EGS_Material_FI_H materialFIH = null;
			// Material financial data is used only when no valuation-area, QBEW or EBEW record has
			// the same key, so those three sources take precedence.
			if (!materialValuationAreaMap.containsKey(uuid)) {
				materialFIH = materialFIHMap.get(uuid);
			}

			// A row with neither source keeps valuation class 0. That class is then dropped by any
			// non-empty class filter that does not contain 0.
			Long valuationClassID = 0L;
			if (materialFIH == null) {
				// 内码账
				if (entity != null) {
					valuationClassID = TypeConvertor.toLong(entity.valueByColumnName("ValuationClassID"));
				}
			} else {
				valuationClassID = materialFIH.getValuationClassID();
			}

			inventoryDtlRow.setValuationClassID(valuationClassID);

			// 在停车参数指定了评估类
			if (!CollectionUtils.isEmpty(valuationClassIDs) && !valuationClassIDs.contains(valuationClassID)) {
				// 剔除当前行
				mlDoc.deleteECO_InventoryDtl_Rpt(inventoryDtlRow);
				continue;
			}
			// This recomputes the BSX valuation classes of the debit account for each row, giving
			// the same list each time for a given account and company. A row survives only if its
			// class is on that list. If the list is empty, the check is skipped.
			List<Long> baseAccountList = loadValuationClassIDsByDebitAccount(accountID, companyCodeID);
			if (!CollectionUtils.isEmpty(baseAccountList)) {
				// 在停车参数范围内，但不合法
				if (!baseAccountList.contains(inventoryDtlRow.getValuationClassID())) {
					mlDoc.deleteECO_InventoryDtl_Rpt(inventoryDtlRow);
					continue;
				}
			}

			// Without a valuation entity, the stock figures come from the material financial
			// record if one exists. Otherwise the row keeps no stock quantity or value, and the
			// loop moves on.
			if (entity == null) {
				if (materialFIHMap.containsKey(uuid)) {
					EGS_Material_FI_H materialFI_hlineEntity = materialFIHMap.get(uuid);
					inventoryDtlRow.setStockMoney(materialFI_hlineEntity.getStockValue());
					inventoryDtlRow.setStockQuantity(materialFI_hlineEntity.getStockQuantity());
				}
				continue;
			}
			// 期初取pre_开头的值
			// 期初的金额预留初始化使用

			BigDecimal stockQuantity = TypeConvertor.toBigDecimal(entity.valueByColumnName("StockQuantity"));
			BigDecimal stockMoney = TypeConvertor.toBigDecimal(entity.valueByColumnName("StockValue"));
			BigDecimal beginMaterielStockMoney = TypeConvertor
					.toBigDecimal(entity.valueByColumnName("Pre_StockValue"));
			// A positive quantity uses the current stock value. Otherwise the value comes from
			// Pre_StockValue. The quantity is set after this block in both cases.
			if (stockQuantity.compareTo(BigDecimal.ZERO) > 0) {
				inventoryDtlRow.setStockQuantity(stockQuantity);
				inventoryDtlRow.setStockMoney(stockMoney);
			} else {
				inventoryDtlRow.setStockMoney(beginMaterielStockMoney);
			}
			inventoryDtlRow.setStockQuantity(stockQuantity);
		}
	}

	/**
	 * Creates one inventory row per distinct key from the price-analysis heads of the given
	 * materials and plants. The key uses plant, material, valuation type, WBS element and
	 * sales-order item ID. The sales-order number and ID are stored on the row but are not part of
	 * the key.
	 */
	private void loadInventoryDtlRows(HashMap<String, ECO_InventoryDtl_Rpt> inventoryDtlRowMap, String materialIDsStr,
			String valuationAreaIDsStr, CO_InventoryDtl_Rpt mlDoc, Long accountID, int fiscalYearPeriod, Long companyCodeID,
			int fiscalYear, int fiscalPeriod) throws Throwable {
		SqlString sqlString = new SqlString();

		sqlString.append(" select a.CompanyCodeID AS CompanyCodeID,a.SaleOrderDtlOID AS SaleOrderItemID")
				.append(",a.PlantID AS ValuationAreaID,a.MaterialID AS MaterialID,a.ValuationTypeID AS GlobalValuationTypeID,a.SaleOrderBillID AS SaleOrderSOID,")
				.append("a.SalesOrderItemNum AS SaleOrderItemNumber,a.WBSID AS WBSElementID,a.FiscalYear AS FiscalYear,")
				.append("a.FiscalPeriod AS FiscalPeriod,b.BaseUnitID AS BaseUnitID From ECO_MLPriceAnalyseHead a  left join BK_Material b on ")
				.append("a.MaterialID = b.OID ");
		// substring(1) drops the leading comma from each comma-prefixed ID list. The caller has
		// already returned when either list was empty, so neither string is empty here.
		sqlString.append(" where a.MaterialID in ( ")
				.append(SqlStringUtil.genMultiParameters(materialIDsStr.substring(1))).append(" ) and a.PlantID in ( ")
				.append(SqlStringUtil.genMultiParameters(valuationAreaIDsStr.substring(1))).append(" )");

		DataTable inventoryDT = getResultSet(sqlString);
		// No price-analysis heads means no inventory rows, and the caller's map stays empty.
		if (inventoryDT == null || inventoryDT.size() <= 0) {
			return;
		}

		inventoryDT.sort();
		inventoryDT.beforeFirst();
		while (inventoryDT.next()) {
			Long valuationAreaID = inventoryDT.getLong("ValuationAreaID");
			Long materialID = inventoryDT.getLong("MaterialID");
			Long saleOrderSOID = inventoryDT.getLong("SaleOrderSOID");
			Long globalValuationTypeID = inventoryDT.getLong("GlobalValuationTypeID");
			int saleOrderItemNumber = inventoryDT.getInt("SaleOrderItemNumber");
			Long saleOrderItemID = inventoryDT.getLong("SaleOrderItemID");
			Long WBSID = inventoryDT.getLong("WBSElementID");
			String uuid = PlantMaterialID.getUUID(valuationAreaID, materialID, globalValuationTypeID, WBSID, 0L, 0,
					saleOrderItemID);
			Long baseUnitID = inventoryDT.getLong("BaseUnitID");

			// When several heads share a key, only the first one read creates a row, which keeps
			// the rows and the map one-to-one.
			if (inventoryDtlRowMap.containsKey(uuid)) {
				continue;
			}
			// The row is added to mlDoc as well as recorded in the map, so later deletes in
			// getMLInventoryDtlData act on the document.
			ECO_InventoryDtl_Rpt inventoryDtlRow = mlDoc.newECO_InventoryDtl_Rpt();
			inventoryDtlRow.setAccountID(accountID);
			inventoryDtlRow.setCompanyCodeID(companyCodeID);
			inventoryDtlRow.setMaterialID(materialID);
			inventoryDtlRow.setValuationAreaID(valuationAreaID);
			inventoryDtlRow.setGlobalValuationTypeID(globalValuationTypeID);
			inventoryDtlRow.setBaseUnitID(baseUnitID);
			inventoryDtlRow.setSaleOrderSOID(saleOrderSOID);
			inventoryDtlRow.setSaleOrderItemNumber(saleOrderItemNumber);
			inventoryDtlRow.setSaleOrderItemID(saleOrderItemID);
			inventoryDtlRow.setWBSElementID(WBSID);
			inventoryDtlRow.setFiscalYear(fiscalYear);
			inventoryDtlRow.setFiscalPeriod(fiscalPeriod);
			// 可能出现重复
			inventoryDtlRowMap.put(uuid, inventoryDtlRow);
		}

	}

	// 根据基础参数“总账科目”、“事务代码”反查其对应的评估类
	private List<Long> loadValuationClassIDsByDebitAccount(Long debitAccountID, Long companyCodeID) throws Throwable {
		SqlString sqlString = new SqlString();
		sqlString.append(
				" select a.ValuationClassID from EGS_TransactionKeyAccountDtl a  inner join EGS_TransactionKeyAccountHead b on a.soid = b.soid ")
				.append(" inner join BK_CompanyCode c  on  b.AccountChartID = c.AccountChartID  inner join EGS_TransactionKey d on b.TransactionKeyID = d.oid ");
		sqlString.append(" where  c.oid = ").appendPara(companyCodeID);
		sqlString.append(" and d.code = ").appendPara("BSX").append(" and a.DebitAccountID = ")
				.appendPara(debitAccountID);
		DataTable resultDT = getResultSet(sqlString);
		List<Long> valuationClassList = new ArrayList<>();
		if (resultDT != null && resultDT.size() > 0) {
			int count = resultDT.size();
			for (int i = 0; i < count; i++) {
				valuationClassList.add(resultDT.getLong(i, "ValuationClassID"));
			}
			return valuationClassList;
		} else {
			return valuationClassList;
		}
	}

	/**
	 * Collects valuation data up to the period from three sources into materialValuationAreaMap:
	 * valuation area, QBEW with its WBS element, and EBEW with its source OID. It also collects
	 * financial data for exactly the period into materialFIHMap. In the first map a later put
	 * replaces an earlier one, so for a shared key the last entry loaded wins. For example, a QBEW
	 * entry with WBS 0 replaces a valuation-area entry with the same plant, material and type.
	 */
	private void loadMaterialValuations(HashMap<String, AbstractTableEntity> materialValuationAreaMap,
			HashMap<String, EGS_Material_FI_H> materialFIHMap, int fiscalYearPeriod, Long[] materialIDs,
			Long[] plantIDs) throws Throwable {
		// 1.物料估价-物料 1
		List<EGS_MaterialValuationArea> materialMaterialValuationAreaList = EGS_MaterialValuationArea
				.loader(this.getMidContext()).SOID(materialIDs).FiscalYearPeriod("<=", fiscalYearPeriod)
				.ValuationAreaID(plantIDs).loadList();
		if (materialMaterialValuationAreaList != null) {
			for (EGS_MaterialValuationArea materialMaterialValuationArea : materialMaterialValuationAreaList) {
				Long valuationAreaID = materialMaterialValuationArea.getValuationAreaID();
				Long materialID = materialMaterialValuationArea.getSOID();
				Long globalValuationTypeID = materialMaterialValuationArea.getGlobalValuationTypeID();
				// Valuation-area records carry no WBS element or order, so those key parts are
				// fixed at zero.
				Long woid = 0L;
				String uuid = PlantMaterialID.getUUID(valuationAreaID, materialID, globalValuationTypeID, 0L, 0L, 0,
						woid);
				materialValuationAreaMap.put(uuid, materialMaterialValuationArea);
			}
		}
		// 2.采购订单导致的先进先出-物料 2
		List<EGS_MaterialQBEW> materialQBEWList = EGS_MaterialQBEW.loader(this.getMidContext()).MaterialID(materialIDs)
				.FiscalYearPeriod("<=", fiscalYearPeriod).ValuationAreaID(plantIDs).loadList();
		if (materialQBEWList != null) {
			for (EGS_MaterialQBEW materialQBEW : materialQBEWList) {
				Long valuationAreaID = materialQBEW.getValuationAreaID();
				Long materialID = materialQBEW.getMaterialID();
				Long globalValuationTypeID = materialQBEW.getGlobalValuationTypeID();
				Long woid = 0L;
				String uuid = PlantMaterialID.getUUID(valuationAreaID, materialID, globalValuationTypeID,
						materialQBEW.getWBSElementID(), 0L, 0, woid);
				materialValuationAreaMap.put(uuid, materialQBEW);
			}
		}
		// 3.工单导致的先进先出-物料 3
		List<EGS_MaterialEBEW> materialEBEWList = EGS_MaterialEBEW.loader(this.getMidContext()).MaterialID(materialIDs)
				.FiscalYearPeriod("<=", fiscalYearPeriod).ValuationAreaID(plantIDs).loadList();
		if (materialEBEWList != null) {
			for (EGS_MaterialEBEW materialEBEW : materialEBEWList) {
				Long valuationAreaID = materialEBEW.getValuationAreaID();
				Long materialID = materialEBEW.getMaterialID();
				Long globalValuationTypeID = materialEBEW.getGlobalValuationTypeID();
				// EBEW uses the source OID in the last key position, the same position that
				// loadInventoryDtlRows fills with the sales-order item ID.
				Long woid = materialEBEW.getSrcOID();
				String uuid = PlantMaterialID.getUUID(valuationAreaID, materialID, globalValuationTypeID, 0L, 0L, 0,
						woid);
				materialValuationAreaMap.put(uuid, materialEBEW);
			}
		}
		// 4.物料财务数据 1+N
		List<EGS_Material_FI_H> FI_HList = EGS_Material_FI_H.loader(this.getMidContext())
				.ValuationAreaID(plantIDs).MaterialID(materialIDs)
				.FiscalYearPeriod("=", fiscalYearPeriod).orderBy("FiscalYearPeriod").desc().loadList();
		if (FI_HList != null) {
			for (EGS_Material_FI_H FI_H : FI_HList) {
				Long valuationAreaID = FI_H.getValuationAreaID();
				Long materialID = FI_H.getMaterialID();
				Long globalValuationTypeID = FI_H.getGlobalValuationTypeID();
				Long wbsID = FI_H.getWBSElementID();
				Long soID = FI_H.getSRCDTLID();
				String uuid = PlantMaterialID.getUUID(valuationAreaID, materialID, globalValuationTypeID, wbsID, 0L, 0,
						soID);
				// The first record seen for a key is kept, so a duplicate key does not replace it.
				if (!materialFIHMap.containsKey(uuid)) {
					materialFIHMap.put(uuid, FI_H);
				}
			}
		}

	}

	// 评估类区间
	private List<Long> loadValuationClassIDRange(Long valuationClassFromID, Long valuationClassToID) throws Throwable {
		List<EGS_ValuationClass> valuationClassList = null;
		valuationClassIDs = new ArrayList<>();
		if (valuationClassFromID > 0 && valuationClassToID <= 0) {
			valuationClassList = EGS_ValuationClass.loader(this.getMidContext()).SOID(valuationClassFromID).loadList();
		} else if (valuationClassFromID <= 0 && valuationClassToID > 0) {
			valuationClassList = EGS_ValuationClass.loader(this.getMidContext()).SOID(valuationClassToID).loadList();
		} else if (valuationClassFromID > 0 && valuationClassToID > 0) {
			String valuationClassFromCode = EGS_ValuationClass.load(this.getMidContext(), valuationClassFromID)
					.getCode();
			String valuationClassToCode = EGS_ValuationClass.load(this.getMidContext(), valuationClassToID).getCode();
			valuationClassList = EGS_ValuationClass.loader(this.getMidContext()).Code(">=", valuationClassFromCode)
					.Code("<=", valuationClassToCode).loadList();
		}
		if (!CollectionUtils.isEmpty(valuationClassList)) {
			for (EGS_ValuationClass valuationClass : valuationClassList) {
				valuationClassIDs.add(valuationClass.getSOID());
			}
		}
		return valuationClassIDs;
	}

	// 科目区间
	private Long[] loadAccountIDRange(Long accountFromID, Long accountToID) throws Throwable {
		List<BK_Account> accountList = null;
		if (accountFromID > 0 && accountToID <= 0) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountFromID);
			if (account.getParentID() > 0) {
				accountList = BK_Account.loader(this.getMidContext()).ParentID(account.getParentID()).loadList();
			} else {
				accountList = BK_Account.loader(this.getMidContext()).SOID(accountFromID).loadList();
			}
		} else if (accountFromID <= 0 && accountToID > 0) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountToID);
			if (account.getParentID() > 0) {
				accountList = BK_Account.loader(this.getMidContext()).ParentID(account.getParentID()).loadList();
			} else {
				accountList = BK_Account.loader(this.getMidContext()).SOID(accountToID).loadList();
			}
		} else if (accountFromID > 0 && accountToID > 0) {
			int beginAccountTLeft = BK_Account.load(this.getMidContext(), accountFromID).getTLeft();
			int endAccountTRight = BK_Account.load(this.getMidContext(), accountToID).getTRight();
			SqlString sqlString = new SqlString().append("select OID from ( select BK_Account.oid ")
					.append("From BK_Account left join EFI_Account_CpyCodeDtl ").append(" on ")
					.append("BK_Account.OID = EFI_Account_CpyCodeDtl.SOID ").append("where BK_Account.enable = ")
					.appendPara(1).append(" and EFI_Account_CpyCodeDtl.Status_CompanyCode= ").appendPara(1);

			sqlString.append(" and EFI_Account_CpyCodeDtl.CompanyCodeID = ").appendPara(companyCodeID);

			sqlString.append(" and BK_Account.TLeft >= ").appendPara(beginAccountTLeft)
					.append(" and BK_Account.TRight <= ").appendPara(endAccountTRight);
			sqlString.append(" ) a ");
			DataTable dt = getResultSet(sqlString);
			List<Long> accountIDs = new ArrayList<Long>();
			if (!dt.isEmpty()) {
				dt.beforeFirst();
				while (dt.next()) {
					accountIDs.add(dt.getLong(dt.getPos(), "OID"));
				}
			}
			Long[] aIDs = accountIDs.toArray(new Long[0]);
			accountList = BK_Account.loader(this.getMidContext()).SOID(aIDs).loadList();
		}
		// 会计科目表
		if (!CollectionUtils.isEmpty(accountList)) {
			int count = accountList.size();
			Long[] accountIDsArr = new Long[count];
			for (int i = 0; i < count; i++) {
				accountIDsArr[i] = accountList.get(i).getOID();
			}
			return accountIDsArr;
		} else {
			return null;
		}
	}
}
