/*
 * Runs the periodic XA check. A timer calls performScan, which asks every repair transaction
 * manager for its pending xids and feeds them to XARemainManager. It then runs a system repair on
 * the xids held past the maximum duration. init, addAppService and removeAppServic change the DSN
 * server list and then rebuild the repair managers from it. repairByUser runs an on-demand repair
 * and collects its commands. start must be called before any scan happens, and stop ends the timer
 * and makes any later scan return at once.
 */
package com.vellelia.erp.mid.xa.watch;

import com.vellelia.erp.mid.xa.base.ERepairType;
import com.vellelia.erp.mid.xa.base.XARepairConfig;
import com.vellelia.erp.mid.xa.repair.result.RepairResult;
import com.vellelia.erp.mid.xa.repair.rm.UserServerResource;
import com.vellelia.erp.mid.xa.repair.solution.XARealRepairStrategy;
import com.vellelia.erp.mid.xa.repair.solution.XARepairSolution;
import com.vellelia.erp.mid.xa.repair.tm.RepairTransactionManager;
import com.vellelia.erp.mid.xa.utils.XARepairDBUtils;
import com.vellelia.erp.mid.xa.watch.timer.RepairAlarmTimer;
import com.vellelia.erp.mid.xa.watch.timer.RepairAlarmTimerListener;
import com.vellelia.erp.mid.xa.watch.timer.RepairTaskManager;
import com.vellelia.yes.mid.xa.dsn.XAMultiDSNItem;
import com.vellelia.yes.mid.xa.dsn.XAMultiDSNManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.xa.XAException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XAWatchService {
    private final static Logger logger = LoggerFactory.getLogger(XAWatchService.class);

    private LinkedHashMap<String, RepairTransactionManager> mapRepairManager;
    private boolean stopped;
    private RepairAlarmTimer scanTimer;

    /**
     * Lets the timer skip a tick while the previous scan is still running, so scans do not pile up
     * behind the lock on performScan.
     */
    private boolean isScanning = false;

    public XAWatchService() {
        this.mapRepairManager = new LinkedHashMap<String, RepairTransactionManager>();
    }

    public void start() {
        scanTimer = new RepairAlarmTimer(XARepairConfig.getInstance().getScanInterval());
        scanTimer.addRepairAlarmTimerListener(new RepairAlarmTimerListener() {
            @Override
            public void alarm(RepairAlarmTimer timer) {
                if (!isScanning) { // 如果正在扫描则跳过本次
                    try {
                        isScanning = true;
                        performScan();
                    } finally {
                        isScanning = false;
                    }
                }
            }
        });
        RepairTaskManager.SINGLETON.executeTask(scanTimer);
    }

    public synchronized void init(String[] tmUniqueNames, String[] serviceUrls, String[] tokens) throws Throwable {
        // 初始化dsn服务器
        XAMultiDSNManager.getInstance().init(tmUniqueNames, serviceUrls, tokens);

        // 准备事务管理器
        prepareRepairManager();
    }

    public synchronized void addAppService(String uniqueName, String appServiceUrl, String token) throws Throwable {
        // 添加dsn服务器
        XAMultiDSNManager.getInstance().add(uniqueName, appServiceUrl, token);

        // 准备事务管理器
        prepareRepairManager();
    }

    public synchronized void removeAppServic(String uniqueName) throws Throwable {
        // 删除dsn服务器
        XAMultiDSNManager.getInstance().remove(uniqueName);

        // 准备事务管理器
        prepareRepairManager();
    }

    /**
     * Discards all managers and builds one per unique name known to the DSN manager. Every DSN
     * item is registered as a resource on each of them. Callers rely on this full rebuild to pick
     * up added or removed services.
     */
    private void prepareRepairManager() throws Throwable {
        this.mapRepairManager.clear();
        RepairTransactionManager tm;
        List<XAMultiDSNItem> items = XAMultiDSNManager.getInstance().getMultiDSNItems();
        List<String> uniqueNames = XAMultiDSNManager.getInstance().getTmUniqueNames();
        for (String tmUniqueName : uniqueNames) {
            tm = RepairTransactionManager.newInstance(tmUniqueName);
            for (XAMultiDSNItem item : items) {
                tm.putResource(item.getServer(), item.getName(), item.getUser(), item.getPass());
            }
            this.mapRepairManager.put(tmUniqueName, tm);
        }
    }

    private synchronized void performScan() {
        System.out.println("=================== xa scan ==========================");
        if (stopped) {
            return;
        }
        // Nothing is scanned until at least one DSN server is registered.
        if (!XAMultiDSNManager.getInstance().hasDSNItem()) {
            return;
        }
        // The map can still be empty if no rebuild has succeeded yet; a failed rebuild is logged
        // and this scan is abandoned until the next tick.
        if (this.mapRepairManager.size() == 0) {
            try {
                this.prepareRepairManager();
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                return;
            }
        }

        // Analysis must come first, since repairTimeout reads timeouts from the remain state this
        // step refreshes.
        analysisOnce();

        // 修复超时Xids
        repairTimeout();
    }

    private void repairTimeout() {
        for (RepairTransactionManager rm : this.mapRepairManager.values()) {
            List<String> list = XARemainManager.getInstance().getTimeountXids(rm.getUniqueName());
            if (list.size() > 0) {
                // A failure for one manager is logged and the loop moves on. The binlog position
                // is recorded only when the repair calls return without throwing.
                try {
                    HashMap<UserServerResource, XARepairSolution> solutions = rm
                            .createRepairSolution(list.toArray(new String[list.size()]));
                    XARepairDBUtils.dealRepairSolutions(solutions, new XARealRepairStrategy(ERepairType.System));
                    rm.tryRecordBinlogPosition();
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }

    public synchronized void analysisOnce() {
        for (RepairTransactionManager rm : this.mapRepairManager.values()) {
            try {
                // If collecting xids fails, that manager's remain state is left as the last
                // successful scan set it.
                XARemainManager.getInstance().analysis(rm.getUniqueName(), rm.collectAllRecoverXids());
            } catch (SQLException | XAException e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * The result is built from the requested xids up front. An unknown manager name returns it
     * with no commands and nothing repaired, while other failures propagate to the caller.
     */
    public synchronized RepairResult repairByUser(String tmUniqueName, String[] xids) throws Throwable {
        RepairResult repairResult = new RepairResult(xids);
        RepairTransactionManager rm = this.mapRepairManager.get(tmUniqueName);
        if (rm != null) {
            Map<UserServerResource, XARepairSolution> solutions = rm.createRepairSolution(xids);
            XARepairDBUtils.dealRepairSolutions(solutions,
                    new XARealRepairStrategy(ERepairType.User, (repairtype, cmd) -> {
                        repairResult.addRepairCmd(cmd);
                    }));
            rm.tryRecordBinlogPosition();
        }

        return repairResult;
    }

    /**
     * Stopping is one-way: nothing clears the flag, so even a later start would create a timer
     * whose scans return early.
     */
    public synchronized void stop() {
        if (this.scanTimer != null) {
            this.scanTimer.stopTimer();
            this.scanTimer = null;
        }
        this.stopped = true;
    }
}
