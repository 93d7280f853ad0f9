/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_LPN_Pend_MoveBase extends YFCEntity {
    public double getAlloc_Qty() { return getDoubleValue("ALLOC_QTY"); }
    public java.lang.String getLPN_Pend_Move_Key() { return getValue("LPN_PEND_MOVE_KEY", java.lang.String.class); }
    public void setOuter_Most_LPN_No(java.lang.Object value) { setValue("OUTER_MOST_LPN_NO", value); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getTarget_Location_Id() { return getValue("TARGET_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getLPN_Dtl_Key() { return getValue("LPN_DTL_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_LPN_Pend_Move newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_LPN_Pend_Move.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_LPN_Pend_Move newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_LPN_Pend_Move.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_LPN_Pend_MoveBase.class); }
    public com.pelmevel.shared.dbi.YFS_LPN_Pend_Move readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_LPN_Pend_Move) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_LPN_Pend_MoveBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_LPN_Pend_MoveBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_LPN_Pend_MoveBase.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setLPN_No(java.lang.String value) { setValue("LPN_NO", value); }
    public void setLPN_Dtl_Key(java.lang.String value) { setValue("LPN_DTL_KEY", value); }
    public void setTarget_Location_Id(java.lang.String value) { setValue("TARGET_LOCATION_ID", value); }
    public void setAlloc_Qty(double value) { setValue("ALLOC_QTY", value); }
    public java.lang.String getOuter_Most_LPN_No() { return getValue("OUTER_MOST_LPN_NO", java.lang.String.class); }
}
