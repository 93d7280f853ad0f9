/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagBase;

public class YFS_Work_Order_Tag extends YFS_Work_Order_TagBase {
}
