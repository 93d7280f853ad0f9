/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Work_Order_ComponentBase extends YFCEntity {
    public double getComponent_Quantity() { return getDoubleValue("COMPONENT_QUANTITY"); }
    public java.lang.String getItem_ID() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag getWorkOrderComponentTag() { return getValue("WORKORDERCOMPONENTTAG", com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag.class); }
    public java.lang.String getWork_Order_Component_Key() { return getValue("WORK_ORDER_COMPONENT_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Component newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Component.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Component newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Component.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Work_Order_ComponentBase.class); }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Component readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Work_Order_Component) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Work_Order_ComponentBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Work_Order_ComponentBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Work_Order_ComponentBase.class); }
    public java.lang.String getWork_Order_Key() { return getValue("WORK_ORDER_KEY", java.lang.String.class); }
}
