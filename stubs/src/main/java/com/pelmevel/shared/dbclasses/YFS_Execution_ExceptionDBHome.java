/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Execution_ExceptionDBHome extends YFCEntityDBHome<YFS_Execution_Exception> {
    private static final YFS_Execution_ExceptionDBHome instance = new YFS_Execution_ExceptionDBHome();

    protected YFS_Execution_ExceptionDBHome() {
        super(YFS_Execution_Exception.class, "YFS_EXECUTION_EXCEPTION");
    }

    public static YFS_Execution_ExceptionDBHome getInstance() {
        return instance;
    }
}
