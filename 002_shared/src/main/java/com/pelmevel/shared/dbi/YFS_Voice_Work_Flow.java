/*
 * Abstract voice work flow record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Voice_Work_FlowBase;

public abstract class YFS_Voice_Work_Flow extends
		YFS_Voice_Work_FlowBase {
}
