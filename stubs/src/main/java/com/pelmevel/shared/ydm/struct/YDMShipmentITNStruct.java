/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentITNStruct {
    public void setITNCaptured(boolean p0) { } //gen?
    public java.lang.String getShipFromCountry() { return null; } //gen
    public java.lang.String getShipToCountry() { return null; } //gen
    public java.lang.String getEnterpriseCode() { return null; } //gen
}
