/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Task_Type_Resource_PoolBase;

public class YFS_Task_Type_Resource_Pool extends YFS_Task_Type_Resource_PoolBase {
}
