package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Zone_SetBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Batch_Pick_Pla_Zone_SetBase.
 */
public abstract class YFS_Batch_Pick_Pla_Zone_Set extends YFS_Batch_Pick_Pla_Zone_SetBase
{
}
