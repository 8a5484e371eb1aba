/*
 * Keeps one XARemainOneApp per transaction-manager unique name in a single process-wide instance,
 * so scan results and timeout queries for different managers stay apart. analysis passes each
 * scan's xid list to that name's tracker, and the getters read it back. Every public method is
 * synchronized on the one instance, and every lookup, reads included, creates an empty tracker for
 * a name not seen before.
 */
package com.vellelia.erp.mid.xa.watch;

import com.vellelia.erp.mid.xa.base.xakey.XAKey;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XARemainManager {
    private static XARemainManager instance = new XARemainManager();

    /**
     * Keyed by unique name in first-use order, which is also the order of the map
     * getAllRemainXAItems returns.
     */
    private LinkedHashMap<String, XARemainOneApp> groupXAKeyRemain;

    private XARemainManager() {
        this.groupXAKeyRemain = new LinkedHashMap<String, XARemainOneApp>();
    }

    public synchronized void analysis(String tmUniqueName, List<XAKey> curXAKeys) {
        XARemainOneApp xaRemain = ensureGroupRemainItem(tmUniqueName);
        xaRemain.analysis(curXAKeys);
    }

    public synchronized Map<String, Map<XAKey, Long>> getAllRemainXAItems() {
        LinkedHashMap<String, Map<XAKey, Long>> result = new LinkedHashMap<String, Map<XAKey, Long>>();
        for (String tmUniqueName : groupXAKeyRemain.keySet()) {
            Map<XAKey, Long> map = ensureGroupRemainItem(tmUniqueName).getRemainXAItems();
            result.put(tmUniqueName, map);
        }
        return result;
    }

    public synchronized Map<XAKey, Long> getRemainXAItems(String tmUniqueName) {
        return ensureGroupRemainItem(tmUniqueName).getRemainXAItems();
    }

    public synchronized Set<String> getRemainXAXids(String tmUniqueName) {
        return ensureGroupRemainItem(tmUniqueName).getRemainXids();
    }

    public synchronized List<String> getTimeountXids(String tmUniqueName) {
        return ensureGroupRemainItem(tmUniqueName).getTimeoutXAKeys();
    }

    /**
     * Because creation is lazy, asking about an unknown name leaves an empty entry behind and
     * returns empty results rather than null.
     */
    private XARemainOneApp ensureGroupRemainItem(String tmUniqueName) {
        XARemainOneApp remainsOnService = groupXAKeyRemain.get(tmUniqueName);
        if (remainsOnService == null) {
            remainsOnService = new XARemainOneApp();
            groupXAKeyRemain.put(tmUniqueName, remainsOnService);
        }
        return remainsOnService;
    }

    public static XARemainManager getInstance() {
        return instance;
    }
}
