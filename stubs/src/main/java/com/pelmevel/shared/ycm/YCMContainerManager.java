/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

public class YCMContainerManager {
    public java.util.List getSuggestedContainers(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.util.List p6) { return null; } //gen
    public java.util.List getSuggestedContainers(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.util.List p6) { return null; } //gen
}
