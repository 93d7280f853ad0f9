package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LPN_LocationBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_LPN_LocationBase.
 */
public abstract class YFS_LPN_Location extends YFS_LPN_LocationBase
{
}
