package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Activity_ConstraintBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Activity_ConstraintBase.
 */
public abstract class YFS_Activity_Constraint extends YFS_Activity_ConstraintBase
{
}
