/*
 * Finds voucher detail rows whose analysis-point fields are null, and can set those fields to 0.
 * For each AccountAnalysis returned by getAccountAnalysisList, check counts the null values of its
 * fieldKeyInVoucher column in EFI_VoucherDtl and EFI_VoucherDtl_Entry. Each non-zero count adds a
 * row to tableGrid, which is then displayed through To_TableResult. update runs the matching
 * update on both tables and then calls finishUpdate.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.fi.voucher.pojo.AccountAnalysis;
import com.vellelia.erp.tool.support.common.AbstractTool;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class FI_VoucherAnalysis extends AbstractTool {
	static final String cNote = "凭证中分析点值为Null";
	static final String cDescription = "检查是否存在凭证中分析点值为Null的数据";

	public FI_VoucherAnalysis(RichDocumentContext _context) {
		super(_context, "FI", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	/**
	 * tableGrid is shared with checkOneAna, and check creates it before the loop, so checkOneAna
	 * depends on that order.
	 */
	DataTable tableGrid = null;

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {

		columns = new HashMapIgnoreCase();
		columns.put("AnalysisString", "分析点属性字段");
		columns.put("Message", "信息");
		tableGrid = pGenResultRst(columns);

		// Each analysis field is checked in both detail tables, so one field can add up to two
		// rows.
		List<AccountAnalysis> accountAnalyses = AccountAnalysis.getAccountAnalysisList(false, this.getMidContext());
		for (AccountAnalysis accountAnalysis : accountAnalyses) {
			checkOneAna(accountAnalysis, "EFI_VoucherDtl");
			checkOneAna(accountAnalysis, "EFI_VoucherDtl_Entry");
		}

		new To_TableResult(_context).setData(this, tableGrid);
	}

	@Override
	public boolean hasUpdate() {
		return false;
	}

	@Override
	public void update() throws Throwable {
		List<AccountAnalysis> accountAnalyses = AccountAnalysis.getAccountAnalysisList(false, this.getMidContext());
		for (AccountAnalysis accountAnalysis : accountAnalyses) {
			updateOneAna(accountAnalysis, "EFI_VoucherDtl");
			updateOneAna(accountAnalysis, "EFI_VoucherDtl_Entry");
		}
		finishUpdate();
	}

	private void updateOneAna(AccountAnalysis accountAnalysis, String tableName) throws Throwable {
		// The column name is appended directly from fieldKeyInVoucher, and only rows where it is
		// null are changed to 0.
		SqlString updateVoucherSQL = new SqlString().append(" update ").append(tableName).append(" set ")
				.append(accountAnalysis.fieldKeyInVoucher).append("=0").append(" where ")
				.append(accountAnalysis.fieldKeyInVoucher).append(" Is Null");
		_context.executeUpdate(updateVoucherSQL);
	}

	private void checkOneAna(AccountAnalysis accountAnalysis, String tableName) throws Throwable {
		SqlString updateVoucherSQL = new SqlString().append("Select count(*) num From ").append(tableName)
				.append(" Where ").append(accountAnalysis.fieldKeyInVoucher).append(" is null");
		DataTable rst = _context.getResultSet(updateVoucherSQL);
		// A null or empty result adds nothing.
		if (rst == null || rst.size() == 0) {
			return;
		}
		for (int i = 0; i < rst.size(); i++) {
			int num = rst.getInt("num");
			// For example, 5 null rows in EFI_VoucherDtl add a row with the message
			// "在表EFI_VoucherDtl不允许为null,存在：5行", and a count of 0 adds no row.
			if (num > 0) {
				int rowindex = tableGrid.append();
				tableGrid.setString(rowindex, "AnalysisString", accountAnalysis.caption);
				tableGrid.setString(rowindex, "Message", "在表" + tableName + "不允许为null,存在：" + num + "行");
			}
			rst.next();
		}

	}

}
