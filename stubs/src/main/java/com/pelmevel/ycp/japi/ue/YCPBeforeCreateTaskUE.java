/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.japi.ue;

public interface YCPBeforeCreateTaskUE {
    default org.w3c.dom.Document beforeCreateTask(java.lang.Object p0, java.lang.Object p1) { return null; }
}
