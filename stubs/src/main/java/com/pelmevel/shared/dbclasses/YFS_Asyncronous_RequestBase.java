/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Asyncronous_RequestBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Asyncronous_Request newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Asyncronous_Request.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Asyncronous_Request newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Asyncronous_Request.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Asyncronous_RequestBase.class); }
    public com.pelmevel.shared.dbi.YFS_Asyncronous_Request readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Asyncronous_Request) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Asyncronous_RequestBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Asyncronous_RequestBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Asyncronous_RequestBase.class); }
}
