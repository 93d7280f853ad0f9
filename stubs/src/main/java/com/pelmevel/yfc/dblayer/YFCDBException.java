/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

public class YFCDBException extends RuntimeException {
    public void setSqlStatement(java.lang.Object p0) { } //gen?
    public java.lang.String getLastErrorCode() { return null; } //gen
    public void setSqlStatement(java.lang.String p0) { } //gen?
    public YFCDBException() { } //gen
    public YFCDBException(java.sql.SQLException p0) { } //gen
}
