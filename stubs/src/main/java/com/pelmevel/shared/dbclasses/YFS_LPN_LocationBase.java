/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_LPN_LocationBase extends YFCEntity {
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public void setLPN_Location_Key(java.lang.String value) { setValue("LPN_LOCATION_KEY", value); }
    public void setLocation_Id(java.lang.String value) { setValue("LOCATION_ID", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setZone_Id(java.lang.String value) { setValue("ZONE_ID", value); }
    public void setOuter_Most_LPN_No(java.lang.String value) { setValue("OUTER_MOST_LPN_NO", value); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Location getLocation() { return getValue("LOCATION", com.pelmevel.shared.dbi.YFS_Location.class); }
    public java.lang.String getOuter_Most_LPN_No() { return getValue("OUTER_MOST_LPN_NO", java.lang.String.class); }
    public void setLocation(java.lang.Object value) { setValue("LOCATION", value); }
    public java.lang.String getLPN_Location_Key() { return getValue("LPN_LOCATION_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_LPN_Location newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_LPN_Location.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_LPN_Location newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_LPN_Location.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_LPN_LocationBase.class); }
    public com.pelmevel.shared.dbi.YFS_LPN_Location readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_LPN_Location) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_LPN_LocationBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_LPN_LocationBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_LPN_LocationBase.class); }
}
