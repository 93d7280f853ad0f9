/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Load_StopBase;

public class YFS_Load_Stop extends YFS_Load_StopBase {
}
