/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Service_Slot_GroupBase extends YFCEntity {
    public java.lang.String getService_Slot_Group_Id() { return getValue("SERVICE_SLOT_GROUP_ID", java.lang.String.class); }
    public void setService_Slot_Group_Id(java.lang.Object value) { setValue("SERVICE_SLOT_GROUP_ID", value); }
    public void setOrganization_Key(java.lang.Object value) { setValue("ORGANIZATION_KEY", value); }
    public void setService_Slot_Group_Desc(java.lang.Object value) { setValue("SERVICE_SLOT_GROUP_DESC", value); }
    public void setOrganization_Key(java.lang.String value) { setValue("ORGANIZATION_KEY", value); }
    public java.lang.String getService_Slot_Group_Key() { return getValue("SERVICE_SLOT_GROUP_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Service_Slot_Group newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Service_Slot_Group.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Service_Slot_Group newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Service_Slot_Group.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Service_Slot_GroupBase.class); }
    public com.pelmevel.shared.dbi.YFS_Service_Slot_Group readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Service_Slot_Group) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Service_Slot_GroupBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Service_Slot_GroupBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Service_Slot_GroupBase.class); }
}
