/*
 * Empty subclass of YFS_Sort_Shipment that adds no fields or behaviour.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Sort_Shipment;

public class YFS_Sort_ShipmentImpl extends YFS_Sort_Shipment
{
}
