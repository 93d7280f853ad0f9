/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMParentContainerNodeStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getParentContainer() { return null; } //gen
    public java.lang.String getNode() { return null; } //gen
}
