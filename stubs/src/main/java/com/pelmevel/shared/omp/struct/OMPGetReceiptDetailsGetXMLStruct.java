/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPGetReceiptDetailsGetXMLStruct {
    private java.lang.String receivingDock;
    private java.lang.String receivingNode;
    private java.lang.String workStationId;

    public java.lang.String getReceivingDock() { return receivingDock; }
    public void setReceivingDock(java.lang.String receivingDock) { this.receivingDock = receivingDock; }
    public java.lang.String getReceivingNode() { return receivingNode; }
    public void setReceivingNode(java.lang.String receivingNode) { this.receivingNode = receivingNode; }
    public java.lang.String getWorkStationId() { return workStationId; }
    public void setWorkStationId(java.lang.String workStationId) { this.workStationId = workStationId; }
}
