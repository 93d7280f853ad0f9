package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sort_ShipmentBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Sort_ShipmentBase.
 */
public abstract class YFS_Sort_Shipment extends YFS_Sort_ShipmentBase
{
}
