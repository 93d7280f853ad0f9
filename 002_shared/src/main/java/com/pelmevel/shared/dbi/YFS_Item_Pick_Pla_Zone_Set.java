package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Pick_Pla_Zone_SetBase;

/* SKELETON */
public abstract class YFS_Item_Pick_Pla_Zone_Set extends YFS_Item_Pick_Pla_Zone_SetBase
{
    public boolean splitConstraintsToBeHonoured() { return false; } //gen
    public void overrideTargetDetailsOnInputStruct(com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) { } //gen?
    public java.lang.Object putTask; //gen
    public boolean equals(java.lang.Object p0, java.lang.String p1) { return false; } //gen
}
