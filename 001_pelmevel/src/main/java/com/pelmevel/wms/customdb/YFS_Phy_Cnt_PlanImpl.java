package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan;

/**
 * Custom business logic overrides and extensions for the YFS_Phy_Cnt_Plan class
 */
public class YFS_Phy_Cnt_PlanImpl extends YFS_Phy_Cnt_Plan
{

}
