package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Batch_LocationBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Batch_LocationBase.
 */
public abstract class YFS_Batch_Location extends YFS_Batch_LocationBase
{
}
