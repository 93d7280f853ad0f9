/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Productivity_ReferenceBase extends YFCEntity {
    public java.lang.String getProductivity_Reference() { return getValue("PRODUCTIVITY_REFERENCE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Productivity_Reference newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Productivity_Reference.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Productivity_Reference newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Productivity_Reference.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Productivity_ReferenceBase.class); }
    public com.pelmevel.shared.dbi.YFS_Productivity_Reference readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Productivity_Reference) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Productivity_ReferenceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Productivity_ReferenceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Productivity_ReferenceBase.class); }
    public java.lang.String getProductivity_Type() { return getValue("PRODUCTIVITY_TYPE", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
}
