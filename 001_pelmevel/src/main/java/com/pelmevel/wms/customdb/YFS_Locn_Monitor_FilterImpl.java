/*
 * Location monitor filter record with only a no-argument constructor.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter;

public class YFS_Locn_Monitor_FilterImpl extends
		YFS_Locn_Monitor_Filter {

	public YFS_Locn_Monitor_FilterImpl() {
		super();
	}

}
