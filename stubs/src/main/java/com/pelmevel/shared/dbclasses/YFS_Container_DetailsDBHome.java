/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Container_DetailsDBHome extends YFCEntityDBHome<YFS_Container_Details> {
    private static final YFS_Container_DetailsDBHome instance = new YFS_Container_DetailsDBHome();

    protected YFS_Container_DetailsDBHome() {
        super(YFS_Container_Details.class, "YFS_CONTAINER_DETAILS");
    }

    public static YFS_Container_DetailsDBHome getInstance() {
        return instance;
    }
}
