/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMManifestStruct {
    public java.lang.String getScac() { return null; } //gen
    public java.lang.String getNode() { return null; } //gen
    public java.lang.String getShipAccNo() { return null; } //gen
}
