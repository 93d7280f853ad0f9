package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonBase;

/* SKELETON */
public abstract class YFS_Adjustment_Reason extends YFS_Adjustment_ReasonBase
{
}
