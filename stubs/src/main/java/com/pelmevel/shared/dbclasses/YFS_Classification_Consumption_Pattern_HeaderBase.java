/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Classification_Consumption_Pattern_HeaderBase extends YFCEntity {
    public java.util.List getClassification_Consumption_Pattern_DetailList() { return getValue("CLASSIFICATION_CONSUMPTION_PATTERN_DETAILLIST", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Header newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Header.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Header newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Header.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Classification_Consumption_Pattern_HeaderBase.class); }
    public com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Header readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Header) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Classification_Consumption_Pattern_HeaderBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Classification_Consumption_Pattern_HeaderBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Classification_Consumption_Pattern_HeaderBase.class); }
}
