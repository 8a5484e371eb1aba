/*
 * Builds a tree describing how the SQL text in the document's "SQL" head field breaks into union
 * branches and nested sub-selects. It writes one row per tree node to the split-info table. On a
 * multi-database connection it also writes one row for each data-source name a leaf select
 * resolves to, in the execute-info table. analysisSql must run first: it sets rootOid, multiDB and
 * both tables, and every later method uses them. The recursive walk numbers nodes through the
 * shared treeIdSeq counter.
 */
package com.vellelia.erp.analysissql;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.mysqls.execute.OneQuery;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.processselect.IComplexSQL;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;
import com.vellelia.yes.mid.mysqls.processselect.Unions;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AnalysisSql extends EntityContextAction {

	/**
	 * Auto ID taken at the start of analysisSql and written as SOID on every row of both tables,
	 * so it must be set before any row is appended.
	 */
	Long rootOid = null;
	/**
	 * True only when the context's DB manager is a MultiDBManager; this gates the data-source
	 * lookup in appendSqlInfo.
	 */
	boolean multiDB = false;

	DataTable splitInfoTable;
	/**
	 * Each row here points through POID to the OID of the split-info row whose select produced it.
	 */
	DataTable executeInfoTable;

	public AnalysisSql(RichDocumentContext context) {
		super(context);
	}

	public void analysisSql() throws Throwable {
		RichDocument richDocument = _context.getRichDocument();
		this.rootOid = _context.getAutoID();
		this.multiDB = (_context.getDBManager() instanceof MultiDBManager);

		final String sql = TypeConvertor.toString(richDocument.getHeadFieldValue("SQL"));
		IComplexSQL complexSQL = null;
		splitInfoTable = ERPDataTableUtil.generateDataTable(richDocument.getMetaForm(), "BK_MultiDSNSQLSplitInfo");
		executeInfoTable = ERPDataTableUtil.generateDataTable(richDocument.getMetaForm(),
				"BK_MultiDSNSQLExcuteInfo");

		try {
			// Only SelectSqlInfo results are analysed; any other statement leaves both tables
			// empty, but they are still set on the document.
			SqlInfo sqlInfo = SqlInfos.instance.getSqlInfo(sql);
			if (sqlInfo instanceof SelectSqlInfo) {
				complexSQL = ((SelectSqlInfo) sqlInfo).getComplexSQL();
				analyzeSelect(sqlInfo);
			}
		} catch (Throwable t) {
			throw t;
		} finally {
			// Drops the entry for the top-level SQL text from SqlInfos whether analysis succeeds
			// or throws.
			SqlInfos.instance.remove(sql);
		}

		richDocument.setDataTable("BK_MultiDSNSQLSplitInfo", splitInfoTable);
		richDocument.setDataTable("BK_MultiDSNSQLExcuteInfo", executeInfoTable);
	}

	/**
	 * Source of TreeID values: 1 goes to the root row, and each later node takes the
	 * pre-incremented value, so IDs follow depth-first visiting order.
	 */
	int treeIdSeq = 1;

	private void analyzeSelect(SqlInfo sqlInfo) throws Throwable {
		IComplexSQL complexSQL = ((SelectSqlInfo) sqlInfo).getComplexSQL();
		int selectDepth = 0;

		// Root row: its Level holds a fixed label and ParentTreeID is 0. It asks for a data-source
		// listing only when the select has no union or sub-query structure, since then the whole
		// statement is the leaf.
		appendSqlInfo(sqlInfo.getSql(), "原始sql", treeIdSeq, 0, complexSQL == null ? true : false);

		if (complexSQL instanceof Unions) {
			List<SubQuerys> badList = ((Unions) complexSQL).getSubSelectsList();
			int rootTreeId = treeIdSeq;
			// Each union branch gets a label row such as "第1段union" at Level "1" under the root.
			// Its sub-selects consume IDs before the next branch does. Example on a fresh
			// instance: root 1, branch one 2, its single plain sub-select 3, branch two 4.
			for (int i = 0; i < badList.size(); i++) {
				SubQuerys SubQuerys = badList.get(i);
				int sameselectId = ++treeIdSeq;
				Long currParentId = appendSqlInfo("第" + (i + 1) + "段union", selectDepth + 1 + "", sameselectId, rootTreeId,
						false);
				analyzeSubQueries(SubQuerys, selectDepth + 1, sameselectId, currParentId);
			}

		} else if (complexSQL instanceof SubQuerys) {
			SubQuerys SubQuerys = (SubQuerys) complexSQL;
			// Sub-selects attach straight to the root, since treeIdSeq still holds the root's ID
			// here; passing depth 0 gives them Level "1".
			analyzeSubQueries(SubQuerys, selectDepth, treeIdSeq, 0L);
		}

	}

	/**
	 * Re-parses each planned sub-query from its plain-select text. A nested SubQuerys adds an
	 * interior row with no data-source lookup and recurses with that row's TreeID as parent. A
	 * sub-select with no complex SQL becomes a leaf row with lookup. Any other complex kind raises
	 * message "ANALYSISSQL000".
	 */
	private void analyzeSubQueries(SubQuerys SubQuerys, int selectDepth, int parentId, Long currParentId) throws Throwable {
		for (OneQuery oneQuery : SubQuerys.getQueryPlan().getQueryList()) {
			SubQuery subQuery = oneQuery.getSubQuery();
			String subSql = subQuery.getPlainSelect().toString();
			SqlInfo subsqlInfo = SqlInfos.instance.getSqlInfo(subSql);
			IComplexSQL iSubComplexSQL = ((SelectSqlInfo) subsqlInfo).getComplexSQL();

			if (iSubComplexSQL != null) {
				if (iSubComplexSQL instanceof SubQuerys) {
					SubQuerys subSubQuerys = (SubQuerys) iSubComplexSQL;
					int sameselectId = ++treeIdSeq;

					Long newRootId = appendSqlInfo(subSql, (selectDepth + 1) + "", sameselectId, parentId, false);
					analyzeSubQueries(subSubQuerys, selectDepth + 1, sameselectId, newRootId);
				} else {
					MessageFacade.throwException("ANALYSISSQL000");
				}

			} else {
				appendSqlInfo(subQuery.getPlainSelect().toString(), (selectDepth + 1) + "", ++treeIdSeq, parentId, true);
			}

		}

	}

	/**
	 * Appends one execute-info row with a fresh auto ID and returns that ID.
	 */
	private Long appendDsnInfo(DataTable dsnTable, String dnsName, Long parentId) throws Throwable {
		int index = dsnTable.append();
		Long curId = _context.getAutoID();
		dsnTable.setLong(index, "OID", curId);
		dsnTable.setLong(index, "SOID", rootOid);
		dsnTable.setLong(index, "POID", parentId);
		dsnTable.setString(index, "DsnName", dnsName);

		return curId;
	}

	private Long appendSqlInfo(String subSql, String level, int nodeId, int parentId, boolean showDsnTable)
			throws Throwable {
		int index = splitInfoTable.append();
		Long curId = _context.getAutoID();
		splitInfoTable.setLong(index, "OID", curId);
		splitInfoTable.setLong(index, "SOID", rootOid);
		// POID is always 0 here; the hierarchy lives only in TreeID and ParentTreeID.
		splitInfoTable.setLong(index, "POID", 0L);

		splitInfoTable.setInt(index, "TreeID", nodeId);
		splitInfoTable.setInt(index, "ParentTreeID", parentId);
		splitInfoTable.setString(index, "SubSelect", subSql);
		splitInfoTable.setString(index, "Level", level);

		if (multiDB && showDsnTable) {
			MultiDBManager dbManager = (MultiDBManager) _context.getDBManager();
			MultiDBPreparedStatement dbPreparedStatementJDBC = (MultiDBPreparedStatement) dbManager
					.prepareStatementJDBC(subSql);
			try {
				// Only the keys' data-source names are used; the parameter lists are ignored. A
				// name that appears under two keys yields two rows. Names within one key come out
				// in TreeSet (sorted) order.
				Map<DSNTableName, List<Object[]>> dsnMap = dbPreparedStatementJDBC.getDSNNameToParametersList();

				for (Map.Entry<DSNTableName, List<Object[]>> entry : dsnMap.entrySet()) {
					DSNTableName dsnTableName = entry.getKey();
					TreeSet<String> dnsNames = dsnTableName.getDsnNames();

					for (String dnsName : dnsNames) {
						appendDsnInfo(executeInfoTable, dnsName, curId);
					}
				}
			} finally {
				// The prepared statement is closed even if reading the map or appending rows
				// throws.
				dbPreparedStatementJDBC.close();
			}
		}

		return curId;
	}
}
