/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMDocumentStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public void setCanProceed(boolean p0) { } //gen?
    public void setActivityGroupId(java.lang.String p0) { } //gen?
    public void setEnterpriseCode(java.lang.String p0) { } //gen?
}
