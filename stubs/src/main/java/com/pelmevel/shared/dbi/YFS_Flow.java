/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_FlowBase;

public class YFS_Flow extends YFS_FlowBase {
}
