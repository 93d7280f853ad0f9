/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transaction_LockBase;

public class YFS_Transaction_Lock extends YFS_Transaction_LockBase {
}
