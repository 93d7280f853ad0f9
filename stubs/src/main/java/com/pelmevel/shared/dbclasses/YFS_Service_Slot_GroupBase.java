/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Service_Slot_GroupBase extends YFCEntity {
    public java.lang.String getService_Slot_Group_Id() { return getValue("SERVICE_SLOT_GROUP_ID", java.lang.String.class); } //gen?
    public void setService_Slot_Group_Id(java.lang.Object p0) { setValue("SERVICE_SLOT_GROUP_ID", p0); } //gen?
    public void setOrganization_Key(java.lang.Object p0) { setValue("ORGANIZATION_KEY", p0); } //gen?
    public void setService_Slot_Group_Desc(java.lang.Object p0) { setValue("SERVICE_SLOT_GROUP_DESC", p0); } //gen?
    public void setOrganization_Key(java.lang.String p0) { setValue("ORGANIZATION_KEY", p0); } //gen?
    public java.lang.String getService_Slot_Group_Key() { return getValue("SERVICE_SLOT_GROUP_KEY", java.lang.String.class); } //gen?
}
