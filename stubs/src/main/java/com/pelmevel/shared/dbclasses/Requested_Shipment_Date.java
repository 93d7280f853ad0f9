/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Requested_Shipment_Date {
    public boolean before(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public int compareTo(com.pelmevel.shared.dbclasses.Requested_Shipment_Date p0) { return 0; } //gen
}
