/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class LPNStruct {
    private java.lang.String parentLPNNo;
    private java.lang.String parentLPNType;
    private java.lang.String locationToUpd;
    private java.lang.String lPNNo;
    private java.lang.String lPNType;

    public java.lang.String getParentLPNNo() { return parentLPNNo; }
    public void setParentLPNNo(java.lang.String parentLPNNo) { this.parentLPNNo = parentLPNNo; }
    public java.lang.String getParentLPNType() { return parentLPNType; }
    public void setParentLPNType(java.lang.String parentLPNType) { this.parentLPNType = parentLPNType; }
    public java.lang.String getLocationToUpd() { return locationToUpd; }
    public void setLocationToUpd(java.lang.String locationToUpd) { this.locationToUpd = locationToUpd; }
    public java.lang.String getLPNNo() { return lPNNo; }
    public void setLPNNo(java.lang.String lPNNo) { this.lPNNo = lPNNo; }
    public java.lang.String getLPNType() { return lPNType; }
    public void setLPNType(java.lang.String lPNType) { this.lPNType = lPNType; }
}
