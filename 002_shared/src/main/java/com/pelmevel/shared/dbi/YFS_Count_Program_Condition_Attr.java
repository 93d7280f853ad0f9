package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_Program_Condition_AttrBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Count_Program_Condition_AttrBase.
 */
public abstract class YFS_Count_Program_Condition_Attr extends YFS_Count_Program_Condition_AttrBase
{
}
