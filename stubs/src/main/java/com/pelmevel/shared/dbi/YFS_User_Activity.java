/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_User_ActivityBase;

public class YFS_User_Activity extends YFS_User_ActivityBase {
}
