/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderCustomDBHomeBase;

public class YFS_Order_HeaderCustomDBHome extends YFS_Order_HeaderCustomDBHomeBase {
    public static final java.lang.Object instance = null; //gen
}
