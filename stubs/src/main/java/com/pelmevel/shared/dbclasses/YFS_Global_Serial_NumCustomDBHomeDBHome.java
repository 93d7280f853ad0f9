/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Global_Serial_NumCustomDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Global_Serial_NumCustomDBHomeDBHome extends YFCEntityDBHome<YFS_Global_Serial_NumCustomDBHome> {
    private static final YFS_Global_Serial_NumCustomDBHomeDBHome instance = new YFS_Global_Serial_NumCustomDBHomeDBHome();

    protected YFS_Global_Serial_NumCustomDBHomeDBHome() {
        super(YFS_Global_Serial_NumCustomDBHome.class, "YFS_GLOBAL_SERIAL_NUMCUSTOMDBHOME");
    }

    public static YFS_Global_Serial_NumCustomDBHomeDBHome getInstance() {
        return instance;
    }
}
