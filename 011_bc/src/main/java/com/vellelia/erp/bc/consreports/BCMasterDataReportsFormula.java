/*
 * Supplies a SQL condition fragment for a master data report that limits rows to members of a
 * chosen group item set.
 */
package com.vellelia.erp.bc.consreports;

import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;

public class BCMasterDataReportsFormula extends EntityContextAction {

	public BCMasterDataReportsFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/*
	 * 获取集团科目集范围
	 */
	public SqlString getSetItemIDs() throws Throwable {
		// Returns an empty fragment when SetID is not above zero, so no filter applies. Otherwise
		// the fragment begins with AND, so it must follow an existing WHERE condition, and it
		// restricts OID to the set's subquery.
		SqlString fsItemIDWhereSql = new SqlString();

		Long setID = TypeConvertor.toLong(this.getMidContext().getPara("SetID")); //取集团科目集参数
		if (setID > 0) {
			fsItemIDWhereSql.append(" AND ").append("OID");

			fsItemIDWhereSql.append(" IN (");
			// 集合数据的子查询
			fsItemIDWhereSql.append(BCCommonFormula.getSetDatarSql(this.getMidContext(), setID, false));
			fsItemIDWhereSql.append(")");
		}
		return fsItemIDWhereSql;
	}

}
