/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_EnterpriseBase extends YFCEntity {
    public java.lang.String getLocalecode() { return getValue("LOCALECODE", java.lang.String.class); }
    public java.util.List getParticipatingNodes() { return getValue("PARTICIPATINGNODES", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Enterprise newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Enterprise.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Enterprise newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Enterprise.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_EnterpriseBase.class); }
    public com.pelmevel.shared.dbi.YFS_Enterprise readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Enterprise) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_EnterpriseBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_EnterpriseBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_EnterpriseBase.class); }
}
