/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inbound_ComplianceBase extends YFCEntity {
    public java.lang.String getRead_Uom_From_Buyer() { return getValue("READ_UOM_FROM_BUYER", java.lang.String.class); }
    public java.lang.String getSCM_Label_Reqd() { return getValue("SCM_LABEL_REQD", java.lang.String.class); }
    public java.lang.String getSCM_Label_Level() { return getValue("SCM_LABEL_LEVEL", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Inbound_Compliance newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inbound_Compliance.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Inbound_Compliance newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inbound_Compliance.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Inbound_ComplianceBase.class); }
    public com.pelmevel.shared.dbi.YFS_Inbound_Compliance readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Inbound_Compliance) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Inbound_ComplianceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Inbound_ComplianceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Inbound_ComplianceBase.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
}
