/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Res_PoolBase;

public class YFS_Res_Pool extends YFS_Res_PoolBase {
}
