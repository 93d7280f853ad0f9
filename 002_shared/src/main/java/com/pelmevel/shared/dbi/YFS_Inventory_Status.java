package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Inventory_StatusBase.
 */
public abstract class YFS_Inventory_Status extends YFS_Inventory_StatusBase
{
}
