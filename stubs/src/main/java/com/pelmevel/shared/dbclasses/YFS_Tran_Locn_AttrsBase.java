/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Tran_Locn_AttrsBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs) super.readXML(p0); }
    public void setFill_Code(java.lang.String p0) { setValue("FILL_CODE", p0); }
    public void setAvailable_Volume(double p0) { setValue("AVAILABLE_VOLUME", p0); }
    public void setAvailable_Weight(double p0) { setValue("AVAILABLE_WEIGHT", p0); }
    public void setNode_Key(java.lang.String p0) { setValue("NODE_KEY", p0); }
    public java.lang.String getLocation_Key() { return getValue("LOCATION_KEY", java.lang.String.class); }
    public void setPend_In_Volume(java.lang.Object p0) { setValue("PEND_IN_VOLUME", p0); }
    public double getPend_In_Volume() { return getDoubleValue("PEND_IN_VOLUME"); }
    public void setPend_In_Weight(java.lang.Object p0) { setValue("PEND_IN_WEIGHT", p0); }
    public double getPend_In_Weight() { return getDoubleValue("PEND_IN_WEIGHT"); }
    public void setLocation(com.pelmevel.shared.dbi.YFS_Location p0) { setValue("LOCATION", p0); }
    public static com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Tran_Locn_AttrsBase.class); }
    public void setTran_Locn_Attrs_Key(java.lang.String p0) { setValue("TRAN_LOCN_ATTRS_KEY", p0); }
    public void setLocation_Key(java.lang.String p0) { setValue("LOCATION_KEY", p0); }
    public void setPend_In_Volume(double p0) { setValue("PEND_IN_VOLUME", p0); }
    public void setPend_In_Weight(double p0) { setValue("PEND_IN_WEIGHT", p0); }
    public void setFreeze_On_Variance(java.lang.String p0) { setValue("FREEZE_ON_VARIANCE", p0); }
    public java.lang.String getFill_Code() { return getValue("FILL_CODE", java.lang.String.class); }
    public java.lang.String getFreeze_On_Variance() { return getValue("FREEZE_ON_VARIANCE", java.lang.String.class); }
    public double getAvailable_Volume() { return getDoubleValue("AVAILABLE_VOLUME"); }
    public double getAvailable_Weight() { return getDoubleValue("AVAILABLE_WEIGHT"); }
    public double getNet_Available_Volume() { return getDoubleValue("NET_AVAILABLE_VOLUME"); }
    public double getNet_Available_Weight() { return getDoubleValue("NET_AVAILABLE_WEIGHT"); }
    public void setAvailable_Weight(int p0) { setValue("AVAILABLE_WEIGHT", p0); }
    public void setNet_Available_Weight(int p0) { setValue("NET_AVAILABLE_WEIGHT", p0); }
    public void setNet_Available_Weight(java.lang.Object p0) { setValue("NET_AVAILABLE_WEIGHT", p0); }
    public void setAvailable_Volume(int p0) { setValue("AVAILABLE_VOLUME", p0); }
    public void setNet_Available_Volume(int p0) { setValue("NET_AVAILABLE_VOLUME", p0); }
    public void setNet_Available_Volume(java.lang.Object p0) { setValue("NET_AVAILABLE_VOLUME", p0); }
    public void setAvailable_Weight(java.lang.Object p0) { setValue("AVAILABLE_WEIGHT", p0); }
    public void setAvailable_Volume(java.lang.Object p0) { setValue("AVAILABLE_VOLUME", p0); }
    public void setLocation_Type(java.lang.Object p0) { setValue("LOCATION_TYPE", p0); }
    public void setVelocity_Code(java.lang.String p0) { setValue("VELOCITY_CODE", p0); }
    public com.pelmevel.shared.dbi.YFS_Location getLocation() { return getValue("LOCATION", com.pelmevel.shared.dbi.YFS_Location.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    /** The location's own attributes kept beside its transactional ones (written by the location's handler). */
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getLocation_Type() { return getValue("LOCATION_TYPE", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public long getMove_In_Seq_No() { return (long) getDoubleValue("MOVE_IN_SEQ_NO"); }
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); }
    public java.lang.String getStorage_Code() { return getValue("STORAGE_CODE", java.lang.String.class); }
    public void setNet_Available_Volume(double p0) { setValue("NET_AVAILABLE_VOLUME", p0); }
    public void setNet_Available_Weight(double p0) { setValue("NET_AVAILABLE_WEIGHT", p0); }
    public void setLast_Counted_Date(java.lang.Object p0) { setValue("LAST_COUNTED_DATE", p0); }
    public void setLast_Manually_Put_On_Count(java.lang.Object p0) { setValue("LAST_MANUALLY_PUT_ON_COUNT", p0); }
    public void setFreeze_Move_In(java.lang.String p0) { setValue("FREEZE_MOVE_IN", p0); }
    public void setLocation_Key(java.lang.Object p0) { setValue("LOCATION_KEY", p0); }
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); }
    public void setZone_Id(java.lang.Object p0) { setValue("ZONE_ID", p0); }
    public void setFreeze_Move_In(java.lang.Object p0) { setValue("FREEZE_MOVE_IN", p0); }
    public void setMove_In_Seq_No(java.lang.Object p0) { setValue("MOVE_IN_SEQ_NO", p0); }
    public void setVelocity_Code(java.lang.Object p0) { setValue("VELOCITY_CODE", p0); }
    public void setLocation_Size_Code(java.lang.Object p0) { setValue("LOCATION_SIZE_CODE", p0); }
    public void setStorage_Code(java.lang.Object p0) { setValue("STORAGE_CODE", p0); }
    public void setLocation_Id(java.lang.Object p0) { setValue("LOCATION_ID", p0); }
    public java.lang.String getIs_Available_For_Sorting() { return getValue("IS_AVAILABLE_FOR_SORTING", java.lang.String.class); }
    public void setIs_Available_For_Sorting(java.lang.String p0) { setValue("IS_AVAILABLE_FOR_SORTING", p0); }
    public com.pelmevel.yfc.date.YTimestamp getLast_Counted_Date() { return getValue("LAST_COUNTED_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Tran_Locn_AttrsBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Tran_Locn_AttrsBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Tran_Locn_AttrsBase.class); }
}
