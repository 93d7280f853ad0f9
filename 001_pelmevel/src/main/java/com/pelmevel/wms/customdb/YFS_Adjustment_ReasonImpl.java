/*
 * Adjustment reason record that adds no behaviour beyond its base class.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;

public class YFS_Adjustment_ReasonImpl extends YFS_Adjustment_Reason {
 
	public YFS_Adjustment_ReasonImpl() {
        super();
    }


}
