/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Tran_Locn_AttrsBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs) super.readXML(element); }
    public void setFill_Code(java.lang.String value) { setValue("FILL_CODE", value); }
    public void setAvailable_Volume(double value) { setValue("AVAILABLE_VOLUME", value); }
    public void setAvailable_Weight(double value) { setValue("AVAILABLE_WEIGHT", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public java.lang.String getLocation_Key() { return getValue("LOCATION_KEY", java.lang.String.class); }
    public void setPend_In_Volume(java.lang.Object value) { setValue("PEND_IN_VOLUME", value); }
    public double getPend_In_Volume() { return getDoubleValue("PEND_IN_VOLUME"); }
    public void setPend_In_Weight(java.lang.Object value) { setValue("PEND_IN_WEIGHT", value); }
    public double getPend_In_Weight() { return getDoubleValue("PEND_IN_WEIGHT"); }
    public void setLocation(com.pelmevel.shared.dbi.YFS_Location value) { setValue("LOCATION", value); }
    public static com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Tran_Locn_AttrsBase.class); }
    public void setTran_Locn_Attrs_Key(java.lang.String value) { setValue("TRAN_LOCN_ATTRS_KEY", value); }
    public void setLocation_Key(java.lang.String value) { setValue("LOCATION_KEY", value); }
    public void setPend_In_Volume(double value) { setValue("PEND_IN_VOLUME", value); }
    public void setPend_In_Weight(double value) { setValue("PEND_IN_WEIGHT", value); }
    public void setFreeze_On_Variance(java.lang.String value) { setValue("FREEZE_ON_VARIANCE", value); }
    public java.lang.String getFill_Code() { return getValue("FILL_CODE", java.lang.String.class); }
    public java.lang.String getFreeze_On_Variance() { return getValue("FREEZE_ON_VARIANCE", java.lang.String.class); }
    public double getAvailable_Volume() { return getDoubleValue("AVAILABLE_VOLUME"); }
    public double getAvailable_Weight() { return getDoubleValue("AVAILABLE_WEIGHT"); }
    public double getNet_Available_Volume() { return getDoubleValue("NET_AVAILABLE_VOLUME"); }
    public double getNet_Available_Weight() { return getDoubleValue("NET_AVAILABLE_WEIGHT"); }
    public void setAvailable_Weight(int value) { setValue("AVAILABLE_WEIGHT", value); }
    public void setNet_Available_Weight(int value) { setValue("NET_AVAILABLE_WEIGHT", value); }
    public void setNet_Available_Weight(java.lang.Object value) { setValue("NET_AVAILABLE_WEIGHT", value); }
    public void setAvailable_Volume(int value) { setValue("AVAILABLE_VOLUME", value); }
    public void setNet_Available_Volume(int value) { setValue("NET_AVAILABLE_VOLUME", value); }
    public void setNet_Available_Volume(java.lang.Object value) { setValue("NET_AVAILABLE_VOLUME", value); }
    public void setAvailable_Weight(java.lang.Object value) { setValue("AVAILABLE_WEIGHT", value); }
    public void setAvailable_Volume(java.lang.Object value) { setValue("AVAILABLE_VOLUME", value); }
    public void setLocation_Type(java.lang.Object value) { setValue("LOCATION_TYPE", value); }
    public void setVelocity_Code(java.lang.String value) { setValue("VELOCITY_CODE", value); }
    public com.pelmevel.shared.dbi.YFS_Location getLocation() { return getValue("LOCATION", com.pelmevel.shared.dbi.YFS_Location.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    /** The location's own attributes kept beside its transactional ones (written by the location's handler). */
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getLocation_Type() { return getValue("LOCATION_TYPE", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public long getMove_In_Seq_No() { return (long) getDoubleValue("MOVE_IN_SEQ_NO"); }
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); }
    public java.lang.String getStorage_Code() { return getValue("STORAGE_CODE", java.lang.String.class); }
    public void setNet_Available_Volume(double value) { setValue("NET_AVAILABLE_VOLUME", value); }
    public void setNet_Available_Weight(double value) { setValue("NET_AVAILABLE_WEIGHT", value); }
    public void setLast_Counted_Date(java.lang.Object value) { setValue("LAST_COUNTED_DATE", value); }
    public void setLast_Manually_Put_On_Count(java.lang.Object value) { setValue("LAST_MANUALLY_PUT_ON_COUNT", value); }
    public void setFreeze_Move_In(java.lang.String value) { setValue("FREEZE_MOVE_IN", value); }
    public void setLocation_Key(java.lang.Object value) { setValue("LOCATION_KEY", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setZone_Id(java.lang.Object value) { setValue("ZONE_ID", value); }
    public void setFreeze_Move_In(java.lang.Object value) { setValue("FREEZE_MOVE_IN", value); }
    public void setMove_In_Seq_No(java.lang.Object value) { setValue("MOVE_IN_SEQ_NO", value); }
    public void setVelocity_Code(java.lang.Object value) { setValue("VELOCITY_CODE", value); }
    public void setLocation_Size_Code(java.lang.Object value) { setValue("LOCATION_SIZE_CODE", value); }
    public void setStorage_Code(java.lang.Object value) { setValue("STORAGE_CODE", value); }
    public void setLocation_Id(java.lang.Object value) { setValue("LOCATION_ID", value); }
    public java.lang.String getIs_Available_For_Sorting() { return getValue("IS_AVAILABLE_FOR_SORTING", java.lang.String.class); }
    public void setIs_Available_For_Sorting(java.lang.String value) { setValue("IS_AVAILABLE_FOR_SORTING", value); }
    public com.pelmevel.yfc.date.YTimestamp getLast_Counted_Date() { return getValue("LAST_COUNTED_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Tran_Locn_AttrsBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Tran_Locn_AttrsBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Tran_Locn_AttrsBase.class); }
}
