/*
 * History record class that adds nothing to YFS_Batch_Location_HBase.
 */
package com.pelmevel.wms.customdb.history.impl;

import com.pelmevel.wms.customdb.history.base.YFS_Batch_Location_HBase;

public class YFS_Batch_Location_HImpl extends YFS_Batch_Location_HBase {
}
