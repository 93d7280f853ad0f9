/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsBase;

public class YFS_Auto_User_Constraints extends YFS_Auto_User_ConstraintsBase {
}
