/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_FlowBase extends YFCEntity {
    public java.lang.String getFlowKey() { return getValue("FLOWKEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Flow newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Flow.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Flow newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Flow.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_FlowBase.class); }
    public com.pelmevel.shared.dbi.YFS_Flow readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Flow) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_FlowBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_FlowBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_FlowBase.class); }
}
