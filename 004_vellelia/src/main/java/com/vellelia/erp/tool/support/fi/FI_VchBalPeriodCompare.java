/*
 * Finds account balance rows whose opening amount differs from the closing amount of the same key
 * in the preceding period stored in EFI_VoucherNBalance. vchBalPeriodCompare pairs each stored
 * period with the next older one and joins the two periods' rows on their key columns. All pairs
 * are combined with union all into one ordered query, which is run once and handed to
 * To_TableResult. For each period, getCompanyCodeID supplies company codes to exclude: those whose
 * posting-period type starts before that period.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * 财务科目余额期初不等于上期期末
 *
 */
public class FI_VchBalPeriodCompare extends AbstractCheck {
	
	static final String cNote = "财务科目余额期初不等于上期期末";
	static final String cDescription = "财务科目余额表期初不等于上期期末";
	
	public FI_VchBalPeriodCompare(RichDocumentContext _context) {
		super(_context, "FI", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		vchBalPeriodCompare();	//检查财务科目余额表期初不等于上期期末
	}

	/**
	 * 检查财务科目余额表期初不等于上期期末
	 * @throws Throwable
	 */
	private void vchBalPeriodCompare() throws Throwable {
		SqlString sql = new SqlString();
		// Descending order makes row i the current period and row i + 1 its predecessor among
		// stored periods, not the calendar predecessor: periods 5, 4, 2 give pairs (5,4) and
		// (4,2).
		sql.append(" select distinct FiscalYearPeriod from EFI_VoucherNBalance order by FiscalYearPeriod desc ");
		DataTable rst = _context.getResultSet(sql);
		int rstSize = rst.size();
		
		// 字段描述
		columns = new HashMapIgnoreCase();
		columns.put("money_end", "上期期末金额");
		columns.put("money_begin", "期初金额");
		columns.put("AnalysisString", "分析点信息");
		
		columns.put("FiscalYearPeriod", "期间");
		columns.put("CurrencyID", "币种");
		columns.put("SecondLocalCurrencyID", "本币币种");
		columns.put("LedgerID", "分类账");
		To_TableResult tableResult = new To_TableResult(_context);
		SqlString sqlStr = new SqlString();
		// With fewer than two periods there is no pair, so no query runs and no result is set.
		if(rstSize > 1) {
			for(int i = 0; i < rstSize - 1; i++) {
				int currentPeriod = rst.getInt(i, "FiscalYearPeriod");
				int previousPeriod = rst.getInt(i + 1, "FiscalYearPeriod");
				// The first pair opens the wrapping select, and each later pair is joined to it
				// with union all.
				if(i > 0) {
					sqlStr.append(" union all ");
				} else {
					sqlStr.append(" select * from ( ");
				}
				// Rows with no matching previous-period row have a null money_end and fail the <>
				// test, so only keys present in both periods are reported.
				sqlStr.append("select pre.money_end,bal.money_begin,bal.AnalysisString,bal.CompanyCodeID,bal.FiscalYearPeriod,bal.CurrencyID,bal.SecondLocalCurrencyID,bal.LedgerID from ( ")
						.append(" select * from EFI_VoucherNBalance where FiscalYearPeriod=").appendPara(currentPeriod).append(" ) bal ")
						.append(" left join (select * from EFI_VoucherNBalance where FiscalYearPeriod=").appendPara(previousPeriod).append(") pre ")
						.append("  on bal.AnalysisString=pre.AnalysisString and bal.LedgerID=pre.LedgerID")
						.append("  and bal.CurrencyID=pre.CurrencyID and bal.SecondLocalCurrencyID=pre.SecondLocalCurrencyID")
						.append("  and bal.SpecialGLID=pre.SpecialGLID")
						.append(" And bal.CompanyCodeID=pre.CompanyCodeID")
						.append(" And bal.CountryAccountID=pre.CountryAccountID")
						.append(" where pre.money_end<>bal.money_begin ");
				String companyCodeIDs = getCompanyCodeID(currentPeriod);
				if(companyCodeIDs.length() > 0) {
					// The leading "0" turns a list such as ",11,12" into "0,11,12", so it never
					// starts with a comma.
					sqlStr.append(" And bal.CompanyCodeID not In (").append(SqlStringUtil.genMultiParameters("0"+companyCodeIDs)).append(")");
				}
				
				// The last pair has index rstSize - 2; with three periods, i runs 0 and 1 and the
				// wrapper closes at 1.
				if(i == rstSize - 2) {
					sqlStr.append(" ) t order by AnalysisString,FiscalYearPeriod");
				}
			}
			// Reached only with at least one pair appended.
			if(!sqlStr.isEmpty()) {
				DataTable result = _context.getResultSet(sqlStr);
				tableResult.setData(this, result); 
			}
		}
	}
	
	/**
	 * 获取法人启用日期在当前期间之前的法人
	 * @throws Throwable
	 */
	private String getCompanyCodeID(int fiscalPeriod) throws Throwable {
		// Builds a comma-prefixed list, one ",OID" per company; an empty string means no company
		// is excluded.
		String companyCodeIDs = "";
		List<EFI_OpenClosePostPeriod> openPostPeriods = EFI_OpenClosePostPeriod.loader(getMidContext()).loadList();
		for(EFI_OpenClosePostPeriod openPostPeriod : openPostPeriods) {
			int startFiscalYear = openPostPeriod.getStartFiscalYear();		//开始年度
			int startFiscalPeriod = openPostPeriod.getStartFiscalPeriod();	//开始期间
			// Combines the start year and start period into one value so it can be compared with
			// fiscalPeriod.
			int fiscalPeriodID = PeriodDateUtil.getFIYearPeriod(startFiscalYear, startFiscalPeriod);
			// The comparison is strict, so a type that starts exactly in the queried period adds
			// no companies.
			if(fiscalPeriod > fiscalPeriodID) {  //开始期间在所查询当前月份之前
				List<BK_CompanyCode> companyCodes = BK_CompanyCode.loader(getMidContext())
						.PostPeriodTypeID(openPostPeriod.getPostPeriodTypeID()).loadList();
				for(BK_CompanyCode companyCode : companyCodes) {
					companyCodeIDs += "," + companyCode.getOID();
				}
			}
		}
		return companyCodeIDs;
	}
}
