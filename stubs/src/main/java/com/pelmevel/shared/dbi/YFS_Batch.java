/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_BatchBase;

public class YFS_Batch extends YFS_BatchBase {
    public void update() { } //gen?
    public static com.pelmevel.shared.dbi.YFS_Batch newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public boolean isNewRecord() { return false; } //gen?
    public void addBatch_Location(com.pelmevel.shared.dbi.YFS_Batch_Location p0) { } //gen?
    public void addTask(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    public void setAttrForXMLName(java.lang.String p0, java.lang.String p1) { } //gen?
}
