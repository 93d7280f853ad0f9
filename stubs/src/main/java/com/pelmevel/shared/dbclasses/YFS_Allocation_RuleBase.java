/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Allocation_RuleBase extends YFCEntity {
    public java.lang.String getLine_Ship_Complete_Flag() { return getValue("LINE_SHIP_COMPLETE_FLAG", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Allocation_Rule newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Allocation_Rule.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Allocation_Rule newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Allocation_Rule.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Allocation_RuleBase.class); }
    public com.pelmevel.shared.dbi.YFS_Allocation_Rule readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Allocation_Rule) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Allocation_RuleBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Allocation_RuleBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Allocation_RuleBase.class); }
}
