/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

public class YFCDBContext {
    public int getDBType() { return 0; } //gen
    public com.pelmevel.yfc.date.YTimestamp getDBDate() { return null; } //gen
    public java.lang.String getUserId() { return null; } //gen
    public java.lang.String getUserID() { return null; } //gen
    public void clearApiTemplate(java.lang.String p0) { } //gen?
    public java.lang.Object getTxnID() { return null; } //gen?
}
