package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_Reason_DetailBase;

/* SKELETON */
public abstract class YFS_Adjustment_Reason_Detail extends YFS_Adjustment_Reason_DetailBase
{
    public java.lang.Object element; //gen
}
