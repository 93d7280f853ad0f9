/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Locn_Monitor_FilterBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter.class, null); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Locn_Monitor_FilterBase.class); }
    public com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Locn_Monitor_FilterBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Locn_Monitor_FilterBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Locn_Monitor_FilterBase.class); }
    public java.lang.String getLocn_Monitor_Rule_Key() { return getValue("LOCN_MONITOR_RULE_KEY", java.lang.String.class); }
}
