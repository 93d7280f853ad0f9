/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

public interface YCPTaskManagerInterface {
    default java.util.List getTaskList(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    default void cancelTaskForReferences(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { } //gen?
    default java.util.List getNextTaskList(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
}
