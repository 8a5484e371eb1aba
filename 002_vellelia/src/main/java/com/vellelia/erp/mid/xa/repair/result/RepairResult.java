/*
 * Pairs the xids a repair was asked for with the commands recorded for them, then builds one
 * result item per requested xid. Items follow the order of the requested array, duplicates
 * included. That array must be non-null before getResult runs.
 */
package com.vellelia.erp.mid.xa.repair.result;

import com.vellelia.erp.mid.xa.repair.cmd.RepairCmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RepairResult {

    private String[] xidsForRepair = null;

    private HashMap<String, RepairCmd> mapRepairCmd = new HashMap<>();

    public RepairResult(String[] xids) {
        this.xidsForRepair = xids;
    }

    /**
     * Keyed by xid, so a later command for the same xid replaces the earlier one.
     */
    public void addRepairCmd(RepairCmd cmd) {
        this.mapRepairCmd.put(cmd.getXid(), cmd);
    }

    public List<RepairResultItem> getResult(Set<String> remainSet) {
        ArrayList<RepairResultItem> items = new ArrayList<>();
        for (String xid : this.xidsForRepair) {
            RepairCmd cmd = this.mapRepairCmd.get(xid);
            // A missing command is reported as none; success means the xid is absent from
            // remainSet. Example: requested a and b with remainSet {b} gives a success and b
            // failure.
            RepairResultItem item = RepairResultItem.newInstance(xid, cmd == null ? "none" : cmd.getCmd(), !remainSet.contains(xid));
            items.add(item);
        }

        return items;
    }

}
