package com.pelmevel.wms.customdb.history.base;

import com.pelmevel.shared.dbi.YFS_Batch_Location_H;

/**
 * History copy of a batch location: the YFS_Batch_Location rows of a batch moved to
 * YFS_BATCH_LOCATION_H. Declares no members of its own; all behaviour comes from
 * YFS_Batch_Location_H.
 */
public class YFS_Batch_Location_HBase extends YFS_Batch_Location_H {
}
