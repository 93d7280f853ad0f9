/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ITN_PreferenceBase extends YFCEntity {
    public java.lang.String getCapture_ITN() { return getValue("CAPTURE_ITN", java.lang.String.class); }
    /** The ship node's country of the preference, kept in column SHIP_FROM_COUNTRY. */
    public java.lang.String getShip_Node_Country() { return getShip_From_Country(); }
    public java.lang.String getShip_From_Country() { return getValue("SHIP_FROM_COUNTRY", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getShip_To_Country() { return getValue("SHIP_TO_COUNTRY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_ITN_Preference newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_ITN_Preference.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_ITN_Preference newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_ITN_Preference.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_ITN_PreferenceBase.class); }
    public com.pelmevel.shared.dbi.YFS_ITN_Preference readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_ITN_Preference) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_ITN_PreferenceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_ITN_PreferenceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_ITN_PreferenceBase.class); }
}
