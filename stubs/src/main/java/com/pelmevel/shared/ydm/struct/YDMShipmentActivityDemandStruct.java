/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentActivityDemandStruct {
    public java.lang.String getColumnName() { return null; } //gen
    public java.lang.String getMasterKey() { return null; } //gen
    public void setActivityDemandList(java.util.List p0) { } //gen?
}
