/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Cntr_Capacity_DefnBase;

public class YFS_Cntr_Capacity_Defn extends YFS_Cntr_Capacity_DefnBase {
}
