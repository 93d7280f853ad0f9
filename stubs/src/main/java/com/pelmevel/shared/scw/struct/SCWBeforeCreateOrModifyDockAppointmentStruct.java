/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.scw.struct;

public class SCWBeforeCreateOrModifyDockAppointmentStruct {
    public com.pelmevel.yfc.dom.YFCElement getDockAppointmentElement() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShipNode() { return null; } //gen
    public void setCalendar(java.lang.Object p0) { } //gen?
}
