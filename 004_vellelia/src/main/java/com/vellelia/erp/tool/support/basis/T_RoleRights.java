/*
 * Checks role-permission tables for three kinds of bad data and passes each set of offending rows
 * to one shared To_TableResult. check() resets that result and the column captions, then runs
 * check_1, check_2 and check_3 in that order. Each check runs its own queries through the mid
 * context. check_2 and check_3 pass on only non-empty results, while checkFormKey passes on its
 * second query's result whenever at least one form key was missing. Every result query returns the
 * same four columns, Title, TableKey, RoleID and FormKey, which match the captions set in check().
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Arrays;
import java.util.List;

public class T_RoleRights extends AbstractCheck {

	static final String cNote = "角色权限数据检查";

	static final String cDescription = "1.判断权限对应表单是否存在<br>" + "2.字段权限表-是否同时存在-1和0 即全部字段权限和单一字段权限 设置同时存在<br>"
			+ "3.判断权限表-是否存在同一角色多行数据";

	/**
	 * This object is replaced at the start of each check() run, so the findings from a run go to a
	 * new result object bound to the current context.
	 */
	To_TableResult tableResult = new To_TableResult(this._context);

	public T_RoleRights(RichDocumentContext _context) {
		super(_context, "BASIS", cNote);
	}

	@Override
	public boolean hasCheck() throws Throwable {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		tableResult = new To_TableResult(_context);

		// The keys here name the result columns that every query below selects, and the map
		// ignores case when matching them.
		this.columns = new HashMapIgnoreCase();
		this.columns.put("Title", "检查内容");
		this.columns.put("TableKey", "数据表");
		this.columns.put("RoleID", "角色标识");
		this.columns.put("FormKey", "表单标识");
		check_1();
		check_2();
		check_3();
	}

	public void check_1() throws Throwable {
		// 1.对应表单是否存在
		List<String> tableList = Arrays.asList("SYS_RoleFieldRights", "SYS_RoleFormRights", "SYS_RoleOptRights");
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		// Each permission table is scanned separately, so a missing form is reported once for
		// every table that refers to it.
		for (String tableKey : tableList) {
			this.checkFormKey(metaFactory, tableKey);
		}
	}

	private void checkFormKey(IMetaFactory metaFactory, String tableKey) throws Throwable {
		SqlString sql = new SqlString();
		sql.append(" select distinct FormKey from ", tableKey);
		DataTable rst = this.getMidContext().getResultSet(sql);
		if (rst.isEmpty() || rst.size() == 0) {
			return;
		}

		rst.beforeFirst();
		StringBuilder sb = new StringBuilder();
		while (rst.next()) {
			String formKey = rst.getString("FormKey");
			// Only form keys with no form metadata in the meta factory are collected, each
			// followed by a comma.
			if (!metaFactory.hasMetaForm(formKey)) {
				sb.append(formKey).append(",");
			}
		}
		if (sb.length() == 0) {
			return;
		}

		// Drops the last comma, so missing forms A and B give "A,B," and then "A,B" for the
		// multi-parameter list.
		String formKeys = sb.substring(0, sb.length() - 1);
		sql = new SqlString();
		sql.append("select '权限表单不存在检查' as Title,'", tableKey, "' as TableKey, RoleID,FormKey from ", tableKey,
				" where FormKey in (");
		sql.append(SqlStringUtil.genMultiParameters(formKeys));
		sql.append(")");

		rst = this.getMidContext().getResultSet(sql);
		this.tableResult.setData(this, rst);
	}

	public void check_2() throws Throwable {
		// 2、字段权限表-是否同时存在-1和0
		SqlString groupSql = new SqlString();
		// Only role and form pairs with more than one field-permission row are examined further.
		groupSql.append(" select RoleID,FormKey from SYS_RoleFieldRights group by RoleID,FormKey having count(*)>1");
		DataTable groupRst = this.getMidContext().getResultSet(groupSql);
		if (groupRst.isEmpty() || groupRst.size() == 0) {
			return;
		}

		groupRst.beforeFirst();
		while (groupRst.next()) {
			Long roleID = groupRst.getLong("RoleID");
			String formKey = groupRst.getString("FormKey");
			SqlString sql = new SqlString();
			sql.append(
					"select '字段权限表同时存在全部字段权限和单一字段权限设置' as Title,'SYS_RoleFieldRights' as TableKey,RoleID,FormKey");
			// For each such pair, this reports the rows whose FieldKey is "*".
			sql.append(" from SYS_RoleFieldRights where FieldKey =").appendPara("*");
			sql.append(" and RoleID =").appendPara(roleID).append(" and FormKey=").appendPara(formKey);

			DataTable rst = this.getMidContext().getResultSet(sql);
			if (rst.size() > 0) {
				this.tableResult.setData(this, rst);
			}
		}
	}

	public void check_3() throws Throwable {
		// 3.判断权限表-是否存在同一角色多行数据
		checkUniqueData("SYS_RoleEntryRights", "RoleID,EntryKey");
		checkUniqueData("SYS_RoleFormRights", "RoleID,FormKey");
	}

	private void checkUniqueData(String tableKey, String columnKeys) throws Throwable {
		SqlString sql = new SqlString();
		// The empty FormKey keeps the four-column shape, so two SYS_RoleFormRights rows for role 5
		// and form X give one row with RoleID 5.
		sql.append("select '权限数据重复' as Title,'", tableKey, "'as TableKey,RoleID,'' FormKey from ", tableKey,
				" group by ", columnKeys, " having count(*)>1");
		DataTable rst = this.getMidContext().getResultSet(sql);
		if (rst.size() > 0) {
			this.tableResult.setData(this, rst);
		}
	}
}
