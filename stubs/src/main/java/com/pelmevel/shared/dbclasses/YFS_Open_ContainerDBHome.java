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
    public com.pelmevel.shared.dbi.YFS_Open_Container selectWithKey(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
}
