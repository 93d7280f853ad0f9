/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMBolNoStruct {
    public java.lang.String getOrgCode() { return null; } //gen
    public java.lang.String getShipNode() { return null; } //gen
    public void setBolNo(java.lang.String p0) { } //gen?
    public void setBolNo(java.lang.Object p0) { } //gen?
}
