package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_StrategyBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Count_StrategyBase.
 */
public abstract class YFS_Count_Strategy extends YFS_Count_StrategyBase
{
}
