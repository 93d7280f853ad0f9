/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_SizeBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Location_Size readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Location_Size) super.readXML(element); }
    public double getMax_Weight() { return getDoubleValue("MAX_WEIGHT"); }
    public java.lang.String getIs_Infinite_Capacity() { return getValue("IS_INFINITE_CAPACITY", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Location_SizeBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Location_Size newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Size.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Location_Size newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Size.class, null); }
    public void setLocation_Size_Key(java.lang.String value) { setValue("LOCATION_SIZE_KEY", value); }
    public void setLocation_Size_Code(java.lang.String value) { setValue("LOCATION_SIZE_CODE", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setLength(double value) { setValue("LENGTH", value); }
    public void setWidth(double value) { setValue("WIDTH", value); }
    public void setHeight(double value) { setValue("HEIGHT", value); }
    public void setMax_Weight(double value) { setValue("MAX_WEIGHT", value); }
    public void setIs_Infinite_Capacity(java.lang.String value) { setValue("IS_INFINITE_CAPACITY", value); }
    public double getHeight() { return getDoubleValue("HEIGHT"); }
    public double getLength() { return getDoubleValue("LENGTH"); }
    public double getWidth() { return getDoubleValue("WIDTH"); }
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); }
    public void setDescription(java.lang.String value) { setValue("DESCRIPTION", value); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    /** Capacities of this size: the node's capacity rows with this size code. */
    public java.util.List getLocation_CapacityList() {
        if (!isRelatedLoaded("LOCATION_CAPACITYLIST") && getDBContext() != null && !isNewRecord()) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("NODE_KEY", "=", getNode_Key()).appendAND().appendString("LOCATION_SIZE_CODE", "=", getLocation_Size_Code());
            setValue("LOCATION_CAPACITYLIST", YFS_Location_CapacityDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE));
        }
        return getValue("LOCATION_CAPACITYLIST", java.util.List.class);
    }
    /** Locations of this size: same node and size code. */
    public java.util.List getSameSizedLocationList() {
        if (!isRelatedLoaded("SAMESIZEDLOCATIONLIST") && getDBContext() != null && !isNewRecord()) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("NODE_KEY", "=", getNode_Key()).appendAND().appendString("LOCATION_SIZE_CODE", "=", getLocation_Size_Code());
            setValue("SAMESIZEDLOCATIONLIST", YFS_LocationDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE));
        }
        return getValue("SAMESIZEDLOCATIONLIST", java.util.List.class);
    }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShip_Node() { return getValue("SHIP_NODE", com.pelmevel.shared.dbi.YFS_Ship_Node.class); }
    public double getTrigger_Percent() { return getDoubleValue("TRIGGER_PERCENT"); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Location_SizeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Location_SizeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Location_SizeBase.class); }
}
