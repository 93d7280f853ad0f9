/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Org_EnterpriseBase extends YFCEntity {
    public void setOrganization_Key(java.lang.String value) { setValue("ORGANIZATION_KEY", value); }
    public void setEnterprise_Organization_Key(java.lang.String value) { setValue("ENTERPRISE_ORGANIZATION_KEY", value); }
    public com.pelmevel.shared.dbi.YFS_Organization getEnterpriseOrganization() { return getValue("ENTERPRISEORGANIZATION", com.pelmevel.shared.dbi.YFS_Organization.class); }
    public java.lang.String getEnterprise_Organization_Key() { return getValue("ENTERPRISE_ORGANIZATION_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Org_Enterprise newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Org_Enterprise.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Org_Enterprise newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Org_Enterprise.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Org_EnterpriseBase.class); }
    public com.pelmevel.shared.dbi.YFS_Org_Enterprise readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Org_Enterprise) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Org_EnterpriseBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Org_EnterpriseBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Org_EnterpriseBase.class); }
}
