/*
 * Connection details a resource supplies for building an XA data source: server, credentials and
 * JDBC URL.
 */
package com.vellelia.erp.mid.xa.repair.rm;

public interface IDatabaseResource {
    public String getServer();

    public String getUser();

    public String getPass();

    public String getUrl();
}
