package com.pelmevel.wms.customdb.history.base;

/* SKELETON */
public class YFS_Batch_Location_HBase {
}
