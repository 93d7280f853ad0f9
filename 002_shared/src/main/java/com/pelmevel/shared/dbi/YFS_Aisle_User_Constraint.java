package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Aisle_User_ConstraintBase;

/* SKELETON */
public abstract class YFS_Aisle_User_Constraint extends YFS_Aisle_User_ConstraintBase
{
}
