/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Audit_HeaderBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Audit_Header newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Audit_Header.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Audit_Header newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Audit_Header.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Audit_HeaderBase.class); }
    public com.pelmevel.shared.dbi.YFS_Audit_Header readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Audit_Header) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Audit_HeaderBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Audit_HeaderBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Audit_HeaderBase.class); }
}
