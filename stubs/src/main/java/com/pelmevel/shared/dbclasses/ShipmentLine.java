/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class ShipmentLine {
    public int getSegment() { return 0; } //gen
    public int getSegment_Type() { return 0; } //gen
}
