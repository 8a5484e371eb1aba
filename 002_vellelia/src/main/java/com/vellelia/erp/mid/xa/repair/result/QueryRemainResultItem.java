/*
 * Value for one pending transaction: its xid string, its age in milliseconds and whether that age
 * passed the configured limit. It serializes these as xid, duration and isabnormal. No member
 * changes the fields after construction.
 */
package com.vellelia.erp.mid.xa.repair.result;

import com.vellelia.erp.mid.xa.base.IJsonable;

import org.json.JSONObject;

public class QueryRemainResultItem implements IJsonable{

    private String xid;
    /**
     * Filled by QueryRemainResultApp.addItems as the clock reading minus the stored start time.
     */
    private long duration;
    private boolean bAbnormal;

    public QueryRemainResultItem(String xid, long duration, boolean abnormal) {
        this.xid = xid;
        this.duration = duration;
        this.bAbnormal = abnormal;
    }

    public String getXID() {
        return this.xid;
    }

    public long getDuration() {
        return this.duration;
    }

    public boolean isAbnormal() {
        return this.bAbnormal;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonItem = new JSONObject();

        jsonItem.put("xid", this.xid);
        jsonItem.put("duration", this.duration);
        jsonItem.put("isabnormal", this.bAbnormal);

        return jsonItem;
    }

    public static QueryRemainResultItem newInstance(String xid, long duration, boolean abnormal) {
        return new QueryRemainResultItem(xid, duration, abnormal);
    }

}
