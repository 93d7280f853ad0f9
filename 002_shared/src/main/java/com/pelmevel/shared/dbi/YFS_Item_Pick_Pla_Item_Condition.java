package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Pick_Pla_Item_ConditionBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Item_Pick_Pla_Item_ConditionBase.
 */
public abstract class YFS_Item_Pick_Pla_Item_Condition extends YFS_Item_Pick_Pla_Item_ConditionBase
{
}
