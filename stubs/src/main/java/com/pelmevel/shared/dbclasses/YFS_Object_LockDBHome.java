/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Object_Lock;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Object_LockDBHome extends YFCEntityDBHome<YFS_Object_Lock> {
    private static final YFS_Object_LockDBHome instance = new YFS_Object_LockDBHome();

    protected YFS_Object_LockDBHome() {
        super(YFS_Object_Lock.class, "YFS_OBJECT_LOCK");
    }

    public static YFS_Object_LockDBHome getInstance() {
        return instance;
    }
}
