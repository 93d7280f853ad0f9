package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_PickSortLocation;

/**
 * Sort location a shipment's picks are brought to. Adds nothing; all behaviour comes from
 * YFS_PickSortLocation.
 */
public class YFS_PickSortLocationImpl extends YFS_PickSortLocation {
}
