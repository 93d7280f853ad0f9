package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_Location_SequenceBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Adjustment_Location_SequenceBase.
 */
public abstract class YFS_Adjustment_Location_Sequence extends YFS_Adjustment_Location_SequenceBase
{
}
