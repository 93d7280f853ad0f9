/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueBase;

public class YFS_Task_Queue extends YFS_Task_QueueBase {
}
