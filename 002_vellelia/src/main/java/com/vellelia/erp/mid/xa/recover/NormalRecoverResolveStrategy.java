/*
 * Finds which pending XA branches on a server were in fact committed by scanning its binlog
 * events, walking the file list from its end. Each XA COMMIT whose hex gtrid is still pending
 * moves from the caller's set into the result list, so the set passed in is mutated. The scan
 * stops when the set is empty, when a file's first XA START from this node is no later than the
 * oldest pending gtrid's time, or on reaching files before the position that XABinlogManager
 * recorded.
 */
package com.vellelia.erp.mid.xa.recover;

import com.vellelia.erp.mid.xa.base.xakey.XAKeyBySql;
import com.vellelia.erp.mid.xa.binlog.BinlogPosition;
import com.vellelia.erp.mid.xa.binlog.XABinlogManager;
import com.vellelia.erp.mid.xa.repair.rm.UserServerResource;
import com.vellelia.erp.mid.xa.utils.ConvertUtils;
import com.vellelia.erp.mid.xa.utils.XARepairDBUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NormalRecoverResolveStrategy implements IRecoverResolveStrategy {

	/**
	 * Prefix expected at the start of each decoded gtrid; its length is the index where the
	 * embedded time starts.
	 */
	private String tmUniqueName;

	public NormalRecoverResolveStrategy(String tmUniqueName) {
		this.tmUniqueName = tmUniqueName;
	}

	@Override
	public List<String> resolve(Set<String> hexGtridsRecover, UserServerResource dbServer) throws Throwable {
		// An empty set returns an immutable empty list without querying the server.
		if (hexGtridsRecover.size() == 0) {
			return Collections.emptyList();
		}
		// Computed once from the initial set; it is not recalculated as gtrids are resolved and
		// removed.
		long minGtridTime = getMinGtridTime(hexGtridsRecover, tmUniqueName);
		List<String> binlogs = dbServer.getAllBinlogNames();
		// Reverses the list returned by getAllBinlogNames in place, so files are visited from the
		// end of that list backward.
		Collections.reverse(binlogs); // 逆序遍历
		BinlogPosition binlogPos = XABinlogManager.getInstance().getBinlogPosition(dbServer.getServer());
		ArrayList<String> commitedHexGtrids = new ArrayList<String>();
		for (String binlogName : binlogs) {
			if (hexGtridsRecover.size() == 0) {
				break;
			}
			String fromStr = "";
			if (binlogPos != null) {
				// 指定binlog文件，则不遍历从前的binlog文件
				if (binlogName.compareTo(binlogPos.fileName) < 0) {
					return commitedHexGtrids;
				}
				if (binlogName.compareTo(binlogPos.fileName) == 0) {
					fromStr = new StringBuilder(" from ").append(binlogPos.pos).toString();
				}
			}

			// The handler returns true to go on to the next file; when the file has no XA START
			// from this node, firstXAStartTime stays Long.MAX_VALUE, which also continues.
			boolean bContinue = (boolean) XARepairDBUtils
					.executeQuerySql4Large(new StringBuilder("show binlog events in '").append(binlogName).append("'")
							.append(fromStr).toString(), dbServer, rs -> {
								boolean bFirstStartTimeSet = false;
								long firstXAStartTime = Long.MAX_VALUE;
								while (rs.next()) {
									String eventType = rs.getString("Event_type");
									if ("Query".equals(eventType)) {
										String info = rs.getString("Info");
										if (XAKeyBySql.isXACommit(info)) {
											String strHexGtrid = XAKeyBySql.getHexGtrid(info);
											if (hexGtridsRecover.contains(strHexGtrid)) {
												commitedHexGtrids.add(strHexGtrid);
												hexGtridsRecover.remove(strHexGtrid);
											}
										} else if (!bFirstStartTimeSet && XAKeyBySql.isXAStart(info)) {
											// 如果第一条xa start的子事务在本节点的事务之后, 都可以认为都是 未提交
											String strHexGtrid = XAKeyBySql.getHexGtrid(info);
											// Decodes the hex to bytes and then to a string in the
											// platform default charset before the prefix test.
											String strGtrid = new String(ConvertUtils.hexToByteArray(strHexGtrid));
											if (strGtrid.startsWith(tmUniqueName)) {
												firstXAStartTime = getTimeFromStrGtrid(strGtrid, tmUniqueName);
												bFirstStartTimeSet = true;
											}
										}
									}
								}
								if (firstXAStartTime > minGtridTime) {
									return true;
								}
								return false;
							});

			if (!bContinue) {
				break;
			}
		}
		return commitedHexGtrids;
	}

	/**
	 * Returns Long.MAX_VALUE for an empty set, or when no gtrid carries a time of acceptable
	 * length.
	 */
	private static long getMinGtridTime(Set<String> hexGtridsRecover, String tmUniqueName) {
		long minTime = Long.MAX_VALUE;
		for (String hexGtrid : hexGtridsRecover) {
			minTime = Math.min(minTime, getTimeFromHexGtrid(hexGtrid, tmUniqueName));
		}
		return minTime;
	}

	private static long getTimeFromHexGtrid(String hexGtrid, String tmUniqueName) {
		String gtridStr = new String(ConvertUtils.hexToByteArray(hexGtrid));
		return getTimeFromStrGtrid(gtridStr, tmUniqueName);
	}

	/**
	 * Expects the gtrid to be tmUniqueName, then time digits, then 5 trailing characters. For
	 * example, a prefix of length 3 and a gtrid of length 21 give substring(3, 16), which is 13
	 * characters. A middle part shorter than 13 or longer than 19 gives Long.MAX_VALUE, including
	 * a negative length when the gtrid is short. A middle of valid length that holds non-digits
	 * throws NumberFormatException.
	 */
	private static long getTimeFromStrGtrid(String gtrid, String tmUniqueName) {
		int pos1 = tmUniqueName.length();
		int pos2 = gtrid.length() - 5;
		int len = pos2 - pos1;
		if (len < 13 || len > 19) {
			return Long.MAX_VALUE;
		}
		String midStr = gtrid.substring(pos1, pos2);
		return Long.parseLong(midStr);
	}

}
