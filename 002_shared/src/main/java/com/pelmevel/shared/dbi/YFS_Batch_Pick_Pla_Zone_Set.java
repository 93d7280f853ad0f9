package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Zone_SetBase;

/* SKELETON */
public abstract class YFS_Batch_Pick_Pla_Zone_Set extends YFS_Batch_Pick_Pla_Zone_SetBase
{
    public boolean splitConstraintsToBeHonoured() { return false; } //gen
    public boolean equals(java.lang.Object p0, java.lang.String p1) { return false; } //gen
}
