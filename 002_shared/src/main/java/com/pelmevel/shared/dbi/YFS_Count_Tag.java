package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_TagBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Count_TagBase.
 */
public abstract class YFS_Count_Tag extends YFS_Count_TagBase
{
}
