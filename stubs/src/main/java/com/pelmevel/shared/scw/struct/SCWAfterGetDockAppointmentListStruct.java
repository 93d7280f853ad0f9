/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.scw.struct;

public class SCWAfterGetDockAppointmentListStruct {
    public com.pelmevel.yfc.dom.YFCElement getDockAppointmentListElement() { return null; } //gen
}
