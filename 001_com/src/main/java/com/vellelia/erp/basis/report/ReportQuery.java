/*
 * Runs a paged SQL query for a report table. The SQL comes from a form macro that is chosen by the
 * table key or by a parameter override. queryPage wraps that SQL in paging syntax that depends on
 * the database type. On the first page it also counts the total rows, then stores that total in a
 * parameter so later pages can reuse it.
 */
package com.vellelia.erp.basis.report;

import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ReportQuery implements IMidProcess<DefaultContext> {

	final static String defaultSqlMaco = "Macro_SqlDBQuery";
	final static String ctableKey = "tableKey";
	final static String cmaxRows = "maxRows";
	final static String cstartRow = "startRow";
	final static String cTotalRows = "TotalRows";

	@Override
	public Object process(DefaultContext _context) throws Throwable {
		String sqlMacro = defaultSqlMaco;
		String tableKey = TypeConvertor.toString(_context.getPara(ctableKey));
		// The default macro name is built from the table key, so "T1" gives "Macro_SqlDBQuery_T1".
		// That same name is then looked up as a parameter, and a non-empty value there replaces
		// it.
		String sqlMacroCos = sqlMacro + "_" + tableKey;
		Object objSql = _context.getPara(sqlMacroCos);
		String s = TypeConvertor.toString(objSql);
		// 参数中指定了宏名时使用参数值
		if (s != null && s.length() > 0) {
			sqlMacroCos = s;
		}

		MetaForm curForm = _context.getVE().getMetaFactory().getMetaForm(_context.getFormKey());
		MetaMacroCollection macros = curForm.getMacroCollection();
		MetaMacro sqlMetaMacro = macros.get(sqlMacroCos);
		Object[] paras = null;
		paras = sqlMetaMacro.getArgsList();
		// The macro is evaluated with its own declared argument list, and the string it returns is
		// taken as the SQL to page.
		Object obj = _context.evalMacro(_context, null, sqlMacroCos, sqlMetaMacro, paras, null);
		s = TypeConvertor.toString(obj);

		return queryPage(_context, s);
	}

	protected String getTableKey(DefaultContext _context) {
		String tableKey = TypeConvertor.toString(_context.getPara(ctableKey));
		return tableKey;
	}

	protected DataTable queryPage(DefaultContext _context, String sql) throws Throwable {
		DataTable dt = null;
		int rowsPerPage = TypeConvertor.toInteger(_context.getPara(cmaxRows));
		int startRow = TypeConvertor.toInteger(_context.getPara(cstartRow));
		String tableKey = TypeConvertor.toString(_context.getPara(ctableKey));
		StringBuilder sb = new StringBuilder();
		// A maxRows of 0 disables paging: the SQL runs as given and no count is taken.
		if (rowsPerPage != 0) {
			// The page bounds are exclusive-start and inclusive-end. With startRow 20 and maxRows
			// 10, endRow is 30, and the numbered forms keep row numbers 21 to 30.
			int endRow = rowsPerPage + startRow;
			int dbType = _context.getDBManager().getDBType();
			if (dbType == 4) {
				// This form appends a "LIMIT offset,count" clause, giving "LIMIT 20,10" for the
				// example above.
				sb.append(sql);
				sb.append(" LIMIT ");
				sb.append(startRow);
				sb.append(",");
				sb.append(rowsPerPage);
			} else if (dbType == 1) {
				sb.append("select * from (select tab1.*,ROW_NUMBER() OVER(order by (select top 1  * from (select t.column_name from information_schema.columns t where t.table_name=\'tab1\') tab3) desc) as rownumber_  from (");
				sb.append(sql);
				sb.append(" ) tab1");
				sb.append(") tab2");
				sb.append(" where rownumber_>");
				sb.append(startRow);
				sb.append(" and rownumber_<=  ");
				sb.append(endRow);

			} else if (dbType == 2) {
				sb.append("SELECT * FROM (SELECT ROW_.*, ROWNUM ROWNUM_ FROM (");
				sb.append(sql);
				sb.append(") ROW_");
				sb.append("  WHERE ROWNUM <= ");
				sb.append(endRow);
				sb.append(") WHERE ROWNUM_ > ");
				sb.append(startRow);
			} else {
				// Any other database type gets the SQL unchanged, so no paging is applied even
				// though maxRows is set.
				sb.append(sql);
			}

			// 查询总行数
			int rows = 0;
			// The total is counted only when startRow is 0. Later pages read the TotalRows
			// parameter, which relies on the first page having been requested earlier in the same
			// context.
			if (startRow == 0) {
				StringBuilder sbCount = new StringBuilder();
				sbCount.append("select count(*) as rowsNum from (");
				sbCount.append(sql);
				sbCount.append(" ) a");

				DataTable dtCount = _context.getDBManager().execPrepareQuery(sbCount.toString(), new Object[0]);
				rows = dtCount.getInt(0, "rowsNum");
				_context.setPara(cTotalRows, rows);
			} else {
				rows = TypeConvertor.toInteger(_context.getPara(cTotalRows));
			}
			// The rows remaining from the current page on are recorded, so a total of 95 at
			// startRow 20 records 75 for the table.
			TotalRowCountUtil.setRowCount(_context.getDocument(), tableKey, rows - startRow);
		} else {
			sb = new StringBuilder(sql);
		}

		dt = _context.getDBManager().execPrepareQuery(sb.toString(), new Object[0]);
		return dt;
	}
}
