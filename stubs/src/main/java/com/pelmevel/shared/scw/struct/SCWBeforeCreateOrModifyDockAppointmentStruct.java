/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.scw.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class SCWBeforeCreateOrModifyDockAppointmentStruct {
    private com.pelmevel.yfc.dom.YFCElement dockAppointmentElement;
    private com.pelmevel.shared.dbi.YFS_Ship_Node shipNode;
    private com.pelmevel.shared.dbi.YFS_Calendar calendar;

    public com.pelmevel.yfc.dom.YFCElement getDockAppointmentElement() { return dockAppointmentElement; }
    public void setDockAppointmentElement(com.pelmevel.yfc.dom.YFCElement dockAppointmentElement) { this.dockAppointmentElement = dockAppointmentElement; }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShipNode() { return shipNode; }
    public void setShipNode(com.pelmevel.shared.dbi.YFS_Ship_Node shipNode) { this.shipNode = shipNode; }
    public com.pelmevel.shared.dbi.YFS_Calendar getCalendar() { return calendar; }
    public void setCalendar(com.pelmevel.shared.dbi.YFS_Calendar calendar) { this.calendar = calendar; }
}
