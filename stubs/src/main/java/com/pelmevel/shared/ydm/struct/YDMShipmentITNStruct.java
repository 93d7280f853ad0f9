/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentITNStruct {
    private boolean iTNCaptured;
    private java.lang.String shipFromCountry;
    private java.lang.String shipToCountry;
    private java.lang.String enterpriseCode;

    public boolean isITNCaptured() { return iTNCaptured; }
    public void setITNCaptured(boolean iTNCaptured) { this.iTNCaptured = iTNCaptured; }
    public java.lang.String getShipFromCountry() { return shipFromCountry; }
    public void setShipFromCountry(java.lang.String shipFromCountry) { this.shipFromCountry = shipFromCountry; }
    public java.lang.String getShipToCountry() { return shipToCountry; }
    public void setShipToCountry(java.lang.String shipToCountry) { this.shipToCountry = shipToCountry; }
    public java.lang.String getEnterpriseCode() { return enterpriseCode; }
    public void setEnterpriseCode(java.lang.String enterpriseCode) { this.enterpriseCode = enterpriseCode; }
}
