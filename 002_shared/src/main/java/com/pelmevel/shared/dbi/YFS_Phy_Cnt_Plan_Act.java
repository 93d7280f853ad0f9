/*
 * Abstract physical count plan activity record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_Plan_ActBase;

public abstract class YFS_Phy_Cnt_Plan_Act extends YFS_Phy_Cnt_Plan_ActBase {

}
