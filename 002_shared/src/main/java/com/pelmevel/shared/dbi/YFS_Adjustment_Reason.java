package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Adjustment_ReasonBase.
 */
public abstract class YFS_Adjustment_Reason extends YFS_Adjustment_ReasonBase
{
}
