/*
 * Represents one MySQL server with its credentials and hands out one UserDatabase per name. It
 * queries the server for prepared XA branches and binary log names. Recovery calls borrow a
 * connection cached by XAConnectionManager under this server's URL, which targets the mysql
 * database. The query methods synchronize on this object, so their calls on one server run one at
 * a time.
 */
package com.vellelia.erp.mid.xa.repair.rm;

import com.vellelia.erp.mid.xa.base.xakey.XAKey;
import com.vellelia.erp.mid.xa.base.xakey.XAKeyByXid;
import com.vellelia.erp.mid.xa.utils.XARepairDBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class UserServerResource implements IDatabaseResource {

    protected String dbServer = null;
    private String dbUser = null;
    private String dbPass = null;

    /**
     * Databases on this server by name; each holds a back reference to this object for host and
     * credentials.
     */
    private HashMap<String, UserDatabase> mapUserDBs = new HashMap<String, UserDatabase>();

    public UserServerResource(String dbServer, String user, String pass) {
        this.dbServer = dbServer;
        this.dbUser = user;
        this.dbPass = pass;
    }

    @Override
    public String getServer() {
        return this.dbServer;
    }

    public void setUser(String user) {
        this.dbUser = user;
    }

    @Override
    public String getUser() {
        return this.dbUser;
    }

    public void setPass(String pass) {
        this.dbPass = pass;
    }

    @Override
    public String getPass() {
        return this.dbPass;
    }

    /**
     * Repeated calls with one name return the same instance; this method is not synchronized,
     * unlike the query methods.
     */
    public UserDatabase addUserDatabase(String dbName) {
        if (!this.mapUserDBs.containsKey(dbName)) {
            UserDatabase db = new UserDatabase(dbName, this);
            this.mapUserDBs.put(dbName, db);
        }

        return this.mapUserDBs.get(dbName);
    }

    public synchronized List<XAKey> getRecoverXAKeys(String tmUniqueName, Set<String> filterXids) throws SQLException, XAException {
        ArrayList<XAKey> xaKeys = new ArrayList<XAKey>();

        XAConnection xaCon = XAConnectionManager.getInstance().getXAConnect(this);
        XAResource xaRes = xaCon.getXAResource();
        // Start and end scan flags together ask for the full list of prepared branches in a single
        // recover call.
        Xid[] xids = xaRes.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN);
        for (Xid xid : xids) {
            // Keeps only branches matching the given transaction manager name. A null filter keeps
            // all of them; otherwise only xids whose string form is in the set survive, so an
            // empty set keeps none.
            if (XAKeyByXid.matchTmUniqueName(xid, tmUniqueName)) {
                XAKey tmpKey = XAKeyByXid.newInstance(xid, tmUniqueName);
                if (filterXids == null || filterXids.contains(tmpKey.getXidStr())) {
                    xaKeys.add(tmpKey);
                }
            }
        }

        return xaKeys;
    }

    public synchronized boolean hasRecover() throws SQLException, XAException {
        XAConnection xaCon = XAConnectionManager.getInstance().getXAConnect(this);
        XAResource xaRes = xaCon.getXAResource();
        Xid[] xids = xaRes.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN);

        // True if any prepared branch exists on the server, whichever transaction manager it
        // belongs to.
        if (xids.length > 0) return true;

        return false;
    }

    @Override
    public String getUrl() {
        return XARepairDBUtils.getDBURL(this.dbServer, "mysql");
    }

    public synchronized List<String> getAllBinlogNames() throws Throwable {
        // The callback reads the Log_name column of every row from show binary logs, in the order
        // the server returns them.
        return XARepairDBUtils.executeQuerySql("show binary logs", this, (rs) -> {
            List<String> allBinlogNames = new ArrayList<String>();

            while(rs.next()) {
                String binlog = rs.getString("Log_name");
                allBinlogNames.add(binlog);
            }

            return allBinlogNames;
        });
    }

}
