/*
 * Rolls balance-table rows forward from one fiscal period to the next, using SQL generated from
 * the table's column metadata and its data-migration configuration. updateBalanceTablePlus walks
 * each period after the start period up to the target period. For an ordinary table, each period
 * fills a TMP work table and copies it into the balance table with fresh OIDs. For a table flagged
 * for keys-table migration, it reads the rows into a DataTable and saves them to the migration's
 * new table. Each period joins that period's summed source movements with the previous period's
 * closing values. The builders share static column lists and a per-table cache of the finished
 * SQL, so callers must run them in a fixed order.
 */
package com.vellelia.erp.fi.balance;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.parsexmlformulatosql.FormulaToSqlPart;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateBalance
{
	/**
	 * Multiplier that packs a period as year*1000 + period number, e.g. year 7, period 3 gives
	 * 7003.
	 */
	private static final int CONST_THOUSAND = 1000;
	/**
	 * Suffix appended to the table key to form the InsertBalanceSQLs cache key; both migration
	 * paths use the same key for a given table.
	 */
	private static final String CONST_INSERT_BALANCE_SQL = "_InsertBalanceSQL";
	/**
	 * Comma-separated aliases of the inner source query, written by buildSourceQuery or
	 * buildKeysQuery and read by buildAggregateQuery or buildPeriodSelect, so the carried-forward
	 * UNION branch returns its columns in the same order.
	 */
	private static StringBuilder SelectColumns;
	/**
	 * Caches the finished SQL text per table; the text holds only placeholders, so one entry
	 * serves every period, ledger and company code, with values bound from sqlParaArray at
	 * execution.
	 */
	private static Map<String, String> InsertBalanceSQLs = new ConcurrentHashMap<String, String>();
	/**
	 * Column list of the TMP insert, written by buildSumSelect in the same order as its select
	 * items.
	 */
	private static StringBuilder BalanceColumnNames;

	// 按公司代码将余额数据滚动到指定期间
	public static void updateBalance(RichDocumentContext _context, String tableKey,
			Long companyCodeID, int period) throws Throwable
	{
		// A non-positive company code or period skips the roll without error.
		if (companyCodeID > 0 && period > 0)
		{
			PeriodMigration migration = new PeriodMigration(_context
					.getDefaultContext(), tableKey);
			String oprTag = "CompanyCodeID";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put(oprTag, companyCodeID);
			// The CompanyCodeID parameter limits the roll to one company code.
			migration.rollData(_context.getDefaultContext(), period, params);
		}
	}

	public static void updateBalanceTable(RichDocumentContext _context, String tableKey,
			Long companyCodeID, int fiscalYear, int periodCount) throws Throwable
	{
		// Example: fiscalYear 7 and periodCount 3 give 7003.
		int period = fiscalYear*CONST_THOUSAND +periodCount;
		UpdateBalance.updateBalance(_context,tableKey, companyCodeID,  period);
	}

	public static void updateBalanceTablePlus(RichDocumentContext _context, String tableKey,
			Long ledgerID, Long companyCodeID, int period, int toPeriod) throws Throwable
	{
		// Regular plus special periods, used by nextPeriod to decide when the year rolls over.
		int periodCount = getMaxPeriod(_context, companyCodeID);

		// When period is not before toPeriod nothing runs, not even the _LP update.
		if (period < toPeriod)
		{
			// sp trails sourcePeriod by one step, so each period is built from the rows saved for
			// the period before it.
			int sp = period;
			// Example with 12 periods, period 7010 and toPeriod 8001: the loop builds 7011 from
			// 7010, 7012 from 7011, 8000 from 7012 and 8001 from 8000, then stops at 8002.
			for (int sourcePeriod = nextPeriod(period, periodCount); sourcePeriod <= toPeriod; sourcePeriod = nextPeriod(
					sourcePeriod, periodCount))
			{
				try
				{
					// 按键表迁移的表与普通余额表分别处理
					if(isKeysTableMigration(tableKey)){
						migrateViaNewTable(_context, tableKey, ledgerID, companyCodeID, sourcePeriod, sp);
					}else{
						migratePeriod(_context, tableKey, ledgerID, companyCodeID, sourcePeriod, sp);
					}
				}
				catch (Throwable e)
				{
					// 为了 sql执行出错时，SelectColumns没有被重置 而导致报错，这里预先清空静态变量
					synchronized (UpdateBalance.class)
					{
					SelectColumns = null;
					// The cache is replaced as well, so the next run rebuilds the SQL and both
					// column lists instead of reusing entries built around the failure.
					InsertBalanceSQLs = new ConcurrentHashMap<String, String>();
					BalanceColumnNames = null;
					}
					throw e;
				}
				// A period becomes the opening period of the next one only after it has been
				// migrated without error.
				sp = sourcePeriod;
			}
			// 将_LP表的期间更新为目标期间
			updateFiscalPeriod(_context, tableKey, ledgerID, companyCodeID, toPeriod);
		}
	}

	// 下一个期间：最后一个期间之后为下一年度的0期间，否则期间加1
	private static int nextPeriod(int period, int maxPeriod)
	{
		int year = period / CONST_THOUSAND;
		// The year comes from dividing by 1000, while the period number is taken as period % 100;
		// when that equals maxPeriod, the year rolls over to period 0. Example with maxPeriod 16:
		// 7016 gives 8000, and 7005 gives 7006.
		if (period % 100 == maxPeriod)
		{
			return (year + 1) * CONST_THOUSAND;
		}
		return period + 1;
	}

	// 进行移转
	private static void migratePeriod(RichDocumentContext _context, String tableKey,
			Long ledgerID, Long companyCodeID, int sourcePeriod, int sp) throws Throwable
	{
		SqlString oTblSQL1 = new SqlString();

		// 1.创建临时表
		createTmpTable(_context);

		// 2.将余额数据插入临时表
		oTblSQL1.append("INSERT INTO TMP (");

		// Values bind in placeholder order: period, ledger and company code for the source filter
		// from buildFilterCondition; then the period that relabels the previous rows; then sp,
		// ledger and company code for the previous-period filter in buildAggregateQuery.
		Object[] sqlParaArray = new Object[] { sourcePeriod, ledgerID, companyCodeID,
				sourcePeriod, sp, ledgerID, companyCodeID };

		String key2 = tableKey + CONST_INSERT_BALANCE_SQL;
		// The lock covers the cache check and the builders, which write the static SelectColumns
		// and BalanceColumnNames; without it, concurrent calls could interleave the column lists.
		synchronized (UpdateBalance.class)
		{
		if (!InsertBalanceSQLs.containsKey(key2))
		{
			final SqlString oTblSQL2 = new SqlString();
			// buildSumSelect runs first because it fills BalanceColumnNames, which supplies the
			// INSERT column list appended further down.
			oTblSQL2.append(" SELECT ", buildSumSelect(tableKey));
			// buildSourceQuery refills SelectColumns, which the UNION branch built next reads, so
			// these two calls cannot be swapped.
			oTblSQL2.append(" FROM (", buildSourceQuery(tableKey, sourcePeriod, companyCodeID,
					ledgerID));
			oTblSQL2.append(" UNION ");
			// The UNION adds the previous period's rows, restated as sourcePeriod, to the current
			// period's movements.
			oTblSQL2.append(buildAggregateQuery(tableKey, ledgerID, companyCodeID, sourcePeriod, sp,	SelectColumns));
			oTblSQL2.append(") a ");
			// The outer GROUP BY merges the current-period row and the carried row that share
			// every grouping value into one row.
			oTblSQL2.append(" GROUP BY ", buildGroupByColumns(tableKey));
			oTblSQL1.append(BalanceColumnNames).append(") ").append(oTblSQL2);
			
			// Stores the whole INSERT, TMP column list included, so later calls for this table
			// skip every builder.
			InsertBalanceSQLs.put(key2, oTblSQL1.getSql());
		}
		else
		{
			// On a cache hit the builders do not run, and the static column lists keep whatever
			// they held before.
			oTblSQL1 = new SqlString().append(InsertBalanceSQLs.get(key2));
		}
		}

		// Fills TMP with one row per group for sourcePeriod; TMP is emptied after the copy below,
		// because reserveOidRange counts every row it holds and insertIntoOB copies all of them.
		_context.executePrepareUpdate(oTblSQL1.getSql(), sqlParaArray);

		//3.从临时表插到余额表
		insertIntoOB(_context,  tableKey, ledgerID,  companyCodeID,  sourcePeriod);
		
		// 清空临时表
		_context.executeUpdate(new SqlString().append("DELETE FROM TMP"));
	}

	public static int getMaxPeriod(RichDocumentContext _context, Long companyCodeID)
			throws Throwable
	{
		// Loads the company code and then its period type; the result counts regular plus special
		// periods, e.g. 12 and 4 give 16.
		BK_CompanyCode companyCode = BK_CompanyCode.loader(_context).OID(companyCodeID).load();
		BK_PeriodType periodType = BK_PeriodType.loader(_context).OID(
				companyCode.getPeriodTypeID()).load();
		int maxPeriod = periodType.getPeriodCount() + periodType.getSpecialPeriodCount();
		return maxPeriod;
	}

	private static void updateFiscalPeriod(RichDocumentContext _context,
			String tableKey, Long ledgerID, Long companyCodeID, int period)throws Throwable {

		MetaTable mt = MetaTableCache.getFullMetaTable(tableKey);
		SqlString sqlString = new SqlString();

		// The update targets the companion table named tableKey plus _LP.
		String balanceTable = StringUtil.strcat(tableKey, "_LP");

		sqlString.append("UPDATE ").append(balanceTable);
		sqlString.append(" SET ");
		// FiscalYearPeriod is set to the target period; the CompanyCodeID and LedgerID filters are
		// added only when the table has them as group-type-2 columns, so with neither present
		// every row of the _LP table is updated.
		if(isVoucherBalanceTable(tableKey)){
			sqlString.append("FiscalYearPeriod").append(" = ").appendPara(period);
			sqlString.append(" WHERE 1 = 1 ");
			for (MetaColumn mc : mt)
			{
				if (mc.getGroupType() == 2)
				{
					if (mc.getBindingDBColumnName().equals("CompanyCodeID"))
					{
						sqlString.append(" and ").append(mc.getBindingDBColumnName()).append(" = ")
								.appendPara(companyCodeID);
					}
					if (mc.getBindingDBColumnName().equals("LedgerID"))
					{
						sqlString.append(" and ").append(mc.getBindingDBColumnName()).append(" = ")
								.appendPara(ledgerID);
					}
				}
			}
		}else{
		sqlString.append("FiscalYearPeriod").append(" = ").appendPara(period);
		sqlString.append(" WHERE 1 = 1 ");
		for (MetaColumn mc : mt)
		{
			if (mc.getGroupType() == 2)
			{
				if (mc.getBindingDBColumnName().equals("CompanyCodeID"))
				{
					sqlString.append(" and ").append(mc.getBindingDBColumnName()).append(" = ")
							.appendPara(companyCodeID);
				}
				if (mc.getBindingDBColumnName().equals("LedgerID"))
				{
					sqlString.append(" and ").append(mc.getBindingDBColumnName()).append(" = ")
							.appendPara(ledgerID);
				}
			}
		}
		}
		
		
		_context.executeUpdate(sqlString);

	}

	// 创建一个临时表：内容即为需要插入到余额表中的值
		private static void createTmpTable(RichDocumentContext context) throws Throwable
		{
			// Creates the TMP work table once per database, copying the column layout of
			// EFI_VoucherBalance; for database types other than 4, 2 and 1 nothing is created, so
			// TMP must already exist there.
			if (context.getDBType() == 4)// mysql
			{
				SqlString countsql = new SqlString();
				countsql.append("SELECT COUNT(*) num FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME ='TMP' AND TABLE_SCHEMA = (SELECT DATABASE())");
				DataTable t1 = context.getResultSet(countsql);
				if (t1.getInt(0, "num") == 0)
				{
					SqlString sql1 = new SqlString().append(" CREATE TABLE TMP LIKE EFI_VoucherBalance ");
					context.executeUpdate(sql1);

					// Dropping the primary key and the named index and making OID nullable lets
					// TMP accept rows that leave OID empty or repeat key values.
					sql1 = new SqlString()
							.append("ALTER TABLE `TMP` DROP PRIMARY KEY, DROP INDEX `I__VoucherBalance_MIGR`, MODIFY OID BIGINT(20) NULL");
					context.executeUpdate(sql1);
				}
			}
			else if (context.getDBType() == 2)// oracle
			{
				SqlString countsql = new SqlString();
				countsql.append("SELECT COUNT(*) num FROM USER_TABLES WHERE TABLE_NAME ='TMP' AND USER = (SELECT USER FROM V$DataBase)");
				DataTable t1 = context.getResultSet(countsql);

				if (t1.getInt(0, "NUM") == 0)
				{

					// The always-false WHERE copies only the column structure, with no data.
					SqlString sql1 = new SqlString()
							.append("CREATE TABLE TMP AS SELECT * FROM EFI_VoucherBalance T WHERE 1=0");
					context.executeUpdate(sql1);
				}
			}
			else if (context.getDBType() == 1)// ms
			{
				SqlString countsql = new SqlString();
				countsql.append("select name from sysObjects where Id=OBJECT_ID(N'Tmp') and xtype='U'");
				DataTable t1 = context.getResultSet(countsql);
				if (t1.size() == 0)
				{

					// SELECT INTO with an always-false WHERE copies only the structure; OID is
					// then made nullable, as in the MySQL branch.
					SqlString sql1 = new SqlString()
							.append("select * into Tmp from EFI_VoucherBalance where 1=2");
					context.executeUpdate(sql1);
					sql1 = new SqlString().append("ALTER TABLE Tmp ALTER COLUMN OID bigint NULL");
					context.executeUpdate(sql1);
				}
			}
		}

	private static String getBalanceColumnNames()
	{
		String[] columnNameArray = new String[]{
				"ClientID",
				"CompanyCodeID", "LedgerID",
				"FiscalYearPeriod",
				"AccountChartID",
				"AccountID",
				"SpecialGLID",
				"CountryAccountChartID",
				"CountryAccountID",
				"CurrencyID",
				"FirstLocalCurrencyID",
				"SecondLocalCurrencyID",
				"ThirdLocalCurrencyID",
				"AnalysisString",
		};
		return String.join(",", columnNameArray);
	}

	// 外层汇总查询的选择列，同时记录插入临时表的列名
	private static String buildSumSelect(String tableKey) throws Throwable
	{
		// Reset on every build, so the list reflects only this table's columns.
		BalanceColumnNames = new StringBuilder(1024);

		MetaDataMigration metaDataMigration = getMigration(tableKey);
		Set<String> setTargetFields = getTargetFieldKeys(tableKey, metaDataMigration);
		Set<String> MaxFields = getMaxFieldKeys(metaDataMigration);

		SqlString sqlSb = new SqlString();
		MetaTable mt = MetaTableCache.getFullMetaTable(tableKey);
		// Columns outside the migration's target field set are left out of both the select text
		// and the column list.
		for (MetaColumn mc : mt)
		{
			if (!setTargetFields.contains(mc.getBindingDBColumnName()))
			{
				continue;
			}
			// Group type 1 and types 0 and 2 all emit the plain column reference, which the outer
			// GROUP BY keeps unchanged.
			if (mc.getGroupType() == 1)
			{
				sqlSb.append(mc.getBindingDBColumnName()).append(",");
				BalanceColumnNames.append(mc.getBindingDBColumnName()).append(",");
			}
			else if (mc.getGroupType() == 0 || mc.getGroupType() == 2)
			{
				sqlSb.append(mc.getBindingDBColumnName()).append(",");
				BalanceColumnNames.append(mc.getBindingDBColumnName()).append(",");
			}
			else
			{
				String meta = mc.getBindingDBColumnName();

				// Split type 0 marks an amount carried with opening and closing values. One column
				// yields three sums, e.g. Amt gives SUM(Amt) AS Amt, SUM(Amt_begin) AS Amt_begin
				// and SUM(Amt_end) AS Amt_end, plus three names in the column list.
				if (mc.getSplitType() == 0)
				{
					sqlSb.append(" SUM(").append(meta).append(") AS ").append(meta).append(",");
					BalanceColumnNames.append(meta).append(",");

					sqlSb.append(" SUM(").append(meta).append("_begin");
					sqlSb.append(") AS ").append(meta).append("_begin").append(",");
					sqlSb.append(" SUM(").append(meta).append("_end");
					sqlSb.append(") AS ").append(meta).append("_end").append(",");

					BalanceColumnNames.append(meta).append("_begin").append(",");
					BalanceColumnNames.append(meta).append("_end").append(",");
				}
				else
				{
					// Other measures use MAX when the migration maps them with source field type
					// 2, matching the MAX in the inner queries, and SUM otherwise.
					if (MaxFields.contains(meta))
					{
						sqlSb.append(" MAX(").append(meta).append(") AS ").append(meta).append(",");
					}
					else
					{
						sqlSb.append(" SUM(").append(meta).append(") AS ").append(meta).append(",");
					}
					BalanceColumnNames.append(meta).append(",");
				}
			}
		}

		// 删掉最末尾的","
		sqlSb.deleteRight(1);
		// StringBuilder的删掉最末尾的","
		BalanceColumnNames.deleteCharAt(BalanceColumnNames.length() - 1);

		return sqlSb.getSql();
	}

	private static StringBuilder buildGroupByColumns(String tableKey) throws Throwable
	{
		// Groups by every column of group type 0, 1 or 2, whether or not it is a migration target;
		// with no such column, deleting the last character of the empty builder throws.
		StringBuilder GroupByColumnNames = new StringBuilder(1024);
		MetaTable mt = MetaTableCache.getFullMetaTable(tableKey);
		for (MetaColumn mc : mt)
		{
			if (mc.getGroupType() == 0 || mc.getGroupType() == 2 || mc.getGroupType() == 1)
			{
				GroupByColumnNames.append(mc.getBindingDBColumnName());
				GroupByColumnNames.append(",");
			}
		}
		// 删除最后面的","
		GroupByColumnNames.deleteCharAt(GroupByColumnNames.length() - 1);
		return GroupByColumnNames;
	}

	// 从迁移源表汇总本期发生额
	private static SqlString buildSourceQuery(String tableKey, int sourcePeriod, Long companyCodeID,
			Long ledgerID) throws Throwable
	{
		
		MetaDataMigration metaDataMigration = getMigration(tableKey);
		MetaDMSourceTableCollection sourceTables = metaDataMigration.getSourceTableCollection();
		MetaDMTargetTableCollection targetTables = metaDataMigration.getTargetTableCollection();

		// Fails with a Throwable when the configuration has no source tables or no target tables,
		// or when no target table has exactly this key; the match here is case-sensitive, unlike
		// in getTargetFieldKeys.
		if (sourceTables == null || sourceTables.isEmpty())
		{
			throw new Throwable("源表集合为空，没有源表，不能做迁移!");
		}

		if (targetTables == null || targetTables.isEmpty())
		{
			throw new Throwable("目标集合为空，没有目标表，不能做迁移!");
		}

		boolean isMigr = false;
		for (MetaDMTargetTable targetTable : targetTables)
		{
			if (targetTable.getTableKey().equals(tableKey))
			{
				isMigr = true;
				break;
			}
		}

		if (!isMigr)
		{
			// 说明传进来的表不和迁移配置中的目标表一致
			throw new Throwable(String.format("表%s和迁移配置中目标表不一致，请检查相关的xml配置!", tableKey));
		}

		// 目标表set
		Set<String> setTargetFields = getTargetFieldKeys(tableKey, metaDataMigration);

		// filterSql holds the period, ledger and company code placeholders in that order, matching
		// the first three sqlParaArray entries.
		SqlString filterSql = buildFilterCondition(tableKey, sourcePeriod, companyCodeID, ledgerID,
				metaDataMigration);

		Set<String> setTempSaveObject = new HashSet<String>(20);
		Set<String> setAmountOrOtherFields = new HashSet<String>(20);

		MetaTable mt = MetaTableCache.getFullMetaTable(tableKey);
		// setTempSaveObject collects grouping columns (types 0 and 2); setAmountOrOtherFields
		// collects the split-type-0 columns, which also get _end values.
		for (MetaColumn mc : mt)
		{
			if (mc.getGroupType() == 0 || mc.getGroupType() == 2)
			{
				setTempSaveObject.add(mc.getBindingDBColumnName());
			}
			if (mc.getSplitType() == 0)
			{
				setAmountOrOtherFields.add(mc.getBindingDBColumnName());
			}
		}

		SqlString selectSql = new SqlString();
		SqlString groupbySql = new SqlString();

		// Restarts the shared alias list; each alias appended below mirrors one select item, in
		// order.
		SelectColumns = new StringBuilder(1024);

		selectSql.append("SELECT");
		// 查询中的和查询条件中的 字段、顺序一定要一致
		for (MetaDMSourceTable sourceTable : metaDataMigration.getSourceTableCollection())
		{
			String tabkey = sourceTable.getTableKey();
			for (MetaDMSourceField metaField : sourceTable)
			{
				// 分组字段和期间字段
				if (setTempSaveObject.contains(metaField.getTargetFieldKey())
						|| metaField.getPeriodValue() == 1)
				{
					// Grouping fields and period fields are selected under their target names, and
					// grouped by their source expression qualified with the source table key.
					groupbySql.append(tabkey).append(".").append(metaField.getDefinition());

					groupbySql.append(",");

					selectSql.append(" ").append(tabkey).append(".")
							.append(metaField.getDefinition());
					selectSql.append(" AS ").append(metaField.getTargetFieldKey()).append(", ");

					// 记录选择的列名，供外层查询使用
					SelectColumns.append(metaField.getTargetFieldKey()).append(",");
				}
			}
		}
		// Trims the comma and space after the last select item, and the trailing comma of the
		// GROUP BY list.
		selectSql.deleteRight(2);
		groupbySql.deleteRight(1);

		for (MetaColumn mc : mt)
		{
			if (!setTargetFields.contains(mc.getBindingDBColumnName()))
			{
				continue;
			}
			String meta = mc.getBindingDBColumnName();
			if (mc.getSplitType() == 0)
			{
				// The current-period side has no opening value, so each split-type-0 column gets a
				// zero _begin.
				selectSql.append(",0 AS ").append(meta).append("_begin");
				SelectColumns.append(meta);
				SelectColumns.append("_begin");
				SelectColumns.append(",");
			}
		}

		FormulaToSqlPart sqlPart = new FormulaToSqlPart();
		for (MetaDMSourceTable sourceTable : metaDataMigration.getSourceTableCollection())
		{

			for (MetaDMSourceField metaField : sourceTable)
			{
				// For type 1 fields, the definition converted by FormulaToSqlPart is summed.
				// Split-type-0 targets sum it twice, as the movement and as _end, so the period's
				// movement also feeds the closing value.
				if (!setTempSaveObject.contains(metaField.getTargetFieldKey()))
				{
					if (metaField.getType() == 1)
					{
						selectSql.append(",").append("SUM(");
						selectSql.append(sqlPart.toSqlPart(metaField.getDefinition()));
						selectSql.append(") AS ").append(metaField.getTargetFieldKey());
						SelectColumns.append(metaField.getTargetFieldKey());
						SelectColumns.append(",");

						if (setAmountOrOtherFields.contains(metaField.getTargetFieldKey()))
						{
							selectSql.append(",").append("SUM(");
							selectSql.append(sqlPart.toSqlPart(metaField.getDefinition()));
							selectSql.append(") AS ").append(metaField.getTargetFieldKey());
							selectSql.append("_end");
							SelectColumns.append(metaField.getTargetFieldKey());
							SelectColumns.append("_end");
							SelectColumns.append(",");
						}
					}
					else if (metaField.getType() == 2)
					{
						// Type 2 fields take MAX of the raw definition, without formula
						// conversion.
						selectSql.append(",").append("MAX(");
						selectSql.append(metaField.getDefinition()).append(") AS ")
								.append(metaField.getTargetFieldKey());
						SelectColumns.append(metaField.getTargetFieldKey()).append(",");

					}
				}
			}
		}
		// Drops the trailing comma; the list needs at least one entry.
		SelectColumns.deleteCharAt(SelectColumns.length() - 1);

		selectSql.append(" FROM ")
				.append(metaDataMigration.getSourceTableCollection().get(0).getTableKey());

		int size = metaDataMigration.getSourceTableCollection().size();

		// Source tables are chained by SOID, each joined to the one before it, e.g. A JOIN B ON
		// A.SOID = B.SOID JOIN C ON B.SOID = C.SOID.
		if (size > 1)
		{
			for (int i = 1; i < size; i++)
			{
				selectSql.append(" JOIN ").append(
						metaDataMigration.getSourceTableCollection().get(i).getTableKey());
				selectSql.append(" ON ");
				selectSql.append(metaDataMigration.getSourceTableCollection().get(i - 1)
						.getTableKey()).append(".").append("SOID");
				selectSql.append(" = ");
				selectSql.append(
						metaDataMigration.getSourceTableCollection().get(i).getTableKey()).append(
						".").append("SOID");
			}
		}

		// WHERE 1 = 1 lets the filter text start with AND.
		selectSql.append(" WHERE 1 = 1 ").append(filterSql);
		selectSql.append(" GROUP BY ").append(groupbySql);

		return selectSql;
	}

	// 取上一期间余额作为本期期初
	private static SqlString buildAggregateQuery(final String tableKey, Long ledgerID,
			Long companyCodeID, int sourcePeriod, int sp, StringBuilder selectColumns)
			throws Throwable
	{
		MetaDataMigration metaDataMigration = getMigration(tableKey);

		// 目标表set
		Set<String> setTargetFields = getTargetFieldKeys(tableKey, metaDataMigration);

		Set<String> MaxFields = getMaxFieldKeys(metaDataMigration);

		SqlString mySQL = new SqlString();
		// The outer SELECT lists selectColumns by name, so this branch lines up with the source
		// query in the UNION whatever order the inner select uses.
		mySQL.append("SELECT ").append(selectColumns).append(" FROM (");
		mySQL.append(" SELECT ");

		MetaTable mt = MetaTableCache.getFullMetaTable(tableKey);
		for (MetaColumn mc : mt)
		{

			if (!setTargetFields.contains(mc.getBindingDBColumnName()))
			{
				continue;
			}

			if (mc.getGroupType() == 1)
			{
				// The period column is bound to sourcePeriod, which relabels the previous period's
				// rows as the current period; this placeholder is the fourth sqlParaArray value.
				mySQL.appendPara(sourcePeriod).append(" ").append(mc.getBindingDBColumnName())
						.append(",");
			}
			else if (mc.getGroupType() == 0 || mc.getGroupType() == 2)
			{
				mySQL.append(mc.getBindingDBColumnName()).append(",");
			}
			else
			{

				String meta = mc.getBindingDBColumnName();
				String beginMeta = StringUtil.strcat(meta, "_begin");
				String endMeta = StringUtil.strcat(meta, "_end");

				// For split-type-0 amounts, the previous closing value becomes both opening and
				// closing, with zero movement. Example: a previous Amt_end of 100 and a movement
				// of 30 give a source row (30, 0, 30) and this row (0, 100, 100), which the outer
				// SUM merges into Amt 30, Amt_begin 100, Amt_end 130.
				if (mc.getSplitType() == 0)
				{
					mySQL.append(" 0 ").append(meta).append(",");
					mySQL.append(endMeta).append(" ").append(beginMeta).append(",");
					mySQL.append(endMeta).append(",");
				}
				else
				{
					// Other measures keep their previous value only when summarized by MAX; summed
					// measures restart at zero.
					if (MaxFields.contains(meta))
					{
						mySQL.append(meta).append(",");
					}
					else
					{
						mySQL.append(" 0 ").append(meta).append(",");
					}
				}
			}
		}
		// 删除最后一个","
		mySQL.deleteRight(1);

		mySQL.append(" FROM ").append(tableKey);
		mySQL.append(" WHERE 1 = 1 ");

		// The previous rows are selected by sp, ledger and company code, bound as the last three
		// sqlParaArray values.
		if (isVoucherBalanceTable(tableKey))
		{
			mySQL.append(" AND ").append("FiscalYearPeriod").append(" = ")
					.appendPara(sp);
			mySQL.append(" AND ").append("LedgerID").append(" = ")
					.appendPara(ledgerID);
			mySQL.append(" AND ").append("CompanyCodeID").append(" = ")
					.appendPara(companyCodeID);
		}
		else
		{
			mySQL.append(" AND ").append("FiscalYearPeriod").append(" = ")
					.appendPara(sp);
			mySQL.append(" AND ").append("LedgerID").append(" = ").appendPara(ledgerID);
			mySQL.append(" AND ").append("CompanyCodeID").append(" = ")
					.appendPara(companyCodeID);
		}
		mySQL.append(") t ");
		return mySQL;
	}

	// 将临时表数据插入余额表
	private static void insertIntoOB(RichDocumentContext _context, String tableKey, Long ledgerID,
			Long companyCodeID, int sourcePeriod) throws Throwable
	{

		// Reserving one ID per TMP row and subtracting one lets row number n map to the n-th
		// reserved ID. With 3 rows and first ID F, the rows get F, F+1 and F+2, provided the
		// reserved IDs are consecutive.
		Long startOID = reserveOidRange(_context) - 1;

		// 1.删除余额表数据
		deleteAccountBalance(_context, tableKey, ledgerID, companyCodeID, sourcePeriod);

		// 2.从临时表将OID填上，重新插入到余额表
		SqlString oboTblSQL = new SqlString();
		// The column list is computed for both the INSERT and the SELECT from TMP, giving the same
		// order on each side.
		oboTblSQL.append(" INSERT INTO ", tableKey, " (OID,SOID,", getTargetColumnList(_context,  tableKey),
				")");
		oboTblSQL.append(" SELECT ");
		// Each database gets its own row-numbering expression, and OID and SOID always receive the
		// same value. MySQL increments a session variable seeded by the cross-joined subquery
		// below.
		if(_context.getDBType() == 4){ //mysql
			oboTblSQL.append("@rownum := @rownum +1 AS OID,@rownum := @rownum  AS SOID,");
		}else if(_context.getDBType() == 2){ //oracle
			oboTblSQL.append("rownum +").appendPara(startOID).append(" AS OID, rownum +").appendPara(startOID).append(" AS SOID,");
		}else if(_context.getDBType() == 1){ //mssql
			// SQL Server numbers the rows ordered by TMP's OID column.
			oboTblSQL.append("row_number() Over (ORDER BY OID) +").appendPara(startOID).append(" AS OID, row_number() Over (ORDER BY OID) +").appendPara(startOID).append(" AS SOID,");
		}
		oboTblSQL.append(getTargetColumnList(_context,  tableKey));
		oboTblSQL.append(" FROM TMP ");
		if (_context.getDBType() == 4)
		{ // mysql
			// Seeds @rownum with startOID before the first row is numbered.
			oboTblSQL.append(",(").append("SELECT @rownum :=").appendPara(startOID).append(") r");
		}
		_context.executeUpdate(oboTblSQL);
	}

	// 按临时表行数预留OID，返回第一个OID
	private static Long reserveOidRange(RichDocumentContext _context) throws Throwable 
	{

		SqlString selectSqlWithBegin = new SqlString();
		// Counts the TMP rows; a null or empty result returns 0, which insertIntoOB turns into a
		// start value of -1.
		selectSqlWithBegin.append("SELECT COUNT(*) num FROM tmp ");

		DataTable t1 = _context.getResultSet(selectSqlWithBegin);

		if (t1 == null || t1.size() == 0)
		{
			return 0L;
		}
		else
		{
			t1.first();
			int colIndex = t1.getInt("num");

			// Draws count IDs in total and returns the first; a count of 0 still draws one ID.
			Long tmpOid = _context.getAutoID();
			for (int i = 0; i < colIndex - 1; i++)
			{
				_context.getAutoID();
			}
			return tmpOid;
		}

	}
	
	// 删除账户余额
	private static void deleteAccountBalance(RichDocumentContext _context, String tableKey,
			Long ledgerID, Long companyCodeID, int sourcePeriod)
			throws Throwable
	{
		final SqlString tblSQL = new SqlString();
		tblSQL.append("DELETE FROM ", tableKey);
		// Only rows with OID above 0 for the source period, company code and ledger are removed
		// before the rebuilt rows are inserted, so rerunning a period replaces its rows.
		tblSQL.append(" WHERE ").append("OID").append(" > 0 ");

		if (isVoucherBalanceTable(tableKey))
		{
			tblSQL.append(" AND ").append("FiscalYearPeriod").append(" = ")
					.appendPara(sourcePeriod);
			tblSQL.append(" AND ").append("CompanyCodeID").append(" = ")
					.appendPara(companyCodeID);
			tblSQL.append(" AND ").append("LedgerID").append(" = ")
					.appendPara(ledgerID);
		}
		else
		{
			tblSQL.append(" AND ").append("FiscalYearPeriod").append(" = ")
					.appendPara(sourcePeriod);
			tblSQL.append(" AND ").append("CompanyCodeID").append(" = ")
					.appendPara(companyCodeID);
			tblSQL.append(" AND ").append("LedgerID").append(" = ")
					.appendPara(ledgerID);
		}
		_context.executeUpdate(tblSQL);
	}
	
	private static String getTargetColumnList(RichDocumentContext _context, String tableKey) throws Throwable {

		// The data object key is the table key without its first four characters, e.g.
		// EFI_VoucherBalance becomes VoucherBalance.
		MetaDataObject metaObject = _context.getMetaFactory()
				.getDataObject(tableKey.substring(4));
		MetaTable newTable = metaObject.getMainTable();
		StringBuilder columnList = new StringBuilder();
		for (MetaColumn col : (Collection<MetaColumn>) (Collection) newTable.items()) {
			// Skips system columns by key, ignoring case, and skips non-persistent columns; the
			// rest keep metadata order. With no columns left, the substring call throws.
			if (col.getKey().equalsIgnoreCase("MapKey") || col.getKey().equalsIgnoreCase("OID")
					|| col.getKey().equalsIgnoreCase("SOID") || col.getKey().equalsIgnoreCase("POID")
					|| col.getKey().equalsIgnoreCase("VERID") || col.getKey().equalsIgnoreCase("DVERID")
					|| col.getKey().equalsIgnoreCase("MapCount") || col.isPersist() == false) {
				continue;
			}
			columnList.append(col.getBindingDBColumnName()).append(",");
		}
		String columnListStr = columnList.substring(0, columnList.length() - 1);
		return columnListStr;
	}

	private static boolean isVoucherBalanceTable(String tableKey)
	{
		boolean bol = false;
		// Matches EFI_VoucherBalance ignoring case; the result selects the migration configuration
		// and adds the status filter.
		if ("EFI_VoucherBalance".equalsIgnoreCase(tableKey))
		{
			bol = true;
		}
		return bol;
	}

	public static boolean isKeysTableMigration(String tableKey) throws Throwable
	{
		boolean bol = false;
		// Scans every data object in the global metadata; returns true when one whose main table
		// matches, ignoring case, has secondary type 6 and migration update strategy 5.
		MetaDataObjectList list = MetaFactory.getGlobalInstance().getDataObjectList();
		if (list != null && !list.isEmpty())
		{
			for (Iterator<MetaDataObjectProfile> iterator = list.iterator(); iterator.hasNext();)
			{
				MetaDataObjectProfile profile = iterator.next();
				MetaDataObject metaDataObject = profile.getDataObject();

				if (metaDataObject != null
						&& metaDataObject.getMainTableKey().equalsIgnoreCase(tableKey))
				{
					if (metaDataObject.getSecondaryType() == 6
							&& metaDataObject.getMigrationUpdateStrategy() == 5)
					{
						bol = true;
					}
				}
			}
		}
		return bol;
	}

	private static void migrateViaNewTable(RichDocumentContext _context, String tableKey,
			Long ledgerID, Long companyCodeID, int sourcePeriod, int sp) throws Throwable
	{
		SqlString oTblSQL1 = new SqlString();
		String oGroupID = "";
		// Both choices give FiscalYearPeriod, which serves as the period column of the GROUP BY.
		String oPeriod = isVoucherBalanceTable(tableKey) ? "FiscalYearPeriod"
				: "FiscalYearPeriod";

		// The same seven values, in the same order as in migratePeriod: the three keys-query
		// filters, the period relabel, then sp, ledger and company code for the previous-period
		// select.
		Object[] sqlParaArray = new Object[] { sourcePeriod, ledgerID, companyCodeID, sourcePeriod,
				sp,

				ledgerID, companyCodeID };
		
		String key1 = tableKey + CONST_INSERT_BALANCE_SQL;
		synchronized (UpdateBalance.class)
		{
		if (!InsertBalanceSQLs.containsKey(key1))
		{
			// ProcessKeys lists the group-type-2 columns; in the SELECT, its trailing comma
			// separates them from the increment columns that follow.
			StringBuilder ProcessKeys = new StringBuilder();
			MetaTable mt = MetaTableCache.getFullMetaTable(tableKey);
			for (MetaColumn mc : mt)
			{
				if (mc.getGroupType() == 2)
				{
					ProcessKeys.append(mc.getBindingDBColumnName()).append(",");
				}
			}

			// OID and SOID start as 0 placeholders in result columns 0 and 1, which assignOids
			// overwrites.
			oTblSQL1.append("SELECT").append(" 0 ").append("OID");
			oTblSQL1.append(",").append(" 0 ").append("SOID").append(",");
			oTblSQL1.append(ProcessKeys);

			oTblSQL1.append(buildIncrementSelect(tableKey), " FROM (");
			// buildKeysQuery must come before buildPeriodSelect because it refills SelectColumns,
			// which the second branch reads.
			oTblSQL1.append(buildKeysQuery(sourcePeriod, companyCodeID, ledgerID, tableKey));
			oTblSQL1.append(" UNION ");
			oTblSQL1.append(buildPeriodSelect(tableKey, ledgerID, companyCodeID, sourcePeriod, sp));
			oTblSQL1.append(") a ");
			// Rows from both branches merge per keys-table GroupId, period and key column.
			oTblSQL1.append(" GROUP BY GroupId,").append(oPeriod);
			if (ProcessKeys.length() > 0)
			{
				// The trailing comma is removed only for the GROUP BY, after the SELECT has
				// already used it.
				ProcessKeys.deleteCharAt(ProcessKeys.length() - 1);
			}
			oTblSQL1.append(",").append(ProcessKeys);
			
			InsertBalanceSQLs.put(key1, oTblSQL1.getSql());
		}
		else
		{
			oTblSQL1 = new SqlString().append(InsertBalanceSQLs.get(key1));
		}
		}

		// Runs as a query rather than an update, returning the rows to be saved.
		DataTable prepareResultSet = _context.getPrepareResultSet(oTblSQL1.getSql(), sqlParaArray);

		// With no result rows, nothing is deleted or saved for this period.
		if (prepareResultSet != null && !prepareResultSet.isEmpty())
		{
			// 删除本期间已有的数据后重新保存
			deleteNewRows(_context, tableKey, ledgerID, companyCodeID, sourcePeriod);

			assignOids(_context, prepareResultSet);
			
			MetaTable targetTable = null;
			targetTable = getErpMigrationTable((DefaultContext) _context, tableKey);
			
			// Saves through the DB manager into the data object's migration new table, as returned
			// by getErpMigrationTable.
			_context.getDBManager().saveDataTable(prepareResultSet, targetTable.getBindingDBTableName(), targetTable, null);
		}
	}

	private static void assignOids(RichDocumentContext _context, DataTable prepareResultSet)
			throws Throwable
	{
		// Each row gets its own fresh ID, written to both OID and SOID, and is set to state 1
		// before saving.
		for (int i = 0, n = prepareResultSet.size(); i < n; i++)
		{
			long oid = _context.getAutoID();
			Row row = prepareResultSet.getRowByIndex(i);
			row.setState(1);
			row.setObject(0, oid);
			row.setObject(1, oid);
		}
	}

	private static MetaTable getErpMigrationTable(DefaultContext _context, String tableKey)
			throws Throwable
	{
		// Same search as isKeysTableMigration, but through the context's metadata factory; returns
		// the first match's migration new table, or null.
		MetaDataObjectList list = _context.getVE().getMetaFactory().getDataObjectList();
		if (list != null && !list.isEmpty())
		{
			for (Iterator<MetaDataObjectProfile> iterator = list.iterator(); iterator.hasNext();)
			{
				MetaDataObjectProfile profile = iterator.next();
				MetaDataObject metaDataObject = profile.getDataObject();

				if (metaDataObject != null
						&& metaDataObject.getMainTableKey().equalsIgnoreCase(tableKey))
				{
					if (metaDataObject.getSecondaryType() == 6
							&& metaDataObject.getMigrationUpdateStrategy() == 5)
					{
						return metaDataObject.getErpMigrationNewTable();
					}
				}
			}
		}

		return null;
	}

	// 删除_NEW表和_INCR表中本期间、本公司代码和分类账的数据
	private static void deleteNewRows(RichDocumentContext _context, String tableKey,
			Long ledgerID, Long companyCodeID, int sourcePeriod) throws Throwable
	{
		final SqlString tblSQL = new SqlString();
		// The first DELETE targets tableKey_NEW, limited to the period and to rows whose GroupId
		// points at a keys-table row for this company code and ledger.
		String erpMigrationNewTable = StringUtil.strcat(tableKey, "_NEW");
		tblSQL.append("DELETE FROM ", erpMigrationNewTable);
		tblSQL.append(" WHERE ").append("OID").append(" > 0 ");

		tblSQL.append(" AND ");

		if (isVoucherBalanceTable(tableKey))
		{
			tblSQL.append("FiscalYearPeriod").append(" = ")
					.appendPara(sourcePeriod);
		}
		else
		{
			tblSQL.append("FiscalYearPeriod").append(" = ").appendPara(sourcePeriod);
		}

		tblSQL.append(" AND EXISTS(");
		tblSQL.append("SELECT 1 ").append(" FROM ");
		tblSQL.append(tableKey, "_KEYS").append(" k ");
		tblSQL.append("WHERE k.").append("OID").append(" = ").append(erpMigrationNewTable)
				.append(".");
		tblSQL.append("GroupId");
		tblSQL.append(" AND ");

		if (isVoucherBalanceTable(tableKey))
		{
			tblSQL.append("k.").append("CompanyCodeID").append(" = ")
					.appendPara(companyCodeID);
			tblSQL.append(" AND ");
			tblSQL.append("k.").append("LedgerID").append(" = ")
					.appendPara(ledgerID).append(")");
		}
		else
		{
			tblSQL.append("k.").append("CompanyCodeID").append(" = ")
					.appendPara(companyCodeID);
			tblSQL.append(" AND ");
			tblSQL.append("k.").append("LedgerID").append(" = ").appendPara(ledgerID)
					.append(")");
		}

		_context.executeUpdate(tblSQL);

		// Replacing the table name in the built text reuses the same statement for tableKey_INCR;
		// the _KEYS reference is untouched because it does not contain the _NEW name.
		tblSQL.replaceAll(erpMigrationNewTable, tableKey + "_INCR");
		_context.executeUpdate(tblSQL);
	}

	private static String buildIncrementSelect(String tableKey) throws Throwable
	{
		MetaDataMigration metaDataMigration = getMigration(tableKey);
		// 目标表set
		Set<String> setTargetFields = getTargetFieldKeys(tableKey, metaDataMigration);
		Set<String> MaxFields = getMaxFieldKeys(metaDataMigration);

		SqlString sqlSb = new SqlString();
		MetaTable mt = MetaTableCache.getFullMetaTable(tableKey);
		for (MetaColumn mc : mt)
		{
			if (!setTargetFields.contains(mc.getBindingDBColumnName()))
			{
				continue;
			}
			// Only the period column passes through unchanged; group types 0 and 2 are left out,
			// because migrateViaNewTable adds the key columns itself through ProcessKeys.
			if (mc.getGroupType() == 1)
			{
				sqlSb.append(mc.getBindingDBColumnName()).append(",");
			}
			else if (mc.getGroupType() == 0 || mc.getGroupType() == 2)
			{
			}
			else
			{
				String meta = mc.getBindingDBColumnName();
				if (mc.getSplitType() == 0)
				{

					sqlSb.append(" SUM(").append(meta).append(") ").append(meta).append(",");
					sqlSb.append(" SUM(").append(meta).append("_begin");
					sqlSb.append(") ").append(meta).append("_begin").append(",");
					sqlSb.append(" SUM(").append(meta).append("_end");
					sqlSb.append(") ").append(meta).append("_end").append(",");

				}
				else
				{
					// Besides the type-2 fields, HasData is always summarized with MAX here;
					// aliases follow without the AS keyword.
					if (MaxFields.contains(meta) || meta.equalsIgnoreCase("HasData"))
					{
						sqlSb.append(" MAX(").append(meta).append(") ").append(meta).append(",");

					}
					else
					{
						sqlSb.append(" SUM(").append(meta).append(") ").append(meta).append(",");

					}
				}
			}
		}
		// GroupId ends the list, so no trailing comma needs trimming.
		sqlSb.append("GroupId");

		return sqlSb.getSql();
	}

	private static SqlString buildKeysQuery(int p, Long companyCodeID, Long ledgerID,
			String tableKey) throws Throwable
	{
		// The keys table's OID column becomes GroupId.
		String GroupColumnDefinitcon = "OID";
		MetaDataMigration metaDataMigration = getMigration(tableKey);
		MetaDMSourceTableCollection sourceTables = metaDataMigration.getSourceTableCollection();
		MetaDMTargetTableCollection targetTables = metaDataMigration.getTargetTableCollection();
		if (sourceTables == null || sourceTables.isEmpty())
		{
			throw new Throwable("源表集合为空，没有源表，不能做迁移!");
		}

		if (targetTables == null || targetTables.isEmpty())
		{
			throw new Throwable("目标集合为空，没有目标表，不能做迁移!");
		}

		boolean isMigr = false;
		for (MetaDMTargetTable targetTable : targetTables)
		{
			if (targetTable.getTableKey().equals(tableKey))
			{
				isMigr = true;
				break;
			}
		}

		if (!isMigr)
		{
			throw new Throwable(String.format("表%s和迁移配置中目标表不一致，请检查相关的xml配置!", tableKey));
		}

		// 目标表set
		Set<String> setTargetFields = getTargetFieldKeys(tableKey, metaDataMigration);

		// Filter placeholders are period p, ledger and company code, in that order.
		SqlString filterSql = buildFilterCondition(tableKey, p, companyCodeID, ledgerID,
				metaDataMigration);

		Set<String> setTempSaveObject = new HashSet<String>(20);
		Set<String> setAmountOrOtherFields = new HashSet<String>(20);

		MetaTable mt = MetaTableCache.getFullMetaTable(tableKey);
		for (MetaColumn mc : mt)
		{
			if (mc.getGroupType() == 0 || mc.getGroupType() == 2)
			{
				setTempSaveObject.add(mc.getBindingDBColumnName());
			}
			if (mc.getSplitType() == 0)
			{
				setAmountOrOtherFields.add(mc.getBindingDBColumnName());
			}
		}

		SqlString selectSql = new SqlString();
		// 键表的OID作为GroupId，在外层查询的GROUP BY中使用
		selectSql.append("SELECT TKeys.", GroupColumnDefinitcon, " ", "GroupId");
		// Restarts SelectColumns with GroupId first; each later alias matches one select item, in
		// order.
		SelectColumns = new StringBuilder(600);
		SelectColumns.append("GroupId");
		String GroupIDSelectColumns = "";
		for (MetaColumn mc : mt)
		{
			if (!setTargetFields.contains(mc.getBindingDBColumnName()))
			{
				continue;
			}
			if (mc.getGroupType() == 1)
			{
				// The period column's name is kept for the GROUP BY; with several group-type-1
				// columns, the last one wins.
				String period = mc.getBindingDBColumnName();
				GroupIDSelectColumns = period;
				selectSql.append(",").append(period);
				SelectColumns.append(",").append(period);
			}
			else if (mc.getGroupType() == 2)
			{
				// Key columns are taken from the keys table rather than from the source tables.
				selectSql.append(",TKeys.").append(mc.getBindingDBColumnName());
				SelectColumns.append(",").append(mc.getBindingDBColumnName());
			}
			else if (mc.getGroupType() == 0)
			{
			}
			else
			{
				String meta = mc.getBindingDBColumnName();
				if (mc.getSplitType() == 0)
				{
					// Zero opening values for split-type-0 columns, as in buildSourceQuery.
					selectSql.append(",0 ").append(meta).append("_begin");
					SelectColumns.append(",").append(meta);
					SelectColumns.append("_begin");
				}
			}
		}

		FormulaToSqlPart sqlPart = new FormulaToSqlPart();
		for (MetaDMSourceTable sourceTable : metaDataMigration.getSourceTableCollection())
		{
			for (MetaDMSourceField metaField : sourceTable)
			{
				if (!setTempSaveObject.contains(metaField.getTargetFieldKey()))
				{
					// Measures follow buildSourceQuery's rules: type 1 sums the converted formula,
					// with an _end copy for split-type-0 targets, and type 2 takes MAX of the raw
					// definition.
					if (metaField.getType() == 1)
					{
						selectSql.append(",").append("SUM(");
						selectSql.append(sqlPart.toSqlPart(metaField.getDefinition()));
						selectSql.append(") ").append(metaField.getTargetFieldKey());
						SelectColumns.append(",").append(metaField.getTargetFieldKey());

						if (setAmountOrOtherFields.contains(metaField.getTargetFieldKey()))
						{
							selectSql.append(",").append("SUM(");
							selectSql.append(sqlPart.toSqlPart(metaField.getDefinition()));
							selectSql.append(") ").append(metaField.getTargetFieldKey());
							selectSql.append("_end");
							SelectColumns.append(",").append(metaField.getTargetFieldKey());
							SelectColumns.append("_end");
						}
					}
					else if (metaField.getType() == 2)
					{
						selectSql.append(",").append("MAX(");
						selectSql.append(metaField.getDefinition()).append(") ")
								.append(metaField.getTargetFieldKey());
						SelectColumns.append(",").append(metaField.getTargetFieldKey());
					}
				}
			}
		}

		selectSql.append(" FROM ")
				.append(metaDataMigration.getSourceTableCollection().get(0).getTableKey());

		int size = metaDataMigration.getSourceTableCollection().size();

		if (size > 1)
		{
			for (int i = 1; i < size; i++)
			{
				selectSql.append(" JOIN ").append(
						metaDataMigration.getSourceTableCollection().get(i).getTableKey());

				selectSql.append(" ON ");
				selectSql.append(metaDataMigration.getSourceTableCollection().get(i - 1)
						.getTableKey()).append(".").append("SOID");
				selectSql.append(" = ");
				selectSql.append(
						metaDataMigration.getSourceTableCollection().get(i).getTableKey()).append(
						".").append("SOID");
			}
		}
		{// 按分组字段关联键表
			SqlString pSql = new SqlString();

			// Joins the _KEYS table as TKeys with one equality per grouping source field, e.g.
			// A.Def1 = TKeys.Key1 AND A.Def2 = TKeys.Key2.
			pSql.append(" JOIN ").append(tableKey, "_KEYS").append(" TKeys ");
			pSql.append(" ON ");

			for (MetaDMSourceTable sourceTable : metaDataMigration.getSourceTableCollection())
			{
				String tableKey1 = sourceTable.getTableKey();
				for (MetaDMSourceField metaField : sourceTable)
				{
					if (setTempSaveObject.contains(metaField.getTargetFieldKey()))
					{
						pSql.append(tableKey1).append(".")
								.append(metaField.getDefinition());
						pSql.append(" = ");

						pSql.append(" TKeys.").append(metaField.getTargetFieldKey());
						pSql.append(" AND ");
					}
				}
			}

			// 删除最后的"AND "
			pSql.deleteRight(4);
			selectSql.append(pSql);
		}

		selectSql.append(" WHERE 1 = 1 ").append(filterSql);
		// Groups by the keys-table OID, the period column and every group-type-2 column of TKeys.
		selectSql.append(" GROUP BY TKeys.").append(GroupColumnDefinitcon)
				.append(",");
		selectSql.append(GroupIDSelectColumns);

		{// 按键表的分组字段分组
			SqlString pSql = new SqlString();
			for (MetaColumn mc : mt)
			{
				if (mc.getGroupType() == 2)
				{
					pSql.append(",").append("TKeys").append(".")
							.append(mc.getBindingDBColumnName());
				}
			}
			selectSql.append(pSql);

		}

		return selectSql;
	}

	private static SqlString buildFilterCondition(String tableKey, int p, Long companyCodeID,
			Long ledgerID, MetaDataMigration metaDataMigration) throws Throwable
	{
		SqlString filterSql = new SqlString();

		// A LinkedHashMap keeps insertion order, so placeholders are emitted as period, ledger,
		// company code, matching the parameter arrays.
		Map<String, Object> filterCondtions = new LinkedHashMap<String, Object>();

		if (isVoucherBalanceTable(tableKey))
		{
			filterCondtions.put("FiscalYearPeriod", p);
			filterCondtions.put("LedgerID", ledgerID);
			filterCondtions.put("CompanyCodeID", companyCodeID);

			// For the voucher balance table, the migration's status field must equal 3; it is
			// written as a literal rather than a placeholder, so the parameter count stays the
			// same.
			String csFieldKey = metaDataMigration.getStatusFieldKey();
			filterSql.append(" AND ").append(csFieldKey).append(" = ").append(3);
		}
		else
		{
			filterCondtions.put("FiscalYearPeriod", p);
			filterCondtions.put("LedgerID", ledgerID);
			filterCondtions.put("CompanyCodeID", companyCodeID);
		}

		for (Map.Entry<String, Object> entry : filterCondtions.entrySet())
		{
			String key = entry.getKey();
			Object value = entry.getValue();

			boolean isExist = false;
			String tablename = "";
			// Looks for a source field whose definition equals the key exactly; the break ends
			// only the inner loop, so when several tables match, the last one supplies the table
			// qualifier.
			for (MetaDMSourceTable sourceTable : metaDataMigration.getSourceTableCollection())
			{
				for (MetaDMSourceField metaField : sourceTable)
				{
					if (metaField.getDefinition().equals(key))
					{
						tablename = sourceTable.getTableKey();
						isExist = true;
						break;
					}
				}
			}

			if (isExist)
			{
				filterSql.append(" AND ").append(tablename).append(".").append(key).append(" = ")
						.appendPara(value);
			}
			else
			{
				// A filter key missing from every source table aborts the migration.
				throw new Throwable(StringUtil.strcat("字段名(", key, ")在迁移源表中不存在!"));
			}
		}
		return filterSql;
	}

	private static SqlString buildPeriodSelect(String tableKey, Long ledgerID, Long companyCodeID, int p, int sp) throws Throwable
	{
		MetaDataMigration metaDataMigration = getMigration(tableKey);
		// 目标表set
		Set<String> setTargetFields = getTargetFieldKeys(tableKey, metaDataMigration);
		Set<String> MaxFields = getMaxFieldKeys(metaDataMigration);

		SqlString mySQL = new SqlString();
		// Uses SelectColumns from the preceding buildKeysQuery call, so the UNION branches line up
		// by name.
		mySQL.append("select ").append(SelectColumns).append(" FROM (");

		mySQL.append(" SELECT ").append("GroupId").append(",");

		MetaTable mt = MetaTableCache.getFullMetaTable(tableKey);
		for (MetaColumn mc : mt)
		{

			if (!setTargetFields.contains(mc.getBindingDBColumnName()))
			{
				continue;
			}

			if (mc.getGroupType() == 1)
			{
				// The period column is relabelled to p, the current period.
				mySQL.appendPara(p).append(" ").append(mc.getBindingDBColumnName()).append(",");
			}
			else if (mc.getGroupType() == 2)
			{

				mySQL.append(mc.getBindingDBColumnName()).append(",");
			}
			else if (mc.getGroupType() == 0)
			{
			}
			else
			{

				String meta = mc.getBindingDBColumnName();
				String beginMeta = StringUtil.strcat(meta, "_begin");
				String endMeta = StringUtil.strcat(meta, "_end");

				if (mc.getSplitType() == 0)
				{
					// Same carry rule as buildAggregateQuery: zero movement, and the previous _end
					// as both _begin and _end.
					mySQL.append(" 0 ").append(meta).append(",");
					mySQL.append(endMeta).append(" ").append(beginMeta).append(",");
					mySQL.append(endMeta).append(",");
				}
				else
				{
					if (MaxFields.contains(meta))
					{
						mySQL.append(meta).append(",");
					}
					else
					{
						mySQL.append(" 0 ").append(meta).append(",");
					}
				}
			}
		}
		mySQL.deleteRight(1);

		mySQL.append(" FROM ").append(tableKey);
		mySQL.append(" WHERE 1 = 1 ");

		// The previous rows are read by sp, ledger and company code.
		if (isVoucherBalanceTable(tableKey))
		{
			mySQL.append(" AND ").append("FiscalYearPeriod").append(" = ")
					.appendPara(sp);
			mySQL.append(" AND ").append("LedgerID").append(" = ").appendPara(ledgerID);
			mySQL.append(" AND ").append("CompanyCodeID").append(" = ")
					.appendPara(companyCodeID);
		}
		else
		{
			mySQL.append(" AND ").append("FiscalYearPeriod").append(" = ")
					.appendPara(sp);
			mySQL.append(" AND ").append("LedgerID").append(" = ").appendPara(ledgerID);
			mySQL.append(" AND ").append("CompanyCodeID").append(" = ")
					.appendPara(companyCodeID);
		}

		mySQL.append(") t ");
		return mySQL;
	}

	private static Set<String> getMaxFieldKeys(MetaDataMigration metaDataMigration)
	{
		Set<String> setMaxFields = new HashSet<String>();
		MetaDMSourceTable erpm = null;
		MetaDMSourceTable forign = null;
		// Only the last primary and the last non-primary source table in the collection are kept
		// and examined.
		for (MetaDMSourceTable sourceTable : metaDataMigration.getSourceTableCollection())
		{
			if (sourceTable.getIsPrimary())
			{
				forign = sourceTable;
			}
			else
			{
				erpm = sourceTable;
			}
		}

		if (erpm != null && erpm.size() > 0)
		{
			for (MetaDMSourceField field : erpm)
			{
				// Type 2 source fields are the ones the builders aggregate with MAX.
				if (field.getType() == 2)
				{
					setMaxFields.add(field.getTargetFieldKey());
				}
			}
		}

		if (forign != null && forign.size() > 0)
		{
			for (MetaDMSourceField field : forign)
			{
				if (field.getType() == 2)
				{
					setMaxFields.add(field.getTargetFieldKey());
				}
			}
		}
		return setMaxFields;
	}

	private static Set<String> getTargetFieldKeys(String tableKey,
			MetaDataMigration metaDataMigration) throws Throwable
	{
		MetaDMTargetTableCollection targetTables = metaDataMigration.getTargetTableCollection();
		// 目标表set
		Set<String> setTargetFields = new HashSet<String>();
		// With no target tables, an empty set is returned and the builders skip every column; with
		// target tables but no case-insensitive key match, it throws.
		if (targetTables != null && !targetTables.isEmpty())
		{

			boolean isExist = false;
			for (MetaDMTargetTable targetTable : targetTables)
			{
				if (targetTable.getTableKey().equalsIgnoreCase(tableKey))
				{
					for (MetaDMTargetField meta : (List<MetaDMTargetField>) (List) targetTable.getList())
					{
						setTargetFields.add(meta.getFieldKey());
					}
					isExist = true;
					break;
				}
			}

			if (!isExist)
			{
				throw new Throwable(String.format("目标表%s不存在", tableKey));
			}
		}

		return setTargetFields;
	}

	private static MetaDataMigration getMigration(String tableKey) throws Throwable
	{
		MetaDataMigration metaDataMigration = null;
		// Chooses the migration configuration by table, looking it up again from the global
		// metadata factory on each call.
		if(isVoucherBalanceTable(tableKey)){
			metaDataMigration = MetaFactory.getGlobalInstance().getDataMigration("FI_Voucher_VoucherBalance");
		}else{
			metaDataMigration = MetaFactory.getGlobalInstance().getDataMigration("FI_Voucher_VoucherNBalance");
		}
		
		return metaDataMigration;
	}
}
