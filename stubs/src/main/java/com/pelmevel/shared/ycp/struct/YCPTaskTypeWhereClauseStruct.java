/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPTaskTypeWhereClauseStruct {
    public com.pelmevel.yfc.dom.YFCElement getRoot() { return null; } //gen
    public void setTaskTypeList(java.util.List p0) { } //gen?
}
