/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.scw.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class SCWAfterGetDockAppointmentListStruct {
    private com.pelmevel.yfc.dom.YFCElement dockAppointmentListElement;

    public com.pelmevel.yfc.dom.YFCElement getDockAppointmentListElement() { return dockAppointmentListElement; }
    public void setDockAppointmentListElement(com.pelmevel.yfc.dom.YFCElement dockAppointmentListElement) { this.dockAppointmentListElement = dockAppointmentListElement; }
}
