/*
 * Abstract user aisle record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_User_AisleBase;

public abstract class YFS_User_Aisle extends
		YFS_User_AisleBase {
}
