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
    public void insertNoKeyGen(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_LocationBase location) {
        super.insertNoKeyGen(ctx, (YFS_Location) location);
    }

    public void insertNoKeyGen(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Location location) {
        insertNoKeyGen(ctx, (YFS_LocationBase) location);
    }

    public void update(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_LocationBase location) {
        super.update(ctx, (YFS_Location) location);
    }

    public void update(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Location location) {
        update(ctx, (YFS_LocationBase) location);
    }

    public void delete(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_LocationBase location) {
        super.delete(ctx, (YFS_Location) location);
    }

    public void delete(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Location location) {
        delete(ctx, (YFS_LocationBase) location);
    }

    /** Values a new location gets before it is written: a location that has no size yet stays without one. */
    public void setDefaults(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_LocationBase location) {
        if (location.getDBContext() == null) {
            location.setDBContext(ctx);
        }
    }
}
