/*
 * Process-wide singleton caching one MysqlXADataSource and one XAConnection per JDBC URL.
 * getXAConnect reuses the cached connection unless its connection reports closed; then it opens a
 * new one from the cached data source. releaseAllXAConnection closes and forgets every connection
 * while data sources stay cached. Neither map is guarded by a lock in this class.
 */
package com.vellelia.erp.mid.xa.repair.rm;

import com.mysql.cj.jdbc.MysqlXADataSource;

import java.sql.SQLException;
import java.util.HashMap;

import javax.sql.XAConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XAConnectionManager {

    private static final Logger logger = LoggerFactory.getLogger(XAConnectionManager.class);

    private static XAConnectionManager instance = new XAConnectionManager();

    private HashMap<String, MysqlXADataSource> mapXADataSources = new HashMap<>();
    private HashMap<String, XAConnection> connectionPool = new HashMap<>();

    private XAConnectionManager() {
    }

    public XAConnection getXAConnect(IDatabaseResource dbResource) throws SQLException {
        XAConnection xaConn = connectionPool.get(dbResource.getUrl());

        // A missing or closed connection is replaced and the new one stored under the same URL.
        if (xaConn == null || xaConn.getConnection().isClosed()) {
            xaConn = getXADataSource(dbResource).getXAConnection();
            this.connectionPool.put(dbResource.getUrl(), xaConn);
        }

        return xaConn;
    }

    public void releaseAllXAConnection() {

        for (XAConnection conn : this.connectionPool.values()) {
            try {
                conn.close();
            } catch (SQLException e) {

                // A failure closing one connection is logged and the loop goes on; the pool is
                // cleared afterwards regardless.
                e.printStackTrace();

                logger.error(e.getMessage(), e);
            }
        }
        this.connectionPool.clear();
    }

    private MysqlXADataSource getXADataSource(IDatabaseResource dbResource) {
        // Cached by URL alone, so credentials come from the first resource seen for that URL and
        // later changes do not reach it.
        MysqlXADataSource xaDatasource = this.mapXADataSources.get(dbResource.getUrl());
        if (xaDatasource == null) {
            xaDatasource = buildXADataSource(dbResource);
            this.mapXADataSources.put(dbResource.getUrl(), xaDatasource);
        }

        return xaDatasource;
    }

    private MysqlXADataSource buildXADataSource(IDatabaseResource dbResource) {
        MysqlXADataSource dataSource = new MysqlXADataSource();
        dataSource.setURL(dbResource.getUrl());
        dataSource.setUser(dbResource.getUser());
        dataSource.setPassword(dbResource.getPass());

        return dataSource;
    }

    public static XAConnectionManager getInstance() {
        return instance;
    }
}
