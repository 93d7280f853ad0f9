/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.util;

/** Event ids of transactions. Callers look up YFS_EVENT_ON_<LPN type>_[PRE_]RECEIPT by name. */
public interface YFSTransactionEvents {
    String YFS_EVENT_ON_CASE_RECEIPT = "ON_CASE_RECEIPT";
    String YFS_EVENT_ON_PALLET_RECEIPT = "ON_PALLET_RECEIPT";
    String YFS_EVENT_ON_CASE_PRE_RECEIPT = "ON_CASE_PRE_RECEIPT";
    String YFS_EVENT_ON_PALLET_PRE_RECEIPT = "ON_PALLET_PRE_RECEIPT";
}
