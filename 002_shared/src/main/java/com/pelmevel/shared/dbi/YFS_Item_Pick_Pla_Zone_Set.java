package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Pick_Pla_Zone_SetBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Item_Pick_Pla_Zone_SetBase.
 */
public abstract class YFS_Item_Pick_Pla_Zone_Set extends YFS_Item_Pick_Pla_Zone_SetBase
{
}
