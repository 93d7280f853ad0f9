/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Planned_TaskBase;

public class YFS_Planned_Task extends YFS_Planned_TaskBase {
}
