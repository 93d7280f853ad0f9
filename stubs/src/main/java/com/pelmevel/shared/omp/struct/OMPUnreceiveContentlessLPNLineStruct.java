/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPUnreceiveContentlessLPNLineStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public void setLPNNoMap(java.util.Map p0) { } //gen?
    public void setReceivedLPNContentLess(boolean p0) { } //gen?
}
