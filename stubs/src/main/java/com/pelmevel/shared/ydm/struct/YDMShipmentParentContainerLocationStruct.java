/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentParentContainerLocationStruct {
    public java.lang.Object getContainer() { return null; } //gen?
    public java.lang.Object getParentContainer() { return null; } //gen?
    public java.lang.String getNode() { return null; } //gen
    public void setLocationId(java.lang.String p0) { } //gen?
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
}
