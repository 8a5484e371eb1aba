/*
 * Keeps, per database server, the last binlog position captured while no resource reported pending
 * recover entries. tryRecordBinlogPosition reads each resource's current position, then asks every
 * resource whether it has recover entries. Only when all are clear does it publish the positions
 * into a shared concurrent map. getBinlogPosition reads that map, and a server with no stored
 * position yields null.
 */
package com.vellelia.erp.mid.xa.binlog;

import com.vellelia.erp.mid.xa.repair.rm.UserServerResource;
import com.vellelia.erp.mid.xa.utils.XARepairDBUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.transaction.xa.XAException;

public class XABinlogManager {

	/**
	 * Created eagerly and the constructor is private, so getInstance is the only way to reach the
	 * shared map.
	 */
	private static XABinlogManager instance = new XABinlogManager();
	/**
	 * Maps server name to its last accepted position; the shown code only puts entries, so a
	 * server keeps its old value until a later accepted round overwrites it.
	 */
	private ConcurrentHashMap<String, BinlogPosition> mapBinlogs = new ConcurrentHashMap<String, BinlogPosition>();

	private XABinlogManager() {
	}

	public void tryRecordBinlogPosition(Collection<UserServerResource> xaDBResources) throws Throwable {
		if (xaDBResources == null || xaDBResources.size() == 0) {
			return;
		}
		Map<String, BinlogPosition> map = this.prepareTrustfulPoint(xaDBResources);
		// Positions are published only if at least one was read and no resource has pending
		// recover entries; otherwise the previously stored positions stay as they were.
		if (map.size() > 0 && this.checkTrustfulPoint(xaDBResources)) {
			this.commitTrustfulPosition(map);
		}
	}

	private Map<String, BinlogPosition> prepareTrustfulPoint(Collection<UserServerResource> xaDBResources)
			throws Throwable {
		Map<String, BinlogPosition> map = new HashMap<String, BinlogPosition>();
		for (UserServerResource dbResource : xaDBResources) {
			BinlogPosition binlogPos = XARepairDBUtils.executeQuerySql("show master status", dbResource, rs -> {
				// A result set with no rows yields null, and that resource is then left out of the
				// map.
				if (rs.first()) {
					return BinlogPosition.newInstance(rs.getString("File"), rs.getLong("Position"));
				}
				return null;
			});
			if (binlogPos != null) {
				// When two resources report the same server name, the later one's position
				// replaces the earlier one.
				map.put(dbResource.getServer(), binlogPos);
			}

		}
		return map;
	}

	private boolean checkTrustfulPoint(Collection<UserServerResource> xaDBResources) throws SQLException, XAException {
		boolean result = true;
		for (UserServerResource dbResource : xaDBResources) {
			// Uses &= rather than && so hasRecover is still called on every resource after one has
			// returned true.
			result &= !dbResource.hasRecover(); // 没有产生recover
		}
		return result;
	}

	/**
	 * Overwrites only the servers present in the map; positions of other servers are kept.
	 */
	private void commitTrustfulPosition(Map<String, BinlogPosition> mapBinlogPos) {
		for (Map.Entry<String, BinlogPosition> entry : mapBinlogPos.entrySet()) {
			mapBinlogs.put(entry.getKey(), entry.getValue());
		}
	}

	public BinlogPosition getBinlogPosition(String dbServer) {
		return mapBinlogs.get(dbServer);

	}

	public static XABinlogManager getInstance() {
		return instance;
	}

}
