/*
 * Checks and repairs the analysis strings of FI voucher lines against the EFI_AnalysisRepository
 * table. check runs two queries into one table result: strings on voucher entries or balance rows
 * that the repository lacks, and strings held by more than one repository row. update rebuilds the
 * strings of detail rows with SOID above 0 from the voucher analysis columns. It then refills the
 * repository from EFI_VoucherDtl and re-runs two balance migrations by reflection.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.fi.voucher.pojo.AccountAnalysis;
import com.vellelia.erp.tool.support.common.AbstractTool;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TFI_AnalysisRepository extends AbstractTool {
	static final String cNote = "凭证分析属性表检查";
	static final String cDescription = "1.FI凭证中分析点值不存在于凭证分析属性表<br>2.凭证分析属性表中分析点值存在重复";
	static final String uDescription = "调整凭证中分析点值并重新生成分析点属性表,后重迁凭证余额表数据";

	public TFI_AnalysisRepository(RichDocumentContext _context) {
		super(_context, "FI", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@ToolDescription(description = cDescription)
	@Override
	public void check() throws Throwable {
		// Both queries return the same title, OID and AnalysisString columns, so one heading map
		// serves both, and the title tells which check produced a row.
		columns = new HashMapIgnoreCase();
		columns.put("title", "项目");
		columns.put("OID", "明细ID");
		columns.put("AnalysisString", "分析点");

		To_TableResult result = new To_TableResult(_context);

		this.checkAnalysisStringNull(result);
		this.checkAnalysisStringRepetition(result);
	}

	private void checkAnalysisStringNull(To_TableResult result) throws Throwable {
		// The first branch uses distinct and the second does not, so a balance row may repeat.
		// Balance rows whose string equals the bound parameter '#' are left out.
		SqlString sql = new SqlString()
				.append("select distinct  'FI凭证中分析点值不存在于凭证分析属性表' as title,OID,AnalysisString from EFI_VoucherDtl_Entry")
				.append(" where AnalysisString not in ( select AnalysisString from EFI_AnalysisRepository ) ")
				.append(" union all  ")
				.append(" select  '余额表凭证中分析点值不存在于凭证分析属性表' as title,OID,AnalysisString from EFI_VoucherBalance")
				.append(" where AnalysisString not in ( select AnalysisString from EFI_AnalysisRepository ) ")
				.append(" and AnalysisString <> ").appendPara("#");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	private void checkAnalysisStringRepetition(To_TableResult result) throws Throwable {
		// The inner query picks strings with Count(*)>1, and the outer query returns every
		// repository row carrying one, so a string stored twice yields two rows.
		SqlString sql = new SqlString()
				.append(" Select '凭证分析属性表中分析点值存在重复' as title,OID,AnalysisString")
				.append(" From EFI_AnalysisRepository")
				.append(" Where AnalysisString In (")
				.append(" Select AnalysisString From EFI_AnalysisRepository Group By AnalysisString Having Count(*)>1)");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	@Override
	public boolean hasUpdate() throws Throwable {
		return true;
	}

	@Override
	public boolean OnlyOne() {
		return false;
	}

	@ToolDescription(description = uDescription)
	@Override
	public void update() throws Throwable {
		// 重生成分析字段值
		this.alterAnalysisString();
	}

	public void alterAnalysisString() throws Throwable {
		// analysisColumns keeps each voucher column once. analysisColumnsSpts holds the same
		// columns, each followed by the SQL literal '/' for the concatenation.
		List<String> analysisColumns = new ArrayList<String>();
		List<String> analysisColumnsSpts = new ArrayList<String>();
		List<AccountAnalysis> accountAnalyses = AccountAnalysis.getAccountAnalysisList(true, this.getMidContext());
		for (AccountAnalysis accountAnalysis : accountAnalyses) {
			String columnName = accountAnalysis.fieldKeyInVoucher;
			// Several analyses may name the same voucher field, and repeats are skipped so a
			// column appears once in both lists.
			if (analysisColumns.contains(columnName)) {
				continue;
			}
			analysisColumns.add(columnName);
			analysisColumnsSpts.add(columnName);
			analysisColumnsSpts.add("'/'");
		}
		// With no analysis columns nothing is updated, deleted or re-migrated.
		if (analysisColumns.size() == 0) {
			return;
		}
		String newAnalysisString = this.getAnalysisStringSQL(analysisColumnsSpts);
		if (StringUtils.isBlank(newAnalysisString)) {
			return;
		}

		// Both detail tables get the same expression, limited to rows with SOID above 0.
		SqlString updateVoucherSQL = new SqlString().append("UPDATE EFI_VoucherDtl SET AnalysisString=")
				.append(newAnalysisString).append(" WHERE SOID>").appendPara(0);
		SqlString updateVoucherEntrySQL = new SqlString().append("UPDATE EFI_VoucherDtl_Entry SET AnalysisString=")
				.append(newAnalysisString).append(" WHERE SOID>").appendPara(0);

		String analysisColumnNames = StringUtils.join(analysisColumns, ",");
		// For columns A and B this gives IFNULL(A,0),IFNULL(B,0), used both as the inserted values
		// and as grouping keys.
		String analysisColumnValues = "IFNULL(" + StringUtils.join(analysisColumns, ",0),IFNULL(") + ",0)";
		SqlString deleteRepositorySQL = new SqlString().append("DELETE FROM EFI_AnalysisRepository WHERE SOID>")
				.appendPara(0);
		// Inserts one repository row per analysis string in EFI_VoucherDtl, its values with nulls
		// as 0 as the string has them. That group's smallest detail OID becomes both OID and SOID.
		SqlString updateRepositorySQL = new SqlString().append("INSERT INTO EFI_AnalysisRepository(OID,SOID, AnalysisString, ").append(analysisColumnNames).append(") SELECT MIN(OID) AS OID,MIN(OID) AS SOID, AnalysisString, ").append(analysisColumnValues).append(" FROM EFI_VoucherDtl GROUP BY AnalysisString, ").append(analysisColumnValues);

		// Order matters: the insert reads the AnalysisString just rewritten in EFI_VoucherDtl, and
		// the delete runs first so old repository rows do not stay beside the new ones.
		this.getMidContext().executeUpdate(updateVoucherSQL);
		this.getMidContext().executeUpdate(updateVoucherEntrySQL);
		this.getMidContext().executeUpdate(deleteRepositorySQL);
		this.getMidContext().executeUpdate(updateRepositorySQL);

		// 重迁凭证余额表
		this.reMigrate();
	}

	/**
	 * The migration class is loaded by name at run time, so its absence surfaces here as
	 * ClassNotFoundException. Each balance table gets its own fresh instance.
	 */
	private void reMigrate() throws Throwable {
		Class<?> migrateClass = Class
				.forName("com.vellelia.yes.mid.migration.period.KeysTableFocusChangeReMigrate");
		Method reMigrate = migrateClass.getMethod("reMigrate", DefaultContext.class, String.class, boolean.class);

		reMigrate.invoke(migrateClass.newInstance(), this.getMidContext(), "VoucherBalance", false);
		reMigrate.invoke(migrateClass.newInstance(), this.getMidContext(), "VoucherNBalance", false);
	}

	/**
	 * Wraps every entry, the '/' literals included, in IFNULL(...,0). For [A,'/',B,'/'] it returns
	 * CONCAT(IFNULL(A,0), IFNULL('/',0), IFNULL(B,0), IFNULL('/',0)), so A=5 with B null gives
	 * 5/0/. A null or empty list returns null.
	 */
	private String getAnalysisStringSQL(List<String> fields) {
		if (fields == null || fields.size() == 0) {
			return null;
		}
		StringBuilder result = new StringBuilder("CONCAT(");
		for (int i = 0; i < fields.size(); ++i) {
			String field = fields.get(i);
			result.append("IFNULL(").append(field).append(",0)");
			if (i < fields.size() - 1) {
				result.append(", ");
			}
		}
		result.append(")");
		return result.toString();
	}
}
