/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPRemoveAutoUserConstraintStruct {
    public com.pelmevel.yfc.dom.YFCElement getExecRoot() { return null; } //gen
}
