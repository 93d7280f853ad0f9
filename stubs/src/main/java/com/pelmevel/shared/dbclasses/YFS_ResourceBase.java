/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ResourceBase extends YFCEntity {
    public java.lang.String getResource_Id() { return getValue("RESOURCE_ID", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Resource newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Resource.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Resource newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Resource.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_ResourceBase.class); }
    public com.pelmevel.shared.dbi.YFS_Resource readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Resource) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_ResourceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_ResourceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_ResourceBase.class); }
}
