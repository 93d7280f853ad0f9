/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_LocationDBHome extends YFCEntityDBHome<YFS_Location> {
    private static final YFS_LocationDBHome instance = new YFS_LocationDBHome();

    protected YFS_LocationDBHome() {
        super(YFS_Location.class, "YFS_LOCATION");
    }

    public static YFS_LocationDBHome getInstance() {
        return instance;
    }
    public java.util.Collection listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Location selectWithKey(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.List p2, int p3) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Location selectWithKey(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public void listWithWhere(java.lang.Object p0, java.lang.Object p1, java.lang.String p2, java.util.List p3, int p4) { } //gen?
    public void insertNoKeyGen(com.pelmevel.yfc.dblayer.YFCDBContext p0, com.pelmevel.shared.dbclasses.YFS_LocationBase p1) { } //gen?
    public void update(com.pelmevel.yfc.dblayer.YFCDBContext p0, com.pelmevel.shared.dbclasses.YFS_LocationBase p1) { } //gen?
    public void delete(com.pelmevel.yfc.dblayer.YFCDBContext p0, com.pelmevel.shared.dbclasses.YFS_LocationBase p1) { } //gen?
    public void setDefaults(com.pelmevel.yfc.dblayer.YFCDBContext p0, com.pelmevel.shared.dbclasses.YFS_LocationBase p1) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Location selectWithPKForUpdWait(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Location selectWithPKForUpd(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object ctx; //gen
}
