/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.connection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;
import com.vellelia.yes.struct.abstractdatatable.RowState;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

/**
 * The DB manager of the stand-in: one JDBC connection (opened at first use, auto-commit off, read committed: the code
 * writes through a second DB manager into tables that the first one has just changed) and its transaction.
 * Written for MySQL/MariaDB SQL, the SQL of the project.
 */
public class JdbcDBManager implements IDBManager {
	private final VE ve;
	private final int dbType;
	private final String driver;
	private final String url;
	private final String user;
	private final String password;
	private Connection connection;
	private final Set<String> namedLocks = new LinkedHashSet<String>();

	public JdbcDBManager(VE ve, int dbType, String driver, String url, String user, String password) {
		this.ve = ve;
		this.dbType = dbType;
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public Connection getConnection() throws SQLException, ClassNotFoundException {
		if (connection == null || connection.isClosed()) {
			if (driver != null && !driver.isEmpty()) {
				Class.forName(driver);
			}
			connection = DriverManager.getConnection(url, user, password);
			connection.setAutoCommit(false);
			connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		}
		return connection;
	}

	@Override
	public int getDBType() {
		return dbType;
	}

	@Override
	public VE getVE() {
		return ve;
	}

	private static void bind(PreparedStatement ps, List<?> parameters) throws SQLException {
		for (int i = 0; parameters != null && i < parameters.size(); i++) {
			bind(ps, i + 1, parameters.get(i));
		}
	}

	private static void bind(PreparedStatement ps, int index, Object value) throws SQLException {
		if (value instanceof java.util.Date && !(value instanceof java.sql.Date) && !(value instanceof Timestamp)) {
			value = new Timestamp(((java.util.Date) value).getTime());
		} else if (value instanceof StringBuilder || value instanceof Character) {
			value = value.toString();
		}
		if (value == null) {
			ps.setNull(index, Types.NULL);
		} else {
			ps.setObject(index, value);
		}
	}

	private static int dataTypeOf(int sqlType) {
		switch (sqlType) {
		case Types.BIGINT:
			return DataType.LONG;
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
		case Types.BIT:
		case Types.BOOLEAN:
			return DataType.INT;
		case Types.DECIMAL:
		case Types.NUMERIC:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.REAL:
			return DataType.NUMERIC;
		case Types.DATE:
			return DataType.DATE;
		case Types.TIME:
		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return DataType.DATETIME;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return DataType.BINARY;
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			return DataType.TEXT;
		default:
			return DataType.STRING;
		}
	}

	private static Object read(ResultSet rs, int column, int dataType) throws SQLException {
		Object value;
		switch (dataType) {
		case DataType.LONG:
			value = rs.getLong(column);
			break;
		case DataType.INT:
			value = rs.getInt(column);
			break;
		case DataType.NUMERIC:
			value = rs.getBigDecimal(column);
			break;
		case DataType.DATE:
		case DataType.DATETIME:
			Timestamp t = rs.getTimestamp(column);
			value = t == null ? null : new java.util.Date(t.getTime());
			break;
		case DataType.BINARY:
			value = rs.getBytes(column);
			break;
		default:
			value = rs.getString(column);
		}
		return rs.wasNull() ? null : value;
	}

	/**
	 * The rows of a result, with the columns typed from the result's metadata; a repeated label keeps its first column.
	 * The cursor is on the first row, as the callers read a one-row result without moving to it (and call
	 * beforeFirst() before a loop of next()).
	 */
	public static DataTable toDataTable(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		DataTable table = new DataTable();
		int count = md.getColumnCount();
		int[] types = new int[count];
		int[] target = new int[count];
		for (int i = 0; i < count; i++) {
			String label = md.getColumnLabel(i + 1);
			types[i] = dataTypeOf(md.getColumnType(i + 1));
			if (types[i] == DataType.INT && md.getTableName(i + 1).isEmpty()) {
				// an integer that no table's column holds (a literal, an expression): MySQL gives it as BIGINT
				types[i] = DataType.LONG;
			}
			if (table.getMetaData().constains(label)) {
				target[i] = -1;
			} else {
				table.addColumn(new ColumnInfo(label, types[i]));
				target[i] = table.getMetaData().getColumnCount() - 1;
			}
		}
		Object[] values = new Object[table.getMetaData().getColumnCount()];
		while (rs.next()) {
			for (int i = 0; i < count; i++) {
				if (target[i] >= 0) {
					values[target[i]] = read(rs, i + 1, types[i]);
				}
			}
			table.appendLoadedRow(values);
		}
		table.resultLoaded();
		return table;
	}

	@Override
	public DataTable execQuery(String sql) throws Throwable {
		return execPrepareQuery(sql, (List<?>) null);
	}

	@Override
	public DataTable execPrepareQuery(String sql, Object... parameters) throws Throwable {
		return execPrepareQuery(sql, parameters == null ? null : Arrays.asList(parameters));
	}

	@Override
	public DataTable execPrepareQuery(String sql, List<?> parameters) throws Throwable {
		try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
			bind(ps, parameters);
			try (ResultSet rs = ps.executeQuery()) {
				return toDataTable(rs);
			}
		}
	}

