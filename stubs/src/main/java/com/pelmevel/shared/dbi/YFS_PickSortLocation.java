/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_PickSortLocationBase;

public class YFS_PickSortLocation extends YFS_PickSortLocationBase {
}
