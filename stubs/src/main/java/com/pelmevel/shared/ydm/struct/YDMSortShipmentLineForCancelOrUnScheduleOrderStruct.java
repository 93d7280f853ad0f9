/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMSortShipmentLineForCancelOrUnScheduleOrderStruct {
    public java.util.List getShipmentLineList() { return null; } //gen
    public void setShipmentLineList(java.util.List p0) { } //gen?
}
