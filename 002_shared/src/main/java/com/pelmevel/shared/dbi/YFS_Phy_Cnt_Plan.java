/*
 * Abstract physical count plan record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanBase;

public abstract class YFS_Phy_Cnt_Plan extends YFS_Phy_Cnt_PlanBase {

}
