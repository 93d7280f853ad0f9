/*
 * Abstract physical count category record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_CategoryBase;

public abstract class YFS_Phy_Cnt_Category extends YFS_Phy_Cnt_CategoryBase {

}
