/*
 * Compares, for each company with a material period, the leading-ledger voucher balance posted
 * under the transaction key coded BSX against inventory stock values built from material valuation
 * data. The comparison is made per account and material, and every pair whose difference is
 * nonzero is listed. check() drives the run: it loads the leading ledger, walks the companies,
 * sets the shared companyCodeID field and calls checkByCompanyCode. That method sums voucher lines
 * by SQL and, for each account and material, builds inventory rows through getMLInvData from
 * material ledger detail, current valuation rows and history rows. Result rows go into the shared
 * tableGrid through AddLine, and showData and showData2 drill down from a selected row, first by
 * fiscal period and then to single voucher and material ledger lines.
 */
package com.vellelia.erp.tool.support.co;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_InventoryDtl_Rpt;
import com.vellelia.erp.billentity.ECO_InventoryDtl_Rpt;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Check tool registered under module code CO; the main result and both drill-down levels reuse the
 * inherited columns map, pGenResultRst and To_TableResult.
 */
public class CO_MLInv2VchCheck extends AbstractCheck {

	/**
	 * Short name of the check, passed to the AbstractCheck constructor together with the module
	 * code.
	 */
	static final String cNote = "存货明细表与总账检查";

	/**
	 * Description text exposed through the ToolDescription annotation on check().
	 */
	static final String cDescription = "根据存货明细表报表数据查询对应存货过账事务的总账凭证金额合计不一致的关联数据";
	/**
	 * Set per company inside the loop of check(). It is read by checkByCompanyCode, getMLInvData,
	 * genMLDataByPriceAnalyseHead and getValuationClassIDs, so it must hold the current company
	 * before any of them runs. Each instance holds its own value.
	 */
	private Long companyCodeID;
	/**
	 * Leading ledger ID, loaded once at the start of check() and shared by every company;
	 * checkByCompanyCode filters vouchers by it and passes it to AddLine as text.
	 */
	private Long ledgerID;

