/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Receiving_PreferenceBase extends YFCEntity {
    public java.lang.String getQC_Required() { return getValue("QC_REQUIRED", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Receiving_Preference newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Receiving_Preference.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Receiving_Preference newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Receiving_Preference.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Receiving_PreferenceBase.class); }
    public com.pelmevel.shared.dbi.YFS_Receiving_Preference readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Receiving_Preference) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Receiving_PreferenceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Receiving_PreferenceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Receiving_PreferenceBase.class); }
}
