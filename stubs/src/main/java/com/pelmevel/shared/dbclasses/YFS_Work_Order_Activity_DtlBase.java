/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Work_Order_Activity_DtlBase extends YFCEntity {
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.lang.String getActivity_Location_Id() { return getValue("ACTIVITY_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getAction() { return getValue("ACTION", java.lang.String.class); }
    public void setQuantity_Completed(double value) { setValue("QUANTITY_COMPLETED", value); }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity getWork_Order_Activity() { return getValue("WORK_ORDER_ACTIVITY", com.pelmevel.shared.dbi.YFS_Work_Order_Activity.class); }
    public double getQuantity_Completed() { return getDoubleValue("QUANTITY_COMPLETED"); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    public void setActivity_Code(java.lang.Object value) { setValue("ACTIVITY_CODE", value); }
    public java.lang.String getActivity_Code() { return getValue("ACTIVITY_CODE", java.lang.String.class); }
    public void setActivity_Location_Id(java.lang.Object value) { setValue("ACTIVITY_LOCATION_ID", value); }
    public void setLPN_No(java.lang.Object value) { setValue("LPN_NO", value); }
    public void setLPN_Type(java.lang.Object value) { setValue("LPN_TYPE", value); }
    public void setWork_Order_Activity_Dtl_Key(java.lang.Object value) { setValue("WORK_ORDER_ACTIVITY_DTL_KEY", value); }
    public void setQuantity_Requested(double value) { setValue("QUANTITY_REQUESTED", value); }
    public java.lang.String getWork_Order_Activity_Dtl_Key() { return getValue("WORK_ORDER_ACTIVITY_DTL_KEY", java.lang.String.class); }
    public double getQuantity_Requested() { return getDoubleValue("QUANTITY_REQUESTED"); }
    public void setWork_Order_Key(java.lang.Object value) { setValue("WORK_ORDER_KEY", value); }
    public void setWork_Order(java.lang.Object value) { setValue("WORK_ORDER", value); }
    public void setQuantity_Requested(java.lang.Object value) { setValue("QUANTITY_REQUESTED", value); }
    public void setQuantity_Completed(int value) { setValue("QUANTITY_COMPLETED", value); }
    public double getQuantity_Released() { return getDoubleValue("QUANTITY_RELEASED"); }
    public void setQuantity_Released(java.lang.Object value) { setValue("QUANTITY_RELEASED", value); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Work_Order_Activity_DtlBase.class); }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Work_Order_Activity_DtlBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Work_Order_Activity_DtlBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Work_Order_Activity_DtlBase.class); }
    public java.lang.String getWork_Order_Activity_Key() { return getValue("WORK_ORDER_ACTIVITY_KEY", java.lang.String.class); }
}
