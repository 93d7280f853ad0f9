/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Receipt_LineBase;

public class YFS_Receipt_Line extends YFS_Receipt_LineBase {
}
