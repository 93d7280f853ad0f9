/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Shipnode {
    public java.lang.String getPack_Adj_Rsn_Code() { return null; } //gen
    public java.lang.String getLocalecode() { return null; } //gen
    public java.lang.String getShip_Adj_Rsn_Code() { return null; } //gen
}
