/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class VASDeAllocateWorkOrderQuantityStruct {
    private com.pelmevel.shared.dbi.YFS_Work_Order workOrder;
    private com.pelmevel.yfc.dom.YFCElement workOrderElement;
    private double quantityToDeAllocate;

    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder() { return workOrder; }
    public void setWorkOrder(com.pelmevel.shared.dbi.YFS_Work_Order workOrder) { this.workOrder = workOrder; }
    public com.pelmevel.yfc.dom.YFCElement getWorkOrderElement() { return workOrderElement; }
    public void setWorkOrderElement(com.pelmevel.yfc.dom.YFCElement workOrderElement) { this.workOrderElement = workOrderElement; }
    public double getQuantityToDeAllocate() { return quantityToDeAllocate; }
    public void setQuantityToDeAllocate(double quantityToDeAllocate) { this.quantityToDeAllocate = quantityToDeAllocate; }
}
