/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Work_Order_ActivityBase extends YFCEntity {
    public java.util.List getWork_Order_Activity_DtlList() { return getValue("WORK_ORDER_ACTIVITY_DTLLIST", java.util.List.class); }
    public double getQuantity_Complete() { return getDoubleValue("QUANTITY_COMPLETE"); }
    public java.lang.String getActivity_Code() { return getValue("ACTIVITY_CODE", java.lang.String.class); }
    public long getActivity_Seq_No() { return (long) getDoubleValue("ACTIVITY_SEQ_NO"); }
    public com.pelmevel.shared.dbi.YFS_Work_Order getWork_Order() { return getValue("WORK_ORDER", com.pelmevel.shared.dbi.YFS_Work_Order.class); }
    public java.lang.String getWork_Order_Key() { return getValue("WORK_ORDER_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Activity newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Activity.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Activity newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Activity.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Work_Order_ActivityBase.class); }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Work_Order_Activity) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Work_Order_ActivityBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Work_Order_ActivityBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Work_Order_ActivityBase.class); }
    public java.lang.String getIs_Complete() { return getValue("IS_COMPLETE", java.lang.String.class); }
}
