/*
 * Database helpers for XA repair on MySQL. They build JDBC URLs, run queries and updates on
 * connections obtained from XAConnectionManager, and parse a JDBC URL into a server address and a
 * database name. They also apply repair solutions command by command through a strategy and
 * afterwards ask the repair log to switch its file.
 */
package com.vellelia.erp.mid.xa.utils;

import com.vellelia.erp.mid.xa.repair.cmd.RepairCmd;
import com.vellelia.erp.mid.xa.repair.log.RepairLogManager;
import com.vellelia.erp.mid.xa.repair.rm.IDatabaseResource;
import com.vellelia.erp.mid.xa.repair.rm.UserServerResource;
import com.vellelia.erp.mid.xa.repair.rm.XAConnectionManager;
import com.vellelia.erp.mid.xa.repair.solution.ISolutionHandleStrategy;
import com.vellelia.erp.mid.xa.repair.solution.XARepairSolution;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XA修复时数据库执行工具类
 *
 */
public class XARepairDBUtils {
	private static final Logger logger = LoggerFactory.getLogger(XARepairDBUtils.class);
	public static final String JDBC_DRIVER = "com.mysql.cj.jdbc.Driver";
	public static final String XA_DRIVER = "com.mysql.cj.jdbc.MysqlXADataSource";
	public static final String DB_TYPE = "MySQL";
	/**
	 * {0} is replaced by "host:port" and {1} by the database name.
	 */
	public static final String DB_URL_TPL = "jdbc:mysql://{0}/{1}?useUnicode=true&characterEncoding=UTF-8&zeroDateTimeBehavior=convertToNull&useSSL=false&serverTimezone=GMT%2B8&allowPublicKeyRetrieval=true";

	public static String getDBURL(String dbServer, String dbName) {
		return MessageFormat.format(DB_URL_TPL, dbServer, dbName);
	}

	public static String getRootURL(String dbServer) {
		// Points at the server's "mysql" schema, for work that needs no user database.
		return getDBURL(dbServer, "mysql");
	}

	/**
	 * 通用的结果集处理调用接口,使用lambda表达式进行调用,由该方法负责语句和结果集的获取和释放
	 *
	 * @param sql
	 * @param dbResource
	 * @param processor
	 * @return
	 */
	public static <T> T executeQuerySql(String sql, IDatabaseResource dbResource, IResultProcessor<T> processor)
			throws Throwable {
		// The connection comes from XAConnectionManager and stays open; only the statement and
		// result set are closed here. The result set is scrollable, as the processors move in it.
		Connection conn = XAConnectionManager.getInstance().getXAConnect(dbResource).getConnection();
		try (Statement statement = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ResultSet rs = statement.executeQuery(sql);) {
			rs.beforeFirst();
			return processor.process(rs);
		}
	}

	/**
	 * 适用对查询结果集较大， 使用流查询
	 *
	 * @param sql
	 * @param dbResource
	 * @param processor
	 */
 	public static <T> T executeQuerySql4Large(String sql, IDatabaseResource dbResource, IResultProcessor<T> processor)
			throws Throwable {
		Connection conn = XAConnectionManager.getInstance().getXAConnect(dbResource).getConnection();
		try (Statement statement = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
			// With MySQL Connector/J, a fetch size of Integer.MIN_VALUE on a forward-only,
			// read-only statement streams rows one at a time instead of loading the whole result.
			statement.setFetchSize(Integer.MIN_VALUE);
			try (ResultSet rs = statement.executeQuery(sql)) {
				// The processor must read the rows before returning, since the result set is
				// closed right after.
				return processor.process(rs);
			}
		}
	}

	/**
	 * 通用sql进行执行,不需要关注相关资源的释放问题
	 *
	 * @param sql
	 * @param dbResource
	 * @throws SQLException
	 */
	@SneakyThrows
	public static void executeUpdateSql(String sql, IDatabaseResource dbResource) throws SQLException {
		Connection conn = XAConnectionManager.getInstance().getXAConnect(dbResource).getConnection();
		try (Statement statement = conn.createStatement();) {
			statement.execute(sql);
		}
	}

	/**
	 * jdbc连接串的正则解析
	 */
	private static String JDBC_URL_PATTERN = "jdbc:(?<type>[a-z]+)://(?<host>[a-zA-Z0-9-//.]+):(?<port>[0-9]+)/(?<database>[a-zA-Z0-9_]+)?";

	/***
	 * 解析jdbc连接串中的数据库服务地址,以及默认数据
	 *
	 * @param jdbcUrl
	 * @return
	 */
	public static String[] parseJdbcUrl(String jdbcUrl) {
		String[] info = new String[2];
		Pattern pattern = Pattern.compile(JDBC_URL_PATTERN);
		Matcher matcher = pattern.matcher(jdbcUrl);
		while (matcher.find()) {
			String host = matcher.group("host");
			String port = matcher.group("port");
			String database = matcher.group("database");
			info[0] = host + ":" + port;
			info[1] = database;
		}
		return info;
	}

	public static void dealRepairSolutions(Map<UserServerResource, XARepairSolution> repairSolution,
			ISolutionHandleStrategy strategy) {
		for (Map.Entry<UserServerResource, XARepairSolution> entry : repairSolution.entrySet()) {
			XARepairSolution solution = entry.getValue();
			for (RepairCmd cmd : solution.getResult()) {
				try {
					// A failing command is logged and skipped, so the remaining commands and
					// servers are still processed.
					strategy.handle(cmd, entry.getKey());
				} catch (Throwable e) {
					e.printStackTrace();
					logger.error(e.getMessage(),e);
				}
			}
		}
		try{
			// Runs once, after all solutions are handled. An IOException here is logged and not
			// rethrown.
			RepairLogManager.getInstance().trySwitchLogFile();
		}catch (IOException e){
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
