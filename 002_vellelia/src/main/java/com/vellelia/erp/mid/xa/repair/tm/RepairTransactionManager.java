/*
 * Entry point for repairing in-doubt XA transactions owned by one named transaction manager.
 * Callers first register database resources, grouped into one resource per server address. They
 * then build repair solutions, either for every recoverable transaction or for a given list of
 * xids. Building a solution first collects the gtrids that the resolver reports as committed on
 * any server. It then, for each server, turns that server's recoverable keys into commit or
 * rollback commands, so the outcome for a transaction is the same on every server.
 */
package com.vellelia.erp.mid.xa.repair.tm;

import com.vellelia.erp.mid.xa.base.xakey.XAKey;
import com.vellelia.erp.mid.xa.binlog.XABinlogManager;
import com.vellelia.erp.mid.xa.recover.NormalRecoverResolveStrategy;
import com.vellelia.erp.mid.xa.repair.rm.UserDatabase;
import com.vellelia.erp.mid.xa.repair.rm.UserServerResource;
import com.vellelia.erp.mid.xa.repair.solution.XARepairSolution;
import com.vellelia.erp.mid.xa.utils.XARepairDBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.transaction.xa.XAException;

/**
 * 宿主进行调用的驱动接口
 */
public class RepairTransactionManager {

	//服务的唯一名称
	private String tmUniqueName = "";

	//获取所有需要被管理的数据库资源信息
	private ArrayList<UserDatabase> allDatabaseResource = new ArrayList<>();

	//获取所有需要被管理的数据库服务信息
	private HashMap<String, UserServerResource> mapResourceServers = new HashMap<>();

	public RepairTransactionManager(String tmUniqueName) throws Throwable {
		this.tmUniqueName = tmUniqueName;
		// A null or blank name aborts construction with a plain Throwable, before any resource can
		// be registered.
		this.checkTmUniqueName();
	}

	/**
	 * 获取TM的唯一名称
	 *
	 * @return
	 */
	public String getUniqueName() {
		return tmUniqueName;
	}

	/**
	 * 注册资源
	 *
	 * @param dbServer 数据库服务地址+端口号
	 * @param user     用户名
	 * @param pass     密码
	 */
	public void putResource(String dbServer, String dbName, String user, String pass) {
		// One server resource per address string, so the user and password from the first
		// registration for an address are kept, and later ones for it are ignored.
		UserServerResource dbServerResource = mapResourceServers.get(dbServer);
		if (dbServerResource == null) {
			dbServerResource = new UserServerResource(dbServer, user, pass);
			mapResourceServers.put(dbServer, dbServerResource);
		}
		UserDatabase db = dbServerResource.addUserDatabase(dbName);
		// Guards against registering the same database twice, judged by UserDatabase equality,
		// when putResource repeats.
		if (!allDatabaseResource.contains(db)) {
			allDatabaseResource.add(db);
		}
	}

	/**
	 * 获取一个jdbc连接串的资源对象
	 *
	 * @param jdbcUrl
	 * @param user
	 * @param pass
	 */
	public void putResource(String jdbcUrl, String user, String pass) {
		String[] serverAndName = XARepairDBUtils.parseJdbcUrl(jdbcUrl);
		// The URL must carry host, port and database, or both parts come back null and are passed
		// on as they are.
		this.putResource(serverAndName[0], serverAndName[1], user, pass);
	}

	/**
	 * 获取修复方案集合
	 *
	 * @return
	 * @throws Throwable
	 */
	public HashMap<UserServerResource, XARepairSolution> createRepairSolution() throws Throwable {
		Set<String> hexGtridsRecover = collectAllRecoverGtrids();
		return createRepairSolution(hexGtridsRecover, null);
	}

	/**
	 * 根据指定的Xids来生成修复解决方案
	 *
	 * @return
	 * @throws Throwable
	 */
	public HashMap<UserServerResource, XARepairSolution> createRepairSolution(String[] xids) throws Throwable {
		// Each xid is reduced to its hex gtrid for resolution. The raw xid strings are also kept
		// as a filter, so only the named branches are turned into commands.
		Set<String> hexGtridsRecover = collectRecoverGtrids(xids);
		HashSet<String> xidFilterSet = new HashSet<>();
		for (String xid : xids) {
			xidFilterSet.add(xid);
		}
		return createRepairSolution(hexGtridsRecover, xidFilterSet);
	}

