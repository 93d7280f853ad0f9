/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Activity_Grp_Res_RefBase;

public class YFS_Activity_Grp_Res_Ref extends YFS_Activity_Grp_Res_RefBase {
}
