/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.util;

public class ConnectionForEntity {
    public java.sql.Statement createStatement() { return null; } //gen
    public java.sql.PreparedStatement prepareStatement(java.lang.String p0) { return null; } //gen
}
