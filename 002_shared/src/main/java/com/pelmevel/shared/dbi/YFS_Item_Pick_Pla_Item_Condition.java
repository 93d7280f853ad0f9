package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Pick_Pla_Item_ConditionBase;

/* SKELETON */
public abstract class YFS_Item_Pick_Pla_Item_Condition extends YFS_Item_Pick_Pla_Item_ConditionBase
{
    public void sortPLARules(java.util.List p0) { } //gen?
    public java.lang.Object oEnv; //gen
}
