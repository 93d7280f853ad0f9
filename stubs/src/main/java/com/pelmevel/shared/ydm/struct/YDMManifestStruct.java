/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMManifestStruct {
    private java.lang.String scac;
    private java.lang.String node;
    private java.lang.String shipAccNo;

    public java.lang.String getScac() { return scac; }
    public void setScac(java.lang.String scac) { this.scac = scac; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
    public java.lang.String getShipAccNo() { return shipAccNo; }
    public void setShipAccNo(java.lang.String shipAccNo) { this.shipAccNo = shipAccNo; }
}
