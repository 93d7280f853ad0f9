/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMValidateContainerStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
}
