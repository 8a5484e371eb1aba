/*
 * Runs a SELECT statement typed into the form's SQLWords field and shows the result through
 * To_TableResult. The text is first rewritten by AutoParseSQL. It is accepted only if it is not
 * DDL and parses into a SelectSqlInfo; anything else raises SElECTSQLUTILFROM003. The static
 * checkModel holds the mode for SqlParametricCheck, and while it is "error" the query runs with
 * the check set to "log".
 */
package com.vellelia.erp.tool.support.form;

import com.vellelia.erp.tool.support.basis.AutoParseSQL;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.mysqls.execute.ExecuteUtil;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import net.boke.jsqlparser.expression.operators.SqlParametricCheck;

public class To_SelectSqlUtil extends AbstractCheck {
	static final String cNote = "界面sql查询";
	
	public To_SelectSqlUtil(RichDocumentContext _context) {
		super(_context,cNote);
	}
	
	public void selectData() throws Throwable{
		RichDocument doc = this.getMidContext().getRichDocument();
		Object sqlWords = doc.getHeadFieldValue("SQLWords");
		if(ERPStringUtil.isBlankOrNull(sqlWords)){
			MessageFacade.throwException("SElECTSQLUTILFROM002");
		}
		String sqlStr = AutoParseSQL.autoParseSQL(sqlWords.toString().trim());
		if(isSelectSql(sqlStr)){
			SqlString sql = new SqlString().append(sqlStr);
			DataTable rst = null;
			// In "error" mode the check is switched to "log" just for this query, and the finally
			// block restores it to checkModel even when the query throws.
			if("error".equalsIgnoreCase(To_SelectSqlUtil.getCheckModel())){
				SqlParametricCheck.setCheckModel("log");
				try {
					rst = getResultSet(sql);
				} finally {
					SqlParametricCheck.setCheckModel(To_SelectSqlUtil.getCheckModel());
				}
			}else{
				rst = getResultSet(sql);
			}
			To_TableResult tableResult = new To_TableResult(this.getMidContext());
			tableResult.clearResult();
			tableResult.setData(this, rst,MessageFacade.getMsgContent("SElECTSQLUTILFROM001"));
		}else{
			MessageFacade.throwException("SElECTSQLUTILFROM003");
		}
	}
	
	/**
	 * DDL returns false without parsing. A parse failure raises SElECTSQLUTILFROM003, and the
	 * finally block removes the entry for this SQL text from SqlInfos.instance whatever the
	 * outcome.
	 */
	private boolean isSelectSql(String sql) throws Throwable{
		boolean result = false;
		if(!ExecuteUtil.isDDL(sql)){
			SqlInfo sqlInfo = null;
			try {
				sqlInfo = SqlInfos.instance.getSqlInfo(sql);
				if(sqlInfo instanceof SelectSqlInfo){
					result = true;
				}
			} catch (Throwable e) {
				MessageFacade.throwException("SElECTSQLUTILFROM003");
			}finally {
				SqlInfos.instance.remove(sql);
			}
		}
		return result;
	}

	/**
	 * Shared by all instances. Its default is "log", so by default the query runs under the
	 * check's current mode without being switched.
	 */
	private static String checkModel = "log";
	
	public static void setCheckModel(String checkModel) {
		To_SelectSqlUtil.checkModel = checkModel;
	}

	public static String getCheckModel() {
		return checkModel;
	}

	@Override
	public boolean hasCheck() throws Throwable {
		return false;
	}

	@Override
	public void check() throws Throwable {
	}
}
