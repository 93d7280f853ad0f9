/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPRemoveAutoUserConstraintStruct {
    private com.pelmevel.yfc.dom.YFCElement execRoot;

    public com.pelmevel.yfc.dom.YFCElement getExecRoot() { return execRoot; }
    public void setExecRoot(com.pelmevel.yfc.dom.YFCElement execRoot) { this.execRoot = execRoot; }
}
