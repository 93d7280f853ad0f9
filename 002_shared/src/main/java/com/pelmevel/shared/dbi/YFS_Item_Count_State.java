package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Count_StateBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Item_Count_StateBase.
 */
public abstract class YFS_Item_Count_State extends YFS_Item_Count_StateBase
{
}
