package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Batch_Pick_Pla_Item_ConditionBase.
 */
public abstract class YFS_Batch_Pick_Pla_Item_Condition extends YFS_Batch_Pick_Pla_Item_ConditionBase
{
}