	@Override
	public int execUpdate(String sql) throws Throwable {
		try (Statement st = getConnection().createStatement()) {
			return st.executeUpdate(sql);
		}
	}

	@Override
	public int execPrepareUpdate(String sql, Object... parameters) throws Throwable {
		return execPrepareUpdate(sql, parameters == null ? null : Arrays.asList(parameters));
	}

	@Override
	public int execPrepareUpdate(String sql, List<?> parameters) throws Throwable {
		try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
			bind(ps, parameters);
			return ps.executeUpdate();
		}
	}

	@Override
	public int executeUpdate(BatchPsPara batch) throws Throwable {
		if (batch.getBatchArgumentList().isEmpty()) {
			return 0;
		}
		try (PreparedStatement ps = getConnection().prepareStatement(batch.getSql())) {
			for (PSArgs args : batch.getBatchArgumentList()) {
				bind(ps, args.getArgs());
				ps.addBatch();
			}
			int total = 0;
			for (int count : ps.executeBatch()) {
				// The interface promises the total count. A driver may report
				// Statement.SUCCESS_NO_INFO (-2) or EXECUTE_FAILED (-3) for a row, and this adds 0
				// for either, so the total can be lower than the rows actually changed.
				total += Math.max(count, 0);
			}
			return total;
		}
	}

	/**
	 * A statement of the connection; setObject(index, value, type) takes the host's data-type codes (DataType) as the
	 * type, as the project's code gives them, and binds the value as the other statements do.
	 */
	@Override
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
		PreparedStatement ps = getConnection().prepareStatement(sql);
		return (PreparedStatement) Proxy.newProxyInstance(PreparedStatement.class.getClassLoader(),
				new Class<?>[] { PreparedStatement.class }, (proxy, method, args) -> {
					if ("setObject".equals(method.getName()) && args.length == 3 && args[2] instanceof Integer
							&& (Integer) args[2] >= DataType.INT && (Integer) args[2] <= DataType.CLOB) {
						bind(ps, (Integer) args[0], args[1]);
						return null;
					}
					try {
						return method.invoke(ps, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	@Override
	public void saveDataTable(DataTable table, String dbTableName, MetaTable metaTable, Object unused) throws Throwable {
		HashSet<String> dbColumns = getTableColumnSet(dbTableName);
		List<Integer> columns = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		int oidColumn = table.getMetaData().findColumnIndexByKey("OID");
		for (int c = 0; c < table.getMetaData().getColumnCount(); c++) {
			String key = table.getMetaData().getColumnInfo(c).getColumnKey();
			MetaColumn metaColumn = metaTable == null ? null : metaTable.get(key);
			String dbName = metaColumn == null ? key : metaColumn.getBindingDBColumnName();
			if (dbColumns.contains(dbName.toUpperCase()) && (metaColumn == null || metaColumn.isPersist())) {
				columns.add(c);
				names.add(keyWordEscape(dbName));
			}
		}
		String name = keyWordEscape(dbTableName);
		for (Row row : table.getAllRows()) {
			List<Object> values = new ArrayList<Object>();
			StringBuilder sql = new StringBuilder();
			if (row.getState() == RowState.NEW) {
				StringBuilder marks = new StringBuilder();
				for (int i = 0; i < columns.size(); i++) {
					sql.append(i == 0 ? "" : ",").append(names.get(i));
					marks.append(i == 0 ? "?" : ",?");
					values.add(row.getObject(columns.get(i)));
				}
				execPrepareUpdate("insert into " + name + " (" + sql + ") values (" + marks + ")", values);
			} else if (row.getState() == RowState.MODIFIED && oidColumn >= 0) {
				for (int i = 0; i < columns.size(); i++) {
					if (columns.get(i) != oidColumn) {
						sql.append(sql.length() == 0 ? "" : ",").append(names.get(i)).append("=?");
						values.add(row.getObject(columns.get(i)));
					}
				}
				values.add(row.getOriginalObject(oidColumn));
				execPrepareUpdate("update " + name + " set " + sql + " where OID=?", values);
			} else if (row.getState() == RowState.DELETED && oidColumn >= 0) {
				execPrepareUpdate("delete from " + name + " where OID=?", row.getOriginalObject(oidColumn));
			}
		}
	}

	@Override
	public boolean checkTableExist(String tableName) throws Throwable {
		DataTable t = execPrepareQuery("select count(*) from information_schema.tables where table_schema=database() and lower(table_name)=lower(?)",
				tableName);
		return t.getLong(0, 0) > 0;
	}

	@Override
	public HashSet<String> getTableColumnSet(String tableName) throws Throwable {
		DataTable t = execPrepareQuery("select column_name from information_schema.columns where table_schema=database() and lower(table_name)=lower(?)",
				tableName);
		HashSet<String> result = new HashSet<String>();
		for (int i = 0; i < t.size(); i++) {
			result.add(t.getString(i, 0).toUpperCase());
		}
		return result;
	}

	@Override
	public String keyWordEscape(String name) {
		return "`" + name + "`";
	}

	@Override
	public PrepareSQL getLimitString(String sql, String orderBy, boolean hasOrderBy, int startRow, int endRow) {
		PrepareSQL result = new PrepareSQL();
		StringBuilder sb = new StringBuilder(sql);
		if (orderBy != null && !orderBy.isEmpty()) {
			sb.append(" order by ").append(orderBy);
		}
		sb.append(" limit ?, ?");
		result.setSQL(sb.toString());
		result.addValue(startRow);
		result.addValue(endRow - startRow);
		return result;
	}

	@Override
	public void setRowLockEnsureInSYSLock(String lockKey) throws Throwable {
		if (namedLocks.contains(lockKey)) {
			return;
		}
		// The interface describes locking a row of the lock table and making the row when it is
		// missing. This stub writes no table row. It takes a MySQL named lock with get_lock,
		// waiting up to 600 seconds, and the lock stays with the connection until commit or
		// rollback calls release_lock. A key this manager already holds returns at once without
		// asking the database again.
		DataTable t = execPrepareQuery("select get_lock(?, 600)", lockKey);
		if (t.getInt(0, 0) == null || t.getInt(0, 0) != 1) {
			throw new SQLException("Cannot lock " + lockKey);
		}
		namedLocks.add(lockKey);
	}

	private void releaseLocks() throws Throwable {
		for (String lockKey : namedLocks) {
			execPrepareQuery("select release_lock(?)", lockKey);
		}
		namedLocks.clear();
	}

	@Override
	public ICacheDBRequest getCacheDBRequest() {
		// the stand-in keeps no table cache: every question goes to the database
		return new ICacheDBRequest() {
			@Override
			public DataTable queryByOID(String tableKey, Long oid) {
				return null;
			}

			@Override
			public DataTable queryByWhereExpression(String tableKey, WhereExpressionForCache where,
					SortCriteria[] sorts) {
				return null;
			}

			@Override
			public void addPreLoadingArgument(String tableKey, WhereExpressionForCache where) {
			}
		};
	}

	@Override
	public void commit() throws Throwable {
		if (connection != null && !connection.isClosed()) {
			connection.commit();
			releaseLocks();
		}
	}

	@Override
	public void rollback() throws Throwable {
		if (connection != null && !connection.isClosed()) {
			connection.rollback();
			releaseLocks();
		}
	}

	@Override
	public void close() throws Throwable {
		if (connection != null && !connection.isClosed()) {
			try {
				rollback();
			} finally {
				connection.close();
				connection = null;
			}
		}
	}
}
