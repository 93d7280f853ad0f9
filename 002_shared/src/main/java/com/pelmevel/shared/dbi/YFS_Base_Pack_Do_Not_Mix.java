package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Base_Pack_Do_Not_MixBase;

/* SKELETON */
public abstract class YFS_Base_Pack_Do_Not_Mix extends YFS_Base_Pack_Do_Not_MixBase
{
}
