/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

public class ShipNode {
    public java.lang.String getShip_Adj_Rsn_Code() { return null; } //gen
    public java.lang.String getPack_Adj_Rsn_Code() { return null; } //gen
    public java.lang.String getLocalecode() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Calendar getShippingCalendar() { return null; } //gen
    public java.lang.String getUse_End_Of_Shift_Time() { return null; } //gen
    public java.lang.Object getShipNodePersonInfo() { return null; } //gen?
}
