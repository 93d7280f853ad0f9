/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

public class YCMFactory {
    public static com.pelmevel.shared.ycm.YCMFactory getInstance() { return null; } //gen
    public com.pelmevel.shared.ycm.YCMUomFactory getUomFactory() { return null; } //gen
    public com.pelmevel.shared.ydm.Cache getCache(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getItemFactory() { return null; } //gen
    public com.pelmevel.shared.ycm.YCMContainerManager getContainerManager() { return null; } //gen
}
