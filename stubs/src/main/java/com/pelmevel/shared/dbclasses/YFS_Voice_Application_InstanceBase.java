/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Voice_Application_InstanceBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Voice_Application_Instance newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Voice_Application_Instance.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Voice_Application_Instance newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Voice_Application_Instance.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Voice_Application_InstanceBase.class); }
    public com.pelmevel.shared.dbi.YFS_Voice_Application_Instance readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Voice_Application_Instance) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Voice_Application_InstanceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Voice_Application_InstanceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Voice_Application_InstanceBase.class); }
}
