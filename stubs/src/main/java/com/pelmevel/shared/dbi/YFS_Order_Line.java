/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;

public class YFS_Order_Line extends YFS_Order_LineBase {
}
