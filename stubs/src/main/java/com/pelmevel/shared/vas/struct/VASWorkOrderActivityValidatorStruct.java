/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class VASWorkOrderActivityValidatorStruct {
    private com.pelmevel.shared.dbi.YFS_Work_Order workOrder;
    private com.pelmevel.shared.dbi.YFS_Ship_Node node;
    private com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl activityDetail;
    private com.pelmevel.yfc.dom.YFCElement activityDtlElem;
    private com.pelmevel.shared.dbi.YFS_Work_Order_Activity workOrderActivity;
    private com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons workOrderAllocConsiderations;
    private com.pelmevel.yfc.dom.YFCDocument workOrderDocument;
    private java.util.Map activityMap;

    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder() { return workOrder; }
    public void setWorkOrder(com.pelmevel.shared.dbi.YFS_Work_Order workOrder) { this.workOrder = workOrder; }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getNode() { return node; }
    public void setNode(com.pelmevel.shared.dbi.YFS_Ship_Node node) { this.node = node; }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl getActivityDetail() { return activityDetail; }
    public void setActivityDetail(com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl activityDetail) { this.activityDetail = activityDetail; }
    public com.pelmevel.yfc.dom.YFCElement getActivityDtlElem() { return activityDtlElem; }
    public void setActivityDtlElem(com.pelmevel.yfc.dom.YFCElement activityDtlElem) { this.activityDtlElem = activityDtlElem; }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity getWorkOrderActivity() { return workOrderActivity; }
    public void setWorkOrderActivity(com.pelmevel.shared.dbi.YFS_Work_Order_Activity workOrderActivity) { this.workOrderActivity = workOrderActivity; }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons getWorkOrderAllocConsiderations() { return workOrderAllocConsiderations; }
    public void setWorkOrderAllocConsiderations(com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons workOrderAllocConsiderations) { this.workOrderAllocConsiderations = workOrderAllocConsiderations; }
    public com.pelmevel.yfc.dom.YFCDocument getWorkOrderDocument() { return workOrderDocument; }
    public void setWorkOrderDocument(com.pelmevel.yfc.dom.YFCDocument workOrderDocument) { this.workOrderDocument = workOrderDocument; }
    public java.util.Map getActivityMap() { return activityMap; }
    public void setActivityMap(java.util.Map activityMap) { this.activityMap = activityMap; }
}
