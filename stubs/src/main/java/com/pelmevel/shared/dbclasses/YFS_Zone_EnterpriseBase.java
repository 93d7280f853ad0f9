/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Zone_EnterpriseBase extends YFCEntity {
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.util.List getStorageConstraintList() { return getValue("STORAGECONSTRAINTLIST", java.util.List.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Zone_EnterpriseBase.class); }
    public java.lang.String getZone_Enterprise_Key() { return getValue("ZONE_ENTERPRISE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Zone_Enterprise readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Zone_Enterprise) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Zone_Enterprise newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Zone_Enterprise.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Zone_Enterprise newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Zone_Enterprise.class, null); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Zone_EnterpriseBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Zone_EnterpriseBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Zone_EnterpriseBase.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    /** The zone the enterprise is allowed in (rows of Zone.getZoneEnterpriseList carry it). */
    public java.lang.String getZone_Key() { return getValue("ZONE_KEY", java.lang.String.class); }
}
