/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_LPN_Pend_MoveBase extends YFCEntity {
    public double getAlloc_Qty() { return getDoubleValue("ALLOC_QTY"); } //gen
    public java.lang.String getLPN_Pend_Move_Key() { return getValue("LPN_PEND_MOVE_KEY", java.lang.String.class); } //gen
    public void setOuter_Most_LPN_No(java.lang.Object p0) { setValue("OUTER_MOST_LPN_NO", p0); } //gen?
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); } //gen?
    public java.lang.String getTarget_Location_Id() { return getValue("TARGET_LOCATION_ID", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Count getLPN_Dtl_Key() { return getValue("LPN_DTL_KEY", com.pelmevel.shared.dbi.YFS_Count.class); } //gen
}
