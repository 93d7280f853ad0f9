/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_BatchBase;

public class YFS_Batch extends YFS_BatchBase {
    /** Adds the location to the batch's locations (written with the batch). */
    public void addBatch_Location(com.pelmevel.shared.dbi.YFS_Batch_Location location) { getBatch_LocationList().add(location); }
    /** Adds the task to the batch's tasks; the task takes the batch's number (and its key when written with the batch). */
    public void addTask(com.pelmevel.shared.dbi.YFS_Task task) {
        getTaskList().add(task);
        task.setBatch_No(getBatch_No());
    }
}
