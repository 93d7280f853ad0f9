/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Location_Storage_Code;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Location_Storage_CodeDBHome extends YFCEntityDBHome<YFS_Location_Storage_Code> {
    private static final YFS_Location_Storage_CodeDBHome instance = new YFS_Location_Storage_CodeDBHome();

    protected YFS_Location_Storage_CodeDBHome() {
        super(YFS_Location_Storage_Code.class, "YFS_LOCATION_STORAGE_CODE");
    }

    public static YFS_Location_Storage_CodeDBHome getInstance() {
        return instance;
    }
}
