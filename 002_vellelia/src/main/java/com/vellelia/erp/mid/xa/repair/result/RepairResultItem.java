/*
 * Immutable record of one repair outcome: the xid, the command text (none when nothing was
 * recorded) and whether the xid has left the remaining set. It serializes as xid, cmdtype and
 * issuccess.
 */
package com.vellelia.erp.mid.xa.repair.result;

import com.vellelia.erp.mid.xa.base.IJsonable;

import org.json.JSONObject;

public class RepairResultItem implements IJsonable{

    private final String xid;
    private final String cmd;
    private final boolean isSucess;

    /**
     * Built by RepairResult.getResult, which derives isSuccess from the remaining set rather than
     * from running the command.
     */
    public RepairResultItem(String xid, String cmd, boolean isSuccess) {
        this.xid = xid;
        this.cmd = cmd;
        this.isSucess = isSuccess;
    }

    public String getXID() {
        return this.xid;
    }

    public String getCMD() {
        return this.cmd;
    }

    public boolean isSuccess() {
        return this.isSucess;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonItem = new JSONObject();

        jsonItem.put("xid", this.xid);
        jsonItem.put("cmdtype", this.cmd);
        jsonItem.put("issuccess", this.isSucess);

        return jsonItem;
    }

    public static RepairResultItem newInstance(String xid, String cmd, boolean isSuccess) {
        return new RepairResultItem(xid, cmd, isSuccess);
    }

}
