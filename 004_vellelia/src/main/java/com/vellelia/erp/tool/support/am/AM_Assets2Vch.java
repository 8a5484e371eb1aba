/*
 * Compares, for each company code that has an asset-accounting initialization row, the general
 * ledger and fixed-asset amounts per account, and lists them in one result grid. check defines the
 * column captions and order, builds the shared tableGrid and queries the company IDs. For each
 * company it asks YearEndProcessingFormula for per-account variance rows and lets AddLine copy
 * them into the grid, then hands the grid to To_TableResult. AddLine depends on check having
 * created tableGrid first.
 */
package com.vellelia.erp.tool.support.am;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.fi.am.YearEndProcessingFormula;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class AM_Assets2Vch extends AbstractCheck {
	
	final static String cNote = "固定资产明细表与总账对比";
	
	/**
	 * Result grid shared by check and AddLine; it is null until check builds it, so AddLine must
	 * only run after that.
	 */
	DataTable tableGrid = null;
	
	final static String cDescription = "以公司为维度,对比固定资产与总账各科目金额是否存在差异";

	public AM_Assets2Vch(RichDocumentContext _context) {
		super(_context, "AM", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}
	
	@Override
    @ToolDescription(description = cDescription)
	public void check() throws Throwable {	
		// Maps each column key to its Chinese caption; the map ignores key case, so AccountID and
		// accountid would be one entry.
		columns = new HashMapIgnoreCase();
		columns.put("CompanyCode", "公司代码");
		columns.put("AccountID", "科目");
		columns.put("GLBeginMoney", "总账期初值");
		columns.put("GLChangeMoney", "总账变动值");
		columns.put("GLEndMoney", "总账期末值");
		columns.put("AABeginMoney", "固定资产期初值");
		columns.put("AAChangeMoney", "固定资产变动值");
		columns.put("AAEndMoney", "固定资产期末值");
		columns.put("BeginVarianceMoney", "期初值差异");
		columns.put("ChangeVarianceMoney", "变动值差异");
		columns.put("EndVarianceMoney", "期末值差异");
		columns.put("AccountCode", "科目代码");
		
		// Gives the column order of the grid, which differs from the caption insertion order by
		// putting AccountCode third.
		String[] columnKey = {
				"CompanyCode",
				"AccountID",
				"AccountCode",
				"GLBeginMoney",
				"GLChangeMoney",
				"GLEndMoney",
				"AABeginMoney",
				"AAChangeMoney",
				"AAEndMoney",
				"BeginVarianceMoney",
				"ChangeVarianceMoney",
				"EndVarianceMoney",
		};
		
		To_TableResult result = new To_TableResult(_context);
		tableGrid = pGenResultRst(columnKey);
		
		SqlString sql = new SqlString();
		// The left join only supplies c.Code for sorting, so companies are processed and listed in
		// ascending code order.
		sql.append(" select i.CompanyCodeID from EAM_Initialize i left join BK_CompanyCode c on c.OID = i.CompanyCodeID Order by c.Code");
		DataTable comRst = getResultSet(sql);
		
		YearEndProcessingFormula yearEndProcessingFormula = new YearEndProcessingFormula(_context);
		
		for (int i = 0; i < comRst.size(); i++) {
			// Each returned row holds one account's GL and asset amounts with their variances for
			// this company; a company with no rows adds nothing to the grid.
			DataTable rst = yearEndProcessingFormula.fiAAAndGLVarianceCheckByCompanyCodeID(comRst.getLong(i, "CompanyCodeID"));
			BK_CompanyCode companyCode = BK_CompanyCode.load(_context, comRst.getLong(i, "CompanyCodeID"));
			AddLine(companyCode.getCode(), rst);
		}
		
		// The grid is handed over once, after every company has been appended, so it is set even
		// when it holds no rows.
		result.setData(this, tableGrid);
	}

	/**
	 * Appends one grid row per row of dataTable, tagging each with the given company code and the
	 * loaded account's use code.
	 */
	private void AddLine(String companyCode, DataTable dataTable) throws Throwable {
		for (int i = 0; i < dataTable.size(); i++) {
			int rowindex = tableGrid.append();
			tableGrid.setString(rowindex, "CompanyCode", companyCode);
			BK_Account account = BK_Account.load(_context, dataTable.getLong(i, "AccountID"));
			// AccountID holds the loaded account's OID as text, while the readable code goes to
			// AccountCode.
			tableGrid.setString(rowindex, "AccountID", account.getOID().toString());
			tableGrid.setString(rowindex, "AccountCode", account.getUseCode());
			// Amounts are stored as BigDecimal.toString text, so a value such as 1200.50 keeps its
			// scale in the grid.
			tableGrid.setString(rowindex, "GLBeginMoney", dataTable.getNumeric(i, "GLBeginMoney").toString());
			tableGrid.setString(rowindex, "GLChangeMoney", dataTable.getNumeric(i, "GLChangeMoney").toString());
			tableGrid.setString(rowindex, "GLEndMoney", dataTable.getNumeric(i, "GLEndMoney").toString());
			tableGrid.setString(rowindex, "AABeginMoney", dataTable.getNumeric(i, "AABeginMoney").toString());
			tableGrid.setString(rowindex, "AAChangeMoney", dataTable.getNumeric(i, "AAChangeMoney").toString());
			tableGrid.setString(rowindex, "AAEndMoney", dataTable.getNumeric(i, "AAEndMoney").toString());
			tableGrid.setString(rowindex, "BeginVarianceMoney", dataTable.getNumeric(i, "BeginVarianceMoney").toString());
			tableGrid.setString(rowindex, "ChangeVarianceMoney", dataTable.getNumeric(i, "ChangeVarianceMoney").toString());
			tableGrid.setString(rowindex, "EndVarianceMoney", dataTable.getNumeric(i, "EndVarianceMoney").toString());
			
		}		
	}
}
