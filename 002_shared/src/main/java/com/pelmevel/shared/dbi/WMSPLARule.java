package com.pelmevel.shared.dbi;

/* SKELETON */
public interface WMSPLARule {
    default java.util.List getPlaActivityTaskTypeList() { return null; } //gen
    default java.lang.String getPla_Zone_Set_Key() { return null; } //gen
    default java.util.List getShipmentStatusAttrList() { return null; } //gen
    default boolean splitConstraintsToBeHonoured() { return false; } //gen
    default java.lang.String getPick_Algorithm_Code() { return null; } //gen
    default java.util.List getInventoryZoneAttrList() { return null; } //gen
    default java.lang.String getDo_Not_Split_LPN_Type() { return null; } //gen
    default java.lang.Object getPriority() { return null; } //gen?
    default int getReplenish_Below_Min_Qty() { return 0; } //gen
    default int getReplenish_To_Max_Qty() { return 0; } //gen
    default java.lang.Object getUse_Dedicated_Locations() { return null; } //gen?
    default java.lang.Object process(com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct p0, com.pelmevel.wms.business.put.WMSPutawayHistogram p1, java.util.List p2, boolean p3, com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager p4, com.pelmevel.shared.dbi.YFS_Wave p5, com.pelmevel.shared.dbi.YFS_Item_UOM p6, java.util.Map p7, java.util.List p8) { return null; } //gen?
    default java.lang.Object process(com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct p0, com.pelmevel.wms.business.put.WMSPutawayHistogram p1, java.util.List p2, boolean p3, com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager p4, com.pelmevel.shared.dbi.YFS_Wave p5, com.pelmevel.shared.dbi.YFS_Item_UOM p6, java.util.List p7, java.util.List p8) { return null; } //gen?
    default java.util.List getInventoryStatusAttrList() { return null; } //gen
    default java.lang.String getNode_Key() { return null; } //gen
}
