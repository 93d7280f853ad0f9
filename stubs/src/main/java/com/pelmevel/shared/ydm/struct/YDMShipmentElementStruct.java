/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentElementStruct {
    public com.pelmevel.yfc.dom.YFCElement getShipmentElement() { return null; } //gen
}
