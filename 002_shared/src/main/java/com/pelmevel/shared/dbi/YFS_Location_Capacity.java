package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_CapacityBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Location_CapacityBase.
 */
public abstract class YFS_Location_Capacity extends YFS_Location_CapacityBase
{
}
