/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;

public class YFS_Order_Header extends YFS_Order_HeaderBase {
}
