/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YFSContext;

public class YCPContext extends YFSContext {
    public java.lang.String getLocaleCode() { return null; } //gen
    public void commit() { } //gen?
    public YCPContext() { } //gen
    public YCPContext(java.lang.Object p0, java.lang.Object p1) { } //gen
    public YCPContext(java.lang.String p0, java.lang.String p1) { } //gen
}
