/*
 * Breaks a SELECT statement into a tree of its union branches and nested subqueries. Each node
 * becomes one row of the document's BK_MultiDSNSQLSplitInfo table. When the connection uses a
 * MultiDBManager, each leaf also gets one BK_MultiDSNSQLExcuteInfo row for every datasource it
 * routes to. analysisSql reads the SQL head field, parses it through the shared SqlInfos cache and
 * hands it to analyseSqlInfo, which walks unions and recurses through analyseSubQuerys;
 * insertSqlNode writes each node and calls insertDsnRecord for routed leaves. The shared treeIndex
 * counter is pre-incremented per node, so a parent always gets its TreeID before its children.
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

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalysisSql  extends EntityContextAction {
	
	public AnalysisSql(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}
	
	/**
	 * Auto ID drawn once per run and written as SOID on every split and execute row, grouping them
	 * under one analysis.
	 */
	Long rootOid = null;
	/**
	 * Decided once per run; only when true are leaf statements prepared to find their datasources.
	 */
	boolean multiDB;
	DataTable splitInfo = null;
	DataTable executeInfo = null;
	
	public void analysisSql() throws Throwable {
		RichDocument parentDocument = this._context.getRichDocument();
		rootOid = this._context.getAutoID();
		multiDB = this._context.getDBManager() instanceof MultiDBManager;
		
		String sql = TypeConvertor.toString(parentDocument.getHeadFieldValue("SQL"));
		splitInfo = ERPDataTableUtil.generateDataTable(parentDocument.getMetaForm(), "BK_MultiDSNSQLSplitInfo");
		executeInfo = ERPDataTableUtil.generateDataTable(parentDocument.getMetaForm(), "BK_MultiDSNSQLExcuteInfo");
		
		try {
			// The statement is parsed and cached in SqlInfos under its text, and the finally block
			// removes that entry even when analysis throws; a non-SELECT statement leaves both
			// freshly generated tables empty, but they are still stored on the document.
			SqlInfo sqlInfo = SqlInfos.instance.getSqlInfo(sql);
			
			if(sqlInfo instanceof SelectSqlInfo) {
				SelectSqlInfo selectSqlInfo = (SelectSqlInfo)sqlInfo;
				selectSqlInfo.getComplexSQL();
				
				this.analyseSqlInfo(sqlInfo);
			}
		} catch(Throwable e) {
			throw e;					
		} finally {
			SqlInfos.instance.remove(sql);
		}
		
		parentDocument.setDataTable("BK_MultiDSNSQLSplitInfo", splitInfo);
		parentDocument.setDataTable("BK_MultiDSNSQLExcuteInfo", executeInfo);
	}
	
	/**
	 * Starts at 1, which becomes the root's TreeID; analysisSql does not reset it, so a second run
	 * on the same instance continues the numbering.
	 */
	int treeIndex = 1;
	
	private void analyseSqlInfo(SqlInfo sqlInfo) throws Throwable {
		SelectSqlInfo selectSqlInfo = (SelectSqlInfo)sqlInfo;
		IComplexSQL complexSQL = selectSqlInfo.getComplexSQL();
		int level = 0;
		
		//1、原始的select
		insertSqlNode(sqlInfo.getSql(), new StringBuilder().append("原始sql").toString(), this.treeIndex, 0, complexSQL==null);
		if(complexSQL instanceof Unions) {
			Unions unions = (Unions)complexSQL;
			List<SubQuerys> subQueryList = unions.getSubSelectsList();
			int parentOid = this.treeIndex;
			
			// Each union branch gets a fresh TreeID under the root, labelled with its 1-based
			// position and level 1; with two branches, the second gets TreeID 3 only if the first
			// has no nested nodes, otherwise it is numbered after all of the first branch's
			// descendants.
			for(int i=0; i<subQueryList.size(); i++) {
				SubQuerys sq = subQueryList.get(i);
				int currentOid = ++this.treeIndex;
				this.analyseSubQuerys(sq, level+1, currentOid, this.insertSqlNode(new StringBuilder().append("第").append(Integer.toString((i+1))).append("段union").toString(), new StringBuilder().append(level+1).toString(), currentOid, parentOid, false));
			}
			return;
		} else if(complexSQL instanceof SubQuerys) {
			SubQuerys subQuerys = (SubQuerys)complexSQL;
			// Without unions, subqueries hang directly off the root: the root's TreeID is their
			// parent, and level 0 makes their Level text "1".
			analyseSubQuerys(subQuerys, level, this.treeIndex, 0L);
		} 
		
	}
	
	/**
	 * Each OneQuery in the plan becomes a child of prevTreeOid with Level text prevLevel+1, and
	 * its plain select is parsed again to see whether it nests further subqueries.
	 */
	private void analyseSubQuerys(SubQuerys subQuerys, int prevLevel, int prevTreeOid, Long prevOid) throws Throwable {
		int currentLevel = prevLevel;
		
		List<OneQuery> oneQueryList = subQuerys.getQueryPlan().getQueryList();
		
		for(OneQuery query : oneQueryList) {
			SubQuery subQuery = query.getSubQuery();
			String plainSelect = subQuery.getPlainSelect().toString();
			
			SelectSqlInfo selectSqlInfo = (SelectSqlInfo)SqlInfos.instance.getSqlInfo(plainSelect);
			IComplexSQL complexSQL = selectSqlInfo.getComplexSQL();
			
			// A nested statement must itself be SubQuerys; any other complex form, such as a union
			// inside a subquery, raises message ANALYSISSQL000.
			if(complexSQL != null) {
				if(!(complexSQL instanceof SubQuerys)) {
					// 只支持子查询嵌套子查询的形式
					MessageFacade.throwException("ANALYSISSQL000");
					continue;
				}
				
				// 非叶子节点：继续向下解析
				SubQuerys currenSubQuerys = (SubQuerys)complexSQL;
				int currentOid = ++treeIndex;
				// Argument evaluation inserts this node's row with its new TreeID before the
				// recursive call, so the child rows written next refer to a parent that already
				// exists.
				analyseSubQuerys(currenSubQuerys, currentLevel+1, currentOid, this.insertSqlNode(plainSelect,new StringBuilder().append(currentLevel + 1).toString(), currentOid, prevTreeOid, false));
			} else { // 叶子节点
				// Leaves take the next TreeID and are flagged as leaves, so insertSqlNode looks up
				// their datasources.
				insertSqlNode(subQuery.getPlainSelect().toString(), new StringBuilder().append(currentLevel + 1).toString(), ++treeIndex, prevTreeOid, true);
			}
		}
	}
	
	/**
	 * Links one datasource name to a split row: POID holds that split row's OID and SOID holds the
	 * run's rootOid.
	 */
	private Long insertDsnRecord(DataTable dt, String dsnName, Long poid) throws Throwable {
		int loc = dt.append();
		Long oid = this._context.getAutoID();
		dt.setLong(loc, "OID", oid);
		dt.setLong(loc, "SOID", rootOid);
		dt.setLong(loc, "POID", poid);
		dt.setString(loc, "DsnName", dsnName);
		
		return oid;
	}
	
	// 叶子节点在多数据源下还会记录其路由到的各数据源
	private Long insertSqlNode(String sql, String levelStr, int treeOid, int parentTreeOid, boolean isLeaf) throws Throwable {
		int loc = splitInfo.append();
		Long oid = this._context.getAutoID();
		
		splitInfo.setLong(loc, "OID", oid);
		splitInfo.setLong(loc, "SOID", rootOid);
		splitInfo.setLong(loc, "POID", 0L);
		splitInfo.setInt(loc, "TreeID", treeOid);
		splitInfo.setInt(loc, "ParentTreeID", parentTreeOid);
		splitInfo.setString(loc, "SubSelect", sql);
		splitInfo.setString(loc, "Level", levelStr);
		
		if(multiDB && isLeaf) {
			MultiDBManager multiDBManager = (MultiDBManager)this._context.getDBManager();
			// The statement is prepared only to read its DSN-to-parameter map, and the finally
			// block closes it even if reading fails.
			MultiDBPreparedStatement mdbStatement = (MultiDBPreparedStatement)multiDBManager.prepareStatementJDBC(sql);
			try {
				Map<DSNTableName, List<List<Object>>> dsnNameToParametersListMap = mdbStatement.getDSNNameToParametersList();
				Iterator<Map.Entry<DSNTableName, List<List<Object>>>> iter = dsnNameToParametersListMap.entrySet().iterator();
				// Every DSN name under every map key yields its own execute row, so a name that
				// appears under two keys is recorded twice.
				while(iter.hasNext()) {
					Map.Entry<DSNTableName, List<List<Object>>> element = iter.next();
					DSNTableName dsnTableName = element.getKey();
					Set<String> dsnNames = dsnTableName.getDsnNames();
					Iterator<String> dsnNameIter = dsnNames.iterator();
					while(dsnNameIter.hasNext()) {
						String dsnName = dsnNameIter.next();
						insertDsnRecord(executeInfo, dsnName,  oid);
					}
				}
			} finally {
				mdbStatement.close();
			}
		}
		
		return oid;
	}
}
