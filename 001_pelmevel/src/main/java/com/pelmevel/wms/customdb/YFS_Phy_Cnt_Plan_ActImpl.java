package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act;

/**
 * Custom business logic overrides and extensions for the YFS_Phy_Cnt_Plan_Act class
 */
public class YFS_Phy_Cnt_Plan_ActImpl extends YFS_Phy_Cnt_Plan_Act
{

}
