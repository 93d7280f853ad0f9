/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMBolNoStruct {
    private java.lang.String orgCode;
    private java.lang.String shipNode;
    private java.lang.String bolNo;

    public java.lang.String getOrgCode() { return orgCode; }
    public void setOrgCode(java.lang.String orgCode) { this.orgCode = orgCode; }
    public java.lang.String getShipNode() { return shipNode; }
    public void setShipNode(java.lang.String shipNode) { this.shipNode = shipNode; }
    public java.lang.String getBolNo() { return bolNo; }
    public void setBolNo(java.lang.String bolNo) { this.bolNo = bolNo; }
}
