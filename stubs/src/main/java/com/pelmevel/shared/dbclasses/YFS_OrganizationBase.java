/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_OrganizationBase extends YFCEntity {
    public java.lang.String getInventory_Organization_Code() { return getValue("INVENTORY_ORGANIZATION_CODE", java.lang.String.class); }
    public void setAssigned_Colony_Id(java.lang.Object value) { setValue("ASSIGNED_COLONY_ID", value); }
    public java.lang.String getAssigned_Colony_Id() { return getValue("ASSIGNED_COLONY_ID", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getCapacity_Organization_Code() { return getValue("CAPACITY_ORGANIZATION_CODE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getNode() { return getValue("NODE", com.pelmevel.shared.dbi.YFS_Ship_Node.class); }
    public java.lang.String getCatalog_Organization_Code() { return getValue("CATALOG_ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getUCC_Prefix() { return getValue("UCC_PREFIX", java.lang.String.class); }
    public java.lang.String getLocale_Code() { return getValue("LOCALE_CODE", java.lang.String.class); }
    public java.lang.String getPrimary_Enterprise_Key() { return getValue("PRIMARY_ENTERPRISE_KEY", java.lang.String.class); }
    public java.lang.String getInventory_Published() { return getValue("INVENTORY_PUBLISHED", java.lang.String.class); }
    public java.lang.String getInherit_Config_From_Enterprise() { return getValue("INHERIT_CONFIG_FROM_ENTERPRISE", java.lang.String.class); }
    public java.lang.String getOrganization_Key() { return getValue("ORGANIZATION_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Organization newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Organization.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Organization newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Organization.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_OrganizationBase.class); }
    public com.pelmevel.shared.dbi.YFS_Organization readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Organization) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_OrganizationBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_OrganizationBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_OrganizationBase.class); }
    public java.lang.String getBusiness_Calendar_Key() { return getValue("BUSINESS_CALENDAR_KEY", java.lang.String.class); }
}
