/*
 * Gathers pending XA transactions grouped by transaction manager name, each group turned into one
 * QueryRemainResultApp. The source maps take an XAKey to a start time in milliseconds. getResult
 * hands back the live list rather than a copy.
 */
package com.vellelia.erp.mid.xa.repair.result;

import com.vellelia.erp.mid.xa.base.xakey.XAKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryRemainResult {

    private ArrayList<QueryRemainResultApp> appList = new ArrayList<>();

    public void addRemain(Map<String, Map<XAKey, Long>> remainMap) {
        for (Map.Entry<String, Map<XAKey, Long>> entry : remainMap.entrySet()) {
            addRemain(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Each call appends a new entry, so the same name added twice yields two separate entries.
     */
    public void addRemain(String tmName, Map<XAKey, Long> mapRemain) {
        QueryRemainResultApp app = QueryRemainResultApp.newInstance(tmName);
        app.addItems(mapRemain);
        appList.add(app);
    }

    public List<QueryRemainResultApp> getResult() {
        return this.appList;
    }

}
