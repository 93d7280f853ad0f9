/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ActivityBase;

public class YFS_Activity extends YFS_ActivityBase {
}
