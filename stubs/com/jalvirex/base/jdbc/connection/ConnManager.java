/* Replaces the missing framework class com.jalvirex.base.jdbc.connection.ConnManager: the one registry of data
   sources, a HikariCP pool per id ("" = default, keys jdbc.*; id x uses jdbc.x.*, or the default when its url is empty). */
package com.jalvirex.base.jdbc.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.jalvirex.base.config.Configuration;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

public final class ConnManager {

    private static final Map<String, HikariDataSource> POOLS = new ConcurrentHashMap<String, HikariDataSource>();

    private ConnManager() {
    }

    // a pooled connection of the data source; the caller closes it
    public static Connection getConnection(String dataSourceId) throws SQLException {
        return getDataSource(dataSourceId).getConnection();
    }

    private static HikariDataSource getDataSource(String dataSourceId) throws SQLException {
        String id = resolve(dataSourceId);
        HikariDataSource ds = POOLS.get(id);
        if (ds != null) {
            return ds;
        }
        synchronized (POOLS) {
            ds = POOLS.get(id);
            if (ds == null) {
                ds = createPool(id);
                POOLS.put(id, ds);
            }
            return ds;
        }
    }

    // a named id without its own url shares the default pool
    private static String resolve(String dataSourceId) {
        String id = dataSourceId == null ? "" : dataSourceId.trim();
        if (id.length() > 0 && Configuration.getString("jdbc." + id + ".url").length() == 0) {
            return "";
        }
        return id;
    }

    private static HikariDataSource createPool(String id) throws SQLException {
        String prefix = id.length() == 0 ? "jdbc." : "jdbc." + id + ".";
        String url = Configuration.getString(prefix + "url");
        if (url.length() == 0) {
            throw new SQLException("no data source configured: " + (id.length() == 0 ? "jdbc.url" : prefix + "url"));
        }
        HikariConfig config = new HikariConfig();
        config.setPoolName("workplat-" + (id.length() == 0 ? "default" : id));
        config.setJdbcUrl(url);
        config.setUsername(Configuration.getString(prefix + "username", Configuration.getString("jdbc.username")));
        config.setPassword(Configuration.getString(prefix + "password", Configuration.getString("jdbc.password")));
        String driver = Configuration.getString(prefix + "driver", Configuration.getString("jdbc.driver"));
        if (driver.length() > 0) {
            config.setDriverClassName(driver);
        }
        config.setMaximumPoolSize(20);
        config.setMinimumIdle(1);
        config.setAutoCommit(true);
        try {
            return new HikariDataSource(config);
        } catch (RuntimeException e) {
            throw new SQLException("cannot open data source '" + id + "': " + e.getMessage(), e);
        }
    }
}
