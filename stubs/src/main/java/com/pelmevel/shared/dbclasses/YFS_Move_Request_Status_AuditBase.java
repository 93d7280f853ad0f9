/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Move_Request_Status_AuditBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit.class, null); }
    public void setOld_Status(java.lang.String value) { setValue("OLD_STATUS", value); }
    public void setNew_Status(java.lang.String value) { setValue("NEW_STATUS", value); }
    public void setOld_Status_Date(java.lang.Object value) { setValue("OLD_STATUS_DATE", value); }
    public void setNew_Status_Date(java.lang.Object value) { setValue("NEW_STATUS_DATE", value); }
    public java.lang.String getNew_Status() { return getValue("NEW_STATUS", java.lang.String.class); }
    public void setOld_Status(java.lang.Object value) { setValue("OLD_STATUS", value); }
    public void setNew_Status(java.lang.Object value) { setValue("NEW_STATUS", value); }
    public com.pelmevel.yfc.date.YTimestamp getNew_Status_Date() { return getValue("NEW_STATUS_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getMove_Request_Key() { return getValue("MOVE_REQUEST_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getOld_Status_Date() { return getValue("OLD_STATUS_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getOld_Status() { return getValue("OLD_STATUS", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Move_Request_Status_AuditBase.class); }
    public com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Move_Request_Status_AuditBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Move_Request_Status_AuditBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Move_Request_Status_AuditBase.class); }
}
