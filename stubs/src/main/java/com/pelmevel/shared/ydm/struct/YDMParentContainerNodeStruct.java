/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMParentContainerNodeStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer;
    private java.lang.String node;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getParentContainer() { return parentContainer; }
    public void setParentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer) { this.parentContainer = parentContainer; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
}
