/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPGetReceiptDetailsGetXMLStruct {
    public java.lang.String getReceivingDock() { return null; } //gen
    public java.lang.String getReceivingNode() { return null; } //gen
    public void setWorkStationId(java.lang.Object p0) { } //gen?
}
