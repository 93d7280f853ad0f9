/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Open_Container;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Open_ContainerDBHome extends YFCEntityDBHome<YFS_Open_Container> {
    private static final YFS_Open_ContainerDBHome instance = new YFS_Open_ContainerDBHome();

    protected YFS_Open_ContainerDBHome() {
        super(YFS_Open_Container.class, "YFS_OPEN_CONTAINER");
    }

    public static YFS_Open_ContainerDBHome getInstance() {
        return instance;
    }
}
