/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Global_Serial_NumDBHome extends YFCEntityDBHome<YFS_Global_Serial_Num> {
    private static final YFS_Global_Serial_NumDBHome instance = new YFS_Global_Serial_NumDBHome();

    protected YFS_Global_Serial_NumDBHome() {
        super(YFS_Global_Serial_Num.class, "YFS_GLOBAL_SERIAL_NUM");
    }

    public static YFS_Global_Serial_NumDBHome getInstance() {
        return instance;
    }
}
