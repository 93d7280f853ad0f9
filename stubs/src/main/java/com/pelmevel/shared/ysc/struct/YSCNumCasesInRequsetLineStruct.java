/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCNumCasesInRequsetLineStruct {
    private com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine line;
    private java.lang.String nodeKey;
    private com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest request;
    private com.pelmevel.shared.dbi.YFS_Item_UOM taskUOM;
    private double taskQuantity;
    private double numCases;

    public com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine getLine() { return line; }
    public void setLine(com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine line) { this.line = line; }
    public java.lang.String getNodeKey() { return nodeKey; }
    public void setNodeKey(java.lang.String nodeKey) { this.nodeKey = nodeKey; }
    public com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest getRequest() { return request; }
    public void setRequest(com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest request) { this.request = request; }
    public com.pelmevel.shared.dbi.YFS_Item_UOM getTaskUOM() { return taskUOM; }
    public void setTaskUOM(com.pelmevel.shared.dbi.YFS_Item_UOM taskUOM) { this.taskUOM = taskUOM; }
    public double getTaskQuantity() { return taskQuantity; }
    public void setTaskQuantity(double taskQuantity) { this.taskQuantity = taskQuantity; }
    public double getNumCases() { return numCases; }
    public void setNumCases(double numCases) { this.numCases = numCases; }
}
