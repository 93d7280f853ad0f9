package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Status_TranBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Inventory_Status_TranBase.
 */
public abstract class YFS_Inventory_Status_Tran extends YFS_Inventory_Status_TranBase
{
}
