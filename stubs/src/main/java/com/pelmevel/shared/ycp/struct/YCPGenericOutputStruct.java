/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPGenericOutputStruct {
    public com.pelmevel.yfc.dom.YFCElement getOutputElement() { return null; } //gen
    public void setMassagedOutputElement(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
}
