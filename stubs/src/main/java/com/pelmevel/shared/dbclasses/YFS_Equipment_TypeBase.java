/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equipment_TypeBase extends YFCEntity {
    public java.lang.String getEquipment_Type() { return getValue("EQUIPMENT_TYPE", java.lang.String.class); } //gen
    public java.util.List getEquipment_Type_DetailList() { return getValue("EQUIPMENT_TYPE_DETAILLIST", java.util.List.class); } //gen
    public void setEquipment_Type(java.lang.String p0) { setValue("EQUIPMENT_TYPE", p0); } //gen?
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); } //gen?
    public void setDescription(java.lang.String p0) { setValue("DESCRIPTION", p0); } //gen?
    public void setModeled_As(java.lang.String p0) { setValue("MODELED_AS", p0); } //gen?
    public void setEquipment_Location_Type(java.lang.String p0) { setValue("EQUIPMENT_LOCATION_TYPE", p0); } //gen?
    public void setIs_Station(java.lang.String p0) { setValue("IS_STATION", p0); } //gen?
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen?
    public void setEquipment_Type_DetailListLoaded(boolean p0) { setValue("EQUIPMENT_TYPE_DETAILLISTLOADED", p0); } //gen?
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); } //gen
    public com.pelmevel.shared.ycp.YCPCapacity getLargestLocationCapacity() { return getValue("LARGESTLOCATIONCAPACITY", com.pelmevel.shared.ycp.YCPCapacity.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShip_Node() { return getValue("SHIP_NODE", com.pelmevel.shared.dbi.YFS_Ship_Node.class); }
    public double getIs_Station() { return getDoubleValue("IS_STATION"); } //gen
}
