/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMContainerDoNotMixAttributesStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public java.lang.String[] getDoNotMixAttrs() { return null; } //gen
    public void setDoNotMixAttrs(java.lang.String[] p0) { } //gen?
}
