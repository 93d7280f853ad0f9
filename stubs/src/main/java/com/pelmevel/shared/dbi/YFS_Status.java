/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_StatusBase;

public class YFS_Status extends YFS_StatusBase {
}
