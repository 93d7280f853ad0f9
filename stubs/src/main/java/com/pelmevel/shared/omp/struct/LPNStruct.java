/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class LPNStruct {
    public java.lang.Object getParentLPNNo() { return null; } //gen?
    public java.lang.Object getParentLPNType() { return null; } //gen?
    public java.lang.Object getLocationToUpd() { return null; } //gen?
    public void setLPNNo(java.lang.Object p0) { } //gen?
    public void setLPNType(java.lang.Object p0) { } //gen?
    public java.lang.Object getLPNNo() { return null; } //gen?
    public java.lang.Object getLPNType() { return null; } //gen?
    public void setParentLPNNo(java.lang.String p0) { } //gen?
    public void setParentLPNType(java.lang.String p0) { } //gen?
    public void setLocationToUpd(java.lang.Object p0) { } //gen?
}
