/*
 * Runs consistency checks on material valuation data for the finance module and collects the
 * offending rows into one table result. check sets the column captions, creates a single
 * To_TableResult and calls the checks in the order 0, 1, 2, 5, 6, 3, 4, 7; each check passes its
 * result set to that same object. Every query starts with a title column naming the failed check,
 * followed by the material code and valuation keys, so all checks share one column layout. Check 4
 * runs one query per company code and period, choosing the value formula by whether month-end
 * settlement has reached that period.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class FI_MaterialValuationArea extends AbstractCheck {
	static final String cNote = "物料财务视图检查";
	/**
	 * The numbered description covers checks 1 to 7; check_0 is not listed here, although check
	 * calls it as well.
	 */
	static final String cDescription = "1.物料财务视图与物料余额表库存数量是否一致<br>" + "2.物料财务视图与物料帐库存数量是否一致<br>" + "3.0价值物料存在价值<br>" + "4.按期间检查财务视图历史表与物料账数量及金额一致<br>" + "5.检查物料财务视图历史表的期间是否连续<br>"
			+ "6.物料字典财务视图历史表与当前表不匹配<br>"+"7.物料字典财务视图历史表年度+会计期间不等于年月";

	/**
	 * Passes the module code "FI" and the caption to AbstractCheck.
	 */
	public FI_MaterialValuationArea(RichDocumentContext _context) {
		super(_context, "FI", "物料财务视图检查");
	}

	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description ="1.物料财务视图与物料余额表库存数量是否一致<br>" + "2.物料财务视图与物料帐库存数量是否一致<br>" + "3.0价值物料存在价值<br>" + "4.按期间检查财务视图历史表与物料账数量及金额一致<br>" + "5.检查物料财务视图历史表的期间是否连续<br>"
			+ "6.物料字典财务视图历史表与当前表不匹配<br>"+"7.物料字典财务视图历史表年度+会计期间不等于年月")
	public void check() throws Throwable {
		// The map ignores key case, so the key "code" also matches the "Code" column selected by
		// check_2 and check_3.
		columns = new HashMapIgnoreCase();
		columns.put("title", "项目");
		columns.put("code", "物料Code");
		columns.put("name", "物料名称");
		columns.put("CompanyCodeID", "公司代码ID");
		columns.put("StockQuantity", "物料财务视图库存数量");
		columns.put("QuantityBalance", "物料余额数量");
		columns.put("FiscalYearPeriod", "期间");
		columns.put("ValuationAreaID", "评估范围");
		columns.put("GlobalValuationTypeID", "评估类型");
		// This one result object receives the rows of every check called below.
		To_TableResult result = new To_TableResult(_context);
		//0.已存在物料余额数据或物料账但未维护财务视图
		check_0(result);
		//1.物料财务视图与物料余额表库存数量是否一致
		check_1(result);
		//2.物料财务视图与物料帐库存数量是否一致
		check_2(result);
		//5.检查物料财务视图历史表的期间是否连续
		check_5(result);
		//6.物料字典财务视图历史表与当前表不匹配
		check_6(result);
		//3.0价值物料存在价值
		check_3(result);
		//4.按期间检查财务视图历史表与物料账数量及金额一致
		check_4(result);
		//7.检查物料财务视图历史表年度+会计期间,不等于年月
		check_7(result);
	}
	
	//0.已存在物料余额数据或物料账但未维护财务视图
	public void check_0(To_TableResult result) throws Throwable {
		SqlString sql = new SqlString();
		// The left join keeps only materials with no valuation-area row (ma.OID is null). Each
		// material still appears once, even when it is in both storage and ledger tables, because
		// IN ignores the duplicates that union all produces.
		sql.append("select '已存在物料余额数据或物料账但未维护财务视图' as title,mtl.code from BK_Material mtl ")
			.append("left join EGS_MaterialValuationArea ma on mtl.OID = ma.SOID where mtl.OID in (select MaterialID ")
			.append("from EMM_MaterialStorage union all select MaterialID from ECO_MaterialLedgerDtl) ")
			.append(" and  ma.OID is null");
		DataTable rst = this.getResultSet(sql);
		result.setData(this, rst);
	}
	//1.物料财务视图与物料余额表库存数量是否一致
	public void check_1(To_TableResult result) throws Throwable {
		//物料财务视图
		SqlString table_mtl = new SqlString();
		String sql1 = "EGS_MaterialValuationArea fiv left join BK_Material head on fiv.SOID=head.SOID left join BK_MaterialType_Valuation val on val.DynValuationAreaID=fiv.ValuationAreaID and val.SOID=head.MaterialTypeID";
		table_mtl.append(sql1);
		SqlString table_1 = new SqlString();
		// Sums stock quantity per material, company code, valuation area and valuation type,
		// matching the grouping of the balance side.
		table_1.append("select fiv.SOID as MaterialID,CompanyCodeID,fiv.ValuationAreaID,GlobalValuationTypeID,sum(StockQuantity) StockQuantity  from ").append(table_mtl).append(" where val.IsPriceUpdate=").appendPara(1).append(" group by fiv.SOID,CompanyCodeID,GlobalValuationTypeID,fiv.ValuationAreaID");

		SqlString sql = new SqlString();
		// FiscalYearPeriod is an empty string because this comparison is not per period; the
		// column keeps the shared layout.
		sql.append("select '物料财务视图与物料余额表' as title,mtl.code,a.CompanyCodeID,a.StockQuantity,b.QuantityBalance,'' as FiscalYearPeriod,a.ValuationAreaID,a." + "GlobalValuationTypeID"+ " from (")
				.append(table_1).append(") a ");
		// Storage balances are grouped by plant, and the plant is aliased as ValuationAreaID so it
		// can be joined to the valuation area. Special identities E, K and Q are excluded, except
		// E rows whose sales order line has Assessment 'A'. Stock types 4, 21 and 22 are also
		// excluded.
		sql.append(" left join (select ms.MaterialID,ms.CompanyCodeID,ms." + "ValuationTypeID as GlobalValuationTypeID"+ ",ms.PlantID as ValuationAreaID,"
				+ "sum(ms.StockBalanceQuantity) QuantityBalance  from EMM_MaterialStorage ms left join ESD_SaleOrderDtl so on so.oid = ms.DynIdentityID where (ms.SpecialIdentity "
				+ "not in (").append(SqlStringUtil.genMultiParameters("E,K,Q")).append(") or (ms.SpecialIdentity=").appendPara("E").append(" and so.Assessment =")
				.appendPara("A").append(")) and ms.StockType not in (").append(SqlStringUtil.genMultiParameters("4,21,22")).append(")");

		sql.append(" group by ms.MaterialID,ms.CompanyCodeID,ms.", "ValuationTypeID", ",ms.plantID")
				.append(") b on a.MaterialID=b.MaterialID and a.CompanyCodeID = b.CompanyCodeID and a.", "GlobalValuationTypeID", " = b.", "GlobalValuationTypeID",
						" and a.ValuationAreaID= b.ValuationAreaID  left join BK_Material mtl on a.MaterialID=mtl.oid  where StockQuantity<>QuantityBalance");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	/**
	 * Groups by period, so each period's stock is compared with the ledger total over all periods.
	 * The trailing ")" closes the "from( " opened in check_2.
	 */
	private static final SqlString table_A = new SqlString().append("select SOID as MaterialID,CompanyCodeID,FiscalYearPeriod,ValuationAreaID,GlobalValuationTypeID,sum(StockQuantity) StockQuantity  from EGS_MaterialValuationArea group by FiscalYearPeriod,CompanyCodeID,SOID,ValuationAreaID,",
			"GlobalValuationTypeID").append(")");
	/**
	 * Takes ledger quantity from 'UP' transactions only and applies no period filter, so it is the
	 * cumulative quantity.
	 */
	private static final SqlString table_B = new SqlString().append("(select MaterialID,CompanyCodeID,ValuationAreaID,GlobalValuationTypeID,sum(BaseQuantity) QuantityBalance from ECO_MaterialLedgerDtl where TransactionType = ").appendPara("UP")
			.append(" and SpecialIdentity not in (").append(SqlStringUtil.genMultiParameters("E,K,Q")).append(") group by CompanyCodeID,", "ValuationAreaID", ",MaterialID,", "GlobalValuationTypeID").append(")");

	// 2.物料财务视图与物料帐库存数量是否一致
	private void check_2(To_TableResult result) throws Throwable {
		SqlString sql = new SqlString();
		sql.append("select '物料财务视图与物料帐' as title,mtl.Code,a.CompanyCodeID,a.StockQuantity,b.QuantityBalance,a.FiscalYearPeriod,a.ValuationAreaID,a.", "GlobalValuationTypeID", " from( ")
				.append(table_A).append(" a ").append("left join ", table_B, " b on a.MaterialID=b.MaterialID and a.CompanyCodeID = b.CompanyCodeID  and a.ValuationAreaID = b.", "ValuationAreaID", " and a.", "GlobalValuationTypeID", " = b.",
						"GlobalValuationTypeID");
		// As in check_1, a row without a ledger match has NULL QuantityBalance and is not listed.
		sql.append(" left join BK_Material mtl on a.MaterialID=mtl.oid where StockQuantity<>QuantityBalance ");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	// 3.0价值物料存在价值
	private void check_3(To_TableResult result) throws Throwable {
		SqlString sql = new SqlString();
		// Lists valuation rows whose material type has IsPriceUpdate 0 but that still carry a
		// nonzero quantity or value. StockValue is selected in addition to the captioned columns.
		sql.append(
				"select '0价值物料存在价值' as title,head.Code,fiv.CompanyCodeID,fiv.StockQuantity,'' as QuantityBalance,fiv.FiscalYearPeriod,fiv.ValuationAreaID,fiv.GlobalValuationTypeID,fiv.StockValue from EGS_MaterialValuationArea fiv ")
				.append("  left join BK_Material head on fiv.SOID=head.SOID left join BK_MaterialType_Valuation val on val.DynValuationAreaID=fiv.ValuationAreaID and val.SOID=head.MaterialTypeID ")
				.append("where IsPriceUpdate=").appendPara(0).append(" and ( StockQuantity<>").appendPara(0).append(" or StockValue<>").appendPara(0).append(")");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	// 4.1 按期间检查财务视图历史表与物料账数量及金额一致
	private void check_4_1(To_TableResult result, Long companyCodeID, int fiscalYearPeriod,boolean isMonthSettlement) throws Throwable {
		SqlString sql = new SqlString();
		// The left side takes history rows of exactly this period and company, limited to
		// GlobalValuationTypeID 0 or ValuationStock 'Q', and summed per material, valuation area
		// and price type. The right side sums ledger rows up to and including the period, so the
		// history snapshot is compared against cumulative ledger figures.
		sql.append("select '物料财务历史视图与物料帐' as title,m.Code ,a.CompanyCodeID, a.StockQuantity, b.QuantityBalance, a.FiscalYearPeriod, a.ValuationAreaID,'' as ", "GlobalValuationTypeID", ",a.StockValue,b.ValueOfTotalStock from (select MaterialID,CompanyCodeID,FiscalYearPeriod")
		.append(",ValuationAreaID,PriceType,")
		.append(" sum(StockQuantity) StockQuantity, sum(StockValue) StockValue from EGS_Material_FI_H where FiscalYearPeriod=").appendPara(fiscalYearPeriod)
				.append(" and CompanyCodeID=").appendPara(companyCodeID)
				.append(" and (GlobalValuationTypeID = ").appendPara(0).append(" or ValuationStock =").appendPara("Q").append(")")
				.append(" group by FiscalYearPeriod,CompanyCodeID,MaterialID,ValuationAreaID,PriceType")
				.append(") a left join (select MaterialID,CompanyCodeID,ValuationAreaID,PriceType,")
				.append(" sum(case when TransactionType='UP' then BaseQuantity else 0 end ) QuantityBalance,");
					// After settlement, only the price differences posted in this period are
					// added. For period P, rows of P contribute StockChangeMoney plus
					// PriceDifference, and earlier rows contribute StockChangeMoney alone.
					if (isMonthSettlement) {//已做月结
						sql.append("sum(StockChangeMoney+case when FiscalYearPeriod="+fiscalYearPeriod+" then "+"PriceDifference"+" else 0 end) ValueOfTotalStock");
					} else {//未做月结
						sql.append(" sum(StockChangeMoney) ValueOfTotalStock");
					}
					sql.append(" from ECO_MaterialLedgerDtl where FiscalYearPeriod<=")
		.appendPara(fiscalYearPeriod).append(" and CompanyCodeID=").appendPara(companyCodeID)
		.append(" and MtlUpdateStructureCategory<>").appendPara("EE")
		.append(" group by CompanyCodeID,ValuationAreaID,MaterialID,PriceType")
		.append(") b on a.MaterialID = b.MaterialID and a.CompanyCodeID = b.CompanyCodeID and a.ValuationAreaID = b.ValuationAreaID and a.PriceType = b.PriceType");
		sql.append(" left join BK_Material m on m.OID = a.MaterialID");
		// A row is reported when either quantity or value differs. As in the other checks, a
		// missing ledger match gives NULL and is not reported.
		sql.append(" where (a.StockQuantity <> b.QuantityBalance or a.StockValue <> b.ValueOfTotalStock)");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}
	
	private void check_4(To_TableResult result) throws Throwable {
		SqlString sql = new SqlString();
		// Each distinct company code and period pair in the history table drives one call of
		// check_4_1, taken in period order.
		sql.append("select distinct CompanyCodeID,FiscalYearPeriod from EGS_Material_FI_H ").append("order by FiscalYearPeriod");
		DataTable rst = this._context.getResultSet(sql);
		MaterialLedgerFormula materialLedgerFormula = new MaterialLedgerFormula(_context);
		for(int i=0;i<rst.size();i++) {
			Long companyCodeID = rst.getLong(i, "CompanyCodeID");
			int fiscalYearPeriod = rst.getInt(i, "FiscalYearPeriod");
			// The period counts as settled when the company's last settled period, as returned by
			// MaterialLedgerFormula, is the same or later; this lookup runs once per pair.
			check_4_1(result,companyCodeID,fiscalYearPeriod, materialLedgerFormula.getLastMLSettleYearPeriod(companyCodeID) >= fiscalYearPeriod);
		}
	}

	// 5.检查物料财务视图历史表的期间是否连续
	private void check_5(To_TableResult result) throws Throwable {
		SqlString tmpSql = new SqlString();
		// totalNum counts history rows per key, and totalNum1 is the inclusive span in months.
		// Example: periods 11 and 12 of year Y plus period 2 of Y+1 give 12Y+11 to 12Y+14, a span
		// of 4 against a count of 3, so the gap is reported. Two rows for one period also make the
		// count differ from the span.
		tmpSql.append("select MaterialID,ValuationClassID,ValuationAreaID,CompanyCodeID,GlobalValuationTypeID,ValuationCategoriesID,ValuationStock").
		append(",sum(FiscalYearPeriod) FiscalYearPeriod ,count(*) totalNum, (max(FiscalYear*12+FiscalPeriod)-min(FiscalYear*12+FiscalPeriod))+1 totalNum1").
		append(" from EGS_Material_FI_H group by MaterialID,ValuationClassID,ValuationAreaID,CompanyCodeID,GlobalValuationTypeID,").
		append("ValuationCategoriesID,ValuationStock,SRCDTLID,WBSElementID");
		SqlString sql = new SqlString();
		sql.append("select '物料财务视图历史表会计期不连续' as title,m.Code,tmp.CompanyCodeID,'' as StockQuantity,'' as QuantityBalance,'' as FiscalYearPeriod,tmp.ValuationAreaID,tmp.", "GlobalValuationTypeID")
		.append(" from (").append(tmpSql).append(" ) tmp ")
		.append(" left join BK_Material m on m.OID = tmp.MaterialID")
		.append(" where totalNum<>totalNum1");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);          
	}
	
	//6.物料字典财务视图历史表与当前表不匹配
	private void check_6(To_TableResult result) throws Throwable {
		SqlString sql = new SqlString();
		// b holds the latest history period per key. Because the subquery also groups by
		// ValuationCategoriesID, which the join does not match, one current row can meet several
		// history groups and is tested against each. The check hisFiscalYearPeriod > 0 drops
		// materials with no history, whose value is NULL.
		sql.append("select '物料字典财务视图历史表与当前会计期不匹配' as title,m.Code,a.CompanyCodeID,'' as StockQuantity,'' as QuantityBalance,a.FiscalYearPeriod,a.ValuationAreaID,a.GlobalValuationTypeID,b.hisFiscalYearPeriod ")
		.append(" from EGS_MaterialValuationArea a ")
		.append(" left join (select MaterialID,ValuationAreaID,CompanyCodeID,GlobalValuationTypeID,ValuationCategoriesID,max(FiscalYearPeriod) hisFiscalYearPeriod ")
		.append(" from EGS_Material_FI_H group by MaterialID,ValuationAreaID,CompanyCodeID,GlobalValuationTypeID,ValuationCategoriesID) b ")
		.append(" on a.SOID=b.MaterialID and a.CompanyCodeID = b.CompanyCodeID and a.ValuationAreaID = b.ValuationAreaID and a.", "GlobalValuationTypeID", " = b.", "GlobalValuationTypeID")
				.append(" left join BK_Material m on m.OID = a.SOID ")
		.append(" where b.hisFiscalYearPeriod> ").appendPara(0)
		// 当前期间应为历史最大期间的下一期（同年+1，跨年+989）
		.append(" and a.FiscalYearPeriod not in (hisFiscalYearPeriod+1,hisFiscalYearPeriod+989) ");
		
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);          
	}
	
	//7.检查物料财务视图历史表年度+会计期间,不等于年月
	private void check_7(To_TableResult result) throws Throwable {
		SqlString sql = new SqlString();
		// FiscalYearPeriod must equal FiscalYear*1000+FiscalPeriod; for example, year Y period 5
		// must be stored as Y*1000+5. Rows that break this rule would also skew the period tests
		// in check_5 and check_6.
		sql.append("select '物料财务视图历史表年度和会计期间与年月不匹配' as title,m.Code,h.CompanyCodeID,'' as StockQuantity,'' as QuantityBalance,h.FiscalYearPeriod,h.ValuationAreaID,h.GlobalValuationTypeID,h.FiscalYear,h.FiscalPeriod")
				.append(" from EGS_Material_FI_H h left join BK_Material m on m.OID = h.SOID ")
				.append(" where h.FiscalYear*1000+h.FiscalPeriod<>h.FiscalYearPeriod");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);          
	}
	
}