	/**
	 * 根据指定的hexGtrid进行修复
	 *
	 * @param hexGtridsRecover
	 * @param filterXids
	 * @return
	 * @throws Throwable
	 */
	private HashMap<UserServerResource, XARepairSolution> createRepairSolution(Set<String> hexGtridsRecover,
			Set<String> filterXids) throws Throwable {
		// Insertion order follows the iteration of mapResourceServers, a HashMap, so server order
		// in the result is not the registration order.
		LinkedHashMap<UserServerResource, XARepairSolution> mapSolutions = new LinkedHashMap<>();

		// With nothing to recover, no server is queried and the caller gets an empty map.
		if (hexGtridsRecover.size() == 0) {
			return mapSolutions;
		}

		// Union across servers: a gtrid reported committed by any one server makes it a commit
		// everywhere.
		Set<String> allCommittedGtrids = new HashSet<>();

		// 对需要处理Xid进行解析，形成对应的修复解决方案
		for (UserServerResource dbServer : mapResourceServers.values()) {
			NormalRecoverResolveStrategy recoverResolver = new NormalRecoverResolveStrategy(tmUniqueName);
			List<String> commitGtrids = recoverResolver.resolve(hexGtridsRecover, dbServer);
			for (String gtrid : commitGtrids) {
				allCommittedGtrids.add(gtrid);
			}
		}

		// 对参与分布式事务的所有参与资源均生成解决方案，且包括提交和回滚的修复。
		for (UserServerResource dbServer : mapResourceServers.values()) {
			List<XAKey> recoverXids = dbServer.getRecoverXAKeys(tmUniqueName, filterXids);
			XARepairSolution solution = XARepairSolution.newInstance(recoverXids, allCommittedGtrids);
			mapSolutions.put(dbServer, solution);
		}
		return mapSolutions;
	}

	/**
	 * 获取所有的可恢复事务的xid
	 */
	public List<XAKey> collectAllRecoverXids() throws SQLException, XAException {
		ArrayList<XAKey> allRecoverXids = new ArrayList<XAKey>();
		for (UserServerResource dbServer : mapResourceServers.values()) {
			// A null filter means every recoverable key of this transaction manager on that
			// server.
			List<XAKey> xaKeys = dbServer.getRecoverXAKeys(tmUniqueName,null);
			allRecoverXids.addAll(xaKeys);
		}
		return allRecoverXids;
	}

	/**
	 * 尝试记录binlog位置
	 *
	 * @throws Throwable
	 */
	public void tryRecordBinlogPosition() throws Throwable {
		XABinlogManager.getInstance().tryRecordBinlogPosition(mapResourceServers.values());
	}

	/**
	 * 收集所有服务中处于可修复状态的hexGtrid的集合
	 *
	 * @throws SQLException
	 * @throws XAException
	 */
	private Set<String> collectAllRecoverGtrids() throws SQLException, XAException {
		Set<String> hexGtridSet = new HashSet<>();
		for (UserServerResource dbServer : this.mapResourceServers.values()) {
			List<XAKey> xaKeys = dbServer.getRecoverXAKeys(this.tmUniqueName,null);
			for (XAKey key : xaKeys) {
				hexGtridSet.add(key.getHexGtrid());
			}
		}
		return hexGtridSet;
	}

	private void checkTmUniqueName() throws Throwable {
		if (tmUniqueName == null || tmUniqueName.trim().length() == 0) {
			// Thrown as Throwable, not an Exception subtype, so callers must catch Throwable.
			throw new Throwable("TmUniqueName can not be empty!");
		}
	}

	private Set<String> collectRecoverGtrids(String[] xids) {
		Set<String> hexGtridSet = new HashSet<>();
		for (String xid : xids) {
			hexGtridSet.add(XAKey.getHexGtrid(xid));
		}
		return hexGtridSet;
	}

	public static RepairTransactionManager newInstance(String tmUniqueName) throws Throwable {
		return new RepairTransactionManager(tmUniqueName);
	}
}
