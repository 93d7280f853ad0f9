/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inbound_Vas_ComplianceBase extends YFCEntity {
    public java.lang.String getService_Item_ID() { return getValue("SERVICE_ITEM_ID", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Inbound_Vas_ComplianceBase.class); }
    public com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Inbound_Vas_ComplianceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Inbound_Vas_ComplianceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Inbound_Vas_ComplianceBase.class); }
    public java.lang.String getBuyer_Organization_Code() { return getValue("BUYER_ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getItem_Classification() { return getValue("ITEM_CLASSIFICATION", java.lang.String.class); }
}
