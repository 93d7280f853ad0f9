/*
 * Extends the item count state record and adds nothing beyond the parent constructor.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Count_State;

public class YFS_Item_Count_StateImpl extends YFS_Item_Count_State {

	public YFS_Item_Count_StateImpl() {
		super();
	}

}
