/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import com.pelmevel.yfc.util.YFCException;

/** A connection that holds an entity's table, with the statement calls turning SQL errors into YFCException. */
public class ConnectionForEntity {
    private final Connection connection;

    public ConnectionForEntity(Connection connection) {
        this.connection = connection;
    }

    public Statement createStatement() {
        try {
            return connection.createStatement();
        } catch (SQLException e) {
            throw new YFCException(e);
        }
    }

    public PreparedStatement prepareStatement(String sql) {
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            throw new YFCException(e);
        }
    }
}
