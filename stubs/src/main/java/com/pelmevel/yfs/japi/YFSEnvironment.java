/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.japi;

public interface YFSEnvironment {
    default java.lang.String getUserId() { return null; } //gen
    default java.lang.Object getProgId() { return null; } //gen?
    default void setApiTemplate(java.lang.String p0, java.lang.Object p1) { } //gen?
    default void clearApiTemplate(java.lang.String p0) { } //gen?
}
