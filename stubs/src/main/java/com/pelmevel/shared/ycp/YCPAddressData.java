/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

public class YCPAddressData {
    public void setCarrier_Service_Code(java.lang.Object p0) { } //gen?
    public void setCarrier(java.lang.Object p0) { } //gen?
    public void setShipToPersonInfo(java.lang.Object p0) { } //gen?
    public void setRecvNode(java.lang.Object p0) { } //gen?
    public void setShipNode(java.lang.Object p0) { } //gen?
    public void setEnterpriseKey(java.lang.Object p0) { } //gen?
    public void setShipFromPersonInfo(java.lang.Object p0) { } //gen?
}
