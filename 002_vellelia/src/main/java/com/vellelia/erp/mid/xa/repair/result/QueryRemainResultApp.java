/*
 * Holds one transaction manager's pending transactions as items and renders them as JSON with keys
 * uniquename and items. addItems turns each stored start time into an age measured against a
 * single clock reading. It flags an item abnormal when that age exceeds the maximum duration from
 * XARepairConfig.
 */
package com.vellelia.erp.mid.xa.repair.result;

import com.vellelia.erp.mid.xa.base.IJsonable;
import com.vellelia.erp.mid.xa.base.XARepairConfig;
import com.vellelia.erp.mid.xa.base.xakey.XAKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryRemainResultApp implements IJsonable {

    private String uniqueName = null;
    private ArrayList<QueryRemainResultItem> items;

    public QueryRemainResultApp(String uniqueName) {
        this.uniqueName = uniqueName;
        this.items = new ArrayList<>();
    }

    public void addItems(Map<XAKey, Long> mapRemain) {
        // One clock reading for the whole batch, so every item in it is aged from the same
        // instant.
        long curTime = System.currentTimeMillis();
        for (Map.Entry<XAKey, Long> entry : mapRemain.entrySet()) {
            // Example: start 1000 ms and now 6000 ms give 5000; with a maximum of 3000 the item is
            // abnormal, while an age equal to the maximum is not.
            long duration = curTime - entry.getValue();
            QueryRemainResultItem item = QueryRemainResultItem.newInstance(entry.getKey().getXidStr(), duration,
                duration > XARepairConfig.getInstance().getMaxDuration());
            this.items.add(item);
        }
    }

    public String getTmUniqueName() {
        return this.uniqueName;
    }

    public List<QueryRemainResultItem> getItems() {
        return this.items;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonRemain = new JSONObject();
        JSONArray jsonItems = new JSONArray();

        jsonRemain.put("uniquename", this.uniqueName);
        // The array is put in before it is filled; the JSONObject keeps that same array, so the
        // items added below still appear in the output.
        jsonRemain.put("items", jsonItems);

        for (QueryRemainResultItem item : this.items) {
            jsonItems.put(item.toJSON());
        }

        return jsonRemain;
    }

    /**
     * Factory used by QueryRemainResult.addRemain; the item list starts empty until addItems is
     * called.
     */
    public static QueryRemainResultApp newInstance(String uniqueName) {
        return new QueryRemainResultApp(uniqueName);
    }

}
