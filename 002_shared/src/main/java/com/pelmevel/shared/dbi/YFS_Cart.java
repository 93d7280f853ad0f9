package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CartBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_CartBase.
 */
public abstract class YFS_Cart extends YFS_CartBase
{
}
