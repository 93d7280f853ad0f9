/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_PreferenceBase extends YFCEntity {
    public java.lang.String getZone_Key() { return getValue("ZONE_KEY", java.lang.String.class); }
    public void setZone_Key(java.lang.Object value) { setValue("ZONE_KEY", value); }
    public java.lang.String getLocation_Storage_Code() { return getValue("LOCATION_STORAGE_CODE", java.lang.String.class); }
    public java.lang.String getLocation_Key() { return getValue("LOCATION_KEY", java.lang.String.class); }
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); }
    public com.pelmevel.shared.dbi.YFS_Location_Preference readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Location_Preference) super.readXML(element); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Location_PreferenceBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Location_Preference newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Preference.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Location_Preference newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Preference.class, null); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Location_PreferenceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Location_PreferenceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Location_PreferenceBase.class); }
}
