package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Category;

/**
 * Custom business logic overrides and extensions for the YFS_Phy_Cnt_Category class
 */
public class YFS_Phy_Cnt_CategoryImpl extends YFS_Phy_Cnt_Category
{

}
