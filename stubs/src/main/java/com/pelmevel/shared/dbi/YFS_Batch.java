/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_BatchBase;

public class YFS_Batch extends YFS_BatchBase {
    public void addBatch_Location(com.pelmevel.shared.dbi.YFS_Batch_Location p0) { } //gen?
    public void addTask(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
}
