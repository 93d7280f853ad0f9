/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Object_LockBase;

public class YFS_Object_Lock extends YFS_Object_LockBase {
}
