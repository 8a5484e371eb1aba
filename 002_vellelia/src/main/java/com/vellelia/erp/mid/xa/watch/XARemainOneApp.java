/*
 * Tracks which pending XA keys of one transaction manager stay pending across scans, and since
 * when. A key counts as remaining only once it shows up in two scans in a row. It is stamped at
 * that second scan and dropped as soon as a scan no longer lists it. getTimeoutXAKeys then reports
 * the remaining keys held longer than the configured maximum.
 */
package com.vellelia.erp.mid.xa.watch;

import com.vellelia.erp.mid.xa.base.XARepairConfig;
import com.vellelia.erp.mid.xa.base.xakey.XAKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XARemainOneApp {
    /**
     * Maps each remaining key to the millisecond time it was first seen in two consecutive scans.
     */
    private LinkedHashMap<XAKey, Long> xaKeyRemain;
    private List<XAKey> lastKeys;

    public XARemainOneApp() {
        this.xaKeyRemain = new LinkedHashMap<XAKey, Long>();
        this.lastKeys = new ArrayList<XAKey>();
    }

    public synchronized void analysis(List<XAKey> curXAKeys) {
        // 本次数据添加进来，与上次比较
        for (XAKey curKey : curXAKeys) {
            // Example: scans [A,B] then [A,C] record only A, stamped at the second scan; a third
            // scan [C] records C and removes A. A key already recorded keeps its first stamp.
            if (this.lastKeys.contains(curKey) && !this.xaKeyRemain.containsKey(curKey)) {
                this.xaKeyRemain.put(curKey, System.currentTimeMillis());
            }
        }

        // 去除已经处理的
        XAKey key = null;
        Iterator<XAKey> iter = this.xaKeyRemain.keySet().iterator();
        while (iter.hasNext()) {
            key = iter.next();
            if (!curXAKeys.contains(key)) {
                iter.remove();
            }
        }

        // The caller's list object itself becomes the base for the next comparison.
        this.lastKeys = curXAKeys;
    }

    public synchronized Map<XAKey, Long> getRemainXAItems() {
        LinkedHashMap<XAKey, Long> remainItems = new LinkedHashMap<XAKey, Long>();
        for (Map.Entry<XAKey, Long> entry : this.xaKeyRemain.entrySet()) {
            remainItems.put(entry.getKey(), entry.getValue());
        }
        return remainItems;
    }

    public synchronized Set<String> getRemainXids() {
        HashSet<String> remainXids = new HashSet<String>();
        for (Map.Entry<XAKey, Long> entry : this.xaKeyRemain.entrySet()) {
            remainXids.add(entry.getKey().getXidStr());
        }
        return remainXids;
    }

    public synchronized List<String> getTimeoutXAKeys() {
        long curTime = System.currentTimeMillis();
        ArrayList<String> timeoutXAKeys = new ArrayList<String>();
        for (Map.Entry<XAKey, Long> entry : this.xaKeyRemain.entrySet()) {
            long curDuration = curTime - entry.getValue().longValue();
            // Strictly greater, so a key held exactly the maximum duration is not yet reported.
            if (curDuration > XARepairConfig.getInstance().getMaxDuration()) {
                timeoutXAKeys.add(entry.getKey().getXidStr());
            }
        }
        return timeoutXAKeys;
    }
}
