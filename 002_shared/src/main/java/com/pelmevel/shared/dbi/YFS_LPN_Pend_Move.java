package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_LPN_Pend_MoveBase.
 */
public abstract class YFS_LPN_Pend_Move extends YFS_LPN_Pend_MoveBase
{
}
