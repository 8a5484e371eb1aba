/*
 * Gives outside callers one process-wide entry point for XA repair: set up and start a single
 * XAWatchService, query the transactions still pending, trigger user repairs and read back the
 * repair log. Settings go to the shared XARepairConfig. Lookups are answered by the
 * XARemainManager, RepairLogManager, XAMultiDSNManager and XAConnectionManager singletons. Only
 * init, addAppService and removeAppServic are synchronized. stop and releaseResource are separate
 * calls: stopping the watcher leaves the XA connections open until releaseResource runs.
 */
package com.vellelia.erp.mid.xa;

import com.vellelia.erp.mid.xa.base.XARepairConfig;
import com.vellelia.erp.mid.xa.base.xakey.XAKey;
import com.vellelia.erp.mid.xa.repair.log.RepairLogManager;
import com.vellelia.erp.mid.xa.repair.log.RepairLogRow;
import com.vellelia.erp.mid.xa.repair.log.exception.LogReadException;
import com.vellelia.erp.mid.xa.repair.result.QueryRemainResult;
import com.vellelia.erp.mid.xa.repair.result.QueryRemainResultApp;
import com.vellelia.erp.mid.xa.repair.result.QueryRepairedResult;
import com.vellelia.erp.mid.xa.repair.result.RepairResult;
import com.vellelia.erp.mid.xa.repair.result.RepairResultItem;
import com.vellelia.erp.mid.xa.repair.rm.XAConnectionManager;
import com.vellelia.erp.mid.xa.watch.XARemainManager;
import com.vellelia.erp.mid.xa.watch.XAWatchService;
import com.vellelia.yes.mid.xa.dsn.XAMultiDSNManager;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XA RepairServiceEntry
 */
public class XARepairServiceEntry {

	private static final Logger logger = LoggerFactory
			.getLogger(XARepairServiceEntry.class);

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static XARepairServiceEntry instance = new XARepairServiceEntry();

	private XAWatchService watcher = new XAWatchService();

	private XARepairServiceEntry() {

	}

	public void start(long scanInterval) {
		// The interval is written to the config before watcher.start(), so it is in place when
		// watching begins; values of 10000 or less become 10000.
		XARepairConfig.getInstance().setScanInterval(scanInterval);
		watcher.start();
	}

	public void start() {
		watcher.start();
	}

	public void setMaxDuration(long maxDuration) {
		// Ignored by XARepairConfig when it is not greater than the current scan interval, so
		// calling start(scanInterval) first can change whether this takes effect.
		XARepairConfig.getInstance().setMaxDuration(maxDuration);
	}

	public synchronized void init(String[] tmUniqueNames, String[] serviceUrls,
			String[] tokens) throws Throwable {
		watcher.init(tmUniqueNames, serviceUrls, tokens);
	}

	public synchronized void addAppService(String uniqueName, String appServiceUrl,
			String token) throws Throwable {
		watcher.addAppService(uniqueName, appServiceUrl, token);
	}

	public synchronized void removeAppServic(String uniqueName)
			throws Throwable {
		watcher.removeAppServic(uniqueName);
	}

	public List<QueryRemainResultApp> queryRemainXids() {
		return queryRemainXids(null);
	}

	public List<QueryRemainResultApp> queryRemainXids(String tmUniqueName) {
		QueryRemainResult result = new QueryRemainResult();
		// A null or empty name selects every manager's pending items, grouped by manager name.
		if (tmUniqueName == null || tmUniqueName.length() == 0) {
			Map<String, Map<XAKey, Long>> map = XARemainManager.getInstance()
					.getAllRemainXAItems();
			result.addRemain(map);
		} else {
			Map<XAKey, Long> map = XARemainManager.getInstance()
					.getRemainXAItems(tmUniqueName);
			result.addRemain(tmUniqueName, map);
		}
		return result.getResult();
	}

	public List<RepairResultItem> repair(String tmUniqueName, String[] xids)
			throws Throwable {
		// Exceptions from the repair propagate to the caller and skip the later steps.
		RepairResult result = watcher.repairByUser(tmUniqueName, xids);
		// Re-analyses once after the repair so that the pending set read next reflects its
		// outcome.
		watcher.analysisOnce();
		Set<String> remainSet = XARemainManager.getInstance()
				.getRemainXAXids(tmUniqueName);
		// The pending xids for the manager are passed in, so each result item can be checked
		// against what is still outstanding.
		return result.getResult(remainSet);
	}

	public List<RepairLogRow> queryRepairedXids() {
		return queryRepairedXids(null);
	}

	public List<RepairLogRow> queryRepairedXids(String month) {
		QueryRepairedResult result = new QueryRepairedResult();
		try {
			Collection<RepairLogRow> logRows = null;
			// With no month given, only the active log is read.
			if (month == null || month.length() == 0) {
				logRows = RepairLogManager.getInstance()
						.getActiveRepairLogRows();
			} else {
				logRows = RepairLogManager.getInstance().getRepairLogRows(month);
			}
			result.addLogRows(logRows);
		} catch (LogReadException | IOException e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return result.getResult();
	}

	public void forceUpdateMultiDsnItems() {
		XAMultiDSNManager.getInstance().updateMultiDsnItems();
	}

	public void stop() {
		watcher.stop();
	}

	public void releaseResource() {
		XAConnectionManager.getInstance().releaseAllXAConnection();
	}

	public static XARepairServiceEntry getInstance() {
		return instance;
	}
}
