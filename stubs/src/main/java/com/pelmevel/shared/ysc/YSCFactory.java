/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc;

public class YSCFactory {
    public static com.pelmevel.shared.ysc.YSCFactory getInstance() { return null; } //gen
    public com.pelmevel.shared.ycp.task.YCPTaskManagerInterface getTaskManagerImpl() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_User getUser(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2) { return null; } //gen
    public com.pelmevel.shared.ysc.RegionImpl getRegionImpl() { return null; } //gen
    public com.pelmevel.shared.ysc.TranslateBarCode getTranslateBarCode() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_User getUser(com.pelmevel.shared.ycp.YFSContext p0, int p1, boolean p2) { return null; } //gen
}
