/*
 * Reads and writes rows of one metadata table for table entities through a RichDocumentContext.
 * Lookups try the cache database first, using the condition that WhereExpressionUtil.parse derives
 * from the loader's where expression. If that condition cannot be derived, or the cache returns
 * null, findData2 builds the table's default select with where and order-by clauses and runs it as
 * a prepared query. Save and delete paths position each DataTable on its first row and hand it to
 * MidContextTool.saveDataTableData, keyed by OID. Preloading registers a cache-compatible
 * condition with the cache request.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

class TableEntityManager {
	// 直接从非缓存数据库中读取数据源，返回rowset.
	public static DataTable getRowSet(final RichDocumentContext context, final String tableKey, final SqlString sql) throws Throwable {
		// The SqlString is split into SQL text and its parameter array so the context can run it
		// as a prepared query, with tableKey naming the result table.
		String sqlString = sql.getSql();
		Object[] parameters = sql.getParameters();
		DataTable result = context.getPrepareResultSet(tableKey, sqlString, parameters);
		return result;
	}

	// 直接从非缓存数据库中读取数据源，返回rowset.
	public static DataTable getPrepareResultSet(final RichDocumentContext context, final String tableKey, final String sql, final Object[] arguments) throws Throwable {
		DataTable result = context.getPrepareResultSet(tableKey, sql, arguments);
		return result;
	}

	/**
	 * Runs a parameterized update and returns nothing.
	 */
	public static void executeSQL(final RichDocumentContext context, final SqlString sql) throws Throwable {
		context.executePrepareUpdate(sql.getSql(), sql.getParameters());
	}

	// 保存多个表实体，没有表单对象,formKey不能为空
	public static void save(final RichDocumentContext context, final List<? extends AbstractTableEntity> entities, final String formKey) throws Throwable {
		// A null or empty list returns without touching the database, which also protects
		// entities.get(0) below.
		if ((entities == null) || (entities.size() == 0)) {
			return;
		}

		List<DataTable> rsts = new ArrayList<>();
		for (AbstractTableEntity tableEntity : entities) {
			// For entities attached to a bill, the bill document's delayed formulas are calculated
			// before anything is written.
			if (tableEntity.getBillEntity() != null) {
				RichDocument doc = tableEntity.getBillEntity().document;
				doc.calcDelayFormula(true);
			}
			DataTable rstData = tableEntity.getDataTable();
			// Several entities can share one DataTable; the contains check keeps each table once,
			// so three entities over two tables give two saves and two batch updates.
			if (!rsts.contains(rstData)) {
				rsts.add(rstData);
			}
		}
		// The first entity's table key is used for every collected DataTable, so the list is
		// expected to hold entities of a single table.
		String tableName = entities.get(0).tableKey;
		for (DataTable rstData : rsts) {
			// The cursor is moved to the first row before saving, and batchUpdate runs only after
			// saveDataTableData has returned.
			rstData.first();
			MidContextTool.saveDataTableData(context, rstData, tableName, "OID", formKey);
			rstData.batchUpdate();
		}
	}

	// 删除表体对象，没有表单对象
	public static <T extends AbstractTableEntity> void delete(final RichDocumentContext context, final T tableEntity) throws Throwable {
		AbstractBillEntity bill = tableEntity.getBillEntity();
		// Entities that belong to a bill are refused; they must be changed through the bill and
		// saved with it.
		if (bill != null) {
			throw new Exception("请直接针对表单对象进行处理后保存,不要用这个方法删除.");
		}
		DataTable rstData = tableEntity.getDataTable();
		// Only a DataTable with exactly one row is accepted; zero or several rows throw.
		if (rstData.size() != 1) {
			throw new Exception("这里有多条数据,目前的实现有问题,需要改进.");
		}
		// The form key comes from the entity's metadata here, while the save methods take it from
		// the caller.
		String formKey = tableEntity.metaTablePropItem_getBillKey();
		String tableName = tableEntity.tableKey;
		// The first row is marked deleted, and saveDataTableData then writes that deletion.
		rstData.first();
		rstData.delete();
		MidContextTool.saveDataTableData(context, rstData, tableName, "OID", formKey);
	}

	// 保存表体对象，没有表单对象,formKey不能为空
	public static void save(final RichDocumentContext context, final AbstractTableEntity tableEntity, final String formKey) throws Throwable {
		AbstractBillEntity bill = tableEntity.getBillEntity();
		if (bill != null) {
			throw new Exception("请直接针对表单对象进行处理后保存,不要用这个方法保存.");
		}
		DataTable rstData = tableEntity.getDataTable();
		// Same one-row rule as delete: an empty or multi-row table throws before anything is
		// written.
		if (rstData.size() != 1) {
			throw new Exception("这里有多条数据,目前的实现有问题,需要改进.");
		}
		if (tableEntity.getBillEntity() != null) {
			RichDocument doc = tableEntity.getBillEntity().document;
			doc.calcDelayFormula(true);
		}
		String tableName = tableEntity.tableKey;
		rstData.first();
		MidContextTool.saveDataTableData(context, rstData, tableName, "OID", formKey);
		rstData.batchUpdate();
	}

	// 从数据库中找到数据
	public static DataTable findData(final RichDocumentContext context, final AbstractLoader<?> loader, final String tableKey) throws Throwable {
		// 检查数据是否存在
		DataTable rst = findData2(context, loader, null, true, tableKey);
		// findData2 runs in single mode, so more than one row has already thrown; an empty or null
		// result is reported as null.
		if ((rst == null) || (rst.size() == 0)) {
			return null;
		}
		return rst;
	}

	// 从数据库中找到多条数据
	public static DataTable findDataList(final RichDocumentContext context, final AbstractLoader<?> loader, final List<OrderByExpression> orderBys, final String metaTableKey)
			throws Throwable {
		// Passing false permits any number of rows, optionally ordered by orderBys.
		DataTable rst = findData2(context, loader, orderBys, false, metaTableKey);
		return rst;
	}

	public static DataTable findList(final RichDocumentContext context, final AbstractLoader<?> loader, final String metaTableKey) throws Throwable {
		return findDataList(context, loader, null, metaTableKey);
	}

	// 从数据库中找到数据
	private static DataTable findData2(final RichDocumentContext context, final AbstractLoader<?> loader, final List<OrderByExpression> orderBys, final boolean signle,
			final String tableKey) throws Throwable {
		// A null where expression cannot be parsed for the cache, so it goes straight to SQL with
		// no where clause.
		DataTable rst = null;
		WhereExpression whereExpression = loader.getWhereExpression();
		{ // 尝试从cache中查询.
			WhereExpressionForCache whereExpressionForCache = WhereExpressionUtil.parse(whereExpression);
			if (whereExpressionForCache != null) {
				IDBManager gdbm = context.getDefaultContext().getDBManager();
				// Order-by expressions are converted to SortCriteria so the cache query returns
				// rows in the same order that the SQL path would.
				SortCriteria[] sorts = OrderUtil.parse(orderBys);
				rst = gdbm.getCacheDBRequest().queryByWhereExpression(tableKey, whereExpressionForCache, sorts);
				if (rst != null) {
					// A cached table with rows is left on its first row; an empty one is placed
					// before the first row.
					if (rst.first() == false) {
						rst.beforeFirst();
					}
				}
			}
		}

		// Reached when the condition is not cache-compatible or the cache returned null.
		if (rst == null) {
			// Order-by expressions are joined with commas, using each element's string form.
			String sqlOrderBy = orderBys == null ? "" : join(orderBys, ",");
			SqlString sql = new SqlString(1024).append(MetaTableCache.getDefaultSelect(tableKey, context.getDBManager()));
			if (whereExpression != null) {
				sql.append(" where ");
				// The where clause is appended into the same SqlString, using toSQL with
				// withParameters false.
				whereExpression.toSQL(sql);
			}
			if ((sqlOrderBy != null) && (sqlOrderBy.length() > 0)) {
				sql.append(" Order By ", sqlOrderBy);
			}
			rst = getRowSet(context, tableKey, sql);
		}

		// In single mode more than one row throws, and the message includes the loader's own
		// rendering of the condition; zero rows pass through.
		if (signle && rst.size() > 1) {
			String parseWhereExpression = loader.parseWhereExpression();
			throw new Exception("表" + tableKey + "的" + parseWhereExpression + "条件找到多条数据,生成表实体失败.");
		}
		return rst;
	}

	// 从数据库中找到数据
	public static DataTable findDataByOID(final RichDocumentContext context, final String tableKey, final Long oid) throws Throwable {
		// 查询缓存
		IDBManager gdbm = context.getDefaultContext().getDBManager();
		// The cache is asked by OID first; on null the fallback selects with OID bound as a
		// parameter.
		DataTable rst = gdbm.getCacheDBRequest().queryByOID(tableKey, oid);
		if (rst == null) {
			SqlString sql = new SqlString(1024).append(MetaTableCache.getDefaultSelect(tableKey, context.getDBManager()), " where OID=").appendPara(oid);
			rst = getRowSet(context, tableKey, sql);
		}

		// More than one row throws; an empty table is returned as it is, not turned into null as
		// findData does.
		if (rst.size() > 1) {
			throw new Exception("表" + tableKey + "主键值为" + oid + "找到多条数据,生成表实体失败.");
		}
		return rst;
	}

	public static String join(List<?> arrObject, String separator) {
		// A null list gives an empty string; the separator goes only between elements, so [a, b,
		// c] with "," gives "a,b,c".
		if (arrObject == null) {
			return "";
		}
		StringBuilder sReturn = new StringBuilder(128);
		for (int i = 0, len = arrObject.size(); i < len; i++) {
			if (i != 0) {
				sReturn.append(separator);
			}
			sReturn.append(arrObject.get(i));
		}
		return sReturn.toString();
	}

	/** 根据条件清除表数据 */
	public static void delete(final RichDocumentContext context, final Class<? extends AbstractTableEntity> entityClass, final AbstractLoader<?> loader) throws Throwable {
		// The table name comes from the entity class map and the SQL is run directly, bypassing
		// the cache and any DataTable; the loader must supply a where expression because toSQL is
		// called on it.
		String tableName = EntityHelper.getInstance().getEntityClassNameMap().getTableName(entityClass);
		SqlString sql = new SqlString(1024).append("delete from ", tableName, " where ", loader.getWhereExpression().toSQL());
		executeSQL(context, sql);
	}

	public static DataTable findDataTable(final RichDocumentContext context, final Class<? extends AbstractTableEntity> entityClass, final AbstractLoader<?> loader,
			final List<OrderByExpression> orderBys, final String metaTableKey, final String[] formKeys) throws Throwable {
		// Returns any number of rows, optionally ordered.
		DataTable datatable = findData2(context, loader, orderBys, false, metaTableKey);
		return datatable;
	}

	public static DataTable findDataTable(final RichDocumentContext context, final Class<? extends AbstractTableEntity> entityClass, final AbstractLoader<?> loader,
			final String metaTableKey, final String[] formKeys) throws Throwable {
		return findDataTable(context, entityClass, loader, null, metaTableKey, formKeys);
	}

	public static void preLoadingTableEntityData(final RichDocumentContext context, final AbstractTableLoader<?> loader) throws Throwable {
		String tableKey = loader.getTableKey();
		WhereExpression whereExpression = loader.getWhereExpression();
		// 检查参数是否符合预加载要求.
		{
			// Only conditions that the cache can take are allowed; any other condition throws a
			// RuntimeException.
			WhereExpressionForCache whereExpressionForCache = WhereExpressionUtil.parse(whereExpression);
			if (whereExpressionForCache == null) {
				throw new RuntimeException("当前SQL不支持预加载，请联系开发人员。");
			}
			IDBManager gdbm = context.getDefaultContext().getDBManager();
			// The parsed condition is registered under the loader's table key.
			gdbm.getCacheDBRequest().addPreLoadingArgument(tableKey, whereExpressionForCache);
		}
	}
}
