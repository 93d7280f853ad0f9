/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Adjustment_Location_SequenceBase extends YFCEntity {
    public java.lang.String getLocation_Key() { return getValue("LOCATION_KEY", java.lang.String.class); }
    public java.lang.String getZone_Key() { return getValue("ZONE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Adjustment_Location_SequenceBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Adjustment_Location_SequenceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Adjustment_Location_SequenceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Adjustment_Location_SequenceBase.class); }
}
