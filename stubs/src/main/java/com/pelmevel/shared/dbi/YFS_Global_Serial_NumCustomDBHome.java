/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumCustomDBHomeBase;

public class YFS_Global_Serial_NumCustomDBHome extends YFS_Global_Serial_NumCustomDBHomeBase {
    public static final java.lang.Object instance = null; //gen
}
