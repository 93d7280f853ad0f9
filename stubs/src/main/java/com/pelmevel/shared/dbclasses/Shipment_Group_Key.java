/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Shipment_Group_Key {
    public int compareTo(com.pelmevel.shared.dbclasses.Shipment_Group_Key p0) { return 0; } //gen
}
