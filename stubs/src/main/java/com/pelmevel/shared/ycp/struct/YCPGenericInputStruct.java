/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPGenericInputStruct {
    public com.pelmevel.yfc.dom.YFCElement getInputElement() { return null; } //gen
    public boolean isError() { return false; } //gen
}
