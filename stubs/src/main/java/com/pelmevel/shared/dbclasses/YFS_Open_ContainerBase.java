/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Open_ContainerBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Open_Container newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Open_Container.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Open_Container newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Open_Container.class, null); }
    public void setLPN_No(java.lang.Object value) { setValue("LPN_NO", value); }
    public void setLPN_Type(java.lang.Object value) { setValue("LPN_TYPE", value); }
    public void setLocation_Id(java.lang.Object value) { setValue("LOCATION_ID", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setZone_Id(java.lang.Object value) { setValue("ZONE_ID", value); }
    public void setShip_Date(java.lang.Object value) { setValue("SHIP_DATE", value); }
    public void setIs_Shipping_Container(java.lang.String value) { setValue("IS_SHIPPING_CONTAINER", value); }
    public void setTarget_Location_Id(java.lang.Object value) { setValue("TARGET_LOCATION_ID", value); }
    public void setIs_Dummy_Container(java.lang.String value) { setValue("IS_DUMMY_CONTAINER", value); }
    public void setLPN_Type(java.lang.String value) { setValue("LPN_TYPE", value); }
    public void setLocation_Id(java.lang.String value) { setValue("LOCATION_ID", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setScac(java.lang.Object value) { setValue("SCAC", value); }
    public void setShipment_Key(java.lang.Object value) { setValue("SHIPMENT_KEY", value); }
    public void setLoad_Key(java.lang.Object value) { setValue("LOAD_KEY", value); }
    public void setLPN_No(java.lang.String value) { setValue("LPN_NO", value); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public java.lang.String getLoad_Key() { return getValue("LOAD_KEY", java.lang.String.class); }
    public java.lang.String getScac() { return getValue("SCAC", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_Date() { return getValue("SHIP_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getIs_Dummy_Container() { return getValue("IS_DUMMY_CONTAINER", java.lang.String.class); }
    public java.lang.String getIs_Shipping_Container() { return getValue("IS_SHIPPING_CONTAINER", java.lang.String.class); }
    public java.lang.String getTarget_Location_Id() { return getValue("TARGET_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Open_ContainerBase.class); }
    public com.pelmevel.shared.dbi.YFS_Open_Container readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Open_Container) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Open_ContainerBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Open_ContainerBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Open_ContainerBase.class); }
}
