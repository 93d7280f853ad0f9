/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Chute_DedicationBase extends YFCEntity {
    public void setEmpty_Lane(java.lang.String value) { setValue("EMPTY_LANE", value); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getScac() { return getValue("SCAC", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Chute_Dedication newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Chute_Dedication.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Chute_Dedication newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Chute_Dedication.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Chute_DedicationBase.class); }
    public com.pelmevel.shared.dbi.YFS_Chute_Dedication readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Chute_Dedication) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Chute_DedicationBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Chute_DedicationBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Chute_DedicationBase.class); }
    public java.lang.String getSort_Strategy_Key() { return getValue("SORT_STRATEGY_KEY", java.lang.String.class); }
    public java.lang.String getAttr_Name() { return getValue("ATTR_NAME", java.lang.String.class); }
}
