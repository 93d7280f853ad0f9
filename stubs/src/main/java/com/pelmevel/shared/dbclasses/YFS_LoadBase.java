/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_LoadBase extends YFCEntity {
    public java.lang.String getLoad_Key() { return getValue("LOAD_KEY", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getOrigin_Node() { return getValue("ORIGIN_NODE", java.lang.String.class); }
    public java.util.List getLoadShipmentList() { return getValue("LOADSHIPMENTLIST", java.util.List.class); }
    public java.lang.String getLoad_No() { return getValue("LOAD_NO", java.lang.String.class); }
    public java.lang.String getScac() { return getValue("SCAC", java.lang.String.class); }
    public java.lang.String getCarrier_Service_Code() { return getValue("CARRIER_SERVICE_CODE", java.lang.String.class); }
    public java.lang.String getShip_Mode() { return getValue("SHIP_MODE", java.lang.String.class); }
    public java.lang.String getBuyer_Organization_Code() { return getValue("BUYER_ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getCarrier_Type() { return getValue("CARRIER_TYPE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Load newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Load.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Load newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Load.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_LoadBase.class); }
    public com.pelmevel.shared.dbi.YFS_Load readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Load) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_LoadBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_LoadBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_LoadBase.class); }
    public java.util.List getLoad_StopList() { return getValue("LOAD_STOPLIST", java.util.List.class); }
}
