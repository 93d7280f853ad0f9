/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Load_StopBase extends YFCEntity {
    public java.lang.String getDock_Location_Id() { return getValue("DOCK_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getStop_Node() { return getValue("STOP_NODE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return getValue("LOAD", com.pelmevel.shared.dbi.YFS_Load.class); }
    public static com.pelmevel.shared.dbi.YFS_Load_Stop newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Load_Stop.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Load_Stop newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Load_Stop.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Load_StopBase.class); }
    public com.pelmevel.shared.dbi.YFS_Load_Stop readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Load_Stop) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Load_StopBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Load_StopBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Load_StopBase.class); }
    public java.lang.String getLoad_Key() { return getValue("LOAD_KEY", java.lang.String.class); }
}
