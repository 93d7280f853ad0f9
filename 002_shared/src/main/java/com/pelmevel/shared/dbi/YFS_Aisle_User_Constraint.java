package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Aisle_User_ConstraintBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Aisle_User_ConstraintBase.
 */
public abstract class YFS_Aisle_User_Constraint extends YFS_Aisle_User_ConstraintBase
{
}
