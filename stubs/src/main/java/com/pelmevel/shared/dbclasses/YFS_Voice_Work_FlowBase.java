/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Voice_Work_FlowBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Voice_Work_Flow newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Voice_Work_Flow.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Voice_Work_Flow newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Voice_Work_Flow.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Voice_Work_FlowBase.class); }
    public com.pelmevel.shared.dbi.YFS_Voice_Work_Flow readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Voice_Work_Flow) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Voice_Work_FlowBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Voice_Work_FlowBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Voice_Work_FlowBase.class); }
}
