/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

public class VASWorkOrderActivityValidatorStruct {
    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Ship_Node getNode() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl getActivityDetail() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getActivityDtlElem() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity getWorkOrderActivity() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons getWorkOrderAllocConsiderations() { return null; } //gen
    public void getWorkOrderDocument() { } //gen?
    public java.util.Map getActivityMap() { return null; } //gen
}
