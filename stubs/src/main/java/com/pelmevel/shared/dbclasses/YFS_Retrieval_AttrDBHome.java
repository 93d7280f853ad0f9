/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Retrieval_Attr;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Retrieval_AttrDBHome extends YFCEntityDBHome<YFS_Retrieval_Attr> {
    private static final YFS_Retrieval_AttrDBHome instance = new YFS_Retrieval_AttrDBHome();

    protected YFS_Retrieval_AttrDBHome() {
        super(YFS_Retrieval_Attr.class, "YFS_RETRIEVAL_ATTR");
    }

    public static YFS_Retrieval_AttrDBHome getInstance() {
        return instance;
    }
}
