/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_PreferenceBase extends YFCEntity {
    public java.lang.String getZone_Key() { return getValue("ZONE_KEY", java.lang.String.class); } //gen
    public void setZone_Key(java.lang.Object p0) { setValue("ZONE_KEY", p0); } //gen?
    public java.lang.String getLocation_Storage_Code() { return getValue("LOCATION_STORAGE_CODE", java.lang.String.class); } //gen
    public java.lang.String getLocation_Key() { return getValue("LOCATION_KEY", java.lang.String.class); } //gen
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); } //gen
    public com.pelmevel.shared.dbi.YFS_Location_Preference readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Location_Preference) super.readXML(p0); }
    public static java.lang.String getTableCode() { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Location_Preference newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
