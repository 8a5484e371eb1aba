/*
 * Names one database on a shared server, borrowing host and credentials from its
 * UserServerResource. A change of user or password on the server therefore applies to every such
 * database. Only the URL differs.
 */
package com.vellelia.erp.mid.xa.repair.rm;

import com.vellelia.erp.mid.xa.utils.XARepairDBUtils;

public class UserDatabase implements IDatabaseResource {

    private String dbName = "";

    private UserServerResource dbServerResource;

    public UserDatabase(String dbName, UserServerResource dbServerResource) {
        this.dbName = dbName;
        this.dbServerResource = dbServerResource;
    }

    @Override
    public String getServer() {
        return this.dbServerResource.getServer();
    }

    @Override
    public String getUser() {
        return this.dbServerResource.getUser();
    }

    @Override
    public String getPass() {
        return this.dbServerResource.getPass();
    }

    @Override
    public String getUrl() {
        // Built from the server and this database name, so XAConnectionManager caches its
        // connection separately from the server's.
        return XARepairDBUtils.getDBURL(this.dbServerResource.getServer(), this.dbName);
    }

}
