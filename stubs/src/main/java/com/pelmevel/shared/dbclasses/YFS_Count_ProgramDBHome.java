/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Program;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_ProgramDBHome extends YFCEntityDBHome<YFS_Count_Program> {
    private static final YFS_Count_ProgramDBHome instance = new YFS_Count_ProgramDBHome();

    protected YFS_Count_ProgramDBHome() {
        super(YFS_Count_Program.class, "YFS_COUNT_PROGRAM");
    }

    public static YFS_Count_ProgramDBHome getInstance() {
        return instance;
    }
}
