/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Voice_ApplicationBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Voice_Application newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Voice_Application.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Voice_Application newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Voice_Application.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Voice_ApplicationBase.class); }
    public com.pelmevel.shared.dbi.YFS_Voice_Application readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Voice_Application) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Voice_ApplicationBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Voice_ApplicationBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Voice_ApplicationBase.class); }
}
