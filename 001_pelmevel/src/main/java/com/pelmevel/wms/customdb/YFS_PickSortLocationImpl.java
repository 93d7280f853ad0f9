package com.pelmevel.wms.customdb;

/* SKELETON */
public class YFS_PickSortLocationImpl {
}
