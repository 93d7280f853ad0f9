/*
 * Abstract pack strategy ship mode record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pack_Stgy_Ship_ModeBase;

public abstract class YFS_Pack_Stgy_Ship_Mode extends
		YFS_Pack_Stgy_Ship_ModeBase {
}
