/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Dock_AppointmentBase extends YFCEntity {
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public java.lang.String getDock_Appointment_Key() { return getValue("DOCK_APPOINTMENT_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Dock_Appointment newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Dock_Appointment.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Dock_Appointment newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Dock_Appointment.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Dock_AppointmentBase.class); }
    public com.pelmevel.shared.dbi.YFS_Dock_Appointment readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Dock_Appointment) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Dock_AppointmentBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Dock_AppointmentBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Dock_AppointmentBase.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getRes_Pool_Consmptn_Dtls_Key() { return getValue("RES_POOL_CONSMPTN_DTLS_KEY", java.lang.String.class); }
}
