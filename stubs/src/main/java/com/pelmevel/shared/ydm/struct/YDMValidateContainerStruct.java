/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMValidateContainerStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
}
