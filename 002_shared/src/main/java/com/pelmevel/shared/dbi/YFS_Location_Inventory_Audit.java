package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_Inventory_AuditBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Location_Inventory_AuditBase.
 */
public abstract class YFS_Location_Inventory_Audit extends YFS_Location_Inventory_AuditBase
{
}
