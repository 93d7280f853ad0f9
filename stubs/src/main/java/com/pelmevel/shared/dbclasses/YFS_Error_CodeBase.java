/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Error_CodeBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Error_Code newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Error_Code.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Error_Code newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Error_Code.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Error_CodeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Error_Code readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Error_Code) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Error_CodeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Error_CodeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Error_CodeBase.class); }
}
