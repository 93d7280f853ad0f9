/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCTransactionCacheImpl {
    public java.lang.Object getObjectFromCache(java.lang.Object p0, java.lang.String p1) { return null; } //gen?
    public void addObjectToCache(java.lang.Object p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_LPN_Hdr p2) { } //gen?
    public void addObjectToCache(java.lang.Object p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Move_Request p2) { } //gen?
    public void addObjectToCache(java.lang.Object p0, java.lang.Object p1, com.pelmevel.shared.dbi.YFS_Move_Request_Line p2) { } //gen?
    public void addObjectToCache(java.lang.Object p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Location p2) { } //gen?
    public void addObjectToCache(java.lang.Object p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Count_Request p2) { } //gen?
    public void addObjectToCache(java.lang.Object p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Transaction_Lock p2) { } //gen?
    public void addObjectToCache(java.lang.Object p0, java.lang.String p1, java.util.List p2) { } //gen?
    public java.lang.Object getObjectFromCache(java.lang.String p0, java.lang.String p1) { return null; } //gen?
    public void addObjectToCache(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { } //gen?
    public void clear(java.lang.String p0, java.lang.String p1) { } //gen?
    public void clear(java.lang.String p0) { } //gen?
    public void addObjectToCache(java.lang.Object p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Wave p2) { } //gen?
    public java.util.Map getDataMap() { return null; } //gen
    public void clear() { } //gen?
    public java.lang.Object oEnv; //gen
    public java.lang.Object oCtx; //gen
    public java.lang.Object queryElem; //gen
    public java.lang.Object newCtx; //gen
}
