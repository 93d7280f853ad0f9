/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPTaskFromContainerStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return null; } //gen
}
