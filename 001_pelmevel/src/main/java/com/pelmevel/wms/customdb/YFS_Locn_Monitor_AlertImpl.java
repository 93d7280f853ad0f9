/*
 * Location monitor alert record with only a no-argument constructor.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert;

public class YFS_Locn_Monitor_AlertImpl extends
		YFS_Locn_Monitor_Alert {

	public YFS_Locn_Monitor_AlertImpl() {
		super();
	}

}
