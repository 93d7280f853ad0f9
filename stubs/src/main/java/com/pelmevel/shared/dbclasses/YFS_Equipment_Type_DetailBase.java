/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equipment_Type_DetailBase extends YFCEntity {
    public java.lang.String getLocation_Logical_Name() { return getValue("LOCATION_LOGICAL_NAME", java.lang.String.class); } //gen
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); } //gen
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen
    public void setEquipment_Type(java.lang.Object p0) { setValue("EQUIPMENT_TYPE", p0); } //gen?
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); } //gen?
    public void setLocation_Logical_Name(java.lang.String p0) { setValue("LOCATION_LOGICAL_NAME", p0); } //gen?
    public void setLocation_Size_Code(java.lang.Object p0) { setValue("LOCATION_SIZE_CODE", p0); } //gen?
}
