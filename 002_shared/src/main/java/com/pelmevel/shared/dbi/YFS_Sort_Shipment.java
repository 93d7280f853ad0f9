package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sort_ShipmentBase;

/* SKELETON */
public abstract class YFS_Sort_Shipment extends YFS_Sort_ShipmentBase
{
}