	public CO_MLInv2VchCheck(RichDocumentContext _context) {
		super(_context, "CO", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	/**
	 * Result grid that AddLine writes into. check(), showData and showData2 each replace it with a
	 * fresh grid for their own column set before adding rows, then hand it to To_TableResult.
	 */
	DataTable tableGrid = null;

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		// Keys map to the captions of the result columns, and the columnKey array below fixes
		// their order; the drill-downs read their filters back by position, with Result1 as
		// CompanyCodeID, Result3 as LedgerID, Result5 as AccountID, Result7 as FiscalYearPeriod
		// and Result8 as MaterialID.
		columns = new HashMapIgnoreCase();
		columns.put("CompanyCodeID", "公司ID");
		columns.put("CompanyCode", "公司");
		columns.put("LedgerID", "分类账ID");
		columns.put("Ledger", "分类账");
		columns.put("AccountID", "科目ID");
		columns.put("Account", "科目");
		columns.put("FiscalYearPeriod", "期间");
		columns.put("MaterialID", "物料ID");
		columns.put("Material", "物料");
		columns.put("VchMoney", "总账金额");
		columns.put("InvMoney", "存货金额");
		columns.put("DiffMoney", "差异金额");
		String[] columnKey = { "CompanyCodeID", "CompanyCode", "LedgerID", "Ledger", "AccountID", "Account",
				"FiscalYearPeriod", "MaterialID", "Material", "VchMoney", "InvMoney", "DiffMoney" };
		tableGrid = pGenResultRst(columnKey);

		To_TableResult result = new To_TableResult(_context);

		// Only the leading ledger is compared; vouchers of other ledgers are filtered out in
		// checkByCompanyCode.
		ledgerID = new LedgerFormula(_context).getLeadingLedger();

		List<BK_CompanyCode> companyCodeList = BK_CompanyCode.loader(_context).loadListNotNull();
		for (BK_CompanyCode companyCode : companyCodeList) {
			// Set before checkByCompanyCode because that method and its helpers read the field
			// instead of taking the company as a parameter.
			companyCodeID = companyCode.getOID();
			EMM_MaterialPeriod mlPeriod = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(companyCodeID)
					.load();
			// Companies without a material period record have no current period to compare against
			// and are skipped.
			if (mlPeriod == null) {
				continue;
			}
			checkByCompanyCode(mlPeriod.getFiscalYearPeriod());
		}

		// Selecting a result row calls showData, which reads that row back to split its difference
		// by period.
		result.setTraceMethod("com.vellelia.erp.tool.support.co.CO_MLInv2VchCheck.showData");
		result.setData(this, tableGrid);
	}

	private void checkByCompanyCode(int fiscalYearPeriod) throws Throwable {
		// BSX transaction key; its voucher lines are the inventory postings compared here.
		Long TransactionKeyOID = EGS_TransactionKey.loader(_context).Code("BSX").load().getOID();
		Long accountChartID = BK_CompanyCode.load(_context, companyCodeID).getAccountChartID();
		// Account determination for the BSX key in the company's chart of accounts; without it the
		// company has no inventory accounts to check.
		EGS_TransactionKeyAccountHead tKeyAccountHead = EGS_TransactionKeyAccountHead.loader(_context)
				.AccountChartID(accountChartID).TransactionKeyID(TransactionKeyOID).load();
		if (tKeyAccountHead == null) {
			return;
		}
		Long tKeyAccountHeadOID = tKeyAccountHead.getOID();
		List<EGS_TransactionKeyAccountDtl> tKeyAccountDtlList = EGS_TransactionKeyAccountDtl.loader(_context)
				.SOID(tKeyAccountHeadOID).loadList();
		// Built as a comma-prefixed list, for example ",101,102" for debit accounts 101 and 102,
		// and substring(1) below drops the leading comma. An empty detail list leaves it blank and
		// ends the check for this company.
		String accountDtlRange = "";
		if (!CollectionUtils.isEmpty(tKeyAccountDtlList)) {
			List<Long> accountIDList = new ArrayList<Long>();
			for (EGS_TransactionKeyAccountDtl accountDtl : tKeyAccountDtlList) {
				Long debitAccountID = accountDtl.getDebitAccountID();
				accountIDList.add(debitAccountID);
				accountDtlRange += ("," + debitAccountID.toString());
			}
		}
		if (StringUtil.isBlankOrNull(accountDtlRange)) {
			return;
		}

		String accountIDRange = accountDtlRange.substring(1);
		// 按科目和物料汇总存货过账凭证的借贷金额
		SqlString vchSql = new SqlString();
		// Sums debit and credit amounts of BSX voucher lines per account, ledger, company and
		// material across every period, since no period filter is applied. The outer filter keeps
		// the current company and leading ledger and only accounts that are enabled, in the BSX
		// debit list, in the company's chart and active for the company. Because the condition
		// tests c.AccountID, voucher lines without a matching EFI_AnalysisRepository row drop out
		// even though the join is a LEFT JOIN.
		vchSql.append(
				" select vchAccountID,LedgerID,CompanyCodeID,b.MaterialID, SUM(VchDebit) as DebitMoney,SUM(VchCredit) as CreditMoney,max(b.FiscalYearPeriod) as FiscalYearPeriod",
				" from ( select h.OID as BalanceID, v.CompanyCodeID,v.FiscalYearPeriod,v.LedgerID,h.AccountID as vchAccountID,",
				" h.AnalysisString as vchAnalysisString,h.MaterialID,",
				"case when h.Direction = -1 then h.Money else  0 end VchCredit,",
				"case when h.Direction = 1 then h.Money else 0 end VchDebit",
				" from EFI_VoucherDtl h ",
				"LEFT JOIN EFI_VoucherHead v on v.SOID = h.SOID ",
				" LEFT JOIN BK_Account k ON h.AccountID = k.SOID",
				" LEFT JOIN EFI_Account_CpyCodeDtl p ON h.AccountID = p.SOID",
				" AND  p.CompanyCodeID = v.CompanyCodeID",
				" where h.TransactionKeyID = ").appendPara(TransactionKeyOID).append(" ) b",
				" LEFT JOIN EFI_AnalysisRepository c ON b.vchAnalysisString = c.AnalysisString AND c.AccountID= b.vchAccountID",
				" where  b.CompanyCodeID = ").appendPara(companyCodeID).append(" AND b.LedgerID = ")
				.appendPara(ledgerID).append(" AND c.AccountID in ( select OID from BK_Account WHERE Enable=")
				.appendPara(1).append(" AND OID in ( ").append(SqlStringUtil.genMultiParameters(accountIDRange))
				.append(" )").append(" AND AccountChartID = ").appendPara(accountChartID).append(
						" AND OID in ( SELECT BK_Account.OID FROM BK_Account LEFT JOIN EFI_Account_CpyCodeDtl ON BK_Account.SOID = EFI_Account_CpyCodeDtl.SOID ")
				.append(" WHERE EFI_Account_CpyCodeDtl.Status_CompanyCode=").appendPara(1)
				.append(" AND EFI_Account_CpyCodeDtl.CompanyCodeID=").appendPara(companyCodeID).append(" ))")
				.append(" AND b.vchAccountID <> ").appendPara(-1)
				.append(" GROUP BY vchAccountID,LedgerID,CompanyCodeID,b.MaterialID ");

		DataTable vchTable = getResultSet(vchSql);
		// No BSX postings for this company and ledger means there is nothing to compare.
		if (vchTable == null || vchTable.isEmpty()) {
			return;
		}
		// Sorting on vchAccountID keeps the result rows of one account together.
		SortCriteria[] vcriteria = new SortCriteria[1];
		vcriteria[0] = new SortCriteria("vchAccountID", true);

		vchTable.setSort(vcriteria);
		vchTable.sort();
		vchTable.beforeFirst();

		while (vchTable.next()) {
			// Inventory rows are rebuilt for every account and material pair, so each pair runs
			// its own set of queries.
			DataTable invTable = getMLInvData(vchTable.getLong("vchAccountID"), vchTable.getLong("MaterialID"),
					fiscalYearPeriod);
			BigDecimal mlTotalMoney = BigDecimal.ZERO;
			// A null or empty inventory table leaves the total at zero, so the whole voucher
			// balance becomes the difference.
			if (invTable != null && invTable.size() > 0) {
				invTable.sort();
				invTable.beforeFirst();
				while (invTable.next()) {
					BigDecimal stockValue = invTable.getNumeric("StockMoney");
					mlTotalMoney = mlTotalMoney.add(stockValue);
				}
			}

			// Net voucher balance, debit minus credit; for example debit 1000 and credit 300 give
			// 700.
			BigDecimal vchMoney = vchTable.getNumeric("DebitMoney").subtract(vchTable.getNumeric("CreditMoney"));

			// 存货减总账
			BigDecimal diffMoney = (vchMoney.subtract(mlTotalMoney)).negate();

			// The difference is inventory minus voucher: a voucher balance of 700 and an inventory
			// total of 650 give -(700 - 650) = -50. compareTo is used so that amounts differing
			// only in scale, such as 0 and 0.00, count as no difference.
			if (diffMoney.compareTo(BigDecimal.ZERO) != 0) {
				// Only nonzero differences are reported; IDs are passed as text and AddLine looks
				// up their codes and names.
				AddLine(companyCodeID.toString(), ledgerID.toString(), vchTable.getLong("vchAccountID").toString(),
						String.valueOf(fiscalYearPeriod), vchTable.getLong("MaterialID").toString(),
						vchMoney.toString(), mlTotalMoney.toString(), diffMoney.toString());
			}
		}
	}

	/**
	 * Builds inventory detail rows for one account and material across all plants of the current
	 * company and returns them as the ECO_InventoryDtl_Rpt table. Row identity comes from the
	 * material ledger detail, stock values from the current valuation map, or from the history map
	 * when the key has no current row. Rows whose valuation class lies outside the account's BSX
	 * valuation classes are deleted.
	 */
	private DataTable getMLInvData(Long accountID, Long materialID, int fiscalYearPeriod) throws Throwable {
		// 存货明细行
		HashMap<String, ECO_InventoryDtl_Rpt> resultHashMap = new HashMap<String, ECO_InventoryDtl_Rpt>();
		// EFI History
		HashMap<String, EGS_Material_FI_H> materialFIHisMap = new HashMap<String, EGS_Material_FI_H>();
		// EFI
		HashMap<String, AbstractTableEntity> materialFIMap = new HashMap<String, AbstractTableEntity>();
		// Plant IDs are deduplicated. plantIDStr is comma-prefixed like the account list and
		// genMLDataByPriceAnalyseHead strips its first character, so the company needs at least
		// one plant.
		List<Long> plantList = new ArrayList<Long>();
		Long[] plantIDs = new Long[] {};
		String plantIDStr = "";

		List<BK_Plant> plants = BK_Plant.loader(_context).CompanyCodeID(companyCodeID).loadList();
		for (BK_Plant plant : plants) {
			Long plantID = plant.getSOID();
			if (!plantList.contains(plantID)) {
				plantList.add(plantID);
				plantIDStr += ("," + plantID);
			}
		}
		plantIDs = plantList.toArray(new Long[] {});

		// 核算期间信息
		this.genMLDataByHisAndArea(materialFIMap, materialFIHisMap, fiscalYearPeriod, materialID, plantIDs);

		// The report entity must exist before genMLDataByPriceAnalyseHead runs, because that
		// method creates its rows through it.
		CO_InventoryDtl_Rpt inventoryDtl = newBillEntity(CO_InventoryDtl_Rpt.class);
		this.genMLDataByPriceAnalyseHead(resultHashMap, materialID, plantIDStr, inventoryDtl, accountID,
				fiscalYearPeriod);

		// Each key stands for one combination of plant, valuation type, WBS element and sales
		// order item taken from the material ledger detail.
		for (Map.Entry<String, ECO_InventoryDtl_Rpt> entry : resultHashMap.entrySet()) {
			ECO_InventoryDtl_Rpt resultRow = entry.getValue();
			String mapKey = entry.getKey();
			AbstractTableEntity fiValuationAreaRow = materialFIMap.get(mapKey);
			EGS_Material_FI_H fiHisRow = null;
			// History is consulted only when no current valuation row exists for the key.
			if (!materialFIMap.containsKey(mapKey)) {
				fiHisRow = materialFIHisMap.get(mapKey);
			}
			// Class 0 stays when neither source holds the key.
			Long valuationClassID = 0L;
			if (fiHisRow == null) {
				if (fiValuationAreaRow != null) {
					valuationClassID = TypeConvertor.toLong(fiValuationAreaRow.valueByColumnName("ValuationClassID"));
				}
			} else {
				valuationClassID = fiHisRow.getValuationClassID();
			}

			resultRow.setValuationClassID(valuationClassID);
			// An empty class list means the account has no class restriction, and every row is
			// kept.
			List<Long> valuationClassIDs = this.getValuationClassIDs(accountID);

			// A row is dropped when the list is nonempty and lacks its class; for example classes
			// 3000 and 3001 remove a row of class 7900, and also a row left at class 0.
			if (!CollectionUtils.isEmpty(valuationClassIDs) && !valuationClassIDs.contains(resultRow.getValuationClassID())){
				inventoryDtl.deleteECO_InventoryDtl_Rpt(resultRow);
				continue;
			}

			// Stock value and quantity come from the current row when present, otherwise from the
			// history row for the same key; with neither, no stock values are set here.
			if (fiValuationAreaRow == null) {
				if (materialFIHisMap.containsKey(mapKey)) {
					fiHisRow = materialFIHisMap.get(mapKey);
					resultRow.setStockMoney(fiHisRow.getStockValue());
					resultRow.setStockQuantity(fiHisRow.getStockQuantity());
				}
			} else {
				BigDecimal stockQuantity = TypeConvertor
						.toBigDecimal(fiValuationAreaRow.valueByColumnName("StockQuantity"));
				BigDecimal stockValue = TypeConvertor
						.toBigDecimal(fiValuationAreaRow.valueByColumnName("StockValue"));
				BigDecimal preStockValue = TypeConvertor
						.toBigDecimal(fiValuationAreaRow.valueByColumnName("PreStockValue"));

				resultRow.setStockQuantity(stockQuantity);
				resultRow.setStockMoney(stockValue);
			}
		}
		// checkByCompanyCode sums the StockMoney column of this table.
		return inventoryDtl.document.getDataTable("ECO_InventoryDtl_Rpt");
	}

	/**
	 * Fills materialFIMap with current valuation rows from three sources and materialFIHisMap with
	 * history rows of exactly the given period. All keys come from PlantMaterialID.getUUID with
	 * the same argument order as genMLDataByPriceAnalyseHead, so keys from both methods can match.
	 */
	private void genMLDataByHisAndArea(HashMap<String, AbstractTableEntity> materialFIMap,
			HashMap<String, EGS_Material_FI_H> materialFIHisMap, int fiscalYearPeriod, Long materialID,
			Long[] plantIDs) throws Throwable {
		// 评估范围
		List<EGS_MaterialValuationArea> fiAreaList = EGS_MaterialValuationArea.loader(getMidContext())
				.SOID(materialID).FiscalYearPeriod("<=", fiscalYearPeriod).ValuationAreaID(plantIDs).loadList();
		// Valuation area rows are filtered by SOID, which holds the material here, and by every
		// period up to the given one. Their keys use zero for the WBS and sales order parts; put
		// overwrites, so when several periods share a key the row loaded last stays.
		if (fiAreaList != null) {
			Iterator<EGS_MaterialValuationArea> fiIterator = fiAreaList.iterator();
			while (fiIterator.hasNext()) {
				EGS_MaterialValuationArea row = fiIterator.next();
				Long plantID = row.getValuationAreaID();
				Long valuationTypeID = row.getGlobalValuationTypeID();
				Long SaleOrderDtlID = 0L;
				Long wbsID = 0L;
				Long salesOrderMLId = 0L;
				int salesOrderItemNumber = 0;
				String mapKey = PlantMaterialID.getUUID(plantID, materialID, valuationTypeID, wbsID, salesOrderMLId,
						salesOrderItemNumber, SaleOrderDtlID);
				materialFIMap.put(mapKey, row);
			}
		}
		// 项目库存
		List<EGS_MaterialQBEW> fiQbewList = EGS_MaterialQBEW.loader(getMidContext()).MaterialID(materialID)
				.FiscalYearPeriod("<=", fiscalYearPeriod).ValuationAreaID(plantIDs).loadList();
		// Project stock rows differ from plain valuation rows only by the WBS element in the key,
		// so they share the same map.
		if (fiQbewList != null) {
			Iterator<EGS_MaterialQBEW> fiIterator = fiQbewList.iterator();
			while (fiIterator.hasNext()) {
				EGS_MaterialQBEW row = fiIterator.next();
				Long plantID = row.getValuationAreaID();
				Long valuationTypeID = row.getGlobalValuationTypeID();
				Long SaleOrderDtlID = 0L;
				Long wbsID = row.getWBSElementID();
				Long salesOrderMLId = 0L;
				int salesOrderItemNumber = 0;
				String mapKey = PlantMaterialID.getUUID(plantID, materialID, valuationTypeID, wbsID, salesOrderMLId,
						salesOrderItemNumber, SaleOrderDtlID);
				materialFIMap.put(mapKey, row);
			}
		}

		// 销售订单库存
		List<EGS_MaterialEBEW> fiEbewList = EGS_MaterialEBEW.loader(getMidContext()).MaterialID(materialID)
				.FiscalYearPeriod("<=", fiscalYearPeriod).ValuationAreaID(plantIDs).loadList();
		if (fiEbewList != null) {
			Iterator<EGS_MaterialEBEW> fiIterator = fiEbewList.iterator();
			while (fiIterator.hasNext()) {
				EGS_MaterialEBEW row = fiIterator.next();
				Long plantID = row.getValuationAreaID();
				Long valuationTypeID = row.getGlobalValuationTypeID();
				// Sales order stock rows put their SrcOID in the sales order detail part of the
				// key.
				Long SaleOrderDtlID = row.getSrcOID();
				Long wbsID = 0L;
				Long salesOrderMLId = 0L;
				int salesOrderItemNumber = 0;
				String mapKey = PlantMaterialID.getUUID(plantID, materialID, valuationTypeID, wbsID, salesOrderMLId,
						salesOrderItemNumber, SaleOrderDtlID);
				materialFIMap.put(mapKey, row);
			}
		}
		// EFI History 抬头
		List<EGS_Material_FI_H> fiHisList = EGS_Material_FI_H.loader(getMidContext()).ValuationAreaID(plantIDs)
				.MaterialID(materialID).FiscalYearPeriod("=", fiscalYearPeriod).orderBy("FiscalYearPeriod").desc()
				.loadList();
		if (fiHisList != null) {
			Iterator<EGS_Material_FI_H> fiHisIterator = fiHisList.iterator();
			while (fiHisIterator.hasNext()) {
				EGS_Material_FI_H fiHisRow = fiHisIterator.next();
				Long plantID = fiHisRow.getValuationAreaID();
				Long valuationTypeID = fiHisRow.getGlobalValuationTypeID();
				Long wbsID = fiHisRow.getWBSElementID();
				Long SaleOrderDtlID = fiHisRow.getSRCDTLID();
				Long salesOrderMLId = 0L;
				int salesOrderItemNumber = 0;
				String mapKey = PlantMaterialID.getUUID(plantID, materialID, valuationTypeID, wbsID, salesOrderMLId,
						salesOrderItemNumber, SaleOrderDtlID);
				// Unlike the current rows above, the first history row seen for a key is kept and
				// later duplicates are ignored.
				if (!materialFIHisMap.containsKey(mapKey)) {
					materialFIHisMap.put(mapKey, fiHisRow);
				}
			}
		}
	}

	/**
	 * Creates one report row per distinct key found in the material ledger detail of the material
	 * at the company's plants, with no period or account filter. The first ledger line for a key
	 * supplies the fiscal year and period, base unit and sales order fields, and later lines with
	 * that key are skipped. accountID and the shared companyCodeID are stamped on every new row.
	 */
	private void genMLDataByPriceAnalyseHead(HashMap<String, ECO_InventoryDtl_Rpt> resultHashMap, Long materialID,
			String plantIDStr, CO_InventoryDtl_Rpt inventoryDtl, Long accountID, int fiscalYearPeriod)
			throws Throwable {
		// 物料账明细表
		SqlString mlInventoryDtlSql = new SqlString();
		mlInventoryDtlSql.append(
				" select a.CompanyCodeID AS CompanyCodeID,a.SaleOrderDtlOID AS SaleOrderItemID,a.PlantID AS ValuationAreaID,a.MaterialID AS MaterialID,",
				" a.GlobalValuationTypeID AS GlobalValuationTypeID,a.SaleOrderSOID AS SaleOrderSOID,a.SaleOrderItemNumber AS SaleOrderItemNumber,",
				" a.WBSElementID AS WBSElementID,a.FiscalYear AS FiscalYear,a.FiscalPeriod AS FiscalPeriod,b.BaseUnitID AS BaseUnitID", " From ECO_MaterialLedgerDtl a ",
				" left join BK_Material b on a.MaterialID= b.OID ").append(" where a.MaterialID = ")
						.appendPara(materialID).append(" and a.PlantID in ( ")
						.append(SqlStringUtil.genMultiParameters(plantIDStr.substring(1))).append(" )");
		DataTable mlResultSetTable = getResultSet(mlInventoryDtlSql);

		if (mlResultSetTable != null && mlResultSetTable.size() > 0) {
			mlResultSetTable.sort();
			mlResultSetTable.beforeFirst();
			while (mlResultSetTable.next()) {
				Long plantID = mlResultSetTable.getLong("ValuationAreaID");
				Long salesOrderID = mlResultSetTable.getLong("SaleOrderSOID");
				Long valuationTypeID = mlResultSetTable.getLong("GlobalValuationTypeID");
				int salesOrderItemNumber = mlResultSetTable.getInt("SaleOrderItemNumber");
				Long saleOrderDtlID = mlResultSetTable.getLong("SaleOrderItemID");
				Long wbsElementID = mlResultSetTable.getLong("WBSElementID");
				// The key uses 0L and 0 in the same positions as the keys of
				// genMLDataByHisAndArea, so rows can find their valuation data; the sales order
				// SOID and item number are stored on the row but are not part of the key.
				String key = PlantMaterialID.getUUID(plantID, materialID, valuationTypeID, wbsElementID, 0L, 0,
						saleOrderDtlID);

				Long baseUnitID = mlResultSetTable.getLong("BaseUnitID");
				int tableFiscalYear = mlResultSetTable.getInt("FiscalYear");
				int tableFiscalPeriod = mlResultSetTable.getInt("FiscalPeriod");
				if (resultHashMap.containsKey(key)) {
					continue;
				}
				// Rows are created through the report entity so they land in its
				// ECO_InventoryDtl_Rpt table, which getMLInvData returns.
				ECO_InventoryDtl_Rpt dtl = inventoryDtl.newECO_InventoryDtl_Rpt();
				dtl.setAccountID(accountID);
				dtl.setCompanyCodeID(companyCodeID);
				dtl.setMaterialID(materialID);
				dtl.setValuationAreaID(plantID);
				dtl.setGlobalValuationTypeID(valuationTypeID);
				dtl.setBaseUnitID(baseUnitID);
				dtl.setSaleOrderSOID(salesOrderID);
				dtl.setSaleOrderItemNumber(salesOrderItemNumber);
				dtl.setSaleOrderItemID(saleOrderDtlID);
				dtl.setWBSElementID(wbsElementID);
				dtl.setFiscalYear(tableFiscalYear);
				dtl.setFiscalPeriod(tableFiscalPeriod);
				resultHashMap.put(key, dtl);
			}
		}
	}

	/**
	 * Lists the valuation classes of BSX account determination rows in the current company's chart
	 * whose debit account is accountID. An empty list comes back when there are none, which
	 * getMLInvData treats as no restriction; duplicates are kept.
	 */
	private List<Long> getValuationClassIDs(Long accountID) throws Throwable {
		SqlString classSql = new SqlString();
		classSql.append(
				" select a.ValuationClassID from EGS_TransactionKeyAccountDtl a ",
				" inner join EGS_TransactionKeyAccountHead b on a.SOID = b.SOID ",
				" inner join BK_CompanyCode c ",
				" on b.AccountChartID=c.AccountChartID",
				" inner join EGS_TransactionKey d on b.TransactionKeyID= d.oid ");
		classSql.append(" where  c.oid = ").appendPara(companyCodeID).append(" and d.Code = ").appendPara("BSX")
				.append(" and a.DebitAccountID = ").appendPara(accountID);
		DataTable classSqlTable = getResultSet(classSql);
		List<Long> result = new ArrayList<Long>();
		if (classSqlTable != null && classSqlTable.size() > 0) {
			int size = classSqlTable.size();
			for (int i = 0; i < size; i++) {
				result.add(classSqlTable.getLong(i, "ValuationClassID"));
			}
			return result;
		}
		return result;
	}

	/**
	 * Drill-down from a main result row: per fiscal period it compares the BSX voucher balance of
	 * that company, ledger, account and material with the sum of StockChangeMoney of type UP
	 * material ledger lines at the company's plants, and lists the periods where they differ.
	 */
	public void showData() throws Throwable {
		RichDocument doc = getMidContext().getRichDocument();
		DataTable dt = doc.get("ESU_ToolResultDtl");
		if (dt == null)
			throw new RuntimeException("document为空！");
		// The current row of the tool result detail is the row the user drilled from.
		int pos = dt.getPos();

		Long CompanyCodeID = TypeConvertor.toLong(dt.getString(pos, "Result1"));
		Long LedgerID = TypeConvertor.toLong(dt.getString(pos, "Result3"));
		Long AccountID = TypeConvertor.toLong(dt.getString(pos, "Result5"));
		Long MaterialID = TypeConvertor.toLong(dt.getString(pos, "Result8"));

		Long TransactionKeyOID = EGS_TransactionKey.loader(_context).Code("BSX").load().getOID();
		String plantIDStr = "";

		// The plant list is comma-prefixed and trimmed by substring(1) below, so the company needs
		// at least one plant.
		List<BK_Plant> plants = BK_Plant.loader(_context).CompanyCodeID(CompanyCodeID).loadList();
		for (BK_Plant plant : plants) {
			Long plantID = plant.getSOID();
			plantIDStr += ("," + plantID);
		}

		// 按期间汇总比较该物料的总账金额与物料账金额
		SqlString sql = new SqlString();
		// Periods without UP ledger lines give a null mlMoney, and a <> comparison with null is
		// not true in SQL, so such periods are not listed; periods with equal amounts are not
		// listed either.
		sql.append(
				"select vch.FiscalYearPeriod,vchMoney,mlMoney",
				" from(",
				"  select FiscalYearPeriod,VchDebit-VchCredit as vchMoney from (",
				"  select v.FiscalYearPeriod,",
				"  sum(case when h.Direction = 1 then h.Money else 0 end) VchDebit,",
				"  sum(case when h.Direction = -1 then h.Money else 0 end ) VchCredit",
				"  from EFI_VoucherDtl h",
				"  left join EFI_VoucherHead v on v.SOID = h.SOID",
				"  where h.TransactionKeyID = ").appendPara(TransactionKeyOID).append(
				" and MaterialID = ").appendPara(MaterialID).append(" and v.CompanyCodeID = ")
				.appendPara(CompanyCodeID).append(" and LedgerID = ").appendPara(LedgerID)
				.append(" and h.AccountID = ").appendPara(AccountID).append(" group by FiscalYearPeriod )",
				" a  ) vch",
				" left join ( select FiscalYearPeriod,sum(StockChangeMoney) as mlMoney from ECO_MaterialLedgerDtl",
				" where TransactionType = ").appendPara("UP").append(" and MaterialID = ").appendPara(MaterialID)
				.append(" and CompanyCodeID = ").appendPara(CompanyCodeID).append(
						" and PlantID in (").append(SqlStringUtil.genMultiParameters(plantIDStr.substring(1)))
				.append(")").append(" group by FiscalYearPeriod )",
				" ml  on vch.FiscalYearPeriod = ml.FiscalYearPeriod",
				" where vch.vchMoney <> ml.mlMoney");

		DataTable rst = getResultSet(sql);

		columns = new HashMapIgnoreCase();
		columns.put("CompanyCodeID", "公司ID");
		columns.put("CompanyCode", "公司");
		columns.put("LedgerID", "分类账ID");
		columns.put("Ledger", "分类账");
		columns.put("AccountID", "科目ID");
		columns.put("Account", "科目");
		columns.put("FiscalYearPeriod", "期间");
		columns.put("MaterialID", "物料ID");
		columns.put("Material", "物料");
		columns.put("VchMoney", "总账金额");
		columns.put("InvMoney", "存货金额");
		columns.put("DiffMoney", "差异金额");
		String[] columnKey = { "CompanyCodeID", "CompanyCode", "LedgerID", "Ledger", "AccountID", "Account",
				"FiscalYearPeriod", "MaterialID", "Material", "VchMoney", "InvMoney", "DiffMoney" };
		// This grid replaces the one built by check() and uses the same columns.
		tableGrid = pGenResultRst(columnKey);

		To_TableResult result = new To_TableResult(_context);
		if (rst != null && !rst.isEmpty()) {
			rst.beforeFirst();
			while (rst.next()) {
				// The difference keeps the sign rule of check(): vchMoney 500 and mlMoney 480 give
				// -(500 - 480) = -20.
				AddLine(CompanyCodeID.toString(), LedgerID.toString(), AccountID.toString(),
						rst.getInt("FiscalYearPeriod").toString(), MaterialID.toString(),
						rst.getNumeric("vchMoney").toString(), rst.getNumeric("mlMoney").toString(),
						(rst.getNumeric("vchMoney").subtract(rst.getNumeric("mlMoney"))).negate().toString());
			}
		}

		// Selecting a period row calls showData2, which also reads Result7 as the period.
		result.setTraceMethod("com.vellelia.erp.tool.support.co.CO_MLInv2VchCheck.showData2");
		result.setData(this, tableGrid);
	}

	/**
	 * Lowest drill-down level: pairs each BSX voucher line of the selected company, ledger,
	 * account, material and period with type UP material ledger lines sharing period, SrcOID,
	 * material, company and plant, and lists pairs whose amounts differ.
	 */
	public void showData2() throws Throwable {

		RichDocument doc = getMidContext().getRichDocument();
		DataTable dt = doc.get("ESU_ToolResultDtl");
		if (dt == null)
			throw new RuntimeException("document为空！");
		int pos = dt.getPos();

		Long CompanyCodeID = TypeConvertor.toLong(dt.getString(pos, "Result1"));
		Long LedgerID = TypeConvertor.toLong(dt.getString(pos, "Result3"));
		Long AccountID = TypeConvertor.toLong(dt.getString(pos, "Result5"));
		Integer FiscalYearPeriod = TypeConvertor.toInteger(dt.getString(pos, "Result7"));
		Long MaterialID = TypeConvertor.toLong(dt.getString(pos, "Result8"));

		Long TransactionKeyOID = EGS_TransactionKey.loader(_context).Code("BSX").load().getOID();
		String plantIDStr = "";

		List<BK_Plant> plants = BK_Plant.loader(_context).CompanyCodeID(CompanyCodeID).loadList();
		for (BK_Plant plant : plants) {
			Long plantID = plant.getSOID();
			plantIDStr += ("," + plantID);
		}

		// 按凭证行与物料账行逐行比较金额
		SqlString sql = new SqlString();
		// Direction*Money signs the voucher line, so a credit of 200 with Direction -1 becomes
		// -200. Because the WHERE tests ml.PlantID and ml.FiscalYearPeriod, voucher lines without
		// a matching material ledger line drop out despite the LEFT JOIN, and a voucher line
		// matching several ledger lines yields one row per pair.
		sql.append(
				"select vd.OID as vchOID,ml.OID as mlOID,vd.Direction*vd.Money as vchMoney,ml.StockChangeMoney as mlMoney from EFI_VoucherDtl vd",
				" left join EFI_VoucherHead vh on vh.SOID = vd.SOID",
				" left join ECO_MaterialLedgerDtl ml on vh.FiscalYearPeriod = ml.FiscalYearPeriod"
				," and vd.SrcOID = ml.SrcOID "
				," and vd.MaterialID = ml.MaterialID "
				,"and vh.CompanyCodeID = ml.CompanyCodeID"
				," and vd.PlantID = ml.PlantID "
				," and TransactionType = ").appendPara(
				"UP")
				.append(" where vd.TransactionKeyID = ").appendPara(TransactionKeyOID)
				.append(" and vh.LedgerID = ").appendPara(LedgerID).append(" and vd.AccountID = ")
				.appendPara(AccountID).append(" and ml.PlantID in (").append(
						SqlStringUtil.genMultiParameters(plantIDStr.substring(1)))
				.append(") and vh.CompanyCodeID = ").appendPara(CompanyCodeID).append(" and vd.MaterialID = ")
				.appendPara(MaterialID).append(" and ml.FiscalYearPeriod = ").appendPara(FiscalYearPeriod)
				.append(" and vd.Direction*vd.Money <> ml.StockChangeMoney ");

		DataTable rst = getResultSet(sql);

		columns = new HashMapIgnoreCase();
		columns.put("vchOID", "总账凭证ID");
		columns.put("mlOID", "物料账凭证ID");
		columns.put("CompanyCodeID", "公司ID");
		columns.put("CompanyCode", "公司");
		columns.put("LedgerID", "分类账ID");
		columns.put("Ledger", "分类账");
		columns.put("AccountID", "科目ID");
		columns.put("Account", "科目");
		columns.put("FiscalYearPeriod", "期间");
		columns.put("MaterialID", "物料ID");
		columns.put("Material", "物料");
		columns.put("VchMoney", "总账金额");
		columns.put("InvMoney", "存货金额");
		columns.put("DiffMoney", "差异金额");
		String[] columnKey = { "vchOID", "mlOID", "CompanyCodeID", "CompanyCode", "LedgerID", "Ledger", "AccountID",
				"Account", "FiscalYearPeriod", "MaterialID", "Material", "VchMoney", "InvMoney", "DiffMoney" };
		// This grid puts the vchOID and mlOID columns in front, which the ten-argument AddLine
		// fills.
		tableGrid = pGenResultRst(columnKey);

		To_TableResult result = new To_TableResult(_context);
		if (rst != null && !rst.isEmpty()) {
			rst.beforeFirst();
			while (rst.next()) {
				AddLine(rst.getLong("vchOID").toString(), rst.getLong("mlOID").toString(), CompanyCodeID.toString(),
						LedgerID.toString(), AccountID.toString(), FiscalYearPeriod.toString(), MaterialID.toString(),
						rst.getNumeric("vchMoney").toString(), rst.getNumeric("mlMoney").toString(),
						(rst.getNumeric("vchMoney").subtract(rst.getNumeric("mlMoney"))).negate().toString());
			}
		}

		// No trace method is set on this level, unlike check() and showData.
		result.setData(this, tableGrid);
	}

	/**
	 * Appends one row to tableGrid, writing each ID as given plus a code-and-name label loaded
	 * from that ID for company, ledger, account and material; the account label uses its UseCode.
	 * Each call loads four records, and each ID must name an existing record because the loaded
	 * object is used directly.
	 */
	private void AddLine(String CompanyCodeID, String LedgerID, String AccountID, String FiscalYearPeriod,
			String MaterialID, String VchMoney, String InvMoney, String DiffMoney) throws Throwable {
		int rowindex = tableGrid.append();
		tableGrid.setString(rowindex, "CompanyCodeID", CompanyCodeID);
		BK_CompanyCode companyCode = BK_CompanyCode.load(_context, TypeConvertor.toLong(CompanyCodeID));
		tableGrid.setString(rowindex, "CompanyCode", companyCode.getCode() + " " + companyCode.getName());
		tableGrid.setString(rowindex, "LedgerID", LedgerID);
		EFI_Ledger ledger = EFI_Ledger.load(_context, TypeConvertor.toLong(LedgerID));
		tableGrid.setString(rowindex, "Ledger", ledger.getCode() + " " + ledger.getName());
		tableGrid.setString(rowindex, "AccountID", AccountID);
		BK_Account account = BK_Account.load(_context, TypeConvertor.toLong(AccountID));
		tableGrid.setString(rowindex, "Account", account.getUseCode() + " " + account.getName());
		tableGrid.setString(rowindex, "FiscalYearPeriod", FiscalYearPeriod);
		tableGrid.setString(rowindex, "MaterialID", MaterialID);
		BK_Material material = BK_Material.load(_context, TypeConvertor.toLong(MaterialID));
		tableGrid.setString(rowindex, "Material", material.getCode() + " " + material.getName());
		tableGrid.setString(rowindex, "VchMoney", VchMoney);
		tableGrid.setString(rowindex, "InvMoney", InvMoney);
		tableGrid.setString(rowindex, "DiffMoney", DiffMoney);
	}

	/**
	 * Writes the common columns through the eight-argument AddLine, then the voucher and material
	 * ledger line IDs. getPos() is taken as the row that call just appended, and the grid must
	 * carry the vchOID and mlOID columns, as the one built in showData2 does.
	 */
	private void AddLine(String vchOID, String mlOID, String CompanyCodeID, String LedgerID, String AccountID,
			String FiscalYearPeriod, String MaterialID, String VchMoney, String InvMoney, String DiffMoney)
			throws Throwable {
		AddLine(CompanyCodeID, LedgerID, AccountID, FiscalYearPeriod, MaterialID, VchMoney, InvMoney, DiffMoney);
		int rowindex = tableGrid.getPos();
		tableGrid.setString(rowindex, "vchOID", vchOID);
		tableGrid.setString(rowindex, "mlOID", mlOID);
	}

}
