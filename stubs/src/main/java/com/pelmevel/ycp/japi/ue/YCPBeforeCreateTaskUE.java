/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.japi.ue;

public interface YCPBeforeCreateTaskUE {
    default org.w3c.dom.Document beforeCreateTask(java.lang.Object env, java.lang.Object inDoc) { return null; }
}
