package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Base_Pack_Do_Not_MixBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Base_Pack_Do_Not_MixBase.
 */
public abstract class YFS_Base_Pack_Do_Not_Mix extends YFS_Base_Pack_Do_Not_MixBase
{
}
