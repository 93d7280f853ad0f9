package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Cat_Act_Grp;

/**
 * Custom business logic overrides and extensions for the YFS_Phy_Cnt_Cat_Act_Grp class
 */
public class YFS_Phy_Cnt_Cat_Act_GrpImpl extends YFS_Phy_Cnt_Cat_Act_Grp
{

}
