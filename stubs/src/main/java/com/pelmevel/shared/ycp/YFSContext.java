/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfs.japi.YFSEnvironment;

public class YFSContext extends YFCDBContext implements YFSEnvironment {
    public int getDBType() { return 0; } //gen
    public void setTxnObject(java.lang.String p0, com.pelmevel.shared.dbi.YFS_Activity_Demand p1) { } //gen?
    public java.lang.Object getTxnObject(java.lang.String p0) { return null; } //gen?
    public void rollback() { } //gen?
    public void close() { } //gen?
    public com.pelmevel.yfs.japi.YFSEnvironment getEnvironment() { return null; } //gen
    public java.lang.Object getYFCLocale() { return null; } //gen?
    public java.lang.String getUserID() { return null; } //gen
    public java.lang.Object getProgId() { return null; } //gen?
    public long getNextDBSeqNo(java.lang.String p0, int p1) { return 0; } //gen
    public void setApiTemplate(java.lang.String p0, java.lang.Object p1) { } //gen?
    public com.pelmevel.yfc.date.YTimestamp getDBDate() { return null; } //gen
    public java.lang.String getSysdateLiteral() { return null; } //gen
    public void commit() { } //gen?
    public int getQueryTimeout() { return 0; } //gen
    public void clearApiTemplate(java.lang.String p0) { } //gen?
    public java.lang.String getProgID() { return null; } //gen
    public boolean isTranAuditRequired() { return false; } //gen
    public void setTranAuditRequired(boolean p0) { } //gen?
    public java.lang.Object getTxnID() { return null; } //gen?
    public java.lang.Object getUserExit(java.lang.String p0) { return null; } //gen?
    public java.lang.Object getDBTime() { return null; } //gen?
    public int getTransactionIsolation() { return 0; } //gen
    public void setTransactionIsolation(int p0) { } //gen?
    public void setRollbackSafe(boolean p0) { } //gen?
    public com.pelmevel.shared.ycp.PoolResolver getPoolResolver() { return null; } //gen
    public java.sql.Connection getConnectionForTableType(java.lang.String p0) { return null; } //gen
    public void setTxnObject(java.lang.String p0, java.lang.String p1) { } //gen?
    public void setTxnObject(java.lang.String p0, java.lang.Boolean p1) { } //gen?
    public void setTxnObject(java.lang.String p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1) { } //gen?
    public java.lang.Object getApiTemplate(java.lang.String p0) { return null; } //gen?
    public void setApiTemplate(java.lang.String p0, java.lang.String p1) { } //gen?
    public void setUEParam(java.lang.String p0, java.lang.String p1) { } //gen?
}
