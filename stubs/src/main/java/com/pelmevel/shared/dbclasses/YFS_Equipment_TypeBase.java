/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Equipment_TypeBase extends YFCEntity {
    public java.lang.String getEquipment_Type() { return getValue("EQUIPMENT_TYPE", java.lang.String.class); }
    /** The details of the equipment type: the YFS_EQUIPMENT_TYPE_DETAIL rows of its node and type. */
    public java.util.List getEquipment_Type_DetailList() {
        if (!isRelatedLoaded("EQUIPMENT_TYPE_DETAILLIST") && getDBContext() != null && !isVoid(getEquipment_Type())) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("EQUIPMENT_TYPE", "=", getEquipment_Type());
            if (!isVoid(getNode_Key())) {
                b.appendAND().appendString("NODE_KEY", "=", getNode_Key());
            }
            setValue("EQUIPMENT_TYPE_DETAILLIST", new java.util.ArrayList(YFS_Equipment_Type_DetailDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE)));
        }
        return getValue("EQUIPMENT_TYPE_DETAILLIST", java.util.List.class);
    }
    public void setEquipment_Type(java.lang.String value) { setValue("EQUIPMENT_TYPE", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setDescription(java.lang.String value) { setValue("DESCRIPTION", value); }
    public void setModeled_As(java.lang.String value) { setValue("MODELED_AS", value); }
    public void setEquipment_Location_Type(java.lang.String value) { setValue("EQUIPMENT_LOCATION_TYPE", value); }
    public void setIs_Station(java.lang.String value) { setValue("IS_STATION", value); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public void setEquipment_Type_DetailListLoaded(boolean value) { setValue("EQUIPMENT_TYPE_DETAILLISTLOADED", value); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShip_Node() { return getValue("SHIP_NODE", com.pelmevel.shared.dbi.YFS_Ship_Node.class); }
    public java.lang.String getIs_Station() { return getValue("IS_STATION", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Equipment_Type newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Equipment_Type.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Equipment_Type newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Equipment_Type.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Equipment_TypeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Equipment_Type readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Equipment_Type) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Equipment_TypeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Equipment_TypeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Equipment_TypeBase.class); }
}
