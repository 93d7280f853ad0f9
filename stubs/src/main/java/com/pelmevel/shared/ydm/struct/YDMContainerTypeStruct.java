/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMContainerTypeStruct {
    public java.lang.Object getShipmentContainer() { return null; } //gen?
    public void setContainerType(java.lang.String p0) { } //gen?
}
