package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_Reason_DetailBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Adjustment_Reason_DetailBase.
 */
public abstract class YFS_Adjustment_Reason_Detail extends YFS_Adjustment_Reason_DetailBase
{
}
