/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMContainerActivityElementStruct {
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return null; } //gen
}
